/*
 * Holds one public mutable int counter that starts at zero.
 */
package com.tencent.solromex.social.module.home.event;

public class Counter {
    /**
     * 计数
     */
    public int count;
}
