/*
 * Stateless click handler, shared through INSTANCE, that advances the showcase by calling next on
 * the adapter's static listener.
 */
package app.listeners2;

import android.view.View;

import com.soltator.activities.ProductShowcaseAdapter;

public final class ShowcaseNextClickListener implements View.OnClickListener {
    public static final ShowcaseNextClickListener INSTANCE = new ShowcaseNextClickListener();

    @Override
    public final void onClick(View view) {
        ProductShowcaseAdapter.listener.next();
    }
}
