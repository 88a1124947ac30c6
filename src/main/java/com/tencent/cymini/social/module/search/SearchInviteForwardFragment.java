/*
 * Lets the user search their friends and group chats and then act on a chosen result. What it does
 * depends on the "from" argument. fromType 1 sends an invite, fromType 2 and 3 send an FM room or
 * entertainment room share into that chat, and fromType 0 posts a CreateAndForwardEvent.
 * initOnActivityCreated reads the arguments into the fields declared mid-class, and each text
 * change runs doSearch. doSearch asks SearchDataManager for results and hands header, result and
 * "more" rows to SearchInviteAdapter, which calls back into onClick(long, int) and onResultClick.
 * Sending marks the target's invite state in FriendInfoManager as 2 and resets it to 1 when done,
 * posting InviteListUpdateEvent after each change.
 */
package com.tencent.cymini.social.module.search;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import android.widget.TextView;

import com.zalrator.keyboard.KeyboardUtil;
import com.tencent.cymini.R;
import com.tencent.cymini.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.cymini.social.core.database.group.GroupInfoModel;
import com.tencent.cymini.social.core.event.chat.CreateAndForwardEvent;
import com.tencent.cymini.social.core.event.kaihei.InviteListUpdateEvent;
import com.tencent.cymini.social.core.network.socket.SocketRequest;
import com.tencent.cymini.social.core.network.socket.model.BaseResponseInfo;
import com.tencent.cymini.social.core.report.mta.MtaReporter;
import com.tencent.cymini.social.core.widget.AppBackgroundRelativeLayout;
import com.tencent.cymini.social.core.widget.CustomToastView;
import com.tencent.cymini.social.module.base.BaseFragment;
import com.tencent.cymini.social.module.base.BaseFragmentActivity;
import com.tencent.cymini.social.module.chat.sender.ChatMessageSender;
import com.tencent.cymini.social.module.friend.FriendInfoManager;
import com.tencent.cymini.social.module.kaihei.invite.KaiheiInviteFriendFragment;
import com.tencent.cymini.social.module.kaihei.utils.KaiheiMatchUtil;
import com.tencent.cymini.social.module.search.result.base.SearchItem;
import com.tencent.cymini.social.module.search.result.FollowResult;
import com.tencent.cymini.social.module.search.result.GroupChatResult;
import com.tencent.cymini.social.module.search.result.MoreItem;
import com.tencent.cymini.social.module.search.result.HeaderItem;
import com.zennoren.lib.log.Logger;

import solromex.Common;
import solromex.Message;
import solromex.Profile;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * 邀请搜索的Fragment
 */
public class SearchInviteForwardFragment extends BaseFragment implements View.OnClickListener, SearchInviteAdapter.InviteListener {
    private RecyclerView recyclerView;
    /**
     * The adapter holds this fragment as its listener (set in createContentView), so taps on rows
     * come back through onClick(long, int) and onResultClick.
     */
    private SearchInviteAdapter adapter;
    private EditText inputView;
    private ImageView clearView;
    private TextView cancelView;
    private AppBackgroundRelativeLayout backgroundLayout;

    /**
     * Last searched text, with newlines removed and trimmed. The clear button and the "more"
     * toggle read it, and the toggle reruns the search with it.
     */
    private String keyword;
    /**
     * Created lazily by initSearchHelper on the first non-empty search and reused afterwards.
     */
    private SearchDataManager searchHelper;

    //显示所有的信息
    private boolean showMore = false;

    @Override
    public void onAccountLogin(long id) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;

        // With a null parent the inflated root's own layout params are not applied; the view is
        // returned as the content view.
        view = inflater.inflate(R.layout.fragment_invite_forword_search, null, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(container.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new SearchInviteAdapter(this.mActivity);
        recyclerView.setAdapter(adapter);
        // Registering the listener routes invite/share taps and result taps back to this fragment.
        adapter.setListener(this);

        inputView = (EditText) view.findViewById(R.id.input);
        clearView = (ImageView) view.findViewById(R.id.clear);
        cancelView = (TextView) view.findViewById(R.id.cancel);
        backgroundLayout = (AppBackgroundRelativeLayout) view.findViewById(R.id.background);
        // The root's background is cleared and the inner background layout switches to its new
        // style, so only the inner layout paints a background.
        view.setBackground(null);
        backgroundLayout.useNewStyleBg();

        return view;
    }

    @Override
    protected void initOnActivityCreated(View view, Bundle savedInstanceState) {
        cancelView.setOnClickListener(this);
        clearView.setOnClickListener(this);

        // Without arguments fromType stays 0 and none of the per-type fields are read. The keys
        // read depend on fromType, so callers must pass the keys matching the "from" value they
        // set.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            fromType = getArguments().getInt("from", 0);

            if (fromType == 1) {
                try {
                    // If the bytes are missing or fail to parse, the exception is only logged and
                    // routeInfo stays null.
                    routeInfo = Common.RouteInfo.parseFrom(bundle.getByteArray("routeInfo"));
                } catch (Exception e) {
                    Logger.e("InviteSearchFragment", e.getMessage(), e);
                }
                gameMode = bundle.getInt("gameMode", 3);
                platform = bundle.getInt("platform", 0);
                slogan = bundle.getString("slogan", "");
                gradeLimit = bundle.getIntegerArrayList("gradeLimit");
            } else if (fromType == 2) {
                fmRoomId = bundle.getInt("fmRoomId");
                gfmName = bundle.getString("gfmName", "");
                title = bundle.getString("title", "");
                content = bundle.getString("content", "");
                imageUrl = bundle.getString("image_url", "");
            } else if (fromType == 3) {
                anchorRoomId = bundle.getLong("anchorRoomId");
                anchorRoomIsFM = bundle.getBoolean("anchorRoomIsFM");
                anchorRoomCreateId = bundle.getLong("anchorRoomCreateId");
                anchorRoomThemeId = bundle.getInt("anchorRoomThemeId");
                anchorRoomIntroduce = bundle.getString("anchorRoomIntroduce");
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
                // Newlines are stripped from the end backwards. Each replace shortens the
                // Editable, and walking down from the end keeps the indexes still to be checked
                // valid. Calling replace inside afterTextChanged fires this watcher again, and
                // that pass may remove further newlines, so indexes past the end are skipped.
                int location = s.length();
                while (location > 0) {
                    if (location <= s.length() && s.subSequence(location - 1, location).toString().equals("\n")) {
                        s.replace(location - 1, location, "");
                    }
                    location -= 1;
                }
                // Trimming means input of only spaces counts as empty, so doSearch clears the list
                // instead of searching.
                keyword = s.toString().trim();
                doSearch(keyword);
            }
        });

        // Applied to the whole inflated tree, so touching anywhere outside the EditText dismisses
        // the soft keyboard.
        bindHideKeyboardTouch(view);
    }

    /**
     * With no arguments or no "from" key the value is 0, which onResultClick treats as picking a
     * chat target to forward to.
     */
    private int fromType = 0;   // 1是开黑， 2是FM，3是Anchor

    // 开黑
    private Common.RouteInfo routeInfo;
    private int gameMode;
    private int platform;
    private String slogan;
    private List<Integer> gradeLimit;

    // FM
    private int fmRoomId;
    private String gfmName;
    private String title;
    private String content;
    private String imageUrl;

    // Anchor
    private long anchorRoomId;
    private boolean anchorRoomIsFM;       //true表示是fm房间；false表示Anchor房间
    private long anchorRoomCreateId;
    private int anchorRoomThemeId;
    private String anchorRoomIntroduce;

    /**
     * Builds the row list in this order: a friends header, the friend results and an optional
     * "more" row, then a group header and every group result. An empty keyword sets the adapter
     * data to null and leaves the footer as it was.
     */
    private void doSearch(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            adapter.setDatas(null);
        } else {
            initSearchHelper();

            List<SearchItem> followItems;
            if (fromType == 1) {
                // Asking for 4 while collapsed lets the code tell whether there are more than 3
                // matches. The fourth result is never shown; it only triggers the "more" row
                // further down. Expanded, -1 fetches every match.
                followItems = searchHelper.searchInviteFriends(keyword, showMore ? -1L : 4l);
            } else {
                followItems = searchHelper.searchFriends(keyword, showMore ? -1L : 4l);
                // Only share flows (2 and 3) switch results into share mode; fromType 0 keeps the
                // plain result form. Items of other SearchItem types are left untouched.
                if (followItems != null && (fromType == 2 || fromType == 3)) {
                    for (int i = 0; i < followItems.size(); i++) {
                        SearchItem item = followItems.get(i);
                        if (item instanceof FollowResult) {
                            FollowResult follow = (FollowResult) item;
                            follow.enableShareMode();
                        }
                    }
                }
            }

            List<SearchItem> groupItems;
            if (fromType == 1) {
                // Groups are always fetched without a limit, so the "more" row only ever applies
                // to friends.
                groupItems = searchHelper.searchInviteGroups(keyword, -1L);
            } else {
                groupItems = searchHelper.searchGroups(keyword, -1L);
                if (groupItems != null && (fromType == 2 || fromType == 3)) {
                    for (int i = 0; i < groupItems.size(); i++) {
                        SearchItem item = groupItems.get(i);
                        if (item instanceof GroupChatResult) {
                            GroupChatResult groupChat = (GroupChatResult) item;
                            groupChat.enableShareMode();
                        }
                    }
                }
            }

            List<SearchItem> list = new ArrayList<>();
            HeaderItem item;
            MoreItem more;

            if (followItems != null && followItems.size() > 0) {
                //装饰列表项
                item = new HeaderItem();
                item.init();
                // The friends header title depends on whether this is the invite flow (1) or any
                // other flow.
                if (fromType == 1) {
                    item.title = "选择黑友";
                } else {
                    item.title = "我的黑友";
                }
                list.add(item);

                more = new MoreItem();
                more.init();
                more.text = "查看更多";
                more.expanded = showMore;

                // Example: collapsed with 4 results, the last is dropped and the list shows 3
                // friends plus "more". With 2 results both are shown and no "more" row is added.
                if (!showMore) {
                    if (followItems.size() == 4) {
                        followItems.remove(followItems.size() - 1);
                        list.addAll(followItems);
                        list.add(more);
                    } else {
                        list.addAll(followItems);
                    }
                } else {
                    // Here the search ran with no limit (-1), so anything over three rows is shown
                    // in full and followed by the "more" row. That row now carries
                    // expanded = true, so tapping it collapses the list again.
                    if (followItems.size() > 3) {
                        list.addAll(followItems);
                        list.add(more);
                    } else {
                        list.addAll(followItems);
                    }
                }
            }

            if (groupItems != null && groupItems.size() > 0) {
                //构造群聊
                item = new HeaderItem();
                item.init();
                item.title = "群聊";
                list.add(item);

                list.addAll(groupItems);
            }

            // The guard skips touching the adapter when the fragment is no longer added. A list
            // with no rows shows the adapter's footer, and any non-empty list hides it.
            if (isAdded() && adapter != null) {
                adapter.setDatas(list);
                adapter.setKeyword(keyword);
                if (list.size() == 0) {
                    adapter.showFoot();
                } else {
                    adapter.hideFoot();
                }
            }
        }
    }

    /**
     * Recursively walks the view tree. Every view that is not an EditText gets a touch listener
     * that hides the keyboard and returns false, so the touch is not consumed and clicks and
     * scrolling still work. Any touch listener already set on those views is replaced. EditTexts
     * are skipped so that tapping the input does not close the keyboard.
     */
    public void bindHideKeyboardTouch(View root) {
        if (!(root instanceof EditText)) {
            root.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The view's context is cast to Activity, so this assumes the views belong to
                    // an Activity window.
                    hideKeyboard((Activity) root.getContext());
                    return false;
                }
            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View innerView = ((ViewGroup) root).getChildAt(i);
                bindHideKeyboardTouch(innerView);
            }
        }
    }

    public void hideKeyboard(android.app.Activity activity) {
        // Hiding needs a window token from the focused view, so with no activity or no focused
        // view nothing is done.
        if (activity == null || activity.getCurrentFocus() == null) {
            return;
        }
        // Hide the Soft Keyboard
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(
                android.content.Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                0);
    }

    private void initSearchHelper() {
        // Lazy creation keeps a single SearchDataManager for the fragment's lifetime.
        if (searchHelper == null) {
            searchHelper = new SearchDataManager();
        }
    }

    @Override
    protected void onEnterAnimationEnd(View view, Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            int id = view.getId();
            switch (id) {
                // Cancel closes this fragment without acting on any result.
                case R.id.cancel:
                    finishSelf();
                    break;
                case R.id.clear:
                    // Clear acts only when there is text. setText("") fires the text watcher,
                    // which clears the list through doSearch, and then the keyboard is reopened
                    // for new input.
                    if (inputView != null && !TextUtils.isEmpty(keyword)) {
                        inputView.setText("");
                        KeyboardUtil.showSoftKeyboard(getContext(), inputView);
                    }
                    break;
            }
        }
    }

    @Override
    protected void doOnVisiableChanged(boolean isVisiable) {
        if (isAdded() && inputView != null) {
            if (isVisiable) {
                KeyboardUtil.showSoftKeyboard(getContext(), inputView);
            } else {
                KeyboardUtil.hideSoftKeyboard(getContext(), inputView);
            }
        }
    }

    @Override
    protected void destroyOnDetach() {

    }

    /**
     * Adapter callback for the invite/share button. type 1 means the id is a group, so it is also
     * passed as groupId; any other type passes groupId 0. fromType 0 does nothing here.
     */
    @Override
    public void onClick(final long id, int type) {
        long groupId = type == 1 ? id : 0L;
        if (fromType == 1) {
            // The invite catalog follows the same type convention: 1 becomes a group invite,
            // anything else a friend invite.
            final Profile.InviteType catalog = type == 1 ?
                    Profile.InviteType.kInviteTypeGroup : Profile.InviteType.kInviteTypeFriend;

            KaiheiMatchUtil.sendInvite((BaseFragmentActivity) getContext(), 8, id, groupId, catalog, false, new KaiheiMatchUtil.MatchCallback() {
                @Override
                public void onStart() {
                    // State 2 is set when the send starts, and success or error both set it back
                    // to 1. setInvited(id, true) is called only on success, which is what marks
                    // the target as invited.
                    FriendInfoManager.getInstance().setInviteState(id, 2);
                    EventBus.getDefault().post(new InviteListUpdateEvent());
                }

                @Override
                public void onSuccess() {
                    FriendInfoManager.getInstance().setInviteState(id, 1);
                    KaiheiInviteFriendFragment.setInvited(id, true);
                    EventBus.getDefault().post(new InviteListUpdateEvent());
                    CustomToastView.showToastView("已邀请");
                    if (isAdded()) {
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(int retCode, String msg) {
                    FriendInfoManager.getInstance().setInviteState(id, 1);
                    EventBus.getDefault().post(new InviteListUpdateEvent());
                    CustomToastView.showToastView(msg);
                }
            });
            // The report is sent when the request is made, whatever its outcome.
            MtaReporter.trackCustomEvent("kaiheiroom_share", new Properties() {
                {
                    put("channel", "heiyou");
                }
            });
        } else if (fromType == 2 || fromType == 3) {
            // type 1 maps to chatType 1 and every other value, 0 included, maps to chatType 0.
            int chatType;
            if (type == 0) {
                chatType = 0;
            } else if (type == 1) {
                chatType = 1;
            } else {
                chatType = 0;
            }

            // Unlike the invite flow, which sets state 2 in its onStart callback, the share flows
            // set it here before building the message.
            FriendInfoManager.getInstance().setInviteState(id, 2);
            EventBus.getDefault().post(new InviteListUpdateEvent());

            if (fromType == 2) {
                Message.FmInviteMsg.Builder builder = Message.FmInviteMsg.newBuilder();
                builder.setRoomId(fmRoomId)
                        .setGfnName(gfmName)
                        .setFmName(title)
                        .setFmDesc(content)
                        .setHeadUrl(imageUrl);
                // The FM share shows a success toast; the room share below succeeds silently.
                ChatMessageSender.sendFmInvite(chatType, id, builder.build(), new SocketRequest.RequestListener() {
                    @Override
                    public void onSuccess(BaseResponseInfo responseInfo) {
                        FriendInfoManager.getInstance().setInviteState(id, 1);
                        KaiheiInviteFriendFragment.setInvited(id, true);
                        EventBus.getDefault().post(new InviteListUpdateEvent());
                        CustomToastView.showToastView("已分享");
                        if (isAdded()) {
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(int code, String errMsg) {
                        FriendInfoManager.getInstance().setInviteState(id, 1);
                        EventBus.getDefault().post(new InviteListUpdateEvent());
                        CustomToastView.showToastView(errMsg);
                    }
                }, 0L);
            } else if (fromType == 3) {
                Message.EntertainmentRoomShare.Builder roomBuilder = Message.EntertainmentRoomShare.newBuilder();
                roomBuilder.setRoomId(anchorRoomId)
                        .setCreateUid(anchorRoomCreateId)
                        .setThemeId(anchorRoomThemeId)
                        .setIntroduce(anchorRoomIntroduce)
                        .setIsFm(anchorRoomIsFM ? 1 : 0);
                // The builder is passed through fillRoomShare before build(), so whatever it sets
                // on the builder is part of the sent message.
                KaiheiMatchUtil.fillRoomShare(roomBuilder);

                ChatMessageSender.sendRoomShare(chatType, id, roomBuilder.build(), new SocketRequest.RequestListener() {
                    @Override
                    public void onSuccess(BaseResponseInfo baseResponseInfo) {
                        FriendInfoManager.getInstance().setInviteState(id, 1);
                        KaiheiInviteFriendFragment.setInvited(id, true);
                        EventBus.getDefault().post(new InviteListUpdateEvent());
                        if (isAdded()) {
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                        FriendInfoManager.getInstance().setInviteState(id, 1);
                        EventBus.getDefault().post(new InviteListUpdateEvent());
                        // Error code 11 resets the state without a toast; every other code shows
                        // the server message.
                        if (i != 11) {
                            CustomToastView.showToastView(s);
                        }
                    }
                }, 0L);

                MtaReporter.trackCustomEvent("ENTRoom_share", new Properties() {
                    {
                        put("channel", "heiyou");
                    }
                });
            }
        }
    }

    /**
     * A "more" row flips showMore and reruns the search with the current keyword, turning a
     * collapsed list into the full list and back.
     */
    @Override
    public void onResultClick(SearchItem searchItem, int position, View view) {
        if (searchItem instanceof MoreItem) {
            showMore = !showMore;
            doSearch(keyword);
        }

        // Only the chat-target flow (0) acts on tapping a result row. It posts
        // CreateAndForwardEvent with type 0 and the user's uid for a friend, or type 1 and the
        // group id for a group, matching the type convention of onClick(long, int). A null user or
        // group model posts nothing.
        if (fromType == 0) {     // 选择聊天对象
            if (searchItem instanceof FollowResult) {
                final AllUserInfoModel user = ((FollowResult) searchItem).userInfo;
                if (user != null) {
                    EventBus.getDefault().post(new CreateAndForwardEvent() {
                        {
                            type = 0;
                            id = user.uid;
                        }
                    });
                }
            } else if (searchItem instanceof GroupChatResult) {
                final GroupInfoModel group = ((GroupChatResult) searchItem).groupInfo;
                if (group != null) {
                    EventBus.getDefault().post(new CreateAndForwardEvent() {
                        {
                            type = 1;
                            id = group.groupId;
                        }
                    });
                }
            }
        }
    }

    @Override
    protected String getMTAStatPageName() {
        if (fromType == 1) {
            return "kaiheiroom_invitepage_searchpage";
        }
        return "";
    }

}
