package com.zennoren.lib.utils;

public class LongUtil {
    /**
     * Returns the 64-bit pattern, so values above Long.MAX_VALUE come back negative.
     */
    public static long parseUnsignedLong(String str, int radix) throws NumberFormatException {
        if (str == null) {
            throw new NumberFormatException("null");
        }
        int length = str.length();
        if (length <= 0) {
            throw new NumberFormatException(str);
        }
        if (str.charAt(0) == '-') {
            throw new NumberFormatException(String.format("Illegal leading minus sign on unsigned string %s.", str));
        }
        // Values that may not fit into a signed long: parse all but the last digit, then append it
        if (length > 12 && (radix != 10 || length > 18)) {
            int lastIndex = length - 1;
            long parseLong = Long.parseLong(str.substring(0, lastIndex), radix);
            int digit = Character.digit(str.charAt(lastIndex), radix);
            if (digit < 0) {
                throw new NumberFormatException("Bad digit at end of " + str);
            }
            // Overflow check: the top seven bits of the prefix times the radix tell whether the
            // product plus the digit exceeds 64 bits, e.g. "18446744073709551616" is rejected.
            long result = radix * parseLong + digit;
            int guard = radix * (int) (parseLong >>> 57);
            if (guard >= 128 || (result >= 0 && guard >= 128 - Character.MAX_RADIX)) {
                throw new NumberFormatException(String.format("String value %s exceeds range of unsigned long.", str));
            }
            return result;
        }
        return Long.parseLong(str, radix);
    }

    public static long parseUnsignedLong(String str) throws NumberFormatException {
        return parseUnsignedLong(str, 10);
    }

    /**
     * Adding Long.MIN_VALUE flips the sign bit so signed order matches unsigned order; e.g. -1
     * (all ones) then ranks above 1.
     */
    public static int compareUnsigned(long x, long y) {
        return compare(x + Long.MIN_VALUE, y + Long.MIN_VALUE);
    }

    public static int compare(long x, long y) {
        return x < y ? -1 : x == y ? 0 : 1;
    }
}
