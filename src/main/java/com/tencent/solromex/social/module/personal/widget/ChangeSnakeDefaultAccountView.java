/*
 * Shows the roles that the user model returns for 103 as a list of tappable rows and lets the user
 * make one of them the default account. setData stores the model and calls refresh, which sizes
 * the scroll view, finds the role matching the model's snake area, partition and platform, and has
 * buildRoleItems redraw the rows with that role first. A tap on another role goes either to a
 * RoleChangeHandler, if one is set, or to a change request through ProfileProtocolUtil whose
 * callbacks reach the role change listener. On success markDefaultRole moves the checkmark and
 * stores the new default triple, which later taps compare against.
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
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.ChangeGameRoleRequest;
import com.tencent.solromex.social.core.protocol.request.util.ProfileProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.module.common.GameConfManager;
import com.tencent.solromex.social.module.common.RoleTextHelper;

import solromex.SnakeRoleInfoOuterClass.SnakeRoleAbsInfo;

import java.util.ArrayList;
import java.util.List;

public class ChangeSnakeDefaultAccountView extends RelativeLayout implements RoleSelectable {

    @Bind(R.id.actionsheet_content)
    public LinearLayout contentLayout;
    @Bind(R.id.actionsheet_scroll_view)
    public ScrollView scrollingView;

    /**
     * Role list last read in refresh; buildRoleItems reorders a copy, so this list keeps the
     * model's order.
     */
    private List<SnakeRoleAbsInfo> roleInfos;
    private LayoutInflater inflater;

    /**
     * When true, buildRoleItems skips every row after the first whose area GameConfManager does
     * not report as an Android area.
     */
    private boolean androidOnly = false;
    private boolean personalPage = false;//是否是个人页面
    /**
     * Starts true and only setPersonalPage clears it; together with personalPage it picks which
     * MTA event a role tap reports.
     */
    private boolean isSettingsPage = true;//是否是设置页面
    /**
     * Receives the forwarded start, success and error callbacks of the built-in change request; it
     * is not called when a RoleChangeHandler is set.
     */
    private ProfileProtocolUtil.IChangeRoleListener roleChangeListener;

    private NoRoleChangeCallback noRoleChangeListener;
    /**
     * When set, a tap hands the chosen role to this handler instead of sending the request from
     * this view.
     */
    private RoleChangeHandler roleChangeHandler;

    @Override
    public void setRoleChangeListener(ProfileProtocolUtil.IChangeRoleListener roleChangeListener) {
        this.roleChangeListener = roleChangeListener;
    }

    public ChangeSnakeDefaultAccountView(Context context) {
        super(context);
        init();
    }

    /**
     * Inflates the account layout into this view and binds contentLayout and scrollingView;
     * refresh and buildRoleItems dereference both, so this runs from the constructor before any
     * data is set. Clearing the children leaves only rows that buildRoleItems adds.
     */
    private void init() {
        inflate(getContext(), R.layout.view_change_default_account, this);
        ButterKnife.bind(this, this);
        contentLayout.removeAllViews();
        inflater = LayoutInflater.from(getContext());
    }

    @Override
    public void setAndroidOnly(boolean androidOnly) {
        this.androidOnly = androidOnly;
    }

    public void setOnRoleChange(RoleChangeHandler onRoleChange) {
        this.roleChangeHandler = onRoleChange;
    }

    @Override
    public void setNoRoleChange(NoRoleChangeCallback noRoleChangeListener) {
        this.noRoleChangeListener = noRoleChangeListener;
    }

    @Override
    public void setData(AllUserInfoModel userInfo) {
        this.userInfoModel = userInfo;
        refresh();
    }

    /**
     * Also clears isSettingsPage, so from then on taps report one of the two profile events,
     * picked by isPersonal.
     */
    public void setPersonalPage(boolean isPersonal) {
        this.personalPage = isPersonal;
        this.isSettingsPage = false;
    }

    /**
     * Does nothing when the model is null or has no roles, so old rows remain in those cases.
     */
    public void refresh() {
        if (userInfoModel != null) {
            roleInfos = userInfoModel.getGameRoleAbsInfoList(103);
            if (roleInfos != null && roleInfos.size() > 0) {
                // Example: with 3 roles the start value is dpToPx(198) and the next step replaces
                // it with dpToPx(216); with 4 or more roles it stays 0 and is never applied.
                int height = roleInfos.size() < 4 ? ViewUtils.dpToPx(66 * roleInfos.size()) : 0;// 初始值66dp
                if (roleInfos.size() < 4) {
                    height = ViewUtils.dpToPx(72 * roleInfos.size());// 每行70dp加2dp上边距
                }

                //如果小于4行时，动态设置高度。大于4行时，默认会填充
                if (roleInfos.size() < 4) {
                    // Only lists of one to three rows get a fixed height of 72dp per row, matching
                    // the 70dp row plus its 2dp top margin from buildRoleItems; longer lists keep
                    // the layout's own height and scroll.
                    if (scrollingView.getLayoutParams() != null) {
                        scrollingView.getLayoutParams().height = height;
                    }
                }

                //得到当前绑定账号的索引值
                int areaIndex = 0;
                for (int i = 0; i < roleInfos.size(); i++) {
                    SnakeRoleAbsInfo info = roleInfos.get(i);
                    if (info.getArea() == userInfoModel.snakeAreaCode && info.getPartition() == userInfoModel.snakePartition && info.getPlatId() == userInfoModel.snakePlatfrom) {
                        areaIndex = i;
                        break;
                    }
                }

                buildRoleItems(inflater, areaIndex);
            }
        }
    }

    /**
     * Public and set by setData; refresh and each row build read its snake area, partition and
     * platform as the account's current default.
     */
    public AllUserInfoModel userInfoModel;
    /**
     * Triple of the role marked as default; all zero until buildRoleItems finds a matching row,
     * then updated by markDefaultRole after a successful change.
     */
    private int defaultArea = 0;
    private int defaultPartition = 0;
    private int defaultPlatId = 0;

    /**
     * Rebuilds every row from roleInfos and returns the row for the model's default role, or null
     * when none matches; refresh does not use the return value. currentRoleIndex must be a valid
     * index into roleInfos.
     */
    private View buildRoleItems(LayoutInflater inflater, int currentRoleIndex) {
        contentLayout.removeAllViews();
        ArrayList<SnakeRoleAbsInfo> roleList = new ArrayList<>();
        roleList.addAll(roleInfos);
        // Moves the current role to the front: for roles [A, B, C] and index 2 the list becomes
        // [C, A, B].
        roleList.add(0, roleList.remove(currentRoleIndex));
        View item = null;
        for (int i = 0; i < roleList.size(); i++) {
            final SnakeRoleAbsInfo info = roleList.get(i);
            // The i != 0 check compares a position in the reordered list, where the current role
            // always sits at index 0.
            if (androidOnly && i != 0 && !GameConfManager.isAndroidArea(info.getArea()))
                continue;

            final ViewGroup itemView = (ViewGroup) inflater.inflate(R.layout.change_account_checkbox_item, null, false);

            // Row height and margin are scaled by density, so at density 2.0 a row is 140px tall
            // with a 4px top margin.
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
            final ImageView hasSelected = (ImageView) itemView.findViewById(R.id.checkbox_checked_icon);

            // The tag carries the role to the click handler and to markDefaultRole, which reads it
            // back from every child of contentLayout.
            itemView.setTag(info);
            hasSelected.setTag(info);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    SnakeRoleAbsInfo tagInfo = (SnakeRoleAbsInfo) view.getTag();
                    // A tap on the row already marked default sends no request and only notifies
                    // noRoleChangeListener, if set.
                    if (tagInfo.getArea() != defaultArea || tagInfo.getPartition() != defaultPartition || tagInfo.getPlatId() != defaultPlatId) {
                        // The settings event takes precedence over personalPage, since
                        // isSettingsPage stays true unless setPersonalPage was called.
                        if (isSettingsPage) {
                            MtaReporter.trackCustomEvent("me_setting_rolechange_others");
                        } else if (personalPage) {
                            MtaReporter.trackCustomEvent("itsprofile_data_rolechange_defaultset1");
                        } else {
                            MtaReporter.trackCustomEvent("myprofile_data_rolechange_defaultset1");
                        }
                        selectRole(view);
                    } else {
                        if (noRoleChangeListener != null) {
                            noRoleChangeListener.onNoRoleChange();
                        }
                    }
                }

                // Uses the role captured for this row, the same object that was stored as the
                // view's tag.
                private void selectRole(View view) {
                    if (roleChangeHandler != null) {
                        // With a handler, the checkmark moves only when the handler calls
                        // onSuccess, whose argument is cast to ChangeGameRoleRequest.ResponseInfo
                        // first; start and error do nothing here and roleChangeListener is not
                        // called.
                        roleChangeHandler.handleRoleChange(info, new ProfileProtocolUtil.IChangeRoleListener() {
                            @Override
                            public void onSuccess(Object o) {
                                ChangeGameRoleRequest.ResponseInfo responseInfo = (ChangeGameRoleRequest.ResponseInfo) o;
                                onRoleChanged(responseInfo);
                            }

                            @Override
                            public void onRequestStart() {

                            }

                            public void onRoleChanged(ChangeGameRoleRequest.ResponseInfo responseInfo) {
                                markDefaultRole(info);
                            }

                            @Override
                            public void onError(int errorCode, String reason) {

                            }
                        });
                    } else {
                        // Without a handler the request carries this row's area, partition and
                        // platform, and each callback is passed on to roleChangeListener when one
                        // is set.
                        ProfileProtocolUtil.changeSnakeGameRoleProxy(info.getArea(), info.getPartition(), info.getPlatId(), new ProfileProtocolUtil.IChangeRoleListener() {
                            @Override
                            public void onRequestStart() {
                                if (roleChangeListener != null) {
                                    roleChangeListener.onRequestStart();
                                }
                            }

                            @Override
                            public void onSuccess(Object rsp) {
                                // The checkmark and default fields change before the listener
                                // hears of success, so the listener already sees the new default.
                                markDefaultRole(info);
                                if (roleChangeListener != null) {
                                    roleChangeListener.onSuccess(rsp);
                                }
                            }

                            @Override
                            public void onError(int errorCode, String reason) {
                                if (roleChangeListener != null) {
                                    roleChangeListener.onError(errorCode, reason);
                                }
                            }
                        });
                    }
                }
            });

            name.setText(info.getNick());
            level.setText("Lv." + info.getLevel());
            levelName.setText(RoleTextHelper.getGradeName(info.getGrade(), info.getLevel())); // 游戏拍档的阶级名称
            areaInfo.setText(RoleTextHelper.getAreaInfo(info.getArea(), info.getPartition(), info.getPlatId()));

            // Rows are checked against the model's stored triple rather than the default fields,
            // so after a rebuild the checkmark follows the model.
            boolean hasSelectedBl = false;
            if (info.getArea() == userInfoModel.snakeAreaCode && info.getPartition() == userInfoModel.snakePartition && info.getPlatId() == userInfoModel.snakePlatfrom) {
                hasSelectedBl = true;
            }
            if (hasSelectedBl) {
                // Stores the model's default so that later taps on this row count as no change.
                defaultArea = userInfoModel.snakeAreaCode;
                defaultPartition = userInfoModel.snakePartition;
                defaultPlatId = userInfoModel.snakePlatfrom;
                item = itemView;
            }
            hasSelected.setVisibility(hasSelectedBl ? VISIBLE : GONE);
        }
        return item;
    }

    /**
     * Shows the checkmark only on rows whose tagged role has the same area, partition and platform
     * as info, then stores that triple as the default and shows a confirmation toast. Relies on
     * every child of contentLayout being a row tagged by buildRoleItems.
     */
    private void markDefaultRole(SnakeRoleAbsInfo info) {
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            View view = contentLayout.getChildAt(i);
            ImageView imageView = (ImageView) view.findViewById(R.id.checkbox_checked_icon);
            SnakeRoleAbsInfo temp = (SnakeRoleAbsInfo) view.getTag();
            imageView.setVisibility(temp.getArea() == info.getArea() && temp.getPartition() == info.getPartition() && temp.getPlatId() == info.getPlatId() ? VISIBLE : GONE);
        }

        defaultArea = info.getArea();
        defaultPartition = info.getPartition();
        defaultPlatId = info.getPlatId();

        CustomToastView.showToastView("默认账号设置成功");
    }

    /**
     * Lets the caller take over the change request; the listener it is given moves the checkmark
     * when its onSuccess is called.
     */
    public interface RoleChangeHandler {
        boolean handleRoleChange(SnakeRoleAbsInfo info, ProfileProtocolUtil.IChangeRoleListener roleChangeListener);
    }

}
