/*
 * A blurred avatar image that is filled either from a user id or from a direct URL.
 * UserInfoViewWrapper follows the view's attach and detach and calls back one of the render
 * methods. That callback either loads the user's head URL or resets to the default resource. Each
 * load bumps a request counter, and any reset bumps it as well, so late responses from older
 * requests are dropped. onDraw paints a fixed-colour rectangle over the whole image.
 */
package com.tencent.solromex.social.core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.widget.userinfo.IUserInfoView;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.zennoren.lib.image.ImageCommonUtil;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.widget.BlurImageView;

public class AvatarBlurImageView extends BlurImageView implements IUserInfoView {

    private int defaultResId = UserInfoViewWrapper.TRANSPRANCE_BG_ID;
    private String mAvatarUrl = "";
    /**
     * Incremented for every load and reset. A response is applied only if its captured id still
     * matches.
     */
    private int mAvatarRequestId;


    public AvatarBlurImageView(Context context) {
        super(context);
        init();
    }

    public AvatarBlurImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private UserInfoViewWrapper mUserInfoViewWrapper;

    private void init() {
        this.mUserInfoViewWrapper = new UserInfoViewWrapper(this);
        // A drawable already set from XML is kept; otherwise the default resource is shown.
        if (getDrawable() == null) {
            setImageResource(defaultResId);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Forwarded so the wrapper can start and stop its user-info handling with the view's
        // window lifecycle.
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

    public long getUserId(){
        return  mUserInfoViewWrapper.getUserId();
    }

    public void setDefaultImage(int defaultResId) {
        this.defaultResId = defaultResId;
    }

    public void setAvatarUrl(String avatarUrl) {
        // Clears the user id first, so a later user-info callback does not replace this URL's
        // image.
        mUserInfoViewWrapper.clearUserId();
        setAvatarUrl(avatarUrl, false);
    }

    private void setAvatarUrl(String avatarUrl, boolean force) {
        // The same URL as last time is not reloaded unless forced.
        if (!force && mAvatarUrl.equals(avatarUrl)){
            return;
        }
        mAvatarUrl = avatarUrl;
        // Example: request 3 is sent, then request 4. When 3's response arrives, 3 != 4, so it is
        // ignored.
        final int requestId = ++mAvatarRequestId;
        ImageLoadManager.getInstance().get(ImageCommonUtil.getImageUrlForAvatar(mAvatarUrl), new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // Ignores responses without a bitmap as well as stale ones. Errors leave the
                // current image unchanged.
                if (requestId == mAvatarRequestId && response != null && response.getBitmap() != null) {
                    AvatarBlurImageView.this.setImageBitmap(response.getBitmap());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, 0, 0, ImageView.ScaleType.CENTER, Bitmap.Config.ARGB_8888);

    }


    @Override
    public void renderIfAdminUser() {
        // The bump discards any avatar response still pending, so it cannot overwrite the default
        // loaded here.
        mAvatarRequestId++;
        ImageLoadManager.getInstance().loadImage(this, "",
                defaultResId, defaultResId, null);
    }

    @Override
    public void renderIfUidInvalid() {
        mAvatarRequestId++;
        ImageLoadManager.getInstance().loadImage(this, "",
                defaultResId, defaultResId, null);
    }

    @Override
    public void renderIfUidNotReady() {
        renderIfUidInvalid();
    }


    @Override
    public void renderWithUserInfo(AllUserInfoModel userInfo) {
        if (userInfo != null) {
            // Forced, so the image reloads even when the head URL matches the last one.
            setAvatarUrl(userInfo.headUrl, true);
        }
    }

    Paint mPaint = new Paint();
    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        mPaint.setColor(0x7F2F2E4D);
        // Drawn after super.onDraw so the rectangle covers the blurred image.
        canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
    }

    @Override
    public boolean isViewContentEmpty() {
        // Always false, so the wrapper never treats this view as empty.
        return false;
    }

}
