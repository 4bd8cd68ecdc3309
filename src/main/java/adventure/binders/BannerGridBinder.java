/*
 * Shows a section of banner rows: each row item holds a list of banners, rendered in a nested
 * RecyclerView whose adapter is rebuilt on every bind. Each banner cell loads its image through
 * Picasso, shows its title, and opens the banner's link with an ACTION_VIEW intent when one is
 * set.
 */
package adventure.binders;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.models.BannerGrid;
import com.soltator.wine_adventure.R;

import app.feed.AnalyticsScreen;

import decorations.SpacingDecoration;

import java.util.List;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import sections.SectionHost;

public class BannerGridBinder extends BaseBinder<RecyclerView.ViewHolder> {

	public BannerGridBinder(SectionHost adapter, Context context, FragmentManager fragmentManager, AnalyticsScreen callbacks) {
		super(adapter, context, fragmentManager, callbacks);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
		LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
		View view = layoutInflater.inflate(R.layout.banner_grid_binder_item, viewGroup, false);
		BannerGridViewHolder expandableVintageViewHolder = new BannerGridViewHolder(view);
		// The spacing decoration is added when the holder is created, not when it is bound,
		// because addItemDecoration appends to the list's decorations and a holder is bound many
		// times; adding it on each bind would stack the spacing.
		SpacingDecoration footerDecoration = new SpacingDecoration(expandableVintageViewHolder.itemView.getContext(), 24);
		expandableVintageViewHolder.bannerList.addItemDecoration(footerDecoration);
		return expandableVintageViewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolderGeneric, int position) {
		BannerGridViewHolder viewHolder = (BannerGridViewHolder) viewHolderGeneric;
		BannerGrid bannerGrid = getItem(position);
		// A new adapter on each bind points the inner list at this item's banners; the adapter
		// keeps the item's list reference rather than a copy.
		BannerAdapter2 adapter = new BannerAdapter2(bannerGrid.banners);
		viewHolder.bannerList.setAdapter(adapter);
	}

	public class BannerAdapter2 extends RecyclerView.Adapter {
		public List<BannerGrid.Banner> banners;

		public BannerAdapter2(List<BannerGrid.Banner> banners) {
			this.banners = banners;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
			View view = layoutInflater.inflate(R.layout.banner_item, parent, false);
			BannerViewHolder bannerViewHolder = new BannerViewHolder(view);
			return bannerViewHolder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolderGeneric, int position) {
			BannerViewHolder viewHolder = (BannerViewHolder) viewHolderGeneric;
			BannerGrid.Banner banner = banners.get(position);
			viewHolder.title.setText(banner.title);

			RequestCreator request = Picasso.get().load(banner.image);
			// fit() waits for the image view's measured size and scales the image to it, which
			// gives centerCrop the target size Picasso needs before it can crop.
			request.fit();
			request.centerCrop();
			request.into(viewHolder.image, null);

			if (!TextUtils.isEmpty(banner.link)) {
				// A banner opens its link (app links go to the screen they name).
				viewHolder.itemView.setOnClickListener(view -> context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(banner.link))));
			} else {
				// Holders are recycled, so a banner without a link must clear the listener;
				// otherwise a tap would open the link of the banner last bound to this cell.
				viewHolder.itemView.setOnClickListener(null);
			}
		}

		@Override
		public int getItemCount() {
			return banners.size();
		}
	}

	public static class BannerGridViewHolder extends RecyclerView.ViewHolder {
		public RecyclerView bannerList;

		public BannerGridViewHolder(View itemView) {
			super(itemView);
			bannerList = itemView.findViewById(R.id.banners);
		}
	}

	public static class BannerViewHolder extends RecyclerView.ViewHolder {
		public final ImageView image;
		public final TextView title;

		public BannerViewHolder(View itemView) {
			super(itemView);
			image = itemView.findViewById(R.id.banner);
			title = itemView.findViewById(R.id.title);
		}
	}
}
