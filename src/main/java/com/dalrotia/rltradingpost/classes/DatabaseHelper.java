package com.dalrotia.rltradingpost.classes;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Read access to the local item catalogue, the ITEMS table in DB_RL_TRADING_POST_ITEMS.db. The
 * table is filled (and dropped and recreated) by SplashActivity, DatabaseUpdateActivity,
 * WhatsNewIn14Activity and CheckDatabaseActivity through their own connections to the same file;
 * this helper never writes rows and never drops the table.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;

    private static DatabaseHelper instance;

    private final Context appContext;

    /**
     * One helper for the application. A different application context (a new process, or a new
     * test application) gets a new helper, so the file is always the one of the current app.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.appContext != appContext) {
            if (instance != null) {
                instance.close();
            }
            instance = new DatabaseHelper(appContext);
        }
        return instance;
    }

    private DatabaseHelper(Context appContext) {
        super(appContext, Constants.DB_RL_TRADING_POST_ITEMS, null, DATABASE_VERSION);
        this.appContext = appContext;
    }

    /**
     * Called when the file has no version yet, which includes a file the Splash already created and
     * filled with openOrCreateDatabase. IF NOT EXISTS keeps those rows; on a fresh file it gives
     * the readers an empty table until the catalogue is downloaded. Same schema as the Splash.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + Constants.TABLE_ITEMS + " ( "
                + Constants.COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Constants.COL_SERVER_ID + " TEXT, "
                + Constants.COL_RL_ID + " INTEGER, "
                + Constants.COL_NAME + " TEXT, "
                + Constants.COL_NAME_DE + " TEXT, "
                + Constants.COL_NAME_FR + " TEXT, "
                + Constants.COL_NAME_IT + " TEXT, "
                + Constants.COL_CATEGORY + " TEXT, "
                + Constants.COL_RARITY + " TEXT, "
                + Constants.COL_COLORS + " TEXT, "
                + Constants.COL_LOCATIONS + " TEXT, "
                + Constants.COL_RLI_NAME + " TEXT, "
                + Constants.COL_IS_CONVENIENCE_ITEM + " INTEGER DEFAULT 0, "
                + Constants.COL_IS_UNPAINTED_UNTRADABLE + " INTEGER DEFAULT 0, "
                + Constants.COL_PAINTED_WITHOUT_IMAGE + " INTEGER DEFAULT 0 );");
    }

    /**
     * The catalogue is rebuilt from the server by the activities above, never migrated here, so an
     * upgrade only makes sure the table exists and keeps its rows.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
