/*
 * ARouter provider interface for room core; it adds nothing to IProvider.
 */
package com.tencent.room;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IRoomCoreService extends IProvider {
}
