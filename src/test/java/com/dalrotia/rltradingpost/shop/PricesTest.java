/*
 * Drives the Prices tab (ItemsListFragment) of MainActivity as "alice" with a chosen preferred
 * platform. Rows are found by their exact shown text, and tapping one opens
 * ItemDetailsDialogFragment in the fragment's child manager. From there the tests check the
 * RLIPriceActivity intents and pages, and the price searches and ad views recorded in
 * TelemetryRoutes. Tests with no platform chosen check that both the list and the search dialog
 * put up a "Platform Required" alert instead of the details.
 */
package com.dalrotia.rltradingpost.shop;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrotia.rltradingpost.Host;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.activities.MainActivity;
import com.dalrotia.rltradingpost.activities.RLIPriceActivity;
import com.dalrotia.rltradingpost.fragments.ItemsListFragment;
import com.dalrotia.rltradingpost.fragments.dialog.ItemDetailsDialogFragment;
import com.dalrotia.rltradingpost.fragments.dialog.ItemSearchDialogFragment;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Map;

import backend.StandInBackend;
import backend.TelemetryRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The item list, its search, an item's details and its price page. */
@RunWith(RobolectricTestRunner.class)
public class PricesTest {

    /**
     * The details dialog is looked up by its class name as tag, both to wait for it and to assert
     * it was never opened.
     */
    private static final String DETAILS = ItemDetailsDialogFragment.class.getName();

    /**
     * The "Any" platform is the no-platform-chosen case in withNoPlatformChosenAnItemAsksForOne.
     */
    private ItemsListFragment prices(String preferredPlatform) {
        StandInBackend backend = Host.backend();
        MainActivity main = ShopHost.start(backend, "alice", "User", preferredPlatform);
        return ShopHost.tab(main, R.id.prices, ItemsListFragment.class);
    }

    /** Scrolls the list down to the item and taps it. */
    private static ItemDetailsDialogFragment details(ItemsListFragment prices, String name) {
        RecyclerView list = prices.requireView().findViewById(R.id.itemsRecyclerView);
        // The loop scrolls one row further at a time, settling after each scroll so the new rows
        // are bound. It stops as soon as a shown view holds the exact name, or when it runs past
        // the adapter's last row. If the name never appears, the tap below fails.
        for (int row = 0; ShopHost.text(list, name) == null && row < list.getAdapter().getItemCount(); row++) {
            list.scrollToPosition(row);
            ComposeTree.settle();
        }
        ShopHost.tap(list, name);
        return ShopHost.dialog(prices, DETAILS, ItemDetailsDialogFragment.class);
    }

    @Test
    public void theItemListShowsTheCatalogueByCategoryAndOpensAnItem() {
        ItemsListFragment prices = prices("PS4");
        List<String> texts = Host.texts(prices.requireActivity());
        // Category headers ("Antenna", "Avatar Border") and their items appear in the same list of
        // texts.
        assertTrue(texts.toString(), texts.containsAll(List.of("Antenna", "Coil Spire", "Avatar Border", "Gilded Ring")));
        assertFalse("convenience items and Credits are left out", texts.contains("Key") || texts.contains("Credits"));
        // With PS4 preferred, the PSN button sits at alpha exactly 1, since the tolerance is 0.
        assertEquals("the preferred platform is chosen", 1f, prices.requireView().findViewById(R.id.btn_psn).getAlpha(), 0f);

        View dialog = ShopHost.window(details(prices, "Coil Spire"));
        assertEquals("Coil Spire", ShopHost.text(dialog, "Coil Spire").getText().toString());
    }

    @Test
    public void withNoPlatformChosenAnItemAsksForOne() {
        ItemsListFragment prices = prices("Any");
        ShopHost.tap(prices.requireView(), "Coil Spire");
        Host.idleUntil("the alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Platform Required", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The alert is shown in place of the details, so no fragment exists under the details tag.
        assertNull(prices.getChildFragmentManager().findFragmentByTag(DETAILS));

        // the same check after a search
        shadowOf(prices.requireActivity()).clickMenuItem(R.id.search_items);
        View search = ShopHost.window(ShopHost.dialog(prices, ItemSearchDialogFragment.class.getName(), ItemSearchDialogFragment.class));
        ((SearchView) search.findViewById(R.id.sv_search)).setQuery("coil", false);
        ComposeTree.settle();
        // Clearing the earlier alert lets the wait below pass only on a new alert raised from the
        // search result.
        ShadowAlertDialog.reset();
        ShopHost.tap(search, "Coil Spire");
        Host.idleUntil("the alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertNull(prices.getChildFragmentManager().findFragmentByTag(DETAILS));

        // Choosing Xbox on the list makes the same tap open the details, and the choice is stored
        // in PREF_PRICE_PLATFORM as "xbox".
        prices.requireView().findViewById(R.id.btn_xbox).performClick();
        details(prices, "Coil Spire");
        assertEquals("xbox", prices.requireContext().getSharedPreferences("PREFERENCES_USER", 0).getString("PREF_PRICE_PLATFORM", null));
    }

    @Test
    public void theSearchFindsAnItemAndOpensIt() {
        ItemsListFragment prices = prices("PS4");
        shadowOf(prices.requireActivity()).clickMenuItem(R.id.search_items);
        View search = ShopHost.window(ShopHost.dialog(prices, ItemSearchDialogFragment.class.getName(), ItemSearchDialogFragment.class));
        ((SearchView) search.findViewById(R.id.sv_search)).setQuery("spark", false);
        ComposeTree.settle();
        // The "spark" query filters Coil Spire out of the shown results.
        assertNull(ShopHost.text(search, "Coil Spire"));
        ShopHost.tap(search, "Spark Line");

        // A search result opens the details in the Prices fragment's child manager, not in the
        // search dialog's.
        View dialog = ShopHost.window(ShopHost.dialog(prices, DETAILS, ItemDetailsDialogFragment.class));
        assertTrue(ShopHost.text(dialog, "Spark Line") != null);
    }

    @Test
    public void viewPriceRecordsTheSearchAndOpensThePricePage() {
        ItemsListFragment prices = prices("PS4");
        View dialog = ShopHost.window(details(prices, "Coil Spire"));
        assertTrue(ShopHost.text(dialog, "Uncommon") != null);
        // Coil Spire has four paints in the catalogue, and the grid gets one tile for each.
        assertEquals("one tile per paint", 4, ((GridView) dialog.findViewById(R.id.paintedItemsGridView)).getAdapter().getCount());

        dialog.findViewById(R.id.btn_viewPrice).performClick();
        Intent started = Host.nextStarted();
        assertEquals(RLIPriceActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Coil Spire", started.getStringExtra(RLIPriceActivity.EXTRA_ITEM_NAME));
        // The platform extra is lowercase ("ps4") even though the preferred platform was given as
        // "PS4".
        assertEquals("ps4", started.getStringExtra(RLIPriceActivity.EXTRA_PLATFORM));
        // The search is recorded asynchronously, so the test waits. The plain price page records
        // its colour as "None".
        Host.idleUntil("the price search", () -> !TelemetryRoutes.priceSearches.isEmpty());
        assertEquals(Map.of("username", "alice", "platform", "ps4", "itemName", "Coil Spire", "color", "None"),
                TelemetryRoutes.priceSearches.get(0));
    }

    @Test
    public void aPaintTileOpensThePricePageOfThatPaint() {
        ItemsListFragment prices = prices("PS4");
        GridView paints = ShopHost.window(details(prices, "Coil Spire")).findViewById(R.id.paintedItemsGridView);
        // Index 2 is the third tile in the order None, Black, Crimson, Sky Blue, so the expected
        // page is the Crimson one.
        paints.getAdapter().getView(2, null, paints).performClick(); // None, Black, Crimson, Sky Blue

        RLIPriceActivity page = (RLIPriceActivity) Host.follow("the price page");
        // The loaded URL carries the platform and the lowercased paint name.
        assertEquals("https://rl.insider.gg/en/ps4/4002/crimson?ref=rltp", shadowOf((WebView) page.findViewById(R.id.wv_rli)).getLastLoadedUrl());
    }

    @Test
    public void priceButtonsFollowTheCatalogue() {
        ItemsListFragment prices = prices("PS4");
        ItemDetailsDialogFragment vantor = details(prices, "Vantor");
        View dialog = ShopHost.window(vantor);
        // Vantor's plain price button is hidden, while its painted prices stay shown.
        assertEquals("unpainted untradable: no plain price", View.GONE, dialog.findViewById(R.id.btn_viewPrice).getVisibility());
        assertEquals("painted prices stay", View.VISIBLE, dialog.findViewById(R.id.paintedItemsContainer).getVisibility());
        // Vantor's dialog is dismissed first so that the next lookup by the shared details tag
        // finds the crate's dialog.
        vantor.dismiss();
        dialog = ShopHost.window(details(prices, "Crate - Nebula Series"));
        // For the crate, the price button and the price-site credit line are both hidden.
        assertEquals("no price-site name: no price", View.GONE, dialog.findViewById(R.id.btn_viewPrice).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_rliCredit).getVisibility());
    }

    @Test
    public void anOpenedAdIsRecordedByTheBackend() {
        // Only the sign-in matters here: it gives the price page a username ("alice") to report.
        prices("PS4");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RLIPriceActivity.class)
                .putExtra(RLIPriceActivity.EXTRA_PLATFORM, "pc").putExtra(RLIPriceActivity.EXTRA_ITEM_NAME, "Vantor");
        // The page is opened straight from an intent for the "pc" platform, without going through
        // the list.
        RLIPriceActivity page = (RLIPriceActivity) Host.open(intent);
        AdView banner = (AdView) ((ViewGroup) page.findViewById(R.id.fl_ad_container)).getChildAt(0);
        // Calling the listener directly plays the part of a user opening the banner's ad.
        banner.getAdListener().onAdOpened();
        Host.idleUntil("the ad view", () -> !TelemetryRoutes.adViews.isEmpty());
        // The recorded map must match exactly: the unit id from resources, a fixed ad name, the
        // "Android" platform and the signed-in username.
        assertEquals(Map.of("adUnitId", page.getString(R.string.admob_rli_price_id), "adName", "RLI Price (Android)",
                "platform", "Android", "username", "alice"), TelemetryRoutes.adViews.get(0));
    }
}
