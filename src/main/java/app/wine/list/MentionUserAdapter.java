/*
 * Lists users as mention suggestions, binding each row's alias and optional profile photo from a
 * list of BasicUser. A tap on a row goes to a ClickDispatcher that is handed this adapter and that
 * row's user.
 */
package app.wine.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.WineImage;
import com.soltator.jsonModels.BasicUser;
import com.soltator.views.PicassoHelper;
import com.soltator.views.R;

import app.feed.ImageUrlHelper;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import app.listeners2.ClickDispatcher;

import java.util.List;

public class MentionUserAdapter extends ArrayAdapter<BasicUser> {

    public Context context;
    public Callback callback;

    public MentionUserAdapter(Context context, Callback callback, List<BasicUser> users) {
        super(context, 0, users);
        this.context = context;
        this.callback = callback;
    }

    public interface Callback {

    }

    public static class UserViewHolder extends RecyclerView.ViewHolder {
        public ImageView userImage;
        public TextView alias;

        public UserViewHolder(View view) {
            super(view);
            userImage = view.findViewById(R.id.user_image);
            alias = view.findViewById(R.id.alias);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when one is given and otherwise inflates mention_user_item; the
        // holder is looked up afresh on every call rather than kept as the view's tag.
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.mention_user_item, parent, false);
        }

        UserViewHolder holder = new UserViewHolder(view);
        BasicUser user = getItem(position);

        holder.alias.setText(user.alias);

        WineImage wineImage = user.image;
        // The photo is requested only when the user has an image with a location; the URL is
        // normalized first, then Picasso scales it to fit the view, center-crops it and applies
        // the shared bordered profile transformation.
        if (wineImage != null && wineImage.getLocation() != null) {
            String userImageUrl = ImageUrlHelper.normalizeUrl(user.image.getLocation());
            RequestCreator request = Picasso.get().load(userImageUrl);
            request.fit();
            request.centerCrop();
            Transformation profileImageTransformation = PicassoHelper.borderedProfileTransformation;
            request.transform(profileImageTransformation);
            request.into(holder.userImage, null);
        }

        // The listener is set on every bind, so a recycled row always dispatches for the user now
        // at this position.
        holder.itemView.setOnClickListener(new ClickDispatcher(this, user, 2));

        return view;
    }
}
