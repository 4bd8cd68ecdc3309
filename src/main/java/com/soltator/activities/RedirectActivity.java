/*
 * Reads an incoming link or a bundle of notification extras, works out which screen it points to,
 * starts that screen and in most branches finishes itself. onCreate takes one of two paths: with
 * intent data it walks an ordered chain of URI checks, where the first match starts its target and
 * returns; without data it reads typed extras and runs a shorter chain over the same kinds of ids.
 * Both paths share the opener methods for vintages, top lists, articles, explore results, taxonomy
 * pages and carts. Both fall back to the main or splash screen, handing stream, activity or
 * location targets over through the "wine_list" preferences. The fromNotifications field, set only
 * on the extras path, decides which analytics screen the openers report, and a lazily built
 * CustomTabsLauncher shows external URLs and is unbound in onDestroy.
 */
package com.soltator.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.soltator.CoreApplication;
import com.soltator.checkout.activities.OrderSummaryIntermediateActivity;
import com.soltator.checkout.activities.IxdaTixIntermediateActivity;
import com.soltator.databasemanager.vivinomodels.TopList;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.jsonModels.AcquisitionSource;
import com.soltator.elbevik.activities.FetchVintageInfoActivity;
import com.soltator.elbevik.activities.GrapePageDetailActivity;
import com.soltator.elbevik.activities.OrderHistoryActivity;
import com.soltator.elbevik.activities.ReferralCodeActivity;
import com.soltator.elbevik.activities.RegionPageDetailActivity;
import com.soltator.elbevik.activities.ShoppingCartActivity;
import com.soltator.elbevik.activities.StylePageDetailActivity;
import com.soltator.elbevik.activities.UserPreferenceActivity;
import com.soltator.elbevik.activities.IxdaTixMainActivity;
import com.soltator.elbevik.activities.IxdaTixSubscriptionManagementActivity;
import com.soltator.receivers.InstallReferrerBroadcastReceiver;
import com.soltator.restmanager.vivinomodels.TopListBackend;
import com.soltator.settings.SettingsActivity;
import com.soltator.wine_adventure.activities.WineAdventureActivity;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import app.callbacks.ObservableProvider;
import app.camera.ui.ViewMode;
import app.injection.ApiConfig;
import soltator.database.DatabaseHelper;
import app.feed.AnalyticsScreen;
import app.feed.CustomTabsLauncher;
import app.feed.ImageUrlHelper;
import app.feed.TopListStore;
import app.feed.VintageDetailsLauncher;
import app.launch.ActivityLauncher;
import market.MarketFragment;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.network2.SessionManager;
import app.model2.SyncTask;
import app.checkout2.IxdaTixHelper;

/**
 * Routes incoming deep links and notification extras to the matching screen.
 */
public class RedirectActivity extends BaseActivity implements ObservableProvider {

    public static final int DEFAULT_ZERO = 0;

    /**
     * Created by the first call to getObservable and reused after that; onDestroy unbinds it only
     * when it exists, so it stays null for launches that never reach the custom tab fallback in
     * openExternalUrl.
     */
    public CustomTabsLauncher pushHelper;

    /**
     * Set from the "From notifications" extra on the extras path only; on the URI path it keeps
     * its default false, so every opener there reports a deep link through getLaunchSource.
     */
    public boolean fromNotifications;

    public final void openShoppingCart(Long shopping_cart_id) {
        // Open the cart with the given id, if any.
        Intent i = new Intent(RedirectActivity.this, ShoppingCartActivity.class);
        // Null comes from a cart_id query value that did not parse, and zero or negative ids are
        // left out as well; e.g. cart_id=abc or cart_id=0 both open the cart screen with no id
        // extra.
        if (shopping_cart_id != null && shopping_cart_id > 0L) {
            i.putExtra("ARG_SHOPPING_CART_ID", shopping_cart_id);
        }
        // This opener does not finish the redirect screen; callers return straight after it.
        startActivity(i);
    }

    public final void openArticleFromUri(Uri deepLinkingUri) {
        // Any of the three parameters may be null here; openArticle decides what to do with
        // missing values.
        String articleId = deepLinkingUri.getQueryParameter("article_id");
        String market = deepLinkingUri.getQueryParameter("market");
        String language = deepLinkingUri.getQueryParameter("language");
        openArticle(articleId, market, language);
    }

    /**
     * Builds a web article link and opens the article screen with it as data; with a null or empty
     * id nothing is started and the redirect screen is not finished either.
     */
    public final void openArticle(String articleId, String market, String language) {
        if (!TextUtils.isEmpty(articleId)) {
            Intent articleIntent = new Intent(RedirectActivity.this, EditorialArticleActivity.class);
            // Both market and language must be non-empty to get the localized path; e.g. market
            // set but language null falls to the shorter path that carries only the article id.
            if (!TextUtils.isEmpty(market) && !TextUtils.isEmpty(language)) {
                StringBuilder articleUrl = new StringBuilder("https://wineapp.example/").append(market).append("/").append(language).append("/articles/").append(articleId);
                articleIntent.setData(Uri.parse(articleUrl.toString()));
            } else {
                articleIntent.setData(Uri.parse("https://wineapp.example/articles/" + articleId));
            }
            startActivity(articleIntent);
            finish();
        }
    }

    public final void openExploreResults(String exploreQuery) {
        // The state code comes from the current session and may be null, for example before any
        // state is known.
        String stateCode = SessionManager.getStateCode();
        // The state parameter is added only when a code exists; e.g. query "a=1" with code "X"
        // gives an explore query of "a=1&state=X", and without a code just "a=1".
        String stateText = stateCode != null ? "&state=" + stateCode : "";
        // exploreQuery is inserted as-is right after the question mark, so it must be a query
        // string without its own leading question mark.
        String exploreUrl = ApiConfig.getBaseUrl() + "/vintages/_explore?" + exploreQuery + stateText;
        Intent intent = new Intent(this, ExploreResultsActivity.class);
        intent.setData(Uri.parse(exploreUrl));
        startActivity(intent);
        finish();
    }

    /**
     * Used when the vintage is not in the local database; the fetch screen receives the id, the
     * launch source and only those deep-link extras that are non-null, and callers take care of
     * finishing.
     */
    public final void openVintageInfo(long vintageId, Long merchantId, String sku, Long priceId, Long pid) {
        Intent intent = new Intent(RedirectActivity.this, FetchVintageInfoActivity.class);
        intent.putExtra("VINTAGE_ID", vintageId);
        // FROM_SCREEN depends on fromNotifications, so notification launches and link launches are
        // told apart on the next screen.
        intent.putExtra("FROM_SCREEN", getLaunchSource());
        if (merchantId != null) {
            intent.putExtra("ARG_EXCLUSIVE_PRICE_MERCHANT_ID", merchantId);
        }
        if (sku != null) {
            intent.putExtra("ARG_DEEPLINK_SKU", sku);
        }
        if (priceId != null) {
            intent.putExtra("ARG_DEEP_LINK_PRICE_ID", priceId);
        }
        if (pid != null) {
            intent.putExtra("ARG_DEEPLINK_PID", pid);
        }
        startActivity(intent);
    }

    public final void openGrapePage(String grapeId) {
        Intent intent = new Intent(this, GrapePageDetailActivity.class);
        intent.putExtra("from", "RedirectActivity");
        // A grape id that is not a number is only logged and the detail screen still opens, just
        // without the object_id extra; a null id takes the same route because Long.parseLong(null)
        // throws NumberFormatException.
        try {
            long grapeIdLong = Long.parseLong(grapeId);
            intent.putExtra("object_id", grapeIdLong);
        } catch (NumberFormatException e) {
            Log.e("RedirectActivity", "NumberFormatException : ", e);
        }
        startActivity(intent);
    }

    public final void openRegionPage(String regionId) {
        Intent intent = new Intent(this, RegionPageDetailActivity.class);
        intent.putExtra("from", "RedirectActivity");
        // Same rule as the grape page: a non-numeric or null region id is logged and the region
        // screen opens without object_id.
        try {
            long regionIdLong = Long.parseLong(regionId);
            intent.putExtra("object_id", regionIdLong);
        } catch (NumberFormatException e) {
            Log.e("RedirectActivity", "NumberFormatException : ", e);
        }
        startActivity(intent);
    }

    public final void openStylePage(String styleId) {
        Intent intent = new Intent(this, StylePageDetailActivity.class);
        intent.putExtra("from", "RedirectActivity");
        // Same rule as the grape page: a non-numeric or null style id is logged and the style
        // screen opens without object_id.
        try {
            long styleIdLong = Long.parseLong(styleId);
            intent.putExtra("object_id", styleIdLong);
        } catch (NumberFormatException e) {
            Log.e("RedirectActivity", "NumberFormatException : ", e);
        }
        startActivity(intent);
    }

    /**
     * Resolves a top list from the local database first and from the API only when it is not
     * cached, then opens its detail screen.
     */
    public final void openTopListById(String topListId) {
        // A non-numeric id leaves 0 here, so both the local lookup and the API request are then
        // made for id 0.
        long topListIdLong = 0L;
        try {
            topListIdLong = Long.parseLong(topListId);
        } catch (Exception e) {
            Log.e("RedirectActivity", "NumberFormatException: " + e);
        }
        // load returns null when no row has this key, which is what sends the request to the
        // network.
        TopList topList = DatabaseHelper.getTopListDao2().load(topListIdLong);
        // topListIdLong is reassigned inside the try, so it is not effectively final; this final
        // copy is what lets the anonymous callback capture it.
        final long requestTopListId = topListIdLong;

        if (topList == null) {
            // enqueue runs the request asynchronously, and Retrofit delivers the callback on the
            // Android main thread, so starting an activity from onResponse is allowed.
            SessionManager.getInstance().getApi().getTopList(String.valueOf(topListIdLong)).enqueue(new Callback<TopListBackend>() {
                @Override
                public void onResponse(Call<TopListBackend> call, Response<TopListBackend> response) {
                    // Only a successful response is stored and opened; an error status or a
                    // network failure starts nothing, and this method never finishes the redirect
                    // screen itself.
                    if (response.isSuccessful()) {
                        // The list is saved before the details are opened, with the id captured
                        // before the request rather than one read from the response.
                        TopListStore.saveTopList(response.body());
                        openTopListDetails(requestTopListId);
                    }
                }

                @Override
                public void onFailure(Call<TopListBackend> call, Throwable t) {
                }
            });
        } else {
            openTopListDetails(topListIdLong);
        }
    }

    /**
     * The id travels as the TopListId extra, and the scene transition bundle built from this
     * activity is passed along with the start request.
     */
    public final void openTopListDetails(long topListId) {
        Intent intent = new Intent(this, TopListsDetailsActivity.class);
        intent.putExtra("TopListId", topListId);
        intent.putExtra("from", "RedirectActivity");

        Bundle toLockActivity = ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle();
        ContextCompat.startActivity(this, intent, toLockActivity);
    }

    /**
     * Shorthand for a vintage link without merchant, SKU, price or pid values.
     */
    public final void openVintageDetail(long vintageId) {
        openVintageWithDeepLink(vintageId, null, null, null, null);
    }

    /**
     * Looks up the vintage locally and opens the full details when it is cached or the fetch
     * screen when it is not, carrying the optional merchant, SKU, price and pid values either way.
     */
    public final void openVintageWithDeepLink(final long vintageId, final Long merchantId, final String sku, final Long priceId,
        final Long pid) {
        // The lookup runs once on the calling thread, and its result is captured for use inside
        // the background thread below.
        final Vintage vintage = DatabaseHelper.getVintageDao2().load(vintageId);
        // An empty grape table is taken as the sign that the initial sync has not run; then the
        // sync runs on a new thread first and navigation waits for it on that same thread.
        if (DatabaseHelper.getGrapeDao2().count() == 0) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // Any error from the sync is swallowed, so navigation is still attempted
                    // afterwards.
                    try {
                        // Sync if it's not done
                        new SyncTask().execute();
                    } catch (Throwable e) {

                    }

                    // Every exception while starting the next screen is ignored, and finish runs
                    // whether or not a screen was started.
                    try {
                        if (vintage == null) {
                            openVintageInfo(vintageId, merchantId, sku, priceId, pid);
                        } else {
                            VintageDetailsLauncher launcher = new VintageDetailsLauncher(RedirectActivity.this);
                            launcher.setVintageId(vintageId);
                            launcher.fromScreen = getLaunchSource();
                            launcher.exclusiveMerchantId = merchantId;
                            launcher.deepLinkSku = sku;
                            launcher.deepLinkPriceId = priceId;
                            launcher.deepLinkPid = pid;
                            launcher.openVintageDetails();
                        }
                    } catch (Exception e) {
                    }
                    RedirectActivity.this.finish();
                }
            }.start();
        } else {
            // finish is requested first and the next screen is then started from this activity in
            // the same call; the cached and uncached cases mirror the background branch above.
            finish();
            if (vintage == null) {
                openVintageInfo(vintageId, merchantId, sku, priceId, pid);
            } else {
                VintageDetailsLauncher launcher = new VintageDetailsLauncher(RedirectActivity.this);
                launcher.vintageId = vintageId;
                launcher.fromScreen = getLaunchSource();
                launcher.exclusiveMerchantId = merchantId;
                launcher.deepLinkSku = sku;
                launcher.deepLinkPriceId = priceId;
                launcher.deepLinkPid = pid;
                launcher.openVintageDetails();
            }
        }
    }

    /**
     * Creates the launcher on first use and returns the same instance afterwards, which is also
     * the instance onDestroy unbinds.
     */
    @Override
    public CustomTabsLauncher getObservable() {
        if (pushHelper == null) {
            pushHelper = new CustomTabsLauncher(this);
        }

        return pushHelper;
    }

    public final void openExternalUrl(String url) {
        // Check whether this app already handles the link.
        String scheme = "http";
        // The URL is passed through ImageUrlHelper.applyScheme with "http" before it is parsed, so
        // matching below works on that adjusted form.
        String urlFixed = ImageUrlHelper.applyScheme(url, scheme);

        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(urlFixed));
        final PackageManager pm = getPackageManager();
        // MATCH_DEFAULT_ONLY keeps only activities that accept the DEFAULT category, the same set
        // an implicit startActivity would resolve against.
        List<ResolveInfo> activities = pm.queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);

        // The first handler from this app's own package wins and is started explicitly by
        // component, so an in-app screen opens instead of a chooser or a browser; this path does
        // not finish the redirect screen.
        for (ResolveInfo appOrActivity : activities) {
            if (appOrActivity.activityInfo.packageName.equals(this.getPackageName())) {
                i.setComponent(new ComponentName(appOrActivity.activityInfo.applicationInfo.packageName, appOrActivity.activityInfo.name));
                this.startActivity(i);
                return;
            }
        }

        // Without an in-app handler the link goes to the custom tab launcher, which gets the
        // adjusted URL, the "Push" label and this screen's name, plus new-task and clear-task
        // flags, and then shows its leave dialog.
        CustomTabsLauncher observable = getObservable();
        observable.setUrl(urlFixed, urlFixed, "Push", null, null, "RedirectActivity");
        observable.flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        observable.showLeaveDialog();
    }

    public final void openWineAdventure(Uri data) {
        // A single adventure opens only when adventure_id parses as a number; any other case opens
        // the adventure library.
        String adventureId = data.getQueryParameter("adventure_id");

        Long adventureIdLong = null;
        boolean showIntro = false;

        // intro is read only when an id is present, and counts as true only for a value
        // Boolean.valueOf accepts, which is "true" in any letter case; e.g. intro=yes leaves
        // showIntro false.
        try {
            if (!TextUtils.isEmpty(adventureId)) {
                // A non-numeric id throws here, the exception is swallowed, and adventureIdLong
                // stays null so the library opens instead.
                adventureIdLong = Long.valueOf(adventureId);
                String intro = data.getQueryParameter("intro");
                if (!TextUtils.isEmpty(intro) && Boolean.valueOf(intro)) {
                    showIntro = true;
                }
            }
        } catch (NumberFormatException e) {
        } catch (Exception e) {
        }

        Intent intent;
        if (adventureIdLong != null) {
            intent = new Intent(this, WineAdventureActivity.class);
            intent.putExtra("ARG_ADVENTURE_ID", adventureIdLong);
            intent.putExtra("ARG_ADVENTURE_INTRO", showIntro);
        } else {
            intent = new Intent(this, WineAdventureLibraryActivity.class);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Opens club subscription management for the given id; unlike the article and explore openers
     * it does not finish this screen.
     */
    public final void openIxdaTixSubscription(long ixdaTixId) {
        Intent ixdaTixIntent = new Intent(this, IxdaTixSubscriptionManagementActivity.class);
        ixdaTixIntent.putExtra("wine_club_id", ixdaTixId);
        startActivity(ixdaTixIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CoreApplication.instance.isInAir = false;
        // Holds the REDIRECT_TYPE and REDIRECT_VAL pair that both paths write near their end for
        // stream, activity and location targets.
        SharedPreferences pref = getSharedPreferences("wine_list", Context.MODE_PRIVATE);
        // Read once up front; a user id of zero or below is treated throughout as signed out and
        // sends account-bound targets to the splash screen.
        final long userId = CoreApplication.getUserId();

        Uri data = getIntent().getData();
        // With link data the URI chain below runs; without data the extras path at the bottom of
        // this method handles the launch.
        if (data != null) {
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            String uri = data.toString();
            // The raw link is attached to Crashlytics as a custom key, so a crash while routing is
            // reported together with the URI that caused it.
            crashlytics.setCustomKey("uri", uri);

            // Called with the raw query here and again after the rewrite below, because an opaque
            // scheme:?query URI reports a null query until it is turned into the hierarchical
            // form.
            InstallReferrerBroadcastReceiver.parseReferrer(data.getQuery());

            if (data.toString().contains("wineapp:?")) {
                // Normalize links of the form scheme:?query to scheme://?query.
                data = Uri.parse(data.toString().replace("wineapp:?", "wineapp://?"));
                data.toString();
            }

            data.toString();
            data.getPath();
            data.getSchemeSpecificPart();
            data.getHost();
            data.getPath();
            data.getScheme();
            data.getEncodedPath();

            InstallReferrerBroadcastReceiver.parseReferrer(data.getQuery());

            // The custom scheme is swapped for https so the link can be matched against this
            // package's own intent filters; the rest of the link is kept unchanged.
            Uri browsingURI = Uri.parse(data.toString().replace("wineapp://", "https://"));
            Intent browsingIntent = new Intent();
            // setPackage limits the query to this app, so only in-app handlers are counted.
            browsingIntent.setPackage(this.getPackageName());
            browsingIntent.setData(browsingURI);
            // Flags 0 here means no DEFAULT-category filter, unlike the lookup in openExternalUrl.
            List<ResolveInfo> infos = this.getPackageManager().queryIntentActivities(browsingIntent, 0);

            // Exactly one activity of this package handles the https form of the link.
            if (infos.size() == 1) {
                // The top lists link is handled further below.
                if ("https://www.wineapp.example/toplists/".equals(browsingURI.toString())) {
                    // Appending an empty top_lists parameter makes the query end in "top_lists=",
                    // which the trailing '=' trim further below turns into the top lists tab of
                    // the main screen.
                    data = data.buildUpon().appendQueryParameter("top_lists", "").build();
                } else {
                    // Any other single match is opened directly with the https form of the link,
                    // and routing stops here.
                    startActivity(browsingIntent);
                    finish();
                    return;
                }
            } else {
                // deep link for comment feed

                if (data.toString().contains("users") && data.toString().contains("reviews")) {
                    // With zero or several matches, a link whose text contains both "users" and
                    // "reviews" goes to the comment feed, reusing the https data already set on
                    // the intent.
                    browsingIntent.setClass(this, CommentFeedActivity.class);
                    startActivity(browsingIntent);
                    finish();
                    return;
                } else if ("wineapp".equals(data.getScheme()) && data.getQueryParameter("adventure_id") != null) {
                    browsingIntent.setClass(this, WineAdventureIntermediateActivity.class);
                    browsingURI = Uri.parse("https://wineapp.example/adventures/" + data.getQueryParameter("adventure_id") + "?intro=" + data
                        .getQueryParameter("intro"));
                    browsingIntent.setData(browsingURI);
                    startActivity(browsingIntent);
                    finish();
                    return;
                }
            }

            // Article links are recognised by prefix only, in the custom, http or https form with
            // an empty host, and openArticleFromUri reads the rest from the query; a link with an
            // empty article_id starts nothing and does not finish.
            if (data.toString().startsWith("wineapp://?article_id=") || data.toString().startsWith("http://?article_id=") || data.toString().startsWith(
                "https://?article_id=")) {
                openArticleFromUri(data);
                return;
            }

            // Matches custom-scheme links whose host is explore and passes their whole query
            // string on to openExploreResults.
            if ("wineapp".equals(data.getScheme()) && "explore".equals(data.getHost())) {
                openExploreResults(data.getQuery());
                return;
            }

            // Only the adventures= prefix on the custom scheme reaches openWineAdventure; links
            // carrying adventure_id were already sent to the intermediate screen above when no
            // single handler matched.
            if (data.toString().startsWith("wineapp://?adventures=")) {
                openWineAdventure(data);
                return;
            }

            // merchant_id outranks every later check, including cart and plain vintage links; with
            // a vintage_id it opens that vintage with the merchant's deep-link values, without one
            // it opens explore results filtered by merchant.
            if (data.getQueryParameter("merchant_id") != null) {
                try {
                    long merchantId = Long.parseLong(data.getQueryParameter("merchant_id"));
                    if (data.getQueryParameter("vintage_id") != null) {
                        long vintageId = Long.parseLong(data.getQueryParameter("vintage_id"));
                        String sku = data.getQueryParameter("sku");
                        String priceId = data.getQueryParameter("price_id");
                        String pid = data.getQueryParameter("pid");
                        // price_id and pid are optional, but a present non-numeric value throws
                        // NumberFormatException, which skips navigation entirely and leaves only
                        // the finish below.
                        Long priceIdLong = priceId != null ? Long.valueOf(priceId) : null;
                        Long pidLong = pid != null ? Long.valueOf(pid) : null;
                        openVintageWithDeepLink(vintageId, merchantId, sku, priceIdLong, pidLong);
                    } else {
                        Intent exploreFilter = new Intent(this, ExploreResultsActivity.class);
                        exploreFilter.putExtra("merchant_id", merchantId);
                        startActivity(exploreFilter);
                    }
                } catch (NumberFormatException e) {
                }
                // finish runs for every outcome of this branch, including a non-numeric
                // merchant_id that started nothing.
                finish();
                return;
            }

            if (data.getQueryParameter("top_shop_item") != null) {
                MarketFragment.TopShopItem topShopItem = null;
                try {
                    // valueOf needs the exact constant name, letter case included; an unknown or
                    // differently cased name throws and leaves topShopItem null.
                    topShopItem = MarketFragment.TopShopItem.valueOf(data.getQueryParameter("top_shop_item"));
                } catch (Exception e) {
                }

                if (topShopItem != null) {
                    Intent shopsIntent = new Intent(this, MainActivity.class);
                    // CLEAR_TOP with SINGLE_TOP reuses an existing main screen in the task and
                    // delivers the intent to it instead of stacking a new copy.
                    shopsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // Tab index 1 is the same index the market and top lists links use elsewhere
                    // in this class.
                    shopsIntent.putExtra("show_tab", 1);
                    shopsIntent.putExtra("top_shop_item", topShopItem);
                    startActivity(shopsIntent);
                }
                finish();
                return;
            }

            if (data.getQueryParameter("system_settings") != null) {
                // ACTION_SETTINGS opens the device's system settings screen, not the app's own
                // settings.
                Intent settingsIntent = new Intent(Settings.ACTION_SETTINGS);

                startActivity(settingsIntent);
                finish();
                return;
            }

            if ("wineapp".equals(data.getScheme()) && data.getQueryParameter("settings") != null) {
                Intent intent;
                // Signed-in users get the app settings screen with the original intent data;
                // signed-out users get OOTB instead.
                if (CoreApplication.getUserId() > 0) {
                    intent = new Intent(this, SettingsActivity.class);
                    intent.setData(getIntent().getData());
                } else {
                    intent = new Intent(this, OOTB.class);
                }

                startActivity(intent);
                finish();
                return;
            }

            if ("wineapp://order_history".equals(data.toString())) {
                // Order history needs a signed-in user; otherwise openOotbSplash starts the splash
                // screen, and that helper leaves this screen open.
                if (userId <= 0) {
                    openOotbSplash();
                } else {
                    startActivity(new Intent(this, OrderHistoryActivity.class));
                    finish();
                }
                return;
            }

            // These links are compared against the whole URI text, so any extra parameter or
            // trailing slash makes them fall through to the later checks.
            if ("wineapp://?offer_subscribe".equals(data.toString())) {
                startActivity(new Intent(this, DealsSubscribeLandingActivity.class));
                finish();
                return;
            }

            if ("wineapp://www.wineapp.example/market".equals(data.toString())) {
                openMarket();
                return;
            }

            // Any link whose text contains premium_landing_page is forwarded to the main screen
            // with the link itself as data.
            if (data.toString().contains("premium_landing_page")) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.setData(data);
                startActivity(intent);
                finish();
                return;
            }

            if ("wineapp://notifications".equals(data.toString())) {
                startActivity(new Intent(this, NotificationsActivity.class));
                finish();
                return;
            }
            
            if ("wineapp://taste_profile".equals(data.toString())) {
                startActivity(new Intent(this, UserPreferenceActivity.class));
                finish();
                return;
            }
            
            if ("wineapp://?my_wines_cellar".equals(data.toString())) {
                startActivity(new Intent(this, CellarListActivity.class));
                finish();
                return;
            }

            // Wine club links carry flow, club_id and page.
            if (data.toString().contains("://wine_club")) {
                String flow = data.getQueryParameter("flow");
                String clubId = data.getQueryParameter("club_id");
                String page = data.getQueryParameter("page");
                // acquisition_source may be absent, in which case null is what gets passed to
                // AcquisitionSource.getEnum.
                String acqSource = data.getQueryParameter("acquisition_source");

                try {
                    // The acquisition source is stored in a static field on IxdaTixHelper before
                    // the club id is parsed, so it is set even when the id turns out to be
                    // invalid.
                    IxdaTixHelper.acquisitionSource = AcquisitionSource.getEnum(acqSource);

                    // A missing or non-numeric club_id throws here; the exception is ignored and
                    // routing carries on with the checks after this block.
                    long clubIdLong = Long.parseLong(clubId);

                    Intent deepLinkIntent = null;
                    // page=prices wins over flow; e.g. flow=signup&page=prices opens the
                    // intermediate screen, flow=signup alone the main club screen and
                    // flow=management the management screen, all compared ignoring letter case.
                    if ("prices".equalsIgnoreCase(page)) {
                        deepLinkIntent = new Intent(this, IxdaTixIntermediateActivity.class);
                    } else if ("signup".equalsIgnoreCase(flow)) {
                        deepLinkIntent = new Intent(this, IxdaTixMainActivity.class);
                    } else if ("management".equalsIgnoreCase(flow)) {
                        deepLinkIntent = new Intent(this, IxdaTixSubscriptionManagementActivity.class);
                    }

                    // An unknown or missing flow leaves the intent null, and the link falls
                    // through to the remaining checks.
                    if (deepLinkIntent != null) {
                        deepLinkIntent.putExtra("wine_club_id", clubIdLong);
                        startActivity(deepLinkIntent);
                        // supportFinishAfterTransition lets a running exit transition complete
                        // before the activity closes, instead of cutting it short.
                        supportFinishAfterTransition();
                        return;
                    }

                } catch (Exception ignored) {
                }
            }

            if (data.toString().equals("wineapp://?referral")) {
                Intent i = new Intent(RedirectActivity.this, ReferralCodeActivity.class);
                startActivity(i);
                supportFinishAfterTransition();
                return;
            }

            if (data.toString().equals("wineapp://?open_user_rank")) {
                Intent i = new Intent(this, RankActivity.class);
                // The rank screen receives the current user id as read at the start, which is zero
                // or below when signed out.
                i.putExtra("arg_user_id", userId);
                startActivity(i);
                supportFinishAfterTransition();
                return;
            }

            // Only the scanner host with a mode parameter first in the query is routed here;
            // openScanner then checks the mode value itself.
            if (data.toString().startsWith("wineapp://scanner?mode=")) {
                openScanner(data);
                return;
            }

            if (data.getQueryParameter("cart_id") != null) {
                String shopping_cart_id = data.getQueryParameter("cart_id");
                Long shopping_cart_id_long = null;
                try {
                    // A cart_id that is not a number stays null, which still opens the cart
                    // screen, just without an id.
                    shopping_cart_id_long = Long.parseLong(shopping_cart_id);
                } catch (Exception e) {
                }
                openShoppingCart(shopping_cart_id_long);
                return;
            }

            if (data.getQueryParameter("soltator_checkout") != null) {
                // The cart id is the value of the soltator_checkout parameter itself; a
                // non-numeric value is ignored and routing falls through to the vintage and other
                // checks, and a match does not finish this screen.
                String shopping_cart_id = data.getQueryParameter("soltator_checkout");
                try {
                    Intent intent = new Intent(this, OrderSummaryIntermediateActivity.class);
                    intent.putExtra("ARG_SHOPPING_CART_ID", Long.parseLong(shopping_cart_id));
                    startActivity(intent);
                    return;
                } catch (Exception e) {
                }
            }

            long vintageId = 0;
            try {
                // Missing or non-numeric ids stay 0, which the chain below treats as absent;
                // Long.parseLong(null) also throws NumberFormatException, so a missing parameter
                // lands in the same catch.
                vintageId = Long.parseLong(data.getQueryParameter("vintage_id"));
            } catch (NumberFormatException e) {
            }
            long userVintageId = 0;
            try {
                userVintageId = Long.parseLong(data.getQueryParameter("user_vintage_id"));
            } catch (NumberFormatException e) {
                
            }

            String streamId = data.getQueryParameter("stream_id");

            String wineryId = data.getQueryParameter("winery_id");

            String profileUserId = data.getQueryParameter("user_id");

            String topListId = data.getQueryParameter("list_id");

            String locationId = data.getQueryParameter("location_id");

            String premiumGuideUpgrade;

            if (!TextUtils.isEmpty(data.getQueryParameter("premium_guide_upgrade"))) {
                // Strip the slashes from the value.
                premiumGuideUpgrade = data.getQueryParameter("premium_guide_upgrade").replace("/", "");
            } else {
                // Here the value is null or empty, and the emptiness checks further down treat
                // both as absent.
                premiumGuideUpgrade = data.getQueryParameter("premium_guide_upgrade");
            }

            String style_id = data.getQueryParameter("style_id");
            String grape_id = data.getQueryParameter("grape_id");
            String region_id = data.getQueryParameter("region_id");

            String activityId = data.getQueryParameter("activity_id");

            String url = data.getQueryParameter("url");

            // Drop a trailing '=' from a bare query such as "my_wines=".
            String query = data.getQuery();
            // e.g. query "my_wines=" becomes "my_wines", while a query "a=1" ends in a digit and
            // is kept whole.
            if (query != null && query.length() > 0 && '=' == query.charAt(query.length() - 1)) {
                query = query.substring(0, query.length() - 1);
            }

            // The order of this chain sets priority: user vintage, vintage, winery, top list,
            // profile, style, grape, region; e.g. a link carrying both vintage_id and winery_id
            // opens the vintage.
            if (userVintageId != 0) {
                QueryBuilder<UserVintage> queryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
                // Looks up by primary key with at most one result; unique returns null when no row
                // matches.
                UserVintage userVintage = queryBuilder.where(UserVintageDao.Properties.Id.eq(userVintageId)).limit(1).unique();

                if (userVintage != null) {
                    VintageDetailsLauncher launcher = new VintageDetailsLauncher(this);
                    launcher.setUserVintage(userVintage);
                    launcher.fromScreen = getLaunchSource();
                    launcher.openVintageDetails();
                } else if (vintageId != 0) {
                    openVintageDetail(vintageId);
                } else {
                    finish();
                }
                return;
            } else if (vintageId != 0) {
                openVintageDetail(vintageId);
                return;
            } else if (wineryId != null) {
                Intent intent = new Intent(this, WineryDetailsActivity.class);
                // A non-numeric winery_id still opens the winery screen without the id extra, and
                // this branch does not finish the redirect screen.
                try {
                    long wineryIdLong = Long.parseLong(wineryId);
                    intent.putExtra("winery_id", wineryIdLong);
                } catch (Exception e) {
                }
                startActivity(intent);
                return;
            } else if (topListId != null) {
                openTopListById(topListId);
                return;
            } else if (profileUserId != null) {
                try {
                    // A non-numeric user_id is only logged and nothing is started.
                    long profileUserIdLong = Long.parseLong(profileUserId);
                    ActivityLauncher.openUserProfile(this, profileUserIdLong);
                } catch (NumberFormatException e) {
                    Log.e("RedirectActivity", "NumberFormatException : ", e);
                }
                return;
            } else if (style_id != null) {
                openStylePage(style_id);
                return;
            } else if (grape_id != null) {
                openGrapePage(grape_id);
                return;
            } else if (region_id != null) {
                openRegionPage(region_id);
                return;
            }

            // Only when none of stream, activity, premium guide or location is present is a screen
            // picked directly from url or the bare query; otherwise the target is written to
            // preferences in the else branch.
            if (TextUtils.isEmpty(streamId) && TextUtils.isEmpty(activityId) && TextUtils.isEmpty(premiumGuideUpgrade) && TextUtils.isEmpty(
                locationId)) {
                if (url != null) {
                    // url takes priority over the query, so a link with both url and my_wines
                    // opens the URL.
                    openExternalUrl(url);
                } else if (query != null) {
                    // query is the whole query string after the '=' trim, so only single-key links
                    // such as "?my_wines" match these names.
                    if ("winelist_showcase".equals(query)) {
                        startActivity(new Intent(this, AboutWineListScannerActivity.class));
                    } else if ("register".equals(query)) {
                        if (userId > 0) {
                            // profile_modified defaults to true when it was never written, so a
                            // signed-in user is sent to registration only after that flag was
                            // explicitly stored as false.
                            if (CoreApplication.instance.getPreferences().getBoolean("profile_modified", true)) {
                                startActivity(new Intent(this, MainActivity.class));
                            } else {
                                startActivity(new Intent(this, RegisterActivity.class));
                            }
                        } else {
                            // Signed-out users following the register link go to the splash
                            // screen.
                            startActivity(new Intent(this, SplashActivity.class));
                        }
                    } else {
                        // Unrecognised queries still open the main screen, just without any
                        // extras.
                        Intent mainIntent = new Intent(this, MainActivity.class);
                        // show_tab 1 covers top lists and market, and 4 below covers the profile
                        // links.
                        if ("top_lists".equals(query) || "market".equals(query)) {
                            mainIntent.putExtra("show_tab", 1);
                        } else if ("my_wines".equals(query)) {
                            mainIntent.putExtra("show_my_wines", true);
                        } else if ("my-profile".equals(query) || "profile".equals(query)) {
                            mainIntent.putExtra("show_tab", 4);
                        } else if ("friends".equals(query)) {
                            // For friends and the following account-bound links, signed-out users
                            // get the splash screen carrying the same extra instead of the main
                            // screen.
                            if (userId <= 0) {
                                mainIntent = new Intent(this, SplashActivity.class);
                            }
                            mainIntent.putExtra("show_friends", true);
                        } else if ("add_friends".equals(query)) {
                            if (userId <= 0) {
                                mainIntent = new Intent(this, SplashActivity.class);
                            }
                            mainIntent.putExtra("show_add_friends", true);
                        } else if ("settings".equals(query)) {
                            if (userId <= 0) {
                                mainIntent = new Intent(this, SplashActivity.class);
                            }
                            mainIntent.putExtra("show_settings", true);
                        } else if ("last_scanned_vintage".equals(query)) {
                            if (userId <= 0) {
                                mainIntent = new Intent(this, SplashActivity.class);
                            }
                            mainIntent.putExtra("last_scanned_vintage", true);
                        } else if ("last_rated_wine".equals(query)) {
                            if (userId <= 0) {
                                mainIntent = new Intent(this, SplashActivity.class);
                            }
                            mainIntent.putExtra("last_rated_wine", true);
                        } else if ("offer_subscription".equals(query)) {
                            if (userId <= 0) {
                                mainIntent = new Intent(this, SplashActivity.class);
                            }
                            mainIntent.putExtra("offer_subscription", true);
                        }
                        startActivity(mainIntent);
                    }
                } else {
                    // A link with neither url nor query opens the main screen with no extras.
                    startActivity(new Intent(this, MainActivity.class));
                }
            } else {
                // Store the redirect target in the preferences and open splash or main.
                if (!TextUtils.isEmpty(streamId) || !TextUtils.isEmpty(activityId)) {
                    // On the URI path stream and activity ids are typed deeplinked_stream, whereas
                    // the extras path writes REDIRECT_TYPE_COMMENT_LIKE for the same ids.
                    pref.edit().putString("REDIRECT_TYPE", "deeplinked_stream").apply();
                    // When both ids are present streamId wins; e.g. stream_id=5 and activity_id=9
                    // store 5.
                    if (!TextUtils.isEmpty(streamId)) {
                        pref.edit().putString("REDIRECT_VAL", streamId).apply();
                    } else {
                        pref.edit().putString("REDIRECT_VAL", activityId).apply();
                    }
                } else if (!TextUtils.isEmpty(locationId)) {
                    pref.edit().putString("REDIRECT_TYPE", "REDIRECT_TYPE_DEEPLINKED_LOCATION").apply();
                    pref.edit().putString("REDIRECT_VAL", locationId).apply();
                }

                Intent i;
                // Signed-out users get the SPLASH_FINISH_FROM_RedirectActivity local broadcast,
                // delivered only inside this app's process, followed by a fresh splash screen
                // tagged as coming from RedirectActivity.
                if (userId <= 0) {
                    Intent finishIntent = new Intent("SPLASH_FINISH_FROM_RedirectActivity");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(finishIntent);
                    i = new Intent(this, SplashActivity.class);
                    i.putExtra("from", "RedirectActivity");
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    i = new Intent(this, MainActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                }
                startActivity(i);
            }
        } else {
            Intent intent = getIntent();
            Bundle extras = intent.getExtras();
            // A launch with neither data nor extras just closes.
            if (extras == null) {
                supportFinishAfterTransition();
                return;
            }

            String streamId = extras.getString("stream_id");
            String activityId = extras.getString("activity_id");
            // Stored in the field so that openers called after this point report the notification
            // center instead of a deep link.
            fromNotifications = extras.getBoolean("From notifications");
            long profileUserId;
            // The ids may arrive either as strings or as longs.
            if (extras.get("user_id") instanceof String) {
                profileUserId = Long.parseLong(extras.getString("user_id"));
            } else {
                // getLong returns 0 when the key is missing or holds a value of another type, and
                // 0 reads as no profile below.
                profileUserId = extras.getLong("user_id");
            }

            long vintageId;
            if (extras.get("VINTAGE_ID") instanceof String) {
                vintageId = Long.parseLong(extras.getString("VINTAGE_ID"));
            } else {
                // A missing VINTAGE_ID yields 0, which is treated as absent.
                vintageId = extras.getLong("VINTAGE_ID", 0);
            }
            long userVintageId;
            if (extras.get("user_vintage_id") instanceof String) {
                userVintageId = Long.parseLong(extras.getString("user_vintage_id"));
            } else {
                userVintageId = extras.getLong("user_vintage_id", 0);
            }
            String premiumGuideUpgrade = extras.getString("premium_guide_upgrade");
            String topListId = extras.getString("list_id");
            String locationId = extras.getString("location_id");

            String wineryId = extras.getString("winery_id");

            String styleId = extras.getString("style_id");
            String grapeId = extras.getString("grape_id");
            String regionId = extras.getString("region_id");

            // cart_id and club_id must be stored as longs; a string under either key reads as 0
            // and is ignored.
            long cartId = extras.getLong("cart_id", 0);
            long ixdaTixId = extras.getLong("club_id", 0);

            // Article id, market and language go to openArticle, which needs market and language
            // both non-empty for the localized path.
            String articleId = extras.getString("article_id", null);
            String marketId = extras.getString("market", null);
            String languageId = extras.getString("language", null);

            // Defaults to empty so the isEmpty check below skips explore when the key is missing.
            String exploreQuery = extras.getString("explore_query", "");

            extras.getLong("notification_id", -1L);

            // Priority on this path differs from the URI one: article, explore and club ids sit
            // between top list and profile, and a cart id comes last.
            if (userVintageId != 0) {
                QueryBuilder<UserVintage> queryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
                UserVintage userVintage = queryBuilder.where(UserVintageDao.Properties.Id.eq(userVintageId)).limit(1).unique();

                if (userVintage != null) {
                    VintageDetailsLauncher launcher = new VintageDetailsLauncher(this);
                    launcher.setUserVintage(userVintage);
                    launcher.fromScreen = getLaunchSource();
                    launcher.openVintageDetails();
                    return;
                }
                // If the user vintage is not cached and there is no vintage id, control falls
                // through to the stream and fallback checks instead of finishing.
                if (vintageId != 0) {
                    openVintageDetail(vintageId);
                    return;
                }
            } else if (vintageId != 0) {
                openVintageDetail(vintageId);
                return;
            } else if (wineryId != null) {
                Intent wineryIntent = new Intent(this, WineryDetailsActivity.class);
                try {
                    long wineryIdLong = Long.parseLong(wineryId);
                    wineryIntent.putExtra("winery_id", wineryIdLong);
                } catch (Exception e) {
                }
                startActivity(wineryIntent);
                return;
            } else if (topListId != null) {
                openTopListById(topListId);
                return;
            } else if (!TextUtils.isEmpty(articleId)) {
                openArticle(articleId, marketId, languageId);
                return;
            } else if (!TextUtils.isEmpty(exploreQuery)) {
                openExploreResults(exploreQuery);
                return;
            } else if (ixdaTixId != 0) {
                openIxdaTixSubscription(ixdaTixId);
                return;
            } else if (profileUserId > 0) {
                ActivityLauncher.openUserProfile(this, profileUserId);
                return;
            } else if (styleId != null) {
                openStylePage(styleId);
                return;
            } else if (grapeId != null) {
                openGrapePage(grapeId);
                return;
            } else if (regionId != null) {
                openRegionPage(regionId);
                return;
            } else if (cartId != 0) {
                openShoppingCart(cartId);
                return;
            }

            // Same split as on the URI path: without stream, activity, premium guide or location
            // ids, the screen is chosen from the url extra or the flag-style string extras.
            if (TextUtils.isEmpty(streamId) && TextUtils.isEmpty(activityId) && TextUtils.isEmpty(premiumGuideUpgrade) && TextUtils.isEmpty(
                locationId)) {
                String url = intent.getStringExtra("url");
                // Only a non-empty url extra is opened; an empty one falls through to the splash
                // or main screen.
                if (!TextUtils.isEmpty(url)) {
                    openExternalUrl(url);
                    return;
                }

                Intent i;
                // Signed-out users get the splash screen whatever string extras were sent.
                if (userId <= 0) {
                    Intent finishIntent = new Intent("SPLASH_FINISH_FROM_RedirectActivity");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(finishIntent);
                    i = new Intent(this, SplashActivity.class);
                    i.putExtra("from", "RedirectActivity");
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                } else {
                    // Each of these extras counts as set when its string is non-empty, and the
                    // first one in the order below wins.
                    String winelistShowcase = intent.getStringExtra("winelist_showcase");
                    String myProfile = intent.getStringExtra("my-profile");
                    String profile = intent.getStringExtra("profile");
                    String myWines = intent.getStringExtra("my_wines");
                    intent.getStringExtra("nearby");
                    String topLists = intent.getStringExtra("top_lists");
                    String register = intent.getStringExtra("register");
                    String friends = intent.getStringExtra("friends");
                    String addFriends = intent.getStringExtra("add_friends");
                    String settings = intent.getStringExtra("settings");
                    String lastScannedVintage = intent.getStringExtra("last_scanned_vintage");
                    String lastRatedWine = intent.getStringExtra("last_rated_wine");
                    String offerSubscription = intent.getStringExtra("offer_subscription");

                    i = new Intent(this, MainActivity.class);
                    // winelist_showcase becomes a boolean extra on the main screen here, whereas
                    // the URI path opens the showcase screen directly.
                    if (!TextUtils.isEmpty(winelistShowcase)) {
                        i.putExtra("winelist_showcase", true);
                    } else if (!TextUtils.isEmpty(myWines)) {
                        i.putExtra("show_my_wines", true);
                    } else if (!TextUtils.isEmpty(myProfile) || !TextUtils.isEmpty(profile)) {
                        i.putExtra("show_tab", 4);
                    } else if (!TextUtils.isEmpty(topLists)) {
                        i.putExtra("show_tab", 1);
                    } else if (!TextUtils.isEmpty(register)
                        && !CoreApplication.instance.getPreferences().getBoolean("profile_modified", true)) {
                        i = new Intent(this, RegisterActivity.class);
                    } else if (!TextUtils.isEmpty(friends)) {
                        if (userId <= 0) {
                            i = new Intent(this, SplashActivity.class);
                        }
                        i.putExtra("show_friends", true);
                    } else if (!TextUtils.isEmpty(addFriends)) {
                        if (userId <= 0) {
                            i = new Intent(this, SplashActivity.class);
                        }
                        i.putExtra("show_add_friends", true);
                    } else if (!TextUtils.isEmpty(settings)) {
                        if (userId <= 0) {
                            i = new Intent(this, SplashActivity.class);
                        }
                        i.putExtra("show_settings", true);
                    } else if (!TextUtils.isEmpty(lastScannedVintage)) {
                        if (userId <= 0) {
                            i = new Intent(this, SplashActivity.class);
                        }
                        i.putExtra("last_scanned_vintage", true);
                    } else if (!TextUtils.isEmpty(lastRatedWine)) {
                        if (userId <= 0) {
                            i = new Intent(this, SplashActivity.class);
                        }
                        i.putExtra("last_rated_wine", true);
                    } else if (!TextUtils.isEmpty(offerSubscription)) {
                        if (userId <= 0) {
                            i = new Intent(this, SplashActivity.class);
                        }
                        i.putExtra("offer_subscription", true);
                    }
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }
                startActivity(i);
            } else {
                // Store the redirect target in the preferences and open splash or main.
                if (!TextUtils.isEmpty(streamId) || !TextUtils.isEmpty(activityId)) {
                    // As on the URI path, streamId wins over activityId when both are present.
                    pref.edit().putString("REDIRECT_TYPE", "REDIRECT_TYPE_COMMENT_LIKE").apply();
                    if (!TextUtils.isEmpty(streamId)) {
                        pref.edit().putString("REDIRECT_VAL", streamId).apply();
                    } else {
                        pref.edit().putString("REDIRECT_VAL", activityId).apply();
                    }
                } else if (!TextUtils.isEmpty(locationId)) {
                    // Location is stored only when neither stream nor activity id exists.
                    pref.edit().putString("REDIRECT_TYPE", "REDIRECT_TYPE_DEEPLINKED_LOCATION").apply();
                    pref.edit().putString("REDIRECT_VAL", locationId).apply();
                }

                Intent i;
                if (userId <= 0) {
                    Intent finishIntent = new Intent("SPLASH_FINISH_FROM_RedirectActivity");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(finishIntent);
                    i = new Intent(this, SplashActivity.class);
                    i.putExtra("from", "RedirectActivity");
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    i = new Intent(this, MainActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                }
                startActivity(i);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unbinds only if getObservable ever created the launcher, and does so before the base
        // class tears down.
        if (pushHelper != null) {
            pushHelper.unbindService();
        }
        super.onDestroy();
    }

    public final AnalyticsScreen getLaunchSource() {
        // Notification launches report NOTIFICATION_CENTER and all others DEEP_LINK;
        // fromNotifications is set while the extras are read, so anything called before that sees
        // false.
        return fromNotifications ? AnalyticsScreen.NOTIFICATION_CENTER : AnalyticsScreen.DEEP_LINK;
    }

    public final void openMarket() {
        // Same tab 1 as the market query link; it is started without clearing the task, and then
        // this screen closes.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("show_tab", 1);
        startActivity(intent);
        finish();
    }

    public final void openOotbSplash() {
        // Same signed-out routing as the fallback paths: the SPLASH_FINISH_FROM_RedirectActivity
        // local broadcast goes out first, then a fresh splash screen starts; this helper leaves
        // the redirect screen open.
        Intent i = new Intent(this, SplashActivity.class);

        Intent finishIntent = new Intent("SPLASH_FINISH_FROM_RedirectActivity");
        LocalBroadcastManager.getInstance(this).sendBroadcast(finishIntent);
        i.putExtra("from", "RedirectActivity");
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(i);
    }

    public final void openScanner(Uri data) {
        // Maps the mode parameter to a camera ViewMode; winelist, label and quick_compare are
        // accepted with exact letter case, and any other value opens nothing.
        String scanMode = data.getQueryParameter("mode");
        if (scanMode != null) {
            ViewMode viewMode = null;
            switch (scanMode) {
                case "winelist":
                    viewMode = ViewMode.WINE_LIST;
                    break;
                case "label":
                    viewMode = ViewMode.SINGLE;
                    break;
                case "quick_compare":
                    viewMode = ViewMode.QUICK_COMPARE;
                    break;
                default:
                    break;
            }
            if (viewMode != null) {
                Intent i = new Intent(this, CaptureCameraActivity.class);
                // The mode travels as the ViewMode's string form, not as an enum extra, so the
                // scanner screen has to read it back as a string.
                i.putExtra("scan_mode", viewMode.toString());
                startActivity(i);
            }
        }
        // Runs on every outcome, so the redirect screen closes whether or not a scanner was
        // started.
        supportFinishAfterTransition();
    }
}
