/*
 * Renders a voice chat message as a bubble whose width grows with clip length, together with a
 * wave icon, a seconds label and an unread dot. createContentComponent derives a target width from
 * the clip's seconds. When the same audio path is rendered again, waveUpdater moves the bubble
 * from its current width to that target in eight steps. waveUpdater also pulses the bubble's alpha
 * while the message is fake or sending. The view registers with AudioPlaybackManager under its
 * stage id, and the onStart and onStop callbacks toggle a three-frame wave animation run by
 * frameUpdater.
 */
package com.tencent.solromex.social.module.chat.view.message.normal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.animation.DecelerateInterpolator;

import com.melbelor.vitualdom.component.image.ImageComponent;
import com.melbelor.vitualdom.component.image.ImageProp;
import com.melbelor.vitualdom.component.text.TextComponent;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.text.TextTools;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.PropFactory;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.chat.ChatModel;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.module.audio.AudioPlaybackManager;
import com.tencent.solromex.social.module.chat.message.PlayConfig;
import com.tencent.solromex.social.module.user.AccountManager;

import solromex.Message;

public class VoiceMessage extends BaseMessageView implements AudioPlaybackManager.AudioPlaybackCallback {

    /**
     * Shapes the width curve so short clips gain width faster than long ones.
     */
    private DecelerateInterpolator interpolator = new DecelerateInterpolator();
    /**
     * Widths in dp: a clip at the timeout gets maxWidth, and a zero-second clip gets minWidth.
     */
    private int maxWidth = 246;
    private int minWidth = 60;

    private float currentWidth;
    private float targetWidth;
    private float waveAlpha = 1f;
    /**
     * One eighth of the distance to targetWidth, so a width change is spread over eight animation
     * updates.
     */
    private float widthStep;
    /**
     * Its sign flips at the alpha bounds to make the pulse swing up and down.
     */
    private float waveAlphaStep = 0.018f;

    Drawable peerWaveFrame0 = VitualDom.getDrawable(R.drawable.liaotian_tishi_yuyin_duifang);
    Drawable peerWaveFrame1 = VitualDom.getDrawable(R.drawable.liaotian_tishi_yuyin_duifang1);
    Drawable peerWaveFrame2 = VitualDom.getDrawable(R.drawable.liaotian_tishi_yuyin_duifang2);
    Drawable selfWaveFrame0 = VitualDom.getDrawable(R.drawable.liaotian_tishi_yuyin_ziji);
    Drawable selfWaveFrame1 = VitualDom.getDrawable(R.drawable.liaotian_tishi_yuyin_ziji1);
    Drawable selfWaveFrame2 = VitualDom.getDrawable(R.drawable.liaotian_tishi_yuyin_ziji2);

    /**
     * Set in onStart; the animation frame is counted in 200 ms slices from this time.
     */
    private long animStartTime;
    private int animFrame;

    private int seconds;

    private String audioPath;

    private ViewComponent waveContainer;

    private MessageOperation[] peerOptions = {MessageOperation.DELETE, MessageOperation.REPORT};
    private MessageOperation[] selfOptions = {MessageOperation.DELETE};

    public VoiceMessage(Context context) {
        super(context);
    }

    /**
     * True between the onStart and onStop playback callbacks; it decides whether the wave icon
     * animates.
     */
    private boolean waving;

    @Override
    public void onStart() {
        waving = true;
        if (getRoot() != null) {
            ViewComponent waveView = getRoot().findViewById("wave");
            if (waveView != null) {
                // Attaches frameUpdater to the existing wave node at once, so playback animates
                // without waiting for a rebuild; waving was just set, so the listener is always
                // frameUpdater here.
                waveView.getProp().onAnimationUpdateListener = waving ? frameUpdater : null;
            }
        }
        // Restarting the clock makes the animation begin on frame 0.
        animStartTime = System.currentTimeMillis();
        render(getRoot());
    }

    @Override
    public void onStop() {
        // With waving false, frameUpdater ends the animation on its next frame 0, leaving the base
        // icon shown.
        waving = false;
        render(getRoot());
    }

    @Override
    public String getStageId() {
        // The message id as text, or "0" when no model is bound; it serves as the key for the
        // playback registration.
        return chatModel != null ? chatModel.getId() + "" : "0";
    }


    public interface AudioClickListener<T> {
        void onClick(T chatModel);
    }

    private AudioClickListener audioClickListener;

    public void setOnAudioClickListener(AudioClickListener listener) {
        audioClickListener = listener;
    }

    /**
     * Reports the click and then passes the currently bound chatModel to the listener, if one is
     * set.
     */
    private Prop.OnClickListener audioClickHandler = new Prop.OnClickListener() {
        @Override
        public void onClick(ViewComponent viewComponent, Object o) {
            MtaReporter.trackCustomEvent("chat_window_voicemes_click");
            if (audioClickListener != null) {
                audioClickListener.onClick(chatModel);
            }
        }
    };

    @Override
    protected ViewComponent createContentComponent(BaseChatModel chatModel, AllUserInfoModel userModel) {
        Message.MsgRecord msgRecord = chatModel.getMsgRecord();
        // True only when the previous render had the same non-empty download path; only such
        // re-renders animate the width instead of jumping to it.
        boolean isUpdating = !TextUtils.isEmpty(audioPath) && audioPath.equals(this.chatModel.getAudioDownloadPath());
        audioPath = this.chatModel.getAudioDownloadPath();
        // Seconds are capped at the timeout, which keeps progress between 0 and 1.
        int secondsActual = Math.min(msgRecord.getContent().getAudioMsg().getSeconds(), PlayConfig.timeoutSeconds);


        float progress = (float) secondsActual / (float) PlayConfig.timeoutSeconds;
        // DecelerateInterpolator with its default factor gives 1 - (1 - t)^2; at t = 0.5 that is
        // 0.75, so the width is 186 * 0.75 + 60 = 199.5, and at t = 1 it is 246.
        float targetWidthActual = (maxWidth - minWidth) * interpolator.getInterpolation(progress) + minWidth;

        this.targetWidth = targetWidthActual;
        if (!isUpdating) {
            currentWidth = targetWidthActual;
        }
        // From 100 to 180 the step is 10 per update; when not updating, currentWidth already
        // equals the target and the step is 0.
        widthStep = (targetWidthActual - currentWidth) / 8f;

        seconds = secondsActual;

        // FAKE and SENDING are checked separately; both count as in flight for the alpha pulse and
        // for hiding the wave and label.
        boolean isSending = chatModel.getState() == BaseChatModel.State.FAKE.ordinal();
        boolean sending = chatModel.getState() == BaseChatModel.State.SENDING.ordinal();

        // Registered on every render under the stage id so that playback start and stop reach
        // onStart and onStop.
        AudioPlaybackManager.register(getStageId(), AudioPlaybackManager.PlayerType.GCLOUD, this);

        // Peer bubbles get a root 6 dp wider than the bubble; self bubbles match it.
        ViewComponent root = ViewComponent.create(0, 0, currentWidth + (chatModel.isSelf() ? 0 : 6), 40);
        Prop prop = PropFactory.createProp();
        prop.onClickListener = audioClickHandler;
        root.setProp(prop);

        ViewComponent waveBg = ViewComponent.create(0, 0, currentWidth, 40);
        waveBg.setProp(PropFactory.createProp());
        waveBg.prop.backgroundCorner = 15;
        waveBg.prop.backgroundColor = getResources().getColor(chatModel.isSelf() ? R.color.color_1 : R.color.color_9);
        // Self and peer messages round different ones of the first two corners; the last two are
        // always rounded.
        waveBg.prop.backgroundCornerSpec = new boolean[]{chatModel.isSelf(), !chatModel.isSelf(), true, true};
        waveBg.prop.lineColor = 0xffcdccdc;
        waveBg.prop.alpha = 255;
        // waveUpdater is attached only while the message is fake or the width has not reached its
        // target.
        waveBg.prop.onAnimationUpdateListener = isSending || currentWidth != targetWidthActual ? waveUpdater : null;
        root.addView(waveBg);

        // The wave and label are built unless the message is fake or sending, or else once the
        // width has settled on a clip with a positive length.
        if ((!isSending && !sending) || (currentWidth == targetWidthActual && seconds > 0)) {
            Drawable wave0 = chatModel.isSelf() ? selfWaveFrame0 : peerWaveFrame0;
            ImageProp prop0 = PropFactory.createImageProp(wave0);
            prop0.onAnimationUpdateListener = waving ? frameUpdater : null;
            prop0.id = "wave";

            // The drawable's pixel bounds are converted to dp; peer icons sit 12 dp from the left,
            // self icons 12 dp from the right edge, and both are centred vertically in the 40 dp
            // height.
            ImageComponent iconView = ImageComponent.create(!chatModel.isSelf() ? 12 : currentWidth - 12 - wave0.getBounds().width() / VitualDom.getDensity(), (40 - wave0.getBounds().height() / VitualDom.getDensity()) / 2, wave0.getBounds().width() / VitualDom.getDensity(), wave0.getBounds().height() / VitualDom.getDensity())
                    .setProp(prop0);
            root.addView(iconView);

            TextProp textProp = PropFactory.createTextProp(seconds + "\"",
                    15,
                    chatModel.isSelf() ? ResUtils.sAppTxtColor_9 : ResUtils.sAppTxtColor_6,
                    chatModel.isSelf() ? TextProp.Align.CENTER_Y : TextProp.Align.CENTER_RIGHT);
            // The largest int is given as the width so the text never wraps, and getWidth returns
            // its natural width.
            StaticLayout textLayout = TextTools.getTextLayout(textProp, 0x7fffffff, false);
            // The label is placed on the side opposite the icon, 12 dp from that edge.
            TextComponent textView = TextComponent.create(!chatModel.isSelf() ? currentWidth - textLayout.getWidth() - 12 : 12, 0,
                    textLayout.getWidth(), 40)
                    .setProp(textProp);
            // The label is built in other states but only shown once sending has succeeded.
            textView.prop.visible = this.chatModel.getState() == BaseChatModel.State.SUCCESS.ordinal();
            root.addView(textView);
        }

        if (!chatModel.isReaded()) {
            // A red 9 dp dot drawn 6 dp to the right of the bubble.
            ViewComponent unreadMark = ViewComponent.create(currentWidth + 6, 0, 9, 9);
            Prop tipProp = PropFactory.createProp();
            tipProp.backgroundCorner = 9;
            tipProp.backgroundColor = 0xffff0000;
            unreadMark.setProp(tipProp);
            root.addView(unreadMark);
        }

        // Kept so waveUpdater can reach the root and its wave node when the bubble resizes.
        waveContainer = root;

        return root;
    }

    private Prop.OnAnimationUpdateListener waveUpdater = new Prop.OnAnimationUpdateListener() {
        @Override
        public boolean onUpdate(ViewComponent viewComponent, Object o) {

            ViewComponent vNode = waveContainer;

            ViewComponent wave = vNode.findViewById("wave");

            boolean isSending = chatModel.getState() == BaseChatModel.State.FAKE.ordinal();
            boolean sending = chatModel.getState() == BaseChatModel.State.SENDING.ordinal();


            if (isSending || sending) {

                // Alpha swings between 0.2 and 1 by 0.018 per update, about 44 updates per half
                // cycle.
                waveAlpha += waveAlphaStep;
                if (waveAlpha > 1) {
                    waveAlpha = 1;
                    waveAlphaStep = Math.abs(waveAlphaStep) * -1;
                } else if (waveAlpha < 0.2) {
                    waveAlpha = 0.2f;
                    waveAlphaStep = Math.abs(waveAlphaStep);
                }
            } else {
                waveAlpha = 1;
            }

            viewComponent.prop.alpha = (int) Math.ceil(waveAlpha * 255);

            // The step is capped at the target, so the width never overshoots whether it grows or
            // shrinks.
            currentWidth = widthStep >= 0 ? Math.min(currentWidth + widthStep, targetWidth) : Math.max(currentWidth + widthStep, targetWidth);
            // Compared before the move, so it records whether this update changed the width.
            boolean changed = (viewComponent.width != currentWidth);

            viewComponent.move(viewComponent.x, viewComponent.y, currentWidth, viewComponent.height);
            if (wave != null) {
                // Keeps a self bubble's icon 12 dp from the moving right edge; peer icons stay at
                // 12 dp.
                wave.move(chatModel.isSelf() ? currentWidth - 12 - selfWaveFrame0.getBounds().width() / VitualDom.getDensity() : 12, wave.y, wave.width, wave.height);
            }
            vNode.move(vNode.x, vNode.y, currentWidth + (chatModel.isSelf() ? 0 : 6), vNode.height);

            // Lays out the root again after its children have moved.
            layoutComponents(vNode);


            // Returning true ends the animation; that happens only when the message is not fake,
            // the width held still on this update, and alpha is full.
            return (chatModel == null || chatModel.getState() != BaseChatModel.State.FAKE.ordinal()) && !changed && viewComponent.prop.alpha == 255;
        }
    };

    private Prop.OnAnimationUpdateListener frameUpdater = new Prop.OnAnimationUpdateListener() {
        @Override
        public boolean onUpdate(ViewComponent viewComponent, Object o) {
            long delta = System.currentTimeMillis() - animStartTime;
            // The frame changes every 200 ms and cycles 0, 1, 2; a delta of 450 gives frame 2, and
            // 650 gives 3 % 3 = 0.
            animFrame = (int) (delta / 200) % 3;
            Drawable drawable = null;
            switch (animFrame) {
                case 0:
                    drawable = chatModel.isSelf() ? selfWaveFrame0 : peerWaveFrame0;
                    break;
                case 1:
                    drawable = chatModel.isSelf() ? selfWaveFrame1 : peerWaveFrame1;
                    break;
                case 2:
                    drawable = chatModel.isSelf() ? selfWaveFrame2 : peerWaveFrame2;
                    break;
            }
            ((ImageProp) viewComponent.prop).drawable = drawable;

            // Stops only after playback has ended and the cycle is back at frame 0.
            return !waving && (animFrame == 0);
        }
    };

    @Override
    protected MessageOperation[] getLongOperOptions() {
        // Only ChatModel messages get options: own messages offer delete, and others offer delete
        // and report.
        if (!(chatModel instanceof ChatModel)) {
            return null;
        } else {
            if (chatModel.getSendUid() == AccountManager.getInstance().getUserId()) {
                return selfOptions;
            } else {
                return peerOptions;
            }
        }
    }

    @Override
    public void onDownload() {

    }
}
