/*
 * Connects the activity's view fields to the views in its inflated layout, and later disconnects
 * them. bind runs one lookup per field: findRequiredView finds the view by its layout id in
 * source, treating every view as required. castView then converts it to the field's declared type.
 * The quoted text passed with each id names the field, so a lookup or cast error can say which one
 * failed. unbind sets the same 23 fields back to null, so the activity no longer points at views
 * once it is unbound.
 */
package com.tencent.solromex.social.module.setting;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

/**
 * The bound T extends DebugDeveloperActivity so the binder can assign the activity's
 * package-private fields directly, since both classes are in the same package.
 */
public class DebugDeveloperActivity$$ViewBinder<T extends DebugDeveloperActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for each lookup; only the assignment into the target field
    // outlives the next step.
    View view;
    // source must already hold an inflated layout that contains every id listed here, because each
    // lookup is required and there is no optional fallback.
    view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
    target.listView = (ListView) finder.castView(view, R.id.listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.just_for_test, "field 'debugViewContainer'");
    // debugViewContainer is declared as a plain View, so the found view is stored without going
    // through castView.
    target.debugViewContainer = view;
    view = finder.findRequiredView(source, R.id.user_id_input, "field 'userIdTxt'");
    target.userIdTxt = (TextView) finder.castView(view, R.id.user_id_input, "field 'userIdTxt'");
    view = finder.findRequiredView(source, R.id.user_open_id, "field 'userOpenIdTxt'");
    target.userOpenIdTxt = (TextView) finder.castView(view, R.id.user_open_id, "field 'userOpenIdTxt'");
    view = finder.findRequiredView(source, R.id.user_token, "field 'userTokenTxt'");
    target.userTokenTxt = (TextView) finder.castView(view, R.id.user_token, "field 'userTokenTxt'");
    view = finder.findRequiredView(source, R.id.current_server_type, "field 'currentServerType'");
    // Each castView pairs the same id and field description as its lookup, so an error message
    // names the field whose layout view has the wrong widget type.
    target.currentServerType = (TextView) finder.castView(view, R.id.current_server_type, "field 'currentServerType'");
    view = finder.findRequiredView(source, R.id.serverselect_button, "field 'serverSelectBtn'");
    target.serverSelectBtn = (Button) finder.castView(view, R.id.serverselect_button, "field 'serverSelectBtn'");
    view = finder.findRequiredView(source, R.id.enable_image_retry, "field 'enableImgRetryBtn'");
    target.enableImgRetryBtn = (Button) finder.castView(view, R.id.enable_image_retry, "field 'enableImgRetryBtn'");
    view = finder.findRequiredView(source, R.id.logout_button, "field 'logoutButton'");
    target.logoutButton = (Button) finder.castView(view, R.id.logout_button, "field 'logoutButton'");
    view = finder.findRequiredView(source, R.id.get_mta_mid, "field 'getMtaMidButton'");
    target.getMtaMidButton = (Button) finder.castView(view, R.id.get_mta_mid, "field 'getMtaMidButton'");
    view = finder.findRequiredView(source, R.id.open_trace_logger, "field 'openTraceLoggerButton'");
    target.openTraceLoggerButton = (Button) finder.castView(view, R.id.open_trace_logger, "field 'openTraceLoggerButton'");
    view = finder.findRequiredView(source, R.id.switch_trace_logger_enable, "field 'switchTracnableButton'");
    target.switchTracnableButton = (Button) finder.castView(view, R.id.switch_trace_logger_enable, "field 'switchTracnableButton'");
    view = finder.findRequiredView(source, R.id.download_start, "field 'startDownload'");
    target.startDownload = (Button) finder.castView(view, R.id.download_start, "field 'startDownload'");
    view = finder.findRequiredView(source, R.id.debug_channel, "field 'debugChannel'");
    target.debugChannel = (Button) finder.castView(view, R.id.debug_channel, "field 'debugChannel'");
    view = finder.findRequiredView(source, R.id.enable_room_resume, "field 'enableRoomResume'");
    target.enableRoomResume = (Button) finder.castView(view, R.id.enable_room_resume, "field 'enableRoomResume'");
    view = finder.findRequiredView(source, R.id.enable_test_unlimited_mode, "field 'enableTestUnlimitedMode'");
    target.enableTestUnlimitedMode = (Button) finder.castView(view, R.id.enable_test_unlimited_mode, "field 'enableTestUnlimitedMode'");
    view = finder.findRequiredView(source, R.id.look_game_tcls_info, "field 'lookGameTclsInfo'");
    target.lookGameTclsInfo = (Button) finder.castView(view, R.id.look_game_tcls_info, "field 'lookGameTclsInfo'");
    view = finder.findRequiredView(source, R.id.alarm_wechat_robot, "field 'testAlarmWechatRobot'");
    target.testAlarmWechatRobot = (Button) finder.castView(view, R.id.alarm_wechat_robot, "field 'testAlarmWechatRobot'");
    view = finder.findRequiredView(source, R.id.download_pause, "field 'pauseDownload'");
    target.pauseDownload = (Button) finder.castView(view, R.id.download_pause, "field 'pauseDownload'");
    view = finder.findRequiredView(source, R.id.download_progress_txt, "field 'downloadProgressTxt'");
    target.downloadProgressTxt = (TextView) finder.castView(view, R.id.download_progress_txt, "field 'downloadProgressTxt'");
    view = finder.findRequiredView(source, R.id.download_progress_view, "field 'downloadProgress'");
    // downloadProgress is the only ProgressBar. A layout view of any other type under this id
    // fails at the cast rather than later, when progress is first set.
    target.downloadProgress = (ProgressBar) finder.castView(view, R.id.download_progress_view, "field 'downloadProgress'");
    view = finder.findRequiredView(source, R.id.switch_webgame_load_mode, "field 'switchWebgameLoadMode'");
    target.switchWebgameLoadMode = (Button) finder.castView(view, R.id.switch_webgame_load_mode, "field 'switchWebgameLoadMode'");
    view = finder.findRequiredView(source, R.id.webgame_load_mode_text, "field 'webGameLoadModeTextView'");
    target.webGameLoadModeTextView = (TextView) finder.castView(view, R.id.webgame_load_mode_text, "field 'webGameLoadModeTextView'");
  }

  /**
   * unbind only clears field references. It does not remove the click listeners that
   * setupDebugViews attached to these views.
   */
  @Override
  public void unbind(T target) {
    target.listView = null;
    target.debugViewContainer = null;
    target.userIdTxt = null;
    target.userOpenIdTxt = null;
    target.userTokenTxt = null;
    target.currentServerType = null;
    target.serverSelectBtn = null;
    target.enableImgRetryBtn = null;
    target.logoutButton = null;
    target.getMtaMidButton = null;
    target.openTraceLoggerButton = null;
    target.switchTracnableButton = null;
    target.startDownload = null;
    target.debugChannel = null;
    target.enableRoomResume = null;
    target.enableTestUnlimitedMode = null;
    target.lookGameTclsInfo = null;
    target.testAlarmWechatRobot = null;
    target.pauseDownload = null;
    target.downloadProgressTxt = null;
    target.downloadProgress = null;
    target.switchWebgameLoadMode = null;
    // All 23 fields assigned in bind are cleared, one for one. A field added to bind needs its
    // matching null assignment here too.
    target.webGameLoadModeTextView = null;
  }
}
