package decorations;

import android.content.Context;

/**
 * The divider below each band of the profile list.
 */
public class ProfileItemDecoration extends DividerDecoration {

    public ProfileItemDecoration(Context context) {
        super(context, VERTICAL);
    }
}
