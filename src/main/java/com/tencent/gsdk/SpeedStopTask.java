/*
 * TimerTask that, when its timer fires, force-ends the speed session for the stored domain and
 * vport through MnaManager.
 */
package com.tencent.gsdk;

import java.util.TimerTask;

class SpeedStopTask extends TimerTask {
    final MnaManager core;

    final String domain;

    final int vport;

    SpeedStopTask(MnaManager core, String domain, int vport) {
        this.core = core;
        this.domain = domain;
        this.vport = vport;
    }

    @Override
    public void run() {
        core.forceEndSpeed(this.domain, this.vport);
    }
}
