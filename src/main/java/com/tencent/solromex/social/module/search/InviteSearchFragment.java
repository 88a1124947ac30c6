/*
 * Provides a search screen over the user's friends and groups, used to pick a target for
 * forwarding a chat, inviting someone to a team room, or sharing an FM or entertainment room, with
 * the mode taken from the "from" argument. Every text change runs searchAndShow, which queries
 * SearchUtil and builds one flat list for SearchAdapter2: a friends header, user rows, an optional
 * expand row, then a group header and group rows. Adapter callbacks come back to onResultClick,
 * which toggles expansion or posts a forward event, and to onClick(long, int), which sends the
 * invite or share for the current mode. Around each send, FriendDataManager status is updated and
 * InviteListUpdateEvent is posted so other invite lists refresh.
 */
package com.tencent.solromex.social.module.search;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrator.keyboard.KeyboardUtil;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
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
import com.tencent.solromex.social.module.chat.callback.ChatMessageSender;
import com.tencent.solromex.social.module.friend.FriendDataManager;
import com.tencent.solromex.social.module.kaihei.invite.KaiheiInviteFriendFragment;
import com.tencent.solromex.social.module.kaihei.utils.RoomUtils;
import com.tencent.solromex.social.module.search.model.base.BaseSearchItem;
import com.tencent.solromex.social.module.search.model.ExpandSearchItem;
import com.tencent.solromex.social.module.search.model.GroupSearchItem;
import com.tencent.solromex.social.module.search.model.HeaderSearchItem;
import com.tencent.solromex.social.module.search.model.UserSearchItem;
import com.tencent.solromex.social.core.widget.AppBackgroundRelativeLayout;

import solromex.Common;
import solromex.Message;
import solromex.Profile;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Acts as its own click listener for the cancel and clear buttons, and as the adapter's listener
 * for result taps and invite actions.
 */
public class InviteSearchFragment extends BaseFragment implements View.OnClickListener, SearchAdapter2.ItemClickListener {

    private RecyclerView resultRecyclerView;
    private SearchAdapter2 resultAdapter;

    private EditText inputEditText;
    private ImageView clearButton;
    private TextView cancelButton;
    private AppBackgroundRelativeLayout backgroundLayout;

    private SearchUtil dataHelper;

    /**
     * Stays 0 when no arguments are given, so searchAndShow and onResultClick fall into their
     * forward-message branches.
     */
    private int sourceType = 0;  // 0消息转发 1开黑房间邀请 2FM房间分享 3娱乐房间分享
    /**
     * When false, friend searches ask for 4 rows so a fourth hit can signal that more exist;
     * tapping the expand row flips it and rebuilds the list.
     */
    private boolean showAllMode = false;

    /**
     * Filled from the arguments only when sourceType is 1.
     */
    private Common.RouteInfo routeInfo;
    private int gameMode;
    private int platform;
    private String slogan;
    private List<Integer> gradeLimit;

    /**
     * Filled only when sourceType is 2 and copied into the FmInviteMsg built in onClick.
     */
    private int fmRoomId;
    private String gfmName;
    private String shareTitle;
    private String shareContent;
    private String shareImageUrl;

    /**
     * Filled only when sourceType is 3 and copied into the EntertainmentRoomShare message built in
     * onClick.
     */
    private long anchorRoomId;
    private boolean anchorRoomIsFm;
    private long anchorRoomCreateId;
    private int anchorRoomThemeId;
    private String anchorRoomIntroduce;

    @Override
    public void readArguments(@Nullable Bundle args, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public View initInflateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching to container; container serves only as the context for the
        // layout manager below.
        View view = inflater.inflate(R.layout.fragment_invite_forword_search, null,  false);
        resultRecyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(container.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        resultRecyclerView.setLayoutManager(layoutManager);
        resultAdapter = new SearchAdapter2(mActivity);
        resultRecyclerView.setAdapter(resultAdapter);
        // Registering the listener routes row taps to onResultClick and invite actions to
        // onClick(long, int).
        resultAdapter.setListener(this);

        inputEditText = view.findViewById(R.id.input);
        clearButton = view.findViewById(R.id.clear);
        cancelButton = view.findViewById(R.id.cancel);
        backgroundLayout = view.findViewById(R.id.background);

        view.setBackground(null);
        backgroundLayout.useNewStyleBg();
        return view;
    }

    @Override
    public void syncRenderFirstScreen(@NonNull FragmentActivity activity, @NonNull View contentView, @Nullable Bundle savedInstanceState) {
        cancelButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        // Arguments are read here rather than in the empty readArguments, before the text watcher
        // is added, so any search already sees the right mode.
        Bundle bundle = getArguments();
        if(bundle != null) {
            sourceType = getArguments().getInt("from", 0);
            if (sourceType == 1) {
                try {
                    // A parse failure is only logged and leaves routeInfo null; the remaining
                    // invite fields are still read.
                    routeInfo = Common.RouteInfo.parseFrom(bundle.getByteArray("routeInfo"));
                } catch (Exception e) {
                    Logger.e("InviteSearchFragment", e.getMessage(), e);
                }
                // Missing keys fall back to gameMode 3, platform 0 and an empty slogan; gradeLimit
                // is null when absent.
                gameMode = bundle.getInt("gameMode", 3);
                platform = bundle.getInt("platform", 0);
                slogan = bundle.getString("slogan", "");
                gradeLimit = bundle.getIntegerArrayList("gradeLimit");
            } else if (sourceType == 2) {
                // A missing fmRoomId reads as 0.
                fmRoomId = bundle.getInt("fmRoomId");
                gfmName = bundle.getString("gfmName", "");
                shareTitle = bundle.getString("title", "");
                shareContent = bundle.getString("content", "");
                shareImageUrl = bundle.getString("image_url", "");
            } else if (sourceType == 3) {
                anchorRoomId = bundle.getLong("anchorRoomId");
                anchorRoomIsFm = bundle.getBoolean("anchorRoomIsFM");
                anchorRoomCreateId = bundle.getLong("anchorRoomCreateId");
                anchorRoomThemeId = bundle.getInt("anchorRoomThemeId");
                // getString without a default returns null when the key is absent.
                anchorRoomIntroduce = bundle.getString("anchorRoomIntroduce");
            }
        }

        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Walks backward from the end so removing a newline never shifts characters that
                // are still to be checked; this keeps the search box single-line even when text
                // with line breaks is pasted. Each removal re-enters this watcher, which may remove
                // further newlines, so indexes past the end are skipped.
                int len = s.length();
                while (len > 0) {
                    String tempStr = len <= s.length() ? s.subSequence(len - 1, len).toString() : "";
                    if(tempStr.equals("\n")) {
                        s.replace(len - 1, len, "");
                    }
                    len -- ;
                }
                // Trimming means a box holding only spaces yields an empty keyword, which clears
                // the results; the field is reused by the clear button and the expand toggle.
                keyword = s.toString().trim();
                searchAndShow(keyword);
            }
        });

        // Attached to the whole content tree so a touch outside the input closes the soft
        // keyboard.
        bindHideKeyboardOnTouch(contentView);
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NonNull FragmentActivity activity, @NonNull View contentView, @Nullable Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, contentView, savedInstanceState);
    }

    /**
     * Holds the last trimmed input; it is null until the first text change, so the clear button
     * does nothing before the user types.
     */
    private String keyword;

    /**
     * Rebuilds the whole result list on every call, so toggling showAllMode or changing text
     * always replaces, never appends, the adapter data.
     */
    private void searchAndShow(String keyword) {
        // An empty keyword clears the adapter and returns before the footer is shown or hidden.
        if (TextUtils.isEmpty(keyword)) {
            resultAdapter.setDatas(null);
            return;
        }
        ensureDataHelper();
        List<BaseSearchItem> tempResultItems = new ArrayList<>();

        List<BaseSearchItem> byUserAlias = null;
        if (sourceType == 1) {
            // Example: collapsed mode requests 4 rows; if 4 come back the code below shows 3 plus
            // an expand row, while show-all mode passes -1.
            byUserAlias = dataHelper.searchSameGamePlatform(keyword, showAllMode ? -1 : 4);
        } else if (sourceType == 2 || sourceType == 3) {
            byUserAlias = dataHelper.searchFollowed(keyword, showAllMode ? -1 : 4);
            if (byUserAlias != null) {
                for (int i = 0; i < byUserAlias.size(); i++) {
                    BaseSearchItem searchItem = byUserAlias.get(i);
                    if (searchItem instanceof UserSearchItem) {
                        UserSearchItem userSearchItem = (UserSearchItem) searchItem;
                        // Share modes switch each user row to its remark type before display; rows
                        // of other classes are left unchanged.
                        userSearchItem.setRemarkType();
                    }
                }
            }
        } else {
            byUserAlias = dataHelper.searchFollowed(keyword, showAllMode ? -1 : 4);
        }

        List<BaseSearchItem> groupItems = null;
        if (sourceType == 1) {
            // Groups are always queried with -1, independent of showAllMode, and their section
            // never gets an expand row.
            groupItems = dataHelper.searchGroupItems(keyword, -1);
        } else if (sourceType == 2 || sourceType == 3) {
            groupItems = dataHelper.searchGroup(keyword, -1);
            if (groupItems != null) {
                for (int i = 0; i < groupItems.size(); i++) {
                    BaseSearchItem searchItem = groupItems.get(i);
                    if (searchItem instanceof GroupSearchItem) {
                        GroupSearchItem userSearchItem = (GroupSearchItem) searchItem;
                        userSearchItem.setMemberType();
                    }
                }
            }
        } else {
            groupItems = dataHelper.searchGroup(keyword, -1);
        }
        HeaderSearchItem headerSearchItem = new HeaderSearchItem();
        // The friends header and rows are added only when at least one friend matched; the header
        // title differs for room invites.
        if (byUserAlias != null && byUserAlias.size() > 0) {
            headerSearchItem.setHeaderType();
            if(sourceType == 1) {
                headerSearchItem.title = "选择好友";
            } else {
                headerSearchItem.title = "我的好友";
            }
            tempResultItems.add(headerSearchItem);
            ExpandSearchItem expandSearchItem = new ExpandSearchItem();
            expandSearchItem.setExpandType();
            expandSearchItem.text = "查看更多";
            expandSearchItem.expanded = showAllMode;
            if (!showAllMode) {
                // Example: 4 hits drop the fourth, giving 3 rows plus the expand row; 2 hits give
                // just 2 rows and no expand row.
                if (byUserAlias.size() == 4) {
                    byUserAlias.remove(byUserAlias.size() - 1);
                    tempResultItems.addAll(byUserAlias);
                    tempResultItems.add(expandSearchItem);
                } else {
                    tempResultItems.addAll(byUserAlias);
                }
            } else {
                // In show-all mode every row is shown, so 10 hits show 10 plus the expand item,
                // which now carries expanded=true so tapping it collapses the list.
                if (byUserAlias.size() > 3) {
                    tempResultItems.addAll(byUserAlias);
                    tempResultItems.add(expandSearchItem);
                } else {
                    tempResultItems.addAll(byUserAlias);
                }
            }
        }

        // Groups follow the friends section under a new header object, so the list order is always
        // friends first, then groups.
        if (groupItems != null && groupItems.size() > 0) {
            headerSearchItem = new HeaderSearchItem();
            headerSearchItem.setHeaderType();
            headerSearchItem.title = "群聊";
            tempResultItems.add(headerSearchItem);
            tempResultItems.addAll(groupItems);
        }

        // Searching may finish after the fragment is detached; the built list is then discarded
        // instead of touching the adapter.
        if (!isAdded() || resultAdapter == null) {
            return;
        }
        resultAdapter.setDatas(tempResultItems);
        resultAdapter.setKeyword(keyword);
        // The footer shows only when neither section produced any row, and is hidden otherwise.
        if (tempResultItems.size() == 0) {
            resultAdapter.showFoot();
        } else {
            resultAdapter.hideFoot();
        }
    }

    /**
     * 触摸非输入框的视图时收起软键盘
     */
    public void bindHideKeyboardOnTouch(View view) {
        // EditTexts are skipped so touching the input itself does not close the keyboard;
        // setOnTouchListener replaces any listener the view already had.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Assumes the view's context is an Activity; the cast fails for any other
                    // context type.
                    hideKeyboard((Activity) view.getContext());
                    // Returning false leaves the touch unconsumed, so the view still handles it
                    // normally.
                    return false;
                }
            });
        }
        // Recurses into every descendant present at the time of the call; views added afterwards
        // get no listener of their own.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                bindHideKeyboardOnTouch(innerView);
            }
        }
    }

    public void hideKeyboard(Activity activity) {
        // With no focused view there is no window token to use, so nothing is done.
        if (activity != null && activity.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Created lazily on the first non-empty search and kept for later searches.
     */
    private void ensureDataHelper() {
        if (dataHelper == null) {
            dataHelper = new SearchUtil();
        }
    }

    @Override
    public void onAccountLogin(long newUid) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onRoleChanged(long uid) {

    }

    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    /**
     * Cancel closes the fragment; clear empties the text, which runs afterTextChanged and clears
     * the results, then reopens the keyboard.
     */
    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.cancel) {
            finishSelf();
        } else if (id == R.id.clear) {
            if (inputEditText != null && !TextUtils.isEmpty(keyword)) {
                inputEditText.setText("");
                KeyboardUtil.showSoftKeyboard(getContext(), inputEditText);
            }
        }
    }

    /**
     * Follows visibility: the keyboard opens on the input when the fragment becomes visible and
     * closes when it is hidden.
     */
    @Override
    public void doWhenVisibleChanged(boolean visible) {
        super.doWhenVisibleChanged(visible);
        if (isAdded() && inputEditText != null) {
            if (visible) {
                KeyboardUtil.showSoftKeyboard(getContext(), inputEditText);
            } else {
                KeyboardUtil.hideSoftKeyboard(getContext(), inputEditText);
            }
        }
    }

    /**
     * type 0 means id is a user id and type 1 a group id; tempGroupUserId carries the id only for
     * groups and stays 0 for users.
     */
    @Override
    public void onClick(long id, int type) {
        long tempGroupUserId = 0;
        if (type == 0) {
            // id为UserID
        } else if (type == 1) {
            tempGroupUserId = id;
        }

        if (sourceType == 1) {
            Profile.InviteType inviteType = type == 1 ? Profile.InviteType.kInviteTypeGroup : Profile.InviteType.kInviteTypeFriend;
            final long inviteUid = id;
            // inviteUid is passed for both users and groups, with the invite type telling them
            // apart; each callback sets status 2 when ready, or 1 when skipped or failed, then
            // posts InviteListUpdateEvent.
            RoomUtils.sendInvite(BaseFragmentActivity.sTopActivity, 8, inviteUid, tempGroupUserId, inviteType, false, new RoomUtils.JoinRoomCallback() {
                @Override
                public void onReady() {
                    FriendDataManager.getInstance().setStatus(inviteUid, 2);
                    EventBus.getDefault().post(new InviteListUpdateEvent());
                }

                @Override
                public void onSkipped() {
                    FriendDataManager.getInstance().setStatus(inviteUid, 1);
                    KaiheiInviteFriendFragment.setInviteSent(inviteUid, true);
                    EventBus.getDefault().post(new InviteListUpdateEvent());
                    CustomToastView.showToastView("已邀请");
                    // The callback can arrive after the fragment is detached, so the adapter is
                    // refreshed only while it is still added.
                    if (isAdded()) {
                        resultAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailed(int i, String s) {
                    FriendDataManager.getInstance().setStatus(inviteUid, 1);
                    EventBus.getDefault().post(new InviteListUpdateEvent());
                    CustomToastView.showToastView(s);
                }
            });

            // Logged right after sendInvite returns, without waiting for any of its callbacks.
            MtaReporter.trackCustomEvent("kaiheiroom_share", new Properties() {{
                put("channel", "heiyou");
            }});

        } else if (sourceType == 2 || sourceType == 3) {
            // The flag is sent as 1 for a group and 0 for a user, selecting the message target
            // type.
            boolean groupMessage = false;
            if (type == 0) {
                groupMessage = false;
            } else if (type == 1) {
                groupMessage = true;
            }
            final long userId = id;
            // Status 2 is set and announced before the request goes out; both callbacks set it
            // back to 1 when the request ends.
            FriendDataManager.getInstance().setStatus(userId, 2);
            EventBus.getDefault().post(new InviteListUpdateEvent());
            if (sourceType == 2) {
                Message.FmInviteMsg.Builder builder = Message.FmInviteMsg.newBuilder();
                // Maps the arguments into the message: gfmName to GfnName, title to FmName,
                // content to FmDesc and image_url to HeadUrl.
                builder.setRoomId(fmRoomId).setGfnName(gfmName).setFmName(shareTitle).setFmDesc(shareContent).setHeadUrl(shareImageUrl);
                ChatMessageSender.sendFmInviteMsg(groupMessage ? 1 : 0, userId, builder.build(), new SocketRequest.RequestListener() {
                    @Override
                    public void onSuccess(BaseResponseInfo baseResponseInfo) {
                        FriendDataManager.getInstance().setStatus(userId, 1);
                        KaiheiInviteFriendFragment.setInviteSent(userId, true);
                        EventBus.getDefault().post(new InviteListUpdateEvent());
                        CustomToastView.showToastView("已分享");
                        if (isAdded()) {
                            resultAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        FriendDataManager.getInstance().setStatus(userId, 1);
                        EventBus.getDefault().post(new InviteListUpdateEvent());
                        CustomToastView.showToastView(message);
                    }
                }, 0L);
            } else if (sourceType == 3) {
                Message.EntertainmentRoomShare.Builder builder = Message.EntertainmentRoomShare.newBuilder();
                builder.setRoomId(anchorRoomId).setCreateUid(anchorRoomCreateId).setThemeId(anchorRoomThemeId).setIntroduce(anchorRoomIntroduce).setIsFm(anchorRoomIsFm ? 1 : 0);
                // Game information is added to the builder before build() so it is part of the
                // sent message.
                RoomUtils.fillRoomShareGameInfo(builder, 0);
                ChatMessageSender.sendEntertainmentRoomShareMsg(groupMessage ? 1 : 0, userId, builder.build(), new SocketRequest.RequestListener() {
                    @Override
                    public void onSuccess(BaseResponseInfo baseResponseInfo) {
                        // Unlike the FM branch, success here shows no toast; it marks the invite
                        // as sent and refreshes the list.
                        FriendDataManager.getInstance().setStatus(userId, 1);
                        KaiheiInviteFriendFragment.setInviteSent(userId, true);
                        EventBus.getDefault().post(new InviteListUpdateEvent());
                        if (isAdded()) {
                            resultAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String s) {
                        FriendDataManager.getInstance().setStatus(userId, 1);
                        EventBus.getDefault().post(new InviteListUpdateEvent());
                        // Every error except code 11 shows the server message as a toast.
                        if (errorCode != 11) {
                            CustomToastView.showToastView(s);
                        }
                    }
                }, 0L);

                // Only the entertainment share logs an analytics event; the FM share logs none.
                MtaReporter.trackCustomEvent("ENTRoom_share", new Properties() {{
                    put("channel", "heiyou");
                }});
            }
        }
    }

    @Override
    public void onResultClick(BaseSearchItem item, int index, View view) {
        // The expand row flips showAllMode and re-runs the search with the same keyword, e.g.
        // going from 3 rows plus expand to every matching friend.
        if (item instanceof ExpandSearchItem) {
            showAllMode = !showAllMode;
            searchAndShow(keyword);
        }

        // Only forward mode reacts to row taps here; an expand row matches neither branch below,
        // so it posts nothing.
        if (sourceType == 0) {
            if(item instanceof  UserSearchItem) {
                final AllUserInfoModel user = ((UserSearchItem) item).user;
                if (user != null) {
                    // The anonymous subclass sets its fields in an instance initializer, using
                    // type 0 with a user uid and type 1 with a group id, the same codes used by
                    // onClick(long, int).
                    EventBus.getDefault().post(new CreateAndForwardEvent() {{
                        type = 0;
                        id = user.uid;
                    }});
                }
            } else if(item instanceof GroupSearchItem) {
                final GroupInfoModel group = ((GroupSearchItem) item).group;
                if (group != null) {
                    EventBus.getDefault().post(new CreateAndForwardEvent() {{
                        type = 1;
                        id = group.groupId;
                    }});
                }
            }
        }
    }

    @Override
    protected String getMTAStatPageName() {
        // Only the room-invite mode reports a page name; every other mode returns an empty string.
        if (sourceType == 1) {  // 开黑房间邀请好友
            return "kaiheiroom_invitepage_searchpage";
        }
        return "";
    }
}
