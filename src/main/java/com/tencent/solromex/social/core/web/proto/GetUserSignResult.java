/*
 * Holds a single user signature string, which is null until assigned.
 */
package com.tencent.solromex.social.core.web.proto;

public class GetUserSignResult {
    public String userSign;
}
