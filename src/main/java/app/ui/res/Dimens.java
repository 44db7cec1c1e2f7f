/*
 * Declares named int constants grouped by prefix: compat button and notification sizes, fastscroll
 * settings, item touch helper limits and notification layout values. Most are fixed by inline
 * initializers, while the three fastscroll fields are filled once by the static block at class
 * initialization.
 */
package app.ui.res;

/**
 * Has only static fields, so callers use it through the class name, never an instance.
 */
public final class Dimens {

    /**
     * The values in each prefix group are consecutive: here 2131165264 through 2131165270 rise by
     * one per field.
     */
    public static final int compat_button_inset_horizontal_material = 2131165264;
    public static final int compat_button_inset_vertical_material = 2131165265;
    public static final int compat_button_padding_horizontal_material = 2131165266;
    public static final int compat_button_padding_vertical_material = 2131165267;
    public static final int compat_control_corner_material = 2131165268;
    public static final int compat_notification_large_icon_max_height = 2131165269;
    public static final int compat_notification_large_icon_max_width = 2131165270;
    /**
     * These blank finals have no initializer, so Java requires the static block to assign each
     * exactly once, or compilation fails.
     */
    public static final int fastscroll_default_thickness;
    public static final int fastscroll_margin;
    public static final int fastscroll_minimum_range;
    /**
     * The three item touch helper values run 2131165335 to 2131165337.
     */
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165335;
    public static final int item_touch_helper_swipe_escape_max_velocity = 2131165336;
    public static final int item_touch_helper_swipe_escape_velocity = 2131165337;
    public static final int notification_action_icon_size = 2131165413;
    public static final int notification_action_text_size = 2131165414;
    public static final int notification_big_circle_margin = 2131165415;
    public static final int notification_content_margin_start = 2131165416;
    public static final int notification_large_icon_height = 2131165417;
    public static final int notification_large_icon_width = 2131165418;
    public static final int notification_main_column_padding_top = 2131165419;
    public static final int notification_media_narrow_margin = 2131165420;
    public static final int notification_right_icon_size = 2131165421;
    public static final int notification_right_side_padding_top = 2131165422;
    public static final int notification_small_icon_background_padding = 2131165423;
    public static final int notification_small_icon_size_as_large = 2131165424;
    public static final int notification_subtext_size = 2131165425;
    public static final int notification_top_pad = 2131165426;
    public static final int notification_top_pad_large_text = 2131165427;

    // Assigned here rather than inline so these are not compile-time constants.
    static {
        // Since these are not constant expressions, other classes read the field at run time
        // instead of copying the number into their own code.
        fastscroll_default_thickness = 2131165325;
        fastscroll_margin = 2131165326;
        fastscroll_minimum_range = 2131165327;
    }
}
