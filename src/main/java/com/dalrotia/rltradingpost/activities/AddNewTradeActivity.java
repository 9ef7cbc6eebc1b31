/*
 * Lets the user build a trade listing of up to nine offered (HAVE) and nine requested (WANT)
 * items, with a platform and a short note, then sends it to the server as a new listing (POST) or
 * an update (PUT), or removes an existing one. Items are chosen through a half-screen side menu
 * popup. Its result, or a result returned by the quick search or garage screens, goes through
 * saveItem into insertTradeItem or editTradeItem. Each side keeps an item list, a count and a row
 * of nine slot layouts in step: slot i shows an ItemView whose view id is i, and that id is the
 * list index its click handler reads. createSideMenu records which side and which index the next
 * saved item belongs to, so it must run before saveItem. The screen opens empty, filled from a
 * listing passed as JSON for editing, or prefilled with HAVE items from the garage.
 */
package com.dalrotia.rltradingpost.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ParseException;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.classes.Constants;
import com.dalrotia.rltradingpost.classes.DatabaseHelper;
import com.dalrotia.rltradingpost.classes.LoggedInUser;
import com.dalrotia.rltradingpost.classes.RLTextTranslator;
import com.dalrotia.rltradingpost.customui.CustomPicker;
import com.dalrotia.rltradingpost.customui.ItemView;
import com.dalrotia.rltradingpost.customui.PopupAlert;
import com.dalrotia.rltradingpost.customui.SelectItemSideMenu;
import com.dalrotia.rltradingpost.enums.WantHave;
import com.dalrotia.rltradingpost.interfaces.SelectItemSideMenuEventListener;
import com.dalrotia.rltradingpost.models.RocketLeagueItem;
import com.dalrotia.rltradingpost.models.TradeListing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddNewTradeActivity extends AppCompatActivity {

    private ImageButton btn_wantItem;
    private ImageButton btn_haveItem;
    private Button btn_addTrade;
    private EditText et_notes;
    private TextView tv_charactersRemaining;
    private FrameLayout progressBar;
    private CustomPicker platformPicker;
    /**
     * Nine slot layouts per side, where array position i holds the item at list index i; after an
     * insert that leaves two to eight items, the slot at the current count receives the empty-slot
     * image and the add button.
     */
    private RelativeLayout haveItemContainerLayouts[];
    private RelativeLayout wantItemContainerLayouts[];
    private PopupWindow popupWindow; // Container for side menu
    private WantHave itemWantHave; // Determines whether selecting HAVE or WANT items
    /**
     * Set only when the intent carries a listing to edit; submitTrade uses it to choose PUT over
     * POST, and it is sent as the listing id for both update and delete.
     */
    private String _id; // If editing a trade listing this will be non-null

    /**
     * Kept equal to haveRlItems.size() and wantRlItems.size(), because insertTradeItem and
     * deleteTradeItem change list and count together; slot indexing and the JSON loops in
     * createNewTrade and updateExistingTrade both read these counts.
     */
    private int haveItemCount = 0;
    private int wantItemCount = 0;
    /**
     * Written by every createSideMenu call: -1 when a side button opens the menu for a new item,
     * else the tapped item's index. saveItem reads it, including for search results that arrive
     * later through onActivityResult.
     */
    private int editingItemIndex = -1; // When this isn't -1, selected item is one that is already in list

    private ArrayList<RocketLeagueItem> haveRlItems = new ArrayList<>();
    private ArrayList<RocketLeagueItem> wantRlItems = new ArrayList<>();

    /**
     * Item counts of the listing as it was loaded for editing; onBackPressed compares the current
     * list sizes against them to decide whether to ask before leaving.
     */
    private int editingHaveItemCount = 0;
    private int editingWantItemCount = 0;

    // Lifecycle
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_trade);

        tv_charactersRemaining = findViewById(R.id.tv_charactersRemaining);
        progressBar = findViewById(R.id.progressBarHolder);

        setupToolbar();
        setupPlatformPicker();
        setupItemContainers();
        setupNotesEditText();
        setupButtons();

        // Both initializers run after the setup methods because they fill the slots, picker, notes
        // and button found there; a garage prefill is appended after any items loaded for editing.
        initializeEditingTradeListing();
        initializeTradeListingFromGarage();
    }

    /**
     * Request codes match those passed to startActivityForResult in this class. Both search
     * results are saved with a fixed quantity of 1, using the side and slot index recorded by the
     * last createSideMenu call, and then the open side menu is closed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1 && resultCode == RESULT_OK) { // From QuickSearch click
            HashMap<String, String> result = (HashMap<String, String>)data.getSerializableExtra("EXTRA_QUICK_SEARCH");
            saveItem(result, 1);

            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) { // From CompletedTradeActivity
            // Once the completed-trade screen returns OK, the listing is removed from the server
            // exactly as with a plain delete.
            deleteTradeListing();
        } else if (requestCode == 3 && resultCode == RESULT_OK) { // From MyGarageWrapperActivity
            HashMap<String, String> result = (HashMap<String, String>)data.getSerializableExtra("EXTRA_GARAGE_SEARCH");
            saveItem(result, 1);

            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar up arrow is routed through onBackPressed so the unsaved-changes prompt
        // applies to it as well.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Leaves without asking when both lists are empty, or when editing and both list sizes
        // equal the loaded counts; only sizes are compared, so swapping one item for another skips
        // the prompt. Example: a listing loaded with 2 HAVE and 1 WANT item, after one WANT item
        // is added, has sizes 2 and 2 against 2 and 1, so the dialog appears.
        if ((haveRlItems.isEmpty() && wantRlItems.isEmpty()) || (_id != null && haveRlItems.size() == editingHaveItemCount && wantRlItems.size() == editingWantItemCount)) {
            super.onBackPressed();
        } else {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle(getString(R.string.cancel_trade));

            if (_id == null) {
                alertDialogBuilder.setMessage(getString(R.string.are_you_sure_you_want_to_cancel_new_trade));
            } else {
                alertDialogBuilder.setMessage(getString(R.string.are_you_sure_you_want_to_cancel_edit_trade));
            }

            // OK calls the superclass onBackPressed directly, so this override's check isn't run
            // again; Cancel only closes the dialog.
            alertDialogBuilder.setPositiveButton(getString(R.string.ok), (dialog, id) -> super.onBackPressed());
            alertDialogBuilder.setNegativeButton(getString(R.string.cancel), (dialog, id) -> {});

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();

            // The buttons are recoloured after show(), since AlertDialog creates its buttons when
            // it is shown.
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.colorBorder));
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this, R.color.colorBorder));
        }
    }

    // Activity events
    public void addTrade_onClick(View view) {
        submitTrade();
    }

    public void removeTrade_onClick(View view) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(getString(R.string.remove_trade));
        alertDialogBuilder.setMessage(getString(R.string.choose_delete_or_completed_trade));

        // Completing needs a concrete platform: null, empty or "Any" shows an alert instead.
        // Otherwise the HAVE items go to CompletedTradeActivity as the garage list and the WANT
        // items as the received list, and its OK result under request code 2 leads to
        // deleteTradeListing in onActivityResult.
        alertDialogBuilder.setPositiveButton(getString(R.string.complete), (dialog, id) -> {
            String currentPlatform = platformPicker.getValue();

            if (currentPlatform == null || currentPlatform.equals("Any") || currentPlatform.equals("")) {
                PopupAlert.show(this, getString(R.string.platform_required), getString(R.string.please_select_completed_trade_platform));
            } else {
                Intent intent = new Intent(this, CompletedTradeActivity.class);
                intent.putParcelableArrayListExtra("EXTRA_TRADE_COMPLETED_FROM_GARAGE", haveRlItems);
                intent.putParcelableArrayListExtra("EXTRA_RECEIVED_ITEMS", wantRlItems);
                intent.putExtra("EXTRA_CURRENT_PLATFORM", currentPlatform);
                startActivityForResult(intent, 2);
            }
        });

        // Delete removes the listing from the server straight away, with no second screen.
        alertDialogBuilder.setNegativeButton(getString(R.string.delete), (dialog, id) -> deleteTradeListing());
        alertDialogBuilder.setNeutralButton(getString(R.string.cancel), (dialog, id) -> {});

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.colorBorder));
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this, R.color.colorDeleteRed));
        alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(ContextCompat.getColor(this, R.color.colorBorder));
    }

    public void viewRules_onClick(View view) {
        // Opens the rules page inside the app's web view screen, titled with a translated string.
        Intent webViewIntent = new Intent(this, WebViewActivity.class);
        webViewIntent.putExtra(WebViewActivity.EXTRA_URL, "https://itemexchange.example/rules");
        webViewIntent.putExtra(WebViewActivity.EXTRA_TITLE, getString(R.string.rl_trading_post_rules_title));
        startActivity(webViewIntent);
    }

    // Setup View Attributes
    private void setupToolbar() {
        // The built-in title is hidden; when editing, initializeEditingTradeListing writes to the
        // toolbar_title view instead. The up arrow shown here is handled in onOptionsItemSelected.
        Toolbar myToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void setupPlatformPicker() {
        // Maps each translated display label to a platform code. A platform is offered only when
        // the user has a non-empty account id for it, so getPlatformName finds an id for every
        // offered code. Example: a user with only a Steam id sees a single PC option.
        Map<String, String> pickerOptions = new HashMap<String, String>();

        if (! LoggedInUser.getPsnId(this).equals("")) {
            pickerOptions.put(RLTextTranslator.getInstance(this).getTranslatedPlatform("PS4"), "PS4");
        }

        if (! LoggedInUser.getXboxLiveId(this).equals("")) {
            pickerOptions.put(RLTextTranslator.getInstance(this).getTranslatedPlatform("XBOX"), "XBOX");
        }

        if (! LoggedInUser.getSteamId(this).equals("")) {
            pickerOptions.put(RLTextTranslator.getInstance(this).getTranslatedPlatform("PC"), "PC");
        }

        if (! LoggedInUser.getNintendoId(this).equals("")) {
            pickerOptions.put(RLTextTranslator.getInstance(this).getTranslatedPlatform("SWITCH"), "SWITCH");
        }

        platformPicker = findViewById(R.id.platform_picker);
        platformPicker.setPickerOptions(pickerOptions);
        // Preselects the preferred platform by its code, shown under its translated label; the
        // edit and garage paths may override this choice afterwards.
        platformPicker.setCurrentlySelectedValue(RLTextTranslator.getInstance(this).getTranslatedPlatform(LoggedInUser.getPreferredPlatform(this)), LoggedInUser.getPreferredPlatform(this));
    }

    private void setupItemContainers() {
        // Array position, not layout id, is what the rest of the class uses as the item index;
        // nine is the hard limit per side, since insertTradeItem indexes these arrays by the
        // current count.
        haveItemContainerLayouts = new RelativeLayout[9];
        haveItemContainerLayouts[0] = findViewById(R.id.relativeLayout1);
        haveItemContainerLayouts[1] = findViewById(R.id.relativeLayout2);
        haveItemContainerLayouts[2] = findViewById(R.id.relativeLayout3);
        haveItemContainerLayouts[3] = findViewById(R.id.relativeLayout4);
        haveItemContainerLayouts[4] = findViewById(R.id.relativeLayout5);
        haveItemContainerLayouts[5] = findViewById(R.id.relativeLayout6);
        haveItemContainerLayouts[6] = findViewById(R.id.relativeLayout7);
        haveItemContainerLayouts[7] = findViewById(R.id.relativeLayout8);
        haveItemContainerLayouts[8] = findViewById(R.id.relativeLayout9);

        wantItemContainerLayouts = new RelativeLayout[9];
        wantItemContainerLayouts[0] = findViewById(R.id.relativeLayout10);
        wantItemContainerLayouts[1] = findViewById(R.id.relativeLayout11);
        wantItemContainerLayouts[2] = findViewById(R.id.relativeLayout12);
        wantItemContainerLayouts[3] = findViewById(R.id.relativeLayout13);
        wantItemContainerLayouts[4] = findViewById(R.id.relativeLayout14);
        wantItemContainerLayouts[5] = findViewById(R.id.relativeLayout15);
        wantItemContainerLayouts[6] = findViewById(R.id.relativeLayout16);
        wantItemContainerLayouts[7] = findViewById(R.id.relativeLayout17);
        wantItemContainerLayouts[8] = findViewById(R.id.relativeLayout18);
    }

    private void setupNotesEditText() {
        et_notes = findViewById(R.id.et_notes);
        et_notes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable s) {
                // A newline, as typed by the Enter key, is stripped and the keyboard hidden, which
                // keeps the notes on one line. setText fires this watcher again with the cleaned
                // text, and that second pass updates the counter, so this pass returns early.
                if (s.toString().contains("\n")) {
                    et_notes.setText(s.toString().replace("\n", ""));
                    InputMethodManager imm = (InputMethodManager) et_notes.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_notes.getWindowToken(), 0);
                    return;
                }

                // Shows 128 minus the current length; for example, 20 characters show "108". The
                // watcher only displays this figure and doesn't itself limit input.
                String numberOfCharactersRemaining = "" + (128 - s.toString().length());
                tv_charactersRemaining.setText(numberOfCharactersRemaining);
            }
        });
    }

    private void setupButtons() {
        btn_haveItem = findViewById(R.id.button_have_item);
        // Each side button opens the menu for a new item (null item, index -1); these same button
        // objects are later moved between slots by insertTradeItem and deleteTradeItem.
        btn_haveItem.setOnClickListener(view -> createSideMenu(WantHave.HAVE, null, -1));

        btn_wantItem = findViewById(R.id.button_want_item);
        btn_wantItem.setOnClickListener(view -> createSideMenu(WantHave.WANT, null, -1));

        btn_addTrade = findViewById(R.id.button_add_trade);
    }

    // Create Trade Listing
    private void deleteTradeListing() {
        // Both buttons are disabled and the progress overlay shown while the request runs, so no
        // second submit or delete can start; the error callback restores them.
        btn_addTrade.setEnabled(false);
        ((Button)findViewById(R.id.btn_removeTrade)).setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);

        // The DELETE request carries the listing id and the username as query parameters,
        // alongside the user's API headers.
        AndroidNetworking.delete(Constants.IP_ADDRESS + "/tradeListings")
                .addHeaders(LoggedInUser.getAPIHeaders(this))
                .addQueryParameter("_id", _id)
                .addQueryParameter("rltpusername", LoggedInUser.getUsername(this))
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Success returns RESULT_OK with no data and closes the screen; the
                        // response body isn't read.
                        setResult(RESULT_OK, null);
                        finish();
                    }
                    @Override
                    public void onError(ANError error) {
                        // A failed delete is only printed and the controls re-enabled; no alert is
                        // shown, unlike failed submits.
                        System.out.println(error.toString());
                        progressBar.setVisibility(View.GONE);
                        btn_addTrade.setEnabled(true);
                        ((Button)findViewById(R.id.btn_removeTrade)).setEnabled(true);
                    }
                });
    }

    private void initializeEditingTradeListing() {
        // The listing arrives as a JSON string that Gson parses into TradeListing; without it the
        // screen is a new trade and the remove button is hidden.
        String jsonTradeListing = getIntent().getStringExtra("EXTRA_EDIT_TRADE");

        if (jsonTradeListing == null) {
            ((Button)findViewById(R.id.btn_removeTrade)).setVisibility(View.GONE);
        } else {
            ((TextView)findViewById(R.id.toolbar_title)).setText(getString(R.string.edit_trade));

            TradeListing tradeListing = new Gson().fromJson(jsonTradeListing, TradeListing.class);
            _id = tradeListing.getId();

            // These must be the sizes as loaded, before any user change, since onBackPressed
            // treats equal sizes as nothing changed.
            editingHaveItemCount = tradeListing.getHaveItems().size();
            editingWantItemCount = tradeListing.getWantItems().size();

            // Items are inserted in listing order, so slot i, view id i and list index i line up
            // on each side.
            for (RocketLeagueItem item : tradeListing.getHaveItems()) {
                insertTradeItem(WantHave.HAVE, item);
            }

            for (RocketLeagueItem item : tradeListing.getWantItems()) {
                insertTradeItem(WantHave.WANT, item);
            }

            et_notes.setText(tradeListing.getNotes());
            // Passes the stored platform as both label and value, without the translation applied
            // in setupPlatformPicker.
            platformPicker.setCurrentlySelectedValue(tradeListing.getPlatform(), tradeListing.getPlatform());

            // The counter starts from the loaded notes; for example, a 28-character note shows
            // "100".
            String numberOfCharactersRemaining = "" + (128 - tradeListing.getNotes().length());
            tv_charactersRemaining.setText(numberOfCharactersRemaining);
            btn_addTrade.setText(getString(R.string.update_trade));

            // The rules link is hidden when editing an existing listing.
            findViewById(R.id.btn_viewRules).setVisibility(View.GONE);
        }
    }

    private void initializeTradeListingFromGarage() {
        // A garage prefill needs both extras; its items are appended to the HAVE side, and the
        // platform string serves as both picker label and value.
        ArrayList<RocketLeagueItem> items = getIntent().getParcelableArrayListExtra("EXTRA_TRADE_CREATED_FROM_GARAGE");
        String currentPlatform = getIntent().getStringExtra("EXTRA_CURRENT_PLATFORM");

        if (items != null && currentPlatform != null) {
            platformPicker.setCurrentlySelectedValue(currentPlatform, currentPlatform);

            for (RocketLeagueItem item : items) {
                insertTradeItem(WantHave.HAVE, item);
            }
        }
    }

    private void submitTrade() {
        // Checks run in order: at least one item on each side, then a platform account id. Nothing
        // is disabled until both pass, so a failed check leaves the screen usable.
        if (haveItemCount < 1 || wantItemCount < 1) {
            PopupAlert.show(this, getString(R.string.submission_failed), getString(R.string.must_choose_have_and_want));
            return;
        }

        // getPlatformName returns null for any picker value other than the four codes, and an
        // empty string when the stored id is empty; for example, a picker value of "Any" gives
        // null and shows this alert.
        String platformName = getPlatformName();

        if (platformName == null || platformName.equals("")) {
            PopupAlert.show(this, getString(R.string.cannot_submit_trade), getString(R.string.please_select_platform));
            return;
        }

        btn_addTrade.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);

        // The listing id decides between creating with POST and updating with PUT; both send the
        // same body apart from the _id field.
        if (_id == null) {
            createNewTrade();
        } else {
            updateExistingTrade();
        }
    }

    private void createNewTrade() {
        String platformName = getPlatformName();
        // The body holds the username, the platform account id as platformname, the platform code,
        // the HAVE and WANT items as arrays of their toJson output in slot order, and the notes.
        // The loops read the first count entries of each list, which is every entry while counts
        // track sizes.
        JSONObject jsonBody = new JSONObject();

        try {
            jsonBody.put("rltpusername", LoggedInUser.getUsername(this));
            jsonBody.put("platformname", platformName);
            jsonBody.put("platform", platformPicker.getValue());

            JSONArray jsonHaveItems = new JSONArray();
            for (int i = 0; i < haveItemCount; i++) {
                jsonHaveItems.put(haveRlItems.get(i).toJson());
            }

            JSONArray jsonWantItems = new JSONArray();
            for (int i = 0; i < wantItemCount; i++) {
                jsonWantItems.put(wantRlItems.get(i).toJson());
            }

            jsonBody.put("have", jsonHaveItems);
            jsonBody.put("want", jsonWantItems);
            jsonBody.put("notes", et_notes.getText().toString());

        } catch (JSONException e) {
            e.printStackTrace();
            btn_addTrade.setEnabled(true);
        }

        AndroidNetworking.post(Constants.IP_ADDRESS + "/tradeListings")
                .addHeaders(LoggedInUser.getAPIHeaders(this))
                .addJSONObjectBody(jsonBody)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressBar.setVisibility(View.GONE);
                        // RESULT_OK tells the caller that a listing was added.
                        setResult(RESULT_OK, null);
                        finish();
                    }
                    @Override
                    public void onError(ANError error) {
                        progressBar.setVisibility(View.GONE);
                        btn_addTrade.setEnabled(true);

                        // The message is the server's error body when present, otherwise the error
                        // detail; double quotes are removed and each literal backslash-n becomes a
                        // real line break. Example: a body of "Limit reached\nTry later" in quotes
                        // is shown without quotes on two lines.
                        PopupAlert.show(
                                AddNewTradeActivity.this,
                                getString(R.string.submission_failed),
                                (error.getErrorBody() != null ? error.getErrorBody() : String.valueOf(error.getErrorDetail())).replace("\"", "").replace("\\n", "\n")
                        );
                    }
                });
    }

    /**
     * Builds the same body as createNewTrade plus the listing id and sends it with PUT; a failure
     * is reported under the update_failed title.
     */
    private void updateExistingTrade() {
        String platformName = getPlatformName();
        JSONObject jsonBody = new JSONObject();

        try {
            jsonBody.put("rltpusername", LoggedInUser.getUsername(this));
            jsonBody.put("platformname", platformName);
            jsonBody.put("platform", platformPicker.getValue());

            JSONArray jsonHaveItems = new JSONArray();
            for (int i = 0; i < haveItemCount; i++) {
                jsonHaveItems.put(haveRlItems.get(i).toJson());
            }

            JSONArray jsonWantItems = new JSONArray();
            for (int i = 0; i < wantItemCount; i++) {
                jsonWantItems.put(wantRlItems.get(i).toJson());
            }

            jsonBody.put("have", jsonHaveItems);
            jsonBody.put("want", jsonWantItems);
            jsonBody.put("notes", et_notes.getText().toString());
            jsonBody.put("_id", _id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AndroidNetworking.put(Constants.IP_ADDRESS + "/tradeListings")
                .addHeaders(LoggedInUser.getAPIHeaders(this))
                .addJSONObjectBody(jsonBody)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressBar.setVisibility(View.GONE);
                        setResult(RESULT_OK, null);
                        finish();
                    }
                    @Override
                    public void onError(ANError error) {
                        progressBar.setVisibility(View.GONE);
                        btn_addTrade.setEnabled(true);

                        PopupAlert.show(
                                AddNewTradeActivity.this,
                                getString(R.string.update_failed),
                                (error.getErrorBody() != null ? error.getErrorBody() : String.valueOf(error.getErrorDetail())).replace("\"", "").replace("\\n", "\n")
                        );
                    }
                });
    }

    /**
     * Maps the picker's platform code to the user's account id on that platform, which is sent as
     * platformname.
     */
    private String getPlatformName() {
        String platform = platformPicker.getValue();

        switch(platform) {
            case "PS4":
                return LoggedInUser.getPsnId(this);
            case "XBOX":
                return LoggedInUser.getXboxLiveId(this);
            case "PC":
                return LoggedInUser.getSteamId(this);
            case "SWITCH":
                return LoggedInUser.getNintendoId(this);
        }

        return null;
    }

    // Select Trade Item
    private void createSideMenu(WantHave wantHave, RocketLeagueItem item, int index) {
        // These two fields are the only link between the menu and saveItem; quick search and
        // garage results launched from this menu rely on them still holding these values when
        // onActivityResult runs.
        editingItemIndex = index;
        itemWantHave = wantHave;

        RelativeLayout mainLayout = findViewById(R.id.add_trade_layout);
        // The menu gets the existing item and its index so it can show that item for editing or
        // deleting; both are null and -1 for a new item.
        SelectItemSideMenu selectItemSideMenu = new SelectItemSideMenu(this, item, itemWantHave, editingItemIndex);

        if (wantHave == WantHave.WANT) {
            selectItemSideMenu.setIsLeft(true);
        } else {
            selectItemSideMenu.displayGarageButton(); //User can only use MyGarageWrapperActivity when choosing HAVE list
        }

        // Save and delete forward to this activity's own methods; quick search uses request code 1
        // and garage search request code 3, and both results come back through onActivityResult.
        selectItemSideMenu.setListener(new SelectItemSideMenuEventListener() {
            @Override
            public void saveItem(HashMap<String, String> result, int quantity) {
                AddNewTradeActivity.this.saveItem(result, quantity);
            }

            @Override
            public void deleteItem(WantHave wantHave, int index) {
                AddNewTradeActivity.this.deleteTradeItem(wantHave, index);
            }

            @Override
            public void useQuickSearch() {
                Intent intent = new Intent(AddNewTradeActivity.this, QuickSearchActivity.class);
                intent.putExtra("EXTRA_SEARCH_ADDING_ITEM", true);
                startActivityForResult(intent, 1);
                AddNewTradeActivity.this.overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
            }

            @Override
            public void useGarageSearch() {
                Intent intent = new Intent(AddNewTradeActivity.this, MyGarageWrapperActivity.class);
                startActivityForResult(intent, 3);
            }
        });

        // The menu covers half the layout's width and its full height, placed at the layout's top
        // on screen. HAVE opens on the right half at x = menuWidth and WANT on the left at x = 0;
        // for example, a 1080-pixel-wide layout gives a 540-wide menu, with HAVE at x 540. The
        // true flag makes the popup focusable.
        int menuWidth = mainLayout.getWidth() / 2;
        int menuHeight = mainLayout.getHeight();
        popupWindow = new PopupWindow(selectItemSideMenu, menuWidth, menuHeight, true);
        selectItemSideMenu.setTouchEvents(popupWindow);

        // Show animation
        int[] location = new int[2];
        mainLayout.getLocationOnScreen(location);
        int yOffset = location[1];

        if (wantHave == WantHave.HAVE) {
            popupWindow.setAnimationStyle(R.style.AddHaveItem);
            popupWindow.showAtLocation(mainLayout, Gravity.NO_GRAVITY, menuWidth, yOffset);
        } else {
            popupWindow.setAnimationStyle(R.style.AddWantItem);
            popupWindow.showAtLocation(mainLayout, Gravity.NO_GRAVITY, 0, yOffset);
        }
    }

    private void saveItem(HashMap<String, String> result, int quantity) {
        // Reads the keys name, color[0] as the paint and certification, plus an optional
        // isblueprint entry that counts only when it is the text "true".
        String name = result.get("name");
        String paint = result.get("color[0]");
        String certification = result.get("certification");
        boolean isBlueprint;

        if (result.containsKey("isblueprint")) {
            isBlueprint = result.get("isblueprint").equals("true");
        } else {
            isBlueprint = false;
        }

        // A search certification of "Any" is stored on the item as "None".
        if (certification.equals("Any")) {
            certification = "None";
        }

        String category = "";
        String rarity = "";
        // Rarity and category come from the local ITEMS table by exact name, with each single
        // quote doubled inside the SQL literal, so O'Neil becomes 'O''Neil'. LIMIT 1 means the
        // loop reads at most one row; no match leaves both values as empty strings.
        String query = "SELECT RARITY, CATEGORY FROM ITEMS WHERE NAME = '" + name.replace("'", "''") + "' LIMIT 1";
        SQLiteDatabase db = DatabaseHelper.getInstance(this).getReadableDatabase();
        Cursor res = db.rawQuery(query, null);

        try {
            while (res.moveToNext()) {
                rarity = res.getString(res.getColumnIndex("RARITY"));
                category = res.getString(res.getColumnIndex("CATEGORY"));
            }
        } catch (ParseException e) {
            // On ParseException the cursor is closed and no item is added.
            e.printStackTrace();
            res.close();
            return;
        }

        res.close();

        RocketLeagueItem rlItem = new RocketLeagueItem(category, name, paint, certification);
        // Quantity comes from the caller; search results from onActivityResult always pass 1.
        rlItem.setQuantity(quantity);
        rlItem.setRarity(rarity);
        rlItem.setIsBlueprint(isBlueprint);

        // The side comes from itemWantHave as set by createSideMenu, not from the result map.
        if (editingItemIndex != -1) { // Editing item that is already in list
            editTradeItem(itemWantHave, rlItem, editingItemIndex);
        } else {
            insertTradeItem(itemWantHave, rlItem);
        }
    }

    // Manage Trade Items
    private void insertTradeItem(WantHave wantHave, RocketLeagueItem rlItem) {
        // Fills the slot at the current count. removeAllViews clears what that slot held, which
        // also detaches the add button when it sat there, as a View with a parent can't be added
        // to another. add(wantItemCount, ...) appends because the count equals the list size.
        // Example: a third WANT item goes into slot 2 with view id 2, the count becomes 3, and
        // slot 3 gets the placeholder and add button.
        if (wantHave == WantHave.WANT) {
            wantItemContainerLayouts[wantItemCount].removeAllViews();

            ItemView want = createItemView(rlItem, wantHave);
            want.setId(wantItemCount);
            wantItemContainerLayouts[wantItemCount].addView(want);
            wantRlItems.add(wantItemCount, rlItem);
            wantItemCount += 1;

            // The next slot gets the placeholder and button only when the new count is between 2
            // and 8; at 9 every slot holds an item and no button is placed.
            if (wantItemCount != 1 && wantItemCount < 9) {
                addUnpaintedItemContainer(wantItemContainerLayouts[wantItemCount]);
                wantItemContainerLayouts[wantItemCount].addView(btn_wantItem);
            }
        } else {
            haveItemContainerLayouts[haveItemCount].removeAllViews();

            ItemView have = createItemView(rlItem, wantHave);
            have.setId(haveItemCount);
            haveItemContainerLayouts[haveItemCount].addView(have);
            haveRlItems.add(haveItemCount, rlItem);
            haveItemCount += 1;

            if (haveItemCount != 1 && haveItemCount < 9) {
                addUnpaintedItemContainer(haveItemContainerLayouts[haveItemCount]);
                haveItemContainerLayouts[haveItemCount].addView(btn_haveItem);
            }
        }
    }

    /**
     * Replaces the view in slot index and the list entry at the same index; the count and the add
     * button stay where they are. The new view takes id index, so its click handler still finds
     * this entry.
     */
    private void editTradeItem(WantHave wantHave, RocketLeagueItem rlItem, int index) {
        if (wantHave == WantHave.WANT) {
            wantItemContainerLayouts[index].removeAllViews();

            ItemView want = createItemView(rlItem, wantHave);
            want.setId(index);
            wantItemContainerLayouts[index].addView(want);
            wantRlItems.set(index, rlItem);
        } else {
            haveItemContainerLayouts[index].removeAllViews();

            ItemView have = createItemView(rlItem, wantHave);
            have.setId(index);
            haveItemContainerLayouts[index].addView(have);
            haveRlItems.set(index, rlItem);
        }
    }

    /**
     * Removes item index from one side and moves later views one slot left so slot, view id and
     * list index still match. The branches depend on the item count before removal: 2, 9, or 3 to
     * 8; with a single item only its slot is cleared.
     */
    private void deleteTradeItem(WantHave wantHave, int index) {
        RelativeLayout container[];
        int itemCount;
        ImageButton addButton;

        if (wantHave == WantHave.WANT) {
            container = wantItemContainerLayouts;
            itemCount = wantItemCount;
            addButton = btn_wantItem;
        } else {
            container = haveItemContainerLayouts;
            itemCount = haveItemCount;
            addButton = btn_haveItem;
        }

        container[index].removeAllViews(); // Remove item clicked

        if (itemCount == 2) { // Shift container 1 to start of list and add 'addItem' button to it
            if (index == 0) {
                // When index 0 is removed, the remaining view in slot 1 moves to slot 0 and takes
                // id 0; when index 1 is removed, slot 1 was already emptied above.
                for (int i = 0; i < container[1].getChildCount(); i++) {
                    View view = container[1].getChildAt(i);

                    if (view instanceof ItemView) {
                        view.setId(0);
                    }

                    container[1].removeView(view);
                    container[0].addView(view);
                }
            }

            container[2].removeAllViews(); // Only 1 or 2 containers in use, so 2 is empty
            addUnpaintedItemContainer(container[1]);
            container[1].addView(addButton);
        } else if (itemCount == 9) {
            // With nine items no add button is shown. Each later slot's views move one slot left
            // and each ItemView id drops by one; for example, deleting index 3 moves slots 4 to 8
            // into 3 to 7 with ids 3 to 7, leaving slot 8 for the placeholder and button.
            for (int i = index; i < itemCount - 1; i++) {
                for (int j = 0; j < container[i + 1].getChildCount(); j++) { // Get ItemViews from container x+1
                    View view = container[i + 1].getChildAt(j);

                    if (view instanceof ItemView) {
                        view.setId(view.getId() - 1);
                    }

                    container[i + 1].removeView(view);
                    container[i].addView(view); // Set ItemViews in container x
                }
            }

            container[8].removeAllViews();
            addUnpaintedItemContainer(container[8]);
            container[8].addView(addButton);
        } else if (itemCount > 2) { // > 2 container counts have future container in use, so add addItem button to it
            // The loop runs one step further than the nine-item case, up to i = itemCount - 1, so
            // the placeholder in slot itemCount shifts left too. Example: five items, deleting
            // index 1, moves slots 2, 3, 4 into 1, 2, 3 with ids 1, 2, 3, and the add button is
            // then put in slot 4, the slot right after the last remaining item.
            for (int i = index; i < itemCount; i++) {
                for (int j = 0; j < container[i + 1].getChildCount(); j++) { // Get ItemViews from container x+1
                    View view = container[i + 1].getChildAt(j);

                    if (view instanceof ItemView) {
                        view.setId(view.getId() - 1);
                    }

                    container[i + 1].removeView(view);
                    container[i].addView(view); // Set ItemViews in container x
                }
            }

            container[itemCount].removeView(addButton);
            container[itemCount - 1].addView(addButton);
        }

        // The list entry and count are removed only after the views move, so the count keeps
        // matching the list size and the view ids match list indices.
        if (wantHave == WantHave.WANT) {
            wantRlItems.remove(index);
            wantItemCount -= 1;
        } else {
            haveRlItems.remove(index);
            haveItemCount -= 1;
        }
    }

    /**
     * Each ItemView records its side, and its click handler reads the view id and side at click
     * time, so ids renumbered by deleteTradeItem still lead to the right list entry; the click
     * reopens the side menu to edit that entry.
     */
    private ItemView createItemView(RocketLeagueItem item, WantHave wantHave) {
        ItemView newItemView = new ItemView(this);
        newItemView.setItemViewLayout(item);
        newItemView.wantHave = wantHave;

        newItemView.setOnClickListener(view -> {
            ItemView itemView = (ItemView) view;
            int index = itemView.getId();
            RocketLeagueItem selectedItem;

            if (itemView.wantHave == WantHave.HAVE) {
                selectedItem = haveRlItems.get(index);
            } else {
                selectedItem = wantRlItems.get(index);
            }

            createSideMenu(itemView.wantHave, selectedItem, index);
        });

        return newItemView;
    }

    /**
     * Adds the empty-slot image. Callers add it before the add button, and RelativeLayout draws
     * later children over earlier ones, so the button sits on top of the placeholder.
     */
    private void addUnpaintedItemContainer(RelativeLayout relativeLayout) {
        ImageView iv_item = new ImageView(this);
        iv_item.setImageResource(R.drawable.item_container_unpainted);
        iv_item.setScaleType(ImageView.ScaleType.FIT_CENTER);
        relativeLayout.addView(iv_item);
    }
}
