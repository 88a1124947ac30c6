/*
 * Shows a player's mini record for game id 103 in the shared mini card layout, reusing the
 * win-rate slot for a kill total. loadRecord reads the cached SnakeMiniInfoModel synchronously.
 * refresh fetches through GameRoleDataRepository and then re-reads the table on both success and
 * error. While the view is attached, an observer replaces miniInfo with matching rows written
 * later. refresh2 renders from the nested SnakeMiniInfo message, which carries nick, grade, level
 * and totals; tapping opens the combat record fragment, and share hands that nested info to a
 * history share dialog.
 */
package com.tencent.solromex.social.module.record.view.card;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.ObserverConstraint;
import com.tencent.solromex.social.core.database.snake.SnakeMiniInfoModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.GetSnakeMiniInfoRequestBase;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.config.CfmConfigUtil;
import com.tencent.solromex.social.module.config.SnakeConfigUtil;
import com.tencent.solromex.social.module.personal.share.HistoryShareDialog;
import com.tencent.solromex.social.module.record.snake.SnakeCombatRecordFragment;
import com.tencent.solromex.social.module.self.heroskincombatgains.api.GameRoleDataRepository;
import com.zennoren.lib.image.imageload.ImageLoadManager;

import solromex.SnakeConf;
import solromex.SnakeRoleInfoOuterClass;

import java.util.ArrayList;

public class SnakeCard extends BaseMiniCardView implements RecordCard {
    /**
     * Only the first row of each batch is considered; it is taken and redrawn only if isSameRole
     * matches all four keys.
     */
    private IDBObserver<SnakeMiniInfoModel> miniInfoObserver = new IDBObserver<SnakeMiniInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<SnakeMiniInfoModel> modelsAdded) {
            if (modelsAdded != null && modelsAdded.size() > 0) {
                SnakeMiniInfoModel model = modelsAdded.get(0);
                if (isSameRole(model)) {
                    SnakeCard.this.miniInfo = model;
                    refresh2();
                }
            }
        }

        @Override
        public void onDelete() {

        }
    };
    /**
     * Cached row for this player, partition, area and platform; null until a query finds one.
     */
    private SnakeMiniInfoModel miniInfo;

    public SnakeCard(Context context) {
        super(context);
    }

    public SnakeCard(Context context, BaseMiniCardView.LayoutStyle style) {
        super(context, style);
    }

    @Override
    public void refresh() {
        GameRoleDataRepository.loadSnakeMiniInfo(userId, area, partition, platId, openId, new IResultListener() {
            @Override
            public void onSuccess(Object content) {
                GetSnakeMiniInfoRequestBase.ResponseInfo info = (GetSnakeMiniInfoRequestBase.ResponseInfo) content;
                reloadFromDatabase(info);
            }

            public void reloadFromDatabase(GetSnakeMiniInfoRequestBase.ResponseInfo info) {
                // The lookup is keyed on uid when userId is positive, otherwise on openId, and
                // always also on partition, area and platId.
                miniInfo = userId > 0
                        ? DatabaseHelper.getSnakeMiniInfoDao().query(userId, partition, area, platId)
                        : DatabaseHelper.getSnakeMiniInfoDao().query(openId, partition, area, platId);
                refresh2();
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // The error path takes the same re-read, so a cached row is still drawn when the
                // fetch fails.
                reloadFromDatabase(null);
            }
        });
    }

    @Override
    public int getBgDrawable() {
        int res = R.drawable.wode_zhanjikapian_tanchishe;
        if(getLayoutStyle() == LayoutStyle.DRAWER_SIDEBAR) {
            res = R.drawable.wodecebianlan_zhanjilapian_fengkuangtanchise;
        }
        return res;
    }

    @Override
    public void refresh2() {
        super.refresh2();
        bgImage.setImageResource(getBgDrawable());

        if (!isHide()) {
            // The winRate slot holds the total kill number here, so its label is replaced with a
            // kill-count label.
            winRateText.setText("总击败数");
            SnakeRoleInfoOuterClass.SnakeMiniInfo roleBaseInfo;
            // Both the row and its nested info must be present; otherwise the texts keep whatever
            // they held and only the rate views are hidden.
            if (miniInfo != null && (roleBaseInfo = miniInfo.getSnakeRoleBaseInfo()) != null) {
                String roleName = roleBaseInfo.getNick();
                roleName += "   ";
                // The platform name is built from the row's own area, partition and plat_id rather
                // than the card's fields.
                roleName += CfmConfigUtil.getPlatformName(
                        miniInfo.area,
                        miniInfo.partition,
                        miniInfo.plat_id);
                nameText.setText(roleName);

                // The ladder entry is found from grade and level together; with no match, the
                // grade name and icon URL stay empty.
                SnakeConf.SnakeLadderConf conf = SnakeConfigUtil.findLadderConf(
                        roleBaseInfo.getGrade(),
                        roleBaseInfo.getLevel()
                );
                String gradeName = "", gradePicUrl = "";
                if (conf != null) {
                    gradeName = conf.getGradeName();
                    // The icon path from the ladder config is appended to a fixed CDN base.
                    gradePicUrl = "https://static.example/business/" + conf.getIcon();
                }
                this.gradeName.setText(gradeName);
                ImageLoadManager.getInstance().loadImage(gradeView, gradePicUrl,
                        R.drawable.transparent, R.drawable.transparent,
                        null);

                // Three totals fill the three stat slots: rounds into matchCount, kills into
                // winRate, and MVP count into winMvp.
                int totalRoundTimes = roleBaseInfo.getTotalRoundTimes();
                int totalKillNumber = roleBaseInfo.getTotalKillNumber();
                int mvpCnt = roleBaseInfo.getMvpCnt();
                this.matchCount.setText(String.valueOf(totalRoundTimes));
                this.winRate.setText(String.valueOf(totalKillNumber));
                winMvp.setText(String.valueOf(mvpCnt));
            }

            // Runs whenever the card is not hidden, whether or not data was found.
            hideRateViews();
        }
    }

    @Override
    public void onContentClick() {
        super.onContentClick();

        // Keys the snake combat record fragment receives to identify the player and server.
        Bundle bundle = new Bundle();
        bundle.putLong("uid", userId);
        bundle.putString("open_id", openId);
        bundle.putInt("partition", partition);
        bundle.putInt("area", area);
        bundle.putInt("plat_id", platId);

        BaseFragmentActivity.sTopActivity.startFragment(new SnakeCombatRecordFragment(), bundle, true, 1, true);

    }

    @Override
    public void share() {
        // Both checks are needed because the dialog is given the nested info, not the row.
        if(miniInfo == null || miniInfo.getSnakeRoleBaseInfo() == null) {
            return;
        }

        super.share();
        new HistoryShareDialog.Builder(getContext())
                .withQuery(userId, partition, area, platId, openId)
                .withSnakeMiniInfo(miniInfo.getSnakeRoleBaseInfo())
                .withFragmentClass(fromClass)
                .withHorizontal(false)
                .build()
                .show();
    }

    @Override
    public void loadRecord(long userId, String openId, int area, int partition, int platId) {
        super.loadRecord(userId, openId, area, partition, platId);
        if(userId > 0) {
            // Cached read so the card draws immediately; refresh can update it later.
            this.miniInfo = DatabaseHelper.getSnakeMiniInfoDao().query(userId, this.partition, area, platId);
        } else {
            this.miniInfo = DatabaseHelper.getSnakeMiniInfoDao().query(openId, this.partition, area, platId);
        }
        refresh2();
    }

    private boolean isSameRole(SnakeMiniInfoModel newRole) {
        if (newRole == null) {
            return false;
        }

        // Unlike the role card, the platform must match too, e.g. a row with the same uid but
        // another plat_id is ignored.
        return (TextUtils.equals(newRole.open_id, openId) || newRole.uid == userId) &&
                newRole.area == area &&
                newRole.partition == partition &&
                newRole.plat_id == platId;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        //数据库id
        if (this.userId > 0) {
            // The filter key is fixed from userId or openId at attach time, as in the role card.
            DatabaseHelper.getSnakeMiniInfoDao().registerObserver(miniInfoObserver, ObserverConstraint.create().addEqual("uid", this.userId));
        } else {
            DatabaseHelper.getSnakeMiniInfoDao().registerObserver(miniInfoObserver, ObserverConstraint.create().addEqual("open_id", this.openId));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Pairs with the registration in onAttachedToWindow, so a detached card stops receiving
        // updates.
        DatabaseHelper.getSnakeMiniInfoDao().unregisterObserver(miniInfoObserver);
    }

    @Override
    public int getGameId() {
        return 103;
    }
}
