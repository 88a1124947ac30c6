/*
 * Base class for map overlay controllers. A subclass gets the fragment, inflater, map view, map
 * and overlay callback through the constructor. It then handles the map's marker, info-window,
 * location, camera and click callbacks, plus match, room and user-info events, through the
 * abstract methods. The markers list holds the markers a subclass placed, so clearMarkers can pass
 * them to the fragment's static removal helper.
 */
package com.tencent.solromex.social.module.map.controller;

import android.view.LayoutInflater;
import android.view.View;

import com.tencent.solromex.social.core.event.db.UserInfoDBChangedEvent;
import com.tencent.solromex.social.core.event.kaihei.KaiheiRoomEvent;
import com.tencent.solromex.social.core.event.kaihei.MatchStatusEvent;
import com.tencent.solromex.social.module.map.KaiheiMapFragment;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMapController implements TencentMap.InfoWindowAdapter, TencentMap.OnMarkerClickListener, TencentMap.OnMyLocationChangeListener, TencentMap.OnInfoWindowClickListener, TencentMap.OnCameraChangeListener, TencentMap.OnMapClickListener, View.OnClickListener {
    protected KaiheiMapFragment.MapOverlayViews fragmentCallback;
    protected List<Marker> markers = new ArrayList<>();
    protected float offsetX;
    protected float offsetY;
    protected TencentMap tencentMap;
    protected KaiheiMapFragment fragment;
    protected float anchorX;
    protected LayoutInflater inflater;
    protected MapView mapView;

    public BaseMapController(KaiheiMapFragment fragment, LayoutInflater inflater, MapView mapView, TencentMap tencentMap, KaiheiMapFragment.MapOverlayViews fragmentCallback, float offsetX, float offsetY) {
        this.fragment = fragment;
        this.inflater = inflater;
        this.mapView = mapView;
        this.tencentMap = tencentMap;
        this.fragmentCallback = fragmentCallback;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        // init() runs here after the fields above are assigned but before any subclass field
        // initializers run, so a subclass field that has an initializer is reassigned after init()
        // returns.
        init();
    }

    public abstract void init();

    public abstract void update(boolean forceUpdate, Object... data);

    public abstract void setVisible(boolean visibility);

    public abstract void refresh();

    public void clearMarkers() {
        // Removal is delegated to the fragment's static helper; this method itself does not touch
        // the list.
        KaiheiMapFragment.removeMarkers(markers);
    }

    public abstract void onMatchStatusEvent(MatchStatusEvent event);

    public abstract void onKaiheiRoomEvent(KaiheiRoomEvent event);

    public abstract void onUserInfoChangedEvent(UserInfoDBChangedEvent event);
}
