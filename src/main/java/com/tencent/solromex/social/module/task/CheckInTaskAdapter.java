/*
 * Builds the flat row list for a check-in task screen from user tasks, shop data and fixed header
 * rows, then renders each row with a view picked by its item type. setUserTasks and
 * setShopResponse each keep their part in fields and then call rebuildItems, which reassembles
 * every row in a fixed order and refreshes the whole list. Either setter can therefore run first,
 * and absent parts are left out, except the user-task title, which is always present. View types
 * are ItemType ordinals that onCreateViewHolder maps back to types. createLayoutManager and
 * createItemDecoration read the same row list to size and space the rows.
 */
package com.tencent.solromex.social.module.task;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.social.core.database.task.UserTaskModel;
import com.tencent.solromex.social.core.protocol.request.shop.GetGoodsListInMallRequestBase;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.config.WebGameThemeWeekConfigUtil;
import com.tencent.solromex.social.module.shop.ShopConfigUtil;
import com.tencent.solromex.social.module.shop.ShopFragment;
import com.tencent.solromex.social.module.shop.ShopGoodsView;
import com.tencent.solromex.social.module.task.event.BuyGoodsEvent;
import com.tencent.solromex.social.module.task.event.CheckinClickEvent;
import com.tencent.solromex.social.module.task.view.CheckInTaskCheckInItemView;
import com.tencent.solromex.social.module.task.view.CheckInTaskEntranceView;
import com.tencent.solromex.social.module.task.view.CheckInTaskHorizontalShopView;
import com.tencent.solromex.social.module.task.view.CheckInTaskMultiEntranceView;
import com.tencent.solromex.social.module.task.view.CheckInTaskTitleView;
import com.tencent.solromex.social.module.task.view.CheckInTaskUserTaskItemView;
import com.tencent.solromex.social.module.task.view.CheckInTaskUserTaskTitleView;
import com.tencent.solromex.social.module.task.view.CheckinCoinHeadView;
import com.zennoren.lib.utils.ViewUtils;

import solromex.Shop;
import solromex.ShopConfOuterClass;
import solromex.UserTaskConfOuterClass;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CheckInTaskAdapter extends RecyclerView.Adapter<CheckInTaskAdapter.ItemHolder2> {

    /**
     * Flattened rows that adapter positions index into; only rebuildItems fills it, always
     * starting from empty.
     */
    private ArrayList<CheckInTaskItem> items = new ArrayList<>();
    private RecyclerView recyclerView;

    public CheckInTaskAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // With no item animator, the full refresh that each rebuild triggers redraws rows in place
        // without change animations.
        this.recyclerView.setItemAnimator(null);
    }

    /**
     * Parts kept between calls so that each setter can rebuild with the latest value of the other;
     * this field stays null until setUserTasks first runs.
     */
    private CheckInTaskItem userTaskTitleItem;
    private ArrayList<CheckInTaskItem> userTaskItems = new ArrayList<>();
    private CheckInTaskItem horizontalShopItem;
    /**
     * Null when the last shop response did not enable the lottery, which hides the banner unless
     * the theme-week entry exists.
     */
    private CheckInTaskEntranceView.EntranceItem lotteryEntry;
    private ArrayList<CheckInTaskItem> shopGridItems = new ArrayList<>();

    private CheckInTaskEntranceView.EntranceItem themeWeekEntry;

    /**
     * Replaces the task rows and the title's progress. For example, statuses 1, 2 and 3 give 2
     * finished of 3 total, and a null or empty list gives 0 of 0 with no task rows.
     */
    public void setUserTasks(List<UserTaskModel> taskList, boolean isToday, long timestamp) {
        userTaskItems.clear();
        userTaskItems.addAll(buildUserTaskItems(taskList));

        int finishedCount = 0;
        int totalCount = 0;
        if (taskList != null && taskList.size() > 0) {
            totalCount = taskList.size();
            for (UserTaskModel task : taskList) {
                // 状态2、3计为已完成
                if (task.status == 2 || task.status == 3) {
                    finishedCount++;
                }
            }

        }
        // isToday is stored as the progress info's enabled flag.
        userTaskTitleItem = new CheckInTaskItem(CheckInTaskItem.ItemType.USER_TASK_TITLE, new CheckInTaskItem.TaskProgressInfo(isToday, timestamp, finishedCount, totalCount));

        rebuildItems();
    }

    /**
     * The goods come from ShopConfigUtil.getVisibleGoodsByTab(0), not from shopInfo, which only
     * supplies the lottery and theme-week entries; shopInfo and its response are read without
     * checks, so they must be non-null.
     */
    public void setShopResponse(GetGoodsListInMallRequestBase.ResponseInfo shopInfo) {
        List<ShopConfOuterClass.GoodsConf> shopList = ShopConfigUtil.getVisibleGoodsByTab(0);
        shopGridItems.clear();

        List<ShopConfOuterClass.GoodsConf> horizontalShopGoods = new ArrayList<>();
        // Counts only area-2 goods, so grid cells are numbered 0, 1, 2 and so on with no gaps. For
        // example, goods A (area 1), B (area 2) and C (both) give a horizontal list of A and C, B
        // at grid position 0 and C at 1.
        int recommandCount = 0;
        for (ShopConfOuterClass.GoodsConf goods : shopList) {
            if (goods.getIsRecommendTaskPageArea1() > 0) {
                horizontalShopGoods.add(goods);
            }

            if (goods.getIsRecommendTaskPageArea2() > 0) {
                shopGridItems.add(new CheckInTaskItem(CheckInTaskItem.ItemType.SHOP_GRID, goods, recommandCount));
                recommandCount++;
            }
        }

        // Null when empty, so rebuildItems skips both this row and its title.
        this.horizontalShopItem = horizontalShopGoods.isEmpty() ? null : new CheckInTaskItem(CheckInTaskItem.ItemType.SHOP_HORIZONTAL, horizontalShopGoods);

        // 处理夺宝
        if (shopInfo.response.getLotteryFlag() == 1 && shopInfo.response.hasLotteryPeriodInfo()) {
            lotteryEntry = new CheckInTaskEntranceView.EntranceItem();
            lotteryEntry.type = CheckInTaskEntranceView.EntranceType.LOTTERY;
            lotteryEntry.imageUrl = shopInfo.response.getNewLotteryImg();
            lotteryEntry.startTime = shopInfo.response.getLotteryPeriodInfo().getBeginTime();
            lotteryEntry.endTime = shopInfo.response.getLotteryPeriodInfo().getEndTime();
            lotteryEntry.showTime = true;
        } else {
            lotteryEntry = null;
        }

        if (shopInfo.response.hasWebGameThemeWeekInfo()) {
            themeWeekEntry = new CheckInTaskEntranceView.EntranceItem();
            themeWeekEntry.type = CheckInTaskEntranceView.EntranceType.THEME_WEEK;
            themeWeekEntry.startTime = shopInfo.response.getWebGameThemeWeekInfo().getBeginTime();
            themeWeekEntry.endTime = shopInfo.response.getWebGameThemeWeekInfo().getEndTime();
            themeWeekEntry.showTime = true;

            // The image is set only when a theme config is found, but the entry is shown either
            // way.
            UserTaskConfOuterClass.WebGameThemeWeekThemeConf themeWeekConf = WebGameThemeWeekConfigUtil.getThemeWeekConf(shopInfo.response.getWebGameThemeWeekInfo().getTheme());

            if (themeWeekConf != null) {
                themeWeekEntry.imageUrl = themeWeekConf.getCheckInPic();
            }
        } else {
            themeWeekEntry = null;
        }

        // 组合items
        rebuildItems();
    }

    /**
     * Row order is coin, check-in, optional entrance banner, optional title plus horizontal shop,
     * user-task title, task rows, then optional title plus shop grid. For example, two tasks and
     * no shop data give five rows.
     */
    public void rebuildItems() {
        items.clear();
        items.add(new CheckInTaskItem(CheckInTaskItem.ItemType.COIN, null));
        items.add(new CheckInTaskItem(CheckInTaskItem.ItemType.CHECK_IN, null));

        if (lotteryEntry != null || themeWeekEntry != null) {
            List<CheckInTaskEntranceView.EntranceItem> entrances = new ArrayList<>();
            // Both entries are added even when one is null, so the banner data always has two
            // slots with the lottery first.
            entrances.add(lotteryEntry);
            entrances.add(themeWeekEntry);
            items.add(new CheckInTaskItem(CheckInTaskItem.ItemType.LOTTERY_BANNER, entrances));
        }

        // 推荐商品
        if (horizontalShopItem != null) {
            items.add(new CheckInTaskItem(CheckInTaskItem.ItemType.TITLE, new TaskTitleInfo("兑超值商品", "全部商品", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This title finds the activity from the clicked view, while the grid title
                    // below uses BaseFragmentActivity.sTopActivity.
                    BaseFragmentActivity activity = (BaseFragmentActivity) ViewUtils.getActivityFromView(v);
                    ShopFragment.open(activity, 0);
                }
            })));

            items.add(horizontalShopItem);
        }

        // 用户任务
        if (userTaskTitleItem != null) {
            items.add(userTaskTitleItem);
        } else {
            // A placeholder title with null data keeps the section, and getUserTaskTitlePosition,
            // working before any tasks arrive.
            items.add(new CheckInTaskItem(CheckInTaskItem.ItemType.USER_TASK_TITLE, null));
        }

        items.addAll(userTaskItems);

        // 推荐商品
        if (!shopGridItems.isEmpty()) {
            items.add(new CheckInTaskItem(CheckInTaskItem.ItemType.TITLE, new TaskTitleInfo("乐贝兑换", "全部商品", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShopFragment.open(BaseFragmentActivity.sTopActivity, 0);
                }
            })));
            items.addAll(shopGridItems);
        }

        // A full refresh rebinds every row, since rows are rebuilt rather than diffed.
        notifyDataSetChanged();
    }

    /**
     * Each row's position is its index in taskList.
     */
    public static List<CheckInTaskItem> buildUserTaskItems(List<UserTaskModel> taskList) {
        List<CheckInTaskItem> items = new ArrayList<>();

        if (taskList != null && taskList.size() > 0) {
            for (int i = 0; i < taskList.size(); i++) {
                items.add(new CheckInTaskItem(CheckInTaskItem.ItemType.USER_TASK, taskList.get(i), i));
            }
        }

        return items;
    }

    public GridLayoutManager createLayoutManager(Context context) {
        // Two spans: SHOP_GRID rows take one span each so that two goods share a row, and every
        // other type takes the full width.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A negative position gets the full width instead of being looked up.
                if (position < 0) {
                    return 2;
                }
                return getItem(position).type == CheckInTaskItem.ItemType.SHOP_GRID ? 1 : 2;
            }
        });
        return gridLayoutManager;
    }

    public RecyclerView.ItemDecoration createItemDecoration() {
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            // Computed once per decoration instance and used as the outer side inset of grid
            // cells.
            int spacing = (int) VitualDom.getPixel(13);

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int index = parent.getChildAdapterPosition(view);

                // A view with no adapter position, such as one being removed, keeps its offsets
                // unchanged.
                if (index < 0) {
                    return;
                }

                CheckInTaskItem item = getItem(index);
                if (item.type == CheckInTaskItem.ItemType.TITLE) {
                    outRect.top = com.tencent.solromex.social.core.widget.qzone.util.ViewUtils.dpToPx(30);
                } else if (item.type == CheckInTaskItem.ItemType.LOTTERY_BANNER) {
                    outRect.top = com.tencent.solromex.social.core.widget.qzone.util.ViewUtils.dpToPx(30);
                } else if (item.type == CheckInTaskItem.ItemType.SHOP_GRID) {
                    // item.position is the index among grid goods, not the adapter position, so
                    // only the first grid row, cells 0 and 1, gets the top gap.
                    if (item.position < 2) {
                        outRect.top = com.tencent.solromex.social.core.widget.qzone.util.ViewUtils.dpToPx(9);
                    } else {
                        outRect.top = 0;
                    }

                    // Even indexes sit in the left column and get left inset, and odd ones get
                    // right inset, so only the outer edges are padded. For example, cell 3 gets
                    // right = spacing, left = 0 and top = 0.
                    outRect.left = item.position % 2 == 0 ? spacing : 0;
                    outRect.right = item.position % 2 == 1 ? spacing : 0;
                } else {
                    outRect.top = com.tencent.solromex.social.core.widget.qzone.util.ViewUtils.dpToPx(9);
                }
            }
        };

        return itemDecoration;
    }

    @NonNull
    @Override
    public ItemHolder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the ordinal returned by getItemViewType, so indexing values() recovers the
        // same type.
        CheckInTaskItem.ItemType itemType = CheckInTaskItem.ItemType.values()[viewType];

        switch (itemType) {
            case COIN:
                return new ItemHolder2(new CheckinCoinHeadView(parent.getContext()));
            case CHECK_IN:
                return new ItemHolder2(new CheckInTaskCheckInItemView(parent.getContext()));
            case LOTTERY_BANNER:
                CheckInTaskMultiEntranceView entranceView = new CheckInTaskMultiEntranceView(parent.getContext());
                return new ItemHolder2(entranceView);
            case SHOP_HORIZONTAL:
                return new ItemHolder2(new CheckInTaskHorizontalShopView(parent.getContext()));
            case SHOP_GRID:
                ShopGoodsView shopGoodsView = new ShopGoodsView(parent.getContext());
                shopGoodsView.applyCardBackground();
                return new ItemHolder2(shopGoodsView);
            case TITLE:
                return new ItemHolder2(new CheckInTaskTitleView(parent.getContext()));
            case USER_TASK_TITLE:
                return new ItemHolder2(new CheckInTaskUserTaskTitleView(parent.getContext()));
            case USER_TASK:
                return new ItemHolder2(new CheckInTaskUserTaskItemView(parent.getContext()));
        }

        // Only reached for an ItemType with no case above; every current constant has one.
        return new ItemHolder2(null);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder2 holder, int position) {
        CheckInTaskItem item = getItem(position);

        switch (item.type) {
            case COIN:
                ((CheckinCoinHeadView) holder.itemView).refreshCoinCount();
                break;
            case CHECK_IN:
                CheckInTaskCheckInItemView checkinitemView = (CheckInTaskCheckInItemView) holder.itemView;
                checkinitemView.updateView(item);
                checkinitemView.setOnCheckinClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click is only broadcast; the adapter itself does nothing with a
                        // check-in.
                        EventBus.getDefault().post(new CheckinClickEvent());
                    }
                });
                break;
            case LOTTERY_BANNER:
                ((CheckInTaskMultiEntranceView) holder.itemView).setEntrances(item);
                break;
            case SHOP_HORIZONTAL:
                ((CheckInTaskHorizontalShopView) holder.itemView).setGoodsList((List<ShopConfOuterClass.GoodsConf>) item.data);
                break;
            case SHOP_GRID:
                ShopGoodsView shopGoodsView = (ShopGoodsView) holder.itemView;
                ShopConfOuterClass.GoodsConf goods = (ShopConfOuterClass.GoodsConf) item.data;
                shopGoodsView.bindGoods(goods);
                shopGoodsView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener captures this bind's goods and posts a purchase event with
                        // the recommendation scene used for grid goods.
                        BuyGoodsEvent event = new BuyGoodsEvent(goods, Shop.BuyGoodsScene.kBuyGoodsSceneRecommend2);
                        EventBus.getDefault().post(event);
                    }
                });
                break;
            case TITLE:
                CheckInTaskTitleView titleView = (CheckInTaskTitleView) holder.itemView;
                TaskTitleInfo titleInfo = (TaskTitleInfo) item.data;
                titleView.setTitleInfo(titleInfo.title, titleInfo.subtitle, titleInfo.clickListener);
                break;
            case USER_TASK_TITLE:
                ((CheckInTaskUserTaskTitleView) holder.itemView).updateProgress(item);
                break;
            case USER_TASK:
                ((CheckInTaskUserTaskItemView) holder.itemView).bindData(item);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Ordinals keep view types in step with the switch in onCreateViewHolder.
        return items.get(position).type.ordinal();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Used by the span lookup and the decoration; an index outside items throws.
     */
    public CheckInTaskItem getItem(int index) {
        return items.get(index);
    }

    /**
     * Only wraps the row view; binding works on itemView through casts.
     */
    public class ItemHolder2 extends RecyclerView.ViewHolder {

        public ItemHolder2(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Returns the first USER_TASK_TITLE index, and -1 only while items is empty, because every
     * rebuild adds exactly one title.
     */
    public int getUserTaskTitlePosition() {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).type == CheckInTaskItem.ItemType.USER_TASK_TITLE) {
                    return i;
                }
            }
        }
        return -1;
    }
}
