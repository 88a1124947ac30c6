/*
 * Carries a JSON message and the target worker's id on top of the CommonParam fields.
 */
package com.cynovio.game.runtime.api.pojo.worker;

import com.google.gson.JsonObject;
import com.tencent.solromex.social.core.web.proto.CommonParam;

public class PostMessageParam extends CommonParam {
    public long workerId;//worker Id
    public JsonObject message;
}
