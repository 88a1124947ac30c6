/*
 * Reads the initial slogan and privacy flag from the arguments "slogan" and "private" and copies
 * them into the edit field and the switch once the activity exists. Those initial values are kept
 * as the baseline. When the fragment detaches, destroyOnDetach compares what the views now hold
 * against that baseline and reports only real differences. The listener must therefore be set
 * before the fragment detaches, or nothing is reported.
 */
package com.tencent.solromex.social.module.kaihei;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.kyleduo.switchbutton.SwitchButton;
import com.tencent.solromex.R;
import com.tencent.solromex.social.module.base.TitleBarFragment;

/**
 * Settings of a team-up room, opened by its host: the room slogan and whether the room is private.
 * The changes are handed to the listener when the screen is left, one call per changed value.
 */
public class KaiheiRoomSettingFragment extends TitleBarFragment {

    public interface OnRoomSettingChangeListener {
        void onSloganChanged(String slogan);

        void onPrivateChanged(boolean isPrivate);
    }

    private EditText sloganEdit;
    private SwitchButton privateSwitch;
    /**
     * These are the values the screen opened with; destroyOnDetach compares the views against them
     * rather than against any earlier edit.
     */
    private String slogan;
    private boolean isPrivate;
    private OnRoomSettingChangeListener settingChangeListener;

    public void setSettingChangeListener(OnRoomSettingChangeListener listener) {
        this.settingChangeListener = listener;
    }

    @Override
    public void onAccountLogin(long userId) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    protected View createNewContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_kaihei_room_setting, null);
        sloganEdit = (EditText) v.findViewById(R.id.mEtRoomSlogan);
        privateSwitch = (SwitchButton) v.findViewById(R.id.mVisibleSwitch);
        return v;
    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("房间设置");
    }

    @Override
    protected void initOnActivityCreated(View rootView, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Missing keys give an empty slogan and a public room; with no arguments at all,
            // slogan stays null and isPrivate stays false.
            slogan = arguments.getString("slogan", "");
            isPrivate = arguments.getBoolean("private", false);
        }
        sloganEdit.setText(slogan);
        privateSwitch.setChecked(isPrivate);
    }

    @Override
    protected void destroyOnDetach() {
        super.destroyOnDetach();
        // A null edit field means the content view was never created, so there is nothing to
        // compare.
        if (settingChangeListener == null || sloganEdit == null) {
            return;
        }
        // An empty slogan keeps the old one.
        String newSlogan = sloganEdit.getText().toString().trim().replace("\n", "");
        // Trimming runs before newline removal, so "a\nb" becomes "ab". A slogan that differs from
        // the original only by outer spaces, such as " abc " against "abc", matches and sends
        // nothing.
        if (!TextUtils.isEmpty(newSlogan) && !newSlogan.equals(slogan)) {
            settingChangeListener.onSloganChanged(newSlogan);
        }
        // Comparing with the opening value means switching on and back off again sends no call.
        if (privateSwitch.isChecked() != isPrivate) {
            settingChangeListener.onPrivateChanged(privateSwitch.isChecked());
        }
    }
}
