/*
 * Holds a uid together with a game list config and a web game record, all set once by the
 * constructor and left public and mutable.
 */
package com.tencent.solromex.social.module.record.model;

import solromex.GameConf;
import solromex.Profile;

public class PlayerRecordEntry {
    public long uid;
    public GameConf.GameListConf gameConf;
    public Profile.WebGameRecord webRecord;

    public PlayerRecordEntry(long uid, GameConf.GameListConf gameConf, Profile.WebGameRecord webRecord) {
        this.uid = uid;
        this.gameConf = gameConf;
        this.webRecord = webRecord;
    }
}
