/*
 * Connects XuanfuqiuView's annotated fields to views in its inflated layout and routes their
 * clicks to its handler methods. XuanfuqiuView.initView calls ButterKnife.bind with the view as
 * both target and source, so every lookup below searches the view's own hierarchy. bind must
 * finish before initView sizes panels or refreshRoomState runs, because both read these fields
 * straight away. unbind only nulls the fields it set.
 */
package com.tencent.solromex.social.module.xuanfuqiu;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.module.xuanfuqiu.anchor.XuanfuqiuAnchorInputBox;
import com.tencent.solromex.social.module.xuanfuqiu.kaihei.XuanfuqiuKaiheiInputBox;
import com.tencent.solromex.social.module.xuanfuqiu.view.VolumeSeekBarView;

/**
 * ButterKnife binder. Each id is required, and binding fails if a view is missing from the layout.
 * Click handlers go through DebouncingOnClickListener, so a second tap right after the first is
 * ignored.
 */
public class XuanfuqiuView$$ViewBinder<T extends XuanfuqiuView> implements ButterKnife.ViewBinder<T> {
    /**
     * Each binding is a lookup followed by a cast to the field's declared type. The quoted
     * description names the field, and the handler where there is one, so a failed lookup or cast
     * reports which binding broke.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // A single local is reused for every lookup. The click listeners capture only the final
        // target, never this variable, so reassigning it between bindings does not change what an
        // earlier listener calls.
        View view;
        view = (View) finder.findRequiredView(source, R.id.xuanfu_window, "field 'root'");
        target.root = (RelativeLayout) finder.castView(view, R.id.xuanfu_window, "field 'root'");
        view = (View) finder.findRequiredView(source, R.id.xuanfu_container, "field 'contrnt'");
        target.contrnt = (RelativeLayout) finder.castView(view, R.id.xuanfu_container, "field 'contrnt'");
        // open_app and btn_open_app, bound further down, both route to target.openApp. That method
        // ignores its argument, so passing either view gives the same result.
        view = (View) finder.findRequiredView(source, R.id.open_app, "field 'openApp' and method 'openApp'");
        target.openApp = (TextView) finder.castView(view, R.id.open_app, "field 'openApp'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.openApp(view);
            }
        });
        // refreshRoomState sets or clears this title for the current room type.
        view = (View) finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = (TextView) finder.castView(view, R.id.title, "field 'title'");
        view = (View) finder.findRequiredView(source, R.id.minim, "field 'minim'");
        target.minim = (ImageView) finder.castView(view, R.id.minim, "field 'minim'");
        view = (View) finder.findRequiredView(source, R.id.more, "field 'more' and method 'onMore'");
        target.more = (ImageView) finder.castView(view, R.id.more, "field 'more'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onMore(view);
            }
        });
        // refreshRoomState gives both RecyclerViews their layout managers, so neither list is
        // usable until that has run.
        view = (View) finder.findRequiredView(source, R.id.member_list, "field 'memberList'");
        target.memberList = (RecyclerView) finder.castView(view, R.id.member_list, "field 'memberList'");
        view = (View) finder.findRequiredView(source, R.id.chat_list, "field 'listview'");
        target.listview = (RecyclerView) finder.castView(view, R.id.chat_list, "field 'listview'");
        // Both input boxes are bound whichever room is active. isInputShowing calls into both with
        // no null check, so neither binding can be dropped.
        view = (View) finder.findRequiredView(source, R.id.kaihei_input, "field 'kaiheiInputBox'");
        target.kaiheiInputBox = (XuanfuqiuKaiheiInputBox) finder.castView(view, R.id.kaihei_input, "field 'kaiheiInputBox'");
        view = (View) finder.findRequiredView(source, R.id.anchor_input, "field 'anchorInputBox'");
        target.anchorInputBox = (XuanfuqiuAnchorInputBox) finder.castView(view, R.id.anchor_input, "field 'anchorInputBox'");
        view = (View) finder.findRequiredView(source, R.id.no_room_container, "field 'noRoomContainer'");
        target.noRoomContainer = (RelativeLayout) finder.castView(view, R.id.no_room_container, "field 'noRoomContainer'");
        view = (View) finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
        target.avatar = (AvatarRoundImageView) finder.castView(view, R.id.avatar, "field 'avatar'");
        view = (View) finder.findRequiredView(source, R.id.btn_open_app, "field 'openAppBtn' and method 'openApp'");
        target.openAppBtn = (TextView) finder.castView(view, R.id.btn_open_app, "field 'openAppBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.openApp(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.system_toast, "field 'systemToast'");
        target.systemToast = (TextView) finder.castView(view, R.id.system_toast, "field 'systemToast'");
        view = (View) finder.findRequiredView(source, R.id.more_window, "field 'moreWindow'");
        target.moreWindow = (LinearLayout) finder.castView(view, R.id.more_window, "field 'moreWindow'");
        // openSetting takes no parameter, so the clicked view is not passed on, unlike most
        // handlers here.
        view = (View) finder.findRequiredView(source, R.id.xfq_setting, "field 'xfqSetting' and method 'openSetting'");
        target.xfqSetting = (TextView) finder.castView(view, R.id.xfq_setting, "field 'xfqSetting'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.openSetting();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.exit_room, "field 'exitRoom' and method 'exitRoom'");
        target.exitRoom = (TextView) finder.castView(view, R.id.exit_room, "field 'exitRoom'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.exitRoom();
            }
        });
        // initView hands this volume bar and the mask below to kaiheiInputBox, and hidePopups
        // hides both.
        view = (View) finder.findRequiredView(source, R.id.volum_view, "field 'volumView'");
        target.volumView = (VolumeSeekBarView) finder.castView(view, R.id.volum_view, "field 'volumView'");
        // mask is declared as a plain View, so the found view is assigned directly with no
        // castView step. settingContainer, settingBack and dialogContainer follow the same
        // pattern.
        view = (View) finder.findRequiredView(source, R.id.mask, "field 'mask' and method 'onClickMask'");
        target.mask = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickMask(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.setting_container, "field 'settingContainer'");
        target.settingContainer = view;
        view = (View) finder.findRequiredView(source, R.id.iv_setting_back, "field 'settingBack' and method 'closeSetting'");
        target.settingBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.closeSetting(view);
            }
        });
        // The four option boxes get no click binding here. initView attaches their touch and
        // checked-change listeners, which make them behave as a single-choice group.
        view = (View) finder.findRequiredView(source, R.id.cb_always, "field 'cbAlwaysShow'");
        target.cbAlwaysShow = (CheckBox) finder.castView(view, R.id.cb_always, "field 'cbAlwaysShow'");
        view = (View) finder.findRequiredView(source, R.id.cb_room, "field 'cbInRoomShow'");
        target.cbInRoomShow = (CheckBox) finder.castView(view, R.id.cb_room, "field 'cbInRoomShow'");
        view = (View) finder.findRequiredView(source, R.id.cb_chat, "field 'cbInChatShow'");
        target.cbInChatShow = (CheckBox) finder.castView(view, R.id.cb_chat, "field 'cbInChatShow'");
        view = (View) finder.findRequiredView(source, R.id.cb_no, "field 'cbAlwaysNotShow'");
        target.cbAlwaysNotShow = (CheckBox) finder.castView(view, R.id.cb_no, "field 'cbAlwaysNotShow'");
        // The dialog background and the confirm button share onDialogConfirm, so a tap outside the
        // buttons has the same effect as confirming.
        view = (View) finder.findRequiredView(source, R.id.dialog_container, "field 'dialogContainer' and method 'onDialogConfirm'");
        target.dialogContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onDialogConfirm(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.dialog_title, "field 'dialogTitle'");
        target.dialogTitle = (TextView) finder.castView(view, R.id.dialog_title, "field 'dialogTitle'");
        view = (View) finder.findRequiredView(source, R.id.dialog_msg, "field 'dialogMsg'");
        target.dialogMsg = (TextView) finder.castView(view, R.id.dialog_msg, "field 'dialogMsg'");
        view = (View) finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onDialogCancel'");
        target.btnCancel = (TextView) finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onDialogCancel(view);
            }
        });
        // btn_confirm reuses onDialogConfirm, already wired to dialog_container above, through a
        // second listener instance.
        view = (View) finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onDialogConfirm'");
        target.btnConfirm = (TextView) finder.castView(view, R.id.btn_confirm, "field 'btnConfirm'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onDialogConfirm(view);
            }
        });
        // This is the last binding. initView pads this container for screens with a notch, after
        // bind has returned.
        view = (View) finder.findRequiredView(source, R.id.setting_check_container, "field 'settingCheckContainer'");
        target.settingCheckContainer = (FrameLayout) finder.castView(view, R.id.setting_check_container, "field 'settingCheckContainer'");
    }

    /**
     * Clears only the view fields. Click listeners set in bind stay on the views.
     */
    @Override
    public void unbind(T target) {
        // Fields are nulled in the order bind assigned them, so a binding added to bind needs a
        // matching line here.
        target.root = null;
        target.contrnt = null;
        target.openApp = null;
        target.title = null;
        target.minim = null;
        target.more = null;
        target.memberList = null;
        target.listview = null;
        target.kaiheiInputBox = null;
        target.anchorInputBox = null;
        target.noRoomContainer = null;
        target.avatar = null;
        target.openAppBtn = null;
        target.systemToast = null;
        target.moreWindow = null;
        target.xfqSetting = null;
        target.exitRoom = null;
        target.volumView = null;
        target.mask = null;
        target.settingContainer = null;
        target.settingBack = null;
        target.cbAlwaysShow = null;
        target.cbInRoomShow = null;
        target.cbInChatShow = null;
        target.cbAlwaysNotShow = null;
        target.dialogContainer = null;
        target.dialogTitle = null;
        target.dialogMsg = null;
        target.btnCancel = null;
        target.btnConfirm = null;
        target.settingCheckContainer = null;
    }
}
