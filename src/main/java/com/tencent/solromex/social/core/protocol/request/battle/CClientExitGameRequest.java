/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.tencent.solromex.social.core.protocol.request.battle;

public class CClientExitGameRequest {


}
