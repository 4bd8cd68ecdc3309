/*
 * Holds a top-list ApiResult as LiveData next to the API. JvmField exposes both as plain fields to
 * Java.
 */
package com.soltator.viewModels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.soltator.restmanager.vivinomodels.TopListBackend
import com.soltator.retrofit.SoltatorGoRestInterface
import app.feed.ApiResult

class TopListDetailsViewModel(
    @JvmField val api: SoltatorGoRestInterface
) : ViewModel(){

    val logTag = TopListDetailsViewModel::class.java.simpleName

    @JvmField
    val topList = MutableLiveData<ApiResult<TopListBackend>>()
}
