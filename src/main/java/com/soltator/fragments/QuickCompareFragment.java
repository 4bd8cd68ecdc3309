/*
 * Shows the day's quick-compare entries from the local database in a horizontal list, with a guide
 * overlay. It also loads each newly captured label photo into a thumbnail that then animates
 * toward the list. onAttach takes CameraCallbacks from the parent fragment. onCreateView wires the
 * list, swipe helper and item clicks. onResume purges old or orphaned entries and refills the
 * adapter. Events arrive over EventBus only between onStart and onStop, and are ignored unless
 * userVisible is true. A capture flows through ThumbnailLoader, a Picasso request,
 * ThumbnailLoadCallback, an animate runnable and finally animateThumbnail.
 */
package com.soltator.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ViewAnimator;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;

import app.callbacks.SelectionListener;

import app.click.QuickCompareSwipeCallback;
import app.click.ThumbnailAnimatorListener;

import com.soltator.CoreApplication;
import com.soltator.android.camera.R;
import com.soltator.camera.CameraFragment;
import com.soltator.camera.HorizontalCenteredLayoutManager;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.QuickCompare;
import com.soltator.databasemanager.vivinomodels.QuickCompareDao;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.views.helpers.BitmapFromFile;

import app.camera.ui.CameraCallbacks;
import app.camera.ui.QuickCompareAdapter;

import soltator.database.DatabaseHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.model2.IdEnabledHolder;
import app.model2.IdFileHolder;
import app.model2.LabelScanDetailsEvent;
import app.model2.LabelScanList;
import app.model2.TimestampHolder;
import app.model2.UserVintageContext;

import org.greenrobot.greendao.query.QueryBuilder;


import java.util.ArrayList;
import java.util.List;

import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import org.greenrobot.eventbus.ThreadMode;

import settings.NetworkUtils;

public final class QuickCompareFragment extends Fragment implements SelectionListener {

    public static final int DEFAULT_INDEX = 0;

    /**
     * Parent fragment cast in onAttach; stays null until then, which is why setUserVisibleHint
     * checks it before use.
     */
    public CameraCallbacks callback;
    public QuickCompareAdapter adapter;
    /**
     * Child 0 shows the guide and child 1 hides it; isSelectionMode and clearSelection depend on
     * this index.
     */
    public ViewAnimator guideAnimator;

    public RecyclerView recyclerView;
    /**
     * Thumbnail of the latest capture; its tag holds the QuickCompare loaded for that capture, and
     * loader and animation runnables are posted to it so they run on the UI thread after layout.
     */
    public ImageView label;

    public View okButton;
    /**
     * Set when a capture event arrives; while true, isSelectionMode returns false.
     */
    public boolean busy;

    /**
     * Mirrors the last setUserVisibleHint value; the event handlers and hideGuideIfReady act only
     * while it is true.
     */
    public boolean userVisible = false;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        try {
            // The parent must implement CameraCallbacks or the rethrown ClassCastException stops
            // attachment; a null parent casts to null without throwing.
            callback = (CameraCallbacks) getParentFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString()
                    + " must implement CameraFragmentCallback");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.quick_compare_fragment_layout, container, false);

        recyclerView = (RecyclerView) v.findViewById(R.id.quick_compare_list);
        guideAnimator = (ViewAnimator) v.findViewById(R.id.guide_container);
        okButton = v.findViewById(R.id.ok);
        label = (ImageView) v.findViewById(R.id.label);

        int itemWidth = container.getWidth();

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the guide, asks the parent to retake, shows the list and stores the
                // dismissal so later views start with the guide hidden.
                guideAnimator.setDisplayedChild(1);
                callback.onRetake();
                hideGuideIfReady();

                recyclerView.setVisibility(View.VISIBLE);
                CoreApplication.instance.getPreferences().edit().putBoolean("compare_guide_dismissed", true).apply();
            }
        });

        // A guide dismissed in an earlier session stays hidden.
        if (CoreApplication.instance.getPreferences().getBoolean("compare_guide_dismissed", false)) {
            guideAnimator.setDisplayedChild(1);
        }

        long offset = getResources().getDimensionPixelSize(R.dimen.quick_compare_margin);

        Display dysplay = getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        dysplay.getSize(point);

        // Usable width is the screen width minus the margin on both sides, e.g. a 1080 px screen
        // with a 16 px margin gives 1048.
        float width = point.x - (offset * 2);

        HorizontalCenteredLayoutManager layoutManager;

        // The layout manager receives that width and the thumbnail width to centre items.
        layoutManager = new HorizontalCenteredLayoutManager(getContext(), width, getResources().getDimensionPixelSize(R.dimen.quick_compare_thumb_width));
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.hasFixedSize();

        adapter = new QuickCompareAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        QuickCompareSwipeCallback callback = new QuickCompareSwipeCallback(this, 0, 3);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(recyclerView);

        adapter.itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The adapter's item id is the QuickCompare row id; reloading and refreshing makes
                // relations reflect the current database state.
                QuickCompare quickCompare = DatabaseHelper.getQuickCompareDao2().load(id);
                quickCompare.refresh();

                if (quickCompare.getLabelScan() != null) {
                    // Any failure refreshing the label scan is swallowed and its cached values are
                    // used.
                    try {
                        quickCompare.getLabelScan().refresh();
                    } catch (Exception e) {
                    }
                }

                UserVintage userVintage = quickCompare.getUserVintage();

                // With no linked user vintage, look one up by the scan's user_vintage_id and
                // persist the link when found.
                if (userVintage == null) {
                    if (quickCompare.getLabelScan().getUser_vintage_id() != null) {
                        final QueryBuilder<UserVintage> queryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
                        queryBuilder.where(UserVintageDao.Properties.Id.eq(quickCompare.getLabelScan().getUser_vintage_id()));
                        userVintage = queryBuilder.unique();
                        if (userVintage != null) {
                            quickCompare.setUserVintage(userVintage);
                            quickCompare.update();
                        }
                    }
                }

                // Back-link the scan onto the user vintage when it lacks one.
                if (userVintage != null && userVintage.getLabelScan() == null && quickCompare.getLabelScan() != null) {
                    userVintage.setLabelScan(quickCompare.getLabelScan());
                    userVintage.update();
                }

                // A scan matched to a vintage opens the vintage context. Otherwise details open
                // only when a match status is set and is not Created, so a scan still Created does
                // nothing on tap.
                if (quickCompare.getLabelScan().getVintage_id() != null) {
                    EventBus.getDefault().post(new UserVintageContext(getActivity(), quickCompare.getUserVintage(), quickCompare.getLabelScan().getVintage_id(), quickCompare.getLabelScan().getLocal_id(), view, null, false, 1, false));
                } else {
                    if (quickCompare.getLabelScan().getMatch_status() != null && quickCompare.getLabelScan().getMatch_status() != MatchStatus.Created) {
                        EventBus.getDefault().post(new LabelScanDetailsEvent(getActivity(), quickCompare.getLabelScan(), userVintage, view, null));
                    }
                }
            }
        };

        return v;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IdFileHolder event) {

        if (!userVisible) {
            return;
        }

        // Notifies the parent and marks the fragment busy before any database work.
        callback.onError();
        busy = true;

        QuickCompare quickCompare = null;

        // With no DAO available, quickCompare stays null and the label's tag is cleared.
        if (DatabaseHelper.getQuickCompareDao2() != null) {
            quickCompare = DatabaseHelper.getQuickCompareDao2().load(event.id);
        }

        // Captured while offline, the scan is stored as Offline.
        if (quickCompare != null && !NetworkUtils.isOnline()) {
            LabelScan ls = quickCompare.getLabelScan();

            if (ls != null) {
                ls.setMatch_status(MatchStatus.Offline);
                ls.update();
            }
        }

        label.setTag(quickCompare);

        // An empty adapter reports 1 for the capture in progress; otherwise the count is reported
        // as is, e.g. 0 gives 1 and 3 gives 3.
        if (adapter.getItemCount() == 0) {
            callback.onProgress(adapter.getItemCount() + 1);
        } else {
            callback.onProgress(adapter.getItemCount());
        }

        // Posting defers the load until the label has been measured, so resize receives real
        // dimensions.
        label.post(new ThumbnailLoader(this, event));
    }

    /**
     * Runs only when the scan with this id exists. It classifies every stored entry by its scan's
     * match status: Matched, Created (pending), and anything else, including null, as not found.
     */
    public final void reportScanStats(long id) {
        LabelScan labelScan = DatabaseHelper.getLabelScanDao2().load(id);

        if (labelScan != null) {
            List<QuickCompare> quickCompareList = DatabaseHelper.getQuickCompareDao2().loadAll();
            // Count actual scans
            int totalMatched = 0, totalNotFound = 0, pendingScans = 0;
            for (QuickCompare q : quickCompareList) {
                if (MatchStatus.Matched.equals(q.getLabelScan().getMatch_status())) {
                    totalMatched++;
                } else if (MatchStatus.Created.equals(q.getLabelScan().getMatch_status())) {
                    pendingScans++;
                } else {
                    totalNotFound++;
                }
            }

            // The all-matched event fires when every entry matched, e.g. 3 of 3 fires and 2 of 3
            // does not; an empty list also satisfies 0 == 0.
            if (quickCompareList.size() == totalMatched) {
                Analytics.getInstance().track(Analytics.AnalyticsEvent.COMPARE_CAMERA_FLOW_COMPARE_ALL);
            }

            // Stays 0 when the scan has no vintage or the vintage has no local statistics.
            float averageRatingdefault = 0f;

            if (labelScan.getVintage() != null) {
                if (labelScan.getVintage().getLocal_statistics() != null) {
                    averageRatingdefault = labelScan.getVintage().getLocal_statistics().getRatings_average().floatValue();
                }
            }

            Analytics.getInstance().track(Analytics.AnalyticsEvent.COMPARE_CAMERA_FLOW_RESPONSE_SCAN, "Result", labelScan.getMatch_status(), "Avg rating", averageRatingdefault, "Scans matched", totalMatched, "Scans processing", pendingScans, "Scans unmatchable", totalNotFound);
        }
    }

    /**
     * Notifies the parent only when the list has items and the fragment is visible.
     */
    public final void hideGuideIfReady() {

        if (adapter != null && adapter.getItemCount() > 0 && userVisible) {
            callback.onError();
        }
    }

    /**
     * Thumbnail load callback.
     */
    static class ThumbnailLoadCallback implements Callback {

        /**
         * The loader that issued the request, giving access to the fragment and the captured file.
         */
        final ThumbnailLoader loader;

        ThumbnailLoadCallback(ThumbnailLoader loader) {
            this.loader = loader;
        }

        @Override
        public void onSuccess() {
            // Picasso has already set the image; the animation is queued on the label and the
            // parent is told the capture finished.
            loader.fragment.label.post(new ThumbnailAnimateOnSuccess(this));
            loader.fragment.callback.onClose();
        }

        @Override
        public void onError(Exception e) {
            // On a load failure the capture file is decoded directly, then animated and reported
            // exactly as on success.
            loader.fragment.label.setImageBitmap(BitmapFromFile.getBitmapFromFile(loader.holder.file));
            loader.fragment.label.post(new ThumbnailAnimateOnError(this));
            loader.fragment.callback.onClose();
        }
    }

    /**
     * Runs the same thumbnail animation as ThumbnailAnimateOnSuccess, posted after an error
     * fallback.
     */
    static class ThumbnailAnimateOnError implements Runnable {

        final ThumbnailLoadCallback callback;

        ThumbnailAnimateOnError(ThumbnailLoadCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            QuickCompareFragment.animateThumbnail(callback.loader.fragment, callback.loader.fragment.label);
        }
    }

    static class ThumbnailAnimateOnSuccess implements Runnable {

        final ThumbnailLoadCallback callback;

        ThumbnailAnimateOnSuccess(ThumbnailLoadCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            QuickCompareFragment.animateThumbnail(callback.loader.fragment, callback.loader.fragment.label);
        }
    }

    /**
     * Loads the thumbnail.
     */
    static class ThumbnailLoader implements Runnable {

        /**
         * Carries the capture's database id and its image file.
         */
        final IdFileHolder holder;
        final QuickCompareFragment fragment;

        ThumbnailLoader(QuickCompareFragment fragment, IdFileHolder holder) {
            this.fragment = fragment;
            this.holder = holder;
        }

        @Override
        public void run() {

            // Valid because this runs from a post on the label, after measurement.
            int width = fragment.label.getMeasuredWidth();
            int height = fragment.label.getMeasuredHeight();
            RequestCreator request = Picasso.get().load(holder.file);
            request.noFade();
            request.resize(width, height);

            request.centerCrop();

            // NO_CACHE makes Picasso skip its disk cache for this request.
            request.networkPolicy(NetworkPolicy.NO_CACHE);

            ThumbnailLoadCallback callback = new ThumbnailLoadCallback(this);

            // The callback chain continues to the animation whether the load succeeds or fails.
            request.into(fragment.label, callback);
        }
    }

    /**
     * Does nothing once the fragment is detached. Otherwise it shrinks the thumbnail to the list's
     * thumbnail width and moves it horizontally toward a list child and vertically by half the
     * height difference.
     */
    public static void animateThumbnail(QuickCompareFragment qf, ImageView thumbnail) {

        if (qf.isAdded()) {

            int h = qf.recyclerView.getHeight();
            int w = qf.recyclerView.getWidth();
            int subjectWith = thumbnail.getHeight();

            int count = qf.adapter.getItemCount();

            float x, v;
            // Integer division, e.g. a width of 1001 gives x = 500.
            x = w / 2;

            if (count > 0) {

                // Selects the child at childCount - 2, e.g. index 3 of 5 children.
                int last = qf.recyclerView.getChildCount();

                if (count > 0) {
                    last--;
                }

                View view = qf.recyclerView.getChildAt(last - 1);

                if (view != null) {
                    int paddingLeft = view.getPaddingLeft();
                    int paddingRight = view.getPaddingRight();

                    int width = view.getRight() - view.getLeft();
                    // Target x is the child's right edge plus half its width, e.g. right 600 and
                    // width 200 give 700.
                    w = width / 2 + view.getRight();
                } else {
                    Log.w("QuickCompareFragment", "last item is null - is it off screen ?");
                }
                // Without that child the list width is used as the target
                v = w;
            } else {
                v = x;
            }

            // The sign flips whenever the result is below x. With x 500 and v 700, translate is
            // -200 and becomes 200; with no items v equals x, giving 0.
            float translate = x - v;
            if (translate < x) {
                translate = translate * (-1);
            }

            // Scale is the thumbnail-width dimension over the current width, e.g. 120 / 600 = 0.2.
            float ration = qf.getResources().getDimension(R.dimen.quick_compare_thumb_width) / thumbnail.getWidth();
            // translationY is (thumbnail height - list height) / 2, e.g. (800 - 200) / 2 = 300,
            // animated over 400 ms with acceleration.
            thumbnail.animate().scaleX(ration).scaleY(ration).setDuration(400).setInterpolator(new AccelerateInterpolator()).translationX(translate).translationY((subjectWith - h) / 2f).setListener(new ThumbnailAnimatorListener(qf, thumbnail)).start();
        }
    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size; the input bitmap is only read.
     */
    public static Bitmap roundCorners(Bitmap bitmap, int radius) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();

        Rect rectangularArea = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF roundCornerArea = new RectF(rectangularArea);

        paint.setAntiAlias(true);

        // Clears to fully transparent so pixels outside the rounded shape keep alpha 0.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff000000);
        canvas.drawRoundRect(roundCornerArea, radius, radius, paint);

        // SRC_IN keeps source pixels only where the opaque rounded mask was drawn, so the corners
        // stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rectangularArea, rectangularArea, paint);

        return output;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Everything below runs only once the DAO exists.
        if (DatabaseHelper.getQuickCompareDao2() != null) {
            DatabaseHelper.beginNonExclusiveTransaction();
            try {

                //get entries older than day and delete -
                final QueryBuilder<QuickCompare> queryBuilder = DatabaseHelper.getQuickCompareDao2().queryBuilder();
                // 86400000 ms is 24 hours, so entries created over a day ago are deleted. An
                // exception is logged, and ending without setTransactionSuccessful rolls the
                // deletes back.
                queryBuilder.where(QuickCompareDao.Properties.CreatedOn.lt((System.currentTimeMillis() - 86400000L)));
                List<QuickCompare> list = queryBuilder.list();
                int c = list.size();

                for (QuickCompare l : list) {
                    l.delete();
                }

                DatabaseHelper.setTransactionSuccessful();

            } catch (Exception e) {
                Log.e("QuickCompareFragment", "Exception: " + e);
            } finally {
                DatabaseHelper.endTransaction();
            }

            List<QuickCompare> allQuickCompare = DatabaseHelper.getQuickCompareDao2().loadAll();

            ArrayList<LabelScan> objects = new ArrayList<>();
            for (QuickCompare l : allQuickCompare) {

                LabelScan ls = l.getLabelScan();

                // Entries without a label scan are deleted; the rest supply the scans posted in
                // LabelScanList.
                if (ls != null) {
                    objects.add(ls);
                } else {
                    l.delete();
                }
            }

            // Reloaded so the adapter receives only entries that survived the orphan deletions.
            allQuickCompare = DatabaseHelper.getQuickCompareDao2().loadAll();

            EventBus.getDefault().post(new LabelScanList(objects));

            adapter.items.clear();
            adapter.notifyDataSetChanged();

            adapter.items.addAll(allQuickCompare);
            adapter.notifyDataSetChanged();

            // Reports the stored entry count, taken before the extra item below is appended.
            callback.onProgress(allQuickCompare.size());
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);

            hideGuideIfReady();

            // With at least one entry, an extra item built with id 0L is appended after progress
            // and scrolling, so neither counts it.
            if (allQuickCompare.size() > 0) {
                adapter.addItem(new QuickCompare(0L));
            }
        }
    }

    @Override
    public void onStart() {
        // Registering in onStart and unregistering in onStop limits event delivery to the started
        // state.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        userVisible = isVisibleToUser;

        // Runs before the visibility-dependent branch, using the newly stored value.
        hideGuideIfReady();
        if (isVisibleToUser) {
            CameraFragment.markInfoGuideShown();
            // While the guide was never dismissed, becoming visible hides the list and notifies
            // the parent.
            if (!CoreApplication.instance.getPreferences().getBoolean("compare_guide_dismissed", false)) {
                if (callback != null) {
                    callback.onError();
                    callback.onFlashToggled();
                    recyclerView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IdEnabledHolder labelIdHolder) {
        final boolean enabled = labelIdHolder.enabled;
        if (userVisible) {
            reportScanStats(labelIdHolder.id);
            // refreshByLabelId returns -1 when no row matches, and then no change is signalled.
            int position = adapter.refreshByLabelId(labelIdHolder.id);

            if (position != -1) {
                adapter.notifyItemChanged(position);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TimestampHolder event) {
        if (userVisible) {
            // The event's timestamp value is used as the label id both for statistics and for the
            // row lookup.
            reportScanStats(event.timestamp);
            int position = adapter.refreshByLabelId(event.timestamp);

            if (position != -1) {
                adapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * Returns true only when the guide is hidden, no capture is busy, and the adapter is null or
     * empty. For example, guide hidden, not busy and 0 items gives true; 2 items gives false.
     */
    @Override
    public boolean isSelectionMode() {
        if (guideAnimator == null) {
            return false;
        }

        if (guideAnimator.getDisplayedChild() == 0) {
            // The guide is displayed
            return false;
        } else if (busy) {
            return false;
        } else if (adapter != null && adapter.getItemCount() == 0) {
            return true;
        } else if (adapter != null && adapter.getItemCount() > 0) {
            return false;
        } else if (adapter == null) {
            // Not displayed yet
            return true;
        }

        return false;
    }

    @Override
    public void clearSelection() {
        if (guideAnimator != null) {
            // Re-shows the guide, which makes isSelectionMode return false, and hides the list.
            guideAnimator.setDisplayedChild(0);
            Analytics.getInstance().track(Analytics.AnalyticsEvent.COMPARE_CAMERA_FLOW_BUTTON_HELP);
            recyclerView.setVisibility(View.GONE);
        }
    }
}
