/*
 * Plain holder for a room tag's priority, label and pinned flag, with no behaviour of its own.
 */
package com.tencent.solromex.social.module.kaihei.model;

public class RoomTag {
    public int priority;
    public String label;
    public boolean pinned;
}
