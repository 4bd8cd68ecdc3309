/*
 * Forwards a click on the home close button to the presenter's retry action, which closes the
 * dependencies.
 */
package knowledge.home;

import android.view.View;

public class CloseClickListener implements View.OnClickListener {
    public final HomeFragment fragment;

    public CloseClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.presenter.retry();
    }
}
