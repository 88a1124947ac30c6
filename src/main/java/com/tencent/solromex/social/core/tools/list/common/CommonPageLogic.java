/*
 * Binds PageLoadLogic to CommonCell items and passes the page size straight through.
 */
package com.tencent.solromex.social.core.tools.list.common;

import com.tencent.solromex.social.core.tools.list.PageLoadLogic;

public abstract class CommonPageLogic<R, T> extends PageLoadLogic<CommonCell<R, T>, R, T> {

    public CommonPageLogic(int pageSize) {
        super(pageSize);
    }

}
