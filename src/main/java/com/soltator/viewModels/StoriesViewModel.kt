/*
 * Holds a list of stories wrapped in DataResult as LiveData. The API defaults to the
 * SessionManager instance's when none is passed.
 */
package com.soltator.viewModels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.soltator.jsonModels.StoryBackend
import com.soltator.retrofit.SoltatorGoRestInterface
import results.DataResult
import app.network2.SessionManager

class StoriesViewModel(
   val api: SoltatorGoRestInterface = SessionManager.getInstance().api,
) : ViewModel() {

    val logTag = StoriesViewModel::class.java.simpleName

    val stories = MutableLiveData<DataResult<List<StoryBackend>>>()
}
