/*
 * Read-only contract for one wine list entry: every method is a getter covering wine and vintage
 * identity, review, price, wishlist, cellar, label scan and upload status.
 */
package app.callbacks;

import android.net.Uri;

import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.othermodels.UploadStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;

import java.util.Currency;
import java.util.Date;

public interface WineListItem {

    Uri getImageUri();

    long getReviewId();

    String getWineName();

    String getVintageYear();

    String getWineryName();

    /**
     * Comment and like counts are boxed Integers and may be null, unlike the primitive cellar
     * count.
     */
    Integer getCommentsCount();

    Integer getLikesCount();

    boolean isFeatured();

    String getRegionName();

    String getCountryCode();

    boolean isWishListed();

    int getCellarCount();

    /**
     * The amount is a primitive double and cannot signal absence by null, unlike the boxed Float
     * from getVCPrice.
     */
    double getPriceAmount();

    Currency getCurrency();

    /**
     * Quantity is a primitive int, so implementers must return a number even when no price exists.
     */
    int getPriceBottleQuantity();

    Date getCreatedAt();

    MatchStatus getMatchStatus();

    UserVintage getUserVintage();

    /**
     * Median is a primitive float, whereas VintageRatingView.updateWishlist takes it as a boxed
     * Float.
     */
    float getMedianAmount();

    Float getVCPrice();

    Uri getUserImage();

    Date getReviewDate();

    String getPersonalNote();

    Date getWishlistedAt();

    String getPlaceName();

    String getPricePlaceName();

    String getReviewNote();

    float getReviewRating();

    float getStatisticsRatingsAverage();

    /**
     * Exposed alongside getReviewId, so an entry carries two separate long review identifiers.
     */
    long getLocalReviewId();

    Vintage getVintage();

    LabelScan getLabelScan();

    String getActionType();

    UploadStatus getUploadStatus();

    /**
     * A second Currency getter beside getCurrency; the contract itself does not relate their
     * values.
     */
    Currency getPriceCurrency();
}
