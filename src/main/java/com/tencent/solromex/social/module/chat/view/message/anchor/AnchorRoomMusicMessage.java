/*
 * Shows a chat message for a shared music clip and mirrors its playback state.
 * createContentComponent resets the views to an idle look and measures the detached layout into a
 * raw component whose click plays the clip. For FM models it also registers this view as the
 * playback callback under the key from getStageId. The onDownload, onStart and onStop callbacks
 * then switch the look. Download shows a spinning icon after one second, start hides the name
 * color and fades in a shimmer with the Lottie animation, and stop restores the idle look. Each
 * change sets musicActive and re-renders the root, and the raw prop's animation hook reads that
 * flag.
 */
package com.tencent.solromex.social.module.chat.view.message.anchor;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melbelor.vitualdom.component.raw.RawComponent;
import com.melbelor.vitualdom.component.raw.RawProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.PropFactory;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.fm.FMChatModel;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.social.module.audio.AudioPlaybackManager;
import com.tencent.solromex.social.module.audio.MusicClipPlaylist;
import com.tencent.solromex.social.module.audio.MusicClipPlayer;
import com.tencent.solromex.social.module.chat.view.MusicLottieAnimationView;
import com.tencent.solromex.social.module.chat.view.message.normal.BaseMessageView;
import com.tencent.solromex.widget.ShimmerLayout;

import solromex.Message;

import java.util.Properties;

public class AnchorRoomMusicMessage extends BaseMessageView implements AudioPlaybackManager.AudioPlaybackCallback {

    @Bind(R.id.music_text)
    TextView musicTextView;
    @Bind(R.id.shimmer_layout)
    ShimmerLayout shimmerLayout;
    @Bind(R.id.music_icon)
    ImageView musicIcon;
    @Bind(R.id.play_lottie)
    MusicLottieAnimationView SafeLottieAnimationView;
    @Bind(R.id.bg)
    View bg;

    View rootView;
    RawComponent rawComponent;

    AudioClickListener audioClickListener;
    /**
     * True while playback or the loading spinner is showing. The raw prop's animation update hook
     * returns its negation.
     */
    boolean musicActive;

    public interface AudioClickListener<T> {
        void onClick(T chat);
    }

    public AnchorRoomMusicMessage(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        rootView = inflate(getContext(), R.layout.view_chat_anchor_music, null);
        ButterKnife.bind(this, rootView);
    }

    public void setOnAudioClickListener(AudioClickListener audioClickListener) {
        this.audioClickListener = audioClickListener;
    }

    private Prop.OnClickListener clickListener = new Prop.OnClickListener() {
        @Override
        public void onClick(ViewComponent target, Object model) {
            if (audioClickListener != null) {
                audioClickListener.onClick(chatModel);
            }
        }
    };

    int highlightColor = 0xfffd546d;
    int defaultTextColor = 0xffffffff;

    /**
     * The character range of the name prefix that colorSpan covers. It is kept so onStop can
     * reapply the span after onStart has removed it.
     */
    int spanStart;
    int spanEnd;
    SpannableString spannableText;
    ForegroundColorSpan colorSpan;

    boolean musicStarted;
    ValueAnimator shimmerAnimator;

    @Override
    public void onStart() {
        this.musicStarted = true;
        // Cancelling the pending delayed start keeps the loading spinner from appearing after
        // playback has already begun.
        removeCallbacks(delayedStartRunnable);

        this.musicIcon.setVisibility(INVISIBLE);
        this.SafeLottieAnimationView.setVisibility(VISIBLE);

        // The shimmer starts fully transparent and is faded in by the animator below.
        this.shimmerLayout.setAlpha(0);
        this.shimmerLayout.setVisibility(VISIBLE);

        // Removing the name span lets the whole line take the text color that the animator sets;
        // onStop puts the span back.
        if (null != spannableText && null != colorSpan) {
            spannableText.removeSpan(colorSpan);

            this.musicTextView.setText(spannableText);
        }

        // Listeners are removed before cancelling, so a leftover animator cannot keep writing
        // alpha while the new one runs.
        if (null != shimmerAnimator) {
            shimmerAnimator.removeAllUpdateListeners();
            shimmerAnimator.cancel();
        }
        // The value runs from 0 to 1 over ValueAnimator's default duration and sets the shimmer
        // alpha each frame. It also sets the text color from blendColor.
        shimmerAnimator = ValueAnimator.ofFloat(0, 1f);
        shimmerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shimmerLayout.setAlpha((Float) animation.getAnimatedValue());
                int curColor = blendColor(defaultTextColor, defaultTextColor, (Float) animation.getAnimatedValue());
                musicTextView.setTextColor(curColor);
            }
        });
        shimmerAnimator.start();
        shimmerLayout.startShimmerAnimation();


        // The Lottie animation is started only if it is not already playing, so a repeated onStart
        // does not restart it. Reassigning the same layout params requests a fresh layout pass.
        if (!SafeLottieAnimationView.isMusicPlaying()) {
            SafeLottieAnimationView.playMusicAnimation();
            SafeLottieAnimationView.setLayoutParams(SafeLottieAnimationView.getLayoutParams());
        }


        // The root is re-rendered so that the changed child views show up in the raw component.
        this.musicActive = true;
        render(getRoot());

    }

    @Override
    public void onStop() {
        this.musicStarted = false;
        // A pending delayed start is dropped so the spinner cannot reappear after playback has
        // ended.
        removeCallbacks(delayedStartRunnable);
        SafeLottieAnimationView.stopMusicAnimation();
        SafeLottieAnimationView.setVisibility(INVISIBLE);
        // This stops the spinner's rotation and resets the icon to the still music image at 0
        // degrees.
        ViewCompat.animate(musicIcon).cancel();
        musicIcon.setImageResource(R.drawable.yuyin_icon_yinyue_1);
        musicIcon.setRotation(0);
        musicIcon.setVisibility(VISIBLE);

        shimmerLayout.stopShimmerAnimation();
        if (null != shimmerAnimator) {
            shimmerAnimator.cancel();
        }

        if (null != spannableText && null != colorSpan) {
            // The saved name span is reapplied over spanStart to spanEnd with the same flag that
            // createContentComponent used.
            spannableText.setSpan(colorSpan, spanStart, spanEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            this.musicTextView.setText(spannableText);
        }
        musicTextView.setTextColor(defaultTextColor);
        shimmerLayout.setVisibility(INVISIBLE);

        this.musicActive = false;
        render(getRoot());
    }

    @Override
    public void onDownload() {
        // Removing before reposting means repeated download calls restart the one-second wait
        // instead of stacking runnables. onStart, onStop or a rebind within that second cancels
        // it.
        removeCallbacks(delayedStartRunnable);

        postDelayed(delayedStartRunnable, 1000);
    }

    private Runnable delayedStartRunnable = new Runnable() {
        @Override
        public void run() {
            musicIcon.setImageResource(R.drawable.xiapxi_state_jiazai_hong);
            // Rotating 36000 degrees over 100000 ms with a linear interpolator gives 0.36 degrees
            // per ms, one full turn per second for 100 seconds.
            ViewCompat.animate(musicIcon).rotationBy(36000).setDuration(100000).setInterpolator(new LinearInterpolator()).start();
            musicActive = true;
            render(getRoot());
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public String getStageId() {
        // The key is derived from chatModel, so chatModel must be set before
        // createContentComponent registers with it.
        return MusicClipPlayer.getChatClipKey(chatModel);
    }

    @Override
    protected ViewComponent createContentComponent(BaseChatModel baseChatModel, AllUserInfoModel allUserInfoModel) {
        // A rebind first cancels any spinner still pending from the previous message.
        removeCallbacks(delayedStartRunnable);
        this.chatModel = baseChatModel;
        String nameText = allUserInfoModel != null ? allUserInfoModel.getShowName() : String.valueOf(baseChatModel.getSendUid());
        // For the show name "Ann" the prefix is "Ann：", so spanStart 0 and spanEnd 4 color the
        // name and the full-width colon.
        nameText += "：";

        spanStart = 0;
        spanEnd = spanStart + nameText.length();
        String fullText = nameText + baseChatModel.getText();
        // Sex 1 and sex 2 each pick their own name color. Any other value picks a third, and so
        // does missing user info, which is treated as 0.
        int nameTextColor = allUserInfoModel != null ? allUserInfoModel.sex : 0;
        nameTextColor = nameTextColor == 1 ? 0xff39b1f6 : (nameTextColor == 2 ? 0xfffc435d : 0xff9c9ba6);

        spannableText = new SpannableString(fullText);
        spannableText.setSpan(colorSpan = new ForegroundColorSpan(nameTextColor), spanStart, spanEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        this.musicTextView.setText(spannableText);
        musicTextView.setTextColor(defaultTextColor);

        // The steps below return the card to its idle look, because this view may have been
        // showing playback for an earlier bind.
        shimmerLayout.setAlpha(0f);
        shimmerLayout.setVisibility(INVISIBLE);

        this.SafeLottieAnimationView.setVisibility(INVISIBLE);
        SafeLottieAnimationView.stopMusicAnimation();

        ViewCompat.animate(musicIcon).cancel();
        musicIcon.setVisibility(VISIBLE);
        musicIcon.setImageResource(R.drawable.yuyin_icon_yinyue_1);
        musicIcon.setRotation(0);

        // The root is measured at most 310 dp wide with a free height. The result is divided by
        // density to give the component's size in dp.
        rootView.measure(View.MeasureSpec.makeMeasureSpec((int) (310 * VitualDom.getDensity()), View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rawComponent = RawComponent.create(0, 0,
                rootView.getMeasuredWidth() / VitualDom.getDensity(), rootView.getMeasuredHeight() / VitualDom.getDensity());
        RawProp rawProp = PropFactory.createRawProp(rootView);
        // A tap plays the message's music slice by song id, start time and duration under this
        // view's stage id, then reports a play event. Non-FM models and messages without a music
        // slice do nothing, and any exception is logged rather than thrown.
        rawProp.onClickListener = new Prop.OnClickListener() {
            @Override
            public void onClick(ViewComponent target, Object model) {
                try {
                    if (baseChatModel instanceof FMChatModel) {
                        Message.MsgContent content = ((FMChatModel) baseChatModel).getChatMsgContent();
                        if (content.hasMusicSliceMsg()) {
                            String clipKey = MusicClipPlayer.getClipPath(content.getMusicSliceMsg().getSongMid(), content.getMusicSliceMsg().getBeginTime(), content.getMusicSliceMsg().getDuration());

                            MusicClipPlaylist.playClip(content.getMusicSliceMsg().getSongMid(), getStageId(), clipKey, content.getMusicSliceMsg().getBeginTime(), content.getMusicSliceMsg().getDuration(), null);

                            //埋点
                            MtaReporter.trackCustomEvent("msg_music_play", new Properties() {{
                                put("musicplace", "froom");
                            }});
                        }
                    }
                } catch (Exception e) {
                    TraceLogger.e(5, e.toString(), e);
                }
            }
        };
        // Returns true only while musicActive is false. onStart and the delayed spinner set the
        // flag; onStop and each rebind clear it.
        rawProp.onAnimationUpdateListener = new Prop.OnAnimationUpdateListener() {
            @Override
            public boolean onUpdate(ViewComponent target, Object changes) {
                return !musicActive;
            }
        };

        // Reassigning the same params requests a new layout of the shimmer container.
        shimmerLayout.setLayoutParams(shimmerLayout.getLayoutParams());

        this.musicActive = false;
        rawComponent.setProp(rawProp);
        this.musicStarted = false;

        // Only FM models register this view for music playback callbacks, keyed by the stage id.
        if(baseChatModel instanceof FMChatModel) {
            AudioPlaybackManager.register(getStageId(), AudioPlaybackManager.PlayerType.MUSIC, this);
        }

        return rawComponent;
    }

    @Override
    protected boolean showAvatar() {
        return false;
    }

    @Override
    protected boolean isLeftAligned() {
        return true;
    }

    /**
     * Each RGB channel is mixed linearly by ratio. Alpha is read, but Color.rgb returns a fully
     * opaque color. For example, ratio 0.5 between channels 0 and 255 gives (int)(0 + 255 * 0.5) =
     * 127.
     */
    private int blendColor(int originColor, int targetColor, float ratio) {
        int A1 = Color.alpha(originColor);
        int R1 = Color.red(originColor);
        int G1 = Color.green(originColor);
        int B1 = Color.blue(originColor);

        int A2 = Color.alpha(targetColor);
        int R2 = Color.red(targetColor);
        int G2 = Color.green(targetColor);
        int B2 = Color.blue(targetColor);

        int R = interpolateChannel(ratio, R1, R2);
        int G = interpolateChannel(ratio, G1, G2);
        int B = interpolateChannel(ratio, B1, B2);
        return Color.rgb(R, G, B);
    }

    private int interpolateChannel(float ratio, int channel1, int channel2) {
        return (int) (channel1 + (channel2 - channel1) * ratio);
    }
}
