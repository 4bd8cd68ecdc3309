package transitions;

import android.transition.Slide;
import android.view.Gravity;
import android.view.View;

/**
 * Enter transition of a page's app bar: it slides in from the top with its toolbar, while the
 * content below slides in from the bottom.
 */
public class AppBarTransition extends Slide {
    public final View toolbar;

    public AppBarTransition(View toolbar) {
        super(Gravity.TOP);
        this.toolbar = toolbar;
        if (toolbar != null) {
            addTarget(toolbar);
        }
    }
}
