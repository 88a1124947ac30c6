/*
 * Shows one player's game 104 record as a pager card, using the same load and update cycle as the
 * game 102 card. loadRecord reads the cached mini-info row, and refresh re-reads it after a
 * network fetch whether the fetch succeeds or fails. A database observer registered while the view
 * is attached replaces the row when a matching one changes. refresh2 fills in the role name and
 * platform, the current grade from the ladder config, the competition match count and the best
 * historical grade, with labels that differ between the sidebar and normal layouts. Tapping opens
 * the detail fragment and sharing opens the history dialog, both keyed by the same uid, open id,
 * area, partition and platform.
 */
package com.tencent.solromex.social.module.record.view.card;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.ObserverConstraint;
import com.tencent.solromex.social.core.database.qsm.QsmMiniInfoModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.GetQsmMiniInfoRequestBase;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.config.QsmConfigUtil;
import com.tencent.solromex.social.module.personal.share.HistoryShareDialog;
import com.tencent.solromex.social.module.record.qsm.QsmRecordFragment;
import com.tencent.solromex.social.module.self.heroskincombatgains.api.GameRoleDataRepository;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.utils.FontUtils;

import solromex.QsmConf;
import solromex.QsmRoleInfoOuterClass;

import java.util.ArrayList;

public class QsmRecordCard extends BaseMiniCardView implements RecordCard {

    /**
     * Cached mini-info row. While it is null, refresh2 draws only the background and share returns
     * early.
     */
    private QsmMiniInfoModel qsmRoleInfo;

    /**
     * Takes the first row of each created-or-updated batch and keeps it only when isSameRole
     * matches all five keys.
     */
    private IDBObserver<QsmMiniInfoModel> roleObserver = new IDBObserver<QsmMiniInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<QsmMiniInfoModel> arrayList) {

            if (arrayList != null && arrayList.size() > 0) {
                QsmMiniInfoModel qsmMiniInfoModel = arrayList.get(0);
                if (isSameRole(qsmMiniInfoModel)) {
                    qsmRoleInfo = qsmMiniInfoModel;
                    refresh2();
                }
            }
        }

        @Override
        public void onDelete() {

        }
    };

    public QsmRecordCard(Context context) {
        super(context);
    }

    public QsmRecordCard(Context context, LayoutStyle layoutStyle) {
        super(context, layoutStyle);
    }

    @Override
    public void refresh() {
        // Both callbacks discard the response and re-query the table, so a failed request still
        // redraws from stored data.
        GameRoleDataRepository.loadQsmMiniInfo(userId, area, partition, platId, openId, new IResultListener() {
            @Override
            public void onSuccess(Object result) {
                handleMiniInfo((GetQsmMiniInfoRequestBase.ResponseInfo) result);
            }

            public void handleMiniInfo(GetQsmMiniInfoRequestBase.ResponseInfo o) {
                // A positive userId selects the uid-keyed query, otherwise the open id is used,
                // and onError repeats the same choice.
                qsmRoleInfo = userId > 0 ? DatabaseHelper.getQsmMiniInfoDao().query(userId, partition, area, platId)
                        : DatabaseHelper.getQsmMiniInfoDao().query(openId, partition, area, platId);
                refresh2();
            }


            @Override
            public void onError(int errorCode, String errorMsg) {
                qsmRoleInfo = userId > 0 ? DatabaseHelper.getQsmMiniInfoDao().query(userId, partition, area, platId)
                        : DatabaseHelper.getQsmMiniInfoDao().query(openId, partition, area, platId);
                refresh2();
            }
        });
    }


    @Override
    public int getBgDrawable() {
        // The sidebar layout gets its own background artwork, distinct from the normal card's.
        return getLayoutStyle() == LayoutStyle.DRAWER_SIDEBAR ? R.drawable.wodecebianlan_zhanjilapian_qqfeiche : R.drawable.wode_zhanjikapian_qqfeiche;
    }

    @Override
    public void refresh2() {
        super.refresh2();

        // Set before the hide check, so hidden cards keep their background.
        bgImage.setImageResource(getBgDrawable());


        if (isHide()) {
            return;
        }

        if (qsmRoleInfo != null) {
            QsmRoleInfoOuterClass.QsmMiniInfo qsmMiniInfo = qsmRoleInfo.getQsmMiniBaseInfo();
            if (qsmMiniInfo != null) {

                // The name text is the role name, three spaces, then the platform name. This card
                // shows no level.
                String name = qsmMiniInfo.getRoleName() + "   ";
                String area = QsmConfigUtil.getPlatformName(qsmRoleInfo.area, qsmRoleInfo.partition, qsmRoleInfo.plat_id);


                name += area;
                this.nameText.setText(name);

                String iconUrl = "";
                // The grade depends on both ladder id and score. With no matching config, the
                // grade name and icon URL stay empty.
                QsmConf.QSMLadderConf conf = QsmConfigUtil.findLadderConf(qsmMiniInfo.getLadderId(), qsmMiniInfo.getLadderScore());//获取当前段位配置
                String gradeNameText = "";
                if (conf != null) {
                    gradeNameText = conf.getGradeName();
                    // The icon file name from the config is appended to a fixed CDN prefix.
                    iconUrl = "https://cdn.example/business/" + conf.getIcon();
                }
                gradeName.setText(gradeNameText);
                ImageLoadManager.getInstance().loadImage(gradeView, iconUrl, R.drawable.transparent, R.drawable.transparent, null);

                // In the sidebar, the MVP slot is reused for the best historical grade, in an 11dp
                // custom typeface. In the normal layout that grade goes in the win-rate slot and
                // the MVP label is hidden.
                if (isDrawerSidebar()) {
                    matchCountText.setText("竞技赛");
                    int totalCount = qsmMiniInfo.getCompetitionMatchCount();
                    matchCount.setText(String.valueOf(totalCount));

                    winMvpText.setText("历史最高");
                    winMvp.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                    winMvp.setTypeface(FontUtils.getTypeface(getContext()));
                    QsmConf.QSMLadderConf bestConf = QsmConfigUtil.findLadderConf(qsmMiniInfo.getHistoryBestLadderId(), qsmMiniInfo.getHistoryBestLadderScore());
                    // The slot is written only when a config for the best ladder id and score is
                    // found.
                    if (bestConf != null) {
                        winMvp.setText(bestConf.getGradeName());
                    }

                    gangUpCountText.setText("有乐场次");
                    gangUpRateText.setText("有乐第一名");

                } else {
                    gangUpCountText.setText("有乐场次");
                    gangUpRateText.setText("开黑第一名");


                    int totalCount = qsmMiniInfo.getCompetitionMatchCount();
                    matchCountText.setText("竞技赛场次");
                    winRateText.setText("历史最高段位");
                    winMvpText.setVisibility(INVISIBLE);
                    matchCount.setText(String.valueOf(totalCount));


                    QsmConf.QSMLadderConf bestConf = QsmConfigUtil.findLadderConf(qsmMiniInfo.getHistoryBestLadderId(), qsmMiniInfo.getHistoryBestLadderScore());
                    if (bestConf != null) {
                        winRate.setText(bestConf.getGradeName());
                    }
                }
            }
        }
    }


    @Override
    public void onContentClick() {
        super.onContentClick();

        // 跳转到record
        Bundle bundle = new Bundle();
        // The detail fragment receives the same five keys that the card used for its lookup.
        bundle.putLong("uid", userId);
        bundle.putString("open_id", openId);
        bundle.putInt("partition", partition);
        bundle.putInt("area", area);
        bundle.putInt("plat_id", platId);

        BaseFragmentActivity.sTopActivity.startFragment(
                new QsmRecordFragment(), bundle, true,
                1, true);
    }

    @Override
    public void share() {
        // Sharing needs both the row and its nested base info; without them, neither the base
        // share step nor the dialog runs.
        if (qsmRoleInfo == null ||
                qsmRoleInfo.getQsmMiniBaseInfo() == null) {
            return;
        }
        super.share();

        new HistoryShareDialog.Builder(getContext())
                .withQuery(userId, partition, area, platId, openId)
                .withQsmMiniInfo(qsmRoleInfo)
                .withFragmentClass(fromClass)
                .withHorizontal(false)
                .build()
                .show();
    }

    @Override
    public void loadRecord(long uid, String openId, int area, int partition, int platId) {
        super.loadRecord(uid, openId, area, partition, platId);

        // Synchronous read, so the card draws from local data right away.
        if (uid > 0) {
            qsmRoleInfo = DatabaseHelper.getQsmMiniInfoDao().query(uid, this.partition, area, platId);
        } else {
            qsmRoleInfo = DatabaseHelper.getQsmMiniInfoDao().query(openId, this.partition, area, platId);
        }

        refresh2();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The observer filter uses one identifier, and isSameRole checks the remaining keys.
        if (userId > 0) {
            DatabaseHelper.getQsmMiniInfoDao().registerObserver(roleObserver,
                    ObserverConstraint.create().addEqual("uid", userId));
        } else {
            DatabaseHelper.getQsmMiniInfoDao().registerObserver(roleObserver,
                    ObserverConstraint.create().addEqual("open_id", openId));
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops database updates from reaching the card once it leaves the window.
        DatabaseHelper.getQsmMiniInfoDao().unregisterObserver(roleObserver);
    }

    @Override
    public int getGameId() {
        // Matches the 104 case that MiniCardsViewPager uses to create this card.
        return 104;
    }

    private boolean isSameRole(QsmMiniInfoModel roleInfo) {
        // Either identifier may match, but area, partition and platform must all be equal, and a
        // null row never matches.
        return roleInfo != null && (TextUtils.equals(roleInfo.open_id, this.openId) || roleInfo.uid == this.userId)
                && roleInfo.area == this.area && roleInfo.partition == this.partition && roleInfo.plat_id == this.platId;
    }

}
