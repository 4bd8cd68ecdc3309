/*
 * Registers a new account from the job's input data, then logs in with the new credentials and
 * saves the session. It stores the user id, profile, roles and image locations in shared
 * preferences, may link a Facebook account, and sets analytics properties before posting
 * UserCreatedEvent. A failed registration, failed login or network error is reported as a
 * LabeledResponse on the EventBus carrying the e-mail and password. The job returns success on
 * every path, so WorkManager never retries it.
 */
package com.soltator.workers;

import retrofit2.Response;

import locator.ServiceLocator;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.facebook.AccessToken;
import com.soltator.CoreApplication;
import com.soltator.requestbodies.CreateNewUserBody;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.retrofit.SoltatorGoRestInterface;
import com.soltator.settings.SettingsBaseFragment2;

import analytics.AnalyticsEvent;

import app.model2.LabeledResponse;
import events.UserCreatedEvent;

import app.injection.AnalyticsProvider;
import app.tracking.AnalyticsTracker;
import app.injection.ApiServiceProvider;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;


import app.network2.SessionManager;

import app.feed.FacebookConnector;
import app.feed.ImageUrlHelper;
import app.feed.OnboardingHelper;
import app.feed.ProfileUtils;
import app.feed.ImageUriResolver;

public class CreateUserWorker extends ConnectedWorker {

    public CreateUserWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    @Override
    public ListenableWorker.Result performWork() {
        // A missing string key reads as null, and a missing subscription flag reads as false.
        final String email = getInputData().getString("email");
        final String password = getInputData().getString("password");
        final String firstName = getInputData().getString("first_name");
        final String lastName = getInputData().getString("last_name");
        final String userImagePath = getInputData().getString("user_image");
        final String state = getInputData().getString("state");
        final String country = getInputData().getString("country");
        final String language = getInputData().getString("language");
        final boolean subscribedForOffers = getInputData().getBoolean("subscribed_for_offers", false);

        // With no image path the account is created without a photo; otherwise the file is decoded
        // and Base64-encoded through UpdateUserPhotoWorker.
        final String base64Photo = userImagePath != null ? UpdateUserPhotoWorker.encodeBitmapToBase64(BitmapFactory.decodeFile(userImagePath)) : null;
        final AnalyticsTracker analyticsTracker = ServiceLocator.get(getApplicationContext(), AnalyticsProvider.class).getAnalytics();
        try {
            final SoltatorGoRestInterface restInterface = SessionManager.getInstance().getRestInterface();
            final CreateNewUserBody body = new CreateNewUserBody(email, password, firstName, lastName, base64Photo, state, country, language, subscribedForOffers);
            // execute() is synchronous and blocks this worker thread; an IOException jumps to the
            // catch at the end and posts a LabeledResponse with a null response.
            final Response response = restInterface.createNewUser(body).execute();
            if (response.isSuccessful()) {
                final UserBackend user = (UserBackend) response.body();
                // Without an e-mail in the input, the one returned by the server is used to log in.
                String newEmail = email;
                if (TextUtils.isEmpty(newEmail)) {
                    newEmail = user.email;
                }
                // When login fails, the posted LabeledResponse wraps the successful creation
                // response, not the login result.
                if (SessionManager.login(newEmail, password).isSuccessful()) {
                    final long userId = user.getId();
                    SharedPreferences.Editor editor = CoreApplication.instance.getPreferences().edit();
                    // Written before the roles request, which asks for the roles of
                    // CoreApplication.getUserId().
                    editor.putLong("userId", userId).apply();
                    SessionManager.saveUser(user);
                    ProfileUtils.updateProfile(user);

                    // Role data is saved only when this request succeeds, and other statuses are
                    // ignored. An IOException here still reaches the outer catch, so a created and
                    // logged-in user is reported with a null response and the steps below are
                    // skipped.
                    final Response rolesResponse = SessionManager.getInstance().getRestInterface().getUserRoles(CoreApplication.getUserId()).execute();
                    if (rolesResponse.isSuccessful()) {
                        SettingsBaseFragment2.saveUserRoles((List) rolesResponse.body());
                    }
                    editor = CoreApplication.instance.getPreferences().edit();
                    // Stores the e-mail used to log in, including one supplied by the server.
                    editor.putBoolean("profile_modified", true).putString("user_name", newEmail).apply();
                    // The logo preference is set only when the variations resolve to a URI;
                    // otherwise any existing value is left as is.
                    if (user.image != null) {
                        final Uri uri = (user.image.variations != null) ? ImageUriResolver.getImageUriFromVariations(user.image.variations) : null;
                        if (uri != null) {
                            editor = CoreApplication.instance.getPreferences().edit();
                            editor.putString("pref_key_logo", uri.toString()).apply();
                        }
                    }
                    // Only a background that differs from the fixed default location is stored,
                    // normalized by ImageUrlHelper.
                    if (user.background_image != null && !"//images.app.example/users/backgrounds/default_1.jpg".equals(user.background_image.getLocation())) {
                        editor = CoreApplication.instance.getPreferences().edit();
                        editor.putString("preference_profile_background", ImageUrlHelper.normalizeUrl(user.background_image.getLocation())).apply();
                    }
                    editor = CoreApplication.instance.getPreferences().edit();
                    // The key is tied to the user, so user id 42 gives "new_user_my_wines42".
                    editor.putBoolean("new_user_my_wines" + userId, true).apply();

                    // Unlike the block above, this clears pref_key_logo when an image exists but
                    // no URI resolves. With no image at all, the preference is left untouched.
                    if (user.image != null) {
                        final Uri uri = (user.image.variations != null) ? ImageUriResolver.getImageUriFromVariations(user.image.variations) : null;
                        if (uri != null) {
                            editor = CoreApplication.instance.getPreferences().edit();
                            editor.putString("pref_key_logo", uri.toString()).apply();
                        } else {
                            editor = CoreApplication.instance.getPreferences().edit();
                            editor.remove("pref_key_logo").apply();
                        }
                    }
                    if (user.background_image != null && !"//images.app.example/users/backgrounds/default_1.jpg".equals(user.background_image.getLocation())) {
                        editor = CoreApplication.instance.getPreferences().edit();
                        editor.putString("preference_profile_background", ImageUrlHelper.normalizeUrl(user.background_image.getLocation())).apply();
                    }
                    editor = CoreApplication.instance.getPreferences().edit();
                    editor.putBoolean("new_user_my_wines" + userId, true).apply();

                    // The link is made only when a user id above 0 is set, a current access token
                    // exists and a facebook_user_id was saved; the "" default counts as absent.
                    final String accessToken = (AccessToken.getCurrentAccessToken() != null) ? AccessToken.getCurrentAccessToken().getToken() : null;
                    final String facebook_user_id = CoreApplication.instance.getPreferences().getString("facebook_user_id", "");
                    if (CoreApplication.getUserId() > 0L && !TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(facebook_user_id)) {
                        final SoltatorGoRestInterface goRestInterface = ServiceLocator.get(getApplicationContext(), ApiServiceProvider.class).getGoRestInterface();
                        final FacebookConnector facebookConnector = new FacebookConnector();
                        facebookConnector.connectFacebook(getApplicationContext().getResources(), goRestInterface, facebook_user_id, accessToken);
                    }
                    // Formats the creation time in UTC with a three-letter English month name,
                    // year first.
                    final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MMM-dd HH:mm:ss", Locale.US);
                    dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    analyticsTracker.setProperty("$created", dateFormat.format(new Date()));
                    analyticsTracker.setProperty("UID", userId);
                    EventBus.getDefault().post(new UserCreatedEvent());
                    CoreApplication.instance.trackEventWithoutValue(AnalyticsEvent.REGISTRATION);
                    // Static flag read by OnboardingHelper; it is set only after a full successful
                    // registration.
                    OnboardingHelper.enabled = true;
                } else {
                    EventBus.getDefault().post(new LabeledResponse(response, email, password));
                }
            } else {
                EventBus.getDefault().post(new LabeledResponse(response, email, password));
            }

        } catch (IOException e) {
            // A null response lets subscribers tell a network failure apart from a server
            // rejection.
            EventBus.getDefault().post(new LabeledResponse(null, email, password));
        }

        // Every outcome, including errors, ends as success, so failures reach the user only
        // through the posted events.
        return ListenableWorker.Result.success();
    }
}
