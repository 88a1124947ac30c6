// Stand-in for QAPM performance SDK (not served): only the members this project calls, written from its callers.
package com.tencent.qapmsdk.common.report;

/** Where QAPM hands collected data (nothing is collected here). */
public interface Reporter {
}
