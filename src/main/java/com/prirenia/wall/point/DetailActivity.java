/*
 * Shows the detail screen for one advertised app, passed in through the launching intent, and
 * drives downloading, installing and trial play of that app. onCreate reads the intent extras,
 * which also sends a display report and the task-list request, and only then builds the whole view
 * tree in code. That tree is a frame holding the scrolling detail, a bottom action overlay, a
 * loading layer and a retry layer, switched by showContent. Download progress comes from
 * DownloadManager queries: a content observer on the downloads provider is active between onResume
 * and onPause, and queryDownload results reach the handler as messages. Per-app progress survives
 * restarts in the "config" preferences, keyed by the app title, and launching an installed app
 * submits matching tasks and starts DetailService.
 */
package com.prirenia.wall.point;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.prirenia.api.ApiRequestTask;
import com.prirenia.api.ApiEndpoints;
import com.prirenia.beans.EmptyBean;
import com.prirenia.beans.AdCreativeDId;
import com.prirenia.beans.AdCreative;
import com.prirenia.beans.UserTasks;
import com.prirenia.util.Logger;
import com.prirenia.util.cache.ImageLoader;
import com.prirenia.util.cache.BitmapDownloader;
import com.prirenia.util.information.InstalledApps;
import com.prirenia.util.information.DeviceInfo;
import com.prirenia.util.network.DownloadUtil;
import com.prirenia.util.view.DrawableLoader;
import com.prirenia.util.view.DensityUtil;
import com.prirenia.util.view.MyListView;
import com.prirenia.util.view.ShapeUtil;
import com.prirenia.util.view.ToastUtil;
import com.prirenia.view.RecyclingImageView;
import com.prirenia.view.TaskManager;
import com.prirenia.view.TaskStepAdapter;
import com.prirenia.wall.NetworkSettingsClickListener;
import com.prirenia.view.LayoutFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every view is built in code, and RelativeLayout rules point at siblings through small numeric
 * ids set with setId, so changing one id means updating every rule that names it.
 */
public class DetailActivity extends Activity {

    private TextUpdater textUpdater;
    ProgressBar progressBar;
    TextView progressLabel;
    private View divider;

    /**
     * DetailHandler receives the progress messages from updateDownloadProgress and the failure
     * message from fetchTaskInfo; TaskManager also gets this handler when tasks are submitted.
     */
    Handler handler = new DetailHandler(this);

    private DownloadManager downloadManager;
    int state = 0;
    private PackageManager packageManager;
    private TextView strategyText;

    /**
     * Deserialized from the "RecommInfo" extra; nearly every method reads it, so it must be set
     * before initViews runs.
     */
    AdCreative recommInfo;
    /**
     * Stays null until a task response fills it; notifyTaskDone checks for null, but
     * startDetailService reads it directly.
     */
    UserTasks taskInfo;
    private TextView nameText;

    private FrameLayout rootLayout;
    private RelativeLayout contentLayout;

    private Intent intent;
    TextView expandButton;

    TextView descText;
    private List<ImageView> screenshots;
    private ImageView firstScreenshot;
    private ImageView secondScreenshot;
    private ImageView thirdScreenshot;
    TextView mainButton;
    private TextView tipText;

    private TextView appNameText;

    private RecyclingImageView iconImage;

    TaskStepAdapter taskStepAdapter;

    private LinearLayout contentColumn;
    private LinearLayout actionBar;
    private RelativeLayout overlayLayout;
    private RelativeLayout headerLayout;
    private Button refreshButton;
    private Button settingsButton;

    private ImageLoader imageLoader;

    ScrollView scrollView;

    private DisplayMetrics displayMetrics;

    MyListView taskListView;

    private ImageView backIcon;

    TextView tryButton;

    /**
     * Both receivers are created in the constructor, registered in onCreate and unregistered in
     * onDestroy.
     */
    BroadcastReceiver downloadReceiver;
    BroadcastReceiver installReceiver;

    private String emptyText = "";

    /**
     * Set only when startDownload enqueues through DownloadManager; updateDownloadProgress queries
     * with it, and it stays 0 on the browser path.
     */
    long downloadId;


    /**
     * Holds two keys per app title: the title itself ("First" means not started, "doing" means
     * downloading, any other value is handed to installApk) and the title plus "boolean", which
     * showStatusTip(30) writes after an install.
     */
    SharedPreferences prefs;

    LinearLayout loadingLayout;
    LinearLayout buttonLayout;

    /**
     * Both come from intent extras; phoneInfo must be JSON object text, because it is parsed and
     * also spliced into request bodies.
     */
    String did = "";
    String phoneInfo = "";
    private DetailDataObserver downloadObserver;

    /**
     * The receivers take this activity at construction, before any view exists, so they must not
     * touch views until onCreate has finished.
     */
    public DetailActivity() {
        installReceiver = new PackageChangeReceiver(this);
        downloadReceiver = new DownloadCompleteReceiver(this);
        did = "";
        phoneInfo = "";
        emptyText = "";
        counter = 0;
    }

    int counter = 0;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // prefs has to be ready before initViews, because buildDetailLayout reads the per-title
        // keys to choose the tip and the main button.
        prefs = getSharedPreferences("config", MODE_PRIVATE);
        displayMetrics = getResources().getDisplayMetrics();

        // This must run before initViews, since the layout code calls isAppInstalled and reads
        // recommInfo's title, and both need recommInfo loaded.
        readIntentExtras();
        initViews();

        setContentView(rootLayout);

        imageLoader = new ImageLoader();
        // The receivers are registered only after the views exist, so a broadcast arriving early
        // still finds the fields it updates.
        registerReceivers();
        // downloadManager is assigned last, so queryDownload works only after onCreate has
        // returned.
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * With true, the detail parts become visible, the loading and retry layers are hidden, and
     * bindData fills the content; with false, the detail and loading layers are hidden and the
     * refresh and network-settings buttons are shown.
     */
    void showContent(boolean flag) {
        if (flag) {
            contentLayout.setVisibility(View.VISIBLE);
            actionBar.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);
            headerLayout.setVisibility(View.VISIBLE);
            overlayLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            buttonLayout.setVisibility(View.GONE);
            bindData();
        } else {
            scrollView.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            buttonLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Walks the installed-package list and matches each entry's packageName against recommInfo;
     * the first match returns true, and an empty list gives false.
     */
    final boolean isAppInstalled() {
        packageManager = getPackageManager();
        List<PackageInfo> packages = InstalledApps.getInstalledPackages(this);
        for (int i = 0; i < packages.size(); i++) {
            if (packages.get(i).applicationInfo.packageName.equals(recommInfo.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Needs both the package and the activity name, because it builds an explicit launcher intent;
     * when either is empty it shows a toast and does nothing else.
     */
    final void launchApp(String packageName, String mainActivity) {
        if (TextUtils.isEmpty(mainActivity) || TextUtils.isEmpty(packageName)) {
            Toast.makeText(getApplicationContext(), "mainActivity错误,运行异常", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.LAUNCHER");
            // The new-task flag starts the target app in its own task rather than on top of this
            // activity's stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName(packageName, mainActivity);
            Logger.log(recommInfo.getPackageName() + "," + recommInfo.getMainActivity());
            intent.setComponent(comp);
            startActivity(intent);
            // The task of type 2 is reported only after startActivity has returned without
            // throwing.
            notifyTaskDone(2);
        } catch (Exception e) {
            // If the launch throws, for example because the package is gone, the method shows a
            // toast and returns, so the service is not started and the buttons keep their labels.
            ToastUtil.show(this, "还没完成任务呢，怎么就卸载了呢::>_<::", Gravity.BOTTOM);
            e.printStackTrace();
            return;
        }

        // Reached only after a successful launch; it starts DetailService with the task data and
        // then switches both buttons to their trial-play state.
        startDetailService();
        Logger.log("6");
        showTryPlay();
        setTryLabel();
    }

    private void registerReceivers() {
        // Download-complete broadcasts carry no data URI, so a plain action filter is enough here.
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package added and removed broadcasts carry a "package:" data URI, and the filter matches
        // them only when this scheme is declared.
        filter.addDataScheme("package");
        registerReceiver(installReceiver, filter);
    }

    /**
     * Children are added to the frame in this order: detail content, action overlay, loading
     * layer, retry layer; FrameLayout draws later children on top, so the loading and retry layers
     * cover the detail.
     */
    private void initViews() {
        rootLayout = new FrameLayout(this);
        rootLayout.setLayoutParams(LayoutFactory.createLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        buildDetailLayout();

        initLoading();

        initButtons();

        // Created here and registered on the downloads provider only while the activity is
        // resumed.
        downloadObserver = new DetailDataObserver(this);
    }



    /**
     * The retry layer starts hidden; showContent(false) reveals it. Refresh goes through
     * DetailSubmitClickListener, and the settings button goes through
     * NetworkSettingsClickListener.
     */
    private void initButtons() {
        buttonLayout = LayoutFactory.createHiddenLayout(getApplicationContext());
        refreshButton = LayoutFactory.createButton(getApplicationContext(), "点击刷新");
        refreshButton.setOnClickListener(new DetailSubmitClickListener(this));
        settingsButton = LayoutFactory.createButton(getApplicationContext(), "设置网络");
        settingsButton.setOnClickListener(new NetworkSettingsClickListener(this));

        // One params object is shared by both buttons, giving each a wrapped width and a 50dp
        // height.
        RelativeLayout.LayoutParams params = LayoutFactory.createLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                DensityUtil.dip2px(getApplicationContext(), 50));
        buttonLayout.addView(refreshButton, params);
        buttonLayout.addView(settingsButton, params);
        rootLayout.addView(buttonLayout);
    }

    /**
     * The bar's visible fill is a rounded shape wrapped in a horizontal ClipDrawable, which shows
     * a slice of it sized by the drawable level that the progress bar sets from its progress.
     */
    public LayerDrawable createProgressDrawable() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor("#00FF00"));
        float f = 6;
        gradientDrawable.setCornerRadius(f);

        ClipDrawable d = new ClipDrawable(gradientDrawable,
                2, ClipDrawable.HORIZONTAL);
        Drawable[] ds = new Drawable[]{d};
        return new LayerDrawable(ds);
    }

    /**
     * Builds the title bar, the header, the action column, the screenshots and the description,
     * and adds the content and the bottom overlay to rootLayout. It calls isAppInstalled and reads
     * prefs, so recommInfo and prefs must already be set.
     */
    private void buildDetailLayout() {
        contentLayout = LayoutFactory.createRelativeLayout(getApplicationContext());

        scrollView = new ScrollView(this);
        scrollView.setBackgroundColor(getResources().getColor(
                android.R.color.background_light));
        RelativeLayout.LayoutParams params = LayoutFactory.createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Id 8 is headerLayout's id, set further down; the rule is resolved at layout time, so the
        // scroll view sits below the header.
        params.addRule(RelativeLayout.BELOW, 8);
        scrollView.setVisibility(View.GONE);
        scrollView.setVerticalScrollBarEnabled(false);

        contentColumn = LayoutFactory.createVerticalLayout(getApplicationContext());

        //左小图标，右应用名称
        RelativeLayout appInfoLayout = LayoutFactory.createTitleBar(getApplicationContext());
        // Id 9 is what headerLayout's BELOW rule refers to; ids 10 and 11 are the anchors passed
        // to the divider and title-text params.
        appInfoLayout.setId(9);
        backIcon = LayoutFactory.createBackIcon(getApplicationContext());
        backIcon.setId(10);
        backIcon.setOnClickListener(new StateBackClickListener(this));
        RelativeLayout.LayoutParams layoutParams = LayoutFactory.createTitleIconParams(getApplicationContext());
        appInfoLayout.addView(backIcon, layoutParams);

        View appNameAppIconSeparator = LayoutFactory.createTitleLine(getApplicationContext());
        appNameAppIconSeparator.setId(11);
        appInfoLayout.addView(appNameAppIconSeparator, LayoutFactory.createDividerParams(getApplicationContext(), 10));

        appNameText = LayoutFactory.createTitleText(getApplicationContext());
        RelativeLayout.LayoutParams nparams = LayoutFactory.createTextParams(11);
        appInfoLayout.addView(appNameText, nparams);

        contentLayout.addView(appInfoLayout);

        //预加载图片
        Drawable emptyPhoto = DrawableLoader.loadDrawable(this, "ad_empty_photo.png");

        // actionBar holds the task list, the progress bar, its label and the tip text, and stays
        // hidden until showContent(true).
        actionBar = LayoutFactory.createVerticalLayout(getApplicationContext());
        actionBar.setVisibility(View.GONE);
        int dimens_bounding = DensityUtil.dip2px(getApplicationContext(), 7);
        actionBar.setPadding(0, dimens_bounding, 0, dimens_bounding);

        headerLayout = new RelativeLayout(this);
        headerLayout.setVisibility(View.GONE);
        RelativeLayout.LayoutParams relLP = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The header is placed under the title bar (id 9), and its own id 8 anchors the scroll
        // view.
        relLP.addRule(RelativeLayout.BELOW, 9);
        headerLayout.setPadding(dimens_bounding, dimens_bounding, dimens_bounding, 0);
        headerLayout.setId(8);
        headerLayout.setGravity(Gravity.CENTER_VERTICAL);
        headerLayout.setBackgroundColor(Color.parseColor("#ECECEC"));
        contentLayout.addView(headerLayout, relLP);

        iconImage = new RecyclingImageView(getApplicationContext());
        int iconSize = DensityUtil.dip2px(getApplicationContext(), 48);
        iconImage.setImageDrawable(DrawableLoader.loadDrawable(getApplicationContext(), "ad_empty_photo.png"));
        iconImage.setId(12);
        RelativeLayout.LayoutParams imagerellp = new RelativeLayout.LayoutParams(iconSize, iconSize);
        imagerellp.addRule(RelativeLayout.CENTER_VERTICAL);
        imagerellp.topMargin = dimens_bounding;
        headerLayout.addView(iconImage, imagerellp);

        nameText = new TextView(this);
        nameText.setEms(13);
        nameText.setId(13);
        nameText.setTextSize(14);
        nameText.setTextColor(Color.BLACK);

        RelativeLayout.LayoutParams namerellp = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Id 12 is the icon, so the name sits to its right; the subtitle line below uses the
        // name's id 13 and the icon's id 12.
        namerellp.addRule(RelativeLayout.RIGHT_OF, 12);
        namerellp.leftMargin = DensityUtil.dip2px(getApplicationContext(), 5);
        headerLayout.addView(nameText, namerellp);

        //游戏下面的小字
        strategyText = new TextView(this);
        strategyText.setSingleLine();
        strategyText.setId(14);
        strategyText.setTextSize(12);
        strategyText.setPadding(0, 0, 0, dimens_bounding);

        RelativeLayout.LayoutParams strategyrellp = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        strategyrellp.addRule(RelativeLayout.BELOW, 13);
        strategyrellp.addRule(RelativeLayout.RIGHT_OF, 12);
        strategyrellp.leftMargin = DensityUtil.dip2px(getApplicationContext(), 5);
        strategyrellp.topMargin = DensityUtil.dip2px(getApplicationContext(), 3);
        headerLayout.addView(strategyText, strategyrellp);

        tryButton = new TextView(this);
        tryButton.setId(19);
        tryButton.setTextSize(13);
        tryButton.setGravity(Gravity.CENTER);

        ShapeUtil.createRoundRect(Color.parseColor("#FFCC07"), 6);

        RelativeLayout.LayoutParams trybuttonparams = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(
                DensityUtil.dip2px(getApplicationContext(), 50),
                DensityUtil.dip2px(getApplicationContext(), 30)));
        trybuttonparams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The small header button sits right of the name (13) and is pinned to the parent's right
        // edge, so a long name is limited by the 13-em width set above.
        trybuttonparams.addRule(RelativeLayout.RIGHT_OF, 13);
        trybuttonparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        trybuttonparams.rightMargin = 5;
        headerLayout.addView(tryButton, trybuttonparams);

        divider = new View(this);
        divider.setId(7);
        divider.setBackgroundDrawable(DrawableLoader.loadDrawable(this, "line_2.png"));
        RelativeLayout.LayoutParams linePara =
                new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
        linePara.addRule(RelativeLayout.BELOW, 14);

        // An installed app gets the trial-play style and DetailClickListener; otherwise the button
        // offers download through DetailDownloadClickListener.
        if (isAppInstalled()) setTryLabel();
        else {
            tryButton.setText("下载");
            tryButton.setTextColor(Color.WHITE);
            tryButton.setBackgroundDrawable(createButtonBackground());
            tryButton.setOnClickListener(new DetailDownloadClickListener(this));
        }

        initListView();

        // The overlay fills the whole frame but centers its content at the bottom, so the main
        // button floats over the lower edge of the scrolling detail.
        overlayLayout = new RelativeLayout(this);
        overlayLayout.setVisibility(View.GONE);
        RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        overlayLayout.setPadding(0, 0, 0, 0);
        overlayLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

        RelativeLayout button_background = new RelativeLayout(this);
        RelativeLayout.LayoutParams button_background_params = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        button_background.setBackgroundColor(Color.parseColor("#90ffffff"));
        button_background.setPadding(0, 10, 0, 10);
        button_background.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

        RelativeLayout rellayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams rellayoutparams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rellayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        actionBar.addView(rellayout, rellayoutparams);

        // The horizontal bar starts hidden at 10 of 100; download-progress messages are expected
        // to reveal it and move it.
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setId(6);
        progressBar.setIndeterminate(false);
        progressBar.setProgress(10);
        progressBar.setMax(100);

        GradientDrawable gradientDrawable = ShapeUtil.createRoundRect(Color.parseColor("#33" + "6D5567"), 6);

        progressBar.setBackgroundDrawable(gradientDrawable);
        progressBar.setProgressDrawable(createProgressDrawable());
        progressBar.setIndeterminateDrawable(getResources().getDrawable(android.R.drawable.progress_indeterminate_horizontal));
        progressBar.setVisibility(View.GONE);
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getApplicationContext(), 13));
        progressParams.topMargin = DensityUtil.dip2px(getApplicationContext(), 8);
        rellayout.addView(progressBar, progressParams);

        progressLabel = new TextView(this);
        progressLabel.setTextSize(10);
        // The left padding of 140dp shifts the progress text toward the middle of the bar it sits
        // under (id 6).
        int l = DensityUtil.dip2px(getApplicationContext(), 140);
        progressLabel.setPadding(l, 0, 0, 0);
        progressLabel.setVisibility(View.GONE);
        RelativeLayout.LayoutParams pl = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        pl.addRule(RelativeLayout.BELOW, 6);
        pl.topMargin = DensityUtil.dip2px(getApplicationContext(), 2);
        rellayout.addView(progressLabel, pl);

        tipText = new TextView(this);
        tipText.setTextSize(13);
        tipText.setGravity(Gravity.CENTER_VERTICAL);
        int pading = DensityUtil.dip2px(getApplicationContext(), 16);
        tipText.setPadding(pading, 0, 0, 0);
        tipText.setVisibility(View.GONE);
        LinearLayout.LayoutParams tp = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getApplicationContext(), 40)));
        tp.topMargin = DensityUtil.dip2px(getApplicationContext(), 8);
        actionBar.addView(tipText, tp);

        //试玩按钮
        mainButton = new TextView(this);
        mainButton.setTextSize(17);
        mainButton.setClickable(true);
        mainButton.setFocusable(true);
        mainButton.setGravity(Gravity.CENTER);
        // When the app is installed, showTryPlay also writes the per-title "boolean" key through
        // showStatusTip(30).
        if (isAppInstalled()) {//试玩
            showTryPlay();
            setTryLabel();

        } else {
            // The else binds to the inner if. If the title key is no longer "First" (a download
            // was started or finished), status 20 is shown when an install was recorded before,
            // and status 10 otherwise; status 20 also resets the title key to "First". The install
            // button below is set whichever tip appears.
            if (!prefs.getString(recommInfo.getTitle(), "First").equals("First"))
                if (!prefs.getString(recommInfo.getTitle() + "boolean", "First").equals("First"))
                    showStatusTip(20);
                else {
                    showStatusTip(10);
                }
            mainButton.setText("马上安装");
            mainButton.setTextColor(Color.WHITE);
            mainButton.setBackgroundDrawable(createButtonBackground());
            mainButton.setOnClickListener(new DetailInstallClickListener(this));
        }


        // The main button is fixed at 120dp by 30dp inside the translucent bottom strip.
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                DensityUtil.dip2px(getApplicationContext(), 120),
                DensityUtil.dip2px(getApplicationContext(), 30)));

        button_background.addView(mainButton, buttonParams);
        overlayLayout.addView(button_background, button_background_params);

        contentColumn.addView(actionBar);
        //线
        View line = new View(this);
        line.setId(11);
        line.setBackgroundDrawable(DrawableLoader.loadDrawable(this, "line_2.png"));
        LinearLayout.LayoutParams lineparams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 2));
        contentColumn.addView(line, lineparams);

        //screenshot
        HorizontalScrollView shotScrollView = new HorizontalScrollView(this);
        shotScrollView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        shotScrollView.setHorizontalScrollBarEnabled(false);

        LinearLayout shotlayout = new LinearLayout(this);
        shotlayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Each screenshot is sized from the screen width: on a 1080px-wide screen the width is
        // 1080 / 1.79 = 603px and the height 603 × 1.49 = 898px, so slightly more than one and a
        // half shots are visible before scrolling.
        int defaultiShotWidth = (int) (displayMetrics.widthPixels / 1.79F);
        LinearLayout.LayoutParams shotParams = new LinearLayout.LayoutParams(
                defaultiShotWidth, (int) (defaultiShotWidth * 1.49f));

        screenshots = new ArrayList<ImageView>();
        firstScreenshot = new ImageView(this);
        secondScreenshot = new ImageView(this);
        thirdScreenshot = new ImageView(this);
        screenshots.add(firstScreenshot);
        screenshots.add(secondScreenshot);
        screenshots.add(thirdScreenshot);


        // All three slots get the same placeholder and shared params, and bindData later replaces
        // the image in each slot that has a URL.
        for (int k = 0; k < screenshots.size(); k++) {
            screenshots.get(k).setPadding(dimens_bounding, 0, 0, 0);
            screenshots.get(k).setImageDrawable(emptyPhoto);
            screenshots.get(k).setLayoutParams(shotParams);
            shotlayout.addView(screenshots.get(k));
        }

        shotlayout.setBackgroundColor(Color.parseColor("#ECECEC"));
        shotScrollView.addView(shotlayout);
        contentColumn.addView(shotScrollView);

        //description
        RelativeLayout descRel = new RelativeLayout(this);
        descRel.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int dimens = DensityUtil.dip2px(getApplicationContext(), 7);
        descRel.setPadding(dimens, dimens, dimens, dimens);
        descRel.setBackgroundColor(Color.parseColor("#ECECEC"));
        //加边
        View separator_line = LayoutFactory.createTitleLine(this);
        separator_line.setBackgroundDrawable(ShapeUtil.createRoundRect(Color.parseColor("#66666066"), 6));
        LinearLayout.LayoutParams lineparams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        int p = DensityUtil.dip2px(getApplicationContext(), 10);
        lineparams2.setMargins(p, 0, p, 0);
        contentColumn.addView(separator_line, lineparams2);

        descText = new TextView(this);
        descText.setId(18);
        descText.setTextSize(13);
        // The description is capped at five lines with an ellipsis at the end, and expandButton,
        // anchored below it through id 18, is the only control attached to it here.
        descText.setLines(5);
        descText.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams descParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        descParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        descParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        descRel.addView(descText, descParams);

        expandButton = new TextView(this);

        expandButton.setText("展开");
        expandButton.setTextSize(11);
        expandButton.setGravity(Gravity.CENTER);
        GradientDrawable r1 = ShapeUtil.createRoundRect(Color.parseColor("#90FFCC07"), 6);
        expandButton.setBackgroundDrawable(r1);
        expandButton.setClickable(true);
        expandButton.setOnClickListener(new ExpandClickListener(this));
        RelativeLayout.LayoutParams expandButtonparams = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(
                DensityUtil.dip2px(getApplicationContext(), 39), DensityUtil.dip2px(getApplicationContext(), 20)));
        expandButtonparams.addRule(RelativeLayout.BELOW, 18);
        expandButtonparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        expandButtonparams.topMargin = DensityUtil.dip2px(getApplicationContext(), 5);
        descRel.addView(expandButton, expandButtonparams);

        contentColumn.addView(descRel);


        // The empty 40dp view only adds space at the bottom of the column, so the last content is
        // not hidden behind the bottom overlay.
        TextView credits = new TextView(this);
        RelativeLayout.LayoutParams creditsParams = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getApplicationContext(), 40)));
        contentColumn.addView(credits, creditsParams);

        scrollView.addView(contentColumn);
        // The scroll view gets the params built at the top of this method, which carry the BELOW-8
        // rule.
        contentLayout.addView(scrollView, params);
        rootLayout.addView(contentLayout);
        rootLayout.addView(overlayLayout, overlayParams);
    }

    /**
     * Status 30 records in prefs that the app was installed, and the main button switches to trial
     * play through DetailTryPlayClickListener.
     */
    private void showTryPlay() {
        showStatusTip(30);
        mainButton.setText("马上试玩");
        mainButton.setTextColor(Color.BLACK);
        GradientDrawable gradientDrawable = ShapeUtil.createRoundRect(Color.parseColor("#00FF00"), 6);
        mainButton.setBackgroundDrawable(gradientDrawable);
        mainButton.setOnClickListener(new DetailTryPlayClickListener(this));
    }

    /**
     * Changes only the small header button; launchApp calls this and showTryPlay together so the
     * two buttons stay in step.
     */
    private void setTryLabel() {

        tryButton.setText("试玩");
        tryButton.setTextColor(Color.BLACK);
        GradientDrawable gradientDrawable = ShapeUtil.createRoundRect(Color.parseColor("#00FF00"), 6);
        tryButton.setBackgroundDrawable(gradientDrawable);
        tryButton.setOnClickListener(new DetailClickListener(this));
    }

    /**
     * StateListDrawable uses the first entry whose states all match, so the pressed or focused
     * entries come first, and the empty state set, which matches every state, must stay last as
     * the default.
     */
    private StateListDrawable createButtonBackground() {

        StateListDrawable stateDrawable = new StateListDrawable();
        GradientDrawable d2 = ShapeUtil.createRoundRect(Color.parseColor("#FFCC07"), 6);
        GradientDrawable d3 = ShapeUtil.createRoundRect(Color.parseColor("#229801"), 6);

        int pressState_pressed = android.R.attr.state_pressed;
        int pressState_focused = android.R.attr.state_focused;

        stateDrawable.addState(new int[]{pressState_pressed}, d3);
        stateDrawable.addState(new int[]{pressState_focused}, d3);
        stateDrawable.addState(new int[]{pressState_pressed, pressState_focused}, d3);
        stateDrawable.addState(new int[]{}, d2);
        return stateDrawable;

    }

    /**
     * The task list is added to actionBar, which is itself inside the scroll view; MyListView is
     * used here instead of a plain ListView.
     */
    private void initListView() {
        taskListView = new MyListView(this);
        LinearLayout.LayoutParams listViewParams = new
                LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        actionBar.addView(taskListView, listViewParams);

        taskListView.setVerticalScrollBarEnabled(false);
        taskListView.setItemsCanFocus(false);
    }

    /**
     * Each known status shows tipText with its own message and background; unknown values leave
     * the tip unchanged. Statuses 20 and 30 also write to prefs, resetting the title key and
     * recording an install respectively.
     */
    void showStatusTip(int status) {
        switch (status) {
            case 10://下载完成了，没有安装，提示安装
                tipText.setVisibility(View.VISIBLE);
                tipText.setText("好厉害啊，您已经下载完成了，就差安装了！");
                GradientDrawable d2 = ShapeUtil.createRoundRect(Color.parseColor("#3983B7D8"), 6);
                tipText.setBackgroundDrawable(d2);
                break;
            case 20://下载安装过但是卸载了
                tipText.setVisibility(View.VISIBLE);
                tipText.setText("任务应用被不小心卸载了");
                prefs.edit().putString(recommInfo.getTitle(), "First").apply();
                GradientDrawable d3 = ShapeUtil.createRoundRect(Color.parseColor("#25DD4BDD"), 6);
                tipText.setBackgroundDrawable(d3);
                break;
            case 30://安装成功
                tipText.setVisibility(View.VISIBLE);
                tipText.setText("恭喜您，应用安装成功！");
                GradientDrawable d4 = ShapeUtil.createRoundRect(Color.parseColor("#3983B7D8"), 6);
                tipText.setBackgroundDrawable(d4);
                prefs.edit().putString(recommInfo.getTitle() + "boolean", recommInfo.getTitle()).apply();
                break;
            case 40://安装好了，试玩
                tipText.setVisibility(View.VISIBLE);
                tipText.setText("该应用已安装了,赶紧试玩" + "[" + recommInfo.getTitle() + "]看看吧！");
                GradientDrawable d5 = ShapeUtil.createRoundRect(Color.parseColor("#3983B7D8"), 6);
                tipText.setBackgroundDrawable(d5);
                break;

            default:
                break;
        }
    }


    /**
     * Sends message 50 with arg1 = bytes downloaded so far, arg2 = total bytes and obj = the
     * DownloadManager status, all taken from queryDownload.
     */
    public void updateDownloadProgress() {
        int[] bytesAndStatus = queryDownload(downloadId);
        handler.sendMessage(handler.obtainMessage(
                50, bytesAndStatus[0], bytesAndStatus[1], Integer.valueOf(bytesAndStatus[2])));
    }

    public int[] queryDownload(long id) {
        int index = -1;
        int status = -1;
        // If the id has no row, for example before any download was enqueued, the result stays
        // {-1, -1, 0}.
        int[] bytesAndStatus = {index, status, 0};
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);
        Cursor cursor = null;
        try {
            cursor = downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                int value = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                bytesAndStatus[0] = cursor.getInt(value);
                int s = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                bytesAndStatus[1] = cursor.getInt(s);

                int i = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);

                bytesAndStatus[2] = cursor.getInt(i);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return bytesAndStatus;
    }


    /**
     * Measures every adapter item unconstrained and sets the list's height to their total plus the
     * dividers between them; for example, three 40px rows with 2px dividers give 120 + 2 × 2 =
     * 124px. With no adapter it returns without changes.
     */
    public static void setListViewHeight(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int count = listAdapter.getCount();
        for (int i = 0; i < count; i++) {
            // A fresh view is inflated for each row, with no recycled view passed in, only to be
            // measured.
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }


    /**
     * The loading layer is visible from the start, since nothing here hides it, and showContent
     * hides it in both branches.
     */
    private void initLoading() {
        loadingLayout = new LinearLayout(this);
        loadingLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        loadingLayout.setOrientation(LinearLayout.HORIZONTAL);
        loadingLayout.setGravity(Gravity.CENTER);


        ProgressBar progressBar = new ProgressBar(this);

        TextView textView = new TextView(this);
        textView.setText("加载中...");

        loadingLayout.addView(progressBar);
        loadingLayout.addView(textView);
        rootLayout.addView(loadingLayout);


    }

    /**
     * Without an intent the method returns early and recommInfo stays null, which the layout code
     * that follows does not expect.
     */
    private void readIntentExtras() {
        this.intent = getIntent();
        if (this.intent == null) {
            return;
        }

        phoneInfo = intent.getStringExtra("PhoneInfo");
        did = intent.getStringExtra("Did");
        recommInfo = (AdCreative) intent.getSerializableExtra("RecommInfo");


        Logger.log(recommInfo.toString());
        // Both requests start during onCreate, before any view exists; they run through
        // ApiRequestTask subclasses and report back later.
        reportTraffic();
        fetchTaskInfo();
    }

    /**
     * Fills the visible fields from recommInfo; it is called from showContent(true), after the
     * task data has loaded.
     */
    private void bindData() {
        appNameText.setText(recommInfo.getTitle());

        // The image at index 3 is the icon, so it is loaded only when the list has at least four
        // entries.
        if (recommInfo.getImageList().size() > 3) {
            imageLoader.display(iconImage,
                    recommInfo.getImageList().get(3).getUrl(),
                    DrawableLoader.loadDrawable(this, "ad_empty_photo.png"));
        }

        nameText.setText(recommInfo.getSubTitle());
        descText.setText(recommInfo.getIntroduce());
        strategyText.setText("[游戏]策略回合");

        if (textUpdater != null) {
            textUpdater.update(tipText);
        }
        // If fewer than three images exist, get throws and the catch stops the rest; for example,
        // with two images the first two slots load and the third keeps the placeholder.
        try {

            imageLoader.display(firstScreenshot,
                    recommInfo.getImageList().get(0).getUrl(),
                    DrawableLoader.loadDrawable(this, "ad_empty_photo.png"));

            imageLoader.display(secondScreenshot,
                    recommInfo.getImageList().get(1).getUrl(),
                    DrawableLoader.loadDrawable(this, "ad_empty_photo.png"));

            imageLoader.display(thirdScreenshot,
                    recommInfo.getImageList().get(2).getUrl(),
                    DrawableLoader.loadDrawable(this, "ad_empty_photo.png"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        Logger.log("onStart");
    }

    @Override
    protected void onResume() {

        super.onResume();

        // The observer watches the downloads provider and its descendants, but only while this
        // screen is resumed, because onPause removes it.
        getContentResolver().registerContentObserver(Uri.parse("content://downloads/"), true, downloadObserver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getContentResolver().unregisterContentObserver(downloadObserver);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks allow for the receivers being cleared elsewhere; both were registered in
        // onCreate.
        if (downloadReceiver != null)
            unregisterReceiver(downloadReceiver);
        if (installReceiver != null)
            unregisterReceiver(installReceiver);
        System.gc();
    }

    /**
     * Any failure, including a missing key in phoneInfo, is turned into handler message 1008
     * instead of an exception.
     */
    private void fetchTaskInfo() {

        try {
            String postBody = "{\"DId\":" + "\"" + did + "\",\"ACId\":" + (recommInfo.getId());
            // phoneInfo is JSON object text, and dropping its first character removes the opening
            // brace, so its fields and closing brace finish the body; for example, did "x", id 5
            // and phoneInfo {"k":"a","id1":"b"} give {"DId":"x","ACId":5,"k":"a","id1":"b"}.
            postBody += "," + phoneInfo.substring(1);
            Logger.log("wo:" + postBody);
            ApiRequestTask<?> request = new DetailTaskRequest(this, UserTasks.class, "GET");

            JSONObject object = new JSONObject(phoneInfo);

            Logger.log(new ApiEndpoints(false).getAppUserTaskPath() + object.getString("k") + "/" + object.getString("id1") + "/" + recommInfo.getId());

            // The request path is the user-task path followed by phoneInfo's "k" and "id1" values
            // and the ad id, separated by slashes; the spliced body is passed along with it.
            request.execute(postBody, new ApiEndpoints(false).getAppUserTaskPath() + object.getString("k") + "/" + object.getString("id1") + "/" + recommInfo.getId());

        } catch (Exception e) {
            handler.sendEmptyMessage(1008);
        }
    }


    /**
     * Submits every task whose type equals action, one TaskManager call per match, so duplicate
     * entries of that type are each submitted. With no task data yet it returns silently.
     */
    final void notifyTaskDone(int action) {
        Logger.log("任务完成：!" + taskInfo);
        if (taskInfo == null || taskInfo.getTasks() == null)
            return;
        else {
            Logger.log("任务完成：");
            for (int j = 0; j < taskInfo.getTasks().size(); j++) {

                Logger.log("任务完成：" + taskInfo.getTasks().get(j).getTaskType() + "1");
                if (taskInfo.getTasks().get(j).getTaskType() == action) {
                    Logger.log("任务完成：" + taskInfo.getTasks().get(j).getTaskType());
                    new TaskManager(getApplicationContext(), handler).submitTask(recommInfo.getId(), taskInfo.getTasks().get(j).getId());
                }
            }
        }
    }

    /**
     * Passes the task list, the finishing data, the app's identity and launch activity, and the
     * same extras this activity received, to DetailService; taskInfo must be loaded by this point.
     */
    private void startDetailService() {
        Logger.log("!", "不运行中");
        Intent ti = new Intent(this, DetailService.class);
        ti.putExtra("tasks", (Serializable) taskInfo.getTasks());
        Logger.log("tasks:" + taskInfo.getTasks());
        ti.putExtra("isFinish", (Serializable) taskInfo.getFinishing());
        Logger.log("isFinish:" + taskInfo.getFinishing());
        ti.putExtra("appId", recommInfo.getId());
        Logger.log("appId" + recommInfo.getId());
        ti.putExtra("packageName", recommInfo.getPackageName());
        Logger.log("packageName:" + recommInfo.getPackageName());
        ti.putExtra("Activity", recommInfo.getMainActivity());
        Logger.log("Activity:" + recommInfo.getMainActivity());
        ti.putExtra("PhoneInfo", phoneInfo);
        ti.putExtra("Did", did);
        ti.putExtra("RecommInfo", recommInfo);
        startService(ti);
    }


    /**
     * Uses the per-title prefs value as a state: "First" starts a new download, "doing" only shows
     * a toast, and any other value is treated as a finished file to install.
     */
    final void startDownload() {
        String downloadUrl = prefs.getString(recommInfo.getTitle(), "First");
        if (downloadUrl.equals("First")) {
            if (BitmapDownloader.isGingerbreadOrLater())
                Toast.makeText(this,
                        "开始为您下载应用" + recommInfo.getTitle(), Toast.LENGTH_SHORT)
                        .show();
            // The key is marked "doing" before the download starts, so a second tap during the
            // download hits the toast branch rather than enqueuing again.
            prefs.edit().putString(recommInfo.getTitle(), "doing").apply();
            String apkurl = prefs.getString(recommInfo.getTitle(), "First");
            DownloadUtil downloadUtil = DownloadUtil.getInstance(this);
            // Target type 2 builds the file URL from the API base, the ad id and phoneInfo's "k"
            // value; any other type uses the app URL from recommInfo directly.
            if (recommInfo.getTargetType() == 2) //自己的服务器下载
            {
                try {
                    Logger.log("TargetType" + recommInfo.getTargetType());
                    JSONObject object = new JSONObject(phoneInfo);
                    // On newer systems the file goes through DownloadManager and downloadId is
                    // saved for progress queries; on older ones the URL is opened in a browser and
                    // progress cannot be tracked.
                    if (BitmapDownloader.isGingerbreadOrLater()) {
                        downloadId = downloadUtil.enqueueDownload(new ApiEndpoints(false).getBaseUrl() + "dist/" + recommInfo.getId() + "/" + object.getString("k"), recommInfo.getTitle());
                        Logger.log("下载downloadId：" + downloadId);
                        Logger.log("下载服务器地址1：" + new ApiEndpoints(false).getBaseUrl() + "dist/" + recommInfo.getId() + "/" + object.getString("k"));
                    } else {
                        downloadUtil.openInBrowser(new ApiEndpoints(false).getBaseUrl() + "dist/" + recommInfo.getId() + "/" + object.getString("k"));
                        Logger.log("下载服务器地址1：" + new ApiEndpoints(false).getBaseUrl() + "dist/" + recommInfo.getId() + "/" + object.getString("k"));
                    }
                } catch (JSONException e) {
                    Logger.log("下载失败");
                    e.printStackTrace();
                }
            } else {//第三方服务器下载
                if (BitmapDownloader.isGingerbreadOrLater()) {
                    downloadId = downloadUtil.enqueueDownload(recommInfo.getAppUrl(), recommInfo.getTitle());
                } else {
                    downloadUtil.openInBrowser(recommInfo.getAppUrl());
                }
            }
            // Both reports are sent on every new-download path, including when phoneInfo failed to
            // parse above.
            uploadDownloadInfo();
            reportAdClick();
        } else if (downloadUrl.equals("doing")) {
            Toast.makeText(this,
                    "正在为您下载应用" + recommInfo.getTitle(), Toast.LENGTH_SHORT)
                    .show();
        } else {//已经下载完成
            DownloadUtil.getInstance(getApplicationContext()).installApk(downloadUrl);
        }
    }

    /**
     * Posts an empty body to the apk-status path, which ends with phoneInfo's "k" and "id1" and
     * the ad id; if phoneInfo does not parse, nothing is sent.
     */
    private void uploadDownloadInfo() {

        ApiRequestTask<?> request = new AppInstallRequest(this, EmptyBean.class, "POST");
        String url = null;
        try {
            JSONObject object = new JSONObject(phoneInfo);
            url = new ApiEndpoints(false).getSaveWallApkStatusPath() + object.getString("k") + "/" + object.getString("id1") + "/" + recommInfo.getId();
            Logger.log("下载上传地址：" + url);
            request.execute("", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Posts only the DId to a fixed endpoint; the current time is added as a ts query value, so
     * each request URL differs.
     */
    private void reportAdClick() {
        ApiRequestTask<?> request = new UploadRequest(this, AdCreativeDId.class, "POST");
        String postbody = "{\"DId\":" + "\"" + did + "\"}";
        String url = "http://api.adwall.example/api/v2/adclick" + "?ts=" + System.currentTimeMillis();


        request.execute(postbody, url);
    }

    /**
     * Builds the display report from device details named by phoneInfo's "r" value and posts it to
     * the ad-display path with a ts timestamp.
     */
    private void reportTraffic() {
        ApiRequestTask<?> request = new DetailLoadTask(this, AdCreativeDId.class, "POST");
        String url = null;
        try {
            String postbody;
            JSONObject object = new JSONObject(phoneInfo);
            String resName = object.getString("r");
            String res = DeviceInfo.getInfo(getApplicationContext(), resName, 8, 1);
            // As in fetchTaskInfo, the device info is JSON object text whose opening brace is
            // dropped, so its fields follow the DId, ACId and DeviceId written in front of it.
            postbody = res.substring(1);
            postbody = "{\"DId\":" + "\"" + did + "\",\"ACId\":" + recommInfo.getId() + ",\"DeviceId\":" + DeviceInfo.getDeviceId(getApplicationContext()) + "," + postbody;
            url = new ApiEndpoints(false).getAdDisplayPath() + "?ts=" + System.currentTimeMillis();
            Logger.log("流量上传地址：" + url);
            request.execute(postbody, url);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
