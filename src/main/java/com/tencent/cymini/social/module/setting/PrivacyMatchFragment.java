/*
 * Lists the logged-in user's game roles, each with a switch that controls whether recent matches
 * are shown, and sends switch changes to the server. On activity creation, user info is requested;
 * the value returned at once is bound, and the callback's result is bound again only if it
 * differs. bindRecentMatches rebuilds all rows: a title row, then one role row per role entry. It
 * also requests role info for each role, whose answer reaches the row through refreshRoleItem.
 * MatchAdapter picks the row layout from the item type's ordinal. The role row's switch finds its
 * item through the view tag, so bind must set or clear that tag on every rebind.
 */
package com.tencent.cymini.social.module.setting;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.tencent.cymini.R;
import com.tencent.cymini.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.cymini.social.core.database.battle.GameRoleInfoModel;
import com.tencent.cymini.social.core.protocol.request.IResultListener;
import com.tencent.cymini.social.core.protocol.request.game.gameroleinfo.GetGameRoleInfoRequest;
import com.tencent.cymini.social.core.protocol.request.gamerole.UpdateGameRolePrivacyReqest;
import com.tencent.cymini.social.core.protocol.request.util.GameRoleInfoProtocolUtil;
import com.tencent.cymini.social.core.report.mta.MtaReporter;
import com.tencent.cymini.social.core.tools.ResUtils;
import com.tencent.cymini.social.core.widget.CustomToastView;
import com.tencent.cymini.social.module.account.AccountManager;
import com.tencent.cymini.social.module.account.UserInfoLoader;
import com.tencent.cymini.social.module.base.TitleBarFragment;
import com.tencent.cymini.social.module.common.GameConfManager;
import com.tencent.cymini.social.module.friend.widget.ColorDividerItemDecoration;
import com.tencent.cymini.social.module.news.base.BaseViewHolder;
import com.tencent.cymini.social.module.news.base.MultiItemTypeAdapterV2;
import com.tencent.cymini.social.module.record.FlashVH;
import com.tencent.cymini.social.module.self.heroskincombatgains.hero.HeroCombatGainsManager;
import com.tencent.cymini.tinker.BaseAppLike;

import solromex.GameRoleInfoOuterClass;

import java.util.ArrayList;
import java.util.List;

public class PrivacyMatchFragment extends TitleBarFragment {
    /**
     * Holds the model returned synchronously by loadUserInfo, and is never reassigned by the
     * callback. Every later result is compared against this first value by ownerVersion.
     */
    AllUserInfoModel userInfoModel;
    RecyclerView recyclerView;
    MatchAdapter adapter;

    @Override
    protected View createNewContentView(LayoutInflater inflater, ViewGroup container, Bundle saveState) {
        View view = inflater.inflate(R.layout.fragment_privacy_settings, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        LinearLayoutManager manager = new LinearLayoutManager(container.getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The second argument is 15 dp converted to pixels with the same density factor used for
        // the row sizes.
        recyclerView.addItemDecoration(new ColorDividerItemDecoration(0x0CFFFFFF, 15 * VitualDom.getDensity()));

        adapter = new MatchAdapter();
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("显示比赛记录");
    }

    @Override
    protected void initOnActivityCreated(View view, Bundle savedInstanceState) {
        useNewStyleBg();
        // The field is assigned only after loadUserInfo returns, so a callback that fires before
        // then sees null and binds its result.
        userInfoModel = UserInfoLoader.loadUserInfo(AccountManager.getInstance().getUid(), UserInfoLoader.LoadMode.PRIVACY, new IResultListener<AllUserInfoModel>() {
            @Override
            public void onSuccess(AllUserInfoModel result) {
                handleUserInfo(result);
            }

            @Override
            public void onError(int errCode, String msg) {

            }

            private void handleUserInfo(AllUserInfoModel result) {
                // An equal ownerVersion means the rows already show this data, so the rebind,
                // which replaces every row and re-requests role info, is skipped.
                if (userInfoModel == null || userInfoModel.ownerVersion != result.ownerVersion) {
                    bindRecentMatches(result);
                }
            }
        });
        // A null model still yields a list, holding only the dashed title row from the else
        // branch.
        bindRecentMatches(userInfoModel);
    }

    /**
     * Replaces all adapter items. With user info, it adds a title row and then one ROLE row per
     * role entry under game id 101, starting a role-info request for each. For example, three
     * roles give four rows and three requests. With null, it shows only a dashed title.
     */
    private void bindRecentMatches(AllUserInfoModel result) {
        if (result != null) {
            ArrayList<MatchItem> items = new ArrayList<>();
            items.add(new MatchItem() {
                {
                    this.type = ItemType.TITLE;
                    this.title = "显示最近比赛";
                }
            });
            List<GameRoleInfoOuterClass.GameRoleAbsInfo> list = result.getGameRoleAbsInfoList(101);
            // A null role list leaves just the title row.
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    GameRoleInfoOuterClass.GameRoleAbsInfo info = list.get(i);
                    // The returned model is stored in the row as is. While it is null the row
                    // hides its switch, until refreshRoleItem supplies a model.
                    GameRoleInfoModel model = HeroCombatGainsManager.requestGameRoleInfo(result.uid, info.getArea(), info.getPartition(), result.getSmobaOpenId(), new IResultListener<GetGameRoleInfoRequest.ResponseInfo>() {
                        @Override
                        public void onSuccess(GetGameRoleInfoRequest.ResponseInfo result) {
                            handleRoleInfo(result);
                        }

                        @Override
                        public void onError(int errCode, String msg) {

                        }

                        private void handleRoleInfo(GetGameRoleInfoRequest.ResponseInfo responseInfo) {
                            // Reads the model again rather than reusing the one captured at
                            // request time. Only the role_privacy value from the response is
                            // copied onto it, and only when both the response and the model have
                            // one.
                            GameRoleInfoModel model = HeroCombatGainsManager.getGameRoleInfo(result.uid, info.getArea(), info.getPartition(), result.getSmobaOpenId());
                            if (responseInfo.response != null && responseInfo.response.hasGameRoleInfo() && responseInfo.response.getGameRoleInfo().hasRolePrivacy()) {
                                if (model != null) {
                                    model.role_privacy = responseInfo.response.getGameRoleInfo().getRolePrivacy();
                                }
                            }

                            // Runs even when the response lacks privacy data; a null model here
                            // hides the row's switch.
                            refreshRoleItem(info, model);
                        }
                    });

                    items.add(new MatchItem() {
                        {
                            this.type = ItemType.ROLE;
                            this.user = result;
                            this.roleInfo = info;
                            this.roleModel = model;
                        }
                    });
                }
            }

            adapter.setItems(items);
        } else {
            ArrayList<MatchItem> items = new ArrayList<>();
            items.add(new MatchItem() {
                {
                    this.type = ItemType.TITLE;
                    this.title = "-显示最近比赛-";
                }
            });
            adapter.setItems(items);
        }
    }

    /**
     * Swaps the model into the first item whose roleInfo equals the given entry and writes the
     * item back through setItem. Duplicate role entries therefore only update the first match.
     * Before the view exists, or if no item matches, nothing changes.
     */
    private void refreshRoleItem(GameRoleInfoOuterClass.GameRoleAbsInfo roleInfo, GameRoleInfoModel model) {
        if (recyclerView == null || adapter == null) {
            return;
        }

        // All stored items are searched. Off-screen rows pick up the updated model from the
        // stored item when they are bound again.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            MatchItem item = (MatchItem) adapter.getItem(i);
            // Title rows have a null roleInfo and are skipped.
            if (item.roleInfo != null && item.roleInfo.equals(roleInfo)) {
                item.roleModel = model;
                adapter.setItem(i, item);
                return;
            }
        }
    }

    @Override
    protected void onEnterAnimationEnd(View view, Bundle savedInstanceState) {

    }

    @Override
    protected void destroyOnDetach() {

    }

    @Override
    protected void doOnVisiableChanged(boolean visiableNow) {

    }

    @Override
    public void onAccountLogin(long UUid) {

    }

    @Override
    public void onLogout() {

    }

    /**
     * TITLE rows use only title, and ROLE rows use user, roleInfo and roleModel. The enum's
     * ordinal doubles as the adapter view type.
     */
    private static class MatchItem {
        public enum ItemType {
            TITLE,
            ROLE,
        }

        public ItemType type;
        public String title;

        public AllUserInfoModel user;
        public GameRoleInfoOuterClass.GameRoleAbsInfo roleInfo;
        public GameRoleInfoModel roleModel;
    }

    private static class MatchAdapter extends MultiItemTypeAdapterV2 {
        @Override
        public BaseViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
            // getItemViewType returns the item type's ordinal, so these comparisons select the
            // layout per row.
            if (viewType == MatchItem.ItemType.TITLE.ordinal()) {
                return FlashVH.create(viewGroup.getContext(), viewGroup, new FlashVH.ComponentProvider() {
                    @Override
                    public ViewComponent getViewComponent(Object data, int position) {
                        MatchItem item = (MatchItem) data;
                        // A full-width row 40 dp tall whose text is shifted 15 dp right.
                        TextComponent text = LayoutSnippet.text(0, 0, VitualDom.getWidthDp(), 40, item.title, 14, ResUtils.sAppTxtColor_7, TextProp.Align.CENTER_Y, null);
                        ((TextProp) text.prop).offsetX = 15;
                        return text;
                    }
                });
            } else if (viewType == MatchItem.ItemType.ROLE.ordinal()) {
                // The container is 85 dp tall. The FlashLayout renders the component tree built in
                // bindRole, while the switch and overlay are real views placed over it.
                RelativeLayout layout = new RelativeLayout(viewGroup.getContext());
                layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (85 * VitualDom.getDensity())));

                FlashLayout flashLayout = new FlashLayout(viewGroup.getContext());
                flashLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (85 * VitualDom.getDensity())));
                layout.addView(flashLayout);

                SwitchButton switchButton = (SwitchButton) LayoutInflater.from(BaseAppLike.getGlobalContext()).inflate(R.layout.switch_button, null);
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                param.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                // The switch is placed by a fixed 305 dp left margin rather than by aligning it to
                // the right edge.
                param.leftMargin = (int) (305 * VitualDom.getDensity());
                switchButton.setLayoutParams(param);
                switchButton.setChecked(true);
                switchButton.setPadding(0, (int) (1 * VitualDom.getDensity()), 0, (int) (1 * VitualDom.getDensity()));
                switchButton.setClickable(true);
                switchButton.setFocusable(true);
                // the overlay view below is aligned to this id
                switchButton.setId(R.id.switch_button);
                // It starts hidden and disabled; bindRole sets visibility, enabled state and
                // checked value for each item.
                switchButton.setVisibility(View.GONE);
                switchButton.setEnabled(false);

                // bindRole and the error path set the state through setCheckedImmediatelyNoEvent,
                // which in this switch library does not call this listener. So the listener sees
                // user toggles.
                switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        // The event is reported before the tag check, so toggles on rows without a
                        // model are still counted.
                        MtaReporter.trackCustomEvent(b ? "me_setting_privacysetting_recent_on" : "me_setting_privacysetting_recent_off");
                        // Rows without a role model clear the tag.
                        final MatchItem tag = (MatchItem) switchButton.getTag();
                        if (tag != null && tag.roleModel != null) {
                            GameRoleInfoOuterClass.GameRoleId.Builder roleId = GameRoleInfoOuterClass.GameRoleId.newBuilder();
                            roleId.setUid(tag.roleModel.uid).setArea(tag.roleModel.area).setPartition(tag.roleModel.partition).setSmobaOpenid(tag.roleModel.open_id);
                            // Checked sends privacy 0 and unchecked sends 1, which matches
                            // bindRole, where 0 counts as allowed.
                            GameRoleInfoProtocolUtil.updateGameRolePrivacy(roleId.build(), b ? 0 : 1, new IResultListener<UpdateGameRolePrivacyReqest.ResponseInfo>() {
                                @Override
                                public void onSuccess(UpdateGameRolePrivacyReqest.ResponseInfo result) {
                                    handleUpdateResult(result);
                                }

                                @Override
                                public void onError(int errCode, String msg) {
                                    // The switch is reverted only if this holder still shows the
                                    // same item; after recycling, the tag points at another role
                                    // whose switch must not flip.
                                    if (switchButton.getTag() == tag) {
                                        switchButton.setCheckedImmediatelyNoEvent(!b);
                                    }
                                }

                                private void handleUpdateResult(UpdateGameRolePrivacyReqest.ResponseInfo result) {
                                    // Updates the shared model in place so a later rebind shows
                                    // the new state, then re-requests role info with no callback.
                                    tag.roleModel.role_privacy = b ? 0 : 1;
                                    HeroCombatGainsManager.requestGameRoleInfo(tag.user.uid, tag.roleInfo.getArea(), tag.roleInfo.getPartition(), tag.user.getSmobaOpenId(), null);
                                }
                            });
                        }
                    }
                });

                // Shown only while the switch is disabled. It answers taps with a toast saying the
                // record display was turned off in the game client and must be changed there. All
                // four edges are aligned to the switch, which gives it the switch's size.
                View viewLayer = new View(viewGroup.getContext());
                viewLayer.setVisibility(View.GONE);

                RelativeLayout.LayoutParams param_2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                param_2.addRule(RelativeLayout.ALIGN_TOP, switchButton.getId());
                param_2.addRule(RelativeLayout.ALIGN_LEFT, switchButton.getId());
                param_2.addRule(RelativeLayout.ALIGN_RIGHT, switchButton.getId());
                param_2.addRule(RelativeLayout.ALIGN_BOTTOM, switchButton.getId());
                viewLayer.setLayoutParams(param_2);
                layout.addView(viewLayer);
                viewLayer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomToastView.showToastView("该帐号在游戏中已关闭战绩显示\n请在王者荣耀客户端修改");
                    }
                });

                layout.addView(switchButton);
                return new BaseViewHolder(layout) {
                    @Override
                    protected void bind(Object o, int position) {
                        bindRole((MatchItem) o, position);
                    }

                    protected void bindRole(final MatchItem item, int position) {
                        ViewComponent root = LayoutSnippet.rect(0, 0, VitualDom.getWidthDp(), 85, 0, 0, null);
                        LayoutSnippet.text(15, 25, VitualDom.getWidthDp() - 15, 60, item.roleInfo.getRoleName(), 16, ResUtils.sAppTxtColor_6, TextProp.Align.TOP_LEFT, root);
                        LayoutSnippet.text(15, 48, VitualDom.getWidthDp() - 15, 16, new StringBuilder().append(GameConfManager.getPartitionName(item.roleInfo.getArea(), item.roleInfo.getPartition())).append(" | ").append(GameConfManager.getGradeName(item.roleInfo.getGradeLevel(), true)).toString(), 14, ResUtils.sAppTxtColor_7, TextProp.Align.TOP_LEFT, root);

                        if (item.roleModel != null) {
                            // user_privacy decides whether the switch can be used, and the switch
                            // is checked only when both flags are 0. For example, user 0 and role
                            // 1 give an enabled switch that is off; user 1 gives a disabled switch
                            // that is off, with the overlay showing.
                            boolean userAllow = item.roleModel.user_privacy == 0 ? true : false;
                            boolean roleAllow = item.roleModel.role_privacy == 0 ? true : false;
                            // The tag is set before the state is changed so the listener and the
                            // error revert always see the item this row now shows.
                            switchButton.setTag(item);
                            switchButton.setCheckedImmediatelyNoEvent(userAllow && roleAllow ? true : false);
                            switchButton.setEnabled(userAllow ? true : false);
                            switchButton.setVisibility(View.VISIBLE);
                            viewLayer.setVisibility(switchButton.isEnabled() ? View.GONE : View.VISIBLE);
                        } else {
                            // Clearing the tag keeps a recycled switch from updating the previous
                            // row's role.
                            switchButton.setTag(null);
                            switchButton.setEnabled(false);
                            switchButton.setVisibility(View.GONE);
                            viewLayer.setVisibility(View.GONE);
                        }

                        flashLayout.render(root);
                    }

                    @Override
                    public void initView(View view) {

                    }
                };
            }
            // Any other view type gets no holder.
            return null;
        }

        @Override
        public int getItemViewType(int position) {
            // Assumes every stored item is a MatchItem with a non-null type.
            return ((MatchItem) getItem(position)).type.ordinal();
        }

        @Override
        public void onItemClick(Object data, int position, View view) {

        }
    }
}
