/*
 * View contract for vintage display: updating a rating, price or wishlist median with flags
 * controlling visibility, clearing ratings, or showing a whole UserVintage.
 */
package app.callbacks;

import com.soltator.databasemanager.vivinomodels.UserVintage;

public interface VintageRatingView {

	/**
	 * Rating is a boxed Float, so null is possible independently of displayRating.
	 */
	void updateRating(Float rating, boolean displayRating);

	void updatePrice(Float price, boolean showPrice, boolean notifyDatasetChanged);

	void clearRatings();

	void updateWishlist(Float median, boolean showMedian, boolean showName, boolean notifyDatasetChanged);

	void showUserVintage(UserVintage uv);
}
