package com.tencent.solromex.social.module.friend.fans;

/**
 * Posted when the fans list learns the user's fans count; type carries the count.
 */
public class ItemViewType {
    public int type;

    public ItemViewType(int type) {
        this.type = type;
    }
}
