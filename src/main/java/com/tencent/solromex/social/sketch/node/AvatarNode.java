/*
 * Draws a user's avatar as a round network image. For officially certified user ids it also draws
 * an official badge, scaled into the bottom-right corner. Attach, detach and the user id are
 * forwarded to a UserInfoViewWrapper built around this node. The render methods pick an avatar url
 * and either the AVATAR_DEFAULT or AVATAR_NONE drawable, then call callYoga.
 */
package com.tencent.solromex.social.sketch.node;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.melbelor.vitualdom.config.VitualDom;
import com.drararen.layout.YogaLayout;
import com.drararen.node.NetImageNode;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.widget.userinfo.IUserInfoView;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.zennoren.lib.image.ImageCommonUtil;

public class AvatarNode extends NetImageNode implements IUserInfoView {
    /**
     * Badge drawable; its current bounds are the size it is scaled from in drawInherit.
     */
    private Drawable officialDrawable = UserInfoViewWrapper.OFFICIAL;
    private UserInfoViewWrapper mUserInfoViewWrapper = new UserInfoViewWrapper(this);

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        mUserInfoViewWrapper.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mUserInfoViewWrapper.onDetachedFromWindow();
    }

    public void setUserId(long userId) {
        // Only fills an unset default, so a drawable already chosen by a render method or a caller
        // is kept.
        if (defaultDrawable == null){
            defaultDrawable = UserInfoViewWrapper.AVATAR_DEFAULT;
        }
        mUserInfoViewWrapper.setUserId(userId);

        callYoga();
    }

    public long getUserId() {

        return mUserInfoViewWrapper.getUserId();
    }

    @Override
    public void renderIfAdminUser() {
        // Admin users show AVATAR_NONE with no url, the same as an invalid uid.
        defaultDrawable = UserInfoViewWrapper.AVATAR_NONE;
        url = null;
        callYoga();
    }

    @Override
    public void renderIfUidInvalid() {
        defaultDrawable = UserInfoViewWrapper.AVATAR_NONE;
        url = null;
        callYoga();
    }

    @Override
    public void renderWithUserInfo(AllUserInfoModel userInfo) {
        // userInfo is dereferenced without a check, so it must be non-null here.
        url = ImageCommonUtil.getImageUrlForAvatar(userInfo.headUrl);
        // An empty url from ImageCommonUtil switches the default to AVATAR_NONE; any non-empty url
        // pairs with AVATAR_DEFAULT.
        defaultDrawable = !TextUtils.isEmpty(url) ? UserInfoViewWrapper.AVATAR_DEFAULT : UserInfoViewWrapper.AVATAR_NONE;
        callYoga();
    }

    @Override
    public void renderIfUidNotReady() {
        // Unlike the invalid case, a uid that is not ready keeps the AVATAR_DEFAULT drawable.
        defaultDrawable = UserInfoViewWrapper.AVATAR_DEFAULT;
        url = null;
        callYoga();
    }

    @Override
    public void drawInherit(YogaLayout view, Canvas canvas, Paint paint) {
        // Half the width in pixels makes the image a full circle, and it is recomputed on each
        // draw. For example, a layout width of 48 at density 2 gives a radius of 48.
        roundCorner = getLayoutWidth() / 2f * VitualDom.getDensity();
        super.drawInherit(view, canvas, paint);
        if (mUserInfoViewWrapper != null && ConfigUtil.isOfficialCertified(mUserInfoViewWrapper.getUserId())) {
            // draw the official badge in the bottom-right corner
            canvas.save();
            // The badge width is 22/48 of the avatar width, capped at 22 dp, and its height is
            // half of that. A 48-wide avatar at density 3 gives 66 by 33 pixels; a 96-wide avatar
            // is still capped at 66.
            float officialDrawableWidth = Math.min(22f * getLayoutWidth() / 48f * VitualDom.getDensity(), 22f * VitualDom.getDensity());
            float officialDrawableHeight = officialDrawableWidth / 2;
            float sx = officialDrawableWidth / officialDrawable.getBounds().width();
            float sy = officialDrawableHeight / officialDrawable.getBounds().height();
            // Moves the origin so the badge ends at the avatar's bottom-right corner, then scales
            // the drawable's bounds to the computed size. The save and restore calls keep these
            // transforms off any later drawing.
            canvas.translate(getLayoutWidth() * VitualDom.getDensity() - officialDrawableWidth, getLayoutHeight() * VitualDom.getDensity() - officialDrawableHeight);
            canvas.scale(sx, sy);
            officialDrawable.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean isViewContentEmpty() {
        // Always reports content, even when only a default drawable is shown.
        return false;
    }
}
