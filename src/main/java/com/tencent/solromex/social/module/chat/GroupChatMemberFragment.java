/*
 * Shows a group's members in a grid with a search box, loading the member list from the local
 * group-info table for the group_id argument. refreshMembers builds the adapter's list: real
 * members fetched by uid, then an add entry (uid 0) and, for the group owner, a delete entry (uid
 * -1). The click handler recognises these entries by their position at the end of the list. Typing
 * in the search box filters the adapter by nickname, remark name or their pinyin.
 * syncRenderFirstScreen must run before aSyncLoadDataAndPostNetReq, because it sets the DAOs and
 * groupId that loading and the DB observer use.
 */
package com.tencent.solromex.social.module.chat;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.Bind;

import com.zalrator.keyboard.KeyboardUtil;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.group.GroupChatListModel;
import com.tencent.solromex.social.core.database.group.GroupInfoModel;
import com.tencent.solromex.social.core.event.chat.GroupChatSettingsUpdateEvent;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.group.GroupInfoManager;
import com.tencent.solromex.social.module.group.GroupInviteFragment;
import com.tencent.solromex.social.module.personal.PersonalFragment;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.widget.util.ScreenManager;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.widget.ExtGridView;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 群组成员
 */

public class GroupChatMemberFragment extends BaseTitleBarFragment {
    private ExtGridView userListView;
    private GroupChatMemberAdapter memberAdapter;
    /**
     * Filled by the generated ViewBinder; used for search from aSyncLoadDataAndPostNetReq on, and
     * by hideKeyboard.
     */
    @Bind(R.id.edit_text) EditText editText;
    GroupInfoModel.GroupInfoDao groupInfoDao;
    GroupChatListModel.GroupChatListDao groupChatListDao;
    /**
     * Read from the group_id argument in syncRenderFirstScreen and 0 until then.
     */
    private long groupId;
    /**
     * Uids of real members only, without the add/delete entries; used for the full-group check and
     * for the uid list passed to the invite screen.
     */
    ArrayList<Long> memberUids = new ArrayList<>();

    /**
     * Recomputed by each refreshMembers from the group's owner uid; decides which tail positions
     * the click handler treats as add or delete.
     */
    private boolean isOwner = false;

    /**
     * Reloads the members when any created or updated row belongs to this group; the break keeps
     * it to one reload per batch however many rows match.
     */
    private IDBObserver groupInfoObserver = new IDBObserver<GroupInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<GroupInfoModel> newdata) {
            for (int i = 0; i < newdata.size(); i++) {
                GroupInfoModel newRole = newdata.get(i);
                if (newRole != null && newRole.groupId == groupId) {
                    refreshMembers(groupId);
                    break;
                }
            }
        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * Builds the grid with a transparent selector and an empty adapter that refreshMembers fills
     * later.
     */
    @Override
    protected View initInflateViewInner(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        useNewStyleBg();
        View view = inflater.inflate(R.layout.fragment_groupchat_member, null);
        userListView = (ExtGridView) view.findViewById(R.id.user_list);
        userListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        memberAdapter = new GroupChatMemberAdapter();
        userListView.setAdapter(memberAdapter);
        userListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem returns null for a position past the filtered list, so such taps do
                // nothing.
                AllUserInfoModel member = (AllUserInfoModel) parent.getAdapter().getItem(position);
                if(member == null){
                    return;
                }
                long userId = member.uid;
                // The owner's list ends with add then delete, so delete is at count-1 and add at
                // count-2; e.g. 5 members give 7 items, add at 5 and delete at 6. The uid <= 0
                // test keeps a real member at those positions from being taken for an entry, as
                // after a search has filtered the entries out.
                if(isOwner){
                    if(position == parent.getAdapter().getCount() -1 && userId <= 0) {
                        //删除群成员按钮
                        MtaReporter.trackCustomEvent("deletemember_seemoremember");
                        GroupInviteFragment fragment = new GroupInviteFragment();
                        Bundle bundle = new Bundle();
                        // The invite screen gets action 7 here and 6 on both add paths, plus the
                        // group id and the current member list.
                        bundle.putInt("action", 7);
                        bundle.putLong("group_id", groupId);
                        ArrayList<String> members = new ArrayList<>();
                        // Passes the member uids as strings, leaving out entries equal to the
                        // signed-in account's id.
                        for (int i=0; i<memberUids.size(); i++) {
                            if(memberUids.get(i) != AccountManager.getInstance().getUserId2()){
                                members.add(String.valueOf(memberUids.get(i)));
                            }
                        }
                        bundle.putStringArrayList("cur_uid_list", members);
                        startFragment(fragment, bundle, true, 3, true);
                    }else if(position == parent.getAdapter().getCount() -2 && userId <= 0){
                        //添加群成员按钮
                        boolean isMemberFull = memberUids.size() >= ConfigUtil.getMaxUserNumInGroup();
                        // At or above the configured maximum, e.g. 100 members with a limit of
                        // 100, only a toast is shown and no invite screen opens.
                        if(isMemberFull){
                            CustomToastView.showToastView("已达到群人数上限");
                            return;
                        }
                        MtaReporter.trackCustomEvent("addmember_seemoremember");
                        GroupInviteFragment fragment = new GroupInviteFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("action", 6);
                        bundle.putLong("group_id", groupId);
                        ArrayList<String> members = new ArrayList<>();
                        for (int i=0; i<memberUids.size(); i++) {
                            if(memberUids.get(i) != AccountManager.getInstance().getUserId2()){
                                members.add(String.valueOf(memberUids.get(i)));
                            }
                        }
                        bundle.putStringArrayList("cur_uid_list", members);
                        startFragment(fragment, bundle, true, 3, true);
                    }else {
                        // The keyboard is hidden before the profile opens, since the search box
                        // may hold focus.
                        hideKeyboard();
                        PersonalFragment.launchByGroup(userId, groupId, (BaseFragmentActivity) getActivity());
                    }
                }else{
                    // Non-owners get only the add entry, which is therefore last.
                    if(position == parent.getAdapter().getCount() -1 && userId <= 0){
                        //添加群成员按钮
                        MtaReporter.trackCustomEvent("addmember_seemoremember");
                        boolean isMemberFull = memberUids.size() >= ConfigUtil.getMaxUserNumInGroup();
                        if(isMemberFull){
                            CustomToastView.showToastView("已达到群人数上限");
                            return;
                        }
                        GroupInviteFragment fragment = new GroupInviteFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("action", 6);
                        bundle.putLong("group_id", groupId);
                        ArrayList<String> members = new ArrayList<>();
                        for (int i=0; i<memberUids.size(); i++) {
                            if(memberUids.get(i) != AccountManager.getInstance().getUserId2()){
                                members.add(String.valueOf(memberUids.get(i)));
                            }
                        }
                        bundle.putStringArrayList("cur_uid_list", members);
                        startFragment(fragment, bundle, true, 3, true);
                    }else {
                        hideKeyboard();
                        PersonalFragment.launchByGroup(userId, groupId, (BaseFragmentActivity) getActivity());
                    }
                }
            }

        });
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("群成员");
    }

    @Override
    public void onAccountLogin(long uid) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onRoleChanged(long uid) {
        //ignore
    }

    /**
     * groupId is read in syncRenderFirstScreen instead of here.
     */
    @Override
    public void readArguments(@Nullable Bundle bundle, @Nullable Bundle savedInstanceState) {

    }

    /**
     * The group-info observer is registered in syncRenderFirstScreen and removed in doWhenDestroy
     * rather than in these hooks.
     */
    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View rootView, Bundle arguments) {
        groupInfoDao = DatabaseHelper.getGroupInfoDao();
        groupChatListDao = DatabaseHelper.getGroupChatListDao();
        groupInfoDao.registerObserver(groupInfoObserver);
        // A missing group_id key yields 0, which matches no group row and skips the network
        // request below.
        groupId = getArguments().getLong("group_id");
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View rootView, Bundle arguments) {
        super.aSyncLoadDataAndPostNetReq(activity, rootView, arguments);
        // Shows whatever the local table already holds; later writes to this group's row arrive
        // through groupInfoObserver.
        refreshMembers(groupId);

        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // 输入框为空时拦截删除键
                if (i == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    // Returning true consumes the press when the box is empty; with text present
                    // false lets the EditText delete a character.
                    return TextUtils.isEmpty(editText.getText().toString());
                }
                return false;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int startCount = s.length();
                int endCount = s.length();

                // Walks backwards so removing a newline does not shift indexes still to be
                // checked. Each replace re-enters this watcher, which then runs again on the
                // shorter text and may remove further newlines, so indexes past the end are skipped.
                for (int i = endCount; i > 0;i--){
                    if (i <= s.length() && s.subSequence(i-1, i).toString().equals("\n")){
                        s.replace(i-1, i, "");
                    }
                }
                // Spaces are stripped and the text lowercased, so typing "Zhang San" searches for
                // "zhangsan", matching the space-free pinyin comparison in filterMembers.
                memberAdapter.filterMembers(s.toString().replace(" ", "").toLowerCase());
                memberAdapter.notifyDataSetChanged();
                // Only non-empty searches are reported.
                if(s.toString().length() > 0)
                    MtaReporter.trackCustomEvent("search_seemoremember");
            }
        });
        // A network request is sent only for a positive group id.
        if(groupId > 0){
            GroupInfoManager.requestGroupInfo(groupId, null);
        }
    }

    @Override
    public void doWhenVisibleChanged(boolean isVisible) {
        super.doWhenVisibleChanged(isVisible);
    }

    @Override
    public void doWhenDestroy() {
        // The null check covers destruction before syncRenderFirstScreen set the DAO.
        if(groupInfoDao != null) groupInfoDao.unregisterObserver(groupInfoObserver);
    }

    /**
     * Queries the first row with a matching group_id and rebuilds the title, memberUids, isOwner
     * and the adapter list from it; with no row nothing changes. Any exception, including one from
     * an unset DAO, is printed and the current list kept.
     */
    private void refreshMembers(long groupId){
        try {
            GroupInfoModel groupInfoModel = groupInfoDao.queryBuilder().where().eq("group_id",groupId).queryForFirst();
            if(groupInfoModel != null){
                // The count comes from the stored uid list, so the add/delete entries are not
                // counted.
                getTitleBar().setTitle("群成员(" +groupInfoModel.groupMemberList.size() +")");
                memberUids.clear();
                memberUids.addAll(groupInfoModel.groupMemberList);
                // Entries are appended after the fetched users so they sit at the end, where the
                // click handler and filterMembers expect them.
                List<AllUserInfoModel> groupMembers = UserInfoManager.fetchUserInfoList(groupInfoModel.groupMemberList, null);
                // uid 为 0 的是添加入口，-1 的是删除入口
                if(groupInfoModel.groupOwnerUid == AccountManager.getInstance().getUserId2()){
                    isOwner = true;
                    AllUserInfoModel addEntrance = new AllUserInfoModel();
                    addEntrance.uid = 0;
                    AllUserInfoModel deleteEntrance = new AllUserInfoModel();
                    deleteEntrance.uid = -1;
                    groupMembers.add(addEntrance);
                    groupMembers.add(deleteEntrance);
                }else{
                    isOwner = false;
                    AllUserInfoModel addEntrance = new AllUserInfoModel();
                    addEntrance.uid = 0;
                    groupMembers.add(addEntrance);
                }
                memberAdapter.setMembers(groupMembers);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reloads the members whenever a GroupChatSettingsUpdateEvent is delivered to this method.
     */
    public void onEventMainThread(GroupChatSettingsUpdateEvent msg) {
        Logger.i("BaseFragment", "onEvent GroupChatSettingsUpdateEvent");
        refreshMembers(groupId);
    }

    /**
     * Holds the full list in allUsers and the shown list in filteredUsers; count, item and view
     * lookups all read filteredUsers.
     */
    private static class GroupChatMemberAdapter extends BaseAdapter {

        public ArrayList<AllUserInfoModel> allUsers = new ArrayList<>();
        public ArrayList<AllUserInfoModel> filteredUsers = new ArrayList<>();

        /**
         * Last applied search, kept so setMembers can reapply it; null before the first filter,
         * which is handled like an empty keyword.
         */
        private String keyword;
        public Object getItem(int position) {
            return this.getMember(position);
        }

        /**
         * Ids are not used; clicks are resolved by position.
         */
        public long getItemId(int position) {
            return 0L;
        }

        /**
         * Replaces the list and reapplies the keyword on the calling thread, then posts
         * notifyDataSetChanged to the UI thread.
         */
        public void setMembers(List<AllUserInfoModel> groupMembers) {
            allUsers.clear();
            allUsers.addAll(groupMembers);
            filterMembers(keyword);
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }

        public int getCount() {
            return filteredUsers != null ? filteredUsers.size() : 0;
        }

        public AllUserInfoModel getMember(int position) {
            // Out-of-range positions yield null rather than an exception.
            return filteredUsers != null && position < filteredUsers.size() ? this.filteredUsers.get(position) : null;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            GroupChatMemberAdapter.MemberViewHolder holder = null;
            // A cell is inflated and sized only when none is recycled; its width is 60dp, e.g.
            // 120px at density 2.0.
            if (convertView == null) {
                holder = new GroupChatMemberAdapter.MemberViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_groupchatsettings, null);
                convertView.setLayoutParams(new AbsListView.LayoutParams((int) (60 * ScreenManager.getDensity()), ViewGroup.LayoutParams.WRAP_CONTENT));
                holder.avatar = (AvatarRoundImageView)convertView.findViewById(R.id.avatar);
                holder.nickView = (AvatarTextView)convertView.findViewById(R.id.nick);
                convertView.setTag(holder);
            }
            // The holder is read back from the tag for both new and recycled cells.
            holder = (GroupChatMemberAdapter.MemberViewHolder) convertView.getTag();
            // A null member is treated as uid 0 and drawn as the add entry.
            long userId = getMember(position)!=null ? getMember(position).uid : 0;
            // Positive uids load avatar and nick by id; 0 shows the invite icon and a negative uid
            // the delete icon, each with the nick cleared so a recycled cell shows no leftover
            // name.
            if(userId > 0){
                holder.avatar.setUserId(userId);
                holder.nickView.setUserId(userId);
            }else{
                if(userId == 0){
                    holder.avatar.setDefaultImage(R.drawable.kaihei_button_yaoqinghaoyou);
                    holder.avatar.setUserId(0);
                    holder.nickView.setUserId(0);
                    holder.nickView.setText("");
                }else{
                    holder.avatar.setDefaultImage(R.drawable.qunliaoshezhi_icon_shanchuqunhaoyou);
                    holder.avatar.setUserId(0);
                    holder.nickView.setUserId(0);
                    holder.nickView.setText("");
                }

            }

            return convertView;
        }

        /**
         * Case-insensitive substring match on nick or remark name, then on their pinyin with
         * spaces removed; e.g. keyword "zhangs" matches nickPinyin "zhang san".
         */
        public void filterMembers(String newString) {
            if (!TextUtils.isEmpty(newString)) {
                keyword = newString.toLowerCase();
                filteredUsers.clear();
                for (AllUserInfoModel structOneGame : allUsers) {
                    // Stops at the first uid <= 0, which is where the appended entries begin, so
                    // search results never contain add or delete entries.
                    if (structOneGame.uid <= 0) break;
                    if (structOneGame.nick.toLowerCase().contains(keyword)
                            || (!TextUtils.isEmpty(structOneGame.remarkName) && structOneGame.remarkName.toLowerCase().contains(keyword))) {
                        filteredUsers.add(structOneGame);
                    }else if(!TextUtils.isEmpty(structOneGame.nickPinyin) && structOneGame.nickPinyin.replace(" ", "").toLowerCase().contains(keyword)){
                        filteredUsers.add(structOneGame);
                    }else if(!TextUtils.isEmpty(structOneGame.remarkNamePinyin) && structOneGame.remarkNamePinyin.replace(" ", "").toLowerCase().contains(keyword)){
                        filteredUsers.add(structOneGame);
                    }

                }

            } else {
                // Empty or null input shows every item, entries included.
                keyword = "";
                filteredUsers.clear();
                filteredUsers.addAll(allUsers);
            }
        }


        class MemberViewHolder {
            AvatarRoundImageView avatar;
            AvatarTextView nickView;
        }
    }

    /**
     * Takes focus off the search box and hides the soft keyboard for it.
     */
    private void hideKeyboard(){
        editText.clearFocus();
        KeyboardUtil.hideSoftKeyboard(getContext(), editText);
    }
}
