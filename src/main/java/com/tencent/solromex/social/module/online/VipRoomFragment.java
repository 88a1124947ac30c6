/*
 * Lists rooms from KaiheiMatchManager's roomListResult in a pull-to-refresh RecyclerView. A
 * title-bar filter narrows the rooms by room status. Every list shown goes through
 * adapter.setItems: the unfiltered cache at creation, then filterRooms after each successful
 * refresh or filter choice. The filter popup is created on the first title tap. Its selectedStatus
 * and selected name drive both the filtering and the title's right-hand label.
 */
package com.tencent.solromex.social.module.online;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.PropFactory;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.TitleBarFragment;
import com.tencent.solromex.social.module.kaihei.manager.KaiheiMatchManager;
import com.tencent.solromex.social.module.kaihei.utils.RoomUtils;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.news.base.MultiItemTypeAdapterV2;
import com.tencent.solromex.social.module.news.base.layoutmanager.ExtLinearLayoutManager;
import com.tencent.solromex.social.module.online.popup.VipRoomFilterPopup;
import com.tencent.solromex.social.module.record.FlashVH;
import com.tencent.solromex.social.module.team.view.RoomCardBuilder;

import solromex.Room;

import java.util.ArrayList;

public class VipRoomFragment extends TitleBarFragment {

    PullToRefreshRecyclerView recyclerView;
    MultiItemTypeAdapterV2 adapter;
    /**
     * Null until the title label is first tapped. Every reader checks for null and falls back to
     * showing all rooms.
     */
    VipRoomFilterPopup filterPopup;

    TextProp rightText;
    /**
     * Arrow icon shown to the right of the title label, with 5 units of padding.
     */
    TextProp.TextDrawable arrowDrawable = new TextProp.TextDrawable() {
        {
            drawable = VitualDom.getDrawable(R.drawable.kaihei_xialajiantou);
            padding = 5;
        }
    };

    @Override
    protected View createNewContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The pull-to-refresh wrapper is the whole content view of the fragment.
        recyclerView =
                new PullToRefreshRecyclerView<>(viewGroup.getContext());
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Clipping is turned off on both the wrapper and the inner RecyclerView so card content
        // may draw outside its bounds.
        recyclerView.setClipChildren(false);
        recyclerView.setClipToPadding(false);

        adapter = new MultiItemTypeAdapterV2() {
            @Override
            public BaseViewHolder createItemViewHolder(final ViewGroup parent, int viewType) {
                // Each row is a FlashVH whose component is built per item. The last item is
                // flagged through the position == getItemCount() - 1 check.
                return FlashVH.create(getContext(), parent, new FlashVH.ComponentProvider() {
                    @Override
                    public ViewComponent getViewComponent(Object data, int position) {
                        Room.RoomInfo roomInfo = (Room.RoomInfo) data;
                        return RoomCardBuilder.buildRoomCard(parent.getContext(), roomInfo, null, null, position == getItemCount() - 1, RoomCardBuilder.RoomMemberSource.VIP);
                    }
                });
            }

            @Override
            public void onItemClick(Object data, int position, View parent) {
                if (data != null) {
                    Room.RoomInfo roomInfo = (Room.RoomInfo) data;
                    // Joins the tapped room using its route info and game mode. Errors passed to
                    // the listener are not acted on.
                    RoomUtils.joinSmobaInviteDefault((BaseFragmentActivity) parent.getContext(),
                            6, 0L, 0L, 2, roomInfo.getRouteInfo(), roomInfo.getGameMode(),
                            new RoomUtils.RequestErrorListener() {
                                @Override
                                public void onRequestError(int retCode, String message) {
                                }
                            });
                }
            }
        };

        LinearLayoutManager layoutManager = new ExtLinearLayoutManager(getContext(), null, 0, 0);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.getRefreshableView().setLayoutManager(layoutManager);
        recyclerView.getRefreshableView().setAdapter(adapter);
        recyclerView.getRefreshableView().setClipChildren(false);
        recyclerView.getRefreshableView().setClipToPadding(false);
        // With no item animator, setItems replaces rows without change animations.
        recyclerView.getRefreshableView().setItemAnimator(null);

        recyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        recyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                KaiheiMatchManager.getInstance().refreshRooms(new IResultListener<KaiheiMatchManager.RoomListResult>() {
                    @Override
                    public void onSuccess(KaiheiMatchManager.RoomListResult result) {
                        handleResult(result);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // On error the spinner stops and the current list stays unchanged.
                        recyclerView.onRefreshComplete();
                    }

                    public void handleResult(KaiheiMatchManager.RoomListResult result) {
                        // Applies the current filter again, or -1 (all rooms) if no popup exists
                        // yet. Filtering reads the manager's roomListResult field, not the result
                        // argument.
                        filterRooms(filterPopup != null ? filterPopup.selectedStatus : -1);
                        recyclerView.onRefreshComplete();
                    }
                });
            }
        });

        return recyclerView;
    }

    /**
     * The first tap creates the popup. Later taps switch it between shown and dismissed, and the
     * analytics event is tracked only when it opens.
     */
    final Prop.OnClickListener titleClickListener = new Prop.OnClickListener() {
        @Override
        public void onClick(ViewComponent target, Object data) {
            if (filterPopup == null) {
                filterPopup = new VipRoomFilterPopup(getContext());
            }

            if (filterPopup.isShowing()) {
                filterPopup.dismiss();
            } else {
                // 上报
                MtaReporter.trackCustomEvent("kaihei_dashenroom_select_click");

                filterPopup.show(getTitleBar(), new VipRoomFilterPopup.FilterSelectListener() {
                    @Override
                    public void onSelect(int status) {
                        filterRooms(status);
                        // Updates the label to the chosen name, then passes rightText to the title
                        // bar again so the new text is shown.
                        rightText.text = filterPopup != null ? filterPopup.getSelectedName() : "全部";
                        getTitleBar().setRightText(rightText);
                    }
                });
            }
        }
    };

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("大神房间");
        // The popup is usually null at this point, so the label starts as "全部".
        rightText = PropFactory.createTextProp(filterPopup != null ? filterPopup.getSelectedName() : "全部",
                17,
                0xff8a91a5, TextProp.Align.TOP_RIGHT);
        // Moves the label slightly left and down inside the title bar.
        rightText.offsetX = -20;
        rightText.offsetY = 1;
        rightText.drawableRight = arrowDrawable;
        rightText.onClickListener = titleClickListener;
        getTitleBar().setRightText(rightText);
    }

    @Override
    protected void initOnActivityCreated(View view, Bundle bundle) {
        if (KaiheiMatchManager.getInstance().roomListResult != null) {
            // Shows the cached rooms unfiltered; if there is no cached result, the list stays
            // empty.
            adapter.setItems(KaiheiMatchManager.getInstance().roomListResult.rooms);
        }
    }

    @Override
    protected void onEnterAnimationEnd(View view, Bundle bundle) {

    }

    @Override
    public void onAccountLogin(long l) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    protected void doOnVisiableChanged(boolean b) {

    }

    @Override
    protected void destroyOnDetach() {

    }

    /**
     * Does nothing if there is no cached result. Status -1 keeps every room; any other value keeps
     * only rooms whose getRoomStatus matches. For example, rooms with statuses 1, 2 and 1 filtered
     * by 1 leave two rooms.
     */
    private void filterRooms(int status) {
        if (KaiheiMatchManager.getInstance().roomListResult != null) {
            ArrayList<Room.RoomInfo> rooms = new ArrayList<>(KaiheiMatchManager.getInstance().roomListResult.rooms.size());
            for (int i = 0; i < KaiheiMatchManager.getInstance().roomListResult.rooms.size(); i++) {
                Room.RoomInfo roomInfo = KaiheiMatchManager.getInstance().roomListResult.rooms.get(i);
                if (status == -1 || status == roomInfo.getRoomStatus()) {
                    rooms.add(roomInfo);
                }
            }
            adapter.setItems(rooms);
        }
    }
}
