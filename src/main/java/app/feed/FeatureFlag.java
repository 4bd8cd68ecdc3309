/*
 * Lists the remote configuration keys the app reads; they are passed by constant to
 * AppConfigManager, as CountryRepository does with shop_markets. Each constant carries an int
 * value: 1 by default, or the number given in its declaration.
 */
package app.feed;

public enum FeatureFlag {
    shop_markets,
    oauth_fix_check_time_from,
    oauth_fix_check_time_to,
    oauth_fix_first_update_delay,
    shop_recommended_merchants,
    vc_address_validation,
    client_ocr_source,
    survey_trigger_time,
    use_camera2,
    force_camera2,
    shop_onboarding,
    wine_club_entry_points,
    wine_club_shop_position,
    ugc_reporting,
    referral_program,
    referral_percent_advocate,
    referral_percent_friend,
    match_for_you,
    takeover,
    quantity_picker_bottle_count,
    similar_wines_increased_exposure,
    dark_mode,
    pickup_locations,
    use_camera_preview,
    show_3ds_info_box,
    available_3ds_countries,
    wine_club_engagement_card_high,
    wine_club_engagement_card_low,
    merchandizing_pritaro,
    checkout_overview_change_address,
    smart_order_on_shop,
    mixed_cases_shop_position,
    show_carts_free_shipping,
    experimentation_poc,
    android_pay_confirm_url_in_webview,
    worth_tasting_again,
    best_from_your_wish_list,
    favorite_regional_style,
    decimal_rating,
    user_feedback_url,
    third_party_email_validation,
    soltator_cms_content_show,
    soltator_cms_preview_show,
    default_price_view,
    rating_reminder_frequency,
    conversion_holdout_group,
    /**
     * From here through voucher_code_component_v1 the constants pass 2; block_user again uses the
     * default constructor and gets 1.
     */
    sisu_unverified_users_removal(2),
    wine_club_position(2),
    google_pay_quantity_picker(2),
    takeunder_cooldown(2),
    takeover_cooldown(2),
    hide_redirect_ppc_prices(2),
    wine_adventure_engagement_cards(2),
    text_search_explorer_results(2),
    explore_min_rating_count(2),
    prioritize_profile_bands(2),
    wine_adventure_pdp_banners(2),
    voucher_code_component_v1(2),
    block_user;

    /**
     * Fixed for each constant when the enum initializes and never changed afterwards.
     */
    public final int value;

    /**
     * Used by every constant declared without an argument, giving value 1.
     */
    private FeatureFlag() {
        this.value = 1;
    }

    /**
     * Used by constants declared with an argument, such as wine_club_position(2).
     */
    private FeatureFlag(int value) {
        this.value = value;
    }
}
