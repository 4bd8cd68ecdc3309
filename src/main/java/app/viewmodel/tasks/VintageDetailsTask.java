/*
 * Does one of two background jobs for VintageDetailsViewModel, chosen by mode. Mode 0 runs the
 * reviews job for the vintage and then releases the view model's loadLatch. Any other mode fetches
 * the wine's taste characteristics, filters and sorts the flavors, and looks up the user's vintage
 * to fetch its structure. It then posts the taste data. Network calls use execute(), so the task
 * blocks and must not run on the main thread.
 */
package app.viewmodel.tasks;

import android.util.Log;

import retrofit2.Response;
import app.jobs.VintageReviewsJob;
import app.wine.list.SortComparators;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.jsonModels.Flavor;
import com.soltator.jsonModels.FlavorKeyword;
import com.soltator.jsonModels.TasteCharacteristics;
import com.soltator.viewModels.VintageDetailsViewModel;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import soltator.database.DatabaseHelper;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public final class VintageDetailsTask implements Runnable {
    public final VintageDetailsViewModel viewModel;
    public final Vintage vintage;
    public final int mode;

    public VintageDetailsTask(VintageDetailsViewModel viewModel, Vintage vintage, int mode) {
        this.mode = mode;
        this.viewModel = viewModel;
        this.vintage = vintage;
    }

    @Override
    public final void run() {
        // Mode 0 runs the vintage job, any other mode loads the taste characteristics
        switch(this.mode) {
            case 0:
                {
                    long vintageId = this.vintage.getId();
                    try {
                        // The job runs synchronously here, with the vintage id and 4.
                        new VintageReviewsJob(vintageId, 4).onRun();
                    } catch (Throwable e) {
                        Log.e("VintageDetailsViewModel", "Throwable", e);
                    }
                    // The latch is counted down even after a throwable, so a thread waiting on it
                    // is always released.
                    viewModel.loadLatch.countDown();
                    return;
                }
            default:
                {
                    try {
                        Response response = viewModel.restInterface.getTasteCharacteristics(vintage.getWine_id()).execute();
                        if (response.isSuccessful()) {
                            TasteCharacteristics taste = (TasteCharacteristics) response.body();
                            if (taste != null) {
                                List flavors = taste.flavor;
                                // With no flavors, the sorting and the structure lookup are both
                                // skipped, but the taste is still posted.
                                if (flavors != null && !flavors.isEmpty()) {
                                    // Drop flavors that have no primary keywords
                                    int size = flavors.size();
                                    for (int i = 0; i < size; i++) {
                                        List<FlavorKeyword> keywords = ((Flavor) flavors.get(i)).primary_keywords;
                                        if (keywords == null || keywords.isEmpty()) {
                                            // Stepping i and size back after a removal re-checks
                                            // the element that shifted into slot i. For [A without
                                            // keywords, B], A is removed at i=0, then i=-1 and
                                            // size=1, and the next pass checks B at i=0.
                                            flavors.remove(i);
                                            i--;
                                            size--;
                                        }
                                    }
                                    // Flavors are sorted by FLAVOR_ORDER, and then each flavor's
                                    // keywords by count.
                                    Collections.sort(flavors, SortComparators.FLAVOR_ORDER);
                                    for (Flavor flavor : (List<Flavor>) flavors) {
                                        List keywords = flavor.primary_keywords;
                                        if (keywords != null) {
                                            Collections.sort(keywords, SortComparators.BY_COUNT);
                                        }
                                    }
                                    Long userVintageId = null;
                                    // A user vintage already held by the view model wins and also
                                    // sets userVintageLocalId.
                                    UserVintage userVintage = viewModel.userVintage;
                                    if (userVintage != null) {
                                        userVintageId = userVintage.getId();
                                        viewModel.userVintageLocalId = viewModel.userVintage.getLocal_id();
                                    }
                                    // Fall back to the newest stored user vintage of this vintage
                                    if (viewModel.userVintage == null && userVintageId == null) {
                                        QueryBuilder queryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
                                        WhereCondition condition = UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId());
                                        WhereCondition[] conditions = {UserVintageDao.Properties.Vintage_id.eq(vintage.getId()),
                                                UserVintageDao.Properties.Id.isNotNull()};
                                        queryBuilder.where(condition, conditions);
                                        // Newest first, so the first row is the most recently
                                        // created user vintage with a server id.
                                        queryBuilder.orderDesc(UserVintageDao.Properties.Created_at);
                                        List list = queryBuilder.list();
                                        if (list != null && !list.isEmpty()) {
                                            userVintageId = ((UserVintage) list.get(0)).getId();
                                            viewModel.userVintageLocalId = ((UserVintage) list.get(0)).getLocal_id();
                                        }
                                    }
                                    // The structure is fetched only when a user vintage id was
                                    // found, and a failed response leaves the previous structure.
                                    if (userVintageId != null) {
                                        Response structureResponse = viewModel.restInterface.getUserVintageStructure(userVintageId).execute();
                                        if (structureResponse.isSuccessful()) {
                                            // The structure is stored before the taste is posted,
                                            // so it is in place when the taste arrives.
                                            viewModel.tasteData.structure = (TasteCharacteristics.Structure) structureResponse.body();
                                        }
                                    }
                                }
                                // A null taste is never posted, and neither is a failed response.
                                viewModel.tasteCharacteristics.postValue(taste);
                            }
                        }
                    } catch (IOException e) {
                        Log.e("VintageDetailsViewModel", "IOException", e);
                    }
                    return;
                }
        }
    }
}
