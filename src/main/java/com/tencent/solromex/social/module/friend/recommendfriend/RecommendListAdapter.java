/*
 * Turns a list of RecommendFriendData into rows of a multi-type list. Each item's own position
 * field picks either a recommendation card or an empty-state row, and a load-more footer is added.
 * A card shows avatar, sex, ladder grade and name, then fills three fixed cells: first with up to
 * three article pictures, then with tag title/value pairs. buildTagMap builds the tags from bit
 * flags in the recommendation info and from win-count data, and pickTopTags ranks them. Tapping an
 * item reports an event and opens that user's profile, and maxShownPosition records how far
 * binding has reached.
 */
package com.tencent.solromex.social.module.friend.recommendfriend;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.lbs.LocationResUtil;
import com.tencent.solromex.social.core.protocol.request.IAsyncListener;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.tools.ScreenManager;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.core.widget.UserRelationView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.ListEmptyView;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.friend.recommendfriend.data.RecommendFriendData;
import com.tencent.solromex.social.module.lbs.LbsUserListFragment;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.news.base.MultiItemTypeAdapter;
import com.tencent.solromex.social.module.news.viewholder.LoadMoreFootVH;
import com.tencent.solromex.social.module.personal.PersonalFragment;
import com.zennoren.lib.image.ImageCommonUtil;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.utils.FontUtils;
import com.zennoren.lib.utils.TimeUtils;
import com.zennoren.lib.widget.roundedimgview.RoundedImageView;

import solromex.Article;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Item view types come from each item's position field rather than from its index. There are no
 * header rows, and a single load-more footer is supplied.
 */
public class RecommendListAdapter extends MultiItemTypeAdapter {

    /**
     * One past the highest item index bound so far. Binding index 9 and then index 7 leaves it at
     * 10. This adapter only raises it, and it is public so callers can read it.
     */
    public int maxShownPosition;

    public RecommendListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getViewType(Object item, int position) {
        // The item is fetched again by position, so the item argument does not decide the type. A
        // null item yields 0, which onCreateItemViewHolder treats as an unknown type.
        RecommendFriendData data = (RecommendFriendData) getItem(position);
        if (data != null) {
            return data.position;
        }

        return 0;
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {

        // Type 1 builds the empty-state row and type 2 the card. Any other type, including 0 from
        // a null item, is logged and then falls through into case 2, so it still gets a card
        // holder.
        switch (viewType) {
            case 1:
                return new RecommendEmptyViewVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_game_friend_empty_view, parent, false));
            default:
                Logger.i("casey_crash", " RecommendListAdapter_onCreateItemViewHolder viewType = " + viewType);
            case 2:
                return new RecommendVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend, parent, false));
        }
    }

    @Override
    public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
        // Returning null means this adapter provides no header row.
        return null;
    }

    @Override
    public BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
        // Uses the shared load-more footer layout, and its holder is bound with null data below.
        return new LoadMoreFootVH(mLayoutInflater.inflate(R.layout.item_news_load_more_foot, parent, false));
    }

    @Override
    public void onBindHeadViewHolder(BaseViewHolder holder, int headerViewPosition) {
    }

    @Override
    public void onBindFootViewHolder(BaseViewHolder holder, int footViewPosition) {
        holder.bindItem(null, footViewPosition);
    }

    @Override
    public void onBindItemViewHolder(BaseViewHolder holder, int itemPosition) {
        // The superclass does the binding. The max is updated afterwards with itemPosition + 1, so
        // it counts rows rather than indexes.
        super.onBindItemViewHolder(holder, itemPosition);
        maxShownPosition = Math.max(maxShownPosition, itemPosition + 1);
    }

    @Override
    public void onItemClick(Object data, int position, View view) {
        // The data object is cast without a check, so clicks are expected only on
        // RecommendFriendData items.
        openProfile((RecommendFriendData)data, position, view);
    }

    // 打开个人信息页面
    public void openProfile(RecommendFriendData data, int postion, View view) {
        // Reports the click as a custom analytics event before navigating. The adapter's context
        // must be a BaseFragmentActivity, because it is cast to one to launch the profile page for
        // the recommended uid.
        MtaReporter.trackCustomEvent("viewotherprofile_recommend_disctab");
        PersonalFragment.launch(data.recommendFriendInfo.uid, (BaseFragmentActivity)mContext);
    }

    /**
     * Maps a tag title to its icon by exact string match, so text must be non-null. The two
     * win-rate titles share one drawable, and any title not listed gets the same icon as the
     * total-match-count title.
     */
    public static void setTagImage(ImageView img, String text) {
        if (text.equals("共同好友")) {
            img.setImageResource(R.drawable.faxian_biaoqian_gongtonghaoyou);
        } else if (text.equals("距离你")) {
            img.setImageResource(R.drawable.faxian_biaoqian_julini);
        } else if (text.equals("所在城市")) {
            img.setImageResource(R.drawable.faxian_biaoqian_suozaichengshi);
        } else if (text.equals("开黑次数")) {
            img.setImageResource(R.drawable.faxian_biaoqian_kaiheizongchangci);
        } else if (text.equals("王者总场次")) {
            img.setImageResource(R.drawable.faxian_biaoqian_zongchangci);
        } else if (text.equals("上次开黑时间")) {
            img.setImageResource(R.drawable.faxian_biaoqian_shangcikaiheishijian);
        } else if (text.equals("上次开黑")) {
            img.setImageResource(R.drawable.faxian_biaoqian_shangcikaiheijieguo);
        } else if (text.equals("开黑胜率")) {
            img.setImageResource(R.drawable.faxian_biaoqian_kaiheizongshenglv);
        } else if (text.equals("王者胜率")) {
            img.setImageResource(R.drawable.faxian_biaoqian_kaiheizongshenglv);
        } else {
            img.setImageResource(R.drawable.faxian_biaoqian_zongchangci);
        }
    }

    /**
     * Holds one recommendation card. initView must run before binding, because bindData reads
     * cells 0 to 2 and expects all three to be present.
     */
    public static class RecommendVH extends BaseViewHolder {

        /**
         * Exactly three cells, in layout order text1/moment_pic_1 to text3/moment_pic_3. The list
         * index is the display slot.
         */
        private ArrayList<RecommendCell> cells = new ArrayList<>();


        @Override
        protected void bind(Object data, int position) {
            bindData((RecommendFriendData)data, position);
        }

        public RecommendVH(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View parent) {
            // Row height is fixed at 205 density-independent pixels converted to pixels, for
            // example 615 px at density 3.0.
            parent.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (205 * ScreenManager.getInstance().getDensity())));
            avatar = (AvatarRoundImageView) parent.findViewById(R.id.user_avatar);
            sexImage = (ImageView) parent.findViewById(R.id.user_sex_image);
            levelText = (TextView) parent.findViewById(R.id.gradle_level_text);
            nameText = (AvatarTextView) parent.findViewById(R.id.user_name_text);
            relationView = (UserRelationView) parent.findViewById(R.id.user_relation);

            {
                RecommendCell cell = new RecommendCell();
                cell.icon = (ImageView) parent.findViewById(R.id.text1_img);
                cell.title = (TextView) parent.findViewById(R.id.text1_title);
                cell.text = (TextView) parent.findViewById(R.id.text1);
                // Each cell's value text uses the number typeface from FontUtils.
                cell.text.setTypeface(FontUtils.getNumberTypeface(getContext()));
                cell.pic = (RoundedImageView) parent.findViewById(R.id.moment_pic_1);

                cells.add(cell);
            }

            {
                RecommendCell cell = new RecommendCell();
                cell.icon = (ImageView) parent.findViewById(R.id.text2_img);
                cell.title = (TextView) parent.findViewById(R.id.text2_title);
                cell.text = (TextView) parent.findViewById(R.id.text2);
                cell.text.setTypeface(FontUtils.getNumberTypeface(getContext()));
                cell.pic = (RoundedImageView) parent.findViewById(R.id.moment_pic_2);

                cells.add(cell);
            }

            {
                RecommendCell cell = new RecommendCell();
                cell.icon = (ImageView) parent.findViewById(R.id.text3_img);
                cell.title = (TextView) parent.findViewById(R.id.text3_title);
                cell.text = (TextView) parent.findViewById(R.id.text3);
                cell.text.setTypeface(FontUtils.getNumberTypeface(getContext()));
                cell.pic = (RoundedImageView) parent.findViewById(R.id.moment_pic_3);

                cells.add(cell);
            }
        }

        public ImageView sexImage;
        public TextView levelText;
        public AvatarTextView nameText;
        public AvatarRoundImageView avatar;
        public UserRelationView relationView;

        /**
         * One display slot that shows either a picture or an icon, title and value. bindData
         * switches between the two by changing visibility.
         */
        public class RecommendCell {
            public ImageView icon;
            public TextView title;
            public TextView text;
            public RoundedImageView pic;
        }


        protected void bindData(final RecommendFriendData data, int position) {
            // The name, avatar and relation views receive only the uid and fill themselves from
            // it.
            nameText.setUserId(data.recommendFriendInfo.uid);
            avatar.setUserId(data.recommendFriendInfo.uid);
            // Without userInfo the sex icon is cleared, so a recycled row does not keep the
            // previous user's icon.
            if (data.userInfo != null) {
                sexImage.setImageDrawable(ResUtils.getSexDrawable(data.userInfo.sex));
            }else {
                sexImage.setImageDrawable(null);
            }

            // With no userInfo the grade name is empty, so the level text is blank.
            String levelName = data.userInfo != null ? ConfigUtil.getLadderGradeName(data.userInfo.gameGradeLevel, true) : "";
            levelText.setText("" + levelName);


            // offset counts the cells taken by pictures and marks the slot where tag filling
            // starts.
            int offset = 0;
            if (data.recommendFriendInfo.getArticlePicList() != null && data.recommendFriendInfo.getArticlePicList().size() > 0) {
                ArrayList<Article.ArticlePic> pics = data.recommendFriendInfo.getArticlePicList();
                // At most three pictures are shown. With five pictures all three cells are filled
                // and offset reaches 3, so no tags appear.
                int count = Math.min(pics.size(), 3);

                for (int i = 0; i < count; i++) {
                    RecommendCell cell = cells.get(i);
                    offset++;
                    cell.pic.setVisibility(View.VISIBLE);
                    ImageLoadManager.getInstance().loadImage( cell.pic, ImageCommonUtil.getImageUrlForFeedsDefaultSize(pics.get(i).getImgUrl()));
                    cell.icon.setVisibility(View.GONE);
                    cell.text.setVisibility(View.GONE);
                    cell.title.setVisibility(View.GONE);
                }
            }

            List<String> tags = null;
            // buildTagMap collects every available tag, and pickTopTags keeps the three
            // highest-priority pairs as a flat list. The returned list is never null, so the
            // offset test is what decides whether tags are shown.
            tags = pickTopTags(buildTagMap(data));
            // Cells already filled by pictures (indices below offset) are left alone; only the
            // remaining cells get tags. With two pictures, offset is 2 and only cell 2 shows a
            // tag, using the first pair of the flattened list.
            if (tags != null && offset < 3) {
                for (int i = offset; i < 3; i++) {
                    RecommendCell cell = cells.get(i);
                    // The picture is hidden here so that a recycled row that showed a picture in
                    // this slot now shows a tag.
                    cell.pic.setVisibility(View.GONE);
                    cell.icon.setVisibility(View.VISIBLE);
                    cell.text.setVisibility(View.VISIBLE);
                    cell.title.setVisibility(View.VISIBLE);
                    // Tag pairs are flattened as title, value, so cell i reads pair i - offset.
                    // When there are too few tags the cell's tag views are hidden.
                    int pair = i - offset;
                    if (tags.size() >= (pair + 1) * 2) {
                        cell.title.setText(tags.get(pair * 2));
                        cell.text.setText(tags.get(pair * 2 + 1));
                        setTagImage(cell.icon, tags.get(pair * 2));
                    } else {
                        cell.icon.setVisibility(View.GONE);
                        cell.text.setVisibility(View.GONE);
                        cell.title.setVisibility(View.GONE);
                    }
                }
            }

            relationView.setUserId(data.recommendFriendInfo.uid);
        }

        /**
         * Builds a map from tag title to value. The low four bits of recommendType choose the
         * recommendation reasons, and gangUpNumInfo adds win-rate and count tags whatever those
         * bits are.
         */
        private HashMap<String, String> buildTagMap(RecommendFriendData data) {
            final HashMap<String, String> tags = new HashMap<>();
            // Example: recommendType 5 (binary 101) sets bits 0 and 2, so the common-friend count
            // and the distance are added.
            for (int i = 0; i < 4; i++) {
                if (getBit(data.recommendFriendInfo.recommendType, i) == 1) {
                    switch (i) {
                        case 0:
                            tags.put("共同好友", String.valueOf(data.recommendFriendInfo.commonFriendsNum));
                            break;
                        case 1:
                            // recentGameTime is multiplied by 1000, so it is treated as seconds
                            // and formatted as milliseconds. The last-result tag is added only
                            // when gameResult is 1.
                            tags.put("上次开黑时间", TimeUtils.formatDateStringForDay(data.recommendFriendInfo.recentGameTime * 1000l));
                            if (data.recommendFriendInfo.gameResult == 1) {
                                tags.put("上次开黑", "胜利");
                            }
                            break;
                        case 2:
                            tags.put("距离你", LbsUserListFragment.formatDistance(data.recommendFriendInfo.distance));
                            break;
                        case 3:
                            // A fixed default city value is stored first. The listener replaces it
                            // only with a non-empty name, and only a result delivered before this
                            // method returns reaches pickTopTags, which reads the map right
                            // afterwards.
                            tags.put("所在城市", "来自火星");
                            if (data.userInfo != null) {
                                LocationResUtil.getLocationDisplayString(data.userInfo.areaCode, new IAsyncListener<String>() {
                                    @Override
                                    public void onResult(String areaName) {
                                        applyCity(areaName);
                                    }

                                    public void applyCity(String areaName) {
                                        if(!TextUtils.isEmpty(areaName)) {
                                            tags.put("所在城市", areaName);
                                        }
                                    }
                                });
                            }
                            break;
                    }
                }
            }

            if (data.gangUpNumInfo != null) {
                // A zero total leaves the rate at 0 and avoids dividing by zero. The win-rate tag
                // needs a rate of at least 0.5: 3 wins out of 5 gives 0.6, stored as "60%", while
                // 2 out of 5 adds nothing.
                float rate = 0f;
                if (data.gangUpNumInfo.gangup_total_num > 0) {
                    rate = (float) data.gangUpNumInfo.gangup_win_num / (float) data.gangUpNumInfo.gangup_total_num;
                }
                if (rate >= 0.5f) {
                    int r = Math.round(rate * 100f);
                    tags.put("开黑胜率", String.valueOf(r) + "%");
                }
                // The count tag appears only when the total is positive.
                if (data.gangUpNumInfo.gangup_total_num > 0) {
                    tags.put("开黑次数", String.valueOf(data.gangUpNumInfo.gangup_total_num));
                }

                float wz_rate = 0f;
                if (data.gangUpNumInfo.cap_total_num > 0) {
                    wz_rate = (float) data.gangUpNumInfo.cap_win_num / (float) data.gangUpNumInfo.cap_total_num;
                }
                // Unlike the other win rate, this one is added whenever gangUpNumInfo exists, with
                // no threshold. A zero total shows "0%" and a count of 0. Example: 7 wins out of 9
                // is 77.8, rounded to "78%".
                int r = Math.round(wz_rate * 100f);
                tags.put("王者胜率", String.valueOf(r) + "%");
                tags.put("王者总场次", String.valueOf(data.gangUpNumInfo.cap_total_num));
            }
            return tags;
        }

        // Returns up to three title/value pairs, flattened, in priority order
        private List<String> pickTopTags(HashMap<String, String> tags) {
            // Priorities are checked in a fixed order, and only keys with a non-null value are
            // taken. Example: a map holding distance, city and both capped-game tags gives
            // distance, then city, then the capped win rate, each as title then value.
            List<String> results = new ArrayList<>();
            List<String> priorities = new ArrayList<>();
            priorities.add("共同好友");
            priorities.add("距离你");
            priorities.add("上次开黑时间");
            priorities.add("所在城市");
            priorities.add("上次开黑");
            priorities.add("开黑胜率");
            priorities.add("开黑次数");
            priorities.add("王者胜率");
            priorities.add("王者总场次");

            for (int i = 0; i < priorities.size(); i++) {
                String text = priorities.get(i);
                if (tags.get(text) != null) {
                    results.add(text);
                    results.add(tags.get(text));
                    // Six entries make three title/value pairs, one per cell. Fewer pairs leave
                    // the later cells without tags.
                    if (results.size() >= 6) {
                        return results;
                    }
                }
            }

            return results;
        }

        private int getBit(int n, int index) {
            // Shifts the wanted bit down to the lowest place and tests it with % 2. For n = 6 and
            // index 1: 6 >> 1 = 3, and 3 % 2 = 1, so it returns 1.
            return ((n >> index) % 2 != 1) ? 0 : 1;
        }

    }

    /**
     * Empty-state row, used for items whose position field is 1.
     */
    public static class RecommendEmptyViewVH extends BaseViewHolder {
        private ListEmptyView emptyView;

        public RecommendEmptyViewVH(View itemView) {
            super(itemView);
        }


        /**
         * Overrides bindItem directly instead of bind. The data is cast but never read, so this
         * row always shows the same content.
         */
        @Override
        public void bindItem(Object data, int position) {
            bindEmpty((RecommendFriendData)data, position);
        }

        @Override
        public void initView(View parent) {
            // The empty view is looked up once here and reused on every bind.
            emptyView = (ListEmptyView) findViewById(R.id.empty_view);
        }

        public void bindEmpty(final RecommendFriendData emptyData, int position) {
                // Sets the icon, makes the view visible, shows a fixed short text and passes null
                // for both button arguments.
                emptyView.setIcon(R.drawable.tongyong_state_wudongtai);
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setSmallText("暂无推荐");
                emptyView.setButton(null, null);
        }
    }
}
