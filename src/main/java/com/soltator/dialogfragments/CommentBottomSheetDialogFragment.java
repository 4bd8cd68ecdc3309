/*
 * A bottom sheet with cancel and delete actions for one comment on an activity. Deleting enqueues
 * a background worker with the comment and activity ids, lowers the activity's stored comment
 * count right away, and then removes the sheet; cancel only removes it. The two ids arrive as
 * fragment arguments and are read once in onCreate.
 */
package com.soltator.dialogfragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.work.Data;

import analytics.Analytics;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.soltator.databasemanager.vivinomodels.ActivityStatistics;
import com.soltator.workers.ConnectedWorker;
import com.soltator.workers.DeleteActivityCommentWorker;

import java.util.HashMap;

import soltator.database.DatabaseHelper;

import soltator.web.app.R;

import androidx.work.ExistingWorkPolicy;

public class CommentBottomSheetDialogFragment extends BottomSheetDialogFragment {

    public static final int NO_ID = 0;

    public long commentId;
    public long activityId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are required; a missing key reads as 0, the same value as NO_ID.
        commentId = getArguments().getLong("comment_id");
        activityId = getArguments().getLong("activity_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.comment_bottom_sheet, container, false);

        View cancelView = view.findViewById(R.id.cancel);
        View deleteView = view.findViewById(R.id.delete);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final CommentBottomSheetDialogFragment thisFragment = CommentBottomSheetDialogFragment.this;
                // The sheet removes itself through a transaction on the host's support fragment
                // manager.
                FragmentManager fm = thisFragment.getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.remove(thisFragment);
                ft.commit();
            }
        });

        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.ACTIVITY_BUTTON_DELETE_COMMENT);

                long commentId  = CommentBottomSheetDialogFragment.this.commentId;
                long activityId = CommentBottomSheetDialogFragment.this.activityId;

                // The two ids go into the worker's input data under these keys;
                // Data.Builder.putAll takes a Map<String, Object>, hence the copy into a new
                // HashMap below.
                HashMap<String, Long> params = new HashMap<>();
                params.put("comment id", commentId);
                params.put("activity id", activityId);

                // Built (and checked against the size limit) before it is handed to the work queue.
                Data wd = new Data.Builder().putAll(new HashMap<String, Object>(params)).build();
                // The unique name combines both ids, and REPLACE swaps out pending work under that
                // name, so repeated taps for the same comment leave one queued delete.
                ConnectedWorker.enqueueUniqueWork("DeleteActivityCommentWorkercommentId:" + commentId + "activityId" + activityId, wd, DeleteActivityCommentWorker.class, ExistingWorkPolicy.REPLACE);

                ActivityStatistics activityStatistics = DatabaseHelper.getActivityDao2().load(activityId).getActivityStatistics();

                // The count changes locally at once, before the worker runs; for example, 5
                // comments become 4.
                activityStatistics.setComments_count(activityStatistics.getComments_count() -1);

                final CommentBottomSheetDialogFragment thisFragment = CommentBottomSheetDialogFragment.this;
                FragmentManager fm = thisFragment.getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.remove(thisFragment);
                ft.commit();
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart, when the dialog window exists, and makes the sheet's window
        // only as tall as its content.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
    }
}
