/*
 * Builds a sectioned list of wine styles grouped by country. The constructor loads all styles
 * ordered by country, plus user styles and countries, from the database, groups the styles per
 * country, and registers three sub-adapters for header, style and "show all" rows. filterStyles
 * must run before anything is shown: it fills the visible map and the sub-adapters' lists, keeping
 * at most three styles per country and adding a "show all" row for longer groups.
 * getSectionForPosition walks the visible map to decide the row type at a position, and
 * StyleGroupFilterListener expands one country to its full visible list.
 */
package app.filter;

import androidx.fragment.app.FragmentActivity;

import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.Country;
import com.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.databasemanager.vivinomodels.WineStyleDao;

import app.explore.FacetCategory;
import filter.binders.CountryHeaderAdapter;
import filter.binders.StyleGroupAdapter;
import filter.binders.WineStyleAdapter;
import sections.AdapterContext;
import explorer.WineStyleSelectionListener;
import org.greenrobot.greendao.query.QueryBuilder;
import soltator.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class WineStyleSelectionAdapter extends AdapterContext<WineStyleSelectionAdapter.RowType>
{
	public enum RowType
	{
		HEADER,
		WINE_STYLE_SELECTION,
		SHOW_ALL
	}

	public static final int DEFAULT_INDEX = 0;
	public CountryHeaderAdapter headerAdapter;
	public WineStyleAdapter selectionAdapter;
	public StyleGroupAdapter showAllAdapter;
	public List<WineStyle> styles;
	public List<UserWineStyle> userStyles;
	// UserWineStyle by wine_style ID
	public HashMap<Long, UserWineStyle> userStylesById = new HashMap<>();
	// Country by code
	public HashMap<String, Country> countriesByCode;
	public List<Country> countries;
	// Country codes whose styles are all shown
	public Set<String> collapsedCountryCodes;
	// Visible Wine Styles by country code
	public LinkedHashMap<String, ArrayList<WineStyle>> visibleStylesByCountry;
	// All WineStyles by country code
	public LinkedHashMap<String, ArrayList<WineStyle>> stylesByCountry;

	/**
	 * styleIds and useUserStyles go to the selection listener. countryCodes and wineTypes are
	 * captured by the anonymous listener and must be non-null, since isEmpty is called on them.
	 */
	public WineStyleSelectionAdapter(FragmentActivity context, ArrayList<Long> styleIds, ArrayList<String> countryCodes, ArrayList<WineType> wineTypes, boolean useUserStyles)
	{
		QueryBuilder<WineStyle> wineStyleQueryBuilder = DatabaseHelper.getWineStyleDao2().queryBuilder();
		// Ordering by country keeps the countries in stylesByCountry, a LinkedHashMap, in that
		// order.
		wineStyleQueryBuilder.orderAsc(WineStyleDao.Properties.Country);
		styles = wineStyleQueryBuilder.list();

		userStyles = DatabaseHelper.getUserWineStyleDao2().queryBuilder().list();
		if(userStyles != null)
		{
			for(UserWineStyle userWineStyle : userStyles)
			{
				// A later user style with the same style ID replaces an earlier one.
				userStylesById.put(userWineStyle.getStyle_id(), userWineStyle);
			}
		}

		countriesByCode = new HashMap<>();
		countries = DatabaseHelper.getCountryDao2().queryBuilder().list();
		if(countries != null)
		{
			for(Country country : countries)
			{
				countriesByCode.put(country.getCode(), country);
			}
		}

		collapsedCountryCodes = new HashSet<>();
		visibleStylesByCountry = new LinkedHashMap<>();
		stylesByCountry = new LinkedHashMap<>();

		long currentTimeMillis = System.currentTimeMillis();
		if(styles != null && !styles.isEmpty())
		{
			for(WineStyle style : styles)
			{
				String country = style.getCountry();
				if(!stylesByCountry.containsKey(country))
				{
					stylesByCountry.put(country, new ArrayList<WineStyle>());
				}

				stylesByCountry.get(country).add(style);
			}
		}

		currentTimeMillis = System.currentTimeMillis();

		headerAdapter = new CountryHeaderAdapter(this);
		sections.put(RowType.HEADER, headerAdapter);

		selectionAdapter = new WineStyleAdapter(this, new WineStyleSelectionListener(context, styleIds, useUserStyles, userStylesById)
		{
			@Override public List<FacetCategory> matchingSelections(WineStyle wineStyle)
			{
				List<FacetCategory> uncheckCategories = new ArrayList<>();
				// Returns the categories whose current selection excludes this style. An empty
				// selection matches anything, so with no countries chosen, COUNTRIES is never
				// added.
				if(!countryCodes.isEmpty() && !countryCodes.contains(wineStyle.getCountry()))
				{
					uncheckCategories.add(FacetCategory.COUNTRIES);
				}
				if(!wineTypes.isEmpty() && !wineTypes.contains(wineStyle.getWine_type_id()))
				{
					uncheckCategories.add(FacetCategory.TYPES);
				}
				return uncheckCategories;
			}
		});
		sections.put(RowType.WINE_STYLE_SELECTION, selectionAdapter);

		showAllAdapter = new StyleGroupAdapter(this, new StyleGroupFilterListener());
		sections.put(RowType.SHOW_ALL, showAllAdapter);
	}

	/**
	 * Rebuilds the visible styles, keeping those whose name contains the given text.
	 * @param filterText - String
	 */
	public void filterStyles(String filterText)
	{
		// Clears everything derived from a previous filter, including expanded countries, so a new
		// filter collapses every group back to three rows.
		headerAdapter.countries.clear();
		selectionAdapter.stylesById.clear();
		selectionAdapter.styles.clear();
		showAllAdapter.regionalStyles.clear();
		collapsedCountryCodes.clear();

		visibleStylesByCountry.clear();
		this.notifyDataSetChanged();

		for(String countryCode : stylesByCountry.keySet())
		{
			visibleStylesByCountry.put(countryCode, new ArrayList<WineStyle>());
			for(WineStyle style : stylesByCountry.get(countryCode))
			{
				String name = style.getName();
				// Case-insensitive substring match under English rules, so "red" matches "Bold
				// Red". A null or empty filter keeps every style.
				if(filterText == null || filterText.isEmpty() || name.toLowerCase(Locale.ENGLISH).contains(filterText.toLowerCase(Locale.ENGLISH)))
				{
					visibleStylesByCountry.get(countryCode).add(style);
				}
			}
		}

		ArrayList<String> emptyCountryCodes = new ArrayList<>();
		for(Map.Entry<String, ArrayList<WineStyle>> entry : visibleStylesByCountry.entrySet())
		{
			// Countries with no matches, or whose code has no Country row, are collected here and
			// removed after the loop, because removing them while iterating the entry set would
			// break the iteration.
			if(countriesByCode.get(entry.getKey()) == null || entry.getValue().size() == 0)
			{
				emptyCountryCodes.add(entry.getKey());
			}
			else
			{
				Country country = countriesByCode.get(entry.getKey());
				headerAdapter.countries.add(country);

				// Groups of up to three are shown whole. Larger groups show their first three
				// styles and register the country for a show-all row; for example, 5 matches give
				// 3 style rows plus one show-all row.
				if(entry.getValue().size() <= 3)
				{
					String countryCode = entry.getKey();
					List<WineStyle> wineStyles = entry.getValue();
					selectionAdapter.stylesById.put(countryCode, wineStyles);
					selectionAdapter.styles.addAll(wineStyles);
					selectionAdapter.notifyDataSetChanged();
				}
				else
				{
					String countryCode = entry.getKey();
					// subList is a view backed by the visible list, not a copy.
					List<WineStyle> wineStyles = entry.getValue().subList(0, 3);
					selectionAdapter.stylesById.put(countryCode, wineStyles);
					selectionAdapter.styles.addAll(wineStyles);
					selectionAdapter.notifyDataSetChanged();

					String key = entry.getKey();
					showAllAdapter.regionalStyles.add(key);
					showAllAdapter.notifyDataSetChanged();
				}
			}
		}

		for(String countryCode : emptyCountryCodes)
		{
			visibleStylesByCountry.remove(countryCode);
		}

		this.notifyDataSetChanged();
	}

	@Override public RowType getSectionType(int itemPosition)
	{
		// Maps a section index to the enum in declaration order: 0 HEADER, 1 WINE_STYLE_SELECTION,
		// 2 SHOW_ALL. Any other index throws ArrayIndexOutOfBoundsException.
		return RowType.values()[itemPosition];
	}

	@Override public RowType getSectionForPosition(int itemPosition)
	{

		List<Integer> headerPositions = new ArrayList<>();
		List<Integer> showAllPositions = new ArrayList<>();
		int position = 0;

		// Rebuilds the row layout on every call. Each country takes a header, then its style rows;
		// a country with more than three visible styles that is not in collapsedCountryCodes takes
		// three style rows plus a show-all row. For example, groups of 5 then 2 give header 0,
		// styles 1–3, show-all 4, then header 5 and styles 6–7.
		for(Map.Entry<String, ArrayList<WineStyle>> entry : visibleStylesByCountry.entrySet())
		{
			headerPositions.add(position);
			String countryCode = entry.getKey();
			if(!collapsedCountryCodes.contains(countryCode))
			{
				if(entry.getValue().size() > 3)
				{
					position += 3;
					showAllPositions.add(++position);
					position++;
				}
				else
				{
					position += entry.getValue().size() + 1;
				}
			}
			else
			{
				position += entry.getValue().size() + 1;
			}
		}

		// Any position that is neither a header nor a show-all slot counts as a style row,
		// including positions past the end.
		return headerPositions.contains(itemPosition) ? RowType.HEADER : showAllPositions.contains(itemPosition) ? RowType.SHOW_ALL : RowType.WINE_STYLE_SELECTION;
	}

	/** The "show all" rows' listener: shows every visible style of the tapped country. */
	public class StyleGroupFilterListener implements StyleGroupAdapter.StyleGroupListener
	{
		/**
		 * Adds the country to collapsedCountryCodes, which here means fully shown, then rebuilds
		 * the style lists for every country. The expanded country contributes all its visible
		 * styles, while the others keep their cap of three.
		 */
		public void showAllStyles(String countryCode, int position)
		{
			collapsedCountryCodes.add(countryCode);
			selectionAdapter.stylesById.clear();
			selectionAdapter.styles.clear();
			for(Map.Entry<String, ArrayList<WineStyle>> entry : visibleStylesByCountry.entrySet())
			{
				List<WineStyle> wineStyles = collapsedCountryCodes.contains(entry.getKey()) || entry.getValue().size() <= 3
						? entry.getValue() : entry.getValue().subList(0, 3);
				selectionAdapter.stylesById.put(entry.getKey(), wineStyles);
				selectionAdapter.styles.addAll(wineStyles);
			}
			// Dropping the show-all entry matches getSectionForPosition, which no longer reserves
			// a show-all row for this country.
			showAllAdapter.regionalStyles.remove(countryCode);
			notifyDataSetChanged();
		}
	}
}
