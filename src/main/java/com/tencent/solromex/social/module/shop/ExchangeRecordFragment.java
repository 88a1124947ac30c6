/*
 * Shows the current user's exchange records in a pull-to-refresh list. syncRenderFirstScreen
 * builds the adapter and the empty view, binds the listeners and starts a refresh. The pull-down
 * callback then calls loadRecords. loadRecords requests the bought-goods list, converts it and
 * replaces the local database copy on a ThreadPool thread. Back on the UI thread it hands the
 * adapter the records plus the local user's role lists for codes 101–104, then ends the refresh.
 * recordTracker is passed to the adapter, and its size is reported as an analytics event when the
 * fragment is destroyed.
 */
package com.tencent.solromex.social.module.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import butterknife.Bind;

import com.melbelor.vitualdom.component.text.TextProp;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.shop.ExchangeRecordModel;
import com.tencent.solromex.social.core.network.socket.RequestCode;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.shop.GetBuyedGoodsListRequestBase;
import com.tencent.solromex.social.core.protocol.request.shop.GetBuyedGoodsListRequestUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.web.proto.WebProtoUtil;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.base.ListEmptyView;
import com.tencent.solromex.social.module.shop.util.VisibleItemTracker;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.zennoren.lib.thread.ThreadPool;

import solromex.Shop;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;

public class ExchangeRecordFragment extends BaseTitleBarFragment
{
    /**
     * Created in syncRenderFirstScreen and null before that, which is why doWhenDestroy checks it.
     */
    ExchangeRecordAdapter adapter;
    /**
     * Assigned by the ButterKnife binder from R.id.listview and nulled again when it unbinds.
     */
    @Bind(R.id.listview)
    PullToRefreshListView pullToRefreshListView;

    /**
     * Account, logout and role changes are ignored here; the list reloads only through a pull-down
     * refresh.
     */
    @Override
    public void onAccountLogin(long userId)
    {

    }

    @Override
    public void onLogout()
    {

    }

    @Override
    public void onRoleChanged(long roleId)
    {

    }

    @Override
    protected View initInflateViewInner(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated with a null parent, so the layout root's layout_ attributes are not resolved
        // against container.
        return inflater.inflate(R.layout.fragment_exchange_record, null);
    }

    @Override
    protected void initTitleBar()
    {
        getTitleBar().setTitleWithAlign("兑换记录", TextProp.Align.CENTER, 0);
    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity fragmentActivity, View contentView, Bundle savedState)
    {
        useNewStyleBg();
        adapter = new ExchangeRecordAdapter(getContext());
        // The adapter gets recordTracker as its callback; the tracker's size is what doWhenDestroy
        // reports.
        adapter.setCallback(recordTracker);
        pullToRefreshListView.setAdapter(adapter);

        ListEmptyView emptyView = new ListEmptyView(getContext());
        emptyView.setIcon(R.drawable.tongyong_queshengtu_neironglei);
        emptyView.setSmallText("没有找到兑换记录");
        // No button text or action is given, so the empty view offers only the icon and the
        // message.
        emptyView.setButton(null, null);
        pullToRefreshListView.setEmptyView(emptyView);

        bindListeners();
        // loadRecords is called only from the pull-down listener, so this refresh, started without
        // scrolling, is what loads the first data.
        pullToRefreshListView.setRefreshing(false);
    }

    @Override
    public void readArguments(Bundle bundle, Bundle savedState)
    {

    }

    @Override
    public void aSyncLoadDataAndPostNetReq(
            @NotNull FragmentActivity activity,
            @NotNull View rootView,
            Bundle savedInstanceState)
    {
        super.aSyncLoadDataAndPostNetReq(activity, rootView, savedInstanceState);
    }

    @Override
    public void doWhenVisibleChanged(boolean visible)
    {
        super.doWhenVisibleChanged(visible);

    }

    private void bindListeners()
    {
        // Item clicks are accepted but do nothing.
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(
                    AdapterView<?> adapterView,
                    View view,
                    int i,
                    long l)
            {

            }
        });

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                loadRecords();
            }

            // Pull-up does nothing; the request takes no paging arguments, so the whole list comes
            // back on each pull-down.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {

            }
        });
    }

    private void loadRecords()
    {
        GetBuyedGoodsListRequestUtil.GetBuyedGoodsList(new IResultListener() {
            @Override
            public void onSuccess(Object result)
            {
                handleResponse((GetBuyedGoodsListRequestBase.ResponseInfo) result);
            }

            public void handleResponse(final GetBuyedGoodsListRequestBase.ResponseInfo responseInfo)
            {

                // Parsing and database writes run on a ThreadPool thread, and only the adapter and
                // refresh calls go back to the UI thread.
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run()
                    {
                        final List<ExchangeRecordModel> exchangeRecords = new ArrayList<>();

                        for (Shop.UserGoodsRecord goodsRecord : responseInfo.response.getGoodsRecordListList()) {
                            exchangeRecords.add(ExchangeRecordModel.parseFrom(goodsRecord));
                        }

                        // Deleting all rows before inserting makes the stored table match this
                        // response exactly, so records missing from it are dropped locally too.
                        DatabaseHelper.getExchangeRecordDao()
                                .deleteAll();
                        DatabaseHelper.getExchangeRecordDao()
                                .insertOrUpdateAll(exchangeRecords);

                        // Read on the background thread together with the database work. It can be
                        // null, and the UI runnable handles that.
                        final AllUserInfoModel model = UserInfoManager.getLocalUserInfo(AccountManager.getInstance()
                                .getUserId2());

                        ThreadPool.postUI(new Runnable() {
                            @Override
                            public void run()
                            {
                                // These empty lists are the defaults when there is no local user
                                // info, so the adapter still gets four lists.
                                List model101List = new ArrayList<>();
                                List model102List = new ArrayList<>();
                                List model103List = new ArrayList<>();
                                List model104List = new ArrayList<>();

                                if (model != null) {
                                    model101List = model.getGameRoleAbsInfoList(101);
                                    model102List = model.getGameRoleAbsInfoList(102);
                                    model103List = model.getGameRoleAbsInfoList(103);
                                    model104List = model.getGameRoleAbsInfoList(104);
                                }

                                // exchangeRecords is fully filled before postUI is called, so the
                                // UI runnable sees the complete list.
                                adapter.updateData(exchangeRecords, model101List, model102List, model103List, model104List);
                                pullToRefreshListView.onRefreshComplete();
                            }
                        });

                        // Runs on the background thread after the UI update is queued, so logging
                        // does not hold up the list refresh.
                        Logger.i("BuyedGoodsList", WebProtoUtil.toJson(responseInfo.response.getGoodsRecordListList(), false));
                    }
                });
            }

            @Override
            public void onError(
                    int i,
                    String s)
            {
                // Shows the common tip for error code i and ends the refresh so the list does not
                // stay in refreshing state.
                CustomToastView.showToastView("拉取失败:" + RequestCode.getCommonErrorTips(i));
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }

    @Override
    protected void registerDBObservers()
    {

    }

    @Override
    protected void unRegisterDBObservers()
    {

    }

    /**
     * A null activity only triggers an error toast. Otherwise the fragment is started with an
     * empty bundle, since readArguments reads nothing.
     */
    public static void launch(BaseFragmentActivity activity)
    {
        if (activity == null) {
            CustomToastView.showErrorToastView("参数异常！");
            return;
        }
        Bundle bundle = new Bundle();
        activity.startFragment(new ExchangeRecordFragment(), bundle, true, 1, true);
    }

    /**
     * Shared with the adapter through setCallback; this fragment reads its size and removes one
     * entry on destroy.
     */
    VisibleItemTracker recordTracker = new VisibleItemTracker();

    @Override
    public void doWhenDestroy()
    {
        // The count is taken before the removal below, so the reported value includes that entry.
        final int count = recordTracker.size();
        // The anonymous Properties subclass fills itself in an instance initializer; the count is
        // stored as an Integer under sum_num.
        MtaReporter.trackCustomEvent("me_mall_record_nums", new Properties() {
            {
                put("sum_num", count);
            }
        });

        // isAdded guards against using the views after the fragment has left its activity.
        if (pullToRefreshListView != null && isAdded()) {
            ListView listView = pullToRefreshListView.getRefreshableView();
            // Header rows are subtracted to turn a list position into an adapter index; for
            // example, last visible 5 with one header gives record 4.
            int lastPos = listView.getLastVisiblePosition() - listView.getHeaderViewsCount();
            if (adapter != null) {
                ExchangeRecordModel record = adapter.getRecord(lastPos);
                // When getRecord returns null, remove is called with null.
                recordTracker.remove(record != null ? record.goodsId : null);
            }
        }
    }
}
