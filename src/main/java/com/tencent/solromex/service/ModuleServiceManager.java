/*
 * Registers the module services the first time init runs in the process; later calls return at
 * once. The steps run in a fixed order: ServiceCenter bindings from interface to implementation
 * (mostly class literals, two given as class-name strings), then Router bindings from path to
 * fragment class name, then CommonService bindings to instances created here. init is synchronized
 * on the class, so concurrent first calls cannot both pass the sInited check.
 */
package com.tencent.solromex.service;

import com.tencent.room.IRoomCoreService;
import com.tencent.room.IRoomEntryService;
import com.tencent.solromex.CommonService;
import com.tencent.solromex.fragment.FragmentService;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.logincore.api.ILoginCoreService;
import com.tencent.solromex.logincore.impl.LoginCoreImpl;
import com.tencent.solromex.mta.MtaService;
import com.tencent.solromex.network.NetworkService;
import com.tencent.solromex.network.api.INetworkService;
import com.tencent.solromex.network.impl.NetworkImpl;
import com.tencent.solromex.router.IHostRouterProxy;
import com.tencent.solromex.router.IHostRouterService;
import com.tencent.solromex.router.Router;
import com.tencent.solromex.router.ServiceCenter;
import com.tencent.solromex.social.core.report.mta.IMtaReportService;
import com.tencent.solromex.social.core.report.mta.IMtaReporterProxy;

/**
 * Registers every module service at startup, one implementation per interface: the routed
 * services (the classes that carry @Route paths) with ServiceCenter, the fragments' services with
 * CommonService.
 */
public final class ModuleServiceManager {

    private static final String TAG = "ModuleServiceManager";

    /**
     * Read and written only inside the synchronized init, so the class lock guards it.
     */
    private static boolean sInited = false;

    private ModuleServiceManager() {
    }

    public static synchronized void init() {
        if (sInited) {
            return;
        }
        // Set before any registration, so if a later step throws, a new init call still returns
        // early and the registration is not repeated.
        sInited = true;
        ServiceCenter.register(ILoginCoreService.class, LoginCoreImpl.class);
        ServiceCenter.register(IMtaReportService.class, IMtaReporterProxy.class);
        ServiceCenter.register(INetworkService.class, NetworkImpl.class);
        ServiceCenter.register(IHostRouterService.class, IHostRouterProxy.class);
        // Given by fully qualified name instead of a class literal, so this class has no
        // compile-time reference to the implementation class.
        ServiceCenter.register(IRoomEntryService.class, "com.tencent.room.RoomEntryServiceImpl");
        ServiceCenter.register(IRoomCoreService.class, "com.tencent.room.RoomCoreServiceImpl");

        // The fragments opened by route path (their @Route paths), by name: module classes are
        // looked up when first used.
        Router.getInstance().register("/MainProj/search", "com.tencent.solromex.social.module.search.SearchFragment");
        Router.getInstance().register("/MainProj/room", "com.tencent.solromex.social.module.kaihei.expert.ExpertRoomFragment");
        Router.getInstance().register("/MainProj/kaihei_invite_friend", "com.tencent.solromex.social.module.kaihei.invite.KaiheiInviteFriendFragment");

        // Only the CommonService registrations are caught; if one throws, the registrations after
        // it in this block are skipped and the error is only logged.
        try {
            // Unlike the ServiceCenter entries, these are instances built here, so each is
            // constructed during init.
            CommonService.register(FragmentService.class, new FragmentServiceImpl());
            CommonService.register(NetworkService.class, new NetworkServiceImpl());
            CommonService.register(MtaService.class, new MtaServiceImpl());
        } catch (Exception e) {
            Logger.e(TAG, "register common services failed", e);
        }
    }
}
