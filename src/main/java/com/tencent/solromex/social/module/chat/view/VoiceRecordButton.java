/*
 * Draws a round press-and-hold voice button and turns touch gestures into a recording session with
 * a live timer, a volume meter and slide-up-to-cancel. A press inside the circle, if canRecord
 * allows it, moves recordState to record, stamps pressStartTime, vibrates and takes a wake lock.
 * Moves switch between record and cancel. Release ends the session through finishRecording, which
 * releases the lock and reports a result code and duration to the listener. onDraw draws the
 * current state, checks the maximum duration and re-posts itself every 30 ms while recording.
 * Hiding the view also ends a session.
 */
package com.tencent.solromex.social.module.chat.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.audio.gme.GMEManager;
import com.zennoren.lib.utils.FontUtils;

/**
 * 语音按钮
 */
public class VoiceRecordButton extends View {

    //正常蓝色
    private static final int colorBlue = Color.argb(255, 1, 185, 247);
    //危险红色
    private static final int colorRed = Color.argb(255, 255, 72, 139);
    //灰色
    private static final int colorGray = Color.argb(255, 131, 133, 158);
    //淡灰色
    private static final int colorLightGray = Color.argb(255, 199, 206, 220);

    /**
     * Acquired on press with a timeout of maxDurationSeconds plus 10 seconds, and released in
     * finishRecording whenever it is still held.
     */
    private PowerManager.WakeLock wakeLock;//录音期间保持CPU唤醒

    private Paint paint = new Paint();
    private Drawable normalBackground;//正常背景
    private Drawable errorBackground;//错误背景
    private Drawable micIcon, trashIcon;//麦克风图标、垃圾图标
    private String holdText, moveToCancelText, releaseToCancelText;//提示文句：按住说话、向上移动以取消、松手以取消
    /**
     * cancelThreshold is the upward distance from the center that a finger must reach to enter the
     * cancel state; with buttonRadius at 50dp it is 100dp.
     */
    private int buttonRadius, smallTextSize, timerTextSize, holdTextSize, cancelThreshold;
    private int cancelRadiusPadding, meterStrokeWidth, recordHintSpacing, meterSpacing;
    private int meterHeight;
    private int micWidth, micHeight;
    private int trashWidth, trashHeight;

    private int shadowOffset;//阴影的偏移

    private int centerX, centerY;

    private float holdTextY;//按住说话Y位置
    private float cancelTextY;//向上移动以取消Y位置
    private float timerTextY;//Timer文字Y位置

    private Typeface numberTypeface;

    private static final int STATE_NORMAL = 1;//默认状态
    private static final int STATE_RECORD = 2;//录音中状态(向上移动取消)
    private static final int STATE_CANCEL = 3;//松手取消状态
    private static final int STATE_MAX_DURATION = 4;//达到最大录音时长

    private int maxDurationSeconds;//最大可录制秒数

    /**
     * Meter level, taken from the mic volume divided by 10 on each recording frame;
     * drawVolumeMeter clamps it to 0..10.
     */
    private int volumeLevel;//音量等级
    /**
     * Zero means no session, and onDraw then treats the elapsed time as 0 seconds.
     */
    private long pressStartTime;//按下时的系统时间
    //録音状態
    private volatile int recordState = STATE_NORMAL;

    /**
     * Horizontal distance from centerX to the first meter bar; the bars continue outward on the
     * right and are mirrored on the left.
     */
    private int meterStartOffset;

    private OnRecordStateListener listener;

    public void setOnRecordStateListener(OnRecordStateListener listener) {
        this.listener = listener;
    }


    /**
     * Consulted on each press, on each frame past the time limit, and once when a session ends.
     */
    interface OnRecordStateListener {

        /**
         * Asked on each press inside the button; returning false leaves the state normal and lets
         * the event fall through to the default View handling.
         */
        boolean canRecord();

        /**
         * Called from onDraw with the elapsed milliseconds. Returning true ends the session with
         * result 2. Returning false keeps the state at STATE_MAX_DURATION, so the call repeats on
         * every later frame.
         */
        boolean onMaxDurationReached(long duration);

        /**
         * result is 0 when released in the record state and 2 once the maximum duration is
         * reached. It is 1 in the other cases, including cancelRecording. recordDuration is in
         * milliseconds and is 0 for cancelRecording.
         */
        void onRecordFinished(int result, long recordDuration);
    }


    public VoiceRecordButton(Context context) {
        this(context, null);
    }

    public VoiceRecordButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceRecordButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Converts every size from dp once, using the display density; all later layout, drawing and
     * hit tests use these pixel values.
     */
    private void initViews() {
        setWillNotDraw(false);
        Resources resources = getResources();
        setMinimumWidth(dpToPx(resources, 250f));
        setMinimumHeight(dpToPx(resources, 250f));
        buttonRadius = dpToPx(resources, 50f);
        shadowOffset = dpToPx(resources, 5f);
        smallTextSize = dpToPx(resources, 14f);
        timerTextSize = dpToPx(resources, 23f);
        holdTextSize = dpToPx(resources, 16f);
        cancelThreshold = buttonRadius + dpToPx(resources, 50f);
        recordHintSpacing = dpToPx(resources, 24f);
        meterStrokeWidth = dpToPx(resources, 2f);
        meterSpacing = dpToPx(resources, 6f);
        meterHeight = dpToPx(resources, 10f);
        cancelRadiusPadding = dpToPx(resources, 8f);
        meterStartOffset = dpToPx(resources, 45.2f);
        micWidth = dpToPx(resources, 35f);
        micHeight = dpToPx(resources, 46f);
        trashWidth = dpToPx(resources, 28f);
        trashHeight = dpToPx(resources, 43f);
        PowerManager powerManager = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, String.valueOf(hashCode()));
        paint.setAntiAlias(true);
        normalBackground = resources.getDrawable(R.drawable.shape_voice_input_button_normal);
        errorBackground = resources.getDrawable(R.drawable.shape_voice_input_button_error);
        holdText = resources.getString(R.string.hold_to_record);
        moveToCancelText = resources.getString(R.string.move_to_cancel);
        releaseToCancelText = resources.getString(R.string.release_to_cancel);
        micIcon = resources.getDrawable(R.drawable.icon_audio_mic);
        trashIcon = resources.getDrawable(R.drawable.icon_trash);
        numberTypeface = FontUtils.getNumberTypeface(getContext());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the spec size for both EXACTLY and AT_MOST, so the 250dp minimum
        // only applies to UNSPECIFIED specs and wrap_content fills the available space.
        setMeasuredDimension(getDefaultSize(getMinimumWidth(), widthMeasureSpec), getDefaultSize(getMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateCenter();
        // The button rectangles are cached lazily from the center, so they are dropped here and
        // rebuilt around the new center on the next draw.
        buttonBound = null;
        buttonShadowBound = null;
    }


    private void updateCenter() {
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        // Text rows sit in the band above the button. With height 500px, centerY 250 and
        // buttonRadius 100, the hold text baseline is at (250 - 100) / 2 = 75. The cancel hint
        // sits meterSpacing plus smallTextSize lower, and the timer one stroke width higher.
        holdTextY = (centerY - buttonRadius) / 2f;
        cancelTextY = holdTextY + meterSpacing + smallTextSize;
        timerTextY = holdTextY - meterStrokeWidth;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction is compared whole, so pointer-down and pointer-up actions from extra fingers
        // match no case and go to super.
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                if (isInsideButton(event.getX(), event.getY())) {
                    // A refused press leaves the state unchanged and lets super.onTouchEvent
                    // decide the return value; any later move or release finds the normal state
                    // and is ignored here.
                    if (listener != null && !listener.canRecord()) {
                        break;
                    }
                    recordState = STATE_RECORD;
                    pressStartTime = SystemClock.elapsedRealtime();
                    vibrate();
                    // The timeout bounds how long the lock stays held if finishRecording never
                    // runs: with maxDurationSeconds 60 it expires after 70000 ms, and with 0 after
                    // 10000 ms.
                    if (!wakeLock.isHeld())
                        wakeLock.acquire((maxDurationSeconds + 10) * 1000L);
                    invalidate();
                    // Returning true for the down event makes the view receive the following move
                    // and up events.
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (recordState == STATE_RECORD || recordState == STATE_CANCEL) {
                    int oldState = recordState;
                    // Only vertical position counts; horizontal drift never cancels.
                    recordState = isInCancelArea(event) ? STATE_CANCEL : STATE_RECORD;
                    if (recordState != oldState) {
                        invalidate();
                    } else {
                        // An unchanged state still redraws, so the timer in the cancel state,
                        // which has no 30 ms loop, advances as the finger moves.
                        postInvalidate();
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            // A system cancellation is handled like a release, so the session still gets a result
            // based on its current state.
            case MotionEvent.ACTION_CANCEL:
                if (recordState != STATE_NORMAL) {
                    int currentState = recordState;
                    int result;
                    if (currentState == STATE_RECORD) {
                        result = 0;
                    } else if (currentState == STATE_MAX_DURATION) {
                        result = 2;
                    } else {
                        result = 1;
                    }
                    // Duration is measured from the press in milliseconds; for example, a release
                    // 3.4 s later gives 3400.
                    finishRecording(result, SystemClock.elapsedRealtime() - pressStartTime);
                    reset();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 開始震動
     */
    private void vibrate() {
        // Any failure from the vibrator service, including a null service, is printed and ignored,
        // so the press still starts recording.
        try {
            Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(20L, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(20L);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    private boolean isInCancelArea(MotionEvent event) {
        // The value is positive when the finger is above the center. With a 100dp threshold, a
        // finger 120dp above the center is in the cancel area and one 80dp above is not.
        return centerY - event.getY() >= cancelThreshold;
    }


    @UiThread
    public void reset() {
        // Clears the state without notifying the listener or releasing the wake lock;
        // finishRecording does both before it calls this.
        recordState = STATE_NORMAL;
        pressStartTime = 0;
        volumeLevel = 0;
    }


    /**
     * Releases the wake lock even when no session is active, then notifies the listener only for
     * an active session, so a second call after reset reports nothing.
     */
    private void finishRecording(int result, long duration) {
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (recordState == STATE_NORMAL) {
            return;
        }
        if (listener != null) {
            listener.onRecordFinished(result, duration);
        }
        reset();
    }


    @UiThread
    public void cancelRecording() {
        if (recordState == STATE_NORMAL) {
            return;
        }
        finishRecording(1, 0);
    }


    private boolean isInsideButton(float touchX, float touchY) {
        float delta_x = touchX - centerX;
        float delta_y = touchY - centerY;
        // The distance is truncated to an int before the comparison, so with radius 100 a touch
        // 100.9px away becomes 100 and counts as inside.
        int distance = ((int) Math.sqrt(delta_x * delta_x + delta_y * delta_y));
        return distance <= buttonRadius;
    }

    /**
     * Zero turns off the maximum duration check in onDraw; the value also sets the wake lock
     * timeout at the next press.
     */
    public void setMaxDurationInSecond(@IntRange(from = 0) int seconds) {
        this.maxDurationSeconds = seconds;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int totalWidth = getWidth();
        int totalHeight = getHeight();
        if (totalWidth == 0 || totalHeight == 0) {
            return;
        }

        // Falls back to the view's center when onSizeChanged has not yet set it.
        if (centerX == 0) {
            centerX = totalWidth / 2;
            centerY = totalHeight / 2;
        }
        long recordDuration = SystemClock.elapsedRealtime() - pressStartTime;
        // Whole seconds, truncated: 61.9 s elapsed gives 61, shown as 01:01.
        int durationSeconds = ((pressStartTime > 0) ? ((int) (recordDuration / 1000)) : 0);
        // The limit counts as exceeded only after a full second beyond it; with a limit of 60 the
        // check fires from 61 seconds on.
        if (maxDurationSeconds != 0 && durationSeconds > maxDurationSeconds) {
            int currentState = recordState;
            recordState = STATE_MAX_DURATION;
            boolean shouldFinish = listener == null || listener.onMaxDurationReached(recordDuration);
            if (shouldFinish) {
                // The switch below uses the state that finishRecording leaves, which is normal, so
                // the hold state is drawn in the same frame.
                finishRecording((currentState == STATE_NORMAL) ? 1 : 2, recordDuration);
            }
        }

        switch (recordState) {
            case STATE_NORMAL:
                drawHoldState(canvas);
                break;

            case STATE_RECORD:
                drawRecordingState(canvas, durationSeconds);
                break;

            case STATE_CANCEL:
                drawCancelState(canvas, durationSeconds);
                break;

            case STATE_MAX_DURATION:
                drawEmpty(canvas);
                drawRecordingState(canvas, durationSeconds);
                break;
        }
        // Record and max-duration states redraw every 30 ms to advance the timer and meter.
        // Calling removeCallbacks first keeps only one redraw pending. The cancel state redraws
        // only on moves.
        if (recordState != STATE_NORMAL && recordState != STATE_CANCEL) {
            removeCallbacks(invalidateRunnable);
            postDelayed(invalidateRunnable, 30);
        }
    }


    /**
     * Posted from onDraw; because it calls invalidate, the loop continues for as long as each
     * frame ends in an animated state.
     */
    private Runnable invalidateRunnable = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Hiding the view ends any recording in progress.
        if (visibility != View.VISIBLE) {
            cancelRecording();
        }
    }

    private Rect buttonBound;
    private Rect buttonShadowBound;
    /**
     * Shared output rectangle for Gravity.apply in both icon draws, overwritten on each call.
     */
    private Rect iconBounds = new Rect();


    private Rect getButtonBound() {
        if (buttonBound == null) {
            buttonBound = new Rect(centerX - buttonRadius, centerY - buttonRadius, centerX + buttonRadius, centerY + buttonRadius);
        }
        return buttonBound;
    }

    private Rect getButtonShadowBound() {
        if (buttonShadowBound == null) {
            buttonShadowBound = new Rect(centerX - buttonRadius - shadowOffset, centerY - buttonRadius - shadowOffset, centerX + buttonRadius + shadowOffset, centerY + buttonRadius + shadowOffset);
        }
        return buttonShadowBound;
    }


    private void drawNormalButton(Canvas canvas) {
        paint.reset();
        paint.setAntiAlias(true);
        normalBackground.setBounds(getButtonShadowBound());
        // The background is drawn twice. The first pass is enlarged by shadowOffset on every side
        // at alpha 77 (about 30 percent) as a shadow ring. The second is at button size and full
        // opacity.
        normalBackground.setAlpha(77);
        normalBackground.draw(canvas);
        normalBackground.setBounds(getButtonBound());
        normalBackground.setAlpha(255);
        normalBackground.draw(canvas);
    }

    private void drawErrorButton(Canvas canvas) {
        paint.reset();
        paint.setAntiAlias(true);
        errorBackground.setBounds(getButtonShadowBound());
        errorBackground.setAlpha(77);
        errorBackground.draw(canvas);
        errorBackground.setBounds(getButtonBound());
        errorBackground.setAlpha(255);
        errorBackground.draw(canvas);
    }

    private void drawMicIcon(Canvas canvas, @IntRange(from = 0, to = 255) int alpha) {
        // Centers the fixed-size icon in the button square; a 35x46dp icon in a 100dp square
        // leaves 32.5dp on each side and 27dp above and below.
        Gravity.apply(Gravity.CENTER, micWidth, micHeight, getButtonBound(), iconBounds);
        micIcon.setBounds(iconBounds);
        micIcon.setAlpha(alpha);
        micIcon.draw(canvas);
    }


    private void drawTrashIcon(Canvas canvas, @IntRange(from = 0, to = 255) int alpha) {
        Gravity.apply(Gravity.CENTER, trashWidth, trashHeight, getButtonBound(), iconBounds);
        trashIcon.setBounds(iconBounds);
        trashIcon.setAlpha(alpha);
        trashIcon.draw(canvas);
    }


    private void drawHoldState(Canvas canvas) {
        drawNormalButton(canvas);
        drawMicIcon(canvas, 255);
        paint.reset();
        drawCenteredText(holdText, holdTextSize, colorGray, holdTextY, canvas, paint);
    }

    private void drawRecordingState(Canvas canvas, int seconds) {
        drawNormalButton(canvas);
        // The mic is drawn at alpha 204 of 255 while recording, dimmer than the 255 used in the
        // hold state.
        drawMicIcon(canvas, 255 * 4 / 5);
        paint.reset();
        drawCenteredText(moveToCancelText, smallTextSize, colorGray, cancelTextY, canvas, paint);

        paint.reset();
        paint.setFakeBoldText(true);
        paint.setTypeface(numberTypeface);
        Rect bounds = drawCenteredText(formatTime(seconds), timerTextSize, colorBlue, timerTextY, canvas, paint);

        // Sampled from the GME audio controller on every recording frame, so the meter follows the
        // live mic level.
        volumeLevel = (GMEManager.getGmeACtrl().getPTTMicVolume() / 10);

        // Centers the meter band on the middle of the timer text: the bars run from y to y +
        // meterHeight, and their midpoint is timerTextY minus half the text height.
        float y = timerTextY - (bounds.height() >> 1) - (meterHeight >> 1);
        drawVolumeMeter(canvas, paint, volumeLevel, y, colorBlue);
    }

    private void drawCancelState(Canvas canvas, int secondL) {
        drawErrorButton(canvas);
        drawTrashIcon(canvas, 255);
        paint.reset();
        drawCenteredText(releaseToCancelText, smallTextSize, colorRed, cancelTextY, canvas, paint);
        paint.reset();
        paint.setFakeBoldText(true);
        paint.setTypeface(numberTypeface);
        drawCenteredText(formatTime(secondL), timerTextSize, colorRed, timerTextY, canvas, paint);
    }

    private void drawVolumeMeter(Canvas canvas, Paint paint, @IntRange(from = 0, to = 10) int volume, float y, int color) {
        // The annotation is not enforced, and the level comes straight from the mic volume, so it
        // is clamped here.
        if (volume > 10) {
            volume = 10;
        } else if (volume < 0) {
            volume = 0;
        }
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(meterStrokeWidth);
        float lineY = y + meterHeight;
        // Bar i is lit when i <= volume, so level 0 lights one bar, level 3 lights four, and 9 or
        // 10 light all ten.
        for (int i = 0; i < 10; i++) {
            paint.setColor(i <= volume ? color : colorLightGray);
            float x = centerX + meterStartOffset + meterSpacing * i;
            canvas.drawLine(x, y, x, lineY, paint);
            //镜像
            canvas.save();
            // Mirroring the x axis around centerX draws a copy of each bar on the left, at the
            // same distance from the center.
            canvas.scale(-1, 1, centerX, centerY);
            canvas.drawLine(x, y, x, lineY, paint);
            canvas.restore();
        }
    }

    private Rect drawCenteredText(String text, int textSize, int color, float y, Canvas canvas, Paint paint) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        Rect bounds = new Rect();
        // Text is centered on the canvas width rather than centerX; the two match when the canvas
        // is the view's own size.
        float x = canvas.getWidth() * 1.0f / 2;
        canvas.drawText(text, x, y, paint);
        paint.getTextBounds(text, 0, text.length(), bounds);
        int width = bounds.width() / 2;
        // getTextBounds measures relative to a baseline at zero, so top and bottom are shifted by
        // y. Left and right are rebuilt symmetrically around x because the measured left edge may
        // not be zero.
        bounds.top += y;
        bounds.bottom += y;
        bounds.left = (int) (x - width);
        bounds.right = (int) (x + width);
        return bounds;
    }


    /**
     * Splits into minutes and seconds, e.g. 125 becomes 02:05; minutes are not wrapped, so 6000
     * gives 100:00.
     */
    private String formatTime(int time) {
        int tmpInMin = time / 60;
        int tmpInMinSecond = time % 60;
        return padTwoDigits(tmpInMin) + ":" + padTwoDigits(tmpInMinSecond);
    }


    private String padTwoDigits(int time) {
        // Pads single digits only: 5 gives 05 and 12 stays 12.
        return String.valueOf(time < 10 ? "0" + time : time);
    }

    /**
     * Truncates toward zero; for example, 45.2dp at density 2.75 is 124.3 and becomes 124px.
     */
    private static int dpToPx(Resources resources, float dp) {
        float val = dp * resources.getDisplayMetrics().density;
        return (int) val;
    }

    private void drawEmpty(Canvas canvas) {

    }
}
