/*
 * A preference row that shows a rating slider and persists the chosen tick index as an int. When
 * FetchNetPromoterScoreJob holds a score with answers, the bar gets one tick per answer, the first
 * and last answers as end labels, the server's last score if there is one, and the question as its
 * title. Otherwise it falls back to 11 ticks. Each thumb move stores the index, persists it and
 * fades the end labels, keeping selectedIndex, the persisted value and the bar in step.
 */
package com.soltator.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.soltator.views.NetPromoterRangeBar;

import app.jobs.FetchNetPromoterScoreJob;

import soltator.web.app.R;

public class NetPromoterPreference extends Preference {
    public NetPromoterRangeBar rangeBar;
    public TextView titleView;
    public TextView startValueView;
    public TextView endValueView;
    /**
     * -1 means no choice has been read or made yet. It is also the default used when restoring the
     * persisted value.
     */
    public int selectedIndex = -1;

    public NetPromoterPreference(Context context) {
        super(context);
    }

    public NetPromoterPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetPromoterPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NetPromoterPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // When not restoring, selectedIndex stays -1 and defaultValue is not used.
        if (restoreValue)
            selectedIndex = getPersistedInt(selectedIndex);
    }

    public void updateValueLabels(int newValue) {
        // Index 0 fades the start label. An index of 10, or one equal to the answer count, fades
        // the end label. Any other index shows both. For example, with 11 answers, index 4 shows
        // both labels and index 10 fades the end label.
        if (newValue == 0) {
            startValueView.animate().alpha(0.0F);
        } else if (newValue != 10 && (FetchNetPromoterScoreJob.netPromoterScore == null || newValue != FetchNetPromoterScoreJob.netPromoterScore.answers.size())) {
            startValueView.animate().alpha(1.0F);
            endValueView.animate().alpha(1.0F);
        } else {
            endValueView.animate().alpha(0.0F);
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        titleView = (TextView) holder.findViewById(android.R.id.title);
        startValueView = (TextView) holder.findViewById(R.id.start_value);
        endValueView = (TextView) holder.findViewById(R.id.end_value);
        rangeBar = (NetPromoterRangeBar) holder.findViewById(R.id.rangebar);
        rangeBar.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Server ticks and labels are used only when a score is loaded and its answers list is
        // non-null.
        if (FetchNetPromoterScoreJob.netPromoterScore != null && FetchNetPromoterScoreJob.netPromoterScore.answers != null) {
            rangeBar.setTickCount(FetchNetPromoterScoreJob.netPromoterScore.answers.size());
            startValueView.setText(FetchNetPromoterScoreJob.netPromoterScore.answers.get(0));
            endValueView.setText(FetchNetPromoterScoreJob.netPromoterScore.answers.get(FetchNetPromoterScoreJob.netPromoterScore.answers.size() - 1));

            // A server-side last score takes priority over a local choice: it sets the thumb and
            // labels, and overwrites both selectedIndex and the persisted value.
            if (FetchNetPromoterScoreJob.netPromoterScore.last_score != null && FetchNetPromoterScoreJob.netPromoterScore.last_score.score != null) {
                rangeBar.setFirstThumb(false);
                rangeBar.setThumbIndices(FetchNetPromoterScoreJob.netPromoterScore.last_score.score);

                updateValueLabels(FetchNetPromoterScoreJob.netPromoterScore.last_score.score);

                selectedIndex = FetchNetPromoterScoreJob.netPromoterScore.last_score.score;
                persistInt(selectedIndex);
            } else if (selectedIndex == -1) {
                rangeBar.setFirstThumb(true);
                rangeBar.setThumbIndices(FetchNetPromoterScoreJob.netPromoterScore.answers.size()/2);
            } else {
                // setFirstThumb(true) is called only for a stored choice of 5, the same index the
                // fallback starts at. Other indices leave it unset here.
                if (selectedIndex == 5)
                    rangeBar.setFirstThumb(true);

                rangeBar.setThumbIndices(selectedIndex);
            }

            if (FetchNetPromoterScoreJob.netPromoterScore.question != null) {
                titleView.setText(FetchNetPromoterScoreJob.netPromoterScore.question);
            }
        } else {
            // Without server data the bar has 11 ticks, indices 0 to 10, and starts at 5 when
            // nothing was chosen.
            rangeBar.setTickCount(11);
            if (selectedIndex == -1) {
                rangeBar.setFirstThumb(true);
                rangeBar.setThumbIndices(5);
            } else {
                Log.w("NetPromoterPreference", String.valueOf(selectedIndex));
                rangeBar.setFirstThumb(false);
                rangeBar.setThumbIndices(selectedIndex);
            }
        }

        // The listener is set again on every bind, and each change is persisted at once, so no
        // separate save step is needed.
        rangeBar.setOnRangeBarChangeListener(new NetPromoterRangeBar.OnRangeBarChangeListener() {
            @Override
            public void onIndexChangeListener(NetPromoterRangeBar rangeBar, int index) {
                selectedIndex = index;
                persistInt(index);
                updateValueLabels(index);
            }
        });
    }

    @Override
    public void onClick() {}
}
