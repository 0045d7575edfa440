/*
 * Stand-in for Google Maps (com.google.android.gms.maps.GoogleMap). No tiles are drawn: the map is a
 * plain view on which the markers are shown as their icons, placed by a flat camera. It keeps the
 * markers added and calls the app's marker click, info window adapter and info window click
 * listeners when a marker or its info window is tapped, or when clickMarker / clickInfoWindow are
 * called (the tap a test makes).
 */
package com.google.android.gms.maps;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class GoogleMap {

    // The closest zoom of the real map (level 21 of 256 px tiles), in degrees per pixel.
    private static final double MIN_DEGREES_PER_PIXEL = 360.0 / (256L << 21);

    private final FrameLayout view;
    private final UiSettings uiSettings = new UiSettings();
    private final Map<Marker, ImageView> markers = new LinkedHashMap<>();
    private OnMarkerClickListener onMarkerClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private Marker infoWindowMarker;
    private View infoWindow;
    // The camera: the point at the centre of the view and the scale, zoom level 0 at first.
    private LatLng target = new LatLng(0, 0);
    private double degreesPerPixel = 360.0 / 256;

    GoogleMap(FrameLayout view) {
        this.view = view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInfoWindow();
            }
        });
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                placeViews();
            }
        });
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker(this, options.getPosition());
        ImageView icon = new ImageView(view.getContext());
        if (options.getIcon() != null) {
            icon.setImageResource(options.getIcon().getResourceId());
        }
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickMarker(marker);
            }
        });
        markers.put(marker, icon);
        view.addView(icon, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        placeViews();
        return marker;
    }

    public void clear() {
        hideInfoWindow();
        for (ImageView icon : markers.values()) {
            view.removeView(icon);
        }
        markers.clear();
    }

    /**
     * Fitting bounds needs the size of the view, so before layout it throws IllegalStateException as
     * the real map does.
     */
    public void moveCamera(CameraUpdate update) {
        if (update.bounds == null) {
            target = update.target;
        } else {
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                throw new IllegalStateException("Map size can't be 0. Most likely, layout has not yet occured for the map view.");
            }
            int width = view.getWidth() - 2 * update.padding;
            int height = view.getHeight() - 2 * update.padding;
            if (width <= 0 || height <= 0) {
                throw new IllegalStateException("View size is too small after padding is applied.");
            }
            LatLng sw = update.bounds.southwest;
            LatLng ne = update.bounds.northeast;
            target = new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
            degreesPerPixel = Math.max(MIN_DEGREES_PER_PIXEL, Math.max(
                    (ne.longitude - sw.longitude) / width, (ne.latitude - sw.latitude) / height));
        }
        placeViews();
    }

    /**
     * Moves at once; this stand-in does not animate.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /**
     * The markers added since the last clear(), in order.
     */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers.keySet());
    }

    /**
     * A tap on the marker: the app's listener runs, and when it does not consume the tap the camera
     * centres on the marker and its info window opens, as on the real map.
     */
    public void clickMarker(Marker marker) {
        if (onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker)) {
            return;
        }
        moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
        marker.showInfoWindow();
    }

    /**
     * A tap on the info window shown, if any.
     */
    public void clickInfoWindow() {
        if (infoWindowMarker != null && onInfoWindowClickListener != null) {
            onInfoWindowClickListener.onInfoWindowClick(infoWindowMarker);
        }
    }

    /**
     * Called by Marker.showInfoWindow: shows the adapter's view above the marker. Without an adapter
     * view nothing is shown, since the markers here have no title.
     */
    public void showInfoWindow(Marker marker) {
        hideInfoWindow();
        if (infoWindowAdapter == null || !markers.containsKey(marker)) {
            return;
        }
        View window = infoWindowAdapter.getInfoWindow(marker);
        if (window == null) {
            window = infoWindowAdapter.getInfoContents(marker);
        }
        if (window == null) {
            return;
        }
        window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickInfoWindow();
            }
        });
        infoWindowMarker = marker;
        infoWindow = window;
        view.addView(window, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        placeViews();
    }

    private void hideInfoWindow() {
        if (infoWindow != null) {
            view.removeView(infoWindow);
        }
        infoWindow = null;
        infoWindowMarker = null;
    }

    Point toScreen(LatLng location) {
        return new Point(
                (int) Math.round(view.getWidth() / 2.0 + (location.longitude - target.longitude) / degreesPerPixel),
                (int) Math.round(view.getHeight() / 2.0 - (location.latitude - target.latitude) / degreesPerPixel));
    }

    LatLng fromScreen(Point point) {
        return new LatLng(target.latitude - (point.y - view.getHeight() / 2.0) * degreesPerPixel,
                target.longitude + (point.x - view.getWidth() / 2.0) * degreesPerPixel);
    }

    // Each icon stands with its bottom centre on its point, and the info window stands on its icon.
    private void placeViews() {
        for (Map.Entry<Marker, ImageView> entry : markers.entrySet()) {
            Point point = toScreen(entry.getKey().getPosition());
            ImageView icon = entry.getValue();
            icon.setTranslationX(point.x - icon.getWidth() / 2f);
            icon.setTranslationY(point.y - icon.getHeight());
            if (entry.getKey() == infoWindowMarker) {
                infoWindow.setTranslationX(point.x - infoWindow.getWidth() / 2f);
                infoWindow.setTranslationY(point.y - icon.getHeight() - infoWindow.getHeight());
            }
        }
    }
}
