/*
 * Asks the user for a net promoter score on a range bar and routes the answer onward. Each thumb
 * move writes the index to the injected preferences under pref_net_promoter_score, and onClick
 * reads it back when Done is pressed: a score of 7 or less opens HowToImproveDialogFragment, and
 * anything higher opens ShareRatingDialogFragment wired to shareListener. Cancel instead queues a
 * refused result and clears the static score held by FetchNetPromoterScoreJob. onCreateDialog
 * reads that score for the question and the answer labels. onStart disables Done each time the
 * dialog starts.
 */
package com.soltator.dialogfragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import analytics.Analytics;

import com.soltator.jsonModels.NetPromoterScore;
import com.soltator.restmanager.jsonModels.NetPromoterType;
import com.soltator.views.NetPromoterRangeBar;
import com.soltator.workers.AddNetPromoterWorker;

import app.jobs.FetchNetPromoterScoreJob;

import app.dialog.TouchEnableListener;

import soltator.web.app.R;

public class NetPromoterDialogFragment2 extends DialogFragment implements DialogInterface.OnClickListener
{
    /**
     * Default read back when no score was ever saved, so an untouched preference takes the
     * low-score path in onClick.
     */
    public static final int initialValue = 0;
    public NetPromoterRangeBar rangeBar;
    public Button positiveButton;
    public TextView startValueView;
    public TextView endValueView;
    /**
     * preferences is injected (the fragment component); shareListener must be set by the caller
     * before the dialog is clicked.
     */
    public SharedPreferences preferences;
    public ShareRatingDialogFragment.ShareRatingCallbacks shareListener;

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dismiss();
        if (which == DialogInterface.BUTTON_NEGATIVE)
        {
            // Cancel records a refusal through the worker and drops the cached score, so the
            // fetched question and labels are no longer there for onCreateDialog.
            AddNetPromoterWorker.enqueueNetPromoterScore(false, NetPromoterType.refused);
            FetchNetPromoterScoreJob.netPromoterScore = null;
        }
        else if (which == DialogInterface.BUTTON_POSITIVE)
        {
            int savedPreferenceValue = preferences.getInt(
                    "pref_net_promoter_score", NetPromoterDialogFragment2.initialValue);

            // The split is at 7: a saved 7 opens the improvement dialog and an 8 opens the share
            // dialog. The value is whatever the range bar listener last stored, possibly during an
            // earlier showing, since nothing here writes it before the thumb moves.
            if(savedPreferenceValue <= 7)
            {
                // Removes any fragment still tagged NetPromoterDialog and commits that on its own
                // back-stack entry, before the follow-up dialog is shown in a second transaction.
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("NetPromoterDialog");
                if(prev != null)
                {
                    ft.remove(prev);
                }

                ft.addToBackStack(null);
                ft.commit();

                FragmentTransaction transaction = getActivity().getSupportFragmentManager()
                        .beginTransaction();

                DialogFragment fragment = new HowToImproveDialogFragment();

                fragment.show(transaction, "HowToImproveDialog");
            }
            else
            {
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("NetPromoterDialog");
                if(prev != null)
                {
                    ft.remove(prev);
                }

                ft.addToBackStack(null);
                ft.commit();

                FragmentTransaction transaction = getActivity().getSupportFragmentManager()
                        .beginTransaction();

                // The share dialog gets an empty arguments bundle and the callbacks this fragment
                // was given; a null shareListener is passed on as it is.
                ShareRatingDialogFragment fragment = new ShareRatingDialogFragment();
                Bundle args = new Bundle();
                fragment.setArguments(args);
                fragment.listener = shareListener;

                fragment.show(transaction, "ShareRatingDialog");
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Analytics.getInstance().log("NetPromoterDialogFragment");

        View view = getLayoutInflater().inflate(R.layout.net_promoter_score, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setView(view);

        builder.setNegativeButton(R.string.cancel, this);
        builder
                .setPositiveButton(
                        R.string.done,
                        this);
        AlertDialog dialog = builder.create();

        TextView headline = view.findViewById(R.id.net_promoter_hint);
        headline.setVisibility(View.VISIBLE);

        startValueView = view.findViewById(R.id.start_value);
        endValueView = view.findViewById(R.id.end_value);

        rangeBar = view.findViewById(R.id.rangebar);
        rangeBar.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        NetPromoterScore score = FetchNetPromoterScoreJob.netPromoterScore;
        // Without a fetched question, or with an empty answers list, the default title and
        // labels stay.
        if(score != null
                && score.answers != null
                && !score.answers.isEmpty())
        {
            TextView title = view.findViewById(android.R.id.title);
            title.setText(FetchNetPromoterScoreJob.netPromoterScore.question);
            // One tick per answer, with the end labels taken from the first and last answers; for
            // 11 answers the bar has 11 ticks and is labelled with answers 0 and 10.
            rangeBar.setTickCount(FetchNetPromoterScoreJob.netPromoterScore.answers.size());
            startValueView.setText(FetchNetPromoterScoreJob.netPromoterScore.answers.get(0));
            endValueView.setText(FetchNetPromoterScoreJob.netPromoterScore.answers.get(
                    FetchNetPromoterScoreJob.netPromoterScore.answers.size() - 1));
        }

        rangeBar.setFirstThumb(true);
        // The thumb starts at index 5. The change listener is registered after this call, so it
        // does not write this starting position to the preferences.
        rangeBar.setThumbIndices(5);

        rangeBar.setOnTouchListener(new TouchEnableListener(this));

        rangeBar.setOnRangeBarChangeListener(((rangeBar, leftThumbIndex) -> {
            // Save the chosen score, read again when the dialog is confirmed
            preferences.edit().putInt("pref_net_promoter_score", leftThumbIndex).apply();
        }));

        return dialog;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog != null)
        {
            positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            // Done starts disabled on every start; the button is kept in the public positiveButton
            // field, and nothing in this class enables it again.
            positiveButton.setEnabled(false);
        }
    }

}
