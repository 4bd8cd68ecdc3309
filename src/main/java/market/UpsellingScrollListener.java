/*
 * Shows the upselling fragment's actionButton while its sheetState is 3 and the actions section
 * has scrolled up to the toolbar area, and hides it otherwise. Each scroll event works out
 * visibility afresh from the layout manager given at construction.
 */
package market;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.elbevik.R;
import com.soltator.elbevik.UpsellingFragment;

public class UpsellingScrollListener extends RecyclerView.OnScrollListener {
    public final UpsellingFragment fragment;
    public final LinearLayoutManager layoutManager;

    public UpsellingScrollListener(UpsellingFragment fragment, LinearLayoutManager layoutManager) {
        super();
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int actionSectionPosition;
        // Any other sheet state falls through to hiding the button.
        if (fragment.sheetState == 3) {
            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            actionSectionPosition = fragment.sectionAdapter.getGlobalPosition(fragment.upsellActionsSection, 0);
            View viewByPosition = layoutManager.findViewByPosition(actionSectionPosition);
            // Once the first visible row is at or past the section's first row, that row may no
            // longer be laid out and findViewByPosition returns null, so this check comes first.
            if (firstVisibleItem >= actionSectionPosition) {
                fragment.actionButton.setAlpha(1.0f);
                fragment.actionButton.setVisibility(View.VISIBLE);
                return;
            }
            // Otherwise the button shows when the section's top reaches toolbarHeight minus
            // upselling_negative_margin plus upselling_action_top_padding, each dimension
            // truncated to int. For example 168 - 24 + 16 = 160, so a top of 150 shows it and 170
            // hides it.
            if (viewByPosition != null && viewByPosition.getTop() <= (fragment.toolbarHeight - ((int) fragment.getResources().getDimension(R.dimen.upselling_negative_margin))) + ((int) fragment.getResources().getDimension(R.dimen.upselling_action_top_padding))) {
                fragment.actionButton.setAlpha(1.0f);
                fragment.actionButton.setVisibility(View.VISIBLE);
                return;
            }
        }
        fragment.actionButton.setAlpha(0.0f);
        fragment.actionButton.setVisibility(View.GONE);
    }
}
