/*
 * Holds integer identifiers for layout resources as named constants, so code can refer to a layout
 * by a field name rather than by a literal number. The class carries no state or behavior beyond
 * these fields and cannot be instantiated.
 */
package com.bumptech.glide;

/**
 * Final, with a private constructor, so it serves only as a namespace for its static fields and is
 * never subclassed.
 */
public final class R$layout {
    /**
     * Each field is a static final int set from a literal, so the Java compiler inlines its value
     * into any class that reads it. A value changed here does not reach callers compiled earlier
     * until they are rebuilt.
     */
    public static final int abc_action_bar_title_item = 2131427345;
    public static final int abc_action_bar_up_container = 2131427346;
    public static final int abc_action_menu_item_layout = 2131427347;
    public static final int abc_action_menu_layout = 2131427348;
    public static final int abc_action_mode_bar = 2131427349;
    public static final int abc_action_mode_close_item_material = 2131427350;
    public static final int abc_activity_chooser_view = 2131427351;
    public static final int abc_activity_chooser_view_list_item = 2131427352;
    public static final int abc_alert_dialog_button_bar_material = 2131427353;
    public static final int abc_alert_dialog_material = 2131427354;
    public static final int abc_alert_dialog_title_material = 2131427355;
    public static final int abc_cascading_menu_item_layout = 2131427356;
    public static final int abc_dialog_title_material = 2131427357;
    public static final int abc_expanded_menu_layout = 2131427358;
    public static final int abc_list_menu_item_checkbox = 2131427359;
    public static final int abc_list_menu_item_icon = 2131427360;
    public static final int abc_list_menu_item_layout = 2131427361;
    public static final int abc_list_menu_item_radio = 2131427362;
    public static final int abc_popup_menu_header_item_layout = 2131427363;
    public static final int abc_popup_menu_item_layout = 2131427364;
    public static final int abc_screen_content_include = 2131427365;
    public static final int abc_screen_simple = 2131427366;
    public static final int abc_screen_simple_overlay_action_mode = 2131427367;
    public static final int abc_screen_toolbar = 2131427368;
    public static final int abc_search_dropdown_item_icons_2line = 2131427369;
    public static final int abc_search_view = 2131427370;
    public static final int abc_select_dialog_material = 2131427371;
    public static final int abc_tooltip = 2131427372;
    /**
     * The values jump between groups: the last abc_ entry is 2131427372 and this one is
     * 2131427457. Code must not compute one identifier from another by offset.
     */
    public static final int custom_dialog = 2131427457;
    public static final int notification_action = 2131427652;
    public static final int notification_action_tombstone = 2131427653;
    public static final int notification_template_custom_big = 2131427660;
    public static final int notification_template_icon_group = 2131427661;
    public static final int notification_template_part_chronometer = 2131427665;
    public static final int notification_template_part_time = 2131427666;
    public static final int select_dialog_item_material = 2131427687;
    public static final int select_dialog_multichoice_material = 2131427688;
    public static final int select_dialog_singlechoice_material = 2131427689;
    public static final int support_simple_spinner_dropdown_item = 2131427693;

    /**
     * Empty and private, so no instance can be created from outside the class.
     */
    private R$layout() {
    }
}
