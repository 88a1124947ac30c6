/*
 * Shows a row of recommended users, each either a game friend or a recommended user, with avatar,
 * name, sex icon, ladder grade and a reason line. setRecommendList copies the list and fills the
 * cells at once through refreshItems. It then asks the tag helper for tags of the recommended-type
 * entries and refills all cells each time tags load or update. Cells already in the layout are
 * reused; extra cells are appended when the list grows and surplus ones are hidden, never removed.
 * itemViews and the container's children are kept in the same order, so holder i always belongs to
 * child i, and the tag helper is registered only while the view is attached.
 */
package com.tencent.solromex.social.module.guide.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.friend.GameRoleFriendModel;
import com.tencent.solromex.social.core.database.friend.RecommendFriendInfoModel;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarSexImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.friend.momentrecommend.tags.RecommendTagHelper;
import com.tencent.solromex.social.module.user.UserInfoManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 推荐用户Item
 */

public class GuideRecommendUserWidget extends FrameLayout {

    LinearLayout userContainer;

    /**
     * The entries currently shown, cleared and refilled on every setRecommendList call.
     */
    ArrayList<RecommendItem> recommendList = new ArrayList<>();
    /**
     * One holder per container child, at the same index as the child. refreshItems reads holder i
     * for entry i, so a holder must be added exactly when a child is.
     */
    ArrayList<ItemViewHolder> itemViews = new ArrayList<>();
    RecommendTagHelper recommendHelper = new RecommendTagHelper();

    public GuideRecommendUserWidget(@NonNull Context context) {
        super(context);
        initViews();
    }

    public GuideRecommendUserWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public GuideRecommendUserWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        recommendHelper.register();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recommendHelper.unregister();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_guide_recommend_user, this);
        userContainer = findViewById(R.id.user_container);

        // Every child already in the inflated layout gets a holder, and taps on its avatar and
        // name do not open the personal page.
        for (int i = 0; i < userContainer.getChildCount(); i++) {
            View view = userContainer.getChildAt(i);
            ItemViewHolder holder = new ItemViewHolder(view);
            holder.avatarImage.setClickJumpPersonalPage(false);
            holder.nameText.setClickJumpPersonalPage(false);
            itemViews.add(holder);
        }
    }

    public void setRecommendList(List<RecommendItem> list) {
        // A null list is treated like an empty one, which hides every cell.
        recommendList.clear();
        if (list != null) {
            recommendList.addAll(list);
        }
        refreshItems();


        ArrayList<RecommendFriendInfoModel> allApplyList = new ArrayList<>();
        // Only entries built from a recommendation model get tags. Game friends use a fixed reason
        // and need none.
        for (RecommendItem recommendItem : recommendList) {
            if (recommendItem.type == 1) {
                allApplyList.add(recommendItem.recommendInfoModel);
            }
        }
        // Tags are fetched only when there is at least one recommended entry. Both callbacks
        // redraw all cells so the reason lines pick up the new tags.
        if (allApplyList.size() > 0) {
            //加载tag
            recommendHelper.load(allApplyList, new RecommendTagHelper.Listener() {
                @Override
                public void onLoaded() {
                    refreshItems();
                }

                @Override
                public void onUpdated() {
                    refreshItems();
                }
            });
        }

    }

    private void refreshItems() {
        // childCount is taken before any cell is appended, so the visibility loop below covers the
        // old cells plus the new ones. With 3 existing cells and 5 entries, two cells are added; a
        // later call with 2 entries sets cells 2 to 4 to GONE.
        int childCount = userContainer.getChildCount();
        int listSize = recommendList.size();
        if (listSize > childCount) {

            for (int i = 0; i < listSize - childCount; i++) {
                View view = inflate(getContext(), R.layout.view_guide_recommend_user_item, null);
                ItemViewHolder holder = new ItemViewHolder(view);
                holder.avatarImage.setClickJumpPersonalPage(false);
                holder.nameText.setClickJumpPersonalPage(false);
                itemViews.add(holder);
                // New cells get a fixed density-scaled size and horizontal margins, while cells
                // from the layout keep the sizes it defines.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (100 * VitualDom.getDensity()), (int) (130 * VitualDom.getDensity()));
                layoutParams.leftMargin = (int) (2.5d * VitualDom.getDensity());
                layoutParams.rightMargin = (int) (2.5d * VitualDom.getDensity());
                userContainer.addView(view, layoutParams);
            }
        }

        // After appending, the container has at least listSize children, so every child up to
        // max(childCount, listSize) exists.
        for (int i = 0; i < Math.max(childCount, listSize); i++) {
            if (i >= listSize) {
                userContainer.getChildAt(i).setVisibility(View.GONE);
            } else {
                userContainer.getChildAt(i).setVisibility(View.VISIBLE);
            }
        }

        for (int i = 0; i < listSize; i++) {
            RecommendItem item = recommendList.get(i);
            ItemViewHolder holder = itemViews.get(i);
            holder.avatarImage.setUserId(item.uid);
            holder.nameText.setUserId(item.uid);
            holder.sexImage.setUserId(item.uid);

            // Type 0 takes its grade from the game role record. Other types read the locally
            // cached user info, show an empty grade when it is absent, and use a tag-based reason.
            if (item.type == 0) {
                //游戏好友
                holder.gradeText.setText(ConfigUtil.getLadderGradeName(item.gameRoleModel.grade_level, true));
                holder.reasonText.setText("游戏好友");
            } else {
                AllUserInfoModel userInfoModel = UserInfoManager.getLocalUserInfo(item.uid);
                String gradeName = userInfoModel == null ? "" : ConfigUtil.getLadderGradeName(userInfoModel.gameGradeLevel, true);
                holder.gradeText.setText(gradeName);
                holder.reasonText.setText(getReasonText(item.uid));
            }

        }
    }


    /**
     * Returns an empty string unless the map holds at least one entry. It then shows the first
     * key that the map's iterator yields, and only the city key gets a colon between key and
     * value.
     */
    private String getReasonText(long uid) {
        String result = "";
        Map<String, String> tagMap = recommendHelper.getTags(uid);
        if (tagMap != null && !tagMap.isEmpty()) {
            String tag = tagMap.keySet().iterator().next();
            result = tag + ("所在城市".equals(tag) ? ":" : "") + tagMap.get(tag);
        }
        return result;
    }
    /**
     * Views of one user cell, found by id in the cell layout.
     */
    private class ItemViewHolder {
        AvatarRoundImageView avatarImage;
        AvatarTextView nameText;
        AvatarSexImageView sexImage;
        TextView gradeText;
        TextView reasonText;

        public ItemViewHolder(View view) {
            avatarImage = view.findViewById(R.id.avatar);
            nameText = view.findViewById(R.id.name_text);
            sexImage = view.findViewById(R.id.sex_image);
            gradeText = view.findViewById(R.id.grade_text);
            reasonText = view.findViewById(R.id.recommend_reason_text);
        }
    }

    /**
     * Wraps either a game-friend record (type 0) or a recommendation record (type 1). Each
     * constructor sets uid from its record and leaves the other model field null, so readers check
     * type before touching either model.
     */
    public static class RecommendItem {
        public RecommendItem(GameRoleFriendModel gameRoleModel) {
            type = 0;
            uid = gameRoleModel.solromex_uid;
            this.gameRoleModel = gameRoleModel;
        }

        public RecommendItem(RecommendFriendInfoModel recommendInfoModel) {
            type = 1;
            uid = recommendInfoModel.uid;
            this.recommendInfoModel = recommendInfoModel;
        }

        public GameRoleFriendModel gameRoleModel;
        public RecommendFriendInfoModel recommendInfoModel;
        public long uid;
        public int type;//0 游戏好友，1 推荐
    }
}
