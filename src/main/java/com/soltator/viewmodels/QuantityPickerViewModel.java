package com.soltator.viewmodels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.soltator.jsonModels.MerchantCheckoutPricesAndAvailability;
import com.soltator.jsonModels.Subtotal;
import com.soltator.jsonModels.address.ValidShippingLocations;
import com.soltator.restmanager.vivinomodels.CartBackend;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.network2.SessionManager;
import app.users.LoadState;
import okhttp3.ResponseBody;
import quantitypicker.SubtotalRunnable;
import retrofit2.Call;
import retrofit2.Response;

/**
 * State of the quantity picker sheet: the merchant prices of the vintage (its "vintage_id"
 * argument), the subtotal of the picked bottles and the cart, each with its load state, for the
 * ship-to country and state of the session. The quantitypicker callbacks post into it.
 */
public class QuantityPickerViewModel extends ViewModel {

    public final long vintageId;
    public final String countryCode;
    public final String stateCode;
    public final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /** The running subtotal request of a stepped count; a newer count cancels it. */
    public Call<Subtotal> subtotalCall;
    public boolean cancelled;

    public final MutableLiveData<MerchantCheckoutPricesAndAvailability> checkoutPrices = new MutableLiveData<>();
    public final MutableLiveData<LoadState> checkoutPricesState = new MutableLiveData<>();
    public final MutableLiveData<Subtotal> subtotalResult = new MutableLiveData<>();
    public final MutableLiveData<LoadState> subtotalState = new MutableLiveData<>();
    /** The error body of a failed first subtotal (SubtotalCallback). */
    public final MutableLiveData<ResponseBody> subtotalError = new MutableLiveData<>();
    /** The answer to a refused stepped count (SubtotalRunnable), e.g. 400 not_enough_inventory. */
    public final MutableLiveData<Response<Subtotal>> subtotalFailure = new MutableLiveData<>();
    public final MutableLiveData<CartBackend> cart = new MutableLiveData<>();
    public final MutableLiveData<LoadState> cartState = new MutableLiveData<>();
    public final MutableLiveData<ResponseBody> cartError = new MutableLiveData<>();
    public final MutableLiveData<Boolean> googlePayReady = new MutableLiveData<>();
    public final MutableLiveData<ValidShippingLocations> shippingLocations = new MutableLiveData<>();

    public QuantityPickerViewModel(SavedStateHandle savedStateHandle) {
        Long id = savedStateHandle.get("vintage_id");
        vintageId = id != null ? id : 0L;
        countryCode = SessionManager.getCountry4();
        stateCode = SessionManager.getStateCode();
    }

    /**
     * Asks the subtotal of bottleCount bottles at the checkout price, off the main thread.
     */
    public void requestSubtotal(long checkoutPriceId, Integer bottleCount, Integer defaultBottleCount) {
        Call<Subtotal> call = subtotalCall;
        if (call != null) {
            call.cancel();
        }
        executor.execute(new SubtotalRunnable(this, checkoutPriceId, bottleCount, defaultBottleCount));
    }

    @Override
    protected void onCleared() {
        cancelled = true;
        if (subtotalCall != null) {
            subtotalCall.cancel();
        }
        executor.shutdown();
    }
}
