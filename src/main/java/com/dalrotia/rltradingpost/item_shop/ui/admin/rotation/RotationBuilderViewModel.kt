/*
 * Holds the rotation being built or edited as LiveData. It starts as an empty rotation keyed to
 * today's shop key. Each reorder or remove method reads the current value and changes a new copy
 * of the list. It then publishes a copied rotation, so observers get a new object and the earlier
 * list is left untouched. saveShopRotation hands a rotation to ItemShopService.
 */
package com.dalrotia.rltradingpost.item_shop.ui.admin.rotation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalrotia.rltradingpost.item_shop.firebase.ItemShopService
import com.dalrotia.rltradingpost.item_shop.models.ShopRotation

class RotationBuilderViewModel: ViewModel() {

    /**
     * This is the value used in create mode. In edit mode the fragment replaces it through
     * setShopRotation.
     */
    private val _shopRotation = MutableLiveData(
        ShopRotation(key = ItemShopService.instance.getShopKeyForToday())
    )
    val shopRotation: LiveData<ShopRotation> = _shopRotation

    /**
     * Set by the fragment after it loads the argument rotation. It lives as long as the view
     * model, so recreating the fragment does not reload that rotation.
     */
    var isEdit = false

    fun setShopRotation(shopRotation: ShopRotation) {
        _shopRotation.value = shopRotation
    }

    fun saveShopRotation(shopRotation: ShopRotation) {
        // Saves the rotation that is passed in, which does not have to be the current LiveData
        // value.
        ItemShopService.instance.saveShop(shopRotation)
    }

    fun shiftFeaturedItemUp(index: Int) {
        val shopRotation = shopRotation.value ?: return
        // Index 0 is already at the top. For [A, B, C] at index 2, removing C gives [A, B], and
        // inserting at 1 gives [A, C, B].
        if (index <= 0) return
        val itemToMove = shopRotation.featuredItems[index]
        // The rotation's own list is copied, so the rotation that was published before never
        // changes.
        val updatedList = ArrayList(shopRotation.featuredItems).apply {
            removeAt(index)
            add(index - 1, itemToMove)
        }
        val update = shopRotation.copy(featuredItems = updatedList)
        setShopRotation(update)
    }

    fun removeFeaturedItem(index: Int) {
        val shopRotation = shopRotation.value ?: return
        // An out-of-range index is ignored, so nothing is published.
        if (index < 0 || index >= shopRotation.featuredItems.size) return
        val updatedList = ArrayList(shopRotation.featuredItems).apply {
            removeAt(index)
        }
        val update = shopRotation.copy(featuredItems = updatedList)
        setShopRotation(update)
    }

    fun shiftFeaturedItemDown(index: Int) {
        val shopRotation = shopRotation.value ?: return
        // The last item cannot move down. For [A, B, C] at index 0 the result is [B, A, C].
        if (index >= shopRotation.featuredItems.size - 1) return
        val itemToMove = shopRotation.featuredItems[index]
        val updatedList = ArrayList(shopRotation.featuredItems).apply {
            removeAt(index)
            add(index + 1, itemToMove)
        }
        val update = shopRotation.copy(featuredItems = updatedList)
        setShopRotation(update)
    }

    /**
     * The daily list methods mirror the featured ones, but they change only dailyItems.
     */
    fun shiftDailyItemUp(index: Int) {
        val shopRotation = shopRotation.value ?: return
        if (index <= 0) return
        val itemToMove = shopRotation.dailyItems[index]
        val updatedList = ArrayList(shopRotation.dailyItems).apply {
            removeAt(index)
            add(index - 1, itemToMove)
        }
        val update = shopRotation.copy(dailyItems = updatedList)
        setShopRotation(update)
    }

    fun shiftDailyItemDown(index: Int) {
        val shopRotation = shopRotation.value ?: return
        if (index >= shopRotation.dailyItems.size - 1) return
        val itemToMove = shopRotation.dailyItems[index]
        val updatedList = ArrayList(shopRotation.dailyItems).apply {
            removeAt(index)
            add(index + 1, itemToMove)
        }
        val update = shopRotation.copy(dailyItems = updatedList)
        setShopRotation(update)
    }

    fun removeDailyItem(index: Int) {
        val shopRotation = shopRotation.value ?: return
        if (index < 0 || index >= shopRotation.dailyItems.size) return
        val updatedList = ArrayList(shopRotation.dailyItems).apply {
            removeAt(index)
        }
        val update = shopRotation.copy(dailyItems = updatedList)
        setShopRotation(update)
    }
}
