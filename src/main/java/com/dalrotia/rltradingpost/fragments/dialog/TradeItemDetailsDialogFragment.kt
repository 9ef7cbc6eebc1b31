/*
 * Shows a dialog with the details of one traded item: its translated name, local image, color and
 * certification, plus buttons to search for the item or open its price screen. newInstance packs
 * the item and platform into the arguments, onCreate reads them back, and onViewCreated fills the
 * ads and the UI before wiring the buttons. The search button appears only if the caller sets
 * onSearchItem before the view is created. Analytics events mark the dialog opening, each button
 * click and its destruction. A database lookup decides whether the view price button stays
 * visible.
 */
package com.dalrotia.rltradingpost.fragments.dialog

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.firebase.analytics.FirebaseAnalytics
import com.dalrotia.rltradingpost.R
import com.dalrotia.rltradingpost.activities.RLIPriceActivity
import com.dalrotia.rltradingpost.api.AdViewApi
import com.dalrotia.rltradingpost.api.PriceSearchApi
import com.dalrotia.rltradingpost.classes.AdHelper
import com.dalrotia.rltradingpost.classes.DatabaseHelper
import com.dalrotia.rltradingpost.classes.RLTextTranslator
import com.dalrotia.rltradingpost.classes.RocketLeagueItemImageService
import com.dalrotia.rltradingpost.databinding.DialogFragmentTradeItemDetailsBinding
import com.dalrotia.rltradingpost.models.RocketLeagueItem
import com.squareup.picasso.Picasso

class TradeItemDetailsDialogFragment : BaseDialogFragment() {
    companion object {
        @JvmStatic
        fun newInstance(item: RocketLeagueItem, platform: String): TradeItemDetailsDialogFragment {
            val fragment = TradeItemDetailsDialogFragment()
            val args = Bundle()
            args.putSerializable(ARG_ROCKET_LEAGUE_ITEM, item)
            args.putString(ARG_PLATFORM, platform)
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var binding: DialogFragmentTradeItemDetailsBinding
    private lateinit var item: RocketLeagueItem
    private lateinit var platform: String
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    /**
     * Not stored in the arguments, so it is null after the fragment is recreated. It is read only
     * in onViewCreated, so setting it later leaves the button hidden.
     */
    var onSearchItem: (() -> Unit)? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // If the fragment was built without newInstance, item stays uninitialized and the
            // first later access throws.
            item = it.getSerializable(ARG_ROCKET_LEAGUE_ITEM) as RocketLeagueItem
            // A missing platform becomes an empty string, which is passed on unchanged to the
            // price search and the price screen.
            platform = it.getString(ARG_PLATFORM) ?: ""
        }
        firebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())
        firebaseAnalytics.logEvent("trade_item_details_modal_view", null)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = DialogFragmentTradeItemDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupAds()
        setupUI()
        // Visibility is fixed here, once, from whether a callback was supplied at this moment.
        binding.btnSearchItem.visibility = if (onSearchItem != null) View.VISIBLE else View.GONE
        binding.btnSearchItem.setOnClickListener {
            firebaseAnalytics.logEvent("trade_item_details_search_item_click", null)
            onSearchItem?.invoke()
            dismiss()
        }
        binding.btnViewPrice.setOnClickListener {
            firebaseAnalytics.logEvent("trade_item_details_view_price_click", null)
            // The search is reported before the price screen is launched.
            PriceSearchApi.postPriceSearch(requireContext(), platform, item.name, item.color)
            val intent = Intent(context, RLIPriceActivity::class.java)
            intent.putExtra(RLIPriceActivity.EXTRA_PLATFORM, platform)
            intent.putExtra(RLIPriceActivity.EXTRA_ITEM_NAME, item.name)
            // "None" means unpainted. The color extra is then left out, so the price screen gets
            // only the platform and the name.
            if (item.color != "None") {
                intent.putExtra(RLIPriceActivity.EXTRA_COLOR, item.color)
            }
            startActivity(intent)
            dismiss()
        }
    }

    override fun onDestroy() {
        firebaseAnalytics.logEvent("trade_item_details_modal_exit", null)
        super.onDestroy()
    }

    /**
     * Three outcomes: ads hidden entirely; an AppLovin view placed in the container with the AdMob
     * view hidden; or the AdMob view loaded.
     */
    private fun setupAds() {
        val shouldHideAds = AdHelper.shouldHideAds(requireContext())
        if (shouldHideAds) {
            binding.adView.visibility = View.GONE
            return
        }
        if (AdHelper.isAppLovinMaxEnabled()) {
            AdHelper.createApplovinAdView(
                binding.flAdContainer,
                requireActivity(),
                false,
                R.color.transparent
            )
            binding.adView.visibility = View.GONE
        } else {
            binding.adView.loadAd(AdRequest.Builder().build())
            // The listener reports the ad unit only when the user opens the ad, not on load.
            binding.adView.adListener = object : AdListener() {
                override fun onAdOpened() {
                    super.onAdOpened()
                    AdViewApi.postAdView(
                        requireContext(),
                        binding.adView.adUnitId,
                        "Trade Item Details (Android)"
                    )
                }
            }
        }
    }

    private fun setupUI() {
        binding.tvItemName.text = if (item.isBlueprint) {
            "${
                RLTextTranslator.getInstance(requireContext()).getTranslatedItemName(item.name)
            } ${getString(R.string.blueprint)}"
        } else {
            RLTextTranslator.getInstance(requireContext()).getTranslatedItemName(item.name)
        }
        // Chooses the image file variant, for example "None" maps to "Regular" and "Crimson" stays
        // "Crimson".
        val imageFileExtension =
            if (item.color == "None") "Regular" else item.color
        Picasso.get()
            .load(
                "file://" + RocketLeagueItemImageService.getRocketLeagueItemImagePath(
                    requireContext(),
                    item.name, imageFileExtension
                )
            )
            .into(binding.ivItem)
        // Single quotes are doubled to escape them inside the SQL string literal
        val query =
            "SELECT IS_UNPAINTED_UNTRADABLE, IS_CONVENIENCE_ITEM FROM ITEMS WHERE NAME = '${
                item.name.replace("'", "''")
            }' LIMIT 1"
        // The query ends in LIMIT 1, so the loop body runs at most once. If there is no matching
        // row, the button stays visible.
        val db = DatabaseHelper.getInstance(requireContext()).readableDatabase
        val cursor = db.rawQuery(query, null)
        while (cursor.moveToNext()) {
            val isUnpaintedUntradable =
                (cursor.getInt(cursor.getColumnIndex("IS_UNPAINTED_UNTRADABLE")) == 1)
            val isConvenienceItem = (cursor.getInt(cursor.getColumnIndex("IS_CONVENIENCE_ITEM")) == 1)
            // Items without a price listing hide the view price button
            if ((isUnpaintedUntradable && item.color == "None")
                || (isConvenienceItem)
                || item.name == "Credits"
            ) {
                binding.btnViewPrice.visibility = View.GONE
            }
        }
        // Closed only after the loop, so every read happens while the cursor is open.
        cursor.close()
        binding.tvColor.text =
            RLTextTranslator.getInstance(requireContext()).getTranslatedColor(item.color)
        binding.tvCertification.text =
            RLTextTranslator.getInstance(requireContext())
                .getTranslatedCertification(item.certification)
    }
}

/**
 * Private to this file, so only newInstance and onCreate use these bundle keys.
 */
private const val ARG_ROCKET_LEAGUE_ITEM = "ARG_ROCKET_LEAGUE_ITEM"

private const val ARG_PLATFORM = "ARG_PLATFORM"
