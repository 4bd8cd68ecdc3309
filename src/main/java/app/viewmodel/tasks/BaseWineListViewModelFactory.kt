/*
 * Builds BaseWineListViewModel from the resources, Bundle, list name and list type it holds, so a
 * ViewModelProvider can create it with these arguments; create ignores modelClass and casts the
 * result to T unchecked.
 */
package app.viewmodel.tasks

import android.content.res.Resources
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.wine.filter.WineListType

class BaseWineListViewModelFactory(
    private val resources: Resources,
    private val extras: Bundle,
    private val listName: String,
    private val wineListType: WineListType
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        BaseWineListViewModel(resources, extras, listName, wineListType) as T
}
