/*
 * Turns a list of LbsRecommendItem objects into rows of a nearby-player recommendation list,
 * choosing a row layout from each item's viewType. Type 1 shows a "nobody nearby" notice, type 4
 * asks the user to turn on location permission, type 5 reports that location could not be fetched,
 * and every other type renders a user card through RecommendVH. A user card shows up to three
 * slots, filled first by article pictures and then by recommendation reasons and game statistics.
 * Tapping an item opens that user's profile, and a load-more footer is bound with no item.
 */
package com.tencent.cymini.social.module.friend.lbsrecommend;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.cymini.R;
import com.tencent.cymini.social.core.lbs.LocationResUtil;
import com.tencent.cymini.social.core.protocol.request.IAsyncListener;
import com.tencent.cymini.social.core.report.mta.MtaReporter;
import com.tencent.cymini.social.core.tools.ResUtils;
import com.tencent.cymini.social.core.tools.ScreenManager;
import com.tencent.cymini.social.core.widget.AvatarMedalImageView;
import com.tencent.cymini.social.core.widget.AvatarRoundImageView;
import com.tencent.cymini.social.core.widget.AvatarTextView;
import com.tencent.cymini.social.core.widget.UserRelationView;
import com.tencent.cymini.social.module.common.GameConfManager;
import com.tencent.cymini.social.module.base.BaseFragment;
import com.tencent.cymini.social.module.base.BaseFragmentActivity;
import com.tencent.cymini.social.module.base.ListEmptyView;
import com.tencent.cymini.social.module.friend.lbsrecommend.model.LbsRecommendItem;
import com.tencent.cymini.social.module.friend.recommendfriend.RecommendListAdapter;
import com.tencent.cymini.social.module.lbs.LbsPermissionHelper;
import com.tencent.cymini.social.module.lbs.LbsUserListFragment;
import com.tencent.cymini.social.module.news.base.BaseViewHolder;
import com.tencent.cymini.social.module.news.base.MultiItemTypeAdapter;
import com.tencent.cymini.social.module.news.viewholder.LoadMoreFootVH;
import com.tencent.cymini.social.module.personal.PersonalFragment;
import com.zennoren.lib.image.ImageCommonUtil;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.log.Logger;
import com.zennoren.lib.utils.FontUtils;
import com.zennoren.lib.utils.TimeUtils;
import com.zennoren.lib.widget.roundedimgview.RoundedImageView;

import solromex.Article;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps the hosting fragment so the permission and error notice holders can reach its activity.
 * itemCount records how far the list has been bound.
 */
public class LbsRecommendListAdapter extends MultiItemTypeAdapter {

    private BaseFragment fragment;
    /**
     * Only grows: it stores the highest bound item position plus one, and nothing in this adapter
     * resets it.
     */
    public int           itemCount;

    public LbsRecommendListAdapter(Context context, BaseFragment fragment) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public int getViewType(Object object, int position) {
        return resolveViewType((LbsRecommendItem) object, position);
    }

    /**
     * A null item maps to type 0. onCreateItemViewHolder sends type 0 to the user-card branch
     * after logging it.
     */
    public int resolveViewType(LbsRecommendItem item, int position) {
        return item != null ? item.viewType : 0;
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Types 1, 4 and 5 share one empty-view layout and differ only in how their holders fill
        // it. Types 4 and 5 also receive the fragment.
        if (viewType == 1) {
            return new RecommendEmptyViewVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_game_friend_empty_view,
                    parent,
                    false));
        } else if (viewType == 4) {
            return new RecommendNoLbsEmptyViewVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_game_friend_empty_view, parent, false),
                    fragment);
        } else if (viewType == 5) {
            return new RecommendLbsErrorViewVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_game_friend_empty_view,
                    parent,
                    false),
                    fragment);
        } else {
            // Type 2 is the expected user-card type. Any other value still gets a user card, but
            // it is logged first so that unexpected types can be found in the logs.
            if (viewType != 2) {
                Logger.i("nora_crash", " LbsRecommendListAdapter_onCreateItemViewHolder viewType = " + viewType);
            }
            return new RecommendVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lbs_recommend, parent, false));
        }
    }

    @Override
    public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
        // The footer is inflated from mLayoutInflater, which the base adapter supplies, rather
        // than from the parent's context as the item holders are.
        return new LoadMoreFootVH(mLayoutInflater.inflate(R.layout.item_news_load_more_foot, parent, false));
    }

    @Override
    public void onBindHeadViewHolder(BaseViewHolder holder, int position) {

    }

    @Override
    public void onBindFootViewHolder(BaseViewHolder holder, int position) {
        // The footer has no backing item, so LoadMoreFootVH is bound with null and only the
        // position.
        holder.bindItem(null, position);
    }

    @Override
    public void onItemClick(Object object, int position, View view) {
        openProfile((LbsRecommendItem) object, position, view);
    }

    @Override
    public void onBindItemViewHolder(BaseViewHolder baseViewHolder, int position) {
        super.onBindItemViewHolder(baseViewHolder, position);
        // For example, binding positions 0 to 9 and then scrolling back to position 3 leaves
        // itemCount at 10.
        itemCount = Math.max(itemCount, position + 1);
    }

    /**
     * Records a profile-view event, then opens the profile of the item's recommended uid. The
     * position and view arguments are not read.
     */
    public void openProfile(LbsRecommendItem lbsRecommendItem, int pos, View view) {
        MtaReporter.trackCustomEvent("viewotherprofile_nearby_disctab");
        // mContext must be a BaseFragmentActivity here, or the cast throws.
        PersonalFragment.launch(lbsRecommendItem.recommendInfo.uid, (BaseFragmentActivity) mContext);
    }

    /**
     * User card holding avatar, name, medal, sex icon, relation widget and three ArticleSlot
     * groups. initView builds the slots once, and bindData refills them on every bind.
     */
    public static class RecommendVH extends BaseViewHolder {
        public AvatarTextView           nameText;
        public AvatarMedalImageView     medalImage;
        public AvatarRoundImageView     avatar;
        public ImageView                sexImage;
        public UserRelationView         relation;
        /**
         * Always holds exactly three slots, in layout order 1, 2, 3. bindData indexes them 0 to 2.
         */
        private ArrayList<ArticleSlot> slots = new ArrayList<>();


        @Override
        protected void bind(Object item, int position) {
            bindData((LbsRecommendItem) item, position);
        }

        public RecommendVH(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View itemView) {
            // Sets the row to full width and a height of 205 dp converted to pixels. At density
            // 3.0 this gives 615 px.
            itemView.setLayoutParams(new AbsListView.LayoutParams(-1, (int) (205 * ScreenManager.getInstance().getDensity())));

            this.avatar = (AvatarRoundImageView) itemView.findViewById(R.id.user_avatar);
            this.sexImage = (ImageView) itemView.findViewById(R.id.user_sex_image);
            this.nameText = (AvatarTextView) itemView.findViewById(R.id.user_name_text);
            this.relation = (UserRelationView) itemView.findViewById(R.id.user_relation);
            this.medalImage = (AvatarMedalImageView) itemView.findViewById(R.id.lbs_item_medal_img);

            ArticleSlot s1 = new ArticleSlot();
            s1.icon = (ImageView) itemView.findViewById(R.id.text1_img);
            s1.title = (TextView) itemView.findViewById(R.id.text1_title);
            s1.value = (TextView) itemView.findViewById(R.id.text1);
            s1.value.setTypeface(FontUtils.getNumberTypeface(getContext()));
            s1.picture = (RoundedImageView) itemView.findViewById(R.id.moment_pic_1);
            slots.add(s1);

            ArticleSlot s2 = new ArticleSlot();
            s2.icon = (ImageView) itemView.findViewById(R.id.text2_img);
            s2.title = (TextView) itemView.findViewById(R.id.text2_title);
            s2.value = (TextView) itemView.findViewById(R.id.text2);
            s2.value.setTypeface(FontUtils.getNumberTypeface(getContext()));
            s2.picture = (RoundedImageView) itemView.findViewById(R.id.moment_pic_2);
            slots.add(s2);

            ArticleSlot s3 = new ArticleSlot();
            s3.icon = (ImageView) itemView.findViewById(R.id.text3_img);
            s3.title = (TextView) itemView.findViewById(R.id.text3_title);
            s3.value = (TextView) itemView.findViewById(R.id.text3);
            s3.value.setTypeface(FontUtils.getNumberTypeface(getContext()));
            s3.picture = (RoundedImageView) itemView.findViewById(R.id.moment_pic_3);
            slots.add(s3);
        }

        /**
         * Fills the card in four steps: identity views from recommendInfo.uid, the sex icon from
         * userInfo, pictures into the leading slots, then statistics into the remaining ones. Each
         * slot's visibility is set in either the picture pass or the stat pass, so a recycled card
         * never keeps the previous user's layout.
         */
        protected void bindData(LbsRecommendItem data, int position) {
            nameText.setUserId(data.recommendInfo.uid);
            avatar.setUserId(data.recommendInfo.uid);
            medalImage.setUserId(data.recommendInfo.uid);

            // Without userInfo the sex icon is cleared, so a recycled card does not show the
            // previous user's sex.
            if (data.userInfo != null) {
                this.sexImage.setImageDrawable(ResUtils.getSexDrawable(data.userInfo.sex));
            } else {
                this.sexImage.setImageDrawable(null);
            }

            if (data.userInfo != null) {
                GameConfManager.getGradeConf(data.userInfo.gameGradeLevel, true);
            }

            int producedSlot = 0;
            // At most three pictures are used, one per slot. With five pictures, producedSlot is
            // 3, and only the first three load, into slots 0 to 2.
            if (data.recommendInfo.getArticlePicList() != null && data.recommendInfo.getArticlePicList().size() > 0) {
                List<Article.ArticlePic> articlePicList = data.recommendInfo.getArticlePicList();
                producedSlot = articlePicList.size();
                if (producedSlot > 3) {
                    producedSlot = 3;
                }
                for (int i = 0; i < producedSlot; i++) {
                    ArticleSlot slot = slots.get(i);
                    slot.picture.setVisibility(View.VISIBLE);
                    ImageLoadManager.getInstance()
                            .loadImage(slot.picture, ImageCommonUtil.getImageUrlForFeedsDefaultSize(articlePicList.get(i).getImgUrl()));
                    slot.icon.setVisibility(View.GONE);
                    slot.value.setVisibility(View.GONE);
                    slot.title.setVisibility(View.GONE);
                }
            }

            // pickStats always returns a list, possibly empty, so the null check below never skips
            // the stat pass.
            HashMap<String, String> source = buildStatMap(data, position);
            List<String> statItems = pickStats(source);
            // Slots not taken by pictures fall back to stats. With two pictures, only the third
            // slot shows a stat, and it reads the first pair.
            if (statItems != null && producedSlot < 3) {
                // Example with one picture and the stats [距离你, 1.2km, 共同好友, 3]: slot 0 keeps the
                // picture, slot 1 shows the distance and slot 2 shows the common-friend count.
                // With only the distance pair, slot 2 ends up with both its picture and its stat
                // views hidden.
                for (int i = producedSlot; i < 3; i++) {
                    ArticleSlot slot = slots.get(i);
                    slot.picture.setVisibility(View.GONE);
                    slot.icon.setVisibility(View.VISIBLE);
                    slot.value.setVisibility(View.VISIBLE);
                    slot.title.setVisibility(View.VISIBLE);

                    // The first stat slot reads the first pair, the next slot the second pair. When
                    // the list holds fewer pairs, this slot's stat views are hidden.
                    int pair = i - producedSlot;
                    if (statItems.size() >= (pair + 1) * 2) {
                        String key = statItems.get(pair * 2);
                        String value = statItems.get(pair * 2 + 1);
                        slot.title.setText(key);
                        slot.value.setText(value);

                        // The icon is chosen from the stat's label text, so the labels must match
                        // the keys that RecommendListAdapter.setRelationIcon recognizes.
                        RecommendListAdapter.setRelationIcon(slot.icon, key);
                    } else {
                        slot.icon.setVisibility(View.GONE);
                        slot.value.setVisibility(View.GONE);
                        slot.title.setVisibility(View.GONE);
                    }
                }
            }

            // The relation widget is keyed by the same recommended uid as the name, avatar and
            // medal views.
            long myUid = data.recommendInfo.uid;

            this.relation.setUserId(myUid);
        }

        /**
         * 构建数据源：推荐理由（共同好友、上次开黑、距离、所在城市）以及开黑和王者战绩
         */
        private HashMap<String, String> buildStatMap(LbsRecommendItem data, int position) {

            // Both rates stay 0 when the matching total is 0, which avoids dividing by zero.
            float gangUpWinRate;
            float capWinRate;

            // Keys are the Chinese labels shown as slot titles, and values are the display text.
            // pickStats later reads entries from this map by label.
            HashMap<String, String> result = new HashMap<>();

            // Bits 0 to 3 of recommendType select which reasons to add. For example, recommendType
            // 5 (binary 101) adds only the common-friend count and the distance.
            for (int i = 0; i < 4; i++) {
                boolean valid = bitAt(data.recommendInfo.recommendType, i) == 1;
                if (!valid) {
                    continue;
                }

                switch (i) {
                    case 0:
                        result.put("共同好友", String.valueOf(data.recommendInfo.commonFriendsNum));
                        break;
                    case 1:
                        // recentGameTime is in seconds and is scaled by 1000 to milliseconds
                        // before formatting. "上次开黑" is set to "胜利" only when gameResult is 1.
                        result.put("上次开黑时间", TimeUtils.formatDateStringForDay(((long) data.recommendInfo.recentGameTime) * 1000));
                        if (data.recommendInfo.gameResult == 1) {
                            result.put("上次开黑", "胜利");
                        }
                        break;
                    case 2:
                        result.put("距离你", LbsUserListFragment.formatDistance(data.recommendInfo.distance));
                        break;
                    case 3:
                        // The city starts as the fixed placeholder "火星". It is replaced in the map
                        // only if the lookup below reports a non-empty city.
                        result.put("所在城市", "火星");
                        if (data.userInfo != null) {

                            // The lookup listener writes into the same result map that this method
                            // returns.
                            LocationResUtil.getLocationDisplayString(data.userInfo.areaCode, new IAsyncListener() {
                                @Override
                                public void onResult(Object object) {
                                    onCityLoaded((String) object);
                                }

                                public void onCityLoaded(String city) {
                                    if (!TextUtils.isEmpty(city)) {
                                        result.put("所在城市", city);
                                    }
                                }
                            });
                        }
                        break;
                }
            }

            // Without gameStats, no game statistic keys are added, and only the reason entries
            // above can appear.
            if (data.gameStats != null) {
                if (data.gameStats.gangup_total_num > 0) {
                    gangUpWinRate = ((float) data.gameStats.gangup_win_num) / data.gameStats.gangup_total_num;
                } else {
                    gangUpWinRate = 0;
                }

                // The gang-up win rate is listed only at 50% or higher. For example, 7 wins in 12
                // games gives 0.5833, which formats as "58.3%"; 5 wins in 12 is left out.
                if (gangUpWinRate >= 0.5) {
                    result.put("开黑胜率", new DecimalFormat("#.#%").format(gangUpWinRate));
                }

                if (data.gameStats.gangup_total_num > 0) {
                    result.put("开黑次数", String.valueOf(data.gameStats.gangup_total_num));
                }

                if (data.gameStats.cap_total_num > 0) {
                    capWinRate = ((float) data.gameStats.cap_win_num) / data.gameStats.cap_total_num;
                } else {
                    capWinRate = 0;
                }

                // Unlike the gang-up figures, the "王者" rate and total are added whenever gameStats
                // exists, even when the total is 0.
                result.put("王者胜率", new DecimalFormat("#.#%").format(capWinRate));

                result.put("王者总场次", String.valueOf(data.gameStats.cap_total_num));
            }
            return result;
        }

        /**
         * Builds a flat list of alternating label and value, in fixed priority order, holding at
         * most three pairs.
         */
        private List<String> pickStats(HashMap<String, String> source) {
            List<String> target = new ArrayList<>();

            // This order decides which stats win the three slots. The distance comes first, and
            // the "王者" figures are used only when fewer than three earlier keys are present.
            List<String> keys = new ArrayList<>();
            keys.add("距离你");
            keys.add("共同好友");
            keys.add("上次开黑时间");
            keys.add("所在城市");
            keys.add("上次开黑");
            keys.add("开黑胜率");
            keys.add("开黑次数");
            keys.add("王者胜率");
            keys.add("王者总场次");

            for (int i = 0; i < keys.size(); i++) {
                String key = keys.get(i);
                if (source.get(key) != null) {
                    target.add(key);
                    target.add(source.get(key));

                    // Stops after the third pair. For example, with distance, common friends,
                    // gang-up count and "王者" rate present, the list becomes [距离你, v, 共同好友, v,
                    // 开黑次数, v].
                    if (target.size() >= 6) {
                        break;
                    }
                }
            }

            return target;
        }

        /**
         * Returns 1 when bit position is set in source, found by shifting it to the lowest place
         * and testing oddness. For example, bitAt(6, 1) shifts to 3, which is odd, so it returns
         * 1.
         */
        private int bitAt(int source, int position) {
            return (source >> position) % 2 == 1 ? 1 : 0;
        }

        /**
         * One display slot that shows either a picture or an icon with a title and value. bindData
         * switches between the two through visibility.
         */
        public class ArticleSlot {
            public ImageView        icon;
            public TextView         title;
            public TextView         value;
            public RoundedImageView picture;
        }

    }

    /**
     * Notice row for type 1, used when no nearby users were found. It overrides bindItem directly
     * instead of bind.
     */
    public static class RecommendEmptyViewVH extends BaseViewHolder {

        private ListEmptyView emptyView;

        @Override
        public void bindItem(Object item, int position) {
            bindEmpty((LbsRecommendItem) item, position);
        }

        public RecommendEmptyViewVH(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View itemView) {
            emptyView = (ListEmptyView) findViewById(R.id.empty_view);
        }

        /**
         * Sets the location icon and the "no one nearby, try another place" text, and passes null
         * for both the button label and its listener.
         */
        public void bindEmpty(LbsRecommendItem data, int position) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setIcon(R.drawable.tongyong_state_kaidingwei);
            emptyView.setSmallText("附近暂无黑友，换个位置试试");
            emptyView.setActionButton(null, null);
        }
    }

    /**
     * Notice row for type 4, shown when location permission is off. The fragment is needed so the
     * button can open the system location settings.
     */
    public static class RecommendNoLbsEmptyViewVH extends BaseViewHolder {

        private ListEmptyView emptyView;
        private BaseFragment  fragment;

        @Override
        public void bindItem(Object item, int position) {
            bindNoLocation((LbsRecommendItem) item, position);
        }

        public RecommendNoLbsEmptyViewVH(View itemView, BaseFragment fragment) {
            super(itemView);
            this.fragment = fragment;
        }

        @Override
        public void initView(View itemView) {
            emptyView = (ListEmptyView) findViewById(R.id.empty_view);

        }

        public void bindNoLocation(LbsRecommendItem data, int position) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setIcon(R.drawable.tongyong_state_kaidingwei);
            emptyView.setSmallText("开启定位权限，查看附近黑友");
            // The click opens location settings through the fragment's current activity, then
            // reports the permission-click event.
            emptyView.setActionButton("去开启", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LbsPermissionHelper.openLocationSetting(fragment.getActivity());
                    MtaReporter.trackCustomEvent("click_accesslocation_disctab");
                }
            });
        }
    }

    /**
     * Notice row for type 5, used when the location could not be fetched. It has no action button
     * handling.
     */
    public static class RecommendLbsErrorViewVH extends BaseViewHolder {
        private ListEmptyView emptyView;
        private BaseFragment  fragment;

        @Override
        public void bindItem(Object item, int position) {
            bindError((LbsRecommendItem) item, position);
        }

        public RecommendLbsErrorViewVH(View itemView, BaseFragment fragment) {
            super(itemView);
            this.fragment = fragment;
        }

        @Override
        public void initView(View itemView) {
            emptyView = (ListEmptyView) findViewById(R.id.empty_view);
            // The icon is set to 0 once, when the view is created. bindError changes only the
            // visibility and the text.
            emptyView.setIcon(0);
        }

        public void bindError(LbsRecommendItem data, int position) {
            emptyView.setVisibility(View.VISIBLE);
            // Each bind makes the notice visible and shows the "cannot get your location, try
            // again later" text.
            emptyView.setSmallText("暂时无法拉取您的定位，请稍后再试");
        }
    }
}
