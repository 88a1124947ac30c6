/*
 * Runs the initial cloud query that decides which automatic network tests this client performs.
 * The task posts a request built from the shared TransceiverManager identity fields to the
 * cloud-config URL. It turns each entry of the JSON reply into a concrete task (file transfer,
 * ping, boce, HTTP boce or signal pipe) on the manager's shared task list. When the query succeeds
 * and a random probe host exists, it resolves that host once and queues a DNS task right after the
 * first task. Timings and the outcome are written to the result map, which reportResult sends once
 * the task reaches a final status.
 */
package com.tencent.gcloud.transceivertool.command.AutoTask;

import com.tencent.gcloud.transceivertool.TransceiverManager;
import com.tencent.gcloud.transceivertool.command.DetectNet.BoceTask;
import com.tencent.gcloud.transceivertool.command.DetectNet.HttpBoceTask;
import com.tencent.gcloud.transceivertool.command.DetectNet.PingTask;
import com.tencent.gcloud.transceivertool.command.Pipeline.SignalPipeTask;
import com.tencent.gcloud.transceivertool.command.TNetCommandTask;
import com.tencent.gcloud.transceivertool.command.TransferFile.TransferFileTask;
import com.tencent.gcloud.transceivertool.constant.ConfigConsts;
import com.tencent.gcloud.transceivertool.constant.ErrorCode;
import com.tencent.gcloud.transceivertool.constant.TaskStatus;
import com.tencent.gcloud.transceivertool.json.CCTaskConfig;
import com.tencent.gcloud.transceivertool.json.CCTaskConfigSub;
import com.tencent.gcloud.transceivertool.json.CCTaskReq;
import com.tencent.gcloud.transceivertool.report.ReportBase;
import com.tencent.gcloud.transceivertool.util.CosSigUtil;
import com.tencent.gcloud.transceivertool.util.HttpUtil;
import com.tencent.gcloud.transceivertool.util.LogUtil;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class AutoInitTask extends TNetCommandTask {

    /**
     * Copies msg into a new map, so later changes to the caller's map do not reach this task;
     * response_code starts empty so the report carries the key even if no reply is parsed.
     */
    public AutoInitTask(String name, long taskid, String type, HashMap<String, String> msg) {
        this.name = name;
        this.taskID = taskid;
        this.type = type;
        this.data = new HashMap<>();
        this.data.putAll(msg);
        this.result = new HashMap<>();

        this.result.put("response_code", "");

        return;
    }

    @Override
    public void executeTask() {
        // The counter is raised before the check, so a limit of N allows exactly N runs and the
        // next call discards the task.
        executeCount ++;
        if(executeCount > ConfigConsts.MAX_EXECUTE_COUNT) {
            LogUtil.e(TAG, String.format("[AutoInitTask.executeTask] Taskid=%d Discard: it has run %d times", taskID, executeCount));
            status = TaskStatus.DISCARD.getKey();
            errorCode = ErrorCode.ERROR_TASK_OVER_MAXIMUM.getKey();
            return;
        }

        long startTime = System.currentTimeMillis();
        boolean status_result = false;
        long prepareDnsTime = 0;

        if(status == TaskStatus.TODO.getKey()) {
            status = TaskStatus.DOING.getKey();
        } else if(status == TaskStatus.DOING.getKey()) {
            // Doing -> Redo
            status = TaskStatus.REDO.getKey();
        } else if(status == TaskStatus.REDO.getKey()) {
        } else {
            // other status unsupported
            LogUtil.e(TAG, String.format("[AutoInitTask.executeTask] Taskid=%d current status %d can not execute here," +
                    "so this task is discarded!", taskID, status));
            status = TaskStatus.FAILED.getKey();
            errorCode = ErrorCode.ERROR_STATUS_UNSUPPORT.getKey();
            return;
        }

        LogUtil.i(TAG, String.format("[AutoInitTask.executeTask] Taskid=%d Begin,Current status is %d ",taskID, status));
        LogUtil.i(TAG, String.format("[AutoInitTask.executeTask] Taskid=%d Detail: \ntaskid=%d\n name=%s\n type=%s\n msg=%s",
                taskID, taskID, name, type, data.toString()));

        // This check always passes here, so execution always continues to the request.
        if(!checkParamValid()) {
            errorCode = ErrorCode.ERROR_PARAM_REQ_INVALID.getKey();
            return;
        }

        CCTaskReq taskreq = new CCTaskReq(TransceiverManager.getInstance().openid,
                TransceiverManager.getInstance().version,
                TransceiverManager.getInstance().netprottype,
                TransceiverManager.getInstance().netaccesstype,
                TransceiverManager.getInstance().appid);
        String url = ConfigConsts.RELEASE_CLOUDCONFIG_URL;
        String msgreq = taskreq.generatePostParam();
        // A null request body marks the task FAILED without any network call, and the timing
        // fields below are still filled in.
        if(msgreq == null) {
            LogUtil.e(TAG, String.format("[AutoInitTask.executeTask] Taskid=%d Failed,generate request info failed ", taskID));
            status = TaskStatus.FAILED.getKey();
            errorCode = ErrorCode.ERROR_PARAM_REQ_INVALID.getKey();
        } else {
            LogUtil.i(TAG, String.format("[AutoInitTask.executeTask] Taskid=%d  request info \n%s ", taskID, msgreq));
            status_result = queryTaskFromCloud(url, msgreq);
            if (status_result) {
                status = TaskStatus.DONE.getKey();
                errorCode = ErrorCode.SUCCESS.getKey();
                prepareDnsTime = prepareAutoDns();
            } else {
                // Only an empty HTTP reply leads to REDO, so a later run retries the query; a
                // reply that fails to parse is FAILED and is not retried.
                if (errorCode == ErrorCode.ERROR_HTTP_RESP_NULL.getKey()) {
                    status = TaskStatus.REDO.getKey();
                    LogUtil.e(TAG, String.format("[AutoInitTask.executeTask] Taskid=%d Failed,response info is null ", taskID));
                } else {
                    status = TaskStatus.FAILED.getKey();
                    LogUtil.e(TAG, String.format("[AutoInitTask.executeTask] Taskid=%d Failed,parse response info failed ", taskID));
                }
            }
        }

        // set the task result
        long endTime = System.currentTimeMillis();
        long costTime = endTime - startTime;
        LogUtil.i(TAG, String.format("[AutoInitTask.init] process done,cost %dms,errorCode=%d", costTime, errorCode));

        result.put("task_num", String.valueOf(TransceiverManager.getInstance().taskList.size()));
        result.put("ldns_time", String.valueOf(prepareDnsTime));
        // The DNS lookup runs inside the measured span, so it is subtracted out: for a 900ms total
        // with a 300ms lookup, http_time is 600.
        result.put("http_time", String.valueOf(costTime - prepareDnsTime));
        result.put("event_code", String.valueOf(errorCode));
        result.put("event_total_time", String.valueOf(costTime));
        // Updated after every run that reaches this point, successful or not, but not after the
        // early returns above.
        TransceiverManager.getInstance().lastQueryTaskCloudTime = System.currentTimeMillis();//更新时间
        return;
    }

    @Override
    public void reportResult() {
        LogUtil.i(TAG, "report status="+status);
        // Only final statuses are reported, and each is reported once: after report2Tdm the status
        // becomes UPLOAD, so later calls send nothing.
        if(status == TaskStatus.UPLOAD.getKey()) {
            // uploaded already
        } else if(status == TaskStatus.REDO.getKey() || status == TaskStatus.DOING.getKey() || status == TaskStatus.TODO.getKey()) {
            // unfinished tasks are not reported
        } else {
            // report to server here
            ReportBase.getInstance().report2Tdm(type, result);
            // mark as uploaded
            status = TaskStatus.UPLOAD.getKey();
        }
        return;
    }

    @Override
    public boolean checkParamValid() {
        return true;
    }

    private boolean queryTaskFromCloud(String url, String msg) {
        // Task names the cloud may send for probe tasks; the check lowercases each name, so
        // matching ignores case.
        final List<String> AutoTestTaskSubject = new ArrayList<>(10);
        AutoTestTaskSubject.add("ldns");
        AutoTestTaskSubject.add("ping");
        AutoTestTaskSubject.add("boce");
        AutoTestTaskSubject.add("httpboce");
        AutoTestTaskSubject.add("signal");

        CCTaskConfig ccTaskConfig = new CCTaskConfig();
        HttpUtil touchCloudRequest = new HttpUtil();
        // The same limit applies to connecting and to reading, so a stalled server makes post
        // return after at most about twice this time.
        touchCloudRequest.setmConnectTimeout(ConfigConsts.MAX_HTTPSTIME);
        touchCloudRequest.setmReadTimeout(ConfigConsts.MAX_HTTPSTIME);
        String response = touchCloudRequest.post(url,msg);
        LogUtil.i(TAG, String.format("[AutoInitTask.queryTaskFromCloud] cloudconfig response:%s\n", response));
        if(response == null) {
            errorCode = ErrorCode.ERROR_HTTP_RESP_NULL.getKey();
            // The literal text "null" is stored, not a null reference, so readers of
            // cloudConfigResp always get a string.
            TransceiverManager.getInstance().cloudConfigResp = "null";
            return false;
        }

        try {
            TransceiverManager.getInstance().cloudConfigResp = response;
            JSONObject json = new JSONObject(response);
            // Any exception from JSON parsing or from the task loop below is caught and gives
            // ERROR_DATA_INIT_PARSE, but tasks added before the exception stay on the shared list.
            ccTaskConfig.parseJson(json);
            // record the response code
            result.put("response_code", String.valueOf(ccTaskConfig.code));

            // Logs the first task only when one exists, so get(0) cannot fail on an empty task
            // array.
            if (ccTaskConfig.task.size() > 0) {
                LogUtil.i(TAG, "message=" + ccTaskConfig.message + "\ncode=" + ccTaskConfig.code + "\ntask1.name=" + ccTaskConfig.task.get(0).name
                        + "\ntask1.msg.type=" + ccTaskConfig.task.get(0).msg.get("type"));
            }

            // save the ip address from the cloud
            TransceiverManager.getInstance().localIp4 = ccTaskConfig.ip;
            // Caps the number of accepted tasks: if the cap were 5 and 8 tasks arrived, only the
            // first 5 would be turned into tasks and the rest ignored.
            int maxTaskNum = (ccTaskConfig.task.size() > ConfigConsts.MAX_TASK_NUM) ? ConfigConsts.MAX_TASK_NUM : ccTaskConfig.task.size();
            for (CCTaskConfigSub task : ccTaskConfig.task.subList(0, maxTaskNum)) {
                // Log tasks are matched before the probe list and are always given the type "log",
                // whatever case the cloud used.
                if (task.name.compareToIgnoreCase("log") == 0) {
                    TransceiverManager.getInstance().taskList.add(new TransferFileTask(task.name, task.taskID, "log", task.msg));
                } else if(AutoTestTaskSubject.contains(task.name.toLowerCase())) {
                    // refine the random url
                    if(TransceiverManager.getInstance().randomUrl == null) {
                        // The random host is made only once per manager instance and reused by
                        // later queries, so probes and the DNS check below share one host name.
                        TransceiverManager.getInstance().randomUrl = String.format("%s.probe.dnscheck.example", CosSigUtil.getUUID());
                    }

                    // The probe list also contains "ldns", which matches no branch here, so an
                    // ldns task creates the random host but adds no task.
                    if (task.name.compareToIgnoreCase("ping") == 0 ) {
                        TransceiverManager.getInstance().taskList.add(new PingTask(task.name, task.taskID, "ping", task.msg));
                    } else if (task.name.compareToIgnoreCase("boce") == 0) {
                        TransceiverManager.getInstance().taskList.add(new BoceTask(task.name, task.taskID, "boce", task.msg));
                    } else if (task.name.compareToIgnoreCase("httpboce") == 0) {
                        TransceiverManager.getInstance().taskList.add(new HttpBoceTask(task.name, task.taskID, "httpboce", task.msg));
                    } else if (task.name.compareToIgnoreCase("signal") == 0 ) {
                        TransceiverManager.getInstance().taskList.add(new SignalPipeTask(task.name, task.taskID, "signal", task.msg));
                    }
                } else {
                    LogUtil.i(TAG, String.format("[AutoInitTask.queryTaskFromCloud] unsupport task type %s", task.name));
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "[AutoInitTask.queryTaskFromCloud] Parse Remote response Fail!");
            e.printStackTrace();
            errorCode = ErrorCode.ERROR_DATA_INIT_PARSE.getKey();
            return false;
        }
        return true;
    }


    /**
     * Returns the time spent resolving the random host, or 0 when the lookup is skipped, so
     * executeTask can split total time into DNS and HTTP parts.
     */
    private long prepareAutoDns() {
        if(TransceiverManager.getInstance().randomUrl == null) {
            return  0;
        }

        // A local DNS value longer than one character counts as already known, so no lookup or DNS
        // task is needed.
        if(TransceiverManager.getInstance().localDns4 != null && TransceiverManager.getInstance().localDns4.length() > 1) {
            // already have valid client ldns
            return 0;
        }

        LogUtil.i(TAG, String.format("[AutoInitTask.prepareAutoDns] randomUrl = %s", TransceiverManager.getInstance().randomUrl));
        long startTime = System.currentTimeMillis();
        try {
            // The resolved address is discarded; the lookup only serves to send a query for the
            // random host through the resolver.
            InetAddress.getByName(TransceiverManager.getInstance().randomUrl);
            // Index 1 puts the DNS task second in line; with an empty list the task is simply
            // appended, since inserting at 1 would throw.
            if (TransceiverManager.getInstance().taskList.size() > 0) { // dns goes right after the first task
                TransceiverManager.getInstance().taskList.add(1, new AutoDnsTask("dns", 1, "dns", new HashMap<String, String>()));
            } else {
                TransceiverManager.getInstance().taskList.add(new AutoDnsTask("dns", 1, "dns", new HashMap<String, String>()));
            }
        } catch (Exception e) {
            // Any lookup failure is logged as a timeout, and no DNS task is queued.
            LogUtil.i(TAG, "[AutoInitTask.prepareAutoDns] InetAddress.getByName timeout");
        }
        long endTime = System.currentTimeMillis();
        long costTime = endTime - startTime;
        LogUtil.i(TAG, String.format("[AutoInitTask.prepareAutoDns] getByName cost time is %d", costTime));
        // The elapsed time is returned even when the lookup failed, so ldns_time reflects time
        // spent waiting on a failed lookup too.
        return costTime;
    }

}
