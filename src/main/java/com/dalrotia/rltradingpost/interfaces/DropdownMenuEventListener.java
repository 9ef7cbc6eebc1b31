/*
 * Callbacks for a dropdown menu that saves a quantity and color, or deletes a quantity.
 */
package com.dalrotia.rltradingpost.interfaces;

public interface DropdownMenuEventListener {
    void save(int quantity, int color);
    void delete(int quantity);
}
