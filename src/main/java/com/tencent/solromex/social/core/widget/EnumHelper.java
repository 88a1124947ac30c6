/*
 * Scans the Wire enum array in order and returns the first constant whose numeric value matches,
 * or null when none matches.
 */
package com.tencent.solromex.social.core.widget;

import com.squareup.wire.ProtoEnum;

public class EnumHelper {
    public static <T extends ProtoEnum> T find(T[] enums, int value) {
        for (int i = 0; i < enums.length; i++) {
            if (enums[i].getValue() == value) {
                return enums[i];
            }
        }
        return null;
    }
}
