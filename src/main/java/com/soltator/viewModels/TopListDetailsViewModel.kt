package com.soltator.viewModels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.soltator.restmanager.vivinomodels.TopListBackend
import com.soltator.retrofit.SoltatorGoRestInterface
import app.feed.ApiResult

class TopListDetailsViewModel(
    val api: SoltatorGoRestInterface
) : ViewModel(){

    /**
     * Used as the log tag for this view model.
     */
    private val logTag = TopListDetailsViewModel::class.java.simpleName

    /**
     * Holds the loaded top list or its error.
     */
    val topList = MutableLiveData<ApiResult<TopListBackend>>()
}
