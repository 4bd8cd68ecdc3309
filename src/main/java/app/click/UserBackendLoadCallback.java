package app.click;

import retrofit2.Response;

import retrofit2.Callback;

import retrofit2.Call;

import app.repository.UserRepository;

import com.soltator.restmanager.vivinomodels.UserBackend;

import java.util.ArrayList;
import java.util.List;

/**
 * Callback for the featured-users load; both outcomes end with finishRequest unless the fragment
 * has gone.
 */
public class UserBackendLoadCallback
    implements Callback<List<UserBackend>> {

  // --------------------------------------- Local variables ---------------------------------------

  public final FindFriendsFragment2 fragment;

  // --------------------------------------- Initialization ----------------------------------------

  public UserBackendLoadCallback(FindFriendsFragment2 fragment){this.fragment = fragment;}

  // --------------------------------------- Data loading ------------------------------------------

  @Override
  public void onFailure(Call<List<UserBackend>> call, Throwable t) {
    // If fragment is not active, we return immediately.
    if (fragment.getActivity() == null || fragment.getActivity().isFinishing()){
      // A detached or finishing fragment has no UI to update, and finishRequest is skipped too.
      return;
    }

    // Let fragment know data has been loaded.
    FindFriendsFragment2.finishRequest(fragment);
  }

  @Override
  public void onResponse(Call<List<UserBackend>> call, Response<List<UserBackend>> response) {
    // If fragment is not active, we return immediately.
    if (fragment.getActivity() == null || fragment.getActivity().isFinishing()){
      return;
    }

    // A failed status or an empty body is treated like success with no users: nothing is added and
    // the request still finishes.
    if (response.isSuccessful()) {
      List<UserBackend> userBackendList = response.body();

      if (userBackendList != null && !userBackendList.isEmpty()) {
        ArrayList userSoltatorList = new ArrayList(userBackendList.size());

        for (UserBackend userBackend : userBackendList) {
          // Each backend user is stored first, and the stored result is what the adapter shows.
          userSoltatorList.add(UserRepository.saveUserBackend(userBackend));
        }

        // We tell the adapter to add the users.
        fragment.adapter.prefsSection.featuredAdapter.users.addAll(userSoltatorList);
        fragment.adapter.prefsSection.featuredAdapter.notifyDataSetChanged();
        fragment.adapter.prefsSection.notifyDataSetChanged();// Update featured user view visibilities.

        // Disable the preferences when the fragment was opened with the launch extra.
        if (fragment.hasLaunchExtra()){
          // This runs only when users arrived, so with an empty result the preferences stay
          // enabled.
          fragment.adapter.setPrefsEnabled(false);
        }
      }
    }

    // Let fragment know data has been loaded.
    FindFriendsFragment2.finishRequest(fragment);
  }
}
