/*
 * Lets a section hide itself. getItemCount reports getContentItemCount, which is one by default,
 * while countEnabled is true, and zero when it is false. Subclasses therefore override
 * getContentItemCount rather than getItemCount.
 */
package app.solbenor;

import androidx.recyclerview.widget.RecyclerView;

import sections.SectionAdapter;
import sections.SectionHost;

public abstract class ToggleCountAdapter<T extends RecyclerView.ViewHolder> extends SectionAdapter<T> {
    public boolean countEnabled = true;

    public ToggleCountAdapter(SectionHost owner) {
        super(owner);
    }

    @Override
    public int getItemCount() {
        if (countEnabled) {
            return getContentItemCount();
        } else {
            return 0;
        }
    }

    public int getContentItemCount() {
        return 1;
    }
}
