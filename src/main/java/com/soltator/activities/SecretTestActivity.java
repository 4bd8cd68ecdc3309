/*
 * Builds a hidden debug screen that shows device, order, feature-flag and stored-id details, and
 * wires buttons that fire sample push payloads, open other screens or fetch a vintage. Most
 * buttons fill a Bundle with string keys and pass it to sendPushNotification. That method takes
 * the mp_message entry as the text and hands every other key, as a map, to a RequestRunnable on a
 * new thread. The vintage, wine and year fields are read from application preferences in onCreate
 * and written back by the show-details button, so values typed once reappear when the screen is
 * next opened.
 */
package com.soltator.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import app.vintage.ui.OrderHistoryHelper;

import app.launch.ActivityLauncher;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.NotificationActivityType;
import com.soltator.databasemanager.othermodels.NotificationCategory;
import com.soltator.elbevik.activities.ShoppingCartActivity;
import com.soltator.requestbodies.CreateNewVintageBody;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.retrofit.TopListInclude;

import app.feed.AnalyticsScreen;
import app.feed.AppConfigManager;
import app.feed.FeatureFlag;
import app.feed.VintageDetailsLauncher;
import app.feed.ImageUriResolver;

import app.network2.SessionManager;

import java.util.HashMap;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.dispatch2.RequestRunnable;

import app.listeners2.EditorActionListener;
import app.listeners2.EditorActionHandler;

import app.ui.listeners.ProfileClickListener;

import databinding.SecretTestBinding;

import soltator.web.app.R;

/**
 * Each listener is attached in onCreate, so the binding field must be set before any of them can
 * run; it is assigned right after super.onCreate.
 */
public class SecretTestActivity extends BaseActivity {
    public SecretTestBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SecretTestBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.brandModel.setText("brand: " + Build.BRAND + " model: " + Build.MODEL);

        // The preference is read with -1 as its default, so a device that has never stored an
        // order timestamp shows -1 here rather than failing.
        Long lastOrderCreatedAtInMillis = CoreApplication.instance.getPreferences().getLong("LAST_ORDER_CREATED_AT_IN_MILLIS", -1);
        Long daysSinceLastOrder = OrderHistoryHelper.getDaysSinceLastOrder();
        binding.daysSinceLastOrder.setText("lastOrderCreatedAtInMillis: " + lastOrderCreatedAtInMillis + " daysSinceLastOrder: " + daysSinceLastOrder);

        // The three debug buttons below are wired to R8-merged lambda classes whose bodies are in
        // no file of the app, so what they did is not known; they stay unwired.
        /*
        binding.club.setOnClickListener(new o_2(this, 11));
        binding.boxContent.setOnClickListener(new com.stripe.android.paymentsheet.ui.b_2(this, 11));
        findViewById(R.id.dummy).setOnClickListener(new com.stripe.android.view.q_2(this, 9));
        */
        binding.activityId.setOnEditorActionListener(new EditorActionHandler(this, 1));
        binding.merchantId.setOnEditorActionListener(new EditorActionListener(this, 0));

        // These three keys are the same ones the show-details handler saves, so the fields start
        // with whatever was last submitted from this screen.
        binding.vintageId.setText(CoreApplication.instance.getPreferences().getString("_vintage_id", null));
        binding.wineId.setText(CoreApplication.instance.getPreferences().getString("_wine_id", null));
        binding.year.setText(CoreApplication.instance.getPreferences().getString("_year", null));
        // A stored activity id is shown only when positive; with the default 0, or any negative
        // value, the field keeps its layout text.
        long activityId = CoreApplication.instance.getPreferences().getLong("activity_id", 0);
        if (activityId > 0) {
            binding.activityId.setText(activityId + "");
        }

        // The like and comment buttons all target activity 141798205 and differ only in sender id
        // and message text, so each one tests how a different sender renders on the same item.
        binding.firstLikeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendLikeNotification(SecretTestActivity.this, 1830159, "Mira liked the Solaia you just rated", 141798205);
            }
        });

        binding.secondLikeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendLikeNotification(SecretTestActivity.this, 2493187, "Tom liked the Solaia you just rated", 141798205);
            }
        });

        binding.firstCommentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCommentNotification(SecretTestActivity.this, 3254222, "Nora Lind commented on the Solaia you just rated", 141798205);
            }
        });

        binding.secondCommentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCommentNotification(SecretTestActivity.this, 2590430, "Ben commented on the Solaia you just rated", 141798205);
            }
        });

        binding.thirdCommentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCommentNotification(SecretTestActivity.this, 2493187, "Tom Reed commented on the Solaia you just rated", 141798205);
            }
        });

        binding.fourthCommentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCommentNotification(SecretTestActivity.this, 1830159, "Mira commented on the Solaia you just rated", 141798205);
            }
        });

        binding.acomment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the helper methods, this payload uses the ACOMMENT activity type with its
                // own id "4", so it is handled as a separate kind of stream notification.
                Bundle data = new Bundle();
                data.putString("mp_message", "Mira also commented on Donald Trump's review");
                data.putString("user_id", String.valueOf(1830159));
                data.putString("activity", NotificationActivityType.ACOMMENT.toString());
                data.putString("activity_id", "141798205");
                data.putString("category", NotificationCategory.STREAM_ACTIVITY.toString());
                data.putString("id", "4");
                sendPushNotification(data);
            }
        });

        binding.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Carries no activity_id, unlike sendLikeNotification, so it checks how a like
                // notification behaves without a target item.
                Bundle data = new Bundle();
                data.putString("mp_message", "Mira likes you :)");
                data.putString("user_id", String.valueOf(1830159));
                data.putString("activity", NotificationActivityType.LIKE.toString());
                data.putString("category", NotificationCategory.STREAM_ACTIVITY.toString());
                data.putString("id", "5");
                sendPushNotification(data);
            }
        });

        binding.notifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SecretTestActivity.this, NotificationsActivity.class);
                startActivity(i);
            }
        });

        binding.goProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user id field must hold a valid long; Long.parseLong throws
                // NumberFormatException on empty or non-numeric text, and nothing here catches it.
                ActivityLauncher.openUserProfile(SecretTestActivity.this, Long.parseLong(binding.userId.getText().toString()));
            }
        });

        binding.showDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three fields are saved before parsing, so even text that fails to parse is
                // stored and shown again on the next visit.
                CoreApplication.instance.getPreferences().edit().putString("_vintage_id", binding.vintageId.getText().toString()).apply();
                CoreApplication.instance.getPreferences().edit().putString("_wine_id", binding.wineId.getText().toString()).apply();
                CoreApplication.instance.getPreferences().edit().putString("_year", binding.year.getText().toString()).apply();

                // A parse failure is swallowed and leaves the id null, which is what routes the
                // request below: an empty or non-numeric field counts as absent.
                Long vintageId = null, wineId = null;
                try {
                    vintageId = Long.parseLong(binding.vintageId.getText().toString());
                } catch (Exception e) {
                }
                try {
                    wineId = Long.parseLong(binding.wineId.getText().toString());
                } catch (Exception e) {
                }
                String year = binding.year.getText().toString();

                // A wine id takes priority over a vintage id. For example, wine "123" with vintage
                // "456" creates a vintage for wine 123 and the typed year, ignoring 456. Only when
                // the wine field does not parse is the vintage id used, and when neither parses
                // the tap does nothing.
                if (wineId != null) {
                    SessionManager.getInstance().getApi().createNewVintage(wineId, year, new CreateNewVintageBody()).enqueue(new Callback<VintageBackend>() {
                        @Override
                        public void onFailure(Call<VintageBackend> apiCall, Throwable th) {
                            CoreApplication.showToast("Unable to download vintage data...");
                        }

                        @Override
                        public void onResponse(Call<VintageBackend> apiCall, Response<VintageBackend> apiResponse) {
                            if (apiResponse.isSuccessful()) {
                                VintageBackend vintage = apiResponse.body();
                                // The fetched vintage is saved before the details screen opens;
                                // both request paths then open the same screen, tagged as coming
                                // from a push notification.
                                ImageUriResolver.saveVintageBackend(vintage, false);
                                VintageDetailsLauncher vintageDetailsLauncher = new VintageDetailsLauncher(SecretTestActivity.this);
                                vintageDetailsLauncher.setVintageId(vintage.getId());
                                vintageDetailsLauncher.fromScreen = AnalyticsScreen.PUSH_NOTIFICATION;
                                vintageDetailsLauncher.openVintageDetails();
                            } else {
                                CoreApplication.showToast("Unable to download vintage data...");
                            }
                        }
                    });
                } else if (vintageId != null) {
                    // The stored state preference is passed through as-is and may be null when
                    // none was saved.
                    String state = CoreApplication.instance.getPreferences().getString("pref_key_state", null);
                    SessionManager.getInstance().getApi().getVintageDetails(String.valueOf(vintageId),
                            true,
                            TopListInclude.reference,
                            true, null, null, state
                    ).enqueue(new Callback<VintageBackend>() {
                        @Override
                        public void onFailure(Call<VintageBackend> apiCall, Throwable th) {
                            CoreApplication.showToast("Not found");
                        }

                        @Override
                        public void onResponse(Call<VintageBackend> apiCall, Response<VintageBackend> apiResponse) {
                            if (apiResponse.isSuccessful()) {
                                VintageBackend vintage = apiResponse.body();
                                ImageUriResolver.saveVintageBackend(vintage, false);
                                VintageDetailsLauncher vintageDetailsLauncher = new VintageDetailsLauncher(SecretTestActivity.this);
                                vintageDetailsLauncher.setVintageId(vintage.getId());
                                vintageDetailsLauncher.fromScreen = AnalyticsScreen.PUSH_NOTIFICATION;
                                vintageDetailsLauncher.openVintageDetails();
                            } else {
                                CoreApplication.showToast("Not found");
                            }
                        }
                    });
                }
            }
        });

        binding.streamActivity.setOnClickListener(new ProfileClickListener(this, 7));

        binding.manualMatching.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                // This payload carries user_vintage_id instead of user_id, so it checks the
                // manual-matching route, which is keyed by a scanned vintage rather than by a
                // sender.
                data.putString("mp_message", "Our Team at Grapevine matched a wine you lately scanned");
                data.putString("user_vintage_id", "274207733");
                data.putString("category", NotificationCategory.MANUAL_MATCHING.toString());
                data.putString("id", "7");
                sendPushNotification(data);
            }
        });

        binding.followRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                data.putString("mp_message", "Mira started following you.");
                data.putString("user_id", String.valueOf(1830159));
                // The category is given as a literal string here, while the other payloads use
                // NotificationCategory values.
                data.putString("category", "FOLLOW_REQUEST");
                data.putString("id", "8");
                sendPushNotification(data);
            }
        });

        binding.friendJoined.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                data.putString("mp_message", "Nora Lind is now following you on Grapevine");
                data.putString("user_id", String.valueOf(3254222));
                data.putString("category", NotificationCategory.FRIEND_JOINED.toString());
                // Besides the sender, this payload names an owner_id, giving the friend-joined
                // case both users.
                data.putString("owner_id", "19545072");
                data.putString("id", "9");
                sendPushNotification(data);
            }
        });

        binding.toplists.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Has no category at all; only the top_lists flag and an id, so it checks how a
                // payload without a category is handled.
                Bundle data = new Bundle();
                data.putString("mp_message", "Check out this nice toplist");
                data.putString("top_lists", "1");
                data.putString("id", "10");
                sendPushNotification(data);
            }
        });

        binding.launchCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any failure, most plainly an empty or non-numeric cart id, is caught and
                // ignored, so a bad entry makes the tap do nothing instead of crashing.
                try {
                    Intent i = new Intent(SecretTestActivity.this, ShoppingCartActivity.class);
                    i.putExtra("ARG_SHOPPING_CART_ID", Long.parseLong(binding.cartId.getText().toString()));
                    startActivity(i);

                } catch (Exception e) {
                }
            }
        });

        binding.shoppingCartsOverview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same cart activity is started without ARG_SHOPPING_CART_ID, in contrast to
                // the button above.
                Intent i = new Intent(SecretTestActivity.this, ShoppingCartActivity.class);
                startActivity(i);
            }
        });

        // Lists every FeatureFlag value, one "name -> value" line each, as read from
        // AppConfigManager at the time the screen is created; changes made later are not shown
        // until it is rebuilt.
        StringBuilder stringBuilder = new StringBuilder(100);
        stringBuilder.append("Firebase Remote Config\n");
        for (FeatureFlag featureFlag : FeatureFlag.values()) {
            stringBuilder.append(featureFlag.toString());
            stringBuilder.append(" -> ");
            stringBuilder.append(AppConfigManager.getInstance().getString(featureFlag));
            stringBuilder.append("\n");
        }
        binding.remoteConfig.setText(stringBuilder.toString());

        // Shows the signed-in user's id, which is also the user_id the test push below sends.
        binding.receiverUserId.setText("" + CoreApplication.getUserId());

        // The id is drawn once per onCreate, in the range 0 to Integer.MAX_VALUE - 1, so repeated
        // taps reuse it until the activity is recreated.
        randomId = new Random().nextInt(Integer.MAX_VALUE);
        binding.testPushNotification.setOnClickListener(v -> {
            // A plain push to this user, its id the one picked above.
            Bundle data = new Bundle();
            data.putString("mp_message", "Test push notification");
            data.putString("user_id", String.valueOf(CoreApplication.getUserId()));
            data.putString("id", String.valueOf(randomId));
            sendPushNotification(data);
        });
    }

    /**
     * The initializer runs during construction, before onCreate, so it never overwrites the random
     * id assigned there.
     */
    public int randomId = 0;

    /**
     * Static, with the activity passed in explicitly. Every like payload uses the fixed id "2",
     * and comment payloads use "1", so payloads of one kind share an id whatever the sender or
     * target.
     */
    public static void sendLikeNotification(SecretTestActivity activity, long sender, String title, long targetId) {
        Bundle data = new Bundle();
        data.putString("mp_message", title);
        data.putString("user_id", String.valueOf(sender));
        data.putString("activity", NotificationActivityType.LIKE.toString());
        data.putString("activity_id", String.valueOf(targetId));
        data.putString("category", NotificationCategory.STREAM_ACTIVITY.toString());
        data.putString("id", "2");
        activity.sendPushNotification(data);
    }

    /**
     * Same shape as sendLikeNotification; only the COMMENT activity type and the id "1" differ.
     */
    public static void sendCommentNotification(SecretTestActivity activity, long sender, String title, long targetId) {
        Bundle data = new Bundle();
        data.putString("mp_message", title);
        data.putString("user_id", String.valueOf(sender));
        data.putString("activity", NotificationActivityType.COMMENT.toString());
        data.putString("activity_id", String.valueOf(targetId));
        data.putString("category", NotificationCategory.STREAM_ACTIVITY.toString());
        data.putString("id", "1");
        activity.sendPushNotification(data);
    }

    /**
     * For example, a like payload yields the message taken from its title and a map of five
     * entries: user_id, activity, activity_id, category and id.
     */
    public final void sendPushNotification(Bundle bundle) {
        HashMap<String, String> data = new HashMap<>();
        // Used only when the bundle has no mp_message key; otherwise the loop replaces it with
        // that entry's value.
        String message = "Secret Test Message";
        for (String key : bundle.keySet()) {
            String value = bundle.getString(key);
            if ("mp_message".equals(key)) {
                message = value;
            } else {
                // Every key other than mp_message is copied unchanged, so the map holds exactly
                // the payload fields set by the caller.
                data.put(key, value);
            }
        }
        // A new thread is started on each call, so onClick returns at once and several taps can
        // have requests in flight at the same time.
        new Thread(new RequestRunnable(this, message, data, 3)).start();
    }
}
