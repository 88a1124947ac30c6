/*
 * Wraps the task-list and task-award requests. getTaskListRequest stores the newcomer-task flag
 * and its expiry in user preferences. When the list is not empty, it then rebuilds the local task
 * table in display order and updates the daily coin progress in the current user's wallet row, on
 * a background thread. The callback runs on the listener's thread right after that work is posted,
 * so it can run before the database is updated. taskTaskAward forwards results, except that one
 * error code is turned into success.
 */
package com.tencent.solromex.social.core.protocol.request.util;

import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.shop.WalletModel;
import com.tencent.solromex.social.core.database.task.UserTaskModel;
import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.task.GetUserTaskListRequest;
import com.tencent.solromex.social.core.protocol.request.task.TakeTaskAwardRequest;
import com.tencent.solromex.social.module.user.AccountManager;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.ThreadPool;

import solromex.UserTaskOuterClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 任务方面的协议统一封装
 */
public class TaskProtocolUtil {

    public static void getTaskListRequest(final IResultListener<GetUserTaskListRequest.ResponseInfo> callback) {
        GetUserTaskListRequest.RequestInfo requestInfo = new GetUserTaskListRequest.RequestInfo();
        RequestTask<GetUserTaskListRequest.RequestInfo, GetUserTaskListRequest.ResponseInfo> requestTask = new RequestTask<>(GetUserTaskListRequest.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<GetUserTaskListRequest.ResponseInfo>() {
            @Override
            public void onSuccess(GetUserTaskListRequest.ResponseInfo responseInfo) {
                if (responseInfo != null && responseInfo.response != null) {
                    // Stored whenever a response arrives, even one with an empty task list. An
                    // isNewerTask value of 1 means true, and any other value means false.
                    SharePreferenceManager.getInstance().getUserSP().putBoolean("is_new_user_task", responseInfo.response.getIsNewerTask() == 1);
                    // Converted from seconds to milliseconds in long arithmetic, so 1,700,000,000
                    // becomes 1,700,000,000,000.
                    SharePreferenceManager.getInstance().getUserSP().putLong("new_user_task_expire_time", responseInfo.response.getNewerTaskExpireTime() * 1000L);
                }
                // An empty task list leaves the existing task table and wallet progress untouched,
                // because deleteAll is reached only inside this branch.
                if (responseInfo != null && responseInfo.response != null && responseInfo.response.getTaskListCount() > 0) {
                    ThreadPool.post(new Runnable() {
                        @Override
                        public void run() {
                            UserTaskModel.UserTaskDao dao = DatabaseHelper.getUserTaskDao();
                            dao.deleteAll();
                            List<UserTaskOuterClass.UserTask> taskList = responseInfo.response.getTaskListList();
                            List<UserTaskModel> modelList = new ArrayList<>();
                            for (int i = 0; i < taskList.size(); i++) {
                                UserTaskOuterClass.UserTask task = taskList.get(i);
                                UserTaskModel model = new UserTaskModel();
                                model.taskId = task.getId();
                                model.type = task.getType();
                                model.desc = task.getDesc();
                                model.status = task.getStatus();
                                model.progress = task.getProgress();
                                model.total = task.getTotal();
                                model.goUrl = task.getGoUrl();
                                model.awardBlackbayNum = task.getAwardBlackBayNum();
                                // The task's position in the server list is kept as sortFactor so
                                // the sort can fall back to it.
                                model.sortFactor = i;
                                model.iconId = task.getIconId();
                                model.iconUrl = task.getIconUrl();
                                modelList.add(model);
                            }
                            // Orders tasks with status 2 first, then status 1, then every other
                            // status, and keeps server order within each group. For example,
                            // statuses 0, 1 and 2 at positions 0, 1 and 2 come out as the status 2
                            // task, then the status 1 task, then the status 0 task. Two different
                            // statuses that are neither 1 nor 2 also fall through to the position
                            // compare.
                            Collections.sort(modelList, new Comparator<UserTaskModel>() {
                                @Override
                                public int compare(UserTaskModel lhs, UserTaskModel rhs) {
                                    if (lhs.status != rhs.status) {
                                        if (lhs.status == 2) {
                                            return -1;
                                        } else if (rhs.status == 2) {
                                            return 1;
                                        }

                                        if (lhs.status == 1) {
                                            return -1;
                                        } else if (rhs.status == 1) {
                                            return 1;
                                        }
                                    }
                                    if (lhs.sortFactor > rhs.sortFactor) {
                                        return 1;
                                    } else if (lhs.sortFactor < rhs.sortFactor) {
                                        return -1;
                                    }
                                    // Reached only for equal status rank and equal position.
                                    return 0;
                                }
                            });

                            //重新赋值sortFactor
                            for (int i = 0; i < modelList.size(); i++) {
                                // After sorting, sortFactor becomes the display index 0 to n-1, so
                                // in the example above the status 2 task is stored with sortFactor
                                // 0.
                                UserTaskModel userTaskModel = modelList.get(i);
                                userTaskModel.sortFactor = i;
                            }

                            dao.insertOrUpdateAll(modelList);

                            // Daily coin progress shares the wallet row used by the asset cache,
                            // keyed by getUserId2 and created when absent.
                            WalletModel.WalletDao walletDao = DatabaseHelper.getWalletDao();
                            WalletModel walletModel = walletDao.queryWalletInfo(AccountManager.getInstance().getUserId2());
                            if (walletModel == null) {
                                walletModel = new WalletModel();
                                walletModel.userId = AccountManager.getInstance().getUserId2();
                            }
                            walletModel.dailyCoinCurrent = responseInfo.response.getTakenBlackBayNum();
                            walletModel.dailyCoinMax = responseInfo.response.getTotalBlackBayNum();
                            walletDao.insertOrUpdate(walletModel);
                        }
                    });
                }

                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        });
        SocketRequest.getInstance().send(requestTask);
    }

    public static void taskTaskAward(int taskId, final IResultListener<TakeTaskAwardRequest.ResponseInfo> callback) {
        TakeTaskAwardRequest.RequestInfo requestInfo = new TakeTaskAwardRequest.RequestInfo(taskId);
        RequestTask<TakeTaskAwardRequest.RequestInfo, TakeTaskAwardRequest.ResponseInfo> requestTask = new RequestTask<>(TakeTaskAwardRequest.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<TakeTaskAwardRequest.ResponseInfo>() {
            @Override
            public void onSuccess(TakeTaskAwardRequest.ResponseInfo responseInfo) {
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Error code 11000002 is reported to the callback as success with a null response,
                // so callers must handle null in onSuccess.
                if (code == 11000002) {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(code, msg);
                    }
                }
            }
        });
        SocketRequest.getInstance().send(requestTask);
    }
}
