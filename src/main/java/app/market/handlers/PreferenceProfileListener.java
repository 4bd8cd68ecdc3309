/*
 * Single-method hook: an implementation receives a preference profile detail activity and acts on
 * it.
 */
package app.market.handlers;

import com.soltator.elbevik.activities.PreferenceProfileDetailBaseActivity;

/**
 * Applied to a PreferenceProfileDetailBaseActivity.
 */
public interface PreferenceProfileListener {
    void apply(PreferenceProfileDetailBaseActivity activity);
}
