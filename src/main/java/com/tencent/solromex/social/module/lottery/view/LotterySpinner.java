/*
 * Animates a spin by rotating either an attached LotteryWheel or this image's own canvas, driven
 * by redraws scheduled every 16 ms. startSpin accelerates to a maximum speed, and setTargetAngle
 * then plans a stop. onDraw decelerates until the angle reaches the target, calls the stop
 * listener and resets. A targetAngle of -1 means no stop is planned; any value from zero up marks
 * a pending stop.
 */
package com.tencent.solromex.social.module.lottery.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.log.Logger;

public class LotterySpinner extends AppCompatImageView {

    public interface StopListener {
        void onStop();
    }

    /**
     * Speeds are in degrees per second: 640 max, reached after 1.5 s at an accel of about 426.7,
     * and lost over 2 s at a decel of 320.
     */
    float maxSpeed = 640;
    float decelTime = 2f;
    float accel = maxSpeed / 1.5f;
    float decel = maxSpeed / (decelTime);
    float speed = 0f;
    float angle;
    float targetAngle;
    private StopListener stopListener;
    boolean spinning;
    long lastFrameTime;
    private LotteryWheel wheel;

    public LotterySpinner(Context context) {
        super(context);
        initPivot();
    }

    public LotterySpinner(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPivot();
    }

    public LotterySpinner(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPivot();
    }

    void initPivot() {
        setPivotX(VitualDom.getPixel(75));
        setPivotY(VitualDom.getPixel(60));
        reset(true);
    }

    public void startSpin(StopListener listener) {
        // Reset runs before the listener is stored because it clears stopListener; it also starts
        // the new spin from the previous stop angle.
        reset(false);
        spinning = true;
        lastFrameTime = System.currentTimeMillis();
        stopListener = listener;
        postInvalidateDelayed(16);
    }

    public void setWheel(LotteryWheel wheel) {
        this.wheel = wheel;
    }

    /**
     * A full reset zeros the angle; otherwise the angle snaps to the planned target modulo 360,
     * e.g. 1350 becomes 270, keeping the visible position while bounding the value.
     */
    void reset(boolean fullReset) {
        spinning = false;
        speed = 0;
        if (fullReset) {
            angle = 0;
        } else if (targetAngle >= 0) {
            angle = targetAngle % 360;
        }
        targetAngle = -1;
        stopListener = null;
    }

    /**
     * 设置减速到停止时的目标角度
     *
     * @param targetAngle 目标角度
     */
    public void setTargetAngle(float targetAngle) {
        // 从最大速度匀减速到停止所转过的角度
        float accumulateAngle = maxSpeed * decelTime - decel * decelTime * decelTime / 2;
        if(wheel != null) {
            // The stop lands on the first full turn at or beyond angle plus 640 degrees, plus an
            // offset, which is 360 minus the target when a wheel is set. Example: angle 100 and
            // target 90 give ceil(740 / 360) = 3, so 1080 + 270 = 1350 with a wheel or 1080 + 90 =
            // 1170 without.
            this.targetAngle = (float)(Math.ceil((angle + accumulateAngle) / 360) * 360 + (360 - targetAngle));
        } else {

            this.targetAngle = (float)(Math.ceil((angle + accumulateAngle) / 360) * 360 + (targetAngle));
        }
        // A detached view gets no further onDraw calls, so the stop is reported at once instead of
        // waiting for the animation.
        if (!isAttachedToWindow() && this.targetAngle >= 0) {
            if (stopListener != null) {
                stopListener.onStop();
            }
            reset(false);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A stop still pending on detach is completed here, for the same reason.
        if (targetAngle >= 0) {
            if (stopListener != null) {
                stopListener.onStop();
            }
            reset(false);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = System.currentTimeMillis();
        // The elapsed time since the previous frame scales every speed and angle change, so motion
        // follows wall time even when frames come late.
        long deltaTime = now - lastFrameTime;

        if (targetAngle >= 0) {
            Log.e("Morgan", angle + "_" + targetAngle);
            if (angle < targetAngle) {
                // 尚未到达目标角度，继续匀减速
                speed += -1 * decel * deltaTime / 1000;
                // 速度下限：按剩余角度算出的速度，且不低于20
                float targetSpeed = Math.max(20, Math.min(maxSpeed, (targetAngle - angle) / decelTime * 2));
                if (speed < targetSpeed) {
                    speed = targetSpeed;
                }
            } else {
                // The angle can pass the target by up to one frame's movement; reset snaps it
                // back, sets speed to zero and clears spinning, so the step below adds nothing and
                // no new frame is scheduled.
                if (stopListener != null) {
                    stopListener.onStop();
                }
                reset(false);
            }
        } else {
            if (spinning) {
                if (speed < maxSpeed) {
                    speed += accel * deltaTime / 1000;
                    if (speed > maxSpeed) {
                        speed = maxSpeed;
                    }
                } else {
                    speed = maxSpeed;
                }
            }
        }

        angle += speed * deltaTime / 1000;
        if(wheel != null) {
            wheel.setRotation(angle);
        } else {
            canvas.rotate(angle, VitualDom.getPixel(37.5f), VitualDom.getPixel(60.5f));
        }
        super.onDraw(canvas);
        lastFrameTime = System.currentTimeMillis();
        if (spinning) {
            postInvalidateDelayed(16);
        }
    }

    public boolean isSpinning() {
        if(spinning) {
            Logger.e("Morgan", angle + "_" + targetAngle + "_" + speed);
        }
        return spinning;
    }
}
