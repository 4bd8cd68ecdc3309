/*
 * Counts down to an offer's expiry and writes the remaining time into three value views and three
 * unit views. When time runs out, it hides the container. Under a day it shows hours, minutes and
 * seconds; from one day upward it shows days, hours and minutes. Errors while updating views go to
 * CrashReporter instead of being thrown. The owner adapter passed to the constructor is not
 * stored.
 */
package app.solbenor;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import crash.CrashReporter;
import soltator.web.app.R;

public class WineExpiryTimer extends CountDownTimer {
    public final TextView highestValueView;
    public final TextView middleValueView;
    public final TextView lowestValueView;
    public final TextView highestUnitView;
    public final TextView middleUnitView;
    public final TextView lowestUnitView;
    public final View container;

    public WineExpiryTimer(VintageDetailsAdapter owner, long millisInFuture, long countDownInterval, TextView highestValueView, TextView middleValueView, TextView lowestValueView, TextView highestUnitView, TextView middleUnitView, TextView lowestUnitView, View container) {
        super(millisInFuture, countDownInterval);

        this.highestValueView = highestValueView;
        this.middleValueView = middleValueView;
        this.lowestValueView = lowestValueView;
        this.highestUnitView = highestUnitView;
        this.middleUnitView = middleUnitView;
        this.lowestUnitView = lowestUnitView;
        this.container = container;
    }

    /**
     * Pads only 0 to 9 with a leading zero: 7 gives "07", 42 stays "42", and negative values are
     * left as they are.
     */
    public final String padTwoDigits(long val) {
        if (val >= 0 && val < 10) {
            return "0" + val;
        } else {
            return Long.toString(val);
        }
    }

    @Override
    public void onFinish() {
        try {
            container.setVisibility(View.GONE);
        } catch (Exception e) {
            CrashReporter.getInstance().recordException(e);
        }
    }

    @Override
    public void onTick(long leftMillis) {
        try {
            // Each unit comes from the truncated unit below it. For example, 90061000 ms gives
            // 90061 s, 1501 min, 25 h and 1 day.
            long seconds = leftMillis / 1000, minutes = 0, hours = 0, days = 0;
            minutes = seconds / 60;
            hours = minutes / 60;
            days = hours / 24;
            // For example, 3725000 ms left shows 01, 02 and 05 with the hour, min and sec labels.
            if (days < 1) {
                highestValueView.setText(padTwoDigits(hours % 24));
                middleValueView.setText(padTwoDigits(minutes % 60));
                lowestValueView.setText(padTwoDigits(seconds % 60));

                // The singular label is used only for exactly one hour; zero hours takes the
                // plural.
                if (hours == 1) {
                    highestUnitView.setText(R.string.wine_page_offer_expiry_time_unit_hour);
                } else {
                    highestUnitView.setText(R.string.wine_page_offer_expiry_time_unit_hours);
                }
                middleUnitView.setText(R.string.wine_page_offer_expiry_time_unit_min);
                lowestUnitView.setText(R.string.wine_page_offer_expiry_time_unit_sec);
            } else {
                // With 90061000 ms this shows 01 day, 01 hour and 01 min. Seconds are not
                // displayed from one day upward.
                highestValueView.setText(padTwoDigits(days));
                middleValueView.setText(padTwoDigits(hours % 24));
                lowestValueView.setText(padTwoDigits(minutes % 60));
                if (days == 1) {
                    highestUnitView.setText(R.string.wine_page_offer_expiry_time_unit_day);
                } else {
                    highestUnitView.setText(R.string.wine_page_offer_expiry_time_unit_days);
                }
                middleUnitView.setText(R.string.wine_page_offer_expiry_time_unit_hour);
                lowestUnitView.setText(R.string.wine_page_offer_expiry_time_unit_min);
            }
        } catch (Exception e) {
            CrashReporter.getInstance().recordException(e);
        }
    }
}
