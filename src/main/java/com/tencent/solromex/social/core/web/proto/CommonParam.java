/*
 * Serializable base that many request and result types here extend to inherit version and gameId.
 */
package com.tencent.solromex.social.core.web.proto;

import java.io.Serializable;

public class CommonParam implements Serializable {
    public String version;
    public int gameId;
}
