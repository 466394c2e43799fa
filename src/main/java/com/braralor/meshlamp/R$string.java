/*
 * Maps each named string resource of the app to the integer ID that Android's resource lookup
 * expects, so code fetches text through a checked symbol instead of a raw number. Every field is a
 * public static final int constant, and the class has no methods, no instance state and no
 * instances. A caller passes one of these fields to a lookup such as Context.getString or
 * Resources.getString. That lookup returns the text for the active configuration; the integer
 * itself carries no text. IDs rise by one in field order, from 0x7f100000 to 0x7f1001b9, giving
 * 442 entries with no gaps.
 */
package com.braralor.meshlamp;

/**
 * Declared final with only a private constructor, so it can be neither subclassed nor
 * instantiated; its whole surface is the static fields below. Each field is a constant expression,
 * so javac copies its numeric value into every class that reads it. A class compiled against older
 * values keeps them until it is recompiled as well.
 */
public final class R$string {
  /**
   * Under Android's resource ID layout the hex value splits into three parts. 0x7f is the package
   * byte, 0x10 is the type byte shared by every field here, and the low 16 bits, 0x0000, are the
   * entry index. About_Us is therefore entry 0, the first slot of this type.
   */
  public static final int About_Us = 0x7f100000;
  
  /**
   * Entry indexes grow by exactly one per field: Account is 0x7f100001, entry 1. Inserting a new
   * name earlier in the sequence would push every later ID up by one, which is why dependent
   * classes must be rebuilt together with this one.
   */
  public static final int Account = 0x7f100001;
  
  public static final int Account_info = 0x7f100002;
  
  /**
   * Only the ID is stored. The text that Bedroom resolves to depends on the resource configuration
   * matched at lookup time, so comparing IDs is stable while comparing returned text against a
   * literal is not.
   */
  public static final int Bedroom = 0x7f100003;
  
  public static final int Business_Cooperation = 0x7f100004;
  
  /**
   * Cancel (0x7f100005) and cancel (0x7f100069) are separate fields because Java identifiers are
   * case-sensitive. They name two distinct resources that may resolve to different text, so pick
   * the exact spelling required.
   */
  public static final int Cancel = 0x7f100005;
  
  public static final int Control = 0x7f100006;
  
  public static final int Dining = 0x7f100007;
  
  /**
   * Every field is a compile-time constant, so it may serve as a switch case label, as in case
   * R$string.Done:, when branching on an int resource ID.
   */
  public static final int Done = 0x7f100008;
  
  public static final int Events = 0x7f100009;
  
  public static final int Feedback = 0x7f10000a;
  
  public static final int Gateway = 0x7f10000b;
  
  public static final int General = 0x7f10000c;
  
  public static final int Kitchen = 0x7f10000d;
  
  /**
   * LANG is an ordinary string ID like its neighbours. Whatever it resolves to depends on which
   * resource configuration matches the device when getString is called, not on anything held in
   * this class.
   */
  public static final int LANG = 0x7f10000e;
  
  public static final int Living = 0x7f10000f;
  
  public static final int Notice = 0x7f100010;
  
  public static final int OTA = 0x7f100011;
  
  /**
   * The uppercase names sort before every lowercase one because ordering follows character codes:
   * 'P' (0x50) is below 'a' (0x61). The same holds for 'W' (0x57), which is why Website,
   * 0x7f100017, directly precedes abc_action_bar_home_description, 0x7f100018.
   */
  public static final int PB_hit_tip = 0x7f100012;
  
  public static final int PB_rest_time_tip = 0x7f100013;
  
  public static final int Save = 0x7f100014;
  
  public static final int Settings = 0x7f100015;
  
  public static final int Toilet = 0x7f100016;
  
  public static final int Website = 0x7f100017;
  
  /**
   * Names starting with abc_ follow the prefix the AppCompat library gives its own strings. They
   * share the same numbered range as the app's entries, so code refers to them through this class
   * exactly as it does to any other string.
   */
  public static final int abc_action_bar_home_description = 0x7f100018;
  
  public static final int abc_action_bar_up_description = 0x7f100019;
  
  public static final int abc_action_menu_overflow_description = 0x7f10001a;
  
  public static final int abc_action_mode_done = 0x7f10001b;
  
  public static final int abc_activity_chooser_view_see_all = 0x7f10001c;
  
  public static final int abc_activitychooserview_choose_application = 0x7f10001d;
  
  public static final int abc_capital_off = 0x7f10001e;
  
  public static final int abc_capital_on = 0x7f10001f;
  
  public static final int abc_font_family_body_1_material = 0x7f100020;
  
  public static final int abc_font_family_body_2_material = 0x7f100021;
  
  public static final int abc_font_family_button_material = 0x7f100022;
  
  public static final int abc_font_family_caption_material = 0x7f100023;
  
  public static final int abc_font_family_display_1_material = 0x7f100024;
  
  public static final int abc_font_family_display_2_material = 0x7f100025;
  
  public static final int abc_font_family_display_3_material = 0x7f100026;
  
  public static final int abc_font_family_display_4_material = 0x7f100027;
  
  public static final int abc_font_family_headline_material = 0x7f100028;
  
  public static final int abc_font_family_menu_material = 0x7f100029;
  
  public static final int abc_font_family_subhead_material = 0x7f10002a;
  
  public static final int abc_font_family_title_material = 0x7f10002b;
  
  public static final int abc_menu_alt_shortcut_label = 0x7f10002c;
  
  public static final int abc_menu_ctrl_shortcut_label = 0x7f10002d;
  
  public static final int abc_menu_delete_shortcut_label = 0x7f10002e;
  
  public static final int abc_menu_enter_shortcut_label = 0x7f10002f;
  
  public static final int abc_menu_function_shortcut_label = 0x7f100030;
  
  public static final int abc_menu_meta_shortcut_label = 0x7f100031;
  
  public static final int abc_menu_shift_shortcut_label = 0x7f100032;
  
  public static final int abc_menu_space_shortcut_label = 0x7f100033;
  
  public static final int abc_menu_sym_shortcut_label = 0x7f100034;
  
  public static final int abc_prepend_shortcut_label = 0x7f100035;
  
  public static final int abc_search_hint = 0x7f100036;
  
  public static final int abc_searchview_description_clear = 0x7f100037;
  
  public static final int abc_searchview_description_query = 0x7f100038;
  
  public static final int abc_searchview_description_search = 0x7f100039;
  
  public static final int abc_searchview_description_submit = 0x7f10003a;
  
  public static final int abc_searchview_description_voice = 0x7f10003b;
  
  public static final int abc_shareactionprovider_share_with = 0x7f10003c;
  
  public static final int abc_shareactionprovider_share_with_application = 0x7f10003d;
  
  public static final int abc_toolbar_collapse_description = 0x7f10003e;
  
  /**
   * account_email_way follows abc_toolbar_collapse_description because names are compared
   * character by character and the first difference decides. Here that difference is 'b' against
   * 'c' at the second position.
   */
  public static final int account_email_way = 0x7f10003f;
  
  public static final int account_info_img = 0x7f100040;
  
  public static final int account_password_empty_reminder = 0x7f100041;
  
  public static final int account_phone_way = 0x7f100042;
  
  /**
   * A shorter name that is a prefix of a longer one comes first. add is 0x7f100043, and
   * add_dev_fail, add_device and add_group follow at low bits 0x44 to 0x46.
   */
  public static final int add = 0x7f100043;
  
  public static final int add_dev_fail = 0x7f100044;
  
  public static final int add_device = 0x7f100045;
  
  public static final int add_group = 0x7f100046;
  
  public static final int add_network = 0x7f100047;
  
  public static final int add_network_reminder = 0x7f100048;
  
  public static final int add_success = 0x7f100049;
  
  public static final int advanced_Function = 0x7f10004a;
  
  public static final int afternoon = 0x7f10004b;
  
  public static final int alarm = 0x7f10004c;
  
  public static final int alarm_online_reminder = 0x7f10004d;
  
  public static final int all_device = 0x7f10004e;
  
  public static final int all_device_name_reminder = 0x7f10004f;
  
  /**
   * app_name is resolved like any other entry. Passing an ID that is missing from the installed
   * resource table to getString raises Resources.NotFoundException instead of returning null.
   */
  public static final int app_name = 0x7f100050;
  
  public static final int appbar_scrolling_view_behavior = 0x7f100051;
  
  public static final int audio_record = 0x7f100052;
  
  public static final int avatar_save_success = 0x7f100053;
  
  public static final int baby_color_next = 0x7f100054;
  
  public static final int back = 0x7f100055;
  
  public static final int bind_ctrl_key = 0x7f100056;
  
  public static final int bind_key_button = 0x7f100057;
  
  public static final int ble_close = 0x7f100058;
  
  public static final int ble_open = 0x7f100059;
  
  public static final int bottom_sheet_behavior = 0x7f10005a;
  
  /**
   * breath_alarm through breath_sunset occupy low bits 0x5b to 0x67, thirteen contiguous IDs.
   * breath_mode, at 0x63, sits inside that run, so a loop stepping from the first ID to the last
   * would include it along with the others.
   */
  public static final int breath_alarm = 0x7f10005b;
  
  public static final int breath_flash = 0x7f10005c;
  
  public static final int breath_flash_ls = 0x7f10005d;
  
  public static final int breath_green_feel = 0x7f10005e;
  
  public static final int breath_heartbeat = 0x7f10005f;
  
  public static final int breath_heartbeat_bs = 0x7f100060;
  
  public static final int breath_heartbeat_gs = 0x7f100061;
  
  public static final int breath_heartbeat_rs = 0x7f100062;
  
  public static final int breath_mode = 0x7f100063;
  
  public static final int breath_purple_love = 0x7f100064;
  
  public static final int breath_rainbow = 0x7f100065;
  
  public static final int breath_rainbow_s = 0x7f100066;
  
  public static final int breath_sunset = 0x7f100067;
  
  public static final int camera_color = 0x7f100068;
  
  public static final int cancel = 0x7f100069;
  
  public static final int candle_light = 0x7f10006a;
  
  public static final int cannot_search_any_music = 0x7f10006b;
  
  public static final int cant_create_network = 0x7f10006c;
  
  public static final int cant_include = 0x7f10006d;
  
  public static final int cant_share_in_prative = 0x7f10006e;
  
  public static final int change_device_info = 0x7f10006f;
  
  public static final int change_password = 0x7f100070;
  
  public static final int change_user_name = 0x7f100071;
  
  public static final int change_wifi = 0x7f100072;
  
  public static final int character_counter_content_description = 0x7f100073;
  
  public static final int character_counter_pattern = 0x7f100074;
  
  public static final int child_color = 0x7f100075;
  
  public static final int china = 0x7f100076;
  
  public static final int choose_event_reminder = 0x7f100077;
  
  public static final int choose_photo = 0x7f100078;
  
  public static final int choose_week_reminder = 0x7f100079;
  
  public static final int chose_country = 0x7f10007a;
  
  public static final int chose_group = 0x7f10007b;
  
  public static final int code_has_send_to_email = 0x7f10007c;
  
  public static final int code_has_send_to_phone = 0x7f10007d;
  
  /**
   * color (0x7f10007e) precedes color_blue (0x7f10007f) by the prefix rule. The color_* names
   * after it are ordered purely by spelling, not by any property of the colour.
   */
  public static final int color = 0x7f10007e;
  
  public static final int color_blue = 0x7f10007f;
  
  public static final int color_cyan = 0x7f100080;
  
  public static final int color_green = 0x7f100081;
  
  public static final int color_lump_name = 0x7f100082;
  
  public static final int color_lump_values = 0x7f100083;
  
  public static final int color_orange = 0x7f100084;
  
  public static final int color_pink = 0x7f100085;
  
  public static final int color_purple = 0x7f100086;
  
  public static final int color_red = 0x7f100087;
  
  public static final int color_set_reminder = 0x7f100088;
  
  public static final int color_yellow = 0x7f100089;
  
  public static final int configing = 0x7f10008a;
  
  public static final int confirm = 0x7f10008b;
  
  public static final int continue_add = 0x7f10008c;
  
  public static final int country_area = 0x7f10008d;
  
  public static final int create_local_network = 0x7f10008e;
  
  public static final int create_network_success = 0x7f10008f;
  
  /**
   * ctrl_key_four, ctrl_key_one, ctrl_key_three and ctrl_key_two take low bits 0x90 to 0x93 in
   * alphabetical order, so the number word in a name does not match its position. Code that needs
   * the keys in counting order must list them explicitly instead of stepping from one ID to the
   * next.
   */
  public static final int ctrl_key_four = 0x7f100090;
  
  public static final int ctrl_key_one = 0x7f100091;
  
  public static final int ctrl_key_three = 0x7f100092;
  
  public static final int ctrl_key_two = 0x7f100093;
  
  public static final int current_device = 0x7f100094;
  
  public static final int current_network = 0x7f100095;
  
  public static final int custom = 0x7f100096;
  
  public static final int custom_group_icon_name = 0x7f100097;
  
  public static final int cycle_play = 0x7f100098;
  
  public static final int dance = 0x7f100099;
  
  public static final int dance_string = 0x7f10009a;
  
  /**
   * These names show how mixed case sorts. 'A' (0x41) is below '_' (0x5F), so dayAndNight,
   * 0x7f10009c, falls between day at 0x9b and day_durtime_time at 0x9d.
   */
  public static final int day = 0x7f10009b;
  
  public static final int dayAndNight = 0x7f10009c;
  
  public static final int day_durtime_time = 0x7f10009d;
  
  public static final int day_start_time = 0x7f10009e;
  
  public static final int defalut_home = 0x7f10009f;
  
  public static final int default_country_code = 0x7f1000a0;
  
  public static final int default_values = 0x7f1000a1;
  
  /**
   * del and delete are separate IDs, 0x7f1000a2 and 0x7f1000a4, with delay between them. Code that
   * shows either must fetch the one it means and not assume the two resolve to the same text.
   */
  public static final int del = 0x7f1000a2;
  
  public static final int delay = 0x7f1000a3;
  
  public static final int delete = 0x7f1000a4;
  
  public static final int delete_current_network_reminder = 0x7f1000a5;
  
  public static final int delete_default_network_reminder = 0x7f1000a6;
  
  public static final int delete_device = 0x7f1000a7;
  
  public static final int delete_device_reminder = 0x7f1000a8;
  
  public static final int delete_fail = 0x7f1000a9;
  
  public static final int delete_network = 0x7f1000aa;
  
  public static final int delete_success = 0x7f1000ab;
  
  /**
   * device at 0x7f1000ac is followed by device_edit through device_reminder at low bits 0xad to
   * 0xb2. Like every group here, the run is contiguous only because no other name falls
   * alphabetically between them.
   */
  public static final int device = 0x7f1000ac;
  
  public static final int device_edit = 0x7f1000ad;
  
  public static final int device_firmware = 0x7f1000ae;
  
  public static final int device_name = 0x7f1000af;
  
  public static final int device_name_reminder = 0x7f1000b0;
  
  public static final int device_offline_not_set = 0x7f1000b1;
  
  public static final int device_reminder = 0x7f1000b2;
  
  public static final int dining = 0x7f1000b3;
  
  public static final int direct_login = 0x7f1000b4;
  
  public static final int disconnect = 0x7f1000b5;
  
  public static final int edit = 0x7f1000b6;
  
  public static final int edit_alarm = 0x7f1000b7;
  
  public static final int edit_color_lump = 0x7f1000b8;
  
  public static final int emotional = 0x7f1000b9;
  
  public static final int event = 0x7f1000ba;
  
  public static final int everyDay = 0x7f1000bb;
  
  public static final int exit_login = 0x7f1000bc;
  
  public static final int fab_transformation_scrim_behavior = 0x7f1000bd;
  
  public static final int fab_transformation_sheet_behavior = 0x7f1000be;
  
  public static final int fail = 0x7f1000bf;
  
  public static final int find_device = 0x7f1000c0;
  
  public static final int find_not_device = 0x7f1000c1;
  
  public static final int find_pwd = 0x7f1000c2;
  
  public static final int find_pwd_email = 0x7f1000c3;
  
  public static final int find_pwd_phonenumber = 0x7f1000c4;
  
  public static final int find_pwd_uid = 0x7f1000c5;
  
  /**
   * Weekday names are spread by alphabetical order. fri is at 0x7f1000c6 and mon at 0x7f100102,
   * while sat, sun, thur, tus and wed come much later. A week-ordered list therefore cannot be
   * built by adding an offset to one ID; it has to enumerate all seven fields.
   */
  public static final int fri = 0x7f1000c6;
  
  public static final int gate_way = 0x7f1000c7;
  
  public static final int get_name_fail = 0x7f1000c8;
  
  public static final int get_permissions = 0x7f1000c9;
  
  public static final int get_validate_code = 0x7f1000ca;
  
  public static final int gimbal_light = 0x7f1000cb;
  
  public static final int gorgeous = 0x7f1000cc;
  
  public static final int group = 0x7f1000cd;
  
  public static final int group_icon = 0x7f1000ce;
  
  public static final int group_manage = 0x7f1000cf;
  
  public static final int group_name = 0x7f1000d0;
  
  public static final int group_reminder = 0x7f1000d1;
  
  /**
   * half_hour (0x7f1000d2) and half_one_minutes (0x7f1000d3) are adjacent only through their
   * spelling. Their order says nothing about which duration is longer.
   */
  public static final int half_hour = 0x7f1000d2;
  
  public static final int half_one_minutes = 0x7f1000d3;
  
  public static final int hand_control = 0x7f1000d4;
  
  public static final int hello_blank_fragment = 0x7f1000d5;
  
  public static final int hide_bottom_view_on_scroll_behavior = 0x7f1000d6;
  
  public static final int hit_eggs = 0x7f1000d7;
  
  public static final int hypnotic = 0x7f1000d8;
  
  public static final int input_device_name = 0x7f1000d9;
  
  public static final int input_group_name = 0x7f1000da;
  
  public static final int input_name = 0x7f1000db;
  
  public static final int input_name_reminder = 0x7f1000dc;
  
  public static final int input_network = 0x7f1000dd;
  
  public static final int input_new_password = 0x7f1000de;
  
  public static final int input_validate_code = 0x7f1000df;
  
  public static final int interaction = 0x7f1000e0;
  
  public static final int language = 0x7f1000e1;
  
  public static final int language_mode = 0x7f1000e2;
  
  public static final int last_version = 0x7f1000e3;
  
  /**
   * The light_* series runs from 0x7f1000e4 to 0x7f1000f5, eighteen contiguous IDs. A field added
   * or removed inside it would shift every following value, including login at 0x7f1000f6.
   */
  public static final int light_a_bulb = 0x7f1000e4;
  
  public static final int light_b_candle_light = 0x7f1000e5;
  
  public static final int light_br_light = 0x7f1000e6;
  
  public static final int light_ceiling_lamp = 0x7f1000e7;
  
  public static final int light_down_light = 0x7f1000e8;
  
  public static final int light_droplight = 0x7f1000e9;
  
  public static final int light_floor_lamp = 0x7f1000ea;
  
  public static final int light_g_bulb = 0x7f1000eb;
  
  public static final int light_gu10_led_spot_light = 0x7f1000ec;
  
  public static final int light_lightswith = 0x7f1000ed;
  
  public static final int light_mr16_led_spot_light = 0x7f1000ee;
  
  public static final int light_panel_light = 0x7f1000ef;
  
  public static final int light_par_light = 0x7f1000f0;
  
  public static final int light_t5_t8_integration = 0x7f1000f1;
  
  public static final int light_t5_t8_tube = 0x7f1000f2;
  
  public static final int light_table_lamp = 0x7f1000f3;
  
  public static final int light_track_lighting = 0x7f1000f4;
  
  public static final int light_vlz_b = 0x7f1000f5;
  
  /**
   * login, login_email through login_uid take low bits 0xf6 to 0xfc. login_remind precedes
   * login_reminder by the prefix rule, and the two are separate resources despite their shared
   * stem.
   */
  public static final int login = 0x7f1000f6;
  
  public static final int login_email = 0x7f1000f7;
  
  public static final int login_phonenumber = 0x7f1000f8;
  
  public static final int login_remind = 0x7f1000f9;
  
  public static final int login_reminder = 0x7f1000fa;
  
  public static final int login_success = 0x7f1000fb;
  
  public static final int login_uid = 0x7f1000fc;
  
  public static final int manage = 0x7f1000fd;
  
  public static final int max_alarm_reminder = 0x7f1000fe;
  
  public static final int menu_item = 0x7f1000ff;
  
  public static final int minute = 0x7f100100;
  
  public static final int modify_password_success = 0x7f100101;
  
  public static final int mon = 0x7f100102;
  
  public static final int moon_light = 0x7f100103;
  
  public static final int morning = 0x7f100104;
  
  /**
   * mtrl_ is the prefix Material Components gives its strings. This name still sorts among the
   * app's own names, after morning ('o' before 't') and before music ('t' before 'u'), because
   * library and app strings share one numbering.
   */
  public static final int mtrl_chip_close_icon_content_description = 0x7f100105;
  
  public static final int music = 0x7f100106;
  
  public static final int music_not_ready = 0x7f100107;
  
  public static final int name_can_not_null = 0x7f100108;
  
  public static final int name_exist = 0x7f100109;
  
  public static final int name_too_long = 0x7f10010a;
  
  public static final int network_exist = 0x7f10010b;
  
  public static final int network_info = 0x7f10010c;
  
  public static final int network_is_exist = 0x7f10010d;
  
  public static final int network_list = 0x7f10010e;
  
  public static final int network_max_reminder = 0x7f10010f;
  
  public static final int network_name = 0x7f100110;
  
  public static final int never_repeat = 0x7f100111;
  
  public static final int new_home_name = 0x7f100112;
  
  public static final int new_password = 0x7f100113;
  
  public static final int next_step = 0x7f100114;
  
  public static final int nickname_save_success = 0x7f100115;
  
  public static final int nickname_warning = 0x7f100116;
  
  public static final int night = 0x7f100117;
  
  public static final int no = 0x7f100118;
  
  public static final int no_camera_permission = 0x7f100119;
  
  public static final int no_devices = 0x7f10011a;
  
  public static final int no_get = 0x7f10011b;
  
  public static final int no_locate_permission = 0x7f10011c;
  
  public static final int no_recode_permission = 0x7f10011d;
  
  public static final int no_recode_sdcard_permission = 0x7f10011e;
  
  public static final int no_sdcard_permission = 0x7f10011f;
  
  public static final int not_added_device = 0x7f100120;
  
  public static final int not_bind = 0x7f100121;
  
  public static final int off = 0x7f100122;
  
  public static final int offline_reminder = 0x7f100123;
  
  public static final int on = 0x7f100124;
  
  /**
   * The duration names such as half_hour, one_hour, ten_minutes and two_hour carry no time value.
   * one_hour is the ID 0x7f100125, not 60 or 3600, so any actual duration has to be supplied
   * separately from these constants.
   */
  public static final int one_hour = 0x7f100125;
  
  public static final int one_minutes = 0x7f100126;
  
  public static final int ota_reminder = 0x7f100127;
  
  public static final int palette = 0x7f100128;
  
  public static final int password = 0x7f100129;
  
  public static final int password_toggle_content_description = 0x7f10012a;
  
  public static final int path_password_eye = 0x7f10012b;
  
  public static final int path_password_eye_mask_strike_through = 0x7f10012c;
  
  public static final int path_password_eye_mask_visible = 0x7f10012d;
  
  public static final int path_password_strike_through = 0x7f10012e;
  
  public static final int phone_email = 0x7f10012f;
  
  public static final int phone_number_is_not_correct = 0x7f100130;
  
  public static final int pinch_bomb = 0x7f100131;
  
  /**
   * pinch_bomb, pinch_bomb_share_msg and pinch_bomb_share_msg_sjnr are three adjacent IDs at low
   * bits 0x131 to 0x133. Only their spelling tells them apart, so a caller must pick the exact
   * field it needs.
   */
  public static final int pinch_bomb_share_msg = 0x7f100132;
  
  public static final int pinch_bomb_share_msg_sjnr = 0x7f100133;
  
  public static final int pink = 0x7f100134;
  
  public static final int player_service_init_failed = 0x7f100135;
  
  public static final int please_choose = 0x7f100136;
  
  public static final int please_input_reasonable = 0x7f100137;
  
  public static final int please_input_username = 0x7f100138;
  
  public static final int pls_choose_icon = 0x7f100139;
  
  public static final int pure_white = 0x7f10013a;
  
  public static final int qr_code = 0x7f10013b;
  
  public static final int qr_code_isError = 0x7f10013c;
  
  public static final int qr_code_text = 0x7f10013d;
  
  public static final int random_play = 0x7f10013e;
  
  public static final int reading = 0x7f10013f;
  
  public static final int register_email = 0x7f100140;
  
  public static final int register_phonenumber = 0x7f100141;
  
  public static final int register_uid = 0x7f100142;
  
  public static final int relaxing = 0x7f100143;
  
  public static final int remote_need_login = 0x7f100144;
  
  public static final int repeat = 0x7f100145;
  
  public static final int reset_password = 0x7f100146;
  
  public static final int resting = 0x7f100147;
  
  public static final int retry = 0x7f100148;
  
  public static final int rhythm = 0x7f100149;
  
  public static final int romantic = 0x7f10014a;
  
  public static final int sat = 0x7f10014b;
  
  public static final int save_change = 0x7f10014c;
  
  public static final int save_photo_fail = 0x7f10014d;
  
  public static final int scan_qr_code = 0x7f10014e;
  
  public static final int scene_light = 0x7f10014f;
  
  public static final int search = 0x7f100150;
  
  public static final int search_menu_title = 0x7f100151;
  
  public static final int searching_music = 0x7f100152;
  
  public static final int secne_lamp = 0x7f100153;
  
  public static final int second = 0x7f100154;
  
  public static final int select_picture = 0x7f100155;
  
  public static final int sensor_door_magnetic = 0x7f100156;
  
  public static final int sensor_gas = 0x7f100157;
  
  public static final int sensor_illumination = 0x7f100158;
  
  public static final int sensor_infrared_body = 0x7f100159;
  
  public static final int sensor_smoke = 0x7f10015a;
  
  public static final int sensor_temperature = 0x7f10015b;
  
  public static final int sensor_water_out = 0x7f10015c;
  
  public static final int sensor_wind_and_rain = 0x7f10015d;
  
  public static final int set_gateway = 0x7f10015e;
  
  public static final int set_gateway_reminder = 0x7f10015f;
  
  public static final int set_key = 0x7f100160;
  
  public static final int set_room = 0x7f100161;
  
  public static final int set_task = 0x7f100162;
  
  public static final int set_task_date = 0x7f100163;
  
  public static final int setting = 0x7f100164;
  
  public static final int setting_nickname = 0x7f100165;
  
  public static final int shake = 0x7f100166;
  
  public static final int shake_dance = 0x7f100167;
  
  public static final int shake_string = 0x7f100168;
  
  public static final int share = 0x7f100169;
  
  public static final int share_network = 0x7f10016a;
  
  public static final int single_group = 0x7f10016b;
  
  public static final int single_play = 0x7f10016c;
  
  public static final int socket_is_off = 0x7f10016d;
  
  public static final int socket_is_on = 0x7f10016e;
  
  public static final int soothing = 0x7f10016f;
  
  public static final int sparkle = 0x7f100170;
  
  public static final int special_shaped_lamp = 0x7f100171;
  
  public static final int sport = 0x7f100172;
  
  public static final int start_config = 0x7f100173;
  
  public static final int start_login = 0x7f100174;
  
  public static final int start_ota = 0x7f100175;
  
  public static final int start_register = 0x7f100176;
  
  public static final int status_bar_notification_info_overflow = 0x7f100177;
  
  public static final int strong_socket = 0x7f100178;
  
  public static final int strong_switch = 0x7f100179;
  
  public static final int success = 0x7f10017a;
  
  public static final int success_add_a_device = 0x7f10017b;
  
  public static final int success_add_device = 0x7f10017c;
  
  public static final int success_photo = 0x7f10017d;
  
  public static final int sun = 0x7f10017e;
  
  public static final int sun_light = 0x7f10017f;
  
  public static final int sun_set = 0x7f100180;
  
  public static final int sunrise = 0x7f100181;
  
  public static final int sunset = 0x7f100182;
  
  /**
   * switch_is_off (0x183) sorts before switch_is_on (0x184) because 'f' precedes 'n'.
   * socket_is_off and socket_is_on follow the same pattern, and so do off and on, with
   * offline_reminder between those two. An on/off pair therefore cannot be assumed to follow an
   * order by meaning.
   */
  public static final int switch_is_off = 0x7f100183;
  
  public static final int switch_is_on = 0x7f100184;
  
  public static final int switch_panel = 0x7f100185;
  
  public static final int switch_str = 0x7f100186;
  
  public static final int take_photo = 0x7f100187;
  
  public static final int take_photo_add = 0x7f100188;
  
  public static final int take_photo_cancel = 0x7f100189;
  
  public static final int take_pic_fail = 0x7f10018a;
  
  public static final int teach_baby_color = 0x7f10018b;
  
  /**
   * The number in each temperature_* name is not the field's value: temperature_3000k is
   * 0x7f10018c, entry 396, not 3000. The nine names from 3000k to 6500k appear in ascending kelvin
   * order only because their four-digit prefixes also sort that way as text.
   */
  public static final int temperature_3000k = 0x7f10018c;
  
  public static final int temperature_3500k = 0x7f10018d;
  
  public static final int temperature_4000k = 0x7f10018e;
  
  public static final int temperature_4500k = 0x7f10018f;
  
  public static final int temperature_4800k = 0x7f100190;
  
  public static final int temperature_5000k = 0x7f100191;
  
  public static final int temperature_5500k = 0x7f100192;
  
  public static final int temperature_6000k = 0x7f100193;
  
  public static final int temperature_6500k = 0x7f100194;
  
  public static final int ten_minutes = 0x7f100195;
  
  public static final int three_minutes = 0x7f100196;
  
  public static final int thur = 0x7f100197;
  
  public static final int timing = 0x7f100198;
  
  public static final int tip_no_locate_permission = 0x7f100199;
  
  public static final int tip_no_locate_sdcard_permission = 0x7f10019a;
  
  public static final int title_activity_audio_record = 0x7f10019b;
  
  public static final int title_activity_device_ota = 0x7f10019c;
  
  public static final int try_again = 0x7f10019d;
  
  public static final int tus = 0x7f10019e;
  
  public static final int two_hour = 0x7f10019f;
  
  public static final int ty_login_forget_keyword = 0x7f1001a0;
  
  public static final int ty_login_modify_password = 0x7f1001a1;
  
  public static final int ty_login_register = 0x7f1001a2;
  
  public static final int ty_login_sms = 0x7f1001a3;
  
  public static final int ty_login_sms_confirm = 0x7f1001a4;
  
  public static final int ty_network_error = 0x7f1001a5;
  
  public static final int ty_time_error = 0x7f1001a6;
  
  public static final int un_connect = 0x7f1001a7;
  
  public static final int unknow = 0x7f1001a8;
  
  public static final int updating = 0x7f1001a9;
  
  public static final int user_exists = 0x7f1001aa;
  
  public static final int user_info_name = 0x7f1001ab;
  
  public static final int username_email = 0x7f1001ac;
  
  public static final int validate_code_email = 0x7f1001ad;
  
  public static final int verification_code_is_not_correct = 0x7f1001ae;
  
  public static final int virtual_experience = 0x7f1001af;
  
  public static final int voice_ctrl = 0x7f1001b0;
  
  public static final int warning = 0x7f1001b1;
  
  public static final int warning_info = 0x7f1001b2;
  
  public static final int weChat = 0x7f1001b3;
  
  /**
   * braralor sits at 0x7f1001b4, between weChat and wed. Position in this list is therefore not a
   * reliable guide to a name's spelling, so read the constant directly instead of computing an ID
   * from a neighbouring name.
   */
  public static final int braralor = 0x7f1001b4;
  
  public static final int wed = 0x7f1001b5;
  
  public static final int white_light = 0x7f1001b6;
  
  public static final int workday = 0x7f1001b7;
  
  public static final int working = 0x7f1001b8;
  
  /**
   * yes is the last entry, at 0x7f1001b9. 0x1b9 is 441, so indexes 0 through 441 give 442 string
   * IDs with no gaps.
   */
  public static final int yes = 0x7f1001b9;
  
  /**
   * The private no-argument constructor replaces the implicit public one. As a result, new
   * R$string() fails to compile outside this class, and no instance ever exists to hold state.
   */
  private R$string() {}
}
