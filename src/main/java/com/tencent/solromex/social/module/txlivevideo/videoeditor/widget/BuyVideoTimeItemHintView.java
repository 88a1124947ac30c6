/*
 * A hint view offers a buy button for one shop item and stays hidden until its data has arrived
 * and the user is not already at the item's per-user limit. setUserId binds to the nested service
 * unless a per-user preference records that the hint was shown before. The service fetches the
 * goods list, picks the matching entry and returns it as protobuf bytes to shopCallback, which
 * parses it on the UI handler. The view becomes visible only once both that entry and allowShow
 * have arrived, in either order, and checkShow then sets the preference. A click opens a confirm
 * dialog holding the bound service interface, and a successful purchase may hide the view and is
 * forwarded to the refresh callback.
 */
package com.tencent.solromex.social.module.txlivevideo.videoeditor.widget;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import cn.finalteam.galleryfinal.dlg.HandlerFactory;

import com.google.protobuf.InvalidProtocolBufferException;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.aidl.IShopCallbackInterface;
import com.tencent.solromex.social.aidl.IShopInterface;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.shop.WalletModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.shop.BuyGoodsInMallRequestBase;
import com.tencent.solromex.social.core.protocol.request.shop.BuyGoodsInMallRequestUtil;
import com.tencent.solromex.social.core.protocol.request.shop.GetAssetsRequest;
import com.tencent.solromex.social.core.protocol.request.shop.GetGoodsListInMallRequestBase;
import com.tencent.solromex.social.core.protocol.request.shop.GetGoodsListInMallRequestUtil;
import com.tencent.solromex.social.core.protocol.request.util.ShopProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.module.shop.ShopConfigUtil;
import com.tencent.solromex.social.module.shop.ConfirmBuyDialog;
import com.tencent.solromex.ui.utils.NoDoubleClickUtils;
import com.zennoren.lib.sharepreference.SharePreferenceManager;

import solromex.Shop;

import java.util.List;

public class BuyVideoTimeItemHintView extends FrameLayout {

    /**
     * Goods entry parsed from the service reply. It is null until the first reply and becomes null
     * again if the reply bytes were null. Its total user limit is the threshold that
     * hideIfHasBagItem compares bag counts against.
     */
    private Shop.GoodsInfo goodsInfo;
    /**
     * Set only by allowShow. While it is false, checkShow refuses to show the view, so the host
     * decides the earliest moment the hint may appear.
     */
    private boolean dataReady;
    /**
     * Zero until setUserId runs. It keys both the per-user database and the preference file name,
     * and checkShow rejects values at or below zero.
     */
    private long userId;

    /**
     * Assigned when the service connects and handed to the buy dialog. It stays null if setUserId
     * returned early or the connection has not yet been made.
     */
    private IShopInterface shopService;
    private IResultListener refreshCallback;
    /**
     * Non-null while a bind made by setUserId is in force. onDetachedFromWindow unbinds it once
     * and clears it, so a second detach does nothing.
     */
    private ServiceConnection serviceConnection;



    public BuyVideoTimeItemHintView(Context context) {
        super(context);
        // Every constructor starts the view hidden; only checkShow sets it visible.
        hide();
    }

    public BuyVideoTimeItemHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        hide();
    }

    public BuyVideoTimeItemHintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        hide();
    }

    void hide() {
        this.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both buttons are looked up here because the child views exist only after inflation. A
        // layout missing either id makes findViewById return null, and the listener call then
        // throws.
        findViewById(R.id.buy_item).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that the double-click helper flags return without opening a dialog.
                if (NoDoubleClickUtils.isDoubleClick()) {
                    return;
                }
                createBuyDialog(goodsInfo);
            }
        });
        findViewById(R.id.close_buy_item).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close hides only this instance. It is the preference written in checkShow that
                // stops later setUserId calls from fetching again.
                setVisibility(GONE);
            }
        });
    }

    /**
     * Called from both allowShow and the service reply, so the view appears when the later of the
     * two arrives. The user record is queried before the guard, so the lookup runs with whatever
     * userId currently holds, including zero.
     */
    private void checkShow() {
        AllUserInfoModel.AllUserInfoDao allUserInfoDao = (AllUserInfoModel.AllUserInfoDao) DatabaseHelper.getUserDatabaseHelper(userId)
                .getDao(AllUserInfoModel.class);
        AllUserInfoModel userInfoModel = allUserInfoDao.query(userId);
        if (!dataReady || goodsInfo == null || userId <= 0 || userInfoModel == null) {
            Logger.e("Logger", "checkShow fail:" + dataReady + "_" + goodsInfo + "_" + userId + "_" + userInfoModel);
            return;
        }

        // The view is shown first and then hidden again if the wallet already holds enough of the
        // item.
        setVisibility(VISIBLE);

        WalletModel model = ((WalletModel.WalletDao) DatabaseHelper.getUserDatabaseHelper(userId).getDao(WalletModel.class))
                .queryWalletInfo(userId);
        // A missing wallet record passes null, which leaves the view visible.
        hideIfHasBagItem(model == null ? null : model.getBagItems());
        SharedPreferences sharedPreferences = SharePreferenceManager.getInstance().getSharedPreferences(userId + "_tools", Context.MODE_PRIVATE);
        // commit writes synchronously. The flag makes setUserId skip binding for this user from
        // then on, even if the bag check has just hidden the view.
        sharedPreferences.edit().putBoolean("has_show_before", true).commit();
    }

    /**
     * Binder callback that the service invokes off the UI thread. Each method posts to the UI
     * handler because view visibility must be changed on the UI thread.
     */
    private IShopCallbackInterface shopCallback = new IShopCallbackInterface.Stub() {
        @Override
        public void onSuccess(final byte[] responseBytes) throws RemoteException {
            HandlerFactory.getHandler("thread_ui").post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Null bytes clear goodsInfo, so checkShow logs and returns without
                        // showing the view.
                        goodsInfo = responseBytes == null ? null : Shop.GoodsInfo.parseFrom(responseBytes);
                        checkShow();
                    } catch (InvalidProtocolBufferException e) {
                        // A parse failure leaves goodsInfo unchanged and skips checkShow.
                        Logger.e("BuyVideoTimeItemHintView", "InvalidProtocolBufferException:" + e.toString(), e);
                    }
                }
            });
        }

        @Override
        public void onSuccess2(byte[] responseBytes, byte[] responseBytes1) throws RemoteException {

        }

        @Override
        public void onError(final int errCode, final String errMsg) throws RemoteException {
            HandlerFactory.getHandler("thread_ui").post(new Runnable() {
                @Override
                public void run() {
                    Logger.e("BuyVideoTimeItemHintView", "获取商品失败" + errCode + "_" + errMsg);
                }
            });
        }

        public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException {

        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the bind made in setUserId. A view that is detached and then reattached does
        // not bind again unless setUserId is called again.
        if (serviceConnection != null) {
            getContext().unbindService(serviceConnection);
            serviceConnection = null;
        }
    }

    /**
     * Builds the confirm dialog from the goods entry passed in, the user record read from the
     * per-user database, and shopService, which is null if setUserId skipped binding.
     */
    void createBuyDialog(Shop.GoodsInfo goodsInfo) {
        Logger.e("Logger", "createBuyDialog:" + (goodsInfo == null ? "" : goodsInfo.toString()));
        AllUserInfoModel.AllUserInfoDao allUserInfoDao = (AllUserInfoModel.AllUserInfoDao) DatabaseHelper.getUserDatabaseHelper(userId).getDao(AllUserInfoModel.class);
        AllUserInfoModel userInfoModel = allUserInfoDao.query(userId);
        ConfirmBuyDialog dialog = new ConfirmBuyDialog.ConfirmBuyBuilder(getContext())
                .setGoodsInfo(goodsInfo)
                .setUserInfo(userInfoModel)
                .setShopInterface(shopService)
                .setResultListener(new IResultListener() {
                    @Override
                    public void onSuccess(Object result) {
                        handleBuySuccess((ConfirmBuyDialog.ConfirmBuyBuilder.BuySuccessResult) result);
                    }

                    public void handleBuySuccess(ConfirmBuyDialog.ConfirmBuyBuilder.BuySuccessResult result) {
                        // Asset data that came back with the purchase is checked, so the hint
                        // hides once the count reaches the limit. The refresh callback is told of
                        // the success either way.
                        if (result.assetRsp != null) {
                            hideIfHasBagItem(result.assetRsp.getBagItemsList());
                        }
                        if (refreshCallback != null)
                            refreshCallback.onSuccess(result);
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        if (refreshCallback != null)
                            refreshCallback.onError(errCode, errMsg);
                    }
                })
                .build();

        // A null dialog is logged and nothing is shown.
        if (dialog != null) {
            // Captured once, so the show and dismiss listeners choose the same page name and each
            // begin-page report is paired with its end.
            final boolean validRole = dialog.hasValidRole;
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    if (validRole) {
                        MtaReporter.trackBeginPage("me_mall_gift_confirm");
                    } else {
                        MtaReporter.trackBeginPage("me_mall_exchangeconf_norole");
                    }
                    MtaReporter.trackCustomEvent("me_mall_gift_confirm_show");
                }
            });

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (validRole) {
                        MtaReporter.trackEndPage("me_mall_gift_confirm");
                    } else {
                        MtaReporter.trackEndPage("me_mall_exchangeconf_norole");
                    }
                }
            });
            dialog.show();
        } else {
            Logger.e("Logger", "createBuyDialog fail:" + userId + "_" + getContext() + "_" + userInfoModel);
        }
    }

    /**
     * May be null; both buy result paths check for null before forwarding.
     */
    public void setRefreshCallback(IResultListener refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    /**
     * If this user's preference says the hint was shown before, the method returns without
     * binding. goodsInfo then stays null and checkShow keeps the view hidden. The id must be
     * positive for checkShow to pass.
     */
    public void setUserId(long userId) {
        this.userId = userId;

        SharedPreferences sharedPreferences = SharePreferenceManager.getInstance().getSharedPreferences(userId + "_tools", Context.MODE_PRIVATE);
        boolean showBefore = sharedPreferences.getBoolean("has_show_before", false);

        if (showBefore) {
            return;
        }

        Intent intent = new Intent();
        intent.setAction("com.alterex.solromex.service.BuyNetworkService");
        // Setting the package limits the bind to a service in this app that handles the action.
        intent.setPackage(getContext().getPackageName());
        // The connection is assigned while the argument is evaluated, before bindService runs, so
        // detach can unbind it. BIND_AUTO_CREATE starts the service if it is not already running.
        getContext().bindService(intent, serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                shopService = IShopInterface.Stub.asInterface(service);
                try {
                    // The request runs inside the service, and its reply reaches shopCallback.
                    shopService.getGoodsListInMall(shopCallback);

                } catch (RemoteException e) {
                    Logger.e("BuyVideoTimeItemHintView", "getGoodsListInMall error:" + e.toString(), e);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        }, Context.BIND_AUTO_CREATE);
    }

    /**
     * If the goods reply has already arrived, the view shows now; otherwise the later reply shows
     * it.
     */
    public void allowShow() {
        dataReady = true;
        checkShow();
    }

    /**
     * Only the first bag entry with the matching prop id is examined. With a total user limit of
     * 3, a count of 3 hides the view and a count of 2 leaves it unchanged. The method only ever
     * sets GONE, and null input or a null goodsInfo leaves visibility untouched.
     */
    void hideIfHasBagItem(List<Shop.BagItemInfo> bagItemInfos) {
        boolean hide = false;
        if (bagItemInfos != null && goodsInfo != null) {
            for (int idx = 0; idx < bagItemInfos.size(); ++idx) {
                // 101 is the inner prop id of the item offered here
                if (bagItemInfos.get(idx).getPropsId() == 101) {
                    if (bagItemInfos.get(idx).getNum() >= goodsInfo.getTotalUserLimit()) {
                        hide = true;
                    }
                    break;
                }
            }
        }
        if (hide) {
            setVisibility(GONE);
        }
    }

    /**
     * Bound service that runs the shop network requests and reports each result to registered
     * binder callbacks as protobuf bytes.
     */
    public static class BuyNetworkService extends Service {
        @Override
        public IBinder onBind(Intent intent) {
            return new ShopInterfaceStub();
        }

        class ShopInterfaceStub extends IShopInterface.Stub {
            /**
             * Each broadcast unregisters every callback it reaches, so a callback hears one result
             * unless a remote failure stops the loop first. A result from one request reaches
             * every callback still registered in this stub.
             */
            RemoteCallbackList<IShopCallbackInterface> callbackList = new RemoteCallbackList<>();

            @Override
            public void getGoodsListInMall(IShopCallbackInterface callback) {
                // Registered before the request starts, so the broadcast that follows finds it.
                this.callbackList.register(callback);
                GetGoodsListInMallRequestUtil.GetGoodsListInMall(new IResultListener() {
                    @Override
                    public void onSuccess(Object result) {
                        handleGoodsList((GetGoodsListInMallRequestBase.ResponseInfo)result);
        }

        // Takes the first goods entry with the matching inner prop id and sends its serialized
        // bytes. If no entry matches, every waiting callback gets error -101.
        public void handleGoodsList(GetGoodsListInMallRequestBase.ResponseInfo responseInfo) {
            Shop.GoodsInfo goodsInfo = null;
            for (int idx = 0; idx < responseInfo.response.getGoodsInfoListCount(); ++idx) {
                    Shop.GoodsInfo info = responseInfo.response.getGoodsInfoList(idx);
                    if (info.getInnerPropId() == 101) {
                        goodsInfo = info;
                        break;
                    }
                }
                if (goodsInfo != null) {
                    broadcastSuccess(goodsInfo.toByteArray());
                } else {
                    broadcastError(-101, "not find 101");
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                Logger.e("BuyVideoTimeItemHintView", "GetGoodsListInMall error:" + errCode + "_" + errMsg);
                broadcastError(errCode, errMsg);
            }
        });
    }

            @Override
            public void BuyGoodsInMall(int goodsId, int roomId, int zoneId, IShopCallbackInterface callback) throws RemoteException {
                this.callbackList.register(callback);
                // The price is looked up locally from the shop config by goods id, not taken from
                // the caller.
                BuyGoodsInMallRequestUtil.BuyGoodsInMall(goodsId, roomId, zoneId, 0, 0, ShopConfigUtil.getGoodsPrice(goodsId), 3, new IResultListener() {

                    @Override
                    public void onSuccess(Object result) {
                        handleBuyResult((BuyGoodsInMallRequestBase.ResponseInfo)result);
                    }

                    public void handleBuyResult(final BuyGoodsInMallRequestBase.ResponseInfo buyInfo) {
                        // After a successful purchase, the assets are fetched again so the reply
                        // carries the updated bag. If that fetch fails, callbacks get its error
                        // even though the purchase request reported success.
                        ShopProtocolUtil.getAssetsRequest(false, true, true, new IResultListener() {
                            @Override
                            public void onSuccess(Object result) {
                                handleAssets((GetAssetsRequest.ResponseInfo) result);
                            }

                            public void handleAssets(GetAssetsRequest.ResponseInfo assetsRsp) {
                                // The purchase and asset responses are serialized separately and
                                // delivered together through onSuccess2.
                                broadcastSuccess2(buyInfo.response.toByteArray(), assetsRsp.response.toByteArray());
                            }

                            @Override
                            public void onError(int errCode, String errMsg) {
                                Logger.e("BuyVideoTimeItemHintView", "getAssetsRequest error:" + errCode + "_" + errMsg);
                                broadcastError(errCode, errMsg);
                            }
                        });
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        broadcastError(errCode, errMsg);
                    }
                });
            }

            // A failing callback ends the broadcast
            void broadcastSuccess(byte[] response) {
                // Unregistering inside the loop is allowed because beginBroadcast works on a
                // snapshot taken when it is called. finishBroadcast sits in finally because the
                // next beginBroadcast throws if a previous broadcast was never finished.
                int N = this.callbackList.beginBroadcast();
                try {
                    for (int i = N - 1; i >= 0; --i) {
                        // A null payload is reported as error -1 instead of a success.
                        if (response != null)
                            this.callbackList.getBroadcastItem(i).onSuccess(response);
                        else
                            this.callbackList.getBroadcastItem(i).onError(-1, "byte is null");
                        this.callbackList.unregister(this.callbackList.getBroadcastItem(i));
                    }
                } catch (RemoteException e) {
                    Logger.e("BuyVideoTimeItemHintView", e.toString(), e);
                } finally {
                    this.callbackList.finishBroadcast();
                }
            }

            void broadcastSuccess2(byte[] buyedResponse, byte[] assetsResponse) {
                int N = this.callbackList.beginBroadcast();
                try {
                    for (int i = N - 1; i >= 0; --i) {
                        // Same pattern as broadcastSuccess, but neither byte array is checked for
                        // null.
                        this.callbackList.getBroadcastItem(i).onSuccess2(buyedResponse, assetsResponse);
                        this.callbackList.unregister(this.callbackList.getBroadcastItem(i));
                    }
                } catch (RemoteException e) {
                    Logger.e("BuyVideoTimeItemHintView", e.toString(), e);
                } finally {
                    this.callbackList.finishBroadcast();
                }
            }

            void broadcastError(int code, String msg) {
                int N = this.callbackList.beginBroadcast();
                try {
                    for (int i = N - 1; i >= 0; --i) {
                        // Every remaining callback gets the same code and message and is then
                        // unregistered.
                        this.callbackList.getBroadcastItem(i).onError(code, msg);
                        this.callbackList.unregister(this.callbackList.getBroadcastItem(i));
                    }
                } catch (RemoteException e) {
                    Logger.e("BuyVideoTimeItemHintView", e.toString(), e);
                } finally {
                    this.callbackList.finishBroadcast();
                }
            }

            public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) {

            }

        }

    }
}
