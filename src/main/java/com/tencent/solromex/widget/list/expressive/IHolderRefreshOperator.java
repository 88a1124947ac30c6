/*
 * Pushes changed data into one existing holder without rebinding the list.
 */
package com.tencent.solromex.widget.list.expressive;

/**
 * 当数据发生改变时，业务可通过该接口去改变列表内某一个item的数据，比如取消点赞
 */
public interface IHolderRefreshOperator<VH> {

    void updateDataToViewHolder(VH holder);

}
