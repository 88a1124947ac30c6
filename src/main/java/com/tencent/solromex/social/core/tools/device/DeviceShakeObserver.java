/*
 * Registers itself for accelerometer readings between startObserver and stopObserver and turns
 * each reading into a shake decision in onSensorChanged. The observing flag is shared by start and
 * stop so the listener is registered at most once and unregistered only when it was registered.
 * For example, a reading of (0, 0, 23.0) has magnitude 23.0; minus 9.80665 that is about 13.19,
 * above 13, so onShake fires unless the last shake was within the last second.
 */
package com.tencent.solromex.social.core.tools.device;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Tells its listener when the device is shaken: an acceleration beyond a threshold (gravity
 * removed), at most once per second, while observing.
 */
public class DeviceShakeObserver implements SensorEventListener {

    public interface OnShakeListener {
        void onShake();
    }

    /**
     * Acceleration (m/s², without gravity) that counts as a shake.
     */
    private static final float SHAKE_THRESHOLD = 13f;
    /**
     * Milliseconds. The test is strict, so a second shake exactly 1000 ms after the last is
     * dropped.
     */
    private static final long MIN_INTERVAL = 1000;

    private final SensorManager sensorManager;
    private final OnShakeListener listener;
    /**
     * Zero lets the first shake through, since any current wall-clock time is far more than
     * MIN_INTERVAL past it.
     */
    private long lastShakeTime = 0;
    private boolean observing = false;

    public DeviceShakeObserver(Context context, OnShakeListener listener) {
        // getSystemService may return null; startObserver and stopObserver both check for it.
        this.sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        this.listener = listener;
    }

    public void startObserver() {
        if (observing || sensorManager == null) {
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            // Holds the result of registerListener, so a failed registration or a device without
            // an accelerometer leaves observing false and a later start can try again.
            observing = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stopObserver() {
        if (observing && sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        observing = false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // At rest the magnitude is close to gravity, so this is near zero.
        double acceleration = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
        if (acceleration > SHAKE_THRESHOLD) {
            long now = System.currentTimeMillis();
            if (now - lastShakeTime > MIN_INTERVAL) {
                lastShakeTime = now;
                if (listener != null) {
                    listener.onShake();
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
