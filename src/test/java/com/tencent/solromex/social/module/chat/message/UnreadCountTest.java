package com.tencent.solromex.social.module.chat.message;

import static org.junit.Assert.assertEquals;

import com.tencent.solromex.logincore.api.ILoginCoreService;
import com.tencent.solromex.router.ServiceCenter;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.chat.ChatListModel;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.database.group.GroupInfoModel;
import com.tencent.solromex.social.module.friend.FriendDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** The message-tab badge: which unread conversations count toward it (MessageUtil.getUnreadCount). */
@RunWith(RobolectricTestRunner.class)
public class UnreadCountTest {

    private static final long ME = 880001L;

    private static void chat(int type, long groupId, int unread) {
        ChatListModel m = new ChatListModel();
        m.type = type;
        m.groupId = groupId;
        m.unreadCount = unread;
        DatabaseHelper.getChatListDao().insertOrUpdate(m);
    }

    private static MessageUtil.UnreadCount countOffMainThread() throws Exception {
        final AtomicReference<Object> result = new AtomicReference<>();
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    result.set(MessageUtil.getUnreadCount());
                } catch (Throwable e) {
                    result.set(e);
                }
            }
        });
        t.start();
        t.join();
        if (result.get() instanceof Throwable) {
            throw new AssertionError((Throwable) result.get());
        }
        return (MessageUtil.UnreadCount) result.get();
    }

    // Breaks if the disturb checks in getUnreadCount (friend.disturb, group.disturb) or the stranger fold check are dropped,
    // or if muted conversations are left out of totalCount.
    @Test
    public void mutedFriendsMutedGroupsAndFoldedStrangersStayOutOfTheBadge() throws Exception {
        try {
            ServiceCenter.getService(ILoginCoreService.class).initUserIdIfExist(ME, "qq");
        } catch (NumberFormatException placeholderGmeAppId) {
            // The first login in a process throws from GMEManager.init (GMEPTT parses the placeholder app id).
            // The user database has been switched by then, which is all these tests need.
        }
        FriendDataManager.destroy(); // no friend rows cached by earlier tests
        FriendInfoModel.FriendInfoDao friends = DatabaseHelper.getFriendInfoDao(ME);
        friends.insertOrUpdate(new FriendInfoModel(101, true, true, 1, 1, 0));
        friends.insertOrUpdate(new FriendInfoModel(102, true, false, 1, 0, 1));
        GroupInfoModel muted = new GroupInfoModel();
        muted.groupId = 202;
        muted.disturb = 1;
        DatabaseHelper.getGroupInfoDao().insertOrUpdate(muted);

        chat(0, 101, 1);   // followed friend: counts
        chat(0, 102, 2);   // followed but muted: total only
        chat(0, 103, 4);   // stranger who never replied: folded by default, total only
        chat(1, 201, 8);   // group without local info: counts
        chat(1, 202, 16);  // muted group: total only
        chat(7, 1, 32);    // type 7 always counts

        MessageUtil.UnreadCount count = countOffMainThread();
        assertEquals(1 + 8 + 32, count.unreadCount);
        assertEquals(1 + 2 + 4 + 8 + 16 + 32, count.totalCount);
    }
}
