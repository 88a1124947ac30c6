/*
 * Mutable pair of ints, both defaulting to 0, set by the constructor.
 */
package com.tencent.solromex.social.module.homepage.rank;

public class IntPair {
    public int first = 0;
    public int second = 0;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
