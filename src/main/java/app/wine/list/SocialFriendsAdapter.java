/*
 * Lists users in a ListView. Each row shows the alias, rating count, profile photo, a featured
 * mark, and a follow button whose text and look depend on the user's relationship and profile
 * visibility. getView first resets a recycled row to its default follow state, then applies the
 * user's data and stores the row position as a tag on the clickable views. onClick reads that tag
 * back to hand the user to the UserActionListener, or routes follow taps through the login gate.
 */
package app.wine.list;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.soltator.databasemanager.othermodels.UserVisibility;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.views.PicassoHelper;
import com.soltator.views.ViewUtils;

import androidx.collection.LongSparseArray;
import app.callbacks.UserActionListener;
import app.dispatch.ClickRunnable;
import app.feed.LoginGate;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

import soltator.web.app.R;

public class SocialFriendsAdapter extends BaseAdapter implements View.OnClickListener{
	public ArrayList<UserBackend> users;    
    public Context context;
    public UserActionListener userActions;
    public LayoutInflater layoutInflater; 
    public LongSparseArray<Integer> positionCache = new LongSparseArray<Integer>(10);
    
    public int padding;
    
    /**
     * The listener must also be an AppCompatActivity, since it is cast to one to get the
     * application context; any other listener fails here with a ClassCastException.
     */
    public SocialFriendsAdapter(UserActionListener context, ArrayList<UserBackend> users){
        this.users=users;
        this.userActions = context;
        this.context = ((AppCompatActivity)context).getApplicationContext();
        layoutInflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 10 dp in pixels, used as left and right padding on the follow button in every state that
        // sets padding.
        padding = (int)ViewUtils.dipToPixelNew(this.context, 10);
    }  
  
    public int getCount() {
        return users.size();
    }  
  
    public Object getItem(int position) {
        return users.get(position);
    }  
  
    public long getItemId(int position) {
        // Ids are just positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A view without a ViewHolder tag is not reused; a new row is inflated and its view
        // lookups are stored in the tag.
        if (convertView == null || convertView.getTag() == null) {
        	convertView = layoutInflater.inflate(R.layout.socialmedia_friends_item, parent,false);
            holder = new ViewHolder();
            holder.layoutContainer = (RelativeLayout) convertView.findViewById(R.id.leftlayout);
            holder.nameView = (TextView) convertView.findViewById(R.id.txtFUserName);
            holder.followButton = (Button) convertView.findViewById(R.id.btnFollow);
            holder.descriptionView = (TextView) convertView.findViewById(R.id.txtDiscription);
            holder.photoView = (ImageView) convertView.findViewById(R.id.imgUserPhoto);
            holder.featuredView = (ImageView) convertView.findViewById(R.id.featured_ImageView);
            holder.followLayout = (LinearLayout) convertView.findViewById(R.id.followLayout);
            // The row container's listener is set once per row, since it is the same for every
            // user.
            holder.layoutContainer.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        /*
         * Setting most of the values normally. 
         * Placeholders when not loaded yet 
         * Default color when no information about the friend how we relate to him
         * etc..
         */
        int pos = position;


		final UserBackend user = users.get(position);
		
		// These resets undo whatever the previous user left on a recycled row before this user's
		// state is applied.
		holder.followButton.setEnabled(true);
		holder.followButton.setBackgroundResource(R.drawable.follow_hollow_button_shape);
		holder.followButton.setText(context.getString(R.string.follow));
		holder.followButton.setTextColor(context.getResources().getColor(R.color.cash));
		holder.photoView.setImageDrawable(PicassoHelper.getUserPlaceholderImage());
		holder.featuredView.setVisibility(View.GONE);
			
		// Re-attached on every bind because the requested state removes it, so a row recycled from
		// such a user gets it back.
		holder.followLayout.setOnClickListener(this);

		// onClick reads these position tags to find the user. They are refreshed on each bind
		// because rows are reused for other positions.
		holder.layoutContainer.setTag(R.id.position, pos);
		holder.followLayout.setTag(R.id.position, pos);
		holder.followButton.setTag(R.id.position, pos);
		holder.featuredView.setVisibility(View.GONE);

			if(user.getIs_featured()) {
				holder.featuredView.setVisibility(View.VISIBLE);
			}
				holder.nameView.setGravity(Gravity.LEFT | Gravity.BOTTOM);
				holder.descriptionView.setGravity(Gravity.LEFT | Gravity.TOP);

			holder.nameView.setText(user.getAlias());
			holder.descriptionView.setText("");
			holder.descriptionView.setTextColor(context.getResources().getColor(R.color.smoke_backdrop));

			// Exactly one rating uses the singular string. A count of 0, more than one, or missing
			// statistics use the plural string, with 0 when statistics are absent.
			if(user.statistics!=null && user.statistics.getRatings_count() == 1) {
				holder.descriptionView.setText(String.format(context.getString(R.string.wine_rating), user.statistics.getRatings_count()));
			} 
			else {
				holder.descriptionView.setText(String.format(context.getString(R.string.wine_ratings), user.statistics!=null ? user.statistics.getRatings_count() : 0));
			}

			// The small square variation is used when the user has an image with variations;
			// otherwise a null Uri goes to Picasso.
			Uri imageUrl = user.image != null && user.image.variations != null ? user.image.variations.small_square : null;
			final RequestCreator imageRequestCreator = Picasso.get().load(imageUrl);
			imageRequestCreator.fit();
			imageRequestCreator.centerCrop();
			imageRequestCreator.transform(PicassoHelper.profileTransformation);
			imageRequestCreator.into(holder.photoView, null);


			// Without a visibility, the follow button keeps its default state. With one,
			// relationship is read without a null check, so it must be present.
			if(user.getVisibility() != null){
				// Checked in order: an already followed user shows Following; a pending request
				// shows Requested and removes the listeners; a private profile shows Request; any
				// other user shows Follow.
				if(user.relationship.getIs_followed_by_me()){
					holder.followButton.setText(context.getString(R.string.following));
					holder.followButton.setTextColor(context.getResources().getColor(R.color.glass_bright));
					holder.followButton.setBackgroundResource(R.drawable.buy_button_non_inset_shape);
					holder.followButton.setPadding(padding, 0, padding, 0);
				} else {
					//Is the friend requested ?
					if(user.relationship.getFollow_requested()){
					    holder.followButton.setOnClickListener(null);
					    holder.followLayout.setOnClickListener(null);
						holder.followButton.setText(context.getString(R.string.requested_with_ellipsis));
						holder.followButton.setBackgroundResource(0);
						holder.followButton.setTextColor(context.getResources().getColor(R.color.smoke_backdrop));
						holder.followButton.setPadding(padding, 0, padding, 0);
						// A private profile with a pending request also replaces the rating count
						// with the private profile text.
						if(user.getVisibility() == UserVisibility.authorized) {
							holder.descriptionView.setTextColor(context.getResources().getColor(R.color.cash));
							holder.descriptionView.setText(context.getResources().getString(R.string.private_profile));
						}
					} else {
						//private profile: following has to be requested
	        	   		if (user.getVisibility() == UserVisibility.authorized){
	        	   			holder.followButton.setText(context.getString(R.string.request));
	        	   			holder.followButton.setBackgroundResource(R.drawable.follow_hollow_button_shape);
							holder.followButton.setTextColor(context.getResources().getColor(R.color.smoke_backdrop));
							holder.followButton.setPadding(padding, 0, padding, 0);

							// Show private profile
							holder.descriptionView.setTextColor(context.getResources().getColor(R.color.cash));
							holder.descriptionView.setText(context.getResources().getString(R.string.private_profile));
	        	   		} else {
	        	   			//default state, when the follow button can be pushed
							holder.followButton.setBackgroundResource(R.drawable.follow_hollow_button_shape);
							holder.followButton.setText(context.getString(R.string.follow));
							holder.followButton.setTextColor(context.getResources().getColor(R.color.cash));
							holder.followButton.setPadding(padding, 0, padding, 0);
	        	   		}
						
					}
				}

			}
		holder.followButton.setEnabled(true);
		return convertView;
    }
    
    public static class ViewHolder
    {
        public RelativeLayout layoutContainer;
        public TextView nameView;
        public TextView descriptionView;
        
        public Button followButton;
        public ImageView photoView;
        public ImageView featuredView;
        public LinearLayout followLayout;
    }

	@Override
	public void onClick(View v) {
		// Views are told apart by id; the follow layout and button share one branch, and other ids
		// do nothing.
		switch (v.getId()){
			case R.id.leftlayout:
				// The tag holds the position set by the latest getView for this row.
				final int positionImport = (Integer) v.getTag(R.id.position);
		    	final UserBackend user = users.get(positionImport);
		        userActions.onUserLoaded(user);
		        break;
		        	
		    case R.id.followLayout:
		    case R.id.btnFollow:
		    	// The click is wrapped in a ClickRunnable with this adapter, the view and code 8,
		    	// and handed to LoginGate.requireLogin.
		    	LoginGate.requireLogin(context, new ClickRunnable(this, v, 8));
			return;

		}
		
	}
	
}
