/*
 * Base for sections that show at most one row and can be hidden without removing the section.
 * getItemCount reports one row while expanded and none while collapsed. expand and collapse flip
 * that flag and redraw only when the state actually changes. Subclasses create and bind the row,
 * and use the stored activity for strings and screen launches.
 */
package app.friends;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import sections.SectionAdapter;
import sections.SectionHost;

public abstract class CollapsibleAdapter<T extends RecyclerView.ViewHolder> extends SectionAdapter<T> {
    public final FragmentActivity activity;
    public SectionHost wrapped;
    public boolean expanded;

    /**
     * Sections built with this constructor start expanded.
     */
    public CollapsibleAdapter(SectionHost wrapped, FragmentActivity activity) {
        super(wrapped);
        this.wrapped = wrapped;
        this.activity = activity;
        this.expanded = true;
    }

    public CollapsibleAdapter(SectionHost wrapped, FragmentActivity activity, boolean expanded) {
        super(wrapped);
        this.wrapped = wrapped;
        this.activity = activity;
        this.expanded = expanded;
    }

    /**
     * Calling expand while already expanded does nothing, so repeated calls cause no redraw;
     * collapse behaves the same way in reverse.
     */
    public void expand() {
        if (!expanded) {
            expanded = true;
            notifyDataSetChanged();
        }
    }

    public void collapse() {
        if (expanded) {
            expanded = false;
            notifyDataSetChanged();
        }
    }

    // a single row while expanded, none while collapsed
    @Override
    public int getItemCount() {
        return expanded ? 1 : 0;
    }
}
