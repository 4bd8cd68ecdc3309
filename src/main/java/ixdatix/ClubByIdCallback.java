/*
 * Retrofit callback that picks, from the club list returned by the API, the one whose id equals
 * clubId and posts it to the owner's club LiveData. Null is posted on a network failure, an
 * unsuccessful response or when no club matches.
 */
package ixdatix;

import com.soltator.jsonModels.IxdaTix;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClubByIdCallback implements Callback<List<IxdaTix>> {

    public final long clubId;
    public final ClubDetailViewModel owner;

    public ClubByIdCallback(ClubDetailViewModel owner, long clubId) {
        this.owner = owner;
        this.clubId = clubId;
    }

    @Override
    public void onFailure(Call<List<IxdaTix>> apiCall, Throwable th) {
        owner.club.postValue(null);
    }

    @Override
    public void onResponse(Call<List<IxdaTix>> apiCall, Response<List<IxdaTix>> response) {
        boolean found = false;
        if (response.isSuccessful()) {
            for (IxdaTix winclub : response.body()) {
                if (clubId == winclub.id) {
                    found = true;
                    owner.club.postValue(winclub);
                    break;
                }
            }
        }
        // Covers both an unsuccessful status and a list without the id, so observers get null
        // rather than no update.
        if (!found) {
            owner.club.postValue(null);
        }
    }
}
