/*
 * Contract for pager cards: load keys, refresh, share, report game id, and react to becoming
 * visible.
 */
package com.tencent.solromex.social.module.record.view.card;

public interface RecordCard {

    public void loadRecord(long uid, String openId, int area, int partition, int platId);

    public void refresh();

    public void share();

    public int getGameId();

    void onVisible();
}
