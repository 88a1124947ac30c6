/*
 * Lists the text messages of one conversation that contain a search keyword, and opens the chat at
 * the message the user taps. The arguments supply the conversation id and the keyword. Once the
 * activity is created, searchChats queries the chat table inside a ThreadPool.post task, and a
 * ThreadPool.postUI task hands the resulting list to the adapter. The adapter owns the row list
 * and builds each row in code, highlighting the keyword through ChatSearchFragment.buildHighlight
 * and showing the message time. A tap reads the row's ChatModel back from the adapter and chooses
 * the chat arguments from its type.
 */
package com.tencent.solromex.social.module.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.stmt.SelectArg;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.chat.ChatModel;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Every text message of one conversation ("group_id") that contains "keyword", newest first.
 * Tapping one opens the chat positioned at that message.
 */
public class ChatSearchMultiMessageFragment extends BaseFragment {

    private ListView listView;
    private MessageAdapter adapter;
    private long groupId;
    private String keyword;

    /**
     * Taken from DatabaseHelper when the fragment object is created; only searchChats uses it.
     */
    private ChatModel.ChatDao chatDao = DatabaseHelper.getChatDao();

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Without arguments the search runs for group id 0 with an empty keyword. An empty keyword
        // makes the LIKE pattern "%%", which matches any non-null text.
        groupId = args != null ? args.getLong("group_id") : 0;
        keyword = args != null ? args.getString("keyword", "") : "";

        listView = new ListView(getContext());
        listView.setBackgroundColor(0xff1b1c26);
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChatModel chat = adapter.getItem(position);
                // getItem returns null for a position outside the list, and the launch needs a
                // BaseFragmentActivity, so in either case the tap has no effect.
                if (chat == null || !(getActivity() instanceof BaseFragmentActivity)) {
                    return;
                }
                // Type 1 is a group chat; everything else found here is a chat with one friend.
                Bundle bundle = chat.type == 1 ? ChatFragment.createGroupFriendChatArgs(chat.groupId, chat.id)
                        : ChatFragment.createFriendChatArgs(chat.groupId, chat.id);
                ChatFragment.launch((BaseFragmentActivity) getActivity(), bundle);
            }
        });
        return listView;
    }

    @Override
    protected void initOnActivityCreated(View view, Bundle savedInstanceState) {
        // The database query runs in the posted task. The adapter's list is replaced only in the
        // postUI runnable, after the query has finished.
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                final List<ChatModel> chats = searchChats();
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setItems(chats);
                    }
                });
            }
        });
    }

    /**
     * Text messages (types 0 and 1) of this conversation whose text contains the keyword; the
     * keyword goes to the query as a parameter.
     */
    private List<ChatModel> searchChats() {
        List<ChatModel> chats = null;
        try {
            // orderBy with false sorts local_timestamp in descending order. Binding the keyword
            // through SelectArg puts it into the query as a bound value instead of into the SQL
            // string.
            chats = chatDao.queryBuilder().orderBy("local_timestamp", false).where()
                    .eq("group_id", groupId)
                    .and().in("msg_type", 0, 1)
                    .and().like("text", new SelectArg("%" + keyword + "%")).query();
            // The rows that LIKE matched are passed to ChatSearchFragment.dropWildcardMatches with
            // the same keyword before the list is returned.
            ChatSearchFragment.dropWildcardMatches(chats, keyword);
        } catch (Exception e) {
            // A failure in either call is logged and chats keeps its last value: null if the query
            // itself threw, or the queried list if only the filter step threw.
            TraceLogger.e(6, e.toString());
        }
        return chats;
    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onAccountLogin(long userId) {

    }

    private class MessageAdapter extends BaseAdapter {

        private List<ChatModel> items = new ArrayList<>();

        public void setItems(List<ChatModel> chats) {
            // A null result from searchChats becomes an empty list, so getCount and getItem do not
            // fail on it.
            items = chats != null ? chats : new ArrayList<ChatModel>();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public ChatModel getItem(int position) {
            return position >= 0 && position < items.size() ? items.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, not message ids; the click handler reads the model through
            // getItem instead.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewTag tag;
            // Rows are built once and then reused. The ViewTag stored on the layout keeps the two
            // TextViews, so a recycled row only needs new text.
            if (convertView == null) {
                int padding = (int) (15 * VitualDom.getDensity());
                LinearLayout layout = new LinearLayout(parent.getContext());
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setPadding(padding, padding, padding, padding);
                tag = new ViewTag();
                tag.contentText = new TextView(parent.getContext());
                tag.contentText.setTextColor(0xffffffff);
                tag.contentText.setTextSize(14);
                tag.timeText = new TextView(parent.getContext());
                tag.timeText.setTextColor(0xff7b89a4);
                tag.timeText.setTextSize(12);
                layout.addView(tag.contentText);
                layout.addView(tag.timeText);
                layout.setTag(tag);
                convertView = layout;
            } else {
                tag = (ViewTag) convertView.getTag();
            }
            ChatModel chat = getItem(position);
            if (chat != null) {
                // Width given to the highlight is the parent width minus 30 dp, which is the 15 dp
                // row padding on both sides. For example, 1080 px at density 3 gives 990 px.
                // Before layout the width is 0, so 300 dp is used instead.
                float maxWidth = parent.getWidth() > 0 ? parent.getWidth() - 30 * VitualDom.getDensity() : 300 * VitualDom.getDensity();
                tag.contentText.setText(ChatSearchFragment.buildHighlight(chat.text != null ? chat.text : "", keyword,
                        tag.contentText.getTextSize(), maxWidth));
                // localTimestamp is scaled by 1000 (seconds to milliseconds) for formatDateString;
                // the 1000L literal makes the product a long.
                tag.timeText.setText(TimeUtils.formatDateString(parent.getContext(), chat.localTimestamp * 1000L, true));
            }
            return convertView;
        }

        class ViewTag {
            TextView contentText;
            TextView timeText;
        }
    }
}
