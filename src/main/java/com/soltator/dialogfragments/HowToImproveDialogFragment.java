/*
 * Shows a three-button prompt after a low net promoter score and turns each choice into an
 * analytics event plus a queued score record. Close and cancelling both go through recordClose, so
 * backing out is recorded the same way as pressing Close. Contact opens a support case form.
 * Feedback opens an in-app web view on a feedback URL with the score appended. Every button press
 * also clears the shared FetchNetPromoterScoreJob.netPromoterScore before dismissing. The score
 * comes from an optional "score" int argument.
 */
package com.soltator.dialogfragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import analytics.Analytics;

import app.feed.AppConfigManager;
import app.feed.FeatureFlag;

import app.jobs.FetchNetPromoterScoreJob;

import crash.CrashReporter;

import app.support2.CaseFormLauncher;

import com.soltator.activities.WebViewActivity;
import com.soltator.restmanager.jsonModels.NetPromoterType;
import com.soltator.workers.AddNetPromoterWorker;

import soltator.web.app.R;

public class HowToImproveDialogFragment extends DialogFragment implements DialogInterface.OnClickListener{

    /**
     * Written to the crash log each time the dialog is built.
     */
    public final String trackingName = "HowToImproveDialogFragment";

    public HowToImproveDialogFragment(){
    }

    /**
     * Shared by the neutral button and onCancel; it enqueues false, while the Contact and Feedback
     * paths enqueue true.
     */
    public final void recordClose() {
        Analytics.getInstance().track(Analytics.AnalyticsEvent.App_Banner_Action, "Action", "Close", "Banner", "Low NPS score");
        AddNetPromoterWorker.enqueueNetPromoterScore(false, NetPromoterType.rated);
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        super.onCancel(dialog);
        recordClose();
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        Analytics.AnalyticsEvent event = Analytics.AnalyticsEvent.App_Banner_Action;
        if (which == DialogInterface.BUTTON_NEUTRAL) {
            recordClose();
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            Analytics.getInstance().track(event, "Action", "Contact", "Banner", "Low NPS score");
            AddNetPromoterWorker.enqueueNetPromoterScore(true, NetPromoterType.rated);
            CaseFormLauncher.createCase(null, getActivity(), null);
        } else if (which == DialogInterface.BUTTON_POSITIVE) {
            Analytics.getInstance().track(event, "Action", "Feedback", "Banner", "Low NPS score");
            final AppConfigManager config = AppConfigManager.getInstance();
            final FeatureFlag flag = FeatureFlag.user_feedback_url;
            String url;
            // A remote config value that is null or empty falls back to the built-in form URL; any
            // non-empty value replaces it entirely.
            if (TextUtils.isEmpty(config.getString(flag))) {
                url = "https://forms.example/to/FORM_ID#score=";
            } else {
                url = AppConfigManager.getInstance().getString(flag);
            }
            StringBuilder finalUrl = new StringBuilder(url);
            // The score is appended with no separator, so a score of 4 adds "4" to the end of the
            // URL. Without arguments the URL is opened unchanged, and with arguments but no
            // "score" key getInt appends 0.
            if (getArguments() != null) {
                finalUrl.append(getArguments().getInt("score"));
            }
            FragmentActivity activity = getActivity();
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("web_url", finalUrl.toString());
            startActivity(intent);
        }
        // Runs for all three buttons, but not on cancel, which only goes through recordClose.
        FetchNetPromoterScoreJob.netPromoterScore = null;
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        CrashReporter.getInstance().log(trackingName);
        Analytics.getInstance().track(Analytics.AnalyticsEvent.App_Banner_Show, "Banner", "Low NPS score");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.tell_us_improve_title);
        builder.setMessage(R.string.tell_us_improve_message);
        builder.setNeutralButton(R.string.close, this);
        builder.setNegativeButton(R.string.contact, this);
        builder.setPositiveButton(R.string.feedback, this);

        return builder.create();
    }
}
