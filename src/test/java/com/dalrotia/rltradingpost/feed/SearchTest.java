/*
 * Robolectric tests of how the trade feed is narrowed: by the search screen's filter, by the quick
 * search in its search and picker modes, and by the item details dialog opened from a feed row.
 * Three tests start from feedWithCoilSpires, which lists four traders' trades and signs another
 * user in. Screens are opened from the main activity and driven through their views. Their result
 * intents are passed back by returnResult, so a filter travels from the quick search to the search
 * screen to the feed, in that order. Assertions read the feed through Feed.count and Feed.shown.
 */
package com.dalrotia.rltradingpost.feed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrotia.rltradingpost.Host;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.activities.MainActivity;
import com.dalrotia.rltradingpost.activities.QuickSearchActivity;
import com.dalrotia.rltradingpost.activities.RLIPriceActivity;
import com.dalrotia.rltradingpost.activities.SearchActivity;
import com.dalrotia.rltradingpost.customui.CustomPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;

import backend.StandInBackend;

import static com.dalrotia.rltradingpost.feed.Feed.item;
import static com.dalrotia.rltradingpost.feed.Feed.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /** Listings around a Crimson Coil Spire: bob and eve have it, carol has a Cobalt one, dave wants it. */
    private static MainActivity feedWithCoilSpires() throws Exception {
        StandInBackend backend = Host.backend();
        list(backend, Feed.trader(backend, "bob"), "bob", item("Coil Spire", "Crimson", "None"), item("Key", "None", "None"));
        list(backend, Feed.trader(backend, "carol"), "carol", item("Coil Spire", "Cobalt", "None"), item("Key", "None", "None"));
        list(backend, Feed.trader(backend, "dave"), "dave", item("Key", "None", "None"), item("Coil Spire", "Crimson", "None"));
        // Eve's listing is put on PC, so the feed on the default platform counts 3 rows (bob,
        // carol, dave), which is why the feed is awaited at 3 and not 4.
        list(backend, Feed.trader(backend, "eve"), "eve", item("Coil Spire", "Crimson", "Striker"), item("Key", "None", "None")).put("platform", "PC");
        MainActivity main = Host.startSignedIn(backend, "alice");
        Host.idleUntil("the feed", () -> Feed.count(main) == 3);
        while (Host.nextStarted() != null) { } // the start's requests (notification permission)
        return main;
    }

    private static SearchActivity openSearch(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.search_trades);
        // The cast fails the test if the menu item opens any screen other than the search screen.
        return (SearchActivity) Host.follow("the search screen");
    }

    /** Hands a finished screen's result back to the screen that asked for it. */
    private static void returnResult(Activity from, Activity to) {
        // A result exists only once the screen has finished, so this guards against passing on a
        // result that was never set.
        assertTrue(from.isFinishing());
        // The original intent is passed so that receiveResult can find the request under which
        // `to` started `from`; `to` must therefore be the screen that launched `from`.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** The search screen builds the filter (item, colour, platform) and the feed shows what the server matched. */
    @Test
    public void searchFilterReplacesTheFeed() throws Exception {
        MainActivity main = feedWithCoilSpires();
        SearchActivity search = openSearch(main);
        ((CustomPicker) search.findViewById(R.id.picker_item)).setCurrentlySelectedValue("Coil Spire", "Coil Spire");
        ((CustomPicker) search.findViewById(R.id.picker_platform)).setCurrentlySelectedValue("Any", "Any");
        search.colorSelected_onClick(search.findViewById(R.id.button_crimson));
        // Submitting finishes the search screen, with the filter as its result intent.
        search.searchButton_onClick(null);

        // The filter travels as a serialized HashMap under EXTRA_SEARCH.
        HashMap<?, ?> filter = (HashMap<?, ?>) shadowOf(search).getResultIntent().getSerializableExtra("EXTRA_SEARCH");
        assertEquals("Crimson", filter.get("color[0]"));
        returnResult(search, main);
        // Worked case: bob and eve have a Crimson Coil Spire, carol's is Cobalt, and dave only
        // wants one, so 2 rows match; the "Any" platform lets eve's PC listing in.
        Host.idleUntil("the search results", () -> Feed.count(main) == 2);
        // Eve listed after bob, so newest first puts her row on top.
        assertEquals(Arrays.asList("eve-psn: eve", "bob-psn: bob"), Feed.shown(main));
        assertTrue(Host.texts(main).contains("Want: Coil Spire on any platform"));
    }

    /** Search mode: typed words become the search; the search screen forwards it to the feed. */
    @Test
    public void quickSearchFromTheSearchScreen() throws Exception {
        MainActivity main = feedWithCoilSpires();
        SearchActivity search = openSearch(main);
        ((CustomPicker) search.findViewById(R.id.picker_platform)).setCurrentlySelectedValue("Any", "Any");
        search.searchBar_onClick(null);
        QuickSearchActivity quick = (QuickSearchActivity) Host.follow("the quick search");
        ((SearchView) quick.findViewById(R.id.sv_search)).setQuery("striker coil", true);

        // The order matters: the search screen finishes only after it receives the quick search's
        // result, so passing its result first would fail the isFinishing check.
        returnResult(quick, search);
        returnResult(search, main);
        // Only eve matches, because her Coil Spire is the one with the Striker certification; the
        // words "striker" and "coil" come from the certification and the name.
        Host.idleUntil("the quick search results", () -> Feed.count(main) == 1);
        assertEquals(Arrays.asList("eve-psn: eve"), Feed.shown(main));
    }

    /** Picker mode: no search on submit; a crate item's blueprint button picks it as a blueprint. */
    @Test
    public void quickSearchPicksABlueprintItem() {
        MainActivity main = Host.startSignedIn(Host.backend(), "alice");
        // The EXTRA_SEARCH_ADDING_ITEM flag puts the quick search in picker mode; no feed is
        // needed for this test.
        QuickSearchActivity quick = (QuickSearchActivity) Host.open(new Intent(main, QuickSearchActivity.class)
                .putExtra("EXTRA_SEARCH_ADDING_ITEM", true));
        ((SearchView) quick.findViewById(R.id.sv_search)).setQuery("vantor", true);
        // In picker mode, submitting the query leaves the screen open instead of returning a
        // search.
        assertFalse(quick.isFinishing());

        RecyclerView rows = quick.findViewById(R.id.quickSearchItemsRecyclerView);
        // The RecyclerView creates its child rows only in a layout pass, so it is measured and
        // laid out before getChildAt(0) is read; the 1080 by 4000 bounds leave room for the rows.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 4000);
        View row = rows.getChildAt(0);
        assertEquals("Vantor", ((TextView) row.findViewById(R.id.tv_itemName)).getText().toString());
        row.findViewById(R.id.btn_isBlueprint).performClick();
        // The picked item comes back under EXTRA_QUICK_SEARCH as a map of strings, so the
        // blueprint flag is the text "true" rather than a boolean.
        HashMap<?, ?> picked = (HashMap<?, ?>) shadowOf(quick).getResultIntent().getSerializableExtra("EXTRA_QUICK_SEARCH");
        assertEquals("Vantor", picked.get("name"));
        assertEquals("true", picked.get("isblueprint"));
    }

    /** An item in a feed row opens its details; "Search item" filters the feed by it, "View price" opens its price. */
    @Test
    public void itemDetailsSearchesTheItemAndOpensItsPrice() throws Exception {
        MainActivity main = feedWithCoilSpires();
        Feed.shown(main);
        // Newest first, the three rows are dave, carol, bob, so position 2 is bob's row, whose
        // have item is the Crimson Coil Spire.
        DialogFragment dialog = openItemDetails(main, 2);
        assertEquals("Coil Spire", ((TextView) dialog.requireView().findViewById(R.id.tv_item_name)).getText().toString());
        dialog.requireView().findViewById(R.id.btn_search_item).performClick();
        // Searching the item keeps its colour and side: carol's Cobalt one and dave's want are
        // dropped, and eve's PC listing is off the platform, leaving only bob.
        Host.idleUntil("the item's listings", () -> Feed.count(main) == 1);
        assertEquals(Arrays.asList("bob-psn: bob"), Feed.shown(main));

        // After that search, bob's row is the only row, so position 0 opens his Coil Spire again.
        openItemDetails(main, 0).requireView().findViewById(R.id.btn_view_price).performClick();
        Intent price = Host.nextStarted();
        assertEquals(RLIPriceActivity.class.getName(), price.getComponent().getClassName());
        assertEquals("Coil Spire", price.getStringExtra(RLIPriceActivity.EXTRA_ITEM_NAME));
    }

    /** Taps the have item of the feed's row at that position and returns the dialog it opens. */
    private static DialogFragment openItemDetails(MainActivity main, int position) {
        // The tap goes to the first item view of the row's first have-item row, which is the item
        // whose details the dialog shows.
        Feed.rows(main).getChildAt(position).findViewById(R.id.haveItemRow1).findViewById(R.id.itemView1).performClick();
        // The one-element array lets the lambda store the fragment it finds, because a lambda can
        // only capture effectively final locals.
        DialogFragment[] dialog = new DialogFragment[1];
        // The wait also requires the dialog's view, because requireView would throw if it were
        // called before the view is created.
        Host.idleUntil("the item details", () -> (dialog[0] = (DialogFragment) Feed.fragment(main).getChildFragmentManager()
                .findFragmentByTag("TradeItemDetailsDialogFragment")) != null && dialog[0].getView() != null);
        return dialog[0];
    }
}
