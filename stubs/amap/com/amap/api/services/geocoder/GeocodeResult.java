// Stands in for the AMap SDK (old 2015 API): a forward geocoding result. The app only reverse
// geocodes, so none is ever made; the type is only in the listener's signature.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
