/*
 * Builds square avatar tiles for a preview of nearby users. It is not a BaseAdapter: callers pass
 * the list once and call getCount, getUserAt and buildItemView themselves. Each tile shows the
 * avatar, sex icon and distance using LbsUserListFragment's distance helpers, and reuses a passed
 * view through its tag holder.
 */
package com.tencent.solromex.social.module.lbs;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.lbs.LbsUserInfoModel;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.widget.util.ScreenManager;

import java.util.List;

public class LbsUserShowAdapter {

    /**
     * Held as given, not copied; it must not be null because getCount reads it directly.
     */
    private List<LbsUserInfoModel> users;
    private class ShowItemViewHolder {
        public AvatarRoundImageView avatarImage;
        public ImageView sexImage;
        public TextView distanceText;
    }


    public LbsUserShowAdapter(List<LbsUserInfoModel> users) {
        this.users = users;
    }

    public int getCount() {
        return users.size();
    }

    public LbsUserInfoModel getUserAt(int position) {
        return users.get(position);
    }


    public View buildItemView(int position, View convertView, ViewGroup parent) {
        final LbsUserInfoModel item = getUserAt(position);
        AllUserInfoModel userInfo = UserInfoManager.loadUserInfo(item.uid);
        ShowItemViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lbs_user_show, null);
            // Tiles are 80dp square, scaled by screen density.
            convertView.setLayoutParams(new AbsListView.LayoutParams((int) (80 * ScreenManager.getDensity()), (int) (80 * ScreenManager.getDensity())));
            viewHolder = new ShowItemViewHolder();
            viewHolder.avatarImage = (AvatarRoundImageView) convertView.findViewById(R.id.user_avatar);
            viewHolder.sexImage = (ImageView) convertView.findViewById(R.id.user_sex_image);
            viewHolder.distanceText = (TextView) convertView.findViewById(R.id.distance_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ShowItemViewHolder) convertView.getTag();
        }

        // A row whose profile is not cached, or whose cached uid is not positive, becomes a tile
        // with a fixed icon and the "more" text. Both branches set all three views, so a recycled
        // tile never keeps the previous user's data.
        if (userInfo != null && userInfo.uid > 0) {
            viewHolder.avatarImage.setUserId(userInfo.uid);
            Drawable drawable = ResUtils.getSexDrawable(userInfo.sex);
            viewHolder.sexImage.setImageDrawable(drawable);
            double distance = LbsUserListFragment.calculateDistance(item.longitude, item.latitude);
            viewHolder.distanceText.setText(LbsUserListFragment.formatDistance(distance));
        } else {
            viewHolder.avatarImage.setImageResource(R.drawable.haoyou_icon_chakangengduo);
            viewHolder.sexImage.setImageDrawable(null);
            viewHolder.distanceText.setText("查看更多");
        }
        return convertView;
    }
}
