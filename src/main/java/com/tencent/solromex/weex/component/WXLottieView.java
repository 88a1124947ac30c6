package com.tencent.solromex.weex.component;

import android.animation.Animator;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieDrawable;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.tencent.solromex.ui.SafeLottieAnimationView;

public class WXLottieView extends WXComponent<SafeLottieAnimationView> {
    public WXLottieView(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }

    public WXLottieView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected SafeLottieAnimationView initComponentHostView(@NonNull Context context) {
        return new SafeLottieAnimationView(context);
    }

    @Override
    protected void onHostViewInitialized(SafeLottieAnimationView host) {
        super.onHostViewInitialized(host);
        // The listener is attached once per host view, so events fire whether playback was started
        // by src or by the JS methods.
        getHostView().addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                fireEvent("start");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                fireEvent("end");
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                fireEvent("cancel");
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                fireEvent("repeat");
            }
        });
    }

    @WXComponentProp(name = "src")
    public void setSrc(String src) {
        if(getHostView() == null){
            return;
        }

        Uri uri = Uri.parse(src);
        if (uri == null) {
            return;
        }
        if ("file".equals(uri.getScheme())) {
            if (!"lottie".equals(uri.getHost())) {
                return;
            }

            String subDir = uri.getQueryParameter("android");
            try {
                // Listing the assets can throw; any exception here is printed and the animation is
                // not started.
                String[] fileNames = getContext().getResources().getAssets().list("lottie/" + subDir);
                if (fileNames == null) {
                    return;
                }
                for (String fileName : fileNames) {
                    if ("images".equals(fileName)) {
                        getHostView().setImageAssetsFolder("lottie/" + subDir + "/" + fileName);
                    } else if (fileName.endsWith(".json")) {
                        getHostView().setAnimation("lottie/" + subDir + "/" + fileName);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            // Asset animations restart from the beginning and repeat without end.
            getHostView().setRepeatCount(LottieDrawable.INFINITE);
            getHostView().setRepeatMode(LottieDrawable.RESTART);
            getHostView().playAnimation();
        } else if (src.startsWith("http://") || src.startsWith("https://")) {
            getHostView().setAnimationFromUrl(src);
            getHostView().playAnimation();
        }
    }

    @JSMethod()
    public void playAnimation() {
        if(getHostView() == null){
            return;
        }

        // Calling play on a running animation is skipped rather than restarting it.
        if(getHostView().isAnimating()){
            return;
        }

        getHostView().playAnimation();
    }

    @JSMethod()
    public void pauseAnimation() {
        if(getHostView() == null){
            return;
        }

        if(!getHostView().isAnimating()){
            return;
        }

        getHostView().pauseAnimation();
    }
}
