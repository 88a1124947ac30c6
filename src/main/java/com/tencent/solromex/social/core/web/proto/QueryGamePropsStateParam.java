/*
 * Request parameters listing the prop ids whose state is being queried.
 */
package com.tencent.solromex.social.core.web.proto;

import java.util.ArrayList;

public class QueryGamePropsStateParam extends CommonParam {

    public ArrayList<Integer> propsIds;

}
