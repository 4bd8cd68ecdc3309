package requests;

import androidx.lifecycle.MutableLiveData;

import app.network2.SessionManager;
import app.users.LoadState;

import com.soltator.retrofit.SoltatorGoRestInterface;

/**
 * Marks a request as started on its state LiveData and hands back the API to make it with.
 */
public final class RequestStateHelper {

    public static SoltatorGoRestInterface postState(MutableLiveData<LoadState> state, LoadState value) {
        state.postValue(value);
        return SessionManager.getInstance().getApi();
    }
}
