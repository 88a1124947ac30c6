package com.tencent.qqlive.tvkplayer.vr.sensor;

/**
 * 视频刷新回调类
 */
public abstract class ITVKRefreshCallback
{
	/**
	 * 更新传感器角度
	 *
	 * @param roll 翻滚角
	 * @param yaw 方向角
	 * @param pitch 俯仰角
	 */
	public abstract void updateAngle(float roll, float yaw, float pitch);

	/**
	 * 更新传感器
	 *
	 * @param sensorMat 传感器信息
	 */
	public abstract void updateSensor(float[] sensorMat);

	/**
	 * 更新传感器
	 *
	 * @param runnable 更新传感器可执行实例
	 */
	public abstract void updateSensorRun(Runnable runnable);
}
