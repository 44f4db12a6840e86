/*
 * Base class for screens with an AMap map view. A subclass passes its MapView to setUpMapView from
 * onCreate; this class then forwards save, pause, resume and destroy to the view, fixes the
 * camera, and turns off user gestures and controls. Markers added through addMarker are kept in a
 * list, so each of them replays its scale-in animation whenever another is added and on every
 * resume.
 */
package com.dalradex.egsapp.base;

import android.os.Bundle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.ScaleAnimation;

import java.util.ArrayList;
import java.util.List;

public abstract class EGSBaseMapActivity extends EGSBaseActivity {
    private AMap mAMap;
    private MapView mMapView;
    private List<Marker> mMarkers;

    /**
     * The map view must receive onCreate with the saved state before getMap or any other call; a
     * null view leaves the map unset, so addMarker needs a view to be set here first.
     */
    protected void setUpMapView(MapView mapView, Bundle savedInstanceState) {
        mMapView = mapView;
        if (null != mMapView) {
            mMapView.onCreate(savedInstanceState);
            mAMap = mMapView.getMap();
            initMapView();
        }
    }

    private void initMapView() {
        // Fixed starting view at latitude 30, longitude 120, zoom 15 and a 30 degree tilt; no
        // later code here moves the camera.
        LatLng latLng = new LatLng(30.00, 120.00);
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(latLng)
                .zoom(15.0f)
                .bearing(0)   //设置地图方向
                .tilt(30.0F)
                .build();
        // 展示3D楼块效果
        mAMap.addBuildingOverlay();
        mAMap.setTrafficEnabled(false);// 关闭实时路况图层
        mAMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        UiSettings settings = mAMap.getUiSettings();
        settings.setZoomControlsEnabled(false);
        settings.setGestureScaleByMapCenter(false);
        settings.setMyLocationButtonEnabled(false);
        // Scroll and zoom gestures are off, as are the zoom, location and scale controls, so the
        // user cannot move away from the camera position set above.
        settings.setScrollGesturesEnabled(false);
        settings.setZoomInByScreenCenter(false);
        settings.setScaleControlsEnabled(false);
        settings.setZoomGesturesEnabled(false);
    }

    /**
     * 地图中添加点
     *
     * @param latLng 位置
     */
    protected void addMarker(LatLng latLng) {
        // The list is created on first use, and startMarkerAnimation treats null as having no
        // markers.
        if (null == mMarkers) {
            mMarkers = new ArrayList<>();
        }
        MarkerOptions options = new MarkerOptions();
        options.position(latLng);
        Marker marker = mAMap.addMarker(options);
        addMarkerAnimation(marker);
        mMarkers.add(marker);
        // Restarts the animation of every marker, not just the new one, so earlier markers scale
        // in again too.
        startMarkerAnimation();
    }

    /**
     * 启动所有点的动画
     */
    private void startMarkerAnimation() {
        if (null == mMarkers) {
            return;
        }
        for (Marker marker : mMarkers) {
            marker.startAnimation();
        }
    }

    /**
     * 设置点动画
     *
     * @param marker 点
     */
    private void addMarkerAnimation(Marker marker) {

        // 点缩放动画效果
        Animation animation = new ScaleAnimation(0f, 1f, 0f, 1f);
        // Both axes scale from 0 to 1 over 1000 ms, so each marker grows from nothing to full size
        // in one second.
        animation.setDuration(1000);
        marker.setAnimation(animation);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null != mMapView) {
            mMapView.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != mMapView) {
            mMapView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != mMapView) {
            mMapView.onResume();
        }
        // Replays the animations of all markers each time the screen comes back, after the map
        // view has resumed.
        startMarkerAnimation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mMapView) {
            mMapView.onDestroy();
        }
    }

}
