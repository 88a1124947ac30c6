/*
 * Lists the user IDs in the voice room object returned by GMEManager.getGmeRTime(), one row per
 * entry under a fixed title. Each row is a user-info view that shows the entry's user, and tapping
 * a row opens that user's personal page. The entries are strings, and each is parsed to a long
 * both when the row is bound and when it is clicked.
 */
package com.tencent.cymini.social.module.gme;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.cymini.social.core.audio.gme.GMEManager;
import com.tencent.cymini.social.module.base.BaseFragmentActivity;
import com.tencent.cymini.social.module.base.RecycleTitleBarFragment;
import com.tencent.cymini.social.module.friend.widget.UserInfoItemStyleView;
import com.tencent.cymini.social.module.news.base.BaseViewHolder;
import com.tencent.cymini.social.module.personal.PersonalFragment;

import java.util.ArrayList;
import java.util.List;

public class GMEUserListFragment extends RecycleTitleBarFragment{
    @Override
    protected ViewHelper createHelper() {
        return new ViewHelper() {
            @Override
            protected void initTitleBar2() {
                getTitleBar().setTitle("当前语音房间成员列表");
            }

            @Override
            public List getData() {
                // The ArrayList copy is a snapshot of userList at call time, so later changes to
                // the room's list do not alter the rows already handed out; with no room object
                // the result is null.
                return GMEManager.getGmeRTime()!=null? new ArrayList<>(GMEManager.getGmeRTime().userList): null;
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
                // The row height is 80 density-independent pixels scaled by screen density; at
                // density 3 each row is 240 px tall.
                personalInfoItemStyleView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (VitualDom.getDensity() * 80)));
                personalInfoItemStyleView.setStyle(UserInfoItemStyleView.StyleType.USER_INFO);
                return new BaseViewHolder(personalInfoItemStyleView) {

                    @Override
                    protected void bind(Object data, int pos) {
                        // Each entry must be a decimal string such as "10086"; a string that is
                        // not a number makes Long.valueOf throw NumberFormatException.
                        personalInfoItemStyleView.setUserId(Long.valueOf((String)data));

                    }

                    @Override
                    public void initView(View view) {

                    }
                };
            }

            @Override
            public void onItemClick2(Object o, int i, View view) {
                long userId = Long.valueOf((String)o);
                // Zero and negative IDs are ignored, so no personal page opens for them.
                if(userId > 0){
                    // The cast requires the row to be hosted in a BaseFragmentActivity; any other
                    // context type throws ClassCastException.
                    PersonalFragment.startByUid(userId, (BaseFragmentActivity)view.getContext());
                }
            }

            @Override
            public View getHeaderView() {
                return null;
            }
        };
    }
}
