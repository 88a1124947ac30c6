/*
 * Request carrying the script path for creating a web worker.
 */
package com.tencent.solromex.social.core.web.proto.worker;

import com.tencent.solromex.social.core.web.proto.CommonParam;

public class CreateWebWorkerParam extends CommonParam {

    public String scriptPath;
}
