/*
 * Plain holder for a city's numeric code, its name, and a district list that starts empty, not
 * null.
 */
package com.tencent.solromex.social.core.lbs;

import java.util.ArrayList;
import java.util.List;

public class CityInfo {
    public int code;
    public String name;
    public List<DistrictInfo> mDistrictList;

    public CityInfo() {
        mDistrictList = new ArrayList<DistrictInfo>();
    }
}
