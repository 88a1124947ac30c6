/*
 * Shows a cloud game's combat page: one overview page plus a row of three top stats whose titles,
 * formulas and display styles come from the per-game show-field config. On first render the stats
 * are bound with no data, so titles appear with empty values. Each CloudGameRefreshEvent rebinds
 * them from GameRecordCache, which returns the memory copy, the stored copy or an empty response.
 * Each value is computed by WebGameConfigUtil.evaluateFormula over the response's data list, then
 * formatted according to the item's show type.
 */
package com.tencent.solromex.social.module.record.cloudgame;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.config.WebGameConfigUtil;

import solromex.Profile;
import solromex.WebGameConf;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CloudGameCombatFragment extends BaseCloudGameCombatContainerFragment {

    /**
     * Stores the user and game under the keys uid and game_id, then starts a new instance through
     * the activity.
     */
    public static void open(BaseFragmentActivity activity, long uid, int gameId) {
        Bundle bundle = new Bundle();
        bundle.putLong("uid", uid);
        bundle.putInt("game_id", gameId);
        activity.startFragment(new CloudGameCombatFragment(), bundle, true, 1, true);
    }

    @Override
    protected BaseFragment.StatusBarStyle getDefaultCustomStatusBarStyle() {
        return BaseFragment.StatusBarStyle.WHITE;
    }

    @Override
    protected List<Fragment> createPageFragments() {
        List<Fragment> pages = new ArrayList<>();
        pages.add(new CloudGameOverviewFragment());
        return pages;
    }

    /**
     * At most one decimal and no trailing zero: 45.67 formats as 45.7, and 45.0 as 45.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.#");

    @Override
    public void doWhenDestroy() {

    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity mActivity, View rootView, Bundle savedInstanceState) {
        super.syncRenderFirstScreen(mActivity, rootView, savedInstanceState);
        // Null data fills the titles but leaves every value empty until a refresh event arrives.
        bindStats(null);
    }

    public void onEventMainThread(CloudGameRefreshEvent event) {
        // getWebGameData never returns null, so the stats are rebound even when nothing is cached;
        // an empty response is still passed to the formula evaluation.
        bindStats(GameRecordCache.getWebGameData(userId, gameId));
    }

    private void bindStats(Profile.GetSpecifiedUserWebGameDataRsp data) {
        WebGameConf.WebGameShowFieldConf showFieldConf = WebGameConfigUtil.getShowFieldConf(gameId);
        // Always fills exactly three slots. A slot beyond the configured item count, or every slot
        // when no config exists, gets an empty title and value, which clears old text.
        for (int pos = 0; pos < 3; pos++) {
            String title = "";
            String val = "";
            if (showFieldConf != null && showFieldConf.getFieldItemsCount() > pos) {
                WebGameConf.WebGameShowFieldItem item = showFieldConf.getFieldItems(pos);
                title = item.getShowName();
                if (data != null) {
                    try {
                        double result = WebGameConfigUtil.evaluateFormula(item.getCalcExpression(), data.getDataListList());
                        // A show type matching none of the three branches leaves the value empty
                        // while the title still shows.
                        if (item.getShowType() == WebGameConf.ResWebGameFieldShowType.RES_WEB_GAME_FIELD_SHOW_TYPE_NORMAL) {
                            // Truncates toward zero: 12.9 shows as 12.
                            val = String.valueOf((int) result);
                        } else if (item.getShowType() == WebGameConf.ResWebGameFieldShowType.RES_WEB_GAME_FIELD_SHOW_TYPE_PERCENT) {
                            val = decimalFormat.format(result) + "%";
                        } else if (item.getShowType() == WebGameConf.ResWebGameFieldShowType.RES_WEB_GAME_FIELD_SHOW_TYPE_TIME) {
                            // Multiplying and dividing by ten leave the value unchanged apart from
                            // truncation to a long; 83456 ms formats as 01:23.45, that is 1
                            // minute, 23 seconds and 45 hundredths.
                            long ms = (long) (result * 10 / 10D);
                            val = String.format(Locale.US, "%02d:%02d.%02d", ms / 60000, ms / 1000 % 60, ms % 1000 / 10);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            setTopStat(pos, title, val);
        }
    }

    @Override
    protected boolean getClipChildren() {
        return false;
    }


}
