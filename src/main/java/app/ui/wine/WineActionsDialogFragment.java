/*
 * Builds a bottom sheet of actions for one wine: rating, price, place, note, cellar, wishlist or
 * drinking window, reporting, and adding to or removing from my wines. onAttach requires the host
 * to implement VintageRatingView. onCreate loads userVintage and vintage from the local database
 * using ids in the arguments. onCreateDialog then reads those fields and runs more queries to
 * choose each row's label, visibility and listener. Setting nonLabelVintage switches to a reduced
 * sheet that reuses the cellar and wishlist rows for other actions, and most rows hand their click
 * to a listener built from this fragment and an integer.
 */
package app.ui.wine;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.winedetails.WineActionsFragment;

import app.callbacks.VintageRatingView;
import app.click.ActionClickListener;
import app.feed.FeatureFlag;
import app.feed.AppConfigManager;
import app.feed.SwitchingClickListener;
import app.listeners2.ClickHandler2;
import app.market.BandClickListener;
import app.market.handlers.ActionClickListener2;
import app.market.handlers.ClickDispatcher;
import app.market.handlers.MultiActionClickListener;
import app.elbevik.ixdatix.DispatchingClickListener;

import crash.CrashReporter;

import org.greenrobot.greendao.query.QueryBuilder;

import jobqueue.EventPoster;

import soltator.database.DatabaseHelper;

import soltator.web.app.R;

public class WineActionsDialogFragment extends BottomSheetDialogFragment {

    public EventPoster presenter;
    public static final int DEFAULT_VALUE = 0;
    private static final String ARG_SHOW_RATE_THIS_WINE = "ARG_SHOW_RATE_THIS_WINE";
    private static final String ARG_NON_LABEL_VINTAGE = "ARG_NON_LABEL_VINTAGE";

    public VintageRatingView actionsListener;
    public boolean nonLabelVintage;
    public Vintage vintage;
    public UserVintage userVintage;
    public LabelScan labelScan;

    public WineActionsDialogFragment() {
    }

    /**
     * Builds a WineActionsFragment, not this class, with the ids and flags as arguments. Null ids
     * and a null labelScan are left out of the bundle, so readers can use containsKey to tell an
     * absent value from zero. The label scan is stored as a Serializable.
     */
    public static WineActionsFragment newInstance(Long localUserVintageId, Long vintageId, LabelScan labelScan, boolean showRateThisWine, boolean nonLabelVintage) {
        WineActionsFragment fragment = new WineActionsFragment();
        Bundle args = new Bundle();
        if (vintageId != null) {
            args.putLong("VINTAGE_ID", vintageId.longValue());
        }

        if (labelScan != null) {
            args.putSerializable("label_scan", labelScan);
        }

        if (localUserVintageId != null) {
            args.putLong("LOCAL_USER_VINTAGE_ID", localUserVintageId);
        }
        args.putBoolean(ARG_SHOW_RATE_THIS_WINE, showRateThisWine);
        args.putBoolean(ARG_NON_LABEL_VINTAGE, nonLabelVintage);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching throws a RuntimeException unless the context implements VintageRatingView.
        // Otherwise the context becomes actionsListener.
        if (context instanceof VintageRatingView) {
            this.actionsListener = (VintageRatingView) context;
            return;
        }
        throw new RuntimeException(context.toString() + " must implement WineActionsFragment.Actions");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // containsKey is checked first because getLong returns 0 for a missing key, which
            // would otherwise load id 0.
            if (getArguments().containsKey("LOCAL_USER_VINTAGE_ID")) {
                this.userVintage = DatabaseHelper.getUserVintageDao2().load(Long.valueOf(getArguments().getLong("LOCAL_USER_VINTAGE_ID")));
                if (this.userVintage != null && this.userVintage.getLocal_label_id() != null) {
                }
            }
            if (getArguments().containsKey("VINTAGE_ID")) {
                this.vintage = DatabaseHelper.getVintageDao2().load(Long.valueOf(getArguments().getLong("VINTAGE_ID")));
            }

            // labelScan stays null when the key was not put into the bundle.
            labelScan = (LabelScan) getArguments().getSerializable("label_scan");

            nonLabelVintage = getArguments().getBoolean(ARG_NON_LABEL_VINTAGE, false);
        }

        // Without a vintage, only non-label mode can go on; otherwise the problem is recorded and
        // the sheet is dismissed. For example, a VINTAGE_ID with no row in the local table leaves
        // vintage null.
        if (vintage == null && !nonLabelVintage) {
            Throwable e = new Throwable("we need a vintage");
            CrashReporter.getInstance().recordException(e);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The view is inflated without a parent because it only becomes the dialog's content at
        // the end, through setContentView.
        BottomSheetDialog dialog = new BottomSheetDialog(getContext(), getTheme());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_wine_actions, null);

        final View rateThisWineView = view.findViewById(R.id.rate_this_wine);
        if (getArguments().getBoolean(ARG_SHOW_RATE_THIS_WINE, false)) {
            rateThisWineView.setVisibility(View.VISIBLE);

            // The review comes from the user vintage's local_review first. Only when that is null
            // and the vintage has a server id is the review table queried for that id and the
            // current user, and unique() gives null when nothing matches.
            Review review = null;
            if (userVintage != null) {
                if (userVintage.getLocal_review() != null) {
                    review = userVintage.getLocal_review();
                } else if (userVintage.getId() != null) {
                    QueryBuilder<Review> reviewQueryBuilder = DatabaseHelper.getReviewDao2().queryBuilder();
                    reviewQueryBuilder.where(ReviewDao.Properties.User_vintage_id.eq(userVintage.getId()), ReviewDao.Properties.UserId.eq(CoreApplication.getUserId()));
                    review = reviewQueryBuilder.unique();
                }
            }
            final Review finalReviewNew = review;

            // The rate row stays shown and clickable when no review exists or the decimal_rating
            // flag equals 1. An existing review with any other flag value hides it.
            if (finalReviewNew == null || AppConfigManager.getInstance().getLong(FeatureFlag.decimal_rating) == 1) {
                rateThisWineView.setOnClickListener(new ClickHandler2(this, finalReviewNew, 16));
            } else {
                rateThisWineView.setVisibility(View.GONE);
            }
        } else {
            rateThisWineView.setVisibility(View.GONE);
        }

        TextView addMyPriceView = (TextView) view.findViewById(R.id.add_my_price);
        // Price and place labels switch to edit wording when the user vintage already holds a
        // price or a scan location.
        if (userVintage != null && userVintage.getLocal_price() != null) {
            addMyPriceView.setText(R.string.edit_price);
        }
        addMyPriceView.setOnClickListener(new MultiActionClickListener(this, 15));

        TextView addPlaceView = (TextView) view.findViewById(R.id.add_place);
        // The place row is looked up with a null check, so a layout without it skips this step.
        if (addPlaceView != null) {
            if (userVintage != null && userVintage.getScan_location_id() != null) {
                addPlaceView.setText(R.string.edit_place);
            }
            addPlaceView.setOnClickListener(new ClickDispatcher(this, 11));
        }

        TextView reportIncorrectInfoView = (TextView) view.findViewById(R.id.report_incorrect_info);
        View reportIncorrectInfoDividerView = view.findViewById(R.id.report_incorrect_info_divider);
        // In non-label mode the add_to_cellar row is reused as the personal note button, and the
        // real note row is hidden further down.
        TextView cellarOrNoteView = (TextView) view.findViewById(nonLabelVintage ? R.id.add_to_cellar : R.id.add_personal_note);
        CheckedTextView addToWishlistView = (CheckedTextView) view.findViewById(R.id.add_to_wishlist);

        // The label changes to edit when a note exists. Otherwise only the reused row in non-label
        // mode needs the add text set, since the normal note row keeps its layout text.
        if (this.userVintage != null && !TextUtils.isEmpty(this.userVintage.getPersonal_note())) {
            cellarOrNoteView.setText(R.string.edit_personal_note);
        } else if (nonLabelVintage) {
            cellarOrNoteView.setText(R.string.add_personal_note);
        }
        cellarOrNoteView.setOnClickListener(new app.elbevik.ActionClickListener(this, 5));

        // Non-label mode hides the note and report rows and their dividers and swaps the icons. It
        // also turns the wishlist row into a drinking window button, labelled add or edit
        // depending on whether userVintage has a drinking window.
        if (nonLabelVintage) {
            view.findViewById(R.id.add_personal_note_divider).setVisibility(View.GONE);
            view.findViewById(R.id.add_personal_note).setVisibility(View.GONE);
            reportIncorrectInfoDividerView.setVisibility(View.GONE);
            reportIncorrectInfoView.setVisibility(View.GONE);
            cellarOrNoteView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_paperclip_28, 0, 0);
            addToWishlistView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_date_28, 0, 0);
            addToWishlistView.setText(this.userVintage == null || this.userVintage.getDrinkingWindow() == null ? R.string.add_drinking_window_unmatched : R.string.edit_drinking_window);
            addToWishlistView.setOnClickListener(new DispatchingClickListener(this, 3));
        } else {
            TextView addToCellarView = (TextView) view.findViewById(R.id.add_to_cellar);
            // count stays 0 when vintage is null. The query looks for any of the user's rows for
            // this vintage with a nonzero cellar count, and limit(1) keeps unique() from throwing
            // when there are several. Any nonzero count changes the label to edit.
            long count = 0;
            if (this.vintage != null) {
                QueryBuilder<UserVintage> queryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
                queryBuilder.where(UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId()), UserVintageDao.Properties.Cellar_count.notEq(Integer.valueOf(0)), UserVintageDao.Properties.Vintage_id.eq(this.vintage.getId()));
                queryBuilder.limit(1);
                UserVintage uv = queryBuilder.unique();
                if (uv != null) {
                    count = (long) uv.getCellar_count();
                }
            }

            if (count != 0) {
                addToCellarView.setText(R.string.edit_cellar);
            }

            // The whole wrapper takes the click, but only a user id above 0 opens the cellar
            // screen, addressed by class name and given whichever ids are known. Because the
            // activity starts it for result 6000, the result goes to the activity rather than this
            // fragment. The sheet is dismissed in every case.
            view.findViewById(R.id.add_to_cellar_wrapper).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CoreApplication.getUserId() > 0) {
                        analytics.Analytics.getInstance().track(analytics.Analytics.AnalyticsEvent.WINE_BUTTON_ADD_TO_COLLECTION, 0);

                        Intent intent = new Intent().setClassName(getActivity(), "com.soltator.activities.MyCellarActivity");
                        if (vintage != null) {
                            intent.putExtra("VINTAGE_ID", vintage.getId());
                        }
                        if (userVintage != null) {
                            intent.putExtra("LOCAL_USER_VINTAGE_ID", userVintage.getLocal_id());
                        }
                        if (labelScan != null) {
                            intent.putExtra("local_label_id", labelScan.getLocal_id());
                        }
                        if (getActivity() != null) {
                            getActivity().startActivityForResult(intent, 6000);
                        }
                    }
                    dismiss();
                }
            });

            // Wishlist shows as checked when this user vintage has wishlisted_at. Failing that, it
            // is checked when any other of the user's rows for the same vintage has wishlisted_at
            // set.
            if (this.userVintage == null || this.userVintage.getWishlisted_at() == null) {
                if (this.vintage != null) {
                    QueryBuilder<UserVintage> wishlistQuery = DatabaseHelper.getUserVintageDao2().queryBuilder();
                    wishlistQuery.where(UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId()), UserVintageDao.Properties.Vintage_id.eq(this.vintage.getId()), UserVintageDao.Properties.Wishlisted_at.isNotNull());

                    if (wishlistQuery.count() > 0) {
                        addToWishlistView.setText(R.string.remove_from_wishlist);
                        addToWishlistView.setChecked(true);
                    }
                }
            } else {
                addToWishlistView.setText(R.string.remove_from_wishlist);
                addToWishlistView.setChecked(true);
            }

            addToWishlistView.setOnClickListener(new BandClickListener(this, 8));
            if (userVintage != null) {
                LabelScan scan = userVintage.getLabelScan();
                if (scan != null && scan.getId() != null) {
                    reportIncorrectInfoView.setText(R.string.report_incorrect_missing_info);
                }
            }

            View.OnClickListener onClickListener = new ActionClickListener2(this, 9);
            // Without scanned_at, the report row and its divider are hidden. With it, the row is
            // relabelled add_a_new_wine and SwitchingClickListener replaces ActionClickListener2.
            if (userVintage == null || userVintage.getScanned_at() == null) {
                reportIncorrectInfoDividerView.setVisibility(View.GONE);
                reportIncorrectInfoView.setVisibility(View.GONE);
            } else {
                onClickListener = new SwitchingClickListener(this, 18);
                reportIncorrectInfoView.setText(R.string.add_a_new_wine);
            }
            reportIncorrectInfoView.setOnClickListener(onClickListener);
        }

        TextView addToMyWinesView = (TextView) view.findViewById(R.id.add_to_my_wines);
        // The my wines row offers removal whenever a user vintage was loaded, and addition
        // otherwise.
        if (this.userVintage != null) {
            addToMyWinesView.setText(R.string.remove_from_my_wines);
        } else {
            addToMyWinesView.setText(R.string.add_to_my_wines);
        }

        addToMyWinesView.setOnClickListener(new ActionClickListener(this, 19));

        dialog.setContentView(view);
        return dialog;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
