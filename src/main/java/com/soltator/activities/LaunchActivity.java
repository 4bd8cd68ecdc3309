/*
 * Launch-time behaviour for an activity. On the first creation in the process it logs one launch
 * event, chosen by whether a user id is set. It then logs app links whose host contains
 * "soltator", sets the title from the manifest label, and hands any intent data to the Adjust
 * session or stores it for later. onNewIntent repeats the deep-link step. refresh() blurs the
 * window root after 50 ms, and onResume removes that blur and recreates the activity if the locale
 * provider's country differs from the one saved in onCreate.
 */
package com.soltator.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.soltator.CoreApplication;

import analytics.Analytics;

import adjust.AdjustPreferences;
import adjust.AdjustSession;
import adjust.AdjustSessionHolder;

import jp.wasabeef.blurry.Blurry;

import app.feed.AppConfigManager;
import app.feed.AppPreferences;
import app.feed.NetworkLiveData;
import app.feed.UtmParamCollector;

import app.listeners2.FragmentLifecycleLogger;
import app.listeners2.QueryParamCollector;
import app.listeners2.Refreshable;

import locale.LocaleProvider;

import crash.CrashReporter;

import jobqueue.EventPoster;


import app.tracking.AnalyticsTracker;

import soltator.web.app.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class LaunchActivity extends AppCompatActivity implements Refreshable{
   /**
    * Static and process-wide, so getAndSet(false) lets only the first onCreate of any
    * LaunchActivity instance log the launch event; later instances and recreations skip it.
    */
   public static final AtomicBoolean firstLaunch = new AtomicBoolean(true);
   public AnalyticsTracker analyticsTracker;
   public String savedCountry;
   public AppPreferences sessionStore;
   public SharedPreferences preferences;
   public AppConfigManager settings;
   public ViewGroup blurredRoot;
   public EventPoster eventBus;
   public NetworkLiveData lifecycleHelper;

   @Override
   public void refresh() {
      blurBackground(50);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Intent intent = getIntent();
      //app start event
      if(firstLaunch.getAndSet(false)){
         List<Serializable> properties = new ArrayList<>();
         Analytics.AnalyticsEvent e;
         // A positive user id selects APP_LAUNCH; zero or a negative id selects
         // AUTHORIZATION_LAUNCH.
         if(CoreApplication.getUserId() > 0 ){
            e = Analytics.AnalyticsEvent.APP_LAUNCH;
         }else{
            e = Analytics.AnalyticsEvent.AUTHORIZATION_LAUNCH;
         }
         // Properties are flattened name/value pairs: this label is followed by the tracker's
         // current count for the chosen event.
         properties.add("Event occurences");
         properties.add(analyticsTracker.getEventCount(e));
         if (intent != null && intent.getData() != null) {
            // Each query parameter name of the launch URI is passed to UtmParamCollector together
            // with the intent; any exception there is only logged, and the launch event below is
            // still sent.
            try {
               Set<String> vnames = intent.getData().getQueryParameterNames();
               if(vnames != null){
                  vnames.forEach(new UtmParamCollector(intent));
               }
            } catch (Exception e1) {
               Log.e("f4","Exception",e1);
            }
         }
         Analytics.getInstance().logEvent(e, properties.toArray(new Serializable[]{}));
      }
      if (intent != null && intent.getAction() != null && intent.getAction().equals(Intent.ACTION_VIEW)) {
         Uri data = intent.getData();
         if (data != null) {
            // Only links whose host contains "soltator" are logged; the URL is recorded without its
            // query string, with each parameter added separately.
            if (data.getHost() != null && data.getHost().contains("soltator")) {
               List<Serializable> properties = new ArrayList<>(Collections.<Serializable>singletonList("URL"));
               // Splitting on a literal question mark keeps everything before the first one, so
               // a/b?x=1 is recorded as a/b.
               properties.add(data.toString().split("\\?")[0]);
               data.getQueryParameterNames().forEach(new QueryParamCollector(properties, data));
               Analytics.getInstance().logEvent(Analytics.AnalyticsEvent.APP_LINK_HANDLE, properties.toArray(new Serializable[properties.size()]));
            }
         }
      }
      LocaleProvider provider = LocaleProvider.getInstance();
      // Kept so that onResume can compare it with the provider's country and rebuild the activity
      // if it has changed in the meantime.
      savedCountry = provider.getCountry();
      try {
         PackageManager pm = getPackageManager();
         ComponentName cn = getComponentName();
         ActivityInfo ai = pm.getActivityInfo(cn, PackageManager.GET_META_DATA);
         // labelRes 0 means the manifest gives no label resource, so the title is left unchanged;
         // a component that cannot be found is ignored.
         if (ai.labelRes != 0) {
            setTitle(ai.labelRes);
         }
      } catch (PackageManager.NameNotFoundException e) {
         // ignore
      }
      handleDeepLink(getIntent());

      FragmentManager supportFragmentManager = getSupportFragmentManager();
      FragmentLifecycleLogger callback = new FragmentLifecycleLogger(this);
      // Passing true also registers the logger for fragments nested inside other fragments.
      supportFragmentManager.registerFragmentLifecycleCallbacks(callback, true);
      lifecycleHelper = new NetworkLiveData(this);
   }

   @Override
   public void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      // An activity reused for a new intent receives its link here instead of in onCreate, so both
      // paths run the same deep-link handling.
      handleDeepLink(intent);
   }

   @Override
   public void onResume() {
      super.onResume();
      // blurredRoot stays null until blurBackground has run once; after that, each resume removes
      // the blur it added.
      if(blurredRoot != null){
         Blurry.delete(blurredRoot);
      }
      LocaleProvider provider = LocaleProvider.getInstance();

      boolean createdInDifLocale = false;
      if(savedCountry != null && !savedCountry.equals(provider.getCountry())){
         createdInDifLocale = true;
      }

      // recreate() runs onCreate again, which also stores the new country in savedCountry.
      if(createdInDifLocale){
         recreate();
      }
   }

   /**
    * Null intents or intents without data do nothing. If the Adjust session has no
    * "appWillOpenUrl" handler yet, the link and click time are written to Adjust preferences under
    * deeplink_url and deeplink_click_time. Otherwise the session's adjust object reads the URI
    * right away with the same timestamp.
    */
   public final void handleDeepLink(Intent intent) {
      if (intent != null) {
         Uri data = intent.getData();
         if (data != null) {
            Context resources = getApplicationContext();
            AdjustSession preferences = AdjustSessionHolder.getSession();
            long now = System.currentTimeMillis();
            if (!preferences.hasHandler("appWillOpenUrl")) {
               // keep the link until the manager can handle it
               AdjustPreferences store = new AdjustPreferences(resources);
               synchronized (store) {
                  store.putString("deeplink_url", data.toString());
                  store.putLong("deeplink_click_time", now);
               }
            } else {
               preferences.adjust.readOpenUrl(data, now);
            }
         }
      }
   }


   /**
    * Logs the call to the crash reporter, then after delay milliseconds blurs the whole window
    * root rather than only the content view. The root is kept in blurredRoot so onResume can clear
    * the blur.
    */
   public void blurBackground(int delay) {
      CrashReporter.getInstance().log("blurBackground: " + delay);
      View contentView = findViewById(android.R.id.content);
      blurredRoot = (ViewGroup) contentView.getRootView();
      blurredRoot.postDelayed(() -> {
         // Blurs the root behind a glass-coloured overlay; radius 20 and sampling 4 set the blur
         // strength and downscale factor.
         try {
            Blurry.with(this).color(ContextCompat.getColor(this, R.color.glass_bright_70)).radius(20).sampling(4).animate().onto(blurredRoot);
         } catch (Exception e) {
         } catch (Error e) {
            CrashReporter.getInstance().recordError(e);
         }
      }, delay);
   }
}
