// Stands in for the older Tencent LBS search API's Geo2AddressResultObject (a reverse-geocoding
// result with its nearby places): the fields the callers read.
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.object.Location;

import java.util.List;

public class Geo2AddressResultObject extends BaseObject {
    public ReverseAddressResult result;

    public static class ReverseAddressResult {
        public String address;
        public AddressComponent address_component;
        public List<Poi> pois;

        public static class Poi {
            public String id;
            public String title;
            public String address;
            public String category;
            public float _distance;
            public Location location;
        }
    }
}
