/*
 * Shows a system chat line telling players the room is about to close. When a model is bound, the
 * local friend database is checked on a background thread to see whether the current user already
 * follows everyone else in the model's list. If anyone is not followed, the line gets a tappable
 * image button. Tapping it sends follow requests from a background thread. Once every listed id
 * counts as followed, the line switches back to plain text and a toast is shown. All text updates
 * are posted to the UI thread and are skipped once the view has left its window.
 */
package com.tencent.solromex.social.module.chat.view.message.arena;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.melbelor.vitualdom.component.text.VerticalImageSpan;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.friend.FollowRequest;
import com.tencent.solromex.social.core.protocol.request.util.FriendProtocolUtil;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.chat.message.EmojiCache;
import com.tencent.solromex.social.module.chat.view.message.system.SystemChatMessage;
import com.tencent.solromex.social.module.game.arena.gameroom.chat.OneKeyFollowChatModel;
import com.tencent.solromex.social.module.user.AccountManager;
import com.zennoren.lib.thread.ThreadPool;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;

import org.jetbrains.annotations.NotNull;

public class ArenaOneKeyFollowMessage extends SystemChatMessage {
    private static final String ARENA_ONE_KEY_FOLLOW_TIP = "1分钟后房间即将关闭，关注小伙伴下次一起玩吧";
    private static final String ONE_KEY_FOLLOW_BUTTON = "#一键关注#";

    /**
     * Written by the attach and detach callbacks and read by runnables posted to the UI thread
     * (and by onFollowDone). Checking it at run time keeps late background results from writing
     * into a view that is no longer shown.
     */
    private boolean detached = false;

    public ArenaOneKeyFollowMessage(Context context) {
        super(context);
    }

    @Override
    public void bindModel(BaseChatModel model) {
        // Models of any other type leave the current text untouched.
        if (model instanceof OneKeyFollowChatModel) {
            OneKeyFollowChatModel oneKeyModel = (OneKeyFollowChatModel) model;
            followAll(oneKeyModel.getUserIds());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reset on every attach so that a view attached again accepts posted text once more.
        detached = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
    }

    /**
     * 在后台线程检查关注状态
     *
     * @param uids 用户ID列表
     */
    private void followAll(ArrayList<Long> uids) {
        // The database lookups run off the UI thread; the outcome comes back through
        // ThreadPool.postUI in the two show methods.
        ThreadPool.post(() -> checkFollowStatus(uids));
    }

    /**
     * 检查列表中的用户是否都已关注
     *
     * @param uids 用户ID列表
     */
    private void checkFollowStatus(ArrayList<Long> uids) {
        // 检查关注状态
        FriendInfoModel.FriendInfoDao friendInfoDao = DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId2());
        int len = uids.size();
        for (int i = 0; i < len; i++) {
            // The current user's own id is skipped; the Long element is unboxed for this
            // comparison.
            if (uids.get(i) == AccountManager.getInstance().getUserId2()) {
                continue;
            }
            FriendInfoModel model = friendInfoDao.query(uids.get(i));
            // A missing record counts as not followed. The loop stops at the first such id. For
            // example, with [self, A followed, B with no record], the check skips self, passes A
            // and shows the button at B.
            if (model == null || !model.follow) {
                // 只要存在一个人未关注，就显示一键关注
                setContentWithFollowButton(uids);
                return;
            }
        }
        // 全部已关注，只显示文字
        showCountdownText();
    }

    /**
     * 丢弃掉关注按钮
     */
    private void showCountdownText() {
        Logger.i("ArenaOneKeyFollowMessage", "TreasureGameRoomFragmentGame showContentOnly");
        ThreadPool.postUI(new Runnable() {
            @Override
            public void run() {
                // This runs later on the UI thread, so the detach state is checked when it runs,
                // not when it is posted.
                if (detached || systemTextView == null) {
                    return;
                }
                // Same tip and trailing space as the button version, minus the button placeholder.
                systemTextView.setText(ARENA_ONE_KEY_FOLLOW_TIP + " ");
            }
        });
    }

    /**
     * 设置文字及关注按钮
     *
     * @param uids 待关注的用户ID列表
     */
    private void setContentWithFollowButton(ArrayList<Long> uids) {
        Logger.i("ArenaOneKeyFollowMessage", "TreasureGameRoomFragmentGame setContentWithFollowButton");
        ThreadPool.postUI(() -> showFollowButtonText(uids));
    }

    /**
     * 显示带关注按钮的文字
     *
     * @param uids 待关注的用户ID列表
     */
    private void showFollowButtonText(ArrayList<Long> uids) {
        if (detached || systemTextView == null) {
            return;
        }
        // 一键关注
        String content = ARENA_ONE_KEY_FOLLOW_TIP + " " + ONE_KEY_FOLLOW_BUTTON;
        // The emoji spannable is built first so the button spans below are placed on the same
        // object that is finally set.
        Spannable messageSpannable = EmojiCache.buildEmojiSpannable(systemTextView, content, (int) systemTextView.getTextSize());
        Drawable btnDrawable = VitualDom.getDrawable(R.drawable.yolo_jingjichang_button_yijianguanzhu, 51, 20);
        VerticalImageSpan imageSpan = new VerticalImageSpan(btnDrawable);
        // The start offset is the length of the tip plus its space, and the end offset is the
        // length of the full content. Together they cover exactly the ONE_KEY_FOLLOW_BUTTON
        // characters, which the image then draws over. Both offsets are derived from the
        // constants, so editing either string moves the range with it.
        messageSpannable.setSpan(imageSpan, (ARENA_ONE_KEY_FOLLOW_TIP + " ").length(), (ARENA_ONE_KEY_FOLLOW_TIP + " " + ONE_KEY_FOLLOW_BUTTON).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // The clickable span covers the same range as the image, so tapping the picture triggers
        // the follow.
        messageSpannable.setSpan(new FollowClickableSpan(uids, this), (ARENA_ONE_KEY_FOLLOW_TIP + " ").length(), (ARENA_ONE_KEY_FOLLOW_TIP + " " + ONE_KEY_FOLLOW_BUTTON).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        systemTextView.setText(messageSpannable);
    }

    /**
     * 一键关注
     */
    static class FollowClickableSpan extends ClickableSpan {
        /**
         * The list is shared with the view's caller; the span does not modify it.
         */
        private ArrayList<Long> uids;
        /**
         * Ids that count as done. It is guarded by this span's monitor: followAll is synchronized
         * and both success callbacks lock on the same object.
         */
        private HashSet<Long> followedUids = new HashSet<>();
        /**
         * A weak reference, so pending network callbacks do not keep the view reachable on their
         * own.
         */
        private WeakReference<ArenaOneKeyFollowMessage> parentRef;

        public FollowClickableSpan(ArrayList<Long> uids, ArenaOneKeyFollowMessage parent) {
            this.uids = uids;
            this.parentRef = new WeakReference<>(parent);
        }

        @Override
        public void onClick(@NonNull View widget) {
            // Clicks arrive on the UI thread, so the database and network work is moved to a
            // background thread.
            ThreadPool.post(() -> followAll());
        }

        @Override
        public void updateDrawState(@NotNull TextPaint ds) {
            // Keeps ClickableSpan's default link drawing (link colour and underline).
            super.updateDrawState(ds);
        }

        private synchronized void followAll() {
            // Each click starts the count from scratch, so a second tap re-examines every id.
            followedUids.clear();
            FriendInfoModel.FriendInfoDao friendInfoDao = DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId2());
            int len = uids.size();
            for (int i = 0; i < len; i++) {
                long uid = uids.get(i);
                followIfNeeded(uid, friendInfoDao);
            }
            // Covers ids that were all settled synchronously. For example, [self, A already
            // followed] adds two entries, the sizes match at 2, and the done step runs without any
            // request.
            checkAllFollowed();
        }

        private void followIfNeeded(long uid, FriendInfoModel.FriendInfoDao friendInfoDao) {
            // The current user, or any id when no DAO is available, counts as done without a
            // request.
            if (uid == AccountManager.getInstance().getUserId2() || friendInfoDao == null) {
                followedUids.add(uid);
                return;
            }
            FriendInfoModel model = friendInfoDao.query(uid);
            if (model != null) {
                Logger.d("ArenaOneKeyFollowMessage", "checkAndFollow uid=" + uid + "，follow=" + model.follow);
                //关注为假
                if (!model.follow) {
                    //进行关注请求
                    Logger.d("ArenaOneKeyFollowMessage", "real request follow uid=" + uid);
                    // The request is asynchronous. On success the id is added under the span's
                    // lock and the count is checked again. onError adds nothing, so that id never
                    // enters the set and the done step does not run for this click.
                    FriendProtocolUtil.follow(uid, new IResultListener<FollowRequest.ResponseInfo>() {
                        @Override
                        public void onSuccess(FollowRequest.ResponseInfo responseInfo) {
                            synchronized (FollowClickableSpan.this) {
                                followedUids.add(uid);
                                checkAllFollowed();
                            }
                        }

                        @Override
                        public void onError(int error, String errorMsg) {
                        }
                    });
                } else {
                    // Already followed locally, so it counts as done immediately.
                    followedUids.add(uid);
                }
            } else {
                //进行关注请求
                Logger.d("ArenaOneKeyFollowMessage", "real request follow uid=" + uid);
                // No local record, so the follow request is sent the same way as for a record with
                // follow false.
                FriendProtocolUtil.follow(uid, new IResultListener<FollowRequest.ResponseInfo>() {
                    @Override
                    public void onSuccess(FollowRequest.ResponseInfo responseInfo) {
                        synchronized (FollowClickableSpan.this) {
                            followedUids.add(uid);
                            checkAllFollowed();
                        }
                    }

                    @Override
                    public void onError(int error, String errorMsg) {
                    }
                });
            }
        }

        private void checkAllFollowed() {
            // The done state is reached when the set size equals the list size. For example, with
            // 3 ids, 2 settled synchronously and one request pending, its success brings the count
            // to 3 and onFollowDone is posted to the UI thread.
            if (followedUids.size() == uids.size()) {
                ThreadPool.postUI(() -> onFollowDone());
            }
        }

        private void onFollowDone() {
            ArenaOneKeyFollowMessage arenaOneKeyFollowMessage = parentRef.get();
            // The view may have been collected or taken off screen while the requests were
            // pending.
            if (arenaOneKeyFollowMessage == null || arenaOneKeyFollowMessage.detached) {
                return;
            }
            arenaOneKeyFollowMessage.showCountdownText();
            CustomToastView.showToastView("已关注");
        }
    }

}
