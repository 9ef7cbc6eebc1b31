/*
 * Builds a user profile from a JSON object, reading the username, status, per-platform ids, garage
 * lock flag and time zone in one pass. Two UTC timestamps are parsed: the join time is turned into
 * a long readable date string, and the last login is kept as a Date. Parsing stops at the first
 * missing key or bad date, so later fields keep their defaults. After construction only the
 * platform ids and time zone can be changed.
 */
package com.dalrotia.rltradingpost.models;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class Profile {

    private String id;
    private String username;
    private String status;
    private String psnId;
    private String xboxLiveId;
    private String steamId;
    private String nintendoId;
    private boolean lockedGarage;
    private String timezone;
    /**
     * Placeholder text stays visible if the join time is missing or fails to parse.
     */
    private String joinedTime = "Loading ...";
    /**
     * Stays null when lastLoginTime is missing or either timestamp fails to parse.
     */
    private Date lastLoginDate;


    /**
     * Fields are read in a fixed order inside one try block, so a missing key leaves every later
     * field at its default.
     */
    public Profile(JSONObject jsonObject) {
        // Read before the try block with an empty default, so the id is set even when later keys
        // are missing.
        this.id = jsonObject.optString("id", "");

        try {
            this.username = jsonObject.getString("username");
            this.status = jsonObject.getString("status");
            this.psnId = jsonObject.getString("psnId");
            this.xboxLiveId = jsonObject.getString("xboxLiveId");
            this.steamId = jsonObject.getString("steamId");
            this.nintendoId = jsonObject.getString("nintendoId");
            // Note the lower-case key here, unlike the camel-case keys around it.
            this.lockedGarage = jsonObject.getBoolean("lockedgarage");
            this.timezone = jsonObject.getString("timezone");

            String dateCreated = jsonObject.getString("joinedTime");
            String lastLoginTime = jsonObject.getString("lastLoginTime");

            // Expects UTC timestamps with milliseconds and a literal Z.
            SimpleDateFormat parserSDF=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            parserSDF.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date;

            try {
                // The join time is parsed first; if it fails, the last login time is never parsed.
                date = parserSDF.parse(dateCreated);
                // Formatted in the device's default locale and time zone as a long date.
                this.joinedTime = DateFormat.getDateInstance(DateFormat.LONG).format(date);

                this.lastLoginDate = parserSDF.parse(lastLoginTime);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getStatus() {
        return status;
    }

    public String getPsnId() {
        return psnId;
    }

    public String getXboxLiveId() {
        return xboxLiveId;
    }

    public String getSteamId() {
        return steamId;
    }

    public String getNintendoId() {
        return nintendoId;
    }

    public boolean isLockedGarage() {
        return lockedGarage;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getJoinedTime() {
        return joinedTime;
    }

    public Date getLastLoginDate() {
        return lastLoginDate;
    }

    public void setPsnId(String psnId) {
        this.psnId = psnId;
    }

    public void setXboxLiveId(String xboxLiveId) {
        this.xboxLiveId = xboxLiveId;
    }

    public void setSteamId(String steamId) {
        this.steamId = steamId;
    }

    public void setNintendoId(String nintendoId) {
        this.nintendoId = nintendoId;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

}
