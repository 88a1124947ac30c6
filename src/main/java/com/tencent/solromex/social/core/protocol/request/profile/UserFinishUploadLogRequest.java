/*
 * Empty class with no members; the request and response types are in
 * UserFinishUploadLogRequestBase.
 */
package com.tencent.solromex.social.core.protocol.request.profile;

public class UserFinishUploadLogRequest {
}
