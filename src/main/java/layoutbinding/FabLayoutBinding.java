package layoutbinding;

import com.soltator.views.FloatingActionButton;
import com.soltator.views.FloatingActionMenu;

/**
 * Holds the children of the fab_layout menu, as TopListsDetailsActivity looks them up.
 */
public final class FabLayoutBinding {
    public final FloatingActionMenu rootView;
    public final FloatingActionMenu fabMenu;
    public final FloatingActionButton fabLabel;
    public final FloatingActionButton fabWinelist;

    public FabLayoutBinding(FloatingActionMenu rootView, FloatingActionMenu fabMenu, FloatingActionButton fabLabel,
                            FloatingActionButton fabWinelist, int layoutVariant) {
        this.rootView = rootView;
        this.fabMenu = fabMenu;
        this.fabLabel = fabLabel;
        this.fabWinelist = fabWinelist;
    }
}
