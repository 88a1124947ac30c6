/*
 * Names the startup scenarios that memory monitoring calls are tagged with.
 */
package com.tencent.solromex.social.tools.monitor;

public enum MemoryMonitorCase {
    //主要用于在app启动阶段 主要内存分配的场景
    MainActivity_onCreate,
    Apollo_init,
    MainFragment_init,
    LoginFragment_init,
}
