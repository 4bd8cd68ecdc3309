/*
 * Callback that receives an UpsellingFragment instance.
 */
package market;

import com.soltator.elbevik.UpsellingFragment;

public interface UpsellingFragmentCallback {
    void accept(UpsellingFragment upsellingFragment);
}
