/*
 * Lists the steps of one user task under a header row and marks each step as finished, pending or
 * expired. Position 0 is always the header, and each position from 1 on maps to steps.get(position
 * - 1), so the count is one more than the step list. Rows are built in code once and reused
 * through a TaskStepHolder tag. A step counts as finished when its id matches the ad task id of an
 * entry in taskInfo.getFinishing(). Otherwise isExpired compares the first finishing entry's
 * update day plus the step's allowed days with today.
 */
package com.prirenia.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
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

import com.prirenia.beans.CampaignAdTask;
import com.prirenia.beans.UserTasks;
import com.prirenia.util.Logger;
import com.prirenia.util.view.DensityUtil;
import com.prirenia.util.view.DrawableLoader;
import com.prirenia.util.view.ShapeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 
 * 功能说明 任务执行情况当前在执行那一步
 */
public class TaskStepAdapter extends BaseAdapter {
  /**
   * 上下文
   */
  private Context context;
  /**
   * 任务步骤
   */
  private List<CampaignAdTask> steps;
  /**
   * 任务信息及进度
   */
  private UserTasks taskInfo;
  /**
   * 任务执行情况Holder
   */
  private TaskStepHolder holder;

  /**
   * steps is read from data.getTasks() once here, so data must be non-null. taskInfo keeps the
   * whole object for the finishing list that getView reads.
   */
  public TaskStepAdapter(Context cx, UserTasks data) {
    super();
    this.context = cx;
    this.steps = data.getTasks();
    this.taskInfo = data;
  }

  @Override
  public int getCount() {
    // The extra one is the header: three steps give four rows, with positions 1 to 3 showing steps
    // 0 to 2.
    return this.steps.size()+1;
  }

  public Object getItem(int position) {
    return null;
  }

  public long getItemId(int position) {
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    LinearLayout layout;
    if (convertView == null) {
      // 构建一个界面
      layout = new LinearLayout(context);
      // Every row, header included, has a fixed converted height of 45.
      AbsListView.LayoutParams lp = new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, DensityUtil.dip2px(context,45));
      layout.setLayoutParams(lp);
      layout.setOrientation(LinearLayout.HORIZONTAL);
      layout.setBackgroundColor(Color.WHITE);
      layout.setGravity(Gravity.CENTER_VERTICAL);
      // 角标 Start
      TextView badge = new TextView(context);
      badge.setSingleLine();
      badge.setId(1);
      badge.setTextColor(Color.WHITE);
      badge.setGravity(Gravity.CENTER);
      badge.setTextSize(14);
      ShapeUtil.createRoundRect(Color.parseColor("#E3E3E3"),6)
          .setSize(DensityUtil.dip2px(context, 22), DensityUtil.dip2px(context, 19));
      Drawable drawable = DrawableLoader.loadDrawable(context, "circular.png");
      badge.setBackgroundDrawable(drawable);
      // layoutparams
      LinearLayout.LayoutParams flp = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
      flp.leftMargin = DensityUtil.dip2px(context, 12);
      layout.addView(badge, flp);
      // 角标 End
      RelativeLayout relative = new RelativeLayout(context);
      RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
      relative.setLayoutParams(relativeParams);
      relative.setPadding(DensityUtil.dip2px(context, 6), 0, 0, DensityUtil.dip2px(context, 2));
      // 第一行，步骤描述TextView
      TextView nameView = new TextView(context);
      nameView.setSingleLine();
      nameView.setId(1);
      nameView.setTextSize(14);
      RelativeLayout.LayoutParams relativeFlp = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
      relativeFlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
      relativeFlp.topMargin = DensityUtil.dip2px(context, 3);
      relativeFlp.leftMargin = DensityUtil.dip2px(context,5);
      relative.addView(nameView, relativeFlp);
      //第二行，状态
      TextView statusView = new TextView(context);
      statusView.setSingleLine();
      statusView.setId(2);
      statusView.setTextSize(12);
      statusView.setTextColor(Color.parseColor("#B5B5B5"));
      RelativeLayout.LayoutParams secondParams = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
      // Id 1 is resolved among this RelativeLayout's children, so the status line sits under
      // nameView and not under the badge that also carries id 1.
      secondParams.addRule(RelativeLayout.BELOW,1);
      secondParams.topMargin = DensityUtil.dip2px(context, 1);
      secondParams.leftMargin = DensityUtil.dip2px(context,5);
      relative.addView(statusView,secondParams);
      //第三行：按钮
      TextView actionView = new TextView(context);
      actionView.setSingleLine();
      actionView.setId(3);
      actionView.setTextSize(13);
      actionView.setGravity(Gravity.CENTER);
      actionView.setTextColor(Color.WHITE);
      // This padding is in raw pixels, not converted.
      actionView.setPadding(8, 0, 0, 0);
      ShapeUtil.createRoundRect(Color.parseColor("#E3E3E3"),6)
          .setSize(DensityUtil.dip2px(context, 42), DensityUtil.dip2px(context, 24));
      drawable = DrawableLoader.loadDrawable(context, "bg.png");
      actionView.setBackgroundDrawable(drawable);
      //设置布局参数
      RelativeLayout.LayoutParams  bp = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
      bp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      // The action button is centred vertically at the right end of the row.
      bp.addRule(RelativeLayout.CENTER_VERTICAL);
      
      bp.rightMargin = DensityUtil.dip2px(context, 10);
      relative.addView(actionView, bp);
      layout.addView(relative);
      //赋值
      TaskStepHolder h = new TaskStepHolder();
      h.badge = badge;
      h.nameView = nameView;
      h.statusView = statusView;
      h.actionView = actionView;
      // The field is reassigned on every call, in both branches, so it always refers to the row
      // being bound now.
      holder = h;
      layout.setTag(holder);
    } else {
      layout = (LinearLayout) convertView;
      holder = (TaskStepHolder) layout.getTag();
      // A recycled row may have been the header or a finished step: restore a new row's look.
      layout.setBackgroundColor(Color.WHITE);
      holder.badge.setTextColor(Color.WHITE);
      holder.badge.setBackgroundDrawable(DrawableLoader.loadDrawable(context, "circular.png"));
      holder.nameView.setVisibility(View.VISIBLE);
      // Clearing only the strike-through bit removes the strike that a finished step sets and
      // leaves any other flag bits in place.
      holder.nameView.setPaintFlags(holder.nameView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
      holder.statusView.setVisibility(View.VISIBLE);
      holder.actionView.setVisibility(View.VISIBLE);
      holder.actionView.setBackgroundDrawable(DrawableLoader.loadDrawable(context, "bg.png"));
    }
    // The header hides the three text views and turns the badge into a plain label. Returning
    // early skips all step binding, so index position - 1 is never read as -1.
    if(position==0){
    	holder.badge.setText(" 任务步骤：");
    	holder.badge.setTextColor(Color.parseColor("#FFCC07"));
    	holder.badge.setBackgroundDrawable(null);
    	layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
    	holder.nameView.setVisibility(View.GONE);
    	holder.actionView.setVisibility(View.GONE);
    	holder.nameView.setVisibility(View.GONE);
    	holder.statusView.setVisibility(View.GONE);
    	return layout;
    }
    //序号
    holder.badge.setText(String.valueOf(position));
    //任务步骤描述
    holder.nameView.setText(steps.get(position-1).getTaskName());
    //任务积分
    holder.actionView.setText(String.valueOf(steps.get(position-1).getTaskPoint()));
    
    // With no finishing entries, each step shows the plain unfinished text and expiry is never
    // checked.
    if(taskInfo.getFinishing().size()>0){
      // 任务是否完成
      boolean isFinishing = false;
      for(int i=0;i<taskInfo.getFinishing().size();i++){
        // The step at this position is finished if any finishing entry carries its id as the ad
        // task id; the loop stops at the first match.
        if(taskInfo.getTasks().get(position-1).getId() == taskInfo.getFinishing().get(i).getAdTaskId()){
          //当前任务已经完成
          //设置状态
          holder.statusView.setText("任务完成");
         
          layout.setBackgroundColor(Color.parseColor("#F9F9F9"));
          // setFlags replaces the paint's whole flag set with strike-through alone, which is why
          // the reuse path above clears that bit.
          holder.nameView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
          holder.nameView.setText(steps.get(position-1).getTaskName());
          //背景
          ShapeUtil.createRoundRect(Color.parseColor("#00CC00"),6)
              .setSize(DensityUtil.dip2px(context, 22), DensityUtil.dip2px(context, 19));
          // The "_1" images replace the default badge and button images for a finished step, and
          // the reuse path puts the defaults back.
          holder.badge.setBackgroundDrawable(DrawableLoader.loadDrawable(context, "circular_1.png"));
          //按钮背景
          ShapeUtil.createRoundRect(Color.parseColor("#00CC00"),6)
              .setSize(DensityUtil.dip2px(context, 42), DensityUtil.dip2px(context, 24));
          holder.actionView.setBackgroundDrawable(DrawableLoader.loadDrawable(context, "bg_1.png"));
		  // The button text changes from the points value to a finished label.
		  holder.actionView.setText("完成");
          isFinishing = true;
          break;
        }
      }
      // For an unfinished step, expiry is measured from the update time of the first finishing
      // entry, whichever step it belongs to, plus this step's getAfterFinishFirst value.
      if(!isFinishing){
        Logger.log("上一个任务完成时间："+taskInfo.getTasks().get(position-1).getAfterFinishFirst());
        if(isExpired(taskInfo.getFinishing().get(0).getUpdateOn(), taskInfo.getTasks().get(position-1).getAfterFinishFirst())){
          holder.statusView.setText("任务已过期");
        }else{
          holder.statusView.setText("任务未完成(请勿卸载)");
        }
      }
    }else{
      holder.statusView.setText("任务未完成");
    }
    return layout;
  }
  /**
   * 比较第一个任务完成日期加上间隔天数是否早于当前日期
   * @param date 第一个任务完成时间
   * @param hour 间隔天数
   * @return 早于当前日期时为true，否则（包括解析失败）为false
   */
  private boolean isExpired(Date date,long hour){
    // Formatting and then parsing with a date-only pattern drops the time of day. Both ends become
    // midnight in the default time zone, so the comparison is in whole days.
    SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd");
    try {
      long first = Long.valueOf(SDF.parse(SDF.format(date)).getTime());
      long second;
      if(hour!=0){
        // The value is treated as days: 2 becomes 2 * 86,400,000 = 172,800,000 ms. If today is
        // exactly two days after the first day, the sum equals today and the step is not expired;
        // three days after, it is.
        second = hour  * 24 * 60 * 60 * 1000;//毫秒值
      }else{
        second = 0;
      }
      // Today at midnight, derived the same way as the first date.
      long current = Long.valueOf(SDF.parse(SDF.format(new Date())).getTime());
      Logger.log("第一个任务完成时间"+first+"，第二个距离第一天相隔时间"+second+"，当前时间"+current);
      // Returns true only when the first day plus the interval is strictly before today. Equal to
      // or after today returns false.
      if((first+second)>=current){
        return false;
      }else{
        return true ;
      }
    } catch (ParseException e) {
       // A parse failure yields false, the same as a date that is not earlier.
       return false;
    }
    
  }
}
