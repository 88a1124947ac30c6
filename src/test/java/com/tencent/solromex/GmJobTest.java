package com.tencent.solromex;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.drararen.node.ViewNode;
import com.tencent.solromex.social.module.main.LoginFragment;
import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.personal.PersonalFragment;
import com.tencent.solromex.social.module.team.adapter.TeamListAdapterV2;
import com.tencent.solromex.social.module.team.kaihei.TeamRoomHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import solromex.Room;
import standin.server.MedalArea;
import standin.server.RoomArea;
import standin.server.ShellArea;
import standin.server.StandInServer;

/**
 * Job 58, GM tools: an account the server marks GM (is_gm, gm_level 2 in the login answer) gets
 * the GM sheet on a long press of a team-up room in the team tab, and replacing the room's slogan
 * (909) reaches the server. From B's profile the GM gives B a medal (1306) and bans B (114): B's
 * next sign-in is refused.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GmJobTest {

    /** The team tab's row (card) of the room, once the tab lists it. */
    static View roomRow(MainActivity main, long roomId) throws Exception {
        View[] found = new View[1];
        JobHelper.waitUntil("the room's card in the team tab", () -> {
            for (View root : Screen.roots()) {
                RecyclerView list = teamList(root);
                if (list != null) {
                    TeamListAdapterV2 adapter = (TeamListAdapterV2) list.getAdapter();
                    for (int i = 0; i < list.getChildCount(); i++) {
                        int pos = list.getChildAdapterPosition(list.getChildAt(i));
                        TeamRoomHolder holder = pos < 0 ? null : adapter.getTeamItem(pos);
                        if (holder != null && holder.roomType == 0 && holder.roomInfo.getRouteInfo().getRoomId() == roomId) {
                            found[0] = list.getChildAt(i);
                            return true;
                        }
                    }
                }
            }
            return false;
        });
        return found[0];
    }

    private static RecyclerView teamList(View v) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof TeamListAdapterV2) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = teamList(((ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    @Test
    public void gmReplacesARoomSlogan() throws Exception {
        StandInServer server = JobHelper.server();
        StandInServer.User gm = server.userFor("gm-a");
        gm.gm = true;
        gm.gmLevel = 2;
        StandInServer.User b = server.userFor("gm-b");
        // what B did from its own client
        RoomArea.GameRoom room = server.area(RoomArea.class).create(b.uid, Room.CreateRoomReq.newBuilder().setGameMode(1).setRoomSologan("B wants a jungler").build());

        MainActivity main = JobHelper.startAndSignIn("gm-a");
        View row = roomRow(main, room.roomId);
        row.performLongClick();
        JobHelper.waitUntil("the GM sheet", () -> Screen.text("替换开黑房间口号") != null);
        AppStartTest.screenshot(main, "gm-sheet");
        Screen.click("替换开黑房间口号");
        JobHelper.waitUntil("the confirmation", () -> Screen.text("确定替换开黑房间口号吗?") != null);
        Screen.click("确定");
        JobHelper.waitUntil("the slogan replaced at the server", () -> "嗨，一起开黑吧！".equals(room.slogan));

        // B's profile -> the GM icon: a medal for B; then 封号 -> 确定 (114): the server bans B, and
        // B's next sign-in meets the ban
        PersonalFragment.launchByUid(b.uid, main);
        JobHelper.waitUntil("B's profile with the GM icon", () -> main.getTopFragment() instanceof PersonalFragment && Screen.node("gm") != null
                && ((ViewNode) Screen.node("gm")[1]).onClickListener != null);
        Screen.tap(Screen.node("gm"));
        // the 元老 medal (1306) given to B, to take
        Screen.waitShown("发放“元老”显摆称号");
        Screen.click("发放“元老”显摆称号");
        JobHelper.waitUntil("the confirmation", () -> Screen.text("确认是否发放元老称号?") != null);
        Screen.click("确定");
        JobHelper.waitUntil("B's medal at the server", () -> MedalArea.medals(b).containsKey(1) && MedalArea.medals(b).get(1).getStatus() == 2);
        Screen.tap(Screen.node("gm"));
        // the sheet spaces out two-letter items
        Screen.waitShown("封 号");
        Screen.click("封 号");
        JobHelper.waitUntil("the confirmation", () -> Screen.text("确定对该账号进行永久封号操作吗?") != null);
        Screen.click("确定");
        JobHelper.waitUntil("B banned at the server", () -> server.area(ShellArea.class).activeBans(b).size() == 1);
        MessageJobTest.logOut(main);
        System.setProperty("standin.openid", "gm-b");
        main.findViewById(R.id.login_qq).performClick();
        LogoutJobTest.find(LoginChecksJobTest.waitForDialog("你的账号已被限制登录").getWindow().getDecorView(), "确定").performClick();
        JobHelper.waitUntil("the login screen", () -> JobHelper.first(main) instanceof LoginFragment && JobHelper.first(main).isResumed());
    }
}
