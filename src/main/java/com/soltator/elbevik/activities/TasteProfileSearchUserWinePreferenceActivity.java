/*
 * Concrete taste-profile screen that records the user's own like or dislike of a region, grape or
 * wine style. A choice stores a declared preference row locally and queues unique background work
 * to send it. It then returns the choice to the caller in the result intent and closes the screen.
 * onCreate runs the base setup, then looks up any stored preference for the same item and user to
 * preselect a button and, for declared ones, show a remove button. The class also fixes the
 * events, page name and tracking type used by the base class's helpers.
 */
package com.soltator.elbevik.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.work.Data;

import analytics.Analytics;
import analytics.Analytics.AnalyticsEvent;

import app.listeners2.ClickHandler2;
import org.greenrobot.greendao.query.QueryBuilder;
import app.wine.WineCategory;
import androidx.work.ExistingWorkPolicy;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.TypeOf;
import com.soltator.databasemanager.vivinomodels.UserWinePreference;
import com.soltator.databasemanager.vivinomodels.UserWinePreferenceDao;
import com.soltator.databasemanager.vivinomodels.WinePreferenceGroup;
import com.soltator.jsonModels.SignalType;
import com.soltator.elbevik.R;
import com.soltator.workers.ConnectedWorker;
import com.soltator.workers.SendWinePreferenceWorker;

import soltator.database.DatabaseHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TasteProfileSearchUserWinePreferenceActivity extends TasteProfileSearchSignalBaseActivity {

    public static final int DEFAULT_VALUE = 0;

    @Override
    public AnalyticsEvent getShowEvent() {
        return AnalyticsEvent.PROFILE_TASTE_SHOW;
    }

    /**
     * Dislike stores the UNINTERESTED group under the negative signal name, and like stores
     * INTERESTED under the positive one; each then sends its tracking event.
     */
    @Override
    public void onDislikeSelected(WineCategory wineCategory, long objectId) {
        savePreference(negativeSignalName, false);
        trackPreference(false);
    }

    @Override
    public void onLikeSelected(WineCategory wineCategory, long objectId) {
        savePreference(positiveSignalName, true);
        trackPreference(true);
    }

    /**
     * Maps the screen's category to the stored object type; WINE_STYLE and any category without
     * its own case become STYLE.
     */
    public final ObjectTypeId getObjectTypeId(WineCategory wineCategory) {
        ObjectTypeId objectTypeId;
        switch (wineCategory) {
            case REGION: {
                objectTypeId = ObjectTypeId.REGION;
                break;
            }
            case GRAPE: {
                objectTypeId = ObjectTypeId.GRAPE;
                break;
            }
            case WINE_STYLE:
            default: {
                objectTypeId = ObjectTypeId.STYLE;
                break;
            }
        }
        return objectTypeId;
    }

    /**
     * Unlike the base helpers, this always uses the "Tab" key with the plural label, whatever the
     * action event; "Club ID" is added only when clubId is not -1.
     */
    public void trackPreference(boolean like) {
        List<Serializable> arguments = new ArrayList<>();

        if (clubId != -1) {
            arguments.add("Club ID");
            arguments.add(clubId);
        }

        arguments.add("Action");
        if (like) {
            arguments.add("Like");
        } else {
            arguments.add("Dislike");
        }

        arguments.add("Tab");
        arguments.add(searchType.pluralLabel);

        arguments.add("Page");
        arguments.add(getPageName());

        arguments.add("Type");
        arguments.add(getTrackingTypeName());

        arguments.add("Name");
        arguments.add(nameView.getText().toString());

        arguments.add("Preference");
        arguments.add(searchType.label);

        Analytics.getInstance().track(getActionEvent(), arguments.toArray(new Serializable[]{}));
    }

    public final void savePreference(SignalType.Name signalName, boolean like) {
        // A null signal name means onCreate never reached its category switch, and a negative id
        // is the -1 default; in either case nothing is saved and the screen stays open.
        if (signalName == null || searchTypeId < 0) {
            return;
        }

        ObjectTypeId objectTypeId = getObjectTypeId(searchType);
        long objectId = searchTypeId;
        WinePreferenceGroup winePreferenceGroup = like ? WinePreferenceGroup.INTERESTED : WinePreferenceGroup.UNINTERESTED;
        declarePreference(objectTypeId, objectId, winePreferenceGroup);

        // The launching intent is returned with a boolean extra, true for like, so the caller can
        // tell which choice was made; the screen then closes with its return transition.
        Intent itemIntent = getIntent();
        itemIntent.putExtra("taste profile search signal type", like);
        setResult(Activity.RESULT_OK, itemIntent);

        supportFinishAfterTransition();
    }

    /** The preference is queued for the server and kept as the user's declared one (also for UserPreferenceStyleSearchActivity). */
    public static void declarePreference(ObjectTypeId objectTypeId, long objectId, WinePreferenceGroup winePreferenceGroup) {
        // the enum values are handed to the worker in serialized form
        Data input = new Data.Builder()
                .putLong("object id", objectId)
                .putByteArray("object type id", ConnectedWorker.serialize(objectTypeId))
                .putByteArray("wine preference group", ConnectedWorker.serialize(winePreferenceGroup))
                .build();
        // The queue key combines type, id and group. APPEND chains this work after any pending
        // work with the same key instead of replacing it, so repeated identical choices queue one
        // after another.
        final String key = SendWinePreferenceWorker.buildQueueKey(objectTypeId, objectId, winePreferenceGroup);
        ConnectedWorker.enqueueUniqueWork(key, input, SendWinePreferenceWorker.class, ExistingWorkPolicy.APPEND);

        // The local row is written at once with TypeOf.DECLARED and the current user id, so
        // lookups see the preference before the worker has sent it.
        UserWinePreference userWinePreference = new UserWinePreference(winePreferenceGroup, objectId, objectTypeId, TypeOf.DECLARED, CoreApplication.getUserId());
        DatabaseHelper.getUserWinePreferenceDao2().insertOrReplace(userWinePreference);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base setup runs first, so the buttons used below are bound and any signal from the
        // intent is already applied.
        super.onCreate(savedInstanceState);
        View removeButton = findViewById(R.id.remove);

        WineCategory searchType = (WineCategory) getIntent().getSerializableExtra("taste profile search type");
        if (searchType == null) {
            supportFinishAfterTransition();
            return;
        }

        ObjectTypeId objectTypeId = getObjectTypeId(searchType);
        long searchTypeId = getIntent().getLongExtra("taste profile search type id", -1L);
        TypeOf typeOf = (TypeOf) getIntent().getSerializableExtra("type_of");
        UserWinePreference userWinePreference = null;

        // Without a "type_of" extra, no stored preference is looked up and the buttons keep only
        // the base class's selection.
        if (typeOf == null) {
            return;
        }

        QueryBuilder<UserWinePreference> uwpQueryBuilder = DatabaseHelper.getUserWinePreferenceDao2().queryBuilder();
        // The first lookup needs all four fields to match: object type, preference type, object id
        // and current user; limit 1 keeps unique() to a single row.
        uwpQueryBuilder.where(UserWinePreferenceDao.Properties.ObjectTypeId.eq(objectTypeId), UserWinePreferenceDao.Properties.TypeOf.eq(typeOf), UserWinePreferenceDao.Properties.ObjectId.eq(searchTypeId), UserWinePreferenceDao.Properties.UserId.eq(CoreApplication.getUserId()));

        uwpQueryBuilder.limit(1);
        userWinePreference = uwpQueryBuilder.unique();

        if (userWinePreference == null) {
            // no match for the requested type: take a declared preference if any, else the first one
            uwpQueryBuilder = DatabaseHelper.getUserWinePreferenceDao2().queryBuilder();
            uwpQueryBuilder.where(UserWinePreferenceDao.Properties.ObjectTypeId.eq(objectTypeId), UserWinePreferenceDao.Properties.ObjectId.eq(searchTypeId), UserWinePreferenceDao.Properties.UserId.eq(CoreApplication.getUserId()));
            List<UserWinePreference> userWinePreferenceList = uwpQueryBuilder.list();

            if (userWinePreferenceList != null && !userWinePreferenceList.isEmpty()) {

                userWinePreference = userWinePreferenceList.get(0);

                // A DECLARED row overrides the first row. For example, rows [another type,
                // DECLARED] yield the DECLARED one; with no DECLARED row, the first row the query
                // returned is kept.
                for (UserWinePreference uwp : userWinePreferenceList) {
                    if (TypeOf.DECLARED.equals(uwp.getTypeOf())) {
                        userWinePreference = uwp;
                        break;
                    }
                }
            }
        }

        // Only declared preferences get the remove button. INTERESTED selects the positive button,
        // and any other group selects the negative one.
        if (userWinePreference != null) {
            if (TypeOf.DECLARED.equals(userWinePreference.getTypeOf())) {

                removeButton.setVisibility(View.VISIBLE);
                removeButton.setOnClickListener(new ClickHandler2(this, userWinePreference, 13));
            }

            if (WinePreferenceGroup.INTERESTED.equals(userWinePreference.getWinePreferenceGroup())) {
                positiveButton.setSelected(true);
            } else {
                negativeButton.setSelected(true);
            }
        }
    }

    /**
     * Fixed action event, tracking type and page name, read by the base class's tracking helpers
     * and by trackPreference.
     */
    @Override
    public AnalyticsEvent getActionEvent() {
        return AnalyticsEvent.PROFILE_TASTE_ACTION;
    }

    @Override
    public String getTrackingTypeName() {
        return "Preference";
    }

    @Override
    public String getPageName() {
        return "Search";
    }
}
