/*
 * Shows a list of party rooms in a pull-to-refresh RecyclerView and keeps it current.
 * syncRenderFirstScreen wires up the layout manager, adapter, item spacing, scroll paging and the
 * pull-down handler. aSyncLoadDataAndPostNetReq then starts the first load and schedules a timer
 * task keyed in the shared KaiheiChildFragment.intervals map. The flags hasMore, loadingMore,
 * firstLoad and initLoading are shared by the scroll listener, the pull handler and the page
 * callbacks, and decide when paging or refreshing may start. Visibility changes report how far the
 * list was rendered and reload after a long enough absence. A long press lets GM accounts act on a
 * room through an action sheet.
 */
package com.tencent.solromex.social.module.team.entertainment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;

import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.handmark.pulltorefresh.library.CustomRecyclerView;
import com.handmark.pulltorefresh.library.ListLoadingManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.network.socket.RequestCode;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.room.GmModifyIntroduceRequestBase;
import com.tencent.solromex.social.core.protocol.request.util.RoomProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.Utils;
import com.tencent.solromex.social.core.tools.VisibleTimerTask;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.anchor.RoomEvent;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.kaihei.utils.RoomUtils;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.team.KaiheiChildFragment;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.view.AbstractActionSheetDialog;
import com.zennoren.lib.view.ActionSheetDialog;
import com.zennoren.lib.view.ApolloDialog;

import solromex.Chat;
import solromex.Room;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 派对列表Fragment
 */

public class KaiheiEntertainmentFragment extends BaseTitleBarFragment {

    /**
     * Filled by the generated view binder. recyclerView is the refreshable view inside it, taken
     * in syncRenderFirstScreen.
     */
    @Bind(R.id.recyclerview_entertainment)
    PullToRefreshRecyclerView pullToRefreshRecyclerView;
    CustomRecyclerView recyclerView;
    /**
     * Created in syncRenderFirstScreen. The scroll listener, the item decoration and the load
     * callbacks check it for null because they may run without it.
     */
    EntertainmentAdapter adapter;

    @Bind(R.id.entertainment_cur_indicator)
    View entertainmentCurIndicator;

    @Bind(R.id.banner_bg)
    ImageView bannerBg;

    /**
     * Paging state. hasMore holds the flag from the latest page callback. loadingMore blocks a
     * second next-page request while one is in flight. firstLoad blocks paging until the first
     * dataCallback result or error arrives.
     */
    private boolean hasMore;
    private boolean loadingMore;
    private boolean firstLoad = true;
    /**
     * Set in aSyncLoadDataAndPostNetReq and cleared by dataCallback. While it is true, a pull-down
     * is closed at once without loading.
     */
    private boolean initLoading = false;
    private boolean pendingRefresh = false;
    /**
     * Time of the last accepted pull-down. Starting at 0 means the first pull always passes the
     * 10-second check.
     */
    private long lastRefreshTime = 0;
    /**
     * Stamped on every hide and 0 before the first one, so the fragment's first appearance never
     * triggers refreshOnVisible.
     */
    long lastHiddenTime;

    String emptyHint = "";
    /**
     * Asks for the next page only when scrolling settles with the last adapter item on screen.
     * Example: with 20 items, a last visible position of 19 gives 19 >= 19, so loadMore runs if
     * hasMore is true, no page is loading and the first result has come back.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // getIsVisible keeps a hidden instance from paging.
            if (getIsVisible() && adapter != null && layoutManager != null) {
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    boolean isEndReached = layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1;
                    if (isEndReached && hasMore && !loadingMore && !firstLoad) {
                        loadMore();
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (getIsVisible() && recyclerView != null && adapter != null) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            }
        }
    };

    /**
     * Read only by isReadyForPullStart. Nothing in this class assigns it after initialization, so
     * a pull-down may always begin.
     */
    private boolean pullReady = true;

    private int lastPosition = -1;
    private int savedPosition = -1;

    /**
     * A null activity gets an error toast and nothing opens. Otherwise a new instance starts with
     * an empty bundle, which matches readArguments reading nothing.
     */
    public static void open(BaseFragmentActivity activity) {
        if (null == activity) {
            CustomToastView.showErrorToastView("参数异常！");
            return;
        }
        Bundle bundle = new Bundle();
        KaiheiEntertainmentFragment fragment = new KaiheiEntertainmentFragment();
        activity.startFragment(fragment, bundle, true, 1, true);
    }

    @Override
    public void readArguments(@Nullable Bundle argument, @Nullable Bundle savedInstanceState) {

    }

    @Override
    protected View initInflateViewInner(@NonNull LayoutInflater inflater, @NonNull ViewGroup container,
                                        Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout params are not applied to the
        // layout root.
        return inflater.inflate(R.layout.fragment_kaihei_entertainment, null, false);
    }

    @Override
    public void syncRenderFirstScreen(@NonNull FragmentActivity activity, @NonNull View view,
                                      @Nullable Bundle savedInstanceState) {
        ListLoadingManager.listLoadingInit(pullToRefreshRecyclerView, this.getClass());
        // The refreshable view is cast to CustomRecyclerView, so any other view type here throws
        // ClassCastException.
        recyclerView = (CustomRecyclerView) pullToRefreshRecyclerView.getRefreshableView();
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new EntertainmentAdapter(getContext());
        int[] location = new int[2];
        rootView.getLocationOnScreen(location);
        VitualDom.getHeightDp();
        VitualDom.getDensity();

        // Converts the root view's on-screen top from pixels to dp by dividing by density. For
        // example, 96 px at density 3 gives 32.
        float metricHeight = location[1] / VitualDom.getDensity();
        // Both listeners hand off to the fragment's private handlers, which cast the item object
        // to EntertainmentAdapter.ListItem.
        adapter.setClickListener(new EntertainmentAdapter.OnItemClickListener() {


            @Override
            public void onItemClicked(Object object, int position, View view) {
                KaiheiEntertainmentFragment.this.onRoomItemClick(object, position, view);
            }
        });

        adapter.setLongClickListener(new BaseViewHolder.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(Object object, int position, View view) {
                return KaiheiEntertainmentFragment.this.onRoomItemLongClick(object, position, view);
            }
        });
        recyclerView.setAdapter(adapter);
        // With no item animator, list replacements take effect without change animations.
        recyclerView.setItemAnimator(null);
        // 5 dp converted to pixels, for example 15 px at density 3. It is applied below rows of
        // view type 3.
        int bottomOffset = (int) (5 * VitualDom.getDensity());
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                       RecyclerView.State state) {
                // A view being removed or not yet bound reports NO_POSITION and keeps zero
                // offsets.
                int position = parent.getChildAdapterPosition(view);
                if (position == RecyclerView.NO_POSITION || adapter == null) {
                    return;
                }
                int viewType = adapter.getItemViewType(position);
                // Types 0 and 1 get a 3 dp top gap. Type 3, the type onRoomItemClick treats as a
                // room row, gets the 5 dp bottom gap. Any other type gets no spacing.
                switch (viewType) {
                    case 0:
                        outRect.set(0, (int) (3 * VitualDom.getDensity()), 0, 0);
                        break;
                    case 1:
                        outRect.set(0, (int) (3 * VitualDom.getDensity()), 0, 0);
                        break;
                    case 3:
                        outRect.set(0, 0, 0, bottomOffset);
                        break;
                }
            }
        });
        recyclerView.addOnScrollListener(scrollListener);

        // Pull-start readiness follows pullReady. Pull-end always reports not ready, so paging
        // happens only through the scroll listener.
        pullToRefreshRecyclerView.setPullRefreshStatus(new PullToRefreshRecyclerView.PullRefreshStatus() {
            @Override
            public boolean isReadyForPullStart() {
                return KaiheiEntertainmentFragment.this.pullReady;
            }

            @Override
            public boolean isReadyForPullEnd() {
                return false;
            }
        });
        pullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // complete stays true when the pull is ignored, so the header is closed right
                // away. When a load starts, the header is left open; dataCallback's onLoaded and
                // onError are where onRefreshComplete is called.
                boolean complete = true;
                if (initLoading) {
                    Logger.e("wjyKaiheiEntertainmentFragment", "onPullDownToRefresh but mInitLoadingEntertainment");
                } else if (System.currentTimeMillis() - lastRefreshTime > 10000L) {
                    // 两次下拉刷新至少间隔10秒
                    complete = false;
                    // Example: a second pull 4000 ms after an accepted one fails the > 10000 test
                    // and only closes the header.
                    lastRefreshTime = System.currentTimeMillis();
                    resetTimers();
                    loadData(false);
                }
                if (complete) {
                    pullToRefreshRecyclerView.onRefreshComplete();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
            }
        });
        pullToRefreshRecyclerView.setOnSmoothScrollFinishedListener(new PullToRefreshBase.OnSmoothScrollFinishedListener() {
            @Override
            public void onScroll(final int value) {

            }

            @Override
            public void onSmoothScrollFinished() {
            }
        });

        // The banner image loads from the configured party background URL, with the transparent
        // drawable passed for both fallback images.
        ImageLoadManager.getInstance().loadImage(bannerBg, ConfigUtil.getBgForPartyUrl(),
                R.drawable.transparent, R.drawable.transparent);
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NonNull FragmentActivity activity, @NonNull View rootView,
                                           @Nullable Bundle savedInstanceState) {
        // Runs after the first screen is rendered. initLoading makes pull-downs be ignored until
        // dataCallback answers, and setRefreshingFirstTime shows the header meanwhile.
        super.aSyncLoadDataAndPostNetReq(activity, rootView, savedInstanceState);
        hasMore = false;
        initLoading = true;
        loadData(true);
        pullToRefreshRecyclerView.setRefreshingFirstTime();
        // The timer task is keyed task_entertainment_list, with its interval read from the same
        // map under that key. resetTimers resets it by this key.
        VisibleTimerTask.getInstance().with(this).schedul("task_entertainment_list",
                KaiheiChildFragment.intervals.get("task_entertainment_list"), false, new Runnable() {
                    @Override
                    public void run() {
                        loadData(false);
                    }
                });
    }

    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    @Override
    public void onRoleChanged(long role) {

    }

    @Override
    public void doWhenDestroy() {

    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("派对");
        int avatarToTitleOffset = 15;
        // The right component is 85 by 32, placed 80 + 15 dp left of the right screen edge. For
        // example, a 360 dp wide screen puts it at x = 265.
        ViewComponent rightC = ViewComponent.create(VitualDom.getWidthDp() - 80.0f - avatarToTitleOffset,
                getTitleBar().getTitleBarPaddingTop(), 85, 32).setProp(new Prop());
        getTitleBar().setRightComponent(rightC);
        // Alpha 0 makes the title bar background fully transparent.
        getTitleBar().setBackgroundAlpha(0);
    }

    @Override
    public void onAccountLogin(long uid) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void doWhenVisibleChanged(boolean visible) {
        super.doWhenVisibleChanged(visible);

        if (!visible) {
            // On hide, reports the maxRenderedPosition stored before this call. It then sets the
            // stored value to the last visible position + 1 for the next visible period. For
            // example, a last visible position of 7 reports the old value and stores 8.
            MtaReporter.trackCustomEvent("partyroom_expose_num", new Properties() {
                {
                    int manualNum = adapter != null ? adapter.maxRenderedPosition : 0;
                    if (adapter != null) {
                        adapter.maxRenderedPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() + 1;
                    }
                    put("num", manualNum);
                }
            });
        }

        if (!visible) {
            lastHiddenTime = System.currentTimeMillis();
        } else {
            resetTimers();
            // Reloads on return only if the fragment was hidden longer than the
            // visiable_refresh_paidui interval. A lastHiddenTime of 0 means it was never hidden,
            // so there is no reload.
            if (lastHiddenTime > 0 && (System.currentTimeMillis() - lastHiddenTime) > getVisibleRefreshInterval()) {
                Logger.i("wjyKaiheiEntertainmentFragment", "VISIABLE_REFRESH - " + this.getClassSimpleName());
                refreshOnVisible();
            }
        }
    }

    protected void resetTimers() {
        // Walks the whole shared interval map but acts only on the list task key, leaving other
        // keys alone.
        for (Map.Entry<String, Long> entry : KaiheiChildFragment.intervals.entrySet()) {
            switch (entry.getKey()) {
                case "task_entertainment_list":
                    VisibleTimerTask.getInstance().with(this).reset(entry.getKey());
                    break;
            }
        }
    }

    protected long getVisibleRefreshInterval() {
        // The map value is unboxed to long, so a missing key throws NullPointerException.
        return KaiheiChildFragment.intervals.get("visiable_refresh_paidui");
    }

    protected void refreshOnVisible() {
        loadData(false);
        reloadData();
    }

    private void reloadData() {
    }

    /**
     * EventBus delivers posted RoomEvents here on the main thread. Join errors, room info changes,
     * enter and exit call loadData(false); other event types are ignored.
     */
    public void onEventMainThread(RoomEvent event) {
        switch (event.type) {
            case JOIN_SQURE_ROOM_ERROR:
            case ROOM_INFO_CHANGE:
            case ENTER_ROOM:
            case EXIT_ROOM:
                loadData(false);
                break;
        }
    }

    private void loadData(boolean needShowInitLoading) {
    }

    /**
     * Handles a first-page result. Both success and error clear initLoading and firstLoad, so
     * pull-down and paging are unlocked either way, and both close the pull header. On success it
     * sets the empty text and replaces the adapter's list.
     */
    private EntertainmentDataManager.PageCallback dataCallback = new EntertainmentDataManager.PageCallback() {
        @Override
        public void onLoaded(List<EntertainmentDataManager.RoomListItem> list, boolean hasMore) {
            initLoading = false;
            firstLoad = false;
            KaiheiEntertainmentFragment.this.hasMore = hasMore;
            if (adapter != null) {
                adapter.setEmptyText("啊哦，当前没有派对房间哦~", "");
                adapter.setRoomList(list);
            }
            if (pullToRefreshRecyclerView != null) {
                pullToRefreshRecyclerView.isRefreshing();
            }
            if (pullToRefreshRecyclerView != null) {
                pullToRefreshRecyclerView.onRefreshComplete();
            }
            // Reports the page size as num, or 0 for a null list.
            final int num = list != null ? list.size() : 0;
            MtaReporter.trackCustomEvent("partytab_num", new Properties() {{
                put("num", num);
            }});
        }

        @Override
        public void onError(int code, String message) {
            initLoading = false;
            firstLoad = false;
            if (pullToRefreshRecyclerView != null) {
                pullToRefreshRecyclerView.onRefreshComplete();
            }
            if (adapter != null) {
                // Network errors and other failures get different empty texts. The adapter list is
                // then set to null in both cases.
                if (RequestCode.isNetworkError(code)) {
                    adapter.setEmptyText("网络不给力", null);
                } else {
                    adapter.setEmptyText("拉取失败，请下拉重试", null);
                }
                adapter.setRoomList(null);
            }
        }
    };

    private void loadMore() {
        // Set before the request so repeated idle scroll events cannot start a second page; both
        // callbacks clear it, and when the list is empty no request is made and it is not set.
        List<EntertainmentDataManager.RoomListItem> roomList = adapter.getRoomList();
        // An empty or null list makes no request and leaves loadingMore false, so the next idle
        // scroll at the end can try again.
        if (roomList != null && roomList.size() > 0) {
            loadingMore = true;
            // The last room's id is the paging cursor. For example, a list ending in room 5012
            // passes 5012 to loadNextRoomPage.
            long lastRoomId = roomList.get(roomList.size() - 1).roomId;
            EntertainmentDataManager.getInstance().loadNextRoomPage(lastRoomId,
                    new EntertainmentDataManager.PageCallback() {
                @Override
                public void onLoaded(List<EntertainmentDataManager.RoomListItem> list, boolean hasMore) {
                    loadingMore = false;
                    KaiheiEntertainmentFragment.this.hasMore = hasMore;
                    // Only a non-empty page reaches setRoomList. An empty page leaves the current
                    // rows in place while hasMore is still updated.
                    if (list != null && list.size() > 0) {
                        if (adapter != null) {
                            adapter.setRoomList(list);
                        }
                    }
                }

                @Override
                public void onError(int code, String message) {
                    loadingMore = false;
                }
            });
        }
    }

    private void onRoomItemClick(Object object, int position, View view) {
        // Only view type 3 rows whose payload is a RoomListItem join a room. Other types and
        // payloads do nothing.
        if (adapter.getItemViewType(position) == 3 && object != null) {
            EntertainmentAdapter.ListItem item = (EntertainmentAdapter.ListItem) object;
            if (item.data instanceof EntertainmentDataManager.RoomListItem) {
                final EntertainmentDataManager.RoomListItem room = (EntertainmentDataManager.RoomListItem) item.data;
                MtaReporter.trackCustomEvent("partyroom_click", new Properties() {{
                    // Pinned rooms are reported through their program's anchor, with theme 999,
                    // num 0 and type fm. Other rooms use the creator, theme and online count, with
                    // type follow when relation is set and square otherwise.
                    AllUserInfoModel user = UserInfoManager.getLocalUserInfo(room.pinned
                            ? room.program.getAnchorInfo().getAnchorUid()
                            : room.roomInfo.getCreateUid());
                    put("theme", room.pinned ? 999 : room.roomInfo.getTheme());
                    put("num", room.pinned ? 0 : room.roomInfo.getOnlineNum());
                    put("sex", user != null ? user.sex : 0);
                    put("type", room.pinned ? "fm" : ((room.relation != null) ? "follow" : "square"));
                }});
                // gameId is 0 when roomInfo is null.
                int gameId = room.roomInfo != null ? room.roomInfo.getGameRouteInfo().getGameId() : 0;
                // Joins from the current top activity, with no result callback.
                RoomUtils.joinAnchorRoomWithCallback(room.roomId, gameId, room.pinned,
                        Chat.EnterRoomPath.kEnterRoomFromList, BaseFragmentActivity.sTopActivity, null);
            }
        }
    }

    private boolean onRoomItemLongClick(Object object, int position, View view) {
        // Casts to ListItem before the payload type check. The method returns false whether or not
        // a sheet was shown.
        EntertainmentAdapter.ListItem item = (EntertainmentAdapter.ListItem) object;
        if (item.data instanceof EntertainmentDataManager.RoomListItem) {
            final EntertainmentDataManager.RoomListItem room = (EntertainmentDataManager.RoomListItem) item.data;
            Chat.EntertainmentRoomInfo roomInfo = room.roomInfo;
            // FM 房间没有派对房间信息
            if (roomInfo != null) {
                showRoomActionSheet(getContext(), roomInfo.getRoomId(), position);
            }
        }
        return false;
    }

    /**
     * Acts only for GM accounts with a non-null context. Access level 2 adds the slogan-replace
     * item with tag 0. The copy-id item with tag 1 is always added. Each tag selects a branch in
     * onItemClick.
     */
    public static void showRoomActionSheet(final Context context, final long roomId, int position) {
        if (AccountManager.getInstance().isGm() && context != null) {
            // A non-Activity or finishing context is logged and dropped because the dialog needs a
            // running activity.
            if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
                Logger.e("wjyKaiheiEntertainmentFragment", "showGMActionSheetOfEntertainmentRoom but context is wrong " + context);
                return;
            }

            final ArrayList<AbstractActionSheetDialog.ActionSheetItem> sheetItems = new ArrayList<>();
            // 替换娱乐派对口号
            if (AccountManager.getInstance().hasAccessLevel(2)) {
                sheetItems.add(new AbstractActionSheetDialog.ActionSheetItem("替换娱乐派对口号",
                        AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 0));
            }
            sheetItems.add(new AbstractActionSheetDialog.ActionSheetItem("复制娱乐房间ID",
                    AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 1));

            new ActionSheetDialog.Builder().create(context, sheetItems, "", "", new AbstractActionSheetDialog.OnClickListener() {
                @Override
                public void onItemClick(int tag, AbstractActionSheetDialog.ActionSheetItem data) {
                    switch (tag) {
                        case 0:
                            // Replacing the slogan first asks for confirmation. Only the positive
                            // button sends the modify request, and the negative button just
                            // dismisses the dialog.
                            ApolloDialog.Builder builder = new ApolloDialog.Builder(context).setTitle("确定替换娱乐派对口号吗?")
                                    .setMessage("口号替换后，无法恢复，请谨慎操作")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Room.UpdateSologanReq.newBuilder().setRoomSologan("嗨，一起开黑吧！");
                                            // Success posts ROOM_INFO_CHANGE for this room, which
                                            // onEventMainThread turns into a list reload; errors
                                            // show an error toast.
                                            RoomProtocolUtil.gmModifyIntroduce(roomId, "来我的派对一起嗨皮吧！", new IResultListener() {

                                                @Override
                                                public void onSuccess(Object responseInfo) {
                                                    postRoomInfoChange((GmModifyIntroduceRequestBase.ResponseInfo) responseInfo);
                                                }

                                                private void postRoomInfoChange(GmModifyIntroduceRequestBase.ResponseInfo responseInfo) {
                                                    EventBus.getDefault().post(new RoomEvent(RoomEvent.RoomEventType.ROOM_INFO_CHANGE, roomId));
                                                }

                                                @Override
                                                public void onError(int errCode, String error) {
                                                    CustomToastView.showErrorToastView("替换失败：" + error);
                                                }
                                            });
                                        }
                                    })
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            builder.create().show();
                            break;
                        case 1:
                            // Copies text of the form roomId=<id> and shows it in a toast. For
                            // example, room 42 copies roomId=42.
                            SpannableStringBuilder sb = new SpannableStringBuilder();
                            sb.append("roomId=");
                            sb.append(String.valueOf(roomId));
                            Utils.copyToClipBoard(sb);
                            CustomToastView.showToastView("已复制:" + sb);
                            break;
                    }
                }

                @Override
                public void onCancelClick() {

                }
            }).show();
        }
    }
}
