/*
 * Connects the four CheckBox fields of XuanfuqiuSettingFragment to views in its layout, and clears
 * them again. bind looks up each id in source through the ButterKnife Finder and casts the view;
 * findRequiredView reports a missing view using the quoted field name.
 */
package com.tencent.solromex.social.module.setting;

import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class XuanfuqiuSettingFragment$$ViewBinder<T extends XuanfuqiuSettingFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.cbAlwaysShow = ((CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.cb_always, "field 'cbAlwaysShow'"), R.id.cb_always, "field 'cbAlwaysShow'"));
        target.cbInRoomShow = ((CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.cb_room, "field 'cbInRoomShow'"), R.id.cb_room, "field 'cbInRoomShow'"));
        target.cbInChatShow = ((CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.cb_chat, "field 'cbInChatShow'"), R.id.cb_chat, "field 'cbInChatShow'"));
        target.cbAlwaysNotShow = ((CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.cb_no, "field 'cbAlwaysNotShow'"), R.id.cb_no, "field 'cbAlwaysNotShow'"));
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields lets the fragment's cbAlwaysShow null check in onEventMainThread
        // skip work after unbind.
        target.cbAlwaysShow = null;
        target.cbInRoomShow = null;
        target.cbInChatShow = null;
        target.cbAlwaysNotShow = null;
    }
}
