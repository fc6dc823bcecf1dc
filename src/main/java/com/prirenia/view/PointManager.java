/*
 * isOK and pointList are written both by the blocking methods and by AddPointTask and
 * GetPointListTask when their onPostExecute runs on the main thread. requestWallAppUser does not
 * wait; its answer reaches the caller's Handler through WallUserTask. Every request sends the
 * device info JSON as its body.
 */
package com.prirenia.view;

import android.content.Context;
import android.os.Handler;

import com.prirenia.api.ApiEndpoints;
import com.prirenia.api.ApiRequestTask;
import com.prirenia.api.StringApiRequestTask;
import com.prirenia.beans.ListWrapper;
import com.prirenia.importance.WallUser;
import com.prirenia.util.Logger;
import com.prirenia.util.information.DeviceInfo;

import org.json.JSONObject;

/**
 * Issues point-related requests; addPoint and getPointList wait for their answers. Device info is
 * read once in the constructor, and its "k" and "id1" fields form every request path.
 */
public class PointManager {
	
	/**
	 * JSON text from DeviceInfo, parsed afresh on each call to read "k" and "id1".
	 */
	private String userInfo;
	
	ListWrapper pointList = null;
	boolean isOK = false;

	public static String point;
	
	/**
	 * The what codes that WallUserTask and requestWallAppUser send to the caller's Handler.
	 */
	public static final int REQUEST_INTEGRAL_SUCCESS = 0;
	public static final int REQUEST_INTEGRAL_FAILED = 1;

	public PointManager(Context context) {
		 userInfo = DeviceInfo.getInfo(context, "",
				8, 1);
	}

	
	
	/**
	 * get() blocks the calling thread until the request returns. Points 10 with k "a" and id1 "b"
	 * give the earn-point path + "a/b/10". Any exception leaves isOK as it stood, so the value
	 * returned may come from an earlier call.
	 */
	public boolean addPoint(int point) {
		
		try {
			StringApiRequestTask addPointTask = new AddPointTask(
					this, "POST");
			
			JSONObject jsonObject = new JSONObject(userInfo);
			
			Logger.info("point:" + point);
			addPointTask.execute(new String[] {
					userInfo,
					new ApiEndpoints(false).getEarnPointPath()
							+ jsonObject.getString("k") + "/"
							+ jsonObject.getString("id1") + "/"
							+ point });
			// Waits for this request's own answer.
			isOK = addPointTask.get().getMessage() == null;
		} catch (Exception e) {

		}
		return isOK;

	}

	// 获取积分消费列表
	public ListWrapper  getPointList(int page) {
	
		// The page number ends the path. On an exception, the pointList from an earlier call is
		// returned unchanged.
		try {
			ApiRequestTask<ListWrapper> pointListLoadTask = new GetPointListTask(this,
					ListWrapper.class, "GET");

			JSONObject jsonObject = new JSONObject(userInfo);
			pointListLoadTask.execute(new String[] {
					userInfo,
					new ApiEndpoints(false).getAppUserPointListPath()
							+ jsonObject.getString("k") + "/"
							+ jsonObject.getString("id1") + "/" + page });
			// Waits for this page's own answer: null when the request failed.
			pointList = pointListLoadTask.get().getData();
		} catch (Exception e) {
			Logger.info("获取失败");
		}

		return pointList;
	}
	
		/**
		 * Reads the device info afresh instead of using userInfo. A setup error reports
		 * REQUEST_INTEGRAL_FAILED at once; otherwise WallUserTask sends the result later.
		 */
		public void requestWallAppUser(Context context,Handler handler) {
	     
			 try {
				 String info = DeviceInfo.getInfo(context, "", 8, 1);
				 ApiRequestTask wallUserTask=new WallUserTask(this, WallUser.class, "GET", handler);
				 JSONObject jsonObject = new JSONObject(info);
				 wallUserTask.execute(new String[] { info, new ApiEndpoints(
							false).getAppUserPath()
							+ jsonObject.getString("k")
							+ "/"
							+ jsonObject.getString("id1") });
			} catch (Exception e) {
				handler.sendEmptyMessage(REQUEST_INTEGRAL_FAILED);
			}
		}


	
}
