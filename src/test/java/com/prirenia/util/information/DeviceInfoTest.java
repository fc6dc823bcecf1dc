/*
 * Tests DeviceInfo's device-info JSON and its once-per-process region lookup. It also checks that
 * the banner and both walls send a request containing the region derived from a mocked location.
 * freshProcess resets two private static fields by reflection. It is public, like await and
 * grantLocation, so other tests can reuse it.
 */
package com.prirenia.util.information;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.prirenia.advertisement.AdView;
import com.prirenia.importance.PointsManager;
import com.prirenia.importance.RecommendManager;
import com.prirenia.stubs.StubServers;
import com.prirenia.view.AdListener;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DeviceInfoTest {

    /** As in a fresh process: no region and no lookup yet. */
    public static void freshProcess() throws Exception {
        // getDeclaredField throws NoSuchFieldException if either name no longer matches a static
        // field of DeviceInfo.
        for (String name : new String[]{"region", "lookupAsked"}) {
            Field f = DeviceInfo.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, name.equals("region") ? null : false);
        }
    }

    @Test
    public void infoIsAlwaysJsonWhileBuildPhoneInfoAsksForTheRegionOnce() throws Exception {
        freshProcess();
        Context ctx = RuntimeEnvironment.getApplication();
        // getInfo gives JSON even when no region is known, with "r" set to "".
        JSONObject info = new JSONObject(DeviceInfo.getInfo(ctx, "", 8, 1));
        assertEquals("demo-app-key", info.getString("k"));
        assertEquals(DeviceInfo.getDeviceId(ctx), info.getString("id1"));
        assertFalse(info.getString("id1").isEmpty());
        assertEquals("", info.getString("r"));

        // The first buildPhoneInfo call without a known region returns "" instead of JSON. It is
        // also the one call that asks for the lookup.
        assertEquals("", DeviceInfo.buildPhoneInfo(ctx, "", 0, 1));
        // the lookup failed ("" again): the info comes without a region, never "" in a loop
        assertEquals("", new JSONObject(DeviceInfo.buildPhoneInfo(ctx, "", 0, 1)).getString("r"));

        // a region found later is kept for the callers that pass ""
        assertEquals("中国-P-C-D", new JSONObject(DeviceInfo.buildPhoneInfo(ctx, "中国-P-C-D", 5, 1)).getString("r"));
        // A region passed earlier is kept and filled into later calls that pass "".
        assertEquals("中国-P-C-D", new JSONObject(DeviceInfo.getInfo(ctx, "", 8, 1)).getString("r"));
    }

    /** Location allowed, with a fix in Beijing's 东城区. */
    public static void grantLocation(Context ctx) {
        // Grants fine location, enables the network provider and sets its last known fix to
        // latitude 39.93, longitude 116.42.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled("network", true);
        Location fix = new Location("network");
        fix.setLatitude(39.93);
        fix.setLongitude(116.42);
        shadowOf(lm).setLastKnownLocation("network", fix);
    }

    /** Runs the main looper until done holds, for 6 s at most. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static boolean sentWithRegion() {
        for (StubServers.Request r : StubServers.requests()) {
            // Any recorded request whose body holds the full region string counts. A request
            // without a body is skipped.
            if (r.body != null && r.body.contains("中国-北京市-北京市-东城区")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theBannerAndBothWallsLookTheRegionUpWhenNoneIsKnown() throws Exception {
        StubServers.start();
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity host = controller.get();
        grantLocation(host);
        AdView adView = new AdView(host);
        adView.setAdListener(new AdListener() {
            public void onAdLoaded(AdView v) { }
            public void onAdClicked(AdView v) { }
            public void onAdClosed(AdView v) { }
        });
        host.setContentView(adView);

        // Round 0 is the banner gaining window focus, round 1 the recommend wall and round 2 the
        // points wall. Each round starts from a fresh process and an empty request log, so the
        // region must be looked up again.
        for (int screen = 0; screen < 3; screen++) {
            freshProcess();
            StubServers.reset();
            if (screen == 0) {
                controller.windowFocusChanged(true);
            } else if (screen == 1) {
                RecommendManager.openRecommend(host);
                // The open call only records the intent it starts, so the test builds the wall
                // activity from that intent itself.
                Robolectric.buildActivity(com.prirenia.wall.MainActivity.class, shadowOf(host).getNextStartedActivity()).setup();
            } else {
                PointsManager.openPoints(host);
                Robolectric.buildActivity(com.prirenia.wall.point.MainActivity.class, shadowOf(host).getNextStartedActivity()).setup();
            }
            await(DeviceInfoTest::sentWithRegion);
            // Focus is dropped before the next round begins.
            controller.windowFocusChanged(false);
        }
    }
}
