package com.soltator.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;

import com.soltator.AppProcess;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.vivinomodels.Activity;
import com.soltator.databasemanager.vivinomodels.ActivityStatistics;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.winedetails.NonVintageLabelActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

import soltator.database.DatabaseHelper;
import soltator.web.app.R;

/** A like given to a review on a wine's page is kept at once, sent by ActivityLikeWorker, and the server's like id stored. */
@RunWith(RobolectricTestRunner.class)
public class ActivityLikeWorkerTest {
    private UserBackend user;
    private Context app;

    @Before
    public void startApp() throws Exception {
        app = AppProcess.startWithServer();
        TestWorkManager.install();
        user = AppProcess.signUp("di@example.com");
    }

    @After
    public void endProcess() throws Exception {
        AppProcess.end();
    }

    @Test
    public void activityLikeWorker_fromReviewLikeOnWinePage_storesTheServersLike() throws Exception {
        // The user's scanned wine with the review it got (its feed activity 77, no likes yet).
        DatabaseHelper.getActivityDao2().insertOrReplace(new Activity(77L));
        DatabaseHelper.getActivityStatisticsDao2().insertOrReplace(new ActivityStatistics(77L, 0, 0));
        LabelScan scan = new LabelScan();
        scan.setUser_id(user.getId());
        scan.setMatch_status(MatchStatus.NotWine);
        DatabaseHelper.getLabelScanDao2().insert(scan);
        Review review = new Review(null, 300L, 4.0f, "Fine", "en", new Date(), null, user.getId(), null, 77L, null);
        DatabaseHelper.getReviewDao2().insert(review);
        UserVintage wine = new UserVintage();
        wine.setUser_id(user.getId());
        wine.setLocal_label_id(scan.getLocal_id());
        wine.setLocal_review(review);
        wine.setCreated_at(new Date());
        DatabaseHelper.getUserVintageDao2().insert(wine);

        Intent intent = new Intent(app, NonVintageLabelActivity.class).putExtra("LOCAL_USER_VINTAGE_ID", wine.getLocal_id());
        NonVintageLabelActivity screen = AppProcess.opened(Robolectric.buildActivity(NonVintageLabelActivity.class, intent).setup());
        RecyclerView rows = screen.findViewById(R.id.recycler_view);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        // The user scrolls down to the reviews, the last rows of the page.
        rows.scrollBy(0, 4000);
        CheckBox like = rows.findViewById(R.id.likes);
        like.performClick();
        assertEquals("1", like.getText().toString());
        assertEquals(Long.valueOf(-1L), DatabaseHelper.getActivityDao2().load(77L).getUserContext().getLike_id());

        assertEquals(WorkInfo.State.SUCCEEDED, TestWorkManager.awaitUniqueWork("activityLikeDislike77"));
        DatabaseHelper.getActivityDao2().detachAll();
        DatabaseHelper.getUserContextDao2().detachAll();
        Activity activity = DatabaseHelper.getActivityDao2().load(77L);
        assertTrue(activity.getUserContext().getLike_id() > 0);
        assertEquals(1, (int) activity.getActivityStatistics().getLikes_count());
    }
}
