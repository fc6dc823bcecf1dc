/*
 * Stands in for the map geocoder (https://api.map.baidu.com/geocoder) that LocationResolver asks for
 * the device's region: the nearest place of map-geocoder.json, as province, city and district.
 */
package com.prirenia.stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prirenia.stubs.StubServers.Answer;
import com.prirenia.stubs.StubServers.Request;

import java.nio.charset.StandardCharsets;

/**
 * Answers any valid coordinate with the nearest entry of a fixed place list, not the real address
 * that the real reverse geocoder resolves, and always leaves street empty.
 */
final class MapGeocoder {

    private static final JsonObject DATA = StubServers.readJson("map-geocoder.json");

    private MapGeocoder() {
    }

    /** location=lat,lng; a latitude beyond 90 is invalid. */
    static Answer serve(Request r) throws Exception {
        if (!r.path.equals("/geocoder")) {
            return null;
        }
        JsonObject answer = new JsonObject();
        double lat, lng;
        try {
            String[] location = StubServers.param(r.query, "location").split(",");
            lat = Double.parseDouble(location[0]);
            lng = Double.parseDouble(location[1]);
            if (Math.abs(lat) > 90) {
                throw new IllegalArgumentException("not a latitude: " + lat);
            }
        } catch (Exception e) {
            answer.addProperty("status", "INVALID_PARAMETERS");
            return ascii(answer);
        }
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonElement element : DATA.getAsJsonArray("places")) {
            JsonObject place = element.getAsJsonObject();
            double dLat = place.get("lat").getAsDouble() - lat;
            double dLng = (place.get("lng").getAsDouble() - lng) * Math.cos(Math.toRadians(lat));
            if (dLat * dLat + dLng * dLng < best) {
                best = dLat * dLat + dLng * dLng;
                nearest = place;
            }
        }
        JsonObject location = new JsonObject();
        location.addProperty("lat", lat);
        location.addProperty("lng", lng);
        JsonObject address = new JsonObject();
        address.add("province", nearest.get("province"));
        address.add("city", nearest.get("city"));
        address.add("district", nearest.get("district"));
        address.addProperty("street", "");
        JsonObject result = new JsonObject();
        result.add("location", location);
        result.addProperty("formatted_address", nearest.get("province").getAsString() + nearest.get("city").getAsString()
                + nearest.get("district").getAsString());
        result.add("addressComponent", address);
        answer.addProperty("status", "OK");
        answer.add("result", result);
        return ascii(answer);
    }

    /** JSON with \\u escapes for non-ASCII: LocationResolver reads the answer in the platform charset. */
    private static Answer ascii(JsonObject json) {
        StringBuilder text = new StringBuilder();
        for (char c : json.toString().toCharArray()) {
            text.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        }
        return new Answer(200, "application/json", text.toString().getBytes(StandardCharsets.US_ASCII));
    }
}
