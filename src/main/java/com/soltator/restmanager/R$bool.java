/*
 * Holds int identifiers for boolean resources, one public static final constant per resource, with
 * no state and no call order to follow. Code passes one of these IDs to a resource lookup such as
 * Resources.getBoolean to read the real true or false value; the constant is only a key, not the
 * flag.
 */
package com.soltator.restmanager;

/**
 * Every ID here shares the upper bits 0x7f05 and differs only in its low bits, so each key is
 * distinct within this class.
 */
public final class R$bool {
    public static final int abc_action_bar_embed_tabs = 0x7f050000;

    public static final int abc_config_actionMenuItemAllCaps = 0x7f050001;

    public static final int config_materialPreferenceIconSpaceReserved = 0x7f050002;

    /**
     * The values are not contiguous: they jump from 0x7f050002 to this 0x7f050009.
     */
    public static final int enable_system_alarm_service_default = 0x7f050009;

    public static final int enable_system_foreground_service_default = 0x7f05000a;

    public static final int enable_system_job_service_default = 0x7f05000b;

    public static final int m3_sys_typescale_body_large_text_all_caps = 0x7f050010;

    public static final int m3_sys_typescale_body_medium_text_all_caps = 0x7f050011;

    public static final int m3_sys_typescale_body_small_text_all_caps = 0x7f050012;

    public static final int m3_sys_typescale_display_large_text_all_caps = 0x7f050013;

    public static final int m3_sys_typescale_display_medium_text_all_caps = 0x7f050014;

    public static final int m3_sys_typescale_display_small_text_all_caps = 0x7f050015;

    public static final int m3_sys_typescale_headline_large_text_all_caps = 0x7f050016;

    public static final int m3_sys_typescale_headline_medium_text_all_caps = 0x7f050017;

    public static final int m3_sys_typescale_headline_small_text_all_caps = 0x7f050018;

    public static final int m3_sys_typescale_label_large_text_all_caps = 0x7f050019;

    public static final int m3_sys_typescale_label_medium_text_all_caps = 0x7f05001a;

    public static final int m3_sys_typescale_label_small_text_all_caps = 0x7f05001b;

    public static final int m3_sys_typescale_title_large_text_all_caps = 0x7f05001c;

    public static final int m3_sys_typescale_title_medium_text_all_caps = 0x7f05001d;

    public static final int m3_sys_typescale_title_small_text_all_caps = 0x7f05001e;

    public static final int mtrl_btn_textappearance_all_caps = 0x7f05001f;

    /**
     * This is the highest ID here, 0x7f050020.
     */
    public static final int workmanager_test_configuration = 0x7f050020;

    /**
     * The private constructor stops instantiation, so only the static fields are used.
     */
    private R$bool() {
    }
}
