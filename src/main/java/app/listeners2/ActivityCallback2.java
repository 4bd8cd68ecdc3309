/*
 * Callback contract that hands a ready BaseFragmentActivity to its implementer.
 */
package app.listeners2;

import com.soltator.activities.BaseFragmentActivity;

public interface ActivityCallback2 {
    void onActivityReady(BaseFragmentActivity activity);
}
