/*
 * Forwards a service's return code and cost to BeaconReporter.reportNetwork, but only when
 * IsdReporter.needReport accepts the level; the three-argument form passes level 10.
 */
package com.tencent.solromex.social.core.report.beacon;

import com.tencent.solromex.social.core.report.isdhabo.IsdReporter;

public class BeaconReturnCodeReporter {

    public static void report(String serviceName, int code, long cost, int level) {

        if (IsdReporter.needReport(level)) {//do report
            BeaconReporter.reportNetwork(serviceName, code, cost);
        }
    }

    public static void report(String serviceName, int code, long cost) {
        report(serviceName, code, cost, 10);
    }

}
