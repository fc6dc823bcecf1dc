/*
 * Tests the points flows against the shared stub servers. PointsManager calls report to a Handler
 * on the main looper, whose messages are copied into got. await idles that looper until the
 * expected count arrives. The stubs start once for the class and are reset before each test,
 * together with DeviceInfo's static region state. Within one test the stub keeps the balance
 * between calls: it starts at 100, so +10 gives 110 and then -5 gives 105.
 */
package com.prirenia.importance;

import static android.os.Looper.getMainLooper;
import static com.prirenia.util.information.DeviceInfoTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.prirenia.api.ApiEndpoints;
import com.prirenia.beans.ListWrapper;
import com.prirenia.stubs.StubServers;
import com.prirenia.util.information.DeviceInfoTest;
import com.prirenia.view.PointManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PointsManagerTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final List<Message> got = new ArrayList<Message>();
    /**
     * Message.obtain(m) keeps a copy, because the looper recycles the original once the callback
     * returns.
     */
    private final Handler handler = new Handler(getMainLooper(), m -> got.add(Message.obtain(m)));

    @BeforeClass
    public static void servers() {
        StubServers.start();
    }

    @Before
    public void reset() throws Exception {
        StubServers.reset();
        DeviceInfoTest.freshProcess(); // each job runs as the host's first SDK call
    }

    /**
     * Fails unless message i is a success, then reads the balance from the WallUser it carries.
     */
    private int balance(int i) {
        assertEquals(PointManager.REQUEST_INTEGRAL_SUCCESS, got.get(i).what);
        return ((WallUser) got.get(i).obj).getBalance();
    }

    @Test
    public void queryPointsHandsOverTheUserOrFails() throws Exception {
        PointsManager.queryPoints(app, handler);
        await(() -> got.size() == 1);
        assertEquals(100, balance(0));
        // Making the app-user path fail turns the next query into a REQUEST_INTEGRAL_FAILED
        // message.
        StubServers.fail(new ApiEndpoints(false).getAppUserPath());
        PointsManager.queryPoints(app, handler);
        await(() -> got.size() == 2);
        assertEquals(PointManager.REQUEST_INTEGRAL_FAILED, got.get(1).what);
    }

    @Test
    public void addAndConsumeChangeTheBalanceByTheAmount() throws Exception {
        PointsManager.addPoints(app, 10, handler);
        await(() -> got.size() == 1);
        assertEquals(110, balance(0));
        PointsManager.consumptionPoints(app, 5, handler);
        await(() -> got.size() == 2);
        assertEquals(105, balance(1));
        // addPoint answers its own request's outcome
        PointManager manager = new PointManager(app);
        // addPoint returns its outcome directly rather than through a Handler.
        assertTrue(manager.addPoint(1));
        StubServers.fail(new ApiEndpoints(false).getEarnPointPath());
        assertFalse(manager.addPoint(1));
    }

    @Test
    public void getPointListReturnsTheRecordsWhenCalledOffTheMainThread() throws Exception {
        EarnPointSun points = new EarnPointSun(app);
        ListWrapper[] list = new ListWrapper[1];
        // The one-element array lets the lambda hand its result back to the test thread.
        Thread worker = new Thread(() -> list[0] = points.getPointList(1));
        worker.start();
        // await keeps idling the main looper until the worker thread has ended.
        await(() -> !worker.isAlive());
        assertEquals(1, list[0].getList().size());
        assertTrue(list[0].getList().get(0).toString().contains("Welcome bonus"));
        assertEquals(1, new EarnPointSun(app).getPointList(1).getList().size()); // on the main thread too
    }
}
