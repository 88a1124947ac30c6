/*
 * Group-scoped variant of the rank page. It keeps its own game id, rank category, sub-type and
 * group id, loads the group's ranking through RankInfoManager, and lets a ranked member post their
 * standing into the group chat. updateGame stores the selection and calls the inherited refresh,
 * which dispatches to this class's loadData. On success, the base showRankList rebuilds the list
 * and calls back into the refreshSelf and bindRankItem overridden here. setGroupId should run
 * before updateGame, because every fetch and the share action read groupId at call time.
 */
package com.tencent.solromex.social.module.rank.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.chat.ChatFragment;
import com.tencent.solromex.social.module.chat.callback.ChatMessageSender;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.rank.RankInfoManager;
import com.zennoren.lib.thread.ThreadPool;

import solromex.Message;
import solromex.Rank;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class GroupRankPageView extends RankPageView {

    private String TAG = GroupRankPageView.class.getSimpleName();
    /**
     * These are kept apart from the base class's private rankType, gameId and subRankType, which
     * this class cannot reach; all group fetches, row binding and sharing read these copies
     * instead.
     */
    int gameId4, rankType2, subRankType2;
    long groupId;

    public GroupRankPageView(Context context) {
        super(context);
    }

    public GroupRankPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupRankPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    /**
     * This overloads rather than overrides the base five-argument updateGame, so the base
     * scroll-to-top step does not run here; refresh() still reaches the overridden loadData below.
     */
    public void updateGame(int rankType, int gameId, int rankTypeWithGrade) {
        rankType2 = rankType;
        gameId4 = gameId;
        subRankType2 = rankTypeWithGrade;
        refresh();
        Logger.i(TAG, "onGameChange: rankType = [" + rankType + "], gameId = [" + gameId + "], groupId = [" + groupId + "], subRankType = [" + rankTypeWithGrade + "]");

    }

    @Override
    public void onClick(View view) {
        // Only the share button is handled; this override replaces the base onClick entirely, so
        // the base per-type actions never run on a group page.
        if (view.getId() == R.id.play_game) {
            // Without a group there is no chat to post into, so the click is ignored before any
            // event is reported.
            if (groupId <= 0) {
                return;
            }
            MtaReporter.trackCustomEvent("groupchat_rank_share", new Properties() {{
                put("gameid", gameId4);
            }}, true);
            // The button is disabled before the send so that a second tap cannot post the rank
            // twice.
            view.setEnabled(false);
            // The fragment stack is returned to ChatFragment before sending; both send callbacks
            // below are empty, so the outcome does not change this view.
            BaseFragmentActivity.sTopActivity.popUntil(ChatFragment.class);
            ChatMessageSender.sendGroupGameRankMsg(groupId, getGroupRankMsg(), new SocketRequest.RequestListener() {
                @Override
                public void onSuccess(BaseResponseInfo baseResponseInfo) {

                }

                @Override
                public void onError(int errorCode, String message) {

                }
            }, 0L);
        }
    }

    /**
     * Builds the chat payload from the current selection and the viewer's own rank row, as left by
     * showRankList or refreshSelf.
     */
    private Message.GroupGameRankMsg getGroupRankMsg() {
        Message.GroupGameRankMsg.Builder messageInfo = Message.GroupGameRankMsg.newBuilder();
        int rankType = rankType2;
        // The SMOBA_DUANWEI category is sent as ZIYOU; for example, a page showing SMOBA_DUANWEI
        // posts a message typed ZIYOU, while the game id and rank info are copied unchanged.
        if (rankType == RankInfoManager.RankCategory.SMOBA_DUANWEI.getValue()) {
            rankType = RankInfoManager.RankCategory.ZIYOU.getValue();
        }
        messageInfo.setGameRankType(Rank.GameRankType.forNumber(rankType));
        messageInfo.setGameId(gameId4);
        // This tests the original rankType2, not the remapped local, and adds a hero id only for
        // the YINGXIONG category with a positive sub-type.
        if (subRankType2 > 0 && rankType2 == RankInfoManager.RankCategory.YINGXIONG.getValue()) {
            messageInfo.setHeroId(subRankType2);
        }
        // With no own rank row, the message goes out without rank info.
        if (selfRankInfo != null) {
            Rank.RankInfo.Builder builder = Rank.RankInfo.newBuilder(selfRankInfo);
            messageInfo.setRankInfo(builder);
        }
        return messageInfo.build();
    }


    @Override
    protected void loadData(final boolean canRetry) {
        // The received list is not displayed directly: handleRankList re-reads the group list from
        // RankInfoManager by game, group, category and sub-type, so the page shows whatever the
        // manager holds for those keys after the fetch.
        IResultListener listener = new IResultListener<List<Rank.RankInfo>>() {
            @Override
            public void onSuccess(List<Rank.RankInfo> rankInfos) {
                handleRankList(rankInfos);
            }

            public void handleRankList(List<Rank.RankInfo> rankInfos) {
                showRankList(RankInfoManager.getRankInfosById(gameId4, groupId, rankType2, subRankType2));
            }

            @Override
            public void onError(int errorCode, String message) {
                // A retry happens at most once, because it passes canRetry false, so a second
                // -8020 stops there; every other error is dropped without telling the user.
                if (canRetry && errorCode == -8020) {
                    loadData(false);
                }
            }
        };
        // The fetch is chosen by category; RENQI and YINGXIONG are posted to the UI thread with a
        // 500 ms delay, while the other categories fetch at once.
        switch (RankInfoManager.RankCategory.fromValue(rankType2)) {
            case SMOBA_DUANWEI:
                RankInfoManager.fetchGroupGradeLevelRank(gameId4, groupId, listener);
                break;
            case RENQI:
                ThreadPool.postUIDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RankInfoManager.fetchGroupCallRank(gameId4, groupId, listener);
                    }
                }, 500);
                break;
            case YINGXIONG:
                ThreadPool.postUIDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A hero page with sub-type 0 has no hero chosen, so no request goes out;
                        // the empty list still reaches onSuccess, which re-reads the manager's
                        // list for those keys.
                        if (subRankType2 != 0) {
                            RankInfoManager.fetchGroupHeroRank(groupId, subRankType2, listener);
                        } else {
                            List<Rank.RankInfo> list = new ArrayList<>();
                            listener.onSuccess(list);
                        }
                    }
                }, 500);
                break;
            default:
                RankInfoManager.fetchGroupRank(gameId4, groupId, RankInfoManager.RankCategory.fromValue(rankType2), listener);
                break;
        }
    }

    @Override
    protected void bindRankItem(RankGameTimesView timesView, Rank.RankInfo rankInfo, int position) {
        if (timesView != null) {
            // Passes false to mark an ordinary list row; refreshSelf passes true for the viewer's
            // own row.
            timesView.bindRankItem(rankInfo, gameId4, rankType2, subRankType2, false);
        }
    }

    @Override
    protected void refreshSelf(boolean rankFromServer) {
        // When showRankList did not find the viewer in the returned list, the own row is looked up
        // from RankInfoManager by the same four keys.
        if (!rankFromServer) {
            selfRankInfo = RankInfoManager.getOwnRankInfoById(gameId4, groupId, rankType2, subRankType2);
        }
        updateTips.setVisibility(View.VISIBLE);
        updateTipsLineDivider.setVisibility(View.VISIBLE);
        selfGameTimes.setVisibility(VISIBLE);
        selfGameTimes.bindRankItem(selfRankInfo, gameId4, rankType2, subRankType2, true);
        // The share button appears only for a positive rank number: rank 3 shows it, while rank 0
        // hides it with INVISIBLE, so its space is kept.
        if (selfRankInfo.getRankNo() > 0) {
            playGame.setVisibility(View.VISIBLE);
            playGame.setText("去炫耀");
        } else {
            playGame.setVisibility(View.INVISIBLE);
        }
        // Each category with a fixed refresh period gets its tip text (weekly from client config
        // text 10063, monthly and per-season as literals); any other category hides the tip and
        // divider while keeping their layout space.
        if (rankType2 == RankInfoManager.RankCategory.WEEK.getValue()) {
            updateTips.setText(ConfigUtil.getClientTextById(10063));
        } else if (rankType2 == RankInfoManager.RankCategory.MONTH.getValue()) {
            updateTips.setText("每月1号0点更新");
        } else if (rankType2 == RankInfoManager.RankCategory.YUN_DUANWEI.getValue()) {
            updateTips.setText("每赛季更新");
        } else {
            updateTips.setVisibility(View.INVISIBLE);
            updateTipsLineDivider.setVisibility(View.INVISIBLE);
        }
    }
}
