/*
 * Mutable holder pairing a ready flag with a count and a message.
 */
package com.tencent.solromex.social.module.kaihei.filter;

public class PairInfo {
    public boolean ready;
    public int count;
    public String message;
}
