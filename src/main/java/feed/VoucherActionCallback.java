package feed;

import android.content.DialogInterface;

import com.soltator.models.VoucherCode;

import app.feed.CartSubscription;

/**
 * Closing of the checkout voucher reminder for one voucher: the manager forgets the dialog, so a
 * later reminder is built anew.
 */
public class VoucherActionCallback implements DialogInterface.OnDismissListener {
    public final CartSubscription voucherManager;
    public final VoucherCode code;

    public VoucherActionCallback(CartSubscription voucherManager, VoucherCode code) {
        this.voucherManager = voucherManager;
        this.code = code;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        voucherManager.reminderDialog = null;
    }
}
