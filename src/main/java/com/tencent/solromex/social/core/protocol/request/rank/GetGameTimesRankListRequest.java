/*
 * Declares an empty public class with no fields, methods or nested types.
 */
package com.tencent.solromex.social.core.protocol.request.rank;

public class GetGameTimesRankListRequest {
}
