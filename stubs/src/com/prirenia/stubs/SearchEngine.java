/*
 * Stands in for the search engine the search screen uses: suggestions (m.baidu.com/su), hot words
 * (top.baidu.com/gen_json), result pages (m.baidu.com/s, and www.baidu.com's start page) and the
 * keyword log upload (api.searchservice.example/api/v2/Search). Words come from search-engine.json;
 * hot words are the keywords reported so far, topped up from its list.
 */
package com.prirenia.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prirenia.stubs.StubServers.Answer;
import com.prirenia.stubs.StubServers.Request;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SearchEngine {

    private static final JsonObject DATA = StubServers.readJson("search-engine.json");
    private static final Map<String, Integer> searched = new LinkedHashMap<>();
    private static final List<JsonObject> logs = new ArrayList<>();

    private SearchEngine() {
    }

    static void reset() {
        searched.clear();
        logs.clear();
    }

    static Answer serve(Request r) throws Exception {
        switch (r.host + r.path) {
            case "m.baidu.com/su":
                return suggestions(StubServers.param(r.query, "wd"));
            case "top.baidu.com/gen_json":
                return hotWords();
            case "m.baidu.com/s":
                String word = StubServers.param(r.query, "word");
                return StubServers.html("<html><body><h3>Results for " + word + "</h3><ol><li>" + word + " - encyclopedia</li><li>"
                        + word + " - news</li><li>" + word + " - pictures</li></ol></body></html>");
            case "api.searchservice.example/api/v2/Search":
                return StubServers.failSearchReport ? StubServers.text(500, "failing on purpose") : report(StubServers.jsonBody(r));
            default:
                return r.host.equals("www.baidu.com") ? StubServers.html("<html><body><h3>Search</h3></body></html>") : null;
        }
    }

    /** ["<wd>",[three words]]: the list's words starting with wd, topped up with "<wd> a", "<wd> b", "<wd> c". */
    private static Answer suggestions(String wd) {
        JsonArray words = new JsonArray();
        for (JsonElement word : DATA.getAsJsonArray("suggestWords")) {
            // At most three suggestions are kept, fewer than the real suggestion service can
            // return.
            if (words.size() < 3 && word.getAsString().toLowerCase().startsWith(wd.toLowerCase())) {
                words.add(word);
            }
        }
        // Made-up words fill the list up to three, where the real service returns only actual
        // queries and may return none.
        for (char c = 'a'; words.size() < 3; c++) {
            words.add(wd + " " + c);
        }
        JsonArray answer = new JsonArray();
        answer.add(wd);
        answer.add(words);
        return StubServers.json(200, answer);
    }

    /** Six hot words keyed "1".."6": the keywords reported most, then the list's. */
    private static Answer hotWords() {
        List<Map.Entry<String, Integer>> top = new ArrayList<>(searched.entrySet());
        top.sort((x, y) -> y.getValue() - x.getValue());
        JsonObject data = new JsonObject();
        // Hot words are ranked by the keywords uploaded to the log endpoint, not by the real
        // engine's own rankings.
        for (Map.Entry<String, Integer> entry : top) {
            if (data.size() < 6) {
                data.add(String.valueOf(data.size() + 1), hotWord(entry.getKey(), entry.getValue()));
            }
        }
        for (JsonElement word : DATA.getAsJsonArray("hotWords")) {
            if (data.size() < 6 && !searched.containsKey(word.getAsJsonObject().get("word").getAsString())) {
                data.add(String.valueOf(data.size() + 1), word);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("updatetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        answer.add("data", data);
        return StubServers.json(200, answer);
    }

    private static JsonObject hotWord(String word, int count) {
        JsonObject hot = new JsonObject();
        hot.addProperty("word", word);
        hot.addProperty("srchs", count);
        return hot;
    }

    /** Stores each logged keyword; answers how many. */
    private static Answer report(JsonObject body) {
        JsonArray list = body.getAsJsonArray("LogList");
        for (JsonElement entry : list) {
            JsonObject log = entry.getAsJsonObject().deepCopy();
            log.add("AppId", body.get("AppId"));
            log.add("DeviceId", body.get("DeviceId"));
            logs.add(log);
            searched.merge(log.get("KeyWorld").getAsString(), 1, Integer::sum);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("Saved", list.size());
        return StubServers.json(200, answer);
    }
}
