/*
 * Retrofit callback for the top-users request that FindFriendsFragment2 starts, showing the
 * rankings in the fragment's rate section for the requested country. On success with a non-empty
 * list, each ranked user that is present is saved through UserRepository, then the list and
 * country code are handed to the rate section and redrawn. When the screen was opened for a
 * specific source, the rate section is switched off again. Success and failure both end with
 * finishRequest, balancing the beginRequest made before the call, but only while the activity is
 * alive.
 */
package app.click;

import retrofit2.Response;

import retrofit2.Callback;

import retrofit2.Call;

import app.friends.PopularCountryAdapter;
import app.repository.UserRepository;
import app.wine.list.ProfileSectionController;
import com.soltator.jsonModels.Rank;
import com.soltator.jsonModels.Ranks;
import com.soltator.restmanager.vivinomodels.UserBackend;

import java.util.List;

public class RankingsCallback implements Callback<Ranks> {
    public final FindFriendsFragment2 fragment;
    /**
     * Holds the country code the fragment passed, which is shown with the rankings.
     */
    public final String query;

    public RankingsCallback(FindFriendsFragment2 findFriendsFragment, String query) {
        this.fragment = findFriendsFragment;
        this.query = query;
    }

    @Override
    public void onFailure(Call<Ranks> ranksCall, Throwable throwable) {
        if (this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
            FindFriendsFragment2.finishRequest(this.fragment);
        }
    }

    @Override
    public void onResponse(Call<Ranks> ranksCall, Response<Ranks> ranksResponse) {
        if (this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
            // An HTTP error or an empty ranking leaves the section untouched but still ends the
            // request.
            if (ranksResponse.isSuccessful()) {
                Ranks ranks = ranksResponse.body();
                if (ranks != null && ranks.getRankings() != null && !ranks.getRankings().isEmpty()) {
                    for (Rank rank : ranks.getRankings()) {
                        UserBackend user = rank.user;
                        if (user != null) {
                            UserRepository.saveUserBackend(user);
                        }
                    }

                    ProfileSectionController adapter = this.fragment.adapter;
                    List<Rank> list = ranks.getRankings();
                    String country = this.query;
                    PopularCountryAdapter rateSection = adapter.rateSection;
                    rateSection.countryCode = country;
                    rateSection.ranks = list;
                    rateSection.notifyDataSetChanged();
                    if (this.fragment.hasLaunchExtra()) {
                        this.fragment.adapter.setRateEnabled(false);
                    }
                }
            }

            FindFriendsFragment2.finishRequest(this.fragment);
        }
    }
}
