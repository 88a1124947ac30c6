/*
 * Drives a connection-status banner with one shared ObjectAnimator and at most one pending success
 * runnable. When connecting, it shows the status text and loading icon and slides the content
 * container 38 scaled pixels below its base translation. When connected, it changes the text,
 * waits one second, then fades the text and slides the content back, hiding the indicators when
 * that slide ends or is cancelled. On disconnect it cancels the slide and snaps the content to
 * base. Each new transition cancels the previous animator.
 */
package com.tencent.solromex.social.module.team.room;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.animation.PathInterpolatorCompat;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.module.base.BaseFragment;

public class NetLoadingHelper {

    /**
     * The one running translation animator; animateContent replaces it on each call.
     */
    ObjectAnimator animator;

    ViewGroup contentContainer;

    TextView statusText;
    View loadingIcon;

    private float baseTranslationY = 0;

    private Runnable connectedRunnable;

    public NetLoadingHelper(float baseTranslationY, ViewGroup contentContainer, View root, TextView statusText, View loadingIcon) {
        this.baseTranslationY = baseTranslationY;
        this.contentContainer = contentContainer;
        this.statusText = statusText;
        this.loadingIcon = loadingIcon;

        // INVISIBLE rather than GONE, so both indicators keep their layout space while hidden.
        this.statusText.setVisibility(View.INVISIBLE);
        this.loadingIcon.setVisibility(View.INVISIBLE);
    }


    public void updateStatus(BaseFragment.NetworkStatus networkStatus) {
        Logger.d("NetLoadingHelper", "refreshNetworkStatus:" + networkStatus);
        // Connecting slides over 160 ms to 38 scaled pixels below the base translation.
        if (networkStatus == BaseFragment.NetworkStatus.ING) {
            this.showConnecting(baseTranslationY + VitualDom.getPixel(38), 160);
        } else if (networkStatus == BaseFragment.NetworkStatus.DISCONNECT) {

            if (animator != null) {
                animator.cancel();
            }
            // Snaps without animation; the indicators' visibility is left as it was.
            contentContainer.setTranslationY(baseTranslationY);
        } else {
            // Any status other than ING and DISCONNECT is treated as connected.
            this.showConnected(baseTranslationY, 160);
        }


    }

    private void showConnecting(final float targetY,
                                final long animateMS) {
        // Dropping a pending success runnable stops it from sliding the content back after the
        // connecting banner appears.
        statusText.removeCallbacks(connectedRunnable);
        // This cancel must come before the indicators are made visible: cancelling a clear-status
        // slide runs its callback, which hides them, and doing it afterwards would hide the fresh
        // banner.
        if (animator != null) {
            animator.cancel();
        }
        statusText.setVisibility(View.VISIBLE);
        loadingIcon.setVisibility(View.VISIBLE);


        statusText.setText("正在连接中...");
        // Resetting alpha to 0 makes the fade always start from transparent, even if an earlier
        // fade-out stopped partway.
        statusText.setAlpha(0);
        statusText.animate().alpha(1).setDuration(animateMS);

        animateContent(targetY, animateMS, false);

    }

    private void showConnected(final float targetY, final long animateMS) {

        // The status text stays visible here and fades only when the delayed runnable runs.
        loadingIcon.setVisibility(View.INVISIBLE);

        statusText.setText("连接成功");

        // The success text stays readable for one second before fading and sliding the content
        // back; a later connecting status cancels this runnable.
        statusText.postDelayed(connectedRunnable = new Runnable() {
            @Override
            public void run() {
                statusText.animate().alpha(0).setDuration(animateMS);
                animateContent(targetY, animateMS, true);
            }
        }, 1000);
    }

    private void animateContent(final float targetY, final long animateMS, final boolean clearStatus) {
        if (animator != null) {
            animator.cancel();
        }
        // Starting from the current translation lets an interrupted slide continue from where it
        // stopped instead of jumping.
        float curTraLY = contentContainer.getTranslationY();
        Logger.d("NetLoadingHelper", "showContentContainerYAnim:" + curTraLY + "->" + targetY);
        animator = new ObjectAnimator();
        animator = ObjectAnimator.ofFloat(contentContainer, "translationY", curTraLY, targetY);
        // Cubic Bezier easing with control points (0.4, 0) and (0.2, 1).
        animator.setInterpolator(PathInterpolatorCompat.create(0.4f, 0.0f, 0.2f, 1.0f));
        animator.setDuration(animateMS).start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (clearStatus) {
                    statusText.setVisibility(View.INVISIBLE);
                    loadingIcon.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // Cancellation also clears the indicators, so an interrupted back-slide does not
                // leave them showing.
                if (clearStatus) {
                    statusText.setVisibility(View.INVISIBLE);
                    loadingIcon.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }
}
