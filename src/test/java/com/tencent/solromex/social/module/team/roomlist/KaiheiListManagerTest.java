/*
 * Exercises the team-up room list manager without a server. It covers which room lists a
 * GameFilter chooses to load, how the own new room is put into the shown list, when a room filter
 * change empties that list, and the age limit on the saved list. A callback keeps the last list
 * handed to the screen and every failure code, and the assertions read those.
 */
package com.tencent.solromex.social.module.team.roomlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.module.kaihei.room.RoomInfo;
import com.tencent.solromex.social.module.team.roomlist.KaiheiListManager.GameFilter;
import com.tencent.solromex.social.module.team.roomlist.KaiheiListManager.GameFilter.FilterMode;
import com.tencent.solromex.social.module.team.roomlist.KaiheiListManager.RoomFilter;
import com.zennoren.lib.sharepreference.SharePreferenceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import solromex.Chat;
import solromex.Common;
import solromex.Room;

/** Team-up room list: which lists a game filter loads, the own new room, the room filter and the saved list. */
@RunWith(RobolectricTestRunner.class)
public class KaiheiListManagerTest {

    /**
     * With a gangup filter, this game id on its own selects ONLY_SMOBA and is never listed among
     * the chat game ids.
     */
    private static final int SMOBA = 101;

    private final KaiheiListManager manager = KaiheiListManager.getInstance("");
    private List<RoomInfoHolder> shown;          // the live list last handed to the screen
    /**
     * Holds the error codes from onRoomListFailed, in the order they arrive.
     */
    private final List<Integer> failures = new ArrayList<>();
    private final KaiheiListManager.RoomListCallback screen = new KaiheiListManager.RoomListCallback() {
        @Override
        public void onRoomListUpdated(List<RoomInfoHolder> items, HashMap<Long, FriendInfoModel> f, HashMap<Long, FriendInfoModel> s) {
            shown = items;
        }

        @Override
        public void onRoomListFailed(boolean isLoadAll, int errCode, String errMsg) {
            failures.add(errCode);
        }
    };

    @After
    public void tearDown() {
        // Runs after each test so that manager instances from one test are cleared before the
        // next.
        KaiheiListManager.clearAllInstances();
    }

    /**
     * Only the route's room id matters to the assertions, which read it back through smobaRoom.
     */
    private static RoomInfo ownRoom(long roomId) {
        return new RoomInfo(Room.InitRoomAction.getDefaultInstance(), 1L,
                Common.RouteInfo.newBuilder().setRoomId(roomId).build());
    }

    /**
     * Needs an earlier onRoomListUpdated call, because shown is null until then.
     */
    private List<Long> shownRoomIds() {
        List<Long> ids = new ArrayList<>();
        for (RoomInfoHolder h : shown) {
            ids.add(h.smobaRoom.getRouteInfo().getRoomId());
        }
        return ids;
    }

    // Breaks if a case in GameFilter.updateFilterInfo picks other lists (e.g. game 101 is sent as a chat game).
    @Test
    public void gameFilterChoosesWhichRoomListsToLoad() {
        int gangup = Chat.ChatListFilterType.kChatListForGangup.getNumber();
        // A null game list loads both lists.
        assertEquals(FilterMode.BOTH_ALL, new GameFilter(gangup, null).getFilterMode());

        GameFilter onlySmoba = new GameFilter(gangup, Arrays.asList(SMOBA));
        assertEquals(FilterMode.ONLY_SMOBA, onlySmoba.getFilterMode());
        assertTrue(onlySmoba.getChatGameIds().isEmpty());

        // Mixed ids load both lists, with 101 dropped from the chat game ids.
        GameFilter mixed = new GameFilter(gangup, Arrays.asList(SMOBA, 7));
        assertEquals(FilterMode.BOTH_ALL, mixed.getFilterMode());
        assertEquals(Arrays.asList(7), mixed.getChatGameIds());

        assertEquals(FilterMode.ONLY_CHAT_GAME, new GameFilter(gangup, Arrays.asList(7)).getFilterMode());
        // The cloud-game type loads only chat games, even for 101. The combined type follows the
        // gangup rules in the next two cases.
        assertEquals(FilterMode.ONLY_CHAT_GAME,
                new GameFilter(Chat.ChatListFilterType.kChatListForCloudGame.getNumber(), Arrays.asList(SMOBA)).getFilterMode());
        assertEquals(FilterMode.ONLY_CHAT_GAME,
                new GameFilter(Chat.ChatListFilterType.kChatListForGangupAndCloudGame.getNumber(), Arrays.asList(7)).getFilterMode());
        assertEquals(FilterMode.BOTH_ALL,
                new GameFilter(Chat.ChatListFilterType.kChatListForGangupAndCloudGame.getNumber(), Arrays.asList(SMOBA, 7)).getFilterMode());
    }

    // manualInsertRoomCreatedBySelf: add(0, ..), the already-listed check, and the ONLY_CHAT_GAME return.
    @Test
    public void ownNewRoomGoesOnTopOnceAndNotIntoChatOnlyList() {
        manager.manualInsertRoomCreatedBySelf(ownRoom(1), screen);
        manager.manualInsertRoomCreatedBySelf(ownRoom(2), screen);
        // Inserting 1, 2, 1 gives [2, 1]: each new room goes on top, and an id already listed is
        // skipped.
        manager.manualInsertRoomCreatedBySelf(ownRoom(1), screen);
        assertEquals(Arrays.asList(2L, 1L), shownRoomIds());

        // With a chat-list filter, the own room 3 is left out and the shown list stays [2, 1].
        manager.setGameFilter(new GameFilter(Chat.ChatListFilterType.kChatListForChat.getNumber(), null));
        manager.manualInsertRoomCreatedBySelf(ownRoom(3), screen);
        assertEquals(Arrays.asList(2L, 1L), shownRoomIds());
    }

    // setRoomFilter: a new room type or quick mode drops the listed rooms (clearCaches); the same filter keeps them.
    @Test
    public void changingRoomFilterClearsCachedList() {
        manager.manualInsertRoomCreatedBySelf(ownRoom(1), screen);
        // The default filter again counts as unchanged, so the inserted room stays.
        manager.setRoomFilter(false, new RoomFilter(), null);
        assertEquals(1, shown.size());

        RoomFilter otherType = new RoomFilter();
        // A room type other than the default is a change, so the list is emptied.
        otherType.smobaRoomType = 101;
        manager.setRoomFilter(false, otherType, null);
        assertTrue(shown.isEmpty());

        manager.manualInsertRoomCreatedBySelf(ownRoom(1), screen);
        RoomFilter otherMode = new RoomFilter();
        otherMode.smobaRoomType = 101;
        // The room type now matches the current filter, so only the quick mode differs, and that
        // alone also empties the list.
        otherMode.quickGangUpModeType = 1;
        manager.setRoomFilter(false, otherMode, null);
        assertTrue(shown.isEmpty());
    }

    // readCacheFromDB: a list saved an hour or more ago is refused with -1000; a newer one is not.
    @Test
    public void savedListOlderThanAnHourIsRefused() {
        SharePreferenceManager.CustomSharePreference sp = SharePreferenceManager.getInstance().getUserSP();
        // 3,600,000 ms is one hour, so a list saved one hour and one minute ago is refused.
        sp.putLong("kaihei_list_last_time", System.currentTimeMillis() - 3_600_000L - 60_000L);
        manager.readCacheFromDB(screen);
        assertEquals(Arrays.asList(-1000), failures);

        failures.clear();
        // A list saved one minute inside the hour is read with no failure.
        sp.putLong("kaihei_list_last_time", System.currentTimeMillis() - 3_600_000L + 60_000L);
        manager.readCacheFromDB(screen);
        assertTrue(failures.isEmpty());
    }
}
