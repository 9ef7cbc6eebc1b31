/*
 * Builds and submits a record of one completed trade: the items the user gave and the items the
 * user got. setupInitialData fills the two lists from the launching intent. The user adds, edits
 * or removes entries through a popup side menu or through the quick search and garage search
 * screens. Each choice goes through saveItem, which fills in rarity and category from the local
 * ITEMS table and then inserts the item, merges it with an equal entry or replaces an entry.
 * createSideMenu must run before saveItem, because it sets the side and index that saveItem reads.
 * On confirmation, submitCompletedTrade posts both lists to the server, and a conflict reply can
 * lead to a second, override submission.
 */
package com.dalrotia.rltradingpost.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ParseException;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.adapters.CompletedTradeViewAdapter;
import com.dalrotia.rltradingpost.classes.Constants;
import com.dalrotia.rltradingpost.classes.DatabaseHelper;
import com.dalrotia.rltradingpost.classes.LoggedInUser;
import com.dalrotia.rltradingpost.customui.PopupAlert;
import com.dalrotia.rltradingpost.customui.SelectItemSideMenu;
import com.dalrotia.rltradingpost.enums.WantHave;
import com.dalrotia.rltradingpost.interfaces.SelectItemSideMenuEventListener;
import com.dalrotia.rltradingpost.models.RocketLeagueItem;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompletedTradeActivity extends AppCompatActivity {
    private CompletedTradeViewAdapter adapter;
    private Button btn_completeTrade;
    /**
     * The code changes these lists in place and then calls the adapter's notify methods: section 0
     * for tradedItems (the HAVE side) and section 1 for receivedItems (the WANT side).
     */
    private ArrayList<RocketLeagueItem> tradedItems = new ArrayList<>(), receivedItems = new ArrayList<>();
    /**
     * createSideMenu sets this and editingItemIndex, and saveItem reads them later, also when
     * saveItem is reached through onActivityResult.
     */
    private WantHave itemWantHave;
    /**
     * This is the side menu that is open now; onActivityResult dismisses it when a search returns.
     */
    private PopupWindow popupWindow;
    private String platform;
    private boolean isReadOnly = false;
    /**
     * A value of -1 means the side menu is adding a new item; any other value is the position of
     * the entry being edited.
     */
    private int editingItemIndex = -1;
    /**
     * Taken from the launching intent and passed back unchanged in the result when submission
     * succeeds.
     */
    private String existingListingId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setupInitialData must run first, because the toolbar and recycler setup read isReadOnly
        // and both item lists.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completed_trade);
        setupInitialData();
        setupToolbar();
        setupRecyclerView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is quick search and 2 is garage search, both started from the side menu;
        // the returned item is saved with quantity 1 under the side and index that createSideMenu
        // stored.
        if (requestCode==1 && resultCode==RESULT_OK) {
            saveItem((HashMap<String,String>)data.getSerializableExtra("EXTRA_QUICK_SEARCH"), 1);
            popupWindow.dismiss();
        } else if (requestCode==2 && resultCode==RESULT_OK) {
            saveItem((HashMap<String,String>)data.getSerializableExtra("EXTRA_GARAGE_SEARCH"), 1);
            popupWindow.dismiss();
        }

    }

    @Override
    public void onBackPressed() {
        // A read-only view has nothing to lose and closes at once; otherwise the user must
        // confirm, because leaving drops the unsubmitted trade.
        if (isReadOnly) {
            finish();
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.cancel_completed_trade));
        builder.setMessage(getString(R.string.going_back_will_not_complete_trade));
        builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> finish());
        builder.setNegativeButton(getString(R.string.cancel), (dialog, which)-> {});
        final AlertDialog dialog = builder.create();
        dialog.show();
        // Button colours are set after show(), when the dialog's buttons exist.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.colorBorder));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this, R.color.colorBorder));
    }

    public void completeTrade_onClick(View v) {
        // Each side needs at least one item; the server is only contacted after the user confirms
        // in the dialog below.
        if (tradedItems.size() < 1 || receivedItems.size() < 1) {
            PopupAlert.show(this, getString(R.string.submission_failed), getString(R.string.you_must_choose_one_traded_and_one_received));
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.confirm_trade));
        builder.setMessage(getString(R.string.are_you_sure_you_want_to_submit_completed_trade));
        builder.setPositiveButton(getString(R.string.submit), (dialog, which) -> {
            // The first attempt is sent without override; a 409 reply can lead to a second call
            // with true.
            submitCompletedTrade(false);
        });
        builder.setNegativeButton(getString(R.string.cancel), (dialog, which)-> {});
        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.colorBorder));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this, R.color.colorBorder));
    }

    public void createSideMenu(WantHave wantOrHave, RocketLeagueItem selectedItem, int editingItemIndex) {
        if (isReadOnly) return;
        // The caller's index, -1 when adding, is stored before the local parameter is reused below
        // for the popup position.
        this.editingItemIndex = editingItemIndex;
        itemWantHave = wantOrHave;
        // When adding, the local copy becomes the position the new item will take; for example, 4
        // traded items give 4. This value only chooses the popup side, and the menu still receives
        // the stored -1.
        if (editingItemIndex == -1 && wantOrHave == WantHave.HAVE) {
            editingItemIndex = tradedItems.size();
        } else if (editingItemIndex == -1 && wantOrHave == WantHave.WANT) {
            editingItemIndex = receivedItems.size();
        }

        RelativeLayout layout = findViewById(R.id.activity_completed_trade);
        SelectItemSideMenu menu = new SelectItemSideMenu(this, selectedItem, wantOrHave, this.editingItemIndex);
        // Only the HAVE side offers picking an item from the garage.
        if (wantOrHave == WantHave.HAVE) menu.displayGarageButton();

        // Save and delete go straight back to this activity; the two searches open other screens
        // whose results return through onActivityResult as request codes 1 and 2.
        menu.setListener(new SelectItemSideMenuEventListener() {
            @Override
            public void saveItem(HashMap<String,String> selectedItem, int quantity) {
                CompletedTradeActivity.this.saveItem(selectedItem, quantity);
            }

            @Override
            public void deleteItem(WantHave wantOrHave, int editingItemIndex) {
                CompletedTradeActivity.this.deleteItem(wantOrHave, editingItemIndex);
            }

            @Override
            public void useQuickSearch() {
                Intent intent = new Intent(CompletedTradeActivity.this, QuickSearchActivity.class);
                intent.putExtra("EXTRA_SEARCH_ADDING_ITEM", true);
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }

            @Override
            public void useGarageSearch() {
                Intent intent = new Intent(CompletedTradeActivity.this, MyGarageWrapperActivity.class);
                startActivityForResult(intent, 2);
            }
        });

        // The popup is half the layout's width and its full height.
        int screenWidth = layout.getWidth() / 2;
        int screenHeight = layout.getHeight();
        popupWindow = new PopupWindow(menu, screenWidth, screenHeight, true);
        menu.setTouchEvents(popupWindow);

        final int[] location = new int[2];
        layout.getLocationOnScreen(location);
        int y = location[1];
        // The position modulo 6 picks the side: 0 to 2 open on the right half at x = half width,
        // and 3 to 5 open on the left. For example, index 7 gives 1 and opens on the right, while
        // index 10 gives 4 and opens on the left.
        if (editingItemIndex % 6 < 3) {
            // Display right side
            popupWindow.setAnimationStyle(R.style.AddHaveItem);
            popupWindow.showAtLocation(layout, Gravity.NO_GRAVITY, screenWidth, y);
        } else {
            // Display left side
            menu.setIsLeft(true);
            popupWindow.setAnimationStyle(R.style.AddWantItem);
            popupWindow.showAtLocation(layout, Gravity.NO_GRAVITY, 0, y);
        }
    }

    /**
     * Sends both item lists, the username and the platform ID to the server; manualOverride is
     * true only when the user re-sends after a 409 conflict.
     */
    private void submitCompletedTrade(boolean manualOverride) {
        String platformName = getPlatformName();
        // With no account ID for the current platform, the method returns without any request and
        // without a message.
        if (platformName == null || platformName.equals("")) return;
        // The button stays disabled while the request runs; it is re-enabled on error, and on
        // success the activity finishes.
        btn_completeTrade.setEnabled(false);

        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray tradedItemsJSON = new JSONArray();
            for (RocketLeagueItem rocketLeagueItem : tradedItems) tradedItemsJSON.put(rocketLeagueItem.toJson());

            JSONArray receivedItemsJSON = new JSONArray();
            for (RocketLeagueItem rocketLeagueItem : receivedItems) receivedItemsJSON.put(rocketLeagueItem.toJson());

            jsonObject.put("manualOverride", manualOverride);
            jsonObject.put("rltpusername", LoggedInUser.getUsername(this));
            jsonObject.put("platformname", platformName);
            jsonObject.put("platform", platform);
            jsonObject.put("tradedItems", tradedItemsJSON);
            jsonObject.put("receivedItems", receivedItemsJSON);
        } catch (JSONException e) {
            e.printStackTrace();
            btn_completeTrade.setEnabled(true);
        }

        AndroidNetworking.post(Constants.IP_ADDRESS + "/myCompletedTrades")
                .addHeaders(LoggedInUser.getAPIHeaders(this))
                .addJSONObjectBody(jsonObject)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // On success, a local broadcast tells listeners in the app that a trade
                        // was completed, and the listing ID is returned to the caller with
                        // RESULT_OK.
                        Intent myIntent = new Intent("EVENT_TRADE_COMPLETED");
                        LocalBroadcastManager.getInstance(CompletedTradeActivity.this).sendBroadcast(myIntent);

                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("EXTRA_TRADE_LISTING_ID", existingListingId);
                        setResult(RESULT_OK, returnIntent);
                        finish();
                    }

                    @Override
                    public void onError(ANError error) {
                        error.printStackTrace();
                        // For 401 and 409, the error body has its quote marks stripped and escaped
                        // "\n" sequences turned into real line breaks. A 401 is only shown, while
                        // a 409 offers to resubmit with override. Other codes only re-enable the
                        // button.
                        if (error.getErrorCode()==401) {
                            PopupAlert.show(CompletedTradeActivity.this, getString(R.string.submission_failed), error.getErrorBody().replace("\"", "").replace("\\n", "\n"));
                        } else if (error.getErrorCode()==409) {
                            String errorMessage = error.getErrorBody().replace("\"", "").replace("\\n", "\n");
                            displayOverrideConfirmation(errorMessage);
                        }
                        btn_completeTrade.setEnabled(true);
                    }
                });
    }

    private void displayOverrideConfirmation(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.detected_garage_conflict));
        builder.setMessage(message);
        builder.setPositiveButton(getString(R.string.yes), (dialog, which) -> {
            // Confirming repeats the whole submission with manualOverride set to true.
            submitCompletedTrade(true);
        });
        builder.setNegativeButton(getString(R.string.cancel), (dialog, which)-> {});
        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.colorBorder));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this, R.color.colorBorder));
    }

    private String getPlatformName() {
        // Maps the platform code to the user's stored ID for that platform; an unknown code gives
        // null, which stops submitCompletedTrade. The platform must not be null, because a switch
        // on a null String throws NullPointerException.
        switch (platform) {
            case "XBOX":
                return LoggedInUser.getXboxLiveId(this);
            case "PS4":
                return LoggedInUser.getPsnId(this);
            case "SWITCH":
                return LoggedInUser.getNintendoId(this);
            case "PC":
                return LoggedInUser.getSteamId(this);
            default:
                return null;
        }
    }

    private void setupInitialData() {
        // Missing list extras become empty lists, and isReadOnly defaults to false.
        tradedItems = getIntent().getParcelableArrayListExtra("EXTRA_TRADE_COMPLETED_FROM_GARAGE");
        receivedItems  = getIntent().getParcelableArrayListExtra("EXTRA_RECEIVED_ITEMS");
        if (tradedItems==null) tradedItems = new ArrayList<>();
        if (receivedItems==null) receivedItems = new ArrayList<>();
        // Entries named "Offers" or "Garage" are dropped; saveItem rejects the same two names.
        filterOffers(tradedItems);
        filterOffers(receivedItems);

        platform = getIntent().getStringExtra("EXTRA_CURRENT_PLATFORM");
        isReadOnly = getIntent().getBooleanExtra("EXTRA_IS_COMPLETED_READ_ONLY", false);
        existingListingId = getIntent().getStringExtra("EXTRA_TRADE_LISTING_ID");
    }

    private void filterOffers(ArrayList<RocketLeagueItem> arrayList) {
        ArrayList<Integer> indicesToRemove = new ArrayList<>();
        for (int i=0; i<arrayList.size(); i++) {
            // Adding each index at the front keeps the list in descending order, so removals go
            // from the highest index down and never shift an index still to be removed; for
            // example, matches at 1 and 3 give [3, 1].
            if (arrayList.get(i).getName().equals("Offers") || arrayList.get(i).getName().equals("Garage")) indicesToRemove.add(0, i);
        }
        // The (int) cast selects remove(int index), not remove(Object).
        for (Integer i : indicesToRemove) arrayList.remove((int)i);
    }

    private void setupToolbar() {
        btn_completeTrade = findViewById(R.id.btn_completeTrade);
        // Read-only mode retitles the screen and hides the submit button; createSideMenu also
        // ignores taps in this mode.
        if (isReadOnly) {
            TextView tv_toolbarTitle = findViewById(R.id.toolbar_title);
            tv_toolbarTitle.setText(getString(R.string.completed_trade));
            btn_completeTrade.setVisibility(View.GONE);
        }
    }

    private void setupRecyclerView() {
        RecyclerView completeTradeRecyclerView = findViewById(R.id.completedTradeRecyclerView);
        completeTradeRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        completeTradeRecyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new CompletedTradeViewAdapter(this, tradedItems, receivedItems, isReadOnly);
        completeTradeRecyclerView.setAdapter(adapter);
    }

    private void saveItem(HashMap<String, String> selectedItem, int quantity) {
        String itemName = selectedItem.get("name");
        // The variant comes from the "color[0]" key; a "isblueprint" key counts as true only when
        // its value is exactly "true".
        String itemVariant = selectedItem.get("color[0]");
        String itemCert = selectedItem.get("certification");
        boolean itemIsBlueprint = false;
        if (selectedItem.containsKey("isblueprint")) itemIsBlueprint = selectedItem.get("isblueprint").equals("true");
        if (itemName.equals("Offers") || itemName.equals("Garage")) return;
        // A certification of "Any" is stored as "None".
        if (itemCert.equals("Any")) itemCert = "None";
        String rarity = "";
        String category = "";

        SQLiteDatabase db = DatabaseHelper.getInstance(this).getReadableDatabase();
        // Single quotes in the name are doubled to keep the SQL literal intact, so a'b becomes
        // a''b. If no row matches, rarity and category stay "".
        String selection = "SELECT RARITY, CATEGORY FROM ITEMS WHERE NAME = '" + itemName.replace("'", "''") + "' LIMIT 1";
        Cursor cursor = db.rawQuery(selection, null);
        try {
            while(cursor.moveToNext()) {
                rarity = cursor.getString(cursor.getColumnIndex("RARITY"));
                category = cursor.getString(cursor.getColumnIndex("CATEGORY"));
            }
        } catch (ParseException e) {
            e.printStackTrace();
            cursor.close();
            return;
        }
        cursor.close();

        RocketLeagueItem item = new RocketLeagueItem(category, itemName, itemVariant, itemCert);
        item.setQuantity(quantity);
        item.setRarity(rarity);
        item.setIsBlueprint(itemIsBlueprint);

        // The index stored by createSideMenu decides between replacing an entry and adding a new
        // one.
        if (editingItemIndex != -1) {
            editItem(itemWantHave, item, editingItemIndex);
        } else {
            insertItem(itemWantHave, item);
        }
    }

    private void deleteItem(WantHave wantOrHave, int editingItemIndex) {
        if (wantOrHave == WantHave.HAVE) {
            tradedItems.remove(editingItemIndex);
            // After removal, if the new size is 5 more than a multiple of 6, a section item is
            // also reported removed at (size + 1) / 6; for example, 12 items become 11, and 11 % 6
            // = 5 gives position 2.
            if (tradedItems.size() % 6 == 5) adapter.notifySectionItemRemoved(0, (tradedItems.size() + 1) / 6);
            adapter.notifySectionDataSetChanged(0);
            adapter.notifySectionHeaderChanged(0);
        } else {
            receivedItems.remove(editingItemIndex);
            if (receivedItems.size() % 6 == 5) adapter.notifySectionItemRemoved(1, (receivedItems.size() + 1) / 6);
            adapter.notifySectionDataSetChanged(1);
            adapter.notifySectionHeaderChanged(1);
        }
    }

    private void insertItem(WantHave wantOrHave, RocketLeagueItem item) {
        if (wantOrHave == WantHave.HAVE) {
            // An item equal to an existing entry is not added twice; instead its quantity is added
            // to that entry, so an entry with quantity 2 plus a new item with quantity 1 becomes
            // 3.
            int index = contains(item, tradedItems);
            if (index==-1) {
                tradedItems.add(item);
            } else {
                int newQty = tradedItems.get(index).getQuantity() + item.getQuantity();
                tradedItems.get(index).setQuantity(newQty);
            }
            adapter.notifySectionDataSetChanged(0);
            adapter.notifySectionHeaderChanged(0);
        } else {
            int index = contains(item, receivedItems);
            if (index==-1) {
                receivedItems.add(item);
            } else {
                int newQty = receivedItems.get(index).getQuantity() + item.getQuantity();
                receivedItems.get(index).setQuantity(newQty);
            }
            adapter.notifySectionDataSetChanged(1);
            adapter.notifySectionHeaderChanged(1);
        }
    }

    private void editItem(WantHave wantOrHave, RocketLeagueItem item, int editingItemIndex) {
        if (wantOrHave==WantHave.HAVE) {
            // The edited entry is put in place first, then checked against the other entries. On a
            // match, the two merge into the lower index and the higher one is removed, so the
            // lower index stays valid. For example, editing index 4 to equal index 1 puts the
            // summed quantity at 1 and removes entry 4.
            tradedItems.set(editingItemIndex, item);
            int index = contains(item, tradedItems, editingItemIndex);
            if (index!=-1) {
                int firstIndex = Math.min(index, editingItemIndex);
                int secondIndex = Math.max(index, editingItemIndex);
                int newQty = tradedItems.get(firstIndex).getQuantity() + tradedItems.get(secondIndex).getQuantity();
                tradedItems.get(firstIndex).setQuantity(newQty);
                tradedItems.remove(secondIndex);
            }
            adapter.notifySectionDataSetChanged(0);
            adapter.notifySectionHeaderChanged(0);
        } else {
            receivedItems.set(editingItemIndex, item);
            int index = contains(item, receivedItems, editingItemIndex);
            if (index!=-1) {
                int firstIndex = Math.min(index, editingItemIndex);
                int secondIndex = Math.max(index, editingItemIndex);
                int newQty = receivedItems.get(firstIndex).getQuantity() + receivedItems.get(secondIndex).getQuantity();
                receivedItems.get(firstIndex).setQuantity(newQty);
                receivedItems.remove(secondIndex);
            }
            adapter.notifySectionDataSetChanged(1);
            adapter.notifySectionHeaderChanged(1);
        }
    }

    /**
     * Returns the first index whose entry equals the item by RocketLeagueItem.equals, or -1 if
     * there is none.
     */
    private int contains(RocketLeagueItem searchForItem, ArrayList<RocketLeagueItem> searchList) {
        for (int i=0; i<searchList.size(); i++) {
            if (searchForItem.equals(searchList.get(i))) return i;
        }
        return -1;
    }

    /**
     * Skips excludedIndex so the entry being edited never matches itself.
     */
    private int contains(RocketLeagueItem searchForItem, ArrayList<RocketLeagueItem> searchList, int excludedIndex) {
        for (int i=0; i<searchList.size(); i++) {
            if (i==excludedIndex) continue;
            if (searchForItem.equals(searchList.get(i))) return i;
        }
        return -1;
    }
}
