package app.market.binders;

import androidx.recyclerview.widget.RecyclerView;

import sections.SectionAdapter;
import sections.SectionHost;

/**
 * Section that shows its single row once content has been set.
 */
public abstract class BaseSectionAdapter<T extends RecyclerView.ViewHolder> extends SectionAdapter<T>
{
    public boolean expanded;

    public BaseSectionAdapter(SectionHost host)
    {
        super(host);
    }

    @Override
    public int getItemCount()
    {
        // The row count is 0 until expand() runs and 1 afterwards, so the host shows the row only
        // once it has content.
        return expanded ? 1 : 0;
    }
    public void expand()
    {
        expanded = true;
        // The whole host is refreshed so that the row is recreated under the new view type and
        // picks up the content fields set just before.
        sectionHost.notifyDataSetChanged();
    }
}
