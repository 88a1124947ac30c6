/*
 * Empty class with no members; dislike requests are built in DislikeCompanionRequestBase.
 */
package com.tencent.solromex.social.core.protocol.request.companion;

public class DislikeCompanionRequest {

}
