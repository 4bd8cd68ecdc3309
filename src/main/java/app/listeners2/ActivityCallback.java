/*
 * Callback contract for handing a BaseActivity to code that waits for one.
 */
package app.listeners2;

import com.soltator.activities.BaseActivity;

public interface ActivityCallback {
    void onActivityAvailable(BaseActivity baseActivity);
}
