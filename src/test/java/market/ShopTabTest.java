package market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import app.explore.SuperCardType;
import app.injection.ConfigProvider;
import app.settings.listeners.SettingsSyncListener;
import events.GrapeLookupCallback;
import jobqueue.EventPoster;
import locator.ServiceLocator;
import app.vintage.ui.PromoOffersController;
import holders.WineCardViewHolder;

import com.soltator.AppProcess;
import com.soltator.activities.ActivityProjectOrange;
import com.soltator.activities.ExploreResultsActivity;
import com.soltator.activities.MainActivity;
import com.soltator.activities.VintageDetailsActivity;
import com.soltator.elbevik.activities.NegativeSignalActivity;
import com.soltator.elbevik.activities.SignalsActivity;
import com.soltator.settings.SettingsActivity;
import com.soltator.views.BubblesGameTextureView;
import com.soltator.views.BubblesTextureView;
import com.soltator.workers.TestWorkManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import soltator.web.app.R;

/** The Shop tab, the main screen's first tab, for a signed-in user; the easter egg of its bands' bubbles. */
@RunWith(RobolectricTestRunner.class)
public class ShopTabTest {

    @After
    public void endProcess() throws Exception {
        AppProcess.end();
    }

    @Test
    public void shopTab_showsBandsOfWinesWithPrices() throws Exception {
        MainActivity main = signedUpMain();
        MarketFragment shop = shopTab(main);
        AppProcess.await(() -> shop.adapter.cards.stream().anyMatch(type -> type.name().startsWith("SUPER_CARD_")));
        ShadowLooper.idleMainLooper();

        // A band of the market: a wine of the catalogue with the lowest price a merchant sells it at
        // (the stand-in's data file: Rioja Reserva 2016 at 15.99 dollars, its best rating for the price).
        List<String> texts = new ArrayList<>();
        collect(shop.recyclerView, texts);
        assertTrue(texts.toString(), texts.contains("Rioja Reserva 2016"));
        assertTrue(texts.toString(), texts.contains("$15.99"));

        // Scrolled to its end, the tab loads its further bands, among them the wines on sale
        // (the price agent's band: the data file's prices below their former price).
        AppProcess.await(() -> {
            shop.recyclerView.scrollToPosition(shop.adapter.getItemCount() - 1);
            ShadowLooper.idleMainLooper();
            return shop.adapter.cards.contains(SuperCardType.LAST_CARD);
        });
        assertTrue(shop.adapter.cards.toString(), shop.adapter.cards.contains(SuperCardType.PRICE_AGENT_TOP_LIST));
    }

    @Test
    public void shopTab_usUser_pricesOfUsMerchantsAndBestsellersOfTheirCountry() throws Exception {
        MarketFragment shop = newUsersShopTab();

        // The number one wine, Grand Vin 2015, at the lowest price of the merchants selling in the
        // user's country (the app's default, the US): 89 dollars, not a German merchant's 84 euros.
        List<String> numberOne = cardTexts(shop, SuperCardType.SUPER_CARD_NUMBER_ONE_WINE);
        assertTrue(numberOne.toString(), numberOne.contains("Grand Vin 2015") && numberOne.contains("$89"));
        // The bestsellers band names the user's country.
        List<String> bestsellers = cardTexts(shop, SuperCardType.BESTSELLERS);
        assertTrue(bestsellers.toString(), bestsellers.contains("Bestsellers in United States"));
    }

    @Test
    public void shopTab_germanyChosenInSettings_cardsInEurosAndBestsellersInGermany() throws Exception {
        MarketFragment shop = newUsersShopTab();
        // Settings first syncs the user from the server (UserSyncJob, which mutes its settings listener while it
        // runs): the launch's sync is done, and the user chooses once Settings' own is, as a user does.
        EventPoster jobs = ServiceLocator.get(shop.requireContext(), ConfigProvider.class).getConfig();
        AppProcess.await(() -> jobs.count() == 0 && !SettingsSyncListener.isUpdating);
        UserSynced synced = new UserSynced();
        EventBus.getDefault().register(synced);

        // The user picks Germany from the country list of Settings (the stand-in's countries)
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        AppProcess.await(() -> synced.done && !SettingsSyncListener.isUpdating);
        ListPreference country = ((PreferenceFragmentCompat) settings.get().getSupportFragmentManager().findFragmentById(R.id.settings_container)).findPreference("pref_key_country");
        assertTrue(Arrays.asList(country.getEntries()).contains("Germany"));
        if (country.callChangeListener("de")) {
            country.setValue("de");
        }
        // and closes Settings.
        settings.pause().stop().destroy();
        // Its settings sent, the Shop (still started here) loads its bands again: the number one
        // wine at the German merchant's price in euros, and the bestsellers of Germany.
        TestWorkManager.awaitUniqueWork("queue_settings");
        List<String> texts = new ArrayList<>();
        card(shop, SuperCardType.SUPER_CARD_NUMBER_ONE_WINE, item -> {
            texts.clear();
            collect(item, texts);
            return texts.contains("€84");
        });
        assertTrue(texts.toString(), texts.contains("Grand Vin 2015"));
        assertTrue(cardTexts(shop, SuperCardType.BESTSELLERS).contains("Bestsellers in Germany"));
    }

    /** A new user's Shop tab, once the splash's load of their data (which keeps the countries) is done. */
    private static MarketFragment newUsersShopTab() throws Exception {
        Context context = AppProcess.startWithServer();
        TestWorkManager.install();
        AppProcess.signUp("shop@example.com");
        MainActivity main = AppProcess.launchMain(context);
        TestWorkManager.awaitUniqueWork("queue_user_vintage");
        return shopTab(main);
    }

    /** Told when a user sync (UserSyncJob) is done. */
    public static class UserSynced {
        volatile boolean done;

        @Subscribe
        public void onEvent(GrapeLookupCallback event) {
            done = true;
        }
    }

    @Test
    public void shopTab_cardTappedByItsWineName_opensTheWinePage() throws Exception {
        MainActivity main = signedUpMain();
        MarketFragment shop = shopTab(main);
        // The first card's wine (the Rioja Reserva 2016, vintage 6), as the window shows it.
        TextView[] name = new TextView[1];
        AppProcess.await(() -> {
            ShadowLooper.idleMainLooper();
            name[0] = shop.recyclerView.findViewById(R.id.wine_name);
            return name[0] != null && name[0].isShown() && name[0].getText().toString().equals("Rioja Reserva 2016");
        });

        // The user's finger on the name opens the wine's page.
        AppProcess.tap(name[0]);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(VintageDetailsActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(6L, page.getLongExtra("VINTAGE_ID", 0));
    }

    @Test
    public void shopTab_rankedBand_titleRightOverItsRows_rowShowsRankWineryWineRatingAndPriceApart() throws Exception {
        MainActivity main = signedUpMain();
        MarketFragment shop = shopTab(main);
        // "Best red wines", scrolled to, its first row priced.
        View band = card(shop, SuperCardType.COMPUTATIONAL_TOP_LISTS, item -> {
            View first = ((RecyclerView) item.findViewById(R.id.recycler_view)).getChildAt(0);
            return first != null && ((TextView) first.findViewById(R.id.buy_button)).getText().length() > 0;
        });
        View row = ((RecyclerView) band.findViewById(R.id.recycler_view)).getChildAt(0);
        TextView title = band.findViewById(R.id.title);
        // The band's header: its title, then its wines, nothing empty between them.
        assertEquals("Best red wines", title.getText().toString());
        assertTrue(AppProcess.bounds(row).top - AppProcess.bounds(title).bottom < 24);

        // Its rank, winery, wine, rating, ratings count and price, each on a spot of its own.
        List<TextView> shown = new ArrayList<>();
        shownTexts(row, shown);
        List<String> texts = new ArrayList<>();
        shown.forEach(view -> texts.add(view.getText().toString()));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("1", "Château Lavoisier", "Grand Vin 2015", "4.3", "212 ratings")));
        assertTrue(texts.toString(), shown.contains(row.findViewById(R.id.buy_button)));
        for (TextView one : shown) {
            for (TextView other : shown) {
                assertTrue(one.getText() + " over " + other.getText(), one == other || !Rect.intersects(AppProcess.bounds(one), AppProcess.bounds(other)));
            }
        }
    }

    @Test
    public void shopTab_bestDealAndHandpickedOffersShowTheCountryManager() throws Exception {
        MainActivity main = signedUpMain();
        MarketFragment shop = shopTab(main);

        // The best deal's card (the largest cut in the user's country: the Grand Vin 2015, 89 dollars from 110) names the country's manager.
        List<String> deal = cardTexts(shop, SuperCardType.SUPER_CARD_BEST_SOLTATOR_DEAL);
        assertTrue(deal.toString(), deal.contains("Grand Vin 2015") && deal.contains("Dana Whitfield"));
        // with the deal's timer badge.
        WineCardViewHolder dealCard = (WineCardViewHolder) shop.recyclerView.findViewHolderForAdapterPosition(
                shop.adapter.cards.indexOf(SuperCardType.SUPER_CARD_BEST_SOLTATOR_DEAL));
        assertEquals(View.VISIBLE, dealCard.badge.getVisibility());

        // Scrolled down to them, the offers handpicked by the country's manager (the stand-in's
        // data file: Dana Whitfield for the US), with the manager's word on them.
        List<String> texts = new ArrayList<>();
        AppProcess.await(() -> {
            int handpicked = shop.adapter.cards.indexOf(SuperCardType.HANDPICKED_SOLTATOR_OFFERS);
            shop.recyclerView.scrollToPosition(handpicked < 0 ? shop.adapter.getItemCount() - 1 : handpicked);
            ShadowLooper.idleMainLooper();
            texts.clear();
            collect(shop.recyclerView, texts);
            return texts.contains("Handpicked offers");
        });
        assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.startsWith("Dana tastes every wine our merchants offer in the US before it is picked.")));

        // Their "Show all" opens the offers of every merchant.
        ((PromoOffersController.PromoOffersViewHolder) shop.recyclerView.findViewHolderForAdapterPosition(
                shop.adapter.cards.indexOf(SuperCardType.HANDPICKED_SOLTATOR_OFFERS))).showAll.performClick();
        Intent offers = shadowOf(main).getNextStartedActivity();
        assertEquals(ExploreResultsActivity.class.getName(), offers.getComponent().getClassName());
        assertTrue(offers.getBooleanExtra("offer", false));
        assertFalse(offers.hasExtra("merchant_id"));
    }

    @Test
    public void shopTab_job7_cardAsksWhetherTheUserLikesIt_opensTheSignalsScreen() throws Exception {
        MainActivity main = signedUpMain();
        MarketFragment shop = shopTab(main);
        // The splash loaded the signal types the server takes: the first card asks, and its tap opens the signals.
        AppProcess.await(() -> shop.recyclerView.findViewById(R.id.signal) != null && shop.recyclerView.findViewById(R.id.signal).isShown());
        TextView signal = shop.recyclerView.findViewById(R.id.signal);
        assertEquals(main.getString(R.string.do_you_like_this_recommendation), signal.getText().toString());
        signal.performClick();
        assertEquals(SignalsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shopTab_iLoveItOnACard_itsBandsLeaveTheListAndTheTabShowsItsOtherRows() throws Exception {
        MainActivity main = signedUpMain();
        MarketFragment shop = shopTab(main);
        // The recommended card's "Do you like this recommendation", then "I love it".
        card(shop, SuperCardType.SUPER_CARD_ML_RECOMMENDATION, item -> item.findViewById(R.id.signal).isShown()).findViewById(R.id.signal).performClick();
        SignalsActivity signals = (SignalsActivity) AppProcess.opened(shadowOf(main).getNextStartedActivity());
        signals.findViewById(R.id.positive).performClick();

        // Back on the Shop, the super cards' bands are emptied and leave the list; its other rows show.
        AppProcess.await(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return shop.adapter.bazookaSection.items.isEmpty();
        });
        assertFalse(shop.adapter.cards.toString(), shop.adapter.cards.contains(SuperCardType.SUPER_CARD_ML_RECOMMENDATION));
        List<String> texts = new ArrayList<>();
        collect(shop.recyclerView, texts);
        assertFalse(texts.isEmpty());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void easterEgg_fiveBubblesBurstOnAShopBand_opensTheEasterEgg() throws Exception {
        MainActivity main = signedUpMain();
        MarketFragment shop = shopTab(main);
        // A band of the tab whose header shows bubbles, scrolled to.
        BubblesTextureView[] shown = new BubblesTextureView[1];
        AppProcess.await(() -> {
            for (int card = 0; card < shop.adapter.getItemCount() && shown[0] == null; card++) {
                shop.recyclerView.scrollToPosition(card);
                ShadowLooper.idleMainLooper();
                shown[0] = shownBubbles(shop.recyclerView);
            }
            return shown[0] != null;
        });
        BubblesTextureView view = shown[0];

        // The display hands the view its surface and a frame is drawn: the bubbles rise in their
        // columns. Each is tapped three times where it is drawn, until five have burst.
        view.onSurfaceTextureAvailable(null, 1080, 600);
        view.onRenderThreadDraw(new Canvas(Bitmap.createBitmap(1080, 600, Bitmap.Config.ARGB_8888)));
        Field placed = BubblesTextureView.class.getDeclaredField("bubbles");
        placed.setAccessible(true);
        for (BubblesTextureView.Bubble bubble : (List<BubblesTextureView.Bubble>) placed.get(view)) {
            while (bubble.hitCount < 3) {
                view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bubble.cx, bubble.cy, 0));
            }
        }
        view.onSurfaceTextureDestroyed(null);

        Intent egg = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityProjectOrange.class.getName(), egg.getComponent().getClassName());
        assertTrue(egg.getBooleanExtra("from_bubble_texture_view", false));
        assertNotNull(main.getPackageManager().resolveActivity(egg, 0));
        // It shows the bubbles game, which draws its round (the next colour scheme's background) on its surface.
        ActivityProjectOrange game = AppProcess.opened(Robolectric.buildActivity(ActivityProjectOrange.class, egg).setup());
        BubblesGameTextureView bubblesGame = (BubblesGameTextureView) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        bubblesGame.onSurfaceTextureAvailable(null, 1080, 1920);
        Bitmap frame = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        bubblesGame.onRenderThreadDraw(new Canvas(frame));
        bubblesGame.onSurfaceTextureDestroyed(null);
        assertEquals(game.getColor(R.color.cash_bold_247), frame.getPixel(0, 0));
    }

    /** The main screen's Shop tab. */
    static MarketFragment shopTab(MainActivity main) {
        return (MarketFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(tab -> tab instanceof MarketFragment).findFirst().get();
    }

    private static BubblesTextureView shownBubbles(View view) {
        if (view instanceof BubblesTextureView && view.isShown()) {
            return (BubblesTextureView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            BubblesTextureView found = shownBubbles(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts of the tab's card of that type, scrolled to. */
    private static List<String> cardTexts(MarketFragment shop, SuperCardType type) throws Exception {
        List<String> texts = new ArrayList<>();
        card(shop, type, item -> {
            texts.clear();
            collect(item, texts);
            return !texts.isEmpty();
        });
        return texts;
    }

    /** The tab's card of that type, scrolled to (further bands load as the tab scrolls), once it shows what the test waits for. */
    private static View card(MarketFragment shop, SuperCardType type, Predicate<View> shows) throws Exception {
        View[] item = new View[1];
        AppProcess.await(() -> {
            int card = shop.adapter.cards.indexOf(type);
            shop.recyclerView.scrollToPosition(card < 0 ? shop.adapter.getItemCount() - 1 : card);
            ShadowLooper.idleMainLooper();
            RecyclerView.ViewHolder holder = card < 0 ? null : shop.recyclerView.findViewHolderForAdapterPosition(card);
            return holder != null && shows.test(item[0] = holder.itemView);
        });
        return item[0];
    }

    /** The main screen, launched as the launcher does, of a user signed up on the stand-in. */
    private static MainActivity signedUpMain() throws Exception {
        Context context = AppProcess.startWithServer();
        AppProcess.signUp("shop@example.com");
        return AppProcess.launchMain(context);
    }

    private static void shownTexts(View view, List<TextView> shown) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            shown.add((TextView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shownTexts(((ViewGroup) view).getChildAt(i), shown);
        }
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void shopTab_notForMe_reasonsUnderTheirTitle_tooExpensive_thanksCardReadsItsWords() throws Exception {
        MainActivity main = signedUpMain();
        MarketFragment shop = shopTab(main);
        // The first card's question, then "Not for me".
        AppProcess.await(() -> shop.recyclerView.findViewById(R.id.signal) != null && shop.recyclerView.findViewById(R.id.signal).isShown());
        shop.recyclerView.findViewById(R.id.signal).performClick();
        SignalsActivity signals = AppProcess.open(main, SignalsActivity.class, shadowOf(main).getNextStartedActivity());
        signals.findViewById(R.id.negative).performClick();
        NegativeSignalActivity reasons = AppProcess.open(signals, NegativeSignalActivity.class, shadowOf(signals).getNextStartedActivity());
        // "Not for you?" over "Tell us why…", each on a spot of its own.
        TextView header = reasons.findViewById(R.id.header);
        TextView subHeader = reasons.findViewById(R.id.sub_header);
        AppProcess.await(() -> header.getHeight() > 0 && subHeader.getHeight() > 0);
        assertFalse(Rect.intersects(AppProcess.bounds(header), AppProcess.bounds(subHeader)));

        // Its second reason; back on the Shop, the wine's card gives way to the thanks card, in words.
        View tooExpensive = ((ViewGroup) reasons.findViewById(R.id.negative_signal_container)).getChildAt(2);
        assertEquals("It's too expensive", ((TextView) tooExpensive.findViewById(R.id.option)).getText().toString());
        tooExpensive.performClick();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnRestart(main);
        instrumentation.callActivityOnStart(main);
        instrumentation.callActivityOnResume(main);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        List<String> thanks = new ArrayList<>();
        collect(card(shop, SuperCardType.THANKS_FOR_YOUR_FEEDBACK, item -> true), thanks);
        assertEquals(Arrays.asList(main.getString(R.string.thanks_for_your_feedback)), thanks);
    }
}
