/*
 * Abstract base fragment for one game's combat-record screen: it reads user and role identifiers
 * from its arguments and shows a collapsing header with three stat slots, a role-change label and
 * a two-tab pager of child pages. Subclasses supply the child pages, the game id, the share action
 * and what happens when a role is picked. syncRenderFirstScreen wires everything in order: title
 * icons, whether role switching is allowed, child fragments and adapter, app-bar scroll handling,
 * the role dialog, and a database observer filtered on userId. That observer and refreshOverview
 * keep the header numbers and the hidden-record title icon in step with the locally cached user
 * info, and doWhenDestroy unregisters it. As the header scrolls under the title bar, the title bar
 * switches between a transparent light mode with white icons and an opaque dark mode with dark
 * icons.
 */
package com.tencent.solromex.social.module.record.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import butterknife.Bind;

import com.melbelor.vitualdom.component.image.ImageComponent;
import com.melbelor.vitualdom.component.image.ImageProp;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.google.android.material.appbar.AppBarLayout;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.ObserverConstraint;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.UpdateUserGamePrivacyRequestBase;
import com.tencent.solromex.social.core.protocol.request.util.GameDataProtocolUtil;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.TabView;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.base.listener.AppBarOffsetListener;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.social.module.personal.widget.RoleChangeable;
import com.tencent.solromex.social.module.personal.widget.RoleChangeDialog;
import com.tencent.solromex.social.module.record.MatchRecordFragment;
import com.tencent.solromex.social.core.widget.AppBackgroundRelativeLayout;
import com.tencent.solromex.ui.utils.NoDoubleClickUtils;
import com.tencent.solromex.widget.titlebar.TitleBar;
import com.zennoren.lib.imageviewer.view.CustomViewPager;
import com.zennoren.lib.utils.FontUtils;
import com.zennoren.lib.view.AbstractActionSheetDialog;
import com.zennoren.lib.view.ActionSheetDialog;

import solromex.CfmRoleInfoOuterClass;
import solromex.GameRoleInfoOuterClass;
import solromex.Profile;
import solromex.QsmRoleInfoOuterClass;
import solromex.SnakeRoleInfoOuterClass;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * T is the role object type that onRoleSelected receives; the dialog callback casts its role to T
 * without a check.
 */
public abstract class BaseCombatContainerFragment<T> extends BaseTitleBarFragment {

    /**
     * Checked by the role-label click handler; cleared when the cached user has one role or none
     * for the current game.
     */
    public boolean canSwitchRole = true;
    /**
     * Written only in refreshOverview, and only for the logged-in account (true when that game's
     * privacy flag is 1); it decides whether refreshRecordTitle shows an icon beside the title.
     */
    public boolean isGameHidden = false;

    @Bind(R.id.app_bar)
    AppBarLayout appBarLayout;

    @Bind(R.id.top_area)
    ViewGroup topAreaView;

    @Bind(R.id.view_pager)
    CustomViewPager viewPager;

    @Bind(R.id.tab_view)
    TabView tabView;

    @Bind(R.id.role_change)
    TextView roleChangeView;

    @Bind(R.id.top_left_container)
    ViewGroup topLeftContainer;

    @Bind(R.id.top_center_container)
    ViewGroup topCenterContainer;

    @Bind(R.id.top_right_container)
    ViewGroup topRightContainer;

    @Bind(R.id.top_left_desc)
    TextView topLeftDescView;

    @Bind(R.id.top_center_desc)
    TextView topCenterDescView;

    @Bind(R.id.top_right_desc)
    TextView topRightDescView;

    @Bind(R.id.top_left_value)
    TextView topLeftValueView;

    @Bind(R.id.top_center_value)
    TextView topCenterValueView;

    @Bind(R.id.top_right_value)
    TextView topRightValueView;

    /**
     * Values of 0 or below mean no user: the role click does nothing, and the first-screen refresh
     * and fetch are skipped.
     */
    protected long userId = 0;
    public String openId;
    /**
     * partition, area and platId default to -1 from the arguments; a role picked in the dialog
     * overwrites them.
     */
    protected int partition;
    protected int area;
    public int platId;
    public int initialPage;

    /**
     * Its size, not the size of fragmentList, is the pager's page count.
     */
    private List<String> tabTitles;
    /**
     * Replaced in syncRenderFirstScreen and walked on every app-bar offset change to forward the
     * offset to child pages.
     */
    protected List<Fragment> fragmentList = new ArrayList<>();
    private BaseCombatContainerFragment.ContainerPagerAdapter pagerAdapter;

    /**
     * White variants are used while the header is expanded and the title bar is transparent; the
     * plain variants are used once it collapses.
     */
    private Drawable whiteShareIcon = ResUtils.getDrawable(R.drawable.tongyong_icon_fenxiang_baise);
    private Drawable shareIcon = ResUtils.getDrawable(R.drawable.tongyong_icon_fenxiang);
    private Drawable whiteMoreIcon = ResUtils.getDrawable(R.drawable.tongyong_gengduo);
    private Drawable moreIcon = ResUtils.getDrawable(R.drawable.tongyong_icon_gengduo);
    private Drawable teamRecordIcon = ResUtils.getDrawable(R.drawable.wode_zhanji_icon_yingchangduiju);
    private Drawable whiteRecordIcon = ResUtils.getDrawable(R.drawable.wode_zhanji_icon_yingchangzhanji);

    /**
     * The current icons start as the white set; the offset listener compares them by identity so
     * the title component is rebuilt only when the set actually changes.
     */
    private Drawable currentShareIcon = whiteShareIcon;
    private Drawable currentMoreIcon = whiteMoreIcon;
    private Drawable currentRecordIcon = whiteRecordIcon;

    @Override
    protected boolean getClipChildren() {
        return false;
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected View initInflateViewInner(@NonNull LayoutInflater inflater, @NonNull ViewGroup rootView, Bundle savedInstanceState) {
        // A missing arguments bundle is replaced with an empty one so every default below applies;
        // uid falls back to the logged-in account's id.
        Bundle data = getArguments() == null ? new Bundle() : getArguments();
        userId = data.getLong("uid", AccountManager.getInstance().getUserId2());
        openId = data.getString("open_id", "");
        partition = data.getInt("partition", -1);
        area = data.getInt("area", -1);
        initialPage = data.getInt("pos", 0);
        platId = data.getInt("plat_id", -1);
        // Inflated with no parent, so the layout's root params are not resolved against rootView
        // here.
        return inflater.inflate(R.layout.fragment_base_combat_container, null, false);
    }

    @Override
    public void readArguments(@Nullable Bundle arguments, @Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    @Override
    public void onAccountLogin(long newUid) {

    }

    @Override
    public void onRoleChanged(long lastUid) {

    }

    @Override
    public void onLogout() {

    }

    protected void setTitleText(String titleText) {
        // The title is centred horizontally and drawn in a fixed color resource.
        getTitleBar().setTitleWithAlign(titleText, TextProp.Align.CENTER_X, ResUtils.getColor(R.color.color_9));
    }

    /**
     * Sets the labels above the three header slots; setTopValues sets the numbers under them.
     */
    protected void setTopDescs(String left, String center, String right) {
        topLeftDescView.setText(left);
        topCenterDescView.setText(center);
        topRightDescView.setText(right);
    }

    protected void setTopValues(String left, String center, String right) {
        topLeftValueView.setText(left);
        topCenterValueView.setText(center);
        topRightValueView.setText(right);
    }

    protected void setTopAreaBackground(@DrawableRes int resId) {
        topAreaView.setBackgroundResource(resId);
    }

    protected void setRoleChangeText(String role) {
        roleChangeView.setText(role);
    }

    @Override
    public void syncRenderFirstScreen(@NonNull FragmentActivity activity, @NonNull View rootView, @Nullable Bundle savedInstanceState) {

        ((AppBackgroundRelativeLayout) this.rootView).useNewStyleBg();

        // The adapter's count comes from this list, so createChildFragments must return at least
        // two fragments or getItem would index past the end of its list.
        tabTitles = new ArrayList<>();
        tabTitles.add("总览");
        tabTitles.add("实力");

        // Runs before the scroll listener exists, so a page owned by the logged-in account starts
        // with the white share and more icons.
        refreshTitleIcons();

        // All three value views use the numeric typeface from FontUtils.
        topLeftValueView.setTypeface(FontUtils.getNumberTypeface(getContext()));
        topCenterValueView.setTypeface(FontUtils.getNumberTypeface(getContext()));
        topRightValueView.setTypeface(FontUtils.getNumberTypeface(getContext()));

        // The label is always visible; where switching isn't possible only its compound drawables
        // are removed.
        roleChangeView.setVisibility(View.VISIBLE);
        // With no user, canSwitchRole keeps its default true; the click handler's own userId check
        // is what blocks the dialog.
        if (userId <= 0) {
            roleChangeView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        } else {
            // If no local user model is cached yet for a positive userId, canSwitchRole keeps its
            // default. Only games 101 to 104 are checked; any other id keeps canSwitchRole at
            // its default true.
            AllUserInfoModel model = UserInfoManager.getLocalUserInfo(userId);
            if (model == null) {
                // Nothing cached yet; the defaults stay.
            } else if (getGameId() == 102) {
                // Example: game 102 with exactly one cached role gives a size of 1, so
                // canSwitchRole becomes false and the label loses its drawables; with two roles it
                // stays true.
                if (model.getGameRoleAbsInfoList(102).size() > 1) {
                    canSwitchRole = true;
                } else {
                    canSwitchRole = false;
                    roleChangeView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                }
            } else if (getGameId() == 103) {
                if (model.getGameRoleAbsInfoList(103).size() > 1) {
                    canSwitchRole = true;
                } else {
                    canSwitchRole = false;
                    roleChangeView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                }
            } else if (getGameId() == 101) {
                if (model.getGameRoleAbsInfoList(101).size() > 1) {
                    canSwitchRole = true;
                } else {
                    canSwitchRole = false;
                    roleChangeView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                }
            } else if (getGameId() == 104) {
                if (model.getGameRoleAbsInfoList(104).size() > 1) {
                    canSwitchRole = true;
                } else {
                    canSwitchRole = false;
                    roleChangeView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                }
            }
        }

        fragmentList = new ArrayList<>();
        // A non-empty list here means the child manager still holds pages from a saved state, so
        // those are reused instead of creating new ones.
        List<Fragment> list = getChildFragmentManager().getFragments();
        if (list != null && !list.isEmpty()) {
            //重新加载保存的fragment
            BaseFragment.resumeAddSavedFragments(fragmentList, list, getClassSimpleName());
        } else { //正常启动流程
            //创建fragment
            fragmentList.addAll(createChildFragments());

        }

        // The tab view is bound to the pager with the titles and the starting tab before the
        // adapter is set.
        tabView.refreshTabView(viewPager, tabTitles, initialPage);
        // A limit of 2 keeps both pages of the two-tab pager alive while either is shown.
        this.viewPager.setOffscreenPageLimit(2);
        // The adapter copies fragmentList into its own list, so replacing fragmentList later
        // doesn't change what the pager shows.
        this.viewPager.setAdapter(pagerAdapter = new ContainerPagerAdapter(getChildFragmentManager(), fragmentList));

        // The switch is posted so it runs after this pass, once the adapter is attached; page 0 is
        // the pager's default and needs no post.
        if (initialPage > 0) {
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    viewPager.setCurrentItem(initialPage);
                }
            });
        }

        // On each offset change, child pages that implement AppBarOffsetListener get the offset
        // first, and then the title bar style is chosen from where the left value view sits in the
        // window.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                for (Fragment fragment : fragmentList) {
                    if (fragment instanceof AppBarOffsetListener) {
                        ((AppBarOffsetListener) fragment).onOffsetChanged2(appBarLayout, verticalOffset);
                    }
                }
                int[] locations = new int[2];
                topLeftValueView.getLocationInWindow(locations);
                // Example: with the value view's top at 30px and a title bar height of 44px it
                // lies under the title bar, so the bar turns opaque and dark; an all-zero location
                // is handled the same way.
                if (locations[1] < getResources().getDimensionPixelSize(R.dimen.titlebar_height) || (locations[0] == 0 && locations[1] == 0)) {
                    getTitleBar().setBackgroundColor(getResources().getColor(R.color.titlebar_lite_bg_color));
                    getTitleBar().setColorMode(TitleBar.TitleBarColorMode.dark);
                    // Without this identity check the right-hand title component would be rebuilt
                    // on every scroll frame.
                    if (currentShareIcon != shareIcon) {
                        currentShareIcon = shareIcon;
                        currentMoreIcon = moreIcon;
                        currentRecordIcon = teamRecordIcon;
                        refreshTitleIcons();
                    }
                } else {
                    getTitleBar().setBackgroundColor(getResources().getColor(R.color.transparent));
                    getTitleBar().setColorMode(TitleBar.TitleBarColorMode.light);
                    if (currentShareIcon != whiteShareIcon) {
                        currentShareIcon = whiteShareIcon;
                        currentMoreIcon = whiteMoreIcon;
                        currentRecordIcon = whiteRecordIcon;
                        refreshTitleIcons();
                    }
                }
            }
        });

        roleChangeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored for fast repeat taps, when there is no user, or when the cached roles
                // allow no switch.
                if (NoDoubleClickUtils.isDoubleClick() || userId <= 0 || !canSwitchRole) {
                    return;
                }
                RoleChangeDialog.Builder builder = new RoleChangeDialog.Builder(getContext());
                // The dialog lists roles from the cached user info, marks the current area,
                // partition and plat id, offers role change only when the page belongs to the
                // logged-in account, closes after a pick, and uses the game id for its layout.
                builder.setUserInfo(UserInfoManager.getLocalUserInfo(userId))
                        .setRoleIds(area, partition, platId)
                        .setShowRoleChange(userId == AccountManager.getInstance().getUserId2())
                        .setKeepOpen(false)
                        .setLayoutType(getGameId()).setRoleChangeListener(new RoleChangeable.RoleChangeCallback<Object>() {
                    @Override
                    public void onRoleChanged(Object role) {
                        // Each branch copies the picked role's area and partition into the fields,
                        // updates platId, and then hands the role to onRoleSelected; a subclass
                        // whose T doesn't match the role class would fail inside its
                        // onRoleSelected.
                        if (role instanceof GameRoleInfoOuterClass.GameRoleAbsInfo) {
                            area = ((GameRoleInfoOuterClass.GameRoleAbsInfo) role).getArea();
                            partition = ((GameRoleInfoOuterClass.GameRoleAbsInfo) role).getPartition();
                            platId = ((GameRoleInfoOuterClass.GameRoleAbsInfo) role).getPartition();
                            BaseCombatContainerFragment.this.onRoleSelected((T) role);
                        }
                        // These are separate ifs rather than else-if; each one tests a different
                        // generated message class.
                        if (role instanceof CfmRoleInfoOuterClass.CfmRoleAbsInfo) {
                            area = ((CfmRoleInfoOuterClass.CfmRoleAbsInfo) role).getArea();
                            partition = ((CfmRoleInfoOuterClass.CfmRoleAbsInfo) role).getPartition();
                            platId = ((CfmRoleInfoOuterClass.CfmRoleAbsInfo) role).getPlatId();
                            BaseCombatContainerFragment.this.onRoleSelected((T) role);
                        }
                        if (role instanceof SnakeRoleInfoOuterClass.SnakeRoleAbsInfo) {
                            area = ((SnakeRoleInfoOuterClass.SnakeRoleAbsInfo) role).getArea();
                            partition = ((SnakeRoleInfoOuterClass.SnakeRoleAbsInfo) role).getPartition();
                            platId = ((SnakeRoleInfoOuterClass.SnakeRoleAbsInfo) role).getPlatId();
                            BaseCombatContainerFragment.this.onRoleSelected((T) role);
                        }
                        if (role instanceof QsmRoleInfoOuterClass.QsmRoleAbsInfo) {
                            area = ((QsmRoleInfoOuterClass.QsmRoleAbsInfo) role).getArea();
                            partition = ((QsmRoleInfoOuterClass.QsmRoleAbsInfo) role).getPartition();
                            platId = ((QsmRoleInfoOuterClass.QsmRoleAbsInfo) role).getPlatId();
                            BaseCombatContainerFragment.this.onRoleSelected((T) role);
                        }
                    }
                });

                RoleChangeDialog dialog = builder.create();
                // Tapping outside the dialog dismisses it without changing the role.
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        });

        // The filter matches rows whose uid equals userId, and the observer is registered even
        // when userId is 0 or below.
        DatabaseHelper.getAllUserInfoDao().registerObserver(accountObserver, ObserverConstraint.create().addEqual("uid", userId));

        // The header is filled from the cache at once, and a fresh user-info fetch is then
        // started; the observer refreshes the header when a matching row is created or updated.
        if (userId > 0) {
            refreshOverview();
            UserInfoManager.fetchUserInfo(userId, UserInfoManager.FromPage.SMOBA_OVERVIEW_PAGE, null);
        }
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NonNull FragmentActivity activity, @NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, rootView, savedInstanceState);

    }

    @Override
    public void doWhenVisibleChanged(boolean visible) {
        super.doWhenVisibleChanged(visible);

    }

    /**
     * On every create or update, the header is redrawn first and then the subclass hook runs;
     * deletes are ignored.
     */
    IDBObserver<AllUserInfoModel> accountObserver = new IDBObserver<AllUserInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<AllUserInfoModel> arrayList) {
            refreshOverview();
            onUserInfoChanged();
        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * Empty hook for subclasses; it runs after refreshOverview each time the observed user row is
     * created or updated.
     */
    public void onUserInfoChanged() {

    }

    /**
     * The header is filled from the cached user model's team-play item for this game. With total
     * 0, rate stays -1 and shows "-". The "#.#%" format scales by 100 and keeps at most one
     * decimal, so 0.625 prints as 62.5% and 0.5 as 50%.
     */
    public void refreshOverview() {
        if (userId > 0) {
            AllUserInfoModel userModel = UserInfoManager.getLocalUserInfo(userId);
            if (userModel != null) {
                Profile.GameGangUpItem gangUpItem = userModel.getGameGangUpItem(getGameId());
                float rate = -1;
                if (gangUpItem.getGangupTotalNum() > 0) {
                    rate = gangUpItem.getGangupWinNum() / gangUpItem.getGangupTotalNum();
                }
                String rateString = rate >= 0 ? new DecimalFormat("#.#%").format(rate) : "-";
                // Games 101 and 102 show total, rate and call count; 104 shows total, wins and
                // call count; 103 hides the centre slot and puts the MVP count there. For any
                // other id the values are left unchanged.
                if (getGameId() == 101 || getGameId() == 102) {
                    setTopValues(gangUpItem.getGangupTotalNum() + "", rateString, gangUpItem.getCallNum() + "");
                } else if (getGameId() == 104) {
                    setTopValues(gangUpItem.getGangupTotalNum() + "", gangUpItem.getGangupWinNum() + "", gangUpItem.getCallNum() + "");
                } else if (getGameId() == 103) {
                    topCenterContainer.setVisibility(View.GONE);
                    setTopValues(gangUpItem.getGangupTotalNum() + "", gangUpItem.getGangupMvpNum() + "", gangUpItem.getCallNum() + "");
                }

                // Only the logged-in account's own page reads the privacy flag and updates the
                // hidden-record icon.
                if (userId == AccountManager.getInstance().getUserId2()) {
                    isGameHidden = userModel.getAppGamePrivacy(getGameId()) == 1;
                    refreshRecordTitle();
                }

            } else {
                // When there is no cached model, or no user at all, the header shows zero, a dash
                // and zero.
                setTopValues("0", "-", "0");
            }
        } else {
            setTopValues("0", "-", "0");
        }

    }

    @Override
    public void doWhenDestroy() {
        // Pairs with the registration in syncRenderFirstScreen so the DAO no longer calls back
        // into this fragment.
        DatabaseHelper.getAllUserInfoDao().unregisterObserver(accountObserver);
    }

    /**
     * Opened from the title bar's more icon. It always reads the logged-in account's cached model,
     * whatever userId is shown, and does nothing without that model or its role info. Each sheet
     * item carries an int tag (0 or 1) that onItemClick switches on.
     */
    protected void showMoreMenu() {
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }
        final AllUserInfoModel userModel = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
        if (userModel == null || userModel.getUserGameRoleInfo() == null) {
            return;
        }

        final int privacy = userModel.getAppGamePrivacy(getGameId());

        // When the privacy value is above 0 a prefix is added, so the item reads as undoing the
        // hide instead of hiding.
        final String title = (privacy > 0 ? "取消" : "") + "隐藏该游戏战绩卡片";
        ArrayList<AbstractActionSheetDialog.ActionSheetItem> actions = new ArrayList<AbstractActionSheetDialog.ActionSheetItem>();
        actions.add(new AbstractActionSheetDialog.ActionSheetItem("对局显示设置", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 0));
        actions.add(new AbstractActionSheetDialog.ActionSheetItem(title, AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 1));

        new ActionSheetDialog.Builder().create(getContext(), actions, "", "", new AbstractActionSheetDialog.OnClickListener() {

            @Override
            public void onItemClick(int pos, AbstractActionSheetDialog.ActionSheetItem item) {
                // Tag 0 opens match display settings for this game; tag 1 sends the privacy
                // toggle.
                switch ((int) item.data) {
                    case 0:
                        MatchRecordFragment.startWithGameId(mActivity, getGameId(), false);
                        break;
                    case 1:
                        // A privacy of 1 sends 0, and any other value sends 1; privacy was
                        // captured when the menu opened.
                        GameDataProtocolUtil.UpdateUserGamePrivacy(getGameId(), privacy == 1 ? 0 : 1, new IResultListener<UpdateUserGamePrivacyRequestBase.ResponseInfo>() {
                            @Override
                            public void onSuccess(UpdateUserGamePrivacyRequestBase.ResponseInfo response) {
                                showPrivacyToast(response);

                            }

                            public void showPrivacyToast(UpdateUserGamePrivacyRequestBase.ResponseInfo s) {
                                // The toast text follows the privacy value captured before the
                                // request, not the server response.
                                CustomToastView.showToastView(privacy == 1 ? "已取消隐藏" : "战绩卡片已隐藏");
                            }

                            @Override
                            public void onError(int errorCode, String msg) {
                                // The numeric error code is appended only in real debug mode.
                                CustomToastView.showToastView("游戏隐藏设置失败" + (SocialUtil.isRealDebugMode() ? errorCode : ""));
                            }
                        });

                        break;
                }
            }

            @Override
            public void onCancelClick() {

            }

        }).show();
    }

    /**
     * Runs only for the logged-in account's own page. A 60x22 container is placed 16 units from
     * the right edge, so on a 360-unit-wide screen its x is 284; it holds the share icon at x 0
     * and the more icon at x 30, each 30 wide. It ends by reapplying the record icon so that icon
     * follows the current icon set too.
     */
    private void refreshTitleIcons() {
        if (userId == AccountManager.getInstance().getUserId2()) {
            // Bounds of 22 units are converted to pixels before the drawable is handed to the
            // component.
            currentMoreIcon.setBounds(0, 0, VitualDom.getPixelInt(22), VitualDom.getPixelInt(22));
            ViewComponent container = ViewComponent.create(VitualDom.getWidthDp() - 60 - 16, getTitleBar().getTitleBarPaddingTop(), 60, 22)
                    .setProp(new Prop() {});
            ImageComponent moreIcon = ImageComponent.create(30, 0, 30, 22).setProp(new ImageProp() {
                {
                    drawable = currentMoreIcon;
                    gravity = Gravity.CENTER_RIGHT;
                    onClickListener = new OnClickListener() {
                        @Override
                        public void onClick(ViewComponent v, Object param) {
                            showMoreMenu();
                        }
                    };
                }
            });
            currentShareIcon.setBounds(0, 0, VitualDom.getPixelInt(22), VitualDom.getPixelInt(22));
            container.addView(ImageComponent.create(0, 0, 30, 22).setProp(new ImageProp() {
                {
                    drawable = currentShareIcon;
                    gravity = Gravity.TOP_LEFT;
                    onClickListener = new OnClickListener() {
                        @Override
                        public void onClick(ViewComponent v, Object param) {
                            onShareClick();
                        }
                    };
                }
            }));
            container.addView(moreIcon);
            getTitleBar().setRightComponent(container);
            refreshRecordTitle();
        }
    }

    private void refreshRecordTitle() {
        // When the game is hidden, the current record icon is placed right of the title with
        // padding 3; otherwise the title drawable is removed.
        if (isGameHidden) {
            getTitleBar().setTitleDrawableRight(new TextProp.TextDrawable() {{
                drawable = currentRecordIcon;
                padding = 3;
            }});
        } else {
            getTitleBar().setTitleDrawableRight(null);
        }
    }

    /**
     * Serves the already-created child fragments instead of building new ones in getItem, after
     * giving each a fresh argument bundle.
     */
    public class ContainerPagerAdapter extends FragmentStatePagerAdapter {

        private List<Fragment> fragments = new ArrayList<>();
        /**
         * This is captured when the adapter is created, and is null if the container had no
         * arguments.
         */
        private Bundle arguments = getArguments();

        public ContainerPagerAdapter(FragmentManager fm, List<Fragment> pagerList) {
            super(fm);
            // Copies the list given at construction; later changes to that list don't reach the
            // adapter.
            fragments.addAll(pagerList);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = fragments.get(position);
            // Each call merges the container's arguments with two flags that mark the fragment as
            // a pager child with no delayed init.
            Bundle bundle = new Bundle();
            if (arguments != null) {
                bundle.putAll(arguments);
            }
            bundle.putBoolean("need_delay_init", false);
            bundle.putBoolean("is_pager_child", true);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            // Count comes from tabTitles, which must not be longer than the fragment list.
            return tabTitles.size();
        }
    }

    /**
     * Called only on a fresh start, not when pages are restored from saved state; it must return
     * pages in tab order.
     */
    protected abstract List<Fragment> createChildFragments();

    /**
     * Called from the role dialog after area, partition and platId have been updated from the
     * picked role.
     */
    protected abstract void onRoleSelected(T object);

    /**
     * Invoked by the share icon, which appears only on the logged-in account's own page.
     */
    protected abstract void onShareClick();

    /**
     * Drives the role-count check, the header slot layout, the privacy flag, the dialog layout and
     * the match settings page.
     */
    protected abstract int getGameId();
}
