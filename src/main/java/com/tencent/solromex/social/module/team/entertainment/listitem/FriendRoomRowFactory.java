/*
 * Builds recycler rows that show up to two followed-friend room cards side by side. Each card is a
 * generated EntertainmentFriendRoomView rendered inside its own YogaLayout. initView captures the
 * horizontal LinearLayout root and works out a card width from the screen width and margins.
 * bindItem creates the left and right cards the first time they are needed, reuses them on later
 * binds, and removes them when the row has fewer rooms. bindRoom copies one room into a card and
 * attaches the click handler that reports the tap and enters the room.
 */
package com.tencent.solromex.social.module.team.entertainment.listitem;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.melbelor.vitualdom.config.VitualDom;
import com.drararen.layout.YogaLayout;
import com.drararen.node.ViewNode;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.config.EntertainmentConfigUtil;
import com.tencent.solromex.social.module.kaihei.utils.KaiheiRoomUtils;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.team.entertainment.EntertainmentListAdapter;
import com.tencent.solromex.social.sketch.genlayout.entertainment.EntertainmentFriendRoomView;

import solromex.Chat;

import java.util.List;
import java.util.Properties;

public class FriendRoomRowFactory {

    private final Context context;

    public FriendRoomRowFactory(Context context) {
        this.context = context;
    }

    public BaseViewHolder<EntertainmentListAdapter.ListItem> createHolder() {
        LinearLayout rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.HORIZONTAL);
        // -1 and -2 mean match-parent width and wrap-content height.
        rootView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));


        return new BaseViewHolder(rootView) {

            private LinearLayout rowLayout;
            private EntertainmentFriendRoomView leftRoomView, rightRoomView;
            // Card width in pixels, set in initView. It is 0 until initView runs, and a card
            // created before that keeps width 0.
            private int roomWidth;
            // Margins in dp. firstMarginDp goes before the left card and is counted again at the
            // right edge in the width formula. secondMarginDp goes between the two cards.
            private float firstMarginDp = 16;
            private float secondMarginDp = 10;

            @Override
            protected void bind(Object data, int position) {
                bindItem((EntertainmentListAdapter.ListItem) data, position);
            }

            protected void bindItem(EntertainmentListAdapter.ListItem data, int position) {
                // data.data is treated as a room list. Only its first two entries are shown; any
                // further rooms are ignored.
                List<Chat.EntertainmentRoomInfo> items = (List<Chat.EntertainmentRoomInfo>) data.data;
                if (items.size() > 0) {
                    // The left card is built once per holder and reused across binds. It becomes
                    // the first child of rowLayout, which initView must already have set.
                    if (leftRoomView == null) {
                        YogaLayout yogaLayout = new YogaLayout(FriendRoomRowFactory.this.context);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(roomWidth, -2);
                        // Converts dp to px: at density 3 the 16dp margin becomes 48px.
                        layoutParams.leftMargin = (int) (firstMarginDp * VitualDom.getDensity());
                        yogaLayout.setLayoutParams(layoutParams);
                        leftRoomView = new EntertainmentFriendRoomView();
                        leftRoomView.rootNode.setWidth(roomWidth);
                        yogaLayout.render(leftRoomView.rootNode);
                        rowLayout.addView(yogaLayout);
                    }
                    Chat.EntertainmentRoomInfo leftItem = items.get(0);
                    bindRoom(leftRoomView, leftItem);

                    if (items.size() > 1) {
                        if (rightRoomView == null) {
                            YogaLayout yogaLayout = new YogaLayout(FriendRoomRowFactory.this.context);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(roomWidth, -2);
                            layoutParams.leftMargin = (int) (secondMarginDp * VitualDom.getDensity());
                            yogaLayout.setLayoutParams(layoutParams);
                            rightRoomView = new EntertainmentFriendRoomView();
                            rightRoomView.rootNode.setWidth(roomWidth);
                            yogaLayout.render(rightRoomView.rootNode);
                            rowLayout.addView(yogaLayout);
                        }
                        Chat.EntertainmentRoomInfo rightItem = items.get(1);
                        bindRoom(rightRoomView, rightItem);
                    } else {
                        // With a single room, a right card built earlier is removed so a recycled
                        // two-card row does not keep showing the old room. The child-count check
                        // makes sure index 1 is that card.
                        if (rightRoomView != null && rowLayout.getChildCount() == 2) {
                            rowLayout.removeViewAt(1);
                            rightRoomView = null;
                        }
                    }
                } else {
                    // An empty list clears the row and forgets both cards, so the next non-empty
                    // bind rebuilds them from scratch.
                    rowLayout.removeAllViews();
                    leftRoomView = null;
                    rightRoomView = null;
                }
            }

            // Example: a 360dp screen at density 3 gives (360 - 32 - 10) / 2 = 159dp, or 477px per
            // card. rowLayout stays null if the item view is not a LinearLayout.
            @Override
            public void initView(View itemView) {
                if (itemView != null && itemView instanceof LinearLayout) {
                    rowLayout = (LinearLayout) itemView;
                }
                // two cards per row: screen width minus the outer and middle margins, split in half
                roomWidth = (int) ((VitualDom.getWidthDp() - firstMarginDp * 2 - secondMarginDp) / 2 * VitualDom.getDensity());
            }

            // Fills one card. The avatar and the name both come from the room creator's uid. Each
            // text label has callYoga called right after its text is assigned, so keep that order
            // when adding labels.
            private void bindRoom(EntertainmentFriendRoomView view, Chat.EntertainmentRoomInfo data) {
                view.avatarImageView.setUserId(data.getCreateUid());
                view.userNameLabel.setUserId(data.getCreateUid());
                view.introduceLabel.text = data.getIntroduce();
                view.introduceLabel.callYoga();

                // Shows the online count followed by a fixed suffix; for example, 12 gives
                // "12人在线".
                view.onlineUserLabel.text = data.getOnlineNum() + "人在线";
                view.onlineUserLabel.callYoga();

                view.themeLabel.text = EntertainmentConfigUtil.getRoomThemeName(data.getTheme());
                view.themeLabel.callYoga();

                // The room is stored on the node, and the listener reads it back through its data
                // argument rather than capturing it. The listener is still replaced on every bind.
                view.rootNode.data = data;
                view.rootNode.onClickListener = new ViewNode.OnClickListener() {

                    @Override
                    public void onClick(ViewNode node, Object data) {
                        // Taps do nothing unless the context is a BaseFragmentActivity, which
                        // enterAnchorRoom takes. The click is reported with the room theme before
                        // the room is entered through the follow entry path.
                        if (getContext() instanceof BaseFragmentActivity) {
                            Chat.EntertainmentRoomInfo item = (Chat.EntertainmentRoomInfo) data;
                            MtaReporter.trackCustomEvent("followENTRoom_click", new Properties() {{
                                put("theme", item.getTheme());
                            }});
                            KaiheiRoomUtils.enterAnchorRoom(item.getRoomId(), false, Chat.EnterRoomPath.kEnterRoomFromFollow, (BaseFragmentActivity) getContext());
                        }
                    }
                };
            }
        };
    }
}
