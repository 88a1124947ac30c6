/*
 * Shows nearby rooms as two-layer car markers on the map and keeps them in step with server
 * searches, camera moves and the user's own room. update wires the quick-join button, syncs with
 * the current room and schedules a refresh every 10 seconds. Each search starts from the camera
 * target and is compared with the existing markers: markers for rooms still present get the fresh
 * item as their tag, the rest are removed, and only new rooms are drawn. Tapping a marker selects
 * it, raises both of its layers and pans the camera so the info window fits inside visibleBounds.
 * Room, match and user-info events add, update or redraw the user's own room held in myRoomItem,
 * and quickPlay picks a random joinable room from roomItems after a fresh search.
 */
package com.tencent.solromex.social.module.map.controller;

import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.RectF;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.event.db.UserInfoDBChangedEvent;
import com.tencent.solromex.social.core.event.kaihei.KaiheiRoomEvent;
import com.tencent.solromex.social.core.event.kaihei.MatchStatusEvent;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.VisibleTimerTask;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.kaihei.CreateGameRoomFragment;
import com.tencent.solromex.social.module.kaihei.room.KaiheiDataManager;
import com.tencent.solromex.social.module.kaihei.room.KaiheiRoomCore;
import com.tencent.solromex.social.module.kaihei.room.RoomInfo;
import com.tencent.solromex.social.module.kaihei.room.RoomManager;
import com.tencent.solromex.social.module.kaihei.utils.RoomUtils;
import com.tencent.solromex.social.module.lbs.LbsUtil;
import com.tencent.solromex.social.module.map.GeoPositionConverter;
import com.tencent.solromex.social.module.map.KaiheiMapFragment;
import com.tencent.solromex.social.module.map.model.NearbyItem;
import com.tencent.solromex.social.module.map.view.NearbyCarView;
import com.tencent.solromex.social.module.room.RoomNavigator;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.zennoren.lib.image.ImageCommonUtil;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.view.ApolloDialog;
import com.zennoren.lib.widget.roundedimgview.RoundedDrawable;

import solromex.Common;
import solromex.Room;
import solromex.SmobaConf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Random;

/**
 * 地图上显示附近车队的状态
 */

public class NearbyRoomStatus extends BaseMapController {

    /**
     * Uids of items passed to showRoomMarkers since the map was last hidden; as a set it counts
     * each uid once, and setVisible(false) reports its size and then empties it.
     */
    private final HashSet<Long> shownUserIds = new HashSet<>();
    /**
     * Per-uid flag that stops showRoomMarkers from requesting the same avatar, and so adding the
     * same car's markers, twice; it is cleared before every full redraw, and one uid is removed
     * whenever the own-room marker is rebuilt.
     */
    private HashMap<Long, Boolean> avatarRequested = new HashMap<>();

    /**
     * Latest server result plus, when kept, the selected item; the empty hint and joinRandomRoom
     * both read this list.
     */
    private List<NearbyItem> roomItems = new ArrayList<>();
    private HashMap<Long, Boolean> avatarLoaded = new HashMap<>();
    /**
     * Compared with the camera target in onCameraChange and onCameraChangeFinished to apply the
     * 500 m rule.
     */
    private LatLng searchCenter;                                                    // 搜车队的中心坐标
    /**
     * Grows by 2 per car so the clickable top layer gets the counter and the lower layer gets
     * counter - 1; it is reset to 1 once it reaches 10000, both in showRoomMarkers and when a
     * selection is raised.
     */
    private int zIndexCounter = 1;

    /**
     * Points at the clickable top layer; its lower layer carries the same NearbyItem object as its
     * tag, which is how the two are found together.
     */
    Marker selectedMarker;                    // 当前选中的需要显示信息的车队
    /**
     * Screen area in pixels where a selected car may show its info window: 60 dp in from the left
     * and right edges and 135 dp from the top. The bottom starts at 0 and is set in the
     * constructor once the map is measured. For example, with density 3 and a width of 360 dp,
     * left is 180 px, right is 900 px and top is 405 px. The field is static, so every instance
     * shares it.
     */
    public static RectF visibleBounds = new RectF(60 * VitualDom.getDensity(), 135 * VitualDom.getDensity(), (VitualDom.getWidthDp() - 60) * VitualDom.getDensity(), 0);

    /**
     * Set when a request is sent, not when it answers, so the 5-second check in setVisible
     * measures from the last request.
     */
    long lastSearchTime;                    // 最后一次搜车队的系统时间戳
    /**
     * True from sending a search until either callback runs; the refresh timer and setVisible skip
     * searching while it is set.
     */
    boolean searching;
    private List<LatLng> searchHistory = new ArrayList<>();         // 搜过的请求坐标列表
    /**
     * Lets the alpha of every marker change only when the zoom crosses the threshold, not on each
     * camera stop.
     */
    private float markerAlpha = 1.0f;                               // 图标的透明度，缩放过小时设为透明，否则按1显示

    /**
     * Built only when the user is the room host. The search diff skips its markers, so only room
     * and user-info events add or remove them.
     */
    private NearbyItem myRoomItem;                             // 当前在房间里，会显示个人当前车队在地图上

    public NearbyRoomStatus(KaiheiMapFragment fragment, LayoutInflater layoutInflater, MapView mapView, TencentMap tencentMap, KaiheiMapFragment.MapOverlayViews overlayViews, float maxZoomLevel, float anchorX) {
        super(fragment, layoutInflater, mapView, tencentMap, overlayViews, maxZoomLevel, anchorX);
        // Posted because the view is not measured yet during construction. With a height of 1920
        // px and density 3, bottom becomes 1920 - 270 = 1650.
        mapView.post(new Runnable() {
            @Override
            public void run() {
                visibleBounds.bottom = mapView.getMeasuredHeight() - 90 * VitualDom.getDensity();
            }
        });
    }

    @Override
    public void init() {
        // anchorX is read later as a zoom level in onCameraChangeFinished, where zoom at or below
        // anchorX - 4 hides all markers.
        anchorX = offsetX - 3;
    }

    @Override
    public void update(boolean isShow, Object... params) {
        fragment.releaseControllers();
        fragment.refreshLocation();

        // Reset so the next search redraws every new room instead of treating its avatar as
        // already requested.
        avatarRequested.clear();

        fragmentCallback.quickJoinView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The info window is hidden first so it does not stay over the loading screen and
                // the room choice.
                clearSelection();                       // 先移除当前的信息框
                quickPlay();
            }
        });

        // Runs the room-event handler with a synthetic event: a non-null current route counts as
        // ENTER_ROOM, which hides the quick-join button and may add the own-room marker; otherwise
        // EXIT_ROOM shows the button.
        Common.RouteInfo currentRoute = RoomManager.getInstance().getRouteInfo2();
        KaiheiRoomEvent.EventType type = currentRoute != null ? KaiheiRoomEvent.EventType.ENTER_ROOM : KaiheiRoomEvent.EventType.EXIT_ROOM;
        onKaiheiRoomEvent(new KaiheiRoomEvent(currentRoute, type));        // 更新快速结组的按钮状态

        // 每隔10秒自动刷一次车队列表
        VisibleTimerTask.getInstance().with(fragment).schedul("task_refresh_nearby", 10000, new Runnable() {
            @Override
            public void run() {
                // The timer callback moves to the UI thread because the search result touches
                // markers and views; a tick is skipped while a search is still in flight.
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        if (!searching) {
                            searchNearbyRooms(null);
                        }
                    }
                });
            }
        });
    }

    /**
     * 以地图当前中心搜索附近的车队
     *
     * @param kResListener 服务器返回车队列表后要处理的一些其他接口
     */
    private void searchNearbyRooms(final IResultListener<List<NearbyItem>> kResListener) {
        // The camera position can be null before the map is ready. Code 1000 is then passed to the
        // listener, so quickPlay still goes on to joinRandomRoom.
        if (tencentMap.getCameraPosition() != null) {
            LatLng latLng = tencentMap.getCameraPosition().target;
            searchLbsRoomList(latLng, kResListener);
        } else {
            if (kResListener != null) {
                kResListener.onError(1000, "mapPosition is null");
            }
        }
    }

    /**
     * Searches around latLng and merges the answer into the markers. The centre and time are
     * stored before the request, so the distance and time checks measure from this search even
     * while it is pending.
     */
    private void searchLbsRoomList(LatLng latLng, final IResultListener<List<NearbyItem>> listener) {
        Logger.i("KaiheiMapNormalStatus", "searchLbsRoomList - " + latLng);
        lastSearchTime = System.currentTimeMillis();
        searchCenter = latLng;
        searchHistory.add(latLng);
        // The server takes degrees times 1,000,000 as truncated ints; for example, latitude
        // 22.543096 is sent as 22543096.
        final Common.GeoPosition kGeoPosition = Common.GeoPosition.newBuilder().setLatitude((int) (latLng.latitude * 1000000)).setLongitude((int) (latLng.longitude * 1000000)).build();

        this.searching = true;
        KaiheiDataManager.searchNearbyRooms(kGeoPosition, new IResultListener() {
            @Override
            public void onSuccess(Object response) {
                // The listener is raw-typed, so the response is cast to the item list here.
                handleResult((List<NearbyItem>) response);
            }

            public void handleResult(List<NearbyItem> result) {
                searching = false;
                if (result != null) {
                    Logger.i("KaiheiMapNormalStatus", "searchLbsRoomList, result.size:: " + result.size());
                    // roomItems takes the whole result before the diff, because result is cut down
                    // below to just the rooms that still need markers.
                    roomItems.clear();               // 先清除
                    roomItems.addAll(result);

                    List<Marker> toRemove = new ArrayList();
                    List<NearbyItem> toMove = new ArrayList();
                    // 找出前后两次都有的车队，更新数据；服务器结果中没有的则移除图标
                    for (int i = 0; i < markers.size(); i++) {
                        Marker marker = markers.get(i);
                        // The loop runs by index and only collects removals, because removing from
                        // markers while walking it would skip entries.
                        if (marker.getTag() != null && marker.getTag() instanceof NearbyItem) {
                            NearbyItem tagItem = (NearbyItem) marker.getTag();
                            // The own-room item built in onKaiheiRoomEvent stores the user id in
                            // roomId, so its markers are left for the room events to manage.
                            if (tagItem.roomId == AccountManager.getInstance().getUserId2()) {       // 跳过自己的房间
                                continue;
                            }

                            NearbyItem markerItem = null;
                            for (NearbyItem item : result) {
                                // A room is the same only when both uid and roomId match. Each
                                // layer of that car then gets the fresh item as its tag, so the
                                // two layers still share one object, and toMove marks the room as
                                // already drawn.
                                if (item.uid == tagItem.uid && item.roomId == tagItem.roomId) {
                                    markerItem = item;
                                    break;
                                }
                            }
                            if (markerItem != null) {
                                marker.setTag(markerItem);
                                toMove.add(markerItem);

                                // 更新当前选中的marker的信息
                                if (marker == selectedMarker && fragmentCallback.roomInfoWindow != null && fragmentCallback.roomInfoWindow.isShown()) {
                                    fragmentCallback.roomInfoWindow.bindRoom(markerItem.userInfo, markerItem.roomInfo);
                                }
                            } else {
                                // 保留当前点击的小人marker，即使搜到的车队中没有
                                if (selectedMarker != null && selectedMarker.getTag() != null && selectedMarker.getTag() instanceof NearbyItem && ((NearbyItem) selectedMarker.getTag()).uid == tagItem.uid) {
                                    if (marker == selectedMarker) {
                                        roomItems.add(tagItem);
                                    }
                                    continue;
                                }
                                // Taken off the map now; it is removed from markers after the
                                // loop.
                                marker.remove();
                                toRemove.add(marker);
                            }
                        }
                    }
                    // After this, result holds only the rooms with no marker yet, and those are
                    // all showRoomMarkers draws.
                    markers.removeAll(toRemove);
                    result.removeAll(toMove);               // 去掉已有marker的车队
                    // Cleared so every newly found room gets a fresh avatar request and marker
                    // pair.
                    avatarRequested.clear();                    // 重新请求头像下载
                    showRoomMarkers(result);
                }
                // The listener gets roomItems, not the trimmed result, so quickPlay sees every
                // room, including a kept selection. A null result leaves roomItems unchanged and
                // still reports success.
                if (listener != null) listener.onSuccess(roomItems);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // On failure the map is emptied. showRoomMarkers(null) draws nothing and only lets
                // the empty hint appear when no own room is shown.
                searching = false;
                TraceLogger.e(6, "获取附近车队失败，" + errMsg + "(" + errCode + ")");
                avatarRequested.clear();
                roomItems.clear();
                clearMarkers();
                showRoomMarkers(null);
                if (listener != null) listener.onError(errCode, errMsg);
            }
        });
    }

    /**
     * Draws a marker pair for each item whose avatar is not yet flagged. Markers appear only when
     * the image request answers, so they arrive in any order and after this method returns.
     */
    private void showRoomMarkers(List<NearbyItem> result) {
        // This call can only show the hint; it is hidden in the next step when the list has items.
        updateEmptyHint();
        if (result != null && result.size() > 0) {
            fragmentCallback.noTeamView.setVisibility(View.GONE);
            // Reset before the counter grows too large, so new cars start low again.
            if (zIndexCounter >= 10000) {
                zIndexCounter = 1;
            }

            for (int i = 0; i < result.size(); i++) {
                final NearbyItem item = result.get(i);
                shownUserIds.add(item.uid);
                // 已请求下载该头像的不再重复请求
                if (avatarRequested.get(item.uid) == null || !avatarRequested.get(item.uid)) {
                    // The flag is set before the request is sent, so a uid listed twice in one
                    // call is drawn once.
                    avatarRequested.put(item.uid, true);
                    ImageLoader.ImageListener listener = new ImageLoader.ImageListener() {
                        // A round default avatar is prepared in the initializer for the error
                        // path.
                        RoundedDrawable defaultAvatar = (RoundedDrawable) RoundedDrawable.fromDrawable(VitualDom.getDrawable(UserInfoViewWrapper.DEFAULT_AVATAR_ID));

                        {
                            defaultAvatar.setOval(true);
                        }

                        @Override
                        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                            // Volley's ImageLoader first answers with a null bitmap when the image
                            // is not cached. Only an answer with a bitmap adds markers, so one car
                            // is not drawn twice.
                            if (response.getBitmap() != null) {         // 下载头像成功
                                // For example, the counter goes from 5 to 7, the top layer (j ==
                                // 0, clickable) gets zIndex 7 and the lower layer gets 6. The two
                                // views differ only in the two boolean flags passed to bindUser.
                                zIndexCounter += 2;
                                for (int j = 0; j < 2; j++) {           // 每辆车添加两层marker，第0层可点击且zIndex更高
                                    NearbyCarView carView = new NearbyCarView(fragment.getContext());
                                    carView.bindUser(item.userInfo, item.roomInfo, RoundedDrawable.fromBitmap(response.getBitmap()).setOval(true), j == 1, j == 0);
                                    Marker marker = addRoomMarker(carView, item, j == 0, j == 0 ? zIndexCounter : zIndexCounter - 1);
                                    markers.add(marker);
                                }
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On a failed download the car is still drawn, with the default avatar
                            // and the same z-index steps as the success path.
                            zIndexCounter += 2;
                            for (int j = 0; j < 2; j++) {
                                NearbyCarView carView = new NearbyCarView(fragment.getContext());
                                carView.bindUser(item.userInfo, item.roomInfo, defaultAvatar, j == 1, j == 0);
                                Marker marker = addRoomMarker(carView, item, j == 0, j == 0 ? zIndexCounter : zIndexCounter - 1);
                                markers.add(marker);
                            }
                        }
                    };
                    // Passing 0 for both sizes asks for the image without a size cap.
                    ImageLoadManager.getInstance().get(ImageCommonUtil.getImageUrlForAvatar(item.userInfo.headUrl), listener, 0, 0, ImageView.ScaleType.CENTER_CROP);
                }
            }
        }
    }

    /**
     * Shows the hint only when there are no rooms and no own room; it never hides it, which the
     * callers do themselves.
     */
    private void updateEmptyHint() {
        if (roomItems.size() == 0 && myRoomItem == null) {
            fragmentCallback.noTeamView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds one marker at the item's position, anchored where the car view reports. Built-in info
     * windows are turned off, only the top layer takes clicks, and the item is set as the tag that
     * clicks and the search diff use to find the car. The map may return null, and the
     * ROOM_PLAYER_CHANGE loop skips null entries.
     */
    private Marker addRoomMarker(NearbyCarView carView, NearbyItem item, boolean isTop, int zIndex) {
        float[] anchors = carView.getAnthor();
        Marker marker = tencentMap.addMarker(new MarkerOptions(GeoPositionConverter.toLatLng(item.position)).infoWindowEnable(false).anchor(anchors[0], anchors[1]).zIndex(zIndex)
                .icon(BitmapDescriptorFactory.fromView(carView)));
        if (marker != null) {
            marker.setClickable(isTop);
            marker.setTag(item);
        }
        return marker;
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            // For example, a search 3 seconds ago, or one still in flight, means nothing is sent.
            if (System.currentTimeMillis() - lastSearchTime >= 5000 && !searching) {
                searchNearbyRooms(null);        // 距上次搜索不足5秒或正在搜索时不重复搜
            }
        } else {
            // put runs before clear in the Properties initializer, so the reported num is the
            // count before the reset. The next visible period then counts afresh.
            MtaReporter.trackCustomEvent("kaiheinearby_slide", new Properties() {
                {
                    put("num", shownUserIds.size());
                    shownUserIds.clear();
                }
            });
        }
    }

    /**
     * 清除选中状态：隐藏车队信息框并还原选中marker的图标
     */
    public void clearSelection() {
        // The old icon is restored only while the window shows, but selectedMarker is cleared in
        // every case.
        if (fragmentCallback.roomInfoWindow.isShown()) {
            fragmentCallback.roomInfoWindow.hide();
            refreshMarkerIcon(false, selectedMarker);
        }
        selectedMarker = null;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        clearSelection();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returns true on every path, so the click is reported as handled.
        Logger.i("KaiheiMapNormalStatus", "onMarkerClick - " + marker + "  tag: " + (marker != null ? marker.getTag() : "Null"));
        if (marker != selectedMarker) {                     // 点同一个就不管了
            if (selectedMarker != null) {
                // Icons are rebuilt through an image request, so the old car's normal look and the
                // new car's selected look appear only when it answers.
                refreshMarkerIcon(false, selectedMarker);
            }
            refreshMarkerIcon(true, marker);

            selectedMarker = marker;
            // A marker with no NearbyItem tag is not a car, so the selection is dropped at the
            // else branch.
            if (marker != null && marker.getTag() != null && marker.getTag() instanceof NearbyItem) {
                final Object tag = marker.getTag();
                NearbyItem item = (NearbyItem) tag;
                // Raised only when below the counter. For example, with counter 21 and the car at
                // 9, the counter becomes 23, the clickable layer gets 23 and its partner gets 22.
                // The partner is found by comparing tags with ==, since both layers hold the same
                // item object.
                if (selectedMarker.getZIndex() < zIndexCounter) {           // 将选中的车提到最上层
                    if (zIndexCounter >= 10000) {
                        zIndexCounter = 1;
                    }
                    zIndexCounter += 2;
                    selectedMarker.setZIndex(zIndexCounter);
                    for (Marker layerMarker : markers) {                        // 同一辆车的两层marker一起提升
                        if (tag == layerMarker.getTag()) {                      // 找到同一辆车的
                            if (layerMarker.isClickable()) {
                                layerMarker.setZIndex(zIndexCounter);
                            } else {
                                layerMarker.setZIndex(zIndexCounter - 1);
                            }
                        }
                    }
                }
                fragmentCallback.roomInfoWindow.bindRoom(item.userInfo, item.roomInfo);

                // 移动地图
                Point point = tencentMap.getProjection().toScreenLocation(marker.getPosition());
                if (point == null) {
                    point = new Point();
                } else {
                    point = new Point(point);
                }

                // The side is taken from the position before any pan. Screen half-width in pixels
                // is widthDp / 2 * density.
                int direction = point.x < VitualDom.getWidthDp() / 2.f * VitualDom.getDensity() ? 0 : 1;// 点在左半边为0，右半边为1
                // The camera centre moves by how far the point lies outside the bounds plus a 30
                // dp padding, and the point moves back by the same amount to where the marker will
                // land. For example, with density 3, left 180 and x 100, the padding is 90 and the
                // delta is 170: the centre's x moves 170 px left and the point's x becomes 270.
                if (!visibleBounds.contains(point.x, point.y)) {        // 不可见才移动
                    float padding = 30 * VitualDom.getDensity();

                    float cx = mapView.getMeasuredWidth() / 2.f, cy = mapView.getMeasuredHeight() / 2.f;
                    Point _center = new Point((int) cx, (int) cy);

                    if (point.x < visibleBounds.left) {
                        float delta = visibleBounds.left - point.x + padding;
                        _center.x = (int) (cx - delta);
                        point.x += delta;

                    } else if (point.x > visibleBounds.right) {
                        float delta = point.x - visibleBounds.right + padding;
                        _center.x = (int) (cx + delta);
                        point.x -= delta;
                    }

                    if (point.y < visibleBounds.top) {
                        float delta = visibleBounds.top - point.y + padding;
                        _center.y = (int) (cy - delta);
                        point.y += delta;
                    } else if (point.y > visibleBounds.bottom) {
                        float delta = point.y - visibleBounds.bottom + padding;
                        _center.y = (int) (cy + delta);
                        point.y -= delta;
                    }

                    // The shifted screen centre becomes the new target. The current camera is used
                    // as the base so zoom and tilt stay the same, and the move animates over 200
                    // ms.
                    LatLng _centerGeo = tencentMap.getProjection().fromScreenLocation(_center);
                    CameraUpdate update = CameraUpdateFactory.newCameraPosition(CameraPosition.builder(tencentMap.getCameraPosition() != null ? tencentMap.getCameraPosition() : CameraPosition.builder().build())
                            .target(new LatLng(_centerGeo.latitude, _centerGeo.longitude)).build());
                    tencentMap.animateCamera(update, 200, null);
                }
                // 以调整后的屏幕坐标显示信息框
                fragmentCallback.roomInfoWindow.showAt(point, direction);
            } else {
                clearSelection();
            }
        }
        return true;
    }

    /**
     * Rebuilds one marker's icon in the selected or normal look from its tag. It always sets
     * bindUser's last flag to true, the value the clickable top layer uses. A null-bitmap answer
     * leaves the icon unchanged, and a failure falls back to the default avatar.
     */
    private void refreshMarkerIcon(final boolean isClicked, final Marker marker) {
        if (marker != null && marker.getTag() != null && marker.getTag() instanceof NearbyItem) {
            final NearbyItem item = (NearbyItem) marker.getTag();

            ImageLoader.ImageListener listener = new ImageLoader.ImageListener() {
                RoundedDrawable defaultAvatar = (RoundedDrawable) RoundedDrawable.fromDrawable(VitualDom.getDrawable(UserInfoViewWrapper.DEFAULT_AVATAR_ID));

                {
                    defaultAvatar.setOval(true);
                }

                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    if (response.getBitmap() != null) {
                        NearbyCarView carView = new NearbyCarView(fragment.getContext());
                        carView.bindUser(item.userInfo, item.roomInfo, RoundedDrawable.fromBitmap(response.getBitmap()).setOval(true), isClicked, true);
                        marker.setIcon(BitmapDescriptorFactory.fromView(carView));
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    NearbyCarView carView = new NearbyCarView(fragment.getContext());
                    carView.bindUser(item.userInfo, item.roomInfo, defaultAvatar, isClicked, true);
                    marker.setIcon(BitmapDescriptorFactory.fromView(carView));
                }
            };
            ImageLoadManager.getInstance().get(ImageCommonUtil.getImageUrlForAvatar(item.userInfo.headUrl), listener, 0, 0, ImageView.ScaleType.CENTER_CROP);
        }
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Markers are built with info windows turned off, and the custom roomInfoWindow is placed
        // by hand instead.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public void onInfoWindowClickLocation(int x, int y, int width, int height) {

    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // Only shows a toast when the fragment has an activity; no room is joined here.
        if (marker != null) {
            Object tagItem = marker.getTag();
            if (tagItem != null && tagItem instanceof NearbyItem) {
                final NearbyItem item = (NearbyItem) tagItem;

                // 加入车队
                if (fragment.getActivity() != null) {
                    CustomToastView.showToastView("功能开发中~\n加入开黑队伍");
                }

            }
        }
    }

    @Override
    public void onMyLocationChange(Location location) {

    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Keeps the info window pinned to the car while the map moves.
        updateSelectedInfo();
        LatLng latLng = cameraPosition.target;
        if (searchCenter != null) {
            double distance = LbsUtil.calculateDistance(latLng.latitude, latLng.longitude, searchCenter.latitude, searchCenter.longitude);
            // The hint may not fit the new area, so it is hidden until the next search decides.
            if (distance >= 500) {               // 离开上次搜索中心500米以上时先隐藏无车队提示
                fragmentCallback.noTeamView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCameraChangeFinished(CameraPosition cameraPosition) {
        // For example, with anchorX 16, zoom 12 or below hides every marker and returns before any
        // search. The alpha is written only when markerAlpha shows a change.
        if (cameraPosition.zoom <= anchorX - 4) {
            if (markerAlpha > 0) {
                for (Marker marker : markers) {
                    marker.setAlpha(0);
                }
                markerAlpha = 0;
            }
            return;
        } else if (markerAlpha < 1) {
            for (Marker marker : markers) {
                marker.setAlpha(1);
            }
            markerAlpha = 1;
        }
        LatLng latLng = cameraPosition.target;
        boolean needUpdate = false;         // 是否需要重新搜车队
        // Searches again once the target is 500 m or more from the last centre, or when no search
        // has run yet; the searching flag is not checked on this path.
        if (searchCenter != null) {
            double distance = LbsUtil.calculateDistance(latLng.latitude, latLng.longitude, searchCenter.latitude, searchCenter.longitude);
            if (distance >= 500) {               // 与中心大于500米就搜
                needUpdate = true;
            }
        } else {
            needUpdate = true;
        }

        if (needUpdate) {
            searchLbsRoomList(latLng, null);
        } else {
            // Without a new search, the hint is checked against the current lists.
            updateEmptyHint();
        }

        // The selection is dropped when the car has left visibleBounds or cannot be projected,
        // instead of panning back to it.
        if (fragmentCallback.roomInfoWindow.isShown() && selectedMarker != null) {
            Point point = tencentMap.getProjection().toScreenLocation(selectedMarker.getPosition());
            if (point != null) {
                if (!visibleBounds.contains(point.x, point.y)) {        // 选中的车不在可见区域时取消选中
                    clearSelection();
                }
            } else {
                clearSelection();
            }
        }
    }

    private void updateSelectedInfo() {
        // Moves the open info window to the selected car's current screen point; an unprojectable
        // position leaves it where it is.
        if (fragmentCallback.roomInfoWindow.isShown() && selectedMarker != null) {
            Point point = tencentMap.getProjection().toScreenLocation(selectedMarker.getPosition());
            if (point != null) {
                fragmentCallback.roomInfoWindow.updatePosition(point);
            }
        }
    }

    @Override
    public void refresh() {

    }

    private void quickPlay() {
        // Stops before any search when kaihei is not available.
        if (!RoomUtils.checkKaiheiAvailable((BaseFragmentActivity) fragment.getActivity(), false)) {
            return;
        }

        fragment.showFullScreenLoading();
        // A fresh search runs first, so the room choice uses current data. On success or failure
        // joinRandomRoom runs, and after a failure roomItems is empty, which leads to the
        // create-room dialog.
        searchNearbyRooms(new IResultListener<List<NearbyItem>>() {
            @Override
            public void onSuccess(List<NearbyItem> obj) {
                handleResult(obj);
            }

            public void handleResult(List<NearbyItem> result) {
                joinRandomRoom();
            }

            @Override
            public void onError(int errCode, String errMsg) {
                joinRandomRoom();
            }
        });
    }

    /**
     * Keeps the rooms with status 1 and fewer players than the maximum for their game mode, which
     * is 5 when no config exists. For non-VIP rooms it also needs the user's grade in the room's
     * grade list, but only when local user info exists with gamePlatform > 0. For example, a mode
     * allowing 5 with 3 players passes the count check. One of the kept rooms is then picked
     * uniformly at random and joined.
     */
    private void joinRandomRoom() {
        fragment.hideFullScreenLoading();           // 先隐藏加载框

        List<NearbyItem> arrNearbyItem = new ArrayList<>();
        for (NearbyItem item : roomItems) {
            Room.RoomInfo roomItemInfo = item.roomInfo;
            Logger.i("KaiheiMapNormalStatus", "quickPlayAfterDataUpdated debug - roomStatus: " + roomItemInfo.getRoomStatus() + " vipRoom: "
                    + roomItemInfo.getVipRoom()
                    + " gamemode: " + roomItemInfo.getGameMode()
                    + "  grade: " + roomItemInfo.getBigGradeListList()
                    + "  playerCount: " + roomItemInfo.getPlayerInfoListCount());
            boolean flag = true;
            if (roomItemInfo.getRoomStatus() == 1) {
                //判断房间的人数
                int currentNum = roomItemInfo.getPlayerInfoListCount();
                int maxNum = 5;
                SmobaConf.SmobaGangUpConf gangUpConf = ConfigUtil.getGangUpConfByMode(roomItemInfo.getGameMode());
                if (gangUpConf != null) {
                    maxNum = gangUpConf.getMaxPlayer();
                }
                Logger.i("KaiheiMapNormalStatus", "maxPlayerNum : " + maxNum);

                if (currentNum < maxNum) {
                    boolean isVip = roomItemInfo.getVipRoom() == 1;
                    List<Integer> gradesList = roomItemInfo.getBigGradeListList();
                    AllUserInfoModel allUserInfoModel = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
                    if (allUserInfoModel != null && allUserInfoModel.gamePlatform > 0) {
                        Logger.i("KaiheiMapNormalStatus", "allUserInfoModel.gameGradeLevel : " + allUserInfoModel.gameGradeLevel);

                        // 如果是普通房，则需要判断段位是否一致
                        if (!isVip && !ConfigUtil.isGradeSelected(gradesList, allUserInfoModel.gameGradeLevel)) {
                            flag = false;
                        }
                    }

                    if (flag) {
                        arrNearbyItem.add(item);
                    }
                }
            }
        }

        if (arrNearbyItem.size() > 0) {
            // The index is drawn once and reused, so route, game mode and host all come from the
            // same room.
            Random random = new Random();
            int randomIndex = random.nextInt(arrNearbyItem.size());
            Common.RouteInfo targetRouteInfo = arrNearbyItem.get(randomIndex).roomInfo.getRouteInfo();
            int targetGameMode = arrNearbyItem.get(randomIndex).roomInfo.getGameMode();
            final long hostUid = arrNearbyItem.get(randomIndex).roomInfo.getHostUid();
            RoomUtils.joinSmobaInviteDefault((BaseFragmentActivity) fragment.getContext(), 6, 0L, hostUid, 11, targetRouteInfo, targetGameMode, new RoomUtils.RequestErrorListener() {
                @Override
                public void onRequestError(int errCode, String message) {
                }
            });
        } else {
            Logger.i("KaiheiMapNormalStatus", "没有有效车队 - " + roomItems.size());
            // A trace is logged only when rooms existed but none passed the filter; either way the
            // create-room dialog follows.
            if (roomItems.size() > 0) {
                TraceLogger.e(6, "地图有车队但是没有筛选出有效的！");
            }
            showCreateRoomDialog();
        }
    }

    private void showCreateRoomDialog() {
        // The positive button dismisses the dialog and opens CreateGameRoomFragment with
        // source_from set to 13; the negative button only closes it.
        new ApolloDialog.Builder(fragment.getContext())
                .setTitle("提示")
                .setMessage("当前没有合适的房间加入,\n去创建一个新的房间?")
                .setPositiveButton("去创建", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Bundle bundle = new Bundle();
                        bundle.putInt("source_from", 13);
                        fragment.startFragment(new CreateGameRoomFragment(), bundle, true, 1, true);
                    }
                })
                .setNegativeButton("取消", null)
                .create()
                .show();
    }

    @Override
    public void onMatchStatusEvent(MatchStatusEvent event) {
        // Stays null unless a successful event of type 10 or 11 with status 6 supplies its route;
        // only then is the room entered below.
        Common.RouteInfo enterRoomRouteInfo = null;
        if (event.mMatchType == 10) {
            if (event.mStatus == 6) {
                if (event.mCode == 0) {
                    enterRoomRouteInfo = event.mRouteInfo;
                } else {
                    // 失败时重搜一次附近车队
                    searchNearbyRooms(null);
                }
            }

        } else if (event.mMatchType == 11) {     // 快速结组
            // For type 11 with status 6, a non-zero code offers to create a room instead.
            if (event.mStatus == 6 && event.mCode != 0) {
                Logger.i("KaiheiMapNormalStatus", "快速上车 error - " + event.mCode);
                showCreateRoomDialog();
            } else if (event.mStatus == 6 && event.mCode == 0) {
                enterRoomRouteInfo = event.mRouteInfo;
            }

        } else if (event.mMatchType == 1) {
            if (event.mStatus == 6 && event.mCode == 0) {
                Logger.i("KaiheiMapNormalStatus", "refreshAll when create a new room");
            }
        }

        // The room is entered only when the game core already holds a room state; otherwise a
        // toast reports bad data.
        if (enterRoomRouteInfo != null) {
            KaiheiRoomCore gameCore = RoomManager.getInstance().getGameCore();
            if (gameCore != null && gameCore.getRoomState() != null) {
                RoomNavigator.enterCurrentRoom();
            } else {
                CustomToastView.showToastView("加入房间失败，数据异常");
            }
        }
    }

    @Override
    public void onKaiheiRoomEvent(KaiheiRoomEvent event) {
        // update calls this at once, so missing views return early instead of failing.
        if (fragmentCallback == null || fragmentCallback.quickJoinView == null) {
            return;
        }
        RoomInfo currentRoom = null;
        KaiheiRoomCore gameCore = RoomManager.getInstance().getGameCore();
        switch (event.mEventType) {
            case ENTER_ROOM:
                fragmentCallback.quickJoinView.setVisibility(View.GONE);
                currentRoom = gameCore != null ? gameCore.getRoomState() : null;
                // Only a host gets an own-room marker. It is built from local state: uid is the
                // route's room id, roomId is the user id, and the position is the fragment's last
                // location.
                if (currentRoom != null && currentRoom.isSelfHost()) {
                    // 马上添加本房间的图标
                    NearbyItem item = new NearbyItem();
                    item.uid = gameCore.getRouteInfo().getRoomId();
                    item.roomId = AccountManager.getInstance().getUserId2();
                    item.userInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
                    item.position = GeoPositionConverter.toGeoPosition(fragment.getLastLocation());
                    item.roomInfo = currentRoom.toRoomInfo();
                    myRoomItem = item;

                    List<NearbyItem> list = new ArrayList<>();
                    list.add(myRoomItem);
                    // The flag is dropped so showRoomMarkers draws this uid even if it was
                    // requested before.
                    avatarRequested.remove(myRoomItem.uid);
                    showRoomMarkers(list);
                }
                break;
            case EXIT_ROOM:
                fragmentCallback.quickJoinView.setVisibility(View.VISIBLE);
                if (myRoomItem != null) {
                    List<Marker> toRemove = new ArrayList<>();
                    // Every marker whose tag uid matches the own room, both layers included, is
                    // removed from the map and from markers.
                    for (int i = 0; i < markers.size(); i++) {
                        Marker marker = markers.get(i);
                        if (marker.getTag() != null && marker.getTag() instanceof NearbyItem) {
                            NearbyItem tagItem = (NearbyItem) marker.getTag();
                            if (myRoomItem.uid == tagItem.uid) {
                                marker.remove();
                                toRemove.add(marker);
                            }
                        }
                    }
                    markers.removeAll(toRemove);
                    myRoomItem = null;
                    updateEmptyHint();
                }
                break;
            case ROOM_PLAYER_CHANGE:
                // Pushes the fresh room info into roomItems, myRoomItem and the tags of the
                // matching markers. The matches are collected in toRaiseZIndex for the own-room
                // step below.
                currentRoom = gameCore != null ? gameCore.getRoomState() : null;
                if (currentRoom != null) {
                    List<Marker> toRaiseZIndex = new ArrayList<>(); // 本房间已更新数据的marker
                    Room.RoomInfo roomInfo = currentRoom.toRoomInfo();
                    for (int i = 0; i < roomItems.size(); i++) {
                        NearbyItem item = roomItems.get(i);
                        if (item.uid == roomInfo.getRouteInfo().getRoomId()) {
                            item.roomInfo = roomInfo;
                            roomItems.set(i, item);
                            break;
                        }
                    }
                    if (myRoomItem != null && myRoomItem.uid == roomInfo.getRouteInfo().getRoomId()) {
                        myRoomItem.roomInfo = roomInfo;
                    }

                    for (int i = 0; i < markers.size(); i++) {
                        Marker m = markers.get(i);
                        if (m == null) {
                            continue;
                        }
                        if (m.getTag() == null || !(m.getTag() instanceof NearbyItem)) {
                            continue;
                        }
                        NearbyItem tagItem = (NearbyItem) m.getTag();
                        if (tagItem.uid == roomInfo.getRouteInfo().getRoomId()) {
                            tagItem.roomInfo = roomInfo;
                            m.setTag(tagItem);
                            toRaiseZIndex.add(m);
                        }
                    }
                    if (fragmentCallback.roomInfoWindow != null && fragmentCallback.roomInfoWindow.isShown() && selectedMarker != null
                            && selectedMarker.getTag() != null && selectedMarker.getTag() instanceof NearbyItem) {
                        NearbyItem item = (NearbyItem) selectedMarker.getTag();
                        // Matched against the event's room id, and the info window is refilled
                        // with a fresh room state read from the game core.
                        if (item.uid == event.mRouteInfo.getRoomId()) {
                            item.roomInfo = RoomManager.getInstance().getGameCore().getRoomState().toRoomInfo();
                            selectedMarker.setTag(item);
                            fragmentCallback.roomInfoWindow.bindRoom(item.userInfo, item.roomInfo);
                        }
                    }

                    // When search markers for this room already exist, the own item reuses their
                    // position, a new pair is drawn and the old markers are taken off the map.
                    // Otherwise a synthetic ENTER_ROOM builds the item from the last location.
                    if (currentRoom.isSelfHost() && myRoomItem == null) {           // 自己是房主但还没有本房间的图标时补上
                        if (toRaiseZIndex.size() > 0) {
                            NearbyItem item = new NearbyItem();
                            item.uid = roomInfo.getRouteInfo().getRoomId();
                            item.roomId = AccountManager.getInstance().getUserId2();
                            item.userInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
                            item.position = ((NearbyItem) toRaiseZIndex.get(0).getTag()).position;
                            item.roomInfo = roomInfo;
                            myRoomItem = item;

                            List<NearbyItem> list = new ArrayList<>();
                            list.add(myRoomItem);
                            avatarRequested.remove(myRoomItem.uid);
                            showRoomMarkers(list);

                            for (Marker marker : toRaiseZIndex) {
                                marker.remove();
                            }
                            toRaiseZIndex.clear();
                        } else {
                            onKaiheiRoomEvent(new KaiheiRoomEvent(event.mRouteInfo, KaiheiRoomEvent.EventType.ENTER_ROOM));
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onUserInfoChangedEvent(UserInfoDBChangedEvent event) {
        // Runs only when the changed records include the current user and an own room is shown.
        // Its markers are removed and redrawn so the car shows the updated user info.
        if (event.contains(AccountManager.getInstance().getUserId2())) {
            AllUserInfoModel userInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
            if (userInfo != null && myRoomItem != null) {      // 自己的数据更新了，刷新本房间的图标
                List<Marker> toRemove = new ArrayList();
                for (int i = 0; i < markers.size(); i++) {
                    Marker marker = markers.get(i);
                    if (marker.getTag() != null && marker.getTag() instanceof NearbyItem) {
                        NearbyItem tagItem = (NearbyItem) marker.getTag();
                        if (myRoomItem.uid == tagItem.uid) {
                            marker.remove();
                            toRemove.add(marker);
                        }
                    }
                }
                markers.removeAll(toRemove);

                myRoomItem.userInfo = userInfo;
                List<NearbyItem> list = new ArrayList<>();
                list.add(myRoomItem);
                avatarRequested.remove(myRoomItem.uid);
                showRoomMarkers(list);
            }
        }
    }

    @Override
    public void onClick(View v) {

    }
}
