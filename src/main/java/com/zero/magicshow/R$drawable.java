/*
 * Holds named integer identifiers for drawable resources, one public static final int per drawable
 * name, so other code can refer to an image or shape by a field instead of by a raw number. Each
 * value is a compile-time constant, so the Java compiler copies it into every class that reads it,
 * and those classes must be recompiled whenever a value here changes or they keep using the old
 * number. Values rise strictly in the same order as the alphabetically sorted names, which keeps
 * every value distinct within the class. The class has no state, and its private constructor means
 * nothing can create an instance.
 */
package com.zero.magicshow;

/**
 * Declared final and holding only static members, so it cannot be subclassed and callers read its
 * fields statically, for example R$drawable.crop_square, without ever needing an object.
 */
public final class R$drawable
{
    /**
     * Smallest value in the class. Every field below holds a larger number than the one above it,
     * so no two fields share a value, which matters wherever these identifiers are used as switch
     * case labels or as map keys.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165190;
    public static final int abc_action_bar_item_background_material = 2131165191;
    public static final int abc_btn_borderless_material = 2131165192;
    public static final int abc_btn_check_material = 2131165193;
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
     * The values jump here from 2131165252 to 2131165255, so they are not a dense count of the
     * fields: subtracting the first value from an identifier does not give that field's position
     * in this list.
     */
    public static final int abc_switch_thumb_material = 2131165255;
    public static final int abc_switch_track_mtrl_alpha = 2131165256;
    public static final int abc_tab_indicator_material = 2131165257;
    public static final int abc_tab_indicator_mtrl_alpha = 2131165258;
    public static final int abc_text_cursor_material = 2131165259;
    public static final int abc_textfield_activated_mtrl_alpha = 2131165263;
    public static final int abc_textfield_default_mtrl_alpha = 2131165264;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131165265;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131165266;
    public static final int abc_textfield_search_material = 2131165267;
    public static final int abc_vector_test = 2131165268;
    /**
     * The avd_ entries continue straight after the abc_ block. As everywhere in this class,
     * callers should use the field name rather than copy the literal, because a copied literal
     * will not follow a change made here.
     */
    public static final int avd_hide_password = 2131165269;
    public static final int avd_show_password = 2131165270;
    public static final int btn_checkbox_checked_mtrl = 2131165325;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165326;
    public static final int btn_checkbox_unchecked_mtrl = 2131165327;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165328;
    public static final int btn_radio_off_mtrl = 2131165338;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131165339;
    public static final int btn_radio_on_mtrl = 2131165340;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131165341;
    /**
     * The crop_ entries take nine consecutive values, 2131165351 through 2131165359, in
     * alphabetical order of their suffixes. For example, crop_custom (2131165356) falls between
     * crop_4_5 and crop_landscape rather than at either end of the run.
     */
    public static final int crop_2_3 = 2131165351;
    public static final int crop_3_2 = 2131165352;
    public static final int crop_3_4 = 2131165353;
    public static final int crop_3_5 = 2131165354;
    public static final int crop_4_5 = 2131165355;
    public static final int crop_custom = 2131165356;
    public static final int crop_landscape = 2131165357;
    public static final int crop_portrait = 2131165358;
    public static final int crop_square = 2131165359;
    public static final int design_fab_background = 2131165360;
    public static final int design_ic_visibility = 2131165361;
    public static final int design_ic_visibility_off = 2131165362;
    public static final int design_password_eye = 2131165363;
    public static final int design_snackbar_background = 2131165364;
    /**
     * The filter_thumb_ block spans forty consecutive values, from 2131165451 to 2131165490,
     * sorted by name. filter_thumb_1977 comes first only because digits sort before letters, so
     * the numeric order here says nothing about any order in which these drawables might be shown.
     */
    public static final int filter_thumb_1977 = 2131165451;
    public static final int filter_thumb_amoro = 2131165452;
    public static final int filter_thumb_antique = 2131165453;
    public static final int filter_thumb_beauty = 2131165454;
    public static final int filter_thumb_blackcat = 2131165455;
    public static final int filter_thumb_brannan = 2131165456;
    public static final int filter_thumb_brooklyn = 2131165457;
    public static final int filter_thumb_calm = 2131165458;
    public static final int filter_thumb_cool = 2131165459;
    public static final int filter_thumb_crayon = 2131165460;
    public static final int filter_thumb_earlybird = 2131165461;
    public static final int filter_thumb_emerald = 2131165462;
    public static final int filter_thumb_evergreen = 2131165463;
    public static final int filter_thumb_fairytale = 2131165464;
    public static final int filter_thumb_freud = 2131165465;
    public static final int filter_thumb_healthy = 2131165466;
    public static final int filter_thumb_hefe = 2131165467;
    public static final int filter_thumb_hudson = 2131165468;
    public static final int filter_thumb_inkwell = 2131165469;
    public static final int filter_thumb_kevin = 2131165470;
    public static final int filter_thumb_latte = 2131165471;
    public static final int filter_thumb_nashville = 2131165472;
    public static final int filter_thumb_nostalgia = 2131165473;
    /**
     * filter_thumb_original (2131165474) sits in the middle of its block because of alphabetical
     * order. Code that wants this entry must name it directly, since taking the first or lowest
     * filter_thumb_ value yields filter_thumb_1977 instead.
     */
    public static final int filter_thumb_original = 2131165474;
    public static final int filter_thumb_piaxr = 2131165475;
    public static final int filter_thumb_rise = 2131165476;
    public static final int filter_thumb_romance = 2131165477;
    public static final int filter_thumb_sakura = 2131165478;
    public static final int filter_thumb_sierra = 2131165479;
    public static final int filter_thumb_sketch = 2131165480;
    public static final int filter_thumb_sunrise = 2131165481;
    public static final int filter_thumb_sunset = 2131165482;
    public static final int filter_thumb_sutro = 2131165483;
    public static final int filter_thumb_tender = 2131165484;
    public static final int filter_thumb_toastero = 2131165485;
    public static final int filter_thumb_valencia = 2131165486;
    public static final int filter_thumb_walden = 2131165487;
    public static final int filter_thumb_warm = 2131165488;
    public static final int filter_thumb_whitecat = 2131165489;
    public static final int filter_thumb_xpro = 2131165490;
    /**
     * The ic_mtrl_ entries start at 2131165503, well above the last filter_thumb_ value of
     * 2131165490. Range checks built from the first and last value of a group therefore cannot be
     * carried over from one group to another.
     */
    public static final int ic_mtrl_checked_circle = 2131165503;
    public static final int ic_mtrl_chip_checked_black = 2131165504;
    public static final int ic_mtrl_chip_checked_circle = 2131165505;
    public static final int ic_mtrl_chip_close_circle = 2131165506;
    public static final int material_ic_calendar_black_24dp = 2131165629;
    public static final int material_ic_clear_black_24dp = 2131165630;
    public static final int material_ic_edit_black_24dp = 2131165631;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131165632;
    /**
     * The values skip from 2131165632 to 2131165635 between the left and right arrow entries, so
     * even neighbouring names in one group can differ by more than one.
     */
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131165635;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131165636;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131165637;
    /**
     * The matting_model entries run without a gap, from 2131165638 for matting_model01 to
     * 2131165662 for matting_model25. As a result, matting_model01 + (n - 1) equals matting_modelN
     * for n from 1 to 25; for example, 2131165638 + 24 = 2131165662. Any code that relies on this
     * arithmetic stops working if an entry is added, removed or renamed inside the run.
     */
    public static final int matting_model01 = 2131165638;
    public static final int matting_model02 = 2131165639;
    public static final int matting_model03 = 2131165640;
    public static final int matting_model04 = 2131165641;
    public static final int matting_model05 = 2131165642;
    public static final int matting_model06 = 2131165643;
    public static final int matting_model07 = 2131165644;
    public static final int matting_model08 = 2131165645;
    public static final int matting_model09 = 2131165646;
    public static final int matting_model10 = 2131165647;
    public static final int matting_model11 = 2131165648;
    public static final int matting_model12 = 2131165649;
    public static final int matting_model13 = 2131165650;
    public static final int matting_model14 = 2131165651;
    public static final int matting_model15 = 2131165652;
    public static final int matting_model16 = 2131165653;
    public static final int matting_model17 = 2131165654;
    public static final int matting_model18 = 2131165655;
    public static final int matting_model19 = 2131165656;
    public static final int matting_model20 = 2131165657;
    public static final int matting_model21 = 2131165658;
    public static final int matting_model22 = 2131165659;
    public static final int matting_model23 = 2131165660;
    public static final int matting_model24 = 2131165661;
    public static final int matting_model25 = 2131165662;
    /**
     * matting_scale and matting_stretching fall between the two numbered matting_ runs, so those
     * runs do not form one continuous block. matting_model25 is 2131165662, while matting_type01
     * is 2131165665, three values higher.
     */
    public static final int matting_scale = 2131165663;
    public static final int matting_stretching = 2131165664;
    /**
     * The matting_type entries also run without a gap, from 2131165665 for matting_type01 to
     * 2131165691 for matting_type27. The same offset rule applies here: matting_type01 + 26 =
     * 2131165691, which is matting_type27. Offsets between the two runs do not line up, so
     * matching model and type entries by number needs separate arithmetic for each run.
     */
    public static final int matting_type01 = 2131165665;
    public static final int matting_type02 = 2131165666;
    public static final int matting_type03 = 2131165667;
    public static final int matting_type04 = 2131165668;
    public static final int matting_type05 = 2131165669;
    public static final int matting_type06 = 2131165670;
    public static final int matting_type07 = 2131165671;
    public static final int matting_type08 = 2131165672;
    public static final int matting_type09 = 2131165673;
    public static final int matting_type10 = 2131165674;
    public static final int matting_type11 = 2131165675;
    public static final int matting_type12 = 2131165676;
    public static final int matting_type13 = 2131165677;
    public static final int matting_type14 = 2131165678;
    public static final int matting_type15 = 2131165679;
    public static final int matting_type16 = 2131165680;
    public static final int matting_type17 = 2131165681;
    public static final int matting_type18 = 2131165682;
    public static final int matting_type19 = 2131165683;
    public static final int matting_type20 = 2131165684;
    public static final int matting_type21 = 2131165685;
    public static final int matting_type22 = 2131165686;
    public static final int matting_type23 = 2131165687;
    public static final int matting_type24 = 2131165688;
    public static final int matting_type25 = 2131165689;
    public static final int matting_type26 = 2131165690;
    public static final int matting_type27 = 2131165691;
    /**
     * The mtrl_ entries skip 2131165707 and 2131165709, so they cannot be listed by stepping one
     * value at a time from mtrl_dialog_background.
     */
    public static final int mtrl_dialog_background = 2131165701;
    public static final int mtrl_dropdown_arrow = 2131165702;
    public static final int mtrl_ic_arrow_drop_down = 2131165703;
    public static final int mtrl_ic_arrow_drop_up = 2131165704;
    public static final int mtrl_ic_cancel = 2131165705;
    public static final int mtrl_ic_error = 2131165706;
    public static final int mtrl_popupmenu_background = 2131165708;
    public static final int mtrl_tabs_default_indicator = 2131165710;
    public static final int navigation_empty_icon = 2131165711;
    /**
     * The notification_ and notify_ entries take the unbroken run from 2131165712 to 2131165723.
     * They sort together here only because of their shared leading letters.
     */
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
     * The four sticker_ entries take consecutive values from 2131165807 to 2131165810, directly
     * after a jump from the notify_ entry at 2131165723.
     */
    public static final int sticker_close = 2131165807;
    public static final int sticker_flip = 2131165808;
    public static final int sticker_scale = 2131165809;
    public static final int sticker_transparent_background = 2131165810;
    /**
     * Like every other field here, this value follows from alphabetical position. Renaming a
     * drawable can move it within the sorted list, and code compiled against the old value would
     * then point at a different entry.
     */
    public static final int take_filter_confirm_btn_skin_flat = 2131165811;
    public static final int test_custom_background = 2131165812;
    public static final int tooltip_bg = 2131165813;
    public static final int tooltip_frame_dark = 2131165814;
    /**
     * Largest value in the class; no field holds a number above 2131165815.
     */
    public static final int tooltip_frame_light = 2131165815;

    /**
     * Private and empty so that no instance can ever be made. All access goes through the static
     * fields, which are fixed when the class is compiled.
     */
    private R$drawable()
    {
    }
}
