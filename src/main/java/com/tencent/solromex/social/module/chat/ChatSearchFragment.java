/*
 * Searches locally stored chat messages as the user types and shows one row per conversation. Each
 * text change bumps searchSeq and runs the query on ThreadPool. Back on the UI thread, any result
 * whose sequence number is no longer current is dropped. A current result goes to SearchAdapter,
 * which groups messages by groupId, keeping the first message of each group and counting its
 * matches. Tapping a row with several matches opens ChatSearchMultiMessageFragment for that
 * conversation. Tapping a row with a single match opens ChatFragment at that message.
 * buildHighlight trims a single-match row's text to a width and colors the keyword.
 */
package com.tencent.solromex.social.module.chat;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalrator.keyboard.KeyboardUtil;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.chat.ChatListModel;
import com.tencent.solromex.social.core.database.chat.ChatModel;
import com.tencent.solromex.social.core.tools.ScreenManager;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.group.widget.GroupAvatarView;
import com.tencent.solromex.social.module.group.widget.GroupTitleView;
import com.zennoren.lib.thread.ThreadPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChatSearchFragment extends BaseFragment {

    private View clearButton;
    private View cancelButton;
    private EditText inputEdit;
    private PullToRefreshListView listView;
    private TextView emptyText;
    private SearchAdapter adapter;
    /**
     * Read and written only on the UI thread, in onTextChanged and in the posted result runnable,
     * so it needs no synchronization.
     */
    private int searchSeq;

    /**
     * Both DAOs are fetched once, when the fragment object is constructed.
     */
    private ChatListModel.ChatListDao        chatListDao = DatabaseHelper.getChatListDao();
    private ChatModel.ChatDao chatDao     = DatabaseHelper.getChatDao();

    @Override
    protected void initOnActivityCreated(View view, Bundle savedInstanceState) {

    }

    @Override
    protected void onEnterAnimationEnd(View view, Bundle savedInstanceState) {
        // Deferred until the enter animation ends, so the keyboard opens on a settled layout.
        KeyboardUtil.showSoftKeyboard(getContext(), inputEdit);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chatsearch,container,false);
        clearButton = view.findViewById(R.id.clear);
        cancelButton = view.findViewById(R.id.cancel);
        inputEdit = (EditText) view.findViewById(R.id.input);
        listView = (PullToRefreshListView) view.findViewById(R.id.listview);

        // The empty view is built in code. The density factor turns dp into pixels: at density 3
        // the 16 dp top margin becomes 48 px and the 14 dp text becomes 42 px.
        emptyText = new TextView(getContext());
        RelativeLayout frameLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
        layoutParams.topMargin = (int) (16*getContext().getResources().getDisplayMetrics().density);
        emptyText.setLayoutParams(layoutParams);
        emptyText.setTextColor(0xff7b89a4);
        emptyText.setTextSize(TypedValue.COMPLEX_UNIT_PX,14*getResources().getDisplayMetrics().density);
        frameLayout.addView(emptyText);

        // The list shows this view whenever the adapter reports zero rows. While the input is
        // blank, emptyText holds no text, so nothing visible appears.
        listView.setEmptyView(frameLayout);
        adapter = new SearchAdapter();
        listView.setAdapter(adapter);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged with empty text, which resets the results
                // through the empty branch below.
                inputEdit.setText(null);
            }
        });

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence text, int start, int before, int count) {
                // The empty branch increments the counter too, so clearing the input also makes
                // any search still running stale. For example, typing "a" then "ab" gives seq 1
                // and 2; when the result for "a" arrives, 1 != 2 and it is discarded.
                final int seq = ++searchSeq;
                if (TextUtils.isEmpty(text)) {
                    emptyText.setText(null);
                    // Passing null gives the adapter an empty list, and the blank empty text keeps
                    // the list area plain.
                    adapter.setItems(null);
                }else {
                    // Each keystroke starts its own background query; only the result of the
                    // latest keystroke is shown.
                    ThreadPool.post(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on a pool thread. searchChats returns null if the query throws,
                            // and the null check below then shows the empty message.
                            final List<ChatModel> chats = searchChats(text.toString());
                            ThreadPool.postUI(new Runnable() {
                                @Override
                                public void run() {
                                    if (seq != searchSeq) {
                                        return;
                                    }
                                    // setItems is called on the UI thread, only for the latest
                                    // keystroke.
                                    adapter.setItems(chats);
                                    emptyText.setText(chats != null && chats.size() > 0?null:"没有搜到包含该关键词的聊天记录");
                                }
                            });
                        }
                    });

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read through the list's own adapter, so position is resolved by
                // whatever adapter the list actually holds, not by the adapter field.
                final SearchAdapter.ConversationGroup group = (SearchAdapter.ConversationGroup) parent.getAdapter().getItem(position);
                if (group != null) {
                    // A conversation with several matches opens a list of just those messages. The
                    // keyword is taken from the current input, not stored with the group.
                    if (group.matchCount > 1) {
                        ChatSearchMultiMessageFragment chatSearchMessageFragment = new ChatSearchMultiMessageFragment();
                        Bundle bundle = new Bundle();
                        bundle.putLong("group_id", group.firstMessage.groupId);
                        bundle.putString("keyword", inputEdit.getText().toString());
                        startFragment(chatSearchMessageFragment, bundle, true, 1, true);
                    }else {
                        try {
                            Bundle bundle = new Bundle();
                            // Looks up the conversation entry by group_id; when there is none,
                            // nothing opens.
                            ChatListModel listModel = chatListDao.queryBuilder().where().eq("group_id",group.firstMessage.groupId).queryForFirst();
                            if (listModel != null) {
                                // Type 0 builds friend chat arguments and type 1 group chat
                                // arguments, both pointing at the matched message id. Any other
                                // type keeps the empty Bundle created above and still launches
                                // ChatFragment with it.
                                switch (listModel.type) {
                                    case 0:
                                        bundle = ChatFragment.createFriendChatArgs(listModel.groupId, group.firstMessage.id);
                                        break;
                                    case 1:
                                        bundle = ChatFragment.createGroupFriendChatArgs(listModel.groupId, group.firstMessage.id);
                                        break;
                                }
                                ChatFragment.launch((BaseFragmentActivity) getActivity(), bundle);
                            }
                        } catch (Exception e) {
                            // Any failure here is logged at level 6 and swallowed, so the tap
                            // simply does nothing. This covers a query error or an activity that
                            // is not a BaseFragmentActivity.
                            TraceLogger.e(6, e.toString());
                        }
                    }
                }

            }
        });
        return view;
    }

    // Widens the snippet around the keyword until it fills maxWidth, then highlights the keyword.
    public static Spanned buildHighlight(String text, String keyword, float textSize, float maxWidth) {
        Spanned spanned;
        // With no keyword, the text is returned unchanged and unhighlighted.
        if (TextUtils.isEmpty(keyword)) {
            spanned = new SpannableString(text);
        }else {
            Paint paint = new Paint();
            Rect rect = new Rect();
            // Only the first occurrence is used, and indexOf is case-sensitive. SQLite's LIKE
            // ignores ASCII case, so a row can match in another case; it then takes the plain-text
            // branch below.
            int start = text.indexOf(keyword);
            if (start >= 0) {
                paint.setTextSize(textSize);
                int end = start + keyword.length();
                String totalText = text.substring(start, end);
                // An ellipsis is added on each side that does not reach the text's edge, and the
                // width is measured with the ellipses included.
                String startStr = start == 0?"":"...";
                String endStr = end == text.length()?"":"...";
                totalText = startStr + totalText + endStr;
                paint.getTextBounds(totalText,0,totalText.length(),rect);
                // Each pass widens the snippet by one character on each side, clamped to the text.
                // For "hello world foo" with keyword "world", it goes from "...world..." to "...o
                // world f..." and so on, until the next step would exceed maxWidth. If the
                // starting snippet is already wider than maxWidth, the loop never runs and that
                // snippet is used as is.
                while (rect.width() < maxWidth) {
                    start -= 1;
                    start = Math.max(0,start);
                    end += 1;
                    end = Math.min(text.length(),end);
                    startStr =  start == 0?"":"...";
                    endStr = end == text.length()?"":"...";
                    String lastTotalText = totalText;
                    totalText = text.substring(start,end);
                    totalText = startStr + totalText + endStr;
                    paint.getTextBounds(totalText,0,totalText.length(),rect);
                    // Reverts to the last snippet that fit, so growing never pushes the result
                    // past maxWidth.
                    if (rect.width() > maxWidth) {
                        totalText = lastTotalText;
                        break;
                    }
                    // Stops once the whole text is shown, since further passes would not change
                    // the snippet.
                    if (start == 0 && end == text.length()) {
                        break;
                    }
                }
                // The keyword is found again inside the trimmed snippet, because its offset
                // changed once characters and ellipses were added around it.
                start = totalText.indexOf(keyword);
                end = start + keyword.length();
                // message text is escaped so it is shown as text, not parsed as markup
                text = TextUtils.htmlEncode(totalText.substring(0,start)) + "<font color='#ba915d'>" + TextUtils.htmlEncode(keyword) + "</font>" + TextUtils.htmlEncode(totalText.substring(end,totalText.length()));
                // Html.fromHtml turns the font tag into a color span and decodes the escaped text
                // back to its characters.
                spanned = Html.fromHtml(text);
            }else {
                spanned = new SpannableString(text);
            }
        }


        return spanned;
    }

    @Override
    protected void doOnVisiableChanged(boolean isVisiableToUser) {
        // Hides the keyboard whenever the fragment stops being visible.
        if (!isVisiableToUser) {
            KeyboardUtil.hideSoftKeyboard(getContext(), inputEdit);
        }
    }

    @Override
    protected void destroyOnDetach() {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onAccountLogin(long userId) {

    }

    /**
     * Returns null when the query throws; a successful query with no rows gives an empty list.
     */
    private List<ChatModel> searchChats(String key){
        List<ChatModel> chats = null;
        try {
            // Matches message types 0 and 1 whose text contains key. The key is wrapped in % but
            // not escaped, so any % or _ typed by the user act as LIKE wildcards in the query;
            // such results are then checked again against the plain text.
            chats = chatDao.queryBuilder().orderBy("local_timestamp", false).where().eq("msg_type",0).or().eq("msg_type",1).and().like("text","%" + key + "%").query();
            // The post-filter only does work when the key contains % or _.
            dropWildcardMatches(chats, key);
        } catch (Exception e) {
            TraceLogger.e(6, e.toString());
        }
        return chats;
    }

    /**
     * Removes the rows that a LIKE query matched only through a % or _ in key, keeping those whose
     * text contains key as plain text.
     */
    static void dropWildcardMatches(List<ChatModel> chats, String key) {
        // Lowercasing both sides matches the LIKE query's case-insensitivity for ASCII. Walking
        // backwards keeps the indices still to be visited unchanged by each removal. For example,
        // with key "50%" the text "50% off" is kept and "500 items" is dropped.
        if (chats != null && (key.contains("%") || key.contains("_"))) {
            String lowerKey = key.toLowerCase();
            for (int i = chats.size() - 1; i >= 0; i--) {
                String text = chats.get(i).text;
                if (text == null || !text.toLowerCase().contains(lowerKey)) {
                    chats.remove(i);
                }
            }
        }
    }

    private class SearchAdapter extends BaseAdapter{

        List<ConversationGroup> items = null;

        /**
         * The query orders by local_timestamp descending, so firstMessage is the newest match and
         * rows keep the order in which conversations first appear. For example, messages from A,
         * B, A become rows A (2 matches) and B (1 match).
         */
        public void setItems(List<ChatModel> chats) {
            final HashMap<Long,ConversationGroup> groupIds = new HashMap<>();
            final ArrayList<ConversationGroup> newItems = new ArrayList<>();
            if (chats != null) {
                for (int i = 0;i < chats.size();i ++) {
                    ChatModel chat = chats.get(i);
                    if (!groupIds.containsKey(chat.groupId)) {
                        ConversationGroup conversationGroup = new ConversationGroup();
                        conversationGroup.firstMessage = chat;
                        conversationGroup.matchCount += 1;
                        groupIds.put(chat.groupId, conversationGroup);
                        newItems.add(conversationGroup);
                    }else {
                        ConversationGroup conversationGroup = groupIds.get(chat.groupId);
                        conversationGroup.matchCount += 1;
                    }

                }
            }
            // The list is swapped and the change announced only inside a posted UI runnable. Even
            // when setItems is already on the UI thread, the swap happens on a later pass of the
            // message loop.
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    items = newItems;
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getCount() {
            return items != null?items.size():0;
        }

        public ConversationGroup getItemAt(int position) {
            return items != null?items.get(position):null;
        }

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            // The value must stay below getViewTypeCount (8), since ListView uses it to index its
            // recycled views.
            return getItemAt(position) != null && getItemAt(position).firstMessage != null ? getItemAt(position).firstMessage.getType() : 0;
        }

        @Override
        public int getViewTypeCount() {
            return 8;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ConversationGroup item = getItemAt(position);
            if (item != null) {
                ViewTag viewTag = null;
                // ListView hands back a recycled view of the same view type, so a tag set earlier
                // can be reused as is.
                if (convertView != null) {
                    viewTag = (ViewTag) convertView.getTag();
                }
                if (viewTag == null) {
                    viewTag = new ViewTag();
                    if (item.firstMessage != null) {
                        // Only types 0 and 1 inflate a row. For any other type, convertView stays
                        // as passed in, and stays null when none was passed.
                        switch (item.firstMessage.type) {
                            case 0:
                                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chatlist_search, null);
                                // Each inflated row is 70 dp high, scaled by the screen density.
                                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (70 * ScreenManager.getInstance().getDensity())));
                                viewTag.avatarHolder = new AvatarHolder();
                                viewTag.avatarHolder.avatar = (AvatarRoundImageView) convertView.findViewById(R.id.avatar);
                                viewTag.avatarHolder.nickName = (AvatarTextView) convertView.findViewById(R.id.nick);
                                viewTag.contentText = (TextView) convertView.findViewById(R.id.content);
                                convertView.setTag(viewTag);
                                break;
                            case 1:
                                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chatlist_search_group, null);
                                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (70 * ScreenManager.getInstance().getDensity())));
                                viewTag.groupHolder = new GroupAvatarHolder();
                                viewTag.groupHolder.avatar = (GroupAvatarView) convertView.findViewById(R.id.avatar);
                                viewTag.groupHolder.title = (GroupTitleView) convertView.findViewById(R.id.nick);
                                viewTag.contentText = (TextView) convertView.findViewById(R.id.content);
                                convertView.setTag(viewTag);
                                break;
                        }
                    }
                }
                if (item.firstMessage != null) {
                    switch (item.firstMessage.type) {
                        case 0:
                            if (viewTag.avatarHolder != null) {
                                if (viewTag.avatarHolder.avatar != null) {
                                    viewTag.avatarHolder.avatar.setUserId(item.firstMessage.groupId);
                                }
                                if (viewTag.avatarHolder.nickName != null) {
                                    viewTag.avatarHolder.nickName.setUserId(item.firstMessage.groupId);
                                }
                            }
                            break;
                        case 1:
                            if (viewTag.groupHolder != null) {
                                if (viewTag.groupHolder.avatar != null) {
                                    viewTag.groupHolder.avatar.setGroupInfoId(item.firstMessage.groupId);
                                }
                                if (viewTag.groupHolder.title != null) {
                                    viewTag.groupHolder.title.bindGroup(item.firstMessage.groupId,16,0xff000000,290);
                                }
                            }
                            break;
                    }
                    // A single match shows the highlighted snippet, fitted to 280 dp. Several
                    // matches show only their count.
                    if (item.matchCount == 1) {
                        Spanned spanned = buildHighlight(item.firstMessage.text, inputEdit.getText().toString(), viewTag.contentText.getTextSize(), 280 * getContext().getResources().getDisplayMetrics().density);
                        viewTag.contentText.setText(spanned);
                    }else {
                        viewTag.contentText.setText(item.matchCount + "条相关聊天记录");
                    }
                }
            }
            // getView must not return null, so a blank View stands in when there is no item or no
            // row was inflated.
            if (convertView == null) {
                convertView = new View(getContext());
            }
            return convertView;
        }

        /**
         * matchCount starts at 0 and is incremented when the group is created, so every group in
         * the list has at least 1.
         */
        class ConversationGroup{
            ChatModel firstMessage;
            int matchCount;
        }

        class ViewTag {
            AvatarHolder avatarHolder;
            GroupAvatarHolder groupHolder;
            TextView contentText;
        }


        class AvatarHolder {
            AvatarRoundImageView avatar;
            AvatarTextView nickName;
        }

        class GroupAvatarHolder {
            GroupAvatarView avatar;
            GroupTitleView title;
        }


    }
}
