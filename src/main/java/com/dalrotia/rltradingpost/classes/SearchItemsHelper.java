package com.dalrotia.rltradingpost.classes;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalrotia.rltradingpost.models.RocketLeagueItem;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *  SearchItemsHelper provides search suggestions for text input based on which items, color(s), certification(s), are related to the text.
 *  All information is stored in memory.
 */
public class SearchItemsHelper
{
	/**
	 * Sorted normalized item names, so prefix matches in search() come out in alphabetical order.
	 */
	private String[]                     translatedItems;
	private String[]                     translatedColors;
	private String[]                     translatedCertifications;
	private Map<String, String>          itemOptions           = new HashMap<>();
	private Map<String, String>          colorOptions          = new HashMap<>();
	private Map<String, String>          abbreviationToColor   = new HashMap<>();
	private Map<String, String>          certificationOptions  = new HashMap<>();
	/**
	 * Results of the last search(). createSearchParameters() reads them, so it reflects only the
	 * most recent call.
	 */
	private List<String>                 itemMatches           = new ArrayList<>();
	private List<String>                 colorMatches          = new ArrayList<>();
	private List<String>                 certificationMatches  = new ArrayList<>();
	private boolean                      ignoreColorAndCert    = false;
	private Context context;

	/**
	 *  Constructor that sets the context for the current instance and sets up the search options.
	 *
	 *  @param context  the current context.
	 */
	public SearchItemsHelper(Context context)
	{
		this.context = context;
		setupSearchOptions();
	}

	/**
	 *  Gives an arraylist of RocketLeagueItems to display based on the given string input.
	 *
	 *  @param items    an arraylist to populate with items relevant to the given string.
	 *  @param current  the string to search for.
	 */
	public void search(ArrayList<RocketLeagueItem> items, String current)
	{
		// Everything is cleared first, so an early return leaves both the caller's list and the
		// matches empty.
		items.clear();
		itemMatches.clear();
		colorMatches.clear();
		certificationMatches.clear();

		// Normalized the same way as the cached keys in setupSearchOptions(), so a typed "é"
		// matches a stored "e". Whitespace-only input ends here.
		current = removeDiacriticalMarks(current.trim()).toLowerCase();

		// If the length of the string is less than one we exit out of this method with the empty arraylist.
		if (current.length() < 1)
		{
			return;
		}

		// Collapse whitespace and handle "showoff" (indicating a "show-off" decal by users).
		current = current.replaceAll("\\s+", " ").replace("showoff", "show-off");
		ArrayList<String> currentWords = new ArrayList<String>(Arrays.asList(current.split(" ")));
		Set<String> colors = new HashSet<String>();
		Set<String> certifications = new HashSet<>();

		for (String word : currentWords)
		{
			if (abbreviationToColor.containsKey(word))
			{
				// The expanded color name is written into the text only. It is picked up by the
				// color pass over the re-split words below.
				current = current.replaceAll("(?<!\\S)" + Pattern.quote(word) + "(?!\\S)", Matcher.quoteReplacement(removeDiacriticalMarks(abbreviationToColor.get(word)).toLowerCase()));
			}
			else
			{
				for (String certification : translatedCertifications)
				{
					if (certification.equals(word))
					{
						// A certification must equal a whole word. It is removed so it takes no
						// part in item matching.
						certifications.add(certificationOptions.get(certification));
						current = current.replace(word, "");
					}
				}
			}
		}

		currentWords = new ArrayList<String>(Arrays.asList(current.split(" ")));
		for (String word : currentWords)
		{
			for (String color : translatedColors)
			{
				// Each word of a multi-word color name matches on its own, so a word shared by
				// several colors adds all of them.
				ArrayList<String> colorWords = new ArrayList<String>(Arrays.asList(color.split(" ")));
				for (String name : colorWords)
				{
					if (word.equals(name))
					{
						colors.add(colorOptions.get(color));
						current = current.replace(word, "");
					}
				}
			}
		}

		// Trim the string to avoid inputted spaces from affecting the search.
		current = current.replaceAll("\\s+", " ").trim();
		if (current.length() < 1)
		{
			return;
		}

		// Search for any items that start with the given current string.
		for (String option : translatedItems)
		{
			String englishOption = itemOptions.get(option);

			if (option.startsWith(current) && !itemMatches.contains(englishOption))
			{
				itemMatches.add(englishOption);
			}
		}

		// Continue the search for any items that contain the given current string.
		for (String option : translatedItems)
		{
			String englishOption = itemOptions.get(option);

			if (option.contains(current) && !itemMatches.contains(englishOption))
			{
				itemMatches.add(englishOption);
			}
		}

		// No color typed means every color, with "None" first.
		if (colors.size() == 0)
		{
			colorMatches.clear();
			for (String color : translatedColors)
			{
				colorMatches.add(colorOptions.get(color));
			}
			colorMatches.add(0, "None");
		}
		else
		{
			// Built from a HashSet, so the order in which colors were typed is not kept.
			colorMatches = new ArrayList<String>(colors);
		}

		if (certifications.size() == 0)
		{
			certificationMatches.add("None");
		}
		else
		{
			certificationMatches = new ArrayList<String>(certifications);
		}

		// Applied after parsing, so color and certification words are still stripped from the item
		// text.
		if (ignoreColorAndCert)
		{
			colorMatches.clear();
			colorMatches.add("None");

			certificationMatches.clear();
			certificationMatches.add("None");
		}

		// Finally, at this point we've established there are items in itemMatches which will be displayed and we can build a list of RocketLeagueItems from them.
		for (String item : itemMatches)
		{
			// Single quotes are doubled for the SQL literal. LIMIT 1 means the loop below runs at
			// most once per name.
			String query = "SELECT CATEGORY, COLORS, RARITY FROM ITEMS WHERE NAME = '" + item.replace("'", "''") + "' LIMIT 1";

			// Get a readable SQLiteDatabase from the DatabaseHelper.
			SQLiteDatabase database = DatabaseHelper.getInstance(context).getReadableDatabase();
			Cursor cursor = database.rawQuery(query, null);

			// Loop through the results of the Cursor from the query above.
			while (cursor.moveToNext())
			{
				// First, we grab the available colors for the item from the Cursor.
				ArrayList<String> colorOptions = new ArrayList<String>(Arrays.asList(cursor.getString(cursor.getColumnIndex("COLORS")).split(";")));
				// "None" is added so the uncolored variant always passes the contains check.
				colorOptions.add(0, "None");

				// Create a RocketLeagueItem for each combination of certification and color.
				for (String color : colorMatches)
				{
					for (String cert : certificationMatches)
					{
						// One result per item, offered color and certification. Colors the item
						// does not offer are skipped.
						if (colorOptions.contains(color))
						{
							RocketLeagueItem rlItem = new RocketLeagueItem(cursor.getString(cursor.getColumnIndex("CATEGORY")), item, color, cert);
							rlItem.setRarity(cursor.getString(cursor.getColumnIndex("RARITY")));
							items.add(rlItem);
						}
					}
				}
			}
			cursor.close();
		}
	}

	/**
	 *  Returns the search parameter map based on the currently populated itemMatches, colorMatches, and certificationMatches.
	 *
	 *  @return the search parameter map based on the currently populated itemMatches, colorMatches, and certificationMatches.
	 */
	public HashMap<String, String> createSearchParameters()
	{
		HashMap<String, String> params = new HashMap<>();
		// Always a "want" search on the user's preferred platform.
		params.put("searchType", "want");
		params.put("platform", LoggedInUser.getPreferredPlatform(context));

		for (int i = 0; i < itemMatches.size(); i ++)
		{
			// Only the first 15 matches are sent, as name[0] to name[14].
			if (i < 15)
			{
				params.put("name[" + i + "]", itemMatches.get(i));
			}
		}

		// A list of exactly 15 colors is sent as "Any" instead of listing each one.
		if (colorMatches.size() == 15)
		{
			params.put("color[0]", "Any");
		}
		else
		{
			if (colorMatches.contains("None"))
			{
				// "None" is moved to the end. This changes colorMatches itself.
				colorMatches.remove("None");
				colorMatches.add("None");
			}

			for (int i = 0; i < colorMatches.size(); i ++)
			{
				params.put("color[" + i + "]", colorMatches.get(i));
			}
		}

		// A lone "None" becomes "Any". Otherwise each certification gets an indexed key.
		if (certificationMatches.size() == 1 && certificationMatches.get(0).equals("None"))
		{
			params.put("certification", "Any");
		}
		else
		{
			for (int i = 0; i < certificationMatches.size(); i ++)
			{
				params.put("certification[" + i + "]", certificationMatches.get(i));
			}
		}

		return params;
	}

	/**
	 *  Gives the option for the instance of SearchItemsHelper to ignore color and certification.
	 *
	 *  @param ignoreColorAndCert  True if the instance should ignore color and certification matches in the search; otherwise false.
	 */
	public void setIgnoreColorAndCert(boolean ignoreColorAndCert)
	{
		this.ignoreColorAndCert = ignoreColorAndCert;
	}

	/**
	 *  Removes any diacritical marks from the given string.
	 *
	 *  @param string  the string to remove marks from.
	 *
	 *  @return the given string with any diacritical marks removed.
	 */
	private String removeDiacriticalMarks(String string) {
		// NFD splits an accented letter into its base letter and a combining mark, and the mark is
		// then removed, so "é" becomes "e".
		return Normalizer.normalize(string, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
	}

	/**
	 *  Sets up the search options by caching all the translated items, colors and certifications in lowercase with
	 *  diacritical marks removed, mapped to their English names.
	 */
	private void setupSearchOptions()
	{
		// Setup the items.
		Map<String, String> translatedNameToName = RLTextTranslator.getInstance(context).getTranslatedItemNameToEnglishItemName();
		for (String name : translatedNameToName.keySet())
		{
			// Names that normalize to the same key keep only the last one iterated.
			itemOptions.put(removeDiacriticalMarks(name).toLowerCase(), translatedNameToName.get(name));
		}

		this.translatedItems = itemOptions.keySet().toArray(new String[itemOptions.size()]);
		Arrays.sort(this.translatedItems);

		// Setup the colors.
		Map<String, String> translatedColorToColor = RLTextTranslator.getInstance(context).getTranslatedColorToEnglishColor();
		for (String color : translatedColorToColor.keySet())
		{
			colorOptions.put(removeDiacriticalMarks(color).toLowerCase(), translatedColorToColor.get(color));
		}

		this.translatedColors = colorOptions.keySet().toArray(new String[colorOptions.size()]);
		Arrays.sort(this.translatedColors);
		// Used as-is. Its keys are compared with the normalized words, and its values are
		// lowercased at use.
		this.abbreviationToColor = RLTextTranslator.getInstance(context).getAbbreviationToTranslatedColor();

		// Setup the certifications.
		Map<String, String> translatedCertToCert = RLTextTranslator.getInstance(context).getTranslatedCertificationToEnglishCertification();
		for (String cert : translatedCertToCert.keySet())
		{
			certificationOptions.put(removeDiacriticalMarks(cert).toLowerCase(), translatedCertToCert.get(cert));
		}

		this.translatedCertifications = certificationOptions.keySet().toArray(new String[certificationOptions.size()]);
	}
}
