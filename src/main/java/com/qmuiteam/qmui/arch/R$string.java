/*
 * Holds a fixed table of named int constants with no behaviour of its own. Every field is a static
 * final int set from a literal, so each one is a compile-time constant that the Java compiler
 * copies into any class that references it. Editing a value here therefore does not reach
 * already-compiled callers until they are rebuilt too. The values rise strictly in declaration
 * order and no two are equal, so each name maps to a distinct number.
 */
package com.qmuiteam.qmui.arch;

/**
 * Declared final and given only a private constructor, so it can be neither subclassed nor
 * instantiated from outside; it serves purely as a namespace for the constants below.
 */
public final class R$string
{

    /**
     * Empty and private, and nothing in this class calls it, so no instance ever exists and the
     * fields are reached only statically.
     */
    private R$string()
    {
    }

    /**
     * The abc_ group runs consecutively from 0x7f100004 to 0x7f10001e, each value one greater than
     * the last, so inserting a name in the middle would mean renumbering every later constant to
     * keep the ascending order.
     */
    public static final int abc_action_bar_home_description = 0x7f100004;
    public static final int abc_action_bar_up_description = 0x7f100005;
    public static final int abc_action_menu_overflow_description = 0x7f100006;
    public static final int abc_action_mode_done = 0x7f100007;
    public static final int abc_activity_chooser_view_see_all = 0x7f100008;
    public static final int abc_activitychooserview_choose_application = 0x7f100009;
    public static final int abc_capital_off = 0x7f10000a;
    public static final int abc_capital_on = 0x7f10000b;
    public static final int abc_menu_alt_shortcut_label = 0x7f10000c;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f10000d;
    public static final int abc_menu_delete_shortcut_label = 0x7f10000e;
    public static final int abc_menu_enter_shortcut_label = 0x7f10000f;
    public static final int abc_menu_function_shortcut_label = 0x7f100010;
    public static final int abc_menu_meta_shortcut_label = 0x7f100011;
    public static final int abc_menu_shift_shortcut_label = 0x7f100012;
    public static final int abc_menu_space_shortcut_label = 0x7f100013;
    public static final int abc_menu_sym_shortcut_label = 0x7f100014;
    public static final int abc_prepend_shortcut_label = 0x7f100015;
    public static final int abc_search_hint = 0x7f100016;
    public static final int abc_searchview_description_clear = 0x7f100017;
    public static final int abc_searchview_description_query = 0x7f100018;
    public static final int abc_searchview_description_search = 0x7f100019;
    public static final int abc_searchview_description_submit = 0x7f10001a;
    public static final int abc_searchview_description_voice = 0x7f10001b;
    public static final int abc_shareactionprovider_share_with = 0x7f10001c;
    public static final int abc_shareactionprovider_share_with_application = 0x7f10001d;
    public static final int abc_toolbar_collapse_description = 0x7f10001e;
    /**
     * The sequence jumps here: 0x7f10005a minus 0x7f10001e is 0x3c, or 60. The values are
     * therefore not contiguous across the class, and no constant can be derived from another by
     * arithmetic.
     */
    public static final int app_name = 0x7f10005a;
    public static final int appbar_scrolling_view_behavior = 0x7f10005b;
    public static final int bottom_sheet_behavior = 0x7f10005c;
    /**
     * Another gap follows bottom_sheet_behavior: going from 0x7f10005c to 0x7f100064 skips seven
     * values.
     */
    public static final int character_counter_content_description = 0x7f100064;
    public static final int character_counter_overflowed_content_description = 0x7f100065;
    public static final int character_counter_pattern = 0x7f100066;
    public static final int chip_text = 0x7f100068;
    public static final int clear_text_end_icon_content_description = 0x7f100069;
    public static final int error_icon_content_description = 0x7f100075;
    public static final int exposed_dropdown_menu_content_description = 0x7f100076;
    public static final int fab_transformation_scrim_behavior = 0x7f100077;
    public static final int fab_transformation_sheet_behavior = 0x7f100078;
    public static final int hide_bottom_view_on_scroll_behavior = 0x7f100079;
    public static final int icon_content_description = 0x7f100081;
    /**
     * Gaps also occur inside a prefix group: 0x7f1000ab is absent between this constant's
     * neighbour mtrl_chip_close_icon_content_description and mtrl_exceed_max_badge_number_suffix.
     */
    public static final int mtrl_badge_numberless_content_description = 0x7f1000a9;
    public static final int mtrl_chip_close_icon_content_description = 0x7f1000aa;
    public static final int mtrl_exceed_max_badge_number_suffix = 0x7f1000ac;
    /**
     * The mtrl_picker_ names form the longest unbroken run, 0x7f1000ad through 0x7f1000cb, which
     * is thirty-one consecutive values.
     */
    public static final int mtrl_picker_a11y_next_month = 0x7f1000ad;
    public static final int mtrl_picker_a11y_prev_month = 0x7f1000ae;
    public static final int mtrl_picker_announce_current_selection = 0x7f1000af;
    public static final int mtrl_picker_cancel = 0x7f1000b0;
    public static final int mtrl_picker_confirm = 0x7f1000b1;
    public static final int mtrl_picker_date_header_selected = 0x7f1000b2;
    public static final int mtrl_picker_date_header_title = 0x7f1000b3;
    public static final int mtrl_picker_date_header_unselected = 0x7f1000b4;
    public static final int mtrl_picker_day_of_week_column_header = 0x7f1000b5;
    public static final int mtrl_picker_invalid_format = 0x7f1000b6;
    public static final int mtrl_picker_invalid_format_example = 0x7f1000b7;
    public static final int mtrl_picker_invalid_format_use = 0x7f1000b8;
    public static final int mtrl_picker_invalid_range = 0x7f1000b9;
    public static final int mtrl_picker_navigate_to_year_description = 0x7f1000ba;
    public static final int mtrl_picker_out_of_range = 0x7f1000bb;
    public static final int mtrl_picker_range_header_only_end_selected = 0x7f1000bc;
    public static final int mtrl_picker_range_header_only_start_selected = 0x7f1000bd;
    public static final int mtrl_picker_range_header_selected = 0x7f1000be;
    public static final int mtrl_picker_range_header_title = 0x7f1000bf;
    public static final int mtrl_picker_range_header_unselected = 0x7f1000c0;
    public static final int mtrl_picker_save = 0x7f1000c1;
    public static final int mtrl_picker_text_input_date_hint = 0x7f1000c2;
    public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f1000c3;
    public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f1000c4;
    public static final int mtrl_picker_text_input_day_abbr = 0x7f1000c5;
    public static final int mtrl_picker_text_input_month_abbr = 0x7f1000c6;
    public static final int mtrl_picker_text_input_year_abbr = 0x7f1000c7;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f1000c8;
    public static final int mtrl_picker_toggle_to_day_selection = 0x7f1000c9;
    public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f1000ca;
    public static final int mtrl_picker_toggle_to_year_selection = 0x7f1000cb;
    public static final int password_toggle_content_description = 0x7f1000d2;
    /**
     * The four path_password_ constants are consecutive, 0x7f1000d3 to 0x7f1000d6, directly after
     * password_toggle_content_description.
     */
    public static final int path_password_eye = 0x7f1000d3;
    public static final int path_password_eye_mask_strike_through = 0x7f1000d4;
    public static final int path_password_eye_mask_visible = 0x7f1000d5;
    public static final int path_password_strike_through = 0x7f1000d6;
    public static final int qmui_cancel = 0x7f1000d8;
    public static final int qmui_tool_fixellipsize = 0x7f1000d9;
    public static final int search_menu_title = 0x7f1000db;
    /**
     * This is the last and largest value, 0x7f1000dc; a constant appended after it keeps the
     * ascending order only if it is given a larger value.
     */
    public static final int status_bar_notification_info_overflow = 0x7f1000dc;
}
