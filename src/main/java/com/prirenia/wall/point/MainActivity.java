/*
 * Drives the points wall screen, built entirely in code. onCreate builds the views and calls
 * requestWall, which checks the network and gathers device info, then either waits for a location
 * reply or goes on to loadWall. loadWall starts three requests: the page of apps, the user record
 * and the task list, each answering through handler to MainMessageHandler. The package-visible
 * fields are shared with those callbacks and with the listeners. adCreativeGroup must be set
 * before refreshViews runs, and wallTasks before updateTaskList.
 */
package com.prirenia.wall.point;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirenia.api.ApiEndpoints;
import com.prirenia.beans.AdCreative;
import com.prirenia.beans.AdCreativeGroup;
import com.prirenia.beans.AppListBean;
import com.prirenia.beans.UserTasks;
import com.prirenia.beans.WallAppUserTaskList;
import com.prirenia.util.LocationResolver;
import com.prirenia.util.information.DeviceInfo;
import com.prirenia.util.network.NetworkUtil;
import com.prirenia.view.AdListAdapter2;
import com.prirenia.view.LayoutFactory;
import com.prirenia.view.RefreshListView;
import com.prirenia.wall.NetworkSettingsClickListener;
import com.prirenia.view.TaskListAdapter;
import com.prirenia.view.TaskManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The points wall: the balance, the wall's apps page by page (pull to refresh, load more) and the
 * user's doing tasks. A loading bar shows first, then the content or the error area.
 */
public class MainActivity extends Activity {

	/**
	 * Static and shared: requestWall sets it, loadWall parses it as JSON, every wall request sends
	 * it, and AppListItemClickListener passes it on to DetailActivity. It stays empty until built.
	 */
	static String phoneInfo = "";
	Handler handler;
	// Set while a location reply is awaited; MainMessageHandler drops 1001 otherwise.
	boolean ready = false;
	/**
	 * Passed as the last argument of DeviceInfo.buildPhoneInfo.
	 */
	int mode = 1;
	AdCreativeGroup adCreativeGroup;
	String did = "";
	TextView balanceText;
	WallAppUserTaskList wallTasks;
	TextView taskText;
	String emptyTaskText = "";
	UserTasks userTasks;
	Button refreshButton;
	Button settingsButton;
	/**
	 * The page loadPage asks for; refreshViews treats 1 as a fresh list and any other value as a
	 * page to append.
	 */
	int pageNumber = 1;
	AdListAdapter2 adapter;
	RefreshListView pullView;
	RefreshListView taskListView;
	LinearLayout contentLayout;
	LinearLayout loadingLayout;
	private LinearLayout errorLayout;
	private LinearLayout rootLayout;
	/**
	 * Backs adapter directly, so changes show once notifyDataSetChanged is called;
	 * AppListItemClickListener reads it at the list row minus one, because row 0 is the header.
	 */
	List<AdCreative> creatives = new ArrayList<AdCreative>();

	public MainActivity() {
		// The handler is built in the constructor, before onCreate, so it exists for any message
		// sent during setup.
		handler = new Handler(new MainMessageHandler(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		buildLayout();
		setContentView(rootLayout);
		requestWall();
	}

	// 联网时取设备信息（需要时先定位）并请求积分墙，否则显示错误区
	final void requestWall() {
		// With no network no request starts; the loading bar gives way to the error area.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			setLoadingState(this, false);
			return;
		}
		phoneInfo = DeviceInfo.buildPhoneInfo(this, "", 8, mode);
		// An empty answer asks for the location first: LocationResolver replies with 1001.
		if (phoneInfo.length() == 0) {
			// Set just before the location is requested so that its reply is accepted; loadWall
			// clears it again.
			ready = true;
			new LocationResolver(this, handler).requestLocation();
		} else {
			loadWall();
		}
	}

	private void buildLayout() {
		rootLayout = LayoutFactory.createVerticalLayout(getApplicationContext());
		RelativeLayout titleLayout = LayoutFactory.createTitleBar(getApplicationContext());
		View titleIcon = LayoutFactory.createGoldIcon2(getApplicationContext());
		// Id 1 is handed to the divider's params and id 2 to the title text's params, so these ids
		// must stay as set.
		titleIcon.setId(1);
		titleLayout.addView(titleIcon);
		View titleLine = LayoutFactory.createTitleLine(getApplicationContext());
		titleLine.setId(2);
		titleLayout.addView(titleLine, LayoutFactory.createDividerParams(getApplicationContext(), 1));
		TextView titleText = LayoutFactory.createTitleText(getApplicationContext());
		titleText.setText("赚取积分");
		titleLayout.addView(titleText, LayoutFactory.createTextParams(2));
		rootLayout.addView(titleLayout);

		loadingLayout = LayoutFactory.createLoadingLayout(getApplicationContext());
		rootLayout.addView(loadingLayout);
		errorLayout = LayoutFactory.createHiddenLayout(getApplicationContext());
		refreshButton = LayoutFactory.createButton(getApplicationContext(), "点击刷新");
		refreshButton.setOnClickListener(new ShowListClickListener(this));
		errorLayout.addView(refreshButton);
		settingsButton = LayoutFactory.createButton(getApplicationContext(), "设置网络");
		settingsButton.setOnClickListener(new NetworkSettingsClickListener(this));
		errorLayout.addView(settingsButton);
		rootLayout.addView(errorLayout);

		contentLayout = LayoutFactory.createVerticalLayout(getApplicationContext());
		contentLayout.setVisibility(View.GONE);
		LinearLayout balanceLayout = new LinearLayout(this);
		balanceLayout.addView(LayoutFactory.createGoldIcon1(getApplicationContext()));
		balanceText = LayoutFactory.createTextView(getApplicationContext(), "0");
		balanceLayout.addView(balanceText);
		contentLayout.addView(balanceLayout);
		pullView = new RefreshListView(this);
		adapter = new AdListAdapter2(this, creatives, "PointWall");
		pullView.setAdapter(adapter);
		pullView.setOnRefreshListener(new RefreshCallback(this));
		pullView.setOnItemClickListener(new AppListItemClickListener(this));
		// Height 0 with weight 1 makes the apps list and the task list split the space left over
		// by the balance row, the task text and the banner.
		contentLayout.addView(pullView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		taskText = LayoutFactory.createTextView(getApplicationContext(), "正在获取任务...");
		contentLayout.addView(taskText);
		taskListView = new RefreshListView(this);
		taskListView.setOnRefreshListener(new MainRefreshCallback(this));
		taskListView.setOnItemClickListener(new MainListItemClickListener(this));
		contentLayout.addView(taskListView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		// The list's banner (logo, 赚取说明, 用户反馈) is the footer of the wall.
		ViewGroup banner = (ViewGroup) RefreshListView.bannerLayout.getChildAt(0);
		banner.getChildAt(2).setOnClickListener(new StateClickListener(this));
		banner.getChildAt(4).setOnClickListener(new FeedbackClickListener(this));
		RefreshListView.bannerLayout.setVisibility(View.VISIBLE);
		// addView throws when the view already has a parent, so this one banner can sit in only
		// one layout at a time.
		contentLayout.addView(RefreshListView.bannerLayout);
		rootLayout.addView(contentLayout);
	}

	/**
	 * Hides the loading bar and shows the content when loaded, else the error area.
	 */
	static void setLoadingState(MainActivity activity, boolean loaded) {
		activity.loadingLayout.setVisibility(View.GONE);
		// loaded true shows the content and hides the error area; false does the opposite. The
		// loading bar is hidden in both cases.
		activity.contentLayout.setVisibility(loaded ? View.VISIBLE : View.GONE);
		activity.errorLayout.setVisibility(loaded ? View.GONE : View.VISIBLE);
	}

	// 请求积分墙：应用列表、用户余额、待完成任务
	final void loadWall() {
		// Cleared first so that a location reply arriving after loading has begun is dropped.
		ready = false;
		loadPage();
		try {
			// On a JSON failure only the user request is skipped and 1008 is posted; the page
			// request above and the task fetch below still run.
			JSONObject object = new JSONObject(phoneInfo);
			new MainUserRequest(this, AppListBean.class, "GET").execute(phoneInfo,
					new ApiEndpoints(false).getAppUserPath() + object.getString("k") + "/" + object.getString("id1"));
		} catch (JSONException e) {
			handler.sendEmptyMessage(1008);
		}
		new TaskManager(getApplicationContext(), handler).fetchTaskList();
	}

	// 请求第 pageNumber 页应用
	final void loadPage() {
		new MainInfoRequest(this, AdCreativeGroup.class, "POST").execute(phoneInfo,
				new ApiEndpoints(false).getPointWallPath() + "?ts=" + System.currentTimeMillis() + "&page=" + pageNumber);
	}

	/**
	 * Page 1 replaces the apps shown; a later page is appended.
	 */
	final void refreshViews() {
		// For example, page 1 with 10 apps leaves 10 items, and page 2 with 10 more then leaves
		// 20.
		if (pageNumber == 1) {
			creatives.clear();
		}
		creatives.addAll(adCreativeGroup.getCreatives());
		adapter.notifyDataSetChanged();
	}

	final void updateTaskList() {
		// A new adapter is set each time rather than a data change being signalled, so the list
		// shows wallTasks as it stands now.
		taskListView.setAdapter(new TaskListAdapter(this, wallTasks));
	}
}
