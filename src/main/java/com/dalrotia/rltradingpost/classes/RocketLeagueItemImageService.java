package com.dalrotia.rltradingpost.classes;

import android.content.Context;
import android.database.Cursor;
import android.net.ParseException;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The constructor precomputes a path for every item and color, so getCachedImagePath needs no
 * query. The static methods query the database on each call.
 */
public class RocketLeagueItemImageService {

    //Keys are item name + color, values are local image paths
    private Map<String, String> nameColorToImagePath;

    /**
     * This reads the whole ITEMS table on the calling thread.
     */
    public RocketLeagueItemImageService(Context context) {
        this.nameColorToImagePath = new HashMap<>();

        String sqlQuery = "SELECT NAME, CATEGORY, COLORS, PAINTED_WITHOUT_IMAGE FROM ITEMS";
        Cursor c = DatabaseHelper.getInstance(context).getReadableDatabase().rawQuery(sqlQuery, null);

        while (c.moveToNext()) {
            try {
                String name = c.getString(c.getColumnIndex("NAME"));
                String category = c.getString(c.getColumnIndex("CATEGORY"));
                // COLORS is a semicolon-separated list, so "Black;Sky Blue" gives two entries.
                String[] tempColors = c.getString(c.getColumnIndex("COLORS")).split(";");

                String pngSubpath;
                String color;
                for (String s : tempColors) {
                    // Spaces are removed for the file name only. The map key keeps the original
                    // value, so "Sky Blue" is stored under name + "Sky Blue", pointing to
                    // SkyBlue.png.
                    color = s.replace(" ", "");
                    if (color.equals("None")) {
                        color = "Regular";
                    }
                    //Paintable items with painted images use a per-color image in the item's folder
                    if (!(c.getString(c.getColumnIndex("COLORS")).equals("None")) &&
                            (c.getInt(c.getColumnIndex("PAINTED_WITHOUT_IMAGE")) != 1)) {
                        pngSubpath =
                                (category + "/" + name + "/" + color + ".png");
                    } else {
                        pngSubpath = category + "/" + name + ".png";
                    }
                    // Spaces and colons are removed from the whole path, including category and
                    // name. For example, "Rocket Boost" becomes "RocketBoost".
                    pngSubpath = pngSubpath.replace(" ", "").replace(":", "");
                    // The key is name and color joined with no separator. getCachedImagePath
                    // builds the key the same way.
                    nameColorToImagePath.put(name + s,
                            context.getFilesDir() + "/" + pngSubpath);
                }

                //Check for "None" in original string, then add that to the map if not there
                if ( !(Arrays.asList(tempColors).contains("None")) ) {
                    // A "None" key is always present. Items painted without their own image use
                    // the flat file, and other items use Regular.png in the item's folder.
                    if (c.getInt(c.getColumnIndex("PAINTED_WITHOUT_IMAGE")) == 1) {
                        pngSubpath = (category + "/" + name + ".png");
                    } else {
                        pngSubpath = (category + "/" + name + "/" + "Regular.png");
                    }
                    pngSubpath = pngSubpath.replace(" ", "").replace(":", "");
                    nameColorToImagePath.put(name + "None",
                            context.getFilesDir() + "/" + pngSubpath);
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        c.close();
    }
    
    public String getCachedImagePath(String name, String color) {
        // An unknown name or color gives "" rather than null.
        if(nameColorToImagePath.containsKey(name + color)) {
            return nameColorToImagePath.get(name + color);
        }
        return "";
    }


    /**
     * Returns file path of the local image for the RL item. Returns an empty string if no
     * matching item is found. If the item has no colors or is painted without an image, the
     * unpainted image path is returned.
     * @param context - Valid context (likely Application Context)
     * @param name - RL Item name
     * @param color - Color of RL item
     * @return String Path or empty string
     */
    public static String getRocketLeagueItemImagePath(Context context, String name, String color) {
        String sqlQuery;
        // Single quotes are doubled to escape them inside the SQL literal, so it's becomes
        // 'it''s'.
        sqlQuery = "SELECT CATEGORY, COLORS, PAINTED_WITHOUT_IMAGE FROM ITEMS WHERE NAME = '" +
                name.replace("'", "''") + "' LIMIT 1";
        Cursor c = DatabaseHelper.getInstance(context).getReadableDatabase().rawQuery(sqlQuery,
                null);
        String pngSubpath;
        while (c.moveToNext()) {
            try {
                String category = c.getString(c.getColumnIndex("CATEGORY"));

                if (!c.getString(c.getColumnIndex("COLORS")).equals("None") &&
                        c.getInt(c.getColumnIndex("PAINTED_WITHOUT_IMAGE")) != 1) {
                    // A "None" color means the unpainted image, which is stored as Regular.png.
                    pngSubpath = (category + "/" + name + "/" +
                            (color.equals("None") ? "Regular" : color) + ".png");
                } else {
                    pngSubpath = category + "/" + name + ".png";
                }
                pngSubpath = pngSubpath.replace(" ", "").replace(":", "");
                String pngPath = context.getFilesDir() + "/" + pngSubpath.replace(" ", "")
                        .replace(":", "");
                // Returns on the first row, and LIMIT 1 allows at most one.
                c.close();
                return pngPath;

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        c.close();
        // Returns "" when no item has that name.
        return "";
    }

    /**
     * Looks the item up by RL ID. A "None" color maps to the "Regular" image, and the painted
     * image is used only if the item's colors contain the given color.
     * @param context - Valid context (likely Application Context)
     * @param rlId - RL ID of RL item
     * @param color - Color of RL item
     * @return String Path or empty string
     */
    public static String getRocketLeagueItemImagePath(Context context, int rlId, String color) {
        String sqlQuery;
        sqlQuery = "SELECT NAME, CATEGORY, COLORS, PAINTED_WITHOUT_IMAGE FROM ITEMS " +
                "WHERE RL_ID = " + rlId + " LIMIT 1";
        Cursor c = DatabaseHelper.getInstance(context).getReadableDatabase().rawQuery(sqlQuery, null);
        String colorFixed = color;
        // A "None" color means the unpainted image, which is stored as Regular.png.
        if(color.equals("None")) {
            colorFixed = "Regular";
        }
        String pngSubpath;
        while (c.moveToNext()) {
            try {
                String name = c.getString(c.getColumnIndex("NAME"));
                String category = c.getString(c.getColumnIndex("CATEGORY"));
                String colorFromQuery = c.getString(c.getColumnIndex("COLORS"));

                // contains is a substring test on the whole COLORS list, so "Grey" matches
                // "Grey;Black". Any other color falls back to the flat item image.
                if (!colorFromQuery.equals("None")
                        && (colorFromQuery.contains(color) || color.equals("None"))
                        && c.getInt(c.getColumnIndex("PAINTED_WITHOUT_IMAGE")) != 1) {
                    pngSubpath =
                            (category + "/" + name + "/" + colorFixed + ".png");
                } else {
                    pngSubpath = category + "/" + name + ".png";
                }
                pngSubpath = pngSubpath.replace(" ", "").replace(":", "");
                String pngPath = context.getFilesDir() + "/" + pngSubpath;
                c.close();
                return pngPath;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        c.close();
        return "";

    }

    //Crates and keys load from drawables; other items load from local files on a background thread
    public static void populateItemView(final Context context, final ImageView iv,
                                        final String name, final String color) {
        // Crate and key names become drawable names: lowercased, spaces dropped, hyphens turned
        // into underscores, apostrophes removed. For example, "Crate - Ab" becomes "crate_ab".
        if(name.contains("Crate - ") || name.equals("Key")) {
            String nameFixed = name.toLowerCase();
            nameFixed = nameFixed.replace(" ", "");
            nameFixed = nameFixed.replace("-", "_");
            nameFixed = nameFixed.replace("'", "");
            Uri uri = Uri.parse("android.resource://" + context.getPackageName() +
                    "/drawable/" + nameFixed);
            Picasso.get()
                    .load(uri)
                    .into(iv);
        } else {
            //Begin asynchronous request
            new Thread(() -> {
                // Spaces are removed before the "None" check, matching the file names built in the
                // constructor.
                String colorFixed = color.replace(" ", "");
                if (colorFixed.equals("None")) {
                    colorFixed = "Regular";
                }
                //Query DB for item
                String sqlQuery;
                sqlQuery = "SELECT CATEGORY, COLORS, PAINTED_WITHOUT_IMAGE FROM ITEMS " +
                        "WHERE NAME = '" + name.replace("'", "''") + "' LIMIT 1";
                Cursor c = DatabaseHelper.getInstance(context).getReadableDatabase().rawQuery
                        (sqlQuery, null);
                String pngPath;
                while (c.moveToNext()) {
                    try {
                        String category = c.getString(c.getColumnIndex("CATEGORY"));
                        if (!(c.getString(c.getColumnIndex("COLORS")).equals("None")) &&
                                (c.getInt(c.getColumnIndex("PAINTED_WITHOUT_IMAGE")) != 1)) {
                            pngPath =
                                    (category + "/" + name + "/" + colorFixed + ".png");
                        } else {
                            pngPath = category + "/" + name + ".png";
                        }
                        pngPath = pngPath.replace(" ", "").replace(":", "");
                        String pngFullPath = context.getFilesDir() + "/" + pngPath.replace(" ", "")
                                .replace(":", "");

                        //Verify path's file exists
                        File imageFileTry = new File(pngFullPath);
                        // If the file is missing, nothing is loaded and the ImageView keeps
                        // whatever it already shows.
                        if(imageFileTry.exists()) {
                            //Load into ImageView on UI thread
                            new Handler(Looper.getMainLooper()).post(() -> {
                                // Picasso's into must run on the main thread, hence the post
                                // through the main-looper Handler.
                                Picasso.get()
                                        .load(imageFileTry)
                                        .into(iv);
                            });
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                c.close();
            }).start();
        }
    }

}
