/*
 * Request sending a Gson JsonObject message to the worker with the given id.
 */
package com.tencent.solromex.social.core.web.proto.worker;

import com.google.gson.JsonObject;
import com.tencent.solromex.social.core.web.proto.CommonParam;

public class PostMessageParam extends CommonParam {
    public long workerId;
    public JsonObject message; //必须满足Json 格式
}
