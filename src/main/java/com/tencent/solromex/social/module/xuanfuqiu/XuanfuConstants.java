package com.tencent.solromex.social.module.xuanfuqiu;

/**
 * Holds no options for now.
 */
public class XuanfuConstants {
    public static final class Options {
    }

    /**
     * Posted when an expert room is joined or started from the floating ball.
     */
    public static final class Options2 {
    }
}
