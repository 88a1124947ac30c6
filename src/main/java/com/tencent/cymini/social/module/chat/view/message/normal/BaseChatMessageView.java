/*
 * Renders one chat message row as a virtual-DOM tree on a FlashLayout. bindMessage stores the
 * model, then either renders at once when the cached sender info matches or asks the
 * UserInfoViewWrapper to load the sender; its callbacks renderWithUserInfo and renderIfAdminUser
 * then call renderContent. renderContent builds a root node holding the avatar, an optional medal
 * and name header, the subclass content node, a sending or failed state icon and bottom spacing,
 * then passes the tree to render. Subclasses supply the content through createContentComponent and
 * adjust layout through overridable hooks. The long-press, retry and avatar listeners all read the
 * shared chatModel field, and the last menu dialog is kept so that detaching can dismiss it.
 */
package com.tencent.cymini.social.module.chat.view.message.normal;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.melbelor.layout.FlashLayout;
import com.melbelor.vitualdom.component.image.ImageComponent;
import com.melbelor.vitualdom.component.image.ImageProp;
import com.melbelor.vitualdom.component.image.NetImageProp;
import com.melbelor.vitualdom.component.text.TextComponent;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.PropFactory;
import com.tencent.cymini.R;
import com.tencent.cymini.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.cymini.social.core.database.chat.BaseChatModel;
import com.tencent.cymini.social.core.database.chat.ChatModel;
import com.tencent.cymini.social.core.database.chat.KaiheiRoomChatModel;
import com.tencent.cymini.social.core.global.CDNConstant;
import com.tencent.cymini.social.core.report.mta.MtaReporter;
import com.tencent.cymini.social.core.widget.CustomToastView;
import com.tencent.cymini.social.core.widget.userinfo.IUserInfoView;
import com.tencent.cymini.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.cymini.social.module.base.BaseFragment;
import com.tencent.cymini.social.module.base.BaseFragmentActivity;
import com.tencent.cymini.social.module.chat.ChatForwardFragment;
import com.tencent.cymini.social.module.chat.ChatFragment;
import com.tencent.cymini.social.module.chat.util.ChatMessageOperator;
import com.tencent.cymini.social.module.chat.view.message.MessageView;
import com.tencent.cymini.social.module.config.ConfigUtil;
import com.tencent.cymini.social.module.personal.PersonalFragment;
import com.tencent.cymini.social.module.team.KaiheiPersonalDialog;
import com.tencent.cymini.social.module.userinfo.UserInfoManager;
import com.zennoren.lib.image.ImageCommonUtil;
import com.zennoren.lib.view.ApolloDialog;

public abstract class BaseChatMessageView extends FlashLayout implements IUserInfoView, MessageView {
    /**
     * Set by bindMessage. The listeners read it when an event fires, so they act on whichever
     * message is bound at that moment, even after the view has been rebound.
     */
    protected BaseChatModel chatModel;
    private BaseFragment fragment;
    /**
     * Sender info from the last render. bindMessage compares its uid with the new sender to skip a
     * reload.
     */
    private AllUserInfoModel userInfo;
    private UserInfoViewWrapper userInfoWrapper;

    /**
     * Loaded once in initView and reused for every render of this view.
     */
    protected Drawable defaultAvatarDrawable;
    protected Drawable sendingStateDrawable;
    protected Drawable failedStateDrawable;

    /**
     * Most recent menu dialog, replaced each time any menu opens. onDetachedFromWindow dismisses
     * it if it is still showing.
     */
    ApolloDialog dialog;

    /**
     * The menu depends on the message state: SUCCESS shows the subclass options, SENDING offers
     * only delete, and ERROR reuses the resend/delete dialog. It returns true in every case,
     * including when chatModel is null.
     */
    private Prop.OnLongClickListener longClickListener = new Prop.OnLongClickListener() {
        @Override
        public boolean onLongClick(ViewComponent view, Object data) {
            if (chatModel != null) {
                MtaReporter.trackCustomEvent("chat_window_mesmenu_show");

                if (chatModel.getState() == BaseChatModel.State.SUCCESS.ordinal()) {

                    // Titles are filled by index, so the dialog's which argument maps straight
                    // back to options[which].
                    LongOperOption[] options = getLongOperOptions();

                    // If the subclass returns no options, a long press on a successful message
                    // shows nothing.
                    if (options != null && options.length > 0) {
                        String[] titles = new String[options.length];
                        for (int i = 0; i < options.length; i++) {
                            switch (options[i]) {
                                case COPY:
                                    titles[i] = "复制";
                                    break;
                                case FORWARD:
                                    titles[i] = "转发";
                                    break;
                                case DELETE:
                                    titles[i] = "删除";
                                    break;
                                case REPORT:
                                    titles[i] = "举报";
                                    break;
                                default:
                                    break;
                            }
                        }

                        ApolloDialog.Builder builder = new ApolloDialog.Builder(getContext());
                        dialog = builder.setItems(titles, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                LongOperOption option = options[which];
                                switch (option) {
                                    case COPY:
                                        ChatMessageOperator.copyMessage(getContext(), chatModel);
                                        MtaReporter.trackCustomEvent("chat_window_mesmenu_copy");
                                        break;
                                    case FORWARD:
                                        // Only ChatModel messages can be forwarded. Any other
                                        // model, such as a KaiheiRoomChatModel, gets a toast
                                        // instead.
                                        if (chatModel instanceof ChatModel) {
                                            ChatForwardFragment fragment = new ChatForwardFragment();
                                            Bundle data = new Bundle();
                                            // The forward screen receives the message id and the
                                            // ChatFragment class name, which is the screen to pop
                                            // back to.
                                            data.putLong("chat_id", chatModel.getId());
                                            data.putString("pop_back_to", ChatFragment.class.getName());
                                            // startFragment runs only while the host set through
                                            // setFragment exists and still has a fragment manager.
                                            if (BaseChatMessageView.this.fragment != null && BaseChatMessageView.this.fragment.getFragmentManager() != null) {
                                                BaseChatMessageView.this.fragment.startFragment(fragment, data, true, 1, true);
                                            }
                                        } else {
                                            CustomToastView.showToastView("非聊天消息不支持转发");
                                        }
                                        MtaReporter.trackCustomEvent("chat_window_mesmenu_fwd");
                                        break;
                                    case DELETE:
                                        ChatMessageOperator.deleteMessage(getContext(), chatModel);
                                        MtaReporter.trackCustomEvent("chat_window_mesmenu_delete");
                                        break;
                                    case REPORT:
                                        ChatMessageOperator.reportMessage((BaseFragmentActivity) getContext(), chatModel);
                                        MtaReporter.trackCustomEvent("chat_window_mesmenu_delete");
                                    default:
                                        break;
                                }

                                // Runs after whichever option was chosen, so the menu always
                                // closes.
                                dialog.dismiss();
                            }
                        }).create();

                        dialog.show();
                    }
                } else if (chatModel.getState() == BaseChatModel.State.SENDING.ordinal()) {
                    // While a message is still sending, delete is the only action, at index 0.
                    String[] titles = new String[]{"删除"};
                    ApolloDialog.Builder builder = new ApolloDialog.Builder(getContext());
                    dialog = builder.setItems(titles, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    ChatMessageOperator.deleteMessage(getContext(), chatModel);
                                    break;
                                default:
                                    break;
                            }

                            dialog.dismiss();
                        }
                    }).create();

                    dialog.show();
                } else if (chatModel.getState() == BaseChatModel.State.ERROR.ordinal()) {
                    // A long press on a failed message opens the same dialog as tapping the failed
                    // icon. That listener ignores its arguments, so nulls are passed.
                    retryClickListener.onClick(null, null);
                }
            }

            return true;
        }
    };

    /**
     * Returning null means renderContent attaches no long-press listener at all, so even the
     * SENDING and ERROR menus stay unreachable by long press. Overrides return options in display
     * order.
     */
    protected LongOperOption[] getLongOperOptions() {
        return null;
    }

    /**
     * Attached to the failed-state icon. Index 0 resends the message and index 1 deletes it.
     */
    private Prop.OnClickListener retryClickListener = new Prop.OnClickListener() {
        @Override
        public void onClick(ViewComponent view, Object data) {
            String[] titles = new String[]{"重发", "删除"};
            ApolloDialog.Builder builder = new ApolloDialog.Builder(getContext());
            dialog = builder.setItems(titles, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            ChatMessageOperator.resendMessage(getContext(), chatModel);
                            break;
                        case 1:
                            ChatMessageOperator.deleteMessage(getContext(), chatModel);
                            break;
                        default:
                            break;
                    }

                    dialog.dismiss();
                }
            }).create();

            dialog.show();
        }
    };

    /**
     * Each update adds 24 degrees and wraps at 360, keeping the value in 0..359; for example 348 +
     * 24 = 372 becomes 12. It returns true once the message is no longer SENDING or no model is
     * bound.
     */
    private Prop.OnAnimationUpdateListener rotateAnimationListener = new Prop.OnAnimationUpdateListener() {
        @Override
        public boolean onUpdate(ViewComponent view, Object data) {
            view.prop.degrees += 24;
            view.prop.degrees %= 360;

            return chatModel == null || chatModel.getState() != BaseChatModel.State.SENDING.ordinal();
        }
    };

    /**
     * The order of these values in the array from getLongOperOptions sets the order of the menu
     * entries.
     */
    public enum LongOperOption {
        COPY,
        FORWARD,
        DELETE,
        REPORT
    }

    /**
     * initView runs here so the wrapper and drawables exist before any bindMessage call.
     */
    public BaseChatMessageView(Context context) {
        super(context);
        initView();
    }

    /**
     * Rebuilds the whole tree on every call. A null model produces no render.
     */
    private void renderContent(BaseChatModel chatModel, AllUserInfoModel userInfo) {
        if (chatModel == null) {
            return;
        }

        boolean isSelf = chatModel.isSelf();
        // True for another user's message in a kaihei room or in a type 1 chat. It turns on the
        // name header and the 24dp downward shift in getMessageY.
        boolean isFromInviteGiftKaihei = isOtherSideMessage(chatModel);

        // The root spans the screen width in dp and starts with height 0. Children are placed by
        // absolute coordinates.
        ViewComponent rootNode = ViewComponent.create(0, 0, VitualDom.getWidthDp(), 0);
        rootNode.setProp(PropFactory.createProp());

        ImageComponent icon = null;

        if (hasAvatar()) {
            // A 40x40 avatar sits 15dp from the left edge, or from the right edge for the user's
            // own messages; with a width of 360 the own-side x is 360 - 15 - 40 = 305.
            icon = ImageComponent.create(isSelf ? VitualDom.getWidthDp() - 15 - 40 : 15, 0, 40, 40);
            // Admin senders get a local drawable with no click action. Everyone else gets a
            // network avatar that shows the default drawable and opens a profile when tapped.
            if (UserInfoViewWrapper.isAdminUser(userInfo.uid)) {
                ImageProp iconProp = PropFactory.createImageProp(getContext().getResources().getDrawable(R.drawable.zhushou_touxiang_da));
                iconProp.backgroundCorner = 36;
                iconProp.onClickListener = null;
                icon.setProp(iconProp);
            } else {
                NetImageProp iconProp = PropFactory.createNetImageProp(ImageCommonUtil.getImageUrlForAvatar(userInfo.headUrl));
                iconProp.defaultDrawable = defaultAvatarDrawable;
                iconProp.roundCorner = 36;
                iconProp.onClickListener = avatarClickListener;
                icon.setProp(iconProp);
            }

            // The avatar_bg mask uses the same 40x40 frame and is added before the icon.
            ImageProp mask = PropFactory.createImageProp(VitualDom.getDrawable(R.drawable.avatar_bg));
            rootNode.addView(ImageComponent.create(isSelf ? VitualDom.getWidthDp() - 15 - 40 : 15, 0, 40, 40).setProp(mask));
            rootNode.addView(icon);
        }

        if (isFromInviteGiftKaihei && userInfo != null) {
            // A medal appears only for a positive id with a complete medal config. The 56x25 medal
            // sits at x 65, so the name moves to 125 and loses 60dp of width; otherwise the name
            // starts at 65.
            if (userInfo.mainMedalId > 0 && ConfigUtil.isMedalComplete(ConfigUtil.findUserMedalConf(userInfo.mainMedalId))) {
                NetImageProp mainMedalProp = PropFactory.createNetImageProp(CDNConstant.getMedalImgSmallUrl(userInfo.mainMedalId, userInfo.sex));
                rootNode.addView(ImageComponent.create(65, 0, 56, 25).setProp(mainMedalProp));

                TextProp nameProp = PropFactory.createTextProp(userInfo.getShowName(), 14, 0xFFFFFFFF, TextProp.Align.CENTER_Y);
                rootNode.addView(TextComponent.create(65 + 60, 3.5f, VitualDom.getWidthDp() - 65 - 60, 16).setProp(nameProp));
            } else {
                TextProp nameProp = PropFactory.createTextProp(userInfo.getShowName(), 14, 0xFFFFFFFF, TextProp.Align.CENTER_Y);
                rootNode.addView(TextComponent.create(65, 3, VitualDom.getWidthDp() - 65, 16).setProp(nameProp));
            }
        }

        // If the subclass returns null, the row holds only the avatar, header and spacing.
        ViewComponent contentNode = createContentComponent(chatModel, userInfo);
        if (contentNode != null) {
            LongOperOption[] options = getLongOperOptions();
            if (options != null && options.length > 0) {
                contentNode.prop.onLongClickListener = longClickListener;
            }

            // Keeps the content size and only sets its position from the two overridable hooks.
            contentNode.move(
                    getMessageX(chatModel, contentNode),
                    getMessageY(chatModel, contentNode),
                    contentNode.width,
                    contentNode.height
            );
            rootNode.addView(contentNode);

            // The sending icon also depends on shouldShowSendingState, while the failed icon shows
            // for every ERROR message.
            boolean isSending = shouldShowSendingState() && chatModel.getState() == BaseChatModel.State.SENDING.ordinal();
            boolean isFailed = chatModel.getState() == BaseChatModel.State.ERROR.ordinal();

            Drawable state = isSending ? sendingStateDrawable : (isFailed ? failedStateDrawable : null);

            if (state != null) {
                // Drawable bounds are in pixels and are divided by density to get dp; 48px at
                // density 3 is 16dp. Left-aligned rows place the icon 2dp past the content.
                // Otherwise x = width - 65 - contentWidth - 16 - 8, and y centres the icon on the
                // content.
                ImageComponent stateImage = ImageComponent.create(isLeftAligned() ? contentNode.width + 2 : VitualDom.getWidthDp() - (hasAvatar() ? 65 : 0) - contentNode.width - state.getBounds().width() / VitualDom.getDensity() - 8,
                        contentNode.y + contentNode.height / 2 - state.getBounds().height() / VitualDom.getDensity() / 2,
                        state.getBounds().width() / VitualDom.getDensity(),
                        state.getBounds().height() / VitualDom.getDensity());

                ImageProp stateImageProp = PropFactory.createImageProp(state);
                // This id lets layoutComponent find the icon again after the tree is built.
                stateImageProp.id = "stateImage";
                if (isSending) {
                    // Sending icons spin through the rotate listener. Failed icons instead open
                    // the resend/delete dialog when tapped.
                    stateImageProp.onAnimationUpdateListener = rotateAnimationListener;
                } else if (isFailed) {
                    stateImageProp.onClickListener = retryClickListener;
                }

                rootNode.addView(stateImage.setProp(stateImageProp));
            }
        }

        // With an avatar, the spacer starts at the lower of the avatar bottom (40) and the content
        // bottom; content at y 24 with height 30 puts it at 54. Without an avatar, the spacer is
        // added only when needsBottomSpace asks for it.
        boolean hasBottomSpace = false;
        float contentHeight = 0;

        if (hasAvatar() && icon != null) {
            hasBottomSpace = true;
            contentHeight = Math.max(icon.y + icon.height, contentNode != null ? contentNode.y + contentNode.height : 0);
        } else if (needsBottomSpace()) {
            hasBottomSpace = true;
            contentHeight = contentNode != null ? contentNode.y + contentNode.height : 0;
        }

        if (hasBottomSpace) {
            // The spacer is getBottomMarginDp tall (20 by default) and spans the full width. It
            // adds gap below the row.
            ViewComponent bottomSpaceNode = ViewComponent.create(0, contentHeight, VitualDom.getWidthDp(), getBottomMarginDp());
            bottomSpaceNode.setProp(PropFactory.createProp());
            rootNode.addView(bottomSpaceNode);
        }

        render(rootNode);
    }

    /**
     * Lets subclasses reposition content whose size changes after rendering. It applies the same
     * x/y hooks and then moves the state icon with the same formula renderContent uses.
     */
    protected void layoutComponent(ViewComponent component) {
        component.move(
                getMessageX(chatModel, component),
                getMessageY(chatModel, component),
                component.width,
                component.height
        );

        // 更新重试图标位置
        ViewComponent stateImageComponent = root.findViewById("stateImage");
        if (stateImageComponent != null) {
            ImageProp stateImageProp = (ImageProp) stateImageComponent.prop;
            Drawable state = stateImageProp.drawable;
            if (stateImageComponent != null) {
                stateImageComponent.move(isLeftAligned() ? component.width + 2 : VitualDom.getWidthDp() - (hasAvatar() ? 65 : 0) - component.width - state.getBounds().width() / VitualDom.getDensity() - 8,
                        component.y + component.height / 2 - state.getBounds().height() / VitualDom.getDensity() / 2,
                        state.getBounds().width() / VitualDom.getDensity(),
                        state.getBounds().height() / VitualDom.getDensity());
            }
        }
    }

    /**
     * Turning off clipping lets child drawing extend past this layout's bounds.
     */
    private void initView() {
        setClipChildren(false);
        setClipToPadding(false);

        userInfoWrapper = new UserInfoViewWrapper(this);
        defaultAvatarDrawable = VitualDom.getDrawable(UserInfoViewWrapper.DEFAULT_AVATAR_ID);
        sendingStateDrawable = VitualDom.getDrawable(R.drawable.xiapxi_state_jiazai);
        failedStateDrawable = VitualDom.getDrawable(R.drawable.xiaoxi_state_fasongshibai);
    }

    /**
     * Left-aligned rows and other people's messages start right after the avatar column (65 or 0).
     * The user's own messages end at the avatar column: 360 - 65 - 200 = 95 for content 200 wide.
     */
    protected float getMessageX(BaseChatModel chatModel, ViewComponent contentNode) {
        int avatarWidth = hasAvatar() ? 65 : 0;

        return isLeftAligned() ? avatarWidth
                : chatModel.isSelf() ? (chatModel.getType() == 1 ? VitualDom.getWidthDp() - avatarWidth - contentNode.width : VitualDom.getWidthDp() - avatarWidth - contentNode.width) : avatarWidth;
    }

    /**
     * The 24dp offset leaves room for the 16dp-tall name header drawn at y 3.
     */
    protected float getMessageY(BaseChatModel chatModel, ViewComponent contentNode) {
        boolean isFromInviteGiftKaihei = isOtherSideMessage(chatModel);

        return isFromInviteGiftKaihei ? 24 : 0;
    }

    /**
     * Subclasses build the message body here. Its width and height are used for positioning.
     */
    protected abstract ViewComponent createContentComponent(BaseChatModel chatModel, AllUserInfoModel userInfo);

    protected boolean shouldShowSendingState() {
        return true;
    }

    /**
     * Messages sent by the user are never treated as other-side, whatever the model type.
     */
    private boolean isOtherSideMessage(BaseChatModel chatModel) {
        return (chatModel instanceof KaiheiRoomChatModel || chatModel.getType() == 1) ? !chatModel.isSelf() : false;
    }

    /**
     * The hooks below are defaults that subclasses override to change the layout.
     */
    protected boolean hasAvatar() {
        return true;
    }

    protected boolean needsBottomSpace() {
        return false;
    }

    protected float getBottomMarginDp() {
        return 20;
    }

    protected boolean isLeftAligned() {
        return false;
    }

    /**
     * Expects a non-null model, since the sender uid is read in both branches. On a uid match it
     * renders synchronously; otherwise the wrapper loads the sender and calls back later.
     */
    @Override
    public void bindMessage(BaseChatModel chatModel) {
        this.chatModel = chatModel;
        if (this.userInfo != null && this.userInfo.uid == chatModel.getSendUid()) {
            renderContent(chatModel, userInfo);
        } else {
            userInfoWrapper.setUserId(this.chatModel.getSendUid());
        }
    }

    @Override
    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Caches the info so later binds of messages from the same sender skip loading.
     */
    @Override
    public void renderWithUserInfo(AllUserInfoModel userInfo) {
        this.userInfo = userInfo;
        renderContent(chatModel, userInfo);
    }

    /**
     * Intentionally does nothing, so a message with an invalid sender uid is not rendered.
     */
    @Override
    public void renderIfUidInvalid() {
    }

    @Override
    public boolean isViewContentEmpty() {
        return false;
    }

    /**
     * Builds admin info for the sender uid, and renderContent then shows the local admin avatar.
     */
    @Override
    public void renderIfAdminUser() {
        userInfo = UserInfoManager.createAdminUserInfo(chatModel.getSendUid());
        renderContent(chatModel, userInfo);
    }

    /**
     * Acts only when the host fragment's activity is a BaseFragmentActivity and a model is bound.
     * Kaihei room messages open a personal dialog, type 1 chats open the profile within the group,
     * and all other chats open a plain profile.
     */
    private Prop.OnClickListener avatarClickListener = new Prop.OnClickListener() {
        @Override
        public void onClick(ViewComponent view, Object data) {
            if (fragment != null && fragment.getActivity() != null && fragment.getActivity() instanceof BaseFragmentActivity && chatModel != null) {
                if (chatModel instanceof KaiheiRoomChatModel) {
                    MtaReporter.trackCustomEvent("kaiheiroom_chatzone_avatar_click");
                    KaiheiPersonalDialog.showPersonalDialog(chatModel.getSendUid(), 1, (BaseFragmentActivity) fragment.getActivity());

                } else {
                    MtaReporter.trackCustomEvent("chat_window_head_click");

                    if (chatModel.getType() == 1) {
                        PersonalFragment.launchInGroup(chatModel.getSendUid(), chatModel.getGroupId(), (BaseFragmentActivity) fragment.getActivity());
                    } else {
                        PersonalFragment.launch(chatModel.getSendUid(), (BaseFragmentActivity) fragment.getActivity());
                    }
                }
            }
        }
    };

    /**
     * Forwards the attach to the wrapper so it can resume user-info updates.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        userInfoWrapper.onAttachedToWindow();

    }

    /**
     * Dismisses an open menu and clears the reference, so no dialog stays on screen after the row
     * leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        userInfoWrapper.onDetachedFromWindow();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
