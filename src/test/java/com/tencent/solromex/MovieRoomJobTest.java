package com.tencent.solromex;

import com.tencent.solromex.social.module.anchor.AnchorRoomFragment;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.search.MusicSearchItemView;
import com.tencent.solromex.social.module.anchor.anchorgame.movie.AnchorMovieFullScreenFragment;
import com.tencent.solromex.social.module.anchor.anchorgame.movie.AnchorMovieView;
import com.tencent.solromex.social.module.anchor.anchorgame.movie.choose.MovieListItemView;
import com.tencent.solromex.social.module.anchor.anchorgame.movie.importpanel.MovieImportPanel;
import com.tencent.solromex.social.module.main.MainActivity;

import com.zennoren.lib.utils.TimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import solromex.BattleMovie;
import standin.server.AnchorRoomArea;
import standin.server.FmArea;
import standin.server.StandInServer;

/**
 * Movie rooms (watch together): in the voice room of the FM programme A hosts (a plain voice
 * room shows its game button only while a game waits for players) A opens the game chooser and picks
 * 一起看电影; the room turns into a movie room (launch command 607, the movie started on the room's
 * battle route). In the film sheet A imports a video by pasting its page address (206 gives the
 * video id; the TVK player stand-in gives its length), adds it to the play list (2203) and plays it
 * (2203); each change is pushed to the room, and A's screen follows the list and scene read with
 * 2202 and shows the player. A pauses the film from its controls and plays it on (2203), drags its seek
 * bar to the middle (2203: the server's position moves, A's film follows), and takes it to full screen and back. Then A logs out (the app leaves the room; A stays in it on the server) and B
 * signs in and enters A's room by the station's link: B's film plays where the server has it, and
 * stops and plays on from the moved position as A (from A's client, 2203) pauses, plays on and seeks.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MovieRoomJobTest {

    @Test
    public void hostImportsAndPlaysAMovie() throws Exception {
        StandInServer server = JobHelper.server();
        StandInServer.User a = server.userFor("movie-a");
        // A hosts the programme on air in the station's voice room (its game button opens the chooser)
        int now = (int) (TimeUtils.getCurrentServerTime() / 1000);
        long room = server.area(FmArea.class).schedule("A's movie night", a.uid, "Film club", now - 60, now + 3600);
        AnchorRoomArea anchor = server.area(AnchorRoomArea.class);

        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        MainActivity main = JobHelper.startAndSignIn("movie-a");
        RoomListJobTest.openLink(main, "solromex://landing?P=yuleRoom&isFM=1");
        JobHelper.waitUntil("A's own room with the game button", () -> EconomyUi.top(main) instanceof AnchorRoomFragment
                && Screen.shown("A's movie night") && Screen.view(R.id.fm_game_image) != null);
        Screen.click(Screen.view(R.id.fm_game_image));
        Screen.waitShown("一起看电影");
        Screen.click("一起看电影");

        JobHelper.waitUntil("the movie room with the film sheet", () -> AnchorRoomManager.getInstance().isMovieGame()
                && Screen.view(R.id.importContainer) != null);
        Screen.click(Screen.view(R.id.importContainer));
        JobHelper.waitUntil("the import panel", () -> Screen.viewOf(MovieImportPanel.class) != null);
        Screen.viewOf(MusicSearchItemView.class).getInputView().setText("https://video.example/x/page/m0031kq7bxz.html");
        JobHelper.waitUntil("the import button", () -> Screen.view(R.id.importView) != null);
        Screen.click(Screen.view(R.id.importView));
        Screen.waitShown("视频解析成功");
        Screen.click("添加到播放列表");

        JobHelper.waitUntil("the video on the room's play list, ready to play", () -> "MOVIE_SCENE_NO_PLAY m0031kq7bxz [m0031kq7bxz]".equals(anchor.movieScene(room))
                && Screen.view(R.id.movie_play_image) != null);
        // two more videos from the same panel
        for (String vid : new String[]{"n0042lr8cya", "p0053ms9dzb"}) {
            Screen.viewOf(MusicSearchItemView.class).getInputView().setText("https://video.example/x/page/" + vid + ".html");
            JobHelper.waitUntil("the last video's dialog closed", () -> !Screen.shown("视频解析成功"));
            Screen.click(Screen.view(R.id.importView));
            Screen.waitShown("视频解析成功");
            Screen.click("添加到播放列表");
            JobHelper.waitUntil("the video " + vid + " on the room's play list", () -> anchor.movieScene(room).contains(vid));
        }
        org.junit.Assert.assertEquals("MOVIE_SCENE_NO_PLAY m0031kq7bxz [m0031kq7bxz, n0042lr8cya, p0053ms9dzb]", anchor.movieScene(room));
        // A closes the film sheet (back), the room under it
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog instanceof com.tencent.solromex.social.module.anchor.anchorgame.movie.MovieGuideDialog) {
                dialog.onBackPressed();
                JobHelper.waitUntil("the film sheet closed", () -> !dialog.isShowing());
            }
        }
        AppStartTest.screenshot(main, "movie-chosen");
        wordsInFromTheEdges(Screen.viewOf(com.tencent.solromex.social.module.anchor.anchorgame.movie.MovieWidgetView.class), R.id.close_text);
        Screen.click(Screen.view(R.id.movie_play_image));
        JobHelper.waitUntil("the movie playing in the room", () -> "MOVIE_SCENE_PLAYING m0031kq7bxz [m0031kq7bxz, n0042lr8cya, p0053ms9dzb]".equals(anchor.movieScene(room))
                && AnchorRoomManager.getInstance().getMovieGameController() != null
                && AnchorRoomManager.getInstance().getMovieGameController().getScene() == BattleMovie.MovieScene.MOVIE_SCENE_PLAYING
                && Screen.view(R.id.movie_play_scene) != null && Screen.view(R.id.movie_no_play_scene) == null);
        AppStartTest.screenshot(main, "movie-playing");
        // the chat's lines are drawn inside the chat, not over the seats above it
        android.view.ViewGroup chat = (android.view.ViewGroup) Screen.view(R.id.listview);
        android.graphics.Rect chatRect = new android.graphics.Rect(), line = new android.graphics.Rect();
        chat.getGlobalVisibleRect(chatRect);
        for (int i = 0; i < chat.getChildCount(); i++) {
            boolean drawn = chat.getChildAt(i).getGlobalVisibleRect(line);
            org.junit.Assert.assertTrue("a chat line " + line + " drawn outside the chat " + chatRect + " (over the seats)", !drawn || chatRect.contains(line));
        }
        // each system line's words lie inside its (pink) bubble, not under an empty bubble
        int systemLines = 0;
        for (int i = 0; i < chat.getChildCount(); i++) {
            if (chat.getChildAt(i) instanceof com.tencent.solromex.social.module.chat.view.message.system.SystemMessage) {
                com.tencent.solromex.social.module.chat.view.message.system.SystemMessage system = (com.tencent.solromex.social.module.chat.view.message.system.SystemMessage) chat.getChildAt(i);
                android.widget.TextView words = system.findViewById(R.id.system_text);
                android.graphics.Rect bubble = new android.graphics.Rect(), text = new android.graphics.Rect();
                boolean shown = system.container.getGlobalVisibleRect(bubble) & words.getGlobalVisibleRect(text);
                String said = words.getText().toString();
                org.junit.Assert.assertTrue("the system line '" + said + "' at " + text + " outside its bubble " + bubble,
                        !shown || (said.length() > 0 && text.height() > 0 && bubble.contains(text)));
                systemLines += shown ? 1 : 0;
            }
        }
        org.junit.Assert.assertTrue("no system line in the movie room's chat", systemLines > 0);
        // A's seat in the movie room (the first of the widget's row) is on the screen: its avatar
        // and its name laid out, the name just below the avatar, the seat narrower than the row
        androidx.recyclerview.widget.RecyclerView row = (androidx.recyclerview.widget.RecyclerView) Screen.view(R.id.speaking_user_recycler);
        android.graphics.Rect avatar = new android.graphics.Rect();
        android.graphics.Rect name = new android.graphics.Rect();
        JobHelper.waitUntil("A's seat in the movie room's row", () -> {
            RoomListJobTest.drawScreen();
            return row.getChildCount() > 0 && row.getChildAt(0).findViewById(R.id.avatar).getGlobalVisibleRect(avatar)
                    && row.getChildAt(0).findViewById(R.id.name_text).getGlobalVisibleRect(name);
        });
        org.junit.Assert.assertTrue("A's seat: avatar " + avatar + ", name " + name + ", seat " + row.getChildAt(0).getWidth() + " of " + row.getWidth(),
                avatar.height() > 0 && name.height() > 0 && name.top >= avatar.bottom - 1 && name.top < avatar.bottom + avatar.height() / 2
                && row.getChildAt(0).getWidth() < row.getWidth() / 2);
        // A pauses the film from its controls (2203) and plays it on
        AnchorMovieView hostMovie = Screen.viewOf(AnchorMovieView.class);
        JobHelper.waitUntil("A's film playing", () -> "Playing".equals(String.valueOf(MessageJobTest.field(hostMovie, "movieState"))));
        Screen.click(control(hostMovie, R.id.play_image));
        JobHelper.waitUntil("the film paused in the room", () -> anchor.movieScene(room).startsWith("MOVIE_SCENE_SUSPEND ")
                && "Paused".equals(String.valueOf(MessageJobTest.field(hostMovie, "movieState"))));
        // the film's play button shows in the middle of the paused film
        android.graphics.Rect film = new android.graphics.Rect();
        android.graphics.Rect centre = new android.graphics.Rect();
        JobHelper.waitUntil("the paused film's play button", () -> {
            RoomListJobTest.drawScreen();
            return hostMovie.getGlobalVisibleRect(film) && Screen.view(R.id.movie_state_play_image) != null;
        });
        org.junit.Assert.assertTrue("A's film " + film + ", its play button " + centre, Screen.view(R.id.movie_state_play_image).getGlobalVisibleRect(centre)
                && film.height() > 0 && centre.height() > 0 && centre.height() < film.height() / 2
                && Math.abs(centre.centerX() - film.centerX()) < film.width() / 4 && Math.abs(centre.centerY() - film.centerY()) < film.height() / 4);
        // the film's loading icon (shown while it buffers, the code sets no picture) has one
        android.widget.ImageView loading = hostMovie.findViewById(R.id.movie_state_loading_image);
        org.junit.Assert.assertTrue("the film's loading icon has no picture: " + loading.getDrawable(),
                loading.getDrawable() != null && loading.getDrawable().getIntrinsicWidth() > 0);
        Screen.click(Screen.view(R.id.movie_state_play_image));
        JobHelper.waitUntil("the film playing on in the room", () -> anchor.movieScene(room).startsWith("MOVIE_SCENE_PLAYING ")
                && "Playing".equals(String.valueOf(MessageJobTest.field(hostMovie, "movieState"))));

        // A drags the film's seek bar to its middle (2203 with the move in seconds): the server's room holds
        // the new position, and A's film plays on from there once the room's update comes back
        com.tencent.solromex.social.core.widget.CustomHorizontalSeekBar bar = (com.tencent.solromex.social.core.widget.CustomHorizontalSeekBar) control(hostMovie, R.id.movie_seek_bar);
        // the film's controls lie small along its bottom, in the order play, seek bar, full screen
        android.graphics.Rect play = new android.graphics.Rect();
        android.graphics.Rect seek = new android.graphics.Rect();
        android.graphics.Rect full = new android.graphics.Rect();
        JobHelper.waitUntil("the film's controls", () -> {
            RoomListJobTest.drawScreen();
            return hostMovie.getGlobalVisibleRect(film) && control(hostMovie, R.id.play_image) != null;
        });
        org.junit.Assert.assertTrue("A's film " + film + ": play " + play + ", seek bar " + seek + ", full screen " + full,
                Screen.view(R.id.play_image).getGlobalVisibleRect(play) & bar.getGlobalVisibleRect(seek) & Screen.view(R.id.movie_fullscreen).getGlobalVisibleRect(full)
                && film.height() > 0 && play.height() < film.height() / 2 && seek.height() < film.height() / 2 && full.height() < film.height() / 2
                && play.top > film.centerY() && seek.top > film.centerY() && full.top > film.centerY() && play.bottom <= film.bottom
                && play.right <= seek.left && seek.right <= full.left && seek.width() > film.width() / 3);
        org.junit.Assert.assertNull("a song-search bar over the film", Screen.view(R.id.music_chat_bar));
        // the seek bar draws its track: most of its middle row is painted (the film near its start)
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        bar.draw(new android.graphics.Canvas(drawn));
        int painted = 0;
        for (int x = 0; x < drawn.getWidth(); x++) {
            painted += android.graphics.Color.alpha(drawn.getPixel(x, drawn.getHeight() / 2)) > 0 ? 1 : 0;
        }
        org.junit.Assert.assertTrue("the seek bar paints " + painted + " of " + drawn.getWidth() + " px of its middle row at " + bar.getProgress() + "%",
                painted > drawn.getWidth() / 2);
        long before = anchor.moviePosition(room);
        long middle = hostMovie.getTotalDuration() / 2;
        drag(bar, bar.getWidth() * bar.getProgress() / 100f, bar.getWidth() / 2f);
        JobHelper.waitUntil("the film moved to its middle in the room and on A's screen", () -> anchor.moviePosition(room) - before > middle / 2
                && near(hostMovie, anchor.moviePosition(room)) && Math.abs((long) MessageJobTest.field(hostMovie, "playPosition") - middle) < 5000);
        AppStartTest.screenshot(main, "movie-seek");
        // at its middle the bar draws the played part left of its thumb too: nearly all its middle row painted
        drawn.eraseColor(0);
        bar.draw(new android.graphics.Canvas(drawn));
        int played = 0;
        for (int x = 0; x < drawn.getWidth(); x++) {
            played += android.graphics.Color.alpha(drawn.getPixel(x, drawn.getHeight() / 2)) > 0 ? 1 : 0;
        }
        org.junit.Assert.assertTrue("the seek bar at its middle paints " + played + " of " + drawn.getWidth() + " px of its middle row", played > drawn.getWidth() * 4 / 5);

        // A opens the film's settings (back, 退出, the volume bar over the film): the volume bar, on the film, draws its track
        Screen.click(control(hostMovie, R.id.setting_image));
        JobHelper.waitUntil("the film's settings", () -> Screen.view(R.id.sound_seek_bar) != null && Screen.view(R.id.back_to_normal_image) != null);
        RoomListJobTest.drawScreen();
        AppStartTest.screenshot(main, "movie-settings");
        wordsInFromTheEdges(hostMovie, R.id.close_text);
        volumeThumbInColor9();
        android.view.View sound = Screen.view(R.id.sound_seek_bar);
        android.graphics.Rect soundRect = new android.graphics.Rect();
        boolean soundShown = sound.getGlobalVisibleRect(soundRect) & hostMovie.getGlobalVisibleRect(film);
        android.graphics.Bitmap volume = android.graphics.Bitmap.createBitmap(sound.getWidth(), sound.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        sound.draw(new android.graphics.Canvas(volume));
        int track = 0;
        for (int x = 0; x < volume.getWidth(); x++) {
            track += android.graphics.Color.alpha(volume.getPixel(x, volume.getHeight() / 2)) > 0 ? 1 : 0;
        }
        org.junit.Assert.assertTrue("the volume bar " + soundRect + " on the film " + film + " paints " + track + " of " + volume.getWidth() + " px of its middle row",
                soundShown && film.contains(soundRect) && track > volume.getWidth() * 4 / 5);
        Screen.click(Screen.view(R.id.back_to_normal_image));
        JobHelper.waitUntil("the film's settings closed", () -> Screen.view(R.id.sound_seek_bar) == null);

        // A takes the film to full screen and back
        Screen.click(control(hostMovie, R.id.movie_fullscreen));
        JobHelper.waitUntil("the film full screen", () -> EconomyUi.top(main) instanceof AnchorMovieFullScreenFragment
                && ((android.view.View) hostMovie.getParent()).getId() == R.id.movie_view_container && hostMovie.isShown());
        AppStartTest.screenshot(main, "movie-full-screen");
        // the comments lie over the full-screen film, the film filling the page
        int[] comments = new int[2];
        android.view.View commentList = EconomyUi.top(main).getView().findViewById(R.id.movie_comment);
        commentList.getLocationOnScreen(comments);
        hostMovie.getGlobalVisibleRect(film);
        org.junit.Assert.assertTrue("full-screen film " + film + ", comments at " + comments[1] + " to " + (comments[1] + commentList.getHeight()),
                film.height() > main.getWindow().getDecorView().getHeight() / 2 && commentList.getHeight() > 0
                && comments[1] >= film.top && comments[1] + commentList.getHeight() <= film.bottom);
        Screen.click(control(hostMovie, R.id.movie_fullscreen));
        JobHelper.waitUntil("the film back in the room", () -> EconomyUi.top(main) instanceof AnchorRoomFragment
                && ((android.view.View) hostMovie.getParent()).getId() == R.id.movie_play_scene && hostMovie.isShown());

        // B signs in on this device and enters A's room by the station's link: the film plays for B
        // where the server has it (B's first read of the room's movie)
        AnchorRoomFragment roomOfA = (AnchorRoomFragment) EconomyUi.top(main);
        MessageJobTest.logOut(main);
        // the room page A left slides away (frames of the screen) before B signs in
        JobHelper.waitUntil("A's room page gone", () -> {
            RoomListJobTest.drawScreen();
            return roomOfA.getView() == null;
        });
        JobHelper.signIn(main, "movie-b");
        RoomListJobTest.openLink(main, "solromex://landing?P=yuleRoom&isFM=1");
        JobHelper.waitUntil("B in A's movie room with the film", () -> EconomyUi.top(main) instanceof AnchorRoomFragment
                && !AnchorRoomManager.getInstance().isRoomOwner() && AnchorRoomManager.getInstance().isMovieGame()
                && AnchorRoomManager.getInstance().getMovieScene() == BattleMovie.MovieScene.MOVIE_SCENE_PLAYING
                && Screen.viewOf(AnchorMovieView.class) != null);
        AnchorMovieView movie = Screen.viewOf(AnchorMovieView.class);
        // the film stopped for B alone while the app was behind the link's launcher (a guest's own pause): B plays it
        if ("GuestLocalPaused".equals(String.valueOf(MessageJobTest.field(movie, "movieState")))) {
            Screen.click(control(movie, R.id.play_image));
        }
        JobHelper.waitUntil("B's film playing", () -> "Playing".equals(String.valueOf(MessageJobTest.field(movie, "movieState"))));
        JobHelper.waitUntil("B's film at the server's position", () -> near(movie, anchor.moviePosition(room)));
        int no = AnchorRoomManager.getInstance().getMovieInfo().getMovieNo();

        // A pauses the film (from A's client): B's film stops with the host's note
        anchor.control(a.uid, room, BattleMovie.ClientMovieReq.newBuilder().setSuspendMovieReq(BattleMovie.MovieSuspendMovieReq.newBuilder().setMovieNo(no)).build());
        JobHelper.waitUntil("B's film paused by the host", () -> Screen.shown("房主已暂停播放")
                && AnchorRoomManager.getInstance().getMovieScene() == BattleMovie.MovieScene.MOVIE_SCENE_SUSPEND);
        AppStartTest.screenshot(main, "movie-paused");
        wordsInFromTheEdges(EconomyUi.top(main).getView(), R.id.select_status_text);
        gameStatusRowOnlyWithItsWords(EconomyUi.top(main).getView());
        // the host's note shows in the middle of B's film
        android.graphics.Rect note = new android.graphics.Rect();
        movie.getGlobalVisibleRect(film);
        org.junit.Assert.assertTrue("B's film " + film + ", the host's note " + note, Screen.text("房主已暂停播放").getGlobalVisibleRect(note)
                && film.height() > 0 && note.height() > 0 && film.contains(note)
                && Math.abs(note.centerX() - film.centerX()) < film.width() / 4 && Math.abs(note.centerY() - film.centerY()) < film.height() / 4);
        // A plays on and moves the film five minutes on: B's film plays again from there
        anchor.control(a.uid, room, BattleMovie.ClientMovieReq.newBuilder().setContinuePlayReq(BattleMovie.MovieContinuePlayReq.newBuilder().setMovieNo(no)).build());
        anchor.control(a.uid, room, BattleMovie.ClientMovieReq.newBuilder().setUpdateProgressReq(BattleMovie.MovieUpdateProgressReq.newBuilder().setMovieNo(no).setDeltaSeconds(300)).build());
        JobHelper.waitUntil("B's film playing on at the moved position", () -> !Screen.shown("房主已暂停播放")
                && "Playing".equals(String.valueOf(MessageJobTest.field(movie, "movieState"))) && near(movie, anchor.moviePosition(room)));

        // A deletes the second film and moves the third to the top of the play list (203, 208 from A's client: no screen of
        // the built app lists the films with their delete and pin icons, MovieItemView): the list that B's app holds follows
        java.util.Map<String, Integer> numbers = new java.util.HashMap<>();
        for (BattleMovie.MovieInfo info : AnchorRoomManager.getInstance().getRoomMovieList()) {
            numbers.put(info.getVid(), info.getMovieNo());
        }
        anchor.control(a.uid, room, BattleMovie.ClientMovieReq.newBuilder().setDeleteMovieReq(BattleMovie.MovieDeleteMovieReq.newBuilder().setMovieNo(numbers.get("n0042lr8cya"))).build());
        anchor.control(a.uid, room, BattleMovie.ClientMovieReq.newBuilder().setMoveToTopReq(BattleMovie.MovieMoveToTopReq.newBuilder().setMovieNo(numbers.get("p0053ms9dzb"))).build());
        JobHelper.waitUntil("the play list without the second film, the third first, at the server and in B's app", () -> {
            java.util.List<String> vids = new java.util.ArrayList<>();
            for (BattleMovie.MovieInfo info : AnchorRoomManager.getInstance().getRoomMovieList()) {
                vids.add(info.getVid());
            }
            return "MOVIE_SCENE_PLAYING m0031kq7bxz [p0053ms9dzb, m0031kq7bxz]".equals(anchor.movieScene(room)) && "[p0053ms9dzb, m0031kq7bxz]".equals(vids.toString());
        });
    }

    /** A row of the film sheet's movie lists goes on the screen. */
    @Test
    public void movieListRowOnTheScreen() {
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        MovieListItemView row = new MovieListItemView(activity);
        activity.setContentView(row);
        org.junit.Assert.assertTrue(row.isAttachedToWindow());
    }

    /**
     * The movie view at the server's position as B's clock reads it (the app's server clock runs on
     * the test's clock): a few seconds either way, the player's position being read each second.
     */
    private static boolean near(AnchorMovieView movie, long serverMs) throws Exception {
        long skew = TimeUtils.getCurrentServerTime() - System.currentTimeMillis();
        long expected = Math.max(0, Math.min(movie.getTotalDuration(), serverMs + skew));
        return serverMs >= 0 && Math.abs((long) MessageJobTest.field(movie, "playPosition") - expected) < 5000;
    }

    /** A finger pressed on the bar at x, moved and lifted at toX. */
    private static void drag(android.view.View bar, float x, float toX) {
        long t = android.os.SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_MOVE, (x + toX) / 2, y, 0));
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 200, android.view.MotionEvent.ACTION_UP, toX, y, 0));
    }

    /** A control on the film, shown first by a tap on the film when the controls have hidden. */
    private static android.view.View control(AnchorMovieView movie, int id) {
        if (Screen.view(id) == null) {
            Screen.click(movie);
        }
        return Screen.view(id);
    }

    /** The room's game status row (anchor_appgame_status_container) shows only with its status and counts: a film room has no game to count. */
    private static void gameStatusRowOnlyWithItsWords(android.view.View page) {
        android.view.View row = page.findViewById(R.id.anchor_appgame_status_container);
        android.widget.TextView status = row.findViewById(R.id.anchor_appgame_status_content), ready = row.findViewById(R.id.anchor_appgame_status_ready_player_num),
                total = row.findViewById(R.id.anchor_appgame_status_total_player_num);
        boolean shown = row.isShown();
        String words = status.getText() + "|" + ready.getText() + "|/|" + total.getText();
        org.junit.Assert.assertTrue("the game status row shown " + shown + ", reading '" + words + "'", !shown || (status.length() > 0 && total.length() > 0));
    }

    /**
     * A line of the film's (the waiting line select_status_text, 等待房主选片…; the host's 退出 close_text, above the film and on
     * the film in its settings) shows its words at least 8 dp in from both screen edges (RankJobTest.nearSides).
     */
    private static void wordsInFromTheEdges(android.view.View scope, int id) {
        android.widget.TextView t = scope.findViewById(id);
        int[] looked = new int[1];
        String near = RankJobTest.nearSides(t.getRootView(), t, looked);
        String message = "the line '" + t.getText() + "' shown " + t.isShown() + ", less than 8 dp off the screen's edges:" + near;
        org.junit.Assert.assertTrue(message, looked[0] == 1 && near.isEmpty());
    }

    /** The volume bar's thumb takes the app's color_9 (its white), which stands out on the black film. */
    private static void volumeThumbInColor9() {
        com.tencent.solromex.social.core.widget.CustomHorizontalSeekBar sound = (com.tencent.solromex.social.core.widget.CustomHorizontalSeekBar) Screen.view(R.id.sound_seek_bar);
        int color9 = sound.getResources().getColor(R.color.color_9, null);
        android.content.res.ColorStateList fill = ((android.graphics.drawable.GradientDrawable) sound.thumbDrawable).getColor();
        int thumb = fill == null ? 0 : fill.getDefaultColor();
        double onFilm = VoiceRoomCreateJobTest.contrast(thumb, 0xFF000000);
        org.junit.Assert.assertTrue("the volume bar's thumb #" + Integer.toHexString(thumb) + " (contrast " + onFilm + " on the film), not color_9 #"
                + Integer.toHexString(color9), thumb == color9 && onFilm >= 3);
    }
}
