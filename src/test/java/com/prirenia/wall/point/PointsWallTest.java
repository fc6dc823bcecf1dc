/*
 * Drives the points wall, its task detail and the feedback screen under Robolectric, opening the
 * wall from a bare host activity and waiting through DeviceInfoTest.await. openWall waits for two
 * apps in the app adapter, a task list adapter and a balance of 100, so every test starts from a
 * loaded wall. Step reports are recognised by the AdTaskId in recorded request bodies. The
 * detail's download, install and launch flow is driven by broadcasts the test sends itself.
 * Screens from an earlier test may keep sending after it ends, so reset waits for a quiet interval
 * and some checks search requests by content rather than by position.
 */
package com.prirenia.wall.point;

import static android.os.Looper.getMainLooper;
import static com.prirenia.util.information.DeviceInfoTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prirenia.beans.AdCreative;
import com.prirenia.importance.PointsManager;
import com.prirenia.importance.WallUser;
import com.prirenia.stubs.StubServers;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PointsWallTest {

    @BeforeClass
    public static void servers() {
        StubServers.start();
    }

    @Before
    public void reset() throws InterruptedException {
        // an earlier test's screens may still be sending: wait until the servers are quiet
        int seen;
        // Samples the request count, sleeps 200 ms and repeats until a whole interval passes with
        // no new request; only then is the record cleared.
        do {
            seen = StubServers.requests().size();
            Thread.sleep(200);
        } while (StubServers.requests().size() != seen);
        StubServers.reset();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search for the first TextView whose text equals the given text exactly;
     * contentEquals compares the CharSequence itself, so styled text still matches. Returns null
     * when nothing matches, which the feedback test uses for its negative check.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Registers only the package name with the shadow PackageManager; tests call it either before
     * the detail opens or just before sending PACKAGE_ADDED.
     */
    static void installWordQuest() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.wordquest";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    static MainActivity openWall() throws InterruptedException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PointsManager.openPoints(host);
        // The wall is built from the intent openPoints started, so it carries what the host call
        // puts in.
        Intent open = shadowOf(host).getNextStartedActivity();
        MainActivity wall = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        // Apps, tasks and balance arrive separately, so the await holds until all three are in.
        await(() -> wall.adapter.getCount() == 2 && wall.taskListView.getAdapter() != null
                && "100".contentEquals(wall.balanceText.getText()));
        return wall;
    }

    static List<String> reportedSteps() {
        List<String> steps = new ArrayList<String>();
        for (StubServers.Request r : StubServers.requests()) {
            if (r.body.contains("AdTaskId")) {
                // Keeps only the digits after "AdTaskId":, in request order; a body
                // {"AdTaskId":2011,"Status":1} gives 2011.
                steps.add(r.body.replaceAll(".*\"AdTaskId\":(\\d+).*", "$1"));
            }
        }
        return steps;
    }

    static DetailActivity openDetail() throws InterruptedException {
        MainActivity wall = openWall();
        // Position 1 is the first task, because position 0 of the task list is its header.
        wall.taskListView.performItemClick(null, 1, 0);
        Intent open = shadowOf(wall).getNextStartedActivity();
        return Robolectric.buildActivity(DetailActivity.class, open).setup().get();
    }

    @Test
    public void wallShowsBalanceAppsAndTasksThenLoadsMoreAndLinks() throws Exception {
        MainActivity wall = openWall();
        assertEquals(View.VISIBLE, wall.contentLayout.getVisibility());
        View app = wall.adapter.getView(0, null, wall.pullView);
        assertEquals("Word Quest", text(app, 13));
        assertEquals("60", text(app, 14));
        assertEquals("Install", text(app, 17));
        HeaderViewListAdapter tasks = (HeaderViewListAdapter) wall.taskListView.getAdapter();
        // The wrapped adapter holds the single task, and the header adapter gives it at position
        // 1.
        assertEquals(1, tasks.getWrappedAdapter().getCount());
        assertEquals("Word Quest", text(tasks.getView(1, null, wall.taskListView), 13));
        wall.pullView.performItemClick(null, 2, 0); // row 0 is the list's header
        Intent detail = shadowOf(wall).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // With one header row, position 2 is creative index 1; the detail intent must also carry
        // the display id and the static phone info.
        assertEquals(wall.creatives.get(1).getTitle(), ((AdCreative) detail.getSerializableExtra("RecommInfo")).getTitle());
        assertEquals(wall.did, detail.getStringExtra("Did"));
        assertEquals(MainActivity.phoneInfo, detail.getStringExtra("PhoneInfo"));

        new RefreshCallback(wall).onLoadMore(); // the list's load more
        assertFalse(wall.settingsButton.isClickable()); // on the main thread, before the wait
        // Load more appends the third app; refresh then goes back to page 1 and replaces the list,
        // leaving two.
        await(() -> wall.adapter.getCount() == 3);
        new RefreshCallback(wall).onRefresh(); // pull to refresh: page 1 again
        await(() -> wall.adapter.getCount() == 2);

        // Links are matched by their exact text, spaces and bar included.
        find(wall.contentLayout, " 赚取说明  |  ").performClick();
        assertEquals(StateActivity.class.getName(), shadowOf(wall).getNextStartedActivity().getComponent().getClassName());
        find(wall.contentLayout, " 用户反馈").performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(wall).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutNetworkTheWallShowsItsErrorAreaAndRetryLoadsItAll() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // Built without a host intent; with no network the wall shows the area holding
        // refreshButton and sends nothing, which the empty request record confirms.
        MainActivity wall = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, ((View) wall.refreshButton.getParent()).getVisibility());
        assertEquals(View.GONE, wall.contentLayout.getVisibility());
        assertTrue(StubServers.requests().isEmpty());
        // The network is restored before the tap, so the retry must load balance, apps and tasks,
        // waited for with the same three conditions as openWall.
        shadowOf(cm).setActiveNetworkInfo(online);
        wall.refreshButton.performClick(); // 点击刷新
        await(() -> wall.adapter.getCount() == 2 && wall.taskListView.getAdapter() != null
                && "100".contentEquals(wall.balanceText.getText()));
    }

    @Test
    public void taskOpensDetailDownloadsInstallsAndReportsSteps() throws Exception {
        DetailActivity detail = openDetail();
        // The step adapter is set only once the steps arrive, hence the wait before counting four.
        await(() -> detail.taskStepAdapter != null);
        assertEquals("Word Quest", detail.recommInfo.getTitle());
        assertEquals(4, detail.taskStepAdapter.getCount());

        detail.tryButton.performClick(); // 下载
        // The completion broadcast carries the id the detail holds; the await below treats a
        // missing prefs entry the same as doing.
        Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, detail.downloadId);
        detail.sendBroadcast(done);
        await(() -> !"doing".equals(detail.prefs.getString("Word Quest", "doing")));
        detail.mainButton.performClick(); // 马上安装: installs the stored file
        assertEquals("application/vnd.android.package-archive", shadowOf(detail).getNextStartedActivity().getType());

        installWordQuest();
        detail.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.wordquest")));
        // After the broadcast the detail must report two steps and toast; the assert below fixes
        // their order.
        await(() -> reportedSteps().size() == 2 && "任务已提交".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of("2011", "2012"), reportedSteps()); // install, then the launch that follows
        assertEquals("马上试玩", detail.mainButton.getText().toString());

        List<Object> balance = new ArrayList<Object>();
        // queryPoints answers through the handler, and the callback collects m.obj, a WallUser,
        // whose balance must be 30 above the 100 the wall showed.
        PointsManager.queryPoints(detail, new Handler(getMainLooper(), m -> balance.add(m.obj)));
        await(() -> balance.size() == 1);
        assertEquals(130, ((WallUser) balance.get(0)).getBalance());
    }

    @Test
    public void feedbackFromEitherWallShowsItsAppsAndSubmits() throws Exception {
        // Gson reads a one-app array; the first intent passes it with the RecommonWall type, and
        // the second intent carries nothing.
        AdCreative[] apps = new Gson().fromJson("[{'Title':'Notes Lite','ImageList':[]}]", AdCreative[].class);
        Intent fromRecommend = new Intent().putExtra("list", new ArrayList<AdCreative>(List.of(apps)))
                .putExtra("type", "RecommonWall");
        for (Intent intent : List.of(fromRecommend, new Intent())) {
            // The record is reset on each pass, so the search below finds this pass's submission
            // by its content.
            StubServers.reset();
            FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
            assertEquals(intent == fromRecommend, find(feedback.getWindow().getDecorView(), "Notes Lite") != null);
            feedback.contentEdit.setText("好玩");
            find(feedback.getWindow().getDecorView(), "提交").performClick();
            // the earlier test's detail screen may still be sending: find this one's request
            await(() -> StubServers.requests().stream().anyMatch(r -> r.body.contains("\"Content\":\"好玩\"")));
            String body = StubServers.requests().stream().filter(r -> r.body.contains("\"Content\":\"好玩\"")).findFirst().get().body;
            // The body names RecommonWall only when the screen was opened with that type.
            assertEquals(intent == fromRecommend, body.contains("\"Type\":\"RecommonWall\""));
        }
    }

    @Test
    public void aTaskWithFewerThanFourImagesShowsItsDetail() throws Exception {
        MainActivity wall = openWall();
        wall.taskListView.performItemClick(null, 1, 0);
        Intent open = shadowOf(wall).getNextStartedActivity();
        AdCreative app = (AdCreative) open.getSerializableExtra("RecommInfo");
        // Trimming to three images needs the creative to have at least three; the detail must
        // still fill descText with the introduction and show its scroll view.
        app.getImageList().subList(3, app.getImageList().size()).clear();
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, open.putExtra("RecommInfo", app)).setup().get();
        await(() -> app.getIntroduce().equals(detail.descText.getText().toString()));
        assertEquals(View.VISIBLE, detail.scrollView.getVisibility());
    }

    @Test
    public void anInstalledAppReportsOnlyItsInstallStepWhenStepsArrive() throws Exception {
        installWordQuest();
        DetailActivity detail = openDetail();
        // Installed before the detail opens, the app must report only step 2011 once the steps
        // arrive.
        await(() -> detail.taskStepAdapter != null && reportedSteps().size() == 1);
        assertEquals(List.of("2011"), reportedSteps());
    }

    @Test
    public void downloadProgressShowsPercentAndSizesUntilComplete() throws Exception {
        DetailActivity detail = openDetail();
        // A message with what 50 carries the downloaded bytes in arg1 and the total in arg2. For
        // example, 512000 of 2048000 is 25 percent, 512000/1024 shows as 500.00 KB, and
        // 2048000/1048576 is about 1.953, shown as 1.95 MB.
        detail.handler.sendMessage(detail.handler.obtainMessage(50, 512000, 2048000));
        shadowOf(getMainLooper()).idle();
        assertEquals(25, detail.progressBar.getProgress());
        assertEquals("500.00 KB/1.95 MB;已下载%25", detail.progressLabel.getText().toString());
        assertEquals(View.VISIBLE, detail.progressLabel.getVisibility());
        // 30000000 times 100 is beyond the int maximum of 2147483647, yet the bar must read 50.
        detail.handler.sendMessage(detail.handler.obtainMessage(50, 30000000, 60000000)); // 30 MB of 60
        shadowOf(getMainLooper()).idle();
        assertEquals(50, detail.progressBar.getProgress());
        // Once the downloaded bytes equal the total, the label is hidden.
        detail.handler.sendMessage(detail.handler.obtainMessage(50, 2048000, 2048000));
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, detail.progressLabel.getVisibility());
    }
}
