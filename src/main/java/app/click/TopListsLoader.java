/*
 * Fetches the computational top lists for the current user's country and state on a background
 * thread, stores each list, and hands the level-sorted result to the fragment. On the main thread,
 * onPostExecute either shows the lists or switches the fragment to an error page. The message on
 * that page depends on whether the device is online. Both outcomes clear the fragment's loadTask,
 * so another load can start.
 */
package app.click;

import android.util.Log;
import android.os.AsyncTask;

import com.soltator.CoreApplication;
import com.soltator.fragments.TopListsFragment;
import com.soltator.restmanager.vivinomodels.TopListBackend;

import app.feed.TopListStore;
import app.network2.SessionManager;
import retrofit2.Response;
import settings.NetworkUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import soltator.web.app.R;

public class TopListsLoader extends AsyncTask {
    public final TopListsFragment fragment;

    public TopListsLoader(TopListsFragment topListsFragment) {
        this.fragment = topListsFragment;
    }

    @Override
    public Object doInBackground(Object[] params) {
        try {
            CoreApplication.instance.getPreferences().getString("pref_key_country", "us");
            // The Retrofit call runs synchronously with execute, which is allowed because
            // doInBackground runs off the main thread. The country defaults to "us" and the state
            // to null.
            Response topListsResponse = SessionManager.getInstance().getApi().getTopLists(CoreApplication.getUserId(), "computational", CoreApplication.instance.getPreferences().getString("pref_key_country", "us"), CoreApplication.instance.getPreferences().getString("pref_key_state", null), false).execute();
            // An error status and a null body both return null, which onPostExecute turns into the
            // error page.
            if (!topListsResponse.isSuccessful()) {
                return null;
            }
            List<TopListBackend> topListsBackend = (List<TopListBackend>) topListsResponse.body();
            if (topListsBackend == null) {
                return null;
            }
            // Each backend list is stored before sorting. An empty list skips the store loop but
            // still counts as a successful load.
            if (!topListsBackend.isEmpty()) {
                for (TopListBackend topListBackend : topListsBackend) {
                    TopListStore.saveTopList(topListBackend);
                }
            }
            // The fragment's field is assigned and sorted in place while still on the background
            // thread.
            this.fragment.topLists = topListsBackend;
            Collections.sort(this.fragment.topLists, new TopListLevelComparator(this));
            this.fragment.topLists.size();
            return topListsBackend;
        } catch (IOException e) {
            Log.e("TopListsFragment", "IOException: ", e);
            return null;
        }
    }

    @Override
    public void onPostExecute(Object list) {
        if (list != null) {
            // Copying into a new ArrayList on the main thread gives the fragment a list separate
            // from the one built in the background.
            ArrayList<TopListBackend> arrayList = new ArrayList<>();
            for (TopListBackend topList : this.fragment.topLists) {
                arrayList.add(topList);
            }
            this.fragment.topLists = arrayList;
            this.fragment.showTopLists();
        } else {
            TopListsFragment topListsFragment = this.fragment;
            try {
                // The check stops the task from reading resources or views of a fragment that is
                // no longer added.
                if (topListsFragment.isAdded()) {
                    topListsFragment.flipper.setDisplayedChild(2);
                    // When the device reports being online, the failure gets the connectivity
                    // title and description. When offline, it gets the no-internet message and a
                    // prompt to try again.
                    if (NetworkUtils.isOnline()) {
                        topListsFragment.errorMessageView.setText(topListsFragment.getResources().getString(R.string.networkconnectivity_title));
                        topListsFragment.tryAgainView.setText(topListsFragment.getResources().getString(R.string.networkconnectivity_desc));
                    } else {
                        topListsFragment.errorMessageView.setText(topListsFragment.getResources().getString(R.string.no_internet_connection));
                        topListsFragment.tryAgainView.setText(topListsFragment.getResources().getString(R.string.try_again_when_you_are_online));
                    }
                }
            } catch (Exception e) {
                Log.e("TopListsFragment", "Exception: ", e);
            }
        }
        // Cleared after both success and failure, so the fragment can start a new load.
        this.fragment.loadTask = null;
    }
}
