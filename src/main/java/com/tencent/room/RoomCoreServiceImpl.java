/*
 * Registers the room core service with ARouter under /roomcore/IRoomCoreService; its init step
 * does nothing.
 */
package com.tencent.room;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/roomcore/IRoomCoreService")
public class RoomCoreServiceImpl implements IRoomCoreService
{

    @Override
    public void init(Context context) {

    }
}
