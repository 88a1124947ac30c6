/*
 * Request parameters carrying one int game status code.
 */
package com.tencent.solromex.social.core.web.proto;

public class SetGameStatusParam extends CommonParam {
    public int status;
}
