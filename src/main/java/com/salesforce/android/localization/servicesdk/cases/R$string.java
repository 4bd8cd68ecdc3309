/*
 * Integer constants that name the string resources used by the case screens: dialogs, snackbars,
 * error and validation text, notification channel, timestamps, and the message input and photo
 * descriptions. Callers pass these to resource lookups such as getString. Each value must equal
 * that string's id in the app's compiled resources, so changing a number here makes the lookup
 * return a different text or fail.
 */
package com.salesforce.android.localization.servicesdk.cases;

public final class R$string {
    /**
     * A private constructor means the class only groups constants and is never instantiated.
     */
    private R$string() {}

    /**
     * The case and cases entries form one run of consecutive values, rising by one per name in
     * alphabetical order.
     */
    public static final int case_discard_case_confirmation_dialog_message_text = 2131886521;
    public static final int case_notification_channel_id = 2131886522;
    public static final int case_notification_channel_name = 2131886523;
    public static final int cases_cancel_button_text = 2131886524;
    public static final int cases_case_create_error_snackbar_text = 2131886525;
    public static final int cases_case_created_success_message_sub_text = 2131886526;
    public static final int cases_case_created_success_message_text = 2131886527;
    public static final int cases_case_feed_default_title_text = 2131886528;
    public static final int cases_case_list_item_removed_snackbar_message_text = 2131886529;
    public static final int cases_case_list_out_of_date_snackbar_text = 2131886530;
    public static final int cases_case_list_view_empty_message_text = 2131886531;
    public static final int cases_case_publisher_view_title = 2131886532;
    public static final int cases_close_button_text = 2131886533;
    public static final int cases_continue_button_text = 2131886534;
    public static final int cases_create_new_case_button_content_description = 2131886535;
    public static final int cases_creating_case_progress_dialog_message_text = 2131886536;
    public static final int cases_creating_case_progress_dialog_title_text = 2131886537;
    public static final int cases_discard_case_confirmation_dialog_title_text = 2131886538;
    public static final int cases_generic_error_subtitle_text = 2131886539;
    public static final int cases_generic_error_title_text = 2131886540;
    public static final int cases_horizontal_rule_today_text = 2131886541;
    public static final int cases_list_view_error_subtitle_text = 2131886542;
    public static final int cases_navigate_back_content_description = 2131886543;
    public static final int cases_network_error_subtitle_text = 2131886544;
    public static final int cases_network_error_title_text = 2131886545;
    public static final int cases_post_comment_error_snackbar_text = 2131886546;
    public static final int cases_send_item_title_text = 2131886547;
    public static final int cases_snackbar_refresh_action_text = 2131886548;
    public static final int cases_snackbar_retry_action_text = 2131886549;
    public static final int cases_snackbar_undo_action_text = 2131886550;
    public static final int cases_timestamp_just_now_text = 2131886551;
    public static final int cases_unread_indicator_content_description = 2131886552;
    public static final int cases_validation_error_field_required_text = 2131886553;
    public static final int cases_validation_error_invalid_field_text = 2131886554;
    public static final int cases_validation_error_length_invalid_text = 2131886555;
    /**
     * The salesforce_ entries sit in a separate, later range. They continue directly after
     * salesforce_close_minimize_view_content_description in the knowledge string class, so both
     * classes share one unbroken run of salesforce_ ids.
     */
    public static final int salesforce_message_input_hint = 2131888973;
    public static final int salesforce_received_message_footer_separator = 2131888974;
    public static final int salesforce_select_photo_content_description = 2131888975;
    public static final int salesforce_send_message_content_description = 2131888976;
    public static final int salesforce_sent_photo_content_description = 2131888977;
}
