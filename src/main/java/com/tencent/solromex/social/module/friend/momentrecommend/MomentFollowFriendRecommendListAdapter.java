/*
 * Adapter for a list of recommended users built on MultiItemTypeAdapter. Each row shows the user's
 * avatar, name, sex icon, grade and relation control, plus three slots that are filled first with
 * article pictures and then with tag entries from MomentRecommendManager. The page type passed to
 * the constructor picks the header and the empty-state texts. showEmptyState turns on a single
 * empty row by setting showEmpty, which getViewType reads, and by replacing the data with one
 * placeholder model. hideEmptyState brings back the header and normal rows. maxShownPosition grows
 * as rows are bound, and a click on an item opens that user's profile.
 */
package com.tencent.solromex.social.module.friend.momentrecommend;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.friend.RecommendFriendInfoModel;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.tools.ScreenManager;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.core.widget.UserRelationView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.ListEmptyView;
import com.tencent.solromex.social.module.chat.view.SearchBarView;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.friend.momentrecommend.gangup.MomentRecommendManager;
import com.tencent.solromex.social.module.main.MainFragment;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.news.base.MultiItemTypeAdapter;
import com.tencent.solromex.social.module.personal.PersonalFragment;
import com.tencent.solromex.social.module.search.SearchFragment;
import com.tencent.solromex.social.module.userinfo.UserInfoManager;
import com.zennoren.lib.image.ImageCommonUtil;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.utils.FontUtils;
import com.zennoren.lib.widget.roundedimgview.RoundedImageView;

import solromex.Article;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class MomentFollowFriendRecommendListAdapter extends MultiItemTypeAdapter {

    // 已绑定过的最大位置 + 1
    public int maxShownPosition;

    /**
     * Supplies each user's tag map and is read by RecommendVH.bindData, which can reach it because
     * RecommendVH is a non-static inner class.
     */
    private MomentRecommendManager tagProvider;
    /**
     * Page type: modes 2 and 3 get the header built in code; mode 1 changes the inflated header's
     * tips text; modes 1 to 3 each choose their own empty-state icon and texts.
     */
    private int mode;
    
    public MomentFollowFriendRecommendListAdapter(Context context, MomentRecommendManager tagProvider, int pageType) {
        super(context);
        this.tagProvider = tagProvider;
        this.mode = pageType;
    }

    @Override
    public void onItemClick(Object obj, int position, View view) {
        // The cast assumes every item in the data list is a RecommendFriendInfoModel, which also
        // holds for the placeholder added by showEmptyState.
        openProfile((RecommendFriendInfoModel) obj, position, view);
    }

    /**
     * One switch for the whole list: while it is true every position reports type 1, so empty and
     * normal rows are never mixed.
     */
    private boolean showEmpty = false;
    @Override
    public int getViewType(Object item, int position) {
        if (showEmpty) {
            return 1;
        }
        return 0;
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;

        // Type 1 is the empty row. Its holder is kept in emptyViewHolder so that setEmptyText can
        // reach it later, and it takes the adapter's current emptyText when it is created.
        if (viewType == 1) {
            emptyViewHolder = new RecommendEmptyViewVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_game_friend_empty_view, parent, false), mode);
            emptyViewHolder.emptyText = emptyText;
            holder = emptyViewHolder;
        } else if (viewType == 2) {
            // Type 2 and every other type get the same RecommendVH; the final branch also logs the
            // unexpected type value.
            holder = new RecommendVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend, parent, false));
        } else {
            Logger.i("recommend_crash", " RecommendListAdapter_onCreateItemViewHolder viewType = " + viewType);
            holder = new RecommendVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend, parent, false));
        }
        return holder;
    }
    
    
    @Override
    public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = null;
        // Modes 2 and 3 build the header in code: a search bar, an empty hint and a section title.
        // Any other mode inflates a layout whose tips text is replaced only for mode 1.
        if (2 == mode || 3 == mode) {
            final FrameLayout frameLayout = createHeaderLayout();
            viewHolder = new BaseViewHolder(frameLayout) {
                @Override
                public void initView(View view) {

                }
            };
        } else {
            View view = mLayoutInflater.inflate(R.layout.item_wei_guan_zhu_head, parent, false);
            viewHolder = new BaseViewHolder(view) {
                @Override
                public void initView(View view) {
                    TextView tipsText = (TextView) view.findViewById(R.id.recommend_header_empty_sourcelist);
                    // Only mode 1 has a case, so other modes keep the text from the layout.
                    switch (MomentFollowFriendRecommendListAdapter.this.mode) {
                        case 1:
                            tipsText.setText("还没关注人/关注人无动态哦");
                            break;
                    }
                }
            };
        }

        return viewHolder;
    }

    @NonNull
    private FrameLayout createHeaderLayout() {
        final FrameLayout frameLayout = new FrameLayout(mContext);
        // The header is 214dp tall, converted with the screen density; at density 3 that is 642px.
        frameLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (VitualDom.getDensity() * 214)));
        final SearchBarView headerView = new SearchBarView(mContext);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (VitualDom.getDensity() * 36));
        headerView.setLayoutParams(params);
        headerView.setSearchHintTxt("搜索");
        frameLayout.addView(headerView);
        ((FrameLayout.LayoutParams) headerView.getLayoutParams()).topMargin = (int) (VitualDom.getDensity() * 3);
        headerView.setLayoutParams(headerView.getLayoutParams());

        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search opens only when the view's context is a BaseFragmentActivity; any
                // other context makes the click do nothing.
                if (v.getContext() instanceof BaseFragmentActivity) {
                    BaseFragmentActivity activity = (BaseFragmentActivity) v.getContext();

                    // The search fragment receives an action value and the MainFragment class name
                    // as arguments, and the click event is reported before the fragment starts.
                    Bundle args = new Bundle();
                    args.putInt("action", 1);
                    args.putString("key_cancel_back", MainFragment.class.getName());
                    SearchFragment fragment = new SearchFragment();
                    MtaReporter.trackCustomEvent("friend_search_click");
                    activity.startFragment(fragment, args, true, 2, true);
                }
            }
        });

        // The hint sits 109dp from the top and is centred horizontally. Its text differs for mode
        // 2 versus any other mode that reaches this method. No visibility is toggled, so it shows
        // whenever this header is shown.
        TextView emptyText = new TextView(mContext);
        FrameLayout.LayoutParams frameLayout2LayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        frameLayout2LayoutParams.topMargin = (int) (VitualDom.getDensity() * 109);
        frameLayout2LayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        if (2 == mode) {
            emptyText.setText("你还没有黑友，互相关注即为黑友");
        } else {
            emptyText.setText("你还没有关注的人");
        }
        emptyText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        // ARGB colour: white with alpha 0x26, about 15% opacity.
        emptyText.setTextColor(0x26FFFFFF);
        emptyText.setGravity(Gravity.CENTER);

        frameLayout.addView(emptyText);
        emptyText.setLayoutParams(frameLayout2LayoutParams);

        // The section title is pinned to the bottom-left of the header, 12dp above the bottom and
        // 15dp from the left.
        TextView textView = new TextView(mContext);
        textView.setTextColor(0xFFFFFFFF);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.bottomMargin = (int) (VitualDom.getDensity() * 12);
        layoutParams.leftMargin = (int) (VitualDom.getDensity() * 15);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        textView.setText("你可能感兴趣的黑友");
        frameLayout.addView(textView);
        textView.setLayoutParams(layoutParams);
        return frameLayout;
    }

    @Override
    public BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {


        // The footer is a fixed 35dp, centred text in white at alpha 0x7B; it has no data of its
        // own.
        TextView tv = new TextView(mContext);
        tv.setTextColor(0x7BFFFFFF);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (VitualDom.getDensity() * 35));
        tv.setLayoutParams(params);
        tv.setGravity(Gravity.CENTER);

        tv.setText("客官，已经到底了");

        BaseViewHolder viewHolder = new BaseViewHolder(tv) {
            @Override
            public void initView(View view) {

            }
        };
        return viewHolder;
    }

    @Override
    public void onBindHeadViewHolder(BaseViewHolder holder, int position) {

    }

    @Override
    public void onBindFootViewHolder(BaseViewHolder holder, int position) {
        // The footer binds with a null item, and the text set at creation stays unchanged.
        holder.bindItem(null, position);
    }

    /**
     * The most recently created empty-row holder; it stays null until a type-1 row has been
     * created.
     */
    RecommendEmptyViewVH emptyViewHolder;
    public void showEmptyState() {
        // Header and footer are hidden first, so the empty row is the only thing the list shows.
        hideHead();
        hideFoot();
        // The flag is set before setDatas, so any view-type query made while the new data is
        // applied already returns the empty type.
        showEmpty = true;
        // A one-element list gives exactly one row for the empty holder to bind; the model's
        // contents are never read by bindEmptyState.
        ArrayList<RecommendFriendInfoModel> arrayList =new ArrayList<RecommendFriendInfoModel>(){{add(new RecommendFriendInfoModel());}};
        setDatas(arrayList);
    }

    /**
     * Only the header and the view type are restored. The footer stays hidden and the placeholder
     * list stays in place until setDatas is called again.
     */
    public void hideEmptyState() {
        showHead();
        showEmpty = false;
    }

    @Override
    public void onBindItemViewHolder(BaseViewHolder viewHolder, int position) {
        super.onBindItemViewHolder(viewHolder, position);

        // Keeps a high-water mark. For example, binding positions 0 to 4 leaves it at 5, and
        // scrolling back to position 2 does not lower it.
        maxShownPosition = Math.max(maxShownPosition, position + 1);
    }

    public void openProfile(RecommendFriendInfoModel friendInfoModel, int position, View view) {
        MtaReporter.trackCustomEvent("viewotherprofile_recommend_disctab");
        // The cast requires that the adapter was built with a BaseFragmentActivity context; the
        // event is reported before the profile for the model's uid is launched.
        BaseFragmentActivity context = (BaseFragmentActivity) this.mContext;
        PersonalFragment.launch(friendInfoModel.uid, context);
    }

    /**
     * Holder for the single empty row. Its mode comes from the adapter, and emptyText is used as
     * the big text only in mode 1.
     */
    public static class RecommendEmptyViewVH extends BaseViewHolder {
        private ListEmptyView emptyView;
        public String emptyText = "暂无动态";
        private int mode;
        public RecommendEmptyViewVH(View itemView, int mode) {
            super(itemView);
            this.mode = mode;
        }

        @Override
        public void initView(View view) {
            emptyView = (ListEmptyView) findViewById(R.id.empty_view);
        }

        @Override
        public void bindItem(Object item, int position) {
            RecommendFriendInfoModel recommend = (RecommendFriendInfoModel)item;
            bindEmptyState(recommend, position);
        }

        public void bindEmptyState(RecommendFriendInfoModel recommend, int position) {
            // The button is cleared on every bind, so a recycled view never keeps an earlier
            // button.
            emptyView.setButton(null, null);
            // Modes 2 and 3 use fixed big and small texts. For any mode outside 1 to 3, icon, text
            // and visibility keep what the layout gave them.
            switch (mode) {
                case 1:
                    emptyView.setIcon(R.drawable.tongyong_state_wudongtai);
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setBigText(emptyText);
                    break;
                case 2:
                    emptyView.setIcon(R.drawable.tongyong_state_wuguanzhu);
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setBigText("你还没有黑友");
                    emptyView.setSmallText("互相关注即为黑友哦");
                    break;
                case 3:
                    emptyView.setIcon(R.drawable.tongyong_state_wuguanzhu);
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setBigText("你还没有关注的人");
                    emptyView.setSmallText("关注后可互相聊天哦");
                    break;
            }
        }
    }

    public class RecommendVH extends BaseViewHolder {

        /**
         * Three slots in layout order (1, 2, 3), created once in initView and refilled on every
         * bind.
         */
        private ArrayList<PicItem> picItems = new ArrayList<>();

        public RecommendVH(View itemView) {
            super(itemView);
        }

        //头像
        public AvatarRoundImageView avatar;

        //性别
        public ImageView sexImage;

        //等级
        public TextView levelText;

        //名称
        public AvatarTextView nameText;

        //关注
        public UserRelationView relationView;


        @Override
        public void initView(View view) {
            // Fixes the row height at 205dp in pixels; for example, 615px at density 3.
            view.setLayoutParams(new AbsListView.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (205 * ScreenManager.getInstance().getDensity())));
            this.avatar = (AvatarRoundImageView) view.findViewById(R.id.user_avatar);
            this.sexImage = (ImageView) view.findViewById(R.id.user_sex_image);
            this.levelText = (TextView) view.findViewById(R.id.gradle_level_text);
            this.nameText = (AvatarTextView) view.findViewById(R.id.user_name_text);
            this.relationView = (UserRelationView) view.findViewById(R.id.user_relation);

            // Each slot collects a tag icon, a title, a value text in the number typeface and a
            // picture. A bound slot shows either the picture or the icon, title and text, never
            // both.
            PicItem item = new PicItem();
            item.icon = (ImageView) view.findViewById(R.id.text1_img);
            item.title = (TextView) view.findViewById(R.id.text1_title);
            item.text = (TextView) view.findViewById(R.id.text1);
            item.text.setTypeface(FontUtils.getNumberTypeface(getContext()));
            item.picture = (RoundedImageView) view.findViewById(R.id.moment_pic_1);
            picItems.add(item);

            item = new PicItem();
            item.icon = (ImageView) view.findViewById(R.id.text2_img);
            item.title = (TextView) view.findViewById(R.id.text2_title);
            item.text = (TextView) view.findViewById(R.id.text2);
            item.text.setTypeface(FontUtils.getNumberTypeface(getContext()));
            item.picture = (RoundedImageView) view.findViewById(R.id.moment_pic_2);
            picItems.add(item);

            item = new PicItem();
            item.icon = (ImageView) view.findViewById(R.id.text3_img);
            item.title = (TextView) view.findViewById(R.id.text3_title);
            item.text = (TextView) view.findViewById(R.id.text3);
            item.text.setTypeface(FontUtils.getNumberTypeface(getContext()));
            item.picture = (RoundedImageView) view.findViewById(R.id.moment_pic_3);
            picItems.add(item);
        }

        @Override
        protected void bind(Object o, int position) {
            RecommendFriendInfoModel recommendInfo = (RecommendFriendInfoModel)o;
            bindData(recommendInfo, position);
        }

        protected void bindData(RecommendFriendInfoModel recommendInfo, int position) {


            this.nameText.setUserId(recommendInfo.uid);
            this.avatar.setUserId(recommendInfo.uid);
            // User info comes from the local cache. When it is missing, the sex icon is cleared
            // and the grade text is empty, so a recycled row does not show the previous user's
            // values.
            AllUserInfoModel userInfo = UserInfoManager.getLocalUserInfo(recommendInfo.uid);
            if (userInfo != null) {
                this.sexImage.setImageDrawable(ResUtils.getSexDrawable(userInfo.sex));

            } else {
                this.sexImage.setImageDrawable(null);
            }

            String gradeName = userInfo != null ? ConfigUtil.getLadderGradeName(userInfo.gameGradeLevel, true) : "";
            this.levelText.setText("" + gradeName);
            // Counts the slots used so far; pictures fill from slot 0 and tags continue from where
            // the pictures stop.
            int count = 0;
            if (recommendInfo.getArticlePicList() != null && recommendInfo.getArticlePicList().size() > 0) {
                ArrayList<Article.ArticlePic> pictures = recommendInfo.getArticlePicList();
                int max = pictures.size();
                // Pictures are capped at the slot count. For example, 5 pictures fill all 3 slots
                // and no tags are shown; 1 picture fills slot 0 and tags start at slot 1.
                if (pictures.size() > picItems.size()) {
                    max = picItems.size();
                }
                for (int i = 0; i < max; i++) {
                    PicItem item = picItems.get(i);
                    item.picture.setVisibility(View.VISIBLE);
                    ImageLoadManager.getInstance().loadImage(item.picture, ImageCommonUtil.getImageUrlForFeedsDefaultSize(pictures.get(i).getImgUrl()));

                    item.icon.setVisibility(View.GONE);
                    item.text.setVisibility(View.GONE);
                    item.title.setVisibility(View.GONE);
                }
                count = max;
            }

            Map<String, String> datas = tagProvider.getTagMap(recommendInfo.uid);
            // Tags are added only when a slot is still free, and they fill in the map's iteration
            // order.
            if (datas != null && count < picItems.size()) {
                Iterator<Map.Entry<String, String>> iterator = datas.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry =  iterator.next();
                    PicItem item = picItems.get(count);
                    item.picture.setVisibility(View.GONE);

                    item.icon.setVisibility(View.VISIBLE);
                    item.text.setVisibility(View.VISIBLE);
                    item.title.setVisibility(View.VISIBLE);

                    item.title.setText(entry.getKey());
                    item.text.setText(entry.getValue());

                    // The tag key chooses both the title and the icon resource.
                    item.icon.setImageResource(MomentRecommendManager.getTagIcon(entry.getKey()));
                    count++;
                    // Stops at three used slots so picItems.get(count) stays within range.
                    if (count >= 3) {
                        break;
                    }
                }
            }

            // Slots still unused are hidden, because a recycled holder may have them visible from
            // an earlier bind. For example, 1 picture and 1 tag leave slot 2 hidden.
            for (int i = count; i < picItems.size(); i++) {
                PicItem item = picItems.get(i);
                item.picture.setVisibility(View.GONE);
                item.icon.setVisibility(View.GONE);
                item.text.setVisibility(View.GONE);
                item.title.setVisibility(View.GONE);
            }

            this.relationView.setUserId(recommendInfo.uid);
            // The relation view is bound to the same uid, and cancelling an existing relation from
            // this row is disabled.
            this.relationView.setCanFriendCancelRelation(false);

        }

        public class PicItem{
            public ImageView icon;
            public TextView title;
            public TextView text;
            public RoundedImageView picture;
        }
    }

    String emptyText = "暂无动态";

    /**
     * Updates the text for empty holders created later and for the current one. A row that is
     * already bound shows the new text only after it is bound again.
     */
    public void setEmptyText(String text, String subTitle) {
        this.emptyText = text;
        this.subTitle = subTitle;
        if (emptyViewHolder != null) {
            emptyViewHolder.emptyText = text;
        }
    }

    String subTitle;

}
