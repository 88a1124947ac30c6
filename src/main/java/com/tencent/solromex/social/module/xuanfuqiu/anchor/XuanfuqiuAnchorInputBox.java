/*
 * Input box for the floating ball's anchor room, built on AnchorRoomInputBox. It supplies its own
 * layout and emoji icons and adds to the base click handling: text hints sent through an optional
 * TextActionListener, and click tracking through MtaReporter. When a VOICE room config exists,
 * mic-area clicks are caught before the base handler runs.
 */
package com.tencent.solromex.social.module.xuanfuqiu.anchor;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.audio.GMERoomAudioManager;
import com.tencent.solromex.social.core.audio.GMERoomManager;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.anchor.AnchorRoomInputBox;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.kaihei.room.RoomModeRegistry;
import com.tencent.solromex.social.module.xuanfuqiu.TextActionListener;
import com.tencent.solromex.social.module.xuanfuqiu.kaihei.XuanfuqiuKaiheiInputBox;

import java.util.Properties;

public class XuanfuqiuAnchorInputBox extends AnchorRoomInputBox {
    public XuanfuqiuAnchorInputBox(Context context) {
        super(context);
    }

    public XuanfuqiuAnchorInputBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XuanfuqiuAnchorInputBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Only this constructor turns on silent mode; the other two stop after the super call.
        initSilentMode();
    }

    /**
     * Sets the inherited silentMode flag, then binds the inherited back-press listener.
     */
    private void initSilentMode() {
        silentMode = true;
        bindBackPressListener();
    }

    /**
     * May stay null, so every hint below is skipped until setToaster is called.
     */
    private TextActionListener toaster;

    public void setToaster(TextActionListener toaster) {
        this.toaster = toaster;
    }


    @Override
    public int getLayoutId() {
        return R.layout.view_xuanfuqiu_anchor_input_box;
    }


    /**
     * Selected emoji icon while the EMOJI panel is open; the unselected one in every other state.
     */
    @Override
    protected int getEmojiIconRes(InputState state) {
        if (state == InputState.EMOJI) {
            return R.drawable.xiaoxi_icon_biaoqing_2;
        } else {
            return R.drawable.xiaoxi_icon_biaoqing_weixuanzhong;
        }
    }


    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // With a VOICE room config present, the mic area only shows a hint and skips the base
        // click handling. The hint is only sent when a toaster has been set.
        if (id == R.id.mic_volume_area && RoomModeRegistry.getConfig(RoomModeRegistry.RoomMode.VOICE) != null) {
            if (toaster != null) {
                toaster.sendText("游戏中请使用游戏内的组队语音功能", null);
            }
            return;
        }
        super.onClick(v);
        // Tracking runs after super.onClick, so the base handling has already happened.
        if (id == R.id.chat_image) {
            MtaReporter.trackCustomEvent("Floating_message_click");
        } else if (id == R.id.voice_image) {
            // A banned user still gets the phone click tracked after the tip. A user without mic
            // returns before tracking.
            if (isBanedPost()) {
                String tip = XuanfuqiuKaiheiInputBox.getBanedDefaultMessage();
                if (!TextUtils.isEmpty(tip) && toaster != null) {
                    toaster.sendText(tip, null);
                }
            } else if (!micEnabled) {
                if (toaster != null) {
                    toaster.sendText("只有上麦后才可以发言噢", null);
                }
                return;
            }
            MtaReporter.trackCustomEvent("Floating_phone_click");
        } else if (id == R.id.mic_text) {
            // Reports "1" only when the entertainment mic is enabled and the current user holds a
            // seat, otherwise "0".
            final boolean micOn = GMERoomAudioManager.getMicEnable(GMERoomManager.RoomConfig.RoomType.ENTERTAINMENT)
                    && AnchorRoomManager.getInstance().isUidInSeats(AccountManager.getInstance().getUserId2());
            MtaReporter.trackCustomEvent("Floating_mic_click", new Properties(){{
                put("mic", micOn ? "1" : "0");
            }
            });
        }
    }


}
