/*
 * Drives the recommendation wall and its detail screen under Robolectric, with StubServers started
 * once per class and reset before each test. Helpers open the wall the way a host app does:
 * RecommendManager.openRecommend, then the intent it started. The await helper polls while idling
 * the main looper, so answers from background work reach the UI. Other helpers search the view
 * tree or the recorded requests to check what the screens show and send. Downloads go through
 * Robolectric's shadow DownloadManager, and the tests signal completion by broadcasting
 * ACTION_DOWNLOAD_COMPLETE themselves. Installs go through the shadow package manager followed by
 * an ACTION_PACKAGE_ADDED broadcast, and row buttons are rebuilt from the adapter after each
 * change so their labels match the latest state.
 */
package com.prirenia.wall;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prirenia.api.ApiEndpoints;
import com.prirenia.beans.AdCreative;
import com.prirenia.beans.AdCreativeGroup;
import com.prirenia.importance.RecommendManager;
import com.prirenia.stubs.StubServers;
import com.prirenia.view.AdListAdapter;
import com.prirenia.wall.point.FeedbackActivity;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecommendWallTest {

    /**
     * Started once for the class; each test then begins from StubServers.reset(), which the
     * offline test also uses to lift a failure set with fail.
     */
    @BeforeClass
    public static void servers() {
        StubServers.start();
    }

    @Before
    public void reset() {
        StubServers.reset();
    }

    /**
     * Polls up to 500 times, each time sleeping 20 ms and then running the main looper's queued
     * tasks, so a condition gets about 10 seconds in all. Idling is needed because work posted to
     * the main thread would otherwise stay queued. A condition that is already true returns at
     * once without idling, and the final assert fails the test if it never comes true.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Lists v and all its descendants depth first, each parent before its children; a view that
     * isn't a ViewGroup fails the instanceof test and ends the loop at once.
     */
    static List<View> views(View v) {
        List<View> all = new ArrayList<View>();
        all.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            all.addAll(views(((ViewGroup) v).getChildAt(i)));
        }
        return all;
    }

    /**
     * Returns the first view, in depth-first order from the decor view, that is of the given type
     * and, when text is given, whose text equals it exactly. With a non-null text the match is
     * cast to TextView, so type must then be a TextView class. Null means nothing matched, which
     * openWall's await uses to wait for the ListView.
     */
    static <T extends View> T find(Activity a, Class<T> type, String text) {
        for (View v : views(a.getWindow().getDecorView())) {
            if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) {
                return type.cast(v);
            }
        }
        return null;
    }

    /** The recorded request to the path of this URL (query dropped), or null. */
    static StubServers.Request request(String url) {
        // The host is ignored along with the query, so requests to the same path on two hosts both
        // match; the first match in recorded order wins.
        String path = URI.create(url).getPath();
        for (StubServers.Request r : StubServers.requests()) {
            if (path.equals(r.path)) {
                return r;
            }
        }
        return null;
    }

    /** The host opens the wall. */
    static MainActivity launchWall() {
        // A bare Activity plays the host, and the wall is built from the intent openRecommend
        // started, so it gets whatever extras the host call puts in; this returns before any
        // answer has arrived.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecommendManager.openRecommend(host);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /** The wall, once its list is shown. */
    static MainActivity openWall() throws InterruptedException {
        final MainActivity wall = launchWall();
        await(() -> find(wall, ListView.class, null) != null);
        return wall;
    }

    static TextView rowButton(MainActivity wall, int position) {
        ListView list = find(wall, ListView.class, null);
        // Builds a fresh row from the adapter, with no recycled view, and returns its child with
        // id 14, the row's action button. Each call reflects the adapter's state at that moment,
        // so tests call it again after a download or install instead of keeping an older view.
        return (TextView) list.getAdapter().getView(position, null, list).findViewById(14);
    }

    static String statusPath(String phoneInfo, AdCreative app) throws Exception {
        // k and id1 come from the screen's phone-info JSON and are appended with the app id; for
        // example, k key, id1 dev and id 7 give the save-status path followed by key/dev/7, which
        // request() then matches by path alone.
        org.json.JSONObject info = new org.json.JSONObject(phoneInfo);
        return new ApiEndpoints(false).getSaveWallApkStatusPath() + info.getString("k") + "/"
                + info.getString("id1") + "/" + app.getId();
    }

    static void completeDownload(Context context, long id) {
        // Idling after the broadcast lets registered receivers run before the caller asserts; a
        // screen that hasn't registered its receiver yet misses it.
        context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Requests are kept in enqueue order, and the tests use index i both for getRequest and as the
     * download id they pass to completeDownload.
     */
    static ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.DOWNLOAD_SERVICE));
    }

    /**
     * Only registers the package with the shadow PackageManager; nothing is broadcast, so tests
     * send ACTION_PACKAGE_ADDED themselves when a screen must notice.
     */
    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void wallShowsTheServersAppsAndBackCloses() throws Exception {
        MainActivity wall = openWall();
        // The row is built directly from the adapter, and its title (id 13) and subtitle (id 15)
        // are compared with the first creative the wall received.
        AdCreative app = wall.recommendInfo.getCreatives().get(0);
        ListView list = find(wall, ListView.class, null);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(app.getTitle(), ((TextView) row.findViewById(13)).getText().toString());
        assertEquals(app.getSubTitle(), ((TextView) row.findViewById(15)).getText().toString());
        assertEquals("下载", rowButton(wall, 0).getText().toString());
        // Subtracting the footers makes sure a footer, when present, isn't counted as an app.
        assertEquals(wall.recommendInfo.getCreatives().size(), list.getAdapter().getCount() - list.getFooterViewsCount());
        assertEquals(View.GONE, wall.loadingLayout.getVisibility());
        assertNotNull(request(new ApiEndpoints(false).getRecommendWallPath()));
        // View id 1 closes the wall: after the click the activity must be finishing.
        wall.findViewById(1).performClick();
        assertTrue(wall.isFinishing());
    }

    @Test
    public void offlineOrFailedWallShowsErrorWhoseButtonsOpenSettingsAndRetry() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored later; setting null makes the connectivity manager
        // report no active network.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        final MainActivity wall = launchWall();
        // No await here: without a network the wall must show its error layout during setup
        // itself.
        assertEquals(View.VISIBLE, wall.errorLayout.getVisibility());
        // Child 1 of the error layout opens the wireless settings; child 0, used below, retries.
        wall.errorLayout.getChildAt(1).performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(wall).getNextStartedActivity().getAction());
        wall.handler.obtainMessage(1003, 1006, 0, null).sendToTarget(); // an answer without a list
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, wall.errorLayout.getVisibility());

        shadowOf(cm).setActiveNetworkInfo(online);
        // With the recommend-wall path failing, a retry must switch to the loading layout at once
        // and end on the error layout again.
        StubServers.fail(new ApiEndpoints(false).getRecommendWallPath());
        wall.errorLayout.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, wall.loadingLayout.getVisibility());
        await(() -> wall.loadingLayout.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, wall.errorLayout.getVisibility());
        // Lifting the failure lets the next retry load the list, and the error layout must then be
        // hidden.
        StubServers.reset();
        wall.errorLayout.getChildAt(0).performClick();
        await(() -> find(wall, ListView.class, null) != null);
        assertEquals(View.GONE, wall.errorLayout.getVisibility());
        // a list that came with an error, then a retry: one list shows
        wall.handler.obtainMessage(1003, 1005, 0, wall.recommendInfo).sendToTarget();
        shadowOf(getMainLooper()).idle();
        wall.errorLayout.getChildAt(0).performClick();
        await(() -> wall.errorLayout.getVisibility() == View.GONE);
        // ListViews are counted over the whole decor view, so a second list added beside the first
        // on retry would give 2.
        assertEquals(1, views(wall.getWindow().getDecorView()).stream().filter(v -> v instanceof ListView).count());
    }

    @Test
    public void rowDownloadIsReportedAndRememberedThenInstalled_TryLaunches() throws Exception {
        final MainActivity wall = openWall();
        AdCreative app = wall.recommendInfo.getCreatives().get(0);
        // The tap must enqueue exactly one request with the shadow DownloadManager.
        rowButton(wall, 0).performClick();
        assertEquals(1, downloads().getRequestCount());
        final String status = statusPath(wall.phoneInfo, app);
        // The save-status report arrives asynchronously, so it is waited for.
        await(() -> request(status) != null);
        // A completion broadcast sent before the app registers its receiver would reach no one, so
        // the test waits for that receiver first.
        await(() -> !shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)).isEmpty());
        // Id 0 is this first download; after it completes, a tap on the same row must start the
        // package installer on the file at the download request's destination.
        completeDownload(wall, 0);
        rowButton(wall, 0).performClick();
        Intent installer = shadowOf(wall).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(shadowOf(downloads().getRequest(0)).getDestination(), installer.getData());

        // Installing alone changes nothing on screen; the PACKAGE_ADDED broadcast with a package:
        // URI is what makes the rebuilt row switch labels, and its tap starts the app's main
        // activity.
        install(app.getPackageName());
        wall.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + app.getPackageName())));
        shadowOf(getMainLooper()).idle();
        TextView tryButton = rowButton(wall, 0);
        assertEquals("试玩", tryButton.getText().toString());
        tryButton.performClick();
        assertEquals(new ComponentName(app.getPackageName(), app.getMainActivity()),
                shadowOf(wall).getNextStartedActivity().getComponent());
    }

    @Test
    public void twoRowDownloadsAtOnceAreEachStoredWhenTheyFinish() throws Exception {
        final MainActivity wall = openWall();
        // Both taps come before any completion, so the wall holds two downloads at once.
        rowButton(wall, 0).performClick();
        rowButton(wall, 1).performClick();
        await(() -> !shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)).isEmpty());
        completeDownload(wall, 0); // the first finishes after the second was queued
        completeDownload(wall, 1);
        // Each finished download must be stored in the config preferences under its app's title,
        // with request i, whose id is i, giving row i's destination.
        for (int i = 0; i < 2; i++) {
            assertEquals(shadowOf(downloads().getRequest(i)).getDestination().toString(), wall.getSharedPreferences("config", 0)
                    .getString(wall.recommendInfo.getCreatives().get(i).getTitle(), null));
        }
    }

    @Test
    public void rowOpensDetailWithTrafficReportExpandAndDownload() throws Exception {
        MainActivity wall = openWall();
        ListView list = find(wall, ListView.class, null);
        // Tapping row 0 starts DetailActivity, which the test then builds from the started intent.
        list.performItemClick(null, 0, 0);
        final DetailActivity detail = Robolectric
                .buildActivity(DetailActivity.class, shadowOf(wall).getNextStartedActivity()).setup().get();
        // The await lets the detail's asynchronous loading finish before anything is checked.
        await(() -> detail.contentScroll.getVisibility() == View.VISIBLE);
        AdCreative app = detail.adInfo;
        assertEquals(wall.recommendInfo.getCreatives().get(0).getId(), app.getId());
        // The ad-display request body must name the creative as ACId and repeat the DId from the
        // wall's answer; both are matched as fragments of the JSON text.
        String traffic = request(new ApiEndpoints(false).getAdDisplayPath()).body;
        assertTrue(traffic, traffic.contains("\"ACId\":" + app.getId()));
        assertTrue(traffic, traffic.contains("\"DId\":\"" + wall.recommendInfo.getDId() + "\""));
        assertNotNull(find(detail, TextView.class, app.getTitle()));
        // The first image URL must have been requested; request() compares paths only.
        await(() -> request(app.getImageList().get(0).getUrl()) != null);
        assertEquals(app.getIntroduce(), detail.descriptionView.getText().toString());
        detail.expandButton.performClick();
        assertEquals(Integer.MAX_VALUE, detail.descriptionView.getMaxLines());

        // A download started from the detail disables both buttons until its completion broadcast
        // re-enables them. Completion also stores the destination under the app's title in the
        // detail's prefs.
        detail.topActionButton.performClick();
        assertFalse(detail.topActionButton.isClickable() || detail.bottomButton.isClickable());
        assertEquals(1, downloads().getRequestCount());
        final String status = statusPath(detail.phoneInfo, app);
        // Besides the save-status report, a click report to the adclick URL must arrive.
        await(() -> request(status) != null && request("http://api.adwall.example/api/v2/adclick") != null);
        completeDownload(detail, detail.downloadId);
        assertTrue(detail.topActionButton.isClickable() && detail.bottomButton.isClickable());
        assertEquals(shadowOf(downloads().getRequest(0)).getDestination().toString(),
                detail.prefs.getString(app.getTitle(), null));
    }

    @Test
    public void detailWithFewerThanFourImagesShowsItsContent() throws Exception {
        MainActivity wall = openWall();
        find(wall, ListView.class, null).performItemClick(null, 0, 0);
        Intent open = shadowOf(wall).getNextStartedActivity();
        AdCreative app = (AdCreative) open.getSerializableExtra("RecommInfo");
        // Keeps only the first three images; subList(3, size) throws if the creative came with
        // fewer than three. The trimmed creative is put back into the same intent before the
        // detail is built.
        app.getImageList().subList(3, app.getImageList().size()).clear();
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, open.putExtra("RecommInfo", app)).setup().get();
        await(() -> detail.contentScroll.getVisibility() == View.VISIBLE);
        assertEquals(app.getIntroduce(), detail.descriptionView.getText().toString());
    }

    @Test
    public void footerFeedbackOpensFeedbackWithTheWallsApps() throws Exception {
        MainActivity wall = openWall();
        // The footer link is found by its exact text, leading space included.
        find(wall, TextView.class, " 用户反馈").performClick();
        Intent feedback = shadowOf(wall).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals("RecommonWall", feedback.getStringExtra("type"));
        assertEquals(wall.recommendInfo.getCreatives().size(),
                ((List<?>) feedback.getSerializableExtra("list")).size());
    }

    /** DetailActivity opened with this creative (4 images added), as the wall's row would open it. */
    static DetailActivity detail(String creative) {
        // Each @ becomes one image entry, and replaceAll with }$ swaps only the creative's final
        // closing brace, so {'Id':7} becomes {'Id':7,'ImageList':[four entries]}. Gson reads the
        // single-quoted JSON, and PhoneInfo fixes k as key and id1 as dev.
        String images = ",'ImageList':[@,@,@,@]}".replace("@", "{'Url':'http://127.0.0.1/img/101-0.png'}");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("PhoneInfo", "{'k':'key','id1':'dev','r':'R'}").putExtra("Did", "d")
                .putExtra("RecommInfo", new Gson().fromJson(creative.replaceAll("}$", images), AdCreative.class));
        return Robolectric.buildActivity(DetailActivity.class, i).setup().get();
    }

    @Test
    public void detailDownloadStatesFirstDoingDownloaded() {
        DetailActivity d = detail("{'Id':7,'Title':'T','TargetType':2,'PackageName':'p.q'}");
        d.bottomButton.performClick();
        // The URL is the base URL, dist/, the creative Id 7 and the k value key from PhoneInfo.
        assertEquals(new ApiEndpoints(false).getBaseUrl() + "dist/7/key",
                shadowOf(downloads().getRequest(0)).getUri().toString());
        // While the download runs, the prefs hold doing under the title T.
        assertEquals("doing", d.prefs.getString("T", null));
        assertFalse(d.topActionButton.isClickable() || d.bottomButton.isClickable());
        // reopened: a tap that only toasts or installs leaves both buttons enabled
        d = detail("{'Id':7,'Title':'T','TargetType':2,'PackageName':'p.q'}");
        // Both detail screens read the same prefs, so this one sees doing, and the request count
        // must stay at 1.
        d.bottomButton.performClick();
        assertEquals("正在为您下载应用T", ShadowToast.getTextOfLatestToast());
        assertEquals(1, downloads().getRequestCount());
        // Replacing doing with a file URI turns the next tap into an install of that file.
        d.prefs.edit().putString("T", "file:///x.apk").apply();
        d.topActionButton.performClick();
        assertEquals(Uri.parse("file:///x.apk"), shadowOf(d).getNextStartedActivity().getData());
        assertTrue(d.topActionButton.isClickable() && d.bottomButton.isClickable());
    }

    @Test
    public void installedAppsOfferTryOthersDownload() {
        install("p.installed");
        // Each @ becomes an empty ImageList; the entries are an installed package, one not
        // installed and an empty package name, and the last two must get the same label.
        AdCreativeGroup group = new Gson().fromJson(("{'Data':[{'PackageName':'p.installed',@},"
                + "{'PackageName':'p.other',@},{'PackageName':'',@}]}").replace("@", "'ImageList':[]"),
                AdCreativeGroup.class);
        // The adapter is built directly with phone info {} and makes its rows with a null parent.
        AdListAdapter adapter = new AdListAdapter(RuntimeEnvironment.getApplication(), group, "{}");
        String[] labels = {"试玩", "下载", "下载"};
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], ((TextView) adapter.getView(i, null, null).findViewById(14)).getText().toString());
        }
        // For an installed package both detail buttons offer to launch it, and the bottom one
        // starts PackageName/MainActivity.
        DetailActivity d = detail("{'Title':'T','PackageName':'p.installed','MainActivity':'p.M'}");
        assertEquals("试玩", d.topActionButton.getText().toString());
        assertEquals("马上试玩", d.bottomButton.getText().toString());
        d.bottomButton.performClick();
        assertEquals(new ComponentName("p.installed", "p.M"), shadowOf(d).getNextStartedActivity().getComponent());
    }

    @Test
    public void listFooterStaysOnlyWhenTheRowsFillTheScreen() throws Exception {
        // At the default screen size the rows don't fill the screen, so no footer is kept.
        assertEquals(0, find(openWall(), ListView.class, null).getFooterViewsCount());
        // The new qualifiers apply to activities built afterwards; on a 100dp-tall screen the
        // second wall's rows overflow, so it keeps one footer.
        RuntimeEnvironment.setQualifiers("w320dp-h100dp");
        ListView list = find(openWall(), ListView.class, null);
        assertEquals(1, list.getFooterViewsCount());
        assertFalse(list.getAdapter().isEnabled(list.getCount() - 1)); // a tap on the footer opens no row
    }
}
