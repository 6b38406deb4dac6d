/*
 * Collects several hundred public static final int constants that other code refers to by name;
 * the class has no methods, no instance state and nothing that changes at run time. Each value is
 * a compile-time constant, so javac copies the number into every class that uses it, and editing a
 * value here has no effect on those classes until they are recompiled. Going down the listing,
 * each value is larger than the one above it, so no two constants share a value and any mix of
 * them can serve as case labels in one switch. Constants are ordered by spelling rather than by
 * use, and the gaps between neighbours vary.
 */
package app.dialog;

/**
 * Declaring the class final stops subclassing, but with no constructor declared Java still
 * supplies a public no-argument one, so instances can be created; they carry nothing, since every
 * member is static.
 */
public final class ViewIds {
    /**
     * This is the smallest value in the listing, 2131296257, and the largest, zero_corner_chip, is
     * 2131297176. The whole set therefore spans 919 and stays 16186471 below Integer.MAX_VALUE, so
     * every value is a positive int.
     */
    public static final int BOTTOM_END = 2131296257;
    /**
     * BOTTOM_START is exactly 1 above BOTTOM_END, but the next constant, NO_DEBUG, is 5 higher at
     * 2131296263. Code must never step from one constant to another by adding an offset.
     */
    public static final int BOTTOM_START = 2131296258;
    /**
     * Adding any two of these values overflows int. For example, 2131296263 + 2131296263 =
     * 4262592526, which is above 2147483647 and wraps to -32374770, so a sum or midpoint of two
     * constants computed in int is wrong.
     */
    public static final int NO_DEBUG = 2131296263;
    public static final int SHOW_ALL = 2131296265;
    public static final int SHOW_PATH = 2131296266;
    public static final int SHOW_PROGRESS = 2131296267;
    public static final int TOP_END = 2131296269;
    /**
     * Uppercase names sort before lowercase ones by character code, which is why TOP_START comes
     * before accelerate; values rise in that same order.
     */
    public static final int TOP_START = 2131296270;
    public static final int accelerate = 2131296271;
    public static final int accessibility_action_clickable_span = 2131296272;
    /**
     * The 32 accessibility_custom_action constants, with suffixes 0 to 31, fill the consecutive
     * values 2131296273 to 2131296304 in the string order of their names. So _1 is 2131296274, but
     * _0 + 2 gives 2131296275, which is _10, not _2.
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
     * This constant lands after _19 because names compare character by character and '2' follows
     * '1'. Mapping a number n to its constant therefore takes an explicit table, not arithmetic on
     * _0.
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
     * The jump from 2131296304 to 2131296308 shows the listing does not use every number in its
     * range. A check that an int lies between the first and last constant does not prove it equals
     * one of them.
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
    public static final int action_divider = 2131296318;
    public static final int action_image = 2131296319;
    public static final int action_menu_divider = 2131296326;
    public static final int action_menu_presenter = 2131296327;
    public static final int action_mode_bar = 2131296328;
    public static final int action_mode_bar_stub = 2131296329;
    public static final int action_mode_close_button = 2131296330;
    public static final int action_text = 2131296334;
    public static final int actions = 2131296338;
    public static final int activity_chooser_view_content = 2131296340;
    public static final int add = 2131296344;
    public static final int alertTitle = 2131296351;
    public static final int aligned = 2131296352;
    /**
     * The alpha_label, alpha_seeker and alpha_value constants take three consecutive values,
     * 2131296359 to 2131296361. The blue, green and red trios below follow the same pattern from
     * their own bases: 2131296387, 2131296580 and 2131296907.
     */
    public static final int alpha_label = 2131296359;
    public static final int alpha_seeker = 2131296360;
    public static final int alpha_value = 2131296361;
    public static final int animateToEnd = 2131296363;
    public static final int animateToStart = 2131296364;
    public static final int argbView = 2131296369;
    public static final int asConfigured = 2131296370;
    public static final int async = 2131296371;
    public static final int auto = 2131296373;
    public static final int autoComplete = 2131296374;
    public static final int autoCompleteToEnd = 2131296375;
    public static final int autoCompleteToStart = 2131296376;
    public static final int baseline = 2131296381;
    public static final int blocking = 2131296386;
    public static final int blue_label = 2131296387;
    public static final int blue_seeker = 2131296388;
    public static final int blue_value = 2131296389;
    /**
     * Lowercase bottom (2131296391) and uppercase BOTTOM_END (2131296257) are separate constants
     * with different values, because Java names are case-sensitive; using one for the other
     * compiles without complaint.
     */
    public static final int bottom = 2131296391;
    public static final int bounce = 2131296396;
    public static final int buttonPanel = 2131296417;
    public static final int cancel_button = 2131296419;
    public static final int center = 2131296422;
    public static final int chain = 2131296429;
    public static final int checkbox = 2131296432;
    public static final int checked = 2131296433;
    public static final int chip = 2131296435;
    /**
     * The chip, chip1, chip2 and chip3 constants run from 2131296435 to 2131296438. chip_group
     * follows at 2131296439 because '_' sorts after the digits.
     */
    public static final int chip1 = 2131296436;
    public static final int chip2 = 2131296437;
    public static final int chip3 = 2131296438;
    public static final int chip_group = 2131296439;
    public static final int chronometer = 2131296440;
    public static final int circleView = 2131296441;
    public static final int clear_text = 2131296442;
    public static final int colorArgbPage = 2131296451;
    public static final int colorChooserPager = 2131296452;
    public static final int colorChooserPagerDots = 2131296453;
    public static final int colorPresetGrid = 2131296456;
    public static final int color_view = 2131296457;
    public static final int confirm_button = 2131296461;
    public static final int container = 2131296463;
    public static final int content = 2131296464;
    public static final int contentPanel = 2131296467;
    public static final int controls_shadow = 2131296468;
    public static final int controls_wrapper = 2131296469;
    public static final int coordinator = 2131296470;
    public static final int cos = 2131296472;
    public static final int crop = 2131296475;
    public static final int custom = 2131296477;
    public static final int customColor = 2131296478;
    public static final int customColorLabel = 2131296479;
    public static final int customColorLayout = 2131296480;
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
    public static final int doodleView = 2131296504;
    public static final int dragDown = 2131296505;
    public static final int dragLeft = 2131296506;
    public static final int dragRight = 2131296507;
    public static final int dragUp = 2131296508;
    public static final int dropdown_menu = 2131296510;
    public static final int easeIn = 2131296516;
    public static final int easeInOut = 2131296517;
    public static final int easeOut = 2131296518;
    public static final int edit_query = 2131296521;
    /**
     * end (2131296530) sits 461 below start (2131296991) because placement follows spelling alone,
     * so no pairing between constants can be read from their distance.
     */
    public static final int end = 2131296530;
    public static final int error_button = 2131296538;
    public static final int error_text = 2131296539;
    public static final int error_view = 2131296540;
    public static final int expand_activities_button = 2131296543;
    public static final int expanded_menu = 2131296544;
    public static final int fade = 2131296546;
    public static final int fill = 2131296549;
    public static final int filled = 2131296552;
    public static final int fixed = 2131296558;
    public static final int flip = 2131296560;
    public static final int floating = 2131296561;
    public static final int forever = 2131296563;
    public static final int ghost_view = 2131296573;
    public static final int ghost_view_holder = 2131296574;
    /**
     * gone, invisible and visible are 2131296576, 2131296627 and 2131297149. They are plain ints
     * with no numeric relation to one another, so none can be derived from another.
     */
    public static final int gone = 2131296576;
    public static final int grant_permission_button = 2131296577;
    public static final int green_label = 2131296580;
    public static final int green_seeker = 2131296581;
    public static final int green_value = 2131296582;
    public static final int group_divider = 2131296583;
    public static final int hexPrefixView = 2131296599;
    public static final int hexValueView = 2131296600;
    public static final int home = 2131296602;
    public static final int honorRequest = 2131296604;
    public static final int horizontal = 2131296605;
    public static final int icon = 2131296608;
    public static final int icon_group = 2131296610;
    public static final int ignore = 2131296612;
    public static final int ignoreRequest = 2131296613;
    /**
     * image (2131296614) and image_view_crop (2131296616) are separated by one unused number. The
     * five image_view_ names then run without a break up to 2131296620.
     */
    public static final int image = 2131296614;
    public static final int image_view_crop = 2131296616;
    public static final int image_view_logo = 2131296617;
    public static final int image_view_state_aspect_ratio = 2131296618;
    public static final int image_view_state_rotate = 2131296619;
    public static final int image_view_state_scale = 2131296620;
    public static final int info = 2131296624;
    public static final int invisible = 2131296627;
    public static final int italic = 2131296628;
    public static final int item_touch_helper_previous_elevation = 2131296630;
    public static final int jumpToEnd = 2131296649;
    public static final int jumpToStart = 2131296650;
    public static final int labeled = 2131296652;
    public static final int largeLabel = 2131296653;
    public static final int layout = 2131296655;
    public static final int layout_aspect_ratio = 2131296656;
    public static final int layout_rotate_wheel = 2131296658;
    public static final int layout_scale_wheel = 2131296659;
    public static final int left = 2131296661;
    public static final int line1 = 2131296663;
    public static final int line3 = 2131296664;
    public static final int linear = 2131296665;
    public static final int linearLayout = 2131296666;
    public static final int listMode = 2131296669;
    public static final int list_item = 2131296670;
    public static final int literal = 2131296671;
    public static final int locked = 2131296679;
    public static final int masked = 2131296685;
    /**
     * md_button_layout through md_icon_title take the consecutive values 2131296686 to 2131296693.
     * Two numbers are then skipped before md_recyclerview_content at 2131296696, so the md_ names
     * cannot be walked as one contiguous block.
     */
    public static final int md_button_layout = 2131296686;
    public static final int md_button_negative = 2131296687;
    public static final int md_button_neutral = 2131296688;
    public static final int md_button_positive = 2131296689;
    public static final int md_checkbox_prompt = 2131296690;
    public static final int md_content_layout = 2131296691;
    public static final int md_control = 2131296692;
    public static final int md_icon_title = 2131296693;
    public static final int md_recyclerview_content = 2131296696;
    public static final int md_root = 2131296697;
    public static final int md_scrollview_content = 2131296698;
    public static final int md_scrollview_frame_content = 2131296699;
    public static final int md_text_message = 2131296700;
    public static final int md_text_title = 2131296701;
    public static final int md_title = 2131296702;
    public static final int md_title_layout = 2131296703;
    /**
     * The six menu_ constants are spread from 2131296710 to 2131296752, 43 numbers wide. A lookup
     * keyed on them fits a switch or map better than an array indexed by value minus a base.
     */
    public static final int menu_bug_report = 2131296710;
    public static final int menu_crop = 2131296719;
    public static final int menu_debug = 2131296721;
    public static final int menu_editable = 2131296725;
    public static final int menu_loader = 2131296739;
    public static final int menu_save = 2131296752;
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
    /**
     * The 21 mtrl_ constants run without a break from 2131296775 to 2131296795. motion_base, just
     * below at 2131296774, continues that numeric run but does not share the prefix.
     */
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
    /**
     * multiply (2131296796) is followed by navigation_header_container at 2131296826, a gap of 30.
     * That is the second widest gap in the listing.
     */
    public static final int multiply = 2131296796;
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
    /**
     * parent, parentPanel, parentRelative and parent_matrix are four distinct values, 2131296862
     * to 2131296865. Uppercase 'P' and 'R' sort before '_', which puts parent_matrix last.
     */
    public static final int parent_matrix = 2131296865;
    public static final int password_toggle = 2131296867;
    public static final int path = 2131296868;
    public static final int pathRelative = 2131296869;
    public static final int percent = 2131296874;
    public static final int permission_rationale_view = 2131296875;
    public static final int permission_required_text = 2131296876;
    public static final int pin = 2131296878;
    public static final int position = 2131296880;
    public static final int postLayout = 2131296881;
    public static final int preview_frame = 2131296883;
    public static final int progressBar = 2131296887;
    public static final int progress_circular = 2131296888;
    public static final int progress_horizontal = 2131296889;
    public static final int radio = 2131296891;
    public static final int rectangles = 2131296902;
    public static final int red_label = 2131296907;
    public static final int red_seeker = 2131296908;
    public static final int red_value = 2131296909;
    public static final int redo = 2131296910;
    public static final int reverseSawtooth = 2131296916;
    public static final int right = 2131296919;
    public static final int right_icon = 2131296920;
    public static final int right_side = 2131296921;
    public static final int rotate_scroll_wheel = 2131296923;
    public static final int rounded = 2131296924;
    public static final int row_index_key = 2131296927;
    public static final int save_non_transition_alpha = 2131296931;
    public static final int save_overlay_view = 2131296932;
    public static final int sawtooth = 2131296933;
    public static final int scale = 2131296934;
    public static final int scale_scroll_wheel = 2131296935;
    public static final int screen = 2131296936;
    /**
     * scrollIndicatorDown through search_voice_btn form an unbroken run of 14 values, 2131296938
     * to 2131296951, crossing from one name prefix to the next without a gap.
     */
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
    public static final int shape = 2131296959;
    public static final int shortcut = 2131296960;
    public static final int sin = 2131296964;
    public static final int slide = 2131296967;
    public static final int slider = 2131296970;
    public static final int smallLabel = 2131296971;
    public static final int snackbar_action = 2131296974;
    public static final int snackbar_text = 2131296975;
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
    /**
     * The state_aspect_ratio, state_rotate and state_scale trio (2131296996 to 2131296998) shares
     * no values with the image_view_state_ trio (2131296618 to 2131296620), despite the matching
     * suffixes.
     */
    public static final int state_aspect_ratio = 2131296996;
    public static final int state_rotate = 2131296997;
    public static final int state_scale = 2131296998;
    /**
     * staticLayout is 2131296999 and staticPostLayout is 2131297000, so grouping constants by
     * their leading decimal digits would split these direct neighbours.
     */
    public static final int staticLayout = 2131296999;
    public static final int staticPostLayout = 2131297000;
    public static final int stop = 2131297002;
    public static final int stretch = 2131297003;
    public static final int strokeWidthLabel = 2131297004;
    public static final int strokeWidthSlider = 2131297005;
    public static final int submenuarrow = 2131297006;
    public static final int submit_area = 2131297007;
    public static final int tabMode = 2131297015;
    /**
     * The eight tag_ constants run from 2131297018 to 2131297025, and the four test_ constants
     * continue straight on to 2131297029. A range check for one prefix that is off by one at
     * either end also matches the other.
     */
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
    public static final int textInputLayout = 2131297033;
    public static final int textSizeLabel = 2131297034;
    public static final int textSizeSlider = 2131297035;
    public static final int textSpacerNoButtons = 2131297036;
    public static final int textSpacerNoTitle = 2131297037;
    /**
     * text_input_end_icon (2131297046) and text_input_start_icon (2131297052) are six apart. The
     * six textinput_ constants, spelled without the middle underscore, run separately from
     * 2131297058 to 2131297063.
     */
    public static final int text_input_end_icon = 2131297046;
    public static final int text_input_start_icon = 2131297052;
    public static final int text_view_crop = 2131297055;
    public static final int text_view_rotate = 2131297056;
    public static final int text_view_scale = 2131297057;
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
    public static final int toolbar = 2131297074;
    public static final int toolbar_title = 2131297075;
    public static final int top = 2131297076;
    public static final int topPanel = 2131297077;
    public static final int top_guideline = 2131297078;
    public static final int touch_outside = 2131297080;
    /**
     * transition_current_scene through transition_transform occupy five consecutive values,
     * 2131297085 to 2131297089. triangle takes the next number, 2131297090.
     */
    public static final int transition_current_scene = 2131297085;
    public static final int transition_layout_save = 2131297086;
    public static final int transition_position = 2131297087;
    public static final int transition_scene_layoutid_cache = 2131297088;
    public static final int transition_transform = 2131297089;
    public static final int triangle = 2131297090;
    /**
     * ucrop is 31 above triangle, the widest gap in the listing. ucrop, ucrop_frame and
     * ucrop_photobox (2131297121 to 2131297123) stay well below LayoutIds, whose two values start
     * at 2131558400, so the two classes never collide.
     */
    public static final int ucrop = 2131297121;
    public static final int ucrop_frame = 2131297122;
    public static final int ucrop_photobox = 2131297123;
    public static final int unchecked = 2131297124;
    public static final int undo = 2131297125;
    public static final int uniform = 2131297126;
    public static final int unlabeled = 2131297127;
    public static final int up = 2131297128;
    public static final int upper = 2131297129;
    public static final int vertical = 2131297139;
    public static final int view_offset_helper = 2131297146;
    public static final int view_overlay = 2131297147;
    public static final int visible = 2131297149;
    public static final int withinBounds = 2131297161;
    public static final int wrap = 2131297162;
    public static final int wrap_content = 2131297163;
    /**
     * wrapper_controls through wrapper_states run from 2131297164 to 2131297167, directly after
     * wrap and wrap_content at 2131297162 and 2131297163.
     */
    public static final int wrapper_controls = 2131297164;
    public static final int wrapper_reset_rotate = 2131297165;
    public static final int wrapper_rotate_by_angle = 2131297166;
    public static final int wrapper_states = 2131297167;
    /**
     * This is the last and largest value, nine above wrapper_states. Any constant added below it
     * keeps every value distinct only if it is also above 2131297176, or fits into a gap that no
     * name already uses.
     */
    public static final int zero_corner_chip = 2131297176;
}
