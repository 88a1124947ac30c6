/*
 * Shows the record card for game id 105 on top of BaseMiniCardView, reading its data from the CC
 * mini-info table. loadRecord stores the identity, queries that table by uid when it is positive
 * or by openId otherwise, and then refreshes. While the card is attached, an observer on the same
 * table replaces the cached model whenever an update matches this card's identity. The cached
 * model gates sharing, and tapping the content opens CombatRecordFragment with the identity in a
 * Bundle.
 */
package com.tencent.solromex.social.module.record.view.card;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.ObserverConstraint;
import com.tencent.solromex.social.core.database.cc.CcMiniInfoModel;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.personal.share.HistoryShareDialog;
import com.tencent.solromex.social.module.record.cc.CombatRecordFragment;

import java.util.ArrayList;

public class CcMiniCardView extends BaseMiniCardView implements RecordCard {


    /**
     * Latest mini-info row for the identity; it stays null until loadRecord finds one, and share
     * does nothing while it is null.
     */
    private CcMiniInfoModel ccInfo;


    public CcMiniCardView(Context context, LayoutStyle layoutStyle) {
        super(context, layoutStyle);
    }

    /**
     * Called from the base constructor, so bgImage is bound by super.initViews but this class's
     * own fields are not yet initialized.
     */
    @Override
    public void initViews() {


        super.initViews();

        bgImage.setImageResource(getBgDrawable());
    }

    /**
     * After a role switch this only redraws; it does not query ccInfo again.
     */
    @Override
    public void refresh() {

        refresh2();
    }

    @Override
    public int getBgDrawable() {
        return getLayoutStyle() == LayoutStyle.DRAWER_SIDEBAR
                ? R.drawable.wode_zhanjikapian_wodehuobanzuiduo_ditu_2
                : R.drawable.wode_zhanjikapian_wodehuobanzuiduo_ditu_2;
    }

    @Override
    public void refresh2() {

        super.refresh2();

        bgImage.setImageResource(R.drawable.wode_zhanjikapian_wodehuobanzuiduo_ditu_2);
    }

    @Override
    public void onContentClick() {

        super.onContentClick();

        Bundle bundle = new Bundle();
        // The bundle carries the full identity under these keys for the opened fragment.
        bundle.putLong("uid", userId);
        bundle.putString("open_id", openId);
        bundle.putInt("partition", partition);
        bundle.putInt("area", area);
        bundle.putInt("plat_id", platId);

        BaseFragmentActivity.sTopActivity.startFragment(new CombatRecordFragment(), bundle, true, 1, true);
    }

    @Override
    public void share() {

        // No share until a model with base info has been loaded or received.
        if (ccInfo == null || ccInfo.getCcMiniBaseInfo() == null) {
            return;
        }
        super.share();
        new HistoryShareDialog.Builder(getContext())
                .withQuery(userId, partition, area, platId, openId)
                .withCcMiniInfo(ccInfo)
                .withFragmentClass(fromClass)
                .withHorizontal(false)
                .build()
                .show();
    }

    @Override
    public void loadRecord(long userId, String openId, int area, int partition, int platId) {
        super.loadRecord(userId, openId, area, partition, platId);
        // A userId of 0 or less leaves openId as the only key for the query.
        if (userId > 0) {
            ccInfo = DatabaseHelper.getCcMiniInfoDao().query(userId, partition, area, platId);
        } else {
            ccInfo = DatabaseHelper.getCcMiniInfoDao().query(openId, partition, area, platId);
        }
        refresh2();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The filter key is chosen the same way as in the query of loadRecord.
        if (userId > 0) {
            DatabaseHelper.getCcMiniInfoDao().registerObserver(ccInfoObserver, ObserverConstraint.create().addEqual("uid", userId));
        } else {
            DatabaseHelper.getCcMiniInfoDao().registerObserver(ccInfoObserver, ObserverConstraint.create().addEqual("open_id", openId));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DatabaseHelper.getCcMiniInfoDao().unregisterObserver(ccInfoObserver);
    }

    private IDBObserver<CcMiniInfoModel> ccInfoObserver = new IDBObserver<CcMiniInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<CcMiniInfoModel> entities) {
            // Only the first entity is checked and kept.
            if (entities != null && entities.size() > 0 && matchesModel(entities.get(0))) {
                ccInfo = entities.get(0);
                refresh2();
            }
        }

        @Override
        public void onDelete() {

        }
    };

    private boolean matchesModel(CcMiniInfoModel model) {
        if (model != null) {
            // Rejects only when neither openId nor uid matches, so either one is enough; area,
            // partition and platform must all be equal, so the same uid with another partition
            // returns false.
            if ((!TextUtils.equals(model.open_id, openId) && model.uid != userId)) {
                return false;
            }
            if ((model.area != area
                    || model.partition != partition
                    || model.plat_id != platId)) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int getGameId() {
        return 105;
    }
}
