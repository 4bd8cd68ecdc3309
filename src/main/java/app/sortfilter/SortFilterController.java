/*
 * Builds and coordinates the sort-and-filter list: a header, the sort options, filter titles, six
 * filter sections, empty rows and show-all rows, each registered in the inherited sections map
 * under its SectionType. The constructor loads saved sort and filter state from preferences, picks
 * a title from the wine list type, and creates every adapter with itself as host and listener.
 * getSectionForPosition turns a list position into its section by recomputing the layout from
 * adapter counts and flags, and caches each answer. onFilterSelected records the chosen filter and
 * clears the check on the previously selected item of another category.
 */
package app.sortfilter;

import com.soltator.CoreApplication;
import com.soltator.activities.SortAndFilterRecyclerViewActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import app.wine.filter.WineCategoryType;
import app.wine.filter.WineListType;
import app.wine.list.FilterItem;
import sections.AdapterContext;
import soltator.web.app.R;

/**
 * Implements the three listener interfaces so that adapters and click listeners can cast their
 * listener back to this controller.
 */
public class SortFilterController extends AdapterContext implements ShowAllAdapter.ShowAllListener, SortAdapter.SortListener, FilterAdapter.SelectionListener
{
	public SortAndFilterRecyclerViewActivity activity;
	public WineListType wineListType;
	/**
	 * Constant order matters: getSectionType maps an ordinal straight back through values().
	 */
	public enum SectionType
	{
		HEADER, SORT, FILTER_TITLE, EMPTY_FILTER, REGIONAL_FILTER, GRAPE_FILTER, PLACES_FILTER, COUNTRIES_FILTER,
		FOOD_FILTER, WINE_TYPE_FILTER, SHOW_ALL
	}

	/**
	 * Index of the selected sort option. It starts from a saved preference and is overwritten by
	 * SortItemClickListener with the tapped row's position.
	 */
	public int sortType;
	/**
	 * Ordinal of the last chosen WineCategoryType, paired with lastFilterItemName. Both are null
	 * after a selection is cleared.
	 */
	public Integer lastFilterType;
	/**
	 * Identifier of the last chosen filter item as text: either a numeric id turned into a string,
	 * or a country code or wine type id, depending on the category.
	 */
	public String lastFilterItemName;

	public SortTitleAdapter headerAdapter;
	public SortAdapter sortAdapter;
	public ShowAllAdapter showAllAdapter;
	public FilterTitleAdapter filterTitleAdapter;

	public WineTypeBandAdapter wineTypeFilterAdapter;
	public FoodFilterAdapter foodFilterAdapter;
	public CountryFilterAdapter countriesFilterAdapter;
	public PlaceFilterAdapter placesFilterAdapter;
	public GrapeFilterAdapter grapeFilterAdapter;
	public WineStyleFilterAdapter regionalFilterAdapter;
	public EmptyFilterAdapter emptyFilterAdapter;

	/**
	 * Cache of getSectionForPosition answers. Any change to item counts, expanded flags or showAll
	 * makes it stale, so the code that makes such a change must clear it.
	 */
	public Map<Integer, SectionType> sectionByPosition = new HashMap<>();

	public String title;

	public SortFilterController(final SortAndFilterRecyclerViewActivity activity, final WineListType wineListType)
	{
		this.activity = activity;
		this.wineListType = wineListType;

		// Each ordinal from 0 to 3 selects its own preference keys and title string. For any other
		// ordinal no case runs and title stays null.
		switch (wineListType.ordinal())
		{
			case 0:
				sortType = CoreApplication.instance.getPreferences().getInt("all_wines_sorting_type", 0);
				lastFilterType = CoreApplication.instance.getPreferences().getInt("all_wines_last_filter_type", 0);
				lastFilterItemName = CoreApplication.instance.getPreferences().getString("all_wines_last_filter_item_name", "");
				title = activity.getString(R.string.my_wines);
				break;
			case 1:
				sortType = CoreApplication.instance.getPreferences().getInt("rated_wines_sorting_type", 0);
				lastFilterType = CoreApplication.instance.getPreferences().getInt("rated_wines_last_filter_type", 0);
				lastFilterItemName = CoreApplication.instance.getPreferences().getString("rated_wines_last_filter_item_name", "");
				title = activity.getString(R.string.rated_wines);
				break;
			case 2:
				sortType = CoreApplication.instance.getPreferences().getInt("wishlist_wines_sorting_type", 0);
				lastFilterType = CoreApplication.instance.getPreferences().getInt("wishlist_wines_last_filter_type", 0);
				lastFilterItemName = CoreApplication.instance.getPreferences().getString("wishlist_wines_last_filter_item_name", "");
				title = activity.getString(R.string.wish_list);
				break;
			case 3:
				sortType = CoreApplication.instance.getPreferences().getInt("collection_wines_sorting_type", 0);
				lastFilterType = CoreApplication.instance.getPreferences().getInt("collection_wines_last_filter_type", 0);
				lastFilterItemName = CoreApplication.instance.getPreferences().getString("collection_wines_last_filter_item_name", "");
				title = activity.getString(R.string.my_cellar);
				break;
		}

		sortType = CoreApplication.instance.getPreferences().getInt("all_wines_sorting_type", 0);
		lastFilterType = CoreApplication.instance.getPreferences().getInt("all_wines_last_filter_type", 0);
		lastFilterItemName = CoreApplication.instance.getPreferences().getString("all_wines_last_filter_item_name", "");

		// Header
		sections.put(SectionType.HEADER, new SortTitleAdapter(this));
		// Each adapter is stored in sections and read back through a cast into a typed field, so
		// the field and the map hold the same instance.
		headerAdapter = (SortTitleAdapter)sections.get(SectionType.HEADER);
		// The header section has two rows: position 0, and the filter header that
		// getSectionForPosition places after the sort rows.
		headerAdapter.titleIds.add(R.string.sort);
		headerAdapter.titleIds.add(R.string.filter);

		// Sort
		sections.put(SectionType.SORT, new SortAdapter(this, this));
		sortAdapter = (SortAdapter)sections.get(SectionType.SORT);

		// Show All
		sections.put(SectionType.SHOW_ALL, new ShowAllAdapter(this, this));
		showAllAdapter = (ShowAllAdapter)sections.get(SectionType.SHOW_ALL);

		// Filter Title
		sections.put(SectionType.FILTER_TITLE, new FilterTitleAdapter(this));
		filterTitleAdapter = (FilterTitleAdapter)sections.get(SectionType.FILTER_TITLE);
		// The six titles are added in the same order in which getSectionForPosition places the
		// filter titles: regional, grape, place, country, food, wine type.
		filterTitleAdapter.titles.add(activity.getString(R.string.wines_by_type, title, activity.getString(R.string.wine_styles)));
		filterTitleAdapter.titles.add(activity.getString(R.string.wines_by_type, title, activity.getString(R.string.filter_grape)));
		filterTitleAdapter.titles.add(activity.getString(R.string.wines_by_type, title, activity.getString(R.string.place)));
		filterTitleAdapter.titles.add(activity.getString(R.string.wines_by_type, title, activity.getString(R.string.country)));
		filterTitleAdapter.titles.add(activity.getString(R.string.wines_by_type, title, activity.getString(R.string.food_pairing)));
		filterTitleAdapter.titles.add(activity.getString(R.string.wines_by_type, title, activity.getString(R.string.wine_type)));

		// Empty Filter
		sections.put(SectionType.EMPTY_FILTER, new EmptyFilterAdapter(this));
		emptyFilterAdapter = (EmptyFilterAdapter)sections.get(SectionType.EMPTY_FILTER);

		// Wine Style Filter
		sections.put(SectionType.REGIONAL_FILTER, new WineStyleFilterAdapter(this, this, title));

		// Grape Filter
		sections.put(SectionType.GRAPE_FILTER, new GrapeFilterAdapter(this, this, title));

		// Place Filter
		sections.put(SectionType.PLACES_FILTER, new PlaceFilterAdapter(this, this, title));

		// Country Filter
		sections.put(SectionType.COUNTRIES_FILTER, new CountryFilterAdapter(this, this, title));

		// Food Filter
		sections.put(SectionType.FOOD_FILTER, new FoodFilterAdapter(this, this, title));

		// Wine Type Filter
		sections.put(SectionType.WINE_TYPE_FILTER, new WineTypeBandAdapter(this, this, title));

		// These fields are read only after all six filter adapters are registered.
		// ShowAllClickListener and onFilterSelected reach the adapters through them.
		regionalFilterAdapter = (WineStyleFilterAdapter) sections.get(SectionType.REGIONAL_FILTER);
		grapeFilterAdapter = (GrapeFilterAdapter) sections.get(SectionType.GRAPE_FILTER);
		placesFilterAdapter = (PlaceFilterAdapter) sections.get(SectionType.PLACES_FILTER);
		countriesFilterAdapter = (CountryFilterAdapter) sections.get(SectionType.COUNTRIES_FILTER);
		foodFilterAdapter = (FoodFilterAdapter) sections.get(SectionType.FOOD_FILTER);
		wineTypeFilterAdapter = (WineTypeBandAdapter) sections.get(SectionType.WINE_TYPE_FILTER);
	}

	@Override
	public Enum getSectionType(final int ordinal)
	{
		// values() is indexed directly, so an ordinal outside 0 to 10 throws
		// ArrayIndexOutOfBoundsException.
		return SectionType.values()[ordinal];
	}

	@Override
	public Enum getSectionForPosition(final int position)
	{
		// HEADER is the default and is returned unchanged for position 0 and for the filter header
		// row.
		SectionType result = SectionType.HEADER;
		if (sectionByPosition.containsKey(position))
		{
			Objects.toString(sectionByPosition.get(position));
			result = sectionByPosition.get(position);
		}
		else
		{
			final int numberOfSortItems = sortAdapter.getItemCount();
			// With showAll true every sort row is shown and no sort show-all row follows. With it
			// false, a show-all row takes one slot. For example, 5 labels shown in full put the
			// header at 2 + 5 - 1 = 6. With showAll false the count is 3, the show-all row is at 4
			// and the header is at 5.
			final int filterTitlePosition = 2 + numberOfSortItems - (sortAdapter.showAll ? 1 : 0);
			final int numberOfRegionalItems = regionalFilterAdapter.getItemCount();
			final int numberOfGrapeItems = grapeFilterAdapter.getItemCount();
			final int numberOfPlacesItems = placesFilterAdapter.getItemCount();
			final int numberOfCountriesItems = countriesFilterAdapter.getItemCount();
			final int numberOfFoodItems = foodFilterAdapter.getItemCount();
			final int numberOfWineTypeItems = wineTypeFilterAdapter.getItemCount();
			// Filter sections follow the filter header: a title, items, an optional show-all row, then the next title
			final int regionalFilterTitle = filterTitlePosition + 1;
			final int regionalItemsFirstPosition = 1 + regionalFilterTitle;
			// A section with hasItems false gets one extra slot for its empty row, and a collapsed
			// section keeps one slot for its show-all row before the next title. For example, with
			// the title at 7, four items, hasItems true and not expanded, the items are at 8 to
			// 11, show-all is at 12 and the next title is at 13.
			final int regionalShowAllPosition = regionalItemsFirstPosition + numberOfRegionalItems + (regionalFilterAdapter.hasItems ? 0 : 1);
			final int grapeFilterTitle = regionalShowAllPosition + (regionalFilterAdapter.expanded ? 0 : 1);
			final int grapeItemsFirstPosition = 1 + grapeFilterTitle;
			final int grapeShowAllPosition = grapeItemsFirstPosition + numberOfGrapeItems + (grapeFilterAdapter.hasItems ? 0 : 1);
			final int placesFilterTitle = grapeShowAllPosition + (grapeFilterAdapter.expanded ? 0 : 1);
			final int placesItemsFirstPosition = 1 + placesFilterTitle;
			final int placesShowAllPosition = placesItemsFirstPosition + numberOfPlacesItems + (placesFilterAdapter.hasItems ? 0 : 1);
			final int countriesFilterTitle = placesShowAllPosition + (placesFilterAdapter.expanded ? 0 : 1);
			final int countriesItemsFirstPosition = 1 + countriesFilterTitle;
			final int countriesShowAllPosition = countriesItemsFirstPosition + numberOfCountriesItems + (countriesFilterAdapter.hasItems ? 0 : 1);
			final int foodFilterTitle = countriesShowAllPosition + (countriesFilterAdapter.expanded ? 0 : 1);
			final int foodItemsFirstPosition = 1 + foodFilterTitle;
			final int foodShowAllPosition = foodItemsFirstPosition + numberOfFoodItems + (foodFilterAdapter.hasItems ? 0 : 1);
			final int wineTypeFilterTitle = foodShowAllPosition + (foodFilterAdapter.expanded ? 0 : 1);
			final int wineTypeItemsFirstPosition = 1 + wineTypeFilterTitle;
			final int wineTypeShowAllPosition = wineTypeItemsFirstPosition + numberOfWineTypeItems + (wineTypeFilterAdapter.hasItems ? 0 : 1);

			// Branches are tested in order and the first match wins, so titles are checked before
			// empty rows and item ranges. Each match is stored in sectionByPosition.
			if (position == 0)
			{
				sectionByPosition.put(position, result);
			}

			else if (position > 0 && position <= numberOfSortItems)
			{
				result = SectionType.SORT;
				sectionByPosition.put(position, result);
			}

			else if (position == numberOfSortItems + 1 && !sortAdapter.showAll)
			{
				result = SectionType.SHOW_ALL;
				sectionByPosition.put(position, result);
			}

			else if (position == filterTitlePosition)
			{
				sectionByPosition.put(position, result);
			}

			else if ((position == regionalFilterTitle
					|| position == grapeFilterTitle
					|| position == placesFilterTitle
					|| position == countriesFilterTitle
					|| position == foodFilterTitle
					|| position == wineTypeFilterTitle))
			{
				// All six filter titles map to the single FILTER_TITLE section.
				result = SectionType.FILTER_TITLE;
				sectionByPosition.put(position, result);
			}

			else if ((numberOfRegionalItems == 0 && !regionalFilterAdapter.hasItems && position == regionalItemsFirstPosition)
					|| (numberOfGrapeItems == 0 && !grapeFilterAdapter.hasItems && position == grapeItemsFirstPosition)
					|| (numberOfPlacesItems == 0 && !placesFilterAdapter.hasItems && position == placesItemsFirstPosition)
					|| (numberOfCountriesItems == 0 && !countriesFilterAdapter.hasItems && position == countriesItemsFirstPosition)
					|| (numberOfFoodItems == 0 && !foodFilterAdapter.hasItems && position == foodItemsFirstPosition)
					|| (numberOfWineTypeItems == 0 && !wineTypeFilterAdapter.hasItems && position == wineTypeItemsFirstPosition))
			{
				// An empty row appears only for a section with no items and hasItems false, at
				// that section's first item slot. For example, with the title at 7, no items and
				// expanded true, the empty row is at 8 and the next title at 9.
				result = SectionType.EMPTY_FILTER;
				sectionByPosition.put(position, result);
			}

			else if (numberOfRegionalItems != 0 && position >= regionalItemsFirstPosition && position < regionalShowAllPosition)
			{
				// Item rows fill the half-open range from the first item slot up to the show-all
				// slot.
				result = SectionType.REGIONAL_FILTER;
				sectionByPosition.put(position, result);
			}

			else if (numberOfRegionalItems != 0 && position == regionalShowAllPosition && !regionalFilterAdapter.expanded)
			{
				// The show-all slot maps to SHOW_ALL only while the section is collapsed.
				result = SectionType.SHOW_ALL;
				sectionByPosition.put(position, result);
			}

			else if (numberOfGrapeItems != 0 && position >= grapeItemsFirstPosition && position < grapeShowAllPosition)
			{
				result = SectionType.GRAPE_FILTER;
				sectionByPosition.put(position, result);
			}

			else if (numberOfGrapeItems != 0 && position == grapeShowAllPosition && !grapeFilterAdapter.expanded)
			{
				result = SectionType.SHOW_ALL;
				sectionByPosition.put(position, result);
			}

			else if (numberOfPlacesItems != 0 && position >= placesItemsFirstPosition && position < placesShowAllPosition)
			{
				result = SectionType.PLACES_FILTER;
				sectionByPosition.put(position, result);
			}

			else if (numberOfPlacesItems != 0 && position == placesShowAllPosition && !placesFilterAdapter.expanded)
			{
				result = SectionType.SHOW_ALL;
				sectionByPosition.put(position, result);
			}

			else if (numberOfCountriesItems != 0 && position >= countriesItemsFirstPosition && position < countriesShowAllPosition)
			{
				result = SectionType.COUNTRIES_FILTER;
				sectionByPosition.put(position, result);
			}

			else if (numberOfCountriesItems != 0 && position == countriesShowAllPosition && !countriesFilterAdapter.expanded)
			{
				result = SectionType.SHOW_ALL;
				sectionByPosition.put(position, result);
			}

			else if (numberOfFoodItems != 0 && position >= foodItemsFirstPosition && position < foodShowAllPosition)
			{
				result = SectionType.FOOD_FILTER;
				sectionByPosition.put(position, result);
			}

			else if (numberOfFoodItems != 0 && position == foodShowAllPosition && !foodFilterAdapter.expanded)
			{
				result = SectionType.SHOW_ALL;
				sectionByPosition.put(position, result);
			}

			else if (numberOfWineTypeItems != 0 && position >= wineTypeItemsFirstPosition && position < wineTypeShowAllPosition)
			{
				result = SectionType.WINE_TYPE_FILTER;
				sectionByPosition.put(position, result);
			}

			else if (numberOfWineTypeItems != 0 && position == wineTypeShowAllPosition && !wineTypeFilterAdapter.expanded)
			{
				result = SectionType.SHOW_ALL;
				sectionByPosition.put(position, result);
			}

			else
			{
				// Any position not matched above throws and is not cached.
				throw new IllegalArgumentException("position " + position + " not handled");
			}
		}

		return result;
	}

	/**
	 * A non-null category and item record a selection. If either one is null, both saved fields
	 * are cleared to null.
	 */
	public void onFilterSelected(final WineCategoryType categoryType, final FilterItem filterItem)
	{
		Objects.toString(filterItem);
		if (categoryType != null && filterItem != null)
		{
			// The old pair is copied before it is overwritten so the matching row in the previous
			// section can be unchecked afterwards.
			Integer previousFilterType = lastFilterType;
			String previousFilterItemName = lastFilterItemName;

			// A pair with only one half set is treated as no previous selection.
			if (previousFilterType == null || previousFilterItemName == null)
			{
				previousFilterType = null;
				previousFilterItemName = null;
			}

			// The category is stored as its ordinal, so the saved value depends on the declaration
			// order of WineCategoryType.
			lastFilterType = categoryType.ordinal();

			// Each category keeps a different identifier. A category not listed here leaves
			// lastFilterItemName at its old value.
			if (categoryType == WineCategoryType.CATEGORYTYPE_WINES_STYLE)
			{
				lastFilterItemName = String.valueOf(filterItem.styleId);
			}

			else if (categoryType == WineCategoryType.CATEGORYTYPE_GRAPE)
			{
				lastFilterItemName = String.valueOf(filterItem.grapeId);
			}

			else if (categoryType == WineCategoryType.CATEGORYTYPE_PLACE)
			{
				lastFilterItemName = String.valueOf(filterItem.placeLocalId);
			}

			else if (categoryType == WineCategoryType.CATEGORYTYPE_COUNTRY)
			{
				lastFilterItemName = filterItem.countryCode;
			}

			else if (categoryType == WineCategoryType.CATEGORYTYPE_FOOD)
			{
				lastFilterItemName = String.valueOf(filterItem.foodId);
			}

			else if (categoryType == WineCategoryType.CATEGORYTYPE_WINES_TYPE)
			{
				lastFilterItemName = filterItem.wineTypeId;
			}

			// The old row is cleared only when both the type and the identifier changed. For
			// example, a previous pair of 2 and "12" followed by an ordinal other than 2 with id
			// "7" clears the grape row with id 12. If the new id is also "12", nothing is cleared.
			if (previousFilterType != null && !previousFilterType.equals(lastFilterType) && previousFilterItemName != null && !previousFilterItemName.equals(lastFilterItemName))
			{
				// Clear the previous selection in the adapter of the previous filter type
				if (previousFilterType == 5)
				{
					for (final FilterItem item : regionalFilterAdapter.items)
					{
						if (String.valueOf(item.styleId).equals(previousFilterItemName))
						{
							// Clearing selectedPosition and refreshing the row lets its rebind
							// drop the check. break stops at the first matching item.
							final int position = regionalFilterAdapter.items.indexOf(item);
							regionalFilterAdapter.selectedPosition = null;
							regionalFilterAdapter.notifyItemChanged(position);
							break;
						}
					}
				}

				if (previousFilterType == 2)
				{
					for (final FilterItem item : grapeFilterAdapter.items)
					{
						if (String.valueOf(item.grapeId).equals(previousFilterItemName))
						{
							final int position = grapeFilterAdapter.items.indexOf(item);
							grapeFilterAdapter.selectedPosition = null;
							grapeFilterAdapter.notifyItemChanged(position);
							break;
						}
					}
				}

				if (previousFilterType == 0)
				{
					for (final FilterItem item : placesFilterAdapter.items)
					{
						if (String.valueOf(item.placeLocalId).equals(previousFilterItemName))
						{
							final int position = placesFilterAdapter.items.indexOf(item);
							placesFilterAdapter.selectedPosition = null;
							placesFilterAdapter.notifyItemChanged(position);
							break;
						}
					}
				}

				if (previousFilterType == 1)
				{
					for (final FilterItem item : countriesFilterAdapter.items)
					{
						// Country codes and wine type ids are already strings, so they are
						// compared directly.
						if (item.countryCode.equals(previousFilterItemName))
						{
							final int position = countriesFilterAdapter.items.indexOf(item);
							countriesFilterAdapter.selectedPosition = null;
							countriesFilterAdapter.notifyItemChanged(position);
							break;
						}
					}
				}

				if (previousFilterType == 3)
				{
					for (final FilterItem item : foodFilterAdapter.items)
					{
						if (String.valueOf(item.foodId).equals(previousFilterItemName))
						{
							final int position = foodFilterAdapter.items.indexOf(item);
							foodFilterAdapter.selectedPosition = null;
							foodFilterAdapter.notifyItemChanged(position);
							break;
						}
					}
				}

				if (previousFilterType == 4)
				{
					for (final FilterItem item : wineTypeFilterAdapter.items)
					{
						if (item.wineTypeId.equals(previousFilterItemName))
						{
							final int position = wineTypeFilterAdapter.items.indexOf(item);
							wineTypeFilterAdapter.selectedPosition = null;
							wineTypeFilterAdapter.notifyItemChanged(position);
							break;
						}
					}
				}
			}
		}

		else
		{
			lastFilterType = null;
			lastFilterItemName = null;
		}
	}
}
