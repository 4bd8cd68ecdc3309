/*
 * Stateless click listener, shared as one instance, that passes every click to the no-account
 * action of the listener held statically by ProductShowcaseAdapter.
 */
package app.listeners2;

import android.view.View;

import com.soltator.activities.ProductShowcaseAdapter;

public final class ShowcaseSecondClickListener implements View.OnClickListener {
    public static final ShowcaseSecondClickListener instance = new ShowcaseSecondClickListener();

    @Override
    public final void onClick(View view) {
        ProductShowcaseAdapter.listener.onNoAccountClicked();
    }
}
