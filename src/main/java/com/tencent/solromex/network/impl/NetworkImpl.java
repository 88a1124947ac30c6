/*
 * ARouter provider registered under the network path. Its init does nothing, so a lookup yields an
 * object with no state.
 */
package com.tencent.solromex.network.impl;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.solromex.network.api.INetworkService;

@Route(path = "/network/INetworkService")

public class NetworkImpl implements INetworkService {

    @Override
    public void init(Context context) {
    }
}
