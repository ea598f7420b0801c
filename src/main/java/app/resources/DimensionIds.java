/*
 * Gathers named int identifiers into one class so other code can refer to each by name instead of
 * by raw number. Most constants take their value in the declaration, while a smaller group is
 * declared as blank finals and assigned in the closing static block, which runs once when the
 * class is initialized. Read together, the values rise by one in declaration order, and each blank
 * final takes exactly the number skipped between its inline neighbours. Nothing changes after
 * initialization.
 */
package app.resources;

/**
 * No two constants in this class share a value. Keeping them distinct stops two names from mapping
 * to the same number.
 */
public final class DimensionIds {
  /**
   * An initializer in the declaration makes this a compile-time constant, so classes that read it
   * may have the number copied in when they are compiled. Editing it without recompiling those
   * readers can leave them with the old value.
   */
  public static final int abc_action_bar_content_inset_material = 2131165844;
  
  public static final int abc_action_bar_content_inset_with_nav = 2131165845;
  
  public static final int abc_action_bar_default_height_material = 2131165846;
  
  public static final int abc_action_bar_default_padding_end_material = 2131165847;
  
  public static final int abc_action_bar_default_padding_start_material = 2131165848;
  
  public static final int abc_action_bar_elevation_material = 2131165849;
  
  public static final int abc_action_bar_icon_vertical_padding_material = 2131165850;
  
  public static final int abc_action_bar_overflow_padding_end_material = 2131165851;
  
  public static final int abc_action_bar_overflow_padding_start_material = 2131165852;
  
  /**
   * Blank final: the static block assigns 2131165853, which lies between the inline 2131165852
   * above and 2131165855 below. Because its value is not a constant expression, readers load the
   * field at run time instead of inlining it, and it cannot serve as a switch case label.
   */
  public static final int abc_action_bar_stacked_max_height;
  
  public static final int abc_action_bar_stacked_tab_max_width;
  
  public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165855;
  
  public static final int abc_action_bar_subtitle_top_margin_material = 2131165856;
  
  public static final int abc_action_button_min_height_material = 2131165857;
  
  public static final int abc_action_button_min_width_material = 2131165858;
  
  public static final int abc_action_button_min_width_overflow_material = 2131165859;
  
  public static final int abc_alert_dialog_button_bar_height = 2131165860;
  
  public static final int abc_alert_dialog_button_dimen = 2131165861;
  
  public static final int abc_button_inset_horizontal_material = 2131165862;
  
  public static final int abc_button_inset_vertical_material = 2131165863;
  
  public static final int abc_button_padding_horizontal_material = 2131165864;
  
  public static final int abc_button_padding_vertical_material = 2131165865;
  
  /**
   * This field and the next are set in the static block to 2131165866 and 2131165867. These are
   * the two numbers skipped between the inline 2131165865 and 2131165868.
   */
  public static final int abc_cascading_menus_min_smallest_width;
  
  public static final int abc_config_prefDialogWidth;
  
  public static final int abc_control_corner_material = 2131165868;
  
  public static final int abc_control_inset_material = 2131165869;
  
  public static final int abc_control_padding_material = 2131165870;
  
  public static final int abc_dialog_corner_radius_material = 2131165871;
  
  public static final int abc_dialog_fixed_height_major = 2131165872;
  
  public static final int abc_dialog_fixed_height_minor = 2131165873;
  
  public static final int abc_dialog_fixed_width_major = 2131165874;
  
  public static final int abc_dialog_fixed_width_minor = 2131165875;
  
  public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165876;
  
  public static final int abc_dialog_list_padding_top_no_title = 2131165877;
  
  public static final int abc_dialog_min_width_major = 2131165878;
  
  public static final int abc_dialog_min_width_minor = 2131165879;
  
  public static final int abc_dialog_padding_material = 2131165880;
  
  public static final int abc_dialog_padding_top_material = 2131165881;
  
  public static final int abc_dialog_title_divider_material = 2131165882;
  
  public static final int abc_disabled_alpha_material_dark = 2131165883;
  
  public static final int abc_disabled_alpha_material_light = 2131165884;
  
  /**
   * Another blank-final pair, given 2131165885 and 2131165886, so the inline 2131165887 on the
   * next field follows directly.
   */
  public static final int abc_dropdownitem_icon_width;
  
  public static final int abc_dropdownitem_text_padding_left;
  
  public static final int abc_dropdownitem_text_padding_right = 2131165887;
  
  public static final int abc_edit_text_inset_bottom_material = 2131165888;
  
  public static final int abc_edit_text_inset_horizontal_material = 2131165889;
  
  public static final int abc_edit_text_inset_top_material = 2131165890;
  
  public static final int abc_floating_window_z = 2131165891;
  
  public static final int abc_list_item_height_large_material = 2131165892;
  
  public static final int abc_list_item_height_material = 2131165893;
  
  public static final int abc_list_item_height_small_material = 2131165894;
  
  public static final int abc_list_item_padding_horizontal_material = 2131165895;
  
  public static final int abc_panel_menu_list_width = 2131165896;
  
  public static final int abc_progress_bar_height_material = 2131165897;
  
  /**
   * Set later to 2131165898 and 2131165899, filling the run from the inline 2131165897 to
   * 2131165900.
   */
  public static final int abc_search_view_preferred_height;
  
  public static final int abc_search_view_preferred_width;
  
  public static final int abc_seekbar_track_background_height_material = 2131165900;
  
  public static final int abc_seekbar_track_progress_height_material = 2131165901;
  
  public static final int abc_select_dialog_padding_start_material = 2131165902;
  
  /**
   * Three consecutive blank finals, assigned 2131165903 to 2131165905. The inline values resume at
   * 2131165906.
   */
  public static final int abc_star_big;
  
  public static final int abc_star_medium;
  
  public static final int abc_star_small;
  
  public static final int abc_switch_padding = 2131165906;
  
  public static final int abc_text_size_body_1_material = 2131165907;
  
  public static final int abc_text_size_body_2_material = 2131165908;
  
  public static final int abc_text_size_button_material = 2131165909;
  
  public static final int abc_text_size_caption_material = 2131165910;
  
  public static final int abc_text_size_display_1_material = 2131165911;
  
  public static final int abc_text_size_display_2_material = 2131165912;
  
  public static final int abc_text_size_display_3_material = 2131165913;
  
  public static final int abc_text_size_display_4_material = 2131165914;
  
  public static final int abc_text_size_headline_material = 2131165915;
  
  public static final int abc_text_size_large_material = 2131165916;
  
  public static final int abc_text_size_medium_material = 2131165917;
  
  public static final int abc_text_size_menu_header_material = 2131165918;
  
  public static final int abc_text_size_menu_material = 2131165919;
  
  public static final int abc_text_size_small_material = 2131165920;
  
  public static final int abc_text_size_subhead_material = 2131165921;
  
  public static final int abc_text_size_subtitle_material_toolbar = 2131165922;
  
  public static final int abc_text_size_title_material = 2131165923;
  
  public static final int abc_text_size_title_material_toolbar = 2131165924;
  
  /**
   * The sequence jumps here from 2131165924 to 2131165939, so no constant in this class holds any
   * of the fourteen numbers between them.
   */
  public static final int compat_button_inset_horizontal_material = 2131165939;
  
  public static final int compat_button_inset_vertical_material = 2131165940;
  
  public static final int compat_button_padding_horizontal_material = 2131165941;
  
  public static final int compat_button_padding_vertical_material = 2131165942;
  
  public static final int compat_control_corner_material = 2131165943;
  
  public static final int compat_notification_large_icon_max_height = 2131165944;
  
  public static final int compat_notification_large_icon_max_width = 2131165945;
  
  /**
   * Another jump, from 2131165945 to 2131165993, and no field here uses the numbers in between.
   */
  public static final int disabled_alpha_material_dark = 2131165993;
  
  public static final int disabled_alpha_material_light = 2131165994;
  
  public static final int highlight_alpha_material_colored = 2131165999;
  
  public static final int highlight_alpha_material_dark = 2131166000;
  
  public static final int highlight_alpha_material_light = 2131166001;
  
  public static final int hint_alpha_material_dark = 2131166002;
  
  public static final int hint_alpha_material_light = 2131166003;
  
  public static final int hint_pressed_alpha_material_dark = 2131166004;
  
  public static final int hint_pressed_alpha_material_light = 2131166005;
  
  /**
   * The value jumps from 2131166005 to 2131166071, then climbs by one through 2131166085.
   */
  public static final int notification_action_icon_size = 2131166071;
  
  public static final int notification_action_text_size = 2131166072;
  
  public static final int notification_big_circle_margin = 2131166073;
  
  public static final int notification_content_margin_start = 2131166074;
  
  public static final int notification_large_icon_height = 2131166075;
  
  public static final int notification_large_icon_width = 2131166076;
  
  public static final int notification_main_column_padding_top = 2131166077;
  
  public static final int notification_media_narrow_margin = 2131166078;
  
  public static final int notification_right_icon_size = 2131166079;
  
  public static final int notification_right_side_padding_top = 2131166080;
  
  public static final int notification_small_icon_background_padding = 2131166081;
  
  public static final int notification_small_icon_size_as_large = 2131166082;
  
  public static final int notification_subtext_size = 2131166083;
  
  public static final int notification_top_pad = 2131166084;
  
  public static final int notification_top_pad_large_text = 2131166085;
  
  /**
   * The last group starts at 2131166103. It mixes inline and blank-final fields while staying in
   * strict sequence up to 2131166110.
   */
  public static final int tooltip_corner_radius = 2131166103;
  
  public static final int tooltip_horizontal_padding = 2131166104;
  
  public static final int tooltip_margin = 2131166105;
  
  /**
   * Given 2131166106 and 2131166107 by the static block, between the inline 2131166105 and
   * 2131166108.
   */
  public static final int tooltip_precise_anchor_extra_offset;
  
  public static final int tooltip_precise_anchor_threshold;
  
  public static final int tooltip_vertical_padding = 2131166108;
  
  /**
   * The final two fields are both blank, so the two highest numbers here, 2131166109 and
   * 2131166110, come only from the static block.
   */
  public static final int tooltip_y_offset_non_touch;
  
  public static final int tooltip_y_offset_touch;
  
  static {
    // Runs once during class initialization, before other classes can read these fields. Each
    // blank final must be assigned exactly once here or the class fails to compile. Assignment
    // order does not matter because none of them reads another.
    abc_action_bar_stacked_max_height = 2131165853;
    abc_action_bar_stacked_tab_max_width = 2131165854;
    abc_cascading_menus_min_smallest_width = 2131165866;
    abc_config_prefDialogWidth = 2131165867;
    abc_dropdownitem_icon_width = 2131165885;
    abc_dropdownitem_text_padding_left = 2131165886;
    abc_search_view_preferred_height = 2131165898;
    abc_search_view_preferred_width = 2131165899;
    abc_star_big = 2131165903;
    abc_star_medium = 2131165904;
    abc_star_small = 2131165905;
    tooltip_precise_anchor_extra_offset = 2131166106;
    tooltip_precise_anchor_threshold = 2131166107;
    tooltip_y_offset_non_touch = 2131166109;
    tooltip_y_offset_touch = 2131166110;
  }
}
