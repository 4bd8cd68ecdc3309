/*
 * Lists wine styles in a section, one row per entry of styles. Each bind shows the names, the
 * user's average rating when it is positive, a tick for selected ids and dimmed text when other
 * filters conflict. It then installs a StyleClickListener for that row's style. The listener field
 * is cast to WineStyleSelectionListener wherever it is used.
 */
package filter.binders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.garvodex.R;

import app.explore.FacetCategory;
import explorer.WineStyleSelectionListener;
import sections.SectionAdapter;
import sections.SectionHost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WineStyleAdapter extends SectionAdapter {

	public static final int DEFAULT_INDEX = 0;
	public HashMap<String, List<WineStyle>> stylesById = new HashMap<>();
	/**
	 * Sets the row order for the adapter; StyleClickListener also maps a style back to its row
	 * with indexOf.
	 */
	public List<WineStyle> styles = new ArrayList<>();
	public WineStyleListener listener;


	public WineStyleAdapter(SectionHost sectionHost, WineStyleListener listener) {
		super(sectionHost);
		this.listener = listener;
	}

	/**
	 * Inner so that getStyleAdapter can return the owning adapter to StyleClickListener.
	 */
	public class StyleViewHolder extends RecyclerView.ViewHolder {
		public TextView regionalNameView;
		public TextView styleNameView;
		public TextView ratingView;
		public ImageView selectionView;

		public StyleViewHolder(ViewGroup parent) {
			super(LayoutInflater.from(parent.getContext()).inflate(R.layout.wine_style, parent, false));
			regionalNameView = itemView.findViewById(R.id.regional_style_name);
			styleNameView = itemView.findViewById(R.id.style_name);
			ratingView = itemView.findViewById(R.id.average_rating);
			selectionView = itemView.findViewById(R.id.selection);
		}

		// The adapter this holder belongs to
		WineStyleAdapter getStyleAdapter() {
			return WineStyleAdapter.this;
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		StyleViewHolder styleHolder = (StyleViewHolder) holder;

		WineStyle wineStyle = styles.get(position);

		// Fill out main info
		styleHolder.regionalNameView.setText(wineStyle.getRegional_name());
		styleHolder.styleNameView.setText(wineStyle.getName());

		// Fill out rating
		Float rating = ((WineStyleSelectionListener) listener).getRating(wineStyle);
		// A null or zero rating clears the text, so a reused row shows no stale rating.
		if (rating != null && rating > 0F) {
			styleHolder.ratingView.setText(styleHolder.ratingView.getContext().getString(R.string.your_average_rating_x, String.valueOf(rating)));
		} else {
			styleHolder.ratingView.setText("");
		}

		// Ticked
		if (((WineStyleSelectionListener) listener).selectedStyleIds.contains(wineStyle.getId())) {
			// The tick shows only for ids in selectedStyleIds, so toggling an id and rebinding the
			// row updates the mark.
			styleHolder.selectionView.setVisibility(View.VISIBLE);
		} else {
			styleHolder.selectionView.setVisibility(View.GONE);
		}

		// The same list decides in StyleClickListener whether a tap selects the style or reports
		// conflicts.
		List<FacetCategory> selectionsContaining = ((WineStyleSelectionListener) listener).matchingSelections(wineStyle);
		// Other filter categories conflict with this style
		// Dim the style name
		styleHolder.styleNameView.setAlpha(selectionsContaining.isEmpty() ? 1F : 0.5F);

		// A new listener is made on every bind, so a click always refers to the style now shown in
		// this recycled row.
		styleHolder.itemView.setOnClickListener(new StyleClickListener(styleHolder, wineStyle));
	}

	@Override
	public int getItemCount() {
		return styles.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
		return new StyleViewHolder(parent);
	}

	public interface WineStyleListener {
	}
}
