/*
 * Runs a scripted onboarding conversation as a state machine: each call to goToState (or start)
 * queues GuideMessage objects in pendingMessages, and showNext drains that queue one message at a
 * time through delayed posts, moving each into shownMessages and passing the whole list to the
 * listener. When the queue runs empty, running drops to false and the listener hears
 * onStateChanged with the current state. The letter-opened and recommend-user states first read
 * the local database on a ThreadPool background thread, then post back to the UI thread to queue
 * their messages and resume the chain. Each state switch first strips message types 4, 5, 6 and 8
 * from shownMessages.
 */
package com.tencent.solromex.social.module.guide;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.battle.GameRoleCapInfoModel;
import com.tencent.solromex.social.core.database.battle.GameRoleHeroInfoModel;
import com.tencent.solromex.social.core.database.battle.GameRoleInfoModel;
import com.tencent.solromex.social.core.database.friend.GameRoleFriendModel;
import com.tencent.solromex.social.core.database.friend.RecommendFriendInfoModel;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.guide.widget.GuideRecommendUserWidget;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.userinfo.UserInfoManager;
import com.zennoren.lib.thread.ThreadPool;

import java.util.ArrayList;
import java.util.List;

public class GuideController {
 
    private Context context;

    /**
     * Delay handed to ThreadPool.postUIDelayed for most messages; a few messages use 0, 1000 or
     * 5000 instead.
     */
    private static int SHORT_DELAY = 1500;
    private GuideState state;
    /**
     * True while a showNext chain is draining pendingMessages; startNext reads it so a second
     * chain is not started on top of a running one.
     */
    private volatile boolean running;
    /**
     * Set when the letter-opened state begins its database reads and cleared once the results are
     * back on the UI thread; no listener callback reports it, so callers poll isLoading.
     */
    private volatile boolean loading;

    /**
     * Set only in the letter-opened state when the player has at least one game friend; the
     * recommend-user state reads it to choose its opening line, so it stays false if that state is
     * reached without the earlier one.
     */
    private boolean hasFriends = false;

    private GuideListener listener;
    /**
     * Grows as messages are displayed and is handed to onMessagesChanged as the same list
     * instance, not a copy.
     */
    private ArrayList<GuideMessage> shownMessages = new ArrayList<>();
    /**
     * FIFO queue: states append at the end and showNext removes from index 0.
     */
    private ArrayList<GuideMessage> pendingMessages = new ArrayList<>();

    public GuideController(Context context) {
        this.context = context;
        state = GuideState.state_initial;
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Begins the welcome state, which is the only state that empties pendingMessages before
     * queueing.
     */
    public void start() {
        switchState(GuideState.state_0_welcome);
    }

    public void goToState(GuideState state) {
        switchState(state);
    }

    public void setListener(GuideListener listener) {
        this.listener = listener;
    }

    /**
     * The state is stored before anything is queued, so the onStateChanged fired when the queue
     * drains reports this latest state.
     */
    private void switchState(GuideState state) {
        this.state = state;
        clearTransientMessages();

        if (this.state == GuideState.state_0_welcome) {
            pendingMessages.clear();
            pendingMessages.add(new GuideMessage(1, 0, null));
            pendingMessages.add(new GuideMessage(2, SHORT_DELAY, "Hi~我是黑黑，你的王者好伙伴"));
            pendingMessages.add(new GuideMessage(2, SHORT_DELAY, "请使用王者荣耀游戏账号登录"));
            // Sets the flag and calls showNext directly, without the running check that startNext
            // performs.
            running = true;

            showNext();
        } else if (this.state == GuideState.state_1_login) {
            pendingMessages.add(new GuideMessage(4, 1000, null));

            startNext();
        } else if (this.state == GuideState.state_2_empty_account || this.state == GuideState.state_3_smoba_sending_letter) {
            AllUserInfoModel userInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId());
            // With no local profile, the numeric user id stands in as the display name and sex
            // falls back to 0.
            String name = userInfo == null ? String.valueOf(AccountManager.getInstance().getUserId()) : userInfo.nick;
            int sex = userInfo == null ? 0 : userInfo.sex;
            String welcome = "太棒啦！欢迎你 ";
            String greet = welcome + name;
            // The span must cover exactly the name: with the name "Tom", keywordStart is 8 (the
            // length of the welcome prefix) and keywordStop is 11, giving the range [8, 11).
            int keywordStart = welcome.length();
            int keywordStop = greet.length();
            greet = greet + "，你的名字真好听~";
            SpannableString spannableGreet = new SpannableString(greet);
            int nickNameColor;
            // Sex value 1, sex value 2, and every other value (including the 0 fallback) each
            // select their own ARGB color for the name.
            if (sex == 1) {
                nickNameColor = 0xff39b1f6;

            } else if (sex == 2) {
                nickNameColor = 0xfffc435d;
            } else {
                nickNameColor = 0xff9c9ba6;
            }
            spannableGreet.setSpan(new ForegroundColorSpan(nickNameColor), keywordStart, keywordStop, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            pendingMessages.add(new GuideMessage(3, 0, "搞定了"));
            pendingMessages.add(new GuideMessage(2, SHORT_DELAY, spannableGreet));
            // Both states share the echo and greeting above and differ only in their final prompt
            // and follow-up message type.
            if (this.state == GuideState.state_2_empty_account) {
                pendingMessages.add(new GuideMessage(2, SHORT_DELAY, "黑黑发现这个账号没有对应的王者游戏角色，是不是换个游戏账号登录？"));
                pendingMessages.add(new GuideMessage(5, SHORT_DELAY, null));
            } else if (this.state == GuideState.state_3_smoba_sending_letter) {
                pendingMessages.add(new GuideMessage(2, SHORT_DELAY, "这里有一封王者峡谷密信，请点击查收~"));
                pendingMessages.add(new GuideMessage(6, SHORT_DELAY, null));
            }
            startNext();
        } else if (this.state == GuideState.state_4_smoba_letter_opened) {
            loading = true;

            long cymiUid = AccountManager.getInstance().getUserId();
            final long userId = cymiUid;
            AllUserInfoModel info = UserInfoManager.getLocalUserInfo(userId);
            // An empty model replaces a missing profile, so the field reads below see default
            // values instead of a null reference.
            info = info == null ? new AllUserInfoModel() : info;
            final AllUserInfoModel userInfo = info;

            ThreadPool.post(new Runnable() {
                @Override
                public void run() {
                    // This runnable runs off the UI thread; every query uses the same userId and
                    // gamePartition captured above.
                    GameRoleInfoModel roleInfo = DatabaseHelper.getGameRoleInfoDao().query(userId, userInfo.gamePartition);
                    List<GameRoleHeroInfoModel> heroInfos = DatabaseHelper.getGameRoleHeroInfoDao().queryByHighScore(
                            userId, userInfo.getSmobaOpenId(), userInfo.gamePlatform, userInfo.gamePartition, 1L);
                    // Only the first hero returned is kept; an empty or null result leaves
                    // heroInfo null.
                    GameRoleHeroInfoModel heroInfo = heroInfos != null && heroInfos.size() > 0 ? heroInfos.get(0) : null;
                    GameRoleCapInfoModel capInfo = DatabaseHelper.getGameRoleCapInfoDao().query(userId, userInfo.gamePartition, 1, 1);
                    // The results are handled back on the UI thread, so pendingMessages and
                    // hasFriends are only changed there, the same as in showNext.
                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            loading = false;
                            pendingMessages.add(new GuideMessage(7, SHORT_DELAY, null, roleInfo, heroInfo, capInfo));

                            //加一个段位的文字鸡汤
                            int displayLevel = userInfo.gameGradeLevel;
                            // Big levels 1 to 4, 5, 6, and 7 or more each get their own line; 0
                            // and negative values fall through to the final else.
                            int bigDisplayLevel = ConfigUtil.getBigGradeLevelByDispLevel(displayLevel);
                            String levelWord;
                            if (bigDisplayLevel  >= 1 && bigDisplayLevel <= 4) {
                                levelWord = "王者上分之路，你需要找到一个靠谱车队";
                            } else if (bigDisplayLevel  == 5) {
                                levelWord = "你和王者之间的距离只差4个靠谱队友了";
                            } else if (bigDisplayLevel  == 6) {
                                levelWord = "进可孤身一挑五，退可守塔稳如狗";
                            } else if (bigDisplayLevel  >= 7) {
                                levelWord = "顺风不浪逆风不倒，最强王者舍你其谁";
                            } else {
                                levelWord = "哇，确认过眼神，是真大腿";
                            }
                            // This message waits 5000 rather than SHORT_DELAY before it appears.
                            pendingMessages.add(new GuideMessage(2, 5000, levelWord));

                            //加一个游戏好友数量的文案
                            List<GameRoleFriendModel> friends = DatabaseHelper.getGameRoleFriendDao().queryAll();
                            int gameUserCount = friends == null ? 0 : friends.size();
                            int cymiUserCount = 0;
                            if (friends != null) {
                                for (GameRoleFriendModel friend : friends) {
                                    // Only friends with a positive solromex_uid count as having
                                    // joined; null entries are still counted in gameUserCount.
                                    if (friend != null && friend.solromex_uid > 0) {
                                        cymiUserCount++;
                                    }
                                }
                            }
                            // With zero game friends, no friend-count message is queued and
                            // hasFriends keeps its current value.
                            if (gameUserCount > 0) {
                                hasFriends = true;
                                final String textGame = "个游戏好友";
                                String textGoldFriend = "你在王者峡谷结识了";
                                String num = " " + gameUserCount + " ";
                                final String text = textGoldFriend + num + textGame;
                                // For 12 friends, num is " 12 " (length 4) and textGoldFriend is 9
                                // characters long, so the red span covers [9, 13), including the
                                // surrounding spaces.
                                int start = textGoldFriend.length();
                                int stop = start + num.length();
                                CharSequence se;
                                int start2 = 0;
                                int stop2 = 0;
                                if (cymiUserCount > 0) {
                                    String textCymin = "个已加入黑黑";
                                    String num2 = " " + cymiUserCount + " ";
                                    se = text + "，其中" + num2 + textCymin;
                                    // Continuing that example, text is 18 characters and "，其中"
                                    // adds 3, so start2 is 21; with 3 joined friends num2 is " 3 "
                                    // and stop2 is 24.
                                    start2 = text.length() + "，其中".length();
                                    stop2 = start2 + num2.length();
                                } else {
                                    se = text + "。";
                                }

                                SpannableString spannableGreet = new SpannableString(se);
                                int color = 0xfffc435d;
                                spannableGreet.setSpan(new ForegroundColorSpan(color), start, stop, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                // start2 stays 0 only when no friend has joined, because otherwise
                                // it is at least the length of text; so a value of 0 means there
                                // is no second span.
                                if (start2 > 0) {
                                    spannableGreet.setSpan(new ForegroundColorSpan(color), start2, stop2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                }
                                pendingMessages.add(new GuideMessage(2, SHORT_DELAY, spannableGreet));
                            }

                            // The queued messages are picked up by a running chain, or a new chain
                            // is started if none is running.
                            startNext();
                        }
                    });
                }
            });
        } else if (this.state == GuideState.state_5_recommend_user) {
            //先取已加入黑黑的游戏好友，不足4个时用推荐好友补足
            ThreadPool.post(new Runnable() {
                @Override
                public void run() {
                    // Joined game friends come first; recommended users only fill the gap below
                    // four entries.
                    ArrayList<GuideRecommendUserWidget.RecommendItem> userList = new ArrayList<>();
                    try {
                        // Keeps friends whose solromex_uid is positive, sorted by grade_level in
                        // descending order. Any exception is printed and the list keeps whatever
                        // was added before the failure.
                        List<GameRoleFriendModel> friends = DatabaseHelper.getGameRoleFriendDao().queryBuilder()
                                .orderBy("grade_level", false)
                                .where().gt("solromex_uid", 0)
                                .query();
                        if (friends != null) {
                            for (GameRoleFriendModel friend : friends) {
                                if (friend != null) {
                                    userList.add(new GuideRecommendUserWidget.RecommendItem(friend));
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // More than four friends are all kept, with no cap. With one friend, needCount
                    // is 3, so up to three recommendations are added.
                    if (userList.size() < 4) {
                        int needCount = 4 - userList.size();
                        try {
                            List<RecommendFriendInfoModel> recommends = DatabaseHelper.getRecommendFriendInfoDao().queryBuilder()
                                    .limit((long) needCount)
                                    .query();
                            if (recommends != null && recommends.size() > 0) {
                                for (RecommendFriendInfoModel recommend : recommends) {
                                    userList.add(new GuideRecommendUserWidget.RecommendItem(recommend));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            // hasFriends comes from the letter-opened state; without it, the
                            // branch below also checks the local profile.
                            if (hasFriends) {
                                pendingMessages.add(new GuideMessage(2, SHORT_DELAY, "这里有更多靠谱的开黑小伙伴，快关注他们"));
                            } else {
                                AllUserInfoModel userInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId());
                                // A profile with a non-positive gamePartition first gets an echo
                                // message with no delay. A null profile falls to the else branch.
                                if (userInfo != null && userInfo.gamePartition <= 0) {
                                    String tip = "就用这个";
                                    pendingMessages.add(new GuideMessage(3, 0, tip));
                                } else {
                                    pendingMessages.add(new GuideMessage(2, SHORT_DELAY, "王者峡谷路途险恶，你居然孤身探险！"));
                                }
                                pendingMessages.add(new GuideMessage(2, SHORT_DELAY, "推荐一些靠谱的开黑小伙伴给你，快关注他们吧！"));
                            }
                            // The collected list travels inside a type 8 message, which
                            // clearTransientMessages removes on the next state switch.
                            pendingMessages.add(new GuideMessage(8, SHORT_DELAY, null, userList));
                            startNext();
                        }
                    });
                }
            });
        } else if (this.state == GuideState.state_6_enter_app || this.state == GuideState.state_6_enter_app_with_skip_follow) {
            if (this.state == GuideState.state_6_enter_app) {
                pendingMessages.add(new GuideMessage(3, 0, "已关注"));
                pendingMessages.add(new GuideMessage(2, SHORT_DELAY, "好棒！无伙伴不游戏！"));
            } else {
                pendingMessages.add(new GuideMessage(3, 0, "暂不关注"));
                pendingMessages.add(new GuideMessage(2, SHORT_DELAY, "没关系，有缘还会相见。"));
            }
            String prefix = "在黑黑你可以找到";
            String sfxName = "最合适的开黑车队";
            String mid = "，查询";
            String keyword = "王者战绩";
            String suffix = "，邂逅有趣的小伙伴";
            String content = prefix + sfxName + mid + keyword + suffix;
            SpannableString spannableGreet = new SpannableString(content);
            // prefix and sfxName are 8 characters each, so the first span is [8, 16). Adding the
            // 3-character mid gives keywordStart2 = 19, and the 4-character keyword makes the
            // second span [19, 23).
            int keywordStart1 = prefix.length();
            int keywordStop1 = keywordStart1 + sfxName.length();

            int keywordStart2 = keywordStop1 + mid.length();
            int keywordStop2 = keywordStart2 + keyword.length();
            // The message keeps a reference to spannableGreet, so the spans set on the next lines
            // still show when it is displayed. The skip-follow variant waits 1000 instead of
            // SHORT_DELAY.
            pendingMessages.add(new GuideMessage(2, this.state == GuideState.state_6_enter_app ? SHORT_DELAY : 1000, spannableGreet));
            int color = 0xfffc435d;
            spannableGreet.setSpan(new ForegroundColorSpan(color), keywordStart1, keywordStop1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableGreet.setSpan(new ForegroundColorSpan(color), keywordStart2, keywordStop2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            pendingMessages.add(new GuideMessage(2, SHORT_DELAY, "接下来请多多指教"));

            pendingMessages.add(new GuideMessage(9, SHORT_DELAY, null));

            startNext();
        }
    }

    /**
     * Iterates from the end so that each removal cannot shift an index that has not been visited
     * yet. Types other than 4, 5, 6 and 8 stay in the history.
     */
    private void clearTransientMessages() {
        if (shownMessages.size() == 0) {
            return;
        }

        for (int i = shownMessages.size() - 1; i >= 0; i--) {
            GuideMessage message = shownMessages.get(i);
            if (!(message.type == 5 || message.type == 4 || message.type == 8 || message.type == 6)) {
                continue;
            }
            shownMessages.remove(i);
        }
    }

    // Starts the message chain unless one is already running; a running chain picks up the new messages.
    private void startNext() {
        // If a chain is already draining, the next showNext call of that chain finds the newly
        // appended messages, so returning here drops nothing.
        if (!running) {
            running = true;
            showNext();
        }
    }

    /**
     * Each call removes one message and schedules itself again from the posted runnable, so the
     * chain continues through posts rather than deep recursion. An empty queue ends the chain and
     * triggers onStateChanged.
     */
    private void showNext() {
        if (pendingMessages.size() == 0) {
            running = false;
            if (listener != null) {
                listener.onStateChanged(state);
            }
            return;
        }

        final GuideMessage message = pendingMessages.remove(0);
        // onLoadingChanged(true) and onLoadingChanged(false) bracket only messages with a positive
        // delay. Messages with no delay are still posted, so they appear asynchronously.
        if (message.delay > 0 && listener != null) {
            listener.onLoadingChanged(true);
        }
        ThreadPool.postUIDelayed(new Runnable() {
            @Override
            public void run() {
                // The message is appended before the listener is told, so onMessagesChanged always
                // receives the list including it.
                shownMessages.add(message);
                if (listener != null) {
                    if (message.delay > 0) {
                        listener.onLoadingChanged(false);
                    }
                    listener.onMessagesChanged(shownMessages);
                }

                showNext();
            }
        }, message.delay);
    }

    /**
     * state_initial is set only by the constructor; the declaration order does not affect
     * switchState, which compares against each constant by identity.
     */
    public enum GuideState {
        state_initial,
        state_0_welcome,
        state_1_login,
        state_2_empty_account,
        state_3_smoba_sending_letter,
        state_4_smoba_letter_opened,
        state_5_recommend_user,
        state_6_enter_app_with_skip_follow,
        state_6_enter_app,
    }

    /**
     * An inner class, so each instance holds a reference to its GuideController. Which payload
     * fields are filled depends on the constructor: text, the three role models, or
     * recommendUsers.
     */
    public class GuideMessage {
        public int type;
        public int delay;

        public CharSequence text;

        //游戏角色信息
        public GameRoleInfoModel roleInfo;

        //主要英雄
        public GameRoleHeroInfoModel heroInfo;

        public GameRoleCapInfoModel capInfo;

        //推荐用户
        public List<GuideRecommendUserWidget.RecommendItem> recommendUsers;

        public GuideMessage(int type, int delay, CharSequence text) {
            this.type = type;
            this.delay = delay;
            this.text = text;
        }

        public GuideMessage(int type, int delay, CharSequence text, GameRoleInfoModel roleInfo,
                            GameRoleHeroInfoModel heroInfo, GameRoleCapInfoModel capInfo) {
            this.type = type;
            this.delay = delay;
            this.text = text;
            this.roleInfo = roleInfo;
            this.heroInfo = heroInfo;
            this.capInfo = capInfo;
        }

        /**
         * Used only for type 8 messages, which carry the recommendation list built in the
         * recommend-user state.
         */
        public GuideMessage(int type, int delay, CharSequence text, List<GuideRecommendUserWidget.RecommendItem> recommendUsers) {
            this.type = type;
            this.delay = delay;
            this.recommendUsers = recommendUsers;
        }

        @Override
        public String toString() {
            // Prints only the type, delay and text, leaving out the role and recommendation
            // payloads.
            return "type:" + type + ",delay:" + delay + ",text:" + text;
        }
    }

    /**
     * onMessagesChanged and onLoadingChanged(false) are called from runnables posted by showNext.
     * onStateChanged is called whenever a chain finds the queue empty.
     */
    public interface GuideListener {
        void onStateChanged(GuideState state);
        void onMessagesChanged(List<GuideMessage> messages);
        void onLoadingChanged(boolean isLoading);
    }
}
