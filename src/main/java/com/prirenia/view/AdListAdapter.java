/*
 * Renders a list of ad creatives as rows built entirely in code. Each row has an icon, title,
 * subtitle and a button whose label and click action depend on whether the creative's package is
 * installed. Row views are recycled through a holder stored as the row's tag, and every bind
 * re-queries the installed packages. Click listeners, broadcast receivers and a message handler
 * are built with a reference to this adapter. The adapter also offers package-private methods to
 * launch an app, report a download to a server path built from the JSON config string, and
 * register the receivers, which hear nothing until registerReceivers is called.
 */
package com.prirenia.view;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.text.TextUtils;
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

import com.prirenia.api.ApiEndpoints;
import com.prirenia.api.ApiRequestTask;
import com.prirenia.beans.AdCreativeGroup;
import com.prirenia.beans.EmptyBean;
import com.prirenia.util.Logger;
import com.prirenia.util.cache.ImageLoader;
import com.prirenia.util.information.InstalledApps;
import com.prirenia.util.view.DensityUtil;
import com.prirenia.util.view.DrawableLoader;
import com.prirenia.util.view.ShapeUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//广告列表数据绑定
public class AdListAdapter extends BaseAdapter {

    private PackageManager packageManager;
    Map<String, String> extraMap = new HashMap<String, String>();
    /**
     * getCount and getView read its creative list directly, so both the group and that list must
     * be non-null.
     */
    AdCreativeGroup adList;
    /**
     * JSON text that startDownload parses for the "k" and "id1" values used in the report path.
     */
    String jsonConfig;
    Context context;
    SharedPreferences prefs;
    long lastDownloadId;
    private ImageLoader imageCache;
    // 安装，卸载广播
    BroadcastReceiver packageReceiver = new PackageChangeReceiver(this);
    // 下载广播
    BroadcastReceiver downloadReceiver = new DownloadCompleteReceiver(this);
    // 消息发送
    Handler handler = new DownloadMessageHandler(this);

    /**
     * Only stores the arguments and creates the image loader; no receiver is registered here.
     */
    public AdListAdapter(Context context,
                         AdCreativeGroup adList,
                         String jsonConfig
    ) {
        this.context = context;
        this.adList = adList;
        this.jsonConfig = jsonConfig;
        imageCache = new ImageLoader();
    }

    public int getCount() {
        // One row per creative; an empty creative list gives an empty list.
        return adList.getCreatives().size();
    }

    /**
     * Returns null, and getItemId returns 0, for every position; rows are identified to their
     * listeners by position instead.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    // 数据绑定
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is built only when convertView is null. Otherwise the row and the holder from
        // its tag are reused and only the content below is rebound, so every bind must set each
        // per-row value again.
        AdViewHolder holder;
        LinearLayout layout;
        if (convertView == null) {
            layout = new LinearLayout(context);
            layout.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            //Item中包含多种控件容器，修改子控件的焦点
            layout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            int paddingVal = DensityUtil.dip2px(context, 5f);
            layout.setPadding(paddingVal, paddingVal, paddingVal, paddingVal);

            //图标Icon
            RecyclingImageView icon = new RecyclingImageView(context);
            int sizeVal = DensityUtil.dip2px(context, 48f);
            icon.setLayoutParams(new AbsListView.LayoutParams(sizeVal, sizeVal));
            icon.setImageDrawable(DrawableLoader.loadDrawable(context, "ad_empty_photo.png"));
            layout.addView(icon);

            //文字布局
            RelativeLayout relative = new RelativeLayout(context);
            relative.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            TextView titleTextView = new TextView(context);
            titleTextView.setSingleLine();
            // The numeric ids let RelativeLayout rules refer to siblings; the description below is
            // placed under id 13.
            titleTextView.setId(13);
            titleTextView.setTextSize(15f);
            titleTextView.setTextColor(Color.BLACK);
            titleTextView.setTypeface(null, Typeface.BOLD); //粗体
            RelativeLayout.LayoutParams text1LP = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            int paddingTop = DensityUtil.dip2px(context, 1f);
            text1LP.topMargin = paddingTop;
            int paddingLeft = DensityUtil.dip2px(context, 5f);
            text1LP.leftMargin = paddingLeft;
            relative.addView(titleTextView, text1LP);

            TextView descriptionTextView = new TextView(context);
            descriptionTextView.setEms(13);
            descriptionTextView.setId(15);
            descriptionTextView.setSingleLine();
            descriptionTextView.setTextSize(13f);
            descriptionTextView.setTextColor(Color.BLACK);
            RelativeLayout.LayoutParams text2LP = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            text2LP.addRule(RelativeLayout.BELOW, 13);
            int paddingTop2 = DensityUtil.dip2px(context, 3f);
            text2LP.topMargin = paddingTop2;
            int paddingLeft2 = DensityUtil.dip2px(context, 5f);
            text2LP.leftMargin = paddingLeft2;
            relative.addView(descriptionTextView, text2LP);

            //下载按钮
            TextView actionButton = new TextView(context);
            actionButton.setId(14);
            actionButton.setTextSize(13f);
            actionButton.setText("下载");
            actionButton.setTextColor(Color.WHITE);
            actionButton.setGravity(Gravity.CENTER);
            ShapeUtil.createRoundRect(Color.parseColor("#FC9D03"),
                    6);
            // This initial background is replaced at bind time in both branches, for every row.
            actionButton.setBackgroundDrawable(createButtonBackground());
            RelativeLayout.LayoutParams downLP = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(context, 50f), DensityUtil.dip2px(context, 30f)));
            //调到右侧
            downLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            int paddingTop3 = DensityUtil.dip2px(context, 8f);
            downLP.topMargin = paddingTop3;
            int paddingRight = DensityUtil.dip2px(context, 5f);
            downLP.rightMargin = paddingRight;
            relative.addView(actionButton, downLP);

            layout.addView(relative);

            holder = new AdViewHolder();
            holder.icon = icon;
            holder.titleView = titleTextView;
            holder.subtitleView = descriptionTextView;
            holder.actionButton = actionButton;
            // Recycled rows read this holder back from the tag instead of looking up their
            // children.
            layout.setTag(holder);
        } else {
            layout = (LinearLayout) convertView;

            holder = (AdViewHolder) layout.getTag();
        }

        // 图标加载
        for (int i = 0; i < adList.getCreatives().get(position).getImageList().size(); i++) {
            if (adList.getCreatives().get(position).getImageList().get(i).getWidth().endsWith("72")) {
                Logger.debug(adList.getCreatives().get(position).getImageList().get(i).getUrl() + "，--------->图片地址" + position);
                imageCache.display(holder.icon, adList.getCreatives().get(position).getImageList().get(i).getUrl(),
                        DrawableLoader.loadDrawable(context, "ad_empty_photo.png"));
            }
        }

        // Runs on each bind, so an install or uninstall shows the next time the row is bound. Not
        // installed gives "下载", the state-list background and a download listener for this
        // position. Installed gives "试玩", a solid rounded shape and an item listener.
        if (!isAppInstalled(adList.getCreatives().get(position).getPackageName())) {
            holder.actionButton.setText("下载");
            holder.actionButton.setTextColor(Color.BLACK);
            holder.actionButton.setBackgroundDrawable(createButtonBackground());
            holder.actionButton.setOnClickListener(new DownloadClickListener(this, position));
        } else {
            holder.actionButton.setText("试玩");
            holder.actionButton.setTextColor(Color.BLACK);
            GradientDrawable drawable = ShapeUtil.createRoundRect(Color.parseColor("#00FF00"), 6);
            holder.actionButton.setBackgroundDrawable(drawable);
            holder.actionButton.setOnClickListener(new ItemClickListener(this, position));
        }

        holder.titleView.setText(adList.getCreatives().get(position).getTitle());
        holder.subtitleView.setText(adList.getCreatives().get(position).getSubTitle());

        // 颜色依次排序
        if (position % 2 == 0) {
            // Even positions get white and odd ones the second colour, e.g. rows 0, 2 and 4 are
            // white.
            layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else if (position % 2 != 0) {
            layout.setBackgroundColor(Color.parseColor("#F9F9F9"));
        }
        return layout;
    }

    // 按钮背景
    private StateListDrawable createButtonBackground() {
        // A StateListDrawable uses the first entry whose states all match, so the empty state set,
        // which matches anything, is added last as the default. Pressed or focused buttons show
        // pressColor and all others downColor.
        StateListDrawable drawable = new StateListDrawable();
        GradientDrawable downColor = ShapeUtil.createRoundRect(Color.parseColor("#FFCC07"), 6);
        GradientDrawable pressColor = ShapeUtil.createRoundRect(Color.parseColor("#229801"), 6);

        drawable.addState(new int[]{android.R.attr.state_pressed}, pressColor);
        drawable.addState(new int[]{android.R.attr.state_focused}, pressColor);
        drawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_focused},
                pressColor);
        drawable.addState(new int[]{}, downColor);
        return drawable;
    }

    /**
     * 判断安装应用
     *
     * @param packageName 包
     * @return boolean
     */
    private boolean isAppInstalled(String packageName) {
        // Returns false for a null or empty name without scanning; otherwise it compares each
        // installed package's applicationInfo.packageName and stops at the first equal one.
        packageManager = context.getPackageManager();
        List<PackageInfo> listApp = InstalledApps.getInstalledPackages(context);
        Logger.debug("试玩：" + packageName);
        if (packageName != null && !packageName.isEmpty()) {
            for (int i = 0; i < listApp.size(); i++) {
                PackageInfo packageinfo = listApp.get(i);

                if (packageinfo.applicationInfo.packageName.equals(packageName)) {
                    Logger.debug("已安装：" + packageName + packageinfo.applicationInfo.packageName);
                    return true;
                }
            }
        }
        return false;
    }

    // 跳转到指定应用程序
    final void launchApp(String packageName, String mainActivity) {
        // If either name is null or empty, only a toast is shown. Otherwise an explicit launcher
        // intent for that component is started, with NEW_TASK because the context need not be an
        // Activity.
        if (TextUtils.isEmpty(mainActivity) || TextUtils.isEmpty(packageName)) {
            Toast.makeText(context, "mainActivity错误,运行异常", Toast.LENGTH_SHORT).show();
        } else {
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setComponent(new ComponentName(packageName,
                    mainActivity));
            context.startActivity(i);
            Logger.debug("6");
        }

    }

    /**
     * 上报下载，访问接口
     *
     * @param position 位置
     */
    final void startDownload(final int position) {
        // The report path is the save-status path followed by "k", "id1" and the creative id, e.g.
        // k "a", id1 "b" and id 7 give path + "a/b/7". If jsonConfig cannot be parsed or lacks
        // either key, the exception is printed and nothing is sent.
        ApiRequestTask<EmptyBean> apiRequestTask = new AppListLoadTask(this, EmptyBean.class, "POST");
        try {
            JSONObject jsonObject = new JSONObject(jsonConfig);
            Logger.debug("下载上传地址：" + new ApiEndpoints(false).getSaveWallApkStatusPath() + jsonObject.getString("k") + "/" + jsonObject.getString("id1") + "/" +
                    adList.getCreatives().get(position).getId());

            apiRequestTask.execute("",
                    new ApiEndpoints(false).getSaveWallApkStatusPath() + jsonObject.getString("k") + "/" + jsonObject.getString("id1") + "/" +
                            adList.getCreatives().get(position).getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 注册广播
     */
    final void registerReceivers() {
        // 注册下载广播
        context.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        // 注册的packagereciver
        IntentFilter filter = new IntentFilter();
        // addDataScheme("package") is needed because package add and remove broadcasts carry a
        // package: URI, which a filter with only actions would not match.
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        context.registerReceiver(packageReceiver, filter);
    }

}
