/*
 * Shows a full-screen share guide that loops a Lottie animation until the user responds. Tapping
 * the animation or shaking the device dismisses it as a user action, while the close button or a
 * background tap dismisses it without one. Every path goes through dismissGuide, where the
 * dismissed flag lets only the first trigger close the fragment, report, and post a
 * ShakeGuideEvent. The shake observer is started in initOnActivityCreated and stopped in
 * destroyOnDetach.
 */
package com.tencent.cymini.social.module.personal;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.cymini.R;
import com.tencent.cymini.social.core.report.mta.MtaReporter;
import com.tencent.cymini.social.core.tools.device.DeviceShakeObserver;
import com.tencent.cymini.social.module.base.BaseFragment;
import com.tencent.cymini.social.module.base.BaseFragmentActivity;
import com.tencent.cymini.social.module.personal.share.ShakeGuideEvent;

import de.greenrobot.event.EventBus;

public class ShakeShareGuideFragment extends BaseFragment {
    DeviceShakeObserver shakeObserver;

    private LottieAnimationView animationView;
    private ImageView bgImage;
    private ImageView closeButton;

    /**
     * Set on the first dismissal so later taps or shakes are ignored.
     */
    private boolean dismissed = false;

    @Override
    public void onAccountLogin(long l) {

    }

    public static void start(BaseFragmentActivity fragmentActivity) {
        fragmentActivity.startFragment(new ShakeShareGuideFragment(), new Bundle(), false, 2, true);
    }

    @Override
    public void onLogout() {

    }

    @Override
    protected View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // With a null parent, the layout root's own layout parameters are not applied from a
        // container.
        View contentView = layoutInflater.inflate(R.layout.fragment_shake_share, null);
        return contentView;
    }

    @Override
    protected void onEnterAnimationEnd(View view, Bundle savedInstanceState) {

    }

    @Override
    protected void initOnActivityCreated(View view, Bundle savedInstanceState) {
        animationView = (LottieAnimationView) view.findViewById(R.id.lottie);
        closeButton = (ImageView) view.findViewById(R.id.close);
        bgImage = (ImageView)view.findViewById(R.id.bg_image);

        animationView.useHardwareAcceleration();
        // Loops without end, restarting from the first frame each cycle, until paused on detach.
        animationView.setRepeatCount(com.airbnb.lottie.LottieDrawable.INFINITE);
        animationView.setRepeatMode(ValueAnimator.RESTART);
        animationView.setAnimation("lottie/share_guide/EffectAnmia_ExploitsShare_Play.json");
        animationView.setImageAssetsFolder("lottie/share_guide/images");
        animationView.playAnimation();

        animationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissGuide(true);
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissGuide(false);
            }
        });
        bgImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissGuide(false);
            }
        });

        // A shake counts as the user accepting, like tapping the animation.
        shakeObserver = new DeviceShakeObserver(mActivity, new DeviceShakeObserver.OnShakeListener() {
            @Override
            public void onShake() {
                dismissGuide(true);
            }
        });
        shakeObserver.startObserver();
    }

    private void dismissGuide(boolean fromUser) {
        // Example: a shake then a quick tap calls this twice; the first finishes the fragment and
        // posts one event with fromUser true, the second does nothing.
        if (!dismissed) {
            dismissed = true;
            finishSelf();
            if(fromUser) {
                // Tracked only for user actions, not close or background dismissals.
                MtaReporter.trackCustomEvent("zhanji_share_push_click");
            }
            EventBus.getDefault().post(new ShakeGuideEvent(fromUser, true));
        }
    }

    @Override
    protected void doOnVisiableChanged(boolean b) {

    }


    @Override
    protected void destroyOnDetach() {
        if(animationView != null) {
            animationView.pauseAnimation();
        }
        // Stops shake callbacks so they can no longer reach dismissGuide after detach.
        shakeObserver.stopObserver();
    }
}
