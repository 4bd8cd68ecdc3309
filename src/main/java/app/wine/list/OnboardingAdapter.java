/*
 * Shows a list of selectable onboarding options, one TextView row each, with the text taken from a
 * string resource. An item's selected flag decides the row's text colour, background, leading icon
 * and icon tint. Clicks go to a ClickHandler that is built once per row holder. Items are
 * immutable, so a selection change means replacing the item in items and notifying the adapter.
 */
package app.wine.list;

import android.view.LayoutInflater;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.OnboardingHelper;
import app.listeners2.ClickHandler;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import soltator.web.app.R;

public class OnboardingAdapter extends RecyclerView.Adapter<OnboardingAdapter.OnboardingViewHolder> {
    public final FragmentActivity activity;
    public final OnboardingHelper.OnboardingStyle listener;
    /**
     * Public and mutable; callers that change it must notify the adapter themselves.
     */
    public List<OnboardingItem> items;

    public OnboardingAdapter(final FragmentActivity activity, final OnboardingHelper.OnboardingStyle listener) {
        items = new ArrayList<>();
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(final OnboardingViewHolder viewHolder, final int index) {
        final OnboardingItem item = this.items.get(index);
        // Every bind resets colour, background, icon and tint for both states, because a recycled
        // row would otherwise keep the look of the item it showed before.
        viewHolder.textView.setTextColor(ContextCompat.getColor(this.activity, item.selected ? R.color.cash_bold : R.color.cork_bold));
        viewHolder.textView.setText(item.textResId);

        if (item.selected) {
            viewHolder.textView.setBackgroundResource(R.drawable.cash_bright_background);
        } else {
            viewHolder.textView.setBackgroundResource(R.drawable.rounded_button_shape);
        }

        // Only the start slot gets a drawable; a 0 in the other slots means no drawable there.
        viewHolder.textView.setCompoundDrawablesWithIntrinsicBounds(
            item.selected ? R.drawable.ic_circlecheck_24 : R.drawable.ic_circle_24, 0, 0, 0
        );
        viewHolder.textView.setCompoundDrawableTintList(
                ContextCompat.getColorStateList(activity, item.selected ? R.color.cash : R.color.cork));
    }

    @NonNull
    @Override
    public OnboardingViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        final OnboardingViewHolder viewHolder = new OnboardingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profile_onboarding, parent, false));
        // The listener is attached once when the holder is created, not on each bind, and it
        // receives this adapter and the holder.
        viewHolder.textView.setOnClickListener(new ClickHandler(this, viewHolder, 5));
        return viewHolder;
    }

    /**
     * Fields are final, so toggling a selection means replacing the item in the list.
     */
    public static class OnboardingItem {
        public final boolean selected;
        public final int textResId;
        public final String subtitle;

        public OnboardingItem(final int textResId, final boolean selected, final String subTitle) {
            this.selected = selected;
            this.textResId = textResId;
            this.subtitle = subTitle;
        }
    }

    public static class OnboardingViewHolder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public OnboardingViewHolder(final View view) {
            super(view);
            this.textView = (TextView)view.findViewById(R.id.text_view);
        }
    }
}
