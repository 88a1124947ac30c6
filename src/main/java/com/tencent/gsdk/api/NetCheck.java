/*
 * Compares forward and direct probes of one ip and port over a fixed time and returns whether
 * forwarding is chosen. check runs a CheckThread that calls Speed.doNetCheckOnce(..., true, ...)
 * into its own samples, while the calling thread probes with false into a fresh mFResults for time
 * ms. stopAndCollect then stops the thread and returns a copy of its samples. Both lists go to
 * MnaManager as underscore-joined strings and then to choose.
 */
package com.tencent.gsdk.api;

import com.tencent.gsdk.MnaManager;
import com.tencent.gsdk.jni.Speed;
import com.tencent.gsdk.utils.Logger;

import java.util.Vector;

public class NetCheck
{
	private CheckThread mDirectThread;
	private Vector<Integer> mFResults;
	private Vector<Integer> mDResults;

	public NetCheck()
	{

	}

	/**
	 * Returns -1 when time is not positive, otherwise 1 if choose accepts forwarding and 0 if not.
	 * The last forward sample is handed to the thread, which passes it to Speed.checkAllDelay as
	 * fallbackDelay.
	 */
	public int check(String ip, int port, int time, int nMinCost, int nDirectCost)
	{
		int nForwardEnable = 0;
		if (time <= 0) {
			return -1;
		}
		Logger.w("start check, time: " + time);
		mDirectThread = new CheckThread(ip, port, time, true);
		mDirectThread.start();
		mFResults = new Vector<Integer>();
		int mClientSockFD = Speed.getSocketFd();

		long START_TIME = System.currentTimeMillis();
		long ProbeTime = System.currentTimeMillis();

		while(ProbeTime - START_TIME < time){
			int once_delay = Speed.doNetCheckOnce(ip, port, false, mClientSockFD);
			mFResults.add(once_delay);
			try {
				Thread.sleep(2);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			ProbeTime = System.currentTimeMillis();
		}
		mDResults = mDirectThread.stopAndCollect(mFResults.lastElement());
		Speed.closeSocketFd(mClientSockFD);

		StringBuilder sb = new StringBuilder();
		for(Integer item : mFResults){
			sb.append((item) + "_");
		}
		MnaManager.getInstance().setLastDomain(sb.toString());
		sb = new StringBuilder();
		for(Integer item : mDResults){
			sb.append(item + "_");
		}
		MnaManager.getInstance().setLastTag(sb.toString());
		if (choose(ip,port,mFResults,mDResults,nMinCost,nDirectCost)){
			nForwardEnable = 1;
		}

		return nForwardEnable;
	}

	/**
	 * Averages use integer division before widening, so samples 40 and 45 give fAvg 42.0. With no
	 * direct samples dAvg is 500; a profit threshold of 100 and a cost threshold of 200 then give
	 * 500-42=458 > 100 and 42 < 200, so true.
	 */
	public boolean choose(String ip,int port,Vector<Integer> fResults, Vector<Integer> dResults, int kNgsdkDelayProfitThresholdMs, int kNgsdkDelayCostThresholdMs ){
		int fSum = 0,dSum = 0;
		int dCount = 0,fCount = 0;
		boolean ret = false;

		for(Integer item : fResults){
			fSum = fSum + item;
			fCount++;
		}

		for(Integer item : dResults){
			dSum = dSum + item;
			dCount++;
		}

		// No forward samples: logs a failure note and returns false before dividing.
		if(fCount == 0){
			Speed.addDetailInfo(ip, port, "转发测速失败\n", true);
			return ret;
		}

		double fAvg = fSum/fCount;
		double dAvg = 0;
		if(dCount == 0){
			dAvg = 500;
		}else{
			dAvg = dSum / dCount;
		}

		StringBuilder sb = new StringBuilder();
		sb.append("转发次数:");
		sb.append(fCount);
		sb.append(",");
		sb.append("平均值：");
		sb.append(fAvg);
		sb.append(", ");
		sb.append("直连次数:");
		sb.append(dCount);
		sb.append(",");
		sb.append("平均值：");
		sb.append(dAvg);
		sb.append("\n");
		String desc = sb.toString();
		Logger.d("fsum:"+fSum +",dsum:"+dSum + "," + desc);
		Speed.addDetailInfo(ip, port, desc, true);
		if(((dAvg - fAvg) > kNgsdkDelayProfitThresholdMs) && (fAvg < kNgsdkDelayCostThresholdMs)){
			ret = true;
		}

		return ret;
	}

	class CheckThread extends Thread
	{
		private volatile boolean stopped = false;
		private Vector<Integer> samples = new Vector<Integer>();
		/**
		 * Set by stopAndCollect; stays 0 if the thread has already stopped itself after 2 *
		 * checkTime.
		 */
		private int fallbackDelay;
		private long checkTime;
		private String host;
		private int port;
		private boolean direct;

		public CheckThread(String host, int port, long checktime, boolean direct)
		{
			checkTime = checktime;
			this.host = host;
			this.port = port;
			this.direct = direct;
		}

		/**
		 * The returned clone is a snapshot taken at the stop request; a probe already in flight
		 * may still add to samples, but not to the copy.
		 */
		public Vector<Integer> stopAndCollect(int fallbackDelay)
		{
			this.stopped = true;
			this.fallbackDelay = fallbackDelay;
			try {
				return (Vector<Integer>)samples.clone();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		public void run()
		{
			int mClientSockFD = Speed.getSocketFd();
			long START_TIME = System.currentTimeMillis();
			long ProbeTime = System.currentTimeMillis();
			while(!stopped){
				int once_delay = Speed.doNetCheckOnce(host, port, direct, mClientSockFD);
				samples.add(once_delay);
				try {
					Thread.sleep(2);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if( (System.currentTimeMillis() - START_TIME) > 2 * checkTime){
					stopped = true;
					break;
				}
			}
			Logger.d("CHECK ALL DELAY, isStopped: " + stopped + ",mCheckTime:" + checkTime);
			if (stopped){
				Speed.checkAllDelay(samples.lastElement(), fallbackDelay);
			}
			Speed.closeSocketFd(mClientSockFD);
		}
	}
}
