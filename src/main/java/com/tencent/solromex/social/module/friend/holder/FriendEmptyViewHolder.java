/*
 * Shows or hides an empty-state view for one friend-list row, based on two flags of a
 * FriendGameItem. If the item lacks game friends or lacks a relation, the view is shown with a
 * fixed icon and text; otherwise it is hidden. bindItem casts the row object and hands it to
 * bindData.
 */
package com.tencent.solromex.social.module.friend.holder;

import android.view.View;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.base.ListEmptyView;
import com.tencent.solromex.social.module.friend.model.FriendGameItem;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;

public class FriendEmptyViewHolder extends BaseViewHolder {
    private ListEmptyView emptyView;

    @Override
    public void bindItem(Object item, int pos) {
        bindData((FriendGameItem) item, pos);
    }

    public FriendEmptyViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initView(View itemView) {
        this.emptyView = (ListEmptyView) findViewById(R.id.empty_view);
    }

    /**
     * A null item falls into the else branch, so the view is hidden rather than left as a recycled
     * row had it.
     */
    public void bindData(FriendGameItem item, int pos) {
        if (item != null && !item.hasGameFriends) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setIcon(R.drawable.tongyong_queshengtu_guanxilianlei);
            emptyView.setSmallText("暂无游戏好友");
        } else if (item != null && !item.hasRelation) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setIcon(R.drawable.tongyong_queshengtu_guanxilianlei);
            emptyView.setSmallText("暂无游戏好友");
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }


}
