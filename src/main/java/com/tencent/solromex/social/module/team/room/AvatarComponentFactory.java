/*
 * Builds an avatar image component under the given parent. It picks a local drawable for admin
 * users and otherwise a network avatar URL, with a placeholder drawable for a null model or an
 * empty head URL. It can then add a VIP badge as a child of the avatar. When the user is
 * official-certified, it adds a small mark to the parent as a sibling, placed in the parent's
 * coordinates relative to the avatar's x and y.
 */
package com.tencent.solromex.social.module.team.room;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.melbelor.utils.tools.LayoutSnippet;
import com.melbelor.vitualdom.component.image.ImageComponent;
import com.melbelor.vitualdom.component.image.ImageProp;
import com.melbelor.vitualdom.component.image.NetImageProp;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.tools.Utils;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.zennoren.lib.image.ImageCommonUtil;

public class AvatarComponentFactory {

    //SIZE--头像大小
    public static ImageComponent createAvatarImage(float x, float y, float w, float h, AllUserInfoModel userInfoModel, boolean showVipBadge, ViewComponent parent) {
        // A null model gives an empty URL, so only the default drawable can appear.
        String url = userInfoModel != null ? ImageCommonUtil.getImageUrlForAvatar(userInfoModel.headUrl) : "";
        Drawable defaultDrawable = UserInfoViewWrapper.AVATAR_DEFAULT;
        // AVATAR_NONE is used only when a model exists but its headUrl is empty; a null model
        // keeps AVATAR_DEFAULT.
        if (userInfoModel != null && TextUtils.isEmpty(userInfoModel.headUrl)) {
            defaultDrawable = UserInfoViewWrapper.AVATAR_NONE;
        }

        ImageComponent avatar = null;
        //管理员的头像加载本地图
        if (userInfoModel != null && UserInfoViewWrapper.isAdminUser(userInfoModel.uid)) {
            // The empty URL means the local drawable is all that is shown for admin users.
            avatar = LayoutSnippet.image(x, y, w, h, "", ResUtils.getDrawable(R.drawable.xiaoxi_icon_heiheizushou), parent);
        } else {
            avatar = LayoutSnippet.image(x, y, w, h, url, defaultDrawable, parent);
        }
        ((NetImageProp) avatar.prop).roundCorner = w;

        if (userInfoModel != null) {
            if (showVipBadge) {
                boolean isVipDaShen = Utils.isIntNumberNBitONEInBinary(userInfoModel.vipFlag, 1);
                boolean isVipNvShen = Utils.isIntNumberNBitONEInBinary(userInfoModel.vipFlag, 2);

                Drawable drawable = null;
                // When both flag bits are set, VIP_DASHEN wins because it is checked first.
                if (isVipDaShen) {
                    drawable = UserInfoViewWrapper.VIP_DASHEN;
                } else if (isVipNvShen) {
                    drawable = UserInfoViewWrapper.VIP_NVSHEN;
                }

                // The badge child fills the avatar's bounds at (0,0) and draws bottom-right; with
                // neither bit set the drawable stays null but the child is still added.
                LayoutSnippet.image(0, 0, w, h, drawable, ImageProp.Gravity.BOTTOM_RIGHT, avatar);
            }

            if (ConfigUtil.isOfficialCertified(userInfoModel.uid)) {
                // The mark scales from 22/48 of the avatar: for w=h=48 it is 22 wide and 11 tall
                // (wh/2), its right edge at x+w and its bottom at y+h-11+11 = y+h.
                float ww = (w * 22) / 48f;
                float wh = (h * 22) / 48f;
                ImageComponent official = ImageComponent.create(x + w - ww, y + h - wh / 2f, ww, wh / 2f);
                NetImageProp imageProp = new NetImageProp();
                imageProp.defaultDrawable = UserInfoViewWrapper.OFFICIAL;
                imageProp.onClickListener = null;
                official.setProp(imageProp);
                parent.addView(official);
            }
        }

        return avatar;
    }


}
