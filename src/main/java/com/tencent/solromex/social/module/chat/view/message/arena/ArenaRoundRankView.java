/*
 * Shows one arena round's result in chat: the round number, the current user's round rank, score
 * and total rank, and a four-column grid of the top four entries by score. bindModel finds the
 * current user's entry, colours the total rank from a four-colour cycle, sorts the result list in
 * place by score, and gives that same list object to the adapter. Each grid cell shows an avatar,
 * a rank icon picked from the entry's round rank, and the score, with the current user's score
 * highlighted.
 */
package com.tencent.solromex.social.module.chat.view.message.arena;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.chat.view.message.ChatMessageView;
import com.tencent.solromex.social.module.game.arena.gameroom.chat.RoundResultChatModel;
import com.tencent.solromex.social.module.user.AccountManager;
import com.zennoren.lib.utils.FontUtils;

import solromex.Team.ArenaTeamResultItem;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ArenaRoundRankView extends FrameLayout implements ChatMessageView {
    private TextView roundNumberTxt;
    private TextView scoreTxt;
    private TextView rankNumberTxt;
    private TextView rankTipTxt;
    private RankAdapter adapter;
    /**
     * The list returned by the model, not a copy made here; the sort in bindModel reorders it in
     * place.
     */
    public List<ArenaTeamResultItem> rankList;
    //排名颜色
    private int[] rankColors = new int[]{Color.parseColor("#FFCA58"), Color.parseColor("#A0A7F5"), Color.parseColor("#FF9D6B"), Color.parseColor("#B2B3C8")};

    public ArenaRoundRankView(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_arena_round_rank, this, true);
        roundNumberTxt = (TextView) findViewById(R.id.round_number_txt);
        scoreTxt = (TextView) findViewById(R.id.score_txt);
        rankNumberTxt = (TextView) findViewById(R.id.rank_number_txt);
        rankTipTxt = (TextView) findViewById(R.id.rank_tip_txt);
        RecyclerView rankRecycler = (RecyclerView) findViewById(R.id.rank_recycler);
        // Four columns, which fits the four-item cap in getItemCount on a single row.
        rankRecycler.setLayoutManager(new GridLayoutManager(getContext(), 4));
        adapter = new RankAdapter();
        rankRecycler.setAdapter(adapter);
        rankNumberTxt.setTypeface(FontUtils.getNumberTypeface(getContext()), Typeface.ITALIC);
    }

    @Override
    public void bindModel(BaseChatModel model) {
        if (!(model instanceof RoundResultChatModel)) {
            return;
        }
        RoundResultChatModel roundResultChatModel = (RoundResultChatModel) model;
        // The locale is fixed, so number formatting does not follow the device locale.
        roundNumberTxt.setText(String.format(Locale.SIMPLIFIED_CHINESE, "第%d轮", roundResultChatModel.roundIndex));
        rankList = roundResultChatModel.getResultItems();
        ArenaTeamResultItem myResultItem = null;
        if (rankList != null) {
            long userId = AccountManager.getInstance().getUserId2();
            for (int i = 0; i < rankList.size(); i++) {
                // Matches the first entry whose uid equals the current user's id.
                if (rankList.get(i).getUid() == userId) {
                    myResultItem = rankList.get(i);
                    break;
                }
            }
        }
        // If the current user is not in the list, the score and rank views are cleared and the
        // colours go back to the first colour.
        if (myResultItem != null) {
            String scoreText = String.format(Locale.SIMPLIFIED_CHINESE, "排名 %d｜积分 %d", myResultItem.getRank(), myResultItem.getScore());
            scoreTxt.setText(scoreText);
            int rankNumber = myResultItem.getTotalRank();
            rankNumberTxt.setText(String.valueOf(rankNumber));
            // Example: a total rank of 5 gives index 4, and 4 % 4 = 0, which is the first colour.
            // A rank of 0 or below is clamped to index 0.
            int rankIndex = rankNumber - 1;
            if (rankIndex < 0) {
                rankIndex = 0;
            }
            rankNumberTxt.setTextColor(rankColors[rankIndex % rankColors.length]);
            rankTipTxt.setTextColor(rankColors[rankIndex % rankColors.length]);
        } else {
            scoreTxt.setText("");
            rankNumberTxt.setText("");
            rankNumberTxt.setTextColor(rankColors[0]);
            rankTipTxt.setTextColor(rankColors[0]);
        }
        if (rankList != null) {
            // Collections.sort is stable, so entries with equal scores keep their previous
            // relative order.
            Collections.sort(rankList, (item1, item2) -> compareByScore(item1, item2));
        }
        //列表只显示前四名
        adapter.items = rankList;
        adapter.notifyDataSetChanged();
    }

    private static int compareByScore(ArenaTeamResultItem item1, ArenaTeamResultItem item2) {
        // The arguments are swapped so that higher scores come first.
        return Integer.compare(item2.getScore(), item1.getScore()); // 降序比较
    }

    @Override
    public void setFragment(BaseFragment fragment) {

    }

    static class RankAdapter extends RecyclerView.Adapter<RankItemViewHolder> {
        public List<ArenaTeamResultItem> items;

        @Override
        public void onBindViewHolder(@NonNull RankItemViewHolder holder, int position) {
            holder.bind(items.get(position));
        }

        @NonNull
        @Override
        public RankItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_arena_round_result_item, parent, false);
            return new RankItemViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // A null list shows nothing. With 6 entries, only the first four after sorting (the
            // four highest scores) are shown.
            return items != null ? Math.min(items.size(), 4) : 0;
        }
    }

    static class RankItemViewHolder extends RecyclerView.ViewHolder {
        private AvatarRoundImageView avatarView;
        private ImageView rankImg;
        private TextView scoreTxt;

        public RankItemViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = (AvatarRoundImageView) itemView.findViewById(R.id.member_head_img);
            rankImg = (ImageView) itemView.findViewById(R.id.member_rank_img);
            scoreTxt = (TextView) itemView.findViewById(R.id.user_score_txt);
        }

        private int[] rankIcons = new int[]{
                R.drawable.youle_shangjinjingjichang_biaoqian1_mini,
                R.drawable.youle_shangjinjingjichang_biaoqian2_mini,
                R.drawable.youle_shangjinjingjichang_biaoqian3_mini,
                R.drawable.youle_shangjinjingjichang_biaoqian4_mini
        };

        void bind(ArenaTeamResultItem item) {
            avatarView.setUserId(item.getUid());
            // Uses the entry's round rank, not its position in the grid. Rank 1 picks the first
            // icon, and rank 6 gives index 5, then 5 % 4 = 1, the second icon.
            int rankIndex = item.getRank() - 1;
            if (rankIndex < 0) {
                rankIndex = 0;
            }
            rankImg.setImageResource(rankIcons[rankIndex % rankIcons.length]);
            scoreTxt.setText(String.valueOf(item.getScore()));
            if (item.getUid() == AccountManager.getInstance().getUserId2()) {
                scoreTxt.setTextColor(Color.WHITE);
                scoreTxt.setBackgroundResource(R.drawable.color_1_dot);
            } else {
                scoreTxt.setTextColor(ResUtils.sAppTxtColor_1);
                scoreTxt.setBackgroundResource(R.drawable.bg_color_10_corner_10);
            }
        }
    }
}
