/*
 * Callback that receives the garage filter: a rarity plus have and want flags.
 */
package com.dalrotia.rltradingpost.interfaces;

public interface OnGarageFilterChangedListener {
    void onGarageFilterChanged(String rarity, boolean shouldFilterForHave, boolean shouldFilterForWant);
}
