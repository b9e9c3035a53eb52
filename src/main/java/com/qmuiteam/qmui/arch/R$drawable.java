/*
 * Maps drawable names to fixed integer identifiers, held as compile-time constants in a class that
 * can never be instantiated. The values rise strictly in declaration order, which is also
 * alphabetical order, so no two constants share a value. Because every field is a public static
 * final int with a literal initializer, the Java compiler copies each value into any class that
 * reads it, so a changed value reaches those readers only when they are recompiled.
 */
package com.qmuiteam.qmui.arch;

/**
 * Only the static fields are used; the final modifier and the private constructor together leave
 * no way to create or extend an instance.
 */
public final class R$drawable {
    /**
     * This first constant has the smallest value, 2131165190, which sits well below
     * Integer.MAX_VALUE (2147483647). Every value in the class is therefore positive and no
     * arithmetic on a single identifier is near overflow.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165190;
    public static final int abc_action_bar_item_background_material = 2131165191;
    public static final int abc_btn_borderless_material = 2131165192;
    public static final int abc_btn_check_material = 2131165193;
    /**
     * The animated variant comes one above its static counterpart (2131165193 to 2131165194). That
     * follows only from name ordering, so code should not compute one identifier from another by
     * adding an offset.
     */
    public static final int abc_btn_check_material_anim = 2131165194;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165195;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131165196;
    public static final int abc_btn_colored_material = 2131165197;
    public static final int abc_btn_default_mtrl_shape = 2131165198;
    public static final int abc_btn_radio_material = 2131165199;
    public static final int abc_btn_radio_material_anim = 2131165200;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165201;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165202;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165203;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165204;
    public static final int abc_cab_background_internal_bg = 2131165205;
    public static final int abc_cab_background_top_material = 2131165206;
    public static final int abc_cab_background_top_mtrl_alpha = 2131165207;
    public static final int abc_control_background_material = 2131165208;
    public static final int abc_dialog_material_background = 2131165209;
    public static final int abc_edit_text_material = 2131165210;
    public static final int abc_ic_ab_back_material = 2131165211;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131165212;
    public static final int abc_ic_clear_material = 2131165213;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165214;
    public static final int abc_ic_go_search_api_material = 2131165215;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165216;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131165217;
    public static final int abc_ic_menu_overflow_material = 2131165218;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165219;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165220;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131165221;
    public static final int abc_ic_search_api_material = 2131165222;
    public static final int abc_ic_voice_search_api_material = 2131165223;
    public static final int abc_item_background_holo_dark = 2131165224;
    public static final int abc_item_background_holo_light = 2131165225;
    public static final int abc_list_divider_material = 2131165226;
    public static final int abc_list_divider_mtrl_alpha = 2131165227;
    public static final int abc_list_focused_holo = 2131165228;
    public static final int abc_list_longpressed_holo = 2131165229;
    public static final int abc_list_pressed_holo_dark = 2131165230;
    public static final int abc_list_pressed_holo_light = 2131165231;
    public static final int abc_list_selector_background_transition_holo_dark = 2131165232;
    public static final int abc_list_selector_background_transition_holo_light = 2131165233;
    public static final int abc_list_selector_disabled_holo_dark = 2131165234;
    public static final int abc_list_selector_disabled_holo_light = 2131165235;
    public static final int abc_list_selector_holo_dark = 2131165236;
    public static final int abc_list_selector_holo_light = 2131165237;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165238;
    public static final int abc_popup_background_mtrl_mult = 2131165239;
    public static final int abc_ratingbar_indicator_material = 2131165240;
    public static final int abc_ratingbar_material = 2131165241;
    public static final int abc_ratingbar_small_material = 2131165242;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131165243;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165244;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165245;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131165246;
    public static final int abc_scrubber_track_mtrl_alpha = 2131165247;
    public static final int abc_seekbar_thumb_material = 2131165248;
    public static final int abc_seekbar_tick_mark_material = 2131165249;
    public static final int abc_seekbar_track_material = 2131165250;
    public static final int abc_spinner_mtrl_am_alpha = 2131165251;
    public static final int abc_spinner_textfield_background_material = 2131165252;
    /**
     * The sequence skips from 2131165252 to 2131165255 here. Neighbouring constants therefore do
     * not always differ by one, and treating the set as a contiguous range would pick up values
     * this class does not name.
     */
    public static final int abc_switch_thumb_material = 2131165255;
    public static final int abc_switch_track_mtrl_alpha = 2131165256;
    public static final int abc_tab_indicator_material = 2131165257;
    public static final int abc_tab_indicator_mtrl_alpha = 2131165258;
    public static final int abc_text_cursor_material = 2131165259;
    /**
     * Another skip, from 2131165259 to 2131165263, so any range check spanning the abc_ names
     * would include three values with no field here.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 2131165263;
    public static final int abc_textfield_default_mtrl_alpha = 2131165264;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131165265;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131165266;
    public static final int abc_textfield_search_material = 2131165267;
    public static final int abc_vector_test = 2131165268;
    public static final int avd_hide_password = 2131165269;
    public static final int avd_show_password = 2131165270;
    /**
     * The values jump by 55, from 2131165270 to 2131165325, between the avd_ and btn_ names.
     * Grouping by prefix has to use the names, not numeric bounds.
     */
    public static final int btn_checkbox_checked_mtrl = 2131165325;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165326;
    public static final int btn_checkbox_unchecked_mtrl = 2131165327;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165328;
    public static final int btn_radio_off_mtrl = 2131165338;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131165339;
    public static final int btn_radio_on_mtrl = 2131165340;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131165341;
    /**
     * Here the step is from 2131165341 to 2131165360, a gap of 19 between the btn_ and design_
     * groups.
     */
    public static final int design_fab_background = 2131165360;
    public static final int design_ic_visibility = 2131165361;
    public static final int design_ic_visibility_off = 2131165362;
    public static final int design_password_eye = 2131165363;
    public static final int design_snackbar_background = 2131165364;
    /**
     * The largest gap inside the early names is here, 2131165364 to 2131165503, so lookups keyed
     * by value need a map rather than an array indexed by value minus the first identifier.
     */
    public static final int ic_mtrl_checked_circle = 2131165503;
    public static final int ic_mtrl_chip_checked_black = 2131165504;
    public static final int ic_mtrl_chip_checked_circle = 2131165505;
    public static final int ic_mtrl_chip_close_circle = 2131165506;
    /**
     * The values jump from 2131165506 to 2131165701. An array indexed from 2131165190 would
     * already need more than 500 slots to reach this point, most of them unused.
     */
    public static final int mtrl_dialog_background = 2131165701;
    public static final int mtrl_dropdown_arrow = 2131165702;
    public static final int mtrl_ic_arrow_drop_down = 2131165703;
    public static final int mtrl_ic_arrow_drop_up = 2131165704;
    public static final int mtrl_ic_cancel = 2131165705;
    public static final int mtrl_ic_error = 2131165706;
    /**
     * Single values are skipped on both sides of this field (2131165707 and 2131165709), so even
     * entries within one prefix are not contiguous.
     */
    public static final int mtrl_popupmenu_background = 2131165708;
    public static final int mtrl_tabs_default_indicator = 2131165710;
    public static final int navigation_empty_icon = 2131165711;
    public static final int notification_action_background = 2131165712;
    public static final int notification_bg = 2131165713;
    public static final int notification_bg_low = 2131165714;
    public static final int notification_bg_low_normal = 2131165715;
    public static final int notification_bg_low_pressed = 2131165716;
    public static final int notification_bg_normal = 2131165717;
    public static final int notification_bg_normal_pressed = 2131165718;
    public static final int notification_icon_background = 2131165719;
    public static final int notification_template_icon_bg = 2131165720;
    public static final int notification_template_icon_low_bg = 2131165721;
    public static final int notification_tile_bg = 2131165722;
    public static final int notify_panel_notification_icon_bg = 2131165723;
    /**
     * The qmui_ constants occupy one unbroken run from 2131165728 to 2131165760, 33 values for 33
     * fields, so only within this block does each value exceed the previous one by exactly one.
     */
    public static final int qmui_divider = 2131165728;
    public static final int qmui_divider_bottom_bitmap = 2131165729;
    public static final int qmui_divider_top_bitmap = 2131165730;
    public static final int qmui_icon_checkbox_checked = 2131165731;
    public static final int qmui_icon_checkbox_normal = 2131165732;
    public static final int qmui_icon_checkmark = 2131165733;
    public static final int qmui_icon_chevron = 2131165734;
    public static final int qmui_icon_notify_done = 2131165735;
    public static final int qmui_icon_notify_error = 2131165736;
    public static final int qmui_icon_notify_info = 2131165737;
    public static final int qmui_icon_popup_close = 2131165738;
    public static final int qmui_icon_popup_close_with_bg = 2131165739;
    public static final int qmui_icon_pull_down = 2131165740;
    public static final int qmui_icon_quick_action_more_arrow_left = 2131165741;
    public static final int qmui_icon_quick_action_more_arrow_right = 2131165742;
    public static final int qmui_icon_scroll_bar = 2131165743;
    public static final int qmui_icon_switch_checked = 2131165744;
    public static final int qmui_icon_switch_normal = 2131165745;
    public static final int qmui_icon_tip_new = 2131165746;
    public static final int qmui_icon_topbar_back = 2131165747;
    public static final int qmui_popup_arrow_down = 2131165748;
    public static final int qmui_popup_bg = 2131165749;
    /**
     * The qmui_s_ names sort after qmui_popup_ and before qmui_switch_, so their values fall in
     * the middle of the qmui_ run rather than at its end.
     */
    public static final int qmui_s_checkbox = 2131165750;
    public static final int qmui_s_icon_switch = 2131165751;
    public static final int qmui_s_list_item_bg_1 = 2131165752;
    public static final int qmui_s_list_item_bg_2 = 2131165753;
    public static final int qmui_s_switch_thumb = 2131165754;
    public static final int qmui_s_switch_track = 2131165755;
    public static final int qmui_switch_thumb = 2131165756;
    public static final int qmui_switch_thumb_checked = 2131165757;
    public static final int qmui_switch_track = 2131165758;
    public static final int qmui_switch_track_checked = 2131165759;
    public static final int qmui_tips_point = 2131165760;
    /**
     * After the qmui_ run the values jump by 15, from 2131165760 to 2131165775.
     */
    public static final int shadow_bottom = 2131165775;
    public static final int shadow_left = 2131165776;
    public static final int shadow_right = 2131165777;
    public static final int shadow_top = 2131165778;
    /**
     * The values jump from 2131165778 to 2131165812. The next field then skips 2131165813, so the
     * last three constants are not consecutive either.
     */
    public static final int test_custom_background = 2131165812;
    public static final int tooltip_frame_dark = 2131165814;
    /**
     * This is the largest value in the class. Strict increase from 2131165190 to 2131165815
     * guarantees that a switch statement using these constants as case labels never fails for
     * duplicate labels.
     */
    public static final int tooltip_frame_light = 2131165815;

    /**
     * The private constructor keeps callers from instantiating the class; the class holds no
     * instance state, so all access goes through the static fields.
     */
    private R$drawable() {}
}
