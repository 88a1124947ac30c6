/*
 * Adapts a list of FriendSuggestion items into rows for a friend-recommendation list, plus a
 * load-more footer and no header. The view type is read from each item, where type 1 builds an
 * empty-state row and every other type builds a recommendation row showing avatar, name, sex,
 * relation and three cells. Each cell shows either one of the user's post pictures or one
 * label/value pair drawn from the suggestion's data. While binding, the holder tags each cell's
 * picture and icon with a mode number and the suggestion, and the adapter's shared click listener
 * reads those tags to open the user's profile.
 */
package com.tencent.solromex.social.module.friend.recommend3;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.lbs.LocationResUtil;
import com.tencent.solromex.social.core.protocol.request.IAsyncListener;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.AvatarMedalImageView;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.core.widget.UserRelationView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.ListEmptyView;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.friend.recommend2.FriendSuggestion;
import com.tencent.solromex.social.module.lbs.LbsUserListFragment;
import com.tencent.solromex.social.module.news.base2.LoadMoreFooterHolder;
import com.tencent.solromex.social.module.news.base.BaseListAdapter2;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.personal.PersonalFragment;
import com.tencent.solromex.widget.util.ScreenManager;
import com.zennoren.lib.image.ImageCommonUtil;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.utils.FontUtils;
import com.zennoren.lib.utils.TimeUtils;
import com.zennoren.lib.widget.roundedimgview.RoundedImageView;

import solromex.Article;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no list data itself; items, positions and the calls to the create/bind hooks below come
 * from BaseListAdapter2.
 */
public class RecommendListAdapter extends BaseListAdapter2 {

    /**
     * Highest item position bound so far plus one, so it only grows; binding position 9 after
     * position 4 leaves it at 10.
     */
    public int maxPosition;

    public RecommendListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getViewType(Object t, int position) {
        return resolveViewType((FriendSuggestion) t, position);
    }

    /**
     * The view type comes from the suggestion's position field; a null item falls back to type 0, which
     * is then built as a recommendation row.
     */
    public int resolveViewType(FriendSuggestion item, int position) {
        if (item != null)
            return item.position;
        return 0;
    }

    @Override
    public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Type 1 is the empty placeholder; any other value, including the 0 a null item maps to,
        // falls through to a recommendation row.
        if (viewType == 1) {
            return new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_game_friend_empty_view, parent, false));
        } else {
            // Type 2 is the expected recommendation type, so only other values are logged before
            // the row is still built.
            if (viewType != 2) {
                Logger.i("terry_crash", " RecommendListAdapter_onCreateItemViewHolder " + "viewType = " + viewType);
            }
            return new RecommendViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend, parent, false), profileClickListener);
        }
    }

    @Override
    public BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
        // The footer is built from the base adapter's inflater rather than the parent's context
        // used for items.
        return new LoadMoreFooterHolder(mLayoutInflater.inflate(R.layout.item_news_load_more_foot, parent, false));
    }

    @Override
    public void onBindHeadViewHolder(BaseViewHolder holder, int position) {

    }

    @Override
    public void onBindFootViewHolder(BaseViewHolder holder, int position) {
        // The footer holder gets no item, so it must handle a null bind.
        holder.bindItem(null, position);
    }

    @Override
    public void onBindItemViewHolder(final BaseViewHolder itemViewHolder, final int position) {
        // The base class does the actual binding first; the position is recorded only afterwards.
        super.onBindItemViewHolder(itemViewHolder, position);

        // Math.max keeps the value from shrinking when the user scrolls back up and earlier rows
        // are bound again.
        maxPosition = Math.max(maxPosition, position + 1);
    }

    @Override
    public void onItemClick(Object t, int position, View v) {
        handleItemClick((FriendSuggestion) t, position, v);
    }

    public void handleItemClick(FriendSuggestion friendSuggestion, int position, View v){
    }

    /**
     * One listener instance is shared by every recommendation row and passed into each
     * RecommendViewHolder at creation, so it learns which user to open only from the view tags set
     * in bindData.
     */
    private View.OnClickListener profileClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object objTag = v.getTag(R.id.data_tag);
            // Views never tagged by bindData carry no Integer here and are ignored, so the event
            // is tracked only for tagged picture or icon views.
            if (objTag instanceof Integer) {
                MtaReporter.trackCustomEvent("viewotherprofile_recommend_disctab");
                FriendSuggestion suggestion = (FriendSuggestion) v.getTag(R.id.sub_data_tag);
                // Tag 2 marks a cell showing a post picture, which opens the profile with index 2;
                // tag 1 marks an info cell and opens the profile plainly. mContext must be a
                // BaseFragmentActivity or the cast fails.
                if (((int) objTag) == 2) {
                    PersonalFragment.launchByUidAndIndex(suggestion.recommendFriendInfo.uid, 2, (BaseFragmentActivity) mContext);
                } else {
                    PersonalFragment.launchByUid(suggestion.recommendFriendInfo.uid, (BaseFragmentActivity) mContext);
                }
            }
        }
    };

    /**
     * Built once per recycled row view; initView runs before any bind and fills the three cells
     * that bindData later reuses for each new suggestion.
     */
    public static class RecommendViewHolder extends BaseViewHolder {
        public AvatarMedalImageView medalImage;
        public AvatarRoundImageView avatarImage;
        public ImageView sexImage;
        public UserRelationView relationView;
        public AvatarTextView nameText;
        public View.OnClickListener clickListener;
        /**
         * Always holds exactly three cells after initView, in screen order, which bindData indexes
         * by 0 to 2.
         */
        private ArrayList<PicCell> cells = new ArrayList<>();
        // The suggestion whose row is fully built; null while a bind is in progress.
        private FriendSuggestion boundItem;

        public class PicCell {
            public RoundedImageView pic;
            public ImageView icon;
            public TextView text;
            public TextView title;
        }

        public RecommendViewHolder(View itemView, View.OnClickListener listener) {
            super(itemView);
            clickListener = listener;
        }

        @Override
        public void initView(View rootView) {
            // Forces a fixed row height of 205 scaled by screen density; at density 3.0 that is
            // 615 pixels.
            rootView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int)(205 * ScreenManager.getDensity())));

            avatarImage = (AvatarRoundImageView) rootView.findViewById(R.id.user_avatar);
            // The avatar opens the personal page on its own, which is why only the cell pictures
            // and icons get the shared listener below.
            avatarImage.setClickJumpPersonalPage(true);
            medalImage = (AvatarMedalImageView) rootView.findViewById(R.id.user_medal_image);

            sexImage = (ImageView) rootView.findViewById(R.id.user_sex_image);
            nameText = (AvatarTextView) rootView.findViewById(R.id.user_name_text);

            relationView = (UserRelationView) rootView.findViewById(R.id.user_relation);


            PicCell pic1 = new PicCell();
            pic1.icon = (ImageView) rootView.findViewById(R.id.text1_img);
            pic1.title = (TextView) rootView.findViewById(R.id.text1_title);
            pic1.text = (TextView) rootView.findViewById(R.id.text1);
            pic1.text.setTypeface(FontUtils.getNumberTypeface(getContext()));
            pic1.pic = (RoundedImageView) rootView.findViewById(R.id.moment_pic_1);
            cells.add(pic1);

            PicCell pic2 = new PicCell();
            pic2.icon = (ImageView) rootView.findViewById(R.id.text2_img);
            pic2.title = (TextView) rootView.findViewById(R.id.text2_title);
            pic2.text = (TextView) rootView.findViewById(R.id.text2);
            pic2.text.setTypeface(FontUtils.getNumberTypeface(getContext()));
            pic2.pic = (RoundedImageView) rootView.findViewById(R.id.moment_pic_2);
            cells.add(pic2);

            PicCell pic3 = new PicCell();
            pic3.icon = (ImageView) rootView.findViewById(R.id.text3_img);
            pic3.title = (TextView) rootView.findViewById(R.id.text3_title);
            pic3.text = (TextView) rootView.findViewById(R.id.text3);
            pic3.text.setTypeface(FontUtils.getNumberTypeface(getContext()));
            pic3.pic = (RoundedImageView) rootView.findViewById(R.id.moment_pic_3);
            cells.add(pic3);

            // Only the pictures and icons are clickable; the title and text views of a cell get no
            // listener.
            pic1.pic.setOnClickListener(clickListener);
            pic1.icon.setOnClickListener(clickListener);
            pic2.pic.setOnClickListener(clickListener);
            pic2.icon.setOnClickListener(clickListener);
            pic3.pic.setOnClickListener(clickListener);
            pic3.icon.setOnClickListener(clickListener);
        }



        @Override
        protected void bind(Object t, int position) {
            bindData((FriendSuggestion) t, position);
        }

        protected void bindData(FriendSuggestion item, int position) {
            // Cleared first so a city lookup that answers while this bind runs does not start a
            // nested rebind.
            boundItem = null;
            nameText.setUserId(item.recommendFriendInfo.uid);
            avatarImage.setUserId(item.recommendFriendInfo.uid);
            medalImage.setUserId(item.recommendFriendInfo.uid);
            if (item.allUserInfo != null) {
                sexImage.setImageDrawable(ResUtils.getSexDrawable(item.allUserInfo.sex));
            } else {
                sexImage.setImageDrawable(null);
            }

            if (item.allUserInfo != null) {
                ConfigUtil.getLadderGradeName(item.allUserInfo.gameGradeLevel, true);
            }

            int pictureNum = 0;
            // Pictures take cells from the left; with five pictures only the first three are
            // shown, so pictureNum ends between 0 and 3.
            if (item.recommendFriendInfo.getArticlePicList() != null && item.recommendFriendInfo.getArticlePicList().size() > 0) {
                ArrayList<Article.ArticlePic> urls = item.recommendFriendInfo.getArticlePicList();
                int size = urls.size();
                if (size > 3) {
                    size = 3;
                }
                for (int i = 0; i < size; i++) {
                    PicCell p = cells.get(i);
                    p.pic.setVisibility(View.VISIBLE);
                    // Each picture URL is first converted to the feed's default image size before
                    // loading.
                    String url = ImageCommonUtil.getImageUrlForFeedsDefaultSize(urls.get(i).getImgUrl());
                    ImageLoadManager.getInstance().loadImage(p.pic, url);

                    p.icon.setVisibility(View.GONE);
                    p.text.setVisibility(View.GONE);
                    p.title.setVisibility(View.GONE);
                    // Tag 2 plus the suggestion tell the shared click listener to open the profile
                    // with index 2 for picture cells.
                    p.pic.setTag(R.id.data_tag, 2);
                    p.icon.setTag(R.id.data_tag, 2);
                    p.pic.setTag(R.id.sub_data_tag, item);
                    p.icon.setTag(R.id.sub_data_tag, item);
                    pictureNum ++;
                }
            }

            // Builds the label/value map from the suggestion, then flattens it in fixed order to
            // at most three pairs.
            List<String> info = buildInfoList(buildInfoMap(item));

            // When all three cells hold pictures the info list is skipped; otherwise every
            // remaining cell is reset here, so no stale content from a recycled row survives. For
            // one picture, cells 1 and 2 show pairs 0 and 1.
            if (info != null && pictureNum < 3) {
                int end = 3;
                for (int i = pictureNum; i < end; i++) {
                    PicCell p = cells.get(i);
                    p.pic.setVisibility(View.GONE);

                    p.icon.setVisibility(View.VISIBLE);
                    p.text.setVisibility(View.VISIBLE);
                    p.title.setVisibility(View.VISIBLE);

                    // Each cell shows one key/value pair, so cell i reads pair i - pictureNum of
                    // the info list, starting with the first pair; a cell whose pair is missing
                    // hides its title and text.
                    int pair = i - pictureNum;
                    if (info.size() >= 2 * (pair + 1)) {
                        p.title.setText(info.get(pair * 2));
                        p.text.setText(info.get(pair * 2 + 1));
                        setStatusIcon(p.icon, info.get(pair * 2));
                    } else {
                        p.icon.setVisibility(View.GONE);
                        p.text.setVisibility(View.GONE);
                        p.title.setVisibility(View.GONE);
                    }
                    // Info cells get tag 1 even when hidden, so a click on them opens the profile
                    // without an index.
                    p.pic.setTag(R.id.data_tag, 1);
                    p.icon.setTag(R.id.data_tag, 1);
                    p.pic.setTag(R.id.sub_data_tag, item);
                    p.icon.setTag(R.id.sub_data_tag, item);
                }
            }

            relationView.setUserId(item.recommendFriendInfo.uid);
            relationView.setFollowSource(5011);
            // Set last, so a late city lookup rebinds only a row that has finished binding this
            // same suggestion.
            boundItem = item;
        }

        /**
         * Collects label/value pairs from the flags in recommendType and from the gang-up
         * statistics; keys not set are simply absent, and buildInfoList decides order and how many
         * are shown.
         */
        private HashMap<String, String> buildInfoMap(FriendSuggestion item ) {
            final HashMap<String, String> map = new HashMap<>();

            // Only bits 0 to 3 are checked; recommendType 5 (binary 101) adds the common-friend
            // count and the distance.
            for (int i = 0; i < 4; i++) {
                if (bitAt(item.recommendFriendInfo.recommendType, i) == 1) {
                    switch (i) {
                        case 0:
                            map.put("共同好友", String.valueOf(item.recommendFriendInfo.commonFriendsNum));
                            break;
                        case 1:
                            // recentGameTime is multiplied by 1000, so it is read as seconds and
                            // passed on as milliseconds.
                            map.put("上次开黑时间", TimeUtils.formatDateStringForDay(item.recommendFriendInfo.recentGameTime * 1000L));
                            // The last-game result entry is added only for gameResult 1; any other
                            // result leaves the key out, so it is skipped in the list.
                            if (item.recommendFriendInfo.gameResult == 1) {
                                map.put("上次开黑", "胜利");
                            }
                            break;
                        case 2:
                            map.put("距离你", LbsUserListFragment.formatDistance(item.recommendFriendInfo.distance));
                            break;
                        case 3:
                            // A placeholder city is stored first; the lookup callback overwrites
                            // it only when it returns non-empty text. A lookup that ends after the
                            // row was built (while the city list first loads) binds the row again
                            // if it still shows this item, so the real city is shown.
                            map.put("所在城市", "火星");
                            if (item.allUserInfo != null) {
                                LocationResUtil.getLocationDisplayString(item.allUserInfo.areaCode, new IAsyncListener<String>() {
                                    @Override
                                    public void onResult(String data) {
                                        if (!TextUtils.isEmpty(data)) {
                                            map.put("所在城市", data);
                                            // Compares by reference, so a row recycled for another
                                            // suggestion, or one still binding, is not rebound
                                            // from a stale lookup.
                                            if (boundItem == item) {
                                                bindData(item, getAdapterPosition());
                                            }
                                        }
                                    }
                                });
                            }
                            break;
                    }
                }
            }

            if (item.gangUpNumInfo != null) {

                float gangupWinRate = 0;
                // Guards the division; with no games the rate stays 0 and is then below the
                // threshold.
                if (item.gangUpNumInfo.gangup_total_num > 0) {
                    gangupWinRate = (float) item.gangUpNumInfo.gangup_win_num / (float) item.gangUpNumInfo.gangup_total_num;
                }
                // The gang-up rate is shown only at 50% or more; 7 wins of 10 gives 0.7, formatted
                // as "70%", while 3 of 10 is left out.
                if (gangupWinRate >= 0.5f) {
                    DecimalFormat df = new DecimalFormat("#.#%");
                    String winRate = df.format(gangupWinRate);
                    map.put("开黑胜率", winRate);
                }

                // The game count is added only when positive, so a zero count never takes a cell.
                if (item.gangUpNumInfo.gangup_total_num > 0) {
                    map.put("开黑次数", String.valueOf(item.gangUpNumInfo.gangup_total_num));
                }


                // Unlike the gang-up rate, this one is always added when item.gangUpNumInfo is present, even
                // with zero games, where it shows "0%" and a count of 0.
                float capWinRate = 0;
                if (item.gangUpNumInfo.cap_total_num > 0) {
                    capWinRate = (float) item.gangUpNumInfo.cap_win_num / (float) item.gangUpNumInfo.cap_total_num;
                }

                DecimalFormat df = new DecimalFormat("#.#%");
                String winRate = df.format(capWinRate);
                map.put("王者胜率", winRate);
                map.put("王者总场次", String.valueOf(item.gangUpNumInfo.cap_total_num));
            }

            return map;
        }

        /**
         * Walks the keys in a fixed priority order and emits label then value for each present
         * key, giving a list of even length.
         */
        private List<String> buildInfoList(HashMap<String, String> infoMap) {
            ArrayList<String> infoList = new ArrayList<>();

            List<String> mapKeys = new ArrayList<>();
            mapKeys.add("共同好友");
            mapKeys.add("距离你");
            mapKeys.add("上次开黑时间");
            mapKeys.add("所在城市");
            mapKeys.add("上次开黑");
            mapKeys.add("开黑胜率");
            mapKeys.add("开黑次数");
            mapKeys.add("王者胜率");
            mapKeys.add("王者总场次");


            // Map insertion order does not matter; the display order comes only from this key
            // list.
            for (int i = 0; i < mapKeys.size(); i++) {
                String key = mapKeys.get(i);
                String value = infoMap.get(key);

                if (value != null) {
                    infoList.add(key);
                    infoList.add(value);
                }
                // Stops after three pairs (six strings), one per cell; a map with common friends,
                // city, cap rate and cap total yields those first three only.
                if (infoList.size() >= 6) {
                    break;
                }

            }

            return infoList;
        }


        // Returns 1 if the bit at the given index of the value is set, else 0.
        private int bitAt(int i, int index) {
            // Shifts the wanted bit down to position 0 and tests it with modulo 2; for value 6
            // (binary 110) index 1 gives 1 and index 0 gives 0.
            return ((i >> index) % 2 == 1) ? 1 : 0;
        }
    }


    /**
     * Picks the icon for a cell by its label; type must not be null, and any label not listed
     * falls back to the game-count icon.
     */
    public static void setStatusIcon(ImageView imageView, String type) {
        // The rounded background is set for every label, so only the foreground image differs
        // between cells.
        imageView.setBackgroundResource(R.drawable.tongyong_bg_round_corner_rectangle);
        if (type.equals("共同好友")) {
            imageView.setImageResource(R.drawable.tongyong_bg_gongtonghaoyou);
        } else if (type.equals("距离你")) {
            imageView.setImageResource(R.drawable.tongyong_bg_julini);
        }  else if (type.equals("所在城市")) {
            imageView.setImageResource(R.drawable.tongyong_bg_suozaichengshi);
        } else if (type.equals("开黑次数")) {
            imageView.setImageResource(R.drawable.tongyong_bg_kaiheicishu);
        } else if (type.equals("王者总场次")) {
            imageView.setImageResource(R.drawable.tongyong_bg_wangzhezongchangcipng);
        } else if (type.equals("上次开黑时间")) {
            imageView.setImageResource(R.drawable.tongyong_bg_kaiheishijian);
        } else if (type.equals("上次开黑")) {
            imageView.setImageResource(R.drawable.tongyong_bg_shangcikaiheijieguo);
        } else if (type.equals("开黑胜率")) {
            imageView.setImageResource(R.drawable.tongyong_bg_kaiheizongshenglv);
        } else if (type.equals("王者胜率")) {
            imageView.setImageResource(R.drawable.tongyong_bg_wangzhezongshenglv);
        } else {
            imageView.setImageResource(R.drawable.tongyong_bg_kaiheicishu);
        }
    }

    /**
     * Shown for items whose position value is 1; it displays fixed content and ignores the item it
     * is bound to.
     */
    public static class EmptyViewHolder extends BaseViewHolder {

        private ListEmptyView emptyView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View rootView) {
            emptyView = (ListEmptyView) findViewById(R.id.empty_view);
        }

        /**
         * Overrides bindItem rather than bind, so binding goes straight to the empty view.
         */
        @Override
        public void bindItem(Object t, int position) {
            bindEmptyView((FriendSuggestion) t, position);
        }

        /**
         * Sets a fixed icon and text and clears the button on every bind, so the item and position
         * are unused.
         */
        public void bindEmptyView(FriendSuggestion item, int position) {
            emptyView.setIcon(R.drawable.tongyong_state_wudongtai);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setSmallText("暂无推荐");
            emptyView.setButton(null, null);
        }
    }
}
