package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import soltator.web.app.R;

/**
 * The views of productshowcase_view_item, one page of the product showcase: a picture, its text
 * and the button to the next page.
 */
public final class ProductshowcaseViewItemBinding {
    public final View rootView;
    public final ImageView image;
    public final TextView description;
    public final View next;

    public ProductshowcaseViewItemBinding(View rootView, ImageView image, TextView description, View next) {
        this.rootView = rootView;
        this.image = image;
        this.description = description;
        this.next = next;
    }

    public View getRoot() {
        return rootView;
    }

    public static ProductshowcaseViewItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.productshowcase_view_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ProductshowcaseViewItemBinding(root, root.findViewById(R.id.image), root.findViewById(R.id.description),
                root.findViewById(R.id.next));
    }
}
