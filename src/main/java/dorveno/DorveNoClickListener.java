/*
 * Click listener whose onClick does nothing, so clicks on its view are consumed silently.
 */
package dorveno;

import android.view.View;

public class DorveNoClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    }
}
