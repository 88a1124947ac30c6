/*
 * Chat input bar for the room in the floating window; it reuses the room input box and changes
 * icons, panel height and click handling to suit the floating window. Each constructor turns off
 * the parent's toasts and wires the IME back key and the volume icon, and messages meant for the
 * user go through an optional TextActionListener instead. The volume icon opens a separate seek
 * bar and mask supplied through setVolumView and setMask, whose changes are forwarded to the
 * parent's volume handling; init2 syncs the icon and bar with the current volume.
 */
package com.tencent.solromex.social.module.xuanfuqiu.kaihei;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.audio.GMERoomAudioManager;
import com.tencent.solromex.social.core.audio.GMERoomManager;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.CustomVerticalSeekBar;
import com.tencent.solromex.social.module.chat.view.KaiheiInputBox;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.kaihei.room.RoomModeRegistry;
import com.tencent.solromex.social.module.xuanfuqiu.TextActionListener;
import com.tencent.solromex.social.module.xuanfuqiu.view.ImeEditText;
import com.tencent.solromex.social.module.xuanfuqiu.view.VolumeSeekBarView;

import java.util.Properties;

public class XuanfuqiuKaiheiInputBox extends KaiheiInputBox {

    @Bind(R.id.volume_image)
    ImageView volume_image;

    private TextActionListener toaster;
    private VolumeSeekBarView volumeBar;
    private View maskView;

    public XuanfuqiuKaiheiInputBox(Context context) {
        super(context);
        // Each constructor sets suppressToast and wires listeners after the parent constructor, so
        // the layout holding volume_image must be in place by then.
        suppressToast = true;
        dispatchStickyChatImage();
    }

    public XuanfuqiuKaiheiInputBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        suppressToast = true;
        dispatchStickyChatImage();
    }

    public XuanfuqiuKaiheiInputBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        suppressToast = true;
        dispatchStickyChatImage();
    }

    private void dispatchStickyChatImage() {

        setupImeBackListener();
        // Volume icon clicks are routed to onClick below, where they open the volume bar.
        findViewById(R.id.volume_image).setOnClickListener(this);
    }

    /**
     * In the floating window no activity sees the back key while the keyboard is up, so a back
     * press in an ImeEditText closes the input panel.
     */
    private void setupImeBackListener() {
        if (getEditText() instanceof ImeEditText) {
            ((ImeEditText) getEditText()).setOnBackPressListener(new ImeEditText.OnBackPressListener() {
                @Override
                public void onBackPress() {
                    hideInputPanel();
                }
            });
        }
    }

    public void init2() {
        // Uses the inherited volume value, where 0 gives the muted speaker icon; the bar is synced
        // only if setVolumView has already run.
        volume_image.setImageResource(getSpeakerIconRes(volume));

        if (volumeBar != null) {
            volumeBar.setDefaultVolume(volume);
        }
    }

    @Override
    protected int getEmojiIconRes(InputMode mode) {
        return mode == InputMode.EMOJI ? R.drawable.xiaoxi_icon_biaoqing_2 : R.drawable.xiaoxi_icon_biaoqing_weixuanzhong;
    }

    @Override
    protected int getAdditionalIconRes(InputMode mode) {
        return mode == InputMode.ADDITIONAL ? R.drawable.xiaoxi_icon_guanbigengduo : R.drawable.xiaoxi_icon_gengduo_white;
    }

    public void setToaster(TextActionListener toaster) {
        this.toaster = toaster;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_xuanfuqiu_kaihei_input_box;
    }

    /**
     * The panel is only as tall as the screen is wide, so the emoji pager takes the addition
     * panel's height (150) rather than the keyboard's: the title and the seats above stay whole.
     */
    @Override
    public void setState(InputMode newState) {
        super.setState(newState);
        View holder = findViewById(R.id.keyboard_holder);
        if (newState == InputMode.EMOJI && holder != null) {
            android.view.ViewGroup.LayoutParams params = holder.getLayoutParams();
            params.height = (int) com.melbelor.vitualdom.config.VitualDom.getPixel(150);
            holder.setLayoutParams(params);
        }
    }

    public void setVolumView(VolumeSeekBarView volumeBar) {
        this.volumeBar = volumeBar;
        // Seek bar moves reach the parent's progress handler with null in place of the seek bar,
        // so only progress and fromUser get through.
        this.volumeBar.setOnSeekBarChangeListener(new CustomVerticalSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(CustomVerticalSeekBar seekBar, int progress, boolean fromUser) {
                XuanfuqiuKaiheiInputBox.super.onProgressChanged(null, progress, fromUser);
            }
        });

        // volumeBar must not be null here, since the listener is set on it first.
        this.volumeBar.setDefaultVolume(volume);
    }

    public void setMask(View maskView) {
        this.maskView = maskView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.chat_image:
                // Reports the tap, then lets the parent handle it.
                MtaReporter.trackCustomEvent("Floating_message_click");
                super.onClick(v);
                break;
            case R.id.voice_image:
                // While a VOICE room config exists, the mic is not toggled; only the in-game voice
                // hint is shown, when a toaster has been set.
                if (RoomModeRegistry.getConfig(RoomModeRegistry.RoomMode.VOICE) != null) {
                    if (toaster != null) {
                        toaster.sendText("游戏中请使用游戏内的组队语音功能");
                    }
                } else {
                    // Banned users get the fixed ban text through the toaster, but the click still
                    // goes on to the parent.
                    String text = getBanedDefaultMessage();
                    if (isBanedPost() && !TextUtils.isEmpty(text) && toaster != null) {
                        toaster.sendText(text, null);
                    }

                    // The mic counts as on only if the GAME room mic is enabled and the seat
                    // allows it. This is read before the parent toggles it, so the report carries
                    // the state at tap time.
                    boolean isMicOn = GMERoomAudioManager.getMicEnable(GMERoomManager.RoomConfig.RoomType.GAME) && getGameSeatEnable();
                    // When the mic is off, the microphone config is enabled and the speaker volume
                    // is 0, the user is told to turn on the speaker first.
                    if (!isMicOn && ConfigUtil.isGangupMicrophoneEnabled() && GMERoomAudioManager.getSpeakerVolume(GMERoomManager.RoomConfig.RoomType.GAME) == 0 && toaster != null) {
                        toaster.sendText("需打开听筒后才可打开麦克风", null);
                    }

                    MtaReporter.trackCustomEvent("Floating_mic_click", new Properties() {
                        {
                            put("mic", isMicOn ? "1" : "0");
                        }
                    });
                    super.onClick(v);
                }
                break;
            case R.id.addition_image:
                // This button only shows a hint; the parent's handler is not called.
                if (toaster != null) {
                    toaster.sendText("秀战绩，甩名片功能请打开有乐使用");
                }
                break;
            case R.id.volume_image:
                if (RoomModeRegistry.getConfig(RoomModeRegistry.RoomMode.VOICE) != null) {
                    if (toaster != null) {
                        toaster.sendText("游戏中请使用游戏内的组队语音功能");
                    }
                } else {
                    // The first tap shows the bar and the mask; a tap while the bar is up resets
                    // it to the current volume. setVolumView and setMask must have been called, or
                    // this dereferences null.
                    if (volumeBar.getVisibility() != View.VISIBLE) {
                        volumeBar.setVisibility(View.VISIBLE);
                        maskView.setVisibility(View.VISIBLE);
                    } else {
                        volumeBar.setVolume(volume);
                    }
                    MtaReporter.trackCustomEvent("Floating_phone_click");
                }
                break;

            default:
                super.onClick(v);
        }

    }

    public static String getBanedDefaultMessage() {
        return "该帐号因违规被禁言";
    }


    @Override
    protected int getSpeakerIconRes(int value) {
        // Volume 0 gives the muted speaker icon, and any other value gives the normal one.
        if (value == 0) {
            return R.drawable.kaihei_yulepindao_button_tingtong_jingyin;
        } else {
            return R.drawable.kaihei_yulepindao_button_tingtong;
        }
    }

    @Override
    protected int getMicIconRes(boolean isMicOn) {
        if (isMicOn) {
            return R.drawable.kaihei_yulepindao_button_maikefeng;
        } else {
            return R.drawable.kaihei_yulepindao_button_maikefeng_guanbi;
        }
    }

}
