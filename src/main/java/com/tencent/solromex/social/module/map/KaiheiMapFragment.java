/*
 * Shows a map of nearby rooms once the location service is on and both location permissions are
 * granted; otherwise it inflates a prompt whose button opens location settings.
 * updateLocationPermission switches between the two whenever the permission state changes. It
 * builds the map view, the LocationUpdater and a NearbyRoomStatus controller only the first time
 * access is granted. Location fixes arrive in onLocationChanged, which centres the camera, redraws
 * the self marker, stops further updates and, on the first fix, sets DEFAULT mode. Map callbacks
 * and onEventMainThread handlers go to the controller for the current mode, so they are dropped
 * until that first fix.
 */
package com.tencent.solromex.social.module.map;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Process;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.PermissionChecker;
import androidx.fragment.app.FragmentActivity;

import butterknife.OnClick;

import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.event.db.UserInfoDBChangedEvent;
import com.tencent.solromex.social.core.event.kaihei.KaiheiRoomEvent;
import com.tencent.solromex.social.core.event.kaihei.MatchStatusEvent;
import com.tencent.solromex.social.core.lbs.LbsPermissionChangedEvent;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.VisibleTimerTask;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.base.ListEmptyView;
import com.tencent.solromex.social.module.lbs.LbsUtil;
import com.tencent.solromex.social.module.map.controller.BaseMapController;
import com.tencent.solromex.social.module.map.controller.NearbyRoomStatus;
import com.tencent.solromex.social.module.map.view.RoomInfoWindow;
import com.tencent.solromex.tinker.BaseAppLike;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.LocationSource;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.TencentMapOptions;
import com.tencent.tencentmap.mapsdk.maps.UiSettings;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.ThreadPool;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class KaiheiMapFragment extends BaseTitleBarFragment implements View.OnClickListener,
        LocationSource.OnLocationChangedListener,
        TencentMap.InfoWindowAdapter,
        TencentMap.OnCameraChangeListener,
        TencentMap.OnInfoWindowClickListener,
        TencentMap.OnMapClickListener, TencentMap.OnMarkerClickListener {

    /**
     * DEFAULT is the only mode, and getController maps it to mapController.
     */
    public enum MapMode {
        DEFAULT
    }

    private ViewStub permissionStub;
    RelativeLayout mapContainer;
    private ViewGroup rootView;

    private MapView mapView;
    private TencentMap tencentMap;
    private LocationUpdater locationUpdater;

    private float maxZoom;
    private float minZoom;
    /**
     * Starting at -1 means the first updateLocationPermission call always sees a change, so it
     * inflates either the map or the prompt.
     */
    private int locationPermissionState = -1;// 0: 未开启 1:已开启

    private boolean firstLaunch;//是否第一次进入战区

    /**
     * Stays null until the first location fix. While it is null, getCurrentController returns null
     * and every forwarding method does nothing.
     */
    private MapMode mode = null;
    /**
     * Null means no fix has arrived since initMap. onLocationChanged uses this to choose between
     * jumping and animating the camera, and to set the mode only once.
     */
    private Location lastLocation;
    private KaiheiMapFragment.MapOverlayViews mapViews;

    /**
     * Created once, the first time location access is granted, and kept even if access is later
     * revoked.
     */
    private BaseMapController mapController;

    /**
     * At most one self marker exists, because each new fix removes the old marker before adding a
     * new one.
     */
    private Marker selfMarker;

    private LayoutInflater layoutInflater;

    @Override
    public View getContentView() {
        return getRootView2();
    }

    @Override
    protected View initInflateViewInner(@NotNull LayoutInflater inflater, @NotNull ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. The view returned here is also what getContentView and
        // getRootView2 hand out.
        rootView=(ViewGroup) inflater.inflate(R.layout.fragment_teammap,null,false );
        return rootView;
    }


    public ViewGroup getRootView2() {
        return rootView;
    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View rootView, Bundle savedInstanceState) {
        // Kept so that NearbyRoomStatus, which is built later in updateLocationPermission, can
        // inflate its views.
        layoutInflater = LayoutInflater.from(getActivity());

        // The flag defaults to true and is written back as false, so only the first read for this
        // user's preferences sees true.
        firstLaunch = SharePreferenceManager.getInstance().getUserSP().getBoolean("is_first_launch_wazrone", true);
        if (firstLaunch) {
            SharePreferenceManager.getInstance().getUserSP().putBoolean("is_first_launch_wazrone", false);
        }

        updateLocationPermission();

        // Runs every 10 * 60 * 1000 = 600000 ms. The permission state is checked each time the
        // task runs, not when it is scheduled, and the upload itself is posted to the UI thread.
        VisibleTimerTask.getInstance().with(this)
                .schedul("upload_lbs_nearbyteam", 10 * 60 * 1000L, new Runnable() {
                    @Override
                    public void run() {
                        if (locationPermissionState == 1) {
                            ThreadPool.postUI(new Runnable() {
                                @Override
                                public void run() {
                                    LbsUtil.uploadLocation();
                                }
                            });
                        }
                    }
                });
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View rootView, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, rootView, savedInstanceState);
    }

    // 1 only when location is enabled and both fine and coarse permissions are granted
    private static int hasLocationPermission(Context ctx) {
        // A disabled location service yields 0 whatever permissions are granted. The granted
        // checks use the given context and this process's pid and uid.
        if (LbsUtil.isLocationEnabled(BaseAppLike.getGlobalContext())) {
            int hasFineLocationPermission = PermissionChecker.checkPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION,
                    Process.myPid(), Process.myUid(), ctx.getPackageName());
            int hasCoarseLocationPermission = PermissionChecker.checkPermission(ctx, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Process.myPid(), Process.myUid(), ctx.getPackageName());
            return (hasFineLocationPermission == PermissionChecker.PERMISSION_GRANTED &&
                    hasCoarseLocationPermission == PermissionChecker.PERMISSION_GRANTED) ? 1 : 0;
        }

        return 0;
    }

    /**
     * The current state is reported to LbsUtil on every call, but the views change only when the
     * state differs from the stored one.
     */
    private void updateLocationPermission() {
        int state = hasLocationPermission(BaseAppLike.getGlobalContext());
        LbsUtil.trackLocationStatus(state == 1);
        if (state != locationPermissionState) {
            locationPermissionState = state;

            if (locationPermissionState == 1) {
                if (permissionStub != null) {
                    permissionStub.setVisibility(View.GONE);
                }

                // A null container means the map has never been built. Later grants skip this
                // block and only restart the existing map view.
                if (mapContainer == null) {
                    mapContainer = rootView.findViewById(R.id.warzone_map_container);

                    TencentMapOptions mapOptions = new TencentMapOptions();
                    mapView = new MapView(mapContainer.getContext(), mapOptions);
                    mapView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));

                    mapContainer.addView(mapView);
                    mapViews = new KaiheiMapFragment.MapOverlayViews(rootView);


                    // initMap must run before the controller is created, because it assigns
                    // tencentMap, maxZoom and minZoom, which the constructor receives.
                    initMap();

                    mapController = new NearbyRoomStatus(KaiheiMapFragment.this, layoutInflater, mapView, tencentMap,
                            mapViews, maxZoom, minZoom);
                }

                // Restarts the map in case an earlier revoke paused and stopped it.
                mapView.onStart();
                mapView.onResume();

                // locationUpdater was created in initMap, so from here a fix will reach
                // onLocationChanged.
                startLocationUpdates();
            } else {
                // A ViewStub can be inflated only once, so the stub is kept and later revokes just
                // make it visible again.
                if (permissionStub == null) {
                    permissionStub = ((ViewStub) rootView.findViewById(R.id.nearbymap_lbs_persmission_disabled));
                    ViewStub finalPermissionStub = permissionStub;
                    View emptyView = finalPermissionStub.inflate();
                    ListEmptyView listEmptyView = emptyView.findViewById(R.id.empty_view);
                    listEmptyView.setIcon(R.drawable.tongyong_state_dingweiweikai);
                    listEmptyView.setBigText("需要开启定位服务权限后");
                    listEmptyView.setSmallText("才能查看附近车队");
                    listEmptyView.setButton("去开启", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            LbsUtil.openLocationSettings(getActivity());
                        }
                    });
                }
                permissionStub.setVisibility(View.VISIBLE);

                // mapView is null if access was never granted, so there is nothing to pause.
                if (mapView != null) {
                    mapView.onPause();
                    mapView.onStop();
                }
            }
        }
    }

    private void initMap() {
        // Clearing this makes the next fix count as the first one.
        lastLocation = null;

        tencentMap = mapView.getMap();
        tencentMap.setMapType(0);
        // Both limits are read before setMinZoomLevel below changes the minimum, so minZoom keeps
        // the map's own lowest level.
        maxZoom = tencentMap.getMaxZoomLevel();
        minZoom = tencentMap.getMinZoomLevel();

        final UiSettings mapUiSettings = tencentMap.getUiSettings();
        if (mapUiSettings != null) {
            mapUiSettings.setZoomControlsEnabled(false);
            mapUiSettings.setLogoPosition(0);
            mapUiSettings.setTiltGesturesEnabled(false);
            mapUiSettings.setScaleViewEnabled(false);
            mapUiSettings.setCompassEnabled(false);
            mapUiSettings.setRotateGesturesEnabled(false);
        }

        // The updater is created here, so it does not exist until access is first granted, and
        // startLocationUpdates does nothing before then.
        locationUpdater = new LocationUpdater(getContext());
        locationUpdater.setLocationListener(KaiheiMapFragment.this);

        tencentMap.setOnMarkerClickListener(this);
        tencentMap.setOnCameraChangeListener(this);

        tencentMap.setInfoWindowAdapter(this);
        tencentMap.setOnInfoWindowClickListener(this);
        tencentMap.setOnMapClickListener(this);
		// The camera opens one level below the maximum zoom with no tilt or bearing.
		CameraPosition.Builder builder = new CameraPosition.Builder()
                .tilt(0f)
                .bearing(0f)
                .zoom(maxZoom - 1);
        // The cached position becomes the target only when both coordinates are nonzero; otherwise
        // the camera keeps the map's default target.
        if (LbsUtil.LocationCache.getLongitude2() != 0 && LbsUtil.LocationCache.getLatitude2() != 0) {
            builder.target(new LatLng(LbsUtil.LocationCache.getLatitude2(), LbsUtil.LocationCache.getLongitude2()));
        }
        CameraUpdate u =
                CameraUpdateFactory.newCameraPosition(builder.build());
        tencentMap.moveCamera(u);

        // The new minimum is the maximum minus 11, truncated; for example, a maximum of 20 gives a
        // minimum zoom of 9.
        tencentMap.setMinZoomLevel((int) (maxZoom - 3 - 8));//最低放大倍数
    }

    /**
     * Setting the current mode again does nothing. The new mode's controller is updated and shown,
     * and only if it exists is the old mode's controller refreshed and hidden. On the first call
     * the old mode is null, so there is nothing to hide.
     */
    public void setMode(MapMode newMode, boolean animate) {
        if (mode != newMode) {
            MapMode oldMode = mode;
            mode = newMode;

            BaseMapController controller = getCurrentController();
            if (controller != null) {
                controller.update(animate);
                controller.setVisible(true);

                controller = getController(oldMode);
                if (controller != null) {
                    controller.refresh();
                    controller.setVisible(false);
                }
            }
        }
    }

    /**
     * This handler and the next two forward events only while a mode is set; before the first fix
     * they are ignored.
     */
    public void onEventMainThread(KaiheiRoomEvent event) {
        BaseMapController controller = getCurrentController();
        if (controller != null) {
            controller.onKaiheiRoomEvent(event);
        }
    }

    public void onEventMainThread(MatchStatusEvent event) {
        BaseMapController controller = getCurrentController();
        if (controller != null) {
            controller.onMatchStatusEvent(event);
        }
    }

    public void onEventMainThread(UserInfoDBChangedEvent event) {
        BaseMapController controller = getCurrentController();
        if (controller != null) {
            controller.onUserInfoChangedEvent(event);
        }
    }

    /**
     * Permission events that arrive before the root view is inflated are ignored, because
     * updateLocationPermission looks up views through rootView.
     */
    public void onEventMainThread(LbsPermissionChangedEvent event) {
        if (getRootView2() != null) {
            updateLocationPermission();
        }
    }

    private BaseMapController getCurrentController() {
        return getController(mode);
    }

    /**
     * A null mode, or any mode other than DEFAULT, gives no controller.
     */
    private BaseMapController getController(MapMode mode) {
        if (mode != null) {
            switch (mode) {
                case DEFAULT:
                    return mapController;
                default:
                    return null;
            }
        }

        return null;
    }

    /**
     * Clears the markers of the controller for every mode. It does not depend on which mode is
     * current.
     */
    public void releaseControllers() {
        MapMode[] modes = MapMode.values();

        for (MapMode mode : modes) {
            BaseMapController controller = getController(mode);
            if (controller != null) {
                controller.clearMarkers();
            }
        }
    }

    /**
     * Removes each marker from the map and then empties the list, so the list must be mutable.
     */
    public static void removeMarkers(List<Marker> markerList) {
        for (Marker marker : markerList) {
            marker.remove();
        }
        markerList.clear();
    }

    @Override
    protected void initTitleBar() {
    }

    @Override
    public void readArguments(Bundle argument, Bundle savedInstanceState) {

    }

    @Override
    public void onAccountLogin(long roleId) {
    }

    @Override
    protected void registerDBObservers() {
    }

    @Override
    protected void unRegisterDBObservers() {
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void onRoleChanged(long roleId) {
    }

    /**
     * A null location skips the camera move and the marker, but is still passed to the current
     * controller at the end.
     */
    @Override
    public void onLocationChanged(Location location) {

        if (location != null) {
            boolean firstLocation = (lastLocation == null);
            // Starts from the current camera position, or an empty one if there is none, and
            // overrides target, tilt, bearing and zoom, so the map recentres at one level below
            // maximum zoom on every fix.
            CameraUpdate u =
                    CameraUpdateFactory.newCameraPosition(CameraPosition.builder(tencentMap.getCameraPosition() != null ? tencentMap.getCameraPosition() : CameraPosition.builder()
                                    .build())
                                    .target(new LatLng(location.getLatitude(), location.getLongitude()))
                                    .tilt(0f)
                                    .bearing(0f)
                                    .zoom(maxZoom - 1)
                                    .build()
                    );
            // The first fix jumps straight to the position; later fixes animate there over 200 ms.
            if (firstLocation) {
                tencentMap.moveCamera(u);
            } else {
                tencentMap.animateCamera(u, 200, null);
            }
            // Updates stop after each fix, so one fix is delivered per start. Tapping the location
            // icon starts them again for a fresh fix.
            if (locationUpdater != null) {
                locationUpdater.stopLocationUpdates();//停止持续更新位置
            }
            lastLocation = location;

            if (selfMarker != null) {
                selfMarker.remove();
                selfMarker = null;
            }
            selfMarker = tencentMap.addMarker(new MarkerOptions(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()))
                    .infoWindowEnable(false).anchor(0.5f, 1f).zIndex(0)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.kaihei_fujin_icon_self)));
            if (selfMarker != null) {
                selfMarker.setClickable(false);
            }
            // Only the first fix sets DEFAULT mode, without animation. This lets the controller
            // get this same location just below and every callback after it.
            if (firstLocation) {
                setMode(MapMode.DEFAULT,false);
            }
        }
        BaseMapController controller = getCurrentController();
        if (controller != null) {
            controller.onMyLocationChange(location);
        }
    }

    public Location getLastLocation() {
        return lastLocation;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        BaseMapController controller = getCurrentController();
        if (controller != null) {
            controller.onMapClick(latLng);
        }
    }

    /**
     * The tap is tracked even when no controller exists. Returning the controller's result, or
     * false without one, tells the map whether the tap was handled.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        MtaReporter.trackCustomEvent("kaiheinearby_car_click");
        BaseMapController controller = getCurrentController();
        if (controller != null) {
            return controller.onMarkerClick(marker);
        }
        return false;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        Logger.i("KaiheiMapFragment", "onInfoWindowClick - " + marker);
        BaseMapController controller = getCurrentController();
        if (controller != null) {
            controller.onInfoWindowClick(marker);
        }
    }

    @Override
    public void onInfoWindowClickLocation(int windowWidth, int windowHigh, int x, int y) {
        Logger.i("KaiheiMapFragment", "onInfoWindowClickLocation - windowWidth: " + windowWidth + "  windowHigh: " + windowHigh + " x: " + x + " y:" + y);
        BaseMapController controller = getCurrentController();
        if (controller != null) {
            controller.onInfoWindowClickLocation(windowWidth, windowHigh, x, y);
        }
    }

    /**
     * With no controller, this and getInfoContents return null.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        BaseMapController controller = getCurrentController();
        if (controller != null) {
            return controller.getInfoWindow(marker);
        }

        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        BaseMapController controller = getCurrentController();
        if (controller != null) {
            return controller.getInfoContents(marker);
        }

        return null;
    }

    @Override
    public void onCameraChange(CameraPosition newPos) {
        BaseMapController controller = getCurrentController();
        if (controller != null) {
            controller.onCameraChange(newPos);
        }
        // The compass, when present, is rotated to the camera's bearing on every change.
        if (mapViews != null && mapViews.compassView != null) {
            mapViews.compassView.setRotation(newPos.bearing);
        }
        onCameraMoved();
    }

    @Override
    public void onCameraChangeFinished(CameraPosition newPos) {
        Logger.i("mapdebug", "onCameraChangeFinished = " + newPos.toString() +
                " tilt: " + newPos.tilt +
                " bearing: " + newPos.bearing +
                " zoom: " + newPos.zoom);
        BaseMapController controller = getCurrentController();
        if (controller != null) {
            controller.onCameraChangeFinished(newPos);
        }
    }

    /**
     * This and the other lifecycle overrides skip the map view while it is null, that is, before
     * access is first granted and after onDestroy.
     */
    @Override
    public void onResume() {
        if (mapView != null) {
            mapView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Stops location callbacks before the map is destroyed, so no fix reaches a destroyed map.
        if (locationUpdater != null) {
            locationUpdater.stopLocationUpdates();
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
        // Cleared after destruction so later lifecycle calls do not touch the destroyed map view.
        mapView = null;
    }

    @Override
    public void onStart() {
        if (mapView != null) {
            mapView.onStart();
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        if (mapView != null) {
            mapView.onStop();
        }
        super.onStop();
    }

    /**
     * Shows or hides the current controller with the fragment, and uploads the location when the
     * fragment becomes visible and access is granted.
     */
    @Override
    public void doWhenVisibleChanged(boolean visible) {
        super.doWhenVisibleChanged(visible);
        BaseMapController controller = getCurrentController();
        if (controller != null) {
            controller.setVisible(visible);
        }

        if (visible && locationPermissionState == 1) {
            LbsUtil.uploadLocation();
        }
    }

    @Override
    @OnClick({R.id.nearbymap_location_icon})
    public void onClick(final View v) {
        // Asks for a fresh fix, which recentres the camera when it arrives, and clears any room
        // selection held by the NearbyRoomStatus controller.
        if (v.getId() == R.id.nearbymap_location_icon) {
            MtaReporter.trackCustomEvent("kaiheinearbye_carpage_locate_click");
            startLocationUpdates();
            BaseMapController controller = getCurrentController();
            if (controller != null && controller instanceof NearbyRoomStatus) {
                ((NearbyRoomStatus) controller).clearSelection();
            }
        }
    }

    private void startLocationUpdates() {
        if (locationUpdater != null) {
            locationUpdater.startLocationUpdates();
        }
    }

    private void onCameraMoved() {

    }

    /**
     * Holds the overlay views found in the fragment's root view. One instance is passed to the
     * controller and read in onCameraChange.
     */
    public static class MapOverlayViews {
        public View noTeamView;
        public ImageView locationIconView;
        public View quickJoinView;
        public ImageView compassView;
        public RoomInfoWindow roomInfoWindow;

        public MapOverlayViews() {
        }

        public MapOverlayViews(ViewGroup parentView) {
            noTeamView = parentView.findViewById(R.id.nearbymap_noteam_txt);
            locationIconView = parentView.findViewById(R.id.nearbymap_location_icon);
            quickJoinView = parentView.findViewById(R.id.nearbymap_quickjoin);
            roomInfoWindow = parentView.findViewById(R.id.room_info_window);
        }
    }

    public void refreshLocation() {
    }
}
