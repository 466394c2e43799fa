/*
 * Gives each named ID in this app's resource table a fixed int, so views can be found with
 * findViewById and tagged with View.setTag(int, Object) by name instead of by raw number. The 691
 * constants hold consecutive values from 0x7f090000 to 0x7f0902b2, so every value shares the upper
 * 16 bits 0x7f09 and differs only in the low 16 bits. There is no state and no behaviour: the
 * class is final and has only a private constructor, so it serves purely as a namespace of
 * constants that other classes read as R$id.name.
 */
package com.braralor.meshlamp;

/**
 * Every field is static final and set from a constant expression, so Java copies each value into
 * any class that uses it at compile time. After a value changes here, every class that reads it
 * must be compiled again, or it keeps acting on the old number. Being constant also lets these
 * fields serve as case labels in a switch over a view's ID. No two values are equal, so any set of
 * them can share one switch without a duplicate-label error.
 */
public final class R$id {
  /**
   * A field's offset from 0x7f090000 equals its position in this list counted from zero, so ALT is
   * entry 0. As a worked check, about_us at 0x7f090009 is entry 9. The capitalised names ALT,
   * CTRL, FUNCTION, META, SHIFT and SYM take offsets 0 to 6, but Percent sits at offset 4, so
   * these six do not form a gap-free run by themselves.
   */
  public static final int ALT = 0x7f090000;

  public static final int CTRL = 0x7f090001;

  public static final int FUNCTION = 0x7f090002;

  public static final int META = 0x7f090003;

  /**
   * Java names are case-sensitive, so Percent (0x7f090004) and percent (0x7f0901c5, offset 453)
   * are two separate constants with different values. Choosing the wrong one still compiles but
   * names a different ID, and findViewById returns null if no view in the searched hierarchy
   * carries it.
   */
  public static final int Percent = 0x7f090004;

  public static final int SHIFT = 0x7f090005;

  public static final int SYM = 0x7f090006;

  /**
   * Text here is 0x7f090007 while text further down is 0x7f09024d, 582 apart. As with Percent and
   * percent, only the letter case tells them apart, so a lookup written with the wrong case
   * silently targets another ID rather than failing to compile.
   */
  public static final int Text = 0x7f090007;

  /**
   * Value, at offset 8, is the last capitalised name, and about_us at offset 9 is the first
   * lowercase one. Every capitalised field therefore sits at the very start of the range.
   */
  public static final int Value = 0x7f090008;

  public static final int about_us = 0x7f090009;

  public static final int account_info = 0x7f09000a;

  public static final int act_main_pager = 0x7f09000b;

  public static final int action0 = 0x7f09000c;

  /**
   * action_bar (0x7f09000d), action_bar_root and action_mode_bar share the 0x7f09 range with every
   * other ID here. A value alone therefore never shows which family a name belongs to; only the
   * field name does.
   */
  public static final int action_bar = 0x7f09000d;

  public static final int action_bar_activity_content = 0x7f09000e;

  public static final int action_bar_container = 0x7f09000f;

  public static final int action_bar_root = 0x7f090010;

  public static final int action_bar_spinner = 0x7f090011;

  public static final int action_bar_subtitle = 0x7f090012;

  public static final int action_bar_title = 0x7f090013;

  public static final int action_container = 0x7f090014;

  public static final int action_context_bar = 0x7f090015;

  public static final int action_divider = 0x7f090016;

  public static final int action_image = 0x7f090017;

  public static final int action_menu_divider = 0x7f090018;

  public static final int action_menu_presenter = 0x7f090019;

  public static final int action_mode_bar = 0x7f09001a;

  public static final int action_mode_bar_stub = 0x7f09001b;

  public static final int action_mode_close_button = 0x7f09001c;

  public static final int action_text = 0x7f09001d;

  public static final int action_title = 0x7f09001e;

  public static final int actions = 0x7f09001f;

  public static final int activity_auth_code = 0x7f090020;

  public static final int activity_chooser_view_content = 0x7f090021;

  public static final int activity_content = 0x7f090022;

  public static final int activity_edit_content = 0x7f090023;

  public static final int activity_info_change = 0x7f090024;

  public static final int activity_launcher = 0x7f090025;

  public static final int activity_login = 0x7f090026;

  public static final int activity_more = 0x7f090027;

  public static final int activity_new_main = 0x7f090028;

  public static final int activity_register = 0x7f090029;

  public static final int activity_setting = 0x7f09002a;

  public static final int activity_third_content = 0x7f09002b;

  public static final int add = 0x7f09002c;

  public static final int add_device = 0x7f09002d;

  public static final int add_device_success_num = 0x7f09002e;

  public static final int add_music_manual = 0x7f09002f;

  public static final int add_new_device_alarm = 0x7f090030;

  public static final int add_new_device_cancel = 0x7f090031;

  public static final int add_new_device_ok = 0x7f090032;

  public static final int add_new_network = 0x7f090033;

  public static final int add_new_network_cancel = 0x7f090034;

  public static final int add_new_network_ok = 0x7f090035;

  public static final int alarm_data_list_view = 0x7f090036;

  /**
   * alarm_event (0x7f090037), alarm_event_name (0x7f090038) and alarm_event_selected_status
   * (0x7f090039) are adjacent only because no other name falls between them. Nothing in this class
   * ties their values together, so code should reference each field by name rather than add
   * offsets to alarm_event.
   */
  public static final int alarm_event = 0x7f090037;

  public static final int alarm_event_name = 0x7f090038;

  public static final int alarm_event_selected_status = 0x7f090039;

  public static final int alarm_status = 0x7f09003a;

  public static final int alarm_time_data = 0x7f09003b;

  public static final int alarm_week_data = 0x7f09003c;

  public static final int alertTitle = 0x7f09003d;

  public static final int all = 0x7f09003e;

  public static final int always = 0x7f09003f;

  public static final int app_info = 0x7f090040;

  public static final int app_info_version = 0x7f090041;

  public static final int async = 0x7f090042;

  public static final int auto = 0x7f090043;

  public static final int back_view = 0x7f090044;

  public static final int barrel = 0x7f090045;

  public static final int barrier = 0x7f090046;

  public static final int begin_config = 0x7f090047;

  public static final int beginning = 0x7f090048;

  public static final int bg = 0x7f090049;

  public static final int bg_matters = 0x7f09004a;

  public static final int blocking = 0x7f09004b;

  /**
   * blue (0x7f09004c), cyan (0x7f0900af), green (0x7f090105), red (0x7f0901d7) and yellow
   * (0x7f0902b2) are spread across the range, and so are orange, pink and purple. Turning a colour
   * index into one of these IDs therefore needs an explicit table such as an int array, not
   * arithmetic on blue.
   */
  public static final int blue = 0x7f09004c;

  public static final int bottom = 0x7f09004d;

  public static final int bottom_bar = 0x7f09004e;

  public static final int bra1 = 0x7f09004f;

  public static final int bra2 = 0x7f090050;

  public static final int breath_img = 0x7f090051;

  public static final int breath_text = 0x7f090052;

  public static final int briefs = 0x7f090053;

  public static final int brightness_set = 0x7f090054;

  public static final int brightness_view = 0x7f090055;

  /**
   * btn_cancel (0x7f090056), cancel (0x7f09005e), cancel_action (0x7f09005f) and tv_cancel
   * (0x7f09026c) are four distinct IDs. A click handler that compares a view's ID against one of
   * them does not match the others.
   */
  public static final int btn_cancel = 0x7f090056;

  public static final int btn_confirm = 0x7f090057;

  public static final int btn_confirm_password = 0x7f090058;

  public static final int btn_dance = 0x7f090059;

  public static final int btn_login = 0x7f09005a;

  public static final int btn_shake = 0x7f09005b;

  public static final int buttonPanel = 0x7f09005c;

  public static final int cam_pick = 0x7f09005d;

  public static final int cancel = 0x7f09005e;

  public static final int cancel_action = 0x7f09005f;

  public static final int cancel_alarm_event = 0x7f090060;

  public static final int cancel_change_day = 0x7f090061;

  public static final int cancel_day_night_change = 0x7f090062;

  public static final int cancel_delete_device = 0x7f090063;

  public static final int center = 0x7f090064;

  public static final int center_horizontal = 0x7f090065;

  public static final int center_image = 0x7f090066;

  public static final int center_vertical = 0x7f090067;

  public static final int chains = 0x7f090068;

  public static final int change_current_wifi = 0x7f090069;

  public static final int change_group_mode = 0x7f09006a;

  public static final int change_group_mode_text = 0x7f09006b;

  public static final int change_mode = 0x7f09006c;

  public static final int change_mode_text = 0x7f09006d;

  public static final int change_name = 0x7f09006e;

  public static final int change_user_name_cancel = 0x7f09006f;

  public static final int change_user_name_confirm = 0x7f090070;

  public static final int checkbox = 0x7f090071;

  public static final int chinese_img = 0x7f090072;

  /**
   * The choose_ names (choose_custom at 0x7f090073 through choose_work_day at 0x7f090076) and the
   * chose_ names (chose_alarm_task at 0x7f090077 onward) are separate families. Each exact
   * spelling is its own field. A name not declared here, such as a choose_ form of a chose_ entry,
   * fails to compile rather than resolving to a neighbour.
   */
  public static final int choose_custom = 0x7f090073;

  public static final int choose_everyday = 0x7f090074;

  public static final int choose_never_repeat = 0x7f090075;

  public static final int choose_work_day = 0x7f090076;

  public static final int chose_alarm_task = 0x7f090077;

  public static final int chose_chinese = 0x7f090078;

  public static final int chose_country_or_area = 0x7f090079;

  public static final int chose_current_network = 0x7f09007a;

  public static final int chose_english = 0x7f09007b;

  public static final int chose_hk = 0x7f09007c;

  public static final int chose_nl = 0x7f09007d;

  public static final int chose_user_img_from_camera = 0x7f09007e;

  public static final int chose_user_img_from_photos = 0x7f09007f;

  public static final int chronometer = 0x7f090080;

  public static final int clear_values_set = 0x7f090081;

  public static final int clip_horizontal = 0x7f090082;

  public static final int clip_vertical = 0x7f090083;

  public static final int close_share_network = 0x7f090084;

  public static final int collapseActionView = 0x7f090085;

  public static final int color_board = 0x7f090086;

  public static final int color_lump_name = 0x7f090087;

  public static final int color_lump_set_done = 0x7f090088;

  public static final int color_preview = 0x7f090089;

  public static final int company_logo = 0x7f09008a;

  public static final int config_gateway_progress = 0x7f09008b;

  public static final int confirm_change = 0x7f09008c;

  public static final int confirm_delete_device = 0x7f09008d;

  public static final int connect_all = 0x7f09008e;

  /**
   * Short generic names such as container, content, icon, image, text and title each hold one
   * value for the whole app. When several views in one hierarchy carry the same ID, findViewById
   * on a common parent returns the first match in its depth-first search. Lookups with these IDs
   * therefore go through the nearest enclosing view.
   */
  public static final int container = 0x7f09008f;

  public static final int content = 0x7f090090;

  public static final int contentPanel = 0x7f090091;

  public static final int coordinator = 0x7f090092;

  public static final int country_catalog = 0x7f090093;

  public static final int country_dialog = 0x7f090094;

  public static final int country_et_search = 0x7f090095;

  public static final int country_iv_cleartext = 0x7f090096;

  public static final int country_lv_list = 0x7f090097;

  public static final int country_name = 0x7f090098;

  public static final int country_name_code = 0x7f090099;

  public static final int country_number = 0x7f09009a;

  public static final int country_sidebar = 0x7f09009b;

  public static final int csGrayLevel = 0x7f09009c;

  public static final int curr_music_num_count = 0x7f09009d;

  public static final int curr_play_music_name = 0x7f09009e;

  public static final int curr_play_music_singer = 0x7f09009f;

  public static final int current_firmware = 0x7f0900a0;

  public static final int current_info = 0x7f0900a1;

  public static final int current_network_password = 0x7f0900a2;

  public static final int current_network_ssid = 0x7f0900a3;

  public static final int current_status = 0x7f0900a4;

  public static final int current_wifi_info = 0x7f0900a5;

  public static final int custom = 0x7f0900a6;

  public static final int customPanel = 0x7f0900a7;

  public static final int custom_alarm_dialog_time_picker = 0x7f0900a8;

  public static final int custom_detailed_data = 0x7f0900a9;

  public static final int custom_dialog_tip_message = 0x7f0900aa;

  public static final int custom_loading_view = 0x7f0900ab;

  public static final int custom_name = 0x7f0900ac;

  public static final int custom_view_color_picker_view = 0x7f0900ad;

  public static final int cv_added_devices = 0x7f0900ae;

  public static final int cyan = 0x7f0900af;

  public static final int day = 0x7f0900b0;

  public static final int day_durtime = 0x7f0900b1;

  public static final int day_durtime_data = 0x7f0900b2;

  public static final int day_night_dur_time = 0x7f0900b3;

  public static final int day_night_start_time = 0x7f0900b4;

  /**
   * day_start_time (0x7f0900b5), day_start_time_data (0x7f0900b6) and set_day_start_time
   * (0x7f090216) are three different IDs despite the shared stem. The same holds for the night_
   * and day_night_ variants, so each must be looked up with its own exact field.
   */
  public static final int day_start_time = 0x7f0900b5;

  public static final int day_start_time_data = 0x7f0900b6;

  /**
   * day_switch is 0x7f0900b7 and night_switch is 0x7f0901b2, 251 apart, so code handling both must
   * name both fields.
   */
  public static final int day_switch = 0x7f0900b7;

  public static final int decor_content_parent = 0x7f0900b8;

  public static final int default_activity_button = 0x7f0900b9;

  public static final int delete_alarm = 0x7f0900ba;

  public static final int delete_all_device = 0x7f0900bb;

  public static final int delete_device = 0x7f0900bc;

  public static final int delete_device_alarm_name = 0x7f0900bd;

  public static final int delete_network = 0x7f0900be;

  /**
   * deng0 through deng5 run from 0x7f0900bf to 0x7f0900c4, so deng0 + i equals the deng field with
   * suffix i for i from 0 to 5. That arithmetic holds only for these six. The next value,
   * 0x7f0900c5, is the unsuffixed deng_ground, so deng0 + 6 is deng_ground. An index outside 0 to
   * 5 lands on an unrelated ID without any error.
   */
  public static final int deng0 = 0x7f0900bf;

  public static final int deng1 = 0x7f0900c0;

  public static final int deng2 = 0x7f0900c1;

  public static final int deng3 = 0x7f0900c2;

  public static final int deng4 = 0x7f0900c3;

  public static final int deng5 = 0x7f0900c4;

  /**
   * deng_ground sits one below deng_ground_0, so deng_ground_0 is deng_ground + 1 and
   * deng_ground_5 (0x7f0900cb) is deng_ground + 6. Mapping index i to deng_ground + i is therefore
   * one entry short, while deng_ground_0 + i for i from 0 to 5 gives the suffixed fields in order.
   */
  public static final int deng_ground = 0x7f0900c5;

  public static final int deng_ground_0 = 0x7f0900c6;

  public static final int deng_ground_1 = 0x7f0900c7;

  public static final int deng_ground_2 = 0x7f0900c8;

  public static final int deng_ground_3 = 0x7f0900c9;

  public static final int deng_ground_4 = 0x7f0900ca;

  public static final int deng_ground_5 = 0x7f0900cb;

  /**
   * deng_weiba0 to deng_weiba5 are 0x7f0900cc to 0x7f0900d1, directly after deng_ground_5. In
   * worked numbers, deng_weiba0 - deng0 = 13: the six deng entries, then deng_ground, then the six
   * deng_ground_ entries.
   */
  public static final int deng_weiba0 = 0x7f0900cc;

  public static final int deng_weiba1 = 0x7f0900cd;

  public static final int deng_weiba2 = 0x7f0900ce;

  public static final int deng_weiba3 = 0x7f0900cf;

  public static final int deng_weiba4 = 0x7f0900d0;

  public static final int deng_weiba5 = 0x7f0900d1;

  public static final int design_bottom_sheet = 0x7f0900d2;

  public static final int design_menu_item_action_area = 0x7f0900d3;

  public static final int design_menu_item_action_area_stub = 0x7f0900d4;

  public static final int design_menu_item_text = 0x7f0900d5;

  public static final int design_navigation_view = 0x7f0900d6;

  public static final int detect_view_change = 0x7f0900d7;

  public static final int device_current_brightness = 0x7f0900d8;

  public static final int device_firmware = 0x7f0900d9;

  /**
   * device_name (0x7f0900da) and tv_device_name (0x7f09027f) are separate IDs, and so are
   * edit_device_name and tv_device_edit_name.
   */
  public static final int device_name = 0x7f0900da;

  /**
   * device_ota_progress and device_ota_status are adjacent (0x7f0900db, 0x7f0900dc). startOta,
   * with its capital O, is far away at 0x7f09023d, so the three do not form one range.
   */
  public static final int device_ota_progress = 0x7f0900db;

  public static final int device_ota_status = 0x7f0900dc;

  public static final int device_recyclerView = 0x7f0900dd;

  public static final int dialog_content = 0x7f0900de;

  public static final int dialog_custom_title = 0x7f0900df;

  public static final int dialog_delete_device = 0x7f0900e0;

  public static final int dialog_share_network = 0x7f0900e1;

  public static final int dimensions = 0x7f0900e2;

  public static final int dir_editText = 0x7f0900e3;

  public static final int direct = 0x7f0900e4;

  public static final int disableHome = 0x7f0900e5;

  public static final int edit_alarm = 0x7f0900e6;

  public static final int edit_device_name = 0x7f0900e7;

  public static final int edit_query = 0x7f0900e8;

  public static final int edt_change_group_name_input = 0x7f0900e9;

  public static final int end = 0x7f0900ea;

  public static final int end_padder = 0x7f0900eb;

  public static final int english_img = 0x7f0900ec;

  public static final int enterAlways = 0x7f0900ed;

  public static final int enterAlwaysCollapsed = 0x7f0900ee;

  public static final int enter_gateway_setting = 0x7f0900ef;

  public static final int enter_network = 0x7f0900f0;

  public static final int enter_network_setting = 0x7f0900f1;

  public static final int enter_setting = 0x7f0900f2;

  public static final int exitUntilCollapsed = 0x7f0900f3;

  public static final int exit_login = 0x7f0900f4;

  public static final int expand_activities_button = 0x7f0900f5;

  public static final int expanded_menu = 0x7f0900f6;

  public static final int fill = 0x7f0900f7;

  public static final int fill_horizontal = 0x7f0900f8;

  public static final int fill_vertical = 0x7f0900f9;

  public static final int filled = 0x7f0900fa;

  public static final int firmware_version = 0x7f0900fb;

  public static final int fixed = 0x7f0900fc;

  public static final int forever = 0x7f0900fd;

  public static final int forget_password = 0x7f0900fe;

  public static final int galary = 0x7f0900ff;

  public static final int game_confirm = 0x7f090100;

  public static final int get_code = 0x7f090101;

  public static final int getway_on_other_status = 0x7f090102;

  public static final int ghost_view = 0x7f090103;

  public static final int gone = 0x7f090104;

  public static final int green = 0x7f090105;

  public static final int group_ctrl = 0x7f090106;

  public static final int group_delete = 0x7f090107;

  public static final int group_divider = 0x7f090108;

  public static final int group_gridview = 0x7f090109;

  public static final int group_icon = 0x7f09010a;

  public static final int group_manage = 0x7f09010b;

  public static final int group_more_content = 0x7f09010c;

  public static final int group_name = 0x7f09010d;

  /**
   * group_switch_off (0x7f09010e) sits just below group_switch_on (0x7f09010f). The field a view
   * carries is the only thing that separates them, so an on/off handler tests each field rather
   * than relying on their relative size.
   */
  public static final int group_switch_off = 0x7f09010e;

  public static final int group_switch_on = 0x7f09010f;

  public static final int gs_web = 0x7f090110;

  public static final int header_title = 0x7f090111;

  public static final int hits_board = 0x7f090112;

  public static final int hits_score = 0x7f090113;

  public static final int hits_tip = 0x7f090114;

  public static final int hk_img = 0x7f090115;

  public static final int home = 0x7f090116;

  public static final int homeAsUp = 0x7f090117;

  public static final int icon = 0x7f090118;

  public static final int icon_day = 0x7f090119;

  public static final int icon_group = 0x7f09011a;

  public static final int icon_night = 0x7f09011b;

  public static final int ifRoom = 0x7f09011c;

  public static final int image = 0x7f09011d;

  /**
   * imageView2, imageView3 and imageView4 are 0x7f09011e to 0x7f090120; there is no imageView1 and
   * no plain imageView. The next value, 0x7f090121, belongs to imageView_logo, so imageView2 + 3
   * is imageView_logo.
   */
  public static final int imageView2 = 0x7f09011e;

  public static final int imageView3 = 0x7f09011f;

  public static final int imageView4 = 0x7f090120;

  public static final int imageView_logo = 0x7f090121;

  public static final int img_dance_mini = 0x7f090122;

  public static final int img_delay = 0x7f090123;

  public static final int img_device_info_change = 0x7f090124;

  public static final int img_icon = 0x7f090125;

  public static final int img_last = 0x7f090126;

  public static final int img_list = 0x7f090127;

  public static final int img_main_switch = 0x7f090128;

  public static final int img_music = 0x7f090129;

  public static final int img_music_icon = 0x7f09012a;

  public static final int img_music_mode = 0x7f09012b;

  public static final int img_music_next = 0x7f09012c;

  public static final int img_music_play = 0x7f09012d;

  public static final int img_music_play_mode = 0x7f09012e;

  public static final int img_music_record = 0x7f09012f;

  public static final int img_next = 0x7f090130;

  public static final int img_pause = 0x7f090131;

  public static final int img_shake_mini = 0x7f090132;

  public static final int img_switch = 0x7f090133;

  public static final int img_tab_color = 0x7f090134;

  public static final int img_tab_interaction = 0x7f090135;

  public static final int img_tab_now = 0x7f090136;

  public static final int img_tab_scene = 0x7f090137;

  public static final int img_tab_settings = 0x7f090138;

  public static final int img_timing = 0x7f090139;

  public static final int info = 0x7f09013a;

  public static final int invisible = 0x7f09013b;

  public static final int italic = 0x7f09013c;

  public static final int item_reminder_text = 0x7f09013d;

  public static final int item_touch_helper_previous_elevation = 0x7f09013e;

  public static final int iv_center_icon = 0x7f09013f;

  public static final int iv_cs_background = 0x7f090140;

  public static final int iv_cs_thumb = 0x7f090141;

  /**
   * iv_ctrl_1 to iv_ctrl_8 are 0x7f090142 to 0x7f090149, and tv_ctrl_1 to tv_ctrl_8 are 0x7f09026d
   * to 0x7f090274. For each n from 1 to 8, iv_ctrl_n and tv_ctrl_n therefore differ by 0x12b
   * (299). For example, iv_ctrl_3 is 0x7f090144 and tv_ctrl_3 is 0x7f09026f. Both are eight-entry
   * runs, so an int array of each, indexed by n - 1, covers them exactly.
   */
  public static final int iv_ctrl_1 = 0x7f090142;

  public static final int iv_ctrl_2 = 0x7f090143;

  public static final int iv_ctrl_3 = 0x7f090144;

  public static final int iv_ctrl_4 = 0x7f090145;

  public static final int iv_ctrl_5 = 0x7f090146;

  public static final int iv_ctrl_6 = 0x7f090147;

  public static final int iv_ctrl_7 = 0x7f090148;

  public static final int iv_ctrl_8 = 0x7f090149;

  public static final int iv_curr_play_music_mode = 0x7f09014a;

  public static final int iv_device_edit_icon = 0x7f09014b;

  public static final int iv_device_icon = 0x7f09014c;

  public static final int iv_device_img = 0x7f09014d;

  public static final int iv_device_info_change = 0x7f09014e;

  public static final int iv_device_mark_img = 0x7f09014f;

  public static final int iv_group_icon = 0x7f090150;

  public static final int iv_group_icon_item = 0x7f090151;

  public static final int iv_group_select = 0x7f090152;

  public static final int iv_icon = 0x7f090153;

  /**
   * iv_key1 to iv_key4 are 0x7f090154 to 0x7f090157 in numeric order, so iv_key1 + (k - 1) gives
   * key k for k from 1 to 4.
   */
  public static final int iv_key1 = 0x7f090154;

  public static final int iv_key2 = 0x7f090155;

  public static final int iv_key3 = 0x7f090156;

  public static final int iv_key4 = 0x7f090157;

  /**
   * The four _select IDs follow in name order, not numeric order: four is 0x7f090158, one
   * 0x7f090159, three 0x7f09015a and two 0x7f09015b. Adding k - 1 to iv_key_one_select for k = 1
   * to 4 therefore gives one, three, two and then iv_manager_add_icon (0x7f09015c). Mapping a key
   * number to its select ID needs an explicit table.
   */
  public static final int iv_key_four_select = 0x7f090158;

  public static final int iv_key_one_select = 0x7f090159;

  public static final int iv_key_three_select = 0x7f09015a;

  public static final int iv_key_two_select = 0x7f09015b;

  public static final int iv_manager_add_icon = 0x7f09015c;

  public static final int iv_manager_del_icon = 0x7f09015d;

  public static final int iv_manager_group_icon = 0x7f09015e;

  public static final int iv_more_info_back_view = 0x7f09015f;

  public static final int iv_more_room = 0x7f090160;

  public static final int iv_open_drawer = 0x7f090161;

  public static final int iv_record = 0x7f090162;

  public static final int iv_setting_more_info = 0x7f090163;

  public static final int iv_user_info_icon = 0x7f090164;

  public static final int know_add_getway = 0x7f090165;

  public static final int labeled = 0x7f090166;

  public static final int largeLabel = 0x7f090167;

  public static final int layoutContainer = 0x7f090168;

  public static final int left = 0x7f090169;

  public static final int left_bottom = 0x7f09016a;

  public static final int left_top = 0x7f09016b;

  /**
   * line is 0x7f09016c, and line1 to line5 are 0x7f09016d to 0x7f090171. So line + n gives lineN
   * only for n from 1 to 5; line + 6 is linearLayout.
   */
  public static final int line = 0x7f09016c;

  public static final int line1 = 0x7f09016d;

  public static final int line2 = 0x7f09016e;

  public static final int line3 = 0x7f09016f;

  public static final int line4 = 0x7f090170;

  public static final int line5 = 0x7f090171;

  public static final int linearLayout = 0x7f090172;

  public static final int linearLayout1 = 0x7f090173;

  public static final int lip = 0x7f090174;

  public static final int listMode = 0x7f090175;

  public static final int list_content = 0x7f090176;

  public static final int list_devices = 0x7f090177;

  public static final int list_groups = 0x7f090178;

  public static final int list_item = 0x7f090179;

  public static final int ll_alarm_time_data = 0x7f09017a;

  public static final int ll_back_view = 0x7f09017b;

  public static final int ll_delay = 0x7f09017c;

  public static final int ll_group_info = 0x7f09017d;

  public static final int ll_switch = 0x7f09017e;

  public static final int ll_timing = 0x7f09017f;

  public static final int llayout_bind_key = 0x7f090180;

  public static final int llayout_click_area = 0x7f090181;

  public static final int llayout_color_group = 0x7f090182;

  public static final int llayout_color_group_change_mode = 0x7f090183;

  public static final int llayout_group_name = 0x7f090184;

  public static final int llayout_icon_choose = 0x7f090185;

  public static final int llayout_item = 0x7f090186;

  public static final int llayout_item_bg = 0x7f090187;

  public static final int llayout_list = 0x7f090188;

  public static final int llayout_mark = 0x7f090189;

  public static final int llayout_record = 0x7f09018a;

  public static final int llayout_tv = 0x7f09018b;

  public static final int llt_music_ctrl = 0x7f09018c;

  /**
   * llt_tab1 to llt_tab4 are 0x7f09018d to 0x7f090190. The img_tab_ names, img_tab_color at
   * 0x7f090134 through img_tab_settings at 0x7f090138, are a run of five, not four, so the two
   * families cannot be paired by offset.
   */
  public static final int llt_tab1 = 0x7f09018d;

  public static final int llt_tab2 = 0x7f09018e;

  public static final int llt_tab3 = 0x7f09018f;

  public static final int llt_tab4 = 0x7f090190;

  public static final int local_add_new_network = 0x7f090191;

  public static final int lst_music = 0x7f090192;

  public static final int main_item_add_group = 0x7f090193;

  public static final int main_mask = 0x7f090194;

  public static final int main_page = 0x7f090195;

  public static final int main_viewpager = 0x7f090196;

  public static final int masked = 0x7f090197;

  public static final int media_actions = 0x7f090198;

  public static final int message = 0x7f090199;

  public static final int middle = 0x7f09019a;

  public static final int mini = 0x7f09019b;

  public static final int monkey = 0x7f09019c;

  public static final int more_function = 0x7f09019d;

  public static final int more_function_list = 0x7f09019e;

  public static final int more_tab = 0x7f09019f;

  public static final int more_title = 0x7f0901a0;

  public static final int mtrl_child_content_container = 0x7f0901a1;

  public static final int mtrl_internal_children_alpha_tag = 0x7f0901a2;

  public static final int multiply = 0x7f0901a3;

  public static final int music_list = 0x7f0901a4;

  public static final int music_list_view = 0x7f0901a5;

  public static final int music_pager = 0x7f0901a6;

  public static final int navigation_header_container = 0x7f0901a7;

  public static final int network_list = 0x7f0901a8;

  public static final int network_name = 0x7f0901a9;

  public static final int never = 0x7f0901aa;

  public static final int new_network_name = 0x7f0901ab;

  public static final int new_user_name = 0x7f0901ac;

  public static final int next = 0x7f0901ad;

  public static final int night_durtime = 0x7f0901ae;

  public static final int night_durtime_data = 0x7f0901af;

  public static final int night_start_time = 0x7f0901b0;

  public static final int night_start_time_data = 0x7f0901b1;

  public static final int night_switch = 0x7f0901b2;

  public static final int nl_img = 0x7f0901b3;

  public static final int none = 0x7f0901b4;

  public static final int normal = 0x7f0901b5;

  public static final int notification_background = 0x7f0901b6;

  public static final int notification_main_column = 0x7f0901b7;

  public static final int notification_main_column_container = 0x7f0901b8;

  public static final int np_delay = 0x7f0901b9;

  public static final int orange = 0x7f0901ba;

  public static final int ota_next_img = 0x7f0901bb;

  public static final int ota_select_status = 0x7f0901bc;

  public static final int outline = 0x7f0901bd;

  public static final int packed = 0x7f0901be;

  public static final int page_title = 0x7f0901bf;

  public static final int parallax = 0x7f0901c0;

  public static final int parent = 0x7f0901c1;

  public static final int parentPanel = 0x7f0901c2;

  public static final int parent_matrix = 0x7f0901c3;

  public static final int pb_login = 0x7f0901c4;

  public static final int percent = 0x7f0901c5;

  public static final int phone_auth_code = 0x7f0901c6;

  public static final int photo_add = 0x7f0901c7;

  public static final int photo_bottom = 0x7f0901c8;

  public static final int photo_cam = 0x7f0901c9;

  public static final int photo_cancel = 0x7f0901ca;

  public static final int photo_center = 0x7f0901cb;

  public static final int photo_fill_lay = 0x7f0901cc;

  public static final int photo_pic = 0x7f0901cd;

  public static final int pic_pick = 0x7f0901ce;

  public static final int pin = 0x7f0901cf;

  public static final int pink = 0x7f0901d0;

  public static final int progress_circular = 0x7f0901d1;

  public static final int progress_horizontal = 0x7f0901d2;

  public static final int purple = 0x7f0901d3;

  public static final int qr_code_img = 0x7f0901d4;

  public static final int qr_code_photo = 0x7f0901d5;

  public static final int radio = 0x7f0901d6;

  public static final int red = 0x7f0901d7;

  public static final int register_next_step = 0x7f0901d8;

  public static final int register_user_account = 0x7f0901d9;

  public static final int relativeLayout2 = 0x7f0901da;

  public static final int repeat_title = 0x7f0901db;

  public static final int rest_time = 0x7f0901dc;

  public static final int rest_time_tip = 0x7f0901dd;

  public static final int right = 0x7f0901de;

  public static final int right_arrow = 0x7f0901df;

  public static final int right_bottom = 0x7f0901e0;

  public static final int right_icon = 0x7f0901e1;

  public static final int right_side = 0x7f0901e2;

  public static final int right_top = 0x7f0901e3;

  public static final int rl_block = 0x7f0901e4;

  public static final int rl_change_device_name = 0x7f0901e5;

  public static final int rl_change_name_text = 0x7f0901e6;

  public static final int rl_choose_group_item = 0x7f0901e7;

  public static final int rl_edit_current_device = 0x7f0901e8;

  public static final int rl_edit_device_not_added = 0x7f0901e9;

  public static final int rl_email = 0x7f0901ea;

  public static final int rl_iphone = 0x7f0901eb;

  public static final int rl_main_top_title = 0x7f0901ec;

  public static final int rl_manager_current_device = 0x7f0901ed;

  public static final int rl_more_setting_info = 0x7f0901ee;

  public static final int rl_root = 0x7f0901ef;

  public static final int rl_virtual_experience = 0x7f0901f0;

  public static final int rl_voice_mode = 0x7f0901f1;

  public static final int rl_websites = 0x7f0901f2;

  public static final int rlt_music_control = 0x7f0901f3;

  public static final int rlt_music_title = 0x7f0901f4;

  public static final int root_view = 0x7f0901f5;

  /**
   * save_alarm, save_day_night and save_day_night_change are 0x7f0901f6 to 0x7f0901f8. The next
   * value, 0x7f0901f9, is save_image_matrix, so a range test over the save_ names must stop at
   * save_day_night_change.
   */
  public static final int save_alarm = 0x7f0901f6;

  public static final int save_day_night = 0x7f0901f7;

  public static final int save_day_night_change = 0x7f0901f8;

  public static final int save_image_matrix = 0x7f0901f9;

  public static final int save_non_transition_alpha = 0x7f0901fa;

  public static final int save_scale_type = 0x7f0901fb;

  public static final int sb_music = 0x7f0901fc;

  public static final int scan_qr_code = 0x7f0901fd;

  public static final int scan_qr_code_add_network = 0x7f0901fe;

  public static final int scanner_view = 0x7f0901ff;

  public static final int screen = 0x7f090200;

  public static final int scroll = 0x7f090201;

  public static final int scrollIndicatorDown = 0x7f090202;

  public static final int scrollIndicatorUp = 0x7f090203;

  public static final int scrollView = 0x7f090204;

  public static final int scrollable = 0x7f090205;

  /**
   * search_badge through search_voice_btn are ten consecutive values, 0x7f090206 to 0x7f09020f,
   * followed by searching_anim at 0x7f090210. A range check meant only for the search_ names has
   * to stop at search_voice_btn.
   */
  public static final int search_badge = 0x7f090206;

  public static final int search_bar = 0x7f090207;

  public static final int search_button = 0x7f090208;

  public static final int search_close_btn = 0x7f090209;

  public static final int search_edit_frame = 0x7f09020a;

  public static final int search_go_btn = 0x7f09020b;

  public static final int search_mag_icon = 0x7f09020c;

  public static final int search_plate = 0x7f09020d;

  public static final int search_src_text = 0x7f09020e;

  public static final int search_voice_btn = 0x7f09020f;

  public static final int searching_anim = 0x7f090210;

  public static final int select_dialog_listview = 0x7f090211;

  public static final int selected = 0x7f090212;

  public static final int send_change_pwm = 0x7f090213;

  public static final int set_begin = 0x7f090214;

  public static final int set_day_dur_time = 0x7f090215;

  public static final int set_day_start_time = 0x7f090216;

  public static final int set_gateway = 0x7f090217;

  public static final int set_group = 0x7f090218;

  public static final int set_language = 0x7f090219;

  public static final int set_language_view = 0x7f09021a;

  public static final int set_night_dur_time = 0x7f09021b;

  public static final int set_night_start_time = 0x7f09021c;

  public static final int share = 0x7f09021d;

  public static final int shortcut = 0x7f09021e;

  public static final int showCustom = 0x7f09021f;

  public static final int showHome = 0x7f090220;

  public static final int showTitle = 0x7f090221;

  public static final int show_alarm_data = 0x7f090222;

  public static final int show_alarm_event_name = 0x7f090223;

  public static final int show_board = 0x7f090224;

  public static final int show_breath_mode = 0x7f090225;

  public static final int show_data = 0x7f090226;

  public static final int show_device_num = 0x7f090227;

  public static final int show_device_view = 0x7f090228;

  public static final int show_firmware_title = 0x7f090229;

  public static final int show_group_view = 0x7f09022a;

  public static final int show_password_change = 0x7f09022b;

  public static final int sjnr_zx = 0x7f09022c;

  public static final int slider_bg = 0x7f09022d;

  public static final int smallLabel = 0x7f09022e;

  public static final int snackbar_action = 0x7f09022f;

  public static final int snackbar_text = 0x7f090230;

  public static final int snap = 0x7f090231;

  public static final int snapMargins = 0x7f090232;

  public static final int spacer = 0x7f090233;

  public static final int specific_data_recyclerView = 0x7f090234;

  public static final int split_action_bar = 0x7f090235;

  public static final int spread = 0x7f090236;

  public static final int spread_inside = 0x7f090237;

  public static final int src_atop = 0x7f090238;

  public static final int src_in = 0x7f090239;

  public static final int src_over = 0x7f09023a;

  public static final int standard = 0x7f09023b;

  public static final int start = 0x7f09023c;

  public static final int startOta = 0x7f09023d;

  public static final int start_change = 0x7f09023e;

  /**
   * start_record (0x7f09023f) and stop_record (0x7f090242) are three apart, with start_register
   * and status_bar_latest_event_content between them. The other record IDs are spread elsewhere:
   * iv_record at 0x7f090162, llayout_record at 0x7f09018a and tv_record at 0x7f09028d.
   */
  public static final int start_record = 0x7f09023f;

  public static final int start_register = 0x7f090240;

  public static final int status_bar_latest_event_content = 0x7f090241;

  public static final int stop_record = 0x7f090242;

  public static final int stretch = 0x7f090243;

  public static final int submenuarrow = 0x7f090244;

  public static final int submit_area = 0x7f090245;

  public static final int swipeMenu = 0x7f090246;

  public static final int tabMode = 0x7f090247;

  public static final int tab_img = 0x7f090248;

  public static final int tab_text = 0x7f090249;

  /**
   * View.setTag(int, Object) throws IllegalArgumentException when the key's top byte is below 2.
   * Every value here has top byte 0x7f, so tag_transition_group and the two tag_unhandled_ fields
   * after it (0x7f09024a to 0x7f09024c) pass that check when used as keys.
   */
  public static final int tag_transition_group = 0x7f09024a;

  public static final int tag_unhandled_key_event_manager = 0x7f09024b;

  public static final int tag_unhandled_key_listeners = 0x7f09024c;

  /**
   * text and text2 are adjacent (0x7f09024d, 0x7f09024e), but there is no text1. text2 + 1 is
   * textSpacerNoButtons, so the pair does not extend into a numbered series.
   */
  public static final int text = 0x7f09024d;

  public static final int text2 = 0x7f09024e;

  public static final int textSpacerNoButtons = 0x7f09024f;

  public static final int textSpacerNoTitle = 0x7f090250;

  public static final int textStart = 0x7f090251;

  /**
   * textView, textView2 and textView3 run from 0x7f090252 to 0x7f090254. Unlike imageView2 to
   * imageView4, this series starts with an unsuffixed name.
   */
  public static final int textView = 0x7f090252;

  public static final int textView2 = 0x7f090253;

  public static final int textView3 = 0x7f090254;

  public static final int text_input_password_toggle = 0x7f090255;

  public static final int textinput_counter = 0x7f090256;

  public static final int textinput_error = 0x7f090257;

  public static final int textinput_helper_text = 0x7f090258;

  public static final int time = 0x7f090259;

  public static final int time_board = 0x7f09025a;

  public static final int time_date_picker = 0x7f09025b;

  public static final int tip_dialog = 0x7f09025c;

  public static final int title = 0x7f09025d;

  public static final int titleDividerNoCustom = 0x7f09025e;

  public static final int title_header = 0x7f09025f;

  public static final int title_template = 0x7f090260;

  public static final int toolbar = 0x7f090261;

  public static final int top = 0x7f090262;

  public static final int topPanel = 0x7f090263;

  public static final int touch_outside = 0x7f090264;

  public static final int transition_current_scene = 0x7f090265;

  public static final int transition_layout_save = 0x7f090266;

  public static final int transition_position = 0x7f090267;

  public static final int transition_scene_layoutid_cache = 0x7f090268;

  public static final int transition_transform = 0x7f090269;

  public static final int try_again = 0x7f09026a;

  public static final int tv_account_way = 0x7f09026b;

  public static final int tv_cancel = 0x7f09026c;

  public static final int tv_ctrl_1 = 0x7f09026d;

  public static final int tv_ctrl_2 = 0x7f09026e;

  public static final int tv_ctrl_3 = 0x7f09026f;

  public static final int tv_ctrl_4 = 0x7f090270;

  public static final int tv_ctrl_5 = 0x7f090271;

  public static final int tv_ctrl_6 = 0x7f090272;

  public static final int tv_ctrl_7 = 0x7f090273;

  public static final int tv_ctrl_8 = 0x7f090274;

  public static final int tv_curr_play_music_mode = 0x7f090275;

  public static final int tv_current_network_name = 0x7f090276;

  public static final int tv_current_num = 0x7f090277;

  public static final int tv_data_show = 0x7f090278;

  public static final int tv_day_night_name = 0x7f090279;

  public static final int tv_del_dev = 0x7f09027a;

  public static final int tv_dev_ctrl_breath = 0x7f09027b;

  public static final int tv_dev_ctrl_color = 0x7f09027c;

  public static final int tv_device_edit_name = 0x7f09027d;

  public static final int tv_device_mark_name = 0x7f09027e;

  public static final int tv_device_name = 0x7f09027f;

  public static final int tv_dialog_change_name = 0x7f090280;

  public static final int tv_done = 0x7f090281;

  public static final int tv_group_name = 0x7f090282;

  public static final int tv_header_title = 0x7f090283;

  public static final int tv_item_music_name = 0x7f090284;

  public static final int tv_item_singer = 0x7f090285;

  public static final int tv_main_device_item_title = 0x7f090286;

  public static final int tv_main_item_title = 0x7f090287;

  public static final int tv_manager_bind_num = 0x7f090288;

  public static final int tv_manager_group_name = 0x7f090289;

  public static final int tv_music_artist = 0x7f09028a;

  public static final int tv_music_name = 0x7f09028b;

  public static final int tv_music_singer = 0x7f09028c;

  public static final int tv_record = 0x7f09028d;

  /**
   * The three channel IDs are ordered b, g, r: tv_rgb_b is 0x7f09028e, tv_rgb_g 0x7f09028f and
   * tv_rgb_r 0x7f090290. Code that fills them from an array in red, green, blue order must map
   * index 0 to tv_rgb_r, not to tv_rgb_b + 0, or the outer two channels swap.
   */
  public static final int tv_rgb_b = 0x7f09028e;

  public static final int tv_rgb_g = 0x7f09028f;

  public static final int tv_rgb_r = 0x7f090290;

  public static final int tv_setting_cancel = 0x7f090291;

  public static final int tv_setting_done = 0x7f090292;

  public static final int tv_switch = 0x7f090293;

  public static final int tv_title = 0x7f090294;

  public static final int tv_user_info_account = 0x7f090295;

  public static final int tv_user_info_icon = 0x7f090296;

  public static final int txt_name = 0x7f090297;

  public static final int uniform = 0x7f090298;

  public static final int unlabeled = 0x7f090299;

  public static final int up = 0x7f09029a;

  public static final int useLogo = 0x7f09029b;

  public static final int user_account = 0x7f09029c;

  public static final int user_info_account = 0x7f09029d;

  public static final int user_info_change_password = 0x7f09029e;

  public static final int user_info_img = 0x7f09029f;

  public static final int user_info_name = 0x7f0902a0;

  public static final int user_password = 0x7f0902a1;

  public static final int user_phone_number = 0x7f0902a2;

  public static final int user_register_phone = 0x7f0902a3;

  public static final int user_set_password = 0x7f0902a4;

  public static final int view_offset_helper = 0x7f0902a5;

  public static final int viewfinder_content = 0x7f0902a6;

  public static final int visible = 0x7f0902a7;

  public static final int voice_mode = 0x7f0902a8;

  public static final int voice_switch = 0x7f0902a9;

  public static final int we_chat_number = 0x7f0902aa;

  public static final int withText = 0x7f0902ab;

  public static final int working_tip = 0x7f0902ac;

  /**
   * wrap (0x7f0902ad) and wrap_content (0x7f0902ae) are plain ID values. They differ from
   * ViewGroup.LayoutParams.WRAP_CONTENT, which is -2, so passing either field where a layout size
   * is expected gives a very large positive size, not wrap-content sizing.
   */
  public static final int wrap = 0x7f0902ad;

  public static final int wrap_content = 0x7f0902ae;

  /**
   * x sits at offset 687 (0x7f0902af). x_light_magento and x_light_orange follow at offsets 688
   * and 689, leaving yellow as the final entry.
   */
  public static final int x = 0x7f0902af;

  public static final int x_light_magento = 0x7f0902b0;

  public static final int x_light_orange = 0x7f0902b1;

  /**
   * yellow holds the largest value here. It and every smaller value lie below 0x80000000, so all
   * fields are positive ints. Signed comparisons such as id > 0, or range checks between two
   * fields, therefore follow the hex order.
   */
  public static final int yellow = 0x7f0902b2;

  /**
   * No code outside this class can create an instance, and nothing inside calls this constructor,
   * so the fields are only ever read statically.
   */
  private R$id() {
  }
}
