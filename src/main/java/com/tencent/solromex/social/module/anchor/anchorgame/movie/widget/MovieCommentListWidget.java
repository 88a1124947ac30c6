/*
 * Shows the room's chat history as a fading comment overlay during a movie. While attached it
 * listens to AnchorRoomManager, and each loaded chat list reloads the whole history into the
 * adapter and scrolls to the newest entry. If the movie manager reports enabled, new-message
 * events are on and the list is not pinned, the list fades in over 250 ms. It then fades out after
 * a 3000 ms delay, through hideRunnable. The adapter maps each message's type code to a row view,
 * and types it does not support get an empty placeholder row.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.movie.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.fm.FMChatModel;
import com.tencent.solromex.social.module.anchor.anchorgame.movie.MovieDataManager;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.anchor.emoji.EmojiPanel;
import com.tencent.solromex.social.module.chat.message.ChatMessageType;
import com.tencent.solromex.social.module.chat.view.message.ChatMessageView;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.news.base.DefaultListAdapter;
import com.tencent.solromex.social.module.xuanfuqiu.message.SystemMessageOffset;
import com.tencent.solromex.social.module.xuanfuqiu.message.XuanfuTextMessage;

import solromex.Chat;

import java.util.ArrayList;

public class MovieCommentListWidget extends RecyclerView {
    private CommentAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Gates only the fade-in and auto-hide in showAndAutoHide; the data refresh and scroll still
     * happen when this is false.
     */
    private boolean newMsgEnabled = true;
    /**
     * While true the list is pinned: showAndAutoHide skips its animation, and hideRunnable's
     * listener never sets the list INVISIBLE.
     */
    private boolean stayVisible = false;

    /**
     * Pinning cancels any pending hide and any running fade, then forces the list fully visible.
     * Unpinning only clears the flag, so the list stays shown until a later showAndAutoHide posts
     * a new hide.
     */
    public void setStayVisibleStatus(boolean b) {
        this.stayVisible = b;
        if (stayVisible) {
            removeCallbacks(hideRunnable);
            // The flag is assigned before this cancel. So if a fade-out is running, its
            // onAnimationCancel already sees stayVisible true and leaves the view visible.
            animate().cancel();
            setVisibility(View.VISIBLE);
            setAlpha(1f);
        } 
    }

    // Fades the list out and hides it unless it is pinned visible
    Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            // Fades alpha to 0 over 250 ms; visibility is switched only when the animation ends or
            // is cancelled.
            animate().alpha(0f).setDuration(250).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    animate().setListener(null);
                    // The listener is cleared when the fade ends or is cancelled, and the fade-in
                    // in showAndAutoHide clears it too, so a later animate() does not reuse it.
                    // stayVisible is checked in case the list was pinned; pinning cancels this
                    // fade and brings the alpha back.
                    if (!stayVisible) {
                        setVisibility(INVISIBLE);
                    } 
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // A cancelled fade is treated like a finished one.
                    animate().setListener(null);
                    if (!stayVisible) {
                        setVisibility(INVISIBLE);
                    } 
                }
            }).start();
        }
    };

    /**
     * Only affects later showAndAutoHide calls; a fade or hide already in progress is not touched.
     */
    public void setNewMsgEventEnable(boolean enable) {
        this.newMsgEnabled = enable;
    }

    /**
     * Only onChatListLoaded acts; every other callback is empty, so single incoming or removed
     * messages do not update this list. The listener is added in onAttachedToWindow and removed in
     * onDetachedFromWindow.
     */
    AnchorRoomManager.RoomListener newMsgListener = new AnchorRoomManager.RoomListener() {
        @Override
        public void onChatMessage(FMChatModel message) {

        }

        @Override
        public void onChatMessageRemoved(FMChatModel message) {

        }

        @Override
        public void onChatListLoaded(ArrayList<FMChatModel> messageList, AnchorRoomManager.EnterType type) {
            showAndAutoHide();
        }

        @Override
        public void onSeatUpdated(AnchorRoomManager.SeatInfo seatInfo) {
        }

        @Override
        public void onSpeakingPosChanged(ArrayList<AnchorRoomManager.SeatInfo> allSeats, ArrayList<Chat.SpeakingPosInfo> changeInfos, AnchorRoomManager.SeatInfo.ChangeType changeType) {
        }

        @Override
        public void onEnterRoomResult(boolean success, int resultCode) {
        }

        @Override
        public void onExitRoomResult(boolean success, int resultCode, String errStr) {
        }

        @Override
        public void onRoomError(int code, int subCode, String msg) {
        }

        @Override
        public void onErrorCode(int errorCode) {
        }

        @Override
        public void onUserError(long uid, int subCode, String subMsg) {
        }

        @Override
        public void onRoomWarning(int code) {
        }

        @Override
        public void onUserStateChanged(long uid, long audioLevel, int sex, int isSpeaking, boolean isAnchor) {
        }

        @Override
        public void onEmojiPlayed(long senderUid, long animationId, EmojiPanel.EmojiItem emojiItem) {
        }
    };

    public MovieCommentListWidget(@NonNull Context context) {
        super(context);
        init();
    }

    public MovieCommentListWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MovieCommentListWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach keeps callbacks, which touch the
        // adapter and animations, limited to the time the view is in a window.
        AnchorRoomManager.getInstance().addRoomListener(newMsgListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AnchorRoomManager.getInstance().removeRoomListener(newMsgListener);
        // Drops a pending hide so it does not run on a detached view.
        removeCallbacks(hideRunnable);
    }

    /**
     * All three constructors call this, so the layout manager and adapter exist before any other
     * method uses them.
     */
    private void init() {
        layoutManager = new LinearLayoutManager(getContext());
        setLayoutManager(layoutManager);
        adapter = new CommentAdapter(getContext());
        setAdapter(adapter);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * Replaces the adapter's data with the full history from AnchorRoomManager each time, rather
     * than appending, then smooth-scrolls to the last entry.
     */
    public void refreshData() {
        adapter.setDatas(AnchorRoomManager.getInstance().getChatHistory());
        scrollToLatest(true);
    }

    /**
     * Example timeline when all gates pass: fade-in runs 0–250 ms, the hide is posted for 3000 ms,
     * and the fade-out ends the list INVISIBLE at about 3250 ms. The data refresh runs before the
     * enabled check, so the list contents update even when no animation follows.
     */
    private void showAndAutoHide() {
        refreshData();
        if (!MovieDataManager.Companion.getInstance().getEnabled()) {
            return; 
        }
        if (newMsgEnabled) {
            if (!stayVisible) {
                // Starting from alpha 0 makes the fade-in run from transparent, even if the list
                // was already partly visible.
                setAlpha(0f);
                setVisibility(View.VISIBLE);
                animate().setListener(null).alpha(1f).setDuration(250).start(); 
                // Removing before posting keeps at most one hide queued. Each new chat-list load
                // restarts the 3000 ms countdown, so a burst of loads keeps the list visible.
                removeCallbacks(hideRunnable);
                postDelayed(hideRunnable, 3000); 
            } 
        }
    }

    /**
     * Does nothing on an empty list, since the target index would be -1. With 5 items the target
     * is index 4. The non-smoothed path jumps there with offset 0, placing that item's top at the
     * list's top edge.
     */
    public void scrollToLatest(boolean smoothed) {
        if (adapter.getDataCount() == 0) {
            return; 
        }
        if (smoothed) {
            // The smooth scroll is posted to the view's message queue, so it runs after the
            // current call, including the data replacement in refreshData, has returned.
            post(() -> {
                smoothScrollToEnd(); 
            });
        } else {
            layoutManager.scrollToPositionWithOffset(adapter.getDataCount() - 1, 0);
        }
    }

    private void smoothScrollToEnd() {
        // A fresh RecyclerView.State is passed with the last data index as the target position.
        layoutManager.smoothScrollToPosition(this, new RecyclerView.State(), adapter.getDataCount() - 1);
    }

    private class CommentAdapter extends DefaultListAdapter {
        /**
         * Only these three type codes get real message views. Every other code, including the game
         * card codes from getViewTypeForModel, falls to the placeholder branch below.
         */
        private ArrayList<Integer> supportedTypes = new ArrayList<Integer>() {
            {
                add(ChatMessageType.FM_TEXT_MESSAGE.getCode());
                add(ChatMessageType.ANCHOR_IMAGE_MSG.getCode());
                add(ChatMessageType.LEFT_ALIGN_SYSTEM_MESSAGE.getCode());
            }
        };

        public CommentAdapter(Context context) {
            super(context);
        }

        @Override
        public int getViewType(Object object, int position) {
            return getViewTypeForModel((FMChatModel) object, position);
        }

        @Override
        public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (supportedTypes.contains(viewType)) {
                if (viewType == ChatMessageType.FM_TEXT_MESSAGE.getCode()) {
                    view = new XuanfuTextMessage(parent.getContext());
                } else if (viewType == ChatMessageType.LEFT_ALIGN_SYSTEM_MESSAGE.getCode()) {
                    view = new SystemMessageOffset(parent.getContext());
                } else if (viewType == ChatMessageType.ANCHOR_IMAGE_MSG.getCode()) {
                    view = new AnchorImageMessage2(parent.getContext());
                } else {
                    view = null; 
                }
            } else {
                // The placeholder row has no content and no ChatMessageView, so the holder's bind
                // leaves it empty.
                View solidView = new View(parent.getContext());
                solidView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                view = solidView;
            }

            // The holder keeps the row view and binds data only when that view is a
            // ChatMessageView. This covers the text, system and image rows, but not the
            // placeholder.
            return new BaseViewHolder(view) {
                View contentView;

                @Override
                public void initView(View convertView) {
                    this.contentView = convertView;
                }

                @Override
                protected void bind(Object data, int position) {
                    bindChatModel((BaseChatModel) data, position);
                }

                protected void bindChatModel(BaseChatModel model, int position) {
                    if (contentView instanceof ChatMessageView) {
                        ((ChatMessageView) contentView).bindModel(model);
                    }
                }
            };
        }

        /**
         * Most message types pass through unchanged as the view type. Type 26 is resolved by the
         * game id inside the message: game 101, 102, 103 or 104 yields its own GAME_CAP_INFO code,
         * and any other id yields UNKNOWN. For example, game id 102 gives GAME_CAP_INFO_CFM's
         * code. None of these codes are in supportedTypes, so such rows render as placeholders.
         */
        public int getViewTypeForModel(FMChatModel model, int position) {
            int type = model.getMsgType();
            // Game capability cards get a view type per game
            if (type == 26 && model instanceof FMChatModel) {
                int capInfoGameId = model.getChatMsgContent().getGameCapinfoMsg().getGameId();
                switch (capInfoGameId) {
                    case 101:
                        type = ChatMessageType.GAME_CAP_INFO_SMOBA.getCode();
                        break;
                    case 102:
                        type = ChatMessageType.GAME_CAP_INFO_CFM.getCode();
                        break;
                    case 103:
                        type = ChatMessageType.GAME_CAP_INFO_SNACK.getCode();
                        break;
                    case 104:
                        type = ChatMessageType.GAME_CAP_INFO_QSM.getCode();
                        break;
                    default:
                        type = ChatMessageType.UNKNOWN.getCode();
                        break;
                }
            } else if (type == 26 && model instanceof BaseChatModel) {
                int capInfoGameId = ((BaseChatModel) model).getMsgRecord().getContent().getGameCapinfoMsg().getGameId();
                switch (capInfoGameId) {
                    case 101:
                        type = ChatMessageType.GAME_CAP_INFO_SMOBA.getCode();
                        break;
                    case 102:
                        type = ChatMessageType.GAME_CAP_INFO_CFM.getCode();
                        break;
                    case 103:
                        type = ChatMessageType.GAME_CAP_INFO_SNACK.getCode();
                        break;
                    case 104:
                        type = ChatMessageType.GAME_CAP_INFO_QSM.getCode();
                        break;
                    default:
                        type = ChatMessageType.UNKNOWN.getCode();
                        break;
                }
            }

            return type;
        }

        /**
         * Every item is cast to FMChatModel and forwarded to onModelClick, which is empty here, so
         * clicks have no effect.
         */
        @Override
        public void onItemClick(Object data, int position, View view) {
            FMChatModel chatMsg = (FMChatModel) data;
            onModelClick(chatMsg, position, view);
        }

        public void onModelClick(FMChatModel model, int position, View view) {
        }
    }

    // Shows an anchor image message as a text placeholder
    private class AnchorImageMessage2 extends XuanfuTextMessage {
        public AnchorImageMessage2(Context context) {
            super(context);
        }

        /**
         * Only models of the anchor image type are bound. The row shows a fixed text label in
         * place of the image, credited to the sender's uid, which is also handed to
         * userInfoWrapper.
         */
        @Override
        public void bindModel(BaseChatModel model) {
            long recvUid = model == null ? -1 : model.getSendUid(); 

            if (model != null && model.getMsgType() == ChatMessageType.ANCHOR_IMAGE_MSG.getCode()) {
                this.text = "[图片]";
                this.uid = recvUid;
                userInfoWrapper.setUserId(recvUid);
                renderText(text, recvUid);
            }
        }
    }
}
