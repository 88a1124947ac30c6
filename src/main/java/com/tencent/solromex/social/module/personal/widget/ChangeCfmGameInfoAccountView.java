/*
 * Lists the user's roles from getGameRoleAbsInfoList(102) and lets the caller pick one without
 * sending any request. The selection is an area, partition and platform id triple, given through
 * changeRole or taken from userInfo's cfm fields, and refresh moves the selected role to the top
 * before buildRoleList draws the rows. Each row shows a checkmark for the selection, a
 * default-account label for userInfo's cfm triple and a hidden-from-match label taken from
 * getAppGameMatchPrivacy(102). A tap on another row updates the selection through markSelected and
 * then calls RoleChangeCallback.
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
import com.tencent.solromex.social.module.config.CfmConfigUtil;
import com.tencent.solromex.log.Logger;

import solromex.CfmConf;
import solromex.CfmRoleInfoOuterClass;
import solromex.Profile;

import java.util.ArrayList;
import java.util.List;

/**
 * Same role list, but choosing a role is local. It moves the checkmark and tells
 * RoleChangeCallback, with no request or toast. Rows also show a default-account label and
 * a hidden-from-match label.
 */
public class ChangeCfmGameInfoAccountView extends RelativeLayout implements RoleChangeable {
    private final String                                                        logTag         = "ChangeCfmGameInfo";
    public        AllUserInfoModel                                              userInfo;
    @Bind(R.id.actionsheet_content)
    public        LinearLayout                                                  contentLayout;
    @Bind(R.id.actionsheet_scroll_view)
    public        ScrollView                                                    scrollingView;
    private       RoleChangeCallback                                    roleChangeListener;
    /**
     * Called instead of roleChangeListener when the tapped row already holds the selected triple.
     */
    private       NoRoleChangeNotifier noRoleChangeListener;
    private       LayoutInflater                                                inflater;
    /**
     * The current selection; area and partition both 0 means none was given, and refresh then
     * takes userInfo's cfm triple.
     */
    private       int selectedArea = 0, selectedPartition = 0, selectedPlatId;
    private       List<CfmRoleInfoOuterClass.CfmRoleAbsInfo>                    roles;

    public ChangeCfmGameInfoAccountView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_change_default_account, this);
        ButterKnife.bind(this, this);
        contentLayout.removeAllViews();
        inflater = LayoutInflater.from(getContext());
    }

    @Override
    public void setNoRoleChange(NoRoleChangeNotifier listener) {
        noRoleChangeListener = listener;
    }

    @Override
    public void setRoleChangeListener(RoleChangeCallback listener) {
        roleChangeListener = listener;
    }

    /**
     * Arguments come as partition, area, group id, and the group id is stored as the platform id;
     * the rows are rebuilt at once with the new selection.
     */
    @Override
    public void changeRole(int selectedPartition, int selectedArea, int selectedGroupId,
                             AllUserInfoModel userInfo) {
        this.userInfo = userInfo;
        this.selectedArea = selectedArea;
        this.selectedPartition = selectedPartition;
        this.selectedPlatId = selectedGroupId;
        refresh();
    }

    @Override
    public void refresh() {
        // Returns early, leaving any existing rows, when userInfo is null or has no roles.
        if (userInfo == null) {
            return;
        }
        roles = userInfo.getGameRoleAbsInfoList(102);
        if (roles == null || roles.size() <= 0) {
            return;
        }
        // Only area and partition are tested, so a selection of 0,0 with a nonzero platform id is
        // still replaced by userInfo's cfm triple.
        if (selectedPartition == 0 && selectedArea == 0) {
            selectedArea = userInfo.cfmAreaCode;
            selectedPartition = userInfo.cfmPartition;
            selectedPlatId = userInfo.cfmPlatfrom;
        }
        if (roles.size() < 4) {
            // 角色少于4个时按条目数设置列表高度
            int height = ViewUtils.dpToPx((72 * (roles.size())));
            if (contentLayout.getLayoutParams() != null) {
                contentLayout.getLayoutParams().height = height;
            }
        }

        // All three parts of the selection must match; with no match the first role stays on top.
        int idx = 0;
        int index;
        for (index = 0; index < roles.size(); index++) {
            CfmRoleInfoOuterClass.CfmRoleAbsInfo role = roles.get(index);
            if (role.getArea() == selectedArea &&
                    role.getPartition() == selectedPartition && role.getPlatId() == selectedPlatId) {
                idx = index;
                break;
            }
        }
        buildRoleList(inflater, idx);
    }

    /**
     * Returns the checked row, or null when no role matches the selection.
     */
    private View buildRoleList(LayoutInflater inflater, int defaultShowIdx) {
        contentLayout.removeAllViews();
        View view = null;

        // 将选中的角色提到列表最前面
        List<CfmRoleInfoOuterClass.CfmRoleAbsInfo> orderList = new ArrayList<CfmRoleInfoOuterClass.CfmRoleAbsInfo>();
        orderList.addAll(roles);
        // Same reordering as the default-account view: the selected role moves to index 0 and the
        // rest keep their order, while roles stays as it was.
        orderList.add(0, orderList.remove(defaultShowIdx));
        for (int j = 0; j < orderList.size(); j++) {
            CfmRoleInfoOuterClass.CfmRoleAbsInfo role = orderList.get(j);
            // Rows are inflated without a parent and get their size in code: full width, 70 ×
            // density tall, 2 × density top margin.
            ViewGroup root = (ViewGroup) inflater.inflate(R.layout.change_account_game_info_checkbox, null, false);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (70 * VitualDom.getDensity()));
            params.topMargin = (int) (2 * VitualDom.getDensity());
            root.setLayoutParams(params);
            contentLayout.addView(root);

            TextView userNameText = (TextView) root.findViewById(R.id.name_textview);
            TextView userLevelText = (TextView) root.findViewById(R.id.level_text);
            TextView userLevelNameText = (TextView) root.findViewById(R.id.level_name_text);
            ImageView userStarIcon = (ImageView) root.findViewById(R.id.user_xingxing);
            TextView userStarNumText = (TextView) root.findViewById(R.id.user_xingxing_num_text);
            TextView userAreaNameText = (TextView) root.findViewById(R.id.user_area_info_text);
            View divideLine = root.findViewById(R.id.divide_line);
            ImageView checkedIcon = (ImageView) root.findViewById(R.id.checkbox_checked_icon);
            TextView defaultAccountText = (TextView) root.findViewById(R.id.default_account_text);
            TextView hideMatchText = (TextView) root.findViewById(R.id.hide_match);
            // Hidden first on every row so the loop below only has to show it when a match is
            // found.
            hideMatchText.setVisibility(View.GONE);

            root.setTag(role);
            checkedIcon.setTag(role);
            root.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CfmRoleInfoOuterClass.CfmRoleAbsInfo item = (CfmRoleInfoOuterClass.CfmRoleAbsInfo) v.getTag();
                    // Tapping the checked row reports no change and leaves the selection as it is.
                    if (item.getArea() == selectedArea && item.getPartition() == selectedPartition & item.getPlatId() == selectedPlatId) {
                        if (null != noRoleChangeListener) noRoleChangeListener.onNoRoleChange();
                    } else {
                        MtaReporter.trackCustomEvent("me_setting_rolechange_others");
                        selectRole(v);
                    }
                }

                private void selectRole(View v) {
                    // markSelected runs before the callback, so the checkmark and selection are
                    // already updated when onRoleChanged is called.
                    markSelected(role);
                    if (roleChangeListener != null) {
                        roleChangeListener.onRoleChanged(role);
                    }
                }
            });

            userNameText.setText(role.getRoleName());
            userLevelText.setText("Lv." + (String.valueOf(role.getLevel())));

            CfmConf.CfmLadderConf conf = CfmConfigUtil.getLadderConf(role.getTopLadderId());
            if (conf != null) {
                userLevelNameText.setText(conf.getLadderName());
            } else {
                Logger.i(logTag, "get CfmLadderConf error id is " + role.getTopLadderId());
            }

            userAreaNameText.setText(CfmConfigUtil.getPlatformName(role.getArea(), role.getPartition(), role.getPlatId()));

            boolean notSelected = true;


            if (role.getArea() == selectedArea &&
                    role.getPartition() == selectedPartition &&
                    role.getPlatId() == selectedPlatId) {
                notSelected = false;
                view = root;
            }

            checkedIcon.setVisibility(notSelected ? View.GONE : View.VISIBLE);
            // This label follows userInfo's cfm triple, not the selection, so after another row is
            // picked the label and the checkmark sit on different rows.
            defaultAccountText.setVisibility(role.getArea() == userInfo.cfmAreaCode &&
                    role.getPartition() == userInfo.cfmPartition &&
                    role.getPlatId() == userInfo.cfmPlatfrom ? View.VISIBLE : View.GONE);

            // The privacy list is fetched for each row and searched for an entry with this row's
            // area, partition and platform id.
            List<Profile.MatchHiddenRole> roleList = userInfo.getAppGameMatchPrivacy(102);
            for (int i=0; i<roleList.size();i++){
                Profile.MatchHiddenRole hiddenRole = roleList.get(i);
                if (hiddenRole.getArea() == role.getArea() &&
                        hiddenRole.getPartition() == role.getPartition() &&
                        hiddenRole.getPlatId() == role.getPlatId()){
                    hideMatchText.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
        return view;
    }

    /**
     * Moves only the checkmark and updates the selection; the default-account and
     * hidden-from-match labels keep what buildRoleList set, and no toast is shown.
     */
    private void markSelected(CfmRoleInfoOuterClass.CfmRoleAbsInfo role) {
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            View item = contentLayout.getChildAt(i);
            ImageView checkedIcon = (ImageView) item.findViewById(R.id.checkbox_checked_icon);
            TextView defaultAccountText = (TextView) item.findViewById(R.id.default_account_text);
            CfmRoleInfoOuterClass.CfmRoleAbsInfo tag = (CfmRoleInfoOuterClass.CfmRoleAbsInfo) item.getTag();
            checkedIcon.setVisibility(tag.getArea() == role.getArea() && tag.getPartition() == role.getPartition() && tag.getPlatId() == role.getPlatId() ? View.VISIBLE : View.GONE);
        }
        selectedArea = role.getArea();
        selectedPartition = role.getPartition();
        selectedPlatId = role.getPlatId();
    }
}
