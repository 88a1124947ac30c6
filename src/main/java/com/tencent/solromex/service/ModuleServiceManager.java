package com.tencent.solromex.service;

import com.tencent.room.IRoomCoreService;
import com.tencent.room.IRoomEntryService;
import com.tencent.room.RoomCoreServiceImpl;
import com.tencent.room.RoomEntryServiceImpl;
import com.tencent.solromex.logincore.api.ILoginCoreService;
import com.tencent.solromex.logincore.impl.LoginCoreImpl;
import com.tencent.solromex.network.api.INetworkService;
import com.tencent.solromex.network.impl.NetworkImpl;
import com.tencent.solromex.router.IHostRouterProxy;
import com.tencent.solromex.router.IHostRouterService;
import com.tencent.solromex.router.ServiceCenter;
import com.tencent.solromex.social.core.report.mta.IMtaReportService;
import com.tencent.solromex.social.core.report.mta.IMtaReporterProxy;

/**
 * Registers every module service with ServiceCenter at startup, one implementation per interface
 * (the classes that carry the services' @Route paths).
 */
public final class ModuleServiceManager {

    private static boolean sInited = false;

    private ModuleServiceManager() {
    }

    public static synchronized void init() {
        if (sInited) {
            return;
        }
        sInited = true;
        ServiceCenter.register(ILoginCoreService.class, LoginCoreImpl.class);
        ServiceCenter.register(IMtaReportService.class, IMtaReporterProxy.class);
        ServiceCenter.register(INetworkService.class, NetworkImpl.class);
        ServiceCenter.register(IHostRouterService.class, IHostRouterProxy.class);
        ServiceCenter.register(IRoomEntryService.class, RoomEntryServiceImpl.class);
        ServiceCenter.register(IRoomCoreService.class, RoomCoreServiceImpl.class);
    }
}
