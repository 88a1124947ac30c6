package com.tencent.solromex;

import android.widget.EditText;
import android.widget.TextView;

import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.widget.Indicator;
import com.tencent.solromex.social.core.widget.titlebar.DefaultIconItem;
import com.tencent.solromex.social.module.anchor.AnchorRoomFragment;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.anchor.create.AnchorRoomCreateFragment;
import com.tencent.solromex.social.module.chat.view.message.widget.ProfileCardView;
import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.setting.ChangeAccountDialog;
import com.tencent.solromex.social.module.team.KaiheiRoomFragment;
import com.tencent.solromex.social.module.team.KaiheiRootFragment;
import com.tencent.solromex.social.module.user.UserInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import solromex.CfmRoleInfoOuterClass.CfmRoleAbsInfo;
import standin.server.AnchorRoomArea;
import standin.server.ChatRoomArea;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The owner's side: A opens a voice room from the room list's create button with a theme
 * and an introduction, is in it as its host, stays in it when the connection drops and the app signs
 * in again, sends his card from the input box's 更多 (名片), opens its 动画表情 sheet (at the window's foot over the room; a tap
 * above it or 关闭 closes it) and sends an emoji from it, which plays on his seat; his 掷骰子 and 猜拳 there show the server's draw
 * on his seat, then in the room chat; closing the room
 * takes the room off the server; with B on a seat, A mutes B's seat from its sheet and opens it again (607).
 * With B on a seat, A starts truth-or-dare (rule, 607): the server draws B and a question of truth_conf, shown on A's screen. From home A
 * creates a room with a game (the app game 穿越火线, 618), is in it in game mode, and its start button finds the game
 * not installed. With the game installed, a link to play it finds A's 穿越火线 role in use is not an Android
 * one; A switches to his Android role (145).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VoiceRoomCreateJobTest {

    @Test
    public void ownerCreatesAndClosesARoom() throws Exception {
        // the user allowed the microphone on this device
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        // A's game account has no 王者荣耀 role and two 穿越火线 roles, the one in use on WeChat for iOS (platform 0)
        // and one on QQ for Android (platform 1)
        JobHelper.server().userFor("create-a").extra.put("cfmRoles", java.util.Arrays.asList(
                CfmRoleAbsInfo.newBuilder().setArea(1).setPartition(2).setPlatId(0).setLevel(30).setRoleName("Apple").build(),
                CfmRoleAbsInfo.newBuilder().setArea(2).setPartition(3).setPlatId(1).setLevel(40).setRoleName("Droid").build()));
        // A's card is complete (a tag), so 名片 sends it
        standin.server.ProfileArea.setTags(JobHelper.server().userFor("create-a"), solromex.Common.ProfileTagList.newBuilder().addTagIdList(2).build());
        MainActivity main = JobHelper.startAndSignIn("create-a");
        StandInServer server = JobHelper.server();
        long a = server.userFor("create-a").uid;
        RoomListJobTest.openLink(main, "solromex://landing?P=entertainmentRoomList");
        JobHelper.waitUntil("the room list", () -> EconomyUi.top(main) instanceof KaiheiRoomFragment);
        Screen.tapTitleItem(DefaultIconItem.class);
        JobHelper.waitUntil("the create window", () -> Screen.text("聊天室") != null);
        Screen.click(Screen.text("聊天室"));
        JobHelper.waitUntil("the create page", () -> EconomyUi.top(main) instanceof AnchorRoomCreateFragment);
        ((EditText) Screen.view(R.id.et_room_intro)).setText("A plays guitar");
        checkCreatePage(main, "voice-room-create");
        // the create button and the intro changer say what they do, the button on the screen
        TextView createButton = (TextView) Screen.view(R.id.create_room), pickIntro = (TextView) Screen.view(R.id.tv_pick_intro);
        int[] createAt = new int[2];
        createButton.getLocationOnScreen(createAt);
        int pageHeight = main.getWindow().getDecorView().getHeight();
        String createWord = createButton.getText().toString(), pickWord = pickIntro.getText().toString();
        assertTrue("the create button says '" + createWord + "' at y " + createAt[1] + " of " + pageHeight + ", the intro changer '" + pickWord + "'",
                createWord.equals("创建房间") && createAt[1] + createButton.getHeight() <= pageHeight && pickWord.equals("换个简介"));
        Screen.click(Screen.view(R.id.create_room));
        JobHelper.waitUntil("A's room", () -> EconomyUi.top(main) instanceof AnchorRoomFragment && Screen.shown("A plays guitar"));
        checkRoomPage(main);
        AppStartTest.screenshot(main, "own-voice-room");
        // the seven seats and the member count lie in two rows of four within the seats' grid: a seat is its avatar
        // with its name or number below, no higher than two avatars
        androidx.recyclerview.widget.RecyclerView seatGrid = (androidx.recyclerview.widget.RecyclerView) Screen.view(R.id.speaking_recycler);
        assertEquals("the seats laid out in the grid", 8, seatGrid.getChildCount());
        for (int i = 0; i < seatGrid.getChildCount(); i++) {
            android.view.View seat = seatGrid.getChildAt(i), avatar = seat.findViewById(R.id.avatar);
            assertTrue("seat " + i + " is " + seat.getHeight() + " px high, its avatar " + avatar.getHeight(), avatar.getHeight() > 0
                    && seat.getHeight() < 2 * avatar.getHeight() && seat.getBottom() <= seatGrid.getHeight());
        }

        ChatRoomArea.ChatRoom room = server.area(ChatRoomArea.class).listed().get(0);
        assertEquals(a, room.createUid);
        assertEquals("A plays guitar", room.introduce);
        assertTrue(room.theme >= 1 && room.theme <= 3);
        assertTrue(room.members.contains(a));

        // A's phone moves to another network: the old connection is gone; the app's network receiver (its first
        // broadcast only records the network) connects and signs in again (101), whose reply names A's room (608 again)
        com.zennoren.lib.sharepreference.SharePreferenceManager prefs = com.zennoren.lib.sharepreference.SharePreferenceManager.getInstance();
        long signedIn = prefs.getUserSP().getLong("last_login_timestamp", 0);
        for (StandInServer.Session s : (java.util.List<StandInServer.Session>) MessageJobTest.field(server, "sessions")) {
            if (s.uid == a) {
                s.close();
            }
        }
        for (int i = 0; i < 2; i++) {
            org.robolectric.RuntimeEnvironment.getApplication().sendBroadcast(new android.content.Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        }
        JobHelper.waitUntil("A signed in again and in his room", () -> prefs.getUserSP().getLong("last_login_timestamp", 0) > signedIn
                && AnchorRoomManager.getInstance().getGameRoundId() == room.roomId && EconomyUi.top(main) instanceof AnchorRoomFragment);
        ((EditText) Screen.view(R.id.input_edit_text)).setText("back again");
        Screen.click(Screen.view(R.id.send_text));
        JobHelper.waitUntil("A's line in his room, still open", () -> server.area(AnchorRoomArea.class).lines(room.roomId).contains("back again"));
        AppStartTest.screenshot(main, "voice-room-after-relogin");

        // A sends his card from the input box's 更多 panel (名片): its row is laid as the room's other rows, A's
        // avatar at its side, his name and the card beside it (not rows as wide as the chat), the name readable on the room
        Screen.click(Screen.view(R.id.addition_area));
        Screen.click("名片");
        JobHelper.waitUntil("A's card in the chat", () -> Screen.viewOf(ProfileCardView.class) != null && Screen.viewOf(ProfileCardView.class).isShown());
        RemarkJobTest.frames(2);
        android.view.View card = Screen.viewOf(ProfileCardView.class), cardRow = (android.view.View) card.getParent();
        android.widget.ImageView cardAvatar = cardRow.findViewById(R.id.avatar);
        TextView cardName = cardRow.findViewById(R.id.name);
        AppStartTest.screenshot(main, "voice-room-card");
        android.graphics.Rect avatarAt = KaiheiRoomJobTest.onScreen(cardAvatar), nameAt = KaiheiRoomJobTest.onScreen(cardName), cardAt = KaiheiRoomJobTest.onScreen(card);
        int ground = android.graphics.BitmapFactory.decodeFile("target/screens/voice-room-card.png").getPixel(KaiheiRoomJobTest.onScreen(cardRow).right - 2, nameAt.centerY());
        double nameContrast = contrast(cardName.getCurrentTextColor(), ground);
        boolean laidAsRow = cardAvatar.isShown() && cardAvatar.getDrawable() != null && avatarAt.width() > 0 && avatarAt.width() < cardRow.getWidth() / 4
                && cardName.isShown() && cardName.getText().toString().equals(server.user(a).nick) && nameAt.left >= avatarAt.right && cardAt.left >= avatarAt.right
                && nameAt.top < avatarAt.bottom && cardAt.top >= nameAt.bottom && nameContrast >= 4.5;
        assertTrue(String.format("the card's row: avatar %s at %s, name '%s' at %s (contrast %.1f on the room's #%06X), card at %s in a row %d px wide",
                cardAvatar.getDrawable() == null ? "with no picture" : "", avatarAt.toShortString(), cardName.getText(), nameAt.toShortString(), nameContrast,
                ground & 0xFFFFFF, cardAt.toShortString(), cardRow.getWidth()), laidAsRow);
        // the 更多 panel's 动画表情 opens its sheet: its page dots are small dots, the current page's dot in its own colour;
        // its 免费抽奖 and 奖券 cells show a picture as the others do
        Indicator dots = openAnimEmoji();
        for (String word : new String[]{"免费抽奖", "奖券"}) {
            android.widget.ImageView picture = ((android.view.View) Screen.text(word).getParent()).findViewById(R.id.emoji_image);
            JobHelper.waitUntil("the " + word + " cell's picture", () -> picture.isShown() && picture.getHeight() > 0
                    && picture.getDrawable() != null && picture.getDrawable().getIntrinsicWidth() > 0 && picture.getDrawable().getIntrinsicHeight() > 0);
        }
        AppStartTest.screenshot(main, "voice-room-anim-emoji");
        float dp = dots.getResources().getDisplayMetrics().density;
        StringBuilder dotWords = new StringBuilder();
        boolean smallDots = true;
        java.util.Map<Boolean, java.util.Set<Integer>> colours = new java.util.HashMap<>();
        for (int i = 0; i < dots.getChildCount(); i++) {
            android.view.View dot = dots.getChildAt(i).findViewById(R.id.indicator_dot);
            smallDots &= dot.getWidth() > 0 && dot.getWidth() <= 10 * dp && dot.getHeight() > 0 && dot.getHeight() <= 10 * dp;
            android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(Math.max(1, dot.getWidth()), Math.max(1, dot.getHeight()), android.graphics.Bitmap.Config.ARGB_8888);
            dot.draw(new android.graphics.Canvas(drawn));
            int colour = drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2);
            colours.computeIfAbsent(dot.isSelected(), k -> new java.util.HashSet<>()).add(colour);
            dotWords.append(String.format(" %dx%d px #%08X%s;", dot.getWidth(), dot.getHeight(), colour, dot.isSelected() ? " (selected)" : ""));
        }
        java.util.Set<Integer> selectedColour = colours.getOrDefault(true, new java.util.HashSet<>()), otherColours = colours.getOrDefault(false, new java.util.HashSet<>());
        boolean toldApart = selectedColour.size() == 1 && selectedColour.iterator().next() >>> 24 != 0 && otherColours.stream().noneMatch(selectedColour::contains);
        android.graphics.Rect dotsAt = KaiheiRoomJobTest.onScreen(dots), firstDotAt = KaiheiRoomJobTest.onScreen(dots.getChildAt(0));
        boolean centred = Math.abs(firstDotAt.left - dotsAt.left - (dotsAt.right - KaiheiRoomJobTest.onScreen(dots.getChildAt(dots.getChildCount() - 1)).right)) <= 2;
        assertTrue("the sheet's page dots (" + dp + " px a dp) in a row at " + dotsAt.toShortString() + ", the first at " + firstDotAt.toShortString() + ":" + dotWords,
                smallDots && toldApart && centred);
        // the sheet lies at the window's foot on its white ground, the room seen above it; a tap there closes it, so does 关闭
        android.graphics.Rect sheetAt = KaiheiRoomJobTest.onScreen((android.view.View) dots.getParent());
        int windowHeight = dots.getRootView().getHeight();
        android.graphics.Bitmap sheetShot = android.graphics.BitmapFactory.decodeFile("target/screens/voice-room-anim-emoji.png");
        int above = sheetShot.getPixel(sheetAt.centerX(), sheetAt.top / 2) & 0xFFFFFF, sheetGround = sheetShot.getPixel(sheetAt.left + 2, sheetAt.bottom - 2) & 0xFFFFFF;
        assertTrue(String.format("the 动画表情 sheet at %s in a window %d px high, #%06X above it, its ground #%06X", sheetAt.toShortString(), windowHeight, above, sheetGround),
                sheetAt.bottom == windowHeight && sheetAt.top > windowHeight / 2 && above != 0xFFFFFF && sheetGround == 0xFFFFFF);
        Screen.click(dots.getRootView().findViewById(R.id.click_close));
        JobHelper.waitUntil("the sheet closed by a tap above it", () -> Screen.viewOf(Indicator.class) == null);
        Screen.click(openAnimEmoji().getRootView().findViewById(R.id.close_image));
        JobHelper.waitUntil("the sheet closed by 关闭", () -> Screen.viewOf(Indicator.class) == null);
        // a tap on an emoji sends it (607, use_emoj_cmd): the sheet closes and the emoji plays on A's seat
        openAnimEmoji();
        Screen.click("免费抽奖");
        JobHelper.waitUntil("the sheet closed", () -> Screen.viewOf(Indicator.class) == null);
        String aNick = server.userFor("create-a").nick;
        JobHelper.waitUntil("the 免费抽奖 emoji playing on A's seat", () -> {
            android.view.View aSeat = VoiceRoomJobTest.seat((androidx.recyclerview.widget.RecyclerView) Screen.view(R.id.speaking_recycler), aNick);
            com.airbnb.lottie.LottieAnimationView played = aSeat == null ? null : aSeat.findViewById(R.id.lottie);
            return played != null && played.isShown() && played.getDrawable() != null && played.isAnimating() && KaiheiRoomJobTest.onScreen(played).height() > 0;
        });
        AppStartTest.screenshot(main, "voice-room-emoji-played");
        // 掷骰子 and 猜拳 in the sheet (607): the server draws a face 1-6 (a hand 1-3), answers it and tells the room
        // (action 18 or 19); the throw plays on A's seat and ends on the drawn face's picture, and then A's line in the room
        // chat (掷出了 / 比出了) shows the face's small picture; each picture's colour is its face's alone. The sheet takes
        // the next throw 10 s after the last
        int[][] faces = {{R.drawable.saizi_yi, R.drawable.saizi_er, R.drawable.saizi_san, R.drawable.saizi_si, R.drawable.saizi_wu, R.drawable.saizi_liu},
                {R.drawable.saizi_yi_ss, R.drawable.saizi_er_ss, R.drawable.saizi_san_ss, R.drawable.saizi_si_ss, R.drawable.saizi_wu_ss, R.drawable.saizi_liu_ss},
                {R.drawable.jiandao, R.drawable.shitou, R.drawable.bu}, {R.drawable.jiandao_ss, R.drawable.shitou_ss, R.drawable.bu_ss}};
        String[][] games = {{"掷骰子", "掷出了", "voice-room-dice"}, {"猜拳", "比出了", "voice-room-finger-guess"}};
        long thrown = 0;
        for (int g = 0; g < games.length; g++) {
            long last = thrown;
            JobHelper.waitUntil("10 s since the last throw (by the wall clock)", () -> System.currentTimeMillis() - last > 10000);
            int type = 18 + g, logged = server.area(AnchorRoomArea.class).actions(room.roomId).size();
            openAnimEmoji();
            Screen.click(games[g][0]);
            thrown = System.currentTimeMillis();
            JobHelper.waitUntil("the sheet closed", () -> Screen.viewOf(Indicator.class) == null);
            String line = aNick + " " + games[g][1] + " ";
            JobHelper.waitUntil(games[g][0] + " played on A's seat, then A's line in the chat", () -> {
                android.view.View aSeat = VoiceRoomJobTest.seat((androidx.recyclerview.widget.RecyclerView) Screen.view(R.id.speaking_recycler), aNick);
                com.airbnb.lottie.LottieAnimationView played = aSeat == null ? null : aSeat.findViewById(R.id.lottie);
                return played != null && played.isShown() && played.getDrawable() instanceof android.graphics.drawable.GradientDrawable
                        && Screen.text(line) != null;
            });
            AppStartTest.screenshot(main, games[g][2]);
            java.util.List<Integer> drawn = new java.util.ArrayList<>();
            java.util.List<solromex.Chat.ChatAction> told = server.area(AnchorRoomArea.class).actions(room.roomId);
            for (solromex.Chat.ChatAction action : told.subList(logged, told.size())) {
                if (action.getActionType() == type) {
                    drawn.add(g == 0 ? action.getPlayDiceAction().getDiceNum() : action.getFingerGuessAction().getResult());
                }
            }
            android.view.View played = VoiceRoomJobTest.seat((androidx.recyclerview.widget.RecyclerView) Screen.view(R.id.speaking_recycler), aNick).findViewById(R.id.lottie);
            android.graphics.Rect playedAt = KaiheiRoomJobTest.onScreen(played);
            android.graphics.Bitmap shot = android.graphics.BitmapFactory.decodeFile("target/screens/" + games[g][2] + ".png");
            java.util.Set<Integer> onSeat = new java.util.HashSet<>();
            for (int x = playedAt.left; x < playedAt.right; x++) {
                for (int y = playedAt.top; y < playedAt.bottom; y++) {
                    onSeat.add(shot.getPixel(x, y));
                }
            }
            android.text.style.ImageSpan[] inLine = ((android.text.Spanned) Screen.text(line).getText()).getSpans(0, line.length(), android.text.style.ImageSpan.class);
            int inChat = inLine.length == 1 ? ((android.graphics.drawable.GradientDrawable) inLine[0].getDrawable()).getColor().getDefaultColor() : 0;
            java.util.List<Integer> seatFaces = new java.util.ArrayList<>(), chatFaces = new java.util.ArrayList<>();
            for (int face = 1; face <= faces[2 * g].length; face++) {
                if (onSeat.contains(((android.graphics.drawable.GradientDrawable) main.getDrawable(faces[2 * g][face - 1])).getColor().getDefaultColor())) {
                    seatFaces.add(face);
                }
                if (((android.graphics.drawable.GradientDrawable) main.getDrawable(faces[2 * g + 1][face - 1])).getColor().getDefaultColor() == inChat) {
                    chatFaces.add(face);
                }
            }
            assertTrue(String.format("%s: the server drew %s (action %d); A's seat shows the picture of %s; the chat line '%s' shows #%08X, the picture of %s",
                    games[g][0], drawn, type, seatFaces, line, inChat, chatFaces), drawn.size() == 1 && seatFaces.equals(drawn) && chatFaces.equals(drawn));
        }
        // 10 s on, a tap on 掷骰子 closes the sheet and starts the game cells' 10 s cool-down: opened again, 掷骰子 and 猜拳 keep their
        // pictures and names, the cool-down's pie over the picture; every cell's picture one size, its name centred under it
        // at one height; the cool-down over, the pies are gone
        long lastThrown = thrown;
        JobHelper.waitUntil("10 s since the last throw (by the wall clock)", () -> System.currentTimeMillis() - lastThrown > 10000);
        openAnimEmoji();
        Screen.click("掷骰子");
        JobHelper.waitUntil("the sheet closed", () -> Screen.viewOf(Indicator.class) == null);
        openAnimEmoji();
        android.view.ViewGroup cells = (android.view.ViewGroup) Screen.text("掷骰子").getParent().getParent();
        JobHelper.waitUntil("the cells' pictures", () -> java.util.stream.IntStream.range(0, cells.getChildCount())
                .allMatch(i -> ((android.widget.ImageView) cells.getChildAt(i).findViewById(R.id.emoji_image)).getDrawable() != null));
        AppStartTest.screenshot(main, "voice-room-anim-emoji-cooldown");
        android.graphics.Rect firstPicture = KaiheiRoomJobTest.onScreen(cells.getChildAt(0).findViewById(R.id.emoji_image));
        StringBuilder cellWords = new StringBuilder();
        boolean laid = true;
        for (int i = 0; i < cells.getChildCount(); i++) {
            android.view.View cell = cells.getChildAt(i), pie = cell.findViewById(R.id.counting_down_view);
            android.widget.ImageView picture = cell.findViewById(R.id.emoji_image);
            TextView name = cell.findViewById(R.id.emoji_name_text);
            android.graphics.Rect pictureAt = KaiheiRoomJobTest.onScreen(picture), wordsAt = KaiheiRoomJobTest.onScreen(name), pieAt = KaiheiRoomJobTest.onScreen(pie);
            boolean game = java.util.Arrays.asList("掷骰子", "猜拳").contains(name.getText().toString());
            laid &= picture.isShown() && picture.getDrawable() != null && pictureAt.width() == firstPicture.width() && pictureAt.height() == firstPicture.height()
                    && name.isShown() && wordsAt.height() > 0 && wordsAt.top >= pictureAt.bottom && wordsAt.top == KaiheiRoomJobTest.onScreen(cells.getChildAt(0).findViewById(R.id.emoji_name_text)).top
                    && Math.abs(wordsAt.centerX() - pictureAt.centerX()) <= 1 && (!game || pie.isShown() && pieAt.width() > 0 && pictureAt.contains(pieAt));
            cellWords.append(String.format(" '%s' picture %s at %s, name at %s, pie %s at %s;", name.getText(), picture.getDrawable() == null ? "none" : "shown",
                    pictureAt.toShortString(), wordsAt.toShortString(), pie.isShown() ? "shown" : "unseen", pieAt.toShortString()));
        }
        assertTrue("the 动画表情 cells in the cool-down:" + cellWords, laid);
        JobHelper.waitUntil("the cool-down over, the pies gone", () -> {
            RoomListJobTest.drawScreen();
            return !((android.view.View) Screen.text("掷骰子").getParent()).findViewById(R.id.counting_down_view).isShown()
                    && !((android.view.View) Screen.text("猜拳").getParent()).findViewById(R.id.counting_down_view).isShown();
        });
        Screen.click(cells.getRootView().findViewById(R.id.close_image));
        JobHelper.waitUntil("the sheet closed by 关闭", () -> Screen.viewOf(Indicator.class) == null);

        // B enters and takes a seat (B's client); A taps the room's truth-or-dare button: its rule shows
        // once, A starts it (607), the server draws B and a question, and A's screen shows both
        StandInServer.User b = server.userFor("create-b");
        AnchorRoomArea anchor = server.area(AnchorRoomArea.class);
        anchor.enter(b.uid, room.roomId);
        anchor.command(b.uid, room.roomId, solromex.Chat.ChatCmdReq.newBuilder().setInSpeakingCmd(solromex.Chat.InSpeakingCmd.newBuilder()).build(), 1);
        JobHelper.waitUntil("B on a seat in A's room", () -> AnchorRoomManager.getInstance().isUidInSeats(b.uid));
        // A taps B's seat and 静音麦位 in its sheet (607), which closes; once B's seat has taken it (the seats
        // redrawn), the next sheet offers 解除静音, and after that 静音麦位 again
        androidx.recyclerview.widget.RecyclerView micSeats = (androidx.recyclerview.widget.RecyclerView) Screen.view(R.id.speaking_recycler);
        String[] offered = {"静音麦位", "解除静音", "静音麦位"};
        for (int i = 0; i < offered.length; i++) {
            String word = offered[i];
            int voice = i % 2;
            JobHelper.waitUntil("B's seat, its voice status " + voice, () -> {
                RoomListJobTest.drawScreen();
                AnchorRoomManager.SeatInfo seat = AnchorRoomManager.getInstance().getSeatInfo(b.uid);
                return seat != null && seat.voiceStatus == voice && !micSeats.getItemAnimator().isRunning() && VoiceRoomJobTest.seat(micSeats, b.nick) != null;
            });
            Screen.click(VoiceRoomJobTest.seat(micSeats, b.nick));
            JobHelper.waitUntil("the sheet offers " + word, () -> Screen.shown(word));
            if (i == 1) {
                AppStartTest.screenshot(main, "voice-room-mute-sheet");
            }
            Screen.click(i < 2 ? word : "取消");
            JobHelper.waitUntil("the sheet closed", () -> !Screen.shown(word));
        }
        Screen.click(Screen.view(R.id.truth_words_image));
        JobHelper.waitUntil("the rule", () -> Screen.shown("发 起"));
        Screen.click(Screen.view(R.id.confirm_text));
        JobHelper.waitUntil("B drawn with a question", () -> Screen.view(R.id.chosen_text) != null
                && ((TextView) Screen.view(R.id.chosen_text)).getText().toString().contains(b.nick)
                && ((TextView) Screen.view(R.id.topic_title)).getText().toString().startsWith("说出你"));
        checkRoomPage(main);
        AppStartTest.screenshot(main, "truth-or-dare");
        KaiheiRoomJobTest.systemRowsInsetAndSendBoxed(main.getWindow().getDecorView());

        Screen.click(Screen.view(R.id.close));
        JobHelper.waitUntil("the close menu", () -> Screen.view(R.id.more_action_exit) != null);
        Screen.click(Screen.view(R.id.more_action_exit));
        JobHelper.waitUntil("the room closed, its page gone", () -> server.area(ChatRoomArea.class).room(room.roomId) == null
                && !(EconomyUi.top(main) instanceof AnchorRoomFragment));
        assertNull(server.area(ChatRoomArea.class).room(room.roomId));

        // a game room. From home, the team tab's plus, 游戏: the create page lists the games; A picks
        // 穿越火线 (an app game) and creates the room (618): the server keeps the game as the room's, A is in it
        // in game mode
        EconomyUi.top(main).finishSelf();
        JobHelper.waitUntil("home again", () -> !(EconomyUi.top(main) instanceof KaiheiRoomFragment));
        // leaving the room offers the floating ball's guide the first time: not now
        JobHelper.waitUntil("the floating-ball guide", () -> EconomyUi.top(main) instanceof com.tencent.solromex.social.module.xuanfuqiu.XuanfuqiuGuideFragment);
        Screen.tapComponent("稍后再说");
        KaiheiRootFragment root = KaiheiRoomJobTest.find(main.getSupportFragmentManager(), KaiheiRootFragment.class);
        Screen.click((android.view.View) MessageJobTest.field(root, "kaiheiPlusButton"));
        Screen.click(((android.widget.PopupWindow) MessageJobTest.field(root, "createRoomDialog")).getContentView().findViewById(R.id.root_create_youxi_icon));
        JobHelper.waitUntil("the game create page", () -> EconomyUi.top(main) instanceof AnchorRoomCreateFragment && Screen.shown("房间游戏"));
        JobHelper.waitUntil("the games listed", () -> ((androidx.recyclerview.widget.RecyclerView) MessageJobTest.field(EconomyUi.top(main), "roomThemeRecycler")).getChildCount() == 9);
        Screen.clickDrawnRow("穿越火线");
        ((EditText) Screen.view(R.id.et_room_intro)).setText("A plays CF");
        checkCreatePage(main, "create-game-room");
        Screen.click(Screen.view(R.id.create_room));
        JobHelper.waitUntil("A's game room", () -> {
            if (EconomyUi.top(main) instanceof AnchorRoomFragment) {
                // the game's line is the chat's first, and the chat shows its last lines: dragged back to its first
                KtvJobTest.readBack((androidx.recyclerview.widget.RecyclerView) MessageJobTest.field(EconomyUi.top(main), "listview"));
            }
            return EconomyUi.top(main) instanceof AnchorRoomFragment && Screen.shown("A plays CF")
                    && AnchorRoomManager.getInstance().isAppGame()
                    && Screen.shown(server.user(a).nick + " 发起了 穿越火线的，点击准备一起玩吧！");
        });
        ChatRoomArea.ChatRoom gameRoom = server.area(ChatRoomArea.class).listed().get(0);
        assertEquals(a, gameRoom.createUid);
        assertEquals("A plays CF", gameRoom.introduce);
        assertEquals(100, gameRoom.theme);
        assertEquals(102, anchor.game(gameRoom.roomId).getGameId());
        assertEquals(102, AnchorRoomManager.getInstance().getGameId());
        Screen.waitShown("玩家准备中");
        Screen.waitShown("开始游戏");
        checkRoomPage(main);
        AppStartTest.screenshot(main, "game-room");
        gameRowInset();
        // the game's status row below the seats, its count right of 玩家准备中, the chat below it
        android.view.View status = Screen.view(R.id.anchor_appgame_status_content), seats = Screen.view(R.id.speaking_recycler);
        int[] statusAt = new int[2], countAt = new int[2], seatsAt = new int[2], chatAt = new int[2];
        status.getLocationOnScreen(statusAt);
        Screen.view(R.id.anchor_appgame_status_ready_player_num).getLocationOnScreen(countAt);
        seats.getLocationOnScreen(seatsAt);
        Screen.view(R.id.listview).getLocationOnScreen(chatAt);
        assertTrue("the game's status row", statusAt[1] >= seatsAt[1] + seats.getHeight() && Math.abs(countAt[1] - statusAt[1]) < status.getHeight()
                && countAt[0] >= statusAt[0] + status.getWidth()
                && chatAt[1] >= statusAt[1] + status.getHeight());
        // its start button below the status row
        android.view.View row = Screen.view(R.id.anchor_appgame_status_container), start = Screen.view(R.id.appgame_action_btn);
        int[] rowAt = new int[2], startAt = new int[2];
        row.getLocationOnScreen(rowAt);
        start.getLocationOnScreen(startAt);
        assertTrue("the start button over the status row", startAt[1] >= rowAt[1] + row.getHeight());

        // A, the room's owner, taps its start button: 穿越火线 is not on this phone (the package manager has no such app)
        org.robolectric.shadows.ShadowToast.reset();
        Screen.click("开始游戏");
        JobHelper.waitUntil("the game not installed", () -> org.robolectric.shadows.ShadowToast.getLatestToast() != null
                && LogoutJobTest.find(org.robolectric.shadows.ShadowToast.getLatestToast().getView(), "未安装该游戏，请先去应用市场下载安装") != null);

        // in the game room the owner is ready, where the app keeps the role as it is; A ends the game (the room
        // turns into a plain one)
        Screen.click("退出游戏");
        Screen.waitShown("是否退出当前游戏，\n退出后房间将变成普通聊天室");
        java.util.List<android.view.View> windows = Screen.roots();
        Screen.click(LogoutJobTest.find(windows.get(windows.size() - 1), "退出游戏"));
        JobHelper.waitUntil("the game ended", () -> !AnchorRoomManager.getInstance().isAppGame() && anchor.game(gameRoom.roomId) == null);
        // now 穿越火线 is on the phone (an app that opens its scheme). A's link to play it finds his role in use an iOS one
        // while another is an Android one: it asks to switch; the default-account sheet lists both roles
        JobHelper.installs("com.example.cfm", android.content.Intent.ACTION_VIEW, android.content.Intent.CATEGORY_DEFAULT, "cfm");
        RoomListJobTest.openLink(main, "solromex://landing?P=matchGame&gameId=102");
        Screen.waitShown("系统检测到账号不一致");
        Screen.click("去切换");
        JobHelper.waitUntil("A's roles listed", () -> Screen.shown("设置默认账号") && Screen.shown("Apple") && Screen.shown("微信苹果")
                && Screen.shown("Droid") && Screen.shown("QQ安卓"));
        // the sheet as A sees it: the tip dialogs before it closed (they close their windows only when their exit
        // animation ends), the sheet's slide up over
        JobHelper.waitUntil("the earlier dialogs closed, the sheet risen", () -> {
            android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            android.animation.ValueAnimator rise = sheet instanceof ChangeAccountDialog ? (android.animation.ValueAnimator) MessageJobTest.field(sheet, "showAnimator") : null;
            return rise != null && !rise.isStarted() && rise.getAnimatedFraction() == 1f && org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().allMatch(d -> d == sheet || !d.isShowing());
        });
        AppStartTest.screenshot(main, "change-cfm-role");
        // no other dialog window over the sheet, and its rows at their final place on the screen (nothing above them moved)
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        String overNames = Screen.roots().stream().filter(v -> v != sheet.getWindow().getDecorView() && v.getVisibility() == android.view.View.VISIBLE
                && ((android.view.WindowManager.LayoutParams) v.getLayoutParams()).type == android.view.WindowManager.LayoutParams.TYPE_APPLICATION)
                .map(v -> v.getClass().getSimpleName() + " " + ((android.view.WindowManager.LayoutParams) v.getLayoutParams()).getTitle()).collect(java.util.stream.Collectors.joining(", "));
        assertTrue("dialog windows besides the sheet: " + overNames, overNames.isEmpty());
        for (String role : new String[]{"Apple", "Droid"}) {
            android.view.View roleRow = LogoutJobTest.find(sheet.getWindow().getDecorView(), role);
            float moved = 0;
            for (android.view.View v = roleRow; v != null; v = v.getParent() instanceof android.view.View ? (android.view.View) v.getParent() : null) {
                moved += v.getTranslationY();
            }
            int[] roleAt = new int[2];
            roleRow.getLocationOnScreen(roleAt);
            int screenHeight = main.getWindow().getDecorView().getHeight();
            assertTrue("role " + role + " moved " + moved + " px, at y " + roleAt[1] + " of " + screenHeight, moved == 0 && roleAt[1] + roleRow.getHeight() <= screenHeight);
        }
        // the sheet: its title above the roles, its close icon a picture at its size
        android.widget.TextView sheetTitle = Screen.text("设置默认账号");
        android.widget.ImageView sheetClose = (android.widget.ImageView) Screen.view(R.id.icon_close);
        android.view.View sheetRoles = Screen.view(R.id.change_default_account_container);
        int[] titleAt = new int[2], rolesAt = new int[2];
        sheetTitle.getLocationOnScreen(titleAt);
        sheetRoles.getLocationOnScreen(rolesAt);
        int closeWidth = sheetClose.getWidth(), sheetWidth = sheetClose.getRootView().getWidth();
        boolean sheetLaidOut = titleAt[1] + sheetTitle.getHeight() <= rolesAt[1] && sheetClose.getDrawable() != null && closeWidth > 0 && closeWidth < sheetWidth / 4;
        assertTrue("the default-account sheet: title at " + titleAt[1] + ", roles at " + rolesAt[1] + ", close icon " + closeWidth + " of " + sheetWidth + " px", sheetLaidOut);
        // A picks the Android role (145): the server keeps it as the one in use, the profile on the phone follows
        Screen.click("Droid");
        JobHelper.waitUntil("the Android role in use", () -> !Screen.shown("设置默认账号")
                && ((java.util.List<CfmRoleAbsInfo>) server.user(a).extra.get("cfmRoles")).get(0).getRoleName().equals("Droid")
                && UserInfoManager.getLocalUserInfo(a).cfmPlatfrom == 1);
        AllUserInfoModel profile = UserInfoManager.getLocalUserInfo(a);
        assertEquals(2, profile.cfmAreaCode);
        assertEquals(3, profile.cfmPartition);
        assertEquals(2, ((java.util.List<CfmRoleAbsInfo>) server.user(a).extra.get("cfmRoles")).size());
    }

    /**
     * The create page as drawn (fragment_anchor_create_room): the theme (or game) chips, which the code draws in white
     * for a dark page, each show their name against their box, the picked one (the page's selectedThemePos) the only
     * white box; the chips of a row line up, the grid right below its title, both clear of the screen's edge; the
     * background choices stand out from the page; the typed intro's words stand 8 dp or more off the screen's edges
     * (RankJobTest.nearSides). A tapped chip's change is drawn as the user sees it, its animation over.
     */
    private static void checkCreatePage(MainActivity main, String screen) throws Exception {
        // two frames lay the page out and start the list's change animation, which the user sees end (250 ms)
        RemarkJobTest.frames(2);
        ((androidx.recyclerview.widget.RecyclerView) Screen.view(R.id.rv_room_theme)).getItemAnimator().endAnimations();
        AppStartTest.screenshot(main, screen);
        android.graphics.Bitmap drawn = android.graphics.BitmapFactory.decodeFile("target/screens/" + screen + ".png");
        androidx.recyclerview.widget.RecyclerView grid = (androidx.recyclerview.widget.RecyclerView) Screen.view(R.id.rv_room_theme),
                bgs = (androidx.recyclerview.widget.RecyclerView) Screen.view(R.id.rv_room_bg);
        TextView title = (TextView) Screen.view(R.id.room_theme_title);
        android.graphics.Rect gridAt = KaiheiRoomJobTest.onScreen(grid), bgsAt = KaiheiRoomJobTest.onScreen(bgs), titleAt = KaiheiRoomJobTest.onScreen(title);
        int picked = (int) MessageJobTest.field(androidx.fragment.app.FragmentManager.findFragment(grid), "selectedThemePos");
        StringBuilder chips = new StringBuilder();
        boolean readable = true, lined = true;
        int whiteBoxes = 0, whitePosition = -1, rowTop = -1;
        for (int i = 0; i < grid.getChildCount(); i++) {
            android.view.View item = grid.getChildAt(i);
            com.melbelor.layout.FlashLayout flash = (com.melbelor.layout.FlashLayout) ((android.view.ViewGroup) item).getChildAt(0);
            android.graphics.RectF box = flash.getRoot().bounds;
            android.graphics.Rect itemAt = KaiheiRoomJobTest.onScreen(flash);
            int left = itemAt.left + (int) box.left, top = itemAt.top + (int) box.top, w = (int) box.width(), h = (int) box.height();
            int boxColor = drawn.getPixel(left + 8, top + h / 2);
            double most = 1;
            for (int x = left + w / 4; x < left + 3 * w / 4; x++) {
                for (int y = top + h / 4; y < top + 3 * h / 4; y++) {
                    most = Math.max(most, contrast(drawn.getPixel(x, y), boxColor));
                }
            }
            int position = grid.getChildAdapterPosition(item);
            boolean white = android.graphics.Color.luminance(boxColor) > 0.8f;
            whiteBoxes += white ? 1 : 0;
            whitePosition = white ? position : whitePosition;
            readable &= most >= 3;
            rowTop = position % 3 == 0 ? top : rowTop;
            lined &= top == rowTop && top + h <= gridAt.bottom;
            chips.append(String.format(" [%d at %d,%d box #%06X contrast %.2f]", position, left, top, boxColor & 0xFFFFFF, most));
        }
        int page = drawn.getPixel(bgsAt.centerX(), bgsAt.top - 3);
        StringBuilder choices = new StringBuilder();
        boolean shown = bgs.getChildCount() > 0;
        for (int i = 0; i < bgs.getChildCount(); i++) {
            android.graphics.Rect choiceAt = KaiheiRoomJobTest.onScreen(bgs.getChildAt(i));
            int choice = drawn.getPixel(choiceAt.centerX(), choiceAt.centerY());
            shown &= contrast(choice, page) >= 1.5;
            choices.append(String.format(" #%06X", choice & 0xFFFFFF));
        }
        int titleText = titleAt.left + title.getPaddingLeft();
        boolean placed = bgsAt.bottom <= titleAt.top && titleAt.bottom <= gridAt.top && titleText == gridAt.left && gridAt.left > 0;
        String introNear = RankJobTest.nearSides(grid.getRootView(), Screen.view(R.id.et_room_intro), new int[1]);
        String message = "the create page: chips" + chips + "; picked position " + picked + ", white boxes " + whiteBoxes + " at " + whitePosition
                + "; title " + titleAt + " text from x " + titleText + ", grid " + gridAt + ", backgrounds " + bgsAt + " with" + choices
                + String.format(" on the page's #%06X", page & 0xFFFFFF) + "; the intro less than 8 dp off the screen's edges:" + introNear;
        assertTrue(message, readable && lined && whiteBoxes == 1 && whitePosition == picked && shown && placed && introNear.isEmpty());
    }

    /** The room game's status row (玩家准备中 and its counts) and buttons (开始游戏, 退出游戏) stand their words 8 dp or more off the screen's edges (RankJobTest.nearSides). */
    private static void gameRowInset() {
        StringBuilder near = new StringBuilder();
        int[] looked = new int[1];
        for (int id : new int[] {R.id.anchor_appgame_status_container, R.id.appgame_action_btn, R.id.appgame_exit_btn}) {
            android.view.View v = Screen.view(id);
            near.append(v == null ? " view " + id + " unseen;" : RankJobTest.nearSides(v.getRootView(), v, looked));
        }
        assertTrue("the game's status row and buttons (" + looked[0] + " words looked at) less than 8 dp off the screen's edges:" + near, looked[0] >= 4 && near.length() == 0);
    }

    /** Opens the 动画表情 sheet from the 更多 panel (更多 first, when its panel is folded); its page dots once it has risen. */
    private static Indicator openAnimEmoji() throws Exception {
        if (!Screen.shown("动画表情")) {
            Screen.click(Screen.view(R.id.addition_area));
        }
        Screen.click("动画表情");
        JobHelper.waitUntil("the 动画表情 sheet risen", () -> {
            Indicator dots = Screen.viewOf(Indicator.class);
            float moved = 0;
            for (android.view.View v = dots; v != null; v = v.getParent() instanceof android.view.View ? (android.view.View) v.getParent() : null) {
                moved += v.getTranslationY();
            }
            return dots != null && dots.getChildCount() > 0 && moved == 0;
        });
        return Screen.viewOf(Indicator.class);
    }

    /** The contrast ratio of two colours (WCAG: relative luminances plus 0.05, the larger over the smaller). */
    static double contrast(int a, int b) {
        double la = android.graphics.Color.luminance(a) + 0.05, lb = android.graphics.Color.luminance(b) + 0.05;
        return Math.max(la, lb) / Math.min(la, lb);
    }

    private static void checkRoomPage(MainActivity main) {
        RemarkJobTest.frames(2);
        // the seats grid's eighth cell is the room's member count (a tap opens the 在线 list): the count over a picture
        // as large as a seat's avatar, the word 在线 below it
        androidx.recyclerview.widget.RecyclerView grid = (androidx.recyclerview.widget.RecyclerView) Screen.view(R.id.speaking_recycler);
        android.view.View cell = grid.findViewHolderForAdapterPosition(7).itemView;
        TextView count = cell.findViewById(R.id.online_member_num_text), label = cell.findViewById(R.id.empty_text);
        android.widget.ImageView picture = cell.findViewById(R.id.avatar);
        String countWord = count.getText().toString(), labelWord = label.getText().toString();
        android.graphics.Rect countAt = KaiheiRoomJobTest.onScreen(count), pictureAt = KaiheiRoomJobTest.onScreen(picture), labelAt = KaiheiRoomJobTest.onScreen(label);
        boolean memberCell = !countWord.isEmpty() && picture.getDrawable() != null && pictureAt.contains(countAt.centerX(), countAt.centerY())
                && labelWord.equals("在线") && label.isShown() && labelAt.top >= pictureAt.bottom && labelAt.bottom <= KaiheiRoomJobTest.onScreen(cell).bottom;
        assertTrue("the member count cell: count '" + countWord + "' over " + (picture.getDrawable() == null ? "no picture" : "a picture")
                + ", its label '" + labelWord + "' at y " + labelAt.top + " (picture ends at " + pictureAt.bottom + ")", memberCell);
        // the game's ready tip (CommonTip) shows only with its words: the code shows and words it for a player not yet ready
        android.view.View page = androidx.fragment.app.FragmentManager.findFragment(grid).getView(), tip = page.findViewById(R.id.ready_tips);
        String tipWord = ((TextView) tip.findViewById(R.id.tv_msg)).getText().toString();
        boolean tipShown = tip.isShown();
        assertTrue("the ready tip shown " + tipShown + " with the words '" + tipWord + "'", !tipShown || !tipWord.isEmpty());
        // the room's truth-or-dare button (truth_words_image; the code gives it its picture only after a round) shows its
        // picture, a small button on the screen above the input box
        android.widget.ImageView truth = page.findViewById(R.id.truth_words_image);
        android.graphics.Rect truthAt = KaiheiRoomJobTest.onScreen(truth), inputAt = KaiheiRoomJobTest.onScreen(page.findViewById(R.id.input_box));
        boolean truthButton = truth.isShown() && truth.getDrawable() != null && truthAt.height() > 0 && truthAt.top >= 0 && truthAt.bottom <= inputAt.top
                && truthAt.width() < inputAt.width() / 4;
        assertTrue("the truth-or-dare button: " + (truth.getDrawable() == null ? "no picture" : "a picture") + " at " + truthAt.toShortString()
                + ", the input box from y " + inputAt.top, truthButton);
        // the game's status row reads its status, then ready count / players, the count apart from the status
        android.view.ViewGroup row = page.findViewById(R.id.anchor_appgame_status_container);
        if (row.isShown()) {
            StringBuilder rowWords = new StringBuilder();
            for (int i = 0; i < row.getChildCount(); i++) {
                if (row.getChildAt(i).getVisibility() == android.view.View.VISIBLE) {
                    rowWords.append(((TextView) row.getChildAt(i)).getText()).append('|');
                }
            }
            TextView status = (TextView) Screen.view(R.id.anchor_appgame_status_content), ready = (TextView) Screen.view(R.id.anchor_appgame_status_ready_player_num),
                    total = (TextView) Screen.view(R.id.anchor_appgame_status_total_player_num);
            String wanted = status.getText() + "|" + ready.getText() + "|/|" + total.getText() + "|";
            int gap = KaiheiRoomJobTest.onScreen(ready).left - KaiheiRoomJobTest.onScreen(status).right;
            assertTrue("the game's status row reads '" + rowWords + "', its count " + gap + " px right of its status", rowWords.toString().equals(wanted) && gap > 0);
        }
        // the room's background (bg_blur_image; the code loads it sized to the screen, cropped to fill) lies behind the whole page
        android.widget.ImageView bg = page.findViewById(R.id.bg_blur_image);
        android.graphics.Rect bgAt = KaiheiRoomJobTest.onScreen(bg), pageAt = KaiheiRoomJobTest.onScreen(page);
        int bgIndex = ((android.view.ViewGroup) bg.getParent()).indexOfChild(bg);
        boolean behind = bgAt.equals(pageAt) && bgIndex == 0 && bg.getScaleType() == android.widget.ImageView.ScaleType.CENTER_CROP;
        assertTrue("the room's background at " + bgAt.toShortString() + " (the page " + pageAt.toShortString() + "), child " + bgIndex + " of its parent, "
                + bg.getScaleType(), behind);
    }
}
