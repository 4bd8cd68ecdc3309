/*
 * Holds int constants naming Android drawable resources, from action-bar, button, list and
 * text-field graphics to chip icons, tab indicators, notification backgrounds and tooltip frames.
 * Most constants get their value inline, but seven are blank finals that the static block at the
 * end assigns once, when the class is first initialized. All values share the 0x7f08 upper half,
 * are distinct, and rise in the same order as the names, with gaps between runs.
 */
package com.google.android.material;

/**
 * The class is final and its constructor private, so it is only read through its static fields.
 */
public final class R$drawable {
  /**
   * From here through abc_spinner_textfield_background_material, the values step by one, from
   * 0x7f0800ed up to 0x7f08012b.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f0800ed;

  public static final int abc_action_bar_item_background_material = 0x7f0800ee;

  public static final int abc_btn_borderless_material = 0x7f0800ef;

  public static final int abc_btn_check_material = 0x7f0800f0;

  public static final int abc_btn_check_material_anim = 0x7f0800f1;

  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f0800f2;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f0800f3;

  public static final int abc_btn_colored_material = 0x7f0800f4;

  public static final int abc_btn_default_mtrl_shape = 0x7f0800f5;

  public static final int abc_btn_radio_material = 0x7f0800f6;

  public static final int abc_btn_radio_material_anim = 0x7f0800f7;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f0800f8;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f0800f9;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f0800fa;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f0800fb;

  public static final int abc_cab_background_internal_bg = 0x7f0800fc;

  public static final int abc_cab_background_top_material = 0x7f0800fd;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f0800fe;

  public static final int abc_control_background_material = 0x7f0800ff;

  public static final int abc_dialog_material_background = 0x7f080100;

  public static final int abc_edit_text_material = 0x7f080101;

  public static final int abc_ic_ab_back_material = 0x7f080102;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080103;

  public static final int abc_ic_clear_material = 0x7f080104;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080105;

  public static final int abc_ic_go_search_api_material = 0x7f080106;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080107;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080108;

  public static final int abc_ic_menu_overflow_material = 0x7f080109;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f08010a;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f08010b;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f08010c;

  public static final int abc_ic_search_api_material = 0x7f08010d;

  public static final int abc_ic_voice_search_api_material = 0x7f08010e;

  public static final int abc_item_background_holo_dark = 0x7f08010f;

  public static final int abc_item_background_holo_light = 0x7f080110;

  public static final int abc_list_divider_material = 0x7f080111;

  public static final int abc_list_divider_mtrl_alpha = 0x7f080112;

  public static final int abc_list_focused_holo = 0x7f080113;

  public static final int abc_list_longpressed_holo = 0x7f080114;

  public static final int abc_list_pressed_holo_dark = 0x7f080115;

  public static final int abc_list_pressed_holo_light = 0x7f080116;

  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080117;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f080118;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f080119;

  public static final int abc_list_selector_disabled_holo_light = 0x7f08011a;

  public static final int abc_list_selector_holo_dark = 0x7f08011b;

  public static final int abc_list_selector_holo_light = 0x7f08011c;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08011d;

  public static final int abc_popup_background_mtrl_mult = 0x7f08011e;

  public static final int abc_ratingbar_indicator_material = 0x7f08011f;

  public static final int abc_ratingbar_material = 0x7f080120;

  public static final int abc_ratingbar_small_material = 0x7f080121;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080122;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080123;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080124;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080125;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080126;

  public static final int abc_seekbar_thumb_material = 0x7f080127;

  public static final int abc_seekbar_tick_mark_material = 0x7f080128;

  public static final int abc_seekbar_track_material = 0x7f080129;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f08012a;

  public static final int abc_spinner_textfield_background_material = 0x7f08012b;

  /**
   * Two values, 0x7f08012c and 0x7f08012d, are skipped before this one, so code must not work out
   * an id from a neighbour's id plus a fixed step.
   */
  public static final int abc_switch_thumb_material = 0x7f08012e;

  public static final int abc_switch_track_mtrl_alpha = 0x7f08012f;

  public static final int abc_tab_indicator_material = 0x7f080130;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f080131;

  public static final int abc_text_cursor_material = 0x7f080132;

  /**
   * The run breaks again, from 0x7f080132 straight to 0x7f080136, skipping three values.
   */
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080136;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f080137;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080138;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080139;

  public static final int abc_textfield_search_material = 0x7f08013a;

  public static final int abc_vector_test = 0x7f08013b;

  /**
   * A larger jump follows, from 0x7f08013b to 0x7f080157; the two password animation ids then sit
   * next to each other.
   */
  public static final int avd_hide_password = 0x7f080157;

  public static final int avd_show_password = 0x7f080158;

  public static final int btn_checkbox_checked_mtrl = 0x7f08019e;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f08019f;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f0801a0;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0801a1;

  /**
   * Between the checkbox ids ending at 0x7f0801a1 and this radio id at 0x7f0801a9, seven values
   * are skipped.
   */
  public static final int btn_radio_off_mtrl = 0x7f0801a9;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0801aa;

  public static final int btn_radio_on_mtrl = 0x7f0801ab;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0801ac;

  /**
   * The design_ ids run from 0x7f080274 to 0x7f080278, with 0x7f080277 assigned later in the
   * static block.
   */
  public static final int design_fab_background = 0x7f080274;

  public static final int design_ic_visibility = 0x7f080275;

  public static final int design_ic_visibility_off = 0x7f080276;

  /**
   * A blank final: it has no initializer here and the static block assigns 0x7f080277, the gap
   * between design_ic_visibility_off (0x7f080276) and design_snackbar_background (0x7f080278).
   * Because the initializer is not a constant expression, Java does not inline the value into
   * callers and it cannot serve as a switch case label; reading it forces this class to
   * initialize.
   */
  public static final int design_password_eye;

  public static final int design_snackbar_background = 0x7f080278;

  /**
   * The ic_ ids are spread out: 0x7f0804bd, then 0x7f08056b, then 0x7f08058c, so even ids with a
   * shared prefix are not adjacent.
   */
  public static final int ic_clock_black_24dp = 0x7f0804bd;

  public static final int ic_keyboard_black_24dp = 0x7f08056b;

  public static final int ic_m3_chip_check = 0x7f08058c;

  public static final int ic_m3_chip_checked_circle = 0x7f08058d;

  public static final int ic_m3_chip_close = 0x7f08058e;

  public static final int ic_mtrl_checked_circle = 0x7f0805a5;

  public static final int ic_mtrl_chip_checked_black = 0x7f0805a6;

  public static final int ic_mtrl_chip_checked_circle = 0x7f0805a7;

  public static final int ic_mtrl_chip_close_circle = 0x7f0805a8;

  /**
   * The m3_ ids take eight consecutive values, 0x7f080773 through 0x7f08077a.
   */
  public static final int m3_appbar_background = 0x7f080773;

  public static final int m3_popupmenu_background_overlay = 0x7f080774;

  public static final int m3_radiobutton_ripple = 0x7f080775;

  public static final int m3_selection_control_ripple = 0x7f080776;

  public static final int m3_tabs_background = 0x7f080777;

  public static final int m3_tabs_line_indicator = 0x7f080778;

  public static final int m3_tabs_rounded_line_indicator = 0x7f080779;

  public static final int m3_tabs_transparent_background = 0x7f08077a;

  public static final int material_cursor_drawable = 0x7f080789;

  /**
   * Another blank final, set to 0x7f08078a in the static block, between material_cursor_drawable
   * (0x7f080789) and material_ic_clear_black_24dp (0x7f08078b).
   */
  public static final int material_ic_calendar_black_24dp;

  public static final int material_ic_clear_black_24dp = 0x7f08078b;

  /**
   * Set to 0x7f08078c in the static block, so the material_ic_ ids still run unbroken from
   * 0x7f08078a to 0x7f080792.
   */
  public static final int material_ic_edit_black_24dp;

  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f08078d;

  public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f08078e;

  public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f08078f;

  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f080790;

  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f080791;

  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f080792;

  public static final int mtrl_dialog_background = 0x7f0807ab;

  /**
   * Set to 0x7f0807ac in the static block, right before mtrl_ic_arrow_drop_down at 0x7f0807ad.
   */
  public static final int mtrl_dropdown_arrow;

  public static final int mtrl_ic_arrow_drop_down = 0x7f0807ad;

  public static final int mtrl_ic_arrow_drop_up = 0x7f0807ae;

  /**
   * Set to 0x7f0807af in the static block, between the drop-up arrow (0x7f0807ae) and
   * mtrl_ic_error (0x7f0807b0).
   */
  public static final int mtrl_ic_cancel;

  public static final int mtrl_ic_error = 0x7f0807b0;

  /**
   * Set to 0x7f0807b1 in the static block, keeping the mtrl_ run from 0x7f0807ab to 0x7f0807b4
   * gap-free.
   */
  public static final int mtrl_navigation_bar_item_background;

  public static final int mtrl_popupmenu_background = 0x7f0807b2;

  public static final int mtrl_popupmenu_background_overlay = 0x7f0807b3;

  public static final int mtrl_tabs_default_indicator = 0x7f0807b4;

  /**
   * Set to 0x7f0807c9 in the static block, an isolated id well past the mtrl_ run and before the
   * notification ids.
   */
  public static final int navigation_empty_icon;

  public static final int notification_action_background = 0x7f0807da;

  /**
   * 0x7f0807db is skipped, so notification_bg is not one past notification_action_background.
   */
  public static final int notification_bg = 0x7f0807dc;

  public static final int notification_bg_low = 0x7f0807dd;

  public static final int notification_bg_low_normal = 0x7f0807de;

  public static final int notification_bg_low_pressed = 0x7f0807df;

  public static final int notification_bg_normal = 0x7f0807e0;

  public static final int notification_bg_normal_pressed = 0x7f0807e1;

  public static final int notification_icon_background = 0x7f0807e2;

  public static final int notification_template_icon_bg = 0x7f0807e3;

  public static final int notification_template_icon_low_bg = 0x7f0807e4;

  public static final int notification_tile_bg = 0x7f0807e5;

  public static final int notify_panel_notification_icon_bg = 0x7f0807e6;

  /**
   * The last ids jump far ahead: 0x7f0809b2 here, then 0x7f0809c4 and 0x7f0809c5 for the two
   * tooltip frames.
   */
  public static final int test_custom_background = 0x7f0809b2;

  public static final int tooltip_frame_dark = 0x7f0809c4;

  public static final int tooltip_frame_light = 0x7f0809c5;

  static {
    // Java requires each blank final above to be assigned exactly once in this block, or the class
    // does not compile; the values keep the ascending order the inline constants follow.
    design_password_eye = 0x7f080277;
    material_ic_calendar_black_24dp = 0x7f08078a;
    material_ic_edit_black_24dp = 0x7f08078c;
    mtrl_dropdown_arrow = 0x7f0807ac;
    mtrl_ic_cancel = 0x7f0807af;
    mtrl_navigation_bar_item_background = 0x7f0807b1;
    navigation_empty_icon = 0x7f0807c9;
  }

  /**
   * A private constructor keeps this constants holder from being instantiated.
   */
  private R$drawable() {}
}
