/*
 * Declares int constants, each naming one drawable resource by a fixed identifier, for code in
 * this package to pass wherever the Android resource APIs take a drawable ID instead of a file
 * name. The class holds no state and runs no logic: it is a final holder of static final fields,
 * and its constructor is private. The values rise strictly from the first field to the last, in
 * the same order as the names sort, and no two fields share a value.
 */
package com.edmodo.cropper;

/**
 * Being final with only a private constructor, this class can be neither subclassed nor
 * instantiated, so the fields are reached only as static members, for example
 * R$drawable.abc_btn_check_material.
 */
public final class R$drawable {
	/**
	 * Each field is a static final int set to a constant, so Java inlines the value into any class
	 * that reads it at compile time. Changing a value here therefore reaches callers only once
	 * they are compiled again; until then they keep the old number. This first run is contiguous,
	 * going up by one per field from 0x7f070006 to 0x7f070056 at avd_show_password.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070006;
	public static final int abc_action_bar_item_background_material = 0x7f070007;
	public static final int abc_btn_borderless_material = 0x7f070008;
	public static final int abc_btn_check_material = 0x7f070009;
	public static final int abc_btn_check_material_anim = 0x7f07000a;
	public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07000b;
	public static final int abc_btn_check_to_on_mtrl_015 = 0x7f07000c;
	public static final int abc_btn_colored_material = 0x7f07000d;
	public static final int abc_btn_default_mtrl_shape = 0x7f07000e;
	public static final int abc_btn_radio_material = 0x7f07000f;
	public static final int abc_btn_radio_material_anim = 0x7f070010;
	public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070011;
	public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070012;
	public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070013;
	public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070014;
	public static final int abc_cab_background_internal_bg = 0x7f070015;
	public static final int abc_cab_background_top_material = 0x7f070016;
	public static final int abc_cab_background_top_mtrl_alpha = 0x7f070017;
	public static final int abc_control_background_material = 0x7f070018;
	public static final int abc_dialog_material_background = 0x7f070019;
	public static final int abc_edit_text_material = 0x7f07001a;
	public static final int abc_ic_ab_back_material = 0x7f07001b;
	public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f07001c;
	public static final int abc_ic_clear_material = 0x7f07001d;
	public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f07001e;
	public static final int abc_ic_go_search_api_material = 0x7f07001f;
	public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070020;
	public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f070021;
	public static final int abc_ic_menu_overflow_material = 0x7f070022;
	public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070023;
	public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f070024;
	public static final int abc_ic_menu_share_mtrl_alpha = 0x7f070025;
	public static final int abc_ic_search_api_material = 0x7f070026;
	public static final int abc_ic_voice_search_api_material = 0x7f070027;
	public static final int abc_item_background_holo_dark = 0x7f070028;
	public static final int abc_item_background_holo_light = 0x7f070029;
	public static final int abc_list_divider_material = 0x7f07002a;
	public static final int abc_list_divider_mtrl_alpha = 0x7f07002b;
	public static final int abc_list_focused_holo = 0x7f07002c;
	public static final int abc_list_longpressed_holo = 0x7f07002d;
	public static final int abc_list_pressed_holo_dark = 0x7f07002e;
	public static final int abc_list_pressed_holo_light = 0x7f07002f;
	public static final int abc_list_selector_background_transition_holo_dark = 0x7f070030;
	public static final int abc_list_selector_background_transition_holo_light = 0x7f070031;
	public static final int abc_list_selector_disabled_holo_dark = 0x7f070032;
	public static final int abc_list_selector_disabled_holo_light = 0x7f070033;
	public static final int abc_list_selector_holo_dark = 0x7f070034;
	public static final int abc_list_selector_holo_light = 0x7f070035;
	public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f070036;
	public static final int abc_popup_background_mtrl_mult = 0x7f070037;
	public static final int abc_ratingbar_indicator_material = 0x7f070038;
	public static final int abc_ratingbar_material = 0x7f070039;
	public static final int abc_ratingbar_small_material = 0x7f07003a;
	public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f07003b;
	public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f07003c;
	public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f07003d;
	public static final int abc_scrubber_primary_mtrl_alpha = 0x7f07003e;
	public static final int abc_scrubber_track_mtrl_alpha = 0x7f07003f;
	public static final int abc_seekbar_thumb_material = 0x7f070040;
	public static final int abc_seekbar_tick_mark_material = 0x7f070041;
	public static final int abc_seekbar_track_material = 0x7f070042;
	public static final int abc_spinner_mtrl_am_alpha = 0x7f070043;
	public static final int abc_spinner_textfield_background_material = 0x7f070044;
	public static final int abc_star_black_48dp = 0x7f070045;
	public static final int abc_star_half_black_48dp = 0x7f070046;
	public static final int abc_switch_thumb_material = 0x7f070047;
	public static final int abc_switch_track_mtrl_alpha = 0x7f070048;
	public static final int abc_tab_indicator_material = 0x7f070049;
	public static final int abc_tab_indicator_mtrl_alpha = 0x7f07004a;
	public static final int abc_text_cursor_material = 0x7f07004b;
	public static final int abc_text_select_handle_left_mtrl = 0x7f07004c;
	public static final int abc_text_select_handle_middle_mtrl = 0x7f07004d;
	public static final int abc_text_select_handle_right_mtrl = 0x7f07004e;
	public static final int abc_textfield_activated_mtrl_alpha = 0x7f07004f;
	public static final int abc_textfield_default_mtrl_alpha = 0x7f070050;
	public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070051;
	public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070052;
	public static final int abc_textfield_search_material = 0x7f070053;
	public static final int abc_vector_test = 0x7f070054;
	public static final int avd_hide_password = 0x7f070055;
	public static final int avd_show_password = 0x7f070056;
	/**
	 * The numbering jumps here from 0x7f070056 to 0x7f07008d, skipping 0x7f070057 through
	 * 0x7f07008c. Because of gaps like this, code must not derive one ID from another by adding an
	 * offset; it must name the field.
	 */
	public static final int btn_checkbox_checked_mtrl = 0x7f07008d;
	public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f07008e;
	public static final int btn_checkbox_unchecked_mtrl = 0x7f07008f;
	public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f070090;
	/**
	 * Another gap: the value after 0x7f070090 is 0x7f07009a. Within this group the four fields run
	 * from 0x7f07009a to 0x7f07009d.
	 */
	public static final int btn_radio_off_mtrl = 0x7f07009a;
	public static final int btn_radio_off_to_on_mtrl_animation = 0x7f07009b;
	public static final int btn_radio_on_mtrl = 0x7f07009c;
	public static final int btn_radio_on_to_off_mtrl_animation = 0x7f07009d;
	/**
	 * These five design_ fields are contiguous from 0x7f0700b0 to 0x7f0700b4. The next field,
	 * ic_clock_black_24dp, starts at 0x7f07013a.
	 */
	public static final int design_fab_background = 0x7f0700b0;
	public static final int design_ic_visibility = 0x7f0700b1;
	public static final int design_ic_visibility_off = 0x7f0700b2;
	public static final int design_password_eye = 0x7f0700b3;
	public static final int design_snackbar_background = 0x7f0700b4;
	public static final int ic_clock_black_24dp = 0x7f07013a;
	public static final int ic_keyboard_black_24dp = 0x7f07013b;
	/**
	 * 0x7f07013c through 0x7f07013e have no field here, so the ic_mtrl_ run resumes at 0x7f07013f
	 * and ends at 0x7f070142.
	 */
	public static final int ic_mtrl_checked_circle = 0x7f07013f;
	public static final int ic_mtrl_chip_checked_black = 0x7f070140;
	public static final int ic_mtrl_chip_checked_circle = 0x7f070141;
	public static final int ic_mtrl_chip_close_circle = 0x7f070142;
	/**
	 * The material_ fields form a contiguous block of ten, from 0x7f0701bc to 0x7f0701c5.
	 */
	public static final int material_cursor_drawable = 0x7f0701bc;
	public static final int material_ic_calendar_black_24dp = 0x7f0701bd;
	public static final int material_ic_clear_black_24dp = 0x7f0701be;
	public static final int material_ic_edit_black_24dp = 0x7f0701bf;
	public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f0701c0;
	public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f0701c1;
	public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f0701c2;
	public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f0701c3;
	public static final int material_ic_menu_arrow_down_black_24dp = 0x7f0701c4;
	public static final int material_ic_menu_arrow_up_black_24dp = 0x7f0701c5;
	/**
	 * The mtrl_ fields run from 0x7f070205 to 0x7f07020c; 0x7f07020d is skipped, so
	 * mtrl_tabs_default_indicator below is 0x7f07020e.
	 */
	public static final int mtrl_dialog_background = 0x7f070205;
	public static final int mtrl_dropdown_arrow = 0x7f070206;
	public static final int mtrl_ic_arrow_drop_down = 0x7f070207;
	public static final int mtrl_ic_arrow_drop_up = 0x7f070208;
	public static final int mtrl_ic_cancel = 0x7f070209;
	public static final int mtrl_ic_error = 0x7f07020a;
	public static final int mtrl_navigation_bar_item_background = 0x7f07020b;
	public static final int mtrl_popupmenu_background = 0x7f07020c;
	public static final int mtrl_tabs_default_indicator = 0x7f07020e;
	/**
	 * From here through notify_panel_notification_icon_bg the values are contiguous, 0x7f07020f to
	 * 0x7f07021b, matching the names' alphabetical order.
	 */
	public static final int navigation_empty_icon = 0x7f07020f;
	public static final int notification_action_background = 0x7f070210;
	public static final int notification_bg = 0x7f070211;
	public static final int notification_bg_low = 0x7f070212;
	public static final int notification_bg_low_normal = 0x7f070213;
	public static final int notification_bg_low_pressed = 0x7f070214;
	public static final int notification_bg_normal = 0x7f070215;
	public static final int notification_bg_normal_pressed = 0x7f070216;
	public static final int notification_icon_background = 0x7f070217;
	public static final int notification_template_icon_bg = 0x7f070218;
	public static final int notification_template_icon_low_bg = 0x7f070219;
	public static final int notification_tile_bg = 0x7f07021a;
	public static final int notify_panel_notification_icon_bg = 0x7f07021b;
	/**
	 * test_custom_background is 0x7f070274. The value that would sit between it and
	 * tooltip_frame_dark, 0x7f070275, has no field, so the two tooltip_ values are 0x7f070276 and
	 * 0x7f070277.
	 */
	public static final int test_custom_background = 0x7f070274;
	public static final int tooltip_frame_dark = 0x7f070276;
	public static final int tooltip_frame_light = 0x7f070277;

	/**
	 * The empty private constructor prevents instances from being created outside this class. With
	 * no fields set at runtime, it would do nothing if it were ever called.
	 */
	private R$drawable() {
	}
}
