// Stands in for the AMap SDK (old 2015 API): POI search over the stand-in's data (core.Pois).
// A POI matches when its name or address contains the keyword, its city or province contains the
// query's city (empty: the whole country) and, with a bound, it lies within the bound's radius.
// The result comes on the main looper with rCode 0.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Pois;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
    }

    /** 数据里没有 POI 类型，ctgr 不参与匹配；也没有折扣和团购信息。 */
    public static class Query {
        private final String keyword;
        private final String city;
        private int pageSize = 20;
        private int pageNum;

        public Query(String keyword, String ctgr, String city) {
            this.keyword = keyword;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /** 从 0 开始 */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setLimitDiscount(boolean limit) {
        }

        public void setLimitGroupbuy(boolean limit) {
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;
        private final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.radius = radiusInMeters;
            this.distanceSort = isDistanceSort;
        }
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final Query q = query;
        final SearchBound b = bound;
        // The search runs on the main looper in this stub, while the AMap SDK sends the query to
        // its servers away from the main thread and posts only the result back.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // rCode is always 0 here, which is the old SDK's success code; the AMap SDK
                // reports failures, such as network or key errors, with other codes.
                listener.onPoiSearched(search(q, b), 0);
            }
        });
    }

    private static PoiResult search(Query q, SearchBound b) {
        ArrayList<PoiItem> found = new ArrayList<PoiItem>();
        List<String> cities = new ArrayList<String>();
        for (PoiItem item : Pois.from(b == null ? null : b.center)) {
            if (item.getTitle().contains(q.keyword) || item.getSnippet().contains(q.keyword)) {
                if ((item.getCityName() + item.getProvinceName()).contains(q.city)
                        && (b == null || item.getDistance() <= b.radius)) {
                    found.add(item);
                } else if (!cities.contains(item.getCityName())) {
                    cities.add(item.getCityName());
                }
            }
        }
        if (b != null && b.distanceSort) {
            Collections.sort(found, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem a, PoiItem c) {
                    return a.getDistance() - c.getDistance();
                }
            });
        }
        int from = Math.min(found.size(), q.pageNum * q.pageSize);
        ArrayList<PoiItem> page = new ArrayList<PoiItem>(found.subList(from, Math.min(found.size(), from + q.pageSize)));
        return new PoiResult(q, page, found.isEmpty() ? cities : new ArrayList<String>());
    }
}
