/*
 * Robolectric tests of the user's garage. They cover the items shown per platform, adding picked
 * items, editing and deleting an item, the filter and its saved preferences, locking, starting a
 * listing or a completed trade, and returning a tapped item when the garage serves as a picker.
 * Each test assigns a fresh backend to the backend field before start() signs the user in, seeds
 * items with Garages.seed, and opens the garage with Garages.openMyGarage; its count argument
 * matches the number of PS4 items seeded. serverGarage reads back the PS4 garage as the server
 * holds it, so tests check both the screen and the stored state.
 */
package com.dalrotia.rltradingpost.garage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.dalrotia.rltradingpost.Host;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.activities.AddGarageItemActivity;
import com.dalrotia.rltradingpost.activities.AddNewTradeActivity;
import com.dalrotia.rltradingpost.activities.CompletedTradeActivity;
import com.dalrotia.rltradingpost.activities.ConfirmGarageItemsActivity;
import com.dalrotia.rltradingpost.activities.MainActivity;
import com.dalrotia.rltradingpost.activities.MyGarageWrapperActivity;
import com.dalrotia.rltradingpost.classes.LoggedInUser;
import com.dalrotia.rltradingpost.customui.CustomNumberPicker;
import com.dalrotia.rltradingpost.customui.GarageFilter;
import com.dalrotia.rltradingpost.customui.GarageTradeItemsListLayout;
import com.dalrotia.rltradingpost.customui.SingleGarageItemLayout;
import com.dalrotia.rltradingpost.fragments.GarageFragment;
import com.dalrotia.rltradingpost.models.RocketLeagueItem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import backend.GarageRoutes;
import backend.StandInBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GarageTest {

    /**
     * Set at the start of each test; start() and serverGarage read it, so they must not run before
     * it is assigned.
     */
    private StandInBackend backend;

    private MainActivity start() {
        return Host.startSignedIn(backend, "alice");
    }

    /**
     * Reads only the PS4 garage of the "alice" account, the platform every test seeds and opens.
     */
    private List<JSONObject> serverGarage() {
        return GarageRoutes.garage(backend.accountsByUsername.get("alice"), "PS4");
    }

    @Test
    public void myGarageShowsTheItemsOfThePlatformByCategory() throws Exception {
        backend = Host.backend();
        Garages.seed("alice", "PS4", "Vantor", "Black", "None", 2);
        Garages.seed("alice", "PS4", "Orbit Spokes", "None", "Striker", 1);
        // The XBOX item is there to show that the garage lists only the current platform's items;
        // the 2 passed below counts the PS4 items alone.
        Garages.seed("alice", "XBOX", "Kestrel GT", "None", "None", 1);
        MainActivity main = start();

        GarageFragment garage = Garages.openMyGarage(main, 2);

        // The platform label shows the account's name on that platform.
        assertEquals("alice-psn", ((TextView) garage.getView().findViewById(R.id.tv_platformName)).getText().toString());
        // Category headings "Body" and "Wheels" show, along with the Vantor's quantity of 2 and
        // the Striker certification in capitals.
        assertTrue(Host.texts(main).containsAll(List.of("Body", "2", "Wheels", "STRIKER")));
    }

    @Test
    public void pickedItemsAreConfirmedAndAddedToTheGarage() throws Exception {
        backend = Host.backend();
        Garages.seed("alice", "PS4", "Vantor", "Black", "None", 1);
        MainActivity main = start();
        GarageFragment garage = Garages.openMyGarage(main, 1);

        garage.getView().findViewById(R.id.btn_addItems).performClick();
        Intent addIntent = Host.nextStarted();
        AddGarageItemActivity add = (AddGarageItemActivity) Host.open(addIntent);
        ((SearchView) add.findViewById(R.id.sv_search)).setQuery("Vantor", false);
        // A row's label joins colour and name, as in "Black Vantor".
        Host.idleUntil("search rows", () -> !rows(add, "Black Vantor").isEmpty());
        rows(add, "Black Vantor").get(0).performClick();
        rows(add, "Black Vantor").get(0).performClick();
        add.findViewById(R.id.btn_done).performClick();

        Intent confirmIntent = Host.nextStarted();
        ArrayList<RocketLeagueItem> picked = confirmIntent.getParcelableArrayListExtra("EXTRA_NEW_GARAGE_ITEMS");
        assertEquals(1, picked.size());
        assertEquals(2, picked.get(0).getQuantity());
        ConfirmGarageItemsActivity confirm = (ConfirmGarageItemsActivity) Host.open(confirmIntent);
        confirm.findViewById(R.id.btn_addItems).performClick();
        Host.idleUntil("the confirm screen to close", confirm::isFinishing);
        // Results are passed back from the innermost screen outward (confirm to add, then add to
        // main), each with the intent that started it.
        shadowOf(add).receiveResult(confirmIntent, Activity.RESULT_OK, shadowOf(confirm).getResultIntent());
        shadowOf(main).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(add).getResultIntent());

        Host.idleUntil("the items submitted popup", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(main.getString(R.string.items_submitted), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(1, serverGarage().size());
        // Worked case: the seeded quantity of 1 plus the 2 picked gives 3 in a single entry, since
        // size is still 1.
        assertEquals(3, serverGarage().get(0).getInt("quantity"));
        assertTrue(Host.texts(main).contains("3"));
    }

    @Test
    public void theItemPanelSavesEditsAndDeletes() throws Exception {
        backend = Host.backend();
        Garages.seed("alice", "PS4", "Vantor", "Black", "None", 2);
        MainActivity main = start();
        GarageFragment garage = Garages.openMyGarage(main, 1);

        Garages.cells(garage.getView()).get(0).performClick();
        SingleGarageItemLayout panel = Garages.view(main, SingleGarageItemLayout.class);
        ((EditText) panel.findViewById(R.id.et_quantity)).setText("5");
        panel.findViewById(R.id.ib_lockItem).performClick();
        // The same button serves as delete and as save; after edits its label reads Save.
        Button save = panel.findViewById(R.id.btn_delete);
        assertEquals(main.getString(R.string.save), save.getText().toString());
        save.performClick();
        // optInt gives 0 while the entry has no quantity field, so the wait keeps going until the
        // server holds 5.
        Host.idleUntil("the edit on the server", () -> serverGarage().get(0).optInt("quantity") == 5);
        assertTrue(serverGarage().get(0).getBoolean("islocked"));

        Host.idleUntil("the reloaded garage", () -> Host.texts(main).contains("5"));
        Garages.cells(garage.getView()).get(0).performClick();
        // With no pending edits, the button deletes, and the positive button of the confirmation
        // dialog carries out the delete.
        Garages.view(main, SingleGarageItemLayout.class).findViewById(R.id.btn_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idleUntil("the garage to empty", () -> serverGarage().isEmpty() && Garages.cells(garage.getView()).isEmpty());
    }

    @Test
    public void anEditThatDuplicatesAnotherEntryIsRefused() throws Exception {
        backend = Host.backend();
        Garages.seed("alice", "PS4", "Vantor", "Black", "None", 1);
        // The two entries differ only in certification, so clearing the second one's certification
        // would make it a copy of the first.
        Garages.seed("alice", "PS4", "Vantor", "Black", "Striker", 1);
        MainActivity main = start();
        GarageFragment garage = Garages.openMyGarage(main, 2);

        Garages.cells(garage.getView()).get(1).performClick();
        SingleGarageItemLayout panel = Garages.view(main, SingleGarageItemLayout.class);
        panel.findViewById(R.id.picker_certification).performClick();
        androidx.appcompat.app.AlertDialog picker = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Value 0 of the certification picker makes the entry match the other one, as the test's
        // name says.
        Garages.views(picker.getWindow().getDecorView(), CustomNumberPicker.class).get(0).setValue(0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Button save = panel.findViewById(R.id.btn_delete);
        // The button's label changes to Save only once the picker's choice is applied, so the test
        // waits before tapping it.
        Host.idleUntil("the certification change", () -> save.getText().toString().equals(main.getString(R.string.save)));
        save.performClick();

        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.cannot_update_item), shadowOf(popup).getTitle().toString());
        // The refused edit leaves the server's second entry still Striker.
        assertEquals("Striker", serverGarage().get(1).getString("certification"));
    }

    @Test
    public void theFilterShowsPaintedItemsByNameInMoreColumns() throws Exception {
        backend = Host.backend();
        Garages.seed("alice", "PS4", "Vantor", "Black", "None", 1);
        Garages.seed("alice", "PS4", "Orbit Spokes", "None", "Striker", 1);
        MainActivity main = start();
        GarageFragment garage = Garages.openMyGarage(main, 2);

        GarageFilter filter = openFilter(garage);
        // Only the Black Vantor is painted, so one cell remains.
        filter.findViewById(R.id.cb_painted).performClick();
        filter.findViewById(R.id.btn_rightControl).performClick();
        // Decreasing the cell size raises the stored cells per row to 7; the 6 below is only
        // getInt's fallback.
        filter.findViewById(R.id.btn_decrease).performClick();
        filter.findViewById(R.id.btn_filterGarage).performClick();
        Host.idleUntil("the filtered garage", () -> Garages.cells(garage.getView()).size() == 1);

        // Sorting by name drops the category headings, so "Body" is gone.
        assertFalse(Host.texts(main).contains("Body"));
        android.content.SharedPreferences prefs = main.getSharedPreferences("PREFERENCES_USER", 0);
        assertEquals(7, prefs.getInt("PREF_CELLS_PER_ROW", 6));
        assertTrue(prefs.getBoolean("PREF_GARAGE_SORT_BY_ITEM_NAME", false));
    }

    @Test
    public void theSortAndColumnChoicesPersistIntoTheNextGarage() throws Exception {
        backend = Host.backend();
        Garages.seed("alice", "PS4", "Vantor", "Black", "None", 1);
        Garages.seed("alice", "PS4", "Orbit Spokes", "None", "None", 1);
        MainActivity main = start();
        GarageFilter filter = openFilter(Garages.openMyGarage(main, 2));
        filter.findViewById(R.id.btn_rightControl).performClick();
        filter.findViewById(R.id.btn_increase).performClick();
        filter.findViewById(R.id.btn_filterGarage).performClick();

        // The picker opens its own garage, which must take the sort and column choices from the
        // saved preferences.
        MyGarageWrapperActivity picker = (MyGarageWrapperActivity) Host.open(new Intent(main, MyGarageWrapperActivity.class));
        GarageFragment next = Garages.fragment(picker, GarageFragment.class);
        Host.idleUntil("the picker's garage", () -> Garages.cells(next.getView()).size() == 2);
        // No "Wheels" heading shows, because the name sort chosen before still applies.
        assertFalse(Host.texts(picker).contains("Wheels"));
        GarageFilter reopened = openFilter(next);
        // The visible preview containers show the column count chosen before; index 1 of the sort
        // control is the name sort.
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.ivContainer4).getVisibility());
        assertEquals(View.GONE, reopened.findViewById(R.id.ivContainer5).getVisibility());
        assertEquals(1, ((com.dalrotia.rltradingpost.customui.CustomSegmentedControl) reopened.findViewById(R.id.sc_sort)).getSelectedIndex());
    }

    @Test
    public void lockingTheGarageIsStoredOnTheServer() throws Exception {
        backend = Host.backend();
        MainActivity main = start();
        GarageFragment garage = Garages.openMyGarage(main, 0);

        garage.getView().findViewById(R.id.btn_lockGarage).performClick();

        // The lock must reach both the server's account and the local LoggedInUser.
        Host.idleUntil("the lock on the server", () -> backend.accountsByUsername.get("alice").lockedGarage);
        Host.idleUntil("the lock stored locally", LoggedInUser::getLockedGarage);
    }

    @Test
    public void garageItemsStartANewListingOrACompletedTrade() throws Exception {
        backend = Host.backend();
        Garages.seed("alice", "PS4", "Vantor", "Black", "None", 3);
        Garages.seed("alice", "PS4", "Orbit Spokes", "None", "None", 1);
        MainActivity main = start();
        GarageFragment garage = Garages.openMyGarage(main, 2);

        Garages.cells(garage.getView()).get(0).performClick();
        // Add to trade opens the trade list; the next cell tapped is added to it instead of
        // opening the item panel.
        Garages.view(main, SingleGarageItemLayout.class).findViewById(R.id.btn_addToTrade).performClick();
        Garages.cells(garage.getView()).get(1).performClick();
        Garages.view(main, GarageTradeItemsListLayout.class).findViewById(R.id.btn_done).performClick();
        Intent listing = Host.nextStarted();
        assertEquals(AddNewTradeActivity.class.getName(), listing.getComponent().getClassName());
        // Both items go to the new listing, along with the garage's platform.
        assertEquals(2, listing.getParcelableArrayListExtra("EXTRA_TRADE_CREATED_FROM_GARAGE").size());
        assertEquals("PS4", listing.getStringExtra("EXTRA_CURRENT_PLATFORM"));

        Garages.cells(garage.getView()).get(1).performClick();
        // The traded-item button starts a completed trade from the Orbit Spokes entry, the cell at
        // index 1.
        Garages.view(main, SingleGarageItemLayout.class).findViewById(R.id.btn_tradedItem).performClick();
        Garages.view(main, GarageTradeItemsListLayout.class).findViewById(R.id.btn_done).performClick();
        Intent completed = Host.nextStarted();
        assertEquals(CompletedTradeActivity.class.getName(), completed.getComponent().getClassName());
        ArrayList<RocketLeagueItem> traded = completed.getParcelableArrayListExtra("EXTRA_TRADE_COMPLETED_FROM_GARAGE");
        assertEquals("Orbit Spokes", traded.get(0).getName());
        assertEquals("PS4", completed.getStringExtra("EXTRA_CURRENT_PLATFORM"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void thePickerReturnsTheTappedGarageItem() throws Exception {
        backend = Host.backend();
        Garages.seed("alice", "PS4", "Vantor", "Black", "Striker", 1);
        MainActivity main = start();

        MyGarageWrapperActivity picker = (MyGarageWrapperActivity) Host.open(new Intent(main, MyGarageWrapperActivity.class));
        GarageFragment garage = Garages.fragment(picker, GarageFragment.class);
        Host.idleUntil("the picker's garage", () -> Garages.cells(garage.getView()).size() == 1);
        // In picker mode the add-items button is hidden, and a tap returns an item instead of
        // opening the panel.
        assertEquals(View.INVISIBLE, garage.getView().findViewById(R.id.btn_addItems).getVisibility());
        Garages.cells(garage.getView()).get(0).performClick();

        assertTrue(picker.isFinishing());
        // The item comes back as a search map whose color[0] key the search filter also uses, with
        // each value a string.
        HashMap<String, String> search = (HashMap<String, String>) shadowOf(picker).getResultIntent().getSerializableExtra("EXTRA_GARAGE_SEARCH");
        assertEquals("Vantor", search.get("name"));
        assertEquals("Black", search.get("color[0]"));
        assertEquals("Striker", search.get("certification"));
    }

    private static GarageFilter openFilter(GarageFragment garage) {
        garage.getView().findViewById(R.id.btn_filter).performClick();
        // The filter opens in a PopupWindow, so it is found as the latest popup's content view
        // rather than in the fragment's views.
        return (GarageFilter) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static List<View> rows(Activity activity, String name) {
        List<View> rows = new ArrayList<>();
        for (TextView text : Garages.views(activity.findViewById(R.id.addGarageItemRecyclerView), TextView.class)) {
            if (text.getText().toString().equals(name)) rows.add((View) text.getParent());
        }
        return rows;
    }
}
