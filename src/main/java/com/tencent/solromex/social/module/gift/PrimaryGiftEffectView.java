/*
 * Queues incoming gift events and plays them on two stacked ClickGiftEffectView banners. enqueue
 * appends an event, dropping the oldest when 50 are waiting, then dispatchPending hands the oldest
 * events to idle banners in order via show and updateCount. When a banner reports it stopped
 * running, dispatch runs again, so the queue drains as slots free up.
 */
package com.tencent.solromex.social.module.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.melbelor.vitualdom.config.VitualDom;

import java.util.ArrayList;

/**
 * 礼物特效展示的视图
 */
public class PrimaryGiftEffectView extends RelativeLayout {

    public static class GiftEvent{
        public long senderUid;
        public long receiverUid;
        public int giftId;
        public int giftCount;
    }

    final int maxQueueSize = 50;
    ArrayList<GiftEvent> pendingQueue;

    ArrayList<ClickGiftEffectView> effectViews;

    final int effectCount = 2;

    public PrimaryGiftEffectView(Context context) {
        super(context);
        initEffects();
    }

    public PrimaryGiftEffectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initEffects();
    }

    public PrimaryGiftEffectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initEffects();
    }

    void initEffects(){
        pendingQueue = new ArrayList<>(maxQueueSize);
        effectViews = new ArrayList<>(effectCount);
        for (int i = 0; i < effectCount; i++) {
            ClickGiftEffectView effectView = new ClickGiftEffectView(getContext());
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int)(35 * VitualDom.getDensity()));
            // Each banner is 35 dp tall and placed below the previous one, so the second starts at
            // 35 dp.
            layoutParams.topMargin = layoutParams.height * i;
            addView(effectView, layoutParams);
            effectView.setRunningListener(new ClickGiftEffectView.RunningListener() {
                @Override
                public void onRunningChanged(boolean running) {
                    if (!running){
                        dispatchPending();
                    }
                }
            });
            effectViews.add(effectView);
        }
    }

    public void enqueue(GiftEvent event){
        if (pendingQueue.size() >= maxQueueSize){
            // At capacity the oldest waiting event is dropped, so the newest event is always kept.
            pendingQueue.remove(0);
        }
        pendingQueue.add(event);
        dispatchPending();
    }

    private void dispatchPending() {
        for (int i = 0; i < effectViews.size(); i++) {
            ClickGiftEffectView effectView = effectViews.get(i);
            if (!effectView.isRunning() && pendingQueue.size() > 0){
                GiftEvent event = pendingQueue.remove(0);
                effectView.show(event.senderUid, event.receiverUid, event.giftId);
                // updateCount right after show marks the banner running, so later calls skip it
                // until it finishes, and the event's count is shown directly.
                effectView.updateCount(event.giftCount);
            }
        }
    }
}
