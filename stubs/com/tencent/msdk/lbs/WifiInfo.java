// Stand-in for MSDK (Tencent mobile game platform SDK, not served): only the members this project calls, written from its callers.
package com.tencent.msdk.lbs;

/** One wifi access point seen by the device. */
public class WifiInfo {
    public String mac = "";
    public int rssi;
}
