/*
 * Lets the user confirm replacing the wine recorded in one of their user vintages with a different
 * vintage, then asks the backend to create that vintage. onCreate loads both records from the
 * local database by intent ids and works out the year. If the user vintage has no vintage id yet,
 * it is requested first through UserVintageCallback; otherwise fetchVintage downloads the new
 * vintage if it is missing locally. showConfirmation then swaps in a same-year vintage of the same
 * wine when one exists, may download the winery, and shows ConfirmationDialogFragment. The
 * fragment rebuilds its view from database ids, and its positive button starts the create-vintage
 * call on the activity, which shares the progress dialog and pending calls with it.
 */
package com.soltator.usercorrections.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.common.collect.l_2;
import com.soltator.CoreApplication;
import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.othermodels.WineryReviewStatus;
import com.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.VintageDao;
import com.soltator.databasemanager.vivinomodels.Winery;
import com.soltator.requestbodies.CreateNewVintageBody;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.restmanager.vivinomodels.WineryBackend;
import com.soltator.retrofit.TopListInclude;
import com.soltator.usercorrections.R;
import com.soltator.views.PicassoHelper;
import com.soltator.views.ViewUtils;

import app.feed.UserVintageUris;
import app.feed.ImageUriResolver;

import analytics.Analytics;

import app.network2.SessionManager;

import app.ui.wine.WineTypeUtils;


import java.io.Serializable;
import java.util.List;
import java.util.Locale;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import parsing.StringFormatter;

import soltator.database.DatabaseHelper;

import callbacks.CreateVintageCallback;
import callbacks.UserVintageCallback;

public class ChangeWineConfirmationActivity extends BaseActivity {

    /**
     * Fallback id for missing extras, and through `DEFAULT_VALUE != 0` the false default for
     * FROM_SEARCH.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * Taken from the intent extra or the user's local vintage, with "0" normalised to empty; null
     * when neither source has a year, which skips the same-year lookup.
     */
    public String vintageYear;
    public long localUserVintageId;
    public long newVintageId;
    public UserVintage userVintage;
    /**
     * Copied from the loaded user vintage and null whenever no record was loaded, so the
     * user-vintage request below never runs without a loaded record.
     */
    public Long userVintageId;
    public Vintage newVintage;
    /**
     * Vintage of the same wine with the requested year; when found it replaces newVintage, and the
     * dialog uses its own lookup to decide whether to show price and ratings.
     */
    public Vintage matchingVintage;
    /**
     * Shared by the activity, its callbacks and the dialog fragment; null whenever nothing is
     * shown.
     */
    public ProgressDialog progressDialog;
    public Boolean fromSearch;
    /**
     * Both calls are kept so onDestroy can cancel them; the winery callbacks clear wineryCall
     * themselves.
     */
    public Call<WineryBackend> wineryCall;
    public Call<VintageBackend> vintageCall;
    /**
     * Set when the dialog could not be shown because the fragment state was already saved;
     * onPostResume consumes it.
     */
    private boolean showDialogOnResume;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        localUserVintageId = getIntent().getLongExtra("LOCAL_USER_VINTAGE_ID", DEFAULT_VALUE);
        newVintageId = getIntent().getLongExtra("arg_new_vintage_id", DEFAULT_VALUE);
        userVintage = DatabaseHelper.getUserVintageDao2().load(localUserVintageId);
        userVintageId = userVintage != null ? userVintage.getId() : null;
        newVintage = DatabaseHelper.getVintageDao2().load(newVintageId);

        // An explicit year extra wins over the year of the user's current local vintage.
        if (getIntent().hasExtra("arg_new_vintage_year")) {
            vintageYear = getIntent().getStringExtra("arg_new_vintage_year");
        } else if (userVintage != null && userVintage.getLocal_vintage() != null) {
            vintageYear = userVintage.getLocal_vintage().getYear();
        } else {
            vintageYear = null;
        }

        // Example: a year extra of "0" becomes "", which is still non-null, so the same-year
        // lookup runs, the dialog shows the wine name without a year, and confirming sends "0".
        if ("0".equals(vintageYear)) {
            vintageYear = "";
        }

        // Because userVintageId is null whenever userVintage is, this branch only runs for a
        // loaded user vintage that lacks a vintage id; a missing record goes through fetchVintage
        // and is finished in showConfirmation.
        if ((userVintage == null || userVintage.getVintage_id() == null) && userVintageId != null) {
            showProgress();
            SessionManager.getInstance()
                    .getApi()
                    .getUserVintage(userVintageId, true)
                    .enqueue(new UserVintageCallback(this));
        } else {
            fetchVintage();
        }
    }

    @Override
    public void onDestroy() {
        // Pending requests are cancelled and the progress dialog removed so none of them outlive
        // the activity.
        super.onDestroy();

        if (wineryCall != null) {
            wineryCall.cancel();
            wineryCall = null;
        }

        dismissProgress();

        if (vintageCall != null) {
            vintageCall.cancel();
            vintageCall = null;
        }
    }

    @Override
    public void onPostResume() {
        super.onPostResume();

        // The flag is cleared before showing so a later resume does not show the dialog a second
        // time.
        if (showDialogOnResume) {
            showDialogOnResume = false;
            showConfirmationDialog();
        }
    }

    /** Shows the confirmation dialog, or, once the state is saved, when the screen resumes. */
    private void showConfirmationDialog() {
        // Committing a fragment transaction after state is saved throws, so the dialog is
        // postponed to onPostResume instead.
        if (getSupportFragmentManager().isStateSaved()) {
            showDialogOnResume = true;
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Removing any earlier "dialog" fragment keeps a second call from stacking two
        // confirmation dialogs.
        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        // Only ids and the year are passed, so the fragment reloads its records from the database
        // and can be rebuilt from its arguments; by now newVintage may be the same-year match.
        DialogFragment dialog = ConfirmationDialogFragment.newInstance(userVintage.getLocal_id(), newVintage.getId(), vintageYear);
        dialog.show(ft, "dialog");
    }

    public final void fetchVintage() {
        // A vintage missing from the local database is downloaded first; the last argument is the
        // stored "pref_key_state" preference.
        if (newVintage == null) {
            showProgress();
            SessionManager.getInstance()
                    .getApi()
                    .getVintageDetails(String.valueOf(newVintageId), true, TopListInclude.reference,
                            true, null, null, preferences.getString("pref_key_state", null))
                    .enqueue(new Callback<VintageBackend>() {
                        @Override
                        public void onFailure(Call<VintageBackend> call, Throwable t) {
                            dismissProgress();
                            supportFinishAfterTransition();
                        }

                        @Override
                        public void onResponse(Call<VintageBackend> call, Response<VintageBackend> response) {
                            dismissProgress();
                            // The progress dialog is dismissed before this check so it never
                            // lingers on a finishing activity.
                            if (isFinishing()) {
                                return;
                            }
                            if (response.isSuccessful()) {
                                // The response is written to the local database and newVintage
                                // reloaded from it; if the row is still absent, showConfirmation
                                // finishes the activity.
                                ImageUriResolver.saveVintageBackend(response.body(), false);
                                newVintage = DatabaseHelper.getVintageDao2().load(newVintageId);
                                showConfirmation();
                            } else {
                                supportFinishAfterTransition();
                            }
                        }
                    });
        } else {
            showConfirmation();
        }
    }

    /**
     * Safe to call repeatedly; later calls do nothing once the field is null.
     */
    public final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public final void showConfirmation() {
        // Without both records and a previous vintage id there is nothing to compare, so the
        // screen closes.
        if (userVintage == null
                || userVintage.getVintage_id() == null || newVintage == null) {
            supportFinishAfterTransition();
            return;
        }

        // Defaults to false because DEFAULT_VALUE is 0.
        fromSearch = getIntent().getBooleanExtra("FROM_SEARCH", DEFAULT_VALUE != 0);

        if (vintageYear != null) {
            matchingVintage = DatabaseHelper.getVintageDao2()
                    .queryBuilder()
                    .where(VintageDao.Properties.Wine_id.eq(newVintage.getWine_id()),
                            VintageDao.Properties.Year.eq(vintageYear))
                    .limit(1)
                    .build()
                    .unique();
        }

        // Reports the same-year match as the new id when one exists, matching the vintage the
        // dialog will show.
        Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.WINE_EDIT_CONFIRMATION_SHOW,
                "Previous Vintage id",
                userVintage.getVintage_id(),
                "New Vintage id",
                (matchingVintage != null ? matchingVintage : newVintage).getId());

        if (matchingVintage != null) {
            newVintage = matchingVintage;
        }

        // The dialog opens at once when the local winery already has a review status or the wine
        // has no winery id to fetch; otherwise the winery is downloaded first, because its review
        // status decides whether images appear.
        if ((newVintage.getLocal_wine().getLocal_winery() != null && newVintage.getLocal_wine().getLocal_winery().getReview_status() != null) || newVintage.getLocal_wine().getWinery_id() == null) {
            showConfirmationDialog();
        } else {
            // Winery does not have review status and has an id on our backend. We need to fetch the winery to decide whether to add an image or not
            showProgress();

            wineryCall = SessionManager.getInstance().getApi().getWineryDetails(newVintage.getLocal_wine().getWinery_id());
            wineryCall.enqueue(new Callback<WineryBackend>() {
                @Override
                public void onResponse(Call<WineryBackend> call, Response<WineryBackend> response) {
                    dismissProgress();
                    wineryCall = null;
                    if (response.isSuccessful()) {
                        // The winery is stored, then the wine's local winery is either loaded from
                        // the new row or refreshed, so the dialog reads the downloaded review
                        // status.
                        DatabaseHelper.getWineryDao2().insertOrReplace(response.body());
                        newVintage.getLocal_wine().setWinery_id(response.body().getId());
                        if (newVintage.getLocal_wine().getLocal_winery() == null) {
                            Winery savedWinery = DatabaseHelper.getWineryDao2().load(response.body().getId());
                            newVintage.getLocal_wine().setLocal_winery(savedWinery);
                        } else {
                            newVintage.getLocal_wine().getLocal_winery().refresh();
                        }

                        showConfirmationDialog();

                    } else {
                        supportFinishAfterTransition();
                    }
                }

                @Override
                public void onFailure(Call<WineryBackend> call, Throwable t) {
                    wineryCall = null;
                    dismissProgress();
                    supportFinishAfterTransition();
                }
            });
        }
    }

    /**
     * Example: a second call while the dialog is visible does nothing; a stale instance that is no
     * longer showing is discarded and replaced.
     */
    public final void showProgress() {
        if (progressDialog == null || !progressDialog.isShowing()) {
            dismissProgress();
            progressDialog = new ProgressDialog(ChangeWineConfirmationActivity.this);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.show();
        }
    }

    /**
     * Confirmation dialog built from database records named in its arguments; its buttons either
     * start vintage creation through the activity or close the activity.
     */
    public static class ConfirmationDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

        public UserVintage userVintage;
        public Vintage vintage;
        public String vintageYear;
        public Vintage matchingVintage;

        /**
         * The argument keys are the same as the activity's intent keys.
         */
        public static DialogFragment newInstance(long localUserVintageId, long newVintageId, String vintageYear) {

            ConfirmationDialogFragment dialog = new ConfirmationDialogFragment();
            Bundle args = new Bundle();
            args.putLong("LOCAL_USER_VINTAGE_ID", localUserVintageId);
            args.putLong("arg_new_vintage_id", newVintageId);
            args.putString("arg_new_vintage_year", vintageYear);
            dialog.setArguments(args);

            return dialog;
        }

        public ConfirmationDialogFragment() {
            // Not cancelable, so the user has to leave through one of the buttons.
            setCancelable(false);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            userVintage = DatabaseHelper.getUserVintageDao2().load(getArguments().getLong("LOCAL_USER_VINTAGE_ID", DEFAULT_VALUE));
            vintage = DatabaseHelper.getVintageDao2().load(getArguments().getLong("arg_new_vintage_id", DEFAULT_VALUE));
            vintageYear = getArguments().getString("arg_new_vintage_year");
            // Repeats the activity's same-year lookup; a non-null result is what lets the price
            // and ratings rows appear.
            if (vintageYear != null) {
                matchingVintage = DatabaseHelper.getVintageDao2()
                        .queryBuilder()
                        .where(VintageDao.Properties.Wine_id.eq(vintage.getWine_id()),
                                VintageDao.Properties.Year.eq(vintageYear))
                        .limit(1)
                        .build()
                        .unique();
            }
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Inflated without a parent because the AlertDialog hosts the view.
            View dialogLayout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_change_wine_confirmation, null);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
            dialogBuilder.setView(dialogLayout);

            dialogBuilder.setNegativeButton(R.string.cancel, this);
            dialogBuilder.setPositiveButton(R.string.change, this);

            // wine images are only shown when the winery's review is completed
            if (vintage.getLocal_wine() != null && vintage.getLocal_wine().getLocal_winery() != null
                    && vintage.getLocal_wine().getLocal_winery().getReview_status() == WineryReviewStatus.Completed) {
                // The first image is the user's own label, the second the new vintage's label;
                // each load is skipped when its URI is null.
                Uri labelUri1 = UserVintageUris.getImageUri(userVintage);
                if (labelUri1 != null) {
                    RequestCreator request = Picasso.get().load(labelUri1);
                    request.placeholder(R.drawable.thumbnail_placeholder);
                    request.centerCrop();
                    request.fit();
                    request.transform(PicassoHelper.transformationCornerRadiusFive);
                    request.into((ImageView) dialogLayout.findViewById(R.id.yourImage), null);
                }
                Uri labelUri2 = ImageUriResolver.getLabelUri(vintage);
                if (labelUri2 != null) {
                    RequestCreator request = Picasso.get().load(labelUri2);
                    request.placeholder(R.drawable.thumbnail_placeholder);
                    request.centerCrop();
                    request.fit();
                    request.transform(PicassoHelper.transformationCornerRadiusFive);
                    request.into((ImageView) dialogLayout.findViewById(R.id.wineImage), null);
                }
            } else {
                // Without a completed winery review, the whole image area is hidden.
                dialogLayout.findViewById(R.id.wineImages).setVisibility(View.GONE);
            }

            // The full local winery is preferred and the light winery is the fallback; an empty
            // name leaves the layout's text unchanged.
            String wineryName = null;
            if (vintage.getLocal_wine() != null && vintage.getLocal_wine().getLocal_winery() != null) {
                wineryName = vintage.getLocal_wine().getLocal_winery().getName();
            } else {
                if (vintage.getLocal_wine() != null && vintage.getLocal_wine().getLightWinery() != null) {
                    wineryName = vintage.getLocal_wine().getLightWinery().getName();
                }
            }

            if (!TextUtils.isEmpty(wineryName)) {
                ((TextView) dialogLayout.findViewById(R.id.winery_name_textView)).setText(wineryName);
            }

            // Example: wine name "Reserva" with year "2015" shows "Reserva 2015"; an empty or null
            // year shows the name alone.
            String wineName = vintageYear;

            String vintageName = null;
            if (vintage.getLocal_wine() != null) {
                vintageName = vintage.getLocal_wine().getName();
            }
            if (!TextUtils.isEmpty(wineName)) {
                vintageName = StringFormatter.concat(vintageName, " ", wineName);
            }

            ((TextView) dialogLayout.findViewById(R.id.wine_name_textView)).setText(vintageName);

            String region = ImageUriResolver.getRegionName(vintage);
            String countryIso = ImageUriResolver.getCountry(vintage);

            // Example: region "Rioja" with country code "es" becomes "Rioja, Spain" in an English
            // CoreApplication.locale; with no region only the country name is used.
            if (TextUtils.isEmpty(region)) {
                if (!TextUtils.isEmpty(countryIso)) {
                    region = new Locale("", countryIso).getDisplayCountry(CoreApplication.locale);
                }
            } else {
                if (!TextUtils.isEmpty(countryIso)) {
                    region = new StringBuilder(region).append(", ").append(new Locale("", countryIso).getDisplayCountry(CoreApplication.locale)).toString();
                }
            }

            // Region text and flag are set only when there is a country code, so a region without
            // a country is not shown.
            if (!TextUtils.isEmpty(countryIso)) {
                TextView regionTextView = (TextView) dialogLayout.findViewById(R.id.country);
                Drawable countryIcon = ViewUtils.getCountryFlagDrawable(getContext(), countryIso);
                regionTextView.setCompoundDrawablesWithIntrinsicBounds(countryIcon, null, null, null);
                regionTextView.setText(region);
            }

            // The type name is set from the type id before the null fallback below runs.
            ImageView wineTypeIcon = (ImageView) dialogLayout.findViewById(R.id.wineTypeIcon);
            ((TextView) dialogLayout.findViewById(R.id.wineType)).setText(WineTypeUtils.getWineTypeName(vintage.getLocal_wine().getType_id(), getContext()));

            // A null type id is reloaded from the database first and, if still null, stored as
            // UNKNOWN, because switching on a null enum would throw.
            if (vintage.getLocal_wine().getType_id() == null) {
                vintage.getLocal_wine().refresh();
            }
            if (vintage.getLocal_wine().getType_id() == null) {
                vintage.getLocal_wine().setType_id(WineType.UNKNOWN);
                vintage.getLocal_wine().update();
            }

            switch (vintage.getLocal_wine().getType_id()) {
                case RED:
                    wineTypeIcon.setImageResource(R.drawable.winetype_red);
                    break;
                case WHITE:
                    wineTypeIcon.setImageResource(R.drawable.winetype_white);
                    break;
                case SPARKLING:
                    wineTypeIcon.setImageResource(R.drawable.winetype_sparkling);
                    break;
                case ROSE:
                    wineTypeIcon.setImageResource(R.drawable.winetype_rose);
                    break;
                case FORTIFIED:
                    wineTypeIcon.setImageResource(R.drawable.winetype_fortified);
                    break;
                case DESSERT:
                    wineTypeIcon.setImageResource(R.drawable.winetype_dessert);
                    break;
                // UNKNOWN and any unlisted type share the same icon.
                case UNKNOWN:
                    wineTypeIcon.setImageResource(R.drawable.winetype_other);
                    break;
                default:
                    wineTypeIcon.setImageResource(R.drawable.winetype_other);
                    break;
            }

            PriceAvailability priceAvailability = vintage.getPriceAvailability();

            // The price row needs a same-year match and a median price.
            if (matchingVintage == null || priceAvailability == null || priceAvailability.getMedian() == null) {
                dialogLayout.findViewById(R.id.priceLayout).setVisibility(View.GONE);
            } else {
                dialogLayout.findViewById(R.id.priceLayout).setVisibility(View.VISIBLE);
                ((TextView) dialogLayout.findViewById(R.id.winePrice)).setText(com.soltator.views.TextUtils.avgPriceFormatter(priceAvailability.getMedian().getAmount(), priceAvailability.getCurrency(), CoreApplication.locale));
            }

            // The ratings row needs a same-year match and a positive ratings average.
            if (matchingVintage == null || vintage.getLocal_statistics() == null || !(vintage.getLocal_statistics().getRatings_average() != null && vintage.getLocal_statistics().getRatings_average() > 0.0F)) {
                dialogLayout.findViewById(R.id.ratingsLayout).setVisibility(View.GONE);
            } else {
                dialogLayout.findViewById(R.id.ratingsLayout).setVisibility(View.VISIBLE);
                ((TextView) dialogLayout.findViewById(R.id.wineRating)).setText(Html.fromHtml(getString(R.string.rating_num_ratings,
                        vintage.getLocal_statistics().getRatings_average(),
                        vintage.getLocal_statistics().getRatings_count()
                )));
            }

            return dialogBuilder.create();
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {

            if (which == Dialog.BUTTON_POSITIVE) {
                Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.WINE_EDIT_CONFIRMATION_CONFIRM,
                        "Previous Vintage id",
                        userVintage.getVintage_id(),
                        "New Vintage id",
                        (matchingVintage != null ? matchingVintage : vintage).getId());

                // The call is stored on the activity so its onDestroy cancels it, and the
                // activity's progress dialog shows while it runs.
                ChangeWineConfirmationActivity activity = (ChangeWineConfirmationActivity) getActivity();
                activity.showProgress();
                CreateVintageCallback callback = new CreateVintageCallback(activity);
                // "0" unless the year is a number contained in the list built from the new vintage
                String year = "0";
                // Example: "2015" is sent only if the list contains 2015; "abc" fails to parse and
                // stays "0"; an empty or null year also stays "0".
                if (!TextUtils.isEmpty(activity.vintageYear)) {
                    List<?> years = l_2.buildYearList(l_2.getWineVintageMask(activity.newVintage));
                    try {
                        if (years.contains(Integer.parseInt(activity.vintageYear))) {
                            year = activity.vintageYear;
                        }
                    } catch (NumberFormatException e) {
                        // not a number, keep "0"
                    }
                }
                // Creates the vintage for the new vintage's wine and the chosen year with an empty
                // body; the result is handled by CreateVintageCallback.
                activity.vintageCall = SessionManager
                        .getInstance()
                        .getApi()
                        .createNewVintage(activity.newVintage.getWine_id(), year, new CreateNewVintageBody());
                activity.vintageCall.enqueue(callback);
            } else if (which == Dialog.BUTTON_NEGATIVE) {
                // Cancelling is tracked with the same ids as confirming, then the activity closes.
                Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.WINE_EDIT_CONFIRMATION_CANCEL,
                        "Previous Vintage id",
                        userVintage.getVintage_id(),
                        "New Vintage id",
                        (matchingVintage != null ? matchingVintage : vintage).getId());

                getActivity().supportFinishAfterTransition();
            } else {
                // Any other button value also closes the activity.
                getActivity().supportFinishAfterTransition();
            }
        }
    }
}
