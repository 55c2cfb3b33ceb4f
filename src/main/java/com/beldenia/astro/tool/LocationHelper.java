package com.beldenia.astro.tool;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quavatra.base.BaseApplication;

import cn.addapp.pickers.entity.City;
import cn.addapp.pickers.entity.County;
import cn.addapp.pickers.util.ConvertUtils;

/**
 * Finds where a county lies, from the lng and lat that assets/cityEx.json gives each county.
 */
public class LocationHelper {
    public static class AstroLocation {
        public double lng;
        public double lat;

        AstroLocation(double lng, double lat) {
            this.lng = lng;
            this.lat = lat;
        }

        /** The whole minutes beside the whole degrees of the longitude. */
        public int getLng2() {
            return minutes(lng);
        }

        public int getLat2() {
            return minutes(lat);
        }

        private static int minutes(double degrees) {
            return (int) ((degrees - (int) degrees) * 60);
        }
    }

    /** Null when nothing is picked or the county is not in the list. */
    public static AstroLocation queryLngAndLat(City city, County county) {
        if (city == null || county == null) return null;
        try {
            JSONArray provinces = JSON.parseArray(ConvertUtils.toString(BaseApplication.applicationContext.getAssets().open("cityEx.json")));
            for (Object province : provinces) {
                for (Object c : ((JSONObject) province).getJSONArray("cities")) {
                    if (!city.areaId.equals(((JSONObject) c).getString("areaId"))) continue;
                    for (Object k : ((JSONObject) c).getJSONArray("counties")) {
                        JSONObject found = (JSONObject) k;
                        if (county.areaId.equals(found.getString("areaId"))) {
                            return new AstroLocation(found.getDoubleValue("lng"), found.getDoubleValue("lat"));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
