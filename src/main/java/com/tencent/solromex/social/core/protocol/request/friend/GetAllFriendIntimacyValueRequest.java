package com.tencent.solromex.social.core.protocol.request.friend;

// Intimacy--亲密度
public class GetAllFriendIntimacyValueRequest {

}
