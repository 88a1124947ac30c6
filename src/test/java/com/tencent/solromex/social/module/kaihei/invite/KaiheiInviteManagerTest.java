/*
 * Drives the team-up invite popup with invites built in code and counts the invite views that land
 * in its container. Before each test both user-preference timestamps are zeroed and a new popup is
 * built on a Robolectric activity, so no earlier throttle carries over. Each test then moves those
 * timestamps relative to now, to place the popup inside or outside the shown-throttle and refusal
 * windows, or switches invites off through updateInvite, and then asserts how many invites
 * appeared.
 */
package com.tencent.solromex.social.module.kaihei.invite;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.event.kaihei.InviteMsgReceiveEvent.InviteEventType;
import com.tencent.solromex.social.module.main.view.KaiheiInvitePopup;
import com.zennoren.lib.sharepreference.SharePreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import solromex.Common;
import solromex.Message;

/** Team-up invites: an incoming room invite pops up unless the user just refused one or was shown one moments ago. */
@RunWith(RobolectricTestRunner.class)
public class KaiheiInviteManagerTest {

    private KaiheiInvitePopup popup;
    private ViewGroup container;

    @Before
    public void setUp() {
        // Zero puts the last refusal and the last shown invite far in the past, so neither window
        // blocks a test's first invite.
        userSp().putLong("kaihei_invite_last_forbidden_timestamp", 0);
        userSp().putLong("kaihei_invite_last_shown_timestamp", 0);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        popup = new KaiheiInvitePopup(activity);
        // shownInvites counts only the KaiheiInviteView2 children of this container, so other
        // children do not change the count.
        container = popup.getContentView().findViewById(R.id.kaihei_invite_container);
    }

    private static SharePreferenceManager.CustomSharePreference userSp() {
        return SharePreferenceManager.getInstance().getUserSP();
    }

    /**
     * A minimal invite record: the sender is also the host, and the route is server 1 with the
     * given room ID.
     */
    private static Message.MsgRecord invite(long fromUid, long roomId) {
        return Message.MsgRecord.newBuilder().setSendUid(fromUid)
                .setContent(Message.MsgContent.newBuilder().setInviteSmobaMsg(Message.InviteSmobaMsg.newBuilder()
                        .setHostUid(fromUid)
                        .setRouteInfo(Common.RouteInfo.newBuilder().setServerId(1).setRoomId(roomId))))
                .build();
    }

    private int shownInvites() {
        int n = 0;
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof KaiheiInviteView2) n++;
        }
        return n;
    }

    // Breaks if onInviteMessage drops the 10-second throttle on kaihei_invite_last_shown_timestamp, or stops showing invites at all.
    @Test
    public void secondInviteWithinTenSecondsIsDropped() {
        popup.onInviteReceived(invite(2001L, 1L), InviteEventType.SMOBA_KAIHEI);
        assertEquals(1, shownInvites());

        // This invite arrives right after the first, inside the throttle, so the count stays at 1.
        popup.onInviteReceived(invite(2002L, 2L), InviteEventType.SMOBA_KAIHEI);
        assertEquals(1, shownInvites());

        // Moving the last shown time back 20 s puts it past the 10 s window, so the third invite
        // shows and the count becomes 2.
        userSp().putLong("kaihei_invite_last_shown_timestamp", System.currentTimeMillis() - 20_000L);
        popup.onInviteReceived(invite(2003L, 3L), InviteEventType.SMOBA_KAIHEI);
        assertEquals(2, shownInvites());
    }

    // Breaks if onInviteMessage drops the 5-minute window after the user refused invites (kaihei_invite_last_forbidden_timestamp).
    @Test
    public void noInvitesForFiveMinutesAfterRefusing() {
        // A refusal 4 minutes ago falls inside the 5-minute window. Moved back to 6 minutes, the
        // same invite falls outside it and shows.
        userSp().putLong("kaihei_invite_last_forbidden_timestamp", System.currentTimeMillis() - 4 * 60_000L);
        popup.onInviteReceived(invite(2001L, 1L), InviteEventType.SMOBA_KAIHEI);
        assertEquals(0, shownInvites());

        userSp().putLong("kaihei_invite_last_forbidden_timestamp", System.currentTimeMillis() - 6 * 60_000L);
        popup.onInviteReceived(invite(2001L, 1L), InviteEventType.SMOBA_KAIHEI);
        assertEquals(1, shownInvites());
    }

    // Breaks if allStatusEnabled() is bypassed: a room-window tab that turned invites off must keep them hidden.
    @Test
    public void invitesStayHiddenWhileATabHasThemSwitchedOff() {
        // This call switches invites off for one room-window tab. The invite that follows must
        // then add no view.
        popup.updateInvite(0, false, false);
        popup.onInviteReceived(invite(2001L, 1L), InviteEventType.SMOBA_KAIHEI);
        assertEquals(0, shownInvites());
    }
}
