/*
 * Robolectric tests of the banner AdView against local stub servers. Each test builds a fresh host
 * activity holding an AdView whose listener records the loaded, clicked and closed events in
 * order. Window focus starts the ad requests, so the tests give focus and then poll with settle
 * until requests or events arrive. Together they check the device JSON that is sent, the
 * JavaScript bridge's actions and their click reports, downloads and installs, the in-app browser,
 * refresh timing, failure handling and location lookup.
 */
package com.prirenia.advertisement;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.prirenia.api.ApiEndpoints;
import com.prirenia.stubs.StubServers;
import com.prirenia.util.LocationResolver;
import com.prirenia.util.information.DeviceInfoTest;
import com.prirenia.view.AdListener;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AdViewTest {
	/**
	 * sent matches on host and path only, so any query string or port on a recorded request is
	 * ignored.
	 */
	static final String CLICK = "http://api.adserver.example/api/v2/adclick";
	static final String PAGE = "http://api.adserver.example/ad/101";
	static final String APK = "http://api.adwall.example/apk/notes-lite.apk";

	/**
	 * Listener events in arrival order; several tests compare the whole list.
	 */
	final List<String> events = new ArrayList<>();
	ActivityController<Activity> host;
	Activity activity;
	AdView adView;

	@BeforeClass
	public static void servers() throws Exception {
		// Started once for the class and reset before each test.
		StubServers.start();
	}

	@Before
	public void hostWithBanner() {
		StubServers.reset();
		host = Robolectric.buildActivity(Activity.class).setup();
		activity = host.get();
		adView = new AdView(activity);
		adView.setAdListener(new AdListener() {
			public void onAdLoaded(AdView v) { events.add("loaded"); }
			public void onAdClicked(AdView v) { events.add("clicked"); }
			public void onAdClosed(AdView v) { events.add("closed"); }
		});
		activity.setContentView(adView);
	}

	@After
	public void loseFocus() {
		// Dropping focus after each test stops the refresh, so one test's timer does not go on
		// sending requests into the next.
		host.windowFocusChanged(false);
	}

	static void settle(Callable<Boolean> done) throws Exception {
		settle(5000, done);
	}

	static void settle(long ms, Callable<Boolean> done) throws Exception {
		// Polls until done is true or the time runs out, idling the main looper every 25 ms so
		// that posted work runs. It returns quietly on timeout, so callers assert afterwards. For
		// example, 5000 ms allows roughly 200 rounds.
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end && !done.call(); ) {
			Thread.sleep(25);
			shadowOf(getMainLooper()).idle();
		}
	}

	static List<StubServers.Request> sent(String url) throws Exception {
		URL u = new URL(url);
		List<StubServers.Request> found = new ArrayList<>();
		for (StubServers.Request r : StubServers.requests()) {
			if (r.host.equals(u.getHost()) && r.path.equals(u.getPath())) found.add(r);
		}
		return found;
	}

	static String adPath() {
		return new ApiEndpoints(false).getAdDisplayPath();
	}

	Intent next() {
		// Each call takes the next started-activity intent off the queue, so repeated calls walk
		// through them in order, and null means none are left.
		return shadowOf(activity.getApplication()).getNextStartedActivity();
	}

	WebView loadBanner() throws Exception {
		// Gaining window focus is what starts the ad request.
		host.windowFocusChanged(true);
		settle(() -> events.contains("loaded"));
		return (WebView) adView.getChildAt(0);
	}

	AdJsBridge bridge(WebView web) {
		// The name under which the page's script reaches the bridge; the loaded HTML calls
		// AdJSInterface.onCallBrowser through it.
		return (AdJsBridge) shadowOf(web).getJavascriptInterface("AdJSInterface");
	}

	@Test
	public void bannerRequestsAnAdOnFocusAndShowsIt() throws Exception {
		WebView web = loadBanner();
		// The first request's body is the device JSON, and its k is the app key the stubs expect.
		JSONObject device = new JSONObject(sent(adPath()).get(0).body);
		assertEquals("demo-app-key", device.getString("k"));
		assertTrue(device.has("id1"));
		assertTrue(shadowOf(web).getLastLoadData().data.contains("AdJSInterface.onCallBrowser"));
		assertTrue(bridge(web) != null);
		// a new timer asks once; the location reply it also waits for starts no second request
		host.windowFocusChanged(false);
		host.windowFocusChanged(true);
		// Waits up to 1.5 s for a third request. Ending with exactly two shows that the refocus
		// asked once more and the location reply added none.
		settle(1500, () -> sent(adPath()).size() > 2);
		assertEquals(2, sent(adPath()).size());
	}

	/** A page's script calls the bridge on a thread of its own, not on the main thread. */
	static void onBridgeThread(Runnable call) throws InterruptedException {
		Thread bridgeThread = new Thread(call);
		bridgeThread.start();
		bridgeThread.join();
	}

	@Test
	public void bridgeActionsRunAndEachReportsTheClick() throws Exception {
		WebView web = loadBanner();
		assertEquals(Arrays.asList("loaded"), events); // a load is no click
		AdJsBridge bridge = bridge(web);
		// Called off the main thread, the load is only posted, so nothing is loaded until the main
		// looper idles.
		onBridgeThread(() -> bridge.onLoadLink(PAGE));
		assertEquals(null, shadowOf(web).getLastLoadedUrl()); // the WebView is the main thread's
		shadowOf(getMainLooper()).idle();
		assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
		// These three bridge calls run on the test thread and start their intents at once.
		bridge.onCallBrowser(PAGE);
		Intent browser = next();
		assertEquals(AdWebViewActivity.class.getName(), browser.getComponent().getClassName());
		assertEquals(PAGE, browser.getStringExtra("URL"));
		bridge.onCallPhone("4000000000");
		Intent dial = next();
		assertEquals(Intent.ACTION_DIAL + " tel:4000000000", dial.getAction() + " " + dial.getDataString());
		bridge.onSendMsm("4000000000", "Notes Lite");
		Intent sms = next();
		assertEquals("smsto:4000000000 Notes Lite", sms.getDataString() + " " + sms.getStringExtra("sms_body"));
		onBridgeThread(() -> bridge.onCreateNewWindow(PAGE));
		shadowOf(getMainLooper()).idle();
		PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertEquals(PAGE, shadowOf((WebView) popup.getContentView()).getLastLoadedUrl());
		// Each of the five bridge actions reports one click: load link, browser, phone, message
		// and new window.
		settle(() -> sent(CLICK).size() == 5);
		for (StubServers.Request click : sent(CLICK)) {
			assertTrue(click.body, click.body.matches("\\{\"DId\":\"D\\d+\"\\}"));
		}
		assertEquals(5, sent(CLICK).size());
		shadowOf(getMainLooper()).idle();
		assertEquals(5, Collections.frequency(events, "clicked"));
	}

	@Test
	public void downloadGoesToDownloadManagerOrBrowserAndAFinishedOneIsInstalled() throws Exception {
		String provider = "com.android.providers.downloads";
		PackageInfo info = new PackageInfo();
		info.packageName = provider;
		// With the downloads provider installed the bridge uses DownloadManager; once it is
		// disabled further down, the link goes to a browser instead.
		shadowOf(activity.getPackageManager()).installPackage(info);
		AdJsBridge bridge = bridge(loadBanner());
		bridge.onDownloadApp(APK, "Notes Lite.apk");
		shadowOf(getMainLooper()).idle();
		DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
		// The last enqueued request's id is taken as the request count minus one.
		long id = shadowOf(dm).getRequestCount() - 1;
		assertEquals(APK, shadowOf(shadowOf(dm).getRequest(id)).getUri().toString());
		// only a download that DownloadUtil enqueued is installed
		activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
				.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 7));
		// id + 7 belongs to no request, so the intent next() returns must come from this second,
		// matching broadcast.
		activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
				.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		shadowOf(getMainLooper()).idle();
		Intent install = next();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getDataString(), install.getDataString().endsWith("/notes-lite.apk"));
		// A non-HTTP link is refused with a toast and adds no download request, so the count stays
		// at id + 1.
		onBridgeThread(() -> bridge.onDownloadApp("ftp://api.adwall.example/notes-lite.apk", "Notes Lite.apk"));
		shadowOf(getMainLooper()).idle();
		assertEquals("只支持url链接下载", ShadowToast.getTextOfLatestToast());
		assertEquals(id + 1, shadowOf(dm).getRequestCount());

		activity.getPackageManager().setApplicationEnabledSetting(provider,
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
		// Drains earlier started intents so that next() below returns the browser intent.
		while (next() != null) { }
		bridge.onDownloadApp(APK, "Notes Lite.apk");
		shadowOf(getMainLooper()).idle();
		assertEquals(APK, next().getDataString());
		// Three downloads were attempted and each one reported a click, including the refused ftp
		// link.
		settle(() -> sent(CLICK).size() == 3);
		assertEquals(3, sent(CLICK).size());
	}

	@Test
	public void inAppBrowserLoadsTheUrlAndItsButtonsWork() throws Exception {
		// Started with a URL extra, the browser loads that URL and shows its loading view until
		// onPageFinished hides it.
		AdWebViewActivity browser = Robolectric.buildActivity(AdWebViewActivity.class,
				new Intent(activity, AdWebViewActivity.class).putExtra("URL", PAGE)).setup().get();
		WebView web = browser.webView;
		assertTrue(browser.findViewById(1).isShown()); // the title bar's back arrow
		assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
		assertEquals(View.VISIBLE, browser.loadingView.getVisibility());
		shadowOf(web).pushEntryToHistory(PAGE);
		shadowOf(web).pushEntryToHistory(PAGE + "?2");
		shadowOf(web).getWebViewClient().onPageFinished(web, PAGE);
		assertEquals(View.GONE, browser.loadingView.getVisibility());
		assertEquals(View.VISIBLE, web.getVisibility());
		browser.backButton.performClick();
		browser.forwardButton.performClick();
		browser.reloadButton.performClick();
		assertEquals("1 1 1", shadowOf(web).getGoBackInvocations() + " "
				+ shadowOf(web).getGoForwardInvocations() + " " + shadowOf(web).getReloadInvocations());
		browser.shareButton.performClick();
		assertTrue(browser.isFinishing());
		// Even without a URL extra the screen builds, and its back arrow, id 1, closes it.
		AdWebViewActivity other = Robolectric.buildActivity(AdWebViewActivity.class).setup().get();
		other.findViewById(1).performClick();
		assertTrue(other.isFinishing());
	}

	@Test
	public void refreshFollowsTheServersIntervalAndStopsWithoutFocus() throws Exception {
		// A server interval of 1 s makes the banner ask again every second while it has focus.
		StubServers.adRefreshSeconds = 1;
		loadBanner();
		settle(() -> sent(adPath()).size() >= 4);
		host.windowFocusChanged(false);
		// Waits 500 ms before taking the count, then 1.5 s more during which no request may be
		// added.
		settle(500, () -> false);
		int made = sent(adPath()).size();
		assertTrue("requests: " + made, made >= 4);
		settle(1500, () -> false);
		assertEquals(made, sent(adPath()).size());
		// an interval of 0 keeps the current one
		StubServers.adRefreshSeconds = 0;
		host.windowFocusChanged(true);
		// With 0 the earlier 1 s interval is kept, so three more requests arrive within the 5 s
		// settle.
		settle(() -> sent(adPath()).size() >= made + 3);
		assertTrue(sent(adPath()).size() >= made + 3);
	}

	@Test
	public void failedAdRequestClosesTheAdAndShowsNothing() throws Exception {
		// A failing ad path gives a single closed event and leaves the AdView with no child.
		StubServers.fail(adPath());
		host.windowFocusChanged(true);
		settle(() -> !events.isEmpty());
		assertEquals(Arrays.asList("closed"), events);
		assertEquals(0, adView.getChildCount());
	}

	@Test
	public void locationLookupGivesTheAddressOrEmpty() throws Exception {
		List<Object> answers = new ArrayList<>();
		Handler handler = new Handler(getMainLooper(), msg -> answers.add(msg.what + ":" + msg.obj));
		// This first lookup runs before location access is granted and answers 1001 with an empty
		// obj; the lookup after grantLocation answers with the address.
		new LocationResolver(activity, handler).requestLocation();
		DeviceInfoTest.grantLocation(activity);
		new LocationResolver(activity, handler).requestLocation();
		settle(() -> answers.size() == 2);
		assertEquals(Arrays.asList("1001:", "1001:中国-北京市-北京市-东城区"), answers);
		// without a cached fix it asks for updates, and the first fix ends them
		LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		Location fix = lm.getLastKnownLocation("network");
		// The fix saved before clearing is replayed as the update, so the third answer matches the
		// earlier address.
		shadowOf(lm).setLastKnownLocation("network", null);
		new LocationResolver(activity, handler).requestLocation();
		shadowOf(lm).simulateLocation(fix);
		shadowOf(getMainLooper()).idle();
		assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
		settle(() -> answers.size() == 3);
		assertEquals("1001:中国-北京市-北京市-东城区", answers.get(2));
	}
}
