/*
 * Tests three parts of the image cache. LruBitmapCache evicts by byte size. ImageViewCallback
 * ignores a bitmap that arrives for a URL the view no longer shows. ImageLoader queues a URL only
 * once while it is already pending. The last check uses a local server that holds one request
 * until the test releases it. Each loader test ends by setting running to false.
 */
package com.prirenia.util.cache;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {

    private static Bitmap bitmap() {
        return Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888); // 40,000 bytes
    }

    @Test
    public void evictsTheLeastRecentlyUsedAndKeepsTheFirstBitmapOfAKey() {
        // A 100,000-byte limit holds two 40,000-byte bitmaps but not three. Reading "a" makes "b"
        // the least recently used, so putting "c" evicts "b".
        LruBitmapCache cache = LruCacheFactory.create(100000);
        Bitmap a = bitmap(), b = bitmap(), c = bitmap();
        cache.put("a", a);
        cache.put("b", b);
        cache.get("a");
        cache.put("c", c);
        assertNull(cache.get("b"));
        assertSame(a, cache.get("a"));
        assertSame(c, cache.get("c"));
        // A second put under an existing key leaves the first bitmap in place.
        cache.put("c", bitmap());
        assertSame(c, cache.get("c"));
    }

    @Test
    public void aLateBitmapForAnOldUrlLeavesTheViewsNewBitmap() {
        ImageLoader loader = new ImageLoader();
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        Drawable placeholder = new ColorDrawable(Color.GRAY);
        Bitmap shown = bitmap();
        // The view first displays the new URL straight from memory. The callback for the old URL
        // then arrives late and must not replace it.
        loader.memoryCache.put("http://127.0.0.1:9/new.png", shown);
        loader.display(view, "http://127.0.0.1:9/new.png", placeholder); // the row now shows another app
        new ImageViewCallback(loader, view, placeholder).onBitmapLoaded("http://127.0.0.1:9/old.png", bitmap());
        assertSame(shown, ((BitmapDrawable) view.getDrawable()).getBitmap());
        loader.running = false;
    }

    @Test
    public void aUrlAlreadyPendingIsQueuedOnce() throws Exception {
        CountDownLatch busy = new CountDownLatch(1), release = new CountDownLatch(1);
        byte[] png = Files.readAllBytes(Paths.get("src/main/assets/logo.png"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // Only slow.png blocks, until it is released or 10 s pass, which keeps the loader
            // thread busy while the test queues more URLs.
            if (ex.getRequestURI().getPath().equals("/slow.png")) {
                busy.countDown();
                try {
                    release.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                }
            }
            ex.sendResponseHeaders(200, png.length);
            ex.getResponseBody().write(png);
            ex.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        List<String> loaded = new ArrayList<>();
        BitmapCallback callback = (url, bitmap) -> loaded.add(url);

        ImageLoader loader = new ImageLoader();
        Thread.sleep(500); // the loader thread reaches its wait
        loader.get(base + "/slow.png", callback);
        assertTrue(busy.await(10, TimeUnit.SECONDS)); // the loader thread is busy with slow.png
        // a.png is not in memory, so get returns null and queues it. The second get of the same
        // URL adds no further task, so one stays pending.
        assertNull(loader.get(base + "/a.png", callback));
        assertNull(loader.get(base + "/a.png", callback));
        assertEquals(1, loader.pendingTasks.size());

        release.countDown();
        // Polls for up to 200 × 50 ms = 10 s, idling the main looper so that posted callbacks can
        // run.
        for (int i = 0; i < 200 && loaded.size() < 2; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        // The callbacks arrive in request order: the held slow.png first, then a.png.
        assertEquals(Arrays.asList(base + "/slow.png", base + "/a.png"), loaded);
        assertNotNull(loader.get(base + "/a.png", callback)); // now from memory
        loader.running = false;
        server.stop(0);
    }
}
