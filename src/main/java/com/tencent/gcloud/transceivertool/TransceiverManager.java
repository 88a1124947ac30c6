/*
 * Holds process-wide settings and network results in a lazily created singleton, and runs queued
 * command tasks one at a time on a background thread. init stores the context, open id and app id,
 * reads the network protocol and access type, sets the log level, initialises reporting and queues
 * one AutoInitTask. start then spawns a worker that may append another AutoInitTask through
 * rebuildTaskList and keeps running the first pending task until none is pending or stop sets the
 * stop flag and interrupts it. Tasks read and write the public network fields such as randomUrl,
 * localIp6 and localDns4 on this shared instance, so init has to run before start.
 */
package com.tencent.gcloud.transceivertool;

import android.content.Context;

import com.tencent.gcloud.transceivertool.command.AutoTask.AutoInitTask;
import com.tencent.gcloud.transceivertool.command.TNetCommandTask;
import com.tencent.gcloud.transceivertool.constant.ConfigConsts;
import com.tencent.gcloud.transceivertool.constant.TaskStatus;
import com.tencent.gcloud.transceivertool.report.ReportBase;
import com.tencent.gcloud.transceivertool.util.FileUtil;
import com.tencent.gcloud.transceivertool.util.LogUtil;
import com.tencent.gcloud.transceivertool.util.NetUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class TransceiverManager {
	
	//基础属性 
	public  String openid = "";
	public  String version = ConfigConsts.VERSION;
	public  String appid = "";
	public  String netprottype = "";
	public  String netaccesstype = "";
	//--------网络环境测试结果部分-------//
	public  String localDns4 = null;
	public  String localDns6 = "";
	public  String localIp4 = "";
	public  String localIp6 = "";
	public  String randomUrl = null;
	//业务保存 
	private Context _context = null;
	private String TAG = ConfigConsts.LOG_TAG;
	public ArrayList<TNetCommandTask> taskList = new ArrayList<TNetCommandTask>();
	public String cloudConfigResp = "";
	public long lastQueryTaskCloudTime = 0;
	
	/**
	 * Records each task id passed to checkTaskExisted, so a repeated id can be recognised later.
	 */
	private HashSet<String> existedTaskIdSet = new HashSet<String>();
	
	public VmpCallback signalPipeCallback = null;//回调函数 
	

    /**
     * 单例模式声明 
     */
    private static class TaskManagerInstance 
    {
        /**
         * The holder class is initialised on the first getInstance call, and JVM class
         * initialisation creates exactly one instance even when several threads call at once.
         */
        private static final TransceiverManager INSTANCE = new TransceiverManager();
    }
    
    private TransceiverManager() { 	}
    public static TransceiverManager getInstance() 
    {
        return TaskManagerInstance.INSTANCE;
    }
    
    //线程状态 
    private Thread mThread = null;
    // Set by stop(); a task that catches the interrupt (e.g. in a sleep) clears the thread's flag.
    private volatile boolean mStopRequested = false;
    
    
    /**
     * init 
     * @param gameOpenId
     * @param appId
     * @param contextIn
     */
    public void init(String gameOpenId,String appId,Context contextIn) {
    	// A non-null _context doubles as the "already initialised" flag, so a second call changes
    	// nothing even when it passes different ids.
    	if(_context != null) {
    		LogUtil.i(TAG, "[TransceiverManager.init] repeat init,so quit ");
			return ; 
		}
    	
    	// This check comes after the repeat check and leaves _context null, so a later init call
    	// with valid arguments can still succeed.
    	if(contextIn == null || gameOpenId == null|| appId ==null ) {
    		LogUtil.e(TAG, "[TransceiverManager.init] invalid params");
    		return ; 
    	}
    	
    	
    	_context = contextIn ;
    	openid = gameOpenId;
    	appid = appId;

    	netprottype = NetUtil.getNetworkProtocol();
    	netaccesstype = NetUtil.getNetworkState(_context);
    	
    	//日志模式检测
    	initLogMode();
    	
    	//报告 与 监控机制 初始化
    	ReportBase.getInstance().init(openid,appid);

    	//自动时机创建
    	HashMap<String,String> taskparam = new HashMap<String, String>();
    	// Queuing this task makes taskList non-empty, which start requires before it will launch
    	// the worker.
    	taskList.add(new AutoInitTask("sdk", 0, "sdk", taskparam));
    	
    	LogUtil.i(TAG, String.format("[TransceiverManager.init] openid=%s,appid=%s,netprottype=%s,netaccesstype=%s",
    			openid,appid,netprottype,netaccesstype));
    	LogUtil.i(TAG, "[TransceiverManager.init] init over");
	}

    
    
    
    private void executeSingleTask() {
		for (TNetCommandTask task: taskList) {
			if (task.status == TaskStatus.TODO.getKey() ||
					task.status == TaskStatus.DOING.getKey() ||
					 task.status == TaskStatus.REDO.getKey()) {
				task.executeTask();
				task.reportResult();
				break;
			}
		}
	}
    

	/**
	 * This count is the worker loop's exit condition and also guards rebuildTaskList.
	 */
	private int getUnexecuteTaskNum() {
		int unexecuteTaskNum = 0;
		for (TNetCommandTask task : taskList) {
			if (task.status == TaskStatus.TODO.getKey() ||
					task.status == TaskStatus.DOING.getKey() ||
					task.status == TaskStatus.REDO.getKey()) {
				unexecuteTaskNum++;
			}
		}
		return unexecuteTaskNum;
	}
	
	/**
	 * 注册接口 
	 * @param cb
	 */
    public void registerCallback(VmpCallback cb) {
    	// Only the first non-null callback is kept, and later registrations are ignored rather
    	// than replacing it.
    	if(cb != null) {
    		if(signalPipeCallback == null) {
    			signalPipeCallback = cb ;
    			LogUtil.d(TAG, "[TransceiverManager.registerCallback] success");
    		}else {
        		LogUtil.d(TAG, "[TransceiverManager.registerCallback] failed,repeat registe");
    		}
    	}else {
    		LogUtil.d(TAG, "[TransceiverManager.registerCallback] failed,callback is null");
    	}
    }
    
	
	/**
	 * A fresh AutoInitTask is appended only when nothing is pending, the list is no longer than
	 * MAX_TASKLIST_SIZE, and at least MIN_QUERY_TASKCLOUD_INTERVAL ms have passed since
	 * lastQueryTaskCloudTime. For example, with last = 10000 and an interval of 5000, a call at
	 * 14000 fails and a call at 15000 passes. The worker ignores the returned boolean.
	 */
	private boolean rebuildTaskList() {
		int unexecuteTaskNum = getUnexecuteTaskNum();
		if (getUnexecuteTaskNum() > 0) {//未执行的任务大于0 
			LogUtil.d(TAG, String.format("[TransceiverManager.rebuildTaskList] failed, unexecuteTaskNum(%d) is not 0", unexecuteTaskNum));
			return false;
		}

		if (taskList.size() > ConfigConsts.MAX_TASKLIST_SIZE) {//tasklist太长 
			LogUtil.d(TAG, String.format("[TransceiverManager.rebuildTaskList] failed, tasklist size(%d) is too long", taskList.size()));
			return false;
		}
		
		
		long currentTime = System.currentTimeMillis(); 
		if (TransceiverManager.getInstance().lastQueryTaskCloudTime + ConfigConsts.MIN_QUERY_TASKCLOUD_INTERVAL > currentTime) {//时间最新还太短 
			LogUtil.d(TAG, String.format("[TransceiverManager.rebuildTaskList] failed, query too frequently; last is %d, current is %d, min is %d",
					TransceiverManager.getInstance().lastQueryTaskCloudTime, currentTime, ConfigConsts.MIN_QUERY_TASKCLOUD_INTERVAL));
			return false;
		}

		HashMap<String,String> taskparam = new HashMap<String, String>();
    	taskList.add(new AutoInitTask("sdk", 0, "sdk", taskparam));
		
		LogUtil.i(TAG, "[TransceiverManager.rebuildTaskList] success");
		return true;
	}

	/**
	 * Relies on _context, which stays null until a valid init call.
	 */
	public String getGamePackageName(){
		return _context.getPackageName();
	}
	
	public String getExFileDir(){
		return FileUtil.getExFileDir(_context);
	}

	/**
	 * The first call with an id returns false and records the id, and every later call with the
	 * same id returns true.
	 */
	public boolean checkTaskExisted(String taskid) {
		if (existedTaskIdSet.contains(taskid)) {
			return true;
		}
		LogUtil.i(TAG, String.format("[TransceiverManager.checkTaskExisted] add %s to existedTaskIdSet", taskid));
		existedTaskIdSet.add(taskid);
		return false;
	}


 	//初始化 日志打印方式
 	private void initLogMode() {
		// The default level 4 is replaced by 2 only when checkDebugLogFile accepts the debug file
		// in the external files directory.
		LogUtil.setLevel(4);

		String logFilePath = FileUtil.getExFileDir(_context) + "/" + ConfigConsts.DEBUG_LOG_FILE;
		if (LogUtil.checkDebugLogFile(logFilePath)) {
			LogUtil.d(TAG,"[TransceiverManager.checkLogMode]: found log file. logfile path: " + logFilePath);
			LogUtil.setLevel(2);
		}
	}
 

 	/**
 	 * Returns 0 when no thread was started, when the thread has already ended, or after requesting
 	 * a stop. It returns -1 only if an exception is thrown. It does not wait for the worker, so
 	 * the logged isAlive value is usually still true.
 	 */
 	public int stop() {
		try {
			if(mThread  == null) {
        		LogUtil.e(TAG, "[TransceiverManager.stop] 任务线程并没有被开启");
			}else {//线程已经开启 
	        	if(mThread.isAlive()) {
	    			// interrupt() asks the worker to exit. It finishes the current task and then
	    			// leaves its loop.
	    			mStopRequested = true;
	    			mThread.interrupt();
	            	LogUtil.e(TAG, String.format("[TransceiverManager.stop] 任务线程被强制终止,%s",mThread.isAlive()));
	        	}else {
	            	LogUtil.e(TAG, "[TransceiverManager.stop] 任务线程已经自动退出");
	        	}
			}
			return 0 ;
		}catch(Exception e) {
        	LogUtil.e(TAG, "[TransceiverManager.stop] 任务线程终止出现异常:" +e.toString());
        	e.printStackTrace(); 
		}
		return -1 ;
	}
 	
 	
 	public int start() {
		// These checks make start fail with -1 until init has queued its first task and stored the
		// context.
		if (taskList.size() == 0 || _context == null || openid == null || appid == null) {// 非法检测
        	LogUtil.e(TAG, "[TransceiverManager.start] please init first!");
			return -1;
		}
		
		try {//新建一个线程处理
	        // A new worker is created only when there is none or the previous one has ended, so
	        // calling start while a worker is running returns 0 without starting a second one.
	        // Resetting the flag keeps an earlier stop from ending the new worker.
	        if(mThread == null || mThread.isAlive() == false) {
	        	mStopRequested = false;
	        	mThread = new Thread(new Runnable() {
		            @Override
		            public void run() {
						// rebuild tasklist when no task is pending, then run the pending tasks one by one
						TransceiverManager.getInstance().rebuildTaskList();
		            	// Loops until every task reaches a terminal state or stop() is called.
		            	// A task that keeps returning REDO is retried until its executeCount cap discards it.
		            	while(!mStopRequested && !Thread.currentThread().isInterrupted() && getUnexecuteTaskNum() > 0) {
		            		executeSingleTask();
		            	}
		            }
		        },"tranceiver");
	        	mThread.start();
	        	LogUtil.e(TAG, "[TransceiverManager.start] 任务线程已经被开启" + mThread.getState().toString());
	        }
	        return 0 ;
		}catch(Exception e) {
        	LogUtil.e(TAG, String.format("[TransceiverManager.start] 任务线程开启出现异常%s",e.toString()));
		}
		return -1 ;
 	}

}
