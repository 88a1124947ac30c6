/*
 * Merges the ARouter IProvider contract and IMtaReporter into one service type, declaring nothing
 * more.
 */
package com.tencent.solromex.social.core.report.mta;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.tencent.solromex.report.api.IMtaReporter;

public interface IMtaReportService extends IProvider, IMtaReporter {
}
