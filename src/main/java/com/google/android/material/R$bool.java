/*
 * Holds int constants naming Android boolean resources that control all-caps text for each type
 * scale and for button text; callers pass a constant to a resource lookup instead of a literal.
 * All values share the 0x7f05 upper half, and they rise in the alphabetical order of the names.
 */
package com.google.android.material;

public final class R$bool {
  public static final int abc_action_bar_embed_tabs = 0x7f050000;

  public static final int abc_config_actionMenuItemAllCaps = 0x7f050001;

  /**
   * The numbering jumps from 0x7f050001 to 0x7f050010 here, so the ids are not contiguous and none
   * can be found by adding an offset to another.
   */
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
   * The private constructor stops instantiation, since the class only carries static constants.
   */
  private R$bool() {}
}
