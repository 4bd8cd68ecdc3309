/*
 * Shows one pill for each SocialNetwork2 constant, in declaration order, and styles the pill held
 * in selected differently. Each constant carries its label, normal and selected icons, normal and
 * selected backgrounds, and a text colour used only when that pill is selected. onBindViewHolder
 * sets the label and then calls updatePillStyle, so style follows selected at each rebind. Taps on
 * a label go to a ClickHandler built with this adapter and the holder.
 */
package app.wine.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.ActionHandler;
import app.listeners2.ClickHandler;

import androidx.core.content.ContextCompat;

import soltator.web.app.R;

public class SocialNetworkPillAdapter extends RecyclerView.Adapter {
    /**
     * The position in the list equals the ordinal, so reordering the constants reorders the pills.
     */
    public enum SocialNetwork2 {
        //@formatter:off
        FACEBOOK(R.string.facebook_friends, R.drawable.icon_facebook_fill_16pt, R.drawable.icon_facebook_fill_selected_16pt,
                R.drawable.social_pill_item_facebook_background, R.drawable.social_pill_filter_item_facebook_selected_background, R.color.glass_bright),
        /**
         * Google uses the same icon in both states.
         */
        GOOGLE(R.string.gmail_contacts, R.drawable.ic_gmail_16pt, R.drawable.ic_gmail_16pt, R.drawable.social_pill_item_google_background,
                R.drawable.social_pill_filter_item_google_selected_background, R.color.smoke_light),
        TWITTER(R.string.twitter_friends, R.drawable.icon_twitter_fill_16pt, R.drawable.icon_twitter_fill_selected_16pt,
                R.drawable.social_pill_item_twitter_background, R.drawable.social_pill_filter_item_twitter_selected_background, R.color.glass_bright);
        //@formatter:on

        public final int labelRes;

        public final int iconRes;

        public final int selectedIconRes;

        public final int backgroundRes;

        public final int selectedBackgroundRes;

        public final int colorRes;

        SocialNetwork2(int labelRes, int iconRes, int selectedIconRes, int backgroundRes, int selectedBackgroundRes, int color) {
            this.labelRes = labelRes;
            this.iconRes = iconRes;
            this.selectedIconRes = selectedIconRes;
            this.backgroundRes = backgroundRes;
            this.selectedBackgroundRes = selectedBackgroundRes;
            this.colorRes = color;
        }
    }

    public class PillViewHolder extends RecyclerView.ViewHolder {

        public final TextView label;

        public PillViewHolder(View itemView) {

            super(itemView);

            label = (TextView) itemView.findViewById(R.id.social_network);
        }
    }

    public final ActionHandler selectionListener;

    /**
     * Null means no pill is selected, so every pill gets the normal style.
     */
    public SocialNetwork2 selected;

    public SocialNetworkPillAdapter(ActionHandler selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * Chooses background, icon and text colour from the pill's selected or normal resources.
     * Unselected pills always use smoke_light text, whatever their own colour.
     */
    public final void updatePillStyle(PillViewHolder vh, SocialNetwork2 pill) {

        Context context = vh.itemView.getContext();

        int colorResource, iconResource;

        /*
         * Apply correct colors according to the selection
         */
        if (pill.equals(selected)) {
            vh.label.setBackgroundResource(pill.selectedBackgroundRes);
            iconResource = pill.selectedIconRes;
            colorResource = pill.colorRes;

        } else {
            vh.label.setBackgroundResource(pill.backgroundRes);
            iconResource = pill.iconRes;
            colorResource = R.color.smoke_light;
        }
        vh.label.setTextColor(ContextCompat.getColor(context, colorResource));

        /**
         * Apply the requested icon
         */
        Drawable icon = AppCompatResources.getDrawable(context, iconResource);
        // setCompoundDrawables needs bounds to draw, so the icon is first sized to its intrinsic
        // width and height.
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        vh.label.setCompoundDrawables(icon, null, null, null);

    }

    @Override
    public int getItemCount() {
        // Three pills, one for each constant.
        return SocialNetwork2.values().length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        PillViewHolder vh = (PillViewHolder) holder;

        /**
         * Set pill label
         */
        SocialNetwork2 pill = SocialNetwork2.values()[position];
        // The label is loaded as text from the resource, keeping any styling the string resource
        // holds.
        vh.label.setText(vh.itemView.getResources().getText(pill.labelRes));

        /*
         * Apply pill style
         */
        updatePillStyle(vh, pill);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.social_network_pill_item, parent, false);

        PillViewHolder vh = new PillViewHolder(view);

        // The listener is set once when the holder is created, not on every bind.
        vh.label.setOnClickListener(new ClickHandler(this, vh, 6));

        return vh;
    }

}
