/*
 * Shows one player's role summary for game id 101 as a mini record card: grade icon and name, role
 * name with server and level, match count, win rate and a further total. The data comes from a
 * local database table. loadRecord reads it at once, and refresh asks GameRoleDataRepository to
 * fetch and then re-reads the table. While the view is attached, a database observer swaps in
 * matching rows that are written later. Every path ends in refresh2, which draws from roleInfo;
 * tapping opens the combat record fragment, and share opens a history share dialog built from the
 * same role.
 */
package com.tencent.solromex.social.module.record.view.card;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.ObserverConstraint;
import com.tencent.solromex.social.core.database.battle.GameRoleInfoModel;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.GetGameRoleInfoRequest;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.record.CombatRecordFragment3;
import com.tencent.solromex.social.module.self.heroskincombatgains.api.GameRoleDataRepository;
import com.tencent.solromex.social.module.personal.share.HistoryShareDialog;
import com.zennoren.lib.image.imageload.ImageLoadManager;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * @Description: 王者荣耀战绩卡片
 */
public class GameCard101 extends BaseMiniCardView implements RecordCard {

    /**
     * Receives rows written under the uid or open_id filter set in onAttachedToWindow; only the
     * first row of a batch is checked, and it replaces roleInfo only if matchesRole accepts it.
     */
    private IDBObserver<GameRoleInfoModel> roleObserver = new IDBObserver<GameRoleInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<GameRoleInfoModel> modelsAdded) {
            if(modelsAdded != null && modelsAdded.size() > 0) {
                GameRoleInfoModel gameRoleInfoModel = modelsAdded.get(0);
                if(matchesRole(gameRoleInfoModel)) {
                    GameCard101.this.roleInfo = gameRoleInfoModel;
                    refresh2();
                }
            }
        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * Last loaded role row, or null until a query finds one; while null, refresh2 draws nothing
     * role-specific and share does nothing.
     */
    private GameRoleInfoModel roleInfo;

    public GameCard101(Context context) {
        super(context);
    }

    public GameCard101(Context context, LayoutStyle layoutStyle) {
        super(context, layoutStyle);
    }

    @Override
    public void refresh() {

        // The displayed data comes from the database re-query, not from the response object, so it
        // is the rows the fetch stores that change the card.
        GameRoleDataRepository.loadGameRoleInfo(userId, area, partition, openId, new IResultListener() {
            @Override
            public void onSuccess(Object content) {
                GetGameRoleInfoRequest.ResponseInfo info = (GetGameRoleInfoRequest.ResponseInfo) content;
                reloadFromDatabase(info);
            }

            public void reloadFromDatabase(GetGameRoleInfoRequest.ResponseInfo info) {
                // Players with a positive userId are looked up by uid, others by openId, the same
                // rule that loadRecord and onAttachedToWindow use.
                roleInfo = userId > 0 ? DatabaseHelper.getGameRoleInfoDao().query(userId, partition) : DatabaseHelper.getGameRoleInfoDao().query(openId, partition);
                refresh2();
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // A failed fetch still re-reads the table, so cached data is shown when the
                // network call fails.
                roleInfo = userId > 0 ? DatabaseHelper.getGameRoleInfoDao().query(userId, partition) : DatabaseHelper.getGameRoleInfoDao().query(openId, partition);
                refresh2();
            }
        });
    }

    @Override
    public void refresh2() {
        super.refresh2();
        bgImage.setImageResource(getBgDrawable());

        // The background is set even when hidden or without data; the stats are drawn only when
        // the base reports the card visible and a role row exists.
        if(!isHide() && roleInfo != null) {
            ImageLoadManager.getInstance().loadImage(gradeView, CDNConstant.getSmobaGradeImgUrl(roleInfo.grade_level), UserInfoViewWrapper.TRANSPRANCE_BG_ID, UserInfoViewWrapper.TRANSPRANCE_BG_ID, null);
            String gradeName = ConfigUtil.getLadderGradeNameTrimmed(roleInfo.grade_level, true);
            this.gradeName.setText(gradeName);

            String roleName = roleInfo.charac_name;
            roleName += "   ";
            roleName += ConfigUtil.getServerName(this.area, this.partition);
            roleName += "   ";
            roleName += "Lv." + roleInfo.level;
            nameText.setText(roleName);
            // Match count is wins plus losses, e.g. 7 wins and 3 losses give 10.
            int matchCount = roleInfo.win_num + roleInfo.lose_num;
            this.matchCount.setText(String.valueOf(matchCount));

            // -1 marks the no-match case, so 0 matches shows "-" instead of dividing by zero.
            float winRateFloat = -1;
            if(matchCount > 0) {
                winRateFloat = (float) roleInfo.win_num / matchCount;
            }
            String winRate = "-";
            if(winRateFloat >= 0) {
                // The percent pattern multiplies by 100 and keeps at most one decimal: 7/10 = 0.7
                // gives "70%", and 2/3 gives "66.7%".
                DecimalFormat format = new DecimalFormat("#.#%");
                winRate = format.format(winRateFloat);
            }
            this.winRate.setText(winRate);

            winMvp.setText(String.valueOf(roleInfo.mvp + roleInfo.lose_soul));

        }
    }

    @Override
    public void onContentClick() {
        super.onContentClick();

        // Keys the combat record fragment receives to identify the player and server.
        Bundle bundle = new Bundle();
        bundle.putLong("uid", userId);
        bundle.putString("open_id", openId);
        bundle.putInt("partition", partition);
        bundle.putInt("area", area);
        bundle.putInt("plat_id", platId);

        BaseFragmentActivity.sTopActivity.startFragment(new CombatRecordFragment3(), bundle, true, 1, true);
    }

    @Override
    public int getBgDrawable() {
        int res = R.drawable.wode_zhanjikapian_wangzherongyaoditu;
        if(getLayoutStyle() == LayoutStyle.DRAWER_SIDEBAR) {
            res = R.drawable.wodecebianlan_zhanjilapian_wangzherongyao;
        }
        return res;
    }

    @Override
    public void share() {
        // Until a role row is loaded, nothing is shared and super.share is not called.
        if(roleInfo == null) {
            return;
        }

        super.share();
        new HistoryShareDialog.Builder(getContext())
                .withQuery(userId, partition, area, platId, openId)
                .withGameRoleInfo(roleInfo)
                .withFragmentClass(fromClass)
                .withHorizontal(false)
                .build()
                .show();
    }

    @Override
    public void loadRecord(long userId, String openId, int area, int partition, int platId) {
        super.loadRecord(userId, openId, area, partition, platId);
        // Reads the cached row synchronously so the card can draw at once, without waiting for
        // refresh.
        if(userId > 0) {
            this.roleInfo = DatabaseHelper.getGameRoleInfoDao().query(userId, partition);
        } else {
            this.roleInfo = DatabaseHelper.getGameRoleInfoDao().query(openId, partition);
        }
        refresh2();
    }

    /**
     * Accepts a row when either identity matches (open_id by string equality, or uid) and both
     * area and partition equal the card's; a null row is rejected.
     */
    private boolean matchesRole(GameRoleInfoModel newRole) {
        if(newRole == null) {
            return false;
        }

        boolean found = (TextUtils.equals(newRole.open_id, openId) || newRole.uid == userId) &&
                newRole.area == area &&
                newRole.partition == partition;

        return found;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        //数据库id
        if(this.userId > 0) {
            // The filter key is picked from userId and openId at attach time; changing them later
            // does not change the filter until the view is detached and attached again.
            DatabaseHelper.getGameRoleInfoDao().registerObserver(roleObserver, ObserverConstraint.create().addEqual("uid", this.userId));
        } else {
            DatabaseHelper.getGameRoleInfoDao().registerObserver(roleObserver, ObserverConstraint.create().addEqual("open_id", this.openId));
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Pairs with the registration in onAttachedToWindow, so a detached card stops receiving
        // updates.
        DatabaseHelper.getGameRoleInfoDao().unregisterObserver(roleObserver);
    }

    @Override
    public int getGameId() {
        return 101;
    }
}
