/*
 * Keeps the local wine style catalogue and the user's per-style figures in step with the server.
 * onRun first posts the stored styles. Once the "userstyles_next_update" time has passed, it
 * replaces every wine style in one transaction, with its grape, fact, related-style, food, region
 * and image data, and also refreshes experience levels. It then replaces the user's style rows
 * with the server's, adds blank rows for the signed-in user's missing styles, and posts the styles
 * again. sendStylesToListener is the read both posts share.
 */
package app.jobs;

import org.greenrobot.greendao.query.WhereCondition;

import org.greenrobot.greendao.query.QueryBuilder;

import retrofit2.Response;

import org.greenrobot.greendao.AbstractDao;

import org.greenrobot.eventbus.EventBus;

import android.util.Log;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Food;
import com.soltator.databasemanager.vivinomodels.FoodToWineStyle;
import com.soltator.databasemanager.vivinomodels.FoodToWineStyleDao;
import com.soltator.databasemanager.vivinomodels.GrapeToRegion;
import com.soltator.databasemanager.vivinomodels.GrapeToRegionDao;
import com.soltator.databasemanager.vivinomodels.GrapeToWineStyle;
import com.soltator.databasemanager.vivinomodels.GrapeToWineStyleDao;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.soltator.databasemanager.vivinomodels.UserWineStyleDao;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.databasemanager.vivinomodels.WineStyleFacts;
import com.soltator.databasemanager.vivinomodels.WineStyleFactsDao;
import com.soltator.databasemanager.vivinomodels.WineStyleRelated;
import com.soltator.restmanager.vivinomodels.UserWineStyleBackend;
import com.soltator.restmanager.vivinomodels.WineImageBackend;
import com.soltator.restmanager.vivinomodels.WineStyleBackend;
import com.soltator.restmanager.vivinomodels.WineStyleLevelBackend;

import soltator.database.DatabaseHelper;
import app.model2.WineStyleList;
import app.feed.RegionSaver;
import images.ImageCache;
import app.network2.SessionManager;

import java.util.HashMap;
import java.util.List;

public class WineStyleSyncJob extends BaseApiJob {

	public static final String TAG3 = WineStyleSyncJob.class.getSimpleName();
	/**
	 * The no-argument constructor takes the signed-in user's id when the job is built, not when it
	 * runs.
	 */
	public final long userId;

	public WineStyleSyncJob(long userId) {
		super(10, "queue2");
		this.userId = userId;
	}
	public WineStyleSyncJob() {
		super(10, "queue2");
		this.userId = SessionManager.getInstance().getUserId();
	}

	@Override
	public void onRun() throws Throwable {
		long now = System.currentTimeMillis();
		// Posting stored data first lets listeners show styles before any network work.
		sendStylesToListener();
		// With the default of 0, the first run on a device always fetches the catalogue.
		if (CoreApplication.instance.getPreferences().getLong("userstyles_next_update", 0) <= now) {
			Response<List<WineStyleBackend>> response = SessionManager.getInstance().getApi().getWineStylesNoStream().execute();
			if (response.isSuccessful()) {

				List<WineStyleBackend> wineStyleBackends = response.body();
				// All catalogue writes commit together or not at all, including the deleteAll
				// below.
				DatabaseHelper.beginNonExclusiveTransaction();
				try {
					// Only the style table is cleared; grape and food links survive and are
					// checked for duplicates, facts are replaced per style, and related-style
					// inserts ignore failures.
					DatabaseHelper.getWineStyleDao2().deleteAll();
					for (WineStyleBackend wineStyle : wineStyleBackends) {

						// Link each grape to the wine style unless the link is already stored.
						if (wineStyle.grapes != null) {
							for (WineStyleBackend.MyGrape grape : wineStyle.grapes) {
								QueryBuilder<GrapeToWineStyle> qb = DatabaseHelper.getGrapeToWineStyleDao2().queryBuilder();
								qb.where(GrapeToWineStyleDao.Properties.GrapeId.eq(grape.getId()), new WhereCondition[]{GrapeToWineStyleDao.Properties.WineStyleId.eq(wineStyle.getId())});
								// Counts rows matching both the grape and the style; a link is
								// inserted only when that count is zero, so repeated syncs add no
								// duplicates.
								long rows = qb.count();
								if (rows == 0) {
									GrapeToWineStyle grapeToWineStyle = new GrapeToWineStyle(null, grape.typically, grape.getId(), wineStyle.getId());
									DatabaseHelper.getGrapeToWineStyleDao2().insert(grapeToWineStyle);
								}
							}
						}

						// wine_style_facts are just a string list, so we'll just clean them all, then add them.
						if (wineStyle.interesting_facts != null) {
							QueryBuilder<WineStyleFacts> qb = DatabaseHelper.getWineStyleFactsDao2().queryBuilder();
							qb.where(WineStyleFactsDao.Properties.Style_id.eq(wineStyle.getId()), new WhereCondition[0]);
							// The old facts are removed first so a fact dropped on the server does
							// not linger.
							qb.buildDelete().executeDeleteWithoutDetachingEntities();
							for (String fact : wineStyle.interesting_facts) {
								WineStyleFacts winestyleFact = new WineStyleFacts(null, wineStyle.getId(), fact);
								DatabaseHelper.getWineStyleFactsDao2().insert(winestyleFact);
							}
						}

						// Related wine_styles are just a long list; failed inserts are ignored.
						if (wineStyle.related_wine_styles != null) {
							for (Long relatedWinestyleId : wineStyle.related_wine_styles) {
								try {
									WineStyleRelated relatedWineStyle = new WineStyleRelated(null, wineStyle.getId(), relatedWinestyleId);
									DatabaseHelper.getWineStyleRelatedDao2().insert(relatedWineStyle);
								} catch (Exception localException) {
								}
							}
						}

						// Food;
						if (wineStyle.food != null) {
							for (Food food : wineStyle.food) {
								QueryBuilder<FoodToWineStyle> qb = DatabaseHelper.getFoodToWineStyleDao2().queryBuilder();
								qb.where(FoodToWineStyleDao.Properties.FoodId.eq(food.getId()), new WhereCondition[]{FoodToWineStyleDao.Properties.WineStyleId.eq(wineStyle.getId())});
								long rows = qb.count();
								if (rows == 0) {
									FoodToWineStyle foodToWinestyle = new FoodToWineStyle(null, food.getId(), wineStyle.getId());
									DatabaseHelper.getFoodToWineStyleDao2().insert(foodToWinestyle);
								}
							}
						}

						Region dbRegion;
						if (wineStyle.region != null) {
							// The region is saved first so its local id can be stored on the
							// style; a null result leaves the style's region id unchanged.
							dbRegion = RegionSaver.saveRegion(wineStyle.region);
							if (dbRegion != null) {
								wineStyle.setRegion_id(dbRegion.getId());
							}

							if (wineStyle.region.grapes != null) {
								// Save grape IDs
								QueryBuilder<GrapeToRegion> qb = DatabaseHelper.getGrapeToRegionDao2().queryBuilder();
								// Grape links are replaced per region, keyed by the id of the
								// region in the response, not the saved one.
								qb.where(GrapeToRegionDao.Properties.RegionId.eq(wineStyle.region.getId()), new WhereCondition[0]);
								qb.buildDelete().executeDeleteWithoutDetachingEntities();
								for (Long grapeId : wineStyle.region.grapes) {
									GrapeToRegion grapeToRegion = new GrapeToRegion(null, grapeId, wineStyle.region.getId());
									DatabaseHelper.getGrapeToRegionDao2().insert(grapeToRegion);
								}
							}

						}

						WineImageBackend image;
						// An image is cached only when it has variations; the style then refers to
						// it by its location.
						if ((image = wineStyle.background_image) != null && image.variations != null) {
							ImageCache.saveImage(wineStyle.background_image);
							wineStyle.setBackground_image_id(wineStyle.background_image.getLocation());
						}

						DatabaseHelper.getWineStyleDao2().insertOrReplace(wineStyle);
						// Detaching drops the entity from the DAO's identity cache after it is
						// written.
						DatabaseHelper.getWineStyleDao2().detach(wineStyle);
					}
					DatabaseHelper.setTransactionSuccessful();
					// 432000000 ms is five days (432000000 / 86400000 = 5). This is written only
					// after every style saved without an exception.
					CoreApplication.instance.getPreferences().edit().putLong("userstyles_next_update", System.currentTimeMillis() + 432000000).apply();
				} catch (Exception e) {
					// After an exception, endTransaction runs without setTransactionSuccessful, so
					// every write, including deleteAll, is rolled back. The next-update time is
					// also unchanged, so the next run tries again.
					Log.e(TAG3, "Exception: " + e);
				} finally {
					DatabaseHelper.endTransaction();
				}
			}

			try {
				// Levels are fetched whenever the catalogue window is open, even when the
				// catalogue request failed.
				Response<List<WineStyleLevelBackend>> levelResponse = SessionManager.getInstance().getApi().getWineExperienceLevels().execute();
				if (levelResponse.isSuccessful()) {
					for (WineStyleLevelBackend obj : levelResponse.body()) {
						// Copies the nested thresholds count into a flat field before the level is
						// stored.
						obj.setThresholds_ratings_count(obj.thresholds.ratings_count);
						DatabaseHelper.getWineStyleLevelDao2().insertOrReplace(obj);
					}
					CoreApplication.instance.getPreferences().edit().putLong("wineexperience_next_update", System.currentTimeMillis() + 432000000).apply();
				}
			} catch (Exception e) {
				Log.e(TAG3, "Exception: ", e);
			}
		}


		// A user id of 0 resolves to the signed-in user for the review count and the styles
		// request.
		long myUserId = userId;
		if (userId == 0) {
			myUserId = SessionManager.getInstance().getUserId();
		}

		QueryBuilder reviewQuery = DatabaseHelper.getReviewDao2().queryBuilder();
		reviewQuery.where(ReviewDao.Properties.UserId.eq(myUserId), new WhereCondition[0]);
		// The number of reviews stored locally for that user is sent with the styles request.
		long totalReviewCount = reviewQuery.count();
		Response<List<UserWineStyleBackend>> response = SessionManager.getInstance().getApi().getUserStyles(myUserId, totalReviewCount).execute();
		if (response.isSuccessful()) {
			List<UserWineStyleBackend> userWineStyles = response.body();
			AbstractDao db = DatabaseHelper.getUserWineStyleDao2();
			if (userWineStyles != null) {
				// The delete happens inside the transaction, so an exception while inserting the
				// replacements rolls it back too.
				DatabaseHelper.beginNonExclusiveTransaction();
				QueryBuilder<UserWineStyle> queryBuilder = DatabaseHelper.getUserWineStyleDao2().queryBuilder();
				queryBuilder.where(UserWineStyleDao.Properties.User_id.eq(userId), new WhereCondition[0]);
				queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
				try {
					for (UserWineStyleBackend userWineStyle : userWineStyles) {
						if (userWineStyle.rankings != null) {
							if (userWineStyle.rankings.country != null) {
								// insert returns the new ranking's row id, which the user style
								// keeps as its reference.
								userWineStyle.setRanking_country_id(DatabaseHelper.getRankingDao2().insert(userWineStyle.rankings.country));
							}
							if (userWineStyle.rankings.friends != null) {
								userWineStyle.setRanking_friends_id(DatabaseHelper.getRankingDao2().insert(userWineStyle.rankings.friends));
							}
						}
						userWineStyle.setUser_id(userId);
						db.insertOrReplace(userWineStyle);
					}
					DatabaseHelper.setTransactionSuccessful();
				} finally {
					DatabaseHelper.endTransaction();
				}
			}
		}

		// For the signed-in user, add a user style for every wine style that has none yet.
		if (userId == SessionManager.getInstance().getUserId()) {
			QueryBuilder<UserWineStyle> checkers = DatabaseHelper.getUserWineStyleDao2().queryBuilder();

			checkers.where(UserWineStyleDao.Properties.User_id.eq(userId), new WhereCondition[0]);
			List<UserWineStyle> userWineStyleArr = checkers.list();
			int numUws = userWineStyleArr.size();

			List<WineStyle> wineStyles = DatabaseHelper.getWineStyleDao2().loadAll();
			int numWss = wineStyles.size();

			// If every style already has a row, the counts match and the fill-in is skipped.
			if (numWss != numUws) {

				HashMap<Long, WineStyle> downloadedWineStyles = new HashMap<>();
				for (UserWineStyle userWineStyle : userWineStyleArr) {
					// Only whether a style id has an entry matters below; the stored value is
					// checked only for null.
					downloadedWineStyles.put(userWineStyle.getStyle_id(), userWineStyle.getWineStyle());
				}

				for (WineStyle wineStyle : wineStyles) {
					WineStyle downloadedStyle = downloadedWineStyles.get(wineStyle.getId());
					if (downloadedStyle == null) {
						// Blank user styles give every known style a row for this user, with no
						// ratings yet (the count and average its readers add to).
						UserWineStyle userWinestyle = new UserWineStyle();
						userWinestyle.setUser_id(userId);
						userWinestyle.setRatings_count(0);
						userWinestyle.setRatings_average(0f);
						userWinestyle.setWineStyle(wineStyle);
						DatabaseHelper.getUserWineStyleDao2().insert(userWinestyle);
					}
				}
			}
		}
		// Posts again so listeners get the freshly synced figures.
		sendStylesToListener();
	}

	/**
	 * Posts this user's styles that have a non-zero, non-null style id and at least one rating,
	 * most ratings first. Blank rows added with a zero count therefore never appear.
	 */
	public final void sendStylesToListener() {
		QueryBuilder<UserWineStyle> wineStyleQueryBuilder = DatabaseHelper.getUserWineStyleDao2().queryBuilder();
		wineStyleQueryBuilder.where(UserWineStyleDao.Properties.User_id.eq(userId), new WhereCondition[]{
				UserWineStyleDao.Properties.Style_id.notEq(0), UserWineStyleDao.Properties.Style_id.isNotNull(),
				UserWineStyleDao.Properties.Ratings_count.gt(0)});

		wineStyleQueryBuilder.orderDesc(UserWineStyleDao.Properties.Ratings_count);

		List<UserWineStyle> list = wineStyleQueryBuilder.list();
		EventBus.getDefault().post(new WineStyleList(list, userId));
	}
}
