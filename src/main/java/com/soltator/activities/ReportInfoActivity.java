/*
 * Screen for reporting corrected details of one wine vintage: name, winery, type, vintage year,
 * grapes, country, region and a free-text comment. onCreate fills the fields first from any saved
 * Corrections row of the user vintage passed in, then fills the gaps from the stored Vintage and
 * its Wine, and shows them. Each row opens a picker or note screen. Its result comes back through
 * onActivityResult or onCountrySelected and overwrites the matching field; wine type and vintage
 * year come back through shared preferences. The send action creates a user vintage if none was
 * passed in, writes the fields into the Corrections rows of the current user's user vintages of
 * this vintage, posts bus events and hands off to a delayed runnable.
 */
package com.soltator.activities;

import androidx.fragment.app.FragmentTransaction;
import org.greenrobot.eventbus.EventBus;
import androidx.core.content.ContextCompat;
import org.greenrobot.greendao.query.WhereCondition;
import org.greenrobot.greendao.query.QueryBuilder;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.callbacks.CountryPickerListener;
import events.BusEvent;
import app.listeners2.ReportResultRunnable;
import app.ui.wine.WineTypeUtils;

import app.feed.LabelScanHelper;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.CorrectionComment;
import com.soltator.databasemanager.vivinomodels.Corrections;
import com.soltator.databasemanager.vivinomodels.Country;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.GrapeDao;
import com.soltator.databasemanager.vivinomodels.GrapeToCorrections;
import com.soltator.databasemanager.vivinomodels.GrapeToCorrectionsDao;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.dialogfragments.SelectCountryDialogFragment;
import com.soltator.views.ViewUtils;
import com.soltator.workers.AddWineWorker;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import soltator.database.DatabaseHelper;
import soltator.web.app.R;

/**
 * Acts as click listener for every editable row and as CountryPickerListener for the country
 * dialog. updateSendButton enables the send item when both name and winery are non-empty and
 * disables it otherwise.
 */
public class ReportInfoActivity extends BaseFragmentActivity
		implements View.OnClickListener, CountryPickerListener {

	/**
	 * Working values of the correction. A null value means nothing is known yet, and onCreate
	 * fills each one from Corrections first, then from the stored wine.
	 */
	public WineType wineType;
	public String vintageYear;
	public String countryCode;
	public String wineName;
	public String wineryName;
	public String regionName;
	public String comment;
	/**
	 * Set only by a successful grape pick (request 4). While it is null, saveCorrections leaves
	 * the existing grape links as they are.
	 */
	public long[] selectedGrapeIds;
	public Corrections corrections;
	public CorrectionComment correctionComment;
	public List<Grape> grapes;
	/**
	 * Grape names joined by ", " with the trailing separator cut off, as shown in grapesView.
	 */
	public String grapeNames;
	/**
	 * Comma-joined grape ids; for example, ids 3 and 7 give "3,7". saveCorrections turns a null,
	 * empty or "null" value into empty.
	 */
	public String grapeIds;
	/**
	 * Loaded from LOCAL_USER_VINTAGE_ID, or created on send when absent. Its local id keys the
	 * Corrections and CorrectionComment rows.
	 */
	public UserVintage userVintage;
	public long vintageId;

	/**
	 * Switched to child 1 when sending starts and to child 2 once the corrections are saved.
	 */
	public ViewFlipper viewFlipper;
	public TextView nameView;
	public TextView wineryView;
	public TextView wineTypeView;
	public TextView vintageView;
	public TextView grapesView;
	public TextView countryView;
	public TextView regionView;
	public TextView commentView;

	public Button retryButton;

	@Override
	public void onSearch(String search) {

	}

	/**
	 * vintageYear starts as "" rather than null. When no Corrections row exists, onCreate's null
	 * check keeps it empty and does not copy in the vintage's own year. grapes starts empty so the
	 * isEmpty check in onCreate can fill it.
	 */
	public ReportInfoActivity() {
		wineType = null;
		vintageYear = "";
		grapes = new ArrayList<>();
		countryCode = null;

		wineName = null;
		wineryName = null;
		regionName = null;
		comment = null;
		corrections = null;
		correctionComment = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		analytics.trackScreen("Android - Wine Page - Report");

		setContentView(R.layout.incorrect_info);

		// Without extras the screen closes at once. Without VINTAGE_ID it also closes, because
		// every later lookup and the send step are keyed by that id.
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			supportFinishAfterTransition();
			return;
		}

		if (bundle.containsKey("VINTAGE_ID")) {
			vintageId = bundle.getLong("VINTAGE_ID");
		} else {
			finish();
			return;
		}

		// An existing user vintage brings its saved Corrections and CorrectionComment, both loaded
		// by the user vintage's local id, so earlier edits appear again.
		if (bundle.containsKey("LOCAL_USER_VINTAGE_ID")) {
			userVintage = DatabaseHelper.getUserVintageDao2().load(
					bundle.getLong("LOCAL_USER_VINTAGE_ID"));
			corrections = DatabaseHelper.getCorrectionsDao2().load(userVintage.getLocal_id());
			correctionComment = DatabaseHelper.getDaoSession().getCorrectionCommentDao().load(userVintage.getLocal_id());
		}

		viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
		nameView = (TextView) findViewById(R.id.txtNameValue);
		wineryView = (TextView) findViewById(R.id.txtWineryValue);
		wineTypeView = (TextView) findViewById(R.id.txtWineTypeValue);
		vintageView = (TextView) findViewById(R.id.txtVintageValue);
		grapesView = (TextView) findViewById(R.id.txtGrapesValue);
		countryView = (TextView) findViewById(R.id.txtCountryValue);
		regionView = (TextView) findViewById(R.id.txtRegionValue);
		commentView = (TextView) findViewById(R.id.txtCommentValue);


		retryButton = (Button) findViewById(R.id.btnRetry);
		// The vintage row and its divider are hidden, though the row still gets a click listener
		// below.
		findViewById(R.id.rlForVintage).setVisibility(View.GONE);
		findViewById(R.id.divider5).setVisibility(View.GONE);

		findViewById(R.id.rlForName).setOnClickListener(this);
		findViewById(R.id.rlForWinery).setOnClickListener(this);
		findViewById(R.id.rlForWineType).setOnClickListener(this);
		findViewById(R.id.rlForVintage).setOnClickListener(this);
		findViewById(R.id.rlForGrapes).setOnClickListener(this);
		findViewById(R.id.rlForCountry).setOnClickListener(this);
		findViewById(R.id.rlForRegion).setOnClickListener(this);
		findViewById(R.id.rlForComment).setOnClickListener(this);

		retryButton.setOnClickListener(this);


		// Saved corrections take priority: any field they set here is skipped by the null checks
		// against the stored wine below.
		if(corrections != null)
		{
			grapes = corrections.getGrapeList();
			vintageYear = corrections.getVintage_year();
			countryCode = corrections.getCountry();
			regionName = corrections.getRegion_name();
			wineName = corrections.getWine_name();
			wineType = corrections.getWine_type_id();
			wineryName = corrections.getWinery_name();
		}


		// Falls back to the catalogue Vintage and its Wine only for fields that are still null
		// (for grapes, still empty). Region and country come from the wine's region, and the
		// winery comes from the full winery or else the light winery.
		Vintage vintage = DatabaseHelper.getVintageDao2().load(vintageId);
		if(vintage != null)
		{

			if(vintageYear == null)
			{
				vintageYear = vintage.getYear();
			}

			Wine wine = vintage.getLocal_wine();
			if(wine != null) {
				if (wineName == null) {
					wineName = wine.getName();
				}

				if (grapes.isEmpty()) {
					grapes = wine.getGrapeList();
				}

				if (wine.getLocal_region() != null) {
					if (regionName == null) {
						regionName = wine.getLocal_region().getName();
					}
					if (countryCode == null) {
						countryCode = wine.getLocal_region().getCountry();
					}
				}

				if (wineType == null) {
					wineType = wine.getType_id();
				}

				if (wine.getLocal_winery() != null) {
					if (wineryName == null) {
						wineryName = wine.getLocal_winery().getName();
					}
				}
				else if(wine.getLightWinery() != null) {
					if (wineryName == null) {
						wineryName = wine.getLightWinery().getName();
					}
				}
			}
		}

		// Only non-empty values are shown; otherwise the layout's own text stays.
		if(!TextUtils.isEmpty(wineName))
			nameView.setText(wineName);
		if(!TextUtils.isEmpty(wineryName))
			wineryView.setText(wineryName);
		if(wineType != null) {
			wineTypeView.setText(WineTypeUtils.getWineTypeName(wineType, this));
			// Wine type and vintage year are written to shared preferences because cases 2 and 3
			// of onActivityResult read the pickers' choices back from these keys.
			preferences.edit().putString("wine_type", wineType.name()).apply();
		}
		if(!TextUtils.isEmpty(vintageYear))
		{
			preferences.edit().putString("vintage_year", vintageYear).apply();
			// A year equal to the R.string.uv text is replaced by the unknown-vintage label. The
			// literal "null" is still stored in preferences but not displayed.
			if(getString(R.string.uv).equalsIgnoreCase(vintageYear))
				vintageYear = getString(R.string.u_v_unknown_vintage);
			if(!"null".equalsIgnoreCase(vintageYear))
				vintageView.setText(vintageYear);
		}
		if(!TextUtils.isEmpty(countryCode))
		{
			// The code becomes a country name in the app's locale through a Locale with no
			// language; for example, "fr" is shown as the localized name of France.
			countryView.setText(new Locale("", countryCode).getDisplayCountry(CoreApplication.locale));

			if (TextUtils.isEmpty(countryCode)) {
				countryCode = "us";
			}
		}
		if(!TextUtils.isEmpty(regionName))
			regionView.setText(regionName);
		if(correctionComment != null)
		{
			comment = correctionComment.getComment();
			commentView.setText(comment);
		}

		// Null entries are skipped. Each name gets ", " and each id "," appended, and the trailing
		// separator is cut later; for example, grapes A(3) and B(7) give "A, B" and "3,7".
		if(!grapes.isEmpty())
		{
			Grape grape;
			StringBuilder stringBuilderForName = new StringBuilder();
			StringBuilder stringBuilderForId = new StringBuilder();
			for(int i = 0 ; i < grapes.size() ; i++)
			{
				grape = grapes.get(i);
				if(grape != null) {
					stringBuilderForName.append(grape.getName()).append(", ");
					stringBuilderForId.append(grape.getId()).append(",");
				}
			}

			grapeNames = stringBuilderForName.toString();
			grapeIds = stringBuilderForId.toString();

			// Each trim sits in its own try. If the single entry is null, both builders stay
			// empty, substring(0, -1) throws and is logged, and grapeIds and grapeNames stay
			// empty.
			if (grapes.size() == 1) {
				try {
					grapeIds = grapeIds.substring(0, grapeIds.length() - 1);
				} catch (StringIndexOutOfBoundsException e) {
					Log.e("ReportInfoActivity", "Exception: ", e);
				}
				try {
					grapeNames = grapeNames.substring(0, grapeNames.length() - 2);
				} catch (StringIndexOutOfBoundsException e) {
					Log.e("ReportInfoActivity", "Exception: ", e);
				}

				grapesView.setText(grapeNames);
			} else if (grapes.size() > 1) {
				// With several grapes, the text is set only when at least one name was appended.
				if (!TextUtils.isEmpty(grapeNames)) {
					try {
						grapeNames = grapeNames.substring(0, grapeNames.length() - 2);
					} catch (StringIndexOutOfBoundsException e) {
						Log.e("ReportInfoActivity", "Exception: ", e);
					}
					try {
						grapeIds = grapeIds.substring(0, grapeIds.length() - 1);
					} catch (StringIndexOutOfBoundsException e) {
						Log.e("ReportInfoActivity", "Exception: ", e);
					}
					grapesView.setText(grapeNames);
				}
			} else {
				grapesView.setText("");
				grapeIds = "";
			}
		}


		ActionBar actionBar = getSupportActionBar();
		if(actionBar != null)
		{
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
			ViewUtils.setActionBarTypeface(this);
		}

	}

	/**
	 * Held so updateSendButton can toggle it; it stays null until onCreateOptionsMenu runs.
	 */
	public MenuItem sendMenuItem;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.report_info, menu);
		sendMenuItem = menu.findItem(R.id.action_send);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		switch (menuItem.getItemId()) {
			case R.id.action_send:

				// The flipper shows its sending child, and the send item is disabled while the
				// save runs and the result runnable is pending.
				viewFlipper.setDisplayedChild(1);
				sendMenuItem.setEnabled(false);

				Intent resultIntent = null;
				UserVintage uv = userVintage;

				// With no user vintage passed in, a new one is built for the current user and this
				// vintage. It copies the wishlist date from a wishlisted row and the cellar count
				// from the row with the highest positive count, so the new row keeps that state.
				if(uv == null) {
					uv = new UserVintage();
					uv.setUser_id(CoreApplication.getUserId());
					uv.setVintage_id(vintageId);
					uv.setCreated_at(new Date());

					QueryBuilder wishlistuvqb = DatabaseHelper.getUserVintageDao2().queryBuilder();
					wishlistuvqb.where(UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId()),
							new WhereCondition[] {UserVintageDao.Properties.Vintage_id.eq(vintageId),
									UserVintageDao.Properties.Wishlisted_at.isNotNull()});
					// count() guards unique(), which expects at most one result; limit(1) keeps it
					// from failing when several wishlisted rows match.
					if (wishlistuvqb.count() > 0) {
						wishlistuvqb.limit(1);
						UserVintage wuv = (UserVintage) wishlistuvqb.unique();
						uv.setWishlisted_at(wuv.getWishlisted_at());
					}

					QueryBuilder savedworldinc = DatabaseHelper.getUserVintageDao2().queryBuilder();
					savedworldinc.where(UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId()),
							new WhereCondition[] {UserVintageDao.Properties.Vintage_id.eq(vintageId),
									UserVintageDao.Properties.Cellar_count.gt(0)});
					// first result ordered by cellar count descending
					UserVintage uvDesc = (UserVintage) savedworldinc.orderDesc(UserVintageDao.Properties.Cellar_count).limit(1).unique();
					// uvDesc is null when no row has a positive cellar count, and the count is
					// then left unset.
					if (uvDesc != null) {
						uv.setCellar_count(uvDesc.getCellar_count());
					}

					// A label is created for the vintage and linked by its local id before the row
					// is inserted and passed to AddWineWorker.enqueueAddWine.
					Vintage atlas_vintage = DatabaseHelper.getVintageDao2().load(vintageId);
					uv.setLocal_label_id(LabelScanHelper.createForVintage(atlas_vintage).getLocal_id());

					DatabaseHelper.getUserVintageDao2().insertOrReplace(uv);
					AddWineWorker.enqueueAddWine(uv);

					userVintage = uv;

					// Only a newly created user vintage produces a result intent, which carries
					// its local id under arg_user_vintage_created. Otherwise resultIntent stays
					// null.
					resultIntent = new Intent();
					resultIntent.putExtra("arg_user_vintage_created", userVintage.getLocal_id());
				}

				// The current user vintage is saved first. If it matches the query below, it is
				// saved again inside the loop.
				saveCorrections(userVintage);

				viewFlipper.setDisplayedChild(2);

				// Every user vintage of this user for this vintage gets the same corrections. The
				// list itself is posted on the EventBus, followed by a BusEvent with code 10.
				QueryBuilder wishlistuvqb = DatabaseHelper.getUserVintageDao2().queryBuilder();
				wishlistuvqb.where(UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId()),
						new WhereCondition[] {UserVintageDao.Properties.Vintage_id.eq(vintageId)});

				List<UserVintage> wishuvList = wishlistuvqb.list();
				if (wishuvList != null) {
					for (UserVintage uvWish : wishuvList) {
						saveCorrections(uvWish);
					}

					EventBus.getDefault().post(wishuvList);
				}

				EventBus.getDefault().post(new BusEvent(10));

				// After 1000 ms, ReportResultRunnable runs with this activity and the result
				// intent, which may be null.
				viewFlipper.postDelayed(new ReportResultRunnable(this, resultIntent), 1000);
				return true;
		}

		return super.onOptionsItemSelected(menuItem);
	}

	/**
	 * Writes the current field values into the Corrections and CorrectionComment rows for uvWish,
	 * creating them when needed, and links the Corrections row to uvWish. Calls share the
	 * corrections and correctionComment fields, so state from one call carries into the next when
	 * the send loop runs over several user vintages.
	 */
	public void saveCorrections(UserVintage uvWish) {
		// A new Corrections row keyed by uvWish's local id is inserted when none is held or uvWish
		// has none linked. Otherwise the held row is reused if it belongs to uvWish, and the row
		// for uvWish's id is loaded if it does not.
		if (corrections == null || uvWish.getLocal_corrections() == null) {
			corrections = new Corrections(uvWish.getLocal_id());
			DatabaseHelper.getCorrectionsDao2().insertOrReplace(corrections);
		} else {
			if (!uvWish.getLocal_id().equals(corrections.getUserVintageId())) {
				corrections = DatabaseHelper.getCorrectionsDao2().load(uvWish.getLocal_id());
			}
		}

		// Created only when none is held yet, keyed by uvWish's local id; later calls reuse the
		// same object.
		if (correctionComment == null) {
			correctionComment = new CorrectionComment(uvWish.getLocal_id());
			DatabaseHelper.getDaoSession().getCorrectionCommentDao().insertOrReplace(correctionComment);
		}

		// When grapes were picked, the grape links for this corrections row are replaced as a whole.
		// All existing links are deleted, then one link is inserted per selected id.
		QueryBuilder qb = DatabaseHelper.getGrapeToCorrectionsDao2().queryBuilder();
		// Grape links are matched by the user vintage id of the Corrections row, the same id used
		// to create and load that row.
		qb.where(GrapeToCorrectionsDao.Properties.CorrectionsId.eq(corrections.getUserVintageId()));
		List<GrapeToCorrections> grapetocorrectionsList = qb.list();
		// delete existing grapes
		if(selectedGrapeIds != null) {
			DatabaseHelper.getGrapeToCorrectionsDao2().deleteInTx(grapetocorrectionsList);
		}

		//add new items
		if(selectedGrapeIds != null) {
			// Each selected id gets its own insert, so duplicate ids in the array give duplicate
			// links.
			for (long selectedGrapeId : selectedGrapeIds) {
				GrapeToCorrections grapeToCorrections = new GrapeToCorrections();
				grapeToCorrections.setCorrectionsId(corrections.getUserVintageId());
				grapeToCorrections.setGrapeId(selectedGrapeId);
				DatabaseHelper.getGrapeToCorrectionsDao2().insert(grapeToCorrections);
			}
		}


		// The comment row is updated even when comment is null, in which case null is written as
		// the comment.
		correctionComment.setComment(comment);
		correctionComment.update();

		// Type, year, country, winery, region and name are written as they stand, nulls included.
		// update() stores the row and refresh() reloads it from the database.
		corrections.setWine_type_id(wineType);
		corrections.setVintage_year(vintageYear);
		corrections.setCountry(countryCode);
		corrections.setWinery_name(wineryName);
		corrections.setRegion_name(regionName);
		corrections.setWine_name(wineName);
		corrections.setCountry(countryCode);
		corrections.update();
		corrections.refresh();

		// The local id is saved before setLocal_corrections and written back after it, so uvWish
		// keeps the same id when update() runs.
		long id = uvWish.getLocal_id();
		uvWish.setLocal_corrections(corrections);
		uvWish.setLocal_id(id);
		uvWish.update();
		uvWish.refresh();


		// vintageYear is reset after saving: the unknown-vintage label becomes empty, and any
		// other value is replaced by the year of uvWish's stored vintage, which a later call in
		// the send loop then writes.
		if (getString(R.string.u_v_unknown_vintage).equalsIgnoreCase(vintageYear)) {
			vintageYear = "";
		}else
			vintageYear = uvWish.getLocal_vintage().getYear();

		if (TextUtils.isEmpty(grapeIds) || grapeIds.equalsIgnoreCase("null"))
			grapeIds = "";

	}


	/**
	 * Request codes match onClick: 0 name, 1 winery, 2 wine type, 3 vintage, 4 grapes, 6 region, 7
	 * comment. Each changed row is recolored to smoke.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {

			case 0: // name
				// Any returned intent is accepted whatever the resultCode. The "value" extra is
				// trimmed, and the send item is rechecked because name and winery control it.
				if (data != null) {
					wineName = data.getExtras().getString("value");
					if(wineName != null)
						wineName = wineName.trim();

					try {
						nameView.setTextColor(ContextCompat.getColor(this, R.color.smoke));
					} catch (Resources.NotFoundException rNFE) {
						Log.e("ReportInfoActivity", "Exception: ", rNFE);
					}

					if(!TextUtils.isEmpty(wineName))
						nameView.setText(wineName);
					else
						nameView.setText("");

					updateSendButton();
				}
				break;

			case 1: // winery
				if (data != null) {
					wineryName = data.getExtras().getString("value");

					if(wineryName != null)
						wineryName = wineryName.trim();

					try {
						wineryView.setTextColor(ContextCompat.getColor(this, R.color.smoke));
					} catch (Resources.NotFoundException rNFE) {
						Log.e("ReportInfoActivity", "Exception: ", rNFE);
					}


					if(!TextUtils.isEmpty(wineryName))
						wineryView.setText(wineryName);
					else
						wineryView.setText("");


					updateSendButton();
				}
				break;

			case 2: // wine type
				// Read from preferences rather than from data, so this runs even when no intent
				// comes back; it defaults to RED when the key is missing.
				wineType = WineType.valueOf(preferences.getString("wine_type", WineType.RED.name()));
				wineTypeView.setTextColor(ContextCompat.getColor(this, R.color.smoke));

				wineTypeView.setText(WineTypeUtils.getWineTypeName(wineType, this));
				break;

			case 3: // vintage
				// An empty year is shown as the unknown-vintage label, which saveCorrections later
				// turns back into empty.
				vintageYear = preferences.getString("vintage_year", "");
				if (TextUtils.isEmpty(vintageYear))
					vintageYear = getString(R.string.u_v_unknown_vintage);

				try {
					vintageView.setTextColor(ContextCompat.getColor(this, R.color.smoke));
				} catch (Resources.NotFoundException rNFE) {
					Log.e("ReportInfoActivity", "Exception: ", rNFE);
				}

				vintageView.setText(vintageYear);
				break;

			case 4: // grapes
				// Only an OK result with a non-empty grapes_list replaces the selection. The
				// grapes are reloaded by id, so ids with no stored Grape drop out of grapes but
				// stay in selectedGrapeIds.
				if (resultCode == RESULT_OK && data != null && data.hasExtra("grapes_list")) {
					long[] temp = data.getLongArrayExtra("grapes_list");
					if (temp == null || temp.length == 0) {
						return;
					}
					selectedGrapeIds = data.getLongArrayExtra("grapes_list");

					List<Long> grapeIdsStructured = new ArrayList<>(selectedGrapeIds.length);
					for (long selectedGrapeId : selectedGrapeIds) {
						grapeIdsStructured.add(selectedGrapeId);
					}
					QueryBuilder queryBuilder = DatabaseHelper.getGrapeDao2().queryBuilder();
					queryBuilder.where(GrapeDao.Properties.Id.in(grapeIdsStructured));
					grapes = queryBuilder.list();
					if (!grapes.isEmpty()) {
						StringBuilder stringBuilderForName = new StringBuilder();
						StringBuilder stringBuilderForId = new StringBuilder();
						// Names are trimmed before joining, and a null name is appended as the
						// text "null".
						for (Grape grape : grapes) {
							String gname = grape.getName();
							if (!TextUtils.isEmpty(gname))
								gname = gname.trim();
							stringBuilderForName.append(gname).append(", ");
							stringBuilderForId.append(grape.getId()).append(",");
						}

						grapeNames = stringBuilderForName.toString();
						grapeIds = stringBuilderForId.toString();

						if (grapes.size() == 1) {
							try {
								grapeIds = grapeIds.substring(0, grapeIds.length() - 1);
							} catch (StringIndexOutOfBoundsException SIOOBE) {
								Log.e("ReportInfoActivity", "Exception: ", SIOOBE);
							}
							try {
								grapeNames = grapeNames.substring(0, grapeNames.length() - 2);
							} catch (StringIndexOutOfBoundsException SIOOBE) {
								Log.e("ReportInfoActivity", "Exception: ", SIOOBE);
							}

							try {
								grapesView.setTextColor(ContextCompat.getColor(this, R.color.smoke));
							} catch (Resources.NotFoundException rNFE) {
								Log.e("ReportInfoActivity", "Exception: ", rNFE);
							}


							grapesView.setText(grapeNames);
						} else if (grapes.size() > 1) {
							if (!TextUtils.isEmpty(grapeNames)) {
								try {
									grapeNames = grapeNames.substring(0, grapeNames.length() - 2);
								} catch (StringIndexOutOfBoundsException SIOOBE) {
									Log.e("ReportInfoActivity", "Exception: ", SIOOBE);
								}
								try {
									grapeIds = grapeIds.substring(0, grapeIds.length() - 1);
								} catch (StringIndexOutOfBoundsException SIOOBE) {
									Log.e("ReportInfoActivity", "Exception: ", SIOOBE);
								}

								try {
									grapesView.setTextColor(ContextCompat.getColor(this, R.color.smoke));
								} catch (Resources.NotFoundException rNFE) {
									Log.e("ReportInfoActivity", "Exception: ", rNFE);
								}

								grapesView.setText(grapeNames);
							}
						} else {

							try {
								grapesView.setTextColor(ContextCompat.getColor(this, R.color.smoke));
							} catch (Resources.NotFoundException rNFE) {
								Log.e("ReportInfoActivity", "Exception: ", rNFE);
							}

							grapesView.setText("");
							grapeIds = "";
						}
					}
				}
				break;

			// Region and comment are stored without trimming and shown even when null or empty.
			case 6: // region
				if (data != null) {
					regionName = data.getExtras().getString("value");

					try {
						regionView.setTextColor(ContextCompat.getColor(this, R.color.smoke));
					} catch (Resources.NotFoundException rNFE) {
						Log.e("ReportInfoActivity", "Exception: ", rNFE);
					}

					regionView.setText(regionName);
				}
				break;

			case 7: // comment
				if (data != null) {
					comment = data.getExtras().getString("value");
					try {
						commentView.setTextColor(ContextCompat.getColor(this, R.color.smoke));
					} catch (Resources.NotFoundException rNFE) {
						Log.e("ReportInfoActivity", "Exception: ", rNFE);
					}

					commentView.setText(comment);
				}
				break;

		}
	}

	/**
	 * Each row opens its editor with the current value so it starts filled in; the request codes
	 * match the cases in onActivityResult.
	 */
	@Override
	public void onClick(View v) {
		int viewId = v.getId();

		if (viewId == R.id.rlForName) {
			Intent intent = new Intent(this, ReportInfoNoteActivity.class);
			intent.putExtra("SubActivityType", "wine_name");
			intent.putExtra("SubActivityValue", wineName);
			intent.putExtra("with_animation", true);
			startActivityForResult(intent, 0);
		} else if (viewId == R.id.rlForWinery) {
			Intent intent = new Intent(this, ReportInfoNoteActivity.class);
			intent.putExtra("SubActivityType", "winery_name");
			intent.putExtra("SubActivityValue", wineryName);
			intent.putExtra("with_animation", true);
			startActivityForResult(intent, 1);
		} else if (viewId == R.id.rlForWineType) {
			Intent intent = new Intent(this, SelectWineTypeActivity.class);
			// The wine type is sent as an extra here, but case 2 reads the choice back from the
			// wine_type preference.
			intent.putExtra("wine_type", wineType);
			startActivityForResult(intent, 2);
		} else if (viewId == R.id.rlForVintage) {
			Intent intent = new Intent(this, SelectVintageActivity.class);
			intent.putExtra("from", ReportInfoActivity.class.getSimpleName());
			intent.putExtra("with_animation", true);

			// The current year is written to preferences first because case 3 reads the result
			// back from that key.
			preferences.edit().putString("vintage_year", vintageYear).apply();

			startActivityForResult(intent, 3);
		} else if (viewId == R.id.rlForGrapes) {
			Intent intent = new Intent(this, SelectGrapesActivity.class);
			intent.putExtra("with_animation", true);

			// Ids of the current grapes preselect the picker. Grapes with a null id are skipped,
			// leaving unused slots at 0.
			if (!grapes.isEmpty()) {
				long[] lFavoriteGrapes = new long[grapes.size()];
				int index = 0;
				for (Grape grape : grapes) {
					if (grape.getId() != null) {
						lFavoriteGrapes[index] = grape.getId();
						index++;
					}
				}
				intent.putExtra("grapes_list", lFavoriteGrapes);
			}

			startActivityForResult(intent, 4);
		} else if (viewId == R.id.rlForCountry) {
			// Any earlier dialog with the same tag is removed in the same transaction before the
			// new one is shown, and the transaction is added to the back stack.
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			Fragment prev = getSupportFragmentManager().findFragmentByTag("selectCountryDialog");
			if (prev != null) {
				ft.remove(prev);
			}

			ft.addToBackStack(null);

			// With no country known, "us" is used and kept, so the dialog opens on that country
			// and countryCode stays "us" even if the dialog is dismissed.
			if (countryCode == null) {
				countryCode = "us";
			}

			SelectCountryDialogFragment fragment = SelectCountryDialogFragment.newInstance(true,
					new Locale("", countryCode).getDisplayCountry(CoreApplication.locale));

			fragment.show(ft, "selectCountryDialog");
		} else if (viewId == R.id.rlForRegion) {
			Intent intent = new Intent(this, ReportInfoNoteActivity.class);
			intent.putExtra("SubActivityType", "region");
			intent.putExtra("SubActivityValue", regionName);
			intent.putExtra("with_animation", true);
			startActivityForResult(intent, 6);
		} else if (viewId == R.id.rlForComment) {
			Intent intent = new Intent(this, ReportInfoNoteActivity.class);
			intent.putExtra("SubActivityType", "description");
			intent.putExtra("SubActivityValue", comment);
			intent.putExtra("with_animation", true);
			startActivityForResult(intent, 7);
		}
	}

	/**
	 * Runs each time the menu is prepared, so the send item follows the current name and winery.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		updateSendButton();
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * For example, a name with an empty winery leaves send disabled until a winery is returned
	 * through case 1.
	 */
	public final void updateSendButton() {
		if (!TextUtils.isEmpty(wineName) && !TextUtils.isEmpty(wineryName))
			sendMenuItem.setEnabled(true);
		else
			sendMenuItem.setEnabled(false);
	}





	public void onDataLoaded(JSONObject jsonObject, boolean isServingSuggestion) {
	}

	/**
	 * Called by the country dialog. It stores the code used on save and shows the country's name
	 * as given.
	 */
	@Override
	public void onCountrySelected(Country country) {
		String countryName = country.getName();
		countryCode = country.getCode();

		try {
			countryView.setTextColor(ContextCompat.getColor(this, R.color.smoke));
		} catch (Resources.NotFoundException rNFE) {
			Log.e("ReportInfoActivity", "Exception: ", rNFE);
		}

		countryView.setText(countryName);

	}
}
