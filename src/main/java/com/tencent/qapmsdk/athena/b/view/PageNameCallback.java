/*
 * A listener that is told the new page name when the page changes.
 */
package com.tencent.qapmsdk.athena.b.view;

public interface PageNameCallback {
    void onPageChanged(String pageName);
}
