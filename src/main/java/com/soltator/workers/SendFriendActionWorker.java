/*
 * Sends a follow-related action about another user to the server. enqueueFriendAction stores the
 * user id and the serialized action as work input, under a name unique to that user. performWork
 * maps the action onto one session API call and retries on network errors.
 */
package com.soltator.workers;

import android.content.Context;
import android.util.Log;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import java.util.Objects;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

import app.network2.SessionManager;

public class SendFriendActionWorker extends ConnectedWorker {

    public enum FriendAction {FOLLOW,FOLLOWING,REQUESTED,UNFOLLOW,ALLOW,IGNORE,UNREQUEST,NONE}

    public SendFriendActionWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public static void enqueueFriendAction(Long soltatorId, FriendAction action) {
        Map<String, Object> workData = new HashMap<>();
        // A null id leaves the key out; performWork then reads -1 and fails without retry.
        if (soltatorId != null) {
            workData.put("friend_soltator_id", soltatorId.longValue());
        }
        workData.put("action", Data.convertPrimitiveByteArray(ConnectedWorker.serialize(action)));
        Data data = new Data(workData);
        // throws if the serialized input data is too large
        Data.toByteArrayInternal(data);
        // REPLACE on a per-user name keeps only the latest queued action for that user; for
        // example, FOLLOW then UNFOLLOW queued while offline leaves only UNFOLLOW pending.
        ConnectedWorker.enqueueUniqueWork(new StringBuilder().append("SendFriendActionWorker").append(soltatorId).toString(), data, SendFriendActionWorker.class, ExistingWorkPolicy.REPLACE);
    }

    @Override
    public ListenableWorker.Result performWork() {
        long soltatorId = getInputData().getLong("friend_soltator_id", -1L);
        FriendAction action = (FriendAction)ConnectedWorker.deserialize(getInputData().getByteArray("action"));
        if(soltatorId != -1L && action != null){
            try {
                switch (action) {
                    // FOLLOWING and REQUESTED fall through to the same follow call as FOLLOW.
                    case FOLLOW:
                    case FOLLOWING:
                    case REQUESTED:
                        executeCall(SessionManager.getInstance().getApi().followUser(soltatorId));
                        break;
                    case UNFOLLOW:
                        executeCall(SessionManager.getInstance().getApi().unfollowUser(soltatorId));
                        break;
                    case ALLOW:
                        executeCall(SessionManager.getInstance().getApi().acceptFollowRequest(soltatorId));
                        break;
                    case UNREQUEST:
                        executeCall(SessionManager.getInstance().getApi().revokeFollowRequest(soltatorId));
                        break;
                    case IGNORE:
                        executeCall(SessionManager.getInstance().getApi().ignoreFollowRequest(soltatorId));
                        break;
                    // NONE lands here, and the run still reports success without sending any
                    // request.
                    default:
                        break;
                }
            } catch (IOException e) {
                Log.e("SendFriendActionWorker", "IOException", e);
                return ListenableWorker.Result.retry();
            }

            return ListenableWorker.Result.success();
        }
        // A missing id or an action that cannot be deserialized is a permanent failure.
        return ListenableWorker.Result.failure();
    }

    /**
     * Only an IOException from execute propagates and triggers a retry; a non-2xx response returns
     * normally, so performWork reports success for it.
     */
    public final void executeCall(Call<Void> call) throws IOException {
        Response<Void> response = call.execute();
        if (response.isSuccessful()) {
            Objects.requireNonNull(response);
        }
    }
}
