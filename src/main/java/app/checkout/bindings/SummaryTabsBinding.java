package app.checkout.bindings;

import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

/**
 * The views of the wine summary card (WineSummaryAdapter): the highlights / critics / facts chips
 * and the list they scroll.
 */
public final class SummaryTabsBinding {
    public final CardView root;
    public final ChipGroup chipGroup;
    public final Chip critics;
    public final Chip facts;
    public final Chip highlights;
    public final RecyclerView summaryData;

    public SummaryTabsBinding(CardView root, ChipGroup chipGroup, Chip critics, Chip facts, TextView header,
                              Chip highlights, RecyclerView summaryData) {
        this.root = root;
        this.chipGroup = chipGroup;
        this.critics = critics;
        this.facts = facts;
        this.highlights = highlights;
        this.summaryData = summaryData;
    }
}
