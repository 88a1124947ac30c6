/*
 * Shows one swipeable card per game role in a ViewPager, filling it with the role's name, rank,
 * server, team, match totals, win rate and hero and skin counts, and opening detail screens on
 * taps. Pages removed by destroyItem are kept in recycledViews and rebound by instantiateItem
 * through their cached RoleCardViewHolder. notifyDataSetChanged and getItemPosition work together
 * so that after setRoles every live page is rebuilt rather than kept. A MainPartitionProvider must
 * be set before the first page is created, and the Context must be a BaseFragmentActivity for the
 * tap handlers.
 */
package com.tencent.solromex.social.module.record;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.battle.GameRoleInfoModel;
import com.tencent.solromex.social.core.protocol.request.util.ProfileProtocolUtil;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.record.view.GradeStarView;
import com.tencent.solromex.social.module.self.heroskincombatgains.HeroSkinCombatGainsFragment;
import com.tencent.solromex.social.module.user.AccountManager;

import solromex.SmobaConf;

import java.util.ArrayList;
import java.util.List;

public class RoleCardPagerAdapter extends PagerAdapter {

    /**
     * Supplies the partition of the main role; each card compares its role's partition with it to
     * show the main-role flag and the change-account button.
     */
    public interface MainPartitionProvider {
        int getMainPartition();
    }

    /**
     * Child views found once per inflated page and stored as the view's tag, so reused pages skip
     * findViewById.
     */
    public static class RoleCardViewHolder {
        AvatarRoundImageView avatarView;
        TextView roleNameText, levelText, zoneText, teamText, totalNumText, winRateText, mvpNumText, skinCountText, heroCountText, skinTotalCountText, allHeroCountText;
        LinearLayout heroArea, skinArea;
        ImageView mainRoleFlagImage;
        TextView changeAccountButton;
        RelativeLayout overviewArea;
        GradeStarView gradeStarView;
    }

    /**
     * Pages removed by destroyItem wait here; every page uses the same layout, so any of them can
     * be rebound to another position.
     */
    ArrayList<View> recycledViews = new ArrayList<>();
    /**
     * A private copy of the roles, so changes to the caller's list reach the pager only through
     * setRoles.
     */
    private ArrayList<GameRoleInfoModel> roleList = new ArrayList<>();
    private LayoutInflater inflater;
    private MatchStatsHelper cardHelper;
    private Context context;
    /**
     * Read once from config at construction; stays 0 when no hero config is available, and then
     * the hero total suffix is not set.
     */
    private int heroTotalCount = 0;
    private MainPartitionProvider mainPartitionProvider;

    public RoleCardPagerAdapter(Context context, List<GameRoleInfoModel> roleInfoModels) {
        this.context = context;
        if (roleInfoModels != null) {
            this.roleList.addAll(roleInfoModels);
        }
        inflater = LayoutInflater.from(context);
        ArrayList<SmobaConf.SmobaHeroInfoConf> heroList = ConfigUtil.getHeroInfoConfs();
        if (heroList != null) {
            heroTotalCount = heroList.size();
        }
        cardHelper = new MatchStatsHelper();
    }

    public void setMainPartitionProvider(MainPartitionProvider mainPartitionProvider) {
        this.mainPartitionProvider = mainPartitionProvider;
    }

    @Override
    public int getCount() {
        return roleList.size();
    }

    public GameRoleInfoModel getRoleInfo(int position) {
        return roleList.get(position);
    }

    /**
     * Number of upcoming getItemPosition calls that still answer POSITION_NONE.
     */
    private int forceRefreshCount = 0;

    @Override
    public void notifyDataSetChanged() {
        // Uses the new role count, so with 3 roles the next 3 getItemPosition calls return
        // POSITION_NONE; if fewer pages are live, the leftover count also applies to later calls.
        forceRefreshCount = getCount();
        super.notifyDataSetChanged();
    }

    // Makes every current page get recreated after notifyDataSetChanged
    @Override
    public int getItemPosition(Object object) {
        if (forceRefreshCount > 0) {
            forceRefreshCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RoleCardViewHolder holder;
        View convertView;
        if (recycledViews.size() <= 0) {
            // Inflated with no parent because the view is attached by container.addView at the end
            // of this method.
            convertView = inflater.inflate(R.layout.view_personal_role_card, null);
            holder = new RoleCardViewHolder();
            holder.avatarView = (AvatarRoundImageView) convertView.findViewById(R.id.role_card_avatar);
            holder.roleNameText = (TextView) convertView.findViewById(R.id.role_name_text);
            holder.levelText = (TextView) convertView.findViewById(R.id.user_level_text);
            holder.zoneText = (TextView) convertView.findViewById(R.id.role_zone_text);
            holder.teamText = (TextView) convertView.findViewById(R.id.user_team_text);
            holder.totalNumText = (TextView) convertView.findViewById(R.id.total_num);
            holder.winRateText = (TextView) convertView.findViewById(R.id.win_rate);
            holder.mvpNumText = (TextView) convertView.findViewById(R.id.mvp_num);
            holder.skinCountText = (TextView) convertView.findViewById(R.id.skin_count_num);
            holder.heroCountText = (TextView) convertView.findViewById(R.id.hero_count_num);
            holder.allHeroCountText = (TextView) convertView.findViewById(R.id.all_hero_count_num);
            holder.skinTotalCountText = (TextView) convertView.findViewById(R.id.skin_total_count_num);
            holder.heroArea = (LinearLayout) convertView.findViewById(R.id.hero_area);
            holder.skinArea = (LinearLayout) convertView.findViewById(R.id.skin_area);
            holder.mainRoleFlagImage = (ImageView) convertView.findViewById(R.id.main_role_flag_image);
            holder.changeAccountButton = (TextView) convertView.findViewById(R.id.change_account_btn);
            holder.overviewArea = (RelativeLayout) convertView.findViewById(R.id.over_view_area);
            holder.gradeStarView = (GradeStarView) convertView.findViewById(R.id.grade_star);
            convertView.setTag(holder);
        } else {
            // Takes the oldest recycled page; its holder comes back from the tag set when it was
            // inflated.
            convertView = recycledViews.remove(0);
            holder = (RoleCardViewHolder) convertView.getTag();
        }
        final GameRoleInfoModel roleInfo = roleList.get(position);
        if (roleInfo != null) {
            holder.avatarView.setAvatarUrl(roleInfo.head_url);
            holder.roleNameText.setText(roleInfo.charac_name);
            holder.levelText.setText("Lv." + roleInfo.level);
            ConfigUtil.getLadderGradeName(roleInfo.grade_level, false);
            holder.gradeStarView.setSmallStatus(true);
            // A grade level of 0 is shown as grade 1.
            holder.gradeStarView.setGrade(roleInfo.grade_level == 0 ? 1 : roleInfo.grade_level, roleInfo.ranking_star);
            holder.zoneText.setText(ConfigUtil.getServerName(roleInfo.area, roleInfo.partition));
            holder.teamText.setText(TextUtils.isEmpty(roleInfo.team_name) ? "未加入战队" : roleInfo.team_name);
            // The provider is called without a null check, so setMainPartitionProvider must run
            // before any page is instantiated.
            holder.mainRoleFlagImage.setVisibility(roleInfo.partition == mainPartitionProvider.getMainPartition() ? View.VISIBLE : View.GONE);
            // The button shows only on the signed-in user's own role, and only when that role is
            // not in the main partition.
            holder.changeAccountButton.setVisibility(roleInfo.uid == AccountManager.getInstance().getUserId2() && roleInfo.partition != mainPartitionProvider.getMainPartition() ? View.VISIBLE : View.GONE);
            holder.totalNumText.setText(String.valueOf(roleInfo.win_num + roleInfo.lose_num));
            int totalNum = roleInfo.win_num + roleInfo.lose_num;
            // Wins over wins plus losses, times 100, or 0 with no matches. 0 wins and 4 losses
            // print 0%, 4 wins and 0 losses print 100%, and 1 win with 2 losses passes 33.33 to
            // formatFloat with 1.
            float winRate = totalNum > 0 ? (float) (roleInfo.win_num) / totalNum : 0;
            winRate *= 100;
            String winRateText;
            if (winRate == 0 || winRate == 100) {
                winRateText = "" + (int) winRate;
            } else {
                winRateText = cardHelper.formatFloat(winRate, 1);
            }
            holder.winRateText.setText(winRateText + "%");
            // The displayed count is the sum of mvp and lose_soul.
            holder.mvpNumText.setText(String.valueOf(roleInfo.mvp + roleInfo.lose_soul));
            holder.skinCountText.setText(String.valueOf(roleInfo.skin_count));
            holder.heroCountText.setText(String.valueOf(roleInfo.hero_count));
            if (heroTotalCount > 0) {
                holder.allHeroCountText.setText("/" + String.valueOf(heroTotalCount));
            }
            holder.skinTotalCountText.setText("/" + ConfigUtil.getHeroSkinCount());
            // The role is stored on the view's tag and read back on click; the listeners are set
            // again on every bind so a reused page never opens the role it showed before.
            holder.heroArea.setTag(R.id.data_tag, roleInfo);
            holder.heroArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameRoleInfoModel model = (GameRoleInfoModel) v.getTag(R.id.data_tag);
                    // The hero area passes 0 and the skin area passes 1 as the fifth argument;
                    // both cast context to BaseFragmentActivity.
                    HeroSkinCombatGainsFragment.launch(model.uid, model.area, model.partition, model.open_id, 0, roleInfo.hero_count, roleInfo.skin_count, (BaseFragmentActivity) context);
                }
            });

            holder.overviewArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openRoleDetail(roleInfo);
                }
            });

            holder.skinArea.setTag(R.id.skin_tag, roleInfo);
            holder.skinArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameRoleInfoModel model = (GameRoleInfoModel) v.getTag(R.id.skin_tag);
                    HeroSkinCombatGainsFragment.launch(model.uid, model.area, model.partition, model.open_id, 1, roleInfo.hero_count, roleInfo.skin_count, (BaseFragmentActivity) context);
                }
            });

            holder.changeAccountButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProfileProtocolUtil.changeSmobaGameRoleProxy(roleInfo.area, roleInfo.partition, null);
                }
            });

        }

        container.addView(convertView);
        return convertView;
    }

    /**
     * Does nothing with a null role or context; otherwise opens the overview with the role's uid,
     * openid, area and partition and 0 as the fifth argument.
     */
    private void openRoleDetail(GameRoleInfoModel roleInfo) {
        if (roleInfo == null) {
            return;
        }
        if (context == null) {
            return;
        }
        RecordOverviewFragment.launch(roleInfo.uid, roleInfo.open_id, roleInfo.area, roleInfo.partition, 0, (BaseFragmentActivity) context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view itself, as returned by instantiateItem; after removal it
        // goes to recycledViews for reuse.
        View convertView = (View) object;
        container.removeView(convertView);
        recycledViews.add(convertView);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Identity works because instantiateItem returns the page view as its own key.
        return view == o;
    }

    /**
     * Replaces all roles and, through the overridden notifyDataSetChanged, forces every live page
     * to be rebuilt; a null list empties the pager.
     */
    public void setRoles(List<GameRoleInfoModel> list) {
        roleList.clear();
        if (list != null) {
            roleList.addAll(list);
        }
        notifyDataSetChanged();
    }
}
