/*
 * Renders an image message in the homepage chat: the sender's nickname as a clickable coloured
 * span, an optional game suffix, the picture scaled into fixed bounds, an error icon with resend
 * and delete choices, and, for anchor game image messages from other users, a follow button.
 * bindModel stores the FMChatModel, clears cached profile data that belongs to another sender and
 * calls updateContent; renderWithUserInfo later supplies nickname and sex and calls updateContent
 * again. Tapping the image builds a list of up to 256 chat images from HomePageChatManager and
 * opens ExtImageViewerActivity at the tapped one. lastMessageId, senderUid and followChecked carry
 * state between updateContent calls.
 */
package com.tencent.solromex.social.module.chat.view.message.homepage;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melbelor.layout.FlashLayout;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.fm.FMChatModel;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.event.anchor.AnchorMemberAvatarClickEvent;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.friend.FollowRequest;
import com.tencent.solromex.social.core.protocol.request.util.FriendProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.social.core.widget.AvatarMedalImageView;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarSexImageView;
import com.tencent.solromex.social.core.widget.CustomClickableSpan;
import com.tencent.solromex.social.core.widget.userinfo.IUserInfoView;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.chat.message.ChatMessageType;
import com.tencent.solromex.social.module.chat.message.MessageUtil;
import com.tencent.solromex.social.module.chat.view.ImageComponentBuilder;
import com.tencent.solromex.social.module.chat.view.message.ChatMessageView;
import com.tencent.solromex.social.module.friend.FriendDataManager;
import com.tencent.solromex.social.module.homepage.chat.HomePageChatManager;
import com.tencent.solromex.social.module.image.ExtImageViewerActivity;
import com.tencent.solromex.social.module.user.AccountManager;
import com.zennoren.lib.image.ImageCommonUtil;
import com.zennoren.lib.imageviewer.bean.ImageDataBean;
import com.zennoren.lib.view.ApolloDialog;

import solromex.Message;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Both the view itself and its image component route long presses to onImageLongClick, and
 * ButterKnife fills the annotated fields during initView.
 */
public class HomePageImageMessage extends RelativeLayout implements IUserInfoView, ChatMessageView {
    @Bind(R.id.avatar)
    AvatarRoundImageView avatarRoundImageView;
    @Bind(R.id.medal_img)
    AvatarMedalImageView avatarMedalImageView;
    @Bind(R.id.name)
    TextView nameTextView;
    @Bind(R.id.anchor_msg_game_endfix_txt)
    TextView gameEndfixTxt;
    @Bind(R.id.img)
    FlashLayout imgImageView;
    @Bind(R.id.error)
    ImageView errorIv;
    @Bind(R.id.sex_img)
    AvatarSexImageView avatarSexImageView;

    @Bind(R.id.anchor_game_img_msg_follow_container)
    ViewGroup followContainer;
    @Bind(R.id.anchor_game_img_msg_follow_txt)
    TextView followHintTxt;
    @Bind(R.id.anchor_game_img_msg_follow_btn)
    TextView followBtn;
    @Bind(R.id.anchor_game_img_msg_follow_loading)
    ViewGroup followLoading;

    /**
     * Pointed at the sender's uid on every bindModel; this view forwards its own attach and detach
     * events to it.
     */
    private UserInfoViewWrapper userInfoWrapper;
    /**
     * Rebuilt on each updateContent; its width and height, in density-independent units, give the
     * viewer's start rectangle on click.
     */
    private ViewComponent imageComponent;
    private FMChatModel chatModel;
    private BaseFragment fragment;
    /**
     * Profile of the current sender, kept only while its uid matches the model's sender; null
     * means the nickname falls back to the uid.
     */
    private AllUserInfoModel userInfo;
    /**
     * Held so onDetachedFromWindow can close a resend/delete dialog that is still open.
     */
    ApolloDialog errorDialog;
    /**
     * These sizes are in units of pixels divided by VitualDom.getDensity(), not raw pixels.
     */
    private float maxImageSize = 125;
    private float minWidth = 50;
    private float minHeight = 50;
    private long lastMessageId;

    /**
     * True once the friend lookup found the sender not followed for the current message; reset
     * when the message id or sender changes.
     */
    private boolean followChecked = false;
    /**
     * Stays 0 until the first updateContent; followClickListener ignores values not above zero.
     */
    private long senderUid = 0;

    public HomePageImageMessage(Context context) {
        super(context);
        initView();
    }


    /**
     * inflate must come before ButterKnife.bind, because the binder requires every id to be
     * present among this view's children.
     */
    private void initView() {
        inflate(getContext(), R.layout.view_chat_homepage_image, this);
        ButterKnife.bind(this, this);
        userInfoWrapper = new UserInfoViewWrapper(this);
        // LinkMovementMethod is what lets the ClickableSpan on the nickname receive taps.
        nameTextView.setMovementMethod(LinkMovementMethod.getInstance());

        setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return onImageLongClick();
            }
        });

    }


    /**
     * Own messages get no dialog; in every case false is returned, so the long press is not
     * reported as consumed.
     */
    private boolean onImageLongClick() {
        if (chatModel.getSendUid() == AccountManager.getInstance().getUserId2()) {
            return false;
        }
        // The single item at index 0 maps to MessageUtil.reportMessage, run against
        // BaseFragmentActivity.sTopActivity rather than this view's context.
        String[] items = new String[]{"举报"};
        ApolloDialog dialog = new ApolloDialog.Builder(getContext())
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                MessageUtil.reportMessage(BaseFragmentActivity.sTopActivity, chatModel);
                                break;
                        }

                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
        return false;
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
        // A dialog that is still showing is closed and released so it does not outlive the
        // detached view.
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
            errorDialog = null;
        }
    }

    @Override
    public void bindModel(BaseChatModel chatModel) {
        // A null model passes the cast and is handled below with uid -1; a model of another
        // BaseChatModel subclass throws ClassCastException.
        this.chatModel = (FMChatModel) chatModel;
        // Drops the cached profile when the new message has another sender or no model, so the
        // previous sender's nickname and sex are not reused.
        if (userInfo != null && (this.chatModel == null || userInfo.uid != this.chatModel.getSendUid())) {
            userInfo = null;
        }
        userInfoWrapper.setUserId(this.chatModel == null ? -1 : this.chatModel.senderUid);
        updateContent();
        avatarRoundImageView.setUserId(this.chatModel == null ? -1 : this.chatModel.senderUid);
        avatarMedalImageView.setUserId(this.chatModel == null ? -1 : this.chatModel.senderUid);
    }

    /**
     * Reads the model to lay out nickname, suffix, follow button, image and error icon in that
     * order; with no model nothing changes.
     */
    private void updateContent() {
        if (chatModel == null) {
            return;
        }

        // A new message or sender clears followChecked so the friend lookup runs again.
        if (lastMessageId != chatModel.getId() || senderUid != chatModel.getSendUid()) {
            followChecked = false;
        }
        lastMessageId = chatModel.getId();
        senderUid = chatModel.getSendUid();

        boolean isAnchorGameMsg = chatModel.getMsgType() == ChatMessageType.ANCHOR_GAME_IMAGE_MSG.getCode();
        boolean isOwnPost = (senderUid == AccountManager.getInstance().getUserId2());
        boolean showFollowBtn;
        // Hidden for own messages and for any type other than ANCHOR_GAME_IMAGE_MSG. Otherwise,
        // before the first check, a sender already followed hides it and followChecked stays
        // false; a sender not followed sets followChecked, after which later updates for the same
        // message keep the button shown and updateFollowButton draws the followed state instead.
        if (isOwnPost || !isAnchorGameMsg) {
            showFollowBtn = false;
        } else {
            showFollowBtn = true;
            if (!followChecked) {
                FriendInfoModel friendInfoModel = FriendDataManager.getInstance().getFriendInfo(senderUid);
                if (friendInfoModel != null && friendInfoModel.follow) {
                    showFollowBtn = false;
                } else {
                    followChecked = true;
                }
            }
        }

        // Until renderWithUserInfo delivers a matching profile, the sender uid in decimal is shown
        // as the name.
        String nickName = userInfo != null ? userInfo.nick : String.valueOf(chatModel.senderUid);
        int sex = userInfo != null ? userInfo.sex : 0;
        int len = 0;

        len += nickName.length();
        if (isAnchorGameMsg) {
            gameEndfixTxt.setVisibility(View.VISIBLE);
        } else {
            gameEndfixTxt.setVisibility(View.GONE);
        }

        SpannableString tmp = new SpannableString(nickName);
        // An empty nickname gets no spans. The click span reads the senderUid field at tap time
        // and posts AnchorMemberAvatarClickEvent on the default EventBus.
        if (len > 0) {
            tmp.setSpan(new CustomClickableSpan() {
                @Override
                public void onClick(View widget) {
                    EventBus.getDefault().post(new AnchorMemberAvatarClickEvent(senderUid, AnchorMemberAvatarClickEvent.From.message));
                }
            }, 0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tmp.setSpan(new ForegroundColorSpan(ResUtils.sAppTxtColor_7), 0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        nameTextView.setText(tmp);

        if (showFollowBtn) {
            followContainer.setVisibility(VISIBLE);
            followBtn.setTag(R.id.uid_tag, senderUid);
            updateFollowButton();
        } else {
            followContainer.setVisibility(GONE);
        }

        // The original image message is preferred; the content's ImgMsg is used only when there is
        // none.
        Message.ImgMsg imgMsg = chatModel.getOriginImgMsg();
        if (imgMsg == null) {
            imgMsg = chatModel.getChatMsgContent().getImgMsg();
        }
        String url = ImageCommonUtil.getImageUrlForChatDefaultSize(imgMsg.getImgUrl(), chatModel.id);

        float imageWidth = imgMsg.getImgWidth() / VitualDom.getDensity();
        float imageHeight = imgMsg.getImgHeight() / VitualDom.getDensity();

        float scale = 1;
        // Example with density 2 and a 1000x500 image: 500x250 units, scale = min(1, 125/500,
        // 125/250) = 0.25, giving 125x62.5; neither side is below 50, so the result is 125x62
        // after the int cast. Scale never exceeds 1, so this step only shrinks.
        scale = Math.min(scale, Math.min(maxImageSize / imageWidth, maxImageSize / imageHeight));
        imageWidth *= scale;
        imageHeight *= scale;

        float minSize = minWidth;
        if (imageWidth < imageHeight) {
            minSize = minHeight;
        }

        // When both sides are below the minimum, the image is shown as a 125x125 square instead;
        // e.g. a 40x20 image at density 2 gives 20x10, stays unscaled, and becomes 125x125.
        // Otherwise each side is raised to at least the minimum.
        if (imageWidth < minSize && imageHeight < minSize) {
            imageWidth = (int) maxImageSize;
            imageHeight = (int) maxImageSize;
        } else {
            imageWidth = (int) Math.max(imageWidth, minSize);
            imageHeight = (int) Math.max(imageHeight, minSize);
        }

        int sendState = chatModel.getState();
        int sendingState = BaseChatModel.State.SENDING.ordinal();
        // The builder gets the message's pixel size, and the scaled size for the component's
        // bounds at 0,0.
        imageComponent = new ImageComponentBuilder()
                .setImageSize(imgMsg.getImgWidth(), imgMsg.getImgHeight())
                .setChatId(chatModel.getUploadImageKey())
                .setImageUrl(url)
                .setClickListener(imageClickListener)
                .setStateListener(new ImageComponentBuilder.ImageMsgListener() {
                    @Override
                    public boolean isSending() {
                        // Both callbacks read chatModel when called, not when built, so they
                        // follow later state changes; with no model they report not sending and
                        // the current time.
                        return chatModel != null && chatModel.getState() == BaseChatModel.State.SENDING.ordinal();
                    }

                    @Override
                    public long getStartTime() {
                        return chatModel != null ? chatModel.getLocalTimestamp() : System.currentTimeMillis();
                    }

                })
                .buildView(0, 0, imageWidth, imageHeight);

        // Gives long presses on the image component the same report handling as the view's own
        // listener.
        imageComponent.prop.onLongClickListener = new Prop.OnLongClickListener() {
            @Override
            public boolean onLongClick(ViewComponent component, Object e) {
                return onImageLongClick();
            }
        };
        imgImageView.render(imageComponent);


        // The error icon shows only for messages in the ERROR state.
        if (this.chatModel.getState() == BaseChatModel.State.ERROR.ordinal()) {
            errorIv.setVisibility(VISIBLE);
        } else {
            errorIv.setVisibility(GONE);
        }

        // Reassigned on every update; the dialog's index 0 resends and index 1 deletes the current
        // chatModel, and the dialog is stored in errorDialog so detach can close it.
        errorIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] items = new String[]{"重发", "删除"};
                ApolloDialog.Builder builder = new ApolloDialog.Builder(getContext());
                errorDialog = builder.setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0://重发
                                        MessageUtil.resendMessage(getContext(), chatModel);
                                        break;
                                    case 1://删除
                                        MessageUtil.deleteMessage(getContext(), chatModel);
                                        break;
                                    default:
                                        break;
                                }
                                dialog.dismiss();
                            }
                        }).create();

                errorDialog.show();
            }
        });
    }

    @Override
    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Delegates to renderIfUidInvalid, which does nothing, so the uid-based nickname stays in
     * place.
     */
    @Override
    public void renderIfUidNotReady() {
        renderIfUidInvalid();
    }

    @Override
    public void renderIfUidInvalid() {
    }


    @Override
    public void renderWithUserInfo(AllUserInfoModel userInfo) {
        // A null profile or one for another uid is ignored, yet updateContent runs anyway and
        // redraws from what is cached.
        if (userInfo != null && chatModel != null && (chatModel.getSendUid() == userInfo.uid)) {
            this.userInfo = userInfo;
        }

        updateContent();
    }

    /**
     * State 2 shows the loader and hides the button while keeping its space. An already followed
     * sender gets a disabled button with half-transparent white text. Otherwise the button is
     * enabled, followClickListener is attached and the label suffix depends on sex: 1, 2, or any
     * other value, including 0 when there is no profile.
     */
    private void updateFollowButton() {
        int state = FriendDataManager.getInstance().getFollowState(senderUid);
        // state 2: a follow request is in progress
        if (state == 2) {
            followLoading.setVisibility(View.VISIBLE);
            followBtn.setVisibility(View.INVISIBLE);
            followBtn.setEnabled(false);
        } else {
            followLoading.setVisibility(View.GONE);
            followBtn.setVisibility(View.VISIBLE);

            FriendInfoModel model = FriendDataManager.getInstance().getFriendInfo(senderUid);
            if (model != null && model.follow) {
                followBtn.setEnabled(false);
                followBtn.setBackgroundResource(R.drawable.button_disable);
                followBtn.setTextColor(0x80FFFFFF);
                followBtn.setText("已关注");
            } else {
                int sex = userInfo != null ? userInfo.sex : 0;
                followBtn.setEnabled(true);
                followBtn.setBackgroundResource(R.drawable.button_pink_red);
                followBtn.setTextColor(0xffffffff);
                followBtn.setText("关注" + ((sex == 1) ? "他" : ((sex == 2) ? "她" : "TA")));
                followBtn.setOnClickListener(followClickListener);
            }
        }
    }

    private void refreshFollowButton() {
        updateFollowButton();
    }

    /**
     * Records two MtaReporter events, then opens the viewer; any exception while building the list
     * or launching is caught and traced, and the viewer then does not open.
     */
    private Prop.OnClickListener imageClickListener = new Prop.OnClickListener() {
        @Override
        public void onClick(ViewComponent component, Object e) {
            MtaReporter.trackCustomEvent("chat_window_picmes_click");
            MtaReporter.trackCustomEvent("chat_window_picmes_detail_show");
            try {
                ArrayList<ImageDataBean> mImageList = new ArrayList<ImageDataBean>();
                List<FMChatModel> models = HomePageChatManager.getInstance().getImageMessages();

                // If no message matches the tapped upload key, the viewer starts at the last
                // image; when several match, the last match wins.
                int currentIndex = models.size() - 1;

                for (int i = 0; i < models.size(); i++) {
                    if (models.get(i).getUploadImageKey() == chatModel.getUploadImageKey()) {
                        currentIndex = i;
                    }
                }
                // keep at most 256 images around the clicked one
                if (models.size() > 256) {
                    List<FMChatModel> tmpList = new ArrayList<>();

                    // Example with 300 images: tapped at 200, the forward loop takes 200..299 and
                    // the backward loop prepends 199 down to 44, giving 256 items; tapped at 10,
                    // forward takes 10..255 because i < 256 still holds, and backward prepends
                    // 9..0.
                    for (int i = currentIndex; i < models.size(); i++) {

                        if (i < currentIndex + 128 || i < 256) {
                            tmpList.add(models.get(i));
                        } else {
                            break;
                        }
                    }

                    for (int i = currentIndex - 1; i >= 0; i--) {
                        if (tmpList.size() < 256) {
                            tmpList.add(0, models.get(i));
                        } else {
                            break;
                        }
                    }

                    models = tmpList;
                }

                // currentIndex is found again here because trimming shifts positions; each
                // ImageDataBean gets a default-size preview URL and a full URL.
                for (int i = 0; i < models.size(); i++) {
                    FMChatModel model = models.get(i);
                    Message.ImgMsg imgMsg = model.getImgMsgForViewer();

                    ImageDataBean imageDataBean = new ImageDataBean();
                    imageDataBean.setPreviewUrl(ImageCommonUtil.getImageUrlForChatDefaultSize(imgMsg.getImgUrl(), model.id));
                    imageDataBean.setUrl(ImageCommonUtil.getImageUrlForChat(imgMsg.getImgUrl(), 0, model.id));
                    imageDataBean.setImageWidth(imgMsg.getImgWidth());
                    imageDataBean.setImageHeight(imgMsg.getImgHeight());

                    mImageList.add(imageDataBean);

                    if (model.getUploadImageKey() == chatModel.getUploadImageKey()) {
                        currentIndex = i;
                    }
                }


                int[] point = new int[2];
                imgImageView.getLocationOnScreen(point);
                float x = point[0];
                float y = point[1];

                // The component size is converted back to pixels so the viewer's start rectangle
                // matches the on-screen image.
                float width = imageComponent.width * VitualDom.getDensity();
                float height = imageComponent.height * VitualDom.getDensity();
                Logger.i("terry_im", "## x = " + (int) x + " y == " + (int) y + " w == " + (int) width + " h == " + (int) height);
                ExtImageViewerActivity.launchEx(getContext(), ExtImageViewerActivity.class, currentIndex, 0, mImageList, (int) x, (int) y, (int) width, (int) height, "chat_window_picmes_detail");
            } catch (Exception e1) {
                TraceLogger.e(6, e1.toString());
            }
        }
    };

    private View.OnClickListener followClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Uids not above zero, including the initial 0, are ignored, and a request already in
            // progress only logs.
            if (senderUid > 0) {
                int state = FriendDataManager.getInstance().getFollowState(senderUid);

                if (state == 2) {
                    Logger.e("wjyAnchorGameImgMsg", "click follow, is ing - " + senderUid);
                } else {
                    FriendInfoModel model = FriendDataManager.getInstance().getFriendInfo(senderUid);
                    if (model != null && model.follow) {
                        Logger.e("wjyAnchorGameImgMsg", "click follow, but already follow - " + senderUid);
                        refreshFollowButton();
                    } else {
                        // The button is refreshed right after the request is issued and again in
                        // both callbacks, each time from FriendDataManager's state at that moment.
                        FriendProtocolUtil.follow(senderUid, new IResultListener() {
                            @Override
                            public void onSuccess(Object o) {
                                onFollowSuccess((FollowRequest.ResponseInfo) o);
                            }

                            public void onFollowSuccess(FollowRequest.ResponseInfo responseInfo) {
                                refreshFollowButton();
                            }

                            @Override
                            public void onError(int errorCode, String errorMsg) {
                                refreshFollowButton();
                            }
                        });
                        refreshFollowButton();
                    }
                }
            }
        }
    };

    /**
     * Always false, so this message is never treated as empty.
     */
    @Override
    public boolean isViewContentEmpty() {
        return false;
    }

    /**
     * No-op: admin senders render the same as others.
     */
    @Override
    public void renderIfAdminUser() {
    }
}
