package app.listeners2;

import android.content.DialogInterface;

import app.checkout.ShippingOptionsActivityBase;
import com.soltator.activities.BaseGooglePayActivity;
import com.soltator.activities.MyCellarActivity;

/**
 * One shared click listener for dialogs, with the behaviour picked by the action code.
 */
public final class DialogActionListener implements DialogInterface.OnClickListener {

    /**
     * Actions 0 and 3 cancel the dialog, so any cancel listener fires; the others only dismiss it.
     */
    public static final DialogActionListener CANCEL_GOOGLE_PAY = new DialogActionListener(0);
    public static final DialogActionListener DISMISS_DIALOG = new DialogActionListener(1);
    public static final DialogActionListener DISMISS_MY_CELLAR = new DialogActionListener(2);
    public static final DialogActionListener CANCEL_CHANGE_WINE = new DialogActionListener(3);
    public static final DialogActionListener DISMISS_DEFAULT = new DialogActionListener(4);

    public final int action;

    public DialogActionListener(int action) {
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Unknown codes, including 4, fall through to a plain dismiss.
        switch (action) {
            case 0:
                int defaultFlag = BaseGooglePayActivity.DEFAULT_FLAG;
                dialog.cancel();
                break;
            case 1:
                int defaultValue = DialogConstants.DEFAULT_VALUE;
                dialog.dismiss();
                break;
            case 2:
                int defaultCellarCount = MyCellarActivity.DEFAULT_CELLAR_COUNT;
                dialog.dismiss();
                break;
            case 3:
                int requestNone = ShippingOptionsActivityBase.REQUEST_NONE;
                dialog.cancel();
                break;
            default:
                dialog.dismiss();
                break;
        }
    }
}
