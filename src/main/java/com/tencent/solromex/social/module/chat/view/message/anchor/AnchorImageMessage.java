/*
 * A chat row for an image message in the anchor room. It shows the sender's tappable nickname, a
 * follow button for anchor-game images from other users, and the picture, which
 * ImageComponentBuilder builds as a ViewComponent and renders into a FlashLayout. bindModel stores
 * the FMChatModel and resets sender-dependent state, and renderContent then redraws everything;
 * renderWithUserInfo runs renderContent again once the nickname and sex are known. Long presses on
 * the row or the picture open a delete/report menu, and the error icon opens a resend/delete menu.
 * Tapping the picture collects images from AnchorRoomManager's messages and opens
 * ExtImageViewerActivity at the tapped one, while the follow button is always drawn from
 * FriendDataManager's state.
 */
package com.tencent.solromex.social.module.chat.view.message.anchor;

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
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.chat.message.ChatMessageType;
import com.tencent.solromex.social.module.chat.message.MessageUtil;
import com.tencent.solromex.social.module.chat.view.ImageComponentBuilder;
import com.tencent.solromex.social.module.chat.view.message.ChatMessageView;
import com.tencent.solromex.social.module.friend.FriendDataManager;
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
 * 图片聊天消息
 */
public class AnchorImageMessage extends RelativeLayout implements IUserInfoView, ChatMessageView {

    @Bind(R.id.avatar)
    AvatarRoundImageView avatarRoundImageView;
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
    @Bind(R.id.medal_img)
    AvatarMedalImageView avatarMedalImageView;

    @Bind(R.id.anchor_game_img_msg_follow_container)
    ViewGroup followContainer;
    @Bind(R.id.anchor_game_img_msg_follow_txt)
    TextView followHintTxt;
    @Bind(R.id.anchor_game_img_msg_follow_btn)
    TextView followBtn;
    @Bind(R.id.anchor_game_img_msg_follow_loading)
    ViewGroup followLoading;

    private BaseFragment fragment;
    private FMChatModel chatModel;

    /**
     * These sizes are density-independent: renderContent divides the image's pixel size by
     * VitualDom.getDensity() before comparing it with them, and imageClickListener multiplies back
     * by density.
     */
    private float maxImageSize = 125.0F;
    private float minWidth = 50;
    private float minHeight = 50;

    /**
     * This is the last component rendered into imgImageView, and the image click listener reads
     * its width and height to report the picture's on-screen size to the viewer.
     */
    private ViewComponent imageComponent;

    /**
     * Holds the resend/delete dialog opened from the error icon, so that onDetachedFromWindow can
     * dismiss it.
     */
    ApolloDialog actionDialog;
    /**
     * msgId and senderUid remember which message was last rendered, so renderContent can tell a
     * rebind to another message from a repeated render of the same one.
     */
    private long msgId;
    /**
     * Once this is true for the current message, the follow area stays visible on later renders
     * even after a follow succeeds, so the button turns into its followed state instead of
     * disappearing. It is reset when msgId or senderUid changes.
     */
    private boolean followRequested = false;
    /**
     * Holds the sender's nickname and sex; renderWithUserInfo sets it, and bindModel clears it
     * when the sender changes.
     */
    private AllUserInfoModel userInfo;
    private UserInfoViewWrapper userInfoWrapper;


    private long senderUid = 0L;

    public AnchorImageMessage(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_chat_anchor_image, this);
        // Binding must come after inflate, because it looks up the @Bind ids inside the views that
        // were just added to this layout.
        ButterKnife.bind(this, this);

        // The wrapper gets this view as its IUserInfoView. The attach and detach callbacks forward
        // to it, and bindModel tells it which uid to use.
        userInfoWrapper = new UserInfoViewWrapper(this);
        // LinkMovementMethod is what lets the CustomClickableSpan that renderContent puts on the
        // nickname receive taps.
        nameTextView.setMovementMethod(LinkMovementMethod.getInstance());
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return showMessageMenu();
            }
        });
    }

    /**
     * Builds the menu from the current chatModel, so bindModel must have run first. The user's own
     * messages get only the delete item, and other senders' messages also get report.
     */
    private boolean showMessageMenu() {
        String[] items = chatModel.getSendUid() == AccountManager.getInstance().getUserId2() ? new String[]{"删除"} : new String[]{"删除", "举报"};
        new ApolloDialog.Builder(getContext()).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the item index: 0 deletes and 1 reports, matching the order in items.
                switch (which) {
                    case 0: {
                        MessageUtil.deleteMessage(getContext(), chatModel);
                        break;
                    }
                    case 1: {
                        MessageUtil.reportMessage(BaseFragmentActivity.sTopActivity, chatModel);
                        break;
                    }
                }
                dialog.dismiss();
            }
        }).create().show();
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

        // Dismissing the dialog here keeps a dialog that belongs to a detached row from staying on
        // screen.
        if (actionDialog != null && actionDialog.isShowing()) {
            actionDialog.dismiss();
            actionDialog = null;
        }
    }

    @Override
    public void bindModel(BaseChatModel model) {
        // Because of this cast, only FMChatModel instances can be bound; any other BaseChatModel
        // subclass throws ClassCastException here.
        this.chatModel = (FMChatModel) model;
        // When this view is bound to a message from another sender, the cached user info is
        // dropped; otherwise the previous sender's nickname and sex would be drawn on the new
        // message.
        if (userInfo != null && (chatModel == null || chatModel.getSendUid() != userInfo.uid)) {
            userInfo = null;
        }
        // -1 is passed as the uid when there is no model, and in that case renderContent draws
        // nothing.
        userInfoWrapper.setUserId(chatModel == null ? -1 : chatModel.senderUid);
        renderContent();
        avatarRoundImageView.setUserId(chatModel == null ? -1 : chatModel.senderUid);
        avatarSexImageView.setUserId(chatModel == null ? -1 : chatModel.senderUid);
        avatarMedalImageView.setUserId(chatModel == null ? -1 : chatModel.senderUid);
    }

    /**
     * Does nothing when no model is bound. Otherwise it redraws the name, the follow area, the
     * picture and the error icon from chatModel and userInfo.
     */
    private void renderContent() {
        if (chatModel != null) {

            // Example: binding to message id 8 after id 7 resets followRequested, but a
            // renderWithUserInfo render of id 7 keeps it.
            if (msgId != chatModel.getId() || senderUid != chatModel.getSendUid()) {
                followRequested = false;
            }

            msgId = chatModel.getId();
            senderUid = chatModel.getSendUid();

            // The game suffix label appears only for ANCHOR_GAME_IMAGE_MSG messages, and the
            // follow area also needs a sender other than the logged-in user.
            boolean isAnchorGameRoomMsg = chatModel.getMsgType() == ChatMessageType.ANCHOR_GAME_IMAGE_MSG.getCode();
            boolean isMySelf = senderUid == AccountManager.getInstance().getUserId2();

            boolean showFollow = false;
            if (!isMySelf && isAnchorGameRoomMsg) {
                if (!followRequested) {
                    FriendInfoModel friendInfoModel = FriendDataManager.getInstance().getFriendInfo(senderUid);
                    // The first render of such a message decides the case: follow is shown when
                    // FriendDataManager has no record for the sender or the record is not
                    // followed, and followRequested is latched so later renders keep showing it.
                    if (friendInfoModel == null || !friendInfoModel.follow) {
                        followRequested = true;
                        showFollow = true;
                    } else {
                        showFollow = false;
                    }
                } else {
                    showFollow = true;
                }
            }


            // Until user info arrives, the sender's uid is shown in place of the nickname; for
            // example, uid 42 is shown as "42".
            String nick = userInfo != null ? userInfo.nick : String.valueOf(chatModel.senderUid);
            int sex = 0;
            if (userInfo != null) {
                sex = userInfo.sex;
            }

            int len = 0;
            len += nick.length();

            if (isAnchorGameRoomMsg) {
                gameEndfixTxt.setVisibility(VISIBLE);
            } else {
                gameEndfixTxt.setVisibility(GONE);
            }

            SpannableString text = new SpannableString(nick);
            // An empty nickname gets no spans. Otherwise the whole name is coloured, and tapping
            // it posts an AnchorMemberAvatarClickEvent for senderUid with the From.message source.
            if (len > 0) {
                text.setSpan(new CustomClickableSpan() {

                    @Override
                    public void onClick(View widget) {
                        EventBus.getDefault().post(new AnchorMemberAvatarClickEvent(senderUid, AnchorMemberAvatarClickEvent.From.message));
                    }
                }, 0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                text.setSpan(new ForegroundColorSpan(ResUtils.sAppTxtColor_7), 0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            nameTextView.setText(text);

            if (showFollow) {
                followContainer.setVisibility(VISIBLE);
                // The sender uid is stored on the button under R.id.uid_tag before the button
                // state is drawn.
                followBtn.setTag(R.id.uid_tag, senderUid);
                updateFollowButton();
            } else {
                followContainer.setVisibility(GONE);
            }


            // Uses the original image message when there is one, and otherwise the image message
            // from the chat content.
            Message.ImgMsg smallImgMsg = chatModel.getOriginImgMsg();
            if (smallImgMsg == null) {
                smallImgMsg = chatModel.getChatMsgContent().getImgMsg();
            }
            String url = ImageCommonUtil.getImageUrlForChatDefaultSize(smallImgMsg.getImgUrl(), chatModel.id);
            // The pixel size becomes a density-independent size, and ratio shrinks the image so
            // neither side exceeds maxImageSize, without enlarging small images. Example: 1000x500
            // px at density 2 becomes 500x250, ratio is min(1, 0.25, 0.5) = 0.25, and the result
            // is 125x62.5.
            float w = smallImgMsg.getImgWidth() / VitualDom.getDensity();
            float h = smallImgMsg.getImgHeight() / VitualDom.getDensity();
            float ratio = Math.min(1f, Math.min(maxImageSize / w, maxImageSize / h));
            w = w * ratio;
            h = h * ratio;

            // Continuing the example: w is not below h, so limit is minWidth, 50, and because 125
            // is not below 50, dstW = 125 and dstH = (int) 62.5 = 62. A 40x30 px image at density
            // 1 stays 40x30, both sides are under 50, and it is drawn as a 125x125 square.
            float limit = w < h ? minHeight : minWidth;
            int dstW, dstH;
            if (w < limit && h < limit) {
                dstW = dstH = (int) maxImageSize;
            } else {
                dstW = (int) Math.max(w, limit);
                dstH = (int) Math.max(h, limit);
            }

            float offset = 0;

            if (chatModel.getState() == BaseChatModel.State.SENDING.ordinal()) {
                offset = 0;
            } else if (chatModel.getState() == BaseChatModel.State.ERROR.ordinal()) {
                offset = 0;
            } else {
                offset = 0;
            }

            // The builder gets the raw pixel size, the upload key as the chat id, the default-size
            // chat URL, the shared image click listener and a state listener; the display size
            // goes separately to buildView.
            ImageComponentBuilder imageComponentBuilder = new ImageComponentBuilder()
                    .setImageSize(smallImgMsg.getImgWidth(), smallImgMsg.getImgHeight())
                    .setChatId(chatModel.getUploadImageKey())
                    .setImageUrl(url)
                    .setClickListener(imageClickListener)
                    .setStateListener(new ImageComponentBuilder.ImageMsgListener() {
                        // Both callbacks read the chatModel field each time they are called, so
                        // they see whichever model is bound at that moment, not only the one bound
                        // at build time.
                        @Override
                        public boolean isSending() {
                            return chatModel != null && chatModel.getState() == BaseChatModel.State.SENDING.ordinal();
                        }

                        @Override
                        public long getStartTime() {
                            // With no model, the current time is returned.
                            return chatModel != null ? chatModel.getLocalTimestamp() : System.currentTimeMillis();
                        }
                    });

            imageComponent = imageComponentBuilder.buildView(0 + offset, 0 + offset, dstW, dstH);
            // Long-pressing the picture opens the same menu as long-pressing the row.
            imageComponent.prop.onLongClickListener = new Prop.OnLongClickListener() {
                @Override
                public boolean onLongClick(ViewComponent component, Object data) {

                    return showMessageMenu();
                }
            };
            // The component is built and rendered again on every renderContent call, including the
            // one started by renderWithUserInfo.
            imgImageView.render(imageComponent);

            // The error icon is visible only in the ERROR state. Its listener is set on every
            // render, but a GONE view gets no taps.
            if (chatModel.getState() == BaseChatModel.State.ERROR.ordinal()) {
                errorIv.setVisibility(View.VISIBLE);
            } else {
                errorIv.setVisibility(View.GONE);
            }
            errorIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String[] items = new String[]{"重发", "删除"};
                    ApolloDialog.Builder builder = new ApolloDialog.Builder(getContext());
                    // Item 0 resends and item 1 deletes the current chatModel. The dialog is
                    // stored in actionDialog before it is shown, so detaching the view can close
                    // it.
                    actionDialog = builder.setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0: {
                                    MessageUtil.resendMessage(getContext(), chatModel);
                                    break;
                                }

                                case 1: {
                                    MessageUtil.deleteMessage(getContext(), chatModel);
                                    break;
                                }
                            }

                            dialog.dismiss();
                        }
                    }).create();
                    actionDialog.show();
                }
            });
        }
    }

    /**
     * Opens the image viewer over the image messages that AnchorRoomManager holds, starting at the
     * tapped picture.
     */
    private Prop.OnClickListener imageClickListener = new Prop.OnClickListener() {
        @Override
        public void onClick(ViewComponent component, Object data) {
            MtaReporter.trackCustomEvent("chat_window_picmes_click");

            MtaReporter.trackCustomEvent("chat_window_picmes_detail_show");
            try {
                ArrayList<ImageDataBean> list = new ArrayList<>();
                int position = 0;

                // position starts at the last message and becomes the index of the last message
                // whose upload image key equals this one's.
                List<FMChatModel> msgList = AnchorRoomManager.getInstance().getChatMessages();
                position = msgList.size() - 1;
                for (int i = 0; i < msgList.size(); i++) {
                    FMChatModel msg = msgList.get(i);
                    if (msg.getUploadImageKey() == chatModel.getUploadImageKey()) {
                        position = i;
                    }
                }

                // keep at most 256 images around the clicked one
                if (msgList.size() > 256) {
                    // Example: with 300 messages and a tap at 250, the forward loop keeps
                    // 250..299, and the backward loop prepends 249 down to 44 until the cache
                    // holds 256 entries; the remaining earlier indices are passed over.
                    List<FMChatModel> cache = new ArrayList<>();
                    for (int i = position; i < msgList.size(); i++) {
                        // A forward item is skipped only when it is both 128 or more past the tap
                        // and at absolute index 256 or beyond. For a tap at 10, items 10..255 are
                        // kept and 9..0 are then prepended.
                        if (i >= position + 128 && i >= 256) {
                            continue;
                        }
                        cache.add(msgList.get(i));
                    }
                    for (int i = position - 1; i >= 0; i--) {
                        if (cache.size() >= 256) {
                            continue;
                        }
                        cache.add(0, msgList.get(i));
                    }
                    msgList = cache;
                }

                // position is searched again because trimming shifts the indices; in the
                // 300-message example it becomes 250 - 44 = 206.
                for (int i = 0; i < msgList.size(); i++) {
                    FMChatModel msg = msgList.get(i);
                    // Each bean gets a default-size preview URL and a full-image URL, both built
                    // from the same image URL and the message id.
                    Message.ImgMsg imgMsg = msg.getImgMsgForViewer();

                    ImageDataBean bean = new ImageDataBean();
                    bean.setPreviewUrl(ImageCommonUtil.getImageUrlForChatDefaultSize(imgMsg.getImgUrl(), msg.id));
                    bean.setUrl(ImageCommonUtil.getImageUrlForChat(imgMsg.getImgUrl(), 0, msg.id));
                    bean.setImageWidth(imgMsg.getImgWidth());
                    bean.setImageHeight(imgMsg.getImgHeight());
                    list.add(bean);

                    if (msg.getUploadImageKey() == chatModel.getUploadImageKey()) {
                        position = i;
                    }
                }

                // The view's screen position, together with the component size converted from
                // units back to pixels, gives the rectangle that is passed to the viewer.
                int[] location = new int[2];
                imgImageView.getLocationOnScreen(location);

                float x = location[0];
                float y = location[1];
                float w = imageComponent.width * VitualDom.getDensity();
                float h = imageComponent.height * VitualDom.getDensity();

                int ix = (int) x;
                int iy = (int) y;
                int iw = (int) w;
                int ih = (int) h;
                Logger.i("sam_im", "## x = " + ix + " y == " + iy + " w == " + iw + " h == " + ih);

                // The viewer receives the start index, the bean list and the on-screen rectangle
                // of the tapped picture.
                ExtImageViewerActivity.launchEx(getContext(), ExtImageViewerActivity.class, position, 0, list, ix, iy, iw, ih, "chat_window_picmes_detail");
            } catch (Exception e) {
                // Any exception while collecting the images or launching the viewer is logged, and
                // the viewer does not open.
                TraceLogger.e(6, e.toString());
            }
        }
    };

    @Override
    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean isViewContentEmpty() {
        return false;
    }

    /**
     * A uid that is not ready is handled the same way as an invalid one, and both leave the
     * current drawing unchanged.
     */
    @Override
    public void renderIfUidNotReady() {
        renderIfUidInvalid();
    }

    @Override
    public void renderIfUidInvalid() {

    }

    @Override
    public void renderIfAdminUser() {

    }

    /**
     * Only info whose uid matches the current sender is kept, so a result for an earlier sender is
     * ignored; the content is rendered again in either case.
     */
    @Override
    public void renderWithUserInfo(AllUserInfoModel userInfo) {
        if (userInfo != null && this.chatModel != null) {
            if (chatModel.getSendUid() == userInfo.uid) {
                this.userInfo = userInfo;
            }
        }
        renderContent();
    }

    /**
     * Draws the button entirely from FriendDataManager's state for senderUid, so it can be called
     * again at any time to catch up with that state.
     */
    private void updateFollowButton() {
        int status = FriendDataManager.getInstance().getFollowState(senderUid);
        // 2: follow request in progress
        if (status == 2) {
            followLoading.setVisibility(VISIBLE);
            // INVISIBLE rather than GONE keeps the button's space, so the loading view replaces it
            // without the layout shifting.
            followBtn.setVisibility(INVISIBLE);
            followBtn.setEnabled(false);
        } else {
            followLoading.setVisibility(GONE);
            followBtn.setVisibility(VISIBLE);

            FriendInfoModel friendInfo = FriendDataManager.getInstance().getFriendInfo(senderUid);
            // For a sender who is already followed, the button is disabled, given the disable
            // background and labelled as followed.
            if (friendInfo != null && friendInfo.follow) {
                followBtn.setEnabled(false);
                followBtn.setBackgroundResource(R.drawable.button_disable);
                followBtn.setTextColor(0x80ffffff);
                followBtn.setText("已关注");
            } else {
                int sex = 0;
                if (userInfo != null) {
                    sex = userInfo.sex;
                }
                followBtn.setEnabled(true);
                followBtn.setBackgroundResource(R.drawable.button_pink_red);
                followBtn.setTextColor(0xffffffff);
                // The pronoun in the label comes from userInfo.sex: 1 and 2 pick the two gendered
                // forms, and anything else, including 0 before user info arrives, picks TA.
                followBtn.setText("关注" + (sex == 1 ? "他" : sex == 2 ? "她" : "TA"));
                // The click listener is attached only in this not-yet-followed branch.
                followBtn.setOnClickListener(followClickListener);
            }
        }
    }

    private View.OnClickListener followClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Clicks are ignored when the uid is not positive, for example when nothing has been
            // rendered yet and senderUid is still 0.
            if (senderUid > 0) {
                int status = FriendDataManager.getInstance().getFollowState(senderUid);
                if (status == 2) {
                    Logger.e("qlmAnchorGameImgMsg", "click follow, is ing - " + senderUid);
                    return;
                }

                // If the sender is already followed, the button is only redrawn, which leaves it
                // disabled.
                FriendInfoModel friendInfo = FriendDataManager.getInstance().getFriendInfo(senderUid);
                if (friendInfo != null && friendInfo.follow) {
                    Logger.e("qlmAnchorGameImgMsg", "click follow, but already follow - " + senderUid);
                    refreshFollow();
                } else {
                    // The button is redrawn right after the request starts and again when it
                    // succeeds or fails, each time from FriendDataManager's state.
                    FriendProtocolUtil.follow(senderUid, new IResultListener<FollowRequest.ResponseInfo>() {
                        @Override
                        public void onSuccess(FollowRequest.ResponseInfo data) {
                            refreshFollow();
                        }

                        @Override
                        public void onError(int errCode, String errMsg) {
                            refreshFollow();
                        }
                    });
                    refreshFollow();
                }
            }
        }
    };

    private void refreshFollow() {
        updateFollowButton();
    }

}
