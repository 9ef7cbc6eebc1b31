/*
 * Callback that receives the single garage item the user picked.
 */
package com.dalrotia.rltradingpost.interfaces;

import com.dalrotia.rltradingpost.models.RocketLeagueItem;

public interface GarageItemSelectedListener {
    void selected(RocketLeagueItem rocketLeagueItem);
}
