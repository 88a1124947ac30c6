/*
 * Wraps a single int in a public mutable field set by the constructor.
 */
package com.tencent.solromex.social.module.home.event;

public class Index {
    public int value;

    public Index(int value) {
        this.value = value;
    }
}
