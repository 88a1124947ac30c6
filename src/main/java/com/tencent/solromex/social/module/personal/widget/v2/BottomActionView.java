/*
 * Builds a bottom bar for another user's profile as a Yoga node tree rendered into this layout.
 * setupActions must run first. It creates a row with two containers. The first is a hidden invite
 * container tagged "kaihei_container", whose button reports an event and sends a gang-up invite
 * through KaiheiRoomUtils. The second holds a chat button that reports an event and opens
 * ChatFragment. setupActions then renders the tree. setKaiheiVisible later finds the tagged
 * container in the rendered root and re-renders after toggling it, so it has no effect before
 * setupActions.
 */
package com.tencent.solromex.social.module.personal.widget.v2;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaJustify;
import com.drararen.layout.YogaLayout;
import com.drararen.node.LayoutSetter;
import com.drararen.node.TextNode;
import com.drararen.node.ViewNode;
import com.drararen.tools.LayoutSnipper;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.chat.ChatFragment;
import com.tencent.solromex.social.module.kaihei.utils.KaiheiRoomUtils;

import solromex.Profile;

public class BottomActionView extends YogaLayout {

    public BottomActionView(Context context) {
        super(context);
    }

    public BottomActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * userId and groupId are captured by the click listeners, so each call builds a new tree bound
     * to the new values; groupId above zero selects a group invite, zero or below a friend invite.
     */
    public void setupActions(long userId, long groupId) {

        ViewNode root = LayoutSnipper.rect(-1, 78, 0xff55548f, 0, null);
        root.setFlexDirection(YogaFlexDirection.ROW);

        {
            ViewNode chatContainer = LayoutSnipper.rect(-999, -1, 0, 0, root);
            // This id is the lookup key used by setKaiheiVisible; both places must use the same
            // string.
            chatContainer.id = "kaihei_container";
            // Starts hidden; only setKaiheiVisible(true) shows the invite button.
            LayoutSetter.setVisible(chatContainer, false);
            chatContainer.setFlexDirection(YogaFlexDirection.ROW);
            chatContainer.setJustifyContent(YogaJustify.CENTER);
            chatContainer.setAlignItems(YogaAlign.CENTER);
            // Both containers get flex grow 1, so they share the row's spare width equally.
            chatContainer.setFlexGrow(1);

            TextNode chat = LayoutSnipper.text(160, 44, "和TA开黑", 18, 0xffffffff, TextNode.Align.CENTER, chatContainer);
            LayoutSetter.setBackground(chat, 0xfffc435d, 5, null);
            chat.onClickListener = new ViewNode.OnClickListener() {
                @Override
                public void onClick(ViewNode node, Object param) {
                    MtaReporter.trackCustomEvent("gokaihei_otherprofile");
                    // Example: groupId 42 gives kInviteTypeGroupStranger and passes false as the
                    // boolean argument; groupId 0 gives kInviteTypeFriend and passes true. The
                    // cast on the next line requires the view to sit in a BaseFragmentActivity.
                    Profile.InviteType inviteType = groupId > 0 ? Profile.InviteType.kInviteTypeGroupStranger : Profile.InviteType.kInviteTypeFriend;
                    KaiheiRoomUtils.inviteToGangUp((BaseFragmentActivity) getContext(), 1, userId, groupId, inviteType, groupId <= 0,
                            new KaiheiRoomUtils.InviteCallback() {

                                @Override
                                public void onStart() {
                                    // The loading overlay is shown only when the context is a
                                    // BaseFragmentActivity, and onSuccess and onFailure both hide
                                    // it under the same check, so a shown overlay is closed on
                                    // either outcome.
                                    if (getContext() != null && getContext() instanceof BaseFragmentActivity) {
                                        ((BaseFragmentActivity) getContext()).showFullScreenLoading();
                                    }
                                }

                                @Override
                                public void onSuccess() {
                                    if (getContext() != null && getContext() instanceof BaseFragmentActivity) {
                                        ((BaseFragmentActivity) getContext()).hideFullScreenLoading();
                                    }
                                    // A friend invite (groupId <= 0) goes on into a one-to-one
                                    // chat with the user; a group invite stays on this page and
                                    // only shows a toast saying the invite was sent.
                                    if (groupId <= 0) {
                                        Bundle bundle = ChatFragment.createChatArgs(userId, -1);
                                        ChatFragment.startChat((BaseFragmentActivity) getContext(), bundle);
                                    } else {
                                        CustomToastView.showToastView("已发送开黑邀请");
                                    }

                                }

                                @Override
                                public void onFailure(int errCode, String errMsg) {
                                    if (getContext() != null && getContext() instanceof BaseFragmentActivity) {
                                        ((BaseFragmentActivity) getContext()).hideFullScreenLoading();
                                    }
                                    // The error text from the callback is shown unchanged.
                                    CustomToastView.showToastView(errMsg);
                                }
                            });
                }
            };
        }
        {
            ViewNode addFriendContainer = LayoutSnipper.rect(-999, -1, 0, 0, root);
            addFriendContainer.setFlexDirection(YogaFlexDirection.ROW);
            addFriendContainer.setAlignItems(YogaAlign.CENTER);
            addFriendContainer.setJustifyContent(YogaJustify.CENTER);
            addFriendContainer.setFlexGrow(1);
            TextNode addFriend = LayoutSnipper.text(160, 44, "发起聊天", 18, 0xffffffff, TextNode.Align.CENTER, addFriendContainer);
            LayoutSetter.setBackground(addFriend, 0xff6968aa, 5, null);
            addFriend.onClickListener = new ViewNode.OnClickListener() {
                @Override
                public void onClick(ViewNode node, Object param) {
                    MtaReporter.trackCustomEvent("creatdialogue_otherprofile");
                    try {
                        // Uses the same arguments as the friend-invite success path, so both open
                        // the same chat with this user.
                        Bundle bundle = ChatFragment.createChatArgs(userId, -1);
                        ChatFragment.startChat((BaseFragmentActivity) getContext(), bundle);
                    } catch (Exception e) {
                    }
                }
            };
        }

        // Nothing appears until the tree is rendered; setKaiheiVisible depends on getRoot
        // returning this root afterwards.
        render(root);
    }

    /**
     * Does nothing if no root has been rendered or the tagged container is absent; otherwise
     * toggles it and re-renders the current root so the layout is recomputed.
     */
    public void setKaiheiVisible(boolean show) {
        ViewNode root = getRoot();
        if (root != null) {
            ViewNode kaiheiContainer = root.findViewById("kaihei_container");
            if (kaiheiContainer != null) {
                LayoutSetter.setVisible(kaiheiContainer, show);
                render(getRoot());
            }
        }
    }


}
