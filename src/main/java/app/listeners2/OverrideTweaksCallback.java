/*
 * Callback contract that hands an OverrideTweaksActivity to the implementer.
 */
package app.listeners2;

import com.soltator.activities.OverrideTweaksActivity;

public interface OverrideTweaksCallback {
    void onTweaks(OverrideTweaksActivity activity);
}
