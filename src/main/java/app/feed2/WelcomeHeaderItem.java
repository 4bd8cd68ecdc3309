/*
 * Shows the feed's welcome header: a greeting with the user's first name, and either a logo image
 * or a wave image. The greeting is set once, from preferences, when the holder is created, while
 * each bind picks the image from the stored logo URL. Binding ignores the position, so every bound
 * header looks the same.
 */
package app.feed2;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import sections.SectionHost;
import com.squareup.picasso.Picasso;
import com.soltator.CoreApplication;
import com.soltator.activityfeed.R;
import com.soltator.views.PicassoHelper;

public class WelcomeHeaderItem extends FeedAdapter {
    public static final int VIEW_TYPE = 0;

    public WelcomeHeaderItem(SectionHost host, FragmentActivity activity) {
        super(host, activity);
    }

    public void bindHeader(WelcomeHeaderViewHolder headerViewHolder) {
        // Both images are hidden first, so exactly one of them becomes visible: the logo when a
        // URL is stored, otherwise the wave.
        headerViewHolder.userImage.setVisibility(View.INVISIBLE);
        headerViewHolder.waveImage.setVisibility(View.INVISIBLE);
        String logoUrl = CoreApplication.instance.getPreferences().getString("pref_key_logo", null);
        if (!TextUtils.isEmpty(logoUrl)) {
            // The transformations run in the order given: the profile transform, then fit and
            // center-crop to the view's size, then the bordered transform.
            Picasso.get().load(logoUrl)
                    .transform(PicassoHelper.profileTransformation)
                    .fit()
                    .centerCrop()
                    .transform(PicassoHelper.borderedProfileTransformation)
                    .into(headerViewHolder.userImage, null);
            // The image view is shown at once, before the image has loaded, since no load callback
            // is passed.
            headerViewHolder.userImage.setVisibility(View.VISIBLE);
        } else {
            headerViewHolder.waveImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public WelcomeHeaderViewHolder onCreateViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.feed_item_header, parent, false);
        WelcomeHeaderViewHolder holder = new WelcomeHeaderViewHolder(view);
        // The first name is read once here, with an empty default when none is stored, so holders
        // that were already created do not show a later change of the name.
        holder.welcomeText.setText(parent.getContext().getString(R.string.welcome_x, CoreApplication.instance.getPreferences().getString("pref_key_first_name", "")));
        holder.postPhotoButton.setOnClickListener(v -> {
        });
        holder.rateWineButton.setOnClickListener(v -> {
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHeader((WelcomeHeaderViewHolder) holder);
    }

    @Override
    public void onBindViewHolder(FeedViewHolder holder, int position) {
        bindHeader((WelcomeHeaderViewHolder) holder);
    }

    @Override
    public FeedViewHolder createHolder(ViewGroup group, View view) {
        return null;
    }

    public static class WelcomeHeaderViewHolder extends FeedViewHolder {
        public final View postPhotoButton;
        public final View rateWineButton;
        public final TextView welcomeText;
        public final ImageView userImage;
        public final ImageView waveImage;

        public WelcomeHeaderViewHolder(View view) {
            super(view);

            userImage = (ImageView) view.findViewById(R.id.user_image);
            waveImage = (ImageView) view.findViewById(R.id.wave);
            welcomeText = (TextView) view.findViewById(R.id.welcome_back_user);
            postPhotoButton = view.findViewById(R.id.post_photo);
            rateWineButton = view.findViewById(R.id.rate_a_wine);
        }
    }
}
