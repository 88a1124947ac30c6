/*
 * Pages one role card per game role in a ViewPager, filling each card with the role's avatar,
 * grade, server, team, match totals, win rate and hero and skin counts, and wiring taps to the
 * hero, skin, overview and role-switch actions. The constructor copies the given list and reads
 * the configured hero total once; setRoles replaces the list and calls notifyDataSetChanged, which
 * arms pendingRefreshCount so getItemPosition reports that many pages as POSITION_NONE and the
 * pager rebuilds them. destroyItem moves removed views into recycledViews, and instantiateItem
 * reuses those views before inflating new ones. setMainPartitionProvider has to be called before
 * the first page with a non-null role is built, because binding calls the provider without a null
 * check.
 */
package com.tencent.solromex.social.module.record;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class CombatRecordRolePagerAdapter extends PagerAdapter {

    private LayoutInflater inflater;

    /**
     * The adapter's own list; the caller's list is copied into it, so later changes to that list
     * only show up through setRoles.
     */
    private ArrayList<GameRoleInfoModel> roles = new ArrayList<>();

    /**
     * Size of the configured hero list, read once in the constructor; it stays 0 when the config
     * returns null, and the "/total" label is then not set.
     */
    private int heroTotal = 0;

    /**
     * Gives the partition of the main role; each role's partition is compared with it to show the
     * main flag and to hide the change-account button.
     */
    private MainPartitionProvider mainPartitionProvider;
    /**
     * Used here only to format a win rate that is neither 0 nor 100, passing 1 as the second
     * argument.
     */
    private MatchStatsCalculator dataHelper;
    private Context context;

    public void setMainPartitionProvider(MainPartitionProvider provider) {
        mainPartitionProvider = provider;
    }

    public interface MainPartitionProvider {
        int getMainPartition();
    }

    public CombatRecordRolePagerAdapter(Context context, List<GameRoleInfoModel> rolesData) {
        this.context = context;
        if (rolesData != null) {
            roles.addAll(rolesData);
        }

        inflater = LayoutInflater.from(context);
        ArrayList<SmobaConf.SmobaHeroInfoConf> allList = ConfigUtil.getHeroInfoList();
        if (allList != null) {
            heroTotal = allList.size();
        }

        dataHelper = new MatchStatsCalculator();

    }


    @Override
    public int getCount() {
        return roles.size();
    }

    /**
     * Indexes the copied list directly, so a position outside 0..getCount()-1 throws
     * IndexOutOfBoundsException.
     */
    public GameRoleInfoModel getRole(int pos) {
        return roles.get(pos);
    }

    /**
     * Count of pages still to be reported as gone after a refresh; it is reset to the larger of
     * the page count and the live page count on every notifyDataSetChanged.
     */
    private int pendingRefreshCount = 0;

    /**
     * Number of pages currently instantiated and not yet destroyed.
     */
    private int livePageCount = 0;

    @Override
    public void notifyDataSetChanged() {
        // The larger count is needed because pages that are still alive can outnumber the new
        // list; for example, 5 live pages and 3 roles gives 5, so all five answer POSITION_NONE
        // and none survive with old data.
        pendingRefreshCount = Math.max(getCount(), livePageCount);
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Each call uses up one pending answer; once the count reaches 0, the PagerAdapter default
        // (POSITION_UNCHANGED) applies again.
        if (pendingRefreshCount > 0) {
            pendingRefreshCount--;
            return POSITION_NONE;
        } else {
            return super.getItemPosition(object);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the view itself, because instantiateItem returns the inflated or reused
        // view.
        return view == object;
    }

    /**
     * Pool of views removed in destroyItem; instantiateItem takes from index 0 and inflates only
     * when the pool is empty.
     */
    ArrayList<View> recycledViews = new ArrayList<>();

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View item;
        RoleCardHolder holder;
        // Inflated with a null parent because the view is added to the container explicitly at the
        // end; the holder is stored as the tag so a reused view skips the findViewById lookups.
        if (recycledViews.size() <= 0) {
            item = inflater.inflate(R.layout.view_personal_role_card, null);
            holder = new RoleCardHolder();
            holder.avatarView = (AvatarRoundImageView) item.findViewById(R.id.role_card_avatar);
            holder.nameText = (TextView) item.findViewById(R.id.role_name_text);
            holder.levelText = (TextView) item.findViewById(R.id.user_level_text);
            holder.zoneText = (TextView) item.findViewById(R.id.role_zone_text);
            holder.teamText = (TextView) item.findViewById(R.id.user_team_text);
            holder.totalNumText = (TextView) item.findViewById(R.id.total_num);
            holder.winRateText = (TextView) item.findViewById(R.id.win_rate);
            holder.mvpNumText = (TextView) item.findViewById(R.id.mvp_num);
            holder.skinCountText = (TextView) item.findViewById(R.id.skin_count_num);
            holder.heroCountText = (TextView) item.findViewById(R.id.hero_count_num);
            holder.allHeroCountText = (TextView) item.findViewById(R.id.all_hero_count_num);
            holder.skinTotalCountText = (TextView) item.findViewById(R.id.skin_total_count_num);
            holder.heroArea = (LinearLayout) item.findViewById(R.id.hero_area);
            holder.skinArea = (LinearLayout) item.findViewById(R.id.skin_area);
            holder.mainRoleFlag = (ImageView) item.findViewById(R.id.main_role_flag_image);
            holder.changeAccountBtn = (TextView) item.findViewById(R.id.change_account_btn);
            holder.overViewArea = (RelativeLayout) item.findViewById(R.id.over_view_area);
            holder.gradeStar = (GradeStarView) item.findViewById(R.id.grade_star);
            item.setTag(holder);
        } else {
            // A reused view brings along the holder that was attached to it when it was first
            // inflated.
            item = recycledViews.remove(0);
            holder = (RoleCardHolder) item.getTag();
        }

        final GameRoleInfoModel role = roles.get(position);

        //设置数据
        if (role != null) {
            holder.avatarView.setAvatarUrl(role.head_url);
            holder.nameText.setText(role.charac_name);
            holder.levelText.setText("Lv." + role.level);
            ConfigUtil.getLadderGradeName(role.grade_level, false);
            holder.gradeStar.setSmallStatus(true);
            // A grade_level of 0 is shown as grade 1.
            holder.gradeStar.setGrade(role.grade_level == 0 ? 1 : role.grade_level, role.ranking_star);
            holder.zoneText.setText(ConfigUtil.getServerNameWithZone(role.area, role.partition));
            holder.teamText.setText(TextUtils.isEmpty(role.team_name) ? "未加入战队" : role.team_name);
            holder.mainRoleFlag.setVisibility(role.partition == mainPartitionProvider.getMainPartition() ? View.VISIBLE : View.GONE);
            // The button is visible only for a role that belongs to the logged-in user and is not
            // in the main partition; for example, own uid in a different partition gives VISIBLE,
            // and another user's role or the main partition gives GONE.
            holder.changeAccountBtn.setVisibility((role.uid != AccountManager.getInstance().getUserId())
                    || (role.partition == mainPartitionProvider.getMainPartition()) ? View.GONE : View.VISIBLE);
            holder.totalNumText.setText(String.valueOf(role.win_num + role.lose_num));
            //胜率
            int totalAll = role.win_num + role.lose_num;
            float winRate = 0;
            if (totalAll > 0) {
                winRate = (role.win_num / (float) totalAll);
            }
            winRate = winRate * 100;
            String rateTxt = "";
            // Only the exact values 0 and 100 skip formatting; 3 wins out of 3 computes 1.0f * 100
            // = 100 exactly, so it takes this branch.
            if (winRate == 0 || winRate == 100) {
                rateTxt += (int) winRate;
            } else {
                rateTxt = dataHelper.formatPercent(winRate, 1);
            }

            holder.winRateText.setText(rateTxt + "%");
            // The MVP column shows the sum of mvp and lose_soul.
            holder.mvpNumText.setText(String.valueOf(role.mvp + role.lose_soul));
            holder.skinCountText.setText(String.valueOf(role.skin_count));
            holder.heroCountText.setText(String.valueOf(role.hero_count));
            // With heroTotal at 0 the "/total" text is left unchanged.
            if (heroTotal > 0) {
                holder.allHeroCountText.setText("/" + String.valueOf(heroTotal));
            }
            holder.skinTotalCountText.setText("/" + ConfigUtil.getTotalSkinCount());

            // The role is kept in the view tag and read back on click; the trailing int passed to
            // launch is 0 for the hero tab and 1 for the skin tab, and context must be a
            // BaseFragmentActivity or the cast throws.
            holder.heroArea.setTag(R.id.data_tag, role);
            holder.heroArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameRoleInfoModel tmpRole = (GameRoleInfoModel) v.getTag(R.id.data_tag);
                    HeroSkinCombatGainsFragment.launch(tmpRole.uid, tmpRole.area, tmpRole.partition, tmpRole.open_id, 0, role.hero_count, role.skin_count, (BaseFragmentActivity) context);
                }
            });
            holder.overViewArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRoleOverview(role);
                }
            });

            holder.skinArea.setTag(R.id.skin_tag, role);
            holder.skinArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameRoleInfoModel tmpRole = (GameRoleInfoModel) v.getTag(R.id.skin_tag);
                    HeroSkinCombatGainsFragment.launch(tmpRole.uid, tmpRole.area, tmpRole.partition, tmpRole.open_id, 1, role.hero_count, role.skin_count, (BaseFragmentActivity) context);
                }
            });

            // Switches the current game role to this role's area and partition, passing no
            // callback.
            holder.changeAccountBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProfileProtocolUtil.changeSmobaGameRoleProxy(role.area, role.partition, null);
                }
            });
        }
        // Every instantiated page increments livePageCount, and destroyItem decrements it, so the
        // count tracks pages that are attached to the pager.
        container.addView(item);//添加page到viewpager中
        livePageCount++;
        return item;
    }

    private void showRoleOverview(GameRoleInfoModel role) {
        // Does nothing when the role or the context is missing; otherwise it opens the record
        // overview with 0 as the fifth argument.
        if (role == null || context == null) {
            return;
        }

        RecordOverviewFragment.launch(role.uid, role.open_id, role.area, role.partition, 0, (BaseFragmentActivity) context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is detached and then pooled for reuse instead of being discarded.
        container.removeView((View) object);
        recycledViews.add((View) object);
        livePageCount--;
    }

    /**
     * A null list clears all roles; notifyDataSetChanged then forces every live page to rebuild.
     */
    public void setRoles(List<GameRoleInfoModel> newRoles) {
        roles.clear();
        if (newRoles != null) {
            roles.addAll(newRoles);
        }
        notifyDataSetChanged();
    }

    /**
     * Caches the card's child views so that binding a reused view does not search the layout
     * again.
     */
    public static class RoleCardHolder {
        AvatarRoundImageView avatarView;
        TextView nameText;
        TextView levelText;
        TextView zoneText;
        TextView teamText;
        TextView totalNumText;
        TextView winRateText;
        TextView mvpNumText;
        TextView skinCountText;
        TextView heroCountText;
        TextView skinTotalCountText;
        TextView allHeroCountText;
        LinearLayout heroArea;
        LinearLayout skinArea;
        ImageView mainRoleFlag;
        TextView changeAccountBtn;
        RelativeLayout overViewArea;
        GradeStarView gradeStar;
    }
}
