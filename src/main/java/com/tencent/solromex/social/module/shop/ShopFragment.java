/*
 * Hosts the coin mall screen: it shows the user's coin balance from the wallet table, builds one
 * goods page per configured tab plus a leading "all" page, and keeps those pages in step with
 * goods data fetched from the server. The balance reaches coinCount through a background database
 * read and a wallet observer, and refreshGoodsFragments hands it to every page along with the
 * lottery state. syncRenderFirstScreen starts everything: it registers the observer, requests
 * assets, loads goods, builds tabs and schedules a refresh at the next five-minute mark.
 * doWhenDestroy removes the observer and the timer. A purchase, started from a goods click or from
 * a gift id passed to open, reloads the goods list when it succeeds.
 */
package com.tencent.solromex.social.module.shop;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.OnClick;

import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.ObserverConstraint;
import com.tencent.solromex.social.core.database.shop.WalletModel;
import com.tencent.solromex.social.core.network.socket.RequestCode;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.shop.BuyGoodsInMallRequestBase;
import com.tencent.solromex.social.core.protocol.request.shop.GetGoodsListInMallRequestBase;
import com.tencent.solromex.social.core.protocol.request.shop.GetGoodsListInMallRequestUtil;
import com.tencent.solromex.social.core.protocol.request.util.ShopProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.web.proto.WebProtoUtil;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.TabView;
import com.tencent.solromex.social.core.widget.qzone.textview.CellTextView;
import com.tencent.solromex.social.module.appdata.AppDataManager;
import com.tencent.solromex.social.module.appdata.view.GmDataDetectViewGroup;
import com.tencent.solromex.social.module.asset.ResourceUpdateManager;
import com.tencent.solromex.social.module.asset.SwitchStateEvent;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.task.TaskFragment;
import com.tencent.solromex.social.module.user.AccountManager;
import com.zennoren.lib.imageviewer.view.CustomViewPager;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.FontUtils;
import com.zennoren.lib.utils.Utils;
import com.zennoren.lib.view.CommonTipsDialog;

import solromex.Shop;
import solromex.ShopConfOuterClass;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;

public class ShopFragment extends BaseTitleBarFragment {

    @Bind(R.id.my_coin_amount_text)
    TextView coinAmountTextView;

    @Bind(R.id.goods_tab)
    TabView tabView;

    @Bind(R.id.view_pager)
    CustomViewPager viewPager;

    @Bind(R.id.scroll_tab)
    HorizontalScrollView scrollView;

    @Bind(R.id.gv_gm)
    GmDataDetectViewGroup mGmDataDetectViewGroup;

    /**
     * Latest known game coin balance, written by the initial database read (posted to the UI
     * thread) and by walletObserver; passed to pages and to the buy flows.
     */
    private int coinCount;
    /**
     * Set only by BooleanFlag events and passed to each page as its filtered flag.
     */
    private boolean lotteryEnabled = false;

    /**
     * Image from the last goods response when its lottery flag is 1, otherwise emptied.
     */
    private String lotteryImage = "";

    /**
     * Gift id from the "default_gift" argument. When above zero it starts one purchase after the
     * first successful goods load, then is reset to 0.
     */
    private int defaultGiftId;

    /**
     * Period of goodsRefresher after its first run; 300000 ms is five minutes, matching the
     * five-minute alignment of getRefreshDelay.
     */
    private long refreshIntervalMillis = 300000;

    /**
     * Pages in tab order: index 0 is the "all" page and index i > 0 matches goodsTabConfs.get(i -
     * 1), so after loadTabs this list holds one more entry than goodsTabConfs.
     */
    private List<Fragment> goodsFragments = new ArrayList<>();

    private List<String> tabNames = new ArrayList<>();

    private List<ShopConfOuterClass.GoodsTabConf> goodsTabConfs = new ArrayList<>();

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitleWithAlign("乐贝商城", TextProp.Align.CENTER, 0);
        // The right title-bar icon opens a rules dialog whose text is client config entry 10019.
        Prop.OnClickListener listener = new Prop.OnClickListener() {
            @Override
            public void onClick(ViewComponent viewComponent, Object o) {
                MtaReporter.trackCustomEvent("me_mall_rules_click");
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_shop_rule, null, false);
                ((CellTextView) view.findViewById(com.alterex.solromex.R.id.desc)).setTextSize(VitualDom.getPixel(14));
                ((CellTextView) view.findViewById(com.alterex.solromex.R.id.desc)).setText(ConfigUtil.getClientTextById(10019));
                new CommonTipsDialog.Builder(getActivity())
                        .setTitle("商城规则")
                        .setContentView(view)
                        .create().show();
            }
        };
        getTitleBar().setRightImage(R.drawable.icon_bangzhu, 22, 22, listener);
    }

    @Override
    protected View initInflateViewInner(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shop, null);
    }

    @Override
    public void syncRenderFirstScreen(final FragmentActivity activity, final View view, Bundle savedInstanceState) {
        // open always sets these arguments; without them defaultGiftId stays 0 and no purchase
        // starts.
        if (getArguments() != null) {
            defaultGiftId = getArguments().getInt("default_gift", 0);
        }
        useNewStyleBg();

        coinAmountTextView.setTypeface(FontUtils.getNumberTypeface(getContext()));

        // The stored balance is read off the UI thread and applied on it. A missing row leaves
        // coinCount at its current value, but the text is still rendered.
        final long uid = AccountManager.getInstance().getUserId2();
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                final WalletModel model = DatabaseHelper.getWalletDao().queryWalletInfo(uid);
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        if (model != null) {
                            coinCount = model.gameCoinNum;
                        }
                        refreshCoinText();
                    }
                });
            }
        });
        // Only rows whose uid equals the current user reach walletObserver; doWhenDestroy removes
        // this registration.
        DatabaseHelper.getWalletDao().registerObserver(walletObserver, new ObserverConstraint().addEqual("uid", uid));

        requestAssets();

        // The goods request is sent before the tabs are built; its callback refreshes whatever
        // pages goodsFragments holds when it runs.
        loadGoodsList(true);

        loadTabs();
        // The first refresh is aligned to the next five-minute clock mark; goodsRefresher then
        // repeats every refreshIntervalMillis.
        ThreadPool.postUIDelayed(goodsRefresher, getRefreshDelay());

        //更新App数据是否显示
        mGmDataDetectViewGroup.updateAppDataVisibility(AppDataManager.getInstance().isEnabled());
    }

    /**
     * Rebuilds the tab names, page list, click listener, page-change listener and pager adapter
     * from ShopConfigUtil's tab config. Child fragments the child fragment manager already holds
     * are reused by index rather than replaced. Every child must be a ShopGoodsFragment because of
     * the cast below.
     */
    private void loadTabs() {
        tabNames.clear();
        tabNames.add("全部");

        goodsTabConfs.clear();
        goodsTabConfs.addAll(ShopConfigUtil.getGoodsTabs());
        for (int i = 0; i < goodsTabConfs.size(); ++i) {
            tabNames.add(goodsTabConfs.get(i).getTabName());
        }

        goodsFragments.clear();

        List<Fragment> existFragments = getChildFragmentManager().getFragments();
        for (int i = 0; i < tabNames.size(); ++i) {
            if (existFragments != null && existFragments.size() > i) {
                goodsFragments.add(existFragments.get(i));
            } else {
                ShopGoodsFragment goodsFragment = new ShopGoodsFragment();
                goodsFragments.add(goodsFragment);
            }
        }

        // One listener is shared by all pages. It looks up the clicked goods in cached info and
        // ignores ids with no entry. A successful buy re-requests assets and reloads the goods
        // list; errors are dropped here.
        GoodsClickListener listener = new GoodsClickListener() {
            @Override
            public void onClick(ShopConfOuterClass.GoodsConf goodsConf) {
                Shop.GoodsInfo info = ShopConfigUtil.getGoodsInfo(goodsConf.getId());
                if (info == null) {
                    return;
                }
                ShopGoodsUtil.buyGoods(getActivity(), info, coinCount, Shop.BuyGoodsScene.kBuyGoodsSceneInMall, new IResultListener<BuyGoodsInMallRequestBase.ResponseInfo>() {
                    @Override
                    public void onSuccess(BuyGoodsInMallRequestBase.ResponseInfo response) {
                        onBuySuccess(response);
                    }

                    public void onBuySuccess(BuyGoodsInMallRequestBase.ResponseInfo buyRsp) {
                        requestAssets();
                        loadGoodsList(false);
                    }

                    @Override
                    public void onError(int code, String msg) {

                    }
                });
            }
        };

        for (Fragment fragment : goodsFragments) {
            ShopGoodsFragment goodsFragment = (ShopGoodsFragment) fragment;
            goodsFragment.setClickListener(listener);
        }

        tabView.refreshTabView(viewPager, tabNames, 0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position > 0 && position >= goodsTabConfs.size()) {
                    Log.e("BaseFragment", "onPageSelected: position [" + position + "], tabs size [" + goodsTabConfs.size() + "]");
                }
                if (tabView != null) {
                    tabView.syncTabPos(position, scrollView);
                }
                // Because of the "all" offset, position maps to goodsTabConfs.get(position - 1);
                // null is reported as the "all" tab.
                final ShopConfOuterClass.GoodsTabConf tab = position != 0 && position <= goodsTabConfs.size() ? goodsTabConfs.get(position - 1) : null;
                MtaReporter.trackCustomEvent("store_tab_expose", new Properties() {{
                    put("tabid", tab != null ? tab.getTabId() : 0);
                    put("tabname", tab != null ? tab.getTabName() : "全部");
                    put("order", tab != null ? tab.getOrder() : 0);
                }}, true);
                // The selected page applies any refresh that was deferred while it was off screen
                // (see refreshGoodsFragments).
                ShopGoodsFragment fragment = (ShopGoodsFragment) goodsFragments.get(position);
                fragment.flushPendingRefresh();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Keeping every page alive means the deferred refresh state and the shared listener stay
        // on live fragments while the user pages.
        viewPager.setOffscreenPageLimit(goodsFragments.size());
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return goodsFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                Fragment fragment = goodsFragments.get(position);
                Bundle bundle = new Bundle();
                // Page 0 gets tab id 0, which ShopGoodsFragment treats as the "all" tab; every
                // other page takes the id of goodsTabConfs.get(position - 1).
                bundle.putInt("tab_id", position == 0 ? 0 : goodsTabConfs.get(position - 1).getTabId());
                fragment.setArguments(bundle);
                return fragment;
            }
        });
    }

    // Milliseconds until the next full five-minute mark
    private long getRefreshDelay() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int second = calendar.get(Calendar.SECOND);
        int minute = calendar.get(Calendar.MINUTE);
        // Example: at 12:03:20, minute % 5 = 3, so minuteDiff = 2 and second2Min = 60 + 40 = 100,
        // giving 100000 ms until 12:05:00. Exactly on a mark, minute % 5 = 0 and second 0 give 300
        // s, so the target is the next mark rather than zero. Milliseconds within the current
        // second are not subtracted.
        int minuteDiff = 5 - minute % 5;
        int second2Min = 60 * (minuteDiff - 1) + (60 - second);
        return second2Min * 1000L;
    }

    private void loadGoodsList(boolean noToast) {
        GetGoodsListInMallRequestUtil.GetGoodsListInMall(new IResultListener<GetGoodsListInMallRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetGoodsListInMallRequestBase.ResponseInfo response) {
                onGoodsLoaded(response);
            }

            public void onGoodsLoaded(GetGoodsListInMallRequestBase.ResponseInfo rsp) {
                // The gift purchase waits for a successful load so ShopConfigUtil already has the
                // goods info; clearing defaultGiftId keeps later reloads from buying again.
                if (defaultGiftId > 0) {
                    handleGiftScheme(defaultGiftId);
                    defaultGiftId = 0;
                }
                if (rsp.response.getLotteryFlag() == 1) {
                    lotteryImage = rsp.response.getLotteryImg();
                } else {
                    lotteryImage = "";
                }
                // The cached goods info is updated before the pages refresh, because the pages
                // read their goods from ShopConfigUtil.
                ShopConfigUtil.updateGoodsInfos(rsp.response.getGoodsInfoListList());
                refreshGoodsFragments();
                // The JSON dump for the log is built on a worker thread instead of in the
                // callback.
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.i("ShopFragment", "loadGoodsList suc:" + WebProtoUtil.toJson(rsp.response, false));
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                CustomToastView.showToastView("拉取失败:" + RequestCode.getCommonErrorTips(code));
                // On failure the pages still refresh, using whatever ShopConfigUtil already holds.
                refreshGoodsFragments();
            }
        });
    }

    private void requestAssets() {
        ShopProtocolUtil.getAssetsRequest(false, true, true, null);
    }

    private void refreshCoinText() {
        coinAmountTextView.setText(Utils.generateNumberShownString(coinCount));
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View rootView, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, rootView, savedInstanceState);
        ResourceUpdateManager.checkUpdateAtScene(getClassSimpleName() + "_Enter");
    }

    @Override
    public void doWhenVisibleChanged(boolean oldVisible) {
        super.doWhenVisibleChanged(oldVisible);

    }

    @Override
    public void readArguments(Bundle preBundle, Bundle afterBundle) {

    }

    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    @Override
    public void doWhenDestroy() {
        // Undoes both registrations made in syncRenderFirstScreen; goodsRefresher reposts itself,
        // so without this removal it would keep running.
        DatabaseHelper.getWalletDao().unregisterObserver(walletObserver);

        ThreadPool.removeUICallback(goodsRefresher);
    }

    @Override
    public void onAccountLogin(long uid) {

    }

    @Override
    public void onRoleChanged(long uid) {

    }

    @Override
    public void onLogout() {

    }

    @OnClick(R.id.exchange_record_text)
    void onGoRecordClick() {
        MtaReporter.trackCustomEvent("me_mall_record_click");
        ExchangeRecordFragment.launch((BaseFragmentActivity) getActivity());
    }

    @OnClick(R.id.gain_coin_text)
    void onGainCoinClick() {
        MtaReporter.trackCustomEvent("me_mall_earnmore_click");
        MtaReporter.trackCustomEvent("checkintask_page_expose", new Properties() {{
            put("exposefrom", 3);
        }}, true);
        TaskFragment.show((BaseFragmentActivity)getActivity());
    }

    /**
     * Takes the first row of a create-or-update batch as the current balance; an empty batch or a
     * null first row is ignored.
     */
    IDBObserver<WalletModel> walletObserver = new IDBObserver<WalletModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<WalletModel> arrayList) {
            if (arrayList.size() > 0
                    && arrayList.get(0) != null) {
                coinCount = arrayList.get(0).gameCoinNum;
                refreshCoinText();
            }
        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * Handlers for bus events. ShopGoodsFragment posts Placeholder after its own pull-to-refresh,
     * so every page is redrawn from the newly cached goods.
     */
    public void onEventMainThread(BooleanFlag booleanFlag) {
        lotteryEnabled = booleanFlag.isEnabled();
        refreshGoodsFragments();
    }

    public void onEventMainThread(Placeholder placeholder) {
        refreshGoodsFragments();
    }

    /**
     * Only a switch that is turned on refreshes the pages.
     */
    public void onEventMainThread(SwitchStateEvent event) {
        if (event.enabled) {
            refreshGoodsFragments();
        }
    }

    /**
     * The current page refreshes at once; each other page only marks a pending refresh, which
     * flushPendingRefresh applies when that page is selected. Each page stores coinCount and
     * lotteryImage in its sortMode and filterText, and only the "all" page (tab id 0) keeps the
     * text.
     */
    private void refreshGoodsFragments() {
        for (int i = 0; i < goodsFragments.size(); ++i) {
            ShopGoodsFragment goodsFragment = (ShopGoodsFragment) goodsFragments.get(i);
            boolean defer = i != viewPager.getCurrentItem();
            goodsFragment.updateFilter(lotteryEnabled, coinCount, lotteryImage, defer);
        }
    }

    /**
     * Starts the buy flow for giftId when it is positive and ShopConfigUtil knows it; an unknown
     * id is only logged. On success the coin text is redrawn from the current coinCount and the
     * goods reload.
     */
    public void handleGiftScheme(int giftId) {
        Logger.i(getClassSimpleName(), "handleSchemeWithGiftId " + giftId);
        if (giftId > 0) {
            Shop.GoodsInfo goodsInfo = ShopConfigUtil.getGoodsInfo(giftId);
            if (goodsInfo != null) {
                Logger.i(getClassSimpleName(), "handleSchemeWithGiftId found GoodInfo!!! " + goodsInfo);
                ShopGoodsUtil.buyGoods(getActivity(), goodsInfo, coinCount, Shop.BuyGoodsScene.kBuyGoodsSceneInMall, new IResultListener<BuyGoodsInMallRequestBase.ResponseInfo>() {
                    @Override
                    public void onSuccess(BuyGoodsInMallRequestBase.ResponseInfo response) {
                        onBuySuccess(response);
                    }

                    public void onBuySuccess(BuyGoodsInMallRequestBase.ResponseInfo buyRsp) {
                        refreshCoinText();
                        loadGoodsList(false);
                    }

                    @Override
                    public void onError(int code, String msg) {

                    }
                });
            }
        }

    }

    /**
     * Reloads goods only while the fragment is attached, but always reposts itself, so only the
     * removal in doWhenDestroy ends the cycle.
     */
    private Runnable goodsRefresher = new Runnable() {
        @Override
        public void run() {
            Logger.e("goodsRefresher","refresh");
            if (isAdded()) {
                loadGoodsList(false);
            }
            ThreadPool.postUIDelayed(this, refreshIntervalMillis);
        }
    };

    /**
     * Opens the shop with no gift preselected.
     */
    public static void open(BaseFragmentActivity activity) {
        open(activity, 0);
    }

    /**
     * A null activity shows an error toast and opens nothing. Tab and goods config are warmed on a
     * worker thread while the fragment starts, and giftId is passed along as "default_gift".
     */
    public static void open(BaseFragmentActivity activity, int giftId) {
        if (activity == null) {
            CustomToastView.showErrorToastView("参数异常！");
            return;
        }
        ThreadPool.post(() -> preloadShopData());
        Bundle bundle = new Bundle();
        bundle.putInt("default_gift", giftId);
        activity.startFragment(new ShopFragment(), bundle, true, 1, true);
    }

    private static void preloadShopData() {
        ShopConfigUtil.getGoodsTabs();
        ShopConfigUtil.getGoods();
    }
}
