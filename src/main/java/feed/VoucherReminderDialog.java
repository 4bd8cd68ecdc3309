package feed;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.soltator.views.ClickSpan;

/**
 * The checkout reminder of a pending voucher: its body text and one call-to-action button, which
 * runs onCtaClick. Closing it goes to the action callback.
 */
public class VoucherReminderDialog {
    public final Activity activity;
    public final VoucherActionCallback actionCallback;
    public final String title;
    public String bodyText;
    public String ctaText;
    public ClickSpan.OnClickListener onCtaClick;

    public VoucherReminderDialog(Activity activity, VoucherActionCallback actionCallback, String title) {
        this.activity = activity;
        this.actionCallback = actionCallback;
        this.title = title;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(bodyText)
                .setPositiveButton(ctaText, (dialog, which) -> onCtaClick.onClick(null))
                .setOnDismissListener(actionCallback)
                .show();
    }
}
