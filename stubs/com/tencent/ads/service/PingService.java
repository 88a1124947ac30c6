// Stand-in for Tencent video ads SDK (not served): only the members this project calls, written from its callers.
package com.tencent.ads.service;

/** The ads ping (report) sender: nothing is sent. */
public class PingService {
    private static final PingService INSTANCE = new PingService();

    public static PingService getInstance() {
        return INSTANCE;
    }

    public void start() {
    }
}
