/*
 * Plays a looping matching Lottie animation and then a one-shot match-success animation, filling
 * their image slots with round avatars. An inner ImageAssetDelegate binds each Lottie image file
 * name to a user id, serves that user's bitmap, and swaps in avatars as Glide finishes loading
 * them. startMatching copies up to 12 uids to the MultiUserInfoViewWrapper and starts the loop.
 * prepareMatchResult builds the result delegate from the same kind of pool. renderWithUserInfo
 * forwards user info to that delegate so it can load avatars. playMatchSuccessAnimation hides the
 * loop and plays the result with resultDelegate, so prepareMatchResult has to run first for the
 * result to get any avatars.
 */
package com.tencent.solromex.social.module.game.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieImageAsset;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tencent.solromex.R;
import com.tencent.solromex.glide.GlideApp;
import com.tencent.solromex.glide.GlideRequests;
import com.tencent.solromex.glide.target.FixedPreloadTarget;
import com.tencent.solromex.glide.transformation.CircleTransform;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.userinfo.multi.IMultiUserInfoView;
import com.tencent.solromex.social.core.widget.userinfo.multi.MultiUserInfoViewWrapper;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.ui.SafeLottieAnimationView;
import com.zennoren.lib.image.ImageCommonUtil;

import solromex.Common;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class FullMatchAnimateView extends RelativeLayout implements IMultiUserInfoView {

    /**
     * Cap on the uid pool built from a match list: copying stops once 12 ids are taken, so a
     * 15-entry list yields its first 12.
     */
    private final int maxAvatarCount = 12;
    /**
     * Only one of these two views is visible at a time; each start method hides the other one and
     * cancels its animation.
     */
    SafeLottieAnimationView matchingView;
    SafeLottieAnimationView matchSuccessView;
    MultiUserInfoViewWrapper userInfoWrapper;

    /**
     * Created in initView with an empty pool, so during matching only the self slot img_0 gets an
     * avatar and every other slot falls back to the transparent bitmap.
     */
    FullMatchImageDelegate matchingDelegate;
    /**
     * Stays null until prepareMatchResult runs, and is replaced on every call.
     */
    FullMatchImageDelegate resultDelegate;

    private List<Common.CMatchUserInfo> matchUserInfos;


    public FullMatchAnimateView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Upper bound for getRandomUid, which draws ids from 1 to 50.
     */
    private int randomUidBound = 50;

    /**
     * Inflates the layout into this view; disabling child clipping lets the animations draw past
     * this layout's bounds.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_full_match_animate, this, true);
        matchingView = findViewById(R.id.battle_matching);
        matchSuccessView = findViewById(R.id.battle_match_suc);
        matchingDelegate = new FullMatchImageDelegate(new ArrayList<>(), true);
        userInfoWrapper = new MultiUserInfoViewWrapper(this);
        setClipChildren(false);
    }

    /**
     * Rejection-samples 24 distinct ids in [1, randomUidBound], so the loop only ends while the
     * bound is at least 24.
     */
    private List<Long> getRandomUid() {
        List<Long> result = new ArrayList<>();
        Random random = new Random();
        while (result.size() < 12 * 2) {
            long uid = random.nextInt(randomUidBound) + 1;
            if (!result.contains(uid)) {
                result.add(uid);
            }
        }
        return result;
    }

    /**
     * The image delegate is attached after setAnimation, and a non-null listener replaces every
     * earlier listener; with null, listeners added by previous calls stay attached.
     */
    public void playMatchSuccessAnimation(Animator.AnimatorListener listener) {
        matchingView.cancelAnimation();
        matchingView.setVisibility(GONE);
        matchSuccessView.setVisibility(VISIBLE);
        matchSuccessView.setAnimation("lottie/battle_full_match_result/EffectsAnima_Matchsuccess_play.json", true);
        matchSuccessView.setImageAssetDelegate(resultDelegate);
        matchSuccessView.playAnimation();
        if (listener != null) {
            matchSuccessView.removeAllAnimatorListeners();
            matchSuccessView.addAnimatorListener(listener);
        }
    }


    /**
     * Loops the matching animation from its start indefinitely until playMatchSuccessAnimation
     * cancels it.
     */
    private void startMatchingAnimation() {
        matchSuccessView.cancelAnimation();
        matchSuccessView.setVisibility(GONE);
        matchingView.setVisibility(VISIBLE);
        matchingView.setRepeatCount(LottieDrawable.INFINITE);
        matchingView.setRepeatMode(LottieDrawable.RESTART);
        matchingView.setAnimation("lottie/battle_full_matching/EffectsAnima_Matching_loop.json", true);
        matchingView.setImageAssetDelegate(matchingDelegate);
        matchingView.playAnimation();
    }

    /**
     * The pool goes only to the wrapper; matchingDelegate keeps the empty pool it was built with.
     */
    public void startMatching(List<Common.CMatchUserInfo> matchUserInfos) {
        this.matchUserInfos = matchUserInfos;
        List<Long> uidPool = new ArrayList<>();
        if (matchUserInfos != null) {
            for (int i = 0; i < matchUserInfos.size() && uidPool.size() < maxAvatarCount; i++) {
                uidPool.add(matchUserInfos.get(i).getUid());
            }
        }
        userInfoWrapper.setUserIdList(uidPool);
        startMatchingAnimation();
    }

    /**
     * Each call builds a fresh delegate, dropping earlier file-to-uid bindings and loaded bitmaps.
     * The delegate is assigned before the wrapper list changes, so renderWithUserInfo reaches the
     * new delegate.
     */
    public void prepareMatchResult(List<Common.CMatchUserInfo> matchUserInfos) {
        this.matchUserInfos = matchUserInfos;
        List<Long> uidPool = new ArrayList<>();
        if (matchUserInfos != null) {
            for (int i = 0; i < matchUserInfos.size() && uidPool.size() < maxAvatarCount; i++) {
                uidPool.add(matchUserInfos.get(i).getUid());
            }
        }
        resultDelegate = new FullMatchImageDelegate(uidPool, false);
        userInfoWrapper.setUserIdList(uidPool);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (userInfoWrapper != null) {
            userInfoWrapper.onAttachedToWindow();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pauses rather than cancels both animations, keeping their progress, and detaches the
        // wrapper.
        super.onDetachedFromWindow();
        if (matchSuccessView != null) {
            matchSuccessView.pauseAnimation();
        }
        if (matchingView != null) {
            matchingView.pauseAnimation();
        }
        if (userInfoWrapper != null) {
            userInfoWrapper.onDetachedFromWindow();
        }
    }

    @Override
    public boolean isViewContentEmpty() {
        // Reports content as never empty.
        return false;
    }

    @Override
    public void renderIfAdminUser(int i) {

    }

    @Override
    public void renderIfUidInvalid(int i) {

    }

    @Override
    public void renderWithUserInfo(List<AllUserInfoModel> list) {
        if (resultDelegate != null) {
            resultDelegate.loadAvatars(list);
        }
    }

    /**
     * Maps Lottie image file names to uids. img_0 is reserved for the current user, and every
     * other file is bound lazily, on its first fetch, to the next unbound uid in pool order.
     * Bitmaps are kept per uid. When an avatar loads, setAssetBitmap pushes it into the cached
     * LottieImageAsset, so a slot already on screen changes to the new avatar.
     */
    private class FullMatchImageDelegate implements ImageAssetDelegate {

        /**
         * Placeholder for the current user, rescaled to 128x128 px when decoding succeeds.
         */
        private Bitmap defaultAvatarBitmap = null;
        /**
         * Fallback for any slot without a bitmap; stays null if the drawable is not a
         * BitmapDrawable.
         */
        private Bitmap transparentBitmap = null;
        private Bitmap matchingBitmap = null;
        private Bitmap matchingOneBitmap = null;
        private Bitmap matchResultBitmap = null;


        /**
         * Assets already seen by fetchBitmap, kept so avatars that load later can be set on them.
         */
        private HashMap<String, LottieImageAsset> assetsByFileName = new HashMap<>();
        /**
         * Latest bitmap per uid; fetchBitmap reads it and loadAvatar overwrites it.
         */
        private HashMap<Long, Bitmap> bitmapByUid = new HashMap<>();
        /**
         * Paired with uidByFileName; bindFileNameToUid writes both maps so they stay in step.
         */
        private HashMap<Long, String> fileNameByUid = new HashMap<>();
        private HashMap<String, Long> uidByFileName = new HashMap<>();


        private List<Long> uidPool = new ArrayList<Long>();
        /**
         * Next position in uidPool to try; it only increases, so each uid is offered at most once.
         */
        private int unrelatedIndex = 0;

        private boolean isMatching = false;

        private AllUserInfoModel selfUserInfo;

        public FullMatchImageDelegate(List<Long> uidPool, boolean isMatching) {

            Drawable drawable = ResUtils.getDrawable(R.drawable.transparent_total);
            if (drawable instanceof BitmapDrawable) {
                transparentBitmap = ((BitmapDrawable) drawable).getBitmap();
            }

            InputStream inputStream = null;
            // One options object is shared by all four decodes below.
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = true;
            options.inDensity = DisplayMetrics.DENSITY_DEFAULT;
            try {
                inputStream = getContext().getAssets().open("lottie/battle_full_matching/images/tongyong_morentouxiang.png");
            } catch (IOException e) {
                defaultAvatarBitmap = transparentBitmap;
            }
            defaultAvatarBitmap = BitmapFactory.decodeStream(inputStream, null, options);
            closeStream(inputStream);
            if (defaultAvatarBitmap != null) {
                defaultAvatarBitmap = Bitmap.createScaledBitmap(defaultAvatarBitmap, 128, 128, true);
            }

            try {
                inputStream = getContext().getAssets().open("lottie/battle_full_matching/images/battle_full_matching.png");
            } catch (IOException e) {
                matchingBitmap = transparentBitmap;
            }
            matchingBitmap = BitmapFactory.decodeStream(inputStream, null, options);
            closeStream(inputStream);

            try {
                inputStream = getContext().getAssets().open("lottie/battle_full_matching/images/battle_full_matching_one.png");
            } catch (IOException e) {
                matchingOneBitmap = transparentBitmap;
            }
            matchingOneBitmap = BitmapFactory.decodeStream(inputStream, null, options);
            closeStream(inputStream);

            try {
                inputStream = getContext().getAssets().open("lottie/battle_full_match_result/images/battle_full_match_result.png");
            } catch (IOException e) {
                matchResultBitmap = transparentBitmap;
            }
            matchResultBitmap = BitmapFactory.decodeStream(inputStream, null, options);
            closeStream(inputStream);

            //自己的头像占用第1张图片
            bindFileNameToUid("img_0.png", AccountManager.getInstance().getUserId2());
            // The current user starts with the placeholder, so an img_0 fetch returns it at once
            // until Glide delivers the real avatar.
            bitmapByUid.put(AccountManager.getInstance().getUserId2(), defaultAvatarBitmap);
            // A null pool keeps the empty list, so every slot other than img_0 ends up
            // transparent.
            if (uidPool != null) {
                this.uidPool = uidPool;
            }
            // If no local info exists for the current user, img_0 keeps the placeholder.
            selfUserInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
            if (selfUserInfo != null) {
                loadAvatar(selfUserInfo.uid, ImageCommonUtil.getImageUrlForAvatar(selfUserInfo.headUrl));
            }
            this.isMatching = isMatching;
        }

        private void closeStream(InputStream inputStream) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ex) {
                }
            }
        }

        @Nullable
        @Override
        public Bitmap fetchBitmap(LottieImageAsset asset) {
            // Lottie asks once per image asset. A file already bound to a positive uid gets that
            // uid's bitmap; otherwise one binding attempt is made. With pool [7, 9], fetching
            // img_1 binds 7, img_2 binds 9, and img_3 finds no uid left and gets the transparent
            // bitmap.
            if (asset != null) {
                String fileName = asset.getFileName();
                Long uid = uidByFileName.get(fileName);
                Bitmap result = null;
                if (uid != null && uid > 0) {
                    result = bitmapByUid.get(uid);
                } else {
                    relateUidToAsset(asset);
                    uid = uidByFileName.get(fileName);
                    // When binding failed, uid is null and the HashMap lookup returns null.
                    result = bitmapByUid.get(uid);
                }
                Logger.i("FullMatchAnimateView", "fetchBitmap isMatching " + isMatching + " fileName:" + fileName + " uid:" + uidByFileName.get(fileName) + " headHash:" + (result == null ? "" : result.hashCode()));
                // Falls back to the transparent bitmap, which may itself be null.
                result = result == null ? transparentBitmap : result;
                // Recorded so setAssetBitmap can update this asset once its avatar loads.
                assetsByFileName.put(asset.getFileName(), asset);
                return result;
            }
            return null;
        }

        /**
         * Binds the asset's file to the first uid at or after unrelatedIndex that has no file yet.
         * If none is found it logs and leaves the file unbound.
         */
        private void relateUidToAsset(LottieImageAsset asset) {
            if (asset != null) {
                String fileName = asset.getFileName();
                Long uid = 0L;
                // Skips uids already bound, such as the current user's uid when it also appears in
                // the pool.
                do {
                    if (uidPool.size() > unrelatedIndex) {
                        uid = uidPool.get(unrelatedIndex);
                        unrelatedIndex++;
                    }
                } while (!TextUtils.isEmpty(fileNameByUid.get(uid)) && uidPool.size() > unrelatedIndex);

                // Fails when the pool is exhausted (uid still 0) or when the last candidate was
                // already bound.
                if (!TextUtils.isEmpty(fileNameByUid.get(uid)) || uid == 0) {
                    Logger.e("FullMatchAnimateView", "doRelate error , uidPools is empty ,unRelateIdx " + unrelatedIndex);
                } else {
                    bindFileNameToUid(fileName, uid);
                }
            }

        }

        /**
         * Loads avatars only for uids with no real avatar yet, compared by identity against the
         * placeholders. Bitmaps for uids not yet bound to a file are stored for later fetches.
         */
        public void loadAvatars(List<AllUserInfoModel> list) {
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    AllUserInfoModel userInfo = list.get(i);
                    if (userInfo == null) {
                        continue;
                    }
                    Bitmap bm = bitmapByUid.get(userInfo.uid);
                    if (bm == null || bm == transparentBitmap || bm == defaultAvatarBitmap) {
                        String url = ImageCommonUtil.getImageUrlForAvatar(userInfo.headUrl);
                        loadAvatar(userInfo.uid, url);
                    }
                }
            }
        }

        /**
         * Loads a circular avatar, 170 px for the current user and 100 px for others. The result
         * is taken from the listener, and returning false there still lets Glide deliver it to the
         * preload target.
         */
        private void loadAvatar(final long uid, final String url) {
            Logger.i("FullMatchAnimateView", "begin loadImage uid:" + uid + " , url:" + url);
            final GlideRequests requests = GlideApp.with(getContext());
            final int avatarSize = uid == AccountManager.getInstance().getUserId2() ? 170 : 100;
            requests.asBitmap()
                    .override(avatarSize, avatarSize)
                    .transform(new CircleTransform(uid != AccountManager.getInstance().getUserId2()))
                    .addListener(new RequestListener() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                            Logger.i("FullMatchAnimateView", "loadImage onLoadFailed uid:" + uid + " , url:" + url);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            Logger.i("FullMatchAnimateView", "loadImage onResourceReady uid:" + uid + " , url:" + url);
                            // Stored per uid first, so a slot fetched later still finds it even
                            // when no asset is cached yet.
                            bitmapByUid.put(uid, (Bitmap) resource);
                            setAssetBitmap(uid, (Bitmap) resource);
                            return false;
                        }
                    }).priority(Priority.IMMEDIATE).load(url)
                    .cdnStrategy(url)
                    .into(new FixedPreloadTarget(requests, avatarSize, avatarSize));
        }

        /**
         * Writes both directions so lookups by file name and by uid agree.
         */
        private void bindFileNameToUid(String fileName, long uid) {
            fileNameByUid.put(uid, fileName);
            uidByFileName.put(fileName, uid);
        }

        /**
         * Does nothing when the uid has no file or Lottie has not fetched that file yet;
         * fetchBitmap then reads bitmapByUid instead.
         */
        private void setAssetBitmap(long uid, Bitmap bitmap) {
            String fileName = fileNameByUid.get(uid);
            if (!TextUtils.isEmpty(fileName)) {
                LottieImageAsset asset = assetsByFileName.get(fileName);
                if (asset != null) {
                    asset.setBitmap(bitmap);
                }
            }
        }
    }
}
