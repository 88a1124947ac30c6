/*
 * ARouter provider that exposes the Smoba game online status and the game mode as LiveData. It
 * also has calls to refresh the status and to set the mode.
 */
package com.tencent.room;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IRoomEntryService extends IProvider {

    @NonNull
    LiveData<Boolean> getSmobaGameOnlineStatus();

    void refreshSmobaGameOnlineStatus();

    LiveData<Integer> getGameMode();

    void setGameMode(int mode);
}
