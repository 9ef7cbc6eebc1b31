/*
 * Translates between the English keys stored in the ITEMS database and strings in the device
 * language for item names, colors, categories, certifications, rarities, platforms and search
 * types. One shared instance decides at construction whether to show English, which happens when
 * the locale is unsupported or the user preference is set, and it caches a map from English item
 * names to translated names. The getTranslated* methods turn English keys into display text and
 * return the input unchanged when no translation applies. The get*ToEnglish* maps go the other
 * way, so a UI selection can be turned back into an English key for queries. After the language or
 * the English preference changes, refreshLanguagePreference must run and callers must fetch the
 * instance again, because the flag and the cached map otherwise keep their old values.
 */
package com.dalrotia.rltradingpost.classes;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.ParseException;

import com.dalrotia.rltradingpost.R;

import java.text.Normalizer;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * This singleton class acts as the "middle-man" during the text translation process.
 *
 * Brief description of translation process:
 * UI elements display names in the user's chosen language and then translate English keys
 * coming from the database. Items added to the UI get their name, colors, category, and
 * certification translated to English so that those values can be used with the database.
 */

public class RLTextTranslator {

    /////////////// INSTANCE ///////////////

    private static RLTextTranslator mInstance;

    //////////// PRIVATE FIELDS //////////////

    private final Context mContext;
    /**
     * Computed once per instance and checked first by most translate methods; true makes them
     * return their input or identity maps. It does not follow later locale or preference changes
     * until a new instance is built.
     */
    private final boolean mShouldDisplayEnglish;
    /**
     * Keyed by the English NAME column, with values from the NAME_<LANG> column. The map is empty
     * in English mode or when the query for the language column fails.
     */
    private final Map<String, String> mEnglishItemNameToTranslatedItemName;

    ///////////////////////////////////////////////////////////////////////////
    // Constructor stuff
    ///////////////////////////////////////////////////////////////////////////

    /////////// PRIVATE CONSTRUCTOR ////////////

    private RLTextTranslator(Context context) {
        // Assigned first because both following calls read through mContext. getInstance passes
        // the application context here, so the instance never holds an Activity.
        mContext = context;
        mShouldDisplayEnglish  = getShouldDisplayEnglish();
        // Must come after the flag is set. getEnglishToTranslatedItemName reads
        // mShouldDisplayEnglish, and before assignment that field would read as false, so the
        // method would query the database even in English mode.
        mEnglishItemNameToTranslatedItemName = getEnglishToTranslatedItemName();
    }

    /////////// PUBLIC INSTANCE STATIC ////////////

    /**
     * Returns the singleton instance
     * @param context - Context that is NOT Activity context
     * @return RLTextTranslator
     */
    public static synchronized RLTextTranslator getInstance(Context context) {
        // The method is synchronized so that concurrent first calls cannot build two instances.
        // Only the first caller's context is used; contexts passed later are ignored while an
        // instance exists.
        if (mInstance == null) {
            mInstance = new RLTextTranslator(context.getApplicationContext());
        }
        return mInstance;
    }

    ///////////////////////////////////////////////////////////////////////////
    // ITEM NAME
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Returns translated item name. If language is English, the parameter is returned.
     * @param englishItemName - English item name
     * @return String translation of product name
     */
    public String getTranslatedItemName(String englishItemName) {
        // When English is shown, or the name has no entry (including when the map is empty after a
        // failed query), the English name itself is returned. For example, a name missing from
        // NAME_FR rows comes back as given.
        if(!mShouldDisplayEnglish && mEnglishItemNameToTranslatedItemName.containsKey(englishItemName)) {
            return mEnglishItemNameToTranslatedItemName.get(englishItemName);
        } else {
            return englishItemName;
        }
    }

    /**
     * Returns map where key is translated item name read from the database. Values are English keys.
     * (This Map is "backwards" compared to the Map used by getTranslatedItemName.)
     * @return Map of translated item names to their associated English item name
     */
    public Map<String, String> getTranslatedItemNameToEnglishItemName() {

        // English mode returns an identity map of every NAME, so callers can run the same
        // translated-to-English lookup without a separate branch.
        if (mShouldDisplayEnglish) {
            return getEnglishItemNames();
        }

        ///Get language code:
        String userLanguageCode = Locale.getDefault().getLanguage();

        // The column name is built from the language code. For example, "fr" selects NAME and
        // NAME_FR and sorts by NAME_FR. Unlike the private forward builder, this query has no
        // SQLiteException handling.
        String sqlQuery = "SELECT NAME, NAME_" + userLanguageCode.toUpperCase() +
                " FROM ITEMS " + "ORDER BY NAME_" + userLanguageCode.toUpperCase();
        Cursor c = DatabaseHelper.getInstance(mContext).getReadableDatabase().rawQuery(sqlQuery, null);

        // The translated name is the key and the English name is the value, the reverse of the
        // cached forward map. If two rows share one translated name, the row read later replaces
        // the earlier one.
        Map<String, String> nameImageMap = new HashMap<>();

        while (c.moveToNext()){
            // The column is looked up with the same upper-cased name used in the SELECT, so
            // getColumnIndex finds it.
            nameImageMap.put(c.getString(c.getColumnIndex("NAME_" + userLanguageCode.toUpperCase())),
                    c.getString(c.getColumnIndex("NAME")));
        }

        // Closed after the loop because the map already holds copies of the strings the cursor
        // returned.
        c.close();

        return nameImageMap;

    }

    ///////////////////////////////////////////////////////////////////////////
    // ITEM COLORS
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Returns a Map where keys are translated colors and values are associated English colors
     * @return Map where keys are translated colors and values are associated English colors
     */
    public Map<String, String> getTranslatedColorToEnglishColor() {

        // In English mode this returns the 14 English colors, each mapped to itself.
        if (mShouldDisplayEnglish) {
            return getEnglishColors();
        }

        // Keys come from string resources in the current language, and values are the 14 database
        // color names. "Any" and "None" are not included here, although getTranslatedColor handles
        // them.
        Map<String, String> translatedColorToEnglishColor = new HashMap<>();

        translatedColorToEnglishColor.put(mContext.getString(R.string.black), "Black");
        translatedColorToEnglishColor.put(mContext.getString(R.string.burnt_sienna), "Burnt Sienna");
        translatedColorToEnglishColor.put(mContext.getString(R.string.cobalt), "Cobalt");
        translatedColorToEnglishColor.put(mContext.getString(R.string.crimson), "Crimson");
        translatedColorToEnglishColor.put(mContext.getString(R.string.forest_green), "Forest Green");
        translatedColorToEnglishColor.put(mContext.getString(R.string.gold), "Gold");
        translatedColorToEnglishColor.put(mContext.getString(R.string.grey), "Grey");
        translatedColorToEnglishColor.put(mContext.getString(R.string.lime), "Lime");
        translatedColorToEnglishColor.put(mContext.getString(R.string.orange), "Orange");
        translatedColorToEnglishColor.put(mContext.getString(R.string.pink), "Pink");
        translatedColorToEnglishColor.put(mContext.getString(R.string.purple), "Purple");
        translatedColorToEnglishColor.put(mContext.getString(R.string.saffron), "Saffron");
        translatedColorToEnglishColor.put(mContext.getString(R.string.sky_blue), "Sky Blue");
        translatedColorToEnglishColor.put(mContext.getString(R.string.titanium_white), "Titanium White");

        return translatedColorToEnglishColor;

    }

    /**
     * Returns String translation of color
     * @param color - English color
     * @return String translation of color
     */
    public String getTranslatedColor(String color) {
        // Checked before the switch, so in English mode any value, including null, is returned as
        // is. Otherwise a null color would make the String switch throw NullPointerException.
        if(mShouldDisplayEnglish) {
            return color;
        }
        // Unknown colors fall to the default and come back unchanged. "Any" and "None" are the
        // only non-color keys that get translated.
        switch(color) {
            case "Black":
                return mContext.getString(R.string.black);
            case "Burnt Sienna":
                return mContext.getString(R.string.burnt_sienna);
            case "Cobalt":
                return mContext.getString(R.string.cobalt);
            case "Crimson":
                return mContext.getString(R.string.crimson);
            case "Forest Green":
                return mContext.getString(R.string.forest_green);
            case "Gold":
                return mContext.getString(R.string.gold);
            case "Grey":
                return mContext.getString(R.string.grey);
            case "Lime":
                return mContext.getString(R.string.lime);
            case "Orange":
                return mContext.getString(R.string.orange);
            case "Pink":
                return mContext.getString(R.string.pink);
            case "Purple":
                return mContext.getString(R.string.purple);
            case "Saffron":
                return mContext.getString(R.string.saffron);
            case "Sky Blue":
                return mContext.getString(R.string.sky_blue);
            case "Titanium White":
                return mContext.getString(R.string.titanium_white);
            case "Any":
                return mContext.getString(R.string.any);
            case "None":
                return mContext.getString(R.string.none);
            default:
                return color;
        }
    }

    /**
     * Returns a map where keys are abbreviations and values are translated colors.
     * @return Map where keys are abbreviations and values are translated colors without diacritical marks
     */
    public Map<String, String> getAbbreviationToTranslatedColor() {
        // This method has no English-mode check of its own; getTranslatedColor supplies it. In
        // English mode "bs" maps to "Burnt Sienna". Several aliases share one target: "brown" and
        // "bs" give Burnt Sienna, "red" and "crim" give Crimson, and "yellow", "saf" and "saff"
        // give Saffron. Diacritics are stripped so the values can be compared with text typed
        // without accents.
        Map<String, String> abbreviationToTranslatedColorMap = new HashMap<>();

        abbreviationToTranslatedColorMap.put("brown", removeDiacriticalMarks(getTranslatedColor("Burnt Sienna")));
        abbreviationToTranslatedColorMap.put("bs", removeDiacriticalMarks(getTranslatedColor("Burnt Sienna")));
        abbreviationToTranslatedColorMap.put("crim", removeDiacriticalMarks(getTranslatedColor("Crimson")));
        abbreviationToTranslatedColorMap.put("fg", removeDiacriticalMarks(getTranslatedColor("Forest Green")));
        abbreviationToTranslatedColorMap.put("gray", removeDiacriticalMarks(getTranslatedColor("Grey")));
        abbreviationToTranslatedColorMap.put("red", removeDiacriticalMarks(getTranslatedColor("Crimson")));
        abbreviationToTranslatedColorMap.put("saf", removeDiacriticalMarks(getTranslatedColor("Saffron")));
        abbreviationToTranslatedColorMap.put("saff", removeDiacriticalMarks(getTranslatedColor("Saffron")));
        abbreviationToTranslatedColorMap.put("sb", removeDiacriticalMarks(getTranslatedColor("Sky Blue")));
        abbreviationToTranslatedColorMap.put("tw", removeDiacriticalMarks(getTranslatedColor("Titanium White")));
        abbreviationToTranslatedColorMap.put("yellow", removeDiacriticalMarks(getTranslatedColor("Saffron")));

        return abbreviationToTranslatedColorMap;
    }

    ///////////////////////////////////////////////////////////////////////////
    // ITEM CATEGORY
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Returns String translation of category
     * @param category - English category
     * @return String translation of category
     */
    public String getTranslatedCategory(String category) {

        if(mShouldDisplayEnglish) {
            return category;
        }

        // Singular keys use the category_* resources and plural keys use separate resources. For
        // example, "Antenna" and "Antennas" yield different strings, while "Wheels" has only one
        // case. Unmatched categories are returned unchanged.
        switch(category) {
            case "Player Anthem":
                return mContext.getString(R.string.category_player_anthem);
            case "Antenna":
                return mContext.getString(R.string.category_antenna);
            case "Antennas":
                return mContext.getString(R.string.antennas);
            case "Avatar Border":
                return mContext.getString(R.string.category_avatar_border);
            case "Avatar Borders":
                return mContext.getString(R.string.avatar_borders);
            case "Player Banner":
                return mContext.getString(R.string.category_player_banner);
            case "Banners":
                return mContext.getString(R.string.banners);
            case "Body":
                return mContext.getString(R.string.category_body);
            case "Bodies":
                return mContext.getString(R.string.bodies);
            case "Decal":
                return mContext.getString(R.string.category_decal);
            case "Decals":
                return mContext.getString(R.string.decals);
            case "Engine Audio":
                return mContext.getString(R.string.category_engine_audio);
            case "Engine Audios":
                return mContext.getString(R.string.engine_audios);
            case "Goal Explosion":
                return mContext.getString(R.string.category_goal_explosion);
            case "Goal Explosions":
                return mContext.getString(R.string.goal_explosions);
            case "Other":
                return mContext.getString(R.string.other);
            case "Paint Finish":
                return mContext.getString(R.string.category_paint_finish);
            case "Paint Finishes":
                return mContext.getString(R.string.paint_finishes);
            case "Rocket Boost":
                return mContext.getString(R.string.category_rocket_boost);
            case "Rocket Boosts":
                return mContext.getString(R.string.rocket_boosts);
            case "Topper":
                return mContext.getString(R.string.category_topper);
            case "Toppers":
                return mContext.getString(R.string.toppers);
            case "Trail":
                return mContext.getString(R.string.category_trail);
            case "Trails":
                return mContext.getString(R.string.trails);
            case "Wheels":
                return mContext.getString(R.string.wheels);
            case "Any":
                return mContext.getString(R.string.any);
            default:
                return category;
        }

    }

    /**
     * Returns a Map where keys are translated categories and values are associated English categories
     * @return Map where keys are translated categories and values are associated English categories
     */
    public Map<String, String> getTranslatedCategoryToEnglishCategory() {

        // In English mode this returns each distinct CATEGORY value mapped to itself.
        if(mShouldDisplayEnglish) {
            return getEnglishCategories();
        }

        Map<String, String> translatedCategoryToEnglishCategory = new HashMap<>();
        // The query reads every row of ITEMS but uses only CATEGORY. Repeated categories collapse
        // because each later put writes the same key and value again.
        Cursor c = DatabaseHelper.getInstance(mContext).getReadableDatabase().rawQuery("SELECT * FROM ITEMS", null);
        String imageCategory;

        //Iterate over all items and add category-category pairs to map.
        while (c.moveToNext()){
            try {
                imageCategory = c.getString(c.getColumnIndex("CATEGORY"));
                // The key goes through getTranslatedCategory, so a category with no switch case
                // keeps its English text as the key. For example, an unlisted category maps to
                // itself.
                translatedCategoryToEnglishCategory.put(getTranslatedCategory(imageCategory),
                        imageCategory);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        c.close();

        return translatedCategoryToEnglishCategory;
    }

    ///////////////////////////////////////////////////////////////////////////
    // CERTIFICATION
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Returns String translation of certification
     * @param certification - English certification
     * @return String translation of certification
     */
    public String getTranslatedCertification(String certification) {

        if(mShouldDisplayEnglish) {
            return certification;
        }

        // A null certification would throw here in non-English mode, because a String switch
        // requires a non-null value. Unmatched values are returned unchanged.
        switch(certification) {
            case "Acrobat":
                return mContext.getString(R.string.acrobat);
            case "Aviator":
                return mContext.getString(R.string.aviator);
            case "Guardian":
                return mContext.getString(R.string.guardian);
            case "Juggler":
                return mContext.getString(R.string.juggler);
            case "Paragon":
                return mContext.getString(R.string.paragon);
            case "Playmaker":
                return mContext.getString(R.string.playmaker);
            case "Goalkeeper":
                return mContext.getString(R.string.goalkeeper);
            case "Sweeper":
                return mContext.getString(R.string.sweeper);
            case "Tactician":
                return mContext.getString(R.string.tactician);
            case "Scorer":
                return mContext.getString(R.string.scorer);
            case "Sniper":
                return mContext.getString(R.string.sniper);
            case "Striker":
                return mContext.getString(R.string.striker);
            case "Turtle":
                return mContext.getString(R.string.turtle);
            case "Victor":
                return mContext.getString(R.string.victor);
            case "Show-off":
                return mContext.getString(R.string.show_off);
            // The lowercase "certified" key maps to a separate inline resource. It is not present
            // in the reverse map.
            case "certified":
                return mContext.getString(R.string.certified_inline);
            case "Any":
                return mContext.getString(R.string.any);
            case "None":
                return mContext.getString(R.string.none);
            default:
                return certification;
        }

    }

    /**
     * Returns a Map where keys are translated certification and values are associated English certification
     * @return Map where keys are translated certification and values are associated English certification
     */
    public Map<String, String> getTranslatedCertificationToEnglishCertification() {

        if(mShouldDisplayEnglish) {
            return getEnglishCertifications();
        }

        // The reverse map holds the 15 certification names only. "certified", "Any" and "None"
        // have no reverse entry, so their translated text cannot be turned back into English
        // through this map.
        Map<String, String> translatedCertificationToEnglishCertification = new HashMap<>();

        translatedCertificationToEnglishCertification.put(mContext.getString(R.string.acrobat), "Acrobat");
        translatedCertificationToEnglishCertification.put(mContext.getString(R.string.aviator), "Aviator");
        translatedCertificationToEnglishCertification.put(mContext.getString(R.string.goalkeeper), "Goalkeeper");
        translatedCertificationToEnglishCertification.put(mContext.getString(R.string.guardian), "Guardian");
        translatedCertificationToEnglishCertification.put(mContext.getString(R.string.juggler), "Juggler");
        translatedCertificationToEnglishCertification.put(mContext.getString(R.string.paragon), "Paragon");
        translatedCertificationToEnglishCertification.put(mContext.getString(R.string.playmaker), "Playmaker");
        translatedCertificationToEnglishCertification.put(mContext.getString(R.string.scorer), "Scorer");
        translatedCertificationToEnglishCertification.put(mContext.getString(R.string.show_off), "Show-off");
        translatedCertificationToEnglishCertification.put(mContext.getString(R.string.sniper), "Sniper");
        translatedCertificationToEnglishCertification.put(mContext.getString(R.string.striker), "Striker");
        translatedCertificationToEnglishCertification.put(mContext.getString(R.string.sweeper), "Sweeper");
        translatedCertificationToEnglishCertification.put(mContext.getString(R.string.tactician), "Tactician");
        translatedCertificationToEnglishCertification.put(mContext.getString(R.string.turtle), "Turtle");
        translatedCertificationToEnglishCertification.put(mContext.getString(R.string.victor), "Victor");

        return translatedCertificationToEnglishCertification;
    }

    ///////////////////////////////////////////////////////////////////////////
    // RARITY
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Returns String translation of rarity
     * @param rarity - English rarity
     * @return String translation of rarity
     */
    public String getTranslatedRarity(String rarity) {
        // Rarity has only the forward direction; this code has no translated-to-English rarity
        // map.
        if(mShouldDisplayEnglish) {
            return rarity;
        }
        // Seven rarities are matched, and any other value, for example an unknown tier, is
        // returned as given.
        switch(rarity) {
            case "Import":
                return mContext.getString(R.string.import_rarity);
            case "Uncommon":
                return mContext.getString(R.string.uncommon);
            case "Rare":
                return mContext.getString(R.string.rare);
            case "Very Rare":
                return mContext.getString(R.string.very_rare);
            case "Black Market":
                return mContext.getString(R.string.black_market);
            case "Limited":
                return mContext.getString(R.string.limited);
            case "Exotic":
                return mContext.getString(R.string.exotic);
            default:
                return rarity;
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // PLATFORM
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Returns a Map where keys are translated platform string and values are associated English platform
     * @return Map where keys are translated platform string and values are associated English platform
     */
    public Map<String, String> getTranslatedPlatformToEnglishPlatform() {

        // This method has no English-mode check. Keys are whatever the platform resources hold in
        // the current locale, and values are the uppercase keys "PS4", "XBOX", "PC" and "SWITCH".
        Map<String, String> translatedPlatformToEnglishPlatform = new HashMap<>();

        translatedPlatformToEnglishPlatform.put(mContext.getString(R.string.ps4), "PS4");
        translatedPlatformToEnglishPlatform.put(mContext.getString(R.string.xbox), "XBOX");
        translatedPlatformToEnglishPlatform.put(mContext.getString(R.string.pc), "PC");
        translatedPlatformToEnglishPlatform.put(mContext.getString(R.string.nintendo_switch), "SWITCH");

        return translatedPlatformToEnglishPlatform;
    }

    /**
     * Accepts english version of String and returns translated version
     * @param platformFilterText - English version of filter text
     * @return Translated filter text
     */
    public String getTranslatedPlatform(String platformFilterText) {
        // This method also ignores mShouldDisplayEnglish and relies on the resources alone. "Any"
        // is translated, and unknown text is returned unchanged.
        switch(platformFilterText) {
            case "PS4":
                return mContext.getString(R.string.ps4);
            case "XBOX":
                return mContext.getString(R.string.xbox);
            case "PC":
                return mContext.getString(R.string.pc);
            case "SWITCH":
                return mContext.getString(R.string.nintendo_switch);
            case "Any":
                return mContext.getString(R.string.any);
            default:
                return platformFilterText;
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // SEARCH TYPE
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Returns a Map where keys are translated search types and values are associated English search types
     * @return Map where keys are translated search types and values are associated English search types
     */
    public Map<String, String> getTranslatedSearchTypeToEnglishSearchType() {
        // Only "Want" and "Have" are mapped back. The keys come from resources regardless of the
        // English preference.
        Map<String, String> translatedSearchTypeToEnglishSearchType = new HashMap<>();

        translatedSearchTypeToEnglishSearchType.put(mContext.getString(R.string.want), "Want");
        translatedSearchTypeToEnglishSearchType.put(mContext.getString(R.string.have), "Have");

        return translatedSearchTypeToEnglishSearchType;
    }

    /**
     * Accepts english version of String and returns translated version
     * @param searchTypeFilterText - English version of filter text
     * @return Translated filter text
     */
    public String getTranslatedSearchType(String searchTypeFilterText) {
        // The switch has no default, so unmatched text falls through to the final return.
        switch(searchTypeFilterText) {
            case "Want":
                return mContext.getString(R.string.want);
            case "Have":
                return mContext.getString(R.string.have);
        }
        return searchTypeFilterText;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Getters, setter, refresh methods
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Locale.getDefault() is adjusted based on currently selected language
     * @return boolean - "Should display English" if current locale is not supported or if the English preference is set.
     */
    public boolean getShouldDisplayEnglish() {
        // Returns the language code alone, for example "de" for German regardless of region. This
        // is what decides whether translations are used.
        String userLanguage = Locale.getDefault().getLanguage();
        //Not supported = display English
        if(!Constants.getSupportedLocales().contains(userLanguage)) {
            // A language code absent from the supported list forces English before the preference
            // is read.
            return true;
        }
        // This reads the private "PREFERENCES_USER" file through the stored context.
        SharedPreferences userSharedPreferences = mContext.getSharedPreferences(
                "PREFERENCES_USER", Context.MODE_PRIVATE);
        // The preference defaults to false, so a supported locale shows translations unless the
        // user has opted into English.
        return userSharedPreferences.getBoolean("PREF_PREFER_ENGLISH", false);
    }

    /**
     * Instance must be manually force refreshed.
     * This implementation pulls mContext from previous instance.
     */
    public void refreshLanguagePreference() {
        // Only the static reference is replaced; this object keeps its old flag and map. Callers
        // holding the old instance must call getInstance again to see the new language state.
        mInstance = new RLTextTranslator(mContext.getApplicationContext());
    }

    /**
     * Builds the English-to-translated map cached at construction. It returns an empty map in
     * English mode, so no database work is done then.
     */
    private Map<String, String> getEnglishToTranslatedItemName() {

        if (mShouldDisplayEnglish) {
            return new HashMap<>();
        }

        ///Get language code:
        String userLanguageCode = Locale.getDefault().getLanguage();

        String sqlQuery = "SELECT NAME, NAME_" + userLanguageCode.toUpperCase() +
                " FROM ITEMS " + "ORDER BY NAME_" + userLanguageCode.toUpperCase();
        Cursor c;
        // The query is wrapped so that a failing SQL call, such as a NAME_<LANG> column that does
        // not exist for the language code, yields an empty map. getTranslatedItemName then falls
        // back to English names.
        try {
            c = DatabaseHelper.getInstance(mContext).getReadableDatabase().rawQuery(sqlQuery, null);
        } catch (SQLiteException e) {
            e.printStackTrace();
            return new HashMap<>();
        }

        Map<String, String> nameImageMap = new HashMap<>();

        while (c.moveToNext()){
            // The English NAME is the key and the translated column is the value; this is the
            // opposite orientation from getTranslatedItemNameToEnglishItemName.
            nameImageMap.put(c.getString(c.getColumnIndex("NAME")),
                    c.getString(c.getColumnIndex("NAME_" + userLanguageCode.toUpperCase())));
        }

        c.close();

        return nameImageMap;

    }

    /**
     * Identity map over every NAME, used in English mode so the translated-to-English lookup still
     * works.
     */
    private Map<String, String> getEnglishItemNames() {
        Cursor c = DatabaseHelper.getInstance(mContext).getReadableDatabase()
                .rawQuery("SELECT NAME FROM ITEMS ORDER BY NAME", null);

        String name;
        Map<String, String> translatedItemNameToEnglishItemName = new HashMap<>();

        while (c.moveToNext()){
            name = c.getString(c.getColumnIndex("NAME"));
            translatedItemNameToEnglishItemName.put(name, name);
        }

        c.close();

        return translatedItemNameToEnglishItemName;
    }

    /**
     * The same 14 colors as the translated map, each mapped to itself for English mode.
     */
    private Map<String, String> getEnglishColors() {
        Map<String, String> englishColorToEnglishColor = new HashMap<>();

        englishColorToEnglishColor.put("Black", "Black");
        englishColorToEnglishColor.put("Burnt Sienna", "Burnt Sienna");
        englishColorToEnglishColor.put("Cobalt", "Cobalt");
        englishColorToEnglishColor.put("Crimson", "Crimson");
        englishColorToEnglishColor.put("Forest Green", "Forest Green");
        englishColorToEnglishColor.put("Gold", "Gold");
        englishColorToEnglishColor.put("Grey", "Grey");
        englishColorToEnglishColor.put("Lime", "Lime");
        englishColorToEnglishColor.put("Orange", "Orange");
        englishColorToEnglishColor.put("Pink", "Pink");
        englishColorToEnglishColor.put("Purple", "Purple");
        englishColorToEnglishColor.put("Saffron", "Saffron");
        englishColorToEnglishColor.put("Sky Blue", "Sky Blue");
        englishColorToEnglishColor.put("Titanium White", "Titanium White");

        return englishColorToEnglishColor;
    }

    /**
     * Identity map of the distinct CATEGORY values, built the same way as the translated version
     * but without translation.
     */
    private Map<String, String> getEnglishCategories() {
        Cursor c = DatabaseHelper.getInstance(mContext).getReadableDatabase()
                .rawQuery("SELECT * FROM ITEMS", null);

        Map<String, String> translatedCategoryToEnglishCategory = new HashMap<>();
        String imageCategory;

        //Iterate over all items and add category-category pairs to map.
        while (c.moveToNext()){
            try {
                imageCategory = c.getString(c.getColumnIndex("CATEGORY"));
                translatedCategoryToEnglishCategory.put(imageCategory, imageCategory);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        c.close();

        return translatedCategoryToEnglishCategory;
    }

    /**
     * The same 15 certifications as the translated map, each mapped to itself.
     */
    private Map<String, String> getEnglishCertifications() {
        Map<String, String> englishCertificationToEnglishCertification = new HashMap<>();

        englishCertificationToEnglishCertification.put("Acrobat", "Acrobat");
        englishCertificationToEnglishCertification.put("Aviator", "Aviator");
        englishCertificationToEnglishCertification.put("Goalkeeper", "Goalkeeper");
        englishCertificationToEnglishCertification.put("Guardian", "Guardian");
        englishCertificationToEnglishCertification.put("Juggler", "Juggler");
        englishCertificationToEnglishCertification.put("Paragon", "Paragon");
        englishCertificationToEnglishCertification.put("Playmaker", "Playmaker");
        englishCertificationToEnglishCertification.put("Scorer", "Scorer");
        englishCertificationToEnglishCertification.put("Show-off", "Show-off");
        englishCertificationToEnglishCertification.put("Sniper", "Sniper");
        englishCertificationToEnglishCertification.put("Striker", "Striker");
        englishCertificationToEnglishCertification.put("Sweeper", "Sweeper");
        englishCertificationToEnglishCertification.put("Tactician", "Tactician");
        englishCertificationToEnglishCertification.put("Turtle", "Turtle");
        englishCertificationToEnglishCertification.put("Victor", "Victor");

        return englishCertificationToEnglishCertification;
    }

    /**
     * NFD splits accented letters into a base letter plus combining marks, and the regex then
     * deletes the marks. For example, "é" becomes "e" followed by U+0301, which leaves "e".
     */
    private String removeDiacriticalMarks(String abbreviatedColor) {
        return Normalizer.normalize(abbreviatedColor, Normalizer.Form.NFD)
                .replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
    }
}
