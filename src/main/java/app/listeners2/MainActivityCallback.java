/*
 * Single-method hook that receives a MainActivity to bind against.
 */
package app.listeners2;

import com.soltator.activities.MainActivity;

public interface MainActivityCallback {
    void bindMain(MainActivity mainActivity);
}
