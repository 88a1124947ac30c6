/*
 * Holds the child views of one chat list row so that binding code can reach them without repeated
 * lookups. The constructor that takes a view type first gives the row a fixed size. It then fills
 * one of the per-kind groups (friend, group, icon-title, menu, stranger, pack-up, footer or
 * unread) according to the type, and finally looks up the fields shared by every row. Binding code
 * must check which group is non-null, because the others stay null for that row. The pack-up row
 * is the only kind that wires click handlers here: one posts an event and the other changes a
 * notification setting directly.
 */
package com.tencent.cymini.social.module.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drararen.layout.YogaLayout;
import com.tencent.cymini.R;
import com.tencent.cymini.social.core.event.chat.ClosePackUpNoticeEvent;
import com.tencent.cymini.social.core.widget.AvatarRoundImageView;
import com.tencent.cymini.social.core.widget.AvatarTextView;
import com.tencent.cymini.social.module.chat.view.MessageStrangerView;
import com.tencent.cymini.social.module.chat.view.RedView;
import com.tencent.cymini.social.module.friend.widget.intimacy.FriendCommonIntimacyView;
import com.tencent.cymini.social.module.friend.widget.intimacy.FriendGameIntimacyView;
import com.tencent.cymini.social.module.group.widget.GroupAvatarView;
import com.tencent.cymini.social.module.group.widget.GroupTitleView;
import com.tencent.cymini.social.module.setting.MessageNotifySettingFragment;

import de.greenrobot.event.EventBus;

public class ChatListViewHolder extends RecyclerView.ViewHolder {

    /**
     * Filled only for viewType 0. The avatar and nick ids are the same ones the group row uses,
     * but here they are cast to different widget classes.
     */
    public class FriendViews {
        public AvatarRoundImageView avatarView;
        public AvatarTextView nickText;
        public FriendCommonIntimacyView commonIntimacyView;
        public FriendGameIntimacyView gameIntimacyView;
    }

    ;

    /**
     * Filled only for viewType 1. The layout inflated for this type must declare the avatar and
     * nick ids as the group widget classes, or the casts in the constructor fail.
     */
    public class GroupViews {
        public GroupAvatarView avatarView;
        public GroupTitleView titleView;
    }

    ;

    /**
     * Filled for viewType 2. MenuIconViews (type 4) and FooterIconViews (type 7) have the same
     * shape and ids, so the field that is non-null is what tells binding code which of these kinds
     * the row is.
     */
    public class IconTitleViews {
        public ImageView iconImage;
        public TextView titleText;
    }

    ;

    public class MenuIconViews {
        public ImageView iconImage;
        public TextView titleText;
    }

    ;

    /**
     * Filled only for viewType 8.
     */
    public class UnreadViews {
        public ImageView iconImage;
        public TextView unreadText;
        public AvatarTextView senderAvatarText;
        public TextView titleText;
    }

    ;

    /**
     * Filled only for viewType 5.
     */
    public class StrangerViews {
        public MessageStrangerView strangerView;
        public TextView titleText;
    }

    ;

    /**
     * Filled only for viewType 6. It uses its own close-image and text ids rather than the shared
     * icon_image and title_text ids.
     */
    public class PackUpViews {
        public ImageView iconImage;
        public TextView titleText;
    }

    ;

    public class FooterIconViews {
        public ImageView iconImage;
        public TextView titleText;
    }

    ;

    /**
     * At most one of these groups is non-null after the two-argument constructor. All of them stay
     * null after the one-argument constructor, and also for a viewType that has no case.
     */
    public FriendViews friendViews;
    public GroupViews groupViews;
    public IconTitleViews iconTitleViews;
    public MenuIconViews menuViews;
    public UnreadViews unreadViews;
    public StrangerViews strangerViews;
    public PackUpViews packUpViews;
    public FooterIconViews footerViews;

    // 公用的
    public RedView redDot;
    public TextView timeText;
    public TextView contentText;
    public YogaLayout distubeLayout;
    public View bottomDivider;
    public View itemBackground;


    /**
     * Leaves every view field null and keeps the layout params set by the inflater, so binding
     * code that reads these fields would find them null.
     */
    public ChatListViewHolder(View view) {
        super(view);
    }

    public ChatListViewHolder(View view, int viewType) {
        super(view);
        // Forces full width and a fixed height taken from chat_list_item_height, replacing
        // whatever params the inflater set, so every row kind built here has the same height.
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, view.getContext().getResources().getDimensionPixelSize(R.dimen.chat_list_item_height)));

        // A value with no case, such as 3, falls through without building any group, and the
        // shared lookups below still run.
        switch (viewType) {
            case 0:
                friendViews = new FriendViews();
                friendViews.avatarView = (AvatarRoundImageView) view.findViewById(R.id.avatar);
                friendViews.nickText = (AvatarTextView) view.findViewById(R.id.nick);
                friendViews.commonIntimacyView = (FriendCommonIntimacyView) view.findViewById(R.id.common_intimacy);
                friendViews.gameIntimacyView = (FriendGameIntimacyView) view.findViewById(R.id.game_intimacy);
                break;
            case 1:
                groupViews = new GroupViews();
                groupViews.avatarView = (GroupAvatarView) view.findViewById(R.id.avatar);
                groupViews.titleView = (GroupTitleView) view.findViewById(R.id.nick);
                break;
            case 2:
                iconTitleViews = new IconTitleViews();
                iconTitleViews.iconImage = (ImageView) view.findViewById(R.id.icon_image);
                iconTitleViews.titleText = (TextView) view.findViewById(R.id.title_text);
                break;
            case 4:
                menuViews = new MenuIconViews();
                menuViews.iconImage = (ImageView) view.findViewById(R.id.icon_image);
                menuViews.titleText = (TextView) view.findViewById(R.id.title_text);
                break;
            case 5:
                strangerViews = new StrangerViews();
                strangerViews.strangerView = (MessageStrangerView) view.findViewById(R.id.msv_chat_stranger);
                strangerViews.titleText = (TextView) view.findViewById(R.id.title_text);
                break;
            case 6:
                packUpViews = new PackUpViews();
                packUpViews.iconImage = (ImageView) view.findViewById(R.id.pack_up_close_image);
                // Tapping the close image only posts ClosePackUpNoticeEvent on the default
                // EventBus. The holder does nothing else and leaves the reaction to subscribers of
                // that event.
                packUpViews.iconImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new ClosePackUpNoticeEvent());
                    }
                });
                packUpViews.titleText = (TextView) view.findViewById(R.id.pack_up_text);
                // Tapping the text calls MessageNotifySettingFragment.modifyNotFriendDisturb(true)
                // directly, with no event in between.
                packUpViews.titleText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MessageNotifySettingFragment.modifyNotFriendDisturb(true);
                    }
                });
                break;
            case 7:
                footerViews = new FooterIconViews();
                footerViews.iconImage = (ImageView) view.findViewById(R.id.icon_image);
                footerViews.titleText = (TextView) view.findViewById(R.id.title_text);
                break;
            case 8:
                unreadViews = new UnreadViews();
                unreadViews.iconImage = (ImageView) view.findViewById(R.id.icon_image);
                unreadViews.unreadText = (TextView) view.findViewById(R.id.unread_text);
                unreadViews.senderAvatarText = (AvatarTextView) view.findViewById(R.id.sender_avatar_text);
                unreadViews.titleText = (TextView) view.findViewById(R.id.title_text);
                break;
        }

        // Common
        redDot = (RedView) view.findViewById(R.id.chatlist_item_unread_dot);
        timeText = (TextView) view.findViewById(R.id.time);
        contentText = (TextView) view.findViewById(R.id.content);
        distubeLayout = (YogaLayout) view.findViewById(R.id.distube);
        bottomDivider = view.findViewById(R.id.divider_bottom);
        itemBackground = view.findViewById(R.id.item_background);
    }
}
