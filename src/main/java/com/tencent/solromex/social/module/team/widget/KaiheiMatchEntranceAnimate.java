/*
 * A FrameLayout view that shows the signed-in user's avatar and loops two extra image views
 * through a slide-in, hold and fade-out cycle, each pass showing the next of a set of randomly
 * chosen avatars. Construction inflates and binds the layout, picks the random uids, starts one
 * Glide load per uid and prepares a 128×128 default bitmap. startAnimation posts slideInTask,
 * which posts fadeOutTask, which posts slideInTask again. The running flag keeps this loop going
 * until stopAnimation or detaching clears it. Glide callbacks fill avatarBitmaps and count
 * failures, and network-available events reload avatars when too many have failed.
 */
package com.tencent.solromex.social.module.team.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.glide.GlideApp;
import com.tencent.solromex.glide.GlideRequests;
import com.tencent.solromex.glide.target.FixedPreloadTarget;
import com.tencent.solromex.glide.transformation.CircleTransform;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.network.NetworkChangedEvent;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.module.user.AccountManager;
import com.zennoren.lib.thread.ThreadPool;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * 开黑匹配入口动画
 */

public class KaiheiMatchEntranceAnimate extends FrameLayout {
    private final String TAG = "KaiheiMatchEntranceAnimate";
    /**
     * Exclusive upper bound for random uids, so uids fall in 0..49.
     */
    private int uidBound = 50;
    @Bind(R.id.self_avatar)
    AvatarRoundImageView selfAvator;
    /**
     * Filled asynchronously by Glide callbacks keyed by uid; a reload overwrites entries but never
     * clears the map.
     */
    private HashMap<Long, Bitmap> avatarBitmaps = new HashMap<>();
    /**
     * Shown in place of any uid whose avatar has not loaded.
     */
    private Bitmap defaultBitmap = null;
    /**
     * Stays null unless the transparent drawable resolves to a BitmapDrawable.
     */
    private Bitmap placeholderBitmap = null;
    /**
     * Number of distinct uids drawn, and the base of the failure threshold in
     * reloadAvatarsIfNeeded.
     */
    int avatarCount = 10;

    @Bind(R.id.random_avator1)
    ImageView random1;
    @Bind(R.id.random_avator2)
    ImageView random2;
    private List<Long> randomUids;
    /**
     * Only startAnimation and stopAnimation change this; both posted tasks check it before
     * scheduling the next step.
     */
    boolean running = false;
    /**
     * Advanced once per bitmap handed out and taken modulo the uid list size, so avatars repeat in
     * a fixed order.
     */
    int nextIndex = 0;

    public KaiheiMatchEntranceAnimate(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public KaiheiMatchEntranceAnimate(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public KaiheiMatchEntranceAnimate(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {

        inflate(getContext(), R.layout.view_kaihei_matching_entrance_animate, this);
        ButterKnife.bind(this, this);
        selfAvator.setUserId(AccountManager.getInstance().getUserId2());

        // Must run before loadRandomAvatars, which iterates randomUids.
        randomUids = getRandomUid();
        loadRandomAvatars();

        Drawable placeholderDrawable = ResUtils.getDrawable(R.drawable.transparent_total);
        if (placeholderDrawable instanceof BitmapDrawable) {
            placeholderBitmap = ((BitmapDrawable) placeholderDrawable).getBitmap();
        }

        InputStream defaultIS = null;
        BitmapFactory.Options imageOptions = new BitmapFactory.Options();
        imageOptions.inScaled = true;
        imageOptions.inDensity = 160;
        try {
            defaultIS = getContext().getAssets().open("lottie/tongyong_morentouxiang.png");
        } catch (IOException e) {
            defaultBitmap = placeholderBitmap;
        }
        defaultBitmap = BitmapFactory.decodeStream(defaultIS, null, imageOptions);
        if (defaultIS != null) {
            try {
                defaultIS.close();
            } catch (Exception e) {
            }
        }

        // decodeStream can return null, and createScaledBitmap needs a bitmap, so scaling happens
        // only after a successful decode.
        if (defaultBitmap != null) {
            defaultBitmap = Bitmap.createScaledBitmap(defaultBitmap, 128, 128, true);
        }
    }

    /**
     * Returns null while at most one avatar has loaded, which leaves the image view blank.
     * Otherwise it walks randomUids in order, e.g. with 9 uids and nextIndex 10 it reads index 1.
     * The index advances even when that uid has no bitmap, which then falls back to defaultBitmap.
     */
    public Bitmap getNextBitmap() {
        /* 按照顺序读取切圆头像 */
        int randomIndex = nextIndex % randomUids.size();
        if (avatarBitmaps.size() > 1) {
            Bitmap bitmap = avatarBitmaps.get(randomUids.get(randomIndex));
            nextIndex++;
            if (bitmap != null) {
                return bitmap;
            }
            return defaultBitmap;
        }

        return null;
    }

    public void reloadAvatarsIfNeeded() {
        // Integer division: with avatarCount 10 the threshold is 5, so six or more failures
        // trigger a full reload.
        if (failedCount > (avatarCount / 2)) {
            loadRandomAvatars();
        }
    }


    /**
     * First view slides at once, second 160 ms later; each takes 380 ms. The fade-out is posted
     * 2040 ms after this starts.
     */
    private Runnable slideInTask = new Runnable() {
        @Override
        public void run() {
            if (running) {
                fadeInSlide(random1, VitualDom.getPixel(33), 0);
                fadeInSlide(random2, VitualDom.getPixel(13), 160);
                ThreadPool.postUIDelayed(fadeOutTask, 2040);
            } else {
                // If stopped, clears anything still queued so the loop ends here.
                cancelCallbacks();
            }
        }
    };
    private Runnable fadeOutTask = new Runnable() {
        @Override
        public void run() {
            if (running) {
                fadeOut(random1, 0);
                fadeOut(random2, 130);
                // The 260 ms wait equals the second view's 130 ms delay plus its 130 ms fade, so
                // slide-in restarts right after both are hidden. One full cycle lasts 2040 + 260 =
                // 2300 ms.
                ThreadPool.postUIDelayed(slideInTask, 260);
            } else {
                cancelCallbacks();
            }
        }
    };

    /**
     * The guard keeps repeated calls from starting a second interleaved chain of posted tasks.
     */
    public void startAnimation() {
        if (!running) {
            running = true;
            ThreadPool.postUI(slideInTask);
        }
    }


    /**
     * Removes queued steps only; animators already running still finish and fire their end
     * listeners.
     */
    public void stopAnimation() {
        running = false;
        cancelCallbacks();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping here keeps the posted tasks from looping while the view is off-screen.
        stopAnimation();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers this on the main thread. It reloads only if the network is back and the
     * view is visible.
     */
    public void onEventMainThread(NetworkChangedEvent event) {
        if (event.mIsNetAvaliable && isShown()) {
            reloadAvatarsIfNeeded();
        }
    }

    private void cancelCallbacks() {
        ThreadPool.removeUICallback(slideInTask);
        ThreadPool.removeUICallback(fadeOutTask);
    }

    /**
     * Fades the image alpha from 255 to 0 over 130 ms. On end or cancel it forces alpha 0 and
     * resets translation, so the next slide-in starts from the original position.
     */
    private void fadeOut(final ImageView imageView, long delay) {
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(130);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                imageView.setImageAlpha((int) ((Float) animation.getAnimatedValue() * 255f));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                imageView.setImageAlpha(0);
                imageView.setTranslationX(0);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                imageView.setImageAlpha(0);
                imageView.setTranslationX(0);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
        animator.setStartDelay(delay);
        animator.start();
    }

    /**
     * Runs an alpha fade and an overshooting slide together for 380 ms. The negative translation
     * moves the view left by distance, passing it slightly before settling.
     */
    private void fadeInSlide(final ImageView imageView, final float distance, long delay) {
        AnimatorSet animatorSet = new AnimatorSet();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(380);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                imageView.setImageAlpha((int) ((Float) animation.getAnimatedValue() * 255f));
            }
        });

        ValueAnimator slideAnimator = ValueAnimator.ofFloat(0f, 1f);
        slideAnimator.setInterpolator(new OvershootInterpolator());
        slideAnimator.setDuration(380);
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                imageView.setTranslationX(-(Float) animation.getAnimatedValue() * distance);
            }
        });

        animatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationCancel(Animator animation) {
                imageView.setImageAlpha(0);
                imageView.setTranslationX(0);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Pins the exact final values the interpolated updates may not land on.
                imageView.setImageAlpha(255);
                imageView.setTranslationX(-distance);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // A fresh bitmap is picked per view per cycle, so the two views show consecutive
                // avatars from the sequence.
                Bitmap bitmap = getNextBitmap();
                imageView.setImageBitmap(bitmap);
                imageView.setImageAlpha(0);
                imageView.setTranslationX(0);
                super.onAnimationStart(animation);
            }
        });

        animatorSet.setStartDelay(delay);
        animatorSet.playTogether(animator, slideAnimator);
        animatorSet.start();
    }

    /**
     * 头像加载失败次数
     */
    int failedCount = 0;

    /**
     * Resets the failure count, then fires one request per uid; results arrive later through the
     * listener in loadAvatarImage.
     */
    public void loadRandomAvatars() {
        failedCount = 0;
        for (int i = 0; i < randomUids.size(); i++) {
            loadAvatar(randomUids.get(i));
        }
    }

    private void loadAvatar(long uid) {
        // The uid is offset by 1000, so uid 7 requests "fake_head/1007.jpg" through
        // CDNConstant.getCompleteUrl.
        String url = CDNConstant.getCompleteUrl("fake_head/" + (1000L + uid) + ".jpg");
        loadAvatarImage(uid, url);
    }

    /**
     * Requests a circle-cropped bitmap at the 28-unit size. The listener records success in
     * avatarBitmaps or counts a failure, and both callbacks return false so Glide continues its
     * normal handling of the target.
     */
    private void loadAvatarImage(final long uid, final String url) {
        GlideRequests requests = GlideApp.with(getContext());
        int size = (int) VitualDom.getPixel(28);
        requests.asBitmap()
                .override(size, size)
                .transform(new CircleTransform(true))
                .addListener(new RequestListener() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                        Logger.i(TAG, "loadImage onLoadFailed uid:" + uid + " , url:" + url);
                        failedCount++;
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        Bitmap bitmap = (Bitmap) resource;
                        avatarBitmaps.put(uid, bitmap);
                        return false;
                    }
                }).priority(Priority.IMMEDIATE)
                .load(url)
                .cdnStrategy(url)
                .into(new FixedPreloadTarget(requests, size, size));
    }

    private List<Long> getRandomUid() {
        List<Long> uids = new ArrayList<>();
        Random random = new Random();
        // Draws until avatarCount distinct values exist; since 10 is far below uidBound 50, the
        // loop ends.
        while (uids.size() < avatarCount) {
            long uid = random.nextInt(uidBound);
            if (!uids.contains(uid)) {
                uids.add(uid);
            }
        }
        // 0L boxes to a Long, so this removes the value 0 rather than index 0. The list therefore
        // holds 9 uids if 0 was drawn and 10 otherwise.
        uids.remove(0L); //去掉头像id=0
        return uids;
    }

}
