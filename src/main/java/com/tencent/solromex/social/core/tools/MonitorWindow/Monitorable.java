/*
 * Source of one text line for the monitor window, with pause and resume hooks.
 */
package com.tencent.solromex.social.core.tools.MonitorWindow;

public interface Monitorable {

    String onGetContent();

    void pause();

    void resume();
}
