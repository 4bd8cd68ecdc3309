package com.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.AppProcess;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.fragments.DecimalReviewFragment;
import com.soltator.restmanager.vivinomodels.UserBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

import soltator.database.DatabaseHelper;
import soltator.web.app.R;

/**
 * The decimal review screen (ActivityLauncher, decimal_rating flag) opens on the user's wine with
 * the rating picked, and its review actions panel has the screen as its presenter; a mention typed
 * in the note lists the users found in its mentions panel.
 */
@RunWith(RobolectricTestRunner.class)
public class DecimalReviewActivityTest {
    private Context app;
    private UserBackend user;

    @Before
    public void startApp() throws Exception {
        app = AppProcess.startWithServer();
        user = AppProcess.signUp("ann@example.com");
    }

    @After
    public void endProcess() throws Exception {
        AppProcess.end();
    }

    @Test
    public void decimalReview_openedOnTheUsersWine_showsTheRatingAndTheReviewActions() throws Exception {
        DecimalReviewActivity screen = openOnUsersWine(app, user);
        TextView rating = screen.findViewById(R.id.rating);
        AppProcess.await(() -> "4.2".contentEquals(rating.getText()));

        assertFalse(screen.isFinishing());
        DecimalReviewFragment review = (DecimalReviewFragment) screen.reviewListener;
        assertSame(screen, review.reviewActionsFragment.callback);
        assertEquals(screen.getIntent().getLongExtra("LOCAL_USER_VINTAGE_ID", -1), screen.viewModel.userVintage.getValue().getLocal_id().longValue());
    }

    @Test
    public void decimalReview_mentionTyped_usersListedBesideTheirPictures_andSharingRowsReadApart() throws Exception {
        DecimalReviewActivity screen = openOnUsersWine(app, user);
        // A sharing row of the review actions: the network's name beside its icon, the switch after it.
        View share = screen.findViewById(R.id.shar_on_social_media);
        View row = (View) share.getParent();
        assertTrue(share.getLeft() >= row.findViewById(R.id.social_media_image).getRight() && row.findViewById(R.id.post_switch).getLeft() >= share.getRight());

        // A user typing "@Ann": the mentions panel lists whom the search finds, the name beside the picture.
        EditText note = screen.findViewById(R.id.review_note);
        note.setText("Great with @An");
        note.setSelection(note.length());
        note.append("n");
        RecyclerView mentions = ((DecimalReviewFragment) screen.reviewListener).mentionsFragment.binding.mentionsRecyclerView;
        AppProcess.await(() -> mentions.getChildCount() > 0 && mentions.getChildAt(0).findViewById(R.id.alias) != null && mentions.getChildAt(0).getWidth() > 0);
        TextView alias = mentions.getChildAt(0).findViewById(R.id.alias);
        assertEquals("Ann Lee", alias.getText().toString());
        assertTrue(alias.getLeft() >= mentions.getChildAt(0).findViewById(R.id.user_image).getRight());
    }

    /** The screen opened on a wine the user scanned, with the rating 4.2 picked. */
    static DecimalReviewActivity openOnUsersWine(Context app, UserBackend user) {
        LabelScan scan = new LabelScan();
        scan.setUser_id(user.getId());
        DatabaseHelper.getLabelScanDao2().insert(scan);
        UserVintage wine = new UserVintage();
        wine.setUser_id(user.getId());
        wine.setLocal_label_id(scan.getLocal_id());
        wine.setCreated_at(new Date());
        DatabaseHelper.getUserVintageDao2().insert(wine);
        Intent intent = new Intent(app, DecimalReviewActivity.class)
                .putExtra("LOCAL_USER_VINTAGE_ID", wine.getLocal_id())
                .putExtra("local_label_id", scan.getLocal_id())
                .putExtra("rating", 4.2f)
                .putExtra("forced_new_rating", false);
        return AppProcess.opened(Robolectric.buildActivity(DecimalReviewActivity.class, intent).setup());
    }
}
