package com.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.AppProcess;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.fragments.DecimalReviewFragment;
import com.soltator.requestbodies.CreateNewUserBody;
import com.soltator.restmanager.vivinomodels.UserBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.network2.SessionManager;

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

    @Test
    public void decimalReview_onAWineOthersReviewed_colorsTheFlavoursTyped_andItsFlavorsChipOpensThePicker() throws Exception {
        // Bea's review of the wine (wine 5) names dark cherries; the user opens the review on its vintage, which the phone keeps.
        SessionManager.getInstance().getApi().createNewUser(new CreateNewUserBody("bea@example.com", "secret", "Bea", "Stone", null, null, "us", "en", false)).execute();
        AppProcess.rate(AppProcess.token("bea@example.com"), 4f, "Dark+cherries");
        Vintage vintage = new Vintage();
        vintage.setId(7L);
        vintage.setWine_id(5L);
        DatabaseHelper.getVintageDao2().insert(vintage);
        DecimalReviewActivity screen = AppProcess.opened(Robolectric.buildActivity(DecimalReviewActivity.class,
                new Intent(app, DecimalReviewActivity.class).putExtra("VINTAGE_ID", 7L)).setup());
        DecimalReviewFragment review = (DecimalReviewFragment) screen.reviewListener;
        // On first open, the Flavors chip shows once the wine's taste is in.
        AppProcess.await(() -> review.flavourFragment != null);
        assertEquals(View.VISIBLE, review.binding.reviewActions.decimalReviewButtons.flavorsChip.getVisibility());

        // Typed, both flavours of the note take their groups' colours.
        EditText note = review.binding.addReviewContainer.reviewNote;
        note.setText("Dark cherries and oak");
        AppProcess.await(() -> note.getText().getSpans(0, note.length(), ForegroundColorSpan.class).length == 2);
        List<String> coloured = new ArrayList<>();
        for (ForegroundColorSpan span : note.getText().getSpans(0, note.length(), ForegroundColorSpan.class)) {
            Spanned text = note.getText();
            coloured.add(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)) + " " + Integer.toHexString(span.getForegroundColor()));
        }
        assertEquals(List.of("Dark cherries " + Integer.toHexString(screen.getColor(R.color.blackfruit)), "oak " + Integer.toHexString(screen.getColor(R.color.oak))), coloured);

        // The chip opens the picker: the most talked about keyword, a circle its marker, then the groups' rows.
        review.binding.reviewActions.decimalReviewButtons.flavorsChip.performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView picker = review.flavourFragment.getView().findViewById(R.id.flavour_recycler_view);
        picker.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        picker.layout(0, 0, 1080, 1920);
        assertTrue(review.flavourFragment.isVisible());
        assertEquals("dark cherry", ((TextView) picker.getChildAt(1).findViewById(R.id.name)).getText().toString());
        assertEquals(GradientDrawable.OVAL, ((GradientDrawable) ((ImageView) picker.getChildAt(1).findViewById(R.id.flavour_image)).getDrawable()).getShape());
        assertEquals("Black fruit", ((TextView) picker.getChildAt(2).findViewById(R.id.name)).getText().toString());
        assertEquals(14, picker.getAdapter().getItemCount());
    }

    /** The screen opened on a wine the user scanned, with the rating 4.2 picked, once it has loaded. */
    static DecimalReviewActivity openOnUsersWine(Context app, UserBackend user) throws Exception {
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
        DecimalReviewActivity screen = AppProcess.opened(Robolectric.buildActivity(DecimalReviewActivity.class, intent).setup());
        AppProcess.await(() -> screen.findViewById(R.id.rating) != null);
        return screen;
    }
}
