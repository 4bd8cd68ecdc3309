/*
 * Holds a winery result and the winery itself as LiveData. WineryData bundles the id, the optional
 * SEO string and the Winery, so a single ApiResult carries all three.
 */
package com.soltator.viewModels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.soltator.databasemanager.vivinomodels.Winery
import com.soltator.retrofit.SoltatorGoRestInterface
import app.feed.ApiResult

class WineryDetailsViewModel(
    @JvmField val api: SoltatorGoRestInterface,
    val savedStateHandle: SavedStateHandle
) : ViewModel() {

    @JvmField
    val wineryResult = MutableLiveData<ApiResult<WineryData>>()
    @JvmField
    val winery = MutableLiveData<Winery>()

    data class WineryData(
        @JvmField val wineryId: Long,
        @JvmField val winerySeo: String?,
        @JvmField val winery: Winery,
    )
}
