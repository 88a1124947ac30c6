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
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.module.chat.message.PlayConfig;
import com.tencent.solromex.social.module.music.StageManager;
import com.tencent.solromex.social.module.user.AccountManager;

import solromex.Message;
import com.tencent.solromex.social.module.chat.view.message.normal.BaseMessageView.MessageOperation;

public class VoiceMessageView extends BaseChatMessageView implements StageManager.StageListener {
    private DecelerateInterpolator interpolator = new DecelerateInterpolator();
    private int maxWidth = 246;
    private int minWidth = 60;
    private float currentWidth;
    private float targetWidth;
    private float widthStep;
    private String audioPath;
    private int seconds;
    private float alphaScale = 1.0f;
    private float alphaStep = 0.018f;

    private boolean playing;
    private long animStartTime;

    private int frameIndex;

    Drawable otherWaveFrame0 = VitualDom.getDrawable(R.drawable.liaotian_tishi_yuyin_duifang);
    Drawable otherWaveFrame1 = VitualDom.getDrawable(R.drawable.liaotian_tishi_yuyin_duifang1);
    Drawable otherWaveFrame2 = VitualDom.getDrawable(R.drawable.liaotian_tishi_yuyin_duifang2);
    Drawable selfWaveFrame0 = VitualDom.getDrawable(R.drawable.liaotian_tishi_yuyin_ziji);
    Drawable selfWaveFrame1 = VitualDom.getDrawable(R.drawable.liaotian_tishi_yuyin_ziji1);
    Drawable selfWaveFrame2 = VitualDom.getDrawable(R.drawable.liaotian_tishi_yuyin_ziji2);

    private MessageOperation[] otherLongPressOptions = new MessageOperation[]{MessageOperation.DELETE, MessageOperation.REPORT};
    private MessageOperation[] selfLongPressOptions = new MessageOperation[]{MessageOperation.DELETE};

    private OnAudioClickListener audioClickListener;
    private ViewComponent rootComponent;

    public interface OnAudioClickListener<T> {
        void onAudioClick(T chatModel);
    }

    public VoiceMessageView(Context context) {
        super(context);
    }

    public void setOnAudioClickListener(OnAudioClickListener audioClickListener) {
        this.audioClickListener = audioClickListener;
    }

    private Prop.OnClickListener clickListener = new Prop.OnClickListener() {
        @Override
        public void onClick(ViewComponent viewComponent, Object prop) {
            MtaReporter.trackCustomEvent("chat_window_voicemes_click");
            if (audioClickListener != null) {
                audioClickListener.onAudioClick(chatModel);
            }
        }
    };

    private Prop.OnAnimationUpdateListener barAnimationListener = new Prop.OnAnimationUpdateListener() {
        @Override
        public boolean onUpdate(ViewComponent viewComponent, Object prop) {
            boolean isAnimFinish = false;
            final ViewComponent waveComponent = rootComponent.findViewById("wave");
            boolean isCurrentFake = chatModel.getState() == BaseChatModel.State.FAKE.ordinal();
            boolean isSending = chatModel.getState() == BaseChatModel.State.SENDING.ordinal();
            if (isCurrentFake || isSending) {
                // While the message is FAKE or SENDING, alpha swings between 0.2 and 1 by
                // alphaStep per frame. The step's sign flips at each bound, which makes a pulsing
                // effect.
                alphaScale += alphaStep;
                if (alphaScale > 1) {
                    alphaScale = 1;
                    alphaStep = -1 * Math.abs(alphaStep);
                } else if (alphaScale < 0.2f) {
                    alphaScale = 0.2f;
                    alphaStep = Math.abs(alphaStep);
                }
            } else {
                alphaScale = 1;
            }

            viewComponent.prop.alpha = (int) Math.ceil(255 * alphaScale);

            currentWidth = widthStep >= 0 ? Math.min(currentWidth + widthStep, targetWidth) : Math.max(currentWidth + widthStep, targetWidth);

            // This is read before move() so the check compares against the width of the previous
            // frame.
            boolean shouldInvalidate = viewComponent.width != currentWidth;
            viewComponent.move(viewComponent.x, viewComponent.y, currentWidth, viewComponent.height);

            if (waveComponent != null) {
                // For the sender's own message the wave icon sits 12 units from the right edge, so
                // it has to follow the growing width. For other users' messages it stays 12 units
                // from the left.
                waveComponent.move(chatModel.isSelf() ? currentWidth - 12 - selfWaveFrame0.getBounds().width() / VitualDom.getDensity() :
                                12, waveComponent.y, waveComponent.width,
                        waveComponent.height);
            }

            // Other users' messages get 6 extra units of width. The root is resized and laid out
            // again each frame so the parent follows the bar.
            rootComponent.move(rootComponent.x, rootComponent.y, currentWidth + 6 * (chatModel.isSelf() ? 0 : 1), rootComponent.height);
            layoutComponent(rootComponent);

            // The bar animation ends only when the message is not FAKE, the width did not change
            // this frame and the alpha is back at 255. A SENDING message keeps pulsing, because
            // its alpha will not settle at 1.
            isAnimFinish = (chatModel == null || chatModel.getState() != BaseChatModel.State.FAKE.ordinal()) && !shouldInvalidate && viewComponent.prop.alpha == 255;
            return isAnimFinish;
        }
    };

    private Prop.OnAnimationUpdateListener waveAnimationListener = new Prop.OnAnimationUpdateListener() {
        @Override
        public boolean onUpdate(ViewComponent viewComponent, Object prop) {
            long currentTime = System.currentTimeMillis();
            // Each frame is shown for 200 ms, and the frames cycle 0, 1, 2.
            frameIndex = (int) ((currentTime - animStartTime)/200) % 3;

            Drawable drawable = null;
            switch (frameIndex) {
                case 0:
                    drawable = chatModel.isSelf() ? selfWaveFrame0 : otherWaveFrame0;
                    break;
                case 1:
                    drawable = chatModel.isSelf() ? selfWaveFrame1 : otherWaveFrame1;
                    break;
                case 2:
                    drawable = chatModel.isSelf() ? selfWaveFrame2 : otherWaveFrame2;
                    break;
            }

            ((ImageProp) viewComponent.prop).drawable = drawable;
            // After playback stops the animation keeps running until frame 0 comes back round, so
            // the icon comes to rest on its base frame.
            return !playing && frameIndex == 0;
        }
    };

    @Override
    public void onStart() {
        playing = true;
        // The wave frame timing is measured from this moment, so each playback starts on frame 0.
        animStartTime = System.currentTimeMillis();
        render(getRoot());
    }

    @Override
    public void onStop() {
        playing = false;
        render(getRoot());
    }

    @Override
    public void onDownload() {

    }

    @Override
    public String getStageId() {
        // The stage id has to match the one used in register() in createContentComponent. When
        // there is no model, "0" is returned.
        return chatModel != null ? chatModel.getId() + "" : "0";
    }

    @Override
    protected ViewComponent createContentComponent(BaseChatModel baseChatModel, AllUserInfoModel userInfoModel) {
        Message.MsgRecord msgRecord = baseChatModel.getMsgRecord();
        // Same audio as the previous render: animate the width instead of jumping to it
        boolean recalculate = !TextUtils.isEmpty(audioPath) && audioPath.equals(chatModel.getAudioDownloadPath()) ;
        // The path is stored here so the next render can tell whether the same audio is being
        // shown again.
        audioPath = chatModel.getAudioDownloadPath();

        int t = Math.min(msgRecord.getContent().getAudioMsg().getSeconds(), PlayConfig.timeoutSeconds);

        // Duration is clamped to PlayConfig.timeoutSeconds, so the ratio stays in 0..1 and the
        // width stays between minWidth and maxWidth. Decelerate easing lets short clips grow fast
        // and long clips grow slowly. At t = 0 the width is minWidth, 60.
        targetWidth = interpolator.getInterpolation(t / (float) PlayConfig.timeoutSeconds) * (maxWidth - minWidth) + minWidth;
        if (!recalculate) {
            currentWidth = targetWidth;
        }
        // The gap is covered in eight animation frames (gap / 16 * 2). For example, going from 100
        // to 180 steps by 10 per frame. The step is 0 when the width is not being animated.
        widthStep = (targetWidth - currentWidth)/16f * 2;

        seconds = t;

        boolean isCurrentFake = baseChatModel.getState() == BaseChatModel.State.FAKE.ordinal();
        boolean isSending = baseChatModel.getState() == BaseChatModel.State.SENDING.ordinal();

        StageManager.register(getStageId(), StageManager.Scene.GCLOUD, this);

        ViewComponent messageContent = ViewComponent.create(0, 0, currentWidth + 6 * (baseChatModel.isSelf() ? 0 : 1), 40);
        Prop messageContentProps = PropFactory.createProp();
        messageContentProps.onClickListener = clickListener;
        messageContent.setProp(messageContentProps);

        ViewComponent bg = ViewComponent.create(0, 0, currentWidth, 40);
        bg.setProp(PropFactory.createProp());
        bg.prop.backgroundCorner = 20;
        bg.prop.backgroundColor = baseChatModel.isSelf() ? 0xff616198 : 0xffe8e9eb;
        bg.prop.backgroundCornerSpec = new boolean[]{baseChatModel.isSelf(), !baseChatModel.isSelf(), true, true};
        bg.prop.lineColor = 0xffcdccdc;
        bg.prop.lineWeight = baseChatModel.isSelf() ? 0 : 0.5f;
        bg.prop.alpha = 255;
        // The bar listener is only attached while the message is FAKE or its width still needs to
        // animate. Otherwise it is null and no frames run.
        bg.prop.onAnimationUpdateListener = (isCurrentFake || currentWidth != targetWidth) ? barAnimationListener : null;

        messageContent.addView(bg);

        // The wave icon and the duration label are hidden while the message is pending, unless the
        // width has settled and the duration is above zero.
        if ((!isCurrentFake && !isSending) || (currentWidth == targetWidth && seconds > 0)) {
            // 播放动画
            Drawable waveFrame = baseChatModel.isSelf() ? selfWaveFrame0 : otherWaveFrame0;
            ImageProp waveProp = PropFactory.createImageProp(waveFrame);
            // The wave only animates while the stage reports playback. onStart and onStop
            // re-render so this flag is picked up.
            waveProp.onAnimationUpdateListener = playing ? waveAnimationListener : null;
            waveProp.id = "wave";
            ImageComponent wave = ImageComponent.create(!baseChatModel.isSelf() ? 12 : currentWidth - 12 - waveFrame.getBounds().width() / VitualDom
                    .getDensity(), (40 - waveFrame.getBounds().height() / VitualDom.getDensity()) / 2f, waveFrame.getBounds().width() / VitualDom
                    .getDensity(), waveFrame.getBounds().height() / VitualDom.getDensity()).setProp(waveProp);
            messageContent.addView(wave);

            String secondText = String.format("%s\"", seconds );
            TextProp secondProp = PropFactory.createTextProp(secondText, 12, 0x99ffffff, TextProp.Align
                    .CENTER_Y);
            StaticLayout secondTextLayout = TextTools.getTextLayout(secondProp, Integer.MAX_VALUE, false);
            // For the sender the duration label goes to the left of the bubble; for others it goes
            // to the right.
            TextComponent second = TextComponent.create(baseChatModel.isSelf() ? -6 - secondTextLayout.getWidth() / VitualDom.getDensity() : currentWidth + 6, 0, secondTextLayout.getWidth(), 40).setProp
                    (secondProp);
            // The duration label is only visible once the send has succeeded.
            second.prop.visible = chatModel.getState() == BaseChatModel.State.SUCCESS.ordinal();
            messageContent.addView(second);
        }

        if (!baseChatModel.isReaded()) {
            // The unread dot is placed just past the right edge of the bubble.
            ViewComponent dot = ViewComponent.create(currentWidth + 6, 0, 9, 9);
            Prop dotProp = PropFactory.createProp();
            dotProp.backgroundCorner = 9;
            dotProp.backgroundColor = 0xffff0000;
            dot.setProp(dotProp);
            messageContent.addView(dot);
        }
        // The root is kept so the animation listeners can find the "wave" view and resize the
        // whole content.
        rootComponent = messageContent;
        return messageContent;
    }

    @Override
    protected MessageOperation[] getLongOperOptions() {
        // The sender is offered delete only. Messages from other users also get report.
        return chatModel.getSendUid() == AccountManager.getInstance().getUserId() ? selfLongPressOptions : otherLongPressOptions;
    }
}
