/*
 * Lets the record screen push a role's mini info and detail to a child tab, each arriving
 * separately.
 */
package com.tencent.solromex.social.module.record.qsm;

import com.tencent.solromex.social.core.database.qsm.QsmMiniInfoModel;
import com.tencent.solromex.social.core.database.qsm.QsmRoleDetailModel;

interface RoleInfoCallback {
    void onRoleMiniInfoChanged(QsmMiniInfoModel miniInfoModel);
    void onRoleDetailChanged(QsmRoleDetailModel roleDetailModel);
}
