package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.soltator.elbevik.R;

/**
 * Binding for list_item: a bullet image with a title and a subtitle.
 */
public final class ListItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    private ListItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView, @NonNull TextView titleText,
                            @NonNull TextView subtitleText) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemBinding bind(@NonNull View rootView) {
        ImageView imageView = rootView.findViewById(R.id.image_view);
        TextView titleText = rootView.findViewById(R.id.title_text);
        TextView subtitleText = rootView.findViewById(R.id.subtitle_text);
        if (imageView == null || titleText == null || subtitleText == null) {
            throw new NullPointerException("Missing required view in list_item");
        }
        return new ListItemBinding((LinearLayout) rootView, imageView, titleText, subtitleText);
    }
}
