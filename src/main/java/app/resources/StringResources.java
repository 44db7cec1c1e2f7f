/*
 * Holds int constants, one per string name, as public static final fields of a final class with no
 * methods or state. The names are in ASCII alphabetical order and the values rise strictly from
 * 2131755008 to 2131755148, so each value is unique within the class. The whole range lies above
 * the highest value in DrawableResources, 2131231110, so no string constant equals a drawable
 * constant.
 */
package app.resources;

/**
 * The fields are constant variables, so their values are copied into reading classes when those
 * are compiled, and they can serve as switch case labels.
 */
public final class StringResources {
	/**
	 * First contiguous run: 39 fields from 2131755008 to abc_toolbar_collapse_description at
	 * 2131755046. The n-th field, counted from zero, equals 2131755008 + n, so abc_capital_off at
	 * n = 6 is 2131755014.
	 */
	public static final int abc_action_bar_home_description = 2131755008;
	public static final int abc_action_bar_up_description = 2131755009;
	public static final int abc_action_menu_overflow_description = 2131755010;
	public static final int abc_action_mode_done = 2131755011;
	public static final int abc_activity_chooser_view_see_all = 2131755012;
	public static final int abc_activitychooserview_choose_application = 2131755013;
	public static final int abc_capital_off = 2131755014;
	public static final int abc_capital_on = 2131755015;
	public static final int abc_font_family_body_1_material = 2131755016;
	public static final int abc_font_family_body_2_material = 2131755017;
	public static final int abc_font_family_button_material = 2131755018;
	public static final int abc_font_family_caption_material = 2131755019;
	public static final int abc_font_family_display_1_material = 2131755020;
	public static final int abc_font_family_display_2_material = 2131755021;
	public static final int abc_font_family_display_3_material = 2131755022;
	public static final int abc_font_family_display_4_material = 2131755023;
	public static final int abc_font_family_headline_material = 2131755024;
	public static final int abc_font_family_menu_material = 2131755025;
	public static final int abc_font_family_subhead_material = 2131755026;
	public static final int abc_font_family_title_material = 2131755027;
	/**
	 * The shortcut labels are ordered by key name as text, from alt to sym, and take 2131755028 to
	 * 2131755036.
	 */
	public static final int abc_menu_alt_shortcut_label = 2131755028;
	public static final int abc_menu_ctrl_shortcut_label = 2131755029;
	public static final int abc_menu_delete_shortcut_label = 2131755030;
	public static final int abc_menu_enter_shortcut_label = 2131755031;
	public static final int abc_menu_function_shortcut_label = 2131755032;
	public static final int abc_menu_meta_shortcut_label = 2131755033;
	public static final int abc_menu_shift_shortcut_label = 2131755034;
	public static final int abc_menu_space_shortcut_label = 2131755035;
	public static final int abc_menu_sym_shortcut_label = 2131755036;
	public static final int abc_prepend_shortcut_label = 2131755037;
	public static final int abc_search_hint = 2131755038;
	public static final int abc_searchview_description_clear = 2131755039;
	public static final int abc_searchview_description_query = 2131755040;
	public static final int abc_searchview_description_search = 2131755041;
	public static final int abc_searchview_description_submit = 2131755042;
	public static final int abc_searchview_description_voice = 2131755043;
	public static final int abc_shareactionprovider_share_with = 2131755044;
	public static final int abc_shareactionprovider_share_with_application = 2131755045;
	public static final int abc_toolbar_collapse_description = 2131755046;
	/**
	 * Second run: 24 fields from 2131755101 to mr_user_route_category_name at 2131755124. It
	 * starts 55 above the previous value, so no offset links it to the run above.
	 */
	public static final int mr_button_content_description = 2131755101;
	public static final int mr_cast_button_connected = 2131755102;
	public static final int mr_cast_button_connecting = 2131755103;
	public static final int mr_cast_button_disconnected = 2131755104;
	public static final int mr_cast_dialog_title_view_placeholder = 2131755105;
	public static final int mr_chooser_searching = 2131755106;
	public static final int mr_chooser_title = 2131755107;
	public static final int mr_controller_album_art = 2131755108;
	public static final int mr_controller_casting_screen = 2131755109;
	public static final int mr_controller_close_description = 2131755110;
	public static final int mr_controller_collapse_group = 2131755111;
	public static final int mr_controller_disconnect = 2131755112;
	public static final int mr_controller_expand_group = 2131755113;
	public static final int mr_controller_no_info_available = 2131755114;
	public static final int mr_controller_no_media_selected = 2131755115;
	public static final int mr_controller_pause = 2131755116;
	public static final int mr_controller_play = 2131755117;
	public static final int mr_controller_stop = 2131755118;
	public static final int mr_controller_stop_casting = 2131755119;
	public static final int mr_controller_volume_slider = 2131755120;
	public static final int mr_dialog_device_header = 2131755121;
	public static final int mr_dialog_route_header = 2131755122;
	public static final int mr_system_route_name = 2131755123;
	public static final int mr_user_route_category_name = 2131755124;
	/**
	 * The last two fields are 2131755147 and 2131755148, after 22 skipped numbers.
	 */
	public static final int search_menu_title = 2131755147;
	public static final int status_bar_notification_info_overflow = 2131755148;
}
