/*
 * Collects trade-search filters (category, item, certification, want/have, platform and paint
 * colors) and returns them to the calling activity as a HashMap of strings under EXTRA_SEARCH.
 * onCreate builds the pickers from translator maps and from a per-category item lookup read from
 * the ITEMS table, then restores any filters passed in EXTRA_PREPOPULATE_SEARCH. Color choice
 * lives in paintedImageButtonsDictionary, keyed by button view id, which is kept in step with
 * check-mark ImageViews added beside each button and with the Any and None checkboxes. A second
 * route opens QuickSearchActivity with request code 1 and relays its result under the same
 * EXTRA_SEARCH key.
 */
package com.dalrotia.rltradingpost.activities;

import android.content.Intent;
import android.database.Cursor;
import android.net.ParseException;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.api.AdViewApi;
import com.dalrotia.rltradingpost.classes.AdHelper;
import com.dalrotia.rltradingpost.classes.DatabaseHelper;
import com.dalrotia.rltradingpost.classes.DensityPixelConverter;
import com.dalrotia.rltradingpost.classes.LoggedInUser;
import com.dalrotia.rltradingpost.classes.RLTextTranslator;
import com.dalrotia.rltradingpost.customui.CustomCheckbox;
import com.dalrotia.rltradingpost.customui.CustomPicker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SearchActivity extends AppCompatActivity
{
	/**
	 * One shared params object is handed to every addView call for check marks; its margins are
	 * set once in setupCheckMarkParams.
	 */
	private RelativeLayout.LayoutParams checkMarkParams;
	/**
	 * English category name to a map of translated item label to English item name; filled once in
	 * setupItemOptions and read whenever the category picker changes.
	 */
	private Map<String,Map<String,String>> categoryToItemsDictionary = new HashMap<>();
	/**
	 * True means that color button currently shows a check mark. Lookups unbox the Boolean
	 * directly, so all thirteen button ids must be present; resetImageButtonsDictionary creates
	 * them.
	 */
	private Map<Integer,Boolean> paintedImageButtonsDictionary = new HashMap<>();
	//Pickers
	private CustomPicker categoryPicker;
	private CustomPicker certificationPicker;
	private CustomPicker itemPicker;
	private CustomPicker platformPicker;
	private CustomPicker wantHavePicker;
	//Checkboxes
	private CustomCheckbox cb_any;
	private CustomCheckbox cb_none;
	//Buttons
	private ImageButton[] colorButtons;

	//Item options
	private Map<String,String> labelToEnglishCategory = new HashMap<>();
	/**
	 * Options shown in the item picker; it starts as the full translated item list and is replaced
	 * by one category's sublist when the category changes.
	 */
	private Map<String,String> itemOptions = new HashMap<>();

	//Analytics
	private FirebaseAnalytics mFirebaseAnalytics;


	/********************************************* Initialization Methods *********************************************/

	@Override protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);

		//Analytics
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		mFirebaseAnalytics.logEvent("search_page_view", null);

		// Order matters: setupItemOptions fills the maps that setupPickers reads, and
		// populateSearchParameters runs last because it writes into the pickers, checkboxes,
		// colorButtons array and dictionary made by the earlier steps.
		setupToolbar();
		setupAds();
		setupCheckMarkParams();
		setupItemOptions();
		setupPickers();
		setupCheckboxes();
		setupButtons();
		resetImageButtonsDictionary();
		populateSearchParameters();
	}


	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 1 matches searchBar_onClick. The quick-search map is relayed under
		// EXTRA_SEARCH, so the caller sees the same extra as from the search button; on cancel
		// this screen stays open.
		if(requestCode == 1 && resultCode == RESULT_OK)
		{
			Intent searchResults = new Intent();
			searchResults.putExtra("EXTRA_SEARCH", data.getSerializableExtra("EXTRA_QUICK_SEARCH"));
			setResult(RESULT_OK, searchResults);
			finish();
		}
	}


	@Override public void onBackPressed()
	{
		mFirebaseAnalytics.logEvent("search_page_exit", null);
		super.onBackPressed();
	}


	/********************************************* Click Methods *********************************************/

	/**
	 * Is called from the layout file
	 *
	 * @param view the view that is pressed
	 * */
	public void colorSelected_onClick(final View view)
	{
		final int id = view.getId();

		// Toggles the tapped button: a checked button loses its mark, an unchecked one gains it.
		// The id must be one of the thirteen dictionary keys.
		if(paintedImageButtonsDictionary.get(id))
		{
			removeCheckMark(view);
			paintedImageButtonsDictionary.put(id, false);

			// Clearing the last selected color falls back to Any, so some color filter stays
			// shown.
			if(allPaintedImageButtonsUnchecked())
			{
				cb_any.setChecked(true);
			}
		}
		else
		{
			addCheckMark(view, checkMarkParams);
			// Picking a specific color rules out both Any and None.
			cb_any.setChecked(false);
			cb_none.setChecked(false);
			paintedImageButtonsDictionary.put(id, true);
		}
	}


	public void searchBar_onClick(final View view)
	{
		Intent quickSearch = new Intent(this, QuickSearchActivity.class);
		quickSearch.putExtra("EXTRA_SEARCH_CERTIFICATION", certificationPicker.getValue());
		// Lowercased to match the searchType value built in getSearchParameters.
		quickSearch.putExtra("EXTRA_SEARCH_WANT_HAVE", wantHavePicker.getValue().toLowerCase());
		quickSearch.putExtra("EXTRA_SEARCH_PLATFORM", platformPicker.getValue());
		// Request code 1 is the one onActivityResult checks.
		startActivityForResult(quickSearch, 1);
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		mFirebaseAnalytics.logEvent("search_search_bar_click", null);
	}


	public void searchButton_onClick(final View view)
	{
		Intent searchResults = new Intent();
		HashMap<String,String> searchParameters = getSearchParameters();
		searchResults.putExtra("EXTRA_SEARCH", searchParameters);
		setResult(RESULT_OK, searchResults);
		finish();

		//Analytics
		Bundle params = new Bundle();
		// Bracket characters are rewritten for analytics parameter names, e.g. color[0] becomes
		// color_0. finish() only schedules the close, so this logging still runs.
		for(String parameter : searchParameters.keySet())
		{
			params.putString(parameter.replace("[", "_").replace("]", ""), searchParameters.get(parameter));
		}
		mFirebaseAnalytics.logEvent("search_search_click", params);
	}


	public void searchScammerListButton_onClick(final View view)
	{
		Intent scammerList = new Intent(this, SearchScammerListActivity.class);
		startActivity(scammerList);
		mFirebaseAnalytics.logEvent("search_search_scammer_click", null);
	}


	/********************************************* Support Methods *********************************************/

	private HashMap<String,String> getSearchParameters()
	{
		HashMap<String,String> searchParameters = new HashMap<>();

		// Keys written here are the ones populateSearchParameters reads back, so a returned map
		// can be fed in again as EXTRA_PREPOPULATE_SEARCH.
		searchParameters.put("category", categoryPicker.getValue());
		searchParameters.put("name", itemPicker.getValue());
		searchParameters.put("certification", certificationPicker.getValue());
		searchParameters.put("searchType", wantHavePicker.getValue().toLowerCase());
		searchParameters.put("platform", platformPicker.getValue());

		// Any wins over None, which wins over single colors. With Black, Lime and Pink chosen the
		// map gets color[0]=Black, color[1]=Lime, color[2]=Pink.
		if(cb_any.getChecked())
		{
			searchParameters.put("color[0]", "Any");
		}
		else if(cb_none.getChecked())
		{
			searchParameters.put("color[0]", "None");
		}
		else
		{
			ArrayList<String> selectedColors = getSelectedColors();

			for(int i=0; i < selectedColors.size(); i++)
			{
				searchParameters.put("color["+i+"]", selectedColors.get(i));
			}
		}

		return searchParameters;
	}


	private ArrayList<String> getSelectedColors()
	{
		// Order follows the fixed sequence of checks below, not click order. The labels must match
		// those compared in populateSearchParameters; the white button reports Titanium White.
		ArrayList<String> selectedColors = new ArrayList<>();

		if(paintedImageButtonsDictionary.get(R.id.button_black)) selectedColors.add("Black");
		if(paintedImageButtonsDictionary.get(R.id.button_burnt_sienna)) selectedColors.add("Burnt Sienna");
		if(paintedImageButtonsDictionary.get(R.id.button_cobalt)) selectedColors.add("Cobalt");
		if(paintedImageButtonsDictionary.get(R.id.button_crimson)) selectedColors.add("Crimson");
		if(paintedImageButtonsDictionary.get(R.id.button_forest_green)) selectedColors.add("Forest Green");
		if(paintedImageButtonsDictionary.get(R.id.button_grey)) selectedColors.add("Grey");
		if(paintedImageButtonsDictionary.get(R.id.button_lime)) selectedColors.add("Lime");
		if(paintedImageButtonsDictionary.get(R.id.button_orange)) selectedColors.add("Orange");
		if(paintedImageButtonsDictionary.get(R.id.button_pink)) selectedColors.add("Pink");
		if(paintedImageButtonsDictionary.get(R.id.button_purple)) selectedColors.add("Purple");
		if(paintedImageButtonsDictionary.get(R.id.button_saffron)) selectedColors.add("Saffron");
		if(paintedImageButtonsDictionary.get(R.id.button_sky_blue)) selectedColors.add("Sky Blue");
		if(paintedImageButtonsDictionary.get(R.id.button_white)) selectedColors.add("Titanium White");

		return selectedColors;
	}


	private void setupToolbar()
	{
		MaterialToolbar toolbar = findViewById(R.id.toolbar);
		// The navigation arrow goes through onBackPressed so the exit analytics event is logged
		// too.
		toolbar.setNavigationOnClickListener(v -> onBackPressed());
	}


	private void setupAds()
	{
		FrameLayout adContainer = findViewById(R.id.fl_ad_container);

		// When ads are hidden the container is collapsed and no ad view is created.
		if(AdHelper.shouldHideAds(this))
		{
			adContainer.setVisibility(View.GONE);
		}
		else
		{
			if(AdHelper.isAppLovinMaxEnabled())
			{
				AdHelper.createApplovinAdView(adContainer, this, true);
			} else
			{
				// Otherwise a Google Mobile Ads banner is built in code, given the search ad unit
				// id and an anchored banner size from AdHelper, and loaded.
				AdView adView = new AdView(this);
				adContainer.addView(adView);
				adView.setAdUnitId(getString(R.string.admob_search_id));
				adView.setAdSize(AdHelper.getAnchoredBannerAdSize(this));
				AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);

				adView.setAdListener(new AdListener()
				{
					// Opening the ad reports its unit id with the Search (Android) label through
					// AdViewApi.
					@Override public void onAdOpened()
					{
						super.onAdOpened();
						AdViewApi.postAdView(SearchActivity.this, adView.getAdUnitId(), "Search (Android)");
					}
				});
			}
		}
	}


	private void setupCheckMarkParams()
	{
		checkMarkParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// dpToPx turns 8dp into pixels so the mark's offset scales with screen density; no bottom
		// margin is set.
		checkMarkParams.topMargin = DensityPixelConverter.dpToPx(8);
		checkMarkParams.leftMargin = DensityPixelConverter.dpToPx(8);
		checkMarkParams.rightMargin = DensityPixelConverter.dpToPx(8);
	}


	private void setupPickers()
	{
		//CATEGORY
		categoryPicker = findViewById(R.id.picker_category);
		// Options map translated category labels to English names; the default selection is Any.
		categoryPicker.setPickerOptions(labelToEnglishCategory);
		categoryPicker.setCurrentlySelectedValue(getString(R.string.any), "Any");
		//Populate item picker upon changing the category picker
		categoryPicker.setOnPicklistValueChangedListener(() ->
		{
			// categoryToItemsDictionary only has keys for the English categories taken from
			// labelToEnglishCategory in setupItemOptions. itemPicker is assigned further down, but
			// the lambda reads the field when it fires, so it is set by then.
			itemOptions = categoryToItemsDictionary.get(categoryPicker.getValue());
			itemPicker.setPickerOptions(itemOptions);
		});

		//ITEM NAME
		itemPicker = findViewById(R.id.picker_item);
		// Before any category change this shows every item, because setupItemOptions loaded the
		// full translated list.
		itemPicker.setPickerOptions(itemOptions);
		itemPicker.setCurrentlySelectedValue(getString(R.string.any), "Any");

		//CERTIFICATION
		certificationPicker = findViewById(R.id.picker_certification);
		Map<String,String> translatedCertificationToEnglishCertification = RLTextTranslator.getInstance(this).getTranslatedCertificationToEnglishCertification();
		certificationPicker.setPickerOptions(translatedCertificationToEnglishCertification);
		// Three fixed choices are pushed above the translated certifications, each with an English
		// value used in the search map.
		certificationPicker.addPickerOptionToTop(getString(R.string.only_certified), "Only Certified");
		certificationPicker.addPickerOptionToTop(getString(R.string.none), "None");
		certificationPicker.addPickerOptionToTop(getString(R.string.any), "Any");
		certificationPicker.setCurrentlySelectedValue(getString(R.string.any), "Any");

		//WANT/HAVE
		wantHavePicker = findViewById(R.id.picker_want_have);
		Map<String,String> translatedTypeToEnglishType = RLTextTranslator.getInstance(this).getTranslatedSearchTypeToEnglishSearchType();
		wantHavePicker.setPickerOptions(translatedTypeToEnglishType);
		// Searches default to the Want type.
		wantHavePicker.setCurrentlySelectedValue(getString(R.string.want), "Want");

		//PLATFORM
		platformPicker = findViewById(R.id.picker_platform);
		Map<String,String> translatedPlatformToEnglishPlatform = RLTextTranslator.getInstance(this).getTranslatedPlatformToEnglishPlatform();
		platformPicker.setPickerOptions(translatedPlatformToEnglishPlatform);
		platformPicker.addPickerOptionToTop(getString(R.string.any), "Any");
		// Platform defaults to the user's preferred platform, shown by its translated label with
		// the English value behind it.
		platformPicker.setCurrentlySelectedValue(RLTextTranslator.getInstance(this).getTranslatedPlatform(LoggedInUser.getPreferredPlatform(this)), LoggedInUser.getPreferredPlatform(this));
	}


	private void setupItemOptions()
	{
		labelToEnglishCategory = RLTextTranslator.getInstance(this).getTranslatedCategoryToEnglishCategory();

		// The English category names (the map's values) drive one database query each.
		ArrayList<String> categories = new ArrayList<>(labelToEnglishCategory.values());
		Collections.sort(categories);
		itemOptions = RLTextTranslator.getInstance(this).getTranslatedItemNameToEnglishItemName();

		//Generate dictionary of all categories with a matching list of item options
		for(String category : categories)
		{
			Map<String,String> subList = new HashMap<>();
			// Parameterized query, run once per category.
			String query = "SELECT NAME FROM ITEMS WHERE CATEGORY = ? ORDER BY NAME";
			Cursor data = DatabaseHelper.getInstance(this).getReadableDatabase().rawQuery(query, new String[]{category});

			while(data.moveToNext())
			{
				try
				{
					final String name = data.getString(data.getColumnIndex("NAME"));
					// Key is the translated label, value the English name; if two names translate
					// to the same label, the later one overwrites the earlier.
					subList.put(RLTextTranslator.getInstance(this).getTranslatedItemName(name), name);
				}
				catch(ParseException e)
				{
					e.printStackTrace();
				}
			}

			categoryToItemsDictionary.put(category, subList);
			// Each category's cursor is closed before the next query.
			data.close();
		}
	}


	private void setupCheckboxes()
	{
		cb_any = findViewById(R.id.cb_any);
		cb_any.setOnClickListener(v ->
		{
			// Tapping Any when it is already checked does nothing, so a direct tap never unchecks
			// it.
			if(cb_any.getChecked())
			{
				return;
			}

			cb_any.setChecked(true);
			// Marks are removed before the dictionary reset because removeAllPaintedCheckMarks
			// uses the dictionary to find which buttons carry a mark.
			removeAllPaintedCheckMarks();
			cb_none.setChecked(false);
			resetImageButtonsDictionary();
		});

		cb_none = findViewById(R.id.cb_none);
		cb_none.setOnClickListener(v ->
		{
			// Mirrors the Any checkbox: a checked None ignores taps, otherwise it clears all color
			// marks and unchecks Any.
			if(cb_none.getChecked())
			{
				return;
			}

			cb_none.setChecked(true);
			removeAllPaintedCheckMarks();
			cb_any.setChecked(false);
			resetImageButtonsDictionary();
		});
	}


	private void setupButtons()
	{
		// Index order here (0 black through 12 white) is the one populateSearchParameters uses
		// when restoring marks.
		colorButtons = new ImageButton[13];
		colorButtons[0] = findViewById(R.id.button_black);
		colorButtons[1] = findViewById(R.id.button_burnt_sienna);
		colorButtons[2] = findViewById(R.id.button_cobalt);
		colorButtons[3] = findViewById(R.id.button_crimson);
		colorButtons[4] = findViewById(R.id.button_forest_green);
		colorButtons[5] = findViewById(R.id.button_grey);
		colorButtons[6] = findViewById(R.id.button_lime);
		colorButtons[7] = findViewById(R.id.button_orange);
		colorButtons[8] = findViewById(R.id.button_pink);
		colorButtons[9] = findViewById(R.id.button_purple);
		colorButtons[10] = findViewById(R.id.button_saffron);
		colorButtons[11] = findViewById(R.id.button_sky_blue);
		colorButtons[12] = findViewById(R.id.button_white);
	}


	private void resetImageButtonsDictionary()
	{
		// Sets every color to false; the first call from onCreate is also what creates the
		// thirteen keys.
		paintedImageButtonsDictionary.put(R.id.button_black, false);
		paintedImageButtonsDictionary.put(R.id.button_burnt_sienna, false);
		paintedImageButtonsDictionary.put(R.id.button_cobalt, false);
		paintedImageButtonsDictionary.put(R.id.button_crimson, false);
		paintedImageButtonsDictionary.put(R.id.button_forest_green, false);
		paintedImageButtonsDictionary.put(R.id.button_grey, false);
		paintedImageButtonsDictionary.put(R.id.button_lime, false);
		paintedImageButtonsDictionary.put(R.id.button_orange, false);
		paintedImageButtonsDictionary.put(R.id.button_pink, false);
		paintedImageButtonsDictionary.put(R.id.button_purple, false);
		paintedImageButtonsDictionary.put(R.id.button_saffron, false);
		paintedImageButtonsDictionary.put(R.id.button_sky_blue, false);
		paintedImageButtonsDictionary.put(R.id.button_white, false);
	}


	private void populateSearchParameters()
	{
		// Expected to be a String-to-String HashMap using the keys written by getSearchParameters;
		// a null or empty extra leaves the defaults from setupPickers.
		HashMap<String,String> prepopulateSearch = (HashMap<String,String>) getIntent().getSerializableExtra("EXTRA_PREPOPULATE_SEARCH");

		if(prepopulateSearch == null || prepopulateSearch.isEmpty())
		{
			return;
		}
		else
		{
			// Only one branch runs: name wins over name[0], which wins over category. When an item
			// is given, its category is looked up in ITEMS so the category picker agrees, and any
			// category in the map is ignored.
			if(prepopulateSearch.containsKey("name") && !prepopulateSearch.get("name").equals("Any"))
			{
				itemPicker.setCurrentlySelectedValue(RLTextTranslator.getInstance(SearchActivity.this).getTranslatedItemName(prepopulateSearch.get("name")), prepopulateSearch.get("name"));

				//Get category by using database
				final String query = "SELECT CATEGORY FROM ITEMS WHERE NAME = '"+prepopulateSearch.get("name").replace("'","''")+"' LIMIT 1";
				final Cursor data = DatabaseHelper.getInstance(SearchActivity.this).getReadableDatabase().rawQuery(query, null);

				while(data.moveToNext())
				{
					try
					{
						final String category = data.getString(data.getColumnIndex("CATEGORY"));
						categoryPicker.setCurrentlySelectedValue(RLTextTranslator.getInstance(SearchActivity.this).getTranslatedCategory(category), category);
					}
					catch(ParseException e)
					{
						e.printStackTrace();
					}
				}

				data.close();
			}
			else if(prepopulateSearch.containsKey("name[0]") && !prepopulateSearch.get("name[0]").equals("Any"))
			{
				itemPicker.setCurrentlySelectedValue(RLTextTranslator.getInstance(SearchActivity.this).getTranslatedItemName(prepopulateSearch.get("name[0]")), prepopulateSearch.get("name[0]"));

				//Get category by using database
				final String query = "SELECT CATEGORY FROM ITEMS WHERE NAME = '"+prepopulateSearch.get("name[0]").replace("'","''")+"' LIMIT 1";
				final Cursor data = DatabaseHelper.getInstance(SearchActivity.this).getReadableDatabase().rawQuery(query, null);

				while(data.moveToNext())
				{
					try
					{
						final String category = data.getString(data.getColumnIndex("CATEGORY"));
						categoryPicker.setCurrentlySelectedValue(RLTextTranslator.getInstance(SearchActivity.this).getTranslatedCategory(category), category);
					}
					catch(ParseException e)
					{
						e.printStackTrace();
					}
				}

				data.close();
			}
			else if(prepopulateSearch.containsKey("category") && !prepopulateSearch.get("category").equals("Any"))
			{
				// With only a category given, that category is selected and the item picker goes
				// back to Any.
				categoryPicker.setCurrentlySelectedValue(RLTextTranslator.getInstance(SearchActivity.this).getTranslatedCategory(prepopulateSearch.get("category")), prepopulateSearch.get("category"));
				itemPicker.setCurrentlySelectedValue(getString(R.string.any), "Any");
			}

			// Absent or Any leaves the color controls as setup left them; None checks the None
			// box, and any other value restores individual colors.
			if(prepopulateSearch.containsKey("color[0]") && !prepopulateSearch.get("color[0]").equals("Any"))
			{
				cb_any.setChecked(false);

				if(prepopulateSearch.get("color[0]").equals("None"))
				{
					cb_none.setChecked(true);
				}
				else
				{
					// Reads color[0], color[1] and so on until the first missing index; with
					// color[0] and color[1] present and color[2] absent, two marks are added.
					// Labels that match no button are skipped.
					for(int i=0;i<14;i++)
					{
						if(!prepopulateSearch.containsKey("color["+i+"]"))
						{
							break;
						}

						final String color = prepopulateSearch.get("color["+i+"]");
						if(color.equals("Black"))
						{
							addCheckMark(colorButtons[0], checkMarkParams);
							paintedImageButtonsDictionary.put(R.id.button_black, true);
						}
						else if(color.equals("Burnt Sienna"))
						{
							addCheckMark(colorButtons[1], checkMarkParams);
							paintedImageButtonsDictionary.put(R.id.button_burnt_sienna, true);
						}
						else if(color.equals("Cobalt"))
						{
							addCheckMark(colorButtons[2], checkMarkParams);
							paintedImageButtonsDictionary.put(R.id.button_cobalt, true);
						}
						else if(color.equals("Crimson"))
						{
							addCheckMark(colorButtons[3], checkMarkParams);
							paintedImageButtonsDictionary.put(R.id.button_crimson, true);
						}
						else if(color.equals("Forest Green"))
						{
							addCheckMark(colorButtons[4], checkMarkParams);
							paintedImageButtonsDictionary.put(R.id.button_forest_green, true);
						}
						else if(color.equals("Grey"))
						{
							addCheckMark(colorButtons[5], checkMarkParams);
							paintedImageButtonsDictionary.put(R.id.button_grey, true);
						}
						else if(color.equals("Lime"))
						{
							addCheckMark(colorButtons[6], checkMarkParams);
							paintedImageButtonsDictionary.put(R.id.button_lime, true);
						}
						else if(color.equals("Orange"))
						{
							addCheckMark(colorButtons[7], checkMarkParams);
							paintedImageButtonsDictionary.put(R.id.button_orange, true);
						}
						else if(color.equals("Pink"))
						{
							addCheckMark(colorButtons[8], checkMarkParams);
							paintedImageButtonsDictionary.put(R.id.button_pink, true);
						}
						else if(color.equals("Purple"))
						{
							addCheckMark(colorButtons[9], checkMarkParams);
							paintedImageButtonsDictionary.put(R.id.button_purple, true);
						}
						else if(color.equals("Saffron"))
						{
							addCheckMark(colorButtons[10], checkMarkParams);
							paintedImageButtonsDictionary.put(R.id.button_saffron, true);
						}
						else if(color.equals("Sky Blue"))
						{
							addCheckMark(colorButtons[11], checkMarkParams);
							paintedImageButtonsDictionary.put(R.id.button_sky_blue, true);
						}
						else if(color.equals("Titanium White"))
						{
							addCheckMark(colorButtons[12], checkMarkParams);
							paintedImageButtonsDictionary.put(R.id.button_white, true);
						}
					}
				}
			}

			if(prepopulateSearch.containsKey("certification"))
			{
				final String certification = prepopulateSearch.get("certification");
				certificationPicker.setCurrentlySelectedValue(RLTextTranslator.getInstance(SearchActivity.this).getTranslatedCertification(certification), certification);
			}

			if(prepopulateSearch.containsKey("searchType"))
			{
				// Upper-cases the first letter, e.g. want becomes Want, undoing the lowercasing in
				// getSearchParameters; an empty value would make substring(0,1) throw.
				final String searchType = prepopulateSearch.get("searchType").substring(0,1).toUpperCase() + prepopulateSearch.get("searchType").substring(1);
				wantHavePicker.setCurrentlySelectedValue(RLTextTranslator.getInstance(SearchActivity.this).getTranslatedSearchType(searchType), searchType);
			}

			if(prepopulateSearch.containsKey("platform"))
			{
				final String platform = prepopulateSearch.get("platform");
				platformPicker.setCurrentlySelectedValue(RLTextTranslator.getInstance(SearchActivity.this).getTranslatedPlatform(platform), platform);
			}
		}
	}


	private void addCheckMark(final View button, final RelativeLayout.LayoutParams checkMarkParams)
	{
		// The mark is added as a sibling of the button inside the button's parent, which must be a
		// RelativeLayout for the cast to succeed.
		final ImageView checkMark = new ImageView(this);
		checkMark.setImageResource(R.drawable.check_mark);
		checkMark.setScaleType(ImageView.ScaleType.FIT_START);

		((RelativeLayout) button.getParent()).addView(checkMark, checkMarkParams);
	}


	private void removeCheckMark(final View button)
	{
		final RelativeLayout parent = (RelativeLayout) button.getParent();

		// Removes the first ImageView child that is not an ImageButton; the exclusion is needed
		// because ImageButton extends ImageView and the button itself must stay. At most one mark
		// per parent is expected.
		for(int i=0; i<parent.getChildCount(); i++)
		{
			final View child = parent.getChildAt(i);

			if(child instanceof ImageView && !(child instanceof ImageButton))
			{
				parent.removeView(child);
				// Stopping after one removal also avoids walking children whose indexes just
				// shifted.
				break;
			}
		}
	}


	private void removeAllPaintedCheckMarks()
	{
		for(ImageButton button : colorButtons)
		{
			// Only buttons flagged true lose a mark, so the dictionary must still hold the old
			// flags here and be reset afterwards.
			if(paintedImageButtonsDictionary.get(button.getId()))
			{
				removeCheckMark(button);
			}
		}
	}


	private Boolean allPaintedImageButtonsUnchecked()
	{
		// Returns true when no value is true, including for an empty map.
		for(Boolean checked : paintedImageButtonsDictionary.values())
		{
			if(checked)
			{
				return false;
			}
		}

		return true;
	}
}
