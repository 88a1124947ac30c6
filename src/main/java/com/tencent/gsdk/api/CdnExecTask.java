/*
 * Timer task calling Speed.cdnExecTask only while GSDKJniApi.isOnForeground is true.
 */
package com.tencent.gsdk.api;

import java.util.TimerTask;

final class CdnExecTask extends TimerTask
{
	@Override
	public void run() {
		if (GSDKJniApi.isOnForeground)
			com.tencent.gsdk.jni.Speed.cdnExecTask();
	}
}
