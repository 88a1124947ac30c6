/*
 * Asks the server for a QoS guarantee covering the given IP list, with QosHelper.isDoingReqQos as
 * a re-entry guard. The first response (sQosRsp1) is fetched through req1 only when none is
 * cached, then reused to set QosAdj and to decide whether to refuse the guarantee. When it is not
 * refused, req2 runs if needed and then reqQos.
 */
package com.tencent.gsdk.qos;

import java.util.List;

final class QosRequestTask implements Runnable {

    /**
     * curDelay is compared with the server's ensureAdj threshold, and tryCount decides whether
     * that comparison can end the request.
     */
    final int curDelay;
    final int tryCount;
    final List ipList;

    QosRequestTask(int curDelay, int tryCount, List ipList) {
        this.curDelay = curDelay;
        this.tryCount = tryCount;
        this.ipList = ipList;
    }

    @Override
    public void run() {
        if (QosHelper.isDoingReqQos) return;
        try {
            QosHelper.isDoingReqQos = true;
            if (QosHelper.sQosRsp1 == null) {
                // A failed req1 leaves nothing cached, so the next run tries req1 again.
                if (!QosHelper.req1()) {
                    QosHelper.isDoingReqQos = false;
                    return;
                }
            }
            if (QosHelper.sQosRsp1.adjFlag == 1)
                QosHelper.QosAdj = QosHelper.sQosRsp1.ensureAdj;
            else
                QosHelper.QosAdj = 0;
            // Skip the guarantee when the threshold exceeds the current delay after enough tries
            if (QosHelper.sQosRsp1.adjFlag == 1 && QosHelper.sQosRsp1.ensureAdj > curDelay && tryCount >= 4) {
                // Example: ensureAdj 100, curDelay 80 and tryCount 4 reach here; tryCount 3 or
                // curDelay 120 would go on to reqQos.
                QosHelper.sendMsg(0, "不满足保障条件 curDelay:" + curDelay + "<=ensureAdj:" + QosHelper.sQosRsp1.ensureAdj);
                QosHelper.QosFlag = 0;
                QosHelper.QosWorked = -2;
                QosHelper.isDoingReqQos = false;
                return;
            }
            // req2 is called only when the first response supplied non-empty req2Data.
            if (QosHelper.sQosRsp1.req2Data.length() > 0) {
                QosHelper.req2();
            }
            QosHelper.reqQos(ipList);
            QosHelper.isDoingReqQos = false;
        } catch (Exception e) {
            e.printStackTrace();
            QosHelper.isDoingReqQos = false;
        }
    }
}
