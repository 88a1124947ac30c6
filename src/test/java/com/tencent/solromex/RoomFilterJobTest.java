package com.tencent.solromex;

import android.view.View;
import android.widget.TextView;

import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.team.KaiheiGatherChildFragment;
import com.tencent.solromex.social.module.team.KaiheiRoomFragment;
import com.tencent.solromex.social.module.team.RoomListFilterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import solromex.Chat;
import solromex.Room;
import standin.server.ChatRoomArea;
import standin.server.RoomArea;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Filters: on the team-up tab of the room list, the game's page lists the rooms others
 * opened (1112); choosing ranked games in the filter asks the server again and only the ranked
 * room is left; 快速匹配 while A's game is not online opens the game-detect dialog, whose 启动游戏
 * starts the game. The landing link yuleTab opens the list on its chat-room tab, with B's voice room.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoomFilterJobTest {

    @Test
    public void rankedFilterLeavesTheRankedRoom() throws Exception {
        StandInServer server = JobHelper.server();
        StandInServer.User b = server.userFor("filter-b");
        StandInServer.User c = server.userFor("filter-c");
        // A plays the team-up game on this phone (快速匹配 asks for a role)
        KaiheiRoomJobTest.givesRole(server.userFor("filter-a"));
        JobHelper.installs(com.tencent.solromex.social.module.kaihei.utils.SmobaLauncher.getSmobaPackageName(), android.content.Intent.ACTION_MAIN, android.content.Intent.CATEGORY_LAUNCHER, null);
        RoomArea rooms = server.area(RoomArea.class);
        rooms.create(b.uid, Room.CreateRoomReq.newBuilder().setGameMode(1).setRoomSologan("B climbs the ranks").build());
        rooms.create(c.uid, Room.CreateRoomReq.newBuilder().setGameMode(3).setRoomSologan("C plays for fun").build());

        MainActivity main = JobHelper.startAndSignIn("filter-a");
        RoomListJobTest.openLink(main, "solromex://landing?P=entertainmentRoomList");
        JobHelper.waitUntil("the room list", () -> EconomyUi.top(main) instanceof KaiheiRoomFragment);
        RoomListJobTest.tapTab("开黑");
        // read on the 开黑 page: the 全部 page beside it in the pager lists both rooms whatever the filter
        KaiheiGatherChildFragment gather = KaiheiRoomJobTest.find(main.getSupportFragmentManager(), KaiheiGatherChildFragment.class);
        JobHelper.waitUntil("both rooms listed", () -> RoomListJobTest.drawnIn(gather.getView(), "B climbs the ranks") != null && RoomListJobTest.drawnIn(gather.getView(), "C plays for fun") != null);
        AppStartTest.screenshot(main, "room-list-team-up");
        checkGamePageHead(gather.getView());
        gradeClearOfTheSlogan(gather.getView(), "B climbs the ranks");
        quickMatchWhileTheGameIsOffline(main, gather.getView());

        Screen.click(gather.getView().findViewById(R.id.filter_icon));
        // the panel is tapped once shown: a tap before its show() makes the show cancel the hiding fade, and both ends of that fade close a screen (the room list too)
        JobHelper.waitUntil("the filter", () -> EconomyUi.top(main) instanceof RoomListFilterFragment && EconomyUi.topView(main).findViewById(R.id.dim).isShown());
        // the mode chips show their labels from the layout (with none named they drew "null")
        assertEquals("不限", ((TextView) Screen.view(R.id.select_mode_all).findViewById(R.id.text)).getText().toString());
        assertEquals("排位上分", ((TextView) Screen.view(R.id.select_mode_ladder).findViewById(R.id.text)).getText().toString());
        assertEquals("休闲娱乐", ((TextView) Screen.view(R.id.select_mode_match).findViewById(R.id.text)).getText().toString());
        // the chips and the 重置/确定 buttons lie in the panel that slides in and out (outside it they stayed over the list)
        View panel = EconomyUi.topView(main).findViewById(R.id.container);
        assertEquals(panel, Screen.view(R.id.select_mode_ladder).getParent().getParent().getParent());
        assertEquals("重置", ((TextView) Screen.view(R.id.btn_reset)).getText().toString());
        assertEquals("确定", ((TextView) Screen.view(R.id.btn_ok)).getText().toString());
        assertEquals(panel, Screen.view(R.id.btn_ok).getParent());
        JobHelper.waitUntil("the panel slid in", () -> panel.getTranslationX() == 0 && EconomyUi.topView(main).findViewById(R.id.dim).getAlpha() == 1);
        AppStartTest.screenshot(main, "room-filter");
        checkFilterChipsSideBySideAndButtonsInARow(panel);
        Screen.click(Screen.view(R.id.select_mode_ladder));
        Screen.click(Screen.view(R.id.btn_ok));
        JobHelper.waitUntil("only the ranked room", () -> EconomyUi.top(main) instanceof KaiheiRoomFragment && RoomListJobTest.drawnIn(gather.getView(), "B climbs the ranks") != null && RoomListJobTest.drawnIn(gather.getView(), "C plays for fun") == null);
        AppStartTest.screenshot(main, "room-list-team-up-ranked");
        assertNull(RoomListJobTest.drawnIn(gather.getView(), "C plays for fun"));

        // the landing link yuleTab opens the room list on its chat-room tab, where B's voice room is listed
        server.area(ChatRoomArea.class).create(b.uid, Chat.CreateEntertainmentRoomReq.newBuilder().setTheme(1).setIntroduce("B talks tonight").build());
        RoomListJobTest.openLink(main, "solromex://landing?P=yuleTab");
        JobHelper.waitUntil("the chat-room tab with B's room", () -> EconomyUi.top(main) instanceof KaiheiRoomFragment
                && ((androidx.viewpager.widget.ViewPager) MessageJobTest.field(EconomyUi.top(main), "viewPager")).getCurrentItem() == 3
                && RoomListJobTest.drawn("B talks tonight"));
        AppStartTest.screenshot(main, "yule-tab");
    }

    /**
     * A room's card names the grades its host asked for in ascending order, whatever order they
     * came in; a grade the app's grade table does not list (8, a newer one) is left out.
     */
    @Test
    public void roomCardNamesTheAskedGradesInOrder() throws Exception {
        StandInServer server = JobHelper.server();
        StandInServer.User b = server.userFor("grades-b");
        server.area(RoomArea.class).create(b.uid, Room.CreateRoomReq.newBuilder().setGameMode(1).setRoomSologan("B asks for grades")
                .addAllBigGradeList(java.util.Arrays.asList(3, 8, 1, 2)).build());

        MainActivity main = JobHelper.startAndSignIn("grades-a");
        RoomListJobTest.openLink(main, "solromex://landing?P=entertainmentRoomList");
        JobHelper.waitUntil("the room list", () -> EconomyUi.top(main) instanceof KaiheiRoomFragment);
        RoomListJobTest.tapTab("开黑");
        KaiheiGatherChildFragment gather = KaiheiRoomJobTest.find(main.getSupportFragmentManager(), KaiheiGatherChildFragment.class);
        JobHelper.waitUntil("B's room listed", () -> RoomListJobTest.drawnIn(gather.getView(), "B asks for grades") != null);
        // 倔强青铜/秩序白银/荣耀黄金, cut to 8 characters on the card
        org.junit.Assert.assertNotNull("B's grades in order", RoomListJobTest.drawnIn(gather.getView(), "倔强青铜/秩序白..."));
    }

    /**
     * The filter icon (filter_icon) ends the game tabs' row on the right, the tabs (kaihei_gather_tab_view) inside
     * their scroll view (kaihei_gather_tab_scrollview). The 王者 quick-match entry above the rooms
     * (SmobaQuickEntryView, view_smoba_quick_entry) shows under its animation the mode picker (mFlGameMode) holding
     * the mode text (mTvGameMode) and the join button (mFlJoin) with a word.
     */
    private static void checkGamePageHead(View page) {
        android.graphics.Rect icon = KaiheiRoomJobTest.onScreen(page.findViewById(R.id.filter_icon));
        android.graphics.Rect tabs = KaiheiRoomJobTest.onScreen(page.findViewById(R.id.kaihei_gather_tab_view));
        android.graphics.Rect row = KaiheiRoomJobTest.onScreen(page.findViewById(R.id.kaihei_gather_tab_scrollview));
        String where = "filter icon " + icon.toShortString() + ", tabs " + tabs.toShortString() + " in their scroll view " + row.toShortString();
        org.junit.Assert.assertTrue(where, icon.centerY() > tabs.top && icon.centerY() < tabs.bottom && icon.left >= row.right - 1 && row.contains(tabs.left, tabs.centerY()));
        View join = page.findViewById(R.id.mFlJoin);
        View mode = page.findViewById(R.id.mFlGameMode);
        TextView modeText = (TextView) page.findViewById(R.id.mTvGameMode);
        String joinWord = join instanceof android.view.ViewGroup && ((android.view.ViewGroup) join).getChildCount() > 0
                && ((android.view.ViewGroup) join).getChildAt(0) instanceof TextView ? ((TextView) ((android.view.ViewGroup) join).getChildAt(0)).getText().toString() : "";
        String modeWord = modeText.getText().length() > 0 ? modeText.getText().toString() : String.valueOf(modeText.getHint());
        String seen = "join " + join.getWidth() + "x" + join.getHeight() + " '" + joinWord + "', mode picker " + mode.getWidth() + "x" + mode.getHeight()
                + " holding the mode text: " + (modeText.getParent() == mode) + " '" + modeWord + "'";
        assertEquals("the quick entry's controls", "join '快速匹配', mode picker holding the mode text: true '不限'",
                "join '" + joinWord + "', mode picker holding the mode text: " + (modeText.getParent() == mode) + " '" + modeWord + "'");
        org.junit.Assert.assertTrue(seen, join.isShown() && join.getHeight() > 0 && mode.getHeight() > 0
                && KaiheiRoomJobTest.onScreen(join).intersect(KaiheiRoomJobTest.onScreen(page)));
    }

    /**
     * 快速匹配 (mFlJoin) while A's game is not online opens the game-detect dialog (SmobaGameDetectDialog,
     * smoba_quick_game_detect) on a panel: the close mark, the game's icon, 游戏不在线 beside its mark, 启动游戏 and
     * 开始匹配, each where a finger can tap it; 启动游戏 starts the game (正在启动游戏...); the close mark closes the dialog.
     */
    private static void quickMatchWhileTheGameIsOffline(MainActivity main, View page) throws Exception {
        Screen.click(page.findViewById(R.id.mFlJoin));
        JobHelper.waitUntil("the game-detect dialog", () -> Screen.text("游戏不在线") != null);
        TextView status = Screen.text("游戏不在线"), start = (TextView) Screen.view(R.id.mBtnStartGame), match = (TextView) Screen.view(R.id.mTvStartMatch);
        View close = Screen.view(R.id.mIvClose), icon = Screen.view(R.id.mIvGameIcon), sheet = (View) match.getParent().getParent();
        JobHelper.waitUntil("the dialog slid up", () -> sheet.getTranslationY() == 0);
        assertEquals("the dialog's words", "游戏不在线 marked, '启动游戏' enabled, '开始匹配'", status.getText()
                + (status.getCompoundDrawables()[0] != null ? " marked" : "") + ", '" + start.getText() + "'" + (start.isEnabled() ? " enabled" : "") + ", '" + match.getText() + "'");
        org.junit.Assert.assertTrue("the game's icon " + icon.getWidth() + "x" + icon.getHeight() + ", the close mark " + ((android.widget.ImageView) close).getDrawable(),
                icon instanceof android.widget.ImageView && icon.getWidth() > 0 && icon.getHeight() > 0 && ((android.widget.ImageView) close).getDrawable() != null);
        for (View control : new View[]{close, start, match}) {
            Screen.assertTappable(control, control);
        }
        AppStartTest.screenshot(main, "quick-match-game-offline");
        org.robolectric.shadows.ShadowToast.reset();
        Screen.click(start);
        android.content.Intent launch = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("the game started", com.tencent.solromex.social.module.kaihei.utils.SmobaLauncher.getSmobaPackageName(),
                launch == null || launch.getComponent() == null ? null : launch.getComponent().getPackageName());
        JobHelper.waitUntil("正在启动游戏...", () -> Screen.toast("正在启动游戏..."));
        Screen.click(close);
        JobHelper.waitUntil("the dialog closed", () -> Screen.text("游戏不在线") == null);
    }

    /**
     * On the room card the host's grade under the avatar (暂未参加排位赛, not yet ranked) is drawn whole on its line
     * (its words as wide as its box at most) and ends before the slogan begins.
     */
    private static void gradeClearOfTheSlogan(View page, String slogan) {
        com.melbelor.layout.FlashLayout card = (com.melbelor.layout.FlashLayout) RoomListJobTest.drawnIn(page, slogan);
        android.graphics.RectF grade = box(card.getRoot(), "暂未参加排位赛", 0, 0, null), words = box(card.getRoot(), slogan, 0, 0, null);
        android.graphics.Paint paint = new android.graphics.Paint();
        com.melbelor.vitualdom.component.text.TextProp[] prop = new com.melbelor.vitualdom.component.text.TextProp[1];
        box(card.getRoot(), "暂未参加排位赛", 0, 0, prop);
        paint.setTextSize(prop[0].textSizeDp * com.melbelor.vitualdom.config.VitualDom.getDensity());
        float wide = paint.measureText("暂未参加排位赛");
        org.junit.Assert.assertTrue("the card's grade (" + wide + " px wide) in its box " + grade + ", its slogan at " + words,
                wide <= grade.width() && grade.centerX() + wide / 2 <= words.left);
    }

    /** The box, in the drawing's pixels, of the drawn text with exactly this text (its prop into found[0]); left and top are its parent's. */
    private static android.graphics.RectF box(com.melbelor.vitualdom.component.view.ViewComponent c, String text, float left, float top,
                                              com.melbelor.vitualdom.component.text.TextProp[] found) {
        if (c.prop == null || !c.prop.visible || c.bounds == null) {
            return null;
        }
        if (c.prop instanceof com.melbelor.vitualdom.component.text.TextProp && text.equals(String.valueOf(((com.melbelor.vitualdom.component.text.TextProp) c.prop).text))) {
            android.graphics.RectF at = new android.graphics.RectF(c.bounds);
            at.offset(left, top);
            if (found != null) {
                found[0] = (com.melbelor.vitualdom.component.text.TextProp) c.prop;
            }
            return at;
        }
        if (c.children != null) {
            for (com.melbelor.vitualdom.component.view.ViewComponent child : c.children) {
                android.graphics.RectF at = box(child, text, left + c.bounds.left, top + c.bounds.top, found);
                if (at != null) {
                    return at;
                }
            }
        }
        return null;
    }

    /**
     * In the filter panel (container) the mode chips (select_mode_all/ladder/match) stand side by side in one row,
     * each narrower than half the panel, its word (text) whole, centred on it and readable on the chip's fill; the chip
     * chosen on opening (不限) has a fill of its own, the other two share theirs. 重置 and 确定 (btn_reset, btn_ok)
     * stand side by side at the panel's foot, 确定 on a fill unlike 重置's and the panel's, its word readable on it.
     */
    private static void checkFilterChipsSideBySideAndButtonsInARow(View panel) {
        java.util.function.Function<View, Integer> fill = v -> v.getBackground() instanceof android.graphics.drawable.GradientDrawable
                && ((android.graphics.drawable.GradientDrawable) v.getBackground()).getColor() != null
                ? ((android.graphics.drawable.GradientDrawable) v.getBackground()).getColor().getDefaultColor() : android.graphics.Color.WHITE;
        android.graphics.Rect box = KaiheiRoomJobTest.onScreen(panel);
        StringBuilder seen = new StringBuilder("panel " + box.toShortString());
        boolean fits = true;
        int[] ids = {R.id.select_mode_all, R.id.select_mode_ladder, R.id.select_mode_match};
        int[] fills = new int[3];
        android.graphics.Rect before = null;
        for (int i = 0; i < 3; i++) {
            TextView word = Screen.view(ids[i]).findViewById(R.id.text);
            android.graphics.Rect chip = KaiheiRoomJobTest.onScreen(word);
            float middle = word.getTotalPaddingLeft() + (word.getLayout().getLineLeft(0) + word.getLayout().getLineRight(0)) / 2;
            fills[i] = fill.apply(word);
            double contrast = VoiceRoomCreateJobTest.contrast(word.getCurrentTextColor(), fills[i]);
            fits &= box.contains(chip) && chip.width() < box.width() / 2 && Math.abs(middle - word.getWidth() / 2f) <= 2 && word.getLayout().getEllipsisCount(0) == 0 && contrast >= 3
                    && (before == null || chip.top == before.top && chip.left >= before.right);
            seen.append("; ").append(word.getText()).append(' ').append(chip.toShortString()).append(" word's middle ").append((int) middle).append(" cut ").append(word.getLayout().getEllipsisCount(0))
                    .append(" fill ").append(Integer.toHexString(fills[i])).append(" contrast ").append(Math.round(contrast * 10) / 10.0);
            before = chip;
        }
        boolean chosenApart = fills[0] != fills[1] && fills[1] == fills[2];
        TextView reset = (TextView) Screen.view(R.id.btn_reset), ok = (TextView) Screen.view(R.id.btn_ok);
        android.graphics.Rect r = KaiheiRoomJobTest.onScreen(reset), o = KaiheiRoomJobTest.onScreen(ok);
        int okFill = fill.apply(ok), resetFill = fill.apply(reset);
        double okContrast = VoiceRoomCreateJobTest.contrast(ok.getCurrentTextColor(), okFill);
        boolean buttons = r.top == o.top && r.right <= o.left && box.contains(r) && box.contains(o) && box.bottom - o.bottom < o.height()
                && okFill != resetFill && okFill != android.graphics.Color.WHITE && okContrast >= 3;
        seen.append("; chosen chip apart: ").append(chosenApart).append("; 重置 ").append(r.toShortString()).append(" fill ").append(Integer.toHexString(resetFill))
                .append(", 确定 ").append(o.toShortString()).append(" fill ").append(Integer.toHexString(okFill)).append(" contrast ").append(Math.round(okContrast * 10) / 10.0);
        org.junit.Assert.assertTrue(seen.toString(), fits && chosenApart && buttons);
    }
}
