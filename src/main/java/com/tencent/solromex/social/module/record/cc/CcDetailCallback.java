/*
 * Declares the callback through which role detail and mini info models are delivered to a
 * listener.
 */
package com.tencent.solromex.social.module.record.cc;

import com.tencent.solromex.social.core.database.cc.CcMiniInfoModel;
import com.tencent.solromex.social.core.database.cc.CcRoleDetailModel;

interface CcDetailCallback {

    void onRoleDetail(CcRoleDetailModel model);

    void onMiniInfo(CcMiniInfoModel model);
}
