/*
 * Rebuilds the local SQLite item catalogue from the server's /items list, records completion in
 * shared preferences, then opens MainActivity. The ITEMS table is dropped and recreated before the
 * request is sent, so it stays empty until a successful response has been written. The db field is
 * opened in createDatabase and closed in whichever network callback runs. The back button is
 * disabled, so the screen closes only through finish() in one of those callbacks.
 */
package com.dalrotia.rltradingpost.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.classes.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseUpdateActivity extends AppCompatActivity {

    private SQLiteDatabase db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_database_update);

        setupRocketLeagueItemsDatabase();
    }

    @Override
    public void onBackPressed() {
        //Disable back button
    }

    private void setupRocketLeagueItemsDatabase() {
        createDatabase();

        AndroidNetworking.get(Constants.IP_ADDRESS + "/items")
                .addHeaders("mobilekey", "YOUR_MOBILE_KEY")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        populateDatabaseWithJsonData(response);
                    }
                    @Override
                    public void onError(ANError error) {
                        // On failure the completion flag stays unset and the screen closes with a
                        // message, so the next start runs the rebuild again.
                        System.out.println(error.toString());
                        db.close();
                        Toast.makeText(DatabaseUpdateActivity.this, R.string.update_failed, Toast.LENGTH_LONG).show();
                        finish();
                    }
                });
    }

    private void createDatabase() {
        // MODE_PRIVATE keeps the database file private to this app.
        db = openOrCreateDatabase("DB_RL_TRADING_POST_ITEMS.db", MODE_PRIVATE, null);

        // Dropping the table first means each run starts empty with the current schema, so CREATE
        // TABLE IF NOT EXISTS always creates it fresh.
        db.execSQL("DROP TABLE IF EXISTS ITEMS");

        // ID is a local auto-increment key. SERVER_ID holds the server's "_id". The three flags
        // are stored as 0 or 1 integers, and COLORS and LOCATIONS hold ";"-joined lists.
        db.execSQL("CREATE TABLE IF NOT EXISTS ITEMS " +
                "( ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "SERVER_ID TEXT, " +
                "RL_ID INTEGER DEFAULT 0, " +
                "NAME TEXT, " +
                "NAME_DE TEXT, " +
                "NAME_FR TEXT, " +
                "NAME_IT TEXT, " +
                "CATEGORY TEXT, " +
                "RARITY TEXT, " +
                "COLORS TEXT, " +
                "LOCATIONS TEXT, " +
                "RLI_NAME TEXT, " +
                "IS_CONVENIENCE_ITEM INTEGER DEFAULT 0, " +
                "IS_UNPAINTED_UNTRADABLE INTEGER DEFAULT 0, " +
                "PAINTED_WITHOUT_IMAGE INTEGER DEFAULT 0 );");
    }

    private void populateDatabaseWithJsonData(JSONArray jsonArray) {
        for (int i = 0; i < jsonArray.length(); i++) {
            // Each item has its own try block. An item with a missing key or a value of the wrong
            // type throws JSONException, is logged and skipped, and the remaining items are still
            // inserted.
            try {
                JSONObject jsonItemObject = jsonArray.getJSONObject(i);
                String SERVER_ID = jsonItemObject.getString("_id");
                int RL_ID = jsonItemObject.getInt("rlId");
                String NAME = jsonItemObject.getString("name");
                String NAME_DE = jsonItemObject.getString("name_de");
                String NAME_FR = jsonItemObject.getString("name_fr");
                String NAME_IT = jsonItemObject.getString("name_it");
                String CATEGORY = jsonItemObject.getString("category");
                String RARITY = jsonItemObject.getString("rarity");
                String RLI_NAME = jsonItemObject.getString("rliName");
                int IS_CONVENIENCE_ITEM = (jsonItemObject.getBoolean("isConvenienceItem") ? 1 : 0);
                int IS_UNPAINTED_UNTRADABLE = (jsonItemObject.getBoolean("isUnpaintedUntradable") ? 1 : 0);
                int PAINTED_WITHOUT_IMAGE = (jsonItemObject.getBoolean("paintedWithoutImage") ? 1 : 0);

                //Read paint colors and locations into ";"-separated strings for the db
                String COLORS = "";
                JSONArray paintJsonArray = jsonItemObject.getJSONArray("paint");
                for (int j = 0; j < paintJsonArray.length(); j++) {
                    JSONObject paintJsonObject = paintJsonArray.getJSONObject(j);
                    COLORS += paintJsonObject.getString("color") + ";";
                }

                String LOCATIONS = "";
                JSONArray locationJsonArray = jsonItemObject.getJSONArray("location");
                for (int k = 0; k < locationJsonArray.length(); k++) {
                    JSONObject locationJsonObject = locationJsonArray.getJSONObject(k);
                    LOCATIONS += locationJsonObject.getString("name") + ";";
                }

                // Each value was appended with a trailing ";", and this removes the last one.
                // Colours Black and White give "Black;White;", which becomes "Black;White". An
                // empty paint array stays "".
                COLORS = COLORS.isEmpty() ? COLORS : COLORS.substring(0, COLORS.length() - 1);
                LOCATIONS = LOCATIONS.isEmpty() ? LOCATIONS : LOCATIONS.substring(0, LOCATIONS.length() - 1);

                // Every text value is wrapped in single quotes, with each quote inside it doubled
                // as SQL literals require, so O'Neil becomes 'O''Neil'. The integer columns are
                // inserted without quotes.
                String query = "INSERT INTO ITEMS( SERVER_ID, RL_ID, NAME, NAME_DE, NAME_FR, " +
                        "NAME_IT, CATEGORY, RARITY, COLORS, LOCATIONS, RLI_NAME, IS_CONVENIENCE_ITEM, " +
                        "IS_UNPAINTED_UNTRADABLE, PAINTED_WITHOUT_IMAGE ) VALUES( '" +
                        SERVER_ID.replace("'", "''") + "', " + RL_ID + ", '" +
                        NAME.replace("'", "''") + "', '" +
                        NAME_DE.replace("'", "''") + "', '" +
                        NAME_FR.replace("'", "''") + "', '" +
                        NAME_IT.replace("'", "''") + "', '" +
                        CATEGORY.replace("'", "''") + "', '" +
                        RARITY.replace("'", "''") + "', '" +
                        COLORS.replace("'", "''") + "', '" +
                        LOCATIONS.replace("'", "''") + "', '" +
                        RLI_NAME.replace("'", "''") + "', " +
                        IS_CONVENIENCE_ITEM + ", " +
                        IS_UNPAINTED_UNTRADABLE + ", " +
                        PAINTED_WITHOUT_IMAGE + ");";

                db.execSQL(query);
            } catch (JSONException e) {
                Log.e("JSON ERROR", e.toString());
            }
        }

        // The database is closed once, after every item has been processed.
        db.close();

        //Mark the database update as done and go to main
        SharedPreferences.Editor editor = getSharedPreferences("PREFERENCES_USER", MODE_PRIVATE).edit();
        editor.putBoolean("PREF_VIEWED143", true);
        editor.apply();
        Intent intentSplash = new Intent(DatabaseUpdateActivity.this, MainActivity.class);
        startActivity(intentSplash);
        finish();
    }
}
