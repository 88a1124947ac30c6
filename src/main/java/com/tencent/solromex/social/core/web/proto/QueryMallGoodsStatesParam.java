/*
 * Request parameters naming the single prop id to look up.
 */
package com.tencent.solromex.social.core.web.proto;

public class QueryMallGoodsStatesParam extends CommonParam {
    public int propsId; //prop_id
}
