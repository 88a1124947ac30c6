/*
 * Connects each view field of SystemInfoActivity to its view in the layout, and clears those
 * fields again. bind looks up every id in the given source through the Finder, requires each view
 * to exist, and casts it to the field's type. unbind sets the same nineteen fields back to null.
 * The fields and ids listed here are the same as the @Bind annotations on the activity, so when
 * you add, remove or rename a bound view, change both places together.
 */
package com.tencent.cymini.social.module.setting;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tencent.cymini.R;

/**
 * Typed to SystemInfoActivity or any subclass of it. It writes the activity's package-private
 * fields directly, which only works because this class sits in the same package.
 */
public class SystemInfoActivity$$ViewBinder<T extends SystemInfoActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * The layout must already be on the source, since every id is looked up in it.
     * findRequiredView fails with the quoted field description when an id is missing, and castView
     * fails under the same description when the view has the wrong type. So a layout lacking one
     * of these views stops binding at that field rather than leaving it null.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.listView = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.listview, "field 'listView'"), R.id.listview, "field 'listView'");
        // debugViewContainer is declared as a plain View, so the found view is assigned without a
        // castView step.
        target.debugViewContainer = (View) finder.findRequiredView(source, R.id.just_for_test, "field 'debugViewContainer'");
        target.userIdTxt = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.user_id_input, "field 'userIdTxt'"), R.id.user_id_input, "field 'userIdTxt'");
        target.userOpenIdTxt = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.user_open_id, "field 'userOpenIdTxt'"), R.id.user_open_id, "field 'userOpenIdTxt'");
        target.userTokenTxt = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.user_token, "field 'userTokenTxt'"), R.id.user_token, "field 'userTokenTxt'");
        target.currentServerType = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.current_server_type, "field 'currentServerType'"), R.id.current_server_type, "field 'currentServerType'");
        target.serverSelectBtn = (Button) finder.castView((View) finder.findRequiredView(source, R.id.serverselect_button, "field 'serverSelectBtn'"), R.id.serverselect_button, "field 'serverSelectBtn'");
        target.enableImgRetryBtn = (Button) finder.castView((View) finder.findRequiredView(source, R.id.enable_image_retry, "field 'enableImgRetryBtn'"), R.id.enable_image_retry, "field 'enableImgRetryBtn'");
        target.logoutButton = (Button) finder.castView((View) finder.findRequiredView(source, R.id.logout_button, "field 'logoutButton'"), R.id.logout_button, "field 'logoutButton'");
        target.getMtaMidButton = (Button) finder.castView((View) finder.findRequiredView(source, R.id.get_mta_mid, "field 'getMtaMidButton'"), R.id.get_mta_mid, "field 'getMtaMidButton'");
        target.openTraceLoggerButton = (Button) finder.castView((View) finder.findRequiredView(source, R.id.open_trace_logger, "field 'openTraceLoggerButton'"), R.id.open_trace_logger, "field 'openTraceLoggerButton'");
        target.switchTracnableButton = (Button) finder.castView((View) finder.findRequiredView(source, R.id.switch_trace_logger_enable, "field 'switchTracnableButton'"), R.id.switch_trace_logger_enable, "field 'switchTracnableButton'");
        target.startDownload = (Button) finder.castView((View) finder.findRequiredView(source, R.id.download_start, "field 'startDownload'"), R.id.download_start, "field 'startDownload'");
        target.enableRoomResume = (Button) finder.castView((View) finder.findRequiredView(source, R.id.enable_room_resume, "field 'enableRoomResume'"), R.id.enable_room_resume, "field 'enableRoomResume'");
        target.pauseDownload = (Button) finder.castView((View) finder.findRequiredView(source, R.id.download_pause, "field 'pauseDownload'"), R.id.download_pause, "field 'pauseDownload'");
        target.downloadProgressTxt = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.download_progress_txt, "field 'downloadProgressTxt'"), R.id.download_progress_txt, "field 'downloadProgressTxt'");
        target.downloadProgress = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.download_progress_view, "field 'downloadProgress'"), R.id.download_progress_view, "field 'downloadProgress'");
        target.switchWebgameLoadMode = (Button) finder.castView((View) finder.findRequiredView(source, R.id.switch_webgame_load_mode, "field 'switchWebgameLoadMode'"), R.id.switch_webgame_load_mode, "field 'switchWebgameLoadMode'");
        target.webGameLoadModeTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.webgame_load_mode_text, "field 'webGameLoadModeTextView'"), R.id.webgame_load_mode_text, "field 'webGameLoadModeTextView'");
    }

    /**
     * Drops every view reference held by the activity. Any use of these fields after this call and
     * before a new bind finds null.
     */
    @Override
    public void unbind(T target) {
        // The fields are cleared in the same order as they were bound in bind.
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
        target.enableRoomResume = null;
        target.pauseDownload = null;
        target.downloadProgressTxt = null;
        target.downloadProgress = null;
        target.switchWebgameLoadMode = null;
        target.webGameLoadModeTextView = null;
    }
}
