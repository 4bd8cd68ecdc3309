/*
 * Callback contract for opening a given top list details fragment.
 */
package app.click;

import com.soltator.fragments.TopListsDetailsFragment;

public interface TopListDetailsHandler {

    void showTopListDetails(TopListsDetailsFragment fragment);

}
