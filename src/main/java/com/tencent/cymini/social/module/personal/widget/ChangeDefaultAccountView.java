/*
 * Shows a user's game roles as a tappable list and lets the user make one of them the account's
 * default role. setData stores the account and calls refreshRoles, which sizes the scroll area,
 * finds the current default role and has buildRoleList inflate one row per role with that role
 * moved to the top. A tap on a different row reports an analytics event. It then either hands the
 * change to a caller-supplied RoleChangeHandler or sends the change request through
 * ProfileProtocolUtil itself. Only after the request succeeds does markSelected move the check
 * mark and record the new pair in selectedArea and selectedPartition, which later taps are
 * compared against.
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
import com.tencent.cymini.social.core.protocol.request.game.gameroleinfo.ChangeGameRoleRequest;
import com.tencent.cymini.social.core.protocol.request.util.ProfileProtocolUtil;
import com.tencent.cymini.social.core.report.mta.MtaReporter;
import com.tencent.cymini.social.core.widget.CustomToastView;
import com.tencent.cymini.social.core.widget.qzone.util.ViewUtils;
import com.tencent.cymini.social.module.common.GameConfManager;

import solromex.GameRoleInfoOuterClass;

import java.util.ArrayList;
import java.util.List;

public class ChangeDefaultAccountView extends RelativeLayout implements RoleSelectable {

    /**
     * Filled by ButterKnife.bind in initView; holds one inflated row per shown role and is emptied
     * on every rebuild.
     */
    @Bind(R.id.actionsheet_content)
    public LinearLayout contentLayout;
    /**
     * Its height is fixed in refreshRoles when there are fewer than four roles.
     */
    @Bind(R.id.actionsheet_scroll_view)
    public ScrollView scrollingView;

    /**
     * Supplies the role list and the account's current default role, as gamePlatform and
     * gamePartition.
     */
    public AllUserInfoModel accountInfo;

    private List<GameRoleInfoOuterClass.GameRoleAbsInfo> roleInfoList;

    /**
     * Hears of the request's start, error and success, but only when no roleChangeHandler is set.
     */
    private ProfileProtocolUtil.IChangeRoleListener roleChangeListener;
    /**
     * When set, it takes over sending the change, and the view only waits for its onSuccess to
     * move the check mark.
     */
    private RoleChangeHandler roleChangeHandler;
    /**
     * Called when the tapped row is already the checked role, so no change is sent.
     */
    private NoRoleListener noRoleChangeListener;

    private LayoutInflater inflater;

    /**
     * Area and partition of the checked row; a tap on this pair counts as no change. Both stay 0
     * until a row matches the account's default or a change succeeds.
     */
    private int selectedArea = 0;
    private int selectedPartition = 0;
    
    /**
     * When true, rows in non-Android areas are left out of the list.
     */
    private boolean androidOnly = false;
    private boolean personalPage = false;
    /**
     * Chooses the analytics event for a tap. It is true by default and cleared for good by
     * setPersonalPage.
     */
    private boolean fromSettings = true;

    public ChangeDefaultAccountView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // The layout is inflated into this view before binding so the bound ids resolve, and the
        // container is then emptied so it holds only rows added by buildRoleList.
        inflate(getContext(), R.layout.view_change_default_account, this);
        ButterKnife.bind(this, this);

        contentLayout.removeAllViews();

        inflater = LayoutInflater.from(getContext());
    }

    @Override
    public void setAndroidOnly(boolean androidOnly){
        this.androidOnly = androidOnly;
    }

    @Override
    public void setRoleChangeListener(ProfileProtocolUtil.IChangeRoleListener roleChangeListener) {
        this.roleChangeListener = roleChangeListener;
    }

    public void setOnRoleChange(RoleChangeHandler roleChangeHandler) {
        this.roleChangeHandler = roleChangeHandler;
    }

    @Override
    public void setNoRoleChange(NoRoleListener noRoleChangeListener) {
        this.noRoleChangeListener = noRoleChangeListener;
    }

    @Override
    public void setData(AllUserInfoModel allUserInfoModel) {
        this.accountInfo = allUserInfoModel;
        refreshRoles();
    }

    public void setPersonalPage(boolean isPersonal){
        // Switches the tap analytics from the settings event to one of the two profile events,
        // chosen by isPersonal.
        this.personalPage = isPersonal;
        this.fromSettings = false;
    }

    public void refreshRoles() {
        // With no account or an empty role list, nothing is rebuilt and the existing rows and
        // height stay as they were.
        if (accountInfo == null) {
            return;
        }

        roleInfoList = accountInfo.getGameRoleAbsInfoList(101);
        if (roleInfoList == null || roleInfoList.size() <= 0) {
            return;
        }

        if (roleInfoList.size() < 4) {
            ViewUtils.dpToPx(roleInfoList.size() * 66);
        }

        if (roleInfoList.size()<4){
            // Each row is 70 high plus a 2 top margin, so each role takes 72 dp: three roles give
            // a 216 dp scroll area. With four or more roles the height is not touched here and the
            // list scrolls.
            int h = ViewUtils.dpToPx(roleInfoList.size() * 72);
            if (scrollingView.getLayoutParams() != null){
                scrollingView.getLayoutParams().height = h;
            }
        }

        // Index of the account's default role in roleInfoList. It stays 0 if no role matches, so
        // the first role is moved to the top instead.
        int scrollTo = 0;
        for (int j = 0; j < roleInfoList.size(); j++) {
            GameRoleInfoOuterClass.GameRoleAbsInfo roleInfo = roleInfoList.get(j);
            if (roleInfo.getArea() == accountInfo.gamePlatform && roleInfo.getPartition() == accountInfo.gamePartition) {
                scrollTo = j;
                break;
            }
        }

        buildRoleList(inflater, scrollTo);
    }

    /**
     * Works on a copy, so roleInfoList keeps its order for the next refresh. Returns the default
     * role's row, or null when no role matches the account's default.
     */
    private View buildRoleList(LayoutInflater inflater, final int selectedIndex) {
        final View[] select = {null};
        contentLayout.removeAllViews();

        List<GameRoleInfoOuterClass.GameRoleAbsInfo> list = new ArrayList<GameRoleInfoOuterClass.GameRoleAbsInfo>();
        list.addAll(roleInfoList);
        list.add(0, list.remove(selectedIndex));//把默认账号排到第一位

        for (int i = 0; i < list.size(); ++i) {
            final GameRoleInfoOuterClass.GameRoleAbsInfo roleInfo = list.get(i);

            // With androidOnly set, rows in non-Android areas are skipped, except the one at
            // position 0, where the default role now sits.
            if (androidOnly){
                if (i == 0){
                    // the entry at this position is always shown
                }else if (!GameConfManager.isAndroidArea(roleInfo.getArea())){
                    continue;
                }
            }

            // Inflated without a parent, so the row gets no layout params from its layout file;
            // they are set by hand before the row is added.
            ViewGroup accountItemVg = (ViewGroup) inflater.inflate(R.layout.change_account_checkbox_item, null, false);

            // -1 is MATCH_PARENT; the height is 70 times the screen density, e.g. 210 px at
            // density 3.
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

            // The role is kept on the row so the click handler and markSelected can read it back
            // from the view.
            accountItemVg.setTag(roleInfo);
            selectImg.setTag(roleInfo);

            accountItemVg.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    GameRoleInfoOuterClass.GameRoleAbsInfo roleInfo = (GameRoleInfoOuterClass.GameRoleAbsInfo) v.getTag();
                    // Tapping the checked role sends nothing and only notifies
                    // noRoleChangeListener.
                    if (roleInfo.getArea() == selectedArea && roleInfo.getPartition() == selectedPartition) {
                        if (noRoleChangeListener != null) {
                            noRoleChangeListener.onNoRoleChange();
                        }
                        return;
                    }

                    if (fromSettings){
                        MtaReporter.trackCustomEvent("me_setting_rolechange_others");
                    }else {
                        if (personalPage){
                            MtaReporter.trackCustomEvent("itsprofile_data_rolechange_defaultset1");
                        }else {
                            MtaReporter.trackCustomEvent("myprofile_data_rolechange_defaultset1");
                        }
                    }

                    applyRoleChange(v);
                }

                private void applyRoleChange(View v) {
                    if (roleChangeHandler != null) {
                        // On this path onRequestStart and onError do nothing and
                        // roleChangeListener is never called; only success moves the check mark.
                        roleChangeHandler.handleRoleChange(roleInfo, new ProfileProtocolUtil.IChangeRoleListener() {
                            @Override
                            public void onRequestStart() {
                            }

                            @Override
                            public void onSuccess(Object responseInfo) {
                                // The response is cast, so the handler must pass a
                                // ChangeGameRoleRequest.ResponseInfo.
                                handleResponse((ChangeGameRoleRequest.ResponseInfo) responseInfo);
                            }

                            @Override
                            public void onError(final int status, final String msg) {
                            }

                            public void handleResponse(final ChangeGameRoleRequest.ResponseInfo rsp){
                                //必须要请求成功后, 才更新UI
                                markSelected(roleInfo);
                            }
                        });
                    } else {
                        // Without a handler, the request is sent here and each callback is passed
                        // on to roleChangeListener when one is set.
                        ProfileProtocolUtil.changeSmobaGameRoleProxy(roleInfo.getArea(), roleInfo.getPartition(), new ProfileProtocolUtil.IChangeRoleListener() {
                            @Override
                            public void onRequestStart() {
                                if (roleChangeListener != null) {
                                    roleChangeListener.onRequestStart();
                                }
                            }

                            @Override
                            public void onSuccess(Object responseInfo) {
                                handleResponse((ChangeGameRoleRequest.ResponseInfo) responseInfo);
                            }

                            @Override
                            public void onError(final int status, final String msg) {
                                // On error the check mark and the selected pair stay on the old
                                // role.
                                if (roleChangeListener != null) {
                                    roleChangeListener.onError(status, msg);
                                }
                            }

                            public void handleResponse(final ChangeGameRoleRequest.ResponseInfo rsp){
                                //必须要请求成功后, 才更新UI
                                markSelected(roleInfo);
                                
                                // The rows are updated before the listener hears of success.
                                if (roleChangeListener != null) {
                                    roleChangeListener.onSuccess(rsp);
                                }
                            }
                        });
                    }

                }
            });

            nameTv.setText(roleInfo.getRoleName());
            levelTv.setText("Lv." + roleInfo.getPvplevel());
            levelNameTv.setText(GameConfManager.getGradeName(roleInfo.getGradeLevel(), true));
            areaInfoTv.setText(GameConfManager.getAreaName(roleInfo.getArea(), roleInfo.getPartition()));

            // Rows are checked against the account's stored default, not against selectedArea, so
            // every rebuild shows the default from accountInfo.
            boolean check = (roleInfo.getArea() == accountInfo.gamePlatform && roleInfo.getPartition() == accountInfo.gamePartition) ? true : false;

            if (check) {
                select[0] = accountItemVg;
                // Records the checked pair so a tap on this row counts as no change.
                selectedArea = accountInfo.gamePlatform;
                selectedPartition = accountInfo.gamePartition;
            }
            selectImg.setVisibility(check ? View.VISIBLE : View.GONE);

        }

        return select[0];
    }

    private void markSelected(GameRoleInfoOuterClass.GameRoleAbsInfo roleInfo) {
        // Walks every shown row and leaves the check mark only where area and partition match, so
        // the mark follows the pair rather than a view reference.
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            View child = contentLayout.getChildAt(i);
            ImageView selectImg = (ImageView) child.findViewById(R.id.checkbox_checked_icon);
            GameRoleInfoOuterClass.GameRoleAbsInfo childRoleInfo = (GameRoleInfoOuterClass.GameRoleAbsInfo) child.getTag();
            boolean check = (childRoleInfo.getArea() == roleInfo.getArea() && childRoleInfo.getPartition() == roleInfo.getPartition()) ? true : false;
            selectImg.setVisibility(check ? View.VISIBLE : View.GONE);
        }

        selectedArea = roleInfo.getArea();
        selectedPartition = roleInfo.getPartition();
        // Shows a fixed success message after each completed change.
        CustomToastView.showToastView("默认账号设置成功");
    }

    /**
     * Lets a caller send the change itself. It must call the listener's onSuccess for the view to
     * show the new selection.
     */
    public interface RoleChangeHandler {
        boolean handleRoleChange(GameRoleInfoOuterClass.GameRoleAbsInfo roleInfo, ProfileProtocolUtil.IChangeRoleListener listener);
    }


}
