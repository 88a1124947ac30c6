/*
 * Shows or hides the empty-state placeholder in a game friend list row. The holder finds the empty
 * view once in initView, and each bind decides from the item's two flags whether the placeholder
 * is drawn.
 */
package com.tencent.solromex.social.module.friend.gamefriend.viewholder;

import android.view.View;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.base.ListEmptyView;
import com.tencent.solromex.social.module.friend.model.FriendGameItem;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;

public class GameFriendEmptyViewVH extends BaseViewHolder<FriendGameItem> {


    private ListEmptyView emptyView;

    public GameFriendEmptyViewVH(View itemView) {
        super(itemView);
    }

    @Override
    public void initView(View itemView) {
       emptyView  = (ListEmptyView) findViewById(R.id.empty_view);
    }

    public void bindItem(FriendGameItem item, int position) {
        bindEmptyState(item, position);
    }

    /**
     * If either flag is false, the same icon and text are shown, and hasRelation is checked first.
     * Only an item with both flags true, or a null item, hides the view, so a recycled holder
     * never keeps a stale placeholder.
     */
    public void bindEmptyState(FriendGameItem item, int position) {
        if (item != null && item.hasRelation == false) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setIcon(R.drawable.tongyong_queshengtu_guanxilianlei);
            emptyView.setSmallText("暂无游戏好友");
        } else if (item != null && item.hasGameFriends == false) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setIcon(R.drawable.tongyong_queshengtu_guanxilianlei);
            emptyView.setSmallText("暂无游戏好友");
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }
}
