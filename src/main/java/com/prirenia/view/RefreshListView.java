/*
 * A ListView with a pull-to-refresh header and a load-more footer, both hidden by a negative top
 * padding equal to their measured height and revealed by changing that padding. Touch handling
 * moves the header by a third of the finger's travel and steps the state from pulling to
 * release-ready to refreshing. Releasing while ready calls onRefresh on the ActionListener.
 * Reaching the last row calls onLoadMore once. The owner must call onRefreshComplete and
 * onLoadMoreComplete when done, since only they leave the refreshing and loading states.
 */
package com.prirenia.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirenia.util.view.DensityUtil;
import com.prirenia.util.view.DrawableLoader;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 继承{@code ListView}的自定义 {@code Layout}。 的OnScrollListener
 * 使用下拉刷新，到底部加载更多等功能
 */
public class RefreshListView extends ListView implements OnScrollListener {
	
	// 横幅Layout
	public static LinearLayout bannerLayout;
	private LinearLayout headerLayout;	
	private LinearLayout footerLayout;
	
	private RotateAnimation pullAnimation;
	private RotateAnimation releaseAnimation;
	
	private ActionListener refreshListener;
	/**
	 * Finger Y at ACTION_DOWN divided by 3, in the same scaled units as runY in onTouchEvent.
	 */
	private int touchStartY;
	/**
	 * Copied from onScroll; 0 means the header row is the first visible one, and only then does
	 * the header follow the finger.
	 */
	private int firstVisibleItem;
	//刷新状态标志: 1=下拉刷新 2=松开刷新 3=正在刷新中
	private int refreshState = 1;
	/**
	 * Measured in initHeader; the header is hidden at top padding -headerHeight and fully shown at
	 * 0.
	 */
	private int headerHeight;
	private int footerHeight;
	private int bannerHeight;
	/** 到底部标记，当滑到底部时更新 */
	private boolean reachedBottom;
	/** 正在加载标记，当执行更新的时候，进行标记，直到返回时更新 */
	private boolean loadingMore;
	
	//Header控件
	private TextView timeText;
	private TextView statusText;
	private ImageView arrowView;
	private ProgressBar progressView;
	
	public RefreshListView(Context context) {
		super(context);
		// Header, footer and banner are built before any adapter can be set, which keeps header
		// and footer added ahead of setAdapter as older platform versions require. Afterwards the
		// list listens to its own scroll events.
		initHeader(context);
		initFooter(context);
		initBanner(context);
		this.setOnScrollListener(this);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeader(context);
		initFooter(context);
		initBanner(context);
		this.setOnScrollListener(this);
	}
	
	/**
	 * 初始化Footer
	 * @param context
	 */
	private void initFooter(Context context){
		
		footerLayout = new LinearLayout(context);
		footerLayout.setOrientation(LinearLayout.VERTICAL);
		footerLayout.setLayoutParams(new LayoutParams
				(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		footerLayout.setBackgroundColor(Color.parseColor("#191919"));
		
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
				(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		//设置布局的margin边距
		int margin = DensityUtil.dip2px(context, 10f);
		layoutParams.setMargins(margin, margin, margin, margin);
		footerLayout.addView(layout, layoutParams);

		ProgressBar progress = new ProgressBar(context);
		progress.setLayoutParams(new LinearLayout.LayoutParams(50, 50));
		layout.addView(progress);
		
		TextView memberText = new TextView(context);
		memberText.setText("加载更多...");
		memberText.setTextSize(14);
		memberText.setTextColor(Color.WHITE);
		LinearLayout.LayoutParams memParams = new LinearLayout.LayoutParams
				(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		memParams.gravity = Gravity.CENTER_VERTICAL;
		layout.addView(memberText, memParams);
		
		// measure(0,0) uses unspecified specs and yields the natural height. That height becomes a
		// negative top padding that hides the footer until onScrollStateChanged sets it to 0.
		footerLayout.measure(0,0);
		footerHeight = footerLayout.getMeasuredHeight();
		footerLayout.setPadding(0, -footerHeight, 0, 0);
		this.addFooterView(footerLayout);
	}
	
	/**
	 * 初始化Header
	 * @param context
	 */
	private void initHeader(Context context) {
		
		//自定义的下拉刷新的布局
		headerLayout = new LinearLayout(context);
		headerLayout.setLayoutParams(new LayoutParams
				(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		headerLayout.setBackgroundColor(Color.parseColor("#191919"));
		
		LinearLayout layoutMethod = new LinearLayout(context);
		layoutMethod.setOrientation(LinearLayout.HORIZONTAL);
		layoutMethod.setGravity(Gravity.RIGHT);
		layoutMethod.setLayoutParams(new LinearLayout.LayoutParams(0, 100, 1f));
		
		// 图片Layout
		FrameLayout pullLayout = new FrameLayout(context);
		LinearLayout.LayoutParams layoutParams = 
				new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		
		//下拉箭头ImageView
		arrowView = new ImageView(context);
		arrowView.setImageDrawable(DrawableLoader.loadDrawable(context, "arrow.png"));
		LinearLayout.LayoutParams layoutParams2 = 
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams2.gravity = Gravity.CENTER;
		pullLayout.addView(arrowView, layoutParams2);
		
		//更新的进度条
		progressView = new ProgressBar(context);
		progressView.setVisibility(View.GONE);
		LinearLayout.LayoutParams progressP = 
				new LinearLayout.LayoutParams(50,50);
		progressP.gravity = Gravity.CENTER;
		pullLayout.addView(progressView, progressP);
		
		// 文本Layout
		LinearLayout layoutText = new LinearLayout(context);
		layoutText.setOrientation(LinearLayout.VERTICAL);
		layoutText.setGravity(Gravity.LEFT);
		layoutText.setLayoutParams(new LinearLayout.LayoutParams
				(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		headerLayout.addView(layoutText);
		
		// tips
		statusText = new TextView(context);
		statusText.setText("下拉刷新");
		statusText.setGravity(Gravity.CENTER);
		statusText.setTextSize(14);
		statusText.setTextColor(Color.WHITE);
		statusText.setLayoutParams(new LinearLayout.LayoutParams
				(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		statusText.setPadding(0, 5, 0, 0);
		layoutText.addView(statusText);
		
		//更新的时间
		timeText = new TextView(context);
		timeText.setText("最后刷新时间");
		timeText.setTextSize(14);
		timeText.setSingleLine();
		timeText.setGravity(Gravity.CENTER);
		timeText.setLayoutParams(new LinearLayout.LayoutParams
				(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		layoutText.addView(timeText);
		layoutText.addView(pullLayout, layoutParams);
		// Same hiding by padding; onTouchEvent moves this padding from -headerHeight upward as the
		// finger drags.
		headerLayout.measure(0,0);
		headerHeight = headerLayout.getMeasuredHeight();
		headerLayout.setPadding(0,-headerHeight,0,0);
		//添加为头部
		this.addHeaderView(headerLayout);
		initAnimations();
	}
	
	/**
	 * 设置刷新监听器
	 * @param l 监听器
	 */
	public void setOnRefreshListener(ActionListener l){
		// The listener may stay null; every callback site checks for null first.
		refreshListener = l;
	}

	/**
	 * 初始化箭头动画
	 */
	private void initAnimations(){
		// With fillAfter the arrow keeps its end angle: pulling turns it from 0 to -180 degrees,
		// and the release animation continues from -180 to -360, which looks the same as 0.
		pullAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF,.5f,RotateAnimation.RELATIVE_TO_SELF,.5f);
		pullAnimation.setDuration(500);
		pullAnimation.setFillAfter(true);
		
		releaseAnimation = new RotateAnimation(-180, -360,
				RotateAnimation.RELATIVE_TO_SELF,.5f,RotateAnimation.RELATIVE_TO_SELF,.5f);
		releaseAnimation.setDuration(500);
		releaseAnimation.setFillAfter(true);
	}
	
	/**
	 * 获取更新时间
	 * @return
	 */
	private String getTime(){
		// Formats the current time in the default time zone as year-month-day
		// hours:minutes:seconds.
		Date date = new Date();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return simpleDateFormat.format(date);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * Down records the start; move drags the header while the list is at its top; up either starts
	 * a refresh or hides the header again.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		switch (ev.getAction()){
			case MotionEvent.ACTION_DOWN:
				// Y is divided by 3 here and in ACTION_MOVE. For example, with headerHeight 100,
				// down at y 300 stores 100, and a move to y 660 gives runY 220 and paddingTop -100
				// + 220 - 100 = 20.
				touchStartY = (int)ev.getY() / 3;
				break;
			case MotionEvent.ACTION_UP:
				// A release in state 2 switches to refreshing, calls onRefresh and leaves the
				// header fully shown at padding 0. A release in state 1 hides the header again,
				// and state 3 changes nothing here.
				if (refreshState == 2){
					refreshState = 3;
					updateRefreshState();
					if (refreshListener != null){
						refreshListener.onRefresh();
					}
					headerLayout.setPadding(0, 0, 0, 0);
				}else if (refreshState == 1){
					headerLayout.setPadding(0, -headerHeight, 0, 0);
				}
					break;
			case MotionEvent.ACTION_MOVE:

				if (touchStartY == -1){
					touchStartY = (int)ev.getY();
				}
				// While refreshing, drags are ignored, so the header stays put until
				// onRefreshComplete.
				if(refreshState == 3){//正在刷新中
					break;
				}

				int runY = (int)ev.getY() / 3;
				int paddingTop = -headerHeight + runY - touchStartY;
				//列表位于顶部时，更新头部
				if (firstVisibleItem == 0 && (-headerHeight < paddingTop)) {
					if (paddingTop > 0 && refreshState ==1){
						refreshState = 2;
						updateRefreshState();
					}
					if (paddingTop < 0 && refreshState ==2){
						refreshState = 1;
						updateRefreshState();
					}

					headerLayout.setPadding(0, paddingTop, 0, 0);
					return true;
				}
				break;
		}

		//非下拉刷新状态时拦截拖动事件
		if (refreshState == 1){
			// In states 2 and 3 events are consumed here instead of being passed to the list.
			return super.onTouchEvent(ev);
		} else {
			return true;
		}
	}
	
	
	/**
	 * 更新下拉View
	 */
	private void updateRefreshState(){
		// States 1 and 2 change only the arrow animation and the text. State 3 swaps the arrow for
		// the spinner and stamps the current time, which onRefreshComplete undoes except for the
		// time text.
		switch (refreshState){
			case 1: //下拉刷新
				statusText.setText("下拉刷新");
				arrowView.startAnimation(releaseAnimation);
				break;
			case 2: //松开刷新
				statusText.setText("松开刷新");
				arrowView.startAnimation(pullAnimation);
				break;
			case 3: //正在刷新中
				arrowView.clearAnimation();
				arrowView.setVisibility(View.GONE);
				progressView.setVisibility(View.VISIBLE);
				statusText.setText("正在刷新中");
				timeText.setText(getTime());
				break;
		}
	}
	
	/**
	 * 滑动到底部事件
	 * @param view
	 * @param scrollState
	 */
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fires when a fling or idle state arrives while the last row is visible; loadingMore
		// blocks further onLoadMore calls until onLoadMoreComplete clears it.
		if ((scrollState == SCROLL_STATE_FLING || scrollState == SCROLL_STATE_IDLE)
				&& reachedBottom && !loadingMore){ //滑动到底时，更新事件被执行
			
			loadingMore = true;
			footerLayout.setPadding(0, 0, 0, 0); //Footer顶起
			setSelection(getCount()); //列表移动到底部
			if (refreshListener != null){ //加载更多，进行Item新增
				refreshListener.onLoadMore();
			}
		}	
	}
	
	/**
	 * totalItemCount includes the header and footer rows, so reachedBottom turns true when the
	 * footer row is the last visible position.
	 */
	public void onScroll(AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) {
		
		this.firstVisibleItem = firstVisibleItem;
		//如果显示到最底部，则标记底部标志
		if (this.getLastVisiblePosition() == totalItemCount -1){
			reachedBottom = true;
		}else {
			reachedBottom = false;
		}
	}
	
	/**
	 * 完成下拉刷新操作
	 */
	public void onRefreshComplete(){
		// Hides the header, restores the arrow and status text, and returns to state 1; the time
		// text keeps the last refresh stamp.
		headerLayout.setPadding(0,-headerHeight,0,0);
		arrowView.setVisibility(View.VISIBLE);
		progressView.setVisibility(View.GONE);
		statusText.setText("下拉刷新");
		refreshState = 1;
	}
	
	/**
	 * 完成加载更多操作
	 */
	public void onLoadMoreComplete(){
		// Hides the footer again and allows the next onLoadMore.
		footerLayout.setPadding(0, -footerHeight, 0, 0);
		loadingMore = false;
	}
	
	/**
	 * 初始化头部广告控件
	 * @param context
	 */
	private void initBanner(Context context){
		// Builds a hidden banner row in the static field, so a newer instance replaces the banner
		// of an earlier one; bannerHeight is measured before the row is set to GONE.
		bannerLayout = new LinearLayout(context);
		bannerLayout.setOrientation(LinearLayout.VERTICAL);//垂直LinearLayout布局
		bannerLayout.setLayoutParams(new LayoutParams
				(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		LinearLayout layoutInRelative = new LinearLayout(context);
		layoutInRelative.setGravity(Gravity.CENTER_VERTICAL);
		layoutInRelative.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams layoutInRelativeLayoutParams = new LinearLayout.LayoutParams
				(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,1f);
		bannerLayout.addView(layoutInRelative,layoutInRelativeLayoutParams);
		
		ImageView logo = new ImageView(context);
		logo.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		logo.setImageDrawable(DrawableLoader.loadDrawable(context, "logo.png"));
		logo.setPadding(0, 0, 0, 0);
		layoutInRelative.addView(logo);
		
		//赚取说明
		ImageView instructions = new ImageView(context);
		instructions.setLayoutParams(new RelativeLayout.LayoutParams
				(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		instructions.setImageDrawable(DrawableLoader.loadDrawable(context, "instructions.png"));
		instructions.setPadding(200, 0, 0, 0);
		layoutInRelative.addView(instructions);

		TextView instructText = new TextView(context);
		instructText.setText(" 赚取说明  |  ");
		instructText.setTextSize(16f);
		LinearLayout.LayoutParams instLayo = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		instLayo.gravity = Gravity.CENTER_VERTICAL;
		layoutInRelative.addView(instructText, instLayo);
		
		ImageView feedBack = new ImageView(context);
		feedBack.setLayoutParams(new RelativeLayout.LayoutParams
				(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		feedBack.setImageDrawable(DrawableLoader.loadDrawable(context, "feedback.png"));
		feedBack.setPadding(3, 0, 0, 0);
		layoutInRelative.addView(feedBack);

		TextView feedText = new TextView(context);
		feedText.setText(" 用户反馈");
		feedText.setTextSize(16f);
		LinearLayout.LayoutParams feedBackL = new LinearLayout.LayoutParams
				(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		feedBackL.gravity = Gravity.CENTER_VERTICAL;
		layoutInRelative.addView(feedText, feedBackL);

		bannerLayout.measure(0,0);
		bannerHeight = bannerLayout.getMeasuredHeight();
		bannerLayout.setPadding(0, 0, 0, 0);
		bannerLayout.setVisibility(View.GONE);
	}
}
