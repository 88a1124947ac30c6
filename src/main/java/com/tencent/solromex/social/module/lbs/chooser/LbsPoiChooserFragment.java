/*
 * Shows a list of nearby places for the user to pick one, built from a reverse-geocode lookup of
 * the device position. On activity creation the list holds a leading null row plus any preselected
 * place from the "poi" argument, and location availability is checked. Once the enter animation
 * ends, a permitted fragment asks LbsUtil for a position, falls back to the cached one on error,
 * and sends it to geo2address. The response rebuilds poiList as the null row, a city row, the
 * selected place and the remaining nearby places. Picking a row notifies whichever listener the
 * launcher set, PoiItem callbacks from show or LbsPoi callbacks from startPoiChooser, then closes
 * the fragment; network and permission events rerun the lookup.
 */
package com.tencent.solromex.social.module.lbs.chooser;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;
import androidx.core.content.PermissionChecker;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import butterknife.Bind;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.io.serialization.Serializable;
import com.tencent.solromex.social.core.lbs.LbsPermissionChangedEvent;
import com.tencent.solromex.social.core.network.NetworkChangedEvent;
import com.tencent.solromex.social.core.network.util.NetworkUtil;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.ListEmptyView;
import com.tencent.solromex.social.module.base.TitleBarFragment;
import com.tencent.solromex.social.module.friend.widget.ColorDividerItemDecoration;
import com.tencent.solromex.social.module.lbs.LbsUtil;
import com.tencent.solromex.social.module.map.GeoPositionConverter;
import com.tencent.solromex.tinker.BaseAppLike;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.result.AddressComponent;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.solromex.log.Logger;

import solromex.Common;

import java.util.ArrayList;
import java.util.List;

public class LbsPoiChooserFragment extends TitleBarFragment {

    @Bind(R.id.common_recyclerview)
    RecyclerView recyclerView;

    /**
     * Backing rows for the adapter; index 0 is always null, both at creation and after each
     * rebuild in requestPoiList.
     */
    private List<PoiItem> poiList = new ArrayList<>();
    private LbsPoiChooserListAdapter adapter;

    private PoiSelectListener selectListener;
    private PoiChooserListener poiSelectListener;
    /**
     * Place passed in by the launcher, or null; requestPoiList keeps it right after the city row
     * and drops results with the same id.
     */
    private PoiItem selectedPoi;
    private ViewStub emptyViewStub;

    private TencentSearch tencentSearch;

    /**
     * Recomputed in initOnActivityCreated and on each LbsPermissionChangedEvent; it ends up true
     * only when location services are on and both fine and coarse permissions are granted.
     */
    private boolean locationPermitted = true;

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("所在位置");
    }

    @Override
    protected View createNewContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return (ViewGroup) inflater.inflate(R.layout.view_common_recyclerlist, null, false);
    }

    @Override
    protected void initOnActivityCreated(View rootView, Bundle savedInstanceState) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new ColorDividerItemDecoration(0x0CFFFFFF, 15 * VitualDom.getDensity()));

        adapter = new LbsPoiChooserListAdapter(getContext());
        adapter.setListener(new LbsPoiChooserListAdapter.PoiSelectListener() {
            @Override
            public void onPoiSelected(PoiItem poiItem, int position) {

                if (selectListener != null) {
                    selectListener.onPoiSelected(poiItem);
                }
                if (poiSelectListener != null) {
                    poiSelectListener.onPoiSelected(toLbsPoi(poiItem));
                }
                // Both listeners are tried, but each launcher sets only one of them; the fragment
                // closes after any pick, including the null row.
                finishSelf();
            }
        });
        recyclerView.setAdapter(adapter);

        //填入数据源
        poiList.add(null);
        // startPoiChooser passes an LbsPoi, show() passes a PoiItem.
        Object poiArgument = getArguments().getSerializable("poi");
        // A missing "poi" key gives null here, since instanceof is false for null and the cast
        // passes null through.
        selectedPoi = poiArgument instanceof LbsPoi ? toPoiItem((LbsPoi) poiArgument) : (PoiItem) poiArgument;
        if (selectedPoi != null) {
            poiList.add(selectedPoi);
        }
        // Until the lookup returns, the list is only the null row plus the preselected place, e.g.
        // [null, selected], or [null] with no argument.
        adapter.setPois(selectedPoi, poiList);

        // One failed condition is enough: location services off, or either fine or coarse not
        // PERMISSION_GRANTED, sets the flag to false.
        locationPermitted = true;
        if (!LbsUtil.isLocationEnabled(BaseAppLike.getGlobalContext())) {
            locationPermitted = false;
        } else {
            int fine = PermissionChecker.checkPermission(BaseAppLike.getGlobalContext(), Manifest.permission.ACCESS_FINE_LOCATION, Process.myPid(), Process.myUid(), BaseAppLike.getGlobalContext().getPackageName());
            int coarse = PermissionChecker.checkPermission(BaseAppLike.getGlobalContext(), Manifest.permission.ACCESS_COARSE_LOCATION, Process.myPid(), Process.myUid(), BaseAppLike.getGlobalContext().getPackageName());
            if (!(fine == PackageManager.PERMISSION_GRANTED && coarse == PackageManager.PERMISSION_GRANTED)) {
                locationPermitted = false;
            }
        }

        // A denied state is shown at once, while the permitted branch only reveals the list and
        // leaves the lookup to onEnterAnimationEnd.
        if (!locationPermitted) {
            updateContentState();
        } else {
            if (emptyViewStub != null) {
                emptyViewStub.setVisibility(View.GONE);
            }
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void doOnVisiableChanged(boolean visible) {
    }

    @Override
    protected void onEnterAnimationEnd(View rootView, Bundle savedInstanceState) {
        // Only the permitted case runs here, which starts the position request; the denied empty
        // view was already shown during creation.
        if (locationPermitted) {
            updateContentState();
        }
    }

    @Override
    protected void destroyOnDetach() {
        // Drops both callbacks so a pick can no longer reach the caller once the fragment is
        // detached.
        selectListener = null;
        poiSelectListener = null;
    }

    @Override
    public void onAccountLogin(long mainRoleUid) {
    }

    @Override
    public void onRoleChanged(long mainRoleUid) {
    }

    @Override
    public void onLogout() {
    }

    /**
     * Switches between the location-off empty view and the list; in the permitted case it also
     * creates a fresh search client and, if the network is up, starts the position request.
     */
    private void updateContentState() {
        if (!locationPermitted) {
            //没拿到定位权限提示定位
            if (emptyViewStub == null) {
                emptyViewStub = (ViewStub) mContentContainer.findViewById(R.id.common_empty_view);
                ListEmptyView emptyView = (ListEmptyView) emptyViewStub.inflate().findViewById(R.id.empty_view);
                emptyView.setIcon(R.drawable.tongyong_state_dingweiweikai);
                emptyView.setBigText("需要开启定位服务权限后");
                emptyView.setSmallText("才能查看附近位置");
                emptyView.setButton("去开启", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LbsUtil.openLocationSettings(getActivity());
                    }
                });
            }

            emptyViewStub.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            if (emptyViewStub != null) {
                emptyViewStub.setVisibility(View.GONE);
            }
            recyclerView.setVisibility(View.VISIBLE);

            tencentSearch = new TencentSearch(getContext());

            //有权限去获取位置
            if (NetworkUtil.isNetworkAvailable()) {
                requestLocation();
            } else {
                CustomToastView.showErrorToastView("网络已断开，请检查网络");
            }
        }
    }

    /**
     * Gets the device position from LbsUtil and passes it on to requestPoiList; on error it falls
     * back to the cached coordinates.
     */
    private void requestLocation() {
        LbsUtil.requestLocation(new IResultListener<Common.GeoPosition>() {
            @Override
            public void onSuccess(Common.GeoPosition geoPosition) {
                requestPoiList(GeoPositionConverter.toLatLng(geoPosition));
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                Logger.e("LbsPoiChooser", "getLbsInfo error : " + errorMessage + "," + errorCode);
                // requestLocation has already fallen back to the cache on most failures. This
                // second check covers the case where the cache has a value but the listener still
                // got an error.
                if (LbsUtil.LocationCache.getLatitude2() == 0 || LbsUtil.LocationCache.getLongitude2() == 0) {
                    CustomToastView.showErrorToastView("定位失败，请稍后重试");
                } else {
                    requestPoiList(new LatLng(LbsUtil.LocationCache.getLatitude2(), LbsUtil.LocationCache.getLongitude2()));
                }
            }
        });
    }

    @SuppressWarnings("UnusedDeclaration")
    public void onEventMainThread(NetworkChangedEvent event) {
        // Retries only when the network is reported available and location is permitted; it skips
        // updateContentState, so no new search client is made here.
        if (event.mIsNetAvaliable && locationPermitted) {
            requestLocation();
        }
    }

    public void onEventMainThread(LbsPermissionChangedEvent event) {
        // Ignored until the content view exists, because updateContentState touches recyclerView
        // and the content container.
        if (getContentView() != null) {
            locationPermitted = true;
            if (!LbsUtil.isLocationEnabled(BaseAppLike.getGlobalContext())) {
                locationPermitted = false;
            } else {
                int fine = PermissionChecker.checkPermission(BaseAppLike.getGlobalContext(), Manifest.permission.ACCESS_FINE_LOCATION, Process.myPid(), Process.myUid(), BaseAppLike.getGlobalContext().getPackageName());
                int coarse = PermissionChecker.checkPermission(BaseAppLike.getGlobalContext(), Manifest.permission.ACCESS_COARSE_LOCATION, Process.myPid(), Process.myUid(), BaseAppLike.getGlobalContext().getPackageName());
                if (!(fine == PackageManager.PERMISSION_GRANTED && coarse == PackageManager.PERMISSION_GRANTED)) {
                    locationPermitted = false;
                }
            }

            // Shows the empty view or, if now permitted, reveals the list and starts a new lookup.
            updateContentState();
        }
    }

    /**
     * Reverse-geocodes gpsLoc and, on a non-null result, replaces poiList with the null row, an
     * optional city row, the selected place and the nearby places, then hands it to the adapter.
     */
    private void requestPoiList(final LatLng gpsLoc) {
        Logger.i("LbsPoiChooser", "requestPoiList - " + gpsLoc);
        HttpResponseListener poiListener = new HttpResponseListener() {
            @Override
            public void onSuccess(int arg0, BaseObject arg1) {
                Geo2AddressResultObject obj = (Geo2AddressResultObject) arg1;
                // A null result leaves the current list untouched.
                if (obj.result != null) {
                    // The list is rebuilt from scratch so repeated lookups, e.g. after network or
                    // permission events, don't stack rows.
                    poiList.clear();

                    poiList.add(null);

                    //默认选中的项目，与列表中重复，则不显示
                    AddressComponent addr = obj.result.address_component;
                    if(addr != null) {
                        if(!TextUtils.isEmpty(addr.city)) {
                            // The city row is skipped when the selected place already has the city
                            // as its title, so that name isn't listed twice.
                            if(selectedPoi == null || !selectedPoi.title.equals(addr.city)) {
                                PoiItem city = new PoiItem();
                                // The city row's id is province and city joined, and its position
                                // is the queried point, not a place from the results.
                                city.poiId = addr.province + addr.city;
                                city.title = addr.city;
                                city.setLocation(new Location((float) gpsLoc.latitude, (float) gpsLoc.longitude));
                                poiList.add(city);
                            }
                        }
                    }

                    if (selectedPoi != null) {
                        poiList.add(selectedPoi);
                    }
                    if (obj.result.pois != null && obj.result.pois.size() > 0) {
                        for (Geo2AddressResultObject.ReverseAddressResult.Poi poiDetail : obj.result.pois) {
                            // Results whose id matches the selected place are dropped; e.g.
                            // selected id A with results A, B, C gives [null, city, selected, B,
                            // C].
                            if(selectedPoi == null || !poiDetail.id.equals(selectedPoi.poiId)) {
                                poiList.add(new PoiItem(poiDetail));
                            }
                        }
                    }
                    adapter.setDatas(poiList);
                }
            }

            @Override
            public void onFailure(int arg0, String arg1, Throwable arg2) {
                // The toast carries the failure message and code returned by the search call.
                CustomToastView.showErrorToastView("拉取附近信息异常\n" + arg1 + "(" + arg0 + ")");
            }
        };
        // Coordinates are narrowed from double to float for the search request.
        Location location = new Location().lat((float) gpsLoc.latitude).lng((float) gpsLoc.longitude);
        // Created here if requestPoiList runs before updateContentState made a client, e.g. after
        // an early NetworkChangedEvent.
        if (tencentSearch == null) {
            tencentSearch = new TencentSearch(getContext());
        }
        // Asks for the first page of up to 20 places within a radius of 3000 around the point,
        // with the place list included in the reply.
        tencentSearch.geo2address(new PoiSearchParam().setRadius(3000).setPageSize(20).setPageIndex(1).get_poi(true).location(location), poiListener);
    }

    public void setSelectListener(PoiSelectListener listener) {
        this.selectListener = listener;
    }

    public void setPoiSelectListener(PoiChooserListener poiSelectListener) {
        this.poiSelectListener = poiSelectListener;
    }

    /**
     * A null item (the "不显示位置" row) stays null.
     */
    private static LbsPoi toLbsPoi(PoiItem item) {
        if (item == null) {
            return null;
        }
        LbsPoi poi = new LbsPoi();
        poi.id = item.poiId;
        poi.title = item.title;
        poi.address = item.address;
        poi.category = item.category;
        poi.distance = item.distance;
        // Location goes through toLocation, so a zero/zero PoiItem becomes a null Location and
        // setLocation stores zeros again.
        poi.setLocation(item.toLocation());
        return poi;
    }

    /**
     * Only called with a non-null LbsPoi, after the instanceof check in initOnActivityCreated; it
     * copies the same fields back, id into poiId.
     */
    private static PoiItem toPoiItem(LbsPoi poi) {
        PoiItem item = new PoiItem();
        item.poiId = poi.id;
        item.title = poi.title;
        item.address = poi.address;
        item.category = poi.category;
        item.distance = poi.distance;
        item.setLocation(poi.getLocation());
        return item;
    }

    /**
     * Implementing java.io.Serializable lets the place travel in the argument Bundle via
     * putSerializable; latitude and longitude both zero mean no position.
     */
    public static class PoiItem extends Serializable implements java.io.Serializable {
        public String poiId;
        public String title;
        public String address;
        public String category;
        public float distance;

        private float latitude;
        private float longitude;

        public PoiItem() {
        }

        public PoiItem(Geo2AddressResultObject.ReverseAddressResult.Poi resultPoi) {
            poiId = resultPoi.id;
            title = resultPoi.title;
            address = resultPoi.address;
            category = resultPoi.category;
            distance = resultPoi._distance;

            // Without a result location both coordinates keep their default 0, which toLocation
            // reports as null.
            if(resultPoi.location != null) {
                latitude = resultPoi.location.lat;
                longitude = resultPoi.location.lng;
            }
        }

        public Location toLocation() {
            // Returns null only when both coordinates are 0; a point with just one zero coordinate
            // still yields a Location.
            return (latitude != 0 || longitude != 0)?new Location(latitude, longitude):null;
        }

        public void setLocation(Location location){
            if(location != null) {
                latitude = location.lat;
                longitude = location.lng;
            }else{
                latitude = longitude = 0;
            }
        }
    }

    /**
     * Callback used by show, which gets the chosen PoiItem directly.
     */
    public interface PoiSelectListener {
        void onPoiSelected(PoiItem poi);
    }

    /**
     * Launches the chooser with a PoiItem in and out; a null activity only shows an error toast,
     * and a null selectedPoi just leaves out the "poi" argument.
     */
    public static void show(BaseFragmentActivity fragmentActivity, PoiItem selectedPoi, PoiSelectListener selectListener) {
        if (fragmentActivity == null) {
            CustomToastView.showErrorToastView("参数异常！");
            return;
        }
        Bundle bundle = new Bundle();
        if (selectedPoi != null) {
            bundle.putSerializable("poi", selectedPoi);
        }
        LbsPoiChooserFragment frag = new LbsPoiChooserFragment();
        frag.setSelectListener(selectListener);
        fragmentActivity.startFragment(frag, bundle, true, 1, true);
    }

    /**
     * Callback used by startPoiChooser; picks are converted with toLbsPoi, so the null row arrives
     * as null.
     */
    public interface PoiChooserListener {
        void onPoiSelected(LbsPoi poi);
    }

    /**
     * Carries the same fields as PoiItem, with id in place of poiId, so toPoiItem and toLbsPoi
     * keep all of them.
     */
    public static class LbsPoi extends Serializable implements java.io.Serializable {
        public String id;
        public String title;
        public String address;
        public String category;
        public float distance;

        private float latitude;
        private float longitude;

        public LbsPoi() {

        }

        public LbsPoi(Geo2AddressResultObject.ReverseAddressResult.Poi poi) {
            id = poi.id;
            title = poi.title;
            address = poi.address;
            category = poi.category;
            distance = poi._distance;
            if(poi.location != null) {
                latitude = poi.location.lat;
                longitude = poi.location.lng;
            }
        }

        public Location getLocation() {
            if(latitude == 0 && longitude == 0) {
                return null;
            }else {
                return new Location(latitude, longitude);
            }
        }

        public void setLocation(Location location) {
            if(location != null) {
                latitude = location.lat;
                longitude = location.lng;
            }else {
                latitude = 0;
                longitude = 0;
            }
        }
    }

    /**
     * 打开选择地理位置界面
     *
     * @param activity BaseFragmentActivity(调用者)
     * @param poi        已选择的poi地址信息
     */
    public static void startPoiChooser(BaseFragmentActivity activity, LbsPoi poi, PoiChooserListener poiChooserListener) {
        if (activity == null) {
            CustomToastView.showErrorToastView("参数异常！");
            return;
        }

        Bundle bundle = new Bundle();
        if (poi != null) {
            bundle.putSerializable("poi", poi);
        }
        LbsPoiChooserFragment lbsPoiChooserFragment = new LbsPoiChooserFragment();
        // Only the LbsPoi listener is set, so selectListener stays null for this entry point.
        lbsPoiChooserFragment.setPoiSelectListener(poiChooserListener);
        activity.startFragment(lbsPoiChooserFragment, bundle, true, 1, true);
    }
}
