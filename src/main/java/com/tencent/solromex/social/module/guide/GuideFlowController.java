/*
 * Runs a scripted onboarding chat as a step machine. Each call to applyState records the new step,
 * removes any interactive messages already on screen, and queues that step's messages in
 * pendingMessages. For the letter-opened and recommend-user steps, it first reads the database on
 * a ThreadPool worker and queues from a UI post. showNextMessage then drains the queue one message
 * at a time on delayed UI posts, appends each message to shownMessages and reports it through
 * GuideListener. When the queue is empty it clears running and reports the current step. The
 * listener should be set before start(), because callbacks go to whatever listener is set when
 * they fire.
 */
package com.tencent.solromex.social.module.guide;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.battle.GameRoleCapInfoModel;
import com.tencent.solromex.social.core.database.battle.GameRoleHeroInfoModel;
import com.tencent.solromex.social.core.database.battle.GameRoleInfoModel;
import com.tencent.solromex.social.core.database.friend.GameRoleFriendModel;
import com.tencent.solromex.social.core.database.friend.RecommendFriendInfoModel;
import com.tencent.solromex.social.module.config.ArticleConfigUtil;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.guide.widget.GuideRecommendUserWidget;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.zennoren.lib.thread.ThreadPool;

import java.util.ArrayList;
import java.util.List;

public class GuideFlowController {
    /**
     * Steps of the script; the numbers in the names only order them, and transitionTo accepts any
     * step in any order.
     */
    public enum GuideStep {
        state_initial,
        state_0_welcome,
        state_10_login,
        state_20_empty_account,
        state_30_smoba_sending_letter,
        state_40_smoba_letter_opened,
        state_50_recommend_user,
        state_51_recommend_circle,
        state_60_enter_app,
    }

    /**
     * A step plus an optional payload: the circle step reads a Boolean from data (true means
     * following users was skipped), and the enter-app step reads an ArrayList of chosen circle
     * ids.
     */
    public static class GuideState {
        public GuideStep step;
        public Object data;

        public GuideState(GuideStep step) {
            this.step = step;
        }

        public GuideState(GuideStep step, Object data) {
            this.step = step;
            this.data = data;
        }
    }

    /**
     * One chat entry; type selects how the listener renders it, and delay is the wait passed to
     * postUIDelayed before it is shown, with a positive value also switching the typing indicator
     * on for that wait.
     */
    public class GuideMessage {
        public int type;                          // 消息类型
        public int delay;                         // 显示前需等待时长
        public CharSequence text;                 // 消息文案
        public GameRoleInfoModel roleInfo;        // 本人信息卡
        public GameRoleHeroInfoModel roleHeroInfo; // 本人最高分英雄
        public GameRoleCapInfoModel roleCapInfo;  // 游戏角色 cap 信息
        public List<GuideRecommendUserWidget.RecommendItem> recommendUsers; // 推荐用户数据
        public ArrayList<Integer> circleIds;      // 推荐圈子id

        public GuideMessage(int type, int delay, CharSequence text) {
            this.type = type;
            this.delay = delay;
            this.text = text;
        }

        public GuideMessage(int type, int delay, CharSequence text, GameRoleInfoModel roleInfo, GameRoleHeroInfoModel roleHeroInfo, GameRoleCapInfoModel roleCapInfo) {
            this.type = type;
            this.delay = delay;
            this.text = text;
            this.roleInfo = roleInfo;
            this.roleHeroInfo = roleHeroInfo;
            this.roleCapInfo = roleCapInfo;
        }

        public GuideMessage(int type, int delay, CharSequence text, List<GuideRecommendUserWidget.RecommendItem> users) {
            this.type = type;
            this.delay = delay;
            this.recommendUsers = users;
        }

        public GuideMessage(int type, int delay, CharSequence text, ArrayList<Integer> circleIds) {
            this.type = type;
            this.delay = delay;
            this.circleIds = circleIds;
        }

        @Override
        public String toString() {
            return "type:" + type
                    + ",delay:" + delay
                    + ",text:" + text;
        }
    }

    /**
     * onStateChangedFrom fires at the end of every applyState, onMessagesUpdated after each
     * message lands (with the live shownMessages list), onTypingChanged around each message that
     * has a positive delay, and onStateChanged once the queue runs dry.
     */
    public interface GuideListener {
        void onStateChanged(GuideState state);

        void onStateChangedFrom(GuideState currentState, GuideState preState);

        void onMessagesUpdated(List<GuideMessage> messages);

        void onTypingChanged(boolean typing);
    }

    private GuideListener listener;
    private GuideState state;
    /**
     * Set by the letter-opened step when any game friend exists and read later by the
     * recommend-user step to pick its opening lines; it is never reset to false.
     */
    private boolean hasKnownFriends = false;

    /**
     * True from the start of the letter-opened step until its UI callback has queued the role
     * messages; volatile because it is written on the calling thread and the UI thread.
     */
    private volatile boolean loadingData;
    private volatile boolean running;  // 逻辑是否异步执行中
    private Context context;

    /**
     * Starts in state_initial; nothing is queued or shown until start() or transitionTo is called.
     */
    public GuideFlowController(Context context) {
        this.context = context;
        this.state = new GuideState(GuideStep.state_initial);
    }

    public GuideState getState() {
        return this.state;
    }


    // 是否正在异步执行,调用者需要进行异步问题处理
    public boolean isRunning() {
        return running;
    }

    public boolean isLoadingData() {
        return loadingData;
    }

    /**
     * Shared by most messages; the letter-opened grade line uses 5000 and the login and some
     * enter-app messages use 1000 instead.
     */
    private static int DEFAULT_DELAY = 1500;

    /**
     * Begins the script at the welcome step, which also discards anything still pending.
     */
    public void start() {
        GuideState state = new GuideState(GuideStep.state_0_welcome);
        applyState(state);
    }

    /**
     * Applies the target step directly with no check against the current step.
     */
    public void transitionTo(GuideState targetState) {
        applyState(targetState);
    }

    public void setListener(GuideListener listener) {
        this.listener = listener;
    }

    /**
     * The new state is stored before messages are queued, so getState and the listener already see
     * it while the previous step's messages may still be draining.
     */
    private void applyState(final GuideState coming) {
        GuideState lastState = this.state;
        this.state = coming;

        removeTransientMessages();


        // Welcome clears pending messages and drives showNextMessage directly, so a restart
        // replaces whatever queue remained.
        if (coming.step == GuideStep.state_0_welcome) {
            pendingMessages.clear();
            pendingMessages.add(new GuideMessage(1, 0, null));
            pendingMessages.add(new GuideMessage(2, DEFAULT_DELAY, "Hi~我是有乐，你的王者好伙伴"));
            pendingMessages.add(new GuideMessage(2, DEFAULT_DELAY, "请使用王者荣耀游戏账号登录"));
            // Every step marks running when it starts the message chain. Later steps append to a
            // chain that is still running instead of starting another one.
            running = true;
            showNextMessage();
        } else if (coming.step == GuideStep.state_10_login) {
            // Login only adds one type-4 entry, which removeTransientMessages drops again on the
            // next step.
            pendingMessages.add(new GuideMessage(4, 1000, null));
            startMessages();
        } else if (coming.step == GuideStep.state_20_empty_account
                || coming.step == GuideStep.state_30_smoba_sending_letter) {

            // Without a local profile the user id is shown as the name and gender 0 selects the
            // fallback color.
            AllUserInfoModel userInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());

            String nick;
            int gender;
            if (userInfo != null) {
                nick = userInfo.nick;
                gender = userInfo.sex;
            } else {
                nick = String.valueOf(AccountManager.getInstance().getUserId2());
                gender = 0;
            }

            String startTxt = "太棒啦！欢迎你 ";
            String endTxt = "，你的名字真好听~";
            String text = startTxt + nick + endTxt;
            SpannableString content = new SpannableString(text);
            // Only the nickname is colored: startTxt has 8 characters, so for nick "abc" the span
            // is [8, 11).
            int spanStart = startTxt.length();
            int spanEnd = (startTxt + nick).length();
            int color;
            // Gender 1 and 2 each get their own color; any other value gets the third.
            if (gender == 1) {
                color = 0xFF39B1F6;
            } else if (gender == 2) {
                color = 0xFFFC435D;
            } else {
                color = 0xFF9C9BA6;
            }
            content.setSpan(new ForegroundColorSpan(color), spanStart, spanEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            // A delay of 0 shows this entry immediately and without toggling the typing indicator.
            pendingMessages.add(new GuideMessage(3, 0, "搞定了"));
            pendingMessages.add(new GuideMessage(2, DEFAULT_DELAY, content));

            // Both steps share the greeting above and differ only in the closing prompt and the
            // interactive entry type (5 or 6).
            if (coming.step == GuideStep.state_20_empty_account) {
                pendingMessages.add(new GuideMessage(2, DEFAULT_DELAY, "有乐发现这个账号没有对应的王者游戏角色，是不是换个游戏账号登录？"));
                pendingMessages.add(new GuideMessage(5, DEFAULT_DELAY, null));
            } else {   // step 30
                pendingMessages.add(new GuideMessage(2, DEFAULT_DELAY, "这里有一封王者峡谷密信，请点击查收~"));
                pendingMessages.add(new GuideMessage(6, DEFAULT_DELAY, null));
            }

            startMessages();
        } else if (coming.step == GuideStep.state_40_smoba_letter_opened) {

            // A missing profile is replaced by an empty model so the queries below run with the
            // model's default partition and platform values.
            loadingData = true;
            final long userId = AccountManager.getInstance().getUserId2();
            AllUserInfoModel userInfo = UserInfoManager.getLocalUserInfo(userId);
            if (userInfo == null) {
                userInfo = new AllUserInfoModel();
            }

            final AllUserInfoModel finalUserInfo = userInfo;

            ThreadPool.post(new Runnable() {
                @Override
                public void run() {
                    // These queries run on a worker thread; the role, best-scoring hero and cap
                    // record may each be null, and the message carries them as they are.
                    final GameRoleInfoModel roleInfo = DatabaseHelper.getGameRoleInfoDao().query(userId, finalUserInfo.gamePartition);
                    List<GameRoleHeroInfoModel> heroList = DatabaseHelper.getGameRoleHeroInfoDao().queryByHighScore(userId,
                            finalUserInfo.getSmobaOpenId(), finalUserInfo.gamePlatform, finalUserInfo.gamePartition, 1L);

                    // The high-score query is passed a limit of 1, so only the first entry is
                    // used, or null when the list is empty.
                    GameRoleHeroInfoModel roleHeroInfo = heroList != null && heroList.size() > 0 ? heroList.get(0) : null;

                    final GameRoleCapInfoModel roleCapInfo = DatabaseHelper.getGameRoleCapInfoDao().query(userId,
                            finalUserInfo.gamePartition, 1, 1);

                    final GameRoleHeroInfoModel finalRoleHeroInfo = roleHeroInfo;

                    // Queuing happens inside postUI, so pendingMessages is changed on the same
                    // thread as showNextMessage's delayed callbacks.
                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            loadingData = false;
                            pendingMessages.add(new GuideMessage(7, DEFAULT_DELAY, null,
                                    roleInfo, finalRoleHeroInfo, roleCapInfo));

                            // 推荐台词
                            int bigGradeLevel = ConfigUtil.getBigGradeLevelByDispGrade(finalUserInfo.gameGradeLevel);
                            // Grade bands: 1 to 4 share a line, 5, 6 and 7 or above each get their
                            // own, and 0 or below falls to the last line; for example, a big grade
                            // of 6 picks the third line.
                            String gradeTxt;
                            if (bigGradeLevel >= 1 && bigGradeLevel <= 4) {
                                gradeTxt = "王者上分之路，你需要找到一个靠谱车队";
                            } else if (bigGradeLevel == 5) {
                                gradeTxt = "你和王者之间的距离只差4个靠谱队友了";
                            } else if (bigGradeLevel == 6) {
                                gradeTxt = "进可孤身一挑五，退可守塔稳如狗";
                            } else if (bigGradeLevel >= 7) {
                                gradeTxt = "顺风不浪逆风不倒，最强王者舍你其谁";
                            } else {
                                gradeTxt = "哇，确认过眼神，是真大腿";
                            }

                            pendingMessages.add(new GuideMessage(2, 5000, gradeTxt));

                            // 王者好友
                            List<GameRoleFriendModel> friendList = DatabaseHelper.getGameRoleFriendDao().queryAll();
                            // friendSize counts every stored game friend, while knownFriendCnt
                            // counts only those with a positive solromex_uid.
                            int friendSize = friendList == null ? 0 : friendList.size();

                            int knownFriendCnt = 0;
                            if (friendList != null) {
                                for (GameRoleFriendModel item : friendList) {
                                    if (item != null && item.solromex_uid > 0) {
                                        knownFriendCnt++;
                                    }
                                }
                            }

                            // hasKnownFriends is set from the total friend count, not from the
                            // count of friends with solromex_uid. It later decides the opening line
                            // of the recommend step.
                            if (friendSize > 0) {
                                hasKnownFriends = true;

                                // The spans cover each number plus its padding spaces; with 12
                                // friends, 3 of them known, span A is [9, 13) and span B is [21,
                                // 24).
                                String startTxt = "你在王者峡谷结识了";
                                int spanAStart = startTxt.length();
                                startTxt += " ";
                                startTxt += friendSize;
                                startTxt += " ";
                                int spanAEnd = startTxt.length();

                                startTxt += "个游戏好友";

                                int spanBStart = 0;
                                int spanBEnd = 0;

                                if (knownFriendCnt > 0) {
                                    startTxt += "，其中";
                                    spanBStart = startTxt.length();
                                    startTxt += " ";
                                    startTxt += knownFriendCnt;
                                    startTxt += " ";
                                    spanBEnd = startTxt.length();
                                    startTxt += "个已加入" + context.getString(R.string.appname);
                                } else {
                                    startTxt += "。";
                                }

                                SpannableString content = new SpannableString(startTxt);
                                content.setSpan(new ForegroundColorSpan(0xFFFC435D), spanAStart, spanAEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                                // spanBStart stays 0 unless the known-friend clause was appended,
                                // so 0 means there is no second span.
                                if (spanBStart > 0) {
                                    content.setSpan(new ForegroundColorSpan(0xFFFC435D), spanBStart, spanBEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                }

                                pendingMessages.add(new GuideMessage(2, DEFAULT_DELAY, content));
                            }

                            // Queuing the role card and grade line here is not conditional on
                            // friendSize; only the friend line above is.
                            startMessages();
                        }
                    });
                }
            });


        } else if (coming.step == GuideStep.state_50_recommend_user) {

            // Builds the recommendation list on a worker thread: known game friends first, then
            // stored recommendations.
            ThreadPool.post(new Runnable() {
                @Override
                public void run() {

                    final ArrayList<GuideRecommendUserWidget.RecommendItem> recommendList = new ArrayList<>();

                    try {
                        // Only friends with a positive solromex_uid are kept, ordered by
                        // grade_level with ascending set to false, so the highest grades come
                        // first; a query failure leaves the list empty and moves on to the top-up.
                        List<GameRoleFriendModel> friendList = DatabaseHelper.getGameRoleFriendDao().queryBuilder().orderBy("grade_level", false).where().gt("solromex_uid", 0).query();
                        if (friendList != null) {
                            for (GameRoleFriendModel item : friendList) {
                                if (item != null) {
                                    recommendList.add(new GuideRecommendUserWidget.RecommendItem(item));
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The top-up only fills toward four; with 1 known friend the limit is 3, and
                    // with four or more friends the friend list is kept whole and nothing is
                    // added.
                    if (recommendList.size() < 4) {
                        int gap = recommendList.size();
                        try {
                            List<RecommendFriendInfoModel> remoteRecommendList = DatabaseHelper.getRecommendFriendInfoDao().queryBuilder()
                                    .limit((long) (4 - gap)).query();
                            if (remoteRecommendList != null && remoteRecommendList.size() > 0) {
                                for (RecommendFriendInfoModel item : remoteRecommendList) {
                                    recommendList.add(new GuideRecommendUserWidget.RecommendItem(item));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            // Without game friends, a partition of 0 or less first shows the
                            // user-side reply; a missing profile takes the other line.
                            if (hasKnownFriends) {
                                pendingMessages.add(new GuideMessage(2, DEFAULT_DELAY, "这里有更多靠谱的开黑小伙伴，快关注他们"));
                            } else {
                                AllUserInfoModel userInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
                                if (userInfo != null && userInfo.gamePartition <= 0) {
                                    pendingMessages.add(new GuideMessage(3, 0, "就用这个"));
                                } else {
                                    pendingMessages.add(new GuideMessage(2, DEFAULT_DELAY, "王者峡谷路途险恶，你居然孤身探险！"));
                                }
                                pendingMessages.add(new GuideMessage(2, DEFAULT_DELAY, "推荐一些靠谱的开黑小伙伴给你，快关注他们吧！"));
                            }
                            // The type-8 entry carries the list, which may be empty if both
                            // queries returned nothing.
                            pendingMessages.add(new GuideMessage(8, DEFAULT_DELAY, null, recommendList));
                            startMessages();
                        }
                    });
                }
            });

        } else if (coming.step == GuideStep.state_51_recommend_circle) {

            // Only a Boolean true counts as skipped; null, false or any other payload takes the
            // followed branch.
            boolean skipFollowUser = coming.data instanceof Boolean && (Boolean) coming.data;
            if (skipFollowUser) {
                pendingMessages.add(new GuideMessage(3, 0, "暂不关注"));
                pendingMessages.add(new GuideMessage(2, DEFAULT_DELAY, "没关系，有缘还会相见。"));
            } else {
                pendingMessages.add(new GuideMessage(3, 0, "已关注"));
                pendingMessages.add(new GuideMessage(2, DEFAULT_DELAY, "好棒！无伙伴不游戏！"));
            }
            pendingMessages.add(new GuideMessage(2, DEFAULT_DELAY, "加入你感兴趣的圈子吧"));
            // The circle ids come from article config at the moment this step is applied.
            pendingMessages.add(new GuideMessage(9, DEFAULT_DELAY, "", ArticleConfigUtil.getRecommendCircleIds()));
            startMessages();

        } else if (coming.step == GuideStep.state_60_enter_app) {
            // A missing, non-list or empty payload counts as no circles joined, which also
            // shortens the first delay to 1000.
            ArrayList<Integer> circleIds = coming.data instanceof ArrayList ? (ArrayList) coming.data : null;
            boolean followCircleNone = circleIds == null || circleIds.size() == 0;
            pendingMessages.add(new GuideMessage(3, 0, "搞定了"));

            String startTxt = "";
            if (followCircleNone) {
                startTxt += "没关系，有缘还会相见。";
            } else {
                startTxt += "好棒，无圈子不娱乐！";
            }

            startTxt += "在" + context.getString(R.string.appname) + "你可以找到";
            // Offsets are taken while the text is built, so they stay correct for any app name
            // length.
            int spanAStart = startTxt.length();
            startTxt += "最合适的开黑车队";
            int spanAEnd = startTxt.length();

            startTxt += "，查询";
            int spanBStart = startTxt.length();
            startTxt += "王者战绩";
            int spanBEnd = startTxt.length();
            startTxt += "，邂逅有趣的小伙伴";

            SpannableString content = new SpannableString(startTxt);
            // The message holds this same SpannableString, so the spans set just after still
            // appear when it is shown.
            pendingMessages.add(new GuideMessage(2, followCircleNone ? 1000 : DEFAULT_DELAY, content));

            content.setSpan(new ForegroundColorSpan(0xFFFC435D), spanAStart, spanAEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            content.setSpan(new ForegroundColorSpan(0xFFFC435D), spanBStart, spanBEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            pendingMessages.add(new GuideMessage(2, DEFAULT_DELAY, "接下来请多多指教"));
            // Type 30 closes the script; it is not in the transient set, so it stays in
            // shownMessages.
            pendingMessages.add(new GuideMessage(30, DEFAULT_DELAY, null));
            startMessages();
        }

        // This fires right after queuing and before any delayed message lands; for the two async
        // steps it fires before their data has even been loaded.
        if (listener != null) {
            listener.onStateChangedFrom(state, lastState);
        }
    }

    // 移除瞬态消息
    private void removeTransientMessages() {
        if (shownMessages.size() == 0) {
            return;
        }
        // Walking backwards keeps the indexes still to be visited valid while items are removed.
        for (int i = shownMessages.size() - 1; i >= 0; i--) {
            GuideMessage item = shownMessages.get(i);
            if (item.type == 5
                    || item.type == 4
                    || item.type == 8
                    || item.type == 6
                    || item.type == 9) {
                shownMessages.remove(i);
            }
        }
    }

    /**
     * shownMessages is the whole visible history handed to the listener; pendingMessages is a FIFO
     * queue consumed from index 0.
     */
    private ArrayList<GuideMessage> shownMessages = new ArrayList<>();
    private ArrayList<GuideMessage> pendingMessages = new ArrayList<>();

    // Starts the message chain unless one is already running; a running chain picks up the new messages.
    private void startMessages() {
        if (!running) {
            running = true;
            showNextMessage();
        }
    }

    /**
     * Each call shows one message and schedules the next call from its own delayed post, so only
     * one post is outstanding per chain. For welcome, the type-1 entry lands at once, the two
     * lines follow one DEFAULT_DELAY apart, and then onStateChanged reports welcome.
     */
    private void showNextMessage() {
        if (this.pendingMessages.size() == 0) {
            running = false;
            if (listener != null) {
                listener.onStateChanged(state);
            }
            return;
        }

        // The head is taken before the wait, so messages queued during the delay line up behind
        // it.
        final GuideMessage next = this.pendingMessages.remove(0);

        if (next.delay > 0 && listener != null) {
            listener.onTypingChanged(true);
        }

        ThreadPool.postUIDelayed(new Runnable() {
            @Override
            public void run() {
                shownMessages.add(next);
                if (listener != null) {
                    if (next.delay > 0) {
                        listener.onTypingChanged(false);
                    }
                    listener.onMessagesUpdated(shownMessages);
                }
                showNextMessage();
            }
        }, next.delay);
    }
}
