package com.tencent.solromex.service;

import com.tencent.solromex.network.NetworkService;
import com.tencent.solromex.social.core.network.util.NetworkUtil;
import com.tencent.solromex.social.core.tools.NetworkMonitor.NetworkTracer;

/**
 * NetworkService for the fragments: whether the device has a network, and the state of the long
 * connection as NetworkTracer last saw it (0 disconnected, 1 connecting, 2 connected, 3
 * reconnecting).
 */
public class NetworkServiceImpl implements NetworkService {

    @Override
    public boolean isNetworkAvailable() {
        return NetworkUtil.isNetworkAvailable();
    }

    @Override
    public int getNetworkTracerState() {
        return NetworkTracer.networkState;
    }
}
