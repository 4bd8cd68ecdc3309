/*
 * Stateless click listener, shared as one instance, that passes every click to the create-account
 * action of the listener held statically by ProductShowcaseAdapter.
 */
package app.listeners2;

import android.view.View;

import com.soltator.activities.ProductShowcaseAdapter;

public final class ShowcaseFirstClickListener implements View.OnClickListener {
    public static final ShowcaseFirstClickListener instance = new ShowcaseFirstClickListener();

    @Override
    public final void onClick(View view) {
        ProductShowcaseAdapter.listener.onCreateAccountClicked();
    }
}
