/*
 * Integer ids for the knowledge-base string resources: close, minimize and search actions, empty
 * and error states, home labels, loading text and search prompts. The values must match the app's
 * compiled resource ids for these lookups to load the intended text.
 */
package com.salesforce.android.localization.servicesdk.kb;

public final class R$string {
    private R$string() {}

    /**
     * The knowledge_ entries are consecutive values in alphabetical order of their names.
     */
    public static final int knowledge_action_close = 2131887501;
    public static final int knowledge_action_minimize = 2131887502;
    public static final int knowledge_action_search = 2131887503;
    public static final int knowledge_article_is_empty = 2131887504;
    public static final int knowledge_article_is_empty_subtext = 2131887505;
    public static final int knowledge_category_category_header = 2131887506;
    public static final int knowledge_category_is_empty = 2131887507;
    public static final int knowledge_category_is_empty_subtext = 2131887508;
    public static final int knowledge_category_see_more = 2131887509;
    public static final int knowledge_error = 2131887510;
    public static final int knowledge_error_subtext = 2131887511;
    public static final int knowledge_home_expand = 2131887512;
    public static final int knowledge_home_expanded = 2131887513;
    public static final int knowledge_home_label = 2131887514;
    public static final int knowledge_home_showMore = 2131887515;
    public static final int knowledge_loading = 2131887516;
    public static final int knowledge_network_error = 2131887517;
    public static final int knowledge_network_error_subtext = 2131887518;
    public static final int knowledge_search_description = 2131887519;
    public static final int knowledge_search_empty_description = 2131887520;
    public static final int knowledge_search_empty_title = 2131887521;
    public static final int knowledge_search_hint = 2131887522;
    public static final int knowledge_search_title = 2131887523;
    /**
     * This id falls in the salesforce_ range, just before the salesforce_ entries in the cases
     * string class.
     */
    public static final int salesforce_close_minimize_view_content_description = 2131888972;
}
