/*
 * Callbacks that turn a list of garage items into a new or completed trade listing, or close the
 * list.
 */
package com.dalrotia.rltradingpost.interfaces;

import com.dalrotia.rltradingpost.models.RocketLeagueItem;

import java.util.ArrayList;

public interface GarageTradeItemsListEventListener {
    void createNewTradeListing(ArrayList<RocketLeagueItem> rocketLeagueItems);
    void createCompletedTradeListing(ArrayList<RocketLeagueItem> rocketLeagueItems);
    void close();
}
