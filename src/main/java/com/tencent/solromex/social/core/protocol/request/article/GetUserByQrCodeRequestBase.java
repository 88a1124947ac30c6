/*
 * Pairs a command-134 request, which carries an optional user_qr_code string in a
 * Profile.GetUserByQrCodeReq, with a response type that decodes Profile.GetUserByQrCodeRsp from
 * mData. The request message is built once. A parse failure yields an empty default response
 * instead of null.
 */
package com.tencent.solromex.social.core.protocol.request.article;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Profile;

import java.io.IOException;

/**
* GetUserByQrCode
*/
public class GetUserByQrCodeRequestBase {
public static class RequestInfo extends BaseRequestInfo {
public static final int CMD_ID = 134;

@Override
public int getCommand() {
return CMD_ID;
}

private final Profile.GetUserByQrCodeReq request;
public RequestInfo(String user_qr_code){
Profile.GetUserByQrCodeReq.Builder builder = Profile.GetUserByQrCodeReq.newBuilder();
// A null code is skipped because generated protobuf setters throw on null; the field is then left
// unset.
if(user_qr_code!=null){
builder.setUserQrCode(user_qr_code);
}
request = builder.build();
}
@Override
public byte[] getRequestData() {
return request.toByteArray();
}
}
public static class ResponseInfo extends BaseResponseInfo {
public Profile.GetUserByQrCodeRsp response;
@Override
public void convert() {
try {
response = Profile.GetUserByQrCodeRsp.parseFrom(mData);
} catch (IOException e) {
response = Profile.GetUserByQrCodeRsp.newBuilder().build();
}
}
}
}
