/*
 * Renders a map marker for a nearby user. bindUser picks a car drawable and an avatar-frame
 * drawable from the room's VIP type or the user's sex, and sizes everything in dp scaled by
 * display density. It then composes the images into one component tree and renders it. The size
 * and anchor arrays are rewritten on every bind, so getAnthor reflects the most recent bindUser
 * call.
 */
package com.tencent.solromex.social.module.map.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.melbelor.layout.FlashLayout;
import com.melbelor.utils.tools.LayoutSnippet;
import com.melbelor.vitualdom.component.image.ImageComponent;
import com.melbelor.vitualdom.component.image.ImageProp;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.PropFactory;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.tools.Utils;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;

import solromex.Room;

public class NearbyCarView extends FlashLayout {

    Drawable bigCarMaleIcon = VitualDom.getDrawable(R.drawable.kaihei_fujin_icon_dache_nan);
    Drawable bigCarFemaleIcon = VitualDom.getDrawable(R.drawable.kaihei_fujin_icon_dache_nv);
    Drawable smallCarMaleIcon = VitualDom.getDrawable(R.drawable.kaihei_fujin_icon_xiaoche_nan);
    Drawable smallCarFemaleIcon = VitualDom.getDrawable(R.drawable.kaihei_fujin_icon_xiaoche_nv);
    Drawable smallCarNoneIcon = VitualDom.getDrawable(R.drawable.kaihei_fujin_icon_xiaoche_wu);

    Drawable maleAvatarIcon = VitualDom.getDrawable(R.drawable.kaihei_fujin_touxiang_nan);
    Drawable femaleAvatarIcon = VitualDom.getDrawable(R.drawable.kaihei_fujin_touxiang_nv);
    Drawable noneAvatarIcon = VitualDom.getDrawable(R.drawable.kaihei_fujin_touxiang_wu);

    /**
     * Marker size in dp, width then height, rewritten by each bindUser.
     */
    int[] size = new int[2];
    /**
     * Marker anchor as fractions of the size; x stays 0.5 and bindUser rewrites y.
     */
    float[] anchor = new float[]{0.5f, 0.5f};

    public NearbyCarView(Context context) {
        super(context);
    }

    /**
     * onlyCar skips the frame, photo and badge, and onlyAvatar skips the car; avatarDrawable gets
     * its bounds set here.
     */
    public void bindUser(AllUserInfoModel allUserInfoModel, Room.RoomInfo roomInfo, Drawable avatarDrawable, boolean onlyCar, boolean onlyAvatar) {
        Drawable carIcon;
        Drawable avatarIcon;
        boolean isBig = false;
        // VIP room types 1 and 2 use the big car whatever the user's sex. Other types fall through
        // to a small car chosen by sex, with a neutral pair for any sex value other than 1 or 2.
        if (roomInfo.getVipRoom() == 1) {
            carIcon = bigCarMaleIcon;
            avatarIcon = maleAvatarIcon;
            isBig = true;
        } else if (roomInfo.getVipRoom() == 2) {
            carIcon = bigCarFemaleIcon;
            avatarIcon = femaleAvatarIcon;
            isBig = true;
        } else {
            switch (allUserInfoModel.sex) {
                case 1:
                    carIcon = smallCarMaleIcon;
                    avatarIcon = maleAvatarIcon;
                    break;
                case 2:
                    carIcon = smallCarFemaleIcon;
                    avatarIcon = femaleAvatarIcon;
                    break;
                default:
                    carIcon = smallCarNoneIcon;
                    avatarIcon = noneAvatarIcon;
                    break;
            }
        }

        size[0] = isBig ? 70 : 48;
        size[1] = isBig ? 110 : 85;
        anchor[1] = isBig ? 0.86f : 0.83f;

        // Height-to-width ratio of the frame, so the frame keeps its aspect when it is stretched
        // to the marker width.
        float scale = (float) avatarIcon.getIntrinsicHeight() / avatarIcon.getIntrinsicWidth();
        // Photo edge is the marker width less 2 dp on each side, e.g. 44 dp for the small car (48)
        // and 66 dp for the big one (70).
        float avatarRadius = size[0] - 4;

        // Bounds are in pixels, so dp are multiplied by density; at density 3 the small photo is
        // 132 x 132 px.
        avatarDrawable.setBounds(0, 0, (int) (avatarRadius * VitualDom.getDensity()), (int) (avatarRadius * VitualDom.getDensity()));
        avatarIcon.setBounds(0, 0, (int) (size[0] * VitualDom.getDensity()), (int) (size[0] * scale * VitualDom.getDensity()));

        ViewComponent component = ViewComponent.create(0, 0, size[0], size[1]).setProp(PropFactory.createProp());
        if (!onlyAvatar) {
            // Centres the car horizontally and aligns its bottom with the marker's bottom,
            // converting the car drawable's existing pixel bounds, which this method does not set,
            // back to dp.
            LayoutSnippet.image((size[0] - carIcon.getBounds().width() / VitualDom.getDensity()) / 2, size[1] - carIcon.getBounds().height() / VitualDom.getDensity(), 0, 0, carIcon, component);
        }

        if (!onlyCar) {
            LayoutSnippet.image(0, 0, size[0], scale * size[0], avatarIcon, component);
            LayoutSnippet.image(2, 2, avatarRadius, avatarRadius, avatarDrawable, component);

            // When both flag checks pass, the badge for argument 1 takes precedence over the one
            // for argument 2.
            boolean isDashen = Utils.isIntNumberNBitONEInBinary(allUserInfoModel.vipFlag, 1);
            boolean isNvshen = Utils.isIntNumberNBitONEInBinary(allUserInfoModel.vipFlag, 2);
            Drawable sign = null;
            if (isDashen) {
                sign = UserInfoViewWrapper.VIP_DASHEN;
            } else if (isNvshen) {
                sign = UserInfoViewWrapper.VIP_NVSHEN;
            }
            if (sign != null) {
                // The badge is laid over the top square of the marker, drawn at its bottom-right
                // with offsets of -4 on both axes.
                ImageComponent vipIcon = LayoutSnippet.image(0, 0, size[0], size[0], sign, component);
                ((ImageProp) vipIcon.prop).gravity = ImageProp.Gravity.BOTTOM_RIGHT;
                ((ImageProp) vipIcon.prop).drawableOffsetX = -4;
                ((ImageProp) vipIcon.prop).drawableOffsetY = -4;
            }
        }
        render(component);
    }

    public float[] getAnthor() {
        return anchor;
    }
}
