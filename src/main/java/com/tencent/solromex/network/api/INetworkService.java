/*
 * ARouter provider interface for networking that declares no methods of its own.
 */
package com.tencent.solromex.network.api;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface INetworkService extends IProvider {
}
