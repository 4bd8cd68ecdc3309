package com.soltator.models;

/**
 * Where a takeover banner's message is shown: on the banner itself, or on the screen after the
 * user signs up (confirm for a new sign-up, success for one already signed up).
 */
public enum MessageLocation {
    banner,
    confirm,
    success
}
