/*
 * Bottom sheet with a single switch for new-shop notifications. The switch starts from the
 * PREF_NOTIFY_NEW_SHOP value in the PREFERENCES_USER shared preferences, defaulting to off. Each
 * toggle writes the new value back and passes it to ItemShopService.setShopNotificationsEnabled.
 */
package com.dalrotia.rltradingpost.item_shop.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dalrotia.rltradingpost.databinding.FragmentItemShopNotificationsDialogBinding
import com.dalrotia.rltradingpost.item_shop.firebase.ItemShopService

class ItemShopNotificationsDialogFragment : BottomSheetDialogFragment() {
    private lateinit var binding : FragmentItemShopNotificationsDialogBinding
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentItemShopNotificationsDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val sharedPreferences = requireContext().getSharedPreferences("PREFERENCES_USER", Context.MODE_PRIVATE)
        // The saved state is applied before the listener is attached, so restoring it triggers no
        // write or service call.
        binding.swShopNotifications.isChecked = sharedPreferences.getBoolean("PREF_NOTIFY_NEW_SHOP", false)

        // set the listener for when the user adjusts the shop notifications switch
        binding.swShopNotifications.setOnCheckedChangeListener { _, isChecked ->
            val editor = sharedPreferences.edit()
            editor.putBoolean("PREF_NOTIFY_NEW_SHOP", isChecked)
            // apply() saves asynchronously, so the service call does not wait for the disk write.
            editor.apply()
            ItemShopService.instance.setShopNotificationsEnabled(isChecked)
        }
    }
}
