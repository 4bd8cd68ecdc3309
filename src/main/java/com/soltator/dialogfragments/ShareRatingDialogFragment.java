/*
 * Shown after a high net promoter score to ask the user to share a rating. OK records a positive
 * event and calls listener.onShare when a listener is set. No thanks and cancelling both go
 * through recordNoThanks. Both buttons clear FetchNetPromoterScoreJob.netPromoterScore and
 * dismiss, while a cancel records the event without clearing the score.
 */
package com.soltator.dialogfragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import analytics.Analytics;

import crash.CrashReporter;

import com.soltator.restmanager.jsonModels.NetPromoterType;
import com.soltator.workers.AddNetPromoterWorker;

import app.jobs.FetchNetPromoterScoreJob;

import soltator.web.app.R;

public class ShareRatingDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    public interface ShareRatingCallbacks {
        public void onShare();
    }

    /**
     * Set by the code that shows the dialog; when it is null, OK still records the event but
     * shares nothing.
     */
    public ShareRatingCallbacks listener;

    public final String tag = "ShareRatingDialogFragment";

    /**
     * Shared by the negative button and onCancel; it enqueues false, where OK enqueues true.
     */
    public final void recordNoThanks() {
        Analytics.getInstance().track(Analytics.AnalyticsEvent.App_Banner_Action, "Action", "No thanks", "Banner", "High NPS score");
        AddNetPromoterWorker.enqueueNetPromoterScore(false, NetPromoterType.rated);
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        super.onCancel(dialog);
        recordNoThanks();
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            recordNoThanks();
        } else if (which == DialogInterface.BUTTON_POSITIVE){
            Analytics.getInstance().track(Analytics.AnalyticsEvent.App_Banner_Action, "Action", "OK", "Banner", "High NPS score");
            AddNetPromoterWorker.enqueueNetPromoterScore(true, NetPromoterType.rated);
            if (listener != null) {
                listener.onShare();
            }
        }
        // Runs for both buttons, but not on cancel.
        FetchNetPromoterScoreJob.netPromoterScore = null;
        dismiss();
    }
    
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        CrashReporter.getInstance().log(tag);
        Analytics.getInstance().track(Analytics.AnalyticsEvent.App_Banner_Show, "Banner", "High NPS score");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.share_to_store_question);
        builder.setMessage(R.string.share_to_store_message);
        builder.setNegativeButton(R.string.no_thanks, this);
        builder.setPositiveButton(R.string.ok_cpital, this);
        
        return builder.create();
    }
}
