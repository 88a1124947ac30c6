/*
 * Renders one chat message row made of an avatar, a content area and a send-state icon, and
 * mirrors their placement for the user's own messages versus other people's. Binding stores the
 * model, then updateViewState arranges the views and picks the state icon; for views that keep the
 * default content host, renderContent also builds a component tree from the model and the sender's
 * cached info. Subclasses supply content by overriding createContentView or
 * createContentComponent, and tune behaviour through hooks such as getLongOperOptions,
 * getBottomMarginDp and isLoadingEnabled. Raw touch coordinates are shared by the touch listener,
 * the menus and the EventBus handler, and the EventBus registration lasts only while the view is
 * attached.
 */
package com.tencent.solromex.social.module.chat.view.message.normal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melbelor.layout.FlashLayout;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.chat.KaiheiRoomChatModel;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.TouchPositionGetableRelativeLayout;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.chat.view.message.ChatMessageView;
import com.tencent.solromex.social.module.chat.view.message.ChatOperationHelper;
import com.tencent.solromex.social.module.chat.view.message.MessageView;
import com.tencent.solromex.social.module.chat.view.message.normal.BaseMessageView.MessageOperation;
import com.tencent.solromex.social.module.personal.PersonalFragment;
import com.tencent.solromex.social.module.team.OtherProfileDialog;
import com.tencent.solromex.social.module.user.UserInfoManager;

import de.greenrobot.event.EventBus;

public abstract class BaseChatMessageView extends TouchPositionGetableRelativeLayout implements ChatMessageView, MessageView {
    /**
     * Avatar, state icon and content host, all taken from the shared base layout in init, so the
     * layout must declare those ids.
     */
    AvatarRoundImageView avatarView;
    ImageView            sendStateView;
    FrameLayout          contentContainer;

    /**
     * Spinner shown while sending and the resend icon shown after an error, chosen in
     * updateViewState.
     */
    protected Drawable loadingDrawable;
    protected Drawable failedDrawable;
    // The same spinner under the name the component-drawn views read.
    protected Drawable sendingStateDrawable;
    // Host of the component tree of views that draw with createContentComponent; null for views
    // that build their own content view.
    private FlashLayout contentLayout;

    /**
     * Last bound model; the click handlers and menus read it, so they act on whatever message the
     * view currently shows.
     */
    protected BaseChatModel chatModel;
    ChatOperationHelper operationHelper = new ChatOperationHelper();
    /**
     * Opens the operation menu at the last recorded touch point; it is attached in updateViewState
     * only when the options are non-empty, and returning true consumes the long press.
     */
    protected View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            operationHelper.showMessageMenu(getContext(), fragment, chatModel, BaseChatMessageView.this.getLongOperOptions(), touchX, touchY);
            return true;
        }
    };

    /**
     * Tapping the error icon opens the failed-message menu at the last touch position.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            operationHelper.showFailedMenu(getContext(), chatModel, touchX, touchY);
        }
    };
    private Prop.OnAnimationUpdateListener animationUpdateListener = new Prop.OnAnimationUpdateListener() {
        @Override
        public boolean onUpdate(ViewComponent p, Object target) {
            p.prop.degrees = (p.prop.degrees + 24) % 360;
            return chatModel == null || chatModel.getState() != BaseChatModel.State.SENDING.ordinal();
        }
    };


    public BaseChatMessageView(Context context) {
        super(context);
        init();
    }

    /**
     * Runs from the constructor, so createContentView overrides execute before any subclass field
     * initializers have run.
     */
    private void init() {
        // Turning off clipping lets the avatar and state icon draw outside the row's padding
        // bounds.
        setClipChildren(false);
        setClipToPadding(false);

        loadingDrawable = VitualDom.getDrawable(R.drawable.chat_state_sending);
        failedDrawable = VitualDom.getDrawable(R.drawable.chat_state_resend);
        sendingStateDrawable = loadingDrawable;

        // The base layout is inflated into this view itself, and the three child lookups below
        // depend on it.
        inflate(getContext(), R.layout.view_chat_base, this);
        avatarView = (AvatarRoundImageView) findViewById(R.id.avatar);
        sendStateView = (ImageView) findViewById(R.id.send_state);
        contentContainer = (FrameLayout) findViewById(com.alterex.solromex.R.id.content_container);

        // Each subclass's content is placed inside contentContainer, which then carries the touch
        // and long-click listeners.
        View contentView = createContentView();
        contentContainer.addView(contentView);

        // Records screen-relative raw coordinates on every touch, so the menus opened by the click
        // and long-click listeners can be placed there.
        View.OnTouchListener oTL = new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent e) {
                touchX = (int) e.getRawX();
                touchY = (int) e.getRawY();
                // Returning false leaves the event unconsumed, so the click and long-click
                // listeners still fire.
                return false;
            }
        };

        contentContainer.setOnTouchListener(oTL);
        sendStateView.setOnTouchListener(oTL);
    }

    /**
     * A null model leaves the row untouched; the method resets the rules for both sides on each
     * call, so a view rebound from one side to the other keeps no stale anchor.
     */
    protected void updateViewState(BaseChatModel chatModel) {
        if (chatModel == null) {
            return;
        }
        boolean isSelf = chatModel.isSelf();

        shouldShowAvatar(chatModel);

        // With the default isAvatarVisible the avatar is always shown, and a tap on it opens the
        // sender's profile.
        if (isAvatarVisible()) {
            avatarView.setVisibility(View.VISIBLE);
            avatarView.setUserId(chatModel.getSendUid());
            avatarView.setOnClickListener(avatarClickListener);
        } else {
            avatarView.setVisibility(View.GONE);
        }

        int avatarId = R.id.avatar;

        // Own messages sit on the right: avatar at the right edge, content to its left, state icon
        // left of the content; the other branch mirrors this. Passing 0 to addRule clears a rule
        // set during an earlier bind.
        if (isSelf) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) avatarView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            // Margins are in dp scaled by density; at density 3, for example, 15 dp becomes 45 px
            // and 10 dp becomes 30 px.
            layoutParams.rightMargin = (int) (VitualDom.getDensity()*15);
            layoutParams.leftMargin = (int) (VitualDom.getDensity()*10);
            avatarView.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams containerLP = (RelativeLayout.LayoutParams) contentContainer.getLayoutParams();
            containerLP.addRule(RelativeLayout.LEFT_OF, isAvatarVisible() ? avatarId : 0);
            containerLP.addRule(RelativeLayout.RIGHT_OF, 0);
            containerLP.bottomMargin = (int) (getBottomMarginDp()* VitualDom.getDensity());
            contentContainer.setLayoutParams(containerLP);

            RelativeLayout.LayoutParams stateLP = (RelativeLayout.LayoutParams) sendStateView.getLayoutParams();
            stateLP.addRule(RelativeLayout.LEFT_OF, com.alterex.solromex.R.id.content_container);
            stateLP.addRule(RelativeLayout.RIGHT_OF, 0);
            stateLP.rightMargin = (int) (VitualDom.getDensity()*10);
            stateLP.leftMargin = 0;
            sendStateView.setLayoutParams(stateLP);

        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) avatarView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            layoutParams.rightMargin = (int) (VitualDom.getDensity()*10);
            layoutParams.leftMargin = (int) (VitualDom.getDensity()*15);
            avatarView.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams containerLP = (RelativeLayout.LayoutParams) contentContainer.getLayoutParams();
            containerLP.addRule(RelativeLayout.LEFT_OF, 0);
            containerLP.addRule(RelativeLayout.RIGHT_OF, isAvatarVisible() ? avatarId : 0);
            containerLP.bottomMargin = (int) (getBottomMarginDp()* VitualDom.getDensity());
            contentContainer.setLayoutParams(containerLP);

            RelativeLayout.LayoutParams stateLP = (RelativeLayout.LayoutParams) sendStateView.getLayoutParams();
            stateLP.addRule(RelativeLayout.LEFT_OF, 0);
            stateLP.addRule(RelativeLayout.RIGHT_OF, com.alterex.solromex.R.id.content_container);
            stateLP.rightMargin = 0;
            stateLP.leftMargin = (int) (VitualDom.getDensity()*10);
            sendStateView.setLayoutParams(stateLP);
        }

        // The default hook returns null, so only subclasses that list operations get a long-press
        // menu.
        MessageOperation[] options = getLongOperOptions();
        if (options !=null && options.length > 0) {
            contentContainer.setOnLongClickListener(longClickListener);
        }

        // SENDING shows the spinner only if the subclass allows it; ERROR shows the resend icon;
        // any other state clears the icon and its animation.
        boolean isLoading = isLoadingEnabled() && chatModel.getState() == BaseChatModel.State.SENDING.ordinal();
        boolean isError = chatModel.getState() == BaseChatModel.State.ERROR.ordinal();

        Drawable drawable = isLoading ? loadingDrawable : (isError ? failedDrawable : null);
        if (drawable != null) {
            sendStateView.setImageDrawable(drawable);
            if (isLoading) {
                // One full turn every 500 ms around the icon's centre at constant speed, repeated
                // until cleared.
                RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(500);
                rotateAnimation.setInterpolator(new LinearInterpolator());
                rotateAnimation.setRepeatCount(Integer.MAX_VALUE);
                rotateAnimation.setRepeatMode(-1);
                sendStateView.startAnimation(rotateAnimation);

            } else if (isError) {
                sendStateView.clearAnimation();
                // The error icon becomes tappable so the user can open the failed-message menu.
                sendStateView.setOnClickListener(clickListener);
            }
        } else {
            sendStateView.clearAnimation();
            sendStateView.setImageDrawable(null);
        }
    }


    /**
     * Host screen set through setFragment; the long-press menu and the avatar click read it, and
     * the avatar click does nothing while it is null.
     */
    protected BaseFragment fragment;

    /**
     * The default hosts the component tree from createContentComponent, drawn on every bind.
     */
    protected View createContentView() {
        contentLayout = new FlashLayout(getContext());
        return contentLayout;
    }

    /**
     * Content drawn as a component tree, for views that keep the default createContentView.
     * userInfo is the sender's cached info, or null when it is not loaded yet.
     */
    protected ViewComponent createContentComponent(BaseChatModel chatModel, AllUserInfoModel userInfo) {
        return null;
    }

    /**
     * Called only when contentLayout exists and the model is non-null; the whole tree is rebuilt
     * from the model on each bind.
     */
    private void renderContent(BaseChatModel model) {
        AllUserInfoModel userInfo = UserInfoManager.getLocalUserInfo(model.getSendUid());
        ViewComponent contentNode = createContentComponent(model, userInfo);
        if (contentNode != null) {
            // Places a non-null root at the host's origin with its own measured width and height
            // before rendering.
            contentNode.move(0, 0, contentNode.width, contentNode.height);
        }
        contentLayout.render(contentNode);
    }

    /**
     * Places a resized content component again and lets its host take the new size.
     */
    protected void layoutComponent(ViewComponent component) {
        component.move(0, 0, component.width, component.height);
        if (contentLayout != null) {
            contentLayout.requestLayout();
        }
    }

    /**
     * Null for subclasses that replaced createContentView, since they have no component host.
     */
    protected ViewComponent getRoot() {
        return contentLayout != null ? contentLayout.getRoot() : null;
    }

    protected void render(ViewComponent root) {
        if (contentLayout != null) {
            contentLayout.render(root);
        }
    }

    /**
     * Gap under the content in dp, scaled by density in updateViewState; for example, 20 dp at
     * density 2 gives 40 px.
     */
    protected float getBottomMarginDp() {
        return 20;
    }

    protected boolean isAvatarVisible() {
        return true;
    }
    /**
     * Subclasses return false to hide the sending spinner and show no state icon while sending.
     */
    protected boolean isLoadingEnabled() {
        return true;
    }

    /**
     * True only for a KaiheiRoomChatModel or a model of type 1, and then only when the sender is
     * not the user; a type 1 model sent by the user gives false.
     */
    protected boolean shouldShowAvatar(BaseChatModel chatModel) {
        if (!(chatModel instanceof KaiheiRoomChatModel) && chatModel.getType() !=  1) {//只有开黑房间或群聊中别人的消息返回true
            return false;
        }
        return !chatModel.isSelf();
    }

    protected MessageOperation[] getLongOperOptions() {
        return null;
    }

    /**
     * Stores the model first so listeners see it, then redraws.
     */
    @Override
    public void bindModel(BaseChatModel model) {
        chatModel = model;
        renderMessage(model);
    }

    /**
     * Shows the model: send state, avatar and, for component-drawn views, the content.
     */
    protected void renderMessage(BaseChatModel model) {
        updateViewState(model);
        if (contentLayout != null && model != null) {
            renderContent(model);
        }
    }

    /**
     * Same path as bindModel.
     */
    @Override
    public void bindMessage(BaseChatModel model) {
        bindModel(model);
    }

    @Override
    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Opens the sender's profile only when a fragment with a BaseFragmentActivity and a bound
     * model are present, recording a tracking event first.
     */
    private View.OnClickListener avatarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (fragment != null && fragment.getActivity() != null && fragment.getActivity() instanceof BaseFragmentActivity && chatModel != null) {
                if (chatModel instanceof KaiheiRoomChatModel) {
                    MtaReporter.trackCustomEvent("kaiheiroom_chatzone_avatar_click");
                    // Room messages open a profile dialog rather than a full profile screen.
                    OtherProfileDialog.open(chatModel.getSendUid(), 1, (BaseFragmentActivity) fragment.getActivity());
                }else {
                    MtaReporter.trackCustomEvent("chat_window_head_click");
                    // Type 1 passes the group id too, so the profile opens in that group's
                    // context.
                    if (chatModel.getType() == 1) {//群聊
                        PersonalFragment.launchWithGroup(chatModel.getSendUid(), chatModel.getGroupId(), (BaseFragmentActivity) fragment.getActivity());
                    } else {
                        PersonalFragment.launch(chatModel.getSendUid(), (BaseFragmentActivity) fragment.getActivity());
                    }
                }
            }
        }
    };


    /**
     * Screen coordinates of the last touch, written by the touch listener or by an incoming
     * MessageTag.
     */
    int touchX, touchY;
    /**
     * EventBus delivers this on the main thread; only the view whose bound message id matches the
     * tag reacts, taking the tag's touch point and opening the operation menu.
     */
    public void onEventMainThread(MessageTag tag) {
        if (chatModel != null && tag.messageId == chatModel.getId()) {
            touchX = tag.touchX;
            touchY = tag.touchY;
            if (operationHelper != null) {
                operationHelper.showMessageMenu(getContext(), fragment, chatModel, this.getLongOperOptions(), touchX, touchY);
            }
        }
    }

    /**
     * Registered only while attached, so detached views get no MessageTag events.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dismissing first keeps a menu from outliving its row.
        operationHelper.dismissMenu();
        EventBus.getDefault().unregister(this);
    }
}
