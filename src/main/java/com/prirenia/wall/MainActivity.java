/*
 * Shows the recommended-apps screen: a title bar, a loading view, an error view with refresh and
 * network-settings buttons, and, once data arrives, a list of creatives with a footer. onCreate
 * builds the layout and calls requestRecommend, which either starts a RecommendLoadTask or, when
 * no phone info is available, starts a LocationResolver lookup and sets phoneInfoPending. Replies
 * arrive on handler and are served by MainMessageCallback, which stores recommendInfo and calls
 * showRecommendList and switchView. Package-private fields are the state those listeners and that
 * callback share with the activity.
 */
package com.prirenia.wall;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.prirenia.api.ApiEndpoints;
import com.prirenia.api.ApiRequestTask;
import com.prirenia.beans.AdCreativeGroup;
import com.prirenia.util.LocationResolver;
import com.prirenia.util.Logger;
import com.prirenia.util.cache.BitmapDownloader;
import com.prirenia.util.information.AppFlags;
import com.prirenia.util.information.DeviceInfo;
import com.prirenia.util.network.NetworkUtil;
import com.prirenia.util.view.DensityUtil;
import com.prirenia.util.view.DrawableLoader;
import com.prirenia.view.AdListAdapter;
import com.prirenia.view.LayoutFactory;

public class MainActivity extends Activity {
    /**
     * Null until message 1003 delivers data; showRecommendList, the adapter and the item and
     * feedback listeners all read it.
     */
    AdCreativeGroup recommendInfo = null;
    /**
     * Empty until requestRecommend fills it; passed to the load task, the adapter and, on item
     * taps, to DetailActivity.
     */
    String phoneInfo = "";
    /**
     * True while a location reply is awaited; MainMessageCallback drops message 1001 unless this
     * is set.
     */
    boolean phoneInfoPending = false;
    private RelativeLayout headerLayout;
    private LinearLayout rootLayout;
    private ListView listView;
    private LinearLayout footerLayout;
    LinearLayout errorLayout;
    LinearLayout loadingLayout;
    /**
     * Created in the constructor so it exists before any task or listener can post to it; the
     * Callback-only Handler constructor binds it to the Looper of the thread that builds the
     * activity.
     */
    Handler handler;
    private AdListAdapter recommendAdapter;
    /**
     * Display height in pixels, compared in showRecommendList against the total row height to
     * decide whether the list keeps its footer.
     */
    private int screenHeight;
    private Button refreshButton;
    private Button settingsButton;

    public MainActivity() {
        handler = new Handler(new MainMessageCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView below; requesting a window feature after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager wm = this.getWindowManager();
        Display d = wm.getDefaultDisplay();
        screenHeight = d.getHeight();
        // build main activity layout
        buildHeader();
        setContentView(rootLayout);
        AppFlags.sdCardMounted = BitmapDownloader.isSdCardMounted();

        // status: loading recommand list
        requestRecommend();
    }

    /**
     * 创建标题和状态区域
     */
    private void buildHeader() {
        // create root layout
        rootLayout = LayoutFactory
                .createVerticalLayout(getApplicationContext());
        // create title bar
        headerLayout = LayoutFactory.createTitleBar(getApplicationContext());

        ImageView titleIcon = LayoutFactory
                .createBackIcon(getApplicationContext());
        // Ids 1 and 2 are the anchors the divider and title params refer to, so they must stay in
        // step with those arguments.
        titleIcon.setId(1);
        titleIcon.setOnClickListener(new BackClickListener(this));
        LayoutParams iconParams = LayoutFactory
                .createTitleIconParams(getApplicationContext());
        headerLayout.addView(titleIcon, iconParams);

        View titleLine = LayoutFactory.createTitleLine(getApplicationContext());
        titleLine.setId(2);
        // anchored to the title icon (id 1)
        LayoutParams lineParams = LayoutFactory.createDividerParams(getApplicationContext(),
                1);
        headerLayout.addView(titleLine, lineParams);

        TextView titleText = LayoutFactory.createTitleText(getApplicationContext());
        // anchored to the title line (id 2)
        LayoutParams textParams = LayoutFactory.createTextParams(
                2);
        titleText.setText("应用推荐");
        headerLayout.addView(titleText, textParams);

        // add title bar
        rootLayout.addView(headerLayout);
        // create loading bar
        loadingLayout = LayoutFactory.createLoadingLayout(getApplicationContext());
        rootLayout.addView(loadingLayout);

        // build error layout
        errorLayout = LayoutFactory.createHiddenLayout(getApplicationContext());
        refreshButton = LayoutFactory.createButton(getApplicationContext(), "点击刷新");
        refreshButton.setOnClickListener(new RefreshClickListener(this));
        settingsButton = LayoutFactory.createButton(getApplicationContext(), "设置网络");
        settingsButton
                .setOnClickListener(new NetworkSettingsClickListener(this));

        // One params instance, wrap-content wide and 50 dp high, is shared by both buttons, so
        // editing it changes both.
        LayoutParams buttonLayoutParams = LayoutFactory
                .createLayoutParams(LayoutParams.WRAP_CONTENT,
                        DensityUtil.dip2px(getApplicationContext(), 50.0F));
        errorLayout.addView(refreshButton, buttonLayoutParams);
        errorLayout.addView(settingsButton, buttonLayoutParams);

        rootLayout.addView(errorLayout);
    }

    /**
     * 创建应用推荐界面
     */
    final void showRecommendList() {
        // Runs only for a non-null recommendInfo. The adapter reads recommendInfo and phoneInfo as
        // they are now. A list and footer frame shown before are replaced.
        if (listView != null) {
            // footerLayout's parent is the frame added at the end of the previous call, so
            // removing both keeps a repeated call from stacking a second list and frame.
            rootLayout.removeView(listView);
            rootLayout.removeView((View) footerLayout.getParent());
        }
        listView = LayoutFactory.createListView(getApplicationContext());
        // buildFooter also assigns footerLayout, so here footer and footerLayout are the same
        // view.
        LinearLayout footer = buildFooter();
        // isSelectable false keeps footer taps from reaching the item listener; older ListView
        // releases need footers added before setAdapter.
        listView.addFooterView(footer, null, false);
        recommendAdapter = new AdListAdapter(this, recommendInfo,
                phoneInfo);
        listView.setAdapter(recommendAdapter);
        // is listview high enough?
        if (recommendAdapter == null) {
            return;
        }
        // Measures the first row unconstrained to estimate every row's height, so the adapter must
        // have at least one row.
        View rowView = recommendAdapter.getView(0, null, listView);
        rowView.measure(0, 0);
        @SuppressWarnings("unused")
        int rowHeight = rowView.getMeasuredHeight();

        // The footer leaves the list when all rows fit below the header: 6 rows of 120 px make
        // 720, under 1280 minus a 100 px header, so it is removed. Before the first layout pass
        // headerLayout.getHeight returns 0.
        if (recommendAdapter.getCount() * rowView.getMeasuredHeight() < (screenHeight - headerLayout
                .getHeight())) {
            listView.removeFooterView(footerLayout);
        }
        // set click listeners

        listView.setOnItemClickListener(new RecommendItemClickListener(this));
        // A second footer is built for a frame under the list, and footerLayout now refers to it,
        // which is what the next call removes by parent.
        footerLayout = buildFooter();
        FrameLayout ff = new FrameLayout(this);
        ff.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        ff.addView(footerLayout);
        // The list takes its content height and the frame holding the second footer is added after
        // it to fill the space left.
        rootLayout.addView(listView,
                LayoutFactory.createLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        rootLayout.addView(ff);
        Logger.log("listview高度：" + listView.getHeight() + ",height:" + screenHeight);
    }

    /**
     * 切换加载和错误状态
     */
    final void switchView(boolean success) {
        // The success branch needs showRecommendList to have run, as it dereferences listView and
        // recommendAdapter; the failure branch touches only the loading and error views, so it
        // works before any list exists.
        if (success) {
            loadingLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            recommendAdapter.notifyDataSetChanged();
        } else {
            loadingLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 向服务器请求推荐应用列表
     */
    final void requestRecommend() {
        // Without a network the error view shows at once and neither a location lookup nor a
        // request starts.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            switchView(false);
            return;
        }
        // A null or empty string starts a location lookup instead of the request and leaves
        // phoneInfoPending set until a later call builds a non-empty string.
        phoneInfo = DeviceInfo.buildPhoneInfo(this, "", 5, 1);
        if (phoneInfo == null || phoneInfo.length() == 0) {
            new LocationResolver(this, handler).requestLocation();
            phoneInfoPending = true;
        } else {
            ApiRequestTask<AdCreativeGroup> apiRequestTask = new RecommendLoadTask(this, AdCreativeGroup.class,
                    "POST");
            Logger.log(phoneInfo);
            // The ts parameter is the current time in milliseconds, giving each request a distinct
            // URL.
            apiRequestTask.execute(phoneInfo, new ApiEndpoints(false).getRecommendWallPath() + "?ts="
                    + System.currentTimeMillis());
            // Cleared so any later location reply is dropped by MainMessageCallback.
            phoneInfoPending = false;
        }
    }

    /**
     * 创建底部区域
     */
    private LinearLayout buildFooter() {
        // Assigns the footerLayout field as well as returning it, so each call replaces the field;
        // showRecommendList depends on this.
        footerLayout = new LinearLayout(this);
        footerLayout.setOrientation(LinearLayout.HORIZONTAL);
        // AbsListView params, since the first footer built is added to a ListView.
        footerLayout.setLayoutParams(new AbsListView.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // footer: power info
        LinearLayout footerLeft = new LinearLayout(this);
        footerLeft.setGravity(Gravity.CENTER_VERTICAL);
        footerLeft.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams footerLeftParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        footerLeftParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        footerLayout.addView(footerLeft, footerLeftParams);

        ImageView logo = new ImageView(this);
        RelativeLayout.LayoutParams logoParams =
                new RelativeLayout.LayoutParams(
                        DensityUtil.dip2px(getApplicationContext(), 80), DensityUtil.dip2px(
                                getApplicationContext(), 20));
        logo.setLayoutParams(logoParams);
        logo.setImageDrawable(DrawableLoader.loadDrawable(this, "logo.png"));
        logo.setPadding(5, 0, 0, 5);
        footerLeft.addView(logo);

        LinearLayout footerRight = new LinearLayout(this);
        footerRight.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        footerRight.setOrientation(LinearLayout.HORIZONTAL);
        footerRight.setPadding(0, 0, 10, 0);
        RelativeLayout.LayoutParams footerRightParams = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, DensityUtil.dip2px(getApplicationContext(), 25));
        footerRightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        footerLayout.addView(footerRight, footerRightParams);

        ImageView instruction = new ImageView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        instruction.setLayoutParams(params);
        instruction.setImageDrawable(DrawableLoader.loadDrawable(this, "instructions.png"));

        TextView warningRight = new TextView(this);
        warningRight.setText(" 赚取说明  |  ");
        warningRight.setTextSize(14);

        LinearLayout.LayoutParams warningRightParams = new LinearLayout.LayoutParams(
                DensityUtil.dip2px(getApplicationContext(), 60), DensityUtil.dip2px(
                        getApplicationContext(), 20));
        warningRightParams.gravity = Gravity.CENTER_VERTICAL;

        ImageView feedback = new ImageView(this);
        RelativeLayout.LayoutParams feedbackParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        feedback.setLayoutParams(feedbackParams);
        feedback.setImageDrawable(DrawableLoader.loadDrawable(this, "feedback.png"));
        feedback.setPadding(DensityUtil.dip2px(getApplicationContext(), 3), 0, 0, 0);
        footerRight.addView(feedback);

        TextView feedbackText = new TextView(this);
        feedbackText.setText(" 用户反馈");
        feedbackText.setTextSize(14);
        feedbackText.setFocusable(true);
        // Only the text is clickable; the feedback icon beside it has no listener.
        feedbackText.setOnClickListener(new FeedbackClickListener(this));
        LinearLayout.LayoutParams feedbackTextParams = new LinearLayout.LayoutParams(
                DensityUtil.dip2px(getApplicationContext(), 60), DensityUtil.dip2px(
                        getApplicationContext(), 20));
        feedbackTextParams.gravity = Gravity.CENTER_VERTICAL;
        footerRight.addView(feedbackText, feedbackTextParams);

        footerLayout.setPadding(0, 0, 0, 0);
        footerLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        return footerLayout;
    }
}
