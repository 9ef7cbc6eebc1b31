/*
 * Shows the daily item shop in a Compose view and keeps it current. A Firestore snapshot listener
 * for the current shop key feeds ShopRotation objects into ItemShopViewModel, which the composable
 * observes. While the fragment is resumed, one timer pushes the current second into the view model
 * and another rechecks the shop key daily, re-attaching the listener when the key changes. Timers
 * are cancelled in onPause and recreated in onResume, and the listener is removed in
 * onDestroyView.
 */
package com.dalrotia.rltradingpost.item_shop.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.google.firebase.firestore.ListenerRegistration
import com.dalrotia.rltradingpost.R
import com.dalrotia.rltradingpost.classes.LoggedInUser
import com.dalrotia.rltradingpost.item_shop.firebase.ItemShopService
import com.dalrotia.rltradingpost.item_shop.models.ShopRotation
import com.dalrotia.rltradingpost.item_shop.ui.admin.rotation.RotationBuilderDialogFragment
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import kotlin.math.roundToLong

class ItemShopFragment : Fragment() {
    private val viewModel: ItemShopViewModel by viewModels()
    /**
     * Captured when the fragment is constructed, so checkItemShopDate can detect a day change by
     * comparing it with a freshly computed key.
     */
    private var shopKey: String = ItemShopService.instance.getShopKeyForToday()
    private var listenerRegistration: ListenerRegistration? = null
    private var secondsRemainingTimer: Timer? = null
    private var shopRefreshTimer: Timer? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without this, onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true)
        return ComposeView(requireContext()).apply {
            setContent {
                ItemShopContent(viewModel)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupShopFirebaseListener()
    }

    override fun onDestroyView() {
        listenerRegistration?.remove()
        listenerRegistration = null
        super.onDestroyView()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.item_shop_menu, menu)

        // remove admin menu items if they're not an admin
        val userStatus = LoggedInUser.getStatus(requireContext())
        // The items are removed rather than hidden, so any status other than exactly "Admin"
        // leaves only the notifications entry.
        if (userStatus != "Admin") {
            menu.removeItem(R.id.admin_add_new_rotation)
            menu.removeItem(R.id.admin_edit_rotation)
            menu.removeItem(R.id.admin_manage_active_bundles)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.admin_add_new_rotation -> {
                RotationBuilderDialogFragment().show(childFragmentManager, "CreateRotationDialogFragment")
            }
            R.id.admin_edit_rotation -> {
                RotationBuilderDialogFragment
                    .newInstance(viewModel.shopRotation.value)
                    .show(childFragmentManager, "EditRotationDialogFragment")
            }
            R.id.edit_notifications -> {
                ItemShopNotificationsDialogFragment().show(childFragmentManager, "ItemShopNotificationsDialogFragment")
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        secondsRemainingTimer?.cancel()
        shopRefreshTimer?.cancel()
    }

    override fun onResume() {
        super.onResume()

        // update shop key if device date changed while paused
        checkItemShopDate()

        // every second, update our viewModel with the current time
        secondsRemainingTimer = Timer().apply {
            val timerTask = object : TimerTask() {
                override fun run() {
                    // Converts milliseconds to rounded seconds, e.g. 5,600 ms becomes 6 s, so
                    // small scheduling drift around each whole-second tick is absorbed.
                    viewModel.updateCurrentTime((Date().time/1000.0).roundToLong())
                }
            }
            // The initial delay aligns ticks to whole-second boundaries: at a time ending in 250
            // ms the delay is 1000 - 250 = 750 ms, so the first tick lands on the next full
            // second.
            scheduleAtFixedRate(timerTask, 1000 - Date().time % 1000, 1000)
        }

        // once per day, check if the item shop has refreshed on the device
        shopRefreshTimer = Timer().apply {
            val timerTask = object : TimerTask() {
                override fun run() {
                    checkItemShopDate()
                }
            }
            // First runs at the next refresh time, then repeats every 86,400,000 ms (24 hours).
            schedule(timerTask, ItemShopService.instance.getNextRefreshTime(),86400000)
        }
    }

    fun scrollToTop() { viewModel.scrollToTop() }

    private fun checkItemShopDate() {
        // Only a changed key re-subscribes, so resuming on the same day keeps the existing
        // listener.
        if (this.shopKey != ItemShopService.instance.getShopKeyForToday()) {
            this.shopKey = ItemShopService.instance.getShopKeyForToday()
            setupShopFirebaseListener()
        }
    }

    private fun setupShopFirebaseListener(){
        // remove old listener
        listenerRegistration?.remove()

        // set a new Firebase listener
        listenerRegistration = ItemShopService.instance.getShopByDate(this.shopKey)
            .addSnapshotListener { snapshot, _ ->
                if (snapshot != null && snapshot.data != null) {
                    val shopRotation = ShopRotation(snapshot)
                    viewModel.setShopRotation(shopRotation)
                } else {
                    viewModel.setShopRotation(null)
                }
            }
    }
}
