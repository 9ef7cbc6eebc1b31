/*
 * Callback that reports whether a like button is now in its liked state.
 */
package com.dalrotia.rltradingpost.interfaces;

public interface OnLikeButtonStatusChangedListener {
    void onButtonStatusChanged(boolean isLiked);
}
