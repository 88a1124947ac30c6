/*
 * Reverse-geocode parameters with extra POI paging options. The setters clamp the radius to
 * 1..5000 and the page size and index to 1..20, and return this so calls can be chained.
 * buildParameters adds the values to the base parameters as one semicolon-separated poi_options
 * string.
 */
package com.tencent.solromex.social.module.lbs.chooser;

import android.text.TextUtils;

import com.tencent.lbssearch.a.b.d;
import com.tencent.lbssearch.object.param.Geo2AddressParam;

public class PoiSearchParam extends Geo2AddressParam {

    private String extraOptions;

    //默认为10，表示返回10个周边POI,最大为20
    private int pageSize = 10;

    //页号，默认为第1页，最大为20
    private int pageIndex = 1;

    private int radius = 1000; //搜索半径，默认为1000米

    //是否以简短地址形式返回结果，默认false
    private boolean shortAddress = false;

    public PoiSearchParam setRadius(int searchRadius) {
        //搜索半径，单位为米，取值限制在1到5000之间
        this.radius = Math.max(1, Math.min(searchRadius, 5000));
        return this;
    }

    /**
     * 设置pageSize
     *
     * @param pageSize 返回的周边POI数目，取值限制在1到20之间
     * @return param
     */
    public PoiSearchParam setPageSize(int pageSize) {
        this.pageSize = Math.max(1, Math.min(pageSize, 20));
        return this;
    }

    public PoiSearchParam setPageIndex(int pageIndex) {
        this.pageIndex = Math.max(1, Math.min(pageIndex, 20));
        return this;
    }

    @Override
    public d buildParameters() {
        d params = super.buildParameters();

        // With radius 3000, page size 20 and page index 1 the string is
        // radius=3000;page_size=20;page_index=1. The short-address prefix and the extra options
        // are added only when set.
        StringBuilder poiOption = new StringBuilder();
        if(shortAddress) {
            poiOption.append("address_format=short;");
        }
        poiOption.append("radius=").append(radius);
        poiOption.append(";page_size=").append(pageSize);
        poiOption.append(";page_index=").append(pageIndex);
        if(!TextUtils.isEmpty(extraOptions)) {
            poiOption.append(";" + extraOptions);
        }

        params.b("poi_options", poiOption.toString()); //地点搜索条件
        return params;
    }
}
