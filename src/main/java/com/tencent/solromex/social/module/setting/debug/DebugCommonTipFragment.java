/*
 * A debug screen that shows each CommonMenu mode and renders a combat share card into a container.
 * initInflateViewInner inflates the layout, binds the fields through ButterKnife and registers the
 * fragment as click listener on five buttons. onClick dispatches on the clicked view's id. Each
 * menu case clears the shared menuItems list, refills it with items whose listeners toast their
 * own label, and shows a new CommonMenu anchored on the clicked button. The card case reads the
 * current user, asks for the hero list, reads the role record from the database and appends a card
 * view. The remaining lifecycle hooks are empty or only call the superclass.
 */
package com.tencent.solromex.social.module.setting.debug;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.battle.GameRoleInfoModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.game.herolist.GetHeroListRequest;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.personal.share.SharePageManager;
import com.tencent.solromex.social.module.personal.share.view.CombatCardView;
import com.tencent.solromex.social.module.personal.share.view.ShareCardView;
import com.tencent.solromex.social.module.self.heroskincombatgains.api.GameRoleDataRepository;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.widget.menu.CommonMenu;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The fragment itself is the OnClickListener for all five buttons, so one onClick serves them and
 * tells them apart by view id.
 */
public class DebugCommonTipFragment extends BaseTitleBarFragment implements View.OnClickListener {

    @Bind(R.id.btn_vertical)
    Button verticalBtn;

    @Bind(R.id.btn_horizontal)
    Button horizontalBtn;

    @Bind(R.id.btn_vertical_icon)
    Button verticalIconBtn;

    @Bind(R.id.btn_horizontal_icon)
    Button horizontalIconBtn;

    @Bind(R.id.tv_test)
    TextView mTestTv;

    @Bind(R.id.ll_mask)
    LinearLayout mLinearLayout;

    @Bind(R.id.btn_cardView)
    Button mCardViewBtn;

    @Bind(R.id.ll_container)
    LinearLayout mContainerLinearLayout;

    /**
     * One list is reused by every menu case. Each case clears it before adding its items, so items
     * from the previous menu are not carried into the next one.
     */
    List<CommonMenu.CommonMenuItem> menuItems = new ArrayList<>();

    @Override
    protected View initInflateViewInner(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so its root is not attached here and its
        // layout attributes are not resolved against container.
        View root = inflater.inflate(R.layout.fragment_debug_common_tip, null);
        // Binding must come before the setOnClickListener calls below. The @Bind fields are still
        // null until this call fills them.
        ButterKnife.bind(this, root);
        verticalBtn.setOnClickListener(this);
        horizontalBtn.setOnClickListener(this);
        verticalIconBtn.setOnClickListener(this);
        horizontalIconBtn.setOnClickListener(this);
        mCardViewBtn.setOnClickListener(this);

        // Puts the icon on the left of the text at its intrinsic size, with no drawable on the
        // other three sides.
        mTestTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.kaihei_yulefangjian_icon_shouqifangjian), null, null, null);
        // The value getPixel returns for 6 is cast to int, dropping any fraction before it is used
        // as the gap between icon and text.
        mTestTv.setCompoundDrawablePadding((int)VitualDom.getPixel(6));
        return root;
    }

    /**
     * No title bar setup is done on this screen.
     */
    @Override
    protected void initTitleBar() {

    }

    @Override
    public void onClick(View v) {
        // Only the five button ids have cases. A click on any other view matches nothing and does
        // nothing.
        switch (v.getId()) {
            case R.id.btn_vertical:
                menuItems.clear();
                // Text-only items pass -1 where the icon cases below pass a drawable id. The toast
                // text is the same string as the label.
                menuItems.add(new CommonMenu.CommonMenuItem(-1, "全部", makeToastListener("全部")));
                menuItems.add(new CommonMenu.CommonMenuItem(-1, "射手", makeToastListener("射手")));
                menuItems.add(new CommonMenu.CommonMenuItem(-1, "坦克", makeToastListener("坦克")));
                menuItems.add(new CommonMenu.CommonMenuItem(-1, "战士", makeToastListener("战士")));
                menuItems.add(new CommonMenu.CommonMenuItem(-1, "法师", makeToastListener("法师")));
                menuItems.add(new CommonMenu.CommonMenuItem(-1, "刺客", makeToastListener("刺客")));
                menuItems.add(new CommonMenu.CommonMenuItem(-1, "辅助", makeToastListener("辅助")));

                CommonMenu verticalMenu = new CommonMenu(getActivity(), CommonMenu.MenuMode.VERTICAL);
                verticalMenu.setMenuItem(menuItems);
                // The vertical menu is shown with show(v), while the other three modes use
                // showAsDropDown(v) on the same anchor.
                verticalMenu.show(v);



                // Logs the measured width of the ll_mask layout as a string under the tag
                // BaseFragment.
                Log.d("BaseFragment", "" + mLinearLayout.getMeasuredWidth());
                break;
            case R.id.btn_horizontal:
                menuItems.clear();
                menuItems.add(new CommonMenu.CommonMenuItem(-1, "复制", makeToastListener("复制")));
                menuItems.add(new CommonMenu.CommonMenuItem(-1, "转发", makeToastListener("转发")));
                menuItems.add(new CommonMenu.CommonMenuItem(-1, "撤回", makeToastListener("撤回")));
                menuItems.add(new CommonMenu.CommonMenuItem(-1, "删除", makeToastListener("删除")));

                CommonMenu horizontalMenu = new CommonMenu(getActivity(), CommonMenu.MenuMode.HORIZONTAL);
                horizontalMenu.setMenuItem(menuItems);
                horizontalMenu.showAsDropDown(v);
                break;
            case R.id.btn_vertical_icon:
                menuItems.clear();
                menuItems.add(new CommonMenu.CommonMenuItem(R.drawable.kaihei_yulefangjian_icon_shouqifangjian, "房间设置", makeToastListener("房间设置")));
                menuItems.add(new CommonMenu.CommonMenuItem(R.drawable.kaihei_icon_tuichufangjian, "退出房间", makeToastListener("退出房间")));

                CommonMenu verticalIconMenu = new CommonMenu(getActivity(), CommonMenu.MenuMode.VERTICAL_ICON);
                verticalIconMenu.setMenuItem(menuItems);
                verticalIconMenu.showAsDropDown(v);
                break;
            case R.id.btn_horizontal_icon:
                menuItems.clear();
                menuItems.add(new CommonMenu.CommonMenuItem(R.drawable.hh_paidui_yuelefangjian_icon_yinyueguanli, "音乐管理", makeToastListener("音乐管理")));
                menuItems.add(new CommonMenu.CommonMenuItem(R.drawable.hh_paidui_yulefangjian_shezhi_xuanqiufu, "悬浮球设置", makeToastListener("悬浮球设置")));

                CommonMenu horizontalIconMenu = new CommonMenu(getActivity(), CommonMenu.MenuMode.HORIZONTAL_ICON);
                horizontalIconMenu.setMenuItem(menuItems);
                horizontalIconMenu.showAsDropDown(v);
                break;
            case R.id.btn_cardView:
                // A new card view is built on every click, so nothing is reused between clicks.
                ShareCardView shareCardView  = new CombatCardView(getContext(), true);
                long userId = AccountManager.getInstance().getUserId2();
                // The user record supplies the area code, partition and open id passed to the
                // hero-list query, and the partition for the role lookup.
                AllUserInfoModel userInfo = UserInfoManager.getLocalUserInfo(userId);
                // The list used for the card is the value returned here. The listener's onSuccess
                // only forwards to an empty onHeroListReceived and onError is empty, so nothing
                // from the callbacks reaches the card.
                List heroInfoList = GameRoleDataRepository.queryGameRoleHeroList(userId, userInfo.areaCode, userInfo.gamePartition, userInfo.getSmobaOpenId(), new IResultListener<GetHeroListRequest.ResponseInfo>() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                    }

                    @Override
                    public void onSuccess(GetHeroListRequest.ResponseInfo obj) {
                        onHeroListReceived(obj);
                    }

                    public void onHeroListReceived(GetHeroListRequest.ResponseInfo response){

                    }
                });
                // The role record is read from the DAO by user id and game partition.
                GameRoleInfoModel gameRoleInfo = DatabaseHelper.getGameRoleInfoDao().query(userId, userInfo.gamePartition);
                // Double-brace initialisation creates an anonymous subclass of ShareCardData with
                // 101 passed to the constructor. Its instance initialiser sets heroList and
                // roleInfo after that constructor runs, which works because both locals are
                // effectively final.
                SharePageManager.ShareCardData shareCardData = new SharePageManager.ShareCardData(101) {{
                        heroList = heroInfoList;
                        roleInfo = gameRoleInfo;
                    }
                };
                // The data is bound before the view is added. Each click appends one more card to
                // ll_container, so repeated clicks stack cards.
                shareCardView.bindData(shareCardData, true);
                mContainerLinearLayout.addView(shareCardView.getView());
                break;
        }
    }


    /**
     * The returned listener captures id and shows it in a short toast, looking up the activity at
     * click time.
     */
    private View.OnClickListener makeToastListener(String id) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(), id, Toast.LENGTH_SHORT).show();
            }
        };
    }

    /**
     * Adds nothing to the superclass's asynchronous loading.
     */
    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View containerView, Bundle aSyncLoadArgs) {
        super.aSyncLoadDataAndPostNetReq(activity, containerView, aSyncLoadArgs);
    }

    /**
     * Left empty, so nothing is rendered synchronously for the first screen.
     */
    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View rootView, Bundle syncInitArguments) {
    }

    /**
     * No database observers are registered, and the unregister hook below is also empty.
     */
    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    /**
     * Role changes, logout and login below are ignored by this screen.
     */
    @Override
    public void onRoleChanged(long newRoleIndex) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onAccountLogin(long userId) {

    }

    /**
     * No arguments or saved state are read.
     */
    @Override
    public void readArguments(@Nullable Bundle arguments, @Nullable Bundle savedInstanceState) {

    }

    /**
     * Visibility changes are handled only by the superclass.
     */
    @Override
    public void doWhenVisibleChanged(boolean isVisibleToUser) {
        super.doWhenVisibleChanged(isVisibleToUser);
    }
}
