/*
 * Tests that a MainServerModel built from a DirClientRsp survives closing and reopening the
 * database. The first helper writes the model, and a second helper on the same file reads all rows
 * back and parses the stored answer. A model built without an answer gives null.
 */
package com.tencent.solromex.social.core.database.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.tencent.solromex.social.core.database.handler.table.MainServerModelTableHandler;
import com.tencent.solromex.social.core.database.helper.BaseDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import solromex.Dir;

/** The cached directory answer (main server list) that lets a later start skip the dir server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainServerModelTest {

    private static MainServerModel.MainServerDao open(BaseDatabaseHelper helper) {
        return (MainServerModel.MainServerDao) helper.getDao(MainServerModel.class);
    }

    @Test
    public void theDirectoryAnswerIsReadBackAfterARestartAndAnEmptyRowGivesNull() {
        BaseDatabaseHelper.registerDatabaseModelClass(MainServerModel.class, new MainServerModelTableHandler());
        // Client seq 5 and a single node with server id "local" are the values checked after the
        // reload.
        Dir.DirClientRsp rsp = Dir.DirClientRsp.newBuilder().setClientSeq(5).setErrCode(0)
                .addTgwNodes(Dir.TgwNode.newBuilder().setServerId("local")).build();
        BaseDatabaseHelper first = new BaseDatabaseHelper(RuntimeEnvironment.getApplication(), "common_env.db", null, 193);
        open(first).insertOrUpdate(new MainServerModel(rsp));
        // The first helper is closed before the second opens the same file, which stands in for a
        // restart.
        first.close();

        BaseDatabaseHelper second = new BaseDatabaseHelper(RuntimeEnvironment.getApplication(), "common_env.db", null, 193);
        List<MainServerModel> rows = open(second).queryAll();
        // One write gives exactly one row.
        assertEquals(1, rows.size());
        Dir.DirClientRsp cached = rows.get(0).getDirClientRsp();
        assertEquals(5L, cached.getClientSeq());
        assertEquals("local", cached.getTgwNodes(0).getServerId());
        assertNull(new MainServerModel().getDirClientRsp());
        second.close();
    }
}
