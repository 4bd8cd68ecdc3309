package com.soltator.restmanager.vivinomodels;

import android.net.Uri;

import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.othermodels.UploadStatus;
import com.soltator.databasemanager.vivinomodels.ActivityStatistics;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserContext;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.jsonModels.PriceAvailabilityBackend;

import app.callbacks.WineListItem;
import app.feed.ImageUriResolver;

import java.util.Currency;
import java.util.Date;

/**
 * A user vintage as the latest-activity lists show it: the user vintage with the activity it came
 * in (its id, the user, the activity's statistics and the viewer's context) and the vintage's
 * price where the user's market sells it. It is a WineListItem, read from these backend fields,
 * so the list rows bind it like a stored UserVintageUnified.
 */
public class UserVintageUnifiedBackend extends UserVintageBackend implements WineListItem {
    public long activityId;
    public UserBackend userBackend;
    public ActivityStatistics statistics;
    public UserContext userContext;
    public PriceAvailabilityBackend priceAvailabilityBackend;
    public Currency currency;

    @Override
    public Uri getImageUri() {
        WineImageBackend wineImage = image != null ? image : vintage != null ? vintage.image : null;
        return wineImage != null && wineImage.getLocation() != null ? Uri.parse(wineImage.getLocation()) : null;
    }

    @Override
    public long getReviewId() {
        return review != null && review.getId() != null ? review.getId() : 0;
    }

    @Override
    public String getWineName() {
        return vintage != null && vintage.wine != null ? vintage.wine.getName() : null;
    }

    @Override
    public String getVintageYear() {
        return vintage != null ? vintage.getYear() : null;
    }

    @Override
    public String getWineryName() {
        if (vintage == null || vintage.wine == null) {
            return null;
        }
        // A wine a user added has a light winery, which the app's reader takes when there's no winery.
        return vintage.wine.winery != null ? vintage.wine.winery.getName() : ImageUriResolver.getWineryNameFromBackend(vintage);
    }

    @Override
    public Integer getCommentsCount() {
        return statistics != null ? statistics.getComments_count() : null;
    }

    @Override
    public Integer getLikesCount() {
        return statistics != null ? statistics.getLikes_count() : null;
    }

    @Override
    public boolean isFeatured() {
        return false;
    }

    @Override
    public String getRegionName() {
        return vintage != null && vintage.wine != null && vintage.wine.region != null ? vintage.wine.region.getName() : null;
    }

    @Override
    public String getCountryCode() {
        return vintage != null && vintage.wine != null && vintage.wine.region != null ? vintage.wine.region.getCountry() : null;
    }

    @Override
    public boolean isWishListed() {
        return getWishlisted_at() != null;
    }

    @Override
    public int getCellarCount() {
        return getCellar_count();
    }

    @Override
    public double getPriceAmount() {
        return price != null && price.amount != null ? price.amount : 0;
    }

    @Override
    public Currency getCurrency() {
        return currency;
    }

    @Override
    public int getPriceBottleQuantity() {
        return 0;
    }

    @Override
    public Date getCreatedAt() {
        return getCreated_at();
    }

    @Override
    public MatchStatus getMatchStatus() {
        return label_scan != null && label_scan.getMatch_status() != null ? label_scan.getMatch_status() : MatchStatus.Matched;
    }

    @Override
    public UserVintage getUserVintage() {
        return this;
    }

    @Override
    public float getMedianAmount() {
        return 0;
    }

    @Override
    public Float getVCPrice() {
        return null;
    }

    @Override
    public Uri getUserImage() {
        return userBackend != null && userBackend.image != null && userBackend.image.getLocation() != null ? Uri.parse(userBackend.image.getLocation()) : null;
    }

    @Override
    public Date getReviewDate() {
        return review != null ? review.getCreated_at() : null;
    }

    @Override
    public String getPersonalNote() {
        return getPersonal_note();
    }

    @Override
    public Date getWishlistedAt() {
        return getWishlisted_at();
    }

    @Override
    public String getPlaceName() {
        return scan_location != null ? scan_location.getName() : null;
    }

    @Override
    public String getPricePlaceName() {
        return null;
    }

    @Override
    public String getReviewNote() {
        return review != null ? review.getNote() : null;
    }

    @Override
    public float getReviewRating() {
        return review != null ? review.getRating() : 0;
    }

    @Override
    public float getStatisticsRatingsAverage() {
        return vintage != null && vintage.statistics != null && vintage.statistics.getRatings_average() != null ? vintage.statistics.getRatings_average() : 0;
    }

    @Override
    public long getLocalReviewId() {
        return 0;
    }

    @Override
    public Vintage getVintage() {
        return vintage;
    }

    @Override
    public LabelScan getLabelScan() {
        return label_scan;
    }

    @Override
    public String getActionType() {
        return null;
    }

    @Override
    public UploadStatus getUploadStatus() {
        return label_scan != null ? label_scan.getUpload_status() : null;
    }

    @Override
    public Currency getPriceCurrency() {
        return price != null ? price.currency : null;
    }
}
