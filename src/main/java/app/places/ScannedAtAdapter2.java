/*
 * Drives the place-picker list shown after a label scan and saves the chosen place on the user's
 * wine record. The constructor registers one section adapter per ScannedAtSection key and gives
 * the header adapter its two titles. getSectionForPosition maps a flat list position to a section
 * from the current item counts and show-all flags of the offline, nearby and online adapters.
 * selectPlace either creates or updates a UserVintage, queues background jobs and returns ids to
 * the calling activity, or, in pending-save or finished mode, only returns the place id.
 */
package app.places;

import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.query.WhereCondition;

import org.greenrobot.greendao.query.QueryBuilder;

import dagger.hilt.android.EntryPointAccessors;

import jobqueue.EventPoster;

import org.greenrobot.eventbus.EventBus;

import android.app.Activity;
import android.content.Intent;

import app.feed.LabelScanHelper;
import com.soltator.CoreApplication;
import com.soltator.activities.ScannedAtActivity;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.Place;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Vintage;

import java.util.Date;

import analytics.Analytics;
import soltator.database.DatabaseHelper;
import app.tracking.AnalyticsTracker;
import app.injection.ConfigProvider;
import app.jobs.EditLabelJob;
import app.jobs.LocationUserVintageJob;
import app.model2.UserIdHolder;
import soltator.web.app.R;

public class ScannedAtAdapter2 extends ScannedAtAdapter implements ShowAllAdapter.ShowAllListener, OnlineAddSectionAdapter.OnlineAddListener,
        NearbyPlacesAdapter.NearbyPlacesListener {

    public ScannedAtAdapter2(ScannedAtActivity activity, boolean isPendingSave, double latitude, double longitude, UserVintage userVintage, LabelScan
            labelScan, Vintage vintage, Long id, boolean isFinished, EventPoster poster, AnalyticsTracker tracker) {
        super(activity, isPendingSave, latitude, longitude, userVintage, labelScan, vintage, id, isFinished, true, poster, tracker);

        // The header adapter must be in sections before the casts below read it back; header 0
        // gets the nearby string and header 1 the online-shops string.
        sections.put(ScannedAtSection.HEADER, new HeaderSectionAdapter(this));
        sections.put(ScannedAtSection.OFFLINE, new NearbyPlacesAdapter(this, this, latitude, longitude));
        sections.put(ScannedAtSection.OFFLINE_ADD, new OfflineAddSectionAdapter(this, this));
        sections.put(ScannedAtSection.SHOW_ALL, new ShowAllAdapter(this, this));
        sections.put(ScannedAtSection.NEARBY, new NearbySectionAdapter(this, this, latitude, longitude));
        sections.put(ScannedAtSection.ONLINE, new PlaceListAdapter(this, this));
        sections.put(ScannedAtSection.ONLINE_ADD, new OnlineAddSectionAdapter(this, this));
        sections.put(ScannedAtSection.FOUR_SQUARE, new FourSquareSectionAdapter(this));

        ((HeaderSectionAdapter)sections.get(ScannedAtSection.HEADER)).addHeader(0, R.string.nearby);
        ((HeaderSectionAdapter)sections.get(ScannedAtSection.HEADER)).addHeader(1, R.string.online_shops_selling_similar_wine);
    }

    /**
     * Layout with o offline, n nearby and m online items: header 0, offline rows, then, if o > 0,
     * a show-all row unless expanded and a header; then nearby rows, offline-add, header, online
     * rows, online show-all unless expanded, online-add and Foursquare. Example with o=3
     * collapsed, n=2, m=4: 0 header, 1-3 offline, 4 show-all, 5 header, 6-7 nearby, 8 offline-add,
     * 9 header, 10-13 online, 14 show-all, 15 online-add, 16 Foursquare, and 17 throws.
     */
    @Override
    public ScannedAtSection getSectionForPosition(int position) {
        int headerOffset1 = 1;
        int offlineItems = sections.get(ScannedAtSection.OFFLINE).getItemCount();
        boolean isShowAllOffline = ((NearbyPlacesAdapter)sections.get(ScannedAtSection.OFFLINE)).showAllPlaces;
        int nearbyCount = sections.get(ScannedAtSection.NEARBY).getItemCount();
        int onlineItems = sections.get(ScannedAtSection.ONLINE).getItemCount();
        boolean isShowAllOnline = ((PlaceListAdapter)sections.get(ScannedAtSection.ONLINE)).showAllPlaces;
        // offline items plus the header that follows them, when there are any
        int offlineBlockSize = offlineItems + (offlineItems == 0 ? 0 : headerOffset1);
        // a "show all" row is present while there are offline items and the list is not expanded
        int showAllOfflineRow = (offlineItems == 0 || isShowAllOffline) ? 0 : 1;
        // Unlike the offline row, the online show-all row is counted even with zero online items;
        // it disappears only once the list is expanded.
        int showAllOnlineRow = isShowAllOnline ? 0 : 1;

        if (position == 0) return ScannedAtSection.HEADER;
        if (position > 0 && position <= offlineItems) return ScannedAtSection.OFFLINE;
        // These two checks must precede the nearby range test, whose lower bound would otherwise
        // also claim the show-all and header rows that follow the offline items.
        if (offlineItems != 0 && position == offlineItems + (offlineItems != 0 ? 1 : 0) && !isShowAllOffline) return ScannedAtSection.SHOW_ALL;
        if (offlineItems != 0 && position == offlineItems + (offlineItems != 0 ? 1 : 0) + (isShowAllOffline ? 0 : 1)) return ScannedAtSection.HEADER;
        // With no offline items, offlineBlockSize and showAllOfflineRow are both 0, so nearby rows
        // start at 1.
        if (position > offlineItems && position <= offlineBlockSize + showAllOfflineRow + nearbyCount) return ScannedAtSection.NEARBY;
        if (position == offlineBlockSize + showAllOfflineRow + nearbyCount + 1) return ScannedAtSection.OFFLINE_ADD;
        if (position == offlineBlockSize + showAllOfflineRow + nearbyCount + 2) return ScannedAtSection.HEADER;
        // With zero online items this range is empty, and the next position is the online show-all
        // row.
        if (position > offlineBlockSize + showAllOfflineRow + nearbyCount + 2 && position <= offlineBlockSize + showAllOfflineRow + nearbyCount + 2 + onlineItems)
            return ScannedAtSection.ONLINE;
        if (position == offlineBlockSize + showAllOfflineRow + nearbyCount + 2 + onlineItems + headerOffset1
                && !isShowAllOnline) return ScannedAtSection.SHOW_ALL;
        if (position == offlineBlockSize + showAllOfflineRow + nearbyCount + 2 + onlineItems + headerOffset1 + showAllOnlineRow)
            return ScannedAtSection.ONLINE_ADD;
        if (position == offlineBlockSize + showAllOfflineRow + nearbyCount + 2 + onlineItems + headerOffset1 + showAllOnlineRow + 1)
            return ScannedAtSection.FOUR_SQUARE;
        else throw new IllegalArgumentException("position " + position + " not handled");

    }

    public void selectPlace(final Place place) {
        boolean isNew = false;
        // isNew records whether this call created the UserVintage, which decides both the label
        // job and the extra result id below.
        if (!isPendingSave && !isFinished) {
            if (userVintage == null) isNew = true;

            if (userVintage == null) {
                userVintage = new UserVintage();
                userVintage.setUser_id(CoreApplication.getUserId());
                userVintage.setVintage_id(vintage != null ? vintage.getId() : null);
                userVintage.setCreated_at(new Date());

                if (labelScan == null) {
                    labelScan = LabelScanHelper.createForVintage(vintage);
                } else {
                    labelScan = LabelScanHelper.load(labelScan.getLocal_id());
                }

                userVintage.setLocal_label_id(labelScan.getLocal_id());
                if (vintage != null) {
                    final QueryBuilder wishlisted = DatabaseHelper.getUserVintageDao2().queryBuilder();
                    wishlisted.where(UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId()),
                            UserVintageDao.Properties.Vintage_id.eq(vintage.getId()), UserVintageDao.Properties
                            .Wishlisted_at.isNotNull());
                    // limit(1) keeps greenDAO's unique(), which throws on more than one result,
                    // from failing when several wishlisted rows match.
                    if (wishlisted.count() > 0) {
                        wishlisted.limit(1);
                        userVintage.setWishlisted_at(((UserVintage) wishlisted.unique()).getWishlisted_at());
                    }

                    final QueryBuilder uvQb = DatabaseHelper.getUserVintageDao2().queryBuilder();
                    uvQb.where(UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId()),
                            UserVintageDao.Properties.Vintage_id.eq(vintage.getId()), UserVintageDao.Properties
                            .Cellar_count.gt(0));
                    // Descending order with limit(1) picks the largest cellar count, and unique()
                    // gives null when no row has a positive count. Example: rows with counts 2 and
                    // 5 give the new record 5.
                    UserVintage uv = (UserVintage) uvQb.orderDesc(UserVintageDao.Properties.Cellar_count).limit(1).unique();
                    if (uv != null)
                        userVintage.setCellar_count(uv.getCellar_count());
                }

                // Inserting first gives the new record its key and attaches it to the DAO session,
                // which the update() call below relies on.
                DatabaseHelper.getUserVintageDao2().insertOrReplace(userVintage);

            }
            userVintage.setScan_location_id(place.getLocal_id());
            userVintage.update();
            EventBus.getDefault().post(new UserIdHolder(userVintage.getLocal_id()));
            Intent data = new Intent();

            // The job queue comes from the application's Hilt entry point through ConfigProvider,
            // not from the poster given to the constructor.
            EventPoster jobManager = EntryPointAccessors.fromApplication(activity.getApplicationContext(), ConfigProvider.class).getConfig();
            // A new record created while vintage was null has no vintage id, and only such a
            // record also gets an EditLabelJob.
            if (isNew && userVintage.getVintage_id() == null) {
                jobManager.addJobInBackground(new EditLabelJob(userVintage, true, true));
            }
            if (isNew) {
                data.putExtra("LOCAL_USER_VINTAGE_ID", userVintage.getLocal_id());
            }
            jobManager.addJobInBackground(new LocationUserVintageJob(userVintage));
            Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.WINE_ACTIVATION_ADDED_PLACE, "selection", "added new", "name", "locationName",
                    "eventOccurences", wineFilter.getEventCount(Analytics.AnalyticsEvent.WINE_ACTIVATION_ADDED_PLACE));

            data.putExtra("LOCAL_USER_VINTAGE_ID", userVintage.getLocal_id());
            data.putExtra("localLocationId", place.getLocal_id());
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        } else {
            Intent data = new Intent();
            data.putExtra("localLocationId", place.getLocal_id());
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }
}
