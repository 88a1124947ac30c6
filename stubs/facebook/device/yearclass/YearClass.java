// Stand-in for facebook.device.yearclass.YearClass, a repackaged copy of Facebook's device-year-class
// (not served under this package): hands on to the served com.facebook.device.yearclass.YearClass.
package facebook.device.yearclass;

import android.content.Context;

public class YearClass {

    /**
     * The year in which the device's hardware would have been high end, or -1 when unknown.
     */
    public static int get(Context context) {
        return com.facebook.device.yearclass.YearClass.get(context);
    }
}
