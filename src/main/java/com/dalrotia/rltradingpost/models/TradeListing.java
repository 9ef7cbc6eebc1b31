/*
 * Builds one trade listing from a JSON object and fills in each listed item's rarity and category
 * by looking up its name in the local ITEMS table. The constructor walks the "have" array, then
 * "want", then the scalar fields, and finally parses the last-updated timestamp. A JSONException
 * at any point skips the rest of that sequence: items already added are kept, and the last active
 * date is set to the current time. Status is read separately afterwards, so it still loads when
 * earlier keys are missing. The remaining methods turn the platform and notes into an icon and
 * display text.
 */
package com.dalrotia.rltradingpost.models;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.classes.DatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TradeListing
{
    private String id;
    private String platform;
    private String platformName;
    private String rltpUsername;
    private String userId;
    private ArrayList<RocketLeagueItem> haveItems;
    private ArrayList<RocketLeagueItem> wantItems;
    private Date lastActiveDate;
    private String lastUpdatedTime = "";
    private String notes = "";
    /**
     * Stays "Default" when the JSON has no status key.
     */
    private String status = "Default";
    private boolean isBookmarked = false;


    public TradeListing(Context context, JSONObject rawListing)
    {
        haveItems = new ArrayList<>();
        wantItems = new ArrayList<>();
        // Read before the try block with a "" fallback, so a missing userId never aborts the rest
        // of the parsing.
        userId = rawListing.optString("userId", "");


        try
        {
            id = rawListing.getString("_id");
            JSONArray have = rawListing.getJSONArray("have");

            for (int i = 0; i < have.length(); i++)
            {
                JSONObject item = have.getJSONObject(i);
                // Category is passed as empty here and is filled from the database below only if a
                // matching row exists.
                RocketLeagueItem haveItem = new RocketLeagueItem("", item.getString("name"), item.getString("color"), item.getString("certification"));
                haveItem.setQuantity(item.getInt("quantity"));
                // Entries without the key keep the item's default of false.
                if (item.has("isblueprint"))
                    haveItem.setIsBlueprint(item.getBoolean("isblueprint"));

                SQLiteDatabase database = DatabaseHelper.getInstance(context).getReadableDatabase();
                // Each single quote in the name is doubled so the name stays one SQL string
                // literal; for example, A'b becomes 'A''b'. Only the cursor is closed after each
                // lookup.
                Cursor cursor = database.rawQuery("SELECT RARITY, CATEGORY FROM ITEMS WHERE NAME = " + "'" + item.getString("name").replace("'", "''") + "' LIMIT 1", null);
                // LIMIT 1 makes this loop run at most once. With no matching row, rarity and
                // category stay empty strings.
                while (cursor.moveToNext())
                {
                    try
                    {
                        haveItem.setRarity(cursor.getString(cursor.getColumnIndex("RARITY")));
                        haveItem.setCategory(cursor.getString(cursor.getColumnIndex("CATEGORY")));
                    }
                    catch (android.net.ParseException e)
                    {
                        e.printStackTrace();
                    }
                }
                haveItems.add(haveItem);
                cursor.close();
            }

            // Mirrors the have loop step for step, so a change to one loop normally has to be made
            // in both.
            JSONArray want = rawListing.getJSONArray("want");
            for (int i = 0; i < want.length(); i++)
            {
                JSONObject item = want.getJSONObject(i);
                RocketLeagueItem wantItem = new RocketLeagueItem("", item.getString("name"), item.getString("color"), item.getString("certification"));
                wantItem.setQuantity(item.getInt("quantity"));
                if (item.has("isblueprint"))
                    wantItem.setIsBlueprint(item.getBoolean("isblueprint"));

                SQLiteDatabase database = DatabaseHelper.getInstance(context).getReadableDatabase();
                Cursor cursor = database.rawQuery("SELECT RARITY, CATEGORY FROM ITEMS WHERE NAME = " + "'" + item.getString("name").replace("'", "''") + "' LIMIT 1", null);
                while (cursor.moveToNext())
                {
                    try
                    {
                        wantItem.setRarity(cursor.getString(cursor.getColumnIndex("RARITY")));
                        wantItem.setCategory(cursor.getString(cursor.getColumnIndex("CATEGORY")));
                    }
                    catch (android.net.ParseException e)
                    {
                        e.printStackTrace();
                    }
                }
                wantItems.add(wantItem);
                cursor.close();
            }

            platform = rawListing.getString("platform");
            platformName = rawListing.getString("platformname");
            rltpUsername = rawListing.getString("rltpusername");
            notes = rawListing.getString("notes");
            // getBoolean throws when isBookmarked is absent. That skips the timestamp parsing
            // below, leaves lastUpdatedTime empty and sets lastActiveDate to the current time.
            isBookmarked = rawListing.getBoolean("isBookmarked");

            lastUpdatedTime = rawListing.getString("lastupdatedtime");
            String updateTime = lastUpdatedTime;
            // The trailing Z is matched as a literal character rather than read as a zone, so the
            // formatter is set to UTC explicitly.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

            try
            {
                lastActiveDate = sdf.parse(updateTime);
            }
            catch(java.text.ParseException e)
            {
                e.printStackTrace();
                // An unparseable timestamp falls back to the moment of construction. Together with
                // the outer catch, this means lastActiveDate is never null once the constructor
                // returns.
                lastActiveDate = new Date();
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            lastActiveDate = new Date();
        }

        try
        {
            // Read outside the main try so that a malformed have or want entry does not also lose
            // the status.
            status = rawListing.getString("status");
        }
        catch(JSONException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public String toString()
    {
        return "Platform: " + platform + "; Platform Name: " + platformName + "; HaveQ: " + haveItems.size() + "; WantQ: " + wantItems.size();
    }

    /**
     * Maps the platform code to a logo drawable. Any other code returns 0, which Android never
     * uses as a resource id.
     */
    public int getPlatformIconId()
    {
        switch(platform)
        {
            case "SWITCH":
                return R.drawable.switch_logo;
            case "PS4":
                return R.drawable.ps4_logo;
            case "XBOX":
                return R.drawable.xbox1_logo;
            case "PC":
                return R.drawable.steam_logo;
            default:
                return 0;
        }
    }

    /**
     * Prefixes seven spaces and appends the notes after a colon only when they are non-empty. For
     * example, platformName "P1" with notes "LF offers" gives "       P1: LF offers", and with
     * empty notes the result is just "       P1".
     */
    public String buildListingNotes()
    {
        String listingNotes = platformName + "";
        listingNotes = "       " + ((notes.length() > 0) ? (listingNotes + ": " + notes) : listingNotes);
        return listingNotes;
    }

    /**
     * Joins the caution text with ": " when the notes are empty, giving "       P1: " followed by
     * the warning. Otherwise it joins with a blank line, giving "       P1: notes", two newlines,
     * then the warning.
     */
    public String getScammerDescriptionText(Context context)
    {
        String warningText = buildListingNotes();
        warningText += notes.equals("") ? ": " : "\n\n";
        warningText += context.getString(R.string.caution_user_is_verified_scammer);
        return warningText;
    }

    public int getHaveItemsCount()
    {
        return haveItems.size();
    }

    public int getWantItemsCount() { return wantItems.size(); }

    public String getId() {
        return id;
    }

    public String getPlatform() {
        return platform;
    }

    public String getPlatformName() {
        return platformName;
    }

    public String getUserId() {
        return userId;
    }

    public String getRltpUsername() {
        return rltpUsername;
    }

    /**
     * Returns the backing list itself, so a caller that changes it changes this listing.
     */
    public ArrayList<RocketLeagueItem> getHaveItems()
    {
        return haveItems;
    }

    public ArrayList<RocketLeagueItem> getWantItems()
    {
        return wantItems;
    }

    public String getLastUpdatedTime() {
        return lastUpdatedTime;
    }

    public Date getLastActiveDate()
    {
        return lastActiveDate;
    }

    public String getNotes() {
        return notes;
    }

    public String getStatus()
    {
        return status;
    }

    public boolean isBookmarked() {
        return isBookmarked;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setLastActiveDate(Date lastActiveDate) {
        this.lastActiveDate = lastActiveDate;
    }

    public void setBookmarked(boolean bookmarked) {
        isBookmarked = bookmarked;
    }

}
