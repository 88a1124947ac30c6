/*
 * Plain holder for one district's numeric code and name.
 */
package com.tencent.solromex.social.core.lbs;

public class DistrictInfo {
    public int code;
    public String name;

    public DistrictInfo() {
    }
}
