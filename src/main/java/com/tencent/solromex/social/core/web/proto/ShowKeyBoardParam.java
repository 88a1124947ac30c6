/*
 * Request parameters giving the placeholder text for a keyboard input.
 */
package com.tencent.solromex.social.core.web.proto;

public class ShowKeyBoardParam extends CommonParam {
    public String placeholder;
}
