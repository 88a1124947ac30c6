package com.tencent.cymini.social.module.record.cc;

import com.tencent.cymini.social.core.database.cc.CcSeanListModel;

/**
 * Notified whenever the season list model changes.
 */
interface CcSeanListCallback {

    void onSeanListChanged(CcSeanListModel model);
}
