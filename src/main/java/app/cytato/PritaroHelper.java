/*
 * Turns a qualifying fling on a view into the pritaro screen. Each constructor attaches a touch
 * listener to the view and builds a gesture detector around FlingGestureListener. The listener
 * routes every touch back into onAdventureTouch or onMerchandizingTouch, which feed it to that
 * detector. When the detector reports a handled fling, the helper posts work to the container:
 * showPritaro for adventure pairs, or a MultiActionRunnable for a campaign. getPritaroTypes
 * separately classifies user adventures into PritaroType values for callers that pass them to
 * showPritaro.
 */
package app.cytato;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.Challenge;
import com.soltator.databasemanager.othermodels.Chapter;
import com.soltator.databasemanager.vivinomodels.Adventure;
import com.soltator.databasemanager.vivinomodels.UserAdventure;
import com.soltator.restmanager.jsonModels.MerchandizingCampaign;
import com.soltator.wine_adventure.models.PritaroType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import analytics.Analytics;
import app.feed.MultiActionRunnable;
import androidx.core.util.Pair;
import androidx.core.view.GestureDetectorCompat;

/**
 * Wires a view so a qualifying fling opens the pritaro screen, either for adventure progress or for
 * a merchandizing campaign.
 */
public class PritaroHelper {

    /**
     * Assigned by whichever setup method the constructor ran, and read by both touch handlers. It
     * is set before the constructor returns.
     */
    public GestureDetectorCompat gestureDetector;

    public PritaroHelper(Activity activity, ViewGroup container, View view, List<Pair<UserAdventure, Challenge>> pritaroData) {
        unlockChapter(activity, container, view, pritaroData);
    }

    public PritaroHelper(Activity activity, ViewGroup container, View update, MerchandizingCampaign campaignConfig) {
        updateCampaignInterface(activity, container, update, campaignConfig);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void unlockChapter(Activity activity, ViewGroup container, View update, List<Pair<UserAdventure, Challenge>> pritaroData) {
        // The listener is attached just before gestureDetector is assigned; both steps happen
        // inside the constructor, and the touch handlers rely on the field being set.
        update.setOnTouchListener(new AdventurePritaroTouchListener(this, activity, container, pritaroData));
        gestureDetector = new GestureDetectorCompat(activity, new FlingGestureListener(this));
    }

    @SuppressLint("ClickableViewAccessibility")
    private void updateCampaignInterface(Activity activity, ViewGroup container, View view, MerchandizingCampaign campaignConfig) {
        view.setOnTouchListener(new MerchandizingPritaroTouchListener(this, activity, container, campaignConfig));
        gestureDetector = new GestureDetectorCompat(activity, new FlingGestureListener(this));
    }

    boolean onMerchandizingTouch(Activity activity, ViewGroup container, MerchandizingCampaign campaignConfig, MotionEvent event, View view) {
        // The campaign pritaro is skipped once its stored status is 2; the fling is then reported as
        // not consumed.
        if (gestureDetector.onTouchEvent(event)
                && CoreApplication.instance.getPreferences().getInt("MERCHANDIZING_CAMPAIGN_PRITARO_STATUS", 0) != 2) {
            // campaignConfig is checked separately for posting and for logging. The method still
            // returns true when it is null, consuming the fling with no other effect.
            if (campaignConfig != null) {
                // Posting defers the campaign screen to the container's message queue, so it runs
                // after the current touch dispatch finishes.
                container.post(new MultiActionRunnable(activity, container, campaignConfig, false));
            }
            if (campaignConfig != null) {
                Analytics.getInstance().logEvent(Analytics.AnalyticsEvent.WINE_MERCHANDIZING_PRITARO_ACTION, "action", "show_pritaro", "campaign_id", campaignConfig.config.campaignId);
            }
            return true;
        }
        return false;
    }

    boolean onAdventureTouch(Activity activity, ViewGroup container, List pritaroData, MotionEvent event, View view) {
        if (gestureDetector.onTouchEvent(event)) {
            // Passes fab as false and no types, so PritaroStartRunnable omits the pritaro types
            // extra.
            showPritaro(activity, container, pritaroData, false, null);
            // Logged even when showPritaro returns early on an empty list, in which case total is 0.
            Analytics.getInstance().logEvent(Analytics.AnalyticsEvent.APP_PRITARO_ACTION, "action", "show_pritaro", "total", pritaroData.size());
            return true;
        }
        return false;
    }

    public static void showPritaro(Activity activity, ViewGroup container, List<Pair<UserAdventure, Challenge>> pritaroData, boolean fab, ArrayList<PritaroType> pritaroTypes) {
        // An empty list posts nothing and starts no screen.
        if (pritaroData.isEmpty()) {
            return;
        }
        // The two lists stay parallel, with index i of each taken from the same pair. For example,
        // pairs [(a1,c1),(a2,c2)] become [a1,a2] and [c1,c2].
        ArrayList userAdventures = new ArrayList();
        ArrayList challenges = new ArrayList();

        for (Pair<UserAdventure, Challenge> pritaroChallenge : pritaroData) {
            userAdventures.add(pritaroChallenge.first);
            challenges.add(pritaroChallenge.second);
        }

        // Deferred through the container's queue so the screenshot in PritaroStartRunnable
        // captures the view after pending work.
        container.post(new PritaroStartRunnable(activity, container, userAdventures, challenges, fab, pritaroTypes));
    }

    public static int getStatusBarHeight(Resources res) {
        int statusBarHeight = 0;
        // Returns 0 when the platform resource is absent, so the crop in PritaroStartRunnable then
        // keeps the full height.
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = res.getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * Produces one PritaroType per adventure in input order; each adventure takes the first rule
     * that matches.
     */
    public static ArrayList<PritaroType> getPritaroTypes(List<UserAdventure> userAdventures) {
        ArrayList<PritaroType> pritaroTypes = new ArrayList();
        for (UserAdventure ua : userAdventures) {
            Adventure adventure = ua.adventure;
            AdventureRepository startRepository = AdventureRepository.getInstance();
            Date startedAt = adventure.startedAt;
            // Rule 1: a recent start on an AUTO_ACTIVATE adventure gives Type_1. A null startedAt
            // makes this rule fail, not throw.
            if ((startedAt != null ? startRepository.isRecent(startedAt) : false)
                    && Adventure.Type.AUTO_ACTIVATE.equals(adventure.type)) {
                pritaroTypes.add(PritaroType.Type_1);
                continue;
            }
            // Rule 2 applies only when rule 1 failed: a completed adventure gives Type_4.
            if (adventure.completed) {
                pritaroTypes.add(PritaroType.Type_4);
                continue;
            }
            // A chapter counts when none of its challenges lacks a completion date and one was completed recently.
            AdventureRepository challengeRepository = AdventureRepository.getInstance();
            boolean hasRecentChapter = false;
            for (Chapter chapter : adventure.chapters) {
                boolean chapterRecent = false;
                for (Challenge challenge : chapter.challenges) {
                    Date completedDate = challenge.completedDate;
                    // One challenge without a completion date disqualifies the whole chapter, even
                    // after an earlier recent one. For example, challenges [recent, null] leave
                    // chapterRecent false.
                    if (completedDate == null) {
                        chapterRecent = false;
                        break;
                    }
                    // A chapter whose challenges are all completed, none of them recently, stays
                    // false. A chapter with no challenges also stays false.
                    if (challengeRepository.isRecent(completedDate)) {
                        chapterRecent = true;
                    }
                }
                if (chapterRecent) {
                    hasRecentChapter = true;
                    break;
                }
            }
            // Rule 3: a chapter found by the loop above gives Type_3. Otherwise rule 4 checks for
            // a recent unlock, and Type_5 is the fallback.
            if (hasRecentChapter) {
                pritaroTypes.add(PritaroType.Type_3);
            } else {
                AdventureRepository unlockRepository = AdventureRepository.getInstance();
                boolean hasUnlockedChapter = false;
                for (Chapter chapter : adventure.chapters) {
                    // Stops at the first chapter unlocked recently; later chapters are not
                    // examined.
                    if (unlockRepository.isRecent(chapter.unlockDate)) {
                        hasUnlockedChapter = true;
                        break;
                    }
                }
                if (hasUnlockedChapter) {
                    pritaroTypes.add(PritaroType.Type_2);
                    continue;
                }
                pritaroTypes.add(PritaroType.Type_5);
            }
        }
        return pritaroTypes;
    }
}
