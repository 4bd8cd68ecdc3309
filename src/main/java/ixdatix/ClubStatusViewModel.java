/*
 * Holds one observable load state, loadStatus, for other code to post to and observe.
 */
package ixdatix;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.users.LoadState;

public class ClubStatusViewModel extends ViewModel {

   public final MutableLiveData<LoadState> loadStatus = new MutableLiveData<>();

}
