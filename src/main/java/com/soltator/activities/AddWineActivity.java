/*
 * Edits a locally stored UserVintage describing a wine the user enters by hand, then queues a
 * background job that creates the wine. onCreate loads the record named by the "local_wine_id"
 * extra and copies its name, winery, type, vintage, region, country and grapes into fields and row
 * texts. Each tapped row opens an editor activity or the country dialog, and the answer comes back
 * through onActivityResult or onCountrySelected. Wine type and vintage year travel through shared
 * preferences rather than through result intents. Saving shows the progress page of the flipper
 * and starts LightWineCreateJob, and a LongKey event on the EventBus then closes the screen with
 * RESULT_OK.
 */
package com.soltator.activities;

import androidx.fragment.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import analytics.Analytics;

import app.callbacks.CountryPickerListener;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.Country;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.GrapeDao;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.dialogfragments.SelectCountryDialogFragment;
import com.soltator.views.ViewUtils;

import crash.CrashReporter;

import soltator.database.DatabaseHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.feed.ProfileUtils;
import app.feed.ImageUriResolver;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import app.jobs.LightWineCreateJob;

import app.model2.LongKey;

import settings.NetworkUtils;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import soltator.web.app.R;

import app.ui.wine.WineTypeUtils;

/**
 * Activity that lets the user add an unknown wine.
 * The fields to set are name, winery, type, vintage, grapes, country, region and comment.
 * The chosen wine type and vintage year are saved to shared preferences.
 */
public class AddWineActivity extends BaseFragmentActivity implements View.OnClickListener, CountryPickerListener
{
    public final String TAG = AddWineActivity.class.getSimpleName();

    public TextView nameLabel; // txtName
    public TextView nameValue; // txtNameValue

    public TextView wineryLabel; // txtWinery
    public TextView wineryValue; // txtWineryValue

    public TextView wineTypeLabel; // txtWineType
    public TextView wineTypeValue; // txtWineTypeValue

    public TextView vintageLabel; // txtVintage
    public TextView vintageValue; // txtVintageValue

    public TextView grapesLabel; // txtGrapes
    public TextView grapesValue; // txtGrapesValue

    public TextView countryLabel; // txtCountry
    public TextView countryValue; // txtCountryValue

    public TextView regionLabel; // txtRegion
    public TextView regionValue; // txtRegionValue

    public TextView commentLabel; // txtComment
    public TextView commentValue; // txtCommentValue

    public Button retryButton; // btnRetry
    public MenuItem saveMenuItem;
    public RelativeLayout wineTypeContainer; // rlForWineType
    public RelativeLayout vintageContainer; // rlForVintage
    public RelativeLayout grapesContainer; // rlForGrapes
    public RelativeLayout countryContainer; // rlForCountry
    public RelativeLayout regionContainer; // rlForRegion
    public RelativeLayout commentContainer; // rlForComment
    public ViewFlipper flipper;

    /**
     * Request code of the name editor; the other editors use the literals 0x01 to 0x07 directly in
     * onClick and onActivityResult, and the country is picked in a dialog instead.
     */
    public static final int REQUEST_WINE_NAME = 0x00;
    public String wineName;

    public String wineryName;

    /**
     * Defaults to RED until onCreate reads the stored wine's type; mirrored to preferences under
     * "wine_type", which onActivityResult reads back after the type picker closes.
     */
    public WineType wineType = WineType.RED;

    /**
     * Raw year string from the stored vintage, where "0" means unknown; onCreate replaces "0" with
     * the localized unknown-year text.
     */
    public String vintageYear;

    public String countryCode;

    /**
     * Currently chosen grapes; their ids go to the grape picker, and the picker's accepted result
     * replaces them.
     */
    public List<Grape> grapes;
    // Ids of the selected grapes
    public final List<Long> grapeIds = new ArrayList<>();

    /**
     * Comma-separated grape names shown in the grapes row, e.g. "Merlot, Syrah".
     */
    public String grapesText;

    public String regionName;

    /**
     * Text from the comment editor; it is shown in the comment row but not passed to the create
     * job.
     */
    public String description = null;
    
    // DB model
    public UserVintage userVintage;


    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_wine);

        // Get wine object from caller
        final Bundle extras = getIntent().getExtras();
        // containsKey guards the lookup, so the 0 default of getLongExtra is never used for the
        // load.
        if (extras != null  && extras.containsKey("local_wine_id")) {
            userVintage = DatabaseHelper.getUserVintageDao2().load(getIntent().getLongExtra("local_wine_id", 0));
        }

        // Covers both a missing extra and an id with no stored row; returning here skips all view
        // setup, which is why onCreateOptionsMenu checks userVintage for null before using it.
        if ( userVintage == null) {
            supportFinishAfterTransition();
            showToast(R.string.error);
            CrashReporter.getInstance().recordException(new Throwable("AddWineActivity has no wine object!"));
            return;
        }

        // setup action bar
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            ViewUtils.setActionBarTypeface(AddWineActivity.this);
        }

        // Child 0 is the form, 1 the progress view shown while saving, and 2 the retry view shown
        // without a network connection.
        flipper = (ViewFlipper)findViewById(R.id.viewFlipper);

        this.nameLabel = (TextView) findViewById(R.id.txtName);
        this.wineryLabel = (TextView) findViewById(R.id.txtWinery);
        this.wineTypeLabel = (TextView) findViewById(R.id.txtWineType);
        this.vintageLabel = (TextView) findViewById(R.id.txtVintage);
        this.grapesLabel = (TextView) findViewById(R.id.txtGrapes);
        this.countryLabel = (TextView) findViewById(R.id.txtCountry);
        this.regionLabel = (TextView) findViewById(R.id.txtRegion);
        this.commentLabel = (TextView) findViewById(R.id.txtComment);

        this.nameValue = (TextView) findViewById(R.id.txtNameValue);
        this.wineryValue = (TextView) findViewById(R.id.txtWineryValue);
        this.wineTypeValue = (TextView) findViewById(R.id.txtWineTypeValue);
        this.vintageValue = (TextView) findViewById(R.id.txtVintageValue);
        this.grapesValue = (TextView) findViewById(R.id.txtGrapesValue);
        this.countryValue = (TextView) findViewById(R.id.txtCountryValue);
        this.regionValue = (TextView) findViewById(R.id.txtRegionValue);
        this.commentValue = (TextView) findViewById(R.id.txtCommentValue);

        this.retryButton = (Button) findViewById(R.id.btnRetry);
        this.wineTypeContainer = (RelativeLayout) findViewById(R.id.rlForWineType);
        this.vintageContainer = (RelativeLayout) findViewById(R.id.rlForVintage);
        this.grapesContainer = (RelativeLayout) findViewById(R.id.rlForGrapes);
        this.countryContainer = (RelativeLayout) findViewById(R.id.rlForCountry);
        this.regionContainer = (RelativeLayout) findViewById(R.id.rlForRegion);
        this.commentContainer = (RelativeLayout) findViewById(R.id.rlForComment);

        // Label, value text and, for most rows, the surrounding container all route to onClick,
        // which matches on the view id; name and winery have no container.
        this.nameLabel.setOnClickListener(this);
        this.wineryLabel.setOnClickListener(this);
        this.wineTypeLabel.setOnClickListener(this);
        this.vintageLabel.setOnClickListener(this);
        this.grapesLabel.setOnClickListener(this);
        this.countryLabel.setOnClickListener(this);
        this.regionLabel.setOnClickListener(this);
        this.commentLabel.setOnClickListener(this);

        this.nameValue.setOnClickListener(this);
        this.wineryValue.setOnClickListener(this);
        this.wineTypeValue.setOnClickListener(this);
        this.vintageValue.setOnClickListener(this);
        this.grapesValue.setOnClickListener(this);
        this.countryValue.setOnClickListener(this);
        this.regionValue.setOnClickListener(this);
        this.commentValue.setOnClickListener(this);

        this.retryButton.setOnClickListener(this);

        this.wineTypeContainer.setOnClickListener(this);
        this.vintageContainer.setOnClickListener(this);
        this.grapesContainer.setOnClickListener(this);
        this.countryContainer.setOnClickListener(this);
        this.regionContainer.setOnClickListener(this);
        this.commentContainer.setOnClickListener(this);

        // Each link in userVintage, vintage, wine, winery and region may be null, and a missing
        // link just leaves the fields that depend on it null.
        Vintage vintage = userVintage.getLocal_vintage();
        if (vintage != null) {
            this.vintageYear = vintage.getYear();
            Wine wine = vintage.getLocal_wine();
            if (wine != null) {
                this.wineType = wine.getType_id();
                this.wineName = wine.getName();
                if (wine.getLocal_winery() != null) {
                    this.wineryName = wine.getLocal_winery().getName();
                }
                Region region = wine.getLocal_region();
                if (region != null) {
                    this.countryCode = region.getCountry();
                    this.regionName = region.getName();
                }
            }
        }

        if (!TextUtils.isEmpty(this.wineName))
        {
            this.nameValue.setText(this.wineName);
        }

        if (!TextUtils.isEmpty(this.wineryName))
        {
            this.wineryValue.setText(this.wineryName);
        }

        // Has an effect only when the menu was already created; onCreateOptionsMenu applies its
        // own version of this rule.
        if (saveMenuItem != null){
            if (!TextUtils.isEmpty(this.wineName) && !TextUtils.isEmpty(this.wineryName)){
                saveMenuItem.setEnabled(NetworkUtils.isConnected());
            } else {
                saveMenuItem.setEnabled(false);
            }
        }

        // The type is written to preferences under "wine_type", the same key onActivityResult
        // reads when the type picker returns.
        this.wineTypeValue.setText(WineTypeUtils.getWineTypeName(this.wineType, getBaseContext()));
        preferences.edit().putString("wine_type", this.wineType.name()).apply();
        
        // The raw year, including "0", is stored before the display substitution; e.g. year "0" is
        // stored as "0" while vintageYear and the row become the unknown-year text.
        if(!TextUtils.isEmpty(this.vintageYear))
        {
            preferences.edit().putString("vintage_year", this.vintageYear).apply();
            if("0".equalsIgnoreCase(this.vintageYear))
            {
                this.vintageYear = getString(R.string.i_dont_know_the_vintage_year);
            }
            this.vintageValue.setText(this.vintageYear);
        }

        if (!TextUtils.isEmpty(this.countryCode)) {
            // Builds a Locale from the country code only to get a localized country name; e.g.
            // code "FR" gives "France" when CoreApplication.locale is English.
            String displayName = new Locale("", this.countryCode).getDisplayCountry(CoreApplication.locale);
            this.countryValue.setText(displayName);
        }

        if (!TextUtils.isEmpty(this.regionName)){
            this.regionValue.setText(this.regionName);
        }

        // Grapes
        if (this.userVintage.getId() != null) {
            // Starts as an empty list so the list is set when the vintage or wine link is missing.
            grapes = new ArrayList<>();
            if (userVintage.getLocal_vintage() != null && userVintage.getLocal_vintage().getLocal_wine() != null){
                grapes = userVintage.getLocal_vintage().getLocal_wine().getGrapeList();
            }
            grapes.toString();
            if(grapes != null && !grapes.isEmpty())
            {
                // Show Grape names
                StringBuilder grapeTextBuilder = new StringBuilder();

                // Each name is followed by ", " and its id is added to grapeIds, so the string
                // ends in a separator that is cut below.
                for(int i=0; i< grapes.size(); i++)
                {
                    grapeTextBuilder.append(grapes.get(i).getName());
                    grapeTextBuilder.append(", ");
                    grapeIds.add(grapes.get(i).getId());
                }

                this.grapesText = grapeTextBuilder.toString();

                // Dropping the last two characters removes the trailing separator: "Merlot, " (8
                // chars) becomes "Merlot", and "Merlot, Syrah, " becomes "Merlot, Syrah".
                if(grapes.size() == 1) {
                    try{
                        this.grapesText = this.grapesText.substring(0, this.grapesText.length()-2);
                    }catch(StringIndexOutOfBoundsException  e){
                        Log.e(TAG, "Exception: ", e);
                    }
                    this.grapesValue.setText(this.grapesText);
                } else if (grapes.size() > 1){
                    if (!TextUtils.isEmpty(grapesText)){
                        try{
                            this.grapesText = this.grapesText.substring(0, this.grapesText.length()-2);
                        }catch(StringIndexOutOfBoundsException  e){
                            Log.e(TAG, "Exception: ", e);
                        }
                        this.grapesValue.setText(this.grapesText);
                    }
                } else {
                    this.grapesValue.setText("");
                }
            }
        }

        // Without a connection the form is hidden behind the retry view, whose button rechecks
        // connectivity.
        if (NetworkUtils.isConnected())
        {
            flipper.setDisplayedChild(0); // Main view
        }
        else
        {
            flipper.setDisplayedChild(2); // Retry view
        }
    }
    @Override
    public boolean onCreateOptionsMenu( Menu menu )
    {
        getMenuInflater().inflate( R.menu.add_wine, menu );
        // Kept so onCreate, updateSaveEnabled and the save action can toggle it later.
        saveMenuItem = menu.findItem( R.id.action_add );

        if (userVintage != null) {
            // Saving needs both a wine name and a winery, with the literal text "null" counted as
            // empty, and a network connection at the moment the menu is built.
            if (TextUtils.isEmpty(wineName) || wineName.equals("null") || TextUtils.isEmpty(wineryName) || wineryName.equals("null")){
                saveMenuItem.setEnabled(false);
            } else {
                if (NetworkUtils.isConnected())
                {
                    saveMenuItem.setEnabled(true);
                }
                else
                {
                    saveMenuItem.setEnabled(false);
                }
            }
        }
        return true;
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        super.onActivityResult( requestCode, resultCode, data );

        String value;

        // Request codes come from onClick; each case copies the editor's answer into both the
        // field and its row.
        switch ( requestCode )
        {
            case REQUEST_WINE_NAME:
            {
                if (data != null){
                    // The editors return their text under the "value" extra; it is trimmed, and
                    // blank input sets the field to "" rather than null.
                    value = data.getExtras().getString("value");
                    if (value != null){
                        value = value.trim();
                    }
                    if (!TextUtils.isEmpty(value))
                    {
                        this.nameValue.setText(value);
                        this.wineName = value;
                    }
                    else
                    {
                        this.nameValue.setText("");
                        this.wineName = "";
                    }

                    // A name change can toggle the save item; this check looks only at
                    // userVintage, the name and the winery.
                    updateSaveEnabled();
                }
            }
            break;
            case 0x01: // wineryName
            {
                if (data != null){
                    value = data.getExtras().getString("value");
                    if (value != null){
                        value = value.trim();
                    }
                    if (!TextUtils.isEmpty(value))
                    {
                        this.wineryValue.setText(value);
                        this.wineryName = value;
                    }
                    else
                    {
                        this.wineryValue.setText("");
                        this.wineryName = "";
                    }
                    updateSaveEnabled();
                }
            }
            break;
            case 0x02: // wineType
            {
                // The type picker answers through preferences, so this runs whatever the result
                // code or data and falls back to RED; valueOf throws if the stored name matches no
                // WineType constant.
                String wineTypeName = preferences.getString("wine_type", WineType.RED.name());
                WineType wineType = WineType.valueOf( wineTypeName );
                this.wineTypeValue.setText(WineTypeUtils.getWineTypeName(wineType, getBaseContext()));
                this.wineType = wineType;

            }
            break;
            
            case 0x03: // vintage year
            {
                // Also read from preferences: an empty or "0" year is shown as the unknown-year
                // text while vintageYear keeps the raw value.
                value = preferences.getString( "vintage_year", "" );
                this.vintageYear = value;
                
                if(TextUtils.isEmpty(value) || "0".equalsIgnoreCase( value))
                {
                    value = getString(R.string.i_dont_know_the_vintage_year);
                }
                
                this.vintageValue.setText(value);
            }
            break;
            case 0x04: // grapes
            {
                // Only an accepted result carrying "grapes_list" changes the selection; a
                // cancelled picker leaves the grapes as they were.
                if(resultCode == RESULT_OK && data != null && data.hasExtra("grapes_list"))
                {
                    // Clear previous grape ids
                    this.grapeIds.clear();

                    long[] grapeIDs = data.getLongArrayExtra("grapes_list");

                    // Get grape objects by ids
                    QueryBuilder<Grape> qb = DatabaseHelper.getGrapeDao2().queryBuilder();
                    // Boxes the primitive ids into a list for the greenDAO IN condition.
                    ArrayList grapeList = new ArrayList(grapeIDs.length);
                    for (long grapeID : grapeIDs) {
                        grapeList.add(grapeID);
                    }
                    qb.where(GrapeDao.Properties.Id.in(grapeList));
                    // The Grape rows come back in the order the query returns them, which may
                    // differ from the picker's order, and ids with no matching row are left out.
                    this.grapes = qb.list();

                    if ( !grapes.isEmpty() )
                    {
                        StringBuilder grapeTextBuilder = new StringBuilder();

                        for ( int i = 0; i < grapes.size(); i++ )
                        {
                            grapeTextBuilder.append( grapes.get( i ).getName() );
                            grapeTextBuilder.append( ", " );
                            this.grapeIds.add( grapes.get( i ).getId() );
                        }

                        this.grapesText = grapeTextBuilder.toString();

                        grapes.toString();
                        Objects.toString( this.grapeIds );

                        // Same separator trimming as in onCreate.
                        if ( grapes.size() == 1 )
                        {
                            try
                            {
                                this.grapesText = this.grapesText.substring( 0, this.grapesText.length() - 2 );
                            }
                            catch ( StringIndexOutOfBoundsException e )
                            {
                                Log.e( TAG, "Exception: ", e );
                            }
                            this.grapesValue.setText( this.grapesText );
                        }
                        else if ( grapes.size() > 1 )
                        {
                            if ( !TextUtils.isEmpty( grapesText ) )
                            {
                                try
                                {
                                    this.grapesText = this.grapesText.substring( 0, this.grapesText.length() - 2 );
                                }
                                catch ( StringIndexOutOfBoundsException e )
                                {
                                    Log.e( TAG, "Exception: ", e );
                                }
                                this.grapesValue.setText( this.grapesText );
                            }
                        }
                        else
                        {
                            this.grapesValue.setText( "" );
                        }
                    }
                    else
                    {
                        // No stored grape matched the returned ids, so the row is cleared while
                        // grapes is the empty list and grapeIds stays empty.
                        this.grapesValue.setText( "" );
                    }
                }
            }
            break;
            case 0x06: // region
            {
                // Region and comment text are taken as returned, without trimming, and a null
                // value is stored as it comes.
                if (data != null){
                    value = data.getExtras().getString("value");
                    this.regionValue.setText(value);
                    this.regionName = value;
                }
            }
            break;
            case 0x07: // description
            {
                if (data != null){
                    value = data.getExtras().getString("value");
                    this.commentValue.setText(value);
                    this.description = value;
                }
            }
            break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        String deviceInfo = ProfileUtils.deviceInfo;
        // Runs after super.finish so the closing slide goes in the opposite direction to the entry
        // animation used when opening the name editor.
        overridePendingTransition(R.anim.in_from_left_animation, R.anim.out_from_right_animation);
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item )
    {
        final int id = item.getItemId();

        if ( id == android.R.id.home )
        {
            // The analytics dimensions alternate key and value in five pairs that describe a
            // cancelled edit from this screen.
            final Serializable[] dimensions = new Serializable[]{
                    "Vintage id", userVintage.getVintage_id(),
                    "Label id", userVintage.getLabelScan().getId(),
                    "Went to Select Vintages", false,
                    "From", "Add wine",
                    "List length", 0,
            };
            analyticsTracker.track(Analytics.AnalyticsEvent.WINE_EDIT_CANCEL, dimensions);
            finish();
            return true;
        }

        if ( id == R.id.action_add )
        {
            // Child 1 shows progress, and the save item is disabled so a second tap can't queue
            // another job.
            this.flipper.setDisplayedChild(1); // Display progress view
            saveMenuItem.setEnabled(false);

            // The values are read from the row texts, not from the fields.
            final String name = this.nameValue.getText().toString();

            if (name.length() > 0) {
                String winery = this.wineryValue.getText().toString();
                String vintage = this.vintageValue.getText().toString();

                // Maps the unknown-year display text and a literal "null" winery to "", so the job
                // gets empty strings instead of these placeholders.
                if (getString(R.string.i_dont_know_the_vintage_year).equalsIgnoreCase(vintage)) {
                    vintage = "";
                }
                if (winery.equalsIgnoreCase("null")) {
                    winery = "";
                }
                String region =  this.regionValue.getText().toString();
                
                // Start job to create the wine (the job takes the region, the grapes, then the
                // country; it sends no comment)
                eventBus.addJobInBackground(new LightWineCreateJob(this.userVintage.getLocal_id(), name, vintage, winery, wineType, region, grapeIds, this.countryCode, null));
            }

            return true;
        }

        return super.onOptionsItemSelected( item );
    }

    @Override
    public void onStart() {
        super.onStart();
        // Its @Subscribe handlers receive events between onStart and onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Unregistering before super.onStop keeps events from reaching a stopped screen.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread( LongKey result ) {
        setResult(RESULT_OK);
        Intent intent = new Intent();
        intent.putExtra("light_wine", true);

        if (getIntent().getBooleanExtra( "ARG_IS_FROM_ACTION_SHEET", false )) {
            intent.putExtra("arg_wine_changed", true);
        }

        // Replaces the bare RESULT_OK set above with one that carries the intent.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id: the text editors go to ReportInfoNoteActivity with a
        // "SubActivityType" key and the current value, the pickers go to their own activities, and
        // the country row opens a dialog.
        int id = v.getId();

        if (id == R.id.txtName || id == R.id.txtNameValue)
        {
            Intent intent = new Intent(this, ReportInfoNoteActivity.class);
            intent.putExtra("SubActivityType", "wine_name");
            intent.putExtra("SubActivityValue", wineName);
            startActivityForResult(intent, 0x00);
            overridePendingTransition( R.anim.in_from_right_animation, R.anim.out_from_left_animation);
        }
        else if (id == R.id.txtWinery || id == R.id.txtWineryValue)
        {
            Intent intent = new Intent(this, ReportInfoNoteActivity.class);
            intent.putExtra("SubActivityType", "winery_name");
            intent.putExtra("SubActivityValue", wineryName);
            startActivityForResult(intent, 0x01);
        }
        else if (id == R.id.txtWineType || id == R.id.txtWineTypeValue || id == R.id.rlForWineType)
        {
            Intent intent = new Intent(this, SelectWineTypeActivity.class);
            startActivityForResult(intent, 0x02);
        }
        else if (id == R.id.txtVintage || id == R.id.txtVintageValue || id == R.id.rlForVintage)
        {
            Intent intent = new Intent(this, SelectVintageActivity.class);
            intent.putExtra("from", this.getClass().getSimpleName());
            // Stores the current year in preferences before launching; the chosen year is read
            // back from the same key in onActivityResult.
            preferences.edit().putString("vintage_year", this.vintageYear).apply();

            if(!TextUtils.isEmpty( this.vintageYear ))
            {
                intent.putExtra("vintage_name", this.vintageYear);
            }
            // The wine type and the stored wine's vintage type, which may be null, go along as
            // extras.
            intent.putExtra("wine_type", this.wineType);
            int vintageType = ImageUriResolver.DEFAULT_VALUE;
            Serializable localWineType = null;
            if (userVintage != null && userVintage.getLocal_vintage() != null && userVintage.getLocal_vintage().getLocal_wine() != null) {
                localWineType = userVintage.getLocal_vintage().getLocal_wine().getVintage_type();
            }
            intent.putExtra("VINTAGE_TYPE", localWineType);
            startActivityForResult(intent, 0x03);
        }
        else if (id == R.id.txtGrapes || id == R.id.txtGrapesValue || id == R.id.rlForGrapes)
        {
            Intent intent = new Intent(this, SelectGrapesActivity.class);
            // The current grape ids go along as a long array; the extra is left out when no grapes
            // are chosen.
            if(this.grapes != null && !this.grapes.isEmpty())
            {
                long[] grapesArray = new long[this.grapes.size()];
                int counter = 0;

                for(Grape item : this.grapes)
                {
                    grapesArray[counter++] = item.getId();
                }
                intent.putExtra("grapes_list", grapesArray);
            }

            // Uses the same key this activity received, but holds the UserVintage id.
            intent.putExtra( "local_wine_id", this.userVintage.getId() );

            startActivityForResult(intent, 0x04);
        }
        else if (id == R.id.txtCountry || id == R.id.txtCountryValue || id == R.id.rlForCountry)
        {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            // Any earlier country dialog is removed in the same transaction that shows the new
            // one, and addToBackStack lets Back pop that transaction.
            Fragment prev = getSupportFragmentManager().findFragmentByTag("selectCountryDialog");
            if (prev != null) {
                ft.remove(prev);
            }

            ft.addToBackStack(null);

            // Look up the display name of the current country
            String countryName = null;
            // The current code is turned into a localized name for the dialog; it stays null when
            // no country is set.
            if (this.countryCode != null) {
                Locale locale = new Locale("", countryCode);
                countryName = locale.getDisplayCountry(CoreApplication.locale);
            }

            // Create dialog fragment
            SelectCountryDialogFragment selectCountryDialog = SelectCountryDialogFragment.newInstance(true, countryName);
            selectCountryDialog.show(ft, "selectCountryDialog");
        }
        else if (id == R.id.txtRegion || id == R.id.txtRegionValue || id == R.id.rlForRegion)
        {
            Intent intent  = new Intent(this, ReportInfoNoteActivity.class);
            intent.putExtra("SubActivityType", "region");
            intent.putExtra("SubActivityValue", regionName);
            startActivityForResult(intent, 0x06);
        }
        else if (id == R.id.txtComment || id == R.id.txtCommentValue || id == R.id.rlForComment)
        {
            Intent intent  = new Intent(this, ReportInfoNoteActivity.class);
            intent.putExtra("SubActivityType", "description");
            intent.putExtra("SubActivityValue", description);
            startActivityForResult(intent, 0x07);
        }
        else if (id == R.id.btnRetry) // Retry
        {
            // Check network
            if(NetworkUtils.isConnected())
            {
                // Leaves the retry view only once a connection is back; otherwise the screen stays
                // on child 2.
                flipper.setDisplayedChild(0); // Main view
            }
        	else
            {
                flipper.setDisplayedChild(2); // Retry view
            }
        }
    }

    /**
     * Called with the picked country: the code is stored for the create job, and the row shows the
     * country's own name rather than a Locale-derived one.
     */
    @Override
    public void onCountrySelected(Country country) {
        // Handle country selected

        String value = country.getName();
        this.countryCode = country.getCode();

        countryValue.setText(value);
    }

    /**
     * Enables save when userVintage exists and both name and winery are non-empty, and does
     * nothing before the menu exists.
     */
    public final void updateSaveEnabled() {
        if (saveMenuItem == null) {
            return;
        }

        if (userVintage != null && !TextUtils.isEmpty(this.wineName) && !TextUtils.isEmpty(this.wineryName)){
            saveMenuItem.setEnabled(true);
        } else {
            saveMenuItem.setEnabled(false);
        }
    }

    @Override
    public void onBackPressed() {
        // Logs the same cancel event as the Up button before the normal Back handling.
        final Serializable[] dimensions = new Serializable[]{
                "Vintage id", userVintage.getVintage_id(),
                "Label id", userVintage.getLabelScan().getId(),
                "Went to Select Vintages", false,
                "From", "Add wine",
                "List length", 0,
        };
        analyticsTracker.track(Analytics.AnalyticsEvent.WINE_EDIT_CANCEL, dimensions);
        super.onBackPressed();
    }

    @Override
    public void onJsonResult(JSONObject json, boolean cancelled) {

    }

    @Override
    public void onSearch(String query) {

    }
}
