/*
 * UserVintageAdapter variant whose rows are bound by VintageRowBinder and then stripped of the
 * edit, action and toggle controls, leaving the row content and a shortcut to comments. The
 * selectable flag is handed to the binder on every bind, and the rotate animations are loaded
 * whenever a holder is created.
 */
package app.wine.list;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AppCompatActivity;

import app.feed.AnalyticsScreen;
import app.launch.VintageRowBinder;
import app.listeners2.ClickDispatcher;
import com.soltator.restmanager.vivinomodels.UserVintageUnifiedBackend;

import soltator.web.app.R;

public class ExpandableVintageAdapter extends UserVintageAdapter {

    public final boolean selectable;
    public Animation openAnimation;
    public Animation closeAnimation;

    public ExpandableVintageAdapter(AppCompatActivity activity, AnalyticsScreen callbacks,
                                    long flagFilter, boolean selectable) {
        super(activity, callbacks, flagFilter);
        this.selectable = selectable;
    }

    @Override
    public FeedItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each new holder loads the animations again, so these fields hold the pair loaded for the
        // latest holder.
        openAnimation = AnimationUtils.loadAnimation(parent.getContext(), R.anim.rotate_open);
        closeAnimation = AnimationUtils.loadAnimation(parent.getContext(), R.anim.rotate_close);

        FeedItemViewHolder onCreateViewHolder = super.onCreateViewHolder(parent, viewType);

        // The toggle's clicks go through a ClickDispatcher built with this adapter and the holder,
        // although onBindViewHolder hides the toggle.
        onCreateViewHolder.toggleImage.setOnClickListener(new ClickDispatcher(this, onCreateViewHolder,
                5));

        return onCreateViewHolder;
    }

    @Override
    public void onBindViewHolder(final FeedItemViewHolder holder,
                                 final int position) {
        // Holders are reused, so the toggle tag, the item tag and the cleared action listener are
        // reset on every bind rather than only at creation.
        holder.toggleImage.setTag(Boolean.FALSE);

        UserVintageUnifiedBackend vintage = items.get(position);

        holder.itemView.setTag(vintage);

        VintageRowBinder.bind(holder, vintage,
                false,
                actionType,
                null,
                selectable);

        holder.editButton.setVisibility(View.GONE);
        holder.actionImage.setVisibility(View.GONE);
        holder.actionImage.setOnClickListener(null);

        // Tapping the personal info area opens the comments for the vintage bound at this
        // position.
        holder.personalInfoSection.setOnClickListener(view -> openComments(vintage));

        holder.toggleImage.setVisibility(View.GONE);
    }

    public static final int ZERO = 0;

}
