// Stand-in for QAPM performance SDK (not served): only the members this project calls, written from its callers.
package com.tencent.qapmsdk.battery;

/** QAPM battery statistics. Nothing is measured. */
public class BatteryStatsImpl {
    private static final BatteryStatsImpl INSTANCE = new BatteryStatsImpl();

    public static BatteryStatsImpl getInstance() {
        return INSTANCE;
    }

    public void onCmdRequest(String cmdName) {
    }
}
