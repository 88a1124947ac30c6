/*
 * Shows end-of-game results grouped by rank. Each item is one rank group: a title reading "第N名"
 * (place N), painted with a gradient chosen by rank, above a row of avatar cells for that group's
 * users. The horizontal flag is read both when item views are inflated and on every bind, so it
 * should be set before any views are created. Each CampViewHolder keeps its avatar cells in
 * userHolders. It rebuilds them only when the group's user count differs from the last bind;
 * otherwise it reuses them and updates only the user id and the "mine" tag.
 */
package com.tencent.solromex.social.module.chat;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.module.chat.view.message.anchor.AnchorGameEndMessage;
import com.tencent.solromex.social.module.user.AccountManager;

import solromex.Common;

import java.util.ArrayList;
import java.util.List;

public class GameEndCampAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference and read by getItemCount, so it must be non-null. setCamps only swaps the
     * reference, so the RecyclerView sees a change only after a notify call.
     */
    private List<AnchorGameEndMessage.RankGroup> camps;
    private Context context;
    /**
     * Defaults to false, which selects the vertical item layout and padding.
     */
    private boolean horizontal;

    public GameEndCampAdapter(Context context, List<AnchorGameEndMessage.RankGroup> models) {
        this.camps = models;
        this.context = context;
    }

    public void setCamps(List<AnchorGameEndMessage.RankGroup> camps) {
        this.camps = camps;
    }

    public void setHorizontal(boolean h) {
        this.horizontal = h;
    }

    @NonNull
    @Override
    public CampViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout is fixed when the holder is created, so a holder inflated before
        // setHorizontal changes keeps the old layout.
        View itemView = LayoutInflater.from(context).inflate(horizontal ? R.layout.view_chat_anchor_room_game_end_item_camp_horizitonal : R.layout.view_chat_anchor_room_game_end_item_camp_vertical, parent, false);
        CampViewHolder holder = new CampViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // onCreateViewHolder only creates CampViewHolder, so this cast holds; it forwards to the
        // typed overload further down.
        onBindViewHolder((CampViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return camps.size();
    }

    class CampViewHolder extends RecyclerView.ViewHolder {
        ViewGroup root;
        TextView rankTitle;
        LinearLayout userContainer;
        /**
         * Holds one entry per child of userContainer, in the same order; the final bind loop
         * indexes both lists together.
         */
        List<UserHolder> userHolders = new ArrayList<>();

        CampViewHolder(@NonNull View itemView) {
            super(itemView);
            this.root = (ViewGroup) itemView;
            rankTitle = (TextView) itemView.findViewById(R.id.multicamp_title_rank);
            userContainer = (LinearLayout) itemView.findViewById(R.id.multicamp_user_container);
        }
    }

    public void onBindViewHolder(@NonNull CampViewHolder holder, int position) {
        if (horizontal) {
            // Horizontal items get 5 on left, top and bottom; only the last item gets 6 on the
            // right, the others 0.
            holder.root.setPadding(VitualDom.getPixelInt(5f),
                    VitualDom.getPixelInt(5f),
                    position == camps.size() - 1 ? VitualDom.getPixelInt(6f) : 0,
                    VitualDom.getPixelInt(5f));
        } else {
            // Vertical items mirror this on the bottom edge: only the last item gets 6, the others
            // 0.
            holder.root.setPadding(
                    VitualDom.getPixelInt(5f),
                    VitualDom.getPixelInt(5f),
                    VitualDom.getPixelInt(5f),
                    position == camps.size() - 1 ? VitualDom.getPixelInt(6f) : 0);
        }
        AnchorGameEndMessage.RankGroup rankGroup = camps.get(position);
        holder.rankTitle.setText("第" + rankGroup.rank + "名");
        int[] colors;
        // Ranks 1 to 3 each get their own colour pair; any other rank, including 0 or a negative
        // one, falls to the default pair.
        switch (rankGroup.rank) {
            case 1:
                colors = new int[]{0xffff9e00, 0xffffe793};
                break;
            case 2:
                colors = new int[]{0xffd9ddff, 0xff99a0f4};
                break;
            case 3:
                colors = new int[]{0xffffebcd, 0xffff834a};
                break;
            default:
                colors = new int[]{0xfff1f2ff, 0xffa1a2b9};
        }
        // The gradient runs from (0,0) to (30,15) in VitualDom pixels; with CLAMP, glyphs beyond
        // that point take the end colour.
        LinearGradient linearGradient =
                new LinearGradient(
                        0f,
                        0f,
                        VitualDom.getPixelInt(30f),
                        VitualDom.getPixelInt(15f),
                        colors,
                        new float[]{0, 1},
                        Shader.TileMode.CLAMP
                );
        // The shader is replaced on every bind, so a recycled holder never keeps the previous
        // group's colours.
        holder.rankTitle.getPaint().setShader(linearGradient);

        List<Common.CUserResult> users = rankGroup.userResults;

        // The cells are rebuilt only on a count change; with an equal count, the avatar sizes and
        // margins from the earlier bind are kept.
        if (users.size() != holder.userHolders.size()) {
            holder.userHolders.clear();
            holder.userContainer.removeAllViews();

            int count = users.size();
            int widthAll = VitualDom.getPixelInt(213f);
            int avatarWidth = VitualDom.getPixelInt(30f);
            int margin = VitualDom.getPixelInt(1f);

            // If all avatars fit, spread the spare width into the gaps; otherwise shrink the avatars.
            if ((avatarWidth + margin) * count <= widthAll) {
                // Taking the raw numbers as pixels, 5 users give 31*5=155 ≤ 213, so margin =
                // (int)(42.6-30) - 1 = 11. With 0 users, the division yields infinity, but no
                // cells are added, so the margin goes unused.
                margin = (int) ((float) widthAll / count - avatarWidth) - VitualDom.getPixelInt(1f);
            } else {
                // With 8 users, 31*8=248 > 213, so avatarWidth = (int)(26.625-1) = 25 and the
                // margin stays 1.
                avatarWidth = (int) ((float) widthAll / count - margin);
            }

            for (int i = 0; i < users.size(); i++) {
                // The view is inflated with no parent, so the layout attributes on its XML root
                // are dropped; the params built below are what addView applies.
                View root = LayoutInflater.from(context).inflate(R.layout.view_chat_anchor_room_game_end_item_multicamp, null, false);
                UserHolder userHolder = new UserHolder(root);
                holder.userHolders.add(userHolder);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (horizontal) {
                    // The horizontal layout uses a fixed gap of 10 between cells and 10 after the
                    // last, leaving the avatar size untouched.
                    if (i != 0) {
                        layoutParams.leftMargin = VitualDom.getPixelInt(10f);
                    }
                    if (i == users.size() - 1) {
                        layoutParams.rightMargin = VitualDom.getPixelInt(10f);
                    }
                } else {
                    // The avatar's existing params are changed in place to a square of
                    // avatarWidth; only the vertical layout uses the sizes computed above.
                    ViewGroup.LayoutParams avatarLP = userHolder.avatar.getLayoutParams();
                    avatarLP.width = avatarWidth;
                    avatarLP.height = avatarWidth;

                    if (i != 0) {
                        layoutParams.leftMargin = margin;
                    }
                    if (i == users.size() - 1) {
                        layoutParams.rightMargin = margin;
                    }
                }

                holder.userContainer.addView(root, layoutParams);
            }
        }

        // Every bind refreshes the data in all cells; this relies on userHolders having exactly
        // users.size() entries after the block above.
        for (int i = 0; i < users.size(); i++) {
            Common.CUserResult user = users.get(i);
            UserHolder userHolder = holder.userHolders.get(i);
            userHolder.avatar.setUserId(user.getUid());
            userHolder.myTag.setVisibility(user.getUid() == AccountManager.getInstance().getUserId2() ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * A plain holder for one avatar cell, not a RecyclerView holder; its avatar options are set
     * once here rather than on each bind.
     */
    class UserHolder {
        AvatarRoundImageView avatar;
        TextView myTag;
        ViewGroup root;

        UserHolder(@NonNull View itemView) {
            avatar = itemView.findViewById(R.id.ariv_user);
            avatar.setClickJumpPersonalPage(true);
            avatar.setShowVip(false);
            avatar.setIsShowOfficial(false);
            myTag = itemView.findViewById(R.id.tv_is_my);
            root = (ViewGroup) itemView;
        }
    }
}
