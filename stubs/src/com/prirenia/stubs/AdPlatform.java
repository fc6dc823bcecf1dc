/*
 * Stands in for the ad platform: its API (every path of ApiEndpoints, routed by the getters' paths
 * read at run time), the click reports of api.adserver.example and api.adwall.example, the ad pages,
 * the app downloads and the images its answers name. Keeps a user per k/id1 (balance, point records,
 * doing apps, finished steps, feedback) and the clicks; the app catalogue is ad-platform.json.
 */
package com.prirenia.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prirenia.api.ApiEndpoints;
import com.prirenia.stubs.StubServers.Answer;
import com.prirenia.stubs.StubServers.Request;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

final class AdPlatform {

    private static final JsonObject DATA = StubServers.readJson("ad-platform.json");
    private static final int WALL_PAGE = 2;
    private static final int RECORD_PAGE = 10;

    private static final class User {
        int balance;
        int ads;
        final List<JsonObject> records = new ArrayList<>();
        final Set<Integer> doing = new LinkedHashSet<>();
        final List<JsonObject> finished = new ArrayList<>();
        final List<JsonObject> feedback = new ArrayList<>();
    }

    private static Map<String, String> routes;
    private static byte[] png;
    private static final Map<String, User> users = new HashMap<>();
    private static final Map<String, JsonObject> displays = new HashMap<>();
    private static final List<JsonObject> clicks = new ArrayList<>();
    private static int counter;

    private AdPlatform() {
    }

    static void reset() {
        users.clear();
        displays.clear();
        clicks.clear();
        counter = 0;
    }

    /** URL path of each ApiEndpoints getter -> its endpoint. */
    private static Map<String, String> routes() throws Exception {
        if (routes == null) {
            ApiEndpoints api = new ApiEndpoints(false);
            Map<String, String> r = new LinkedHashMap<>();
            r.put(new URL(api.getPointWallPath()).getPath(), "pointWall");
            r.put(new URL(api.getRecommendWallPath()).getPath(), "recommendWall");
            r.put(new URL(api.getAdDisplayPath()).getPath(), "adDisplay");
            r.put(new URL(api.getAppUserPath()).getPath(), "appUser");
            r.put(new URL(api.getAppUserTaskPath()).getPath(), "appUserTask");
            r.put(new URL(api.getUpdateAppUserTaskPath()).getPath(), "updateAppUserTask");
            r.put(new URL(api.getSaveWallApkStatusPath()).getPath(), "saveWallApkStatus");
            r.put(new URL(api.getAppUserPointListPath()).getPath(), "pointList");
            r.put(new URL(api.getEarnPointPath()).getPath(), "earnPoint");
            r.put(new URL(api.getAllDoingTasksPath()).getPath(), "doingTasks");
            r.put(new URL(api.getBaseUrl() + "dist/").getPath(), "dist");
            routes = r;
        }
        return routes;
    }

    /** The longest getter path that starts this path, or the path itself. */
    static String route(String path) {
        String best = path;
        int length = -1;
        try {
            for (String prefix : routes().keySet()) {
                if (path.startsWith(prefix) && prefix.length() > length) {
                    best = prefix;
                    length = prefix.length();
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return best;
    }

    static Answer serve(Request r) throws Exception {
        if (r.host.equals("api.adserver.example") || r.host.equals("api.adwall.example")) {
            if (r.path.equals("/api/v2/adclick")) {
                return click(StubServers.jsonBody(r));
            } else if (r.path.startsWith("/ad/")) {
                return page(app(Integer.parseInt(r.path.substring(4))));
            }
            for (JsonElement app : DATA.getAsJsonArray("apps")) {
                if (app.getAsJsonObject().get("AppUrl").getAsString().equals("http://" + r.host + r.path)) {
                    return apk(app.getAsJsonObject());
                }
            }
            return null;
        }
        if (r.path.startsWith("/img/")) {
            return new Answer(200, "image/png", png());
        }
        String route = route(r.path);
        String endpoint = routes().get(route);
        if (endpoint == null) {
            return null;
        }
        String[] a = Arrays.stream(r.path.substring(route.length()).split("/")).filter(s -> !s.isEmpty()).toArray(String[]::new);
        JsonObject body = StubServers.jsonBody(r);
        switch (endpoint) {
            case "pointWall": {
                String page = StubServers.param(r.query, "page");
                int from = ((page.isEmpty() ? 1 : Integer.parseInt(page)) - 1) * WALL_PAGE;
                List<JsonObject> apps = wall("points");
                return group(body, from < 0 || from >= apps.size() ? new ArrayList<>() : apps.subList(from, Math.min(from + WALL_PAGE, apps.size())));
            }
            case "recommendWall":
                return group(body, wall("recommend"));
            case "adDisplay":
                return ad(body);
            case "appUser": {
                User user = user(a[0], a[1]);
                if (r.method.equals("POST")) {
                    user.feedback.add(body);
                }
                return balance(user);
            }
            case "earnPoint": {
                User user = user(a[0], a[1]);
                int points = Integer.parseInt(a[2]);
                if (user.balance + points < 0) {
                    return StubServers.text(400, "balance " + user.balance + " is less than " + -points);
                }
                record(user, points, points >= 0 ? "Earn" : "Spend");
                return balance(user);
            }
            case "pointList": {
                User user = user(a[0], a[1]);
                int page = Integer.parseInt(a[2]);
                JsonArray list = new JsonArray();
                for (int i = user.records.size() - 1 - (page - 1) * RECORD_PAGE; page >= 1 && i >= 0 && list.size() < RECORD_PAGE; i--) {
                    list.add(user.records.get(i));
                }
                JsonObject answer = new JsonObject();
                answer.add("List", list);
                return StubServers.json(200, answer);
            }
            case "doingTasks": {
                User user = user(a[0], a[1]);
                JsonArray list = new JsonArray();
                for (int id : user.doing) {
                    for (JsonElement step : steps(app(id))) {
                        if (finished(user, step.getAsJsonObject()) == null) {
                            JsonObject task = step.getAsJsonObject();
                            task.add("AdCreative", creative(app(id)));
                            list.add(task);
                            break;
                        }
                    }
                }
                JsonObject answer = new JsonObject();
                answer.add("TaskList", list);
                return StubServers.json(200, answer);
            }
            case "appUserTask": {
                User user = user(a[0], a[1]);
                JsonObject app = app(Integer.parseInt(a[2]));
                if (app == null) {
                    return null;
                }
                JsonArray done = new JsonArray();
                for (JsonObject record : user.finished) {
                    if (record.get("AdCreativeId").getAsInt() == app.get("Id").getAsInt()) {
                        done.add(record);
                    }
                }
                JsonObject answer = new JsonObject();
                answer.add("Tasks", steps(app));
                answer.add("Finishing", done);
                return StubServers.json(200, answer);
            }
            case "updateAppUserTask":
                return finish(user(a[0], a[1]), app(Integer.parseInt(a[2])), body.get("AdTaskId").getAsLong());
            case "saveWallApkStatus": {
                User user = user(a[0], a[1]);
                if (app(Integer.parseInt(a[2])) == null) {
                    return null;
                }
                user.doing.add(Integer.parseInt(a[2]));
                return StubServers.json(200, new JsonObject());
            }
            case "dist": {
                JsonObject app = app(Integer.parseInt(a[0]));
                return app == null || a.length < 2 ? null : apk(app);
            }
            default:
                return null;
        }
    }

    private static User user(String k, String id1) {
        User user = users.get(k + "/" + id1);
        if (user == null) {
            user = new User();
            JsonObject seed = DATA.getAsJsonObject("user");
            record(user, seed.get("Balance").getAsInt(), seed.get("Reason").getAsString());
            for (JsonElement id : seed.getAsJsonArray("Doing")) {
                user.doing.add(id.getAsInt());
            }
            users.put(k + "/" + id1, user);
        }
        return user;
    }

    /** The user a device JSON names, or null. */
    private static User user(JsonObject device) {
        return device.has("k") && device.has("id1") ? user(device.get("k").getAsString(), device.get("id1").getAsString()) : null;
    }

    private static void record(User user, int points, String reason) {
        user.balance += points;
        JsonObject record = new JsonObject();
        record.addProperty("Id", ++counter);
        record.addProperty("Point", points);
        record.addProperty("Balance", user.balance);
        record.addProperty("Reason", reason);
        record.addProperty("CreateOn", now());
        user.records.add(record);
    }

    private static Answer balance(User user) {
        JsonObject answer = new JsonObject();
        answer.addProperty("Balance", user.balance);
        return StubServers.json(200, answer);
    }

    /** Marks a step finished once: its points to the balance, the app among the doing ones until all its steps are done. */
    private static Answer finish(User user, JsonObject app, long stepId) {
        JsonObject step = null;
        for (JsonElement s : app == null ? new JsonArray() : steps(app)) {
            if (s.getAsJsonObject().get("Id").getAsLong() == stepId) {
                step = s.getAsJsonObject();
            }
        }
        if (step == null) {
            return null;
        }
        JsonObject done = finished(user, step);
        if (done == null) {
            done = new JsonObject();
            done.addProperty("Id", ++counter);
            done.addProperty("AdTaskId", stepId);
            done.addProperty("AdCreativeId", app.get("Id").getAsInt());
            done.addProperty("AdTaskStatus", 1);
            done.addProperty("UpdateOn", now());
            user.finished.add(done);
            record(user, step.get("TaskPoint").getAsInt(), "Task " + step.get("TaskName").getAsString());
            user.doing.add(app.get("Id").getAsInt());
            boolean all = true;
            for (JsonElement s : steps(app)) {
                all &= finished(user, s.getAsJsonObject()) != null;
            }
            if (all) {
                user.doing.remove(app.get("Id").getAsInt());
            }
        }
        return StubServers.json(200, done);
    }

    private static JsonObject finished(User user, JsonObject step) {
        for (JsonObject record : user.finished) {
            if (record.get("AdTaskId").getAsLong() == step.get("Id").getAsLong()) {
                return record;
            }
        }
        return null;
    }

    private static JsonObject app(int id) {
        for (JsonElement app : DATA.getAsJsonArray("apps")) {
            if (app.getAsJsonObject().get("Id").getAsInt() == id) {
                return app.getAsJsonObject();
            }
        }
        return null;
    }

    private static List<JsonObject> wall(String wall) {
        List<JsonObject> apps = new ArrayList<>();
        for (JsonElement app : DATA.getAsJsonArray("apps")) {
            if (app.getAsJsonObject().get("Wall").getAsString().equals(wall)) {
                apps.add(app.getAsJsonObject());
            }
        }
        return apps;
    }

    /** The app's steps as CampaignAdTask reads them (copies). */
    private static JsonArray steps(JsonObject app) {
        JsonArray steps = app.getAsJsonArray("Tasks").deepCopy();
        for (JsonElement step : steps) {
            step.getAsJsonObject().add("AdCreativeId", app.get("Id"));
        }
        return steps;
    }

    /** The app as AdCreative reads it: the catalogue's keys, Points summed over its steps, FirstTask. */
    private static JsonObject creative(JsonObject app) {
        JsonObject creative = app.deepCopy();
        creative.remove("Wall");
        creative.remove("Tasks");
        JsonArray steps = steps(app);
        int points = 0;
        for (JsonElement step : steps) {
            points += step.getAsJsonObject().get("TaskPoint").getAsInt();
        }
        creative.addProperty("Points", points);
        if (steps.size() > 0) {
            creative.add("FirstTask", steps.get(0));
        }
        return creative;
    }

    /** A new display id, remembered with the user and creative it was given for. */
    private static String display(String prefix, JsonObject device, int creativeId) {
        String id = prefix + ++counter;
        JsonObject shown = new JsonObject();
        shown.add("k", device.get("k"));
        shown.add("id1", device.get("id1"));
        shown.addProperty("CId", creativeId);
        displays.put(id, shown);
        return id;
    }

    private static Answer group(JsonObject device, List<JsonObject> apps) {
        user(device);
        JsonArray data = new JsonArray();
        for (JsonObject app : apps) {
            data.add(creative(app));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("DId", display("G", device, 0));
        answer.add("Data", data);
        return StubServers.json(200, answer);
    }

    /** The ad for this device: the creative ACId names, else the next of the catalogue for the user. */
    private static Answer ad(JsonObject device) throws Exception {
        JsonObject app = device.has("ACId") ? app(device.get("ACId").getAsInt()) : null;
        if (app == null) {
            User user = user(device);
            JsonArray apps = DATA.getAsJsonArray("apps");
            app = apps.get((user == null ? counter : user.ads++) % apps.size()).getAsJsonObject();
        }
        String k = device.has("k") ? device.get("k").getAsString() : "";
        String download = app.get("TargetType").getAsInt() == 2 ? new ApiEndpoints(false).getBaseUrl() + "dist/" + app.get("Id") + "/" + k
                : app.get("AppUrl").getAsString();
        String page = "http://api.adserver.example/ad/" + app.get("Id");
        String title = app.get("Title").getAsString();
        String phone = DATA.get("adPhone").getAsString();
        String content = "<html><body style=\"margin:0\"><img src=\"" + app.getAsJsonArray("ImageList").get(3).getAsJsonObject().get("Url").getAsString()
                + "\" width=\"48\" height=\"48\"><b>" + title + "</b> " + app.get("SubTitle").getAsString() + "<br>"
                + link("onDownloadApp('" + download + "','" + title + ".apk')", "Download")
                + link("onLoadLink('" + page + "')", "More")
                + link("onCallBrowser('" + page + "')", "Open")
                + link("onCreateNewWindow('" + page + "')", "Popup")
                + link("onCallPhone('" + phone + "')", "Call")
                + link("onSendMsm('" + phone + "','" + title + "')", "SMS")
                + "</body></html>";
        JsonObject answer = new JsonObject();
        answer.addProperty("DId", display("D", device, app.get("Id").getAsInt()));
        answer.addProperty("CId", app.get("Id").getAsInt());
        answer.addProperty("Re", StubServers.adRefreshSeconds);
        answer.addProperty("CHeight", 50);
        answer.addProperty("Content", content);
        return StubServers.json(200, answer);
    }

    private static String link(String call, String label) {
        return "<a href=\"javascript:AdJSInterface." + call + "\">" + label + "</a> ";
    }

    private static Answer click(JsonObject body) {
        JsonObject click = new JsonObject();
        String id = body.has("DId") ? body.get("DId").getAsString() : "";
        click.addProperty("DId", id);
        click.add("Display", displays.get(id));
        click.addProperty("At", now());
        clicks.add(click);
        JsonObject answer = new JsonObject();
        answer.addProperty("DId", id);
        return StubServers.json(200, answer);
    }

    private static Answer page(JsonObject app) {
        return app == null ? null : StubServers.html("<html><body><h1>" + app.get("Title").getAsString() + "</h1><p>"
                + app.get("Introduce").getAsString() + "</p></body></html>");
    }

    private static Answer apk(JsonObject app) {
        return new Answer(200, "application/vnd.android.package-archive",
                ("stand-in apk of " + app.get("PackageName").getAsString() + "\n").getBytes(StandardCharsets.UTF_8));
    }

    /** A small PNG: the SDK's own logo.png from its assets (the dir Robolectric's test config names). */
    private static byte[] png() throws Exception {
        if (png == null) {
            String assets = "src/main/assets";
            try (InputStream in = StubServers.class.getResourceAsStream("/com/android/tools/test_config.properties")) {
                if (in != null) {
                    Properties config = new Properties();
                    config.load(in);
                    assets = config.getProperty("android_merged_assets", assets);
                }
            }
            png = Files.readAllBytes(new File(assets, "logo.png").toPath());
        }
        return png;
    }

    private static String now() {
        return Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
    }
}
