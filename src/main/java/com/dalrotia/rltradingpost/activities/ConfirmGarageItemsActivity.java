/*
 * Shows the items the user is about to add to a garage, each beside the quantity the current
 * garage already holds, and posts them to the server once the user confirms. The caller supplies
 * the current garage, the new items and the platform as intent extras. onCreate reads them, builds
 * the index-to-quantity map, and hands the map and the new items to the list adapter. The result
 * intent carries EXTRA_DID_ADD_ITEMS: true after a successful post, false after a confirmed
 * cancel, and both set RESULT_OK; the back button finishes without setting any result.
 */
package com.dalrotia.rltradingpost.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.adapters.ConfirmGarageItemsViewAdapter;
import com.dalrotia.rltradingpost.classes.Constants;
import com.dalrotia.rltradingpost.classes.LoggedInUser;
import com.dalrotia.rltradingpost.customui.PopupAlert;
import com.dalrotia.rltradingpost.models.RocketLeagueItem;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmGarageItemsActivity extends AppCompatActivity {

    private Button btn_addItems;

    private ArrayList<RocketLeagueItem> itemsAddedToGarage = new ArrayList<>();
    private ArrayList<RocketLeagueItem> currentGarage = new ArrayList<>();
    /**
     * Keys are positions in itemsAddedToGarage and values are the quantity of the equal item in
     * currentGarage. Positions with no equal garage item get no key. Example: new items [A, B] and
     * a garage holding B with quantity 3 give {1: 3}.
     */
    private HashMap<Integer, Integer> indexToItemQuantityOffset = new HashMap<>();

    private String platform;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_garage_items);

        // The caller must supply both lists, because setupItemsInGarage calls size() on each of
        // them.
        currentGarage = getIntent().getParcelableArrayListExtra("EXTRA_CURRENT_GARAGE");
        itemsAddedToGarage = getIntent().getParcelableArrayListExtra("EXTRA_NEW_GARAGE_ITEMS");
        platform = getIntent().getStringExtra("EXTRA_CURRENT_PLATFORM");

        btn_addItems = findViewById(R.id.btn_addItems);

        // The map has to be filled before setupRecyclerView, because the adapter is built with it.
        setupItemsInGarage();
        setupRecyclerView();
    }

    public void backButton_onClick(View view) {
        finish();
    }

    public void cancelButton_onClick(View view) {
        // OK returns to the caller with EXTRA_DID_ADD_ITEMS false. Cancel has an empty handler, so
        // the dialog closes and this screen stays open.
        final AlertDialog.Builder builder = new AlertDialog.Builder(ConfirmGarageItemsActivity.this);
        builder.setTitle(getString(R.string.back_to_garage));
        builder.setMessage(getString(R.string.going_back_to_garage_will_not_insert));
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("EXTRA_DID_ADD_ITEMS", false);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        });

        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                //Pass - return to this activity instead of going back to previous activity
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // getButton only returns the dialog's buttons once the dialog has been created, so the
        // colours are set after show().
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.colorBorder));
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this, R.color.colorBorder));
    }

    public void addItemsButton_onClick(View view) {
        insertGarageItems();
    }

    private void setupItemsInGarage() {
        for (int i = 0; i < itemsAddedToGarage.size(); i++) {
            for (int j = 0; j < currentGarage.size(); j++) {
                // Equality comes from RocketLeagueItem.equals. If several garage entries are equal
                // to one new item, put overwrites, so the last match's quantity is kept.
                if (itemsAddedToGarage.get(i).equals(currentGarage.get(j))) {
                    indexToItemQuantityOffset.put(i, currentGarage.get(j).getQuantity());
                }
            }
        }
    }

    private void setupRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.newItemsRecyclerView);

        // use a linear layout manager
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        ConfirmGarageItemsViewAdapter adapter = new ConfirmGarageItemsViewAdapter(itemsAddedToGarage, indexToItemQuantityOffset);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void insertGarageItems() {
        // The button stays disabled while the request is in flight, so repeated taps do not post
        // twice. onError enables it again, and on success the screen finishes.
        btn_addItems.setEnabled(false);

        JSONObject params = new JSONObject();
        try {
            JSONArray itemsAddedToGarageJsonArray = new JSONArray();
            for (RocketLeagueItem rli : itemsAddedToGarage) {
                itemsAddedToGarageJsonArray.put(rli.toJson());
            }
            // The request body holds the username, the platform and garageItems, which is an array
            // of each new item's toJson().
            params.put("rltpusername", LoggedInUser.getUsername(ConfirmGarageItemsActivity.this));
            params.put("platform", platform);
            params.put("garageItems", itemsAddedToGarageJsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
            btn_addItems.setEnabled(true);
        }

        AndroidNetworking.post(Constants.IP_ADDRESS + "/myGarage")
                .addHeaders(LoggedInUser.getAPIHeaders(ConfirmGarageItemsActivity.this))
                .addJSONObjectBody(params)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("EXTRA_DID_ADD_ITEMS", true);
                        setResult(Activity.RESULT_OK, returnIntent);
                        finish();
                    }
                    @Override
                    public void onError(ANError error) {
                        error.printStackTrace();
                        btn_addItems.setEnabled(true);
                        // The error body can be null, for example when no reply arrives, and then
                        // the popup shows an empty message. Quotes are stripped, and each literal
                        // backslash-n becomes a line break. A quoted body with Bad, backslash-n
                        // and item shows Bad and item on two lines.
                        String errorBody = error.getErrorBody() != null ? error.getErrorBody() : "";
                        PopupAlert.show(ConfirmGarageItemsActivity.this, getString(R.string.insert_failed), errorBody.replace("\"", "").replace("\\n", "\n"));
                    }
                });
    }
}
