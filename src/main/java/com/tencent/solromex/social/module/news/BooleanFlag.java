/*
 * Holds one public, mutable boolean field set by the constructor.
 */
package com.tencent.solromex.social.module.news;

/**
 * 单参数包装类
 */
public class BooleanFlag {
    public boolean flag;

    public BooleanFlag(boolean b) {
        flag = b;
    }
}
