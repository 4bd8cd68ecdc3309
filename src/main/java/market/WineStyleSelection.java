/*
 * Serializable holder for one wine's id, name, rating, ratings count and type, plus an optional
 * rank, source, label and update time. Each of the four constructors fills a different subset of
 * fields, and any field a constructor skips keeps its default: null for rank, source, label and
 * updatedAt. findStyleLevel reads style levels from the local greenDAO database to classify the
 * wine by ratingsCount.
 */
package market;

import com.soltator.databasemanager.vivinomodels.Source;
import com.soltator.databasemanager.vivinomodels.TypeOf;
import com.soltator.databasemanager.vivinomodels.WineStyleLevel;
import com.soltator.databasemanager.vivinomodels.WineStyleLevelDao;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import soltator.database.DatabaseHelper;

public class WineStyleSelection implements Serializable
{
    public long wineId;
    public String name;
    public float rating;
    public int ratingsCount;
    public TypeOf type;
    public Source source;
    public Integer rank;
    public String label;
    public Long updatedAt;

    public WineStyleSelection(long wineId, String name, float rating, int ratingsCount, TypeOf type, String label, Long updatedAt) {
        this.wineId = wineId;
        this.name = name;
        this.rating = rating;
        this.ratingsCount = ratingsCount;
        this.type = type;
        this.label = label;
        this.updatedAt = updatedAt;
    }

    /**
     * Returns the level with the highest threshold that ratingsCount reaches. Rows come back
     * largest threshold first, and the first one at or below ratingsCount wins. With thresholds
     * 1000, 100 and 10, a count of 150 gives the 100 level and 1000 gives the 1000 level. A count
     * of 5, or an empty table, gives null. Each call runs the query on the calling thread.
     */
    public WineStyleLevel findStyleLevel()
    {
        QueryBuilder<WineStyleLevel> qb = DatabaseHelper.getWineStyleLevelDao2().queryBuilder();
        qb.orderDesc(WineStyleLevelDao.Properties.Thresholds_ratings_count);
        List<WineStyleLevel> styleLevels = qb.list();
        for (WineStyleLevel styleLevel : styleLevels) {
            if (ratingsCount >= styleLevel.getThresholds_ratings_count().intValue()) {
                return styleLevel;
            }
        }
        return null;
    }

    public WineStyleSelection(long wineId, String name, float rating, int ratingsCount, int rank, TypeOf type) {
        this.wineId = wineId;
        this.name = name;
        this.rating = rating;
        this.ratingsCount = ratingsCount;
        this.type = type;
        this.rank = rank;
    }

    public WineStyleSelection(long wineId, String name, float rating, int ratingsCount, TypeOf type) {
        this.wineId = wineId;
        this.name = name;
        this.rating = rating;
        this.ratingsCount = ratingsCount;
        this.type = type;
    }

    public WineStyleSelection(long wineId, String name, float rating, int ratingsCount, TypeOf type, Source source, String label, Long updatedAt) {
        this.wineId = wineId;
        this.name = name;
        this.rating = rating;
        this.ratingsCount = ratingsCount;
        this.type = type;
        this.source = source;
        this.label = label;
        this.updatedAt = updatedAt;
    }
}
