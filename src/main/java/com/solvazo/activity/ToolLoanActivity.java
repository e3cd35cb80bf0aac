/*
 * Loads loan items from the server once at start and shows them split across two lists. onCreate
 * builds a Volley queue and calls init, which binds the views, shows a progress dialog and sends
 * the GET request. The response listener turns each element of the "entity" array into a LoanInfo
 * and posts it to the handler. The handler appends it to list1 or list2 by message code, rebinds
 * that list's adapter and closes the dialog. The back key and the escape button both finish the
 * activity.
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
import com.solvazo.Adpater.ToolLoanAdpater;
import com.solvazo.Info.LoanInfo;
import com.solvazo.pymt.R;
import com.solvazo.utils.ExitAppliation;
import com.solvazo.utils.MyTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ToolLoanActivity extends Activity {
	private ImageButton tool_loan_esc;
	private ListView tool_loan_list1, tool_loan_list2;
	private RequestQueue queue;
	private List<LoanInfo> list1;
	List<LoanInfo> list2;
	private LoanInfo info;
	ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tool_loan);
		ExitAppliation.getInstance().addActivity(ToolLoanActivity.this);
		// The queue must exist before init runs, because init ends by adding the request to it.
		queue = Volley.newRequestQueue(getApplicationContext());
		init();

	}

	private void init() {
		tool_loan_esc = (ImageButton) findViewById(R.id.tool_loan_esc);
		tool_loan_list1 = (ListView) findViewById(R.id.tool_loan_list1);
		tool_loan_list2 = (ListView) findViewById(R.id.tool_loan_list2);
		list1 = new ArrayList<LoanInfo>();
		list2 = new ArrayList<LoanInfo>();
		// The dialog is created before the request is sent because the handler dismisses it when
		// the first item arrives; if the array is empty or the request fails nothing dismisses it,
		// so it stays until the user touches outside it.
		ShowDigo();
		tool_loan_esc.setOnClickListener(clickListener);
		getHttp();
	}

	public void getHttp() {
		JsonObjectRequest jor = new JsonObjectRequest(Request.Method.GET,
				"https://app-server.example/api/tool/loan", null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						try {
							// If "entity" is missing or is not an array, getJSONArray throws into
							// the catch and both lists stay empty. If "Name" or "Rate" is missing
							// from one element, the loop stops there after the earlier elements
							// have already been posted.
							JSONArray array = response.getJSONArray("entity");
							Log.i("this", "entity" + array);
							for (int i = 0; i < array.length(); i++) {
								JSONObject object = array.optJSONObject(i);
								LoanInfo info = new LoanInfo();
								String name = object.getString("Name");
								Log.i("this", "name" + name);
								String interest = object.getString("Rate");
								Log.i("this", "rate" + interest);
								info.setItme(name);
								info.setInterest("利率:" + interest);
								// items whose name contains "月" go to the first list, the rest to the second
								if (name.contains("年") && name.contains("月") || name.contains("月")) {
									// Each item travels as a Serializable in the message bundle.
									// what = 0 selects the first list in the handler and any other
									// value selects the second, so "12月" goes to list1 and "3年" to
									// list2.
									Message msg = new Message();
									Bundle bundle = new Bundle();
									bundle.putSerializable("info", info);
									msg.setData(bundle);
									msg.what = 0;
									handler.sendMessage(msg);
								} else {
									Message msg = new Message();
									Bundle bundle = new Bundle();
									bundle.putSerializable("info", info);
									msg.setData(bundle);
									msg.what = 1;
									handler.sendMessage(msg);
								}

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

	/**
	 * The Handler is created with no Looper, so it is bound to the thread that constructs the
	 * activity, the main thread; every list and view change below runs there.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				LoanInfo info = (LoanInfo) msg.getData().getSerializable("info");
				list1.add(info);
				// A new adapter over the whole list1 is set for each arriving item instead of
				// updating an existing one. MyTool then recomputes the ListView height for the
				// grown list.
				ToolLoanAdpater adpater = new ToolLoanAdpater(getApplicationContext(), list1);
				tool_loan_list1.setAdapter(adpater);
				MyTool.setListViewHeightBasedOnChildren(tool_loan_list1);
			} else {
				LoanInfo info = (LoanInfo) msg.getData().getSerializable("info");
				list2.add(info);
				ToolLoanAdpater adpater = new ToolLoanAdpater(getApplicationContext(), list2);
				tool_loan_list2.setAdapter(adpater);
				MyTool.setListViewHeightBasedOnChildren(tool_loan_list2);
			}
			// The dialog closes on the first item of either kind, before later items have been
			// shown.
			dialog.dismiss();

		}

	};

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ToolLoanActivity.this.finish();

		}
	};

	public void ShowDigo() {
		dialog = new ProgressDialog(ToolLoanActivity.this);
		dialog.setMessage("正在加载请稍等");
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The event still goes on to super after finish().
		if (keyCode == KeyEvent.KEYCODE_BACK)
			this.finish();
		return super.onKeyDown(keyCode, event);
	}

}
