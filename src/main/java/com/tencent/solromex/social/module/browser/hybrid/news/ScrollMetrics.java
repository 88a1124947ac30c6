/*
 * Scrollbar metrics that HybridScrollView sums over its header and list.
 */
package com.tencent.solromex.social.module.browser.hybrid.news;

public interface ScrollMetrics {
    int getScrollExtent();

    int getScrollOffset();

    int getScrollRange();
}
