/*
 * Renders a chat card for a finished match. It shows either a full result with up to five player
 * rows or, when pushFrom is not 1, only a win or loss image. bindModel parses the protobuf payload
 * stored on the chat model into endedAction, and refreshView rebuilds every row from it together
 * with friend data and the model's call map. Clicks on a row open a profile, follow a player, call
 * a player or follow all unfollowed players; these start network requests, record loading flags in
 * static maps shared by every card, and post EventBus events. Each attached card listens for those
 * events and redraws itself when they concern one of its players, so loading views and relation
 * icons stay in step across cards.
 */
package com.tencent.solromex.social.module.chat.view.message.game;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.chat.KaiheiRoomChatModel;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.event.friend.FriendFollowLoadingEvent;
import com.tencent.solromex.social.core.event.friend.RelationChangeEvent;
import com.tencent.solromex.social.core.event.game.SmobaResultCallLoadingEvent;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.friend.FollowRequest;
import com.tencent.solromex.social.core.protocol.request.friend.MultiFollowRequest;
import com.tencent.solromex.social.core.protocol.request.room.DoRoomCmdRequest;
import com.tencent.solromex.social.core.protocol.request.util.FriendProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.userinfo.multi.IMultiUserInfoView;
import com.tencent.solromex.social.core.widget.userinfo.multi.MultiUserInfoViewWrapper;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.chat.view.message.ChatMessageView;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.friend.FriendDataManager;
import com.tencent.solromex.social.module.kaihei.room.RoomManager;
import com.tencent.solromex.social.module.personal.PersonalFragment;
import com.tencent.solromex.social.module.team.OtherProfileDialog;
import com.tencent.solromex.social.module.user.AccountManager;
import com.zennoren.lib.image.imageload.ImageLoadManager;

import solromex.Friend;
import solromex.Room;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SmobaEndMessage extends LinearLayout implements IMultiUserInfoView, ChatMessageView{
    /**
     * Holds the child views of one player row so refreshView does not repeat findViewById.
     * initViews builds one slot per row container in the order user0 to user4, so a slot's index
     * equals its player index.
     */
    private class PlayerSlot{
        public ViewGroup root;
        public ImageView selfTag;
        public ImageView heroImage;
        public AvatarTextView nameText;
        public ImageView honorFlagImage;
        public TextView comboWinText;
        public TextView killCountText;
        public TextView deathCountText;
        public TextView assistCountText;
        public TextView commentText;
        public ImageView relationImage;
        public TextView callText;
        public View relationLoading;
        public View callLoading;
    }
    private int accentColor = 0xfffec400;
    private int dimColor = 0xffe7e8ec;
    /**
     * The model last passed to bindModel. Its endedRoomSeqNo keys the call loading state and its
     * call map supplies call counts, so the methods that read it need bindModel to have run first.
     */
    private KaiheiRoomChatModel chatModel;
    /**
     * Parsed result for the bound model, or null when parsing failed; refreshView and the player
     * lookups treat null as no players.
     */
    Room.SmobaEndedAction endedAction;
    private ArrayList<PlayerSlot> playerSlots = new ArrayList<>();
    @Bind(R.id.normal_result_container)
    ViewGroup normalContainer;
    @Bind(R.id.anomaly_result_container)
    ViewGroup anomalyContainer;
    @Bind(R.id.anomaly_result_image)
    ImageView anomalyImageView;
    @Bind(R.id.user_0)
    ViewGroup user0;
    @Bind(R.id.user_1)
    ViewGroup user1;
    @Bind(R.id.user_2)
    ViewGroup user2;
    @Bind(R.id.user_3)
    ViewGroup user3;
    @Bind(R.id.user_4)
    ViewGroup user4;
    @Bind(R.id.result_image)
    ImageView resultImageView;
    @Bind(R.id.game_quality_text)
    TextView gameQualityTextView;
    @Bind(R.id.score_text)
    TextView scoreTextView;
    @Bind(R.id.time_text)
    TextView timeTextView;
    @Bind(R.id.game_mode_text)
    TextView gameModeTextView;
    @Bind(R.id.smoba_end_msg_follow_all_container)
    ViewGroup followAllContainer;
    @Bind(R.id.smoba_end_msg_follow_all_txt)
    TextView followAllTxt;
    @Bind(R.id.smoba_end_msg_follow_all_btn)
    TextView followAllBtn;
    @Bind(R.id.smoba_end_msg_follow_all_loading)
    ViewGroup followAllLoading;
    /**
     * Copied from endedAction on each detailed refresh. It keys the follow-all loading flag in the
     * same static map that holds per-user follow flags.
     */
    private long roomSeqNo;
    /**
     * Keeps the follow-all bar visible once it has appeared for the current model; it is reset
     * only when a different model is bound.
     */
    private boolean followAllShown = false;
    private int followEnabledColor = 0;
    private int followDisabledColor = 0;
    /**
     * The tag is the list of unfollowed ids that refreshView put on the button during the last
     * draw, so a click acts on that snapshot. followAllPlayers filters it again against current
     * friend data.
     */
    private View.OnClickListener followAllClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag(R.id.uid_tag);
            if(tag == null){
                return;
            }
            List<Long> uids = (List<Long>)tag;
            if(uids.size() > 0){
                followAllPlayers(uids);
            }
        }
    };
    /**
     * The click is reported even when the target is the user themself and no request is made.
     */
    private View.OnClickListener followClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag(R.id.uid_tag);
            if(tag == null){
                return;
            }
            long uid = (long)tag;
            if(uid != AccountManager.getInstance().getUserId2()) {
                followUser(uid);
            }
            MtaReporter.trackCustomEvent("kaiheiroom_exploitcard_follow_click");
        }
    };
    /**
     * A call is sent only for another player whom the user has not yet called in this card's call
     * map. Repeated taps on an already called player are ignored but still reported.
     */
    private View.OnClickListener callClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag(R.id.uid_tag);
            if(tag == null){
                return;
            }
            long uid = (long)tag;
            if(uid != AccountManager.getInstance().getUserId2() && !isCalledByMe(uid)) {
                callUser(uid);
            }
            MtaReporter.trackCustomEvent("kaiheiroom_exploitcard_call_click");
        }
    };
    /**
     * Requires the hosting context to be a BaseFragmentActivity; otherwise the cast throws
     * ClassCastException.
     */
    private View.OnClickListener profileClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag(R.id.uid_tag);
            if(tag == null){
                return;
            }
            long uid = (long)tag;
            OtherProfileDialog.open(uid, 1, (BaseFragmentActivity) getContext());
        }
    };

    /**
     * Order matters here. The layout must be inflated before ButterKnife.bind can find the bound
     * views, and the bound user0 to user4 fields must be set before the slot loop reads them. Each
     * slot gets three listeners: the row opens a profile, the relation icon follows and the call
     * text calls. All of them read the uid tag that refreshView sets later, and they do nothing
     * while that tag is null.
     */
    private void initViews() {
        inflate(getContext(), R.layout.view_chat_smoba_end, this);
        setClipChildren(false);
        setClipToPadding(false);
        ButterKnife.bind(this, this);
        userInfoWrapper = new MultiUserInfoViewWrapper(this);
        List<ViewGroup> slotContainers = new ArrayList<ViewGroup>(){{
            add(user0);
            add(user1);
            add(user2);
            add(user3);
            add(user4);
        }};
        for(ViewGroup slotContainer : slotContainers){
            PlayerSlot slot = new PlayerSlot();
            slot.root = slotContainer;
            slot.root.setOnClickListener(profileClickListener);
            slot.selfTag = (ImageView)slotContainer.findViewById(R.id.self_tag);
            slot.heroImage = (ImageView)slotContainer.findViewById(R.id.hero_image);
            slot.honorFlagImage = (ImageView)slotContainer.findViewById(R.id.honor_flag_image);
            slot.comboWinText = (TextView) slotContainer.findViewById(R.id.game_combo_win_text);
            slot.killCountText = (TextView)slotContainer.findViewById(R.id.kill_count_text);
            slot.deathCountText = (TextView)slotContainer.findViewById(R.id.dead_count_text);
            slot.assistCountText = (TextView)slotContainer.findViewById(R.id.assistant_count_text);
            slot.commentText = (TextView) slotContainer.findViewById(R.id.player_comment_text);
            slot.nameText = (AvatarTextView)slotContainer.findViewById(R.id.name_text);
            slot.relationImage = (ImageView)slotContainer.findViewById(R.id.relation_image);
            slot.relationImage.setOnClickListener(followClickListener);
            slot.callText = (TextView)slotContainer.findViewById(R.id.call_text);
            slot.callText.setOnClickListener(callClickListener);
            slot.relationLoading = slotContainer.findViewById(R.id.relation_loading);
            slot.callLoading = slotContainer.findViewById(R.id.call_loading);
            playerSlots.add(slot);
        }
        // The result-missing view opens the current user's own page, using the topmost activity
        // rather than this view's context.
        anomalyContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalFragment.launchByUid(AccountManager.getInstance().getUserId2(), BaseFragmentActivity.sTopActivity);
            }
        });
        // Colors are read once here so updateFollowAllButton can switch the text color without
        // looking up resources on every refresh.
        followEnabledColor = getResources().getColor(R.color.muti_follow_color_selected);
        followDisabledColor = getResources().getColor(R.color.muti_follow_color_unselected);
    }
    /**
     * Passes a null attribute set and zero default style, so both constructors end in the same
     * initViews setup.
     */
    public SmobaEndMessage(Context context) {
        this(context, null, 0);
    }

    public SmobaEndMessage(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Registration is tied to attachment so only cards on screen receive loading and relation
     * events. Each register is matched by the unregister in onDetachedFromWindow.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
        userInfoWrapper.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        userInfoWrapper.onDetachedFromWindow();
    }

    /**
     * The cast means only KaiheiRoomChatModel instances may be bound; any other BaseChatModel
     * throws ClassCastException. The old model is compared before assigning the new one. This lets
     * a recycled card reset followAllShown for a new message, while a redraw of the same message
     * keeps it.
     */
    @Override
    public void bindModel(BaseChatModel chatModel) {
        if (this.chatModel != chatModel) {
            followAllShown = false;
        }
        this.chatModel = (KaiheiRoomChatModel) chatModel;
        // If parsing fails, endedAction is cleared and both result containers are hidden, so
        // nothing from an earlier bound message is shown.
        try {
            this.endedAction = Room.SmobaEndedAction.parseFrom(this.chatModel.smobaEndedActionData);
        }catch (Exception e){
            this.endedAction = null;
            normalContainer.setVisibility(View.GONE);
            anomalyContainer.setVisibility(View.GONE);
            Logger.e("SmobaEndMessage", "chatModel.smobaEndedActionData.size:" + (this.chatModel.smobaEndedActionData == null ? 0 : this.chatModel.smobaEndedActionData.length));
            Logger.e("SmobaEndMessage", "parse smobaEndedAction failed", e);
        }
        Logger.d("SmobaEndMessage", "smobaEndedAction : " + (endedAction == null ? "null" : endedAction.toString()));
        refreshView();
    }

    private void refreshView(){
        // With no parsed result there is nothing to draw; bindModel has already hidden both
        // containers.
        if(endedAction == null){
            return;
        }
        // A pushFrom of 1 selects the detailed layout. Any other value shows only the win or loss
        // image in the other container, with no player rows.
        if(endedAction.getPushFrom() == 1) {
            roomSeqNo = endedAction.getRoomSeqNo();
            normalContainer.setVisibility(View.VISIBLE);
            anomalyContainer.setVisibility(View.GONE);
            resultImageView.setImageResource(endedAction.getIsWin() == 1 ? R.drawable.kaihei_chendian_biaoti_shengli : R.drawable.kaihei_chendian_biaoti_shibai);
            // Integer division drops the remainder, so a gameTime of 725 shows 12 and a gameTime
            // of 59 shows 0.
            timeTextView.setText(endedAction.getGameTime() / 60 + "分钟");
            String gameRoundName = ConfigUtil.getGameRoundName(endedAction.getQualityType());
            // An empty name for the quality type hides the label entirely instead of showing empty
            // brackets.
            if (!TextUtils.isEmpty(gameRoundName)) {
                gameQualityTextView.setVisibility(VISIBLE);
                gameQualityTextView.setText("(" + gameRoundName + ")");
            } else {
                gameQualityTextView.setVisibility(GONE);
            }
            gameModeTextView.setText(ConfigUtil.getGangUpModeName(chatModel.gameMode, false));
            scoreTextView.setText(endedAction.getOwnerCampKillNum() + " vs " + endedAction.getEnemyCampKillNum());
            List<Long> unFollowedUserIds = new ArrayList<>();
            // Player info and player result are paired by index: slot i uses info i and, when
            // present, result i. A missing result shows hero id 0 and zero kills, deaths and
            // assists. Players beyond the fifth are not shown, since there are only five slots.
            for (int i = 0; i < playerSlots.size(); i++) {
                PlayerSlot slot = playerSlots.get(i);
                if (i < endedAction.getPlayerInfoListCount()) {
                    slot.root.setVisibility(VISIBLE);
                    Room.PlayerAllInfo info = endedAction.getPlayerInfoList(i);
                    Room.PlayerResultInfo resultInfo = null;
                    if (endedAction.getPlayerResultListCount() > i) {
                        resultInfo = endedAction.getPlayerResultList(i);
                    }
                    long uid = info.getUid();
                    ImageLoadManager.getInstance().loadImage(slot.heroImage, CDNConstant.getSmobaHeroUrl(resultInfo != null ? resultInfo.getHeroId() : 0), 0, 0, null);
                    slot.nameText.setUserId(uid);
                    // The same uid tag on the row, relation icon and call text is what the three
                    // click listeners read.
                    slot.root.setTag(R.id.uid_tag, uid);
                    slot.relationImage.setTag(R.id.uid_tag, uid);
                    slot.callText.setTag(R.id.uid_tag, uid);
                    slot.killCountText.setText(String.valueOf(resultInfo != null ? resultInfo.getKill() : 0));
                    slot.deathCountText.setText(String.valueOf(resultInfo != null ? resultInfo.getDead() : 0));
                    slot.assistCountText.setText(String.valueOf(resultInfo != null ? resultInfo.getAssist() : 0));

                    // Comment types 1 to 14 have labels. Type 0, used when no result exists, and
                    // any other value give null, which hides the text.
                    String commentLabel = getCommentLabel(resultInfo != null ? resultInfo.getCommentType() : 0);
                    if (TextUtils.isEmpty(commentLabel)) {
                        slot.commentText.setVisibility(GONE);
                    } else {
                        slot.commentText.setVisibility(VISIBLE);
                        slot.commentText.setText(commentLabel);
                    }
                    // Only one honor flag is shown, chosen in this order: Penkill, IsMvp, Quakill,
                    // Godlike, Tripkill, then a ConWinNum of at least 3. For example, a result
                    // with Quakill 1 and IsMvp 1 shows the MVP flag. A result with only ConWinNum
                    // 4 shows the streak flag with 4 in front of the suffix.
                    if (resultInfo != null && resultInfo.getPenkill() > 0) {
                        slot.honorFlagImage.setVisibility(VISIBLE);
                        slot.honorFlagImage.setImageResource(R.drawable.kaihei_chendian_biaoshi_wusha);
                        slot.comboWinText.setVisibility(GONE);
                    } else if (resultInfo != null && resultInfo.getIsMvp() > 0) {
                        slot.honorFlagImage.setVisibility(VISIBLE);
                        slot.honorFlagImage.setImageResource(R.drawable.kaihei_chendian_biaoshi_mvp);
                        slot.comboWinText.setVisibility(GONE);
                    } else if (resultInfo != null && resultInfo.getQuakill() > 0) {
                        slot.honorFlagImage.setVisibility(VISIBLE);
                        slot.honorFlagImage.setImageResource(R.drawable.kaihei_chendian_biaoshi_sisha);
                        slot.comboWinText.setVisibility(GONE);
                    } else if (resultInfo != null && resultInfo.getGodlike() > 0) {
                        slot.honorFlagImage.setVisibility(VISIBLE);
                        slot.honorFlagImage.setImageResource(R.drawable.kaihei_chendian_biaoshi_chaoshen);
                        slot.comboWinText.setVisibility(GONE);
                    } else if (resultInfo != null && resultInfo.getTripkill() > 0) {
                        slot.honorFlagImage.setVisibility(VISIBLE);
                        slot.honorFlagImage.setImageResource(R.drawable.kaihei_chendian_biaoshi_sansha);
                        slot.comboWinText.setVisibility(GONE);
                    } else if (resultInfo != null && resultInfo.getConWinNum() >= 3) {
                        slot.honorFlagImage.setVisibility(VISIBLE);
                        slot.honorFlagImage.setImageResource(R.drawable.kaihei_chendian_biaoshi_liansheng);
                        slot.comboWinText.setVisibility(VISIBLE);
                        slot.comboWinText.setText(String.valueOf(resultInfo.getConWinNum()) + "连胜");
                    } else {
                        slot.honorFlagImage.setVisibility(GONE);
                        slot.comboWinText.setVisibility(GONE);
                    }


                    // A missing friend record counts as neither following nor followed.
                    FriendInfoModel friendModel = FriendDataManager.getInstance().getFriendInfo(uid);
                    boolean isFollowedByMe = false;
                    if (friendModel != null && friendModel.follow) {
                        isFollowedByMe = true;
                    }
                    boolean isFollowMe = false;
                    if (friendModel != null && friendModel.fans) {
                        isFollowMe = true;
                    }
                    // The user's own row has no follow control. Its call text only shows how many
                    // calls the user received, and it is hidden when the user played alone or got
                    // none.
                    if (uid == AccountManager.getInstance().getUserId2()) {
                        slot.selfTag.setVisibility(VISIBLE);
                        slot.relationImage.setVisibility(View.INVISIBLE);
                        slot.relationLoading.setVisibility(GONE);
                        slot.callLoading.setVisibility(GONE);
                        if (endedAction.getPlayerInfoListCount() == 1) {
                            slot.callText.setVisibility(GONE);
                        } else {
                            int callCount = getCallCount(uid);
                            if (callCount > 0) {
                                slot.callText.setVisibility(VISIBLE);
                                slot.callText.setBackgroundResource(R.drawable.bg_white_alpha_5_corner_5);
                                slot.callText.setText(String.valueOf(callCount));
                            } else {
                                slot.callText.setVisibility(GONE);
                            }
                        }
                    } else {
                        slot.selfTag.setVisibility(GONE);
                        // A pending follow replaces the icon with the loading view. Otherwise the
                        // icon reflects the relation: mutual, followed by the user, or not
                        // followed. The not-followed case keeps the pink button background.
                        if (isFollowLoading(uid)) {
                            slot.relationLoading.setVisibility(View.VISIBLE);
                            slot.relationImage.setVisibility(View.INVISIBLE);
                        } else {
                            int picRes = R.drawable.tongyong_icon_guanzhu;
                            if (isFollowedByMe && isFollowMe) {
                                picRes = R.drawable.tongyong_icon_huxiangguanzhu;
                            } else if (isFollowedByMe) {
                                picRes = R.drawable.tongyong_icon_yiguanzhu;
                            }
                            slot.relationImage.setImageResource(picRes);
                            slot.relationImage.setBackgroundResource(isFollowedByMe ? R.drawable.bg_white_alpha_5_corner_5 : R.drawable.button_gradient_pink_corner_3);
                            slot.relationLoading.setVisibility(GONE);
                            slot.relationImage.setVisibility(View.VISIBLE);
                        }
                        // The id is collected even while its follow request is pending, so the
                        // follow-all count includes players still loading.
                        if (!isFollowedByMe) {
                            unFollowedUserIds.add(uid);
                        }
                        // Call loading is looked up with the model's endedRoomSeqNo, not with
                        // roomSeqNo from the parsed result.
                        if (isCallLoading(chatModel.endedRoomSeqNo, uid)) {
                            slot.callLoading.setVisibility(View.VISIBLE);
                            slot.callText.setVisibility(View.INVISIBLE);
                        } else {
                            slot.callLoading.setVisibility(View.GONE);
                            slot.callText.setVisibility(View.VISIBLE);
                            // Once the user has called a player, the call text shows that player's
                            // total call count from everyone instead of the call icon.
                            boolean isCallByMe = isCalledByMe(uid);
                            if (isCallByMe) {
                                slot.callText.setBackgroundResource(R.drawable.bg_white_alpha_5_corner_5);
                                slot.callText.setText(String.valueOf(getCallCount(uid)));
                            } else {
                                slot.callText.setBackgroundResource(R.drawable.kaihei_jieguochendian_dacall);
                                slot.callText.setText("");
                            }
                        }
                    }
                } else {
                    // Unused slots are hidden, so a three-player result shows rows 0 to 2 only.
                    slot.root.setVisibility(GONE);
                }
            }
            // Once shown, the follow-all bar stays visible for the bound message even after everyone is
            // followed. In that case the button is only disabled, so the layout does not jump. It
            // first appears only when there are at least 3 players and at least one is unfollowed.
            if (followAllShown || (endedAction.getPlayerInfoListCount() >= 3 && unFollowedUserIds.size() > 0)) {
                followAllShown = true;
                followAllContainer.setVisibility(VISIBLE);
                followAllTxt.setText(endedAction.getIsWin() == 1 ? "给力队友，关注他们一起玩" : "有锅一起背，关注他们下次再战");
                // The button's tag is replaced on every draw, so a later click uses the latest
                // list. When no unfollowed players are left, updateFollowAllButton disables the
                // button.
                followAllBtn.setTag(R.id.uid_tag, unFollowedUserIds);
                followAllBtn.setOnClickListener(followAllClickListener);
                updateFollowAllButton(unFollowedUserIds.size());
                // The follow-all loading view is keyed by roomSeqNo, separate from the per-row
                // flags set by the same request.
                if (isFollowLoading(roomSeqNo)) {
                    followAllLoading.setVisibility(View.VISIBLE);
                    followAllBtn.setVisibility(View.INVISIBLE);
                } else {
                    followAllLoading.setVisibility(View.GONE);
                    followAllBtn.setVisibility(View.VISIBLE);
                }
            } else {
                followAllContainer.setVisibility(GONE);
            }
        }else{
            // Only the isWin field is used in this branch; any earlier player rows stay inside the
            // hidden normal container.
            normalContainer.setVisibility(View.GONE);
            anomalyContainer.setVisibility(View.VISIBLE);
            anomalyImageView.setImageResource(endedAction.getIsWin() == 1 ? R.drawable.kaihei_chendian_biaoti_shengli_wushuju : R.drawable.kaihei_chendian_biaoti_shibai_wushuju);
        }
    }

    /**
     * Scans the parsed player list in order and returns false when nothing is bound or parsing
     * failed. The event handlers use it to skip events for players not on this card.
     */
    private boolean isPlayerInGame(long uid){
        if(endedAction != null && endedAction.getPlayerInfoListCount() > 0){
            for(Room.PlayerAllInfo info : endedAction.getPlayerInfoListList()){
                if(info.getUid() == uid){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when any player on this card appears as a key in the changed-relation map, so a
     * relation change for other users causes no redraw.
     */
    private boolean hasRelatedPlayer(HashMap<Long, Friend.FriendRelation> updateFriendMap){
        if(endedAction != null && endedAction.getPlayerInfoListCount() > 0){
            for(Room.PlayerAllInfo info : endedAction.getPlayerInfoListList()){
                if(updateFriendMap.containsKey(info.getUid())){
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Needs a bound chatModel. Looks for any call whose sender is the current user and whose
     * target is uid; a null or empty map returns false.
     */
    private boolean isCalledByMe(long uid){
        if(chatModel.getCallMap() == null || chatModel.getCallMap().size() == 0){
            return false;
        }
        for (Room.CallAction value : chatModel.getCallMap().values()) {
            if(value.getFromUid() == AccountManager.getInstance().getUserId2() && value.getUid() == uid){
                return true;
            }
        }
        return false;
    }
    /**
     * Counts calls to uid from any sender, repeats included. For example, three entries targeting
     * uid, two of them from the same sender, give 3.
     */
    private int getCallCount(long uid){
        if(chatModel.getCallMap() == null || chatModel.getCallMap().size() == 0){
            return 0;
        }
        int count = 0;
        for (Room.CallAction value : chatModel.getCallMap().values()) {
            if(value.getUid() == uid){
                count ++;
            }
        }
        return count;
    }

    /**
     * Receives the attach and detach callbacks of this card. The IMultiUserInfoView render methods
     * below have empty bodies, so the card stays as refreshView drew it.
     */
    MultiUserInfoViewWrapper userInfoWrapper;
    @Override
    public void setFragment(BaseFragment fragment) {

    }

    /**
     * Always false, so the card is always treated as having content.
     */
    @Override
    public boolean isViewContentEmpty() {
        return false;
    }

    @Override
    public void renderWithUserInfo(List<AllUserInfoModel> userInfoList) {

    }

    @Override
    public void renderIfAdminUser(int adminLevel) {

    }

    @Override
    public void renderIfUidInvalid(int uidCountryCode) {

    }

    /**
     * Zero or a negative count disables the button and switches to the disabled background and
     * text color; any positive count enables it again.
     */
    private void updateFollowAllButton(int unFollowedNum){
        if(unFollowedNum <= 0){
            followAllBtn.setEnabled(false);
            followAllBtn.setBackgroundResource(R.drawable.button_disable);
            followAllBtn.setTextColor(followDisabledColor);
        }else{
            followAllBtn.setEnabled(true);
            followAllBtn.setBackgroundResource(R.drawable.bg_gradient_pink_corner_5);
            followAllBtn.setTextColor(followEnabledColor);
        }
    }

    /**
     * Ignored while a follow-all for the current roomSeqNo is pending. The list is filtered again
     * because friend data may have changed since the draw that set the button tag. If everyone is
     * already followed, a redraw updates the button instead of sending a request.
     */
    private void followAllPlayers(final List<Long> unFollowedUserIds){
        if(isFollowLoading(roomSeqNo)){
            return;
        }
        final List<Long> followUserIds = new ArrayList<>();
        for(Long uid : unFollowedUserIds){
            FriendInfoModel friendModel = FriendDataManager.getInstance().getFriendInfo(uid);
            if(friendModel == null || !friendModel.follow){
                followUserIds.add(uid);
            }
        }
        if(followUserIds.size() == 0){
            refreshView();
            return;
        }
        for(Long uid : followUserIds){
            setFollowLoading(uid, true);
        }
        setFollowLoading(roomSeqNo, true);
        // The sequence number is captured because a recycled card may bind another message,
        // changing roomSeqNo, before the callback runs. The callback must clear the flag it set
        // here.
        final long followRoomSeqNo = roomSeqNo;
        // One loading event is posted per uid. Because isPlayerInGame matches it, every card that
        // contains any of these players refreshes and picks up the per-uid flags set above.
        for(Long uid : followUserIds){
            EventBus.getDefault().post(new FriendFollowLoadingEvent(uid, true));
        }
        // Both outcomes clear every flag set above and post a finished event for each user, so the
        // loading views stop on all cards. Only the error path shows a toast with the returned
        // message.
        FriendProtocolUtil.multiFollow(followUserIds, new IResultListener<MultiFollowRequest.ResponseInfo>() {
            @Override
            public void onSuccess(MultiFollowRequest.ResponseInfo data) {
                for(Long uid : followUserIds){
                    setFollowLoading(uid, false);
                }
                setFollowLoading(followRoomSeqNo, false);
                for(Long uid : followUserIds){
                    EventBus.getDefault().post(new FriendFollowLoadingEvent(uid, false));
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                for(Long uid : followUserIds){
                    setFollowLoading(uid, false);
                }
                setFollowLoading(followRoomSeqNo, false);
                for(Long uid : followUserIds){
                    EventBus.getDefault().post(new FriendFollowLoadingEvent(uid, false));
                }
                CustomToastView.showToastView("一键关注失败," + errMsg);
            }
        });
    }
    /**
     * Only follows: if friend data already shows a follow, the tap does nothing. The per-user flag
     * blocks repeat taps until the request ends. The events before and after let every card
     * showing this player swap between the loading view and the icon.
     */
    private void followUser(final long uid){
        if(isFollowLoading(uid)){
            return;
        }
        FriendInfoModel friendModel = FriendDataManager.getInstance().getFriendInfo(uid);
        if(friendModel == null || !friendModel.follow) {
            setFollowLoading(uid, true);
            EventBus.getDefault().post(new FriendFollowLoadingEvent(uid, true));
            FriendProtocolUtil.follow(uid, new IResultListener<FollowRequest.ResponseInfo>() {
                @Override
                public void onSuccess(FollowRequest.ResponseInfo data) {
                    setFollowLoading(uid, false);
                    EventBus.getDefault().post(new FriendFollowLoadingEvent(uid, false));
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    setFollowLoading(uid, false);
                    EventBus.getDefault().post(new FriendFollowLoadingEvent(uid, false));
                }
            });
        }
    }
    /**
     * The call flag is keyed by both endedRoomSeqNo and uid, so the same player can be called
     * separately on cards for different matches.
     */
    private void callUser(final long uid){
        // 防止重复点击
        if(isCallLoading(chatModel.endedRoomSeqNo, uid)) {
            return;
        }
        // The loading flag is set before the request is checked for sending. If there is no game
        // core or command sender, nothing is sent and the flag is cleared again.
        final long endedRoomSeqNo = chatModel.endedRoomSeqNo;
        // The captured endedRoomSeqNo lets the callbacks below clear this exact entry even if the
        // card is rebound to another message in the meantime.
        setCallLoading(chatModel.endedRoomSeqNo, uid, true);
        EventBus.getDefault().post(new SmobaResultCallLoadingEvent(chatModel.endedRoomSeqNo, uid, true));

        // The request goes through the current room's game core, using that room's id and route
        // info rather than anything from the bound message.
        if(RoomManager.getInstance().getGameCore() != null && RoomManager.getInstance().getGameCore().getCmdSender() != null) {

            Room.RoomCmdReq.Builder request = Room.RoomCmdReq.newBuilder();
            Room.CallReq.Builder callReq = Room.CallReq.newBuilder();
            callReq.setRoomSeqNo(chatModel.endedRoomSeqNo).setUid(uid);
            request.setCallReq(callReq);
            RoomManager.getInstance().getGameCore().getCmdSender().doRoomCmd(RoomManager.getInstance().getGameCore().getRoomId(),
                    RoomManager.getInstance().getGameCore().getRouteInfo(), 10,
                    request.build(), new IResultListener<DoRoomCmdRequest.ResponseInfo>() {
                        @Override
                        public void onSuccess(DoRoomCmdRequest.ResponseInfo data) {
                            Log.d("KaiheiChatCore", "doRoomCommand_call success");
                        }

                        @Override
                        public void onError(int errCode, String errMsg) {
                            Log.e("KaiheiChatCore", "doRoomCommand_call error,code is " + errCode + ",errorMessage is " + errMsg);
                            setCallLoading(endedRoomSeqNo, uid, false);
                            EventBus.getDefault().post(new SmobaResultCallLoadingEvent(endedRoomSeqNo, uid, false));
                        }
                    });
        } else {
            setCallLoading(endedRoomSeqNo, uid, false);
            EventBus.getDefault().post(new SmobaResultCallLoadingEvent(endedRoomSeqNo, uid, false));
        }
    }

    /**
     * Called on the main thread by EventBus when a follow starts or finishes; redraws only when
     * the user is one of this card's players.
     */
    public void onEventMainThread(FriendFollowLoadingEvent event){
        if(isPlayerInGame(event.uid)){
            refreshView();
        }
    }
    /**
     * Both the match sequence number and the player must match. A call on another match's card
     * with the same players leaves this card unchanged.
     */
    public void onEventMainThread(SmobaResultCallLoadingEvent event){
        if(event.roomSeqNo == chatModel.endedRoomSeqNo && isPlayerInGame(event.uid)) {
            refreshView();
        }
    }
    /**
     * Redraws when a relation changed for any of this card's players, so the follow icons pick up
     * the new friend data.
     */
    public void onEventMainThread(RelationChangeEvent event){
        if(hasRelatedPlayer(event.mChangedRelationMap)) {
            refreshView();
        }
    }

    /**
     * Static, so follow-pending flags outlive any one card and are seen by every card. The keys
     * are user ids and also the roomSeqNo values used for follow-all. Finished entries are stored
     * as false rather than removed.
     */
    private static HashMap<Long, Boolean> loadingUids = new HashMap<>();
    private boolean isFollowLoading(long uid) {
        if(loadingUids.containsKey(uid)){
            return loadingUids.get(uid);
        }
        return false;
    }
    private void setFollowLoading(long uid, boolean isLoading) {
        loadingUids.put(uid, isLoading);
    }
    private static HashMap<Long, HashMap<Long, Boolean>> callLoadingMap = new HashMap<>();

    /**
     * Returns false for an unknown match or user; only a stored true marks a call as pending.
     */
    public static boolean isCallLoading(long roomSeqNo, long uid) {
        HashMap<Long, Boolean> map = callLoadingMap.get(roomSeqNo);
        if(map != null && map.containsKey(uid)){
            return map.get(uid);
        }
        return false;
    }
    /**
     * Keeps no false entries. Clearing removes the user and drops the match's map once it is
     * empty, and clearing when there is no map does nothing. For example, set(7, 42, true) makes
     * {7: {42: true}}, and set(7, 42, false) then leaves the outer map without 7.
     */
    public static void setCallLoading(long roomSeqNo, long uid, boolean isLoading) {
        HashMap<Long, Boolean> map = callLoadingMap.get(roomSeqNo);
        if(map == null && isLoading){
            map = new HashMap<>();
            map.put(uid, isLoading);
            callLoadingMap.put(roomSeqNo, map);
        }else if(map != null){
            if(!isLoading){
                map.remove(uid);
                if(map.size() == 0){
                    callLoadingMap.remove(roomSeqNo);
                }
            }else{
                map.put(uid, isLoading);
                callLoadingMap.put(roomSeqNo, map);
            }

        }
    }

    /**
     * Maps a result comment type to its display label. Unknown types return null, so refreshView
     * hides the label.
     */
    private String getCommentLabel(int commentType){
        switch (commentType){
            case 1 : return "完美躺赢";
            case 2 : return "实力carry";
            case 3 : return "超级大腿";
            case 4 : return "最强输出";
            case 5 : return "血雨腥风";
            case 6 : return "无畏坦克";
            case 7 : return "钢铁肉盾";
            case 8 : return "优秀队友";
            case 9 : return "常胜将军";
            case 10 : return "虽败犹荣";
            case 11 : return "独孤求胜";
            case 12 : return "尽力队友";
            case 13 : return "背锅达人";
            case 14 : return "衰神附体";
            default: return null;
        }
    }
}
