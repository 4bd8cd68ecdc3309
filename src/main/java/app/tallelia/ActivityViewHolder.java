/*
 * Holds the views of one activity row, looked up once when the holder is built so binding code can
 * set them without searching the layout again. The image and message ids come from a different R
 * class than the user type and created ids.
 */
package app.tallelia;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.R;

public class ActivityViewHolder extends RecyclerView.ViewHolder {

    public final ImageView imageView;
    public final ImageView userTypeView;
    public final TextView messageView;
    public final TextView createdView;

    public ActivityViewHolder(View view) {
        super(view);

        imageView = (ImageView) view.findViewById(R.id.image);
        userTypeView = (ImageView) view.findViewById(soltator.web.app.R.id.user_type);
        messageView = (TextView) view.findViewById(R.id.message);
        createdView = (TextView) view.findViewById(soltator.web.app.R.id.created);

        view.findViewById(soltator.web.app.R.id.separator);
    }
}
