/*
 * Names seven tracked events, covering app launch, wine club abandonment and subscription, and
 * views of buying options.
 */
package app.explore;

public enum TrackingEvent {
    APP_LAUNCH,
    CLUB_ABANDONED,
    CLUB_PREVIEW_ABANDONED,
    CLUB_SUBSCRIBED,
    CLUB_PREVIEW_SUBSCRIBED,
    ALL_BUYING_OPTIONS_VIEWERS,
    WINE_PAGE_WITH_BUY_BUTTON_VIEWERS
}
