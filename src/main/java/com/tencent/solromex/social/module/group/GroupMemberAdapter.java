/*
 * Backs a selectable list of users for picking group members, with keyword filtering and an
 * optional trailing "no result" row. The constructor copies every user into allUsers and
 * filteredUsers and locks the preselected uids in selectedUids. filterByKeyword rebuilds
 * filteredUsers and decides whether the extra row is counted, and getCount, getItemViewType and
 * getView all read that state. Taps go through itemClickListener, which toggles the user in
 * selectedUsers within the per-mode cap, refreshes the list and hands the whole selection to the
 * OnSelectionChangedListener.
 */
package com.tencent.solromex.social.module.group;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.AvatarMedalImageView;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarSexImageView;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.search.SearchUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class GroupMemberAdapter extends BaseAdapter
{
    /**
     * The row types; getViewTypeCount returns 2 to match, and a row is type 1 only because its
     * position is at or past filteredUsers.size().
     */
    private int noResultViewType = 1;
    private int friendViewType = 0;
    
    public ArrayList<AllUserInfoModel> allUsers = new ArrayList<AllUserInfoModel>();
    public ArrayList<AllUserInfoModel> filteredUsers = new ArrayList<AllUserInfoModel>();
    // uid, isInvited
    public HashMap<Long, Boolean> selectedUids = new HashMap<Long, Boolean>();
    /**
     * Users picked in this session, in tap order and taken from allUsers by uid; it never holds a
     * locked uid, because taps on those return before any change.
     */
    private ArrayList<AllUserInfoModel> selectedUsers = new ArrayList<AllUserInfoModel>();
    
    private int selectMode = 0;
    private int maxSelectCount = 0;
    
    private LayoutInflater inflater;
    
    private View noResultView;
    private boolean emptyViewVisible = false;
    private String searchKeyword; // 已经处理过空格, 小写
    private String originalKeyword; // 原始输入的字符串, 仅用来判断是否处于搜索状态中
    
    private OnSelectionChangedListener selectionListener;
    
    @Override
    public Object getItem(int position)
    {
        return getFilteredUser(position);
    }
    
    /**
     * Both lists start with the same elements, so every user is shown before any filter, and a
     * null collection leaves both empty. selectedList only fills the locked uids, so the
     * listener's list starts empty.
     */
    public GroupMemberAdapter(Context context, Collection<AllUserInfoModel> allUsers,
            ArrayList<AllUserInfoModel> selectedList, int selectMode, int maxSelectCount)
    {
        if (allUsers != null)
        {
            this.allUsers.addAll(allUsers);
            this.filteredUsers.addAll(allUsers);
        }
        
        selectedUids.clear();
        if (selectedList != null)
        {
            for (AllUserInfoModel model : selectedList)
            {
                selectedUids.put(model.uid, true);
            }
        }
        
        this.selectMode = selectMode;
        this.maxSelectCount = maxSelectCount;
        
        inflater = LayoutInflater.from(context);
        // Inflated once without a parent and returned for the no-result row instead of being
        // recycled through convertView.
        noResultView = inflater.inflate(R.layout.group_no_search_result, null);
    }
    
    @Override
    public int getItemViewType(int position)
    {
        // A position at or past the filtered users can only be the extra row that getCount adds
        // while emptyViewVisible is set.
        if (position >= filteredUsers.size())
        {
            return noResultViewType;
        }
        return friendViewType;
    }
    
    private void showEmptyView()
    {
        emptyViewVisible = true;
    }
    
    private void hideEmptyView()
    {
        emptyViewVisible = false;
    }
    
    /**
     * Rebuilds filteredUsers from allUsers and sets emptyViewVisible, but does not call
     * notifyDataSetChanged itself, so the caller must.
     */
    public void filterByKeyword(String keyword)
    {
        if (!TextUtils.isEmpty(keyword))
        {
            // A keyword of only spaces gives an empty searchKeyword, which every contains check
            // below accepts, so all users match.
            searchKeyword = keyword.trim().toLowerCase();
            originalKeyword = keyword;
            
            filteredUsers.clear();
            for (AllUserInfoModel userInfoModel : allUsers)
            {
                // A user is kept if the lowercased nick or remark contains the keyword, or else if
                // either pinyin string does once its spaces are removed: nickPinyin "zhang san"
                // becomes "zhangsan" and matches "ngsa". Nick is lowercased without a null check,
                // so each user needs a non-null nick.
                if ((userInfoModel.nick.toLowerCase().contains(searchKeyword)) || (!TextUtils.isEmpty(userInfoModel.remarkName)
                        && userInfoModel.remarkName.toLowerCase().contains(searchKeyword)))
                {
                    filteredUsers.add(userInfoModel);
                }
                else if (!TextUtils.isEmpty(userInfoModel.nickPinyin)
                        && userInfoModel.nickPinyin.replace(" ", "").toLowerCase().contains(searchKeyword))
                {
                    filteredUsers.add(userInfoModel);
                }
                else if (!TextUtils.isEmpty(userInfoModel.remarkNamePinyin) && userInfoModel.remarkNamePinyin.replace(" ",
                        "").toLowerCase().contains(searchKeyword))
                {
                    filteredUsers.add(userInfoModel);
                }
            }
        }
        else
        {
            // With no keyword the full list comes back and the check below always hides the extra
            // row.
            searchKeyword = "";
            originalKeyword = "";
            
            filteredUsers.clear();
            filteredUsers.addAll(allUsers);
        }
        
        // The extra row appears only for an active search with zero matches; an empty allUsers
        // with no keyword shows an empty list instead.
        if (filteredUsers.size() == 0 && !TextUtils.isEmpty(originalKeyword))
        {
            showEmptyView();
        }
        else
        {
            hideEmptyView();
        }
    }
    
    public void setSelectionListener(OnSelectionChangedListener selectionListener)
    {
        this.selectionListener = selectionListener;
    }
    
    /**
     * Returns null for the extra row's position, and getItem passes that through.
     */
    public AllUserInfoModel getFilteredUser(int position)
    {
        if (position >= filteredUsers.size())
        {
            return null;
        }
        return filteredUsers.get(position);
    }
    
    /**
     * Removes a picked user from outside the list. Locked uids are ignored, and a uid that is not
     * picked causes no refresh and no callback.
     */
    public void deselectUser(long uid)
    {
        if (selectedUids.containsKey(uid))
        {
            return;
        }
        
        if (isSelectedUser(uid))
        {
            removeSelectedUser(uid);
            
            notifyDataSetChanged();
            if (null != selectionListener)
            {
                selectionListener.onSelectionChanged(selectedUsers);
            }
        }
    }
    
    private boolean isSelectedUser(long uid)
    {
        for (AllUserInfoModel userInfoModel : selectedUsers)
        {
            if (userInfoModel.uid == uid)
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Removes only the first entry with this uid; the click path never adds a uid twice, because
     * it removes the user when already picked.
     */
    private void removeSelectedUser(long uid)
    {
        for (int i = 0; i < selectedUsers.size(); i++)
        {
            if (selectedUsers.get(i).uid == uid)
            {
                selectedUsers.remove(i);
                break;
            }
        }
    }
    
    /**
     * Looks the user up in allUsers rather than filteredUsers, so picking works while a filter is
     * active; an unknown uid adds nothing.
     */
    private void addSelectedUser(long uid)
    {
        for (AllUserInfoModel model : allUsers)
        {
            if (model.uid == uid)
            {
                selectedUsers.add(model);
                break;
            }
        }
    }
    
    /**
     * Shared by every row's container; the uid comes from the R.id.uid_tag tag that getView sets
     * on each bind, and a view without a Long tag is ignored.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            Object uidObj = view.getTag(R.id.uid_tag);
            if (uidObj == null || !(uidObj instanceof Long))
            {
                return;
            }
            
            long uid = ((Long) uidObj).longValue();
            
            // 已经邀请的, 不能去除
            if (selectedUids.containsKey(uid))
            {
                return;
            }
            
            // A tap on a picked user always removes it, even at the cap; only adding is checked.
            if (isSelectedUser(uid))
            {
                removeSelectedUser(uid);
                if (selectMode == 5)
                {
                    MtaReporter.trackCustomEvent("single_chat_config_add_list_unselect");
                }
            }
            else
            {
                // Modes 1, 2, 4, 5 and 6 cap picked users at maxSelectCount, counting
                // selectedUsers only and not the locked uids. With maxSelectCount 3 and three
                // picked, a fourth tap shows the toast and returns before the refresh and the
                // callback. Other modes have no cap.
                if ((selectMode == 1
                        || selectMode == 4
                        || selectMode == 5
                        || selectMode == 2
                        || selectMode == 6)
                        && selectedUsers.size() >= maxSelectCount)
                {
                    CustomToastView.showToastView("最多容纳" + ConfigUtil.getMaxUserNumInGroup() + "人");
                    return;
                }
                else
                {
                    addSelectedUser(uid);
                    if (selectMode == 5)
                    {
                        MtaReporter.trackCustomEvent("single_chat_config_add_select");
                    }
                }
                
                if (selectMode == 1)
                {
                    if (!TextUtils.isEmpty(searchKeyword))
                    {
                        MtaReporter.trackCustomEvent("selectgroupmember_search_creatgroup");
                    }
                    else
                    {
                        MtaReporter.trackCustomEvent("selectgroupmember_creatgroup");
                    }
                }
            }
            
            // The refresh redraws the check icons. The listener then gets the adapter's own
            // selectedUsers list, not a copy, so a caller that keeps it sees later changes.
            notifyDataSetChanged();
            
            // 回调点击
            if (null != selectionListener)
            {
                selectionListener.onSelectionChanged(selectedUsers);
            }
        }
    };
    
    @Override
    public int getCount()
    {
        // emptyViewVisible is set only when filteredUsers is empty, so the count is then exactly
        // 1.
        if (emptyViewVisible)
        {
            return filteredUsers.size() + 1;
        }
        
        return filteredUsers.size();
    }
    
    @Override
    public long getItemId(int i)
    {
        if (i >= filteredUsers.size())
        {
            // A fixed id for the no-result row; user rows use their uid.
            return 9999999;
        }
        AllUserInfoModel item = getFilteredUser(i);
        return item != null ? item.uid : 0L;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        int viewType = getItemViewType(position);
        if (viewType == friendViewType)
        {
            AllUserInfoModel userInfoModel = getFilteredUser(position);
            long uid = getItemId(position);
            ViewHolder viewHolder;
            if (convertView == null)
            {
                // The holder is built once per new row and found again through the view's tag when
                // convertView is reused.
                convertView = inflater.inflate(R.layout.group_invite_friend_list_item, null);
                
                viewHolder = new ViewHolder();
                viewHolder.containerView = convertView.findViewById(R.id.container);
                viewHolder.containerView.setOnClickListener(itemClickListener);
                viewHolder.checkedImage = (ImageView) convertView.findViewById(R.id.checked_image);
                viewHolder.avatarImage = (AvatarRoundImageView) convertView.findViewById(R.id.avatar_image);
                viewHolder.sexImage = (AvatarSexImageView) convertView.findViewById(R.id.user_sex_image);
                viewHolder.medalImage = (AvatarMedalImageView) convertView.findViewById(R.id.medal_image);
                
                viewHolder.remarkContainer = (ViewGroup) convertView.findViewById(R.id.remark_container);
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.name_text);
                viewHolder.nickContainer = (ViewGroup) convertView.findViewById(R.id.nick_container);
                viewHolder.nickText = (TextView) convertView.findViewById(R.id.nick_text);
                
                convertView.setTag(viewHolder);
            }
            else
            {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            
            // Re-tagged on every bind, because a recycled row may have shown another user.
            viewHolder.containerView.setTag(R.id.uid_tag, Long.valueOf(uid));
            
            boolean isAddedToGroup = isSelectedUser(uid); // 已经被选择
            // Locked uids get their own icon, checked before the picked icon; a user is never
            // both, since locked uids can't be picked.
            int imageResId = R.drawable.bg_group_invite_friend_unselected; // 默认未选中
            // 已被选择
            if (this.selectedUids.containsKey(Long.valueOf(uid)))
            {
                imageResId = R.drawable.xiaoxi_icon_yixuanze;
            }
            else if (isAddedToGroup)
            {
                imageResId = R.drawable.tongyong_icon_xuanzhong_zise;
            }
            
            viewHolder.checkedImage.setImageResource(imageResId);
            
            viewHolder.avatarImage.setUserId(uid);
            
            viewHolder.sexImage.setUserId(uid);
            viewHolder.medalImage.setUserId(uid);
            
            CharSequence highlightRemark = null;
            CharSequence highlightNick = null;
            if (null != userInfoModel)
            {
                highlightRemark = SearchUtil.highlightMatch(userInfoModel.remarkName, userInfoModel.remarkNamePinyin, searchKeyword);
                highlightNick = SearchUtil.highlightMatch(userInfoModel.nick, userInfoModel.nickPinyin, searchKeyword);
            }
            
            // A result that is a SpannableString counts as a match. When a remark exists but
            // doesn't match: if the nick matched, the plain remark sits on top with the
            // highlighted nick below; otherwise there is one centred line with getShowName().
            if (highlightRemark != null && !(highlightRemark instanceof SpannableString))
            // 备注未匹配: 判断昵称
            {
                if (highlightNick != null && highlightNick instanceof SpannableString)
                {
                    // 昵称匹配, 显示备注和昵称
                    RelativeLayout.LayoutParams remarkParams =
                            (RelativeLayout.LayoutParams) viewHolder.remarkContainer.getLayoutParams();
                    // addRule with 0 clears a rule and with 1 sets it. Every branch sets both
                    // rules and the nick container's visibility, because a recycled row keeps the
                    // layout of the row it showed before.
                    remarkParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                    remarkParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
                    viewHolder.remarkContainer.setLayoutParams(remarkParams);
                    
                    viewHolder.nickContainer.setVisibility(View.VISIBLE);
                    
                    viewHolder.nameText.setText(userInfoModel.remarkName);
                    viewHolder.nickText.setText(highlightNick);
                }
                else
                {
                    // 搜索不匹配, 均未显示高亮
                    RelativeLayout.LayoutParams remarkParams =
                            (RelativeLayout.LayoutParams) viewHolder.remarkContainer.getLayoutParams();
                    remarkParams.addRule(RelativeLayout.CENTER_VERTICAL, 1);
                    remarkParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                    viewHolder.remarkContainer.setLayoutParams(remarkParams);
                    
                    viewHolder.nickContainer.setVisibility(View.GONE);
                    
                    viewHolder.nameText.setText(userInfoModel.getShowName());
                }
            }
            else
            {
                // 无备注或备注匹配
                RelativeLayout.LayoutParams remarkParams =
                        (RelativeLayout.LayoutParams) viewHolder.remarkContainer.getLayoutParams();
                remarkParams.addRule(RelativeLayout.CENTER_VERTICAL, 1);
                remarkParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                viewHolder.remarkContainer.setLayoutParams(remarkParams);
                
                viewHolder.nickContainer.setVisibility(View.GONE);
                
                // No remark, or the remark matched: the highlighted remark wins, otherwise the
                // nick result is shown.
                if (highlightRemark != null && highlightRemark instanceof SpannableString)
                {
                    viewHolder.nameText.setText(highlightRemark);
                }
                else
                {
                    viewHolder.nameText.setText(highlightNick);
                }
            }
        }
        else
        {
            convertView = noResultView;
        }
        
        return convertView;
    }
    
    @Override
    public int getViewTypeCount()
    {
        return 2;
    }
    
    public interface OnSelectionChangedListener
    {
        void onSelectionChanged(ArrayList<AllUserInfoModel> addedUsers);
    }
    
    public static class ViewHolder
    {
        public View containerView;
        
        public ImageView checkedImage;
        
        public AvatarRoundImageView avatarImage;
        public AvatarSexImageView sexImage;
        public AvatarMedalImageView medalImage;
        
        public ViewGroup remarkContainer;
        public TextView nameText;
        
        public ViewGroup nickContainer;
        public TextView nickText;
    }
}
