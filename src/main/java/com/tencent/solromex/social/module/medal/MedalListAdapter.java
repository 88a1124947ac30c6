/*
 * Lists medals, where a null entry is a section title row and every other entry is a medal row.
 * Medal rows show the icon, a name chosen by sex, and a badge for the selected or new medal. They
 * also show a state that depends on the medal status: not obtained, waiting to be claimed, or
 * obtained with its date. The adapter tracks one selected position, clearing the old selection
 * when a new one is set, and forwards taps and claim presses to a MedalActionListener. Each holder
 * schedules a delayed spinner restart after a claim press and cancels it when rebound or detached.
 */
package com.tencent.solromex.social.module.medal;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import androidx.core.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.news.base.MultiItemTypeAdapter;
import com.zennoren.lib.image.imageload.ImageLoadManager;

import java.util.Calendar;
import java.util.regex.Pattern;

public class MedalListAdapter extends MultiItemTypeAdapter<MedalItem> {

    private int displayCount;
    private int selectedPosition = 0;

    private MedalActionListener actionListener;

    public MedalListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getViewType(MedalItem medalItem, int position) {
        return getMedalViewType(medalItem, position);
    }

    /**
     * Null items become type 1, the title row. findMedalPosition and setMedalSelected also skip
     * those slots because they hold no medal.
     */
    public int getMedalViewType(MedalItem medalItem, int position) {
        if (medalItem != null) {
            return 0;
        }
        return 1;
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // The listener is handed to each holder when it is created. A listener set later reaches
        // only holders created after that.
        if (viewType == 0) {
            View view = mLayoutInflater.inflate(R.layout.view_medal_list_item, parent, false);
            MedalListItemVH viewHolder = new MedalListItemVH(view);
            viewHolder.setActionListener(actionListener);
            return viewHolder;
        } else {
            // The title holder looks up no views, so the row shows whatever its layout itself
            // contains.
            View view = mLayoutInflater.inflate(R.layout.item_check_in_medal_title, parent, false);
            BaseViewHolder<MedalItem> titleVH = new BaseViewHolder<MedalItem>(view) {
                @Override
                public void initView(View itemView) {

                }
            };

            return titleVH;
        }
    }


    @Override
    public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindHeadViewHolder(BaseViewHolder holder, int position) {

    }

    @Override
    public void onBindFootViewHolder(BaseViewHolder holder, int position) {

    }


    public void dispatchMedalClick(MedalItem medalItem, int position, View view) {
        if (actionListener != null) {
            actionListener.onMedalClick(medalItem, position);
        }
    }

    @Override
    public void onItemClick(MedalItem medalItem, int position, View view) {
        dispatchMedalClick(medalItem, position, view);
    }

    /**
     * Only moves the marker. The items' selected flags are not touched.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public void setOnMedalActionListener(MedalActionListener listener) {
        this.actionListener = listener;
    }

    public void setDisplayCount(int displayCount) {
        this.displayCount = displayCount;
    }

    public void refreshMedal(int position, MedalItem medalItem) {
        if (medalItem == null || medalItem.medal == null) {
            return;
        }
        change(position, medalItem);
    }

    /**
     * Selecting position 5 while 2 is selected sets item 5, clears item 2 and records 5.
     * Deselecting 5 afterwards sets selectedPosition to -1. Positions holding null, such as title
     * rows, are ignored.
     */
    public void setMedalSelected(int position, boolean selected) {
        MedalItem medalItem = getItem(position);
        if (medalItem != null) {
            medalItem.selected = selected;
            change(position, medalItem);

            if (selected) {
                MedalItem previousItem = getItem(selectedPosition);
                // Reselecting the same position does not clear the item that was just set.
                if (previousItem != null && selectedPosition != position) {
                    previousItem.selected = false;
                    change(selectedPosition, previousItem);
                }
                selectedPosition = position;
            } else {
                if (position == selectedPosition) {
                    selectedPosition = -1;
                }
            }
        } else {
            return;
        }
    }

    /**
     * Linear scan that returns the first index whose medal id matches, skipping title rows. It
     * returns -1 when there is no match or the list is empty.
     */
    public int findMedalPosition(int medalId) {
        if (mDatas != null && mDatas.size() > 0) {
            for (int index = 0; index < mDatas.size(); index++) {
                MedalItem medalItem = mDatas.get(index);
                if (medalItem != null && medalItem.medal != null && medalItem.medal.getId() == medalId) {
                    return index;
                }
            }
        }
        return -1;
    }

    public static class MedalListItemVH extends BaseViewHolder<MedalItem> {
        public View background;
        public ImageView iconView;
        public ImageView mainMedalView;
        public TextView nameView;
        public TextView dateView;
        public TextView getMedalButton;
        public ImageView loadingView;

        /**
         * Built once per holder in initView. Saturation 0 turns the icon grayscale for medals not
         * yet obtained or still awaiting claim.
         */
        ColorMatrix grayMatrix;
        ColorMatrixColorFilter grayFilter;
        MedalActionListener actionListener;

        /**
         * The medal last bound, read by rotateRunnable after its delay.
         */
        MedalItem currentMedal;

        public MedalListItemVH(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View itemView) {
            background = (View) findViewById(R.id.bg);
            iconView = (ImageView) findViewById(R.id.iv_medal_icon);
            mainMedalView = (ImageView) findViewById(R.id.main_medal);
            nameView = (TextView) findViewById(R.id.medal_name);
            dateView = (TextView) findViewById(R.id.reward_date);
            getMedalButton = (TextView) findViewById(R.id.get_medal);
            loadingView = (ImageView) findViewById(R.id.loading);

            grayMatrix = new ColorMatrix();
            grayMatrix.setSaturation(0);
            grayFilter = new ColorMatrixColorFilter(grayMatrix);
        }

        public void setActionListener(MedalActionListener listener) {
            this.actionListener = listener;
        }

        @Override
        protected void bind(MedalItem medalItem, int position) {
            bindMedal(medalItem, position);
        }

        protected void bindMedal(final MedalItem medalItem, final int position) {
            // A recycled holder may still have a restart pending from a previous medal's claim
            // press. Removing it first stops it from flagging the newly bound medal.
            getMedalButton.removeCallbacks(rotateRunnable);
            if (medalItem == null || medalItem.medal == null || medalItem.medalConf == null) {
                return;
            }
            currentMedal = medalItem;

            ImageLoadManager.getInstance().loadImage(iconView, CDNConstant.getMedalImgUrl(medalItem.medal.getId(), medalItem.sex),
                    R.drawable.transparent, R.drawable.transparent);

            // Stops a spin started for whatever this holder showed before.
            ViewCompat.animate(loadingView).cancel();

            // The selected badge takes priority over the new badge.
            if (medalItem.selected) {
                mainMedalView.setVisibility(View.VISIBLE);
                mainMedalView.setImageResource(R.drawable.xianbai_icon_waixian);
            } else if ((medalItem.medal.getStatus() == 1 || medalItem.medal.getStatus() == 2) && medalItem.medalConf.getIsNew() == 1) {
                mainMedalView.setVisibility(View.VISIBLE);
                mainMedalView.setImageResource(R.drawable.xuanzhang_icon_new);
            } else {
                mainMedalView.setVisibility(View.GONE);
            }

            String medalName = medalItem.medalConf.getName();
            // A name may hold two variants separated by ||. Sex 2 takes the first and any other
            // value takes the second, so A||B shows A or B. A name like A|| splits into one piece
            // and is shown unchanged.
            if (medalName.contains("||")) {
                String[] splits = medalName.split(Pattern.quote("||"));
                if (splits.length > 1) {
                    medalName = medalItem.sex == 2 ? splits[0] : splits[1];
                }
            }
            nameView.setText(medalName);

            if (medalItem.medal.getStatus() == 1) {
                // 未获得
                medalItem.visible = false;
                dateView.setText("未获得");
                dateView.setVisibility(View.VISIBLE);
                iconView.setColorFilter(grayFilter);
                loadingView.setVisibility(View.GONE);
                getMedalButton.setVisibility(View.GONE);
            } else if (medalItem.medal.getStatus() == 2) {
                // 待领取
                dateView.setVisibility(View.GONE);
                iconView.setColorFilter(grayFilter);
                // visible marks a claim in progress. The spinner replaces the claim button until
                // the status changes.
                if (medalItem.visible) {
                    loadingView.setVisibility(View.VISIBLE);
                    getMedalButton.setVisibility(View.GONE);
                    // 1500 full turns over 3,000,000 ms is one turn every 2 seconds, enough to
                    // keep spinning for 50 minutes.
                    ViewCompat.animate(loadingView).rotationBy(360 * 1500).setDuration(3000 * 1000).setInterpolator(null).start();
                } else {
                    loadingView.setVisibility(View.GONE);
                    getMedalButton.setVisibility(View.VISIBLE);
                }
                // The listener gets the item and position captured at this bind. 500 ms later
                // rotateRunnable restarts the spin, but only if the spinner is visible by then.
                getMedalButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (actionListener != null) {
                            actionListener.onMedalGet(medalItem, position);
                        }
                        getMedalButton.postDelayed(rotateRunnable, 500);
                    }
                });
            } else {
                medalItem.visible = false;
                dateView.setVisibility(View.VISIBLE);
                iconView.setColorFilter(null);
                loadingView.setVisibility(View.GONE);
                getMedalButton.setVisibility(View.GONE);

                // updateTime is in seconds, and -1 means no time is known.
                if (medalItem.medal.getUpdateTime() != -1) {
                    Calendar calendar = Calendar.getInstance();
                    int year = calendar.get(Calendar.YEAR);
                    // Multiplying by 1000L keeps the millisecond value in long arithmetic. The
                    // current year is read before the calendar is moved, so the year prefix
                    // appears only for a different year.
                    calendar.setTimeInMillis(medalItem.medal.getUpdateTime() * 1000L);
                    int year2 = calendar.get(Calendar.YEAR);
                    String reward = "";
                    if (year2 != year) {
                        reward += year2 + "-";
                    }
                    // Calendar months start at 0, hence the + 1. Month 3 day 5 of the current year
                    // shows 3-5 followed by the obtained suffix.
                    reward += (calendar.get(Calendar.MONTH) + 1) + "-";
                    reward += calendar.get(Calendar.DAY_OF_MONTH) + " 获得";
                    dateView.setText(reward);
                } else {
                    dateView.setText("已获得");
                }
            }
        }

        /**
         * Does nothing if the spinner is hidden. Otherwise it marks the bound medal as in
         * progress, so a later rebind keeps the spinner, and restarts the rotation.
         */
        Runnable rotateRunnable = new Runnable() {
            @Override
            public void run() {
                if (loadingView.getVisibility() == View.VISIBLE) {
                    if (currentMedal != null) {
                        currentMedal.visible = true;
                    }
                    ViewCompat.animate(loadingView).rotationBy(360 * 1500).setDuration(3000 * 1000).setInterpolator(null).start();
                }
            }
        };

        @Override
        protected void onDetachedFromWindow() {
            // Drops a pending restart so it does not run against a detached row.
            if (getMedalButton != null) {
                getMedalButton.removeCallbacks(rotateRunnable);
            }
            super.onDetachedFromWindow();
        }
    }

    public interface MedalActionListener {
        void onMedalGet(MedalItem medalItem, int index);

        void onMedalClick(MedalItem medalItem, int index);
    }
}
