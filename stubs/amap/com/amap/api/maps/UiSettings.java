// Stands in for the AMap SDK (old 2015 API): the map's control settings. This map draws no zoom
// buttons, so there is nothing to switch off.
package com.amap.api.maps;

public class UiSettings {
    public void setZoomControlsEnabled(boolean enabled) {
    }
}
