package com.tencent.solromex.widget.list;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Holder 事件监听器
 */
public interface IListHolderEventListener {

    /**
     * Event codes passed as eventType to onListHolderEvent; each listener must branch on all three
     * values.
     */
    int EVENT_TYPE_CLICK = 0;
    int EVENT_TYPE_LONG_CLICK = 1;
    int EVENT_TYPE_DOUBLE_CLICK = 2;

    /**
     * 事件触发
     * @param holder  holder
     * @param view    事件发生控件
     * @param eventType {@link #EVENT_TYPE_CLICK}, {@link #EVENT_TYPE_LONG_CLICK} or {@link #EVENT_TYPE_DOUBLE_CLICK}
     */
    void onListHolderEvent(@NonNull BaseRecyclerViewHolder holder, @NonNull View view, int eventType, int position, Object data);

}
