package com.tencent.solromex;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melbelor.layout.FlashLayout;
import com.melbelor.vitualdom.component.raw.RawProp;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.tencent.solromex.social.core.database.chat.KaiheiRoomChatModel;
import com.tencent.solromex.social.module.chat.ChatFragment;
import com.tencent.solromex.social.module.kaihei.KaiheiRoomChatFragment;
import com.tencent.solromex.social.module.kaihei.RoomWindow;
import com.tencent.solromex.social.module.search.InviteSearchFragment;
import com.tencent.solromex.social.module.kaihei.adapter.GameRoomPlayerRecyclerAdapter;
import com.tencent.solromex.social.module.kaihei.adapter.GameRoomPlayerViewHolder;
import com.tencent.solromex.social.module.kaihei.room.KaiheiRoomCore;
import com.tencent.solromex.social.module.kaihei.room.RoomManager;
import com.tencent.solromex.social.module.kaihei.room.TeamMember;
import com.tencent.solromex.social.module.kaihei.ui.team.PlayerListController;
import com.tencent.solromex.social.module.kaihei.utils.GameLauncher;
import com.tencent.solromex.social.module.main.LoginFragment;
import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.main.MainFragment;
import com.tencent.solromex.social.module.setting.SettingFragment;
import com.tencent.solromex.social.module.splash.SplashActivity;
import com.tencent.solromex.social.module.setting.XuanfuqiuSettingFragment;
import com.tencent.solromex.social.module.team.KaiheiRootFragment;
import com.tencent.solromex.social.module.team.TeamFragment;
import com.tencent.solromex.social.module.team.adapter.TeamListAdapterV2;
import com.tencent.solromex.social.module.team.kaihei.TeamRoomHolder;
import com.tencent.solromex.social.module.xuanfuqiu.XuanfuqiuPermissionFragment;
import com.tencent.solromex.social.module.xuanfuqiu.XuanfuqiuView;
import com.tencent.solromex.social.module.xuanfuqiu.view.MiniBallView;
import com.tencent.solromex.widget.CommonButtonComponent;
import com.tencent.solromex.widget.CommonButtonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import solromex.GameRoleInfoOuterClass;
import solromex.Message;
import solromex.Profile;
import solromex.Room;
import standin.server.FriendArea;
import standin.server.GroupArea;
import standin.server.MessageArea;
import standin.server.RoomArea;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A opens a team-up room on the create-room screen (mode, grades, slogan); B, A's friend,
 * refuses A's invite on the invite card (112), then finds the room on the team tab and joins it,
 * sees the seats, talks in the room chat (907), readies and takes it back (906); A, the owner, kicks B
 * out and invites their group (111): B taps the invite card in the group chat and is back in the room;
 * B goes home while in the room: the room's floating window shows it, and a tap brings the room page back;
 * when A leaves, B hosts the room, kicks D, who is not ready (906 kick), changes its slogan (906),
 * invites A back from the invite page (111) and, from its search, friend E and the group (111), starts the game (906; the game app is launched with the
 * room's game data). While the
 * game is in front, the floating ball shows over it with the room; its panel's "open the app" brings
 * the app back at the room page. B leaves the room with the close beside the room's floating window (904).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KaiheiRoomJobTest {

    /** A profile button drawn again under its id (leave_home, when the room's roles change) takes the new words. */
    @Test
    public void aButtonDrawnAgainTakesItsNewText() {
        ViewComponent root = ViewComponent.create(0, 0, 310, 460);
        CommonButtonComponent.newBuiler().style(CommonButtonUtils.Size.Button4, CommonButtonUtils.Color.RED).text("退出房间").propId("leave_home").into(root);
        CommonButtonComponent.newBuiler().style(CommonButtonUtils.Size.Button4, CommonButtonUtils.Color.RED).text("踢出房间").propId("leave_home").into(root);
        assertEquals("踢出房间", ((TextProp) root.findViewById("leave_home_txt").getProp()).text);
    }

    /** The role each account plays in the team-up game (a WeChat area, level 30, gold I). */
    static void givesRole(StandInServer.User user) {
        user.extra.put("smobaRole", GameRoleInfoOuterClass.GameRoleAbsInfo.newBuilder()
                .setArea(3).setPartition(1).setPvplevel(30).setGradeLevel(10).setRoleName(user.nick).build());
    }

    @Test
    public void roomOpenedByAIsJoinedByBFromTheList() throws Exception {
        StandInServer server = JobHelper.server();
        StandInServer.User a = server.userFor("kaihei-a");
        StandInServer.User b = server.userFor("kaihei-b");
        StandInServer.User c = server.userFor("kaihei-c");
        StandInServer.User d = server.userFor("kaihei-d");
        StandInServer.User mate = server.userFor("kaihei-e");
        mate.nick = "Ezra";
        for (StandInServer.User u : new StandInServer.User[]{a, b, c, d, mate}) {
            givesRole(u);
        }
        // the phone has the team-up game
        JobHelper.installs(GameLauncher.getGamePackageName(), Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER, null);
        RoomArea rooms = server.area(RoomArea.class);
        server.area(FriendArea.class).follow(a.uid, b.uid);
        server.area(FriendArea.class).follow(b.uid, a.uid);
        // E, B's friend too, whom B invites from the invite search
        server.area(FriendArea.class).follow(b.uid, mate.uid);
        server.area(FriendArea.class).follow(mate.uid, b.uid);
        long group = server.area(GroupArea.class).create(a.uid, "team-up", b.uid);

        // the user allowed the microphone on this device
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        MainActivity main = JobHelper.startAndSignIn("kaihei-a");
        createRoom(main, "A needs a support");
        JobHelper.waitUntil("A's room page", () -> roomPage(main) != null && seated().size() == 1);
        AppStartTest.screenshot(main, "team-room-a-created");
        putOffCard();
        assertEquals(listOf(a.uid), seated());
        // the room's chat tells of its making as a team-up reminder: 【开黑提醒】, the words, then the time
        TextView[] made = new TextView[1];
        JobHelper.waitUntil("the room's making in the chat", () -> (made[0] = madeLine(roomPage(main).getView())) != null);
        assertTrue("the reminder reads '" + made[0].getText() + "'", made[0].getText().toString().matches("【开黑提醒】你创建了开黑房间 \\d\\d:\\d\\d:\\d\\d"));
        RoomArea.GameRoom room = rooms.roomOf(a.uid);
        assertEquals("A needs a support", room.slogan);
        assertEquals("the first mode of the page", 3, room.gameMode);
        assertEquals("every grade chosen: no grade limit", Arrays.asList(), room.bigGrades);

        // A signs out (A's seat stays); B signs in and joins A's room from the team tab
        SettingFragment.startSettingFragment(0, 0, main);
        JobHelper.waitUntil("the settings screen", () -> Screen.view(R.id.system_setting_logout) != null);
        JobHelper.waitTapGuard();
        Screen.click(Screen.view(R.id.system_setting_logout));
        LogoutJobTest.click(ShadowDialog.getLatestDialog(), "退出账号");
        JobHelper.waitUntil("the login screen", () -> JobHelper.first(main) instanceof LoginFragment);
        JobHelper.signIn(main, "kaihei-b");
        JobHelper.waitUntil("A's room on B's team tab", () -> cardOf(main, room.roomId) != null);
        // A invites B from A's client once the team tab's matching wall has settled (while it shows a match
        // stage the app holds invites back); B refuses on the invite card: busy (112), told to A
        JobHelper.waitUntil("invites let through", () -> ((Map<?, ?>) MessageJobTest.field(MessageJobTest.field(
                MessageJobTest.field(main, "roomPanel"), "inviteController"), "statusMap")).values().stream().allMatch(Boolean.TRUE::equals));
        rooms.invite(a.uid, b.uid, Message.InviteSmobaMsg.newBuilder().setRouteInfo(room.route()).setHostUid(a.uid)
                .setGameMode(room.gameMode).setInviteContent(room.slogan).setInviteType(Profile.InviteType.kInviteTypeFriend_VALUE).build());
        JobHelper.waitUntil("A's invite on B's screen", () -> Screen.view(R.id.tv_invitor) != null
                && a.nick.contentEquals(((TextView) Screen.view(R.id.tv_invitor)).getText()));
        Screen.click(Screen.view(R.id.disagree));
        Screen.click(Screen.view(R.id.busy));
        JobHelper.waitUntil("B's refusal to A", () -> server.area(MessageArea.class).mailbox(a.uid).stream().anyMatch(m -> m.getSendUid() == b.uid
                && m.getContent().getRefuseInvitationMsg().getRefuseType() == Message.RefuseType.kRefuseTypeBusy_VALUE));
        // leaving a room offers the floating ball's guide the first time (A's leave, still over B's team tab): not now
        JobHelper.waitUntil("the floating-ball guide", () -> EconomyUi.top(main) instanceof XuanfuqiuPermissionFragment);
        Screen.tapComponent("稍后再说");
        Screen.click(cardOf(main, room.roomId));
        JobHelper.waitUntil("B in A's room", () -> roomPage(main) != null && seated().size() == 2);
        assertEquals(listOf(a.uid, b.uid), seated());
        putOffCard();
        // the seats lie below the title bar, A's and B's each its avatar with the name below it inside the seat
        // (lower than three avatars); the room's action button (准备) lies below them, on the page above its bottom,
        // and the room's floating window, if shown, is a small picture, not a band across the page
        JobHelper.waitUntil("A's and B's seats laid out", () -> seatOf(main, a.uid) != null && seatOf(main, b.uid) != null
                && seatOf(main, b.uid).itemView.getHeight() > 0);
        AppStartTest.screenshot(main, "team-room-b-joined");
        inputBarOffTheEdges(roomPage(main).getView().findViewById(R.id.input_box));
        View operator = roomPage(main).getView().findViewById(R.id.game_operator_flashlayout);
        for (long uid : new long[]{a.uid, b.uid}) {
            GameRoomPlayerViewHolder seat = seatOf(main, uid);
            android.graphics.Rect item = onScreen(seat.itemView), avatar = onScreen(seat.avatarImage), name = onScreen(seat.userNameText);
            assertTrue("seat " + item + " avatar " + avatar + " name " + name + " button " + onScreen(operator),
                    item.top >= onScreen(roomPage(main).getTitleBar()).bottom && item.contains(name) && name.top >= avatar.bottom
                    && name.height() > 0 && avatar.height() > 0 && item.height() < 3 * avatar.height()
                    && onScreen(operator).top >= item.bottom && operator.isShown()
                    && onScreen(operator).bottom <= onScreen(roomPage(main).getView()).bottom);
            assertTrue("the speaking wave drawn over the avatar", ((ViewGroup) seat.itemView).indexOfChild(seat.waveView) < ((ViewGroup) seat.itemView).indexOfChild(seat.avatarImage));
        }
        // no empty line of text between the seats and the chat: the grade line shows with its text; the tip line lies in
        // the tip's box, which the page shows and hides with the tip
        TextView grades = roomPage(main).getView().findViewById(R.id.grade_limit_text), tip = roomPage(main).getView().findViewById(R.id.kaihei_tips_txt);
        assertTrue("an empty grade line of " + grades.getHeight() + " px shown", !grades.isShown() || grades.getText().length() > 0);
        android.graphics.Rect tipBox = onScreen(roomPage(main).getView().findViewById(R.id.kaihei_tips_container));
        assertTrue("the tip line " + onScreen(tip) + " out of the tip's box " + tipBox, !tip.isShown() || tipBox.contains(onScreen(tip)));
        // the input bar's row: the edit field and 发送 on one line at the box's top
        View box = roomPage(main).getView().findViewById(R.id.input_box);
        android.graphics.Rect boxAt = onScreen(box), edit = onScreen(box.findViewById(R.id.input_edit_text)), send = onScreen(box.findViewById(R.id.send_text));
        assertTrue("the edit field " + edit + " and 发送 " + send + " not on one line at the box's top " + boxAt,
                Math.abs(edit.top - send.top) <= 4 && Math.abs(edit.top - boxAt.top) <= 4);
        // the emoji and more icons take their room in the row before the first tap
        for (int id : new int[]{R.id.emoji_image, R.id.addition_image}) {
            android.widget.ImageView icon = box.findViewById(id);
            assertTrue("an input bar icon with no picture " + onScreen(icon), icon.getDrawable() != null && icon.getWidth() > 0 && onScreen(icon).right <= send.left);
        }
        // the input panel open, the mask lies over the whole chat (it takes a tap on the chat: the panel closes, the mask goes)
        View mask = roomPage(main).getView().findViewById(R.id.listview_mask), chat = roomPage(main).getView().findViewById(R.id.listview);
        assertTrue("the mask shown before the panel opens", !mask.isShown());
        Screen.click(box.findViewById(R.id.addition_image));
        JobHelper.waitUntil("the page laid out with the panel", () -> !mask.isLayoutRequested() && !chat.isLayoutRequested());
        android.graphics.Rect maskAt = onScreen(mask), chatAt = onScreen(chat);
        assertTrue("the mask " + maskAt + " not over the chat " + chatAt, mask.isShown() && maskAt.top == chatAt.top && maskAt.bottom == chatAt.bottom
                && maskAt.width() == chatAt.width());
        Screen.assertTappableAt(mask, mask.getWidth() / 2f, mask.getHeight() / 2f);
        tap(roomPage(main).getView(), chat);
        assertTrue("the mask still shown after a tap on it", !mask.isShown());
        View bubble = main.findViewById(R.id.room_window_view);
        assertTrue("the room's floating window " + onScreen(bubble), !bubble.isShown() || onScreen(bubble).width() < onScreen(roomPage(main).getView()).width() / 2);

        // room chat: B's line comes back from the room's events
        ((EditText) Screen.view(R.id.input_edit_text)).setText("hi A, I play support");
        Screen.click(Screen.view(R.id.send_text));
        JobHelper.waitUntil("B's line in the room chat and the room's events", () -> chatShows(roomPage(main), b.uid, "hi A, I play support")
                && room.events.stream().anyMatch(e -> e.hasMsg() && e.getMsg().getSendUid() == b.uid));
        JobHelper.waitUntil("the room chat shown and laid out", () -> chat.isShown() && chat.getHeight() > 0 && !chat.isLayoutRequested());
        AppStartTest.screenshot(main, "team-room-b-chat");
        systemRowsInsetAndSendBoxed(roomPage(main).getView());

        // B readies, and takes it back (906, cancel flag 1)
        assertEquals("准备", roomButton(main));
        pressRoomButton(main);
        JobHelper.waitUntil("B ready", () -> Integer.valueOf(2).equals(room.status.get(b.uid)) && "已准备".equals(roomButton(main))
                && seatOf(main, b.uid) != null && seatOf(main, b.uid).readyIcon.isShown());
        // B's seat shows the ready mark: a picture on the avatar, inside the seat
        GameRoomPlayerViewHolder ready = seatOf(main, b.uid);
        assertTrue("B's ready mark " + onScreen(ready.readyIcon) + " in the seat " + onScreen(ready.itemView), ready.readyIcon.getDrawable() != null
                && ready.readyIcon.getWidth() > 0 && onScreen(ready.itemView).contains(onScreen(ready.readyIcon)));
        pressRoomButton(main);
        JobHelper.waitUntil("B not ready", () -> Integer.valueOf(1).equals(room.status.get(b.uid)) && "准备".equals(roomButton(main)));

        // A, the owner, kicks B from A's client: B's room closes; A invites their group (111, group invite): B opens
        // the group chat, where the invite is a card, and taps it: B is back in A's room
        rooms.kick(room, a.uid, b.uid);
        JobHelper.waitUntil("B out of the room", () -> roomPage(main) == null && RoomManager.getInstance().getGameCore() == null);
        rooms.inviteGroup(a.uid, group, Message.InviteSmobaMsg.newBuilder().setRouteInfo(room.route()).setHostUid(a.uid).setGroupId(group)
                .setGameMode(room.gameMode).setInviteContent(room.slogan).setInviteType(Profile.InviteType.kInviteTypeGroup_VALUE).build());
        Screen.click(MessageJobTest.row(() -> MessageJobTest.chatList(main), group));
        ViewComponent[] card = new ViewComponent[1];
        JobHelper.waitUntil("A's invite card in the chat", () -> (card[0] = inviteCard(main)) != null);
        AppStartTest.screenshot(main, "team-room-invite-card");
        inviteCardDrawsItsWords(card[0]);
        groupChatWithoutOneToOneLayers(main);
        card[0].prop.onClickListener.onClick(card[0], card[0].prop.data);
        JobHelper.waitUntil("B back in A's room", () -> roomPage(main) != null && seated().size() == 2 && room.players.contains(b.uid));
        // B goes back from the room page to the group chat and on to the home, still in the room: the room's floating
        // window shows over the app (the waiting picture, its ring at the seats taken: 2 of the room's 5); B taps it
        // and the room page comes back
        JobHelper.back(main, EconomyUi.top(main), ChatFragment.class);
        JobHelper.waitUntil("the room page left, B still in the room", () -> roomPage(main) == null && EconomyUi.top(main) instanceof ChatFragment
                && RoomManager.getInstance().getGameCore() != null && room.players.contains(b.uid));
        JobHelper.back(main, EconomyUi.top(main), MainFragment.class);
        JobHelper.waitUntil("the home", () -> !(EconomyUi.top(main) instanceof ChatFragment));
        // the group chat, come back to, offered its guide to following, which lies over the home: B closes it
        Screen.waitShown("以后再说");
        Screen.click("以后再说");
        RoomWindow window = main.findViewById(R.id.kaihei_window);
        View picture = main.findViewById(R.id.room_window_view);
        JobHelper.waitUntil("the room's floating window, grown in", () -> window.isShown() && picture.isShown()
                && !((android.animation.Animator) MessageJobTest.field(window, "animatorSet")).isRunning());
        AppStartTest.screenshot(main, "team-room-window");
        assertEquals("the waiting picture", MessageJobTest.field(window, "waitingDrawable"), ((android.widget.ImageView) picture).getDrawable());
        // the picture shows its word, seen on the saved screen
        assertEquals("the room's floating window's picture with no word", "", MessageJobTest.wordless("team-room-window", onScreen(picture),
                ((android.widget.ImageView) picture).getDrawable(), "the waiting picture"));
        assertEquals("seats taken", 2f / RoomManager.getInstance().getGameCore().getRoomState().maxPlayers, (float) MessageJobTest.field(picture, "progress"), 0.001f);
        assertEquals(5, RoomManager.getInstance().getGameCore().getRoomState().maxPlayers);
        Screen.click(picture);
        JobHelper.waitUntil("the room page back", () -> roomPage(main) != null && seated().size() == 2);
        JobHelper.waitUntil("the window put away", () -> !window.isShown());

        // C joins and readies from C's client, D joins; A leaves from A's, so B hosts the room; D is not ready,
        // so B kicks D (the seat's kick mark, 确定: 906 kick) and can start the game
        rooms.join(c.uid, room.roomId);
        rooms.ready(room, c.uid, true);
        rooms.join(d.uid, room.roomId);
        rooms.leave(a.uid, room.roomId, 5);
        JobHelper.waitUntil("B hosts, D not ready", () -> "等待房客准备".equals(roomButton(main)) && seated().size() == 3);
        JobHelper.waitUntil("D's kick mark", () -> kickMark(main, d.uid) != null);
        android.graphics.Rect kickAt = onScreen(kickMark(main, d.uid)), seatAt = onScreen(seatOf(main, d.uid).itemView);
        assertTrue("D's kick mark " + kickAt + " in the seat " + seatAt, ((android.widget.ImageView) kickMark(main, d.uid)).getDrawable() != null
                && kickAt.width() > 0 && seatAt.contains(kickAt));
        Screen.click(kickMark(main, d.uid));
        LogoutJobTest.click(ShadowDialog.getLatestDialog(), "确定");
        JobHelper.waitUntil("D kicked", () -> !room.players.contains(d.uid) && "开始游戏".equals(roomButton(main)));
        assertEquals(listOf(b.uid, c.uid), seated());
        // B, the host, changes the slogan in the room settings (more -> room settings; sent when the page is left,
        // 906): the server keeps it and the room's event brings it back to B's room
        titleIcon(main, true);
        Screen.click(Screen.view(R.id.gameroom_more_action_room_setting));
        JobHelper.waitUntil("the room settings", () -> Screen.view(R.id.mEtRoomSlogan) != null
                && "A needs a support".contentEquals(((EditText) Screen.view(R.id.mEtRoomSlogan)).getText()));
        ((EditText) Screen.view(R.id.mEtRoomSlogan)).setText("B wants a jungler");
        backToRoom(main);
        JobHelper.waitUntil("the new slogan", () -> "B wants a jungler".equals(room.slogan)
                && "B wants a jungler".equals(RoomManager.getInstance().getGameCore().getRoomState().getRoomSologan()));
        // B invites A back (111): the title bar's invite icon opens the share sheet, whose cancel goes on to the
        // friends page; A's row -> invite: A's mailbox holds the invite to B's room with its slogan
        titleIcon(main, false);
        JobHelper.waitUntil("the share sheet", () -> Screen.view(R.id.dialog_share_action_cancel) != null);
        org.robolectric.shadows.ShadowToast.reset();
        Screen.click(Screen.view(R.id.dialog_share_action_cancel));
        JobHelper.waitUntil("A on B's invite page", () -> Screen.view(R.id.follow_text) != null);
        // the page asks which friends are online (3): it loads with no error told
        long loaded = System.currentTimeMillis() + 1000;
        JobHelper.waitUntil("the invite page's answers in", () -> System.currentTimeMillis() > loaded);
        assertEquals("the toasts on the invite page", "", toastWords());
        Screen.click(inRowOf(main.getTopFragment().getView(), a.nick, R.id.follow_text));
        JobHelper.waitUntil("B's invite to A", () -> server.area(MessageArea.class).mailbox(a.uid).stream().anyMatch(m -> m.getSendUid() == b.uid
                && m.getContent().getInviteSmobaMsg().getRouteInfo().getRoomId() == room.roomId
                && "B wants a jungler".equals(m.getContent().getInviteSmobaMsg().getInviteContent())));
        AppStartTest.screenshot(main, "team-room-b-invites-a");
        inviteRowsOffTheEdges();
        // the invite page's search: 搜索 opens the search page (its layout threw before), where A's name
        // finds A's row, invited already (已邀请); E's name (part of it, in lower case) finds E, whose 邀请 sends E the
        // invite (111) and the row says 已邀请; the group's name finds the group, whose 邀请 sends the invite into the
        // group chat (A's mailbox, the group's record from B)
        Screen.click(Screen.view(R.id.search_bar));
        JobHelper.waitUntil("the invite search page", () -> main.getTopFragment() instanceof InviteSearchFragment);
        View searchPage = main.getTopFragment().getView();
        EditText searchBox = searchPage.findViewById(R.id.input);
        searchBox.setText(a.nick);
        JobHelper.waitUntil("A's row in the search results, invited", () -> {
            AppStartTest.screenshot(main, "team-room-invite-search");
            return inRowOf(searchPage, a.nick, R.id.followed_text) != null;
        });
        searchBox.setText("ezr");
        JobHelper.waitUntil("E's row with 邀请", () -> inRowOf(searchPage, mate.nick, R.id.follow_text) != null);
        assertEquals("邀请", ((TextView) inRowOf(searchPage, mate.nick, R.id.follow_text)).getText().toString());
        Screen.click(inRowOf(searchPage, mate.nick, R.id.follow_text));
        JobHelper.waitUntil("B's invite to E, E's row invited", () -> inRowOf(searchPage, mate.nick, R.id.followed_text) != null
                && server.area(MessageArea.class).mailbox(mate.uid).stream().anyMatch(m -> m.getSendUid() == b.uid && m.getGroupId() == 0
                && m.getContent().getInviteSmobaMsg().getRouteInfo().getRoomId() == room.roomId));
        AppStartTest.screenshot(main, "team-room-invite-search-friend");
        searchBox.setText("team");
        JobHelper.waitUntil("the group's row with 邀请", () -> inRowOf(searchPage, "team-up", R.id.follow_text) != null);
        Screen.click(inRowOf(searchPage, "team-up", R.id.follow_text));
        JobHelper.waitUntil("B's invite in the group chat, the group's row invited", () -> inRowOf(searchPage, "team-up", R.id.followed_text) != null
                && server.area(MessageArea.class).mailbox(a.uid).stream().anyMatch(m -> m.getSendUid() == b.uid && m.getGroupId() == group
                && m.getContent().getInviteSmobaMsg().getRouteInfo().getRoomId() == room.roomId));
        AppStartTest.screenshot(main, "team-room-invite-search-group");
        main.getTopFragment().finishSelf();
        backToRoom(main);
        pressRoomButton(main);
        JobHelper.waitUntil("the game started", () -> room.startGameUid == b.uid && "进入游戏".equals(roomButton(main)));
        // the first start shows a guide first (开黑提示), whose 启动游戏 launches the game with the room's game data
        Intent launch = null;
        pressRoomButton(main);
        View[] guide = new View[1];
        JobHelper.waitUntil("the guide's window laid out", () -> {
            for (View root : Screen.roots()) {
                guide[0] = root.getWidth() > 0 && Screen.drawnText(root, "启动游戏"::equals) != null ? root : guide[0];
            }
            return guide[0] != null;
        });
        windowShot(guide[0], "team-room-first-start-guide");
        Screen.tapComponent("启动游戏");
        for (Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); next != null && launch == null;
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
            launch = next.getComponent() != null && GameLauncher.getGamePackageName().equals(next.getComponent().getPackageName()) ? next : null;
        }
        assertNotNull("the game is launched", launch);
        assertEquals(room.gameData, launch.getStringExtra("gamedata"));
        AppStartTest.screenshot(main, "team-room-b-started");

        // B keeps the floating ball to rooms (the room's more menu -> floating-ball setting); the game comes
        // to the front (the app stops, as the system stops it) and the ball shows over it; a finger's tap opens
        // its panel with the room's mode; back in the app the ball is put away
        titleIcon(main, true);
        Screen.click(Screen.view(R.id.gameroom_more_action_xuanfuqiu_setting));
        JobHelper.waitUntil("the floating-ball setting", () -> Screen.view(R.id.cb_room) != null);
        assertEquals("仅房间显示", ((TextView) Screen.view(R.id.cb_room)).getText().toString());
        Screen.click(Screen.view(R.id.cb_room));
        assertEquals("in rooms only", 1, XuanfuqiuSettingFragment.getFloatingSetting());
        backToRoom(main);
        // B goes home from the room page (still in the room) before the game comes to the front
        JobHelper.back(main, EconomyUi.top(main), MainFragment.class);
        JobHelper.waitUntil("B home, still in the room", () -> roomPage(main) == null && RoomManager.getInstance().getGameCore() != null);
        java.lang.reflect.Field current = JobHelper.class.getDeclaredField("current");
        current.setAccessible(true);
        ActivityController<?> app = (ActivityController<?>) current.get(null);
        app.pause().stop();
        JobHelper.waitUntil("the ball over the game", () -> Screen.viewOf(MiniBallView.class) != null);
        View ball = Screen.viewOf(MiniBallView.class);
        Screen.assertTappableAt(ball, 5, 5);
        // the ball as the user sees it over the game (which this host has not: a black ground); its face shows its
        // word, above the mic mark at its foot
        windowShot(ball.getRootView(), "floating-ball");
        assertEquals("the ball's face with no word", "", MessageJobTest.wordless("floating-ball", new android.graphics.Rect(0, 0, ball.getWidth(),
                (int) (25 * com.melbelor.vitualdom.config.VitualDom.getDensity())), ball.getResources().getDrawable(R.drawable.icon_xuanfuqiu_kaihei, null), "the ball"));
        long t = android.os.SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        ball.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        JobHelper.idle();
        JobHelper.waitUntil("the ball's panel", () -> Screen.viewOf(XuanfuqiuView.class) != null);
        assertEquals("the room's mode", "王者峡谷匹配", ((TextView) MessageJobTest.field(Screen.viewOf(XuanfuqiuView.class), "title")).getText().toString());
        // the panel shows the room's members and its input box, with 收起 and 更多 to tap; 收起
        // folds it back to the ball, which opens it again
        XuanfuqiuView panel = Screen.viewOf(XuanfuqiuView.class);
        androidx.recyclerview.widget.RecyclerView members = panel.findViewById(R.id.member_list);
        Screen.assertTappable(members, members);
        assertTrue("the room's members on the panel", members.getChildCount() > 0);
        View input = panel.findViewById(R.id.kaihei_input);
        Screen.assertTappableAt(input, input.getWidth() / 2f, input.getHeight() / 2f);
        Screen.assertTappable(panel.findViewById(R.id.more), panel.findViewById(R.id.more));
        // B taps the input box's field (说点什么), types a line and taps 发送: the line reaches the room
        Screen.click(input.findViewById(R.id.chat_image));
        EditText field = input.findViewById(R.id.input_edit_text);
        Screen.assertTappable(field, field);
        field.setText("gg from the ball");
        Screen.click(input.findViewById(R.id.send_text));
        JobHelper.waitUntil("the panel's line in the room's events", () -> room.events.stream().anyMatch(e -> e.hasMsg()
                && e.getMsg().getSendUid() == b.uid && e.getMsg().toString().contains("gg from the ball")));
        // the member row: each seat its own column, its name (or an open seat's number, N号位) below its picture and
        // inside it, clear of the next seat's
        for (int i = 0, right = 0; i < members.getChildCount(); i++) {
            View seat = members.getChildAt(i);
            TextView name = ((TextView) seat.findViewById(R.id.user_name_text)).length() > 0 ? seat.findViewById(R.id.user_name_text) : seat.findViewById(R.id.invite_text);
            View face = seat.findViewById(name.getId() == R.id.invite_text ? R.id.item_player_add_img : R.id.item_player_avatar);
            android.graphics.Rect cell = onScreen(seat), inside = new android.graphics.Rect(cell), at = onScreen(name);
            inside.inset((int) (2 * name.getResources().getDisplayMetrics().density), 0);
            assertTrue("seat " + i + " '" + name.getText() + "' at " + at + " below its picture " + onScreen(face) + ", inside its seat " + cell
                    + " with 2 dp to spare, right of the last seat's end " + right, name.length() > 0 && inside.contains(at) && at.top >= onScreen(face).bottom && cell.left >= right);
            right = cell.right;
            // no one is away: a seated user's away mark (item_player_afk_img, which no code of the panel shows) shows nothing
            android.widget.ImageView afk = seat.findViewById(R.id.item_player_afk_img);
            assertTrue("seat " + i + " '" + name.getText() + "' shows the away mark " + (afk == null ? "" : onScreen(afk)),
                    afk == null || !afk.isShown() || afk.getDrawable() == null);
        }
        // B taps 表情: the emoji pager opens under the input row; a tap outside the panel folds it
        Screen.click(input.findViewById(R.id.emoji_image));
        View emojis = input.findViewById(R.id.emoji_view_pager);
        // B taps an emoji on the pager's page: the first emoji lands in the text field
        JobHelper.waitUntil("an emoji page in the pager", () -> ((android.view.ViewGroup) emojis).getChildCount() > 0);
        Screen.click(((android.view.ViewGroup) emojis).getChildAt(0));
        assertEquals("the emoji in the field", "[微笑]", field.getText().toString());
        windowShot(panel.getRootView(), "floating-ball-panel-emoji");
        View outside = panel.findViewById(R.id.xuanfu_window);
        Screen.assertTappableAt(outside, 5, outside.getHeight() - 5);
        t = android.os.SystemClock.uptimeMillis();
        outside.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, outside.getHeight() - 5, 0));
        outside.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 5, outside.getHeight() - 5, 0));
        JobHelper.waitUntil("the emoji pager folded", () -> !emojis.isShown() && !panel.isLayoutRequested());
        windowShot(panel.getRootView(), "floating-ball-panel");
        Screen.click(panel.findViewById(R.id.minim));
        JobHelper.waitUntil("收起: the panel folded to the ball", () -> Screen.viewOf(XuanfuqiuView.class) == null && Screen.viewOf(MiniBallView.class) != null);
        ball = Screen.viewOf(MiniBallView.class);
        t = android.os.SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        ball.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        JobHelper.idle();
        JobHelper.waitUntil("the ball's panel again", () -> Screen.viewOf(XuanfuqiuView.class) != null);
        // the panel's "open the app" entry: the app is opened at the room (the landing link to the team-up room,
        // from the ball) and the panel folds back to the ball; the app comes to the front with the room page
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Screen.click(Screen.viewOf(XuanfuqiuView.class).findViewById(R.id.open_app));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the app opened", opened);
        assertEquals("solromex://landing?P=kaiheiRoom&from=xuanfuqiu", String.valueOf(opened.getData()));
        JobHelper.waitUntil("the panel folded to the ball", () -> Screen.viewOf(XuanfuqiuView.class) == null && Screen.viewOf(MiniBallView.class) != null);
        // the launcher screen takes the link and hands it on to the app's stopped activity, as Android does: the
        // launcher created, the main screen's onNewIntent, then its onResume; the launcher closes
        ActivityController<SplashActivity> splash = org.robolectric.Robolectric.buildActivity(SplashActivity.class, opened).setup();
        Intent handedOn = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        app.newIntent(handedOn);
        app.restart().resume();
        if (splash.get().isFinishing()) {
            splash.pause().stop().destroy();
        }
        JobHelper.waitUntil("the ball put away", () -> Screen.viewOf(XuanfuqiuView.class) == null && Screen.viewOf(MiniBallView.class) == null);
        JobHelper.waitUntil("the room page back", () -> roomPage(main) != null && seated().size() == 2);
        AppStartTest.screenshot(main, "floating-ball-back-in-room");

        // the game started, the room's floating window shows over the room page too; B leaves the room with the close
        // (关闭) beside it: the window goes
        JobHelper.waitUntil("the room's floating window", () -> window.isShown() && picture.isShown()
                && !((android.animation.Animator) MessageJobTest.field(window, "animatorSet")).isRunning());
        JobHelper.waitTapGuard();
        Screen.click(main.findViewById(R.id.room_close));
        JobHelper.waitUntil("B out of the room, the window gone", () -> !room.players.contains(b.uid) && !window.isShown()
                && RoomManager.getInstance().getGameCore() == null);
        assertEquals(listOf(c.uid), new ArrayList<>(room.players));
    }

    /**
     * A enters C's room; the room's init then holds A off the seats, among its unseated players: the room goes on
     * with that init (C seated alone) and the events after it (C readies).
     */
    @Test
    public void roomInitWithAOffTheSeatsGoesOn() throws Exception {
        StandInServer server = JobHelper.server();
        StandInServer.User a = server.userFor("unseated-a"), c = server.userFor("unseated-c");
        givesRole(a);
        givesRole(c);
        RoomArea rooms = server.area(RoomArea.class);
        RoomArea.GameRoom room = rooms.create(c.uid, Room.CreateRoomReq.newBuilder().setGameMode(3).setRoomSologan("C opens").build());
        MainActivity main = JobHelper.startAndSignIn("unseated-a");
        JobHelper.waitUntil("the socket login", () -> com.tencent.solromex.social.core.network.socket.SocketRequest.getInstance().hasLogin());
        JobHelper.waitTapGuard();
        RoomListJobTest.openLink(main, "solromex://landing?P=kaiheiRoom&roomId=" + room.roomId + "&serverId=" + room.route().getServerId() + "&gameMode=3");
        JobHelper.waitUntil("A in C's room", () -> seated().size() == 2);
        // the room's next init: C in seat 1, A among the unseated players
        room.events.add(Room.RoomEvent.newBuilder().setEventNo(room.lastEventNo() + 1).setAction(Room.Action.newBuilder().setActionType(1)
                .setInitRoomAction(Room.InitRoomAction.newBuilder().setGameMode(3).setHostPlayerId(1).setRoomSologan("C opens")
                        .setRoomStatus(Room.RoomStatus.kRoomStatusTeaming_VALUE)
                        .addPlayerInfoList(Room.PlayerAllInfo.newBuilder().setUid(c.uid).setMemberId(1)
                                .setPlayerGameInfo(Room.PlayerGameInfo.newBuilder().setPlayerId(1).setPlayerStatus(1)))
                        .addNoSeatPlayerList(Room.PlayerAllInfo.newBuilder().setUid(a.uid)))).build());
        rooms.ready(room, c.uid, true);
        JobHelper.waitUntil("C alone seated, and ready", () -> listOf(c.uid).equals(seated())
                && RoomManager.getInstance().getGameCore().getRoomState().getPlayerById(1).state.playerStatus == 2);
    }

    /** The shown team-up reminder line under the view that tells of the room's making, or null. */
    static TextView madeLine(View v) {
        if (v instanceof com.tencent.solromex.social.module.chat.view.message.system.KaiheiSystemMessage && v.isShown()) {
            TextView words = v.findViewById(R.id.entrance_text);
            return words.getText().toString().contains("创建了开黑房间") ? words : null;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = madeLine(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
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
        AppStartTest.screenshot(main, "team-room-create-page");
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

    /** The title bar's back on the page over the room page. */
    /** Whether a shown TextView under the view reads the text. */
    static boolean holdsText(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (holdsText(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The shown view with this id in the page's shown list row that holds the text, or null. */
    static View inRowOf(View v, String text, int id) {
        if (!v.isShown()) {
            return null;
        }
        if (v.getParent() instanceof android.widget.AdapterView || v.getParent() instanceof RecyclerView) {
            View found = holdsText(v, text) ? v.findViewById(id) : null;
            return found != null && found.isShown() ? found : null;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = inRowOf(((ViewGroup) v).getChildAt(i), text, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void backToRoom(MainActivity main) throws Exception {
        main.getTopFragment().finishSelf();
        JobHelper.waitUntil("the room page on top", () -> main.getTopFragment() instanceof KaiheiRoomChatFragment && roomPage(main) != null);
    }

    /** Taps an icon on the room page's title bar: "more" (the last) or "invite" (the first). */
    static void titleIcon(MainActivity main, boolean more) throws Exception {
        Object topBar = MessageJobTest.field(roomPage(main), "titleBarWidget");
        ViewComponent right = (ViewComponent) MessageJobTest.field(MessageJobTest.field(topBar, "titleBar"), "rightComponent");
        ViewComponent icon = right.children.get(more ? right.children.size() - 1 : 0);
        icon.getProp().onClickListener.onClick(icon, null);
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

    /** The drawn invite card among the chat's shown rows, or null. */
    static ViewComponent inviteCard(MainActivity main) throws Exception {
        ViewGroup list = EconomyUi.top(main) instanceof ChatFragment ? EconomyUi.top(main).getView().findViewById(R.id.listview) : null;
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            FlashLayout drawn = row instanceof FlashLayout ? (FlashLayout) row : row instanceof ViewGroup ? PushSwitchJobTest.first((ViewGroup) row, FlashLayout.class) : null;
            for (ViewComponent c : drawn == null || !row.isShown() || drawn.getRoot() == null ? new ArrayList<ViewComponent>() : MomentsJobTest.clickable(drawn.getRoot(), new ArrayList<>())) {
                if (c.prop instanceof RawProp && ((RawProp) c.prop).view.getId() == R.id.message_container) {
                    return c;
                }
            }
        }
        return null;
    }

    /**
     * The invite card's drawn body (message_container, the view the chat draws for the invite) holds the invite's
     * words: its text and its platform, laid out inside the card.
     */
    private static void inviteCardDrawsItsWords(ViewComponent card) {
        View body = ((RawProp) card.prop).view;
        TextView words = body.findViewById(R.id.content_text), platform = body.findViewById(R.id.platform_text);
        boolean drawn = words != null && platform != null && words.length() > 0 && platform.length() > 0 && words.getHeight() > 0
                && platform.getHeight() > 0 && words.getRight() <= body.getWidth() && platform.getBottom() <= body.getHeight();
        String wordsAt = words == null ? "not in it" : "'" + words.getText() + "' " + words.getWidth() + "x" + words.getHeight() + " px";
        String platformAt = platform == null ? "not in it" : "'" + platform.getText() + "' " + platform.getWidth() + "x" + platform.getHeight() + " px";
        assertTrue("the invite card's drawn body (" + body.getWidth() + "x" + body.getHeight() + " px, " + ((ViewGroup) body).getChildCount()
                + " views in it) without its words: content_text " + wordsAt + ", platform_text " + platformAt, drawn);
    }

    /**
     * The group chat shows none of the one-to-one chat's layers over its messages (the party entry, the follow banner
     * with its close and follow button, the article layer): only the one-to-one chat sets them up and shows them.
     */
    private static void groupChatWithoutOneToOneLayers(MainActivity main) {
        View page = EconomyUi.top(main).getView();
        StringBuilder shown = new StringBuilder();
        for (int id : new int[]{R.id.chat_paidui_area, R.id.follow_area, R.id.fragment_article_area}) {
            View layer = page.findViewById(id);
            if (layer.isShown()) {
                shown.append(' ').append(page.getResources().getResourceEntryName(id)).append(" at ").append(onScreen(layer)).append(';');
            }
        }
        assertTrue("the group chat shows the one-to-one chat's layers above its messages (the list at "
                + onScreen(page.findViewById(R.id.listview)) + "):" + shown, shown.length() == 0);
    }

    /** The kick mark on the seat of that player, as the room page shows it. */
    static View kickMark(MainActivity main, long uid) throws Exception {
        RecyclerView seats = (RecyclerView) MessageJobTest.field(MessageJobTest.field(roomPage(main), "teamController"), "recyclerView");
        for (int i = 0; i < seats.getChildCount(); i++) {
            GameRoomPlayerViewHolder holder = (GameRoomPlayerViewHolder) seats.getChildViewHolder(seats.getChildAt(i));
            PlayerListController.Seat seat = ((GameRoomPlayerRecyclerAdapter) seats.getAdapter()).getItem(holder.roleType);
            if (seat != null && seat.member != null && seat.member.userRef.uid == uid && holder.kickoutImage.getVisibility() == View.VISIBLE) {
                return holder.kickoutImage;
            }
        }
        return null;
    }

    /** The shown seat of that player on the room page, or null. */
    static GameRoomPlayerViewHolder seatOf(MainActivity main, long uid) throws Exception {
        RecyclerView seats = (RecyclerView) MessageJobTest.field(MessageJobTest.field(roomPage(main), "teamController"), "recyclerView");
        for (int i = 0; i < seats.getChildCount(); i++) {
            GameRoomPlayerViewHolder holder = (GameRoomPlayerViewHolder) seats.getChildViewHolder(seats.getChildAt(i));
            PlayerListController.Seat seat = ((GameRoomPlayerRecyclerAdapter) seats.getAdapter()).getItem(holder.roleType);
            if (holder.avatarImage != null && seat != null && seat.member != null && seat.member.userRef.uid == uid) {
                return holder;
            }
        }
        return null;
    }

    /** A finger's tap on the page at the middle of that view (whatever lies on top there takes it). */
    static void tap(View page, View at) {
        android.graphics.Rect r = onScreen(at), p = onScreen(page);
        Screen.tapCheck(Screen.name(at) + " at " + r + " (a finger can't tap it)", at.isShown() && !r.isEmpty());
        Screen.assertTappableAt(page, r.centerX() - p.left, r.centerY() - p.top);
        long t = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            page.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, action, r.centerX() - p.left, r.centerY() - p.top, 0));
        }
        JobHelper.idle();
    }

    /** The room's input bar: its mic icon, fields and 发送 lie at least 8 dp off the screen's edges. */
    private static void inputBarOffTheEdges(View box) {
        int[] looked = new int[1];
        String near = RankJobTest.nearSides(box.getRootView(), box, looked);
        assertTrue("the input bar's words and pictures (" + looked[0] + " looked at) less than 8 dp off the screen's edges:" + near, looked[0] > 0 && near.isEmpty());
    }

    /** The words of the toasts shown since the last ShadowToast.reset. */
    private static String toastWords() {
        StringBuilder words = new StringBuilder();
        for (android.widget.Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>();
            if (t.getView() != null) {
                views.add(t.getView());
            }
            while (!views.isEmpty()) {
                View v = views.poll();
                if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                    words.append('[').append(((TextView) v).getText()).append(']');
                }
                for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                    views.add(((android.view.ViewGroup) v).getChildAt(i));
                }
            }
        }
        return words.toString();
    }

    /** The invite page's titles, rows and footer lie at least 8 dp off the screen's edges. */
    private static void inviteRowsOffTheEdges() {
        View list = Screen.view(R.id.follow_text);
        while (!(list instanceof com.handmark.pulltorefresh.library.PullToRefreshListView)) {
            list = (View) list.getParent();
        }
        int[] looked = new int[1];
        String near = RankJobTest.nearSides(list.getRootView(), list, looked);
        assertTrue("the invite page's words and pictures (" + looked[0] + " looked at) less than 8 dp off the screen's edges:" + near, looked[0] > 0 && near.isEmpty());
    }

    /** A window of its own (the floating ball over another app) drawn alone on a black ground, saved as a screen. */
    /** The first team-up room offers the user's card once (IntroductionCardDialog): the user taps it, and the card lacking details, puts it off. */
    static void putOffCard() throws Exception {
        Screen.click("发送我的名片，让队友认识我");
        JobHelper.waitUntil("the card offer gone", () -> Screen.text("发送我的名片，让队友认识我") == null);
        Screen.click("算了");
    }

    static void windowShot(View window, String name) throws Exception {
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(shot);
        canvas.drawColor(android.graphics.Color.BLACK);
        window.draw(canvas);
        new java.io.File("target/screens").mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream("target/screens/" + name + ".png")) {
            shot.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static android.graphics.Rect onScreen(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return new android.graphics.Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }

    static List<Long> listOf(long... ids) {
        List<Long> l = new ArrayList<>();
        for (long id : ids) {
            l.add(id);
        }
        return l;
    }

    /**
     * The chat's system rows (system lines, bubbles, entrance and arrival lines, the truth game's start and drawn question) keep their words at least 8 dp off the
     * screen's left edge, like the other chat rows; 发送, when shown, draws its box before anything is typed.
     */
    static void systemRowsInsetAndSendBoxed(android.view.View page) {
        float dp = page.getResources().getDisplayMetrics().density;
        java.util.List<android.view.View> rows = new java.util.ArrayList<>();
        java.util.ArrayDeque<android.view.View> walk = new java.util.ArrayDeque<>();
        walk.push(page);
        while (!walk.isEmpty()) {
            android.view.View v = walk.pop();
            if (!v.isShown()) {
                continue;
            }
            if (v instanceof com.tencent.solromex.social.module.chat.view.message.system.SystemMessage
                    || v instanceof com.tencent.solromex.social.module.chat.view.message.system.KaiheiSystemMessage
                    || v instanceof com.tencent.solromex.social.module.chat.view.message.anchor.RoomUserEnterMessage
                    || v instanceof com.tencent.solromex.social.module.chat.view.message.anchor.AnchorStartTruthMessage
                    || v instanceof com.tencent.solromex.social.module.chat.view.message.anchor.AnchorTruthChosenMessage) {
                rows.add(v);
            } else if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                    walk.push(((android.view.ViewGroup) v).getChildAt(i));
                }
            }
        }
        StringBuilder near = new StringBuilder();
        for (android.view.View row : rows) {
            android.widget.TextView words = row.findViewById(R.id.system_text) != null ? row.findViewById(R.id.system_text) : row.findViewById(R.id.entrance_text);
            int start = KaiheiRoomJobTest.onScreen(words).left + words.getTotalPaddingLeft();
            if (words.length() > 0 && start < 8 * dp) {
                near.append(" '").append(words.getText()).append("' at ").append(start).append(" px;");
            }
        }
        assertTrue("no system row in the chat", !rows.isEmpty());
        assertTrue("system rows' words less than 8 dp (" + 8 * dp + " px) off the screen's edge:" + near, near.length() == 0);
        android.view.View send = page.findViewById(R.id.send_text);
        boolean boxed = !send.isShown() || send.getBackground() != null;
        assertTrue("发送 at " + KaiheiRoomJobTest.onScreen(send) + " shown without its box", boxed);
    }
}
