/*
 * Wraps the web view layout, rooted at a ConstraintLayout, with references to a loading indicator,
 * a toolbar and a WebView. inflate inflates the layout, attaches it only on request, and calls
 * bind. bind resolves loading, toolbar and webview in that order and builds the binding only if
 * all three exist; otherwise it throws with the first missing id's resource name.
 */
package com.soltator.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;

import com.soltator.views.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityWebviewBinding {
    /**
     * This holds the androidx ContentLoadingProgressBar found at R.id.loading. Only the reference
     * is kept here; showing or hiding it is left to callers.
     */
    public final ContentLoadingProgressBar loading;
    private final ConstraintLayout rootView;
    public final Toolbar toolbar;
    public final WebView webview;

    private ActivityWebviewBinding(ConstraintLayout constraintLayout, ContentLoadingProgressBar contentLoadingProgressBar, Toolbar toolbar, WebView webView) {
        this.rootView = constraintLayout;
        this.loading = contentLoadingProgressBar;
        this.toolbar = toolbar;
        this.webview = webView;
    }

    public ConstraintLayout getRootView() {
        return this.rootView;
    }

    public View getRoot() {
        return getRootView();
    }

    public static ActivityWebviewBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ActivityWebviewBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.activity_webview, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public static ActivityWebviewBinding bind(View view) {
        int id = R.id.loading;
        ContentLoadingProgressBar contentLoadingProgressBar = (ContentLoadingProgressBar) ViewBindings.findChildViewById(view, id);
        if (contentLoadingProgressBar != null) {
            id = R.id.toolbar;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, id);
            if (toolbar != null) {
                id = R.id.webview;
                WebView webView = (WebView) ViewBindings.findChildViewById(view, id);
                if (webView != null) {
                    // The root is cast to ConstraintLayout only after all three lookups succeed,
                    // so a wrong root type shows up as ClassCastException, not as the missing-view
                    // exception.
                    return new ActivityWebviewBinding((ConstraintLayout) view, contentLoadingProgressBar, toolbar, webView);
                }
            }
        }
        // For example, if loading is found but toolbar is absent, id holds R.id.toolbar and
        // webview is never looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
