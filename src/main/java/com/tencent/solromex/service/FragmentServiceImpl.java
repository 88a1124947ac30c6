package com.tencent.solromex.service;

import androidx.fragment.app.Fragment;

import com.tencent.solromex.fragment.FragmentService;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.protocol.request.util.DataReportProtocolUtil;

/**
 * FragmentService for the fragments: logs their visibility changes and adds the time a page was
 * shown to its report module's stay time.
 */
public class FragmentServiceImpl implements FragmentService {

    private static final String TAG = "FragmentService";

    @Override
    public void doOnVisiableChanged(Fragment fragment, boolean isCurVisible) {
        Logger.i(TAG, fragment.getClass().getSimpleName() + " visible " + isCurVisible);
    }

    /**
     * @param pageId   report module (DataReport.ModuleType number); unknown modules are ignored
     * @param stayTime seconds
     */
    @Override
    public void recordPageStayTimeWhenInVisiable(int pageId, int stayTime) {
        DataReportProtocolUtil.recordPageStayTime(pageId, stayTime);
    }
}
