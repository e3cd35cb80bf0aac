/*
 * Lists a store's products and opens a product's detail screen when a row is tapped. onCreateView
 * reads "storeId" from the activity intent, starts the product request, and binds the shared list
 * field to the adapter. The response callback parses each item into a MaeketLiistInfo, appends the
 * batch to that same list and notifies the adapter. Tapping a row reads the product id at that
 * position from the list and passes it, with the store id, to ActivityShopdatailc.
 */
package shop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.solvazo.Adpater.MaeketListAdpater;
import com.solvazo.Market.Info.MaeketLiistInfo;
import com.solvazo.activity.shop.ActivityShopdatailc;
import com.solvazo.pymt.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*商铺产品样式类
 * 
 */
public class ShopProductFragment extends Fragment{
	private View view;
	private String storeId;
	private ListView listView;
	private MaeketListAdpater  listAdpater;
	/**
	 * Backing list shared by the adapter and the click handler; it is only appended to, so a row
	 * position in the list view is also its index here.
	 */
	private List<MaeketLiistInfo> list = new ArrayList<MaeketLiistInfo>();
	private RequestQueue queue;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.shop_shopproduct_fragment, null);
		queue = Volley.newRequestQueue(getActivity().getApplicationContext());
		listView = (ListView) view.findViewById(R.id.shopproduct_listview);
		storeId = getActivity().getIntent().getStringExtra("storeId");
		// The request is sent before the adapter exists, but Volley delivers responses on the main
		// thread, so the callback cannot run until this method has returned and the adapter is
		// set.
		getProductList();
		listAdpater = new MaeketListAdpater(getActivity(), list);
		listView.setAdapter(listAdpater);
		listView.setOnItemClickListener(listener);
		return view;
	}
	//商品详情点击事件
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			MaeketLiistInfo info = list.get(position);
			String productId = info.getProductId();
			Log.i("tester1111111111",storeId);
			expressitemClick(productId);
		}
	};
	
	/**
	 * 商品详情
	 * @param productId 商品ID
	 */
	private void expressitemClick(String productId) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), ActivityShopdatailc.class);
		intent.putExtra("productId", productId);
		intent.putExtra("storeId", storeId);
		startActivity(intent);

	}
	
	/**
	 * 商铺产品列表接口
	 */
	public void getProductList() {
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
				"https://t.market.example/api/store/product/list/"+storeId+"-1-2", null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// Items are gathered here first and added to the shared list in one step.
						// If any item lacks a field read with getString, the exception skips the
						// addAll, and none of that response's items appear.
						List<MaeketLiistInfo> child_list = new ArrayList<MaeketLiistInfo>();
						String productId;
						String jiage;
						String price;
						String productSpec;
						String details;
						String guige;
						String productName;
						String productUnit;
						JSONArray array = null;
						try {
							 array = response.getJSONArray("items");
							Log.i("testershangpu",  "商铺产品详情" + array.toString());
							for (int i = 0; i < array.length(); i++) {
								JSONObject object = array.optJSONObject(i);
								MaeketLiistInfo info = new MaeketLiistInfo();
								productId = object.getString("productId");
								Log.i("tester", "商铺ID" + productId);
								productName = object.getString("productName");
								Log.i("productId", "productName" + productName);
								productUnit = object.getString("productUnit");
								
								Log.i("productId", "productName" + productUnit);
								
								price = object.getString("price");
								// Only the exact string "0" becomes the negotiable-price label;
								// values such as "0.0" or "0.00" are shown unchanged.
								if (price.equals("0")) {
									price = "面议";
								}
								productSpec = object.getString("productSpec");
								Log.i("productId", "productName" + productSpec);
								// These fixed labels are the same for every item and are stored on
								// each info object alongside the parsed values; the details text
								// is passed through setImg.
								jiage = "价格：";
								guige = "规格：";
								details = "详情";
								info.setProductName(productName);
								info.setImg(details);
								info.setJiage(jiage);
								info.setGuige(guige);
								info.setPrice(price);
								info.setProductSpec(productSpec);
								info.setProductUnit(productUnit);
								info.setProductId(productId);
								child_list.add(info);
							}
							list.addAll(child_list);
							listAdpater.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i("testerpost", "shibai"+ error.toString());
					}
				});
		// 50000 ms initial timeout, with Volley's default retry count and backoff multiplier.
		request.setRetryPolicy(new DefaultRetryPolicy(50000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		queue.add(request);
	}	
}
