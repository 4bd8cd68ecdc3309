/*
 * Loads one club and the user's subscription state for the id saved under "wine_club_id". The
 * constructor starts two independent asynchronous requests, and their callbacks fill club and
 * isSubscribed in whichever order they complete.
 */
package ixdatix;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.checkout2.IxdaTixHelper;
import app.network2.SessionManager;
import com.soltator.jsonModels.IxdaTix;

public class ClubDetailViewModel extends ViewModel {
    public static final int UNSET = 0;

    public MutableLiveData<IxdaTix> club = new MutableLiveData<>();
    public MutableLiveData<Boolean> isSubscribed = new MutableLiveData<>();

    public ClubDetailViewModel() {}

    public ClubDetailViewModel(SavedStateHandle savedStateHandle) {
        // The cast unboxes the saved value, so the key must be present; a missing id fails here
        // with an exception.
        long clubId = (long) savedStateHandle.get("wine_club_id");
        SessionManager.getInstance().getApi().getWineClubs(SessionManager.getStateCode(), IxdaTixHelper.acquisitionSource)
                .enqueue(new ClubByIdCallback(this, clubId));
        SessionManager.getInstance().getApi().getIxdaTixUserSubscriptions()
                .enqueue(new ClubSubscriptionCallback(this, clubId));
    }
}
