package app.search;

import com.soltator.databasemanager.othermodels.PriceAvailabilityType;
import com.soltator.models.PairF;

import java.io.Serializable;
import java.util.Currency;
import java.util.List;

/**
 * Filter and paging values for a wine search; serializable so a whole query can be passed along as
 * one object and restored later.
 */
public class SearchParams implements Serializable {
    public Currency currency;
    public PairF priceRange;
    public PairF ratingRange;
    public PairF volumeRange;
    public PairF ageRange;
    public PairF alcoholRange;
    public String query;
    public Float minPrice;
    public Float maxPrice;
    public Float minRating;
    public Integer count;
    public PriceAvailabilityType availabilityType;
    public List<Long> wineIds;
    /** Vintages picked by the user; when set, the explore call takes these instead of the wine ids. */
    public List<Long> selectedVintageIds;
    public List<Long> excludedIds;
    public boolean inStockOnly;
}
