/*
 * Shows the current user's game roles as stacked checkbox rows and switches the active role on the
 * server when a different row is tapped. createNewContentView picks the role whose area and
 * partition match the user's current platform and partition, or else the first role. buildRoleList
 * then puts that role in slot 0 and the rest below it in order. Each row's role_index_tag holds
 * its slot, which maps through roleViewMap back to the row's container. After a successful change
 * request, selectRole moves the check mark and shade to the tapped row and records its area and
 * partition, so later taps on it do nothing.
 */
package com.tencent.solromex.social.module.setting;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.ChangeGameRoleRequest;
import com.tencent.solromex.social.core.protocol.request.util.ProfileProtocolUtil;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.module.base.TitleBarFragment;
import com.tencent.solromex.social.module.common.GameConfManager;

import solromex.GameRoleInfoOuterClass;

import java.util.HashMap;
import java.util.List;

public class ChangeAccountFragment extends TitleBarFragment implements View.OnClickListener {
    /**
     * Read from currentUserInfo with the argument 101; stays null unless createNewContentView
     * finds user info.
     */
    private List<GameRoleInfoOuterClass.GameRoleAbsInfo> gameRoles;
    private AllUserInfoModel currentUserInfo;
    private RelativeLayout roleListContainer;
    /**
     * Area and partition of the role shown as selected; a tap on a role matching both returns
     * before any request.
     */
    private int selectedArea = 0;
    private int selectedPartition = 0;
    /**
     * Container of the role in slot 0, set by buildRoleList and read once to highlight that row.
     */
    private RelativeLayout selectedRoleLayout;

    /**
     * Maps slot index to row container: slot 0 is the selected role, and slots 1 and up are the
     * others in list order.
     */
    private HashMap<Integer, ViewGroup> roleViewMap = new HashMap<>();

    @Override
    protected View createNewContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_change_account, container, false);

        //关闭按钮
        ImageView close = (ImageView) view.findViewById(R.id.icon_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        ScrollView scrollView = (ScrollView) view.findViewById(R.id.actionsheet_scroll_view);
        roleListContainer = (RelativeLayout) view.findViewById(R.id.actionsheet_content);
        // Cleared so buildRoleList's rows are the only children; selectRole walks every child and
        // expects each to have a checkbox and a shade.
        roleListContainer.removeAllViews();

        if (currentUserInfo != null) {
            // Roles are looked up only when currentUserInfo is set; otherwise the sheet shows no
            // rows.
            gameRoles = currentUserInfo.getGameRoleAbsInfoList(101);

            if (gameRoles != null && gameRoles.size() > 0) {
                // Stays 0 when no role matches, so the first role is then treated as selected.
                int selectIndex = 0;

                for (int i = 0; i < gameRoles.size(); i++) {
                    GameRoleInfoOuterClass.GameRoleAbsInfo gameRoleInfo = gameRoles.get(i);

                    if (gameRoleInfo.getArea() == currentUserInfo.gamePlatform
                            && gameRoleInfo.getPartition() == currentUserInfo.gamePartition) {
                        selectIndex = i;
                        break;
                    }
                }

                buildRoleList(inflater, selectIndex);

                if (selectedRoleLayout != null) {
                    // The selected row's tag is 0, so this fetches the slot-0 container.
                    int tag = (int) selectedRoleLayout.getTag(R.id.role_index_tag);
                    ViewGroup yinyin = roleViewMap.get(tag);

                    ImageView selected = (ImageView) yinyin.findViewById(R.id.checkbox_checked_icon);
                    if (selected.getVisibility() != View.VISIBLE) {
                        selected.setVisibility(View.VISIBLE);
                    }

                    RelativeLayout liangYinYin = (RelativeLayout) yinyin.findViewById(R.id.content_container_yingyin);
                    // A shade at 30 percent opacity marks the selected row, together with the
                    // check icon.
                    liangYinYin.setAlpha(0.3f);
                    liangYinYin.setVisibility(View.VISIBLE);
                    // Rows are placed by margins in a RelativeLayout, so bringing one to the front
                    // changes only drawing order, not position.
                    yinyin.bringToFront();
                }
            }
        }
        return view;
    }

    /**
     * position counts only roles other than selectIndex. With three roles and selectIndex 1, role
     * 0 gets slot 1 at 76 dp, role 1 gets slot 0 at the top, and role 2 gets slot 2 at 152 dp.
     */
    private void buildRoleList(final LayoutInflater inflater, int selectIndex) {
        int position = 0;
        for (int i = 0; i < gameRoles.size(); i++) {
            if (i != selectIndex) {
                position++;
            }

            GameRoleInfoOuterClass.GameRoleAbsInfo gameRoleInfo = gameRoles.get(i);
            final ViewGroup container = (ViewGroup) inflater.inflate(R.layout.change_account_checkbox_item, null, false);
            TextView name = (TextView) container.findViewById(R.id.name_textview);
            TextView levelText = (TextView) container.findViewById(R.id.level_text);
            TextView levelNameText = (TextView) container.findViewById(R.id.level_name_text);
            ImageView xingxing = (ImageView) container.findViewById(R.id.user_xingxing);
            TextView xingxingText = (TextView) container.findViewById(R.id.user_xingxing_num_text);
            TextView userAreaText = (TextView) container.findViewById(R.id.user_area_info_text);

            final ImageView selected = (ImageView) container.findViewById(R.id.checkbox_checked_icon);
            final RelativeLayout roleContainer = (RelativeLayout) container.findViewById(R.id.content_container);
            final RelativeLayout liangYinYin = (RelativeLayout) container.findViewById(R.id.content_container_yingyin);

            // The default tag holds the role itself, which the click listener reads back; the
            // keyed tag holds the slot.
            roleContainer.setTag(gameRoleInfo);
            if (i != selectIndex) {
                roleContainer.setTag(R.id.role_index_tag, position);
            } else {
                roleContainer.setTag(R.id.role_index_tag, 0);
            }
            roleContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    final GameRoleInfoOuterClass.GameRoleAbsInfo gameRoleInfo = (GameRoleInfoOuterClass.GameRoleAbsInfo) v.getTag();

                    if (gameRoleInfo.getArea() == selectedArea && gameRoleInfo.getPartition() == selectedPartition) {
                        return;
                    }
                    // The rows change only on success; request start and errors leave them as they
                    // were.
                    ProfileProtocolUtil.changeSmobaGameRoleProxy(gameRoleInfo.getArea(), gameRoleInfo.getPartition(), new ProfileProtocolUtil.IChangeRoleListener() {
                        @Override
                        public void onSuccess(Object response) {
                            onRoleChanged((ChangeGameRoleRequest.ResponseInfo) response);
                        }

                        public void onRoleChanged(ChangeGameRoleRequest.ResponseInfo response) {
                            selectRole(v, roleListContainer, selected, liangYinYin, gameRoleInfo);
                        }

                        @Override
                        public void onRequestStart() {
                        }

                        @Override
                        public void onError(int errCode, String errMsg) {

                        }
                    });

                }
            });

            name.setText(gameRoleInfo.getRoleName());
            levelText.setText("Lv." + String.valueOf(gameRoleInfo.getPvplevel()));
            levelNameText.setText(GameConfManager.getGradeName(gameRoleInfo.getGradeLevel(), true));
            // The star count appears only for a positive grade level; otherwise the star icon is
            // hidden.
            if (gameRoleInfo.getGradeLevel() > 0) {
                if (xingxing.getVisibility() != View.VISIBLE) {
                    xingxing.setVisibility(View.VISIBLE);
                }
                xingxingText.setText(String.valueOf(gameRoleInfo.getRankingStar()));
            } else {
                xingxing.setVisibility(View.GONE);
            }
            userAreaText.setText(GameConfManager.getAreaName(gameRoleInfo.getArea(), gameRoleInfo.getPartition()));


            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

            params.leftMargin = 0;
            // The role at selectIndex takes slot 0, including the fallback when no role matched.
            if (i == selectIndex) {
                selectedArea = gameRoleInfo.getArea();
                selectedPartition = gameRoleInfo.getPartition();
                selectedRoleLayout = roleContainer;
                params.topMargin = 0;
                roleViewMap.put(0, container);
            } else {
                // Each slot is 76 dp, converted to pixels; for example, slot 2 at density 3.0
                // gives a top margin of 456 px.
                params.topMargin = (int) (position * 76 * VitualDom.getDensity());
                roleViewMap.put(position, container);
            }

            container.setLayoutParams(params);
            roleListContainer.addView(container);
        }
    }

    /**
     * roleContainer here is the list container holding all rows, while selected and liangYinYin
     * belong to the tapped row.
     */
    private void selectRole(final View v, final RelativeLayout roleContainer, final ImageView selected, final RelativeLayout liangYinYin,
                            final GameRoleInfoOuterClass.GameRoleAbsInfo gameRoleInfo) {
        //将所有前端选择化为false
        for (int i = 0; i < roleContainer.getChildCount(); i++) {
            View child = roleContainer.getChildAt(i);
            ImageView checkedIcon = (ImageView) child.findViewById(R.id.checkbox_checked_icon);
            checkedIcon.setVisibility(View.INVISIBLE);
            RelativeLayout shadow = (RelativeLayout) child.findViewById(R.id.content_container_yingyin);
            shadow.setVisibility(View.INVISIBLE);
        }

        if (selected.getVisibility() != View.VISIBLE) {
            selected.setVisibility(View.VISIBLE);
        }
        liangYinYin.setAlpha(0.3f);
        liangYinYin.setVisibility(View.VISIBLE);
        // The slot tag leads to the tapped row's container so it can be drawn above the others.
        int tag = (int) v.getTag(R.id.role_index_tag);
        ViewGroup layout = roleViewMap.get(tag);
        layout.bringToFront();

        // After this pass every check icon is gone; the lines below show the tapped row's icon
        // again, so only that one remains visible.
        for (int j = 0; j < roleContainer.getChildCount(); j++) {
            View child = roleContainer.getChildAt(j);
            ImageView checkbox = (ImageView) child.findViewById(R.id.checkbox_checked_icon);
            checkbox.setVisibility(View.GONE);
        }

        if (selected.getVisibility() != View.VISIBLE) {
            selected.setVisibility(View.VISIBLE);
        }
        // Recorded so a further tap on this role is ignored.
        selectedArea = gameRoleInfo.getArea();
        selectedPartition = gameRoleInfo.getPartition();
    }

    @Override
    protected void initTitleBar() {
    }

    @Override
    protected void initOnActivityCreated(View contentView, Bundle savedInstanceState) {
        // Fills the fragment's root with the dialog shadow color.
        rootView.setBackgroundColor(ResUtils.getColor(R.color.dialog_bg_shadow_color));
    }

    @Override
    protected void onEnterAnimationEnd(View contentView, Bundle savedInstanceState) {

    }

    @Override
    protected void doOnVisiableChanged(boolean visible) {

    }

    @Override
    protected void destroyOnDetach() {

    }

    @Override
    public void onClick(View v) {
    }


    private void close() {
        super.finishSelf();
    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onAccountLogin(long uid) {

    }
}
