/*
 * Maps names to fixed int identifiers as public static final int constants, with no methods or
 * other state. Fields are listed in ASCII order of their names, and their values rise strictly in
 * the same order, so no value repeats. Values run in steps of one within groups, with some numbers
 * skipped between groups. Each field is a compile-time constant, so Java copies its value into
 * every class that reads it, and a changed number takes effect there only after those classes are
 * recompiled.
 */
package app.faceid;

/**
 * Declared final so it cannot be subclassed. Its fields are read statically, and no instance is
 * needed.
 */
public final class StringResources {
  /**
   * The abc_ entries run in steps of one from 2131755008 to 2131755046: 39 fields with no gaps.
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
   * 2131755047 is skipped, so app_name follows the abc_ group with a gap of two;
   * aunthentication_error likewise skips 2131755049.
   */
  public static final int app_name = 2131755048;
  public static final int aunthentication_error = 2131755050;
  public static final int authenticate_msg = 2131755051;
  public static final int blurry_face_detection_error = 2131755052;
  /**
   * camera_error skips 2131755053, and 2131755055 and 2131755056 are also unused before the next
   * group.
   */
  public static final int camera_error = 2131755054;
  /**
   * Five entries in steps of one, from 2131755057 to 2131755061, followed directly by the common_
   * entries.
   */
  public static final int com_mixpanel_android_close = 2131755057;
  public static final int com_mixpanel_android_done = 2131755058;
  public static final int com_mixpanel_android_exit = 2131755059;
  public static final int com_mixpanel_android_logo = 2131755060;
  public static final int com_mixpanel_android_notification_image = 2131755061;
  /**
   * The common_google_play_services_ names take 2131755062 to 2131755076, and the remaining
   * common_ entries and context_error continue without a break to 2131755080.
   */
  public static final int common_google_play_services_enable_button = 2131755062;
  public static final int common_google_play_services_enable_text = 2131755063;
  public static final int common_google_play_services_enable_title = 2131755064;
  public static final int common_google_play_services_install_button = 2131755065;
  public static final int common_google_play_services_install_text = 2131755066;
  public static final int common_google_play_services_install_title = 2131755067;
  public static final int common_google_play_services_notification_channel_name = 2131755068;
  public static final int common_google_play_services_notification_ticker = 2131755069;
  public static final int common_google_play_services_unknown_issue = 2131755070;
  public static final int common_google_play_services_unsupported_text = 2131755071;
  public static final int common_google_play_services_update_button = 2131755072;
  public static final int common_google_play_services_update_text = 2131755073;
  public static final int common_google_play_services_update_title = 2131755074;
  public static final int common_google_play_services_updating_text = 2131755075;
  public static final int common_google_play_services_wear_update_text = 2131755076;
  public static final int common_open_on_phone = 2131755077;
  public static final int common_signin_button_text = 2131755078;
  public static final int common_signin_button_text_long = 2131755079;
  public static final int context_error = 2131755080;
  /**
   * After 2131755081 and 2131755082 are skipped, the entries from docCaptureDescription to
   * document_screen_title_text take 15 consecutive values, ending at 2131755097.
   */
  public static final int docCaptureDescription = 2131755083;
  public static final int docCaptureSubText = 2131755084;
  public static final int docCaptureTilt = 2131755085;
  public static final int docCaptureTitle = 2131755086;
  public static final int docInstructions1 = 2131755087;
  public static final int docInstructions2 = 2131755088;
  public static final int docInstructions3 = 2131755089;
  public static final int docInstructionsProceed = 2131755090;
  public static final int docInstructionsTitle = 2131755091;
  public static final int docReviewContinueButton = 2131755092;
  public static final int docReviewDescription = 2131755093;
  public static final int docReviewRetakeButton = 2131755094;
  public static final int docReviewTitle = 2131755095;
  /**
   * In ASCII, uppercase letters sort before lowercase letters and before the underscore. That is
   * why docReviewTitle precedes document_error and faceInstructionsTop2 precedes
   * face_detection_error.
   */
  public static final int document_error = 2131755096;
  public static final int document_screen_title_text = 2131755097;
  /**
   * The face entries run without gaps from 2131755100 to filter_none at 2131755116; 2131755098 and
   * 2131755099 belong to no field here.
   */
  public static final int faceCaptureActivity = 2131755100;
  public static final int faceCaptureFaceFound = 2131755101;
  public static final int faceCaptureFaceNotFound = 2131755102;
  public static final int faceCaptureMoveAway = 2131755103;
  public static final int faceCaptureMultipleFaces = 2131755104;
  public static final int faceCaptureTitle = 2131755105;
  public static final int faceInstructionsBrightLight = 2131755106;
  public static final int faceInstructionsNoGlasses = 2131755107;
  public static final int faceInstructionsNoHat = 2131755108;
  public static final int faceInstructionsProceed = 2131755109;
  public static final int faceInstructionsProceedBackCam = 2131755110;
  public static final int faceInstructionsTitle = 2131755111;
  public static final int faceInstructionsTop1 = 2131755112;
  public static final int faceInstructionsTop2 = 2131755113;
  public static final int face_detection_error = 2131755114;
  public static final int face_screen_title_text = 2131755115;
  public static final int filter_none = 2131755116;
  /**
   * Seven values, 2131755117 through 2131755123, are skipped before incorrect_operation.
   */
  public static final int incorrect_operation = 2131755124;
  public static final int initialised_error = 2131755125;
  public static final int instructions_error = 2131755126;
  public static final int internal_error = 2131755127;
  public static final int internal_server = 2131755128;
  /**
   * Like every field here, this holds only an int identifier, not token text. 2131755129 through
   * 2131755137 are unused by this class.
   */
  public static final int mix_panel_token = 2131755138;
  public static final int moveCloser = 2131755139;
  /**
   * Follows a gap of six unused values, 2131755140 to 2131755145, after moveCloser.
   */
  public static final int network_error = 2131755146;
  public static final int npd_misisng = 2131755147;
  public static final int operation_cancelled = 2131755148;
  /**
   * Comes after the largest gap in the class: twelve values, from 2131755149 to 2131755160.
   */
  public static final int search_menu_title = 2131755161;
  public static final int ssl_error = 2131755162;
  public static final int status_bar_notification_info_overflow = 2131755163;
  public static final int tilt_left = 2131755164;
  public static final int tilt_right = 2131755165;
  public static final int time_out = 2131755166;
  /**
   * token_error skips 2131755167, and turn_right at 2131755170 is the highest value in the class.
   */
  public static final int token_error = 2131755168;
  public static final int turn_left = 2131755169;
  public static final int turn_right = 2131755170;
}
