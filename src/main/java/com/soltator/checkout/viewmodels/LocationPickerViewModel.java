package com.soltator.checkout.viewmodels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.restmanager.vivinomodels.PickupLocations;
import com.soltator.retrofit.SoltatorGoRestInterface;

import app.network2.SessionManager;

/**
 * Holds what the pickup location map shows: the pickup points found near the map position and the
 * address format of the user's country. The callbacks of app.checkout3 post into them.
 */
public class LocationPickerViewModel extends ViewModel {
    public final SoltatorGoRestInterface restInterface = SessionManager.getInstance().getApi();
    public final MutableLiveData<PickupLocations> pickupLocations = new MutableLiveData<>();
    public final MutableLiveData<AddressFormat> addressFormatData = new MutableLiveData<>();
}
