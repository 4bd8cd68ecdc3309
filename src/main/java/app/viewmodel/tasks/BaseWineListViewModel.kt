/*
 * Keeps the sort order and the filter chips for a wine list screen, seeded from the opening Bundle
 * and from facet data. updateSortAndFilterSelection is the one path that replaces the selection
 * map and republishes both LiveData values, and init calls it first. A coroutine then builds up to
 * six unselected suggestion chips from facets. The chip list falls back to those suggestions
 * whenever the selection holds no filter values.
 */
package app.viewmodel.tasks

import android.content.res.Resources
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.explore.SearchFilter
import app.feed.SortPrefs
import app.search.FilterItem
import app.facets.WineFacetRepository
import app.wine.filter.WineCategoryType
import app.wine.filter.WineListType
import app.wine.filter.WineSortOrder
import kotlinx.coroutines.launch

class BaseWineListViewModel(
    resources: Resources,
    extras: Bundle,
    listName: String,
    wineListType: WineListType
) : ViewModel() {

    val wineSortLiveData = MutableLiveData<WineSortOrder>()
    val filterItemsLiveData = MutableLiveData<List<FilterItem>>()

    private var filterItems: List<FilterItem> = ArrayList()
    private var showBlendedWines: Boolean = true
    private var blendedOptionAvailable: Boolean = true
    var sortAndFilterSelection: HashMap<SearchFilter, ArrayList<String>> = hashMapOf()

    init {
        // The Bundle map is used when present and of the right type; otherwise the selection holds
        // only a SORT entry with the saved sort type for listName.
        updateSortAndFilterSelection(
            if (extras.containsKey("sort_and_filter_selection")) {
                extras.getSerializable("sort_and_filter_selection") as? HashMap<SearchFilter, ArrayList<String>>
                    ?: hashMapOf(SearchFilter.SORT to ArrayList<String>().apply { add(SortPrefs.getSortType(listName).toString()) })
            } else {
                hashMapOf(SearchFilter.SORT to ArrayList<String>().apply { add(SortPrefs.getSortType(listName).toString()) })
            }
        )

        // HIDE_BLENDED true makes the blended option unavailable and forces showBlendedWines off;
        // without the key both stay true.
        if (extras.containsKey("HIDE_BLENDED")) {
            blendedOptionAvailable = !extras.getBoolean("HIDE_BLENDED")
            if (!blendedOptionAvailable) {
                showBlendedWines = false
            }
        }

        // Suggests the top wine types, countries and grapes as filters
        viewModelScope.launch {
            val listItems = ArrayList<FilterItem>()
            val types = WineFacetRepository.create(wineListType, resources).wineTypes
            types.take(3).forEach { wineType ->
                listItems.add(FilterItem(WineCategoryType.CATEGORYTYPE_WINES_TYPE, wineType.wineTypeName, false))
            }

            val countries = WineFacetRepository.create(wineListType, resources).countries
            countries.take(3).forEach { country ->
                listItems.add(FilterItem(WineCategoryType.CATEGORYTYPE_COUNTRY, country.countryName, false))
            }

            val grapes = WineFacetRepository.create(wineListType, resources).grapes
            grapes.take(3).forEach { grape ->
                listItems.add(FilterItem(WineCategoryType.CATEGORYTYPE_GRAPE, grape.grapeId.toString(), false))
            }

            // With three of each facet the list has nine items, so take(6) keeps the types and
            // countries and drops every grape; grapes survive only when earlier facets come up
            // short.
            filterItems = listItems.take(6).toList()
            // Selected chips published by init stay, while the empty fallback published before
            // suggestions existed gets filled in.
            if (filterItemsLiveData.value == null || filterItemsLiveData.value.isNullOrEmpty()) {
                filterItemsLiveData.value = copyFilterItems()
            }
        }
    }

    private fun copyFilterItems() = filterItems.map { it.clone() as FilterItem }
    fun currentFilterItems() = filterItemsLiveData.value ?: copyFilterItems()

    fun selectedSort(): WineSortOrder {
        // The first SORT string is read as a WineSortOrder ordinal, with LATEST_WINES used when
        // that entry or its list is missing; toInt throws on a non-numeric string, and the array
        // access throws on an out-of-range number.
        val index = sortAndFilterSelection.entries.firstOrNull { it.key == SearchFilter.SORT }?.value?.firstOrNull()?.toInt() ?: WineSortOrder.LATEST_WINES.ordinal
        return WineSortOrder.values()[index]
    }

    fun updateSortAndFilterSelection(value: HashMap<SearchFilter, ArrayList<String>>) {
        sortAndFilterSelection = value
        wineSortLiveData.value = selectedSort()

        // SORT and any other unmapped key become NONE and are dropped, as are keys with empty
        // value lists.
        val selection = sortAndFilterSelection.entries.map {
            Pair(when (it.key) {
                SearchFilter.STYLE -> WineCategoryType.CATEGORYTYPE_WINES_STYLE
                SearchFilter.GRAPE -> WineCategoryType.CATEGORYTYPE_GRAPE
                SearchFilter.PLACE -> WineCategoryType.CATEGORYTYPE_PLACE
                SearchFilter.FOOD -> WineCategoryType.CATEGORYTYPE_FOOD
                SearchFilter.WINE_TYPE -> WineCategoryType.CATEGORYTYPE_WINES_TYPE
                SearchFilter.COUNTRY -> WineCategoryType.CATEGORYTYPE_COUNTRY
                SearchFilter.REGION -> WineCategoryType.CATEGORYTYPE_REGION
                else -> WineCategoryType.NONE
            }, it.value)
        }.filter { it.first != WineCategoryType.NONE && it.second.isNotEmpty() }

        val items = ArrayList<FilterItem>()
        selection.forEach { filter ->
            items.addAll(filter.second.map { FilterItem(filter.first, it, true) })
        }

        // Each selected value becomes one selected chip, so GRAPE to [a, b] gives two; with none,
        // the unselected suggestions are shown.
        filterItemsLiveData.value = items.toList().run {
            if (isEmpty()) copyFilterItems() else this
        }
    }
}
