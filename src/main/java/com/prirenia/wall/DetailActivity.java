/*
 * Shows the detail page for one ad creative passed in through the launching Intent, and starts the
 * download, install or launch of the advertised app. onCreate reads the extras first, then builds
 * the whole view tree in code inside one FrameLayout. The loading view shows until
 * setContentVisible switches to either the content or the error view, and only the content branch
 * binds the creative's text and images. startDownload keeps a per-title flag in the private
 * "config" preferences to choose between starting a download, saying one is running, or
 * installing. A traffic report goes out while the extras are read, and click and download-start
 * reports follow each started download.
 */
package com.prirenia.wall;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.prirenia.api.ApiEndpoints;
import com.prirenia.api.ApiRequestTask;
import com.prirenia.beans.AdCreative;
import com.prirenia.beans.AdCreativeDId;
import com.prirenia.beans.EmptyBean;
import com.prirenia.util.cache.BitmapDownloader;
import com.prirenia.util.cache.ImageLoader;
import com.prirenia.util.information.DeviceInfo;
import com.prirenia.util.information.InstalledApps;
import com.prirenia.util.network.DownloadUtil;
import com.prirenia.util.view.DensityUtil;
import com.prirenia.util.view.DrawableLoader;
import com.prirenia.util.view.ShapeUtil;
import com.prirenia.view.LayoutFactory;
import com.prirenia.view.ViewFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity's state moves from loading to content or error through setContentVisible. adInfo,
 * phoneInfo and deviceId are filled once in readIntentExtras and read by the view-building,
 * binding and reporting methods.
 */
public class DetailActivity extends Activity {

	private FrameLayout rootLayout = null;
	/**
	 * Left package-private, so same-package classes, such as the listener and callback classes
	 * built with this activity, can reach it.
	 */
	ScrollView contentScroll = null;
	LinearLayout loadingLayout = null;
	LinearLayout errorLayout = null;
	private Button refreshButton = null;
	private Button networkButton = null;
	private RelativeLayout adRow;
	private RelativeLayout bottomBar;
	private TextView titleView = null;
	private ImageView backIcon = null;
	private ImageView thumbView = null;
	private TextView placeholderView = null;
	TextView descriptionView = null;
	private ImageView firstShot = null;
	private ImageView secondShot = null;
	private ImageView thirdShot = null;
	private List<ImageView> screenshotViews = null;
	private DisplayMetrics displayMetrics = null;
	/**
	 * Filled from the "Did" extra and sent as DId in the click and traffic reports.
	 */
	String deviceId = "";
	String spareText = "";
	/**
	 * JSON text from the "PhoneInfo" extra. Its "k", "id1" and "r" fields feed the download URL,
	 * the status path and the traffic body.
	 */
	String phoneInfo="";
	SharedPreferences prefs;
	int spareCode = 0;
	TextView expandButton;
	TextView bottomButton;
	TextView topActionButton;
	private PackageManager packageManager;
	private Intent launchIntent = null;
	AdCreative adInfo = null;
	private TextView appNameView;
	private View topDivider;
	private RelativeLayout contentLayout;
	private LinearLayout scrollContent;
	private LinearLayout detailContainer;
	private ImageLoader imageLoader;
	/**
	 * The no-argument Handler form binds to the looper of the thread that constructs the activity,
	 * which is the main thread. Its messages go to DetailMessageCallback.
	 */
	Handler handler = new Handler(
			new DetailMessageCallback(this));

	/**
	 * Switches between the two end states of the page. true shows the scroll content, the ad row
	 * and the bottom bar, then binds adInfo. false shows only the error view and leaves the ad row
	 * and bottom bar as they were. Both branches hide the loading view, and imageLoader must
	 * already exist before true is passed.
	 */
	final void setContentVisible(boolean visible) {
		if (visible) {
			contentScroll.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
			adRow.setVisibility(View.VISIBLE);
			bottomBar.setVisibility(View.VISIBLE);
			bindAdData();
		} else {
			contentScroll.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The order matters. readIntentExtras must run before buildRootLayout because the view build
	 * calls isAppInstalled, which reads adInfo. The window feature must be requested before
	 * setContentView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Holds the download flags that startDownload keys by ad title.
		prefs = this.getSharedPreferences("config",MODE_PRIVATE);
		
		displayMetrics = getResources().getDisplayMetrics();
		// 得到控件需要的数据
		readIntentExtras();
		// 生成View
		buildRootLayout();
		setContentView(rootLayout);
		// 加载图片类
		imageLoader=new ImageLoader();
		// 注册下载广播接收
		registerDownloadReceiver();
	}
	// 注册下载广播接收
	private void registerDownloadReceiver(){
		// Listens for DownloadManager's completion broadcast for the whole life of the activity;
		// onDestroy unregisters it.
		this.registerReceiver(downloadReceiver,
				new IntentFilter(
						DownloadManager.ACTION_DOWNLOAD_COMPLETE)); 
	}
	// 生成View
	private void buildRootLayout() {
		// Children are added in the order content, bottom bar, loading, error. A FrameLayout draws
		// later children on top, so the error view covers everything else whenever it is visible.
		rootLayout = new FrameLayout(this);
		rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT));
		buildContentViews();
		buildLoadingView();
		buildErrorView();
	}

	// //设置加载出错的View依赖
	private void buildErrorView() {
		// Builds the error state with two buttons, one that retries loading and one that opens
		// network settings.
		errorLayout = LayoutFactory.createHiddenLayout(this
				.getApplicationContext());
		refreshButton = LayoutFactory.createButton(getApplicationContext(),
				"点击刷新");
		refreshButton.setOnClickListener(new DetailRefreshClickListener(this));
		networkButton = LayoutFactory.createButton(getApplicationContext(),
				"设置网络");
		networkButton.setOnClickListener(new NetworkSettingsClickListener(this));

		// One LayoutParams object, 50dp high, is shared by both buttons.
		RelativeLayout.LayoutParams buttonParams = LayoutFactory.createLayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				DensityUtil.dip2px(getApplicationContext(), 50));
		errorLayout.addView(refreshButton, buttonParams);
		errorLayout.addView(networkButton, buttonParams);
		rootLayout.addView(errorLayout);

	}

	// //设置加载的View依赖
	private void buildLoadingView() {
		// Fills the screen and centres a spinner beside a text label. It is never hidden here, so
		// it shows from the start until setContentVisible runs.
		loadingLayout = new LinearLayout(this);
		loadingLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT));
		loadingLayout.setOrientation(LinearLayout.HORIZONTAL); // 设置为水平排列
		loadingLayout.setGravity(Gravity.CENTER); // 设置布局是居中布局

		ProgressBar progress = new ProgressBar(this); // 进度加载的图标
		TextView loadingText = new TextView(this);
		loadingText.setText("加载中...");
		loadingLayout.addView(progress); // 再加入布局中
		loadingLayout.addView(loadingText);
		rootLayout.addView(loadingLayout);
	}

	// 得到控件需要的数据
	private void readIntentExtras() {
		// With no Intent the method returns early, and adInfo, phoneInfo and deviceId keep their
		// initial values.
		launchIntent = getIntent();
		if (launchIntent == null) {
			return;
		}
		phoneInfo=launchIntent.getStringExtra("PhoneInfo");
		deviceId = launchIntent.getStringExtra("Did");
		// The creative arrives as a Serializable extra, and every later method that reads adInfo
		// depends on it.
		adInfo = (AdCreative) launchIntent
				.getSerializableExtra("RecommInfo");
		com.prirenia.util.Logger.log("接收上个页面的数据："
				+ adInfo);
		// 流量统计
		reportTrafficUpload();
	}

	// 绑定数据到View中
	private void bindAdData() {
		// Images are taken by position. Index 3 is the icon and is loaded only when the list has
		// more than three entries, so a list of exactly three leaves the icon blank.
		titleView.setText(adInfo.getTitle());
		if (adInfo.getImageList().size() > 3) {
			imageLoader.display(thumbView, adInfo.getImageList().get(3)
					.getUrl(), DrawableLoader.loadDrawable(this, "ad_empty_photo.png"));
		}
		appNameView.setText(adInfo.getSubTitle());
		descriptionView.setText(adInfo.getIntroduce());
		// 绑定前三张图片
		try {
			// If the list holds fewer than three images, get throws and the catch stops the
			// sequence. For example, with two URLs the first two screenshots load and the third
			// keeps the placeholder frame set in buildContentViews.
			imageLoader.display(firstShot, adInfo.getImageList().get(0)
					.getUrl(), DrawableLoader.loadDrawable(this,
							"ad_empty_photo.png"));
			imageLoader.display(secondShot, adInfo.getImageList().get(1)
					.getUrl(), DrawableLoader.loadDrawable(this,
							"ad_empty_photo.png"));
			imageLoader.display(thirdShot, adInfo.getImageList().get(2)
					.getUrl(), DrawableLoader.loadDrawable(this,
							"ad_empty_photo.png"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 生命周期控制
	 */

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// downloadReceiver is assigned at construction, so the check is always true here, and the
		// receiver registered in onCreate is released.
		super.onDestroy();
		
		if(downloadReceiver!=null){
			this.unregisterReceiver(downloadReceiver);
		}
		// This is only a hint to the VM to collect garbage.
		System.gc();
	}

	// 生成详情页View
	private void buildContentViews() {
		// 整个页面的布局
		contentLayout = LayoutFactory.createRelativeLayout(this
				.getApplicationContext());
		// Starts hidden; setContentVisible(true) shows it.
		contentScroll = new ScrollView(this);
		contentScroll.setBackgroundColor(this.getResources().getColor(
				android.R.color.background_light)); // 滚动视图的颜色
		RelativeLayout.LayoutParams params = LayoutFactory
				.createLayoutParams(
						android.view.ViewGroup.LayoutParams.MATCH_PARENT,
						android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		// Places the scroll area below id 8, which is adRow. adRow itself sits below id 9, the
		// title bar, so the stack runs title bar, ad row, scroll content.
		params.addRule(RelativeLayout.BELOW, 8);
		contentScroll.setVisibility(View.GONE); // 不显示
		contentScroll.setVerticalScrollBarEnabled(false); // 取消滚动条显示
		scrollContent = LayoutFactory.createVerticalLayout(this
				.getApplicationContext());
		// 顶部的标签（返回按钮，标题，一条线）
		RelativeLayout titleBar = LayoutFactory.createTitleBar(this
				.getApplicationContext());
		titleBar.setId(9);
		backIcon = LayoutFactory.createBackIcon(this
				.getApplicationContext());
		backIcon.setId(10);
		backIcon.setOnClickListener(new BackClickListener(this));

		RelativeLayout.LayoutParams homeIconParams = LayoutFactory
				.createTitleIconParams(this.getApplicationContext());
		titleBar.addView(backIcon, homeIconParams);

		// 一条直线
		View divider = LayoutFactory.createTitleLine(this
				.getApplicationContext());
		divider.setId(11);
		// The divider params are given the back icon's id, 10.
		titleBar.addView(divider,
				LayoutFactory.createDividerParams(
						this.getApplicationContext(), 10));

		// 标题
		titleView = LayoutFactory.createTitleText(this
				.getApplicationContext());

		// The title text params are given the divider's id, 11.
		RelativeLayout.LayoutParams titleTextParams = LayoutFactory
				.createTextParams(11);

		titleBar.addView(titleView, titleTextParams);

		// 加载所有部件的View
		contentLayout.addView(titleBar);

		// 内容部分的图片
		Drawable photoFrame = DrawableLoader.loadDrawable(this,
				"ad_empty_photo.png");
		detailContainer = LayoutFactory.createVerticalLayout(this
				.getApplicationContext());
		int space = DensityUtil.dip2px(this.getApplicationContext(),
				7.0f);
		detailContainer.setPadding(0, space, 0, space);
		adRow = new RelativeLayout(this);
		// Hidden, like the scroll view, until setContentVisible(true).
		adRow.setVisibility(View.GONE);
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
		rl.addRule(RelativeLayout.BELOW, 9);
		adRow.setPadding(0, space, 0, space);
		adRow.setId(8);
		adRow.setBackgroundColor(Color.parseColor("#ECECEC"));
		contentLayout.addView(adRow, rl);

		// 图标
		thumbView = ViewFactory
				.createPhotoView(this.getApplicationContext());
		thumbView.setId(12);
		// A 48dp square icon, vertically centred at the left of the ad row.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				DensityUtil.dip2px(this.getApplicationContext(),
						48),
				DensityUtil.dip2px(this.getApplicationContext(),
						48));
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		lp.leftMargin = DensityUtil.dip2px(this
				.getApplicationContext(), 5);
		adRow.addView(thumbView, lp);
		// 标题
		appNameView = new TextView(this);
		appNameView.setEms(13);
		appNameView.setId(13);
		appNameView.setTextSize(14);
		appNameView.setTextColor(Color.BLACK);
		RelativeLayout.LayoutParams rln = new RelativeLayout.LayoutParams(
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
		// Places the app name to the right of the icon, id 12.
		rln.addRule(RelativeLayout.RIGHT_OF, 12);
		rln.leftMargin = DensityUtil.dip2px(this
				.getApplicationContext(), 5);
		adRow.addView(appNameView, rln);
		// 下载
		topActionButton = new TextView(this);
		topActionButton.setId(19);
		topActionButton.setTextSize(13);
		topActionButton.setGravity(Gravity.CENTER);
		GradientDrawable shape = ShapeUtil.createRoundRect(
				Color.parseColor("#FFCC07"), 6);
		// 如果已经装了
		if (isAppInstalled()) {
			showTryButton();
		} else {
			topActionButton.setText("下载");
			topActionButton.setTextColor(Color.WHITE);
			topActionButton
					.setBackgroundDrawable(createButtonBackground());
			topActionButton.setOnClickListener(new DownloadClickListener(
					this));
		}
		RelativeLayout.LayoutParams rlt = new RelativeLayout.LayoutParams(
				new ViewGroup.LayoutParams(
						DensityUtil.dip2px(this
								.getApplicationContext(), 50),
						DensityUtil.dip2px(this
								.getApplicationContext(), 30)));

		rlt.addRule(RelativeLayout.CENTER_VERTICAL);
		// Pinned to the right edge and also placed right of the app name, id 13, so it stays
		// 50x30dp at the far end of the row.
		rlt.addRule(RelativeLayout.RIGHT_OF, 13);
		rlt.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rlt.rightMargin = DensityUtil.dip2px(this
				.getApplicationContext(), 5);
		rlt.leftMargin = DensityUtil.dip2px(this
				.getApplicationContext(), 5);
		adRow.addView(topActionButton, rlt);
		// 一条直线
		topDivider = new View(this);
		topDivider.setId(20);
		topDivider.setBackgroundDrawable(DrawableLoader.loadDrawable(this,
				"line_2.png"));
		android.widget.RelativeLayout.LayoutParams divParams = new RelativeLayout.LayoutParams(
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
		divParams.addRule(RelativeLayout.BELOW, 14);
		// 底部的按钮
		bottomBar = new RelativeLayout(this);
		bottomBar.setVisibility(View.GONE);
		RelativeLayout.LayoutParams rlb = new RelativeLayout.LayoutParams(
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
		bottomBar.setPadding(0, 0, 0, 0);
		bottomBar.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		RelativeLayout dt = new RelativeLayout(this);
		RelativeLayout.LayoutParams rls = new RelativeLayout.LayoutParams(
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
		// #90ffffff is white with alpha 0x90, a semi-transparent strip behind the button.
		dt.setBackgroundColor(Color.parseColor("#90ffffff"));
		dt.setPadding(0, 10, 0, 10);
		dt.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		RelativeLayout dt1 = new RelativeLayout(this);
		RelativeLayout.LayoutParams rls1 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		dt1.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		detailContainer.addView(dt1, rls1);
		bottomButton = new TextView(this);
		bottomButton.setTextSize(17);
		bottomButton.setClickable(true);
		bottomButton.setFocusable(true);
		bottomButton.setGravity(Gravity.CENTER);
		// Uses the same install check as the top button, so both buttons agree when the page is
		// built.
		if (isAppInstalled()) {
			showPlayButton();
		} else {
			bottomButton.setText("点击下载");
			bottomButton.setTextColor(Color.WHITE);
			// 背景图片
			bottomButton
					.setBackgroundDrawable(createButtonBackground());
			bottomButton
					.setOnClickListener(new DownloadClickListener(this));

		}

		android.widget.LinearLayout.LayoutParams rln1 = new LinearLayout.LayoutParams(
				new ViewGroup.LayoutParams(
						DensityUtil.dip2px(this
								.getApplicationContext(), 120),
						DensityUtil.dip2px(this
								.getApplicationContext(), 30)));

		dt.addView(bottomButton, rln1);
		bottomBar.addView(dt, rls);
		scrollContent.addView(detailContainer);
		// 一条直线
		View divider1 = new View(this);
		divider1.setId(11);
		divider1.setBackgroundDrawable(DrawableLoader.loadDrawable(this,
				"line_2.png"));
		android.widget.LinearLayout.LayoutParams divParams1 = new LinearLayout.LayoutParams(
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
		scrollContent.addView(divider1, divParams1);

		// 图片滚动区
		HorizontalScrollView photoContainer = new HorizontalScrollView(this);
		RelativeLayout.LayoutParams rl3 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		photoContainer.setLayoutParams(rl3);
		photoContainer.setHorizontalScrollBarEnabled(false); // 取消滚动条显示
		// 图片区内的布局
		LinearLayout photoLayout = new LinearLayout(this);
		photoLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Each slot is about 1/1.79 of the screen width and 1.49 times as tall as it is wide. For
		// a 1080px-wide screen, w = (int)(1080 / 1.79) = 603 and h = (int)(603 * 1.49) = 898, so a
		// little under two slots fit across.
		int w = (int) (displayMetrics.widthPixels / 1.79f);
		int h = (int) (w * 1.49f);
		android.widget.LinearLayout.LayoutParams rl4 = new LinearLayout.LayoutParams(
				w, h);
		// The list only lets the loop below style the three fields uniformly. bindAdData addresses
		// the fields directly.
		screenshotViews = new ArrayList<ImageView>();

		firstShot = new ImageView(this);
		secondShot = new ImageView(this);
		thirdShot = new ImageView(this);
		screenshotViews.add(firstShot);
		screenshotViews.add(secondShot);
		screenshotViews.add(thirdShot);

		// All three views share the same rl4 params object and the same placeholder drawable.
		for (int i = 0; i < screenshotViews.size(); i++) {
			screenshotViews.get(i).setPadding(space, 0, 0, 0);
			screenshotViews.get(i).setImageDrawable(photoFrame);
			screenshotViews.get(i).setLayoutParams(rl4);
			photoLayout.addView(screenshotViews.get(i));
		}
		photoLayout.setBackgroundColor(Color.parseColor("#ECECEC"));
		photoContainer.addView(photoLayout);
		scrollContent.addView(photoContainer);

		// 描述部分
		RelativeLayout rl1 = new RelativeLayout(this);
		rl1.setLayoutParams(new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		int space2 = DensityUtil.dip2px(this.getApplicationContext(),
				7.0f);
		rl1.setPadding(space2, space2, space2, space2);
		rl1.setBackgroundColor(Color.parseColor("#ECECEC"));
		// 一条直线
		View divider2 = LayoutFactory
				.createTitleLine(this);
		divider2.setBackgroundDrawable(ShapeUtil.createRoundRect(Color
				.parseColor("#66666066"), 6));
		android.widget.LinearLayout.LayoutParams divParams2 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 1);
		int spance1 = DensityUtil.dip2px(this.getApplicationContext(),
				10.0f);
		divParams2.setMargins(spance1, 0, spance1, 0);
		scrollContent.addView(divider2, divParams2);
		// 描述文字
		descriptionView = new TextView(this);
		descriptionView.setId(18);
		descriptionView.setTextSize(13);
		// Shows at most five lines and cuts the rest with an ellipsis at the end.
		descriptionView.setLines(5);
		descriptionView.setEllipsize(TextUtils.TruncateAt.END);
		RelativeLayout.LayoutParams rl5 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		rl5.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		rl5.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		rl1.addView(descriptionView, rl5);
		// 展开按钮
		expandButton = new TextView(this);
		expandButton.setText("展开");
		expandButton.setTextSize(11);
		expandButton.setGravity(Gravity.CENTER);
		GradientDrawable shape1 = ShapeUtil.createRoundRect(
				Color.parseColor("#90FFCC07"), 6);
		expandButton.setBackgroundDrawable(shape1);
		expandButton.setClickable(true);
		// The button sits under the description (id 18) at the right edge; its click handling is
		// in ExpandClickListener.
		expandButton.setOnClickListener(new ExpandClickListener(this));
		android.widget.RelativeLayout.LayoutParams rl6 = new RelativeLayout.LayoutParams(
				new ViewGroup.LayoutParams(
						DensityUtil.dip2px(this
								.getApplicationContext(), 39),
						DensityUtil.dip2px(this
								.getApplicationContext(), 20)));
		rl6.addRule(RelativeLayout.BELOW, 18);
		rl6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		rl6.topMargin = DensityUtil.dip2px(this
				.getApplicationContext(), 5);
		rl1.addView(expandButton, rl6);

		scrollContent.addView(rl1); // 加入布局中
		// 预留调节部分
		TextView sc = new TextView(this);
		RelativeLayout.LayoutParams slc = new RelativeLayout.LayoutParams(
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						DensityUtil.dip2px(this
								.getApplicationContext(), 40)));
		scrollContent.addView(sc, slc);
		contentScroll.addView(scrollContent);
		// 加载详细部分的View

		contentLayout.addView(contentScroll, params); // 详细
		rootLayout.addView(contentLayout); // 根部
		rootLayout.addView(bottomBar, rlb);

	}

	// 得到圆角背景
	private StateListDrawable createButtonBackground() {
		// A StateListDrawable uses the first entry whose states match. Pressed or focused
		// therefore gives the #229801 shape, and the empty state set, which matches anything, must
		// come last to give the #FFCC07 default.
		StateListDrawable bg = new StateListDrawable();
		GradientDrawable back1 = ShapeUtil.createRoundRect(Color.parseColor("#FFCC07"),
				6);
		GradientDrawable back2 = ShapeUtil.createRoundRect(Color.parseColor("#229801"),
				6);
		bg.addState(new int[] { android.R.attr.state_pressed }, back2);
		bg.addState(new int[] { android.R.attr.state_focused }, back2);
		bg.addState(new int[] { android.R.attr.state_pressed,
				android.R.attr.state_focused }, back2);
		bg.addState(new int[] {}, back1);
		return bg;
	}

	/**
	 * 运行下载程序
	 */
	int loadCount;
	/**
	 * Set only when DownloadManager enqueueing is used; otherwise it keeps its previous value, 0
	 * at first.
	 */
	long downloadId;

	/**
	 * Behaviour depends on the flag stored under the ad title, which defaults to "First". "First"
	 * starts a download and reports it. "doing" only shows a toast. Any other stored value is
	 * passed unchanged to installApk. Because the key is the title, two creatives with the same
	 * title share one flag.
	 */
	final void startDownload() {
		String download_flag=prefs.getString(adInfo.getTitle(), "First");
		if(download_flag.equals("First")){
			if(BitmapDownloader.isGingerbreadOrLater()){
				// 提示
				Toast.makeText(DetailActivity.this,
						"开始为您下载应用"+ adInfo.getTitle(),
						Toast.LENGTH_SHORT).show();
			}
			// 进行SharedPre状态的改变
			prefs.edit().putString(adInfo.getTitle(),"doing").apply();
			download_flag=prefs.getString(adInfo.getTitle(), "First");
			// 开始下载
			DownloadUtil downloadUtil = DownloadUtil
					.getInstance(DetailActivity.this);
			// 如果是下载的链接不触发Api下载的地址则直接请求该地址
			com.prirenia.util.Logger
					.log("下载类型"+adInfo.getTargetType());
			// Target type 2 builds the download URL from the API base: base + "dist/" + ad id +
			// "/" + phoneInfo's "k". For example, id 42 and k "abc" give base + "dist/42/abc".
			// Every other type downloads adInfo.getAppUrl().
			if (adInfo.getTargetType()==2) {
			
				try {
						// 解析所有的参数
						com.prirenia.util.Logger
								.log("TargetType"+adInfo.getTargetType());
						JSONObject p1 = new JSONObject(phoneInfo);
						// 下载链接地址
						if(BitmapDownloader.isGingerbreadOrLater()){
							String url1 = new ApiEndpoints(false).getBaseUrl()
									+ "dist/" + adInfo.getId() + "/"
									+ p1.getString("k");
							// 直接进行下载
							downloadId = downloadUtil.enqueueDownload(url1,
									adInfo.getTitle());
							com.prirenia.util.Logger.log("下载服务器地址1："
									+ new ApiEndpoints(false).getBaseUrl()
									+ "dist/" + adInfo.getId() + "/"
									+ p1.getString("k"));
						}else{
							String url2 = new ApiEndpoints(false).getBaseUrl()
									+ "dist/" + adInfo.getId() + "/"
									+ p1.getString("k");
							// 直接进行下载
							downloadUtil.openInBrowser(url2);
							com.prirenia.util.Logger.log("下载服务器地址1："
									+ new ApiEndpoints(false).getBaseUrl()
									+ "dist/" + adInfo.getId() + "/"
									+ p1.getString("k"));
						}
		
				} catch (JSONException e) {
					com.prirenia.util.Logger.log("下载失败");
					e.printStackTrace();
				}
			} else {
				if(BitmapDownloader.isGingerbreadOrLater()){
					downloadId = downloadUtil.enqueueDownload(
							adInfo.getAppUrl(), adInfo.getTitle());
				}else{
					downloadUtil.openInBrowser(adInfo.getAppUrl());
				}
	
			}
			// Both reports run for every first-time tap, whichever branch handled the download.
			reportAdClick();
			reportDownloadStart();
		} else if(download_flag.equals("doing")){
			// 提示
			Toast.makeText(DetailActivity.this,"正在为您下载应用"+adInfo.getTitle(), Toast.LENGTH_SHORT).show();
		} else {
			DownloadUtil downloadUtil = DownloadUtil
					.getInstance(getApplicationContext());
			downloadUtil.installApk(download_flag);
		}

	}

	// 汇报广告点击唯一值
	private void reportAdClick() {
		// Posts the body {"DId":"<deviceId>"}. The ts query parameter, the current millisecond
		// time, makes each request URL distinct.
		String u = "http://api.adwall.example/api/v2/adclick";
		String p = "{\"DId\":\"" + deviceId + "\"}";
		ApiRequestTask<AdCreativeDId> rt = new DetailClickSendTask(this, AdCreativeDId.class, "POST");
		// ApiRequestTask takes the body first and the URL second.
		rt.execute(p, u + "?ts=" + System.currentTimeMillis());
	}

	// 设置按钮播放
	private void showPlayButton() {
		// Used both at build time for an installed app and after launchApp starts the app.
		bottomButton.setText("马上试玩");
		bottomButton.setTextColor(Color.BLACK);
		// 背景图片
		GradientDrawable back = ShapeUtil.createRoundRect(Color.parseColor("#00FF00"),
				6);
		bottomButton.setBackgroundDrawable(back);
		bottomButton.setOnClickListener(new PlayClickListener(this));
	}
	BroadcastReceiver downloadReceiver=new DownloadCompleteReceiver(this);
	// 判断是否安装该App
	private boolean isAppInstalled() {
		// A linear scan of the installed-package list that returns true on the first package name
		// equal to adInfo's. It runs once for each button during the view build.
		packageManager = getPackageManager();
		List<PackageInfo> ps = InstalledApps
				.getInstalledPackages(this);
		for (int i = 0; i < ps.size(); i++) {
			PackageInfo packageInfo = ps.get(i);
			if (packageInfo.applicationInfo.packageName.equals(adInfo
					.getPackageName())) {
				com.prirenia.util.Logger.log("已安装："+adInfo.getPackageName()+packageInfo.applicationInfo.packageName);
				return true;
			}

		}
		return false;
	}

	// 尝试运行应用
	final void launchApp(String packName,String mainActivity) {
		// Both the package and the activity class name are needed to build the explicit
		// ComponentName. If either is null or empty, the user gets a toast and nothing is started.
		if (TextUtils.isEmpty(mainActivity)||TextUtils.isEmpty(packName)) {
			Toast.makeText(getApplicationContext(), "mainActivity错误"+",运行异常",
					Toast.LENGTH_SHORT).show();
			return;
		}
		Intent runIntent = new Intent(Intent.ACTION_MAIN);
		runIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// FLAG_ACTIVITY_NEW_TASK starts the target app in its own task rather than on top of this
		// activity's task.
		runIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ComponentName componentName = new ComponentName(
				packName,
				mainActivity);
		com.prirenia.util.Logger.log(adInfo.getPackageName()+","+adInfo.getMainActivity());
		runIntent.setComponent(componentName);
		startActivity(runIntent);
		// 设置显示播放
		com.prirenia.util.Logger.log("6");
		showPlayButton();
	}

	// app试用
	private void showTryButton() {
		// Top-row counterpart of showPlayButton: the same green background and black text, with a
		// TryClickListener.
		topActionButton.setText("试玩");
		topActionButton.setTextColor(Color.BLACK);
		// 背景图片
		GradientDrawable back = ShapeUtil.createRoundRect(Color.parseColor("#00FF00"),
				6);
		topActionButton.setBackgroundDrawable(back);
		topActionButton.setOnClickListener(new TryClickListener(this));
	}

	// 上传下载开始的状态
	private void reportDownloadStart() {
		// Posts an empty body to the status path + k + "/" + id1 + "/" + ad id, all but the ad id
		// taken from phoneInfo. For example, k "a", id1 "b" and id 7 give path + "a/b/7". A
		// JSONException skips the report.
		ApiRequestTask<EmptyBean> rt = new DetailSendTask(this, EmptyBean.class, "POST");
		String p = "";
		try {
			// 解析所有的参数
			JSONObject p1 = new JSONObject(phoneInfo);
			com.prirenia.util.Logger.log("下载上传地址："
					+ new ApiEndpoints(false).getSaveWallApkStatusPath()
					+ p1.getString("k") + "/" + p1.getString("id1") + "/"+ adInfo.getId());
			rt.execute(p, new ApiEndpoints(false).getSaveWallApkStatusPath()
					+ p1.getString("k") + "/" + p1.getString("id1") + "/" + adInfo.getId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 上传流量
	private void reportTrafficUpload() {
		// Called from readIntentExtras, so it runs during onCreate before any view exists. It
		// needs phoneInfo and adInfo to be set already.
		ApiRequestTask<AdCreativeDId> rt = new DetailLoadTask(this, AdCreativeDId.class,
				"POST");
		String p = null;
		try {
			// 解析所有的参数
			JSONObject p1 = new JSONObject(phoneInfo);
			String p2 = p1.getString("r");
			// The first character of DeviceInfo's result is dropped and the rest is appended after
			// "ACId":<id>,. That text must therefore supply the remaining fields and the closing
			// brace for p to be complete JSON.
			String p3 = DeviceInfo.getInfo(
					getApplicationContext(), p2, 8, 1)
					.substring(1);
			p = "{\"DId\":\"" + deviceId + "\",\"ACId\":" + adInfo.getId() + ","
					+ p3;
			// The ts query parameter gives each report a distinct URL, as in reportAdClick.
			String url = new ApiEndpoints(false).getAdDisplayPath() + "?ts="
					+ System.currentTimeMillis();
			com.prirenia.util.Logger.log("流量上传地址：" + url);
			rt.execute(p, url);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
