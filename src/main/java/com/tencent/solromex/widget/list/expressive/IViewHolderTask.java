package com.tencent.solromex.widget.list.expressive;

/**
 * 将数据填充到VH上
 */
public interface IViewHolderTask<VIEW> {

    /**
     * 这里只调用接口的方法,禁止调用具体实现的方法
     */
    void update2View(VIEW view) throws Throwable;

}
