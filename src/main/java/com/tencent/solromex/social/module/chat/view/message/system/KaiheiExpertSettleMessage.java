/*
 * Shows the expert settlement result as a horizontal row of cards. bindModel casts the message to
 * the room chat model and decodes each stored protobuf byte array into a SettleMentItem. It pads
 * the list to five entries and hands it to the inner adapter. The adapter shows an empty
 * placeholder for entries without a uid, and otherwise shows the avatar, the game coins and the
 * MVP score.
 */
package com.tencent.solromex.social.module.chat.view.message.system;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.chat.KaiheiRoomChatModel;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.chat.view.message.ChatMessageView;
import com.zennoren.lib.utils.FontUtils;

import solromex.Room;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class KaiheiExpertSettleMessage extends FrameLayout implements ChatMessageView {

    private RecyclerView recyclerView;
    private ExpertSettleAdapter adapter;
    /**
     * Must be a KaiheiRoomChatModel; bindModel casts without checking.
     */
    protected KaiheiRoomChatModel currentModel;

    public KaiheiExpertSettleMessage(Context context) {
        super(context);
        setupViews();
    }

    protected void setupViews() {
        inflate(getContext(), R.layout.view_chat_kaihei_expert_settle, this);
        recyclerView = findViewById(R.id.rv_expert_settle);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ExpertSettleAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // 7.5dp on both sides of every item gives 15dp between neighbours and 7.5dp at the
                // row's ends.
                outRect.left = VitualDom.getPixelInt(7.5f);
                outRect.right = VitualDom.getPixelInt(7.5f);
            }
        });
    }


    @Override
    public void bindModel(BaseChatModel chatModel) {
        this.currentModel = (KaiheiRoomChatModel) chatModel;
        loadSettleList();
    }

    @Override
    public void setFragment(BaseFragment fragment) {

    }


    /**
     * A new list is built on each bind, so items from an earlier model never carry over.
     */
    private void loadSettleList() {
        List<Room.SettleMentItem> usersInfo = new ArrayList<>();
        if (currentModel.expertSettleMentList != null) {
            // The try wraps the whole loop. One undecodable entry stops the parse, logs the error
            // and keeps the entries decoded before it.
            try {
                for (byte[] bytes : currentModel.expertSettleMentList) {
                    usersInfo.add(Room.SettleMentItem.parseFrom(bytes));
                }
            } catch (Exception e) {
                Logger.e("KaiheiExpertSettleMessa", e.getMessage());
            }
        }
        Logger.d("KaiheiExpertSettleMessa", "refreshView list size:" + usersInfo.size());

        // Pads to at least five slots with default items. Their uid is 0, so bindItemView draws
        // them as empty placeholders; three decoded items become five cards.
        if (usersInfo.size() < 5) {
            for (int i = usersInfo.size(); i < 5; i++) {
                usersInfo.add(Room.SettleMentItem.newBuilder().build());
            }
        }
        adapter.setItems(usersInfo);
        // Refreshes every card at once, since the whole list is replaced.
        adapter.notifyDataSetChanged();
    }


    class ExpertSettleViewHolder extends RecyclerView.ViewHolder {

        View emptyView;
        View contentContainer;
        AvatarRoundImageView avatarView;
        TextView coinText;
        TextView scoreText;

        public ExpertSettleViewHolder(@NonNull View itemView) {
            super(itemView);
            emptyView = itemView.findViewById(R.id.view_empty);
            contentContainer = itemView.findViewById(R.id.rv_container);
            avatarView = itemView.findViewById(R.id.ariv_item_expert_settle);
            coinText = itemView.findViewById(R.id.tv_item_expert_coin);
            // Only the coin text gets the number typeface; the score keeps the layout's font.
            FontUtils.setTextNumberTypeface(coinText);
            scoreText = itemView.findViewById(R.id.tv_item_expert_score);
        }
    }

    class ExpertSettleAdapter extends RecyclerView.Adapter {

        /**
         * Null until setItems runs, so bindModel has to come before the RecyclerView asks for the
         * item count.
         */
        private List<Room.SettleMentItem> items;

        public void setItems(List<Room.SettleMentItem> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public ExpertSettleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItemView((ExpertSettleViewHolder) holder, position);
        }

        @NonNull
        public ExpertSettleViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_kaihei_expert_settle, parent, false);
            return new ExpertSettleViewHolder(rootView);
        }

        public void bindItemView(@NonNull ExpertSettleViewHolder holder, int position) {
            Room.SettleMentItem item = items.get(position);
            // Any uid of zero or less, including the padding entries, counts as an empty slot.
            if (item.getUid() <= 0) {
                holder.emptyView.setVisibility(VISIBLE);
                // INVISIBLE, not GONE, so the empty card keeps the same size as filled ones.
                holder.contentContainer.setVisibility(View.INVISIBLE);
            } else {
                holder.emptyView.setVisibility(GONE);
                holder.contentContainer.setVisibility(VISIBLE);

                holder.avatarView.setUserId(item.getUid());
                holder.coinText.setText(item.getGameCoin() + "");
                // The MVP score is stored in hundredths. For 8765: 87.65 becomes 876.5, which
                // rounds to 877, then 87.7, displayed as "87.7分".
                holder.scoreText.setText(formatScore(item.getMvpScore() / 100f,1) + "分");
            }
        }

        /**
         * Rounds to one decimal first, whatever digits is. NumberFormat then prints exactly digits
         * fraction digits, HALF_UP, with no grouping, in the default locale; 1234.56 gives
         * "1234.6".
         */
        public String formatScore(float score, int digits) {
            score = Math.round(score * 10) / 10f;

            NumberFormat numberFormat = NumberFormat.getNumberInstance();
            numberFormat.setMaximumFractionDigits(digits);
            numberFormat.setMinimumFractionDigits(digits);
            numberFormat.setRoundingMode(RoundingMode.HALF_UP);
            numberFormat.setGroupingUsed(false);
            return numberFormat.format(score);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
