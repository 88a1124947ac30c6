/*
 * Shows the members of the current voice session, read from GMEManager's user list, as user info
 * rows, and opens a user's personal page on tap. Ids arrive as strings and are parsed to long both
 * when binding and on click. There is no remote load and no header.
 */
package com.tencent.solromex.social.module.voiceroom;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.social.core.audio.gme.GMEManager;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.RecyclerListFragment;
import com.tencent.solromex.social.module.friend.widget.UserInfoItemStyleView;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.personal.PersonalFragment;

import java.util.ArrayList;
import java.util.List;

public class VoiceRoomMemberList extends RecyclerListFragment {

    @Override
    protected RecyclerListFragment.DataProvider createDataProvider() {
        return new RecyclerListFragment.DataProvider() {

            @Override
            protected void initTitleBar2() {
                VoiceRoomMemberList.this.getTitleBar().setTitle("当前语音房间成员列表");
            }

            @Override
            public List getCachedData() {
                // Copies userList into a new ArrayList so the list holds a snapshot; returns null
                // when getGmeRTime() returns null.
                return GMEManager.getGmeRTime() != null ? new ArrayList<>(GMEManager.getGmeRTime().userList) : null;
            }

            @Override
            protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
                UserInfoItemStyleView avatarView = new UserInfoItemStyleView(parent.getContext());
                avatarView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (80 * VitualDom.getDensity())));
                avatarView.setStyle(UserInfoItemStyleView.DisplayStyle.USER_INFO);
                return new BaseViewHolder(avatarView) {
                    @Override
                    public void initView(View rootView) {
                    }

                    @Override
                    protected void bind(Object data, int position) {
                        // Long.valueOf throws NumberFormatException if an id string is not a
                        // number.
                        avatarView.setUserId(Long.valueOf((String) data));
                    }
                };
            }

            @Override
            public void onItemClick2(Object data, int position, View parent) {

                long userId = Long.valueOf((String) data);
                // Zero or negative ids open nothing; the view's context must be a
                // BaseFragmentActivity for the cast to succeed.
                if (userId > 0) {
                    PersonalFragment.launchByUid(userId, (BaseFragmentActivity) parent.getContext());
                }
            }

            @Override
            public List loadData(DataCallback2 dataCallback2) {
                return null;
            }

            @Override
            public View getHeaderView() {
                return null;
            }
        };
    }
}
