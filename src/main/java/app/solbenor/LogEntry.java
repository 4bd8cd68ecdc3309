package app.solbenor;

import android.view.View;

/**
 * One row of the wine page's log (LogAdapter): its kind, icon, text and tap, and an optional
 * action with its own text, icon and tap.
 */
public class LogEntry {
    public final int type;
    public final int iconResId;
    public final String text;
    public final View.OnClickListener clickListener;
    public final Integer actionTextRes;
    public final Integer actionIconRes;
    public final View.OnClickListener actionClickListener;

    public LogEntry(int type, int iconResId, String text, View.OnClickListener clickListener,
                    Integer actionIconRes, Integer actionTextRes, View.OnClickListener actionClickListener) {
        this.type = type;
        this.iconResId = iconResId;
        this.text = text;
        this.clickListener = clickListener;
        this.actionTextRes = actionTextRes;
        this.actionIconRes = actionIconRes;
        this.actionClickListener = actionClickListener;
    }
}
