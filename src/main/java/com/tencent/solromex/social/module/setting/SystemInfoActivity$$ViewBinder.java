/*
 * Connects a SystemInfoActivity to the views of its layout. bind looks up each resource id in
 * source through the ButterKnife Finder, casts the found view to the type of the matching field,
 * and stores it on target. unbind sets the same eighteen fields back to null. bind has to run
 * after the layout is in place, because every lookup is required and fails when its id is absent.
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
 * The type parameter lets one binder fill the fields of SystemInfoActivity or of any subclass of
 * it.
 */
@SuppressWarnings("ALL")
public class SystemInfoActivity$$ViewBinder<T extends SystemInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws an IllegalStateException that quotes the description when an id is
   * missing from source. A layout that lacks one of these ids therefore stops binding at that
   * line, and the fields after it stay unassigned.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView checks the found view against the type of the field being assigned, here ListView,
    // and throws with the description if the view is of another class.
    view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.listview, "field 'listView'");
    // debugViewContainer is declared as a plain View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.just_for_test, "field 'debugViewContainer'");
    target.debugViewContainer = view;
    // The description strings appear only in exception messages, so each names the field it
    // belongs to.
    view = finder.findRequiredView(source, R.id.user_id_input, "field 'userIdTxt'");
    target.userIdTxt = finder.castView(view, R.id.user_id_input, "field 'userIdTxt'");
    view = finder.findRequiredView(source, R.id.user_open_id, "field 'userOpenIdTxt'");
    target.userOpenIdTxt = finder.castView(view, R.id.user_open_id, "field 'userOpenIdTxt'");
    view = finder.findRequiredView(source, R.id.user_token, "field 'userTokenTxt'");
    target.userTokenTxt = finder.castView(view, R.id.user_token, "field 'userTokenTxt'");
    view = finder.findRequiredView(source, R.id.current_server_type, "field 'currentServerType'");
    target.currentServerType = finder.castView(view, R.id.current_server_type, "field 'currentServerType'");
    view = finder.findRequiredView(source, R.id.serverselect_button, "field 'serverSelectBtn'");
    target.serverSelectBtn = finder.castView(view, R.id.serverselect_button, "field 'serverSelectBtn'");
    view = finder.findRequiredView(source, R.id.logout_button, "field 'logoutButton'");
    target.logoutButton = finder.castView(view, R.id.logout_button, "field 'logoutButton'");
    view = finder.findRequiredView(source, R.id.get_mta_mid, "field 'getMtaMidButton'");
    target.getMtaMidButton = finder.castView(view, R.id.get_mta_mid, "field 'getMtaMidButton'");
    view = finder.findRequiredView(source, R.id.open_trace_logger, "field 'openTraceLoggerButton'");
    target.openTraceLoggerButton = finder.castView(view, R.id.open_trace_logger, "field 'openTraceLoggerButton'");
    // The field name switchTracnableButton must match the activity's declaration exactly. Renaming
    // one side without the other stops compilation.
    view = finder.findRequiredView(source, R.id.switch_trace_logger_enable, "field 'switchTracnableButton'");
    target.switchTracnableButton = finder.castView(view, R.id.switch_trace_logger_enable, "field 'switchTracnableButton'");
    view = finder.findRequiredView(source, R.id.download_start, "field 'startDownload'");
    target.startDownload = finder.castView(view, R.id.download_start, "field 'startDownload'");
    view = finder.findRequiredView(source, R.id.enable_room_resume, "field 'enableRoomResume'");
    target.enableRoomResume = finder.castView(view, R.id.enable_room_resume, "field 'enableRoomResume'");
    view = finder.findRequiredView(source, R.id.download_pause, "field 'pauseDownload'");
    target.pauseDownload = finder.castView(view, R.id.download_pause, "field 'pauseDownload'");
    view = finder.findRequiredView(source, R.id.download_progress_txt, "field 'downloadProgressTxt'");
    target.downloadProgressTxt = finder.castView(view, R.id.download_progress_txt, "field 'downloadProgressTxt'");
    // downloadProgress is a ProgressBar while downloadProgressTxt is a TextView. castView takes
    // each target type from the field being assigned.
    view = finder.findRequiredView(source, R.id.download_progress_view, "field 'downloadProgress'");
    target.downloadProgress = finder.castView(view, R.id.download_progress_view, "field 'downloadProgress'");
    view = finder.findRequiredView(source, R.id.switch_webgame_load_mode, "field 'switchWebgameLoadMode'");
    target.switchWebgameLoadMode = finder.castView(view, R.id.switch_webgame_load_mode, "field 'switchWebgameLoadMode'");
    view = finder.findRequiredView(source, R.id.webgame_load_mode_text, "field 'webGameLoadModeTextView'");
    target.webGameLoadModeTextView = finder.castView(view, R.id.webgame_load_mode_text, "field 'webGameLoadModeTextView'");
  }

  @Override
  public void unbind(T target) {
    target.listView = null;
    target.debugViewContainer = null;
    target.userIdTxt = null;
    target.userOpenIdTxt = null;
    target.userTokenTxt = null;
    target.currentServerType = null;
    target.serverSelectBtn = null;
    target.logoutButton = null;
    target.getMtaMidButton = null;
    target.openTraceLoggerButton = null;
    target.switchTracnableButton = null;
    target.startDownload = null;
    target.enableRoomResume = null;
    target.pauseDownload = null;
    target.downloadProgressTxt = null;
    target.downloadProgress = null;
    target.switchWebgameLoadMode = null;
    target.webGameLoadModeTextView = null;
  }
}
