/*
 * Serializable record of model changes for one user and database type, tagged with the process
 * that created it.
 */
package com.tencent.solromex.social.core.event.interprocess.database;

import android.os.Process;

import java.io.Serializable;
import java.util.List;

public class InterProcessDatabaseUpdateEvent implements Serializable {
    public long uid;
    public List modelList;
    public int dbType;
    public int processId;

    public InterProcessDatabaseUpdateEvent(int dbType, long uid, List modelList) {
        this.dbType = dbType;
        this.uid = uid;
        this.modelList = modelList;
        // Taken at construction, so it names the creating process, not a later receiver.
        processId = Process.myPid();
    }
}
