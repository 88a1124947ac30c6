/*
 * Builds the row of entrances at the top of the message tab and keeps each entrance filled. setUp
 * inflates the layout, binds the fields through ButterKnife, then loads the new-friend
 * recommendation, the online-playing avatars and the nearby-user avatars. onAttachedToWindow
 * repeats the last two, redraws the two random counters and registers a chat-list observer, which
 * onDetachedFromWindow removes again. Database reads go through ThreadPool.post and the resulting
 * view updates through ThreadPool.postUI. Taps on any of the five containers land in
 * onViewClicked, which opens the matching screen from BaseFragmentActivity.sTopActivity.
 */
package com.tencent.solromex.social.module.chat.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.solromex.R;
import com.tencent.solromex.StartFragment;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.ObserverConstraint;
import com.tencent.solromex.social.core.database.chat.ChatListModel;
import com.tencent.solromex.social.core.database.chat.ChatModel;
import com.tencent.solromex.social.core.database.friend.LbsRecommendInfoModel;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.chat.ChatFragment;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.home.HomeDataManager;
import com.tencent.solromex.social.module.home.online.OnlineListNavigator;
import com.tencent.solromex.social.module.soundwave.SoundWaveFragment;
import com.zennoren.lib.thread.ThreadPool;

import solromex.Message;
import solromex.RoomProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 消息tab顶部入口封装
 */
public class ChatListGroupedEntranceView extends LinearLayout {

    /**
     * Filled by ChatListGroupedEntranceView$$ViewBinder once setUp calls ButterKnife.bind. The
     * binder's unbind sets them back to null.
     */
    @Bind(R.id.new_friend_container)
    View                         newFriendContainer;
    @Bind(R.id.voice_container)
    View                         voiceContainer;
    @Bind(R.id.friend_recommend_container)
    View                         friendRecommendContainer;

    @Bind(R.id.new_friend_avatar)
    AvatarRoundImageView newFriendAvatar;
    @Bind(R.id.new_friend_desc_text)
    TextView             newFriendDescTextView;
    @Bind(R.id.sound_wave_num_text)
    TextView             soundWaveNumTextView;
    @Bind(R.id.friend_recommend_avatar_container)
    LinearLayout         friendRecommendAvatarContainer;
    @Bind(R.id.unread_text)
    TextView             unreadTextView;
    @Bind(R.id.friend_recommend_num_text)
    TextView             renderFriendNumTextView;
    @Bind(R.id.online_user_avatar_container)
    LinearLayout         onlineUserAvatarContainer;
    @Bind(R.id.online_user_container)
    View                 onlineUserContainer;
    @Bind(R.id.nearby_user_avatar_container)
    LinearLayout         nearbyUserAvatarContainer;

    /**
     * Written by queryNearbyUsers inside a ThreadPool.post task and read by bindNearbyUserAvatars
     * in a ThreadPool.postUI task. It holds the latest queryAll result.
     */
    private List<LbsRecommendInfoModel> nearbyUserList;

    /**
     * Fetched from DatabaseHelper on first use in queryNearbyUsers and reused afterwards.
     */
    private LbsRecommendInfoModel.LbsRecommendInfoDao lbsRecommendInfoDao;

    /**
     * Registered in onAttachedToWindow with the constraint type == 2, so it only hears about
     * chat-list rows of that type.
     */
    private IDBObserver<ChatListModel> chatListObserver = new IDBObserver<ChatListModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<ChatListModel> list) {
            // Passes the first changed row straight on, which lets loadNewFriendRecommend skip its
            // own queryFriendRecommendModel lookup.
            loadNewFriendRecommend(list.get(0));
        }

        @Override
        public void onDelete() {

        }
    };

    public ChatListGroupedEntranceView(Context context) {
        super(context);
        setUp();
    }

    private void setUp() {
        // Inflation has to come before ButterKnife.bind, which looks the views up by id and fails
        // on any that are missing.
        inflate(getContext(), R.layout.view_chat_list_grouped_entrance, this);
        ButterKnife.bind(this, this);
        // isInEditMode is true in a layout preview, where the database and thread pool are not
        // touched and the views keep their layout defaults.
        if (!isInEditMode()) {
            loadNewFriendRecommend(null);
            bindOnlinePlayingAvatars();
            loadNearbyUsers();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow so the observer lives only while
        // attached. Each re-attach registers it again.
        DatabaseHelper.getChatListDao().registerObserver(chatListObserver, new ObserverConstraint().addEqual("type", 2));
        // Both counters are random, so every attach shows fresh numbers.
        bindSoundWaveNum();
        bindFriendNum();
        bindOnlinePlayingAvatars();
        loadNearbyUsers();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DatabaseHelper.getChatListDao().unregisterObserver(chatListObserver);
    }

    /**
     * The binder calls this method for all five ids listed here.
     */
    @OnClick({R.id.new_friend_container, R.id.voice_container, R.id.friend_recommend_container, R.id.online_user_container, R.id.nearby_user_container})
    public void onViewClicked(View view) {
        // Each branch opens its screen on the current top activity. Only the new-friend and voice
        // branches also send an MtaReporter event.
        switch (view.getId()) {
            case R.id.new_friend_container:
                MtaReporter.trackCustomEvent("new_friend_click");
                ChatFragment.startChat(BaseFragmentActivity.sTopActivity, ChatFragment.buildRecommendChatArgs());
                break;
            case R.id.voice_container:
                MtaReporter.trackCustomEvent("soundtab_click");
                SoundWaveFragment.open(BaseFragmentActivity.sTopActivity);
                break;
            case R.id.friend_recommend_container:
                StartFragment.launchGroupAddFriend(BaseFragmentActivity.sTopActivity, 2);
                break;
            case R.id.nearby_user_container:
                StartFragment.launchGroupAddFriend(BaseFragmentActivity.sTopActivity, 3, 2);
                break;
            case R.id.online_user_container:
                OnlineListNavigator.navigator.open(BaseFragmentActivity.sTopActivity, OnlineListNavigator.Tab.MESSAGE_TAB, 0);
                break;
        }
    }


    /**
     * A null argument means the row must be looked up. A non-null row comes from chatListObserver.
     */
    public void loadNewFriendRecommend(@Nullable ChatListModel listModel) {
        // Both queries run inside the ThreadPool.post task. Only the final bind goes through
        // ThreadPool.postUI.
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                ChatListModel model;
                if (listModel == null) {
                    model = DatabaseHelper.getChatListDao().queryFriendRecommendModel();
                } else {
                    model = listModel;
                }
                final ChatListModel finalModel = model;
                final ChatModel chatModel;
                if (finalModel != null) {
                    // The row keeps only the id of its latest message, so the message is read
                    // separately. If no message comes back, chatModel is null and the entrance is
                    // hidden.
                    chatModel = DatabaseHelper.getChatDao().query(finalModel.lastChatId);
                } else {
                    chatModel = null;
                }
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        bindNewFriendRecommend(finalModel, chatModel);
                    }
                });
            }
        });
    }

    private void bindNewFriendRecommend(ChatListModel model, ChatModel chatModel) {
        // The entrance needs both the row and its message. Without either, the avatar, the
        // description and the unread badge are all hidden.
        if (model == null || chatModel == null) {
            newFriendAvatar.setVisibility(GONE);
            newFriendDescTextView.setVisibility(GONE);
            unreadTextView.setVisibility(GONE);
        } else {
            newFriendAvatar.setVisibility(VISIBLE);
            newFriendDescTextView.setVisibility(VISIBLE);
            Message.RecommendFriendMsg recommendFriendMsg = chatModel.getMsgRecord().getContent().getRecommendFriendMsg();
            String desc;
            // Sub types 1 and 3 show the game-friend text, and every other sub type shows the
            // followed-you text.
            switch (recommendFriendMsg.getSubType()) {
                case 1:
                case 3:
                    desc = "发现游戏好友";
                    break;
                default:
                    desc = "关注了你";
                    break;
            }
            newFriendAvatar.setUserId(recommendFriendMsg.getRecommendUid());
            newFriendDescTextView.setText(desc);

            unreadTextView.setText(String.valueOf(model.unreadCount));
            // The badge appears only for a positive count. For example, an unreadCount of 0 still
            // sets the text "0" but keeps the badge hidden.
            unreadTextView.setVisibility(model.unreadCount > 0 ? VISIBLE : GONE);
        }
    }


    /**
     * Only the database read is posted here. queryNearbyUsers posts the avatar update itself.
     */
    public void loadNearbyUsers() {
        ThreadPool.post(() -> queryNearbyUsers());
    }

    private void queryNearbyUsers() {
        if (lbsRecommendInfoDao == null) {
            lbsRecommendInfoDao = DatabaseHelper.getLbsRecommendInfoDao();
        }
        nearbyUserList = lbsRecommendInfoDao.queryAll();
        // A null or empty result posts nothing, so the avatars keep whatever they last showed.
        if (nearbyUserList != null && nearbyUserList.size() > 0) {
            ThreadPool.postUI(() -> bindNearbyUserAvatars());
        }
    }

    private void bindNearbyUserAvatars() {
        // Every child of the container is cast to AvatarRoundImageView. Child i shows the i-th
        // user and the children beyond the list are hidden. For example, 3 children and 2 users
        // leave the third child gone.
        for (int i = 0; i < nearbyUserAvatarContainer.getChildCount(); i++) {
            AvatarRoundImageView imageView = (AvatarRoundImageView) nearbyUserAvatarContainer.getChildAt(i);
            if (nearbyUserList != null && nearbyUserList.size() > i) {
                imageView.setVisibility(VISIBLE);
                imageView.setUserId(nearbyUserList.get(i).uid);
            } else {
                imageView.setVisibility(GONE);
            }
        }
    }

    public void bindOnlinePlayingAvatars() {
        // Reads the cached online list from HomeDataManager on the calling thread. With a count of
        // 0 nothing is posted and the avatars stay as they were.
        RoomProxy.OnlinePlaying onlinePlaying = HomeDataManager.getInstance().getOnlinePlaying();
        if (onlinePlaying.getOnlinePlayingListCount() > 0) {
            List<RoomProxy.OnlinePlayingInfo> playingList = onlinePlaying.getOnlinePlayingListList();
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    // Uses the same fill rule as bindNearbyUserAvatars: child i gets the i-th uid,
                    // and the remaining children are set to GONE.
                    for (int i = 0; i < onlineUserAvatarContainer.getChildCount(); i++) {
                        AvatarRoundImageView imageView = (AvatarRoundImageView) onlineUserAvatarContainer.getChildAt(i);
                        if (playingList != null && playingList.size() > i) {
                            imageView.setVisibility(VISIBLE);
                            imageView.setUserId(playingList.get(i).getUid());
                        } else {
                            imageView.setVisibility(GONE);
                        }
                    }
                }
            });
        }
    }

    /**
     * 绑定声波感应人数
     */
    public void bindSoundWaveNum() {
        // Math.random() is below 1 and the cast truncates, so the result falls in [low, up). For
        // example, low 100 and up 200 give a value from 100 to 199.
        int lower_num = ConfigUtil.getSoundWaveRandUserLow();
        int upper_num = ConfigUtil.getSoundWaveRandUserUp();
        int range = upper_num - lower_num;


        int num = (int) (range * Math.random() + lower_num);
        // The field is null only before ButterKnife has bound it, and this public method may be
        // called then.
        if (soundWaveNumTextView != null) {
            soundWaveNumTextView.setText(num+" 人感应中");
            SpannableString ss = new SpannableString(soundWaveNumTextView.getText());
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xFFFF6978);
            // The trailing " 人感应中" is five characters, so the span colours only the number. For
            // example, 123 gives a text of length 8 and a span from 0 to 3.
            ss.setSpan(colorSpan, 0, ss.length() - 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            soundWaveNumTextView.setText(ss);
        }
    }

    /**
     * 绑定可推荐新好友数量
     */
    public void bindFriendNum() {

        int lower_num = ConfigUtil.getRecommendFriendLimit();
        int upper_num = ConfigUtil.getRecommendFriendUpperLimit();
        int range = upper_num - lower_num;

        // Uses the same range rule as bindSoundWaveNum: a value from the lower limit up to, but
        // not including, the upper limit.
        int num = (int) (range * Math.random() + lower_num);
        if (renderFriendNumTextView != null) {
            renderFriendNumTextView.setText("发现 " + num + " 乐友");
            SpannableString ss = new SpannableString(renderFriendNumTextView.getText());
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xFFDF73FF);
            // The prefix "发现 " and the suffix " 乐友" are three characters each, so the span covers
            // only the number. For example, 45 gives a length of 8 and a span from 3 to 5.
            ss.setSpan(colorSpan, 3, ss.length() - 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            renderFriendNumTextView.setText(ss);
        }
    }


}
