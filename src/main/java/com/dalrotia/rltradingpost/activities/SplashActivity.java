/*
 * Runs the startup screen. It picks a guest, banned, account-creation or sign-in path, then
 * compares the server's item database version with the stored one. When they differ, it rebuilds a
 * local SQLite ITEMS table and downloads and extracts an image package before opening the main
 * screen. Control moves through chained asynchronous callbacks: authenticateUser calls
 * setupAuthenticatedUser, which calls getDatabaseVersion, which may call
 * setupRocketLeagueItemsData, which fills the table and calls downloadImages, which unzips the
 * package and stores the version. Methods share the "PREFERENCES_USER" preferences and the db
 * field, which createDatabase must set before populateDatabaseWithJsonData runs. PREF_DB_VERSION
 * is written only after extraction succeeds, so an interrupted setup runs again on the next
 * launch.
 */
package com.dalrotia.rltradingpost.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.classes.Constants;
import com.dalrotia.rltradingpost.classes.LoggedInUser;
import com.dalrotia.rltradingpost.classes.RLTextTranslator;
import com.dalrotia.rltradingpost.customui.PopupAlert;
import com.dalrotia.rltradingpost.firebase.AuthHelper;
import com.dalrotia.rltradingpost.firebase.firestore.UserService;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Database and application startup (User authentication prior to notifying the user the application can begin use.)
 *  - If the database is up to date, the assets are setup, and the application can start.
 *  - If this is the first setup of the DB, or the DB is outdated, the items will be downloaded.
 *
 * If the user has not been authenticated, the user will be brought to the "CreateAccountActivity".
 *
 * @link com.dalrotia.rltradingpost.activities.CreateAccountActivity
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * Set first in onCreate. Nearly every later step and callback logs events through it, so no
     * other method may run before this assignment.
     */
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Last-resort image package URL, read from the system property "rltp.imagesUrl" with a
     * built-in default. downloadImages compares its first argument against this value to decide
     * when to stop falling back.
     */
    private final String S3_ITEMS_URL = System.getProperty("rltp.imagesUrl", "https://downloads.example/item-images/items.zip");
    /**
     * Handle to the items database. It stays null until createDatabase opens it, and
     * populateDatabaseWithJsonData writes through it.
     */
    private SQLiteDatabase db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        mFirebaseAnalytics.logEvent("initialization_page_view",null);

        // Defaults to false when the extra is absent. Guests skip the stored-credential and ban
        // checks and go straight to the version check with the guest flag set for analytics.
        boolean isNavigatingAsGuest = getIntent().getBooleanExtra("EXTRA_VIEW_AS_GUEST",false);

        if(isNavigatingAsGuest){
            getDatabaseVersion(true);
        } else{
            authenticateUser();
        }
    }

    /**
     * Chooses the startup path from stored preferences. A banned status opens the ban screen. No
     * credentials and no installed database leads to account creation. No credentials but an
     * installed database continues as a guest. Stored credentials are verified with Firebase Auth
     * and then with the backend.
     */
    private void authenticateUser(){
        // Mode 0 is MODE_PRIVATE, so this opens the same preferences file that the other methods
        // open by name.
        SharedPreferences settings = getSharedPreferences("PREFERENCES_USER", 0);
        final String userEmailPreference = settings.getString("PREF_EMAIL", null);
        final String userPasswordPreference = settings.getString("PREF_PASSWORD", null);
        // -999 is the sentinel for "no item database has ever been installed". It is compared the
        // same way in getDatabaseVersion and setupRocketLeagueItemsData.
        final int databaseVersionPreference = settings.getInt("PREF_DB_VERSION", -999);

        boolean hasUserBeenBanned = isUserBanned();

        if(hasUserBeenBanned){
            startActivity(new Intent(this, UserBannedActivity.class));
            finish();
        } else {
            // On a fresh install both credentials are null and the version is -999, so this branch
            // sends the user to create an account. Once a database version has been stored, a user
            // without credentials falls through to the guest branch instead.
            if ((userEmailPreference == null || userPasswordPreference == null) && databaseVersionPreference == -999) {
                startActivity(new Intent(this, CreateAccountActivity.class));
                finish();
            } else if (userEmailPreference == null || userPasswordPreference == null) {
                getDatabaseVersion(true);
            } else {
                /*
                Authenticate User
                - Previous authentication was successful
                - Existing user
                 */
                if (AuthHelper.getInstance().getCurrentUser() != null) {

                    // getIdToken(true) forces a fresh token from Firebase rather than a cached
                    // one. A failure here sends the user back to account creation.
                    AuthHelper.getInstance().getCurrentUser().getIdToken(true).addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            mFirebaseAnalytics.logEvent("initialization_firebase_auth_success", null);
                            String token = task.getResult().getToken();
                            setupAuthenticatedUser(userEmailPreference, userPasswordPreference, token);
                        } else {
                            mFirebaseAnalytics.logEvent("initialization_firebase_auth_fail", null);
                            startActivity(new Intent(this, CreateAccountActivity.class));
                            this.finish();
                        }
                    });
                } else {
                    // No current Firebase session exists, so the stored credentials are used to
                    // sign in first. An exception, a null result or a null user ends this path
                    // before the token request, which needs a current user.
                    AuthHelper.getInstance().signInWithEmailAndPassword(userEmailPreference, userPasswordPreference).addOnCompleteListener(task1 -> {
                        if (task1.getException() != null || task1.getResult() == null || task1.getResult().getUser() == null) {
                            startActivity(new Intent(this, CreateAccountActivity.class));
                            this.finish();
                            return;
                        }

                        AuthHelper.getInstance().getCurrentUser().getIdToken(true).addOnCompleteListener(task2 -> {
                            if (task2.isSuccessful()) {
                                mFirebaseAnalytics.logEvent("initialization_firebase_auth_success", null);
                                String token = task2.getResult().getToken();

                                setupAuthenticatedUser(userEmailPreference, userPasswordPreference, token);
                            } else {
                                mFirebaseAnalytics.logEvent("initialization_firebase_auth_fail", null);
                                startActivity(new Intent(this, CreateAccountActivity.class));
                                this.finish();
                            }
                        });

                    }).addOnFailureListener(e -> {
                        mFirebaseAnalytics.logEvent("initialization_firebase_auth_fail", null);
                        startActivity(new Intent(this, CreateAccountActivity.class));
                        this.finish();
                    });
                }
            }
        }
    }

    /**
     * Returns true only when the stored status is "Banned" and the stored ban end is missing,
     * unparsable or not yet reached. Any other status returns false without reading the ban
     * preferences at all.
     */
    private boolean isUserBanned(){
        boolean userIsCurrentlyBanned = LoggedInUser.getStatus(this).equals("Banned");

        if(!userIsCurrentlyBanned){
            return false;
        }

        SharedPreferences sharedPreferences = getSharedPreferences("PREFERENCES_USER", 0);
        String endDateTimeString = sharedPreferences.getString("PREF_BAN_END", null);

        if(endDateTimeString == null){
            return true;
        }

        // Expects an ISO-8601 UTC timestamp with milliseconds and a literal trailing Z, for
        // example the shape yyyy-MM-ddTHH:mm:ss.SSSZ. Text in any other shape throws
        // ParseException and is treated as still banned.
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));

        Date endDatetime;

        try {
            endDatetime = formatter.parse(endDateTimeString);
        } catch (ParseException e) {
            e.printStackTrace();
            return true; //Should ban user if unable to read ban end time
        }

        long endMilli = endDatetime.getTime();
        long nowMilli = new Date().getTime();
        // An end time equal to now already counts as expired. An end one second in the past gives
        // endMilli <= nowMilli, so the method returns false.
        boolean hasBanExpired = endMilli <= nowMilli;

        return !hasBanExpired;
    }

    /**
     * Posts the stored email and password together with the Firebase ID token to the backend auth
     * endpoint. On success it copies the profile fields into LoggedInUser, handles Banned and
     * Scammer statuses, registers the push token and continues to the version check. If the
     * request body cannot be built, it returns without navigating.
     */
    private void setupAuthenticatedUser(final String userEmailPreference, final String userPasswordPreference, final String authorizationToken){
        JSONObject postData = new JSONObject();
        try {
            postData.put("email", userEmailPreference);
            postData.put("password", userPasswordPreference);
        }catch(JSONException e){
            e.printStackTrace();
            return;
        }

        AndroidNetworking.post(Constants.IP_ADDRESS + "/v2/auth")
                .addHeaders("mobilekey", "YOUR_MOBILE_KEY")
                .addHeaders(LoggedInUser.getAndroidIdHeader(this))
                .addHeaders("authorization", authorizationToken)
                .addJSONObjectBody(postData)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try{
                            // Each getString and getBoolean below throws JSONException when its
                            // key is missing. The catch only prints the exception, so the status
                            // handling and version check after it do not run.
                            FirebaseCrashlytics.getInstance().setUserId( response.getString("_id"));

                            mFirebaseAnalytics.logEvent("initialization_rltp_auth_success",null);
                            LoggedInUser.setUserId(response.getString("_id"));
                            LoggedInUser.setUsername( SplashActivity.this,response.getString("username"));
                            LoggedInUser.setPreferredPlatform( SplashActivity.this,response.getString("preferredPlatform"));
                            LoggedInUser.setPsnId( SplashActivity.this,response.getString("psnId"));
                            LoggedInUser.setXboxLiveId( SplashActivity.this,response.getString("xboxLiveId"));
                            LoggedInUser.setSteamId( SplashActivity.this,response.getString("steamId"));
                            LoggedInUser.setNintendoId( SplashActivity.this,response.getString("nintendoId"));
                            LoggedInUser.setToken( SplashActivity.this,response.getString("token"));
                            LoggedInUser.setStatus( SplashActivity.this,response.getString("status"));
                            LoggedInUser.setLockedGarage(response.getBoolean("lockedgarage"));
                            LoggedInUser.setAdFree(response.getBoolean("adFree"));


                            String userStatus = response.getString("status");

                            //If the customer has been banned, they will be directed to a new page where they will be notified of their ban and the reason for said ban.
                            if(userStatus.equals("Banned")){
                                // markAndroidIdAsBanned navigates to the ban screen from its own
                                // callbacks. The return keeps the version check from starting as
                                // well.
                                markAndroidIdAsBanned();
                                return;
                            }

                            if(userStatus.equals("Scammer")){
                                // A scammer status reports the device but does not stop startup.
                                // Execution continues to the token registration and version check.
                                markAndroidIdAsScammer();
                            }

                            // Runs asynchronously and is not awaited. The version check starts
                            // immediately whether or not the token registration finishes.
                            setDeviceToken();

                            // false marks this as a signed-in start. The flag only ends up as the
                            // "is_guest" analytics parameter.
                            getDatabaseVersion(false);
                        }catch(JSONException e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        mFirebaseAnalytics.logEvent("initialization_rltp_auth_fail",null);
                        // A connection error returns without navigating, so the splash screen
                        // stays shown with no retry from here.
                        if(error.getErrorDetail().equals("connectionError")){
                            return;
                        }

                        // Quotes are stripped and the body is searched for the substring "banned".
                        // Any other error body, including an empty one, sends the user to account
                        // creation.
                        String errorBody = error.getErrorBody() == null ? "" : error.getErrorBody().replace("\"","");
                        if(errorBody.contains("banned")){
                            LoggedInUser.setStatus(SplashActivity.this, "Banned");
                            Intent intent = new Intent(SplashActivity.this, UserBannedActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(SplashActivity.this, CreateAccountActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                });
    }

    /**
     * Registers the Firebase instance token once per install. The flag is set only inside the
     * success listener of addPushToken, so a failed registration is attempted again on the next
     * signed-in launch.
     */
    private void setDeviceToken() {
        SharedPreferences settings = getSharedPreferences("PREFERENCES_USER", MODE_PRIVATE);
        boolean hasAlreadyRegistered = settings.getBoolean("PREF_HAS_REGISTERED_DEVICE_TOKEN(4)", false);
        if(hasAlreadyRegistered){
            return;
        }

        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(this, instanceIdResult -> UserService.getInstance().addPushToken(instanceIdResult.getToken()).addOnSuccessListener(aVoid -> {
                    SharedPreferences.Editor editor = getSharedPreferences("PREFERENCES_USER", MODE_PRIVATE).edit();
                    editor.putBoolean("PREF_HAS_REGISTERED_DEVICE_TOKEN(4)", true);
                    editor.apply();

                }).addOnFailureListener(Throwable::printStackTrace));
    }

    /**
     * Fetches the server version record, stores its notification text and picks a path. A stored
     * version of -999 means first-time setup. A different version means an update. An equal
     * version opens DatabaseUpdateActivity or MainActivity depending on PREF_VIEWED143.
     */
    private void getDatabaseVersion(boolean isFromGuestView){
        AndroidNetworking.get(Constants.IP_ADDRESS + "/dbVersion")
                .addHeaders("mobilekey", "YOUR_MOBILE_KEY")
                .addHeaders(LoggedInUser.getAndroidIdHeader(SplashActivity.this))
                .setPriority(Priority.MEDIUM).build().getAsJSONArray(new JSONArrayRequestListener() {
            @Override
            public void onResponse(JSONArray response) {
                mFirebaseAnalytics.logEvent("initialization_db_version_load",null);
                try {
                    SharedPreferences sharedPreferences = getSharedPreferences("PREFERENCES_USER", 0);
                    int applicationDbVersion = sharedPreferences.getInt("PREF_DB_VERSION", -999);
                    // Only the first array element is read. An empty array or a missing key throws
                    // JSONException, which is printed, and the screen stays as it is.
                    final int serverDbVersion = response.getJSONObject(0).getInt("version");
                    String allItemsPackageUrl = response.getJSONObject(0).getString("link");
                    String newItemsPackageUrl = response.getJSONObject(0).getString("latestItemsUrl");
                    String notification = response.getJSONObject(0).getString("rltpNotification");

                    // Called before the version branches, so the notification preference is
                    // refreshed on every successful response.
                    setRLTPNotification(notification);

                    TextView tv_loading = findViewById(R.id.tv_loading);
                    //First time setup of application
                    if (applicationDbVersion == -999) {
                        tv_loading.setText( getString(R.string.initializing_items));
                        setupRocketLeagueItemsData(newItemsPackageUrl, allItemsPackageUrl, serverDbVersion, applicationDbVersion);
                    //This block handles updating the database
                    } else {
                        // Any mismatch, whether the server is higher or lower, rebuilds the table
                        // and downloads images.
                        if (applicationDbVersion != serverDbVersion) {
                            tv_loading.setText( getString(R.string.setting_up_items));

                            setupRocketLeagueItemsData(newItemsPackageUrl, allItemsPackageUrl, serverDbVersion, applicationDbVersion);
                        //Database is up to date.
                        } else {
                            // setupRocketLeagueItemsData sets this flag only on a first install. A
                            // user whose database is current but who lacks the flag is sent to
                            // DatabaseUpdateActivity instead of MainActivity.
                            boolean viewedVersion143 = sharedPreferences.getBoolean("PREF_VIEWED143", false);
                            if(!viewedVersion143){
                                startActivity(new Intent(SplashActivity.this, DatabaseUpdateActivity.class));
                            } else {
                                Bundle eventParams = new Bundle();
                                eventParams.putBoolean("is_guest", isFromGuestView);
                                mFirebaseAnalytics.logEvent("initialization_complete", eventParams);
                                startActivity(new Intent(SplashActivity.this, MainActivity.class));

                            }
                            finish();
                        }
                    }
                } catch (JSONException e){
                        e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError anError) {
                if(anError.getErrorDetail().equals("connectionError")){
                    return;
                }

                // With no error body, the error detail text becomes the message. A body containing
                // "banned" is handled like the auth error path.
                String errorBody = anError.getErrorBody() == null ? String.valueOf(anError.getErrorDetail()) : anError.getErrorBody().replace("\"","");
                if(errorBody.contains("banned")){
                    LoggedInUser.setStatus(SplashActivity.this, "Banned");
                    Intent intent = new Intent(SplashActivity.this, UserBannedActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    PopupAlert.show(SplashActivity.this, "Setup Failed", errorBody);
                }

            }
        });
    }

    /**
     * Both preference handles refer to the same file. The putString is not yet applied when
     * getString runs, so the comparison is against the previously stored text. For example, stored
     * "A" and new "A" leaves the display flag untouched; new "B" sets it true; new blank text sets
     * it false.
     */
    private void setRLTPNotification(String latestNotification){
        SharedPreferences sharedPreferences = getSharedPreferences("PREFERENCES_USER", 0);

        SharedPreferences settings = getSharedPreferences("PREFERENCES_USER", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        editor.putString("PREF_RLTP_NOTIFICATION", latestNotification);

        if(latestNotification.trim().equals("")){
            editor.putBoolean("PREF_SHOULD_DISPLAY_NOTIFICATION", false);
        } else if(!latestNotification.equals(sharedPreferences.getString("PREF_RLTP_NOTIFICATION", ""))){
            editor.putBoolean("PREF_SHOULD_DISPLAY_NOTIFICATION", true);
        }
        editor.apply();
    }

    /**
     * This method will initialize and create the `ITEMS` database and perform a JSON array GET request.
     * If successful, the data will be inserted into the database and display the assets downloading instead of "initializing"
     * in a psuedo-recursive manner.
     * @param newItemsPackageUrl - URL to the asset package (ZIP) file including ONLY the newest items.
     * @param allItemsPackageUrl - URL to the asset package (ZIP) file.
     */
    private void setupRocketLeagueItemsData(final String newItemsPackageUrl, final String allItemsPackageUrl, final int serverDbVersion, int applicationDbVersion){
        // The table is dropped and recreated empty before the request is sent, so it is emptied
        // even when the items request then fails.
        createDatabase();
        AndroidNetworking.get(Constants.IP_ADDRESS + "/items")
                .addHeaders("mobilekey", "YOUR_MOBILE_KEY")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        populateDatabaseWithJsonData(response);

                        // A difference of exactly 1 downloads only the newest-items package, with
                        // the full package as fallback. Any other difference downloads the full
                        // package, with S3_ITEMS_URL as fallback. For example, stored 12 and
                        // server 13 gives 1, but a first install gives 13 - (-999) = 1012 and
                        // takes the full package.
                        int versionDifference = serverDbVersion - applicationDbVersion;

                        if(versionDifference == 1){
                            mFirebaseAnalytics.logEvent("initialization_download_new_images_start", null);
                            downloadImages(newItemsPackageUrl, allItemsPackageUrl , serverDbVersion);
                        } else {
                            mFirebaseAnalytics.logEvent("initialization_download_all_images_start", null);
                            downloadImages(allItemsPackageUrl, S3_ITEMS_URL, serverDbVersion);
                        }

                        // The application version number should be equal to -999 (Default), if it's the first time the user has launched the app
                        if(applicationDbVersion == -999){
                            // Only first installs get this flag. Together with the check in
                            // getDatabaseVersion, it keeps new users from being sent to
                            // DatabaseUpdateActivity later.
                            SharedPreferences.Editor editor = getSharedPreferences("PREFERENCES_USER", MODE_PRIVATE).edit();
                            editor.putBoolean("PREF_VIEWED143", true);
                            editor.apply();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        System.out.println(anError.toString());
                        // The error is shown in a popup with no retry, and PREF_DB_VERSION is left
                        // unchanged, so the next launch tries again.
                        PopupAlert.show(SplashActivity.this, "Setup Failed", String.valueOf(anError.getErrorDetail()));
                    }
                });
    }

    /**
     * Downloads a package into the files directory as images.zip. On completion it extracts it,
     * deletes it and only then stores dbVersion and opens the main screen. On error it calls
     * itself with the next URL. For example, (new, all) fails and becomes (all, S3_ITEMS_URL);
     * that fails and becomes (S3_ITEMS_URL, S3_ITEMS_URL); a failure after that stops retrying.
     */
    private void downloadImages(final String branchAllItemsPackageUrl, final String masterAllItemsPackageUrl, final int dbVersion){
        TextView tv_progress = findViewById(R.id.tv_progress);

        AndroidNetworking.download(branchAllItemsPackageUrl, getFilesDir().getPath(),"images.zip")
                .setTag("downloadTest")
                .setPriority(Priority.MEDIUM)
                .build()
                .setDownloadProgressListener((bytesDownloaded, totalBytes) -> {
                    // Integer percentage of bytes received. An unknown total reported as a
                    // negative number makes the ratio negative, which is clamped to 0. For
                    // example, 5,242,880 of 10,485,760 bytes gives 50.
                    int progressValue =  (int)(( (double) bytesDownloaded / (double) totalBytes) * 100);
                    if(progressValue < 0){
                        progressValue = 0;
                    }
                    // 1,048,576 bytes make one MB, and the cast truncates. For example, 15,728,639
                    // bytes shows as 14 MB.
                    int totalMB = (int) ((double) totalBytes / (double) 1048576);
                    tv_progress.setText( progressValue + "% ("+ totalMB+" MB)");
                })
                .startDownload(new DownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        mFirebaseAnalytics.logEvent("initialization_download_images_finish",null);

                        tv_progress.setText( getString(R.string.installing));

                        // build file object of your zip.
                        final File zipFilename = new File(getFilesDir().getPath() +  "/" + "images.zip");

                        try {
                            // Extracts into the files directory itself. On failure the zip is
                            // deleted and a popup is shown, and the version is not stored, so the
                            // next launch repeats the setup.
                            unzip(zipFilename, getFilesDir());
                        } catch (IOException e) {
                            e.printStackTrace();
                            zipFilename.delete();
                            PopupAlert.show(SplashActivity.this, "Setup Failed", String.valueOf(e.getMessage()));
                            return;
                        }
                        zipFilename.delete();

                        mFirebaseAnalytics.logEvent("initialization_images_extract_finish",null);

                        RLTextTranslator.getInstance(SplashActivity.this).refreshLanguagePreference();

                        SharedPreferences.Editor editor = getSharedPreferences("PREFERENCES_USER", MODE_PRIVATE).edit();
                        // Stored last, after extraction succeeded. A version is recorded only when
                        // both the table and the images are in place.
                        editor.putInt("PREF_DB_VERSION", dbVersion);
                        editor.apply();

                        mFirebaseAnalytics.logEvent("initialization_complete",null);

                        startActivity(new Intent(SplashActivity.this, MainActivity.class));
                        finish();

                    }

                    @Override
                    public void onError(ANError anError) {
                        anError.printStackTrace();

                        // Retry with the fallback package unless the last resort already failed
                        if(!branchAllItemsPackageUrl.equals(S3_ITEMS_URL)){
                            downloadImages(masterAllItemsPackageUrl, S3_ITEMS_URL,dbVersion);
                        }
                    }
                });
    }

    /**
     * Streams every entry into dest and overwrites existing files. destPath ends with a separator
     * so the prefix check is exact. An entry named "../x" resolves outside dest and is rejected,
     * and so would a sibling such as "files2", which a prefix check without the separator would
     * accept.
     */
    private void unzip(File source, File dest) throws IOException {
        String destPath = dest.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(new FileInputStream(source)))) {
            ZipEntry entry;
            File target;
            byte[] buffer = new byte[8192];
            int len;
            while ((entry = in.getNextEntry()) != null) {
                target = new File(dest, entry.getName());
                // Reject entries that would be extracted outside of the destination directory
                if (!target.getCanonicalPath().startsWith(destPath)) {
                    throw new IOException("Entry is outside of the target directory: " + entry.getName());
                }
                // A directory entry needs itself to exist, while a file entry needs its parent.
                // Both are created on demand, because entries may arrive without their directory
                // entries.
                File dir = entry.isDirectory() ? target : target.getParentFile();
                // FileNotFoundException is an IOException, so downloadImages catches it like any
                // other extraction failure.
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    throw new FileNotFoundException("Failed to ensure directory: " + dir.getAbsolutePath());
                }
                if (entry.isDirectory())
                    continue;
                // read returns -1 at the end of the current entry, not the whole archive. Each
                // file therefore receives exactly its own bytes, reusing the one 8 KB buffer.
                try (FileOutputStream out = new FileOutputStream(target)) {
                    while ((len = in.read(buffer)) != -1)
                        out.write(buffer, 0, len);
                }
            }
        }
    }

    /**
     * This method will create the database that will store the items data.
     */
    private void createDatabase(){
        // The table is always dropped and recreated, so every setup starts from an empty ITEMS
        // table. COLORS and LOCATIONS hold semicolon-joined lists, and the three flag columns hold
        // 0 or 1.
        db = openOrCreateDatabase("DB_RL_TRADING_POST_ITEMS.db", MODE_PRIVATE, null);

        String createTableSql = "CREATE TABLE IF NOT EXISTS ITEMS ( ";
        createTableSql += "ID INTEGER PRIMARY KEY AUTOINCREMENT, ";
        createTableSql += "SERVER_ID TEXT, ";
        createTableSql += "RL_ID INTEGER, ";
        createTableSql += "NAME TEXT, ";
        createTableSql += "NAME_DE TEXT, ";
        createTableSql += "NAME_FR TEXT, ";
        createTableSql += "NAME_IT TEXT, ";
        createTableSql += "CATEGORY TEXT, ";
        createTableSql += "RARITY TEXT, ";
        createTableSql += "COLORS TEXT, ";
        createTableSql += "LOCATIONS TEXT, ";
        createTableSql += "RLI_NAME TEXT, ";
        createTableSql += "IS_CONVENIENCE_ITEM INTEGER DEFAULT 0, ";
        createTableSql += "IS_UNPAINTED_UNTRADABLE INTEGER DEFAULT 0, ";
        createTableSql += "PAINTED_WITHOUT_IMAGE INTEGER DEFAULT 0 ";
        createTableSql += ");";

        db.execSQL("DROP TABLE IF EXISTS ITEMS");
        db.execSQL(createTableSql);
    }

    /**
     * Turns each array element into one INSERT. An element missing any key or with a wrong type is
     * logged and skipped, while the remaining elements are still inserted.
     */
    private void populateDatabaseWithJsonData(JSONArray response){
        for (int i = 0; i < response.length(); i++){

            try {
                JSONObject object = response.getJSONObject(i);

                String itemId = object.getString("_id");
                int rlId = object.getInt("rlId");
                String name = object.getString("name");
                String name_de = object.getString("name_de");
                String name_fr = object.getString("name_fr");
                String name_it = object.getString("name_it");
                String category = object.getString("category");
                String rarity = object.getString("rarity");
                String rliName = object.getString("rliName");

                int isConvenienceItem = object.getBoolean("isConvenienceItem") ? 1 : 0;
                int isUnpaintedUntradable = (object.getBoolean("isUnpaintedUntradable") ? 1 : 0);
                int paintedWithoutImage = object.getBoolean("paintedWithoutImage") ? 1: 0;

                // Colors and location names are joined with ";". For example, paint
                // [{color:"Black"},{color:"Crimson"}] builds "Black;Crimson;", and the trailing
                // separator is removed below. An empty array stays "".
                String colors = "";

                JSONArray paints = object.getJSONArray("paint");
                for(int j = 0; j < paints.length(); j++){
                    JSONObject paintObject = paints.getJSONObject(j);
                    colors = colors + paintObject.getString("color")+";";
                }

                String locations = "";
                JSONArray locationsArr = object.getJSONArray("location");
                for(int j = 0; j < locationsArr.length(); j++){
                    JSONObject locObject = locationsArr.getJSONObject(j);
                    locations = locations + locObject.getString("name")+";";
                }

                // Strip the trailing separator
                if(!colors.isEmpty()){
                    colors = colors.substring(0, colors.length()-1);
                }
                if(!locations.isEmpty()){
                    locations = locations.substring(0, locations.length()-1);
                }


                String SQL_INSERT = "INSERT INTO ITEMS( ";
                SQL_INSERT += "SERVER_ID, RL_ID, NAME, NAME_DE, NAME_FR, NAME_IT, CATEGORY, RARITY, COLORS, LOCATIONS, RLI_NAME, IS_CONVENIENCE_ITEM, IS_UNPAINTED_UNTRADABLE, PAINTED_WITHOUT_IMAGE ";
                SQL_INSERT += ") VALUES( ";
                // Each text value is put inside single quotes with any embedded quote doubled, as
                // SQL string literals require. For example, O'Neil becomes 'O''Neil'.
                SQL_INSERT += "'"+itemId.replace("'","''")+"', ";
                SQL_INSERT += rlId + ", ";
                SQL_INSERT += "'"+name.replace("'","''")+"', ";
                SQL_INSERT += "'"+name_de.replace("'","''")+"', ";
                SQL_INSERT += "'"+name_fr.replace("'","''")+"', ";
                SQL_INSERT += "'"+name_it.replace("'","''")+"', ";
                SQL_INSERT += "'"+category.replace("'","''")+"', ";
                SQL_INSERT += "'"+rarity.replace("'","''")+"', ";
                SQL_INSERT += "'"+colors.replace("'","''")+"', ";
                SQL_INSERT += "'"+locations.replace("'","''")+"', ";
                SQL_INSERT += "'"+rliName.replace("'","''")+"', ";
                SQL_INSERT += isConvenienceItem + ", ";
                SQL_INSERT += isUnpaintedUntradable + ", ";
                SQL_INSERT += paintedWithoutImage + " ";
                SQL_INSERT += ");";

                db.execSQL(SQL_INSERT);

            } catch (JSONException e) {
                Log.e("JSON ERROR", e.toString());
            }
        }
    }

    /**
     * Reports this device's ANDROID_ID as Banned and stores the ban username, end and reason
     * returned by the server. isUserBanned reads PREF_BAN_END on later launches. Both callbacks
     * open UserBannedActivity, and a malformed response still navigates after printing the
     * exception.
     */
    private void markAndroidIdAsBanned(){
        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        AndroidNetworking.post(Constants.IP_ADDRESS + "/bannedAndroidIds")
                .addHeaders(LoggedInUser.getAPIHeaders(SplashActivity.this))
                .addBodyParameter("androidId", android_id)
                .addBodyParameter("status", "Banned")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String username = response.getString("username");
                            String banEnd = response.getString("banEnd");
                            String banReason = response.getString("banReason");

                            SharedPreferences.Editor editor = getSharedPreferences("PREFERENCES_USER", MODE_PRIVATE).edit();
                            editor.putString("PREF_BAN_USERNAME", username);
                            editor.putString("PREF_BAN_END", banEnd);
                            editor.putString("PREF_BAN_REASON", banReason);
                            editor.apply();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        startActivity(new Intent(SplashActivity.this, UserBannedActivity.class));
                        finish();

                    }

                    @Override
                    public void onError(ANError anError) {
                        anError.printStackTrace();
                        startActivity(new Intent(SplashActivity.this, UserBannedActivity.class));
                        finish();
                    }
                });

    }

    /**
     * Reports this device's ANDROID_ID with status Scammer and ignores the outcome. Startup
     * continues in setupAuthenticatedUser without waiting for this request.
     */
    private void markAndroidIdAsScammer(){
        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        AndroidNetworking.post(Constants.IP_ADDRESS + "/bannedAndroidIds")
                .addHeaders(LoggedInUser.getAPIHeaders(SplashActivity.this))
                .addBodyParameter("androidId", android_id)
                .addBodyParameter("status", "Scammer")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                    }

                    @Override
                    public void onError(ANError anError) {
                        anError.printStackTrace();
                    }
                });


    }

    //Disabling the back press for the Splash activity
    @Override
    public void onBackPressed(){}
}
