/*
 * Click listener whose action number decides how the four untyped fields are cast and used. Action
 * 0 handles a notification row: it logs an analytics event, marks every notification in the
 * clicked group as read, refreshes that group's row, and opens the notification's target screen.
 * Any other action opens the details screen of a vintage from a bottle list and then reports the
 * click to the adapter's callbacks.
 */
package app.wine.list;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.soltator.databasemanager.vivinomodels.NotificationParameters;
import com.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.soltator.databasemanager.vivinomodels.UserNotification;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.vivinomodels.VintageBackend;

import analytics.Analytics;

import adapters.PerfectBottleAdapter;

import app.tallelia.ActivityViewHolder;
import app.feed.NotificationHelper;
import app.feed.VintageDetailsLauncher;
import app.listeners2.WineRatingViewHolder;

import soltator.database.DatabaseHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class MultiActionClickListener2 implements View.OnClickListener {
    public final int action;
    public final Object host;
    /**
     * The meaning and type of each field depends on action; the casts in onClick must match what
     * the creator passed, or a ClassCastException is thrown.
     */
    public final Object item, extra, holder;

    public MultiActionClickListener2(Object host, Object item, Object extra, Object holder, int action) {
        this.action = action;
        this.host = host;
        this.item = item;
        this.extra = extra;
        this.holder = holder;
    }

    @Override public final void onClick(View view) {
        switch (action) {

            case 0: {

                NotificationListAdapter adapt = (NotificationListAdapter) host;
                UserNotification userNotification = (UserNotification) item;
                List<UserNotification> groupedNotifications = (List<UserNotification>) extra;
                ActivityViewHolder viewHolder = (ActivityViewHolder) holder;

                // The row image is passed to the intent builder so it can serve as the transition
                // view.
                ImageView imageToTransit = viewHolder.imageView;


                try {
                    // Built before the read flags change, so the intent is based on the
                    // notification's state at click time.
                    Intent intent = NotificationHelper.buildIntentForUserNotification(adapt.activity, imageToTransit, userNotification, adapt.listener);

                    // Analytics
                    List<Serializable> dataList = new ArrayList<>();
                    dataList.add("Read");
                    dataList.add(userNotification.getNotificationStatus().getRead());
                    dataList.add("Grouped");
                    // The group counts as grouped only when it holds more than one notification.
                    dataList.add(groupedNotifications.size() > 1);
                    dataList.add("Category");
                    dataList.add(userNotification.getCategory().toString());
                    dataList.add("Message");
                    dataList.add(userNotification.getMessage());
                    dataList.add("Redirect_id");
                    // Without notification parameters, the value logged for Redirect_id is null.
                    dataList.add(userNotification.getNotificationParameters() != null ? userNotification.getNotificationParameters().getActivity_id() : null);

                    if (userNotification.getNotificationParameters() != null) {
                        NotificationParameters notificationParameters = userNotification.getNotificationParameters();

                        // Each id is logged only when it is non-zero; for example, a notification
                        // with only a cart id adds just the cart_id pair.
                        if (notificationParameters.getVintage_id() != 0) {
                            dataList.add("vintage_id");
                            dataList.add(notificationParameters.getVintage_id());
                        }
                        if (notificationParameters.getUser_vintage_id() != 0) {
                            dataList.add("user_vintage_id");
                            dataList.add(notificationParameters.getUser_vintage_id());
                        }
                        if (notificationParameters.getCart_id() != 0) {
                            dataList.add("cart_id");
                            dataList.add(notificationParameters.getCart_id());
                        }
                        if (notificationParameters.getClub_id() != 0) {
                            dataList.add("club_id");
                            dataList.add(notificationParameters.getClub_id());
                        }
                    }
                    Analytics.getInstance().track(Analytics.AnalyticsEvent.NOTIFICATION_CENTER_BUTTON_NOTIFICATION, dataList.toArray(new Serializable[0]));

                    // Every notification in the group is marked read and saved through update,
                    // then detached from the DAO.
                    for (UserNotification notification : groupedNotifications) {
                        notification.getNotificationStatus().setRead(true);
                        notification.getNotificationStatus().update();
                        DatabaseHelper.getUserNotificationDao2().detach(notification);
                    }
                    // The group is found by list equality in the adapter's groups, so its row
                    // redraws with the read state.
                    int groupPosition = adapt.notificationGroups.indexOf(groupedNotifications);
                    adapt.notifyItemChanged(groupPosition);


                    // With a null intent, the notifications are still marked read but no screen
                    // opens.
                    if (intent != null) {
                        intent.putExtra("From notifications", true);
                        adapt.activity.startActivity(intent);
                    }
                } catch (Exception e) {
                }
                break;
            }

            // Expects a PerfectBottleAdapter host, a VintageBackend item, a WineRatingViewHolder
            // as extra, and a possibly null PriceAvailability as holder.
            default: {

                PerfectBottleAdapter adapter = (PerfectBottleAdapter) host;
                Vintage vintage = (VintageBackend)item;
                WineRatingViewHolder wineRatingViewHolder = (WineRatingViewHolder) extra;
                PriceAvailability priceAvailability = (PriceAvailability)holder;

                FragmentActivity activity = adapter.activity;
                VintageDetailsLauncher launcher = new VintageDetailsLauncher(activity);
                        launcher.setVintageId(vintage.getId());
                // The bottle image becomes the shared view for the transition into the details
                // screen.
                launcher.sharedView = wineRatingViewHolder.bottleImage;
                        launcher.fromScreen = adapter.clickHandler;
                // A market price id is deep-linked only when availability data exists and carries
                // that id.
                if (priceAvailability != null && priceAvailability.getMarket_price_id() != null) {
                    launcher.deepLinkPriceId = priceAvailability.getMarket_price_id();
                }
                        launcher.openVintageDetails();

                        // The adapter's callbacks hear about the click only after the details
                        // screen has been requested.
                        adapter.callbacks.onVintageClicked(vintage.getId());
                }

        }
    }
}
