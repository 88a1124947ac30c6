/*
 * Value pairing an area with a partition. Two instances are equal only when both ints match, and
 * the hash combines both, so it can act as a map or set key.
 */
package com.tencent.solromex.social.core.database;

import com.tencent.solromex.social.core.io.serialization.Serializable;

public class GameZoneIdDb extends Serializable implements java.io.Serializable {

    public int area;

    public int partition;

    public GameZoneIdDb(int area, int partition) {
        this.area = area;
        this.partition = partition;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof GameZoneIdDb) {
            GameZoneIdDb itemDb = (GameZoneIdDb) obj;
            if (area == itemDb.area && partition == itemDb.partition) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // For example, area 2 and partition 5 give 31*2+5 = 67.
        return 31 * area + partition;
    }
}
