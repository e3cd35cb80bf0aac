/*
 * Shows a store's description text. When the view is built, it reads the "storeId" extra from the
 * host activity's intent and sends one GET for that store's detail. It then writes the response's
 * "storeDescription" field into the single text view.
 */
package shop.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.solvazo.pymt.R;

import org.json.JSONObject;

/*商铺公司简介样式类
 * 
 */
public class CompanyIntroductionFragment extends Fragment{
	private View view;
	private String storeId;
	private RequestQueue queue;
	private TextView textView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.shop_companyintroduction_fragment, null);
		queue = Volley.newRequestQueue(getActivity().getApplicationContext());
		// The id comes from the activity's intent, so every fragment hosted by that activity sees
		// the same store.
		storeId = getActivity().getIntent().getStringExtra("storeId");
		textView = (TextView) view.findViewById(R.id.companyintroduction_textview);
		getDetail();//获取商铺公司简介详情
		return view;
	}

	/**
	 * 详情访问接口
	 */
	public void getDetail() {
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
				"https://t.market.example/api/store/detail/"+storeId, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
					// optString yields an empty string when the field is absent, so the view is
					// cleared rather than the callback failing.
					String content = response.optString("storeDescription");
					textView.setText(content);
					} 
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i("testershangpu1111111", "商铺详情页面****************"
								+ error.toString());
					}
				});
		// Sets a 50000 ms initial timeout with Volley's default retry count and backoff
		// multiplier.
		request.setRetryPolicy(new DefaultRetryPolicy(50000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		queue.add(request);
	}	
}
