/*
 * Binds the same description string into each wine description card it creates and binds. Tapping
 * the card expands the text through ExpandDescriptionListener. When showTranslate is set, a
 * translate button opens the translation screen through TranslateClickListener. Both listeners
 * read the activity and the description back from this adapter's public fields.
 */
package app.solbenor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import sections.SectionHost;

import soltator.web.app.R;

public class WineDescriptionAdapter extends WineCardAdapter {
    public final String description;
    public final FragmentActivity activity;
    public final boolean showTranslate;

    public WineDescriptionAdapter(SectionHost sectionHost, FragmentActivity activity, String description, boolean showTranslate) {
        super(sectionHost);
        this.activity = activity;
        this.description = description;
        this.showTranslate = showTranslate;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wine_description_card_layout, parent, false);
        final WineDescriptionViewHolder viewHolder = new WineDescriptionViewHolder(itemView);
        // Listeners are wired once per holder here, and binding only sets the text, so the
        // expanded state set by ExpandDescriptionListener stays with the holder.
        viewHolder.itemView.setOnClickListener(new ExpandDescriptionListener(this, viewHolder));
        viewHolder.translateText.setVisibility(View.GONE);
        // showTranslate is fixed at construction, so every card from this adapter gets the same
        // translate visibility.
        if (showTranslate) {
            viewHolder.translateText.setVisibility(View.VISIBLE);
            viewHolder.translateText.setOnClickListener(new TranslateClickListener(this));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WineDescriptionViewHolder descriptionHolder = (WineDescriptionViewHolder)holder;
        descriptionHolder.descriptionText.setText(description);
    }

    public static class WineDescriptionViewHolder extends RecyclerView.ViewHolder {
        public final TextView descriptionText, translateText;

        public WineDescriptionViewHolder(View itemView) {
            super(itemView);
            descriptionText = itemView.findViewById(R.id.wine_description_text);
            translateText = itemView.findViewById(R.id.translate);
        }

    }
}
