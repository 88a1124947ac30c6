/*
 * Draws a chat bubble for a shared music clip and animates it as playback changes. It inflates a
 * layout, fills it with the clip's key lyric, measures it and wraps it in a RawComponent whose
 * size is given in dp. It then registers with AudioPlaybackManager under the clip key, so playback
 * changes arrive through onDownload, onStart and onStop. onDownload shows a spinning loading icon
 * after one second. onStart fades in the shimmer and lottie animation and blends the text towards
 * white. onStop cancels that and restores the idle look through resetPlayViews. The isPlaying flag
 * links these callbacks to the prop's animation update listener.
 */
package com.tencent.solromex.social.module.chat.view.message.normal;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.melbelor.vitualdom.component.raw.RawComponent;
import com.melbelor.vitualdom.component.raw.RawProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.PropFactory;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.chat.ChatModel;
import com.tencent.solromex.social.core.database.chat.KaiheiRoomChatModel;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.module.audio.AudioPlaybackManager;
import com.tencent.solromex.social.module.audio.MusicClipPlayer;
import com.tencent.solromex.social.module.audio.MusicClipPlaylist;
import com.tencent.solromex.social.module.chat.ChatFragment;
import com.tencent.solromex.social.module.chat.view.MusicLottieAnimationView;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.widget.ShimmerLayout;

public class MusicMessageView extends BaseMessageView implements AudioPlaybackManager.AudioPlaybackCallback {
    /**
     * Shows the key lyric; its color moves from defaultTextColor to highlightTextColor while
     * playback starts.
     */
    TextView musicText;
    ShimmerLayout shimmerLayout;
    MusicLottieAnimationView lottieView;
    MusicClickListener audioClickListener;
    ImageView musicIcon;
    /**
     * Set true when the loading spinner or playback begins and false on reset or rebind; the
     * animation update listener returns its negation.
     */
    boolean isPlaying;
    /**
     * Set by onStart, cleared by onStop and on every rebind.
     */
    boolean isStarted = false;
    View bgView;
    View bgAnimateView;
    /**
     * Drives the 0 to 1 fade of the shimmer and the text color blend; it has no duration set, so
     * ValueAnimator's default of 300 ms applies.
     */
    ValueAnimator iconAnimator;
    int defaultTextColor = 0xFFFD546D;
    int highlightTextColor = 0xFFFFFFFF;

    private ViewGroup container;

    public MusicMessageView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // Inflated without a parent because the layout is not added to this view;
        // createContentComponent measures it and hands it to a RawProp.
        container = (ViewGroup) inflate(getContext(), R.layout.view_chat_music, null);

        musicText = (TextView) container.findViewById(R.id.music_text);
        shimmerLayout = (ShimmerLayout) container.findViewById(R.id.shimmer_layout);
        lottieView = (MusicLottieAnimationView) container.findViewById(R.id.play_lottie);
        musicIcon = (ImageView) container.findViewById(R.id.music_icon);
        bgView = container.findViewById(R.id.bg);
        bgAnimateView = container.findViewById(R.id.bg_animate);
    }

    public void setOnAudioClickListener(MusicClickListener listener) {
        this.audioClickListener = listener;

    }

    @Override
    public void onStart() {
        // Drops any pending loading spinner, so a delayed spinRunnable cannot replace the lottie
        // animation once playback has begun.
        isStarted = true;
        removeCallbacks(spinRunnable);
        musicIcon.setVisibility(View.INVISIBLE);
        lottieView.setVisibility(View.VISIBLE);
        // Shimmer starts fully transparent and becomes visible; iconAnimator then raises its alpha
        // to 1.
        shimmerLayout.setAlpha(0);
        shimmerLayout.setVisibility(View.VISIBLE);
        if(iconAnimator != null) {
            // The old animator's update listeners are removed before it is cancelled, so it stops
            // writing alpha and text color alongside the new one.
            iconAnimator.removeAllUpdateListeners();
            iconAnimator.cancel();
        }
        iconAnimator = ValueAnimator.ofFloat(0 ,1);
        iconAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shimmerLayout.setAlpha((Float) animation.getAnimatedValue());
                // At animated value 0.5 the text is rgb(254, 169, 182): red 253 + 0.5 × 2, green
                // 84 + 0.5 × 171 truncated to 169, blue 109 + 0.5 × 146.
                int color =  blendColor(defaultTextColor, highlightTextColor, (Float) animation.getAnimatedValue());
                musicText.setTextColor(color);
            }
        });
        iconAnimator.start();
        shimmerLayout.startShimmerAnimation();
        // The lottie animation is only restarted when it is not already running, so repeated
        // onStart calls do not restart it.
        if(!lottieView.isMusicPlaying()) {
            lottieView.playMusicAnimation();
        }
        isPlaying = true;
        // Renders the root again so the component sees the new isPlaying state.
        render(getRoot());
    }

    @Override
    public void onStop() {
        isStarted = false;
        if(iconAnimator != null) {
            // Both kinds of listener are replaced, so only the reset listener below reacts when
            // the running fade ends or is cancelled.
            iconAnimator.removeAllUpdateListeners();
            iconAnimator.removeAllListeners();
            iconAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    resetPlayViews();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    resetPlayViews();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            iconAnimator.cancel();
            // Also resets directly, because an animator that has already finished may not report a
            // cancel; resetPlayViews sets the same idle state, so running it more than once does
            // no harm.
            resetPlayViews();
        } else {
            resetPlayViews();
        }
    }

    /**
     * Swaps in the loading drawable and spins it 36000 degrees over 100000 ms with a linear
     * interpolator, which is 100 turns at a steady one turn per second.
     */
    private Runnable spinRunnable = new Runnable() {
        @Override
        public void run() {
            musicIcon.setImageResource(R.drawable.xiapxi_state_jiazai_hong);
            ViewCompat.animate(musicIcon).rotationBy(36000f).setDuration(100000).setInterpolator(new LinearInterpolator()).start();
            isPlaying = true;
            render(getRoot());
        }
    };

    @Override
    public void onDownload() {
        // Removing before posting means a run of download callbacks shows the spinner only once,
        // one second after the last call, unless onStart or a reset removes it first.
        removeCallbacks(spinRunnable);
        postDelayed(spinRunnable, 1000);
    }

    private void resetPlayViews(){
        removeCallbacks(spinRunnable);
        lottieView.stopMusicAnimation();
        lottieView.setVisibility(View.INVISIBLE);

        // Stops the loading spin and puts the rotation back to 0, so the next spin starts from an
        // upright icon.
        ViewCompat.animate(musicIcon).cancel();
        musicIcon.setImageResource(R.drawable.yuyin_icon_yinyue_1);
        musicIcon.setRotation(0f);
        musicIcon.setVisibility(View.VISIBLE);

        shimmerLayout.stopShimmerAnimation();
        musicText.setTextColor(defaultTextColor);
        shimmerLayout.setVisibility(View.INVISIBLE);
        isPlaying = false;
        render(getRoot());
    }

    @Override
    protected ViewComponent createContentComponent(BaseChatModel model, AllUserInfoModel userInfo) {
        // Rebinding clears any pending spinner and the play state below, so a view reused for
        // another message starts idle.
        removeCallbacks(spinRunnable);

        // Own and other messages use different backgrounds, both for the static bubble and for the
        // animated layer.
        bgAnimateView.setBackgroundResource(model.isSelf() ? R.drawable.bg_self_music_message_animate : R.drawable.bg_other_music_message_animate);
        bgView.setBackgroundResource(model.isSelf() ? R.drawable.bg_self_music_message : R.drawable.bg_other_music_message);

        shimmerLayout.setVisibility(View.INVISIBLE);
        musicText.setTextColor(defaultTextColor);
        if(model.isSelf()) {
            // For own messages the icon's ALIGN_RIGHT rule is cleared (anchor 0) and the wider 35
            // dp padding goes on the left; for other users the icon is aligned to the shimmer
            // layout's right edge and the text gets 28 dp on the right.
            musicText.setPadding(ViewUtils.dpToPx(35), ViewUtils.dpToPx(7), ViewUtils.dpToPx(10), ViewUtils.dpToPx(7));
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) musicIcon.getLayoutParams();
            if (lp != null) {
                lp.addRule(RelativeLayout.ALIGN_RIGHT, 0);
            }
        } else {
            musicText.setPadding(ViewUtils.dpToPx(10), ViewUtils.dpToPx(7), ViewUtils.dpToPx(28), ViewUtils.dpToPx(7));
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) musicIcon.getLayoutParams();
            if (lp != null) {
                lp.addRule(RelativeLayout.ALIGN_RIGHT, R.id.shimmer_layout);
            }
        }
        musicIcon.setVisibility(View.VISIBLE);
        ViewCompat.animate(musicIcon).cancel();
        musicIcon.setRotation(0f);
        musicIcon.setImageResource(R.drawable.yuyin_icon_yinyue_1);
        lottieView.setVisibility(View.INVISIBLE);
        lottieView.stopMusicAnimation();

        musicText.setText(model.getMsgRecord().getContent().getMusicSliceMsg().getKeyLyric());
        // Width may be at most 230 dp and height is unbounded; the measured pixel sizes are then
        // divided by density, so a 600 px width at density 3 becomes a 200 dp component.
        container.measure(View.MeasureSpec.makeMeasureSpec((int) (230 * VitualDom.getDensity()), View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        root = RawComponent.create(0, 0, container.getMeasuredWidth() / VitualDom.getDensity(), container.getMeasuredHeight() / VitualDom.getDensity());
        RawProp rawProp = PropFactory.createRawProp(container);
        // Clicks on the raw component go through the clickListener field, which passes the bound
        // chatModel to the external MusicClickListener.
        rawProp.onClickListener = new Prop.OnClickListener() {
            @Override
            public void onClick(ViewComponent component, Object nativeView) {
                if (clickListener != null) {
                    clickListener.onClick(component, nativeView);
                }
            }
        };
        rawProp.onAnimationUpdateListener = new Prop.OnAnimationUpdateListener() {
            @Override
            public boolean onUpdate(ViewComponent component, Object nativeView) {
                // Returns true only while the bubble is idle, and false while loading or playing.
                return !isPlaying;
            }
        };
        isPlaying = false;
        root.setProp(rawProp);
        isStarted = false;
        // Registers for callbacks under getStageId, which is built from the bound chatModel.
        AudioPlaybackManager.register(getStageId(), AudioPlaybackManager.PlayerType.MUSIC, this);
        if (model instanceof ChatModel) {
            if (model.getMsgRecord() != null && model.getMsgRecord().getContent() != null) {
                // The tag is the model id, an underscore and the song id. If ChatFragment marks it
                // as active, the clip starts playing here and the tag is cleared, so a later
                // rebind does not play it again.
                if (ChatFragment.isActiveChatTag(model.getId() + "_" + model.getMsgRecord().getContent().getMusicSliceMsg().getSongId())) {
                    MusicClipPlaylist.playChatClip(model);
                    ChatFragment.clearActiveChatTag();
                }
            }
        }

        return root;
    }

    /**
     * Blends each color channel linearly by p, where 0 gives c0 and 1 gives c1; Color.rgb always
     * returns a fully opaque color.
     */
    private int blendColor(int c0, int c1, float p) {
        int a0 = Color.alpha(c0);
        int r0 = Color.red(c0);
        int g0 = Color.green(c0);
        int b0 = Color.blue(c0);

        int a1 = Color.alpha(c1);
        int r1 = Color.red(c1);
        int g1 = Color.green(c1);
        int b1 = Color.blue(c1);
        return Color.rgb(
                lerpChannel(p, r0, r1),
                lerpChannel(p, g0, g1),
                lerpChannel(p, b0, b1)
        );
    }

    private int lerpChannel(float p, int c0, int c1) {
        // The cast truncates towards zero, so 84 + 0.5 × 171 = 169.5 becomes 169.
        return (int) (c0 + p * (c1 - c0));
    }

    @Override
    public String getStageId() {
        return MusicClipPlayer.getChatClipKey(chatModel);
    }

    @Override
    protected MessageOperation[] getLongOperOptions() {
        // Room chats offer delete, plus report for other senders; other chats add forward at the
        // front, and a message counts as one's own when its send uid equals the current account
        // uid.
        if (chatModel instanceof KaiheiRoomChatModel) {
            if (chatModel.getSendUid() == AccountManager.getInstance().getCurrentUid()) {
                return new MessageOperation[]{MessageOperation.DELETE};
            } else {
                return new MessageOperation[]{MessageOperation.DELETE, MessageOperation.REPORT};
            }
        } else {
            if (chatModel.getSendUid() == AccountManager.getInstance().getCurrentUid()) {
                return new MessageOperation[]{MessageOperation.FORWARD, MessageOperation.DELETE};
            } else {
                return new MessageOperation[]{MessageOperation.FORWARD, MessageOperation.DELETE, MessageOperation.REPORT};
            }
        }
    }

    /**
     * Receives the bound chatModel when the bubble is clicked; this class passes it through the
     * raw type.
     */
    public interface MusicClickListener<T> {
        void onClick(T model);
    }

    private Prop.OnClickListener clickListener = new Prop.OnClickListener() {
        @Override
        public void onClick(ViewComponent component, Object nativeView) {
            if (audioClickListener != null) {
                audioClickListener.onClick(chatModel);

            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
