/*
 * Provides a list section of at most one row showing the user's profile picture, an optional
 * featured badge and a button that leads to the taste profile. Clicks are wired once per holder
 * when it is created. Each bind reloads the picture from the stored logo preference through
 * Picasso and sets the badge from the user passed in.
 */
package app.wine.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.views.PicassoHelper;

import app.ui.listeners.ProfileClickListener;
import sections.SectionAdapter;
import sections.SectionHost;

import soltator.web.app.R;

public class TasteProfileAdapter2 extends SectionAdapter {

    public final User user;
    public final FragmentActivity activity;

    /**
     * getItemCount returns 1 while this is true and 0 otherwise, which hides the whole section.
     */
    public boolean enabled = true;

    public TasteProfileAdapter2(User user, SectionHost sectionHost, FragmentActivity activity) {
        super(sectionHost);
        this.user = user;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return enabled ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.your_taste_profile, parent, false);
        final TasteProfileViewHolder viewHolder = new TasteProfileViewHolder(view);
        // The profile image opens the taste profile like the button under it.
        viewHolder.profileImage.setOnClickListener(v -> viewHolder.tellYourTasteView.performClick());

        // Only the button holds the listener; the image forwards its clicks here, so replacing
        // this listener changes both.
        viewHolder.tellYourTasteView.setOnClickListener(new ProfileClickListener(this, 15));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TasteProfileViewHolder holder = (TasteProfileViewHolder) viewHolder;
        // When no logo is stored, no request is made, so the image keeps whatever the layout or a
        // previous bind left in it.
        String logo = CoreApplication.instance.getPreferences().getString("pref_key_logo", null);
        if (logo != null) {
            // Picasso applies fit and centerCrop while decoding, then the custom transformations
            // in the order they were added: the profile shape first and the border last.
            com.squareup.picasso.RequestCreator request = com.squareup.picasso.Picasso.get().load(logo);
            request.transform(PicassoHelper.profileTransformation);
            request.fit();
            request.centerCrop();
            request.transform(PicassoHelper.borderedProfileTransformation);
            request.into(holder.profileImage, null);
        }

        // Hidden first so a recycled holder does not keep the badge of an earlier featured user; a
        // null user shows no badge.
        holder.badgeImage.setVisibility(View.GONE);
        if (user != null && user.getIs_featured()) {
            holder.badgeImage.setVisibility(View.VISIBLE);
            holder.badgeImage.setImageResource(R.drawable.badge_big_featured);
        }
    }

    public static class TasteProfileViewHolder extends RecyclerView.ViewHolder {
        public final ImageView profileImage;
        public final View tellYourTasteView;
        public final ImageView badgeImage;

        public TasteProfileViewHolder(View itemView) {
            super(itemView);
            profileImage = (ImageView) itemView.findViewById(R.id.user_profile_image);
            badgeImage = (ImageView) itemView.findViewById(R.id.badge);
            tellYourTasteView = itemView.findViewById(R.id.tell_us_what_you_like);
        }
    }
}
