/*
 * Draws an image chat message as a virtual-dom component. The image box is scaled from the image's
 * pixel size into a dp range. Taps can open a game circle, launch a game, or open a full-screen
 * viewer. For the viewer, the tap handler loads up to 256 images of the same type around the
 * tapped message, from the database or from the home-page chat manager. While attached, the view
 * listens on EventBus and re-renders an image that failed to load once the network returns or the
 * app comes to the foreground. Long-press options depend on the model type and on who sent the
 * message.
 */
package com.tencent.solromex.social.module.chat.view.message.normal;

import android.content.Context;

import com.melbelor.vitualdom.component.image.ImageComponent;
import com.melbelor.vitualdom.component.image.NetImageProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.StartFragment;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.chat.ChatModel;
import com.tencent.solromex.social.core.database.chat.KaiheiRoomChatModel;
import com.tencent.solromex.social.core.database.fm.FMChatModel;
import com.tencent.solromex.social.core.event.AppBecomeForegroundEvent;
import com.tencent.solromex.social.core.network.NetworkChangedEvent;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.chat.message.ChatMessageType;
import com.tencent.solromex.social.module.chat.view.ImageComponentBuilder;
import com.tencent.solromex.social.module.config.ArticleConfigUtil;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.game.SolromexGameActivity;
import com.tencent.solromex.social.module.homepage.chat.HomePageChatManager;
import com.tencent.solromex.social.module.image.ExtImageViewerActivity;
import com.tencent.solromex.social.module.notice.ApolloNoticeFragment;
import com.tencent.solromex.social.module.notice.ApolloNoticeUtil;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.msdk.notice.NoticeInfo;
import com.zennoren.lib.image.ImageCommonUtil;
import com.zennoren.lib.imageviewer.bean.ImageDataBean;

import solromex.Message;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageMessageView extends BaseMessageView {

    /**
     * Largest side, in dp, that a bubble image is scaled down to. It is also the side of the
     * square used when both scaled sides fall below the minimum.
     */
    private float maxImageSize = 140;

    /**
     * Minimum width in dp after scaling; any narrower side is raised to this.
     */
    private float minWidth = 50;

    /**
     * Minimum height in dp after scaling; with the same value as minWidth, the choice at the
     * minimum-side step has no effect.
     */
    private float minHeight = 50;

    private ViewComponent imageComponent;
    private NoticeInfo noticeInfo;

    protected boolean isBubbleEnabled() {
        return false;
    }

    public ImageMessageView(Context context) {
        super(context);
    }

    @Override
    protected ViewComponent createContentComponent(final BaseChatModel model, AllUserInfoModel senderInfoModel) {
        // Uses the model's original image message when it has one, and otherwise the image message
        // inside the stored record content.
        Message.ImgMsg originImgMsg = model.getOriginImgMsg();
        if (originImgMsg == null) {
            originImgMsg = model.getMsgRecord().getContent().getImgMsg();
        }
        final Message.ImgMsg msg = originImgMsg;

        // The bubble uses the chat default-size URL for this message id, not the full-size image.
        String url = ImageCommonUtil.getImageUrlForChatDefaultSize(msg.getImgUrl(), model.getId());
        int w = msg.getImgWidth();
        int h = msg.getImgHeight();
        // Turns pixel sizes into dp by dividing by the screen density, so they can be compared
        // with the dp limits above.
        float wDp = w / VitualDom.getDensity();
        float hDp = h / VitualDom.getDensity();

        // The scale is capped at 1, so small images are never enlarged. Example: 700x350 px at
        // density 2 gives 350x175 dp; min(140/350, 140/175) = 0.4, so the box is 140x70 dp.
        float srcPlateScale = Math.min(1.0f, Math.min(maxImageSize / wDp, maxImageSize / hDp));
        float myw = wDp * srcPlateScale;
        float myh = hDp * srcPlateScale;
        float minS = myw < myh ? minHeight : minWidth;
        // If both sides are below the minimum, the box becomes a 140x140 dp square; for example,
        // 40x30 dp becomes 140x140. Otherwise each side is raised to at least 50 and cut to a
        // whole number, so 140x20 becomes 140x50.
        if (myw < minS && myh < minS) {
            myw = myh = (int) (maxImageSize);
        } else {
            myw = (int) Math.max(myw, minS);
            myh = (int) Math.max(myh, minS);
        }

        final int shareGameId = msg.getShareGameId();
        final int jumpGameId = msg.getJumpGameId();

        // The builder gets the original pixel size for the image and the computed dp box for
        // layout. The state listener reports sending while the model state is SENDING and gives
        // the model's local timestamp as the start time.
        imageComponent = new ImageComponentBuilder()
                .setImageSize(msg.getImgWidth(), msg.getImgHeight())
                .setChatId(model.getClientTid())
                .setImageUrl(url)
                .setCircleGameId(shareGameId)
                .setSingleGameId(jumpGameId)
                .setClickListener(imageClickListener)
                .setStateListener(new ImageComponentBuilder.ImageMsgListener() {
                    @Override
                    public boolean isSending() {
                        return model != null && model.getState() == BaseChatModel.State.SENDING.ordinal();
                    }

                    @Override
                    public long getStartTime() {
                        return model != null ? model.getLocalTimestamp() : System.currentTimeMillis();
                    }
                })
                .setCircleClickListener(new Prop.OnClickListener() {
                    @Override
                    public void onClick(ViewComponent component, Object data) {
                        // Looks up the circle id in the cached config of the shared game, and
                        // opens circle detail only if the article config knows that circle.
                        int articleId = ConfigUtil.getGameConfCached(shareGameId).getCircleId();
                        if (ArticleConfigUtil.getCircle(articleId) != null) {
                            StartFragment.launchCircleDetail(articleId, BaseFragmentActivity.sTopActivity);
                        }
                    }
                })
                .setPlayClickListener(new Prop.OnClickListener() {
                    @Override
                    public void onClick(ViewComponent component, Object data) {
                        int gameId = msg.getJumpGameId();
                        Context con = getContext();
                        // The game is launched only when the view's context is a
                        // BaseFragmentActivity; otherwise the tap does nothing.
                        if (con instanceof BaseFragmentActivity) {
                            SolromexGameActivity.launchConsoleGame((BaseFragmentActivity) con, gameId);
                        }
                    }
                })
                .buildView(0, 0, myw, myh);


        // Builds notice data from the model. An impression is reported only when the notice id
        // differs from the one this view last held, so rebinding the same notice does not report
        // it again. A model without a notice clears the stored one.
        NoticeInfo newNoticeInfo = ApolloNoticeUtil.toNoticeInfo(model);

        if (noticeInfo == null || newNoticeInfo == null || !noticeInfo.mNoticeId.equals(newNoticeInfo.mNoticeId)) {
            noticeInfo = newNoticeInfo;

            if (noticeInfo != null) {
                ApolloNoticeFragment.reportNotice(noticeInfo, false);
            }
        }
        return imageComponent;
    }


    /**
     * Tap handler. It tracks two events, then sends FM messages to launchViewer. ChatModel and
     * KaiheiRoomChatModel messages build the gallery from the database. Any other model type opens
     * the viewer with an empty list at position 0. Exceptions are logged and the tap is dropped.
     */
    private Prop.OnClickListener imageClickListener = new Prop.OnClickListener() {
        @Override
        public void onClick(ViewComponent component, Object data) {
            MtaReporter.trackCustomEvent("chat_window_picmes_click");
            MtaReporter.trackCustomEvent("chat_window_picmes_detail_show");
            if (chatModel instanceof FMChatModel) {
                launchViewer(component, data);
                return;
            }
            try {
                int currentPosition = 0;
                ArrayList<ImageDataBean> pics = new ArrayList<ImageDataBean>();
                Message.ImgMsg imgMsg;

                if (chatModel instanceof ChatModel) {
                    // For ordinary chat messages, the tap is also reported as a click on the
                    // notice attached to this view, if there is one.
                    if (noticeInfo != null) {
                        ApolloNoticeFragment.reportNotice(noticeInfo, true);
                    }
                    ChatModel.ChatDao dao = DatabaseHelper.getChatDao();
                    List<ChatModel> list = new ArrayList<ChatModel>();
                    // Newer side: up to 128 messages with id at or above the current one, oldest
                    // first, in the same group with the same message type, leaving out revoked
                    // messages.
                    List<ChatModel> upperList = dao.queryBuilder().orderBy("id", true).limit(128L).where().ge("id", chatModel.getId())
                            .and().eq("group_id", chatModel.getGroupId()).and().eq("msg_type", chatModel.getMsgType())
                            .and().ne("state", BaseChatModel.State.REVOCATION.ordinal()).query();

                    // The older side fills the rest of a 256 window; for example, 40 newer rows
                    // allow 216 older ones.
                    long count = 256 - (upperList == null ? 0 : upperList.size());
                    List<ChatModel> lowList = dao.queryBuilder().orderBy("id", false).limit(count).where().lt("id", chatModel.getId()).and()
                            .eq("group_id", chatModel.getGroupId())
                            .and()
                            .eq("msg_type", chatModel.getMsgType())
                            .and()
                            .ne("state", BaseChatModel.State.REVOCATION.ordinal())
                            .query();
                    if (lowList != null && lowList.size() > 0) {
                        // Older rows come newest first, so they are reversed to keep the merged
                        // list in ascending id order before the newer rows are appended.
                        Collections.reverse(lowList);
                        list.addAll(lowList);
                    }

                    if (upperList != null && upperList.size() > 0) {
                        list.addAll(upperList);
                    }
                    // If the tapped id is not found, the viewer starts at the last image.
                    currentPosition = list.size() - 1;
                    int currentPositionCalc = currentPosition;
                    ChatModel chat;
                    for (int i = 0; i < list.size(); i++) {
                        chat = list.get(i);
                        imgMsg = chat.getImgMsgForViewer();

                        ImageDataBean bean = new ImageDataBean();
                        bean.setPreviewUrl(ImageCommonUtil.getImageUrlForChatDefaultSize(imgMsg.getImgUrl(), chat.id));
                        bean.setUrl(ImageCommonUtil.getImageUrlForChat(imgMsg.getImgUrl(), 0, chat.id));
                        bean.setImageWidth(imgMsg.getImgWidth());
                        bean.setImageHeight(imgMsg.getImgHeight());
                        // Only ordinary chat beans carry the chat model as extra data; room beans
                        // leave it unset.
                        bean.setExtraData(chat);
                        pics.add(bean);

                        if (chat.id == chatModel.getId()) {
                            currentPositionCalc = i;
                        }
                    }
                    currentPosition = currentPositionCalc;
                } else if (chatModel instanceof KaiheiRoomChatModel) {
                    KaiheiRoomChatModel data1 = (KaiheiRoomChatModel) chatModel;
                    KaiheiRoomChatModel.KaiheiRoomChatDao dao = DatabaseHelper.getKaiheiRoomChatDao();
                    List<KaiheiRoomChatModel> list = new ArrayList<KaiheiRoomChatModel>();
                    // The room query has the same 128/256 window but no filter on revoked state.
                    List<KaiheiRoomChatModel> upperList = dao.queryBuilder().orderBy("id", true).limit(128L).where().ge("id", data1.getId()).and()
                            .eq("group_id", data1.getGroupId()).and().eq("msg_type", data1.getMsgType()).query();
                    long count = 256 - (upperList == null ? 0 : upperList.size());
                    List<KaiheiRoomChatModel> lowList = dao.queryBuilder().orderBy("id", false).limit(count).where().lt("id", data1.getId()).and()
                            .eq("group_id", data1.getGroupId()).and().eq("msg_type", data1.getMsgType()).query();
                    if (lowList != null && lowList.size() > 0) {
                        Collections.reverse(lowList);
                        list.addAll(lowList);
                    }

                    if (upperList != null && upperList.size() > 0) {
                        list.addAll(upperList);
                    }
                    currentPosition = list.size() - 1;
                    int currentPositionCalc = currentPosition;
                    for (int i = 0; i < list.size(); i++) {
                        KaiheiRoomChatModel chat = list.get(i);
                        imgMsg = chat.getImgMsgForViewer();

                        ImageDataBean bean = new ImageDataBean();
                        bean.setPreviewUrl(ImageCommonUtil.getImageUrlForChatDefaultSize(imgMsg.getImgUrl(), chat.id));
                        bean.setUrl(ImageCommonUtil.getImageUrlForChat(imgMsg.getImgUrl(), 0, chat.id));
                        bean.setImageWidth(imgMsg.getImgWidth());
                        bean.setImageHeight(imgMsg.getImgHeight());
                        pics.add(bean);

                        if (chat.id == data1.getId()) {
                            currentPositionCalc = i;
                        }
                    }
                    currentPosition = currentPositionCalc;
                }

                // The viewer's start rectangle in screen pixels is the view's screen position plus
                // the component offset (dp times density). If the click data is an Integer, it is
                // subtracted from the height in dp before scaling.
                int[] posi = new int[2];
                ImageMessageView.this.getLocationOnScreen(posi);

                float x = posi[0] + getComponentX(chatModel, imageComponent) * VitualDom.getDensity();
                float y = posi[1] + getComponentY(chatModel, imageComponent) * VitualDom.getDensity();
                float w = imageComponent.width * VitualDom.getDensity();
                float h = (imageComponent.height - (data instanceof Integer ? (Integer) data : 0)) * VitualDom.getDensity();

                Logger.i("chat_im", "## x = " + (int) x + " y == " + (int) y + " w == " + (int) w + " h == " + (int) h);
                ExtImageViewerActivity.launchEx(getContext(), ExtImageViewerActivity.class, currentPosition, 0, pics, (int) x, (int) y, (int) w, (int) h, "chat_window_picmes_detail");
            } catch (Exception e) {
                TraceLogger.e(6, e.toString());
            }
        }
    };


    /**
     * Registers for the network and foreground events only while attached; onDetachedFromWindow
     * undoes this, so detached views receive no events.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reloads only when the event says the network is available.
     */
    public void onEventMainThread(NetworkChangedEvent event) {
        if (event.mIsNetAvaliable) {
            reloadImage();
        }
    }

    public void onEventMainThread(AppBecomeForegroundEvent event) {
        reloadImage();
    }

    /**
     * Re-renders the whole root only when the component with id image_msg_root has a NetImageProp
     * whose image has not loaded. The cast expects that id to belong to an ImageComponent.
     */
    public void reloadImage() {
        boolean needRender = false;
        if (getRoot() != null) {
            ImageComponent component = (ImageComponent) getRoot().findViewById("image_msg_root");
            if (component != null && component.prop != null
                    && component.prop instanceof NetImageProp
                    && ((NetImageProp) component.prop).isImgLoaded == false) {
                needRender = true;
            }
        }
        if (needRender) {
            this.render(getRoot());
        }

    }

    /**
     * Room messages: delete, plus report for others' messages. FM messages: forward, plus report
     * for others'. Other chats: own messages get forward and delete; others' assistant images get
     * only delete; all other messages from others get forward, delete and report. A new array is
     * built on each call.
     */
    @Override
    protected MessageOperation[] getLongOperOptions() {
        if (chatModel instanceof KaiheiRoomChatModel) {
            if (chatModel.getSendUid() == AccountManager.getInstance().getUserId2()) {
                return new MessageOperation[]{MessageOperation.DELETE};
            } else {
                return new MessageOperation[]{MessageOperation.DELETE, MessageOperation.REPORT};
            }
        } else if (chatModel instanceof FMChatModel) {
            if (chatModel.getSendUid() == AccountManager.getInstance().getUserId2()) {
                return new MessageOperation[]{MessageOperation.FORWARD};
            } else {
                return new MessageOperation[]{MessageOperation.FORWARD, MessageOperation.REPORT};
            }
        } else {
            if (chatModel.getSendUid() == AccountManager.getInstance().getUserId2()) {
                return new MessageOperation[]{MessageOperation.FORWARD, MessageOperation.DELETE};
            } else {
                if (chatModel.getMsgType() == ChatMessageType.ASSISTANT_IMG_MSG.getCode()) {
                    return new MessageOperation[]{MessageOperation.DELETE};
                } else {
                    return new MessageOperation[]{MessageOperation.FORWARD, MessageOperation.DELETE, MessageOperation.REPORT};
                }
            }
        }

    }

    /**
     * Opens the viewer for FM messages using the image list kept by HomePageChatManager. It first
     * finds the tapped message's index by comparing upload image keys.
     */
    private void launchViewer(ViewComponent view, Object data) {
        try {
            FMChatModel data1 = (FMChatModel) chatModel;
            int currentPosition = 0;
            ArrayList<ImageDataBean> pics = new ArrayList<ImageDataBean>();
            Message.ImgMsg imgMsg;

            List<FMChatModel> rawList = HomePageChatManager.getInstance().getImageMessages();
            List<FMChatModel> list = new ArrayList<>();
            currentPosition = rawList.size() - 1;
            int currentPositionCalc = currentPosition;
            for (int i = 0; i < rawList.size(); i++) {
                FMChatModel chat = rawList.get(i);
                if (chat.getUploadImageKey() == data1.getUploadImageKey()) {
                    currentPositionCalc = i;
                }
            }
            currentPosition = currentPositionCalc;

            // Above 256 images, it keeps the current image and later ones while the index is below
            // current+128 or below 256, then puts earlier images in front until there are 256.
            // Example: 300 images with current at 200 keeps 200..299, then 199 down to 44.
            if (rawList.size() > 256) {
                for (int i = currentPosition; i < rawList.size(); i++) {
                    if (i < currentPosition + 128 || i < 256) {
                        list.add(rawList.get(i));
                    }
                }

                for (int i = currentPosition - 1; i >= 0; i--) {
                    if (list.size() < 256) {
                        list.add(0, rawList.get(i));
                    }
                }
            } else {
                // With 256 or fewer images, the manager's list is used directly, without copying.
                list = rawList;
            }


            // The index is found again inside the trimmed window. If the key is not found, the
            // raw-list index is kept.
            currentPositionCalc = currentPosition;
            for (int i = 0; i < list.size(); i++) {
                FMChatModel chat = list.get(i);
                imgMsg = chat.getImgMsgForViewer();

                ImageDataBean bean = new ImageDataBean();
                bean.setPreviewUrl(ImageCommonUtil.getImageUrlForChatDefaultSize(imgMsg.getImgUrl(), chat.id));
                bean.setUrl(ImageCommonUtil.getImageUrlForChat(imgMsg.getImgUrl(), 0, chat.id));
                bean.setImageWidth(imgMsg.getImgWidth());
                bean.setImageHeight(imgMsg.getImgHeight());
                pics.add(bean);

                if (chat.getUploadImageKey() == data1.getUploadImageKey()) {
                    currentPositionCalc = i;
                }
            }
            currentPosition = currentPositionCalc;

            int[] posi = new int[2];
            ImageMessageView.this.getLocationOnScreen(posi);

            float x = posi[0] + getComponentX(chatModel, imageComponent) * VitualDom.getDensity();
            float y = posi[1] + getComponentY(chatModel, imageComponent) * VitualDom.getDensity();
            float w = imageComponent.width * VitualDom.getDensity();
            float h = (imageComponent.height - (data instanceof Integer ? (Integer) data : 0)) * VitualDom.getDensity();

            Logger.i("chat_im", "## x = " + (int) x + " y == " + (int) y + " w == " + (int) w + " h == " + (int) h);
            ExtImageViewerActivity.launchEx(this.getContext(), ExtImageViewerActivity.class, currentPosition, 0, pics, (int) x, (int) y, (int) w, (int) h, "chat_window_picmes_detail");
        } catch (Exception e) {
            TraceLogger.e(6, e.toString());
        }
    }
}
