/*
 * Shows a lottery page: a header bound to the lottery list response, then the exchangeable gifts
 * two per row, then a footer that opens the exchange record. syncRenderFirstScreen builds the
 * adapter and fills it from database copies saved earlier on the same server day, and
 * aSyncLoadDataAndPostNetReq then requests both lists, shows each response and saves it back with
 * a timestamp. The update methods and walletObserver all use mAdapter without a null check, so
 * syncRenderFirstScreen has to run before any of them. Wallet changes and LotteryEvent reach the
 * header view through the adapter, while the title bar fades in as the list scrolls. Tapping a
 * gift ignores sold-out items, checks the per-user limit and tickets against the cached wallet,
 * confirms in a dialog, sends the exchange, and writes the returned ticket count into the wallet
 * cache.
 */
package com.tencent.solromex.social.module.lottery;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;

import com.melbelor.vitualdom.component.image.ImageProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.glide.GlideApp;
import com.tencent.solromex.glide.GlideUtils;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.lottery.ExchangeGiftListModel;
import com.tencent.solromex.social.core.database.lottery.LotteryListModel;
import com.tencent.solromex.social.core.database.push.PushSwitchModel;
import com.tencent.solromex.social.core.database.shop.WalletModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.lottery.ExchangeGiftRequestBase;
import com.tencent.solromex.social.core.protocol.request.lottery.ExchangeGiftRequestUtil;
import com.tencent.solromex.social.core.protocol.request.lottery.GetExchangeGiftListRequestBase;
import com.tencent.solromex.social.core.protocol.request.lottery.GetExchangeGiftListRequestUtil;
import com.tencent.solromex.social.core.protocol.request.lottery.GetLotteryListRequestBase;
import com.tencent.solromex.social.core.protocol.request.lottery.GetLotteryListRequestUtil;
import com.tencent.solromex.social.core.protocol.request.util.ShopProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.qzone.textview.CellTextView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.base.NotificationSceneManager;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.lottery.event.LotteryEvent;
import com.tencent.solromex.social.module.lottery.view.ExchangeBuyConfirmDialog;
import com.tencent.solromex.social.module.lottery.view.ExchangeGoodsPairView;
import com.tencent.solromex.social.module.lottery.view.LotteryHeaderView;
import com.tencent.solromex.social.module.news.base.BaseListAdapter2;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.shop.ShopConfigUtil;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.tinker.BaseAppLike;
import com.tencent.solromex.ui.utils.NoDoubleClickUtils;
import com.tencent.solromex.widget.titlebar.TitleBar;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.TimeUtils;
import com.zennoren.lib.view.ApolloDialog;
import com.zennoren.lib.view.CommonTipsDialog;

import solromex.Shop;
import solromex.ShopConfOuterClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 抽奖页面主页面
 */
public class LotteryFragment extends BaseTitleBarFragment {

    /**
     * A null activity gets an error toast and no navigation. Otherwise a fresh LotteryFragment is
     * started with the caller's bundle.
     */
    public static void start(BaseFragmentActivity activity, Bundle bundle) {
        if(activity == null) {
            CustomToastView.showErrorToastView("参数异常！");
            return;
        }
        activity.startFragment(new LotteryFragment(), bundle, true, 1, true);
    }


    /**
     * Reads the push switch row for scene 1 from the database on the calling thread each time it
     * is called. In this class only doWhenDestroy calls it.
     */
    private boolean isPushSwitchOn(){
        // A missing row counts as off, as does any isOn value other than 1.
        PushSwitchModel model = DatabaseHelper.getPushSwitchDao().queryByPushScene(1);
        if(model != null && model.isOn == 1){
            return true;
        }
        return false;
    }

    /**
     * Filled in by the view binder. syncRenderFirstScreen later gives it a layout manager, the
     * adapter, a scroll listener and the header band decoration.
     */
    @Bind(R.id.recycler)
    RecyclerView mRecyclerView;
    /**
     * Created in syncRenderFirstScreen. walletObserver, onEventMainThread and both update methods
     * dereference it without a null check.
     */
    LotteryAdapter mAdapter;
    /**
     * Taken from the arguments. doWhenDestroy uses it to decide whether the check-in notice guide
     * can be offered.
     */
    private boolean showCheckInNoticeSettingGuide;
    /**
     * The title bar's right help icon. The scroll listener tints helpProp.drawable, so
     * initTitleBar has to assign this before the list scrolls.
     */
    private ImageProp helpProp;
    /**
     * 背景色渐变临界值
     */
    private int scrollThreshold = VitualDom.getPixelInt(100);

    /**
     * The same instance is passed to both registerObserver and unregisterObserver, so the
     * unregister matches the register. A wallet row written after a successful exchange also
     * reaches onCreateOrUpdate.
     */
    IDBObserver<WalletModel> walletObserver = new IDBObserver<WalletModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<WalletModel> models) {
            Logger.e("Logger", "lottery walletModelObserver changed");
            // A wallet change refreshes both the spin button and the ticket count, while a delete
            // refreshes only the spin button.
            mAdapter.reloadLotteryList();
            mAdapter.reloadExchangeGifts();
        }

        @Override
        public void onDelete() {
            Logger.e("Logger", "lottery walletModelObserver deleted");
            mAdapter.reloadLotteryList();
        }
    };

    /**
     * Inflates with no parent, so the root view's layout attributes from XML are not applied at
     * this point.
     */
    @NotNull
    @Override
    protected View initInflateViewInner(@NotNull LayoutInflater layoutInflater, @NotNull ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_lottery, null);
    }

    @Override
    protected boolean getClipChildren() {
        return false;
    }

    /**
     * Builds the help icon prop in an instance initializer. A tap inflates the tips layout, fills
     * it with client text id 10039 when that text is non-empty, and shows it in a titled tips
     * dialog.
     */
    @Override
    protected void initTitleBar() {
        helpProp = new ImageProp() {
            {
                drawable = BaseAppLike.getGlobalContext().getResources().getDrawable(R.drawable.icon_bangzhu_white);
                gravity = ImageProp.Gravity.TOP_RIGHT;
                drawableOffsetY = 0;
                onClickListener = new Prop.OnClickListener() {
                    @Override
                    public void onClick(ViewComponent viewComponent, Object o) {

                        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_lottery_tips, null, false);
                        String content = ConfigUtil.getClientTextById(10039);
                        CellTextView mContent = (CellTextView) dialogView.findViewById(R.id.content);
                        // The text size is set before any text. When the config text is empty, the
                        // content view keeps whatever the layout gave it.
                        mContent.setTextSize((int) VitualDom.getPixel(14));
                        if (!TextUtils.isEmpty(content)) {
                            ((CellTextView) dialogView.findViewById(R.id.content)).setText(content);
                        }

                        new CommonTipsDialog.Builder(getActivity())
                                .setTitle("活动规则")
                                .setContentView(dialogView)
                                .create()
                                .show();
                    }
                };
            }
        };
        // Light mode matches the state the scroll listener applies at or below the threshold, so
        // an unscrolled page starts out consistent.
        getTitleBar().setColorMode(TitleBar.TitleBarColorMode.light);
        getTitleBar().setRightImage(helpProp);
    }


    /**
     * Reads from the arguments bundle without a null check, so a bundle is expected here.
     */
    @Override
    public void readArguments(Bundle argument, Bundle savedInstanceState) {
        // Defaults to false when the argument is missing, and in that case doWhenDestroy never
        // shows the check-in dialog.
        showCheckInNoticeSettingGuide = argument.getBoolean("isShowCheckInNoticeSettingGuide", false);
    }

    /**
     * Builds the adapter with only HEADER and FOOTER, configures the list, and then fills it from
     * same-day caches before any network data arrives. Cached data goes through the same update
     * methods as network data.
     */
    @Override
    public void syncRenderFirstScreen(FragmentActivity fragmentActivity, View view, Bundle bundle) {
        mAdapter = new LotteryAdapter(getContext());
        // Starting with just HEADER and FOOTER lets the header and the record link render before
        // any gift data exists.
        mAdapter.setDatas(new ArrayList<LotteryItem>() {{
            add(new LotteryItem(LotteryItem.ItemType.HEADER));
            add(new LotteryItem(LotteryItem.ItemType.FOOTER));
        }});
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        // With no item animator, items that are replaced or edited show up without change
        // animations.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerView.setHorizontalScrollBarEnabled(false);
        mRecyclerView.setVerticalScrollBarEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // totalDy belongs to this listener instance, so it starts at zero whenever
        // syncRenderFirstScreen adds a new listener.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int totalDy = 0;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // This is a running sum of every scroll delta, so it stands for the list's offset
                // from the top, assuming the listener sees every scroll from the start.
                totalDy += dy;
                // Above the threshold the bar turns opaque, switches to dark mode, shows the title
                // and tints the help icon grey. Both branches reapply their full state on every
                // scroll event, not only when the threshold is crossed.
                if (totalDy > scrollThreshold) {
                    getTitleBar().setBackgroundColor(Color.rgb(248, 250, 253));
                    getTitleBar().setColorMode(TitleBar.TitleBarColorMode.dark);
                    getTitleBar().setTitle("抽奖券兑好礼");
                    // MULTIPLY with a grey color darkens the white icon. The filter changes the
                    // shared drawable in place, so invalidateSelf asks it to redraw.
                    helpProp.drawable.setColorFilter(Color.rgb(131, 133, 158), PorterDuff.Mode.MULTIPLY);
                    helpProp.drawable.invalidateSelf();
                } else {
                    // totalDy sits between 0 and scrollThreshold here, so alpha goes from 0 to
                    // 255. For example, with a threshold of 100 px and totalDy at 50, alpha is
                    // 127. A negative running total would yield a negative alpha.
                    int alpha = (int) (totalDy * 255 * 1.0f / scrollThreshold);

                    getTitleBar().setBackgroundColor(Color.argb(alpha, 248, 250, 253));
                    getTitleBar().setColorMode(TitleBar.TitleBarColorMode.light);
                    getTitleBar().setTitle("");
                    // Multiplying by white leaves every pixel unchanged, which removes the grey
                    // tint applied by the other branch.
                    helpProp.drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                    helpProp.drawable.invalidateSelf();
                }
            }
        });


        //从数据库拿取缓存数据
        long data = SharePreferenceManager.getInstance().getUserSP().getLong("lottery_list_time", 0);
        // The timestamp is written only after a fetched list has been saved. A stored time from a
        // different server day skips the cache, and the page then waits for the network.
        if (TimeUtils.isSameDay(data, TimeUtils.getCurrentServerTime())) {
            List<LotteryListModel> listModels = DatabaseHelper.getLotteryListDao().queryAll();
            if (listModels != null && listModels.size() > 0) {
                // Only the first stored row is read. The save path deletes every row before
                // inserting, so at most one row is expected.
                updateLotteryList(listModels.get(0).toLotteryListRsp());
            }
        }
        // Same-day check for the exchange gift list under its own key, so either cache can be used
        // without the other.
        data = SharePreferenceManager.getInstance().getUserSP().getLong("exchangegift_list_time", 0);
        if (TimeUtils.isSameDay(data, TimeUtils.getCurrentServerTime())) {
            List<ExchangeGiftListModel> mEvent = DatabaseHelper.getExchangeGiftListDao().queryAll();
            if (mEvent != null && mEvent.size() > 0) {
                updateExchangeGiftList(mEvent.get(0).toExchangeGiftListRsp());
            }
        }
        // Paints a solid band above the header row. It adds no spacing between items.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            private Paint paint = new Paint();

            {
                paint.setColor(Color.parseColor("#1282EB"));
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.FILL);
            }

            // Only calls the default implementation, which leaves every offset at zero.
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
            }

            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.onDraw(c, parent, state);
                // With no children there is no first row to anchor the band to.
                if (parent.getChildCount() == 0) return;
                View child = parent.getChildAt(0);
                // Draw only while the header is the top child. Once it scrolls away, nothing is
                // painted.
                if (parent.getChildAdapterPosition(child) != 0) {
                    return;
                }

                // Fills the band directly above the first row with solid color, so when
                // overscrolling or pulling the header down, the area under the title bar shows
                // color instead of the background.
                c.drawRect(parent.getLeft(), child.getTop() - getTitleBar().getHeight(), parent.getRight(), child.getTop(), paint);
            }
        });
        // Reports the exposure event each time the first screen is set up.
        MtaReporter.trackCustomEvent("checkin_lottery_expose", true);
    }


    /**
     * Sends the lottery list and exchange gift list requests independently of each other. Each
     * success updates the adapter first and then saves the raw response for the same-day cache
     * read in syncRenderFirstScreen.
     */
    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity fragmentActivity, @NotNull View view, Bundle bundle) {
        super.aSyncLoadDataAndPostNetReq(fragmentActivity, view, bundle);

        GetLotteryListRequestUtil.GetLotteryList(new IResultListener() {
            @Override
            public void onSuccess(Object result) {
                handleResponse((GetLotteryListRequestBase.ResponseInfo) result);
            }

            public void handleResponse(GetLotteryListRequestBase.ResponseInfo info) {
                // The list is shown right away on the callback thread, and the database write goes
                // to the thread pool. An error leaves whatever the cache already showed in place.
                updateLotteryList(info.response);
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        // Delete, insert, then timestamp, in that order, so the cache holds a
                        // single row and the day check in syncRenderFirstScreen accepts it only
                        // after the data has been written.
                        DatabaseHelper.getLotteryListDao().deleteAll();
                        LotteryListModel model = new LotteryListModel();
                        // The protobuf response is stored as bytes, and syncRenderFirstScreen
                        // reads it back through toLotteryListRsp.
                        model.data = info.response.toByteArray();
                        DatabaseHelper.getLotteryListDao().insertOrUpdate(model);
                        SharePreferenceManager.getInstance().getUserSP().putLong("lottery_list_time", TimeUtils.getCurrentServerTime());
                    }
                });
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        });
        GetExchangeGiftListRequestUtil.GetExchangeGiftList(new IResultListener() {
            @Override
            public void onSuccess(Object result) {
                handleResponse((GetExchangeGiftListRequestBase.ResponseInfo) result);
            }

            public void handleResponse(GetExchangeGiftListRequestBase.ResponseInfo info) {
                // This replaces every adapter item, sorted and paired, and then persists the raw
                // response in the same way as the lottery list.
                updateExchangeGiftList(info.response);
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        // Same delete, insert and timestamp order as the lottery list, under the
                        // exchangegift_list_time key.
                        DatabaseHelper.getExchangeGiftListDao().deleteAll();
                        ExchangeGiftListModel model = new ExchangeGiftListModel();
                        model.data = info.response.toByteArray();
                        DatabaseHelper.getExchangeGiftListDao().insertOrUpdate(model);
                        SharePreferenceManager.getInstance().getUserSP().putLong("exchangegift_list_time", TimeUtils.getCurrentServerTime());
                    }
                });
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        });
    }

    /**
     * Called from both the cache path and the network path. The adapter keeps the response so a
     * header created later can still receive it.
     */
    private void updateLotteryList(Shop.GetLotteryListRsp response) {
        mAdapter.setLotteryList(response);
    }

    private void updateExchangeGiftList(Shop.GetExchangeGiftListRsp response) {
        // The rebuilt list keeps HEADER first and FOOTER last, the same layout
        // syncRenderFirstScreen starts with, so the header stays at adapter position 0 where the
        // item decoration looks for it.
        List<LotteryItem> itemList = new ArrayList<LotteryItem>() {{
            add(new LotteryItem(LotteryItem.ItemType.HEADER));
        }};
        // When there are no gifts, the list ends up with only HEADER and FOOTER.
        if (response.getGiftInfoListList() != null) {
            // Copied into an ArrayList so it can be sorted, leaving the message's own list
            // untouched.
            List<Shop.ExchangeGiftInfo> list = new ArrayList<>(response.getGiftInfoListList());
            // Gifts that can still be bought (a total above zero) sort ahead of sold-out ones (a
            // total of zero). Within each group, order ascends. For example, totals 0, 3, 5 with
            // orders 1, 2, 1 sort as (5, order 1), (3, order 2), (0, order 1).
            Collections.sort(list, new Comparator<Shop.ExchangeGiftInfo>() {
                @Override
                public int compare(Shop.ExchangeGiftInfo o1, Shop.ExchangeGiftInfo o2) {
                    //优先库存有货的，在根据order排序
                    if ((o1.getTotalCanBuyTimes() > 0 && o2.getTotalCanBuyTimes() > 0) ||
                            (o1.getTotalCanBuyTimes() == 0 && o2.getTotalCanBuyTimes() == 0)) {
                        if (o1.getOrder() < o2.getOrder()) {
                            return -1;
                        } else if (o1.getOrder() > o2.getOrder()) {
                            return 1;
                        } else {
                            return 0;
                        }
                    } else {
                        // Exactly one of the two has a zero total here, so a higher total places
                        // the item with stock first. A negative total would fall into this branch
                        // as well and sort after zero.
                        if (o1.getTotalCanBuyTimes() > o2.getTotalCanBuyTimes()) {
                            return -1;
                        } else if (o1.getTotalCanBuyTimes() < o2.getTotalCanBuyTimes()) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                }
            });

            // Gifts are packed two to a row. With five gifts, i takes 0, 2, 4, so three CONTENT
            // rows are produced and the last has a null rightGift, which the pair view needs to
            // accept.
            for (int i = 0; i < list.size(); i += 2) {
                // i is always below size inside the loop, so left is never null. Only right can be
                // missing.
                Shop.ExchangeGiftInfo left = i < list.size() ? list.get(i) : null;
                Shop.ExchangeGiftInfo right = i + 1 < list.size() ? list.get(i + 1) : null;
                itemList.add(new LotteryItem(LotteryItem.ItemType.CONTENT, left, right));
            }
        }

        // FOOTER is appended even when no gifts arrive, so the exchange record link stays
        // reachable.
        itemList.add(new LotteryItem(LotteryItem.ItemType.FOOTER));
        // This replaces every item in the adapter. The lottery response is held in a separate
        // adapter field and is not lost.
        mAdapter.setDatas(itemList);
    }

    /**
     * Registers walletObserver, the same instance unRegisterDBObservers removes below.
     */
    @Override
    protected void registerDBObservers() {
        DatabaseHelper.getWalletDao().registerObserver(walletObserver);
    }

    @Override
    protected void unRegisterDBObservers() {
        DatabaseHelper.getWalletDao().unregisterObserver(walletObserver);
    }

    /**
     * Any LotteryEvent asks the adapter to start the header's lottery run. Before a header view
     * exists, this does nothing.
     */
    public void onEventMainThread(LotteryEvent event) {
        mAdapter.refreshItems();
    }

    @Override
    public void doWhenVisibleChanged(boolean isVisibleToUser) {
        super.doWhenVisibleChanged(isVisibleToUser);
    }

    @Override
    public void doWhenDestroy() {
        // When leaving the page, the guide is offered only if it was requested and push scene 1 is
        // not switched on.
        if (showCheckInNoticeSettingGuide && !isPushSwitchOn()) {
            NotificationSceneManager.showCheckInDialog();
        }
    }

    @Override
    public boolean finishSelf() {
        return super.finishSelf();
    }


    /**
     * One adapter row. HEADER and FOOTER use only type, while CONTENT carries a left gift and a
     * right gift that may be null. The gift fields are public and mutable, so handleExchangeError
     * can swap them in place.
     */
    static class LotteryItem {

        /**
         * The ordinal of each constant doubles as the RecyclerView view type.
         */
        public enum ItemType {
            HEADER,
            CONTENT,
            FOOTER
        }

        public LotteryItem(ItemType type) {
            this.type = type;
        }

        public LotteryItem(ItemType type,
                           Shop.ExchangeGiftInfo leftGift,
                           Shop.ExchangeGiftInfo rightGift) {
            this.type = type;
            this.leftGift = leftGift;
            this.rightGift = rightGift;
        }

        public ItemType type;
        public Shop.ExchangeGiftInfo leftGift;
        public Shop.ExchangeGiftInfo rightGift;
    }

    /**
     * Keeps the lottery response and the current header view outside the item list, so header data
     * survives when setDatas replaces the items. All row views are built in code, and the CONTENT
     * holder carries the whole exchange flow.
     */
    static class LotteryAdapter extends BaseListAdapter2<LotteryItem> {
        /**
         * The latest lottery response, null until the cache or the network supplies one. A new
         * header's initView reads it.
         */
        private Shop.GetLotteryListRsp lotteryList;
        /**
         * The most recently created header view. The reload and refresh methods do nothing while
         * it is null.
         */
        LotteryHeaderView lotteryView = null;

        @Override
        public int getViewType(LotteryItem item, int position) {
            return typeIndexOf(item, position);
        }

        @Override
        public void onItemClick(LotteryItem item, int position, View v) {
            handleItemClick(item, position, v);
        }

        public LotteryAdapter(Context context) {
            super(context);
        }

        public void setLotteryList(Shop.GetLotteryListRsp lotteryList) {
            // The response is stored so a header created later, in initView, can pick it up. An
            // existing header is updated directly.
            this.lotteryList = lotteryList;
            if (lotteryView != null) {
                lotteryView.setLotteryList(lotteryList);
            }
        }

        /**
         * Called by walletObserver on every wallet change and on delete.
         */
        public void reloadLotteryList() {
            if (lotteryView != null) {
                lotteryView.refreshSpinButton();
            }
        }

        /**
         * Only the header's ticket count is refreshed here. The gift rows keep the data they
         * already have.
         */
        public void reloadExchangeGifts() {
            if (lotteryView != null) {
                lotteryView.refreshTicketNum();
            }
        }

        public void refreshItems() {
            if (lotteryView != null) {
                // Getting here requires exactly one previously created HEADER holder, because
                // lotteryView is reassigned every time a HEADER holder is created; the header view
                // that last rendered is the one that receives doLottery, refreshSpinButton, and
                // refreshTicketNum.
                lotteryView.doLottery();
            }
        }

        public int typeIndexOf(LotteryItem item, int position) {
            // The ordinal is used as the view type, and onCreateItemViewHolder maps it back with
            // values()[viewType], so reordering ItemType changes both sides together.
            return item.type.ordinal();
        }

        /**
         * Maps the view type back to an ItemType and builds the view in code. Only the CONTENT
         * holder overrides bind, while HEADER and FOOTER set themselves up in initView.
         */
        @Override
        public BaseViewHolder<LotteryItem> onCreateItemViewHolder(ViewGroup viewGroup, int viewType) {
            LotteryItem.ItemType itemType = LotteryItem.ItemType.values()[viewType];

            switch (itemType) {
                case HEADER:
                    lotteryView = new LotteryHeaderView(mContext);
                    return new BaseViewHolder(lotteryView) {
                        @Override
                        public void initView(View view) {
                            // Passes whatever response is stored when the header is created, which
                            // may be null. Later responses arrive through setLotteryList.
                            lotteryView.setLotteryList(lotteryList);
                            // The view is built without a parent and has no layout params, so full
                            // width and wrapped height are set explicitly. CONTENT and FOOTER do
                            // the same.
                            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT));
                        }
                    };
                case CONTENT:
                    // One pair view per CONTENT holder. bindItem reuses it for whichever row the
                    // holder is showing.
                    ExchangeGoodsPairView exchangeGoodsPairView = new ExchangeGoodsPairView(mContext);
                    return new BaseViewHolder(exchangeGoodsPairView) {
                        @Override
                        public void initView(View view) {
                            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT));
                        }

                        @Override
                        protected void bind(Object dataObj, int position) {
                            bindItem((LotteryItem) dataObj, position);
                        }

                        // Binds both gifts together with a click listener that runs the full
                        // exchange: precheck, confirm dialog, request, wallet update, and result
                        // or error dialog.
                        protected void bindItem(LotteryItem item, int position) {
                            exchangeGoodsPairView.bind(item.leftGift, item.rightGift, new ExchangeGoodsPairView.GoodsClickListener() {
                                @Override
                                public void onClick(Shop.ExchangeGiftInfo info) {
                                    // Rapid repeat taps are dropped before any database read.
                                    if (NoDoubleClickUtils.isDoubleClick()) return;
                                    // Sold-out gifts ignore taps silently, which means the later
                                    // 1100002 branch for a zero total cannot be reached from this
                                    // path.
                                    if (info.getTotalCanBuyTimes() == 0) return;
                                    // The ticket count comes from the cached wallet row for the
                                    // current user, not from the server.
                                    WalletModel model = DatabaseHelper.getWalletDao().queryWalletInfo(AccountManager.getInstance().getUserId2());
                                    // Stays 0 when there is no wallet row, no bag items or no
                                    // ticket entry. That fails the ticket check below for any gift
                                    // whose cost is above zero.
                                    int userTicketNum = 0;
                                    if (model != null && model.getBagItems() != null) {
                                        for (int i = 0; i < model.getBagItems().size(); i++) {
                                            Shop.BagItemInfo bagItemInfo = model.getBagItems().get(i);
                                            // Prop 111 is treated as the ticket, and only its
                                            // first bag entry is counted. An expired entry counts
                                            // as 0 tickets and does not fall through to later
                                            // entries.
                                            if (bagItemInfo.getPropsId() == 111) {
                                                if (bagItemInfo.hasExpireTime()) {
                                                    // Expire times are in seconds and server time is in
                                                    // milliseconds, hence the multiplication by 1000L.
                                                    if (bagItemInfo.getExpireTime() * 1000L > TimeUtils.getCurrentServerTime()) {
                                                        userTicketNum = bagItemInfo.getNum();
                                                    }
                                                } else {
                                                    userTicketNum = bagItemInfo.getNum();
                                                }
                                                break;
                                            }
                                        }
                                    }


                                    // The checks run in order: per-user limit, then tickets. The
                                    // first failure shows its dialog through handleExchangeError
                                    // and stops before the confirm dialog.
                                    if (info.getTotalCanBuyTimes() == 0) {
                                        handleExchangeError(info, 1100002);
                                        return;
                                    } else if (info.getUserCanBuyTimes() == 0) {
                                        handleExchangeError(info, 1100011);
                                        return;
                                    } else {
                                        // This is a local precheck against the cached wallet. The
                                        // server can still reject the exchange, and that rejection
                                        // is handled in onError.
                                        if(userTicketNum < info.getExchangeTicketNum()){
                                            handleExchangeError(info, 1100031);
                                            return;
                                        }
                                    }

                                    // The confirm dialog opens only when getContext() is a
                                    // BaseFragmentActivity; otherwise the tap ends silently. The
                                    // dialog itself is built on BaseFragmentActivity.sTopActivity.
                                    if (getContext() instanceof BaseFragmentActivity) {
                                        new ExchangeBuyConfirmDialog.Builder()
                                                .setGiftInfo(info)
                                                .setClickListener(new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(final DialogInterface dialog, int which) {
                                                        // Sends the gift id and its ticket cost taken from
                                                        // the displayed gift info. The confirm dialog stays
                                                        // open until either callback runs.
                                                        ExchangeGiftRequestUtil.ExchangeGift(info.getId(), info.getExchangeTicketNum(), new IResultListener() {
                                                            @Override
                                                            public void onSuccess(Object result) {
                                                                handleResponse((ExchangeGiftRequestBase.ResponseInfo) result);
                                                            }


                                                            public void handleResponse(final ExchangeGiftRequestBase.ResponseInfo responseInfo) {
                                                                dialog.dismiss();
                                                                // The wallet cache is updated with the server's
                                                                // ticket count, which also fires walletObserver so
                                                                // the header refreshes.
                                                                updateWalletTicket(responseInfo.response.getCurTicketNum());
                                                                // Inflated without a parent and given explicit
                                                                // layout params before it becomes the dialog's
                                                                // custom view.
                                                                View doExchangeView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_do_exchange_result, null);
                                                                // The large image comes from the shop config for
                                                                // this gift id. With no config entry, no image is
                                                                // loaded, but the name is still set.
                                                                ShopConfOuterClass.ExchangeGiftConf exchangeGiftConf = ShopConfigUtil.getExchangeGift(info.getId());
                                                                if (exchangeGiftConf != null) {
                                                                    GlideApp.with(GlideUtils.getContext())
                                                                            .asBitmap()
                                                                            .load("https://cdn.shop.example/business/" + exchangeGiftConf.getBigImg())
                                                                            .cdnStrategy("https://cdn.shop.example/business/" + exchangeGiftConf.getBigImg())
                                                                            .into((ImageView) doExchangeView.findViewById(R.id.gift_image));
                                                                }
                                                                ((TextView) doExchangeView.findViewById(R.id.gift_name)).setText(info.getName());
                                                                doExchangeView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                        ViewGroup.LayoutParams.WRAP_CONTENT));
                                                                // The result dialog offers two buttons: open the
                                                                // exchange record on the top activity, or just
                                                                // close.
                                                                new ApolloDialog.Builder(getContext())
                                                                        .setCustomView(doExchangeView)
                                                                        .setNegativeButton("兑换记录", new DialogInterface.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(DialogInterface dialog, int which) {
                                                                                dialog.dismiss();
                                                                                ExchangeRecordFragment.start(BaseFragmentActivity.sTopActivity, null);
                                                                            }
                                                                        })
                                                                        .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(DialogInterface dialog, int which) {
                                                                                dialog.dismiss();
                                                                            }
                                                                        })
                                                                        .create()
                                                                        .show();
                                                            }

                                                            @Override
                                                            public void onError(int errorCode, String errorMsg) {
                                                                dialog.dismiss();
                                                                if (!handleExchangeError(info, errorCode)) {
                                                                    CustomToastView.showToastView("兑换失败，请稍后重试:" + errorCode);
                                                                }
                                                            }

                                                            // Writes the server's ticket count into the cached
                                                            // wallet and creates a row for the current user if
                                                            // none exists. For example, a bag of [prop 5, prop
                                                            // 111 with 3] and a ticketNum of 1 becomes [prop 5,
                                                            // prop 111 with 1], with the ticket still at index
                                                            // 1.
                                                            void updateWalletTicket(int ticketNum) {
                                                                WalletModel.WalletDao dao = DatabaseHelper.getWalletDao();
                                                                WalletModel model = dao.queryWalletInfo(AccountManager.getInstance().getUserId2());
                                                                if (model == null) {
                                                                    model = new WalletModel();
                                                                    model.userId = AccountManager.getInstance().getUserId2();
                                                                }
                                                                // Every existing bag item is copied in first, so an
                                                                // index found in the loop below points at the same
                                                                // entry in this builder.
                                                                Shop.GetAssetRsp.Builder wallet = Shop.GetAssetRsp.newBuilder();
                                                                if (model.getBagItems() != null) {
                                                                    wallet.addAllBagItems(model.getBagItems());
                                                                }
                                                                // -1 means no ticket entry was found. Only the first
                                                                // entry with propsId 111 is used, matching the
                                                                // precheck in onClick.
                                                                int ticketId = -1;
                                                                Shop.BagItemInfo bagItem = null;
                                                                if (model.getBagItems() != null) {
                                                                    for (int i = 0; i < model.getBagItems().size(); i++) {
                                                                        if (model.getBagItems().get(i).getPropsId() == 111) {
                                                                            ticketId = i;
                                                                            bagItem = model.getBagItems().get(i);
                                                                            break;
                                                                        }
                                                                    }
                                                                }

                                                                // The existing ticket entry is copied so fields such
                                                                // as its expire time survive, and only its count is
                                                                // overwritten. When no entry exists, one is appended
                                                                // with propsId 111.
                                                                Shop.BagItemInfo.Builder bagBuilder = bagItem != null ? Shop.BagItemInfo.newBuilder(bagItem) : Shop.BagItemInfo.newBuilder();
                                                                bagBuilder.setPropsId(111);
                                                                bagBuilder.setNum(ticketNum);
                                                                if (ticketId == -1) {
                                                                    wallet.addBagItems(bagBuilder);
                                                                } else {
                                                                    wallet.setBagItems(ticketId, bagBuilder);
                                                                }
                                                                // Only the bag bytes are rewritten, so the other
                                                                // fields of an existing row keep their values.
                                                                model.bagItems = wallet.build().toByteArray();

                                                                dao.insertOrUpdate(model);
                                                            }
                                                        });
                                                    }
                                                })
                                                .build(BaseFragmentActivity.sTopActivity)
                                                .show();
                                    }
                                }

                                // Turns an exchange error code into a dialog message plus any side
                                // effects, and returns true for the codes it knows. Both the local
                                // prechecks and server errors come through here, so a local
                                // failure looks the same as a server rejection.
                                final boolean handleExchangeError(Shop.ExchangeGiftInfo info, int errorCode) {
                                    boolean isHandled = true;
                                    String content = null;
                                    switch (errorCode) {
                                        case 1100001://奖品不存在
                                            content = "奖品不存在哦";
                                            break;
                                        case 1100002://该奖品已兑完
                                            content = "该奖品已兑完";
                                            // Each row holding this gift id gets a copy with a
                                            // zero total, so the row renders as sold out and
                                            // further taps are ignored without a server
                                            // round-trip.
                                            if(info != null) {
                                                for (int i = 0; i < mDatas.size(); i++) {
                                                    LotteryItem item = mDatas.get(i);
                                                    if (item.leftGift != null) {
                                                        if (item.leftGift.getId() == info.getId()) {
                                                            // The copy is built from info, the tapped gift, so
                                                            // the row takes all of info's fields, not only the
                                                            // zero total.
                                                            Shop.ExchangeGiftInfo.Builder builder = Shop.ExchangeGiftInfo.newBuilder(info);
                                                            builder.setTotalCanBuyTimes(0);
                                                            item.leftGift = builder.build();
                                                        }
                                                    }
                                                    if (item.rightGift != null) {
                                                        if (item.rightGift.getId() == info.getId()) {
                                                            Shop.ExchangeGiftInfo.Builder builder = Shop.ExchangeGiftInfo.newBuilder(info);
                                                            builder.setTotalCanBuyTimes(0);
                                                            item.rightGift = builder.build();
                                                        }
                                                    }
                                                }
                                                // The edited list is passed back to setDatas so the
                                                // changed rows are applied.
                                                setDatas(mDatas);
                                            }
                                            break;
                                        // Both codes share one message. The local limit precheck
                                        // sends 1100011.
                                        case 1100011:
                                        case 1100018:
                                            content = "单个奖品兑换达到上限了哦";
                                            break;
                                        case 1100021:
                                            content = "奖品发货延迟，请注意查收小助手推送消息";
                                            // The asset request refetches the wallet so the ticket
                                            // count matches the server after this outcome.
                                            ShopProtocolUtil.getAssetsRequest(false, false, true, null);
                                            break;
                                        case 1100031://用户奖券不足
                                            content = "您的奖券不足";
                                            // Same wallet refetch as in the 1100021 case, so the
                                            // next precheck sees a fresh ticket count.
                                            ShopProtocolUtil.getAssetsRequest(false, false, true, null);
                                            break;
                                        default:
                                            // Codes not listed here return false so the caller can
                                            // show a generic toast with the code.
                                            isHandled = false;
                                            break;
                                    }
                                    // content stays null only in the default case. Every known
                                    // code therefore gets a dialog, and unknown codes get none
                                    // here.
                                    if(!TextUtils.isEmpty(content)) {
                                        new ApolloDialog.Builder(getContext()).setTitle(content)
                                                .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                })
                                                .create()
                                                .show();
                                    }
                                    return isHandled;
                                }
                            });
                        }
                    };
                // The footer layout's root is cast to FrameLayout, so the layout's root has to be
                // a FrameLayout.
                case FOOTER:
                    FrameLayout footerView = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.fragment_lottery_footer, null);
                    return new BaseViewHolder(footerView) {
                        @Override
                        public void initView(View view) {
                            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT));
                            // The record link works only when mContext is a BaseFragmentActivity;
                            // otherwise the tap does nothing.
                            view.findViewById(R.id.goto_record).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mContext instanceof BaseFragmentActivity) {
                                        ExchangeRecordFragment.start((BaseFragmentActivity) mContext, null);
                                    }
                                }
                            });
                        }
                    };
            }
            // Reached only for a view type outside the three ItemType values.
            return null;
        }

        /**
         * The header and footer are ordinary item types built in onCreateItemViewHolder, so this
         * hook returns no holder.
         */
        @Override
        public BaseViewHolder onCreateHeadViewHolder(ViewGroup viewGroup, int viewType) {
            return null;
        }

        @Override
        public void onBindItemViewHolder(BaseViewHolder holder, int position) {
            super.onBindItemViewHolder(holder, position);
        }

        public void handleItemClick(LotteryItem item, int position, View v) {
        }

        /**
         * Returns no holder, as onCreateHeadViewHolder does, because the footer is an item type
         * here.
         */
        @Override
        public BaseViewHolder onCreateFootViewHolder(ViewGroup viewGroup, int viewType) {
            return null;
        }
    }
}
