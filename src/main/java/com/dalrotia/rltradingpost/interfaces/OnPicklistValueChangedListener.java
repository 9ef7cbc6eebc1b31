/*
 * Callback with no arguments, fired when a picklist value changes.
 */
package com.dalrotia.rltradingpost.interfaces;

public interface OnPicklistValueChangedListener {
    void onPicklistValueChanged();
}
