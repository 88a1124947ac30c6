/*
 * Lets the user pick a nearby point of interest, or the option to show no location, then passes
 * the pick to a PoiChooserListener and closes. startPoiChooser puts any previous pick in the
 * arguments under "poi"; syncRenderFirstScreen shows a null row plus that pick and checks the
 * location switch and both location permissions. If they pass, aSyncLoadDataAndPostNetReq calls
 * refreshViewState, which gets the position through LbsUtil and runs a reverse geocode with nearby
 * POIs that rebuilds the list. If not, a guide view is shown whose button sends the user to
 * settings and makes the next visibility change re-check.
 */
package com.tencent.cymini.social.module.lbs.chooser;

import android.Manifest;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.cymini.R;
import com.tencent.cymini.log.Logger;
import com.tencent.cymini.social.core.io.serialization.Serializable;
import com.tencent.cymini.social.core.lbs.LbsPermissionChangedEvent;
import com.tencent.cymini.social.core.network.NetworkChangedEvent;
import com.tencent.cymini.social.core.protocol.request.IResultListener;
import com.tencent.cymini.social.core.widget.CustomToastView;
import com.tencent.cymini.social.module.base.BaseFragmentActivity;
import com.tencent.cymini.social.module.base.BaseTitleBarFragment;
import com.tencent.cymini.social.module.base.ListEmptyView;
import com.tencent.cymini.social.module.friend.widget.ExcludeDividerDecoration;
import com.tencent.cymini.social.module.lbs.LbsUtil;
import com.tencent.cymini.social.module.map.GeoPositionConverter;
import com.tencent.cymini.tinker.BaseAppLike;
import com.tencent.cymini.ui.AppBackgroundRelativeLayout;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.zennoren.lib.utils.network.NetworkUtil;

import solromex.Common;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 地理位置Poi选择Fragment
 *
 */
public class LbsPoiChooserFragment extends BaseTitleBarFragment {

    private final static String TAG = "LbsPoiChooser";

    /**
     * Filled by the ViewBinder from common_recyclerview, so it is null until binding has run and
     * must not be used before the view exists.
     */
    @Bind(R.id.common_recyclerview)
    RecyclerView recyclerView;
    /**
     * Stays null until refreshViewState first needs the no-permission guide; after that it keeps
     * the stub reference and is only switched between VISIBLE and GONE.
     */
    private ViewStub emptyViewStub;

    /**
     * Created in refreshViewState, and also created lazily in requestPoiList if still null, so a
     * search triggered by a network event works even before refreshViewState has run.
     */
    private TencentSearch tencentSearch;

    private PoiChooserAdapter adapter;
    /**
     * Rows handed to the adapter; a null element stands for the "do not show location" row and is
     * put first each time the list is built.
     */
    private List<LbsPoi> poiList = new ArrayList<>();
    /**
     * Read from the "poi" argument and may be null. It keeps the earlier pick in the list, drops
     * the matching POI from search results, and skips the city row when its title equals the city.
     */
    private LbsPoi selectedPoi; //已经选中的poi

    /**
     * Starts true so no guide shows before the first check. It is recomputed in
     * syncRenderFirstScreen and on each permission-change event, and it gates both the first
     * request and network-triggered retries.
     */
    private boolean hasLocationPermission = true;
    /**
     * Set when the guide button sends the user to location settings, so doWhenVisibleChanged
     * re-runs the permission check on return; the check clears it.
     */
    private boolean needRefreshPermission = false;

    /**
     * Cleared in doWhenDestroy; the click handler checks for null before calling it.
     */
    private PoiChooserListener poiSelectListener;

    @Override
    public void readArguments(Bundle arguments, Bundle savedInstanceState) {

    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("所在位置");
    }

    @Override
    protected View initInflateViewInner(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, Bundle savedInstanceState) {
        // The layout is inflated without a parent and returned as the content. rootView is only
        // restyled when it already exists and is an AppBackgroundRelativeLayout; otherwise this
        // step is skipped.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.view_common_recyclerlist, null, false);
        if (rootView != null && rootView instanceof AppBackgroundRelativeLayout) {
            ((AppBackgroundRelativeLayout) rootView).useNewStyleBg();
        }
        return view;
    }

    @Override
    public void syncRenderFirstScreen(@NotNull FragmentActivity mActivity, @NotNull View rootView, @Nullable Bundle savedInstanceState) {

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The color argument has alpha 0x00, so it is fully transparent. The size argument is 15
        // scaled by screen density, e.g. 45 at density 3.
        recyclerView.addItemDecoration(new ExcludeDividerDecoration(0x00ffffff, 15 * VitualDom.getDensity()));

        adapter = new PoiChooserAdapter(getContext());
        // Any row click, including the null row, goes to the listener and then closes the chooser,
        // so the caller receives null when the user chooses not to show a location.
        adapter.setItemClickListener(new PoiChooserAdapter.OnPoiClickListener() {
            @Override
            public void onPoiClick(LbsPoi poi, int position) {
                if (poiSelectListener != null) {
                    poiSelectListener.onPoiSelected(poi);
                }
                finishSelf();
            }
        });

        recyclerView.setAdapter(adapter);

        // The first screen shows the null row, plus the previous pick when there is one: [null] or
        // [null, pick]. The search result later replaces this.
        poiList.add(null);
        // getArguments() must be non-null here. startPoiChooser passes a Bundle even without a
        // poi, and a missing "poi" key gives null.
        selectedPoi = (LbsPoi) getArguments().getSerializable("poi");
        if (selectedPoi != null) {
            poiList.add(selectedPoi);
        }

        // The adapter keeps this selectedPoi for drawing the check mark. Later updates go through
        // setDatas only, so the mark stays on this pick.
        adapter.setPoiData(selectedPoi, poiList);

        // Permission counts as granted only when the system location switch is on and both fine
        // and coarse location are granted. For example, coarse granted but fine denied gives false
        // and shows the guide.
        hasLocationPermission = true;
        if (!LbsUtil.isLocationEnabled(BaseAppLike.getGlobalContext())) {
            hasLocationPermission = false; //定位开关状态没打开,直接走引导
        } else {
            int permissionLocation = PermissionChecker.checkPermission(BaseAppLike.getGlobalContext(), Manifest.permission.ACCESS_FINE_LOCATION, Process.myPid(), Process.myUid(), BaseAppLike.getGlobalContext().getPackageName());
            int permissionCoarseLocation = PermissionChecker.checkPermission(BaseAppLike.getGlobalContext(), Manifest.permission.ACCESS_COARSE_LOCATION, Process.myPid(), Process.myUid(), BaseAppLike.getGlobalContext().getPackageName());
            if (permissionLocation != PermissionChecker.PERMISSION_GRANTED || permissionCoarseLocation != PermissionChecker.PERMISSION_GRANTED) {
                hasLocationPermission = false;
            }
        }

        // Without permission the guide is shown at once. With permission only the visibility is
        // set here, and the location request waits for aSyncLoadDataAndPostNetReq.
        if(!hasLocationPermission) {
            refreshViewState();
        }else {
            if (emptyViewStub != null) {
                emptyViewStub.setVisibility(View.GONE);
            }
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity mActivity, @NotNull View rootView, @Nullable Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(mActivity, rootView, savedInstanceState);
        // Starts the location and POI request only when the first-screen check passed; the
        // no-permission case was already drawn in syncRenderFirstScreen.
        if(hasLocationPermission) {
            refreshViewState();
        }
    }

    /**
     * 刷新界面状态
     */
    private void refreshViewState() {
        // Shows either the guide or the list. The guide stub is inflated only on first need, and
        // its button flags needRefreshPermission before opening settings. The granted branch hides
        // the guide, creates a new search client and requests the location only when the network
        // is up; otherwise it shows a toast and relies on NetworkChangedEvent to retry.
        if(!hasLocationPermission) {
            //没有定位权限,显示提示界面
            if (emptyViewStub == null) {
                emptyViewStub = (ViewStub) rootView.findViewById(R.id.common_empty_view);
                View emptyView = emptyViewStub.inflate();
                ListEmptyView nodataImage = (ListEmptyView) emptyView.findViewById(R.id.empty_view);
                nodataImage.setIcon(R.drawable.tongyong_state_dingweiweikai);
                nodataImage.setBigText("需要开启定位服务权限后");
                nodataImage.setSmallText("才能查看附近位置");
                nodataImage.setButton("去开启", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        needRefreshPermission = true;
                        LbsUtil.openLocationSettings(getActivity());
                    }
                });
            }
            emptyViewStub.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }else {
            if (emptyViewStub != null) {
                emptyViewStub.setVisibility(View.GONE);
            }
            recyclerView.setVisibility(View.VISIBLE);
            tencentSearch = new TencentSearch(getContext());
            if (NetworkUtil.isNetworkAvailable()) {
                requestLbsInfo();
            } else {
                CustomToastView.showErrorToastView("网络已断开，请检查网络");
            }
        }
    }

    /**
     * Asks LbsUtil for the current position and turns it into a POI search. On error it falls back
     * to LbsUtil.lastLocation only when both latitude and longitude are nonzero; if either is 0
     * the cache is treated as empty and a toast is shown.
     */
    private void requestLbsInfo() {
        LbsUtil.requestLocation(new IResultListener<Common.GeoPosition>() {
            @Override
            public void onSuccess(Common.GeoPosition data) {
                handlePosition(data);
            }

            public void handlePosition(Common.GeoPosition geoPosition) {
                // The protocol GeoPosition is converted to a map LatLng, which is the type
                // requestPoiList takes as the search center.
                LatLng latLng = GeoPositionConverter.toLatLng(geoPosition);
                requestPoiList(latLng);
            }

            @Override
            public void onError(int error, String message) {
                Logger.e(TAG, "getLbsInfo error : " + message + "," + error);
                if (LbsUtil.lastLocation.getLatitude() != 0.0 && LbsUtil.lastLocation.getLongitude() != 0.0) {
                    requestPoiList(new LatLng(LbsUtil.lastLocation.getLatitude(), LbsUtil.lastLocation.getLongitude()));
                } else {
                    CustomToastView.showErrorToastView("定位失败，请稍后重试");
                }
            }
        });
    }

    @Override
    public void onEventMainThread(NetworkChangedEvent event) {
        // Repeats the location request each time the network becomes available while location
        // permission is granted.
        if (event.mIsNetAvaliable && hasLocationPermission) {
            requestLbsInfo();
        }
    }

    /**
     * Recomputes hasLocationPermission the same way as syncRenderFirstScreen and redraws. It
     * returns early when there is no content view, because refreshViewState touches rootView and
     * recyclerView; that early return leaves needRefreshPermission set, so a later visibility
     * change tries again. doWhenVisibleChanged also calls it directly with a new event.
     */
    public void onEventMainThread(LbsPermissionChangedEvent event) {
        Logger.i(TAG, "onEventMainThread - " + event);
        if(getContentView() == null) {
            return;
        }
        hasLocationPermission = true;
        if (!LbsUtil.isLocationEnabled(BaseAppLike.getGlobalContext())) {
            hasLocationPermission = false; //定位开关状态没打开,直接走引导
        } else {
            int permissionLocation = PermissionChecker.checkPermission(BaseAppLike.getGlobalContext(), Manifest.permission.ACCESS_FINE_LOCATION, Process.myPid(), Process.myUid(), BaseAppLike.getGlobalContext().getPackageName());
            int permissionCoarseLocation = PermissionChecker.checkPermission(BaseAppLike.getGlobalContext(), Manifest.permission.ACCESS_COARSE_LOCATION, Process.myPid(), Process.myUid(), BaseAppLike.getGlobalContext().getPackageName());
            if (permissionLocation != PermissionChecker.PERMISSION_GRANTED || permissionCoarseLocation != PermissionChecker.PERMISSION_GRANTED) {
                hasLocationPermission = false;
            }
        }
        needRefreshPermission = false;

        refreshViewState();
    }

    /**
     * 拉取poi列表
     *
     * @param latLng 拉取中心点
     */
    private void requestPoiList(LatLng latLng) {
        Logger.i(TAG, "requestPoiList - " + latLng);
        // On success the list is rebuilt in this order: the null row, a city row, the previous
        // pick, then the returned POIs minus the one whose id equals the pick's. The city row is
        // skipped when there is no city or the pick's title equals it. E.g. pick A, results [A,
        // B], city X gives [null, X, A, B]. A null result leaves the list as it was.
        HttpResponseListener responseListener = new HttpResponseListener() {

            @Override
            public void onSuccess(int statusCode, BaseObject object) {
                Geo2AddressResultObject resp = (Geo2AddressResultObject) object;
                if (resp.result != null) {
                    poiList.clear();
                    poiList.add(null); //增加不显示位置的选项

                    if(resp.result.address_component != null && !TextUtils.isEmpty(resp.result.address_component.city)
                            && (selectedPoi == null || !selectedPoi.title.equals(resp.result.address_component.city))) {
                        LbsPoi cityPoi = new LbsPoi();
                        // The city row's id is province and city joined, e.g. "P" + "C" gives
                        // "PC". Its location is the search center narrowed to float.
                        cityPoi.id = resp.result.address_component.province + resp.result.address_component.city;
                        cityPoi.title = resp.result.address_component.city;
                        cityPoi.setLocation(new Location((float) latLng.latitude, (float) latLng.longitude));
                        poiList.add(cityPoi);
                    }

                    if(selectedPoi != null) {
                        poiList.add(selectedPoi);
                    }

                    if (resp.result.pois != null && resp.result.pois.size() > 0) {
                        for (Geo2AddressResultObject.ReverseAddressResult.Poi poi : resp.result.pois) {
                            if(selectedPoi == null || !poi.id.equals(selectedPoi.id)) {
                                poiList.add(new LbsPoi(poi));
                            }
                        }
                    }
                    // setDatas keeps the adapter's selectedPoi from syncRenderFirstScreen, so the
                    // check mark is unchanged.
                    adapter.setDatas(poiList);
                }
            }

            @Override
            public void onFailure(int statusCode, String responseString, Throwable throwable) {
                // The toast ends with the response text and the status code, e.g. "...msg(500)".
                CustomToastView.showErrorToastView("拉取附近信息异常\n" + responseString + "(" + statusCode + ")");
            }
        };

        // Coordinates are narrowed from double to float for the search Location.
        Location location = new Location().lat((float) latLng.latitude).lng((float) latLng.longitude);

        if(tencentSearch == null) {
            tencentSearch = new TencentSearch(getContext());
        }
        // Searches a 3000 m radius for the first page of 20 POIs. PoiSearchParam would clamp
        // values outside 1..5000 and 1..20.
        tencentSearch.geo2address(new PoiSearchParam().setRadius(3000).setPageSize(20).setPageIndex(1).get_poi(true).location(location), responseListener);
    }

    public void setPoiSelectListener(PoiChooserListener poiSelectListener) {
        this.poiSelectListener = poiSelectListener;
    }

    @Override
    public void doWhenVisibleChanged(boolean isVisiableToUser) {
        super.doWhenVisibleChanged(isVisiableToUser);

        // Becoming visible after the guide button was used is how a return from settings is
        // detected. Only then is permission re-checked, by reusing the permission-change handler.
        if (isVisiableToUser && needRefreshPermission) {
            Logger.i(TAG, "doOnVisiableChanged true - mNeedRefreshPermission");
            onEventMainThread(new LbsPermissionChangedEvent());
        }
    }

    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    @Override
    public void doWhenDestroy() {
        // After destroy, a late click no longer reaches the caller's listener.
        poiSelectListener = null;
    }

    @Override
    public void onAccountLogin(long newAccountId) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onRoleChanged(long roleId) {

    }

    /**
     * Receives the chosen row, which is null for the "do not show location" row.
     */
    public interface PoiChooserListener {
        void onPoiSelected(LbsPoi poi);
    }

    /**
     * Chosen place passed between the caller and the chooser through the Bundle as
     * java.io.Serializable. Coordinates are private and read through getLocation, where (0, 0)
     * means no location.
     */
    public static class LbsPoi extends Serializable implements java.io.Serializable {
        public String id;
        public String title;
        public String address;
        public String category;
        /**
         * Copied from the result's _distance; it stays 0 for rows built with the no-argument
         * constructor, such as the city row.
         */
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
            // When the result has no location, both coordinates stay 0, which getLocation reports
            // as null.
            if(poi.location != null) {
                latitude = poi.location.lat;
                longitude = poi.location.lng;
            }
        }

        public Location getLocation() {
            // Both zero means unset. A point where only one coordinate is 0 still returns a
            // Location.
            if(latitude == 0 && longitude == 0) {
                return null;
            }else {
                return new Location(latitude, longitude);
            }
        }

        /**
         * A null location resets both coordinates to 0, which makes getLocation return null.
         */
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
        // A null activity shows an error toast and nothing is opened.
        if (activity == null) {
            CustomToastView.showErrorToastView("参数异常！");
            return;
        }

        Bundle bundle = new Bundle();
        if (poi != null) {
            bundle.putSerializable("poi", poi);
        }
        LbsPoiChooserFragment lbsPoiChooserFragment = new LbsPoiChooserFragment();
        // The listener is set on the instance and is not put in the Bundle, which holds only the
        // poi.
        lbsPoiChooserFragment.setPoiSelectListener(poiChooserListener);
        activity.startFragment(lbsPoiChooserFragment, bundle, true, 1, true);
    }
}
