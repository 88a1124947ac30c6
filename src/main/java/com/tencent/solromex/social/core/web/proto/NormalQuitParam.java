/*
 * Request parameters with an int flag for whether a normal quit is allowed.
 */
package com.tencent.solromex.social.core.web.proto;

public class NormalQuitParam extends CommonParam {
    public int canNormalQuit;
}
