package com.tencent.solromex.social.module.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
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
import com.tencent.solromex.social.module.chat.view.message.anchor.AnchorInviteMessage;
import com.tencent.solromex.social.module.chat.view.message.anchor.AnchorSmobaCapInfoMessage;
import com.tencent.solromex.social.module.chat.view.message.anchor.AnchorSnakeCapInfoMessage;
import com.tencent.solromex.social.module.chat.view.message.anchor.AnchorStartTruthMessage;
import com.tencent.solromex.social.module.chat.view.message.anchor.AnchorTruthChosenMessage;
import com.tencent.solromex.social.module.chat.view.message.anchor.AnchorUbbMessage;
import com.tencent.solromex.social.module.chat.view.message.anchor.RoomUserEnterMessage;
import com.tencent.solromex.social.module.chat.view.message.arena.ArenaOneKeyFollowMessage;
import com.tencent.solromex.social.module.chat.view.message.arena.ArenaRoomTextMessage;
import com.tencent.solromex.social.module.chat.view.message.arena.ArenaRoundRankView;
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
import com.tencent.solromex.social.module.chat.view.message.normal.ArticleMessage2;
import com.tencent.solromex.social.module.chat.view.message.normal.CFMCapInfoMessage;
import com.tencent.solromex.social.module.chat.view.message.normal.CompanionLikeMessage;
import com.tencent.solromex.social.module.chat.view.message.normal.HeroChoiceMessageView;
import com.tencent.solromex.social.module.chat.view.message.normal.ChatCapInfoView;
import com.tencent.solromex.social.module.chat.view.message.normal.ShareGameMessage;
import com.tencent.solromex.social.module.chat.view.message.normal.GroupRankMessageView;
import com.tencent.solromex.social.module.chat.view.message.normal.ImageMessageView;
import com.tencent.solromex.social.module.chat.view.message.normal.KaiheiGiftMessageView;
import com.tencent.solromex.social.module.chat.view.message.normal.KaiheiInviteMessageView;
import com.tencent.solromex.social.module.chat.view.message.normal.NewsShareMessageView;
import com.tencent.solromex.social.module.chat.view.message.normal.MusicMessageView;
import com.tencent.solromex.social.module.chat.view.message.normal.ProfileCardMessageView;
import com.tencent.solromex.social.module.chat.view.message.normal.QsmCapInfoMessage;
import com.tencent.solromex.social.module.chat.view.message.normal.StickerMessageView;
import com.tencent.solromex.social.module.chat.view.message.normal.ShareMessageView;
import com.tencent.solromex.social.module.chat.view.message.normal.ShareMessageView2;
import com.tencent.solromex.social.module.chat.view.message.normal.SingleBattleResultMessage;
import com.tencent.solromex.social.module.chat.view.message.normal.SnakeCapInfoMessage;
import com.tencent.solromex.social.module.chat.view.message.normal.TextMessageView;
import com.tencent.solromex.social.module.chat.view.message.normal.VoiceMessage;
import com.tencent.solromex.social.module.chat.view.message.recommend.FriendRecommendMessage;
import com.tencent.solromex.social.module.chat.view.message.system.AcceptInviteMessage;
import com.tencent.solromex.social.module.chat.view.message.system.KaiheiExpertSettleMessage;
import com.tencent.solromex.social.module.chat.view.message.system.FollowAnchorHostMessage;
import com.tencent.solromex.social.module.chat.view.message.system.GiftSystemMessage;
import com.tencent.solromex.social.module.chat.view.message.system.KaiheiCallMessage;
import com.tencent.solromex.social.module.chat.view.message.system.KaiheiTeamFullMessage;
import com.tencent.solromex.social.module.chat.view.message.system.KaiheiLastChanceTipsView;
import com.tencent.solromex.social.module.chat.view.message.system.KaiheiNotifySystemMessage;
import com.tencent.solromex.social.module.chat.view.message.system.KaiheiRoomUserEnterMessage;
import com.tencent.solromex.social.module.chat.view.message.system.KaiheiSloganMessage;
import com.tencent.solromex.social.module.chat.view.message.system.KaiheiSystemMessage;
import com.tencent.solromex.social.module.chat.view.message.system.KaiheiTipsMessage;
import com.tencent.solromex.social.module.chat.view.message.system.KaiheiCameraOpenMessage;
import com.tencent.solromex.social.module.chat.view.message.system.NewMessageFlagMessage;
import com.tencent.solromex.social.module.chat.view.message.system.GroupSystemMessage;
import com.tencent.solromex.social.module.chat.view.message.system.RevocationMessage;
import com.tencent.solromex.social.module.chat.view.message.system.SystemChatMessage;
import com.tencent.solromex.social.module.chat.view.message.system.SystemMessage;
import com.tencent.solromex.social.module.chat.view.message.system.TimeMessage;
import com.tencent.solromex.social.module.homepage.chat.HomePageChatManager;
import com.tencent.solromex.social.module.news.base.BaseListAdapter2;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.soundwave.view.SoundWaveMatchView;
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

@SuppressWarnings({"rawtypes", "unchecked"})
public class ChatRecyclerAdapter<T extends BaseChatModel> extends BaseListAdapter2 {
    public enum ChatScene {
        NONE,
        RECOMMEND,
        CHAT,
        GROUP_CHAT,
        KAIHEI,
        ANCHOR,
        XUANFUQIU,
        ASSISTANT,
        HOME_PAGE,
        ARENA
    }

    public interface ModelFactory<T> {
        T create();
    }

    private HashMap<Integer, Integer> msgTypeIndex;

    public HashMap<Integer, Integer> getMsgTypeIndex() {
        // The index is built lazily on first use. MsgType entries take slots 0..n-1 and
        // ChatMessageType entries take n..n+m-1 in declaration order. For example, with 40 MsgType
        // values, the third ChatMessageType gets index 42.
        if (msgTypeIndex == null) {
            // The initial capacity is just the total number of enum constants. The map can still
            // resize, because HashMap's load factor is below 1.
            msgTypeIndex = new HashMap<>(Message.MsgType.values().length + ChatMessageType.values().length);
            Message.MsgType[] values = Message.MsgType.values();
            for (int i = 0; i < values.length; i++) {
                msgTypeIndex.put(values[i].getNumber(), i);
            }

            ChatMessageType[] values2 = ChatMessageType.values();
            for (int j = 0; j < values2.length; j++) {
                msgTypeIndex.put(values2[j].getCode(), values.length + j);
            }
        }
        return msgTypeIndex;
    }

    // These are per-scene allow-lists of message codes, both raw MsgType numbers and
    // ChatMessageType codes. Membership decides which dedicated view a type may use. Order does
    // not matter, and lookups are linear scans.
    private static ArrayList<Integer> chatMsgTypes = new ArrayList<Integer>() {{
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
        add(39);
        add(40);
        add(41);
        add(ChatMessageType.TIME.getCode());
        add(ChatMessageType.NOT_FRIEND_MSG.getCode());
        add(ChatMessageType.NEW_MESSAGE_FLAG_MSG.getCode());
        add(ChatMessageType.STRANGER_GUIDE_FOLLOW_MESSAGE.getCode());
        add(ChatMessageType.REVOCATION_MSG.getCode());
        add(ChatMessageType.GAME_CAP_INFO_SNACK.getCode());
        add(ChatMessageType.GAME_CAP_INFO_SMOBA.getCode());
        add(ChatMessageType.GAME_CAP_INFO_CFM.getCode());
        add(ChatMessageType.GAME_CAP_INFO_QSM.getCode());
    }};

    private static ArrayList<Integer> groupChatMsgTypes = new ArrayList<Integer>() {{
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
        add(38);
        add(ChatMessageType.TIME.getCode());
        add(ChatMessageType.NEW_MESSAGE_FLAG_MSG.getCode());
        add(ChatMessageType.REVOCATION_MSG.getCode());
        add(ChatMessageType.GAME_CAP_INFO_SNACK.getCode());
        add(ChatMessageType.GAME_CAP_INFO_SMOBA.getCode());
        add(ChatMessageType.GAME_CAP_INFO_CFM.getCode());
        add(ChatMessageType.GAME_CAP_INFO_QSM.getCode());
    }};

    private static ArrayList<Integer> recommendMsgTypes = new ArrayList<Integer>() {{
        add(8);
    }};

    private static ArrayList<Integer> assistantMsgTypes = new ArrayList<Integer>() {{
        add(1);
        add(2);
        add(3);
        add(38);
        add(ChatMessageType.TIME.getCode());
        add(ChatMessageType.NEW_MESSAGE_FLAG_MSG.getCode());
        add(ChatMessageType.ASSISTANT_TEXT_MSG.getCode());
        add(ChatMessageType.ASSISTANT_TEXT_WITH_JUMP_MSG.getCode());
        add(ChatMessageType.ASSISTANT_IMG_MSG.getCode());
        add(ChatMessageType.ASSISTANT_IMG_WITH_JUMP_MSG.getCode());
        add(ChatMessageType.ASSISTANT_IMG_AND_TEXT_MSG.getCode());
    }};

    private static ArrayList<Integer> kaiheiMsgTypes = new ArrayList<Integer>() {{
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
        add(ChatMessageType.KAIHEI_USER_JOIN_SMABO_QUICK_MATCH_TEAM.getCode());
        add(ChatMessageType.KAIHEI_LAST_CHANCE_TIPS.getCode());
    }};

    private static ArrayList<Integer> arenaMsgTypes = new ArrayList<Integer>() {{
        add(ChatMessageType.ARENA_ROUND_RESULT.getCode());
        add(ChatMessageType.ARENA_MSG_TEXT.getCode());
        add(ChatMessageType.LEFT_ALIGN_SYSTEM_MESSAGE.getCode());
        add(ChatMessageType.ARENA_ONE_KEY_FOLLOW.getCode());
    }};

    // Anchor and home-page lists must contain the GAME_CAP_INFO codes, because getMsgViewType
    // rewrites type 26 into them. Type 26 alone would not select a card view.
    private static ArrayList<Integer> anchorMsgTypes = new ArrayList<Integer>() {{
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
        add(ChatMessageType.KTV_VIDEO_MODE_OPEN.getCode());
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
    }};

    private static ArrayList<Integer> homePageMsgTypes = new ArrayList<Integer>() {{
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
    }};

    // XUANFUQIU and NONE have no list here. In those scenes every view type takes the text
    // fallback in createItemView.
    private static HashMap<ChatScene, ArrayList<Integer>> sceneMsgTypes = new HashMap<ChatScene, ArrayList<Integer>>() {{
        put(ChatScene.RECOMMEND, recommendMsgTypes);
        put(ChatScene.CHAT, chatMsgTypes);
        put(ChatScene.GROUP_CHAT, groupChatMsgTypes);
        put(ChatScene.KAIHEI, kaiheiMsgTypes);
        put(ChatScene.ANCHOR, anchorMsgTypes);
        put(ChatScene.ASSISTANT, assistantMsgTypes);
        put(ChatScene.HOME_PAGE, homePageMsgTypes);
        put(ChatScene.ARENA, arenaMsgTypes);
    }};

    private View headView;

    private View footView;

    // A non-null head view is shown immediately. Passing null only clears the field and does not
    // hide an already shown head.
    public void setHeadView(View headView) {
        this.headView = headView;
        if (headView != null) {
            showHead();
        }
    }

    // A non-null foot view is shown immediately. Passing null only clears the field.
    public void setFootView(View footView) {
        this.footView = footView;
        if (footView != null) {
            showFoot();
        }
    }

    private LongSparseArray<Boolean> exposedIds = new LongSparseArray<>();
    ChatScene scene;
    private BaseFragment fragment;

    public ChatRecyclerAdapter(Context context, ChatScene scene) {
        super(context);
        this.scene = scene;
    }

    // fragment.getActivity() is read at construction, so the fragment must already be attached.
    // Only this constructor sets fragment, which chat views and the home-page click path use.
    public ChatRecyclerAdapter(BaseFragment fragment, ChatScene scene) {
        super(fragment.getActivity());
        this.fragment = fragment;
        this.scene = scene;
    }

    @Override
    public boolean isEnableEmptyView() {
        // The empty view appears only when there is no data and the scene is RECOMMEND or
        // ASSISTANT. Other scenes show an empty list instead.
        return getDataCount() == 0 && (scene == ChatScene.RECOMMEND || scene == ChatScene.ASSISTANT);
    }

    public interface ItemClickListener<T> {
        void onItemClick(T model, int pos, View vh);
    }

    private List<ItemClickListener<T>> itemClickListeners = new ArrayList<>();

    // A listener already in the list is not added again, so each listener fires once per click.
    public void addItemClickListener(ItemClickListener<T> listener) {
        if (!itemClickListeners.contains(listener)) {
            itemClickListeners.add(listener);
        }
    }

    private long lastClickTime;

    // Clicks within 1000 ms of the last accepted click are dropped before any listener runs. The
    // timestamp is taken after the check, so a rejected click does not extend the window.
    public void dispatchItemClick(T data, int pos, View vh) {
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            return;
        }
        Logger.d("ChatRecyclerAdapter click", "pos = " + pos);
        lastClickTime = System.currentTimeMillis();
        for (ItemClickListener<T> listener : itemClickListeners) {
            listener.onItemClick(data, pos, vh);
        }

        // This branch uses fragment.getActivity(), and fragment is set only by the BaseFragment
        // constructor. With the Context constructor, a home-page FMChatModel click would
        // dereference a null fragment.
        if (data instanceof FMChatModel) {
            FMChatModel fmChatModel = (FMChatModel) data;
            if (fmChatModel.from == FMChatModel.From.HOME_PAGE_ROOM) {
                FragmentActivity activity = fragment.getActivity();
                HomePageChatManager.getInstance().checkForbiddenStatus(fmChatModel, activity);
            }
        }
    }

    // Returns the message's own type code as the view type, not its index in msgTypeIndex. The
    // index map is used only as a membership check, and any code it lacks collapses to UNKNOWN.
    public int getMsgViewType(T chatModel, int pos) {
        int msgType = chatModel.getMsgType();
        // game capability cards get a view type per game id
        if (msgType == 26) {
            int gameId = 0;
            // FMChatModel is tested first because it carries its content in getChatMsgContent()
            // rather than in the message record. A model that is neither type keeps gameId 0 and
            // maps to UNKNOWN.
            if (chatModel instanceof FMChatModel){
                gameId = ((FMChatModel) chatModel).getChatMsgContent().getGameCapinfoMsg().getGameId();
            } else if (chatModel instanceof BaseChatModel) {
                gameId = chatModel.getMsgRecord().getContent().getGameCapinfoMsg().getGameId();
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
                    msgType = ChatMessageType.UNKNOWN.getCode();
                    break;
            }
        }
        // Codes from Message.MsgType and ChatMessageType share one key space in this map. If a
        // ChatMessageType code equals a MsgType number, the later put wins and the two collide
        // silently.
        Integer index = getMsgTypeIndex().get(msgType);
        if (index != null) {
            return msgType;
        } else {
            return ChatMessageType.UNKNOWN.getCode();
        }
    }

    @Override
    protected BaseViewHolder onCreateEmptyViewHolder(ViewGroup parent, int viewType) {
        ListEmptyView emptyView = new ListEmptyView(parent.getContext());
        return new BaseViewHolder(emptyView) {
            ListEmptyView emptyView;
            @Override
            public void initView(View itemView) {
                emptyView = (ListEmptyView) itemView;
            }

            @Override
            protected void bind(Object data, int position) {
                emptyView.setIcon(R.drawable.tongyong_queshengtu_neironglei);
                emptyView.setBigText("空空如也");
                Context context = BaseAppLike.getGlobalContext();
                // The hint text picks the assistant or recommend string resource for those two
                // scenes. Every other scene uses the generic text, though isEnableEmptyView only
                // shows the empty view for RECOMMEND and ASSISTANT.
                String smallText = (scene == ChatScene.ASSISTANT) ? context.getString(R.string.assistant_msg_empty_desc) : ((scene == ChatScene.RECOMMEND) ? context.getString(R.string.recommend_msg_empty_desc) : "收到新的消息将显示在这里");
                emptyView.setSmallText(smallText);
            }
        };
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = createItemView(viewType, null, parent);
        return new BaseViewHolder<T>(view) {
            View messageView;

            @Override
            protected void bind(T data, int position) {
                bindModel(data, position);
            }

            @Override
            public void initView(View itemView) {
                messageView = itemView;
            }

            protected void bindModel(T chatModel, int pos) {
                if (messageView != null) {
                    if (messageView instanceof ChatMessageView) {
                        ((ChatMessageView) messageView).bindModel(chatModel);
                    }
                    if (messageView instanceof SmobaEndMessage) {
                        // exposedIds records each SmobaEndMessage model id the first time it
                        // binds. The exposure event is then reported once per id for this
                        // adapter's lifetime, even though rebinding happens on every scroll.
                        if (exposedIds.get(chatModel.getId()) == null) {
                            exposedIds.put(chatModel.getId(), true);
                            MtaReporter.trackCustomEvent("kaiheiroom_exploitcard_expose");
                        }
                    }
                }
            }

        };
    }

    // convertView is only returned unchanged when non-null; a new view is built only when it is
    // null. The scene's allow-list decides whether the type gets its dedicated view or the plain
    // text fallback.
    public View createItemView(int viewType, View convertView, ViewGroup parent) {
        View view = convertView;
        // A type outside the scene's list never reaches the dispatch chain, even if a branch
        // exists for it. Adding a new message view therefore means adding its code to the right
        // scene list as well.
        boolean isOverride = containsMsgType(scene, viewType);
        if (view == null) {

            if (isOverride) {
                // Some branches test codes that no scene list shown contains, for example 36, 14,
                // FM_INVITE_MESSAGE and ASSISTANT_TEXT_MSG with code 40. Those branches are
                // reachable only if a list adds them.
                if (viewType == 1 || viewType == ChatMessageType.ASSISTANT_TEXT_MSG.getCode() || viewType == 40) {
                    view = new TextMessageView(parent.getContext());
                } else if (viewType == 2 || viewType == ChatMessageType.ASSISTANT_IMG_MSG.getCode() ) {
                    view = new ImageMessageView(parent.getContext());
                } else if (viewType == 3) {
                    view = new VoiceMessage(parent.getContext());
                    ((VoiceMessage) view).setOnAudioClickListener(audioClickListener);
                } else if (viewType == ChatMessageType.TIME.getCode()) {
                    view = new TimeMessage(parent.getContext());
                    // Time rows get a fixed height of 35 dp, converted using the screen density.
                    view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, (int) (35 * ScreenManager.getDensity())));
                } else if (viewType == ChatMessageType.NOT_FRIEND_MSG.getCode()
                        || viewType == 4
                        || viewType == ChatMessageType.STRANGER_GUIDE_FOLLOW_MESSAGE.getCode()
                        || viewType == 33
                        || viewType == 41) {
                    view = new SystemMessage(parent.getContext());
                } else if (viewType == 6 || viewType == 36) {
                    view = new KaiheiInviteMessageView(parent.getContext());
                } else if (viewType == 7) {
                    view = new ChatCapInfoView(parent.getContext());
                } else if (viewType == ChatMessageType.GAME_CAP_INFO_QSM.getCode()) {
                    if (scene == ChatScene.ANCHOR) {
                        view = new AnchorQsmCapInfoMessage(parent.getContext());
                    } else {
                        view = new QsmCapInfoMessage(parent.getContext());
                    }
                } else if (viewType == ChatMessageType.GAME_CAP_INFO_CFM.getCode()) {
                    if (scene == ChatScene.ANCHOR) {
                        view = new AnchorCFMCapInfoMessage(parent.getContext());
                    } else {
                        view = new CFMCapInfoMessage(parent.getContext());
                    }
                } else if (viewType == ChatMessageType.GAME_CAP_INFO_SMOBA.getCode()) {
                    if (scene == ChatScene.ANCHOR) {
                        view = new AnchorSmobaCapInfoMessage(parent.getContext());
                    } else {
                        view = new ChatCapInfoView(parent.getContext());
                    }
                } else if (viewType == ChatMessageType.GAME_CAP_INFO_SNACK.getCode()) {
                    if (scene == ChatScene.ANCHOR) {
                        view = new AnchorSnakeCapInfoMessage(parent.getContext());
                    } else {
                        view = new SnakeCapInfoMessage(parent.getContext());
                    }
                } else if (viewType == 16) {
                    if (scene == ChatScene.ANCHOR) {
                        view = new AnchorProfileCardMessage(parent.getContext());
                    } else {
                        view = new ProfileCardMessageView(parent.getContext());
                    }
                } else if (viewType == ChatMessageType.KAIHEI_SLOGAN_MSG.getCode()) {
                    view = new KaiheiSloganMessage(parent.getContext());
                } else if (viewType == ChatMessageType.KAIHEI_PLAYER_NOTIFY.getCode() || viewType == ChatMessageType.KAIHEI_HOST_MSG.getCode()) {
                    view = new KaiheiSystemMessage(parent.getContext());
                } else if (viewType == ChatMessageType.KAIHEI_PLAYER_NOTIFY_ICON.getCode()) {
                    view = new KaiheiNotifySystemMessage(parent.getContext());
                } else if (viewType == ChatMessageType.KAIHEI_MAGIC_INPUT_HINT.getCode() || viewType == ChatMessageType.KAIHEI_MAGIC_INPUT_CLOSED_HINT.getCode()) {
                    view = new KaiheiTipsMessage(parent.getContext());
                } else if (viewType == 5) {
                    view = new GroupSystemMessage(parent.getContext());
                } else if (viewType == 8) {
                    view = new FriendRecommendMessage(parent.getContext());
                } else if (viewType == 9) {
                    view = new HeroChoiceMessageView(parent.getContext());
                } else if (viewType == ChatMessageType.KAIHEI_SMOBA_END_MSG.getCode()) {
                    view = new SmobaEndMessage(parent.getContext());
                } else if (viewType == ChatMessageType.NEW_MESSAGE_FLAG_MSG.getCode()) {
                    view = new NewMessageFlagMessage(parent.getContext());
                } else if (viewType == 12 || viewType == 32) {
                    view = new GroupRankMessageView(parent.getContext());
                } else if (viewType == ChatMessageType.KAIHEI_CALL_MESSAGE.getCode()) {
                    view = new KaiheiCallMessage(parent.getContext());
                } else if (viewType == ChatMessageType.FM_TEXT_MESSAGE.getCode()) {
                    view = new AnchorRoomTextMessage(parent.getContext());
                } else if (viewType == ChatMessageType.FM_INVITE_MESSAGE.getCode()) {
                    view = new FMKaiheiInviteMessage(parent.getContext());
                } else if (viewType == 14) {
                    view = new FMInviteMessage(parent.getContext());
                } else if (viewType == 19) {
                    view = new AnchorInviteMessage(parent.getContext());
                    ((AnchorInviteMessage) view).setFrom(scene);
                } else if (viewType == ChatMessageType.FM_GIFT_SEND_SYSTEM_MESSAGE.getCode()) {
                    view = new GiftSystemMessage(parent.getContext());
                } else if (viewType == ChatMessageType.ANCHOR_GUIDE_FOLLOW_HOST_MSG.getCode()) {
                    view = new FollowAnchorHostMessage(parent.getContext());
                } else if (viewType == ChatMessageType.ANCHOR_APP_GAME_INSTALL_MSG.getCode()) {
                    view = new AnchorAppGameInstallMessage(parent.getContext());
                } else if (viewType == ChatMessageType.ANCHOR_ROOM_USER_ENTER_MSG.getCode()) {
                    view = new RoomUserEnterMessage(parent.getContext());
                } else if (viewType == ChatMessageType.LEFT_ALIGN_SYSTEM_MESSAGE.getCode()) {
                    view = new SystemChatMessage(parent.getContext());
                } else if (viewType == 20) {
                    view = new ArticleMessage2(parent.getContext());
                } else if (viewType == 21) {
                    view = new MusicMessageView(parent.getContext());
                    ((MusicMessageView) view).setOnAudioClickListener(musicClickListener);
                } else if (viewType == ChatMessageType.ANCHOR_MUSIC_MSG.getCode()) {
                    view = new AnchorRoomMusicMessage(parent.getContext());
                } else if (viewType == ChatMessageType.ANCHOR_APPLY_TRUTH_WORDS_MSG.getCode()) {
                    view = new AnchorApplyTruthMessage(parent.getContext());
                } else if (viewType == ChatMessageType.ANCHOR_START_TRUTH_WORDS_MSG.getCode()) {
                    view = new AnchorStartTruthMessage(parent.getContext());
                } else if (viewType == ChatMessageType.ANCHOR_TRUTH_WORDS_CHOSEN_USER_MSG.getCode()) {
                    view = new AnchorTruthChosenMessage(parent.getContext());
                } else if (viewType == ChatMessageType.ANCHOR_IMAGE_MSG.getCode() || viewType == ChatMessageType.ANCHOR_GAME_IMAGE_MSG.getCode()) {
                    if (scene == ChatScene.ANCHOR) {
                        view = new AnchorImageMessage(parent.getContext());
                    }
                    if (scene == ChatScene.HOME_PAGE){
                        view = new HomePageImageMessage(parent.getContext());
                    }
                } else if (viewType == ChatMessageType.KAIHEI_ROOM_USER_ENTER_MSG.getCode()) {
                    view = new KaiheiRoomUserEnterMessage(parent.getContext());
                } else if (viewType == ChatMessageType.KAIHEI_USER_JOIN_SMABO_QUICK_MATCH_TEAM.getCode()) {
                    view = new KaiheiTeamFullMessage(parent.getContext());
                } else if (viewType == ChatMessageType.KAIHEI_LAST_CHANCE_TIPS.getCode()) {
                    view = new KaiheiLastChanceTipsView(parent.getContext());
                } else if (viewType == ChatMessageType.ANCHOR_ANI_EMOJI_ACTION_MSG.getCode()) {
                    view = new AnchorAniEmojiMessage(parent.getContext());
                } else if (viewType == ChatMessageType.ANCHOR_ONLINE_OFFLINE_MSG.getCode()) {
                    view = new AnchorOnlineOfflineMessage(parent.getContext());
                } else if (viewType ==ChatMessageType.KTV_VIDEO_MODE_OPEN.getCode()) {
                    view = new KaiheiCameraOpenMessage(parent.getContext());
                } else if (viewType == 23) {
                    view = new SoundWaveMatchView(parent.getContext());
                    ((SoundWaveMatchView) view).setOnSoundWaveSendRectClick(soundWaveClickListener);
                } else if (viewType == 22) {
                    view = new SoundWaveMsgView(parent.getContext());
                } else if (viewType == ChatMessageType.ASSISTANT_TEXT_WITH_JUMP_MSG.getCode()) {
                    view = new AssistantJumpableTextMessage(parent.getContext());
                } else if (viewType == ChatMessageType.ASSISTANT_IMG_WITH_JUMP_MSG.getCode()) {
                    view = new AssistantJumpableImageMessage(parent.getContext());
                } else if (viewType == ChatMessageType.ANCHOR_LAUNCH_GAME_MSG.getCode() || viewType == ChatMessageType.ANCHOR_START_GAME_MSG.getCode()) {
                    view = new AnchorLaunchGameMessage(parent.getContext());
                } else if (viewType == ChatMessageType.ANCHOR_APPLY_GAME_MSG.getCode()) {
                    view = new AnchorApplyForGameMessage(parent.getContext());
                } else if (viewType == ChatMessageType.ANCHOR_UBB_TEXT_MSG.getCode()) {
                    view = new AnchorUbbMessage(parent.getContext());
                } else if (viewType == ChatMessageType.REVOCATION_MSG.getCode()) {
                    view = new RevocationMessage(parent.getContext());
                } else if (viewType == ChatMessageType.CFM_GAME_RESULT_MSG.getCode()) {
                    view = new CfmEndMessageView(parent.getContext());
                } else if (viewType == ChatMessageType.SNAKE_GAME_RESULT_MSG.getCode()) {
                    view = new SnakeEndMessageView(parent.getContext());
                } else if (viewType == ChatMessageType.SNAKE_PLAYER_RESULT_MSG.getCode()) {
                    view = new SnakePlayerEndMessage(parent.getContext());
                } else if (viewType == ChatMessageType.ANCHOR_CALL_MESSAGE.getCode()) {
                    view = new CallGreetingMessage(parent.getContext());
                } else if (viewType == ChatMessageType.BOTTOM_PLACEHOLDER.getCode()) {
                    // The bottom placeholder is a 1-pixel-high empty FrameLayout. Its explicit
                    // RecyclerView.LayoutParams mean the default -1/-2 params below are not
                    // applied.
                    view = new FrameLayout(parent.getContext());
                    view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, 1));
                }
                else if (viewType == 27){
                    view = new ShareGameMessage(parent.getContext());
                }
                else if (viewType == 28){
                    view = new StickerMessageView(parent.getContext());
                }
                else if(viewType == 31){
                    view = new SingleBattleResultMessage(parent.getContext());
                    ((SingleBattleResultMessage) view).setFrom(scene);
                }
                else if (viewType == 29) {
                    view = new ShareMessageView2(parent.getContext());
                }else if (viewType == 30) {
                    view = new NewsShareMessageView(parent.getContext());
                }else if (viewType == ChatMessageType.ANCHOR_GAME_END_MSG.getCode()) {
                    view = new AnchorGameEndMessage(parent.getContext());
                } else if (viewType == ChatMessageType.KAIHEI_GIFT_MESSAGE.getCode()) {
                    view = new KaiheiGiftMessageView(parent.getContext());
                }else if (viewType == ChatMessageType.QSM_GAME_RESULT_MSG.getCode()) {
                    view = new QsmEndMessageView(parent.getContext());
                }else if (viewType == ChatMessageType.RESET_ROOM_STATUS_MSG.getCode()) {
                    view = new GameRegroupTipView(parent.getContext());
                }
                else if (viewType == ChatMessageType.ASSISTANT_IMG_AND_TEXT_MSG.getCode()){
                    view = new AssistantImageAndTextMessage(parent.getContext());
                }
                else if (viewType == ChatMessageType.EXPERT_SETTLE_MENT.getCode()){
                    view = new KaiheiExpertSettleMessage(parent.getContext());
                }
                else if (viewType == 34){
                    view = new AcceptInviteMessage(parent.getContext());
                } else if(viewType == 38) {
                    view = new ShareMessageView(parent.getContext());
                } else if(viewType == 39) {
                    view = new CompanionLikeMessage(parent.getContext());
                }else if(viewType == ChatMessageType.ARENA_ROUND_RESULT.getCode()) {
                    view = new ArenaRoundRankView(parent.getContext());
                }else if (viewType == ChatMessageType.ARENA_MSG_TEXT.getCode()) {
                    view = new ArenaRoomTextMessage(parent.getContext());
                } else if (viewType == ChatMessageType.ARENA_ONE_KEY_FOLLOW.getCode()) {
                    view = new ArenaOneKeyFollowMessage(parent.getContext());
                }
            } else {
                // Unlisted types fall back to a text view so that an unknown message still renders
                // something. The anchor scene uses its room-style text view for this.
                if (scene == ChatScene.ANCHOR) {
                    view = new AnchorRoomTextMessage(parent.getContext());
                } else {
                    view = new TextMessageView(parent.getContext());
                }

            }

            // A view with missing or non-RecyclerView layout params gets MATCH_PARENT width and
            // WRAP_CONTENT height (-1, -2). Params already set by a branch are kept.
            if (view != null) {
                if (view.getLayoutParams() == null || !(view.getLayoutParams() instanceof RecyclerView.LayoutParams)) {
                    view.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                }

                if (view instanceof ChatMessageView) {
                    ((ChatMessageView) view).setFragment(fragment);
                }

            }

        }
        return view;
    }

    // The sound-wave card reply first sends the card back to the card owner's uid. It then sends
    // either the local user's sound-wave message or the typed text if it is not empty.
    // NoDoubleClickUtils drops repeated taps.
    SoundWaveMatchView.SendRectClickListener soundWaveClickListener = new SoundWaveMatchView.SendRectClickListener() {
        @Override
        public void onSendRectClick(BaseChatModel model, String sendContent, boolean isSendPicture) {
            if (NoDoubleClickUtils.isDoubleClick()) return;
            if (model instanceof ChatModel) {
                ChatModel chatModel = ((ChatModel) model);
                if (chatModel.getMsgRecord() != null) {
                    Message.SoundWaveCard soundWaveCardData = chatModel.getMsgRecord().getContent().getSoundWaveCard();
                    if (soundWaveCardData != null) {
                        long toUserId = soundWaveCardData.getSoundWaveInfo().getUid();
                        ChatMessageSender.sendSoundWaveCardMsg(toUserId, chatModel.clientTid, chatModel.serverId, soundWaveCardData.getSoundWaveInfo().getSoundWaveMsg(),
                                soundWaveCardData.getMatchDegreeInfo(), BaseChatModel.State.SENDING, true);
                        //声波卡片
                        if (isSendPicture) {
                            AllUserInfoModel userInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
                            if (userInfo != null) {
                                Message.SoundWaveMsg localSoundWaveMsg = userInfo.getSoundWaveMsg();
                                if (localSoundWaveMsg != null) {
                                    // This is sent only when the local user info and its
                                    // sound-wave message both exist. Otherwise only the card is
                                    // sent.
                                    ChatMessageSender.sendSoundWaveMsg(toUserId, 0L, localSoundWaveMsg);
                                    Properties properties = new Properties();
                                    properties.put("from", "message");
                                    MtaReporter.trackCustomEvent("mysoundcard_exposed", properties);
                                }
                            }


                        } else {
                            //普通的话
                            if (!TextUtils.isEmpty(sendContent)) {
                                ChatMessageSender.sendTextMsg(0, toUserId, sendContent, null);
                            }
                        }

                        //隐藏掉快捷聊天栏
                        if (fragment instanceof ChatFragment) {
                            ((ChatFragment) fragment).hideQuickChatBar();
                        }
                    }
                }
            }
        }
    };

    VoiceMessage.AudioClickListener<T> audioClickListener = new VoiceMessage.AudioClickListener<T>() {
        @Override
        public void onClick(final T chatModel) {
            // Failures in lookup, query or playback are logged at level 5 and swallowed, so a bad
            // record never crashes the click.
            try {
                String fileId = AudioPlayList.getAudioFileId(chatModel.getMsgRecord().getContent().getAudioMsg());
                // The unread-voice queue is rebuilt only for a new file that is not already the
                // current GME play stage. Tapping the voice already playing skips the query, but
                // playChatAudio still runs.
                if (!TextUtils.isEmpty(fileId) && !fileId.equals(GMEManager.getGmeBuss().currentPlayStageId)) {
                    if (!(chatModel instanceof FMChatModel)) {
                        // The queue holds unread, non-revoked voice messages (type 3) in the same
                        // group with ids greater than the tapped one, so playback can continue to
                        // later clips. FM models skip this step.
                        List queryData = chatModel.getDao().queryBuilder().where()
                                .eq("msg_type", 3)
                                .and().eq("is_readed", false)
                                .and().eq("group_id", chatModel.getGroupId())
                                .and().gt("id", chatModel.getId())
                                .and().ne("state", BaseChatModel.State.REVOCATION.ordinal()).query();
                        ArrayList data = new ArrayList<>(queryData.size());
                        data.addAll(queryData);
                        AudioPlayList.setPlayQueue(data);
                    }
                }
                AudioPlayList.playChatAudio(chatModel);
            } catch (Exception e) {
                TraceLogger.e(5, e.toString(), e);
            }

        }
    };

    MusicMessageView.MusicClickListener<T> musicClickListener = new MusicMessageView.MusicClickListener<T>() {
        @Override
        public void onClick(T chatModel) {
            try {
                MusicClipPlaylist.playChatClip(chatModel);
                MtaReporter.trackCustomEvent("msg_music_play", new Properties() {{
                    // Only the four chat and room scenes get a musicplace property; in other
                    // scenes the event is sent without one.
                    switch (scene) {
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
                }});
            } catch (Exception e) {
                TraceLogger.e(5, e.toString(), e);
            }
        }
    };


    @Override
    public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
        if (headView != null) {
            // A view can have only one parent. The shared head view is detached from any previous
            // parent before being wrapped, otherwise adding it again would throw. If no head view
            // is set, an empty placeholder View is used.
            ViewParent temp = headView.getParent();
            if (temp instanceof ViewGroup) {
                ((ViewGroup) temp).removeView(headView);
            }
        }
        return new BaseViewHolder(headView != null ? headView : new View(parent.getContext())) {

            @Override
            public void initView(View itemView) {

            }
        };
    }


    @Override
    public BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
        if (footView != null) {
            // The same single-parent rule applies to the foot view.
            ViewParent temp = footView.getParent();
            if (temp instanceof ViewGroup) {
                ((ViewGroup) temp).removeView(footView);
            }
        }
        return new BaseViewHolder(footView != null ? footView : new View(parent.getContext())) {
            @Override
            public void initView(View itemView) {

            }
        };
    }

    @Override
    public int getViewType(Object data, int pos) {
        return getMsgViewType((T) data, pos);
    }

    @Override
    public long getItemId(int pos) {
        // Every item reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public void onItemClick(Object data, int pos, View vh) {
        dispatchItemClick((T) data, pos, vh);
    }

    // Returns a new list: a TIME entry before the first message, then one before each message
    // whose timestamp is more than 3 * 60 = 180 units after the previous message. A null or empty
    // input yields an empty list.
    public ArrayList<T> insertTimeMessages(List<T> data, ModelFactory<T> factory) {
        ArrayList insertedData = new ArrayList();
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                if (i > 0) {
                    BaseChatModel old = data.get(i - 1);
                    BaseChatModel now = data.get(i);
                    // Each gap is measured against the immediately preceding message, not the last
                    // TIME entry. Messages at 0, 100, 200 and 300 therefore get no divider after
                    // the first one.
                    if (now.getLocalTimestamp() - old.getLocalTimestamp() > 3 * 60) {
                        BaseChatModel timeModel = factory.create();
                        timeModel.setMsgType(ChatMessageType.TIME.getCode());
                        // The divider takes the timestamp of the message it precedes.
                        timeModel.setLocalTimestamp(now.getLocalTimestamp());
                        insertedData.add(timeModel);
                    }
                } else {
                    BaseChatModel now = data.get(i);
                    BaseChatModel timeModel = factory.create();
                    timeModel.setMsgType(ChatMessageType.TIME.getCode());
                    timeModel.setLocalTimestamp(now.getLocalTimestamp());
                    insertedData.add(timeModel);
                }
                insertedData.add(data.get(i));
            }
        }

        return insertedData;
    }

    // Inserts the new-message flag after the unreadCount-th non-TIME entry, counting TIME rows
    // only for position. If unreadCount is zero or less, or exceeds the message count, the flag
    // goes to position 0.
    public ArrayList<T> insertNewMessageFlag(List<T> data, ModelFactory<T> factory, int unreadCount) {
        ArrayList<T> insertedData = insertTimeMessages(data, factory);
        BaseChatModel flagMessage = factory.create();
        flagMessage.setMsgType(ChatMessageType.NEW_MESSAGE_FLAG_MSG.getCode());
        int insertPos = 0;
        if (unreadCount > 0) {
            int realIndex = 0;
            for (int i = 0; i < insertedData.size(); i++) {
                T m = insertedData.get(i);
                // TIME rows are skipped when counting. For example, with [T, a, b, T, c] and
                // unreadCount 2, realIndex reaches 2 at b (i = 2), so the flag goes in at index 3.
                if (m.getMsgType() != ChatMessageType.TIME.getCode()) {
                    realIndex++;
                }
                if (realIndex == unreadCount) {
                    insertPos = i + 1;
                    break;
                }
            }
        }

        insertedData.add(insertPos, (T) flagMessage);

        // If the row after the flag is a real message, a TIME row stamped with that message's time
        // is added so the message still has a time header under the flag.
        if (insertPos + 1 < insertedData.size()
                && insertedData.get(insertPos + 1).getMsgType() != ChatMessageType.TIME.getCode()) {
            T next = insertedData.get(insertPos + 1);
            BaseChatModel timeModel = factory.create();
            timeModel.setMsgType(ChatMessageType.TIME.getCode());
            timeModel.setLocalTimestamp(next.getLocalTimestamp());
            insertedData.add(insertPos + 1, (T) timeModel);
        }
        return insertedData;
    }

    // Conversation types 0 and 5 map to CHAT, 1 to GROUP_CHAT, 8 to HOME_PAGE, 2 to RECOMMEND and
    // 7 to ASSISTANT. Any other type maps to NONE, which has no list, so every message type is
    // rejected for it.
    public static boolean isMsgTypeInScene(int conversationType, int msgType) {
        ChatScene scene;
        if (conversationType == 0 || conversationType == 5) {
            scene = ChatScene.CHAT;
        } else if (conversationType == 1) {
            scene = ChatScene.GROUP_CHAT;
        } else if (conversationType == 8) {
            scene = ChatScene.HOME_PAGE;
        } else if (conversationType == 2) {
            scene = ChatScene.RECOMMEND;
        } else if (conversationType == 7) {
            scene = ChatScene.ASSISTANT;
        } else {
            scene = ChatScene.NONE;
        }
        return containsMsgType(scene, msgType);
    }

    // A null scene, or a scene with no entry in sceneMsgTypes such as NONE or XUANFUQIU, allows no
    // types.
    private static boolean containsMsgType(ChatScene chatScene, int msgType) {
        if (chatScene == null) {
            return false;
        }
        ArrayList<Integer> msgTypes = sceneMsgTypes.get(chatScene);
        if (msgTypes != null && msgTypes.contains(msgType)) {
            return true;
        }
        return false;
    }
}
