/*
 * Event carrying a uid with an area and a partition number, all three stored exactly as passed.
 */
package com.tencent.solromex.social.core.event.game;

public class SmobaPreviewRoleChangeEvent {

    public long uid;
    public int area;
    public int partition;

    public SmobaPreviewRoleChangeEvent(long uid, int area, int partition) {
        this.uid = uid;
        this.area = area;
        this.partition = partition;
    }
}
