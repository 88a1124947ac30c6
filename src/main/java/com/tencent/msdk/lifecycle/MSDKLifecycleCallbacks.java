/*
 * Forwards application-wide activity lifecycle events to WeGame, acting only when the event's
 * activity is the very instance WeGame holds. Pause, resume and stop are also recorded with
 * MSDKLifecycleManager before WeGame handles them. Destroy is forwarded without recording, and
 * create, start and save-state are ignored.
 */
package com.tencent.msdk.lifecycle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.framework.mlog.MLog;

/**
 * 生命周期回调，只处理游戏主Activity的事件
 *
 */
@SuppressLint("NewApi")
public class MSDKLifecycleCallbacks implements Application.ActivityLifecycleCallbacks{

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		MLog.i("Lifecycle onActivityDestroyed:"+activity.getLocalClassName());
	    // This is an identity comparison, so other activities of the app, including new instances
	    // of the same class, are skipped.
	    if (activity == WeGame.getInstance().getActivity()) {
	        WeGame.getInstance().handlerOnDestroy(activity);
	    }
	}

	@Override
	public void onActivityPaused(Activity activity) {
		MLog.i("Lifecycle onActivityPaused");
	    if (activity == WeGame.getInstance().getActivity()) {
	        // The manager records the event before WeGame's handler runs, in the same order for
	        // resume and stop.
	        MSDKLifecycleManager.getInstance().onPausedAdd(true);
	        WeGame.getInstance().handlerOnPause();
	    }
	}

	@Override
	public void onActivityResumed(Activity activity) {
		MLog.i("Lifecycle onActivityResumed");
	    if (activity == WeGame.getInstance().getActivity()) {
	        MSDKLifecycleManager.getInstance().onResumeAdd(true);
	        WeGame.getInstance().handlerOnResume();
	    }

	}

	@Override
	public void onActivitySaveInstanceState(Activity activity,
			Bundle outState) {

	}

	@Override
	public void onActivityStarted(Activity activity) {

	}

	@Override
	public void onActivityStopped(Activity activity) {

		MLog.i("Lifecycle onActivityStopped");
	    if (activity == WeGame.getInstance().getActivity()) {
	        MSDKLifecycleManager.getInstance().onStoppedAdd(true);
	        WeGame.getInstance().handlerOnStop();
	    }
	}


}
