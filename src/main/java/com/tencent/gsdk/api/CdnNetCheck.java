/*
 * Times forward and direct probes side by side and returns 1 when the forward average beats the
 * direct one by the required margin. check starts a DirectProbeThread that calls
 * Speed.cdnDoNetCheckOnce(true, ...) into mDResults, while the calling thread calls it with false
 * into mFResults for nChecktime ms, so both threads share those vectors. Afterwards both sample
 * lists go to MnaManager as underscore-joined strings and the verdict comes from choose. The
 * vectors are created once per instance and never cleared, so a repeated check also averages
 * earlier calls' samples.
 */
package com.tencent.gsdk.api;

import com.tencent.gsdk.MnaManager;
import com.tencent.gsdk.jni.Speed;
import com.tencent.gsdk.utils.Logger;

import java.util.Vector;

public class CdnNetCheck
{
	private DirectProbeThread mDirectThread;
	private Vector<Integer> mFResults;
	private Vector<Integer> mDResults;
	
	public CdnNetCheck(){
		mFResults = new Vector<Integer>();
		mDResults = new Vector<Integer>();
	}
	
	/**
	 * Returns -1 for a non-positive duration, otherwise 1 when choose accepts forwarding and 0
	 * when not. The thread is asked to stop but not joined, so it may still be finishing a probe
	 * and its own report after this returns.
	 */
	public int check(int nChecktime, int nMinCost, int nDirectCost){
		int nCdnEnable = 0;
		if (nChecktime <= 0) {
			return -1;
		}
		Logger.w("start check, time: " + nChecktime);
		mDirectThread = new DirectProbeThread(nChecktime);
		mDirectThread.start();
		int mClientSockFD = Speed.getSocketFd();

		long START_TIME = System.currentTimeMillis();
		long ProbeTime = System.currentTimeMillis();
		int count = 0;
		while(ProbeTime - START_TIME < nChecktime){
			int once_delay = Speed.cdnDoNetCheckOnce(false, mClientSockFD,count);
			count++;
			mFResults.add(once_delay);
			try {
				Thread.sleep(2);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			ProbeTime = System.currentTimeMillis();
		}
		mDirectThread.requestStop();
		Speed.closeSocketFd(mClientSockFD);
		StringBuilder sb = new StringBuilder();
		int fSize = mFResults.size();
		for(int i = 0;i < fSize;i++){
			sb.append((mFResults.get(i)) + "_");
		}
		MnaManager.getInstance().setLastDomain(sb.toString());
		sb = new StringBuilder();
		int dSize = mDResults.size();
		for(int i = 0;i < dSize;i++){
			sb.append((mDResults.get(i)) + "_");
		}
		MnaManager.getInstance().setLastTag(sb.toString());

		if (choose(nMinCost, nDirectCost)){
			nCdnEnable = 1;
		}

		return nCdnEnable;
	}

	/**
	 * Averages use integer division before widening to double, so fSum 25 over fCount 2 gives
	 * 12.0. With no direct samples dAvg is taken as 500. Example: dAvg 80, fAvg 50, nMinCost 20,
	 * nDirectCost 100 gives 80-50=30 > 20 and 50 < 100, so true.
	 */
	public boolean choose(int nMinCost, int nDirectCost){
		int fSum = 0,dSum = 0;
		int dCount = 0,fCount = 0;
		boolean ret = false;

		int fSize = mFResults.size();
		int dSize = mDResults.size();

		for(int i = 0;i < fSize;i++){
			fSum = fSum + mFResults.get(i);
			fCount++;
		}

		for(int i = 0;i < dSize;i++){
			dSum = dSum + mDResults.get(i);
			dCount++;
		}

		// No forward samples: logs a failure note and returns false before any division by zero.
		if(fCount == 0){
			Speed.addDetailInfo("",0,"转发测速失败\n", true);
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
		Speed.addDetailInfo("",0,desc, true);
		if(((dAvg - fAvg) > nMinCost) && (fAvg < nDirectCost)){
			ret = true;
		}

		return ret;
	}

	class DirectProbeThread extends Thread{
		volatile boolean stopped = false;
		int checkTime;

		public DirectProbeThread(int checktime){
			checkTime = checktime;
		}

		@Override
		public void run(){
			int mClientSockFD = Speed.getSocketFd();
			long START_TIME = System.currentTimeMillis();
			long ProbeTime = System.currentTimeMillis();
			int count = 0;
			while(!stopped){
				int once_delay = Speed.cdnDoNetCheckOnce(true, mClientSockFD,count);
				count++;
				// A probe that finishes after requestStop is dropped rather than added to
				// mDResults.
				if(!stopped){
					mDResults.add(once_delay);
				}
				try {
					Thread.sleep(2);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Self-stop after twice checkTime, so the loop ends even without requestStop.
				if( (System.currentTimeMillis() - START_TIME) > 2 * checkTime){
					stopped = true;
					break;
				}
			}
			Logger.d("CDN CHECK ALL DELAY, isStopped: " + stopped);
			// Reports the last direct and last forward samples, using 3000 for whichever list is
			// empty.
			if (stopped){
				Speed.cdnCheckAllDelay(mDResults.size() > 0 ? mDResults.lastElement(): 3000,
						mFResults.size() > 0 ? mFResults.lastElement() : 3000);
			}
			Speed.closeSocketFd(mClientSockFD);
		}
		public void requestStop()
		{
			stopped = true;
		}
	}

}
