/*
 * Gives list screens one flat object for a user's vintage: it extends UserVintage with public
 * fields for wine, price, review, activity and statistics data, and serves them through the
 * WineListItem getters. Most getters return one of these fields as it is. Cellar count, creation
 * date, personal note, wishlist date and the vintage come from the UserVintage superclass instead.
 * A few getters derive their result: match status falls back to Matched, the VC price depends on
 * priceType, and the wishlisted flag is read from the wishlist date. The class has no setters, so
 * whatever builds an instance must assign the public fields before the getters are used.
 */
package com.soltator.databasemanager.vivinomodels;

import android.net.Uri;

import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.othermodels.PriceAvailabilityType;
import com.soltator.databasemanager.othermodels.UploadStatus;
import com.soltator.databasemanager.othermodels.VintageType;

import app.callbacks.WineListItem;

import java.util.Currency;
import java.util.Date;

public class UserVintageUnified extends UserVintage implements WineListItem
{
    public String actionType;
    public long activityId;
    /**
     * The two activity counters and avgRating are boxed and may stay null, while primitive fields
     * such as statisticsRatingsAverage read as 0 when never assigned.
     */
    public Integer activityStatisticsCommentsCount;
    public Integer activityStatisticsLikesCount;
    public Float avgRating;
    public String countryCode;
    public Currency currency;
    public int drinkingWindowEndYear;
    public int drinkingWindowStartYear;
    public boolean featured;
    public Uri image;
    public long localReviewId;
    public MatchStatus matchStatus;
    /**
     * The market price amount is reachable only through getVCPrice, and only for certain priceType
     * values.
     */
    public float marketPriceAmount;
    public long marketPriceId;
    public PriceAvailabilityType medianType;
    public float medianAmount;
    public String placeName;
    public float priceAmount;
    public float priceAmountUni;
    public int priceBottleQuantity;
    public Currency priceCurrency;
    public PriceAvailabilityType priceType;
    public String pricePlaceName;
    public String regionName;
    public Date reviewDate;
    public long reviewId;
    public String reviewNote;
    public float reviewRating;
    public String section;
    public float statisticsRatingsAverage;
    public UploadStatus uploadStatus;
    public Uri userImage;
    public VintageType vintageType;
    public String vintageYear;
    public String wineName;
    public String wineryName;

    @Override
    public String getActionType()
    {
        return this.actionType;
    }

    public long getActivityId()
    {
        return this.activityId;
    }

    public Float getAvgRating()
    {
        return this.avgRating;
    }

    @Override
    public int getCellarCount()
    {
        // The cellar count comes from the UserVintage state, not from a field of this class.
        return super.getCellar_count();
    }

    @Override
    public Integer getCommentsCount()
    {
        return this.activityStatisticsCommentsCount;
    }

    @Override
    public String getCountryCode()
    {
        return this.countryCode;
    }

    @Override
    public Date getCreatedAt()
    {
        return super.getCreated_at();
    }

    @Override
    public Currency getCurrency()
    {
        return this.currency;
    }

    @Override
    public Uri getImageUri()
    {
        return this.image;
    }

    @Override
    public Integer getLikesCount()
    {
        return this.activityStatisticsLikesCount;
    }

    @Override
    public long getLocalReviewId()
    {
        return this.localReviewId;
    }

    @Override
    public MatchStatus getMatchStatus()
    {
        // An unset status is reported as Matched, so this getter never returns null; a row whose
        // matchStatus was never assigned shows as matched.
        if (this.matchStatus == null)
            return MatchStatus.Matched;
        return this.matchStatus;
    }

    @Override
    public float getMedianAmount()
    {
        return this.medianAmount;
    }

    public PriceAvailabilityType getMedianType()
    {
        return this.medianType;
    }

    @Override
    public String getPersonalNote()
    {
        return super.getPersonal_note();
    }

    @Override
    public String getPlaceName()
    {
        return this.placeName;
    }

    @Override
    public double getPriceAmount()
    {
        // The stored float is widened to the interface's double without loss, so the result
        // carries float precision only.
        return this.priceAmount;
    }

    public float getPriceAmountUni()
    {
        return this.priceAmountUni;
    }

    @Override
    public int getPriceBottleQuantity()
    {
        return this.priceBottleQuantity;
    }

    @Override
    public Currency getPriceCurrency()
    {
        return this.priceCurrency;
    }

    @Override
    public String getPricePlaceName()
    {
        return this.pricePlaceName;
    }

    @Override
    public String getRegionName()
    {
        return this.regionName;
    }

    @Override
    public Date getReviewDate()
    {
        return this.reviewDate;
    }

    @Override
    public long getReviewId()
    {
        return this.reviewId;
    }

    @Override
    public String getReviewNote()
    {
        return this.reviewNote;
    }

    @Override
    public float getReviewRating()
    {
        return this.reviewRating;
    }

    @Override
    public float getStatisticsRatingsAverage()
    {
        return this.statisticsRatingsAverage;
    }

    @Override
    public UploadStatus getUploadStatus()
    {
        return this.uploadStatus;
    }

    @Override
    public Uri getUserImage()
    {
        return this.userImage;
    }

    @Override
    public Float getVCPrice()
    {
        // equals is called on the constants, so a null priceType yields false and the method
        // returns null. For example, priceType vc with marketPriceAmount 12.5 returns 12.5, while
        // any other type returns null even when an amount is set.
        if ((PriceAvailabilityType.vc.equals(this.priceType)) || (PriceAvailabilityType.xdo.equals(this.priceType)))
            return this.marketPriceAmount;
        return null;
    }

    @Override
    public Vintage getVintage()
    {
        // Resolves to the vintage held by the superclass, not a field of this class.
        return getLocal_vintage();
    }

    public VintageType getVintageType()
    {
        return this.vintageType;
    }

    @Override
    public String getVintageYear()
    {
        return this.vintageYear;
    }

    @Override
    public String getWineName()
    {
        return this.wineName;
    }

    @Override
    public String getWineryName()
    {
        return this.wineryName;
    }

    @Override
    public Date getWishlistedAt()
    {
        return super.getWishlisted_at();
    }

    @Override
    public boolean isFeatured()
    {
        return this.featured;
    }

    @Override
    public boolean isWishListed()
    {
        // The wishlisted flag is derived rather than stored: a row counts as wishlisted exactly
        // when it has a wishlist date.
        return getWishlistedAt() != null;
    }

    @Override
    public UserVintage getUserVintage()
    {
        // The unified view is itself a UserVintage, so it returns itself.
        return this;
    }

    /**
     * The actionType field is a plain String, so matching it against these constants needs name()
     * or valueOf.
     */
    public static enum ActionType
    {
        WAS_RATED, WAS_ADDED, WAS_WISHLISTED, WAS_SCANNED, WAS_ADDED_CELLAR;
    }

    /**
     * Constant names mirror the extra fields above as column names; any code that looks columns up
     * by name() or ordinal() depends on this spelling and order.
     */
    public static enum CustomColumns
    {
        _id,
        SECTION,
        VINTAGE_YEAR_UNI,
        WINE_NAME_UNI,
        WINERY_NAME_UNI,
        REGION_NAME_UNI,
        COUNTRY_CODE,
        VINTAGE_STATISTICS_AVG_RATING,
        MEDIAN_AMOUNT,
        MEDIAN_TYPE,
        MARKET_PRICE_ID,
        MARKET_PRICE_AMOUNT,
        MARKET_PRICE_TYPE,
        PRICE_PLACE_NAME,
        PRICE_AMOUNT,
        PRICE_AMOUNT_UNI,
        PRICE_BOTTLE_QUANTITY,
        PRICE_CURRENCY,
        _REVIEW_ID,
        LOCAL_REVIEW_ID,
        REVIEW_NOTE,
        REVIEW_DATE,
        REVIEW_RATING,
        REVIEW_ACTIVITY_ID,
        MATCH_STATUS,
        UPLOAD_STATUS,
        FEATURED,
        PLACE_NAME,
        DRINKING_WINDOW_END_YEAR,
        DRINKING_WINDOW_START_YEAR,
        ACTIVITY_STATISTICS_COMMENTS_COUNT,
        ACTIVITY_STATISTICS_LIKES_COUNT,
        STATISTICS_RATINGS_AVERAGE_UNI,
        CURRENCY,
        USER_IMAGE,
        IMAGE,
        ACTION,
        VINTAGE_TYPE
    }
}
