package com.soltator.settings;

/**
 * The social networks an account can be connected to, in the order that SignOutFromDialogFragment's
 * "arg_type" argument counts them.
 */
public final class SocialNetworks {

    public enum SocialNetworkItem {
        FACEBOOK,
        TWITTER,
        GOOGLE_PLUS
    }

    private SocialNetworks() {
    }
}
