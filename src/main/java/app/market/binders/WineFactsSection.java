/*
 * Builds the header row of a wine style detail page: a ratings chip with a logo or star and a
 * count, a description that may collapse behind a read-more link, acidity and body icons with
 * labels, and a list of facts. setContent stores the values and calls expand() so the host creates
 * the row. onCreateViewHolder then fills every view from the fields once, and binding does
 * nothing, so later field changes don't show. Logo loading goes through ChipIconLoadCallback and
 * line clamping through ReadMoreLayoutListener, and both work on the same holder.
 */
package app.market.binders;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

import com.google.android.material.chip.Chip;
import com.soltator.CoreApplication;
import com.soltator.DebouncedClickListener;
import com.soltator.databasemanager.vivinomodels.WineStyleFacts;
import com.soltator.elbevik.R;
import com.soltator.views.PicassoHelper;
import com.soltator.views.ViewUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import market.WineStyleSelection;
import sections.SectionHost;
import util.BandTypeResolver;

import java.util.List;

public class WineFactsSection extends BaseSectionAdapter {

    /**
     * Ratings summary; the ratings block shows only when this is non-null with a count above 0.
     */
    public WineStyleSelection ratings;
    public String description;
    /**
     * Acidity level; 1 to 5 picks an icon, and null or 0 hides the acidity views.
     */
    public Integer acidity;
    public String bodiedText;
    /**
     * Drawable id for the body icon; null hides both body views, so bodiedText is shown only
     * together with an icon.
     */
    public Integer bodiedIconRes;
    /**
     * Not set by setContent; assign it directly before the row is created, or no facts show.
     */
    public List<WineStyleFacts> facts;

    /**
     * Checked with BandTypeResolver.matches(2, colorStyle) to pick the body text color.
     */
    public int colorStyle;
    public DebouncedClickListener ratingsClickListener;

    /**
     * When expandDescription is true, the whole description shows at once with no read-more link.
     */
    public WineFactsSection(SectionHost host, boolean expandDescription)
    {
        super(host);
        this.expandDescription = expandDescription;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position)
    {
        WineFactsHolder wineFactsHolder = (WineFactsHolder)holder;
    }

    public boolean expandDescription;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent)
    {
        WineFactsHolder holder = new WineFactsHolder(parent);
        if(ratings != null && ratings.ratingsCount > 0) {
            // ratings
            holder.ratingsContainer.setVisibility(View.VISIBLE);
            holder.ratingsContainer.setOnClickListener(ratingsClickListener);

            // The logo URL comes from the stored pref_key_logo preference; when it is missing or
            // empty, the chip shows a star icon instead.
            String urlLogo = CoreApplication.instance.getPreferences().getString("pref_key_logo", null);
            if (!TextUtils.isEmpty(urlLogo)) {
                holder.ratingsChip.setChipStartPadding(0);
                holder.ratingsChip.setChipIconSize(ViewUtils.dipToPixelNew(holder.ratingsChip.getContext(), 30));
                // The profile icon is a placeholder shown until Picasso delivers the logo through
                // ChipIconLoadCallback, and it stays if the load fails.
                holder.ratingsChip.setChipIconResource(R.drawable.ic_profile_48);
                RequestCreator logoRequest = Picasso.get().load(urlLogo);
                logoRequest.transform(PicassoHelper.profileTransformation);
                logoRequest.into(new ChipIconLoadCallback(this, holder));
            } else {
                holder.ratingsChip.setChipIconResource(R.drawable.ic_star_24dp);
            }
            holder.ratingsChip.setText(com.soltator.views.TextUtils.getRatingString(ratings.rating));
            // The count is both the plural selector and the format argument; in English, 1 picks
            // the singular form and 12 picks the plural form with 12 in the text.
            holder.ratingsAmount.setText(holder.itemView.getContext().getResources().getQuantityString(R.plurals.ratings_plural, ratings.ratingsCount, ratings.ratingsCount));
        } else {
            holder.ratingsContainer.setVisibility(View.GONE);
        }

        // Both start hidden so an empty description leaves neither view on screen.
        holder.description.setVisibility(View.GONE);
        holder.readMore.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(description)) {
            // description
            holder.description.setVisibility(View.VISIBLE);
            holder.description.setText(description);
            // A tap on the text acts as a tap on the read-more link.
            holder.description.setOnClickListener(v -> holder.readMore.performClick());
            // Expanding removes the four-line limit set by ReadMoreLayoutListener and hides the
            // link.
            holder.readMore.setOnClickListener(v -> {
                holder.description.setMaxLines(Integer.MAX_VALUE);
                holder.readMore.setVisibility(View.GONE);
            });

            if (expandDescription) {
                holder.description.setLines(-1);
                holder.description.setMaxLines(Integer.MAX_VALUE);
            }
            else {
                holder.readMore.setVisibility(View.VISIBLE);
                // The line count is known only after layout, so the four-line check is left to
                // ReadMoreLayoutListener, which runs once on the next layout pass.
                holder.description.getViewTreeObserver().addOnGlobalLayoutListener(new ReadMoreLayoutListener(this, holder));
            }
        }

        if (acidity != null && acidity > 0) {
            Integer res = null;
            if(acidity != null) {
                switch (acidity) {
                    case 5:
                        res = R.drawable.ic_acidity_5;
                        break;
                    case 4:
                        res = R.drawable.ic_acidity_4;
                        break;
                    case 3:
                        res = R.drawable.ic_acidity_3;
                        break;
                    case 2:
                        res = R.drawable.ic_acidity_2;
                        break;
                    case 1:
                        res = R.drawable.ic_acidity_1;
                        break;
                }
            }
            holder.acidityIcon.setImageResource(res);
            // Label mapping: 1 gives low, 2 gives medium, and any other positive value, such as 3,
            // 4 or 5, gives high.
            holder.acidityValue.setText((acidity != null && acidity > 0) ? (acidity == 1 ? R.string.low_acidity : (acidity == 2 ? R.string.medium_acidity : R.string.high_acidity)) : R.string.empty);
            holder.acidityIcon.setVisibility(View.VISIBLE);
            holder.acidityValue.setVisibility(View.VISIBLE);
        } else {
            holder.acidityIcon.setVisibility(View.GONE);
            holder.acidityValue.setVisibility(View.GONE);
        }

        if(bodiedIconRes == null) {
            holder.bodiedIcon.setVisibility(View.GONE);
            holder.bodiedValue.setVisibility(View.GONE);
        } else {
            holder.bodiedIcon.setImageResource(bodiedIconRes);
            holder.bodiedValue.setText(bodiedText);
            holder.bodiedIcon.setVisibility(View.VISIBLE);
            holder.bodiedValue.setVisibility(View.VISIBLE);
        }

        // The body text color depends only on colorStyle and is set even when the body views are
        // hidden.
        if(BandTypeResolver.matches(2, colorStyle)) {
            holder.bodiedValue.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.cash_bold));
        } else {
            holder.bodiedValue.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.ruby_bold));
        }

        // Hidden first, and shown only for a non-empty facts list.
        holder.factsRecycler.setVisibility(View.GONE);
        if(facts != null && !facts.isEmpty()) {
            holder.factsRecycler.setVisibility(View.VISIBLE);
            holder.factsRecycler.setAdapter( new WineFactsAdapter(holder.itemView.getContext(), facts));

            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(holder.itemView.getContext(), DividerItemDecoration.VERTICAL);
            dividerItemDecoration.setDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.glass_backdrop_divider));
            // Items are separated by the glass_backdrop_divider drawable in a vertical divider
            // decoration.
            holder.factsRecycler.addItemDecoration(dividerItemDecoration);
        }
        return holder;
    }

    /**
     * Stores every value except facts, then calls expand() so the host creates the row from them;
     * the listener goes on the whole ratings container.
     */
    public void setContent(WineStyleSelection ratings, String description, Integer acidity, Integer bodiedIconRes, String bodiedText, int colorStyle, DebouncedClickListener debouncedClickListener) {
        this.ratings = ratings;
        this.description = description;
        this.acidity = acidity;
        this.bodiedIconRes = bodiedIconRes;
        this.bodiedText = bodiedText;
        this.colorStyle = colorStyle;
        ratingsClickListener = debouncedClickListener;
        expand();
    }

    public static class WineFactsHolder extends RecyclerView.ViewHolder
    {
        public final View ratingsContainer;
        public final Chip ratingsChip;
        public final TextView ratingsAmount;
        public final TextView description;
        public final View readMore;
        public final ImageView acidityIcon;
        public final TextView acidityValue;
        public final ImageView bodiedIcon;
        public final TextView bodiedValue;
        public final RecyclerView factsRecycler;

        public WineFactsHolder(ViewGroup viewGroup)
        {
            // Inflates page_detail_header_binder itself from the parent's context and finds each
            // view once.
            super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.page_detail_header_binder, viewGroup, false));
            ratingsContainer = itemView.findViewById(R.id.ratings_container);
            ratingsChip = itemView.findViewById(R.id.ratings);
            ratingsAmount = itemView.findViewById(R.id.ratings_amount);
            description = itemView.findViewById(R.id.description);
            readMore = itemView.findViewById(R.id.read_more);
            acidityIcon = itemView.findViewById(R.id.image_acidity);
            acidityValue = itemView.findViewById(R.id.acidity_value);
            bodiedIcon = itemView.findViewById(R.id.image_bodied);
            bodiedValue = itemView.findViewById(R.id.bodied_value);
            factsRecycler = itemView.findViewById(R.id.interesting_facts_recycler_view);
        }
    }
}
