/*
 * Binds LikeBasic entries into user rows showing a name, a round avatar, a featured badge, the
 * entry's time and a follow button. The button's label and listener depend on the user's
 * visibility and on the viewer's relationship with that user. The constructor reads the logo URI
 * and the featured flag from shared preferences once. getView caches each row's child views in a
 * UserRowViews tag, so recycled rows skip the lookups. Follow clicks go through
 * FollowClickListener, which passes the action to LoginGate instead of acting directly.
 */
package app.wine.list;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.UserVisibility;
import com.soltator.restmanager.jsonModels.LikeBasic;
import com.soltator.views.PicassoHelper;
import com.soltator.views.ViewUtils;

import app.feed.LoginGate;

import callbacks.PendingLoginAction;

import java.util.ArrayList;
import java.util.Date;

import soltator.web.app.R;

public class FollowUserAdapter extends ArrayAdapter<LikeBasic> {
    /**
     * Compared with each item's user id to draw that row as "you". The follow button is hidden by
     * a separate check against CoreApplication.getUserId(), so these two ids control different
     * parts of the row.
     */
    public long currentUserId;
    /**
     * Set only when the logo preference holds a non-empty string; when it stays null, the current
     * user's row keeps the placeholder avatar.
     */
    public Uri logoUri;
    public final int padding;
    /**
     * Shows the featured badge on the current user's own row, whatever that user's is_featured
     * value.
     */
    public boolean featuredEnabled;

    public FollowUserAdapter(Context context, ArrayList<LikeBasic> objects, long currentUserId) {
        // ArrayAdapter inflates find_by_emails_item and writes each item's string form into
        // txtFUserName; getView overwrites that text.
        super(context, R.layout.find_by_emails_item, R.id.txtFUserName, objects);
        this.currentUserId = currentUserId;

        SharedPreferences prefs = CoreApplication.instance.getPreferences();
        if (!TextUtils.isEmpty(prefs.getString("pref_key_logo", ""))) {
            this.logoUri = Uri.parse(prefs.getString("pref_key_logo", ""));
        }
        this.featuredEnabled = CoreApplication.instance.getPreferences().getBoolean("pref_key_featured", false);

        // Converted once here so every bind reuses the same 15dp horizontal padding for the follow
        // button in all its visible states.
        padding = (int) ViewUtils.dipToPixelNew(context, 15.0F);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The parent inflates a new row or reuses convertView; a missing tag marks a freshly
        // inflated row that still needs its views looked up.
        View v = super.getView(position, convertView, parent);

        UserRowViews vh;

        if (v.getTag() == null) {
            vh = new UserRowViews();
            vh.nameView = (TextView) v.findViewById(R.id.txtFUserName);
            vh.descriptionView = (TextView) v.findViewById(R.id.txtDiscription);
            vh.followButton = (Button) v.findViewById(R.id.btnFollow);
            vh.photoView = (ImageView) v.findViewById(R.id.imgUserPhoto);
            vh.featuredView = (ImageView) v.findViewById(R.id.featured_ImageView);


            // The layout's progress bar is hidden once, when the row is first built; recycled rows
            // keep it hidden.
            View pb = v.findViewById(com.facebook.R.id.progress_bar);
            pb.setVisibility(View.GONE);
            v.setTag(vh);
        } else {
            vh = (UserRowViews) v.getTag();
        }

        LikeBasic item = getItem(position);
        // A null item returns the row unchanged, which may still show a previous item's content.
        if (item == null) {
            return v;
        }
        // The button shows only for a present user whose visibility is not none and who is not the
        // logged-in user; every other case falls to the GONE branches below.
        if (item.user != null &&
                !UserVisibility.none.equals(item.user.getVisibility())
                && CoreApplication.getUserId() != item.user.getId()) {
            if (item.user.relationship != null) {
                // The row position is stored on the button so code that receives the button can
                // find the row.
                vh.followButton.setTag(position);
                vh.followButton.setVisibility(View.VISIBLE);
                // For visibility all: already followed shows "following" with a listener, a
                // pending request shows "requested…" with no listener, and otherwise it shows
                // "follow".
                if (UserVisibility.all.equals(item.user.getVisibility())) {

                    if (item.user.relationship.getIs_followed_by_me()) {
                        vh.followButton.setText(R.string.following);
                        vh.followButton.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.glass_bright));
                        vh.followButton.setBackgroundResource(R.drawable.buy_button_non_inset_shape);
                        vh.followButton.setOnClickListener(new FollowClickListener(item));
                        vh.followButton.setPadding(padding, 0, padding, 0);
                    } else if (item.user.relationship.getFollow_requested()) {
                        // The listener is cleared because a recycled button would otherwise keep
                        // the listener of the row it showed before.
                        vh.followButton.setOnClickListener(null);
                        vh.followButton.setText(R.string.requested_with_ellipsis);
                        vh.followButton.setBackgroundResource(R.drawable.buy_button_non_inset_shape);
                        vh.followButton.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.glass_bright));
                        vh.followButton.setPadding(padding, 0, padding, 0);
                    } else {
                        vh.followButton.setBackgroundResource(R.drawable.follow_hollow_button_shape);
                        vh.followButton.setText(R.string.follow);
                        vh.followButton.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.cash));
                        vh.followButton.setOnClickListener(new FollowClickListener(item));
                        vh.followButton.setPadding(padding, 0, padding, 0);
                    }
                }

                else if(UserVisibility.authorized.equals(item.user.getVisibility())){

                    if (item.user.relationship.getIs_followed_by_me()) {
                        vh.followButton.setText(R.string.following);
                        vh.followButton.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.glass_bright));
                        vh.followButton.setBackgroundResource(R.drawable.buy_button_non_inset_shape);
                        vh.followButton.setOnClickListener(new FollowClickListener(item));
                        vh.followButton.setPadding(padding, 0, padding, 0);
                    } else if (item.user.relationship.getFollow_requested()) {
                        vh.followButton.setOnClickListener(null);
                        vh.followButton.setText(R.string.requested_with_ellipsis);
                        vh.followButton.setBackgroundResource(R.drawable.buy_button_non_inset_shape);
                        vh.followButton.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.glass_bright));
                        vh.followButton.setPadding(padding, 0, padding, 0);
                    } else {
                        vh.followButton.setBackgroundResource(R.drawable.follow_hollow_button_shape);
                        vh.followButton.setText(R.string.request);
                        vh.followButton.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.cash));
                        vh.followButton.setOnClickListener(new FollowClickListener(item));
                        vh.followButton.setPadding(padding, 0, padding, 0);
                    }


                }else {
                    // Any visibility other than all or authorized hides the button even when a
                    // relationship is present.
                    vh.followButton.setVisibility(View.GONE);
                }
            } else {
                vh.followButton.setVisibility(View.GONE);
            }
        } else {
            vh.followButton.setVisibility(View.GONE);
        }

        // Clear old data
        vh.nameView.setText("");
        vh.descriptionView.setText("");
        vh.photoView.setImageDrawable(PicassoHelper.getUserPlaceholderImage());
        vh.featuredView.setVisibility(View.GONE);

        CharSequence name;
        Uri photoUri = null;
        boolean isCurrentUser = false;

        // A like without a user skips this branch and is handled by the null check below.
        if (item.user != null && currentUserId == item.user.getId()) {
            name = getContext().getString(R.string.you);
            // With no logo, photoUri stays null and the placeholder branch below runs.
            if (logoUri != null)
                photoUri = logoUri;

            isCurrentUser = true;
        } else {
            if (item.user != null) {
                name = item.user.getAlias();

                // Only the small_square variation is used; a missing image or variations object
                // leaves the placeholder.
                if (item.user.image != null && item.user.image.variations != null)
                    photoUri = item.user.image.variations.small_square;
            } else {
                name = null;
            }
        }

        // A null or empty alias shows blank text rather than the ArrayAdapter's default string.
        if (!TextUtils.isEmpty(name)) {
            vh.nameView.setText(name);
        } else {
            vh.nameView.setText("");
        }

        if (photoUri != null) {
            com.squareup.picasso.RequestCreator request = com.squareup.picasso.Picasso.get().load(photoUri);
            request.fit();
            request.centerCrop();
            request.transform(PicassoHelper.profileTransformation);
            request.into(vh.photoView, null);

        }else{
        // The pending load is cancelled so an earlier request for this recycled ImageView cannot
        // replace the placeholder after it is set.
        com.squareup.picasso.Picasso.get().cancelRequest(vh.photoView);
        vh.photoView.setImageDrawable(PicassoHelper.getUserPlaceholderImage());
        }

        // Because && binds tighter than ||, the badge shows when the user is featured, or when
        // this is the current user's row and featuredEnabled is set.
        if(item.user != null && item.user.getIs_featured() || isCurrentUser && featuredEnabled){
            vh.featuredView.setVisibility(View.VISIBLE);
            vh.featuredView.setBackgroundResource(R.drawable.badge_small_featured);
        }

        // A missing date makes the text INVISIBLE rather than GONE, so the row keeps its height
        // and layout.
        Date date = item.created_at;
        if (date != null) {
            vh.descriptionView.setText(com.soltator.views.TextUtils.getTime(date, CoreApplication.locale, getContext()));
            vh.descriptionView.setVisibility(View.VISIBLE);
        } else {
            vh.descriptionView.setVisibility(View.INVISIBLE);
        }

        return v;
    }

    /**
     * Held as the row view's tag so recycled rows reuse these lookups.
     */
    public static class UserRowViews {
        public TextView nameView;
        public TextView descriptionView;
        public Button followButton;
        public ImageView photoView;
        public ImageView featuredView;
    }

    /**
     * Keeps the item the button was bound with; getAdapter gives the pending action a way back to
     * this adapter.
     */
    public class FollowClickListener implements View.OnClickListener {
        public final LikeBasic likeItem;

        public FollowClickListener(LikeBasic likeItem) {
            this.likeItem = likeItem;
        }

        public FollowUserAdapter getAdapter() {
            return FollowUserAdapter.this;
        }

        @Override
        public void onClick(View v) {
            // No follow request happens here; this listener and the clicked view are handed to
            // LoginGate.requireLogin inside a PendingLoginAction.
            LoginGate.requireLogin(v.getContext(), new PendingLoginAction(this, v, 2));
        }
    }
}
