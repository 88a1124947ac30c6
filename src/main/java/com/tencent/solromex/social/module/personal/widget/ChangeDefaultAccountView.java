/*
 * Shows the user's game roles as a vertical list of rows and lets the user choose one as the
 * default role. setData stores the user info and calls refreshView, which finds the role matching
 * the user's stored gamePlatform and gamePartition, sizes the scroll view, and has createRoleViews
 * rebuild the rows with that role moved to the top. Tapping a row's checkbox either reports
 * onAlreadyDefault when the role already equals currentArea and currentPartition, or sends the
 * change through the interceptor if one is set, or through ProfileProtocolUtil if not. On success,
 * applyDefaultRole moves the default label to the chosen row and updates currentArea and
 * currentPartition. setAndroidOnly only affects rows built after it is called, so it should come
 * before setData.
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
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.ChangeGameRoleRequest;
import com.tencent.solromex.social.core.protocol.request.util.ProfileProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.module.config.ConfigUtil;

import solromex.GameRoleInfoOuterClass;

import java.util.ArrayList;
import java.util.List;

public class ChangeDefaultAccountView extends RelativeLayout {

    /**
     * Filled by ButterKnife.bind in initView from the inflated layout; for short lists refreshView
     * pins this view's height.
     */
    @Bind(R.id.actionsheet_scroll_view)
    public ScrollView    scrollingView;
    /**
     * Holds one inflated row per shown role; cleared and refilled by createRoleViews.
     */
    @Bind(R.id.actionsheet_content)
    public LinearLayout contentLayout;
    /**
     * Supplies both the role list and the stored default (gamePlatform, gamePartition) that rows
     * are compared against when built.
     */
    public  AllUserInfoModel userInfo;
    /**
     * Reloaded from userInfo on each refreshView; createRoleViews reorders a copy, so this list
     * keeps its original order.
     */
    private List<GameRoleInfoOuterClass.GameRoleAbsInfo> roleInfos;
    private LayoutInflater inflater;

    /**
     * Area and partition of the role currently shown as default. They are set while rows are built
     * and again after a successful change, and the click handler compares taps against them. They
     * start at 0.
     */
    private int                               currentArea       = 0;
    private int                               currentPartition  = 0;
    /**
     * When set, it takes the place of the built-in ProfileProtocolUtil request; the rows change
     * only if it calls onSuccess on the listener it is given.
     */
    private RoleChangeInterceptor             roleInterceptor;
    /**
     * Receives start, success and error callbacks, but only on the built-in request path, not when
     * an interceptor is set.
     */
    private ProfileProtocolUtil.IChangeRoleListener roleChangeListener;
    private NoRoleChangeListener              noRoleChangeListener;
    /**
     * When true, createRoleViews hides roles that are not on an Android server, except the first
     * row.
     */
    private boolean                           androidOnly       = false;
    /**
     * personalPage and mySettingsPage only choose which analytics event a role change records;
     * mySettingsPage starts true and stays true until setPersonalPage is called.
     */
    private boolean                           personalPage      = false;
    private boolean                           mySettingsPage    = true;

    /**
     * Given the tapped role and a listener; calling that listener's onSuccess makes the view mark
     * the role as default and show the success toast.
     */
    public interface RoleChangeInterceptor {
        boolean onRoleChangeRequested(GameRoleInfoOuterClass.GameRoleAbsInfo roleInfo, ProfileProtocolUtil.IChangeRoleListener listener);
    }

    /**
     * Called when the tapped role is already the one shown as default, in which case no request is
     * made.
     */
    public interface NoRoleChangeListener {
        void onAlreadyDefault();
    }

    public ChangeDefaultAccountView(Context context) {
        super(context);
        initView();
    }

    public ChangeDefaultAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ChangeDefaultAccountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Runs from every constructor, so the bound views and the inflater exist before setData can be
     * called. removeAllViews drops any rows the layout file itself contains.
     */
    private void initView() {
        inflate(getContext(), R.layout.view_change_default_account, this);
        // Must come after inflate, because the views ButterKnife binds exist only once the layout
        // is inflated into this view.
        ButterKnife.bind(this, ChangeDefaultAccountView.this);
        contentLayout.removeAllViews();
        inflater = LayoutInflater.from(getContext());
    }

    /**
     * 仅安卓服
     */
    public void setAndroidOnly(boolean androidOnly) {
        this.androidOnly = androidOnly;
    }

    public void setRoleChangeListener(ProfileProtocolUtil.IChangeRoleListener listener) {
        this.roleChangeListener = listener;
    }

    public void setOnRoleChange(RoleChangeInterceptor interceptor) {
        this.roleInterceptor = interceptor;
    }

    public void setNoRoleChange(NoRoleChangeListener listener) {
        this.noRoleChangeListener = listener;
    }

    /**
     * Replaces the user info and rebuilds the whole list at once; calling it again discards the
     * previous rows.
     */
    public void setData(AllUserInfoModel userInfo) {
        this.userInfo = userInfo;
        refreshView();
    }

    /**
     * Clears mySettingsPage whatever value is passed, so after any call the event is chosen
     * between the two profile events by personalPage alone.
     */
    public void setPersonalPage(boolean personalPage) {
        this.personalPage = personalPage;
        mySettingsPage = false;
    }

    /**
     * Returns early, leaving any existing rows in place, when there is no user info or the role
     * list is null or empty.
     */
    public void refreshView() {
        if (userInfo == null)
            return;
        roleInfos = userInfo.getGameRoleAbsInfoList();
        if (roleInfos == null || roleInfos.size() <= 0) {
            return;
        }

        if (roleInfos.size() < 4) {
            ViewUtils.dpToPx(roleInfos.size() * 66);
        }

        int initHeight = 0;
        // With fewer than 4 roles the scroll view height is pinned to 72dp per role; for example,
        // 3 roles give dpToPx(216). With 4 or more, the height from the layout is kept and the
        // list scrolls.
        if (roleInfos.size() < 4) {
            initHeight = ViewUtils.dpToPx(roleInfos.size() * 72);
        }
        if (roleInfos.size() < 4) {
            if (scrollingView.getLayoutParams() != null) {
                scrollingView.getLayoutParams().height = initHeight;
            }
        }

        //默认角色
        int defaultIndex = 0;
        for (int i = 0; i < roleInfos.size(); i++) {
            GameRoleInfoOuterClass.GameRoleAbsInfo roleInfo = roleInfos.get(i);
            if (roleInfo.getArea() == userInfo.gamePlatform && roleInfo.getPartition() == userInfo.gamePartition) {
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

        // Clearing first keeps rows from piling up when refreshView runs more than once.
        contentLayout.removeAllViews();
        List<GameRoleInfoOuterClass.GameRoleAbsInfo> roleInfoList = new ArrayList<>();
        roleInfoList.addAll(roleInfos);
        GameRoleInfoOuterClass.GameRoleAbsInfo roleInfo = roleInfoList.remove(defaultIndex);
        roleInfoList.add(0, roleInfo);

        for (int i = 0; i < roleInfoList.size(); i++) {
            final GameRoleInfoOuterClass.GameRoleAbsInfo info = roleInfoList.get(i);
            // The i != 0 test keeps the front role (the default, when one matched) visible even
            // when it is not on an Android server.
            if (androidOnly && i != 0 && !ConfigUtil.isAndroidServerType(info.getArea())) {
                continue;
            }

            ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.change_account_checkbox_item, null, false);
            // Row height is 70 and top margin 2, both scaled by VitualDom density; for example,
            // density 3 gives a 210px row with a 6px margin.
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
            View btnCheckbox = viewGroup.findViewById(R.id.checkbox_checked_icon);
            TextView defaultText = (TextView) viewGroup.findViewById(R.id.default_account_text);

            // Both tags are needed: the click handler reads the role from the checkbox tag, and
            // applyDefaultRole reads it from the row tag.
            viewGroup.setTag(info);
            btnCheckbox.setTag(info);

            defaultText.setClickable(true);
            btnCheckbox.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameRoleInfoOuterClass.GameRoleAbsInfo absInfo = (GameRoleInfoOuterClass.GameRoleAbsInfo) v.getTag();
                    {
                        // Compares against currentArea and currentPartition rather than userInfo.
                        // After a successful change, tapping the same role again reports
                        // onAlreadyDefault instead of sending another request.
                        if (absInfo.getArea() == currentArea && absInfo.getPartition() == currentPartition) {
                            if (noRoleChangeListener != null) {
                                noRoleChangeListener.onAlreadyDefault();
                            }
                        } else {
                            // The event name depends on which page the view is on: the settings
                            // page, another user's profile (personalPage), or the user's own
                            // profile.
                            if (mySettingsPage) {
                                MtaReporter.trackCustomEvent("me_setting_rolechange_others");
                            } else {
                                if (personalPage) {
                                    MtaReporter.trackCustomEvent("itsprofile_data_rolechange_defaultset1");
                                } else {
                                    MtaReporter.trackCustomEvent("myprofile_data_rolechange_defaultset1");
                                }
                            }
                            requestRoleChange(v);
                        }
                    }
                }

                // Sends the request through the interceptor when one is set, otherwise through
                // ProfileProtocolUtil. In both paths the rows are updated only on success.
                private void requestRoleChange(View v) {
                    if (roleInterceptor != null) {
                        roleInterceptor.onRoleChangeRequested(info, new ProfileProtocolUtil.IChangeRoleListener<ChangeGameRoleRequest.ResponseInfo>() {
                            @Override
                            public void onRequestStart() {

                            }

                            @Override
                            public void onSuccess(ChangeGameRoleRequest.ResponseInfo responseInfo) {
                                applyDefaultRole(info);
                            }

                            @Override
                            public void onError(int error, String errMsg) {

                            }
                        });
                    } else {
                        // The built-in path updates the rows before forwarding onSuccess, so
                        // roleChangeListener sees the new default already shown; start and error
                        // are forwarded unchanged.
                        ProfileProtocolUtil.changeSmobaGameRoleProxy(info.getArea(), info.getPartition(), new ProfileProtocolUtil.IChangeRoleListener<ChangeGameRoleRequest.ResponseInfo>() {
                            @Override
                            public void onRequestStart() {
                                if (roleChangeListener != null) {
                                    roleChangeListener.onRequestStart();
                                }
                            }

                            @Override
                            public void onSuccess(ChangeGameRoleRequest.ResponseInfo responseInfo) {
                                applyDefaultRole(info);
                                if (roleChangeListener != null) {
                                    roleChangeListener.onSuccess(responseInfo);
                                }
                            }

                            @Override
                            public void onError(int error, String errMsg) {
                                if (roleChangeListener != null) {
                                    roleChangeListener.onError(error, errMsg);
                                }
                            }
                        });
                    }
                }
            });

            tvGameName.setText(info.getRoleName());
            levelText.setText("LV" + info.getPvplevel());
            levelNameText.setText(ConfigUtil.getLadderGradeName(info.getGradeLevel(), true));
            areaInfoText.setText(ConfigUtil.getServerNameWithZone(info.getArea(), info.getPartition()));

            // A role matching the stored default shows the default label instead of the checkbox.
            // Its row is returned, and its area and partition become current.
            boolean isCurrentDefault = info.getArea() == userInfo.gamePlatform && info.getPartition() == userInfo.gamePartition;
            if (isCurrentDefault) {
                defaultGameView = viewGroup;
                currentArea = userInfo.gamePlatform;
                currentPartition = userInfo.gamePartition;
            }
            btnCheckbox.setVisibility(isCurrentDefault ? View.GONE : View.VISIBLE);
            defaultText.setVisibility(isCurrentDefault ? View.VISIBLE : View.GONE);
        }

        return defaultGameView;
    }

    /**
     * Checks every row by its tag and shows the default label only on the row whose area and
     * partition match absInfo, with the checkbox on all the others. It then records absInfo as
     * current and shows a toast. This relies on each child having a role tag and both inner views,
     * which createRoleViews sets up.
     */
    private void applyDefaultRole(GameRoleInfoOuterClass.GameRoleAbsInfo absInfo) {
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            View v = contentLayout.getChildAt(i);
            View btnCheckBox = v.findViewById(R.id.checkbox_checked_icon);
            TextView btnDefault = (TextView) v.findViewById(R.id.default_account_text);
            GameRoleInfoOuterClass.GameRoleAbsInfo roleInfo = (GameRoleInfoOuterClass.GameRoleAbsInfo) v.getTag();
            boolean isCurrent = roleInfo.getArea() == absInfo.getArea() && roleInfo.getPartition() == absInfo.getPartition();
            btnCheckBox.setVisibility(isCurrent ? View.GONE : View.VISIBLE);
            btnDefault.setVisibility(isCurrent ? View.VISIBLE : View.GONE);
        }
        currentArea = absInfo.getArea();
        currentPartition = absInfo.getPartition();
        CustomToastView.showToastView("默认账号设置成功");
    }

}
