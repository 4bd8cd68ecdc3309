/*
 * Click listener for rows in several lists; its action number selects a case, and the untyped
 * host, payload and extra fields are cast to the types that case expects. The cases cover:
 * confirming removal of a review's place or price, toggling a search filter between inclusive and
 * exclusive, opening a cellar entry, opening a picker for an address field, opening a region's
 * details, flipping a preference suggestion card, and opening the review screen with any stored
 * rating.
 */
package app.wine.list;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.explore.SuperCardType;
import app.feed.SmartOrderHelper;
import app.launch.ActivityLauncher;
import app.search.FilterItem;
import app.solbenor.LogAdapter;
import app.checkout2.AddressFormController;
import app.ui.wine.AddReviewViewHolder;

import com.google.gson.Gson;
import com.soltator.CoreApplication;
import com.soltator.checkout.activities.FieldTypeListActivity;
import com.soltator.checkout.activities.FieldTypeListActivityWithBottomSheetBehaviour;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.jsonModels.address.Field;
import com.soltator.elbevik.activities.RegionDetailActivity;

import adapters.RegionAdapter;
import app.click.ReviewContract;
import com.soltator.viewModels.ReviewViewModel;
import analytics.Analytics;
import market.bands.PreferenceSuggestionsBand;
import soltator.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;

import soltator.web.app.R;

public final class RowActionClickListener implements View.OnClickListener {
    public final int action;
    public final Object host;
    public final Object payload;
    /**
     * As with payload, its type depends on action; a mismatch with the creating code throws
     * ClassCastException when clicked.
     */
    public final Object extra;

    public RowActionClickListener(Object host, Object payload, Object extra, int action) {
        this.action = action;
        this.host = host;
        this.payload = payload;
        this.extra = extra;
    }

    @Override public final void onClick(View view) {
        switch (action) {

        case 0: {

            ReviewAdapter reviewAdapter = (ReviewAdapter) host;
            ViewGroup viewGroup = (ViewGroup) payload;
            ReviewAdapter.PlacePriceViewHolder holder = (ReviewAdapter.PlacePriceViewHolder) extra;

            AlertDialog.Builder builder = new AlertDialog.Builder(viewGroup.getContext());
            // Row 0 is the place row; any other position is treated as the price row, both for the
            // title and for what is removed.
            builder.setTitle((holder.getBindingAdapterPosition() == 0 ? R.string.remove_place : R.string.remove_price));
            // Removing clears the review's place (row 0) or price on the review screen's view model.
            builder.setPositiveButton(viewGroup.getContext().getString(R.string.remove), (dialog, which) -> {
                ReviewViewModel viewModel = ((ReviewContract) reviewAdapter.actionListener).viewModel;
                if (holder.getBindingAdapterPosition() == 0) {
                    viewModel.place.setValue(null);
                } else {
                    viewModel.price.setValue(null);
                }
            });
            // Cancel only closes the dialog and leaves the review unchanged.
            builder.setNegativeButton(viewGroup.getContext().getString(R.string.cancel), DismissClickListener.CANCEL);
            builder.show();

            break;
        }


        case 1: {

            SearchFilterAdapter filterAdapter = (SearchFilterAdapter) host;
            FilterItem filter = (FilterItem) payload;
            SearchFilterAdapter.FilterViewHolder filterHolder = (SearchFilterAdapter.FilterViewHolder) extra;

            filter.exclusive = !filter.exclusive; //toggle between inclusive and exclusive
            // The row's style is updated before the listener is told, so the row already reflects
            // the new mode when the listener runs.
            filterAdapter.updateSelectionStyle(filterHolder, filter);
            filterAdapter.listener.onItemClicked(filter);
            break;
        }


        case 2: {

            LogAdapter logAdapter = (LogAdapter) host;
            UserVintage user_vintage = (UserVintage) payload;
            Vintage vintage = (Vintage) extra;

            Intent intent = new Intent();
            // The target activity is named by a class-name string, so a rename is not caught at
            // compile time.
            intent.setClassName(logAdapter.activity, "com.soltator.activities.MyCellarActivity");
            // A cellar entry's local id takes priority over the vintage id; with neither, the case
            // breaks without starting anything.
            if (user_vintage != null) { //if it exists in the cellar
                intent.putExtra("LOCAL_USER_VINTAGE_ID", user_vintage.getLocal_id());
            } else if (vintage != null) {
                intent.putExtra("VINTAGE_ID", vintage.getId());
            } else
                break;

            // The result comes back to the log adapter's activity under request code 6000.
            logAdapter.activity.startActivityForResult(intent, 6000);
            break;
        }


        case 3: {

            final AddressFormController formController = (AddressFormController) host;
            Field field = (Field) payload;
            String fieldKey = (String) extra;

            // By default the picker lists the field's own entries.
            ArrayList<HashMap<String, String>> entries = field.list.entries;
            boolean hasCustomLocations = false;
            // For the state field, non-empty available locations replace the default entries, and
            // the picker opens even when only one entry is present.
            if ("state".equals(fieldKey)) {
                hasCustomLocations = true;
                if (field.availableLocationsList != null && field.availableLocationsList.entries != null && !field.availableLocationsList.entries.isEmpty()) {
                    entries = field.availableLocationsList.entries;
                }
            }

            String title = field.title;
            // For other fields a picker needs at least two entries; a field with one entry opens
            // nothing, while a state field with one entry still opens.
            if (entries != null && (hasCustomLocations || entries.size() > 1)) {
                Intent intent;

                // Short lists use the bottom-sheet picker: 9 entries open the bottom sheet, and 10
                // or more open the full-screen list.
                if (entries.size() < 10) {
                    intent = new Intent(formController.activity, FieldTypeListActivityWithBottomSheetBehaviour.class);
                } else {
                    intent = new Intent(formController.activity, FieldTypeListActivity.class);
                }

                intent.putExtra("ARG_FIELD_KEY", fieldKey);
                intent.putExtra("ARG_FIELD_TITLE", title);
                // The entries travel as a JSON string, since a list of maps is not passed directly
                // as an extra.
                intent.putExtra("ARG_LIST_ENTRIES", new Gson().toJson(entries));
                intent.putExtra("ARG_SELECTED_KEY", formController.getSelectedOptionKey(fieldKey));

                // The chosen option comes back to the form's activity under request code 1001.
                formController.activity.startActivityForResult(intent, 1001);
            }
            break;
        }


        case 4: {

            RegionAdapter regionAdapter = (RegionAdapter) host;
            RegionAdapter.RegionViewHolder holder = (RegionAdapter.RegionViewHolder) extra;
            ViewGroup viewGroup = (ViewGroup) payload;

            // The item is read at the holder's current adapter position, so the click follows the
            // row even after items have moved.
            RegionAdapter.RegionItem item = regionAdapter.getItem(holder.getAdapterPosition());
            Intent intent = new Intent(viewGroup.getContext(), RegionDetailActivity.class);
            intent.putExtra("object_id", item.wineRegion.wineId);
            viewGroup.getContext().startActivity(intent);
            break;
        }


        case 5: {

            PreferenceSuggestionsBand band = (PreferenceSuggestionsBand) host;
            PreferenceSuggestionsBand.SuggestionData data = (PreferenceSuggestionsBand.SuggestionData) payload;
            PreferenceSuggestionsBand.SuggestionHolder holder = (PreferenceSuggestionsBand.SuggestionHolder) extra;

            SmartOrderHelper.SmartOrderEvent.PREFERENCE_BUTTON_TAPPED.record(SuperCardType.PREFERENCE_SUGGESTIONS);
            Analytics.getInstance().track(Analytics.AnalyticsEvent.MARKET_ACTION_BAND, "Band type", "Preference suggestions", "Action", "Unsure Preference");


            // The displayed child is stored on the data object too, so the card keeps showing
            // child 1 when the row is bound again.
            data.flipperChild = 1;
            holder.flipper.setDisplayedChild(1);

            break;
        }


        // Used for every action number not listed above; expects an AddReviewViewHolder host and a
        // user vintage and vintage that may each be null.
        default: {

            final AddReviewViewHolder reviewHolder = (AddReviewViewHolder) host;
            final UserVintage user_vintage = (UserVintage) payload;
            final Vintage vintage = (Vintage) extra;

            Review review = null;
            if (user_vintage != null) {
                org.greenrobot.greendao.query.QueryBuilder qb = DatabaseHelper.getReviewDao2().queryBuilder();
                // Finds the current user's review for this cellar entry; unique returns null when
                // none exists, and the review screen then opens with no rating.
                qb.where(ReviewDao.Properties.User_vintage_id.eq(user_vintage.getId()), new org.greenrobot.greendao.query.WhereCondition[]{ReviewDao.Properties.UserId.eq(CoreApplication.getUserId())});
                review = (Review) qb.unique();

            }
            // The row view's context is cast to AppCompatActivity, so this row must live inside
            // one.
            AppCompatActivity activity = (AppCompatActivity) reviewHolder.itemView.getContext();
            ActivityLauncher.openReview(activity, user_vintage, vintage, review != null ? review.getRating() : null);

            break;
        }

        }
    }

    /**
     * Convenience constructor that fixes action 4; note it takes extra before payload, unlike the
     * main constructor.
     */
    public RowActionClickListener(RegionAdapter host, RegionAdapter.RegionViewHolder extra, ViewGroup payload) {
        this.action = 4;
        this.host = host;
        this.extra = extra;
        this.payload = payload;
    }
}
