/*
 * Shows a user's game roles as a list for picking one, without sending any request.
 * setRoleSelection stores the account and the pair to preselect. refreshRoles then falls back to
 * the account's default role when that pair is 0/0, sizes the list and moves the preselected role
 * to the top. Each row gets a check mark for the selected pair, a default label for the account's
 * default role, and a hidden-match label when the role is in the account's match privacy list. A
 * tap on another row moves the check mark at once and reports the role through RoleChangeListener.
 */
package com.tencent.cymini.social.module.personal.widget;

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
import com.tencent.cymini.R;
import com.tencent.cymini.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.cymini.social.core.report.mta.MtaReporter;
import com.tencent.cymini.social.core.widget.qzone.util.ViewUtils;
import com.tencent.cymini.social.module.common.GameConfManager;

import solromex.GameRoleInfoOuterClass;
import solromex.Profile;

import java.util.ArrayList;
import java.util.List;

public class ChangeGameInfoAccountView extends RelativeLayout implements GameRoleSelectable {

    @Bind(R.id.actionsheet_content)
    public LinearLayout contentLayout;
    @Bind(R.id.actionsheet_scroll_view)
    public ScrollView scrollingView;

    public AllUserInfoModel accountInfo;
    private List<GameRoleInfoOuterClass.GameRoleAbsInfo> roleInfoList;

    private LayoutInflater inflater;

    /**
     * Area and partition of the checked row; 0/0 means none was given and is replaced by the
     * account's default in refreshRoles.
     */
    private int selectedArea = 0;
    private int selectedPartition = 0;

    /**
     * Told of each new pick through onRoleSelected.
     */
    private RoleChangeListener roleChangeListener;
    /**
     * Told when the tapped row is already checked.
     */
    private NoRoleListener noRoleChangeListener;

    public ChangeGameInfoAccountView(Context context) {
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
    public void setNoRoleChange(NoRoleListener noRoleChangeListener) {
        this.noRoleChangeListener = noRoleChangeListener;
    }

    @Override
    public void setRoleChangeListener(RoleChangeListener roleChangeListener) {
        this.roleChangeListener = roleChangeListener;
    }

    @Override
    public void setRoleSelection(int partition, int area, int selectedIndex, AllUserInfoModel accountInfo) {
        this.accountInfo = accountInfo;
        this.selectedArea = area;
        this.selectedPartition = partition;
        refreshRoles();
    }

    @Override
    public void refreshRoles() {
        if (accountInfo == null) {
            return;
        }

        roleInfoList = accountInfo.getGameRoleAbsInfoList(101);
        if (roleInfoList == null || roleInfoList.size() <= 0) {
            return;
        }
        //设置时，默认选中
        if (selectedPartition == 0 && selectedArea == 0) {
            selectedArea = accountInfo.gamePlatform;
            selectedPartition = accountInfo.gamePartition;
        }

        if (roleInfoList.size() < 4) {
            // 72 dp per row matches the 70-high row plus its 2 top margin, so three roles give 216
            // dp.
            int h = ViewUtils.dpToPx(roleInfoList.size() * 72);
            if (contentLayout.getLayoutParams() != null) {
                contentLayout.getLayoutParams().height = h;
            }
        } else if (contentLayout.getLayoutParams() != null) {
            contentLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        // Stays 0 when the selected pair is not in the list; the first role then goes to the top
        // and no row is checked.
        int select = 0;
        for (int j = 0; j < roleInfoList.size(); j++) {
            GameRoleInfoOuterClass.GameRoleAbsInfo roleInfo = roleInfoList.get(j);
            if (roleInfo.getArea() == selectedArea && roleInfo.getPartition() == selectedPartition) {
                select = j;
                break;
            }
        }

        buildRoleList(inflater, select);
    }

    /**
     * Returns the checked row, or null when no role matches the selected pair; roleInfoList itself
     * keeps its order.
     */
    private View buildRoleList(LayoutInflater inflater, final int selectedIndex) {
        final View[] select = {null};
        contentLayout.removeAllViews();

        List<GameRoleInfoOuterClass.GameRoleAbsInfo> list = new ArrayList<GameRoleInfoOuterClass.GameRoleAbsInfo>();
        list.addAll(roleInfoList);
        list.add(0, list.remove(selectedIndex));//把默认账号排到第一位

        for (int i = 0; i < list.size(); ++i) {
            final GameRoleInfoOuterClass.GameRoleAbsInfo roleInfo = list.get(i);

            // Inflated without a parent, so its layout params are set by hand below.
            ViewGroup accountItemVg = (ViewGroup) inflater.inflate(R.layout.change_account_game_info_checkbox, null, false);
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(-1, (int) (70 * VitualDom.getDensity()));
            layoutParams1.topMargin = (int) (2 * VitualDom.getDensity());
            accountItemVg.setLayoutParams(layoutParams1);
            contentLayout.addView(accountItemVg);

            TextView nameTv = (TextView) accountItemVg.findViewById(R.id.name_textview);
            TextView levelTv = (TextView) accountItemVg.findViewById(R.id.level_text);
            TextView levelNameTv = (TextView) accountItemVg.findViewById(R.id.level_name_text);
            ImageView starImg = (ImageView) accountItemVg.findViewById(R.id.user_xingxing);
            TextView starNumTv = (TextView) accountItemVg.findViewById(R.id.user_xingxing_num_text);
            TextView areaInfoTv = (TextView) accountItemVg.findViewById(R.id.user_area_info_text);
            ImageView selectImg = (ImageView) accountItemVg.findViewById(R.id.checkbox_checked_icon);
            TextView defaultAccountTV = (TextView) accountItemVg.findViewById(R.id.default_account_text);
            TextView hideMatchV = (TextView) accountItemVg.findViewById(R.id.hide_match);
            // Hidden until the privacy scan below finds this role.
            hideMatchV.setVisibility(GONE);
            // The role is kept on the row for the click handler and markSelected.
            accountItemVg.setTag(roleInfo);
            selectImg.setTag(roleInfo);
            accountItemVg.findViewById(R.id.divide_line);

            accountItemVg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameRoleInfoOuterClass.GameRoleAbsInfo roleInfo = (GameRoleInfoOuterClass.GameRoleAbsInfo) v.getTag();
                    // Tapping the checked row changes nothing.
                    if (roleInfo.getArea() == selectedArea && roleInfo.getPartition() == selectedPartition) {
                        if (noRoleChangeListener != null) {
                            noRoleChangeListener.onNoRoleChange();
                        }
                    } else {
                        MtaReporter.trackCustomEvent("me_setting_rolechange_others");
                        applySelection(v);
                    }
                }

                private void applySelection(View v) {
                    // The check mark moves locally first; no request is sent from this view.
                    markSelected(roleInfo);
                    if (roleChangeListener != null) {
                        roleChangeListener.onRoleSelected(roleInfo);
                    }
                }
            });

            nameTv.setText(roleInfo.getRoleName());
            levelTv.setText("Lv." + roleInfo.getPvplevel());
            levelNameTv.setText(GameConfManager.getGradeName(roleInfo.getGradeLevel(), true));
            areaInfoTv.setText(GameConfManager.getAreaName(roleInfo.getArea(), roleInfo.getPartition()));

            // The check mark follows the selected pair, while the default label follows the
            // account's stored default, so they can sit on different rows.
            boolean check = (roleInfo.getArea() == selectedArea && roleInfo.getPartition() == selectedPartition) ? true : false;
            if (check) {
                select[0] = accountItemVg;
            }
            selectImg.setVisibility(check ? View.VISIBLE : View.GONE);
            defaultAccountTV.setVisibility((roleInfo.getArea() == accountInfo.gamePlatform && roleInfo.getPartition() == accountInfo.gamePartition) ? View.VISIBLE : View.GONE);
            // Privacy entries are matched by area and partition; the first match shows the label
            // and ends the scan.
            List<Profile.MatchHiddenRole> list1 = accountInfo.getAppGameMatchPrivacy(101);
            for (int j = 0; j < list1.size(); j++) {
                Profile.MatchHiddenRole role = list1.get(j);
                if (role.getArea() == roleInfo.getArea() && role.getPartition() == roleInfo.getPartition()) {
                    hideMatchV.setVisibility(VISIBLE);
                    break;
                }
            }
        }

        return select[0];
    }

    private void markSelected(GameRoleInfoOuterClass.GameRoleAbsInfo roleInfo) {
        // Only the check marks change; the default-account labels keep their state.
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            View child = contentLayout.getChildAt(i);
            ImageView selectImg = (ImageView) child.findViewById(R.id.checkbox_checked_icon);
            TextView defaultAccountText = (TextView) child.findViewById(R.id.default_account_text);
            GameRoleInfoOuterClass.GameRoleAbsInfo childRoleInfo = (GameRoleInfoOuterClass.GameRoleAbsInfo) child.getTag();
            boolean check = (childRoleInfo.getArea() == roleInfo.getArea() && childRoleInfo.getPartition() == roleInfo.getPartition()) ? true : false;
            selectImg.setVisibility(check ? View.VISIBLE : View.GONE);
        }
        // Later taps are compared against this pair.
        selectedArea = roleInfo.getArea();
        selectedPartition = roleInfo.getPartition();
    }
}
