/*
 * Builds Google Directions request URLs, sends Places and Directions requests through one shared
 * OkHttp client, and turns each JSON answer into app beans or map points. Callers register
 * listeners with the two setters, then start a request. get enqueues the request and runs a
 * JsonResult on OkHttp's thread to parse the body. The parsed list is posted to the main looper
 * before any listener is called. The listeners are static and are read only when the posted
 * Runnable runs, so the most recently set listener of each kind gets results, including answers to
 * requests started before it was set.
 */
package com.selvedex.velocifero2.utils;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.selvedex.velocifero2.bean.MapSearchResultItem;
import com.selvedex.velocifero2.bean.PublishLocBean;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google Places / Directions web requests. The answers are parsed on the network thread and
 * handed to the listeners on the main thread.
 */
public class RouteUtils {

    private static final String TAG = "RouteUtils";
    /**
     * One client serves every request, so its connection pool and threads are shared rather than
     * built per call.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper; every listener call is posted through it.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static onRouteAnalysisListener routeAnalysisListener;
    private static onNearbyPlaceListener nearbyPlaceListener;

    public interface onRouteAnalysisListener {
        //place suggestions for the typed address
        void mapSearchResult(ArrayList<MapSearchResultItem> mapSearchResultItems);

        //points of the route, the last one is the destination
        void analysisRouteResult(ArrayList<LatLng> points);

        //route length in metres and time in seconds
        void routeDisAndTime(int distance, int duration);

        //distance text of the current step and the maneuver that follows it
        void nextStepNavi(String distanceStr, String maneuver);
    }

    public interface onNearbyPlaceListener {
        void nearbySearchResult(ArrayList<PublishLocBean> nearByDataList);
    }

    /**
     * Replaces any earlier listener; one listener serves place search and directions alike.
     */
    public static void setOnRouteAnalysisListener(onRouteAnalysisListener listener) {
        routeAnalysisListener = listener;
    }

    public static void setOnNearbyPlaceListener(onNearbyPlaceListener listener) {
        nearbyPlaceListener = listener;
    }

    //distance in metres
    public static double getDistance(LatLng start, LatLng end) {
        // distanceBetween writes the distance in metres to results[0]; bearings would go in
        // further slots, so one slot is enough.
        float[] results = new float[1];
        Location.distanceBetween(start.latitude, start.longitude, end.latitude, end.longitude, results);
        return results[0];
    }

    /**
     * Directions request from origin to dest, or to the place id when dest is null; languageType 0
     * asks for Chinese, anything else for English.
     */
    public static String getDirectionsUrl(LatLng origin, LatLng dest, String placeId, String waypoints, int languageType) {
        // Example: dest (31.2, 121.5) gives destination=31.2,121.5; dest null with placeId abc
        // gives destination=place_id:abc.
        String destination = dest != null ? dest.latitude + "," + dest.longitude : "place_id:" + placeId;
        // waypoints is inserted as given, so the caller must pass it already in the Directions
        // format.
        return "https://maps.googleapis.com/maps/api/directions/json?origin=" + origin.latitude + "," + origin.longitude
                + "&destination=" + destination
                + (waypoints != null ? "&waypoints=" + waypoints : "")
                + "&key=YOUR_GOOGLE_MAPS_API_KEY&language=" + (languageType == 0 ? "zh-CN" : "en-US");
    }

    //place autocomplete: every prediction becomes one MapSearchResultItem
    public static void getSearchResultAndAnalysis(String url, final String address) {
        get(url, new JsonResult() {
            @Override
            public void onJson(JSONObject json) throws JSONException {
                final ArrayList<MapSearchResultItem> items = new ArrayList<>();
                // optJSONArray gives null when predictions is missing; the loop condition then
                // adds nothing, and the listener still receives an empty list.
                JSONArray predictions = json.optJSONArray("predictions");
                for (int i = 0; predictions != null && i < predictions.length(); i++) {
                    JSONObject prediction = predictions.getJSONObject(i);
                    // getJSONObject and getString throw on a missing key, which drops the whole
                    // list: get only logs the JSONException and no listener is called.
                    JSONObject formatting = prediction.getJSONObject("structured_formatting");
                    MapSearchResultItem item = new MapSearchResultItem();
                    item.setPlace_id(prediction.getString("place_id"));
                    item.setAddress_title(formatting.getString("main_text"));
                    item.setAddress_detail(formatting.optString("secondary_text"));
                    // Every item carries the typed query along with its place id.
                    item.setSearch_address(address);
                    items.add(item);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        routeAnalysisListener.mapSearchResult(items);
                    }
                });
            }
        });
    }

    //directions: length and time, the next maneuver, then the route points
    public static void getRouteDataAndAnalysis(String url) {
        get(url, new JsonResult() {
            @Override
            public void onJson(JSONObject json) throws JSONException {
                // Stays empty when no route comes back, so analysisRouteResult still gets called.
                final ArrayList<LatLng> points = new ArrayList<>();
                JSONArray routes = json.optJSONArray("routes");
                // With no routes, distance, time and next step are not reported; only the empty
                // point list is posted.
                if (routes != null && routes.length() > 0) {
                    JSONObject route = routes.getJSONObject(0);
                    // Only the first route and its first leg are read; with waypoints, Directions
                    // splits a route into several legs, so distance and duration then stop at the
                    // first waypoint.
                    JSONObject leg = route.getJSONArray("legs").getJSONObject(0);
                    final int distance = leg.getJSONObject("distance").getInt("value");
                    final int duration = leg.getJSONObject("duration").getInt("value");
                    JSONArray steps = leg.getJSONArray("steps");
                    // The first step's distance is paired with the second step's maneuver, the
                    // turn at the end of the current step; a one-step route gets an empty
                    // maneuver.
                    final String stepDistance = steps.getJSONObject(0).getJSONObject("distance").getString("text");
                    final String maneuver = steps.length() > 1 ? steps.getJSONObject(1).optString("maneuver") : "";
                    // The overview polyline covers the whole route and is decoded by
                    // decodePolyline below.
                    points.addAll(decodePolyline(route.getJSONObject("overview_polyline").getString("points")));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            routeAnalysisListener.routeDisAndTime(distance, duration);
                            routeAnalysisListener.nextStepNavi(stepDistance, maneuver);
                        }
                    });
                }
                // The main looper runs posts in order, so routeDisAndTime and nextStepNavi are
                // called before analysisRouteResult.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        routeAnalysisListener.analysisRouteResult(points);
                    }
                });
            }
        });
    }

    /**
     * Nearby search: each place becomes a PublishLocBean with its name as detailLoc and its
     * vicinity as rougeLoc. The url already carries the language, so languageType is not needed
     * for the request itself.
     */
    public static void getNearbyPlace(String url, int languageType) {
        get(url, new JsonResult() {
            @Override
            public void onJson(JSONObject json) throws JSONException {
                final ArrayList<PublishLocBean> places = new ArrayList<>();
                // A missing results array yields an empty list instead of an error.
                JSONArray results = json.optJSONArray("results");
                for (int i = 0; results != null && i < results.length(); i++) {
                    JSONObject result = results.getJSONObject(i);
                    PublishLocBean bean = new PublishLocBean();
                    // optString keeps a place lacking name or vicinity from aborting the whole
                    // list.
                    bean.setDetailLoc(result.optString("name"));
                    bean.setRougeLoc(result.optString("vicinity"));
                    places.add(bean);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        nearbyPlaceListener.nearbySearchResult(places);
                    }
                });
            }
        });
    }

    /**
     * Parse step that get runs on OkHttp's callback thread; a JSONException it throws is caught in
     * get.
     */
    private interface JsonResult {
        void onJson(JSONObject json) throws JSONException;
    }

    //failures are only logged; the listeners hear nothing then
    private static void get(final String url, final JsonResult jsonResult) {
        // enqueue returns at once; both callbacks run on an OkHttp worker thread.
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w(TAG, "request failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The HTTP status is not checked: string() reads the whole body, and any JSON
                    // body is parsed the same way, while a non-JSON body raises JSONException.
                    jsonResult.onJson(new JSONObject(response.body().string()));
                } catch (JSONException e) {
                    Log.w(TAG, "bad answer: " + e.getMessage());
                }
            }
        });
    }

    //decodes Google's encoded polyline format into points
    private static ArrayList<LatLng> decodePolyline(String encoded) {
        // Each point is two variable-length signed numbers, latitude then longitude, each a
        // difference from the previous point in units of 0.00001 degrees.
        ArrayList<LatLng> poly = new ArrayList<>();
        // lat and lng are running sums, so each decoded difference is added to the previous point.
        int index = 0, lat = 0, lng = 0;
        while (index < encoded.length()) {
            int b, shift = 0, result = 0;
            do {
                // Subtracting 63 gives the chunk value: the low 5 bits are data and 0x20 means
                // another chunk follows. Example: 'A' (65) gives 2, a single chunk with result 2.
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            // Bit 0 is the sign: result 2 gives 2 >> 1 = +1, while result 1 gives ~(0) = -1.
            lat += ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            shift = 0;
            result = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            lng += ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            // Dividing by 1E5 turns the integer sums back into degrees; for example, 3850000
            // becomes 38.5.
            poly.add(new LatLng(lat / 1E5, lng / 1E5));
        }
        return poly;
    }
}
