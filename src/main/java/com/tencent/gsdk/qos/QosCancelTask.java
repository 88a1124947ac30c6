/*
 * Cancels an active QoS guarantee by sending a type 3 request that carries the session id from the
 * start response in QosHelper.sQosRsp3. QosHelper.isDoingReqUnQos acts as a re-entry guard, so a
 * run that overlaps another returns at once. Progress and the server reply are reported through
 * QosHelper.sendMsg.
 */
package com.tencent.gsdk.qos;

import org.json.JSONException;
import org.json.JSONObject;

final class QosCancelTask implements Runnable {

    @Override
    public void run() {
        if (QosHelper.isDoingReqUnQos) return;
        try {
            QosHelper.isDoingReqUnQos = true;
            QosHelper.sendMsg(0, "取消QOS保障...");
            // There is nothing to cancel when no start response is stored or its result is
            // non-zero, so the guard flag is released before returning.
            if (QosHelper.sQosRsp3 == null || QosHelper.sQosRsp3.result != 0) {
                QosHelper.sendMsg(0, "启动保障不成功或已取消保障，无需再次取消QOS保障");
                QosHelper.isDoingReqUnQos = false;
                return;
            }
            JSONObject j = new JSONObject();
            try {
                j.put("appid", QosHelper.Appid);
                j.put("sdkver", QosHelper.SdkVer);
                j.put("type", 3);
                j.put("sessionId", QosHelper.sQosRsp3.sessionId);
                j.put("openid", QosHelper.Openid);
                String res = RequestSender.send(QosHelper.SvrIp, j.toString());
                QosHelper.sendMsg(0, "请求结果：" + res);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Clearing the start response makes any later cancel stop at the early-return check
            // above.
            QosHelper.sQosRsp3 = null;
            QosHelper.isDoingReqUnQos = false;
        } catch (Exception e) {
            e.printStackTrace();
            // The response is also dropped on failure, so a broken cancel is not retried with a
            // stale session.
            QosHelper.sQosRsp3 = null;
            if (QosHelper.isDoingReqUnQos) QosHelper.isDoingReqUnQos = false;
        }
    }
}
