/*
 * Declares one method that receives a BaseWineListFragment to attach to.
 */
package app.click;

import com.soltator.fragments.BaseWineListFragment;

public interface WineListAttacher {
    void attachTo(BaseWineListFragment baseWineListFragment);
}
