/*
 * Starts file downloads through the system DownloadManager when the platform download provider is
 * enabled. Otherwise it opens the URL in a browser and passes it to a DownloadTask. One shared
 * instance is kept, but its static context is replaced on every getInstance call, so each method
 * acts on the most recently passed context. Enqueued ids go into a shared list for
 * containsDownloadId, while getDownloadLocalUri and installApk locate and open a finished file.
 */
package com.prirenia.util.network;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.prirenia.util.Logger;
import com.prirenia.util.SdkVersion;

import java.util.ArrayList;

/**
 * 
 * 下载操作的工具类
 *
 */
public class DownloadUtil {

	private static DownloadUtil instance;
	/**
	 * Replaced on each getInstance call, even when the instance already exists.
	 */
	static Context context;
	/**
	 * Created once with the instance and only appended to by enqueueDownload.
	 */
	private static ArrayList<Long> downloadIds; // 下载队列的index
	private String downloadUrl;
	
	private DownloadUtil() {
	}

	/**
	 * 获取实例
	 * @param activityContext activity
	 * @return DownloadUtil
	 */
	public static DownloadUtil getInstance(Context activityContext) {
		// The list is created only together with the first instance, so ids collected earlier
		// survive later getInstance calls.
		if (instance == null) {
			instance = new DownloadUtil();
			downloadIds = new ArrayList<Long>();
		}
		context = activityContext;
		return instance;
	}


	/**
	 * 下载文件，下载服务不可用时打开浏览器
	 * @param url 下载地址
	 * @param fileName 文件名称
	 */
	public void downloadFile(String url, String fileName) {
        // DownloadManager exists from Gingerbread on, so older versions go straight to the
        // browser. Newer ones also fall back unless the provider package is in none of the three
        // disabled states checked below.
        String DOWNLOAD_PROVIDER_PACKAGE = "com.android.providers.downloads";

        Logger.log("DownloadUtil------->", "-------downloadFile");

        if (SdkVersion.isGingerbreadOrLater()) {
            PackageManager pm = context.getPackageManager();
            int state = pm.getApplicationEnabledSetting(DOWNLOAD_PROVIDER_PACKAGE);
            if (state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED &&
                    state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER &&
                    state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {

                enqueueDownload(url, fileName);
                Logger.log("DownloadUtil------->", "-------state == PackageManager" + fileName);
            } else {

                openInBrowser(url);
                Logger.log("DownloadUtil------->", "-------downloadByDownloadManager(url, null);");
            }
        } else {

            openInBrowser(url);

            Logger.log("DownloadUtil------->", "-------else");
        }
    }

	/**
	 * 打开默认的浏览器
	 * @param url 地址
	 */
	public void openInBrowser(String url) {
		// Also records the URL and starts a DownloadTask with it, so one call does both.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		context.startActivity(intent);
		downloadUrl = url;
		startDownloadTask();
	}

	/**
	 * 采用Android downloadManager
	 * @param url 下载地址
	 * @param fileName 文件名称
	 * @return long, 下载Id
	 */
	@SuppressLint("NewApi")
	public long enqueueDownload(String url, String fileName) {

		// Non-http(s) URLs get a toast and -1, and -1 never enters downloadIds.
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			Toast.makeText(context, "只支持url链接下载", Toast.LENGTH_SHORT).show();
			return -1;
		}

		DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

		Request request = new Request(Uri.parse(url));

		request.setAllowedNetworkTypes(Request.NETWORK_MOBILE | Request.NETWORK_WIFI);

        // 获取目录结构相对标准，最终在外部存储的Android/data/[PackageName]/files/Download中
		String[] parts = url.split("/");
		request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, parts[parts.length - 1]);

		request.setTitle(fileName);

		request.setNotificationVisibility(Request.VISIBILITY_VISIBLE);

		request.setVisibleInDownloadsUi(true);
		// Replaces the VISIBILITY_VISIBLE set above, so the notification also stays after
		// completion.
		request.setNotificationVisibility(Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

		long downloadId = dm.enqueue(request);
		downloadIds.add(downloadId);

		return downloadId;
	}

	/**
	 * 遍历所有的下载任务
	 * @param downloadId 下载Id
	 * @return boolean
	 */
	public boolean containsDownloadId(long downloadId){
		for(long id : downloadIds){
			if(id == downloadId){
				return true;
			}
		}
		return false;
	}

	/**
	 * 获取下载的文件本地路径（包括File路径）
	 * @param downloadId 下载Id
	 * @return String
	 */
	public String getDownloadLocalUri(long downloadId){
		// Returns "" when no download has this id; otherwise it returns the stored local URI
		// column.
		String url = "";
		DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(new long[]{downloadId});
		Cursor cursor = dm.query(query);
		if(cursor.moveToFirst()){
			url = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
		}
		cursor.close();
		return url;
	}

    /**
     * 安装APK，调用程序安装界面
     * @param url 文件地址
     */
    public void installApk(String url) {
        // NEW_TASK lets this start from a context that is not an Activity.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * 获取文件大小
     * @param size float类型原始尺寸
     * @return String, 单位MB\KB\GB,格式0.00
     */
    public static String formatFileSize(float size) {
        // Units step by 1024; bytes are truncated to an integer and larger sizes get two decimals,
        // e.g. 1536 gives "1.50 KB" and 3221225472 gives "3.00 GB".
        long kb = 1024;
        long mb = kb * 1024;
        long gb = mb * 1024;

        if (size < kb) {
            return String.format("%d B", (int) size);
        } else if (size < mb) {
            return String.format("%.2f KB", size / kb);
        } else if (size < gb) {
            return String.format("%.2f MB", size / mb);
        } else {
            return String.format("%.2f GB", size / gb);
        }
    }

    /**
     * 执行下载任务
     */
    private void startDownloadTask() {
        // Reads downloadUrl, so that field must be set first, as openInBrowser does.
        new DownloadTask(this).execute(downloadUrl);
    }

}
