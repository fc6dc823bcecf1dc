/*
 * Feeds a list view with ad rows built entirely in code, one row per AdCreative in the list given
 * at construction. getView builds a new row only when the list passes no recycled view. It stores
 * that row's child views in an AdViewHolder set as the row's tag, then refills the holder from
 * items.get(position) on every call. The page type, fixed at construction, picks one of two row
 * shapes: a compact icon, title and intro row when it ends with "RecommonWall", otherwise a richer
 * row with size, intro, task name, points and a footnote. Every icon request goes through the
 * adapter's own ImageLoader.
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

import com.prirenia.beans.AdCreative;
import com.prirenia.util.cache.ImageLoader;
import com.prirenia.util.view.DensityUtil;
import com.prirenia.util.view.DrawableLoader;
import com.prirenia.util.view.ShapeUtil;

import java.util.List;

/**
 * 
 * 功能说明 列表管理适配器。
 */
public class AdListAdapter2 extends BaseAdapter{
  /**
   * Used to build every view of a row and to load the placeholder and background drawables through
   * DrawableLoader.
   */
  private Context context;  
  /**
   * 广告列表
   */
  private List<AdCreative> items;  
  
  /**
   * One loader per adapter, shared by every row this adapter binds.
   */
  private ImageLoader imageCache;
  /**
   * 以“RecommonWall”结尾表示头条状态，否则为普通状态
   */
  private String pageType;
  
  /**
   * The list is stored by reference, so later changes by the caller show up in getCount and
   * getView. pageType must be non-null, since getView calls endsWith on it.
   */
  public AdListAdapter2(Context cx,List<AdCreative> items,String pageType){
    context = cx;
    this.items=items; 
    imageCache = new ImageLoader();
    this.pageType=pageType;
  }
  
  @Override
  public int getCount() {
    // Row count follows the list size directly, so an empty list shows no rows.
    return this.items.size();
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
    AdViewHolder holder = null;
    LinearLayout layout = null;
    if(convertView == null){
      /**
       * 在代码中动态构建布局
       */
      // layout
      layout = new LinearLayout(context);
      // The row fills the list's width and wraps its height around the icon and the text column.
      AbsListView.LayoutParams ablp = new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
      layout.setLayoutParams(ablp);
      layout.setOrientation(LinearLayout.HORIZONTAL);
      layout.setGravity(Gravity.CENTER_VERTICAL);
      // The same converted value pads all four sides of the row.
      int padding5pixels = DensityUtil.dip2px(context,5);
      layout.setPadding(padding5pixels, padding5pixels, padding5pixels, padding5pixels);
      // ImageView
      RecyclingImageView imageView = new RecyclingImageView(context);
      // The icon is square: one converted 48 is used for both width and height.
      int width = DensityUtil.dip2px(context,48);
      AbsListView.LayoutParams alp = new AbsListView.LayoutParams(width,width);
      imageView.setLayoutParams(alp);
      // 载入一个默认图片
      Drawable empty=DrawableLoader.loadDrawable(context, "ad_empty_photo.png");  
      imageView.setImageDrawable(empty);
      layout.addView(imageView);
      // This branch must match the binding below. The compact row sets only titleView and
      // pointView and leaves the holder's other fields null, and the binding for this page type
      // touches only those two.
      if(pageType.endsWith("RecommonWall")){
          // vertical LinearLayout
          LinearLayout linearLayout = new LinearLayout(context);
          AbsListView.LayoutParams lp=new AbsListView.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
          linearLayout.setLayoutParams(lp);
          linearLayout.setOrientation(LinearLayout.VERTICAL);
          linearLayout.setGravity(Gravity.CENTER_VERTICAL);
          linearLayout.setPadding(DensityUtil.dip2px(context,15), 0, 0,0 );
          // first TextView
          TextView textView0 = new TextView(context);
          // Width is held to 10 ems so a long title stays cut on one line instead of widening the
          // column.
          textView0.setEms(10);
          textView0.setSingleLine();
          textView0.setTextAppearance(context, android.R.style.TextAppearance_Medium);
          textView0.setTextColor(Color.BLACK);
          textView0.setTypeface(null, Typeface.BOLD);
          // second TextView
          TextView textView = new TextView(context);
          textView.setEms(15);
          textView.setSingleLine();
          textView.setTextAppearance(context, android.R.style.TextAppearance_Small);
          textView.setTextColor(Color.BLACK);
          linearLayout.addView(textView0);
          linearLayout.addView(textView);
          layout.addView(linearLayout);
          
          // 定义声明一个ViewHolder
          holder = new AdViewHolder();
          holder.icon = imageView;
          holder.titleView = textView0;
          // In this shape pointView shows the introduction text, not points.
          holder.pointView = textView;
          layout.setTag(holder);
      }else{
        RelativeLayout verticalRelativeLayout2 = new RelativeLayout(context);
        RelativeLayout.LayoutParams customLayout = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
        verticalRelativeLayout2.setLayoutParams(customLayout);
        
        // title TextView
        TextView textView = new TextView(context);
        textView.setSingleLine();
        // Ids 13 to 17 are what the addRule calls refer to: 13 is the title, 14 the points button,
        // 15 the intro, 16 the size and 17 the task name. Renumbering one means updating every
        // rule that names it.
        textView.setId(13);
        textView.setTextSize(15);
        textView.setTextColor(Color.BLACK);
        textView.setTypeface(null, Typeface.BOLD);
        RelativeLayout.LayoutParams  relParams = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
        int topMargin = DensityUtil.dip2px(context, 1);
        relParams.topMargin = topMargin;
        int leftMargin = DensityUtil.dip2px(context, 5);
        relParams.leftMargin = leftMargin;
        verticalRelativeLayout2.addView(textView,relParams);
        
        // 文件大小 TextView
        TextView textView4 = new TextView(context);
        textView4.setId(16); 
        textView4.setSingleLine();
        textView4.setTextSize(14);
        RelativeLayout.LayoutParams  relParams4 = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
        // The size text sits to the right of the title (id 13) on the first line.
        relParams4.addRule(RelativeLayout.RIGHT_OF,13); 
        int topMargin4 = DensityUtil.dip2px(context, 2);
        relParams4.topMargin = topMargin4;
        int leftMargin4 = DensityUtil.dip2px(context, 2);
        relParams4.leftMargin = leftMargin4;
        verticalRelativeLayout2.addView(textView4,relParams4);
        
        // 简介 TextView
        TextView textView2 = new TextView(context);
        textView2.setEms(13);
        textView2.setId(15);
        textView2.setSingleLine();
        textView2.setTextSize(13);
        textView2.setTextColor(Color.BLACK);
        RelativeLayout.LayoutParams  relParams2 = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
        // The intro goes under the title and the task name under the intro, giving three stacked
        // lines on the left.
        relParams2.addRule(RelativeLayout.BELOW,13); 
        int topMargin2 = DensityUtil.dip2px(context, 3);
        relParams2.topMargin = topMargin2;
        int leftMargin2 = DensityUtil.dip2px(context, 5);
        relParams2.leftMargin = leftMargin2;
        verticalRelativeLayout2.addView(textView2,relParams2);
        
        // 任务名称 TextView
        TextView textView5 = new TextView(context);
        textView5.setEms(13);
        textView5.setId(17);
        textView5.setSingleLine();
        textView5.setTextSize(13);
        textView5.setTextColor(Color.parseColor("#FC9D03"));
        RelativeLayout.LayoutParams  relParams5 = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
        relParams5.addRule(RelativeLayout.BELOW,15); 
        int topMargin5 = DensityUtil.dip2px(context, 3);
        relParams5.topMargin = topMargin5;
        int leftMargin5 = DensityUtil.dip2px(context, 5);
        relParams5.leftMargin = leftMargin5;
        verticalRelativeLayout2.addView(textView5,relParams5);
        
        // 添加控按钮
        TextView textView3 = new TextView(context);
        textView3.setId(14);
        textView3.setTextSize(13);
        textView3.setTextColor(Color.WHITE);              
        textView3.setGravity(Gravity.CENTER);
        // This left padding is in raw pixels, unlike the margins, which go through dip2px.
        textView3.setPadding(10, 0, 0, 0);
        ShapeUtil.createRoundRect(Color.parseColor("#FC9D03"),6);
        Drawable drawable = DrawableLoader.loadDrawable(context, "bg.png");
        textView3.setBackgroundDrawable(drawable);
        int textViewWidth = DensityUtil.dip2px(context,50);
        int textViewHeight = DensityUtil.dip2px(context,19);
        RelativeLayout.LayoutParams customP = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(textViewWidth,textViewHeight));
        // The points button is pinned to the right edge, and its top margin of converted 20 lowers
        // it beside the text lines.
        customP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        int buttonTopMargin = DensityUtil.dip2px(context,20);
        customP.topMargin = buttonTopMargin;
        int rightMargin = DensityUtil.dip2px(context,1);
        customP.rightMargin = rightMargin;
        verticalRelativeLayout2.addView(textView3,customP);
        
        // 追加奖励 TextView
        TextView textView6 = new TextView(context);
        textView6.setSingleLine();
        textView6.setTextSize(10);
        customP = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        customP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        // The footnote sits right-aligned directly under the points button (id 14).
        customP.addRule(RelativeLayout.BELOW, 14);
        int topMargin6 = DensityUtil.dip2px(context, 2);
        customP.rightMargin = DensityUtil.dip2px(context, 3);
        customP.topMargin = topMargin6;
        verticalRelativeLayout2.addView(textView6, customP);
        
        layout.addView(verticalRelativeLayout2);
        
        // 定义声明一个ViewHolder
        holder = new AdViewHolder();
        holder.icon = imageView;
        holder.titleView = textView;
        holder.descView = textView2;
        holder.pointView = textView3;
        holder.footnoteView = textView6;
        holder.sizeView = textView4;
        holder.taskNameView = textView5;
        layout.setTag(holder);
      }
    }else{
      // A recycled row comes back with the holder created above as its tag. Because pageType never
      // changes, that holder's shape matches the branch that binds it now.
      layout = (LinearLayout)convertView;
      holder = (AdViewHolder)layout.getTag();
    }
    
    // 只加载宽度为72的图标
    for(int i=0;i<items.get(position).getImageList().size();i++){
      // Icons are picked by the suffix of the width string, so "72" matches and so would "172".
      // Each match makes its own display call on the same icon view. With no match, no call is
      // made and the view keeps its current drawable, which is the placeholder on a new row.
      if(items.get(position).getImageList().get(i).getWidth().endsWith("72")){
        imageCache.display(holder.icon,items.get(position).getImageList().get(i).getUrl(), DrawableLoader.loadDrawable(context, "ad_empty_photo.png"));
      }
    }
    
    // 为TextView赋值
		if (pageType.endsWith("RecommonWall")) {
			// 标题
			holder.titleView.setText(items.get(position).getTitle());
			// 简介
			holder.pointView.setText(items.get(position).getIntroduce());
		} else {
			// 标题
			holder.titleView.setText(items.get(position).getTitle());
			// 简介
			holder.descView.setText(items.get(position).getIntroduce());
			// 任务积分
			holder.pointView.setText(String.valueOf(items.get(position).getPoints()));
			//追加奖励
			holder.footnoteView.setText("追加奖励");
			// 任务名称
			if(items.get(position).getFirstTask()!=null&&items.get(position).getFirstTask().getTaskName()!=null)
				holder.taskNameView.setText(items.get(position).getFirstTask().getTaskName());
			else
				holder.taskNameView.setText("");
			// 文件大小
			holder.sizeView.setText(
					String.valueOf(items.get(position).getFileSize()) + "M");
		}

    // Rows alternate shading by index: position 4 gets white and position 3 gets #F9F9F9. The
    // color is set on every call, so a recycled row takes the color of its new position.
    if(position%2==0){
      layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
    }else{
      layout.setBackgroundColor(Color.parseColor("#F9F9F9"));
    }
    return layout;
  }
}
