/*
 * Builds a layered avatar inside a parent component. An avatar_bg image goes first, then a network
 * avatar image at the same bounds, and optionally a VIP label added as a child of the avatar.
 * Callers get back the avatar image, so any later changes apply to it and not to the background
 * layer.
 */
package com.tencent.solromex.social.module.team.view;

import android.graphics.drawable.Drawable;

import com.melbelor.utils.tools.LayoutSnippet;
import com.melbelor.vitualdom.component.image.ImageComponent;
import com.melbelor.vitualdom.component.image.ImageProp;
import com.melbelor.vitualdom.component.image.NetImageProp;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.tools.Utils;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.zennoren.lib.image.ImageCommonUtil;

public class AvatarComponentBuilder {
    public static ImageComponent buildAvatar(float x, float y, float width, float height, AllUserInfoModel userInfoModel, boolean needVipFlag, ViewComponent parent) {
        ImageComponent result;
        // A null profile yields an empty URL, so the avatar image has only AVATAR_DEFAULT to work
        // with.
        String avatarUrl = userInfoModel != null ? ImageCommonUtil.getImageUrlForAvatar(userInfoModel.headUrl) : "";
        Drawable defaultImg = UserInfoViewWrapper.AVATAR_DEFAULT;
        LayoutSnippet.image(x, y, width, height, "", VitualDom.getDrawable(R.drawable.avatar_bg), parent);
        result = LayoutSnippet.image(x, y, width, height, avatarUrl, defaultImg, parent);

        ((NetImageProp) result.prop).roundCorner = width;

        // The label fills the avatar's own bounds from 0,0 with bottom-right gravity. Bit 1 of
        // vipFlag takes priority over bit 2, and with neither set a null drawable is passed.
        if (userInfoModel != null && needVipFlag) {
            boolean isDashen = Utils.isIntNumberNBitONEInBinary(userInfoModel.vipFlag, 1);
            boolean isNvShen = Utils.isIntNumberNBitONEInBinary(userInfoModel.vipFlag, 2);
            Drawable vipLabel = null;
            if (isDashen) {
                vipLabel = UserInfoViewWrapper.VIP_DASHEN;
            } else if (isNvShen) {
                vipLabel = UserInfoViewWrapper.VIP_NVSHEN;
            }
            LayoutSnippet.image(0, 0, width, height, vipLabel, ImageProp.Gravity.BOTTOM_RIGHT, result);
        }
        return result;
    }
}
