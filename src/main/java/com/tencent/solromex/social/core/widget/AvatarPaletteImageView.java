/*
 * Image view that paints a vertical gradient from colors taken from a user's avatar, then a
 * translucent dark overlay on top. The avatar URL comes from the record's headUrl in
 * renderWithUserInfo, or directly from setAvatarUrl. The image is fetched through
 * ImageLoadManager, Palette extracts two colors, and onDraw reads them from mStartColor and
 * mEndColor. mAvatarUrl is the shared state: it skips repeat requests for the same URL and lets a
 * late palette result be dropped after the URL changes.
 */
package com.tencent.solromex.social.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.palette.graphics.Palette;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.widget.userinfo.IUserInfoView;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.zennoren.lib.image.ImageCommonUtil;
import com.zennoren.lib.image.imageload.ImageLoadManager;

public class AvatarPaletteImageView extends ImageView implements IUserInfoView {

    private UserInfoViewWrapper mUserInfoViewWrapper;

    private int defaultResId = UserInfoViewWrapper.TRANSPRANCE_BG_ID;
    /**
     * Starts empty, so a first request with an empty URL is skipped by the equality check.
     */
    private String mAvatarUrl = "";

    public AvatarPaletteImageView(Context context) {
        super(context);
        init();
    }

    public AvatarPaletteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mUserInfoViewWrapper = new UserInfoViewWrapper(this);
        // Only fills in the default when no drawable was already set during construction.
        if( getDrawable() == null  ) {
            setImageResource(defaultResId);
        }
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

    public void setUserId(long userId) {
        mUserInfoViewWrapper.setUserId(userId);
    }

    public long getUserId() {
        return mUserInfoViewWrapper.getUserId();
    }

    /**
     * Affects only later admin and invalid renders; the image shown now is not changed.
     */
    public void setDefaultImage(int resId) {
        defaultResId = resId;
    }


    public void setAvatarUrl(String url){
        // Clears the wrapper's user id before showing a URL given directly.
        mUserInfoViewWrapper.clearUserId();
        setAvatarUrl(url, false);
    }

    private void setAvatarUrl(String imageId, boolean reload) {
        // Same URL as the last request: no new fetch, and the current colors stay.
        if (mAvatarUrl.equals(imageId)) {
            return;
        }

        mAvatarUrl = imageId;
        // Captured so the palette callback can tell whether its URL is still the current one.
        final String requestedAvatarUrl = imageId;

        // 取头像主色生成渐变背景
        ImageLoadManager.getInstance().get(
                ImageCommonUtil.getImageUrlForAvatar(mAvatarUrl),
                new ImageLoader.ImageListener() {
                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                        if(response != null && response.getBitmap() != null){
                            Palette.from(response.getBitmap()).generate(new Palette.PaletteAsyncListener() {
                                @Override
                                public void onGenerated(Palette palette) {
                                    // Drops colors from an older request when a newer URL was set
                                    // in the meantime.
                                    if (!requestedAvatarUrl.equals(mAvatarUrl)) {
                                        return;
                                    }
                                    // Start color is light-muted, falling back to muted, then
                                    // white; end color is vibrant, falling back to muted, then
                                    // black.
                                    mStartColor = palette.getLightMutedColor(palette.getMutedColor(Color.parseColor("#ffffff")));
                                    mEndColor = palette.getVibrantColor(palette.getMutedColor(Color.parseColor("#000000")));
                                    // Requests a redraw so onDraw paints the new gradient.
                                    postInvalidate();
                                }
                            });
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                },
                0,
                0,
                ScaleType.CENTER );
    }


    @Override
    public void renderIfAdminUser() {
        // Shows the default image through an empty URL; mAvatarUrl and the gradient colors are
        // left as they were.
        ImageLoadManager.getInstance().loadImage(this, "", defaultResId, defaultResId, null);
    }

    @Override
    public void renderIfUidInvalid() {
        ImageLoadManager.getInstance().loadImage(this, "", defaultResId, defaultResId, null);
    }

    @Override
    public void renderIfUidNotReady() {
        renderIfUidInvalid();
    }

    @Override
    public void renderWithUserInfo(AllUserInfoModel record) {
        // A null record leaves the current avatar URL and colors as they are.
        if (record != null) {
            setAvatarUrl(record.headUrl, true);
        }
    }

    @Override
    public boolean isViewContentEmpty() {
        // Always reports content, even before any avatar colors exist.
        return false;
    }

    Paint mPaint = new Paint();
    /**
     * Both colors at 0 mean no palette result yet, and onDraw then skips the gradient.
     */
    int mStartColor = 0;
    int mEndColor = 0;
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The gradient is drawn over whatever image super.onDraw painted.
        if( mStartColor != 0 || mEndColor != 0 ) {
            LinearGradient lg = new LinearGradient(0,0,0,getHeight(),new int[]{mStartColor, mEndColor},null,
                    Shader.TileMode.CLAMP);
            mPaint.setShader(lg);
            canvas.drawRect(0,0,getWidth(), getHeight(),mPaint);
        }
        // The shader is cleared so the overlay is a flat color; alpha 0x7F is about half opacity,
        // and the overlay is drawn even when there are no colors.
        mPaint.setShader(null);
        mPaint.setColor(0x7F2F2E4D);
        canvas.drawRect(0,0,getWidth(), getHeight(),mPaint);

    }
}
