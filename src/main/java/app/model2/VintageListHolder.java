package app.model2;

import com.soltator.databasemanager.vivinomodels.Vintage;

import java.util.List;

/**
 * Groups vintages under one id; the list fields beside them are only set by the five-argument
 * constructor.
 */
public class VintageListHolder {
    public final List<Vintage> vintages;
    public final long id;
    /**
     * These stay null when the two-argument constructor is used.
     */
    public List<Integer> ratings;
    public List<Long> userIds;
    public List<Long> wineIds;

    /**
     * Leaves ratings, userIds and wineIds null.
     */
    public VintageListHolder(long id, List<Vintage> vintages) {
        this.vintages = vintages;
        this.id = id;
    }

    /**
     * The lists are stored as given, not copied, so later changes by the caller show through here.
     */
    public VintageListHolder(long id, List<Vintage> vintages, List<Long> wineIds, List<Integer> ratings, List<Long> userIds) {
        this.vintages = vintages;
        this.id = id;
        this.wineIds = wineIds;
        this.ratings = ratings;
        this.userIds = userIds;
    }
}
