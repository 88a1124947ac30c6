/*
 * Builds a circle's member list: section title rows and member rows, plus a load-more footer. Each
 * MemberItem carries its own type, which getViewType returns unchanged. onCreateItemViewHolder
 * maps types 0 and 1 to SectionTitleViewHolder and every other value to MemberViewHolder. Titles
 * and role badges use the labels in circleConf when it is non-null and the label is non-empty, and
 * built-in default labels otherwise. Clicking a type 2 row opens that member's personal page.
 */
package com.tencent.solromex.social.module.circle.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.circle.CircleMemberModel;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.friend.widget.UserInfoItemStyleView;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.news.base.MultiItemTypeAdapter;
import com.tencent.solromex.social.module.news.viewholder.LoadMoreFootVH;
import com.tencent.solromex.social.module.personal.PersonalFragment;

import solromex.ArticleConf;

public class CircleMemberAdapter extends MultiItemTypeAdapter {
    /**
     * May be null. Every read below checks for null before using a nick label, falling back to a
     * fixed default.
     */
    private final ArticleConf.ArticleCircleConf circleConf;

    public CircleMemberAdapter(Context context, ArticleConf.ArticleCircleConf circleConf) {
        super(context);
        this.circleConf = circleConf;
    }

    @Override
    public int getViewType(Object datas, int position) {
        return resolveViewType((MemberItem) datas, position);
    }

    public int resolveViewType(MemberItem datas, int position) {
        // A null item falls back to type 0, so it is drawn as the owner/admin section title.
        return datas != null ? datas.type : 0;
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder;
        // Type 0 is the owner/admin heading, 1 is the member heading, and 2 or any unknown value
        // is a member row.
        switch (viewType) {
            case 0://管理员标题
            case 1://成员标题
                FrameLayout container = new FrameLayout(parent.getContext());
                // The bare container gets its height and content later, in
                // SectionTitleViewHolder.initView, which is why the view type is handed to the
                // holder.
                viewHolder = new SectionTitleViewHolder(container, viewType);
                break;
            case 2://成员
            default:
                UserInfoItemStyleView itemView = new UserInfoItemStyleView(parent.getContext());
                viewHolder = new MemberViewHolder(itemView);
                break;
        }
        return viewHolder;
    }

    @Override
    public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
        // The inflate call passes attachToRoot false, so the parent only supplies layout params
        // and the RecyclerView attaches the view itself.
        View footView = mLayoutInflater.inflate(R.layout.item_news_load_more_foot, parent, false);
        return new LoadMoreFootVH(footView);
    }

    @Override
    public void onBindHeadViewHolder(BaseViewHolder holder, int position) {

    }

    @Override
    public void onBindFootViewHolder(BaseViewHolder holder, int position) {
        // The footer has no backing item, so null is passed as its data.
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

    @Override
    public void onItemClick(Object datas, int pos, View view) {
        handleMemberClick((MemberItem) datas, pos, view);
    }

    /**
     * The member field is read only for type 2 rows; the section title holders never touch it.
     */
    public static class MemberItem {
        public CircleMemberModel member;//成员
        /**
         * Must be 0, 1 or 2 to match the cases in onCreateItemViewHolder.
         */
        public int type;//按ViewType的类型设置好
    }

    /**
     * initView reshapes the style view once, inserting a badge between the avatar and the nick.
     * bind then shows or hides that badge and resizes the nick for each item.
     */
    class MemberViewHolder extends BaseViewHolder {

        private UserInfoItemStyleView itemView;
        private AvatarTextView nickView;
        private TextView badgeView;
        /**
         * The nick's original max width, saved so that a recycled holder can get back its full
         * width after an earlier bind shrank it.
         */
        int nickMaxWidth;

        public MemberViewHolder(View view) {
            super(view);
        }

        @Override
        protected void bind(Object datas, int position) {
            // Only type 2 items reach this holder, and they must have a non-null member.
            MemberItem item = (MemberItem) datas;
            itemView.setUserId(item.member.userId);
            // Flag 2 shows the admin badge, 3 shows the owner badge, and any other value means a
            // plain member.
            switch (item.member.memberFlag) {
                case 2: {
                    //管理员标记
                    badgeView.setVisibility(View.VISIBLE);
                    badgeView.setText(CircleMemberAdapter.this.circleConf != null && !TextUtils.isEmpty(CircleMemberAdapter.this.circleConf.getAdminNick()) ? CircleMemberAdapter.this.circleConf.getAdminNick() : "管理员");
                    badgeView.setBackgroundResource(R.drawable.bg_color_1_corner_5);
                    // Leaves room for the badge by shrinking the nick to 75% of its width; for
                    // example, 401 px becomes 300 px after the cast truncates 300.75.
                    nickView.setMaxWidth((int)(nickMaxWidth*0.75f));
                }
                break;
                case 3: {
                    //圈主标记
                    badgeView.setVisibility(View.VISIBLE);
                    badgeView.setText(CircleMemberAdapter.this.circleConf != null && !TextUtils.isEmpty(CircleMemberAdapter.this.circleConf.getOwnerNick()) ? CircleMemberAdapter.this.circleConf.getOwnerNick() : "圈主");
                    badgeView.setBackgroundResource(R.drawable.bg_color_3_corner_5);
                    nickView.setMaxWidth((int)(nickMaxWidth*0.75f));
                }
                break;
                default: {
                    //普通成员
                    badgeView.setVisibility(View.GONE);
                    // GONE removes the badge from layout, and the nick gets its full saved width
                    // back.
                    nickView.setMaxWidth(nickMaxWidth);
                }
                break;
            }
        }

        @Override
        public void initView(View itemView) {
            this.itemView = (UserInfoItemStyleView) itemView;
            this.itemView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) VitualDom.getPixel(70)));
            this.itemView.setStyle(UserInfoItemStyleView.DisplayStyle.USER_RELATION_WITH_RELATION);

            nickView = (AvatarTextView) this.itemView.findChildView(UserInfoItemStyleView.ViewCache.ViewType.NICK);
            // Read before any bind changes it, so this is the style's own limit.
            nickMaxWidth = nickView.getMaxWidth();
            //插入badgeView
            View avatarView = this.itemView.findChildView(UserInfoItemStyleView.ViewCache.ViewType.AVATAR);
            badgeView = new TextView(getContext());
            // Gives the badge an id so that the nick's RIGHT_OF rule can refer to it.
            badgeView.setId(R.id.win_cnt_tv);
            badgeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.fsize_7_hint2));
            badgeView.setTextColor(getContext().getResources().getColor(R.color.color_9));
            badgeView.setPadding(
                    (int) VitualDom.getPixel(5),//左padding
                    (int) VitualDom.getPixel(2.5f),//头padding
                    (int) VitualDom.getPixel(5),//右padding
                    (int) VitualDom.getPixel(2.5f));//尾padding
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            // Anchors the badge to the avatar, so the avatar view must already have an id.
            layoutParams.addRule(RelativeLayout.RIGHT_OF, avatarView.getId());
            layoutParams.rightMargin = (int) VitualDom.getPixel(8);
            badgeView.setLayoutParams(layoutParams);
            ViewParent parent = nickView.getParent();
            ((ViewGroup) parent).addView(badgeView);//把badgeview添加到nick的parent container中

            //给nickView添加前置view，即badgeView
            RelativeLayout.LayoutParams nickViewParams = (RelativeLayout.LayoutParams) nickView.getLayoutParams();
            // Completes the chain avatar, badge, nick. The nick's existing params are edited in
            // place and then set again so the change takes effect.
            nickViewParams.addRule(RelativeLayout.RIGHT_OF, badgeView.getId());
            nickView.setLayoutParams(nickViewParams);
        }
    }

    //成员面板中的section 标题
    class SectionTitleViewHolder extends BaseViewHolder {

        /**
         * Fixed when the holder is built; it picks the row height, the title text and whether a
         * divider is added.
         */
        private final int viewType;
        FrameLayout container;

        public SectionTitleViewHolder(View view, int viewType) {
            super(view);
            this.viewType = viewType;
        }

        @Override
        public void initView(View itemView) {
            container = (FrameLayout) itemView;
            // The owner/admin heading is 30 units tall and the member heading is 35 units, which
            // leaves space for the 5-unit divider strip.
            switch (viewType) {
                case 0:
                    container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) VitualDom.getPixel(30)));
                    break;
                case 1:
                    container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) VitualDom.getPixel(35)));
                    break;
            }
            //标题
            TextView titleTv = new TextView(getContext());
            FrameLayout.LayoutParams paramsForTitle = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            paramsForTitle.leftMargin = (int) VitualDom.getPixel(15);
            titleTv.setLayoutParams(paramsForTitle);
            // Bottom gravity keeps the text clear of the divider drawn at the top of the member
            // heading.
            titleTv.setGravity(Gravity.BOTTOM);
            titleTv.setTextColor(getContext().getResources().getColor(R.color.color_6));
            titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.fsize_5_content_assist));
            container.addView(titleTv);
            switch (viewType) {
                case 0: {
                    String ownerNick = CircleMemberAdapter.this.circleConf != null && !TextUtils.isEmpty(CircleMemberAdapter.this.circleConf.getOwnerNick()) ? CircleMemberAdapter.this.circleConf.getOwnerNick() : "圈主";
                    String adminNick = CircleMemberAdapter.this.circleConf != null && !TextUtils.isEmpty(CircleMemberAdapter.this.circleConf.getAdminNick()) ? CircleMemberAdapter.this.circleConf.getAdminNick() : "管理员";
                    // Joins the two role labels with a slash, for example "Owner" and "Admin" give
                    // "Owner/Admin".
                    titleTv.setText(ownerNick + "/" + adminNick);
                }
                break;
                case 1: {
                    String memberNick = CircleMemberAdapter.this.circleConf != null && !TextUtils.isEmpty(CircleMemberAdapter.this.circleConf.getMemberNick()) ? CircleMemberAdapter.this.circleConf.getMemberNick() : "成员";
                    // Appends a fixed note that members are sorted by most recent join; this
                    // adapter does not sort anything itself.
                    titleTv.setText(memberNick + "(按最近加入排序)");
                }
                break;
            }
            // Only the member heading gets the strip. It is added after the title, so it draws on
            // top of it at the FrameLayout's top-left default position.
            if (viewType == 1) {
                //分隔区
                View view = new View(getContext());
                view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) VitualDom.getPixel(5)));
                view.setBackgroundColor(getContext().getResources().getColor(R.color.color_10));
                container.addView(view);
            }
        }
    }

    public void handleMemberClick(MemberItem datas, int pos, View view) {
        MemberItem item = datas;
        // Only member rows react to clicks, so the section title rows ignore them.
        if (item.type == 2) {
            //成员信息点击
            PersonalFragment.launch(item.member.userId, (BaseFragmentActivity) mContext);
        }
    }
}
