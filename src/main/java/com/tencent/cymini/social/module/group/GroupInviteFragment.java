/*
 * Lets the user pick friends or current group members and then create a group or single chat, add
 * members to a group, or remove members from it; the integer "action" argument chooses the mode.
 * syncRenderFirstScreen reads the arguments, sets the title and the remaining slot count, then
 * initListAndListeners builds a GroupMemberAdapter from the local database and wires every
 * listener. Each selection change from the adapter replaces selectedUsers, which then drives the
 * horizontal avatar strip and the "完成" button in the title bar. Pressing that button sends a
 * socket request; on success a background task updates the local group row and writes a system
 * message record. The mask, the keyboard and the search box are kept in step by currentState and
 * the showMask, hideMask and resetSearch methods.
 */
package com.tencent.cymini.social.module.group;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.fragment.app.FragmentActivity;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melbelor.vitualdom.component.text.TextComponent;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.PropFactory;
import com.zalrator.keyboard.KeyboardUtil;
import com.zalrator.keyboard.view.OnKeyboardListener;
import com.tencent.cymini.R;
import com.tencent.cymini.log.Logger;
import com.tencent.cymini.social.core.database.DatabaseHelper;
import com.tencent.cymini.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.cymini.social.core.database.chat.BaseChatModel;
import com.tencent.cymini.social.core.database.chat.ChatListModel;
import com.tencent.cymini.social.core.database.friend.FriendInfoModel;
import com.tencent.cymini.social.core.database.group.GroupInfoModel;
import com.tencent.cymini.social.core.event.chat.CreateAndForwardEvent;
import com.tencent.cymini.social.core.network.socket.SocketRequest;
import com.tencent.cymini.social.core.network.socket.model.BaseResponseInfo;
import com.tencent.cymini.social.core.network.socket.model.RequestTask;
import com.tencent.cymini.social.core.protocol.request.group.AddMemberRequest;
import com.tencent.cymini.social.core.protocol.request.group.CreateGroupRequest;
import com.tencent.cymini.social.core.protocol.request.group.DeleteMemberRequest;
import com.tencent.cymini.social.core.report.mta.MtaReporter;
import com.tencent.cymini.social.core.tools.ResUtils;
import com.tencent.cymini.social.core.widget.AvatarRoundImageView;
import com.tencent.cymini.social.core.widget.CustomToastView;
import com.tencent.cymini.social.module.base.BaseFragmentActivity;
import com.tencent.cymini.social.module.base.BaseTitleBarFragment;
import com.tencent.cymini.social.module.base.CommonDialog;
import com.tencent.cymini.social.module.chat.ChatFragment;
import com.tencent.cymini.social.module.chat.callback.ChatMessageSender;
import com.tencent.cymini.social.module.config.ConfigUtil;
import com.tencent.cymini.social.module.main.MainFragment;
import com.tencent.cymini.social.module.user.AccountManager;
import com.tencent.cymini.ui.AppBackgroundRelativeLayout;
import com.zennoren.lib.thread.ThreadPool;

import solromex.Message;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;

/**
 * 邀请好友进群的界面
 */

public class GroupInviteFragment extends BaseTitleBarFragment {

    // 1 发起群聊, 2/6 添加群成员, 3/7 删除群成员, 4 创建并转发, 5 单聊添加成员
    private int action = -1;
    /**
     * Stays -1 unless the "group_id" argument is given. Actions 2, 3, 6 and 7 use it as the group
     * being edited. For the other actions the same value is added to selectedUids and, when it is
     * not -1, to the uid list sent by submitCreateGroup.
     */
    private long groupId = -1;
    /**
     * How many more users the adapter may let the user select, computed in syncRenderFirstScreen.
     * For example, with a configured maximum of 50, actions 1 and 4 get 49, action 5 gets 48, and
     * action 2 on a cached 10-member group gets 40. Actions 3 and 7 keep 0.
     */
    private int remainingSlots = 0;
    /**
     * Fixed pixel width for the avatar strip once maxVisibleItems or more users are selected. It
     * is set in initListAndListeners and applied in refreshSelectedMembers.
     */
    float selectedScrollWidth = 0;
    int maxVisibleItems = 0;
    float itemWidth = 0;

    @Bind(R.id.friend_list)
    ListView friendListView;
    @Bind(R.id.selected_member_scroll)
    HorizontalScrollView selectedScrollView;
    @Bind(R.id.selected_member_list)
    LinearLayout selectedMemberLinearLayout;
    @Bind(R.id.edit_text)
    EditText editText;
    @Bind(R.id.select_group)
    View selectGroup;   // 选择群
    @Bind(R.id.mask_group_invite)
    View maskView;
    @Bind(R.id.my_friend_tv)
    TextView myFriendTv;

    /**
     * Replaced by the list the adapter passes to onSelectionChanged. It is the only source for the
     * strip, the button count and the uid lists built when submitting.
     */
    ArrayList<AllUserInfoModel> selectedUsers = new ArrayList<>();
    /**
     * Uids that are loaded as selectedList for the adapter. For actions 2, 3, 6 and 7 they come
     * from "cur_uid_list"; for the other actions the list holds only groupId.
     */
    ArrayList<Long> selectedUids = new ArrayList<>();
    GroupMemberAdapter adapter;

    /**
     * Semi-transparent white tint for the last strip avatar, marking it as armed for deletion. The
     * same instance is stored under R.id.data_tag as the marker that the highlight is on.
     */
    private PorterDuffColorFilter colorFilter;
    /**
     * The three states below make each of showMask, hideMask and resetSearch return early when the
     * fragment is already in that method's own state.
     */
    private int STATE_IDLE = 1;
    private int STATE_MASK_SHOWN = 2;
    private int STATE_SEARCH_RESET = 3;
    /**
     * Starts at -1, which matches none of the states, so the first call to any of the three
     * methods does its work.
     */
    private int currentState = -1;

    /**
     * Read from "key_from" with "" as the default; it selects the value reported in
     * reportExposeSource.
     */
    private String fromKey;
    private Interpolator interpolator = new DecelerateInterpolator();

    /**
     * Handle returned by KeyboardUtil.attachListener, kept so onDestroyView can detach the same
     * listener.
     */
    ViewTreeObserver.OnGlobalLayoutListener keyboardListener;

    /**
     * 埋点：创建群聊-创建群聊入口点击曝光
     */
    private void reportExposeSource() {
        // Each known fromKey maps to an exposefrom value of 0, 1 or 2 and reports one event; an
        // unknown or empty key reports nothing.
        Properties properties = new Properties();
        if ("from_chat_add_group".equals(fromKey)) {
            properties.put("exposefrom", 0);
            MtaReporter.trackCustomEvent("create_groupchat_expose", properties, true);
        } else if ("from_home_add_group".equals(fromKey)) {
            properties.put("exposefrom", 1);
            MtaReporter.trackCustomEvent("create_groupchat_expose", properties, true);
        } else if ("from_room_add_group".equals(fromKey)) {
            properties.put("exposefrom", 2);
            MtaReporter.trackCustomEvent("create_groupchat_expose", properties, true);
        }
    }

    @Override
    protected View initInflateViewInner(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {
        // rootView is checked before use, and only an AppBackgroundRelativeLayout root gets the
        // new background style.
        if (rootView != null && rootView instanceof AppBackgroundRelativeLayout) {
            ((AppBackgroundRelativeLayout) rootView).useNewStyleBg();
        }
        View view = inflater.inflate(R.layout.fragment_group_select_friend, null);
        // Binds the @Bind fields to this view; syncRenderFirstScreen and later code need them
        // bound.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity mActivity, View rootView, Bundle savedInstanceState) {
        // Assumes arguments are present. A missing "action" gives -1, which shows an error toast
        // and finishes the fragment before any view setup.
        action = getArguments().getInt("action", -1);
        fromKey = getArguments().getString("key_from", "");
        if (action < 0) {
            CustomToastView.showToastView("参数错误");
            finishSelf();
            return;
        }

        // 群聊创建我的好友入口点击曝光
        reportExposeSource();

        // Group-editing modes hide the select-group entry. Member uids arrive as strings and are
        // parsed with Long.parseLong, so a non-numeric entry throws NumberFormatException.
        if (action == 2 || action == 3 || action == 6 || action == 7) {
            selectGroup.setVisibility(View.GONE);
            groupId = getArguments().getLong("group_id", -1);
            selectedUids.clear();
            ArrayList<String> curUids = getArguments().getStringArrayList("cur_uid_list");
            if (curUids != null) {
                for (int i = 0; i < curUids.size(); i++) {
                    Logger.i("sam_set", "## i == " + i + " data == " + curUids.get(i));
                    selectedUids.add(Long.parseLong(curUids.get(i)));
                }
            }
        } else {
            // Creation modes (1, 4, 5) also read "group_id". Only action 5 hides the select-group
            // entry; actions 1 and 4 keep it.
            groupId = getArguments().getLong("group_id", -1);
            if (action == 5) {
                selectGroup.setVisibility(View.GONE);
            }
            selectedUids.clear();
            selectedUids.add(groupId);
        }

        // Deletion modes list group members; actions 4 and 5 fall into the last branch and get the
        // same texts as action 1.
        if (action == 3 || action == 7) {
            getTitleBar().setTitle("删除成员");
            myFriendTv.setText("本群成员");
        } else {
            if (action == 2) {
                getTitleBar().setTitle("选择好友");
                myFriendTv.setText("我的好友");
            } else if (action == 1) {
                getTitleBar().setTitle("发起群聊");
                myFriendTv.setText("选择好友");
            } else {
                getTitleBar().setTitle("发起群聊");
                myFriendTv.setText("选择好友");
            }
        }

        if (action == 1 || action == 4) {
            remainingSlots = ConfigUtil.getMaxUserNumInGroup() - 1;
        } else if (action == 5) {
            remainingSlots = ConfigUtil.getMaxUserNumInGroup() - 2;
        } else if (action == 2 || action == 6) {
            // Defaults to one member when no cached GroupInfoModel or member list exists for
            // groupId, so the slot count is then the maximum minus one.
            int memberNum = 1;
            GroupInfoModel model = GroupInfoManager.getGroupInfo(groupId);
            if (model != null && model.groupMemberList != null) {
                memberNum = model.groupMemberList.size();
            }
            remainingSlots = ConfigUtil.getMaxUserNumInGroup() - memberNum;
        }

        // Must run after action, groupId, selectedUids and remainingSlots are set, because it
        // passes them into the adapter.
        initListAndListeners();
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity mActivity, @NotNull View rootView, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(mActivity, rootView, savedInstanceState);
    }


    @Override
    public void doWhenVisibleChanged(boolean visible) {
        super.doWhenVisibleChanged(visible);
    }

    private void initListAndListeners() {
        // The dimension in pixels, possibly fractional, which is why it is rounded up below.
        itemWidth = getResources().getDimension(R.dimen.group_selected_member_item_width);
        // x.5 trick for having user have a clue that they
        // should scroll
        maxVisibleItems = 4;
        // Room for four and a half items, so a partly cut-off avatar hints that the strip scrolls.
        // For example, an itemWidth of 48.3 gives 49 * 4.5 = 220.5, which refreshSelectedMembers
        // rounds up to 221.
        selectedScrollWidth = (float) (Math.ceil(itemWidth) * (maxVisibleItems + 0.5));

        ArrayList<Long> listAll = new ArrayList<>();
        // Collects the uids of the current account's friends, then loads their user info rows in
        // one query.
        for (FriendInfoModel friendInfo : DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId2()).queryAllFriends()) {
            listAll.add(friendInfo.uid);
        }
        ArrayList<AllUserInfoModel> list = DatabaseHelper.getAllUserInfoDao().query(listAll);
        // User rows for selectedUids; in deletion modes this becomes the whole list shown.
        ArrayList<AllUserInfoModel> selectedList = DatabaseHelper.getAllUserInfoDao().query(selectedUids);

        // Only the friend list is sorted; deletion modes show selectedList and do not use this
        // sorted list.
        if (action != 3 && action != 7) {
            Collections.sort(list, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return comparePinyin((AllUserInfoModel) o1, (AllUserInfoModel) o2);
                }

                public int comparePinyin(AllUserInfoModel m1, AllUserInfoModel m2) {
                    // Compares normalised pinyin without regard to case; a null or empty pinyin
                    // becomes "" and sorts before every non-empty name.
                    return normPinyin(m1.nickPinyin).compareToIgnoreCase(normPinyin(m2.nickPinyin));
                }

                /**
                 * 以英文为字母序的排列在前面, 而其他文字序的排列在后面
                 */
                private String normPinyin(String pinyin) {
                    if (!TextUtils.isEmpty(pinyin)) {
                        // Spaces are dropped and each '#' becomes "ZZ", so "zhang san" compares as
                        // "zhangsan" and "#abc" as "ZZabc". A '#' entry therefore sorts after
                        // names that start with most letters.
                        return pinyin.replaceAll(" ", "").replaceAll("#", "ZZ");
                    }
                    return "";
                }
            });
        }

        if (action == 1 || action == 2 || action == 4 || action == 5 || action == 6) {
            // Adding and creating modes show all friends, with selectedList and remainingSlots
            // passed in next to them.
            adapter = new GroupMemberAdapter(getContext(), list, selectedList, action, remainingSlots);
        } else {
            // Deletion modes show only the existing members, with no second list and zero slots.
            adapter = new GroupMemberAdapter(getContext(), selectedList, null, action, 0);
        }

        // An alpha of 130/255 in white, drawn SRC_ATOP, lightens the avatar only where it has
        // pixels.
        colorFilter = new PorterDuffColorFilter(Color.argb(130, 255, 255, 255), PorterDuff.Mode.SRC_ATOP);

        friendListView.setAdapter(adapter);
        adapter.setOnSelectionChangedListener(new GroupMemberAdapter.OnSelectionChangedListener() {  //选中或者取消某项执行的函数
            @Override
            public void onSelectionChanged(ArrayList<AllUserInfoModel> selectedUsers) {
                // Steps run in this order: clear the search, then rebuild the strip, then update
                // the button count.
                GroupInviteFragment.this.selectedUsers = selectedUsers;
                resetSearch();
                refreshSelectedMembers();
                refreshConfirmButton();
            }
        });

        // 删除最后一个选中用户的操作
        editText.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Backspace pressed in an empty search box acts on the strip instead of the text.
                // Returning true consumes the key so nothing else handles it.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN && TextUtils.isEmpty(editText.getText().toString())) {
                    removeLastSelectedMember();
                    return true;
                }
                return false;
            }
        });
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false so the EditText still gets the touch for focus and cursor
                // handling.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // 单聊-点击搜索框时触发该事件
                    MtaReporter.trackCustomEvent("single_chat_config_add_search");
                }
                return false;
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Keeps the text from before the edit so afterTextChanged can tell when the box
                // goes from non-empty to empty.
                lastText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            String lastText;

            @Override
            public void afterTextChanged(Editable s) {
                // Typing cancels a pending delete highlight and removes the mask. Emptying a box
                // that had text resets the search state.
                if (s.length() > 0) {
                    clearLastSelectedHighlight();
                    hideMask();
                } else if (lastText != null && lastText.length() > 0) {
                    resetSearch();
                }

                int len = s.length();
                // Walks from the end so removing a newline does not shift the indices of
                // characters not yet checked. For example, "ab\n" becomes "ab".
                for (int i = len; i > 0; i--) {
                    String buffer = s.subSequence(i - 1, i).toString();
                    if (buffer.equals("\n")) {
                        s.replace(i - 1, i, "");
                    }
                }
                // The cleaned text becomes the adapter's filter, and the list is redrawn.
                adapter.setFilterText(s.toString());
                adapter.notifyDataSetChanged();
                // 创建群聊-输入群聊搜索框输入任意字符触发
                if (action == 1 && s.length() > 0) {
                    MtaReporter.trackCustomEvent("search_creatgroup");
                }
            }
        });

        selectGroup.setOnClickListener(new View.OnClickListener() {   //选择群事件
            @Override
            public void onClick(View v) {
                SelectGroupFragment fragment = new SelectGroupFragment();
                Bundle bundle = new Bundle();
                // Opens SelectGroupFragment with a fixed "return_count" of 2; "from" is added only
                // for action 4, and the stat name only for action 1.
                bundle.putInt("return_count", 2);
                if (action == 4) {
                    bundle.putInt("from", 2);
                }
                if (action == 1) {
                    bundle.putString("mta_stat_name", "selectgroup_creatgroup");
                    MtaReporter.trackCustomEvent("selectgroup_creatgroup");
                }
                startFragment(fragment, bundle, true, 1, true);
            }

        });

        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the dimmed mask ends searching, just as emptying the box does.
                resetSearch();
            }
        });

        // Sets up the initial "完成" label with no count before any selection.
        refreshConfirmButton();

        keyboardListener = KeyboardUtil.attachListener(mActivity, new OnKeyboardListener() {
            @Override
            public void onKeyboardShowChange(boolean show) {
                // The callback can arrive after the fragment is detached, so it does nothing then.
                // Both branches act only while the search box is empty.
                if (isAdded()) {
                    if (show) {
                        if (editText != null && editText.getText() != null && editText.getText().length() == 0) {
                            showMask();
                        }
                    } else {
                        if (editText != null && editText.getText() != null && editText.getText().length() == 0) {
                            resetSearch();
                        }
                    }
                }
            }
        });
    }

    // 删除最后一个选中用户的操作
    private void removeLastSelectedMember() {
        // Nothing to do when the strip is empty or not bound.
        if (selectedMemberLinearLayout == null || selectedMemberLinearLayout.getChildCount() <= 0) {
            return;
        }
        // 选中最后一个用户
        ViewGroup lastUser = (ViewGroup) selectedMemberLinearLayout.getChildAt(selectedMemberLinearLayout.getChildCount() - 1);
        // 取到用户头像控件
        AvatarRoundImageView lastAvatarView = (AvatarRoundImageView) lastUser.findViewById(R.id.avatar_image);
        if (lastAvatarView == null) {
            return;
        }
        // Scrolls to the far end so the avatar being armed or removed is in view.
        selectedScrollView.smoothScrollTo(selectedMemberLinearLayout.getMeasuredWidth(), 0);

        // Second backspace: the tag shows the avatar is already highlighted, so the highlight is
        // cleared and the adapter is asked to unselect that uid. On a first backspace the avatar
        // is only highlighted.
        if (lastAvatarView.getTag(R.id.data_tag) instanceof PorterDuffColorFilter) {    // 已经高亮 取消用户选中
            lastAvatarView.clearColorFilter();
            lastAvatarView.setTag(R.id.data_tag, null);
            if (adapter != null) {
                adapter.unselectUser(lastAvatarView.getUserId());
                if (action == 5) {
                    MtaReporter.trackCustomEvent("single_chat_config_add_top_unselect");
                }
            }
        } else { // 第一次删除   高亮最后一个用户头像
            lastAvatarView.setColorFilter(colorFilter);
            lastAvatarView.setTag(R.id.data_tag, colorFilter);
        }
    }

    // 清空最后用户头像高亮
    private void clearLastSelectedHighlight() {
        // Same lookup as removeLastSelectedMember; it only clears a highlight and never unselects.
        if (selectedMemberLinearLayout == null || selectedMemberLinearLayout.getChildCount() <= 0) {
            return;
        }
        // 选中最后一个用户
        ViewGroup lastUser = (ViewGroup) selectedMemberLinearLayout.getChildAt(selectedMemberLinearLayout.getChildCount() - 1);
        // 取到用户头像控件
        AvatarRoundImageView lastAvatarView = (AvatarRoundImageView) lastUser.findViewById(R.id.avatar_image);
        if (lastAvatarView == null) {
            return;
        }
        if (lastAvatarView.getTag(R.id.data_tag) instanceof PorterDuffColorFilter) {
            selectedScrollView.smoothScrollTo(selectedMemberLinearLayout.getMeasuredWidth(), 0);
            lastAvatarView.clearColorFilter();
            lastAvatarView.setTag(R.id.data_tag, null);
        }
    }

    @Override
    public void onStop() {
        // Hides the soft keyboard before the fragment stops so it does not stay on screen.
        GroupInviteFragment.this.hideKeyboard(mActivity);
        super.onStop();
    }

    public void hideKeyboard(Activity activity) {
        // Without a focused view there is no window token to pass to hideSoftInputFromWindow.
        if (activity == null || activity.getCurrentFocus() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                .getWindowToken(), 0);
    }

    private void refreshSelectedMembers() {

        // Reuses the existing item views. The strip grows or shrinks to the selection size, then
        // every item is rebound. The flag is set only when items were added, so auto-scroll
        // happens on growth only.
        boolean isAlteringScrollViewContent = false;
        // An empty selection clears the strip and returns before the width adjustment below.
        if (selectedUsers.size() == 0) {
            selectedMemberLinearLayout.removeAllViews();
            return;
        } else {
            int currentChildCount = selectedMemberLinearLayout.getChildCount();
            if (selectedUsers.size() > currentChildCount) {
                // Add views until the child count is the right number
                while (currentChildCount < selectedUsers.size()) {
                    ViewGroup memberItem = (ViewGroup) getLayoutInflater().inflate(R.layout.group_selected_member_item, null);
                    selectedMemberLinearLayout.addView(memberItem);
                    isAlteringScrollViewContent = true;
                    currentChildCount++;
                }
            } else if (selectedUsers.size() < currentChildCount) {
                // Removes the surplus items from the end, keeping items 0..size-1 for rebinding.
                selectedMemberLinearLayout.removeViews(selectedUsers.size(), currentChildCount - selectedUsers.size());
            }
            // Now set their avatars
            for (int i = 0; i < selectedUsers.size(); i++) {
                ViewGroup currentChild = (ViewGroup) selectedMemberLinearLayout.getChildAt(i);
                AvatarRoundImageView avatarView = (AvatarRoundImageView) currentChild.findViewById(R.id.avatar_image);
                AllUserInfoModel userInfo = selectedUsers.get(i);
                // Each item is tagged with its user model, and the avatar carries the uid that a
                // click or backspace unselects.
                currentChild.setTag(userInfo);
                avatarView.setUserId(userInfo.uid);
                avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping an avatar in the strip unselects that user through the adapter;
                        // action 5 also reports the unselect event.
                        if (adapter != null) {
                            if (v instanceof AvatarRoundImageView) {
                                AvatarRoundImageView avatarView = (AvatarRoundImageView)v;
                                adapter.unselectUser(avatarView.getUserId());
                            }
                            if (action == 5) {
                                MtaReporter.trackCustomEvent("single_chat_config_add_top_unselect");
                            }
                        }
                    }
                });
            }
        }
        // Now adjust the horizontal scroll view based on item count
        if (selectedUsers.size() >= maxVisibleItems) {
            ViewGroup.LayoutParams currentLayoutParams = selectedScrollView.getLayoutParams();

            currentLayoutParams.width = (int) Math.ceil(selectedScrollWidth);
            selectedScrollView.setLayoutParams(currentLayoutParams);
        } else {
            ViewGroup.LayoutParams currentLayoutParams = selectedScrollView.getLayoutParams();
            currentLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            selectedScrollView.setLayoutParams(currentLayoutParams);
        }

        if (isAlteringScrollViewContent) {
            // Posted so the scroll runs after layout; before that, getMeasuredWidth would still
            // return the old, smaller width.
            selectedMemberLinearLayout.post(new Runnable() {
                @Override
                public void run() {
                    selectedScrollView.smoothScrollTo(selectedMemberLinearLayout.getMeasuredWidth(), 0);
                }
            });
        }
    }

    private void refreshConfirmButton() {
        TextComponent.create(VitualDom.getWidthDp() - 15 - 75, 32, 75, 32);
        // The label shows the count when users are selected, for example "完成(3)", in the active
        // colour. With none selected it reads "完成" in the dimmed colour.
        TextProp prop = PropFactory.createTextProp("完成" + (selectedUsers.size() == 0 ? "" : "(" + selectedUsers.size() + ")"), 17,
                selectedUsers.size() == 0 ? ResUtils.sAppTxtColor_7 : ResUtils.sAppTxtColor_1, TextProp.Align.TOP_RIGHT);
        prop.bold = true;
        prop.onClickListener = new Prop.OnClickListener() {
            @Override
            public void onClick(ViewComponent component, Object data) {

                // Actions 1, 4 and 5 create; 3 and 7 ask for confirmation and then delete; 2 and 6
                // add. Any other action value does nothing.
                if (action == 1 || action == 4 || action == 5) {   // 创建群聊
                    submitCreateGroup();
                } else if (action != 2 && action != 6) {
                    if (action == 3 || action == 7) {
                        // Nothing to delete without a valid group or a selection, so no dialog is
                        // shown.
                        if (groupId < 0 || selectedUsers.size() == 0) {
                            return;
                        }
                        new CommonDialog.CommonDialogBuilder(getContext())
                                .setMessage("确定将选择的成员移出该群聊吗？")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        submitDeleteMembers();
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancelling only reports an event; the selection and the screen
                                // stay as they are.
                                if (action == 3) {
                                    MtaReporter.trackCustomEvent("deletemember_cancle_groupsetting");
                                } else if (action == 7) {
                                    MtaReporter.trackCustomEvent("deletemember_cancle_seemoremember");
                                }
                            }
                        }).create().show();
                    }
                } else {
                    // 添加成员-选择按钮-点击“确人”按钮触发该事件
                    submitAddMembers();
                }
            }
        };
        getTitleBar().setRightText(prop);
    }

    // 添加群成员
    private void submitAddMembers() {
        // Requires a real group and at least one selected user; otherwise it returns without
        // sending a request.
        if (groupId < 0 || selectedUsers.size() == 0) {
            return;
        }
        final ArrayList<Long> uidList = new ArrayList<>();
        for (AllUserInfoModel user : selectedUsers) {
            uidList.add(user.uid);
        }
        if (action == 2) {
            MtaReporter.trackCustomEvent("addmember_confirm_groupsetting");
            MtaReporter.trackCustomEvent("addmember_confirmhum_groupsetting", new Properties() {
                {
                    put("addnum", uidList.size());
                }
            });
        } else if (action == 6) {
            MtaReporter.trackCustomEvent("addmember_confirm_seemoremember");
            MtaReporter.trackCustomEvent("addmember_confirmhum_seemoremember", new Properties() {
                {
                    put("addnum", uidList.size());
                }
            });
        }
        // Every callback path of the request below hides this loading overlay again.
        showFullScreenLoading();
        AddMemberRequest.RequestInfo info = new AddMemberRequest.RequestInfo(groupId, uidList);
        RequestTask request = new RequestTask<>(AddMemberRequest.ResponseInfo.class.getName(), info, new SocketRequest.RequestListener() {
            @Override
            public void onSuccess(BaseResponseInfo response) {
                handleAddMemberResponse((AddMemberRequest.ResponseInfo) response);
            }

            @Override
            public void onError(int errCode, String msg) {
                hideFullScreenLoading();
                // This error code gets its own toast saying the user is already in the group; any
                // other error gets a generic failure toast.
                if (errCode == 1000003) {
                    CustomToastView.showErrorToastView("用户已在群里");
                } else {
                    CustomToastView.showToastView("邀请好友失败");
                }
            }

            // Hides the loading overlay and finishes the screen first, then updates the local
            // database on a pool thread so the UI does not wait for it.
            public void handleAddMemberResponse(AddMemberRequest.ResponseInfo info) {
                hideFullScreenLoading();
                finishSelf();
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        GroupInfoModel.GroupInfoDao dao = DatabaseHelper.getGroupInfoDao();
                        try {

                            // When no local row exists for the group, nothing is changed and no
                            // system message record is written.
                            GroupInfoModel groupInfo = dao.queryBuilder().where().eq("group_id", groupId).queryForFirst();
                            if (groupInfo != null) {
                                // Appends the invited uids to the cached member list; the record
                                // below uses the uid list from the server response instead.
                                groupInfo.groupMemberList.addAll(uidList);
                                dao.insertOrUpdate(groupInfo);

                                Message.MsgRecord addRecord = Message.MsgRecord.newBuilder().setSendUid(AccountManager.getInstance().getUserId2()).setGroupId(groupId)
                                        .setClientTid(ChatMessageSender.generateClientTid())
                                        .setMsgType(5)
                                        .setSendTimestamp((int) (System.currentTimeMillis() / 1000))
                                        .setContent(Message.MsgContent.newBuilder().setGroupSystemMsg(Message.GroupSystemMsg.newBuilder().setSubType(1)
                                                .setInviteMember(Message.InviteMemberGSM.newBuilder().setInviteUid(AccountManager.getInstance().getUserId2()).addAllInviteeUidList(info.getUidList())))).build();
                                try {
                                    // A failure here is only logged, and the member list update
                                    // above stays saved.
                                    ChatMessageSender.sendMsgRecord(addRecord, groupId, true, BaseChatModel.State.SUCCESS);
                                } catch (Exception e) {
                                    Logger.e("db", "fake delete message", e);
                                }

                            }
                        } catch (Exception e) {
                            Logger.e("db", "AddMemberRequest", e);
                        }
                    }
                });
            }
        });
        SocketRequest.getInstance().send(request);
    }

    //　删除群成员
    private void submitDeleteMembers() {
        // Same guard as submitAddMembers: a valid group and a non-empty selection are required.
        if (groupId < 0 || selectedUsers.size() == 0) {
            return;
        }
        final ArrayList<Long> uidList = new ArrayList<>();
        for (AllUserInfoModel user : selectedUsers) {
            uidList.add(user.uid);
        }
        // 群组设置-删除成员进群触发该事件
        if (action == 3) {
            MtaReporter.trackCustomEvent("deletemember_confirm_groupsetting");
            MtaReporter.trackCustomEvent("deletemember_confirmnum_groupsetting", new Properties() {
                {
                    put("deletenum", uidList.size());
                }
            });
        } else if (action == 7) {
            MtaReporter.trackCustomEvent("deletemember_confirm_seemoremember");
            MtaReporter.trackCustomEvent("deletemember_confirmnum_seemoremember", new Properties() {
                {
                    put("deletenum", uidList.size());
                }
            });
        }
        showFullScreenLoading();
        DeleteMemberRequest.RequestInfo info = new DeleteMemberRequest.RequestInfo(groupId, uidList);
        RequestTask requestTask = new RequestTask<>(DeleteMemberRequest.ResponseInfo.class.getName(), info, new SocketRequest.RequestListener() {
            @Override
            public void onSuccess(BaseResponseInfo response) {
                handleDeleteMemberResponse((DeleteMemberRequest.ResponseInfo) response);
            }

            @Override
            public void onError(int errCode, String msg) {
                hideFullScreenLoading();
                CustomToastView.showToastView("删除群成员失败:" + errCode);
            }

            // The screen closes before the local update, which runs on a pool thread.
            public void handleDeleteMemberResponse(DeleteMemberRequest.ResponseInfo info) {

                hideFullScreenLoading();
                finishSelf();
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        GroupInfoModel.GroupInfoDao dao = DatabaseHelper.getGroupInfoDao();
                        try {
                            GroupInfoModel groupInfo = dao.queryBuilder().where().eq("group_id", groupId).queryForFirst();
                            if (groupInfo != null) {
                                // Removes every selected uid from the cached member list.
                                groupInfo.groupMemberList.removeAll(uidList);
                                dao.insertOrUpdate(groupInfo);
                            }
                        } catch (Exception e) {
                            Logger.e("db", "doDeleteMemBer", e);
                        }

                        // Built outside the database try, so this record is written even when the
                        // group row is missing or the query failed. It lists the locally selected
                        // uids.
                        Message.MsgRecord record = Message.MsgRecord.newBuilder().setSendUid(AccountManager.getInstance().getUserId2()).setGroupId(groupId)
                                .setClientTid(ChatMessageSender.generateClientTid())
                                .setMsgType(5)
                                .setSendTimestamp((int) (System.currentTimeMillis() / 1000))
                                .setContent(Message.MsgContent.newBuilder().setGroupSystemMsg(Message.GroupSystemMsg.newBuilder().setSubType(4)
                                        .setLeaveGroup(Message.LeaveGroupGSM.newBuilder().setOpUid(AccountManager.getInstance().getUserId2()).addAllLeaveUidList(uidList)))).build();
                        try {
                            ChatMessageSender.sendMsgRecord(record, groupId, true, BaseChatModel.State.SUCCESS);
                        } catch (Exception e) {
                            Logger.e("db", "fake delete message", e);
                        }
                    }
                });
            }

        });
        SocketRequest.getInstance().send(requestTask);
    }

    private void submitCreateGroup() {
        // An empty selection sends nothing; the button label is already dimmed in that case.
        if (selectedUsers.size() == 0) {
            return;
        }

        final ArrayList<Long> uidList = new ArrayList<>();
        // A groupId other than -1 puts the preset uid first. For example, group_id 1001 with user
        // 2002 selected gives [1001, 2002]; group_id -1 with one user gives a one-element list.
        if (groupId != -1) {
            uidList.addAll(selectedUids);
        }
        for (AllUserInfoModel user : selectedUsers) {
            uidList.add(user.uid);
        }

        if (action == 5) {
            MtaReporter.trackCustomEvent("single_chat_config_add_complete", new Properties() {
                {
                    put("usernum", uidList.size());
                }
            });
        } else if (action == 1) {
            MtaReporter.trackCustomEvent("confirm_creatgroup");
            MtaReporter.trackCustomEvent("confirmnum_creatgroup", new Properties() {
                {
                    put("selectnum", uidList.size());
                }
            });
        }

        // A single uid makes no network call. Actions other than 4 close this screen and open a
        // single chat. Action 4 posts a type 0 event with that uid and leaves the screen open.
        if (uidList.size() == 1) { // 只有一个人时创建单聊
            if (action != 4) {
                finishSelf();
                Bundle bundle = ChatFragment.buildSingleChatArgs(uidList.get(0), -1);
                ChatFragment.startChat((BaseFragmentActivity) getActivity(), bundle);
            } else {
                final CreateAndForwardEvent event = new CreateAndForwardEvent() {
                    {
                        type = 0;
                        id = uidList.get(0);
                    }
                };
                EventBus.getDefault().post(event);
            }
            return;
        }

        // Two or more uids create a group; the current user is not in uidList but is added to the
        // local record on success.
        showFullScreenLoading();
        CreateGroupRequest.RequestInfo request = new CreateGroupRequest.RequestInfo(uidList);
        RequestTask requestTask = new RequestTask<>(CreateGroupRequest.ResponseInfo.class.getName(), request, new SocketRequest.RequestListener() {
            @Override
            public void onSuccess(BaseResponseInfo response) {
                handleCreateGroupResponse((CreateGroupRequest.ResponseInfo) response);
            }

            @Override
            public void onError(int errCode, String msg) {
                hideFullScreenLoading();
                CustomToastView.showToastView("创建群失败:" + errCode);
            }

            // All local writes happen on a pool thread. The member list starts with the current
            // user, followed by uidList, and the current user is recorded as owner.
            public void handleCreateGroupResponse(CreateGroupRequest.ResponseInfo response) {
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        final GroupInfoModel groupInfo = new GroupInfoModel(response.getGroupId(), response.getGroupVersion());
                        groupInfo.groupMemberList = new ArrayList<>();
                        groupInfo.groupMemberList.add(AccountManager.getInstance().getUserId2());
                        groupInfo.groupMemberList.addAll(uidList);
                        groupInfo.groupOwnerUid = AccountManager.getInstance().getUserId2();


                        DatabaseHelper.getGroupInfoDao().insertOrUpdate(groupInfo);

                        ChatListModel newConversation = new ChatListModel();
                        newConversation.groupId = response.getGroupId();
                        newConversation.type = 1;
                        newConversation.localTimestamp = (int) (System.currentTimeMillis() / 1000);

                        // Adds a conversation entry of type 1, timed in whole seconds, so the new
                        // group has a chat list entry.
                        DatabaseHelper.getChatListDao().insertOrUpdate(newConversation);

                        // Unlike the add and delete records, this one sets msgId to -1 and sets no
                        // send timestamp.
                        Message.MsgRecord record = Message.MsgRecord.newBuilder().setMsgType(5).setSendUid(AccountManager.getInstance().getUserId2()).setGroupId(response.getGroupId()).setMsgId(-1)
                                .setClientTid(ChatMessageSender.generateClientTid()).setMsgType(5).setContent(Message.MsgContent.newBuilder().setGroupSystemMsg(Message.GroupSystemMsg.newBuilder().setSubType(1)
                                        .setInviteMember(Message.InviteMemberGSM.newBuilder().setInviteUid(AccountManager.getInstance().getUserId2()).addAllInviteeUidList(uidList)))).build();
                        try {
                            ChatMessageSender.sendMsgRecord(record, response.getGroupId(), true, BaseChatModel.State.SUCCESS);
                        } catch (Exception e) {
                            Logger.e("db", "doCreateGroup", e);
                        }

                        // The loading overlay is hidden and navigation happens back on the UI
                        // thread, after the database writes.
                        ThreadPool.postUI(new Runnable() {
                            @Override
                            public void run() {
                                hideFullScreenLoading();

                                // Action 4 posts a type 1 event with the new group id. Otherwise
                                // the back stack is popped down to MainFragment and the group chat
                                // is opened.
                                if (action == 4) {
                                    final CreateAndForwardEvent event = new CreateAndForwardEvent() {
                                        {
                                            type = 1;
                                            id = response.getGroupId();
                                        }
                                    };
                                    EventBus.getDefault().post(event);

                                } else {
                                    mActivity.popUntil(MainFragment.class);

                                    Bundle args = ChatFragment.buildGroupChatArgs(response.getGroupId(), -1);
                                    ChatFragment.startChat((BaseFragmentActivity) getActivity(), args);
                                }
                            }
                        });
                    }
                });
            }

        });
        SocketRequest.getInstance().send(requestTask);
    }

    private void showMask() {
        if (!isAdded()) {
            return;
        }
        // Repeated keyboard-show callbacks do not restart the fade once the mask is up.
        if (currentState == STATE_MASK_SHOWN) {
            return;
        }
        // Fades the mask in to 60% opacity; the select-group entry is shown again only in action
        // 1.
        animateViewAlpha(maskView, 0.6f, View.VISIBLE);
        if (action == 1) {
            selectGroup.setVisibility(View.VISIBLE);
        }
        currentState = STATE_MASK_SHOWN;
    }

    private void hideMask() {
        if (!isAdded()) {
            return;
        }
        // Also runs from the search-reset state, so typing after a reset still hides the mask.
        if (currentState == STATE_IDLE) {
            return;
        }
        animateViewAlpha(maskView, 0, View.INVISIBLE);
        maskView.setVisibility(View.INVISIBLE);
        // Uses GONE for every action, so the entry is removed from layout while text is typed.
        selectGroup.setVisibility(View.GONE);
        currentState = STATE_IDLE;
    }


    private void resetSearch() {
        if (!isAdded()) {
            return;
        }
        // The state is set only after setText, so clearing a non-empty box makes the text watcher
        // call this method once more. That nested call sees an empty previous text and does not
        // recurse again.
        if (currentState == STATE_SEARCH_RESET) {
            return;
        }
        // Hides the keyboard, fades the mask out, restores the select-group entry for action 1,
        // and empties the search text, which also clears the adapter filter.
        hideKeyboard(mActivity);
        animateViewAlpha(maskView, 0, View.INVISIBLE);
        if (action == 1) {
            selectGroup.setVisibility(View.VISIBLE);
        }
        editText.setText("");
        currentState = STATE_SEARCH_RESET;
    }

    private void animateViewAlpha(final View v, float alpha, final int visibility) {
        if (v == null) {
            return;
        }
        // Returns early when the view already has the target visibility, so repeated calls start
        // no new animation.
        if (v.getVisibility() == visibility) {
            return;
        }
        // A view that is being shown must be visible before the fade, or the alpha change would
        // not be seen.
        if (visibility == View.VISIBLE) {
            v.setVisibility(View.VISIBLE);
        }
        ViewCompat.animate(v).setDuration(getAnimDuration())
                .alpha(alpha).setInterpolator(interpolator).setListener(new ViewPropertyAnimatorListener() {
            @Override
            public void onAnimationStart(View view) {
            }

            @Override
            public void onAnimationEnd(View view) {
                // The final visibility is applied on end or cancel, but only while the fragment is
                // still added.
                if (isAdded()) {
                    view.setVisibility(visibility);
                }

            }

            @Override
            public void onAnimationCancel(View view) {
                if (isAdded()) {
                    view.setVisibility(visibility);
                }
            }
        }).start();
    }

    public long getAnimDuration() {
        // Fade length in milliseconds for the mask animations.
        return 200L;
    }

    @Override
    public void onDestroyView() {
        // Detaches the global layout listener attached in initListAndListeners before the base
        // class tears down the view.
        KeyboardUtil.detachListener(mActivity, keyboardListener);
        super.onDestroyView();
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    @Override
    public void readArguments(Bundle bundle, Bundle arguments) {

    }

    @Override
    public void showFullScreenLoading() {
        // Delegates to the hosting activity and does nothing while the fragment has no activity.
        if (mActivity != null) {
            mActivity.showFullScreenLoading();
        }
    }

    @Override
    public void hideFullScreenLoading() {
        if (mActivity != null) {
            mActivity.hideFullScreenLoading();
        }
    }

    @Override
    protected String getMTAStatPageName() {
        // Only actions 1 and 5 have a page name; every other action returns "".
        if (action == 1) {
            return "creatgroup_original";
        } else if (action == 5) {
            return "single_chat_config_add";
        }
        return "";
    }

    @Override
    public void onAccountLogin(long uid) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onRoleChanged(long roleId) {

    }
}
