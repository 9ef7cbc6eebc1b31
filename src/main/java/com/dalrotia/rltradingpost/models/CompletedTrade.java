/*
 * Builds a completed trade from a JSON object holding two item arrays, platform, username and
 * creation time. Each item is rebuilt as a RocketLeagueItem, then filled with rarity and category
 * from the local ITEMS table, matched by name. The creation time is turned into a long, readable
 * date, and the platform maps to a drawable resource for its logo. Traded items count as the
 * "have" side and received items as the "want" side.
 */
package com.dalrotia.rltradingpost.models;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.classes.DatabaseHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompletedTrade {

    /**
     * The constructor never assigns this; it is only set through setId.
     */
    private String id;
    private String platform;
    private String rltpUsername;
    /**
     * Starts empty, so it stays empty if parsing stops before the createdtime key is read.
     */
    private String createdTime = "";
    private ArrayList<RocketLeagueItem> tradedItems = new ArrayList<>();
    private ArrayList<RocketLeagueItem> receivedItems = new ArrayList<>();


    /**
     * Any JSONException ends parsing at that point. The object keeps whatever was filled in so
     * far, and later fields such as platform stay null.
     */
    public CompletedTrade(final Context context, JSONObject tradeJsonObject) {
        try {

            //Set up tradedItems array:
            JSONArray tradedItemsJsonArray = tradeJsonObject.getJSONArray("tradedItems");

            for (int i = 0; i < tradedItemsJsonArray.length(); i++) {
                JSONObject tradedItem = tradedItemsJsonArray.getJSONObject(i);

                String name = tradedItem.getString("name");
                String color = tradedItem.getString("color");
                String certification = tradedItem.getString("certification");

                // Name, color and certification are required keys: getString throws if one is
                // missing, which aborts the whole constructor.
                RocketLeagueItem rli = new RocketLeagueItem("", name, color, certification);
                rli.setQuantity(tradedItem.getInt("quantity"));
                // The blueprint flag is optional and is only applied when the key is present.
                if (tradedItem.has("isblueprint")) {
                    rli.setIsBlueprint(tradedItem.getBoolean("isblueprint"));
                }

                //Adjust Category and Rarity of the rli
                DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
                SQLiteDatabase db = dbHelper.getReadableDatabase();

                // Single quotes in the name are doubled to fit the SQL literal, so a name like
                // Bob's becomes 'Bob''s'. LIMIT 1 means the loop below runs at most once. If no
                // row matches, rarity and category stay as the item's defaults.
                Cursor cursor = db.rawQuery("SELECT RARITY, CATEGORY FROM ITEMS WHERE " +
                        "NAME = '" + tradedItem.getString("name").replace ("'", "''") + "' " +
                        "LIMIT 1", null);

                while(cursor.moveToNext()) {
                    try {
                        rli.setRarity(cursor.getString(cursor.getColumnIndex("RARITY")));
                        rli.setCategory(cursor.getString(cursor.getColumnIndex("CATEGORY")));
                    } catch (android.net.ParseException e) {
                        e.printStackTrace();
                    }
                }

                // The item is added even when the lookup found no row.
                tradedItems.add(rli);
                // Each iteration opens its own cursor and closes it here, before the next item's
                // query.
                cursor.close();
            }


            //Set up receivedItems:
            JSONArray receivedItemsJsonArray = tradeJsonObject.getJSONArray("receivedItems");

            // Same steps as the traded-items loop, applied to the receivedItems array.
            for (int i = 0; i < receivedItemsJsonArray.length(); i++) {
                JSONObject receivedItem = receivedItemsJsonArray.getJSONObject(i);

                String name = receivedItem.getString("name");
                String color = receivedItem.getString("color");
                String certification = receivedItem.getString("certification");

                RocketLeagueItem rli = new RocketLeagueItem("", name, color, certification);
                rli.setQuantity(receivedItem.getInt("quantity"));
                if (receivedItem.has("isblueprint")) {
                    rli.setIsBlueprint(receivedItem.getBoolean("isblueprint"));
                }

                //Adjust Category and Rarity of the rli
                DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
                SQLiteDatabase db = dbHelper.getReadableDatabase();

                // Same name escaping and single-row lookup as for traded items.
                Cursor cursor = db.rawQuery("SELECT RARITY, CATEGORY FROM ITEMS WHERE " +
                        "NAME = '" + receivedItem.getString("name").replace ("'", "''") + "' " +
                        "LIMIT 1", null);

                while(cursor.moveToNext()) {
                    try {
                        rli.setRarity(cursor.getString(cursor.getColumnIndex("RARITY")));
                        rli.setCategory(cursor.getString(cursor.getColumnIndex("CATEGORY")));
                    } catch (android.net.ParseException e) {
                        e.printStackTrace();
                    }
                }

                receivedItems.add(rli);
                cursor.close();
            }

            // These keys are read only after both item arrays parse. A failure in either array
            // leaves platform, username and time unset.
            this.platform = tradeJsonObject.getString("platform");
            this.rltpUsername = tradeJsonObject.getString("rltpusername");
            this.createdTime = this.getCreationTime(tradeJsonObject.getString("createdtime"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        // The labels reuse the have and want naming: HaveQ counts traded items and WantQ counts
        // received items.
        return "Platform: " + this.platform +
                "; HaveQ: " + this.tradedItems.size() +
                "; WantQ: " + this.receivedItems.size();
    }

    /**
     * Any platform string other than the four listed returns 0, meaning no icon resource.
     */
    public int getPlatformIconId() {
        switch (platform) {
            case "SWITCH": return R.drawable.switch_logo;
            case "PC": return R.drawable.steam_logo;
            case "PS4": return R.drawable.ps4_logo;
            case "XBOX": return R.drawable.xbox1_logo;
            default: return 0;
        }
    }

    public int getHaveItemsCount() {
        return tradedItems.size();
    }

    public int getWantItemsCount() {
        return receivedItems.size();
    }

    public String getId() {
        return id;
    }

    public String getPlatform() {
        return platform;
    }

    public String getRltpUsername() { return rltpUsername; }

    public ArrayList<RocketLeagueItem> getTradedItems() {
        return tradedItems;
    }

    public ArrayList<RocketLeagueItem> getReceivedItems() {
        return receivedItems;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * Unlike the other setters, this one returns the value it just assigned.
     */
    public String setRltpUsername(String rltpUsername) {
        return this.rltpUsername = rltpUsername;
    }

    public void setTradedItems(ArrayList<RocketLeagueItem> tradedItems) {
        this.tradedItems = tradedItems;
    }

    public void setReceivedItems(ArrayList<RocketLeagueItem> receivedItems) {
        this.receivedItems = receivedItems;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    /**
     * Parses a UTC timestamp with milliseconds and a literal Z, then formats it as a long date in
     * the device's default locale and time zone. A string that does not match the pattern, for
     * example one without the milliseconds part, leaves the fallback text "Just now".
     */
    private String getCreationTime(String createdDateString) {
        SimpleDateFormat parserSDF = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        parserSDF.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date;
        String dateToDisplay = "Just now";

        try {
            date = parserSDF.parse(createdDateString);
            dateToDisplay = DateFormat.getDateInstance(DateFormat.LONG).format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dateToDisplay;
    }
}
