/*
 * Runnable wrapper that lets the phone cell query in DevicesInfo run on whichever thread executes
 * it.
 */
package com.tencent.gsdk;

import com.tencent.gsdk.utils.DevicesInfo;

class PhoneCellInfoTask implements Runnable {
    final MnaManager core;

    PhoneCellInfoTask(MnaManager core) {
        this.core = core;
    }

    public void run() {
		DevicesInfo.getPhoneCellInfo();
    }
}
