package app.solbenor;

import androidx.recyclerview.widget.RecyclerView;

import sections.SectionHost;

/**
 * A section of the wine page shown as one card, which its subclasses create and bind.
 */
public abstract class WineCardAdapter extends ToggleCountAdapter<RecyclerView.ViewHolder> {

    public WineCardAdapter(SectionHost sectionHost) {
        super(sectionHost);
    }
}
