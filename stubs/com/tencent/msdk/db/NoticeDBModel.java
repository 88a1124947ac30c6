// Stand-in for MSDK (Tencent mobile game platform SDK, not served): only the members this project calls, written from its callers.
package com.tencent.msdk.db;

import com.tencent.msdk.notice.NoticeInfo;
import com.tencent.msdk.notice.eMSG_NOTICETYPE;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/** MSDK's notice store, kept in memory for the process. */
public class NoticeDBModel {
    private static final List<NoticeInfo> STORE = new ArrayList<NoticeInfo>();

    public String getLastUpdateTimeByAppIdAndOpenId(String appId, String openId) {
        synchronized (STORE) {
            String last = "";
            for (NoticeInfo n : STORE) {
                if (eq(appId, n.mAppId) && eq(openId, n.mOpenId) && n.mUpdateTime.compareTo(last) > 0) {
                    last = n.mUpdateTime;
                }
            }
            return last;
        }
    }

    /** msgIds is a comma-separated list of notice ids. */
    public int deleteNoticeInDBByMsgList(String msgIds) {
        if (msgIds == null) {
            return 0;
        }
        List<String> ids = new ArrayList<String>();
        for (String id : msgIds.split(",")) {
            ids.add(id.trim());
        }
        int count = 0;
        synchronized (STORE) {
            for (Iterator<NoticeInfo> it = STORE.iterator(); it.hasNext(); ) {
                if (ids.contains(it.next().mNoticeId)) {
                    it.remove();
                    count++;
                }
            }
        }
        return count;
    }

    public void save(NoticeInfo info) {
        if (info == null) {
            return;
        }
        synchronized (STORE) {
            for (Iterator<NoticeInfo> it = STORE.iterator(); it.hasNext(); ) {
                if (it.next().mNoticeId.equals(info.mNoticeId)) {
                    it.remove();
                }
            }
            STORE.add(info);
        }
    }

    public Vector<NoticeInfo> getAllNoticeRecord() {
        synchronized (STORE) {
            return new Vector<NoticeInfo>(STORE);
        }
    }

    public Vector<NoticeInfo> getNoticeRecordBySceneAndType(String appId, String openId, eMSG_NOTICETYPE type, String scene) {
        Vector<NoticeInfo> result = new Vector<NoticeInfo>();
        synchronized (STORE) {
            for (NoticeInfo n : STORE) {
                if (matches(appId, n.mAppId) && matches(openId, n.mOpenId) && matches(scene, n.mNoticeScene)
                        && (type == eMSG_NOTICETYPE.eMSG_NOTICETYPE_ALL || type == n.mNoticeType)) {
                    result.add(n);
                }
            }
        }
        return result;
    }

    public Vector<NoticeInfo> getNoticeRecordByMsgId(String msgId, eMSG_NOTICETYPE type) {
        Vector<NoticeInfo> result = new Vector<NoticeInfo>();
        synchronized (STORE) {
            for (NoticeInfo n : STORE) {
                if (n.mNoticeId.equals(msgId)
                        && (type == eMSG_NOTICETYPE.eMSG_NOTICETYPE_ALL || type == n.mNoticeType)) {
                    result.add(n);
                }
            }
        }
        return result;
    }

    private static boolean eq(String a, String b) {
        return a == null ? b == null || b.length() == 0 : a.equals(b);
    }

    /** An empty filter matches everything. */
    private static boolean matches(String filter, String value) {
        return filter == null || filter.length() == 0 || filter.equals(value);
    }
}
