/*
 * Keyboard request adding only a placeholder string to the common fields.
 */
package com.tencent.solromex.social.core.web.draw.proto;

public class ShowKeyBoardParam extends CommonParam {

    public String placeholder;
}
