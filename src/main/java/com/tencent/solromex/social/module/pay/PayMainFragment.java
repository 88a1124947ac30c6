/*
 * Shows the current user's diamond balance and a button that starts a payment. After the activity
 * is created, it reads the balance from the local wallet table and registers an observer that
 * redraws the count when matching rows change. Once the enter animation ends, it asks the server
 * for assets and shows a toast if the query fails or the balance is not valid. The observer is
 * unregistered on detach, and it has to stay registered only while the fragment is attached.
 */
package com.tencent.solromex.social.module.pay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.shop.WalletModel;
import com.tencent.solromex.social.core.midas.MidasUtils;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.shop.GetAssetsRequest;
import com.tencent.solromex.social.core.protocol.request.util.ShopProtocolUtil;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.TitleBarFragment;
import com.tencent.solromex.social.module.user.AccountManager;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.Utils;

import java.util.ArrayList;

public class PayMainFragment extends TitleBarFragment {
    @Bind(R.id.pay_action_diamond)
    TextView actionDiamond;
    @Bind(R.id.pay_num_diamond_count)
    TextView diamondCountTxt;

    WalletModel.WalletDao walletDao;

    /**
     * Held in a field so that the same instance can be passed to both registerObserver and
     * unregisterObserver.
     */
    private IDBObserver<WalletModel> walletObserver = new IDBObserver<WalletModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<WalletModel> updates) {
            WalletModel model = null;
            // A null or empty list leaves model null, so nothing is redrawn.
            if (updates != null && updates.size() > 0) {
                for (WalletModel walletModel : updates) {
                    // Only the first row whose userId equals the logged-in user is used; rows for
                    // other users are skipped.
                    if (walletModel.userId == AccountManager.getInstance().getUserId()) {
                        model = walletModel;
                        break;
                    }
                }
            }

            if (model != null) {
                // The value is copied into a final local because the anonymous Runnable can only
                // capture final or effectively final variables, and model is reassigned above.
                final WalletModel walletModel = model;
                // The view update is posted to the UI thread, so the observer can be called from
                // another thread without touching views there.
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        updateDiamondCount(walletModel);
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
    protected void initOnActivityCreated(View rootView, Bundle savedInstanceState) {
        walletDao = DatabaseHelper.getWalletDao();
        walletDao.registerObserver(walletObserver);

        // The local value is drawn at once, so the count shows before the server request made in
        // onEnterAnimationEnd returns.
        WalletModel model = walletDao.queryWalletInfo(AccountManager.getInstance().getUserId());
        updateDiamondCount(model);
    }

    @Override
    protected void onEnterAnimationEnd(View fragmentView, Bundle savedInstanceState) {
        ShopProtocolUtil.getAssetsRequest(true, true, new IResultListener() {
            @Override
            public void onSuccess(Object result) {
                checkDiamondResult((GetAssetsRequest.ResponseInfo) result);
            }

            public void checkDiamondResult(GetAssetsRequest.ResponseInfo response) {
                // A null response or null inner response is ignored with no toast; only an
                // explicit invalid-diamond flag shows the error code.
                if (response != null && response.response != null) {
                    if (!response.response.getDiamondValid()) {
                        //钻石余额查询错误
                        CustomToastView.showToastView("查询钻石出错," + response.response.getDiamondErrCode());
                    }
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // A failure of the request itself shows the error text and code in an error-style
                // toast.
                CustomToastView.showErrorToastView("查询钻石出错," + errMsg + "," + errCode);
            }
        });
    }

    @OnClick({R.id.pay_action_diamond})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pay_action_diamond:
                MidasUtils.midasLaunchPay(getActivity(), 0, 100, 0, new MidasUtils.MidasPayListener() {
                    @Override
                    public void onSuccess(int payAmount, int rate, MidasUtils.SHOP_STATE shop_state) {

                    }

                    @Override
                    public void onError(int code, String msg) {

                    }
                });
                break;
        }
    }

    private void updateDiamondCount(WalletModel model) {
        // A missing row is drawn as a fresh WalletModel's default count instead of failing on
        // null.
        if (model == null) {
            model = new WalletModel();
        }
        diamondCountTxt.setText(Utils.generateNumberShownString(model.diamondNum));
    }

    @Override
    protected void doOnVisiableChanged(boolean visiable) {

    }

    @Override
    protected void destroyOnDetach() {
        // walletDao is null if initOnActivityCreated never ran, and in that case there is nothing
        // to unregister.
        if (walletDao != null) {
            walletDao.unregisterObserver(walletObserver);
        }
    }

    @Override
    public void onAccountLogin(long userId) {

    }

    @Override
    public void onRoleChanged(long userId) {

    }

    @Override
    public void onLogout() {

    }
}
