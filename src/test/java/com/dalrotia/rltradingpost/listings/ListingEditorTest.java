/*
 * Tests the listing editor (AddNewTradeActivity) together with the backend's listing rules. Each
 * test starts a fresh backend, signs alice in and opens the editor directly, from her open trades
 * list, or with a listing passed as an extra (editing). Items are picked through the side menu
 * with pickItem, and submitting is checked on the backend's static ListingRoutes.listings list, or
 * through the alert the editor shows when the screen or the server refuses. Several tests treat
 * the add button becoming enabled again as the end of a request.
 */
package com.dalrotia.rltradingpost.listings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.dalrotia.rltradingpost.Host;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.activities.AddNewTradeActivity;
import com.dalrotia.rltradingpost.activities.CompletedTradeActivity;
import com.dalrotia.rltradingpost.activities.OpenTradesWrapperActivity;
import com.dalrotia.rltradingpost.activities.QuickSearchActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import backend.ListingRoutes;
import backend.StandInBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The listing editor (AddNewTradeActivity) and the server's listing rules. */
@RunWith(RobolectricTestRunner.class)
public class ListingEditorTest {

    @Test
    public void createsListingWithItemsPickedInTheSideMenu() throws Exception {
        // Every test starts from a new backend, so ListingRoutes.listings is expected to be empty
        // before the test posts anything.
        StandInBackend backend = Host.backend();
        Host.startSignedIn(backend, "alice");
        // Opens a blank editor, with no listing to edit.
        AddNewTradeActivity editor = Host.launch(AddNewTradeActivity.class);

        // The HAVE item is picked from the side menu's pickers: a black Vantor, quantity "30".
        pickItem(editor, R.id.button_have_item, "Vantor", "Black", "30");
        editor.findViewById(R.id.button_want_item).performClick(); // the WANT item comes from the quick search
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Tapping the search field in the menu starts QuickSearchActivity, whose intent is checked
        // next.
        menu.getContentView().findViewById(R.id.et_search).performClick();
        Intent search = Host.nextStarted();
        assertEquals(QuickSearchActivity.class.getName(), search.getComponent().getClassName());
        // The search result is copied into a HashMap so the extra is passed as that type; the
        // "color[0]" key is used as the test gives it.
        HashMap<String, String> found = new HashMap<>(Map.of("name", "Key", "color[0]", "None", "certification", "Any"));
        shadowOf(editor).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("EXTRA_QUICK_SEARCH", found));
        // Receiving the search result closes the side menu.
        assertFalse(menu.isShowing());
        ((EditText) editor.findViewById(R.id.et_notes)).setText("quick trade");
        editor.findViewById(R.id.button_add_trade).performClick();
        // A successful post finishes the editor with RESULT_OK.
        Host.idleUntil("the listing is posted", editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        // The only listing on the server is the one just posted.
        JSONObject listing = ListingRoutes.listings.get(0);
        // The listing belongs to alice's uid, not to her username.
        assertEquals(backend.accountsByUsername.get("alice").uid, listing.getString("userId"));
        // The platform is PS4, and platformname is alice's PSN id, "alice-psn".
        assertEquals("PS4 alice-psn quick trade", listing.getString("platform") + " " + listing.getString("platformname") + " " + listing.getString("notes"));
        JSONObject have = listing.getJSONArray("have").getJSONObject(0), want = listing.getJSONArray("want").getJSONObject(0);
        assertEquals("Vantor Black 24", have.getString("name") + " " + have.getString("color") + " " + have.getInt("quantity"));
        // The WANT item came from the search with certification "Any"; the assertion expects it
        // stored as "None", with quantity 1.
        assertEquals("Key None None 1", want.getString("name") + " " + want.getString("color") + " " + want.getString("certification") + " " + want.getInt("quantity"));
    }

    @Test
    public void editsOwnListingFromTheOpenTradesRow() throws Exception {
        StandInBackend backend = Host.backend();
        Host.startSignedIn(backend, "alice");
        // The listing is on the server before the open trades screen loads, so it shows as one
        // row.
        JSONObject listing = Listings.add(backend, backend.accountsByUsername.get("alice"), "old notes");
        Activity openTrades = Host.launch(OpenTradesWrapperActivity.class);
        // Tapping the row opens this listing in the editor.
        Listings.rows(openTrades, R.id.openTradesRecyclerView, 1).getChildAt(0).findViewById(R.id.rowContainer).performClick();
        AddNewTradeActivity editor = (AddNewTradeActivity) Host.follow("the editor");

        ((EditText) editor.findViewById(R.id.et_notes)).setText("new notes");
        editor.findViewById(R.id.button_add_trade).performClick();
        Host.idleUntil("the update is saved", editor::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // The object returned by Listings.add shows the new notes, so the update changed the
        // stored listing in place.
        assertEquals("new notes", listing.getString("notes"));
        // Only the notes change; the HAVE item stays a Vantor.
        assertEquals("Vantor", listing.getJSONArray("have").getJSONObject(0).getString("name"));
    }

    @Test
    public void removeTradeDeletesOrHandsOverToCompletedTrade() throws Exception {
        StandInBackend backend = Host.backend();
        Host.startSignedIn(backend, "alice");
        Listings.add(backend, backend.accountsByUsername.get("alice"), "first");
        Listings.add(backend, backend.accountsByUsername.get("alice"), "second");
        Activity openTrades = Host.launch(OpenTradesWrapperActivity.class);

        // Two listings give two rows; row 0 gets the remove button.
        Listings.rows(openTrades, R.id.openTradesRecyclerView, 2).getChildAt(0).findViewById(R.id.fl_remove).performClick();
        // In the remove dialog the negative button deletes the listing.
        Listings.press(AlertDialog.BUTTON_NEGATIVE); // Delete
        Listings.rows(openTrades, R.id.openTradesRecyclerView, 1).getChildAt(0).findViewById(R.id.rowContainer).performClick();
        // The remaining listing is "first", so the deleted row 0 was "second": the list shows the
        // newer listing on top.
        assertEquals("first", ListingRoutes.listings.get(0).getString("notes"));
        AddNewTradeActivity editor = (AddNewTradeActivity) Host.follow("the editor");

        // Calls the editor's remove handler directly; the clicked view is not used here.
        editor.removeTrade_onClick(null);
        // The positive button, Complete, hands over to CompletedTradeActivity instead of deleting.
        Listings.press(AlertDialog.BUTTON_POSITIVE); // Complete
        Intent completed = Host.nextStarted();
        assertEquals(CompletedTradeActivity.class.getName(), completed.getComponent().getClassName());
        assertEquals("PS4", completed.getStringExtra("EXTRA_CURRENT_PLATFORM"));
        // One entry each, matching the listing's single HAVE item and single WANT item.
        assertEquals(1, completed.getParcelableArrayListExtra("EXTRA_TRADE_COMPLETED_FROM_GARAGE").size());
        assertEquals(1, completed.getParcelableArrayListExtra("EXTRA_RECEIVED_ITEMS").size());

        // The editor is still open after Complete, so the same listing can be deleted from it.
        editor.removeTrade_onClick(null);
        Listings.press(AlertDialog.BUTTON_NEGATIVE); // Delete
        Host.idleUntil("the listing is deleted", editor::isFinishing);
        // After Delete the editor finishes and no listing is left on the server.
        assertTrue(ListingRoutes.listings.isEmpty());
    }

    @Test
    public void screenRefusesListingWithoutHaveOrWantItem() {
        StandInBackend backend = Host.backend();
        Host.startSignedIn(backend, "alice");
        AddNewTradeActivity editor = Host.launch(AddNewTradeActivity.class);
        // Only a HAVE item is picked; paint is null, so the colour picker is left as it is.
        pickItem(editor, R.id.button_have_item, "Key", null, "5");

        editor.findViewById(R.id.button_add_trade).performClick();

        // The editor refuses locally with must_choose_have_and_want, stays open and sends nothing.
        assertEquals(editor.getString(R.string.must_choose_have_and_want), Listings.alert());
        assertFalse(editor.isFinishing());
        assertTrue(ListingRoutes.listings.isEmpty());
    }

    @Test
    public void serverRefusesListingOnPlatformNoLongerLinkedAndAppShowsWhy() {
        StandInBackend backend = Host.backend();
        Host.startSignedIn(backend, "alice");
        // alice's PSN id is cleared on the server after sign-in, so the editor still posts on PS4.
        backend.accountsByUsername.get("alice").psnId = ""; // unlinked meanwhile on another device
        AddNewTradeActivity editor = Host.launch(AddNewTradeActivity.class);
        pickItem(editor, R.id.button_have_item, "Key", null, "5");
        pickItem(editor, R.id.button_want_item, "Vantor", null, "1");

        editor.findViewById(R.id.button_add_trade).performClick();
        // The add button becoming enabled again is taken as the end of the request.
        Host.idleUntil("the refusal", () -> editor.findViewById(R.id.button_add_trade).isEnabled());

        // The server's refusal message is shown word for word in the alert.
        assertEquals("You have not linked an account on that platform.", Listings.alert());
        assertTrue(ListingRoutes.listings.isEmpty());
    }

    @Test
    public void aSubmitThatCannotReachTheServerShowsTheFailure() {
        StandInBackend backend = Host.backend();
        Host.startSignedIn(backend, "alice");
        AddNewTradeActivity editor = Host.launch(AddNewTradeActivity.class);
        pickItem(editor, R.id.button_have_item, "Key", null, "5");
        pickItem(editor, R.id.button_want_item, "Vantor", null, "1");
        // Cut only after both items are picked, so only the submit fails.
        backend.unreachable = true;

        editor.findViewById(R.id.button_add_trade).performClick();
        Host.idleUntil("the failure", () -> editor.findViewById(R.id.button_add_trade).isEnabled());

        // The alert shows "connectionError", and the editor stays open.
        assertEquals("connectionError", Listings.alert());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void serverRefusesEditOrDeleteBySomeoneElse() throws Exception {
        StandInBackend backend = Host.backend();
        // bob's listing exists before alice signs in, so she opens someone else's listing.
        JSONObject bobs = Listings.add(backend, Listings.trader(backend, "bob"), "bob's notes");
        Host.startSignedIn(backend, "alice");
        // Opens the editor with bob's listing as the listing to edit.
        AddNewTradeActivity editor = editing(bobs);

        ((EditText) editor.findViewById(R.id.et_notes)).setText("hijacked");
        editor.findViewById(R.id.button_add_trade).performClick();
        Host.idleUntil("the refusal", () -> editor.findViewById(R.id.button_add_trade).isEnabled());
        // The server refuses the update, and the message is shown.
        assertEquals("You can only change your own listings.", Listings.alert());

        editor.removeTrade_onClick(null);
        // Confirms Delete on bob's listing; the server refuses this as well.
        Listings.press(AlertDialog.BUTTON_NEGATIVE);
        long end = System.currentTimeMillis() + 1000; // the refusal is only printed: give a wrong success time to close the editor
        Host.idleUntil("a second", () -> System.currentTimeMillis() > end);

        // After the wait the editor is still open and its remove button is enabled again.
        assertFalse(editor.isFinishing());
        assertTrue(editor.findViewById(R.id.btn_removeTrade).isEnabled());
        assertEquals("bob's notes", bobs.getString("notes"));
        // Nothing changed on the server: bob's notes and his one listing are still there.
        assertEquals(1, ListingRoutes.listings.size());
    }

    private static AddNewTradeActivity editing(JSONObject listing) throws Exception {
        // The listing goes in EXTRA_EDIT_TRADE in the same Gson form the app passes between
        // screens.
        return (AddNewTradeActivity) Host.open(new Intent(RuntimeEnvironment.getApplication(), AddNewTradeActivity.class)
                .putExtra("EXTRA_EDIT_TRADE", Listings.extra(listing)));
    }

    /** Opens the side menu with the add button, chooses item, paint and quantity, and taps Add. */
    private static void pickItem(Activity editor, int addButton, String item, String paint, String quantity) {
        // Each add button opens the side menu; the latest popup window is that menu.
        editor.findViewById(addButton).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Listings.choose(menu.getContentView().findViewById(R.id.picker_item), item);
        // With a null paint, the colour picker is not touched.
        if (paint != null) Listings.choose(menu.getContentView().findViewById(R.id.picker_color), paint);
        ((EditText) menu.getContentView().findViewById(R.id.textView_quantity)).setText(quantity);
        menu.getContentView().findViewById(R.id.button_add_item).performClick();
        // Tapping Add must close the menu, or later pickItem calls would find this menu again.
        assertFalse(menu.isShowing());
    }
}
