/*
 * Applies database updates broadcast from other processes to this process's local database. A
 * lazily created singleton registers itself on the default EventBus when it is first built, so
 * init() has to run before any InterProcessDatabaseUpdateEvent arrives. Until then those events
 * reach no handler here. Each event is filtered by process id and payload, then sent to the
 * DatabaseHelper for its dbType and uid. The write goes through the Dao for the class of the
 * event's first non-null model.
 */
package com.tencent.solromex.social.module.multiprocess.database;

import android.os.Process;

import com.j256.ormlite.dao.Dao;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.SolromexDao;
import com.tencent.solromex.social.core.database.SolromexFastDao;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.event.interprocess.database.InterProcessDatabaseUpdateEvent;

import de.greenrobot.event.EventBus;

/**
 * 跨进程数据库相关事件中心
 */

public class DatabaseEventCenter {

    /**
     * Volatile, so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile DatabaseEventCenter instance;
    private DatabaseEventCenter() {
        // This is the only place the instance subscribes; EventBus then delivers each
        // InterProcessDatabaseUpdateEvent to onEvent by its parameter type.
        EventBus.getDefault().register(this);
    }

    /**
     * 初始化
     */
    public static void init() {
        getInstance();
    }

    private static DatabaseEventCenter getInstance() {
        if (instance == null) {
            synchronized (DatabaseEventCenter.class) {
                if (instance == null) {
                    instance = new DatabaseEventCenter();
                }
            }
        }
        return instance;
    }


    private final String tag = "InterProcessDatabaseEventCenter";

    /**
     * 处理其他进程发出的数据库更新事件
     * @param updateEvent 事件，pid为真正调用方的进程ID,如果是当前进程id则直接跳过
     */
    public void onEvent(InterProcessDatabaseUpdateEvent updateEvent) {

        // Events carrying this process's own pid are dropped, so only updates made in other
        // processes are written here.
        if (updateEvent.processId == Process.myPid()) {
            return;
        }

        if (updateEvent.modelList == null) {
            Logger.e(tag, "modelList is null");
            return;
        }


        DatabaseHelper databaseHelper = DatabaseHelper.getDatabaseHelper(updateEvent.dbType, updateEvent.uid);
        if (databaseHelper == null) {
            Logger.e(tag, "databaseHelper not found,dbType:" + updateEvent.dbType + ",uid:" + updateEvent.uid);
            return;
        }

        // An empty list is logged and ignored; a non-empty list whose elements are all null writes
        // nothing and logs nothing.
        if (updateEvent.modelList.size() > 0) {
            //从列表中找到第一个不为null的对象,取对应的Dao
            Class clazz = null;
            for (int i = 0; i < updateEvent.modelList.size(); i++) {
                Object item = updateEvent.modelList.get(i);
                if (item != null) {
                    clazz = item.getClass();
                    break;
                }
            }

            // The Dao is chosen from the first non-null element only, so the list is treated as
            // one model type; e.g. [null, FriendInfoModel, ...] uses FriendInfoModel's Dao for the
            // whole list.
            if (clazz != null) {
                Dao dao = databaseHelper.getDao(clazz);
                // Only the two project Dao types are handled; any other Dao, or null, is logged
                // and the update is dropped.
                if (dao instanceof SolromexDao) {
                    ((SolromexDao)dao).onInsertOrUpdateWithOutEvent(updateEvent.modelList);
                } else if (dao instanceof SolromexFastDao) {
                    ((SolromexFastDao)dao).onInsertOrUpdateWithOutEvent(updateEvent.modelList);
                } else {
                    Logger.e(tag, "dao not correct:" + (dao == null ? "null" : dao.getClass().getName()));
                }
            }
        } else {
            Logger.e(tag, "modelList.size is 0");
        }
    }
}
