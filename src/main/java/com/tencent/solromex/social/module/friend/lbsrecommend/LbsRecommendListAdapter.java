/*
 * Adapts a list of nearby-recommended users into list rows. Each item's status field picks the row
 * kind: a user card, or one of three empty-state rows for no one nearby, location permission
 * needed and location unavailable. All three empty-state rows inflate the same empty-view layout.
 * The user card fills three slots per row, first with up to three article pictures and then with
 * labelled facts taken from the recommendation bitmask and the item's gang-up statistics, ranked
 * by a fixed key order. Item clicks open that user's profile in the hosting activity, and the
 * adapter records in maxPosition how far down the list rows have been bound.
 */
package com.tencent.solromex.social.module.friend.lbsrecommend;

import android.content.Context;
import android.text.TextUtils;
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
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.ListEmptyView;
import com.tencent.solromex.social.module.friend.recommend3.RecommendListAdapter;
import com.tencent.solromex.social.module.friend.lbsrecommend.item.FriendRecommendHolder;
import com.tencent.solromex.social.module.lbs.LbsUserListFragment;
import com.tencent.solromex.social.module.lbs.LbsUtil;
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class LbsRecommendListAdapter extends BaseListAdapter2 {
    /**
     * Fragment handed to the location rows; the permission row uses its activity to open location
     * settings.
     */
    private BaseFragment host;
    /**
     * One past the highest item position bound so far, and it only grows: binding positions 0 to 7
     * leaves it at 8, and scrolling back up does not lower it.
     */
    public int maxPosition;

    public LbsRecommendListAdapter(Context context, BaseFragment fragment) {
        super(context);
        this.host = fragment;
    }

    @Override
    public int getViewType(Object obj, int position) {
        // The cast assumes every item in this adapter is a FriendRecommendHolder.
        return resolveViewType((FriendRecommendHolder) obj, position);
    }

    @Override
    public void onItemClick(Object obj, int position, View view) {
        openProfile((FriendRecommendHolder) obj, position, view);
    }

    /**
     * Returns the holder's status as the row type. A null item maps to 0, which
     * onCreateItemViewHolder treats as an unmatched type and builds a user card for.
     */
    public int resolveViewType(FriendRecommendHolder friendRecommendHolder, int position) {
        if (friendRecommendHolder == null) {
            return 0;
        }
        return friendRecommendHolder.status;
    }

    @Override
    public void onBindHeadViewHolder(BaseViewHolder baseViewHolder, int position) {
    }

    @Override
    public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Types 1, 4 and 5 share one empty-view layout and differ only in the holder that fills
        // it; only 4 and 5 receive the host fragment.
        if (viewType == 1) {
            return new NoNearbyFriendViewHolder(mLayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_game_friend_empty_view, parent, false));
        } else if (viewType == 4) {
            return new LocationPermissionViewHolder(mLayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_game_friend_empty_view, parent, false), host);
        } else if (viewType == 5) {
            return new LocationDisabledViewHolder(mLayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_game_friend_empty_view, parent, false), host);
        }
        // Type 2 is the regular user card. Any other unmatched type, including 0 from a null item,
        // is logged and then falls back to the same card.
        if (viewType != 2) {
            Logger.i("terry_crash", " LbsRecommendListAdapter_onCreateItemViewHolder viewType = " + viewType);
        }
        return new RecommendViewHolder(mLayoutInflater.from(parent.getContext()).inflate(R.layout.item_lbs_recommend, parent, false));
    }

    @Override
    public BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
        return new LoadMoreFooterHolder(mLayoutInflater.inflate(R.layout.item_news_load_more_foot, parent, false));
    }

    @Override
    public void onBindFootViewHolder(BaseViewHolder holder, int position) {
        // The footer holder is bound with no item.
        holder.bindItem(null, position);
    }

    @Override
    public void onBindItemViewHolder(BaseViewHolder holder, int position) {
        // The base binding runs first, then maxPosition is raised to position + 1 if that is
        // larger.
        super.onBindItemViewHolder(holder, position);
        this.maxPosition = Math.max(this.maxPosition, position + 1);
    }

    public void openProfile(FriendRecommendHolder friendRecommendHolder, int position, View view) {
        // The event is reported before navigation. The cast requires the adapter's context to be a
        // BaseFragmentActivity, otherwise it throws ClassCastException.
        MtaReporter.trackCustomEvent("viewotherprofile_nearby_disctab");
        PersonalFragment.launchByUid(friendRecommendHolder.lbsRecommendInfo.uid, (BaseFragmentActivity) this.mContext);
    }

    public static class RecommendViewHolder extends BaseViewHolder<FriendRecommendHolder> {
        public AvatarMedalImageView medalImage;
        public AvatarRoundImageView avatarImage;
        public ImageView sexImage;
        public AvatarTextView nameText;
        public UserRelationView relationView;
        /**
         * Holds exactly three slot holders, added in order by initView and indexed 0 to 2 by
         * bindContent.
         */
        private ArrayList<ArticlePicHolder> picHolders = new ArrayList<>();

        /**
         * Views of one slot: the picture, used when the slot holds an article image, or the icon,
         * title and value, used when it holds a fact.
         */
        public class ArticlePicHolder {
            public RoundedImageView momentPic;
            public ImageView iconImage;
            public TextView titleText;
            public TextView valueText;

            public ArticlePicHolder() {
            }
        }


        public RecommendViewHolder(View itemView) {
            super(itemView);
        }


        @Override
        public void initView(View itemView) {
            // Fixes the row height at 205 times the screen density, e.g. 205 * 3.0 = 615 px, while
            // the width matches the parent.
            itemView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (205 * ScreenManager.getDensity())));
            this.avatarImage = itemView.findViewById(R.id.user_avatar);
            this.sexImage = itemView.findViewById(R.id.user_sex_image);
            this.nameText = itemView.findViewById(R.id.user_name_text);
            this.relationView = itemView.findViewById(R.id.user_relation);
            this.relationView.setFollowSource(5013);
            this.medalImage = itemView.findViewById(R.id.lbs_item_medal_img);
            ArticlePicHolder articlePicHolder = new ArticlePicHolder();
            articlePicHolder.iconImage = itemView.findViewById(R.id.text1_img);
            articlePicHolder.titleText = itemView.findViewById(R.id.text1_title);
            articlePicHolder.valueText = itemView.findViewById(R.id.text1);
            // Each slot's value text uses the number typeface from FontUtils.
            articlePicHolder.valueText.setTypeface(FontUtils.getNumberTypeface(getContext()));
            articlePicHolder.momentPic = itemView.findViewById(R.id.moment_pic_1);
            picHolders.add(articlePicHolder);

            ArticlePicHolder articlePicHolder2 = new ArticlePicHolder();
            articlePicHolder2.iconImage = itemView.findViewById(R.id.text2_img);
            articlePicHolder2.titleText = itemView.findViewById(R.id.text2_title);
            articlePicHolder2.valueText = itemView.findViewById(R.id.text2);
            articlePicHolder2.valueText.setTypeface(FontUtils.getNumberTypeface(getContext()));
            articlePicHolder2.momentPic = itemView.findViewById(R.id.moment_pic_2);
            picHolders.add(articlePicHolder2);

            ArticlePicHolder articlePicHolder3 = new ArticlePicHolder();
            articlePicHolder3.iconImage = itemView.findViewById(R.id.text3_img);
            articlePicHolder3.titleText = itemView.findViewById(R.id.text3_title);
            articlePicHolder3.valueText = itemView.findViewById(R.id.text3);
            articlePicHolder3.valueText.setTypeface(FontUtils.getNumberTypeface(getContext()));
            articlePicHolder3.momentPic = itemView.findViewById(R.id.moment_pic_3);
            picHolders.add(articlePicHolder3);
        }

        @Override
        protected void bind(FriendRecommendHolder obj, int position) {
            bindContent(obj, position);
        }

        protected void bindContent(FriendRecommendHolder object, int position) {
            this.nameText.setUserId(object.lbsRecommendInfo.uid);
            this.avatarImage.setUserId(object.lbsRecommendInfo.uid);
            this.medalImage.setUserId(object.lbsRecommendInfo.uid);
            // Without user info the sex icon is cleared, so a recycled row does not keep the
            // previous user's icon.
            if (object.userInfo != null) {
                this.sexImage.setImageDrawable(ResUtils.getSexDrawable(object.userInfo.sex));
            } else {
                this.sexImage.setImageDrawable(null);
            }
            if (object.userInfo != null) {
                ConfigUtil.getLadderGradeName(object.userInfo.gameGradeLevel, true);
            }

            int count = 0;
            // Article pictures claim the leading slots first, capped at three; count records how
            // many slots they used.
            if (object.lbsRecommendInfo.getArticlePicList() != null && object.lbsRecommendInfo.getArticlePicList().size() > 0) {
                List<Article.ArticlePic> articlePicList = object.lbsRecommendInfo.getArticlePicList();
                int size = articlePicList.size();
                int current = size > 3 ? 3 : size;

                for (int i = 0; i < current; i++) {
                    ArticlePicHolder articlePicHolder = picHolders.get(i);
                    // Picture mode shows the image and hides the slot's text views, so a recycled
                    // slot that showed a fact is reset.
                    articlePicHolder.momentPic.setVisibility(View.VISIBLE);
                    ImageLoadManager.getInstance().loadImage(articlePicHolder.momentPic, ImageCommonUtil.getImageUrlForFeedsDefaultSize(articlePicList.get(i).getImgUrl()));
                    articlePicHolder.iconImage.setVisibility(View.GONE);
                    articlePicHolder.valueText.setVisibility(View.GONE);
                    articlePicHolder.titleText.setVisibility(View.GONE);
                }
                count = current;
            }
            // Slots left after the pictures take fact pairs, and flattenInfo never returns null
            // and holds at most three pairs. For example, one picture gives count 1, so slots 1
            // and 2 show pairs 0 and 1; with three pictures no slot is left.
            List<String> infoList = flattenInfo(buildInfoMap(object, position));
            if (infoList != null && count < 3) {
                for (int i = count; i < 3; i++) {
                    ArticlePicHolder articlePicHolder = picHolders.get(i);
                    articlePicHolder.momentPic.setVisibility(View.GONE);
                    articlePicHolder.iconImage.setVisibility(View.VISIBLE);
                    articlePicHolder.valueText.setVisibility(View.VISIBLE);
                    articlePicHolder.titleText.setVisibility(View.VISIBLE);
                    // The first free slot shows the first pair; a slot without a pair is hidden.
                    int pair = i - count;
                    // Pair n sits at indices 2n and 2n+1, so it exists only when the list has at
                    // least 2n+2 entries. For example, a list of size 4 fills pair 1 but not pair
                    // 2.
                    if (infoList.size() >= (pair + 1) * 2) {
                        articlePicHolder.titleText.setText(infoList.get(pair * 2));
                        articlePicHolder.valueText.setText(infoList.get(pair * 2 + 1));
                        // The fact's key, not its value, selects the slot icon.
                        RecommendListAdapter.setStatusIcon(articlePicHolder.iconImage, infoList.get(pair * 2));
                    } else {
                        articlePicHolder.iconImage.setVisibility(View.GONE);
                        articlePicHolder.valueText.setVisibility(View.GONE);
                        articlePicHolder.titleText.setVisibility(View.GONE);
                    }
                }
            }

            long uid = object.lbsRecommendInfo.uid;
            this.relationView.setUserId(uid);
        }

        /**
         * Collects display facts keyed by label. Bits 0 to 3 of recommendType each enable one
         * fact, and gangUpNumInfo, when present, adds rate and count facts. A later put under an
         * existing key replaces that value.
         */
        private HashMap<String, String> buildInfoMap(FriendRecommendHolder object, int position) {
            HashMap<String, String> info = new HashMap<>();
            for (int i = 0; i < 4; i++) {
                // Example: recommendType 5 (binary 101) enables bits 0 and 2, giving the
                // common-friends count and the distance.
                if (getBit(object.lbsRecommendInfo.recommendType, i) == 1) {
                    switch (i) {
                        case 0:
                            info.put("共同好友", String.valueOf(object.lbsRecommendInfo.commonFriendsNum));
                            break;
                        case 1:
                            // Multiplying by 1000L carries the product in long arithmetic, so a
                            // large seconds value cannot overflow int.
                            info.put("上次开黑时间", TimeUtils.formatDateStringForDay(object.lbsRecommendInfo.recentGameTime * 1000L));
                            // The last-game result entry is added only when gameResult is 1.
                            if (object.lbsRecommendInfo.gameResult == 1) {
                                info.put("上次开黑", "胜利");
                            }
                            break;
                        case 2:
                            info.put("距离你", LbsUserListFragment.formatDistance(object.lbsRecommendInfo.distance));
                            break;
                        case 3:
                            // The city entry starts with a fixed value. It is replaced only if the
                            // location lookup delivers a non-empty string, which the listener
                            // writes into this same map.
                            info.put("所在城市", "火星");
                            if (object.userInfo != null) {
                                LocationResUtil.getLocationDisplayString(object.userInfo.areaCode, new IAsyncListener<String>() {
                                    @Override
                                    public void onResult(String s) {
                                        onCityResult(s);
                                    }

                                    public void onCityResult(String s) {
                                        if (!TextUtils.isEmpty(s)) {
                                            info.put("所在城市", s);
                                        }
                                    }
                                });
                            }
                            break;
                    }

                }
            }
            if (object.gangUpNumInfo != null) {
                float capWinRate = 0.0f;
                // The zero-total guard prevents a division by zero. For example, 3 wins of 5 gives
                // 0.6, which is kept, while 1 of 3 gives about 0.33, which is below 0.5 and left
                // out.
                float gangUpWinRate = object.gangUpNumInfo.gangup_total_num > 0 ? ((float) object.gangUpNumInfo.gangup_win_num) / ((float) object.gangUpNumInfo.gangup_total_num) : 0.0f;
                if (gangUpWinRate >= 0.5f) {
                    // The pattern #.#% multiplies by 100 and keeps at most one decimal, so 0.6
                    // prints as 60% and 2/3 as 66.7%.
                    info.put("开黑胜率", new DecimalFormat("#.#%").format(gangUpWinRate));
                }
                if (object.gangUpNumInfo.gangup_total_num > 0) {
                    info.put("开黑次数", String.valueOf(object.gangUpNumInfo.gangup_total_num));
                }
                if (object.gangUpNumInfo.cap_total_num > 0) {
                    capWinRate = ((float) object.gangUpNumInfo.cap_win_num) / ((float) object.gangUpNumInfo.cap_total_num);
                }
                // The king win rate and total are added whenever gangUpNumInfo exists, so a user
                // with no such games shows 0% and 0.
                info.put("王者胜率", new DecimalFormat("#.#%").format(capWinRate));
                info.put("王者总场次", String.valueOf(object.gangUpNumInfo.cap_total_num));
            }
            return info;
        }

        // Flattens the info into key/value pairs in display order, at most three pairs.
        private List<String> flattenInfo(HashMap<String, String> info) {
            // Keys are taken in INFO_SORT order, not HashMap order, and keys that are absent or
            // mapped to null are skipped. Example: with distance, common friends, king rate and
            // king total present, the result holds distance, common friends and king rate, and
            // king total is dropped.
            List<String> infoList = new ArrayList<>();
            List<String> INFO_SORT = Arrays.asList("距离你", "共同好友", "上次开黑时间",
                    "所在城市", "上次开黑", "开黑胜率",
                    "开黑次数", "王者胜率", "王者总场次");
            for (int i = 0; i < INFO_SORT.size(); i++) {
                String key = INFO_SORT.get(i);
                if (info.get(key) != null) {
                    infoList.add(key);
                    infoList.add(info.get(key));
                    // Six entries make three pairs, one for each slot in a row.
                    if (infoList.size() >= 6) {
                        return infoList;
                    }
                }
            }
            return infoList;
        }

        /**
         * Shifts the requested bit to the lowest position and tests it by remainder. For example,
         * value 6 (binary 110) with bit 1 shifts to 3, whose remainder by 2 is 1, so it returns 1.
         */
        private int getBit(int value, int bit) {
            return ((value >> bit) % 2 == 1) ? 1 : 0;
        }
    }

    /**
     * Empty-state row for type 1. It ignores the item and shows a fixed icon and a
     * no-nearby-friends message.
     */
    public static class NoNearbyFriendViewHolder extends BaseViewHolder<FriendRecommendHolder> {

        private ListEmptyView emptyView;

        public NoNearbyFriendViewHolder(View itemView) {
            super(itemView);
        }


        @Override
        public void initView(View itemView) {
            emptyView = (ListEmptyView) findViewById(R.id.empty_view);
        }

        @Override
        public void bindItem(FriendRecommendHolder obj, int position) {
            showNoNearby(obj, position);
        }

        public void showNoNearby(FriendRecommendHolder obj, int position) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setIcon(R.drawable.tongyong_state_kaidingwei);
            emptyView.setSmallText("附近暂无好友，换个位置试试");
            // No button action is set on this row, unlike the permission row.
            emptyView.setButton(null, null);
        }
    }

    /**
     * Empty-state row for type 4 that asks the user to grant location permission.
     */
    public static class LocationPermissionViewHolder extends BaseViewHolder<FriendRecommendHolder> {

        private ListEmptyView emptyView;
        private BaseFragment host;

        public LocationPermissionViewHolder(View itemView, BaseFragment host) {
            super(itemView);
            this.host = host;
        }


        @Override
        public void initView(View itemView) {
            emptyView = (ListEmptyView) findViewById(R.id.empty_view);
        }


        @Override
        public void bindItem(FriendRecommendHolder obj, int position) {
            showEnableLocation(obj, position);
        }

        public void showEnableLocation(FriendRecommendHolder obj, int position) {
            this.emptyView.setVisibility(View.VISIBLE);
            this.emptyView.setIcon(R.drawable.tongyong_state_kaidingwei);
            this.emptyView.setSmallText("开启定位权限，查看附近乐友");
            // The button opens location settings through the host fragment's activity, then
            // reports the click event.
            this.emptyView.setButton("去开启", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LbsUtil.openLocationSettings(host.getActivity());
                    MtaReporter.trackCustomEvent("click_accesslocation_disctab");
                }
            });
        }
    }

    /**
     * Empty-state row for type 5, shown when the user's location cannot be fetched.
     */
    public static class LocationDisabledViewHolder extends BaseViewHolder<FriendRecommendHolder> {

        private ListEmptyView emptyView;
        private BaseFragment host;

        public LocationDisabledViewHolder(View itemView, BaseFragment host) {
            super(itemView);
            this.host = host;
        }


        @Override
        public void initView(View itemView) {
            emptyView = (ListEmptyView) findViewById(R.id.empty_view);
            // The icon is cleared once when the view is created, so binding only sets visibility
            // and the message.
            emptyView.setIcon(0);
        }

        @Override
        public void bindItem(FriendRecommendHolder obj, int position) {
            showLocationDisabled(obj, position);
        }

        public void showLocationDisabled(FriendRecommendHolder obj, int position) {
            this.emptyView.setVisibility(View.VISIBLE);
            this.emptyView.setSmallText("暂时无法拉取您的定位，请稍后再试");
        }
    }
}
