/*
 * Holds one list item's data together with an ordered list of view tasks. bindViewHolder runs
 * every task against the given view, then, if that view is a BaseRecyclerViewHolder, passes it and
 * the stored data to the onRefreshViewHolder hook. feedData only stores the data; holder type and
 * id are set by same-package code.
 */
package com.tencent.solromex.widget.list.expressive;

import com.tencent.solromex.widget.list.BaseRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * wrapper
 * <p>
 * 实现IViewHolderTask时，注意：IViewHolderTask内只允许基于接口的方法调用，禁止直接调用某个具体实现类的方法
 */
public abstract class AbsExpressiveListDataWrapper<VIEW, DATA> {

    private int holderType;

    private long id;

    void setId(long id) {
        this.id = id;
    }

    long getId() {
        return id;
    }

    int getHolderType() {
        return holderType;
    }

    void setHolderType(int holderType) {
        this.holderType = holderType;
    }

    /**
     * data
     */
    protected DATA mData;

    protected List<IViewHolderTask<VIEW>> mViewTasks = new ArrayList<>();


    protected void bindViewHolder(VIEW holder) {
        for (IViewHolderTask<VIEW> task : mViewTasks) {
            // Each task is isolated, so a task that throws is printed and skipped and the
            // remaining tasks still run.
            try {
                task.update2View(holder);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        if (holder instanceof BaseRecyclerViewHolder) {
            onRefreshViewHolder((BaseRecyclerViewHolder) holder, mData);
        }
    }

    public void feedData(DATA data) {
        mData = data;
    }

    public abstract void bindData(VIEW holder, DATA data);

    /**
     * The default gives no operator; subclasses override this to expose one.
     */
    public <T> IHolderRefreshOperator<T> getOperator() {
        return null;
    }

    protected void onRefreshViewHolder(BaseRecyclerViewHolder holder, DATA data) {

    }

}
