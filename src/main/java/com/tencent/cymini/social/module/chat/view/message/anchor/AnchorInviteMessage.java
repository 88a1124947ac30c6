/*
 * Shows an invitation to a party room as a chat message card, built from the room-share part of
 * the message record. bindData records the room creator's uid and asks a MultiUserInfoViewWrapper
 * for that one user; when the info arrives, renderWithUserInfo keeps it and invalidates.
 * buildComponent picks the title, icon, text, platform label and banner image from the game id and
 * the game config. It then measures the inflated layout at a fixed width and wraps it in a
 * RawComponent. Tapping the card enters the shared room, and a loaded banner triggers a fresh
 * render.
 */
package com.tencent.cymini.social.module.chat.view.message.anchor;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melbelor.vitualdom.component.raw.RawComponent;
import com.melbelor.vitualdom.component.raw.RawProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.PropFactory;
import com.tencent.cymini.R;
import com.tencent.cymini.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.cymini.social.core.database.chat.BaseChatModel;
import com.tencent.cymini.social.core.database.chat.ChatModel;
import com.tencent.cymini.social.core.widget.userinfo.multi.IMultiUserInfoView;
import com.tencent.cymini.social.core.widget.userinfo.multi.MultiUserInfoViewWrapper;
import com.tencent.cymini.social.module.base.BaseFragmentActivity;
import com.tencent.cymini.social.module.chat.view.message.normal.BaseMessageView;
import com.tencent.cymini.social.module.common.CfmConfUtils;
import com.tencent.cymini.social.module.common.GameConfManager;
import com.tencent.cymini.social.module.common.GameRoomUtils;
import com.tencent.cymini.social.module.common.RoleTextHelper;
import com.tencent.cymini.social.module.kaihei.utils.KaiheiMatchUtil;
import com.zennoren.lib.image.ImageCommonUtil;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.image.imageload.core.ImageLoaderCore;
import com.zennoren.lib.log.Logger;
import com.zennoren.lib.widget.RoundImageViewXMode;

import solromex.CfmConf;
import solromex.Chat;
import solromex.GameConf;
import solromex.Message;
import solromex.SnakeConf;

import java.util.ArrayList;
import java.util.List;

public class AnchorInviteMessage extends BaseMessageView implements IMultiUserInfoView {

    @Bind(R.id.message_container)
    LinearLayout contentContainer;

    @Bind(R.id.anchor_invite_message_icon)
    RoundImageViewXMode titleIconImg;
    @Bind(R.id.anchor_invite_message_title)
    TextView titleTxt;
    @Bind(R.id.content_text)
    TextView contentTextView;
    @Bind(R.id.platform_image)
    ImageView platformImageView;
    @Bind(R.id.platform_text)
    TextView platformTextView;

    @Bind(R.id.game_mode_image)
    ImageView gameModeImage;

    /**
     * Created in initView with this view as its owner; bindData hands it the creator's uid to look
     * up.
     */
    MultiUserInfoViewWrapper userInfoWrapper;

    /**
     * Holds the bound views; in this class it is not added as a child but measured and passed to
     * PropFactory.createRawProp in buildComponent.
     */
    private ViewGroup contentView;

    /**
     * Uid of the room creator for the current message; renderWithUserInfo only accepts info whose
     * uid matches it.
     */
    private long creatorUid;
    /**
     * Null until renderWithUserInfo finds the creator; while it is null, a chat-room card gets an
     * empty icon URL.
     */
    AllUserInfoModel creatorInfo;
    Drawable stateDrawable;
    /**
     * Set by buildComponent and read by roomClickListener, so a click relies on buildComponent
     * having run for the current message.
     */
    ChatModel chatModel;


    /**
     * Long-press offers only deletion for this message type.
     */
    private BaseMessageView.LongOperOption[] operOptions = {BaseMessageView.LongOperOption.DELETE};

    public AnchorInviteMessage(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Inflated with a null parent; ButterKnife then binds the fields against this tree, not
        // against this view itself.
        contentView = (ViewGroup) inflate(getContext(), R.layout.view_chat_anchor_invite, null);
        userInfoWrapper = new MultiUserInfoViewWrapper(this);
        ButterKnife.bind(this, contentView);
        stateDrawable = VitualDom.getDrawable(R.drawable.kaihei_state_yishixiao);
    }

    @Override
    public void bindData(BaseChatModel model) {
        // creatorInfo is cleared and the lookup list replaced before super.bindData, so a reused
        // view does not carry the creator or avatar of a previously bound message.
        creatorUid = model.getMsgRecord().getContent().getEntertainmentRoomShareMsg().getCreateUid();
        creatorInfo = null;
        ArrayList<Long> userIds = new ArrayList<>();
        userIds.add(creatorUid);
        userInfoWrapper.setUserIdList(userIds);
        super.bindData(model);
    }

    /**
     * There are three cases. gameId <= 0 is a chat room that uses the creator's avatar and the
     * chat-room share image. An app-type game gets platform, mode text and, for ids 102 and 103, a
     * banner and text from the mode config. Any other game uses the game list's share image. A
     * missing game config leaves the title at its fallback and the icon and image URLs empty.
     */
    @Override
    protected ViewComponent buildComponent(BaseChatModel model, AllUserInfoModel userInfoModel) {
        this.chatModel = (ChatModel) model;
        Message.EntertainmentRoomShare entertainmentRoomShareMsg = model.getMsgRecord().getContent().getEntertainmentRoomShareMsg();
        String creatorIcon;
        String title;
        boolean isQQPlatform = false;
        boolean isHavePlatform = false;
        String platformStr = "";
        String userInfo = entertainmentRoomShareMsg.getIntroduce();
        String gameMode = "";
        String shareImg = "";
        if(entertainmentRoomShareMsg.getGameId() <= 0) {
            title = "聊天室";
            // The avatar URL is only filled once renderWithUserInfo has supplied creatorInfo;
            // before that it is empty.
            creatorIcon = creatorInfo != null ? ImageCommonUtil.getImageUrlForAvatar(creatorInfo.headUrl) : "";
            shareImg = "https://cdn.media.example/business/"+GameConfManager.getChatRoomShareImg();
        } else {
            GameConf.GameListConf gameListConf = GameConfManager.getGameListConf(entertainmentRoomShareMsg.getGameId());
            title = gameListConf != null ? gameListConf.getGameName() : "派对游戏";
            creatorIcon = gameListConf != null ? "https://cdn.media.example/business/" + gameListConf.getCreateRoomIcon() : "";

            if(gameListConf != null && gameListConf.getType() == GameConf.ResGameListType.RES_GAME_LIST_TYPE_APP_GAME) {
                isHavePlatform = true;
                isQQPlatform = GameRoomUtils.isQQPlatformRoom(entertainmentRoomShareMsg.getGameId(), entertainmentRoomShareMsg.getArea(), entertainmentRoomShareMsg.getPartition(), entertainmentRoomShareMsg.getPlatId());
                platformStr = GameRoomUtils.getPlatformText(entertainmentRoomShareMsg.getGameId(), entertainmentRoomShareMsg.getArea(), entertainmentRoomShareMsg.getPartition(), entertainmentRoomShareMsg.getPlatId());
                int gameId = entertainmentRoomShareMsg.getGameId();
                gameMode = GameRoomUtils.getGameParaText(gameId, entertainmentRoomShareMsg.getGamePara());
                // For ids 102 and 103 the mode config replaces the banner and the text. If that
                // config is missing, the banner URL is empty and the room's own introduce text
                // stays. If the message lacks the matching game para, shareImg stays empty.
                if(gameId == 102) {
                    if(entertainmentRoomShareMsg.hasGamePara() && entertainmentRoomShareMsg.getGamePara().hasCfmPara()) {
                        CfmConf.CfmGangupConf cfmGangupConf = CfmConfUtils.getCfmGangupConf(entertainmentRoomShareMsg.getGamePara().getCfmPara().getGameModeId());
                        shareImg = cfmGangupConf != null ? "https://cdn.media.example/business/" + cfmGangupConf.getShareImg() : "";
                        userInfo = cfmGangupConf != null ? cfmGangupConf.getShareText() : userInfo;
                    }
                } else if(gameId==103) {
                    if(entertainmentRoomShareMsg.hasGamePara() && entertainmentRoomShareMsg.getGamePara().hasSnakePara()) {
                        SnakeConf.SnakeGangupConf gangupConf = RoleTextHelper.getSnakeGangupConf(entertainmentRoomShareMsg.getGamePara().getSnakePara().getGameModeId());
                        shareImg = gangupConf != null ? "https://cdn.media.example/business/"+gangupConf.getShareImg() : "";
                        userInfo = gangupConf != null ? gangupConf.getShareText() : userInfo;
                    }
                }
            } else {
                shareImg = gameListConf != null ? "https://cdn.media.example/business/"+gameListConf.getShareImg() : "";
            }
        }
        this.titleIconImg.setImageUrl(creatorIcon, R.drawable.common_bg_color_11_corner_5);
        this.titleTxt.setText(title);
        // Mode text goes on its own line only when present: introduce "A" with mode "B" gives
        // "A\nB", and with no mode just "A".
        this.contentTextView.setText(userInfo + (TextUtils.isEmpty(gameMode) ? "" : "\n" + gameMode));


        // The banner loads asynchronously. On success the whole root is rendered again so the
        // image is drawn, and any exception from that render is logged rather than thrown. A
        // failed load does nothing, leaving gameModeImage as it was.
        ImageLoadManager.getInstance().loadImage(gameModeImage, shareImg, 0, 0, ImageLoaderCore.defaultConfig, new ImageLoadManager.ImageLoadCallback() {
            @Override
            public void onLoadSuccess() {
                try {
                    render(getRoot());
                } catch (Exception e) {
                    Logger.e("AnchorInviteMessage", "load invite banner img", e);
                }
            }

            @Override
            public void onLoadFail() {

            }
        });
        // App games show the icon chosen by isQQPlatform plus the platform text; all other rooms
        // hide the icon and show a fixed label instead.
        if(isHavePlatform) {
            this.platformImageView.setVisibility(View.VISIBLE);
            this.platformImageView.setImageResource(isQQPlatform ? R.drawable.xiaoxi_icon_qq_s : R.drawable.xiaoxi_icon_weixin_s);
            this.platformTextView.setText(platformStr);
        } else {
            this.platformImageView.setVisibility(View.GONE);
            this.platformTextView.setText("娱乐派对");
        }
        // Width is capped at 204 dp in pixels and height is unconstrained, so the measured height
        // follows the content. At density 3 the cap is 612 px, and a 450 px measured height
        // becomes a component height of 150.
        contentView.measure(MeasureSpec.makeMeasureSpec((int) (204 * VitualDom.getDensity()), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        this.root = RawComponent.create(0, 0, 204, contentView.getMeasuredHeight() / VitualDom.getDensity());
        // The whole inflated contentView becomes the drawn content, and a tap anywhere on it runs
        // roomClickListener.
        RawProp contentProp = PropFactory.createRawProp(contentView);
        contentProp.backgroundCorner = 20;
        contentProp.backgroundColor = (int) (0x0fffffff);
        contentProp.onClickListener = roomClickListener;
        this.root.setProp(contentProp);
        return root;
    }

    /**
     * Enters the room of the model stored by the last buildComponent, treating isFm == 1 as an FM
     * room; the context must be a BaseFragmentActivity for the cast to succeed.
     */
    private Prop.OnClickListener roomClickListener = new Prop.OnClickListener() {
        @Override
        public void onClick(ViewComponent component, Object data) {
            Message.EntertainmentRoomShare entertainmentRoomShareMsg = chatModel.getMsgRecord().getContent().getEntertainmentRoomShareMsg();
            KaiheiMatchUtil.enterRoom(entertainmentRoomShareMsg.getRoomId(), entertainmentRoomShareMsg.getIsFm() == 1, Chat.EnterRoomPath.kEnterRoomFromInvite, (BaseFragmentActivity) getContext());
        }
    };


    @Override
    protected LongOperOption[] getLongOperOptions() {
        return operOptions;
    }

    @Override
    public void renderWithUserInfo(List<AllUserInfoModel> userInfoList) {
        // Only the first non-null entry whose uid equals creatorUid is kept, and invalidate then
        // requests a redraw; entries for other uids are ignored.
        for(AllUserInfoModel infoModel : userInfoList) {
            if(infoModel != null && infoModel.uid == creatorUid) {
                this.creatorInfo = infoModel;
                invalidate();
                break;
            }
        }
    }

    @Override
    public void renderIfAdminUser(int adminUserType) {

    }

    @Override
    public void renderIfUidInvalid(int invalidUid) {

    }
}
