/*
 * A section adapter that reports no rows while collapsed; once the public expanded flag is set,
 * its row count comes from the subclass's getContentCount.
 */
package app.wine.sections;

import androidx.recyclerview.widget.RecyclerView;

import sections.SectionAdapter;
import sections.SectionHost;

public abstract class CollapsibleAdapter<T extends RecyclerView.ViewHolder> extends SectionAdapter<T> {
    public boolean expanded = false;

    public CollapsibleAdapter(SectionHost sectionHost) {
        super(sectionHost);
    }

    @Override
    public int getItemCount() {
        return expanded ? getContentCount() : 0;
    }

    abstract public int getContentCount();

}
