/*
 * Request to buy num units of the props item propsId.
 */
package com.tencent.solromex.social.core.web.proto;

public class BuyGamePropsParam extends CommonParam {
    public int num;

    public int propsId;

}
