/*
 * Base for sections that show at most three rows unless showAll is set; subclasses report their
 * full size through getCount, so 5 entries show 3 and 2 entries show 2.
 */
package app.wine.sections;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import sections.SectionAdapter;
import sections.SectionHost;

public abstract class LimitedAdapter<T extends RecyclerView.ViewHolder> extends SectionAdapter<T> {

    public boolean showAll = false;

    public LimitedAdapter(@NonNull SectionHost host) {
        super(host);
    }

    public abstract int getCount();

    @Override
    public int getItemCount() {
        return showAll? getCount(): Math.min (3, getCount());
    }
}
