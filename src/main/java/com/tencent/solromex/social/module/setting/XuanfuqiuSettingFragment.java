/*
 * Settings page for a visibility mode stored as one int in per-user shared preferences: 0
 * "always", 1 "onlyinroom", 2 "off", 3 "onlyinchat". Four CheckBoxes act as a radio group. The
 * touch listener blocks taps on the checked box. The change listener unchecks the other three and
 * calls applyFloatingSetting, which stores the value, posts a SettingChangedEvent, checks the
 * matching box and reports the choice. onEventMainThread brings the boxes back in line with the
 * stored value whenever that event arrives.
 */
package com.tencent.solromex.social.module.setting;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.Bind;

import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.utils.PermissionUtils;

import de.greenrobot.event.EventBus;

import java.util.Properties;

public class XuanfuqiuSettingFragment extends BaseTitleBarFragment {
    /**
     * Key in the user-scoped store, shared by getFloatingSetting and applyFloatingSetting;
     * renaming it would make earlier choices unreadable.
     */
    public static String prefKey = "xuanfuqiu_setting";

    @Bind(R.id.cb_always)
    CheckBox cbAlwaysShow;
    @Bind(R.id.cb_no)
    CheckBox cbAlwaysNotShow;
    @Bind(R.id.cb_chat)
    CheckBox cbInChatShow;
    @Bind(R.id.cb_room)
    CheckBox cbInRoomShow;

    Drawable checkedIcon = VitualDom.getDrawable(R.drawable.checkbox_checked);
    Drawable cornerBg = VitualDom.getDrawable(R.drawable.corner_bg_25_white);

    /**
     * Returns the stored mode, or 0 ("always") when nothing has been saved yet.
     */
    public static int getFloatingSetting() {
        return SharePreferenceManager.getInstance().getUserSP().getInt(prefKey,0);
    }

    // 已选中的选项吞掉触摸事件，不能被取消选中
    private View.OnTouchListener checkBoxTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Consuming the whole touch sequence keeps the one checked box checked, which
            // preserves exactly one selection. Unchecked boxes return false and handle the tap
            // normally.
            if (v instanceof CheckBox) {
                return ((CheckBox) v).isChecked();
            } else {
                return false;
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // Only the checked transition acts. The setChecked(false) calls below re-enter this
            // listener with isChecked false and do nothing, so they never reach
            // applyFloatingSetting.
            if (isChecked) {
                // Each id maps to a stored value: cb_always 0, cb_room 1, cb_no 2, cb_chat 3. This
                // is the same mapping applyFloatingSetting uses in the other direction.
                switch (button.getId()) {
                    case R.id.cb_always:
                        cbAlwaysNotShow.setChecked(false);
                        cbInRoomShow.setChecked(false);
                        cbInChatShow.setChecked(false);
                        applyFloatingSetting(0);
                        break;
                    case R.id.cb_room:
                        cbAlwaysShow.setChecked(false);
                        cbAlwaysNotShow.setChecked(false);
                        cbInChatShow.setChecked(false);
                        applyFloatingSetting(1);
                        break;
                    case R.id.cb_no:
                        cbAlwaysShow.setChecked(false);
                        cbInRoomShow.setChecked(false);
                        cbInChatShow.setChecked(false);
                        applyFloatingSetting(2);
                        break;
                    case R.id.cb_chat:
                        cbAlwaysShow.setChecked(false);
                        cbAlwaysNotShow.setChecked(false);
                        cbInRoomShow.setChecked(false);
                        applyFloatingSetting(3);
                        break;

                }
            }
        }

    };

    @Override
    protected View initInflateViewInner(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout_* attributes on the XML root are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.fragment_setting_xuanfuqiu, null);
        return view;
    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitleWithAlign("悬浮球", TextProp.Align.CENTER, 0);
    }

    @Override
    protected void registerDBObservers() {
    }

    @Override
    protected void unRegisterDBObservers() {
    }


    @Override
    public void syncRenderFirstScreen(@NonNull FragmentActivity fragmentActivity, @NonNull View rootView, @Nullable Bundle savedInstanceState) {
        useNewStyleBg();

        // Bounds are in pixels: 21 dp times density, for example 63 px square at density 3; the
        // int cast drops any fraction.
        cornerBg.setBounds(0, 0, (int) (21 * VitualDom.getDensity()), (int) (21 * VitualDom.getDensity()));

        rootView.findViewById(R.id.permission_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PermissionUtils(getContext()).jumpXuanfuqiuPage();
            }
        });


        // Listeners are attached before the stored value is applied. The first setChecked(true)
        // therefore fires checkChangeListener, which calls applyFloatingSetting again with the
        // same value, storing and reporting it a second time.
        cbAlwaysShow.setOnTouchListener(checkBoxTouchListener);
        cbAlwaysShow.setOnCheckedChangeListener(checkChangeListener);

        cbAlwaysNotShow.setOnTouchListener(checkBoxTouchListener);
        cbAlwaysNotShow.setOnCheckedChangeListener(checkChangeListener);

        cbInChatShow.setOnTouchListener(checkBoxTouchListener);
        cbInChatShow.setOnCheckedChangeListener(checkChangeListener);

        cbInRoomShow.setOnTouchListener(checkBoxTouchListener);
        cbInRoomShow.setOnCheckedChangeListener(checkChangeListener);

        // For example, a stored 3 ends with only cbInChatShow checked.
        int currentFloatingSetting = getFloatingSetting();
        applyFloatingSetting(currentFloatingSetting);
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NonNull FragmentActivity fragmentActivity, @NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(fragmentActivity, rootView, savedInstanceState);

    }

    @Override
    public void doWhenVisibleChanged(boolean isVisibleToUser) {
        super.doWhenVisibleChanged(isVisibleToUser);
    }

    @Override
    public void onAccountLogin(long uin) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onRoleChanged(long uin) {

    }

    @Override
    public void readArguments(@Nullable Bundle arguments, @Nullable Bundle savedInstanceState) {

    }


    private void applyFloatingSetting(int setting) {
        // The value is written before the event is posted, so handlers that call
        // getFloatingSetting see the new value.
        SharePreferenceManager.getInstance().getUserSP().putInt(prefKey, setting);

        EventBus.getDefault().post(new SettingChangedEvent());

        String switchName = null;
        // Values outside 0 to 3 are still stored and announced, but no box is checked and no
        // report is sent, because switchName stays null.
        switch (setting) {
            case 0: // 始终显示
                // setChecked(true) on a box that is already checked fires no change callback,
                // which ends the cycle started from the listener.
                cbAlwaysShow.setChecked(true);
                switchName = "always";
                break;

            case 1: // 房间显示
                cbInRoomShow.setChecked(true);
                switchName = "onlyinroom";
                break;

            case 2: // 不显示
                cbAlwaysNotShow.setChecked(true);
                switchName = "off";
                break;

            case 3: // 仅语聊页面
                cbInChatShow.setChecked(true);
                switchName = "onlyinchat";
                break;

        }
        if (!TextUtils.isEmpty(switchName)) {
            // Copied into a final local because the double-brace Properties subclass captures it,
            // and switchName itself is reassigned.
            final String reportedSwitch = switchName;
            // Reports the chosen mode as the "switch" property, with status "1".
            MtaReporter.trackCustomEvent("Floating_setting", new Properties() {{
                setProperty("switch", reportedSwitch);
                setProperty("status", "1");
            }}, true);
        }
    }

    public void onEventMainThread(SettingChangedEvent event) {
        // The field is null after the ViewBinder unbinds, so events that arrive without views are
        // ignored.
        if (cbAlwaysShow != null) {
            int currentFloatingSetting = getFloatingSetting();
            // Each branch tests !isChecked(), so it acts only when the box is not yet checked.
            if (currentFloatingSetting == 0 && !cbAlwaysShow.isChecked()) {
                // Checking the box fires checkChangeListener, which unchecks the other three and
                // applies the stored value again.
                cbAlwaysShow.setChecked(true);
            } else if (currentFloatingSetting == 2 && !cbAlwaysNotShow.isChecked()) {
                cbAlwaysNotShow.setChecked(true);
            } else if (currentFloatingSetting == 3 && !cbInChatShow.isChecked()) {
                cbInChatShow.setChecked(true);
            } else if (currentFloatingSetting == 1 && !cbInRoomShow.isChecked()) {
                cbInRoomShow.setChecked(true);
            }
        }
    }

    /**
     * Empty marker event; receivers only learn that the setting changed and must call
     * getFloatingSetting for the value.
     */
    public static class SettingChangedEvent {
        public SettingChangedEvent() {
        }
    }
}
