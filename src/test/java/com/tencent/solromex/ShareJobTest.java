package com.tencent.solromex;

import android.view.View;
import android.view.ViewGroup;

import com.melbelor.layout.FlashLayout;
import com.melbelor.vitualdom.component.raw.RawProp;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.module.browser.hybrid.news.NewsArticleHybridFragment;
import com.tencent.solromex.social.module.chat.ChatForwardFragment;
import com.tencent.solromex.social.module.chat.ChatGuideDialog;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.module.chat.ChatFragment;
import com.tencent.solromex.social.module.chat.view.InputBox;
import com.tencent.solromex.social.module.chat.view.message.widget.ProfileCardView;
import com.tencent.solromex.social.module.favorite.CommonShareTitleView;
import com.tencent.solromex.social.module.favorite.CommonShareView;
import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.moments.publish.MomentsPublishFragment;
import com.tencent.solromex.social.module.news.NewsFragment;
import com.tencent.solromex.social.module.personal.PersonalFragment;
import com.tencent.solromex.social.module.share.CommonShareDialog;
import com.tencent.solromex.social.module.share.ShareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import solromex.Common;
import solromex.GameRoleInfoOuterClass;
import solromex.Message;
import solromex.Push;
import standin.server.ArticleArea;
import standin.server.FileArea;
import standin.server.FriendArea;
import standin.server.MessageArea;
import standin.server.ProfileArea;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * From the start: A shares a news article into the chat with B (the share sheet of the
 * article page, 好友和群, B's conversation, 确 定); it reaches B as a share card of the news item's
 * article (message type 38), which B sees in the chat with A and which opens the news page. From the
 * same sheet QQ answers that it is not installed, and A's moments (Solromex动态) take the news (1801).
 * Before that A sends B A's profile card from the chat's plus panel (甩名片, type 16, with A's role's
 * grade), which B sees in the chat too and taps: A's page opens with A's nick. B shares the app (landing link shareApp), to WeChat, not on this device.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareJobTest {

    @Test
    public void shareANewsArticleIntoAChat() throws Exception {
        System.setProperty("solromex.news.server", FileArea.BASE);
        StandInServer server = JobHelper.server();
        StandInServer.User a = server.userFor("share-a");
        StandInServer.User b = server.userFor("share-b");
        a.nick = "Anchovy";
        b.nick = "Bream";
        server.area(FriendArea.class).follow(a.uid, b.uid); // what A and B did before
        server.area(FriendArea.class).follow(b.uid, a.uid);
        server.area(MessageArea.class).deliver(a.uid, Message.MsgRecord.newBuilder() // what B sent A
                .setSendUid(b.uid)
                .setMsgType(Message.MsgType.kMsgTypeText_VALUE)
                .setContent(Message.MsgContent.newBuilder()
                        .setTextMsg(Message.TextMsg.newBuilder().setText("any news?"))), Push.PushCmd.kPushHasNewMessage);
        ArticleArea.News news = server.area(ArticleArea.class).publishNews(NewsCommentJobTest.TITLE, "营地小编");
        // A's card is complete (a tag) and A has a game role, which the card carries
        ProfileArea.setTags(a, Common.ProfileTagList.newBuilder().addTagIdList(1).build());
        GameRoleInfoOuterClass.GameRoleAbsInfo role = GameRoleInfoOuterClass.GameRoleAbsInfo.newBuilder().setArea(3).setPartition(1).setGradeLevel(10).setRoleName("Aqua").build();
        a.extra.put("smobaRoles", new java.util.ArrayList<>(java.util.Collections.singletonList(role)));
        a.extra.put("smobaRole", role);

        MainActivity main = JobHelper.startAndSignIn("share-a");
        // A's profile card into the chat with B first: the plus panel's 甩名片
        ChatFragment chatA = MessageJobTest.openChat(main, b.uid);
        ChatImageJobTest.tool(chatA, InputBox.ToolType.ADDITIONAL);
        JobHelper.waitUntil("the plus panel", () -> Screen.text("甩名片") != null && Screen.text("甩名片").isShown());
        Screen.click("甩名片");
        JobHelper.waitUntil("A's card in B's mailbox", () -> server.area(MessageArea.class).mailbox(b.uid).stream()
                .anyMatch(r -> r.getMsgType() == CARD && r.getContent().getCardInfoMsg().getGrade() == 10));
        // the chat's first-chat guide (关注对方后…), if it came up, A puts off: it would stay over the pages after
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ChatGuideDialog && d.isShowing()) {
                LogoutJobTest.click(d, "以后再说");
            }
        }

        NewsArticleHybridFragment page = NewsCommentJobTest.openNews(main);
        NewsFragment newsPage = KaiheiRoomJobTest.find(main.getSupportFragmentManager(), NewsFragment.class);
        JobHelper.waitUntil("the page's more button", () -> MomentsJobTest.clickable(page.getTitleBar().getRoot(), new java.util.ArrayList<>()).size() > 1);
        share(page, "好友和群");
        ChatForwardFragment forward = MomentsJobTest.waitFor(main, ChatForwardFragment.class);
        JobHelper.waitUntil("B's conversation", () -> MomentsJobTest.shownText(forward.getView(), "Bream") != null);
        Screen.clickRow("Bream");
        JobHelper.waitUntil("the confirmation", () -> LogoutJobTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确 定") != null);
        sheetsGoneDialogsIn();
        AppStartTest.screenshot(main, "share-confirm");
        previewWordsInsideItsBox();
        LogoutJobTest.click(ShadowDialog.getLatestDialog(), "确 定");
        JobHelper.waitUntil("the news card in B's mailbox", () -> {
            for (Message.MsgRecord r : server.area(MessageArea.class).mailbox(b.uid)) {
                if (r.getSendUid() == a.uid && r.getContent().getCommonShareMsg().getSourceInfo().getArticleKey()
                        .equals(server.area(ArticleArea.class).newsArticle(news.docId).key())) {
                    return true;
                }
            }
            return false;
        });

        // to QQ, which this device does not have, and to A's moments
        JobHelper.waitUntil("the news page again", page::isResumed);
        share(page, "QQ");
        JobHelper.waitUntil("QQ not installed", () -> "QQ is not installed".equals(ShadowToast.getTextOfLatestToast()));
        share(page, "Solromex动态");
        MomentsPublishFragment publish = MomentsJobTest.waitFor(main, MomentsPublishFragment.class);
        JobHelper.waitUntil("the news card on the publish page", () -> MomentsJobTest.shownText(publish.getView(), NewsCommentJobTest.TITLE) != null);
        sheetsGoneDialogsIn();
        AppStartTest.screenshot(main, "share-to-moments");
        publishPageInsetFromTheSides(main, publish);
        MomentsJobTest.tapRight(publish.getTitleBar());
        JobHelper.waitUntil("the news on A's moments", () -> server.area(ArticleArea.class).postsOf(a.uid).stream().anyMatch(p -> p.req.getContent()
                .getNormalArticle().getNewsShareMsg().getArticleKey().equals(server.area(ArticleArea.class).newsArticle(news.docId).key())));

        // B opens the chat with A: the card shows the news item's title and opens its page
        MessageJobTest.logOut(main);
        JobHelper.signIn(main, "share-b");
        // B's follow list (303) has come in: the chat with a followed account opens without the follow banner
        JobHelper.waitUntil("B's friends stored", () -> DatabaseHelper.getFriendInfoDao(b.uid).queryAllFriends().size() == 1);
        Screen.click(MessageJobTest.row(() -> MessageJobTest.chatList(main), a.uid));
        JobHelper.waitUntil("the chat screen", () -> EconomyUi.top(main) instanceof ChatFragment && EconomyUi.top(main).isResumed());
        ChatFragment chat = (ChatFragment) EconomyUi.top(main);
        ViewComponent[] card = new ViewComponent[1];
        JobHelper.waitUntil("the news card in the chat", () -> (card[0] = card(chat.getView().findViewById(R.id.listview), NewsCommentJobTest.TITLE)) != null);
        JobHelper.waitUntil("A's profile card in the chat", () -> ChatImageJobTest.shown(chat, CARD, BaseChatModel.State.SUCCESS) != null);
        AppStartTest.screenshot(main, "share-card-b");
        assertNull(KaiheiRoomJobTest.find(main.getSupportFragmentManager(), NewsArticleHybridFragment.class)); // A's page went with the logout
        // A's pages leave with their exit animation, drawn frame by frame as the display shows them;
        // the news page's end cancels the news service's requests (NewsFragment.doWhenDestroy), and
        // B's tap comes after it, as on a device
        JobHelper.waitUntil("A's news page gone", () -> {
            RoomListJobTest.drawScreen();
            return newsPage.getView() == null;
        });
        // B taps A's profile card: A's page opens with A's nick, and back to the chat
        Screen.click(Screen.viewOf(ProfileCardView.class));
        PersonalFragment profile = MomentsJobTest.waitFor(main, PersonalFragment.class);
        JobHelper.waitUntil("A's nick on A's page", () -> MomentsJobTest.shownText(profile.getView(), a.nick) != null
                || MomentsFeedJobTest.shownNode(profile.getView(), a.nick) != null);
        // the page slides in and the chat slides out over frames, as the display draws them
        JobHelper.waitUntil("A's page slid in", () -> {
            RoomListJobTest.drawScreen();
            return profile.getView().getAnimation() == null && chat.getView().getAnimation() == null;
        });
        AppStartTest.screenshot(main, "share-card-profile");
        JobHelper.waitUntil("the chat again", () -> {
            if (EconomyUi.top(main) == profile) {
                main.onBackPressed();
            }
            return EconomyUi.top(main) instanceof ChatFragment && EconomyUi.top(main).isResumed();
        });
        ChatFragment chatAgain = (ChatFragment) EconomyUi.top(main);
        JobHelper.waitUntil("the news card in the chat again", () -> (card[0] = card(chatAgain.getView().findViewById(R.id.listview), NewsCommentJobTest.TITLE)) != null);
        card[0].prop.onClickListener.onClick(card[0], card[0].prop.data);
        JobHelper.idle();
        NewsArticleHybridFragment opened = MomentsJobTest.waitFor(main, NewsArticleHybridFragment.class);
        JobHelper.waitUntil("the news item's comment box", () -> opened.getView().findViewById(R.id.comment_input_box).isShown());

        // B shares the app (landing link shareApp): the app's share sheet, to WeChat, which this device does not have
        RoomListJobTest.openLink(main, "solromex://landing?P=shareApp");
        JobHelper.waitUntil("the app's share sheet", () -> ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
        // the sheet has its own ground over the page
        org.junit.Assert.assertNotNull("the app's share sheet's ground", ((View) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_action_container).getParent()).getBackground());
        AppStartTest.screenshot(main, "share-app");
        assertTrue(LogoutJobTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "QQ空间").isShown());
        LogoutJobTest.click(ShadowDialog.getLatestDialog(), "微信");
        JobHelper.waitUntil("WeChat not installed", () -> "WeChat is not installed".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * News cards (message type 30) in B's chat with A: the list gives the short card's row to the long one, as to a
     * row scrolled out of sight, and the card is then as tall as the long title, which wraps over lines.
     */
    @Test
    public void aNewsCardHoldsItsWholeTitle() throws Exception {
        StandInServer server = JobHelper.server();
        StandInServer.User a = server.userFor("news-card-a");
        StandInServer.User b = server.userFor("news-card-b");
        server.area(FriendArea.class).follow(b.uid, a.uid);
        String title = "新赛季版本前瞻：新英雄、新皮肤、新玩法与排位赛调整全面解读，一篇看懂下个赛季的全部变化";
        for (String t : new String[]{"版本速递", title}) {
            server.area(MessageArea.class).deliver(b.uid, Message.MsgRecord.newBuilder().setSendUid(a.uid)
                    .setMsgType(Message.MsgType.kMsgTypeNewsShare_VALUE)
                    .setContent(Message.MsgContent.newBuilder().setNewsShareMsg(Message.NewsShareMsg.newBuilder()
                            .setNewsContent(Common.NewsContent.newBuilder().setTitle(t)))), Push.PushCmd.kPushHasNewMessage);
        }
        MainActivity main = JobHelper.startAndSignIn("news-card-b");
        ChatFragment chat = MessageJobTest.openChat(main, a.uid);
        android.widget.ListView list = chat.getView().findViewById(R.id.listview);
        FlashLayout[] row = new FlashLayout[1];
        JobHelper.waitUntil("both news cards in the chat", () -> (row[0] = newsRow(list, "版本速递")) != null && newsRow(list, title) != null);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof BaseChatModel && ((BaseChatModel) item).getMsgType() == Message.MsgType.kMsgTypeNewsShare_VALUE
                    && title.equals(((BaseChatModel) item).getMsgRecord().getContent().getNewsShareMsg().getNewsContent().getTitle())) {
                list.getAdapter().getView(i, row[0], list);
            }
        }
        ViewComponent card = newsCard(row[0], title);
        android.widget.TextView shown = ((RawProp) card.prop).view.findViewById(R.id.title_text);
        float dp = shown.getResources().getDisplayMetrics().density;
        shown.measure(View.MeasureSpec.makeMeasureSpec((int) (270 * dp), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertTrue("the card " + card.height * dp + " px tall, its title " + shown.getMeasuredHeight() + " px", card.height * dp >= shown.getMeasuredHeight());
    }

    /** A share link's parameters (spaces, reserved and non-ASCII characters) read back as they were given. */
    @Test
    public void aShareLinkCarriesItsParametersAsGiven() throws Exception {
        CommonShareDialog.UrlShareData data = new CommonShareDialog.UrlShareData();
        data.targetUrl = "https://game.example/share?from=app";
        data.params = new org.json.JSONObject().put("title", "a b&c=d 新赛季");
        String url = ReflectionHelpers.callInstanceMethod(new CommonShareDialog(RuntimeEnvironment.getApplication()), "buildShareUrl",
                ReflectionHelpers.ClassParameter.from(CommonShareDialog.UrlShareData.class, data));
        assertEquals("a b&c=d 新赛季", android.net.Uri.parse(url).getQueryParameter("title"));
        assertEquals("app", android.net.Uri.parse(url).getQueryParameter("from"));
    }

    static final int CARD = 16; // the profile card's message type, as the chat sends it

    /**
     * Waits until the share sheets are gone (CommonShareDialog.dismiss slides a sheet down over 200 ms
     * and closes it at the end) and a centred dialog shown has zoomed and faded in whole (ApolloDialog,
     * 225 ms from alpha 0): the screen as the user sees it once the looper ran those animations.
     */
    private static void sheetsGoneDialogsIn() throws Exception {
        JobHelper.waitUntil("the share sheets gone and the dialog in", () -> {
            for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof CommonShareDialog && d.isShowing()) {
                    return false;
                }
            }
            return dialogsIn().isEmpty();
        });
    }

    /** The shown dialogs' boxes still zooming or fading in (alpha or scale below 1), empty once all are in. */
    static String dialogsIn() {
        StringBuilder in = new StringBuilder();
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            View box = d.isShowing() ? d.findViewById(R.id.rl_dialog_container) : null;
            if (box != null && (box.getAlpha() < 1 || box.getScaleX() < 1)) {
                in.append(" alpha ").append(box.getAlpha()).append(" scale ").append(box.getScaleX()).append(';');
            }
        }
        return in.toString();
    }

    /**
     * The confirm dialog's preview (the grey share card): its words sit off the grey box's sides, and each
     * shown row of the card (nick, title, thumbnail, time) lies whole, at the height it wants, within the box (110 dp tall).
     */
    private static void previewWordsInsideItsBox() {
        View box = ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.custom_content_container)).getChildAt(0);
        int[] looked = new int[1];
        String near = RankJobTest.nearSides(box, box, looked);
        boolean inset = looked[0] > 0 && near.isEmpty();
        assertTrue("the preview's words near its grey box's sides (" + looked[0] + " looked at):" + near, inset);
        View card = box.findViewById(R.id.item_favorite_time_txt);
        while (!(card instanceof CommonShareView)) {
            card = (View) card.getParent();
        }
        int[] origin = new int[2], at = new int[2];
        card.getLocationInWindow(origin);
        StringBuilder out = new StringBuilder();
        int rows = 0;
        for (int id : new int[]{R.id.item_favorite_author_nick, R.id.item_favorite_content_txt, R.id.item_favorite_thumb_widget, R.id.item_favorite_time_txt}) {
            View row = card.findViewById(id);
            if (row.isShown()) {
                rows++;
                row.getLocationInWindow(at);
                // the height the row wants at its width (a row squeezed by the box's bottom gets less)
                row.measure(View.MeasureSpec.makeMeasureSpec(row.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                int top = at[1] - origin[1], bottom = top + row.getMeasuredHeight();
                if (row.getHeight() == 0 || row.getHeight() < row.getMeasuredHeight() || top < 0 || bottom > card.getHeight()) {
                    out.append(" ").append(row.getResources().getResourceEntryName(id)).append(" ").append(top).append("-").append(bottom).append(" px;");
                }
            }
        }
        card.requestLayout();
        boolean inside = rows >= 3 && card.findViewById(R.id.item_favorite_time_txt).isShown() && out.length() == 0;
        assertTrue("the preview's rows out of its grey box (0-" + card.getHeight() + " px, " + rows + " shown):" + out, inside);
    }

    /** The publish page's content (tags, 圈子与话题, the shared news card) sits off the screen's sides, as its title bar does. */
    private static void publishPageInsetFromTheSides(MainActivity main, MomentsPublishFragment publish) {
        View content = (View) publish.getView().findViewById(R.id.input_text).getParent();
        int[] looked = new int[1];
        String near = RankJobTest.nearSides(main.getWindow().getDecorView(), content, looked);
        int[] tags = new int[2], topic = new int[2]; // the tag pills' and 圈子与话题's icon's left
        content.findViewById(R.id.moments_publish_tag_container).getLocationInWindow(tags);
        content.findViewById(R.id.moments_publish_tag_title).getLocationInWindow(topic);
        float dp = content.getResources().getDisplayMetrics().density;
        boolean inset = looked[0] >= 3 && near.isEmpty() && tags[0] >= 8 * dp && topic[0] >= 8 * dp;
        assertTrue("the publish page's words and pictures near the screen's sides (" + looked[0] + " looked at):" + near
                + " tag pills at " + tags[0] + " px, 圈子与话题's icon at " + topic[0] + " px", inset);
    }

    /** Taps a target of the page's share sheet (its more button). */
    private static void share(NewsArticleHybridFragment page, String target) throws Exception {
        MomentsJobTest.tapRight(page.getTitleBar());
        JobHelper.waitUntil("the share sheet", () -> LogoutJobTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), target) != null);
        android.widget.TextView label = (android.widget.TextView) LogoutJobTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), target);
        // the label reads under the middle of its action's icon, apart from its neighbours'
        org.junit.Assert.assertEquals(target, ((View) label.getParent()).getWidth() / 2f, label.getLeft() + (label.getLayout().getLineLeft(0) + label.getLayout().getLineRight(0)) / 2, 1f);
        // the sheet has its own ground over the page
        org.junit.Assert.assertNotNull("the share sheet's ground", ShadowDialog.getLatestDialog().findViewById(R.id.container).getBackground());
        LogoutJobTest.click(ShadowDialog.getLatestDialog(), target);
    }

    /** The shown row of the chat whose drawn news card's title reads the text, or null while none shows. */
    private static FlashLayout newsRow(ViewGroup list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row instanceof FlashLayout && row.isShown() && newsCard((FlashLayout) row, title) != null) {
                return (FlashLayout) row;
            }
        }
        return null;
    }

    /** The row's drawn news card whose title reads the text, or null. */
    private static ViewComponent newsCard(FlashLayout row, String title) {
        if (row.getRoot() == null) {
            return null;
        }
        for (ViewComponent c : MomentsJobTest.clickable(row.getRoot(), new java.util.ArrayList<>())) {
            View view = c.prop instanceof RawProp ? ((RawProp) c.prop).view : null;
            if (view != null && view.findViewById(R.id.title_text) instanceof android.widget.TextView
                    && title.contentEquals(((android.widget.TextView) view.findViewById(R.id.title_text)).getText())) {
                return c;
            }
        }
        return null;
    }

    /** The drawn share card among the chat's shown rows whose title reads the text, or null while none shows. */
    private static ViewComponent card(ViewGroup list, String title) throws Exception {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            FlashLayout drawn = row instanceof FlashLayout ? (FlashLayout) row
                    : row instanceof ViewGroup ? PushSwitchJobTest.first((ViewGroup) row, FlashLayout.class) : null;
            if (drawn == null || !row.isShown() || drawn.getRoot() == null) {
                continue;
            }
            for (ViewComponent c : MomentsJobTest.clickable(drawn.getRoot(), new java.util.ArrayList<>())) {
                if (c.prop instanceof RawProp && ((RawProp) c.prop).view instanceof CommonShareView) {
                    CommonShareTitleView shown = (CommonShareTitleView) MessageJobTest.field(((RawProp) c.prop).view, "titleView");
                    CharSequence text = shown.titleNode.textSpannable != null ? shown.titleNode.textSpannable : shown.titleNode.text;
                    if (text != null && text.toString().contains(title)) {
                        return c;
                    }
                }
            }
        }
        return null;
    }
}
