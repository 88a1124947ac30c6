/*
 * Empty class with no members; request work sits in the Base and Util classes.
 */
package com.tencent.solromex.social.core.protocol.request.homepage;

public class AdminUpdateOfficialGroupNoticeRequest {
}
