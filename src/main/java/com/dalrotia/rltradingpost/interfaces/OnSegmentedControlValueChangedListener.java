/*
 * Callback with no arguments, fired when a segmented control's value changes.
 */
package com.dalrotia.rltradingpost.interfaces;

public interface OnSegmentedControlValueChangedListener {
    void valueChanged();
}
