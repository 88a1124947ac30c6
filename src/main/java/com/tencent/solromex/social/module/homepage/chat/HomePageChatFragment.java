package com.tencent.solromex.social.module.homepage.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.solromex.social.core.database.fm.FMChatModel;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.chat.view.InputBox;

import java.util.ArrayList;
import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;
import solromex.ClientConfOuterClass;

/**
 * The chat tab of a game's home page: the messages of the game's room, kept by
 * HomePageChatManager, and the text the user sends from the input box the home page owns. The
 * home page shows its join panel instead of the input while the user has not joined the room.
 */
public class HomePageChatFragment extends BaseFragment implements HomePageChatManager.MessageListener {

    private int gameId;
    private ListView listView;
    private ArrayAdapter<String> adapter;
    private final List<FMChatModel> shownMessages = new ArrayList<>();
    private boolean historyLoaded = false;

    private InputBox inputBox;
    private View inputBoxContainer;
    private TextView input;
    private View joinContainer;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(inflater.getContext());
        listView.setDivider(null);
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        return listView;
    }

    @Override
    protected void initOnActivityCreated(View contentView, Bundle savedInstanceState) {
        if (getArguments() != null) {
            gameId = getArguments().getInt("game_id", 0);
        }
        HomePageChatManager.getInstance().addMessageListener(this);
        if (historyLoaded) {
            reloadMessages();
        }
    }

    @Override
    public void onDestroyView() {
        HomePageChatManager.getInstance().removeMessageListener(this);
        super.onDestroyView();
    }

    /**
     * The input views live in the home page; the send button of the input box sends its text to
     * the room.
     */
    public void setInputViews(InputBox inputBox, View inputBoxContainer, TextView input) {
        this.inputBox = inputBox;
        this.inputBoxContainer = inputBoxContainer;
        this.input = input;
        if (inputBox != null) {
            inputBox.setOnSubmitEventListener(new InputBox.SubmitEventListener() {
                @Override
                public void onStickerSend(ClientConfOuterClass.ClientStickerConf conf) {
                }

                @Override
                public void onPhotosSelected(ArrayList<PhotoInfo> photoSet) {
                }

                @Override
                public void onVoiceSubmit(String filePath, long duration, String imProvideAudioId, String imProvideAudioText, boolean success) {
                }

                @Override
                public void onVoiceRecordTimeout(String filePath) {
                }

                @Override
                public void onZhanjiClick(int index) {
                }

                @Override
                public void onRecordStart() {
                }

                @Override
                public void onInputBoxClick(InputBox box) {
                    String text = box.getText();
                    if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.trim())) {
                        HomePageChatManager.getInstance().sendTextMessage(text);
                        box.setText("");
                    }
                }

                @Override
                public void onShareRequested() {
                }

                @Override
                public void onInteraction() {
                }
            });
        }
    }

    /**
     * The panel asking the user to join the room, shown by the home page in place of the input.
     */
    public void bindJoinContainer(View joinContainer) {
        this.joinContainer = joinContainer;
    }

    /**
     * Keeps the input views and the join panel over this page while the pager scrolls.
     */
    public void updateViewTranslation() {
        View view = getView();
        if (view == null) {
            return;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float translationX = location[0];
        if (inputBoxContainer != null) {
            inputBoxContainer.setTranslationX(translationX);
        }
        if (joinContainer != null) {
            joinContainer.setTranslationX(translationX);
        }
    }

    /**
     * Called when the tab is first shown: the room's messages are listed from then on.
     */
    public void markHistoryLoaded() {
        if (historyLoaded) {
            return;
        }
        historyLoaded = true;
        reloadMessages();
    }

    private void reloadMessages() {
        if (adapter == null) {
            return;
        }
        shownMessages.clear();
        for (FMChatModel message : HomePageChatManager.getInstance().getMessages()) {
            if (message != null && (gameId == 0 || message.gameId == gameId)) {
                shownMessages.add(message);
            }
        }
        refreshList();
    }

    private void refreshList() {
        adapter.clear();
        for (FMChatModel message : shownMessages) {
            adapter.add(message.text != null ? message.text : "");
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMessageAdded(FMChatModel message) {
        if (historyLoaded) {
            reloadMessages();
        }
    }

    @Override
    public void onMessageChanged(FMChatModel message) {
        if (historyLoaded) {
            reloadMessages();
        }
    }

    @Override
    public void onMessageRemoved(FMChatModel message) {
        if (historyLoaded) {
            reloadMessages();
        }
    }

    @Override
    public void onHistoryCleared(int gameId) {
        if (historyLoaded && (this.gameId == 0 || this.gameId == gameId)) {
            reloadMessages();
        }
    }

    @Override
    public void onAccountLogin(long uin) {

    }

    @Override
    public void onLogout() {

    }
}
