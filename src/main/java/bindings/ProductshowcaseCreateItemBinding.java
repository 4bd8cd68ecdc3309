package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import soltator.web.app.R;

/**
 * The views of productshowcase_create_item, the showcase's last page: create an account or go on
 * without one.
 */
public final class ProductshowcaseCreateItemBinding {
    public final View rootView;
    public final Button createFreeAccount;
    public final TextView continueWithoutAccount;

    public ProductshowcaseCreateItemBinding(View rootView, Button createFreeAccount, TextView continueWithoutAccount) {
        this.rootView = rootView;
        this.createFreeAccount = createFreeAccount;
        this.continueWithoutAccount = continueWithoutAccount;
    }

    public View getRoot() {
        return rootView;
    }

    public static ProductshowcaseCreateItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.productshowcase_create_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ProductshowcaseCreateItemBinding(root, root.findViewById(R.id.create_free_account),
                root.findViewById(R.id.continue_without_account));
    }
}
