/*
 * Drives the app through a photo post and a video post from the square page, then checks what
 * reached the test server and what the feed draws. photo() writes solid-colour PNGs into the
 * device's DCIM folder, pick() wraps files as the gallery's result Intent, and post() opens the
 * publish page, answers the gallery launch with that Intent and taps the title bar's right part.
 * The photo check reads upload paths from the stored post, gathers the drawn photo nodes through
 * photos() and nodes(), and samples the screenshot at each tile's centre. The video check compares
 * the stored bytes with the written file and looks for the post in the square's second tab.
 */
package com.tencent.solromex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import com.drararen.layout.YogaLayout;
import com.drararen.node.NetImageNode;
import com.drararen.node.ViewNode;
import com.tencent.solromex.social.module.friend.DiscoveryFragment;
import com.tencent.solromex.social.module.friend.articlelist.SquareFeedFragment;
import com.tencent.solromex.social.module.friend.momentrecommend.MomentsFollowedFragment;
import com.tencent.solromex.social.module.friend.tabs.SquareFragment;
import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.moments.publish.MomentsPublishFragment;
import com.tencent.solromex.social.module.moments.widget.MomentsMultiImageContentWidget;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;
import solromex.Message;
import standin.server.ArticleArea;
import standin.server.FileArea;
import standin.server.StandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the start, with media: a post with a photo picked in the gallery (the photo goes to
 * the image upload service of the server stand-in), then a post with a video (the video-upload
 * SDK stand-in puts it into the same store), listed by the square's video tab (1847).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MomentsMediaJobTest {

    /**
     * Runs once before the test; the property is JVM-wide and is not cleared here afterwards.
     */
    @BeforeClass
    public static void imageServer() {
        // image uploads go to the server stand-in's file store (the setting is read when the app starts)
        System.setProperty("solromex.image.server", FileArea.BASE);
    }

    @Test
    public void photoAndVideoPosts() throws Exception {
        MainActivity main = JobHelper.startAndSignIn("media-a");
        StandInServer.User a = JobHelper.server().userFor("media-a");
        ArticleArea articles = JobHelper.server().area(ArticleArea.class);
        FileArea files = JobHelper.server().area(FileArea.class);
        DiscoveryFragment discovery = MomentsFeedJobTest.openSquare(main);

        // Distinct solid colours let each tile be matched to its photo by one pixel; the sizes are
        // near square, which is why no 长图 badge is expected below.
        File photo = photo(main, "photo.png", 64, 48, Color.rgb(40, 120, 200));
        File second = photo(main, "second.png", 48, 60, Color.rgb(200, 120, 40));
        // Passing a null cover keeps pick() from marking the entries as video.
        post(main, discovery, "two photos from the stand-in", pick(PhotoInfo.TYPE.PHOTO, null, photo, second));
        // Waiting for exactly one post relies on this user having posted nothing before; the video
        // step waits for two.
        JobHelper.waitUntil("the photo post on the server", () -> articles.postsOf(a.uid).size() == 1);
        for (int i = 0; i < 2; i++) {
            String photoUrl = articles.postsOf(a.uid).get(0).req.getContent().getNormalArticle().getPicList(i).getImgUrl();
            // Cuts everything up to and including BASE, so a URL of BASE followed by p yields the
            // store path p.
            String photoPath = photoUrl.substring(photoUrl.indexOf(FileArea.BASE) + FileArea.BASE.length());
            assertTrue("photo " + i + " in the file store", photoUrl.startsWith(FileArea.BASE) && files.file(photoPath).length > 0);
        }
        // both photos drawn in the followed feed, in their tiles; neither is long (a swipe there and back)
        androidx.viewpager.widget.ViewPager pages = discovery.getView().findViewById(R.id.friend_viewpager);
        // Remembered so the square page can be brought back before the second post, whose post()
        // call taps the square's title bar and waits for it.
        int square = pages.getCurrentItem();
        pages.setCurrentItem(0);
        MomentsFollowedFragment followed = MomentsJobTest.waitFor(main, MomentsFollowedFragment.class);
        JobHelper.waitUntil("the photo post in the feed", () -> MomentsFeedJobTest.shownNode(followed.getView(), "two photos from the stand-in") != null);
        List<NetImageNode> drawn = new ArrayList<>();
        // Starting with inPost false collects only nodes under a MomentsMultiImageContentWidget,
        // not avatars or other images in the feed.
        photos(followed.getView(), false, drawn);
        // a tile starts loading its photo when first drawn and asks to be drawn again once the photo has come:
        // the display draws the screen, then again whenever the tiles ask for it
        RoomListJobTest.drawScreen();
        JobHelper.waitUntil("the tiles drawn again with their photos", () -> {
            // Only the first node's host layout is checked for a pending redraw.
            if (!drawn.isEmpty() && drawn.get(0).getYogaLayout().isDirty()) {
                RoomListJobTest.drawScreen();
            }
            // An empty list passes this wait at once; the size check below then fails the test.
            return drawn.stream().allMatch(n -> n.isImgLoaded);
        });
        AppStartTest.screenshot(main, "moments-photos");
        StringBuilder seen = new StringBuilder();
        for (NetImageNode n : drawn) {
            seen.append(" ").append(n.getLayoutWidth()).append("x").append(n.getLayoutHeight());
        }
        // The sizes gathered above go into the failure message.
        assertTrue("the post's photos in the feed:" + seen, drawn.size() == 2 && drawn.get(0).getLayoutWidth() > 0
                && drawn.get(0).getLayoutHeight() > 0 && drawn.get(1).getLayoutWidth() > 0 && drawn.get(1).getLayoutHeight() > 0);
        assertTrue("长图 on photos that are not long", MomentsFeedJobTest.shownNode(followed.getView(), "长图") == null);
        // each tile shows its posted photo (the middle of the tile in the screenshot), not the default picture
        Bitmap shot = android.graphics.BitmapFactory.decodeFile("target/screens/moments-photos.png");
        int[] posted = {Color.rgb(40, 120, 200), Color.rgb(200, 120, 40)};
        StringBuilder tiles = new StringBuilder();
        boolean theirPhotos = true;
        for (int i = 0; i < 2; i++) {
            NetImageNode n = drawn.get(i);
            int[] host = new int[2];
            n.getYogaLayout().getLocationInWindow(host);
            float density = com.melbelor.vitualdom.config.VitualDom.getDensity();
            // Node layout values are scaled by density and offset by the host view's window
            // position; with density 2, host at (0,300) and a 100x80 node at (10,20), the pixel
            // read is (120,420).
            int colour = shot.getPixel(host[0] + (int) ((n.getLocationInRootNode().x + n.getLayoutWidth() / 2) * density),
                    host[1] + (int) ((n.getLocationInRootNode().y + n.getLayoutHeight() / 2) * density));
            // Masking with 0xFFFFFF drops alpha so only RGB is printed.
            tiles.append(String.format(" photo %d's tile #%06X (posted #%06X)", i, colour & 0xFFFFFF, posted[i] & 0xFFFFFF));
            // Exact equality: any blend or overlay at the tile's centre fails the check.
            theirPhotos &= colour == posted[i];
        }
        assertTrue("the posted photos in their tiles:" + tiles, theirPhotos);
        pages.setCurrentItem(square);

        // Written next to the photos, in the same DCIM folder.
        File video = new File(photo.getParentFile(), "clip.mp4");
        java.nio.file.Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        // With a cover, pick() gives the single video entry the photo as its cover and a duration
        // of 3000.
        post(main, discovery, "a video from the stand-in", pick(PhotoInfo.TYPE.VIDEO, photo, video));
        JobHelper.waitUntil("the video post on the server", () -> articles.postsOf(a.uid).size() == 2);
        Message.VideoMsg sent = null;
        // Keeps the last of the user's posts that carries a video message.
        for (ArticleArea.Post p : articles.postsOf(a.uid)) {
            if (p.req.getContent().getNormalArticle().hasVideoMsg()) {
                sent = p.req.getContent().getNormalArticle().getVideoMsg();
            }
        }
        // Strips the first BASE.length() characters, taking the video URL to begin with BASE.
        assertArrayEquals(java.nio.file.Files.readAllBytes(video.toPath()), files.file(sent.getVideoUrl().substring(FileArea.BASE.length())));
        // the square's video tab lists the video post (1847)
        SquareFragment squarePage = MomentsJobTest.waitFor(main, SquareFragment.class);
        ((androidx.viewpager.widget.ViewPager) squarePage.getView().findViewById(R.id.view_pager)).setCurrentItem(1);
        // The pager's item 1 is the tab expected to list video posts.
        SquareFeedFragment videos = MomentsJobTest.waitFor(main, SquareFeedFragment.class);
        JobHelper.waitUntil("the video post in the video tab", () -> MomentsFeedJobTest.shownNode(videos.getView(), "a video from the stand-in") != null);
        AppStartTest.screenshot(main, "square-videos");
    }

    /** "+", the text, the add cell, the gallery's choice, "发布". */
    private static void post(MainActivity main, DiscoveryFragment discovery, String text, Intent picked) throws Exception {
        MomentsJobTest.tapRight(discovery.getTitleBar());
        MomentsPublishFragment publish = MomentsJobTest.waitFor(main, MomentsPublishFragment.class);
        ((EditText) publish.getView().findViewById(R.id.input_text)).setText(text);
        // The add cell is looked up again after it appears because the view may be created only
        // once the page has bound its data.
        JobHelper.waitUntil("the add cell", () -> publish.getView().findViewById(R.id.item_moments_publish_add) != null);
        View add = publish.getView().findViewById(R.id.item_moments_publish_add);
        // the add cell's half-second tap guard: the second post reaches it within that of the first
        JobHelper.waitTapGuard();
        Screen.click(add);
        JobHelper.idle();
        // Consumes the launch the tap recorded; its component must be the gallery's selection
        // screen.
        Intent gallery = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("cn.finalteam.galleryfinal.PhotoSelectActivity", gallery.getComponent().getClassName());
        // Delivers the picked list as if the gallery had returned it with RESULT_OK.
        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, picked);
        JobHelper.idle();
        MomentsJobTest.tapRight(publish.getTitleBar());
        // Returning only once the square is shown lets the next call start from the same page.
        JobHelper.waitUntil("the square page again", () -> discovery.getView().isShown());
    }

    /**
     * Every file gets the same type; a non-null cover marks each entry with the cover path and a
     * duration, and no files give an empty list.
     */
    private static Intent pick(PhotoInfo.TYPE type, File cover, File... files) {
        ArrayList<PhotoInfo> list = new ArrayList<>();
        for (File file : files) {
            PhotoInfo info = new PhotoInfo();
            info.setPhotoPath(file.getAbsolutePath());
            info.setType(type);
            if (cover != null) {
                info.videoCoverPath = cover.getAbsolutePath();
                info.duration = 3000;
            }
            list.add(info);
        }
        // The publish page is expected to read the list back from this extra key.
        return new Intent().putExtra("photo_list_data_key", list);
    }

    /** The shown photos of the multi-photo posts under the view. */
    private static void photos(View v, boolean inPost, List<NetImageNode> found) {
        // Hidden views are skipped along with their whole subtree.
        if (!v.isShown()) {
            return;
        }
        // Once under the multi-photo widget, inPost stays true for all descendants and the first
        // YogaLayout met hands over to its node tree.
        if (inPost && v instanceof YogaLayout) {
            nodes(((YogaLayout) v).getRoot(), found);
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                photos(((android.view.ViewGroup) v).getChildAt(i), inPost || v instanceof MomentsMultiImageContentWidget, found);
            }
        }
    }

    /**
     * Depth-first, parents before children, so found follows tree order, which lets drawn index i
     * be compared with posted colour i.
     */
    private static void nodes(ViewNode n, List<NetImageNode> found) {
        // Invisible nodes are not added, but their children are still visited.
        if (n instanceof NetImageNode && n.visible) {
            found.add((NetImageNode) n);
        }
        for (int i = 0; i < n.getChildCount(); i++) {
            nodes((ViewNode) n.getChildAt(i), found);
        }
    }

    private static File photo(MainActivity main, String name, int width, int height, int color) throws Exception {
        // Filled with one colour so any pixel of the drawn photo reads as that colour.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // the device's camera folder, where a gallery's photos are
        File dir = new File(com.zennoren.lib.utils.EnvironmentUtil.getSDParentPath(), "DCIM");
        // The result of mkdirs is ignored; an existing folder is fine.
        dir.mkdirs();
        File file = new File(dir, name);
        // Closing the stream before returning ensures the whole file is written before the gallery
        // result points at it.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
