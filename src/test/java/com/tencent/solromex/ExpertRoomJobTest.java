package com.tencent.solromex;

import android.app.Dialog;
import android.widget.TextView;

import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.shop.WalletModel;
import com.tencent.solromex.social.module.kaihei.expert.ExpertRoomFragment;
import com.tencent.solromex.social.module.kaihei.room.RoomManager;
import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.room.guide.RoomGuideDialog;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import solromex.Common;
import solromex.Push;
import solromex.Room;
import standin.server.RoomArea;
import standin.server.ShopArea;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * B, an expert, keeps an expert room (room type 3, a place costs coins); A opens the room's
 * link and enters it, which opens the expert room page under its first-time guide. A pages through
 * the guide and closes it, sees B as the host and takes a seat; with too few coins the tuition is
 * refused on A's phone (nothing is sent); with enough A joins the game by paying B's price (906,
 * guest start): the room keeps A's coins and A's button turns to entering the game.
 * When the game is over A is asked to reward B; A raises the reward in the pay dialog and pays
 * (906, reward host): the coins move from A's balance to B's and A's wallet shows the new balance.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExpertRoomJobTest {

    @Test
    public void aPaysToJoinTheExpertsGameAndRewardsHim() throws Exception {
        StandInServer server = JobHelper.server();
        StandInServer.User a = server.userFor("expert-a");
        StandInServer.User b = server.userFor("expert-b");
        KaiheiRoomJobTest.givesRole(a);
        // B's role is in a QQ area: A signs in with QQ, and a host of the other platform is refused
        b.extra.put("smobaRole", solromex.GameRoleInfoOuterClass.GameRoleAbsInfo.newBuilder()
                .setArea(1).setPartition(1).setPvplevel(30).setGradeLevel(10).setRoleName(b.nick).build());
        ShopArea shop = server.area(ShopArea.class);
        shop.add(a.uid, 5);
        RoomArea rooms = server.area(RoomArea.class);
        RoomArea.GameRoom room = rooms.create(b.uid, Room.CreateRoomReq.newBuilder().setGameMode(3).setSmobaRoomType(3)
                .setExpertInfo(Common.ExpertInfo.newBuilder().setExpertType(1).setGameCoin(10)).setRoomSologan("B teaches the jungle").build());

        // the user allowed the microphone on this device
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        MainActivity main = JobHelper.startAndSignIn("expert-a");
        JobHelper.waitUntil("A's balance in the wallet", () -> coins(a.uid) == 5);
        // A opens the link to B's room (as pushes and shares carry it): the launcher on top pauses the
        // main screen, which comes back to the front once the launcher hands it the link
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        RoomListJobTest.openLink(main, "solromex://landing?P=kaiheiRoom&roomId=" + room.roomId + "&serverId=" + room.route().getServerId() + "&gameMode=3");
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        JobHelper.waitUntil("A in B's room", () -> room.players.contains(a.uid));
        // the first visit shows the room's guide over the page: A swipes to its last page and taps its button
        JobHelper.waitUntil("the room guide", () -> EconomyUi.top(main) instanceof RoomGuideDialog);
        JobHelper.waitUntil("the guide's pages", () -> Screen.view(R.id.content_pager) != null);
        ViewPager guide = (ViewPager) Screen.view(R.id.content_pager);
        guide.setCurrentItem(guide.getAdapter().getCount() - 1);
        JobHelper.idle();
        Screen.click(Screen.view(R.id.btn_ok));
        JobHelper.waitUntil("the expert room page", () -> EconomyUi.top(main) instanceof ExpertRoomFragment);
        ExpertRoomFragment page = (ExpertRoomFragment) EconomyUi.top(main);
        // B hosts; A has a seat
        JobHelper.waitUntil("B as the host", () -> b.nick.contentEquals(((TextView) page.requireView().findViewById(R.id.mTvMasterName)).getText()));
        RecyclerView seats = page.requireView().findViewById(R.id.mRvSpeaker);
        JobHelper.waitUntil("A in the first guest seat", () -> seats.getChildCount() > 0
                && a.nick.contentEquals(((TextView) seats.getChildAt(0).findViewById(R.id.name_text)).getText()));
        AppStartTest.screenshot(main, "expert-room");
        KaiheiRoomJobTest.systemRowsInsetAndSendBoxed(page.requireView());
        inputBarIconFieldAndSendInset(page.requireView().findViewById(R.id.mExpertInputBox));
        gameModeAndStatusRowInset(page.requireView());
        // the page lies as the code means: the title bar at the top, B's seat below it with B's name under it, the guest
        // seats below that (A's seat, its avatar with the name below it, lies whole in the seats' row), then the chat down
        // to the input box at the bottom
        android.view.View seat = seats.getChildAt(0), avatar = seat.findViewById(R.id.avatar), name = seat.findViewById(R.id.name_text);
        assertTrue("A's seat ends at " + seat.getBottom() + " in the " + seats.getHeight() + " px seats, its avatar " + avatar.getTop() + "-" + avatar.getBottom()
                + ", its name from " + name.getTop(), avatar.getHeight() > 0 && name.getTop() >= avatar.getBottom() && seat.getBottom() <= seats.getHeight());
        android.view.View title = page.requireView().findViewById(R.id.mTvTitle), host = page.requireView().findViewById(R.id.mContainerExpertSpeakerItem),
                hostName = page.requireView().findViewById(R.id.mTvMasterName), chat = page.requireView().findViewById(R.id.mLvPublicScreen),
                box = page.requireView().findViewById(R.id.mExpertInputBox);
        String order = "title " + title.getTop() + "-" + title.getBottom() + ", B's seat " + host.getTop() + "-" + host.getBottom() + ", B's name " + hostName.getTop() + "-" + hostName.getBottom()
                + ", seats " + seats.getTop() + "-" + seats.getBottom() + ", chat " + chat.getTop() + "-" + chat.getBottom() + ", input box " + box.getTop() + "-" + box.getBottom();
        assertTrue(order, title.getTop() == 0 && host.getTop() >= title.getBottom() && hostName.getTop() >= host.getBottom() && seats.getTop() >= hostName.getBottom()
                && chat.getTop() >= seats.getBottom() && chat.getBottom() <= box.getTop() && chat.getHeight() > 0 && box.getBottom() == page.requireView().getHeight());
        // the chat has room (no empty lines above it, the volume bar shut in its container): at least a third of the page
        assertTrue(order, chat.getHeight() * 3 >= page.requireView().getHeight());
        // the title bar's invite, more and close lie on the title's row, left to right: invite reads 邀请, more and close show images
        android.view.View invite = page.requireView().findViewById(R.id.mTvInvite), more = page.requireView().findViewById(R.id.mIvMore), close = page.requireView().findViewById(R.id.mIvClose);
        assertEquals("the invite's word", "邀请", invite instanceof TextView ? ((TextView) invite).getText().toString() : invite.getClass().getSimpleName());
        for (android.view.View v : new android.view.View[]{more, close})
            assertTrue(v.getResources().getResourceEntryName(v.getId()) + " without an image", v instanceof android.widget.ImageView && ((android.widget.ImageView) v).getDrawable() != null);
        for (android.view.View v : new android.view.View[]{invite, more, close})
            assertTrue(v.getResources().getResourceEntryName(v.getId()) + " at " + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight() + " on the title " + title.getTop() + "-" + title.getBottom(),
                    v.isShown() && v.getWidth() > 0 && v.getHeight() > 0 && v.getTop() < title.getBottom() && v.getBottom() <= title.getBottom() + 8);
        assertTrue("invite, more, close not in a row", invite.getRight() <= more.getLeft() && more.getRight() <= close.getLeft());
        // B's level line takes room only when it has words
        TextView level = page.requireView().findViewById(R.id.mTvLevel);
        assertTrue("an empty level line of " + level.getHeight() + " px", !level.isShown() || level.getText().length() > 0);
        // the input bar's row: the edit field and the send button on one line at the box's top, send reads 发送
        int[] boxAt = new int[2], editAt = new int[2], sendAt = new int[2];
        box.getLocationOnScreen(boxAt);
        box.findViewById(R.id.input_edit_text).getLocationOnScreen(editAt);
        TextView send = box.findViewById(R.id.send_text);
        send.getLocationOnScreen(sendAt);
        assertTrue("the edit field and send not on one line at the box's top: " + editAt[1] + ", " + sendAt[1] + ", " + boxAt[1],
                Math.abs(editAt[1] - sendAt[1]) <= 4 && Math.abs(editAt[1] - boxAt[1]) <= 4);
        assertEquals("the send button's word", "发送", send.getText().toString());
        // the status row reads the seats taken over the seats, e.g. 2/5
        TextView ready = page.requireView().findViewById(R.id.mTvRoomStatusReadyNum), divider = page.requireView().findViewById(R.id.mTvRoomStatusDivider),
                total = page.requireView().findViewById(R.id.mTvRoomStatusTotalNum);
        String counts = ready.getText() + "" + divider.getText() + total.getText();
        assertTrue("the status row's count reads " + counts, !divider.isShown() || counts.matches("\\d+/\\d+"));
        // the input panel open, the mask lies over the whole chat (it takes a tap on the chat: the panel closes, the mask goes)
        android.view.View mask = page.requireView().findViewById(R.id.mListViewMask);
        assertTrue("the mask shown before the panel opens", !mask.isShown());
        Screen.click(box.findViewById(R.id.addition_image));
        JobHelper.waitUntil("the page laid out with the panel", () -> !mask.isLayoutRequested() && !chat.isLayoutRequested());
        android.graphics.Rect chatRect = KaiheiRoomJobTest.onScreen(chat), maskRect = KaiheiRoomJobTest.onScreen(mask);
        assertTrue("the mask " + maskRect + " not over the chat " + chatRect, mask.isShown() && maskRect.top == chatRect.top && maskRect.bottom == chatRect.bottom
                && maskRect.width() == chatRect.width());
        // (on this small screen the open panel may leave the chat no height: then the mask itself is tapped)
        KaiheiRoomJobTest.tap(page.requireView(), chat.getHeight() > 0 ? chat : mask);
        assertTrue("the mask still shown after a tap on it", !mask.isShown());

        // A joins the game: with 5 coins B's price of 10 is refused on A's phone, nothing is sent; A's balance on
        // the server then rises to 50 (as after a top-up elsewhere), told by the asset push, and A pays it
        for (int balance : new int[]{5, 50}) {
            Screen.click(Screen.text("加入游戏"));
            JobHelper.waitUntil("the tuition dialog", () -> Screen.text("支付学费") != null);
            assertEquals("10", ((TextView) Screen.view(R.id.mTvCoin)).getText().toString());
            if (balance == 5) {
                JobHelper.waitUntil("the pay dialog slid in", () -> {
                    for (android.view.View v = Screen.view(R.id.mTvTitle); v != null; v = v.getParent() instanceof android.view.View ? (android.view.View) v.getParent() : null) {
                        if (v.getTranslationY() != 0) {
                            return false;
                        }
                    }
                    return true;
                });
                AppStartTest.screenshot(main, "expert-room-tuition");
                payPanelInOrder();
            }
            ShadowToast.reset();
            Screen.click(Screen.view(R.id.mTvConfirm));
            if (balance == 5) {
                JobHelper.waitUntil("the short balance refused", () -> ShadowToast.getLatestToast() != null
                        && LogoutJobTest.find(ShadowToast.getLatestToast().getView(), "乐贝余额不足，无法加入房间") != null);
                assertTrue(room.paid.isEmpty() && room.events.stream().noneMatch(e -> e.getAction().getActionType() == 60));
                server.push(a.uid, Push.PushCmd.kPushUserAssetChange, Push.UserAssetChangePushInfo.newBuilder()
                        .setGameCoinFlag(true).setGameCoinNum(shop.add(a.uid, 45)).build().toByteArray());
                JobHelper.waitUntil("A's wallet of 50", () -> coins(a.uid) == 50);
            }
        }
        JobHelper.waitUntil("A's place paid", () -> room.paid.contains(a.uid));
        assertEquals(40, shop.balance(a.uid));
        JobHelper.waitUntil("A's button enters the game", () -> Screen.text("进入游戏") != null);
        JobHelper.waitUntil("A's wallet after the tuition", () -> coins(a.uid) == 40);

        // the game is over: A is asked to reward B and pays 2 coins
        rooms.gameOver(room);
        JobHelper.waitUntil("the reward dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.mTvConfirm) != null);
        Dialog pay = ShadowDialog.getLatestDialog();
        Screen.click(pay.findViewById(R.id.mBtnConstPlus));
        Screen.click(pay.findViewById(R.id.mBtnConstPlus));
        int reward = Integer.parseInt(((TextView) pay.findViewById(R.id.mTvCoin)).getText().toString());
        assertTrue(reward > 0);
        Screen.click(pay.findViewById(R.id.mTvConfirm));
        JobHelper.waitUntil("B rewarded", () -> shop.balance(b.uid) == reward);
        assertEquals(40 - reward, shop.balance(a.uid));
        JobHelper.waitUntil("A's wallet shows the new balance", () -> coins(a.uid) == 40 - reward);
        assertTrue(room.events.stream().anyMatch(e -> e.getAction().getActionType() == 59
                && e.getAction().getRewardHostAction().getStatus() == 0 && e.getAction().getRewardHostAction().getFromUid() == a.uid));

        // B sets the price to 12 (action 57): A's page shows it, and the room that A's invites carry asks it too
        java.lang.reflect.Method event = RoomArea.GameRoom.class.getDeclaredMethod("addEvent", Room.Action.Builder.class, solromex.Message.MsgRecord.class);
        event.setAccessible(true);
        event.invoke(room, Room.Action.newBuilder().setActionType(57).setUpdateExpertInfoAction(Room.UpdateExpertInfoAction.newBuilder().setGameCoin(12)), null);
        server.push(a.uid, Push.PushCmd.kGameEventPush, Room.GamePushMsgInfo.newBuilder().setRouteInfo(room.route()).build().toByteArray());
        JobHelper.waitUntil("the new price on A's page", () -> "12".contentEquals(((TextView) page.requireView().findViewById(R.id.mTvCoin)).getText()));
        assertEquals(12, RoomManager.getInstance().getGameCore().getRoomState().toRoomInfo().getExpertInfo().getGameCoin());
    }

    /**
     * The room's input bar: the mic icon keeps its size inside its cell, the edit field draws its box, and 发送 lies on
     * one line in the middle of its box, with room at both sides, on the screen.
     */
    static void inputBarIconFieldAndSendInset(android.view.View box) {
        float dp = box.getResources().getDisplayMetrics().density;
        android.widget.ImageView mic = box.findViewById(R.id.voice_image);
        android.graphics.RectF icon = new android.graphics.RectF(mic.getDrawable().getBounds());
        mic.getImageMatrix().mapRect(icon);
        assertTrue("the mic icon drawn at " + icon + " in its cell of " + mic.getWidth() + "x" + mic.getHeight(), icon.left > 0 && icon.right < mic.getWidth());
        android.view.View edit = box.findViewById(R.id.input_edit_text);
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(edit.getWidth(), edit.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        edit.draw(new android.graphics.Canvas(drawn));
        int pixel = drawn.getPixel(edit.getWidth() - 1 - edit.getPaddingRight() / 2, edit.getHeight() / 2);
        assertTrue("the edit field's middle at its right drawn " + Integer.toHexString(pixel) + ", no box", android.graphics.Color.alpha(pixel) > 0);
        TextView send = box.findViewById(R.id.send_text);
        int room = send.getWidth() - (int) Math.ceil(send.getLayout().getLineWidth(0)), above = send.getTotalPaddingTop(), below = send.getTotalPaddingBottom();
        android.graphics.Rect sendAt = KaiheiRoomJobTest.onScreen(send);
        assertTrue("发送 in " + send.getLineCount() + " lines, " + room + " px room at its sides, " + above + " px above and " + below + " below, its box at " + sendAt,
                send.getLineCount() == 1 && room >= 16 * dp && Math.abs(above - below) <= 2 && sendAt.right <= send.getRootView().getWidth());
    }

    /**
     * The game mode (e.g. 王者峡谷匹配, left of B's seat), the guest seats (their names) and the status row under the seats
     * (e.g. 2/5等待大家加入游戏) keep their words at least 8 dp off the screen's sides, as the room's title and chat rows are inset.
     */
    private static void gameModeAndStatusRowInset(android.view.View page) {
        int[] looked = {0};
        String near = RankJobTest.nearSides(page.getRootView(), page.findViewById(R.id.mTvGameMode), looked)
                + RankJobTest.nearSides(page.getRootView(), page.findViewById(R.id.mRoomStatusContainer), looked)
                + RankJobTest.nearSides(page.getRootView(), page.findViewById(R.id.mRvSpeaker), looked);
        assertTrue("the game mode's, the status row's and the guest seats' words (" + looked[0] + " looked at) less than 8 dp off the screen's edges:" + near, looked[0] >= 2 && near.isEmpty());
    }

    /**
     * The pay dialog (expert_room_pay_dialog) lies on its opaque panel, inside the screen, its words one under another
     * inside it: the title, the amount's title, the amount, the description, then the confirm button.
     */
    private static void payPanelInOrder() {
        int[] ids = {R.id.mTvTitle, R.id.mTvCoinTitle, R.id.mTvCoin, R.id.mTvCoinDes, R.id.mTvConfirm};
        android.view.View panel = (android.view.View) Screen.view(R.id.mTvTitle).getParent();
        android.graphics.Rect box = KaiheiRoomJobTest.onScreen(panel);
        boolean opaque = panel.getBackground() != null && panel.getBackground().getOpacity() == android.graphics.PixelFormat.OPAQUE;
        StringBuilder seen = new StringBuilder();
        android.graphics.Rect screen = KaiheiRoomJobTest.onScreen(panel.getRootView());
        boolean inOrder = box.top >= screen.top && box.bottom <= screen.bottom;
        int above = box.top;
        for (int id : ids) {
            android.graphics.Rect at = KaiheiRoomJobTest.onScreen(Screen.view(id));
            seen.append(" '").append(((TextView) Screen.view(id)).getText()).append("' ").append(at.top).append('-').append(at.bottom).append(';');
            inOrder &= at.top >= above && at.bottom <= box.bottom && !at.isEmpty();
            above = at.bottom;
        }
        assertTrue("the pay dialog's panel " + box + " opaque " + opaque + ", its words top to bottom:" + seen, opaque && inOrder);
    }

    static int coins(long uid) {
        WalletModel wallet = DatabaseHelper.getWalletDao().queryWalletInfo(uid);
        return wallet == null ? -1 : wallet.gameCoinNum;
    }
}
