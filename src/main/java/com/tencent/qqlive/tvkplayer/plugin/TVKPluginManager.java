/*
 * Keeps a list of ITVKPluginBase plugins and fans player events out to them in one of three ways:
 * to every plugin, to a caller-given delegate list only, or to every plugin except that list. The
 * add and remove methods change the shared list, and the onEvent overloads walk it. The
 * seven-argument form falls back to the five-argument broadcast when no delegates are given. Only
 * the broadcast path logs, through printEventDescription, which thins out frequent progress and
 * position events using two counters kept in the instance. logContext can replace the log tag at
 * any time.
 */
package com.tencent.qqlive.tvkplayer.plugin;

import com.tencent.qqlive.tvkplayer.playerwrapper.player.ITVKPlayerLogged;
import com.tencent.qqlive.tvkplayer.playerwrapper.player.TVKPlayerLogContext;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 插件管理类
 */
public class TVKPluginManager implements ITVKPlayerLogged {
    /**
     * This tag is the default until logContext replaces it.
     */
    private String mTAG = "TVKPlayer[TVKPluginManager.java]";
    /**
     * CopyOnWriteArrayList iterators walk a snapshot, so a plugin that adds or removes plugins
     * inside onEvent does not break the loop in progress.
     */
    private final CopyOnWriteArrayList<ITVKPluginBase> mPluginList;

    /**
     * These counters count events between log lines. printEventDescription resets one to zero each
     * time it logs.
     */
    private int positionUpdateNum =0;
    private int progressUpdateNum = 0;

    public TVKPluginManager() {
        mPluginList = new CopyOnWriteArrayList<>();
    }

    /**
     * 添加插件
     *
     */
    public void addPlugin(ITVKPluginBase pluginBase) {
        if (pluginBase == null) {
            return;
        }

        // Locking makes the contains check and the add a single step between concurrent addPlugin
        // calls, so the same plugin is never registered twice.
        synchronized (mPluginList) {
            if (!mPluginList.contains(pluginBase)) {
                mPluginList.add(pluginBase);
            }
        }
    }

    /**
     * 删除插件
     *
     */
    public void removePlugin(ITVKPluginBase pluginBase) {
        mPluginList.remove(pluginBase);
    }

    /**
     * 事件通知函数
     *
     * @param eventId                消息
     * @param parm1                 参数1
     * @param parm2                 参数2
     * @param eventName             消息名称
     * @param parm3                 参数3
     * @param isOnlyNotifyDelegate  是否只通知指定插件
     * @param delegatePlugins       指定插件列表
     */
    public void onEvent(int eventId, int parm1, int parm2, String eventName, Object parm3,
                        boolean isOnlyNotifyDelegate, List<ITVKPluginBase> delegatePlugins) {
        // When no plugins are registered, nothing is sent, not even to plugins named in
        // delegatePlugins.
        if (mPluginList.isEmpty()) {
            return;
        }

        // 为空的话通知所有插件
        if (delegatePlugins == null || delegatePlugins.size() <= 0) {
            // A null or empty delegate list means broadcast. Only this path logs the event.
            onEvent(eventId, parm1, parm2, eventName, parm3);
        } else {
            // Delegates are called in list order even if they were never registered. A delegate
            // listed twice is called twice.
            if (isOnlyNotifyDelegate) {
                for (ITVKPluginBase callback : delegatePlugins) {
                    if (callback != null) {
                        callback.onEvent(eventId, parm1, parm2, eventName, parm3);
                    }
                }
            } else {
                // 通知不在指定列表中的插件
                for (ITVKPluginBase callback : mPluginList) {
                    if (callback != null) {
                        boolean isDelegate = false;
                        for (ITVKPluginBase innerCallback : delegatePlugins) {
                            // Exclusion compares by reference, not equals(). Example: registered
                            // [A, B, C] with delegates [B] notifies A and C.
                            if (callback == innerCallback) {
                                isDelegate = true;
                                break;
                            }
                        }
                        if (!isDelegate) {
                            callback.onEvent(eventId, parm1, parm2, eventName, parm3);
                        }
                    }
                }
            }
        }
    }

    /**
     * 事件通知函数，通知所有插件
     */
    public void onEvent(int eventId, int parm1, int parm2, String msgName, Object parm3) {
        // An empty list skips the logging as well as the dispatch.
        if (mPluginList.isEmpty()) {
            return;
        }
        // 打印
        printEventDescription(eventId, parm1, parm2, msgName, parm3);

        // 通知
        for (ITVKPluginBase callback : mPluginList) {
            if (callback != null) {
                callback.onEvent(eventId, parm1, parm2, msgName, parm3);
            }
        }
    }


    public void removeAllPlugin() {
        mPluginList.clear();
    }

    /**
     * Like removeAllPlugin, this only clears the list, so addPlugin still works afterwards.
     */
    public void release() {
        mPluginList.clear();
    }

    /**
     * 打印消息
     */
    private void printEventDescription(int msg, int parm1, int parm2, String eventName, Object parm3) {
        // Both download events share one counter. With a frequency of 10, the first call logs at
        // count 0 and resets, and the count then rises to 10 before the next log. So the 1st,
        // 11th, 21st and later calls are logged.
        if (msg== TVKEventId.PLAYER_State_DownLoad_Status_Changed || msg == TVKEventId.PLAYER_State_Download_Progress_Update) {
            if (progressUpdateNum % TVKMediaPlayerConfig.PlayerConfig.progress_log_print_frequence.getValue() == 0) {
                TVKLogUtil.i(mTAG, "EventId:" + TVKEventId.StringDefine(msg) + ", arg1:" + parm1 + ", arg2:" + parm2 + ", " + parm3);
                progressUpdateNum = 0;
            }
            progressUpdateNum++;
        } else if  (msg == TVKEventId.PLAYER_State_Position_Update) {
            // Position events have their own counter and interval, and only parm3 is printed.
            if (positionUpdateNum % TVKMediaPlayerConfig.PlayerConfig.update_position_log_print_frequence.getValue() == 0) {
                TVKLogUtil.i(mTAG, "EventId:" + TVKEventId.StringDefine(msg) + ", position:" + parm3);
                positionUpdateNum = 0;
            }
            positionUpdateNum++;
        } else {
            // All other events are logged every time, without parm3.
            TVKLogUtil.i(mTAG, "EventId:" + TVKEventId.StringDefine(msg) + ", arg1:" + parm1 + ", arg2:" + parm2);
        }
    }

    @Override
    public void logContext(TVKPlayerLogContext ctx) {
        // The tag is rebuilt from the context's prefix, life-cycle id and play task id, so later
        // log lines carry the new identity.
        mTAG = TVKPlayerLogContext.commonPlayerTag(ctx.tagPrefix(), ctx.lifeCycleId(), ctx
            .playTaskId(), "TVKPluginManager");
    }
}
