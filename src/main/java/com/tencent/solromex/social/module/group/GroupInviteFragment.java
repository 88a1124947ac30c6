/*
 * Lets the user pick people from their friends or from a group's current members, then uses that
 * choice to open a single chat, create a group, add members or remove members, depending on the
 * integer "action" argument. initOnActivityCreated reads the arguments, sets the titles and the
 * selection cap, and then calls setupList. setupList loads friends from the local database, builds
 * the FriendSelectAdapter and wires the listeners. Each selection change from the adapter replaces
 * selectedUsers, rebuilds the avatar strip and relabels the title-bar confirm button. The search
 * field, the keyboard listener and the dim mask share viewState, so showMask, hideMask and
 * resetSearch each act only when the state changes. Confirming sends a socket request, and on
 * success local group data and a locally built system message are written on ThreadPool.
 */
package com.tencent.solromex.social.module.group;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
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
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.chat.ChatListModel;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.database.group.GroupInfoModel;
import com.tencent.solromex.social.core.event.chat.CreateAndForwardEvent;
import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.group.AddMemberRequest;
import com.tencent.solromex.social.core.protocol.request.group.CreateGroupRequest;
import com.tencent.solromex.social.core.protocol.request.group.DeleteMemberRequest;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.CommonDialog;
import com.tencent.solromex.social.module.base.TitleBarFragment;
import com.tencent.solromex.social.module.chat.ChatFragment;
import com.tencent.solromex.social.module.chat.message.ChatMessageHelper;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.main.MainFragment;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.thread.ThreadPool;

import solromex.Message;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Properties;

/**
 * 邀请好友进群聊界面
 */

public class GroupInviteFragment extends TitleBarFragment {

    /**
     * Horizontal strip of selected avatars; refreshSelectedMembers fixes its width once four or
     * more users are selected and otherwise lets it wrap its content.
     */
    @Bind(R.id.selected_member_scroll)
    HorizontalScrollView selectedScrollView;
    /**
     * Holds one inflated item per selected user, in the same order as selectedUsers;
     * removeLastSelected and clearLastSelectionHighlight only ever act on its last child.
     */
    @Bind(R.id.selected_member_list)
    LinearLayout           selectedMemberLinearLayout;
    @Bind(R.id.friend_list)
    ListView      friendListView;
    @Bind(R.id.edit_text)
    EditText      editText;
    /**
     * Entry that opens SelectGroupFragment; it is hidden for actions 2, 3, 5, 6 and 7, and only
     * action 1 shows it again in showMask and resetSearch.
     */
    @Bind(R.id.select_group)
    View          selectGroup;
    /**
     * Dim overlay shown while the keyboard is open and the search field is empty; tapping it calls
     * resetSearch.
     */
    @Bind(R.id.mask_group_invite)
    View          maskView;
    @Bind(R.id.my_friend_tv)
    TextView      myFriendTv;

    /**
     * Read from the "action" argument and -1 until then; a negative value closes the fragment. It
     * chooses the title, the source list, the selection cap and what the confirm button does.
     */
    private int  actionType = -1;
    /**
     * Stays -1 when the argument is absent. For actions 2, 3, 6 and 7 it names the group being
     * edited; for the other actions the same value is put into initialUids, and createGroupOrChat
     * adds initialUids to the request whenever this is not -1.
     */
    private long groupId    = -1;

    /**
     * Cap handed to the adapter. It stays 0 for actions 3 and 7, which build their adapter with 0
     * anyway.
     */
    private int maxSelectCount = 0;
    /**
     * Replaced wholesale by the list from the adapter callback; its size drives the confirm label,
     * the avatar strip and the ids sent in every request.
     */
    ArrayList<AllUserInfoModel> selectedUsers = new ArrayList<AllUserInfoModel>();
    /**
     * Either the ids parsed from "cur_uid_list" or the single groupId value; setupList looks these
     * up as initialListInfo.
     */
    ArrayList<Long> initialUids = new ArrayList<>();
    FriendSelectAdapter friendAdapter;

    /**
     * scrollWidth, visibleItemCount and itemWidth are filled in setupList and read by
     * refreshSelectedMembers to size the avatar strip.
     */
    float      scrollWidth = 0;
    int        visibleItemCount = 0;
    float      itemWidth   = 0;

    /**
     * Returned by KeyboardUtil.attachListener and kept so that onDestroyView can detach the same
     * listener.
     */
    ViewTreeObserver.OnGlobalLayoutListener keyboardListener;

    @Override
    protected View createNewContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, and ButterKnife.bind fills the @Bind fields
        // here, before initOnActivityCreated and setupList touch them.
        View view = inflater.inflate(R.layout.fragment_group_select_friend, null);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * The title text is set later in initOnActivityCreated, and the right-hand button is set in
     * updateTitleBarConfirm.
     */
    @Override
    protected void initTitleBar() {

    }

    @Override
    protected void initOnActivityCreated(View root, Bundle savedInstanceState) {
        Bundle bundle = this.getArguments();
        // A missing "action" key gives -1, which the check below treats as an invalid argument.
        actionType = bundle.getInt("action", -1);

        if (actionType < 0) {
            CustomToastView.showToastView("参数错误");
            finishSelf();
            return;
        }

        // These actions work on an existing group, so its current member ids come from
        // "cur_uid_list". Each entry goes through Long.parseLong, so a non-numeric entry throws
        // NumberFormatException here.
        if (actionType == 2 || actionType == 3 || actionType == 6 || actionType == 7) {
            selectGroup.setVisibility(View.GONE);
            groupId = bundle.getLong("group_id", -1);

            initialUids.clear();
            ArrayList<String> current_uids = bundle.getStringArrayList("cur_uid_list");
            if(current_uids != null){
                for(int i = 0; i < current_uids.size(); i++){
                    String data = current_uids.get(i);
                    Logger.i("invite_set", "## i == " + i + " data == " + data);
                    initialUids.add(Long.parseLong(data));
                }
            }

        }else {
            // For actions 1, 4 and 5 the group-picker row stays visible except for action 5, and
            // the group_id value itself becomes the only initial id.
            groupId = bundle.getLong("group_id", -1);
            if (actionType == 5) {
                selectGroup.setVisibility(View.GONE);
            }
            initialUids.clear();
            initialUids.add(groupId);
        }

        // The remove actions, 3 and 7, relabel the list header as group members. The other actions
        // all list the user's friends and differ only in title.
        if (actionType == 3 || actionType == 7) {
            getTitleBar().setTitle("删除成员");
            myFriendTv.setText("本群成员");
        }else if (actionType == 2) {
            getTitleBar().setTitle("选择黑友");
            myFriendTv.setText("我的黑友");
        }else if(actionType == 1) {
            getTitleBar().setTitle("发起聊天");
            myFriendTv.setText("选择黑友");

        }else{
            getTitleBar().setTitle("发起群聊");
            myFriendTv.setText("选择黑友");
        }

        // The cap is the configured group maximum minus the slots already taken. With a maximum of
        // 100, actions 1 and 4 allow 99, leaving a slot for the current user, and action 5 allows
        // 98, also leaving one for the initial id. For actions 2 and 6 it subtracts the stored
        // member count, so a 30-member group allows 70, and missing group info or a missing member
        // list count as 1 member.
        if(actionType == 1 || actionType == 4) {
            maxSelectCount = ConfigUtil.getMaxUserNumInGroup() - 1;
        }else if(actionType == 5) {
            maxSelectCount = ConfigUtil.getMaxUserNumInGroup() - 2;
        }else if(actionType == 2 || actionType == 6){
            GroupInfoModel groupInfoModel = GroupInfoManager.getGroupInfo(groupId);
            int currentMemberCount = 1;
            if (groupInfoModel==null) {
                currentMemberCount=1;
            }else if (groupInfoModel.groupMemberList==null) {
                currentMemberCount=1;
            }else {
                currentMemberCount = groupInfoModel.groupMemberList.size();
            }
            maxSelectCount = ConfigUtil.getMaxUserNumInGroup() - currentMemberCount;
        }

        // setupList reads actionType, initialUids and maxSelectCount, so it must run after they
        // are set above.
        setupList();
    }

    @Override
    protected void onEnterAnimationEnd(View root, Bundle savedInstanceState) {

    }

    @Override
    protected void doOnVisiableChanged(boolean isVisibilityChanged) {

    }

    @Override
    protected void destroyOnDetach() {

    }

    /**
     * Builds the list and wires every listener on the screen; it runs once, from
     * initOnActivityCreated.
     */
    private void setupList() {

        itemWidth = getResources().getDimension(R.dimen.group_selected_member_item_width);
        visibleItemCount = 4;//最多只会显示4个在可见区
        // The strip shows four and a half items so a partly cut-off avatar hints that it scrolls.
        // For example, an itemWidth of 50.4 gives 51 × 4.5 = 229.5, which refreshSelectedMembers
        // rounds up to 230.
        scrollWidth = (float) (Math.ceil(itemWidth) * (visibleItemCount + 0.5));

        // Friend rows only carry uids, so the ids are collected first and the full user records
        // are then fetched in one query.
        ArrayList<Long> allFriendListUid = new ArrayList<Long>();
        ArrayList<FriendInfoModel> allFriendList = DatabaseHelper.getFriendInfoDao(
                AccountManager.getInstance().getUserId()).queryAllFriends();

        for (FriendInfoModel myFriend : allFriendList) {
            allFriendListUid.add(myFriend.uid);
        }

        ArrayList<AllUserInfoModel> allFriendListInfo = DatabaseHelper.getAllUserInfoDao().query(allFriendListUid);
        // For the remove actions this lookup of initialUids is the group member list shown to the
        // user.
        ArrayList<AllUserInfoModel> initialListInfo = DatabaseHelper.getAllUserInfoDao().query(initialUids);

        // The remove actions skip sorting, so members keep the order the query returned. Friends
        // are ordered by nickPinyin with spaces removed, ignoring case.
        if (actionType != 3 && actionType != 7){
            Collections.sort(allFriendListInfo, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareByPinyin((AllUserInfoModel) o1, (AllUserInfoModel) o2);
                }

                public int compareByPinyin(AllUserInfoModel m1, AllUserInfoModel m2) {
                    return normalizePinyin(m1.nickPinyin).compareToIgnoreCase(normalizePinyin(m2.nickPinyin));
                }

                private String normalizePinyin(String pinyin) {
                    // A '#' is replaced by "ZZ", so "#abc" becomes "ZZabc" and sorts after names
                    // such as "Yang". A null or empty pinyin becomes "" and sorts first.
                    return !TextUtils.isEmpty(pinyin) ? pinyin.replaceAll(" ", "").replaceAll("#", "ZZ") : "";
                }
            });
        }

        // Picking actions list all friends and pass the initial users plus the cap. The remove
        // actions list the initial users themselves, with null and a cap of 0.
        if (actionType == 1 || actionType == 2 || actionType == 4 || actionType == 5 || actionType == 6){
            friendAdapter = new FriendSelectAdapter(getContext(), allFriendListInfo, initialListInfo, actionType, maxSelectCount);
        }else{
            friendAdapter = new FriendSelectAdapter(getContext(), initialListInfo, null, actionType, 0);
        }
        // The translucent white SRC_ATOP filter marks the last avatar as highlighted for deletion.
        // It is created here, before any avatar item exists.
        selectedColorFilter = new PorterDuffColorFilter(Color.argb(130, 255, 255, 255), PorterDuff.Mode.SRC_ATOP);
        friendListView.setAdapter(friendAdapter);

        friendAdapter.setOnSelectionChangedListener(new FriendSelectAdapter.SelectionListener() {
            @Override
            public void onSelectionChanged(ArrayList<AllUserInfoModel> result) {
                // selectedUsers must be replaced before refreshSelectedMembers and
                // updateTitleBarConfirm run, because both read it.
                selectedUsers = result;
                resetSearch();
                refreshSelectedMembers();
                updateTitleBarConfirm();
            }
        });

        ///////////////////delete键
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                boolean flag = false;
                // Backspace on an empty field works in two steps. The first press highlights the
                // last selected avatar and the second deselects it. Returning true consumes the
                // key only in that case.
                if (i == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    // 当文本编辑框为空，并且选取框内有被选中用户，则自动选中最后一个用户
                    Editable e = editText.getText();
                    if (TextUtils.isEmpty(e.toString())) {
                        removeLastSelected();
                        flag = true;
                    }
                }
                return flag;
            }
        });

        editText.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // Only a press-down reports the search event. Returning false lets the touch still
                // focus the field and open the keyboard.
                if (motionEvent.getAction()==MotionEvent.ACTION_DOWN) {
                    MtaReporter.trackCustomEvent("single_chat_config_add_search");
                }
                return false;
            }
        });

        ///////////////TEXT Change监听
        editText.addTextChangedListener(new TextWatcher() {

            String previousText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The text before the edit is kept so afterTextChanged can tell when the field
                // goes from non-empty to empty.
                previousText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable actualEditable) {

                // Typing drops any pending delete highlight and hides the mask. Clearing the last
                // character resets the search instead.
                if (actualEditable.length() > 0) {
                    clearLastSelectionHighlight();
                    hideMask();
                } else if (previousText != null && previousText.length() > 0) {
                    resetSearch();
                }

                // 删除回车
                int length = actualEditable.length();
                // Walks backwards from the end and deletes every newline character. Each replace
                // changes the Editable, which makes Android call afterTextChanged again. For
                // "a\nb\n", positions 4 and 2 are removed, leaving "ab".
                do {
                    if (length <= 0) {
                        break;
                    }
                    // This guard steps down without reading whenever length has run past the
                    // current text, so subSequence never goes out of bounds after a removal.
                    if (length > actualEditable.length()) {
                        length--;
                        continue;
                    }
                    CharSequence charsequence = actualEditable.subSequence(length - 1, length);
                    if(charsequence.toString().equals("\n")) {
                        actualEditable.replace(length - 1, length, "");
                    }
                    length--;
                } while (true);

                // 模拟用户输入动作，筛选好友
                friendAdapter.filter(actualEditable.toString());
                // 通知列表更新显示
                friendAdapter.notifyDataSetChanged();
                // The search event is reported only for action 1 and only when there is text.
                if(actionType == 1 && actualEditable.length()>0){
                    MtaReporter.trackCustomEvent("search_creatgroup");
                }
            }
        });

        ////////////////选择群点击
        selectGroup.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                SelectGroupFragment selectGroupFragment = new SelectGroupFragment();
                Bundle       bundle              = new Bundle();
                // The fragment is started with "return_count" 2, and for action 4 also with "from"
                // 2; action 1 also passes its stat name and reports the click.
                bundle.putInt("return_count", 2);
                if (actionType == 4) {
                    bundle.putInt("from", 2);
                }
                if(actionType == 1){
                    bundle.putString("mta_stat_name", "selectgroup_creatgroup");
                    MtaReporter.trackCustomEvent("selectgroup_creatgroup");
                }
                startFragment(getActivity().getSupportFragmentManager(), selectGroupFragment, bundle, true, 1, true);
            }
        });

        ///////////////////蒙层点击
        maskView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                resetSearch();
            }
        });

        // Sets the initial button label, "完成" with no count, because nothing is selected yet.
        updateTitleBarConfirm();

        // When the keyboard opens with an empty field the mask is shown; when it closes with an
        // empty field the search is reset. Callbacks after the fragment is detached are ignored.
        keyboardListener = KeyboardUtil.attachListener(mActivity, new OnKeyboardListener() {
            @Override
            public void onKeyboardShowChange(boolean opened) {

                // fragment 已脱离时不处理
                if (!isAdded()) {
                    return;
                }

                if (opened) {
                    if(editText != null && editText.getText() != null && editText.getText().length() == 0) {
                        showMask();
                    }

                } else {
                    if(editText != null && editText.getText() != null && editText.getText().length() == 0) {
                        resetSearch();
                    }
                }
            }
        });

    }

    /**
     * Works on the last avatar in the strip. If it is not highlighted, it is highlighted. If it is
     * already highlighted, the highlight is cleared and the adapter is asked to toggle that user.
     */
    private void removeLastSelected() {

        if(selectedMemberLinearLayout == null || selectedMemberLinearLayout.getChildCount() <= 0) {
            return;
        }

        View avatarLayout = selectedMemberLinearLayout.getChildAt(selectedMemberLinearLayout.getChildCount() - 1);

        // Each strip item is a ViewGroup holding an AvatarRoundImageView with id avatar_image; an
        // item without one is left alone.
        AvatarRoundImageView avatarRoundImageView = (AvatarRoundImageView)(((ViewGroup)avatarLayout).findViewById(R.id.avatar_image));
        if(avatarRoundImageView == null) {
            return;
        }

        // Scrolls to the end so the avatar being acted on is on screen.
        selectedScrollView.smoothScrollTo(selectedMemberLinearLayout.getMeasuredWidth(), 0);

        // The R.id.data_tag tag doubles as the highlight marker: holding the filter means
        // highlighted, and null means not highlighted.
        if(avatarRoundImageView.getTag(R.id.data_tag) instanceof PorterDuffColorFilter) {//已经高亮
            avatarRoundImageView.clearColorFilter();
            avatarRoundImageView.setTag(R.id.data_tag, null);
            if(friendAdapter != null) {
                // The avatar's stored user id, set in refreshSelectedMembers, tells the adapter
                // which entry to toggle.
                friendAdapter.toggleSelection(avatarRoundImageView.getUserId());
                if (actionType == 5) {
                    MtaReporter.trackCustomEvent("single_chat_config_add_top_unselect");
                }
            }
        } else {
            avatarRoundImageView.setColorFilter(selectedColorFilter);
            avatarRoundImageView.setTag(R.id.data_tag, selectedColorFilter);
        }
    }

    /**
     * One shared filter instance; the instanceof check above only tests that some filter is stored
     * in the tag.
     */
    private PorterDuffColorFilter selectedColorFilter;

    /**
     * Called when text is typed. It removes a pending delete highlight from the last avatar, and
     * scrolls only when there was a highlight to clear.
     */
    private void clearLastSelectionHighlight() {

        if(selectedMemberLinearLayout == null || selectedMemberLinearLayout.getChildCount() <= 0) {
            return;
        }

        View avatarLayout = selectedMemberLinearLayout.getChildAt(selectedMemberLinearLayout.getChildCount() - 1);

        AvatarRoundImageView avatarRoundImageView = (AvatarRoundImageView)(((ViewGroup)avatarLayout).findViewById(R.id.avatar_image));
        if(avatarRoundImageView == null) {
            return;
        }

        if(avatarRoundImageView.getTag(R.id.data_tag) instanceof PorterDuffColorFilter) {//已经高亮
            selectedScrollView.smoothScrollTo(selectedMemberLinearLayout.getMeasuredWidth(), 0);
            avatarRoundImageView.clearColorFilter();
            avatarRoundImageView.setTag(R.id.data_tag, null);
        }

    }

    @Override
    public void onStop() {
        // Hides the soft keyboard before the fragment stops so it does not stay open over the next
        // screen.
        if(mActivity != null) {
            hideKeyboard(mActivity);
        }
        super.onStop();
    }

    public void hideKeyboard(Activity act) {
        // Without a focused view there is no window token to pass, so nothing is done.
        if(act != null && act.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(act.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Matches the strip to selectedUsers. Items are added or removed only at the end, and then
     * every item is rebound by index. With 3 children and 5 users, 2 items are inflated and the
     * strip scrolls to the end; with 5 children and 2 users, removeViews(2, 3) drops the last
     * three.
     */
    private void refreshSelectedMembers() {
        if (selectedUsers.size() == 0) {
            selectedMemberLinearLayout.removeAllViews();
        } else {
            int childCount = selectedMemberLinearLayout.getChildCount();
            boolean needScrollToLast = false;

            if (selectedUsers.size() > childCount) {
                for (int i = childCount; i < selectedUsers.size(); i++) {
                    ViewGroup item = (ViewGroup)getLayoutInflater().inflate(R.layout.group_selected_member_item,null);
                    selectedMemberLinearLayout.addView(item);
                }
                needScrollToLast = true;
            } else if(selectedUsers.size() < childCount){
                selectedMemberLinearLayout.removeViews(selectedUsers.size() , childCount - selectedUsers.size());
            }

            for (int i = 0; i < selectedUsers.size(); i++) {
                ViewGroup item = (ViewGroup) selectedMemberLinearLayout
                        .getChildAt(i);
                AvatarRoundImageView image = (AvatarRoundImageView) item
                        .findViewById(R.id.avatar_image);
                AllUserInfoModel user = selectedUsers.get(i);
                // The item tag keeps the user record, and the image keeps its uid for the click
                // handler and for removeLastSelected.
                item.setTag(user);
                image.setUserId(user.uid);

                // Tapping any avatar in the strip toggles that user in the adapter. Action 5 also
                // reports the unselect event.
                image.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (friendAdapter != null) {

                            if(v instanceof AvatarRoundImageView) {
                                AvatarRoundImageView imageView = (AvatarRoundImageView)v;
                                friendAdapter.toggleSelection(imageView.getUserId());
                            }
                            if (actionType == 5) {
                                MtaReporter.trackCustomEvent("single_chat_config_add_top_unselect");
                            }
                        }
                    }
                });
            }


            // With visibleItemCount 4, selecting 4 or more users pins the width to the rounded
            // scrollWidth, while 3 or fewer users let the strip wrap its content.
            if(selectedUsers.size() >= visibleItemCount) {
                ViewGroup.LayoutParams params = selectedScrollView.getLayoutParams();
                params.width = (int) Math.ceil(scrollWidth);
                selectedScrollView.setLayoutParams(params);
            } else {
                ViewGroup.LayoutParams params = selectedScrollView.getLayoutParams();
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                selectedScrollView.setLayoutParams(params);
            }

            // Posted so the scroll runs after layout; getMeasuredWidth would otherwise still
            // return the width from before the new items.
            if(needScrollToLast) {
                selectedMemberLinearLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        selectedScrollView.smoothScrollTo(selectedMemberLinearLayout.getMeasuredWidth(), 0);
                    }
                });
            }
        }
    }

    /**
     * Rebuilds the right-hand title button each time the selection changes. The label is "完成"
     * alone when nothing is selected and carries the count otherwise, so 3 users give "完成(3)". The
     * colour switches from grey to green once anything is selected.
     */
    private void updateTitleBarConfirm() {
        float right_padding = 15;
        float width = 75;
        float height = 32;
        TextComponent.create(VitualDom.getWidthDp() - right_padding - width,
                32, width, height);
        int color = selectedUsers.size() == 0 ? 0xFF767782 : 0xFF0FCCAC;
        TextProp prop = PropFactory.createTextProp(
                "完成" + (selectedUsers.size() == 0 ? "" : ("(" + selectedUsers.size() + ")")),
                17f,
                color,
                TextProp.Align.TOP_RIGHT);
        prop.onClickListener = new Prop.OnClickListener() {

            @Override
            public void onClick(ViewComponent view, Object data) {
                // Actions 1, 4 and 5 create a chat or group, and 2 and 6 add members. Actions 3
                // and 7 ask for confirmation first, and do nothing when groupId is negative or
                // nothing is selected.
                if (actionType == 1 || actionType == 5 || actionType == 4) {
                    createGroupOrChat();
                } else if (actionType == 2 || actionType == 6) {
                    addMembersToGroup();
                } else if (actionType == 3 || actionType == 7) {
                    if(groupId >= 0 && selectedUsers.size() != 0){
                        new CommonDialog.CommonDialogBuilder(getContext())
                                .setMessage("确定将选择的成员移出该群聊吗？")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        removeMembersFromGroup();
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Cancelling only reports which entry point, 3 or 7, the
                                        // removal came from.
                                        if (actionType == 3) {
                                            MtaReporter.trackCustomEvent("deletemember_cancle_groupsetting");
                                        } else if (actionType == 7) {
                                            MtaReporter.trackCustomEvent("deletemember_cancle_seemoremember");
                                        }
                                    }
                                })
                                .create().show();
                    }
                }
            }
        };
        getTitleBar().setRightText(prop);
    }

    /**
     * Sends an add-member request for the selected uids. Nothing happens if groupId is negative or
     * the selection is empty.
     */
    private void addMembersToGroup() {
        if(groupId >= 0 && selectedUsers.size() != 0){
            final ArrayList<Long>  uids = new ArrayList<Long>();
            for(AllUserInfoModel user : selectedUsers){
                uids.add(user.uid);
            }
            if (actionType == 2) {
                MtaReporter.trackCustomEvent("addmember_confirm_groupsetting");
                // The anonymous Properties subclass fills in the added count in its instance
                // initializer.
                MtaReporter.trackCustomEvent("addmember_confirmhum_groupsetting", new Properties(){{
                    put("addnum", uids.size());
                }});
            } else if (actionType == 6) {
                MtaReporter.trackCustomEvent("addmember_confirm_seemoremember");
                MtaReporter.trackCustomEvent("addmember_confirmhum_seemoremember", new Properties(){{
                    put("addnum", uids.size());
                }});
            }
            // The loading overlay stays up until either callback hides it.
            showFullScreenLoading();
            AddMemberRequest.RequestInfo info = new AddMemberRequest.RequestInfo(groupId, uids);
            RequestTask task = new RequestTask<AddMemberRequest.RequestInfo, AddMemberRequest.ResponseInfo>(
                    AddMemberRequest.ResponseInfo.class.getName(),
                    info, new SocketRequest.RequestListener<AddMemberRequest.ResponseInfo>() {

                @Override
                public void onError(int errorCode, String errMsg) {
                    hideFullScreenLoading();
                    // On failure the screen stays open with the selection intact, and the toast
                    // shows the error code.
                    CustomToastView.showToastView("邀请黑友失败:" + errorCode);
                }

                @Override
                public void onSuccess(AddMemberRequest.ResponseInfo response) {
                    hideFullScreenLoading();
                    // The fragment closes first, and the database work then runs on ThreadPool,
                    // off the UI thread.
                    finishSelf();

                    ThreadPool.post(new Runnable() {
                        @Override
                        public void run() {

                            GroupInfoModel.GroupInfoDao groupInfoDao = DatabaseHelper.getGroupInfoDao();
                            try {
                                // Reads the stored group, appends the new uids and writes the row
                                // back. It then saves a locally built invite message with msgType
                                // 5 and subType 1, marked SUCCESS and never sent. The timestamp is
                                // in seconds, cast to int.
                                GroupInfoModel groupInfo = groupInfoDao.queryBuilder().where()
                                        .eq("group_id", groupId).queryForFirst();
                                if (groupInfo != null) {
                                    groupInfo.groupMemberList.addAll(uids);
                                    groupInfoDao.insertOrUpdate(groupInfo);

                                    // 伪造一条消息到数据库 不发送
                                    Message.MsgRecord inviteMsgRecord = Message.MsgRecord.newBuilder()
                                            .setSendUid(AccountManager.getInstance().getUserId())
                                            .setGroupId(groupId)
                                            .setClientTid(ChatMessageHelper.generateClientTid())
                                            .setMsgType(5)
                                            .setSendTimestamp((int) (System.currentTimeMillis() / 1000))
                                            .setContent(
                                                    Message.MsgContent.newBuilder().setGroupSystemMsg(
                                                            Message.GroupSystemMsg.newBuilder()
                                                                    .setSubType(1)
                                                                    .setInviteMember(
                                                                            Message.InviteMember.newBuilder()
                                                                                    .setInviteUid(AccountManager.getInstance().getUserId())
                                                                                    .addAllInviteeUidList(uids)
                                                                    )
                                                    )
                                            )
                                            .build();
                                    // A separate try means a failure to save the message is logged
                                    // without losing the member update already written.
                                    try {
                                        ChatMessageHelper.saveRecord(inviteMsgRecord, groupId, true, BaseChatModel.State.SUCCESS);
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
            SocketRequest.getInstance().send(task);

        }
    }

    /**
     * Mirror of addMembersToGroup for removal. It is reached only through the confirmation dialog
     * and uses the same guards, analytics pattern, loading overlay and close-then-write order.
     */
    private void removeMembersFromGroup() {
        if(groupId >= 0 && selectedUsers.size() != 0){
            final ArrayList<Long> uids = new ArrayList<Long>();
            for(AllUserInfoModel user : selectedUsers){
                uids.add(user.uid);
            }
            if (actionType == 3) {
                MtaReporter.trackCustomEvent("deletemember_confirm_groupsetting");
                MtaReporter.trackCustomEvent("deletemember_confirmnum_groupsetting", new Properties(){{
                    put("deletenum", uids.size());
                }});
            } else if (actionType == 7) {
                MtaReporter.trackCustomEvent("deletemember_confirm_seemoremember");
                MtaReporter.trackCustomEvent("deletemember_confirmnum_seemoremember", new Properties(){{
                    put("deletenum", uids.size());
                }});
            }
            showFullScreenLoading();
            DeleteMemberRequest.RequestInfo info = new DeleteMemberRequest.RequestInfo(groupId, uids);
            RequestTask task = new RequestTask<DeleteMemberRequest.RequestInfo, DeleteMemberRequest.ResponseInfo>(DeleteMemberRequest.ResponseInfo.class.getName(), info, new SocketRequest.RequestListener<DeleteMemberRequest.ResponseInfo>() {

                @Override
                public void onError(int errorCode, String errMsg) {
                    hideFullScreenLoading();
                    CustomToastView.showToastView("删除群成员失败:" + errorCode);
                }

                @Override
                public void onSuccess(DeleteMemberRequest.ResponseInfo response) {
                    hideFullScreenLoading();
                    finishSelf();
                    ThreadPool.post(new Runnable() {
                        @Override
                        public void run() {

                            GroupInfoModel.GroupInfoDao groupInfoDao = DatabaseHelper.getGroupInfoDao();
                            try {
                                GroupInfoModel groupInfo = groupInfoDao.queryBuilder().where()
                                        .eq("group_id", groupId).queryForFirst();
                                if (groupInfo != null) {
                                    // removeAll drops every stored occurrence of each removed uid.
                                    groupInfo.groupMemberList.removeAll(uids);
                                    groupInfoDao.insertOrUpdate(groupInfo);
                                }
                            } catch (Exception e) {
                                Logger.e("db", "doDeleteMemBer", e);
                            }

                            // 伪造一条消息到数据库 不发送
                            Message.MsgRecord inviteMsgRecord = Message.MsgRecord.newBuilder()
                                    .setSendUid(AccountManager.getInstance().getUserId())
                                    .setGroupId(groupId)
                                    .setClientTid(ChatMessageHelper.generateClientTid())
                                    .setMsgType(5)
                                    .setSendTimestamp((int) (System.currentTimeMillis() / 1000))
                                    .setContent(
                                            Message.MsgContent.newBuilder().setGroupSystemMsg(
                                                    Message.GroupSystemMsg.newBuilder()
                                                            .setSubType(4)
                                                            .setLeaveGroup(
                                                                    Message.LeaveGroup.newBuilder()
                                                                            .setOpUid(AccountManager.getInstance().getUserId())
                                                                            .addAllLeaveUidList(uids)
                                                            )
                                            )
                                    )
                                    .build();
                            // The leave message, msgType 5 and subType 4, is built outside the
                            // first try. It is therefore saved even when the group row was missing
                            // or the member update threw.
                            try {
                                ChatMessageHelper.saveRecord(inviteMsgRecord, groupId, true, BaseChatModel.State.SUCCESS);
                            } catch (Exception e) {
                                Logger.e("db", "fake delete message", e);
                            }
                        }
                    });
                }
            });

            SocketRequest.getInstance().send(task);
        }

    }


    /**
     * Combines initialUids, when groupId is not -1, with the selection. For action 5, an initial
     * id A plus a selected B gives [A, B] and creates a group. For action 1, picking one friend
     * gives one id and opens a single chat instead.
     */
    private void createGroupOrChat() {
        if(selectedUsers.size() != 0) {
            final ArrayList<Long> uids = new ArrayList<Long>();
            if(groupId != -1){
                uids.addAll(initialUids);
            }
            for (AllUserInfoModel user : selectedUsers) {
                uids.add(user.uid);
            }
            if(actionType == 5){
                MtaReporter.trackCustomEvent("single_chat_config_add_complete", new Properties(){{
                    put("usernum", uids.size());
                }});
            }else if(actionType == 1){
                MtaReporter.trackCustomEvent("confirm_creatgroup");
                MtaReporter.trackCustomEvent("confirmnum_creatgroup", new Properties(){{
                    put("selectnum", uids.size());
                }});
            }

            // Exactly one id sends no request. Action 4 posts a CreateAndForwardEvent with type 0
            // and that uid, and the other actions close this screen and open the single chat.
            if (uids.size() == 1) {
                if (actionType != 4) {
                    finishSelf();
                    Bundle bundle = ChatFragment.createSingleChatBundle(uids.get(0), -1);
                    ChatFragment.launch((BaseFragmentActivity) getActivity(), bundle);
                } else {
                    EventBus.getDefault().post(new CreateAndForwardEvent() {{
                        type = 0;
                        id = uids.get(0);
                    }});
                }

            } else {

                // Two or more ids create a group. The current user is not in the request list;
                // they are only added to the stored member list below.
                showFullScreenLoading();
                CreateGroupRequest.RequestInfo info = new CreateGroupRequest.RequestInfo(uids);
                RequestTask task = new RequestTask<CreateGroupRequest.RequestInfo, CreateGroupRequest.ResponseInfo>(CreateGroupRequest.ResponseInfo.class.getName(), info, new SocketRequest.RequestListener<CreateGroupRequest.ResponseInfo>() {

                    @Override
                    public void onError(int errorCode, String errMsg) {
                        hideFullScreenLoading();
                        CustomToastView.showToastView("创建群失败:" + errorCode);
                    }

                    @Override
                    public void onSuccess(final CreateGroupRequest.ResponseInfo response) {
                        hideFullScreenLoading();
                        // Action 4 hands the new group id to the CreateAndForwardEvent subscriber
                        // with type 1. The other actions pop back to MainFragment and then open
                        // the new group chat.
                        if (actionType == 4) {
                            EventBus.getDefault().post(new CreateAndForwardEvent() {{
                                type = 1;
                                id = response.getGroupId();
                            }});
                        } else {
                            mActivity.popUntilClass(MainFragment.class);
                            Bundle bundle = ChatFragment.createGroupChatBundle(response.getGroupId(), -1);
                            ChatFragment.launch((BaseFragmentActivity) getActivity(), bundle);
                        }

                        ThreadPool.post(new Runnable() {
                            @Override
                            public void run() {
                                // Stores the group with the current user first, then the invited
                                // uids, and makes the current user the owner.
                                GroupInfoModel groupInfo = new GroupInfoModel(response.getGroupId(), response.getGroupVersion());
                                groupInfo.groupMemberList = new ArrayList<Long>();
                                groupInfo.groupMemberList.add(AccountManager.getInstance().getUserId());
                                groupInfo.groupMemberList.addAll(uids);
                                groupInfo.groupOwnerUid = AccountManager.getInstance().getUserId();
                                DatabaseHelper.getGroupInfoDao().insertOrUpdate(groupInfo);

                                // Adds a chat list entry of type 1 for the group, stamped with the
                                // local time in seconds.
                                ChatListModel groupChat = new ChatListModel();
                                groupChat.groupId = response.getGroupId();
                                groupChat.type = 1;
                                groupChat.localTimestamp = (int) (System.currentTimeMillis() / 1000);
                                DatabaseHelper.getChatListDao().insertOrUpdate(groupChat);

                                // 伪造一条消息到数据库 不发送
                                Message.MsgRecord inviteMsgRecord = Message.MsgRecord.newBuilder()
                                        .setMsgType(5)
                                        .setSendUid(AccountManager.getInstance().getUserId())
                                        .setGroupId(response.getGroupId())
                                        .setMsgId(-1)
                                        .setClientTid(ChatMessageHelper.generateClientTid())
                                        .setMsgType(5)
                                        .setContent(
                                                Message.MsgContent.newBuilder().setGroupSystemMsg(
                                                        Message.GroupSystemMsg.newBuilder()
                                                                .setSubType(1)
                                                                .setInviteMember(
                                                                        Message.InviteMember.newBuilder()
                                                                                .setInviteUid(AccountManager.getInstance().getUserId())
                                                                                .addAllInviteeUidList(uids)
                                                                )
                                                )
                                        )
                                        .build();
                                // Saves the locally built invite message, with msgId -1 and no
                                // send timestamp, marked SUCCESS. A failure is only logged, and
                                // the group and chat rows are kept.
                                try {
                                    ChatMessageHelper.saveRecord(inviteMsgRecord, response.getGroupId(), true, BaseChatModel.State.SUCCESS);
                                } catch (Exception e) {
                                    Logger.e("db", "doCreateGroup", e);
                                }
                            }
                        });
                    }
                });

                SocketRequest.getInstance().send(task);
            }
        }
    }


    /**
     * Shared by every mask animation.
     */
    private Interpolator interpolator = new DecelerateInterpolator();

    /**
     * Runs only when not already in the keyboard-open state. It fades the mask to 0.6 alpha and,
     * for action 1, shows the group-picker row.
     */
    private void showMask() {

        if (!isAdded() || viewState == STATE_KEYBOARD_OPEN) {
            return;
        }
        animateMask(maskView, 0.6f, View.VISIBLE);
        if(actionType == 1){
            selectGroup.setVisibility(View.VISIBLE);
        }
        viewState = STATE_KEYBOARD_OPEN;
    }

    /**
     * Does nothing when the view already has the target visibility. A view being shown is made
     * VISIBLE before the fade so the fade is seen. The final visibility is applied on end or
     * cancel, and only while the fragment is still added.
     */
    private void animateMask(View view, float alpha, final int visibility) {
        if (view == null || view.getVisibility() == visibility) {
            return;
        }

        if (visibility == View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }

        ViewPropertyAnimatorCompat animatorCompat = ViewCompat.animate(view)
                .setDuration(getAnimationDuration())
                .alpha(alpha)
                .setInterpolator(interpolator)
                .setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {
                    }

                    @Override
                    public void onAnimationEnd(View view) {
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
                });

        animatorCompat.start();
    }

    /**
     * Runs once per switch into the text-entered state. The mask is made INVISIBLE right after its
     * fade starts, and the group-picker row is hidden.
     */
    private void hideMask() {

        if (!isAdded() || viewState == STATE_TEXT_ENTERED) {
            return;
        }
        animateMask(maskView, 0f, View.INVISIBLE);
        maskView.setVisibility(View.INVISIBLE);
        selectGroup.setVisibility(View.GONE);
        viewState = STATE_TEXT_ENTERED;
    }

    /**
     * Runs once per switch into the cleared state. It hides the keyboard, fades the mask and
     * clears the field. setText("") fires the TextWatcher, which filters with an empty string so
     * the list shows all entries again.
     */
    private void resetSearch() {

        if (!isAdded() || viewState == STATE_CLEARED) {
            return;
        }

        hideKeyboard(mActivity);
        animateMask(maskView, 0f, View.INVISIBLE);
        if(actionType == 1){
            selectGroup.setVisibility(View.VISIBLE);
        }
        editText.setText("");
        viewState = STATE_CLEARED;

    }

    /**
     * The three view states that showMask, hideMask and resetSearch guard on; viewState starts at
     * -1, so the first call of any of them goes ahead.
     */
    private int STATE_TEXT_ENTERED = 1;
    private int STATE_KEYBOARD_OPEN = 2;
    private int STATE_CLEARED = 3;
    private int viewState = -1;

    @Override
    public void onDestroyView() {
        // Removes the keyboard listener attached in setupList before the view is torn down.
        KeyboardUtil.detachListener(mActivity, keyboardListener);
        super.onDestroyView();
    }

    /**
     * Mask fade length in milliseconds.
     */
    public long getAnimationDuration() {
        return 200;
    }

    @Override
    protected String getMTAStatPageName() {
        // Only actions 1 and 5 have a page name; every other action returns an empty string.
        if(actionType == 1){
            return "creatgroup_original";
        }
        if (actionType == 5) {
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

    @Override
    public void showFullScreenLoading() {
        // Skipped when the fragment has no activity, so a late request callback does not touch a
        // missing activity here.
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
}
