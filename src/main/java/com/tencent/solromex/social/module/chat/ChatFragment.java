package com.tencent.solromex.social.module.chat;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.audio.gme.GMEManager;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.ObserverConstraint;
import com.tencent.solromex.social.core.database.chat.ChatListModel;
import com.tencent.solromex.social.core.database.chat.ChatModel;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.event.chat.DeleteChatMessageEvent;
import com.tencent.solromex.social.core.event.chat.LeaveGroupChatEvent;
import com.tencent.solromex.social.core.event.chat.MessageRevocationEvent;
import com.tencent.solromex.social.core.event.chat.ReEditMessageEvent;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.AppBackgroundRelativeLayout;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.input.MusicChatBar;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.common.GameConfManager;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.TitleBarFragment;
import com.tencent.solromex.social.module.chat.callback.ChatMessageSender;
import com.tencent.solromex.social.module.chat.conversation.AdminConversation;
import com.tencent.solromex.social.module.chat.message.AudioPlayList;
import com.tencent.solromex.social.module.chat.message.ChatMessageHelper;
import com.tencent.solromex.social.module.chat.message.PlayConfig;
import com.tencent.solromex.social.module.chat.conversation.GroupConversation;
import com.tencent.solromex.social.module.chat.conversation.Conversation;
import com.tencent.solromex.social.module.chat.conversation.RecommendConversation;
import com.tencent.solromex.social.module.chat.conversation.NormalChatCore;
import com.tencent.solromex.social.module.chat.settings.ChatListActions;
import com.tencent.solromex.social.module.chat.message2.MessageType;
import com.tencent.solromex.social.module.chat.stranger.StrangerChatListFragment;
import com.tencent.solromex.social.module.chat.view.InputBox;
import com.tencent.solromex.social.module.chat.view.QuickChatBar;
import com.tencent.solromex.social.module.friend.FriendInfoCache;
import com.tencent.solromex.social.module.main.MainEvent;
import com.tencent.solromex.social.module.audio.MusicClipPlaylist;
import com.tencent.solromex.social.module.search.lyrics.LyricItem;
import com.tencent.solromex.social.module.task.TaskJumpHelper;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.AnimationUtils;
import com.zennoren.lib.utils.Utils;

import solromex.ClientConfOuterClass;
import solromex.Cmatch;
import solromex.Message;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class ChatFragment extends TitleBarFragment implements View.OnClickListener {

    private static String activeChatId = null;
    private static final LongSparseArray<Long> pendingChatIds = new LongSparseArray<>();
    private static boolean recommendChat = false;
    public static void setActiveChatId(String uid) {
        activeChatId = uid;
    }
    public static void clearActiveChatId() {
        activeChatId = null;
    }
    public static boolean isActiveChat(String uid) {
        return TextUtils.equals(uid, activeChatId);
    }

    public static boolean isPendingChat(long pendingChatId) {
        return pendingChatIds.get(pendingChatId) != null;
    }

    public static boolean isRecommendChat() {
        return recommendChat;
    }

    private void markPendingChat(long pendingChatId) {
        pendingChatIds.put(pendingChatId, pendingChatId);
    }

    private void unmarkPendingChat(long pendingChatId) {
        pendingChatIds.remove(pendingChatId);
    }

    public static Bundle createSingleChatArgs(long uid, long msgId) {
        Bundle args = new Bundle();
        args.putInt("chat_type", 0);
        args.putLong("user_id", uid);
        args.putLong("chat_id", msgId);
        return args;
    }

    public static Bundle createSoundWaveChatArgs(long uid, long msgId, Message.SoundWaveMsg audioMsg) {
        Bundle args = new Bundle();
        args.putInt("chat_type", 0);
        args.putLong("user_id", uid);
        args.putLong("chat_id", msgId);
        args.putByteArray("key_sound_wave_audio_id", audioMsg.toByteArray());
        return args;
    }

    public static Bundle createFriendChatArgs(long uid, long msgId) {
        Bundle args = createSingleChatArgs(uid, msgId);
        args.putInt("chat_from", 1);
        return args;
    }

    public static Bundle createArticleChatArgs(long uid, long articleId) {
        Bundle args = createSingleChatArgs(uid, -1);
        args.putInt("chat_from", 2);
        args.putLong("article_id", articleId);
        return args;
    }

    public static Bundle createGroupChatArgs(long groupId, long msgId) {
        Bundle args = new Bundle();
        args.putInt("chat_type", 1);
        args.putLong("group_id", groupId);
        args.putLong("chat_id", msgId);
        return args;
    }

    public static Bundle createGroupFriendChatArgs(long groupId, long msgId) {
        Bundle args = createGroupChatArgs(groupId, msgId);
        args.putInt("chat_from", 1);
        return args;
    }

    public static Bundle createRecommendChatArgs() {
        Bundle args = new Bundle();
        args.putInt("chat_type", 2);
        return args;
    }

    public static Bundle createAssistantChatArgs() {
        Bundle args = new Bundle();
        args.putInt("chat_type", 7);
        return args;
    }

    public static Bundle buildSingleChatArgs(long uid, long msgId) {
        return createSingleChatArgs(uid, msgId);
    }

    public static Bundle createChatArgs(long uid, long msgId) {
        return createSingleChatArgs(uid, msgId);
    }

    public static Bundle buildArticleChatArgs(long uid, long articleId) {
        return createArticleChatArgs(uid, articleId);
    }

    public static Bundle buildGroupChatArgs(long groupId, long msgId) {
        return createGroupChatArgs(groupId, msgId);
    }

    public static Bundle buildRecommendChatArgs() {
        return createRecommendChatArgs();
    }

    public static Bundle buildAssistantChatArgs() {
        return createAssistantChatArgs();
    }

    public static Bundle createSingleChatBundle(long uid, long msgId) {
        return createSingleChatArgs(uid, msgId);
    }

    public static Bundle buildMessageBundle(long uid, long msgId) {
        return createSingleChatArgs(uid, msgId);
    }

    public static Bundle createArgs(long uid, long msgId) {
        return createSingleChatArgs(uid, msgId);
    }

    public static Bundle buildArgs(long uid, long msgId, Message.SoundWaveMsg audioMsg) {
        return createSoundWaveChatArgs(uid, msgId, audioMsg);
    }

    public static Bundle createGroupChatBundle(long groupId, long msgId) {
        return createGroupChatArgs(groupId, msgId);
    }

    public static Bundle buildGroupChatBundle(long groupId, long msgId) {
        return createGroupChatArgs(groupId, msgId);
    }

    public static Bundle buildGroupMessageBundle(long groupId, long msgId) {
        return createGroupChatArgs(groupId, msgId);
    }

    public static Bundle recommendChatParams() {
        return createRecommendChatArgs();
    }

    public static void startChat(BaseFragmentActivity activity, Bundle args) {
        openChat(activity, args);
    }

    public static void launch(BaseFragmentActivity activity, Bundle args) {
        openChat(activity, args);
    }

    /**
     * The chat with this uid or group id is open (marked while its ChatFragment lives).
     */
    public static boolean isChattingWith(long chatId) {
        return isPendingChat(chatId);
    }

    public static boolean isChatActive(long chatId) {
        return isPendingChat(chatId);
    }

    public static boolean isRecommendFriendChatShowing() {
        return isRecommendChat();
    }

    /**
     * The tag ("msgId_songId") of the music slice just sent from this screen, which its message
     * view plays once.
     */
    public static void setActiveChatTag(String tag) {
        setActiveChatId(tag);
    }

    public static void onMusicSliceSent(String tag) {
        setActiveChatId(tag);
    }

    public static boolean isActiveChatTag(String tag) {
        return isActiveChat(tag);
    }

    public static void clearActiveChatTag() {
        clearActiveChatId();
    }

    /**
     * Opens the input box's game panel to invite the chat partner; playAgain marks an invite made
     * on returning from a game.
     */
    public void showInviteSceneEntry(View view, boolean playAgain) {
        if (inputBox != null) {
            inputBox.startKaiheiWithScene(view, playAgain ? Cmatch.InviteOnePlayerSceneType.kInviteOnePlayerSceneTypeGamePagePlayAgain
                    : Cmatch.InviteOnePlayerSceneType.kInviteOnePlayerSceneTypeNormalInvite);
        }
    }

    /**
     * The uid or group id of the conversation shown.
     */
    public long getChatId() {
        return chatCore.getConversationId();
    }

    private ListView listView;
    private ChatMessageAdapter<ChatModel> chatAdapter;
    private Conversation chatCore;

    private ViewGroup inputBoxContainer;
    private InputBox inputBox;
    private QuickChatBar quickChatBar;
    private MusicChatBar musicChatBar;
    private View listViewMask;

    private View oldMessageNotice;
    private TextView oldMessageNoticeText;
    private View newMessageNotice;
    private TextView newMessageNoticeText;

    private boolean isFromFriend = false;

    private int chatType;

    private int pageSize = 20;
    private int loadDelay = 200;
    private View headerLoading;
    private View footerLoading;
    private boolean hasPrevious = false;
    private boolean hasNext = false;

    private ArrayList<ChatModel> messages = new ArrayList<>();
    private boolean loadingPrevious = false;
    private boolean loadingNext = false;
    private boolean ignoreScroll = false;

    private long unreadOldId = -1;
    private long unreadNewId = -1;
    private int newMessageCount = 0;
    private boolean oldNoticeShowing = false;
    private boolean newNoticeShowing = false;

    private boolean backToMessageList = false;

    private ChatModel.ChatDao chatDao;
    private boolean listReady = false;

    private ChatMessageAdapter.ItemCreator<ChatModel> messageFactory = new ChatMessageAdapter.ItemCreator() {
        @Override
        public Object create() {
            return createModel();
        }

        public ChatModel createModel() {
            return new ChatModel();
        }
    };

    @Override
    protected View createNewContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (superRootView instanceof AppBackgroundRelativeLayout && getArguments().getInt("chat_type") != 2) {
            ((AppBackgroundRelativeLayout) superRootView).useNewStyleBg(AppBackgroundRelativeLayout.BgStyle.lightGray);
        }
        View contentView = inflater.inflate(R.layout.fragment_chat, null, false);
        listView = (ListView) contentView.findViewById(R.id.listview);
        listViewMask = contentView.findViewById(R.id.listview_mask);
        listViewMask.setVisibility(View.GONE);

        oldMessageNotice = contentView.findViewById(R.id.old_message_notice);
        oldMessageNoticeText = (TextView) contentView.findViewById(R.id.old_message_notice_text);
        oldMessageNotice.setOnClickListener(this);
        newMessageNotice = contentView.findViewById(R.id.new_message_notice);
        newMessageNoticeText = (TextView) contentView.findViewById(R.id.new_message_notice_text);
        newMessageNotice.setOnClickListener(this);

        musicChatBar = (MusicChatBar) contentView.findViewById(R.id.music_chat_bar);

        View header = inflater.inflate(R.layout.chat_list_loading, null);
        headerLoading = header.findViewById(R.id.loading_content);
        listView.addHeaderView(header);
        headerLoading.setVisibility(View.GONE);

        View footer = inflater.inflate(R.layout.chat_list_loading, null);
        footerLoading = footer.findViewById(R.id.loading_content);
        listView.addFooterView(footer);
        footerLoading.setVisibility(View.GONE);

        listViewMask.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    musicChatBar.hide();
                    inputBox.hideKeyboard();
                    inputBox.setState(InputBox.InputState.NORMAL);
                    listViewMask.setVisibility(View.GONE);
                }
                return true;
            }
        });

        inputBoxContainer = (ViewGroup) contentView.findViewById(R.id.input_box_container);
        quickChatBar = (QuickChatBar) contentView.findViewById(R.id.input_box_quickchat_bar);

        inputBox = (InputBox) contentView.findViewById(R.id.input_box);
        inputBox.setOnSubmitEventListener(new InputBox.SubmitEventListener() {
            @Override
            public void onInputBoxClick(InputBox inputBox) {
                if (!TextUtils.isEmpty(inputBox.getText()) && chatCore != null) {
                    if (Utils.isLogicEmptyString(inputBox.getText())) {
                        CustomToastView.showToastView(getResources().getString(R.string.empty_input_toast));
                    } else {
                        chatCore.sendText(inputBox.getText());
                        inputBox.setText(null);
                        scrollToBottom(true);
                        quickChatBar.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPhotosSelected(ArrayList<PhotoInfo> chosenPhotos) {
                if (chosenPhotos != null && chatCore != null) {
                    chatCore.sendImages(chosenPhotos);
                    scrollToBottom(true);
                } else {
                    Logger.e("ChatFragment", "onImageChosen chatCore=" + chatCore + " chosenPhotos=" + chosenPhotos);
                }
            }

            @Override
            public void onVoiceSubmit(String path, long duration, String voiceText, String voiceId, boolean isPress) {
                if (isPress) {
                    if (duration < PlayConfig.retryCount * 1000L) {
                        CustomToastView.showToastView("说话时间太短");
                        return;
                    }
                    if (chatCore != null) {
                        chatCore.sendVoice(path, duration, voiceText, voiceId, isPress);
                    }
                } else {
                    refreshMessageList();
                }
                scrollToBottom(true);
            }

            @Override
            public void onVoiceRecordTimeout(String filePath) {
                // The recording is shown at once as a local voice message.
                ChatModel msg = (ChatModel) chatCore.sendAudioModel(filePath);
                if (msg != null) {
                    ArrayList<ChatModel> newItems = new ArrayList<>();
                    if (messages != null && messages.size() > 0)
                        newItems.add(messages.get(messages.size() - 1));
                    newItems.add(msg);

                    ArrayList<ChatModel> processedItems = chatAdapter.insertTimeMarkers(newItems, messageFactory);
                    for (int i = processedItems.size() - 1; i >= 0; i--) {
                        if (processedItems.get(i).localTimestamp < msg.localTimestamp) {
                            processedItems.remove(i);
                        }
                    }
                    chatAdapter.appendItems(processedItems);
                    scrollToBottom(true);
                }
            }

            @Override
            public void onInteraction() {
                scrollToBottom(false);
            }

            @Override
            public void onZhanjiClick(int index) {
                chatCore.refresh();
            }

            @Override
            public void onShareRequested() {
                chatCore.sendCustom();
            }

            @Override
            public void onStickerSend(ClientConfOuterClass.ClientStickerConf conf) {
                ChatMessageSender.sendStickerMsg(chatType, chatCore.getConversationId(), Message.StickerMsg.newBuilder().setStickerPackageId(conf.getStickerPackageId())
                        .setStickerId(conf.getStickerId()).setStickerName(conf.getStickerName()).build(), null, 0L);
                scrollToBottom(true);
            }

            @Override
            public void onRecordStart() {
                quickChatBar.setVisibility(View.GONE);
            }
        });
        initListScrollListener();

        musicChatBar.attachInputBox(inputBox);
        musicChatBar.setChatList(listView);
        musicChatBar.setOnMusicBarClickListener(new MusicChatBar.OnMusicBarClickListener() {
            @Override
            public void onClick(LyricItem lyricSongInfo) {
                inputBox.setText("");
                Message.MusicSliceMsg.Builder sliceMsg = Message.MusicSliceMsg.newBuilder();
                sliceMsg.setKeyLyric(lyricSongInfo.lyric).
                        setSongId(lyricSongInfo.songId + "").
                        setSongMid(lyricSongInfo.songMid);
                ChatMessageHelper.sendMusicSlice(chatType, chatCore.getConversationId(), sliceMsg.build(), null, 0L);
            }
        });

        return contentView;
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected void initOnActivityCreated(View view, Bundle savedInstanceState) {
        listReady = false;
        unreadNewId = -1;
        unreadOldId = -1;
        newMessageCount = 0;
        ArrayList<ClientConfOuterClass.ConvinienceChatConf> quickChatList = new ArrayList<>();

        Bundle args = getArguments();
        chatType = args.getInt("chat_type");

        backToMessageList = args.getBoolean("back_to_message_list", false);

        ChatMessageAdapter.ListType chatMode = ChatMessageAdapter.ListType.NONE;
        switch (chatType) {
            case 0: {
                chatCore = new NormalChatCore(args);
                markPendingChat(chatCore.getConversationId());
                inputBox.setMode(InputBox.InputMode.FULL);
                inputBoxContainer.setVisibility(View.VISIBLE);

                quickChatList = GameConfManager.getConvenienceChats(ClientConfOuterClass.ConvinienceChatType.RES_C_CHAT_SINGLE_MSG);

                ((NormalChatCore) chatCore).setupFollowLayer((RelativeLayout) findViewById(R.id.follow_area));
                ((NormalChatCore) chatCore).setupPaiduiArea((ViewGroup) findViewById(R.id.chat_paidui_area));
                ((NormalChatCore) chatCore).setupArticleLayer((RelativeLayout) findViewById(R.id.fragment_article_area));
                chatMode = ChatMessageAdapter.ListType.CHAT;
                musicChatBar.setFrom(MusicChatBar.From.CHAT);
                MtaReporter.trackCustomEvent("chatwindow_single_expose", new Properties() {
                    {
                        put("chatuid", chatCore.getConversationId());
                    }
                }, true);
            }
            break;
            case 1:
                chatCore = new GroupConversation(args);
                markPendingChat(chatCore.getConversationId());
                inputBox.setMode(InputBox.InputMode.GROUP);
                inputBoxContainer.setVisibility(View.VISIBLE);
                quickChatList = GameConfManager.getConvenienceChats(ClientConfOuterClass.ConvinienceChatType.RES_C_CHAT_MULTI_MSG);
                chatMode = ChatMessageAdapter.ListType.GROUP_CHAT;
                musicChatBar.setFrom(MusicChatBar.From.GROUP_CHAT);
                break;
            case 2:
                chatCore = new RecommendConversation(args);
                inputBox.setMode(InputBox.InputMode.FULL);
                inputBoxContainer.setVisibility(View.GONE);
                recommendChat = true;
                chatMode = ChatMessageAdapter.ListType.RECOMMEND;
                MtaReporter.trackCustomEvent("friends_newheiyou_expose", true);
                break;
            case 7:
                chatCore = new AdminConversation(args);
                markPendingChat(chatCore.getConversationId());
                inputBoxContainer.setVisibility(View.GONE);
                chatMode = ChatMessageAdapter.ListType.ASSISTANT;
                break;
            default:
                break;
        }

        listView.setAdapter(chatAdapter = new ChatMessageAdapter<>(this, chatMode));
        chatCore.attachTitleBar(this, getTitleBar());

        isFromFriend = args.getInt("chat_from", 0) == 1;
        inputBox.setChatInfo(chatType, chatCore.getConversationId());
        oldMessageNotice.setVisibility(View.GONE);
        newMessageNotice.setVisibility(View.GONE);

        // 初始先假设头部还有更早的消息
        hasPrevious = true;

        String draft = chatCore.loadDraft();
        if (!Utils.isLogicEmptyString(draft)) {
            inputBox.setText(draft);
        }
        inputBox.register();

        chatDao = DatabaseHelper.getChatDao();
        chatDao.registerObserver(chatObserver, ObserverConstraint.create().addEqual("group_id", chatCore.getConversationId()));

        loadMessagesAround(getArguments().getLong("chat_id"), false);

        inputBox.setOnPanelShowListener(new InputBox.PanelShowListener() {
            @Override
            public void onPanelShow(boolean toExpand) {
                if (toExpand) {
                    if (hasNext) {
                        loadMessagesAround(-1, false);
                    }
                    scrollToBottom(false);
                }
                listViewMask.setVisibility(toExpand ? View.VISIBLE : View.GONE);
            }
        });
        refreshMusicState();

        if (chatCore instanceof NormalChatCore) {
            ((NormalChatCore) chatCore).checkSoundWaveMatch();
        }

        //显示快速输入框
        if (quickChatList != null && quickChatList.size() > 0 && !(chatCore instanceof NormalChatCore && ((NormalChatCore) chatCore).isMutualFollow())) {
            quickChatBar.setVisibility(View.VISIBLE);
            final List<String> menuList = new ArrayList<>();
            for (ClientConfOuterClass.ConvinienceChatConf conf : quickChatList) {
                menuList.add(conf.getContent());
            }

            quickChatBar.setChats(menuList, new QuickChatBar.OnChatItemClickListener() {
                @Override
                public void onItemClick(String text, int index) {
                    MtaReporter.trackCustomEvent("chat_window_guideword_send");
                    chatCore.sendText(text);
                    scrollToBottom(true);
                    quickChatBar.setVisibility(View.GONE);
                }
            });
        } else {
            quickChatBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onEnterAnimationEnd(View view, Bundle savedInstanceState) {
        clearActiveChatId();
        updateUnreadNotice();
        showChatGuideDialog();
    }

    public void hideQuickChatBar() {
        if (quickChatBar != null) {
            quickChatBar.setVisibility(View.GONE);
        }
    }

    private void showChatGuideDialog() {
        int chatType = getArguments().getInt("chat_type");
        if (chatType == 2 ||
                chatType == 7) {
            return;
        }
        if (chatCore instanceof NormalChatCore && ((NormalChatCore)chatCore).isFollowing()) {
            return;
        }
        if (ChatGuideDialog.shouldShow(chatType)) {
            ChatGuideDialog dialog = new ChatGuideDialog(mActivity);
            dialog.setCallback(new ChatGuideDialog.Callback() {
                @Override
                public void onClose() {
                    dialog.dismiss();
                }

                @Override
                public void onConfirm() {
                    //绑定回调
                    NormalChatCore.setGuideCallback(new NormalChatCore.GuideCallback() {
                        @Override
                        public void onConfirm() {
                            if (chatCore != null) {
                                chatCore.cancelPending();
                            }
                        }

                        @Override
                        public void onDismiss() {

                        }
                    });
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    public void scrollToBottom(final boolean smooth) {
        if (mIsVisiable) {
            listView.clearFocus();
            listView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
            if (smooth) {
                ignoreScroll = true;
                if (listView.getFirstVisiblePosition() < listView.getAdapter().getCount() - scrollThreshold) {
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            listView.setSelection(listView.getAdapter().getCount() - scrollThreshold);
                            listView.smoothScrollToPosition(listView.getAdapter().getCount() - 1);
                        }
                    });
                }
                listView.smoothScrollToPosition(listView.getAdapter().getCount() - 1);
            } else {
                ignoreScroll = true;
                listView.setSelection(listView.getAdapter().getCount() - 1);
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        ignoreScroll = false;
                    }
                });
                listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                ThreadPool.postUIDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
                    }
                }, 200);
            }
        } else {
            scrollPending = true;
        }
    }

    private int scrollThreshold = 20;

    private void scrollToMessage(long id) {
        int pos = -1;
        for (int i = 0; i < chatAdapter.getCount(); i++) {
            ChatModel message = chatAdapter.getItemAt(i);
            if (message != null && message.id == id) {
                pos = i;
                break;
            }
        }
        if (pos < 0) {
            Log.e("BaseFragment", "message:" + id + " not matched");
        } else {
            scrollToPosition(pos);
        }
    }

    private void scrollToPosition(final int position) {
        int pos = listView.getFirstVisiblePosition();
        if (Math.abs(position - pos) > scrollThreshold) {
            listView.post(new Runnable() {
                @Override
                public void run() {
                    listView.setSelection(position + listView.getHeaderViewsCount());
                }
            });
        } else if (position > pos) {
            listView.post(new Runnable() {
                @Override
                public void run() {
                    listView.setSelection(position + listView.getHeaderViewsCount());
                }
            });
        } else {
            listView.smoothScrollToPosition(listView.getHeaderViewsCount() + position);
        }
    }
    private boolean scrollPending;

    @Override
    protected void doOnVisiableChanged(boolean isVisible) {
        if (!isVisible) {
            inputBox.hideKeyboard();
        }
        if (isVisible) {
            if (scrollPending) {
                scrollPending = false;
                scrollToBottom(false);
            }
            if (chatCore instanceof RecommendConversation) {
                ((RecommendConversation) chatCore).updateRightDrawable();
            }
        }
        if (chatCore instanceof RecommendConversation) {
            if (isVisible) {
                MtaReporter.trackBeginPage("friends_newheiyou");
            } else {
                MtaReporter.trackEndPage("friends_newheiyou");
            }
        }

        if (chatCore instanceof NormalChatCore) {
            if (isVisible) {
                MtaReporter.trackBeginPage("chatwindow_single");
            } else {
                MtaReporter.trackEndPage("chatwindow_single");
            }
        }

        if (chatCore instanceof GroupConversation) {
            if (isVisible) {
                MtaReporter.trackBeginPage("chatwindow_group");
            } else {
                MtaReporter.trackEndPage("chatwindow_group");
            }
        }
    }

    @Override
    protected boolean onBackPressed() {
        return inputBox.onBackPressed();
    }

    public void onEvent(DeleteChatMessageEvent event) {
        if (event == null) {
            return;
        }
        if (event.groupId != chatCore.getConversationId()) {
            return;
        }
        for (int i = messages.size() - 1; i >= 0; i--) {
           if (messages.get(i).id == event.id) {
               messages.remove(i);
               refreshMessageList();
               break;
           }
        }
    }

    @Override
    protected void destroyOnDetach() {
        if (backToMessageList) {
            TaskJumpHelper.jump("messageList");
        }
        EventBus.getDefault().unregister(this);
        chatCore.saveDraft(inputBox.getText());
        inputBox.unregister();
        chatDao.unregisterObserver(chatObserver);
        if (GMEManager.getGmePTT() != null) {
            GMEManager.getGmePTT().stopPTT();
        }
        clearActiveChatId();
        AudioPlayList.clearPlayQueue();
        MusicClipPlaylist.clearPending();
        if (chatCore instanceof RecommendConversation) {
            recommendChat = false;
        } else {
            unmarkPendingChat(chatCore.getConversationId());
        }
    }

    private void loadMessagesAround(long id, boolean shouldMovePosition) {
        messages.clear();

        boolean removeHead = false;
        boolean removeTail = false;
        if (id < 0) {
            List<ChatModel> result = (List<ChatModel>) chatCore.loadLatest(pageSize + 1);
            if (result != null) {
                messages.addAll(result);
            }
            hasNext = false;
        } else {
            ChatModel targetMessage = chatDao.query(id);
            if (targetMessage != null) {
                int half = pageSize / 2;
                List<ChatModel> result = (List<ChatModel>) chatCore.loadRange(id, half + 1, half + 1);
                messages.addAll(result);
                int center = 0;
                for (int i = 0; i < messages.size(); i++) {
                    if (id == messages.get(i).id) {
                        center = i;
                        break;
                    }
                }
                if (center <= half) {
                    hasPrevious = false;
                } else {
                    hasPrevious = true;
                    removeHead = true;
                }
                if (messages.size() - center <= half) {
                    hasNext = false;
                } else {
                    hasNext = true;
                    removeTail = true;
                }
                if (removeHead) {
                    messages.remove(0);
                }

                if (removeTail) {
                    messages.remove(messages.size() - 1);
                }
                ArrayList<ChatModel> displayList = refreshMessageList();
                int displayCenter = 0;
                for (int i = 0; i < displayList.size(); i++) {
                    if (id == displayList.get(i).id) {
                        displayCenter = i;
                        if (shouldMovePosition) {
                            displayCenter -= 2;
                        }
                        break;
                    }
                }

                jumpToPosition(displayCenter);
                return;
            } else {
                List<ChatModel> result = (List<ChatModel>) chatCore.loadLatest(pageSize + 1);
                if (result != null) {
                    messages.addAll(result);
                }
                hasNext = false;
            }
        }
        if (messages.size() == 0) {
            hasPrevious = false;
        } else {
            if (messages.size() == pageSize + 1) {
                hasPrevious = true;
                messages.remove(0);
            } else {
                hasPrevious = false;
            }
            refreshMessageList();
            jumpToPosition(chatAdapter.getCount() - 1);
        }
    }

    private void updateUnreadNotice() {
        if ((isFromFriend == false && chatCore instanceof NormalChatCore) || chatCore instanceof GroupConversation) {
            final int unreadCount = chatCore.getUnreadCount();
            if (unreadCount == 0) {
                return;
            }
            listView.post(new Runnable() {
                @Override
                public void run() {
                    int pos = listView.getFirstVisiblePosition();
                    int out = 0;
                    while (pos < chatAdapter.getCount()) {
                        ChatModel ap = chatAdapter.getItemAt(pos);
                        if (ap != null && ap.type != MessageType.TIME.getCode()) {
                            out++;
                        }
                        pos++;
                    }
                    if (unreadCount > out) {
                        unreadOldId = chatDao.queryOffsetId(chatCore.getConversationId(), unreadCount - 1);
                        if (unreadCount <= messages.size()) {
                            refreshMessageList();
                            scrollToBottom(false);
                        }
                        oldMessageNoticeText.setText(formatUnreadCount(unreadCount));
                        showNoticeView(oldMessageNotice);
                    }
                }
            });
        }

        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                chatCore.clearUnread();
            }
        });
    }

    private long getFirstMessageId() {
        return messages.size() == 0 ? -1 : messages.get(0).id;
    }

    private long getLastMessageId() {
        return messages.size() == 0 ? -1 : messages.get(messages.size() - 1).id;
    }

    private void jumpToPosition(final int position) {
        listView.setVisibility(View.INVISIBLE);
        listView.requestFocusFromTouch();
        listView.setSelection(listView.getHeaderViewsCount() + position);
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(position + listView.getHeaderViewsCount());
                // 先隐藏列表，等列表稳定以后再显示
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.setVisibility(View.VISIBLE);
                        listReady = true;
                    }
                });
            }
        });
    }

    private void initListScrollListener() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    ignoreScroll = false;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                if (!listReady) {
                    return;
                }

                if (firstVisibleItem == 0 && hasPrevious && visibleItemCount > 0) {
                    loadPreviousMessages();
                } else if (hasNext && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadNextMessages();
                }

                if (unreadOldId >= 0 && isIdVisible(unreadOldId, firstVisibleItem, visibleItemCount)) {
                    if (oldMessageNotice.getVisibility() == View.VISIBLE) {
                        hideNoticeView(oldMessageNotice);
                    }
                }
                if (unreadNewId >= 0 && isIdVisible(unreadNewId, firstVisibleItem, visibleItemCount)) {
                    if (newMessageNotice.getVisibility() == View.VISIBLE) {
                        hideNoticeView(newMessageNotice);
                    }
                }
            }
        });
    }

    private IDBObserver<ChatModel> chatObserver = new IDBObserver<ChatModel>() {

        @Override
        public void onCreateOrUpdate(ArrayList<ChatModel> list) {
            onMessagesChanged(list);
        }

        @Override
        public void onDelete() {

        }
    };

    private void onMessagesChanged(ArrayList<ChatModel> filteredUpdateMessages) {
        // 假如有后续数据未加载，则不需要马上查看
        if (hasNext) {
            Log.e("BaseFragment", "onInsertOrUpdateMessages,but hasNext is true,refuse to deal newUnreadLogic");
        } else {
            Log.d("BaseFragment", "onInsertOrUpdateMessages,filtered message size is " + filteredUpdateMessages.size());
            if (filteredUpdateMessages.size() != 0) {
                // 这里判断原来的位置是不是在最后？而不是判断INSERT了以后怎么办
                int pos = listView.getLastVisiblePosition();
                boolean onTail = pos >= chatAdapter.getCount() - 1 + listView.getHeaderViewsCount();
                ArrayList<ChatModel> newMessages = new ArrayList<>();

                int count = 0;
                int selfMsgCount = 0;
                if (messages.size() == 0) {
                    messages.addAll(filteredUpdateMessages);
                } else {
                    for (int i = 0; i < filteredUpdateMessages.size(); i++) {
                        ChatModel msg = filteredUpdateMessages.get(i);
                        for (int j = 0; j < messages.size(); j++) {
                            ChatModel oldMsg = messages.get(j);
                            if (msg.id == oldMsg.id) {
                                messages.set(j, msg);
                                break;
                            } else if (msg.id < oldMsg.id) {
                                messages.add(j, msg);
                                break;
                            } else if (msg.id > oldMsg.id && j == messages.size() - 1) {
                                newMessages.add(msg);
                                if (count == 0 && newMessageCount == 0) {
                                    unreadNewId = msg.id;
                                }
                                count++;
                                if (msg.sendUid == AccountManager.getInstance().getUid()) {
                                    selfMsgCount++;
                                }
                                break;
                            }
                        }
                    }
                }
                if (count > 0) {
                    messages.addAll(newMessages);
                    if (onTail || ignoreScroll) {// 自己发送的消息或者在底部的能马上显示
                        refreshMessageList();
                        scrollToBottom(false);
                    } else {// 不在底部的，使用未读提示
                        if (unreadNewId < 0) {
                            chatAdapter.appendItems(buildDisplayList(newMessages));
                        } else {
                            chatAdapter.appendItems(newMessages);
                        }

                        if (selfMsgCount == count) {
                            // 自己发送消息，直接跳到底部
                            scrollToBottom(false);
                        } else {// 发送给用户
                            newMessageCount += count;
                            newMessageNoticeText.setText(formatUnreadCount(newMessageCount));
                            if (newMessageNotice.getVisibility() != View.VISIBLE) {
                                showNoticeView(newMessageNotice);
                                if (oldMessageNotice.getVisibility() == View.VISIBLE) {
                                    hideNoticeView(oldMessageNotice);
                                }
                            }
                        }
                    }
                } else {
                    // 固定消息内容改变刷新列表
                    refreshMessageList();
                }
            }
        }
    }

    private void loadPreviousMessages() {
        if (!hasPrevious) {
            return;
        }
        if (loadingPrevious) {
            return;
        }
        loadingPrevious = true;
        headerLoading.setVisibility(View.VISIBLE);
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                final List<ChatModel> older = (List<ChatModel>) chatCore.loadOlder(getFirstMessageId(), pageSize + 1);
                ThreadPool.postUIDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        headerLoading.setVisibility(View.GONE);
                        if (older != null && older.size() != 0) {
                            if (older.size() < pageSize + 1) {
                                hasPrevious = false;
                            } else {
                                hasPrevious = true;
                                older.remove(0);
                            }
                            messages.addAll(0, older);
                            ArrayList<ChatModel> processedItems = buildDisplayList(older);
                            chatAdapter.prependItems(processedItems);
                            listView.setSelectionFromTop(processedItems.size() + listView.getHeaderViewsCount(), (int) getResources().getDimension(R.dimen.chat_list_loading_header_height));
                        } else {
                            hasPrevious = false;
                        }
                        loadingPrevious = false;
                    }
                }, loadDelay);
            }
        });
    }

    private void loadNextMessages() {
        if (!hasNext) {
            return;
        }
        if (loadingNext) {
            return;
        }
        loadingNext = true;
        footerLoading.setVisibility(View.VISIBLE);
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                final List<ChatModel> newer = (List<ChatModel>) chatCore.loadNewer(getLastMessageId(), pageSize + 1);
                ThreadPool.postUIDelayed(new Runnable() {
                    @Override
                    public void run() {
                        footerLoading.setVisibility(View.GONE);
                        if (newer == null || newer.size() == 0) {
                            hasNext = false;
                        } else {
                            if (newer.size() < pageSize + 1) {
                                hasNext = false;
                            } else {
                                hasNext = true;
                                newer.remove(newer.size() - 1);// 移除掉多取的一条
                            }
                            messages.addAll(newer);
                            ArrayList<ChatModel> processedItems = chatAdapter.insertTimeMarkers(newer, messageFactory);
                            chatAdapter.appendItems(processedItems);
                        }

                        loadingNext = false;
                    }
                }, loadDelay);
            }
        });
    }

    @Override
    public void onAccountLogin(long uid) {

    }

    @Override
    public void onLogout() {

    }

    public void onEventMainThread(LeaveGroupChatEvent event) {
        if (chatCore == null) {
            return;
        }
        if (chatCore instanceof GroupConversation && event.groupId == (chatCore.getConversationId())) {
            finishSelf();
        }
    }


    public void onEventMainThread(MainEvent event) {
        refreshMusicState();
    }

    private void refreshMusicState() {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                int ptLeft = ChatListActions.getInstance().count;
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });

    }


    public static void openChat(BaseFragmentActivity activity, ChatListModel model) {
        if (model == null) {
            return;
        }

        Bundle args = new Bundle();
        args.putBoolean("back_to_message_list", true);
        switch (model.type) {
            case 0:
                args = createSingleChatArgs(model.groupId, -1);
                break;
            case 1:
                args = createGroupChatArgs(model.groupId, -1);
                break;
            case 2:
                args = createRecommendChatArgs();
                break;
            case 4:
                activity.startFragment(new ArticleMsgListFragment(), args, true, 1, true);
                return;
            case 5:
                //直接跳转到陌生人列表
                activity.startFragment(new StrangerChatListFragment(), args, true, 1, true);
                return;
            case 6:
                return;
            case 7:
                args = createAssistantChatArgs();
                break;
        }
        args.putBoolean("back_to_message_list", true);
        openChat(activity, args);
    }

    public static void openChat(BaseFragmentActivity activity, Bundle args) {
        if (activity == null) {
            CustomToastView.showErrorToastView("参数异常！");
            return;
        }
        long openUid = -1;
        activity.startFragment(new ChatFragment(), args, true, 1, true);

        if (args != null) {
            openUid = args.getLong("user_id", -1);
        }
        final FriendInfoModel friendInfo = FriendInfoCache.getInstance().getFriendInfo(openUid);
        if (openUid > 0 && friendInfo != null) {
            MtaReporter.trackCustomEventWithCurAndLastPageName("start_chat_click", new Properties() {
                {
                    String realtion = "none";
                    if (friendInfo.follow && friendInfo.fans) {
                        realtion = "friend";
                    } else if (friendInfo.follow) {
                        realtion = "follow";
                    } else if (friendInfo.fans) {
                        realtion = "followed";
                    }
                    put("relationship", realtion);
                }
            });
        }
    }

    private String formatUnreadCount(int count) {
        return (count > 99 ? "99+" : String.valueOf(count)) + "条新消息";
    }

    private void showNoticeView(final View view) {
        int rightMargin = (int) getResources().getDimension(R.dimen.chat_fragment_unread_message_notice_width) * -1;
        final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.rightMargin = rightMargin;
        view.setLayoutParams(params);
        listView.post(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.VISIBLE);
                AnimationUtils.transformMargin(view, params.leftMargin, params.topMargin, 0, params.bottomMargin, 500, null);
            }
        });
    }

    private void hideNoticeView(final View view) {
        if (view == oldMessageNotice) {
            if (oldNoticeShowing) {
                return;
            } else {
                oldNoticeShowing = true;
            }
        }
        if (view == newMessageNotice) {
            if (newNoticeShowing) {
                return;
            } else {
                newNoticeShowing = true;
            }
        }
        int rightMargin = (int) getResources().getDimension(R.dimen.chat_fragment_unread_message_notice_width) * -1;
        final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

        AnimationUtils.transformMargin(view, params.leftMargin, params.topMargin, rightMargin, params.bottomMargin, 500, new AnimationUtils.AnimationCallback() {
            @Override
            public void onAnimationStart(View target) {

            }

            @Override
            public void onAnimationUpdate(View target, float value) {

            }

            @Override
            public void onAnimationFinish(View target) {
                if (target == oldMessageNotice) {
                    oldNoticeShowing = false;
                }
                if (target == newMessageNotice) {
                    newNoticeShowing = false;
                }
                target.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.new_message_notice) {
            scrollToMessage(unreadNewId);
            hideNoticeView(newMessageNotice);
            newMessageCount = 0;
        } else if (v.getId() == R.id.old_message_notice) {
            int oldPos = findUnreadOldPosition();
            if (oldPos >= 0) {
                oldPos -= 2;
                scrollToPosition(oldPos);
            } else {
                loadMessagesAround(unreadOldId, true);
                hideNoticeView(newMessageNotice);
            }
            hideNoticeView(oldMessageNotice);
        }
    }

    private int findUnreadOldPosition() {
        if (unreadOldId < 0 || messages.size() == 0) {
            return -1;
        }
        for (int i = 0; i < chatAdapter.getCount(); i++) {
            ChatModel message = chatAdapter.getItemAt(i);
            if (message.id == unreadOldId) {
                return i;
            }
        }
        return -1;
    }

    private ArrayList<ChatModel> refreshMessageList() {
        ArrayList<ChatModel> displayList = buildDisplayList(messages);

        chatAdapter.setData(displayList);
        return displayList;
    }

    private ArrayList<ChatModel> buildDisplayList(List<ChatModel> items) {
        int unreadOldIndex = -1;
        ArrayList<ChatModel> processedItems;
        if (unreadOldId >= 0) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).id == unreadOldId) {
                    unreadOldIndex = i;
                }
            }
        }
        if (unreadOldIndex >= 0) {
            processedItems = chatAdapter.buildItemsWithUnreadIndex(items, messageFactory, unreadOldIndex);
        } else {
            processedItems = chatAdapter.insertTimeMarkers(items, messageFactory);
        }
        return processedItems;
    }

    private boolean isIdVisible(long id, int firstVisiblePosition, int visibleCount) {
        for (int i = firstVisiblePosition; i < firstVisiblePosition + visibleCount; i++) {
            ChatModel message = (ChatModel) listView.getAdapter().getItem(i);
            if (message != null && message.id == id) {
                return true;
            }
        }
        return false;
    }

    public void onEventMainThread(ReEditMessageEvent event) {
        if (event.baseChatModel.getGroupId() != chatCore.getConversationId()) {
            return;
        }
        if (!mIsVisiable) {
            return;
        }
        inputBox.setText(event.baseChatModel.getText());
    }

    public void onEventMainThread(MessageRevocationEvent event) {
        if (event.baseChatModel.getGroupId() != chatCore.getConversationId()) {
            return;
        }
        if (!mIsVisiable) {
            return;
        }
        if (event.baseChatModel instanceof ChatModel) {
            if (((ChatModel) event.baseChatModel).msgType == 3) {
                AudioPlayList.onMessageRevoked((ChatModel) event.baseChatModel);
            } else if (((ChatModel) event.baseChatModel).msgType == 21) {
                MusicClipPlaylist.onMessageRevoked((ChatModel) event.baseChatModel);
            }
        }
    }

}
