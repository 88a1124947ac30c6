/*
 * Lists the roles that the user model returns for 103 as tappable rows and lets the user choose
 * one, without sending any request. changeRole stores the model and a chosen area, partition and
 * platform; refresh falls back to the model's default triple when all three are zero, sizes the
 * list and has buildRoleItems redraw the rows with the chosen role first. Each row shows a
 * checkmark for the chosen role, a default-account label for the model's default and a
 * hidden-match label taken from the model's privacy list. A tap on another role moves the
 * checkmark through markDefaultRole and reports the role to the RoleChangeCallback.
 */
package com.tencent.solromex.social.module.personal.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.module.common.RoleTextHelper;

import solromex.Profile;
import solromex.SnakeRoleInfoOuterClass.SnakeRoleAbsInfo;

import java.util.ArrayList;
import java.util.List;

public class ChangeSnakeGameInfoAccountView extends RelativeLayout implements RoleChangeable {
    @Bind(R.id.actionsheet_content)
    public LinearLayout contentLayout;
    @Bind(R.id.actionsheet_scroll_view)
    public ScrollView scrollingView;

    private List<SnakeRoleAbsInfo> roleInfos;
    private LayoutInflater inflater;

    /**
     * Told of each newly chosen role; the choice stays local, as this view sends no request.
     */
    private RoleChangeCallback roleChangeListener;
    private NoRoleChangeNotifier noRoleChangeListener;

    @Override
    public void setRoleChangeListener(RoleChangeCallback roleChangeListener) {
        this.roleChangeListener = roleChangeListener;
    }

    public ChangeSnakeGameInfoAccountView(Context context) {
        super(context);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_change_default_account, this);
        ButterKnife.bind(this, this);
        contentLayout.removeAllViews();
        inflater = LayoutInflater.from(getContext());
    }

    @Override
    public void setNoRoleChange(NoRoleChangeNotifier noRoleChangeListener) {
        this.noRoleChangeListener = noRoleChangeListener;
    }

    @Override
    public void changeRole(int partition, int area, int platid, AllUserInfoModel userInfo) {
        this.userInfoModel = userInfo;
        this.defaultArea = area;
        this.defaultPartition = partition;
        this.defaultPlatId = platid;
        refresh();
    }

    @Override
    public void refresh() {
        if (userInfoModel != null) {
            roleInfos = userInfoModel.getGameRoleAbsInfoList(103);
            if (roleInfos != null && roleInfos.size() > 0) {

                // All zeros count as no choice: changeRole(0, 0, 0, model) ends up selecting the
                // role that matches the model's snake area, partition and platform.
                if (defaultPartition == 0 && defaultArea == 0 && defaultPlatId == 0) {
                    defaultArea = userInfoModel.snakeAreaCode;
                    defaultPartition = userInfoModel.snakePartition;
                    defaultPlatId = userInfoModel.snakePlatfrom;
                }

                //如果小于4行时，动态设置高度。大于4行时，默认会填充
                if (roleInfos.size() < 4) {
                    int height = ViewUtils.dpToPx(72 * roleInfos.size());// 每行主文72dp
                    if (contentLayout.getLayoutParams() != null) {
                        contentLayout.getLayoutParams().height = height;
                    }
                }

                //得到当前选中账号的索引值
                int areaIndex = 0;
                for (int i = 0; i < roleInfos.size(); i++) {
                    SnakeRoleAbsInfo info = roleInfos.get(i);
                    if (info.getArea() == defaultArea && info.getPartition() == defaultPartition && info.getPlatId() == defaultPlatId) {
                        areaIndex = i;
                        break;
                    }
                }

                buildRoleItems(inflater, areaIndex);
            }
        }
    }

    public AllUserInfoModel userInfoModel;
    /**
     * Triple of the chosen role; set by changeRole, possibly replaced in refresh, and updated by
     * markDefaultRole on each tap of another role.
     */
    private int defaultArea = 0;
    private int defaultPartition = 0;
    private int defaultPlatId = 0;

    /**
     * Rebuilds all rows with the chosen role first and returns that row, or null when none
     * matches; refresh does not use the return value.
     */
    private View buildRoleItems(LayoutInflater inflater, int currentRoleIndex) {
        contentLayout.removeAllViews();
        ArrayList<SnakeRoleAbsInfo> roleList = new ArrayList<>();
        roleList.addAll(roleInfos);
        // Example: roles [A, B, C] with index 1 become [B, A, C].
        roleList.add(0, roleList.remove(currentRoleIndex));
        View item = null;
        for (int i = 0; i < roleList.size(); i++) {
            final SnakeRoleAbsInfo info = roleList.get(i);

            final ViewGroup itemView = (ViewGroup) inflater.inflate(R.layout.change_account_game_info_checkbox, null, false);

            int height = (int) (70 * VitualDom.getDensity());
            LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            lParams.topMargin = (int) (2 * VitualDom.getDensity());
            itemView.setLayoutParams(lParams);

            contentLayout.addView(itemView);

            final TextView name = (TextView) itemView.findViewById(R.id.name_textview);
            final TextView level = (TextView) itemView.findViewById(R.id.level_text);
            final TextView levelName = (TextView) itemView.findViewById(R.id.level_name_text);
            final ImageView xingxing = (ImageView) itemView.findViewById(R.id.user_xingxing);
            final TextView xingxingNum = (TextView) itemView.findViewById(R.id.user_xingxing_num_text);
            final TextView areaInfo = (TextView) itemView.findViewById(R.id.user_area_info_text);
            final View divideLine = itemView.findViewById(R.id.divide_line);

            final ImageView hasSelected = (ImageView) itemView.findViewById(R.id.checkbox_checked_icon);
            final TextView maybeSelect = (TextView) itemView.findViewById(R.id.default_account_text);
            final TextView hideMatch = (TextView) itemView.findViewById(R.id.hide_match);
            // Hidden for every row at first; the loop at the end of each row shows it only if the
            // role is in the privacy list.
            hideMatch.setVisibility(GONE);

            itemView.setTag(info);
            hasSelected.setTag(info);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    SnakeRoleAbsInfo tagInfo = (SnakeRoleAbsInfo) view.getTag();
                    // Tapping the already chosen role only notifies noRoleChangeListener, if set.
                    if (tagInfo.getArea() != defaultArea || tagInfo.getPartition() != defaultPartition || tagInfo.getPlatId() != defaultPlatId) {
                        MtaReporter.trackCustomEvent("me_setting_rolechange_others");
                        selectRole(view);
                    } else {
                        if (noRoleChangeListener != null) {
                            noRoleChangeListener.onNoRoleChange();
                        }
                    }
                }

                private void selectRole(View view) {
                    // The checkmark and default fields change before the callback runs, so the
                    // callback sees the new choice.
                    markDefaultRole(info);
                    if (roleChangeListener != null) {
                        roleChangeListener.onRoleChanged(info);
                    }
                }
            });

            name.setText(info.getNick());
            level.setText("Lv." + info.getLevel());
            levelName.setText(RoleTextHelper.getGradeName(info.getGrade(), info.getLevel()));  // 游戏拍档的阶级名称
            areaInfo.setText(RoleTextHelper.getAreaInfo(info.getArea(), info.getPartition(), info.getPlatId()));

            boolean hasSelectedBl = false;
            // The checkmark follows the chosen triple while the default-account label follows the
            // model's stored triple, so the two can sit on different rows.
            if (info.getArea() == defaultArea && info.getPartition() == defaultPartition && info.getPlatId() == defaultPlatId) {
                hasSelectedBl = true;
            }
            if (hasSelectedBl) {
                item = itemView;
            }
            hasSelected.setVisibility(hasSelectedBl ? VISIBLE : GONE);
            maybeSelect.setVisibility(info.getArea() == userInfoModel.snakeAreaCode && info.getPartition() == userInfoModel.snakePartition && info.getPlatId() == userInfoModel.snakePlatfrom ? VISIBLE : GONE);

            // The privacy list is read again for each row; a role counts as hidden when area,
            // partition and platform all match.
            List<Profile.MatchHiddenRole> hiddenlist = userInfoModel.getAppGameMatchPrivacy(103);
            for (int j = 0; j < hiddenlist.size(); j++) {
                Profile.MatchHiddenRole hiddenRole = hiddenlist.get(j);
                if (hiddenRole.getArea() == info.getArea()
                        && hiddenRole.getPartition() == info.getPartition()
                        && hiddenRole.getPlatId() == info.getPlatId()) {
                    hideMatch.setVisibility(VISIBLE);
                    break;
                }
            }

        }
        return item;
    }

    /**
     * Moves only the checkmark to the row whose tagged role matches info and records info as the
     * chosen triple; the default-account and hidden-match labels stay as built, and no toast is
     * shown.
     */
    private void markDefaultRole(SnakeRoleAbsInfo info) {
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            View view = contentLayout.getChildAt(i);
            ImageView imageView = (ImageView) view.findViewById(R.id.checkbox_checked_icon);
            TextView maybeSelected = (TextView) view.findViewById(R.id.default_account_text);
            SnakeRoleAbsInfo temp = (SnakeRoleAbsInfo) view.getTag();
            imageView.setVisibility(temp.getArea() == info.getArea() && temp.getPartition() == info.getPartition() && temp.getPlatId() == info.getPlatId() ? VISIBLE : GONE);
        }
        defaultArea = info.getArea();
        defaultPartition = info.getPartition();
        defaultPlatId = info.getPlatId();
    }
}
