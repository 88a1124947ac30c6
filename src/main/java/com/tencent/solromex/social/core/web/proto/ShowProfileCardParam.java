/*
 * Request parameters naming the long uid whose profile card is shown.
 */
package com.tencent.solromex.social.core.web.proto;

public class ShowProfileCardParam extends CommonParam {
    public long uid;
}
