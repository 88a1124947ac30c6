/*
 * Avatar image bound to a user id. The view hands itself to a UserInfoViewWrapper and implements
 * the IUserInfoView render methods, which decide what to show for an invalid, not-ready, admin or
 * loaded user. Attach and detach events are forwarded to that wrapper. Images load through a Glide
 * request that uses defaultResId as placeholder and error, then applies either a mask or a circle
 * crop. setAvatarUrl shows a direct URL instead and first clears the bound user id. onDraw
 * overlays an official-certification badge in the bottom-right corner, and an optional click
 * listener opens the user's personal page.
 */
package com.tencent.solromex.social.core.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.glide.GlideRequest;
import com.tencent.solromex.glide.GlideUtils;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.tools.Utils;
import com.tencent.solromex.social.core.widget.userinfo.IUserInfoView;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.personal.PersonalFragment;
import com.zennoren.lib.image.ImageCommonUtil;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.thread.ThreadPool;

import jp.wasabeef.glide.transformations.MaskTransformation;

public class AvatarRoundImageView extends AppCompatImageView implements IUserInfoView, ImageLoadManager.ImageLoadCallback {

    /**
     * Used as Glide placeholder and error image, and set directly without any crop or mask when
     * the user id is invalid or not ready.
     */
    private int defaultResId = UserInfoViewWrapper.NONE_AVATAR_ID;
    /**
     * Drawn by onDraw, which scales it by its current bounds, so those bounds must be set before
     * the badge can be sized.
     */
    private Drawable officialDrawable = UserInfoViewWrapper.OFFICIAL;
    /**
     * Chosen from the user's vipFlag in renderWithUserInfo and reset to null whenever the default
     * image is shown.
     */
    private Drawable vipDrawable;

    private UserInfoViewWrapper mUserInfoViewWrapper;
    private boolean showVip = false;
    /**
     * Requested avatar size passed to ImageCommonUtil.getImageUrlForAvatar. It is only read when a
     * load starts, so changing it does not reload an image already shown.
     */
    private int avatarSize = 128;

    private boolean clickJumpPersonalPage = false;

    /**
     * When false, onDraw still computes and applies the badge transform but skips drawing it.
     */
    private boolean mIsShowOfficial = true;
    /**
     * The field starts true, but the XML default is false. A view built in code therefore gets the
     * default background, and one inflated from XML without the attribute does not.
     */
    private boolean needDefaultBg = true;
    private boolean needOffcialIcon = true;
    /**
     * Any positive id takes precedence over isRound: the mask is applied instead of a circle crop.
     */
    private int maskId = 0;
    private boolean isRound = true;

    public AvatarRoundImageView(Context context) {
        super(context);
        init(null);
    }

    public AvatarRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * With null attrs the field initializers stay in force, so the click listener is only
     * installed when clickJumpPersonalPage was already true.
     */
    private void init(AttributeSet attrs) {
        mUserInfoViewWrapper = new UserInfoViewWrapper(this);
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.AvatarRoundImageView);
            if (typedArray != null) {
                // Indices 0, 1 and 2 follow the attribute order of the AvatarRoundImageView
                // styleable, so reordering that declaration changes which flag is read.
                clickJumpPersonalPage = typedArray.getBoolean(0, false);
                needDefaultBg = typedArray.getBoolean(1, false);
                needOffcialIcon = typedArray.getBoolean(2, true);
                typedArray.recycle();
            }
        }
        if (needDefaultBg) {
            // Sits behind the image, so it shows through the transparent corners left by a circle
            // crop or mask.
            setBackground(getResources().getDrawable(UserInfoViewWrapper.DEFAULT_AVATAR_ID));
        }

        //点击跳转个人主页
        if (clickJumpPersonalPage) {
            setOnClickListener(jumpPersonalPageListener);
        }
    }

    /**
     * Runs the same navigation as a click, whether or not clickJumpPersonalPage is set.
     */
    public void jumpPersonalPage() {
        jumpPersonalPageListener.onClick(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mUserInfoViewWrapper.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mUserInfoViewWrapper.onDetachedFromWindow();
    }


    public void setUserId(long uid) {
        mUserInfoViewWrapper.setUserId(uid);
    }

    public void setMaskId(int maskId) {
        this.maskId = maskId;
    }

    public long getUserId() {
        return mUserInfoViewWrapper.getUserId();
    }

    public void setDefaultImage(int defaultImage) {
        this.defaultResId = defaultImage;
    }

    public void setShowVip(boolean showVip) {
        this.showVip = showVip;
    }

    public void setIsShowOfficial(boolean isShowOfficial) {
        this.mIsShowOfficial = isShowOfficial;
    }

    public void setIsRound(boolean isRound) {
        this.isRound = isRound;
    }

    /**
     * 设置加载头像时请求的尺寸
     * 注意：显示之前生效
     */
    public void setAvatarSize(int avatarSize){
        this.avatarSize = avatarSize;
    }

    /**
     * Detaches the view from any bound user id before showing a direct URL. A null or empty URL
     * falls back to the default image. Off the main looper the work is posted to the UI thread,
     * because both branches touch the view.
     */
    public void setAvatarUrl(final String avatarUrl) {
        mUserInfoViewWrapper.clearUserId();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (!TextUtils.isEmpty(avatarUrl)) {
                setAvatarUrl(avatarUrl, false);
            } else {
                renderIfUidInvalid();
            }
        } else {
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(avatarUrl)) {
                        setAvatarUrl(avatarUrl, false);
                    } else {
                        renderIfUidInvalid();
                    }
                }
            });
        }
    }

    /**
     * Rewrites the URL for avatarSize, then picks the transform: maskId > 0 uses
     * MaskTransformation, otherwise isRound adds circleCrop. For example, maskId 0 with isRound
     * false loads the image unshaped. Glide's into must run on the main thread, hence the post.
     */
    private void setAvatarUrl(String avatarUrl, boolean fromDB) {
        final GlideRequest glideRequest = GlideUtils.load(ImageCommonUtil.getImageUrlForAvatar(avatarUrl, avatarSize)).placeholder(defaultResId).error(defaultResId);
        if (maskId > 0) {
            glideRequest.optionalTransform(new MaskTransformation(maskId));
        } else {
            if(isRound){
                glideRequest.circleCrop();
            }
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            glideRequest.into(this);
        } else {
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    glideRequest.into(AvatarRoundImageView.this);
                }
            });
        }

    }

    /**
     * 设置是否点击跳转个人主页，建议使用xml配置. ture：跳转，false：不跳转
     */
    public void setClickJumpPersonalPage(boolean clickJumpPersonalPage) {
        this.clickJumpPersonalPage = clickJumpPersonalPage;
        //点击跳转个人主页
        if (clickJumpPersonalPage) {
            setOnClickListener(jumpPersonalPageListener);
        } else {
            setOnClickListener(null);
        }
    }

    @Override
    public boolean isViewContentEmpty() {
        // Counts as empty with no drawable, or when a drawable reports a negative intrinsic size,
        // as a ColorDrawable does with -1.
        return getDrawable() == null || getDrawable().getIntrinsicWidth() < 0 || getDrawable().getIntrinsicHeight() < 0;
    }

    @Override
    public void renderIfAdminUser() {
        // Uses the same placeholder, error and shape rules as a URL load, but without a user image
        // URL.
        final GlideRequest glideRequest = GlideUtils.load("").placeholder(defaultResId).error(defaultResId);
        if (maskId > 0) {
            glideRequest.optionalTransform(new MaskTransformation(maskId));
        } else {
            if(isRound){
                glideRequest.circleCrop();
            }
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            glideRequest.into(this);
        } else {
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    glideRequest.into(AvatarRoundImageView.this);
                }
            });
        }
    }

    @Override
    public void renderIfUidInvalid() {
        // Applied synchronously and without the mask or circle crop, unlike Glide loads.
        vipDrawable = null;
        setImageResource(defaultResId);
    }

    @Override
    public void renderIfUidNotReady() {
        renderIfUidInvalid();
    }

    @Override
    public void renderWithUserInfo(AllUserInfoModel userInfo) {
        // A null userInfo leaves both the image and vipDrawable unchanged.
        if (userInfo != null) {
            if(!TextUtils.isEmpty(userInfo.headUrl)) {
                setAvatarUrl(userInfo.headUrl, true);
            } else {
                renderIfUidInvalid();
            }
            boolean isDashenVip = Utils.isIntNumberNBitONEInBinary(userInfo.vipFlag, 1);
            boolean isNvshenVip = Utils.isIntNumberNBitONEInBinary(userInfo.vipFlag, 2);
            Drawable oldDrawavle = vipDrawable;
            // The checks run in order, so a flag that passes both bit tests gets VIP_DASHEN.
            if (isDashenVip) {
                vipDrawable = UserInfoViewWrapper.VIP_DASHEN;
            } else if (isNvshenVip) {
                vipDrawable = UserInfoViewWrapper.VIP_NVSHEN;
            } else {
                vipDrawable = null;
            }
            // Redraws only when the drawable reference actually changes. postInvalidate is usable
            // from any thread.
            if (vipDrawable != oldDrawavle) {
                postInvalidate();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mUserInfoViewWrapper != null) {
            // The badge appears only for a bound uid that ConfigUtil reports as official
            // certified, and only while needOffcialIcon is set.
            if (ConfigUtil.isOfficialCertified(mUserInfoViewWrapper.getUserId()) && needOffcialIcon) {
                canvas.save();
                // The badge box is size wide and size/2 tall, anchored to the bottom-right corner.
                // Example: width 96 px, density 3 gives size = min(44, 66) = 44. Bounds of 88x44
                // then give scales 0.5 and 22/44 = 0.5.
                float size = Math.min(getMeasuredWidth() * 22 / 48f, 22f * VitualDom.getDensity());
                float width_scale = size / officialDrawable.getBounds().width();
                float height_scale = size / 2 / officialDrawable.getBounds().height();
                canvas.translate(getMeasuredWidth() - size, getMeasuredHeight() - size / 2);
                canvas.scale(width_scale, height_scale);
                if (mIsShowOfficial) {
                    officialDrawable.draw(canvas);
                }
                canvas.restore();
            }
        }
    }

    /**
     * When the context is itself a BaseFragmentActivity, the listener uses the static sTopActivity
     * rather than that context. Otherwise it asks ActivityManager for the current activity. It
     * only navigates when the result is a BaseFragmentActivity, and logs otherwise.
     */
    private View.OnClickListener jumpPersonalPageListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            BaseFragmentActivity baseFragmentActivity = null;
            if (getContext() != null && getContext() instanceof BaseFragmentActivity) {
                baseFragmentActivity = BaseFragmentActivity.sTopActivity;
            } else {
                Activity topActivity = ActivityManager.getInstance().currentActivity();
                if (topActivity != null && topActivity instanceof BaseFragmentActivity) {
                    baseFragmentActivity = (BaseFragmentActivity) topActivity;
                }
            }
            if (baseFragmentActivity != null) {
                PersonalFragment.launchByUid(getUserId(), baseFragmentActivity);
            } else {
                Logger.e("AvatarTextView", "jumpPersonalPage baseFragmentActivity is null, context = " + getContext());
            }
        }
    };

    /**
     * The ImageLoadManager callbacks are empty, so load results have no effect on this view.
     */
    @Override
    public void onLoadSuccess() {

    }

    @Override
    public void onLoadFail() {

    }
}
