package com.tencent.solromex.social.module.team;

import android.graphics.Rect;
import android.graphics.RectF;
import android.text.StaticLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melbelor.layout.FlashLayout;
import com.melbelor.vitualdom.component.image.ImageProp;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.text.TextTools;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.tencent.solromex.AppStartTest;
import com.tencent.solromex.JobHelper;
import com.tencent.solromex.R;
import com.tencent.solromex.RoomListJobTest;
import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.team.kaihei.TeamRoomHolder;
import com.tencent.solromex.social.module.team.widget.PartBackgroundRecycleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import solromex.Chat;
import solromex.Room;
import standin.server.ChatRoomArea;
import standin.server.RoomArea;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The team tab lists the team-up rooms that other accounts opened (1102 square, 1107
 * followed) together with their voice rooms (619), newest first; a private room stays out. The
 * first page holds 20 rooms: scrolling to its end loads the older ones (1106), then the voice rooms.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TeamLobbyJobTest {

    /**
     * Searches the fragment tree depth first, testing each fragment before its child fragments. It
     * returns the first TeamFragment found, or null when none exists yet.
     */
    static TeamFragment teamTab(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof TeamFragment) {
                return (TeamFragment) f;
            }
            TeamFragment inner = teamTab(f.getChildFragmentManager());
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /**
     * Copies the adapter's items into a new list, or returns an empty list while the tab or its
     * adapter is missing, so polls can start before the tab is built.
     */
    static List<TeamRoomHolder> shown(TeamFragment tab) {
        List<TeamRoomHolder> out = new ArrayList<>();
        if (tab != null && tab.teamAdapter != null) {
            out.addAll(tab.teamAdapter.teamItems);
        }
        return out;
    }

    @Test
    public void teamTabListsRoomsOthersOpened() throws Exception {
        StandInServer server = JobHelper.server();
        StandInServer.User b = server.userFor("lobby-b");
        StandInServer.User c = server.userFor("lobby-c");
        StandInServer.User d = server.userFor("lobby-d");
        RoomArea rooms = server.area(RoomArea.class);
        // what E1..E21, B, C and D did from their own clients, in that order
        List<Long> older = new ArrayList<>();
        // Each id goes to the front, so older ends as E21 down to E1, which is newest first.
        for (int i = 1; i <= 21; i++) {
            older.add(0, rooms.create(server.userFor("lobby-e" + i).uid, Room.CreateRoomReq.newBuilder().setGameMode(1)
                    .setRoomSologan("E" + i + " needs a team").build()).roomId);
        }
        long bRoom = rooms.create(b.uid, Room.CreateRoomReq.newBuilder().setGameMode(1).setRoomSologan("B wants a jungler").build()).roomId;
        long cRoom = rooms.create(c.uid, Room.CreateRoomReq.newBuilder().setGameMode(2).setRoomSologan("C ranked duo").build()).roomId;
        // No id is kept for D's private room, because no listed item should carry it.
        rooms.create(d.uid, Room.CreateRoomReq.newBuilder().setGameMode(1).setPrivacyFlag(1).setRoomSologan("D friends only").build());
        long voice = server.area(ChatRoomArea.class).create(d.uid, Chat.CreateEntertainmentRoomReq.newBuilder().setTheme(1).setIntroduce("D sings").build()).roomId;

        MainActivity main = JobHelper.startAndSignIn("lobby-a");
        // The server now holds 21 E rooms, B and C (23 public rooms) plus one voice room. The
        // first page should therefore be C, B and E21 down to E4, which makes twenty items.
        JobHelper.waitUntil("the team tab's first page", () -> shown(teamTab(main.getSupportFragmentManager())).size() >= 20);
        AppStartTest.screenshot(main, "team-tab");
        soundWaveBannerHasItsWord(main);
        gameTagClearOfItsNameAndAvatar(main);
        assertEquals("a page of the newest rooms", listOf(cRoom, bRoom), teamRooms(shown(teamTab(main.getSupportFragmentManager()))).subList(0, 2));
        assertEquals(20, shown(teamTab(main.getSupportFragmentManager())).size());

        // A swipes the list up to its end: the older rooms come (1106), then at the end again the voice rooms
        TeamFragment tab = teamTab(main.getSupportFragmentManager());
        // Scrolls by half the list height per poll, at least one pixel, until E3 is drawn; E3 is
        // the first room past the first page.
        JobHelper.waitUntil("the 21st room on screen", () -> {
            if (!RoomListJobTest.drawn("E3 needs a team")) {
                tab.recyclerView.scrollBy(0, Math.max(1, tab.recyclerView.getHeight() / 2));
            }
            return RoomListJobTest.drawn("E3 needs a team");
        });
        AppStartTest.screenshot(main, "team-tab-more");
        // Index 20 is the first item of the second page.
        assertEquals("E3 needs a team", shown(tab).get(20).roomInfo.getRoomSologan());
        JobHelper.waitUntil("the voice room after the last room", () -> {
            tab.recyclerView.scrollBy(0, Math.max(1, tab.recyclerView.getHeight() / 2));
            // 24 is the 23 public team rooms plus the single voice room.
            return shown(tab).size() == 24;
        });
        List<TeamRoomHolder> items = shown(tab);
        List<Long> teamRooms = new ArrayList<>();
        List<Long> voiceRooms = new ArrayList<>();
        for (TeamRoomHolder h : items) {
            // roomType 0 marks a team room, and any other value is counted as a voice room.
            if (h.roomType == 0) {
                teamRooms.add(h.roomInfo.getRouteInfo().getRoomId());
            } else {
                voiceRooms.add(h.entertainmentInfo.getRoomId());
            }
        }
        List<Long> all = listOf(cRoom, bRoom);
        // The expected order is C, B, then E21 down to E1.
        all.addAll(older);
        assertEquals("newest first, the private room left out", all, teamRooms);
        assertEquals(listOf(voice), voiceRooms);
        TeamRoomHolder first = items.get(0);
        assertEquals("C ranked duo", first.roomInfo.getRoomSologan());
        assertTrue(first.roomInfo.getHostUid() == c.uid);
    }

    /** The part-background list built as a layout builds it: LayoutInflater calls its (Context, AttributeSet) constructor. */
    @Test
    public void partBackgroundListInflates() throws Exception {
        MainActivity main = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
        // createView with a null prefix and an empty attribute set takes the same constructor path
        // as inflating the class from a layout.
        View list = android.view.LayoutInflater.from(main).createView(main, PartBackgroundRecycleView.class.getName(), null,
                org.robolectric.Robolectric.buildAttributeSet().build());
        assertTrue(list instanceof PartBackgroundRecycleView && list.getContext() == main);
    }

    /** The team tab's head: the sound-wave banner has its word, at the height of the party banner's word. */
    private static void soundWaveBannerHasItsWord(MainActivity main) {
        RecyclerView list = teamTab(main.getSupportFragmentManager()).recyclerView;
        TextView party = list.findViewById(R.id.kaihei_entrance_entertainment_txt), voice = list.findViewById(R.id.kaihei_entrance_soundwave_txt);
        String word = voice.getText().toString();
        // Each y is the word's top within its parent plus that parent's top, so both words are
        // compared one level above their own containers.
        int partyTop = ((View) party.getParent()).getTop() + party.getTop(), voiceTop = ((View) voice.getParent()).getTop() + voice.getTop();
        // The word must be non-blank, shown with a nonzero width, and level with the party word.
        boolean ok = !word.trim().isEmpty() && voice.isShown() && voice.getWidth() > 0 && voiceTop == partyTop;
        assertTrue("sound-wave word '" + word + "' at y " + voiceTop + ", party word at y " + partyTop, ok);
    }

    /** Each room card's game tag: its picture drawn clear of the game's name beside it and of the owner's avatar below. */
    private static void gameTagClearOfItsNameAndAvatar(MainActivity main) {
        RecyclerView list = teamTab(main.getSupportFragmentManager()).recyclerView;
        int cards = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A row's first child is expected to be the FlashLayout, and any other child
            // contributes no parts.
            View flash = row instanceof ViewGroup ? ((ViewGroup) row).getChildAt(0) : null;
            List<ViewComponent> parts = flash instanceof FlashLayout ? ((FlashLayout) flash).getRoot().children.get(0).children : new ArrayList<>();
            // k runs from 1 to size minus 2, so the image before the game-name text and the avatar
            // after it both exist.
            for (int k = 1; k + 1 < parts.size(); k++) {
                if (parts.get(k).prop instanceof TextProp && "王者荣耀".equals(((TextProp) parts.get(k).prop).text)) {
                    RectF tag = new RectF(parts.get(k - 1).bounds), word = new RectF(parts.get(k).bounds), avatar = parts.get(k + 1).bounds;
                    Rect drawn = ((ImageProp) parts.get(k - 1).prop).drawable.getBounds();
                    StaticLayout name = TextTools.getTextLayout((TextProp) parts.get(k).prop, word.width(), true);
                    // The tag's box is cut to the drawable's real size from its top-left corner,
                    // and the name's box to its measured text layout. This way, empty space inside
                    // the laid-out bounds does not count as overlap.
                    tag.set(tag.left, tag.top, tag.left + drawn.width(), tag.top + drawn.height());
                    word.set(word.left, word.top, word.left + name.getWidth(), word.top + name.getHeight());
                    assertTrue("game tag drawn at " + tag + ", its name at " + word + ", the owner's avatar at " + avatar,
                            !RectF.intersects(tag, word) && !RectF.intersects(tag, avatar));
                    cards++;
                }
            }
        }
        // Keeps the test from passing with no card checked, as happens when no row matched the
        // game-name text.
        assertTrue("room cards on screen", cards > 0);
    }

    /**
     * Collects the ids of team rooms only, in list order.
     */
    static List<Long> teamRooms(List<TeamRoomHolder> items) {
        List<Long> ids = new ArrayList<>();
        for (TeamRoomHolder h : items) {
            if (h.roomType == 0) {
                ids.add(h.roomInfo.getRouteInfo().getRoomId());
            }
        }
        return ids;
    }

    /**
     * Returns a mutable list, so the expected order can be extended with addAll.
     */
    static List<Long> listOf(long... ids) {
        List<Long> l = new ArrayList<>();
        for (long id : ids) {
            l.add(id);
        }
        return l;
    }
}
