/*
 * Retrofit callback for a UserBackend request that ignores both the response and any failure.
 */
package app.checkout2;

import com.soltator.restmanager.vivinomodels.UserBackend;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserBackendCallback implements Callback<UserBackend> {
    @Override
    public void onFailure(Call<UserBackend> call, Throwable t) {

    }

    @Override
    public void onResponse(Call<UserBackend> call, Response<UserBackend> response) {

    }
}
