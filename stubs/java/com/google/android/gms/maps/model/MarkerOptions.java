// Stand-in for Google Play services maps (com.google.android.gms.maps.model.MarkerOptions): where a
// marker goes and its title. Nothing is drawn, so the icon is not kept.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    LatLng position;
    String title;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }
}
