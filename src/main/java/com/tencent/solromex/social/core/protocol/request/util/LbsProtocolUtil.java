/*
 * Sends location-based requests over the shared socket: reporting the user's position, searching
 * nearby users and searching nearby rooms. Coordinates go out as integer micro-degrees built by
 * convertGeoPosition. Each request is wrapped in a RequestTask keyed by its response class name
 * and passed to the single SocketRequest instance. A successful user search also requests profiles
 * for the returned uids and swaps the local cache table for the new results on a background
 * thread; a class-wide lock keeps those swaps from overlapping. Unlike the home-page helpers,
 * every method here returns without sending anything when the listener is null.
 */
package com.tencent.solromex.social.core.protocol.request.util;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.lbs.LbsUserInfoModel;
import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.lbs.ReportLbsUserRequest;
import com.tencent.solromex.social.core.protocol.request.lbs.SearchLbsRoomRequest;
import com.tencent.solromex.social.core.protocol.request.lbs.SearchLbsUserRequest;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.zennoren.lib.thread.ThreadPool;

import solromex.Common;
import solromex.Lbs;

import java.util.ArrayList;
import java.util.List;

public class LbsProtocolUtil {

    /**
     * Turns degrees into the integer micro-degree form used by GeoPosition. For example, longitude
     * 12.5 becomes 12500000. The int cast truncates toward zero, so -0.0000015 gives -1.5 and then
     * -1, and anything finer than a millionth of a degree is lost.
     */
    public static Common.GeoPosition convertGeoPosition(double longitude, double latitude) {
        double longitudeE6 = longitude * Math.pow(10, 6);
        double latitudeE6 = latitude * Math.pow(10, 6);

        Common.GeoPosition.Builder geoPositionBuilder = Common.GeoPosition.newBuilder();
        // Valid longitudes reach at most 180000000 here, which fits in an int. A double beyond
        // about 2147.48 degrees would saturate at Integer.MAX_VALUE when cast, as Java specifies.
        geoPositionBuilder.setLongitude((int) longitudeE6);
        geoPositionBuilder.setLatitude((int) latitudeE6);

        return geoPositionBuilder.build();
    }

    /**
     * Reports geoPosition to the server and relays the response unchanged.
     */
    public static void reportLbsUser(Common.GeoPosition geoPosition, final IResultListener<ReportLbsUserRequest.ResponseInfo> resultListener) {
        // Returning before the request is built means that with a null listener no report is sent
        // at all.
        if (resultListener == null) {
            return;
        }
        final ReportLbsUserRequest.RequestInfo requestInfo = new ReportLbsUserRequest.RequestInfo(geoPosition);
        // The RequestTask is keyed by the response class name, and the two inner callbacks relay
        // directly because the listener is already known to be non-null.
        RequestTask<ReportLbsUserRequest.RequestInfo, ReportLbsUserRequest.ResponseInfo> requestTask = new RequestTask<ReportLbsUserRequest.RequestInfo, ReportLbsUserRequest.ResponseInfo>(ReportLbsUserRequest.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<ReportLbsUserRequest.ResponseInfo>() {
            @Override
            public void onSuccess(ReportLbsUserRequest.ResponseInfo responseInfo) {
                resultListener.onSuccess(responseInfo);
            }

            @Override
            public void onError(int error, String errorMsg) {
                resultListener.onError(error, errorMsg);
            }
        });
        SocketRequest.getInstance().send(requestTask);
    }

    /**
     * Searches for up to number users near geoPosition. Besides relaying the response, a non-empty
     * result is turned into cache rows and its uids are passed on for a profile fetch. If number
     * is zero or negative it is still sent, and the server decides what it means.
     */
    public static void searchLbsUser(Common.GeoPosition geoPosition, int number, final IResultListener<SearchLbsUserRequest.ResponseInfo> resultListener) {

        if (resultListener == null) {
            return;
        }
        final SearchLbsUserRequest.RequestInfo requestInfo = new SearchLbsUserRequest.RequestInfo(geoPosition, number);
        RequestTask<SearchLbsUserRequest.RequestInfo, SearchLbsUserRequest.ResponseInfo> requestTask = new RequestTask<SearchLbsUserRequest.RequestInfo, SearchLbsUserRequest.ResponseInfo>(SearchLbsUserRequest.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<SearchLbsUserRequest.ResponseInfo>() {
            @Override
            public void onSuccess(SearchLbsUserRequest.ResponseInfo responseInfo) {
                List<Lbs.LbsUserResult> lbsUserResultList = responseInfo.mLbsUserList;
                // A null or empty list skips both the profile fetch and the cache write, so rows
                // from an earlier search stay in the table.
                if (lbsUserResultList != null && lbsUserResultList.size() > 0) {
                    List<Long> uidList = new ArrayList<Long>();
                    List<LbsUserInfoModel> models = new ArrayList<LbsUserInfoModel>();
                    // Each result becomes one row with uid, raw micro-degree coordinates, sex and
                    // area code, and the uid is collected alongside it so the two lists stay the
                    // same length and order.
                    for (int i = 0; i < lbsUserResultList.size(); i++) {
                        Lbs.LbsUserResult lbs = lbsUserResultList.get(i);
                        LbsUserInfoModel item = new LbsUserInfoModel();
                        item.uid = lbs.getUid();
                        item.latitude = lbs.getGeoPosition().getLatitude();
                        item.longitude = lbs.getGeoPosition().getLongitude();
                        item.sex = lbs.getSex();
                        item.area_code = lbs.getAreaCode();
                        models.add(item);
                        uidList.add(item.uid);
                    }
                    // Passing null as the second argument requests profiles for all returned uids
                    // with no completion callback, so the outcome of that fetch is not seen here.
                    UserInfoManager.fetchUserInfoList(uidList, null);
                    LbsUserInfoModel.LbsUserInfoDao dao = DatabaseHelper.getLbsUserInfoDao();
                    // Clearing first makes the cache hold only this latest result set. The clear
                    // and the insert are queued together to ThreadPool, so a read in between can
                    // find the table empty.
                    batchInsertOrUpdateLbsUserDb(dao, models);
                }
                if (resultListener != null) {
                    resultListener.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int error, String errorMsg) {
                resultListener.onError(error, errorMsg);
            }
        });
        SocketRequest.getInstance().send(requestTask);
    }

    /**
     * Queues a clear of the table followed by a batch insert or update of itemList on ThreadPool,
     * run as one step so result sets never mix. A null dao throws at once on the
     * calling thread. Errors in the background write are only printed and never reach any
     * listener.
     */
    private static void batchInsertOrUpdateLbsUserDb(final LbsUserInfoModel.LbsUserInfoDao deviceInfoDao,
                                                final List<LbsUserInfoModel> itemList) {
        // This logs the list size before the dao check, so an empty list is still logged and still
        // reaches the background clear.
        Logger.i("alex_lbs_err","## itemList.size == "+itemList.size());
        // This check runs on the calling thread. With a null dao the exception escapes from
        // onSuccess, and resultListener.onSuccess in searchLbsUser is never reached.
        if (null == deviceInfoDao) {
            throw new NullPointerException("you should init dao first");
        }
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                try{
                    // Locking on the class makes each delete and its following insert run as one
                    // unit with respect to other runs of this method, so two searches finishing
                    // close together cannot interleave their rows.
                    synchronized (LbsProtocolUtil.class) {
                        deviceInfoDao.deleteAll();
                        deviceInfoDao.batchInsertOrUpdate(itemList, null);
                    }
                }catch (Exception ex){
                    // A failure in the delete or the insert is only printed here. The table may
                    // then be left empty, because the delete is not undone.
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Searches for rooms near geoPosition. Unlike searchLbsUser, the response is relayed
     * untouched, with no caching and no follow-up fetch.
     */
    public static void searchLbsRoomList(Common.GeoPosition geoPosition, final IResultListener<SearchLbsRoomRequest.ResponseInfo> resultListener) {

        // As in the other methods, a null listener means no request is sent; the later null checks
        // inside the callbacks therefore always see a listener.
        if (resultListener == null) {
            return;
        }

        final SearchLbsRoomRequest.RequestInfo requestInfo = new SearchLbsRoomRequest.RequestInfo(geoPosition);
        RequestTask<SearchLbsRoomRequest.RequestInfo, SearchLbsRoomRequest.ResponseInfo> requestTask = new RequestTask<SearchLbsRoomRequest.RequestInfo, SearchLbsRoomRequest.ResponseInfo>(SearchLbsRoomRequest.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<SearchLbsRoomRequest.ResponseInfo>() {
            @Override
            public void onSuccess(SearchLbsRoomRequest.ResponseInfo responseInfo) {
                if (resultListener != null) {
                    resultListener.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int error, String errorMsg) {
                if (resultListener != null) {
                    resultListener.onError(error, errorMsg);
                }
            }
        });
        SocketRequest.getInstance().send(requestTask);
    }
}
