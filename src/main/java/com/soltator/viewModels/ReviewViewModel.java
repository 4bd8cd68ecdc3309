/*
 * Holds the editable state of a wine review as LiveData for a review screen. This covers the
 * rating, note, place, price, label ids, attribute flags, and the loaded user vintage, vintage and
 * label scan. The constructor sets defaults and, given a saved-state handle, passes the ids and
 * rating it finds to a ReviewLoadTask on a background executor; that task receives this view
 * model. setAttribute toggles flags in a shared map. updateScanLocation writes the chosen place
 * back to a user vintage and queues a location job through taskRunner.
 */
package com.soltator.viewModels;

import android.content.Intent;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.Place;
import com.soltator.databasemanager.vivinomodels.Price;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;

import app.viewmodel.tasks.ReviewLoadTask;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.jobs.LocationUserVintageJob;
import app.jobs.LocationUpdateTask;

import app.wine.list.ReviewAdapter;

import jobqueue.EventPoster;

import analytics.Analytics;

public class ReviewViewModel extends ViewModel {

    public final MutableLiveData<UserVintage> userVintage;

    public final MutableLiveData<Vintage> vintage;

    public final MutableLiveData<LabelScan> labelScan;

    public final MutableLiveData<Float> rating;

    public final MutableLiveData<String> note;

    public final MutableLiveData<Boolean> isSaving;

    public final MutableLiveData<Boolean> isDirty;

    public final MutableLiveData<Long> vintageId;

    public final MutableLiveData<Place> place;

    public final MutableLiveData<Price> price;

    public final MutableLiveData<List<Long>> labelIds;

    public final MutableLiveData<Map<ReviewAdapter.SocialNetwork2, Boolean>> attributeFlags;

    public boolean forcedNewRating;

    /**
     * Must be assigned before updateScanLocation is called with a changed place, because the
     * location jobs are queued through it.
     */
    public EventPoster taskRunner;

    public interface ReviewCompletionListener {
        void onDone();
    }
    public final MutableLiveData<ReviewCompletionListener> callback;

    public final MutableLiveData<Intent> resultIntent;

    public final MutableLiveData<Boolean> showRating;

    public ReviewViewModel(SavedStateHandle savedStateHandle) {
        // Creates a new cached pool for each view model; only the load task is submitted to it.
        ExecutorService executorService = Executors.newCachedThreadPool();
        userVintage = new MutableLiveData<>();
        vintage = new MutableLiveData<>();
        labelScan = new MutableLiveData<>();
        rating = new MutableLiveData<>();
        note = new MutableLiveData<>("");
        isSaving = new MutableLiveData<>();
        isDirty = new MutableLiveData<>(false);
        vintageId = new MutableLiveData<>();
        place = new MutableLiveData<>();
        price = new MutableLiveData<>();

        // Starts as an immutable empty list, so new label ids must be posted as a new list rather
        // than added to this one.
        labelIds = new MutableLiveData<>(Collections.emptyList());

        // setAttribute changes this map in place, so it has to stay a mutable map.
        attributeFlags = new MutableLiveData<>(new HashMap<>());

        callback = new MutableLiveData<>();
        resultIntent = new MutableLiveData<>();
        showRating = new MutableLiveData<>(true);
        if (savedStateHandle != null) {
            // Each value is read only when its key is present and may still be null.
            // forced_new_rating defaults to false.
            Long localUserVintageId = savedStateHandle.contains("LOCAL_USER_VINTAGE_ID") ? (Long) savedStateHandle.get("LOCAL_USER_VINTAGE_ID") : null;
            Long local_label_id = savedStateHandle.contains("local_label_id") ? (Long) savedStateHandle.get("local_label_id") : null;
            Long vintage_id = savedStateHandle.contains("VINTAGE_ID") ? (Long) savedStateHandle.get("VINTAGE_ID") : null;
            Float vintage_rating = savedStateHandle.contains("rating") ? (Float) savedStateHandle.get("rating") : null;
            Boolean forcedNewRating = savedStateHandle.contains("forced_new_rating") ? (Boolean) savedStateHandle.get("forced_new_rating") : Boolean.FALSE;
            executorService.execute(new ReviewLoadTask(this, localUserVintageId, local_label_id, vintage_id, vintage_rating, forcedNewRating));
        }
    }

    /**
     * A null map or an attribute missing from the map counts as unset.
     */
    public boolean isAttributeSet(ReviewAdapter.SocialNetwork2 attribute) {
        return attributeFlags.getValue() != null && Boolean.TRUE.equals(attributeFlags.getValue().get(attribute));
    }

    public void setAttribute(ReviewAdapter.SocialNetwork2 attribute, boolean isEnabled) {
        // The event is tracked even when the map is null and nothing changes.
        Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.WINE_RATING_ACTION, "Type", attribute.label);
        if (attributeFlags.getValue() == null) {
            return;
        }
        attributeFlags.getValue().put(attribute, isEnabled);
        // Reposting the same map instance tells observers about the in-place change.
        attributeFlags.postValue(attributeFlags.getValue());
    }

    /** Reads the review's place (the user vintage's scan location) from the database into place; call off the main thread. */
    public final void loadPlaceFromDB() {
        UserVintage current = userVintage.getValue();
        if (current != null && current.getScan_location_id() != null) {
            place.postValue(current.getPlace());
        }
    }

    /**
     * Places are compared by reference, so an equal but distinct Place object still triggers the
     * write. A null place clears the scan location id. After update(), a set id queues
     * LocationUserVintageJob and a cleared one queues LocationUpdateTask.
     */
    public final void updateScanLocation(UserVintage userVintage) {
        if (userVintage == null || userVintage.getPlace() == place.getValue()) return;

        userVintage.setScan_location_id(place.getValue() != null ? place.getValue().getLocal_id() : null);
        userVintage.update();
        if (userVintage.getScan_location_id() != null) {
            taskRunner.addJobInBackground(new LocationUserVintageJob(userVintage));
        } else {
            taskRunner.addJobInBackground(new LocationUpdateTask(userVintage));
        }
    }
}
