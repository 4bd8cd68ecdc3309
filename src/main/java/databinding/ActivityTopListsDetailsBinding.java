package databinding;

import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import layoutbinding.FabLayoutBinding;
import viewbinding.TopListsHeaderBinding;

/**
 * Holds the views of the activity_top_lists_details layout (TopListsDetailsActivity).
 */
public final class ActivityTopListsDetailsBinding {
    public final CoordinatorLayout rootView;
    public final AppBarLayout appBar;
    public final FabLayoutBinding fabLayout;
    public final LinearLayout llForParantLayout;
    public final Toolbar toolbar;
    public final TopListsHeaderBinding header;

    public ActivityTopListsDetailsBinding(CoordinatorLayout rootView, AppBarLayout appBar, FabLayoutBinding fabLayout,
                                          LinearLayout llForParantLayout, Toolbar toolbar, TopListsHeaderBinding header) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.fabLayout = fabLayout;
        this.llForParantLayout = llForParantLayout;
        this.toolbar = toolbar;
        this.header = header;
    }
}
