/*
 * Builds socket requests for sound-wave features; each wraps the caller's optional IResultListener
 * in a SocketRequest.RequestListener that forwards success and error. createSetSoundWaveTask is
 * the only one that can skip sending: it returns the task so a caller can queue it. Only when send
 * is true does a success also write the new sound wave into the local user-info table on a
 * ThreadPool thread and post UserInfoDBChangedEvent. getSoundWaveList also asks UserInfoManager
 * for the profiles of every listed user before calling back.
 */
package com.tencent.solromex.social.module.soundwave;

import android.text.TextUtils;

import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.event.db.UserInfoDBChangedEvent;
import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.profile.SetSoundWaveRequest;
import com.tencent.solromex.social.core.protocol.request.soundwave.FirstTimeSetSoundWaveRequestBase;
import com.tencent.solromex.social.core.protocol.request.soundwave.GetSoundWaveListRequestBase;
import com.tencent.solromex.social.core.protocol.request.soundwave.GetSoundWaveMatchDegreeRequestBase;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.zennoren.lib.thread.ThreadPool;

import solromex.Message;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class SoundWaveRequests {

    /**
     * keep goes into setIsBeauty unchanged. The audio text is set only when audioString is
     * non-empty, so null and empty both leave that field unset.
     */
    public static RequestTask createSetSoundWaveTask(String audio_id, int audio_time, int audio_size, int keep, String audioString,
                                                     final IResultListener<SetSoundWaveRequest.ResponseInfo> listener,
                                                     final boolean send) {
        final Message.SoundWaveMsg.Builder builder = Message.SoundWaveMsg.newBuilder();
        builder.setNewFileId(audio_id)
                .setSeconds(audio_time)
                .setSize(audio_size)
                .setIsBeauty(keep);
        if (!TextUtils.isEmpty(audioString)) {
            builder.setAudioText(audioString);
        }

        // soundWaveMsg is final and captured by the listener, so the copy saved locally is the
        // same message that was sent.
        final Message.SoundWaveMsg soundWaveMsg = builder.build();
        SetSoundWaveRequest.RequestInfo requestInfo = new SetSoundWaveRequest.RequestInfo(soundWaveMsg);
        final RequestTask task = new RequestTask<>(SetSoundWaveRequest.ResponseInfo.class.getName(),
                requestInfo, new SocketRequest.RequestListener<SetSoundWaveRequest.ResponseInfo>() {
            @Override
            public void onSuccess(SetSoundWaveRequest.ResponseInfo info) {
                // When send is false, success still reaches the listener but the local table is
                // left alone, as with the task SoundWaveRecordFragment puts in the Outbox.
                if (send) {
                    // -1 marks a missing response. Only a positive version, such as 42, overwrites
                    // the stored extraVersion, so 0 or -1 keeps the old value.
                    long extraVersion = info.response != null ? info.response.getExtraVersion() : -1;
                    ThreadPool.post(new Runnable() {
                        @Override
                        public void run() {
                            // Loads the current user's row, or starts a new one keyed by uid, then
                            // replaces its sound wave and saves it with insertOrUpdate, so a user
                            // with no local row still gets one.
                            final long uid = AccountManager.getInstance().getUserId2();
                            AllUserInfoModel.AllUserInfoDao userInfoDao = DatabaseHelper.getAllUserInfoDao();
                            AllUserInfoModel userInfoModel = UserInfoManager.getLocalUserInfo(uid);
                            if (userInfoModel == null) {
                                userInfoModel = new AllUserInfoModel();
                                userInfoModel.uid = uid;
                            }
                            userInfoModel.setSoundWaveMsg(soundWaveMsg);
                            if (extraVersion > 0) {
                                userInfoModel.extraVersion = extraVersion;
                            }
                            userInfoDao.insertOrUpdate(userInfoModel);

                            // 发送通知，让其他界面获取
                            EventBus.getDefault().post(new UserInfoDBChangedEvent(uid));
                        }
                    });
                }
                // The listener runs right after the database job is posted rather than after it
                // finishes, so a callback that reads the local table may still see the old sound
                // wave.
                if (listener != null) {
                    listener.onSuccess(info);
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                if (listener != null) {
                    listener.onError(code, errorMsg);
                }
            }
        });

        // Sending happens only here and only when send is true; otherwise the caller owns the
        // returned task.
        if (send) {
            SocketRequest.getInstance().send(task);
        }

        return task;
    }

    /**
     * Sends at once. A null listener is allowed, and success and error then reach no one.
     */
    public static void requestFirstTimeSetSoundWave(long msgId, IResultListener<FirstTimeSetSoundWaveRequestBase.ResponseInfo> listener) {
        FirstTimeSetSoundWaveRequestBase.RequestInfo requestInfo = new FirstTimeSetSoundWaveRequestBase.RequestInfo(msgId);
        RequestTask task = new RequestTask<>(FirstTimeSetSoundWaveRequestBase.ResponseInfo.class.getName(),
                requestInfo, new SocketRequest.RequestListener<FirstTimeSetSoundWaveRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(FirstTimeSetSoundWaveRequestBase.ResponseInfo info) {
                if (listener != null) {
                    listener.onSuccess(info);
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                if (listener != null) {
                    listener.onError(code, errorMsg);
                }
            }
        });
        SocketRequest.getInstance().send(task);
    }

    /**
     * Follows the same forwarding pattern, keyed by the other user's uid.
     */
    public static void getSoundWaveMatchDegree(long uid, IResultListener<GetSoundWaveMatchDegreeRequestBase.ResponseInfo> listener) {
        GetSoundWaveMatchDegreeRequestBase.RequestInfo requestInfo = new GetSoundWaveMatchDegreeRequestBase.RequestInfo(uid);
        RequestTask task = new RequestTask<>(GetSoundWaveMatchDegreeRequestBase.ResponseInfo.class.getName(),
                requestInfo, new SocketRequest.RequestListener<GetSoundWaveMatchDegreeRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetSoundWaveMatchDegreeRequestBase.ResponseInfo info) {
                if (listener != null) {
                    listener.onSuccess(info);
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                if (listener != null) {
                    listener.onError(code, errorMsg);
                }
            }
        });
        SocketRequest.getInstance().send(task);
    }

    public static void getSoundWaveList(int limit, IResultListener<GetSoundWaveListRequestBase.ResponseInfo> listener) {
        GetSoundWaveListRequestBase.RequestInfo requestInfo = new GetSoundWaveListRequestBase.RequestInfo(limit);
        RequestTask task = new RequestTask<>(GetSoundWaveListRequestBase.ResponseInfo.class.getName(),
                requestInfo, new SocketRequest.RequestListener<GetSoundWaveListRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetSoundWaveListRequestBase.ResponseInfo info) {
                // Collects the uid of each entry (three entries give three uids) and asks
                // UserInfoManager to fetch them with no callback before the listener runs, so the
                // fetch has started, not finished, when the listener sees the list.
                if (info.response.getSoundWaveListList() != null) {
                    ArrayList<Long> uid = new ArrayList<>(info.response.getSoundWaveListCount());
                    for (int i = 0; i < info.response.getSoundWaveListCount(); i++) {
                        uid.add(info.response.getSoundWaveList(i).getUid());
                    }
                    UserInfoManager.fetchUserInfoList(uid, null);
                }
                if (listener != null) {
                    listener.onSuccess(info);
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                if (listener != null) {
                    listener.onError(code, errorMsg);
                }
            }
        });
        SocketRequest.getInstance().send(task);
    }
}
