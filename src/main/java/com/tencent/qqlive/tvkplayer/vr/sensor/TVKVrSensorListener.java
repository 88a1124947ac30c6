/*
 * Turns rotation-vector sensor events into a 4x4 view matrix and hands it to the renderer. start()
 * registers for events on the shared main handler. Each reliable event is converted with the
 * current display rotation, the matrix is copied under mMatrixLock, and a runnable is passed to
 * the callback. The first seven events also add up their azimuths. When the runnable runs after
 * the seventh sample, it publishes their average as TVKVrRenderBase.mInitY once. On every run it
 * publishes the matrix through TVKVrRenderBase.updateSensorMat.
 */
package com.tencent.qqlive.tvkplayer.vr.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.WindowManager;

import com.tencent.qqlive.tvkplayer.tools.baseinfo.TVKCommParams;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;
import com.tencent.qqlive.tvkplayer.vr.render.TVKVrRenderBase;
import com.tencent.qqlive.tvkplayer.vr.vrtools.utils.TVKMainHandler;
import com.tencent.qqlive.tvkplayer.vr.vrtools.utils.TVKVRUtil;

/**
 * 陀螺仪数据传感器类
 */
public class TVKVrSensorListener implements SensorEventListener
{
	private static final String TAG = "TVKPlayer[" + TVKVrSensorListener.class.getSimpleName() + ".java]";

	private ITVKRefreshCallback mRefreshCallback = null;

	private SensorManager mSensorManager = null;

	// 采样次数
	private float sampleCount = 7;

	/**
	 * Read again on every event so the matrix follows screen orientation changes.
	 */
	private int mDeviceRotation = 0;

	private boolean mIsStarted = false;

	/**
	 * mSensorMatrix is written only by onSensorChanged. mTmpMatrix is the copy the runnable reads,
	 * and both copies happen under mMatrixLock.
	 */
	private float[] mTmpMatrix = new float[16];
	private float[] mSensorMatrix = new float[16];
	private final Object mMatrixLock = new Object();

	// 在启动时计算下初始角AZI
	private float mInitAzi = 0;
	/**
	 * Float counter of summed samples. It stops at 7 while collecting and is pushed to 8 once the
	 * average is published, which ends both collecting and publishing.
	 */
	private float mSampleAzitime = 0;

	/**
	 * 构造函数
	 *
	 * @param context 上下文
	 * @param callback 回调接口
	 */
	public TVKVrSensorListener(Context context, ITVKRefreshCallback callback)
	{
		mSensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
		mRefreshCallback = callback;
	}

	/**
	 * 启动陀螺仪
	 *
	 * @return true程序启动成功，反之false
	 */
	public boolean start()
	{
		// A second start() returns true without registering again.
		if (mIsStarted)
		{
			return mIsStarted;
		}

		int sensorRate = SensorManager.SENSOR_DELAY_GAME;
		Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
		if (sensor == null)
		{
			TVKLogUtil.i(TAG, "sensor do not support " + "TYPE_ROTATION_VECTOR");
			return false;
		}
		// Sensor callbacks arrive on the shared handler's thread. The flag holds whatever the
		// registration returned.
		mIsStarted = mSensorManager.registerListener(this, sensor, sensorRate, TVKMainHandler.sharedHandler());
		return mIsStarted;
	}

	/**
	 * 解除注册
	 */
	public void stop()
	{
		if (!mIsStarted)
		{
			return;
		}

		mIsStarted = false;
		mSensorManager.unregisterListener(this);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{
		TVKLogUtil.i(TAG, "onAccuracyChanged, " + accuracy);
	}

	@Override
	public void onSensorChanged(SensorEvent event)
	{
		if (event.accuracy == SensorManager.SENSOR_STATUS_UNRELIABLE)
		{
			return;
		}

		if (event.sensor.getType() != Sensor.TYPE_ROTATION_VECTOR)
		{
			return;
		}

		WindowManager windowManager = (WindowManager)TVKCommParams.getApplicationContext().getSystemService(Context.
				WINDOW_SERVICE);
		mDeviceRotation = windowManager.getDefaultDisplay().getRotation();

		// 处理rotation vector数据长度异常抛出异常的情况
		try
		{
			TVKVRUtil.sensorRotationVector2Matrix(event.values, mDeviceRotation, mSensorMatrix);
		}
		catch (IllegalArgumentException iae_)
		{
			// Only the first three components are retried. If there are three or fewer, the
			// exception is dropped and mSensorMatrix keeps its last values.
			if (event.values.length > 3)
			{
				float[] newValues = new float[]{event.values[0], event.values[1], event.values[2]};
				TVKVRUtil.sensorRotationVector2Matrix(newValues, mDeviceRotation, mSensorMatrix);

				TVKLogUtil.w(TAG, "retry vector2mat after changing the event values' length" + event.toString());
			}
		}

		// Azimuths are summed in degrees. For example, seven readings of 10, 12, 11, 9, 11, 13 and
		// 11 give mInitAzi = 77.
		if (mSampleAzitime < sampleCount)
		{
			float[] tmpAngle = new float[3];
			SensorManager.getOrientation(mSensorMatrix, tmpAngle);
			tmpAngle[0] = (float)Math.toDegrees(tmpAngle[0]);
			tmpAngle[1] = (float)Math.toDegrees(tmpAngle[1]);
			tmpAngle[2] = (float)Math.toDegrees(tmpAngle[2]);
			mInitAzi += (float)(tmpAngle[0]);
			mSampleAzitime += 1;
			TVKLogUtil.i(TAG, "mSampleAzitime, Azi:" + mInitAzi);
		}

		synchronized (mMatrixLock)
		{
			// The copy under the lock keeps the runnable from reading a half-updated matrix.
			System.arraycopy(mSensorMatrix, 0, mTmpMatrix, 0, 16);
		}

		if (mRefreshCallback != null)
		{
			// The same runnable instance is reused, and the callback decides where and when it
			// runs.
			mRefreshCallback.updateSensorRun(updateSensorRunnableS);
		}
	}

	private Runnable updateSensorRunnableS = new Runnable()
	{
		@Override
		public void run()
		{
			synchronized (mMatrixLock)
			{
				TVKVrRenderBase.updateSensorMat(mTmpMatrix);
				// Equality holds only between the seventh sample and the first run after it. For
				// example, 77 / 7 sets mInitY to 11, and the increment to 8 stops this from
				// repeating.
				if (mSampleAzitime == sampleCount)
				{
					mSampleAzitime = mSampleAzitime + 1;
					synchronized (TVKVrRenderBase.initYLock)
					{
						TVKVrRenderBase.mInitY = mInitAzi / sampleCount;
					}
				}
			}
		}
	};

	/**
	 * No-op. The rate stays fixed at SENSOR_DELAY_GAME, as set in start().
	 */
	public void setFrameRate(int rate)
	{
	}
}
