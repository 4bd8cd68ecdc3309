package app.listeners2;

import android.widget.Toast;

import com.soltator.activities.SecretTestActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SendNotificationCallback implements Callback<Void> {
    public final SecretTestActivity activity;

    public SendNotificationCallback(SecretTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        String message;
        if (response.isSuccessful()) {
            message = "Notification send success!";
            // The id advances only on success, so a failed request can be retried with the same
            // id.
            activity.randomId++;
        } else {
            message = "Something went wrong, Please try again!";
        }
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onFailure(Call<Void> call, Throwable throwable) {
        // The message of the throwable may be null.
        Toast.makeText(activity, throwable.getMessage(), Toast.LENGTH_LONG).show();
    }
}
