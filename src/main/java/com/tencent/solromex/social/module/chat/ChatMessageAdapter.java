package com.tencent.solromex.social.module.chat;

import android.text.TextUtils;
import android.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.audio.gme.GMEManager;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.chat.ChatModel;
import com.tencent.solromex.social.core.database.fm.FMChatModel;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.social.module.audio.MusicClipPlaylist;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.ListEmptyView;
import com.tencent.solromex.social.module.chat.callback.ChatMessageSender;
import com.tencent.solromex.social.module.chat.message.AudioPlayList;
import com.tencent.solromex.social.module.chat.message.ChatMessageType;
import com.tencent.solromex.social.module.chat.view.message.ChatMessageView;
import com.tencent.solromex.social.module.chat.view.message.anchor.AnchorAniEmojiMessage;
import com.tencent.solromex.social.module.chat.view.message.anchor.AnchorAppGameInstallMessage;
import com.tencent.solromex.social.module.chat.view.message.anchor.AnchorApplyForGameMessage;
import com.tencent.solromex.social.module.chat.view.message.anchor.AnchorApplyTruthMessage;
import com.tencent.solromex.social.module.chat.view.message.anchor.AnchorCFMCapInfoMessage;
import com.tencent.solromex.social.module.chat.view.message.anchor.CallGreetingMessage;
import com.tencent.solromex.social.module.chat.view.message.anchor.AnchorGameEndMessage;
import com.tencent.solromex.social.module.chat.view.message.anchor.AnchorImageMessage;
import com.tencent.solromex.social.module.chat.view.message.anchor.AnchorLaunchGameMessage;
import com.tencent.solromex.social.module.chat.view.message.anchor.AnchorOnlineOfflineMessage;
import com.tencent.solromex.social.module.chat.view.message.anchor.AnchorProfileCardMessage;
import com.tencent.solromex.social.module.chat.view.message.anchor.AnchorQsmCapInfoMessage;
import com.tencent.solromex.social.module.chat.view.message.anchor.AnchorRoomMusicMessage;
import com.tencent.solromex.social.module.chat.view.message.anchor.AnchorRoomTextMessage;
import com.tencent.solromex.social.module.chat.view.message.anchor.AnchorSmobaCapInfoMessage;
import com.tencent.solromex.social.module.chat.view.message.anchor.AnchorSnakeCapInfoMessage;
import com.tencent.solromex.social.module.chat.view.message.anchor.AnchorStartTruthMessage;
import com.tencent.solromex.social.module.chat.view.message.anchor.AnchorTruthChosenMessage;
import com.tencent.solromex.social.module.chat.view.message.anchor.AnchorUbbMessage;
import com.tencent.solromex.social.module.chat.view.message.anchor.AnchorInviteMessage;
import com.tencent.solromex.social.module.chat.view.message.anchor.RoomUserEnterMessage;
import com.tencent.solromex.social.module.chat.view.message.assistant.AssistantImageAndTextMessage;
import com.tencent.solromex.social.module.chat.view.message.assistant.AssistantJumpableImageMessage;
import com.tencent.solromex.social.module.chat.view.message.assistant.AssistantJumpableTextMessage;
import com.tencent.solromex.social.module.chat.view.message.fm.FMInviteMessage;
import com.tencent.solromex.social.module.chat.view.message.fm.FMKaiheiInviteMessage;
import com.tencent.solromex.social.module.chat.view.message.game.CfmEndMessageView;
import com.tencent.solromex.social.module.chat.view.message.game.QsmEndMessageView;
import com.tencent.solromex.social.module.chat.view.message.game.GameRegroupTipView;
import com.tencent.solromex.social.module.chat.view.message.game.SmobaEndMessage;
import com.tencent.solromex.social.module.chat.view.message.game.SnakeEndMessageView;
import com.tencent.solromex.social.module.chat.view.message.game.SnakePlayerEndMessage;
import com.tencent.solromex.social.module.chat.view.message.homepage.HomePageImageMessage;
import com.tencent.solromex.social.module.chat.view.message.normal.ArticleMessage;
import com.tencent.solromex.social.module.chat.view.message.normal.CFMCapInfoMessage;
import com.tencent.solromex.social.module.chat.view.message.normal.GroupRankMessageView;
import com.tencent.solromex.social.module.chat.view.message.normal.ImageMessageView;
import com.tencent.solromex.social.module.chat.view.message.normal.KaiheiGiftMessageView;
import com.tencent.solromex.social.module.chat.view.message.normal.KaiheiInviteMessage;
import com.tencent.solromex.social.module.chat.view.message.normal.MusicMessageView;
import com.tencent.solromex.social.module.chat.view.message.normal.NewsShareMessage;
import com.tencent.solromex.social.module.chat.view.message.normal.ShareMessageView;
import com.tencent.solromex.social.module.chat.view.message.normal.QsmCapInfoMessage;
import com.tencent.solromex.social.module.chat.view.message.normal.SingleBattleResultMessage;
import com.tencent.solromex.social.module.chat.view.message.normal.SnakeCapInfoMessage;
import com.tencent.solromex.social.module.chat.view.message.normal.TextMessageView;
import com.tencent.solromex.social.module.chat.view.message.normal.VoiceMessage;
import com.tencent.solromex.social.module.chat.view.message.normal.WebpageLinkMessageView;
import com.tencent.solromex.social.module.chat.view.message.normal.ProfileCardMessageView;
import com.tencent.solromex.social.module.chat.view.message.normal.ShareGameMessage;
import com.tencent.solromex.social.module.chat.view.message.normal.ChatCapInfoView;
import com.tencent.solromex.social.module.chat.view.message.normal.StickerMessageView;
import com.tencent.solromex.social.module.chat.view.message.normal.HeroChoiceMessageView;
import com.tencent.solromex.social.module.chat.view.message.recommend.FriendRecommendMessage;
import com.tencent.solromex.social.module.chat.view.message.system.AcceptInviteMessage;
import com.tencent.solromex.social.module.chat.view.message.system.KaiheiExpertSettleMessage;
import com.tencent.solromex.social.module.chat.view.message.system.FollowAnchorHostMessage;
import com.tencent.solromex.social.module.chat.view.message.system.GiftSystemMessage;
import com.tencent.solromex.social.module.chat.view.message.system.KaiheiCallMessage;
import com.tencent.solromex.social.module.chat.view.message.system.KaiheiNotifySystemMessage;
import com.tencent.solromex.social.module.chat.view.message.system.KaiheiRoomUserEnterMessage;
import com.tencent.solromex.social.module.chat.view.message.system.KaiheiSloganMessage;
import com.tencent.solromex.social.module.chat.view.message.system.KaiheiSystemMessage;
import com.tencent.solromex.social.module.chat.view.message.system.KaiheiTipsMessage;
import com.tencent.solromex.social.module.chat.view.message.system.NewMessageFlagMessage;
import com.tencent.solromex.social.module.chat.view.message.system.GroupSystemMessage;
import com.tencent.solromex.social.module.chat.view.message.system.RevocationMessage;
import com.tencent.solromex.social.module.chat.view.message.system.SystemChatMessage;
import com.tencent.solromex.social.module.chat.view.message.system.SystemMessage;
import com.tencent.solromex.social.module.chat.view.message.system.TimeMessage;
import com.tencent.solromex.social.module.soundwave.view.SoundWaveMatchView;
import com.tencent.solromex.social.module.soundwave.view.SoundWaveMatchView.SendRectClickListener;
import com.tencent.solromex.social.module.soundwave.view.SoundWaveMsgView;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.tinker.BaseAppLike;
import com.tencent.solromex.ui.utils.NoDoubleClickUtils;
import com.tencent.solromex.widget.util.ScreenManager;

import solromex.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

/**
 * List adapter for chat-style message lists. Each ListType has its own whitelist of message types;
 * a type outside the whitelist is still shown, but as a plain text row (an AnchorRoomTextMessage
 * in ANCHOR lists) rather than its own view.
 */
@Deprecated
public class ChatMessageAdapter<T extends BaseChatModel> extends BaseAdapter {

    /**
     * Message types rendered with their own view in one-to-one chat. Plain numbers are protocol
     * message codes and named entries are ChatMessageType codes; both share one int space, so a
     * new entry must not collide with an existing code.
     */
    private static ArrayList<Integer> chatTypes = new ArrayList<Integer>() {
        {
            add(1);
            add(2);
            add(3);
            add(4);
            add(6);
            add(7);
            add(19);
            add(20);
            add(21);
            add(16);
            add(23);
            add(22);
            add(26);
            add(27);
            add(28);
            add(31);
            add(29);
            add(30);
            add(34);
            add(38);

            add(ChatMessageType.TIME.getCode());
            add(ChatMessageType.NOT_FRIEND_MSG.getCode());
            add(ChatMessageType.NEW_MESSAGE_FLAG_MSG.getCode());
            add(ChatMessageType.STRANGER_GUIDE_FOLLOW_MESSAGE.getCode());
            add(ChatMessageType.REVOCATION_MSG.getCode());

            add(ChatMessageType.GAME_CAP_INFO_SNACK.getCode());
            add(ChatMessageType.GAME_CAP_INFO_SMOBA.getCode());
            add(ChatMessageType.GAME_CAP_INFO_CFM.getCode());
            add(ChatMessageType.GAME_CAP_INFO_QSM.getCode());

        }
    };
    /**
     * Whitelist for group chat. Unlike one-to-one chat it admits 5, 12 and 32, and it leaves out
     * the stranger and not-friend prompts.
     */
    private static ArrayList<Integer> groupChatTypes = new ArrayList<Integer>() {
        {
            add(1);
            add(2);
            add(3);
            add(4);
            add(5);
            add(6);
            add(7);
            add(12);
            add(32);
            add(19);
            add(20);
            add(21);
            add(16);
            add(26);
            add(27);
            add(28);
            add(29);
            add(30);
            add(34);

            add(ChatMessageType.TIME.getCode());
            add(ChatMessageType.NEW_MESSAGE_FLAG_MSG.getCode());
            add(ChatMessageType.REVOCATION_MSG.getCode());

            add(ChatMessageType.GAME_CAP_INFO_SNACK.getCode());
            add(ChatMessageType.GAME_CAP_INFO_SMOBA.getCode());
            add(ChatMessageType.GAME_CAP_INFO_CFM.getCode());
            add(ChatMessageType.GAME_CAP_INFO_QSM.getCode());
        }
    };

    /**
     * The recommend list renders only type 8. With no items it shows the empty placeholder, as
     * isEmptyPlaceholderShown allows.
     */
    private static ArrayList<Integer> recommendTypes = new ArrayList<Integer>() {
        {
            add(8);
        }
    };
    /**
     * Whitelist for the assistant list. It pairs the plain text and image codes with the
     * assistant-specific variants handled in getView.
     */
    private static ArrayList<Integer> assistantTypes = new ArrayList<Integer>() {
        {
            add(1);
            add(2);
            add(3);
            add(ChatMessageType.TIME.getCode());
            add(ChatMessageType.NEW_MESSAGE_FLAG_MSG.getCode());
            add(ChatMessageType.ASSISTANT_TEXT_MSG.getCode());
            add(ChatMessageType.ASSISTANT_TEXT_WITH_JUMP_MSG.getCode());
            add(ChatMessageType.ASSISTANT_IMG_MSG.getCode());
            add(ChatMessageType.ASSISTANT_IMG_WITH_JUMP_MSG.getCode());
            add(ChatMessageType.ASSISTANT_IMG_AND_TEXT_MSG.getCode());
        }
    };

    /**
     * Whitelist for the kaihei room list. It includes 26, which getView rewrites to a per-game
     * cap-info code, and the four GAME_CAP_INFO codes.
     */
    private static ArrayList<Integer> kaiheiTypes = new ArrayList<Integer>() {
        {
            add(1);
            add(2);
            add(4);
            add(21);
            add(7);
            add(16);
            add(9);
            add(26);

            add(ChatMessageType.TIME.getCode());
            add(ChatMessageType.KAIHEI_SLOGAN_MSG.getCode());
            add(ChatMessageType.KAIHEI_PLAYER_NOTIFY.getCode());
            add(ChatMessageType.KAIHEI_PLAYER_NOTIFY_ICON.getCode());
            add(ChatMessageType.KAIHEI_HOST_MSG.getCode());
            add(ChatMessageType.KAIHEI_SMOBA_END_MSG.getCode());
            add(ChatMessageType.KAIHEI_CALL_MESSAGE.getCode());
            add(ChatMessageType.KAIHEI_MAGIC_INPUT_HINT.getCode());
            add(ChatMessageType.KAIHEI_MAGIC_INPUT_CLOSED_HINT.getCode());
            add(ChatMessageType.NEW_MESSAGE_FLAG_MSG.getCode());
            add(ChatMessageType.KAIHEI_ROOM_USER_ENTER_MSG.getCode());
            add(ChatMessageType.KAIHEI_GIFT_MESSAGE.getCode());

            add(ChatMessageType.GAME_CAP_INFO_SNACK.getCode());
            add(ChatMessageType.GAME_CAP_INFO_SMOBA.getCode());
            add(ChatMessageType.GAME_CAP_INFO_CFM.getCode());
            add(ChatMessageType.GAME_CAP_INFO_QSM.getCode());
            add(ChatMessageType.EXPERT_SETTLE_MENT.getCode());

        }
    };

    private static ArrayList<Integer> anchorTypes = new ArrayList<Integer>() {
        {
            add(1);
            add(4);
            add(16);
            add(26);

            add(ChatMessageType.TIME.getCode());
            add(ChatMessageType.FM_TEXT_MESSAGE.getCode());
            add(ChatMessageType.FM_GIFT_SEND_SYSTEM_MESSAGE.getCode());
            add(ChatMessageType.ANCHOR_GUIDE_FOLLOW_HOST_MSG.getCode());
            add(ChatMessageType.ANCHOR_APP_GAME_INSTALL_MSG.getCode());
            add(ChatMessageType.ANCHOR_ROOM_USER_ENTER_MSG.getCode());
            add(ChatMessageType.LEFT_ALIGN_SYSTEM_MESSAGE.getCode());
            add(ChatMessageType.ANCHOR_MUSIC_MSG.getCode());
            add(ChatMessageType.ANCHOR_APPLY_TRUTH_WORDS_MSG.getCode());
            add(ChatMessageType.ANCHOR_START_TRUTH_WORDS_MSG.getCode());
            add(ChatMessageType.ANCHOR_TRUTH_WORDS_CHOSEN_USER_MSG.getCode());
            add(ChatMessageType.ANCHOR_IMAGE_MSG.getCode());
            add(ChatMessageType.NEW_MESSAGE_FLAG_MSG.getCode());
            add(ChatMessageType.ANCHOR_ANI_EMOJI_ACTION_MSG.getCode());
            add(ChatMessageType.ANCHOR_ONLINE_OFFLINE_MSG.getCode());
            add(ChatMessageType.ANCHOR_LAUNCH_GAME_MSG.getCode());
            add(ChatMessageType.ANCHOR_APPLY_GAME_MSG.getCode());
            add(ChatMessageType.ANCHOR_START_GAME_MSG.getCode());
            add(ChatMessageType.ANCHOR_UBB_TEXT_MSG.getCode());
            add(ChatMessageType.ANCHOR_GAME_IMAGE_MSG.getCode());
            add(ChatMessageType.BOTTOM_PLACEHOLDER.getCode());
            add(ChatMessageType.CFM_GAME_RESULT_MSG.getCode());
            add(ChatMessageType.SNAKE_GAME_RESULT_MSG.getCode());
            add(ChatMessageType.SNAKE_PLAYER_RESULT_MSG.getCode());
            add(ChatMessageType.ANCHOR_CALL_MESSAGE.getCode());
            add(ChatMessageType.ANCHOR_GAME_END_MSG.getCode());
            add(ChatMessageType.QSM_GAME_RESULT_MSG.getCode());
            add(ChatMessageType.RESET_ROOM_STATUS_MSG.getCode());

            add(ChatMessageType.GAME_CAP_INFO_SNACK.getCode());
            add(ChatMessageType.GAME_CAP_INFO_SMOBA.getCode());
            add(ChatMessageType.GAME_CAP_INFO_CFM.getCode());
            add(ChatMessageType.GAME_CAP_INFO_QSM.getCode());

        }
    };

    /**
     * The home page list shares the anchor types and adds several normal chat codes. Image
     * messages here get HomePageImageMessage instead of AnchorImageMessage.
     */
    private static ArrayList<Integer> homePageTypes = new ArrayList<Integer>() {
        {
            add(1);
            add(4);
            add(16);
            add(26);
            add(3);
            add(33);
            add(5);
            add(2);
            add(28);
            add(19);
            add(6);

            add(ChatMessageType.TIME.getCode());
            add(ChatMessageType.FM_TEXT_MESSAGE.getCode());
            add(ChatMessageType.FM_GIFT_SEND_SYSTEM_MESSAGE.getCode());
            add(ChatMessageType.ANCHOR_GUIDE_FOLLOW_HOST_MSG.getCode());
            add(ChatMessageType.ANCHOR_APP_GAME_INSTALL_MSG.getCode());
            add(ChatMessageType.ANCHOR_ROOM_USER_ENTER_MSG.getCode());
            add(ChatMessageType.LEFT_ALIGN_SYSTEM_MESSAGE.getCode());
            add(ChatMessageType.ANCHOR_MUSIC_MSG.getCode());
            add(ChatMessageType.ANCHOR_APPLY_TRUTH_WORDS_MSG.getCode());
            add(ChatMessageType.ANCHOR_START_TRUTH_WORDS_MSG.getCode());
            add(ChatMessageType.ANCHOR_TRUTH_WORDS_CHOSEN_USER_MSG.getCode());
            add(ChatMessageType.ANCHOR_IMAGE_MSG.getCode());
            add(ChatMessageType.NEW_MESSAGE_FLAG_MSG.getCode());
            add(ChatMessageType.ANCHOR_ANI_EMOJI_ACTION_MSG.getCode());
            add(ChatMessageType.ANCHOR_ONLINE_OFFLINE_MSG.getCode());
            add(ChatMessageType.ANCHOR_LAUNCH_GAME_MSG.getCode());
            add(ChatMessageType.ANCHOR_APPLY_GAME_MSG.getCode());
            add(ChatMessageType.ANCHOR_START_GAME_MSG.getCode());
            add(ChatMessageType.ANCHOR_UBB_TEXT_MSG.getCode());
            add(ChatMessageType.ANCHOR_GAME_IMAGE_MSG.getCode());
            add(ChatMessageType.BOTTOM_PLACEHOLDER.getCode());
            add(ChatMessageType.CFM_GAME_RESULT_MSG.getCode());
            add(ChatMessageType.SNAKE_GAME_RESULT_MSG.getCode());
            add(ChatMessageType.SNAKE_PLAYER_RESULT_MSG.getCode());
            add(ChatMessageType.ANCHOR_CALL_MESSAGE.getCode());
            add(ChatMessageType.ANCHOR_GAME_END_MSG.getCode());
            add(ChatMessageType.QSM_GAME_RESULT_MSG.getCode());
            add(ChatMessageType.RESET_ROOM_STATUS_MSG.getCode());

            add(ChatMessageType.GAME_CAP_INFO_SNACK.getCode());
            add(ChatMessageType.GAME_CAP_INFO_SMOBA.getCode());
            add(ChatMessageType.GAME_CAP_INFO_CFM.getCode());
            add(ChatMessageType.GAME_CAP_INFO_QSM.getCode());

        }
    };

    /**
     * Maps each list type to its whitelist. NONE and XUANFUQIU have no entry, so isTypeAllowed is
     * false for every message in those lists.
     */
    private static HashMap<ListType, ArrayList<Integer>> typesByListType = new HashMap<ListType, ArrayList<Integer>>() {
        {
            put(ListType.RECOMMEND, recommendTypes);
            put(ListType.CHAT, chatTypes);
            put(ListType.GROUP_CHAT, groupChatTypes);
            put(ListType.KAIHEI, kaiheiTypes);
            put(ListType.ANCHOR, anchorTypes);
            put(ListType.ASSISTANT, assistantTypes);
            put(ListType.HOME_PAGE, homePageTypes);
        }
    };

    /**
     * Built lazily by getViewTypeMap and never rebuilt; it holds every view type this adapter can
     * report.
     */
    private HashMap<Integer, Integer> viewTypeIndex;

    private ArrayList<T> items = new ArrayList<>();
    private BaseFragment fragment;

    /**
     * Item ids whose SmobaEndMessage exposure has already been reported. This keeps rebinding on
     * scroll from reporting the same card more than once.
     */
    private LongSparseArray<Boolean> smobaExposedIds = new LongSparseArray<>();

    ListType listType;

    public ChatMessageAdapter(BaseFragment fragment, ListType type) {
        this.fragment = fragment;
        this.listType = type;
    }

    /**
     * Replaces the contents with a copy of data. Null is treated as empty and also triggers a
     * refresh.
     */
    public void setData(List<T> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * When there are no items, the count is 1 for lists that show the empty placeholder and 0
     * otherwise.
     */
    @Override
    public int getCount() {
        return items.size() > 0 ? items.size() : (isEmptyPlaceholderShown() ? 1 : 0);
    }

    private boolean isEmptyPlaceholderShown() {
        return items.size() == 0 && (listType == ListType.RECOMMEND || listType == ListType.ASSISTANT);
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    /**
     * Returns null for the empty placeholder row. In any other case the position must be in range,
     * or the list throws.
     */
    public T getItemAt(int position) {
        return items.size() == 0 ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    /**
     * Rows are recycled per view type. The msgType rewrite for code 26 must give the same result
     * here and in getItemViewType, so that a recycled convertView is of the class this type needs.
     */
    @Override
    public View getView(int position, @Nullable View convertView, ViewGroup parent) {
        // The empty placeholder has its own view type, so a recycled view of that type is always a
        // ListEmptyView and the cast is valid.
        if (getItemViewType(position) == getViewTypeMap().get(ChatMessageType.EMPTY.getCode())) {

            if (convertView == null) {
                convertView = new ListEmptyView(parent.getContext());
            }
            ListEmptyView emptyView = (ListEmptyView) convertView;
            emptyView.setIcon(R.drawable.tongyong_queshengtu_neironglei);
            emptyView.setBigText("空空如也");
            emptyView.setSmallText(listType == ListType.ASSISTANT ? BaseAppLike.getGlobalContext().getString(R.string.assistant_msg_empty_desc):
                    listType == ListType.RECOMMEND ? BaseAppLike.getGlobalContext().getString(R.string.recommend_msg_empty_desc):
                    "收到新的消息将显示在这里");

            return convertView;
        }


        T item = getItemAt(position);
        int msgType = item.getMsgType();

        boolean isAllowed = isTypeAllowed(listType, msgType);

        // Code 26 is a generic cap-info card. It is split by game id into four codes, each with
        // its own view class. An unknown game id makes the row disallowed, so it falls back to the
        // text view; getItemViewType maps that case to UNKNOWN.
        if (msgType == 26) {
            int gameId = 0;
            // FMChatModel keeps its content in a different place from other models, so the game id
            // is read along a separate path.
            if (item instanceof FMChatModel) {
                FMChatModel chatModel = (FMChatModel) item;
                gameId = chatModel.getChatMsgContent().getGameCapinfoMsg().getGameId();
            } else if (item instanceof BaseChatModel) {
                gameId = item.getMsgRecord().getContent().getGameCapinfoMsg().getGameId();
            }

            switch (gameId) {
                case 101:
                    msgType = ChatMessageType.GAME_CAP_INFO_SMOBA.getCode();
                    break;

                case 102:
                    msgType = ChatMessageType.GAME_CAP_INFO_CFM.getCode();
                    break;

                case 103:
                    msgType = ChatMessageType.GAME_CAP_INFO_SNACK.getCode();
                    break;

                case 104:
                    msgType = ChatMessageType.GAME_CAP_INFO_QSM.getCode();
                    break;

                default:
                    isAllowed = false;
            }
        }


        // A view is only constructed when nothing can be recycled. A recycled convertView already
        // matches the view type and is only rebound below.
        if (convertView == null) {
            if (isAllowed) {
                if (msgType == 1 || msgType == ChatMessageType.ASSISTANT_TEXT_MSG.getCode()) {
                    convertView = new TextMessageView(parent.getContext());
                } else if (msgType == 2 || msgType == ChatMessageType.ASSISTANT_IMG_MSG.getCode()) {
                    convertView = new ImageMessageView(parent.getContext());
                } else if (msgType == 3) {
                    convertView = new VoiceMessage(parent.getContext());
                    ((VoiceMessage) convertView).setOnAudioClickListener(audioClickListener);
                } else if (msgType == ChatMessageType.TIME.getCode()) {
                    convertView = new TimeMessage(parent.getContext());
                    // A fixed row height of 35dp, scaled by screen density; at density 3 this is
                    // 105 px.
                    convertView.setLayoutParams(new AbsListView.LayoutParams(-1, (int) (35 * ScreenManager.getDensity())));
                } else if (msgType == ChatMessageType.NOT_FRIEND_MSG.getCode()
                        || msgType == 4
                        || msgType == ChatMessageType.STRANGER_GUIDE_FOLLOW_MESSAGE.getCode()
                        ) {
                    convertView = new SystemMessage(parent.getContext());
                } else if (msgType == 6) {
                    convertView = new KaiheiInviteMessage(parent.getContext());
                } else if (msgType == 7) {
                    convertView = new ChatCapInfoView(parent.getContext());
                } else if (msgType == ChatMessageType.GAME_CAP_INFO_SMOBA.getCode()) {
                    // Anchor and home page lists use the anchor styling for cap-info and profile
                    // cards; all other lists use the normal views.
                    if (listType == ListType.ANCHOR || listType == ListType.HOME_PAGE) {
                        convertView = new AnchorSmobaCapInfoMessage(parent.getContext());
                    } else {
                        convertView = new ChatCapInfoView(parent.getContext());
                    }
                } else if (msgType == ChatMessageType.GAME_CAP_INFO_CFM.getCode()) {
                    if (listType == ListType.ANCHOR || listType == ListType.HOME_PAGE) {
                        convertView = new AnchorCFMCapInfoMessage(parent.getContext());
                    } else {
                        convertView = new CFMCapInfoMessage(parent.getContext());
                    }
                } else if (msgType == ChatMessageType.GAME_CAP_INFO_SNACK.getCode()) {
                    if (listType == ListType.ANCHOR || listType == ListType.HOME_PAGE) {
                        convertView = new AnchorSnakeCapInfoMessage(parent.getContext());
                    } else {
                        convertView = new SnakeCapInfoMessage(parent.getContext());
                    }
                } else if (msgType == ChatMessageType.GAME_CAP_INFO_QSM.getCode()) {
                    if (listType == ListType.ANCHOR || listType == ListType.HOME_PAGE) {
                        convertView = new AnchorQsmCapInfoMessage(parent.getContext());
                    } else {
                        convertView = new QsmCapInfoMessage(parent.getContext());
                    }
                } else if (msgType == 16) {
                    if (listType == ListType.ANCHOR || listType == ListType.HOME_PAGE) {
                        convertView = new AnchorProfileCardMessage(parent.getContext());
                    } else {
                        convertView = new ProfileCardMessageView(parent.getContext());
                    }
                } else if (msgType == ChatMessageType.KAIHEI_SLOGAN_MSG.getCode()) {
                    convertView = new KaiheiSloganMessage(parent.getContext());
                } else if (msgType == ChatMessageType.KAIHEI_PLAYER_NOTIFY.getCode() || msgType == ChatMessageType.KAIHEI_HOST_MSG.getCode()) {
                    convertView = new KaiheiSystemMessage(parent.getContext());
                } else if (msgType == ChatMessageType.KAIHEI_PLAYER_NOTIFY_ICON.getCode()) {
                    convertView = new KaiheiNotifySystemMessage(parent.getContext());
                } else if (msgType == ChatMessageType.KAIHEI_MAGIC_INPUT_HINT.getCode() || msgType == ChatMessageType.KAIHEI_MAGIC_INPUT_CLOSED_HINT.getCode()) {
                    convertView = new KaiheiTipsMessage(parent.getContext());
                } else if (msgType == 5) {
                    convertView = new GroupSystemMessage(parent.getContext());
                } else if (msgType == 8) {
                    convertView = new FriendRecommendMessage(parent.getContext());
                } else if (msgType == 9) {
                    convertView = new HeroChoiceMessageView(parent.getContext());
                } else if (msgType == ChatMessageType.KAIHEI_SMOBA_END_MSG.getCode()) {
                    convertView = new SmobaEndMessage(parent.getContext());
                } else if (msgType == ChatMessageType.NEW_MESSAGE_FLAG_MSG.getCode()) {
                    convertView = new NewMessageFlagMessage(parent.getContext());
                } else if (msgType == 12
                        || msgType == 32) {
                    convertView = new GroupRankMessageView(parent.getContext());
                } else if (msgType == ChatMessageType.KAIHEI_CALL_MESSAGE.getCode()) {
                    convertView = new KaiheiCallMessage(parent.getContext());
                } else if (msgType == ChatMessageType.FM_TEXT_MESSAGE.getCode()) {
                    convertView = new AnchorRoomTextMessage(parent.getContext());
                } else if (msgType == ChatMessageType.FM_INVITE_MESSAGE.getCode()) {
                    convertView = new FMKaiheiInviteMessage(parent.getContext());
                } else if (msgType == 14) {
                    convertView = new FMInviteMessage(parent.getContext());
                } else if (msgType == 19) {
                    convertView = new AnchorInviteMessage(parent.getContext());
                } else if (msgType == ChatMessageType.FM_GIFT_SEND_SYSTEM_MESSAGE.getCode()) {
                    convertView = new GiftSystemMessage(parent.getContext());
                } else if (msgType == ChatMessageType.ANCHOR_GUIDE_FOLLOW_HOST_MSG.getCode()) {
                    convertView = new FollowAnchorHostMessage(parent.getContext());
                } else if (msgType == ChatMessageType.ANCHOR_APP_GAME_INSTALL_MSG.getCode()) {
                    convertView = new AnchorAppGameInstallMessage(parent.getContext());
                } else if (msgType == ChatMessageType.ANCHOR_ROOM_USER_ENTER_MSG.getCode()) {
                    convertView = new RoomUserEnterMessage(parent.getContext());
                } else if (msgType == ChatMessageType.LEFT_ALIGN_SYSTEM_MESSAGE.getCode()) {
                    convertView = new SystemChatMessage(parent.getContext());
                } else if (msgType == 20) {
                    convertView = new ArticleMessage(parent.getContext());
                } else if (msgType == 21) {
                    convertView = new MusicMessageView(parent.getContext());
                    ((MusicMessageView) convertView).setOnAudioClickListener(musicClickListener);
                } else if (msgType == ChatMessageType.ANCHOR_MUSIC_MSG.getCode()) {
                    convertView = new AnchorRoomMusicMessage(parent.getContext());
                } else if (msgType == ChatMessageType.ANCHOR_APPLY_TRUTH_WORDS_MSG.getCode()) {
                    convertView = new AnchorApplyTruthMessage(parent.getContext());
                } else if (msgType == ChatMessageType.ANCHOR_START_TRUTH_WORDS_MSG.getCode()) {
                    convertView = new AnchorStartTruthMessage(parent.getContext());
                } else if (msgType == ChatMessageType.ANCHOR_TRUTH_WORDS_CHOSEN_USER_MSG.getCode()) {
                    convertView = new AnchorTruthChosenMessage(parent.getContext());
                } else if (msgType == ChatMessageType.ANCHOR_IMAGE_MSG.getCode() || msgType == ChatMessageType.ANCHOR_GAME_IMAGE_MSG.getCode()) {
                    // In any list other than ANCHOR or HOME_PAGE, no view of their own is created
                    // for these types, so they fall back to a text row.
                    if (listType == ListType.ANCHOR) {
                        convertView = new AnchorImageMessage(parent.getContext());
                    }
                    if (listType == ListType.HOME_PAGE) {
                        convertView = new HomePageImageMessage(parent.getContext());
                    }
                } else if (msgType == ChatMessageType.KAIHEI_ROOM_USER_ENTER_MSG.getCode()) {
                    convertView = new KaiheiRoomUserEnterMessage(parent.getContext());
                } else if (msgType == ChatMessageType.ANCHOR_ANI_EMOJI_ACTION_MSG.getCode()) {
                    convertView = new AnchorAniEmojiMessage(parent.getContext());
                } else if (msgType == ChatMessageType.ANCHOR_ONLINE_OFFLINE_MSG.getCode()) {
                    convertView = new AnchorOnlineOfflineMessage(parent.getContext());
                } else if (msgType == 23) {
                    convertView = new SoundWaveMatchView(parent.getContext());
                    ((SoundWaveMatchView) convertView).setOnSoundWaveSendRectClick(soundWaveClickListener);
                } else if (msgType == 22) {
                    convertView = new SoundWaveMsgView(parent.getContext());

                } else if (msgType == ChatMessageType.ASSISTANT_TEXT_WITH_JUMP_MSG.getCode()) {
                    convertView = new AssistantJumpableTextMessage(parent.getContext());
                } else if (msgType == ChatMessageType.ASSISTANT_IMG_WITH_JUMP_MSG.getCode()) {
                    convertView = new AssistantJumpableImageMessage(parent.getContext());
                } else if (msgType == ChatMessageType.ANCHOR_LAUNCH_GAME_MSG.getCode()) {
                    convertView = new AnchorLaunchGameMessage(parent.getContext());
                } else if (msgType == ChatMessageType.ANCHOR_APPLY_GAME_MSG.getCode()) {
                    convertView = new AnchorApplyForGameMessage(parent.getContext());
                } else if (msgType == ChatMessageType.ANCHOR_UBB_TEXT_MSG.getCode()) {
                    convertView = new AnchorUbbMessage(parent.getContext());
                } else if (msgType == 34) {
                    convertView = new AcceptInviteMessage(parent.getContext());
                } else if (msgType == ChatMessageType.REVOCATION_MSG.getCode()) {
                    convertView = new RevocationMessage(parent.getContext());
                } else if (msgType == ChatMessageType.CFM_GAME_RESULT_MSG.getCode()) {
                    convertView = new CfmEndMessageView(parent.getContext());
                } else if (msgType == ChatMessageType.SNAKE_GAME_RESULT_MSG.getCode()) {
                    convertView = new SnakeEndMessageView(parent.getContext());
                } else if (msgType == ChatMessageType.SNAKE_PLAYER_RESULT_MSG.getCode()) {
                    convertView = new SnakePlayerEndMessage(parent.getContext());
                } else if (msgType == ChatMessageType.ANCHOR_CALL_MESSAGE.getCode()) {
                    convertView = new CallGreetingMessage(parent.getContext());
                } else if (msgType == ChatMessageType.BOTTOM_PLACEHOLDER.getCode()) {
                    // An empty spacer one pixel tall, so the bottom placeholder takes up almost no
                    // height.
                    convertView = new FrameLayout(parent.getContext());
                    convertView.setLayoutParams(new AbsListView.LayoutParams(-1, 1));
                } else if (msgType == 27) {
                    convertView = new ShareGameMessage(parent.getContext());
                }else if (msgType == 28) {
                    convertView = new StickerMessageView(parent.getContext());
                } else if (msgType == 31) {
                    convertView = new SingleBattleResultMessage(parent.getContext());
                } else if (msgType == 29) {
                    convertView = new WebpageLinkMessageView(parent.getContext());
                } else if (msgType == 30) {
                    convertView = new NewsShareMessage(parent.getContext());
                } else if (msgType == 38) {
                    convertView = new ShareMessageView(parent.getContext());
                } else if (msgType == ChatMessageType.ANCHOR_GAME_END_MSG.getCode()) {
                    convertView = new AnchorGameEndMessage(parent.getContext());
                } else if (msgType == ChatMessageType.KAIHEI_GIFT_MESSAGE.getCode()) {
                    convertView = new KaiheiGiftMessageView(parent.getContext());
                } else if (msgType == ChatMessageType.QSM_GAME_RESULT_MSG.getCode()) {
                    convertView = new QsmEndMessageView(parent.getContext());
                } else if (msgType == ChatMessageType.RESET_ROOM_STATUS_MSG.getCode()) {
                    convertView = new GameRegroupTipView(parent.getContext());
                } else if (msgType == ChatMessageType.ASSISTANT_IMG_AND_TEXT_MSG.getCode()) {
                    convertView = new AssistantImageAndTextMessage(parent.getContext());
                } else if (msgType == ChatMessageType.EXPERT_SETTLE_MENT.getCode()) {
                    convertView = new KaiheiExpertSettleMessage(parent.getContext());
                }
            }
            if (convertView == null) {
                // Disallowed types, and allowed types with no view of their own, are shown as text
                // rows. In getItemViewType they still keep their own type index, which differs
                // from the view type of the text views.
                if (listType == ListType.ANCHOR) {
                    //like text message
                    convertView = new AnchorRoomTextMessage(parent.getContext());
                } else {
                    convertView = new TextMessageView(parent.getContext());
                }
            }
            if (convertView != null) {
                // AbsListView needs its own LayoutParams type; any other kind is replaced with
                // match-parent width and wrap-content height.
                if (convertView.getLayoutParams() == null || !(convertView.getLayoutParams() instanceof android.widget.AbsListView.LayoutParams)) {
                    convertView.setLayoutParams(new android.widget.AbsListView.LayoutParams(-1, -2));
                }
                if (convertView instanceof ChatMessageView) {
                    ((ChatMessageView) convertView).setFragment(fragment);
                }
            }
        }

        // Binding runs on every call, whether the view was new or recycled.
        if (convertView != null) {
            if (convertView instanceof ChatMessageView) {
                ((ChatMessageView) convertView).bindModel(item);
            }

            if (convertView instanceof SmobaEndMessage) {
                if (smobaExposedIds.get(item.getId()) == null) {
                    smobaExposedIds.put(item.getId(), true);
                    MtaReporter.trackCustomEvent("kaiheiroom_exploitcard_expose");
                }
            }
        }

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return this.getViewTypeMap().size();
    }

    @Override
    public int getItemViewType(int position) {
        // With no items, only the empty placeholder row exists, so every position maps to the
        // EMPTY type.
        if (items.size() == 0) {
            return getViewTypeMap().get(ChatMessageType.EMPTY.getCode());
        }

        T item = getItemAt(position);
        int msgType = item.getMsgType();

        if (msgType == 26) {
            int gameId = 0;
            if (item instanceof FMChatModel) {
                FMChatModel chatModel = (FMChatModel) item;
                gameId = chatModel.getChatMsgContent().getGameCapinfoMsg().getGameId();
            } else if (item instanceof BaseChatModel) {
                gameId = item.getMsgRecord().getContent().getGameCapinfoMsg().getGameId();
            }

            switch (gameId) {
                case 101:
                    msgType = ChatMessageType.GAME_CAP_INFO_SMOBA.getCode();
                    break;

                case 102:
                    msgType = ChatMessageType.GAME_CAP_INFO_CFM.getCode();
                    break;

                case 103:
                    msgType = ChatMessageType.GAME_CAP_INFO_SNACK.getCode();
                    break;

                case 104:
                    msgType = ChatMessageType.GAME_CAP_INFO_QSM.getCode();
                    break;

                default:
                    // An unknown game id maps to UNKNOWN. This matches the fallback in getView,
                    // where such a row is disallowed and drawn as text.
                    msgType = ChatMessageType.UNKNOWN.getCode();
            }
        }

        Integer i = getViewTypeMap().get(msgType);
        return i == null ? getViewTypeMap().get(ChatMessageType.UNKNOWN.getCode()) : i;
    }

    /**
     * Assigns dense view-type indexes: protocol MsgType values first, in enum order, then
     * ChatMessageType codes after them. If a ChatMessageType code equals a protocol number, the
     * later put replaces the earlier index, and the map ends up smaller than the combined array
     * length.
     */
    public HashMap<Integer, Integer> getViewTypeMap() {
        if (viewTypeIndex == null) {
            viewTypeIndex = new HashMap<>(Message.MsgType.values().length + ChatMessageType.values().length);
            Message.MsgType[] types = Message.MsgType.values();
            for (int i = 0; i < types.length; i++) {
                viewTypeIndex.put(types[i].getNumber(), i);
            }
            ChatMessageType[] types2 = ChatMessageType.values();
            for (int i = 0; i < types2.length; i++) {
                viewTypeIndex.put(types2[i].getCode(), types.length + i);
            }
        }

        return viewTypeIndex;
    }

    public interface ItemCreator<T> {
        T create();
    }

    /**
     * Returns a new list with TIME markers added: one before the first message, and one before
     * each message that comes more than 180 timestamp units after the one before it. For example,
     * timestamps 100, 200 and 400 give TIME(100), 100, 200, TIME(400), 400.
     */
    public ArrayList<T> insertTimeMarkers(List<T> rawData, ItemCreator<T> creator) {
        ArrayList<T> datas = new ArrayList<>();
        if (rawData != null) {
            for (int i = 0; i < rawData.size(); i++) {
                if (i > 0) {
                    BaseChatModel lastModel = rawData.get(i - 1);
                    BaseChatModel model = rawData.get(i);
                    // The gap is measured between neighbouring messages, not from the last marker.
                    if (model.getLocalTimestamp() - lastModel.getLocalTimestamp() > 60 * 3) {
                        BaseChatModel timeMarker = creator.create();
                        timeMarker.setMsgType(ChatMessageType.TIME.getCode());
                        timeMarker.setLocalTimestamp(model.getLocalTimestamp());
                        datas.add((T) timeMarker);
                    }

                } else {
                    BaseChatModel model = rawData.get(i);
                    BaseChatModel timeMarker = creator.create();
                    timeMarker.setMsgType(ChatMessageType.TIME.getCode());
                    timeMarker.setLocalTimestamp(model.getLocalTimestamp());
                    datas.add((T) timeMarker);
                }
                datas.add(rawData.get(i));
            }
        }
        return datas;
    }

    /**
     * insertTimeMarkers, plus a NEW_MESSAGE_FLAG row above rawData[unreadIndex], the first unread
     * message (and above the time marker that leads it, if any).
     */
    public ArrayList<T> buildItemsWithUnreadIndex(List<T> rawData, ItemCreator<T> creator, int unreadIndex) {
        ArrayList<T> datas = insertTimeMarkers(rawData, creator);
        if (rawData == null || unreadIndex < 0 || unreadIndex >= rawData.size()) {
            return datas;
        }
        T firstUnread = rawData.get(unreadIndex);
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i) == firstUnread) {
                int insertPos = (i > 0 && datas.get(i - 1).getMsgType() == ChatMessageType.TIME.getCode()) ? i - 1 : i;
                T flag = creator.create();
                flag.setMsgType(ChatMessageType.NEW_MESSAGE_FLAG_MSG.getCode());
                flag.setLocalTimestamp(firstUnread.getLocalTimestamp());
                datas.add(insertPos, flag);
                break;
            }
        }
        return datas;
    }

    /**
     * Adds rows after the current ones.
     */
    public void appendItems(List<T> data) {
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Adds rows before the current ones (older history).
     */
    public void prependItems(List<T> data) {
        if (data != null) {
            items.addAll(0, data);
        }
        notifyDataSetChanged();
    }

    /**
     * A null list type, or a type with no whitelist, allows nothing.
     */
    static private boolean isTypeAllowed(ListType listType, int msgType) {
        if (listType == null) {
            return false;
        }

        ArrayList<Integer> typeList = typesByListType.get(listType);
        return (typeList != null && typeList.contains(msgType));
    }

    public enum ListType {
        NONE,
        RECOMMEND,
        CHAT,
        GROUP_CHAT,
        KAIHEI,
        ANCHOR,
        XUANFUQIU,
        ASSISTANT,
        HOME_PAGE,
    }

    /**
     * Handles taps on the send area of a sound-wave card. Repeated taps in quick succession are
     * ignored.
     */
    SendRectClickListener soundWaveClickListener = new SendRectClickListener() {
        @Override
        public void onSendRectClick(BaseChatModel model, String textMsg, boolean playSound) {
            if (NoDoubleClickUtils.isDoubleClick()) {
                return;
            }

            if (model instanceof ChatModel && ((ChatModel) model).getMsgRecord() != null) {
                ChatModel chatModel = (ChatModel) model;

                Message.SoundWaveCard card = chatModel.getMsgRecord().getContent().getSoundWaveCard();

                if (card != null) {
                    long uid = card.getSoundWaveInfo().getUid();
                    // This re-sends the matched card to its owner before any reply is sent.
                    ChatMessageSender.sendSoundWaveCardMsg(uid, chatModel.clientTid, chatModel.serverId, card.getSoundWaveInfo().getSoundWaveMsg(), card.getMatchDegreeInfo(), BaseChatModel.State.SENDING, true);

                    // When playSound is set, the user's own sound-wave card is sent back and an
                    // exposure is reported. Otherwise any non-empty typed text is sent instead.
                    if (playSound) {
                        AllUserInfoModel myUserInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
                        if (myUserInfo != null) {
                            Message.SoundWaveMsg selfCard = myUserInfo.getSoundWaveMsg();
                            if (selfCard != null) {
                                ChatMessageSender.sendSoundWaveMsg(uid, 0L, selfCard);
                                Properties properties = new Properties();
                                properties.put("from", "message");
                                MtaReporter.trackCustomEvent("mysoundcard_exposed", properties);
                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty(textMsg)) {
                            ChatMessageSender.sendTextMsg(0, uid, textMsg, null);
                        }
                    }

                    if (fragment instanceof ChatFragment) {
                        ((ChatFragment) fragment).hideQuickChatBar();
                    }
                }
            }
        }
    };

    /**
     * Plays a voice message. When it is not the clip already playing, the unread, non-revoked
     * voice messages that come after it in the same group are queued to play next.
     */
    VoiceMessage.AudioClickListener audioClickListener = new VoiceMessage.AudioClickListener<T>() {
        @Override
        public void onClick(T model) {
            try {
                String fileId = AudioPlayList.getAudioFileId(model.getMsgRecord().getContent().getAudioMsg());

                // If the clip is already playing, the existing queue is kept and only
                // playChatAudio is called.
                if (!TextUtils.isEmpty(fileId) && !fileId.equals(GMEManager.getGmeBuss().currentPlayStageId)) {
                    // queue the unread voice messages that follow this one
                    List unreadItems = model.getDao().queryBuilder()
                            .where()
                            .eq("msg_type", 3)
                            .and()
                            .eq("is_readed", false)
                            .and()
                            .eq("group_id", model.getGroupId())
                            .and()
                            .gt("id", model.getId())
                            .and()
                            .ne("state", BaseChatModel.State.REVOCATION.ordinal())
                            .query();
                    ArrayList queue = new ArrayList<>(unreadItems.size());
                    queue.addAll(unreadItems);
                    AudioPlayList.setPlayQueue(queue);
                }
                AudioPlayList.playChatAudio(model);

            } catch (Exception e) {
                // Any failure in the query or in playback is logged and not rethrown, so the tap
                // cannot crash the list.
                TraceLogger.e(5, e.toString(), e);
            }
        }
    };

    MusicMessageView.MusicClickListener musicClickListener = new MusicMessageView.MusicClickListener<T>() {
        @Override
        public void onClick(T model) {
            try {
                MusicClipPlaylist.playChatClip(model);
                // The play location is reported only for the four list types below; any other list
                // sends the event with no musicplace.
                MtaReporter.trackCustomEvent("msg_music_play", new Properties(){
                    {
                        switch (listType){
                            case CHAT:
                                put("musicplace", "pchat");
                                break;
                            case GROUP_CHAT:
                                put("musicplace", "gchat");
                                break;
                            case ANCHOR:
                                put("musicplace", "froom");
                                break;
                            case KAIHEI:
                                put("musicplace", "groom");
                                break;
                        }
                    }
                });
            } catch (Exception e) {
                TraceLogger.e(5, e.toString(), e);
            }
        }
    };

}
