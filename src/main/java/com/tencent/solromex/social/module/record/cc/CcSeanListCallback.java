/*
 * Declares the callback that hands a listener each changed sean list model.
 */
package com.tencent.solromex.social.module.record.cc;

import com.tencent.solromex.social.core.database.cc.CcSeanListModel;

interface CcSeanListCallback {

    void onSeanListChanged(CcSeanListModel model);
}
