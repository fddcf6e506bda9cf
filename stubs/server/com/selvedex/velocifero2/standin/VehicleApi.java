package com.selvedex.velocifero2.standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend stand-in (see Backend): the riders' scooters. The app reports a scooter it
 * has identified or lost (saveconnected), lists a rider's scooters (getinfo) and deletes one
 * (delete_user_vehicle). A scooter is kept once per rider and MAC address.
 */
final class VehicleApi {
    private VehicleApi() {}

    static void register() {
        Backend.METHODS.put("saveconnected", VehicleApi::saveConnected);
        Backend.METHODS.put("getinfo", VehicleApi::getInfo);
        Backend.METHODS.put("delete_user_vehicle", VehicleApi::deleteUserVehicle);
    }

    /**
     * token, mac, model, bluetooth, version, bleuuid, mileage (odometer), timelog (seconds of one
     * connection); any but token may be missing. Sets what is given, adds the seconds to the
     * scooter's total and stamps the time.
     */
    private static synchronized Object saveConnected(Map<String, String> form, List<Backend.Part> files) {
        Map<String, Object> user = Backend.userOfToken(form.get("token"));
        if (user == null) return Backend.map("status", "1", "result", "Please log in again");
        String mac = form.getOrDefault("mac", "");
        Map<String, Object> vehicle = null;
        for (Map<String, Object> v : Backend.findAll("vehicles", "uid", user.get("id"))) {
            if (mac.equals(v.get("mac"))) vehicle = v;
        }
        if (vehicle == null) {
            vehicle = Backend.insert("vehicles", Backend.map("uid", user.get("id"), "mac", mac, "model", "",
                    "bluetooth", "", "version", "", "bleuuid", "", "mileage", "0", "timelog", "0"));
        }
        for (String column : new String[] {"model", "bluetooth", "version", "bleuuid", "mileage"}) {
            if (form.containsKey(column)) vehicle.put(column, form.get(column));
        }
        if (form.containsKey("timelog")) {
            long total = Long.parseLong((String) vehicle.get("timelog")) + Long.parseLong(form.get("timelog"));
            vehicle.put("timelog", String.valueOf(total));
        }
        vehicle.put("time", Backend.now());
        return Backend.map("status", "0", "result", "Saved");
    }

    /** token, uid: the scooters of uid, the last connected first. */
    private static Object getInfo(Map<String, String> form, List<Backend.Part> files) {
        if (Backend.userOfToken(form.get("token")) == null) {
            return Backend.map("status", "1", "result", new ArrayList<>());
        }
        List<Map<String, Object>> vehicles = Backend.findAll("vehicles", "uid", form.get("uid"));
        vehicles.sort(Comparator.comparingLong((Map<String, Object> v) -> Long.parseLong((String) v.get("time"))).reversed());
        return Backend.map("status", "0", "result", vehicles);
    }

    /** token, mac, vehicle_model: removes the token's user's scooter with that MAC address. */
    private static synchronized Object deleteUserVehicle(Map<String, String> form, List<Backend.Part> files) {
        Map<String, Object> user = Backend.userOfToken(form.get("token"));
        if (user == null) return Backend.map("status", "1", "result", "Please log in again");
        for (Map<String, Object> v : Backend.findAll("vehicles", "uid", user.get("id"))) {
            if (v.get("mac").equals(form.get("mac"))) {
                Backend.table("vehicles").remove(v);
                return Backend.map("status", "0", "result", "Vehicle deleted");
            }
        }
        return Backend.map("status", "1", "result", "No such vehicle");
    }
}
