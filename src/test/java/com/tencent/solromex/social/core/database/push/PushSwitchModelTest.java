/*
 * Tests the push switch DAO. insertAll replaces the stored switches with a configured list,
 * queryAll returns them by their order field, and update and updateAll change the on/off states.
 * These writes reach the table in the background, so shown polls queryAll until it renders the
 * expected string, giving up after about 5 seconds. It returns the last rendering, which the
 * assertion then compares.
 */
package com.tencent.solromex.social.core.database.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.tencent.solromex.social.core.database.handler.table.PushSwitchModelTableHandler;
import com.tencent.solromex.social.core.database.helper.BaseDatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import solromex.OfflinePushConfOuterClass.UserOfflinePushSwitchConf;
import solromex.Profile;

/** Offline push switches in the message settings: the configured list, its order and the on/off state. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushSwitchModelTest {

    private BaseDatabaseHelper helper;
    private PushSwitchModel.PushSwitchDao dao;

    @Before
    public void setUp() {
        BaseDatabaseHelper.registerDatabaseModelClass(PushSwitchModel.class, new PushSwitchModelTableHandler());
        helper = new BaseDatabaseHelper(RuntimeEnvironment.getApplication(), "push_switch_test.db", null, 193);
        dao = (PushSwitchModel.PushSwitchDao) helper.getDao(PushSwitchModel.class);
    }

    @After
    public void tearDown() {
        helper.close();
    }

    private static UserOfflinePushSwitchConf conf(int scene, int order, String text) {
        // Every configured switch starts on, stored as isOn 1.
        return UserOfflinePushSwitchConf.newBuilder().setPushScene(scene).setOrder(order).setText(text).setIsOn(1).build();
    }

    /** The rows, in the settings screen's order, as scene:isOn; waits for the background writes. */
    private String shown(String expected) throws Exception {
        String now = null;
        // At most 500 tries of 10 ms. If the rows never match, the last rendering is returned so
        // that the assertion shows what was stored.
        for (int i = 0; i < 500; i++) {
            List<String> rows = new ArrayList<>();
            for (PushSwitchModel m : dao.queryAll()) {
                rows.add(m.pushScene + ":" + m.isOn);
            }
            now = rows.toString();
            if (now.equals(expected)) {
                break;
            }
            Thread.sleep(10);
        }
        return now;
    }

    @Test
    public void configuredSwitchesReplaceTheOldOnesAndShowInOrder() throws Exception {
        // Scene 9 is stored first only so that the next insertAll has an old switch to replace.
        dao.insertAll(Arrays.asList(conf(9, 1, "old")));
        assertEquals("[9:1]", shown("[9:1]"));

        dao.insertAll(Arrays.asList(conf(1, 3, "private chat"), conf(2, 1, "group chat"), conf(3, 2, "fans")));
        // Orders 1, 2 and 3 belong to scenes 2, 3 and 1, so the list reads 2, 3, 1, and scene 9 is
        // gone.
        assertEquals("[2:1, 3:1, 1:1]", shown("[2:1, 3:1, 1:1]"));
        assertEquals("private chat", dao.queryByPushScene(1).text);
        assertNull(dao.queryByPushScene(9));
    }

    @Test
    public void turningASwitchOffStoresTwoAndServerStatesApplyOnlyToKnownScenes() throws Exception {
        dao.insertAll(Arrays.asList(conf(1, 1, "a"), conf(2, 2, "b")));
        assertEquals("[1:1, 2:1]", shown("[1:1, 2:1]"));

        // Turning scene 1 off stores 2 in isOn, not 0.
        dao.update(dao.queryByPushScene(1), false);
        assertEquals("[1:2, 2:1]", shown("[1:2, 2:1]"));

        // The server state 2 for scene 2 is applied. Scene 5 has no stored switch, so no row is
        // added for it.
        dao.updateAll(Arrays.asList(
                Profile.OfflinePushSwitch.newBuilder().setOfflinePushScene(2).setStatus(2).build(),
                Profile.OfflinePushSwitch.newBuilder().setOfflinePushScene(5).setStatus(1).build()));
        assertEquals("[1:2, 2:2]", shown("[1:2, 2:2]"));
        // The status update keeps the configured text of scene 2.
        assertEquals("b", dao.queryByPushScene(2).text);
    }
}
