/*
 * Timer task calling Speed.executeTask only while GSDKJniApi.isOnForeground is true.
 */
package com.tencent.gsdk.api;

import java.util.TimerTask;

final class ExecTask extends TimerTask
{
	@Override
	public void run() {
			if (GSDKJniApi.isOnForeground)
				com.tencent.gsdk.jni.Speed.executeTask();
	}
}
