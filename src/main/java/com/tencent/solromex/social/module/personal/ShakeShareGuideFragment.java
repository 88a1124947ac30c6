/*
 * Shows a full-screen looping Lottie guide that closes either on a tap or on a detected shake of
 * the device. A tap on the animation or a shake counts as accepting, while the close button and
 * the background count as declining. Each path goes through dismiss, which finishes the fragment
 * and posts a ShareOption carrying that choice on EventBus. The accelerometer listener is
 * registered when the view is set up and unregistered in destroyOnDetach, where the animation is
 * also paused.
 */
package com.tencent.solromex.social.module.personal;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.VibratorUtil;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.personal.share.ShareOption;

import de.greenrobot.event.EventBus;

public class ShakeShareGuideFragment extends BaseFragment {

    private LottieAnimationView animationView;
    private ImageView backgroundImage;
    private ImageView closeButton;
    private SensorManager sensorManager;
    private ShakeListener shakeListener;

    public static void show(BaseFragmentActivity activity) {
        activity.startFragment(new ShakeShareGuideFragment(), new Bundle(), false, 2, true);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_shake_share, null);
    }

    @Override
    protected void initOnActivityCreated(View rootView, Bundle savedInstanceState) {

        animationView = (LottieAnimationView) rootView.findViewById(R.id.lottie);
        closeButton = (ImageView) rootView.findViewById(R.id.close);
        backgroundImage = (ImageView) rootView.findViewById(R.id.bg_image);
        animationView.useHardwareAcceleration();
        animationView.setRepeatCount(LottieDrawable.INFINITE);
        animationView.setRepeatMode(LottieDrawable.RESTART);
        animationView.setAnimation("lottie/share_guide/EffectAnima_Performancesharing_loop.json");
        animationView.setImageAssetsFolder("lottie/share_guide/images");
        animationView.playAnimation();

        animationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(true);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(false);
            }
        });

        backgroundImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(false);
            }
        });

        // Registration happens only when the sensor service exists, and destroyOnDetach applies
        // the same null check before unregistering.
        sensorManager = (SensorManager) mActivity.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            shakeListener = new ShakeListener();
            sensorManager.registerListener(shakeListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_NORMAL);
        }

    }

    @Override
    public void onAccountLogin(long oldUid) {
    }

    /**
     * Only accepted dismissals are tracked with the MTA event, but both outcomes are posted so a
     * subscriber can act on the choice.
     */
    private void dismiss(boolean isClick){
        finishSelf();
        if(isClick){
            MtaReporter.trackCustomEvent("zhanji_share_push_click");
        }
        EventBus.getDefault().post(new ShareOption(isClick));
    }

    @Override
    protected void onEnterAnimationEnd(View rootView, Bundle savedInstanceState) {

    }

    @Override
    protected void doOnVisiableChanged(boolean refresh) {

    }

    @Override
    protected void destroyOnDetach() {
        if(animationView != null) {
            animationView.pauseAnimation();
        }

        if (sensorManager != null) {
            sensorManager.unregisterListener(shakeListener);
        }
    }

    @Override
    public void onRoleChanged(long roleId) {

    }

    @Override
    public void onLogout() {

    }


    /**
     * Detects a shake from accelerometer readings. Samples closer than 100 ms are skipped, the
     * change between kept samples is turned into a speed, and a speed above the threshold records
     * a shake that triggers dismiss.
     */
    public class ShakeListener implements SensorEventListener {

        public int threshold = 250;
        public long lastShakeTime = -1;

        long lastTime;
        float lastX;
        float lastY;
        float lastZ;

        @Override
        public void onSensorChanged(SensorEvent event) {
            long currentTime = System.currentTimeMillis();
            long timeInterval = currentTime - lastTime;

            // lastTime starts at 0, so the first reading always passes and its interval is the
            // whole epoch time. That makes its speed close to 0 even though the last axis values
            // are still 0.
            if (timeInterval < 100) {
                return;
            }
            lastTime = currentTime;

            float currentX = event.values[0];
            float currentY = event.values[1];
            float currentZ = event.values[2];

            float xDelta = currentX - lastX;
            float yDelta = currentY - lastY;
            float zDelta = currentZ - lastZ;

            this.lastX = currentX;
            this.lastY = currentY;
            this.lastZ = currentZ;

            // Length of the change vector per millisecond, scaled by 10000. Example: a change of
            // (3, 4, 0) over 100 ms gives 5 / 100 * 10000 = 500, above the 250 threshold.
            float speed = (float) (Math.sqrt(xDelta * xDelta + yDelta * yDelta + zDelta * zDelta) / timeInterval * 10000.0);
            if (speed > threshold) {
                recordShakeTime(event.timestamp);
            }
            checkShake(event.timestamp);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        /**
         * A shake time is stored only when the event timestamp is more than 200 units past the
         * previous one; lastShakeTime starts at -1, so the first fast reading is stored.
         */
        private void recordShakeTime(long timestamp) {
            if (timestamp - lastShakeTime > 200) {
                lastShakeTime = timestamp;

            }
        }

        /**
         * Matches only when recordShakeTime has just stored this same event's timestamp, so a fast
         * reading that was not stored triggers nothing. A match vibrates and dismisses as
         * accepted.
         */
        private void checkShake(long timestamp) {
            if (timestamp == lastShakeTime) {
                VibratorUtil.vibrate(200);
                dismiss(true);
            }
        }
    }
}
