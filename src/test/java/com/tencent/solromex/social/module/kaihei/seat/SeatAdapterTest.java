/*
 * Checks that tapping the invite seat posts no room-menu event while the anchor room's game is a
 * beta game. The test adds a beta game to the cached game list and points AnchorRoomManager at it.
 * It then binds a one-seat adapter and listens on the default EventBus only around the click,
 * recording each GameRoomMenuActionEvent it receives.
 */
package com.tencent.solromex.social.module.kaihei.seat;

import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import com.tencent.solromex.social.core.event.kaihei.GameRoomMenuActionEvent;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.kaihei.ui.team.RoomSeatManager.SeatInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;
import solromex.GameConf;
import solromex.Room;

@RunWith(RobolectricTestRunner.class)
public class SeatAdapterTest {

    /**
     * Filled by onEvent while the test is registered; an empty list after the click means no menu
     * action was posted.
     */
    private final List<GameRoomMenuActionEvent> posted = new ArrayList<>();

    /**
     * The default EventBus delivers to this public onEvent method, matched by its name and
     * parameter type, once the test registers itself.
     */
    public void onEvent(GameRoomMenuActionEvent event) {
        posted.add(event);
    }

    // Breaks if a beta game's invite seat toasts that inviting is impossible and still posts the invite.
    @Test
    public void inviteSeatOfABetaGameInvitesNoOne() {
        int betaGameId = 990001;
        // Clearing the cache first means the beta entry is added to a freshly loaded list.
        ConfigUtil.clearCache();
        ConfigUtil.getGameList().add(GameConf.GameListConf.newBuilder().setGameId(betaGameId).setIsBeta(1).build());
        AnchorRoomManager.getInstance().setGameInfo(betaGameId, null);

        SeatInfo invite = new SeatInfo();
        invite.type = SeatInfo.SeatType.INVITE;
        SeatAdapter adapter = new SeatAdapter(RuntimeEnvironment.getApplication(), Collections.singletonList(invite),
                true, Room.RoomStatus.kRoomStatusIdle, null, false, 0);
        SeatViewHolder holder = adapter.createSeatHolder(new FrameLayout(RuntimeEnvironment.getApplication()),
                SeatInfo.SeatType.INVITE.ordinal());
        adapter.onBindViewHolder(holder, 0);

        // Registering only around the click keeps any event posted while the adapter is set up out
        // of the recorded list.
        EventBus.getDefault().register(this);
        try {
            holder.itemView.performClick();
        } finally {
            // The cleanup runs even if the click throws: unregistering, resetting the game info to
            // 0 and clearing the config cache keep the beta game from reaching later tests.
            EventBus.getDefault().unregister(this);
            AnchorRoomManager.getInstance().setGameInfo(0, null);
            ConfigUtil.clearCache();
        }
        assertTrue(posted.isEmpty());
    }
}
