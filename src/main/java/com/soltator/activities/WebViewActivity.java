/*
 * Shows the page named by the "web_url" extra in a WebView, and finishes at once if the extra is
 * missing. JavaScript, DOM storage, an app cache in the cache directory and third-party cookies
 * are turned on. Links with http or https stay in the view. Any other scheme is passed to an app
 * through ACTION_VIEW. On stop, the resources' locale is set back to LocaleProvider's locale when
 * the two differ.
 */
package com.soltator.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.soltator.views.R;
import com.soltator.views.databinding.ActivityWebviewBinding;

import java.util.Locale;
import java.util.Objects;

import locale.LocaleProvider;

public class WebViewActivity extends BaseActivity {

    public static final int DEFAULT_FLAG = 0;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityWebviewBinding binding = ActivityWebviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        binding.toolbar.setNavigationOnClickListener(v -> finish());
        WebSettings s = binding.webview.getSettings();
        s.setBuiltInZoomControls(false);
        s.setJavaScriptEnabled(true);
        String ch = getCacheDir().getPath();
        // The app cache is stored under the activity's cache directory.
        s.setAppCachePath(ch);
        s.setAppCacheEnabled(true);
        s.setDomStorageEnabled(true);
        // Pages loaded from file URLs may not reach other files or other origins.
        s.setAllowUniversalAccessFromFileURLs(false);
        s.setAllowFileAccessFromFileURLs(false);
        CookieManager.getInstance().setAcceptThirdPartyCookies(binding.webview, true);
        binding.webview.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                binding.loading.hide();
            }

			// Returning false lets the WebView load http and https itself. Any other scheme is
			// offered to an app, and returning true stops the WebView loading it even when no app
			// resolves and nothing opens.
			@Override public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Objects.toString(request.getUrl());
                String scheme = request.getUrl().getScheme();
                if (!"http".equals(scheme) && !"https".equals(scheme)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(request.getUrl());
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });

        // Without a "web_url" extra there is nothing to show, so the screen closes.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("web_url")) {
            binding.webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            binding.webview.loadUrl(getIntent().getExtras().getString("web_url"));
        } else {
            supportFinishAfterTransition();
        }
    }

    @Override public void onStop() {
        super.onStop();
        Locale appLocale = LocaleProvider.getInstance().getLocale();
        Resources res = getResources();
        Configuration conf = res.getConfiguration();
        // Only when the resources' first locale differs from LocaleProvider's locale are the
        // default Locale and the resource configuration switched back to it.
        if (!conf.getLocales().get(0).equals(appLocale)) {
            Locale.setDefault(appLocale);
            Configuration localizedConf = new Configuration(conf);
            localizedConf.setLocale(appLocale);
            res.updateConfiguration(localizedConf, res.getDisplayMetrics());
        }
    }
}
