/*
 * Feeds a RecyclerView with a flat list of MedalItem rows, where each item's type field picks
 * either a category title row (0) or a medal row (1). Callers fill the list through setItems or
 * replace one row through updateItem. Each bind writes the item and its position as view tags, so
 * the two shared click listeners can read them back and pass them to the OnMedalActionListener.
 * Medal rows take their icon tint, badges, acquire button, progress bar and acquired date from the
 * medal record's status and from its config. In real debug mode for a GM account, a long press
 * sends a GM request for that medal and then re-fetches the user's info.
 */
package com.tencent.solromex.social.module.medal.adapter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.medal.GMSetMedalInfoRequestBase;
import com.tencent.solromex.social.core.protocol.request.medal.GMSetMedalInfoRequestUtil;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.social.module.medal.MedalDetailFragment;
import com.tencent.solromex.social.module.task.CustomTaskProgressView;
import com.tencent.solromex.tinker.BaseAppLike;
import com.tencent.solromex.widget.util.FontUtils;
import com.zennoren.lib.image.imageload.ImageLoadManager;

import solromex.UserMedalConfOuterClass;

import java.util.ArrayList;
import java.util.List;

public class MedalListAdapter extends RecyclerView.Adapter<MedalListAdapter.MedalViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private OnMedalActionListener listener;

    /**
     * Public and changed in place by setItems and updateItem. Binding reads it by position, so
     * code that edits it directly must also call a notify method itself.
     */
    public ArrayList<MedalItem> items = new ArrayList<>();
    /**
     * One listener instance serves every row. It relies on onBindViewHolder having set both tags
     * on the row view, since the position tag is unboxed to int.
     */
    private View.OnClickListener onItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MedalItem item = (MedalItem) v.getTag(R.id.data_tag);
            int position = (int) v.getTag(R.id.data_position_tag);
            if (listener != null) {
                listener.onItemClick(item, position);
            }
        }
    };
    /**
     * Works like the row listener, but only medal rows write these tags on the acquire button.
     */
    private View.OnClickListener onAcquireClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MedalItem item = (MedalItem) v.getTag(R.id.data_tag);
            int position = (int) v.getTag(R.id.data_position_tag);
            if (listener != null) {
                listener.onAcquireClick(item, position);
            }
        }
    };

   /**
    * Setting saturation to 0 makes the filter render the icon in greyscale. The filter is built
    * once in the constructor and reused by every medal row that is not at status 3.
    */
   ColorMatrix colorMatrix;
   ColorMatrixColorFilter grayscaleFilter;

    public MedalListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);
        grayscaleFilter = new ColorMatrixColorFilter(colorMatrix);
    }

    public void setListener(OnMedalActionListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the given items into the existing list instead of keeping the caller's list, then
     * redraws every row.
     */
    public void setItems(List<MedalItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * The index must already exist, because ArrayList.set throws otherwise. Only that row is
     * rebound, which also refreshes its stored position tag.
     */
    public void updateItem(int index, MedalItem item) {
        this.items.set(index, item);
        notifyItemChanged(index);
    }

    @NonNull
    @Override
    public MedalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than 0 or 1 leaves v null, and a ViewHolder cannot be built from a null
        // view, so items may only carry these two types.
        View v = null;
        // view type 0 is a category title, 1 is a medal entry
        if (viewType == 0) {
            // The layout is inflated with no parent, so the root's layout_ attributes from the XML
            // are not applied.
            v = inflater.inflate(R.layout.item_user_medal_list_title, null);
        } else if (viewType == 1) {
            v = inflater.inflate(R.layout.item_medal_list_in_category, null);
        }
        if (v != null) {
            v.setOnClickListener(onItemClickListener);
        }

        MedalViewHolder holder = new MedalViewHolder(v);
        // findViewById returns null when the inflated layout has no acquire_text view, hence the
        // check.
        if (holder.acquireText != null) {
            holder.acquireText.setOnClickListener(onAcquireClickListener);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MedalViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        MedalItem item = items.get(position);
        if (viewType == 0) {
            holder.titleText.setText(item.title);
        } else if (viewType == 1) {
            // The name and the image URL are looked up by config id and the item's sex rather than
            // read from conf.
            holder.nameText.setText(ConfigUtil.getMedalName(item.conf.getId(), item.sex));
            holder.medalDescText.setText(item.conf.getCondition());
            String imageUrl = ConfigUtil.getMedalImageUrl(item.conf.getId(), item.sex, true);
            ImageLoadManager.getInstance().loadImage(holder.iconImage, imageUrl);

            // No medal record, or status 1, binds the publish long press. Any other status binds
            // the recycle one.
            if (item.medal != null && item.medal.getStatus() != 1) {
                holder.bindRecycleLongClick(item);
            } else {
                holder.bindPublishLongClick(item);
            }

            // Only status 3 shows the icon in full colour and opacity. Every other status, and a
            // missing record, gets greyscale at half alpha. Both branches set both values because
            // holders are reused across rows.
            if ((item.medal != null
                    && item.medal.getStatus() == 3)) {
                holder.iconImage.setColorFilter(null);
                holder.iconImage.setAlpha(1f);
            } else {
                holder.iconImage.setColorFilter(grayscaleFilter);
                holder.iconImage.setAlpha(0.5f);
            }

            holder.mainMedalImage.setVisibility(item.isMainMedal ? View.VISIBLE : View.GONE);
            // The new flag needs three things: config isNew equal to 1, a medal not at status 3,
            // and no hasNewRedDot on the item.
            if ((item.conf.getIsNew() == 1 && (item.medal == null || item.medal.getStatus() != 3) && !item.hasNewRedDot)) {
                holder.flagImage.setVisibility(View.VISIBLE);
            } else {
                holder.flagImage.setVisibility(View.GONE);
            }

            // The acquire button appears only at status 2, and its click goes to onAcquireClick.
            if (item.medal != null && item.medal.getStatus() == 2) {
                holder.acquireText.setVisibility(View.VISIBLE);
            } else {
                holder.acquireText.setVisibility(View.GONE);
            }

            // hidden once acquired, and for single-step medals that are not ladder upgrades
            boolean showProgress = (item.medal == null || item.medal.getStatus() != 3) && (item.conf.getMedalUpgradeType() == UserMedalConfOuterClass.ResUserMedalUpgradeType.RES_USER_MEDAL_UPGRADE_TYPE_LADDER || item.conf.getTotal() != 1);
            // For example, a non-ladder medal with total 1 hides the area, while a medal with
            // total 5 and no record shows 0/5.
            if (showProgress) {
                holder.progressArea.setVisibility(View.VISIBLE);
                int progress = item.medal == null ? 0 : item.medal.getProgress();
                // Over-reported progress is capped at the total: total 5 with progress 7 becomes
                // 5, giving percent 1.0 and the text "5/5". The float cast avoids integer
                // division, so 2 of 5 gives 0.4 rather than 0.
                if (progress > item.conf.getTotal()) {
                    progress = item.conf.getTotal();
                }
                holder.progressBar.setPercent((float) progress / item.conf.getTotal());
                holder.progressDescText.setText(progress + "/" + item.conf.getTotal());
            } else {
                holder.progressArea.setVisibility(View.GONE);
            }

            // Status 3 is also the only case that shows the acquire date, formatted by
            // MedalDetailFragment.formatRewardDate, together with the acquired label.
            if (item.medal != null && item.medal.getStatus() == 3) {
                holder.acquireTimeText.setText(MedalDetailFragment.formatRewardDate(item.medal));
                holder.acquireTimeText.setVisibility(View.VISIBLE);
                holder.acquiredText.setVisibility(View.VISIBLE);
            } else {
                holder.acquireTimeText.setVisibility(View.GONE);
                holder.acquiredText.setVisibility(View.GONE);
            }

            // Stops any spin left over from the item this holder showed before, then decides
            // whether to start a new one.
            ViewCompat.animate(holder.loadingImage).cancel();
            // The spin turns 540,000 degrees over 3,000 seconds, which is 180 degrees per second.
            // The null interpolator keeps the rate linear.
            if (item.isTaking) {
                holder.loadingImage.setVisibility(View.VISIBLE);
                // very long spin so the loading indicator keeps turning until rebound
                ViewCompat.animate(holder.loadingImage)
                        .rotationBy(3000 * 180)
                        .setDuration(3000 * 1000)
                        .setInterpolator(null)
                        .start();
            } else {
                holder.loadingImage.setVisibility(View.GONE);
            }

            // The position stored here is the one from this bind, which is what onAcquireClick
            // receives.
            holder.acquireText.setTag(R.id.data_tag, item);
            holder.acquireText.setTag(R.id.data_position_tag, position);
        }

        // Both row kinds tag the row view, and onItemClickListener reads these tags back.
        holder.itemView.setTag(R.id.data_tag, item);
        holder.itemView.setTag(R.id.data_position_tag, position);
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type field drives both onCreateViewHolder and onBindViewHolder.
        return items.get(position).type;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Views that are missing from the inflated layout leave their field null. The medal branch of
     * onBindViewHolder uses these fields unchecked, so the medal layout must contain every one of
     * them.
     */
    public static class MedalViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;

        public ImageView iconImage;

        public ImageView mainMedalImage;

        public ImageView flagImage;

        public TextView nameText;

        public View progressArea;

        public CustomTaskProgressView progressBar;

        public TextView progressDescText;

        public TextView medalDescText;

        public TextView acquireTimeText;

        public TextView acquireText;

        public TextView acquiredText;

        public ImageView loadingImage;

        public MedalViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title_text);
            iconImage = itemView.findViewById(R.id.icon_image);
            mainMedalImage = itemView.findViewById(R.id.main_medal_image);
            flagImage = itemView.findViewById(R.id.flag_image);
            nameText = itemView.findViewById(R.id.name_text);
            progressArea = itemView.findViewById(R.id.progress_area);
            progressBar = itemView.findViewById(R.id.progress);
            progressDescText = itemView.findViewById(R.id.progress_desc_text);
            medalDescText = itemView.findViewById(R.id.medal_desc_text);
            acquireTimeText = itemView.findViewById(R.id.acquire_time_text);
            acquireText = itemView.findViewById(R.id.acquire_text);
            acquiredText = itemView.findViewById(R.id.acquired_text);
            loadingImage = itemView.findViewById(R.id.loading);

            // Checked because a title row has no progress text. The number typeface is applied
            // only when the view exists.
            if (this.progressDescText != null) {
                this.progressDescText.setTypeface(FontUtils.getNumberTypeface(BaseAppLike.getGlobalContext()));
            }
        }

        // Debug-only GM shortcut: long press revokes the medal
        private void bindRecycleLongClick(final MedalItem item) {
            // The listener is attached only when real debug mode is on, the account is a GM, and
            // the view, item and config are all present.
            if (SocialUtil.isRealDebugMode() && AccountManager.getInstance().isGm() && itemView != null && item!=null && item.conf!=null) {
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Sends the GM request for the current user and this config id with the
                        // value 1. Both callbacks re-fetch the user's info with no listener and
                        // show a toast.
                        GMSetMedalInfoRequestUtil.GMSetMedalInfo(AccountManager.getInstance().getUserId2(), item.conf.getId(), 1, 0, 0, new IResultListener<GMSetMedalInfoRequestBase.ResponseInfo>() {
                            @Override
                            public void onSuccess(GMSetMedalInfoRequestBase.ResponseInfo responseInfo) {
                                CustomToastView.showToastView("已回收  " + item.conf.getName() + " 勋章");
                                UserInfoManager.fetchUserInfo(AccountManager.getInstance().getUserId2(), UserInfoManager.FromPage.PERSONAL_PAGE, null);
                            }

                            @Override
                            public void onError(int errorcode, String msg) {
                                UserInfoManager.fetchUserInfo(AccountManager.getInstance().getUserId2(), UserInfoManager.FromPage.PERSONAL_PAGE, null);
                                CustomToastView.showToastView("设置出错," + msg + "," + errorcode);
                            }
                        });
                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                });
            }
        }

        // Debug-only GM shortcut: long press grants the medal
        private void bindPublishLongClick(final MedalItem item) {
            if (SocialUtil.isRealDebugMode() && AccountManager.getInstance().isGm() && itemView != null && item!=null && item.conf!=null) {
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Makes the same request as bindRecycleLongClick but passes the value 2.
                        // Both callbacks again re-fetch the user's info.
                        GMSetMedalInfoRequestUtil.GMSetMedalInfo(AccountManager.getInstance().getUserId2(), item.conf.getId(), 2, 0, 0, new IResultListener<GMSetMedalInfoRequestBase.ResponseInfo>() {
                            @Override
                            public void onSuccess(GMSetMedalInfoRequestBase.ResponseInfo responseInfo) {
                                CustomToastView.showToastView("已发放  " + item.conf.getName() + " 勋章");
                                UserInfoManager.fetchUserInfo(AccountManager.getInstance().getUserId2(), UserInfoManager.FromPage.PERSONAL_PAGE, null);
                            }

                            @Override
                            public void onError(int errorcode, String msg) {
                                UserInfoManager.fetchUserInfo(AccountManager.getInstance().getUserId2(), UserInfoManager.FromPage.PERSONAL_PAGE, null);
                                CustomToastView.showToastView("设置出错," + msg + "," + errorcode);
                            }
                        });
                        return false;
                    }
                });
            }
        }
    }

    /**
     * Implemented by the host screen. Both callbacks receive the item and the position stored at
     * that row's last bind.
     */
    public interface OnMedalActionListener {
        void onItemClick(MedalItem item, int position);

        void onAcquireClick(MedalItem item, int position);
    }
}
