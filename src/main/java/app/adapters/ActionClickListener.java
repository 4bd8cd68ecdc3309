package app.adapters;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import analytics.Analytics;

import app.feed.LoginGate;
import app.friends.SearchUserAdapter;
import app.jobs.DeleteUserVintageStructureJob;
import app.wine.list.UserVintageAdapter;
import app.solbenor.TasteCharacteristicsSection;

import com.soltator.activities.VintageDetailsActivity;
import com.soltator.databasemanager.vivinomodels.UserContext;
import com.soltator.databasemanager.vivinomodels.UserRelationship;
import com.soltator.restmanager.vivinomodels.UserVintageUnifiedBackend;
import com.soltator.workers.ActivityLikeWorker;
import com.soltator.workers.ActivityUnlikeWorker;
import com.soltator.workers.SendFriendActionWorker;

import java.util.List;

import soltator.web.app.R;

/**
 * One listener object serving several unrelated callbacks. The meaning of first and second depends
 * on which callback runs, and each method casts them to the types it expects. A mismatch throws
 * ClassCastException. kind matters only to onSuccess.
 */
public final class ActionClickListener
    implements LoginGate.LoginCallback, PopupMenu.OnMenuItemClickListener {
  public final int kind;

  public final Object first;

  public final Object second;

  public ActionClickListener(Object first, Object second, int kind) {
    this.kind = kind;
    this.first = first;
    this.second = second;
  }

  // R8 merged library internal code here (a library task's error callback a(Exception), and the
  // Firebase datatransport event store's "has events for this context" query apply(Object)); no app
  // code calls them: the library runs its own.
  /*
  @Override
  public void a(Exception e) {
    b8.m_2 source = (b8.m_2) first;
    fa.c0 result = (fa.c0) second;
    // A non-null error goes to the source's error path and the result is dropped; otherwise the
    // result is delivered.
    if (e != null) {
      source.a(e);
    } else {
      source.a.y(result);
    }
  }

  @Override
  public Object apply(Object __) {
    var obj = (a0_2) first;
    var event = (s5.q_2) second;
    var db = (SQLiteDatabase) __;
    var contextIdOpt = obj.s(db, event);

    // With no context id there is nothing to look up, so the events table is never queried.
    if (contextIdOpt == null) {
      return Boolean.FALSE;
    }
    // LIMIT 1 because only the existence of a matching event matters, not how many there are.
    Cursor c =
        obj.q()
            .rawQuery(
                "SELECT 1 FROM events WHERE context_id = ? LIMIT 1",
                new String[] {contextIdOpt.toString()});
    return (Boolean) a0_2.A(c, z5.m_2.c);
  }
  */

  @Override
  public boolean onMenuItemClick(MenuItem menuItem) {
    TasteCharacteristicsSection section = (TasteCharacteristicsSection) first;
    List list = (List) second;

    switch (menuItem.getItemId()) {
      case R.id.show_my_input:
        {
          // Discard any old loading animation data and start over.
          section.state.hasUserInput = true;
          section.state.animationsEnabled = true;
          section.state.animatedPositions.clear();
          // The list captured at construction becomes the previous structure for the animation.
          section.state.previousStructure = list;
          VintageDetailsActivity host = (VintageDetailsActivity) section.host;
          host.bindTasteCharacteristics(host.tasteData);
          break;
        }
      case R.id.show_average:
        {
          // Discard any old loading animation data and start over.
          section.state.hasUserInput = false;
          section.state.animationsEnabled = true;
          section.state.animatedPositions.clear();
          section.state.previousStructure = list;
          VintageDetailsActivity host = (VintageDetailsActivity) section.host;
          host.bindTasteCharacteristics(host.tasteData);
          break;
        }
      case R.id.edit:
        ((VintageDetailsActivity) section.host).openTasteEditor(false);
        break;
      case R.id.delete:
        {
          VintageDetailsActivity host = (VintageDetailsActivity) section.host;
          // The delete job is queued first, but the local state and UI are reset right away
          // without waiting for it.
          host
              .jobManager
              .addJobInBackground(
                  new DeleteUserVintageStructureJob(
                      host.tasteData.userVintage.getId()));
          // Remove fields and refresh.
          host.tasteData.tasteState.animationsEnabled = true;
          host.tasteData.tasteState.animatedPositions.clear();
          // The shown structure moves to previousStructure before structure is cleared.
          host.tasteData.tasteState.previousStructure = host.tasteData.tasteState.currentStructure;
          host.tasteData.tasteState.structure = null;
          host.bindTasteCharacteristics(host.tasteData);
          break;
        }
    }
    // Every click is reported as handled, including item ids that match no case.
    return true;
  }

  @Override
  public void onSuccess() {
    // Every kind except 2 takes the follow-request path.
    switch (kind) {
      default:
        SearchUserAdapter.SearchUser searchUser = (SearchUserAdapter.SearchUser) second;

        UserRelationship userRelationship = (UserRelationship) first;
        // A null relationship makes the whole success a no-op.
        if (userRelationship != null) {
          // This toggles the flag. Only the change to "requested" is tracked and sent; going back
          // only flips the local flag.
          userRelationship.setFollow_requested(!userRelationship.getFollow_requested());

          if (userRelationship.getFollow_requested()) {
            Analytics.getInstance()
                .trackEvent(
                    Analytics.AnalyticsEvent.FOLLOW_FRIENDS_ACTIVATIONS_FOLLOW,
                    "Action",
                    "Request to follow");
            SendFriendActionWorker.enqueueFriendAction(
                searchUser.getId(), SendFriendActionWorker.FriendAction.REQUESTED);
          }
        }
        return;

      case 2:
        UserVintageAdapter adapter = (UserVintageAdapter) first;
        UserVintageUnifiedBackend userVintage = (UserVintageUnifiedBackend) second;

        Long wantToTryId =
            userVintage.userContext != null ? userVintage.userContext.getLike_id() : null;
        // A positive like id, or -1 (the pending marker set below), counts as liked. Zero and
        // other negatives count as not liked.
        if (wantToTryId != null && (wantToTryId > 0 || wantToTryId == -1)) {
          // The visible likes count changes only for non-private users.
          if (userVintage.statistics != null && !adapter.isUserPrivate())
            userVintage.statistics
                .setLikes_count(userVintage.statistics.getLikes_count() - 1);
          userVintage.userContext = null;
          ActivityUnlikeWorker.unlikeById(userVintage.activityId, wantToTryId);
        } else {
          if (userVintage.statistics != null && !adapter.isUserPrivate())
            userVintage.statistics
                .setLikes_count(userVintage.statistics.getLikes_count() + 1);
          if (userVintage.userContext == null) userVintage.userContext = new UserContext();
          userVintage.userContext.setLike_id(-1L);
          // For a private user the context is dropped right after being marked, so no local like
          // marker is kept.
          if (adapter.isUserPrivate()) userVintage.userContext = null;
          ActivityLikeWorker.applyLike(userVintage.activityId);
        }

        adapter.notifyDataSetChanged();
    }
  }
}
