/*
 * Lists the user's game roles. Each role gets a switch that turns the display of recent matches on
 * or off. On activity creation the fragment renders the user info it already has at once, or a
 * title-only list if there is none. The fetch callback rebuilds the list only when the owner
 * version differs. Each role row starts with whatever role info is cached, and updateRoleModel
 * patches the row in place once the per-role request returns. The adapter maps each RecordItem's
 * type ordinal to a view type and draws rows with virtual-dom components; a toggle sends a privacy
 * update keyed by the row's role model.
 */
package com.tencent.solromex.social.module.setting;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.melbelor.layout.FlashLayout;
import com.melbelor.utils.tools.LayoutSnippet;
import com.melbelor.vitualdom.component.text.TextComponent;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.kyleduo.switchbutton.SwitchButton;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.battle.GameRoleInfoModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.GetGameRoleInfoRequest;
import com.tencent.solromex.social.core.protocol.request.gamerole.UpdateGameRolePrivacyReqest;
import com.tencent.solromex.social.core.protocol.request.util.GameRoleInfoProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.TitleBarFragment;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.friend.widget.ColorDividerItemDecoration;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.news.base.MultiItemTypeAdapterV2;
import com.tencent.solromex.social.module.record.FlashVH;
import com.tencent.solromex.social.module.self.heroskincombatgains.hero.GameRoleDataManager;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.userinfo.UserInfoManager;
import com.tencent.solromex.tinker.BaseAppLike;

import solromex.GameRoleInfoOuterClass.GameRoleAbsInfo;
import solromex.GameRoleInfoOuterClass.GameRoleId;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示比赛记录
 */
public class PrivacyMatchFragment extends TitleBarFragment {

    /**
     * Both fields stay null until createNewContentView runs, and updateRoleModel checks them to
     * tell whether the view exists yet.
     */
    RecyclerView recyclerView;
    PrivacyMatchAdapter adapter;

    @Override
    protected View createNewContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_privacy_settings, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);

        // Rows stack vertically with a divider whose 15.0f dp argument is converted to pixels by
        // multiplying by the screen density.
        LinearLayoutManager layoutManager = new LinearLayoutManager(container.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new ColorDividerItemDecoration(0x0cffffff, 15.0f * VitualDom.getDensity()));

        adapter = new PrivacyMatchAdapter();
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("显示比赛记录");
    }

    @Override
    protected void initOnActivityCreated(View view, Bundle savedInstanceState) {
        // The returned value is stored and rendered right after this call, and the listener's
        // result replaces it only when the owner version differs.
        allUserInfo = UserInfoManager.fetchUserInfo(AccountManager.getInstance().getUserId(), UserInfoManager.RequestSource.PRIVACY, new IResultListener<AllUserInfoModel>() {
            @Override
            public void onSuccess(AllUserInfoModel userInfo) {
                // Skips a rebuild when the fetched model has the same ownerVersion as the stored
                // one, so the per-role requests are not repeated. A null stored model always leads
                // to a rebuild.
                if (allUserInfo == null || allUserInfo.ownerVersion != userInfo.ownerVersion) {
                    updateRoleList(userInfo);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {

            }
        });
        // Renders the stored model immediately so the screen is not empty while the fetch runs;
        // null yields the title-only list.
        updateRoleList(allUserInfo);
    }

    AllUserInfoModel allUserInfo;

    /**
     * Rebuilds every row: a title row first, then one ROLE row per role in the model's role list,
     * in list order. For two roles the adapter gets three items: position 0 is the title, and
     * positions 1 and 2 are the roles.
     */
    private void updateRoleList(AllUserInfoModel userInfoModel) {
        // With no user info, only a title row (with its own text) is shown and no role requests
        // start.
        if (userInfoModel == null) {
            List<RecordItem> roleList = new ArrayList<>();
            roleList.add(new RecordItem() {{
                //标题
                type = ItemType.TITLE;
                title = "-显示最近比赛-";
            }});
            adapter.setItems(roleList);
            return;
        }
        List<RecordItem> list = new ArrayList<>();
        list.add(new RecordItem() {{
            type = ItemType.TITLE;
            title = "显示最近比赛";
        }});

        List<GameRoleAbsInfo> roleList = userInfoModel.getGameRoleAbsInfoList();
        // A null role list leaves just the title row.
        if (roleList != null) {
            for (int i=0; i < roleList.size(); i++) {
                GameRoleAbsInfo absInfo = roleList.get(i);
                // Returns whatever role info is already cached, possibly null, and starts a
                // request. The row is created with this value, and the callback later swaps in the
                // stored model through updateRoleModel.
                GameRoleInfoModel cachedModel = GameRoleDataManager.getGameRoleInfo(userInfoModel.uid, absInfo.getArea(), absInfo.getPartition(), userInfoModel.getSmobaOpenId(), new IResultListener<GetGameRoleInfoRequest.ResponseInfo>() {
                    @Override
                    public void onSuccess(GetGameRoleInfoRequest.ResponseInfo responseInfo) {
                        // Reads the stored model back instead of building one from the response.
                        // When the response carries role info with a role privacy field, that
                        // value overrides role_privacy.
                        GameRoleInfoModel roleModel = GameRoleDataManager.queryGameRoleInfo(userInfoModel.uid, absInfo.getArea(), absInfo.getPartition(), userInfoModel.getSmobaOpenId());
                        if (responseInfo.response != null && responseInfo.response.hasGameRoleInfo()) {
                            if (responseInfo.response.getGameRoleInfo().hasRolePrivacy() && roleModel != null) {
                                roleModel.role_privacy = responseInfo.response.getGameRoleInfo().getRolePrivacy();
                            }
                        }
                        // Runs even when roleModel is null, in which case the rebound row hides
                        // its switch.
                        updateRoleModel(absInfo, roleModel);
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {

                    }
                });
                // absInfo is the key that updateRoleModel matches with equals, so the row must
                // hold the same value the request callback passes.
                list.add(new RecordItem() {{
                    type = ItemType.ROLE;

                    this.userInfo = userInfoModel;
                    this.roleInfo = absInfo;
                    this.roleModel = cachedModel;
                }});
            }
        }

        adapter.setItems(list);
    }

    /**
     * All stored rows are searched; an off-screen row picks up the new roleModel when it is bound
     * again.
     */
    private void updateRoleModel(GameRoleAbsInfo roleInfo, GameRoleInfoModel roleModel) {
        if (recyclerView == null || adapter == null) {
            return;
        }

        // Stops at the first match, so when two rows hold equal roleInfo only the first is
        // updated. The title row has null roleInfo and is skipped.
        for (int i=0; i < adapter.getItemCount(); i++) {
            RecordItem item = (RecordItem) adapter.getItem(i);

            if ((item.roleInfo != null && item.roleInfo.equals(roleInfo))) {
                item.roleModel = roleModel;
                adapter.setItem(i, item);
                break;
            }
        }
    }

    /**
     * The base class's lifecycle, visibility and account hooks do nothing on this screen.
     */
    @Override
    protected void onEnterAnimationEnd(View view, Bundle savedInstanceState) {
    }

    @Override
    protected void doOnVisiableChanged(boolean isVisibleToUser) {
    }

    @Override
    protected void destroyOnDetach() {
    }

    @Override
    public void onAccountLogin(long uuid) {
    }

    @Override
    public void onRoleChanged(long uuid) {
    }

    @Override
    public void onLogout() {
    }


    /**
     * One list row. type selects the view type, title is used only by TITLE rows, and the other
     * three fields only by ROLE rows. roleModel may be null until the per-role request returns.
     */
    private static class RecordItem {
        public enum ItemType {
            TITLE,
            ROLE
        }

        public RecordItem.ItemType type;
        public String title;
        public AllUserInfoModel userInfo;
        public GameRoleAbsInfo roleInfo;
        public GameRoleInfoModel roleModel;
    }

    /**
     * View types are ItemType ordinals: TITLE is 0 and ROLE is 1.
     */
    private static class PrivacyMatchAdapter extends MultiItemTypeAdapterV2 {

        @Override
        public BaseViewHolder createItemViewHolder(ViewGroup parent, int itemType) {
            BaseViewHolder viewHolder = null;

            // A TITLE row is a single text component 40 high that spans the screen width, with a
            // tinted background and its text offset 15 from the left.
            if (itemType == RecordItem.ItemType.TITLE.ordinal()) {
                viewHolder = FlashVH.create(parent.getContext(), parent, new FlashVH.ComponentProvider() {
                    @Override
                    public ViewComponent getViewComponent(Object data, int postion) {
                        RecordItem item = (RecordItem) data;
                        TextComponent tc = LayoutSnippet.text(0, 0, VitualDom.getWidthDp(), 40, item.title, 14, 0xffffffff, TextProp.Align.CENTER_Y, null);
                        tc.prop.backgroundColor = 0x0c000000;
                        ((TextProp) tc.prop).offsetX = 15;
                        return tc;
                    }
                });
            } else if (itemType == RecordItem.ItemType.ROLE.ordinal()) {
                // A ROLE row is an 85 dp tall, full-width RelativeLayout (-1 is MATCH_PARENT). It
                // holds the FlashLayout that draws the text, the switch, and an overlay view.
                RelativeLayout layout = new RelativeLayout(parent.getContext());
                layout.setLayoutParams(new ViewGroup.LayoutParams(-1, (int) (VitualDom.getDensity() * 85)));
                FlashLayout fl = new FlashLayout(parent.getContext());
                fl.setLayoutParams(new ViewGroup.LayoutParams(-1, (int) (VitualDom.getDensity() * 85)));
                layout.addView(fl);

                final SwitchButton button = (SwitchButton) LayoutInflater.from(BaseAppLike.getGlobalContext()).inflate(R.layout.switch_button, null);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
                params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                // The switch is centred vertically and placed 305 dp from the left edge. -2 is
                // WRAP_CONTENT, and the -1 passed to addRule turns the rule on.
                params.leftMargin = (int) (VitualDom.getDensity() * 305);
                button.setLayoutParams(params);

                button.setChecked(true);
                button.setPadding(0, (int) (1 * VitualDom.getDensity()), 0, (int) (1 * VitualDom.getDensity()));

                // 增加button可以响应点击事件
                button.setClickable(true);
                button.setFocusable(true);

                // The id lets the overlay view's ALIGN rules refer to the switch.
                button.setId(R.id.switch_button);

                // The switch stays hidden and disabled until bindRole finds a role model for the
                // row.
                button.setVisibility(View.GONE);
                button.setEnabled(false);
                button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        // The event is reported first, so it is reported even when no request is
                        // sent.
                        MtaReporter.trackCustomEvent(isChecked ? "me_setting_privacysetting_recent_on" : "me_setting_privacysetting_recent_off");

                        // The tag is set in bindRole, so a toggle before any bind with a model, or
                        // on a row whose model was since reset to null, is ignored.
                        final RecordItem recordItem = (RecordItem) button.getTag();
                        if (recordItem != null && recordItem.roleModel != null) {
                            GameRoleId.Builder builder = GameRoleId.newBuilder();
                            builder.setUid(recordItem.roleModel.uid)
                                    .setArea(recordItem.roleModel.area)
                                    .setPartition(recordItem.roleModel.partition)
                                    .setSmobaOpenid(recordItem.roleModel.open_id);

                            // Checked sends 0, the value bindRole treats as open, and unchecked
                            // sends 1; success stores the same value. For example, switching off
                            // sends 1 and sets role_privacy to 1.
                            GameRoleInfoProtocolUtil.updateGameRolePrivacy(builder.build()
                                    , isChecked ? 0 : 1
                                    , new IResultListener<UpdateGameRolePrivacyReqest.ResponseInfo>() {
                                        @Override
                                        public void onSuccess(UpdateGameRolePrivacyReqest.ResponseInfo data) {
                                            // Refreshes the stored role info after a successful
                                            // change and records the new state on the row.
                                            recordItem.roleModel.role_privacy = isChecked ? 0 : 1;
                                            GameRoleDataManager.requestGameRoleInfo(recordItem.userInfo.uid, recordItem.roleInfo.getArea(), recordItem.roleInfo.getPartition(), recordItem.userInfo.getSmobaOpenId(), null);
                                        }

                                        @Override
                                        public void onError(int errCode, String errMsg) {
                                            // Restores the previous state without firing this
                                            // listener again. This happens only if the holder
                                            // still shows the same item, so a recycled holder now
                                            // bound to another row is left alone.
                                            if (button.getTag() == recordItem) {
                                                button.setCheckedImmediatelyNoEvent(!isChecked);
                                            }
                                        }
                            });
                        }
                    }
                });

                // An overlay sized by ALIGN rules to the switch's bounds. bindRole makes it
                // visible only when the switch is disabled, and tapping it shows a toast.
                final View subView = new View(parent.getContext());
                subView.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(-2, -2);
                params2.addRule(RelativeLayout.ALIGN_TOP, button.getId());
                params2.addRule(RelativeLayout.ALIGN_LEFT , button.getId());
                params2.addRule(RelativeLayout.ALIGN_RIGHT , button.getId());
                params2.addRule(RelativeLayout.ALIGN_BOTTOM , button.getId());
                subView.setLayoutParams(params2);
                layout.addView(subView);
                subView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomToastView.showToastView("该帐号在游戏中已关闭战绩显示\n请在王者荣耀客户端修改");
                    }
                });

                layout.addView(button);

                viewHolder = new BaseViewHolder(layout) {
                    @Override
                    protected void bind(Object data, int position) {
                        bindRole((RecordItem) data, position);
                    }

                    // Redraws the row on each bind. It builds a virtual tree of an 85-high rect
                    // with the role name at y 25 and "server | grade" at y 48, then sets up the
                    // switch from the row's roleModel.
                    protected void bindRole(final RecordItem recordItem, int postion) {
                        ViewComponent bg = LayoutSnippet.rect(0, 0, VitualDom.getWidthDp(), 85, 0, 0, null);
                        LayoutSnippet.text(15, 25, VitualDom.getWidthDp() - 15, 60, recordItem.roleInfo.getRoleName(), 16, 0xffffffff, TextProp.Align.TOP_LEFT, bg);

                        StringBuilder sb = new StringBuilder();
                        sb.append(ConfigUtil.getServerNameWithZone(recordItem.roleInfo.getArea(), recordItem.roleInfo.getPartition())).append(" | ").append(ConfigUtil.getLadderGradeName(recordItem.roleInfo.getGradeLevel(), true));

                        LayoutSnippet.text(15, 48, VitualDom.getWidthDp() - 15, 16, sb.toString(), 14, 0xffa9a9ac, TextProp.Align.TOP_LEFT, bg);


                        if (recordItem.roleModel != null) {
                            // A privacy value of 0 counts as open. The switch is on only when both
                            // values are 0, and enabled only when user_privacy is 0. For example,
                            // user_privacy 1 with role_privacy 0 gives an off, disabled switch
                            // with the overlay shown.
                            boolean userOpen = (recordItem.roleModel.user_privacy == 0);
                            boolean roleOpen = (recordItem.roleModel.role_privacy == 0);

                            // The change listener reads this tag. The no-event setter keeps
                            // binding from sending an update request.
                            button.setTag(recordItem);
                            button.setCheckedImmediatelyNoEvent(userOpen && roleOpen);
                            button.setEnabled(userOpen);
                            button.setVisibility(View.VISIBLE);

                            subView.setVisibility(button.isEnabled() ? View.GONE : View.VISIBLE);
                        } else {
                            // Clearing the tag makes a recycled holder ignore toggles on a row
                            // that has no model.
                            button.setTag(null);
                            button.setEnabled(false);
                            button.setVisibility(View.GONE);
                            subView.setVisibility(View.GONE);
                        }

                        // Draws the built tree into the FlashLayout.
                        fl.render(bg);
                    }

                    @Override
                    public void initView(View view) {

                    }
                };
            }
            // Null for any view type other than the two ordinals.
            return viewHolder;
        }

        @Override
        public int getItemViewType(int position) {
            return ((RecordItem)getItem(position)).type.ordinal();
        }

        @Override
        public void onItemClick(Object data, int position, View view) {
        }
    }
}
