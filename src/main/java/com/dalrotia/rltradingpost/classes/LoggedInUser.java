/*
 * Keeps the signed-in user's identity, platform IDs, session token, role and a few flags in one
 * private SharedPreferences file named "PREFERENCES_USER", and builds the header maps sent with
 * API calls from those values. Every setter writes one key with apply(), and every getter reads
 * that key back with a fixed default. Values stored earlier in the session are therefore what
 * getAPIHeaders, hasModeratorPermissions and other callers see. All access goes through
 * RLTPApplication.getAppContext(), so that application context must exist before any method here
 * runs.
 */
package com.dalrotia.rltradingpost.classes;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.dalrotia.rltradingpost.RLTPApplication;

import java.util.HashMap;
import java.util.Locale;

public class LoggedInUser {
    /**
     * Builds the header set for authenticated requests. Username, token and status come from the
     * stored preferences and are empty strings if never set, for instance before login. "lang" is
     * the device locale's language code, e.g. "en" for an English locale. A new map is built on
     * each call, so callers may add or remove entries without touching stored state.
     */
    public static HashMap<String, String> getAPIHeaders(Context context) {
        HashMap<String, String> header = new HashMap<>();
        header.put("mobilekey", "YOUR_MOBILE_KEY");
        header.put("username", LoggedInUser.getUsername(context));
        header.put("token", LoggedInUser.getToken(context));
        header.put("status", LoggedInUser.getStatus(context));
        header.put("device", "Android");
        header.put("lang", Locale.getDefault().getLanguage());
        header.put("version", "1");
        return header;
    }

    /**
     * Returns a one-entry map holding the device's Settings.Secure.ANDROID_ID, read through the
     * given context's content resolver. Unlike getAPIHeaders, it carries no stored user data.
     */
    public static HashMap<String, String> getAndroidIdHeader(Context context) {
        HashMap<String, String> header = new HashMap<>();
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        header.put("androidId", androidId);
        return header;
    }

    /**
     * apply() makes the new value visible to later getters in this process at once, while the disk
     * write happens in the background.
     */
    public static void setUserId(String userId) {
        SharedPreferences sharedpreferences = RLTPApplication.getAppContext().getSharedPreferences("PREFERENCES_USER", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("PREF_USER_ID", userId);
        editor.apply();
    }

    /**
     * Returns an empty string when no id has been stored, so callers test for "" rather than null.
     */
    public static String getUserId() {
        SharedPreferences sharedpreferences = RLTPApplication.getAppContext().getSharedPreferences("PREFERENCES_USER", Context.MODE_PRIVATE);
        return sharedpreferences.getString("PREF_USER_ID", "");
    }

    public static void setUsername(Context context, String username) {
        SharedPreferences sharedpreferences = RLTPApplication.getAppContext().getSharedPreferences("PREFERENCES_USER", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("PREF_USERNAME", username);
        editor.apply();
    }

    public static String getUsername(Context context) {
        SharedPreferences sharedpreferences = RLTPApplication.getAppContext().getSharedPreferences("PREFERENCES_USER", Context.MODE_PRIVATE);
        return sharedpreferences.getString("PREF_USERNAME", "");
    }

    public static void setPreferredPlatform(Context context, String platform) {
        SharedPreferences sharedpreferences = RLTPApplication.getAppContext().getSharedPreferences("PREFERENCES_USER", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("PREF_PREFERRED_PLATFORM", platform);
        editor.apply();
    }

    /**
     * Falls back to "Any" when nothing was saved, so a user who never chose a platform is treated
     * as having no preference.
     */
    public static String getPreferredPlatform(Context context) {
        SharedPreferences sharedpreferences = RLTPApplication.getAppContext().getSharedPreferences("PREFERENCES_USER", Context.MODE_PRIVATE);
        return sharedpreferences.getString("PREF_PREFERRED_PLATFORM", "Any");
    }

    public static void setPsnId(Context context, String platform) {
        SharedPreferences sharedpreferences = RLTPApplication.getAppContext().getSharedPreferences("PREFERENCES_USER", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("PREF_PSN_ID", platform);
        editor.apply();
    }

    public static String getPsnId(Context context) {
        SharedPreferences sharedpreferences = RLTPApplication.getAppContext().getSharedPreferences("PREFERENCES_USER", Context.MODE_PRIVATE);
        return sharedpreferences.getString("PREF_PSN_ID", "");
    }

    public static void setXboxLiveId(Context context, String platform) {
        SharedPreferences sharedpreferences = RLTPApplication.getAppContext().getSharedPreferences("PREFERENCES_USER", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("PREF_XBOX_LIVE_ID", platform);
        editor.apply();
    }

    public static String getXboxLiveId(Context context) {
        SharedPreferences sharedpreferences = RLTPApplication.getAppContext().getSharedPreferences("PREFERENCES_USER", Context.MODE_PRIVATE);
        return sharedpreferences.getString("PREF_XBOX_LIVE_ID", "");
    }

    public static void setSteamId(Context context, String steamId) {
        SharedPreferences sharedpreferences = RLTPApplication.getAppContext().getSharedPreferences("PREFERENCES_USER", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("PREF_STEAM_ID", steamId);
        editor.apply();
    }

    public static String getSteamId(Context context) {
        SharedPreferences sharedpreferences = RLTPApplication.getAppContext().getSharedPreferences("PREFERENCES_USER", Context.MODE_PRIVATE);
        return sharedpreferences.getString("PREF_STEAM_ID", "");
    }

    public static void setNintendoId(Context context, String nintendoId) {
        SharedPreferences sharedpreferences = RLTPApplication.getAppContext().getSharedPreferences("PREFERENCES_USER", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("PREF_NINTENDO_ID", nintendoId);
        editor.apply();
    }

    public static String getNintendoId(Context context) {
        SharedPreferences sharedpreferences = RLTPApplication.getAppContext().getSharedPreferences("PREFERENCES_USER", Context.MODE_PRIVATE);
        return sharedpreferences.getString("PREF_NINTENDO_ID", "");
    }

    /**
     * The stored token is what getAPIHeaders sends, so it has to be set before authenticated calls
     * are made.
     */
    public static void setToken(Context context, String token) {
        SharedPreferences sharedpreferences = RLTPApplication.getAppContext().getSharedPreferences("PREFERENCES_USER", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("PREF_TOKEN", token);
        editor.apply();
    }

    /**
     * Returns "" when no token is stored; getAPIHeaders then sends an empty token header.
     */
    public static String getToken(Context context) {
        SharedPreferences sharedpreferences = RLTPApplication.getAppContext().getSharedPreferences("PREFERENCES_USER", Context.MODE_PRIVATE);
        return sharedpreferences.getString("PREF_TOKEN", "");
    }

    public static void setStatus(Context context, String status) {
        SharedPreferences sharedpreferences = RLTPApplication.getAppContext().getSharedPreferences("PREFERENCES_USER", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("PREF_STATUS", status);
        editor.apply();
    }

    /**
     * This is the role string checked by hasModeratorPermissions; it is "" when unset.
     */
    public static String getStatus(Context context) {
        SharedPreferences sharedpreferences = RLTPApplication.getAppContext().getSharedPreferences("PREFERENCES_USER", Context.MODE_PRIVATE);
        return sharedpreferences.getString("PREF_STATUS", "");
    }

    /**
     * Grants moderator rights only on an exact, case-sensitive match with "Admin" or "Moderator".
     * An unset status ("") or a value such as "admin" yields false. The status is read from
     * preferences once per comparison.
     */
    public static boolean hasModeratorPermissions(Context context) {
        return LoggedInUser.getStatus(context).equals("Admin") ||
                LoggedInUser.getStatus(context).equals("Moderator");
    }

    public static void setLockedGarage(boolean locked) {
        SharedPreferences sharedpreferences = RLTPApplication.getAppContext().getSharedPreferences("PREFERENCES_USER", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean("PREF_LOCKED_GARAGE", locked);
        editor.apply();
    }

    /**
     * Defaults to true, so the garage counts as locked until setLockedGarage(false) has been
     * stored.
     */
    public static boolean getLockedGarage() {
        SharedPreferences sharedpreferences = RLTPApplication.getAppContext().getSharedPreferences("PREFERENCES_USER", Context.MODE_PRIVATE);
        return sharedpreferences.getBoolean("PREF_LOCKED_GARAGE", true);
    }

    public static void setAdFree(boolean free) {
        SharedPreferences sharedpreferences = RLTPApplication.getAppContext().getSharedPreferences("PREFERENCES_USER", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean("PREF_AD_FREE", free);
        editor.apply();
    }

    /**
     * Defaults to false, so ads stay on until setAdFree(true) has been stored.
     */
    public static boolean getAdFree() {
        SharedPreferences sharedpreferences = RLTPApplication.getAppContext().getSharedPreferences("PREFERENCES_USER", Context.MODE_PRIVATE);
        return sharedpreferences.getBoolean("PREF_AD_FREE", false);
    }

    public static void setPricePlatform(String platform) {
        SharedPreferences sharedpreferences = RLTPApplication.getAppContext().getSharedPreferences("PREFERENCES_USER", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("PREF_PRICE_PLATFORM", platform);
        editor.apply();
    }

    /**
     * Unlike the other string getters, this one defaults to null, so callers must null-check the
     * result before using it.
     */
    public static String getPricePlatform() {
        SharedPreferences sharedpreferences = RLTPApplication.getAppContext().getSharedPreferences("PREFERENCES_USER", Context.MODE_PRIVATE);
        return sharedpreferences.getString("PREF_PRICE_PLATFORM", null);
    }

    private static String getEmail() {
        SharedPreferences sharedpreferences = RLTPApplication.getAppContext().getSharedPreferences("PREFERENCES_USER", Context.MODE_PRIVATE);
        return sharedpreferences.getString("PREF_EMAIL", "");
    }

    private static String getPassword() {
        SharedPreferences sharedpreferences = RLTPApplication.getAppContext().getSharedPreferences("PREFERENCES_USER", Context.MODE_PRIVATE);
        return sharedpreferences.getString("PREF_PASSWORD", "");
    }
}
