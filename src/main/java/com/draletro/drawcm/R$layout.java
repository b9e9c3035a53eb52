/*
 * Maps each layout resource name to the int resource ID Android uses to find that layout, such as
 * the ID passed to setContentView or LayoutInflater.inflate. The class holds no state and no
 * logic, only constants, so the only rule is that every number here must match the layout entries
 * in the resource table packaged with the app. An ID is read as 0xPPTTEEEE: PP is the package byte
 * (0x7f for the app's own resources), TT is the resource type byte (0x0b for every entry here),
 * and EEEE is the entry index.
 */
package com.draletro.drawcm;

/**
 * Final and holds only static constants, so nothing can subclass it and no instance is ever
 * needed; callers read the fields directly, for example R$layout.activity_main.
 */
public final class R$layout {
    /**
     * Entry index 0, the first of 529 entries that run from 0x0000 to 0x0210 in the order listed.
     * Because each field is a static final int set to a literal, javac copies the number into
     * every class that reads it, so changing a value here does nothing for callers until they are
     * recompiled.
     */
    public static final int _xpopup_adapter_text = 0x7f0b0000;
    public static final int _xpopup_adapter_text_match = 0x7f0b0001;
    public static final int _xpopup_attach_impl_list = 0x7f0b0002;
    /**
     * Names are sorted by plain character order, which is why every name starting with an
     * underscore comes before the abc_ names: the underscore character (0x5F) sorts below the
     * lowercase letters (from 0x61).
     */
    public static final int _xpopup_attach_popup_view = 0x7f0b0003;
    public static final int _xpopup_bottom_impl_list = 0x7f0b0004;
    public static final int _xpopup_bottom_popup_view = 0x7f0b0005;
    public static final int _xpopup_bubble_attach_popup_view = 0x7f0b0006;
    public static final int _xpopup_center_impl_confirm = 0x7f0b0007;
    public static final int _xpopup_center_impl_list = 0x7f0b0008;
    public static final int _xpopup_center_impl_loading = 0x7f0b0009;
    public static final int _xpopup_center_popup_view = 0x7f0b000a;
    /**
     * Example of reading an ID: 0x7f0b000b splits into package 0x7f, type 0x0b and entry 0x000b,
     * which is entry 11.
     */
    public static final int _xpopup_divider = 0x7f0b000b;
    public static final int _xpopup_drawer_popup_view = 0x7f0b000c;
    public static final int _xpopup_fullscreen_popup_view = 0x7f0b000d;
    public static final int _xpopup_image_viewer_popup_view = 0x7f0b000e;
    public static final int _xpopup_partshadow_popup_view = 0x7f0b000f;
    /**
     * Last of the 17 underscore-prefixed entries, indexes 0 through 16 (0x00 to 0x10); the next
     * name starts the abc_ run at index 17.
     */
    public static final int _xpopup_position_popup_view = 0x7f0b0010;
    /**
     * The abc_ entries fill indexes 0x11 to 0x2c, that is 17 to 44, which makes 28 consecutive
     * fields; any name added inside this run would push every later index up by one.
     */
    public static final int abc_action_bar_title_item = 0x7f0b0011;
    public static final int abc_action_bar_up_container = 0x7f0b0012;
    public static final int abc_action_menu_item_layout = 0x7f0b0013;
    public static final int abc_action_menu_layout = 0x7f0b0014;
    public static final int abc_action_mode_bar = 0x7f0b0015;
    public static final int abc_action_mode_close_item_material = 0x7f0b0016;
    public static final int abc_activity_chooser_view = 0x7f0b0017;
    public static final int abc_activity_chooser_view_list_item = 0x7f0b0018;
    /**
     * The order sorts on the whole name one character at a time, so
     * alert_dialog_button_bar_material comes before alert_dialog_material, because 'b' sorts
     * before 'm' at the first place the two names differ.
     */
    public static final int abc_alert_dialog_button_bar_material = 0x7f0b0019;
    public static final int abc_alert_dialog_material = 0x7f0b001a;
    public static final int abc_alert_dialog_title_material = 0x7f0b001b;
    public static final int abc_cascading_menu_item_layout = 0x7f0b001c;
    public static final int abc_dialog_title_material = 0x7f0b001d;
    public static final int abc_expanded_menu_layout = 0x7f0b001e;
    public static final int abc_list_menu_item_checkbox = 0x7f0b001f;
    public static final int abc_list_menu_item_icon = 0x7f0b0020;
    public static final int abc_list_menu_item_layout = 0x7f0b0021;
    public static final int abc_list_menu_item_radio = 0x7f0b0022;
    public static final int abc_popup_menu_header_item_layout = 0x7f0b0023;
    public static final int abc_popup_menu_item_layout = 0x7f0b0024;
    /**
     * Index 0x25, that is 37; the three abc_screen_ names that follow take 38 to 40 in plain
     * character order.
     */
    public static final int abc_screen_content_include = 0x7f0b0025;
    public static final int abc_screen_simple = 0x7f0b0026;
    public static final int abc_screen_simple_overlay_action_mode = 0x7f0b0027;
    public static final int abc_screen_toolbar = 0x7f0b0028;
    public static final int abc_search_dropdown_item_icons_2line = 0x7f0b0029;
    public static final int abc_search_view = 0x7f0b002a;
    public static final int abc_select_dialog_material = 0x7f0b002b;
    /**
     * Last abc_ entry, at index 44 (0x2c).
     */
    public static final int abc_tooltip = 0x7f0b002c;
    /**
     * The activity_ names start at index 0x2d, that is 45, and run through 0x7d, that is 125, for
     * 81 fields, the largest run with one prefix before the ykfsdk_ names at the end.
     */
    public static final int activity_about_us = 0x7f0b002d;
    public static final int activity_calculator = 0x7f0b002e;
    /**
     * A name that extends a shorter name sorts right after it: activity_calculator is at 0x2e and
     * activity_calculator_land at 0x2f.
     */
    public static final int activity_calculator_land = 0x7f0b002f;
    public static final int activity_cloud_memory = 0x7f0b0030;
    /**
     * The activity_conversion entries fill 0x31 to 0x3f, that is 49 to 63, which makes 15 fields:
     * the bare name followed by fourteen suffixed names in character order.
     */
    public static final int activity_conversion = 0x7f0b0031;
    public static final int activity_conversion_acting_force = 0x7f0b0032;
    public static final int activity_conversion_angle = 0x7f0b0033;
    public static final int activity_conversion_area = 0x7f0b0034;
    public static final int activity_conversion_density = 0x7f0b0035;
    public static final int activity_conversion_length = 0x7f0b0036;
    public static final int activity_conversion_mass = 0x7f0b0037;
    public static final int activity_conversion_oil = 0x7f0b0038;
    public static final int activity_conversion_power = 0x7f0b0039;
    public static final int activity_conversion_pressure = 0x7f0b003a;
    public static final int activity_conversion_storage = 0x7f0b003b;
    public static final int activity_conversion_temperature = 0x7f0b003c;
    public static final int activity_conversion_time = 0x7f0b003d;
    public static final int activity_conversion_velocity = 0x7f0b003e;
    public static final int activity_conversion_volume = 0x7f0b003f;
    /**
     * Index 0x40, that is 64, the first whose entry number reaches the 0x40 range; the type byte
     * 0x0b stays the same for every field no matter how large the entry grows.
     */
    public static final int activity_endisable_service = 0x7f0b0040;
    public static final int activity_example = 0x7f0b0041;
    public static final int activity_feedback_center = 0x7f0b0042;
    public static final int activity_feedback_history = 0x7f0b0043;
    public static final int activity_formula_manual = 0x7f0b0044;
    public static final int activity_function_tutorial = 0x7f0b0045;
    public static final int activity_function_web = 0x7f0b0046;
    /**
     * The activity_geogebra names fill 0x47 to 0x4d, that is 71 to 77;
     * activity_geogebra_topic_camera and _crop come after activity_geogebra_topic because they
     * extend it.
     */
    public static final int activity_geogebra = 0x7f0b0047;
    public static final int activity_geogebra_image = 0x7f0b0048;
    public static final int activity_geogebra_local = 0x7f0b0049;
    public static final int activity_geogebra_pdf = 0x7f0b004a;
    public static final int activity_geogebra_topic = 0x7f0b004b;
    public static final int activity_geogebra_topic_camera = 0x7f0b004c;
    public static final int activity_geogebra_topic_crop = 0x7f0b004d;
    /**
     * The activity_geometric names fill 0x4e to 0x69, that is 78 to 105, which makes 28 fields in
     * character order.
     */
    public static final int activity_geometric = 0x7f0b004e;
    public static final int activity_geometric_arbitrary_quadrilateral = 0x7f0b004f;
    public static final int activity_geometric_chamfer_cylinder = 0x7f0b0050;
    public static final int activity_geometric_circular = 0x7f0b0051;
    public static final int activity_geometric_circular_arc = 0x7f0b0052;
    public static final int activity_geometric_circular_cone = 0x7f0b0053;
    public static final int activity_geometric_circular_truncated_cone = 0x7f0b0054;
    public static final int activity_geometric_cube = 0x7f0b0055;
    public static final int activity_geometric_cuboid = 0x7f0b0056;
    public static final int activity_geometric_cylinder = 0x7f0b0057;
    public static final int activity_geometric_diamond = 0x7f0b0058;
    public static final int activity_geometric_discus = 0x7f0b0059;
    public static final int activity_geometric_distance = 0x7f0b005a;
    public static final int activity_geometric_ellipse = 0x7f0b005b;
    public static final int activity_geometric_parallelogram = 0x7f0b005c;
    public static final int activity_geometric_pyramid = 0x7f0b005d;
    public static final int activity_geometric_rectangle = 0x7f0b005e;
    public static final int activity_geometric_regular_polygon = 0x7f0b005f;
    public static final int activity_geometric_right_triangle = 0x7f0b0060;
    public static final int activity_geometric_ring = 0x7f0b0061;
    public static final int activity_geometric_segment = 0x7f0b0062;
    public static final int activity_geometric_sphere = 0x7f0b0063;
    public static final int activity_geometric_torus = 0x7f0b0064;
    public static final int activity_geometric_trapezoid = 0x7f0b0065;
    public static final int activity_geometric_trapezoid_body = 0x7f0b0066;
    public static final int activity_geometric_triangle = 0x7f0b0067;
    public static final int activity_geometric_triangle_region = 0x7f0b0068;
    public static final int activity_geometric_wedge = 0x7f0b0069;
    /**
     * Index 0x6a, that is 106; home_more sorts before home_search because 'm' sorts before 's'.
     */
    public static final int activity_home_more = 0x7f0b006a;
    public static final int activity_home_search = 0x7f0b006b;
    public static final int activity_latex = 0x7f0b006c;
    public static final int activity_launcher = 0x7f0b006d;
    public static final int activity_main = 0x7f0b006e;
    public static final int activity_preview_ui = 0x7f0b006f;
    public static final int activity_privacy = 0x7f0b0070;
    public static final int activity_search = 0x7f0b0071;
    public static final int activity_select = 0x7f0b0072;
    public static final int activity_simple_play = 0x7f0b0073;
    public static final int activity_sketchpad = 0x7f0b0074;
    public static final int activity_start = 0x7f0b0075;
    public static final int activity_upload = 0x7f0b0076;
    public static final int activity_user_info_collect = 0x7f0b0077;
    public static final int activity_vip_center = 0x7f0b0078;
    /**
     * A trailing digit also sorts after the shorter name: activity_vip_center is at 0x78 and
     * activity_vip_center2 at 0x79.
     */
    public static final int activity_vip_center2 = 0x7f0b0079;
    public static final int activity_vip_pay = 0x7f0b007a;
    public static final int activity_vip_pay_forever = 0x7f0b007b;
    public static final int activity_vip_service_pay = 0x7f0b007c;
    /**
     * Index 0x7d, that is 125, the last activity_ field; the next entry, 0x7e, starts the
     * single-name entries that sort between activity_ and design_.
     */
    public static final int activity_web = 0x7f0b007d;
    public static final int brvah_quick_view_load_more = 0x7f0b007e;
    public static final int color_picker_content = 0x7f0b007f;
    public static final int crop_item_layout = 0x7f0b0080;
    public static final int custom_dialog = 0x7f0b0081;
    /**
     * The design_ names fill 0x82 to 0x90, that is 130 to 144, which makes 15 fields.
     */
    public static final int design_bottom_navigation_item = 0x7f0b0082;
    public static final int design_bottom_sheet_dialog = 0x7f0b0083;
    public static final int design_layout_snackbar = 0x7f0b0084;
    public static final int design_layout_snackbar_include = 0x7f0b0085;
    public static final int design_layout_tab_icon = 0x7f0b0086;
    public static final int design_layout_tab_text = 0x7f0b0087;
    public static final int design_menu_item_action_area = 0x7f0b0088;
    public static final int design_navigation_item = 0x7f0b0089;
    public static final int design_navigation_item_header = 0x7f0b008a;
    public static final int design_navigation_item_separator = 0x7f0b008b;
    public static final int design_navigation_item_subheader = 0x7f0b008c;
    public static final int design_navigation_menu = 0x7f0b008d;
    public static final int design_navigation_menu_item = 0x7f0b008e;
    public static final int design_text_input_end_icon = 0x7f0b008f;
    public static final int design_text_input_start_icon = 0x7f0b0090;
    /**
     * The dialog_ names fill 0x91 to 0xab, that is 145 to 171, which makes 27 fields.
     */
    public static final int dialog_activity = 0x7f0b0091;
    public static final int dialog_buy_exit_coupon_tips = 0x7f0b0092;
    public static final int dialog_buy_exit_tips = 0x7f0b0093;
    public static final int dialog_buy_protocal_tips = 0x7f0b0094;
    public static final int dialog_common_tips = 0x7f0b0095;
    /**
     * The numbered style names sort by their trailing digit, so footer styles 1 to 3 take 0x96 to
     * 0x98, and header styles 1 to 3 then default take 0x9b to 0x9e, since digits sort below
     * letters.
     */
    public static final int dialog_footer_style_1 = 0x7f0b0096;
    public static final int dialog_footer_style_2 = 0x7f0b0097;
    public static final int dialog_footer_style_3 = 0x7f0b0098;
    public static final int dialog_geogebra_item_more = 0x7f0b0099;
    public static final int dialog_geogebra_save = 0x7f0b009a;
    public static final int dialog_header_style_1 = 0x7f0b009b;
    public static final int dialog_header_style_2 = 0x7f0b009c;
    public static final int dialog_header_style_3 = 0x7f0b009d;
    public static final int dialog_header_style_default = 0x7f0b009e;
    public static final int dialog_input = 0x7f0b009f;
    public static final int dialog_loading_bottom = 0x7f0b00a0;
    public static final int dialog_msg = 0x7f0b00a1;
    /**
     * dialog_msg at 0xa1 comes before dialog_msg1 at 0xa2, and both come before dialog_num,
     * because the shorter prefix sorts first.
     */
    public static final int dialog_msg1 = 0x7f0b00a2;
    public static final int dialog_num = 0x7f0b00a3;
    public static final int dialog_policy_agree = 0x7f0b00a4;
    public static final int dialog_privacy = 0x7f0b00a5;
    public static final int dialog_received_sharing = 0x7f0b00a6;
    public static final int dialog_save_img = 0x7f0b00a7;
    public static final int dialog_sketchpad_text = 0x7f0b00a8;
    public static final int dialog_video = 0x7f0b00a9;
    public static final int dialog_vip_expire = 0x7f0b00aa;
    public static final int dialog_vip_tips1 = 0x7f0b00ab;
    /**
     * The doodle_ names fill 0xac to 0xb3, that is 172 to 179, which makes eight fields.
     */
    public static final int doodle_color_selector_dialog = 0x7f0b00ac;
    public static final int doodle_create_bitmap = 0x7f0b00ad;
    public static final int doodle_create_text = 0x7f0b00ae;
    public static final int doodle_dialog = 0x7f0b00af;
    public static final int doodle_imageselector_item = 0x7f0b00b0;
    public static final int doodle_layout = 0x7f0b00b1;
    public static final int doodle_layout_image_selector = 0x7f0b00b2;
    public static final int doodle_title_bar = 0x7f0b00b3;
    public static final int empty_ui = 0x7f0b00b4;
    public static final int filter_item_layout = 0x7f0b00b5;
    /**
     * frag_ sorts before fragment_ because the two names first differ at the fifth character,
     * where '_' sorts below 'm'; the frag_ names take 0xb6 to 0xba.
     */
    public static final int frag_all_file = 0x7f0b00b6;
    public static final int frag_file_center = 0x7f0b00b7;
    public static final int frag_my_file_center = 0x7f0b00b8;
    public static final int frag_my_home = 0x7f0b00b9;
    public static final int frag_other_file = 0x7f0b00ba;
    /**
     * The fragment_ names fill 0xbb to 0xc3, that is 187 to 195.
     */
    public static final int fragment_cloud_memory_geogebra = 0x7f0b00bb;
    public static final int fragment_formula = 0x7f0b00bc;
    public static final int fragment_geogebra = 0x7f0b00bd;
    public static final int fragment_geogebra_item = 0x7f0b00be;
    public static final int fragment_geogebra_item_local = 0x7f0b00bf;
    public static final int fragment_home = 0x7f0b00c0;
    public static final int fragment_home_ui = 0x7f0b00c1;
    public static final int fragment_tab2_ui = 0x7f0b00c2;
    public static final int fragment_test = 0x7f0b00c3;
    public static final int home_cell = 0x7f0b00c4;
    /**
     * The item_ names fill 0xc5 to 0xe5, that is 197 to 229, which makes 33 fields.
     */
    public static final int item_calculator_record = 0x7f0b00c5;
    public static final int item_change_clarity = 0x7f0b00c6;
    public static final int item_conversion = 0x7f0b00c7;
    public static final int item_example = 0x7f0b00c8;
    public static final int item_feedback_history = 0x7f0b00c9;
    public static final int item_feedback_history_img = 0x7f0b00ca;
    public static final int item_feedback_img = 0x7f0b00cb;
    public static final int item_feedback_type = 0x7f0b00cc;
    /**
     * item_file at 0xcd is followed by six item_file_ variants at 0xce to 0xd3, all kept together
     * by the sort on the shared prefix.
     */
    public static final int item_file = 0x7f0b00cd;
    public static final int item_file_empty = 0x7f0b00ce;
    public static final int item_file_new = 0x7f0b00cf;
    public static final int item_file_no_vip = 0x7f0b00d0;
    public static final int item_file_permission = 0x7f0b00d1;
    public static final int item_file_select = 0x7f0b00d2;
    public static final int item_file_tab = 0x7f0b00d3;
    public static final int item_formula_child = 0x7f0b00d4;
    public static final int item_formula_item = 0x7f0b00d5;
    public static final int item_formula_title = 0x7f0b00d6;
    public static final int item_geogebra = 0x7f0b00d7;
    public static final int item_geogebra_local_item = 0x7f0b00d8;
    public static final int item_geometric = 0x7f0b00d9;
    public static final int item_home_banner = 0x7f0b00da;
    public static final int item_home_formula_manual = 0x7f0b00db;
    public static final int item_home_tab = 0x7f0b00dc;
    public static final int item_popup_window_list = 0x7f0b00dd;
    public static final int item_price_vip_center = 0x7f0b00de;
    public static final int item_sketchpad = 0x7f0b00df;
    public static final int item_sketchpad_text_color = 0x7f0b00e0;
    public static final int item_sketchpad_text_typeface = 0x7f0b00e1;
    public static final int item_vip_content = 0x7f0b00e2;
    public static final int item_vip_coupon = 0x7f0b00e3;
    public static final int item_vip_pay = 0x7f0b00e4;
    public static final int item_vip_pay_forever = 0x7f0b00e5;
    /**
     * The jz_ names fill 0xe6 to 0xeb, that is 230 to 235.
     */
    public static final int jz_dialog_brightness = 0x7f0b00e6;
    public static final int jz_dialog_progress = 0x7f0b00e7;
    public static final int jz_dialog_volume = 0x7f0b00e8;
    public static final int jz_layout_clarity = 0x7f0b00e9;
    public static final int jz_layout_clarity_item = 0x7f0b00ea;
    public static final int jz_layout_std = 0x7f0b00eb;
    /**
     * The layout_ names fill 0xec to 0xf2, that is 236 to 242; layout_tab is followed by its five
     * suffixed variants.
     */
    public static final int layout_list_popup_window = 0x7f0b00ec;
    public static final int layout_tab = 0x7f0b00ed;
    public static final int layout_tab_bottom = 0x7f0b00ee;
    public static final int layout_tab_left = 0x7f0b00ef;
    public static final int layout_tab_right = 0x7f0b00f0;
    public static final int layout_tab_segment = 0x7f0b00f1;
    public static final int layout_tab_top = 0x7f0b00f2;
    public static final int live_init_progress_dialog = 0x7f0b00f3;
    /**
     * The login_ names fill 0xf4 to 0x10a, that is 244 to 266, which makes 23 fields.
     */
    public static final int login_activity_change_password = 0x7f0b00f4;
    public static final int login_activity_h5_pay = 0x7f0b00f5;
    public static final int login_activity_login_code = 0x7f0b00f6;
    public static final int login_activity_login_index = 0x7f0b00f7;
    public static final int login_activity_login_password = 0x7f0b00f8;
    public static final int login_activity_register = 0x7f0b00f9;
    public static final int login_activity_user = 0x7f0b00fa;
    public static final int login_activity_userinfo = 0x7f0b00fb;
    public static final int login_activity_vip_privilege = 0x7f0b00fc;
    public static final int login_activity_wechatpay = 0x7f0b00fd;
    public static final int login_dialog_buy_know = 0x7f0b00fe;
    /**
     * Index 0xff, that is 255; the next field is 0x100, that is 256, because the entry index has
     * the whole low 16 bits and can reach 0xffff without touching the type byte 0x0b.
     */
    public static final int login_dialog_dislike = 0x7f0b00ff;
    public static final int login_dialog_h5_pay_result = 0x7f0b0100;
    public static final int login_dialog_pay_result = 0x7f0b0101;
    public static final int login_dialog_pay_way = 0x7f0b0102;
    public static final int login_dialog_vip = 0x7f0b0103;
    public static final int login_dialog_vip_back = 0x7f0b0104;
    public static final int login_dialog_vip_back_coupon = 0x7f0b0105;
    public static final int login_item_mine = 0x7f0b0106;
    public static final int login_item_vip = 0x7f0b0107;
    public static final int login_item_vip_privilege = 0x7f0b0108;
    public static final int login_item_vip_privilege_details = 0x7f0b0109;
    public static final int login_mine = 0x7f0b010a;
    /**
     * m3_ sorts before material_ because the digit '3' sorts below every letter; the m3_ names
     * take 0x10b to 0x10e.
     */
    public static final int m3_alert_dialog = 0x7f0b010b;
    public static final int m3_alert_dialog_actions = 0x7f0b010c;
    public static final int m3_alert_dialog_title = 0x7f0b010d;
    public static final int m3_auto_complete_simple_item = 0x7f0b010e;
    /**
     * The material_ names fill 0x10f to 0x11c, that is 271 to 284.
     */
    public static final int material_chip_input_combo = 0x7f0b010f;
    public static final int material_clock_display = 0x7f0b0110;
    public static final int material_clock_display_divider = 0x7f0b0111;
    public static final int material_clock_period_toggle = 0x7f0b0112;
    public static final int material_clock_period_toggle_land = 0x7f0b0113;
    public static final int material_clockface_textview = 0x7f0b0114;
    public static final int material_clockface_view = 0x7f0b0115;
    public static final int material_radial_view_group = 0x7f0b0116;
    public static final int material_textinput_timepicker = 0x7f0b0117;
    public static final int material_time_chip = 0x7f0b0118;
    public static final int material_time_input = 0x7f0b0119;
    public static final int material_timepicker = 0x7f0b011a;
    public static final int material_timepicker_dialog = 0x7f0b011b;
    public static final int material_timepicker_textinput_display = 0x7f0b011c;
    public static final int matting_item_layout = 0x7f0b011d;
    /**
     * The media_picker_ names fill 0x11e to 0x125, that is 286 to 293.
     */
    public static final int media_picker_activity = 0x7f0b011e;
    public static final int media_picker_item = 0x7f0b011f;
    public static final int media_picker_item_row = 0x7f0b0120;
    public static final int media_picker_loading_view = 0x7f0b0121;
    public static final int media_picker_permission_tips_dialog = 0x7f0b0122;
    public static final int media_picker_popup_permission_description = 0x7f0b0123;
    public static final int media_picker_preview_image_activity = 0x7f0b0124;
    public static final int media_picker_preview_video_activity = 0x7f0b0125;
    /**
     * The mtrl_ names fill 0x126 to 0x143, that is 294 to 323, which makes 30 fields.
     */
    public static final int mtrl_alert_dialog = 0x7f0b0126;
    public static final int mtrl_alert_dialog_actions = 0x7f0b0127;
    public static final int mtrl_alert_dialog_title = 0x7f0b0128;
    public static final int mtrl_alert_select_dialog_item = 0x7f0b0129;
    public static final int mtrl_alert_select_dialog_multichoice = 0x7f0b012a;
    public static final int mtrl_alert_select_dialog_singlechoice = 0x7f0b012b;
    public static final int mtrl_auto_complete_simple_item = 0x7f0b012c;
    public static final int mtrl_calendar_day = 0x7f0b012d;
    public static final int mtrl_calendar_day_of_week = 0x7f0b012e;
    public static final int mtrl_calendar_days_of_week = 0x7f0b012f;
    public static final int mtrl_calendar_horizontal = 0x7f0b0130;
    public static final int mtrl_calendar_month = 0x7f0b0131;
    public static final int mtrl_calendar_month_labeled = 0x7f0b0132;
    public static final int mtrl_calendar_month_navigation = 0x7f0b0133;
    public static final int mtrl_calendar_months = 0x7f0b0134;
    public static final int mtrl_calendar_vertical = 0x7f0b0135;
    public static final int mtrl_calendar_year = 0x7f0b0136;
    public static final int mtrl_layout_snackbar = 0x7f0b0137;
    public static final int mtrl_layout_snackbar_include = 0x7f0b0138;
    public static final int mtrl_navigation_rail_item = 0x7f0b0139;
    public static final int mtrl_picker_actions = 0x7f0b013a;
    public static final int mtrl_picker_dialog = 0x7f0b013b;
    public static final int mtrl_picker_fullscreen = 0x7f0b013c;
    public static final int mtrl_picker_header_dialog = 0x7f0b013d;
    public static final int mtrl_picker_header_fullscreen = 0x7f0b013e;
    public static final int mtrl_picker_header_selection_text = 0x7f0b013f;
    public static final int mtrl_picker_header_title_text = 0x7f0b0140;
    public static final int mtrl_picker_header_toggle = 0x7f0b0141;
    public static final int mtrl_picker_text_input_date = 0x7f0b0142;
    public static final int mtrl_picker_text_input_date_range = 0x7f0b0143;
    /**
     * The notification_ names fill 0x144 to 0x152, that is 324 to 338, which makes 15 fields.
     */
    public static final int notification_action = 0x7f0b0144;
    public static final int notification_action_tombstone = 0x7f0b0145;
    public static final int notification_media_action = 0x7f0b0146;
    public static final int notification_media_cancel_action = 0x7f0b0147;
    public static final int notification_template_big_media = 0x7f0b0148;
    public static final int notification_template_big_media_custom = 0x7f0b0149;
    public static final int notification_template_big_media_narrow = 0x7f0b014a;
    public static final int notification_template_big_media_narrow_custom = 0x7f0b014b;
    public static final int notification_template_custom_big = 0x7f0b014c;
    public static final int notification_template_icon_group = 0x7f0b014d;
    public static final int notification_template_lines_media = 0x7f0b014e;
    public static final int notification_template_media = 0x7f0b014f;
    public static final int notification_template_media_custom = 0x7f0b0150;
    public static final int notification_template_part_chronometer = 0x7f0b0151;
    public static final int notification_template_part_time = 0x7f0b0152;
    /**
     * The pop_ names fill 0x153 to 0x161, that is 339 to 353, which makes 15 fields.
     */
    public static final int pop_clip_board_notice = 0x7f0b0153;
    public static final int pop_cloud_item = 0x7f0b0154;
    public static final int pop_code_share = 0x7f0b0155;
    public static final int pop_code_up = 0x7f0b0156;
    public static final int pop_delete_notice = 0x7f0b0157;
    public static final int pop_draft = 0x7f0b0158;
    public static final int pop_draft_item = 0x7f0b0159;
    public static final int pop_file_more_new = 0x7f0b015a;
    public static final int pop_free_count_notice = 0x7f0b015b;
    public static final int pop_local_vip_notice = 0x7f0b015c;
    public static final int pop_open_way = 0x7f0b015d;
    public static final int pop_save_name = 0x7f0b015e;
    public static final int pop_save_vip_notice = 0x7f0b015f;
    public static final int pop_select_file = 0x7f0b0160;
    public static final int pop_vip_over_notice = 0x7f0b0161;
    public static final int progress_dialog = 0x7f0b0162;
    /**
     * The qmui_ names fill 0x163 to 0x166, that is 355 to 358.
     */
    public static final int qmui_bottom_sheet_dialog = 0x7f0b0163;
    public static final int qmui_common_list_item = 0x7f0b0164;
    public static final int qmui_empty_view = 0x7f0b0165;
    public static final int qmui_group_list_section_layout = 0x7f0b0166;
    /**
     * The select_dialog_ names take 0x167 to 0x169, between the qmui_ names and
     * splash_screen_view, which fits the plain character order.
     */
    public static final int select_dialog_item_material = 0x7f0b0167;
    public static final int select_dialog_multichoice_material = 0x7f0b0168;
    public static final int select_dialog_singlechoice_material = 0x7f0b0169;
    public static final int splash_screen_view = 0x7f0b016a;
    /**
     * The srl_ names take 0x16b and 0x16c, that is 363 and 364; classics_footer sorts before
     * classics_header.
     */
    public static final int srl_classics_footer = 0x7f0b016b;
    public static final int srl_classics_header = 0x7f0b016c;
    public static final int support_simple_spinner_dropdown_item = 0x7f0b016d;
    public static final int tab2_cell = 0x7f0b016e;
    /**
     * The test_ names fill 0x16f to 0x17b, that is 367 to 377; like every other field, these are
     * looked up only by the number they hold.
     */
    public static final int test_action_chip = 0x7f0b016f;
    public static final int test_chip_zero_corner_radius = 0x7f0b0170;
    public static final int test_design_checkbox = 0x7f0b0171;
    public static final int test_design_radiobutton = 0x7f0b0172;
    public static final int test_exposed_dropdown_menu = 0x7f0b0173;
    public static final int test_navigation_bar_item_layout = 0x7f0b0174;
    public static final int test_reflow_chipgroup = 0x7f0b0175;
    public static final int test_toolbar = 0x7f0b0176;
    public static final int test_toolbar_custom_background = 0x7f0b0177;
    public static final int test_toolbar_elevation = 0x7f0b0178;
    public static final int test_toolbar_surface = 0x7f0b0179;
    /**
     * The text_view_ names fill 0x17a to 0x17e, that is 378 to 382; text_view_with_ sorts before
     * text_view_without_ because '_' sorts below 'o'.
     */
    public static final int text_view_with_line_height_from_appearance = 0x7f0b017a;
    public static final int text_view_with_line_height_from_layout = 0x7f0b017b;
    public static final int text_view_with_line_height_from_style = 0x7f0b017c;
    public static final int text_view_with_theme_line_height = 0x7f0b017d;
    public static final int text_view_without_line_height = 0x7f0b017e;
    /**
     * The tt_ names take 0x17f and 0x180, that is 383 and 384.
     */
    public static final int tt_adl_notification_layout = 0x7f0b017f;
    public static final int tt_install_notification_layout = 0x7f0b0180;
    public static final int tx_video_palyer_controller = 0x7f0b0181;
    public static final int utils_toast_view = 0x7f0b0182;
    /**
     * The view_ names fill 0x183 to 0x18a, that is 387 to 394.
     */
    public static final int view_cloud_memory_half = 0x7f0b0183;
    public static final int view_cloud_memory_match = 0x7f0b0184;
    public static final int view_geometric_formula = 0x7f0b0185;
    public static final int view_geometric_unit = 0x7f0b0186;
    public static final int view_pdf_page = 0x7f0b0187;
    public static final int view_toast = 0x7f0b0188;
    public static final int view_update_dialog_plentiful = 0x7f0b0189;
    public static final int view_update_dialog_simple = 0x7f0b018a;
    /**
     * The yd_ names fill 0x18b to 0x191, that is 395 to 401; yd_ sorts before ykfsdk_ because 'd'
     * sorts below 'k'.
     */
    public static final int yd_activity_protocol_detail = 0x7f0b018b;
    public static final int yd_activity_quick_login = 0x7f0b018c;
    public static final int yd_activity_quick_login_cm = 0x7f0b018d;
    public static final int yd_layout_loading = 0x7f0b018e;
    public static final int yd_quick_login_body = 0x7f0b018f;
    public static final int yd_quick_login_navigation_bar = 0x7f0b0190;
    public static final int yd_quick_login_privacy = 0x7f0b0191;
    /**
     * The ykfsdk_ names fill 0x192 to 0x210, that is 402 to 528, which makes 127 fields, the
     * largest run with one prefix in the class.
     */
    public static final int ykfsdk_act_web = 0x7f0b0192;
    public static final int ykfsdk_activity_commonproblems = 0x7f0b0193;
    public static final int ykfsdk_activity_detailproblems = 0x7f0b0194;
    public static final int ykfsdk_activity_file_download = 0x7f0b0195;
    public static final int ykfsdk_dialog_quickquit = 0x7f0b0196;
    public static final int ykfsdk_dialog_timer_quit = 0x7f0b0197;
    public static final int ykfsdk_include_pickerview_topbar = 0x7f0b0198;
    public static final int ykfsdk_item_chat_tag_label = 0x7f0b0199;
    public static final int ykfsdk_item_common_questions = 0x7f0b019a;
    public static final int ykfsdk_item_detail_question = 0x7f0b019b;
    public static final int ykfsdk_item_fast_btn = 0x7f0b019c;
    public static final int ykfsdk_item_hint_view = 0x7f0b019d;
    public static final int ykfsdk_item_logistics_progress = 0x7f0b019e;
    public static final int ykfsdk_item_photoview = 0x7f0b019f;
    public static final int ykfsdk_item_question_child = 0x7f0b01a0;
    public static final int ykfsdk_item_question_parent = 0x7f0b01a1;
    public static final int ykfsdk_item_shop_child = 0x7f0b01a2;
    public static final int ykfsdk_item_shop_group = 0x7f0b01a3;
    /**
     * The ykfsdk_kf_ names start here at 0x1a4, that is 420, after the ykfsdk_item_ names and
     * before ykfsdk_lay_, in character order.
     */
    public static final int ykfsdk_kf_activity_chat = 0x7f0b01a4;
    public static final int ykfsdk_kf_activity_chat_incoming_video = 0x7f0b01a5;
    public static final int ykfsdk_kf_chat_row_break_tip_rx = 0x7f0b01a6;
    public static final int ykfsdk_kf_chat_row_card = 0x7f0b01a7;
    public static final int ykfsdk_kf_chat_row_file_rx = 0x7f0b01a8;
    public static final int ykfsdk_kf_chat_row_file_tx = 0x7f0b01a9;
    public static final int ykfsdk_kf_chat_row_fileisvideo_rx = 0x7f0b01aa;
    /**
     * Names are kept exactly as written: fileisvideo_rx at 0x1aa comes before fileisviedo_tx at
     * 0x1ab, because at the first place they differ, 'd' sorts below 'e'.
     */
    public static final int ykfsdk_kf_chat_row_fileisviedo_tx = 0x7f0b01ab;
    public static final int ykfsdk_kf_chat_row_iframe_rx = 0x7f0b01ac;
    public static final int ykfsdk_kf_chat_row_image_rx = 0x7f0b01ad;
    public static final int ykfsdk_kf_chat_row_image_tx = 0x7f0b01ae;
    public static final int ykfsdk_kf_chat_row_investigate_canlel_rx = 0x7f0b01af;
    public static final int ykfsdk_kf_chat_row_investigate_success_tx = 0x7f0b01b0;
    public static final int ykfsdk_kf_chat_row_logistics_rx = 0x7f0b01b1;
    public static final int ykfsdk_kf_chat_row_logistics_tx = 0x7f0b01b2;
    public static final int ykfsdk_kf_chat_row_new_card_info_click_tx = 0x7f0b01b3;
    public static final int ykfsdk_kf_chat_row_newcard_info_tx = 0x7f0b01b4;
    public static final int ykfsdk_kf_chat_row_received_newcardinfo_rx = 0x7f0b01b5;
    public static final int ykfsdk_kf_chat_row_rich_rx = 0x7f0b01b6;
    public static final int ykfsdk_kf_chat_row_rich_tx = 0x7f0b01b7;
    public static final int ykfsdk_kf_chat_row_tabquestion_rx = 0x7f0b01b8;
    public static final int ykfsdk_kf_chat_row_text_attachment = 0x7f0b01b9;
    public static final int ykfsdk_kf_chat_row_text_quote_rx = 0x7f0b01ba;
    public static final int ykfsdk_kf_chat_row_text_rx = 0x7f0b01bb;
    public static final int ykfsdk_kf_chat_row_text_tx = 0x7f0b01bc;
    public static final int ykfsdk_kf_chat_row_unknown = 0x7f0b01bd;
    public static final int ykfsdk_kf_chat_row_video_rx = 0x7f0b01be;
    public static final int ykfsdk_kf_chat_row_video_tx = 0x7f0b01bf;
    public static final int ykfsdk_kf_chat_row_voice_rx = 0x7f0b01c0;
    public static final int ykfsdk_kf_chat_row_voice_tx = 0x7f0b01c1;
    /**
     * The ykfsdk_kf_xbot_form_ names fill 0x1c2 and 0x1c3 here, then 0x1df to 0x1e9 further down,
     * because other kf_ names sort between them.
     */
    public static final int ykfsdk_kf_chat_row_xbot_form_rx = 0x7f0b01c2;
    public static final int ykfsdk_kf_chat_row_xbot_submit_tx = 0x7f0b01c3;
    public static final int ykfsdk_kf_chatlist_header = 0x7f0b01c4;
    public static final int ykfsdk_kf_dialog_common = 0x7f0b01c5;
    public static final int ykfsdk_kf_dialog_investigate = 0x7f0b01c6;
    public static final int ykfsdk_kf_dialog_loading = 0x7f0b01c7;
    public static final int ykfsdk_kf_dialog_offline = 0x7f0b01c8;
    public static final int ykfsdk_kf_dialog_recorder = 0x7f0b01c9;
    public static final int ykfsdk_kf_field_file_uploading = 0x7f0b01ca;
    public static final int ykfsdk_kf_head_private_letter = 0x7f0b01cb;
    public static final int ykfsdk_kf_investigate_item = 0x7f0b01cc;
    public static final int ykfsdk_kf_investigate_list = 0x7f0b01cd;
    public static final int ykfsdk_kf_item_chataddress = 0x7f0b01ce;
    public static final int ykfsdk_kf_item_view_chatselect = 0x7f0b01cf;
    public static final int ykfsdk_kf_layout_basepickerview = 0x7f0b01d0;
    public static final int ykfsdk_kf_menu_item = 0x7f0b01d1;
    public static final int ykfsdk_kf_menu_list_item = 0x7f0b01d2;
    public static final int ykfsdk_kf_newpickerview_time = 0x7f0b01d3;
    public static final int ykfsdk_kf_offline_attachment = 0x7f0b01d4;
    public static final int ykfsdk_kf_offline_edittext = 0x7f0b01d5;
    public static final int ykfsdk_kf_pickerview_options = 0x7f0b01d6;
    public static final int ykfsdk_kf_pickerview_time = 0x7f0b01d7;
    public static final int ykfsdk_kf_pingjia_dialog = 0x7f0b01d8;
    public static final int ykfsdk_kf_popupwindow_menu = 0x7f0b01d9;
    public static final int ykfsdk_kf_question_item = 0x7f0b01da;
    public static final int ykfsdk_kf_question_moreitem = 0x7f0b01db;
    public static final int ykfsdk_kf_tabquestionfragment = 0x7f0b01dc;
    public static final int ykfsdk_kf_tag_view = 0x7f0b01dd;
    public static final int ykfsdk_kf_textview_flowlayout = 0x7f0b01de;
    public static final int ykfsdk_kf_xbot_form_city = 0x7f0b01df;
    public static final int ykfsdk_kf_xbot_form_date = 0x7f0b01e0;
    public static final int ykfsdk_kf_xbot_form_date_range = 0x7f0b01e1;
    public static final int ykfsdk_kf_xbot_form_file = 0x7f0b01e2;
    public static final int ykfsdk_kf_xbot_form_fileitem = 0x7f0b01e3;
    public static final int ykfsdk_kf_xbot_form_headnote = 0x7f0b01e4;
    public static final int ykfsdk_kf_xbot_form_mulitetext = 0x7f0b01e5;
    public static final int ykfsdk_kf_xbot_form_mulitselect = 0x7f0b01e6;
    public static final int ykfsdk_kf_xbot_form_singleselect = 0x7f0b01e7;
    public static final int ykfsdk_kf_xbot_form_singletext = 0x7f0b01e8;
    public static final int ykfsdk_kf_xbot_form_submit = 0x7f0b01e9;
    public static final int ykfsdk_kf_xbotform_mulititem = 0x7f0b01ea;
    /**
     * ykfsdk_lay_ at 0x1eb sorts before ykfsdk_layout_ at 0x1ec because '_' sorts below 'o' at the
     * first place the names differ.
     */
    public static final int ykfsdk_lay_voice_to_text = 0x7f0b01eb;
    public static final int ykfsdk_layout_bottomsheet = 0x7f0b01ec;
    public static final int ykfsdk_layout_bottomsheet_progress = 0x7f0b01ed;
    public static final int ykfsdk_layout_bottomsheet_video_voice = 0x7f0b01ee;
    public static final int ykfsdk_layout_bottomtabquestion = 0x7f0b01ef;
    public static final int ykfsdk_layout_card_button_horizontal = 0x7f0b01f0;
    public static final int ykfsdk_layout_card_button_vertical = 0x7f0b01f1;
    public static final int ykfsdk_layout_changerobot_bottomsheet = 0x7f0b01f2;
    public static final int ykfsdk_layout_chat_withdraw = 0x7f0b01f3;
    public static final int ykfsdk_layout_common_bottomsheet = 0x7f0b01f4;
    public static final int ykfsdk_layout_header_common_problem = 0x7f0b01f5;
    public static final int ykfsdk_layout_image_preview = 0x7f0b01f6;
    public static final int ykfsdk_layout_item = 0x7f0b01f7;
    public static final int ykfsdk_layout_order_text = 0x7f0b01f8;
    public static final int ykfsdk_layout_question_bottomsheet = 0x7f0b01f9;
    public static final int ykfsdk_layout_refresh_footer = 0x7f0b01fa;
    public static final int ykfsdk_layout_video_big_empty = 0x7f0b01fb;
    public static final int ykfsdk_layout_video_small_empty = 0x7f0b01fc;
    public static final int ykfsdk_layout_xbot_formfragment = 0x7f0b01fd;
    public static final int ykfsdk_newinclude_pickerview_topbar = 0x7f0b01fe;
    public static final int ykfsdk_panel_add_layout = 0x7f0b01ff;
    public static final int ykfsdk_panel_emotion_layout = 0x7f0b0200;
    public static final int ykfsdk_pop_actionsheet = 0x7f0b0201;
    public static final int ykfsdk_popup_permission_tip = 0x7f0b0202;
    public static final int ykfsdk_robot_item = 0x7f0b0203;
    /**
     * Index 0x204, that is 516; ykfsdk_row_ sorts after ykfsdk_robot_ because 'w' sorts above 'b'.
     */
    public static final int ykfsdk_row_fastbtn_recevied = 0x7f0b0204;
    public static final int ykfsdk_tcp_exit_dialog = 0x7f0b0205;
    public static final int ykfsdk_titlebar = 0x7f0b0206;
    public static final int ykfsdk_useless_item_view = 0x7f0b0207;
    public static final int ykfsdk_vh_emotion_item_layout = 0x7f0b0208;
    public static final int ykfsdk_view_chat_dropdown = 0x7f0b0209;
    /**
     * The ykfsdk_ykf_ names fill 0x20a to 0x210, that is 522 to 528, and close the list.
     */
    public static final int ykfsdk_ykf_chatitem_time = 0x7f0b020a;
    public static final int ykfsdk_ykf_enhance_tab_layout = 0x7f0b020b;
    public static final int ykfsdk_ykf_numclicklay = 0x7f0b020c;
    public static final int ykfsdk_ykf_read_unreadtext = 0x7f0b020d;
    public static final int ykfsdk_ykf_tab_item_layout = 0x7f0b020e;
    public static final int ykfsdk_ykf_textrx_video = 0x7f0b020f;
    /**
     * Highest entry, 0x210, that is 528, so the class has 529 IDs from index 0 to 528; any layout
     * the code inflates must have its field here with a matching number.
     */
    public static final int ykfsdk_ykf_videoactivity = 0x7f0b0210;

    /**
     * A private constructor stops other code from creating instances; together with final, this
     * keeps the class a pure holder of constants.
     */
    private R$layout() {
    }
}
