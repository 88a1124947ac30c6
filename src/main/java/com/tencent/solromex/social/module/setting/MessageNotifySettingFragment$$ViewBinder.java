/*
 * Connects the view fields of MessageNotifySettingFragment to the views of its inflated layout,
 * and later releases them. bind looks up each id in source through ButterKnife's Finder and
 * assigns the result to the matching field on target. unbind sets those same fields back to null.
 * The two methods must cover the same set of fields, so a field added to one belongs in the other
 * as well, together with its @Bind id in the fragment.
 */
package com.tencent.solromex.social.module.setting;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

/**
 * The type bound T lets one binder serve the fragment and any subclass of it, because only fields
 * declared on MessageNotifySettingFragment are touched.
 */
public class MessageNotifySettingFragment$$ViewBinder<T extends MessageNotifySettingFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView throws an exception naming the field when the id is absent from source, so
     * every id here must exist in the layout the fragment inflates.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // castView converts the found View to the field's declared type, here a TextView, and
        // fails with the same field description if the view is of another type.
        target.appOpenDescTextView = finder.castView((View) finder.findRequiredView(source, R.id.app_open_desc_text, "field 'appOpenDescTextView'"), R.id.app_open_desc_text, "field 'appOpenDescTextView'");
        // Fields declared as plain View need no conversion, so only the required lookup runs.
        target.soundArea = (View) finder.findRequiredView(source, R.id.sound_area, "field 'soundArea'");
        target.vibrateArea = (View) finder.findRequiredView(source, R.id.vibrate_area, "field 'vibrateArea'");
        // The views under the switch ids must be SwitchButton instances, or castView fails when
        // the screen binds.
        target.soundSwitchButton = finder.castView((View) finder.findRequiredView(source, R.id.sound_switch, "field 'soundSwitchButton'"), R.id.sound_switch, "field 'soundSwitchButton'");
        target.vibrateSwitchButton = finder.castView((View) finder.findRequiredView(source, R.id.vibrate_switch, "field 'vibrateSwitchButton'"), R.id.vibrate_switch, "field 'vibrateSwitchButton'");
        target.kaiheiRoomSwitchButton = finder.castView((View) finder.findRequiredView(source, R.id.kaihei_room_switch, "field 'kaiheiRoomSwitchButton'"), R.id.kaihei_room_switch, "field 'kaiheiRoomSwitchButton'");
        target.articleSwitchButton = finder.castView((View) finder.findRequiredView(source, R.id.article_switch, "field 'articleSwitchButton'"), R.id.article_switch, "field 'articleSwitchButton'");
        target.chatSwitchButton = finder.castView((View) finder.findRequiredView(source, R.id.chat_switch, "field 'chatSwitchButton'"), R.id.chat_switch, "field 'chatSwitchButton'");
        target.newFriendSwitchButton = finder.castView((View) finder.findRequiredView(source, R.id.new_friend_switch, "field 'newFriendSwitchButton'"), R.id.new_friend_switch, "field 'newFriendSwitchButton'");
        target.dazhaohuMsgSettingDivider = (View) finder.findRequiredView(source, R.id.dazhaohu_msg_setting_divider, "field 'dazhaohuMsgSettingDivider'");
        target.dazhaohuMsgSettingTitleTxt = finder.castView((View) finder.findRequiredView(source, R.id.dazhaohu_msg_setting_title, "field 'dazhaohuMsgSettingTitleTxt'"), R.id.dazhaohu_msg_setting_title, "field 'dazhaohuMsgSettingTitleTxt'");
        // The three folding checkboxes and their three surrounding areas are bound separately: the
        // fragment uses the areas as touch targets and the boxes to hold state.
        target.packupUnreplyMsgCheckBox = finder.castView((View) finder.findRequiredView(source, R.id.packup_unreply_stranger_checkbox, "field 'packupUnreplyMsgCheckBox'"), R.id.packup_unreply_stranger_checkbox, "field 'packupUnreplyMsgCheckBox'");
        target.packupAllStrangerMsgCheckBox = finder.castView((View) finder.findRequiredView(source, R.id.packup_all_stranger_checkbox, "field 'packupAllStrangerMsgCheckBox'"), R.id.packup_all_stranger_checkbox, "field 'packupAllStrangerMsgCheckBox'");
        target.packupNoneMsgCheckBox = finder.castView((View) finder.findRequiredView(source, R.id.packup_no_stranger_checkbox, "field 'packupNoneMsgCheckBox'"), R.id.packup_no_stranger_checkbox, "field 'packupNoneMsgCheckBox'");
        target.packupUnreplyMsgArea = (View) finder.findRequiredView(source, R.id.packup_unreply_stranger_area, "field 'packupUnreplyMsgArea'");
        target.packupAllStrangerMsgArea = (View) finder.findRequiredView(source, R.id.packup_all_stranger_area, "field 'packupAllStrangerMsgArea'");
        target.packupNoneMsgArea = (View) finder.findRequiredView(source, R.id.packup_no_stranger_area, "field 'packupNoneMsgArea'");
        target.mAppNotOpenSettingTv = finder.castView((View) finder.findRequiredView(source, R.id.tv_app_not_open_setting, "field 'mAppNotOpenSettingTv'"), R.id.tv_app_not_open_setting, "field 'mAppNotOpenSettingTv'");
        // mAppNotOpenSettingsLl must be a LinearLayout, because the fragment appends push-switch
        // rows to it at runtime.
        target.mAppNotOpenSettingsLl = finder.castView((View) finder.findRequiredView(source, R.id.ll_app_not_open_settings, "field 'mAppNotOpenSettingsLl'"), R.id.ll_app_not_open_settings, "field 'mAppNotOpenSettingsLl'");
    }

    /**
     * unbind drops every reference bind set, so the fragment no longer holds these views once it
     * runs, and code reaching a field afterwards sees null.
     */
    @Override
    public void unbind(T target) {
        target.appOpenDescTextView = null;
        target.soundArea = null;
        target.vibrateArea = null;
        target.soundSwitchButton = null;
        target.vibrateSwitchButton = null;
        target.kaiheiRoomSwitchButton = null;
        target.articleSwitchButton = null;
        target.chatSwitchButton = null;
        target.newFriendSwitchButton = null;
        target.dazhaohuMsgSettingDivider = null;
        target.dazhaohuMsgSettingTitleTxt = null;
        target.packupUnreplyMsgCheckBox = null;
        target.packupAllStrangerMsgCheckBox = null;
        target.packupNoneMsgCheckBox = null;
        target.packupUnreplyMsgArea = null;
        target.packupAllStrangerMsgArea = null;
        target.packupNoneMsgArea = null;
        target.mAppNotOpenSettingTv = null;
        target.mAppNotOpenSettingsLl = null;
    }
}
