/*
 * Sets the owner's isSubscribed from the user's subscription list, returned by the API, for one
 * club.
 */
package ixdatix;

import com.soltator.jsonModels.SubscriptionStatus;
import com.soltator.jsonModels.IxdaTixSubscription;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClubSubscriptionCallback implements Callback<List<IxdaTixSubscription>> {

    public final long clubId;
    public final ClubDetailViewModel owner;

    public ClubSubscriptionCallback(ClubDetailViewModel owner, long clubId) {
        this.owner = owner;
        this.clubId = clubId;
    }

    /**
     * Network failures, like unsuccessful responses, leave isSubscribed unset.
     */
    @Override
    public void onFailure(Call<List<IxdaTixSubscription>> apiCall, Throwable th) {
    }

    @Override
    public void onResponse(Call<List<IxdaTixSubscription>> apiCall, Response<List<IxdaTixSubscription>> response) {
        if (response.isSuccessful()) {
            List<IxdaTixSubscription> subs = response.body();
            // Only the first subscription is checked: true when the list is non-empty, its first
            // entry is for clubId and its status is not INACTIVE. Example: [{id 7, ACTIVE}] with
            // clubId 7 gives true; with clubId 8 it gives false.
            owner.isSubscribed.postValue(!subs.isEmpty() && subs.get(0).ixdaTixId == clubId && !SubscriptionStatus.INACTIVE.equals(subs.get(0).status));
        }
    }
}
