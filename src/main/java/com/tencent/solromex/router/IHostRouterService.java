package com.tencent.solromex.router;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * ipc服务本地实现和客户端实现融合后的接口
 */
public interface IHostRouterService extends IProvider, IHostRouter {
}
