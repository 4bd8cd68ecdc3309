/*
 * Fills a header item from a HeaderData source. bind wires a scroll listener on the header's inner
 * list and then calls populate, which sets title, subtitle, background, profile image, footer and
 * the list's adapter. The background is either an animated scheme (particles for a non-zero
 * variant, bubbles otherwise) or a static image from a URI or a resource. scrollStage is state
 * shared across scroll callbacks: idle stops at the list's end post BooleanHolder events on the
 * default EventBus. Each bind adds another scroll listener, while populate alone only refreshes
 * content.
 */
package app.vintage.ui;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.wine.list.PerfectBottleAdapter;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.soltator.elbevik.R;
import com.soltator.views.BubblesTextureView;
import com.soltator.views.ParticlesTextureView;
import com.soltator.views.PicassoHelper;
import com.soltator.views.StardustTextureView;

import org.greenrobot.eventbus.EventBus;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import holders2.BooleanHolder;

public class HeaderPresenter {

    public final HeaderData data;
    /**
     * Counts idle stops at the last item: 0 none yet, 1 after the first (false posted), 2 after
     * the second (true posted); an idle stop anywhere else resets it to 0.
     */
    public int scrollStage;

    public static final int INITIAL_STATE = 0;

    public HeaderPresenter(HeaderData data) {
        scrollStage = INITIAL_STATE;
        this.data = data;
    }

    public HeaderViewHolder bind(final HeaderViewHolder holder) {

        // The inner list does not pass scrolls to a scrolling parent, and its size is treated as
        // independent of adapter content.
        holder.recyclerView.setNestedScrollingEnabled(false);
        holder.recyclerView.setHasFixedSize(true);
        holder.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Without an adapter there is no item count to compare against, so stages are not
                // tracked.
                if (data.getAdapter() != null) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // The cast assumes a LinearLayoutManager; any other manager throws
                        // ClassCastException here.
                        LinearLayoutManager layoutManager = (LinearLayoutManager) holder.recyclerView.getLayoutManager();
                        // With 5 items the end is position 4: the first idle stop there posts
                        // false and moves to 1, the second posts true and moves to 2, and later
                        // stops post nothing until the list leaves the end.
                        if (layoutManager.findLastVisibleItemPosition() == data.getAdapter().getItemCount() - 1) {
                            if (scrollStage == INITIAL_STATE) {
                                EventBus.getDefault().post(new BooleanHolder(false));
                                scrollStage++;
                            } else if (scrollStage == INITIAL_STATE + 1) {
                                EventBus.getDefault().post(new BooleanHolder(true));
                                scrollStage++;
                            }
                        } else {
                            scrollStage = INITIAL_STATE;
                        }
                    }
                }
            }
        });

        populate(holder);

        return holder;
    }

    public void populate(HeaderViewHolder holder) {

        // Hidden first and shown only on the URI path, so a recycled holder never keeps a stale
        // group visible.
        holder.backgroundImageGroup.setVisibility(View.GONE);

        holder.title.setText(data.getTitle());

        if (!TextUtils.isEmpty(data.getSubtitle())) {
            holder.subtitle.setText(data.getSubtitle());
            holder.subtitle.setVisibility(View.VISIBLE);
        } else {
            holder.subtitle.setVisibility(View.GONE);
        }

        if (data.getScheme() != null) {
            holder.backgroundImage.setVisibility(View.GONE);
            // Variant 0 selects bubbles, which take only the scheme; any other value goes to
            // particles together with the variant.
            if (data.getSchemeVariant() != 0) {
                holder.particles.setScheme(data.getScheme(), data.getSchemeVariant());
                holder.particles.setVisibility(View.VISIBLE);
                holder.bubbles.setVisibility(View.GONE);
            } else {
                holder.bubbles.setScheme(data.getScheme());
                holder.bubbles.setVisibility(View.VISIBLE);
                holder.particles.setVisibility(View.GONE);
            }
        } else {
            holder.bubbles.setVisibility(View.GONE);
            holder.particles.setVisibility(View.GONE);

            holder.backgroundImage.setVisibility(View.VISIBLE);

            if(data.getBackgroundImageUri() != null) {
                holder.backgroundImageGroup.setVisibility(View.VISIBLE);

                // Picasso shows the placeholder while loading; fit plus centerCrop scale the image
                // to the view's measured bounds and crop the overflow.
                RequestCreator imageRequest = Picasso.get()
                        .load(data.getBackgroundImageUri());
                imageRequest.placeholder(R.drawable.ruby_bold_background);

                imageRequest.fit();
                imageRequest.centerCrop();
                imageRequest.into(holder.backgroundImage, null);
            } else {
                // This sets the view background, not its image; a resource of 0 falls back to the
                // same drawable used as the placeholder.
                holder.backgroundImage.setBackgroundResource(data.getBackgroundRes() != 0 ? data.getBackgroundRes() : R.drawable.ruby_bold_background);
            }
        }

        // Stardust stays hidden unless a profile image exists and the data asks for it.
        holder.stardust.setVisibility(View.GONE);

        if(data.getProfileImageUri() != null || data.getProfileImageRes() != 0) {
            holder.profileImage.setVisibility(View.VISIBLE);

            // A URI takes precedence over the resource, which is then used only as the
            // placeholder.
            if(data.getProfileImageUri() != null) {
                RequestCreator imageRequest = Picasso.get().load(data.getProfileImageUri());
                imageRequest.transform(PicassoHelper.profileTransformation);

                if(data.getProfileImageRes() != 0) {
                    imageRequest.placeholder(data.getProfileImageRes());
                }

                imageRequest.fit();
                imageRequest.centerCrop();

                // Picasso applies transformations in the order added, after the fit and centerCrop
                // resize, so the profile transformation runs before the bordered one.
                imageRequest.transform(PicassoHelper.borderedProfileTransformation);
                imageRequest.into(holder.profileImage, null);
            } else {
                holder.profileImage.setImageResource(data.getProfileImageRes());
            }

            if (data.isStardustVisible())
                holder.stardust.setVisibility(View.VISIBLE);

            holder.profileImage.setOnClickListener(data.getProfileClickListener(holder.profileImage));

        } else {
            holder.profileImage.setVisibility(View.GONE);
        }

        if (data.getFooter() != null) {
            holder.footer.setText(data.getFooter());
            // The footer's listener is also built from the profile image view.
            holder.footer.setOnClickListener(data.getFooterClickListener(holder.profileImage));
            holder.footer.setVisibility(View.VISIBLE);
        } else {
            holder.footer.setVisibility(View.GONE);
        }

        // A null adapter leaves the list empty and disables the stage tracking in bind.
        holder.recyclerView.setAdapter(data.getAdapter());
    }

    /**
     * Looks up every view once at creation; ids missing from the layout leave null fields, and
     * populate then fails on those it touches.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public final BubblesTextureView bubbles;
        public final ParticlesTextureView particles;
        public final ImageView backgroundImage;
        public final Group backgroundImageGroup;
        public final ImageView profileImage;
        public final StardustTextureView stardust;
        public final TextView title;
        public final TextView subtitle;
        public final TextView description;
        public final ChipGroup chipGroup;
        public final Chip level1;
        public final Chip level2;
        public final Chip level3;
        public final Chip level4;
        public final RecyclerView recyclerView;
        public final ImageView bubbleMask;
        public final TextView footer;
        public final TextView additionalFooter;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            bubbles = itemView.findViewById(R.id.bubbles);
            particles = itemView.findViewById(R.id.particles);
            backgroundImage = itemView.findViewById(R.id.background_image);
            backgroundImageGroup = (Group) itemView.findViewById(R.id.background_image_group);
            profileImage = itemView.findViewById(R.id.user_profile_image);
            stardust = itemView.findViewById(R.id.stardust);
            title = itemView.findViewById(R.id.title);
            subtitle = itemView.findViewById(R.id.subtitle);
            description = itemView.findViewById(R.id.description);
            chipGroup = itemView.findViewById(R.id.chip_group);
            level1 = itemView.findViewById(R.id.level1);
            level2 = itemView.findViewById(R.id.level2);
            level3 = itemView.findViewById(R.id.level3);
            level4 = itemView.findViewById(R.id.level4);
            recyclerView = itemView.findViewById(R.id.recycler_view);
            bubbleMask = itemView.findViewById(R.id.bubble_mask);
            footer = itemView.findViewById(R.id.footer);
            additionalFooter = itemView.findViewById(R.id.additional_footer);
        }
    }

    /**
     * Source of header content: null URIs, scheme or footer and 0 for int getters mean "absent". A
     * non-null scheme replaces any background image.
     */
    public interface HeaderData {
        String getTitle();
        String getSubtitle();
        BubblesTextureView.Scheme getScheme();
        int getSchemeVariant();
        Uri getBackgroundImageUri();
        int getBackgroundRes();
        Uri getProfileImageUri();
        int getProfileImageRes();
        boolean isStardustVisible();
        String getFooter();
        View.OnClickListener getFooterClickListener(ImageView profileImage);
        View.OnClickListener getProfileClickListener(ImageView profileImage);
        PerfectBottleAdapter getAdapter();
    }
}
