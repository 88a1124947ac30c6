/*
 * Binds the list rows of a medal wall: non-null items become medal rows and null items become
 * title rows. A medal row shows the medal's CDN picture over a shipped fallback, and its look
 * depends on status: gray with a not-obtained label, gray with a claim button or spinner, or full
 * color with the obtained date. Row taps and claim taps both go to one MedalClickListener, which
 * each holder receives when it is created. The adapter remembers one checked position, so checking
 * a row unchecks the previous one. In real debug builds with a GM account, a long press on the
 * date label grants or recalls the medal through a GM request and then refetches user info.
 */
package com.tencent.solromex.social.module.medal;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.medal.GMSetMedalInfoRequestBase;
import com.tencent.solromex.social.core.protocol.request.medal.GMSetMedalInfoRequestUtil;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.news.base.BaseListAdapter2;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.widget.CommonButtonTextView;
import com.zennoren.lib.image.imageload.ImageLoadManager;

import java.util.Calendar;

public class MedalAdapter extends BaseListAdapter2 {

    /**
     * Copied into each medal holder when the holder is created, so set it before the list creates
     * rows; holders made earlier keep the old value.
     */
    private MedalClickListener actionListener;

    /**
     * Position of the checked row, or -1 after it is unchecked. It starts at 0, so the first check
     * of another row clears row 0's flag and redraws it.
     */
    private int selectedPosition = 0;
    private int selectedId;
    private int sex;

    @Override
    public int getViewType(Object data, int position) {
        // Null entries map to type 1 (title rows) and everything else to type 0.
        return getItemType((MedalItem) data, position);
    }

    @Override
    public void onItemClick(Object data, int position, View v) {
        onMedalClick((MedalItem) data, position, v);
    }

    public MedalAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is a medal row; any other type inflates the title layout with a holder that binds
        // nothing.
        if (viewType == 0) {
            MedalItemViewHolder holder = new MedalItemViewHolder(mLayoutInflater.inflate(R.layout.view_medal_list_item, parent, false));
            holder.setListener(actionListener);
            return holder;
        } else {
            return new BaseViewHolder<MedalItem>(mLayoutInflater.inflate(R.layout.item_check_in_medal_title, parent, false)) {
                @Override
                public void initView(View itemView) {

                }
            };
        }
    }

    /**
     * The picture shipped under the name of the medal's CDN file (medal_2_big.png ships as drawable
     * medal_2_big), shown while the CDN picture loads and when it can't be had; a medal with none
     * shipped keeps the transparent stand-in.
     */
    static int shippedPicture(String url) {
        // Keeps the part after the last slash. With no slash, lastIndexOf gives -1 and the whole
        // string is kept; a null url becomes empty.
        String name = url == null ? "" : url.substring(url.lastIndexOf('/') + 1);
        if (name.endsWith(".png")) {
            name = name.substring(0, name.length() - 4);
        }
        try {
            // Looks up a drawable field of that name by reflection; any failure, including an
            // empty name or one with no matching field, falls back to transparent.
            return R.drawable.class.getField(name).getInt(null);
        } catch (Exception e) {
            return R.drawable.transparent;
        }
    }

    /**
     * Only reports the tap to the listener; it changes no selection state itself.
     */
    public void onMedalClick(MedalItem item, int position, View v) {
        if (actionListener != null) {
            actionListener.onMedalSelected(item, position);
        }
    }

    /**
     * Moves the remembered selection without touching any item's flag or redrawing.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public void onBindHeadViewHolder(BaseViewHolder holder, int position) {

    }

    @Override
    public void onBindFootViewHolder(BaseViewHolder holder, int position) {

    }

    @Override
    public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    public void setActionListener(MedalClickListener listener) {
        this.actionListener = listener;
    }

    /**
     * The owner's sex, which picks the medal names and images; every item carries it too.
     */
    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSelectedId(int id) {
        this.selectedId = id;
    }

    public void updateItem(int position, MedalItem item) {
        // Items without a medal are dropped, so title rows can't be replaced through here.
        if (item == null || item.medal == null) {
            return;
        }
        change(position, item);
    }

    /**
     * Sets one row's flag and redraws it; checking also clears and redraws the remembered row. For
     * example, with selectedPosition 2, checking 5 marks 5, clears 2 and stores 5; unchecking 5
     * then stores -1, while unchecking any other row leaves 5 in place.
     */
    public void setItemChecked(int position, boolean checked) {
        MedalItem item = (MedalItem) getItem(position);
        if (item != null) {
            item.selected = checked;
            change(position, item);

            if (checked) {
                MedalItem lastCheckItem = (MedalItem) getItem(selectedPosition);
                if (lastCheckItem!= null && selectedPosition != position) {
                    lastCheckItem.selected = false;
                    change(selectedPosition, lastCheckItem);
                }
                selectedPosition = position;
            } else {
                if (position == selectedPosition) {
                    selectedPosition = -1;
                }
            }
        }
    }

    /**
     * Linear scan that returns the first row whose medal id matches, skipping title rows and
     * medal-less items; it returns -1 when nothing matches or the list is empty.
     */
    public int findPositionById(int id) {
        if (mDatas != null && mDatas.size() > 0) {
            for (int i = 0, size = mDatas.size(); i < size; i++) {
                MedalItem item = (MedalItem) mDatas.get(i);
                if (item != null && item.medal != null) {
                    if (item.medal.getId() == id) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    public int getItemType(MedalItem item, int position) {
        if (item != null) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * onMedalAcquire comes from the claim button of a claimable row, and onMedalSelected comes
     * from a tap on any row.
     */
    public interface MedalClickListener {
        void onMedalAcquire(MedalItem item, int position);

        void onMedalSelected(MedalItem item, int position);
    }

    public static class MedalItemViewHolder extends BaseViewHolder {
        public ImageView medalIcon;
        public TextView nameText;
        public TextView rewardDateText;
        public View background;
        public ImageView mainMedal;
        public CommonButtonTextView actionButton;
        public ImageView loadingView;

        /**
         * Zero-saturation filter built once per holder in initView and reused by every bind that
         * grays the icon.
         */
        ColorMatrix grayMatrix;
        ColorMatrixColorFilter grayFilter;

        MedalClickListener listener;
        MedalItem medalItem;
        /**
         * Posted half a second after a claim tap. It acts only if the spinner is showing by then,
         * marking the item so later binds keep the spinner and starting the rotation.
         */
        Runnable rotateRunnable = new Runnable() {
            @Override
            public void run() {
                if (loadingView.getVisibility() == View.VISIBLE) {
                    if (medalItem != null) {
                        medalItem.visible = true;
                    }
                    // 1080 * 500 = 540000 degrees over 50 * 60000 = 3000000 ms, which is 180
                    // degrees a second for fifty minutes.
                    ViewCompat.animate(loadingView).rotationBy(1080 * 500f).setDuration(50 * 60000L).setInterpolator(null).start();
                }
            }
        };

        @Override
        protected void bind(Object data, int position) {
            bindMedal((MedalItem) data, position);
        }

        public MedalItemViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View view) {
            background = (View) findViewById(R.id.bg);
            medalIcon = (ImageView) findViewById(R.id.iv_medal_icon);
            mainMedal = (ImageView) findViewById(R.id.main_medal);
            nameText = (TextView) findViewById(R.id.medal_name);
            rewardDateText = (TextView) findViewById(R.id.reward_date);
            actionButton = (CommonButtonTextView) findViewById(R.id.get_medal);
            loadingView = (ImageView) findViewById(R.id.loading);

            grayMatrix = new ColorMatrix();
            grayMatrix.setSaturation(0);
            grayFilter = new ColorMatrixColorFilter(grayMatrix);
        }

        public void setListener(MedalClickListener listener) {
            this.listener = listener;
        }

        protected void bindMedal(MedalItem item, int position) {
            // A recycled holder may still have a rotation post pending for its previous item;
            // removing it first keeps that item from being marked.
            actionButton.removeCallbacks(rotateRunnable);
            // Rows missing the medal or its configuration are left showing whatever the holder
            // showed before.
            if (item != null && item.medal != null && item.medalConf != null) {
                this.medalItem = item;
                String iconUrl = CDNConstant.getMedalImgUrl(item.medal.getId(), item.sex);
                // The shipped picture is both the placeholder and the error image, so a failed
                // load still shows it.
                ImageLoadManager.getInstance().loadImage(medalIcon, iconUrl, shippedPicture(iconUrl), shippedPicture(iconUrl));
                // Stops any spin left from an earlier bind; the claimable branch restarts it when
                // needed.
                ViewCompat.animate(loadingView).cancel();
                // The selected badge wins over the new badge; the new badge needs status 1 or 2
                // and a configuration flagged as new.
                if (item.selected) {
                    mainMedal.setVisibility(View.VISIBLE);
                    mainMedal.setImageResource(R.drawable.xianbai_icon_waixian);
                } else {
                    if ((item.medal.getStatus() == 1 || item.medal.getStatus() == 2) && item.medalConf.getIsNew() == 1) {
                        mainMedal.setVisibility(View.VISIBLE);
                        mainMedal.setImageResource(R.drawable.xuanzhang_icon_new);
                    } else {
                        mainMedal.setVisibility(View.GONE);
                    }
                }
                nameText.setText(ConfigUtil.getMedalName(item.medalConf.getId(), item.sex));
                // Status 1 means not obtained: the icon is gray, the label is shown and there is
                // no button, and the spinner flag is reset.
                if (item.medal.getStatus() == 1) {
                    item.visible = false;
                    rewardDateText.setText("未获得");
                    rewardDateText.setVisibility(View.VISIBLE);
                    medalIcon.setColorFilter(grayFilter);
                    loadingView.setVisibility(View.GONE);
                    actionButton.setVisibility(View.GONE);
                    bindGrantLongClick(item);
                } else if (item.medal.getStatus() == 2) { //可领
                    rewardDateText.setVisibility(View.GONE);
                    medalIcon.setColorFilter(grayFilter);
                    // The spinner replaces the claim button once the rotation runnable has marked
                    // the item.
                    if (item.visible) {
                        loadingView.setVisibility(View.VISIBLE);
                        actionButton.setVisibility(View.GONE);
                        ViewCompat.animate(loadingView).rotationBy(1080 * 500f).setDuration(50 * 60000L).setInterpolator(null).start();
                    } else {
                        loadingView.setVisibility(View.GONE);
                        actionButton.setVisibility(View.VISIBLE);
                    }
                    // A fresh listener per bind captures this item and position, so a reused
                    // button never claims an earlier row.
                    actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onMedalAcquire(item, position);
                            }
                            // The runnable is posted on the button, so removeCallbacks on that
                            // same view in bindMedal and onDetachedFromWindow can cancel it.
                            actionButton.postDelayed(rotateRunnable, 500);
                        }
                    });
                } else {
                    // Any other status counts as obtained: the icon is in full color, with no
                    // button or spinner.
                    item.visible = false;
                    rewardDateText.setVisibility(View.VISIBLE);
                    medalIcon.setColorFilter(null);
                    loadingView.setVisibility(View.GONE);
                    actionButton.setVisibility(View.GONE);

                    // An update time of -1 means no date; otherwise the value is read as seconds
                    // and scaled to milliseconds.
                    if (item.medal.getUpdateTime() != -1) {
                        Calendar now = Calendar.getInstance();
                        // The current year is read before the calendar is moved to the award time,
                        // so the year prefix appears only for awards from another year.
                        int year = now.get(Calendar.YEAR);
                        now.setTimeInMillis(item.medal.getUpdateTime() * 1000L);
                        String dateStr = "";
                        if (now.get(Calendar.YEAR) != year) {
                            dateStr = "" + now.get(Calendar.YEAR);
                            dateStr += "-";
                        }
                        // Calendar months are zero-based, hence the +1. MONTH 2 with day 5 gives
                        // 3-5, or YYYY-3-5 for an award from another year, followed by the
                        // obtained suffix.
                        dateStr += now.get(Calendar.MONTH) + 1;
                        dateStr += "-";
                        dateStr += now.get(Calendar.DAY_OF_MONTH);
                        dateStr += " 获得";
                        rewardDateText.setText(dateStr);
                        bindRecallLongClick(item);
                    } else {
                        // Clears a long press left from an earlier bind of this holder.
                        rewardDateText.setOnLongClickListener(null);
                        rewardDateText.setText("已获得");
                    }
                }
            }
        }

        private void bindRecallLongClick(MedalItem item) {
            // Only real debug builds with a GM account get the long press.
            if (SocialUtil.isRealDebugMode() && AccountManager.getInstance().isGm()) {
                if (rewardDateText != null) {
                    if (item != null && item.medalConf != null) {
                        rewardDateText.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View view) {
                                // Sends the GM request for the current user and this medal with
                                // value 1; the success toast reports the medal as recalled.
                                GMSetMedalInfoRequestUtil.GMSetMedalInfo(
                                        AccountManager.getInstance().getUserId2(),
                                        item.medalConf.getId(), 1, 0, 0,
                                        new IResultListener<GMSetMedalInfoRequestBase.ResponseInfo>() {
                                            @Override
                                            public void onSuccess(GMSetMedalInfoRequestBase.ResponseInfo data) {
                                                handleResponse(data);
                                            }

                                            @Override
                                            public void onError(int errorCode, String errorMsg) {
                                                // User info is refetched on failure as well as on
                                                // success.
                                                UserInfoManager.fetchUserInfo(AccountManager.getInstance().getUserId2(), UserInfoManager.FromPage.PERSONAL_PAGE, null);
                                                CustomToastView.showToastView("设置出错," + errorMsg + "," + errorCode);
                                            }

                                            public void handleResponse(GMSetMedalInfoRequestBase.ResponseInfo data) {
                                                CustomToastView.showToastView("已回收  " + item.medalConf.getName() + " 勋章");
                                                UserInfoManager.fetchUserInfo(AccountManager.getInstance().getUserId2(), UserInfoManager.FromPage.PERSONAL_PAGE, null);
                                            }
                                        });
                                // Returning false leaves the long press unconsumed.
                                return false;
                            }
                        });
                    }
                }
            }
        }

        private void bindGrantLongClick(MedalItem item) {
            if (SocialUtil.isRealDebugMode() && AccountManager.getInstance().isGm()) {
                if (rewardDateText != null) {
                    if (item != null && item.medalConf != null) {
                        rewardDateText.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View view) {
                                // Same request as the recall path but with value 2; the success
                                // toast reports the medal as granted.
                                GMSetMedalInfoRequestUtil.GMSetMedalInfo(
                                        AccountManager.getInstance().getUserId2(),
                                        item.medalConf.getId(), 2, 0, 0,
                                        new IResultListener<GMSetMedalInfoRequestBase.ResponseInfo>() {
                                            @Override
                                            public void onSuccess(GMSetMedalInfoRequestBase.ResponseInfo data) {
                                                handleResponse(data);
                                            }

                                            @Override
                                            public void onError(int errorCode, String errorMsg) {
                                                UserInfoManager.fetchUserInfo(AccountManager.getInstance().getUserId2(), UserInfoManager.FromPage.PERSONAL_PAGE, null);
                                                CustomToastView.showToastView("设置出错," + errorMsg + "," + errorCode);
                                            }

                                            public void handleResponse(GMSetMedalInfoRequestBase.ResponseInfo data) {
                                                CustomToastView.showToastView("已发放  " + item.medalConf.getName() + " 勋章");
                                                UserInfoManager.fetchUserInfo(AccountManager.getInstance().getUserId2(), UserInfoManager.FromPage.PERSONAL_PAGE, null);
                                            }
                                        });
                                return false;
                            }
                        });
                    }
                }
            }
        }

        @Override
        protected void onDetachedFromWindow() {
            // Cancels a pending rotation post so it cannot run after the row leaves the window.
            if (actionButton != null) {
                actionButton.removeCallbacks(rotateRunnable);
            }
            super.onDetachedFromWindow();
        }
    }
}
