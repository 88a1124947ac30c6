// Stands in for the older Tencent LBS search API's AddressComponent (parts of a reverse-geocoded address).
package com.tencent.lbssearch.object.result;

public class AddressComponent {
    public String nation;
    public String province;
    public String city;
    public String district;
    public String street;
    public String street_number;
}
