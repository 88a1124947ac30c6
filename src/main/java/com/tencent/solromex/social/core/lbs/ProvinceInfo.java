/*
 * Plain holder for a province's code, its name, and a city list that starts empty, not null.
 */
package com.tencent.solromex.social.core.lbs;

import java.util.ArrayList;
import java.util.List;

public class ProvinceInfo {
    public int code;
    public String name;
    public List<CityInfo> mCityList;

    public ProvinceInfo() {
        mCityList = new ArrayList<CityInfo>();
    }
}
