/*
 * Request naming, by id, the web worker to terminate.
 */
package com.tencent.solromex.social.core.web.proto.worker;

import com.tencent.solromex.social.core.web.proto.CommonParam;

public class TerminateParam extends CommonParam {

    public long workerId;
}
