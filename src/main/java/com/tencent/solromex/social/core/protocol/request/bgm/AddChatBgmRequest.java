/*
 * Declares an empty public class with no fields or methods.
 */
package com.tencent.solromex.social.core.protocol.request.bgm;

public class AddChatBgmRequest { }
