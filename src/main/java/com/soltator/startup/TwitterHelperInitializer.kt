/*
 * Initializes the Twitter SDK at startup, depending on no other initializer. It builds an auth
 * config from a consumer key and secret, wraps it in a TwitterConfig with debug off, and passes
 * that to Twitter.initialize.
 */
package com.soltator.startup

import android.content.Context
import com.twitter.sdk.android.core.Twitter
import com.twitter.sdk.android.core.TwitterAuthConfig
import com.twitter.sdk.android.core.TwitterConfig
import androidx.startup.Initializer

class TwitterHelperInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        // Stops startup with IllegalArgumentException when the context returns no application
        // context.
        val applicationContext = context.applicationContext
            ?: throw IllegalArgumentException("Context must not be null.")
        val config = TwitterAuthConfig(
            "YOUR_TWITTER_CONSUMER_KEY",
            "YOUR_TWITTER_CONSUMER_SECRET"
        )
        // The other settings are left to the library defaults.
        val twitterConfig = TwitterConfig.Builder(applicationContext.applicationContext)
            .twitterAuthConfig(config)
            .debug(false)
            .build()
        Twitter.initialize(twitterConfig)
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}
