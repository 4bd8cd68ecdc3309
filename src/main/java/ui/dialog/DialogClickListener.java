package ui.dialog;

import android.content.DialogInterface;
import android.content.Intent;

import com.soltator.activities.SplashActivity;
import com.soltator.settings.RestoreDataActivity;

import java.util.Objects;

import analytics.Analytics;

import com.soltator.activities.MainActivity;

/**
 * type picks the action and target must match it, or the cast throws ClassCastException.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final Object target;

    public DialogClickListener(Object target, int flag) {
        this.type = flag;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int flag) {
        switch (this.type) {
            case 0:
                // A photo-source chooser (camera, last photo, gallery) whose host class exists nowhere in the app; no app code creates this kind.
                /*
                ApiClient apiClient = (ApiClient) target;
                AddressMappingUtils.PhotoSource takePhoto = AddressMappingUtils.PhotoSource.TakePhoto;
                // Button index maps to a photo source: 0 camera, 1 last photo, 2 gallery; other
                // indices do nothing.
                if (flag == 0) {
                    apiClient.takePhotoCallback.invoke();
                } else {
                    AddressMappingUtils.PhotoSource useLastPhoto = AddressMappingUtils.PhotoSource.UseLastPhoto;
                    if (flag == 1) {
                        apiClient.useLastPhotoCallback.invoke();
                    } else {
                        AddressMappingUtils.PhotoSource gallery = AddressMappingUtils.PhotoSource.Gallery;
                        if (flag == 2) {
                            apiClient.galleryCallback.invoke();
                        }
                    }
                }
                */
                return;
            case 1:
                MainActivity homeActivity = (MainActivity) target;
                // Index 0 is "Same as device", 1 "Dark mode", and anything else is logged as
                // "Light mode".
                String str = flag == 0 ? "Same as device" : flag == 1 ? "Dark mode" : "Light mode";
                // Stores the raw index, so indices above 2 are kept as they are even though they
                // are logged as light mode.
                homeActivity.mainViewModel.selectedDarkModeIndex = flag;

                homeActivity.analytics.track(Analytics.AnalyticsEvent.App_Banner_Action, "Banner", "Dark mode popup", "Action", str);
                return;
            // Any type other than 0 or 1 restores data.
            default:
                RestoreDataActivity restoreDataActivity = (RestoreDataActivity) target;
                Objects.requireNonNull(restoreDataActivity);
                dialog.dismiss();
                // The flag is removed before the splash screen is relaunched so startup takes the
                // upgrade path rather than going straight to main.
                restoreDataActivity.preferences.edit().remove("start_main_activity").apply();
                Intent intent = new Intent(restoreDataActivity, SplashActivity.class);
                intent.putExtra("REMOVE_DATA", true);
                intent.putExtra("SPLASH_UPGRADING", true);
                restoreDataActivity.startActivity(intent);
                restoreDataActivity.finish();
        }
    }

}
