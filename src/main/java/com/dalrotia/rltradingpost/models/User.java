/*
 * Holds a user's profile parsed from JSON: a username, one id for each gaming platform, a status
 * and the last login time. Keys are read in order with getString, so the first missing key stops
 * parsing and leaves that field and every later one null.
 */
package com.dalrotia.rltradingpost.models;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class User
{
    private String username;
    private String psnId;
    private String xboxLiveId;
    private String steamId;
    private String nintendoId;
    private String status;
    private Date lastLoginDate;

    public User(JSONObject rawUser)
    {
        try
        {
            username = rawUser.getString("username");
            psnId = rawUser.getString("psnId");
            xboxLiveId = rawUser.getString("xboxLiveId");
            steamId = rawUser.getString("steamId");
            nintendoId = rawUser.getString("nintendoId");
            status = rawUser.getString("status");

            // Parsed as UTC with milliseconds. On a parse error lastLoginDate stays null, while
            // the string fields already read are kept.
            String lastLoginTime = rawUser.getString("lastLoginTime");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

            try
            {
                lastLoginDate = sdf.parse(lastLoginTime);
            }
            catch(ParseException e)
            {
                e.printStackTrace();
            }
        }
        catch(JSONException e)
        {
            e.printStackTrace();
        }
    }

    public String getUsername() {
        return username;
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

    public String getStatus() { return status; }

    public Date getLastLoginDate() { return lastLoginDate; }
}
