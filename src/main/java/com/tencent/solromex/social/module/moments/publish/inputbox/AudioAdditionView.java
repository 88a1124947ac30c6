/*
 * Panel for recording a short voice clip, previewing it, and handing it to a listener. A tap on
 * the main button moves recordState through NORMAL, RECORD_ING, RECORD_FINISH and PREVIEW_ING.
 * Recording goes through GMEManager's PTT object with streaming recognition, whose callback fills
 * audioPath, audioFileId and audioText and then calls stopRecord. A one-second Timer posts to the
 * UI thread to refresh the elapsed-time text through updateViewByState. StageManager's onStart and
 * onStop callbacks start the preview ticker and end preview. Cancelling, hiding the view or a
 * failed check clears the shared audio fields and returns to NORMAL.
 */
package com.tencent.solromex.social.module.moments.publish.inputbox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.TMG.ITMGContext;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.audio.gme.GMEManager;
import com.tencent.solromex.social.core.audio.gme.callback.IGMECallback;
import com.tencent.solromex.social.core.tools.NoDoubleClickUtils;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.music.StageManager;
import com.tencent.solromex.social.module.chat.message2.AudioPlayer;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.FileUtils;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class AudioAdditionView extends FrameLayout implements StageManager.StageListener {

    /**
     * NORMAL waits for a tap to record, RECORD_ING is capturing, RECORD_FINISH holds a clip ready
     * to play or confirm, and PREVIEW_ING is playing it back.
     */
    public enum RecordState {
        NORMAL,
        RECORD_ING,
        RECORD_FINISH,
        PREVIEW_ING
    }

    /**
     * Optional; every call on it is guarded by a null check.
     */
    private AdditionalButtonListener additionalListener;

    @Bind(R.id.audio_panel_record_btn)
    ImageView recordActionBtn;
    @Bind(R.id.audio_panel_record_cancel)
    ImageView recordCancelBtn;
    @Bind(R.id.audio_panel_record_confirm)
    ImageView recordConfirmBtn;
    @Bind(R.id.audio_panel_record_hint_txt)
    TextView recordHintTitleTxt;
    @Bind(R.id.audio_panel_record_hint_time)
    TextView recordHintTimeTxt;
    @Bind(R.id.audio_panel_record_hint_wave)
    ImageView recordHintTimeWave;
    @Bind(R.id.audio_panel_record_circle_img)
    AudioCircleProgress recordCircleImg;

    /**
     * Both limits are in milliseconds and can be overridden through the setters.
     */
    private int minRecordTime = 3000;
    private int maxRecordTime = 15 * 1000;

    private RecordState recordState = RecordState.NORMAL;
    /**
     * Set true when a recording starts and false on stop, cancel or hide.
     */
    private boolean recording = false;

    /**
     * Holds the recording start time during RECORD_ING and is reused as the playback start time
     * during PREVIEW_ING; updateViewByState subtracts it from the current time for the seconds
     * text.
     */
    private long recordStartTime;
    private Timer recordTimer;
    private TimerTask recordTimerTask;

    private String audioPath;
    private String audioFileId;
    private String audioText;
    /**
     * Voice file length in ms, clamped into [minRecordTime, maxRecordTime] by stopRecord.
     */
    private long recordDuration = 0;

    public AudioAdditionView(@androidx.annotation.NonNull Context context) {
        super(context);
        initView();
    }

    public AudioAdditionView(@androidx.annotation.NonNull Context context, @androidx.annotation.Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AudioAdditionView(@androidx.annotation.NonNull Context context, @androidx.annotation.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflate and bind must come before updateViewByState, which touches the bound views.
        inflate(getContext(), R.layout.view_inputbox_audio_panel, this);
        ButterKnife.bind(this, this);
        updateViewByState();

        // Registers under the fixed stage id so StageManager can deliver onStart and onStop.
        StageManager.registerStage(getStageId(), StageManager.Scene.GCLOUD, this);
    }

    public void setMinRecordTime(int minRecordTime) {
        this.minRecordTime = minRecordTime;
    }

    public void setMaxRecordTime(int maxRecordTime) {
        this.maxRecordTime = maxRecordTime;
    }

    @Override
    public void setVisibility(int visibility) {
        // Only a real visibility change acts; hiding stops the timer and PTT and clears every
        // recording field, so any clip not yet confirmed is dropped.
        if (getVisibility() != visibility) {
            super.setVisibility(visibility);
            if (visibility != VISIBLE) {
                setRecordState(RecordState.NORMAL);
                cancelRecordTimer();
                stopPtt();
                recording = false;
                audioPath = "";
                audioFileId = null;
                audioText = null;
                recordStartTime = 0;
                recordDuration = 0;
            }
        }
    }

    /**
     * Refreshes the views only when the state really changes; the timers call updateViewByState
     * directly to refresh the seconds text.
     */
    private void setRecordState(RecordState state) {
        if (recordState != state) {
            recordState = state;
            updateViewByState();
        }
    }

    /**
     * Starts null, so the first updateViewByState counts as a change; it lets RECORD_ING and
     * PREVIEW_ING skip the layout changes on repeated timer ticks.
     */
    RecordState lastRecordState = null;

    private void updateViewByState() {
        boolean isChanged = recordState != lastRecordState;
        lastRecordState = recordState;

        switch (recordState) {
            case NORMAL: {
                recordHintTimeTxt.setVisibility(View.GONE);
                recordHintTimeWave.setVisibility(View.GONE);
                recordConfirmBtn.setVisibility(View.GONE);
                recordCancelBtn.setVisibility(View.GONE);
                recordCircleImg.setProgress(0);
                recordCircleImg.setVisibility(View.GONE);

                recordHintTitleTxt.setText("点击录音");
                recordActionBtn.setImageResource(R.drawable.button_dianjiluyin);

            }
            break;

            case RECORD_ING: {
                if (isChanged) {
                    recordConfirmBtn.setVisibility(View.GONE);
                    recordCancelBtn.setVisibility(View.GONE);

                    recordHintTitleTxt.setText("点击停止录音");
                    recordActionBtn.setImageResource(R.drawable.button_luyin_tingzhi);

                    recordCircleImg.setVisibility(View.VISIBLE);
                    recordHintTimeTxt.setVisibility(View.VISIBLE);
                    recordHintTimeWave.setVisibility(View.VISIBLE);
                }

                // set text
                int seconds = (int) ((System.currentTimeMillis() - recordStartTime) / 1000);
                recordHintTimeTxt.setText(seconds + "s");
            }
            break;

            case RECORD_FINISH: {
                recordConfirmBtn.setVisibility(View.VISIBLE);
                recordCancelBtn.setVisibility(View.VISIBLE);

                recordHintTitleTxt.setText("点击播放录音");
                recordActionBtn.setImageResource(R.drawable.button_luyin_bofang);

                recordCircleImg.setVisibility(View.GONE);
                recordHintTimeTxt.setVisibility(View.VISIBLE);
                recordHintTimeWave.setVisibility(View.VISIBLE);

                int seconds = (int) (recordDuration / 1000);
                float progress = 0;
                recordHintTimeTxt.setText(seconds + "s");

                // progress is 0 here, so this resets the ring to an empty arc while it is hidden.
                recordCircleImg.setProgress(progress * 360);
            }
            break;

            case PREVIEW_ING: {
                if (isChanged) {
                    recordConfirmBtn.setVisibility(View.VISIBLE);
                    recordCancelBtn.setVisibility(View.VISIBLE);

                    recordHintTitleTxt.setText("播放中");
                    recordActionBtn.setImageResource(R.drawable.button_luyin_tingzhi);

                    recordCircleImg.setVisibility(View.VISIBLE);
                    recordHintTimeTxt.setVisibility(View.VISIBLE);
                    recordHintTimeWave.setVisibility(View.VISIBLE);
                }

                long duration = System.currentTimeMillis() - recordStartTime;
                // The shown playback time never exceeds the clip length; with recordDuration 5000
                // and 6200 ms elapsed, it shows "5s".
                duration = Math.min(duration, recordDuration);

                int seconds = (int) (duration / 1000);
                recordHintTimeTxt.setText(seconds + "s");
            }
            break;
        }
    }

    @OnClick({R.id.audio_panel_record_btn, R.id.audio_panel_record_cancel, R.id.audio_panel_record_confirm})
    void onClick(View v) {
        // Rapid repeat taps are dropped and only logged.
        if (NoDoubleClickUtils.isDoubleClick()) {
            Logger.e(getStageId(), "noDoubleClick protect!!! " + v.getId());
            return;
        }

        switch (v.getId()) {
            case R.id.audio_panel_record_btn:
                switch (recordState) {
                    case NORMAL:
                        // The context is cast to Activity, so this view must live in an Activity
                        // or the cast throws.
                        if (GMEManager.getGmeBuss().checkVoicePermission((Activity) getContext())) {
                            recordStartTime = System.currentTimeMillis();
                            // The file name is the start time in ms, so each recording gets its
                            // own path, which the callback below uses to spot stale results.
                            audioPath = GMEManager.getGmeBuss().getFolder() + File.separator + recordStartTime;
                            recording = true;

                            stopPtt();
                            Logger.i(getStageId(), "startRecord --- " + audioPath);
                            GMEManager.getGmePTT().startRecordingWithStreamingRecognition(audioPath, maxRecordTime, new IGMECallback() {
                                @Override
                                public void onEvent(ITMGContext.ITMG_MAIN_EVENT_TYPE itmg_main_event_type, Intent intent) {
                                    // A missing result defaults to -1, which falls into the
                                    // failure branch.
                                    int current_code = intent.getIntExtra("result",
                                            -1);
                                    String path = intent.getStringExtra("file_path");
                                    String file_id = intent.getStringExtra("file_id");
                                    String resultTxt = intent.getStringExtra("text");
                                    Logger.i(getStageId(), "RecordingWithStreaming, resultCode: "
                                            + current_code + " resultText=" + resultTxt +
                                            "  filePath= " + path + " fileId= " + file_id);
                                    // A callback for some other recording's file is ignored; if
                                    // either path is empty the callback is still handled.
                                    if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(audioPath) && !path.equals(audioPath)) {
                                        Logger.e(getStageId(), "audioPath not equal!!! need skip this callback, current audioLocalPath = " + audioPath);
                                        return;
                                    }

                                    String showTxt = "";
                                    boolean hasError = false;

                                    // Only these three result codes keep the returned path; any
                                    // other code clears the fields and reports an error, with a
                                    // specific message for 4099.
                                    if (current_code == 0
                                            || current_code == 32775
                                            || current_code == 32777) {
                                        audioPath = path;
                                    } else {
                                        Logger.e(getStageId(), "RecordingWithStreaming, failed");
                                        if (current_code == 4099) {
                                            showTxt = "录音失败，请稍后重试";
                                        }
                                        audioPath = null;
                                        audioFileId = null;
                                        audioText = null;
                                        hasError = true;
                                    }

                                    switch (current_code) {
                                        case 0: {
                                            // For code 0 a blank recognition text becomes two
                                            // spaces, so audioText is non-empty whenever that code
                                            // succeeds.
                                            if (TextUtils.isEmpty(resultTxt)) {
                                                resultTxt = "  ";
                                            }
                                            audioFileId = file_id;
                                            audioText = resultTxt;
                                        }
                                        break;
                                        case 32775:
                                            audioFileId = null;
                                            audioText = null;
                                            break;
                                        case 32777:
                                            audioFileId = file_id;
                                            audioText = null;
                                            break;
                                    }
                                    // If a tap has already moved the state to RECORD_FINISH,
                                    // stopRecord takes its no-op branch, but the file id and text
                                    // set just above are still kept. An error result here still
                                    // resets to NORMAL.
                                    stopRecord(hasError, showTxt);

                                }
                            });
                            setRecordState(RecordState.RECORD_ING);

                            // The ring fills over maxRecordTime, so it closes the circle exactly
                            // at the length limit.
                            recordCircleImg.animateProgress(0, 360, maxRecordTime);
                            cancelRecordTimer();
                            recordTimer = new Timer();
                            recordTimerTask = new TimerTask() {
                                @Override
                                public void run() {
                                    ThreadPool.postUI(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Ticks first after one second and then every second
                                            // on the UI thread; once elapsed time reaches
                                            // maxRecordTime the ticker cancels itself and the
                                            // seconds text stops updating.
                                            if (System.currentTimeMillis() - recordStartTime >= maxRecordTime)
                                                cancelRecordTimer();
                                            else
                                                updateViewByState();
                                        }
                                    });
                                }
                            };
                            recordTimer.schedule(recordTimerTask, 1000, 1000);
                            if (additionalListener != null) {
                                additionalListener.onRecordStarted();
                            }
                        }
                        break;

                    case RECORD_ING:
                        cancelRecordTimer();
                        // A user stop: the timer is cancelled and the SDK told to stop before
                        // stopRecord validates length and file.
                        GMEManager.getGmePTT().stopRecording();
                        stopRecord(false, "");

                        break;

                    case RECORD_FINISH:

                        // An empty path, a missing file or a zero-length file aborts the preview,
                        // clears the clip and returns to NORMAL.
                        if (TextUtils.isEmpty(audioPath) || !FileUtils.isFileExist(audioPath) || new File(audioPath).length() == 0) {
                            CustomToastView.showToastView("录音文件丢失，请稍后重试");
                            audioPath = "";
                            audioFileId = null;
                            audioText = null;
                            recordDuration = 0;
                            setRecordState(RecordState.NORMAL);

                            Logger.e(getStageId(), "start preview, but file not found " + audioPath);
                            break;
                        }

                        // Resets the clock so PREVIEW_ING shows playback time starting from 0s.
                        recordStartTime = System.currentTimeMillis();
                        setRecordState(RecordState.PREVIEW_ING);
                        float progress = 1;
                        // The arc starts at 1 degree and animates to 360 over recordDuration, so
                        // the drawn sweep is 1 + 359 * t. The preview's seconds ticker is created
                        // in onStart, not here.
                        recordCircleImg.setProgress(progress);
                        recordCircleImg.animateProgress(progress, 360 * progress, recordDuration);
                        AudioPlayer.playArticleAudio(getStageId(), null, audioPath);

                        break;

                    case PREVIEW_ING:
                        // The file is checked again before the same path is passed to
                        // playArticleAudio; the state stays PREVIEW_ING here, and only onStop
                        // moves it back to RECORD_FINISH.
                        if (TextUtils.isEmpty(audioPath) || !FileUtils.isFileExist(audioPath) || new File(audioPath).length() == 0) {
                            CustomToastView.showToastView("录音文件丢失，请稍后重试");
                            audioPath = "";
                            audioFileId = null;
                            audioText = null;
                            recordDuration = 0;
                            setRecordState(RecordState.NORMAL);

                            Logger.e(getStageId(), "stop preview, but file not found " + audioPath);
                            break;
                        }
                        AudioPlayer.playArticleAudio(getStageId(), null, audioPath);
                        break;
                }
                break;

            case R.id.audio_panel_record_cancel:
                // Cancel discards the clip: it stops the timer and PTT, deletes the file if
                // present, clears all fields and notifies the listener.
                setRecordState(RecordState.NORMAL);
                cancelRecordTimer();
                stopPtt();

                if (!TextUtils.isEmpty(audioPath) && FileUtils.isFileExist(audioPath)) {
                    FileUtils.delete(audioPath);
                }
                recording = false;
                audioPath = "";
                audioFileId = null;
                audioText = null;
                recordStartTime = 0;
                recordDuration = 0;
                if (additionalListener != null) {
                    additionalListener.onRecordCancelled();
                }
                break;

            case R.id.audio_panel_record_confirm:
                // Confirm needs a non-empty existing file. The listener gets its size in bytes and
                // the duration in whole seconds (7400 ms gives 7); fileId and text may be null.
                if (TextUtils.isEmpty(audioPath) || !FileUtils.isFileExist(audioPath) || new File(audioPath).length() <= 0) {
                    CustomToastView.showToastView("找不到录音文件");
                    break;
                }

                if (additionalListener != null) {
                    additionalListener.onRecordConfirmed(audioPath, new File(audioPath).length(), (int) (recordDuration / 1000), audioFileId, audioText);
                }
                break;
        }
    }

    /**
     * Static and null-guarded, so it is a no-op when the PTT object is absent.
     */
    public static void stopPtt() {
        if (GMEManager.getGmePTT() != null) {
            GMEManager.getGmePTT().stopPTT();
        }
    }

    private void cancelRecordTimer() {
        // Acts only when both objects exist and nulls them after cancelling, so repeated calls are
        // harmless and a new Timer can be created afterwards.
        if (recordTimer != null && recordTimerTask != null) {
            recordTimerTask.cancel();
            recordTimer.cancel();
            recordTimer.purge();
            recordTimerTask = null;
            recordTimer = null;
        }
    }

    /**
     * Finishes a recording in one of three ways. An error toasts and resets to NORMAL. A stop
     * while RECORD_ING checks the minimum length and the file, then moves to RECORD_FINISH or
     * resets. Any other state is treated as a repeat call and changes nothing.
     */
    private void stopRecord(boolean hasError, String errText) {
        boolean needToReset = true;
        recording = false;
        if (hasError) {
            Logger.e(getStageId(), "stopRecord isRecordError is true - " + errText);
            if (TextUtils.isEmpty(errText))
                errText = "录音失败，请稍后重试";

            CustomToastView.showToastView(errText);

        } else if (recordState == RecordState.RECORD_ING) {
            long passedTime = System.currentTimeMillis() - recordStartTime;
            if (passedTime < minRecordTime) {
                // The limit is shown in whole seconds by integer division, so 3000 ms reads as
                // "3".
                CustomToastView.showToastView("录音不足" + minRecordTime / 1000 + "秒");
                needToReset = true;
                Logger.e(getStageId(), "stopRecord -- length too small, passedTime = " + passedTime);
            } else if (TextUtils.isEmpty(audioPath) || !FileUtils.isFileExist(audioPath) || new File(audioPath).length() <= 0) {
                needToReset = true;
                Logger.e(getStageId(), "stopRecord but file not found " + audioPath);
                CustomToastView.showToastView("录音失败，请稍后重试");
            } else {
                needToReset = false;
                Logger.i(getStageId(), "stopRecord success --- " + audioPath);
                // The file's reported length is clamped into the allowed range; 2800 ms becomes
                // 3000 and 15400 ms becomes 15000.
                long duration = GMEManager.getGmePTT().getVoiceFileDuration(audioPath);
                duration = Math.min(duration, maxRecordTime);
                duration = Math.max(duration, minRecordTime);
                recordDuration = duration;
                setRecordState(RecordState.RECORD_FINISH);
            }
        } else {
            Logger.i(getStageId(), "stopRecord aleardy called - " + recordState);
            needToReset = false;
        }

        if (needToReset) {
            audioPath = "";
            audioFileId = null;
            audioText = null;
            recordDuration = 0;
            setRecordState(RecordState.NORMAL);
        }
    }

    @Override
    public void onStart() {
        Logger.i(getStageId(), "start, curState " + recordState);
        // Only the preview needs a ticker here; it restarts the playback clock and refreshes every
        // second, and updateViewByState caps the shown time at recordDuration.
        if (recordState == RecordState.PREVIEW_ING) {
            recordStartTime = System.currentTimeMillis();
            cancelRecordTimer();
            recordTimer = new Timer();
            recordTimerTask = new TimerTask() {
                @Override
                public void run() {
                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            updateViewByState();
                        }
                    });
                }
            };
            recordTimer.schedule(recordTimerTask, 1000, 1000);
        }
    }

    @Override
    public void onStop() {
        Logger.i(getStageId(), "stop, curState " + recordState);
        // Ending the stage during preview stops the ticker and returns to the finished state, so
        // the clip can be played or confirmed again.
        if (recordState == RecordState.PREVIEW_ING) {
            cancelRecordTimer();
            recordStartTime = 0;
            setRecordState(RecordState.RECORD_FINISH);
        }
    }

    @Override
    public void onDownload() {

    }

    @Override
    public String getStageId() {
        return AudioAdditionView.class.getSimpleName();
    }

    /**
     * Callbacks for the panel's three outcomes: a recording started, a clip confirmed with its
     * path, size, seconds, file id and text, or the clip discarded.
     */
    public interface AdditionalButtonListener {
        void onRecordStarted();

        void onRecordConfirmed(String audioPath, long length, int duration, String fileId, String text);

        void onRecordCancelled();
    }

    /**
     * Holds a single listener, replacing any earlier one; null is allowed since every call is
     * guarded.
     */
    public void setOnAdditionalButtonClickListener(AdditionalButtonListener audioListener) {
        this.additionalListener = audioListener;
    }
}
