/*
 * Holds int constants that identify layout resources, one static final field per layout, so other
 * code can refer to a layout by number rather than by name. Nothing here computes anything: each
 * value is fixed at compile time and read directly as a static field, so no instance is needed.
 * Because every field is a compile-time constant, Java copies its value into any class that reads
 * it, so a changed number reaches that class only when it is recompiled.
 */
package com.chad.library;

/**
 * The class is final and has only a private constructor, so it cannot be subclassed or
 * instantiated from outside and serves purely as a namespace for the constants.
 */
public final class R$layout {
    /**
     * The values increase strictly down the list but are not contiguous; for example 0x7f0b002c is
     * followed by 0x7f0b007e, and 0x7f0b0145 by 0x7f0b014c. Code must therefore refer to each
     * layout by its field and never derive one ID from another by adding an offset.
     */
    public static final int abc_action_bar_title_item = 0x7f0b0011;
    public static final int abc_action_bar_up_container = 0x7f0b0012;
    public static final int abc_action_menu_item_layout = 0x7f0b0013;
    public static final int abc_action_menu_layout = 0x7f0b0014;
    public static final int abc_action_mode_bar = 0x7f0b0015;
    public static final int abc_action_mode_close_item_material = 0x7f0b0016;
    public static final int abc_activity_chooser_view = 0x7f0b0017;
    public static final int abc_activity_chooser_view_list_item = 0x7f0b0018;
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
    public static final int abc_screen_content_include = 0x7f0b0025;
    public static final int abc_screen_simple = 0x7f0b0026;
    public static final int abc_screen_simple_overlay_action_mode = 0x7f0b0027;
    public static final int abc_screen_toolbar = 0x7f0b0028;
    public static final int abc_search_dropdown_item_icons_2line = 0x7f0b0029;
    public static final int abc_search_view = 0x7f0b002a;
    public static final int abc_select_dialog_material = 0x7f0b002b;
    public static final int abc_tooltip = 0x7f0b002c;
    /**
     * These brvah_ and later entries continue the same increasing order after the gap, each value
     * distinct from every other field in this class.
     */
    public static final int brvah_quick_view_load_more = 0x7f0b007e;
    public static final int custom_dialog = 0x7f0b0081;
    public static final int notification_action = 0x7f0b0144;
    public static final int notification_action_tombstone = 0x7f0b0145;
    public static final int notification_template_custom_big = 0x7f0b014c;
    public static final int notification_template_icon_group = 0x7f0b014d;
    public static final int notification_template_part_chronometer = 0x7f0b0151;
    public static final int notification_template_part_time = 0x7f0b0152;
    public static final int select_dialog_item_material = 0x7f0b0167;
    public static final int select_dialog_multichoice_material = 0x7f0b0168;
    public static final int select_dialog_singlechoice_material = 0x7f0b0169;
    public static final int support_simple_spinner_dropdown_item = 0x7f0b016d;

    /**
     * The constructor is private and empty and nothing in the class calls it, so code outside the
     * class cannot create an R$layout object.
     */
    private R$layout() {
    }
}
