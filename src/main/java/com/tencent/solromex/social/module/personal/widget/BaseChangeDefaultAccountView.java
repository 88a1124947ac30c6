/*
 * Abstract account picker that lists a game's roles from AllUserInfoModel, puts the current role
 * first and checks the role matching the default area, partition and plat. Subclasses supply the
 * game id, the conversion of a role to ShareInfo, the defaults, the availability test and the
 * switchRole request. setData stores the user info and rebuilds the rows through refresh and
 * buildCheckboxList. A row tap either reports that the checked role was tapped again, or starts a
 * change through a RoleChangeHandler or switchRole. A successful change moves the check mark with
 * markSelected and shows a toast.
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
import com.tencent.solromex.social.core.protocol.request.util.ProfileProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseChangeDefaultAccountView<T> extends RelativeLayout implements RoleSelectable {
    @Bind(R.id.actionsheet_content)
    public LinearLayout contentLayout;
    @Bind(R.id.actionsheet_scroll_view)
    public ScrollView scrollingView;
    /**
     * getGameId() runs here during construction, before subclass fields are assigned, so its
     * result must not depend on them.
     */
    protected final String logTag = "ChangeDefaultAccount" + getGameId();
    public AllUserInfoModel userInfo;// 主要信息源

    private LayoutInflater inflater;
    /**
     * Holds the list last read by refresh. buildCheckboxList reorders a copy and leaves this list
     * in its original order.
     */
    private List<T> roles;// 列表信息源
    /**
     * Area, partition and plat of the checked row. They start at 0, are set from the defaults
     * while rows are built, and are set again by markSelected after a successful change.
     */
    private int selectedArea = 0;
    private int selectedPartition = 0;
    private int selectedPlat = 0;
    /**
     * When true, every row except the first is left out if its role fails isRoleAvailable.
     */
    private boolean androidOnly = false;
    private boolean personalPage = false;
    /**
     * Stays true until setPersonalPage is called. After that, tap events are reported under
     * profile names chosen by personalPage.
     */
    private boolean trackOthers = true;
    private NoRoleChangeCallback noRoleChangeListener;
    private RoleChangeHandler roleChangeHandler;
    private ProfileProtocolUtil.IChangeRoleListener roleListener;

    @Override
    public void setAndroidOnly(boolean androidOnly) {
        this.androidOnly = androidOnly;
    }

    @Override
    public void setRoleChangeListener(ProfileProtocolUtil.IChangeRoleListener listener) {
        this.roleListener = listener;
    }

    public void setOnRoleChange(RoleChangeHandler roleChangeHandler) {
        this.roleChangeHandler = roleChangeHandler;
    }

    @Override
    public void setNoRoleChange(NoRoleChangeCallback noRoleChangeListener) {
        this.noRoleChangeListener = noRoleChangeListener;
    }


    /**
     * The constructor inflates and binds at once, so contentLayout and scrollingView exist before
     * any setData call.
     */
    public BaseChangeDefaultAccountView(Context context) {
        super(context);
        initView();
    }

    /**
     * The layout is inflated into this view itself. Emptying contentLayout removes any children
     * the layout declares there, so the list holds only rows added by buildCheckboxList.
     */
    private void initView() {
        inflate(getContext(), R.layout.view_change_default_account, this);
        ButterKnife.bind(this, this);
        contentLayout.removeAllViews();

        inflater = LayoutInflater.from(getContext());
    }

    @Override
    public void setData(AllUserInfoModel userInfo) {
        this.userInfo = userInfo;
        refresh();
    }

    /**
     * Calling this switches tracking away from the generic event, whatever value is passed.
     */
    public void setPersonalPage(boolean personalPage) {
        this.personalPage = personalPage;
        trackOthers = false;
    }

    public void refresh() {
        // Without user info or roles the method returns early and the rows from the previous build
        // stay on screen.
        if (userInfo == null) {
            return;
        }
        // 解析大区信息,构造View内容
        roles = userInfo.getGameRoleAbsInfoList(getGameId());
        if (roles == null || roles.size() <= 0) {
            return;
        }
        if (roles.size() < 4) {
            int height = ViewUtils.dpToPx(66 * roles.size());
        }
        // With fewer than four roles the scroll view is sized to 72 dp per role, so 3 roles give
        // 216 dp. With four or more, its height stays as the layout sets it.
        if (roles.size() < 4) {
            int height = ViewUtils.dpToPx(72 * roles.size());
            if (scrollingView.getLayoutParams() != null) {
                scrollingView.getLayoutParams().height = height;
            }
        }

        // Looks for the role whose area equals userInfo.gamePlatform and whose partition equals
        // userInfo.gamePartition. Plat is not compared. When nothing matches, the first role is
        // pinned.
        int target = 0;
        for (int i = 0; i < roles.size(); i++) {
            T r = roles.get(i);
            ShareInfo ri = toRoleInfo(r);
            if (ri.getArea() == userInfo.gamePlatform && ri.getPartition() == userInfo.gamePartition) {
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

    public abstract void switchRole(int area, int partition, int plat, ProfileProtocolUtil.IChangeRoleListener listener);

    public abstract boolean isRoleAvailable(T role);

    private View buildCheckboxList(LayoutInflater inflater, int selectIndex) {
        // All rows are rebuilt from scratch on every call.
        contentLayout.removeAllViews();

        // 当前账号置顶
        List<T> roleList = new ArrayList<>();
        // Only the copy is reordered. Moving the chosen role to the front turns [A, B, C] with
        // selectIndex 2 into [C, A, B].
        roleList.addAll(roles);
        T target = roleList.remove(selectIndex);
        roleList.add(0, target);

        View selectedView = null;
        for (int index = 0; index < roleList.size(); index++) {
            T r = roleList.get(index);
            ShareInfo ri = toRoleInfo(r);
            // The current role is pinned at index 0 of the reordered list and is always listed.
            if (androidOnly && index != 0 && !isRoleAvailable(r)) {
                // not listed in android-only mode
                continue;
            }
            final ViewGroup view = (ViewGroup) inflater.inflate(R.layout.change_account_checkbox_item, null, false);
            // Each row is 70 density-scaled units tall with a 2-unit top gap, for example 140 px
            // and 4 px at density 2.0.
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
            ImageView checkboxCheckedIconImgView = (ImageView) view.findViewById(R.id.checkbox_checked_icon);

            // The click handler and markSelected read this ShareInfo tag back to identify the row.
            view.setTag(ri);
            checkboxCheckedIconImgView.setTag(ri);

            //监听
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the role that is already checked only notifies noRoleChangeListener.
                    // No event is tracked and no request is made.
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
                    if (trackOthers) {
                        MtaReporter.trackCustomEvent("me_setting_rolechange_others");
                    } else {
                        MtaReporter.trackCustomEvent(personalPage ? "itsprofile_data_rolechange_defaultset1" : "myprofile_data_rolechange_defaultset1");
                    }
                    onRoleClicked(view);
                }

                private void onRoleClicked(View view) {
                    // When a RoleChangeHandler is set, it takes the place of switchRole. On this
                    // path only success has an effect, and roleListener is never called.
                    if (roleChangeHandler != null) {
                        roleChangeHandler.handleRoleChange(r, new ProfileProtocolUtil.IChangeRoleListener() {
                            @Override
                            public void onError(int i, String errMsg) {
                            }

                            @Override
                            public void onSuccess(Object data) {
                                markSelected(ri);
                            }

                            @Override
                            public void onRequestStart() {
                            }
                        });
                    } else {
                        // Without a handler, the subclass request runs and every callback is
                        // forwarded to roleListener. The check mark moves only on success, before
                        // roleListener.onSuccess is called.
                        switchRole(ri.getArea(), ri.getPartition(), ri.getPlat(),
                                new ProfileProtocolUtil.IChangeRoleListener() {
                                    @Override
                                    public void onRequestStart() {
                                        if (roleListener != null) {
                                            roleListener.onRequestStart();
                                        }
                                    }

                                    @Override
                                    public void onError(int i, String errMsg) {
                                        if (roleListener != null) {
                                            roleListener.onError(i, errMsg);
                                        }
                                    }

                                    @Override
                                    public void onSuccess(Object data) {
                                        markSelected(ri);
                                        if (roleListener != null) {
                                            roleListener.onSuccess(data);
                                        }
                                    }
                                });
                    }
                }
            });


            textView.setText(ri.getName());

            String newStr = "Lv." + String.valueOf(ri.getLevel());
            levelTextView.setText(newStr);
            levelNameTextView.setText(ri.getLevelName());
            areaInfoTextView.setText(ri.getAreaInfo());

            // A row is checked only when it matches the defaults, and that row also sets the
            // selection, so a later tap on it counts as no change. If no row matches, the
            // selection keeps its earlier values.
            boolean isDefault = ri.getArea() == getDefaultArea() &&
                    ri.getPartition() == getDefaultPartition() &&
                    ri.getPlat() == getDefaultPlat();
            if (isDefault) {
                selectedArea = getDefaultArea();
                selectedPartition = getDefaultPartition();
                selectedPlat = getDefaultPlat();
                selectedView = view;
            }
            checkboxCheckedIconImgView.setVisibility(isDefault ? View.VISIBLE : View.GONE);

        }

        // Returns the row matching the defaults, or null when no built row matches them.
        return selectedView;
    }

    /**
     * Every child of contentLayout carries a ShareInfo tag, because buildCheckboxList adds all of
     * them. The check shows only on rows that match all three values.
     */
    private void markSelected(ShareInfo si) {
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            View v = contentLayout.getChildAt(i);
            ImageView item = (ImageView) v.findViewById(R.id.checkbox_checked_icon);
            ShareInfo tag = (ShareInfo) v.getTag();
            boolean isSelect = tag.getArea() == si.getArea() &&
                    tag.getPartition() == si.getPartition() &&
                    tag.getPlat() == si.getPlat();
            item.setVisibility(isSelect ? View.VISIBLE : View.GONE);
        }

        selectedArea = si.getArea();
        selectedPartition = si.getPartition();
        selectedPlat = si.getPlat();

        // A success toast appears after each successful change, whichever path made it.
        CustomToastView.showToastView("默认账号设置成功");
    }

    /**
     * Lets the owner perform the change itself. It must call listener.onSuccess for the tapped
     * row's check mark to move.
     */
    public interface RoleChangeHandler<T> {
        boolean handleRoleChange(T role, ProfileProtocolUtil.IChangeRoleListener listener);
    }
}
