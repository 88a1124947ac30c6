package com.tencent.solromex;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.chat.ChatModel;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.module.chat.ChatFragment;
import com.tencent.solromex.social.module.chat.view.InputBox;
import com.tencent.solromex.social.module.chat.view.sticker.StickerPanelView;
import com.tencent.solromex.social.module.chat.view.sticker.StickerView;
import com.tencent.solromex.social.module.main.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;
import solromex.Message;
import standin.server.FileArea;
import standin.server.FriendArea;
import standin.server.MessageArea;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the start, with an image: A opens the chat with B, taps the input box's image tool,
 * takes the album of the strip ("相册"), picks a photo there; the photo goes to the image upload
 * service of the server stand-in and the message to B carries its address. Then a sticker from the
 * sticker page; B, signed in afterwards, finds A's row previewing the sticker by its name and has
 * both in the chat with A.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatImageJobTest {

    @BeforeClass
    public static void imageServer() {
        // image uploads go to the server stand-in's file store (the setting is read when the app starts)
        System.setProperty("solromex.image.server", FileArea.BASE);
    }

    @Test
    public void imageMessageGoesThroughTheFileStore() throws Exception {
        StandInServer server = JobHelper.server();
        StandInServer.User b = server.userFor("img-chat-b");
        // A and B follow each other: images go only between friends
        server.area(FriendArea.class).follow(b.uid, server.userFor("img-chat-a").uid);
        server.area(FriendArea.class).follow(server.userFor("img-chat-a").uid, b.uid);
        // the user has let the app read the device's storage
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = JobHelper.startAndSignIn("img-chat-a");
        // A's follows come after sign-in; a chat opened before they are in offers the first-chat guide to following B
        JobHelper.waitUntil("A's follows in", () -> {
            FriendInfoModel row = DatabaseHelper.getFriendInfoDao(server.userFor("img-chat-a").uid).query(b.uid);
            return row != null && row.follow;
        });
        ChatFragment chat = MessageJobTest.openChat(main, b.uid);

        pickPhoto(main, chat, photo());

        JobHelper.waitUntil("the image message sent", () -> sentImage(chat) != null);
        // B's mailbox holds the image message; its address names the file in the store
        List<Message.MsgRecord> mailbox = server.area(MessageArea.class).mailbox(b.uid);
        String url = mailbox.get(mailbox.size() - 1).getContent().getImgMsg().getImgUrl();
        assertTrue(url, url.startsWith(FileArea.BASE)
                && server.area(FileArea.class).file(url.substring(FileArea.BASE.length())).length > 0);

        // a sticker from the input box's sticker page (the config's package 1)
        tool(chat, InputBox.ToolType.EMOJI);
        StickerPanelView panel = (StickerPanelView) MessageJobTest.field(chat.getView().findViewById(R.id.input_box), "stickerPanelView");
        JobHelper.waitUntil("the sticker panel", panel::isShown);
        Screen.click(((ViewGroup) MessageJobTest.field(panel, "tabRow")).getChildAt(1));
        JobHelper.waitUntil("a sticker shown", () -> stickerIn(panel) != null);
        Screen.click(stickerIn(panel));
        JobHelper.waitUntil("the sticker sent", () -> shown(chat, STICKER, BaseChatModel.State.SUCCESS) != null);

        List<Message.MsgRecord> sent = server.area(MessageArea.class).mailbox(b.uid);
        assertEquals(1, sent.get(sent.size() - 1).getContent().getStickerMsg().getStickerId());

        // B signs in on the device: the image and the sticker are there
        MessageJobTest.logOut(main);
        JobHelper.signIn(main, "img-chat-b");
        View row = MessageJobTest.row(() -> MessageJobTest.chatList(main), server.userFor("img-chat-a").uid);
        // the row previews the last message, the sticker, by its name in the config (比心)
        JobHelper.waitUntil("the sticker's name in A's row", () -> "[比心]".equals(MessageJobTest.holder(row).contentText.getText().toString()));
        Screen.click(row);
        JobHelper.waitUntil("the chat screen", () -> EconomyUi.top(main) instanceof ChatFragment && EconomyUi.top(main).isResumed());
        ChatFragment chatB = (ChatFragment) EconomyUi.top(main);
        JobHelper.waitUntil("A's image and sticker", () -> shown(chatB, IMAGE, BaseChatModel.State.SUCCESS) != null
                && shown(chatB, STICKER, BaseChatModel.State.SUCCESS) != null);
        AppStartTest.screenshot(main, "chat-b-media");
    }

    /**
     * A photo over 100 KB is compressed before it goes; where the compressed copy cannot be written
     * (the device's external storage is not mounted) the photo itself goes.
     */
    @Test
    public void largePhotoGoesWhenItsCompressedCopyCannotBeWritten() throws Exception {
        StandInServer server = JobHelper.server();
        StandInServer.User a = server.userFor("img-big-a"), b = server.userFor("img-big-b");
        server.area(FriendArea.class).follow(b.uid, a.uid);
        server.area(FriendArea.class).follow(a.uid, b.uid);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = JobHelper.startAndSignIn("img-big-a");
        JobHelper.waitUntil("A's follows in", () -> DatabaseHelper.getFriendInfoDao(a.uid).query(b.uid) != null);
        ChatFragment chat = MessageJobTest.openChat(main, b.uid);

        File photo = bigPhoto();
        pickPhoto(main, chat, photo);

        JobHelper.waitUntil("the image message sent or failed", () -> sentImage(chat) != null || shown(chat, IMAGE, BaseChatModel.State.ERROR) != null);
        assertTrue("the image message sent", sentImage(chat) != null);
        List<Message.MsgRecord> mailbox = server.area(MessageArea.class).mailbox(b.uid);
        String url = mailbox.get(mailbox.size() - 1).getContent().getImgMsg().getImgUrl();
        assertTrue("the photo's address '" + url + "'", url.startsWith(FileArea.BASE));
        assertEquals("the photo itself in the file store", photo.length(), server.area(FileArea.class).file(url.substring(FileArea.BASE.length())).length);
    }

    /** The input box's picture tool, its gallery strip, and the photo picked in the gallery. */
    static void pickPhoto(MainActivity main, ChatFragment chat, File photo) throws Exception {
        tool(chat, InputBox.ToolType.IMAGE);
        JobHelper.waitUntil("the gallery strip", () -> chat.getView().findViewById(R.id.tv_gallery_panel_gallery) != null
                && chat.getView().findViewById(R.id.tv_gallery_panel_gallery).isShown());
        Screen.click(chat.getView().findViewById(R.id.tv_gallery_panel_gallery));
        JobHelper.idle();
        Intent gallery = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("cn.finalteam.galleryfinal.PhotoSelectActivity", gallery.getComponent().getClassName());
        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, pick(photo));
        JobHelper.idle();
    }

    static final int IMAGE = Message.MsgType.kMsgTypeImg.getNumber();
    static final int STICKER = Message.MsgType.kMsgTypeSticker.getNumber();

    /** The shown message of this type in this state, or null. */
    static ChatModel shown(ChatFragment chat, int msgType, BaseChatModel.State state) {
        for (ChatModel model : MessageJobTest.shownMessages(chat)) {
            if (model.getMsgType() == msgType && model.state == state.ordinal()) {
                return model;
            }
        }
        return null;
    }

    static View stickerIn(View v) {
        if (v instanceof StickerView && v.isShown()) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = stickerIn(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The image message of the chat once it is sent. */
    static ChatModel sentImage(ChatFragment chat) {
        return shown(chat, IMAGE, BaseChatModel.State.SUCCESS);
    }

    /** Taps a tool button of the chat's input box (drawn, not views). */
    @SuppressWarnings("unchecked")
    static void tool(ChatFragment chat, InputBox.ToolType type) throws Exception {
        InputBox input = chat.getView().findViewById(R.id.input_box);
        JobHelper.waitUntil("the input box laid out", () -> input.getWidth() > 0 && input.getHeight() > 0);
        frame(input);
        List<InputBox.ToolType> tools = (List<InputBox.ToolType>) MessageJobTest.field(input, "toolButtons");
        RectF rect = ((List<RectF>) MessageJobTest.field(input, "buttonRects")).get(tools.indexOf(type));
        // the press picks the button (the input box keeps the pressed rectangle), the click acts on it
        Screen.assertTappableAt(input, rect.centerX(), rect.centerY());
        long now = android.os.SystemClock.uptimeMillis();
        input.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY(), 0));
        input.performClick();
        JobHelper.idle();
        // the next frame: the input box shows the panel of its state when it draws
        frame(input);
        JobHelper.idle();
    }

    static void frame(View view) {
        view.draw(new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888)));
    }

    static Intent pick(File file) {
        PhotoInfo info = new PhotoInfo();
        info.setPhotoPath(file.getAbsolutePath());
        info.setType(PhotoInfo.TYPE.PHOTO);
        ArrayList<PhotoInfo> list = new ArrayList<>();
        list.add(info);
        return new Intent().putExtra("photo_list_data_key", list);
    }

    /** A photo of noise, over 100 KB as a PNG. */
    static File bigPhoto() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        java.util.Random random = new java.util.Random(6);
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                bitmap.setPixel(x, y, 0xff000000 | random.nextInt(0x1000000));
            }
        }
        File file = photo(bitmap, "chat-photo-big.png");
        assertTrue("the photo over 100 KB", file.length() > 100 * 1024);
        return file;
    }

    static File photo() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 80, 40));
        return photo(bitmap, "chat-photo.png");
    }

    static File photo(Bitmap bitmap, String name) throws Exception {
        File dir = new File(com.zennoren.lib.utils.EnvironmentUtil.getSDParentPath(), "DCIM");
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
