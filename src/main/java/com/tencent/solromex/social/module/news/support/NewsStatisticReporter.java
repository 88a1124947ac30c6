/*
 * Collects timing and position state for news-feed interactions and turns it into MtaReporter
 * custom events that all carry the same user identity fields. Several calls come in pairs and
 * share state. onVideoPlayStart stores the playing item and its start time, and
 * reportVideoPlayUpload uses them. onNewsDetailIn stores the detail item and its entry time, which
 * onNewsDetailOut and reportContentShare read. onExploreStart records a start time per item in a
 * map keyed by id_news, and onExploreEnd reads and removes it. Explore counts build up across
 * calls until reportCountTotals sends them and sets them back to zero.
 */
package com.tencent.solromex.social.module.news.support;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.news.NewsRecomModel;
import com.tencent.solromex.social.core.protocol.request.news.model.NewsListItem;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.social.module.news.VideoViewManager;
import com.tencent.solromex.social.module.share.CommonShareDialog;
import com.tencent.solromex.social.module.task.TaskJumpHelper;
import com.tencent.zennoren.apollo.ApolloJniUtil;

import solromex.Common;
import solromex.UserTaskOuterClass;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class NewsStatisticReporter {
    public final String logTag = "NewsStatistic";

    /**
     * The holder class is loaded only when getInstance first touches it, so class initialization
     * creates the single instance without explicit locking; the mutable state below is not
     * synchronized.
     */
    private final static class InstanceHolder {
        public final static NewsStatisticReporter INSTANCE = new NewsStatisticReporter();
    }

    public final static NewsStatisticReporter getInstance() {
        return NewsStatisticReporter.InstanceHolder.INSTANCE;
    }

    /**
     * Private so that getInstance is the only way to obtain the reporter and its shared state.
     */
    private NewsStatisticReporter() {
    }

    /**
     * Set by onVideoPlayStart and cleared by reportVideoPlayUpload; null means no play is pending,
     * so a second upload call sends nothing.
     */
    private NewsListItem currentPlayingItem;
    /**
     * Zero-based list index; the play event sends it plus one.
     */
    private int playPosition;
    /**
     * Wall-clock ms of the last play start, compared against the current time when the play is
     * uploaded to decide whether the ten-second task event fires.
     */
    private long videoPlayStartTime;
    private boolean playFromRefer;
    /**
     * Inverted when reported: autoPlay is 1 when this is false.
     */
    private boolean userStarted;

    /**
     * Open detail item between onNewsDetailIn and onNewsDetailOut; reportContentShare also reads
     * it for recommendation fields.
     */
    private NewsListItem currentDetailItem;
    private long detailEnterTime;

    /**
     * Keyed by id_news, so two list items with the same id share one entry and a later start
     * overwrites the earlier time.
     */
    private Map<String, Long> exploreStartTimes = new HashMap<>();

    /**
     * Incremented by onExploreStart by item type and zeroed by reportCountTotals after sending.
     */
    private int videoExploreCount;
    private int newsExploreCount;

    /**
     * Overwrites any pending play without reporting it, so an earlier play is counted only if
     * reportVideoPlayUpload ran before this call.
     */
    public void onVideoPlayStart(int position, boolean userStarted, boolean fromRefer, NewsListItem item) {
        this.currentPlayingItem = item;
        this.playPosition = position;
        this.videoPlayStartTime = System.currentTimeMillis();
        this.playFromRefer = fromRefer;
        this.userStarted = userStarted;

        Log.d(logTag, "videoPlayStart currentPlaying.id_news " + (currentPlayingItem != null ? currentPlayingItem.id_news : "-1"));
    }

    /**
     * Sends the play event for the item stored by onVideoPlayStart, then clears it; with nothing
     * stored the call does nothing.
     */
    public void reportVideoPlayUpload() {
        if (currentPlayingItem != null) {
            Log.d(logTag, "videoPlayUpload currentPlaying.id_news " + currentPlayingItem.id_news);

            boolean isNewsType = "1".equals(currentPlayingItem.type);
            int fromRefer = playFromRefer ? 1 : 0;
            // autoPlay is 1 when playback began without a user action and 0 when the user started
            // it.
            int isAutoPlay = userStarted ? 0 : 1;

            // The local user record supplies uin; when none exists for the current user id, uin is
            // sent as an empty string. Every event builder below repeats this lookup.
            AllUserInfoModel userInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
            String smobaOpenId = userInfo != null ? userInfo.getSmobaOpenId() : "";

            // Items whose data is a NewsRecomModel add recommendation ids, the optional recall
            // memo and classtab 0; all other items get classtab 1. pos is one-based, so index 4 is
            // sent as 5, and du is the position VideoViewManager saved for this id.
            MtaReporter.trackCustomEvent("toutiao_contentlist_videoplay", new Properties() {{
                put("classID", currentPlayingItem.id_news);
                put("type", "2");
                if (currentPlayingItem.data instanceof NewsRecomModel) {
                    put("iRecommendedID", ((NewsRecomModel) currentPlayingItem.data).recommendId);
                    put("iRecommendedAlgID", ((NewsRecomModel) currentPlayingItem.data).algorithmId);
                    if (((NewsRecomModel) currentPlayingItem.data).memo != null) {
                        put("recall", ((NewsRecomModel) currentPlayingItem.data).memo);
                    }
                    put("classtab", "0");
                } else {
                    put("classtab", "1");
                }
                put("docid", currentPlayingItem.docid);
                put("pos", playPosition + 1);
                put("refer", fromRefer);
                put("autoPlay", isAutoPlay);
                put("du", VideoViewManager.getInstance().getSavedPosition(currentPlayingItem.id_news));
                put("userid", AccountManager.getInstance().getUserId2());
                put("csystem", "android_" + ApolloJniUtil.getLoginPlatformWithCache());
                put("openid", ApolloJniUtil.getOpenIdWithCache());
                put("uin", smobaOpenId);
            }});

            currentPlayingItem = null;
            // The task event fires only after at least 10000 ms of wall time since the start, for
            // example a start at t and an upload at t+15000. The start time is cleared so the
            // event cannot fire twice for one play.
            if (videoPlayStartTime > 0 && System.currentTimeMillis() - videoPlayStartTime >= 10000) {
                videoPlayStartTime = 0;
                TaskJumpHelper.reportClientEvent(UserTaskOuterClass.UserTaskClientEventType.USER_TASK_CLIENT_EVENT_WATCH_NEWS_VIDEO_10_SEC);
            }
        }
    }

    /**
     * Sends only the identity fields, with no item data.
     */
    public void reportNewsFeedsShow() {
        AllUserInfoModel userInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
        String smobaOpenId = userInfo != null ? userInfo.getSmobaOpenId() : "";
        MtaReporter.trackCustomEvent("toutiao_newsfeeds", new Properties() {{
            put("userid", AccountManager.getInstance().getUserId2());
            put("csystem", "android_" + ApolloJniUtil.getLoginPlatformWithCache());
            put("openid", ApolloJniUtil.getOpenIdWithCache());
            put("uin", smobaOpenId);
        }});
    }

    /**
     * Same identity-only payload as reportNewsFeedsShow under a different event name.
     */
    public void reportYanxuanFeedsShow() {
        AllUserInfoModel userInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
        String smobaOpenId = userInfo != null ? userInfo.getSmobaOpenId() : "";
        MtaReporter.trackCustomEvent("toutiao_yanxuanfeeds", new Properties() {{
            put("userid", AccountManager.getInstance().getUserId2());
            put("csystem", "android_" + ApolloJniUtil.getLoginPlatformWithCache());
            put("openid", ApolloJniUtil.getOpenIdWithCache());
            put("uin", smobaOpenId);
        }});
    }

    /**
     * Sends the bare event name with no properties.
     */
    public void reportVideoPlayClick() {
        Log.d(logTag, "videoPlayClick");
        MtaReporter.trackCustomEvent("toutiao_contentlist_videobutton");
    }

    /**
     * A null item is stored as well, which makes the next onNewsDetailOut send nothing.
     */
    public void onNewsDetailIn(NewsListItem detailItem) {
        Log.d(logTag,
                "newsDetailIn " + (detailItem != null ? detailItem.id_news : "null"));

        this.currentDetailItem = detailItem;
        detailEnterTime = System.currentTimeMillis();
    }

    /**
     * Sends the stay-time event, plus a read-scale event when externalUrl is empty, then clears
     * the detail state so that a repeated call reports nothing.
     */
    public void onNewsDetailOut(String url, String newsStyle, String browsedProgress, String externalUrl, String click_extra, String ad_ext) {
        Log.d(logTag, "newsDetailOut "
                + (currentDetailItem != null ? currentDetailItem.id_news : "null")
                + " browsedprop " + browsedProgress);
        if (currentDetailItem != null) {
            AllUserInfoModel userInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
            String smobaOpenId = userInfo != null ? userInfo.getSmobaOpenId() : "";
            MtaReporter.trackCustomEvent("toutiao_detailpage_staytime", new Properties() {{
                put("classID", currentDetailItem.id_news);
                put("type", "2");
                if (currentDetailItem.data instanceof NewsRecomModel) {
                    put("iRecommendedID", ((NewsRecomModel) currentDetailItem.data).recommendId);
                    put("iRecommendedAlgID", ((NewsRecomModel) currentDetailItem.data).algorithmId);
                    put("classtab", "0");
                    if (((NewsRecomModel) currentDetailItem.data).memo != null) {
                        put("recall", ((NewsRecomModel) currentDetailItem.data).memo);
                    }
                } else {
                    put("classtab", "1");
                }
                put("docid", currentDetailItem.docid);
                // Elapsed ms since onNewsDetailIn: an entry at t and an exit at t+8000 gives du
                // 8000.
                put("du", System.currentTimeMillis() - detailEnterTime);
                // TextUtils.isEmpty treats null as empty, so a null or empty externalUrl gives
                // classtype 0 and any other value gives 1.
                put("classtype", TextUtils.isEmpty(externalUrl) ? "0" : "1");
                put("userid", AccountManager.getInstance().getUserId2());
                put("csystem", "android_" + ApolloJniUtil.getLoginPlatformWithCache());
                put("openid", ApolloJniUtil.getOpenIdWithCache());
                put("uin", smobaOpenId);
            }});

            // Skipped whenever classtype above is 1.
            if (TextUtils.isEmpty(externalUrl)) {
                MtaReporter.trackCustomEvent("toutiao_detailpage_readscale", new Properties() {{
                    put("classID", currentDetailItem.id_news);
                    put("type", "2");
                    if (currentDetailItem.data instanceof NewsRecomModel) {
                        put("iRecommendedID", ((NewsRecomModel) currentDetailItem.data).recommendId);
                        put("iRecommendedAlgID", ((NewsRecomModel) currentDetailItem.data).algorithmId);
                        put("classtab", "0");
                        if (((NewsRecomModel) currentDetailItem.data).memo != null) {
                            put("recall", ((NewsRecomModel) currentDetailItem.data).memo);
                        }
                    } else {
                        put("classtab", "1");
                    }
                    put("docid", currentDetailItem.docid);
                    // The browsed progress string is sent exactly as the caller passed it.
                    put("readscale", browsedProgress);
                    put("userid", AccountManager.getInstance().getUserId2());
                    put("csystem", "android_" + ApolloJniUtil.getLoginPlatformWithCache());
                    put("openid", ApolloJniUtil.getOpenIdWithCache());
                    put("uin", smobaOpenId);
                }});
            }

            // After this, reportContentShare finds no detail item and leaves out the
            // recommendation fields.
            detailEnterTime = 0;
            currentDetailItem = null;
        }
    }

    /**
     * classtype is 1 for items whose type is "1", the same test onExploreStart uses to count an
     * item as video; a null item sends nothing.
     */
    public void reportListItemClick(final int position, final NewsListItem listItem) {
        if (listItem != null) {
            Log.d(logTag, "click listItem.id_news " + listItem.id_news);

            AllUserInfoModel userInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
            String smobaOpenId = userInfo != null ? userInfo.getSmobaOpenId() : "";
            final int classType = "1".equals(listItem.type) ? 1 : 0;
            MtaReporter.trackCustomEvent("toutiao_contentlist_click", new Properties() {{
                put("classID", listItem.id_news);
                put("classtype", classType);
                put("type", "2");
                if (listItem.data instanceof NewsRecomModel) {
                    put("iRecommendedID", ((NewsRecomModel) listItem.data).recommendId);
                    put("iRecommendedAlgID", ((NewsRecomModel) listItem.data).algorithmId);
                    put("classtab", "0");
                    if (((NewsRecomModel) listItem.data).memo != null) {
                        put("recall", ((NewsRecomModel) listItem.data).memo);
                    }
                } else {
                    put("classtab", "1");
                }
                put("docid", listItem.docid);
                put("pos", position + 1);
                put("userid", AccountManager.getInstance().getUserId2());
                put("csystem", "android_" + ApolloJniUtil.getLoginPlatformWithCache());
                put("openid", ApolloJniUtil.getOpenIdWithCache());
                put("uin", smobaOpenId);
            }});
        }
    }

    /**
     * Builds the same payload as reportListItemClick, including the one-based pos, under the
     * fullscreen play event name.
     */
    public void reportFullscreenVideoPlay(final int position, final NewsListItem listItem) {
        if (listItem != null) {
            Log.d(logTag, "click listItem.id_news " + listItem.id_news);

            AllUserInfoModel userInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
            String smobaOpenId = userInfo != null ? userInfo.getSmobaOpenId() : "";
            final int classType = "1".equals(listItem.type) ? 1 : 0;
            MtaReporter.trackCustomEvent("toutiao_fullscreen_videoplay", new Properties() {{
                put("classID", listItem.id_news);
                put("classtype", classType);
                put("type", "2");
                if (listItem.data instanceof NewsRecomModel) {
                    put("iRecommendedID", ((NewsRecomModel) listItem.data).recommendId);
                    put("iRecommendedAlgID", ((NewsRecomModel) listItem.data).algorithmId);
                    put("classtab", "0");
                    if (((NewsRecomModel) listItem.data).memo != null) {
                        put("recall", ((NewsRecomModel) listItem.data).memo);
                    }
                } else {
                    put("classtab", "1");
                }
                put("docid", listItem.docid);
                put("pos", position + 1);
                put("userid", AccountManager.getInstance().getUserId2());
                put("csystem", "android_" + ApolloJniUtil.getLoginPlatformWithCache());
                put("openid", ApolloJniUtil.getOpenIdWithCache());
                put("uin", smobaOpenId);
            }});
        }
    }

    /**
     * Counts every start, even when the same id is started again before it ends, so the totals can
     * exceed the number of expose events sent.
     */
    public void onExploreStart(NewsListItem listItem) {
        if (listItem != null) {
            Log.d(logTag, "exploreStart listItem.id_news " + listItem.id_news);

            exploreStartTimes.put(listItem.id_news, System.currentTimeMillis());

            if ("1".equals(listItem.type)) {
                videoExploreCount++;
            } else {
                newsExploreCount++;
            }
        }
    }

    /**
     * Reports only when a positive start time was recorded for this id; du is the time since then,
     * for example a start at t and an end at t+1200 gives 1200.
     */
    public void onExploreEnd(final int position, final NewsListItem listItem) {
        if (listItem != null) {
            Long exploreStartTime = exploreStartTimes.get(listItem.id_news);
            if (exploreStartTime != null && exploreStartTime > 0) {
                final long exploreTime = System.currentTimeMillis() - exploreStartTime;
                final String itemId = listItem.id_news;
                final int classType = "1".equals(listItem.type) ? 1 : 0;

                Log.d(logTag, "exlporeEnd listItem.id_news " + listItem.id_news);

                AllUserInfoModel userInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
                String smobaOpenId = userInfo != null ? userInfo.getSmobaOpenId() : "";
                MtaReporter.trackCustomEvent("toutiao_contentlist_expose", new Properties() {{
                    put("classID", itemId);
                    put("classtype", classType);
                    put("type", "2");
                    if (listItem.data instanceof NewsRecomModel) {
                        put("iRecommendedID", ((NewsRecomModel) listItem.data).recommendId);
                        put("iRecommendedAlgID", ((NewsRecomModel) listItem.data).algorithmId);
                        put("classtab", "0");
                        if (((NewsRecomModel) listItem.data).memo != null) {
                            put("recall", ((NewsRecomModel) listItem.data).memo);
                        }
                    } else {
                        put("classtab", "1");
                    }
                    put("docid", listItem.docid);
                    put("pos", position + 1);
                    put("du", exploreTime);
                    put("userid", AccountManager.getInstance().getUserId2());
                    put("csystem", "android_" + ApolloJniUtil.getLoginPlatformWithCache());
                    put("openid", ApolloJniUtil.getOpenIdWithCache());
                    put("uin", smobaOpenId);
                }});

                // Removing the entry means a second end without a new start sends nothing.
                exploreStartTimes.remove(listItem.id_news);
            }
        }
    }

    /**
     * Each counter is sent only when it is positive and is zeroed after sending, so a call with no
     * new explores produces no events.
     */
    public void reportCountTotals() {
        Log.d(logTag, "totalCountEvent videoCount " + videoExploreCount + " newsCount " + newsExploreCount);

        if (videoExploreCount > 0) {
            MtaReporter.trackCustomEvent("toutiao_contentlist_video_num", new Properties() {{
                put("count", videoExploreCount);
            }});
            videoExploreCount = 0;
        }

        if (newsExploreCount > 0) {
            MtaReporter.trackCustomEvent("toutiao_contentlist_article_num", new Properties() {{
                put("count", newsExploreCount);
            }});
            newsExploreCount = 0;
        }
    }

    /**
     * acttype is 1 when isActive and 2 otherwise. A newsType of 2 takes classID from the video
     * detail and sets classtype 1; any other type reads the normal detail. Type, algorithm,
     * recommend and doc ids are added only while a detail item is open whose data is a
     * NewsRecomModel.
     */
    public void reportContentShare(boolean isActive, CommonShareDialog.Platform channel, Common.NewsContent newsItem) {
        MtaReporter.trackCustomEvent("toutiao_content_share", new Properties(){{
            put("acttype", isActive ? 1 : 2);
            put("shareto", CommonShareDialog.toChannelCode(channel));
            put("classtype", newsItem.getNewsType() == 2 ? 1 : 0);
            put("classID", newsItem.getNewsType() == 2 ? newsItem.getVideoDetail().getContentId() : newsItem.getNormalDetail().getContentId());
            if (currentDetailItem != null) {
                if (currentDetailItem.data instanceof NewsRecomModel) {
                    put("type", ((NewsRecomModel) currentDetailItem.data).type);
                    put("iRecommendedAlgID", ((NewsRecomModel) currentDetailItem.data).algorithmId);
                    put("iRecommendedID", ((NewsRecomModel) currentDetailItem.data).recommendId);
                    put("docid", ((NewsRecomModel) currentDetailItem.data).iDocID);
                }
            }
        }}, true);
    }
}
