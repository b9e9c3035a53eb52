/*
 * Holds one int ID per string resource visible to this package, so code can refer to text through
 * R$string.name instead of a literal. Each field is a compile-time constant marked @StringRes, and
 * every ID shares the high bits 0x7f10, differing only in the low 16 bits. Fields appear in
 * ascending ID order, which here also matches the alphabetical order of their names. The class
 * keeps no state beyond these constants and is never instantiated.
 */
package com.qmuiteam.qmui.arch;

import androidx.annotation.StringRes;

/**
 * Final with a private constructor, so it works only as a namespace for the constants: nothing can
 * subclass it or create an instance.
 */
public final class R$string {
  @StringRes
  public static final int abc_action_bar_home_description = 0x7f100004;

  @StringRes
  public static final int abc_action_bar_up_description = 0x7f100005;

  @StringRes
  public static final int abc_action_menu_overflow_description = 0x7f100006;

  @StringRes
  public static final int abc_action_mode_done = 0x7f100007;

  @StringRes
  public static final int abc_activity_chooser_view_see_all = 0x7f100008;

  @StringRes
  public static final int abc_activitychooserview_choose_application = 0x7f100009;

  @StringRes
  public static final int abc_capital_off = 0x7f10000a;

  @StringRes
  public static final int abc_capital_on = 0x7f10000b;

  @StringRes
  public static final int abc_menu_alt_shortcut_label = 0x7f10000c;

  @StringRes
  public static final int abc_menu_ctrl_shortcut_label = 0x7f10000d;

  @StringRes
  public static final int abc_menu_delete_shortcut_label = 0x7f10000e;

  @StringRes
  public static final int abc_menu_enter_shortcut_label = 0x7f10000f;

  @StringRes
  public static final int abc_menu_function_shortcut_label = 0x7f100010;

  @StringRes
  public static final int abc_menu_meta_shortcut_label = 0x7f100011;

  @StringRes
  public static final int abc_menu_shift_shortcut_label = 0x7f100012;

  @StringRes
  public static final int abc_menu_space_shortcut_label = 0x7f100013;

  @StringRes
  public static final int abc_menu_sym_shortcut_label = 0x7f100014;

  @StringRes
  public static final int abc_prepend_shortcut_label = 0x7f100015;

  @StringRes
  public static final int abc_search_hint = 0x7f100016;

  @StringRes
  public static final int abc_searchview_description_clear = 0x7f100017;

  @StringRes
  public static final int abc_searchview_description_query = 0x7f100018;

  @StringRes
  public static final int abc_searchview_description_search = 0x7f100019;

  @StringRes
  public static final int abc_searchview_description_submit = 0x7f10001a;

  @StringRes
  public static final int abc_searchview_description_voice = 0x7f10001b;

  @StringRes
  public static final int abc_shareactionprovider_share_with = 0x7f10001c;

  @StringRes
  public static final int abc_shareactionprovider_share_with_application = 0x7f10001d;

  @StringRes
  public static final int abc_toolbar_collapse_description = 0x7f10001e;

  /**
   * The entry indexes are not contiguous: abc_toolbar_collapse_description ends at 0x001e, while
   * app_name jumps to 0x0044. Code must not assume the IDs form an unbroken range, or derive one
   * ID from another by adding an offset.
   */
  @StringRes
  public static final int app_name = 0x7f100044;

  @StringRes
  public static final int appbar_scrolling_view_behavior = 0x7f100045;

  @StringRes
  public static final int bottom_sheet_behavior = 0x7f100049;

  @StringRes
  public static final int character_counter_content_description = 0x7f100051;

  @StringRes
  public static final int character_counter_overflowed_content_description = 0x7f100052;

  @StringRes
  public static final int character_counter_pattern = 0x7f100053;

  @StringRes
  public static final int chip_text = 0x7f100055;

  @StringRes
  public static final int clear_text_end_icon_content_description = 0x7f100056;

  @StringRes
  public static final int error_icon_content_description = 0x7f10007b;

  @StringRes
  public static final int exposed_dropdown_menu_content_description = 0x7f10007c;

  @StringRes
  public static final int fab_transformation_scrim_behavior = 0x7f10007d;

  @StringRes
  public static final int fab_transformation_sheet_behavior = 0x7f10007e;

  @StringRes
  public static final int hide_bottom_view_on_scroll_behavior = 0x7f1000a9;

  @StringRes
  public static final int icon_content_description = 0x7f1000b1;

  /**
   * The indexes skip again inside one prefix group: 0x00dc and 0x00dd are followed by 0x00df, so
   * 0x00de is absent from this class.
   */
  @StringRes
  public static final int mtrl_badge_numberless_content_description = 0x7f1000dc;

  @StringRes
  public static final int mtrl_chip_close_icon_content_description = 0x7f1000dd;

  @StringRes
  public static final int mtrl_exceed_max_badge_number_suffix = 0x7f1000df;

  /**
   * The mtrl_picker_ constants take consecutive entries from 0x00e0 through 0x00fe with no gaps.
   * At 31 values, this is the longest unbroken run in the class.
   */
  @StringRes
  public static final int mtrl_picker_a11y_next_month = 0x7f1000e0;

  @StringRes
  public static final int mtrl_picker_a11y_prev_month = 0x7f1000e1;

  @StringRes
  public static final int mtrl_picker_announce_current_selection = 0x7f1000e2;

  @StringRes
  public static final int mtrl_picker_cancel = 0x7f1000e3;

  @StringRes
  public static final int mtrl_picker_confirm = 0x7f1000e4;

  @StringRes
  public static final int mtrl_picker_date_header_selected = 0x7f1000e5;

  @StringRes
  public static final int mtrl_picker_date_header_title = 0x7f1000e6;

  @StringRes
  public static final int mtrl_picker_date_header_unselected = 0x7f1000e7;

  @StringRes
  public static final int mtrl_picker_day_of_week_column_header = 0x7f1000e8;

  @StringRes
  public static final int mtrl_picker_invalid_format = 0x7f1000e9;

  @StringRes
  public static final int mtrl_picker_invalid_format_example = 0x7f1000ea;

  @StringRes
  public static final int mtrl_picker_invalid_format_use = 0x7f1000eb;

  @StringRes
  public static final int mtrl_picker_invalid_range = 0x7f1000ec;

  @StringRes
  public static final int mtrl_picker_navigate_to_year_description = 0x7f1000ed;

  @StringRes
  public static final int mtrl_picker_out_of_range = 0x7f1000ee;

  @StringRes
  public static final int mtrl_picker_range_header_only_end_selected = 0x7f1000ef;

  @StringRes
  public static final int mtrl_picker_range_header_only_start_selected = 0x7f1000f0;

  @StringRes
  public static final int mtrl_picker_range_header_selected = 0x7f1000f1;

  @StringRes
  public static final int mtrl_picker_range_header_title = 0x7f1000f2;

  @StringRes
  public static final int mtrl_picker_range_header_unselected = 0x7f1000f3;

  @StringRes
  public static final int mtrl_picker_save = 0x7f1000f4;

  @StringRes
  public static final int mtrl_picker_text_input_date_hint = 0x7f1000f5;

  @StringRes
  public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f1000f6;

  @StringRes
  public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f1000f7;

  @StringRes
  public static final int mtrl_picker_text_input_day_abbr = 0x7f1000f8;

  @StringRes
  public static final int mtrl_picker_text_input_month_abbr = 0x7f1000f9;

  @StringRes
  public static final int mtrl_picker_text_input_year_abbr = 0x7f1000fa;

  @StringRes
  public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f1000fb;

  @StringRes
  public static final int mtrl_picker_toggle_to_day_selection = 0x7f1000fc;

  @StringRes
  public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f1000fd;

  @StringRes
  public static final int mtrl_picker_toggle_to_year_selection = 0x7f1000fe;

  /**
   * password_toggle_content_description and the four path_password_ constants occupy 0x0105
   * through 0x0109 in a row.
   */
  @StringRes
  public static final int password_toggle_content_description = 0x7f100105;

  @StringRes
  public static final int path_password_eye = 0x7f100106;

  @StringRes
  public static final int path_password_eye_mask_strike_through = 0x7f100107;

  @StringRes
  public static final int path_password_eye_mask_visible = 0x7f100108;

  @StringRes
  public static final int path_password_strike_through = 0x7f100109;

  /**
   * The two qmui_ constants sit at 0x010b and 0x010c. The neighbouring 0x010a and 0x010d are not
   * assigned here.
   */
  @StringRes
  public static final int qmui_cancel = 0x7f10010b;

  @StringRes
  public static final int qmui_tool_fixellipsize = 0x7f10010c;

  @StringRes
  public static final int search_menu_title = 0x7f10010e;

  /**
   * This is the largest entry index in the class, 0x0120. Together with
   * abc_action_bar_home_description at 0x0004, it bounds every ID listed above.
   */
  @StringRes
  public static final int status_bar_notification_info_overflow = 0x7f100120;

  /**
   * Private and empty, so only code inside this class could construct an instance, and none does.
   * Every use goes through the static fields.
   */
  private R$string() {
  }
}
