/*
 * Result holding a list of props, each with id, names, money type, price, expiry, count and sale
 * status.
 */
package com.tencent.solromex.social.core.web.proto;

import java.io.Serializable;
import java.util.ArrayList;

public class QueryGamePropsStateResult extends CommonParam {

    /**
     * Starts as an empty list, so a result with no props serializes as an empty array instead of
     * the field being left out.
     */
    public ArrayList<GameProp> gameProps = new ArrayList<>();

    public static class GameProp implements Serializable {
        public int propsId;
        public String propsName;
        public String resourceName;
        public int moneyType;
        public int price;
        public int expireTime;
        public int num;
        public int saleStatus;
    }
}
