package com.tencent.solromex;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.drararen.node.RawNode;
import com.melbelor.layout.FlashLayout;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.module.chat.ChatFragment;
import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.main.MainFragment;
import com.tencent.solromex.social.module.personal.widget.v2.PersonalProfileView;
import com.tencent.solromex.social.sketch.node.RelationNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import solromex.Article;
import solromex.Chat;
import solromex.DataReport;
import standin.server.ArticleArea;
import standin.server.ChatRoomArea;
import standin.server.FriendArea;
import standin.server.ShellArea;
import standin.server.StandInServer;

import static com.tencent.solromex.Screen.click;
import static com.tencent.solromex.Screen.node;
import static com.tencent.solromex.Screen.shown;
import static com.tencent.solromex.Screen.tap;
import static com.tencent.solromex.Screen.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Another user's profile: A finds B by id (the friends tab's add-friend search), opens B's
 * page (102; the visit reported, 1701) and sees there what the server keeps of B: the entrance to the
 * room B hosts (610) and B's post on the posts tab
 * (1808); then A follows B from the title bar (301), opens the chat with B (发起聊天) and back, and
 * blocks B from the page's more sheet (305).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class OtherProfileJobTest {

    /**
     * Used both as the post's text on the server and as the text searched for on the posts tab, so
     * the two always match.
     */
    private static final String POST = "Bella's first post";

    @Test
    public void followAndBlockFromTheProfile() throws Exception {
        StandInServer server = JobHelper.server();
        StandInServer.User b = server.userFor("other-b");
        // Set before A signs in, so the search result and B's page carry the name the waits look
        // for.
        b.nick = "Bella";
        FriendArea friends = server.area(FriendArea.class);
        // Seeded on the server under B's uid, so the posts tab can only show it through what the
        // server returns.
        server.area(ArticleArea.class).add(b.uid, Article.PublishArticleReq.newBuilder().setType(1).setOpenType(1).setText(POST).build());
        server.area(ChatRoomArea.class).create(b.uid, Chat.CreateEntertainmentRoomReq.newBuilder().setIntroduce("Bella's room").build());
        MainActivity main = JobHelper.startAndSignIn("other-a");
        StandInServer.User a = server.userFor("other-a");

        // Tab index 2 is taken as the friends tab; the wait on add_friend_image confirms it.
        JobHelper.openTab(main, 2);
        JobHelper.waitUntil("the friends tab", () -> view(R.id.add_friend_image) != null);
        click(view(R.id.add_friend_image));
        JobHelper.waitUntil("the add-friend page", () -> view(R.id.search_text) != null);
        click(view(R.id.search_text));
        JobHelper.waitUntil("the search field", () -> view(R.id.input) != null);
        EditText input = (EditText) view(R.id.input);
        // The search goes by B's numeric uid and is fired by the editor's search action, not a
        // button.
        input.setText(String.valueOf(b.uid));
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        JobHelper.waitUntil("B found", () -> shown("Bella"));
        Screen.clickRow("Bella");

        // A height above zero means the follow node has been laid out, so the later tap lands on a
        // real view.
        JobHelper.waitUntil("B's page laid out with the follow button", () -> shown("Bella") && node(RelationNode.class) != null
                && ((android.view.View) node(RelationNode.class)[0]).getHeight() > 0);
        JobHelper.waitUntil("the visit reported", () -> ShellArea.pageClicks(a).contains(DataReport.PageType.kVisitGuestProfile_VALUE));
        JobHelper.waitUntil("the entrance to B's room on B's page", () -> {
            PersonalProfileView header = Screen.viewOf(PersonalProfileView.class);
            // The header may not exist yet while the page builds, so it, the node and the node's
            // view are each null-checked.
            RawNode entrance = header == null ? null : (RawNode) MessageJobTest.field(header, "entranceNode");
            return entrance != null && entrance.view != null && entrance.getVisible();
        });
        click("动态");
        JobHelper.waitUntil("B's post on the posts tab", () -> MomentsFeedJobTest.shownNode(main.getWindow().getDecorView(), POST) != null);
        // The posts tab is left for 战绩 before the tabs and pages are measured.
        click("战绩");
        android.graphics.Rect tabsAt = KaiheiRoomJobTest.onScreen(view(R.id.content_viewpager_title_layout));
        // The tabs must start at or below the header container's bottom, and the pager at or below
        // the tabs' bottom.
        assertTrue("the tabs below B's header, above the pages", tabsAt.top >= KaiheiRoomJobTest.onScreen(view(R.id.personal_scrollview_container)).bottom
                && KaiheiRoomJobTest.onScreen(view(R.id.content_viewpager)).top >= tabsAt.bottom);
        tap(node(RelationNode.class));
        // The follow is checked on the server first, then on the device's friend table below.
        JobHelper.waitUntil("A follows B", () -> friends.follows(a.uid, b.uid));
        // stored on the device too, so that no late write turns the chat's follow state while it opens
        JobHelper.waitUntil("A's follow of B stored", () -> {
            FriendInfoModel row = DatabaseHelper.getFriendInfoDao(a.uid).query(b.uid);
            return row != null && row.follow;
        });
        JobHelper.waitUntil("发起聊天 on B's page", () -> Screen.textNode("发起聊天") != null);
        tap(Screen.textNode("发起聊天"));
        // The chat must be on top, resumed and opened for B, by its user_id argument.
        JobHelper.waitUntil("the chat with B", () -> EconomyUi.top(main) instanceof ChatFragment && EconomyUi.top(main).isResumed()
                && EconomyUi.top(main).getArguments().getLong("user_id") == b.uid);
        // The chat shows a prompt with 以后再说, which is dismissed before going back.
        Screen.waitShown("以后再说");
        Screen.click("以后再说");
        // a back press first closes the keyboard if the chat's input box took the focus
        JobHelper.waitUntil("B's page again", () -> {
            // The back press is repeated on each poll only while the chat is still on top and
            // resumed, so no extra press leaves B's page.
            if (EconomyUi.top(main) instanceof ChatFragment && EconomyUi.top(main).isResumed()) {
                main.onBackPressed();
            }
            return node("setting") != null;
        });

        tap(node("setting"));
        JobHelper.waitUntil("the more sheet", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        LogoutJobTest.click(sheet, "拉 黑"); // a two-character item is shown spaced
        // The wait looks for a dialog other than the sheet, because the confirmation uses the same
        // 拉 黑 label and the second click must hit it.
        JobHelper.waitUntil("the block question", () -> ShadowDialog.getLatestDialog() != sheet && ShadowDialog.getLatestDialog().isShowing());
        LogoutJobTest.click(ShadowDialog.getLatestDialog(), "拉 黑");
        // Blocking is proved by the server's record, not by anything on screen.
        JobHelper.waitUntil("B blocked", () -> friends.blocked(a.uid, b.uid));
        AppStartTest.screenshot(main, "profile_other");
    }

    /** A friend's card from a room list: once the invite to B is sent (the create page's event), its invite button says so, untappable. */
    @Test
    public void aFriendsCardMarksTheInviteSent() throws Exception {
        StandInServer server = JobHelper.server();
        // Both accounts get roles and follow each other before A signs in, so the card loads with
        // that state already on the server.
        StandInServer.User a = server.userFor("card-a"), b = server.userFor("card-b");
        KaiheiRoomJobTest.givesRole(a);
        KaiheiRoomJobTest.givesRole(b);
        server.area(FriendArea.class).follow(a.uid, b.uid);
        server.area(FriendArea.class).follow(b.uid, a.uid);
        MainActivity main = JobHelper.startAndSignIn("card-a");
        com.tencent.solromex.social.module.team.OtherProfileDialog.open(b.uid, 0, main);
        JobHelper.waitUntil("B's card with its invite button", () -> EconomyUi.top(main) instanceof com.tencent.solromex.social.module.team.OtherProfileDialog
                && ((FlashLayout) MessageJobTest.field(EconomyUi.top(main), "flashLayout")).getRoot().findViewById("invite_gangup_img").prop.visible);
        // The card's root is kept before the event, so the same component tree is read afterwards.
        ViewComponent card = ((FlashLayout) MessageJobTest.field(EconomyUi.top(main), "flashLayout")).getRoot();
        // Posting on the default EventBus stands in for the create page sending the invite to B's
        // uid.
        de.greenrobot.event.EventBus.getDefault().post(new com.tencent.solromex.social.core.event.kaihei.KaiheiInviteMsgSendEvent(b.uid));
        JobHelper.waitUntil("the invite told sent", () -> Screen.toast("成功发送开黑邀请"));
        assertEquals("已邀请", ((TextProp) card.findViewById("invite_gangup_txt").getProp()).text);
        // A null click listener is what makes the invite button untappable.
        assertTrue(card.findViewById("invite_gangup_img").prop.onClickListener == null);
        JobHelper.back(main, EconomyUi.top(main), MainFragment.class);
    }
}
