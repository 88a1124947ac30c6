/*
 * Shows a sound-wave voice message as a virtual-DOM component: an inflated layout with avatar,
 * play icon and countdown is measured by hand and wrapped in a RawComponent whose click starts
 * playback. createContentComponent binds the model, builds the component and registers with
 * AudioPlaybackManager under the message-id stage id. The playback callbacks then swap the icon
 * and start or reset the countdown. The audioPlayed flag is shared between the click handler,
 * onStop and the component's animation-update listener.
 */
package com.tencent.solromex.social.module.soundwave.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melbelor.vitualdom.component.raw.RawComponent;
import com.melbelor.vitualdom.component.raw.RawProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.PropFactory;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.module.audio.AudioPlaybackManager;
import com.tencent.solromex.social.module.chat.message.AudioPlayList;
import com.tencent.solromex.social.module.chat.view.message.normal.BaseMessageView;
import com.tencent.solromex.social.module.soundwave.widget.SoundwaveCountDownTextView;

import solromex.Message;

import java.util.Properties;

public class SoundWaveMsgView extends BaseMessageView implements AudioPlaybackManager.AudioPlaybackCallback {
    private ViewGroup rootView;
    private SoundwaveCountDownTextView countDownText;
    private AvatarRoundImageView avatar;
    private ImageView playIcon;

    private BaseChatModel chatModel;
    /**
     * The long-press menu offers only delete and report, and the same array instance is returned
     * on every call.
     */
    private MessageOperation[] longOperOptions = new MessageOperation[]{
            MessageOperation.DELETE,
            MessageOperation.REPORT
    };

    /**
     * Set on a tap, cleared when the component is rebuilt and in onStop; the animation listener
     * returns its negation.
     */
    private boolean audioPlayed = false;

    private Drawable playDrawable = ResUtils.getDrawable(R.drawable.gerenzhuye_shengbo_icon_bofang);
    private Drawable stopDrawable = ResUtils.getDrawable(R.drawable.gerenzhuye_shengbo_icon_guanbi);

    public SoundWaveMsgView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // Inflated without a parent, so the layout is not attached to this view; it is measured
        // manually and handed to the component tree through PropFactory.createRawProp.
        rootView = (ViewGroup) inflate(getContext(), R.layout.view_chat_soungwave, null);

        countDownText = (SoundwaveCountDownTextView) rootView.findViewById(R.id.second);
        avatar = (AvatarRoundImageView) rootView.findViewById(R.id.avatar);
        playIcon = (ImageView) rootView.findViewById(R.id.play_icon);
        playIcon.setImageDrawable(playDrawable);
    }

    @Override
    protected ViewComponent createContentComponent(BaseChatModel model, AllUserInfoModel userInfoModel) {
        // A null model returns the inherited root without rebuilding and leaves the stored model
        // as it was.
        if (model != null) {
            this.chatModel = model;
        } else {
            return root;
        }

        Message.SoundWaveMsg soundWaveMsg = model.getMsgRecord().getContent().getSoundWaveMsg();

        if (soundWaveMsg == null) {
            return root;
        }

        avatar.setUserId(model.getSendUid());
        // The countdown starts from the message's length in seconds and runs only after onStart.
        countDownText.setCountDownTime(soundWaveMsg.getSeconds());

        // Width is capped at 150 density units in pixels, 300 px at density 2.0, while UNSPECIFIED
        // leaves the height unbounded and treats the 170 only as a hint.
        rootView.measure(View.MeasureSpec.makeMeasureSpec((int) (150 * VitualDom.getDensity()), View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(170, View.MeasureSpec.UNSPECIFIED));
        // Measured pixels are divided by density to give component units, so 280 px wide at
        // density 2.0 becomes 140.
        root = RawComponent.create(0, 0, rootView.getMeasuredWidth()/VitualDom.getDensity(), rootView.getMeasuredHeight() / VitualDom.getDensity());

        RawProp prop = PropFactory.createRawProp(rootView);
        final long sendUid = model.getSendUid();
        prop.onClickListener = new Prop.OnClickListener() {
            @Override
            public void onClick(ViewComponent v, Object value) {
                String status = "";
                // The icon reference decides the reported status, as in the match card: the play
                // drawable gives "on" and the stop drawable gives "off".
                if (playIcon.getDrawable() == playDrawable) {
                    status = "on";
                } else if (playIcon.getDrawable() == stopDrawable) {
                    status = "off";
                }
                if (!TextUtils.isEmpty(status)) {
                    final String statusValue = status;
                    MtaReporter.trackCustomEvent("chat_exchange_soundcard_click", new Properties() {
                        {
                            put("status", statusValue);
                        }
                    });
                }
                String fileId = AudioPlayList.getSoundWaveFileId(soundWaveMsg);
                Logger.e("SoundWaveMsg", " play audio, getFileId" + fileId + " getSendUid " + sendUid);
                AudioPlayList.playSoundWave(getStageId(), fileId, AudioPlayList.resolveAudioPath(fileId));

                // The flag is set before render, so during that render and until onStop or the
                // next rebuild the animation listener returns false.
                audioPlayed = true;  //Try to update render
                render(getRoot());
            }
        };
        prop.onAnimationUpdateListener = new Prop.OnAnimationUpdateListener() {
            @Override
            public boolean onUpdate(ViewComponent v, Object value) {
                return !audioPlayed;
            }
        };
        // Cleared on every rebuild, so a fresh component begins with the listener returning true.
        audioPlayed = false;
        root.setProp(prop);

        // Registering under the message-id key routes the playback events for this message to the
        // callbacks below.
        AudioPlaybackManager.register(getStageId(), AudioPlaybackManager.PlayerType.GCLOUD, this);

        return root;
    }

    @Override
    public void onStart() {
        if (playIcon != null) {
            playIcon.setImageDrawable(stopDrawable);
        }
        if (countDownText != null) {
            // Playback has really started, so the countdown begins only now, not at the tap.
            countDownText.startCountDown();
        }
    }

    @Override
    public void onStop() {
        // Clearing the flag lets the animation listener return true again once playback ends.
        audioPlayed = false;
        if (playIcon != null) {
            playIcon.setImageDrawable(playDrawable);
        }
        if (countDownText != null) {
            // The countdown goes back to the full message length, ready for the next play.
            countDownText.resetCountDown();
        }
    }

    /**
     * While the audio downloads the stop icon shows and the countdown waits at its full time.
     */
    @Override
    public void onDownload() {
        if (playIcon != null) {
            playIcon.setImageDrawable(stopDrawable);
        }
        if (countDownText != null) {
            countDownText.resetCountDown();
        }
    }

    @Override
    public String getStageId() {
        // Before any bind the key is "0"; otherwise it is the message id as decimal text.
        return chatModel != null ? chatModel.getId() + "" : "0";
    }

    @Override
    protected MessageOperation[] getLongOperOptions() {
        return longOperOptions;
    }
}
