/*
 * Renders a circle's member list as RecyclerView rows of two kinds, section titles and member
 * rows, followed by a load-more footer. Each ArticleItem's type becomes its view type directly:
 * types 0 and 1 build title frames in code, and any other value builds a UserInfoItemStyleView
 * member row. Title and badge labels come from the ArticleCircleConf given to the constructor,
 * with built-in default labels used whenever the conf is null or a nick is empty. Clicking a type
 * 2 row opens that member's personal page through the hosting activity.
 */
package com.tencent.solromex.social.module.circle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.circle.CircleMemberModel;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.core.widget.UserRelationView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.friend.widget.UserInfoItemStyleView;
import com.tencent.solromex.social.module.news.base.BaseListAdapter2;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.news.base2.LoadMoreFooterHolder;
import com.tencent.solromex.social.module.personal.PersonalFragment;

import solromex.ArticleConf;

public class ArticleCircleAdapter extends BaseListAdapter2 {
    /**
     * May be null; every label lookup below checks it before reading a nick.
     */
    private final ArticleConf.ArticleCircleConf circleConf;

    public ArticleCircleAdapter(Context context, ArticleConf.ArticleCircleConf conf) {
        super(context);
        this.circleConf = conf;
    }

    @Override
    public int getViewType(Object item, int position) {
        // Casts every list entry to ArticleItem, so a list holding any other type throws
        // ClassCastException here.
        return resolveViewType((ArticleItem) item, position);
    }

    @Override
    public void onItemClick(Object item, int position, View view) {
        handleItemClick((ArticleItem) item, position, view);
    }

    /**
     * A null item maps to view type 0 and so gets the owner/admin title layout instead of failing.
     */
    public int resolveViewType(ArticleItem item, int position) {
        if (item != null)
            return item.type;

        return 0;
    }

    @Override
    public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
        // This adapter has no header rows: it creates no head holder, and head binding does
        // nothing.
        return null;
    }

    @Override
    public void onBindHeadViewHolder(BaseViewHolder holder, int position) {

    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Types 0 and 1 share TitleViewHolder, which switches on the type again to size and label
        // itself; all other values, including 2 and unexpected ones, get a member row, but clicks
        // react only to type 2.
        switch (viewType) {
            case 0:
            case 1:{
                FrameLayout layout = new FrameLayout(parent.getContext());
                return new TitleViewHolder(layout, viewType);
            }
            default: {
                UserInfoItemStyleView itemStyleView = new UserInfoItemStyleView(parent.getContext());
                return new MemberViewHolder(itemStyleView);
            }
        }
    }

    @Override
    public BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params but not attached, so RecyclerView can
        // attach it itself.
        return new LoadMoreFooterHolder(mLayoutInflater.inflate(R.layout.item_news_load_more_foot, parent, false));
    }

    @Override
    public void onBindFootViewHolder(BaseViewHolder holder, int position) {
        // Passes a null item because the footer shows no list entry.
        holder.bindItem(null, position);
    }

    @Override
    public void showFoot() {
        super.showFoot();
    }

    @Override
    public void hideFoot() {
        super.hideFoot();
    }

    public static class ArticleItem {
        /**
         * Read only by member rows and clicks; bind and handleItemClick dereference member.userId
         * without a null check.
         */
        public CircleMemberModel member;
        // 0: owner/admin title, 1: member title, otherwise a member row
        public int type;
    }

    class TitleViewHolder extends BaseViewHolder {

        FrameLayout titleView;
        private final int type;

        public TitleViewHolder(View itemView, int type) {
            super(itemView);
            this.type = type;
        }

        @Override
        public void initView(View itemView) {
            titleView = (FrameLayout) itemView;
            switch (type) {
                case 0:
                    // Width -1 is MATCH_PARENT; type 0 rows are 30 and type 1 rows 35, both
                    // converted through VitualDom.getPixel.
                    titleView.setLayoutParams(new RecyclerView.LayoutParams(-1, (int) VitualDom.getPixel(30)));
                    break;
                case 1:
                    titleView.setLayoutParams(new RecyclerView.LayoutParams(-1, (int) VitualDom.getPixel(35)));
                    break;
            }

            TextView descTv = new TextView(getContext());
            // The label fills the frame with a 15-pixel left margin, and bottom gravity puts its
            // text against the row's bottom edge.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
            layoutParams.leftMargin = (int) VitualDom.getPixel(15);
            descTv.setLayoutParams(layoutParams);
            descTv.setGravity(Gravity.BOTTOM);
            descTv.setTextColor(getContext().getResources().getColor(R.color.color_6));
            descTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.fsize_5_content_assist));
            titleView.addView(descTv);

            switch (type) {
                case 0:
                    // Uses the conf's nick only when the conf exists and the nick is non-empty;
                    // otherwise it falls back to the default label, and the same rule applies to
                    // the admin and member labels.
                    String owner = (circleConf != null && !TextUtils.isEmpty(circleConf.getOwnerNick())) ? circleConf.getOwnerNick() : "圈主";
                    String admin = (circleConf != null && !TextUtils.isEmpty(circleConf.getAdminNick())) ? circleConf.getAdminNick() : "管理员";
                    descTv.setText(owner + "/" + admin);
                    break;
                case 1:
                    String member = (circleConf != null && !TextUtils.isEmpty(circleConf.getMemberNick())) ? circleConf.getMemberNick() : "成员";
                    // Appends a fixed note about member ordering after the member label.
                    descTv.setText(member + "(按最近加入排序)");
                    break;
            }

            // Only the members title gets a 5-pixel coloured strip, added after the text and
            // placed at the frame's top by FrameLayout's default gravity, so it separates this
            // section from the rows above.
            if (type == 1) {
                View line = new View(getContext());
                line.setLayoutParams(new FrameLayout.LayoutParams(-1, (int) VitualDom.getPixel(5)));
                line.setBackgroundColor(getContext().getResources().getColor(R.color.color_10));
                titleView.addView(line);
            }

        }
    }

    public void handleItemClick(ArticleItem item, int position, View view) {
        // Only member rows of type 2 open a profile. mContext must be a BaseFragmentActivity or
        // the cast throws.
        if (item.type == 2) {
            PersonalFragment.launchByUid(item.member.userId, (BaseFragmentActivity) mContext);
        }
    }

    class MemberViewHolder extends BaseViewHolder {
        /**
         * Taken once in initView from the nick view's starting max width, so bind can restore the
         * full width when a recycled holder moves from a badged row to a plain one.
         */
        int maxNickWidth;
        private UserInfoItemStyleView infoView;
        private AvatarTextView nickView;
        private TextView badgeView;

        public MemberViewHolder(View root) {
            super(root);
        }

        @Override
        protected void bind(Object item, int position) {
            ArticleItem model = (ArticleItem) item;
            infoView.setUserId(model.member.userId);
            // Flag 2 shows the admin badge, flag 3 shows the owner badge, and any other flag hides
            // it. Badged rows shrink the nick to 75% of the original, so 200 px becomes 150 px.
            // Each branch sets both visibility and width because recycled holders keep the
            // previous row's state.
            switch (model.member.memberFlag) {
                case 2:
                    badgeView.setVisibility(View.VISIBLE);
                    String admin = (circleConf != null && !TextUtils.isEmpty(circleConf.getAdminNick())) ? circleConf.getAdminNick() : "管理员";
                    badgeView.setText(admin);
                    badgeView.setBackgroundResource(R.drawable.bg_color_1_corner_5);
                    nickView.setMaxWidth((int)((float)maxNickWidth * 0.75f));
                    break;
                case 3:
                    badgeView.setVisibility(View.VISIBLE);
                    String owner = (circleConf != null && !TextUtils.isEmpty(circleConf.getOwnerNick())) ? circleConf.getOwnerNick() : "圈主";
                    badgeView.setText(owner);
                    badgeView.setBackgroundResource(R.drawable.bg_color_3_corner_5);
                    nickView.setMaxWidth((int)((float)maxNickWidth * 0.75f));
                    break;
                default:
                    badgeView.setVisibility(View.GONE);
                    nickView.setMaxWidth(maxNickWidth);
                    break;
            }
        }

        @Override
        public void initView(View itemView) {
            infoView = (UserInfoItemStyleView) itemView;
            infoView.setLayoutParams(new RelativeLayout.LayoutParams(-1, (int) VitualDom.getPixel(70)));
            infoView.setStyle(UserInfoItemStyleView.DisplayStyle.USER_RELATION_WITH_RELATION);

            // Looks up the nick and avatar children that the chosen display style has already
            // built inside the item view.
            nickView = (AvatarTextView) infoView.findChildView(UserInfoItemStyleView.ViewCache.ViewType.NICK);
            maxNickWidth = nickView.getMaxWidth();
            View avatarView = infoView.findChildView(UserInfoItemStyleView.ViewCache.ViewType.AVATAR);

            badgeView = new TextView(getContext());
            // The badge needs an id so that the nick's RIGHT_OF rule below can refer to it.
            badgeView.setId(R.id.win_cnt_tv);
            badgeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.fsize_7_hint2));
            badgeView.setTextColor(getContext().getResources().getColor(R.color.color_9));
            badgeView.setPadding((int) VitualDom.getPixel(5),
                    (int) VitualDom.getPixel(2.5f),
                    (int) VitualDom.getPixel(5), (int) VitualDom.getPixel(2.5f));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            // Places the badge vertically centred just right of the avatar, with an 8-pixel gap
            // before the nick.
            layoutParams.addRule(RelativeLayout.RIGHT_OF, avatarView.getId());

            layoutParams.rightMargin = (int) VitualDom.getPixel(8);

            badgeView.setLayoutParams(layoutParams);
            ((ViewGroup) nickView.getParent()).addView(badgeView);
            RelativeLayout.LayoutParams nickParams = (RelativeLayout.LayoutParams) nickView.getLayoutParams();
            // Moves the nick to the right of the badge, so the badge sits between the avatar and
            // the nick.
            nickParams.addRule(RelativeLayout.RIGHT_OF, badgeView.getId());
            nickView.setLayoutParams(nickParams);
            ((UserRelationView) infoView.findChildView(UserInfoItemStyleView.ViewCache.ViewType.RELATION)).setFollowSource(6024);

        }
    }
}
