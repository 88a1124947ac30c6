package com.tencent.solromex;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.module.chat.ChatFragment;
import com.tencent.solromex.social.module.chat.view.InputBox;
import com.tencent.solromex.social.module.friend.FriendInfoCache;
import com.tencent.solromex.social.module.chat.view.message.normal.ImageMessageView;
import com.tencent.solromex.social.module.image.ExtImageViewerActivity;
import com.tencent.solromex.social.module.main.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import standin.media.MediaStoreStandIn;
import standin.server.FileArea;
import standin.server.FriendArea;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the start: two photos are in the device's media store; in the chat with B, A opens
 * the input box's photo strip, which lists them, checks both and sends them (uploaded to the file
 * store of the server stand-in); A taps the first image, views it full screen, swipes to the
 * next and saves it: the saved picture is the one in view.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryImageJobTest {

    @BeforeClass
    public static void imageServer() {
        // image uploads go to the server stand-in's file store (the setting is read when the app starts)
        System.setProperty("solromex.image.server", FileArea.BASE);
    }

    @Test
    public void pickViewSwipeAndSave() throws Exception {
        // the native graphics look up the NIO buffer classes once, on first use: here, on the main thread
        // (looked up first on a decoding thread they were at times not found and the process aborted)
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
        StandInServer server = JobHelper.server();
        StandInServer.User b = server.userFor("gallery-b");
        // A and B follow each other: images go only between friends
        server.area(FriendArea.class).follow(b.uid, server.userFor("gallery-a").uid);
        server.area(FriendArea.class).follow(server.userFor("gallery-a").uid, b.uid);
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        // the user has let the app read the device's storage
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = JobHelper.startAndSignIn("gallery-a");
        File first = photo(main, "beach.png", Color.rgb(30, 144, 255), 1000L);
        File second = photo(main, "forest.png", Color.rgb(34, 139, 34), 2000L);
        // the chat reads whether A follows B when it opens, so it opens once A's follow list is in
        JobHelper.waitUntil("B among A's friends", () -> FriendInfoCache.getInstance().getFriendInfo(b.uid) != null);
        ChatFragment chat = MessageJobTest.openChat(main, b.uid);

        ChatImageJobTest.tool(chat, InputBox.ToolType.IMAGE);
        RecyclerView strip = main.findViewById(R.id.rv_horizontal_gallery_list);
        JobHelper.waitUntil("the two photos in the strip", () -> strip.isShown() && strip.getChildCount() == 2);
        // the strip fills the panel above one row of its buttons: 拍照, 相册 at the start, 发送 at the end;
        // each photo fills its cell, with its check box in the corner
        TextView camera = main.findViewById(R.id.tv_gallery_panel_camera), album = main.findViewById(R.id.tv_gallery_panel_gallery);
        TextView send = main.findViewById(R.id.ok_btn_text);
        assertEquals("拍照 相册 发送", camera.getText() + " " + album.getText() + " " + send.getText());
        assertTrue(camera.getRight() <= album.getLeft() && album.getRight() <= send.getLeft() && album.getTop() == send.getTop()
                && strip.getBottom() <= send.getTop() && strip.getChildAt(0).findViewById(R.id.iv_thumb).getHeight() == strip.getHeight()
                && strip.getChildAt(0).findViewById(R.id.check_area).getHeight() > 0 && strip.getChildAt(0).findViewById(R.id.iv_check).isShown());
        AppStartTest.screenshot(main, "gallery-strip");
        for (int i = 0; i < 2; i++) {
            if (i == 1) {
                // the second photo's check box lies past the screen's edge: the user swipes the strip to its end first
                strip.scrollBy(strip.getWidth(), 0);
                JobHelper.idle();
            }
            Screen.click(strip.getChildAt(i).findViewById(R.id.check_area));
            JobHelper.idle();
        }
        assertEquals("发送(2)", send.getText().toString());
        Screen.click(send);
        JobHelper.waitUntil("both images sent", () -> MessageJobTest.shownMessages(chat).stream()
                .filter(m -> m.getOriginImgMsg() != null && m.state == BaseChatModel.State.SUCCESS.ordinal()).count() == 2);

        // a tap on the first image opens the viewer on it
        tapImage(chat, 0);
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(ExtImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(ExtImageViewerActivity.class, viewer).setup().get();
        ViewPager pager = PushSwitchJobTest.first((android.view.ViewGroup) shown.getWindow().getDecorView(), ViewPager.class);
        // the image grows from the chat's thumbnail in the frames drawn, then the pager shows
        JobHelper.waitUntil("the viewer on the first image", () -> {
            ChatImageJobTest.frame(shown.getWindow().getDecorView());
            return pager.isShown() && pager.getAdapter().getCount() == 2 && pager.getCurrentItem() == 0;
        });
        AppStartTest.screenshot(shown, "image-viewer");
        // the picture, wider than high, rests in the middle of the page, as a viewer shows it
        com.zennoren.lib.imageviewer.view.CustomPhotoView photo = PushSwitchJobTest.first((android.view.ViewGroup) pageInView(pager),
                com.zennoren.lib.imageviewer.view.CustomPhotoView.class);
        JobHelper.waitUntil("the picture in the viewer", photo::isReady);
        android.graphics.PointF middle = photo.sourceToViewCoord(photo.getSWidth() / 2f, photo.getSHeight() / 2f);
        float middleY = KaiheiRoomJobTest.onScreen(photo).top + middle.y;
        int pageMiddle = KaiheiRoomJobTest.onScreen(pager).centerY();
        assertTrue("the picture's middle at y " + middleY + ", the page's at " + pageMiddle, Math.abs(middleY - pageMiddle) <= 2);
        // a swipe to the next; the pager scrolls (in the frames drawn) until the second image rests in view
        swipeLeft(pager);
        JobHelper.waitUntil("the second image in view", () -> {
            ChatImageJobTest.frame(shown.getWindow().getDecorView());
            return pager.getCurrentItem() == 1 && pager.getScrollX() > 0 && pageInView(pager) != null;
        });

        // a long press, "保存图片": the image is in the saved folder
        File saved = new File(com.zennoren.lib.image.ImageViewerGlobalPath.CUSTOM_SAVED_DIRECTORY);
        java.util.List<String> before = java.util.Arrays.asList(saved.exists() ? saved.list() : new String[0]);
        longPress(pageInView(pager));
        LogoutJobTest.click(ShadowDialog.getLatestDialog(), "保存图片");
        JobHelper.waitUntil("the image saved", () -> saved.exists() && saved.list().length == before.size() + 1);
        JobHelper.waitUntil("保存成功 shown", () -> org.robolectric.shadows.ShadowToast.getLatestToast() != null
                && LogoutJobTest.find(org.robolectric.shadows.ShadowToast.getLatestToast().getView(), "保存成功") != null);
        // the saved picture is the one in view: its middle has the colour that the viewer shows there
        File file = java.util.Arrays.stream(saved.listFiles()).filter(f -> !before.contains(f.getName())).findFirst().get();
        Bitmap inView = Bitmap.createBitmap(pager.getWidth(), pager.getHeight(), Bitmap.Config.ARGB_8888);
        pageInView(pager).draw(new android.graphics.Canvas(inView));
        Bitmap savedImage = android.graphics.BitmapFactory.decodeFile(file.getPath());
        assertEquals(Integer.toHexString(inView.getPixel(inView.getWidth() / 2, inView.getHeight() / 2)),
                Integer.toHexString(savedImage.getPixel(savedImage.getWidth() / 2, savedImage.getHeight() / 2)));
    }

    /** The page that rests in view (its left edge at the pager's scroll), or null while the pager scrolls. */
    static View pageInView(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    static File photo(MainActivity main, String name, int color, long taken) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File dir = new File(com.zennoren.lib.utils.EnvironmentUtil.getSDParentPath(), "DCIM/Camera");
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the camera's entry in the media store
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, taken);
        values.put(MediaStore.Images.ImageColumns.WIDTH, 80);
        values.put(MediaStore.Images.ImageColumns.HEIGHT, 60);
        values.put(MediaStore.Images.ImageColumns.BUCKET_ID, 1);
        values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, "Camera");
        main.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }

    /** Taps the drawn image of the n-th image message in the chat. */
    static void tapImage(ChatFragment chat, int n) throws Exception {
        ListView list = chat.getView().findViewById(R.id.listview);
        int seen = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof ImageMessageView && seen++ == n) {
                View row = list.getChildAt(i);
                if (row.getTop() < 0) {
                    // the message runs above the chat's top: the user swipes the chat down to it first
                    list.scrollListBy(row.getTop());
                    JobHelper.idle();
                }
                Screen.tapHeld(row);
                return;
            }
        }
        throw new AssertionError("no image message " + n);
    }

    /** A finger's drag from the right to the left across the pager. */
    static void swipeLeft(ViewPager pager) {
        long t = android.os.SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        float from = pager.getWidth() * 0.9f;
        pager.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            pager.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, from - pager.getWidth() * 0.08f * i, y, 0));
        }
        pager.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 120, android.view.MotionEvent.ACTION_UP, from - pager.getWidth() * 0.8f, y, 0));
        JobHelper.idle();
    }

    /** A finger held (down, 1 s, up) in the middle of the page's image. */
    static void longPress(View page) {
        View image = page.findViewById(R.id.imageview_content);
        long t = android.os.SystemClock.uptimeMillis();
        float x = image.getWidth() / 2f, y = image.getHeight() / 2f;
        Screen.assertTappableAt(image, x, y);
        image.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(1, java.util.concurrent.TimeUnit.SECONDS);
        t = android.os.SystemClock.uptimeMillis();
        image.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, x, y, 0));
        JobHelper.idle();
    }
}
