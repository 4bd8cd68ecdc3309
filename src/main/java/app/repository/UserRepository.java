/*
 * Static helpers that read and write the signed-in user's data, with the current user looked up by
 * the id CoreApplication reports. loadUserFromPreferences rebuilds that user from
 * SharedPreferences and writes it back. saveUserBackend merges a server response into the stored
 * user, its images, relationship, last activity and statistics inside one transaction, then
 * reloads the user and posts CurrentUserUpdatedEvent when the id is the current user's.
 * UserLiveData runs that save on a background executor and posts the result.
 */
package app.repository;

import android.content.SharedPreferences;
import android.net.Uri;

import androidx.lifecycle.MutableLiveData;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.Address;
import com.soltator.databasemanager.othermodels.UserRanking;
import com.soltator.databasemanager.othermodels.UserVisibility;
import com.soltator.databasemanager.vivinomodels.LastActivity;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.UserStatistics;
import com.soltator.databasemanager.vivinomodels.WineImage;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.restmanager.vivinomodels.UserStatisticsBackend;
import com.soltator.restmanager.vivinomodels.WineImageBackend;

import app.model2.CurrentUserUpdatedEvent;

import concurrent.AppExecutors;

import org.greenrobot.eventbus.EventBus;

import soltator.database.DatabaseHelper;

public class UserRepository {

	/**
	 * Fetch user data from database using the current logged in user id.
	 * @return User
	 */
	public static User getCurrentUser() {
		return DatabaseHelper.getUserDao2().load(CoreApplication.getUserId());
	}

	/**
	 * Get ZIP code of the current user, if the user's country matches the country in preferences.
	 * @return the ZIP code, or null.
	 */
	public static String getCurrentUserZip() {
		User user = getCurrentUser();
		Address address;
		String zipCode = null;

		if (user != null && (address = user.getAddress()) != null) {
			// The zip is returned only when the address country equals the stored country
			// preference exactly and case-sensitively: an address of "us" with a preference of
			// "us" gives the zip, while a preference of "ca" or no preference at all gives null.
			if (address.country != null && address.country.equals(CoreApplication.instance.getPreferences().getString("pref_key_country", ""))) {
				zipCode = address.zip;
			}
		}

		return zipCode;
	}

	/**
	 * Builds the user object from preferences and stores it in the database
	 *
	 * @return user object
	 */
	public static User loadUserFromPreferences() {

		SharedPreferences mPreferences = CoreApplication.instance.getPreferences();

		User user = new User();
		user.setId(CoreApplication.getUserId());
		user.setIs_featured(mPreferences.getBoolean("pref_key_featured", false));
		user.setAlias(mPreferences.getString("pref_key_alias", null));

		String logo = mPreferences.getString("pref_key_logo", null);

		// The previous row supplies the existing image and statistics; when there is no previous
		// row, the logo is skipped and the statistics start empty.
		User oldUser = getCurrentUser();
		if (logo != null && oldUser != null) {
			WineImage wineImage = oldUser.getWineImage();

			if (wineImage == null) {
				wineImage = new WineImage();
			}

			wineImage.setLocation(logo);
			wineImage.setVariation_large(Uri.parse(logo));

			DatabaseHelper.getWineImageDao2().insertOrReplace(wineImage);

			user.setWineImage(wineImage);
		}

		Address mAddress = new Address();
		// A missing country preference becomes "us" here, unlike getCurrentUserZip, which reads
		// the same key with an empty default.
		mAddress.country = mPreferences.getString("pref_key_country", "us");
		mAddress.state = mPreferences.getString("pref_key_state", null);

		user.setAddress(mAddress);

		UserStatistics stat;

		// Reusing the old statistics keeps the fields that preferences don't hold, and only the
		// three counts below are overwritten. A new record takes the current user's id in either
		// case.
		if (oldUser != null) {

			if (oldUser.getUserStatistics() != null) {
				stat = oldUser.getUserStatistics();
			} else {
				stat = new UserStatistics();
				stat.setId(user.getId());
			}

		} else {
			stat = new UserStatistics();
			stat.setId(CoreApplication.getUserId());
		}

		stat.setRatings_count(mPreferences.getInt("pref_key_ratings_count", 0));
		stat.setFollowers_count(mPreferences.getInt("pref_key_followers_count", 0));
		stat.setFollowings_count(mPreferences.getInt("pref_key_following_count", 0));
		DatabaseHelper.getUserStatisticsDao2().insertOrReplace(stat);
		DatabaseHelper.getUserStatisticsDao2().detach(stat);

		user.setBio(mPreferences.getString("pref_key_bio", ""));
		user.setWebsite(mPreferences.getString("pref_key_website", ""));

		UserRanking ranking = new UserRanking();
		ranking.rank = mPreferences.getInt("pref_key_badges_rank", 0);
		ranking.previous_rank = mPreferences.getInt("pref_key_badges_previous_rank", 0);

		user.setRanking(ranking);

		// Visibility is stored as the enum ordinal. With nothing saved it falls back to none, and
		// a stored value past the last constant throws ArrayIndexOutOfBoundsException.
		user.setVisibility(UserVisibility.values()[mPreferences.getInt("pref_key_activity_visibility", UserVisibility.none.ordinal())]);
		DatabaseHelper.getUserDao2().detach(user);
		DatabaseHelper.getUserDao2().insertOrReplace(user);

		return user;
	}

	public static boolean isCurrentUserId(long userId) {
		return (CoreApplication.getUserId() == userId);
	}

	public static boolean isCurrentUser(User user) {
		// getId is checked for null before the unboxing in isCurrentUserId, which would otherwise
		// throw NullPointerException.
		return user != null && user.getId() != null && isCurrentUserId(user.getId());
	}

	/**
	 * Method for checking if authenticated user has an email address declared
	 * that is not an anonymous placeholder address
	 *
	 * @return true if a non-placeholder email is stored
	 */
	public static boolean hasExternalEmail() {
		String email = CoreApplication.instance.getPreferences().getString("prefs_email", null);

		// A missing email, or one at the placeholder domain, counts as no external email.
		return email != null && !email.contains("@demoapp.example");
	}

	public static User saveUserBackend(UserBackend userBackend) {
		// Nested calls join the caller's transaction: only when none is open does this method
		// begin, mark successful and end its own. An exception therefore skips
		// setTransactionSuccessful, and the work is never marked successful.
		boolean callerInTransaction = DatabaseHelper.isInTransaction();
		// Loaded before any write; null here means there is no stored row, which later chooses
		// insert over update.
		User user = DatabaseHelper.getUserDao2().load(userBackend.getId());
		if (!callerInTransaction) {
			DatabaseHelper.beginTransaction();
		}

		try {
			WineImageBackend back;
			// The nested variation URLs are copied onto flat fields before the image is stored,
			// and the image's location becomes the id that links it to the user.
			if ((back = userBackend.image) != null && back.variations != null) {
				userBackend.image.setVariation_small(userBackend.image.variations.small);
				userBackend.image.setVariation_large(userBackend.image.variations.large);
				userBackend.image.setVariation_medium(userBackend.image.variations.medium);
				userBackend.image.setVariation_medium_square(userBackend.image.variations.medium_square);
				userBackend.image.setVariation_small_square(userBackend.image.variations.small_square);

				DatabaseHelper.getWineImageDao2().insertOrReplace(userBackend.image);
				DatabaseHelper.getWineImageDao2().detach(userBackend.image);
				userBackend.setImage_id(userBackend.image.getLocation());

				if (user != null) {
					user.setImage_id(userBackend.image.getLocation());
					user.update();
				}
			}

			if ((back = userBackend.background_image) != null && back.variations != null) {
				userBackend.background_image.setVariation_small(userBackend.background_image.variations.small);
				userBackend.background_image.setVariation_large(userBackend.background_image.variations.large);
				userBackend.background_image.setVariation_medium(userBackend.background_image.variations.medium);
				userBackend.background_image.setVariation_medium_square(userBackend.background_image.variations.medium_square);
				userBackend.background_image.setVariation_small_square(userBackend.background_image.variations.small_square);

				DatabaseHelper.getWineImageDao2().insertOrReplace(userBackend.background_image);
				DatabaseHelper.getWineImageDao2().detach(userBackend.background_image);
				userBackend.setBackground_image_id(userBackend.background_image.getLocation());

				if (user != null) {
					user.setBackground_image_id(userBackend.background_image.getLocation());
					user.update();
				}
			}

			if (userBackend.relationship != null) {
				// The relationship row takes the user's id, so a new response replaces the earlier
				// row for the same user.
				userBackend.relationship.setId(userBackend.getId());
				DatabaseHelper.getUserRelationshipDao2().insertOrReplace(userBackend.relationship);
				userBackend.setUserRelationship(userBackend.relationship);

				if (user != null) {
					user.setUserRelationship(userBackend.relationship);
					user.update();
				}
			}

			if (userBackend.last_activity != null) {
				LastActivity lastActivity = new LastActivity();
				lastActivity.setVerb(userBackend.last_activity.verb);
				lastActivity.setOccurredAt(userBackend.last_activity.occurred_at);
				DatabaseHelper.getDaoSession().getLastActivityDao().insertOrReplaceInTx(lastActivity);
				userBackend.setLastActivity(lastActivity);

				if (user != null) {
					user.setLastActivity(lastActivity);
					user.update();
				}
			}

			UserStatisticsBackend statisticsBackend;
			if ((statisticsBackend = userBackend.statistics) != null) {
				statisticsBackend.setId(userBackend.getId());

				if (statisticsBackend.price_range != null) {
					DatabaseHelper.getDaoSession().getUserPriceRangeDao().insertOrReplace(statisticsBackend.price_range);
					DatabaseHelper.getDaoSession().getUserPriceRangeDao().detach(statisticsBackend.price_range);
					statisticsBackend.setUser_price_range_id(statisticsBackend.price_range.getId());
				} else if (user != null) {
					UserStatistics statistics = user.getUserStatistics();
					if (statistics != null) {
						statisticsBackend.setUser_price_range_id(statistics.getUser_price_range_id());
					}
				}

				DatabaseHelper.getUserStatisticsDao2().insertOrReplace(statisticsBackend);
				DatabaseHelper.getUserStatisticsDao2().detach(statisticsBackend);
			}

			if (user != null) {

				// Only fields the response actually carries overwrite the stored user, so a
				// partial response leaves the rest untouched.
				if (userBackend.getAlias() != null) {
					user.setAlias(userBackend.getAlias());
				}

				if (userBackend.getBio() != null) {
					user.setBio(userBackend.getBio());
				}

				if (userBackend.getWebsite() != null) {
					user.setWebsite(userBackend.getWebsite());
				}

				if (userBackend.getVisibility() != null) {
					user.setVisibility(userBackend.getVisibility());
				}

				if (userBackend.getAddress() != null) {
					user.setAddress(userBackend.getAddress());
				}

				if (userBackend.getRanking() != null) {
					user.setRanking(userBackend.getRanking());
				}

				if (userBackend.getPurchase_order_count() != null) {
					user.setPurchase_order_count(userBackend.getPurchase_order_count());
				}

				user.update();
			}

			//If not exists create new
			if (user == null) {
				// With no stored row, the backend object itself is inserted as the user.
				DatabaseHelper.getUserDao2().insertOrReplace(userBackend);
			}

			if (!callerInTransaction) {
				DatabaseHelper.setTransactionSuccessful();
			}
		} finally {
			if (!callerInTransaction) {
				DatabaseHelper.endTransaction();
			}
		}

		// The backend object is detached after the transaction and the stored user is loaded
		// again, so callers get the row as saved rather than the backend object.
		DatabaseHelper.getUserDao2().detach(userBackend);

		// Only an update of the signed-in user is announced on the EventBus.
		if (CoreApplication.getUserId() == userBackend.getId()) {
			EventBus.getDefault().post(new CurrentUserUpdatedEvent());
		}
		return DatabaseHelper.getUserDao2().load(userBackend.getId());
	}

	public static class UserLiveData extends MutableLiveData<User> {

		public UserLiveData(UserBackend userBackend) {
			// Saving starts as soon as the object is built; postValue hands the stored user to
			// observers on the main thread.
			AppExecutors.background.execute(() -> postValue(saveUserBackend(userBackend)));
		}
	}
}
