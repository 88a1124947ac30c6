/*
 * Full-screen overlay that loops a share-guide Lottie animation and waits for one user choice.
 * Tapping the animation or shaking the device counts as accepting the share; tapping the close
 * button or the background counts as declining. Every path goes through dismissShare, which closes
 * the fragment once and posts a ShareEvent carrying that choice. Shake listening starts when the
 * first screen renders. When the fragment is destroyed, shake listening stops and the animation is
 * paused.
 */
package com.tencent.solromex.social.module.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieDrawable;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.device.DeviceShakeObserver;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.personal.share.ShareEvent;
import com.tencent.solromex.ui.SafeLottieAnimationView;

import de.greenrobot.event.EventBus;

public class ShakeShareFragment extends BaseFragment{
    private boolean finished = false;
    private SafeLottieAnimationView lottieView;
    private ImageView closeButton;
    private ImageView bgImage;
    DeviceShakeObserver shakeObserver;

    public static void open(BaseFragmentActivity ctx) {
        // An empty Bundle is enough because readArguments reads nothing.
        ctx.startFragment(new ShakeShareFragment(),new Bundle(),false, 2,true);
    }

    @Override
    public View initInflateView(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = layoutInflater.inflate(R.layout.fragment_shake_share, null);
        return rootView;
    }

    @Override
    public void syncRenderFirstScreen(@NonNull FragmentActivity mActivity, @NonNull View rootView, @Nullable Bundle savedInstanceState) {
        lottieView = rootView.findViewById(R.id.lottie);
        closeButton = rootView.findViewById(R.id.close);
        bgImage = rootView.findViewById(R.id.bg_image);
        // loop forever, restarting from the beginning
        lottieView.setRepeatCount(LottieDrawable.INFINITE);
        // Restarts each loop from the first frame rather than reversing.
        lottieView.setRepeatMode(LottieDrawable.RESTART);
        // The animation JSON and its image folder are both set before playAnimation, so the image
        // layers load from lottie/share_guide/images.
        lottieView.setAnimation("lottie/share_guide/EffectAnmia_ExploitsShare_Play.json");
        lottieView.setImageAssetsFolder("lottie/share_guide/images");
        lottieView.playAnimation();
        lottieView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissShare(true);
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissShare(false);
            }
        });
        bgImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissShare(false);
            }
        });
        // A detected shake counts the same as tapping the animation: it is recorded as a share.
        shakeObserver = new DeviceShakeObserver(mActivity, new DeviceShakeObserver.OnShakeListener() {
            @Override
            public void onShake() {
                dismissShare(true);
            }
        });
        shakeObserver.startObserver();
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NonNull FragmentActivity mActivity, @NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(mActivity, rootView, savedInstanceState);
    }

    @Override
    public void doWhenVisibleChanged(boolean visible) {
        super.doWhenVisibleChanged(visible);
    }

    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    @Override
    public void onRoleChanged(long argSeq) {

    }

    @Override
    public void onAccountLogin(long argSeq) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void readArguments(@Nullable Bundle bundle, @Nullable Bundle savedInstanceState) {

    }

    private void dismissShare(boolean isShare) {
        // The finished flag makes dismissal one-shot. A shake that arrives after a tap, or a
        // second tap, returns here, so finishSelf runs once and only one ShareEvent is posted.
        if (finished) {
            return;
        }
        finished = true;
        finishSelf();

        // The analytics event is logged only for accepted shares; declining through the close
        // button or background sends nothing.
        if (isShare) {
            MtaReporter.trackCustomEvent("zhanji_share_push_click");
        }
        EventBus.getDefault().post(new ShareEvent(isShare, true));
    }

    @Override
    public void doWhenDestroy() {
        // Pausing stops the infinite loop set up at render. stopObserver pairs with the
        // startObserver call in syncRenderFirstScreen, so shakes stop reaching dismissShare after
        // teardown.
        if (lottieView != null) {
            lottieView.pauseAnimation();
        }
        shakeObserver.stopObserver();
    }
}
