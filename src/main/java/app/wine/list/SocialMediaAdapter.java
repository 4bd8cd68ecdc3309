/*
 * Shows a row of social media entries. Each entry is a label with an icon above its text, and
 * tapping it runs the entry's own click listener. Entries live in the public items list, which
 * starts empty, so callers fill it and then notify the adapter. The activity is used only to load
 * icons.
 */
package app.wine.list;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.activityfeed.R;
import com.soltator.activityfeed.R;

import java.util.ArrayList;
import java.util.List;

public class SocialMediaAdapter extends RecyclerView.Adapter {
    /**
     * Capacity 4 is only the starting size; more entries may be added.
     */
    public final List<SocialMediaItem> items = new ArrayList<>(4);
    public final FragmentActivity activity;

    /**
     * One entry: a drawable resource for the icon, a string resource for the label, and the action
     * run on a tap.
     */
    public static class SocialMediaItem {
        public final int iconRes;
        public final int labelRes;
        public final View.OnClickListener clickListener;

        public SocialMediaItem(@DrawableRes int iconRes, @StringRes int labelRes, View.OnClickListener clickListener) {
            this.iconRes = iconRes;
            this.labelRes = labelRes;
            this.clickListener = clickListener;
        }
    }

    public SocialMediaAdapter(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override public int getItemCount() {
        return items.size();
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SocialMediaViewHolder viewHolder = (SocialMediaViewHolder) holder;
        SocialMediaItem socialMediaItem = items.get(position);
        viewHolder.label.setText(socialMediaItem.labelRes);
        // AppCompatResources loads the icon, which also supports vector drawables on older
        // platform versions.
        Drawable background = AppCompatResources.getDrawable(activity, socialMediaItem.iconRes);
        viewHolder.label.setCompoundDrawablesWithIntrinsicBounds(null, background, null, null);
        // The listener is set on every bind, so a recycled label never keeps an earlier entry's
        // action.
        viewHolder.label.setOnClickListener(socialMediaItem.clickListener);
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.social_media_item, parent, false);
        return new SocialMediaViewHolder(view);
    }

    public static class SocialMediaViewHolder extends RecyclerView.ViewHolder {
        public TextView label;

        public SocialMediaViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.social_media);
        }
    }
}
