/*
 * Abstract role switcher that lists a game's roles from AllUserInfoModel with the selected one
 * first. It checks the selected role, labels the default role, and labels roles found in the
 * match-privacy list as hidden from matching. changeRole stores the user info and the area,
 * partition and plat, then rebuilds the rows through refresh and buildCheckboxList. Tapping
 * another role moves the check at once and hands that role to the RoleChangeCallback, while
 * tapping the checked role only calls the NoRoleChangeNotifier. Subclasses supply the game id, the
 * ShareInfo conversion and the defaults.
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

import solromex.Profile;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseChangeGameAccountView<T> extends RelativeLayout implements RoleChangeable {
    @Bind(R.id.actionsheet_content)
    public LinearLayout contentLayout;
    @Bind(R.id.actionsheet_scroll_view)
    public ScrollView scrollingView;
    /**
     * getGameId() runs here during construction, before subclass fields are assigned, so its
     * result must not depend on them.
     */
    protected final String logTag = "ChangeGameAccountView" + getGameId();
    public AllUserInfoModel userInfo;// 主要信息源

    private LayoutInflater inflater;
    private List<T> roles;// 列表信息源
    /**
     * Area, partition and plat of the checked row. They are set by changeRole, by the default
     * fallback in refresh, or by markSelected on a tap.
     */
    private int selectedArea = 0;
    private int selectedPartition = 0;
    private int selectedPlat;
    private RoleChangeCallback roleChangeListener;
    private NoRoleChangeNotifier noRoleChangeListener;

    @Override
    public void setNoRoleChange(NoRoleChangeNotifier noRoleChangeNotifier) {
        noRoleChangeListener = noRoleChangeNotifier;
    }

    @Override
    public void setRoleChangeListener(RoleChangeCallback roleEventListener) {
        this.roleChangeListener = roleEventListener;
    }

    @Override
    public void changeRole(int partition, int area, int plat, AllUserInfoModel userInfo) {
        this.userInfo = userInfo;
        this.selectedArea = area;
        this.selectedPartition = partition;
        this.selectedPlat = plat;
        refresh();
    }

    public BaseChangeGameAccountView(Context context) {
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
    public void refresh() {
        // Without user info or roles the method returns early and the previous rows stay on
        // screen.
        if (userInfo == null) {
            return;
        }
        // 解析大区信息,构造View内容
        roles = userInfo.getGameRoleAbsInfoList(getGameId());
        if (roles == null || roles.size() <= 0) {
            return;
        }

        // A selection of 0 and 0 counts as unset. In that case plat is also replaced by the
        // default, whatever it held.
        if (selectedPartition == 0 && selectedArea == 0) {
            selectedArea = getDefaultArea();
            selectedPartition = getDefaultPartition();
            selectedPlat = getDefaultPlat();
        }

        // With fewer than four roles, contentLayout (not the scroll view) gets 72 dp per role, so
        // 2 roles give 144 dp.
        if (roles.size() < 4) {
            int height = ViewUtils.dpToPx(72 * roles.size());
            if (contentLayout.getLayoutParams() != null) {
                contentLayout.getLayoutParams().height = height;
            }
        }

        // All three values must match. If the selection matches no role, the first role is pinned.
        int target = 0;
        for (int i = 0; i < roles.size(); i++) {
            T r = roles.get(i);
            ShareInfo ri = toRoleInfo(r);
            if (ri.getArea() == selectedArea && ri.getPartition() == selectedPartition && ri.getPlat() == selectedPlat) {
                target = i;
                break;
            }
        }

        buildCheckboxList(inflater, target);
    }

    public abstract int getGameId();

    public abstract ShareInfo toRoleInfo(T role);

    public abstract int getDefaultArea();

    public abstract int getDefaultPartition();

    public abstract int getDefaultPlat();

    private View buildCheckboxList(LayoutInflater inflater, int selectIndex) {
        contentLayout.removeAllViews();

        // 当前账号置顶
        List<T> roleList = new ArrayList<>();
        roleList.addAll(roles);
        // Only a copy is reordered, so roles keeps its order. For example, selectIndex 1 on [A, B,
        // C] gives [B, A, C].
        T target = roleList.remove(selectIndex);
        roleList.add(0, target);

        View selectedView = null;
        for (int index = 0; index < roleList.size(); index++) {
            T r = roleList.get(index);
            ShareInfo ri = toRoleInfo(r);
            final ViewGroup view = (ViewGroup) inflater.inflate(R.layout.change_account_game_info_checkbox, null, false);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (70 * VitualDom.getDensity()));
            layoutParams.topMargin = (int) (2 * VitualDom.getDensity());
            view.setLayoutParams(layoutParams);
            contentLayout.addView(view);

            TextView textView = (TextView) view.findViewById(R.id.name_textview);
            TextView levelTextView = (TextView) view.findViewById(R.id.level_text);
            TextView levelNameTextView = (TextView) view.findViewById(R.id.level_name_text);
            ImageView userXingXingImgView = (ImageView) view.findViewById(R.id.user_xingxing);
            TextView xingxingNumTextView = (TextView) view.findViewById(R.id.user_xingxing_num_text);
            TextView areaInfoTextView = (TextView) view.findViewById(R.id.user_area_info_text);
            View dividerLineView = view.findViewById(R.id.divide_line);
            ImageView checkboxCheckedIconImgView = (ImageView) view.findViewById(R.id.checkbox_checked_icon);
            TextView defaultAccountTextView = (TextView) view.findViewById(R.id.default_account_text);
            TextView hideMatchTextView = (TextView) view.findViewById(R.id.hide_match);
            // Each row starts with the hidden-from-match label gone. The privacy loop below shows
            // it only for a matching role.
            hideMatchTextView.setVisibility(GONE);

            view.setTag(ri);
            checkboxCheckedIconImgView.setTag(ri);

            //监听
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShareInfo si = (ShareInfo) view.getTag();
                    if (si.getArea() == selectedArea &&
                            si.getPartition() == selectedPartition &&
                            si.getPlat() == selectedPlat) {
                        // 选的是当前账号
                        if (noRoleChangeListener != null) {
                            noRoleChangeListener.onNoRoleChange();
                        }
                        return;
                    }
                    MtaReporter.trackCustomEvent("me_setting_rolechange_others");
                    onRoleClicked(view);
                }

                private void onRoleClicked(View view) {
                    // The check moves before the callback runs, without waiting for any result
                    // from it.
                    markSelected(ri);
                    if (roleChangeListener != null) {
                        roleChangeListener.onRoleChanged(r);
                    }
                }
            });


            textView.setText(ri.getName());

            String newStr = "Lv." + String.valueOf(ri.getLevel());
            levelTextView.setText(newStr);
            levelNameTextView.setText(ri.getLevelName());
            areaInfoTextView.setText(ri.getAreaInfo());

            // The check mark follows the current selection while the default label follows the
            // getDefault values, so the two can sit on different rows.
            boolean isSelect = ri.getArea() == selectedArea &&
                    ri.getPartition() == selectedPartition &&
                    ri.getPlat() == selectedPlat;
            if (isSelect) {
                selectedView = view;
            }
            checkboxCheckedIconImgView.setVisibility(isSelect ? View.VISIBLE : View.GONE);

            boolean isDefault = ri.getArea() == getDefaultArea() &&
                    ri.getPartition() == getDefaultPartition() &&
                    ri.getPlat() == getDefaultPlat();
            defaultAccountTextView.setVisibility(isDefault ? View.VISIBLE : View.GONE);

            // show the hidden-from-match label for roles hidden from matching
            List<Profile.MatchHiddenRole> hiddenRoles = userInfo.getAppGameMatchPrivacy(getGameId());
            // The privacy list is fetched again for each row and must not be null, since its size
            // is read directly. A role counts as hidden when area, partition and plat id all
            // match.
            for (int i = 0; i < hiddenRoles.size(); i++) {
                Profile.MatchHiddenRole ro = hiddenRoles.get(i);
                if (ro.getArea() == ri.getArea() &&
                        ro.getPartition() == ri.getPartition() &&
                        ro.getPlatId() == ri.getPlat()) {
                    hideMatchTextView.setVisibility(VISIBLE);
                    break;
                }
            }
        }

        return selectedView;
    }

    private void markSelected(ShareInfo si) {
        // Only check marks change here. Default labels keep what buildCheckboxList set, and no
        // toast is shown.
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            View v = contentLayout.getChildAt(i);
            ImageView item = (ImageView) v.findViewById(R.id.checkbox_checked_icon);
            TextView defaultAccountText = (TextView) v.findViewById(R.id.default_account_text);
            ShareInfo tag = (ShareInfo) v.getTag();
            boolean isSelect = tag.getArea() == si.getArea() &&
                    tag.getPartition() == si.getPartition() &&
                    tag.getPlat() == si.getPlat();
            item.setVisibility(isSelect ? View.VISIBLE : View.GONE);
        }

        selectedArea = si.getArea();
        selectedPartition = si.getPartition();
        selectedPlat = si.getPlat();
    }
}
