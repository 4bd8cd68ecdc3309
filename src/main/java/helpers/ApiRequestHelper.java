package helpers;

import android.content.SharedPreferences;

import androidx.lifecycle.MutableLiveData;

import com.soltator.retrofit.SoltatorGoRestInterface;

import app.network2.SessionManager;
import app.users.LoadState;

/**
 * Small helpers the screens share: saving a preference flag, starting a text with its separator,
 * and marking a load state before a request goes out.
 */
public class ApiRequestHelper {

    public static void putBoolean(SharedPreferences preferences, String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public static void savePreference(SharedPreferences preferences, String key, boolean value) {
        putBoolean(preferences, key, value);
    }

    public static void setBoolean(SharedPreferences preferences, String key, boolean value) {
        putBoolean(preferences, key, value);
    }

    /** The text followed by the separator, for the caller to append the rest. */
    public static StringBuilder concat(String text, String separator) {
        StringBuilder builder = new StringBuilder();
        builder.append(text);
        builder.append(separator);
        return builder;
    }

    public static StringBuilder join(String text, String separator) {
        return concat(text, separator);
    }

    public static StringBuilder joinWithSeparator(String text, String separator) {
        return concat(text, separator);
    }

    public static StringBuilder newBuilder(String text, String separator) {
        return concat(text, separator);
    }

    public static StringBuilder builderOf(String text, String separator) {
        return concat(text, separator);
    }

    /** Sets the load state and gives the API to make the request with. */
    public static SoltatorGoRestInterface withLoadState(MutableLiveData<LoadState> loadState, LoadState state) {
        loadState.postValue(state);
        return SessionManager.getInstance().getApi();
    }

    public static SoltatorGoRestInterface startRequest(MutableLiveData<LoadState> loadState, LoadState state) {
        return withLoadState(loadState, state);
    }
}
