/*
 * Shows a search screen that filters friends and groups by the typed keyword and lets the user
 * forward to them (mode 0), send a team-room invite (mode 1), or share a zone (mode 2) or a room
 * (mode 3); the mode comes from the "from" argument. initOnActivityCreated reads the mode-specific
 * arguments into fields and attaches a text watcher, and each edit reruns updateSearchResults,
 * which queries SearchUtil and builds header, result and "view more" rows for SearchInviteAdapter.
 * Adapter callbacks come back through onClick(uid, from), which sends the invite or share, and
 * onResultClick, which toggles expansion or posts a forward event. During a send, FriendInfoCache
 * marks the target with status 2 and then resets it to 1, and each change posts
 * InviteListUpdateEvent so other lists refresh.
 */
package com.tencent.solromex.social.module.search;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrator.keyboard.KeyboardUtil;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.group.GroupInfoModel;
import com.tencent.solromex.social.core.event.chat.CreateAndForwardEvent;
import com.tencent.solromex.social.core.event.kaihei.InviteListUpdateEvent;
import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.chat.message.ChatMessageHelper;
import com.tencent.solromex.social.module.kaihei.invite.KaiheiInviteFriendFragment;
import com.tencent.solromex.social.module.kaihei.utils.KaiheiRoomUtils;
import com.tencent.solromex.social.module.search.model.ExpandSearchItem;
import com.tencent.solromex.social.module.search.model.GroupSearchItem;
import com.tencent.solromex.social.module.search.model.HeaderSearchItem;
import com.tencent.solromex.social.module.search.model.UserSearchItem;
import com.tencent.solromex.social.module.search.model.base.BaseSearchItem;
import com.tencent.solromex.social.module.friend.FriendInfoCache;
import com.tencent.solromex.log.Logger;

import solromex.Common;
import solromex.Message;
import solromex.Profile;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Acts as the adapter's InviteListener, so row taps and per-row action buttons both land in this
 * fragment; view clicks for cancel, mask and clear go through View.OnClickListener.
 */
public class SearchInviteForwardFragment extends BaseFragment implements View.OnClickListener, SearchInviteAdapter.InviteListener {

    /**
     * The mask is shown only while the keyword is empty, and tapping it closes the fragment.
     */
    private View maskView;
    private RelativeLayout backgroundLayout;

    private RecyclerView recyclerView;
    private EditText inputView;
    private ImageView clearButton;
    private TextView cancelButton;

    /**
     * Created in createContentView before any text change can call updateSearchResults.
     */
    private SearchInviteAdapter adapter;
    /**
     * Created lazily by ensureDataSource on the first non-empty keyword.
     */
    private SearchUtil dataSource;

    /**
     * Holds the newline-free, trimmed input; the clear button and the expand toggle both rely on
     * it.
     */
    private String keyword;
    private int fromType = 0; // 0:转发 1组队邀请 2 专区分享 3 声洞分享

    //组队邀请
    private Common.RouteInfo routeInfo;
    /**
     * Filled only when fromType is 1; gameMode defaults to 3 and platform to 0 when the arguments
     * lack them.
     */
    private int gameMode;
    private int platform;
    private String slogan;
    private List<Integer> gradeLimit;

    //专区分享
    private int fmRoomId;
    /**
     * Filled only when fromType is 2 and copied into the FmInviteMsg that onClick builds.
     */
    private String gfmName;
    private String title;
    private String content;
    private String imageUrl;

    //声洞房间分享
    private long anchorRoomId;
    /**
     * Filled only when fromType is 3; onClick turns anchorRoomIsFM into 1 or 0 for the room share
     * message.
     */
    private boolean anchorRoomIsFM;
    private long anchorRoomCreateId;
    private int anchorRoomThemeId;
    private String anchorRoomIntroduce;

    /**
     * False asks the search for 4 friends and shows at most 3 plus a toggle row; true passes -1 so
     * every match is listed. Tapping an ExpandSearchItem flips it.
     */
    private boolean showAllFriends = false;

    @Override
    protected String getMTAStatPageName() {
        // Only the team-invite mode reports a page name; every other mode returns an empty string.
        return fromType == 1 ? "kaiheiroom_invitepage_searchpage" : "";
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the background is cleared at the end of this method so the
        // layout's own background views control what shows.
        View rootView = inflater.inflate(R.layout.fragment_invite_forword_search, null, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        // Uses the container's context, so this assumes a non-null container.
        LinearLayoutManager layoutManager = new LinearLayoutManager(container.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SearchInviteAdapter(mActivity);
        recyclerView.setAdapter(adapter);
        // The listener must be set before results appear, or row clicks and invite buttons would
        // reach no handler.
        adapter.setListener(SearchInviteForwardFragment.this);

        inputView = (EditText) rootView.findViewById(R.id.input);
        clearButton = (ImageView) rootView.findViewById(R.id.clear);
        cancelButton = (TextView) rootView.findViewById(R.id.cancel);
        maskView = rootView.findViewById(R.id.mask);
        backgroundLayout = (RelativeLayout) rootView.findViewById(R.id.background);

        rootView.setBackground(null);
        return rootView;
    }

    @Override
    protected void initOnActivityCreated(View rootView, Bundle savedInstanceState) {
        cancelButton.setOnClickListener(this);
        maskView.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        // With no arguments fromType stays 0, so the screen works as a forward search.
        Bundle args = getArguments();
        if (args != null) {
            fromType = getArguments().getInt("from", 0);
            if (fromType == 1){ //组队邀请
                try {
                    // A missing or malformed routeInfo is only logged, and routeInfo then stays
                    // null.
                    routeInfo = Common.RouteInfo.parseFrom(args.getByteArray("routeInfo"));
                } catch (Exception ex) {
                    Logger.e("InviteSearchFragment", ex.getMessage(), ex);
                }
                gameMode = args.getInt("gameMode", 3);
                platform = args.getInt("platform", 0);
                slogan = args.getString("slogan", "");
                gradeLimit = args.getIntegerArrayList("gradeLimit");
            }else if (fromType == 2){ //专区分享
                // getInt and getLong with no default return 0 when the key is absent.
                fmRoomId = args.getInt("fmRoomId");
                gfmName = args.getString("gfmName", "");
                title = args.getString("title", "");
                content = args.getString("content", "");
                imageUrl = args.getString("image_url", "");
            }else if(fromType == 3){ //声洞房间分享
                anchorRoomId = args.getLong("anchorRoomId");
                anchorRoomIsFM = args.getBoolean("anchorRoomIsFM");
                anchorRoomCreateId = args.getLong("anchorRoomCreateId");
                anchorRoomThemeId = args.getInt("anchorRoomThemeId");
                anchorRoomIntroduce = args.getString("anchorRoomIntroduce");
            }
        }

        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The loop walks from the end toward the start, so deleting the character at i - 1
                // never shifts positions still to be checked; for "ab\n\ncd" (length 6), i = 4
                // removes index 3 and i = 3 removes index 2, leaving "abcd".
                int length = s.length();
                // 将换行符全部过滤掉
                // replace fires this watcher again, and that pass may remove further newlines, so
                // indexes past the end are skipped.
                for (int i = length; i > 0; --i) {
                    if (i > s.length()) {
                        continue;
                    }
                    String c = s.subSequence(i - 1, i).toString();
                    if (c.equals("\n")) {
                        s.replace(i - 1, i, "");
                    }
                }
                // Trimming makes whitespace-only input empty, which resets the list and shows the
                // mask.
                keyword = s.toString().trim();
                updateSearchResults(keyword);
            }
        });

        // Hooks every view except the input so that touching elsewhere hides the keyboard.
        bindHideKeyboardTouch(rootView);

    }

    @Override
    protected void onEnterAnimationEnd(View rootView, Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                // Both the cancel text and the dimmed mask close the screen.
                case R.id.cancel:
                case R.id.mask:
                    finishSelf();
                    break;
                case R.id.clear:
                    // Clearing runs only when something was typed; setText("") fires the watcher,
                    // which calls updateSearchResults with an empty keyword and shows the mask
                    // again.
                    if (inputView != null && !TextUtils.isEmpty(keyword)) {
                        inputView.setText("");
                        KeyboardUtil.showSoftKeyboard(getContext(), inputView);
                    }
                    break;
            }
        }
    }

    @Override
    protected void doOnVisiableChanged(boolean visiable) {
        // The keyboard follows visibility so it opens on the input whenever this screen is shown
        // and closes when it is hidden.
        if (isAdded() && inputView != null) {
            if (visiable) {
                KeyboardUtil.showSoftKeyboard(getContext(), inputView);
            } else {
                KeyboardUtil.hideSoftKeyboard(getContext(), inputView);
            }
        }
    }

    @Override
    protected void destroyOnDetach() {

    }

    @Override
    public void onAccountLogin(long uid) {

    }

    @Override
    public void onRoleChanged(long uid) {

    }

    @Override
    public void onLogout() {

    }

    /**
     * Rebuilds the whole row list on each call: a friend header, friend rows and an optional
     * toggle row, then a group header and group rows, and an empty footer when nothing matched.
     */
    private void updateSearchResults(String kw) {
        // Empty input clears the adapter, shows the mask and hides the list and its background
        // instead of searching.
        if (TextUtils.isEmpty(kw)) {
            adapter.setDatas(null);
            maskView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
            backgroundLayout.setVisibility(View.INVISIBLE);
        } else {
            maskView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            backgroundLayout.setVisibility(View.VISIBLE);
            ensureDataSource();
            List<BaseSearchItem> friendResults = null;
            List<BaseSearchItem> groupResults = null;
            List<BaseSearchItem> viewDatas = new ArrayList<>();
            if (fromType == 1){ //组队邀请
                // Team invites search a different friend set than the other modes; the collapsed
                // limit of 4 is one more than the 3 rows shown, so a fourth result only signals
                // that more exist.
                friendResults = dataSource.searchSameGamePlatform(kw, showAllFriends?-1:4);
            }else {
                friendResults = dataSource.searchFollowed(kw, showAllFriends?-1:4);
                // In the two share modes every user row is switched to its share state; forward
                // mode leaves rows unchanged.
                if (friendResults != null && (fromType == 2 || fromType == 3) ){ //专区分享、声洞房间分享
                    //设置所有都是'分享'状态
                    for (int i = 0; i < friendResults.size(); i ++){
                        BaseSearchItem item = friendResults.get(i);
                        if (item instanceof UserSearchItem){
                            ((UserSearchItem) item).setRemarkType();
                        }
                    }
                }
            }

            if (fromType == 1){ //组队邀请
                // Groups are never limited (-1) and have no toggle row; team invites use
                // searchGroupItems and the other modes use searchGroup.
                groupResults = dataSource.searchGroupItems(kw, -1);
            }else {
                groupResults = dataSource.searchGroup(kw, -1);
                if (groupResults != null && (fromType == 2 || fromType == 3) ){ //专区分享、声洞房间分享
                    //设置所有都是'分享'状态
                    for (int i = 0; i < groupResults.size(); i ++){
                        BaseSearchItem item = groupResults.get(i);
                        if (item instanceof GroupSearchItem){
                            ((GroupSearchItem) item).setMemberType();
                        }
                    }
                }
            }






            // The header is created in every case but added only when friends were found, so no
            // friend section appears without matches.
            HeaderSearchItem friendSearchItem = new HeaderSearchItem();
            if (friendResults != null && friendResults.size() > 0) {
                friendSearchItem.setHeaderType();
                if (fromType == 1){ //组队邀请
                    friendSearchItem.title = "选泽黑友";
                }else {
                    friendSearchItem.title = "我的黑友";
                }

                viewDatas.add(friendSearchItem);
                // The toggle row carries the current expansion state so the adapter can draw it as
                // "more" or "less".
                ExpandSearchItem showMoreItem = new ExpandSearchItem();
                showMoreItem.setExpandType();
                showMoreItem.text = "查看更多";
                showMoreItem.expanded = showAllFriends;
                if (!showAllFriends){
                    // Collapsed with 4 results, the fourth is dropped, giving 3 friend rows plus
                    // the toggle; with 2 results both are shown and no toggle appears.
                    if (friendResults.size() == 4){
                        friendResults.remove(friendResults.size() - 1);
                        viewDatas.addAll(friendResults);
                        viewDatas.add(showMoreItem);
                    }else {
                        viewDatas.addAll(friendResults);
                    }
                }else {
                    // In expanded mode the search is unlimited, so every match is shown. The
                    // toggle row stays when more than three come back so the list can collapse
                    // again.
                    if (friendResults.size() > 3){
                        viewDatas.addAll(friendResults);
                        viewDatas.add(showMoreItem);
                    }else {
                        viewDatas.addAll(friendResults);
                    }
                }
            }
            // Groups always come after the friend section, under their own header.
            if (groupResults != null && groupResults.size() > 0) {
                HeaderSearchItem groupSearchItem = new HeaderSearchItem();
                groupSearchItem.setHeaderType();
                groupSearchItem.title = "群聊";
                viewDatas.add(groupSearchItem);
                viewDatas.addAll(groupResults);
            }

            // Skips updating the adapter when the fragment is no longer attached.
            if (isAdded() && adapter != null){
                adapter.setDatas(viewDatas);
                adapter.setKeyword(kw);
                // The footer appears only when neither friends nor groups matched.
                if (viewDatas.size() == 0) {
                    adapter.showFoot();
                } else {
                    adapter.hideFoot();
                }
            }
        }

    }

    /**
     * Walks the view tree recursively, attaching to every non-EditText view a touch listener that
     * hides the keyboard; returning false lets the touch reach the view's normal handling.
     */
    public void bindHideKeyboardTouch(final View v) {
        if (!(v instanceof EditText)) {
            v.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Assumes the view's context is an Activity.
                    hideSoftKeyboard((Activity) (v.getContext()));
                    return false;
                }
            });
        }

        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View innerView = ((ViewGroup) v).getChildAt(i);
                bindHideKeyboardTouch(innerView);
            }
        }
    }

    public void hideSoftKeyboard(Activity activity) {
        // Hiding needs the focused view's window token, so with no focused view nothing happens.
        if (activity != null && activity.getCurrentFocus() != null) {
            ((InputMethodManager) (activity.getSystemService(Context.INPUT_METHOD_SERVICE))).hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Creates one SearchUtil and reuses it for every later search.
     */
    private void ensureDataSource() {
        if (dataSource == null) {
            dataSource = new SearchUtil();
        }
    }

    /**
     * Handles a row's action button; from == 1 means uid is a group id, and that id is also passed
     * as groupId, while friends pass 0.
     */
    @Override
    public void onClick(final long uid, int from) {
        // from == 1: the target is a group
        long groupId = from == 1?uid : 0;
        if (fromType == 1){ //组队邀请
            Profile.InviteType inviteType = from == 1?Profile.InviteType.kInviteTypeGroup:Profile.InviteType.kInviteTypeFriend;
            // The send marks the target as in progress in onStart; both success and failure put
            // status 1 back, but only success records the invite as sent and refreshes this list.
            KaiheiRoomUtils.inviteToGangUp((BaseFragmentActivity) getContext(), 7, uid, groupId, inviteType, false, new KaiheiRoomUtils.InviteCallback() {
                @Override
                public void onStart() {
                    //先标记成邀请中的状态
                    FriendInfoCache.getInstance().setStatus(uid, 2);
                    EventBus.getDefault().post(new InviteListUpdateEvent());
                }

                @Override
                public void onSuccess() {
                    FriendInfoCache.getInstance().setStatus(uid, 1);
                    KaiheiInviteFriendFragment.setInviteSent(uid, true);
                    EventBus.getDefault().post(new InviteListUpdateEvent());
                    CustomToastView.showToastView("已邀请");
                    if (isAdded()){
                        // The callback can arrive after the fragment detaches, so the adapter is
                        // refreshed only while it is still added.
                        adapter.notifyDataSetChanged();
                    }

                }

                @Override
                public void onFailure(int errCode, String msg) {
                    FriendInfoCache.getInstance().setStatus(uid, 1);
                    EventBus.getDefault().post(new InviteListUpdateEvent());
                    CustomToastView.showToastView(msg);
                }
            });

            // Records a share event each time an invite is started, whether or not it later
            // succeeds.
            MtaReporter.trackCustomEvent("kaiheiroom_share", new Properties() {{
                put("channel", "heiyou");
            }});
        }else if (fromType == 2 || fromType == 3){ // 专区分享、声洞房间分享
            // A group target is sent as chat type 1 and a friend as 0.
            int chatType = from == 1 ? 1 : 0;
            //先标记成正在分享中的状态
            FriendInfoCache.getInstance().setStatus(uid, 2);
            // The in-progress status is set before the send so other lists update at once; the
            // callbacks below put status 1 back.
            EventBus.getDefault().post(new InviteListUpdateEvent());
            if (fromType == 2){
                Message.FmInviteMsg.Builder fmInviteMsg = Message.FmInviteMsg.newBuilder();
                fmInviteMsg.setRoomId(fmRoomId)
                        .setGfnName(gfmName)
                        .setFmName(title)
                        .setFmDesc(content)
                        .setHeadUrl(imageUrl);
                // On success the target is recorded as sent and "已分享" is shown; on error only the
                // server's message is shown.
                ChatMessageHelper.sendFmInvite(chatType, uid, fmInviteMsg.build(), new SocketRequest.RequestListener() {
                    @Override
                    public void onSuccess(BaseResponseInfo baseResponseInfo) {
                        FriendInfoCache.getInstance().setStatus(uid, 1);
                        KaiheiInviteFriendFragment.setInviteSent(uid, true);
                        EventBus.getDefault().post(new InviteListUpdateEvent());

                        CustomToastView.showToastView("已分享");
                        if (isAdded()){
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(int i, String errorMsg) {
                        FriendInfoCache.getInstance().setStatus(uid, 1);
                        EventBus.getDefault().post(new InviteListUpdateEvent());
                        CustomToastView.showToastView(errorMsg);
                    }
                }, 0L);
            }else if (fromType == 3){
                Message.EntertainmentRoomShare.Builder shareSound = Message.EntertainmentRoomShare.newBuilder();
                shareSound.setRoomId(anchorRoomId)
                        .setCreateUid(anchorRoomCreateId)
                        .setThemeId(anchorRoomThemeId)
                        .setIntroduce(anchorRoomIntroduce)
                        .setIsFm(anchorRoomIsFM ? 1 : 0);
                // Unlike the zone share, success shows no toast here.
                ChatMessageHelper.sendEntertainmentRoomShare(chatType, uid, shareSound.build(), new SocketRequest.RequestListener() {
                    @Override
                    public void onSuccess(BaseResponseInfo baseResponseInfo) {
                        FriendInfoCache.getInstance().setStatus(uid, 1);
                        KaiheiInviteFriendFragment.setInviteSent(uid, true);
                        EventBus.getDefault().post(new InviteListUpdateEvent());
                        if (isAdded()){
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(int i, String errorMsg) {
                        FriendInfoCache.getInstance().setStatus(uid, 1);
                        EventBus.getDefault().post(new InviteListUpdateEvent());
                        // Every error except code 11 shows the server's message.
                        if (i != 11) {
                            CustomToastView.showToastView(errorMsg);
                        }
                    }
                }, 0L);


                // Records the room share event when the request is sent, before its result is
                // known.
                MtaReporter.trackCustomEvent("ENTRoom_share", new Properties() {{
                    put("channel", "heiyou");
                }});
            }

        }
    }

    @Override
    public void onResultClick(BaseSearchItem item, int pos, View v) {
        // Flipping expansion reruns the search with the stored keyword, so the friend section
        // toggles between 3 rows and the full list.
        if(item instanceof ExpandSearchItem){
            showAllFriends = !showAllFriends;
            updateSearchResults(keyword);
        }

        // Only forward mode acts on row taps here; the other modes act only through the action
        // button handled in onClick(uid, from).
        if (fromType == 0){ //转发公共事件
            if (item instanceof UserSearchItem){
                AllUserInfoModel user = ((UserSearchItem) item).user;
                if (user != null){
                    // The event type tells the receiver which kind of id it carries: 0 for a user
                    // uid and 1 for a group id.
                    EventBus.getDefault().post(new CreateAndForwardEvent(){{
                        type = 0;
                        id = user.uid;
                    }});
                }
            }else if (item instanceof GroupSearchItem){
                GroupInfoModel group = ((GroupSearchItem) item).group;
                if (group != null){
                    EventBus.getDefault().post(new CreateAndForwardEvent(){{
                        type = 1;
                        id = group.groupId;
                    }});
                }
            }
        }

    }
}
