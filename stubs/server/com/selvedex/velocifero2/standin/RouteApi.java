package com.selvedex.velocifero2.standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the backend stand-in (see Backend): the rides (activityRoute.php save, get, deleteOne)
 * and the distance ranking (Ranking). Also stand-ins for the outside services the ride screens and
 * the update check call by URL, which can't be had here:
 * <ul>
 * <li>Google Places web API on https://maps.googleapis.com: nearby search (by distance) and
 * autocomplete (by text), answered from the places in places.tsv beside this file;</li>
 * <li>Google Directions: a route between two points that goes along the meridian first and then
 * along the parallel, with one step per stretch and the turn between them;</li>
 * <li>the Play Store page the update check reads (https://play.google.com/store/apps/details?id=),
 * which gives the version in the table "store" (columns package, softwareVersion) for that
 * package; a package without a row is not listed.</li>
 * </ul>
 */
final class RouteApi {
    private RouteApi() {}

    /** Read from the project folder, the working directory of the tests and of the manual run. */
    private static final File PLACES = new File("stubs/server/com/selvedex/velocifero2/standin/places.tsv");
    /** The speed the route times assume, in m/s (18 km/h). */
    private static final double RIDING_SPEED = 5;

    static void register() {
        Backend.METHODS.put("save", RouteApi::save);
        Backend.METHODS.put("get", RouteApi::get);
        Backend.METHODS.put("deleteOne", RouteApi::deleteOne);
        Backend.METHODS.put("Ranking", RouteApi::ranking);
        StandIn.route("https://maps.googleapis.com/maps/api/place/nearbysearch/json", RouteApi::nearbySearch);
        StandIn.route("https://maps.googleapis.com/maps/api/place/autocomplete/json", RouteApi::autocomplete);
        StandIn.route("https://maps.googleapis.com/maps/api/directions/json", RouteApi::directions);
        StandIn.route("https://play.google.com/store/apps/details", RouteApi::storePage);
    }

    // ---------------------------------------------------------------- activityRoute.php

    /**
     * token, time, distance (m), timeLong (s), topSpeed (m/s), rideType, start, end, location,
     * suspendArr: keeps the ride. The app formats numbers in its own locale, so a decimal comma
     * becomes a dot.
     */
    private static Object save(Map<String, String> form, List<Backend.Part> files) {
        Map<String, Object> user = Backend.userOfToken(form.get("token"));
        if (user == null) return Backend.map("status", "1", "result", "Please log in again");
        Backend.insert("tracks", Backend.map("uid", user.get("id"), "time", form.get("time"),
                "distance", form.get("distance").replace(',', '.'), "timeLong", form.get("timeLong"),
                "topSpeed", form.get("topSpeed").replace(',', '.'), "rideType", form.get("rideType"),
                "start", form.get("start"), "end", form.get("end"), "location", form.get("location"),
                "suspendArr", form.get("suspendArr")));
        return Backend.map("status", "0", "result", "Ride saved");
    }

    /**
     * token, limit (offset), size, rideType, beginTime: a page of the user's rides of that type,
     * newest first, from beginTime on when it is given. An empty page is not "0": the app reads the
     * first ride of every "0" answer.
     */
    private static Object get(Map<String, String> form, List<Backend.Part> files) {
        Map<String, Object> user = Backend.userOfToken(form.get("token"));
        if (user == null) return Backend.map("status", "1", "result", "Please log in again", "isLastData", true, "activity", new ArrayList<>());
        String beginTime = form.get("beginTime");
        List<Map<String, Object>> rides = new ArrayList<>();
        for (Map<String, Object> track : Backend.findAll("tracks", "uid", user.get("id"))) {
            if (!track.get("rideType").equals(form.get("rideType"))) continue;
            if (beginTime != null && !beginTime.isEmpty() && seconds(track) < Long.parseLong(beginTime)) continue;
            rides.add(track);
        }
        rides.sort(Comparator.<Map<String, Object>>comparingLong(RouteApi::seconds)
                .thenComparingInt(t -> Integer.parseInt((String) t.get("id"))).reversed());
        int offset = Integer.parseInt(form.get("limit"));
        int end = Math.min(rides.size(), offset + Integer.parseInt(form.get("size")));
        List<Map<String, Object>> page = new ArrayList<>();
        for (Map<String, Object> track : rides.subList(Math.min(offset, end), end)) {
            page.add(Backend.map("time", track.get("time"), "distance", track.get("distance"),
                    "timeLong", track.get("timeLong"), "topSpeed", Double.parseDouble((String) track.get("topSpeed")),
                    "start", track.get("start"), "end", track.get("end"), "location", track.get("location"),
                    "suspendArr", track.get("suspendArr"), "rideType", track.get("rideType")));
        }
        return Backend.map("status", page.isEmpty() ? "1" : "0", "isLastData", end == rides.size(), "activity", page);
    }

    /** token, time: deletes the user's ride that started at that time. */
    private static Object deleteOne(Map<String, String> form, List<Backend.Part> files) {
        Map<String, Object> user = Backend.userOfToken(form.get("token"));
        if (user == null) return Backend.map("status", "1", "result", "Please log in again");
        boolean deleted = Backend.table("tracks").removeIf(track ->
                user.get("id").equals(track.get("uid")) && form.get("time").equals(track.get("time")));
        return deleted ? Backend.map("status", "0", "result", "Deleted") : Backend.map("status", "1", "result", "No such ride");
    }

    // ---------------------------------------------------------------- user.php Ranking

    /**
     * type Day, Week, Month or Total, token: the riders by distance ridden since the start of the
     * day, the week (Monday), the month, or ever, in km, farthest first; user is the token's user's
     * own line, with rank "-" when they have not ridden in that time.
     */
    private static Object ranking(Map<String, String> form, List<Backend.Part> files) {
        LocalDate today = LocalDate.now();
        LocalDate from;
        switch (form.get("type")) {
            case "Day": from = today; break;
            case "Week": from = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)); break;
            case "Month": from = today.withDayOfMonth(1); break;
            default: from = LocalDate.ofEpochDay(0);
        }
        long since = from.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        Map<String, Double> metres = new LinkedHashMap<>();
        synchronized (Backend.table("tracks")) {
            for (Map<String, Object> track : Backend.table("tracks")) {
                if (seconds(track) < since) continue;
                metres.merge((String) track.get("uid"), Double.parseDouble((String) track.get("distance")), Double::sum);
            }
        }
        List<String> board = new ArrayList<>(metres.keySet());
        board.removeIf(uid -> metres.get(uid) <= 0 || Backend.find("users", "id", uid) == null);
        board.sort((a, b) -> Double.compare(metres.get(b), metres.get(a)));
        List<Map<String, Object>> result = new ArrayList<>();
        for (String uid : board) {
            Map<String, Object> rider = Backend.find("users", "id", uid);
            result.add(Backend.map("uid", uid, "nickName", rider.get("nickName"), "portraitUrl", rider.get("portraitUrl"),
                    "tol", km(metres.get(uid))));
        }
        Map<String, Object> viewer = Backend.userOfToken(form.get("token"));
        String viewerId = viewer == null ? "" : (String) viewer.get("id");
        Map<String, Object> own = Backend.map("nickName", viewer == null ? "" : viewer.get("nickName"),
                "portraitUrl", viewer == null ? "" : viewer.get("portraitUrl"),
                "tol", km(metres.getOrDefault(viewerId, 0.0)),
                "rank", board.contains(viewerId) ? String.valueOf(board.indexOf(viewerId) + 1) : "-");
        return Backend.map("status", "0", "result", result, "user", own);
    }

    private static String km(double metres) {
        return String.format(Locale.ROOT, "%.2f", metres / 1000);
    }

    private static long seconds(Map<String, Object> track) {
        return Long.parseLong((String) track.get("time"));
    }

    // ---------------------------------------------------------------- Google Places and Directions

    /** location "lat,lng", radius (m): the places within the radius, nearest first. */
    private static void nearbySearch(HttpExchange ex) throws IOException {
        Map<String, String> query = StandIn.form(ex.getRequestURI().getRawQuery());
        double[] at = latLng(query.get("location"));
        double radius = Double.parseDouble(query.get("radius"));
        List<Map<String, Object>> results = new ArrayList<>();
        List<String[]> near = new ArrayList<>();
        for (String[] place : places()) {
            if (metres(at, position(place)) <= radius) near.add(place);
        }
        near.sort(Comparator.comparingDouble(place -> metres(at, position(place))));
        for (String[] place : near) {
            results.add(Backend.map("place_id", place[0], "name", place[1], "vicinity", place[2],
                    "geometry", Backend.map("location", Backend.map("lat", position(place)[0], "lng", position(place)[1]))));
        }
        json(ex, Backend.map("status", results.isEmpty() ? "ZERO_RESULTS" : "OK", "results", results));
    }

    /** input: the places whose name holds the text, those that start with it first. */
    private static void autocomplete(HttpExchange ex) throws IOException {
        String input = StandIn.form(ex.getRequestURI().getRawQuery()).get("input").toLowerCase(Locale.ROOT);
        List<String[]> found = new ArrayList<>();
        for (String[] place : places()) {
            if (place[1].toLowerCase(Locale.ROOT).contains(input)) found.add(place);
        }
        found.sort(Comparator.comparing((String[] place) -> !place[1].toLowerCase(Locale.ROOT).startsWith(input))
                .thenComparing(place -> place[1]));
        List<Map<String, Object>> predictions = new ArrayList<>();
        for (String[] place : found) {
            predictions.add(Backend.map("description", place[1] + ", " + place[2], "place_id", place[0],
                    "structured_formatting", Backend.map("main_text", place[1], "secondary_text", place[2])));
        }
        json(ex, Backend.map("status", predictions.isEmpty() ? "ZERO_RESULTS" : "OK", "predictions", predictions));
    }

    /**
     * origin "lat,lng", destination "lat,lng" or "place_id:ID": north or south to the
     * destination's latitude, then east or west to it; the second step turns left or right.
     */
    private static void directions(HttpExchange ex) throws IOException {
        Map<String, String> query = StandIn.form(ex.getRequestURI().getRawQuery());
        double[] origin = latLng(query.get("origin"));
        String destination = query.get("destination");
        double[] end = null;
        String endAddress = destination;
        if (destination.startsWith("place_id:")) {
            for (String[] place : places()) {
                if (place[0].equals(destination.substring(9))) {
                    end = position(place);
                    endAddress = place[1] + ", " + place[2];
                }
            }
        } else {
            end = latLng(destination);
        }
        if (end == null) {
            json(ex, Backend.map("status", "NOT_FOUND", "routes", new ArrayList<>()));
            return;
        }
        double[] corner = {end[0], origin[1]};
        List<double[]> path = new ArrayList<>();
        path.add(origin);
        List<Map<String, Object>> steps = new ArrayList<>();
        for (double[] to : new double[][] {corner, end}) {
            double[] from = path.get(path.size() - 1);
            double length = metres(from, to);
            if (length < 1) continue;
            Map<String, Object> step = Backend.map("distance", distance(length), "duration", duration(length),
                    "start_location", point(from), "end_location", point(to));
            if (to == end && path.size() > 1) {
                // heading north (+) or south (-), then east (+) or west (-): north then east is a right turn
                boolean right = (corner[0] - origin[0]) * (end[1] - corner[1]) > 0;
                step.put("maneuver", right ? "turn-right" : "turn-left");
            }
            steps.add(step);
            path.add(to);
        }
        double total = 0;
        for (int i = 1; i < path.size(); i++) total += metres(path.get(i - 1), path.get(i));
        Map<String, Object> leg = Backend.map("distance", distance(total), "duration", duration(total),
                "start_address", query.get("origin"), "end_address", endAddress,
                "start_location", point(origin), "end_location", point(end), "steps", steps);
        json(ex, Backend.map("status", "OK", "routes", Collections.singletonList(Backend.map(
                "overview_polyline", Backend.map("points", polyline(path)), "legs", Collections.singletonList(leg)))));
    }

    private static Map<String, Object> distance(double metres) {
        String text = metres < 1000 ? Math.round(metres) + " m" : String.format(Locale.ROOT, "%.1f km", metres / 1000);
        return Backend.map("text", text, "value", Math.round(metres));
    }

    private static Map<String, Object> duration(double metres) {
        long seconds = Math.round(metres / RIDING_SPEED);
        return Backend.map("text", Math.max(1, Math.round(seconds / 60.0)) + " mins", "value", seconds);
    }

    private static Map<String, Object> point(double[] latLng) {
        return Backend.map("lat", latLng[0], "lng", latLng[1]);
    }

    /** Google's encoded polyline: each coordinate in 1e-5 degrees, as a delta, 5 bits a character. */
    private static String polyline(List<double[]> path) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] p : path) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            for (long delta : new long[] {lat - lastLat, lng - lastLng}) {
                long value = delta < 0 ? ~(delta << 1) : delta << 1;
                while (value >= 0x20) {
                    out.append((char) ((0x20 | (value & 0x1f)) + 63));
                    value >>= 5;
                }
                out.append((char) (value + 63));
            }
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    /** The places of places.tsv: place_id, name, vicinity, lat, lng. */
    private static List<String[]> places() throws IOException {
        List<String[]> places = new ArrayList<>();
        for (String line : Files.readAllLines(PLACES.toPath(), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) places.add(line.split("\t"));
        }
        return places;
    }

    private static double[] position(String[] place) {
        return new double[] {Double.parseDouble(place[3]), Double.parseDouble(place[4])};
    }

    private static double[] latLng(String text) {
        String[] parts = text.split(",");
        return new double[] {Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
    }

    /** Great-circle distance in metres. */
    private static double metres(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371008.8 * Math.asin(Math.sqrt(h));
    }

    private static void json(HttpExchange ex, Object answer) throws IOException {
        StandIn.respond(ex, 200, "application/json; charset=utf-8", Backend.GSON.toJson(answer));
    }

    // ---------------------------------------------------------------- Play Store page

    /** id: the app's page, with the version the store holds as softwareVersion. */
    private static void storePage(HttpExchange ex) throws IOException {
        String id = StandIn.form(ex.getRequestURI().getRawQuery()).get("id");
        Map<String, Object> app = Backend.find("store", "package", id);
        if (app == null) {
            StandIn.respond(ex, 404, "text/html; charset=utf-8", "<html><body>We're sorry, the requested URL was not found on this server.</body></html>");
            return;
        }
        String data = Backend.GSON.toJson(Backend.map("@type", "SoftwareApplication", "name", id, "softwareVersion", app.get("softwareVersion")));
        StandIn.respond(ex, 200, "text/html; charset=utf-8",
                "<html><head><script type=\"application/ld+json\">" + data + "</script></head><body>" + id + "</body></html>");
    }
}
