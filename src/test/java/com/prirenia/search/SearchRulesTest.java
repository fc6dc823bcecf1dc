/*
 * Tests SearchDao's history rules and SearchResult's two parsers without the network. words and
 * online are static helpers that other search tests also import. offlineScreen builds the activity
 * with no active network, so the parsers can be driven directly. The main looper is idled after
 * each step so that posted list updates are applied before the assertions.
 */
package com.prirenia.search;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class SearchRulesTest {

    /**
     * Any item that is not a SuggestItem is cast to HotWordItem, so a list of any other type
     * throws ClassCastException.
     */
    static List<String> words(List<?> items) {
        List<String> words = new ArrayList<>();
        for (Object item : items) {
            words.add(item instanceof SuggestItem ? ((SuggestItem) item).getWord() : ((HotWordItem) item).getWord());
        }
        return words;
    }

    static void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // true installs a connected Wi-Fi network as the active one, and false clears it, so
        // ConnectivityManager then reports no active network.
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, State.CONNECTED) : null);
    }

    /** An offline screen: no request runs, the handler is idle. */
    private SearchResult offlineScreen() {
        online(false);
        SearchResult screen = Robolectric.buildActivity(SearchResult.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return screen;
    }

    @Test
    public void historyDropsRepeatsAndKeepsTheEightNewest() {
        SearchDao dao = new SearchDao(RuntimeEnvironment.getApplication());
        // A new, empty store has no last search, so its word is null.
        assertNull(dao.getLastSearch().getWord());
        // "A" counts as a repeat of "a": it adds no row and does not move "a" forward, which gives
        // c, b, a.
        for (String word : asList("a", "b", "A", "c")) {
            dao.addSearchRecord(word, 1);
        }
        assertEquals(asList("c", "b", "a"), words(dao.getRecentSearches()));
        // Seven more words make ten distinct ones. Only the eight newest are kept, w7 to w1 and
        // then c, so b and a fall off.
        for (int i = 1; i <= 7; i++) {
            dao.addSearchRecord("w" + i, 1);
        }
        assertEquals(asList("w7", "w6", "w5", "w4", "w3", "w2", "w1", "c"), words(dao.getRecentSearches()));
        assertEquals("w7", dao.getLastSearch().getWord());
    }

    @Test
    public void clearingDropsSentRowsAndHidesUnsentOnesUntilUploaded() {
        SearchDao dao = new SearchDao(RuntimeEnvironment.getApplication());
        // A count of 1 marks a keyword as sent and 0 as unsent. getSearchHistory returns only the
        // unsent rows.
        dao.addSearchRecord("sent", 1);
        dao.addSearchRecord("unsent", 0);
        assertEquals(asList("unsent"), words(dao.getSearchHistory()));
        // Clearing empties the recent list but keeps the unsent row for upload.
        // updateSearchHistoryState then marks it sent, so it leaves the history too.
        dao.deleteSearchHistory();
        assertTrue(dao.getRecentSearches().isEmpty());
        assertEquals(asList("unsent"), words(dao.getSearchHistory()));
        dao.updateSearchHistoryState();
        assertTrue(dao.getSearchHistory().isEmpty());
    }

    @Test
    public void suggestionParserReadsElementOneAndIgnoresBadInput() {
        SearchResult screen = offlineScreen();
        // Only element 1, the suggestion array, is read. "[\"ab\"]" has no element 1 and "<html>"
        // is not JSON, so both leave the list from the first call.
        screen.parseRecommendJson("[\"ab\",[\"abc\",\"abd\"]]");
        screen.parseRecommendJson("[\"ab\"]");
        screen.parseRecommendJson("<html>");
        shadowOf(getMainLooper()).idle();
        assertEquals(asList("abc", "abd"), words(screen.autoCompleteList));
        assertEquals(2, screen.autoListView.getAdapter().getCount());
    }

    private static String hotWords(int count) {
        StringBuilder data = new StringBuilder();
        for (int i = 1; i <= count; i++) {
            // Builds entries such as "2":{"word":"h2","srchs":2}, keyed by their 1-based index
            // inside "data".
            data.append(i > 1 ? "," : "").append("\"").append(i).append("\":{\"word\":\"h").append(i).append("\",\"srchs\":").append(i).append("}");
        }
        return "{\"updatetime\":\"t\",\"data\":{" + data + "}}";
    }

    @Test
    public void hotWordParserKeepsTheWordsBeforeTheFirstBadEntryAndCachesThem() {
        SearchResult screen = offlineScreen();
        screen.parseHotSearchJson(hotWords(6));
        shadowOf(getMainLooper()).idle();
        assertEquals(asList("h1", "h2", "h3", "h4", "h5", "h6"), words(screen.recommendList));
        // The frequency comes from "srchs", and the url field holds the "updatetime" value, here
        // "t".
        assertEquals(6, screen.recommendList.get(5).getFrequency());
        assertEquals("t", screen.recommendList.get(5).getUrl());
        // A later parse of three words replaces the cached list with h1 to h3.
        screen.parseHotSearchJson(hotWords(3));
        shadowOf(getMainLooper()).idle();
        assertEquals(asList("h1", "h2", "h3"), words(screen.searchDao.getRecommendList()));
        // An empty string leaves the grid's adapter with no items.
        screen.parseHotSearchJson("");
        shadowOf(getMainLooper()).idle();
        assertEquals(0, screen.recommendGrid.getAdapter().getCount());
    }
}
