/*
 * Looks up group info models in three places in turn: a 100-entry in-memory LRU cache, then the
 * local database, then the server over a socket request. getGroupInfo reads the cache and then the
 * database, and caches any model it finds. requestGroupInfo and requestGroupInfoList send the
 * group versions known locally, so that reply fields are applied only where the server's versions
 * differ. Changed models are written to the database and the cache, and results are posted to the
 * listener on the UI thread. The two disturb setters write the local model first, then send the
 * request, and write the opposite value back if the request fails.
 */
package com.tencent.solromex.social.module.group;

import android.util.LruCache;

import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.group.GroupChatListModel;
import com.tencent.solromex.social.core.database.group.GroupInfoModel;
import com.tencent.solromex.social.core.event.chat.MessageDisturbChangeEvent;
import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.group.BatchGetGroupInfoRequest;
import com.tencent.solromex.social.core.protocol.request.group.GetGroupInfoRequest;
import com.tencent.solromex.social.core.protocol.request.group.SetGroupDisturbRequest;
import com.tencent.solromex.social.core.protocol.request.group.SetGroupGangUpDisturbRequest;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.zennoren.lib.thread.ThreadPool;

import solromex.Group;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GroupInfoManager {

    /**
     * Never goes to the network: a cache miss falls back to a database query. A null result is not
     * cached, so a group unknown locally costs a database query on every call.
     */
    public static GroupInfoModel getGroupInfo(long groupId) {
        GroupInfoModel groupInfoModel = getCachedGroupInfo(groupId);
        if (groupInfoModel == null) {
            groupInfoModel = DatabaseHelper.getGroupInfoDao().query(groupId);
            cacheGroupInfo(groupInfoModel);
        }
        return groupInfoModel;
    }

    /**
     * Loads every group that appears in the local group chat list. Groups found only in the
     * database land in the cache, and groups found nowhere are requested from the server. The
     * returned list is discarded and no listener is passed. Does nothing if the DAO is null or the
     * chat list is empty.
     */
    public static void preloadAllGroupInfo() {
        GroupChatListModel.GroupChatListDao chatListDao = DatabaseHelper.getGroupChatListDao();
        if (chatListDao != null) {
            List<GroupChatListModel> list = chatListDao.queryAll();
            if (list != null && list.size() > 0) {
                List<Long> groupIdList = new ArrayList<>();
                for (GroupChatListModel model : list) {
                    groupIdList.add(model.groupId);
                }
                getGroupInfoList(groupIdList, null);
            }
        }
    }

    /**
     * The listener is used only when no local model exists. For a known group the caller gets the
     * model back and the listener is never called. For an unknown group the method returns null,
     * and the server's answer arrives later through the listener.
     */
    public static GroupInfoModel getGroupInfo(long groupId, IResultListener<GroupInfoModel> listener) {
        GroupInfoModel groupInfoModel = getGroupInfo(groupId);
        if (groupInfoModel == null) {
            requestGroupInfo(groupId, listener);
        }
        return groupInfoModel;
    }

    /**
     * Same as getGroupInfo(groupId, listener): the local copy now, the server's later.
     */
    public static GroupInfoModel getGroupInfoAsync(long groupId, IResultListener<GroupInfoModel> listener) {
        return getGroupInfo(groupId, listener);
    }

    /**
     * The versions of the local model are sent so that only changed parts need to be applied from
     * the reply. The local model is captured here and reused in the reply handler's fallback
     * branch.
     */
    public static void requestGroupInfo(final long groupId, final IResultListener<GroupInfoModel> listener) {
        final GroupInfoModel groupInfoModel = getGroupInfo(groupId);

        // A group with no local copy is sent with 0 for both versions.
        final long requestBaseVersion = (groupInfoModel != null ? groupInfoModel.groupBaseVersion : 0);
        final long requestMemberListVersion = (groupInfoModel != null ? groupInfoModel.groupMemberListVersion : 0);
        GetGroupInfoRequest.RequestInfo info = new GetGroupInfoRequest.RequestInfo(groupId, requestBaseVersion, requestMemberListVersion);
        RequestTask<GetGroupInfoRequest.RequestInfo, GetGroupInfoRequest.ResponseInfo> task = new RequestTask<GetGroupInfoRequest.RequestInfo, GetGroupInfoRequest.ResponseInfo>(GetGroupInfoRequest.ResponseInfo.class.getName(), info, new SocketRequest.RequestListener() {
            @Override
            public void onSuccess(BaseResponseInfo response) {
                handleResponse((GetGroupInfoRequest.ResponseInfo) response);
            }

            // Runs the update branch only when the reply has a version and group info, and at
            // least one of its versions differs from the versions that were sent.
            void handleResponse(final GetGroupInfoRequest.ResponseInfo info) {
                // Only update local data when the server reports a newer version
                if (info.hasVersion() && null != info.getGroupInfo() &&
                        (info.getGroupBaseVersion() != requestBaseVersion ||
                                info.getGroupMemberListVersion() != requestMemberListVersion)) {
                    // The database write runs on a ThreadPool worker. Only the listener call is
                    // then posted to the UI thread.
                    ThreadPool.post(new Runnable() {
                        @Override
                        public void run() {
                            // Re-reads the model inside the worker instead of using the copy
                            // captured at request time. A model stored between the request and the
                            // reply is therefore updated rather than replaced.
                            GroupInfoModel newModel = getGroupInfo(groupId);
                            // Disturb status and creation time are taken from the reply only for a
                            // newly created model. The creation time is multiplied by 1000, so a
                            // server value of 5 is stored as 5000.
                            if (newModel == null) {
                                newModel = new GroupInfoModel();
                                newModel.groupId = groupId;
                                newModel.disturb = info.getGroupInfo().getDisturbStatus();
                                newModel.groupCreateTime = info.getGroupInfo().getCreateTime() * 1000L;
                            }

                            // Name, notice and owner are refreshed only when the base version
                            // changed. Example: if versions 3 and 7 were sent and the reply
                            // carries 4 and 7, only this block runs and the member list is left as
                            // it was.
                            if (info.hasGroupBaseVersion() && info.getGroupBaseVersion() != requestBaseVersion) {
                                newModel.groupBaseVersion = info.getGroupBaseVersion();
                                newModel.setGroupName(info.getGroupInfo().getGroupBaseInfo().getGroupName());
                                newModel.groupNotice = info.getGroupInfo().getGroupBaseInfo().getGroupNotice();
                                newModel.groupOwnerUid = info.getGroupInfo().getGroupBaseInfo().getGroupOwnerUid();
                            }

                            if (info.hasGroupMemberListVersion() && info.getGroupMemberListVersion() != requestMemberListVersion) {
                                newModel.groupMemberListVersion = info.getGroupMemberListVersion();
                                // Copies the member uid list into a new ArrayList. It then asks
                                // UserInfoManager to fetch those users, with no listener, so that
                                // member details can be loaded.
                                newModel.groupMemberList = new ArrayList<>(info.getGroupInfo().getUidListList());
                                UserInfoManager.fetchUserInfoList(info.getGroupInfo().getUidListList(), null);
                            }
                            // The same object is both persisted and cached, so later getGroupInfo
                            // calls return this instance.
                            DatabaseHelper.getGroupInfoDao().insertOrUpdate(newModel);
                            cacheGroupInfo(newModel);

                            final GroupInfoModel model = newModel;
                            ThreadPool.postUI(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.onSuccess(model);
                                    }
                                }
                            });
                        }
                    });
                } else {
                    // Reached when the versions match or the reply lacks a version or group info.
                    // The listener receives the model captured before the request, which is null
                    // for a group that had no local copy. Unlike the update branch, this call is
                    // made directly from the socket callback and is not posted to the UI thread.
                    if (listener != null) {
                        listener.onSuccess(groupInfoModel);
                    }
                }
            }

            @Override
            public void onError(int errType, String errMsg) {
                if (listener != null) {
                    listener.onError(errType, errMsg);
                }
            }
        });
        SocketRequest.getInstance().send(task);
    }

    /**
     * Returns one entry per input id, with null where neither the cache nor the database has the
     * group. Positions therefore line up with the input list. Null or empty input gives an empty
     * list.
     */
    public static ArrayList<GroupInfoModel> getGroupInfoList(List<Long> groupIdList) {
        ArrayList<GroupInfoModel> list = new ArrayList<>();
        if (groupIdList == null || groupIdList.size() == 0) {
            return list;
        }

        for (int i = 0; i < groupIdList.size(); i++) {
            list.add(getGroupInfo(groupIdList.get(i)));
        }
        return list;
    }

    /**
     * Returns the local models at once, with nulls in place of missing groups, and requests only
     * those missing groups. Null or empty input returns null rather than an empty list. The
     * listener is not called when every group is already known locally.
     */
    public static ArrayList<GroupInfoModel> getGroupInfoList(final List<Long> groupIdList, final IResultListener<ArrayList<GroupInfoModel>> listener) {
        if (groupIdList == null || groupIdList.size() == 0) {
            return null;
        }

        final ArrayList<GroupInfoModel> list = new ArrayList<>();
        final ArrayList<Long> reqIdList = new ArrayList<>();

        for (int i = 0; i < groupIdList.size(); i++) {
            long groupId = groupIdList.get(i);
            GroupInfoModel groupInfo = getGroupInfo(groupId);
            list.add(groupInfo);
            if (null == groupInfo) {
                reqIdList.add(groupId);
            }
        }

        if (reqIdList.size() > 0) {
            // Only ids that had no local model are sent to the server. The merge below rebuilds
            // the full list in the caller's order.
            requestGroupInfoList(reqIdList, new IResultListener<ArrayList<GroupInfoModel>>() {
                @Override
                public void onSuccess(final ArrayList<GroupInfoModel> response) {
                    // Merge fetched and locally known models in the order of the requested ids
                    ArrayList<GroupInfoModel> rspList = new ArrayList<>();
                    // For each requested id, the server's model is preferred, then the local one,
                    // then null. Example: with ids [1, 2, 3] where only 2 was missing, a reply
                    // containing 2 gives [local 1, server 2, local 3]. A reply without 2 gives
                    // [local 1, null, local 3]. The nested scans cost one pass over both lists per
                    // id.
                    for (int i = 0; i < groupIdList.size(); i++) {
                        boolean ok = false;
                        for (GroupInfoModel info : response) {
                            if (info != null && info.groupId == groupIdList.get(i)) {
                                rspList.add(info);
                                ok = true;
                                break;
                            }
                        }
                        if (!ok) {
                            for (GroupInfoModel info : list) {
                                if (info != null && info.groupId == groupIdList.get(i)) {
                                    rspList.add(info);
                                    ok = true;
                                    break;
                                }
                            }
                            if (!ok) {
                                rspList.add(null);
                            }
                        }
                    }

                    if (listener != null) {
                        listener.onSuccess(rspList);
                    }
                }

                @Override
                public void onError(int errType, String errMsg) {
                    if (listener != null) {
                        listener.onError(errType, errMsg);
                    }
                }
            });
        }
        return list;
    }

    /**
     * Empty or null input is reported to the listener as error -100 instead of sending a request.
     * All other work, including building the request, runs on a ThreadPool worker because it reads
     * the database.
     */
    public static void requestGroupInfoList(final List<Long> groupIdList, final IResultListener<ArrayList<GroupInfoModel>> listener) {
        if (groupIdList == null || groupIdList.size() == 0) {
            if (listener != null) {
                listener.onError(-100, "id list is null");
            }
            return;
        }
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                // This overload returns a list the same size as groupIdList, so index i here
                // matches groupIdList.get(i) in the loop below.
                ArrayList<GroupInfoModel> list = getGroupInfoList(groupIdList);
                ArrayList<Group.GroupidAllVersionInfo> reqList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    Group.GroupidAllVersionInfo.Builder builder = Group.GroupidAllVersionInfo.newBuilder();
                    Group.GroupVersion.Builder vBuilder = Group.GroupVersion.newBuilder();
                    builder.setGroupId(groupIdList.get(i));
                    GroupInfoModel model = list.get(i);
                    // Groups with no local model are sent with 0 for both versions, as in the
                    // single-group request.
                    if (model == null) {
                        vBuilder.setGroupBaseVersion(0L).setGroupMemberListVersion(0L);
                    } else {
                        vBuilder.setGroupBaseVersion(model.groupBaseVersion).setGroupMemberListVersion(model.groupMemberListVersion);
                    }
                    builder.setGroupClientVersion(vBuilder);
                    reqList.add(builder.build());
                }

                BatchGetGroupInfoRequest.RequestInfo info = new BatchGetGroupInfoRequest.RequestInfo(reqList);
                RequestTask<BatchGetGroupInfoRequest.RequestInfo, BatchGetGroupInfoRequest.ResponseInfo> task = new RequestTask<BatchGetGroupInfoRequest.RequestInfo, BatchGetGroupInfoRequest.ResponseInfo>(BatchGetGroupInfoRequest.ResponseInfo.class.getName(), info, new SocketRequest.RequestListener() {
                    @Override
                    public void onSuccess(BaseResponseInfo response) {
                        handleResponse((BatchGetGroupInfoRequest.ResponseInfo) response);
                    }

                    void handleResponse(final BatchGetGroupInfoRequest.ResponseInfo info) {
                        // The reply is processed on a worker because it reads and writes the
                        // database.
                        ThreadPool.post(new Runnable() {
                            @Override
                            public void run() {
                                List<Group.RetGroupAllInfo> retList = info.getGroupInfoRetList();
                                final ArrayList<GroupInfoModel> rspList = new ArrayList<>();

                                for (int i = 0; i < retList.size(); i++) {
                                    Group.RetGroupAllInfo rspInfo = retList.get(i);
                                    // Looks up each returned entry by the id in the reply, not by
                                    // position. The server's order and count decide the contents
                                    // of rspList.
                                    GroupInfoModel groupInfo = getGroupInfo(rspInfo.getGroupId());
                                    // Flag 1 means the server returned valid group info
                                    if (rspInfo.getFlag() == 1) {
                                        // A new model is created only for entries flagged 1. An
                                        // entry with another flag adds its existing local model to
                                        // rspList unchanged, and is dropped when there is no local
                                        // model. rspList can therefore be shorter than the
                                        // request.
                                        if (null == groupInfo) {
                                            groupInfo = new GroupInfoModel();
                                            groupInfo.groupId = rspInfo.getGroupId();
                                            groupInfo.disturb = rspInfo.getGroupInfo().getDisturbStatus();
                                            groupInfo.groupCreateTime = rspInfo.getGroupInfo().getCreateTime() * 1000L;
                                        }

                                        // Unlike requestGroupInfo, this compares the server
                                        // version with the model's own current version rather than
                                        // with the version that was sent.
                                        if (rspInfo.getServerGroupVersion().hasGroupBaseVersion() && rspInfo.getServerGroupVersion().getGroupBaseVersion() != groupInfo.groupBaseVersion) {
                                            groupInfo.groupBaseVersion = rspInfo.getServerGroupVersion().getGroupBaseVersion();
                                            groupInfo.setGroupName(rspInfo.getGroupInfo().getGroupBaseInfo().getGroupName());
                                            groupInfo.groupNotice = rspInfo.getGroupInfo().getGroupBaseInfo().getGroupNotice();
                                            groupInfo.groupOwnerUid = rspInfo.getGroupInfo().getGroupBaseInfo().getGroupOwnerUid();
                                        }

                                        if (rspInfo.getServerGroupVersion().hasGroupMemberListVersion() && rspInfo.getServerGroupVersion().getGroupMemberListVersion() != groupInfo.groupMemberListVersion) {
                                            groupInfo.groupMemberListVersion = rspInfo.getServerGroupVersion().getGroupMemberListVersion();
                                            groupInfo.groupMemberList = new ArrayList<>(rspInfo.getGroupInfo().getUidListList());
                                            UserInfoManager.fetchUserInfoList(rspInfo.getGroupInfo().getUidListList(), null);
                                        }
                                        // Only entries flagged 1 are put into the cache here.
                                        cacheGroupInfo(groupInfo);
                                    }
                                    if (groupInfo != null) {
                                        rspList.add(groupInfo);
                                    }
                                }

                                if (rspList.size() > 0) {
                                    // Every model in rspList is written in one batch, including
                                    // unchanged ones added for entries with other flags.
                                    DatabaseHelper.getGroupInfoDao().insertOrUpdateAll(rspList);
                                }

                                // The listener is called on the UI thread even when rspList is
                                // empty.
                                ThreadPool.postUI(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (listener != null) {
                                            listener.onSuccess(rspList);
                                        }
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onError(int errType, String errMsg) {
                        if (listener != null) {
                            listener.onError(errType, errMsg);
                        }
                    }
                });

                SocketRequest.getInstance().send(task);
            }
        });
    }

    /**
     * The local value is updated before the server confirms it, and the request is sent even when
     * no local model exists.
     */
    public static void setGroupDisturb(final long groupId, final boolean disturb, final IResultListener<SetGroupDisturbRequest.ResponseInfo> listener) {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                // The setting is read through the cache, so a cached model receives the new
                // disturb value.
                GroupInfoModel model = getGroupInfo(groupId);
                if (model != null) {
                    // The boolean is stored as an int, 1 for true and 0 for false.
                    model.disturb = disturb ? 1 : 0;
                    DatabaseHelper.getGroupInfoDao().insertOrUpdate(model);
                    // The change event is posted only when a local model was updated.
                    EventBus.getDefault().post(new MessageDisturbChangeEvent(1, groupId));
                }

                SetGroupDisturbRequest.RequestInfo requestInfo = new SetGroupDisturbRequest.RequestInfo(groupId, disturb);
                RequestTask<SetGroupDisturbRequest.RequestInfo, SetGroupDisturbRequest.ResponseInfo>
                        task = new RequestTask<SetGroupDisturbRequest.RequestInfo, SetGroupDisturbRequest.ResponseInfo>
                        (SetGroupDisturbRequest.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener() {
                            @Override
                            public void onSuccess(BaseResponseInfo response) {
                                handleResponse((SetGroupDisturbRequest.ResponseInfo) response);
                            }

                            void handleResponse(final SetGroupDisturbRequest.ResponseInfo info) {
                                // Success only passes the response on, because the local value was
                                // already written before sending.
                                if (listener != null) {
                                    listener.onSuccess(info);
                                }
                            }

                            @Override
                            public void onError(int errType, String errMsg) {
                                // Revert the local setting when the request fails
                                ThreadPool.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        GroupInfoModel model = getGroupInfo(groupId);
                                        if (model != null) {
                                            // The failure path writes the inverse of the requested
                                            // value instead of restoring the earlier stored value.
                                            // For example, a failed request to turn disturb on
                                            // leaves 0 stored.
                                            model.disturb = disturb ? 0 : 1;
                                            DatabaseHelper.getGroupInfoDao().insertOrUpdate(model);
                                            EventBus.getDefault().post(new MessageDisturbChangeEvent(1, groupId));
                                        }
                                    }
                                });

                                // The listener hears of the error right away, and the posted
                                // revert may run after it.
                                if (listener != null) {
                                    listener.onError(errType, errMsg);
                                }
                            }
                        });
                SocketRequest.getInstance().send(task);
            }
        });
    }

    /**
     * Follows the same optimistic write and rollback as setGroupDisturb, applied to gangupDisturb.
     * No change event is posted, either on the local write or on the rollback.
     */
    public static void setGroupGangUpDisturb(final long groupId, final boolean disturb, final IResultListener<SetGroupGangUpDisturbRequest.ResponseInfo> listener) {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                GroupInfoModel model = getGroupInfo(groupId);
                if (model != null) {
                    model.gangupDisturb = disturb ? 1 : 0;
                    DatabaseHelper.getGroupInfoDao().insertOrUpdate(model);
                }

                SetGroupGangUpDisturbRequest.RequestInfo requestInfo = new SetGroupGangUpDisturbRequest.RequestInfo(groupId, disturb);
                RequestTask<SetGroupGangUpDisturbRequest.RequestInfo, SetGroupGangUpDisturbRequest.ResponseInfo>
                        task = new RequestTask<SetGroupGangUpDisturbRequest.RequestInfo, SetGroupGangUpDisturbRequest.ResponseInfo>
                        (SetGroupGangUpDisturbRequest.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener() {
                            @Override
                            public void onSuccess(BaseResponseInfo response) {
                                handleResponse((SetGroupGangUpDisturbRequest.ResponseInfo) response);
                            }

                            void handleResponse(final SetGroupGangUpDisturbRequest.ResponseInfo info) {
                                if (listener != null) {
                                    listener.onSuccess(info);
                                }
                            }

                            @Override
                            public void onError(int errType, String errMsg) {
                                // Revert the local setting when the request fails
                                ThreadPool.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        GroupInfoModel model = getGroupInfo(groupId);
                                        if (model != null) {
                                            model.gangupDisturb = disturb ? 0 : 1;
                                            DatabaseHelper.getGroupInfoDao().insertOrUpdate(model);
                                        }
                                    }
                                });

                                if (listener != null) {
                                    listener.onError(errType, errMsg);
                                }
                            }
                        });
                SocketRequest.getInstance().send(task);
            }
        });
    }

    // cache
    private static LruCache<Long, GroupInfoModel> infoCache = new LruCache<Long, GroupInfoModel>(100);

    /**
     * Reads the shared 100-entry LRU cache keyed by group id, and returns null on a miss.
     * android.util.LruCache synchronizes its methods, so the worker threads used in this class can
     * share it.
     */
    private static GroupInfoModel getCachedGroupInfo(long groupId) {
        return infoCache.get(groupId);
    }

    /**
     * Public, so other code can seed the cache directly. Nulls are ignored, and putting a model
     * replaces any entry with the same group id.
     */
    public static void cacheGroupInfo(GroupInfoModel info) {
        if (info != null) {
            infoCache.put(info.groupId, info);
        }
    }

    /**
     * Removes the entry from memory only. The next getGroupInfo call reloads the group from the
     * database.
     */
    public static void removeCachedGroupInfo(long groupId) {
        infoCache.remove(groupId);
    }

    /**
     * Empties the in-memory cache. Database rows are kept, so later lookups repopulate the cache
     * from the database.
     */
    public static void clearCache() {
        infoCache.evictAll();
    }
}
