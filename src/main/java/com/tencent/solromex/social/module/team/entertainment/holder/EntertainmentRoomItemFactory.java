/*
 * Builds a list row holder for one entertainment room. The view tree and its
 * EntertainmentRoomHelper are created up front in createRoomItemAdapter, and each bind only hands
 * the helper the item's room info together with two flags.
 */
package com.tencent.solromex.social.module.team.entertainment.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.drararen.layout.YogaLayout;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.team.entertainment.EntertainmentAdapter;
import com.tencent.solromex.social.module.team.entertainment.EntertainmentDataManager;
import com.tencent.solromex.social.module.team.room.EntertainmentRoomHelper;
import com.tencent.solromex.social.sketch.genlayout.entertainment.EntertainmentRoomView;

import solromex.Friend;

/**
 * The room view and its helper live in factory fields, so each call to createRoomItemAdapter
 * replaces them. Each holder keeps the helper created by its own call.
 */
public class EntertainmentRoomItemFactory {

    private Context context;

    private EntertainmentRoomView roomView;
    private EntertainmentRoomHelper roomPresenter;

    public EntertainmentRoomItemFactory(Context context) {
        this.context = context;
    }

    /**
     * Item加载：直播间
     */
    public BaseViewHolder<EntertainmentAdapter.ListItem> createRoomItemAdapter() {
        YogaLayout view = new YogaLayout(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The node tree is rendered into the layout before the holder exists, which is why
        // initView below has nothing to do.
        roomView = new EntertainmentRoomView();
        view.render(roomView.rootNode);

        roomPresenter = new EntertainmentRoomHelper(new EntertainmentRoomHelper.ViewHolder(roomView));
        final EntertainmentRoomHelper holderPresenter = roomPresenter;

        return new BaseViewHolder<EntertainmentAdapter.ListItem>(view) {
            @Override
            public void initView(View itemView) {

            }

            @Override
            protected void bind(EntertainmentAdapter.ListItem data, int position) {
                bindListItem(data, position);
            }

            protected void bindListItem(EntertainmentAdapter.ListItem item, int position) {
                // item.data must be a RoomListItem; any other type fails the cast.
                EntertainmentDataManager.RoomListItem data = (EntertainmentDataManager.RoomListItem) item.data;
                // The attention mark is shown only for unpinned rooms whose relation is following
                // or friends; a pinned room or a null relation gives false. Example: pinned false
                // with kFriends gives true, while pinned true with kFriends gives false.
                boolean showAttention = !data.pinned
                        && data.relation != null
                        && (data.relation == Friend.FriendRelation.kFollowing || data.relation == Friend.FriendRelation.kFriends);

                holderPresenter.bind(showAttention, data.pinned, data.roomInfo);
            }
        };
    }
}
