/*
 * Response holding the numeric id of a created web worker.
 */
package com.tencent.solromex.social.core.web.proto.worker;

public class CreateWebWorkerResponse {

    public long workerId;
}
