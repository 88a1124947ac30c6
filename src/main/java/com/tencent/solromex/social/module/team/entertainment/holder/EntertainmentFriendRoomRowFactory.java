/*
 * Builds a RecyclerView row holder that shows up to two followed-room cards side by side in a
 * horizontal LinearLayout. Each card is a YogaLayout that renders an EntertainmentFriendRoomView
 * node tree. Cards are created lazily on bind, kept in holder fields for reuse across rebinds, and
 * dropped when the list shrinks. Binding fills a card's labels from a room info and installs a
 * click listener that reports an event and joins the room.
 */
package com.tencent.solromex.social.module.team.entertainment.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.melbelor.vitualdom.config.VitualDom;
import com.drararen.layout.YogaLayout;
import com.drararen.node.ViewNode;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.config.EntertainmentConfigUtil;
import com.tencent.solromex.social.module.kaihei.utils.RoomUtils;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.team.entertainment.EntertainmentAdapter;
import com.tencent.solromex.social.sketch.genlayout.entertainment.EntertainmentFriendRoomView;

import solromex.Chat;

import java.util.List;
import java.util.Properties;

public class EntertainmentFriendRoomRowFactory {

    private final Context context;

    public EntertainmentFriendRoomRowFactory(Context context) {
        this.context = context;
    }


    /**
     * 关注直播间两列
     */
    public BaseViewHolder<EntertainmentAdapter.ListItem> createFriendRoomRowAdapter() {
        // The row root is handed to the holder, which picks it up again in initView as container;
        // RecyclerView.LayoutParams make it span the list's width.
        LinearLayout itemLayout = new LinearLayout(context);
        itemLayout.setOrientation(LinearLayout.HORIZONTAL);
        itemLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BaseViewHolder<EntertainmentAdapter.ListItem>(itemLayout) {

            private LinearLayout container;

            private EntertainmentFriendRoomView firstRoomView;
            private EntertainmentFriendRoomView secondRoomView;
            private float sidePaddingDp = 16;
            private float gapDp = 10;
            private int itemWidth;

            @Override
            public void initView(View itemView) {
                if (itemView != null && itemView instanceof LinearLayout) {
                    container = (LinearLayout) itemView;
                }

                // Each card gets half of the screen width left after two side paddings and one
                // gap, converted to pixels and truncated. Example: a 360dp screen at density 3
                // gives (360 - 32 - 10) / 2 = 159dp, so 477px.
                itemWidth = (int) ((VitualDom.getWidthDp() - sidePaddingDp * 2 - gapDp) / 2 * VitualDom.getDensity());
            }

            @Override
            protected void bind(EntertainmentAdapter.ListItem data, int position) {
                bindListItem(data, position);
            }

            protected void bindListItem(EntertainmentAdapter.ListItem item, int position) {
                // item.data must be a non-null list of room infos; only its first two entries are
                // shown and any further ones are ignored.
                List<Chat.EntertainmentRoomInfo> roomInfoList = (List<Chat.EntertainmentRoomInfo>) item.data;

                if (roomInfoList.size() > 0) {
                    // The first card is created once and then reused; it sits at child index 0,
                    // with a left margin equal to the side padding.
                    if (firstRoomView == null) {
                        YogaLayout view = new YogaLayout(EntertainmentFriendRoomRowFactory.this.context);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.leftMargin = (int) (sidePaddingDp * VitualDom.getDensity());
                        view.setLayoutParams(layoutParams);

                        firstRoomView = new EntertainmentFriendRoomView();
                        firstRoomView.rootNode.setWidth(itemWidth);

                        view.render(firstRoomView.rootNode);
                        container.addView(view);
                    }

                    Chat.EntertainmentRoomInfo roomInfo_first = roomInfoList.get(0);
                    bindRoom(firstRoomView, roomInfo_first);

                    if (roomInfoList.size() > 1) {
                        if (secondRoomView == null) {
                            YogaLayout view = new YogaLayout(EntertainmentFriendRoomRowFactory.this.context);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                            // The second card is offset from the first by the gap, so 16 + 159 +
                            // 10 + 159 = 344dp of a 360dp screen is used, leaving 16dp on the
                            // right.
                            layoutParams.leftMargin = (int) (gapDp * VitualDom.getDensity());
                            view.setLayoutParams(layoutParams);
                            secondRoomView = new EntertainmentFriendRoomView();
                            secondRoomView.rootNode.setWidth(itemWidth);

                            view.render(secondRoomView.rootNode);
                            // Added after the first card, so it lands at child index 1, which the
                            // removal below relies on.
                            container.addView(view);
                        }

                        Chat.EntertainmentRoomInfo roomInfo_second = roomInfoList.get(1);
                        bindRoom(secondRoomView, roomInfo_second);
                    } else {
                        // The second card is dropped only when both cards are present, so a
                        // one-room list keeps just the first card.
                        if (secondRoomView != null && container.getChildCount() == 2) {
                            container.removeViewAt(1);
                            // the removed view is rebuilt when a second room shows up again
                            secondRoomView = null;
                        }
                    }
                } else {
                    // An empty list clears the row and forgets both cards, so the next non-empty
                    // bind rebuilds them from scratch.
                    container.removeAllViews();
                    firstRoomView = null;
                    secondRoomView = null;
                }
            }

            private void bindRoom(EntertainmentFriendRoomView roomView, Chat.EntertainmentRoomInfo roomInfo) {
                roomView.avatarImageView.setUserId(roomInfo.getCreateUid());
                roomView.userNameLabel.setUserId(roomInfo.getCreateUid());
                roomView.introduceLabel.text = roomInfo.getIntroduce();
                roomView.introduceLabel.callYoga();
                // Example: an online count of 25 shows as "25人在线".
                roomView.onlineUserLabel.text = roomInfo.getOnlineNum() + "人在线";
                roomView.onlineUserLabel.callYoga();
                roomView.themeLabel.text = EntertainmentConfigUtil.getRoomThemeName(roomInfo.getTheme());
                roomView.themeLabel.callYoga();

                // The room is stored on the node and read back from the data argument in onClick,
                // so a click acts on the room from the latest bind.
                roomView.rootNode.data = roomInfo;
                roomView.rootNode.onClickListener = new ViewNode.OnClickListener() {
                    @Override
                    public void onClick(ViewNode node, Object data) {
                        // Clicks do nothing unless the holder's context is a BaseFragmentActivity;
                        // otherwise the event is reported with the room theme and the room is
                        // joined through the follow entry path, using the top activity rather than
                        // this context.
                        if (getContext() instanceof BaseFragmentActivity) {
                            Chat.EntertainmentRoomInfo roomInfo = (Chat.EntertainmentRoomInfo) data;
                            MtaReporter.trackCustomEvent("followENTRoom_click", new Properties() {{
                                put("theme", roomInfo.getTheme());

                            }});
                            RoomUtils.joinAnchorRoom(roomInfo.getRoomId(), false, Chat.EnterRoomPath.kEnterRoomFromFollow, BaseFragmentActivity.sTopActivity);
                        }
                    }
                };
            }
        };
    }

}
