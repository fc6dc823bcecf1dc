/*
 * Builds each row of a task list in code and binds it to one entry of the WallAppUserTaskList
 * given at construction. A row is created only when no recycled view is passed. Its child views
 * are kept in a TaskListHolder stored as the row's tag, and every call refills them from
 * dataSource.getTaskList().get(position). The icon and title come from the task's AdCreative,
 * while the task name and task points come from the task itself.
 */
package com.prirenia.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirenia.beans.WallAppUserTaskList;
import com.prirenia.util.Logger;
import com.prirenia.util.cache.ImageLoader;
import com.prirenia.util.view.DensityUtil;
import com.prirenia.util.view.DrawableLoader;
import com.prirenia.util.view.ShapeUtil;

/**
 * 
 * 功能说明 列表管理适配器。
 */
public class TaskListAdapter extends BaseAdapter {
	// 上下文
	private Context context;
	// 数据源
	private WallAppUserTaskList dataSource;
	// 图片加载
	private ImageLoader imageCache;

	/**
	 * The data object is kept as given, so the row count and every bound value are read from it at
	 * the moment getView runs.
	 */
	public TaskListAdapter(Context cx, WallAppUserTaskList data) {
		context = cx;
		dataSource = data;
		imageCache = new ImageLoader();
	}

	@Override
	public int getCount() {
		// The count is the size of the task list inside the data object, so that list must be
		// non-null whenever the list view asks.
		return this.dataSource.getTaskList().size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * 显示一个广告详细信息
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TaskListHolder holder = null;
		LinearLayout layout = null;
		if (convertView == null) {
			/**
			 * 在代码中动态构建布局
			 */
			// layout
			layout = new LinearLayout(context);
			// Both dimensions are FILL_PARENT here, unlike the ad list, which wraps the row
			// height.
			AbsListView.LayoutParams ablp = new AbsListView.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			layout.setLayoutParams(ablp);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.setGravity(Gravity.CENTER_VERTICAL);
			int padding5pixels = DensityUtil.dip2px(context, 5);
			layout.setPadding(padding5pixels, padding5pixels, padding5pixels, padding5pixels);
			// ImageView
			RecyclingImageView imageView = new RecyclingImageView(context);
			int width = DensityUtil.dip2px(context, 48);
			AbsListView.LayoutParams alp = new AbsListView.LayoutParams(width, width);
			imageView.setLayoutParams(alp);
			// 载入一个默认图片
			Drawable empty = DrawableLoader.loadDrawable(context, "ad_empty_photo.png");
			imageView.setImageDrawable(empty);
			layout.addView(imageView);
			// vertical RelativeLayout
			RelativeLayout verticalRelativeLayout2 = new RelativeLayout(context);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);
			verticalRelativeLayout2.setLayoutParams(lp);

			// 标题 TextView
			TextView textView = new TextView(context);
			textView.setSingleLine();
			// Ids 13, 14 and 15 are referenced by the BELOW rules further down, so they must
			// change together.
			textView.setId(13);
			textView.setTextSize(15);
			textView.setTextColor(Color.BLACK);
			textView.setTypeface(null, Typeface.BOLD);

			RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
					new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			int topMargin = DensityUtil.dip2px(context, 1);
			relParams.topMargin = topMargin;
			int leftMargin = DensityUtil.dip2px(context, 5);
			relParams.leftMargin = leftMargin;
			verticalRelativeLayout2.addView(textView, relParams);

			// 任务名称 TextView
			TextView textView2 = new TextView(context);
			textView2.setEms(13);
			textView2.setId(15);
			textView2.setSingleLine();
			textView2.setTextSize(13);
			textView2.setTextColor(Color.parseColor("#FC9D03"));
			RelativeLayout.LayoutParams relParams2 = new RelativeLayout.LayoutParams(
					new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			// The task name is placed under the title (id 13).
			relParams2.addRule(RelativeLayout.BELOW, 13);
			int topMargin2 = DensityUtil.dip2px(context, 3);
			relParams2.topMargin = topMargin2;
			int leftMargin2 = DensityUtil.dip2px(context, 5);
			relParams2.leftMargin = leftMargin2;
			verticalRelativeLayout2.addView(textView2, relParams2);

			// 添加控按钮
			TextView textView3 = new TextView(context);
			textView3.setId(14);
			textView3.setTextSize(13);
			textView3.setTextColor(Color.WHITE);
			textView3.setGravity(Gravity.CENTER);
			ShapeUtil.createRoundRect(Color.parseColor("#FC9D03"), 6);
			Drawable drawable = DrawableLoader.loadDrawable(context, "bg.png");
			textView3.setBackgroundDrawable(drawable);
			int textViewWidth = DensityUtil.dip2px(context, 50);
			int textViewHeight = DensityUtil.dip2px(context, 19);
			RelativeLayout.LayoutParams customP = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(
					textViewWidth, textViewHeight));
			// The reward button is pinned to the right edge, a converted 5 below the top.
			customP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			int topMargin3 = DensityUtil.dip2px(context, 5);
			customP.topMargin = topMargin3;
			int rightMargin = DensityUtil.dip2px(context, 1);
			customP.rightMargin = rightMargin;
			verticalRelativeLayout2.addView(textView3, customP);

			// 第四行：TextView
			TextView textView4 = new TextView(context);
			textView4.setSingleLine();
			textView4.setTextSize(10);
			customP = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));
			customP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			// The footnote is right-aligned under the reward button (id 14).
			customP.addRule(RelativeLayout.BELOW, 14);
			int topMargin4 = DensityUtil.dip2px(context, 2);
			customP.rightMargin = DensityUtil.dip2px(context, 3);
			customP.topMargin = topMargin4;
			verticalRelativeLayout2.addView(textView4, customP);

			layout.addView(verticalRelativeLayout2);

			// 定义声明一个ViewHolder
			holder = new TaskListHolder(this);
			holder.icon = imageView;
			holder.titleView = textView;
			holder.descView = textView2;
			holder.rewardView = textView3;
			holder.footnoteView = textView4;

			layout.setTag(holder);
		} else {
			layout = (LinearLayout) convertView;
			holder = (TaskListHolder) layout.getTag();
		}

		if (dataSource != null) {
			// 只加载宽度为72的图标
			for (int i = 0; i < dataSource.getTaskList().get(position).getAdCreative().getImageList().size(); i++) {
				// Only images whose width string ends in "72" are shown. Each match is logged and
				// sent to the loader, so several matches mean several display calls on one icon.
				if (dataSource.getTaskList().get(position).getAdCreative().getImageList().get(i).getWidth()
						.endsWith("72")) {
					Logger.log("任务Icaon:"
							+ dataSource.getTaskList().get(position).getAdCreative().getImageList().get(i).getUrl());
					imageCache.display(holder.icon, dataSource.getTaskList().get(position).getAdCreative().getImageList()
							.get(i).getUrl(), DrawableLoader.loadDrawable(context, "ad_empty_photo.png"));
				}
			}

			holder.titleView.setText(dataSource.getTaskList().get(position).getAdCreative().getTitle());
		} else {
			// With no data object, a short toast appears and the title shows a failure text.
			Toast.makeText(context, "没有获取数据", Toast.LENGTH_SHORT).show();
			holder.titleView.setText("获取数据失败");
		}

		holder.descView.setText(dataSource.getTaskList().get(position).getTaskName());
		holder.rewardView.setText(String.valueOf(dataSource.getTaskList().get(position).getTaskPoint()));
		holder.footnoteView.setText("追加奖励");

		// Even positions get #F7F7F7 and odd ones white, the reverse of the ad list; position 0,
		// for example, is grey.
		if (position % 2 == 0) {
			layout.setBackgroundColor(Color.parseColor("#F7F7F7"));
		} else {
			layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
		}
		return layout;
	}
}
