package com.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;

import com.soltator.AppProcess;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.fragments.DecimalReviewFragment;
import com.soltator.requestbodies.CreateNewUserBody;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.workers.TestWorkManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.feed.AppConfigManager;
import app.solbenor.VintageDetailsAdapter;
import binding.VintageViewHolder;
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
    public void decimalReview_notePastItsLimit_savesTheNoteAsCut() throws Exception {
        DecimalReviewActivity screen = openOnUsersWine(app, user);
        // A note of 600 characters is cut to its 512; the saved review keeps what the field shows.
        EditText note = screen.findViewById(R.id.review_note);
        note.setText("a".repeat(600));
        ShadowLooper.idleMainLooper();
        assertEquals(512, note.length());
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_save_review));
        assertEquals(note.getText().toString(), DatabaseHelper.getReviewDao2().loadAll().get(0).getNote());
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

    @Test
    public void decimalReview_writeAReviewOnTheReviewsList_ratedOnTheRatingPage_savesItAndTheListShowsIt() throws Exception {
        // The decimal_rating flag at 1 (OverrideTweaksActivity's row); the reviews list of a wine's page, a wine the user has not rated.
        VintageDetailsActivity wine = winePageWithDecimalRatings();
        wine.openReviews(null, false, false, false);
        AllReviewActivity list = AppProcess.opened(Robolectric.buildActivity(AllReviewActivity.class, shadowOf(wine).getNextStartedActivity()).setup());
        RecyclerView rows = layOut(list.reviewList);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        DecimalReviewActivity screen = AppProcess.opened(Robolectric.buildActivity(DecimalReviewActivity.class, shadowOf(list).getNextStartedActivity()).setup());

        // Opened without a rating, it starts on the rating page: 4.2, Next, then the note and Save.
        AppProcess.await(() -> screen.binding.ratingPage.getVisibility() == View.VISIBLE);
        screen.binding.ratingPicker.setValue(42);
        screen.binding.next.performClick();
        ((EditText) screen.findViewById(R.id.review_note)).setText("Dark cherries and oak");
        ShadowLooper.idleMainLooper();
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_save_review));
        assertTrue(screen.isFinishing());

        // Uploaded, the review is kept with its flavours, and the list shows the user's 4.2.
        assertEquals(WorkInfo.State.SUCCEEDED, TestWorkManager.awaitUniqueWork("queue_review"));
        Review review = DatabaseHelper.getReviewDao2().loadAll().get(0);
        assertEquals(4.2f, review.getRating(), 0f);
        assertEquals("Dark cherries and oak", review.getNote());
        assertEquals("[{\"start\":0,\"end\":13,\"group\":\"black_fruit\"},{\"start\":18,\"end\":21,\"group\":\"oak\"}]", review.getColor_metadata());
        AppProcess.await(() -> ((AllReviewActivity.ReviewAdapter) rows.getAdapter()).reviews.size() == 1);
        assertEquals("4.2", ((TextView) layOut(rows).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rating)).getText().toString());
    }

    @Test
    public void decimalReview_fromTheWinePagesRateButton_showsTheRating_andTheReviewRowsEditKeepsIt() throws Exception {
        // The decimal_rating flag at 1; the page of a wine the user has not rated shows the rate button and wishlist toggle.
        VintageDetailsActivity wine = winePageWithDecimalRatings();
        VintageViewHolder top = ((VintageDetailsAdapter.ViewHolder) layOut(wine.binding.recyclerView).findViewHolderForAdapterPosition(0)).actionsRow;
        TextView rate = (TextView) top.rateButton;
        assertEquals("Add your rating", rate.getText().toString());
        assertEquals(View.VISIBLE, top.wishlistToggle.getVisibility());

        // The button opens the decimal review's rating page: 3.9, Next, a note, Save; the page's button shows it.
        rate.performClick();
        DecimalReviewActivity screen = (DecimalReviewActivity) AppProcess.opened(shadowOf(wine).getNextStartedActivity());
        AppProcess.await(() -> screen.binding.ratingPage.getVisibility() == View.VISIBLE);
        screen.binding.ratingPicker.setValue(39);
        screen.binding.next.performClick();
        ((EditText) screen.findViewById(R.id.review_note)).setText("Lovely");
        ShadowLooper.idleMainLooper();
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_save_review));
        AppProcess.await(() -> "You rated this vintage 3.9".contentEquals(rate.getText()));

        // The user's own review row: its Edit opens the decimal review on 3.9, and a changed note keeps it.
        AppProcess.await(() -> wine.logSection.reviewsSection.getItemCount() == 1);
        int row = wine.sections.getGlobalPosition(wine.logSection, 0);
        RecyclerView rows = wine.binding.recyclerView;
        rows.scrollToPosition(row);
        TextView edit = layOut(rows).findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.edit_comment_txt);
        assertEquals("Edit", edit.getText().toString());
        edit.performClick();
        DecimalReviewActivity again = (DecimalReviewActivity) AppProcess.opened(shadowOf(wine).getNextStartedActivity());
        AppProcess.await(() -> "3.9".contentEquals(((TextView) again.findViewById(R.id.rating)).getText()));
        ((EditText) again.findViewById(R.id.review_note)).setText("Lovely evening");
        ShadowLooper.idleMainLooper();
        again.onOptionsItemSelected(new RoboMenuItem(R.id.action_save_review));
        List<Review> reviews = DatabaseHelper.getReviewDao2().loadAll();
        assertEquals(1, reviews.size());
        assertEquals(3.9f, reviews.get(0).getRating(), 0f);
        assertEquals("Lovely evening", reviews.get(0).getNote());
    }

    @Test
    public void decimalReview_reopenedOnTheUsersReview_startsOnTheReviewPage_andSavesTheChangedNote() throws Exception {
        DecimalReviewActivity screen = openOnUsersWine(app, user, "Dark cherries and oak");
        EditText note = screen.findViewById(R.id.review_note);
        AppProcess.await(() -> "Dark cherries and oak".contentEquals(note.getText()));
        assertEquals(View.GONE, screen.binding.ratingPage.getVisibility());

        note.setText("Dark cherries, oak and vanilla");
        ShadowLooper.idleMainLooper();
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_save_review));
        assertTrue(screen.isFinishing());
        List<Review> reviews = DatabaseHelper.getReviewDao2().loadAll();
        assertEquals(1, reviews.size());
        assertEquals(4.2f, reviews.get(0).getRating(), 0f);
        assertEquals("Dark cherries, oak and vanilla", reviews.get(0).getNote());
    }

    @Test
    public void decimalReview_ratingChip_goesBackToTheRatingPageOnTheRating() throws Exception {
        DecimalReviewActivity screen = openOnUsersWine(app, user);
        TextView rating = screen.findViewById(R.id.rating);
        AppProcess.await(() -> "4.2".contentEquals(rating.getText()));

        rating.performClick();
        assertFalse(screen.isFinishing());
        assertEquals(View.VISIBLE, screen.binding.ratingPage.getVisibility());
        assertEquals("4.2", screen.binding.ratingPicker.getDisplayedValues()[screen.binding.ratingPicker.getValue() - 10]);
    }

    @Test
    public void decimalReview_savedOffline_showsTheNoConnectionMessage_andStoresNothing() throws Exception {
        DecimalReviewActivity screen = openOnUsersWine(app, user);
        AppProcess.await(() -> "4.2".contentEquals(((TextView) screen.findViewById(R.id.rating)).getText()));
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_save_review));
        ShadowLooper.idleMainLooper();
        TextView message = screen.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(screen.getString(R.string.error_internet_connection), message.getText().toString());
        assertFalse(screen.isFinishing());
        assertTrue(DatabaseHelper.getReviewDao2().loadAll().isEmpty());
    }

    /** The decimal_rating flag at 1 (OverrideTweaksActivity's row), then the loaded page of wine 7, which the user has not rated. */
    private VintageDetailsActivity winePageWithDecimalRatings() throws Exception {
        TestWorkManager.install();
        AppConfigManager.getInstance().cache.saveTweaks(new HashMap<>(Map.of("decimal_rating", "1")));
        VintageDetailsActivity wine = AppProcess.opened(Robolectric.buildActivity(VintageDetailsActivity.class,
                new Intent(app, VintageDetailsActivity.class).putExtra("VINTAGE_ID", 7L)).setup());
        AppProcess.await(() -> wine.vintage != null);
        return wine;
    }

    /** The list as a 1080x1920 window lays it out. */
    private static RecyclerView layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The screen opened on a wine the user scanned, with the rating 4.2 picked, once it has loaded. */
    static DecimalReviewActivity openOnUsersWine(Context app, UserBackend user) throws Exception {
        return openOnUsersWine(app, user, null);
    }

    /** The same, with the user's review of the wine (4.2, that note), as My wines' edit opens it. */
    static DecimalReviewActivity openOnUsersWine(Context app, UserBackend user, String note) throws Exception {
        LabelScan scan = new LabelScan();
        scan.setUser_id(user.getId());
        DatabaseHelper.getLabelScanDao2().insert(scan);
        UserVintage wine = new UserVintage();
        if (note != null) {
            Review review = new Review();
            review.setRating(4.2f);
            review.setNote(note);
            review.setUserId(user.getId());
            DatabaseHelper.getReviewDao2().insert(review);
            wine.setLocal_review(review);
        }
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
