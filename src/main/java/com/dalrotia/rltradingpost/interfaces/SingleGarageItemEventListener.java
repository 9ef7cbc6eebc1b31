/*
 * Callbacks for actions on one garage item: delete, edit, add to a new or completed trade, or
 * close.
 */
package com.dalrotia.rltradingpost.interfaces;

import com.dalrotia.rltradingpost.models.RocketLeagueItem;

public interface SingleGarageItemEventListener {
    void deleteItem(RocketLeagueItem rlItem);
    void editItem(RocketLeagueItem rlItem);
    void addItemToNewTrade(RocketLeagueItem rlItem);
    void addItemToCompletedTrade(RocketLeagueItem rlItem);
    void close();
}
