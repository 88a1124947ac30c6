// Stand-in for facebook.device.yearclass.DeviceInfo, a repackaged copy of Facebook's
// device-year-class (not served under this package): hands on to the served
// com.facebook.device.yearclass.DeviceInfo.
package facebook.device.yearclass;

import android.content.Context;

public class DeviceInfo {

    public static int getNumberOfCPUCores() {
        return com.facebook.device.yearclass.DeviceInfo.getNumberOfCPUCores();
    }

    public static int getCPUMaxFreqKHz() {
        return com.facebook.device.yearclass.DeviceInfo.getCPUMaxFreqKHz();
    }

    public static long getTotalMemory(Context context) {
        return com.facebook.device.yearclass.DeviceInfo.getTotalMemory(context);
    }
}
