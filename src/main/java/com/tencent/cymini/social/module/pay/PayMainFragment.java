/*
 * Shows the logged-in user's diamond balance and starts a diamond purchase. On activity creation
 * the fragment takes the wallet DAO, registers an observer on it, and fills the count from the
 * locally stored wallet. Later wallet changes for the current user reach the observer, which posts
 * the label refresh to the UI thread. After the enter animation a server assets query runs, and
 * only its failures are shown, as toasts. The observer is unregistered on detach through the same
 * stored DAO.
 */
package com.tencent.cymini.social.module.pay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.tencent.cymini.R;
import com.tencent.cymini.social.core.database.DatabaseHelper;
import com.tencent.cymini.social.core.database.IDBObserver;
import com.tencent.cymini.social.core.database.shop.WalletModel;
import com.tencent.cymini.social.core.midas.MidasUtils;
import com.tencent.cymini.social.core.protocol.request.IResultListener;
import com.tencent.cymini.social.core.protocol.request.shop.GetAssetsRequest;
import com.tencent.cymini.social.core.protocol.request.util.ShopProtocolUtil;
import com.tencent.cymini.social.core.widget.CustomToastView;
import com.tencent.cymini.social.module.account.AccountManager;
import com.tencent.cymini.social.module.base.TitleBarFragment;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.Utils;

import java.util.ArrayList;

/**
 * 充值主界面
 */
public class PayMainFragment extends TitleBarFragment {

    @Bind(R.id.pay_action_diamond)
    TextView actionDiamond;
    @Bind(R.id.pay_num_diamond_count)
    TextView diamondCountTxt;

    /**
     * Kept so destroyOnDetach can unregister the same observer; it stays null until
     * initOnActivityCreated runs.
     */
    WalletModel.WalletDao walletDao;
    /**
     * Takes the first model whose userId matches the logged-in user. A null list, an empty list,
     * or models only for other users leave the label unchanged.
     */
    private IDBObserver<WalletModel> walletObserver = new IDBObserver<WalletModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<WalletModel> models) {
            WalletModel currentModel = null;
            if (models != null && models.size() > 0) {
                for (WalletModel model : models) {
                    if (model.userId == AccountManager.getInstance().getUserId()) {
                        currentModel = model;
                        break;
                    }
                }
            }
            if (currentModel != null) {
                // currentModel is reassigned in the loop, so it is not effectively final; this
                // copy lets the anonymous Runnable capture it.
                WalletModel finalCurrentModel = currentModel;
                // Posting keeps the TextView update on the UI thread, whichever thread the DAO
                // notifies from.
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        updateDiamondCount(finalCurrentModel);
                    }
                });
            }
        }

        @Override
        public void onDelete() {

        }
    };

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("充值支付");
    }

    @Override
    protected View createNewContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_pay_main, container, false);
    }

    @Override
    protected void initOnActivityCreated(View self, Bundle savedInstanceState) {
        // The observer is registered before the initial query, so a wallet change that lands
        // between the two still reaches the label.
        walletDao = DatabaseHelper.getWalletDao();
        walletDao.registerObserver(walletObserver);
        updateDiamondCount(walletDao.queryWalletInfo(AccountManager.getInstance().getUserId()));
    }

    @Override
    protected void onEnterAnimationEnd(View rootView, Bundle savedInstanceState) {
        // The label is never set from this response; on success it is only checked for an
        // invalid-diamond flag.
        ShopProtocolUtil.getAssetsRequest(false, true, true, new IResultListener<GetAssetsRequest.ResponseInfo>() {
            @Override
            public void onSuccess(GetAssetsRequest.ResponseInfo responseInfo) {
                checkDiamondResult(responseInfo);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                CustomToastView.showErrorToastView("查询钻石出错," + errorMsg + "," + errorCode);
            }
        });
    }

    private void checkDiamondResult(GetAssetsRequest.ResponseInfo responseInfo) {
        // A null response or null inner response is ignored. Only an explicit invalid-diamond flag
        // produces a toast, which carries the server's diamond error code.
        if (responseInfo != null && responseInfo.response != null && !responseInfo.response.getDiamondValid()) {
            CustomToastView.showToastView("查询钻石出错," + responseInfo.response.getDiamondErrCode());
        }
    }


    private void updateDiamondCount(WalletModel walletModel) {
        // A missing local wallet record is replaced by a default WalletModel, so the label shows
        // that model's default diamondNum instead of failing on null.
        if (walletModel == null) {
            walletModel = new WalletModel();
        }
        diamondCountTxt.setText(Utils.generateNumberShownString(walletModel.diamondNum));
    }

    @Override
    protected void destroyOnDetach() {
        // walletDao is still null if detach happens before initOnActivityCreated ran.
        if (walletDao != null) {
            walletDao.unregisterObserver(walletObserver);
        }
    }

    @Override
    public void onAccountLogin(long l) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    protected void doOnVisiableChanged(boolean visibleToUser) {

    }

    @OnClick(R.id.pay_action_diamond)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pay_action_diamond:
                // The payment is launched with the fixed arguments 0, 100, 0. Both callbacks are
                // empty, so after a purchase the label changes only when the wallet observer
                // fires.
                MidasUtils.midasLaunchPay(getActivity(), 0, 100, 0, new MidasUtils.MidasPayListener() {
                    @Override
                    public void onSuccess(int iflySn, int balance, MidasUtils.SHOP_STATE state) {

                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {

                    }
                });
                break;
        }
    }
}
