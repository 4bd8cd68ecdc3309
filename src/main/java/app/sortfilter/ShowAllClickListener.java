/*
 * Expands a collapsed section when its show-all row is tapped. The controller is reached by
 * casting the listener. Its cached position map is dropped and the section is removed from the
 * show-all rows, then the matching adapter switches to its full list.
 */
package app.sortfilter;

import android.view.View;

import java.util.Objects;

import app.sortfilter.SortFilterController.SectionType;

public class ShowAllClickListener implements View.OnClickListener
{
	public final ShowAllAdapter.ShowAllListener listener;
	public final SectionType section;

	public ShowAllClickListener(final ShowAllAdapter.ShowAllHolder holder, final ShowAllAdapter.ShowAllListener listener, SectionType section)
	{
		this.listener = listener;
		this.section = section;
	}

	@Override
	public void onClick(final View view)
	{
		final SortFilterController controller = (SortFilterController) listener;

		// The cached mapping is computed from item counts and expanded flags that change below, so
		// it must be cleared before the list is laid out again.
		controller.sectionByPosition.clear();
		Objects.toString(section);

		controller.showAllAdapter.items.remove(section);

		if (section == SectionType.WINE_TYPE_FILTER)
		{
			controller.wineTypeFilterAdapter.setExpanded(true);
		}

		else if (section == SectionType.FOOD_FILTER)
		{
			controller.foodFilterAdapter.setExpanded(true);
		}

		else if (section == SectionType.COUNTRIES_FILTER)
		{
			controller.countriesFilterAdapter.setExpanded(true);
		}

		else if (section == SectionType.PLACES_FILTER)
		{
			controller.placesFilterAdapter.setExpanded(true);
		}

		else if (section == SectionType.GRAPE_FILTER)
		{
			controller.grapeFilterAdapter.setExpanded(true);
		}

		else if (section == SectionType.REGIONAL_FILTER)
		{
			controller.regionalFilterAdapter.setExpanded(true);
		}

		else if (section == SectionType.SORT)
		{
			final SortAdapter sortAdapter = controller.sortAdapter;
			sortAdapter.showAll = true;
			// Rows from index 4 on are reported as inserted, labels.size() - 4 of them. For
			// example, 7 labels give 3 rows inserted at 4, 5 and 6, and row 3 is refreshed.
			final int numberOfItemsToShow = sortAdapter.labels.size() - 4;
			sortAdapter.notifyItemChanged(3);
			sortAdapter.sectionHost.notifySectionItemRangeInserted(sortAdapter, 4, numberOfItemsToShow);
		}
	}
}
