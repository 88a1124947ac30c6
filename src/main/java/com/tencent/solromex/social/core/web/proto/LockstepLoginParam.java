/*
 * Login request carrying a single token string plus the inherited fields.
 */
package com.tencent.solromex.social.core.web.proto;

public class LockstepLoginParam extends CommonParam {
    public String token;
}
