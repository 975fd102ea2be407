// Stands in for the AMap SDK (old 2015 API): a POI's details. The app never asks for details, so
// PoiSearch never makes one; the type is only in the listener's signature.
package com.amap.api.services.poisearch;

public class PoiItemDetail {
}
