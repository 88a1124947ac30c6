/*
 * Request parameters with an int flag for whether minimizing is allowed, on top of the shared
 * CommonParam fields.
 */
package com.tencent.solromex.social.core.web.proto;

public class MinimizeParam extends CommonParam {
    public int canMinimize;
}
