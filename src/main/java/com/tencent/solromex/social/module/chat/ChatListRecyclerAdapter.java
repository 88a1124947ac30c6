/*
 * Holds the rows of the conversation list, a map of each row's last message by chat id, and a
 * cache of disturb flags per row. setData replaces all three, insertOrUpdate merges rows by id,
 * and removeItem drops a row; each of these redraws the whole list, and the first two re-sort it.
 * insertOrUpdate looks up unknown last messages on ThreadPool and merges them back through
 * ThreadPool.postUI. Binding reads chatMap and isDisturb to fill in the preview, time, badge and
 * disturb mark, and data indexes differ from adapter positions by getHeaderCount().
 */
package com.tencent.solromex.social.module.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.chat.ChatListModel;
import com.tencent.solromex.social.core.database.chat.ChatModel;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.database.group.GroupInfoModel;
import com.tencent.solromex.social.core.event.chat.MessageDisturbChangeEvent;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.social.core.widget.Recycler.RecyclerAdapterWithHeaderAndFooter;
import com.tencent.solromex.social.module.chat.message.ArticleNotifySettings;
import com.tencent.solromex.social.module.chat.message.MessageUtil;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.group.GroupInfoManager;
import com.tencent.solromex.social.module.setting.FriendRecommendPrefs;
import com.tencent.solromex.social.module.user.AccountManager;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter of the chat tab's conversation list (and of the folded stranger list). Rows are
 * ChatListModels ordered by compareChatListModels: pinned rows first, then the newest. The
 * ChatModel of each row's lastChatId gives the preview line (none on the article-notice and
 * pack-up rows).
 * <p>
 * ChatListModel.type picks the row: 0 single chat, 1 group chat, 2 friend recommend, 4 article
 * notifications, 5 folded strangers, 6 pack-up notice, 7 assistant, 8 game homepage chat.
 */
public class ChatListRecyclerAdapter extends RecyclerAdapterWithHeaderAndFooter<ChatListViewHolder> {

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Rows in display order, identified by ChatListModel.id; sort() restores the order after every
     * replace or merge.
     */
    private final ArrayList<ChatListModel> data = new ArrayList<>();
    /**
     * Last message per chat id, filled by setData and by the background lookup in insertOrUpdate;
     * removeItem leaves its entries in place.
     */
    private final HashMap<Long, ChatModel> chatMap = new HashMap<>();
    // Disturb state per row (key from disturbKey), read lazily and dropped when it changes.
    private final HashMap<String, Boolean> disturbCache = new HashMap<>();

    /**
     * Either listener may be null; a click is then ignored, and a long press returns false.
     */
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position, ChatListModel model);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position, ChatListModel model);
    }

    public ChatListRecyclerAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    /**
     * Ranks a above b (> 0), below b (< 0) or equal (0): a pinned row outranks an unpinned one,
     * then the later timestamp wins, then the later last message. A row's timestamp is the later
     * of its own and its last message's, when that message is given.
     */
    public static int compareChatListModels(ChatListModel a, ChatModel aChat, ChatListModel b, ChatModel bChat) {
        // Example: a pinned row stamped 100 outranks an unpinned row stamped 500, and between two
        // unpinned rows stamped 500 and 400, the 500 row gives 1.
        if (a.isTop != b.isTop) {
            return a.isTop ? 1 : -1;
        }
        long timeA = getTimestamp(a, aChat);
        long timeB = getTimestamp(b, bChat);
        if (timeA != timeB) {
            return timeA > timeB ? 1 : -1;
        }
        // Timestamps are in seconds, so two rows updated in the same second are ordered by the
        // higher last message id.
        if (a.lastChatId != b.lastChatId) {
            return a.lastChatId > b.lastChatId ? 1 : -1;
        }
        return 0;
    }

    public static int compareModels(ChatListModel a, ChatListModel b) {
        return compareChatListModels(a, null, b, null);
    }

    private static long getTimestamp(ChatListModel model, ChatModel chat) {
        // Example: a row stamped 100 whose last message is stamped 120 sorts and shows as 120;
        // with no message, or with an older one, the row's own 100 is used.
        long time = model.localTimestamp;
        if (chat != null && chat.localTimestamp > time) {
            time = chat.localTimestamp;
        }
        return time;
    }

    /**
     * Replaces the whole list. chatMap holds the last message of each row by its id.
     */
    public void setData(List<ChatListModel> list, HashMap<Long, ChatModel> chatModels) {
        // Both inputs are copied, and a null input leaves that list or map empty.
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        chatMap.clear();
        if (chatModels != null) {
            chatMap.putAll(chatModels);
        }
        // Cached flags go with the old rows, so the next bind reads the settings again.
        disturbCache.clear();
        sort();
        notifyDataSetChanged();
    }

    /**
     * Updates the rows of the given models (same id) or adds them, then fetches the last
     * messages that are not known yet and re-sorts.
     */
    public void insertOrUpdate(List<ChatListModel> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        final ArrayList<Long> missingChatIds = new ArrayList<>();
        for (ChatListModel model : list) {
            // A model whose id matches a row replaces it in place; otherwise it is appended and
            // the sort below moves it to its place. indexOf is a linear scan, so the cost grows
            // with batch size times row count.
            int index = indexOf(model);
            if (index >= 0) {
                data.set(index, model);
            } else {
                data.add(model);
            }
            if (model.lastChatId > 0 && !chatMap.containsKey(model.lastChatId)) {
                missingChatIds.add(model.lastChatId);
            }
        }
        // The rows are sorted and redrawn at once with the messages already known; rows still
        // waiting for theirs sort on their own timestamp until the lookup below lands.
        sort();
        notifyDataSetChanged();
        if (!missingChatIds.isEmpty()) {
            ThreadPool.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The query runs off the main thread, and the merge and re-sort run on the
                        // UI thread, where binding reads chatMap. If the query throws, the error
                        // is logged and chatMap stays without those messages.
                        final HashMap<Long, ChatModel> result = DatabaseHelper.getChatDao().queryByIdList(missingChatIds);
                        ThreadPool.postUI(new Runnable() {
                            @Override
                            public void run() {
                                chatMap.putAll(result);
                                sort();
                                notifyDataSetChanged();
                            }
                        });
                    } catch (Exception e) {
                        TraceLogger.e(8, e.toString());
                    }
                }
            });
        }
    }

    /**
     * Removes the row with the model's id.
     */
    public void removeItem(ChatListModel model) {
        // A null model, or one whose id matches no row, changes nothing and triggers no redraw.
        // Removing a row keeps the rest in order, so no re-sort is needed.
        if (model == null) {
            return;
        }
        int index = indexOf(model);
        if (index >= 0) {
            data.remove(index);
            notifyDataSetChanged();
        }
    }

    public void onDisturbChanged(MessageDisturbChangeEvent event) {
        if (event == null) {
            return;
        }
        // The cached flag must be dropped first, or isDisturb would return the old value. Rows
        // match on both type and groupId, and each match is redrawn at its data index plus the
        // header count.
        disturbCache.remove(disturbKey(event.chatType, event.groupId));
        for (int i = 0; i < data.size(); i++) {
            ChatListModel model = data.get(i);
            if (model.type == event.chatType && model.groupId == event.groupId) {
                notifyItemChanged(i + getHeaderCount());
            }
        }
    }

    public ChatListModel getChatListModel(int position) {
        // This also returns null for the negative position a click handler computes for a row that
        // is no longer in the adapter.
        if (position < 0 || position >= data.size()) {
            return null;
        }
        return data.get(position);
    }

    private int indexOf(ChatListModel model) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).id == model.id) {
                return i;
            }
        }
        return -1;
    }

    private void sort() {
        Collections.sort(data, new Comparator<ChatListModel>() {
            @Override
            public int compare(ChatListModel o1, ChatListModel o2) {
                // The arguments are swapped (o2 before o1), so higher-ranked rows come first and
                // pinned or newer rows land at index 0. Collections.sort is stable, so equal rows
                // keep their relative order.
                return compareChatListModels(o2, chatMap.get(o2.lastChatId), o1, chatMap.get(o1.lastChatId));
            }
        });
    }

    @Override
    public int getRealItemCount() {
        return data.size();
    }

    /**
     * The view type is the model's type; the game homepage chat (8) shares the icon row (2).
     */
    @Override
    public int getRealItemViewType(int position) {
        int type = data.get(position).type;
        // Mapping 8 to 2 lets game rows reuse the holders recycled from friend-recommend rows.
        return type == 8 ? 2 : type;
    }

    @Override
    public ChatListViewHolder onCreateRealViewHolder(ViewGroup viewGroup, int viewType) {
        int layout;
        // Only types 0, 1 and 6 have their own layouts; every other view type gets the icon
        // layout.
        switch (viewType) {
            case 0:
                layout = R.layout.item_chatlist_single;
                break;
            case 1:
                layout = R.layout.item_chatlist_group;
                break;
            case 6:
                layout = R.layout.item_chatlist_pack_up;
                break;
            default:
                layout = R.layout.item_chatlist_icon;
                break;
        }
        return new ChatListViewHolder(inflater.inflate(layout, viewGroup, false), viewType);
    }

    @Override
    public ChatListViewHolder onCreateHeaderViewHolder(View headerView, int position) {
        return new ChatListViewHolder(headerView);
    }

    @Override
    public ChatListViewHolder onCreateFooterViewHolder(View footerView, int position) {
        return new ChatListViewHolder(footerView);
    }

    @Override
    public void onBindRealViewHolder(final ChatListViewHolder holder, final int position) {
        final ChatListModel model = data.get(position);
        // This is null when the row's message is not known yet; getTimestamp then uses only the
        // row's own time.
        ChatModel lastChat = chatMap.get(model.lastChatId);
        switch (model.type) {
            case 0:
                if (holder.avatarHolder != null) {
                    holder.avatarHolder.avatar.setUserId(model.groupId);
                    holder.avatarHolder.nickName.setUserId(model.groupId);
                }
                break;
            case 1:
                if (holder.groupHolder != null) {
                    holder.groupHolder.avatar.setGroupInfoId(model.groupId);
                    holder.groupHolder.title.bindGroup(model.groupId, 16, 0xff000000, 200);
                }
                break;
            case 2:
                bindIcon(holder.iconHolder, R.drawable.xiaoxi_icon_jiaguanzhu, "好友推荐");
                break;
            case 4:
                bindIcon(holder.secondaryHolder, R.drawable.xiaoxi_icon_dongtaitongzhi, context.getResources().getString(R.string.article_notify_name));
                break;
            case 5:
                bindIcon(holder.tertiaryHolder, R.drawable.xiaoxi_icon_faxiaoxi, "陌生人消息");
                break;
            case 6:
                if (holder.packUpHolder != null) {
                    holder.packUpHolder.text.setText("陌生人消息已收起，点击设置");
                }
                break;
            case 7:
                bindIcon(holder.extraHolder, R.drawable.xiaoxi_icon_ketaixinxi, "小助手");
                break;
            case 8:
                // For these rows, groupId is cast to int for the name lookup.
                bindIcon(holder.iconHolder, R.drawable.xiaoxi_icon_youxi, ConfigUtil.getGameName((int) model.groupId));
                break;
        }

        // After the first bind of a chat the flag comes from disturbCache, so binds during
        // scrolling do not query the database again.
        boolean disturb = isDisturb(model);
        if (holder.contentText != null) {
            // Pack-up and article-notice rows never show a preview line.
            holder.contentText.setText(model.type == 6 || model.type == 4 ? "" : MessageUtil.getSummary(model, lastChat));
        }
        if (holder.timeText != null) {
            long time = getTimestamp(model, lastChat);
            // Times are stored in seconds and converted to milliseconds for formatting; for
            // example, 1000 becomes 1,000,000. A zero or negative time leaves the field blank.
            holder.timeText.setText(time > 0 ? TimeUtils.formatDateStringForChat(time * 1000L) : "");
        }
        if (holder.unreadDot != null) {
            // A disturbed chat shows a plain dot instead of the count.
            if (disturb) {
                holder.unreadDot.setFlag(model.unreadCount > 0);
            } else {
                holder.unreadDot.setBadgeCount(model.unreadCount, 99);
            }
        }
        if (holder.distubeLayout != null) {
            holder.distubeLayout.setVisibility(disturb ? View.VISIBLE : View.GONE);
        }
        if (holder.dividerBottom != null) {
            // The last row hides its bottom divider. This depends on position, so every change
            // here redraws all rows to keep it right.
            holder.dividerBottom.setVisibility(position == data.size() - 1 ? View.GONE : View.VISIBLE);
        }
        if (holder.itemBackground != null) {
            // Pinned rows get a tinted background.
            holder.itemBackground.setBackgroundColor(model.isTop ? 0xfff5f5f5 : 0);
        }

        // The position is read when the click happens, not captured at bind time, so a row that
        // has moved since it was bound still reports its current data index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    int pos = holder.getAdapterPosition() - getHeaderCount();
                    onItemClickListener.onItemClick(v, pos, getChatListModel(pos));
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemLongClickListener != null) {
                    int pos = holder.getAdapterPosition() - getHeaderCount();
                    onItemLongClickListener.onItemLongClick(v, pos, getChatListModel(pos));
                    // The long press is consumed only when a listener handled it.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Fills whichever of the four icon-holder kinds it is given. Null or any other object leaves
     * the row as it was.
     */
    private void bindIcon(Object iconHolder, int iconRes, CharSequence title) {
        android.widget.ImageView icon = null;
        android.widget.TextView titleView = null;
        if (iconHolder instanceof ChatListViewHolder.IconTextHolder) {
            icon = ((ChatListViewHolder.IconTextHolder) iconHolder).icon;
            titleView = ((ChatListViewHolder.IconTextHolder) iconHolder).title;
        } else if (iconHolder instanceof ChatListViewHolder.SecondaryIconHolder) {
            icon = ((ChatListViewHolder.SecondaryIconHolder) iconHolder).icon;
            titleView = ((ChatListViewHolder.SecondaryIconHolder) iconHolder).title;
        } else if (iconHolder instanceof ChatListViewHolder.TertiaryIconHolder) {
            icon = ((ChatListViewHolder.TertiaryIconHolder) iconHolder).icon;
            titleView = ((ChatListViewHolder.TertiaryIconHolder) iconHolder).title;
        } else if (iconHolder instanceof ChatListViewHolder.ExtraIconHolder) {
            icon = ((ChatListViewHolder.ExtraIconHolder) iconHolder).icon;
            titleView = ((ChatListViewHolder.ExtraIconHolder) iconHolder).title;
        }
        if (icon != null) {
            icon.setImageResource(iconRes);
        }
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Example: a group row with groupId 42 gives "1_42", so a single chat and a group with the
     * same groupId keep separate flags.
     */
    private static String disturbKey(int type, long groupId) {
        return type + "_" + groupId;
    }

    /**
     * The same disturb settings the chat list reads when jumping to the next unread row.
     */
    private boolean isDisturb(ChatListModel model) {
        // Single chats look up the friend by uid in the current account's friend table, and a
        // missing friend or group counts as not disturbed. Folded strangers (5) are always
        // disturbed, and types without a branch (6, 7, 8) never are.
        String key = disturbKey(model.type, model.groupId);
        Boolean cached = disturbCache.get(key);
        if (cached != null) {
            return cached;
        }
        boolean disturb = false;
        try {
            switch (model.type) {
                case 0:
                    FriendInfoModel friendInfoModel = DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId2()).queryBuilder().fastWhere().eq("uid", model.groupId).queryForFirst();
                    disturb = friendInfoModel != null && friendInfoModel.disturb != 0;
                    break;
                case 1:
                    GroupInfoModel infoModel = GroupInfoManager.getGroupInfo(model.groupId);
                    disturb = infoModel != null && infoModel.disturb != 0;
                    break;
                case 2:
                    disturb = FriendRecommendPrefs.isRecommendDisturb();
                    break;
                case 4:
                    disturb = ArticleNotifySettings.isArticleNotifyDisturb();
                    break;
                case 5:
                    disturb = true;
                    break;
            }
        } catch (Exception e) {
            TraceLogger.e(8, e.toString());
        }
        disturbCache.put(key, disturb);
        return disturb;
    }
}
