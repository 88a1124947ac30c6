/*
 * Tests probe option bits: each ProbeFlag holds one distinct bit, and hasFlag is true when that
 * bit is set in a mask, so mask 0x9 matches Ping and Direct but not Export.
 */
package com.tencent.gsdk.utils;

public class FlagUtils {

    public enum ProbeFlag {
        Ping(0x1),
        Routermacs(0x2),
        Export(0x4),
        Direct(0x8),
        NIC(0x10);

        int flagValue;

        ProbeFlag(int flagValue) {
            this.flagValue = flagValue;
        }
    }

    public static boolean hasFlag(int flag, ProbeFlag flag1) {
        return (flag & flag1.flagValue) != 0;
    }
}
