/*
 * Fetches area and rate pairs from the server and shows them in one list behind a progress dialog.
 * onCreate registers the activity, makes the Volley queue, runs init to bind the views and show
 * the dialog, and then sends the GET request. Each element of the response's "entity" array
 * becomes a StickInfo that is posted to the handler. The handler appends it to list, sets a fresh
 * adapter and dismisses the dialog. The back key and the escape button both finish the activity.
 */
package com.solvazo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.solvazo.Adpater.ToolStickAdpater;
import com.solvazo.Info.StickInfo;
import com.solvazo.pymt.R;
import com.solvazo.utils.ExitAppliation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ToolStickActivity extends Activity {
	private ImageButton esc;
	private RequestQueue queue;
	private ListView tool_stick_listView;
	private List<StickInfo> list;
	private ToolStickAdpater adpater;
	private StickInfo info;
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tool_stick);
		ExitAppliation.getInstance().addActivity(ToolStickActivity.this);
		queue = Volley.newRequestQueue(getApplicationContext());
		init();
		// getHttp has to run after init, because the handler uses list, tool_stick_listView and
		// dialog, which init sets.
		getHttp();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
			this.finish();
		return super.onKeyDown(keyCode, event);
	}

	public void init() {
		esc = (ImageButton) findViewById(R.id.tool_stick_esc);
		tool_stick_listView = (ListView) findViewById(R.id.tool_stick_listView);
		list = new ArrayList<StickInfo>();
		adpater = new ToolStickAdpater(ToolStickActivity.this, list);
		ShowDigo();
		esc.setOnClickListener(clickListener);
	}

	public void getHttp() {
		JsonObjectRequest jor = new JsonObjectRequest(Request.Method.GET,
				"https://app-server.example/api/tool/stick", null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						try {
							// If "entity" is missing or is not an array, the catch is reached with
							// nothing posted and the dialog stays up. If "Area" or "Rate" is
							// missing from one element, the loop stops after the earlier items
							// were posted.
							JSONArray array = response.getJSONArray("entity");
							Log.i("this", "response" + response);
							for (int i = 0; i < array.length(); i++) {
								JSONObject object = array.optJSONObject(i);
								StickInfo info = new StickInfo();
								String area = object.getString("Area");
								Log.i("this", "name" + area);
								String rate = object.getString("Rate");
								Log.i("this", "rate" + rate);
								info.setConten(area);
								info.setIntc("利率:" + rate);
								// No what code is set because this screen has a single list; the
								// handler reads only the bundle.
								Message msg = new Message();
								Bundle bundle = new Bundle();
								bundle.putSerializable("info", info);
								msg.setData(bundle);
								handler.sendMessage(msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
					}
				});
		// The request has an initial timeout of 50 000 ms and at most one retry.
		jor.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
		queue.add(jor);

	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			// The item is kept in the info field as well as appended to the list. A new adapter
			// over the whole list is set for each message, so three items cause three rebinds.
			info = (StickInfo) bundle.getSerializable("info");
			list.add(info);
			ToolStickAdpater adpater = new ToolStickAdpater(getApplicationContext(), list);
			tool_stick_listView.setAdapter(adpater);
			// The dialog closes when the first item arrives, not after the whole array has been
			// handled.
			dialog.dismiss();
		}
	};
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ToolStickActivity.this.finish();
		}
	};

	public void ShowDigo() {
		dialog = new ProgressDialog(ToolStickActivity.this);
		dialog.setMessage("正在加载请稍等");
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

}
