/*
 * Shows one player's ladder summary for game 102 as a pager card. The role row is read from the
 * local role-info table when a record is loaded, and re-read after each network fetch whether that
 * fetch succeeds or fails. A database observer replaces the row when a matching one changes. Every
 * path ends in refresh2, which fills the name, level, ladder icon, match count, score and win rate
 * from the stored role data. The observer is registered while the view is attached and removed on
 * detach, and tapping or sharing passes the same five lookup keys to the detail screen or share
 * dialog.
 */
package com.tencent.solromex.social.module.record.view.card;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.ObserverConstraint;
import com.tencent.solromex.social.core.database.cfm.CfmRoleInfoModel;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.GetCfmRoleBaseInfoRequestBase;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.config.CfmConfigUtil;
import com.tencent.solromex.social.module.personal.share.HistoryShareDialog;
import com.tencent.solromex.social.module.record.cfm.CfmRecordFragment;
import com.tencent.solromex.social.module.self.heroskincombatgains.api.GameRoleDataRepository;
import com.zennoren.lib.image.imageload.ImageLoadManager;

import solromex.CfmConf;
import solromex.CfmRoleInfoOuterClass;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class CfmRecordCard extends BaseMiniCardView implements RecordCard {

    /**
     * Last role row read from the database, or null when no row was found. While it is null,
     * refresh2 leaves the stats untouched and share does nothing.
     */
    private CfmRoleInfoModel roleInfo;

    /**
     * Receives created or updated rows for the uid or open id filter set in onAttachedToWindow.
     * Only the first row of a batch is checked, and it is kept only when isSameRole also matches
     * area, partition and platform.
     */
    private IDBObserver<CfmRoleInfoModel> roleObserver = new IDBObserver<CfmRoleInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<CfmRoleInfoModel> arrayList) {

            if (arrayList != null && arrayList.size() > 0) {
                CfmRoleInfoModel cfmRoleInfoModel = arrayList.get(0);
                if (isSameRole(cfmRoleInfoModel)) {
                    roleInfo = cfmRoleInfoModel;
                    refresh2();
                }
            }
        }

        @Override
        public void onDelete() {

        }
    };

    public CfmRecordCard(Context context) {
        super(context);
    }

    public CfmRecordCard(Context context, LayoutStyle layoutStyle) {
        super(context, layoutStyle);
    }

    @Override
    public void refresh() {
        // Fetches fresh role info for the current keys. Both callbacks ignore the response body
        // and re-read the row from the database, so after a failure the card still shows whatever
        // was stored before.
        GameRoleDataRepository.loadCfmRoleBaseInfo(userId, area, partition, platId, openId, new IResultListener() {
            @Override
            public void onSuccess(Object result) {
                handleRoleInfo((GetCfmRoleBaseInfoRequestBase.ResponseInfo) result);
            }

            public void handleRoleInfo(GetCfmRoleBaseInfoRequestBase.ResponseInfo o) {

                // A positive userId selects the uid lookup, otherwise the open id is used, which
                // matches the key chosen when the observer is registered.
                roleInfo = userId > 0 ? DatabaseHelper.getCfmRoleInfoDao().query(userId, partition, area, platId)
                        : DatabaseHelper.getCfmRoleInfoDao().query(openId, partition, area, platId);
                refresh2();
            }


            @Override
            public void onError(int errorCode, String errorMsg) {
                roleInfo = userId > 0 ? DatabaseHelper.getCfmRoleInfoDao().query(userId, partition, area, platId)
                        : DatabaseHelper.getCfmRoleInfoDao().query(openId, partition, area, platId);
                refresh2();
            }
        });
    }

    @Override
    public void refresh2() {
        super.refresh2();

        // The background is set before the hide check, so a hidden card still shows its game
        // artwork.
        bgImage.setImageResource(getBgDrawable());
        if (isHide()) {
            return;
        }

        // The sidebar layout has a single stat slot, used for the ladder score. The normal layout
        // puts the score under the win-rate label and the win rate under the MVP label.
        if (isDrawerSidebar()) {
            winMvpText.setText("积分");
        } else {
            winRateText.setText("积分");

            winMvpText.setText("胜率");

        }
        if (roleInfo != null) {

            CfmRoleInfoOuterClass.CfmRoleBaseInfo cfmRoleBaseInfo = roleInfo.getCfmRoleBaseInfo();
            if (cfmRoleBaseInfo != null) {
                CfmRoleInfoOuterClass.CfmSeanInfo seanInfo;
                // Pro-season history is preferred when present, otherwise the classic season is
                // shown, and the ladder icon below is picked from the same choice.
                if (cfmRoleBaseInfo.hasProSeanHistoryInfo()) {
                    seanInfo = cfmRoleBaseInfo.getProSeanHistoryInfo();
                } else {
                    seanInfo = cfmRoleBaseInfo.getClassicSeanHistoryInfo();
                }

                // Builds text of the form role name, three spaces, platform name, three spaces,
                // then "LV." and the level.
                String name = cfmRoleBaseInfo.getRoleName() + "   ";
                String area = CfmConfigUtil.getPlatformName(roleInfo.area, roleInfo.partition, roleInfo.plat_id);

                name += area;
                String nameText = name + "   LV.";
                nameText += cfmRoleBaseInfo.getLevel();

                // When no ladder config exists for the id, the icon URL and the grade name stay
                // empty strings.
                CfmConf.CfmLadderConf ladderConf = CfmConfigUtil.getLadderConf(seanInfo.getLadderId());
                String iconUrl = "";
                String ladderName = "";
                if (ladderConf != null) {
                    iconUrl = cfmRoleBaseInfo.hasProSeanHistoryInfo() ? ladderConf.getProIcon() : ladderConf.getClassicIcon();
                    ladderName = ladderConf.getLadderName();
                }

                int totalCount = seanInfo.getGameTimes();
                matchCount.setText(String.valueOf(totalCount));

                // -1 marks a season with no games, which is displayed as a dash instead of a
                // percentage.
                float winRate0 = -1;
                if (totalCount > 0)
                    winRate0 = seanInfo.getWinTimes() / totalCount;

                // The #.#% pattern multiplies the fraction by 100 and keeps at most one decimal
                // place.
                String winRate = winRate0 >= 0 ? new DecimalFormat("#.#%").format(winRate0) : "-";

                if (isDrawerSidebar()) {
                    this.winMvp.setText(String.valueOf(seanInfo.getLastLadderScore()));
                } else {
                    this.winRate.setText(String.valueOf(seanInfo.getLastLadderScore()));
                    winMvp.setText(winRate);
                }


                // Transparent placeholder and error images keep the grade slot blank while loading
                // or when the URL cannot be loaded.
                ImageLoadManager.getInstance().loadImage(gradeView, CDNConstant.getCompleteUrl(iconUrl), R.drawable.transparent, R.drawable.transparent, null);
                gradeName.setText(ladderName);
                this.nameText.setText(nameText);


            }
        }

    }


    @Override
    public void onContentClick() {
        super.onContentClick();

        // The detail fragment receives the same five lookup keys that the card itself uses.
        Bundle bundle = new Bundle();
        bundle.putLong("uid", userId);
        bundle.putString("open_id", openId);
        bundle.putInt("partition", partition);
        bundle.putInt("area", area);
        bundle.putInt("plat_id", platId);

        BaseFragmentActivity.sTopActivity.startFragment(
                new CfmRecordFragment(), bundle, true,
                1, true);
    }

    @Override
    public void share() {
        // Without a loaded role there is nothing to share, so neither the base share step nor the
        // dialog runs.
        if (roleInfo == null) {
            return;
        }
        super.share();
        new HistoryShareDialog.Builder(getContext())
                .withQuery(userId, partition, area, platId, openId)
                .withCfmRoleInfo(roleInfo)
                .withFragmentClass(fromClass)
                .withHorizontal(false)
                .build()
                .show();
    }

    @Override
    public int getBgDrawable() {
        return isDrawerSidebar() ? R.drawable.wodecebianlan_zhanjilapian_cfm : R.drawable.wode_zhanjikapian_cfmditu;
    }

    @Override
    public void loadRecord(long uid, String openId, int area, int partition, int platId) {
        super.loadRecord(uid, openId, area, partition, platId);
        // Reads the cached row synchronously, so the card draws from local data at once, before
        // any network refresh.
        if (uid > 0) {
            roleInfo = DatabaseHelper.getCfmRoleInfoDao().query(uid, this.partition, area, platId);
        } else {
            roleInfo = DatabaseHelper.getCfmRoleInfoDao().query(openId, this.partition, area, platId);
        }

        refresh2();
    }

    private boolean isSameRole(CfmRoleInfoModel roleInfo) {
        // Either identifier may match, but area, partition and platform must all be equal. A null
        // row never matches.
        return roleInfo != null && (TextUtils.equals(roleInfo.open_id, this.openId) || roleInfo.uid == this.userId)
                && roleInfo.area == this.area && roleInfo.partition == this.partition && roleInfo.plat_id == this.platId;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The database filter covers only one identifier, so rows for other areas or partitions of
        // the same account still arrive and are screened out by isSameRole.
        if (userId > 0) {
            DatabaseHelper.getCfmRoleInfoDao().registerObserver(roleObserver,
                    ObserverConstraint.create().addEqual("uid", userId));
        } else {
            DatabaseHelper.getCfmRoleInfoDao().registerObserver(roleObserver,
                    ObserverConstraint.create().addEqual("open_id", openId));
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach stops database updates from reaching a card that is no longer in
        // a window.
        DatabaseHelper.getCfmRoleInfoDao().unregisterObserver(roleObserver);
    }

    @Override
    public int getGameId() {
        // Matches the 102 case that MiniCardsViewPager uses to create this card type.
        return 102;
    }
}
