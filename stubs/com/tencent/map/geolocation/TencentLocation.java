// Stands in for the Tencent location SDK's TencentLocation (a position fix; served as the native
// TencentLocationSdk-openplatform AAR): the constant and getters the callers use.
package com.tencent.map.geolocation;

public interface TencentLocation {
    int ERROR_OK = 0;
    int ERROR_NETWORK = 1;
    int ERROR_UNKNOWN = 404;

    String getProvider();

    double getLatitude();

    double getLongitude();

    float getAccuracy();

    float getDirection();

    String getNation();

    String getProvince();

    String getCity();

    String getCityCode();

    String getDistrict();
}
