package com.tencent.solromex;

import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.tencent.solromex.social.core.database.chat.KaiheiRoomChatModel;
import com.tencent.solromex.social.module.kaihei.KaiheiRoomChatFragment;
import com.tencent.solromex.social.module.kaihei.room.KaiheiRoomCore;
import com.tencent.solromex.social.module.kaihei.room.RoomManager;
import com.tencent.solromex.social.module.kaihei.room.TeamMember;
import com.tencent.solromex.social.module.kaihei.utils.GameLauncher;
import com.tencent.solromex.social.module.main.LoginFragment;
import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.setting.SettingFragment;
import com.tencent.solromex.social.module.team.KaiheiRootFragment;
import com.tencent.solromex.social.module.team.TeamFragment;
import com.tencent.solromex.social.module.team.adapter.TeamListAdapterV2;
import com.tencent.solromex.social.module.team.kaihei.TeamRoomHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import solromex.GameRoleInfoOuterClass;
import standin.server.RoomArea;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 25: A opens a team-up room on the create-room screen (mode, grades, slogan); B finds it on
 * the team tab and joins it, sees the seats, talks in the room chat (907) and readies (906); when
 * A leaves, B hosts the room, starts the game (906; the game app is launched with the room's game
 * data) and leaves the room (904).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KaiheiRoomJobTest {

    /** The role each account plays in the team-up game (a WeChat area, level 30, gold I). */
    static void givesRole(StandInServer.User user) {
        user.extra.put("smobaRole", GameRoleInfoOuterClass.GameRoleAbsInfo.newBuilder()
                .setArea(3).setPartition(1).setPvplevel(30).setGradeLevel(10).setRoleName(user.nick).build());
    }

    /** The phone has the team-up game installed (the game itself is not part of this tree). */
    static void installsGame() {
        PackageInfo game = new PackageInfo();
        game.packageName = GameLauncher.getGamePackageName();
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(game);
        ComponentName activity = new ComponentName(game.packageName, game.packageName + ".GameActivity");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(activity);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(activity, launcher);
    }

    @Test
    public void roomOpenedByAIsJoinedByBFromTheList() throws Exception {
        StandInServer server = JobHelper.server();
        StandInServer.User a = server.userFor("kaihei-a");
        StandInServer.User b = server.userFor("kaihei-b");
        StandInServer.User c = server.userFor("kaihei-c");
        givesRole(a);
        givesRole(b);
        givesRole(c);
        installsGame();
        RoomArea rooms = server.area(RoomArea.class);

        MainActivity main = JobHelper.startAndSignIn("kaihei-a");
        createRoom(main, "A needs a support");
        JobHelper.waitUntil("A's room page", () -> roomPage(main) != null && seated().size() == 1);
        AppStartTest.screenshot(main, "job25-a-created");
        assertEquals(listOf(a.uid), seated());
        RoomArea.GameRoom room = rooms.roomOf(a.uid);
        assertEquals("A needs a support", room.slogan);
        assertEquals("the first mode of the page", 3, room.gameMode);
        assertEquals("every grade chosen: no grade limit", Arrays.asList(), room.bigGrades);

        // A signs out (A's seat stays); B signs in and joins A's room from the team tab
        SettingFragment.startSettingFragment(0, 0, main);
        JobHelper.waitUntil("the settings screen", () -> main.findViewById(R.id.system_setting_logout) != null);
        main.findViewById(R.id.system_setting_logout).performClick();
        LogoutJobTest.click(ShadowDialog.getLatestDialog(), "退出账号");
        JobHelper.waitUntil("the login screen", () -> JobHelper.first(main) instanceof LoginFragment);
        JobHelper.signIn(main, "kaihei-b");
        JobHelper.waitUntil("A's room on B's team tab", () -> cardOf(main, room.roomId) != null);
        Screen.click(cardOf(main, room.roomId));
        JobHelper.waitUntil("B in A's room", () -> roomPage(main) != null && seated().size() == 2);
        AppStartTest.screenshot(main, "job25-b-joined");
        assertEquals(listOf(a.uid, b.uid), seated());

        // room chat: B's line comes back from the room's events
        ((EditText) Screen.view(R.id.input_edit_text)).setText("hi A, I play support");
        Screen.click(Screen.view(R.id.send_text));
        JobHelper.waitUntil("B's line in the room chat", () -> chatShows(roomPage(main), b.uid, "hi A, I play support"));
        assertTrue(room.events.stream().anyMatch(e -> e.hasMsg() && e.getMsg().getSendUid() == b.uid));
        AppStartTest.screenshot(main, "job25-b-chat");

        // B readies
        assertEquals("准备", roomButton(main));
        pressRoomButton(main);
        JobHelper.waitUntil("B ready", () -> Integer.valueOf(2).equals(room.status.get(b.uid)) && "已准备".equals(roomButton(main)));

        // C joins and readies from C's client; A leaves from A's, so B hosts the room and starts the game
        rooms.join(c.uid, room.roomId);
        rooms.ready(room, c.uid, true);
        rooms.leave(a.uid, room.roomId, 5);
        JobHelper.waitUntil("B hosts", () -> "开始游戏".equals(roomButton(main)));
        pressRoomButton(main);
        JobHelper.waitUntil("the game started", () -> room.startGameUid == b.uid && "进入游戏".equals(roomButton(main)));
        // the first start shows a hint first; the next press launches the game with the room's game data
        Intent launch = null;
        for (int press = 0; press < 2 && launch == null; press++) {
            pressRoomButton(main);
            for (Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); next != null && launch == null;
                    next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
                launch = next.getComponent() != null && GameLauncher.getGamePackageName().equals(next.getComponent().getPackageName()) ? next : null;
            }
        }
        assertNotNull("the game is launched", launch);
        assertEquals(room.gameData, launch.getStringExtra("gamedata"));
        AppStartTest.screenshot(main, "job25-b-started");

        // B leaves the room through the room's more menu
        moreMenu(main);
        Screen.click(Screen.view(R.id.gameroom_more_action_exit));
        JobHelper.waitUntil("B out of the room", () -> !room.players.contains(b.uid));
        assertEquals(listOf(c.uid), new ArrayList<>(room.players));
    }

    /** A opens a room through the team tab's plus button and the create-room screen. */
    static void createRoom(MainActivity main, String slogan) throws Exception {
        JobHelper.waitUntil("the team tab", () -> find(main.getSupportFragmentManager(), KaiheiRootFragment.class) != null);
        KaiheiRootFragment root = find(main.getSupportFragmentManager(), KaiheiRootFragment.class);
        Screen.click((View) MessageJobTest.field(root, "kaiheiPlusButton"));
        View menu = ((PopupWindow) MessageJobTest.field(root, "createRoomDialog")).getContentView();
        Screen.click(menu.findViewById(R.id.root_create_kaihei_icon));
        JobHelper.waitUntil("the create-room screen", () -> Screen.view(R.id.room_slogan) != null);
        ((EditText) Screen.view(R.id.room_slogan)).setText(slogan);
        Screen.click(Screen.view(R.id.create_room));
    }

    /** The text of the room page's drawn action button (ready, start game ...). */
    static String roomButton(MainActivity main) throws Exception {
        return roomPage(main) == null ? null : ((TextProp) MessageJobTest.field(MessageJobTest.field(roomPage(main), "operatorWidget"), "buttonText")).text;
    }

    /** Presses the room page's drawn action button. */
    static void pressRoomButton(MainActivity main) throws Exception {
        Prop button = (Prop) MessageJobTest.field(MessageJobTest.field(roomPage(main), "operatorWidget"), "buttonProp");
        assertNotNull("the button takes a press", button.onClickListener);
        button.onClickListener.onClick(null, null);
        JobHelper.idle();
    }

    /** Taps the "more" icon on the room page's title bar. */
    static void moreMenu(MainActivity main) throws Exception {
        Object topBar = MessageJobTest.field(roomPage(main), "titleBarWidget");
        ViewComponent right = (ViewComponent) MessageJobTest.field(MessageJobTest.field(topBar, "titleBar"), "rightComponent");
        ViewComponent more = right.children.get(right.children.size() - 1);
        more.getProp().onClickListener.onClick(more, null);
        JobHelper.idle();
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.isAdded()) {
                return (T) f;
            }
            T inner = find(f.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The uids in the room's seats, seat by seat, as the client holds them. */
    static List<Long> seated() {
        List<Long> uids = new ArrayList<>();
        KaiheiRoomCore core = RoomManager.getInstance().getGameCore();
        if (core != null && core.getRoomState() != null) {
            for (int id = 1; id <= 5; id++) {
                TeamMember m = core.getRoomState().seatPlayers.get(id);
                if (m != null) {
                    uids.add(m.userRef.uid);
                }
            }
        }
        return uids;
    }

    static KaiheiRoomChatFragment roomPage(MainActivity main) {
        KaiheiRoomChatFragment page = find(main.getSupportFragmentManager(), KaiheiRoomChatFragment.class);
        return page != null && page.isResumed() ? page : null;
    }

    static boolean chatShows(KaiheiRoomChatFragment page, long uid, String text) throws Exception {
        if (page == null) {
            return false;
        }
        for (Object o : (List<?>) MessageJobTest.field(page, "chatMessages")) {
            KaiheiRoomChatModel m = (KaiheiRoomChatModel) o;
            if (m.sendUid == uid && text.equals(m.text)) {
                return true;
            }
        }
        return false;
    }

    /** The shown card of the room on the team tab, or null. */
    static View cardOf(MainActivity main, long roomId) throws Exception {
        TeamFragment tab = find(main.getSupportFragmentManager(), TeamFragment.class);
        RecyclerView list = tab == null ? null : (RecyclerView) MessageJobTest.field(tab, "recyclerView");
        if (list == null || list.getAdapter() == null) {
            return null;
        }
        TeamListAdapterV2 adapter = (TeamListAdapterV2) list.getAdapter();
        for (int i = 0; i < list.getChildCount(); i++) {
            int pos = list.getChildAdapterPosition(list.getChildAt(i));
            Object item = pos >= 0 && pos < adapter.getItemCount() ? adapter.getItem(pos) : null;
            Object data = item instanceof TeamListAdapterV2.SpecialItem && ((TeamListAdapterV2.SpecialItem) item).data instanceof Map
                    ? ((Map<?, ?>) ((TeamListAdapterV2.SpecialItem) item).data).get("data") : null;
            if (data instanceof TeamRoomHolder && ((TeamRoomHolder) data).roomInfo != null
                    && ((TeamRoomHolder) data).roomInfo.getRouteInfo().getRoomId() == roomId) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static List<Long> listOf(long... ids) {
        List<Long> l = new ArrayList<>();
        for (long id : ids) {
            l.add(id);
        }
        return l;
    }
}
