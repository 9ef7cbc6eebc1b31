/*
 * Checks the local items database and its cached item images and offers fixes for what is out of
 * date. On creation it counts the local ITEMS rows and checks each item-color pair for a cached
 * image file, then asks the server for the items list and compares the counts; each mismatch
 * reveals its fix button inside the fix container. Reloading replaces every ITEMS row with server
 * data, and downloading fetches a zip archive into the app files directory and extracts it there.
 * The isDownloadingItemImages flag, shared by the download callbacks and onBackPressed, keeps the
 * user on this screen while a download runs.
 */
package com.dalrotia.rltradingpost.activities;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.google.android.material.appbar.MaterialToolbar;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.classes.Constants;
import com.dalrotia.rltradingpost.classes.DatabaseHelper;
import com.dalrotia.rltradingpost.classes.RocketLeagueItemImageService;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckDatabaseActivity extends AppCompatActivity {

    /**
     * The archive location can be overridden through the rltp.imagesUrl system property; otherwise
     * the built-in default is used.
     */
    private final String S3_ITEMS_URL = System.getProperty("rltp.imagesUrl", "https://s3.us-east-2.amazonaws.com/rltp-item-images/items.zip");
    /**
     * This is set by setupInitialChecks before onCreate starts the server request, so the later
     * response compares against the local row count.
     */
    private int initialItemsCount = 0;
    private boolean isDownloadingItemImages = false;

    private LinearLayout ll_fixContainer;
    private Button btn_reloadDatabase;
    private Button btn_downloadImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_check_database);

        ll_fixContainer = findViewById(R.id.ll_fix_container);
        btn_reloadDatabase = findViewById(R.id.btn_reload_database);
        btn_downloadImages = findViewById(R.id.btn_download_images);

        setupToolbar();
        setupInitialChecks();
        retrieveItemsDatabase(false);
    }

    @Override
    public void onBackPressed() {
        // While images download, back is refused so the activity stays until extraction finishes.
        // The flag is cleared when the download completes or fails.
        if (isDownloadingItemImages) {
            Toast.makeText(this, "Hold on, wait for the download to complete.", Toast.LENGTH_LONG).show();
        } else {
            super.onBackPressed();
        }
    }

    public void reloadDatabase_onClick(View view) {
        // The button is disabled so a second tap cannot start another request while this one runs;
        // only a failed request enables it again.
        view.setEnabled(false);
        retrieveItemsDatabase(true);
    }

    public void downloadImages_onClick(View view) {
        // The clicked view is disabled for the whole download; only showImageDownloadFailed
        // enables btn_downloadImages again.
        view.setEnabled(false);

        isDownloadingItemImages = true;
        btn_downloadImages.setText("Downloading Images ...");
        downloadImages();
    }

    private void setupToolbar() {
        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
    }

    private void setupInitialChecks() {
        // Compare current items count to existing items count (online)
        SQLiteDatabase database = DatabaseHelper.getInstance(this).getReadableDatabase();

        // Only NAME and COLORS are read. The row count is taken first, and the cursor is then
        // walked once for the image check.
        Cursor dbItemsCursor = database.rawQuery("SELECT NAME, COLORS FROM ITEMS", null);
        this.initialItemsCount = dbItemsCursor.getCount();

        TextView tv_itemCount = findViewById(R.id.tv_initial_items_count);
        tv_itemCount.setText("Initial items count: " + this.initialItemsCount);

        // Check if all images exist
        int count = 0;
        int acc = 0;

        RocketLeagueItemImageService rliService = new RocketLeagueItemImageService(this);

        while (dbItemsCursor.moveToNext()) {
            String name = dbItemsCursor.getString(dbItemsCursor.getColumnIndex("NAME"));
            // COLORS holds color names joined by ';' (as written by populateDatabaseWithJsonData),
            // so A;B gives two image paths to check. An empty COLORS string splits into one empty
            // color and still counts as one pair.
            String[] colors = dbItemsCursor.getString(dbItemsCursor.getColumnIndex("COLORS")).split(";");

            for (String color : colors) {
                // acc counts every item-color pair, while count counts only pairs whose cached
                // file is absent; for example, 3 pairs with 1 file present reports 2 missing out
                // of 3.
                acc++;
                String cachedImageFilePath = rliService.getCachedImagePath(name, color);

                if (!new File(cachedImageFilePath).exists()) {
                    count++;
                }
            }
        }

        TextView tv_imageCount = findViewById(R.id.tv_initial_images_missing_count);
        tv_imageCount.setText("Initial missing images count: " + count + "\n(Item & color combination count: " + acc + ")");

        // The fix container is shown here or in the server response and never hidden, so either
        // check alone can reveal it.
        btn_downloadImages.setVisibility(count != 0 ? View.VISIBLE : View.GONE);
        if (count != 0) {
            ll_fixContainer.setVisibility(View.VISIBLE);
        }

        dbItemsCursor.close();
    }
    
    private void retrieveItemsDatabase(boolean shouldReload) {
        // Compare current items count to existing items count (online)
        TextView tv_newItemCount = findViewById(R.id.tv_new_item_count);

        String url = Constants.IP_ADDRESS + "/items";
        String apiKey = "YOUR_MOBILE_KEY";

        // This request sends a single fixed mobilekey header rather than the per-user API headers
        // that the bookmarks screen uses.
        AndroidNetworking.get(url)
                .addHeaders("mobilekey", apiKey)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray items) {
                        // populate db
                        if (shouldReload) {
                            // With shouldReload the response rewrites the table; without it, only
                            // the counts are compared and nothing is written.
                            populateDatabaseWithJsonData(items);
                        }
                        else {
                            int newItemCount = items.length();
                            tv_newItemCount.setText("Current item count: " + newItemCount);

                            // The reload button appears only when the server count differs from
                            // the local count, for example 1200 local against 1210 remote.
                            btn_reloadDatabase.setVisibility(newItemCount != initialItemsCount ? View.VISIBLE : View.GONE);
                            if (newItemCount != initialItemsCount) {
                                ll_fixContainer.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        System.out.println(anError.toString());
                        // Only the reload path reports errors; a failed initial comparison leaves
                        // the count text and the buttons untouched.
                        if (shouldReload) {
                            btn_reloadDatabase.setEnabled(true);
                            Toast.makeText(CheckDatabaseActivity.this, "Could not reload the database, please try again.", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    private void populateDatabaseWithJsonData(JSONArray jsonItems) {
        // The database file is opened by name with MODE_PRIVATE. All rows are deleted before
        // inserting, so the table ends up holding only the items inserted below.
        SQLiteDatabase database = openOrCreateDatabase("DB_RL_TRADING_POST_ITEMS.db", MODE_PRIVATE, null);

        // clear existing items
        database.execSQL("DELETE FROM ITEMS");

        for (int i = 0; i < jsonItems.length(); i++) {
            try {
                JSONObject jsonItem = jsonItems.getJSONObject(i);

                // A missing or mistyped field throws JSONException, which is logged and skips only
                // this item; the loop continues with the next one.
                String id = jsonItem.getString("_id");
                int rlId = jsonItem.getInt("rlId");
                String name = jsonItem.getString("name");
                String name_de = jsonItem.getString("name_de");
                String name_fr = jsonItem.getString("name_fr");
                String name_it = jsonItem.getString("name_it");
                String category = jsonItem.getString("category");
                String rarity = jsonItem.getString("rarity");
                String rliName = jsonItem.getString("rliName");
                int isConvenienceItem = jsonItem.getBoolean("isConvenienceItem") ? 1 : 0;
                int isUnpaintedUntradable = jsonItem.getBoolean("isUnpaintedUntradable") ? 1 : 0;
                int paintedWithoutImage = jsonItem.getBoolean("paintedWithoutImage") ? 1 : 0;

                JSONArray paintArray = jsonItem.getJSONArray("paint");
                // Paint colors and location names are each joined with ';'. Paints Red and Blue
                // become "Red;Blue" once the trailing separator is trimmed below, and empty arrays
                // stay empty strings.
                String colors = "";
                for (int j = 0; j < paintArray.length(); j++) {
                    JSONObject paint = paintArray.getJSONObject(j);
                    colors += paint.getString("color") + ";";
                }

                JSONArray locationArray = jsonItem.getJSONArray("location");
                String locations = "";
                for (int k = 0; k < locationArray.length(); k++) {
                    JSONObject location = locationArray.getJSONObject(k);
                    locations += location.getString("name") + ";";
                }

                // strip trailing semicolons
                if (!colors.isEmpty()) colors = colors.substring(0, colors.length() - 1);
                if (!locations.isEmpty()) locations = locations.substring(0, locations.length() - 1);

                // Each apostrophe in every text value is doubled so the value stays inside its SQL
                // string literal, turning O'Neil into 'O''Neil'. The integer id and the 0/1 flags
                // are appended bare.
                StringBuilder statement = new StringBuilder();
                statement.append("INSERT INTO ITEMS( ");
                statement.append("SERVER_ID, RL_ID, NAME, NAME_DE, NAME_FR, NAME_IT, CATEGORY, RARITY, COLORS, LOCATIONS, RLI_NAME, IS_CONVENIENCE_ITEM, IS_UNPAINTED_UNTRADABLE, PAINTED_WITHOUT_IMAGE ");
                statement.append(") VALUES( ");
                statement.append("'");
                statement.append(id.replace("'", "''"));
                statement.append("', ");
                statement.append(rlId);
                statement.append(", '");
                statement.append(name.replace("'", "''")); // Add escape character for name
                statement.append("', '");
                statement.append(name_de.replace("'", "''"));
                statement.append("', '");
                statement.append(name_fr.replace("'", "''"));
                statement.append("', '");
                statement.append(name_it.replace("'", "''"));
                statement.append("', '");
                statement.append(category.replace("'", "''"));
                statement.append("', '");
                statement.append(rarity.replace("'", "''"));
                statement.append("', '");
                statement.append(colors.replace("'", "''"));
                statement.append("', '");
                statement.append(locations.replace("'", "''"));
                statement.append("', '");
                statement.append(rliName.replace("'", "''"));
                statement.append("', ");
                statement.append(isConvenienceItem);
                statement.append(", ");
                statement.append(isUnpaintedUntradable);
                statement.append(", ");
                statement.append(paintedWithoutImage);
                statement.append(");");

                database.execSQL(statement.toString());
            } catch (JSONException e) {
                Log.e("JSON ERROR", e.toString());
            }
        }

        // This is reached even if some items were skipped. The reload button stays disabled after
        // success, because only the error path enables it again.
        Toast.makeText(this, "Done! Your database has been reloaded.", Toast.LENGTH_LONG).show();
        btn_reloadDatabase.setText("Reload Database (Complete)");
    }

    private void downloadImages() {
        // The archive is saved as images.zip in the files directory, which is also where it is
        // extracted and then deleted.
        AndroidNetworking.download(S3_ITEMS_URL, getFilesDir().getPath(), "images.zip")
            .setTag("downloadTest")
            .setPriority(Priority.MEDIUM)
            .build()
            .setDownloadProgressListener((bytesDownloaded, totalBytes) -> {
                // Shows progress as a percentage, so 512000 of 1024000 bytes shows "50.0%". Above
                // 99% the label switches to the extracting message.
                btn_downloadImages.setText(((float) bytesDownloaded * 100 / totalBytes) + "%");
                if (((float) bytesDownloaded / totalBytes) > 0.99) {
                    btn_downloadImages.setText("Download complete, extracting images ...");
                }
            })
            .startDownload(new DownloadListener() {
                @Override
                public void onDownloadComplete() {
                    // This path matches the download target built from getFilesDir() and
                    // images.zip.
                    File zipFile = new File(getFilesDir().getPath() + "/images.zip");

                    try {
                        unzip(zipFile, getFilesDir());
                    } catch (IOException e) {
                        e.printStackTrace();
                        // The archive is deleted on both the failure path and the success path, so
                        // it does not stay in the files directory.
                        zipFile.delete();
                        showImageDownloadFailed("Extracting item images failed, please try again.");
                        return;
                    }

                    zipFile.delete();

                    Toast.makeText(CheckDatabaseActivity.this, "Done! Item images have been downloaded.", Toast.LENGTH_LONG).show();
                    btn_downloadImages.setText("Download Images (Complete)");
                    // Clearing the flag lets back work again; the download button stays disabled
                    // after success.
                    isDownloadingItemImages = false;
                }

                @Override
                public void onError(ANError anError) {
                    anError.printStackTrace();
                    showImageDownloadFailed("Downloading item images failed, please try again.");
                }
            });
    }

    /** Tells the user why, and lets the download button and back work again. */
    private void showImageDownloadFailed(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        btn_downloadImages.setText("Download Images (Failed)");
        btn_downloadImages.setEnabled(true);
        isDownloadingItemImages = false;
    }

    private void unzip(File zipFile, File targetDirectory) throws IOException {
        ZipInputStream zis = new ZipInputStream(
                new BufferedInputStream(new FileInputStream(zipFile)));

        try {
            byte[] buffer = new byte[8 * 1024];
            // Each entry's canonical path must equal the target or start with the target plus a
            // separator. An entry named ../x resolves outside and aborts extraction with
            // IOException, which onDownloadComplete reports as a failure. The separator suffix
            // stops a sibling such as files2 from passing the prefix test.
            String canonicalTargetPath = targetDirectory.getCanonicalPath();

            for (ZipEntry ze; (ze = zis.getNextEntry()) != null; ) {
                File file = new File(targetDirectory, ze.getName());
                String canonicalFilePath = file.getCanonicalPath();
                if (!canonicalFilePath.equals(canonicalTargetPath)
                        && !canonicalFilePath.startsWith(canonicalTargetPath + File.separator))
                    throw new IOException("Zip entry is outside of the target directory: " +
                            ze.getName());
                // Directory entries create themselves and file entries create their parent, so
                // archives that list files before their folders still extract.
                File dir = ze.isDirectory() ? file : file.getParentFile();

                if (!dir.isDirectory() && !dir.mkdirs())
                    throw new FileNotFoundException("Failed to ensure directory: " +
                            dir.getAbsolutePath());
                if (ze.isDirectory()) continue;

                // An existing file with the same name is overwritten.
                FileOutputStream fout = new FileOutputStream(file);

                try {
                    // Copies through the 8 KB buffer until read returns -1 at the end of the
                    // current entry.
                    for (int count; (count = zis.read(buffer)) != -1; )
                        fout.write(buffer, 0, count);
                } finally {
                    fout.close();
                }
            }
        } finally {
            // Closing in finally releases the archive even when an entry check throws partway
            // through.
            zis.close();
        }
    }
}
