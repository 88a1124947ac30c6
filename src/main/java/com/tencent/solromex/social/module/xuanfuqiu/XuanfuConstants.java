package com.tencent.solromex.social.module.xuanfuqiu;

/**
 * Holds no options for now.
 */
public class XuanfuConstants {
    public static final class Options {
    }
}
