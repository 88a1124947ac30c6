/*
 * Empty class with no members; list requests are built in GetRecommendCompanionListRequestBase.
 */
package com.tencent.solromex.social.core.protocol.request.companion;

public class GetRecommendCompanionListRequest {

}
