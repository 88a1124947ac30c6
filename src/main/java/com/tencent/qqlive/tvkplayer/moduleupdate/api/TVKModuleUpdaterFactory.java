/*
 * Holds one process-wide TVKModuleUpdaterImpl and hands it out through static methods. Whichever
 * of the three entry points runs first creates it, using double-checked locking on the class
 * object. After that, later calls to either init method are ignored, so the first call alone
 * decides whether a helper, a package path, or neither is used.
 */
package com.tencent.qqlive.tvkplayer.moduleupdate.api;

import android.content.Context;

import androidx.annotation.NonNull;

import com.tencent.qqlive.tvkplayer.moduleupdate.TVKModuleUpdaterImpl;

/**
 *
 * 模块updater工厂，负责创建模块的updater
 **/
public class TVKModuleUpdaterFactory {
    // 模块更新功能,注意这个地方只会配置1个插件!
    private static volatile TVKModuleUpdaterImpl mUpdater = null;

    /**
     * 私有构造函数
     */
    private TVKModuleUpdaterFactory() {
    }

    /**
     * 初始化，如果没有调用，那么getModuleUpdater的时候会被自动调用！
     * @param context context
     * @param helper callback
     */
    public static void initUpdaterWithHelper(@NonNull Context context, ITVKModuleUpdateHelper helper) throws Exception {
        // The volatile field lets this unlocked check see only a fully built instance, and the
        // second check under the lock stops two racing threads from both constructing one.
        if (mUpdater == null) {
            synchronized (TVKModuleUpdaterFactory.class) {
                if (mUpdater == null) {
                    mUpdater = new TVKModuleUpdaterImpl(context, helper);
                }
            }
        }
    }

    /**
     * 方式二，使用指定路径初始化
     * @param context context
     * @param packageName path
     */
    public static void initUpdaterWithPath(@NonNull Context context, @NonNull String packageName) throws Exception {
        if (mUpdater == null) {
            synchronized (TVKModuleUpdaterFactory.class) {
                if (mUpdater == null) {
                    // If the constructor throws, the exception propagates before the assignment,
                    // so mUpdater stays null and a later call tries again.
                    mUpdater = new TVKModuleUpdaterImpl(context, packageName);
                }
            }
        }

    }

    /**
     * 获取模块updater
     * @param context context
     * @return updater接口（实现为TVKModuleUpdaterImpl）
     */
    public static ITVKModuleUpdater getModuleUpdater(@NonNull Context context) throws Exception {
        if (mUpdater == null) {
            synchronized (TVKModuleUpdaterFactory.class) {
                if (mUpdater == null) {
                    // The cast picks the helper constructor rather than the String one, because a
                    // bare null would match both overloads and would not compile.
                    mUpdater = new TVKModuleUpdaterImpl(context, (ITVKModuleUpdateHelper) null);
                }
            }
        }

        // The returned instance may have been built by an earlier init call with a helper or path;
        // the context passed here is then unused.
        return mUpdater;
    }
}
