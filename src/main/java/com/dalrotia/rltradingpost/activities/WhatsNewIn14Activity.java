/*
 * Shows a one-time notice and, when the user confirms, rebuilds the local item catalogue before
 * moving on to MainActivity. Confirming disables the button, drops and recreates the ITEMS table,
 * then downloads every item from the server. Each JSON object becomes one row; once the array is
 * walked, the database is closed, a preference flag records the notice as seen, and MainActivity
 * replaces this screen. If the download fails, the database is closed and the button restored so
 * the user can retry. Back presses are ignored, so the back key cannot skip the download.
 */
package com.dalrotia.rltradingpost.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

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

public class  WhatsNewIn14Activity extends AppCompatActivity {
    /**
     * Opened by createDatabase and shared with the network callbacks, which close it on both
     * success and failure; a retry reopens it.
     */
    private SQLiteDatabase db;
    private Button gotItButton;
    /**
     * The button's label before it changed to the loading text, kept so onError can put it back.
     */
    private CharSequence gotItButtonText;


    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_whats_new_in14 );
    }


    @Override
    public void onBackPressed() {

    }


    public void viewRules_onClick( View view ) {
        Intent intent = new Intent( this, WebViewActivity.class );
        intent.putExtra( WebViewActivity.EXTRA_URL, "https://app.example/rules" );
        intent.putExtra( WebViewActivity.EXTRA_TITLE, getString(R.string.rl_trading_post_rules_title) );

        startActivity( intent );
    }


    public void gotIt_onClick( View view ) {
        Button button = ( Button )view;
        gotItButton = button;
        gotItButtonText = button.getText();
        // Disabling the button stops a second tap from starting another drop and download while
        // one is in flight.
        button.setEnabled(  false );
        button.setText( R.string.loading );

        setupRocketLeagueItemsDatabase();
    }


    private void setupRocketLeagueItemsDatabase() {
        // The table is emptied before the request is made, so a failed download leaves it with no
        // rows until a retry succeeds.
        createDatabase();

        // Get all the items from the API.
        AndroidNetworking.get( Constants.IP_ADDRESS + "/items" )
                .addHeaders( "mobilekey", "YOUR_MOBILE_KEY" )
                .setPriority( Priority.HIGH )
                .build()
                .getAsJSONArray( new JSONArrayRequestListener() {
                    public void onResponse( JSONArray response ) {
                        populateDatabaseWithJsonData( response );
                    }
                    public void onError(ANError error) {
                        System.out.println( error.toString() );
                        // db is closed here and reopened by createDatabase on the next tap.
                        db.close();
                        gotItButton.setText( gotItButtonText );
                        gotItButton.setEnabled( true );
                    }
                });
    }


    private void createDatabase() {
        db = openOrCreateDatabase( "DB_RL_TRADING_POST_ITEMS.db", MODE_PRIVATE, null );
        // Dropping first makes every run start from an empty table, so rows from an earlier
        // download never mix with the new ones.
        db.execSQL( "DROP TABLE IF EXISTS ITEMS" );
        db.execSQL( "CREATE TABLE IF NOT EXISTS ITEMS ( ID INTEGER PRIMARY KEY AUTOINCREMENT, SERVER_ID TEXT, RL_ID INTEGER DEFAULT 0, " +
                "NAME TEXT, NAME_DE TEXT, NAME_FR TEXT, NAME_IT TEXT, CATEGORY TEXT, RARITY TEXT, COLORS TEXT, LOCATIONS TEXT, RLI_NAME TEXT, " +
                "IS_CONVENIENCE_ITEM INTEGER DEFAULT 0, IS_UNPAINTED_UNTRADABLE INTEGER DEFAULT 0, PAINTED_WITHOUT_IMAGE INTEGER DEFAULT 0 );");
    }


    private void populateDatabaseWithJsonData( JSONArray jsonArray ) {
        for ( int i = 0; i < jsonArray.length(); ++i ) {
            // A JSONException skips just the current item; a missing or mistyped field in one
            // object does not stop the others from being inserted.
            try {
                JSONObject obj = jsonArray.getJSONObject( i );

                String serverId = obj.getString( "_id" );
                int rlId = obj.getInt( "rlId" );
                String name = obj.getString( "name" );
                String nameDe = obj.getString( "name_de" );
                String nameFr = obj.getString( "name_fr" );
                String nameIt = obj.getString( "name_it" );
                String category = obj.getString( "category" );
                String rarity = obj.getString( "rarity" );
                String rliName = obj.getString( "rliName" );
                // SQLite has no boolean type, so the three flags are stored as 1 for true and 0
                // for false.
                int isConvenienceItem = obj.getBoolean( "isConvenienceItem" ) ? 1 : 0;
                int isUnpaintedUntradable = obj.getBoolean( "isUnpaintedUntradable" ) ? 1: 0;
                int doesPaintedItemHaveNoImage = obj.getBoolean( "paintedWithoutImage" ) ? 1 : 0;

                JSONArray paints = obj.getJSONArray( "paint" );
                String colors = "";
                // Each paint colour is appended with a trailing ';': colours Black and White give
                // "Black;White;" before the last ';' is cut below.
                for ( int j = 0; j < paints.length(); ++j ) colors += paints.getJSONObject( j ).getString( "color" ) + ";";

                JSONArray locations = obj.getJSONArray( "location" );
                String locationNames = "";
                for ( int j = 0; j < locations.length(); ++j ) locationNames += locations.getJSONObject( j ).getString( "name" ) + ";";

                // Trimming only when non-empty avoids substring(0, -1) for an item with no paints
                // or locations, which keeps an empty string.
                if ( !colors.isEmpty() ) colors = colors.substring( 0, colors.length() - 1 );
                if ( !locationNames.isEmpty() ) locationNames = locationNames.substring( 0, locationNames.length() - 1 );

                // Text values are written as SQL string literals with each single quote doubled,
                // so a name like O'Neil becomes 'O''Neil' and stays inside its quotes; rlId and
                // the flags are numbers and go in unquoted.
                String insertQueryString = "INSERT INTO ITEMS( SERVER_ID, RL_ID, NAME, NAME_DE, NAME_FR, NAME_IT, CATEGORY, RARITY, COLORS, LOCATIONS, RLI_NAME, " +
                        "IS_CONVENIENCE_ITEM, IS_UNPAINTED_UNTRADABLE, PAINTED_WITHOUT_IMAGE ) VALUES( '" +
                        serverId.replace("'", "''") + "', " + rlId + ", '" +
                        name.replace("'", "''") + "', '" +
                        nameDe.replace("'", "''") + "', '" +
                        nameFr.replace("'", "''") + "', '" +
                        nameIt.replace("'", "''") + "', '" +
                        category.replace("'", "''") + "', '" +
                        rarity.replace("'", "''") + "', '" +
                        colors.replace("'", "''") + "', '" +
                        locationNames.replace("'", "''") + "', '" +
                        rliName.replace("'", "''") + "', " +
                        isConvenienceItem + ", " +
                        isUnpaintedUntradable + ", " +
                        doesPaintedItemHaveNoImage + ");";

                db.execSQL( insertQueryString );
            } catch ( JSONException e ) {
                Log.e( "JSON ERROR", e.toString() );
            }
        }

        // Reached once the whole array has been walked, even if some items were skipped.
        db.close();

        SharedPreferences preferences = getSharedPreferences( "PREFERENCES_USER", MODE_PRIVATE );
        SharedPreferences.Editor editor = preferences.edit();
        // Set only after the insert loop, so a failed download leaves it unset.
        editor.putBoolean( "PREF_VIEWED143", true );
        editor.apply();

        startActivity( new Intent( this, MainActivity.class ) );
        // finish removes this screen from the back stack, so back from MainActivity does not
        // return here.
        finish();
    }




}
