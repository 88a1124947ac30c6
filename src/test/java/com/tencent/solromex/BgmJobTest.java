package com.tencent.solromex;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.solromex.social.module.anchor.AnchorMusicFragment;
import com.tencent.solromex.social.module.anchor.AnchorRoomFragment;
import com.tencent.solromex.social.module.anchor.bgm.BgmPlayManager;
import com.tencent.solromex.social.module.anchor.bgm.HotMusicFragment;
import com.tencent.solromex.social.module.anchor.bgm.view.MusicItemLayout;
import com.tencent.solromex.social.module.main.MainActivity;
import com.drararen.node.ViewNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import solromex.Chat;
import standin.server.AnchorRoomArea;
import standin.server.ChatRoomArea;
import standin.server.FileArea;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Room background music: in A's own voice room A opens the music page from the room's
 * title bar, goes to the hot music (the songs of room_bgm_conf) and downloads 晚风 and 潮汐 from
 * the music CDN (the file store; setting solromex.download.server), each added to the room's
 * album (611); back in 我的曲库 A puts 晚风 on top in sort mode (614), removes 潮汐 (612) and plays
 * 晚风 (the player bar shows it; the sound goes to the GME stand-in); with 晚风 in the play list, the
 * player bar pauses it and skips to the next track. The room's album on the server is what a
 * second account in the room would be listed (613). 本地音乐 lists the song files of the device's media
 * store; A adds one to 我的曲库, kept on the device only.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BgmJobTest {

    @Test
    public void hostBuildsTheRoomsMusicAlbum() throws Exception {
        StandInServer server = JobHelper.server();
        System.setProperty("solromex.download.server", FileArea.BASE);
        server.area(FileArea.class).files().put("/business/wanfeng.mp3", new byte[20000]);
        server.area(FileArea.class).files().put("/business/chaoxi.mp3", new byte[20000]);
        StandInServer.User a = server.userFor("bgm-a");
        long room = server.area(ChatRoomArea.class).create(a.uid, Chat.CreateEntertainmentRoomReq.newBuilder().setTheme(1).setIntroduce("A's music night").build()).roomId;
        AnchorRoomArea anchor = server.area(AnchorRoomArea.class);
        anchor.enter(a.uid, room);

        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        MainActivity main = JobHelper.startAndSignIn("bgm-a");
        RoomListJobTest.openLink(main, "solromex://landing?P=yuleRoom&roomId=" + room);
        JobHelper.waitUntil("A's own room with the music entry", () -> EconomyUi.top(main) instanceof AnchorRoomFragment
                && Screen.shown("A's music night") && Screen.view(R.id.music_container) != null);
        Screen.click(Screen.view(R.id.music_container));
        JobHelper.waitUntil("the music page", () -> EconomyUi.top(main) instanceof AnchorMusicFragment);
        Screen.waitShown("我的曲库");
        Screen.waitShown("列表君空溜溜的");

        Screen.tap(Screen.textNode("热门音乐"));
        JobHelper.waitUntil("the hot music", () -> EconomyUi.top(main) instanceof HotMusicFragment
                && row(main, "晚风") != null && row(main, "潮汐") != null);
        download(main, "晚风");
        JobHelper.waitUntil("晚风 downloaded into the room's album", () -> anchor.bgm(room).equals(Arrays.asList(1))
                && Screen.shown("去播放"));
        download(main, "潮汐");
        JobHelper.waitUntil("潮汐 added first", () -> anchor.bgm(room).equals(Arrays.asList(2, 1)));
        AppStartTest.screenshot(main, "bgm-hot-music");
        blurBackgroundToTheFoot(main);

        main.onBackPressed();
        JobHelper.waitUntil("我的曲库 with both songs", () -> EconomyUi.top(main) instanceof AnchorMusicFragment
                && row(main, "晚风") != null && row(main, "潮汐") != null);
        // the sort button was last set while the page was hidden with an empty album: a turn of the
        // tabs shows it
        Screen.click("播放列表");
        Screen.click("我的曲库");
        Screen.click(Screen.view(R.id.sort_button));
        JobHelper.waitUntil("sort mode", () -> Screen.shown("完成") && row(main, "晚风") != null
                && row(main, "晚风").topButton.getParentNode() != null);
        tap(row(main, "晚风"), row(main, "晚风").topButton);
        JobHelper.waitUntil("晚风 on top of the room's album", () -> anchor.bgm(room).equals(Arrays.asList(1, 2)));
        Screen.click(Screen.view(R.id.sort_button));

        JobHelper.waitUntil("the remove button of 潮汐", () -> row(main, "潮汐") != null
                && row(main, "潮汐").deleteButton.getParentNode() != null);
        tap(row(main, "潮汐"), row(main, "潮汐").deleteButton);
        Screen.waitShown("将 潮汐 从我的曲库移除?");
        // the message above the two buttons, side by side
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.view.View cancel = confirm.findViewById(R.id.cancel), ok = confirm.findViewById(R.id.ok), msg = confirm.findViewById(R.id.msg);
        assertTrue("the confirm's buttons", cancel.getTop() == ok.getTop() && ok.getLeft() > cancel.getLeft() && ((android.view.View) ok.getParent()).getTop() >= msg.getBottom());
        Screen.click("确认移除");
        JobHelper.waitUntil("潮汐 gone from the album and the page", () -> !confirm.isShowing() && anchor.bgm(room).equals(Arrays.asList(1))
                && row(main, "潮汐") == null && row(main, "晚风") != null);
        Screen.click(row(main, "晚风"));
        JobHelper.waitUntil("晚风 playing in the player bar", () -> Screen.view(R.id.anchor_player_title) != null
                && "晚风".contentEquals(((android.widget.TextView) Screen.view(R.id.anchor_player_title)).getText()));
        AppStartTest.screenshot(main, "bgm-my-music");
        playerBarWordsReadOnTheVeil(main);
        playerBarAndSortInFromTheEdges();
        // the tabs and the sort button on screen above the pages; the playing song's title in the player bar
        android.graphics.Rect tabs = new android.graphics.Rect(), sort = new android.graphics.Rect(), bar = new android.graphics.Rect(), title = new android.graphics.Rect();
        assertTrue("the tabs and the sort button on screen", Screen.text("播放列表").getGlobalVisibleRect(tabs) && Screen.view(R.id.sort_button).getGlobalVisibleRect(sort)
                && Screen.view(R.id.content_viewpager).getTop() >= Screen.view(R.id.content_viewpager_title_layout).getBottom());
        assertTrue("the title " + title + " in the player bar " + bar, Screen.view(R.id.view_anchor_player).getGlobalVisibleRect(bar)
                && Screen.view(R.id.anchor_player_title).getGlobalVisibleRect(title) && bar.contains(title));
        // previous, play/pause and next show pictures, side by side in the bar
        android.graphics.Rect prev = new android.graphics.Rect(), play = new android.graphics.Rect(), next = new android.graphics.Rect();
        assertTrue("previous " + prev + ", play " + play + ", next " + next + " in the bar " + bar,
                ((android.widget.ImageView) Screen.view(R.id.anchor_player_btn_prev)).getDrawable() != null && ((android.widget.ImageView) Screen.view(R.id.anchor_player_btn_next)).getDrawable() != null
                && Screen.view(R.id.anchor_player_btn_prev).getGlobalVisibleRect(prev) && Screen.view(R.id.anchor_player_btn_main).getGlobalVisibleRect(play)
                && Screen.view(R.id.anchor_player_btn_next).getGlobalVisibleRect(next) && !prev.isEmpty() && !next.isEmpty()
                && bar.contains(prev) && bar.contains(next) && prev.right <= play.left && play.right <= next.left);
        // 晚风 into the play list, then the player bar: pause, and the next track of the play list
        // (晚风 again, the only one)
        tap(row(main, "晚风"), row(main, "晚风").addButton);
        JobHelper.waitUntil("晚风 in the play list", () -> BgmPlayManager.getPlaylist() != null && BgmPlayManager.getPlaylist().size() == 1
                && row(main, "晚风").addButton.getParentNode() == null);
        Screen.click(Screen.view(R.id.anchor_player_btn_main));
        JobHelper.waitUntil("晚风 paused", () -> !BgmPlayManager.isPlaying() && icon(R.drawable.icon_bgm_zantingbofang));
        Screen.click(Screen.view(R.id.anchor_player_btn_next));
        JobHelper.waitUntil("the next track playing", () -> BgmPlayManager.isPlaying() && icon(R.drawable.icon_bgm_bofangzhong)
                && "晚风".contentEquals(((android.widget.TextView) Screen.view(R.id.anchor_player_title)).getText()));
        assertEquals(Arrays.asList(1), anchor.bgm(room));

        // 本地音乐: the device's media store holds a song file; A adds it to 我的曲库 (on this device only)
        org.robolectric.Robolectric.setupContentProvider(Media.class, android.provider.MediaStore.AUTHORITY);
        Screen.tap(Screen.textNode("本地音乐"));
        JobHelper.waitUntil("the local song", () -> EconomyUi.top(main) instanceof com.tencent.solromex.social.module.anchor.bgm.LocalMusicFragment
                && Screen.shown("夜航") && Screen.shown("小河"));
        AppStartTest.screenshot(main, "bgm-local-music");
        blurBackgroundToTheFoot(main);
        Screen.click(Screen.view(R.id.add_friend));
        JobHelper.waitUntil("added, its button gone", () -> Screen.view(R.id.add_friend) == null);
        main.onBackPressed();
        JobHelper.waitUntil("夜航 in 我的曲库", () -> EconomyUi.top(main) instanceof AnchorMusicFragment && row(main, "夜航") != null);
        assertEquals(Arrays.asList(1), anchor.bgm(room));
    }

    /** The player bar's title starts, and the sort button's word ends, at least 8 dp within the screen's edges, as the tabs and song rows do. */
    private static void playerBarAndSortInFromTheEdges() {
        android.widget.TextView title = (android.widget.TextView) Screen.view(R.id.anchor_player_title), sort = (android.widget.TextView) Screen.view(R.id.sort_button);
        float dp = title.getResources().getDisplayMetrics().density;
        int width = title.getRootView().getWidth();
        int titleStart = KaiheiRoomJobTest.onScreen(title).left + title.getTotalPaddingLeft(), sortEnd = KaiheiRoomJobTest.onScreen(sort).right - sort.getTotalPaddingRight();
        String message = "the title '" + title.getText() + "' from x " + titleStart + ", '" + sort.getText() + "' to x " + sortEnd + " of " + width + " px (" + dp + " px a dp)";
        assertTrue(message, titleStart >= 8 * dp && sortEnd <= width - 8 * dp);
    }

    /**
     * The music page's blurred background (a BlurImageView under a half-black veil, from above the page's top to its
     * bottom) reaches the page's foot as the screen is drawn: the page's last row of pixels is veiled, none left light.
     */
    private static void blurBackgroundToTheFoot(MainActivity main) {
        android.view.View root = main.getWindow().getDecorView();
        android.graphics.Rect page = KaiheiRoomJobTest.onScreen(EconomyUi.topView(main));
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(drawn));
        int foot = Math.min(page.bottom, drawn.getHeight()) - 1, light = 0;
        for (int x = Math.max(page.left, 0); x < Math.min(page.right, drawn.getWidth()); x++) {
            light += android.graphics.Color.luminance(drawn.getPixel(x, foot)) > 0.5 ? 1 : 0;
        }
        String message = light + " px of the page's foot row (y " + foot + ", page " + page + ") left light, unveiled by the blurred background";
        assertTrue(message, light == 0);
    }

    /**
     * The player bar's title and artist, and the tabs' names, are light words like the song rows' (white, the others at
     * half): on the ground drawn behind them (the page's veiled background) the title reads at least 3:1 and every other
     * word is lighter than the ground.
     */
    private static void playerBarWordsReadOnTheVeil(MainActivity main) {
        android.view.View root = main.getWindow().getDecorView();
        android.widget.TextView title = (android.widget.TextView) Screen.view(R.id.anchor_player_title), artist = (android.widget.TextView) Screen.view(R.id.anchor_player_artist);
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(drawn));
        android.graphics.Rect bar = KaiheiRoomJobTest.onScreen(Screen.view(R.id.view_anchor_player));
        int ground = drawn.getPixel(bar.left + 1, bar.centerY());
        int titleColour = androidx.core.graphics.ColorUtils.compositeColors(title.getCurrentTextColor(), ground);
        double titleContrast = VoiceRoomCreateJobTest.contrast(ground, titleColour);
        java.util.List<android.widget.TextView> others = new java.util.ArrayList<>(java.util.Collections.singletonList(artist));
        android.view.ViewGroup tabs = (android.view.ViewGroup) Screen.view(R.id.content_viewpager_title_layout);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            others.add((android.widget.TextView) ((android.view.ViewGroup) tabs.getChildAt(i)).getChildAt(0));
        }
        StringBuilder dark = new StringBuilder();
        for (android.widget.TextView word : others) {
            int colour = androidx.core.graphics.ColorUtils.compositeColors(word.getCurrentTextColor(), ground);
            dark.append(android.graphics.Color.luminance(colour) > android.graphics.Color.luminance(ground) ? "" : String.format(" '%s' #%08X;", word.getText(), colour));
        }
        String message = String.format("on the ground #%08X: the player bar's title #%08X (%.1f:1); not lighter:%s", ground, titleColour, titleContrast, dark);
        assertTrue(message, titleContrast >= 3 && dark.length() == 0);
    }

    /** The device's media store: one song file of three minutes. */
    public static class Media extends android.content.ContentProvider {
        public boolean onCreate() {
            return true;
        }

        public android.database.Cursor query(android.net.Uri uri, String[] p, String s, String[] a, String o) {
            android.database.MatrixCursor c = new android.database.MatrixCursor(new String[]{"_display_name", "title", "artist", "_data", "duration", "_size"});
            c.addRow(new Object[]{"yehang.mp3", "小河-夜航", "", "/sdcard/Music/yehang.mp3", 180000, 3000000});
            return c;
        }

        public String getType(android.net.Uri uri) {
            return null;
        }

        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues v) {
            return null;
        }

        public int delete(android.net.Uri uri, String s, String[] a) {
            return 0;
        }

        public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    /** The song's row on the page on top (its shown list), or null. */
    private static MusicItemLayout row(MainActivity main, String title) throws Exception {
        Object page = EconomyUi.top(main);
        if (page instanceof AnchorMusicFragment) {
            page = ((AnchorMusicFragment) page).getChildFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof com.tencent.solromex.social.module.anchor.bgm.BgmPlaylistFragment).findFirst().orElse(null);
        }
        RecyclerView list = page == null ? null : (RecyclerView) MessageJobTest.field(page, "recyclerView");
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof MusicItemLayout && list.getChildAt(i).isShown()
                    && title.equals(((com.drararen.node.TextNode) MessageJobTest.field(list.getChildAt(i), "titleText")).text)) {
                return (MusicItemLayout) list.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps the row's download button; on mobile data the app asks first and the user says yes. */
    private static void download(MainActivity main, String title) throws Exception {
        tap(row(main, title), row(main, title).downloadButton);
        if (Screen.shown("你当前正在使用移动网络，继续下载吗?")) {
            mobileDataConfirmReadable(org.robolectric.shadows.ShadowDialog.getLatestDialog());
            Screen.click("是");
        }
    }

    /** The mobile-data confirm is a light panel, its title and message in dark words, 否 and 是 side by side as buttons of their own fill with words that read on them. */
    private static void mobileDataConfirmReadable(android.app.Dialog confirm) {
        RemarkJobTest.frames(2);
        String fault = confirmFault(confirm, confirm.findViewById(R.id.title), confirm.findViewById(R.id.message));
        assertTrue("the mobile-data confirm: " + fault, fault.isEmpty());
    }

    /**
     * What keeps a confirm dialog (apollo_dialog) from reading: its panel not light, its words under 4.5:1 on it, its
     * buttons without a solid fill of their own, their words under 3:1 on it, not side by side apart; "" when it reads.
     */
    static String confirmFault(android.app.Dialog confirm, android.widget.TextView... words) {
        java.util.function.ToIntFunction<android.view.View> fill = v -> v.getBackground() instanceof android.graphics.drawable.GradientDrawable
                ? ((android.graphics.drawable.GradientDrawable) v.getBackground()).getColor().getDefaultColor() : 0;
        int panel = fill.applyAsInt(confirm.findViewById(R.id.apollo_dialog_contentview));
        StringBuilder fault = new StringBuilder(android.graphics.Color.luminance(panel) > 0.8 ? "" : String.format("a dark panel #%08X;", panel));
        for (android.widget.TextView word : words) {
            double contrast = VoiceRoomCreateJobTest.contrast(panel, word.getCurrentTextColor());
            fault.append(contrast >= 4.5 ? "" : String.format(" %s %.1f:1 on the panel;", word.getText(), contrast));
        }
        android.widget.TextView no = confirm.findViewById(R.id.negativeButton), yes = confirm.findViewById(R.id.positiveButton);
        for (android.widget.TextView button : new android.widget.TextView[]{no, yes}) {
            int colour = fill.applyAsInt(button);
            double contrast = VoiceRoomCreateJobTest.contrast(colour, button.getCurrentTextColor());
            boolean own = android.graphics.Color.alpha(colour) == 255 && colour != panel && contrast >= 3;
            fault.append(own ? "" : String.format(" %s #%08X %.1f:1;", button.getText(), colour, contrast));
        }
        android.graphics.Rect noAt = inPanel(confirm, no), yesAt = inPanel(confirm, yes);
        return fault.append(noAt.width() > 0 && noAt.top == yesAt.top && noAt.right < yesAt.left ? "" : " buttons " + noAt + " " + yesAt + " not side by side apart").toString();
    }

    /** Where a view of the confirm sits in its panel as laid out (the panel's zoom-in scales it on screen). */
    static android.graphics.Rect inPanel(android.app.Dialog confirm, android.view.View v) {
        android.graphics.Rect at = new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight());
        ((android.view.ViewGroup) confirm.findViewById(R.id.apollo_dialog_contentview)).offsetDescendantRectToMyCoords(v, at);
        return at;
    }

    private static boolean icon(int drawable) {
        return org.robolectric.Shadows.shadowOf(((android.widget.ImageView) Screen.view(R.id.anchor_player_btn_main)).getDrawable()).getCreatedFromResId() == drawable;
    }

    private static void tap(MusicItemLayout row, ViewNode button) {
        Screen.tap(new Object[]{row, button});
    }

}
