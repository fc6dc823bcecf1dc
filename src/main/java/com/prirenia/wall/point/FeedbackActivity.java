/*
 * Builds the feedback screen in code: a title bar with a back icon, a text box, a submit button
 * and, only when the intent carries one, a list of apps. The "type" extra labels both the list's
 * adapter and the feedback that is sent. Submitting runs through FeedbackSubmitClickListener to
 * submitFeedback, which posts the type and text to the user path built from device info.
 * FeedbackSubmitTask then reports the outcome through handler.
 */
package com.prirenia.wall.point;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirenia.api.ApiEndpoints;
import com.prirenia.beans.AdCreative;
import com.prirenia.beans.AppListBean;
import com.prirenia.util.information.DeviceInfo;
import com.prirenia.view.AdListAdapter2;
import com.prirenia.view.LayoutFactory;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户反馈 of both walls: the apps it was given ("list", shown as the wall of "type" shows them),
 * a text box and a submit button.
 */
public class FeedbackActivity extends Activity {

	/**
	 * Created with the object, before onCreate, so it already exists when any task posts to it.
	 */
	Handler handler = new Handler(new FeedbackMessageHandler(this));
	private String type;
	EditText contentEdit;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		type = getIntent().getStringExtra("type");
		// Unchecked cast from a serializable extra; a missing "list" gives null, which the check
		// below handles.
		List<AdCreative> list = (List<AdCreative>) getIntent().getSerializableExtra("list");

		LinearLayout layout = LayoutFactory.createVerticalLayout(getApplicationContext());
		RelativeLayout titleLayout = LayoutFactory.createTitleBar(getApplicationContext());
		ImageView back = LayoutFactory.createBackIcon(getApplicationContext());
		// The divider's params take id 1 and the title text's params take id 2, so these ids must
		// stay as set.
		back.setId(1);
		back.setOnClickListener(new StateBackClickListener(this));
		titleLayout.addView(back, LayoutFactory.createTitleIconParams(getApplicationContext()));
		View line = LayoutFactory.createTitleLine(getApplicationContext());
		line.setId(2);
		titleLayout.addView(line, LayoutFactory.createDividerParams(getApplicationContext(), 1));
		TextView titleText = LayoutFactory.createTitleText(getApplicationContext());
		titleText.setText("用户反馈");
		titleLayout.addView(titleText, LayoutFactory.createTextParams(2));
		layout.addView(titleLayout);

		contentEdit = new EditText(this);
		contentEdit.setHint("请输入您的意见");
		layout.addView(contentEdit);
		Button submit = LayoutFactory.createButton(getApplicationContext(), "提交");
		submit.setOnClickListener(new FeedbackSubmitClickListener(this));
		layout.addView(submit);
		// The points wall sends no list while it holds no task info.
		if (list != null) {
			ListView listView = LayoutFactory.createListView(getApplicationContext());
			listView.setVisibility(View.VISIBLE);
			listView.setAdapter(new AdListAdapter2(this, list, type));
			layout.addView(listView);
		}
		setContentView(layout);
	}

	// 提交反馈
	final void submitFeedback() {
		try {
			// DeviceInfo's answer must parse as a JSON object holding "k" and "id1"; a parse
			// failure or a missing key posts 1008 and sends no request.
			JSONObject object = new JSONObject(DeviceInfo.getInfo(this, "", 8, 1));
			// The body carries only Type and Content; empty text is still sent as an empty string.
			String body = new JSONObject().put("Type", type).put("Content", contentEdit.getText().toString()).toString();
			// The user path ends in the two device values, for example k "K1" and id1 "7" give the
			// path followed by "K1/7".
			new FeedbackSubmitTask(this, AppListBean.class, "POST").execute(body,
					new ApiEndpoints(false).getAppUserPath() + object.getString("k") + "/" + object.getString("id1"));
		} catch (JSONException e) {
			handler.sendEmptyMessage(1008);
		}
	}
}
