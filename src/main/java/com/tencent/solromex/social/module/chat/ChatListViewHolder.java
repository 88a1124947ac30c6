/*
 * Caches the child views of one chat list row so that binding code can reach them without repeated
 * lookups. The two-argument constructor gives the row full width and a fixed height. It then fills
 * at most one per-type holder, chosen by viewType, and always looks up the views every row shares.
 * Binding code has to check which holder is non-null, because the others stay null. For the
 * pack-up row it also wires two clicks: the close icon posts an event on the default EventBus, and
 * the text opens the message notification settings.
 */
package com.tencent.solromex.social.module.chat;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drararen.layout.YogaLayout;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.event.chat.ClosePackUpNoticeEvent;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.module.chat.view.RedView;
import com.tencent.solromex.social.module.group.widget.GroupAvatarView;
import com.tencent.solromex.social.module.group.widget.GroupTitleView;
import com.tencent.solromex.social.module.setting.MessageNotifySettingFragment;

import de.greenrobot.event.EventBus;

public class ChatListViewHolder extends RecyclerView.ViewHolder {

    public AvatarHolder avatarHolder;
    public GroupHolder groupHolder;
    public IconTextHolder iconHolder;
    public SecondaryIconHolder secondaryHolder;
    public TertiaryIconHolder tertiaryHolder;
    public PackUpHolder packUpHolder;
    public ExtraIconHolder extraHolder;
    public RedView unreadDot;
    public TextView timeText;
    public TextView contentText;
    public YogaLayout distubeLayout;
    public View dividerBottom;
    public View itemBackground;

    /**
     * Sets no fields and leaves the layout params from inflation in place, so every holder and
     * shared view here is null.
     */
    public ChatListViewHolder(View itemView) {
        super(itemView);

    }

    public ChatListViewHolder(View view, int viewType) {
        super(view);
        // New RecyclerView.LayoutParams replace whatever the inflated view carried, so every
        // viewType gets the same height from chat_list_item_height.
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, view.getContext()
                .getResources().getDimensionPixelSize(R.dimen.chat_list_item_height)));
        switch (viewType) {
            // A single-user row, where avatar and nick are the user avatar widgets.
            case 0:
                avatarHolder = new AvatarHolder();
                avatarHolder.avatar = (AvatarRoundImageView) view.findViewById(R.id.avatar);
                avatarHolder.nickName = (AvatarTextView) view.findViewById(R.id.nick);
                break;
            case 1:
                // The same ids, avatar and nick, are cast here to the group widgets, so the layout
                // inflated for type 1 must hold those classes at those ids or the cast throws
                // ClassCastException.
                groupHolder = new GroupHolder();
                groupHolder.avatar = (GroupAvatarView) view.findViewById(R.id.avatar);
                groupHolder.title = (GroupTitleView) view.findViewById(R.id.nick);
                break;
            case 2:
                iconHolder = new IconTextHolder();
                iconHolder.icon = (ImageView) view.findViewById(R.id.icon_image);
                iconHolder.title = (TextView) view.findViewById(R.id.title_text);
                break;
            // Types 4, 5 and 7 look up the same two ids as type 2; they differ only in which
            // holder field is set, so binding code can tell them apart by that field.
            case 4:
                secondaryHolder = new SecondaryIconHolder();
                secondaryHolder.icon = (ImageView) view.findViewById(R.id.icon_image);
                secondaryHolder.title = (TextView) view.findViewById(R.id.title_text);
                break;
            case 5:
                tertiaryHolder = new TertiaryIconHolder();
                tertiaryHolder.icon = (ImageView) view.findViewById(R.id.icon_image);
                tertiaryHolder.title = (TextView) view.findViewById(R.id.title_text);
                break;
            case 6:
                packUpHolder = new PackUpHolder();
                packUpHolder.closeIcon = (ImageView) view.findViewById(R.id.pack_up_close_image);
                // The holder itself hides nothing; removing the notice is left to whichever
                // subscriber handles ClosePackUpNoticeEvent on the default bus.
                packUpHolder.closeIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new ClosePackUpNoticeEvent());
                    }
                });
                packUpHolder.text = (TextView) view.findViewById(R.id.pack_up_text);
                packUpHolder.text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MessageNotifySettingFragment.launch(true);
                    }
                });
                break;
            case 7:
                extraHolder = new ExtraIconHolder();
                extraHolder.icon = (ImageView) view.findViewById(R.id.icon_image);
                extraHolder.title = (TextView) view.findViewById(R.id.title_text);
                break;
        }

        // Looked up for every viewType, including values no case handles; each can be null if the
        // inflated layout lacks that id.
        unreadDot = (RedView) view.findViewById(R.id.chatlist_item_unread_dot);
        timeText = (TextView) view.findViewById(R.id.time);
        contentText = (TextView) view.findViewById(R.id.content);
        distubeLayout = (YogaLayout) view.findViewById(R.id.distube);
        dividerBottom = view.findViewById(R.id.divider_bottom);
        itemBackground = view.findViewById(R.id.item_background);
    }


    /**
     * The holder classes are inner rather than static, so each instance keeps a reference to the
     * ChatListViewHolder that created it.
     */
    public class AvatarHolder {
        public AvatarRoundImageView avatar;
        public AvatarTextView nickName;
    }

    public class GroupHolder {
        public GroupAvatarView avatar;
        public GroupTitleView title;
    }

    public class IconTextHolder {
        public ImageView icon;
        public TextView title;
    }

    public class SecondaryIconHolder {
        public ImageView icon;
        public TextView title;
    }

    public class PackUpHolder {
        public ImageView closeIcon;
        public TextView text;
    }

    public class TertiaryIconHolder {
        public ImageView icon;
        public TextView title;
    }

    public class ExtraIconHolder {
        public ImageView icon;
        public TextView title;
    }
}
