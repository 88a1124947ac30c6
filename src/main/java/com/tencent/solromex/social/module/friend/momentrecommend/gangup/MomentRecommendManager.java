/*
 * Builds up to three label/value tags per recommended friend for a moment-recommendation list.
 * loadRecommendFriends takes friends without cached tags and records them in recommendUids and
 * recommendFriendInfos. It then reads their gang-up records from the local database into
 * gangUpNumInfos, and fillTags turns each record, through buildTags and toTagList, into an ordered
 * map in tagCache before onLoaded runs on the UI thread. After register, role changes rewrite the
 * stored cap counts, and gang-up record changes rebuild tags and fire onUpdated once every
 * recommended uid has a record.
 */
package com.tencent.solromex.social.module.friend.momentrecommend.gangup;

import android.text.TextUtils;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.battle.GameRoleInfoModel;
import com.tencent.solromex.social.core.database.friend.GangUpNumInfoModel;
import com.tencent.solromex.social.core.database.friend.RecommendFriendInfoModel;
import com.tencent.solromex.social.core.lbs.LocationResUtil;
import com.tencent.solromex.social.core.protocol.request.IAsyncListener;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.friend.BatchGetGangUpNumRequest;
import com.tencent.solromex.social.core.protocol.request.util.FriendProtocolUtil;
import com.tencent.solromex.social.module.userinfo.UserInfoManager;
import com.tencent.solromex.social.module.lbs.LbsUserListFragment;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class MomentRecommendManager {

    /**
     * Both methods run on the UI thread through ThreadPool.postUI: onLoaded after a load pass,
     * onUpdated after an observer pass that covers every recommended uid.
     */
    public interface MomentRecommendCallback {
        void onLoaded();
        void onUpdated();
    }

    /**
     * Replaced by each loadRecommendFriends call with a non-empty list, so only the most recent
     * caller receives onLoaded and onUpdated.
     */
    private MomentRecommendCallback callback;

    /**
     * Written by the load task and read by gangUpNumObserver on pool threads; the copy-on-write
     * list lets the observer iterate it while a load task appends.
     */
    private List<Long> recommendUids = new CopyOnWriteArrayList<>();
    /**
     * A uid gets an entry only once at least one tag exists for it, and loadRecommendFriends skips
     * uids that already hold a non-empty entry.
     */
    private Map<Long, Map<String, String>> tagCache = Collections.synchronizedMap(new HashMap<Long, Map<String, String>>());

    /**
     * buildTags reads records from this field rather than from the map passed to fillTags, so
     * records must be put here before fillTags runs.
     */
    private Map<Long, GangUpNumInfoModel> gangUpNumInfos = Collections.synchronizedMap(new HashMap<Long, GangUpNumInfoModel>());
    /**
     * The recommendType bits of each stored model decide which friend tags buildTags adds for that
     * uid.
     */
    private Map<Long, RecommendFriendInfoModel> recommendFriendInfos = Collections.synchronizedMap(new HashMap<Long, RecommendFriendInfoModel>());
    private Set<Long> uidSet = new HashSet<>();

    /**
     * Does nothing for a null or empty list. Otherwise, on a pool thread, it asks the server for
     * gang-up data on the untagged uids and, without waiting for the reply, reads local records
     * for the same uids and builds tags from them.
     */
    public void loadRecommendFriends(final List<RecommendFriendInfoModel> friendModels, MomentRecommendCallback callback) {
        if (friendModels != null && friendModels.size() > 0) {
            this.callback = callback;
            ThreadPool.post(new Runnable() {
                @Override
                public void run() {
                    List<Long> requestUids = new ArrayList<>();//尚无标签的uid
                    List<RecommendFriendInfoModel> notInUidList = new ArrayList<>();
                    notInUidList.addAll(friendModels);
                    for (RecommendFriendInfoModel friend : notInUidList) {
                        // A friend with a non-empty cached tag map is skipped entirely: it is not
                        // requested, and its stored friend model is not replaced.
                        Map<String, String> result = tagCache.get(friend.uid);
                        if (result != null && result.size() > 0) {
                            continue;
                        }
                        requestUids.add(friend.uid);
                        // recommendUids keeps each uid once. gangUpNumObserver checks that each of
                        // them is among the records it reads.
                        if (!recommendUids.contains(friend.uid)) {
                            recommendUids.add(friend.uid);
                        }
                        recommendFriendInfos.put(friend.uid, friend);
                    }
                    //向后台请求这些uid的开黑数据
                    FriendProtocolUtil.getGetGangUpNumListFromNet(requestUids, new IResultListener<BatchGetGangUpNumRequest.ResponseInfo>() {
                        @Override
                        public void onSuccess(BatchGetGangUpNumRequest.ResponseInfo isChangedItems) {
                            handleResponse(isChangedItems);

                        }

                        public void handleResponse(BatchGetGangUpNumRequest.ResponseInfo isChangedItems) {

                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {

                        }
                    });


                    //从本地数据库读取开黑数据并生成标签
                    gangUpNumInfoDao = DatabaseHelper.getGangUpNumInfoDao();

                    // Uids with no local record are absent from this map and get no tags in this
                    // pass.
                    HashMap<Long, GangUpNumInfoModel> gangUpMap = gangUpNumInfoDao.queryByIdsMap(requestUids);
                    // Must precede fillTags, because buildTags looks records up in the shared
                    // field, not in gangUpMap.
                    gangUpNumInfos.putAll(gangUpMap);

                    fillTags(gangUpMap);
                    // onLoaded fires even when no tag was built, for example when none of the
                    // requested uids has a local record.
                    if(MomentRecommendManager.this.callback != null){
                        ThreadPool.postUI(new Runnable() {
                            @Override
                            public void run() {
                                MomentRecommendManager.this.callback.onLoaded();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Returns null for a zero or negative uid, and for a uid whose tags have not been built yet.
     */
    public Map<String, String> getTagMap(long uid) {
        if(uid > 0) {
            return tagCache.get(uid);
        }
        return null;
    }

    /**
     * A LinkedHashMap keeps toTagList's order; for example, the list [A, 3, B, 5km] gives {A=3,
     * B=5km}. toTagList yields an even count of at most six, so the three size checks cover one to
     * three pairs.
     */
    private void fillTags(Map<Long, GangUpNumInfoModel> gangUpNumInfos) {
        if (gangUpNumInfos == null || gangUpNumInfos.size() <= 0) {
            return;
        }
        Set<Map.Entry<Long, GangUpNumInfoModel>> entrys = gangUpNumInfos.entrySet();
        for (Map.Entry<Long, GangUpNumInfoModel> entry : entrys) {
            List<String> tags = toTagList(buildTags(entry.getKey()));
            if (tags != null && tags.size() > 0) {
                Map<String, String> tagMap = new LinkedHashMap<>();
                if (tags.size() >= 2) {
                    tagMap.put(tags.get(0), tags.get(1));
                }
                if (tags.size() >= 4) {
                    tagMap.put(tags.get(2), tags.get(3));
                }
                if (tags.size() >= 6) {
                    tagMap.put(tags.get(4), tags.get(5));
                }
                tagCache.put(entry.getKey(), tagMap);
            }
        }
    }

    /**
     * Returns null unless the uid has both a friend model and a gang-up record. Otherwise bits 0
     * to 3 of recommendType select the friend tags; for example, recommendType 5 (binary 101) adds
     * only common friends and distance.
     */
    private HashMap<String, String> buildTags(long uid) {
        if (!recommendFriendInfos.containsKey(uid) || !gangUpNumInfos.containsKey(uid)) {
            return null;
        } else {
            final AllUserInfoModel userInfo = UserInfoManager.getLocalUserInfo(uid);
            final HashMap<String, String> tags = new HashMap<>();
            for (int i = 0; i < 4; ++i) {
                if (bitAt(recommendFriendInfos.get(uid).recommendType, i) == 1) {//bit=1为存在的数据,index=0,1,2,3
                    switch (i) {
                        case 0:
                            tags.put("共同好友", String.valueOf(recommendFriendInfos.get(uid).commonFriendsNum));
                            break;
                        case 1:
                            // recentGameTime is multiplied by 1000, so it is treated as seconds
                            // and converted to milliseconds for formatting.
                            tags.put("上次开黑时间", TimeUtils.formatDateStringForDay(recommendFriendInfos.get(uid).recentGameTime * 1000L));
                            // The last-game result tag appears only for gameResult 1; any other
                            // result adds nothing.
                            if (recommendFriendInfos.get(uid).gameResult == 1) {
                                tags.put("上次开黑", "胜利");
                            }
                            break;
                        case 2:
                            tags.put("距离你", LbsUserListFragment.formatDistance(recommendFriendInfos.get(uid).distance));
                            break;
                        case 3:
                            // A fixed placeholder city is set first. The listener replaces it with
                            // a non-empty location name, but only a value delivered before
                            // toTagList copies this map reaches the tag list.
                            tags.put("所在城市", "来自火星");
                            if (userInfo != null) {
                                LocationResUtil.getLocationDisplayString(userInfo.areaCode, new IAsyncListener<String>() {
                                    @Override
                                    public void onResult(String codeName) {
                                        if (!TextUtils.isEmpty(codeName)) {
                                            tags.put("所在城市", codeName);
                                        }

                                    }
                                });
                            }
                            break;
                    }
                }

            }

            if (gangUpNumInfos.get(uid) != null) {

                // A zero total gives ratio 0, so neither the win-rate tag nor the count tag
                // appears. For example, 3 wins of 5 gives 0.6, shown as 60%, and 2 of 3 rounds
                // 66.67 to 67%. A ratio below 0.5 leaves the rate tag out.
                float gangupWinRatio = gangUpNumInfos.get(uid).gangup_total_num > 0 ? ((float) (gangUpNumInfos.get(uid).gangup_win_num) / (float) (gangUpNumInfos.get(uid).gangup_total_num)) : 0;
                if (gangupWinRatio >= 0.5f) {
                    tags.put("开黑胜率", String.valueOf(Math.round(gangupWinRatio * 100)) + "%");
                }
                if (gangUpNumInfos.get(uid).gangup_total_num > 0) {
                    tags.put("开黑次数", String.valueOf(gangUpNumInfos.get(uid).gangup_total_num));
                }
                float capWinRatio = gangUpNumInfos.get(uid).cap_total_num > 0 ? ((float) (gangUpNumInfos.get(uid).cap_win_num) / (float) (gangUpNumInfos.get(uid).cap_total_num)) : 0;
                // Unlike the gang-up tags, both cap tags are added whenever a record exists,
                // showing 0% and 0 when cap_total_num is 0.
                tags.put("王者胜率", String.valueOf(Math.round(capWinRatio * 100)) + "%");
                tags.put("王者总场次", String.valueOf(gangUpNumInfos.get(uid).cap_total_num));
            }

            return tags;
        }
    }

    /**
     * Flattens the tags into label, value, label, value in the fixed order below and stops after
     * three pairs. The two cap tags come last, so they appear only when fewer than three earlier
     * tags exist. Returns null for null input.
     */
    private List<String> toTagList(HashMap<String, String> tags) {
        if (tags == null) {
            return null;
        }
        List<String> tagList = new ArrayList<>();
        //顺序： 共同好友、距离你、上次开黑时间、所在城市、上次开黑、开黑胜率、开黑次数、王者胜率、王者总场次
        List<String> orderList = new ArrayList<>();
        orderList.add("共同好友");
        orderList.add("距离你");
        orderList.add("上次开黑时间");
        orderList.add("所在城市");
        orderList.add("上次开黑");
        orderList.add("开黑胜率");
        orderList.add("开黑次数");
        orderList.add("王者胜率");
        orderList.add("王者总场次");
        for (int i = 0; i < orderList.size(); ++i) {
            String tag = orderList.get(i);
            if (tags.get(tag) != null) {
                tagList.add(tag);
                tagList.add(tags.get(tag));
                if (tagList.size() >= 6) {//最多显示三个
                    break;
                }
            }
        }
        return tagList;
    }


    /**
     * Returns bit bitIndex of bitCode as 0 or 1. For example, bitAt(6, 1) shifts 6 to 3, and 3 % 2
     * is 1, so the result is 1. A negative shifted value leaves a remainder of 0 or -1, so for a
     * negative bitCode every tested bit reads as 0.
     */
    private int bitAt(int bitCode, int bitIndex) {
        return ((bitCode >> bitIndex) % 2 == 1) ? 1 : 0;
    }

    /**
     * An unknown label gets the same icon as the cap total label, and both win-rate labels share
     * one icon. tag must not be null, since equals is called on it.
     */
    public static int getTagIcon(String tag) {
        int iconDrawableId = R.drawable.faxian_biaoqian_zongchangci;
        if (tag.equals("共同好友")) {
            iconDrawableId = R.drawable.faxian_biaoqian_gongtonghaoyou;
        } else if (tag.equals("距离你")) {
            iconDrawableId = R.drawable.faxian_biaoqian_julini;
        } else if (tag.equals("所在城市")) {
            iconDrawableId = R.drawable.faxian_biaoqian_suozaichengshi;
        } else if (tag.equals("开黑次数")) {
            iconDrawableId = R.drawable.faxian_biaoqian_kaiheizongchangci;
        } else if (tag.equals("王者总场次")) {
            iconDrawableId = R.drawable.faxian_biaoqian_zongchangci;
        } else if (tag.equals("上次开黑时间")) {
            iconDrawableId = R.drawable.faxian_biaoqian_shangcikaiheishijian;
        } else if (tag.equals("上次开黑")) {
            iconDrawableId = R.drawable.faxian_biaoqian_shangcikaiheijieguo;
        } else if (tag.equals("开黑胜率")) {
            iconDrawableId = R.drawable.faxian_biaoqian_kaiheizongshenglv;
        } else if (tag.equals("王者胜率")) {
            iconDrawableId = R.drawable.faxian_biaoqian_kaiheizongshenglv;
        }
        return iconDrawableId;
    }

    /**
     * For each changed role whose uid already has a cached gang-up record, copies win plus loss
     * into cap_total_num and win into cap_win_num when the total differs, then writes the changed
     * records back in one batch.
     */
    IDBObserver<GameRoleInfoModel> gameRoleObserver = new IDBObserver<GameRoleInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<GameRoleInfoModel> modelList) {
            if (modelList != null && modelList.size() > 0) {
                List<GangUpNumInfoModel> newGangupNum = new ArrayList<>();
                for (int i = 0; i < modelList.size(); i++) {
                    GameRoleInfoModel model = modelList.get(i);
                    if (model != null) {
                        long uid = model.uid;
                        GangUpNumInfoModel gangUpNumModel = gangUpNumInfos.get(uid);
                        if (gangUpNumModel != null && gangUpNumModel.cap_total_num != model.win_num + model.lose_num) {
                            // Changes the object held in gangUpNumInfos directly, not a copy, so
                            // the cache reflects the new counts regardless of the database write.
                            gangUpNumModel.cap_total_num = model.win_num + model.lose_num;
                            gangUpNumModel.cap_win_num = model.win_num;
                            newGangupNum.add(gangUpNumModel);
                        }
                    }
                }
                if (newGangupNum.size() > 0) {
                    DatabaseHelper.getGangUpNumInfoDao().insertOrUpdateAll(newGangupNum);
                }
            }
        }

        @Override
        public void onDelete() {

        }
    };
    /**
     * Assigned by register and by each load pass; register and unregister use it to find the dao
     * that holds gangUpNumObserver.
     */
    private GangUpNumInfoModel.GangUpNumInfoDao gangUpNumInfoDao;
    /**
     * Any change to gang-up records starts a pool-thread pass that reloads the records of all
     * recommended uids, not only the changed ones.
     */
    IDBObserver<GangUpNumInfoModel> gangUpNumObserver = new IDBObserver<GangUpNumInfoModel>() {

        @Override
        public void onCreateOrUpdate(final ArrayList<GangUpNumInfoModel> newlist) {
            ThreadPool.post(new Runnable() {

                @Override
                public void run() {

                    Map<Long, GangUpNumInfoModel> newInfos = DatabaseHelper.getGangUpNumInfoDao().queryByIdsMap(recommendUids);

                    // Changed records override the freshly read ones. A uid outside recommendUids
                    // is cached too but gets no tags, since buildTags also needs its friend model.
                    for (GangUpNumInfoModel model : newlist) {
                        newInfos.put(model.uid, model);
                    }

                    MomentRecommendManager.this.gangUpNumInfos.putAll(newInfos);

                    fillTags(newInfos);

                    // onUpdated fires only when every recommended uid has a record. With an empty
                    // recommendUids, containsAll is true, so it fires whenever a callback is set.
                    if (callback != null && newInfos.keySet().containsAll(recommendUids)) {
                        ThreadPool.postUI(new Runnable() {
                            @Override
                            public void run() {
                                callback.onUpdated();
                            }
                        });
                    }
                }
            });
        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * Removes gangUpNumObserver from the previously held dao first, so repeated calls do not stack
     * it on that dao.
     */
    public void register() {
        if (gangUpNumInfoDao != null) {
            gangUpNumInfoDao.unregisterObserver(gangUpNumObserver);
        }
        gangUpNumInfoDao = DatabaseHelper.getGangUpNumInfoDao();
        gangUpNumInfoDao.registerObserver(gangUpNumObserver);

        DatabaseHelper.getGameRoleInfoDao().registerObserver(gameRoleObserver);
    }

    /**
     * The gang-up observer is removed only from the dao currently held in gangUpNumInfoDao.
     */
    public void unregister() {
        if (gangUpNumInfoDao != null) {
            gangUpNumInfoDao.unregisterObserver(gangUpNumObserver);
        }
        DatabaseHelper.getGameRoleInfoDao().unregisterObserver(gameRoleObserver);
    }
}
