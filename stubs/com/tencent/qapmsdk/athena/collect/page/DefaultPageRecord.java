// Stand-in for QAPM performance SDK (not served): only the members this project calls, written from its callers.
package com.tencent.qapmsdk.athena.collect.page;

/** The page record used while no activity is shown. */
public class DefaultPageRecord extends PageRecord {
    public DefaultPageRecord() {
        setPageName("_background_");
    }

    @Override
    public String getPageType() {
        return "default";
    }
}
