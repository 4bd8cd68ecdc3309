package com.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.soltator.AppProcess;
import com.soltator.databasemanager.vivinomodels.MatchPercentage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import soltator.web.app.R;

/** The match-for-you popup: a wine's match with its verdict and feedback buttons, or the mystery of too few ratings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppProcess.SignedInApplication.class)
public class ExplainMatchForYouTest {

    @After
    public void endProcess() throws Exception {
        AppProcess.end();
    }

    @Test
    public void explainMatchForYou_aMatch_andTooFewRatings_showTheirTitles() throws Exception {
        Context context = AppProcess.start();
        ExplainMatchForYouActivity match = open(context, 85, MatchPercentage.Status.OK);
        assertEquals("85%", match.matchChip.getText().toString());
        assertEquals(context.getString(R.string.thats_a_great_match), match.titleView.getText().toString());
        assertTrue(match.titleView.getHeight() > 0 && match.matchChip.isShown() && match.positiveButton.isShown() && match.negativeButton.isShown());

        ExplainMatchForYouActivity mystery = open(context, 0, MatchPercentage.Status.INSUFFICIENT_RATING);
        assertEquals(context.getString(R.string.you_are_a_mystery_to_us), mystery.titleView.getText().toString());
        assertEquals(context.getString(R.string.we_dont_know_your_taste_yet), mystery.messageView.getText().toString());
        assertTrue(mystery.titleView.getHeight() > 0 && mystery.messageView.getHeight() > 0 && mystery.mysteryIconView.isShown());
        assertFalse(mystery.matchChip.isShown());
    }

    /** The popup for a wine's match (the extras its code reads). */
    private static ExplainMatchForYouActivity open(Context context, int percent, MatchPercentage.Status status) {
        Intent intent = new Intent(context, ExplainMatchForYouActivity.class)
                .putExtra("match_percentage", new MatchPercentage(null, percent, status))
                .putExtra("wine_id", 5L);
        ExplainMatchForYouActivity popup = AppProcess.opened(Robolectric.buildActivity(ExplainMatchForYouActivity.class, intent).setup());
        ShadowLooper.idleMainLooper();
        return popup;
    }
}
