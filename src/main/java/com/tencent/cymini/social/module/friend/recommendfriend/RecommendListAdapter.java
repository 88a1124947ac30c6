/*
 * Feeds a list of recommended users: an item's viewType picks an empty-state card (1) or a user
 * card (anything else), with a load-more footer and no header. A user card sets its identity
 * widgets by uid, then fills three fixed cells, first with up to three article pictures and then
 * with label/value tags. buildTags reads the recommendType bits and battle stats into a map.
 * flattenTags then orders that map by a fixed priority into at most three pairs. Tapping a card
 * reports an event and opens that user's profile.
 */
package com.tencent.cymini.social.module.friend.recommendfriend;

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
import com.tencent.cymini.social.module.base.BaseFragmentActivity;
import com.tencent.cymini.social.module.base.ListEmptyView;
import com.tencent.cymini.social.module.friend.recommendfriend.model.RecommendItem;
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

public class RecommendListAdapter extends MultiItemTypeAdapter<RecommendItem> {
    /**
     * One more than the highest item position bound so far; it only grows, because
     * onBindItemViewHolder takes the max with position+1, so rebinding earlier rows never lowers
     * it.
     */
    public int itemCount=0;

    @Override
    public int getViewType(RecommendItem item, int position)
    {
        // Delegates to viewTypeOf, so the type comes straight from the item's own field.
        return viewTypeOf(item, position);
    }

    @Override
    public void onItemClick(RecommendItem item, int position, View view) {
        // A tap on any item row goes to openProfile.
        openProfile(item, position, view);
    }

    public RecommendListAdapter(Context context) {
        super(context);
    }

    public int viewTypeOf(RecommendItem item, int position)
    {
        // A null item yields 0, which onCreateItemViewHolder logs and then renders with the normal
        // user card layout.
        return item != null ? item.viewType : 0;
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int viewType){
        // Type 1 is the empty-state card; every other type, including the logged unexpected ones,
        // falls through to the user card below.
        if (viewType == 1) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recommend_game_friend_empty_view, viewGroup, false);
            RecommendEmptyViewVH holder = new RecommendEmptyViewVH(v);
            return holder;
        } else {
            // Only 2 is expected here; any other value is logged but still gets a RecommendVH, so
            // binding can still run.
            if (viewType != 2) {
                Logger.i("terry_crash", " RecommendListAdapter_onCreateItemViewHolder viewType = " + viewType);
            }

            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recommend, viewGroup, false);
            RecommendVH holder = new RecommendVH(v);
            return holder;
        }
    }

    @Override
    public BaseViewHolder onCreateHeadViewHolder(ViewGroup viewGroup, int viewType) {
        // Returns no header holder; the adapter provides no header content.
        return null;
    }

    @Override
    public BaseViewHolder onCreateFootViewHolder(ViewGroup viewGroup, int viewType) {
        // The footer is always a load-more row inflated from the adapter's shared inflater.
        LoadMoreFootVH loadMoreFootVH = new LoadMoreFootVH(mLayoutInflater.inflate(R.layout.item_news_load_more_foot,viewGroup,false));
        return loadMoreFootVH;
    }

    @Override
    public void onBindHeadViewHolder(BaseViewHolder holder, int position) {
    }

    @Override
    public void onBindFootViewHolder(BaseViewHolder holder, int position) {
        // The footer binds with a null item; LoadMoreFootVH decides its own state.
        holder.bindItem(null, position);
    }

    @Override
    public void onBindItemViewHolder(BaseViewHolder holder, int position) {
        super.onBindItemViewHolder(holder, position);

        // 记录已绑定过的最大位置
        itemCount=Math.max(itemCount,position+1);
    }

    /**
     * The cast requires the adapter to be built with a BaseFragmentActivity context, otherwise
     * this throws ClassCastException; item.recommendInfo must also be non-null.
     */
    public void openProfile(RecommendItem item, int position, View view) {
        MtaReporter.trackCustomEvent("viewotherprofile_recommend_disctab");
        PersonalFragment.launch(item.recommendInfo.uid, (BaseFragmentActivity) mContext);
    }

    /**
     * Key must be non-null, since equals is called on it. Keys match the labels written by
     * buildTags; any unknown key falls back to the same icon as "开黑次数".
     */
    public static void setRelationIcon(ImageView iv,String key){

        iv.setBackgroundResource(R.drawable.tongyong_bg_round_corner_rectangle);
        if (key.equals("共同好友")) {
            iv.setImageResource(R.drawable.tongyong_bg_gongtonghaoyou);
        } else if ( key.equals("距离你")) {
            iv.setImageResource(R.drawable.tongyong_bg_julini);
        } else if ( key.equals("所在城市")) {
            iv.setImageResource(R.drawable.tongyong_bg_suozaichengshi);
        } else if ( key.equals("开黑次数")) {
            iv.setImageResource(R.drawable.tongyong_bg_kaiheicishu);
        } else if ( key.equals("王者总场次")) {
            iv.setImageResource(R.drawable.tongyong_bg_wangzhezongchangcipng);
        } else if ( key.equals("上次开黑时间")) {
            iv.setImageResource(R.drawable.tongyong_bg_kaiheishijian);
        } else if ( key.equals("上次开黑")) {
            iv.setImageResource(R.drawable.tongyong_bg_shangcikaiheijieguo);
        } else if ( key.equals("开黑胜率")) {
            iv.setImageResource(R.drawable.tongyong_bg_kaiheizongshenglv);
        } else if ( key.equals("王者胜率")) {
            iv.setImageResource(R.drawable.tongyong_bg_wangzhezongshenglv);
        }else{
            iv.setImageResource(R.drawable.tongyong_bg_kaiheicishu);
        }


    }

    /**
     * Holds one user card: avatar, medal, sex, name and relation views plus three MomentCells that
     * show either a picture or a tag pair.
     */
    public static class RecommendVH extends BaseViewHolder<RecommendItem> {
        public AvatarRoundImageView avatarImage;
        public ImageView sexImage;
        public AvatarMedalImageView medalImage;
        public AvatarTextView nameText;
        public UserRelationView relationView;
        /**
         * Always filled with exactly three cells by initView; bindData indexes 0 to 2 and relies
         * on that count.
         */
        private ArrayList<MomentCell> momentCells = new ArrayList<>();

        public RecommendVH(View view) {
            super(view);
        }

        @Override
        protected void bind(RecommendItem item, int position)
        {
            bindData(item, position);
        }

        @Override
        public void initView(View view) {
            // 根据屏幕密度重新计算实际长宽
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int)(205 * ScreenManager.getInstance().getDensity()));
            // Height is 205 density units turned into pixels, e.g. density 3.0 gives 615 px; the
            // cast truncates any fraction.
            view.setLayoutParams(layoutParams);
            avatarImage = (AvatarRoundImageView) view.findViewById(R.id.user_avatar);
            medalImage = (AvatarMedalImageView) view.findViewById(R.id.user_medal_image);
            sexImage = (ImageView) view.findViewById(R.id.user_sex_image);
            nameText = (AvatarTextView) view.findViewById(R.id.user_name_text);
            relationView = (UserRelationView) view.findViewById(R.id.user_relation);

            {
                MomentCell cell = new MomentCell();
                cell.icon = (ImageView) view.findViewById(R.id.text1_img);
                cell.title = (TextView) view.findViewById(R.id.text1_title);
                cell.text = (TextView) view.findViewById(R.id.text1);
                // Only the value text gets the number typeface; titles keep the layout font.
                cell.text.setTypeface(FontUtils.getNumberTypeface(getContext()));
                cell.picture = (RoundedImageView) view.findViewById(R.id.moment_pic_1);
                momentCells.add(cell);
            }
            {
                MomentCell cell = new MomentCell();
                cell.icon = (ImageView) view.findViewById(R.id.text2_img);
                cell.title = (TextView) view.findViewById(R.id.text2_title);
                cell.text = (TextView) view.findViewById(R.id.text2);
                cell.text.setTypeface(FontUtils.getNumberTypeface(getContext()));
                cell.picture = (RoundedImageView) view.findViewById(R.id.moment_pic_2);
                momentCells.add(cell);
            }
            {
                MomentCell cell = new MomentCell();
                cell.icon = (ImageView) view.findViewById(R.id.text3_img);
                cell.title = (TextView) view.findViewById(R.id.text3_title);
                cell.text = (TextView) view.findViewById(R.id.text3);
                cell.text.setTypeface(FontUtils.getNumberTypeface(getContext()));
                cell.picture = (RoundedImageView) view.findViewById(R.id.moment_pic_3);
                momentCells.add(cell);
            }

        }

        /**
         * Requires item.recommendInfo to be non-null, since its uid is read first. Pictures take
         * cells from index 0 upward; tag pairs fill whatever cells remain.
         */
        protected void bindData(RecommendItem item, int position){

            nameText.setUserId(item.recommendInfo.uid);
            avatarImage.setUserId(item.recommendInfo.uid);
            medalImage.setUserId(item.recommendInfo.uid);

            {
                if (item.userInfo != null) {
                    // Without userInfo the sex icon is cleared, so a recycled view never keeps the
                    // previous user's icon.
                    sexImage.setImageDrawable(ResUtils.getSexDrawable(item.userInfo.sex));
                } else {
                    sexImage.setImageDrawable(null);
                }
            }

            if (item.userInfo != null) {
                GameConfManager.getGradeConfig(item.userInfo.gameGradeLevel, true);
            }


            int feedPicCnt = 0;

            if (item.recommendInfo.getArticlePicList() != null && item.recommendInfo.getArticlePicList().size() > 0) {
                ArrayList<Article.ArticlePic> picList = item.recommendInfo.getArticlePicList();
                feedPicCnt = picList.size();
                // At most three pictures are shown because there are only three cells; for
                // example, five pictures still fill cells 0 to 2.
                if(feedPicCnt > 3) feedPicCnt = 3;
                for (int i = 0; i < feedPicCnt; i++) {
                    MomentCell cell = momentCells.get(i);

                    cell.picture.setVisibility(View.VISIBLE);
                    ImageLoadManager.getInstance()
                            .loadImage(cell.picture, ImageCommonUtil.getImageUrlForFeedsDefaultSize(picList.get(i).getImgUrl()));

                    // A picture cell hides its tag views, which may still be visible from a
                    // previous bind of this recycled holder.
                    cell.icon.setVisibility(View.GONE);
                    cell.text.setVisibility(View.GONE);
                    cell.title.setVisibility(View.GONE);
                }
            }

            HashMap<String, String> tags = buildTags(item);
            List<String> flattenTags = flattenTags(tags);
            // When all three cells hold pictures, this block is skipped and no tags appear.
            if (flattenTags != null && feedPicCnt < 3) {
                for (int i = feedPicCnt; i < 3; i++) {
                    MomentCell cell = momentCells.get(i);

                    cell.picture.setVisibility(View.GONE);
                    cell.icon.setVisibility(View.VISIBLE);
                    cell.text.setVisibility(View.VISIBLE);
                    cell.title.setVisibility(View.VISIBLE);

                    // Cell i reads pair i minus the picture count from the flattened list.
                    // When there are fewer pairs than cells, this cell's tag views are hidden.
                    int tagIndex = i - feedPicCnt;
                    // Example: with one picture and two pairs, cell 1 uses pair 0 (entries 0,1)
                    // and cell 2 uses pair 1 (entries 2,3); with only one pair, cell 2 fails the
                    // size check (4 > 2) and is hidden.
                    if(flattenTags.size()>=(tagIndex+1)*2){
                        cell.title.setText(flattenTags.get(tagIndex*2));
                        cell.text.setText(flattenTags.get(tagIndex*2+1));
                        // The icon is chosen from the label, which is the first entry of the pair.
                        setRelationIcon(cell.icon, flattenTags.get(tagIndex * 2));
                    } else {
                        cell.icon.setVisibility(View.GONE);
                        cell.text.setVisibility(View.GONE);
                        cell.title.setVisibility(View.GONE);
                    }

                }
            }

            // The relation view is set last and uses the same uid as the other identity widgets.
            relationView.setUserId(item.recommendInfo.uid);
        }

        /**
         * Builds an unordered label-to-value map; flattenTags decides order and how many appear.
         * An absent battleInfo leaves only the recommendType-based tags.
         */
        private HashMap<String, String> buildTags(RecommendItem item) {
            HashMap<String, String> tags = new HashMap<>();
            // recommendType 的低 4 位分别表示各推荐原因
            for (int i = 0; i < 4; ++i) {
                // Example: recommendType 5 (binary 101) sets bits 0 and 2, giving the
                // common-friends count and the distance tags.
                if (getBit(item.recommendInfo.recommendType, i) == 1) {
                    switch (i) {
                        case 0:
                            tags.put("共同好友", String.valueOf(item.recommendInfo.commonFriendsNum));
                            break;
                        case 1:
                            // recentGameTime is multiplied as a long to turn seconds into
                            // milliseconds without int overflow.
                            tags.put("上次开黑时间", TimeUtils.formatDateStringForDay(item.recommendInfo.recentGameTime * 1000L));
                            // The last-game tag is added only for gameResult 1; other results add
                            // nothing.
                            if (item.recommendInfo.gameResult == 1) {
                                tags.put("上次开黑", "胜利");
                            }
                            break;
                        case 2:
                            tags.put("距离你", LbsUserListFragment.formatDistance(item.recommendInfo.distance));
                            break;
                        case 3:

                            // A placeholder value is stored first; the listener below replaces it
                            // only with a non-empty city string.
                            tags.put("所在城市", "火星");
                            if (item.userInfo != null) {
                                // The listener writes into this same map, so its value only shows
                                // if it runs before flattenTags reads the map.
                                LocationResUtil.getLocationDisplayString(item.userInfo.areaCode, new IAsyncListener() {
                                    @Override
                                    public void onResult(Object result) {
                                        applyCity((String)result);
                                    }

                                    public void applyCity(String city){
                                        if(!TextUtils.isEmpty(city))
                                            tags.put("所在城市", city);
                                    }
                                });
                            }

                            break;
                    }
                }
            }
            if (item.battleInfo != null) {

                float gangRate = 0;
                if (item.battleInfo.gangup_total_num > 0) {
                    gangRate = (float) item.battleInfo.gangup_win_num / (float) item.battleInfo.gangup_total_num;
                }
                // Gang-up win rate is shown only at 50% or more; e.g. 3 wins of 5 gives 0.6,
                // formatted as "60%", while 1 of 3 (0.33) adds nothing.
                if (gangRate >= 0.5) {
                    tags.put("开黑胜率", new DecimalFormat("#.#%").format(gangRate));
                }
                // The gang-up count is added only when nonzero, whereas the two ranked entries
                // below are always added when battleInfo exists.
                if (item.battleInfo.gangup_total_num > 0) {
                    tags.put("开黑次数", String.valueOf(item.battleInfo.gangup_total_num));
                }
                float kingRate = 0;
                if (item.battleInfo.cap_total_num > 0) {
                    kingRate = (float) item.battleInfo.cap_win_num / (float) item.battleInfo.cap_total_num;
                }
                // With no ranked games the rate stays 0 and is still shown as "0%".
                tags.put("王者胜率", new DecimalFormat("#.#%").format(kingRate));
                tags.put("王者总场次", String.valueOf(item.battleInfo.cap_total_num));
            }
            return tags;
        }

        /**
         * Walks the fixed priority list and appends label then value for each present key.
         * Example: keys for common friends, game count and ranked rate give [common friends, n,
         * game count, m, ranked rate, r]. Lower-priority keys are dropped once three pairs are
         * collected.
         */
        private List<String> flattenTags(HashMap<String, String> tags) {
            List<String> tagsList = new ArrayList<>();
            List<String> priority = new ArrayList<>();
            priority.add("共同好友");
            priority.add("距离你");
            priority.add("上次开黑时间");
            priority.add("所在城市");
            priority.add("上次开黑");
            priority.add("开黑胜率");
            priority.add("开黑次数");
            priority.add("王者胜率");
            priority.add("王者总场次");

            for(int i=0;i<priority.size();i++){
                String p = priority.get(i);
                if (tags.get(p) != null) {
                    tagsList.add(p);
                    tagsList.add(tags.get(p));

                    // Stopping at six entries caps the result at three pairs, one per cell.
                    if (tagsList.size() >= 6) {
                        break;
                    }
                }
            }

            return tagsList;
        }

        /**
         * Returns 1 when the given bit of cov is set: shifting right by bit moves that bit to the
         * lowest place, and an odd result means it was 1.
         */
        private int getBit(int cov, int bit) {
            int type = cov >> bit;
            if (type % 2 == 1) {
                return 1;
            }
            return 0;

        }

        /**
         * Groups one cell's views; bindData shows either picture or icon/title/text, never both.
         */
        public class MomentCell {
            public ImageView icon;
            public TextView title;
            public TextView text;
            public RoundedImageView picture;
        }
    }

    /**
     * Shows a fixed "no recommendations" state; the bound item and position are not read.
     */
    public static class RecommendEmptyViewVH extends BaseViewHolder {

        private ListEmptyView emptyView;

        @Override
        public void bindItem(Object object, int position)
        {
            // Overrides bindItem directly and casts the object, so anything passed must be a
            // RecommendItem or null.
            showEmpty((RecommendItem) object, position);
        }

        public RecommendEmptyViewVH(View view) {
            super(view);
        }

        @Override
        public void initView(View view) {
            // The lookup runs through the holder's findViewById, not the passed view.
            emptyView = (ListEmptyView) findViewById(R.id.empty_view);
        }

        public void showEmpty(RecommendItem item, int position) {

            emptyView.setIcon(R.drawable.tongyong_state_wudongtai);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setSmallText("暂无推荐");
            // Both arguments are null, so no action button is configured on the empty view.
            emptyView.setActionButton(null, null);
        }
    }

}
