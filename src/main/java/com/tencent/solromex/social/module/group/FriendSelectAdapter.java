/*
 * Backs a pick-friends list that can be narrowed by a search query, tracks which users the person
 * ticks, and reports each change through SelectionListener. Uids passed to the constructor are
 * locked: they get their own icon, clicks on them do nothing, and they do not count toward the
 * limit. filter rebuilds filteredUsers from allUsers and decides whether to show the empty state.
 * getCount and getView read that state, so filter must run before the list is refreshed. When a
 * non-empty search matches nobody, one extra row holding a shared no-result view is added.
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

public class FriendSelectAdapter extends BaseAdapter {
    // Adapter的item view type
    private int footerViewType = 1;
    private int itemViewType = 0;

    /**
     * The full candidate list, filled once in the constructor; filter rebuilds filteredUsers from
     * it, and addSelectedUser looks models up here, so a uid missing from it can never be picked.
     */
    public ArrayList<AllUserInfoModel> allUsers = new ArrayList<>();
    /**
     * The rows currently shown; every adapter position below its size indexes straight into it.
     */
    public ArrayList<AllUserInfoModel> filteredUsers = new ArrayList<>();
    /**
     * Holds the locked uids; only the keys matter, since containsKey is the sole check and every
     * stored value is true.
     */
    public HashMap<Long, Boolean> selectedUids = new HashMap<Long, Boolean>();
    /**
     * Users picked in this adapter, in click order; this same list instance is handed to the
     * listener.
     */
    private ArrayList<AllUserInfoModel> selectedUsers = new ArrayList<>();
    private LayoutInflater inflater;
    private SelectionListener listener;
    /**
     * Inflated once and returned for every footer row.
     */
    private View noResultView;
    /**
     * Trimmed and lower-cased; used for matching, for highlighting and for choosing the report
     * event, while rawSearchText keeps the untrimmed query to decide the empty state.
     */
    private String searchKeyword;
    private String rawSearchText;
    private int selectMode;
    /**
     * Compared only with selectedUsers.size(), so locked uids do not count toward it.
     */
    private int maxSelectCount = 0;
    /**
     * When true, getCount reports one extra row, which becomes the footer.
     */
    private boolean emptyStateShown = false;

    /***
     * 回调接口，监听选择状态的变化
     */
    public interface SelectionListener {
        /***
         * 选择改变事件处理
         */
        void onSelectionChanged(ArrayList<AllUserInfoModel> selectedUsers);
    }

    /***
     * 每个view对应的实体
     */
    public static class ViewHolder {
        public View container;
        public ImageView checkedImage;
        public AvatarRoundImageView avatarImage;
        public AvatarSexImageView sexImage;
        public AvatarMedalImageView medalImage;
        public ViewGroup remarkContainer;
        public TextView nameText;
        public ViewGroup nickContainer;
        public TextView nickText;
    }

    /**
     * A null models leaves both lists empty. The selectedUsers parameter shadows the field, and
     * only its uids are kept as locked entries, so the field starts empty.
     */
    public FriendSelectAdapter(Context context, Collection<AllUserInfoModel> models, ArrayList<AllUserInfoModel> selectedUsers, int attr, int maxGroupMember) {
        // 初始化可选的用户
        if (models != null) {
            allUsers.addAll(models);
            filteredUsers.addAll(models);
        }
        // 初始化已选中的用户
        this.selectedUids.clear();
        if (selectedUsers != null) {
            for (AllUserInfoModel u : selectedUsers) {
                this.selectedUids.put(u.uid, true);
            }
        }
        selectMode = attr;
        maxSelectCount = maxGroupMember;
        inflater = LayoutInflater.from(context);
        // Inflated with a null parent because it is returned as a standalone row view.
        noResultView = inflater.inflate(R.layout.group_no_search_result, null);
    }

    @Override
    public int getViewTypeCount() {
        return 2; // footer和item两种类型
    }

    /**
     * A footer position exists only while emptyStateShown is true, since only then does getCount
     * reach past filteredUsers.
     */
    @Override
    public int getItemViewType(int position) {
        // 越界时是footer
        return position >= filteredUsers.size() ? footerViewType : itemViewType;
    }

    private void showEmptyState() {
        emptyStateShown = true;
    }

    private void hideEmptyState() {
        emptyStateShown = false;
    }

    /**
     * A user is kept if the keyword appears in the nick, the remark name, or either pinyin with
     * spaces removed; the else-if chain adds each user at most once. For example, query " Li "
     * gives keyword "li", and nickPinyin "zhang li" becomes "zhangli", which matches. This method
     * does not call notifyDataSetChanged itself.
     */
    public void filter(String query) {
        if (!TextUtils.isEmpty(query)) {
            searchKeyword = query.trim().toLowerCase();
            rawSearchText = query;
            filteredUsers.clear();
            for (AllUserInfoModel m: allUsers) {
                if (m.nick.toLowerCase().contains(searchKeyword)) {
                    filteredUsers.add(m);
                } else if (!TextUtils.isEmpty(m.remarkName) && m.remarkName.toLowerCase().contains(searchKeyword)) {
                    filteredUsers.add(m);
                } else if (!TextUtils.isEmpty(m.nickPinyin) && m.nickPinyin.replace(" ","").toLowerCase().contains(searchKeyword)) {
                    filteredUsers.add(m);
                } else if (!TextUtils.isEmpty(m.remarkNamePinyin) && m.remarkNamePinyin.replace(" ","").toLowerCase().contains(searchKeyword)) {
                    filteredUsers.add(m);
                }
            }
        } else {
            // Clearing the query restores every user in the original order.
            searchKeyword = "";
            rawSearchText = "";
            filteredUsers.clear();
            filteredUsers.addAll(allUsers);
        }
        // A whitespace-only query such as "  " gives an empty keyword that every name contains, so
        // all users match and the empty state stays hidden.
        if (filteredUsers.size() == 0 && !TextUtils.isEmpty(rawSearchText)) {
            showEmptyState();
        } else {
            hideEmptyState();
        }
    }

    public void setOnSelectionChangedListener(SelectionListener listener) {
        this.listener = listener;
    }

    /***
     * 取消对应uid的item的选中状态
     *
     * @param uid
     */
    public void toggleSelection(long uid) {
        if (!selectedUids.containsKey(uid) && isSelectedUser(uid)) {
            removeSelectedUser(uid);
            notifyDataSetChanged();
            if (listener != null) {
                listener.onSelectionChanged(selectedUsers);
            }
        }
    }

    /**
     * Linear scan of selectedUsers, so each check costs time in proportion to the number of picks.
     */
    private boolean isSelectedUser(long uid) {
        for (AllUserInfoModel m : selectedUsers) {
            if (m.uid == uid) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes only the first entry with this uid.
     */
    private void removeSelectedUser(long uid) {
        for (int i = 0; i < selectedUsers.size(); ++i) {
            if (selectedUsers.get(i).uid == uid) {
                selectedUsers.remove(i);
                break;
            }
        }
    }

    /**
     * Adds the first model in allUsers with this uid; if none is found, nothing is added.
     */
    private void addSelectedUser(long uid) {
        for (AllUserInfoModel m : allUsers) {
            if (m.uid == uid) {
                selectedUsers.add(m);
                break;
            }
        }
    }

    @Override
    public int getCount() {
        return emptyStateShown ? filteredUsers.size() + 1 : filteredUsers.size();
    }

    @Override
    public Object getItem(int position) {
        return getUserAt(position);
    }

    public AllUserInfoModel getUserAt(int position) {
        return position >= filteredUsers.size() ? null : filteredUsers.get(position);
    }

    @Override
    public long getItemId(int position) {
        long id;
        if (position >= filteredUsers.size()) {
            // Returned for the footer row, which has no user.
            id = 9999999; // 无搜索结果的位置给一个固定的item Id
        } else {
            AllUserInfoModel u = getUserAt(position);
            id = u != null ? u.uid : 0;
        }
        return id;
    }

    /**
     * Reads the uid that getView stored on the row, then flips it between picked and unpicked.
     * Locked uids are ignored entirely.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag(R.id.uid_tag);
            if (tag != null && tag instanceof Long) {
                long uid = (Long) tag;
                if (!selectedUids.containsKey(uid)) {
                    if (isSelectedUser(uid)) { //已经选中，取消
                        removeSelectedUser(uid);
                        if (selectMode == 5) {
                            MtaReporter.trackCustomEvent("single_chat_config_add_list_unselect");
                        }
                    } else { // 添加选中，但要判断是否超过最大上限
                        // The limit applies only in modes 1, 2, 4, 5 and 6. For example, with
                        // maxSelectCount 3 and three picks, a fourth click shows the toast and
                        // returns before any refresh or callback.
                        if ((selectMode == 1 || selectMode == 4
                                || selectMode == 5 || selectMode == 2 || selectMode == 6)
                                && selectedUsers.size() >= maxSelectCount) {
                            CustomToastView.showToastView("最多容纳" + ConfigUtil.getMaxUserNumInGroup() + "人");
                            return; // 超过最大上限，不让选中
                        }
                        // 添加选中
                        addSelectedUser(uid);
                        if (selectMode == 5) {
                            MtaReporter.trackCustomEvent("single_chat_config_add_select");
                        }
                        // 统计
                        if (selectMode == 1) {
                            if (!TextUtils.isEmpty(searchKeyword)) {
                                MtaReporter.trackCustomEvent("selectgroupmember_search_creatgroup");
                            } else {
                                MtaReporter.trackCustomEvent("selectgroupmember_creatgroup");
                            }
                        }
                    }
                    // Runs after both removing and adding, so the checked icon is redrawn before
                    // the listener sees the new list.
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onSelectionChanged(selectedUsers);
                    }
                }
            }
        }
    };

    /**
     * Footer rows ignore convertView and return the shared noResultView. Item rows attach the
     * click listener only when the view is first inflated, but the uid tag is set again on every
     * bind because recycled rows change users.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        View view;
        if (type == itemViewType) {
            AllUserInfoModel model = getUserAt(position);
            long uid = getItemId(position);
            ViewHolder vh;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.group_invite_friend_list_item, null);
                vh = new ViewHolder();
                vh.container = convertView.findViewById(R.id.container);
                vh.container.setOnClickListener(itemClickListener);
                vh.checkedImage = (ImageView) convertView.findViewById(R.id.checked_image);
                vh.avatarImage = (AvatarRoundImageView) convertView.findViewById(R.id.avatar_image);
                vh.sexImage = (AvatarSexImageView) convertView.findViewById(R.id.user_sex_image);
                vh.medalImage = (AvatarMedalImageView) convertView.findViewById(R.id.medal_image);
                vh.remarkContainer = (ViewGroup) convertView.findViewById(R.id.remark_container);
                vh.nameText = (TextView) convertView.findViewById(R.id.name_text);
                vh.nickContainer = (ViewGroup) convertView.findViewById(R.id.nick_container);
                vh.nickText = (TextView) convertView.findViewById(R.id.nick_text);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // The uid comes from getItemId, which for item rows is the user's uid.
            vh.container.setTag(R.id.uid_tag, uid);

            // 选择状态
            boolean alreadyInGroup = selectedUids.containsKey(uid);
            boolean selected = isSelectedUser(uid);
            vh.checkedImage.setImageResource(alreadyInGroup ? R.drawable.qunliaoshezhi_icon_morenxuanze :
                    selected ? R.drawable.liaotianfatu_icon_xuanze : R.drawable.oval_white_alpha);
            // 头像
            vh.avatarImage.setUserId(uid);
            vh.sexImage.setUserId(uid);
            vh.medalImage.setUserId(uid);
            // 用户名
            CharSequence remark = null;
            CharSequence nick = null;
            if (model != null) {
                remark = SearchUtil.highlightMatch(model.remarkName, model.remarkNamePinyin, searchKeyword);
                nick = SearchUtil.highlightMatch(model.nick, model.nickPinyin, searchKeyword);
            }
            // A plain remark with a highlighted nick gives two lines: the remark at the top and
            // the nick below it.
            if (remark != null && !(remark instanceof SpannableString)) {
                if (nick != null && nick instanceof SpannableString) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) vh.remarkContainer.getLayoutParams();
                    // Passing 0 clears a rule; both rules are reset on every bind because recycled
                    // rows keep the layout params from their previous user.
                    lp.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
                    vh.remarkContainer.setLayoutParams(lp);
                    vh.nickContainer.setVisibility(View.VISIBLE);
                    vh.nameText.setText(model.remarkName);
                    vh.nickText.setText(nick);
                } else {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) vh.remarkContainer.getLayoutParams();
                    lp.addRule(RelativeLayout.CENTER_VERTICAL, 1);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                    vh.remarkContainer.setLayoutParams(lp);
                    vh.nickContainer.setVisibility(View.GONE);
                    // With no nick match, one centred line shows the model's display name instead.
                    vh.nameText.setText(model.getShowName());
                }
            } else {
                // Remark missing or highlighted: a single centred line shows the highlighted
                // remark, or else the nick.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) vh.remarkContainer.getLayoutParams();
                lp.addRule(RelativeLayout.CENTER_VERTICAL, 1);
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                vh.remarkContainer.setLayoutParams(lp);
                vh.nickContainer.setVisibility(View.GONE);
                if (remark != null && remark instanceof SpannableString) {
                    vh.nameText.setText(remark);
                } else {
                    vh.nameText.setText(nick);
                }
            }
            view = convertView;
        } else {
            // Reached only for footer positions.
            view = noResultView;
        }
        return view;
    }
}
