/*
 * Loads a winery's best-rated vintages and posts them as a VintageBatch. loadWineryVintages saves
 * every returned vintage in one database transaction and, when withPrices is set, fetches their
 * price availability. It reloads the saved rows and keeps only those with a label image, a rating
 * and, if prices were requested, a price entry. It sorts them with WINERY_RATING_SORTER and keeps
 * the first ten. The batch carries wineryId and listId. An unsuccessful response returns null and
 * nothing is posted. onCancel posts an Assertions event for the winery.
 */
package app.jobs;

import org.greenrobot.greendao.query.WhereCondition;

import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;

import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.VintageDao;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.restmanager.vivinomodels.VintageBackend;

import soltator.database.DatabaseHelper;
import org.greenrobot.greendao.query.QueryBuilder;
import app.events.Assertions;
import app.feed.ImageUriResolver;
import app.feed.PriceUtils;
import app.listeners.VintageComparators;
import app.model2.VintageBatch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WineryBestRatedJob extends BaseApiJob {

    public static final int ZERO = 0;
    public final long wineryId;
    public final boolean withPrices;

    /**
     * Copied into the batch's id so a receiver can match the batch to the list that asked for it.
     */
    public Long listId;

    public WineryBestRatedJob(long listId, long wineryId, boolean withPrices) {
        super(2, WineryBestRatedJob.class.getSimpleName());
        this.listId = listId;
        this.wineryId = wineryId;
        this.withPrices = withPrices;
    }

    @Override
    public void onCancel(int cancelReason, Throwable t) {
        // Lets listeners waiting on this winery stop when the job is cancelled.
        EventBus.getDefault().post(new Assertions(wineryId));
    }

    @Override
    public void onRun() throws Throwable {
        VintageBatch batch = loadWineryVintages();
        if (batch != null) {
            EventBus.getDefault().post(batch);
        }
    }

    public VintageBatch loadWineryVintages() throws Throwable {
        Response response = getApi().getWineryBestRated(wineryId).execute();
        if (response.isSuccessful()) {

            List<VintageBackend> vintages = (List<VintageBackend>) response.body();

            List<Long> vintageIds = new ArrayList<Long>();
            // All vintages are saved in one transaction; setTransactionSuccessful is reached only
            // when every save completes, and endTransaction runs in finally either way.
            DatabaseHelper.beginNonExclusiveTransaction();
            try {
                for (VintageBackend vb : vintages) {
                    ImageUriResolver.saveVintageBackend(vb, false);
                    vintageIds.add(vb.getId());
                }
                DatabaseHelper.setTransactionSuccessful();
            } finally {
                DatabaseHelper.endTransaction();
            }

            PriceAvailabilityResponse pricesResponse = null;
            if (withPrices) {
                ArrayList<Long> ids = new ArrayList<Long>();
                for (VintageBackend vb : vintages) {
                    ids.add(vb.getId());
                }

                // When this returns null and withPrices is set, the check below drops every
                // vintage, so the batch is empty.
                pricesResponse = PriceUtils.fetchPriceAvailabilities(ids);
            }

            final List<Vintage> finalVintages = new ArrayList<Vintage>();

            QueryBuilder<Vintage> queryBuilder = DatabaseHelper.getVintageDao2().queryBuilder();
            // Reloads the just-saved vintages by their server ids; the database order does not
            // matter because the list is sorted below.
            queryBuilder.where(VintageDao.Properties.Id.in(vintageIds), new WhereCondition[0]);
            List<Vintage> allLocalVintages = queryBuilder.list();

            if (allLocalVintages != null) {
                for (Vintage vintage : allLocalVintages) {
                    // Vintages without a label image are never shown in the batch.
                    if (ImageUriResolver.getLabelUri(vintage) == null) {
                        continue;
                    }

                    // With withPrices on, vintages are kept only when prices were returned for them.
                    if (!withPrices || pricesResponse != null) {
                        if (!withPrices || (pricesResponse.vintages != null && pricesResponse.vintages.containsKey(vintage.getId()))) {
                            // A vintage needs statistics with a non-null rating average to be
                            // sorted by rating and kept.
                            if (vintage.getLocal_statistics() != null) {
                                Float rating = vintage.getLocal_statistics().getRatings_average();
                                if (rating != null) {
                                    finalVintages.add(vintage);
                                }
                            }
                        }
                    }

                }
                Collections.sort(finalVintages, VintageComparators.WINERY_RATING_SORTER);
                // The limit is applied after sorting, so these 10 are the top 10 by rating.
                if (finalVintages.size() > 10) {
                    finalVintages.subList(10, finalVintages.size()).clear();
                }
            }

            VintageBatch vintageBatch = new VintageBatch(wineryId);
            vintageBatch.vintages = finalVintages;
            vintageBatch.id = listId;
            return vintageBatch;
        }

        return null;
    }

}
