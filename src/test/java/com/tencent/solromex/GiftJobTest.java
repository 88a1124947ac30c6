package com.tencent.solromex;

import android.widget.TextView;

import com.tencent.solromex.social.module.anchor.AnchorRoomFragment;
import com.tencent.solromex.social.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import solromex.Chat;
import standin.server.AnchorRoomArea;
import standin.server.ChatRoomArea;
import standin.server.ShopArea;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Gifts: in A's voice room, entered by A's invitation link, B opens the gift panel
 * (the chat-room gifts of new_gift_conf), picks 鲜花 (1 coin) and taps send and the combo button: two
 * flowers go to A as one room command (607) paid from B's 2 coins; a third tap is refused for the
 * short balance and the panel shows 0. A gives B a flower (607 from A's client): B's room shows the gift
 * effect and the chat line 送给 我 鲜花x1 from A. B then leaves the room (609), which stays open.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GiftJobTest {

    @Test
    public void giftsPaidFromTheBalanceUntilShort() throws Exception {
        StandInServer server = JobHelper.server();
        StandInServer.User a = server.userFor("gift-a");
        long room = server.area(ChatRoomArea.class).create(a.uid, Chat.CreateEntertainmentRoomReq.newBuilder().setTheme(1).setIntroduce("A's flower show").build()).roomId;
        server.area(AnchorRoomArea.class).enter(a.uid, room);
        long b = server.userFor("gift-b").uid;
        server.area(ShopArea.class).add(b, 2);
        server.area(ShopArea.class).add(a.uid, 1);

        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        MainActivity main = JobHelper.startAndSignIn("gift-b");
        // A's invitation (the share sheet's page opens the app with its parameters)
        RoomListJobTest.openLink(main, "solromex://scheme?solromexFrom=anchorRoomInvite&roomId=" + room + "&isFM=0&inviteUid=" + a.uid
                + "&theme=%E8%81%8A%E5%A4%A9%E5%AE%A4&themeId=1&introduce=");
        JobHelper.waitUntil("A's voice room", () -> EconomyUi.top(main) instanceof AnchorRoomFragment
                && Screen.shown("A's flower show") && Screen.view(R.id.gift_area) != null);

        // the panel sets up its gifts only for a receiver already kept on the phone (GiftDialog.bindUser): A, the room's host
        JobHelper.waitUntil("A's profile kept on B's phone", () -> com.tencent.solromex.social.module.user.UserInfoManager.getLocalUserInfo(a.uid) != null);
        Screen.click(Screen.view(R.id.gift_area));
        Object panel = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        JobHelper.waitUntil("the gift panel with the balance", () -> Screen.view(R.id.money_text) != null
                && "2".contentEquals(((TextView) Screen.view(R.id.money_text)).getText()));
        // the first cell of the panel's first page: 鲜花, the one chat-room gift on sale
        JobHelper.waitUntil("the gift cells drawn", () -> Screen.viewOf(com.tencent.solromex.social.module.gift.GiftPageView.class) != null
                && ((androidx.recyclerview.widget.RecyclerView) MessageJobTest.field(
                Screen.viewOf(com.tencent.solromex.social.module.gift.GiftPageView.class), "recyclerView")).getChildCount() > 0);
        Screen.click(((androidx.recyclerview.widget.RecyclerView) MessageJobTest.field(
                Screen.viewOf(com.tencent.solromex.social.module.gift.GiftPageView.class), "recyclerView")).getChildAt(0));
        JobHelper.waitUntil("鲜花 picked in the panel", () -> MessageJobTest.field(panel, "selectedGift") != null
                && "鲜花".equals(((solromex.ShopConfOuterClass.GiftConf) MessageJobTest.field(panel, "selectedGift")).getName()));
        AppStartTest.screenshot(main, "gift-panel");
        giftPanelReadsAsAPanel(main, (android.app.Dialog) panel);
        Screen.click(Screen.view(R.id.btn_send));
        AppStartTest.screenshot(main, "gift-combo");
        Screen.click(Screen.view(R.id.gift_btn));
        ShadowToast.reset();
        Screen.click(Screen.view(R.id.gift_btn));
        JobHelper.waitUntil("the short balance refused", () -> ShadowToast.getLatestToast() != null
                && LogoutJobTest.find(ShadowToast.getLatestToast().getView(), "乐贝余额不足") != null);
        JobHelper.waitUntil("two flowers paid, the panel shows 0", () -> server.area(ShopArea.class).balance(b) == 0
                && "0".contentEquals(((TextView) Screen.view(R.id.money_text)).getText()));
        assertEquals(0, server.area(ShopArea.class).balance(b));

        // B closes the panel; A gives B a flower (607 from A's client, paid from A's coin): B's poll (601)
        // reads the gift, B's room shows the gift effect (A 送给 B, x1) and the room chat's line 送给 我 鲜花x1
        ((android.app.Dialog) panel).onBackPressed();
        AnchorRoomArea anchor = server.area(AnchorRoomArea.class);
        anchor.command(a.uid, room, Chat.ChatCmdReq.newBuilder().setGiveGiftCmd(Chat.GiveGiftCmd.newBuilder()
                .setRecvUid(b).setGiftId(1).setNum(1)).build(), 1);
        assertEquals(0, server.area(ShopArea.class).balance(a.uid));
        android.view.View effects = Screen.view(R.id.primary_gift_effect);
        JobHelper.waitUntil("A's flower in B's gift effect, on screen", () -> {
            RoomListJobTest.drawScreen();
            for (Object slot : (java.util.List<?>) MessageJobTest.field(effects, "effectViews")) {
                if (Long.valueOf(a.uid).equals(MessageJobTest.field(slot, "senderUid")) && Long.valueOf(b).equals(MessageJobTest.field(slot, "receiverUid"))
                        && Integer.valueOf(1).equals(MessageJobTest.field(slot, "giftCount")) && Boolean.TRUE.equals(MessageJobTest.field(slot, "running"))
                        && ((android.view.View) slot).getGlobalVisibleRect(new android.graphics.Rect())) {
                    return true;
                }
            }
            return false;
        });
        // the banner slides in and its gift picture pops in over 300 ms of the wall clock, as the user sees them
        Thread.sleep(400);
        AppStartTest.screenshot(main, "gift-effect");
        // the gift's banner lies below the seats, not over their first row; the running one draws the gift's picture
        android.view.View seats = Screen.view(R.id.speaking_recycler);
        int[] seatsAt = new int[2], slotAt = new int[2];
        seats.getLocationOnScreen(seatsAt);
        for (Object slot : (java.util.List<?>) MessageJobTest.field(effects, "effectViews")) {
            ((android.view.View) slot).getLocationOnScreen(slotAt);
            assertTrue("a gift banner at y " + slotAt[1] + " over the seats (" + seatsAt[1] + " to " + (seatsAt[1] + seats.getHeight()) + ")",
                    slotAt[1] >= seatsAt[1] + seats.getHeight());
            Object icon = MessageJobTest.field(slot, "giftIcon");
            assertTrue("the banner's gift picture: " + icon, !Boolean.TRUE.equals(MessageJobTest.field(slot, "running"))
                    || ((android.graphics.drawable.BitmapDrawable) icon).getBitmap() != null);
        }
        androidx.recyclerview.widget.RecyclerView chat = (androidx.recyclerview.widget.RecyclerView) Screen.view(R.id.listview);
        JobHelper.waitUntil("送给 我 鲜花x1 from A in the room chat, on screen", () -> {
            RoomListJobTest.drawScreen();
            for (int i = 0; i < chat.getChildCount(); i++) {
                android.view.View line = chat.getChildAt(i);
                if (line instanceof com.tencent.solromex.social.module.chat.view.message.system.GiftSystemMessage
                        && LogoutJobTest.find(line, "送给 我 鲜花x1") != null && LogoutJobTest.find(line, a.nick) != null
                        && line.getGlobalVisibleRect(new android.graphics.Rect())) {
                    return true;
                }
            }
            return false;
        });
        AppStartTest.screenshot(main, "gift-received");
        giftRowsShowTheirCardOnlyForAGiftToMe(chat);

        // B leaves A's room (609): the room stays open, without B
        Screen.click(Screen.view(R.id.close));
        JobHelper.waitUntil("the close menu", () -> Screen.view(R.id.more_action_exit) != null);
        Screen.click(Screen.view(R.id.more_action_exit));
        JobHelper.waitUntil("B out of A's room", () -> !(EconomyUi.top(main) instanceof AnchorRoomFragment)
                && !server.area(ChatRoomArea.class).room(room).members.contains(b));
    }

    /**
     * The room chat's gift rows: the card of a gift to me (the sender's avatar, nick, 送给 我 line and follow button) shows
     * only within its container, which GiftSystemMessage hides for other gifts, where the row is its one line of words; each
     * row's words and pictures lie at least 8 dp inside the screen's sides (RankJobTest.nearSides).
     */
    private static void giftRowsShowTheirCardOnlyForAGiftToMe(androidx.recyclerview.widget.RecyclerView chat) {
        StringBuilder stray = new StringBuilder(), near = new StringBuilder();
        int rows = 0;
        int[] looked = {0};
        int[] ids = {R.id.anchor_gift_receive_sender_avatar, R.id.anchor_gift_receive_sender_nick, R.id.anchor_gift_receive_detail, R.id.relation_view};
        for (int i = 0; i < chat.getChildCount(); i++) {
            android.view.View line = chat.getChildAt(i);
            if (!(line instanceof com.tencent.solromex.social.module.chat.view.message.system.GiftSystemMessage)) {
                continue;
            }
            rows++;
            android.view.View card = line.findViewById(R.id.anchor_gift_receive_self_container);
            android.graphics.Rect cardAt = KaiheiRoomJobTest.onScreen(card);
            near.append(RankJobTest.nearSides(line.getRootView(), line, looked));
            for (int id : ids) {
                android.view.View part = line.findViewById(id);
                android.graphics.Rect at = KaiheiRoomJobTest.onScreen(part);
                if (part.isShown() && at.height() > 0 && !(card.isShown() && cardAt.contains(at))) {
                    stray.append(" row ").append(i).append(" (card shown ").append(card.isShown()).append(") ")
                            .append(line.getResources().getResourceEntryName(id)).append(" at ").append(at).append(';');
                }
            }
        }
        assertTrue("gift rows " + rows + ": parts of the gift-to-me card shown outside it:" + stray + " the rows' words and pictures ("
                + looked[0] + " looked at) less than 8 dp inside the screen's sides:" + near, rows >= 2 && stray.length() == 0 && looked[0] > 0 && near.length() == 0);
    }

    /** The panel's parts lie in order: receiver row (its avatar inside it), the gift cells, then a worded send button. */
    private static void giftPanelReadsAsAPanel(MainActivity main, android.app.Dialog panel) throws Exception {
        android.view.View screen = main.getWindow().getDecorView();
        android.graphics.Rect row = KaiheiRoomJobTest.onScreen(panel.findViewById(R.id.gift_top_container_select));
        android.graphics.Rect avatar = KaiheiRoomJobTest.onScreen(panel.findViewById(R.id.avatar));
        android.graphics.Rect cell = KaiheiRoomJobTest.onScreen(((androidx.recyclerview.widget.RecyclerView) MessageJobTest.field(
                Screen.viewOf(com.tencent.solromex.social.module.gift.GiftPageView.class), "recyclerView")).getChildAt(0));
        android.graphics.Rect send = KaiheiRoomJobTest.onScreen(panel.findViewById(R.id.btn_send));
        String word = String.valueOf(((TextView) panel.findViewById(R.id.btn_send)).getText());
        boolean inOrder = row.contains(avatar) && !avatar.isEmpty() && cell.top >= row.bottom && cell.bottom <= send.top
                && send.bottom <= screen.getHeight() && send.width() < screen.getWidth() / 2 && !word.isEmpty();
        String message = "gift panel out of order: receiver row " + row + " avatar " + avatar + ", first gift cell " + cell
                + ", send button " + send + " worded '" + word + "', screen " + screen.getWidth() + "x" + screen.getHeight();
        assertTrue(message, inOrder);
    }
}
