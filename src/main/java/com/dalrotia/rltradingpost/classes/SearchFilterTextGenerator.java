package com.dalrotia.rltradingpost.classes;

import android.content.Context;

import com.dalrotia.rltradingpost.R;

import java.util.Map;

/**
 *  SearchFilterTextGenerator provides a way to get user-friendly text for search filter parameters.
 */
public class SearchFilterTextGenerator
{
	/**
	 * Used for string resources and for the RLTextTranslator singleton on every call.
	 */
	private final Context context;

	/**
	 *  Constructor that sets the context from the given context.
	 *
	 *  @param context  the current context.
	 */
	public SearchFilterTextGenerator(Context context)
	{
		this.context = context;
	}

	/**
	 *  Gets user-friendly text for the specified search filter parameters.
	 *
	 *  @param params  a map of search filter parameters.
	 *
	 *  @return user-friendly text for the display of the given search filter parameters.
	 */
	public String getFilterTextForParameters(Map<String, String> params)
	{
		String searchType = params.get("searchType");
		// Translated once and passed to every helper, so the helpers' equals("Any") checks and the
		// inserted platform text both use this translated value.
		String platform   = RLTextTranslator.getInstance(context).getTranslatedPlatform(params.get("platform"));

		// If the search type is null, that means we are on the trade feed and so we return the default title for the given platform.
		if (searchType == null)
		{
			// The trade feed title ignores the map's platform entry and uses the logged-in user's
			// preferred platform instead.
			return context.getString(R.string.trade_feed_platform, RLTextTranslator.getInstance(context).getTranslatedPlatform(LoggedInUser.getPreferredPlatform(context)));
		}

		// If there are multiple search items set, we go ahead and just return the multiple items title.
		if (params.containsKey("name[1]"))
		{
			// A second indexed name is enough. This is checked before certification, item and
			// category, so none of those appear in a multiple-items title.
			return getMultipleItemsText(searchType, platform);
		}

		// Empty means not set. Every later branch tests isEmpty, so these must never be null.
		String certification = "";
		String item          = "";
		String category      = "";

		// Retrieve the proper certification for the given search parameters.
		if (params.containsKey("certification") && params.get("certification").equals("Only Certified"))
		{
			// "Only Certified" becomes the generic key "certified". "Any" and "None" leave the
			// field empty, so no certification is named in the title. Any other value is passed
			// through as-is and translated later by the helpers.
			certification = "certified";
		}
		else if (params.containsKey("certification") && !params.get("certification").equals("Any") && !params.get("certification").equals("None"))
		{
			certification = params.get("certification");
		}

		// Retrieve the proper item for the given search parameters.
		if (params.containsKey("name"))
		{
			// A plain "name" takes precedence over "name[0]". By this point "name[1]" is known to
			// be absent.
			item = params.get("name");
		}
		else if (params.containsKey("name[0]"))
		{
			item = params.get("name[0]");
		}

		// If there's an item and a certification, we go ahead and just show the certified item title.
		if (!item.isEmpty() && !item.equals("Any") && !certification.isEmpty())
		{
			// An item of "Any" counts as no item. A specific item always wins over the category,
			// which is not read at all in that case.
			return getCertifiedSingleItemText(searchType, certification, item, platform);
		}

		// If there's an item but no certification, we go ahead and just show the single item title.
		if (!item.isEmpty() && !item.equals("Any"))
		{
			return getSingleItemText(searchType, item, platform);
		}

		// Retrieve the proper category for the given search parameters.
		if (params.containsKey("category"))
		{
			category = params.get("category");
		}

		// If there's a category and a certification, we go ahead and just show the certified category title.
		if (!category.isEmpty() && !category.equals("Any") && !certification.isEmpty())
		{
			return getCertifiedCategoryText(searchType, certification, category, platform);
		}

		// If there's a category but no certification, we go ahead and just show the category title.
		if (!category.isEmpty() && !category.equals("Any"))
		{
			return getCategoryText(searchType, category, platform);
		}

		// If there wasn't a category but there was a certification, we attempt to get a valid title for the certification.
		if (!certification.isEmpty() && !certification.equals("Any"))
		{
			// Reached only when neither a specific item nor a specific category is set.
			return getAnyCertifiedItemText(searchType, certification, platform);
		}

		// Finally, if there's nothing else we can do, we display the search type any item title.
		if (searchType.equals("have") && platform.equals("Any"))
		{
			// Any searchType other than "have" is worded as "want". searchType is non-null here
			// because of the trade-feed check above. The any-platform resource takes only the
			// search type word, while the other one takes the platform as a second argument.
			return context.getString(R.string.search_type_any_item_any_platform, context.getString(R.string.have));
		}
		else if (searchType.equals("have"))
		{
			return context.getString(R.string.search_type_any_item_on_platform, context.getString(R.string.have), platform);
		}
		else if (searchType.equals("want") && platform.equals("Any"))
		{
			return context.getString(R.string.search_type_any_item_any_platform, context.getString(R.string.want));
		}
		return context.getString(R.string.search_type_any_item_on_platform, context.getString(R.string.want), platform);
	}

	/**
	 *  Gets an appropriate title for when there are multiple items in the search definition.
	 *
	 *  @param searchType  the search type.
	 *  @param platform    the platform.
	 *
	 *  @return an appropriate title for when there are multiple items in the search definition.
	 *
	 *  @see SearchFilterTextGenerator#getFilterTextForParameters(Map)
	 */
	private String getMultipleItemsText(String searchType, String platform)
	{
		// Multiple items, any platform.
		if (searchType.equals("have") && platform.equals("Any"))
		{
			// Same branching as every helper below: "have", or else "want", and a separate
			// any-platform resource that takes no platform argument.
			return context.getString(R.string.search_type_multiple_items_on_any_platform, context.getString(R.string.have));
		}
		else if (searchType.equals("have")) // Multiple items, specific platform.
		{
			return context.getString(R.string.search_type_multiple_items_on_platform, context.getString(R.string.have), platform);
		}
		else if (searchType.equals("want") && platform.equals("Any"))
		{
			return context.getString(R.string.search_type_multiple_items_on_any_platform, context.getString(R.string.want));
		}
		return context.getString(R.string.search_type_multiple_items_on_platform, context.getString(R.string.want), platform);
	}

	/**
	 *  Gets an appropriate title for when there is a single item in the search definition.
	 *
	 *  @param searchType  the search type.
	 *  @param item        the item.
	 *  @param platform    the platform.
	 *
	 *  @return an appropriate title for when there is a single item in the search definition.
	 *
	 *  @see SearchFilterTextGenerator#getFilterTextForParameters(Map)
	 */
	private String getSingleItemText(String searchType, String item, String platform)
	{
		// Single item without certification, any platform.
		if (searchType.equals("have") && platform.equals("Any"))
		{
			// Argument order must match the resource placeholders: search type word, translated
			// item name, then platform.
			return context.getString(R.string.search_type_item_on_any_platform, context.getString(R.string.have), RLTextTranslator.getInstance(context).getTranslatedItemName(item));
		}
		else if (searchType.equals("have")) // Single item without certification, specific platform.
		{
			return context.getString(R.string.search_type_item_on_platform, context.getString(R.string.have), RLTextTranslator.getInstance(context).getTranslatedItemName(item), platform);
		}
		else if (searchType.equals("want") && platform.equals("Any"))
		{
			return context.getString(R.string.search_type_item_on_any_platform, context.getString(R.string.want), RLTextTranslator.getInstance(context).getTranslatedItemName(item));
		}
		return context.getString(R.string.search_type_item_on_platform, context.getString(R.string.want), RLTextTranslator.getInstance(context).getTranslatedItemName(item), platform);
	}

	/**
	 *  Gets an appropriate title for when there is a single certified item in the search definition.
	 *
	 *  @param searchType     the search type.
	 *  @param certification  the certification
	 *  @param item           the item.
	 *  @param platform       the platform.
	 *
	 *  @return an appropriate title for when there is a single certified item in the search definition.
	 *
	 *  @see SearchFilterTextGenerator#getFilterTextForParameters(Map)
	 */
	private String getCertifiedSingleItemText(String searchType, String certification, String item, String platform)
	{
		// Translated here rather than by the caller, so the caller's empty and "Any" checks see
		// the untranslated value.
		certification = RLTextTranslator.getInstance(context).getTranslatedCertification(certification);
		// Certified item, any platform.
		if (searchType.equals("have") && platform.equals("Any"))
		{
			// Arguments in order are the search type word, certification and item. The platform
			// follows only for the specific-platform resource.
			return context.getString(R.string.search_type_certified_item_on_any_platform, context.getString(R.string.have), certification, RLTextTranslator.getInstance(context).getTranslatedItemName(item));
		}
		else if (searchType.equals("have")) // Certified item, specific platform.
		{
			return context.getString(R.string.search_type_certified_item_on_platform, context.getString(R.string.have), certification, RLTextTranslator.getInstance(context).getTranslatedItemName(item), platform);
		}
		else if (searchType.equals("want") && platform.equals("Any"))
		{
			return context.getString(R.string.search_type_certified_item_on_any_platform, context.getString(R.string.want), certification, RLTextTranslator.getInstance(context).getTranslatedItemName(item));
		}
		return context.getString(R.string.search_type_certified_item_on_platform, context.getString(R.string.want), certification, RLTextTranslator.getInstance(context).getTranslatedItemName(item), platform);
	}

	/**
	 *  Gets an appropriate title for when there is only a category in the search definition.
	 *
	 *  @param searchType  the search type.
	 *  @param category    the category.
	 *  @param platform    the platform.
	 *
	 *  @return an appropriate title for when there is only a category in the search definition.
	 *
	 *  @see SearchFilterTextGenerator#getFilterTextForParameters(Map)
	 */
	private String getCategoryText(String searchType, String category, String platform)
	{
		// Translated here, so the caller's "Any" check ran on the untranslated category.
		category = RLTextTranslator.getInstance(context).getTranslatedCategory(category);
		// Category, any platform.
		if (searchType.equals("have") && platform.equals("Any"))
		{
			return context.getString(R.string.search_type_category_on_any_platform, context.getString(R.string.have), category);
		}
		else if (searchType.equals("have")) // Category, specific platform.
		{
			return context.getString(R.string.search_type_category_on_platform, context.getString(R.string.have), category, platform);
		}
		else if (searchType.equals("want") && platform.equals("Any"))
		{
			return context.getString(R.string.search_type_category_on_any_platform, context.getString(R.string.want), category);
		}
		return context.getString(R.string.search_type_category_on_platform, context.getString(R.string.want), category, platform);
	}

	/**
	 *  Gets an appropriate title for when there is a certification as well as a category in the search definition.
	 *
	 *  @param searchType     the search type.
	 *  @param certification  the certification
	 *  @param category       the category.
	 *  @param platform       the platform.
	 *
	 *  @return an appropriate title for when there is a certification as well as a category in the search definition.
	 *
	 *  @see SearchFilterTextGenerator#getFilterTextForParameters(Map)
	 */
	private String getCertifiedCategoryText(String searchType, String certification, String category, String platform)
	{
		// Both values are translated before formatting. The caller tested only their untranslated
		// forms.
		certification = RLTextTranslator.getInstance(context).getTranslatedCertification(certification);
		category = RLTextTranslator.getInstance(context).getTranslatedCategory(category);
		// Certified category, any platform.
		if (searchType.equals("have") && platform.equals("Any"))
		{
			return context.getString(R.string.search_type_certified_category_on_any_platform, context.getString(R.string.have), certification, category);
		}
		else if (searchType.equals("have")) // Certified category, specific platform.
		{
			return context.getString(R.string.search_type_certified_category_on_platform, context.getString(R.string.have), certification, category, platform);
		}
		else if (searchType.equals("want") && platform.equals("Any"))
		{
			return context.getString(R.string.search_type_certified_category_on_any_platform, context.getString(R.string.want), certification, category);
		}
		return context.getString(R.string.search_type_certified_category_on_platform, context.getString(R.string.want), certification, category, platform);
	}

	/**
	 *  Gets an appropriate title for when there is only a certification in the search definition.
	 *
	 *  @param searchType     the search type.
	 *  @param certification  the certification
	 *  @param platform       the platform.
	 *
	 *  @return an appropriate title for when there is only a certification in the search definition.
	 *
	 *  @see SearchFilterTextGenerator#getFilterTextForParameters(Map)
	 */
	private String getAnyCertifiedItemText(String searchType, String certification, String platform)
	{
		// Only reached with a certification and neither a specific item nor a specific category.
		certification = RLTextTranslator.getInstance(context).getTranslatedCertification(certification);
		// Any certified item, any platform.
		if (searchType.equals("have") && platform.equals("Any"))
		{
			return context.getString(R.string.search_type_any_certified_item_on_any_platform, context.getString(R.string.have), certification);
		}
		else if (searchType.equals("have")) // Any certified item, specific platform.
		{
			return context.getString(R.string.search_type_any_certified_item_on_platform, context.getString(R.string.have), certification, platform);
		}
		else if (searchType.equals("want") && platform.equals("Any"))
		{
			return context.getString(R.string.search_type_any_certified_item_on_any_platform, context.getString(R.string.want), certification);
		}
		return context.getString(R.string.search_type_any_certified_item_on_platform, context.getString(R.string.want), certification, platform);
	}
}
