package com.tencent.solromex.ui.rv;

/**
 * Callbacks for a pager built on a RecyclerView: setup finished, a page released, a page selected.
 */
public interface OnViewPagerListener {
    /**
     * 初始化完成
     */
    void onInitComplete();

    /**
     * 释放监听
     * @param isNext
     * @param position
     */
    void onPageRelease(boolean isNext, int position);

    /**
     * 选中监听
     * @param position
     * @param isBottom
     */
    void onPageSelected(int position, boolean isBottom);
}
