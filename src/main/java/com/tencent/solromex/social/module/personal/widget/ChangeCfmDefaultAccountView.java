/*
 * Shows the user's roles from getGameRoleAbsInfoList(102) as tappable rows and lets one be made
 * the default account. updateRoles picks a role to move to the top, and buildRoleList inflates one
 * row per role, checks the row matching userInfo's cfm area, partition and platform, and records
 * that triple in selectedArea, selectedPartition and selectedPlatId. A tap on a row with a
 * different triple logs an analytics event and sends the change either to the injected
 * RoleSelectCallback or to ProfileProtocolUtil.changeCfmGameRoleProxy, and success moves the
 * checkmark through markSelected. Set listeners and flags before setData, because setData builds
 * the rows at once.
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
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.ChangeCfmGameroleRequestBase;
import com.tencent.solromex.social.core.protocol.request.util.ProfileProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.module.config.CfmConfigUtil;
import com.tencent.solromex.social.module.common.GameConfManager;
import com.tencent.solromex.log.Logger;

import solromex.CfmConf;
import solromex.CfmRoleInfoOuterClass;

import java.util.ArrayList;
import java.util.List;

public class ChangeCfmDefaultAccountView extends RelativeLayout implements RoleSelectable {

    /**
     * Only onSuccess of the listener handed to the callback has an effect, moving the checkmark
     * and showing the toast; roleChangeListener is not called on this path.
     */
    public interface RoleSelectCallback {

        // 设置后角色切换交由此回调处理
        boolean onRoleSelected(CfmRoleInfoOuterClass.CfmRoleAbsInfo cfmRoleAbsInfo, ProfileProtocolUtil.IChangeRoleListener listener);
    }

    private final String                                                               logTag                = "ChangeCfmDefaultAccount";
    public        AllUserInfoModel                                                        userInfo;
    @Bind(R.id.actionsheet_content)
    public        LinearLayout                                                         contentLayout;
    @Bind(R.id.actionsheet_scroll_view)
    public        ScrollView                                                           scrollingView;
    /**
     * Receives request start, error and success from changeCfmGameRoleProxy, and is used only when
     * roleSelectCallback is null.
     */
    private       ProfileProtocolUtil.IChangeRoleListener<ChangeCfmGameroleRequestBase.ResponseInfo> roleChangeListener;
    /**
     * Called when the tapped row already matches the selected triple, in which case no request is
     * made.
     */
    private       NoRoleChangeCallback                                              noRoleChangeListener;
    private       RoleSelectCallback                                                   roleSelectCallback;
    private       LayoutInflater                                                       inflater;
    private       List<CfmRoleInfoOuterClass.CfmRoleAbsInfo>                           roles;
    /**
     * Triple of the checked row, set by buildRoleList from userInfo's cfm fields and by
     * markSelected, and compared with the tapped row in onClick; it starts at 0 and keeps its last
     * value when no row matches.
     */
    private       int selectedArea = 0, selectedPartition = 0, selectedPlatId = 0;
    /**
     * Read only while rows are built, so a change takes effect only on the next updateRoles.
     */
    private       boolean androidOnly = false;
    /**
     * These two pick the analytics event for a role change: fromSettings starts true, and
     * setPersonalPage clears it so personalPage then chooses between the two profile events.
     */
    private       boolean personalPage = false;
    private       boolean fromSettings = true;


    public ChangeCfmDefaultAccountView(Context context) {
        super(context);
        initView();
    }

    /**
     * The layout is inflated before binding because ButterKnife looks up the two required ids
     * among the inflated children; contentLayout is then emptied so buildRoleList starts from no
     * rows.
     */
    private void initView() {
        inflate(getContext(), R.layout.view_change_default_account, this);
        ButterKnife.bind(this, this);
        contentLayout.removeAllViews();
        inflater = LayoutInflater.from(getContext());
    }

    @Override
    public void setAndroidOnly(boolean androidOnly) {
        this.androidOnly = androidOnly;
    }

    @Override
    public void setRoleChangeListener(ProfileProtocolUtil.IChangeRoleListener listener) {
        roleChangeListener = listener;
    }

    public void setOnRoleChange(RoleSelectCallback callback){
        roleSelectCallback = callback;
    }

    @Override
    public void setNoRoleChange(NoRoleChangeCallback listener) {
        noRoleChangeListener = listener;
    }

    @Override
    public void setData(AllUserInfoModel userInfo) {
        this.userInfo = userInfo;
        updateRoles();
    }

    /**
     * Either argument turns fromSettings off, e.g. setPersonalPage(false) makes a role change log
     * myprofile_data_rolechange_defaultset1 instead of me_setting_rolechange_others.
     */
    public void setPersonalPage(boolean update){
        personalPage = update;
        fromSettings = false;
    }

    /**
     * With no userInfo or no roles it returns early and leaves any rows already shown in place.
     */
    public void updateRoles(){
        if (userInfo == null) {
            return;
        }
        roles = userInfo.getGameRoleAbsInfoList(102);
        if (roles == null || roles.size() <= 0) {
            return;
        }
        if (roles.size() < 4) {
            // 角色少于4个时按条目数设置列表高度
            ViewUtils.dpToPx(66 * roles.size());
            // With 3 roles the scroll view becomes dpToPx(216) tall; with 4 or more it keeps the
            // height from the layout.
            int height = ViewUtils.dpToPx((72 * (roles.size())));
            if (scrollingView.getLayoutParams() != null) {
                scrollingView.getLayoutParams().height = height;
            }
        }

        // Finds the first role whose area equals userInfo.gamePlatform and whose partition equals
        // userInfo.gamePartition; platform id is not compared, and with no match idx stays 0, so
        // the first role goes to the top.
        int idx = 0;
        int index;
        for (index = 0; index < roles.size(); index++) {
            CfmRoleInfoOuterClass.CfmRoleAbsInfo role = roles.get(index);
            if (role.getArea() == userInfo.gamePlatform &&
                    role.getPartition() == userInfo.gamePartition) {
                idx = index;
                break;
            }
        }
        buildRoleList(inflater, idx);
    }

    /**
     * Returns the row of the checked role, or null when none matches; if several match, the last
     * one is returned.
     */
    private View buildRoleList(LayoutInflater inflater, int defaultShowIdx) {
        contentLayout.removeAllViews();
        View view = null;

        // 将选中的角色提到列表最前面
        List<CfmRoleInfoOuterClass.CfmRoleAbsInfo> orderList = new ArrayList<>();
        orderList.addAll(roles);
        // Moves the chosen role to the front and keeps the rest in order, e.g. [A, B, C] with
        // index 2 becomes [C, A, B]; roles itself is not reordered.
        orderList.add(0, orderList.remove(defaultShowIdx));
        for (int j = 0; j < orderList.size(); j++) {
            CfmRoleInfoOuterClass.CfmRoleAbsInfo role = orderList.get(j);
            // With androidOnly set, roles whose area GameConfManager does not report as Android
            // get no row, except the starting role at reordered position 0.
            if (androidOnly && j != 0 && !GameConfManager.isAndroidArea(role.getArea())) continue;

            // Inflated with no parent, so sizes are set in code: full width, 70 × density tall,
            // with a 2 × density top margin.
            ViewGroup root = (ViewGroup) inflater.inflate(R.layout.change_account_checkbox_item, null, false);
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
            ImageView checkedIcon = (ImageView) root.findViewById(R.id.checkbox_checked_icon);

            // The role stored as the tag is what onClick and markSelected read back to compare
            // triples.
            root.setTag(role);
            checkedIcon.setTag(role);
            root.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CfmRoleInfoOuterClass.CfmRoleAbsInfo item = (CfmRoleInfoOuterClass.CfmRoleAbsInfo) v.getTag();
                    // A tap on the row that is already checked only notifies noRoleChangeListener
                    // and logs no event.
                    if (item.getArea() == selectedArea && item.getPartition() == selectedPartition & item.getPlatId() == selectedPlatId) {
                        if (null != noRoleChangeListener) noRoleChangeListener.onNoRoleChange();
                    } else {
                        // fromSettings is checked first, so personalPage matters only after
                        // setPersonalPage has run.
                        if (fromSettings) {
                            MtaReporter.trackCustomEvent("me_setting_rolechange_others");
                        } else if (personalPage) {
                            MtaReporter.trackCustomEvent("itsprofile_data_rolechange_defaultset1");
                        } else {
                            MtaReporter.trackCustomEvent("myprofile_data_rolechange_defaultset1");
                        }
                        changeRole(v);
                    }
                }

                private void changeRole(View v) {

                    // role is this row's role captured from the loop, the same object stored as
                    // the row's tag.
                    if (roleSelectCallback != null) {
                        roleSelectCallback.onRoleSelected(role, new ProfileProtocolUtil.IChangeRoleListener() {
                            @Override
                            public void onSuccess(Object roleInfo) {
                                handleResult((ChangeCfmGameroleRequestBase.ResponseInfo)roleInfo);
                            }

                            @Override
                            public void onError(int errorCode, String errorMsg) {

                            }

                            @Override
                            public void onRequestStart() {

                            }

                            public void handleResult(ChangeCfmGameroleRequestBase.ResponseInfo response) {
                                markSelected(role);
                            }
                        });
                    } else {
                        // Sends the row role's area, partition and platform id; request start,
                        // errors and success are forwarded to roleChangeListener when one is set.
                        ProfileProtocolUtil.changeCfmGameRoleProxy(role.getArea(), role.getPartition(), role.getPlatId(), new ProfileProtocolUtil.IChangeRoleListener() {

                            @Override
                            public void onSuccess(Object roleInfo) {
                                handleResult((ChangeCfmGameroleRequestBase.ResponseInfo)roleInfo);
                            }

                            @Override
                            public void onError(int errorCode, String errorMsg) {
                                if (roleChangeListener != null) {
                                    roleChangeListener.onError(errorCode, errorMsg);
                                }
                            }

                            @Override
                            public void onRequestStart() {
                                if (roleChangeListener != null) {
                                    roleChangeListener.onRequestStart();
                                }
                            }

                            public void handleResult(ChangeCfmGameroleRequestBase.ResponseInfo response) {
                                // The checkmark moves before roleChangeListener hears of the
                                // success, so the new selection is already shown when it is
                                // called.
                                markSelected(role);
                                if (roleChangeListener != null) {
                                    roleChangeListener.onSuccess(response);
                                }
                            }
                        });
                    }
                }
            });

            userNameText.setText(role.getRoleName());
            userLevelText.setText("Lv." + (String.valueOf(role.getLevel())));

            // When no ladder config exists for the id, the level name text keeps what the layout
            // gives it and only the id is logged.
            CfmConf.CfmLadderConf conf = CfmConfigUtil.getLadderConf(role.getTopLadderId());
            if (conf != null) {
                userLevelNameText.setText(conf.getLadderName());
            } else {
                Logger.i(logTag, "get CfmLadderConf error id is " + role.getTopLadderId());
            }

            userAreaNameText.setText(CfmConfigUtil.getPlatformName(role.getArea(), role.getPartition(), role.getPlatId()));

            boolean notSelected = true;


            // The checkmark follows userInfo's cfm area, partition and platform, which can differ
            // from the gamePlatform and gamePartition used to choose the top row.
            if (role.getArea() == userInfo.cfmAreaCode &&
                    role.getPartition() == userInfo.cfmPartition &&
                    role.getPlatId() == userInfo.cfmPlatfrom) {
                notSelected = false;
            }

            if (!notSelected) {
                view = root;
                selectedArea = userInfo.cfmAreaCode;
                selectedPartition = userInfo.cfmPartition;
                selectedPlatId = userInfo.cfmPlatfrom;

            }
            checkedIcon.setVisibility(notSelected ? View.GONE : View.VISIBLE);
        }
        return view;
    }

    /**
     * Shows the checkmark only on rows whose tag has the given triple, records that triple as the
     * selection and shows a success toast; userInfo's cfm fields are left unchanged, so a later
     * updateRoles checks the row they name again.
     */
    private void markSelected(CfmRoleInfoOuterClass.CfmRoleAbsInfo role) {
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            View item = contentLayout.getChildAt(i);
            ImageView checkedIcon = (ImageView) item.findViewById(R.id.checkbox_checked_icon);
            CfmRoleInfoOuterClass.CfmRoleAbsInfo tag = (CfmRoleInfoOuterClass.CfmRoleAbsInfo) item.getTag();
            checkedIcon.setVisibility(tag.getArea() == role.getArea() && tag.getPartition() == role.getPartition() && tag.getPlatId() == role.getPlatId() ? View.VISIBLE : View.GONE);
        }
        selectedArea = role.getArea();
        selectedPartition = role.getPartition();
        selectedPlatId = role.getPlatId();
        CustomToastView.showToastView("默认账号设置成功");
    }

}
