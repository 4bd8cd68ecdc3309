/*
 * Loads an editorial article or merchandising campaign and publishes it through LiveData. The
 * constructor picks the source from a saved URI path or a saved campaign. When the CMS content
 * flag is 0, it uses MerchandisingManager's campaign fetch and arms a ten-second timer that posts
 * to timeoutState. When the flag is 1 or 2, it requests full CMS content and either maps it to a
 * campaign or runs a fallback callback when the content's condition check fails. currentCampaign
 * holds the latest campaign and campaignState delivers it to observers.
 */
package com.soltator.viewModels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.vintage.ui.MerchandisingManager;

import app.users.LoadState;

import helpers.ApiRequestHelper;

import app.viewmodel.tasks.EditorialArticleCallback;
import app.viewmodel.tasks.EditorialArticleSaveCallback;

import app.feed.AppConfigManager;
import app.feed.AppPreferences;
import app.feed.FeatureFlag;

import com.soltator.restmanager.jsonModels.MerchandizingCampaign;
import com.soltator.restmanager.jsonModels.MerchandizingConfig;
import com.soltator.restmanager.vivinomodels.ContentWidget;

import app.network2.SessionManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditorialArticleViewModel extends ViewModel {

    public AppPreferences filterContext;

    /**
     * Set by startTimeout. cancelTimer stops it so timeoutState is not posted, and does nothing
     * before the first start.
     */
    public Timer timer;
    public void cancelTimer() {
        if (timer != null)
            timer.cancel();
    }

    /**
     * Receives currentCampaign after each load. The saved-state path posts null here when no
     * campaign was saved.
     */
    public MutableLiveData<MerchandizingCampaign> campaignState = new MutableLiveData<>();
    public final MutableLiveData<LoadState> contentLoadState = new MutableLiveData<>();
    public final MutableLiveData<LoadState> campaignLoadState = new MutableLiveData<>();
    public final MutableLiveData<Boolean> timeoutState = new MutableLiveData<>();

    public MerchandizingCampaign currentCampaign = null;

    public interface ArticleLoadCallback {
        void onFallback();
    }



    /**
     * Requests full CMS content for mcId. A successful body that passes conditionCheck either
     * refreshes the items of currentCampaign (reload) or replaces currentCampaign with the mapped
     * campaign, then reposts it. Otherwise the callback's onFallback runs, or, with no callback,
     * contentLoadState becomes FAILED. Any response first posts SUCCESSFUL, so FAILED can follow
     * it.
     */
    public final void loadContent(String country, String language, String mcId, boolean reload, ArticleLoadCallback callback) {
        //try to load article
        Integer cmsShow = null;
        // The request carries cmsShow=1 only when the preview flag equals 1; any other value
        // passes null.
        if (AppConfigManager.getInstance().getInt(FeatureFlag.soltator_cms_preview_show) == 1)
            cmsShow = 1;
        ApiRequestHelper.withLoadState(contentLoadState, LoadState.RUNNING)
                .getFullContent(mcId, country, language, cmsShow)
                .enqueue(new Callback<ContentWidget>() {
                    @Override public void onFailure(Call<ContentWidget> call, Throwable t) {
                        contentLoadState.postValue(LoadState.FAILED);
                    }
                    @Override public void onResponse(Call<ContentWidget> call, Response<ContentWidget> response) {
                        contentLoadState.postValue(LoadState.SUCCESSFUL);
                        boolean conditionPassed = false;
                        if (response.isSuccessful() && response.body() != null) {
                            conditionPassed = response.body().conditionCheck();
                        }
                        if (conditionPassed) {
                            ContentWidget content = response.body();
                            // Reload is only requested from the saved-state path, where
                            // currentCampaign is non-null. The campaign is updated in place rather
                            // than replaced.
                            if (reload) {
                                //set items in the current campaign
                                content.setItems(currentCampaign);
                            } else {
                                currentCampaign = content.mapContentWidgetToMerchandizingCampaign();
                            }
                            campaignState.postValue(currentCampaign);
                        } else if (callback != null) {
                            callback.onFallback();
                        } else {
                            contentLoadState.postValue(LoadState.FAILED);
                        }
                    }
                });
    }

    /**
     * Fetches the campaign for mcId using the session locale's country and language. The
     * callback's campaign replaces currentCampaign and is posted to observers.
     */
    public final void loadCampaignByConfig(String mcId) {
        campaignLoadState.postValue(LoadState.RUNNING);
        MerchandisingManager repository = MerchandisingManager.getInstance();
        MerchandizingConfig config = new MerchandizingConfig(mcId);
        synchronized (repository) {
            Locale locale = SessionManager.getLocale();
            repository.fetchV7CampaignWithFallback(locale.getCountry(), locale.getLanguage(), config, true, campaign -> {
                currentCampaign = campaign;
                campaignState.postValue(currentCampaign);
            });
        }
    }


    /**
     * Differs from loadCampaignByConfig in taking country and language from the caller and passing
     * false instead of true as the fourth argument.
     */
    public final void loadArticle(String country, String language, String slug) {
        campaignLoadState.postValue(LoadState.RUNNING);
        MerchandisingManager.getInstance().fetchV7CampaignWithFallback(country, language, new MerchandizingConfig(slug), false, campaign -> {
            currentCampaign = campaign;
            campaignState.postValue(currentCampaign);
        });
    }

    /**
     * Each call creates a new Timer and replaces the field. After 10000 ms the timer thread posts
     * true to timeoutState, which is why postValue is used.
     */
    public final void startTimeout() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timeoutState.postValue(true);
            }
        }, 10000);
    }

    public EditorialArticleViewModel() { }
    /**
     * Has two entry paths: an arg_uri_path deep link, or a campaign stored under "merchandizing
     * campaign". A null handle leaves every LiveData unset.
     */
    public EditorialArticleViewModel(SavedStateHandle savedStateHandle, AppPreferences filterContext) {

        this.filterContext = filterContext;
        if (savedStateHandle != null) {

            if (savedStateHandle.contains("arg_uri_path")) {
                String uri_path = (String) savedStateHandle.get("arg_uri_path");
                if (uri_path == null) return;
                // The longer pattern is tried first. For example, "/us-x/en/articles/best-reds"
                // gives country "us-x" (trimmed below to "us"), language "en" and slug
                // "best-reds". A path like "/articles/best-reds" only matches the slug pattern.
                Pattern pattern = Pattern.compile("\\/(.*)\\/(.*)\\/articles\\/(.*)");
                Matcher matcher = pattern.matcher(uri_path);
                Pattern patternSlug = Pattern.compile("\\/articles\\/(.*)");
                Matcher matcherSlug = patternSlug.matcher(uri_path);

                int cms_show = AppConfigManager.getInstance().getInt(FeatureFlag.soltator_cms_content_show);

                if (matcher.matches()) {
                    String country = matcher.group(1);
                    if (country != null && country.contains("-")) // keep only the part before the first '-'
                        country = country.split("-")[0];
                    String language = matcher.group(2);
                    String mc = matcher.group(3);
                    // Flag 0 uses the campaign API plus the timeout. Flags 1 and 2 use CMS content
                    // with a fallback callback that receives the flag and ids. Any other value
                    // loads nothing.
                    if (cms_show == 0) {
                        loadArticle(country, language, mc);
                        startTimeout();
                    } else if (cms_show == 1 || cms_show == 2) {
                        loadContent(country, language, mc, false, new EditorialArticleSaveCallback(this, cms_show, country, language, mc));
                    }
                } else if (matcherSlug.matches()) {
                    String mc = matcherSlug.group(1);
                    if (cms_show == 0) {
                        loadCampaignByConfig(mc);
                        startTimeout();
                    } else if (cms_show == 1 || cms_show == 2)
                        loadContent(null, null, mc, false, new EditorialArticleCallback(this, cms_show, mc));
                }

            } else {

                // Without a URI, a campaign may be restored from saved state. Restored campaigns
                // that carry a CMS content id are refreshed through loadContent with reload set;
                // others are posted as they are.
                if (savedStateHandle.contains("merchandizing campaign"))
                    currentCampaign = (MerchandizingCampaign) savedStateHandle.get("merchandizing campaign");
                if (currentCampaign == null) {
                    campaignState.postValue(null);
                }
                if (currentCampaign != null && currentCampaign.cmsContentId != null) {
                    loadContent(null, null, currentCampaign.cmsContentId.toString(), true, null);
                } else {
                    campaignState.postValue(currentCampaign);
                }

            }
        }
    }
}
