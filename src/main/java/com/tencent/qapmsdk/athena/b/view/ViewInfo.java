/*
 * Read-only view attributes: a tracking flag, visibility, hierarchy level and tag.
 */
package com.tencent.qapmsdk.athena.b.view;

public interface ViewInfo {
    /**
     * 是否被追踪
     */
    boolean isTracked();

    /**
     * 是否可见
     */
    boolean isVisible();

    /**
     * 层级
     */
    int getLevel();

    String getTag();
}
