/*
 * Lets the user pick a maximum price for a wine club subscription in a bottom sheet. onCreate
 * reads the club id and subscription info from the arguments, and dismisses the sheet when there
 * is no connection. setupDialog inflates the sheet and requests the club list asynchronously. When
 * a club with the matching id arrives, it builds the price selector, whose picks are written to
 * ixdaTixOptions, and binds the shipping and interval texts. A failed response, an empty response
 * or one with no matching club dismisses the sheet, as does dragging it hidden. onDetach starts an
 * ActionRunnable for the host activity on a new background thread.
 */
package com.soltator.elbevik.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.soltator.CoreApplication;
import com.soltator.jsonModels.IxdaTix;
import com.soltator.jsonModels.IxdaTixOptions;
import com.soltator.jsonModels.IxdaTixSubscriptionInfo;
import com.soltator.elbevik.R;
import com.soltator.elbevik.activities.IxdaTixManagementActivity;
import com.soltator.elbevik.activities.IxdaTixSubscriptionManagementActivity;

import analytics.Analytics;

import app.checkout2.IxdaTixHelper;

import app.dispatch.ActionRunnable;

import app.market.handlers.MultiActionClickListener;

import java.util.List;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import settings.NetworkUtils;


import app.network2.SessionManager;

/**
 * Bottom sheet for picking a wine club's maximum price. It loads the clubs and shows the options
 * of the one matching ixdaTixId.
 */
public class IxdaTixMaximumPricePickerBottomSheetDialogFragment
        extends BottomSheetDialogFragment {
    public static final int $stable = 0;

    /**
     * Comes from the "wine_club_id" argument and is compared with each loaded club's id; the first
     * club whose id matches is the one shown.
     */
    public long ixdaTixId;

    /**
     * Comes from the "wine club sub info" argument. setupDialog reads its fields without a null
     * check, so the argument must be supplied.
     */
    public IxdaTixSubscriptionInfo subscriptionInfo;
    /**
     * Stays null until the price selector's callback stores the option at the chosen position.
     */
    public IxdaTixOptions ixdaTixOptions;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.BottomSheetDialogTransparentBackground);

        // getArguments() is dereferenced directly, so the fragment must be created with arguments.
        ixdaTixId = getArguments().getLong("wine_club_id");
        subscriptionInfo = (IxdaTixSubscriptionInfo) getArguments().getSerializable("wine club sub info");

        // When offline, it shows the snackbar and dismisses with state loss allowed, so the
        // dismissal does not throw if the state has already been saved.
        if (!NetworkUtils.isConnected()) {
            CoreApplication.showNoInternetSnackbar(getActivity());
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // The catch swallows any exception, for example when the host is not an
        // IxdaTixSubscriptionManagementActivity and the cast fails, so detaching never throws.
        try {
            IxdaTixManagementActivity ixdaTixSubscriptionManagementActivity =
                    (IxdaTixSubscriptionManagementActivity) getActivity();
            // The background action is only started when the activity holds both a club and its
            // subscription info.
            if (
                    ixdaTixSubscriptionManagementActivity.ixdaTix != null &&
                            ixdaTixSubscriptionManagementActivity.subscriptionInfo != null
            ) {
                Executors.newSingleThreadExecutor().execute(new ActionRunnable(ixdaTixSubscriptionManagementActivity, 22));
            }
        } catch (Exception ex) {
        }
    }


    @Override
    @SuppressLint("RestrictedApi")
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        // The view is inflated without a parent and then set on the dialog. The dialog places it
        // inside the bottom sheet container that BottomSheetBehavior.from reads later.
        View contentView = View.inflate(getContext(), R.layout.bottom_sheet_wine_club_maximum_price_picker, null);
        dialog.setContentView(contentView);

        ContentLoadingProgressBar progressBar = contentView.findViewById(R.id.progress_bar);
        ViewGroup container = contentView.findViewById(R.id.nested_scroll_view);

        contentView.findViewById(R.id.done).setOnClickListener(new MultiActionClickListener(this, 9));

        // Retrofit's enqueue runs the request off the main thread and delivers both callbacks on
        // the Android main thread.
        SessionManager.getInstance().getApi().getWineClubs(SessionManager.getStateCode(), IxdaTixHelper.acquisitionSource).enqueue(new Callback<List<IxdaTix>>() {
            @Override
            public void onResponse(Call<List<IxdaTix>> call, Response<List<IxdaTix>> response) {
                // Abort if DialogFragment was detached.
                if (!isAdded()) {
                    return;
                }

                if (response.isSuccessful()) {
                    List<IxdaTix> wineClubs = response.body();
                    if (wineClubs != null) {
                        // For example, with clubs of ids 5 and 8 and ixdaTixId 8, only the second
                        // club is bound. If no id matches, the loop ends and the sheet is
                        // dismissed.
                        for (IxdaTix ixdaTix : wineClubs) {
                            if (ixdaTixId == ixdaTix.id) {
                                // The option that the subscription currently uses becomes the
                                // selector's starting position.
                                int selectedSubscriptionOptionIndex = IxdaTixHelper.getSelectedOptionIndex(
                                        ixdaTix, subscriptionInfo);
                                // The picked option is the one saved on confirm.
                                IxdaTixHelper.setupPriceSelector(container, ixdaTix.options,
                                        selectedSubscriptionOptionIndex,
                                        position -> ixdaTixOptions = ixdaTix.options.get(position));
                                container.setVisibility(View.VISIBLE);
                                this.bindShippingDescription(contentView.findViewById(R.id.maximum_price_shipping), ixdaTix);
                                IxdaTixHelper.bindSendBoxInterval(contentView.findViewById(R.id.maximum_price_container_description),
                                        R.string.wine_club_price_description, ixdaTix);

                                // The return skips the dismiss() below, which is reached only on a
                                // non-success status, a null body or no matching id.
                                progressBar.hide();
                                return;
                            }
                        }
                    }
                }

                dismiss();
            }

            @Override
            public void onFailure(Call<List<IxdaTix>> call, Throwable t) {
                // Abort if DialogFragment was detached.
                if (!isAdded()) {
                    return;
                }

                // Network or parsing failures close the sheet, because there are no options to
                // show.
                dismiss();
            }

            // The shipping label is shown only when the club's summarized discounts include free
            // shipping. Otherwise it is GONE, so it takes no space.
            private void bindShippingDescription(TextView textView, IxdaTix ixdaTix) {
                if (IxdaTixHelper.summarizeDiscounts(ixdaTix).freeShipping) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(IxdaTixHelper.getShippingLabelRes());
                } else {
                    textView.setVisibility(View.GONE);
                }
            }
        });

        // BottomSheetBehavior.from throws if the parent has no bottom sheet behavior. The
        // exception is logged so that setup continues to the analytics call.
        try {
            BottomSheetBehavior.from((View) contentView.getParent())
                    .addBottomSheetCallback(bottomSheetCallback);
        } catch (Exception e) {
            CoreApplication.instance.logException(e);
        }

        // Each box or subscription status is sent as its tracking name, or null when the status or
        // the box itself is missing.
        Analytics.getInstance().track(
                Analytics.AnalyticsEvent.WINE_CLUB_MANAGEMENT_SHOW,
                "Club ID", ixdaTixId,
                "Subscription status",
                subscriptionInfo.status != null ? subscriptionInfo.status.getTrackingName() : null
                , "",
                "Previous box status",
                (subscriptionInfo.boxPrevious == null || subscriptionInfo.boxPrevious.status == null)
                        ? null : subscriptionInfo.boxPrevious.status.getTrackingName()
                , "Next box status",
                (subscriptionInfo.boxNext == null || subscriptionInfo.boxNext.status == null)
                        ? null : subscriptionInfo.boxNext.status.getTrackingName(),
                "Type", "Price options"
        );

    }

    /**
     * Swiping the sheet fully down only hides it, so the STATE_HIDDEN branch dismisses the
     * fragment. The isAdded() check avoids dismissing a fragment that is no longer attached.
     */
    public final BottomSheetBehavior.BottomSheetCallback bottomSheetCallback
            = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                if (isAdded()) {
                    dismiss();
                }
            }
        }

        // Required by the abstract callback; slide progress is not used.
        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
        }

    };

}
