/*
 * Creates a wine the user typed in on the server and links a locally stored user vintage to it.
 * onRun loads the user vintage, creates the light wine and then a vintage of it for the given
 * year. It then marks the label scan as matched to that vintage and moves the user vintage to it
 * on the server. Finally it reads the user vintage back and saves it locally, keeping its local
 * id, review and drinking window. If either create call fails, it throws before any local row is
 * touched.
 */
package app.jobs;

import retrofit2.Response;

import android.util.Log;

import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.jsonModels.LightVintage;
import com.soltator.jsonModels.LightWine;
import com.soltator.requestbodies.ChangeVintageUserVintageBody;
import com.soltator.requestbodies.CreateNewLightWineBody;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;

import soltator.database.DatabaseHelper;
import app.model2.LongKey;
import app.model2.ReviewIdHolder;
import app.feed.UserVintageUris;

import java.util.List;

public class LightWineCreateJob extends QueuedApiJob {

	public static final String TAG2 = LightWineCreateJob.class.getSimpleName();
	public final WineType wineType;
	public final String region;
	public final String country;
	public final List<Long> grapeIds;
	public final String name;
	public final String vintageYear;
	public final String producer;
	public final long vintageId;
	public String imageUrl;

	public LightWineCreateJob(long vintageId, String name, String vintageYear, String producer, WineType wineType, String region, List<Long> grapeIds, String country, String imageUrl) {
		super(LightWineCreateJob.class.getSimpleName(), 2);
		this.vintageId = vintageId;
		this.name = name;
		this.vintageYear = vintageYear;
		this.producer = producer;
		this.wineType = wineType;
		this.region = region;
		this.grapeIds = grapeIds;
		this.country = country;
		this.imageUrl = imageUrl;
	}

	@Override
	public void onRun() throws Throwable {

		// A null wine type is sent as UNKNOWN; the request body carries the type's number, not the
		// enum.
		WineType wineTypePersisted = wineType != null ? wineType : WineType.UNKNOWN;
		int persistedNumber = wineTypePersisted.number();

		// Get user vintage
		UserVintage userVintage = DatabaseHelper.getUserVintageDao2().load(vintageId);
		// If the user vintage was removed locally, there is nothing to attach, and the job ends
		// without calling the server.
		if (userVintage == null)
			return;

		// Create the light wine
		Response<LightWine> newWineResponse = getApi().createNewLightWine(new CreateNewLightWineBody(name, producer, region, imageUrl, country, persistedNumber, grapeIds)).execute();
		if (!newWineResponse.isSuccessful()) {
			Log.w(TAG2, "Unable to add a light wine - server problem!");
			throw new RuntimeException("Unable to add a light wine - server problem!");
		}
		long lightWineId = newWineResponse.body().id;

		// Then the vintage
		String workingYear = "".equals(vintageYear) ? "0" : vintageYear;
		Response<LightVintage> vintageResponse = getApi().createNewLightWineVintage(newWineResponse.body().id, workingYear).execute();
		if (!vintageResponse.isSuccessful()) {
			Log.w(TAG2, "Unable to add a light wine vintage - server problem!");
			throw new RuntimeException("Unable to add a light wine vintage - server problem!");
		}
		long lightVintageId = vintageResponse.body().id;

		// Attach the light wine to the UserVintage
		LabelScan labelScan = userVintage.getLabelScan();
		// Scans are optional; when one exists it is pointed at the new vintage and saved locally
		// before the server move.
		if (labelScan != null) {
			labelScan.setMatch_status(MatchStatus.Matched);
			labelScan.setVintage_id(vintageResponse.body().id);
			labelScan.update();
		}

		// The result of this call is not inspected; the read that follows picks up whatever
		// vintage the server now holds.
		getApi().changeVintageUserVintage(userVintage.getId(), new ChangeVintageUserVintageBody(vintageResponse.body().id)).execute();

		Response<UserVintageBackend> userVintageBackend = getApi().getUserVintage(userVintage.getId()).execute();
		if (userVintageBackend.isSuccessful()) {
			// The server copy has no local id, so it takes the loaded vintage's local id before
			// saveDefault stores it. The local review id is copied only when the server has no
			// review id.
			userVintageBackend.body().setLocal_id(userVintage.getLocal_id());
			UserVintageUris.saveDefault(userVintageBackend.body());
			if (userVintageBackend.body().getReview_id() == null && userVintage.getLocal_review() != null) {
				userVintageBackend.body().setReview_id(userVintage.getLocal_review().getLocal_id());
			}
			userVintageBackend.body().setDrinkingWindow(userVintage.getDrinkingWindow());
			userVintageBackend.body().update();

			// Reloads the entity from the database so the events below see the saved state.
			userVintage.refresh();
			// Listeners get the new server vintage id and the local id of the updated user
			// vintage.
			postEvent(new LongKey(vintageResponse.body().id));
			postEvent(new ReviewIdHolder(userVintage.getLocal_id()));
		}
	}
}
