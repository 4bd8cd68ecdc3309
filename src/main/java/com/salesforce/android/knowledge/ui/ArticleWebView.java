/*
 * A WebView for article content that takes part in nested scrolling. onTouchEvent turns finger
 * movement into nested pre-scroll and scroll dispatches to the parent, and it shifts each event by
 * how far the view itself has moved in the window, so the page keeps tracking the finger while the
 * parent scrolls. LinkClickHandler routes tapped links. With no listener registered, a link goes
 * to an ACTION_VIEW intent. Links on the data source's domain under /articles/ are fetched and
 * handed to the fragment's presenter, and other links go to the presenter's openLink. Errors in
 * that flow go through reportLinkError.
 */
package com.salesforce.android.knowledge.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import androidx.core.view.ViewCompat;

import ui.article.ArticleDetailFragment;
import app.async.Deferred;
import app.async.Promise;
import links.LinkHandler;
import app.wine.model.Wine2;
import app.request.SearchRequest;

import com.google.common.collect.l_2;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * WebView that shows article content, supports nested scrolling and handles the links
 * the user selects within the view.
 */
public class ArticleWebView extends WebView {
    public Wine2 articleDetails;
    public ArticleConfiguration articleConfiguration;
    public ArticleWebView.OnLinkSelectedListener linkListener;
    /**
     * Cancelled on detach if still running, then dropped.
     */
    public Deferred<Void> pendingRequest;
    public WebViewCallback callback;

    /**
     * Filled by the nested dispatch calls with how far this view moved in its window; only index
     * 1, the vertical shift, is used.
     */
    public final int[] windowOffset = new int[2];
    public final int[] consumedScroll = new int[2];
    /**
     * The y of the previous event, corrected for window movement so the next delta measures finger
     * travel only.
     */
    public int lastY;
    /**
     * The sum of window shifts since ACTION_DOWN. It is added to each copied event so the WebView
     * sees coordinates as if the view had not moved.
     */
    public int totalScrollOffset;

    public ArticleWebView(Context context) {
        this(context, null);
    }

    public ArticleWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArticleWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This is what lets startNestedScroll and the dispatch calls in onTouchEvent reach a
        // nested-scrolling parent.
        setNestedScrollingEnabled(true);
    }

    public void setOnLinkSelectedListener(ArticleWebView.OnLinkSelectedListener listener) {
        linkListener = listener;
    }

    public void reportLinkError(Throwable error) {
        if (linkListener != null) {
            // The error is logged and shown through the fragment that registered as the listener;
            // with no listener it is dropped silently.
            ArticleDetailFragment fragment = (ArticleDetailFragment) linkListener;
            ArticleDetailFragment.LOG.log(5, "Could not open selected link {}", new Object[]{error.getMessage()});
            fragment.showLinkError(3);
        }
    }

    public ArticleConfiguration getArticleConfiguration() {
        return articleConfiguration;
    }

    public Wine2 getArticleDetails() {
        return articleDetails;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Only a request that has not finished is cancelled; the field is then cleared either way.
        if (pendingRequest != null && !pendingRequest.done) {
            pendingRequest.cancel();
        }

        pendingRequest = null;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // The offsets below are applied to a copy, so the event passed in by the system is left
        // unchanged.
        MotionEvent copy = MotionEvent.obtain(event);
        int action = copy.getAction();
        boolean result = false;

        if (action == MotionEvent.ACTION_DOWN) {
            // Each new gesture starts with no accumulated shift.
            totalScrollOffset = 0;
        }

        int y = (int) copy.getY();
        copy.offsetLocation(0, totalScrollOffset);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                result = super.onTouchEvent(copy);
                lastY = y;
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                result = super.onTouchEvent(copy);
                stopNestedScroll();
                break;

            case MotionEvent.ACTION_MOVE:
                // This is positive when the finger moves up. For example, lastY 500 and y 480 give
                // deltaY 20.
                int deltaY = lastY - y;

                // If the parent takes part of the movement, e.g. 15 of 20, only 5 is left for the
                // page. lastY and the event are corrected by the window shift so the next delta is
                // not inflated.
                if (dispatchNestedPreScroll(0, deltaY, consumedScroll, windowOffset)) {
                    deltaY -= consumedScroll[1];
                    lastY = y - windowOffset[1];
                    copy.offsetLocation(0, -windowOffset[1]);
                    totalScrollOffset += windowOffset[1];
                }

                result = super.onTouchEvent(copy);

                // Once the page content is scrolled away from its top, the method returns false
                // without offering leftover scroll to the parent; the parent gets leftovers only
                // while the page is at its top.
                if (computeVerticalScrollOffset() != 0) {
                    return false;
                }

                // The pre-scroll shift is passed as consumed and deltaY as unconsumed. A further
                // window shift is folded into the event, the running offset and lastY, just as in
                // the pre-scroll step.
                if (dispatchNestedScroll(0, windowOffset[1], 0, deltaY, windowOffset)) {
                    copy.offsetLocation(0, windowOffset[1]);
                    totalScrollOffset += windowOffset[1];
                    lastY -= windowOffset[1];
                }
                break;

            default:
                break;
        }

        return result;
    }

    public class LinkClickHandler implements LinkHandler.Listener {

        @Override
        public void onLinkClicked(final Uri linkUri) {
            if (linkListener == null) {
                // If no link listener is registered, let the system open the link.
                Intent urlIntent = new Intent(Intent.ACTION_VIEW, linkUri);
                getContext().startActivity(urlIntent);
                return;
            }

            // See if the url is a link to load another article inside the application
            String domain = articleConfiguration.dataSource.getModelName();
            // A link counts as an in-app article when the whole URI starts with the data source's
            // getModelName() value and its path starts with /articles/; the last path segment is
            // then used as the article id.
            boolean loadingArticle = linkUri.toString().startsWith(domain) && linkUri.getPath().startsWith("/articles/");

            if (loadingArticle) {
                // Set when a value arrives, so the completion listener can tell a request that
                // ended without a result from one that delivered.
                final AtomicBoolean loaded = new AtomicBoolean();
                String articleId = linkUri.getLastPathSegment();
                // The request is limited to the cache when isNetworkConnected reports false.
                SearchRequest.Builder requestBuilder = (SearchRequest.Builder) new SearchRequest.Builder(articleId).cacheOnly(!l_2.isNetworkConnected(getContext()));
                articleConfiguration.dataSource.detect(new SearchRequest(requestBuilder))
                        .addValueListener(new Promise.ValueListener() {
                            @Override
                            public void onValue(Promise promise, Object value) {
                                Wine2 result = (Wine2) value;
                                loaded.set(true);
                                // The listener is checked again because it may have been cleared
                                // before the asynchronous result arrived.
                                if (linkListener != null) {
                                    ((ArticleDetailFragment) linkListener).presenter.loadArticle(result);
                                }
                            }
                        }).addCompleteListener(new Promise.CompleteListener() {
                    @Override
                    public void onComplete(Promise<?> promise) {
                        // Completing without a value means nothing could be shown, so this is
                        // reported as a link error.
                        if (!loaded.get()) {
                            // The article is not cached, and cannot be displayed.
                            reportLinkError(new Exception("Article is not cached."));
                        }
                    }
                }).addErrorListener(new Promise.ErrorListener() {
                    @Override
                    public void onError(Promise<?> promise, Throwable error) {
                        reportLinkError(error);
                    }
                });
            } else if (linkListener != null) {
                ((ArticleDetailFragment) linkListener).presenter.openLink(linkUri);
            }
        }
    }

    /**
     * Callback that can be set on the {@link ArticleConfiguration}.
     */
    public interface WebViewCallback {


    }

    /**
     * An instance of {@link ArticleWebView.OnLinkSelectedListener} is notified whenever the
     * user selects a link in the article.
     */
    public interface OnLinkSelectedListener {


    }
}
