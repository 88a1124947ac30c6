/*
 * Contract for a pluggable game file manager: cleaning the temp folder of one resource id or of
 * all games, teardown, and registering its API for a player hosted in a Fragment or an Activity.
 */
package com.cynovio.game.runtime.filemanager;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.cynovio.game.runtimebase.player.IGamePlayer;

public interface IGameFileManager {
    /**
     * 清理传入resId所对应文件的临时目录
     */
    void clearTempFolder(int resId);

    void destroy();



    /**
     * 清理所有小游戏的临时文件目录
     */
    void clearAllTempFolder();

    void registerGameFileManagerApi(int resId, Fragment context, IGamePlayer player);

    void registerGameFileManagerApi(int resId, Activity context, IGamePlayer player);

}
