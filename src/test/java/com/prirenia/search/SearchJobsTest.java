package com.prirenia.search;

import static android.os.Looper.getMainLooper;
import static com.prirenia.search.SearchRulesTest.online;
import static com.prirenia.search.SearchRulesTest.words;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.inputmethod.EditorInfo;

import com.prirenia.R;
import com.prirenia.stubs.StubServers;
import com.prirenia.util.information.AppInfo;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    @BeforeClass
    public static void startServers() throws Exception {
        StubServers.start();
    }

    @Before
    public void resetServers() {
        StubServers.reset();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Opens the screen and waits until its hot words are shown (from the server or the cache). */
    private static SearchResult open() throws InterruptedException {
        SearchResult screen = Robolectric.buildActivity(SearchResult.class).setup().get();
        await(() -> screen.recommendGrid.getAdapter() != null && screen.recommendGrid.getAdapter().getCount() > 0);
        return screen;
    }

    /** Decrypted bodies of the keyword reports and uploads. */
    private static List<String> reports() {
        List<String> bodies = new ArrayList<>();
        for (StubServers.Request request : StubServers.requests()) {
            if ("api.searchservice.example".equals(request.host) && "/api/v2/Search".equals(request.path)) {
                bodies.add(request.body);
            }
        }
        return bodies;
    }

    private static void expectSearch(SearchResult screen, String word) throws Exception {
        assertEquals("http://m.baidu.com/s?from=1011201d&word=" + URLEncoder.encode(word, "utf8") + "&uid="
                + SearchResult.md5(AppInfo.getInstance(screen).getUid()), shadowOf(screen.webView).getLastLoadedUrl());
        await(() -> word.equals(screen.searchDao.getLastSearch().getWord()));
        assertEquals(1, screen.searchDao.getLastSearch().getHits());
        String body = reports().get(reports().size() - 1);
        assertEquals(word, new JSONObject(body).getJSONArray("LogList").getJSONObject(0).getString("KeyWorld"));
    }

    @Test
    public void titleViewOpensTheSearchScreen() {
        Activity host = Robolectric.setupActivity(Activity.class);
        SearchTitleView title = new SearchTitleView(host, null);
        for (int id : new int[] {R.id.searchtitle_image, R.id.searchtitle_edit, R.id.searchtitle_btn}) {
            title.findViewById(id).performClick();
            assertEquals(SearchResult.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void everyEntrySearchesStoresAndReportsTheKeyword() throws Exception {
        SearchResult screen = open();
        screen.searchEdit.setText("one");
        screen.searchButton.performClick();
        expectSearch(screen, "one");
        screen.searchEdit.setText("two words");
        screen.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        expectSearch(screen, "two words");
        screen.searchEdit.setText("sug");
        await(() -> screen.autoCompleteList != null && screen.autoCompleteList.get(0).getWord().startsWith("sug"));
        String suggestion = screen.autoCompleteList.get(0).getWord();
        screen.autoListView.performItemClick(null, 0, 0);
        expectSearch(screen, suggestion);
        SearchResult next = open();
        assertEquals(asList(suggestion, "two words", "one"), words(next.searchHistoryList));
        next.historyListView.performItemClick(null, 2, 0);
        expectSearch(next, "one");
        next.recommendGrid.performItemClick(null, 0, 0);
        expectSearch(next, next.recommendList.get(0).getWord());
        int loads = reports().size();
        next.searchEdit.setText("  ");
        next.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        next.searchButton.performClick();
        assertTrue(next.isFinishing());
        assertEquals(loads, reports().size());
    }

    @Test
    public void typingOrTappingTheBoxShowsSuggestions() throws Exception {
        SearchResult screen = open();
        screen.searchEdit.setText("ab");
        await(() -> screen.autoListView.getAdapter() != null && screen.autoListView.getAdapter().getCount() == 3);
        assertEquals(asList("ab a", "ab b", "ab c"), words(screen.autoCompleteList));
        assertEquals(0, screen.autoListView.getVisibility());
        screen.autoListView.setAdapter(null);
        screen.searchEdit.performClick();
        await(() -> screen.autoListView.getAdapter() != null);
    }

    @Test
    public void hotWordsComeFromTheServerOnlineAndFromTheCacheOffline() throws Exception {
        SearchResult screen = open();
        List<String> hot = words(screen.recommendList);
        assertEquals(6, hot.size());
        online(false);
        int requests = StubServers.requests().size();
        assertEquals(hot, words(open().recommendList));
        assertEquals(requests, StubServers.requests().size());
    }

    @Test
    public void historyUploadsUnsentKeywordsAndClearsAfterConfirming() throws Exception {
        SearchResult screen = open();
        StubServers.failSearchReport = true;
        screen.searchEdit.setText("kept");
        screen.searchButton.performClick();
        await(() -> "kept".equals(screen.searchDao.getLastSearch().getWord()));
        assertEquals(0, screen.searchDao.getLastSearch().getHits());
        StubServers.failSearchReport = false;
        SearchResult next = open();
        await(() -> next.searchDao.getSearchHistory().isEmpty());
        assertTrue(reports().get(reports().size() - 1).contains("'KeyWorld':'kept'"));
        assertEquals(asList("kept"), words(next.searchHistoryList));
        next.findViewById(R.id.searchResult_history_cancle).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(0, next.historyListView.getAdapter().getCount());
    }

    @Test
    public void offlineShowsRetryAndErrorBarThenNavigates() throws Exception {
        online(false);
        SearchResult screen = Robolectric.buildActivity(SearchResult.class).setup().get();
        screen.searchEdit.setText("later");
        screen.searchButton.performClick();
        assertEquals(0, screen.refreshLayout.getVisibility());
        assertNull(shadowOf(screen.webView).getLastLoadedUrl());
        screen.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(getMainLooper()).idle();
        assertEquals(0, screen.mErrorLayout.getVisibility());
        screen.mErrorLayout.performClick();
        assertEquals("android.settings.WIFI_SETTINGS", shadowOf(screen).getNextStartedActivity().getAction());
        online(true);
        screen.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(getMainLooper()).idle();
        assertEquals(8, screen.mErrorLayout.getVisibility());
        screen.refreshButton.performClick();
        assertEquals(8, screen.refreshLayout.getVisibility());
        expectSearch(screen, "later");
        ShadowWebView web = shadowOf(screen.webView);
        web.pushEntryToHistory("http://m.baidu.com/1");
        web.pushEntryToHistory("http://m.baidu.com/2");
        screen.goBackButton.performClick();
        screen.goForwardButton.performClick();
        screen.reloadButton.performClick();
        assertEquals(asList(1, 1, 1), asList(web.getGoBackInvocations(), web.getGoForwardInvocations(), web.getReloadInvocations()));
        screen.findViewById(R.id.searchResult_btn_Share).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void keywordIsEscapedInTheReport() throws Exception {
        SearchResult screen = open();
        screen.searchEdit.setText("it's \"q\" \\ \u0001");
        screen.searchButton.performClick();
        expectSearch(screen, "it's \"q\" \\ \u0001");
    }
}
