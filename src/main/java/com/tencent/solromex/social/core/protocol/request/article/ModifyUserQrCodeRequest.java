/*
 * Empty class; the QR-code request types are in ModifyUserQrCodeRequestBase.
 */
package com.tencent.solromex.social.core.protocol.request.article;

public class ModifyUserQrCodeRequest {

}
