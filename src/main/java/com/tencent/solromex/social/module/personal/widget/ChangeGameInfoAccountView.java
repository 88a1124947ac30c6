/*
 * Lists the user's game roles and lets the user pick one, without sending any request. bindData
 * takes a starting area and partition, and falls back to the user's stored default when both are
 * 0; refreshView then moves that role to the top and createRoleViews builds one row per role. In
 * each row the check icon marks the selected role (currentArea and currentPartition), while the
 * default label marks the stored default in userInfo, so the two can be on different rows. Tapping
 * a row either reports onAlreadyDefault or moves the check to that row through applyDefaultRole
 * and passes the role to RoleChangeListener.
 */
package com.tencent.solromex.social.module.personal.widget;

import android.content.Context;
import android.util.AttributeSet;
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
import com.tencent.solromex.social.module.config.ConfigUtil;

import solromex.GameRoleInfoOuterClass;

import java.util.ArrayList;
import java.util.List;

public class ChangeGameInfoAccountView extends RelativeLayout {

    @Bind(R.id.actionsheet_scroll_view)
    public ScrollView    scrollingView;
    @Bind(R.id.actionsheet_content)
    public LinearLayout contentLayout;
    public  AllUserInfoModel userInfo;
    private List<GameRoleInfoOuterClass.GameRoleAbsInfo> roleInfos;
    private LayoutInflater inflater;

    /**
     * Area and partition of the selected role; the pair 0, 0 means none was given, and refreshView
     * replaces it with the user's stored default.
     */
    private int                               currentArea       = 0;
    private int                               currentPartition  = 0;
    /**
     * Notified after a row tap changes the selection, once the check icons have moved.
     */
    private RoleChangeListener                roleChangeListener;
    private NoRoleChangeListener              noRoleChangeListener;

    public interface RoleChangeListener {
        void onRoleChanged(GameRoleInfoOuterClass.GameRoleAbsInfo roleAbsInfo);
    }

    /**
     * Called when the tapped row is already the selected role.
     */
    public interface NoRoleChangeListener {
        void onAlreadyDefault();
    }

    public ChangeGameInfoAccountView(Context context) {
        super(context);
        initView();
    }

    public ChangeGameInfoAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ChangeGameInfoAccountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Runs from every constructor, so contentLayout and the inflater are ready before bindData; it
     * uses the same layout file as the default-account view.
     */
    private void initView() {
        inflate(getContext(), R.layout.view_change_default_account, this);
        ButterKnife.bind(this, ChangeGameInfoAccountView.this);
        contentLayout.removeAllViews();
        inflater = LayoutInflater.from(getContext());
    }

    public void setNoRoleChange(NoRoleChangeListener listener) {
        this.noRoleChangeListener = listener;
    }

    public void setRoleChangeListener(RoleChangeListener listener) {
        this.roleChangeListener = listener;
    }

    /**
     * Takes partition before bigArea. Passing 0 for both makes the list start from the user's
     * stored default.
     */
    public void bindData(int partition, int bigArea, AllUserInfoModel userInfo) {
        this.userInfo = userInfo;
        this.currentArea = bigArea;
        this.currentPartition = partition;
        refreshView();
    }

    public void refreshView() {
        if (userInfo == null)
            return;
        roleInfos = userInfo.getGameRoleAbsInfoList();
        if (roleInfos == null || roleInfos.size() <= 0) {
            return;
        }

        // Falls back only when both values are 0; for example, area 0 with partition 5 is kept as
        // given.
        if (currentPartition == 0 && currentArea == 0) {
            currentArea = userInfo.gamePlatform;
            currentPartition = userInfo.gamePartition;
        }

        // Here the height of contentLayout, not the scroll view, is sized. Fewer than 4 roles give
        // 72dp per role (for example, 2 roles give dpToPx(144)); 4 or more set WRAP_CONTENT, which
        // also resets a height pinned by an earlier refresh with fewer roles.
        int initHeight = 0;
        if (roleInfos.size() < 4) {
            initHeight = ViewUtils.dpToPx(roleInfos.size() * 72);
        }
        if (roleInfos.size() < 4) {
            if (contentLayout.getLayoutParams() != null) {
                contentLayout.getLayoutParams().height = initHeight;
            }
        } else if (contentLayout.getLayoutParams() != null) {
            contentLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        //默认角色
        int defaultIndex = 0;
        // Picks the first role matching the selection, or index 0 when none matches, so that role
        // leads the list.
        for (int i = 0; i < roleInfos.size(); i++) {
            GameRoleInfoOuterClass.GameRoleAbsInfo roleInfo = roleInfos.get(i);
            if (roleInfo.getArea() == currentArea && roleInfo.getPartition() == currentPartition) {
                defaultIndex = i;
                break;
            }
        }

        createRoleViews(inflater, defaultIndex);
    }


    /**
     * @param defaultIndex 默认的角色,放在第一项
     */
    private View createRoleViews(LayoutInflater inflater, int defaultIndex) {
        View defaultGameView = null;

        // Clearing first keeps repeated refreshes from adding duplicate rows.
        contentLayout.removeAllViews();
        List<GameRoleInfoOuterClass.GameRoleAbsInfo> roleInfoList = new ArrayList<>();
        roleInfoList.addAll(roleInfos);
        GameRoleInfoOuterClass.GameRoleAbsInfo roleInfo = roleInfoList.remove(defaultIndex);
        roleInfoList.add(0, roleInfo);
        for (int i = 0; i < roleInfoList.size(); i++) {
            final GameRoleInfoOuterClass.GameRoleAbsInfo info = roleInfoList.get(i);
            ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.change_account_game_info_checkbox, null, false);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (70 * VitualDom.getDensity()));
            params.topMargin = (int) (2 * VitualDom.getDensity());
            viewGroup.setLayoutParams(params);
            contentLayout.addView(viewGroup);
            TextView tvGameName = (TextView) viewGroup.findViewById(R.id.name_textview);
            TextView levelText = (TextView) viewGroup.findViewById(R.id.level_text);
            TextView levelNameText = (TextView) viewGroup.findViewById(R.id.level_name_text);
            ImageView xingxingIcon = (ImageView) viewGroup.findViewById(R.id.user_xingxing);
            TextView xingxingNumText = (TextView) viewGroup.findViewById(R.id.user_xingxing_num_text);
            TextView areaInfoText = (TextView) viewGroup.findViewById(R.id.user_area_info_text);
            View divideView = viewGroup.findViewById(R.id.divide_line);

            ImageView btnCheckbox = (ImageView) viewGroup.findViewById(R.id.checkbox_checked_icon);
            TextView defaultText = (TextView) viewGroup.findViewById(R.id.default_account_text);

            // The click handler reads the role from the row's tag, because the listener is
            // attached to the whole row rather than to the check icon.
            viewGroup.setTag(info);
            btnCheckbox.setTag(info);

            viewGroup.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameRoleInfoOuterClass.GameRoleAbsInfo absInfo = (GameRoleInfoOuterClass.GameRoleAbsInfo) v.getTag();
                    {
                        // Compares against the selection, not the stored default, so tapping the
                        // checked row reports onAlreadyDefault even when that role is not the
                        // user's stored default.
                        if (absInfo.getArea() == currentArea && absInfo.getPartition() == currentPartition) {
                            if (noRoleChangeListener != null) {
                                noRoleChangeListener.onAlreadyDefault();
                            }
                        } else {
                            MtaReporter.trackCustomEvent("me_setting_rolechange_others");
                            onRoleClick(v);
                        }
                    }
                }

                // Moves the check icons before notifying the listener, so the listener runs with
                // the rows already updated.
                private void onRoleClick(View v) {
                    applyDefaultRole(info);
                    if (roleChangeListener != null) {
                        roleChangeListener.onRoleChanged(info);
                    }
                }
            });

            tvGameName.setText(info.getRoleName());
            levelText.setText("LV" + info.getPvplevel());
            levelNameText.setText(ConfigUtil.getLadderGradeName(info.getGradeLevel(), true));
            areaInfoText.setText(ConfigUtil.getServerNameWithZone(info.getArea(), info.getPartition()));

            // The check icon follows the selection passed to bindData, or the stored default it
            // fell back to.
            boolean isCurrentDefault = info.getArea() == currentArea && info.getPartition() == currentPartition;
            if (isCurrentDefault) {
                defaultGameView = viewGroup;
            }
            btnCheckbox.setVisibility(isCurrentDefault ? View.VISIBLE : View.GONE);

            // The default label follows the user's stored default and is never changed by taps
            // here.
            boolean isCurrent = info.getArea() == userInfo.gamePlatform && info.getPartition() == userInfo.gamePartition;
            defaultText.setVisibility(isCurrent ? View.VISIBLE : View.GONE);
        }
        return defaultGameView;
    }

    /**
     * Shows the check icon only on the row whose tag matches absInfo by area and partition, then
     * records that role as selected. Default labels are left as they are, and no toast is shown.
     */
    private void applyDefaultRole(GameRoleInfoOuterClass.GameRoleAbsInfo absInfo) {
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            View v = contentLayout.getChildAt(i);
            ImageView btnCheckBox = (ImageView) v.findViewById(R.id.checkbox_checked_icon);
            TextView btnDefault = (TextView) v.findViewById(R.id.default_account_text);
            GameRoleInfoOuterClass.GameRoleAbsInfo roleInfo = (GameRoleInfoOuterClass.GameRoleAbsInfo) v.getTag();
            boolean isCurrent = roleInfo.getArea() == absInfo.getArea() && roleInfo.getPartition() == absInfo.getPartition();
            btnCheckBox.setVisibility(isCurrent ? View.VISIBLE : View.GONE);
        }
        currentArea = absInfo.getArea();
        currentPartition = absInfo.getPartition();
    }

}
