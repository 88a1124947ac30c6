/*
 * A RecyclerView adapter over one flat list of MedalListItem whose own type field serves as the
 * view type. inflateViewHolder picks a layout from that type and gives every row the one shared
 * click listener. bindItem then fills the holder fields that belong to that type and tags the row
 * view with its item. The shared listener reads that tag back and forwards the item to the
 * OnItemClickListener. setItems replaces the whole list and refreshes every row.
 */
package com.tencent.solromex.social.module.medal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.task.CustomTaskProgressView;
import com.tencent.solromex.tinker.BaseAppLike;
import com.tencent.solromex.widget.util.FontUtils;
import com.zennoren.lib.image.imageload.ImageLoadManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Each item's type picks both the layout and which holder fields bindItem fills: 0 title, 1
 * sub-title, 2 and 3 medal cells, 4 category.
 */
public class MedalAdapter2 extends RecyclerView.Adapter<MedalAdapter2.MedalCategoryViewHolder> {

    /**
     * The same list instance is kept for the adapter's life. setItems refills it in place, and
     * getItemViewType, getItemCount and bindItem all read it.
     */
    public ArrayList<MedalListItem> items = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Stays null until setOnItemClickListener is called. Clicks are dropped while it is null.
     */
    private OnItemClickListener listener;

    /**
     * A single instance is shared by every row. It finds the clicked item through the data_tag tag
     * set in bindItem rather than by adapter position, so it passes whichever item the row showed
     * at its last bind.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MedalListItem tag = (MedalListItem) v.getTag(R.id.data_tag);
            if (listener != null) {
                listener.onMedalItemClick(tag);
            }
        }
    };

    @Override
    public void onBindViewHolder(@NonNull MedalAdapter2.MedalCategoryViewHolder holder, int position) {
        // bindItem looks the type up again from the item instead of asking the holder.
        bindItem(holder, position);
    }

    @NonNull
    @Override
    public MedalAdapter2.MedalCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public MedalAdapter2(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Unlike MedalPagerAdapter.setItems, a null list throws here.
     */
    public void setItems(List<MedalListItem> items) {
        // Clearing first makes the new list replace the old contents instead of being appended to
        // them.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    public MedalCategoryViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        // Any other type leaves view null, and the RecyclerView.ViewHolder constructor rejects a
        // null itemView with IllegalArgumentException.
        if (viewType == 0) {
            // With a null root the root's layout_ attributes are ignored; RecyclerView applies
            // default params.
            view = inflater.inflate(R.layout.item_user_medal_list_title, null);
        } else if (viewType == 1) {
            view = inflater.inflate(R.layout.item_user_medal_list_sub_title, null);
        } else if (viewType == 3) {
            view = inflater.inflate(R.layout.item_new_medal_list_owner_main, null);
        } else if (viewType == 2) {
            view = inflater.inflate(R.layout.item_new_medal_list_guest, null);
        } else if (viewType == 4) {
            view = inflater.inflate(R.layout.item_new_medal_list_category, null);
        }
        if (view != null) {
            // Title and sub-title rows get the listener as well, so onMedalItemClick can receive
            // items of any type.
            view.setOnClickListener(itemClickListener);
        }
        MedalCategoryViewHolder holder = new MedalCategoryViewHolder(view);
        return holder;
    }

    /**
     * Holder fields absent from a layout are null, so each branch must touch only views from its
     * own type's layout.
     */
    public void bindItem(@NonNull MedalCategoryViewHolder holder, int position) {
        // The type comes from the item at this position, so it matches the layout chosen in
        // inflateViewHolder for the same item.
        int type = getItemViewType(position);
        MedalListItem item = items.get(position);
        if (type == 0) {
            holder.titleText.setText(item.title);
        } else if (type == 1) {
            // A null category shows an empty name here; type 4 requires a non-null category.
            holder.categoryNameText.setText(item.category!=null?item.category.getName():"");
            // ownedCount is shown as a plain number, for example 3 becomes "3".
            holder.countText.setText(String.valueOf(item.ownedCount));
        } else if (type == 2) {
            // Types 2 and 3 need a non-null medalConf. Type 2 also hands item.medal to
            // MedalDetailFragment.formatRewardDate for the acquire date.
            holder.nameText.setText(ConfigUtil.getMedalName(item.medalConf.getId(), item.sex));
            String iconUrl = ConfigUtil.getMedalImageUrl(item.medalConf.getId(), item.sex, true);
            ImageLoadManager.getInstance().loadImage(holder.iconImage, iconUrl);
            // Visibility is set on every bind in both directions, so a recycled holder does not
            // keep the main-medal flag from an earlier item.
            holder.flagImage.setVisibility(item.isMainMedal ? View.VISIBLE : View.GONE);
            holder.acquireDateText.setText(MedalDetailFragment.formatRewardDate(item.medal));
        } else if (type == 3) {
            holder.nameText.setText(ConfigUtil.getMedalName(item.medalConf.getId(), item.sex));
            String iconUrl = ConfigUtil.getMedalImageUrl(item.medalConf.getId(), item.sex, true);
            ImageLoadManager.getInstance().loadImage(holder.iconImage, iconUrl);
            // Type 3 binds no date, which matches the absence of a date view set by this branch.
            holder.flagImage.setVisibility(item.isMainMedal ? View.VISIBLE : View.GONE);
        } else if (type == 4) {
            // The category icon path goes through CDNConstant.getCompleteUrl before loading, while
            // the medal cells load the URL from ConfigUtil directly.
            holder.nameText.setText(item.category.getName());
            ImageLoadManager.getInstance().loadImage(holder.iconImage, CDNConstant.getCompleteUrl(item.category.getIcon()));
            // Example: 3 owned of 12 gives 0.25 and "3/12". count must be positive, since float
            // division by zero yields NaN or Infinity instead of throwing.
            holder.progressView.setPercent(1f * item.ownedCount / item.count);
            holder.progressText.setText(item.ownedCount + "/" + item.count);
            // A pending flag wins over the red dot.
            if (item.hasPending) {
                holder.flagImage.setVisibility(View.VISIBLE);
                holder.flagImage.setImageResource(R.drawable.wode_xianbai_biaoqian_dailingqu);
            } else if (item.hasRedDot) {
                holder.flagImage.setVisibility(View.VISIBLE);
                holder.flagImage.setImageResource(R.drawable.wode_xianbai_biaoqian_new1);
            } else {
                // Hiding the flag here clears a badge left on a recycled holder by an earlier
                // category.
                holder.flagImage.setVisibility(View.GONE);
            }
        }
        // itemClickListener reads this tag, so it is set on every bind, title rows included.
        holder.itemView.setTag(R.id.data_tag, item);
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is stored in the data, so the same item always maps to the same layout.
        return items.get(position).type;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public interface OnItemClickListener {
        /**
         * Receives the item tagged on the clicked row, which can be of any of the five types.
         */
        void onMedalItemClick(MedalListItem item);
    }

    /**
     * One holder class serves all five layouts; lookups missing from a layout stay null.
     */
    public static class MedalCategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public ImageView iconImage;
        public ImageView flagImage;
        public TextView nameText;
        public TextView acquireDateText;
        public CustomTaskProgressView progressView;
        public TextView progressText;
        public TextView categoryNameText;
        public TextView countText;

        /**
         * All lookups run for every layout, and bindItem decides which of the resulting fields it
         * uses.
         */
        public MedalCategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.title_text);
            iconImage = (ImageView) itemView.findViewById(R.id.icon_image);
            flagImage = (ImageView) itemView.findViewById(R.id.flag_image);
            nameText = (TextView) itemView.findViewById(R.id.name_text);
            progressView = (CustomTaskProgressView) itemView.findViewById(R.id.progress);
            progressText = (TextView) itemView.findViewById(R.id.progress_text);
            categoryNameText = (TextView) itemView.findViewById(R.id.category_name_text);
            countText = (TextView) itemView.findViewById(R.id.count_text);

            countText = (TextView) itemView.findViewById(R.id.count_text);
            acquireDateText = (TextView) itemView.findViewById(R.id.acquire_date_text);

            // Only layouts that contain a progress_text view get the number typeface, which is
            // taken from the global application context.
            if (progressText != null) {
                progressText.setTypeface(FontUtils.getNumberTypeface(BaseAppLike.getGlobalContext()));
            }
        }
    }
}
