/*
 * Callback that receives a MerchandizingFragment instance.
 */
package market;

import com.soltator.elbevik.MerchandizingFragment;

public interface MerchandizingFragmentCallback {
    void accept(MerchandizingFragment merchandizingFragment);
}
