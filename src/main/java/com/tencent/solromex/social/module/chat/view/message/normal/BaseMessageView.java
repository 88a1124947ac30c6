/*
 * Base chat bubble view that builds each message as a virtual component tree and passes it to
 * render. bindModel caches the model, and once sender info arrives through the IUserInfoView
 * callbacks, renderMessage lays out the avatar, a nickname row with sex and medal icons, the
 * subclass's content from createContentComponent, a sending or failed state icon, and an optional
 * bottom spacer. Subclasses tune the layout through the overridable config methods such as
 * showAvatar, isLeftAligned and getLongOperOptions. Listeners on the components open profiles, the
 * operation menu through ChatOperationHelper, or the resend menu.
 */
package com.tencent.solromex.social.module.chat.view.message.normal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.StaticLayout;

import com.melbelor.layout.FlashLayout;
import com.melbelor.vitualdom.component.image.ImageComponent;
import com.melbelor.vitualdom.component.image.ImageProp;
import com.melbelor.vitualdom.component.image.NetImageProp;
import com.melbelor.vitualdom.component.text.TextComponent;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.text.TextTools;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.PropFactory;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.chat.KaiheiRoomChatModel;
import com.tencent.solromex.social.core.database.fm.FMChatModel;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.homepage.GetUserGameChatForbidStatusRequestBase;
import com.tencent.solromex.social.core.protocol.request.util.HomePageProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.userinfo.IUserInfoView;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.chat.view.message.ChatMessageView;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.homepage.chat.HomePageChatManager;
import com.tencent.solromex.social.module.personal.PersonalFragment;
import com.tencent.solromex.social.module.team.OtherProfileDialog;
import com.tencent.solromex.social.module.team.room.AvatarComponentFactory;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;

public abstract class BaseMessageView extends FlashLayout implements IUserInfoView, ChatMessageView {
    public enum MessageOperation {
        COPY,
        FORWARD,
        DELETE,
        REPORT,
        REVOCATION,
    }
    /**
     * Host fragment set through setFragment; avatar clicks do nothing while it is null.
     */
    private BaseFragment fragment;
    protected BaseChatModel chatModel;
    private UserInfoViewWrapper userInfoWrapper;
    /**
     * Last sender info used for drawing; bindModel reuses it only when its uid equals the new
     * model's sender uid.
     */
    private AllUserInfoModel userInfo;
    private com.tencent.solromex.social.module.chat.view.message.ChatOperationHelper menuHelper = new com.tencent.solromex.social.module.chat.view.message.ChatOperationHelper();
    protected Drawable loadingDrawable;
    protected Drawable failedDrawable;

    protected BaseFragment getCurrentFragment() {
        return fragment;
    }

    /**
     * Rebuilds the whole tree on every call; a null model returns before render is called.
     */
    private void renderMessage(final BaseChatModel chatModel, AllUserInfoModel userInfo) {
        if (chatModel == null) {
            return;
        }

        boolean isSelf = isSelfMessage(chatModel);
        boolean showNickname = shouldShowNickname(chatModel);

        ViewComponent root = null;
        {
            root = ViewComponent.create(0, 0, VitualDom.getWidthDp(), 0);
            root.setProp(PropFactory.createProp());
            // 创建头像控件
            ImageComponent iconImage = null;
            if (showAvatar()) {
                // 40 dp avatar with a 15 dp edge margin: at the right edge for own messages (a
                // width of 360 gives x = 305), otherwise at x = 15.
                float iconX = isSelf ? VitualDom.getWidthDp() - 15 - 40 : 15;
                float iconY = 0;
                iconImage = AvatarComponentFactory.createAvatarImage(iconX, iconY, 40, 40, userInfo, false, root);
                // Admin avatars get no click listener, so tapping them opens nothing.
                if (UserInfoViewWrapper.isAdminUser(userInfo.uid)) {
                    iconImage.prop.onClickListener = null;
                } else {
                    iconImage.prop.onClickListener = avatarClickListener;
                }
            }

            if (showNickname && userInfo != null) {
                TextProp nickNameProp = PropFactory.createTextProp(userInfo.getShowName(), 12f, ResUtils.sAppTxtColor_7, TextProp.Align.CENTER_Y);
                // Measures the name with at most density * 150 px, which is 150 dp, then converts
                // the width back to dp and adds half a dp.
                StaticLayout staticLayout = TextTools.getTextLayout(nickNameProp, VitualDom.getDensity() * 150, true);
                float nickNameWidth = staticLayout.getWidth() / VitualDom.getDensity() + 0.5f;
                ViewComponent nickNameComponent = TextComponent.create(65, 3, nickNameWidth, 16).setProp(nickNameProp);
                root.addView(nickNameComponent);

                // invalidPoint is the medal's x: right after the name plus the medal margin, or,
                // when sex is 1 or 2 and a sex icon is drawn, further right by the nick-to-sex
                // margin plus the sex icon width.
                float invalidPoint = 65 + nickNameWidth + ResUtils.sCommonSexMedalMarginDp;
                if (userInfo.sex == 1 || userInfo.sex == 2) {
                    invalidPoint = 65 + nickNameWidth + ResUtils.sCommonNickSexMarginDp + ResUtils.sSexIconWidthDp + ResUtils.sCommonSexMedalMarginDp;
                    ImageProp sexProp = PropFactory.createImageProp(ResUtils.getSexDrawable(userInfo.sex));
                    ImageComponent sexImage = ImageComponent.create(65 + nickNameWidth + ResUtils.sCommonNickSexMarginDp, 3, ResUtils.sSexIconWidthDp, ResUtils.sSexIconHeightDp).setProp(sexProp);
                    root.addView(sexImage);
                }

                // The medal appears only for a positive mainMedalId whose config has images; its
                // URL depends on both the medal id and sex.
                if (userInfo.mainMedalId > 0 && ConfigUtil.hasMedalImages(ConfigUtil.getUserMedalConf(userInfo.mainMedalId))) {
                    NetImageProp medalProp = PropFactory.createNetImageProp(CDNConstant.getMedalImgSmallUrl(userInfo.mainMedalId, userInfo.sex));
                    ImageComponent medalImage = ImageComponent.create(invalidPoint, 3, ResUtils.sMedalIconWidthDp, ResUtils.sMedalIconHeightDp).setProp(medalProp);
                    root.addView(medalImage);
                }
            }

            ViewComponent chatComponent = createContentComponent(chatModel, userInfo);
            if (chatComponent != null) {
                MessageOperation[] operations = getLongOperOptions();
                // The long-press menu is wired only when the subclass offers at least one
                // operation; the default null leaves the content without a long-click listener.
                if (operations != null && operations.length > 0) {
                    chatComponent.prop.onLongClickListener = longClickListener;
                }

                // Placement comes from getComponentX and getComponentY, the same methods
                // layoutComponents uses to move the content again.
                chatComponent.move(getComponentX(chatModel, chatComponent), getComponentY(chatModel, chatComponent), chatComponent.width, chatComponent.height);
                root.addView(chatComponent);

                // SENDING shows the loading icon only if shouldShowSendingIndicator allows it;
                // ERROR always shows the failed icon; any other state shows no icon.
                boolean loading = shouldShowSendingIndicator() && chatModel.getState() == BaseChatModel.State.SENDING.ordinal();

                boolean failed = chatModel.getState() == BaseChatModel.State.ERROR.ordinal();
                Drawable drawable = loading ? loadingDrawable : (failed ? failedDrawable : null);
                if (drawable != null) {
                    // 65 dp = 15 margin + 40 avatar + 10 gap, the same column width getComponentX
                    // uses; it drops to 0 when no avatar is shown.
                    int chatMarginWidth = 15 + 40 + 10;
                    chatMarginWidth = showAvatar() ? chatMarginWidth : 0;
                    // 标示控件
                    float stateX = isLeftAligned() ? chatComponent.x + chatComponent.width + 2 : VitualDom.getWidthDp() - chatMarginWidth - chatComponent.width - drawable.getBounds().width() / VitualDom.getDensity() - 8;
                    ImageComponent stateComponent = ImageComponent.create(stateX, chatComponent.y + chatComponent.height / 2 - drawable.getBounds().height() / VitualDom.getDensity() / 2, drawable.getBounds().width() / VitualDom.getDensity(), drawable.getBounds().height() / VitualDom.getDensity());
                    ImageProp prop = PropFactory.createImageProp(drawable);
                    // layoutComponents finds this icon by this id when it repositions it.
                    prop.id = "stateImage";
                    // The loading icon spins through loadingAnimationListener; the failed icon
                    // opens the resend menu on click.
                    if (loading) {
                        prop.onAnimationUpdateListener = loadingAnimationListener;
                    } else if (failed) {
                        prop.onClickListener = resendClickListener;
                    }
                    stateComponent.setProp(prop);
                    root.addView(stateComponent);
                }
            }

            float rootHeight = 0;
            boolean addBottomContent = false;

            // With an avatar the row is as tall as the taller of the 40 dp avatar and the content;
            // without one, a height is computed only when hasBottomContent returns true.
            if (showAvatar() && iconImage != null) {
                float iconBottom = iconImage.y + iconImage.height;
                float chatComponentBottom = chatComponent != null ? chatComponent.y + chatComponent.height : 0;
                rootHeight = Math.max(iconBottom, chatComponentBottom);
                addBottomContent = true;
            } else {
                if (hasBottomContent()) {
                    addBottomContent = true;
                    rootHeight = chatComponent != null ? chatComponent.y + chatComponent.height : 0;
                }
            }

            if (addBottomContent) {
                // The spacer starts at the computed bottom and is getBottomMarginDp tall, 20 dp by
                // default.
                ViewComponent bottomComponent = ViewComponent.create(0, rootHeight, VitualDom.getWidthDp(), getBottomMarginDp());
                bottomComponent.setProp(PropFactory.createProp());
                root.addView(bottomComponent);
            }
        }

        render(root);
    }

    protected boolean isSelfMessage(BaseChatModel chatModel) {
        return chatModel.isSelf();
    }

    // 根据内容控件的尺寸重新摆放内容控件和状态图标
    protected void layoutComponents(ViewComponent chatComponent) {
        chatComponent.move(getComponentX(chatModel, chatComponent), getComponentY(chatModel, chatComponent), chatComponent.width, chatComponent.height);
        ViewComponent stateImage = root.findViewById("stateImage");
        if (stateImage != null) {
            Drawable drawable = ((ImageProp) stateImage.prop).drawable;
            if (stateImage != null) {
                int chatMarginWidth = showAvatar() ? 15 + 40 + 10 : 0;
                float stateX = isLeftAligned() ? chatComponent.x + chatComponent.width + 2 : VitualDom.getWidthDp() - chatMarginWidth - chatComponent.width - drawable.getBounds().width() / VitualDom.getDensity() - 8;
                stateImage.move(stateX, chatComponent.y + chatComponent.height / 2 - drawable.getBounds().height() / VitualDom.getDensity() / 2, drawable.getBounds().width() / VitualDom.getDensity(), drawable.getBounds().height() / VitualDom.getDensity());
            }
        }
    }

    public BaseMessageView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // With clipping off for children and padding, components may draw outside the view's
        // bounds.
        setClipChildren(false);
        setClipToPadding(false);

        userInfoWrapper = new UserInfoViewWrapper(this);
        // Both state drawables are loaded once per view and reused on every render.
        loadingDrawable = VitualDom.getDrawable(R.drawable.chat_state_sending);
        failedDrawable = VitualDom.getDrawable(R.drawable.chat_state_resend);
    }

    @Override
    public boolean isViewContentEmpty() {
        return false;
    }

    @Override
    public void renderIfUidInvalid() {

    }

    /**
     * Content x in dp: left-aligned content and other people's messages start at the 65 dp column
     * (0 without an avatar); own messages end at that column counted from the right, e.g. 360 - 65
     * - 200 = 95 for a 200 dp child.
     */
    protected float getComponentX(BaseChatModel chatModel, ViewComponent child) {
        int chatMarginWidth = showAvatar() ? 15 + 40 + 10 : 0;
        if (isLeftAligned()) {
            return chatMarginWidth;
        }
        boolean isSelf = isSelfMessage(chatModel);
        chatModel.getType();
        return isSelf ? VitualDom.getWidthDp() - chatMarginWidth - child.width : chatMarginWidth;
    }

    protected float getComponentY(BaseChatModel chatModel, ViewComponent child) {
        // 24 dp leaves room for the nickname row, which is drawn at y 3 with a height of 16.
        return shouldShowNickname(chatModel) ? 24 : 0;
    }

    protected boolean shouldShowNickname(BaseChatModel chatModel) {
        // Nicknames show only on other people's messages, in Kaihei room chats or in models of
        // type 1 or 8.
        if (chatModel instanceof KaiheiRoomChatModel || chatModel.getType() == 1
                || chatModel.getType() == 8) {
            return !isSelfMessage(chatModel);
        }
        return false;
    }

    @Override
    public void bindModel(BaseChatModel chatModel) {
        this.chatModel = chatModel;
        // A null or mismatched cached userInfo starts a lookup through userInfoWrapper and leaves
        // drawing to the callbacks below; a match redraws at once.
        if (userInfo == null || userInfo.uid != chatModel.getSendUid()) {
            userInfoWrapper.setUserId(this.chatModel.getSendUid());
        } else {
            renderMessage(chatModel, userInfo);
        }
    }

    @Override
    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void renderWithUserInfo(AllUserInfoModel userInfo) {
        // Caches the info so the next bindModel for the same sender skips the lookup.
        this.userInfo = userInfo;
        renderMessage(chatModel, userInfo);
    }

    @Override
    public void renderIfAdminUser() {
        userInfo = UserInfoManager.createAdminUserInfo(chatModel.getSendUid());
        renderMessage(chatModel, userInfo);
    }

    @Override
    public void renderIfUidNotReady() {
        renderIfUidInvalid();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        userInfoWrapper.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        userInfoWrapper.onDetachedFromWindow();
        // Closes any menu opened by the long-click or resend listeners once the view leaves the
        // window.
        menuHelper.dismissMenu();
    }

    // ------------- abstract -------------
    protected abstract ViewComponent createContentComponent(BaseChatModel chatModel, AllUserInfoModel userInfo);

    // ------------- config -------------
    protected boolean showAvatar() {
        return true;
    }

    protected boolean isLeftAligned() {
        return false;
    }

    // sending indicator icon
    protected boolean shouldShowSendingIndicator() {
        return true;
    }

    protected boolean hasBottomContent() {
        return false;
    }
    protected float getBottomMarginDp() {
        return 20;
    }

    // long operations
    protected MessageOperation[] getLongOperOptions() {
        return null;
    }

    private Prop.OnClickListener homePageClickListener = new Prop.OnClickListener() {
        @Override
        public void onClick(ViewComponent v, Object extData) {
            final Context context = BaseMessageView.this.getContext();
            if (chatModel == null || !(chatModel instanceof FMChatModel)) {
                return;
            }

            final FMChatModel fmChatModel = (FMChatModel) chatModel;
            int gameId = fmChatModel.gameId;
            final long uid = fmChatModel.senderUid;
            // 点击自己的uid 不做任何处理
            if (uid == AccountManager.getInstance().getUserId2()) {
                return;
            } else {
                if (fmChatModel.from == FMChatModel.From.HOME_PAGE_ROOM) {
                    HomePageProtocolUtil.getUserGameChatForbidStatus(gameId, uid, new IResultListener() {
                        @Override
                        public void onSuccess(Object response) {
                            GetUserGameChatForbidStatusRequestBase.ResponseInfo responseInfo = (GetUserGameChatForbidStatusRequestBase.ResponseInfo) response;
                            handleForbidStatus(responseInfo);
                        }

                        @Override
                        public void onError(int errCode, String errMsg) {

                        }

                        public void handleForbidStatus(GetUserGameChatForbidStatusRequestBase.ResponseInfo response) {
                            if (response == null || response.response == null) {
                                return;
                            }
                            int time = response.response.getForbiddenTime();
                            if (time == 0) {
                                HomePageChatManager.getInstance().showMessageMenu(context, fmChatModel, true);
                            }

                            if (time != 0) {

                                HomePageChatManager.getInstance().showMessageMenu(context, fmChatModel, false);
                            }
                        }
                    });
                }
            }
        }
    };

    private Prop.OnLongClickListener longClickListener = new Prop.OnLongClickListener() {
        @Override
        public boolean onLongClick(ViewComponent v, Object extData) {
            // Shows the operation menu at the raw screen point of the last touch, with the
            // subclass's list of operations.
            menuHelper.showMessageMenu(getContext(), fragment, chatModel, getLongOperOptions(), (int) v.getLastPointerRawX(), (int) v.getLastPointerRawY());
            return true;
        }
    };

    private Prop.OnClickListener resendClickListener = new Prop.OnClickListener() {
        @Override
        public void onClick(ViewComponent v, Object extData) {
            // Tapping the failed icon opens the failed-message menu at the touch point.
            menuHelper.showFailedMenu(getContext(), chatModel, (int) v.getLastPointerRawX(), (int) v.getLastPointerRawY());
        }
    };

    private Prop.OnAnimationUpdateListener loadingAnimationListener = new Prop.OnAnimationUpdateListener() {
        @Override
        public boolean onUpdate(ViewComponent v, Object extData) {
            // Turns the icon 24 degrees per update, a full turn every 15 updates, kept within 0 to
            // 360. The return value becomes true once the model is null or no longer SENDING.
            v.prop.degrees = (v.prop.degrees + 360 / 15.0f) % 360;
            if (chatModel != null && chatModel.getState() == BaseChatModel.State.SENDING.ordinal()) {
                return false;
            } else {
                return true;
            }
        }
    };

    private Prop.OnClickListener avatarClickListener = new Prop.OnClickListener() {
        @Override
        public void onClick(ViewComponent v, Object extData) {
            // A profile opens only when the host activity is a BaseFragmentActivity and a model is
            // bound.
            if (fragment == null || fragment.getActivity() == null || !(fragment.getActivity() instanceof BaseFragmentActivity) || chatModel == null) {
                return;
            }

            // Kaihei room chats open a profile dialog; type 1 models open the personal page with
            // the group id; all other models open it by uid. Each path logs its own event first.
            if (chatModel instanceof KaiheiRoomChatModel) {
                MtaReporter.trackCustomEvent("kaiheiroom_chatzone_avatar_click");
                OtherProfileDialog.open(chatModel.getSendUid(), 1, (BaseFragmentActivity) fragment.getActivity());
            } else {
                MtaReporter.trackCustomEvent("chat_window_head_click");
                if (chatModel.getType() == 1) {
                    PersonalFragment.launchByGroup(chatModel.getSendUid(), chatModel.getGroupId(), (BaseFragmentActivity) fragment.getActivity());
                } else {
                    PersonalFragment.launchByUid(chatModel.getSendUid(), (BaseFragmentActivity) fragment.getActivity());
                }
            }
        }
    };
}
