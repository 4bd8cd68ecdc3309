package app.listeners2;

import com.soltator.activities.MagicLinkActivity;

/**
 * Injects the magic-link sign-in screen (InjectingBaseActivity hands it over once).
 */
public interface MagicLinkCallback {
    void onMagicLink(MagicLinkActivity activity);
}
