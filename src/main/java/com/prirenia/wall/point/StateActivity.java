/*
 * Shows a fixed explanation screen built entirely in code. onCreate drops the window title, and
 * setupLayout builds a vertical root holding a title bar. setupScrollContent then adds a scroll
 * view of headings, paragraphs and an image banner, ending with the footer from createFooter. All
 * text is fixed, and the only click listener is on the back icon.
 */
package com.prirenia.wall.point;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prirenia.util.view.DensityUtil;
import com.prirenia.util.view.DrawableLoader;
import com.prirenia.view.LayoutFactory;
import com.prirenia.view.ViewFactory;

// 积分说明页面
public class StateActivity extends Activity {

	/**
	 * Single child of the scroll view, and every section and the footer are added to it.
	 */
	private LinearLayout contentLayout;
	/**
	 * Root vertical layout passed to setContentView. The title bar is added before the scroll
	 * view, so it stays above the scrolling text.
	 */
	private LinearLayout layout;
	/**
	 * Assigned inside createFooter and again from its return value, and both assignments store the
	 * same layout.
	 */
	private LinearLayout footerLayout;
	
	private RelativeLayout titleLayout;
	private ScrollView scrollview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView, or Android throws.
		// setupLayout only builds views, so it can run in between.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setupLayout();
		setContentView(layout);
	}

	private void setupLayout() {
		
		// 创建根布局
		layout = LayoutFactory.createVerticalLayout(getApplicationContext());
		
		titleLayout = LayoutFactory.createTitleBar(getApplicationContext());
		titleLayout.setId(60);
		layout.setBackgroundColor(Color.parseColor("#ffffff"));

		// 构造返回
		ImageView back = LayoutFactory.createBackIcon(getApplicationContext());
		// The ids feed the layout params below: createDividerParams receives 40, this icon's id,
		// and createTextParams receives 50, the divider's id. Changing one of these ids means
		// changing its reference too.
		back.setId(40);
		back.setOnClickListener(new StateBackClickListener(this));

		RelativeLayout.LayoutParams rl = LayoutFactory
				.createTitleIconParams(getApplicationContext());
		titleLayout.addView(back, rl);

		// 分隔线
		View line = LayoutFactory.createTitleLine(getApplicationContext());
		line.setId(50);
		
		RelativeLayout.LayoutParams rl2 = LayoutFactory.createDividerParams(
				getApplicationContext(), 40);
		titleLayout.addView(line, rl2);

		// 增加标题
		TextView titleText = LayoutFactory.createTitleText(getApplicationContext());
		titleText.setId(10);
		titleText.setText("赚取说明");

		RelativeLayout.LayoutParams rl3 = LayoutFactory.createTextParams(50);

		titleLayout.addView(titleText, rl3);

		layout.addView(titleLayout);
		
		
		// Called after the title bar is added, so the scroll view comes below it in the vertical
		// root.
		setupScrollContent();
		

	}

	/**
	 * The suppression covers setBackgroundDrawable and FILL_PARENT, both deprecated in the Android
	 * SDK.
	 */
	@SuppressWarnings("deprecation")
	private void setupScrollContent(){
		
		scrollview = ViewFactory.createScrollView(getApplicationContext());
		layout.addView(scrollview);
		scrollview.setVisibility(View.VISIBLE);

		// A ScrollView takes just one direct child, so every section goes into this layout rather
		// than into the scroll view.
		contentLayout = new LinearLayout(this);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		// These paddings are raw pixels, while the fixed heights further down go through dip2px.
		contentLayout.setPadding(20, 20, 20, 20);
		contentLayout.setFocusable(true);
		contentLayout.setFocusableInTouchMode(true);
		contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		scrollview.addView(contentLayout);
		
		// Headings use 18sp bold yellow text and body paragraphs 16sp black, each with 20px bottom
		// padding to space the sections.
		TextView iconText = new TextView(this);
		iconText.setText("奖励赚取说明");
		iconText.setTextSize(18);		
		iconText.setPadding(0, 0, 0, 20);
		iconText.setTextColor(Color.parseColor("#FFCC03"));
		iconText.getPaint().setFakeBoldText(true);
		
		RelativeLayout.LayoutParams tx = LayoutFactory.createLayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		contentLayout.addView(iconText,tx);
		
		
		TextView tmId = new TextView(this);
		tmId.setText("本列表内所有的推荐应用和游戏均为官方提供，是经过严格测试的绿色免费应用，请放心使用。");
		tmId.setTextSize(16);
		tmId.setPadding(0, 0, 0, 20);
		tmId.setTextColor(Color.parseColor("#000000"));

		RelativeLayout.LayoutParams tmIdText = LayoutFactory.createLayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		contentLayout.addView(tmId, tmIdText);

		
		TextView sign = new TextView(this);
		sign.setText("如何获取免费奖励");
		sign.setTextSize(18);		
		sign.setPadding(0, 0, 0, 20);
		sign.setTextColor(Color.parseColor("#FFCC03"));
		sign.getPaint().setFakeBoldText(true);
		
		RelativeLayout.LayoutParams pn = LayoutFactory.createLayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		contentLayout.addView(sign,pn);
		
		
		// Banner with no text. state.jpg is drawn as its background, so the image is stretched to
		// full width and a height of dip2px(48).
		TextView mId = new TextView(this);
		mId.setTextSize(18);
		mId.setPadding(10, 0, 10, 20);
		mId.getPaint().setFakeBoldText(true);
		mId.setBackgroundDrawable(DrawableLoader.loadDrawable(getApplicationContext(), "state.jpg"));
		
		RelativeLayout.LayoutParams mIdLayout = LayoutFactory.createLayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, DensityUtil.dip2px(getApplicationContext(), 48));
		
		contentLayout.addView(mId, mIdLayout);
		
		
		TextView bm = new TextView(this);
		bm.setText("完成任务后不返回积分?");
		bm.setTextSize(18);		
		// Unlike the other headings, this one also has top padding, which separates it from the
		// banner above.
		bm.setPadding(0, 20, 0, 20);
		bm.setTextColor(Color.parseColor("#FFCC03"));
		bm.getPaint().setFakeBoldText(true);
		
		RelativeLayout.LayoutParams bi = LayoutFactory.createLayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		contentLayout.addView(bm,bi);
		
		TextView bit = new TextView(this);
		// Each \r\n\n sequence ends an item and leaves a blank line before the next, and the
		// leading spaces indent the numbers.
		bit.setText(" 1.请确保网络连接是否正常；\r\n\n 2.是否按照广告要求的任务流程进行操作，对于部分广告需要体验或注册才能生效；\r\n\n 3.首次实际使用应用的时间不应低于1分钟，才能确保您返回应用时能够及时获取积分；\r\n\n 4. 您成功完成任务后，平台系统需要一定的时间来反馈用户奖励，一般时间在3分钟以内，请您耐心等待。\r\n\n 5.请勿在几个不同的广告墙上下载安装同一个任务应用，重复安装同一个任务应用会导致您获取奖励失败。\r\n\n        感谢您对蓝鲸平台的大力支持，如果您发现违法违规应用，请通过“用户反馈”功能向我们进行举报，我们将致力于为您提供更好更贴心的服务!");
		bit.setTextSize(16);
		bit.setPadding(0, 0, 0, 20);
		bit.setTextColor(Color.parseColor("#000000"));

		RelativeLayout.LayoutParams text3 = LayoutFactory.createLayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		contentLayout.addView(bit, text3);
		
		footerLayout = createFooter();

		// The footer is the last child of contentLayout, so it scrolls with the text and follows
		// the final paragraph instead of staying at the screen's bottom.
		contentLayout.addView(footerLayout);
		
		
	}
	
	
	// 创建页脚
	private LinearLayout createFooter() {

		// Builds a horizontal row with a logo on the left and, beside it, a right-aligned group of
		// instruction and feedback icons with labels, and returns it for setupScrollContent to
		// add.
		footerLayout = new LinearLayout(this);
		footerLayout.setOrientation(LinearLayout.HORIZONTAL);
		footerLayout.setLayoutParams(new AbsListView.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

		// Holds only the logo, centred vertically.
		LinearLayout frameLayout = new LinearLayout(this);
		frameLayout.setGravity(Gravity.CENTER_VERTICAL);
		frameLayout.setOrientation(LinearLayout.HORIZONTAL);

		RelativeLayout.LayoutParams frameparams = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		frameparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);		
		footerLayout.addView(frameLayout, frameparams);
		
		ImageView logo;
		logo = new ImageView(this);
		logo.setLayoutParams(new RelativeLayout.LayoutParams(
				DensityUtil.dip2px(getApplicationContext(), 80), DensityUtil.dip2px(getApplicationContext(), 30)));
		logo.setImageDrawable(DrawableLoader.loadDrawable(this, "logo.png"));
		logo.setPadding(10, 0, 0, 0);

		frameLayout.addView(logo);

		// Right-hand group that takes the remaining width at a height of dip2px(25). Its gravity
		// pushes the content right, and 10px right padding keeps it off the edge.
		LinearLayout back = new LinearLayout(this);
		back.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		back.setOrientation(LinearLayout.HORIZONTAL);
		back.setPadding(0, 0, 10, 0);
		RelativeLayout.LayoutParams backparams = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, DensityUtil.dip2px(getApplicationContext(), 25));
		backparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

		footerLayout.addView(back, backparams);

		ImageView backimage = new ImageView(this);
		backimage.setLayoutParams(new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		backimage.setImageDrawable(DrawableLoader.loadDrawable(this, "instructions.png"));

		TextView backtext = new TextView(this);
		backtext.setText(" 赚取说明  |  ");
		backtext.setTextSize(14);
		// Both labels get fixed boxes of dip2px(60) by dip2px(20), vertically centred in the row.
		LinearLayout.LayoutParams backtextparams = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(getApplicationContext(), 60), DensityUtil.dip2px(getApplicationContext(), 20));
		backtextparams.gravity = Gravity.CENTER_VERTICAL;


		ImageView feedback = new ImageView(this);
		feedback.setLayoutParams(new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		feedback.setImageDrawable(DrawableLoader.loadDrawable(this, "feedback.png"));
		// Small left padding separates the feedback icon from the label before it.
		feedback.setPadding(DensityUtil.dip2px(getApplicationContext(), 3), 0, 0, 0);

		TextView feedbacktext = new TextView(this);
		feedbacktext.setFocusable(true);
		feedbacktext.setText(" 用户反馈");
		feedbacktext.setTextSize(14);
		LinearLayout.LayoutParams feedbacktextparams = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(getApplicationContext(), 60), DensityUtil.dip2px(getApplicationContext(), 20));
		feedbacktextparams.gravity = Gravity.CENTER_VERTICAL;
		// The order of these addView calls sets the left-to-right order: instruction icon, its
		// label, feedback icon, its label.
		back.addView(backimage);
		back.addView(backtext, backtextparams);
		back.addView(feedback);
		back.addView(feedbacktext, feedbacktextparams);

		footerLayout.setPadding(0, 0, 0, 0);
		
		// Bottom gravity places the children at the footer's lower edge, centred horizontally.
		footerLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		
		return footerLayout;

	}

}
