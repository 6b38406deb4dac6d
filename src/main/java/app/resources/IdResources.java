/*
 * Defines named int constants, each distinct, whose values increase with the ASCII order of their
 * names, from 2131296257 to 2131297176. Uppercase names such as BOTTOM_END sort before lowercase
 * ones, so they get the lowest values. Most fields are constant variables set where they are
 * declared. 41 are blank finals that get their values from the static block at the end, in the
 * same sorted order. The class has no methods or mutable state, so the only ordering rule is that
 * the static block runs during class initialization, before any blank field can be read from
 * outside.
 */
package app.resources;

public final class IdResources {
    /**
     * BOTTOM_END (2131296257) is the smallest value here. The values then skip, for example from
     * BOTTOM_START 2131296258 to NO_DEBUG 2131296263, so the numbers are sorted but not dense.
     */
    public static final int BOTTOM_END = 2131296257;
    public static final int BOTTOM_START = 2131296258;
    public static final int NO_DEBUG = 2131296263;
    public static final int SHOW_ALL = 2131296265;
    public static final int SHOW_PATH = 2131296266;
    public static final int SHOW_PROGRESS = 2131296267;
    public static final int TOP_END = 2131296269;
    public static final int TOP_START = 2131296270;
    /**
     * The first lowercase name comes directly after TOP_START (2131296270), at 2131296271, because
     * in ASCII every uppercase letter sorts before every lowercase one.
     */
    public static final int accelerate = 2131296271;
    public static final int accessibility_action_clickable_span = 2131296272;
    /**
     * These values follow the string order of the names, not the numeric suffix: _0, _1, then _10
     * through _19, then _2. Adding n to accessibility_custom_action_0 therefore does not give
     * action n. For n = 2, 2131296273 + 2 = 2131296275, which is accessibility_custom_action_10.
     */
    public static final int accessibility_custom_action_0 = 2131296273;
    public static final int accessibility_custom_action_1 = 2131296274;
    public static final int accessibility_custom_action_10 = 2131296275;
    public static final int accessibility_custom_action_11 = 2131296276;
    public static final int accessibility_custom_action_12 = 2131296277;
    public static final int accessibility_custom_action_13 = 2131296278;
    public static final int accessibility_custom_action_14 = 2131296279;
    public static final int accessibility_custom_action_15 = 2131296280;
    public static final int accessibility_custom_action_16 = 2131296281;
    public static final int accessibility_custom_action_17 = 2131296282;
    public static final int accessibility_custom_action_18 = 2131296283;
    public static final int accessibility_custom_action_19 = 2131296284;
    /**
     * Worked lookup: accessibility_custom_action_2 is 2131296285, one above _19 (2131296284) and
     * one below _20 (2131296286). Code that needs action n by number has to map each n to its
     * named field rather than compute the value.
     */
    public static final int accessibility_custom_action_2 = 2131296285;
    public static final int accessibility_custom_action_20 = 2131296286;
    public static final int accessibility_custom_action_21 = 2131296287;
    public static final int accessibility_custom_action_22 = 2131296288;
    public static final int accessibility_custom_action_23 = 2131296289;
    public static final int accessibility_custom_action_24 = 2131296290;
    public static final int accessibility_custom_action_25 = 2131296291;
    public static final int accessibility_custom_action_26 = 2131296292;
    public static final int accessibility_custom_action_27 = 2131296293;
    public static final int accessibility_custom_action_28 = 2131296294;
    public static final int accessibility_custom_action_29 = 2131296295;
    public static final int accessibility_custom_action_3 = 2131296296;
    public static final int accessibility_custom_action_30 = 2131296297;
    public static final int accessibility_custom_action_31 = 2131296298;
    public static final int accessibility_custom_action_4 = 2131296299;
    public static final int accessibility_custom_action_5 = 2131296300;
    public static final int accessibility_custom_action_6 = 2131296301;
    public static final int accessibility_custom_action_7 = 2131296302;
    public static final int accessibility_custom_action_8 = 2131296303;
    public static final int accessibility_custom_action_9 = 2131296304;
    /**
     * 2131296305 to 2131296307 belong to no field, so action_bar is not one above
     * accessibility_custom_action_9 (2131296304).
     */
    public static final int action_bar = 2131296308;
    public static final int action_bar_activity_content = 2131296309;
    public static final int action_bar_container = 2131296310;
    public static final int action_bar_root = 2131296311;
    public static final int action_bar_spinner = 2131296312;
    public static final int action_bar_subtitle = 2131296313;
    public static final int action_bar_title = 2131296314;
    public static final int action_container = 2131296315;
    public static final int action_context_bar = 2131296316;
    /**
     * First of the 41 blank finals. Because it has no initializer it is not a constant variable.
     * It can't be a switch case label, and another class that reads it goes through the field at
     * run time, initializing this class first, rather than having 2131296317 substituted.
     */
    public static final int action_debug;
    public static final int action_divider = 2131296318;
    public static final int action_image = 2131296319;
    /**
     * The values 2131296320 to 2131296325, between action_image and action_menu_divider, belong to
     * no field.
     */
    public static final int action_menu_divider = 2131296326;
    public static final int action_menu_presenter = 2131296327;
    public static final int action_mode_bar = 2131296328;
    public static final int action_mode_bar_stub = 2131296329;
    public static final int action_mode_close_button = 2131296330;
    /**
     * action_pick and action_save are blank and get 2131296331 and 2131296332 in the static block.
     * They fill the space between action_mode_close_button (2131296330) and action_settings
     * (2131296333), so the sorted sequence holds across both kinds of field.
     */
    public static final int action_pick;
    public static final int action_save;
    public static final int action_settings = 2131296333;
    public static final int action_text = 2131296334;
    public static final int actions = 2131296338;
    public static final int activity_chooser_view_content = 2131296340;
    public static final int add = 2131296344;
    public static final int alertTitle = 2131296351;
    public static final int aligned = 2131296352;
    public static final int alphaSlideBar = 2131296357;
    public static final int alphaSlideBarFrame = 2131296358;
    public static final int always = 2131296362;
    public static final int animateToEnd = 2131296363;
    public static final int animateToStart = 2131296364;
    public static final int asConfigured = 2131296370;
    public static final int async = 2131296371;
    /**
     * atv_format (2131296372) falls between async (2131296371) and auto (2131296373), because "at"
     * sorts after "as" and "atv" before "aut".
     */
    public static final int atv_format;
    public static final int auto = 2131296373;
    public static final int autoComplete = 2131296374;
    public static final int autoCompleteToEnd = 2131296375;
    public static final int autoCompleteToStart = 2131296376;
    public static final int baseline = 2131296381;
    public static final int blocking = 2131296386;
    public static final int bottom = 2131296391;
    public static final int bounce = 2131296396;
    public static final int brightnessSlideBar = 2131296398;
    public static final int brightnessSlideBarFrame = 2131296399;
    /**
     * btn_confirm gets 2131296405 in the static block, between brightnessSlideBarFrame
     * (2131296399) and bubble (2131296414). The five values on one side and eight on the other
     * belong to no field.
     */
    public static final int btn_confirm;
    public static final int bubble = 2131296414;
    public static final int buttonPanel = 2131296417;
    public static final int cancel_button = 2131296419;
    public static final int center = 2131296422;
    public static final int chain = 2131296429;
    public static final int checkbox = 2131296432;
    public static final int checked = 2131296433;
    public static final int chip = 2131296435;
    public static final int chip1 = 2131296436;
    public static final int chip2 = 2131296437;
    public static final int chip3 = 2131296438;
    public static final int chip_group = 2131296439;
    public static final int chronometer = 2131296440;
    public static final int clear_text = 2131296442;
    public static final int colorPickerView = 2131296454;
    public static final int colorPickerViewFrame = 2131296455;
    /**
     * compoundButton is 2131296460, one below confirm_button (2131296461). The names match up to
     * "co", and 'm' sorts before 'n'.
     */
    public static final int compoundButton;
    public static final int confirm_button = 2131296461;
    public static final int container = 2131296463;
    public static final int content = 2131296464;
    public static final int contentPanel = 2131296467;
    public static final int coordinator = 2131296470;
    public static final int cos = 2131296472;
    /**
     * cpb_save and cpb_share differ by one (2131296473 and 2131296474). They come after cos
     * (2131296472) because 'p' follows 'o'.
     */
    public static final int cpb_save;
    public static final int cpb_share;
    public static final int custom = 2131296477;
    public static final int customPanel = 2131296481;
    public static final int cut = 2131296482;
    public static final int date_picker_actions = 2131296484;
    public static final int decelerate = 2131296485;
    public static final int decelerateAndComplete = 2131296486;
    public static final int decor_content_parent = 2131296487;
    public static final int default_activity_button = 2131296488;
    public static final int deltaRelative = 2131296490;
    public static final int design_bottom_sheet = 2131296491;
    public static final int design_menu_item_action_area = 2131296492;
    public static final int design_menu_item_action_area_stub = 2131296493;
    public static final int design_menu_item_text = 2131296494;
    public static final int design_navigation_view = 2131296495;
    public static final int dialog_button = 2131296497;
    public static final int dragDown = 2131296505;
    public static final int dragLeft = 2131296506;
    public static final int dragRight = 2131296507;
    public static final int dragUp = 2131296508;
    public static final int dropdown_menu = 2131296510;
    public static final int easeIn = 2131296516;
    public static final int easeInOut = 2131296517;
    public static final int easeOut = 2131296518;
    public static final int edit_query = 2131296521;
    public static final int end = 2131296530;
    /**
     * et_water_text (2131296541) sorts after end (2131296530) because 't' follows 'n', and before
     * expand_activities_button (2131296543).
     */
    public static final int et_water_text;
    public static final int expand_activities_button = 2131296543;
    public static final int expanded_menu = 2131296544;
    public static final int fade = 2131296546;
    /**
     * fcFunctionDetail (2131296547) sits between fade (2131296546) and fill (2131296549). The
     * capital F does not affect its place, because the comparison is settled at the second
     * character, 'c'.
     */
    public static final int fcFunctionDetail;
    public static final int fill = 2131296549;
    public static final int filled = 2131296552;
    public static final int fixed = 2131296558;
    /**
     * fl_quality (2131296559) comes before flip (2131296560) because '_' (0x5F) sorts before 'i'
     * (0x69).
     */
    public static final int fl_quality;
    public static final int flip = 2131296560;
    public static final int floating = 2131296561;
    public static final int forever = 2131296563;
    public static final int fragment_container_view_tag = 2131296567;
    public static final int ghost_view = 2131296573;
    public static final int ghost_view_holder = 2131296574;
    public static final int gone = 2131296576;
    public static final int group_divider = 2131296583;
    /**
     * The three guideline fields are consecutive blank finals, 2131296596 to 2131296598, ordered
     * end, start, top by name.
     */
    public static final int guideline_end;
    public static final int guideline_start;
    public static final int guideline_top;
    public static final int home = 2131296602;
    public static final int honorRequest = 2131296604;
    public static final int icon = 2131296608;
    public static final int icon_group = 2131296610;
    public static final int ignore = 2131296612;
    public static final int ignoreRequest = 2131296613;
    public static final int image = 2131296614;
    public static final int info = 2131296624;
    public static final int invisible = 2131296627;
    public static final int italic = 2131296628;
    /**
     * item_click_support (2131296629) is one below item_touch_helper_previous_elevation
     * (2131296630), which has a declared value. A switch can use the latter as a case label but
     * not the former.
     */
    public static final int item_click_support;
    public static final int item_touch_helper_previous_elevation = 2131296630;
    /**
     * iv_icon is 2131296634 and iv_save is 2131296647, and the twelve values between them belong
     * to no field. Fields with the same prefix need not have adjacent values.
     */
    public static final int iv_icon;
    public static final int iv_save;
    public static final int iv_share;
    public static final int jumpToEnd = 2131296649;
    public static final int jumpToStart = 2131296650;
    public static final int labeled = 2131296652;
    public static final int largeLabel = 2131296653;
    public static final int last = 2131296654;
    public static final int layout = 2131296655;
    public static final int left = 2131296661;
    public static final int line1 = 2131296663;
    public static final int line3 = 2131296664;
    public static final int linear = 2131296665;
    public static final int listMode = 2131296669;
    public static final int list_item = 2131296670;
    /**
     * ll_save and ll_share (2131296672 and 2131296673) come after list_item (2131296670), because
     * "li" sorts before "ll".
     */
    public static final int ll_save;
    public static final int ll_share;
    public static final int masked = 2131296685;
    /**
     * menu_format gets 2131296727, between masked (2131296685) and message (2131296765), with wide
     * unassigned ranges on both sides.
     */
    public static final int menu_format;
    public static final int message = 2131296765;
    public static final int middle = 2131296766;
    public static final int mini = 2131296767;
    public static final int month_grid = 2131296768;
    public static final int month_navigation_bar = 2131296769;
    public static final int month_navigation_fragment_toggle = 2131296770;
    public static final int month_navigation_next = 2131296771;
    public static final int month_navigation_previous = 2131296772;
    public static final int month_title = 2131296773;
    public static final int motion_base = 2131296774;
    public static final int mtrl_calendar_day_selector_frame = 2131296775;
    public static final int mtrl_calendar_days_of_week = 2131296776;
    public static final int mtrl_calendar_frame = 2131296777;
    public static final int mtrl_calendar_main_pane = 2131296778;
    public static final int mtrl_calendar_months = 2131296779;
    public static final int mtrl_calendar_selection_frame = 2131296780;
    public static final int mtrl_calendar_text_input_frame = 2131296781;
    public static final int mtrl_calendar_year_selector_frame = 2131296782;
    public static final int mtrl_card_checked_layer_id = 2131296783;
    public static final int mtrl_child_content_container = 2131296784;
    public static final int mtrl_internal_children_alpha_tag = 2131296785;
    public static final int mtrl_motion_snapshot_view = 2131296786;
    public static final int mtrl_picker_fullscreen = 2131296787;
    public static final int mtrl_picker_header = 2131296788;
    public static final int mtrl_picker_header_selection_text = 2131296789;
    public static final int mtrl_picker_header_title_and_selection = 2131296790;
    public static final int mtrl_picker_header_toggle = 2131296791;
    public static final int mtrl_picker_text_input_date = 2131296792;
    public static final int mtrl_picker_text_input_range_end = 2131296793;
    public static final int mtrl_picker_text_input_range_start = 2131296794;
    public static final int mtrl_picker_title_text = 2131296795;
    public static final int multiply = 2131296796;
    public static final int nav_controller_view_tag = 2131296813;
    /**
     * nav_host_fragment (2131296818) is a strict prefix of nav_host_fragment_container
     * (2131296819). The shorter name sorts first, so it gets the smaller value.
     */
    public static final int nav_host_fragment;
    public static final int nav_host_fragment_container = 2131296819;
    public static final int nav_watermark = 2131296825;
    public static final int navigation_header_container = 2131296826;
    public static final int none = 2131296835;
    public static final int normal = 2131296836;
    public static final int notification_background = 2131296838;
    public static final int notification_main_column = 2131296839;
    public static final int notification_main_column_container = 2131296840;
    public static final int off = 2131296841;
    public static final int on = 2131296843;
    public static final int outline = 2131296858;
    public static final int packed = 2131296860;
    public static final int parallax = 2131296861;
    public static final int parent = 2131296862;
    public static final int parentPanel = 2131296863;
    public static final int parentRelative = 2131296864;
    public static final int parent_matrix = 2131296865;
    public static final int password_toggle = 2131296867;
    public static final int path = 2131296868;
    public static final int pathRelative = 2131296869;
    public static final int percent = 2131296874;
    public static final int pin = 2131296878;
    public static final int position = 2131296880;
    public static final int postLayout = 2131296881;
    public static final int progress_circular = 2131296888;
    public static final int progress_horizontal = 2131296889;
    public static final int radio = 2131296891;
    public static final int rectangles = 2131296902;
    public static final int reverseSawtooth = 2131296916;
    public static final int right = 2131296919;
    public static final int right_icon = 2131296920;
    public static final int right_side = 2131296921;
    public static final int rounded = 2131296924;
    /**
     * Here declaration order and value order differ. rvPanel (2131296929) and rv_color
     * (2131296930) are declared before row_index_key (2131296927) yet hold larger values, because
     * "ro" sorts before "rv". Each field is assigned on its own, so nothing here depends on
     * declaration order.
     */
    public static final int rvPanel;
    public static final int rv_color;
    public static final int row_index_key = 2131296927;
    public static final int save_non_transition_alpha = 2131296931;
    public static final int save_overlay_view = 2131296932;
    public static final int sawtooth = 2131296933;
    public static final int scale = 2131296934;
    public static final int screen = 2131296936;
    public static final int scrollIndicatorDown = 2131296938;
    public static final int scrollIndicatorUp = 2131296939;
    public static final int scrollView = 2131296940;
    public static final int scrollable = 2131296941;
    public static final int search_badge = 2131296942;
    public static final int search_bar = 2131296943;
    public static final int search_button = 2131296944;
    public static final int search_close_btn = 2131296945;
    public static final int search_edit_frame = 2131296946;
    public static final int search_go_btn = 2131296947;
    public static final int search_mag_icon = 2131296948;
    public static final int search_plate = 2131296949;
    public static final int search_src_text = 2131296950;
    public static final int search_voice_btn = 2131296951;
    public static final int select_dialog_listview = 2131296957;
    public static final int selected = 2131296958;
    public static final int shortcut = 2131296960;
    public static final int sin = 2131296964;
    /**
     * siv_color (2131296965) lies between sin (2131296964) and slide (2131296967), because "si"
     * followed by 'v' sorts after "sin" and before "sl".
     */
    public static final int siv_color;
    public static final int slide = 2131296967;
    /**
     * slide_content_size and slide_quality (2131296968 and 2131296969) come after slide
     * (2131296967), since a name sorts before the longer names it is a prefix of. They come before
     * smallLabel (2131296971).
     */
    public static final int slide_content_size;
    public static final int slide_quality;
    public static final int smallLabel = 2131296971;
    public static final int snackbar_action = 2131296974;
    public static final int snackbar_text = 2131296975;
    public static final int space_bottom = 2131296978;
    public static final int spacer = 2131296979;
    public static final int spline = 2131296981;
    public static final int split_action_bar = 2131296982;
    public static final int spread = 2131296983;
    public static final int spread_inside = 2131296984;
    public static final int square = 2131296985;
    public static final int src_atop = 2131296986;
    public static final int src_in = 2131296987;
    public static final int src_over = 2131296988;
    public static final int standard = 2131296990;
    public static final int start = 2131296991;
    public static final int startHorizontal = 2131296992;
    public static final int startVertical = 2131296994;
    public static final int staticLayout = 2131296999;
    public static final int staticPostLayout = 2131297000;
    public static final int stop = 2131297002;
    public static final int stretch = 2131297003;
    public static final int submenuarrow = 2131297006;
    public static final int submit_area = 2131297007;
    /**
     * tabLayout (2131297014) is one below tabMode (2131297015), because 'L' precedes 'M'.
     */
    public static final int tabLayout;
    public static final int tabMode = 2131297015;
    public static final int tag_accessibility_actions = 2131297018;
    public static final int tag_accessibility_clickable_spans = 2131297019;
    public static final int tag_accessibility_heading = 2131297020;
    public static final int tag_accessibility_pane_title = 2131297021;
    public static final int tag_screen_reader_focusable = 2131297022;
    public static final int tag_transition_group = 2131297023;
    public static final int tag_unhandled_key_event_manager = 2131297024;
    public static final int tag_unhandled_key_listeners = 2131297025;
    public static final int test_checkbox_android_button_tint = 2131297026;
    public static final int test_checkbox_app_button_tint = 2131297027;
    public static final int test_radiobutton_android_button_tint = 2131297028;
    public static final int test_radiobutton_app_button_tint = 2131297029;
    public static final int text = 2131297030;
    public static final int text2 = 2131297031;
    public static final int textSpacerNoButtons = 2131297036;
    public static final int textSpacerNoTitle = 2131297037;
    public static final int textView = 2131297039;
    public static final int text_input_end_icon = 2131297046;
    public static final int text_input_start_icon = 2131297052;
    public static final int textinput_counter = 2131297058;
    public static final int textinput_error = 2131297059;
    public static final int textinput_helper_text = 2131297060;
    public static final int textinput_placeholder = 2131297061;
    public static final int textinput_prefix_text = 2131297062;
    public static final int textinput_suffix_text = 2131297063;
    public static final int time = 2131297066;
    public static final int title = 2131297067;
    public static final int titleDividerNoCustom = 2131297068;
    public static final int title_template = 2131297069;
    /**
     * tl_water_text (2131297070) comes after title_template (2131297069), because "tl" sorts after
     * "ti".
     */
    public static final int tl_water_text;
    /**
     * toolbar (2131297074) sorts before top (2131297076) because "too" precedes "top". Its value
     * is set in the static block, so code that compares an int against it must use an if test,
     * since a switch case label needs a constant expression.
     */
    public static final int toolbar;
    public static final int top = 2131297076;
    public static final int topPanel = 2131297077;
    public static final int touch_outside = 2131297080;
    public static final int transition_current_scene = 2131297085;
    public static final int transition_layout_save = 2131297086;
    public static final int transition_position = 2131297087;
    public static final int transition_scene_layoutid_cache = 2131297088;
    public static final int transition_transform = 2131297089;
    public static final int triangle = 2131297090;
    /**
     * All ten tv_ fields are blank finals. The static block sets them in name order to values from
     * 2131297099 to 2131297118, with unassigned values between some, such as tv_directly_save_tips
     * 2131297100 and tv_output_format 2131297109.
     */
    public static final int tv_directly_save;
    public static final int tv_directly_save_tips;
    public static final int tv_output_format;
    public static final int tv_preview;
    public static final int tv_progress_vertical;
    public static final int tv_quality;
    public static final int tv_quality_value;
    public static final int tv_share;
    public static final int tv_share_tips;
    public static final int tv_title;
    public static final int unchecked = 2131297124;
    public static final int uniform = 2131297126;
    public static final int unlabeled = 2131297127;
    public static final int up = 2131297128;
    public static final int view_offset_helper = 2131297146;
    public static final int visible = 2131297149;
    public static final int visible_removing_fragment_view_tag = 2131297150;
    /**
     * watermark (2131297152) is one below watermarkFragment (2131297153); again the prefix name
     * comes first.
     */
    public static final int watermark;
    public static final int watermarkFragment = 2131297153;
    public static final int withinBounds = 2131297161;
    public static final int wrap = 2131297162;
    public static final int wrap_content = 2131297163;
    /**
     * zero_corner_chip (2131297176) is the largest value in the class.
     */
    public static final int zero_corner_chip = 2131297176;

    static {
        // Assigns each of the 41 blank finals once, in the same name order as the declarations.
        // Java requires each one to be definitely assigned exactly once here, so dropping a line
        // or assigning a field twice stops the class from compiling. Each value fills the slot its
        // name leaves in the sorted sequence. For example, action_debug 2131296317 falls between
        // action_context_bar (2131296316) and action_divider (2131296318).
        action_debug = 2131296317;
        action_pick = 2131296331;
        action_save = 2131296332;
        atv_format = 2131296372;
        btn_confirm = 2131296405;
        compoundButton = 2131296460;
        cpb_save = 2131296473;
        cpb_share = 2131296474;
        et_water_text = 2131296541;
        fcFunctionDetail = 2131296547;
        fl_quality = 2131296559;
        guideline_end = 2131296596;
        guideline_start = 2131296597;
        guideline_top = 2131296598;
        item_click_support = 2131296629;
        iv_icon = 2131296634;
        iv_save = 2131296647;
        iv_share = 2131296648;
        ll_save = 2131296672;
        ll_share = 2131296673;
        menu_format = 2131296727;
        nav_host_fragment = 2131296818;
        rvPanel = 2131296929;
        rv_color = 2131296930;
        siv_color = 2131296965;
        slide_content_size = 2131296968;
        slide_quality = 2131296969;
        tabLayout = 2131297014;
        tl_water_text = 2131297070;
        toolbar = 2131297074;
        tv_directly_save = 2131297099;
        tv_directly_save_tips = 2131297100;
        tv_output_format = 2131297109;
        tv_preview = 2131297112;
        tv_progress_vertical = 2131297113;
        tv_quality = 2131297114;
        tv_quality_value = 2131297115;
        tv_share = 2131297116;
        tv_share_tips = 2131297117;
        tv_title = 2131297118;
        // watermark is the last assignment and holds the largest blank value, 2131297152.
        watermark = 2131297152;
    }
}
