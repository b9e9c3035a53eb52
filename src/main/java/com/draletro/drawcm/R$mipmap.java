/*
 * Maps each mipmap resource name to the int identifier that Android resource APIs accept, with one
 * public static final constant per name. Every value follows the platform's 0xPPTTEEEE layout:
 * package byte 0x7f, a type byte 0x0d shared by every entry here, and a 16-bit entry index. The
 * entries run without a gap from 0x0000 to 0x0202, which is 515 in all, and they are ordered by
 * name, character by character. The class holds no instance data, shares no mutable state, needs
 * no call order and cannot be constructed.
 */
package com.draletro.drawcm;

/**
 * Being final with only static members, the class can't be extended. Callers read its fields
 * directly wherever an int resource id is expected. Each field is a compile-time constant, so Java
 * copies its value into every class that reads it. A changed number here reaches those classes
 * only after they are compiled again.
 */
public final class R$mipmap {
  /**
   * Decoding this value as a worked example: 0x7f0d0000 splits into package 0x7f, type 0x0d and
   * entry 0x0000. It is the first entry, and the entry index of every later field counts up from
   * it.
   */
  public static final int app_bg = 0x7f0d0000;

  /**
   * Each field is exactly one greater than the field above it. So all 515 values are distinct, and
   * a field's entry index equals its zero-based position in this listing. Code that maps a number
   * back to a name can rely on that only while the sequence stays unbroken.
   */
  public static final int app_file_bg = 0x7f0d0001;

  public static final int back_white_icon = 0x7f0d0002;

  public static final int bar_backicon = 0x7f0d0003;

  /**
   * The bg_ names fill 0x0004 through 0x0010. A name that is a prefix of another sorts first, so
   * bg_vip (0x000e) comes before bg_vip_dialog1 (0x000f), and bg_vip_dialog1 comes before
   * bg_vip_discount_desc1 (0x0010) because 'a' sorts before 's'.
   */
  public static final int bg_banner1 = 0x7f0d0004;

  public static final int bg_dialog1 = 0x7f0d0005;

  public static final int bg_dialog_protocal = 0x7f0d0006;

  public static final int bg_geogebra = 0x7f0d0007;

  public static final int bg_item_geogebra = 0x7f0d0008;

  public static final int bg_pay_btn = 0x7f0d0009;

  public static final int bg_pay_vip_dialog2 = 0x7f0d000a;

  public static final int bg_pay_vip_dialog3 = 0x7f0d000b;

  /**
   * Worked index: 0x000c is 12 in decimal. So bg_pay_vip_tag is the thirteenth field, after app_bg
   * at 0 and the eleven names between them.
   */
  public static final int bg_pay_vip_tag = 0x7f0d000c;

  public static final int bg_red_solid = 0x7f0d000d;

  public static final int bg_vip = 0x7f0d000e;

  public static final int bg_vip_dialog1 = 0x7f0d000f;

  public static final int bg_vip_discount_desc1 = 0x7f0d0010;

  /**
   * The bp_ pair follows the whole bg_ block because 'p' sorts after 'g'. The sort looks only at
   * characters, never at meaning, so related names can end up far apart in the numbering.
   */
  public static final int bp_vip_nor = 0x7f0d0011;

  public static final int bp_vip_sel = 0x7f0d0012;

  public static final int btn_bg_open_vip = 0x7f0d0013;

  /**
   * This single entry sits between the b names and d names at 0x0014. It shows that the ordering
   * spans the whole class, not one prefix group at a time.
   */
  public static final int color_picker_pointer = 0x7f0d0014;

  public static final int dialog_close_icon = 0x7f0d0015;

  public static final int doodle_bg1 = 0x7f0d0016;

  public static final int home_cell_more = 0x7f0d0017;

  /**
   * The ic_ names form the largest run, from 0x0018 to 0x0159. Within it, the third character '_'
   * (0x5F) sorts before the 'o' (0x6F) of icon_, so every ic_ entry precedes every icon_ entry.
   */
  public static final int ic_activity_bg = 0x7f0d0018;

  public static final int ic_activity_close = 0x7f0d0019;

  public static final int ic_activity_time_bg = 0x7f0d001a;

  public static final int ic_banner1 = 0x7f0d001b;

  public static final int ic_banner2 = 0x7f0d001c;

  public static final int ic_banner3 = 0x7f0d001d;

  public static final int ic_banner4 = 0x7f0d001e;

  public static final int ic_bg_formula = 0x7f0d001f;

  /**
   * Digits (0x30 to 0x39) sort before lowercase letters. The digit keys therefore open this
   * calculator-key run at 0x0020, ahead of add, brackets, cos and the other letter-named keys.
   */
  public static final int ic_calculator_key_0 = 0x7f0d0020;

  public static final int ic_calculator_key_1 = 0x7f0d0021;

  public static final int ic_calculator_key_2 = 0x7f0d0022;

  /**
   * This name sits between _2 (0x0022) and _3 (0x0025). It comes after _2 because _2 is a prefix
   * of it, and before _3 because '2' sorts below '3'. So digit keys don't map to consecutive
   * values; _3 is 0x0025, not 0x0023.
   */
  public static final int ic_calculator_key_2nd = 0x7f0d0023;

  /**
   * A _c variant always lands directly after its base name, because the base is a prefix of it.
   * Examples are add 0x002c then add_c 0x002d, and sin 0x004f then sin_c 0x0050. Each such pair
   * differs by exactly one.
   */
  public static final int ic_calculator_key_2nd_c = 0x7f0d0024;

  public static final int ic_calculator_key_3 = 0x7f0d0025;

  public static final int ic_calculator_key_4 = 0x7f0d0026;

  public static final int ic_calculator_key_5 = 0x7f0d0027;

  public static final int ic_calculator_key_6 = 0x7f0d0028;

  public static final int ic_calculator_key_7 = 0x7f0d0029;

  public static final int ic_calculator_key_8 = 0x7f0d002a;

  public static final int ic_calculator_key_9 = 0x7f0d002b;

  public static final int ic_calculator_key_add = 0x7f0d002c;

  public static final int ic_calculator_key_add_c = 0x7f0d002d;

  public static final int ic_calculator_key_arithmetic = 0x7f0d002e;

  /**
   * The bracket pair sorts _l before _r by the final letter, giving 0x002f and 0x0030. The hex
   * carry from 0x2f to 0x30 is simply the next integer.
   */
  public static final int ic_calculator_key_brackets_l = 0x7f0d002f;

  public static final int ic_calculator_key_brackets_r = 0x7f0d0030;

  public static final int ic_calculator_key_c = 0x7f0d0031;

  public static final int ic_calculator_key_cos = 0x7f0d0032;

  public static final int ic_calculator_key_cos_c = 0x7f0d0033;

  public static final int ic_calculator_key_cosh = 0x7f0d0034;

  public static final int ic_calculator_key_cosh_c = 0x7f0d0035;

  public static final int ic_calculator_key_cube = 0x7f0d0036;

  public static final int ic_calculator_key_deg = 0x7f0d0037;

  public static final int ic_calculator_key_del = 0x7f0d0038;

  public static final int ic_calculator_key_divide = 0x7f0d0039;

  public static final int ic_calculator_key_divide_c = 0x7f0d003a;

  public static final int ic_calculator_key_dot = 0x7f0d003b;

  public static final int ic_calculator_key_e = 0x7f0d003c;

  public static final int ic_calculator_key_equal = 0x7f0d003d;

  public static final int ic_calculator_key_factorial = 0x7f0d003e;

  public static final int ic_calculator_key_left = 0x7f0d003f;

  public static final int ic_calculator_key_ln = 0x7f0d0040;

  public static final int ic_calculator_key_log10 = 0x7f0d0041;

  public static final int ic_calculator_key_log2 = 0x7f0d0042;

  public static final int ic_calculator_key_logy = 0x7f0d0043;

  public static final int ic_calculator_key_more = 0x7f0d0044;

  public static final int ic_calculator_key_multiply = 0x7f0d0045;

  public static final int ic_calculator_key_multiply_c = 0x7f0d0046;

  public static final int ic_calculator_key_pai = 0x7f0d0047;

  public static final int ic_calculator_key_percent = 0x7f0d0048;

  public static final int ic_calculator_key_power = 0x7f0d0049;

  public static final int ic_calculator_key_rad = 0x7f0d004a;

  public static final int ic_calculator_key_radical = 0x7f0d004b;

  /**
   * Worked order among the radical names: radical (0x004b), radical_cube (0x004c), radical_sq
   * (0x004d). The bare name comes first as a prefix of the others, then 'c' sorts before 's'.
   */
  public static final int ic_calculator_key_radical_cube = 0x7f0d004c;

  public static final int ic_calculator_key_radical_sq = 0x7f0d004d;

  public static final int ic_calculator_key_rand = 0x7f0d004e;

  public static final int ic_calculator_key_sin = 0x7f0d004f;

  public static final int ic_calculator_key_sin_c = 0x7f0d0050;

  public static final int ic_calculator_key_sinh = 0x7f0d0051;

  public static final int ic_calculator_key_sinh_c = 0x7f0d0052;

  public static final int ic_calculator_key_sq = 0x7f0d0053;

  public static final int ic_calculator_key_subtract = 0x7f0d0054;

  public static final int ic_calculator_key_subtract_c = 0x7f0d0055;

  public static final int ic_calculator_key_tan = 0x7f0d0056;

  public static final int ic_calculator_key_tan_c = 0x7f0d0057;

  public static final int ic_calculator_key_tanh = 0x7f0d0058;

  public static final int ic_calculator_key_tanh_c = 0x7f0d0059;

  /**
   * This name follows the calculator-key run because "cam" sorts after "cal" ('m' after 'l'). The
   * value 0x005a is one past the last key, tanh_c at 0x0059.
   */
  public static final int ic_camera = 0x7f0d005a;

  public static final int ic_code_pop_close = 0x7f0d005b;

  /**
   * These fourteen names use two-digit suffixes, so character order matches numeric order. The
   * value is 0x005b plus the suffix number. For example, suffix 07 gives 0x005b + 7 = 0x0062,
   * which is the ic_conversion07 field below.
   */
  public static final int ic_conversion01 = 0x7f0d005c;

  public static final int ic_conversion02 = 0x7f0d005d;

  public static final int ic_conversion03 = 0x7f0d005e;

  public static final int ic_conversion04 = 0x7f0d005f;

  public static final int ic_conversion05 = 0x7f0d0060;

  public static final int ic_conversion06 = 0x7f0d0061;

  public static final int ic_conversion07 = 0x7f0d0062;

  public static final int ic_conversion08 = 0x7f0d0063;

  public static final int ic_conversion09 = 0x7f0d0064;

  public static final int ic_conversion10 = 0x7f0d0065;

  public static final int ic_conversion11 = 0x7f0d0066;

  public static final int ic_conversion12 = 0x7f0d0067;

  public static final int ic_conversion13 = 0x7f0d0068;

  public static final int ic_conversion14 = 0x7f0d0069;

  public static final int ic_d_close = 0x7f0d006a;

  public static final int ic_dialog_close = 0x7f0d006b;

  public static final int ic_empty = 0x7f0d006c;

  public static final int ic_example_vip_tag = 0x7f0d006d;

  public static final int ic_file_cloud_in = 0x7f0d006e;

  public static final int ic_file_cloud_un = 0x7f0d006f;

  public static final int ic_file_empty = 0x7f0d0070;

  public static final int ic_file_more = 0x7f0d0071;

  public static final int ic_file_more_action = 0x7f0d0072;

  public static final int ic_file_select_in = 0x7f0d0073;

  public static final int ic_file_select_tag = 0x7f0d0074;

  public static final int ic_file_select_un = 0x7f0d0075;

  public static final int ic_formula_manual_menu = 0x7f0d0076;

  public static final int ic_formula_manual_menu_close = 0x7f0d0077;

  /**
   * The same zero-padded rule applies here. Suffix 01 is 0x0078 and suffix 06 is 0x007d. The
   * _video name follows at 0x007e because digits sort before '_' followed by a letter.
   */
  public static final int ic_function_tutorial01 = 0x7f0d0078;

  public static final int ic_function_tutorial02 = 0x7f0d0079;

  public static final int ic_function_tutorial03 = 0x7f0d007a;

  public static final int ic_function_tutorial04 = 0x7f0d007b;

  public static final int ic_function_tutorial05 = 0x7f0d007c;

  public static final int ic_function_tutorial06 = 0x7f0d007d;

  public static final int ic_function_tutorial_video = 0x7f0d007e;

  /**
   * The entries from 0x007f through 0x0091, nineteen names, share one prefix. The suffix starting
   * with the digit 3 sorts first, ahead of the letter-initial suffixes that follow it.
   */
  public static final int ic_geogebra_3d = 0x7f0d007f;

  public static final int ic_geogebra_empty = 0x7f0d0080;

  public static final int ic_geogebra_item_delete = 0x7f0d0081;

  public static final int ic_geogebra_item_icon = 0x7f0d0082;

  public static final int ic_geogebra_item_more = 0x7f0d0083;

  public static final int ic_geogebra_item_rename = 0x7f0d0084;

  public static final int ic_geogebra_item_save = 0x7f0d0085;

  public static final int ic_geogebra_item_share = 0x7f0d0086;

  public static final int ic_geogebra_item_upload = 0x7f0d0087;

  public static final int ic_geogebra_logo = 0x7f0d0088;

  public static final int ic_geogebra_new = 0x7f0d0089;

  public static final int ic_geogebra_new_topic = 0x7f0d008a;

  public static final int ic_geogebra_topic_album = 0x7f0d008b;

  public static final int ic_geogebra_topic_camera = 0x7f0d008c;

  public static final int ic_geogebra_topic_camera_cancel = 0x7f0d008d;

  public static final int ic_geogebra_topic_camera_take = 0x7f0d008e;

  public static final int ic_geogebra_topic_crop = 0x7f0d008f;

  public static final int ic_geogebra_topic_delete = 0x7f0d0090;

  public static final int ic_geogebra_topic_start = 0x7f0d0091;

  public static final int ic_geometric_analysis = 0x7f0d0092;

  public static final int ic_geometric_analysis01 = 0x7f0d0093;

  public static final int ic_geometric_analysis02 = 0x7f0d0094;

  public static final int ic_geometric_analysis_c = 0x7f0d0095;

  /**
   * Shape names come in pairs of a base name and an _f variant, and the variant follows the base
   * directly. For example, arbitrary_quadrilateral is 0x0096 and its _f variant is 0x0097. The
   * pair breaks only where another name shares the base as its own prefix.
   */
  public static final int ic_geometric_arbitrary_quadrilateral = 0x7f0d0096;

  public static final int ic_geometric_arbitrary_quadrilateral_f = 0x7f0d0097;

  public static final int ic_geometric_calc = 0x7f0d0098;

  public static final int ic_geometric_chamfer_cylinder = 0x7f0d0099;

  public static final int ic_geometric_chamfer_cylinder_f = 0x7f0d009a;

  /**
   * Here circular (0x009b) is followed by circular_arc, circular_arc_f, circular_cone and
   * circular_cone_f before circular_f appears at 0x00a0. This happens because '_a' and '_c' sort
   * before '_f', so a base and its _f can be several entries apart.
   */
  public static final int ic_geometric_circular = 0x7f0d009b;

  public static final int ic_geometric_circular_arc = 0x7f0d009c;

  public static final int ic_geometric_circular_arc_f = 0x7f0d009d;

  public static final int ic_geometric_circular_cone = 0x7f0d009e;

  public static final int ic_geometric_circular_cone_f = 0x7f0d009f;

  public static final int ic_geometric_circular_f = 0x7f0d00a0;

  public static final int ic_geometric_circular_truncated_cone = 0x7f0d00a1;

  public static final int ic_geometric_circular_truncated_cone_f = 0x7f0d00a2;

  public static final int ic_geometric_cube = 0x7f0d00a3;

  public static final int ic_geometric_cube_f = 0x7f0d00a4;

  public static final int ic_geometric_cuboid = 0x7f0d00a5;

  public static final int ic_geometric_cuboid_f = 0x7f0d00a6;

  public static final int ic_geometric_cylinder = 0x7f0d00a7;

  public static final int ic_geometric_cylinder_f = 0x7f0d00a8;

  public static final int ic_geometric_diamond = 0x7f0d00a9;

  public static final int ic_geometric_diamond_f = 0x7f0d00aa;

  public static final int ic_geometric_discus = 0x7f0d00ab;

  public static final int ic_geometric_discus_f = 0x7f0d00ac;

  public static final int ic_geometric_distance = 0x7f0d00ad;

  public static final int ic_geometric_distance_f = 0x7f0d00ae;

  public static final int ic_geometric_ellipse = 0x7f0d00af;

  public static final int ic_geometric_ellipse_f = 0x7f0d00b0;

  public static final int ic_geometric_parallelogram = 0x7f0d00b1;

  public static final int ic_geometric_parallelogram_f = 0x7f0d00b2;

  /**
   * The bare plane name is 0x00b3, and plane01 through plane12 follow at 0x00b4 through 0x00bf.
   * Because '0' (0x30) sorts before '_' (0x5F), plane_c lands after all twelve numbered names, at
   * 0x00c0.
   */
  public static final int ic_geometric_plane = 0x7f0d00b3;

  public static final int ic_geometric_plane01 = 0x7f0d00b4;

  public static final int ic_geometric_plane02 = 0x7f0d00b5;

  public static final int ic_geometric_plane03 = 0x7f0d00b6;

  public static final int ic_geometric_plane04 = 0x7f0d00b7;

  public static final int ic_geometric_plane05 = 0x7f0d00b8;

  public static final int ic_geometric_plane06 = 0x7f0d00b9;

  public static final int ic_geometric_plane07 = 0x7f0d00ba;

  public static final int ic_geometric_plane08 = 0x7f0d00bb;

  public static final int ic_geometric_plane09 = 0x7f0d00bc;

  public static final int ic_geometric_plane10 = 0x7f0d00bd;

  public static final int ic_geometric_plane11 = 0x7f0d00be;

  public static final int ic_geometric_plane12 = 0x7f0d00bf;

  public static final int ic_geometric_plane_c = 0x7f0d00c0;

  public static final int ic_geometric_pyramid = 0x7f0d00c1;

  /**
   * Both pyramid_f (0x00c2) and pyramid_f1 (0x00c3) exist. The shorter name, a prefix of the
   * longer, takes the lower value.
   */
  public static final int ic_geometric_pyramid_f = 0x7f0d00c2;

  public static final int ic_geometric_pyramid_f1 = 0x7f0d00c3;

  public static final int ic_geometric_rectangle = 0x7f0d00c4;

  public static final int ic_geometric_rectangle_f = 0x7f0d00c5;

  public static final int ic_geometric_regular_polygon = 0x7f0d00c6;

  public static final int ic_geometric_regular_polygon_f = 0x7f0d00c7;

  public static final int ic_geometric_reset = 0x7f0d00c8;

  public static final int ic_geometric_right_triangle = 0x7f0d00c9;

  public static final int ic_geometric_right_triangle_f = 0x7f0d00ca;

  public static final int ic_geometric_ring = 0x7f0d00cb;

  public static final int ic_geometric_ring_f = 0x7f0d00cc;

  public static final int ic_geometric_segment = 0x7f0d00cd;

  public static final int ic_geometric_segment_f = 0x7f0d00ce;

  /**
   * The same rule places solid at 0x00cf and solid01 through solid13 at 0x00d0 through 0x00dc.
   * Then solid_c follows at 0x00dd, after every numbered name.
   */
  public static final int ic_geometric_solid = 0x7f0d00cf;

  public static final int ic_geometric_solid01 = 0x7f0d00d0;

  public static final int ic_geometric_solid02 = 0x7f0d00d1;

  public static final int ic_geometric_solid03 = 0x7f0d00d2;

  public static final int ic_geometric_solid04 = 0x7f0d00d3;

  public static final int ic_geometric_solid05 = 0x7f0d00d4;

  public static final int ic_geometric_solid06 = 0x7f0d00d5;

  public static final int ic_geometric_solid07 = 0x7f0d00d6;

  public static final int ic_geometric_solid08 = 0x7f0d00d7;

  public static final int ic_geometric_solid09 = 0x7f0d00d8;

  public static final int ic_geometric_solid10 = 0x7f0d00d9;

  public static final int ic_geometric_solid11 = 0x7f0d00da;

  public static final int ic_geometric_solid12 = 0x7f0d00db;

  public static final int ic_geometric_solid13 = 0x7f0d00dc;

  public static final int ic_geometric_solid_c = 0x7f0d00dd;

  public static final int ic_geometric_sphere = 0x7f0d00de;

  public static final int ic_geometric_sphere_f = 0x7f0d00df;

  public static final int ic_geometric_torus = 0x7f0d00e0;

  public static final int ic_geometric_torus_f = 0x7f0d00e1;

  /**
   * Worked order: trapezoid 0x00e2, trapezoid_body 0x00e3, trapezoid_body_f 0x00e4, trapezoid_f
   * 0x00e5. Because 'b' sorts before 'f', the body names fall between the base and its _f.
   */
  public static final int ic_geometric_trapezoid = 0x7f0d00e2;

  public static final int ic_geometric_trapezoid_body = 0x7f0d00e3;

  public static final int ic_geometric_trapezoid_body_f = 0x7f0d00e4;

  public static final int ic_geometric_trapezoid_f = 0x7f0d00e5;

  public static final int ic_geometric_triangle = 0x7f0d00e6;

  public static final int ic_geometric_triangle_f = 0x7f0d00e7;

  public static final int ic_geometric_triangle_region = 0x7f0d00e8;

  public static final int ic_geometric_triangle_region_f = 0x7f0d00e9;

  public static final int ic_geometric_unit_bg = 0x7f0d00ea;

  public static final int ic_geometric_unit_c = 0x7f0d00eb;

  public static final int ic_geometric_wedge = 0x7f0d00ec;

  public static final int ic_geometric_wedge_f = 0x7f0d00ed;

  /**
   * The ic_home_ names run from 0x00ee to 0x010f. The suffix starting with the digit 3 sorts
   * first, for the same digit-before-letter reason seen in the calculator keys.
   */
  public static final int ic_home_3d = 0x7f0d00ee;

  public static final int ic_home_baiban = 0x7f0d00ef;

  public static final int ic_home_banner = 0x7f0d00f0;

  /**
   * The name banner1 sits between banner (0x00f0) and bg (0x00f2). Banner is its prefix, and the
   * 'a' of banner1 sorts before the 'g' of bg.
   */
  public static final int ic_home_banner1 = 0x7f0d00f1;

  public static final int ic_home_bg = 0x7f0d00f2;

  public static final int ic_home_calculator = 0x7f0d00f3;

  public static final int ic_home_conversion = 0x7f0d00f4;

  public static final int ic_home_danwei = 0x7f0d00f5;

  /**
   * Twelve zero-padded names span 0x00f6 to 0x0101. The step from 0x00ff to 0x0100 stays inside
   * the 16-bit entry field. Only an index past 0xffff could carry into the type byte, and this
   * listing ends at 0x0202.
   */
  public static final int ic_home_formula_manual01 = 0x7f0d00f6;

  public static final int ic_home_formula_manual02 = 0x7f0d00f7;

  public static final int ic_home_formula_manual03 = 0x7f0d00f8;

  public static final int ic_home_formula_manual04 = 0x7f0d00f9;

  public static final int ic_home_formula_manual05 = 0x7f0d00fa;

  public static final int ic_home_formula_manual06 = 0x7f0d00fb;

  public static final int ic_home_formula_manual07 = 0x7f0d00fc;

  public static final int ic_home_formula_manual08 = 0x7f0d00fd;

  public static final int ic_home_formula_manual09 = 0x7f0d00fe;

  public static final int ic_home_formula_manual10 = 0x7f0d00ff;

  public static final int ic_home_formula_manual11 = 0x7f0d0100;

  public static final int ic_home_formula_manual12 = 0x7f0d0101;

  public static final int ic_home_function = 0x7f0d0102;

  public static final int ic_home_geometric = 0x7f0d0103;

  public static final int ic_home_hanshu = 0x7f0d0104;

  public static final int ic_home_hs = 0x7f0d0105;

  public static final int ic_home_item1 = 0x7f0d0106;

  public static final int ic_home_item2 = 0x7f0d0107;

  public static final int ic_home_item3 = 0x7f0d0108;

  public static final int ic_home_item4 = 0x7f0d0109;

  public static final int ic_home_item5 = 0x7f0d010a;

  public static final int ic_home_jh = 0x7f0d010b;

  public static final int ic_home_jhjs = 0x7f0d010c;

  public static final int ic_home_latex = 0x7f0d010d;

  public static final int ic_home_search = 0x7f0d010e;

  public static final int ic_home_sketchpad = 0x7f0d010f;

  public static final int ic_investigate_thank = 0x7f0d0110;

  public static final int ic_item_im1 = 0x7f0d0111;

  /**
   * The launcher names occupy 0x0112 to 0x0119. The bare name comes first, and each longer name
   * follows by its next character: _bg, then _bottom and its variants, then _hw, _logo and _other.
   */
  public static final int ic_launcher = 0x7f0d0112;

  public static final int ic_launcher_bg = 0x7f0d0113;

  public static final int ic_launcher_bottom = 0x7f0d0114;

  public static final int ic_launcher_bottom_hw = 0x7f0d0115;

  public static final int ic_launcher_bottom_splash = 0x7f0d0116;

  public static final int ic_launcher_hw = 0x7f0d0117;

  public static final int ic_launcher_logo = 0x7f0d0118;

  public static final int ic_launcher_other = 0x7f0d0119;

  public static final int ic_logo_watermark = 0x7f0d011a;

  public static final int ic_num_get = 0x7f0d011b;

  public static final int ic_num_more = 0x7f0d011c;

  public static final int ic_num_nor = 0x7f0d011d;

  public static final int ic_num_open = 0x7f0d011e;

  public static final int ic_num_sel = 0x7f0d011f;

  public static final int ic_num_sure = 0x7f0d0120;

  public static final int ic_open_vip = 0x7f0d0121;

  public static final int ic_policy_agree_btn = 0x7f0d0122;

  public static final int ic_policy_agree_close = 0x7f0d0123;

  public static final int ic_received_sharing = 0x7f0d0124;

  public static final int ic_received_sharing_close = 0x7f0d0125;

  public static final int ic_received_sharing_logo = 0x7f0d0126;

  public static final int ic_received_sharing_open = 0x7f0d0127;

  public static final int ic_received_sharing_save = 0x7f0d0128;

  public static final int ic_search = 0x7f0d0129;

  public static final int ic_seek_bar_thumb = 0x7f0d012a;

  /**
   * Twenty zero-padded names take 0x012b to 0x013e, so a suffix n maps to 0x012a + n. For example,
   * suffix 20 gives 0x013e. The _bg name then follows at 0x013f because digits sort before '_'.
   */
  public static final int ic_sketchpad01 = 0x7f0d012b;

  public static final int ic_sketchpad02 = 0x7f0d012c;

  public static final int ic_sketchpad03 = 0x7f0d012d;

  public static final int ic_sketchpad04 = 0x7f0d012e;

  public static final int ic_sketchpad05 = 0x7f0d012f;

  public static final int ic_sketchpad06 = 0x7f0d0130;

  public static final int ic_sketchpad07 = 0x7f0d0131;

  public static final int ic_sketchpad08 = 0x7f0d0132;

  public static final int ic_sketchpad09 = 0x7f0d0133;

  public static final int ic_sketchpad10 = 0x7f0d0134;

  public static final int ic_sketchpad11 = 0x7f0d0135;

  public static final int ic_sketchpad12 = 0x7f0d0136;

  public static final int ic_sketchpad13 = 0x7f0d0137;

  public static final int ic_sketchpad14 = 0x7f0d0138;

  public static final int ic_sketchpad15 = 0x7f0d0139;

  public static final int ic_sketchpad16 = 0x7f0d013a;

  public static final int ic_sketchpad17 = 0x7f0d013b;

  public static final int ic_sketchpad18 = 0x7f0d013c;

  public static final int ic_sketchpad19 = 0x7f0d013d;

  public static final int ic_sketchpad20 = 0x7f0d013e;

  public static final int ic_sketchpad_bg = 0x7f0d013f;

  public static final int ic_sketchpad_check = 0x7f0d0140;

  public static final int ic_sketchpad_close = 0x7f0d0141;

  public static final int ic_sketchpad_color_check = 0x7f0d0142;

  public static final int ic_sketchpad_open = 0x7f0d0143;

  public static final int ic_sketchpad_text_sure = 0x7f0d0144;

  /**
   * These three are in character order, not numeric order. thickness10 is 0x0145, thickness16 is
   * 0x0146 and thickness6 is 0x0147, because '1' sorts below '6'. Don't read thickness ranking
   * from the values.
   */
  public static final int ic_sketchpad_thickness10 = 0x7f0d0145;

  public static final int ic_sketchpad_thickness16 = 0x7f0d0146;

  public static final int ic_sketchpad_thickness6 = 0x7f0d0147;

  public static final int ic_sketchpad_thickness_bg = 0x7f0d0148;

  public static final int ic_splash = 0x7f0d0149;

  public static final int ic_switch_close = 0x7f0d014a;

  public static final int ic_switch_open = 0x7f0d014b;

  public static final int ic_tab_select = 0x7f0d014c;

  /**
   * The bare time_sort name (0x014d) precedes _down (0x014e) and _up (0x014f), the prefix rule
   * again, then 'd' before 'u'.
   */
  public static final int ic_time_sort = 0x7f0d014d;

  public static final int ic_time_sort_down = 0x7f0d014e;

  public static final int ic_time_sort_up = 0x7f0d014f;

  public static final int ic_to_edt_hs = 0x7f0d0150;

  public static final int ic_tool_item1 = 0x7f0d0151;

  public static final int ic_tool_item2 = 0x7f0d0152;

  public static final int ic_tool_item3 = 0x7f0d0153;

  public static final int ic_up_dd = 0x7f0d0154;

  public static final int ic_up_local = 0x7f0d0155;

  public static final int ic_up_qq = 0x7f0d0156;

  public static final int ic_up_totop = 0x7f0d0157;

  public static final int ic_up_wx = 0x7f0d0158;

  public static final int ic_upload_file = 0x7f0d0159;

  /**
   * The icon_ run begins here at 0x015a, immediately after the last ic_ entry at 0x0159. The two
   * runs meet because '_' sorts before 'o', as noted at the start of the ic_ block.
   */
  public static final int icon_add_image = 0x7f0d015a;

  public static final int icon_back = 0x7f0d015b;

  public static final int icon_back_white = 0x7f0d015c;

  public static final int icon_buy_coupon = 0x7f0d015d;

  public static final int icon_check_policy_nor = 0x7f0d015e;

  public static final int icon_check_policy_sel = 0x7f0d015f;

  public static final int icon_close_red = 0x7f0d0160;

  public static final int icon_close_white = 0x7f0d0161;

  public static final int icon_dislike = 0x7f0d0162;

  public static final int icon_edit_gray = 0x7f0d0163;

  public static final int icon_empty = 0x7f0d0164;

  public static final int icon_mine_feedback_center = 0x7f0d0165;

  public static final int icon_next = 0x7f0d0166;

  public static final int icon_next_black = 0x7f0d0167;

  public static final int icon_open_other_vip_btn = 0x7f0d0168;

  public static final int icon_open_vip_btn = 0x7f0d0169;

  public static final int icon_pay_way_nor = 0x7f0d016a;

  public static final int icon_pay_way_nor_pay = 0x7f0d016b;

  public static final int icon_pay_way_sel = 0x7f0d016c;

  public static final int icon_pay_way_sel_pay = 0x7f0d016d;

  public static final int icon_privacy_bg = 0x7f0d016e;

  public static final int icon_privacy_btn_agree = 0x7f0d016f;

  public static final int icon_privacy_content = 0x7f0d0170;

  public static final int icon_set_about_us = 0x7f0d0171;

  public static final int icon_set_notice_close = 0x7f0d0172;

  public static final int icon_set_notice_open = 0x7f0d0173;

  public static final int icon_set_online_server = 0x7f0d0174;

  public static final int icon_set_policy_sdk_list = 0x7f0d0175;

  public static final int icon_set_policy_user_info = 0x7f0d0176;

  public static final int icon_set_privacy_policy = 0x7f0d0177;

  public static final int icon_set_user_agreement = 0x7f0d0178;

  public static final int icon_toast_error = 0x7f0d0179;

  public static final int icon_toast_info = 0x7f0d017a;

  public static final int icon_toast_success = 0x7f0d017b;

  public static final int icon_vip_alipay = 0x7f0d017c;

  public static final int icon_vip_alipay_pay = 0x7f0d017d;

  public static final int icon_vip_buy_now = 0x7f0d017e;

  public static final int icon_vip_content = 0x7f0d017f;

  /**
   * Unlike the padded groups above, these suffixes have no leading zero. So content1 is 0x0180,
   * content10 through content14 are 0x0181 to 0x0185, and content2 only comes at 0x0186. Adding a
   * suffix value to a base won't give the right field here.
   */
  public static final int icon_vip_content1 = 0x7f0d0180;

  public static final int icon_vip_content10 = 0x7f0d0181;

  public static final int icon_vip_content11 = 0x7f0d0182;

  public static final int icon_vip_content12 = 0x7f0d0183;

  public static final int icon_vip_content13 = 0x7f0d0184;

  public static final int icon_vip_content14 = 0x7f0d0185;

  public static final int icon_vip_content2 = 0x7f0d0186;

  public static final int icon_vip_content3 = 0x7f0d0187;

  public static final int icon_vip_content4 = 0x7f0d0188;

  public static final int icon_vip_content5 = 0x7f0d0189;

  public static final int icon_vip_content6 = 0x7f0d018a;

  public static final int icon_vip_content7 = 0x7f0d018b;

  public static final int icon_vip_content8 = 0x7f0d018c;

  public static final int icon_vip_content9 = 0x7f0d018d;

  public static final int icon_vip_event_tag = 0x7f0d018e;

  public static final int icon_vip_tag = 0x7f0d018f;

  public static final int icon_vip_wechat = 0x7f0d0190;

  public static final int icon_vip_wechat_pay = 0x7f0d0191;

  /**
   * The live_ pair sorts before login_ because the second letter 'i' comes before 'o'. That places
   * them at 0x0192 and 0x0193.
   */
  public static final int live_loading = 0x7f0d0192;

  public static final int live_loading_cancel = 0x7f0d0193;

  /**
   * The login_ names form a 91-entry run from 0x0194 to 0x01ee. Their sub-groups of buttons,
   * icons, mine, mobile, password and vip follow by the first differing character.
   */
  public static final int login_back = 0x7f0d0194;

  public static final int login_btn_account = 0x7f0d0195;

  public static final int login_btn_code = 0x7f0d0196;

  public static final int login_btn_huawei = 0x7f0d0197;

  public static final int login_btn_login = 0x7f0d0198;

  /**
   * Worked order: login_btn_login 0x0198, login_btn_login_e 0x0199, login_btn_loginout 0x019a.
   * After the shared "login", '_' (0x5F) sorts below 'o' (0x6F).
   */
  public static final int login_btn_login_e = 0x7f0d0199;

  public static final int login_btn_loginout = 0x7f0d019a;

  public static final int login_btn_mobile = 0x7f0d019b;

  public static final int login_btn_other = 0x7f0d019c;

  public static final int login_btn_password = 0x7f0d019d;

  public static final int login_btn_send_code = 0x7f0d019e;

  public static final int login_btn_wechat = 0x7f0d019f;

  public static final int login_checkbox_nor = 0x7f0d01a0;

  public static final int login_checkbox_sel = 0x7f0d01a1;

  public static final int login_default_head = 0x7f0d01a2;

  public static final int login_edit_bg = 0x7f0d01a3;

  public static final int login_icon_account = 0x7f0d01a4;

  public static final int login_icon_code = 0x7f0d01a5;

  public static final int login_icon_mobile = 0x7f0d01a6;

  public static final int login_icon_password = 0x7f0d01a7;

  public static final int login_icon_wechat = 0x7f0d01a8;

  public static final int login_info_bg = 0x7f0d01a9;

  public static final int login_mine_data_record = 0x7f0d01aa;

  public static final int login_mine_head = 0x7f0d01ab;

  public static final int login_mine_personal = 0x7f0d01ac;

  public static final int login_mine_right = 0x7f0d01ad;

  public static final int login_mine_top_bg = 0x7f0d01ae;

  public static final int login_mine_vip = 0x7f0d01af;

  public static final int login_mine_vip_open = 0x7f0d01b0;

  public static final int login_mine_vip_rebuy = 0x7f0d01b1;

  public static final int login_mobile_nor = 0x7f0d01b2;

  public static final int login_mobile_sel = 0x7f0d01b3;

  public static final int login_other = 0x7f0d01b4;

  public static final int login_other_tip = 0x7f0d01b5;

  public static final int login_password_hide = 0x7f0d01b6;

  public static final int login_password_show = 0x7f0d01b7;

  public static final int login_top = 0x7f0d01b8;

  public static final int login_vip_ali_pay_nor = 0x7f0d01b9;

  public static final int login_vip_ali_pay_sel = 0x7f0d01ba;

  public static final int login_vip_back_dialog_bg = 0x7f0d01bb;

  public static final int login_vip_back_dialog_buy_now = 0x7f0d01bc;

  public static final int login_vip_banner = 0x7f0d01bd;

  public static final int login_vip_bg = 0x7f0d01be;

  public static final int login_vip_card_bg_check = 0x7f0d01bf;

  public static final int login_vip_card_bg_normal = 0x7f0d01c0;

  public static final int login_vip_check = 0x7f0d01c1;

  public static final int login_vip_countdown_bg = 0x7f0d01c2;

  public static final int login_vip_coupon = 0x7f0d01c3;

  public static final int login_vip_coupon_dialog_bg = 0x7f0d01c4;

  public static final int login_vip_coupon_dialog_receive = 0x7f0d01c5;

  public static final int login_vip_coupon_receive = 0x7f0d01c6;

  public static final int login_vip_dialog_bg = 0x7f0d01c7;

  public static final int login_vip_dialog_close = 0x7f0d01c8;

  public static final int login_vip_dialog_free = 0x7f0d01c9;

  public static final int login_vip_dialog_open = 0x7f0d01ca;

  public static final int login_vip_head = 0x7f0d01cb;

  public static final int login_vip_normal = 0x7f0d01cc;

  public static final int login_vip_pay_way_ali = 0x7f0d01cd;

  public static final int login_vip_pay_way_ali1 = 0x7f0d01ce;

  public static final int login_vip_pay_way_bg = 0x7f0d01cf;

  public static final int login_vip_pay_way_wechat = 0x7f0d01d0;

  public static final int login_vip_pay_way_wechat1 = 0x7f0d01d1;

  public static final int login_vip_price_check = 0x7f0d01d2;

  public static final int login_vip_price_check1 = 0x7f0d01d3;

  public static final int login_vip_price_normal = 0x7f0d01d4;

  public static final int login_vip_price_normal1 = 0x7f0d01d5;

  /**
   * The bare privilege name 0x01d6 comes first. The details names (0x01d7 to 0x01df) then sort
   * before the item names (0x01e0 to 0x01ea) because 'd' precedes 'i'.
   */
  public static final int login_vip_privilege = 0x7f0d01d6;

  public static final int login_vip_privilege_details_bg = 0x7f0d01d7;

  public static final int login_vip_privilege_details_head = 0x7f0d01d8;

  public static final int login_vip_privilege_details_item01 = 0x7f0d01d9;

  public static final int login_vip_privilege_details_item02 = 0x7f0d01da;

  public static final int login_vip_privilege_details_item03 = 0x7f0d01db;

  public static final int login_vip_privilege_details_item04 = 0x7f0d01dc;

  public static final int login_vip_privilege_details_item05 = 0x7f0d01dd;

  public static final int login_vip_privilege_details_item06 = 0x7f0d01de;

  public static final int login_vip_privilege_details_item07 = 0x7f0d01df;

  public static final int login_vip_privilege_item01 = 0x7f0d01e0;

  public static final int login_vip_privilege_item02 = 0x7f0d01e1;

  public static final int login_vip_privilege_item03 = 0x7f0d01e2;

  public static final int login_vip_privilege_item04 = 0x7f0d01e3;

  public static final int login_vip_privilege_item05 = 0x7f0d01e4;

  public static final int login_vip_privilege_item06 = 0x7f0d01e5;

  public static final int login_vip_privilege_item07 = 0x7f0d01e6;

  public static final int login_vip_privilege_item08 = 0x7f0d01e7;

  public static final int login_vip_privilege_item09 = 0x7f0d01e8;

  public static final int login_vip_privilege_item10 = 0x7f0d01e9;

  public static final int login_vip_privilege_item11 = 0x7f0d01ea;

  public static final int login_vip_submit = 0x7f0d01eb;

  public static final int login_vip_top_bg = 0x7f0d01ec;

  public static final int login_vip_wechat_pay_nor = 0x7f0d01ed;

  public static final int login_vip_wechat_pay_sel = 0x7f0d01ee;

  public static final int media_picker_back = 0x7f0d01ef;

  /**
   * The three sticker names differ only in their last word, giving copy 0x01f0, delete 0x01f1 and
   * scale 0x01f2 in alphabetical order.
   */
  public static final int sketchpad_sticker_copy = 0x7f0d01f0;

  public static final int sketchpad_sticker_delete = 0x7f0d01f1;

  public static final int sketchpad_sticker_scale = 0x7f0d01f2;

  /**
   * Each tabN group lists its extra names before nor and sel, because 'a' and 'c' sort before 'n'
   * and 's'. For example, tab1_add_icon 0x01f3 and tab1_cell_bg 0x01f4 come before tab1_nor
   * 0x01f5.
   */
  public static final int tab1_add_icon = 0x7f0d01f3;

  public static final int tab1_cell_bg = 0x7f0d01f4;

  public static final int tab1_nor = 0x7f0d01f5;

  public static final int tab1_sel = 0x7f0d01f6;

  public static final int tab2_banner = 0x7f0d01f7;

  public static final int tab2_cell_icon = 0x7f0d01f8;

  public static final int tab2_cell_more_ixon = 0x7f0d01f9;

  public static final int tab2_nor = 0x7f0d01fa;

  public static final int tab2_sel = 0x7f0d01fb;

  public static final int tab3_nor = 0x7f0d01fc;

  public static final int tab3_sel = 0x7f0d01fd;

  public static final int tab4_nor = 0x7f0d01fe;

  public static final int tab4_sel = 0x7f0d01ff;

  /**
   * The title_ entry sorts after all tab names because 'i' follows 'a'. It takes 0x0200, one past
   * tab4_sel at 0x01ff.
   */
  public static final int title_geogebra = 0x7f0d0200;

  public static final int vip_bg_nor = 0x7f0d0201;

  /**
   * This is the last entry. 0x0202 is 514 in decimal, and with indexes starting at 0 the class
   * defines 515 fields.
   */
  public static final int vip_bg_sel = 0x7f0d0202;

  /**
   * This is the only constructor and it is private, so no code outside the class can create an
   * instance. Together with final on the class, the type can't be instantiated from outside or
   * subclassed.
   */
  private R$mipmap() {
  }
}
