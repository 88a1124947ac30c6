package com.tencent.solromex;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.melbelor.vitualdom.component.view.ViewComponent;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.module.chat.ChatFragment;
import com.tencent.solromex.social.module.chat.GroupChatSettingFragment;
import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.main.MainFragment;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.friend.groupchat.GroupChatFragment;
import com.tencent.solromex.social.module.team.KaiheiRootFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import standin.server.FriendArea;
import standin.server.GroupArea;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Group chat from the start: A makes a group of friends B and C through the team tab's plus
 * button (1002) and writes in it (1001); in the group's settings A names it and gives it a notice
 * (1004), mutes it (1008), keeps it in the groups list (108), removes C and adds C again
 * (1005/1006); a group of 19 offers its more-members row; the group shows in the friends tab's
 * groups page. B signs in on the same device, finds A's message in the chat list (202 on the group
 * push), answers, and leaves the group (1007).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupChatJobTest {

    @org.junit.Before
    public void deviceFrames() {
        // a frame each 16 ms of the clock, as a device draws (as PushSwitchJobTest)
        org.robolectric.shadows.ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16));
    }

    @Test
    public void aGroupIsMadeTalkedInAndLeft() throws Exception {
        StandInServer server = JobHelper.server();
        StandInServer.User a = server.userFor("group-a");
        StandInServer.User b = server.userFor("group-b");
        StandInServer.User c = server.userFor("group-c");
        b.nick = "Bob";
        c.nick = "Carol";
        FriendArea friends = server.area(FriendArea.class);
        for (StandInServer.User other : new StandInServer.User[]{b, c}) {
            friends.follow(a.uid, other.uid);
            friends.follow(other.uid, a.uid);
        }
        GroupArea groups = server.area(GroupArea.class);
        MainActivity main = JobHelper.startAndSignIn("group-a");

        // the follow list the login pulls (303) has come in: the invite screen lists friends from it
        JobHelper.waitUntil("A's friends stored", () -> DatabaseHelper.getFriendInfoDao(a.uid).queryAllFriends().size() == 2
                && DatabaseHelper.getAllUserInfoDao().query(c.uid) != null);
        // team tab, plus, group chat: pick B and C
        JobHelper.waitUntil("the team tab", () -> KaiheiRoomJobTest.find(main.getSupportFragmentManager(), KaiheiRootFragment.class) != null);
        KaiheiRootFragment root = KaiheiRoomJobTest.find(main.getSupportFragmentManager(), KaiheiRootFragment.class);
        Screen.click((View) MessageJobTest.field(root, "kaiheiPlusButton"));
        View menu = ((PopupWindow) MessageJobTest.field(root, "createRoomDialog")).getContentView();
        Screen.click(menu.findViewById(R.id.root_group_chat_icon));
        Screen.waitShown("Bob");
        pick(main, "Bob");
        pick(main, "Carol");
        Screen.tapComponent("完成(2)");
        JobHelper.waitUntil("the group chat", () -> EconomyUi.top(main) instanceof ChatFragment && EconomyUi.top(main).isResumed());
        ChatFragment chat = (ChatFragment) EconomyUi.top(main);
        // A's first group chat offers its first-chat guide (once per chat type); A closes it
        Screen.waitShown("以后再说");
        Screen.click("以后再说");
        long groupId = groups.groupsOf(a.uid).get(0);
        assertEquals(Arrays.asList(groupId), groups.groupsOf(c.uid));

        MessageJobTest.send(main, chat, "hello group");
        JobHelper.waitUntil("the group message sent", () -> MessageJobTest.shownState(chat, "hello group") == BaseChatModel.State.SUCCESS.ordinal());
        AppStartTest.screenshot(main, "group-chat-a");

        // the group's settings: name, notice, mute, keep in the groups list
        ViewComponent more = (ViewComponent) MessageJobTest.field(chat.getTitleBar(), "rightComponent");
        more.getProp().onClickListener.onClick(more, null);
        JobHelper.waitUntil("the group settings", () -> EconomyUi.top(main) instanceof GroupChatSettingFragment);
        GroupChatSettingFragment settings = (GroupChatSettingFragment) EconomyUi.top(main);
        // the owner's rows show their edit arrows once the group is read
        JobHelper.waitUntil("the owner's edit arrows", () -> Screen.view(R.id.group_chat_name_arrow) != null);
        Screen.waitShown("未命名");
        edit(main, R.id.group_chat_name_container, R.id.edit_group_chat_name, "Night Owls");
        Screen.waitShown("Night Owls");
        edit(main, R.id.group_chat_notice_container, R.id.edit_group_chat_notice, "Games at nine");
        Screen.waitShown("Games at nine");
        Screen.click(Screen.view(R.id.disturb_switch));
        Screen.click(Screen.view(R.id.save_group_chat_switch));
        JobHelper.waitUntil("the group muted", () -> groups.muted(groupId, a.uid));
        AppStartTest.screenshot(main, "group-settings-a");
        ChatDisturbJobTest.settingsRowsInset(settings.getView());
        for (String label : new String[]{"消息免打扰", "退出群聊", "群聊名称", "群公告", "开黑邀请免打扰", "保存到群聊列表", "置顶聊天"}) {
            assertTrue(label, LogoutJobTest.find(settings.getView(), label).isShown());
        }
        AdapterView<?> grid = settings.getView().findViewById(R.id.user_list);
        assertEquals("members side by side", grid.getChildAt(0).getTop(), grid.getChildAt(1).getTop());

        // the owner removes C, then adds C again, through the member grid's last two cells
        members(settings, 1);
        pick(main, "Carol");
        Screen.tapComponent("完成(1)");
        LogoutJobTest.click(ShadowDialog.getLatestDialog(), "确定");
        JobHelper.waitUntil("C out of the group", () -> groups.groupsOf(c.uid).isEmpty());
        JobHelper.waitUntil("C gone from the settings' members", () -> EconomyUi.top(main) == settings && settings.isResumed()
                && LogoutJobTest.find(settings.getView(), "Carol") == null);
        members(settings, 2);
        pick(main, "Carol");
        BaseFragment invite = EconomyUi.top(main);
        Screen.tapComponent("完成(1)");
        JobHelper.waitUntil("C in the group again", () -> groups.groupsOf(c.uid).contains(groupId));
        JobHelper.back(main, invite, GroupChatSettingFragment.class);

        // the settings of A's group of 19: the grid holds A's first 18 members, the more-members row leads to the rest
        long[] others = new long[18];
        for (int i = 0; i < others.length; i++) {
            others[i] = server.userFor("group-m" + i).uid;
        }
        Bundle big = new Bundle();
        big.putLong("group_id", groups.create(a.uid, "Big", others));
        settings.startFragment(new GroupChatSettingFragment(), big, true, 1, true);
        JobHelper.waitUntil("the big group's settings", () -> EconomyUi.top(main) != settings && EconomyUi.top(main) instanceof GroupChatSettingFragment);
        GroupChatSettingFragment bigSettings = (GroupChatSettingFragment) EconomyUi.top(main);
        JobHelper.waitUntil("the big group's grid filled", () -> bigSettings.getView() != null
                && ((AdapterView<?>) bigSettings.getView().findViewById(R.id.user_list)).getAdapter().getCount() == 20);
        assertTrue("the more-members row shown", bigSettings.getView().findViewById(R.id.go_more_group_member_container).isShown());
        JobHelper.back(main, bigSettings, GroupChatSettingFragment.class);

        // the groups page of the friends tab shows the kept group by its name
        JobHelper.back(main, settings, ChatFragment.class);
        JobHelper.back(main, chat, MainFragment.class);
        JobHelper.waitForHome(main);
        JobHelper.openTab(main, 2);
        Screen.waitShown("群组");
        Screen.click("群组");
        JobHelper.waitUntil("the groups page", () -> KaiheiRoomJobTest.find(main.getSupportFragmentManager(), GroupChatFragment.class) != null);
        GroupChatFragment groupsPage = KaiheiRoomJobTest.find(main.getSupportFragmentManager(), GroupChatFragment.class);
        // the groups page is the one shown, and its list draws the group's row: its name and its three members
        JobHelper.waitUntil("the group's row on the groups page", () -> groupsPage.getUserVisibleHint() && groupsPage.isResumed()
                && Screen.drawnText(groupsPage.getView(), "Night Owls (3人)"::equals) != null);
        AppStartTest.screenshot(main, "group-list-a");

        // B finds the message in the chat list, answers in the group and leaves it
        MessageJobTest.logOut(main);
        JobHelper.signIn(main, "group-b");
        View row = MessageJobTest.row(() -> MessageJobTest.chatList(main), groupId);
        JobHelper.waitUntil("A's text in the row", () -> MessageJobTest.holder(row).contentText.getText().toString().contains("hello group"));
        Screen.click(row);
        JobHelper.waitUntil("the group chat of B", () -> EconomyUi.top(main) instanceof ChatFragment && EconomyUi.top(main).isResumed());
        ChatFragment chatB = (ChatFragment) EconomyUi.top(main);
        Screen.waitShown("以后再说");
        Screen.click("以后再说");
        JobHelper.waitUntil("A's message shown to B", () -> MessageJobTest.shownState(chatB, "hello group") >= 0);
        MessageJobTest.send(main, chatB, "hi all");
        JobHelper.waitUntil("B's answer sent", () -> MessageJobTest.shownState(chatB, "hi all") == BaseChatModel.State.SUCCESS.ordinal());
        AppStartTest.screenshot(main, "group-chat-b");
        ViewComponent moreB = (ViewComponent) MessageJobTest.field(chatB.getTitleBar(), "rightComponent");
        moreB.getProp().onClickListener.onClick(moreB, null);
        JobHelper.waitUntil("B's group settings", () -> EconomyUi.top(main) instanceof GroupChatSettingFragment);
        Screen.waitShown("Games at nine");
        Screen.click(Screen.view(R.id.exit_groupchat_container));
        JobHelper.waitUntil("the leave sheet", () -> Screen.shown("退出不会通知群成员且不再接收群消息"));
        Screen.click("确 定");
        JobHelper.waitUntil("B out of the group", () -> groups.groupsOf(b.uid).isEmpty());
        assertTrue(groups.groupsOf(a.uid).contains(groupId));
    }

    /** A group without a name reads as its members in the chat list; once the owner removes its last member, the row no longer names them. */
    @Test
    public void anUnnamedGroupsRowDropsARemovedMember() throws Exception {
        StandInServer server = JobHelper.server();
        StandInServer.User a = server.userFor("unnamed-a");
        StandInServer.User b = server.userFor("unnamed-b");
        StandInServer.User c = server.userFor("unnamed-c");
        b.nick = "Bob";
        c.nick = "Carol";
        FriendArea friends = server.area(FriendArea.class);
        for (StandInServer.User other : new StandInServer.User[]{b, c}) {
            friends.follow(a.uid, other.uid);
            friends.follow(other.uid, a.uid);
        }
        GroupArea groups = server.area(GroupArea.class);
        MainActivity main = JobHelper.startAndSignIn("unnamed-a");
        JobHelper.waitUntil("A's friends stored", () -> DatabaseHelper.getFriendInfoDao(a.uid).queryAllFriends().size() == 2
                && DatabaseHelper.getAllUserInfoDao().query(c.uid) != null);
        JobHelper.waitUntil("the team tab", () -> KaiheiRoomJobTest.find(main.getSupportFragmentManager(), KaiheiRootFragment.class) != null);
        KaiheiRootFragment root = KaiheiRoomJobTest.find(main.getSupportFragmentManager(), KaiheiRootFragment.class);
        Screen.click((View) MessageJobTest.field(root, "kaiheiPlusButton"));
        Screen.click(((PopupWindow) MessageJobTest.field(root, "createRoomDialog")).getContentView().findViewById(R.id.root_group_chat_icon));
        Screen.waitShown("Bob");
        pick(main, "Bob");
        pick(main, "Carol");
        Screen.tapComponent("完成(2)");
        JobHelper.waitUntil("the group chat", () -> EconomyUi.top(main) instanceof ChatFragment && EconomyUi.top(main).isResumed());
        ChatFragment chat = (ChatFragment) EconomyUi.top(main);
        Screen.waitShown("以后再说");
        Screen.click("以后再说");
        long groupId = groups.groupsOf(a.uid).get(0);
        MessageJobTest.send(main, chat, "hello group");
        JobHelper.waitUntil("the group message sent", () -> MessageJobTest.shownState(chat, "hello group") == BaseChatModel.State.SUCCESS.ordinal());
        JobHelper.back(main, chat, MainFragment.class);
        View row = MessageJobTest.row(() -> MessageJobTest.chatList(main), groupId);
        JobHelper.waitUntil("the row named by B and C", () -> String.valueOf(MessageJobTest.holder(row).groupHolder.title.getCurText()).contains("Carol"));

        // the owner removes C through the settings' member grid, then looks at the chat list again
        Screen.click(row);
        JobHelper.waitUntil("the group chat again", () -> EconomyUi.top(main) instanceof ChatFragment && EconomyUi.top(main).isResumed());
        ChatFragment again = (ChatFragment) EconomyUi.top(main);
        ViewComponent more = (ViewComponent) MessageJobTest.field(again.getTitleBar(), "rightComponent");
        more.getProp().onClickListener.onClick(more, null);
        JobHelper.waitUntil("the group settings", () -> EconomyUi.top(main) instanceof GroupChatSettingFragment && EconomyUi.top(main).isResumed());
        GroupChatSettingFragment settings = (GroupChatSettingFragment) EconomyUi.top(main);
        JobHelper.waitUntil("the owner's grid: A, B, C, add and remove", () -> {
            RoomListJobTest.drawScreen();
            AdapterView<?> grid = settings.getView().findViewById(R.id.user_list);
            return Screen.view(R.id.group_chat_name_arrow) != null && grid.getAdapter() != null && grid.getAdapter().getCount() == 5 && grid.getChildCount() == 5;
        });
        members(settings, 1);
        pick(main, "Carol");
        Screen.tapComponent("完成(1)");
        LogoutJobTest.click(ShadowDialog.getLatestDialog(), "确定");
        JobHelper.waitUntil("C out of the group", () -> groups.groupsOf(c.uid).isEmpty());
        JobHelper.waitUntil("back in the settings", () -> EconomyUi.top(main) == settings && settings.isResumed());
        JobHelper.back(main, settings, ChatFragment.class);
        JobHelper.back(main, again, MainFragment.class);
        View rowAfter = MessageJobTest.row(() -> MessageJobTest.chatList(main), groupId);
        JobHelper.waitUntil("the row named by B alone", () -> {
            RoomListJobTest.drawScreen();
            String title = String.valueOf(MessageJobTest.holder(rowAfter).groupHolder.title.getCurText());
            return title.contains("Bob") && !title.contains("Carol");
        });
    }

    /** Taps a friend's row on the invite screen (its tap area is the row's container view). */
    static void pick(MainActivity main, String nick) throws Exception {
        // the friends tab under it lists the same nicks: look on the invite screen only
        JobHelper.waitUntil(nick + " on the invite screen", () -> LogoutJobTest.find(EconomyUi.topView(main), nick) != null);
        View row = (View) LogoutJobTest.find(EconomyUi.topView(main), nick).getParent();
        Screen.click(row.findViewById(R.id.container));
    }

    /** Opens the name or notice editor from the settings, types the text and taps done. */
    private static void edit(MainActivity main, int row, int field, String text) throws Exception {
        Screen.click(Screen.view(row));
        // the editor is ready once its field takes the cursor
        JobHelper.waitUntil("the editor", () -> Screen.view(field) != null && Screen.view(field).hasFocus());
        ((EditText) Screen.view(field)).setText(text);
        Screen.tapComponent("完成");
        JobHelper.waitUntil("back in the settings", () -> EconomyUi.top(main) instanceof GroupChatSettingFragment
                && EconomyUi.top(main).isResumed());
    }

    /** Taps the member grid's cell that many from its end: 1 removes members, 2 adds them (the owner's grid). */
    private static void members(GroupChatSettingFragment settings, int fromEnd) throws Exception {
        AdapterView<?> grid = settings.getView().findViewById(R.id.user_list);
        int position = grid.getAdapter().getCount() - fromEnd;
        View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
        Screen.assertTappable(cell, grid);
        assertTrue(grid.performItemClick(cell, position, grid.getItemIdAtPosition(position)));
        JobHelper.idle();
        Screen.waitShown("Carol");
    }
}
