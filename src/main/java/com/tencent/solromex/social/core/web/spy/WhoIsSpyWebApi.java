/*
 * Holds a game event callback, supplied when it is constructed, alongside the behaviour it
 * inherits from CommonWebApi.
 */
package com.tencent.solromex.social.core.web.spy;

import com.tencent.solromex.social.core.web.AnchorWebGameLogic;
import com.tencent.solromex.social.core.web.CommonWebApi;

public class WhoIsSpyWebApi extends CommonWebApi {

    private AnchorWebGameLogic.GameEventCallBack callBack;


    public WhoIsSpyWebApi(AnchorWebGameLogic.GameEventCallBack callBack) {
        this.callBack = callBack;
    }
}
