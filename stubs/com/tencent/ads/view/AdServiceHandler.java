// Stand-in for Tencent video ads SDK (not served): only the members this project calls, written from its callers.
package com.tencent.ads.view;

/** Host services for the ads landing page. */
public interface AdServiceHandler {
}
