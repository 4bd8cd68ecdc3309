/*
 * Single-method hook that receives a CompareWinesActivity to bind against.
 */
package app.listeners2;

import com.soltator.activities.CompareWinesActivity;

public interface CompareWinesCallback {
    void bindCompare(CompareWinesActivity compareWinesActivity);
}
