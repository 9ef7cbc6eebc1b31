/*
 * Full-screen admin dialog that hosts the Compose rotation editor, backed by
 * RotationBuilderViewModel. newInstance puts the rotation into the arguments. onViewCreated reads
 * it back, sets the toolbar title and loads the rotation into the view model a single time.
 * Because the dialog cannot be cancelled, only the toolbar's navigation button or the content's
 * close callback dismisses it.
 */
package com.dalrotia.rltradingpost.item_shop.ui.admin.rotation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.dalrotia.rltradingpost.databinding.FragmentRotationBuilderDialogBinding
import com.dalrotia.rltradingpost.fragments.dialog.BaseDialogFragment
import com.dalrotia.rltradingpost.item_shop.models.ShopRotation

private const val BUNDLE_SHOP_ROTATION = "BUNDLE_SHOP_ROTATION"

class RotationBuilderDialogFragment: BaseDialogFragment() {

    private val viewModel by viewModels<RotationBuilderViewModel>()
    private lateinit var binding: FragmentRotationBuilderDialogBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and touches outside the dialog are ignored, so unsaved edits are not
        // dropped by accident.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentRotationBuilderDialogBinding.inflate(inflater, container, false)
        val view = binding.root
        // The trailing lambda is how the Compose content closes the dialog, for example after
        // saving.
        binding.composeView
            .setContent { AdminRotationContent(viewModel) { dismiss() } }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setNavigationOnClickListener { dismiss() }
        // Without the argument, or when it is not a ShopRotation, the result is null and the
        // dialog runs in create mode.
        val shopRotation = arguments?.getSerializable(BUNDLE_SHOP_ROTATION) as? ShopRotation
        if (shopRotation != null) {
            binding.toolbar.title = "Edit Shop"
            // onViewCreated runs again when the fragment is recreated, but the view model outlives
            // that. The flag stops the original argument from overwriting edits already made.
            if (!viewModel.isEdit) {
                viewModel.setShopRotation(shopRotation)
                viewModel.isEdit = true
            }
        } else {
            binding.toolbar.title = "Create New Shop"
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(shopRotation: ShopRotation?) = RotationBuilderDialogFragment().apply {
            // A null rotation leaves arguments unset, which onViewCreated reads as create mode. A
            // copy is edited, so the shop screen's rotation changes only when the saved one arrives.
            if (shopRotation != null) {
                arguments = Bundle().apply {
                    putSerializable(BUNDLE_SHOP_ROTATION, shopRotation.copy())
                }
            }
        }
    }
}
