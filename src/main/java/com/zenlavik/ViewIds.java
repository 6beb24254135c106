/*
 * Holds named int constants, declared in alphabetical order of name, so other code can refer to
 * these numbers by name. Two kinds are mixed here. Fields given a literal where they are declared
 * are compile-time constants, which javac copies into every class that reads them. Blank finals
 * get their value in the static initializer at the end and are read from this class at run time,
 * after it is initialized. So a changed inline value reaches callers only when they are
 * recompiled, and only inline fields can serve as switch case labels.
 */
package com.zenlavik;

/**
 * Declared final so it cannot be subclassed; every member is static, so no instance is ever
 * needed.
 */
public final class ViewIds {
  /**
   * Values do not follow the order of names (action0 is larger than action_bar, for example), so
   * no code should assume a numeric sequence or derive one field from another.
   */
  public static final int action0 = 2131493080;

  public static final int action_bar = 2131492929;

  public static final int action_bar_activity_content = 2131492864;

  public static final int action_bar_container = 2131492928;

  public static final int action_bar_root = 2131492924;

  public static final int action_bar_spinner = 2131492865;

  public static final int action_bar_subtitle = 2131492898;

  public static final int action_bar_title = 2131492897;

  public static final int action_context_bar = 2131492930;

  public static final int action_divider = 2131493084;

  public static final int action_menu_divider = 2131492866;

  public static final int action_menu_presenter = 2131492867;

  public static final int action_mode_bar = 2131492926;

  public static final int action_mode_bar_stub = 2131492925;

  public static final int action_mode_close_button = 2131492899;

  /**
   * Blank final: without an initializer it is not a constant expression, so callers read it from
   * this class at run time instead of copying its value in.
   */
  public static final int actionbar;

  public static final int activity_chooser_view_content = 2131492900;

  public static final int adapter_downloaditem = 2131492944;

  /**
   * adapter_griditem and adapter_listitem are the only adapter_ fields without an initializer; the
   * other five adapter_ fields are inline constants.
   */
  public static final int adapter_griditem;

  public static final int adapter_listitem;

  public static final int adapter_menuitem = 2131492963;

  public static final int adapter_photoitem = 2131492970;

  public static final int adapter_selectitem = 2131492976;

  public static final int adapter_videoitem = 2131492978;

  public static final int alertTitle = 2131492912;

  public static final int always = 2131492891;

  public static final int beginning = 2131492888;

  /**
   * Like every field here without an initializer, btn1 cannot be used as a case label or an
   * annotation value, because Java accepts only constant expressions there.
   */
  public static final int btn1;

  public static final int btn2;

  public static final int btn3;

  public static final int buttonPanel = 2131492907;

  public static final int cancel_action = 2131493081;

  public static final int checkbox = 2131492921;

  public static final int chronometer = 2131493087;

  public static final int ck_password;

  public static final int collapseActionView = 2131492892;

  public static final int contentPanel = 2131492913;

  public static final int custom = 2131492919;

  public static final int customPanel = 2131492918;

  public static final int decor_content_parent = 2131492927;

  public static final int default_activity_button = 2131492903;

  public static final int dialog_caching = 2131492988;

  public static final int dialog_progress = 2131493011;

  public static final int dialog_waiting = 2131493012;

  public static final int dialog_wifi_setting = 2131493014;

  public static final int disableHome = 2131492876;

  public static final int divider = 2131493031;

  public static final int divider_bot;

  public static final int divider_bottom;

  public static final int divider_btn1;

  public static final int divider_btn2;

  public static final int divider_password = 2131493020;

  public static final int divider_ssid = 2131493017;

  public static final int divider_top;

  public static final int dl;

  public static final int ed_password;

  public static final int ed_ssid;

  public static final int edit_query = 2131492931;

  public static final int elv;

  public static final int end = 2131492889;

  public static final int end_padder = 2131493092;

  public static final int expand_activities_button = 2131492901;

  public static final int expanded_menu = 2131492920;

  public static final int fl_container;

  public static final int fnvv;

  public static final int fnvv_preview;

  public static final int fragment_file = 2131493024;

  public static final int fragment_filelist = 2131493035;

  public static final int fragment_live = 2131493037;

  /**
   * fragment_menu is the one fragment_ field left as a blank final; the other four get inline
   * literals.
   */
  public static final int fragment_menu;

  public static final int fragment_preview = 2131493043;

  public static final int gv;

  public static final int home = 2131492868;

  public static final int homeAsUp = 2131492877;

  public static final int icon = 2131492905;

  public static final int ifRoom = 2131492893;

  public static final int image = 2131492902;

  public static final int img;

  public static final int img1;

  public static final int img2;

  public static final int img3;

  public static final int img_battery;

  public static final int img_busy;

  public static final int img_cancel;

  public static final int img_download;

  public static final int img_folder;

  public static final int img_hide;

  public static final int img_left1;

  public static final int img_lock;

  public static final int img_mic;

  public static final int img_pause;

  public static final int img_photo;

  public static final int img_play;

  public static final int img_recording;

  public static final int img_right1;

  public static final int img_right2;

  public static final int img_right3;

  public static final int img_sdcard;

  /**
   * Among the img_ fields, only img_settings, img_step1 and img_step2 are inline constants; all
   * other img_ fields take their values from the static initializer.
   */
  public static final int img_settings = 2131493071;

  public static final int img_snapshot;

  public static final int img_step1 = 2131493060;

  public static final int img_step2 = 2131493063;

  public static final int img_streaming_change;

  public static final int img_thumb;

  public static final int img_thumbnail;

  public static final int img_video;

  public static final int img_wifi;

  public static final int include_live;

  public static final int info = 2131493091;

  public static final int item_et;

  public static final int layout_main = 2131493073;

  public static final int layout_start;

  public static final int line1 = 2131493085;

  public static final int line3 = 2131493089;

  public static final int linearLayout = 2131492945;

  public static final int listMode = 2131492873;

  public static final int list_item = 2131492904;

  public static final int ll_busy;

  public static final int ll_checkbox;

  public static final int ll_ctrl;

  public static final int ll_date;

  public static final int ll_folder;

  public static final int ll_photo;

  public static final int ll_recording;

  /**
   * Of the ll_ fields, only ll_right and ll_seekbar are inline constants.
   */
  public static final int ll_right = 2131493095;

  public static final int ll_seekbar = 2131492989;

  public static final int ll_settings;

  public static final int ll_tab_divider;

  public static final int ll_time;

  public static final int ll_video;

  public static final int ll_view;

  public static final int logo = 2131493079;

  public static final int lv;

  public static final int media_actions = 2131493083;

  public static final int middle = 2131492890;

  public static final int msg;

  public static final int multiply = 2131492883;

  public static final int never = 2131492894;

  public static final int none = 2131492878;

  public static final int normal = 2131492874;

  public static final int np_day;

  public static final int np_hour;

  public static final int np_minute;

  public static final int np_month;

  public static final int np_year;

  public static final int parentPanel = 2131492909;

  public static final int pb;

  public static final int pb_busy = 2131492974;

  public static final int pb_prepare;

  public static final int progress_circular = 2131492869;

  public static final int progress_horizontal = 2131492870;

  public static final int radio = 2131492923;

  public static final int rl_child;

  public static final int rl_control;

  public static final int rl_ctrl;

  public static final int rl_item;

  public static final int rl_preview;

  public static final int rl_reconnect;

  public static final int rl_resolution;

  /**
   * rl_step1 is the only rl_ field with an inline literal.
   */
  public static final int rl_step1 = 2131493072;

  public static final int sb;

  public static final int screen = 2131492884;

  public static final int scrollIndicatorDown = 2131492917;

  public static final int scrollIndicatorUp = 2131492914;

  public static final int scrollView = 2131492915;

  public static final int search_badge = 2131492933;

  public static final int search_bar = 2131492932;

  public static final int search_button = 2131492934;

  public static final int search_close_btn = 2131492939;

  public static final int search_edit_frame = 2131492935;

  public static final int search_go_btn = 2131492941;

  public static final int search_mag_icon = 2131492936;

  public static final int search_plate = 2131492937;

  public static final int search_src_text = 2131492938;

  public static final int search_voice_btn = 2131492942;

  public static final int select_dialog_listview = 2131492943;

  public static final int shortcut = 2131492922;

  public static final int showCustom = 2131492879;

  public static final int showHome = 2131492880;

  public static final int showTitle = 2131492881;

  public static final int spacer = 2131492908;

  public static final int split_action_bar = 2131492871;

  public static final int src_atop = 2131492885;

  public static final int src_in = 2131492886;

  public static final int src_over = 2131492887;

  public static final int status_bar_latest_event_content = 2131493082;

  public static final int submit_area = 2131492940;

  public static final int sv_msg;

  public static final int tabMode = 2131492875;

  public static final int tb;

  public static final int tb_divider1;

  public static final int tb_divider2;

  public static final int text = 2131493090;

  public static final int text2 = 2131493088;

  public static final int textSpacerNoButtons = 2131492916;

  public static final int thumb;

  public static final int time = 2131493086;

  public static final int title;

  public static final int title_template = 2131492911;

  public static final int topPanel = 2131492910;

  public static final int txt;

  /**
   * Eight txt_ fields are inline constants: txt_busy, txt_password, txt_password_hint, txt_ssid
   * and the four txt_step fields. Every other txt_ field is a blank final.
   */
  public static final int txt_busy = 2131492975;

  public static final int txt_duration;

  public static final int txt_error;

  public static final int txt_first;

  public static final int txt_group;

  public static final int txt_length;

  public static final int txt_level;

  public static final int txt_mode;

  public static final int txt_name;

  public static final int txt_no_streaming;

  public static final int txt_password = 2131493018;

  public static final int txt_password_hint = 2131493021;

  public static final int txt_progress;

  public static final int txt_recording;

  public static final int txt_resolution;

  public static final int txt_resolution_msg;

  public static final int txt_second;

  public static final int txt_ssid = 2131493015;

  public static final int txt_status;

  public static final int txt_step1 = 2131493059;

  public static final int txt_step1_msg = 2131493061;

  public static final int txt_step2 = 2131493062;

  public static final int txt_step2_msg = 2131493064;

  public static final int txt_third;

  public static final int txt_time;

  public static final int txt_title;

  public static final int txt_value;

  public static final int ui_actionbar = 2131493093;

  public static final int ui_sidemenu = 2131493099;

  public static final int up = 2131492872;

  public static final int useLogo = 2131492882;

  public static final int view;

  public static final int vp;

  public static final int vv_preview;

  public static final int withText = 2131492895;

  public static final int wrap_content = 2131492896;

  static {
    // Runs once, when the class is first initialized and before any blank final can be read from
    // outside. The assignments follow the same alphabetical order as the declarations, which makes
    // it easy to check that each blank final is assigned. A value changed here reaches callers
    // without recompiling them, unlike the inline constants above.
    actionbar = 2131493075;
    adapter_griditem = 2131492952;
    adapter_listitem = 2131492959;
    btn1 = 2131493006;
    btn2 = 2131493008;
    btn3 = 2131493010;
    ck_password = 2131493023;
    divider_bot = 2131493005;
    divider_bottom = 2131492969;
    divider_btn1 = 2131493007;
    divider_btn2 = 2131493009;
    divider_top = 2131492964;
    dl = 2131493074;
    ed_password = 2131493019;
    ed_ssid = 2131493016;
    elv = 2131493100;
    fl_container = 2131493076;
    fnvv = 2131493039;
    fnvv_preview = 2131492979;
    fragment_menu = 2131493077;
    gv = 2131493036;
    img = 2131492953;
    img1 = 2131493032;
    img2 = 2131493033;
    img3 = 2131493034;
    img_battery = 2131493046;
    img_busy = 2131493013;
    img_cancel = 2131492951;
    img_download = 2131492958;
    img_folder = 2131492955;
    img_hide = 2131492967;
    img_left1 = 2131493094;
    img_lock = 2131492954;
    img_mic = 2131493051;
    img_pause = 2131492950;
    img_photo = 2131493066;
    img_play = 2131492986;
    img_recording = 2131493056;
    img_right1 = 2131493098;
    img_right2 = 2131493097;
    img_right3 = 2131493096;
    img_sdcard = 2131493047;
    img_snapshot = 2131493050;
    img_streaming_change = 2131493049;
    img_thumb = 2131493048;
    img_thumbnail = 2131492971;
    img_video = 2131493068;
    img_wifi = 2131493045;
    include_live = 2131493042;
    item_et = 2131492993;
    layout_start = 2131493078;
    ll_busy = 2131492973;
    ll_checkbox = 2131493022;
    ll_ctrl = 2131493044;
    ll_date = 2131492994;
    ll_folder = 2131493069;
    ll_photo = 2131493065;
    ll_recording = 2131493055;
    ll_settings = 2131493070;
    ll_tab_divider = 2131493028;
    ll_time = 2131492998;
    ll_video = 2131493067;
    ll_view = 2131492992;
    lv = 2131493001;
    msg = 2131493004;
    np_day = 2131492997;
    np_hour = 2131492999;
    np_minute = 2131493000;
    np_month = 2131492996;
    np_year = 2131492995;
    pb = 2131492947;
    pb_prepare = 2131493040;
    rl_child = 2131492966;
    rl_control = 2131492981;
    rl_ctrl = 2131493026;
    rl_item = 2131492961;
    rl_preview = 2131493038;
    rl_reconnect = 2131493058;
    rl_resolution = 2131493052;
    sb = 2131492983;
    sv_msg = 2131493003;
    tb = 2131493027;
    tb_divider1 = 2131493029;
    tb_divider2 = 2131493030;
    thumb = 2131492985;
    title = 2131492906;
    txt = 2131492977;
    txt_duration = 2131492957;
    txt_error = 2131492972;
    txt_first = 2131492956;
    txt_group = 2131492965;
    txt_length = 2131492984;
    txt_level = 2131492990;
    txt_mode = 2131492987;
    txt_name = 2131492946;
    txt_no_streaming = 2131493041;
    txt_progress = 2131492948;
    txt_recording = 2131493057;
    txt_resolution = 2131493053;
    txt_resolution_msg = 2131493054;
    txt_second = 2131492962;
    txt_status = 2131492949;
    txt_third = 2131492968;
    txt_time = 2131492982;
    txt_title = 2131492960;
    txt_value = 2131492991;
    view = 2131493002;
    vp = 2131493025;
    // This is the last assignment. A blank final declared above but left out here, or assigned
    // twice, stops compilation, so the declaration list and this block must change together.
    vv_preview = 2131492980;
  }
}
