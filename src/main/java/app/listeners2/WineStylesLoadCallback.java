/*
 * Loads recommended wine styles in three steps: the server returns style ids, the matching styles
 * are read from the local database, and any styles found become a new adapter before the activity
 * rebuilds its list. A network failure or an unsuccessful response changes nothing on screen.
 */
package app.listeners2;

import org.greenrobot.greendao.query.WhereCondition;
import org.greenrobot.greendao.query.QueryBuilder;
import com.soltator.activities.AllWinesStylesActivity;
import com.soltator.databasemanager.vivinomodels.WineStyleDao;

import app.wine.list.WineStyleAdapter2;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import soltator.database.DatabaseHelper;

import java.util.List;

public class WineStylesLoadCallback implements Callback<List<Integer>> {
    public final AllWinesStylesActivity activity;

    public WineStylesLoadCallback(AllWinesStylesActivity allWinesStylesActivity) {
        this.activity = allWinesStylesActivity;
    }

    @Override
    public void onFailure(Call<List<Integer>> call, Throwable throwable) {
    }

    @Override
    public void onResponse(Call<List<Integer>> call, Response<List<Integer>> response) {
        if (response.isSuccessful()) {
            List<Integer> styleIds = response.body();
            if (!styleIds.isEmpty()) {
                // The flipper switches to child index 2 as soon as ids arrive, even if none of
                // them match locally.
                this.activity.searchWineFlipper.setDisplayedChild(2);
                QueryBuilder queryBuilder = DatabaseHelper.getWineStyleDao2().queryBuilder();
                // Restrict the query to the style ids returned by the server.
                queryBuilder.where(WineStyleDao.Properties.Id.in(styleIds), new WhereCondition[0]);
                List styles = queryBuilder.list();
                // Ids missing from the local table yield no rows, so only stored styles are shown;
                // if none are found, the current adapter stays in place.
                if (styles != null && styles.size() > 0) {
                    this.activity.recommendations = new WineStyleAdapter2(this.activity, styles);
                    this.activity.rebuildAdapter();
                }
            }
        }
    }
}
