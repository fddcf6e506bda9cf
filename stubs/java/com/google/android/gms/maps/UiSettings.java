// Stand-in for Google Play services maps (com.google.android.gms.maps.UiSettings). The stand-in map
// draws no controls and takes no gestures, so these switches have nothing to act on.
package com.google.android.gms.maps;

public final class UiSettings {

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setAllGesturesEnabled(boolean enabled) {
    }
}
