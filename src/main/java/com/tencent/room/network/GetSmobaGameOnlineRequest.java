/*
 * Empty class with no members; the request and response models are in
 * GetSmobaGameOnlineRequestBase.
 */
package com.tencent.room.network;

public class GetSmobaGameOnlineRequest {}
