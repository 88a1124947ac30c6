/*
 * Resolves the DNS view for the shared TransceiverManager. It optionally refreshes the IPv6
 * address, then sends randomUrl Base64-encoded to the LDNS service and stores the reply in
 * localDns4. executeTask sets status (DONE, REDO, FAILED or DISCARD) together with errorCode.
 * reportResult moves only terminal statuses to UPLOAD, so the manager's loop keeps retrying REDO
 * until executeCount passes its cap.
 */
package com.tencent.gcloud.transceivertool.command.AutoTask;

import android.util.Base64;

import com.tencent.gcloud.transceivertool.TransceiverManager;
import com.tencent.gcloud.transceivertool.command.TNetCommandTask;
import com.tencent.gcloud.transceivertool.constant.ConfigConsts;
import com.tencent.gcloud.transceivertool.constant.ErrorCode;
import com.tencent.gcloud.transceivertool.constant.TaskStatus;
import com.tencent.gcloud.transceivertool.util.HttpUtil;
import com.tencent.gcloud.transceivertool.util.LogUtil;

import java.util.HashMap;

public class AutoDnsTask extends TNetCommandTask {
	/**
	 * The parameters are copied into a new map, so later changes to the caller's map do not reach
	 * this task.
	 */
	public AutoDnsTask(String taskName,long id,String taskType, HashMap<String, String> taskParam){
		name = taskName;
		taskID = id;
		type = taskType;
		data = new HashMap<String, String>();//继承静态参数
		data.putAll(taskParam);
		result = new HashMap<String, String>();
	}
	
	@Override
	public void executeTask() {
		//初始化任务状态
		status = TaskStatus.DOING.getKey();
		LogUtil.i(TAG, "[AutoDnsTask.executeTask] Begin! ");
		try {
			// The count is incremented before the cap check. With a cap of 3, calls 1 to 3 proceed
			// and the fourth call discards the task.
			executeCount++;// 执行次数++ 
			if (executeCount > ConfigConsts.MAX_EXECUTE_COUNT) {
				LogUtil.e(TAG, String.format("[AutoDnsTask.executeTask] Taskid=%d Discard: it has run %d times", taskID, executeCount));
				status = TaskStatus.DISCARD.getKey();
				errorCode = ErrorCode.ERROR_TASK_OVER_MAXIMUM.getKey();
				return;
			}

			//参数检查
			if (!checkParamValid()) {
				LogUtil.e(TAG, String.format("[AutoDnsTask.executeTask] Taskid=%d Failed: CheckParamValid fail", taskID));
				status = TaskStatus.FAILED.getKey();
				errorCode = ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();
				return;
			}

			String randurl = TransceiverManager.getInstance().randomUrl;
	        HttpUtil httputil = new HttpUtil();
	        httputil.setmConnectTimeout(ConfigConsts.MAX_HTTPSTIME);
	        httputil.setmReadTimeout(ConfigConsts.MAX_HTTPSTIME);
		    
	        //判断用户网络类型 获取IPv6 -- get myip 
	        if(TransceiverManager.getInstance().netprottype.contains("6") 
	        		&& TransceiverManager.getInstance().localIp6 != null 
	        		&& TransceiverManager.getInstance().localIp6.length() > 3) {
	        	LogUtil.i(TAG, "[AutoDnsTask.executeTask]  begin get v6ip http request:"); 
	    		String reponse =  httputil.get(ConfigConsts.RELEASE_V6IP_HOST_URL);
		        LogUtil.i(TAG, "[AutoDnsTask.executeTask] getip response:" + reponse);
		        if(reponse != null && reponse.contains(":")) {
		        	TransceiverManager.getInstance().localIp6 = reponse;
		        }
	        }
	        
			// IPv4 -- auto DNS resolve 
	        String urlAsBase64 = Base64.encodeToString(randurl.getBytes(), Base64.NO_WRAP);
			String requestUrlLdns = String.format("%s?domain=%s", ConfigConsts.RELEASE_LDNS_HOST_URL, urlAsBase64);
			// An interrupt from stop during this sleep throws InterruptedException. The catch
			// below turns that into FAILED.
			Thread.sleep(ConfigConsts.MAX_SLEEPTIME);
	        String resultStrResponse = httputil.get(requestUrlLdns);
			// An empty or null reply is marked REDO rather than FAILED, so the manager runs this
			// task again on its next pass.
			if (resultStrResponse == null || resultStrResponse.length() <= 0) {
		    	 LogUtil.e(TAG, "[AutoDnsTask.executeTask] Fail: autodns result is null");
		    	 status = TaskStatus.REDO.getKey();
				 errorCode = ErrorCode.ERROR_HTTP_RESP_NULL.getKey(); 
			     return;
			}
			LogUtil.i(TAG, "[AutoDnsTask.executeTask] dns response:" + resultStrResponse);
		    TransceiverManager.getInstance().localDns4 = resultStrResponse;
		    status = TaskStatus.DONE.getKey();
			errorCode = ErrorCode.SUCCESS.getKey();
		} catch (Exception e) {
			LogUtil.e(TAG, "[AutoDnsTask.executeTask] Fail:\n" + e.toString());
			status = TaskStatus.FAILED.getKey();
			errorCode = ErrorCode.ERROR_TASK_FAIL_UNKNOWN.getKey();
		}finally {
			// This runs on every path, including failure and discard, so the "Success" line may
			// show a stale or null localDns4.
			LogUtil.i(TAG, "[AutoDnsTask.executeTask] Success:"+TransceiverManager.getInstance().localDns4);
		}
	}
	
	
	//检查参数合法性 
	@Override
	public boolean checkParamValid(){
		// The only requirement is that randomUrl is non-null, so an empty string passes.
		if(TransceiverManager.getInstance().randomUrl != null){
			return true ;
		}else{
			return false ;
		}
	}
	
	//策略只报告最终执行结果 
	@Override
	public void reportResult(){
		LogUtil.i(TAG, "report status="+status);
		// DONE, FAILED and DISCARD become UPLOAD, which removes the task from the manager's
		// pending set and overwrites the final status.
		if (status == TaskStatus.UPLOAD.getKey() ||
				 status == TaskStatus.REDO.getKey() ||
				 status == TaskStatus.DOING.getKey() ||
				 status == TaskStatus.TODO.getKey()) {
			return;
		}
		status = TaskStatus.UPLOAD.getKey();
	}

}
