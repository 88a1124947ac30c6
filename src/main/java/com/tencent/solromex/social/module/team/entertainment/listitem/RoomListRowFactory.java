/*
 * Builds the recycler row for one entertainment room by rendering an EntertainmentRoomView into a
 * full-width YogaLayout. The view's nodes go to an EntertainmentRoomVHHelper, which does the
 * actual binding. Each createHolder call makes a fresh view and helper. The holder's bindItem only
 * decides whether the follow button shows, then passes the room to the helper.
 */
package com.tencent.solromex.social.module.team.entertainment.listitem;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.drararen.layout.YogaLayout;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.team.entertainment.EntertainmentListAdapter;
import com.tencent.solromex.social.module.team.entertainment.EntertainmentRoomApi;
import com.tencent.solromex.social.module.team.view.EntertainmentRoomVHHelper;
import com.tencent.solromex.social.sketch.genlayout.entertainment.EntertainmentRoomView;

import solromex.Friend;

public class RoomListRowFactory {

    /**
     * roomView and presenter are overwritten by every createHolder call, so they only point at the
     * most recently created row.
     */
    private EntertainmentRoomView roomView;
    private EntertainmentRoomVHHelper presenter;
    private Context context;

    public RoomListRowFactory(Context context) {
        this.context = context;
    }

    public BaseViewHolder<EntertainmentListAdapter.ListItem> createHolder() {
        YogaLayout yogaLayout = new YogaLayout(context);
        yogaLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));

        roomView = new EntertainmentRoomView();
        yogaLayout.render(roomView.rootNode);
        EntertainmentRoomVHHelper.EntertainmentRoomNodes nodes = new EntertainmentRoomVHHelper.EntertainmentRoomNodes(roomView);
        // The holder binds through this local final helper, not the presenter field. Each row
        // therefore keeps its own helper even after later holders are created.
        final EntertainmentRoomVHHelper rowPresenter = new EntertainmentRoomVHHelper(nodes);
        presenter = rowPresenter;

        return new BaseViewHolder(yogaLayout) {

            @Override
            protected void bind(Object data, int position) {
                bindItem((EntertainmentListAdapter.ListItem)data, position);
            }

            protected void bindItem(EntertainmentListAdapter.ListItem data, int position) {
                EntertainmentRoomApi.RoomItem item = (EntertainmentRoomApi.RoomItem) data.data;
                // True only for someone else's room whose relation is kFollowing or kFriends. For
                // example, isSelf false with kFriends gives true, while isSelf true or a null
                // relation gives false.
                boolean showFollowBtn = !item.isSelf && (item.relation != null && (item.relation == Friend.FriendRelation.kFollowing || item.relation == Friend.FriendRelation.kFriends));
                rowPresenter.bind(showFollowBtn, item.isSelf, item.roomInfo);
            }

            @Override
            public void initView(View itemView) {

            }
        };
    }
}
