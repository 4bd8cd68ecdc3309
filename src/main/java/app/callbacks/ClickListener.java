/*
 * Single-method listener whose onClick receives an Android View argument.
 */
package app.callbacks;

import android.view.View;

public interface ClickListener {

    void onClick(View view);
}
