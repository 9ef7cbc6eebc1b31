/*
 * Holds the state ItemShopFragment pushes into the shop screen: the current rotation, the current
 * epoch second and a scroll-to-top flag, each observable as LiveData.
 */
package com.dalrotia.rltradingpost.item_shop.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalrotia.rltradingpost.item_shop.models.ShopRotation

class ItemShopViewModel : ViewModel() {
    private val _shopRotation = MutableLiveData<ShopRotation?>(null)
    val shopRotation: LiveData<ShopRotation?> = _shopRotation
    fun setShopRotation(shopRotation: ShopRotation?) { _shopRotation.postValue(shopRotation) }

    // current time in seconds
    val currentTime = MutableLiveData(0L)
    /**
     * postValue lets the timer thread call this; several posts before the main thread runs deliver
     * only the latest value.
     */
    fun updateCurrentTime(seconds: Long) { currentTime.postValue(seconds) }

    // scroll to top requests
    private val _scrollLiveData = MutableLiveData(false)
    val scrollLiveData: LiveData<Boolean> get() = _scrollLiveData
    fun scrollToTop() { _scrollLiveData.postValue(true) }
}
