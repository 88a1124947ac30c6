/*
 * Shows the current voice room's blacklist, taken from AnchorRoomManager, as a list of user-info
 * rows under a fixed title. Each entry is a boxed Long user ID. That ID drives the row's display,
 * and tapping a row opens the personal page for a positive ID.
 */
package com.tencent.solromex.social.module.gme;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.RecycleTitleBarFragment;
import com.tencent.solromex.social.module.friend.widget.UserInfoItemStyleView;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.personal.PersonalFragment;

import java.util.List;

public class GMEBlackUserListFragment extends RecycleTitleBarFragment {
    @Override
    protected ViewHelper createHelper() {
        return new ViewHelper() {
            @Override
            protected void initTitleBar2() {
                getTitleBar().setTitle("当前语音房间黑名单列表");
            }

            @Override
            public List getData() {
                // The manager's list is returned as is, not copied here, so rows reflect whatever
                // that list holds at call time.
                return AnchorRoomManager.getInstance().getBlackUserList();
            }

            @Override
            public List loadData(DataLoadCallback callback) {
                // No loader is supplied and the callback is unused, so the rows come from getData
                // here.
                return null;
            }

            @Override
            protected BaseViewHolder createViewHolder(ViewGroup viewGroup, int i) {
                UserInfoItemStyleView personalInfoItemStyleView = new UserInfoItemStyleView(viewGroup.getContext());
                // Each row is 80 density-independent pixels tall, which is 240 px at density 3.
                personalInfoItemStyleView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (VitualDom.getDensity() * 80)));
                personalInfoItemStyleView.setStyle(UserInfoItemStyleView.DisplayStyle.USER_INFO);
                return new BaseViewHolder(personalInfoItemStyleView) {

                    @Override
                    protected void bind(Object data, int pos) {
                        // The entry must be a Long; any other type throws ClassCastException at
                        // this cast.
                        personalInfoItemStyleView.setUserId((Long)data);

                    }

                    @Override
                    public void initView(View view) {

                    }
                };
            }

            @Override
            public void onItemClick2(Object o, int i, View view) {
                // The cast unboxes a Long: a null entry throws NullPointerException, and any other
                // type throws ClassCastException.
                long blackId = (long)o;
                // Zero and negative IDs are skipped, so no personal page opens for them.
                if(blackId > 0){
                    // The row's context must be a BaseFragmentActivity for this cast to succeed.
                    PersonalFragment.launchByUid(blackId, (BaseFragmentActivity) view.getContext());
                }
            }

            @Override
            public View getHeaderView() {
                return null;
            }
        };
    }
}
