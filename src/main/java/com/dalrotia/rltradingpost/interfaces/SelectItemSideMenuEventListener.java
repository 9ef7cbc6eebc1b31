/*
 * Callbacks for an item-selection side menu: save or delete an item at an index, or switch search
 * mode.
 */
package com.dalrotia.rltradingpost.interfaces;

import com.dalrotia.rltradingpost.enums.WantHave;

import java.util.HashMap;

public interface SelectItemSideMenuEventListener {
    void saveItem(HashMap<String, String> newItem, int modifiedItemIndex);
    void deleteItem(WantHave listType, int deletedItemIndex);
    void useGarageSearch();
    void useQuickSearch();
}
