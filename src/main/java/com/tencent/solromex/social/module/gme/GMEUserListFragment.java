/*
 * Lists the members of the current voice room, one user-info row per member, under a fixed title.
 * The helper takes a snapshot of the GME manager's user list instead of loading data
 * asynchronously. Each list entry is a user ID string that the row view resolves itself.
 */
package com.tencent.solromex.social.module.gme;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.social.core.audio.gme.GMEManager;
import com.tencent.solromex.social.module.base.RecycleTitleBarFragment;
import com.tencent.solromex.social.module.friend.widget.UserInfoItemStyleView;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GMEUserListFragment extends RecycleTitleBarFragment {

    @Override
    protected ViewHelper createHelper() {
        return new ViewHelper() {
            @Override
            protected void initTitleBar2() {
                getTitleBar().setTitle("当前语音房间成员列表");
            }

            @Override
            public List getData() {
                // Copies the list so the shown rows do not change when the manager's list changes.
                // Returns null when there is no realtime instance.
                return GMEManager.getGmeRTime() != null ? new ArrayList<>(GMEManager.getGmeRTime().userList) : null;
            }

            @Override
            public List loadData(DataLoadCallback callback) {
                // Returns null, as the list comes only from getData and nothing is loaded
                // asynchronously.
                return null;
            }

            @Override
            protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
                UserInfoItemStyleView userInfoView = new UserInfoItemStyleView(parent.getContext());
                // Row height is 80 dp converted to pixels; for example, density 2 gives 160 px.
                userInfoView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (VitualDom.getDensity() * 80)));
                userInfoView.setStyle(UserInfoItemStyleView.DisplayStyle.USER_INFO);
                return new BaseViewHolder(userInfoView) {
                    @Override
                    public void initView(View itemView) {

                    }

                    @Override
                    protected void bind(Object data, int position) {
                        // Each entry must be a numeric String; a non-numeric one makes
                        // Long.valueOf throw NumberFormatException.
                        userInfoView.setUserId(Long.valueOf((String) data));
                    }
                };
            }

            @Override
            public View getHeaderView() {
                return null;
            }

            @Override
            public void onItemClick2(Object data, int position, View view) {

            }
        };
    }
}
