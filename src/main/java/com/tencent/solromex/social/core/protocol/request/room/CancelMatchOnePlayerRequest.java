/*
 * Declares the CancelMatchOnePlayerRequest class, which has no fields or methods.
 */
package com.tencent.solromex.social.core.protocol.request.room;

public class CancelMatchOnePlayerRequest {

}
