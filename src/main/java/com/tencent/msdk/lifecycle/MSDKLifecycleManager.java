/*
 * Tracks activity lifecycle events for the SDK through a lazily created singleton. init installs a
 * hook once: it registers MSDKLifecycleCallbacks on API 14 and later, and on older versions it
 * uses reflection to put an MSDKInstrumentation into both the activity and the main
 * ActivityThread. The three ...Add methods keep separate counters that move up or down by one and
 * report underflow through WeGame.
 */
package com.tencent.msdk.lifecycle;

import android.app.Activity;
import android.os.Build;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.framework.mlog.MLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MSDKLifecycleManager {

	private static MSDKLifecycleManager instance = null;
	/**
	 * Each counter starts at 1. For example, if Resumed is 0 and onResumeAdd(false) runs, the
	 * error is reported, the counter is reset to 1 and then drops back to 0.
	 */
	private int Resumed = 1;
	private int Paused = 1;
	private int Stopped = 1;
	
	private MSDKLifecycleManager()
	{
	}
	
	public static MSDKLifecycleManager getInstance()
	{
		if(instance == null)
		{
			synchronized (MSDKLifecycleManager.class)
			{
				// The second check inside the lock stops two threads that both passed the first
				// check from each creating an instance.
				if (instance == null)
				{
					instance = new MSDKLifecycleManager();
				}
			}
		}
		
		return instance;
	}
	
	public void init(Activity activity)
	{
		if(Build.VERSION.SDK_INT >= 14)
		{
			// The hook is installed only while WeGame has no context yet; otherwise only a message
			// is logged, so the callbacks are not registered again.
			if(WeGame.getInstance().getContext() == null)
			{
				activity.getApplication().registerActivityLifecycleCallbacks(new MSDKLifecycleCallbacks());
				MLog.i("Lifecycle first registerActivityLifecycleCallbacks");
		    }else{
		    	MLog.i("Lifecycle has registerActivityLifecycleCallbacks");
		    }
		}else{
			if(WeGame.getInstance().getContext() == null)
			{
				// Activity lifecycle callbacks do not exist below API 14, so the Instrumentation
				// that dispatches activity calls is swapped instead.
				replaceInstrumentation(activity);
				MLog.i("Lifecycle first replaceInstrumentation");
		    }else{
		    	MLog.i("Lifecycle has replaceInstrumentation");
		    }
		}
	}
	
	public void onResumeAdd(boolean add)
	{
		// A decrement at zero or below counts as an unmatched lifecycle event: it is logged,
		// reported, and the counter is reset to 1 before the decrement.
		if(add == false && Resumed <= 0)
		{
			MLog.e("LifeCycle_OnResume_error sdk version:" + Build.VERSION.SDK_INT);
			WeGame.getInstance().reportFunction(false, "LifeCycle_OnResume_error", null);
			Resumed = 1;
		}
		if(add)
		{
			Resumed++;
		}else{
			Resumed--;
		}
		MLog.d("LifeCycle_OnResume:" + Resumed);		
	}
	
	public void onPausedAdd(boolean add)
	{
		if(add == false && Paused <= 0)
		{
			MLog.e("LifeCycle_OnPaused_error sdk version:" + Build.VERSION.SDK_INT);
			WeGame.getInstance().reportFunction(false, "LifeCycle_OnPaused_error", null);
			Paused = 1;
		}
		if(add)
		{
			Paused++;
		}else{
			Paused--;
		}
		MLog.d("LifeCycle_OnPaused:" + Paused);		
	}
	
	public void onStoppedAdd(boolean add)
	{
		if(add == false && Stopped <= 0)
		{
			MLog.e("LifeCycle_OnStopped_error sdk version:" + Build.VERSION.SDK_INT);
			WeGame.getInstance().reportFunction(false, "LifeCycle_OnStopped_error", null);
			Stopped = 1;
		}
		if(add)		
		{
			Stopped++;
		}else{
			Stopped--;
		}
		MLog.d("LifeCycle_OnStopped:" + Stopped);	
	}
	
	private void replaceInstrumentation(Activity activity)
	{
		MSDKInstrumentation my = new MSDKInstrumentation();
		// The same MSDKInstrumentation instance is set on the activity and on ActivityThread, so
		// both paths dispatch through it.
		setFieldValue(activity, "mInstrumentation", my);
		//这句话是整个hook的核心，实现过程就是通过反射获得对象，并对它的变量赋值	  
		Object curActivityThread;
		try {
			 // 获取主线程对象  
			Class clazz_ActivityThread = Class.forName("android.app.ActivityThread");  
			Method method_currentActivityThread = clazz_ActivityThread.getDeclaredMethod("currentActivityThread");  
			// currentActivityThread is static, so it is invoked with a null receiver.
			curActivityThread = method_currentActivityThread.invoke(null);  
			// 获取 Instrumentation 字段  
			Field fieldInstrumentation = clazz_ActivityThread.getDeclaredField("mInstrumentation");
			 // 设置允许访问  
			fieldInstrumentation.setAccessible(true);  
			// 设置 Instrumentation 字段实例  
			fieldInstrumentation.set(curActivityThread, my);
		} catch (Exception e) {
			e.printStackTrace();
			MLog.i("Lifecycle replaceInstrumentation has exception");
		}

	}
	//获取对象指定字段
	private Field getDeclaredField(Object object, String filedName)
	{

		Class clazz = object.getClass();
		// Walks up from the runtime class and returns the first class that declares the name. It
		// stops before Object and returns null if no class matches.
		for (; clazz != Object.class; clazz = clazz.getSuperclass())
		{

			try
			{

				return clazz.getDeclaredField(filedName);

			}
			catch (Exception e)
			{
				// 这里甚么都不要做！并且这里的异常必须这样写，不能抛出去。
				// 如果这里的异常打印或者往外抛，则就不会执行clazz =
				// clazz.getSuperclass(),最后就不会进入到父类中了

			}

		}

		return null;

	}
	//设置对象指定字段
	private void setFieldValue(Object object, String filedName, java.lang.Object filedValue)
	{

		Field field = getDeclaredField(object, filedName);
		field.setAccessible(true);
		try
		{
			field.set(object, filedValue);
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
	}
}
