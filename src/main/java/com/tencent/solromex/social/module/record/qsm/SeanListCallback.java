/*
 * Lets the record screen push a role's season list to a child tab.
 */
package com.tencent.solromex.social.module.record.qsm;

import com.tencent.solromex.social.core.database.qsm.QsmSeanListModel;

interface SeanListCallback {
    void onSeanListChanged(QsmSeanListModel seanListModel);
}
