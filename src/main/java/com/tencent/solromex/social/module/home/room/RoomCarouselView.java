/*
 * Rotates a RoomCarouselData's items through two stacked HomeMoreRoomItemView cards that swap
 * roles on each tick: one enters with the current item while the other exits. setRoomData restarts
 * rotation unless it receives the same object with the same timestamp. showNextRoom shows one item
 * and binds the next item into the exiting card one second later. It then schedules message 1 so
 * the handler calls it again after the configured interval. Everything runs on the main looper.
 */
package com.tencent.solromex.social.module.home.room;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.home.HomeListItem;

import java.util.List;

public class RoomCarouselView extends FrameLayout {

    private HomeMoreRoomItemView firstItem;
    private HomeMoreRoomItemView secondItem;

    private RoomCarouselData roomData;

    private long dataVersion;

    /**
     * Message 1 is the rotation tick.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    showNextRoom();
                }
            }
        }
    };

    public RoomCarouselView(@NonNull Context context) {
        super(context);
        initChildViews();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        System.out.println("changedView = [" + changedView + "], visibility = [" + visibility + "]");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeMessages(1);
        // Resetting the version lets a later setRoomData with the same data object pass the check
        // below and restart the rotation stopped here.
        dataVersion = 0;
    }

    private void initChildViews() {

        this.firstItem = new HomeMoreRoomItemView(getContext());
        FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        firstItem.setLayoutParams(params);
        addView(firstItem);
        // The second card is added last and so drawn on top, and the first starts with its
        // background faded out.
        firstItem.fadeOutBackground();

        this.secondItem = new HomeMoreRoomItemView(getContext());
        FrameLayout.LayoutParams params2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        secondItem.setLayoutParams(params2);
        addView(secondItem);


    }

    public void setRoomData(RoomCarouselData data) {

        if ((this.roomData != null)
                //地址一样 且 版本号没变 则 不重设
                && (this.roomData == data)
                && (dataVersion == data.timestamp)) {
            return;
        }

        // Remembering the timestamp is what lets a later identical call return early.
        this.dataVersion = data.timestamp;

        this.roomData = data;
        this.firstItem.playExitAnimation();
        this.secondItem.playEnterAnimation();

        // Drops any pending tick and pre-bind so the rotation timer restarts from the new data.
        handler.removeCallbacksAndMessages(null);

        showNextRoom();
    }

    private void showNextRoom() {

        List<HomeListItem> items = roomData.items;

        // With no items nothing is shown and no tick is scheduled, so rotation stops until new
        // data arrives.
        if (items.isEmpty()) {
            return;
        }

        // The modulo wraps around. Example: 3 items and index 4 give item 1.
        HomeListItem item = items.get(roomData.index % items.size());

        // An even index brings in the second card and an odd index brings in the first, so the
        // cards alternate. Example: index 0 shows item 0 on the second card, and index 1 shows
        // item 1 on the first.
        HomeMoreRoomItemView enter = (roomData.index % 2 == 0) ? this.secondItem : this.firstItem;
        HomeMoreRoomItemView exit = (roomData.index % 2 == 0) ? this.firstItem : this.secondItem;

        // Only the entering card stays clickable, since the two full-size cards overlap.
        enter.setClickable(true);
        enter.setRoomItem(item);

        exit.playExitAnimation();
        exit.setClickable(false);

        // The first item is shown without an enter animation
        if (roomData.index != 0) {
            enter.playEnterAnimation();
        }
        // Incremented after use, so the next tick takes the other parity and the following item.
        roomData.index++;

        // The exiting card is rebound with the upcoming item after 1000 ms. Its exit animations
        // end by about 620 ms (260 ms delay plus 350 and 10 ms), so the content change happens
        // while it is hidden.
        HomeListItem nextItem = items.get(roomData.index % items.size());

        if (nextItem != null) {
            HomeMoreRoomItemView finalExit = exit;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finalExit.setRoomItem(nextItem);
                }
            }, 1000);
        }

        // The configured interval is in seconds. Example: 5 gives 5 * 1000L = 5000 ms, computed as
        // a long.
        handler.sendEmptyMessageDelayed(1, ConfigUtil.getHomeRefreshParamConf().getMoreRoomShowIntervalTime() * 1000L);
    }
}
