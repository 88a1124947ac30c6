/*
 * Shows the folded list of stranger chats in a RecyclerView. syncRenderFirstScreen builds the
 * adapter before starting loadChatList, which reads the list on a pool thread and hands it to the
 * adapter on the UI thread. It also registers a chat-list DB observer, which doWhenDestroy
 * removes. Row clicks open a single chat and long presses offer deletion. Main-thread events
 * either reload the list or remove one row. When the fragment becomes visible while folding is
 * turned off, it closes itself.
 */
package com.tencent.solromex.social.module.chat.stranger;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.chat.ChatListModel;
import com.tencent.solromex.social.core.event.chat.DeleteChatListModelEvent;
import com.tencent.solromex.social.core.event.chat.StrangerChatChangeEvent;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.chat.ChatFragment;
import com.tencent.solromex.social.module.chat.ChatListRecyclerAdapter;
import com.tencent.solromex.social.module.chat.message.MessageUtil;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.view.ApolloDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public class StrangerChatListFragment extends BaseTitleBarFragment {


    @Bind(R.id.chat_recycler)
    RecyclerView recyclerView;
    /**
     * Created in syncRenderFirstScreen. The observer, the loader callback and the event handlers
     * all use it, so they assume that setup has run.
     */
    ChatListRecyclerAdapter adapter;

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle(ConfigUtil.getDazhaohuName());
    }

    @Override
    protected View initInflateViewInner(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the container does not supply layout parameters for the
        // layout's root.
        return inflater.inflate(R.layout.fragment_stranger_chatlist, null);
    }

    @Override
    public void readArguments(Bundle data, Bundle savedInstanceState) {

    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, @NonNull View contentView, Bundle savedInstanceState) {
        // The adapter must exist before loadChatList runs, because its UI-thread callback calls
        // adapter.setData.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ChatListRecyclerAdapter(getContext());
        recyclerView.setAdapter(adapter);
        loadChatList();
        // Registered here and removed in doWhenDestroy, not through registerDBObservers, which is
        // empty.
        DatabaseHelper.getChatListDao().registerObserver(chatListObserver);
        adapter.setOnItemClickListener(new ChatListRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos, ChatListModel model) {
                MtaReporter.trackCustomEvent("message_item_click");
                // Opens the single chat for the row's groupId.
                Bundle chatArgs = ChatFragment.buildSingleChatArgs(model.groupId, -1L);
                ChatFragment.startChat((BaseFragmentActivity) getActivity(), chatArgs);
            }
        });
        adapter.setOnItemLongClickListener(new ChatListRecyclerAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int pos, ChatListModel chatListModel) {
                MtaReporter.trackCustomEvent("message_item_menu_show");
                if (chatListModel != null) {
                    // The dialog has one item, so index 0 is the delete action. Any choice
                    // dismisses the dialog.
                    String[] items = new String[]{"删除该聊天"};
                    ApolloDialog dialog = new ApolloDialog.Builder(getContext()).setItems(items,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == 0) {
                                        MtaReporter.trackCustomEvent("message_item_menu_delete");
                                        MessageUtil.deleteChatList(getContext(), chatListModel);
                                    }
                                    dialog.dismiss();
                                }
                            }).create();
                    dialog.show();
                }
            }
        });
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View contentView, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, contentView, savedInstanceState);
    }

    private IDBObserver<ChatListModel> chatListObserver = new IDBObserver<ChatListModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<ChatListModel> modelList) {
            // More than 10 changes trigger a full reload; smaller batches are filtered and merged
            // in place. For example, with 3 changes of which 2 pass the filter, just those 2 rows
            // are inserted or updated.
            if (modelList.size() > 10) {
                loadChatList();
            } else {
                ArrayList<ChatListModel> list = new ArrayList<>();
                for (ChatListModel model : modelList) {
                    // Keeps only type 0 models whose groupId shouldFold accepts; all others are
                    // dropped from this list.
                    if (model.type == 0 && StrangerChatDataManager.getInstance().shouldFold(model.groupId)) {
                        list.add(model);
                    }
                }
                adapter.insertOrUpdate(list);
            }
        }

        @Override
        public void onDelete() {
        }
    };

    private void loadChatList() {
        // Runs off the UI thread because it queries the database; the result is applied on the UI
        // thread.
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                // When isListLoaded returns true, the manager's data is replaced with a fresh
                // queryAll of every chat list row before the stranger list is read.
                if (StrangerChatDataManager.getInstance().isListLoaded()) {
                    StrangerChatDataManager.getInstance().setChatListData(DatabaseHelper.getChatListDao().queryAll());
                }
                ArrayList<ChatListModel> chatListModels = StrangerChatDataManager.getInstance().getStrangerChatList();
                ArrayList<Long> lastChatIds = new ArrayList<>();
                // Collects each row's lastChatId so that a single queryByIdList call fetches all
                // the latest messages. These are passed to the adapter together with the rows.
                for (ChatListModel listModel : chatListModels) {
                    lastChatIds.add(listModel.lastChatId);
                }
                HashMap chatModelMap = DatabaseHelper.getChatDao().queryByIdList(lastChatIds);
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setData(chatListModels, chatModelMap);
                    }
                });
            }
        });
    }

    @Override
    public void onAccountLogin(long oldUid) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onRoleChanged(long uid) {

    }

    @Override
    public void doWhenVisibleChanged(boolean bVisible) {
        super.doWhenVisibleChanged(bVisible);
        // finishSelf is posted to the UI thread rather than called inside the visibility callback.
        if (bVisible && !StrangerChatDataManager.getInstance().isFoldingEnabled()) {
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    finishSelf();
                }
            });
        }
    }

    @Override
    public void doWhenDestroy() {
        // Stops DB callbacks that would otherwise reach the adapter after the fragment is
        // destroyed.
        DatabaseHelper.getChatListDao().unregisterObserver(chatListObserver);
    }

    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    public void onEventMainThread(StrangerChatChangeEvent event) {
        // Reloads only while folding is enabled and the event type is 2 or 3; other types are
        // ignored.
        if (StrangerChatDataManager.getInstance().isFoldingEnabled() && event.type == 2) {
            loadChatList();
        } else if (StrangerChatDataManager.getInstance().isFoldingEnabled() && event.type == 3) {
            loadChatList();
        }
    }

    public void onEventMainThread(DeleteChatListModelEvent event) {
        // Removes the deleted row from the adapter without reloading the list.
        adapter.removeItem(event.chatListModel);
    }

}
