/*
 * Shows a ViewPager page for each game role, with the role's avatar, name, level, grade stars,
 * zone, team, game totals, win rate, and hero and skin counts set against the game-wide totals
 * from GameConfManager. Pages that leave the pager are parked in recycledViews with their
 * RoleCardHolder as the view tag, and instantiateItem reuses them before inflating new ones.
 * setRoles replaces the list and rebuilds every live page through the pendingRefreshCount
 * countdown that getItemPosition reads. Taps on a card open hero, skin or record overview screens
 * or switch the main role. setPartitionProvider must be called before the first page is built,
 * because binding asks it for the main partition.
 */
package com.tencent.cymini.social.module.record;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.cymini.R;
import com.tencent.cymini.social.core.database.battle.GameRoleInfoModel;
import com.tencent.cymini.social.core.protocol.request.util.ProfileProtocolUtil;
import com.tencent.cymini.social.core.widget.AvatarRoundImageView;
import com.tencent.cymini.social.module.account.AccountManager;
import com.tencent.cymini.social.module.config.GameConfManager;
import com.tencent.cymini.social.module.base.BaseFragmentActivity;
import com.tencent.cymini.social.module.record.view.GradeStarView;
import com.tencent.cymini.social.module.self.heroskincombatgains.HeroSkinCombatGainsFragment;

import solromex.SmobaConf;

import java.util.ArrayList;
import java.util.List;

public class CombatRecordRolePagerAdapter extends PagerAdapter {
    /**
     * Supplies the main role's partition. A card whose role.partition equals it shows the
     * main-role flag and hides the change-account button.
     */
    public interface PartitionProvider{
        int getMainPartition();
    }
    private PartitionProvider partitionProvider;

    public void setPartitionProvider(PartitionProvider partitionProvider){
        this.partitionProvider = partitionProvider;
    }

    /**
     * Holds the card's child views, looked up once at inflation and stored as the root view's tag,
     * so a recycled page can be rebound without searching for them again.
     */
    public static class RoleCardHolder {
        AvatarRoundImageView avatar;
        TextView nameText;
        TextView levelText;
        TextView zoneText;
        TextView teamText;
        TextView totalNumText;//游戏总数
        TextView winRateText;//胜率
        TextView mvpNumText;//mvp次数
        TextView skinCountText;//皮肤数量
        TextView heroCountText;//英雄数量
        TextView skinTotalCountText;//皮肤总数
        TextView allHeroCountText;//所有英雄数量
        LinearLayout heroArea;
        LinearLayout skinArea;
        ImageView mainRoleFlag;
        TextView changeAccountBtn;
        RelativeLayout overViewArea;
        GradeStarView gradeStar;
    }

    /**
     * Pool of pages removed by destroyItem, with no size limit. It only ever receives views
     * inflated from view_personal_role_card, so the holder cast in instantiateItem matches.
     */
    ArrayList<View> recycledViews = new ArrayList<>();

    private ArrayList<GameRoleInfoModel> roleList = new ArrayList<>();

    private Context context;
    private LayoutInflater inflater;

    /**
     * Size of the configured hero list, read once in the constructor. It stays 0 when that list is
     * null, and then the '/total' hero suffix is never written.
     */
    private int heroCount = 0;

    private RecordStatsHelper numberFormatter;

    /**
     * Copies the caller's elements into the adapter's own list, so later changes to the caller's
     * list are not seen here. A null list gives an empty adapter.
     */
    public CombatRecordRolePagerAdapter(Context ctx, List<GameRoleInfoModel> list) {
        super();
        this.context = ctx;

        if (list != null) {
            roleList.addAll(list);
        }

        inflater = LayoutInflater.from(ctx);

        //所有英雄数量
        ArrayList<SmobaConf.SmobaHeroInfoConf> gameHeroList = GameConfManager.getHeroInfoList();
        if (gameHeroList != null) {
            heroCount = gameHeroList.size();
        }

        numberFormatter = new RecordStatsHelper();
    }

    @Override
    public int getCount() {
        return roleList.size();
    }

    /**
     * Accepts only positions from 0 to getCount()-1; any other position throws
     * IndexOutOfBoundsException.
     */
    public GameRoleInfoModel getRole(int position) {
        return roleList.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Number of coming getItemPosition calls that still answer POSITION_NONE; notifyDataSetChanged
     * sets it.
     */
    private int pendingRefreshCount = 0;

    /**
     * Number of pages currently instantiated and not yet destroyed.
     */
    private int livePageCount = 0;

    /**
     * By default a PagerAdapter keeps existing pages, so cards would not be rebound after a data
     * change. Setting the counter to the larger of the new count and the live page count makes
     * ViewPager drop and recreate every live page. For example, with 3 roles the next 3 checks
     * return POSITION_NONE.
     */
    @Override
    public void notifyDataSetChanged() {
        pendingRefreshCount = Math.max(getCount(), livePageCount);
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Each call uses up one unit of the countdown, so the pages checked right after a data
        // change are recreated. Once it reaches 0, the default answer (POSITION_UNCHANGED) keeps
        // pages as they are.
        if (pendingRefreshCount > 0) {
            pendingRefreshCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RoleCardHolder itemHolder = null;

        View targetView = null;
        // Takes the oldest parked page first; its tag already holds a holder pointing at the right
        // child views.
        if (recycledViews.size() > 0) {
            targetView = recycledViews.remove(0);
            itemHolder = (RoleCardHolder) targetView.getTag();
        } else {
            // Inflated with no parent, so layout_ attributes on the layout's root are not applied;
            // container.addView below attaches the view.
            targetView = inflater.inflate(R.layout.view_personal_role_card, null);
            itemHolder = new RoleCardHolder();
            itemHolder.avatar = (AvatarRoundImageView) targetView.findViewById(R.id.role_card_avatar);
            itemHolder.nameText = (TextView) targetView.findViewById(R.id.role_name_text);
            itemHolder.levelText = (TextView) targetView.findViewById(R.id.user_level_text);
            itemHolder.zoneText = (TextView) targetView.findViewById(R.id.role_zone_text);
            itemHolder.teamText = (TextView) targetView.findViewById(R.id.user_team_text);
            itemHolder.totalNumText = (TextView) targetView.findViewById(R.id.total_num);
            itemHolder.winRateText = (TextView) targetView.findViewById(R.id.win_rate);
            itemHolder.mvpNumText = (TextView) targetView.findViewById(R.id.mvp_num);
            itemHolder.skinCountText = (TextView) targetView.findViewById(R.id.skin_count_num);
            itemHolder.heroCountText = (TextView) targetView.findViewById(R.id.hero_count_num);
            itemHolder.allHeroCountText = (TextView) targetView.findViewById(R.id.all_hero_count_num);
            itemHolder.skinTotalCountText = (TextView) targetView.findViewById(R.id.skin_total_count_num);
            itemHolder.heroArea = (LinearLayout) targetView.findViewById(R.id.hero_area);
            itemHolder.skinArea = (LinearLayout) targetView.findViewById(R.id.skin_area);
            itemHolder.mainRoleFlag = (ImageView) targetView.findViewById(R.id.main_role_flag_image);
            itemHolder.changeAccountBtn = (TextView) targetView.findViewById(R.id.change_account_btn);
            itemHolder.overViewArea = (RelativeLayout) targetView.findViewById(R.id.over_view_area);
            itemHolder.gradeStar = (GradeStarView) targetView.findViewById(R.id.grade_star);
            targetView.setTag(itemHolder);
        }

        // When the entry is null, all binding is skipped, but the page is still added to the
        // container and counted as live.
        final GameRoleInfoModel role = this.roleList.get(position);
        if (role != null) {
            itemHolder.avatar.setAvatarUrl(role.head_url);
            itemHolder.nameText.setText(role.charac_name);
            itemHolder.levelText.setText("Lv." + role.level);
            GameConfManager.getGradeInfo(role.grade_level, false);
            itemHolder.gradeStar.setSmallStatus(true);
            // A grade_level of 0 is drawn as grade 1; ranking_star is passed through unchanged.
            itemHolder.gradeStar.setGrade(role.grade_level == 0 ? 1 : role.grade_level, role.ranking_star);
            itemHolder.zoneText.setText(GameConfManager.getPartitionName(role.area, role.partition));
            itemHolder.teamText.setText(TextUtils.isEmpty(role.team_name) ? "未加入战队" : role.team_name);
            itemHolder.mainRoleFlag.setVisibility(role.partition == partitionProvider.getMainPartition() ? View.VISIBLE : View.GONE);
            // The change-account button shows only on the logged-in user's own roles outside the
            // main partition. Example: own uid, partition 3 and main partition 5 give VISIBLE.
            itemHolder.changeAccountBtn.setVisibility(role.uid != AccountManager.getInstance().getUid() || role.partition == partitionProvider.getMainPartition() ? View.GONE : View.VISIBLE);

            // Win rate is wins over wins plus losses, scaled to a percent, and it stays 0 when no
            // games were played, so there is no division by zero. Example: 7 wins and 3 losses
            // give totalNum 10 and winPercent 70.0.
            int totalNum = role.win_num + role.lose_num;
            itemHolder.totalNumText.setText(String.valueOf(totalNum));
            float winPercent = 0f;
            if (totalNum > 0) {
                winPercent = (float) role.win_num / (float) totalNum;
            }
            winPercent *= 100f;

            String winPercentText = "";
            // Exactly 0 and 100 print as whole numbers ('0%', '100%'). Any other value, such as
            // 70.0, goes through RecordStatsHelper.format with 1 as its second argument.
            if (winPercent == 0 || winPercent == 100) {
                winPercentText += (int) (winPercent);
            } else {
                winPercentText = numberFormatter.format(winPercent, 1);
            }
            itemHolder.winRateText.setText(winPercentText + "%");

            // The shown count is mvp plus lose_soul. Example: 12 and 5 display 17.
            int mvpCount = role.mvp + role.lose_soul;
            itemHolder.mvpNumText.setText(String.valueOf(mvpCount));
            itemHolder.skinCountText.setText(String.valueOf(role.skin_count));
            itemHolder.heroCountText.setText(String.valueOf(role.hero_count));
            if (heroCount > 0) {
                itemHolder.allHeroCountText.setText("/" + String.valueOf(heroCount));
            }
            itemHolder.skinTotalCountText.setText("/" + GameConfManager.getSkinTotalCount());

            // The role is stored on the view so the handler reads the role bound to this page.
            // Listeners are set again on every bind, so a recycled card never keeps a handler from
            // its previous role.
            itemHolder.heroArea.setTag(R.id.data_tag, role);
            itemHolder.heroArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameRoleInfoModel roleModel = (GameRoleInfoModel) v.getTag(R.id.data_tag);
                    // The only difference from the skin area's handler is the fifth argument: 0
                    // here, 1 there.
                    HeroSkinCombatGainsFragment.launch(roleModel.uid, roleModel.area, roleModel.partition, roleModel.open_id, 0, role.hero_count, role.skin_count, (BaseFragmentActivity) context);
                }
            });

            // Uses the captured role rather than a view tag; openRecordOverview does nothing when
            // the role or context is null.
            itemHolder.overViewArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openRecordOverview(role);
                }
            });
            itemHolder.skinArea.setTag(R.id.skin_tag, role);
            itemHolder.skinArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameRoleInfoModel roleModel = (GameRoleInfoModel) v.getTag(R.id.skin_tag);
                    HeroSkinCombatGainsFragment.launch(roleModel.uid, roleModel.area, roleModel.partition, roleModel.open_id, 1, role.hero_count, role.skin_count, (BaseFragmentActivity) context);
                }
            });
            itemHolder.changeAccountBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switches using only the card's area and partition and passes no callback.
                    ProfileProtocolUtil.changeSmobaGameRoleProxy(role.area, role.partition, null);
                }
            });
        }

        // Each instantiated page raises livePageCount, and destroyItem lowers it again, so
        // notifyDataSetChanged can size its countdown to cover every page now shown.
        container.addView(targetView);
        livePageCount++;
        return targetView;
    }

    private void openRecordOverview(GameRoleInfoModel roleModel) {
        if (roleModel != null && context != null) {
            // The context is cast to BaseFragmentActivity, here and in the hero and skin handlers,
            // so the adapter must be built with such an activity.
            RecordOverviewFragment.open(roleModel.uid, roleModel.open_id, roleModel.area, roleModel.partition, 0, (BaseFragmentActivity) context);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaches the page and parks it for the next instantiateItem to reuse.
        container.removeView((View) object);
        recycledViews.add((View) object);
        livePageCount--;
    }

    /**
     * Replaces the roles in place and forces every live page to rebind; null clears the list.
     */
    public void setRoles(List<GameRoleInfoModel> list) {
        roleList.clear();
        if (list != null) {
            roleList.addAll(list);
        }
        notifyDataSetChanged();
    }

}
