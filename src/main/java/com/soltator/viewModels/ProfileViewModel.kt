/*
 * Holds profile state for observers: LiveData for a save result, the IxdaTix data and its
 * subscription info. It also keeps a Gson instance and the tag "wine_club". The user id is read
 * from the saved state handle.
 */
package com.soltator.viewModels

import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.google.gson.GsonBuilder
import com.soltator.CoreApplication
import com.soltator.jsonModels.IxdaTix
import com.soltator.jsonModels.IxdaTixSubscriptionInfo
import com.soltator.retrofit.SoltatorGoRestInterface
import app.network2.SessionManager

class ProfileViewModel(
    var savedStateHandle: SavedStateHandle?,
    val api: SoltatorGoRestInterface,
    val preferences: SharedPreferences
) : ViewModel() {

    /**
     * Builds the view model without saved state, so userId starts as null. It takes the API from
     * the SessionManager instance and the preferences from CoreApplication.
     */
    constructor() : this(
        null,
        SessionManager.getInstance().api,
        CoreApplication.instance.preferences
    )

    val ixdaTixTag = "wine_club"
    val gson = GsonBuilder().create()

    val saveResult = MutableLiveData<Void>()
    val ixdaTix = MutableLiveData<IxdaTix>()
    val subscriptionInfo = MutableLiveData<IxdaTixSubscriptionInfo>()

    @JvmField
    var userId: Long? = savedStateHandle?.get("arg_user_id")
}
