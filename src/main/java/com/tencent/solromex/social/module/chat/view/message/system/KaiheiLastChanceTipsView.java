/*
 * Shows a looping Lottie animation as a "last chance" tip in the chat list. setupView inflates the
 * layout and loads the animation and its image folder from assets, set to repeat forever from the
 * start. Playback starts when the view is attached to a window and pauses when it is detached. The
 * chat model is ignored because the content never changes.
 */
package com.tencent.solromex.social.module.chat.view.message.system;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieDrawable;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.chat.view.message.ChatMessageView;
import com.tencent.solromex.ui.SafeLottieAnimationView;

public class KaiheiLastChanceTipsView extends FrameLayout implements ChatMessageView {

    private SafeLottieAnimationView lottieView;

    public KaiheiLastChanceTipsView(@NonNull Context context) {
        super(context);
        setupView();
    }

    private void setupView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_kaihei_last_chance_tips, this, true);
        lottieView = findViewById(R.id.lottie);
        // Loads the animation JSON and its images from assets; both paths must stay in the same
        // folder.
        lottieView.setAnimation("lottie/kaihei_match_last_chance_tips/data.json");
        lottieView.setImageAssetsFolder("lottie/kaihei_match_last_chance_tips/images");
        // Starts at the first frame so the first play begins from the start.
        lottieView.setProgress(0);
        lottieView.setRepeatCount(LottieDrawable.INFINITE);//一直循环
        lottieView.setRepeatMode(LottieDrawable.RESTART);//重新开始播放
    }

    @Override
    public void bindModel(BaseChatModel chatModel) {

    }

    @Override
    public void setFragment(BaseFragment fragment) {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Playing only while attached keeps an off-screen row from animating.
        lottieView.playAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pause keeps the current frame, so reattaching resumes from there.
        lottieView.pauseAnimation();
    }
}
