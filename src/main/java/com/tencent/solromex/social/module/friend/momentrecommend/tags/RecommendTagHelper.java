/*
 * Builds, for each recommended uid, up to three ordered label/value tags from the recommendation's
 * reason bits and the stored gang-up and ranked win counts. load caches the recommend models,
 * reads stored stats for uids that have no tags yet on a worker thread, builds the tags and posts
 * onLoaded to the UI thread. After register, two database observers keep the stats cache current
 * and rebuild tags, posting onUpdated once every pending uid has stats. getTags serves the built
 * tags and getTagIcon maps a label to a drawable resource. State touched from worker threads is
 * held in synchronized maps and a copy-on-write list.
 */
package com.tencent.solromex.social.module.friend.momentrecommend.tags;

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
import com.tencent.solromex.social.module.lbs.LbsUserListFragment;
import com.tencent.solromex.social.module.user.UserInfoManager;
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

public class RecommendTagHelper {
    /**
     * The callback from the latest load call, shared by the load path and gangUpNumObserver; a
     * later load replaces it for both.
     */
    private Listener listener;
    /**
     * Copy-on-write because load adds to it on a worker thread while gangUpNumObserver passes it
     * to queryByIdsMap and containsAll on another.
     */
    private List<Long> pendingUids = new CopyOnWriteArrayList<>();

    /**
     * Filled only by buildTags and read through getTags; a uid with a non-empty entry is skipped
     * by later load calls.
     */
    private Map<Long, Map<String, String>> tagsByUid = Collections.synchronizedMap(new HashMap<Long, Map<String, String>>());

    private GangUpNumInfoModel.GangUpNumInfoDao gangUpNumDao;
    /**
     * The stats cache that createTagMap reads from. gameRoleObserver edits its models in place.
     */
    private Map<Long, GangUpNumInfoModel> gangUpNumByUid = Collections.synchronizedMap(new HashMap<Long, GangUpNumInfoModel>());
    /**
     * A uid must be present here and in gangUpNumByUid for createTagMap to produce tags, so
     * observer updates for uids never passed to load yield no tags.
     */
    private Map<Long, RecommendFriendInfoModel> recommendInfoByUid = Collections.synchronizedMap(new HashMap<Long, RecommendFriendInfoModel>());

    private Set<Long> uidSet = new HashSet<>();

    public interface Listener {
        void onLoaded();

        void onUpdated();
    }

    /**
     * Returns at once on a null or empty list without storing the callback. Otherwise every later
     * step runs inside the posted Runnable, so the caller never blocks.
     */
    public void load(final List<RecommendFriendInfoModel> recommends, final Listener callback) {
        if (recommends == null || recommends.size() <= 0) {
            return;
        }
        this.listener = callback;
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                List<Long> uids = new ArrayList<>();
                List<RecommendFriendInfoModel> leadInfos = new ArrayList<>();
                // Iterates a copy, so changes the caller makes to its list after this point don't
                // affect the loop.
                leadInfos.addAll(recommends);

                for (RecommendFriendInfoModel friend : leadInfos) {
                    // Uids that already have tags are neither re-queried nor re-added, so repeated
                    // loads of the same list only fetch new uids.
                    Map<String, String> tagMap = tagsByUid.get(friend.uid);
                    if (tagMap != null && tagMap.size() > 0) {
                        continue;
                    }
                    uids.add(friend.uid);

                    // pendingUids stays free of duplicates; gangUpNumObserver checks that each of
                    // them is among the rows it reads.
                    if (!pendingUids.contains(friend.uid)) {
                        pendingUids.add(friend.uid);
                    }
                    recommendInfoByUid.put(friend.uid, friend);
                }

                //从网络拉取开黑数据
                FriendProtocolUtil.getGetGangUpNumListFromNet(uids, new IResultListener<BatchGetGangUpNumRequest.ResponseInfo>() {
                    @Override
                    public void onSuccess(BatchGetGangUpNumRequest.ResponseInfo response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onError(int code, String reason) {

                    }

                    public void handleResponse(BatchGetGangUpNumRequest.ResponseInfo responseInfo) {

                    }
                });

                //获取战绩
                gangUpNumDao = DatabaseHelper.getGangUpNumInfoDao();
                // Reads whatever stats rows are already stored. Uids without a row are absent from
                // the map and get no tags until gangUpNumObserver sees their data.
                HashMap<Long, GangUpNumInfoModel> gangUpNumInfos = gangUpNumDao.queryByIdsMap(uids);
                gangUpNumByUid.putAll(gangUpNumInfos);

                //创建推荐理由map
                buildTags(gangUpNumInfos);

                if (listener != null) {
                    // The callback is delivered on the UI thread, after tags for the stored rows
                    // have been built.
                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            listener.onLoaded();
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns null for a non-positive uid or a uid with no tags yet. A non-null result is the
     * stored map itself, in the priority order chosen by pickDisplayTags.
     */
    public Map<String, String> getTags(long uid) {
        if (uid > 0) {
            return this.tagsByUid.get(uid);
        }
        return null;
    }

    /**
     * Turns the flat list from pickDisplayTags into ordered pairs. For example, [共同好友, 3, 距离你,
     * 1km] becomes {共同好友=3, 距离你=1km}. An odd trailing element is dropped. Uids whose tag map is
     * null or empty keep their previous tags.
     */
    private void buildTags(Map<Long, GangUpNumInfoModel> gangupNumMap) {
        if (gangupNumMap != null && gangupNumMap.size() > 0) {
            for (Map.Entry<Long, GangUpNumInfoModel> entry : gangupNumMap.entrySet()) {
                HashMap<String, String> tagMap = createTagMap(entry.getKey());
                List<String> displayTags = pickDisplayTags(tagMap);
                if (displayTags != null && displayTags.size() > 0) {
                    Map<String, String> tags = new LinkedHashMap<>();

                    if (displayTags.size() >= 2) {
                        tags.put(displayTags.get(0), displayTags.get(1));
                    }
                    if (displayTags.size() >= 4) {
                        tags.put(displayTags.get(2), displayTags.get(3));
                    }
                    if (displayTags.size() >= 6) {
                        tags.put(displayTags.get(4), displayTags.get(5));
                    }

                    tagsByUid.put(entry.getKey(), tags);
                }
            }
        }
    }

    /**
     * Collects every reason that applies to the uid as label to value. It returns null unless both
     * the recommend model and the stats model are cached.
     */
    private HashMap<String, String> createTagMap(long uid) {
        if (!recommendInfoByUid.containsKey(uid) || !gangUpNumByUid.containsKey(uid)) {
            return null;
        }
        final AllUserInfoModel userInfo = UserInfoManager.getLocalUserInfo(uid);
        final HashMap<String, String> resultMap = new HashMap<>();

        //recommendType的低4位分别表示各推荐理由
        for (int i = 0; i < 4; i++) {
            if (bitAt(recommendInfoByUid.get(uid).recommendType, i) == 1) {
                switch (i) {
                    case 0:
                        resultMap.put("共同好友", String.valueOf(recommendInfoByUid.get(uid).commonFriendsNum));
                        break;
                    case 1:
                        // The 1000L makes the multiplication happen in long arithmetic.
                        resultMap.put("上次开黑时间", TimeUtils.formatDateStringForDay(recommendInfoByUid.get(uid).recentGameTime * 1000L));
                        if (recommendInfoByUid.get(uid).gameResult == 1) {
                            resultMap.put("上次开黑", "胜利");
                        }
                        break;
                    case 2:
                        resultMap.put("距离你", LbsUserListFragment.formatDistance(recommendInfoByUid.get(uid).distance));
                        break;
                    case 3:
                        // A default value is set first. The callback overwrites it only with a
                        // non-empty location string, and only when local user info exists for the
                        // uid.
                        resultMap.put("所在城市", "火星");
                        if (userInfo != null) {
                            LocationResUtil.getLocationDisplayString(userInfo.areaCode, new IAsyncListener() {
                                @Override
                                public void onResult(Object t) {
                                    showLocation((String) t);
                                }

                                public void showLocation(String location){
                                    if (!TextUtils.isEmpty(location)){
                                        resultMap.put("所在城市", location);
                                    }
                                }
                            });
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        if (gangUpNumByUid.get(uid) != null) {
            float winRate = 0;
            float winRate1 = 0;
            // Guarding on a positive total avoids dividing by zero. With no games, winRate1 stays
            // 0 and no win-rate tag is added.
            if (gangUpNumByUid.get(uid).gangup_total_num > 0) {
                winRate1 = (float) gangUpNumByUid.get(uid).gangup_win_num / (float) gangUpNumByUid.get(uid).gangup_total_num;
            }
            // Only rates of at least 50% become a tag. For example, 7 wins of 10 gives 0.7, shown
            // as "70%", while 4 of 10 gives 0.4 and no tag.
            if (winRate1 >= 0.5F) {
                resultMap.put("开黑胜率", String.valueOf(Math.round(winRate1*100)) + "%");
            }
            if (gangUpNumByUid.get(uid).gangup_total_num > 0) {
                resultMap.put("开黑次数", String.valueOf(gangUpNumByUid.get(uid).gangup_total_num));
            }
            //总场次为0时王者胜率按0显示
            if (gangUpNumByUid.get(uid).cap_total_num > 0) {
                winRate = (float) gangUpNumByUid.get(uid).cap_win_num / (float) gangUpNumByUid.get(uid).cap_total_num;
            }
            // Unlike the gang-up rate, the ranked rate is always added, so 0 ranked games shows
            // "0%" and a total of "0".
            resultMap.put("王者胜率", String.valueOf(Math.round(winRate*100)) + "%");
            resultMap.put("王者总场次", String.valueOf(gangUpNumByUid.get(uid).cap_total_num));
        }

        return resultMap;
    }

    /**
     * Walks the labels in fixed priority order and appends each present label and its value. It
     * stops once three pairs (six entries) are collected, so lower-priority reasons such as 王者总场次
     * appear only when fewer reasons apply.
     */
    private List<String> pickDisplayTags(HashMap<String, String> tagMap) {
        if (tagMap == null) {
            return null;
        }
        List<String> result = new ArrayList<>();


        List<String> commonTags = new ArrayList<>();

        commonTags.add("共同好友");
        commonTags.add("距离你");
        commonTags.add("上次开黑时间");
        commonTags.add("所在城市");
        commonTags.add("上次开黑");
        commonTags.add("开黑胜率");
        commonTags.add("开黑次数");
        commonTags.add("王者胜率");
        commonTags.add("王者总场次");

        for (int i = 0; i < commonTags.size(); i++) {
            String tag = commonTags.get(i);
            if (tagMap.get(tag) != null) {
                result.add(tag);
                result.add(tagMap.get(tag));
                if (result.size() >= 6) {
                    return result;
                }
            }
        }

        return result;
    }

    private int bitAt(int value, int at) {
        // Shifts the wanted bit to the lowest position and tests its remainder by 2. For example,
        // value 6 at position 1 gives 3, and 3 % 2 is 1.
        return (value >> at) % 2 == 1 ? 1 : 0;
    }

    /**
     * content must be non-null because equals is called on it. Any label not listed falls back to
     * the kaiheicishu drawable, and 上次开黑 shares its drawable with 上次开黑时间.
     */
    public static int getTagIcon(String content) {
        int resId = R.drawable.tongyong_bg_kaiheicishu;
        if (content.equals("共同好友")) {
            resId = R.drawable.tongyong_bg_gongtonghaoyou;
        } else if (content.equals("距离你")) {
            resId = R.drawable.tongyong_bg_julini;
        } else if (content.equals("所在城市")) {
            resId = R.drawable.tongyong_bg_suozaichengshi;
        } else if (content.equals("开黑次数")) {
            resId = R.drawable.tongyong_bg_kaiheicishu;
        } else if (content.equals("王者总场次")) {
            resId = R.drawable.tongyong_bg_wangzhezongchangcipng;
        } else if (content.equals("上次开黑时间")) {
            resId = R.drawable.tongyong_bg_shangcikaiheijieguo;
        } else if (content.equals("上次开黑")) {
            resId = R.drawable.tongyong_bg_shangcikaiheijieguo;
        } else if (content.equals("开黑胜率")) {
            resId = R.drawable.faxian_biaoqian_zongshenglv;
        }  else if (content.equals("王者胜率")) {
            resId = R.drawable.tongyong_bg_wangzhezongshenglv;
        }
        return resId;
    }

    // 监听英雄战绩角色列表变化
    private IDBObserver<GameRoleInfoModel> gameRoleObserver = new IDBObserver<GameRoleInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<GameRoleInfoModel> list) {
            // For a cached uid whose role record's win plus loss count differs from cap_total_num,
            // the cached model is updated in place. For example, a cached total of 20 with 12 wins
            // and 10 losses becomes a total of 22 with 12 wins.
            if (list != null && list.size() > 0) {
                List<GangUpNumInfoModel> gameRoleRefreshList = new ArrayList<GangUpNumInfoModel>();
                for (int i = 0; i < list.size(); i++) {
                    GameRoleInfoModel gameRoleInfo = list.get(i);
                    if (gameRoleInfo != null) {
                        long uid = gameRoleInfo.uid;
                        GangUpNumInfoModel gangUpModel = gangUpNumByUid.get(uid);
                        if (gangUpModel != null && (gangUpModel.cap_total_num != (gameRoleInfo.win_num + gameRoleInfo.lose_num))) {
                            gangUpModel.cap_total_num = gameRoleInfo.win_num + gameRoleInfo.lose_num;
                            gangUpModel.cap_win_num = gameRoleInfo.win_num;
                            gameRoleRefreshList.add(gangUpModel);
                        }
                    }
                }

                if (gameRoleRefreshList.size() > 0) {
                    // The changed models are written back through the gang-up DAO only when at
                    // least one count actually changed, which avoids a write on every role update.
                    DatabaseHelper.getGangUpNumInfoDao().insertOrUpdateAll(gameRoleRefreshList);
                }
            }
        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * Package-private, unlike gameRoleObserver. register and unregister attach it to the DAO
     * instance kept in gangUpNumDao.
     */
    IDBObserver<GangUpNumInfoModel> gangUpNumObserver = new IDBObserver<GangUpNumInfoModel>() {
        @Override
        public void onCreateOrUpdate(final ArrayList<GangUpNumInfoModel> models) {
            //通知UI更新
            ThreadPool.post(new Runnable() {
                @Override
                public void run() {
                    //重新读取全部，再用models覆盖
                    Map<Long, GangUpNumInfoModel> map = DatabaseHelper.getGangUpNumInfoDao().queryByIdsMap(pendingUids);
                    for (GangUpNumInfoModel gangUpModel : models) {
                        // The models from the event overwrite the rows just read, so the newest
                        // values win for those uids even if the re-read lags behind.
                        map.put(gangUpModel.uid, gangUpModel);
                    }
                    //放入缓存
                    gangUpNumByUid.putAll(map);

                    //按情况重建推荐理由tag
                    buildTags(map);

                    // onUpdated fires only when every pending uid has a row, which means the map
                    // contains every pending uid as a key.
                    if (listener != null && map.keySet().containsAll(pendingUids)) {
                        ThreadPool.postUI(new Runnable() {
                            @Override
                            public void run() {
                                listener.onUpdated();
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
     * Any observer already on the stored DAO is removed first, so repeated calls don't attach
     * gangUpNumObserver twice to that instance. gameRoleObserver has no such check.
     */
    public void register() {
        if (gangUpNumDao != null) {
            gangUpNumDao.unregisterObserver(gangUpNumObserver);
        }
        gangUpNumDao = DatabaseHelper.getGangUpNumInfoDao();
        gangUpNumDao.registerObserver(gangUpNumObserver);

        DatabaseHelper.getGameRoleInfoDao().registerObserver(gameRoleObserver);
    }

    /**
     * Detaches both observers. After this, stats changes no longer rebuild tags or trigger
     * onUpdated.
     */
    public void unregister() {
        if (gangUpNumDao != null) {
            gangUpNumDao.unregisterObserver(gangUpNumObserver);
        }
        DatabaseHelper.getGameRoleInfoDao().unregisterObserver(gameRoleObserver);
    }
}
