/*
 * Activity for a search screen in which a WebView shows results, while list and grid views offer
 * suggestions, recent searches and hot words. onCreate inflates a layout found by name through
 * ResourceUtil, wires each view to a listener class of this package, registers a connectivity
 * receiver and sends off any search rows SearchDao still holds as unsent. Work done elsewhere
 * reports back by posting Message objects to handler, whose what codes tell SearchResultHandler
 * what arrived, so callers on other threads reach the main thread through it. The HTTP helpers
 * turn every failure into an empty string, and upload bodies are single-quoted JSON-like text
 * whose values pass through escapeJsonValue.
 */
package com.prirenia.search;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import com.prirenia.util.Logger;
import com.prirenia.util.information.AppInfo;
import com.prirenia.util.information.DeviceInfo;
import com.prirenia.util.view.DrawableLoader;

public class SearchResult extends Activity {

    /**
     * What codes for messages posted to handler; each must stay distinct from the others and from
     * the literal 1006 that parseHotSearchJson posts, or the callback cannot tell the messages
     * apart.
     */
    private final int MSG_HOT_WORDS_FROM_CACHE = 1314;

    private final int MSG_LOAD_HISTORY = 888;

    private final int MSG_SUGGEST_LOADED = 520;

    private final int MSG_SUGGEST_FAILED = 521;

    private final int MSG_LOGS_UPLOADED = 666;

    private BroadcastReceiver networkReceiver = new NetworkReceiver(this);
    Button searchButton;
    /**
     * Built while the activity is constructed on the main thread, so this Handler uses the main
     * looper and passes each message to a SearchResultHandler that wraps this activity.
     */
    Handler handler = new Handler(new SearchResultHandler(this));
    FoundWebView webView;
    boolean hasSearched = false;
    boolean isFirstLoad = true;
    LinearLayout gridLayout;
    LinearLayout webViewLayout;
    LinearLayout titleLayout;
    ListView autoListView;
    GridView recommendGrid;
    EditText searchEdit;
    List<HotWordItem> recommendList;

    List<SuggestItem> autoCompleteList;

    List<SuggestItem> searchHistoryList;

    /**
     * Stays null until onCreate fills it with the rows still marked unsent.
     */
    List<SuggestItem> unsentHistoryList = null;

    SearchDao searchDao;

    ListView historyListView;

    String resultUrl;

    String currentKeyword;
    ImageButton goBackButton;
    ImageButton goForwardButton;
    ImageButton reloadButton;
    ImageView clearImage;

    ProgressBar progressBar;

    Button refreshButton;
    RelativeLayout searchLayout;
    LinearLayout mErrorLayout;
    LinearLayout refreshLayout;
    SuggestFetchThread suggestThread;

    Runnable hotWordsLoader = new HotWordsLoader(this);

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout and every view id are looked up by name at run time through ResourceUtil, not
        // through generated R constants.
        setContentView(ResourceUtil.getLayout(getPackageName(), "prirenia_webview_layout"));
        this.searchDao = new SearchDao(getApplicationContext());
        // Logger.enabled is static, so this setting is shared by every Logger caller in the
        // process, SearchDao included.
        Logger.enabled = false;
        initViews();
        this.unsentHistoryList = this.searchDao.getSearchHistory();
        // upload search history that has not been sent yet
        if (this.unsentHistoryList.size() > 0) {
            uploadSearchLogs(this.unsentHistoryList);
        }
        // run() is called directly, so the check executes on the main thread before onCreate
        // returns, after the views exist.
        new NetworkCheckTask(this).run();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this the DAO cannot be used; the unregister pairs with registerReceiver in
        // initViews, and leaving the receiver registered would leak it past this activity.
        this.searchDao.close();
        if (this.networkReceiver != null) {
            unregisterReceiver(this.networkReceiver);
        }
    }

    private void initViews() {
        this.webView = (FoundWebView) findViewById(ResourceUtil.getId(getPackageName(), "webView"));
        this.titleLayout = (LinearLayout) findViewById(ResourceUtil.getId(getPackageName(), "searchResult_title_layout"));
        // A WebView keeps only one WebViewClient, so this client is replaced by
        // ResultWebViewClient near the end of this method.
        this.webView.setWebViewClient(new PlainWebViewClient(this));
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        this.webView.getSettings().setLoadWithOverviewMode(true);
        // Results are always fetched from the network.
        this.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        ((ImageView) findViewById(ResourceUtil.getId(getPackageName(), "searchResult_webView_image"))).setImageDrawable(DrawableLoader.loadDrawable(getApplicationContext(), "baidu_logo.png"));
        this.refreshLayout = (LinearLayout) findViewById(ResourceUtil.getId(getPackageName(), "search_refresh_layout"));
        this.refreshButton = (Button) findViewById(ResourceUtil.getId(getPackageName(), "searchResult_refresh_btn"));
        this.goBackButton = (ImageButton) findViewById(ResourceUtil.getId(getPackageName(), "searchResult_btn_GoBack"));
        this.goForwardButton = (ImageButton) findViewById(ResourceUtil.getId(getPackageName(), "searchResult_btn_GoForward"));
        this.reloadButton = (ImageButton) findViewById(ResourceUtil.getId(getPackageName(), "searchResult_btn_Reload"));
        ImageButton share = (ImageButton) findViewById(ResourceUtil.getId(getPackageName(), "searchResult_btn_Share"));
        ImageButton clearHistoryButton = (ImageButton) findViewById(ResourceUtil.getId(getPackageName(), "searchResult_history_cancle"));
        clearHistoryButton.setImageDrawable(DrawableLoader.loadDrawable(getApplicationContext(), "btn_history_cancel.png"));
        clearHistoryButton.setOnClickListener(new ClearHistoryClickListener(this));
        this.goBackButton.setImageDrawable(DrawableLoader.loadDrawable(getApplicationContext(), "btn_GoBack2.png"));
        this.goForwardButton.setImageDrawable(DrawableLoader.loadDrawable(getApplicationContext(), "btn_Forward2.png"));
        this.reloadButton.setImageDrawable(DrawableLoader.loadDrawable(getApplicationContext(), "btn_Reload1.png"));
        share.setImageDrawable(DrawableLoader.loadDrawable(getApplicationContext(), "btn_Share1.png"));
        this.goBackButton.setOnClickListener(new GoBackClickListener(this));
        this.goForwardButton.setOnClickListener(new GoForwardClickListener(this));
        this.reloadButton.setOnClickListener(new ReloadClickListener(this));
        share.setOnClickListener(new FinishClickListener(this));
        this.recommendGrid = (GridView) findViewById(ResourceUtil.getId(getPackageName(), "searchResult_recomment_grid"));
        this.gridLayout = (LinearLayout) findViewById(ResourceUtil.getId(getPackageName(), "searchResult_grid_layout"));
        this.historyListView = (ListView) findViewById(ResourceUtil.getId(getPackageName(), "searchResult_history_grid"));
        this.autoListView = (ListView) findViewById(ResourceUtil.getId(getPackageName(), "searchResult_AutoList"));
        this.searchLayout = (RelativeLayout) findViewById(ResourceUtil.getId(getPackageName(), "searchResult_btnSearch_layout"));
        this.progressBar = (ProgressBar) findViewById(ResourceUtil.getId(getPackageName(), "searchResult_webview_progress"));
        ImageView netErrorImage = (ImageView) findViewById(ResourceUtil.getId(getPackageName(), "searchResult_nererror_img1"));
        ImageView netErrorArrow = (ImageView) findViewById(ResourceUtil.getId(getPackageName(), "searchResult_nererror_img2"));
        ImageView refreshImage = (ImageView) findViewById(ResourceUtil.getId(getPackageName(), "searchResult_refresh_img"));
        netErrorImage.setImageDrawable(DrawableLoader.loadDrawable(getApplicationContext(), "search_neterror.png"));
        netErrorArrow.setImageDrawable(DrawableLoader.loadDrawable(getApplicationContext(), "search_neterror_arrow.png"));
        refreshImage.setImageDrawable(DrawableLoader.loadDrawable(getApplicationContext(), "search_wifi.png"));
        this.autoListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        this.recommendGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        this.historyListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        this.autoListView.setOnItemClickListener(new WordListClickListener(this));
        this.historyListView.setOnItemClickListener(new HistoryListClickListener(this));
        this.recommendGrid.setOnItemClickListener(new HotWordClickListener(this));
        this.searchEdit = (EditText) findViewById(ResourceUtil.getId(getPackageName(), "searchResult_webView_edit"));
        this.searchButton = (Button) findViewById(ResourceUtil.getId(getPackageName(), "searchResult_webView_search"));
        this.clearImage = (ImageView) findViewById(ResourceUtil.getId(getPackageName(), "searchResult_webView_clear"));
        this.webViewLayout = (LinearLayout) findViewById(ResourceUtil.getId(getPackageName(), "searchResult_webview_layout"));
        this.mErrorLayout = (LinearLayout) findViewById(ResourceUtil.getId(getPackageName(), "searchResult_nererror_layout"));
        this.mErrorLayout.setOnClickListener(new WifiSettingsClickListener(this));
        this.searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
        this.refreshButton.setOnClickListener(new RetryClickListener(this));
        this.searchEdit.addTextChangedListener(new SearchInputWatcher(this));
        this.clearImage.setImageDrawable(DrawableLoader.loadDrawable(getApplicationContext(), "search_cancel.png"));
        this.clearImage.setOnClickListener(new ClearClickListener(this));
        this.searchButton.setOnClickListener(new SearchButtonClickListener(this));
        this.webView.setWebViewClient(new ResultWebViewClient(this));
        this.searchEdit.setOnClickListener(new SuggestRefreshClickListener(this));
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // The receiver gets each CONNECTIVITY_CHANGE broadcast while the activity lives; onDestroy
        // undoes this registration.
        registerReceiver(this.networkReceiver, filter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Back key first steps back through the page history and only finishes
        // the screen when there is none.
        if (keyCode != KeyEvent.KEYCODE_BACK || !this.webView.canGoBack()) {
            return super.onKeyDown(keyCode, event);
        }
        this.webView.goBack();
        return true;
    }

    public void parseRecommendJson(String jsonStr) {
        List<SuggestItem> kindList = new ArrayList<>();
        try {
            // Expects a top-level JSON array whose element at index 1 is an array of strings:
            // input such as ["ab", ["abc", "abd"]] yields two disabled SuggestItems with the words
            // abc and abd.
            JSONArray sugg = new JSONArray(jsonStr).getJSONArray(1);
            for (int i = 0; i < sugg.length(); i++) {
                SuggestItem rec = new SuggestItem();
                rec.setWord(sugg.getString(i));
                rec.setEnabled(false);
                kindList.add(rec);
            }
            Message msg = this.handler.obtainMessage();
            msg.obj = kindList;
            msg.what = MSG_SUGGEST_LOADED;
            msg.sendToTarget();
        } catch (Exception e) {
            // Any parse failure, including a missing or non-array index 1, discards the partial
            // list and posts only MSG_SUGGEST_FAILED.
            this.handler.sendEmptyMessage(MSG_SUGGEST_FAILED);
        }
    }

    public void parseHotSearchJson(String search) {
        List<HotWordItem> reList = new ArrayList<>();
        try {
            // Expects an object with a top-level updatetime string and a data object keyed "1" to
            // "6", each holding word and srchs. Each item's url is set to that updatetime, which
            // SearchDao stores in its updatetime column.
            JSONObject result = new JSONObject(search);
            JSONObject adJson = result.getJSONObject("data");
            HotWordItem srItem1 = new HotWordItem();
            srItem1.setUrl(result.getString("updatetime"));
            srItem1.setWord(adJson.getJSONObject("1").getString("word"));
            srItem1.setFrequency(adJson.getJSONObject("1").getInt("srchs"));
            reList.add(srItem1);
            HotWordItem srItem2 = new HotWordItem();
            srItem2.setUrl(result.getString("updatetime"));
            srItem2.setWord(adJson.getJSONObject("2").getString("word"));
            srItem2.setFrequency(adJson.getJSONObject("2").getInt("srchs"));
            reList.add(srItem2);
            HotWordItem srItem3 = new HotWordItem();
            srItem3.setUrl(result.getString("updatetime"));
            srItem3.setWord(adJson.getJSONObject("3").getString("word"));
            srItem3.setFrequency(adJson.getJSONObject("3").getInt("srchs"));
            reList.add(srItem3);
            HotWordItem srItem4 = new HotWordItem();
            srItem4.setUrl(result.getString("updatetime"));
            srItem4.setWord(adJson.getJSONObject("4").getString("word"));
            srItem4.setFrequency(adJson.getJSONObject("4").getInt("srchs"));
            reList.add(srItem4);
            HotWordItem srItem5 = new HotWordItem();
            srItem5.setUrl(result.getString("updatetime"));
            srItem5.setWord(adJson.getJSONObject("5").getString("word"));
            srItem5.setFrequency(adJson.getJSONObject("5").getInt("srchs"));
            reList.add(srItem5);
            HotWordItem srItem6 = new HotWordItem();
            srItem6.setUrl(result.getString("updatetime"));
            srItem6.setWord(adJson.getJSONObject("6").getString("word"));
            srItem6.setFrequency(adJson.getJSONObject("6").getInt("srchs"));
            reList.add(srItem6);
        } catch (Exception e) {
        }
        // Exceptions are swallowed, so items parsed before the first failure are kept: if key "4"
        // is missing the list holds items 1 to 3, and the message is posted even when the list is
        // empty.
        Message msg = this.handler.obtainMessage();
        msg.obj = reList;
        msg.what = 1006;
        msg.sendToTarget();
    }

    public String httpGet(String url) {
        // Starts as the empty string, which is returned for a non-200 status, a response without
        // an entity, or any exception, so callers see failure only as an empty result.
        String result = "";
        DefaultHttpClient httpClient = new DefaultHttpClient();
        try {
            HttpResponse response = httpClient.execute(new HttpGet(url));
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    result = EntityUtils.toString(entity, "utf-8");
                }
            }
            return result;
        } catch (Exception e) {
            return result;
        } finally {
            // Runs after the body has been read into a string, shutting down the client's
            // connections whether the request succeeded or not.
            httpClient.getConnectionManager().shutdown();
        }
    }

    public String httpPost(String url) {
        String result = "";
        DefaultHttpClient httpClient = new DefaultHttpClient();
        try {
            // The POST is sent with no request body, so all input must travel in the URL.
            HttpResponse response = httpClient.execute(new HttpPost(url));
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    result = EntityUtils.toString(entity, "utf-8");
                }
            }
            return result;
        } catch (Exception e) {
            return result;
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
    }

    private void uploadSearchLogs(List<SuggestItem> uploadList) {
        SearchLogUploadTask apiTask = new SearchLogUploadTask(this, "POST");
        String logString = "";
        // Entries are joined with commas and the last gets none, so two items produce {...},{...};
        // an empty list would leave LogList empty, though onCreate calls this only when rows
        // exist.
        for (int i = 0; i < uploadList.size(); i++) {
            if (i == uploadList.size() - 1) {
                logString = logString + "{'KeyWorld':'" + escapeJsonValue(uploadList.get(i).getWord()) + "', 'PushOn':'" + escapeJsonValue(uploadList.get(i).getLink()) + "'}";
            } else {
                logString = logString + "{'KeyWorld':'" + escapeJsonValue(uploadList.get(i).getWord()) + "', 'PushOn':'" + escapeJsonValue(uploadList.get(i).getLink()) + "'},";
            }
        }
        // AppId and DeviceId come from AppInfo and DeviceInfo; each value is escaped, so quotes or
        // control characters in a keyword cannot end a quoted value early.
        String bodyString = "{'AppId':'" + escapeJsonValue(AppInfo.getInstance(getApplicationContext()).getAppId()) + "', 'DeviceId':'" + escapeJsonValue(DeviceInfo.getDeviceId(getApplicationContext())) + "'," + "'LogList': [" + logString + "]}";
        // The task gets the body first and the URL second; ts is the current time in milliseconds,
        // so each request URL differs.
        apiTask.execute(bodyString, "http://api.searchservice.example/api/v2/Search?ts=" + System.currentTimeMillis());
    }

    final void saveSearchKeyword(String met) {
        // getLastSearch gives an item with a null word when the table is empty, so the first
        // keyword is always reported; the comparison ignores case, so Foo after foo is not sent.
        // Nothing is written to SearchDao here.
        SuggestItem item = this.searchDao.getLastSearch();
        // only report the keyword if it differs from the last stored search
        if (item.getWord() == null || !item.getWord().equalsIgnoreCase(met)) {
            KeywordReportTask reportTask = new KeywordReportTask(this, "POST");
            String bodyString = "{'AppId':'" + escapeJsonValue(AppInfo.getInstance(getApplicationContext()).getAppId()) + "','DeviceId':'" + escapeJsonValue(DeviceInfo.getDeviceId(getApplicationContext())) + "'" + ",'LogList': [" + "{'KeyWorld':'" + escapeJsonValue(met) + "', 'PushOn':'" + escapeJsonValue(currentTimeString()) + "'}]}";
            reportTask.execute(bodyString, "http://api.searchservice.example/api/v2/Search?ts=" + System.currentTimeMillis());
        }
    }

    private static String escapeJsonValue(Object value) {
        // String.valueOf turns a null value into the text null instead of throwing.
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length() + 8);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' || c == '\'' || c == '"') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private String currentTimeString() {
        // Same pattern as SearchDao.addSearchRecord, so PushOn values from fresh reports and from
        // stored rows share one format; a new formatter per call avoids sharing SimpleDateFormat,
        // which is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZ").format(new Date(System.currentTimeMillis()));
    }

    public static String md5(String s) {
        byte[] hash;
        try {
            // The Java platform must provide MD5 and UTF-8, so these checked exceptions are only
            // rethrown unchecked.
            hash = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e2) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e2);
        }
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Integer.toHexString drops leading zeros, so bytes below 16 get an explicit 0: byte
            // 0x0a gives 0a rather than a, which keeps the result at 32 lowercase hex digits.
            if ((b & 255) < 16) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(b & 255));
        }
        return hex.toString();
    }
}
