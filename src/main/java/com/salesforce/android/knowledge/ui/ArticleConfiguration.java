/*
 * A fixed set of settings for ArticleWebView. Its four fields are copied from a mutable builder
 * whose constructor takes only the data source; the cache provider, presenter factory and callback
 * are set directly on the builder and stay null if never assigned.
 */
package com.salesforce.android.knowledge.ui;

import base.CacheProvider;
import base.PresenterFactory;

import translation.Client;

/**
 * A simple configuration object that holds configuration for the {@link ArticleWebView}.
 */
public class ArticleConfiguration {

    public final Client dataSource;
    public final ArticleWebView.WebViewCallback callback;
    public final CacheProvider cacheProvider;
    public final PresenterFactory presenterFactory;

    /**
     * The builder's current field values are read once, so later changes to the builder do not
     * reach this object.
     */
    public ArticleConfiguration(ArticleConfigurationBuilder builder) {
        dataSource = builder.dataSource;
        cacheProvider = builder.cacheProvider;
        presenterFactory = builder.presenterFactory;
        callback = builder.callback;
    }

    public static class ArticleConfigurationBuilder {
        public Client dataSource;
        public CacheProvider cacheProvider;
        public PresenterFactory presenterFactory;
        public ArticleWebView.WebViewCallback callback;

        public ArticleConfigurationBuilder(Client dataSource) {
            this.dataSource = dataSource;
        }
    }
}
