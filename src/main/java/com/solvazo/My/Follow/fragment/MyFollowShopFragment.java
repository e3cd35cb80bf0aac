/*
 * Shows the shops the user follows in a grid and lets the user delete some of them from the follow
 * list. getFollewStore loads the follows with a Volley GET and refills the list field in place.
 * The grid adapter holds that same list, so the fragment and the adapter work on one set of items.
 * The hosting ConcernActivity switches edit mode by calling change, which shows the checkboxes on
 * the cells now on screen and shows the delete button. That button posts the checked shops as JSON
 * on a worker thread and, on status 200, reloads the grid on the main thread.
 */
package com.solvazo.My.Follow.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.solvazo.My.Follow.ConcernActivity;
import com.solvazo.My.Follow.ShopFollowGridViewAdapter;
import com.solvazo.Shop.info.ShopGridInfo;
import com.solvazo.activity.shop.ActivityShopDatails;
import com.solvazo.pymt.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商铺关注模块Fragment
 */

public class MyFollowShopFragment extends Fragment {
    /**
     * Root of the inflated layout; initView looks up every child widget in it, so it must be set
     * first.
     */
    private View view;
    /**
     * Created in onCreateView and stopped in onDestroyView, so each new view gets a fresh queue.
     */
    private RequestQueue queue;
    private GridView gridView;
    private TextView delete_tv,my_followshop_whole_hint;
    private ShopFollowGridViewAdapter shopFollowGridViewAdapter;
    /**
     * Shared by reference with the adapter; refreshes clear it and refill it rather than replace
     * it, so grid positions stay valid list indexes.
     */
    private List<ShopGridInfo> list = new ArrayList<ShopGridInfo>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.myfollowshop_fragment, null);
        initView();
        // The queue must exist before getFollewStore adds a request to it on the next line.
        queue = Volley.newRequestQueue(getActivity().getApplicationContext());
        // The reply comes back later through Volley on the main thread, after the adapter below
        // has been set. onStart runs soon after onCreateView and sends a second load.
        getFollewStore();
        // The adapter gets the same list object that the load callbacks clear and refill.
        shopFollowGridViewAdapter = new ShopFollowGridViewAdapter(getActivity(), list);
        gridView.setAdapter(shopFollowGridViewAdapter);
        //获取全部商品为0
        gridView.setEmptyView(my_followshop_whole_hint);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the list directly because the adapter was built on this
                // list.
                ShopGridInfo idInfo = list.get(position);
                String storeId = idInfo.getStoreId();
                Intent intent = new Intent(getActivity(), ActivityShopDatails.class);
                intent.putExtra("storeId", storeId);
                intent.putExtra("status", "1");
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads each time the fragment becomes visible again, for example after returning from
        // the shop details screen.
        getFollewStore();
    }

    // 初始化控件
    private void initView() {
        my_followshop_whole_hint = (TextView)view.findViewById(R.id.my_followshop_whole_hint);
        gridView = (GridView) view.findViewById(R.id.myfollowshop_gridview);
        delete_tv = (TextView) view.findViewById(R.id.myfollowshop_delete);
        // The delete button is wired here because initView is the first point where it exists.
        delete_tv.setOnClickListener(deleteClickListener);
    }

    //删除事件
    View.OnClickListener deleteClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Sends the delete first and then leaves edit mode on the host screen, without waiting
            // for the server's reply.
            deleteHttp("https://api.market.example/api/follow/delete");
            // The host activity must be a ConcernActivity; any other host makes this cast throw
            // ClassCastException.
            ConcernActivity concernActivity = (ConcernActivity) getActivity();
            concernActivity.myfollowconcern_edit.setText("编辑");
            concernActivity.shop_edit_flag = true;
            delete_tv.setVisibility(View.INVISIBLE);
        }
    };

    //删除
    private void deleteHttp(String url) {
        // Builds the delete body from the checked cells. Only views currently attached to the grid
        // are scanned, and child i maps to list index getFirstVisiblePosition() + i. For example,
        // if the first visible position is 6 and child 2 is checked, list index 8 is sent. With
        // nothing checked, the body is the empty JSON array [].
        Gson gson = new Gson();
        List<Map<String, String>> postList = new ArrayList<Map<String, String>>();
        for (int i = 0; i < gridView.getChildCount(); i++) {
            View chid_view = gridView.getChildAt(i);
            CheckBox checkBox = (CheckBox) chid_view.findViewById(R.id.followshopgriditem_checkbox);
            if (checkBox.isChecked()) {
                // LinkedHashMap keeps the keys in insertion order, so each JSON object is written
                // as ObjectId, TenantType, MarketType.
                Map<String, String> map = new LinkedHashMap<String, String>();
                ShopGridInfo postInfo = list.get(gridView.getFirstVisiblePosition() + i);
                map.put("ObjectId", postInfo.getStoreId());
                map.put("TenantType", "2");
                map.put("MarketType", postInfo.getMarketType());
                postList.add(map);
            }

        }
        // Gson writes the list of maps as a JSON array of flat string objects.
        String postJson = gson.toJson(postList);
        Log.i("ssssssssss", postJson);
        final HttpPost httppost = new HttpPost(
                url);
        // 添加头部信息
        SharedPreferences mySharedPreferences = getActivity().getApplicationContext().getSharedPreferences("cookie",
                Activity.MODE_PRIVATE);
        String cookie1 = mySharedPreferences.getString("cookie1", null);
        String cookie2 = mySharedPreferences.getString("cookie2", null);
        // Keeps only the text before the first ';' of each stored cookie. For example, "a=1;
        // Path=/" becomes "a=1". Both stored values must be non-null and contain a ';', or
        // substring throws.
        httppost.setHeader("cookie", cookie1.substring(0, cookie1.indexOf(";")) + "; " + cookie2.substring(0, cookie2.indexOf(";")));
        httppost.setHeader("Content-Type", "application/json");

        try {
            // The StringEntity constructor can throw UnsupportedEncodingException, which is caught
            // at the end of this method.
            StringEntity se = new StringEntity(postJson);
            httppost.setEntity(se);
            // The activity is captured on the main thread so the worker thread can post back to it
            // later.
            final Activity activity = getActivity();
            // HttpClient calls block, and Android does not allow network calls on the main thread,
            // so the request runs on its own thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        HttpResponse httpResponse = new DefaultHttpClient().execute(httppost);
                        // The response body is read and thrown away; only the status code is used.
                        EntityUtils.toString(httpResponse.getEntity());
                        // Only status 200 leads to a toast and a reload; other statuses and
                        // IOExceptions only print a stack trace.
                        if (httpResponse.getStatusLine().getStatusCode() == 200) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The fragment may have been detached while the request ran,
                                    // and getActivity would then return null.
                                    if (isAdded()) {
                                        Toast.makeText(getActivity(), "成功", Toast.LENGTH_SHORT).show();
                                        getFollewStore();
                                    }
                                }
                            });
                        }
                    } catch (ClientProtocolException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    // 首先从网上获取商铺Grid内容
    public void getFollewStore() {

        // Loads the followed shops and rebuilds the list from entity.items in the JSON reply.
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                "https://api.market.example/api/follow/store/1/2147483647",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("-----------------------", "商铺请求成功" + response);
                        // Items are collected in a separate list first, so a parse error partway
                        // through leaves the shown list unchanged.
                        List<ShopGridInfo> child_list = new ArrayList<ShopGridInfo>();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject entity = jsonObject.getJSONObject("entity");
                            JSONArray jsonItems = entity.getJSONArray("items");
                            for (int j = 0; j < jsonItems.length(); j++) {
                                JSONObject itemsoJsonObject = jsonItems.getJSONObject(j);
                                ShopGridInfo gridInfo = new ShopGridInfo();
                                gridInfo.setStoreName(itemsoJsonObject.getString("storeName"));
                                gridInfo.setStoreId(itemsoJsonObject.getString("storeId"));
                                gridInfo.setStoreLogo("https://api.market.example" + itemsoJsonObject.getString("storeLogo"));
                                gridInfo.setMarketType(itemsoJsonObject.getString("marketType"));
                                child_list.add(gridInfo);
                            }// for循环
                            // The list is cleared only after every item has parsed, then refilled,
                            // and the adapter is notified.
                            list.clear();
                            list.addAll(child_list);
                            shopFollowGridViewAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the error is only logged, and the grid keeps its previous
                // items.
                Log.i("guodong1111111111", "商铺请求SHIBA" + error);
            }
        }

        ) {
            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Volley calls this when it sends the request, so the cookies are read fresh each
                // time. Unlike deleteHttp, this joins the two stored strings whole as "cookie1;
                // cookie2".
                Map<String, String> headers = new HashMap<String, String>();
                SharedPreferences mySharedPreferences = getActivity().getApplicationContext().getSharedPreferences(
                        "cookie", Activity.MODE_PRIVATE);
                String cookie1 = mySharedPreferences.getString("cookie1", null);
                String cookie2 = mySharedPreferences.getString("cookie2", null);

                headers.put("Cookie", cookie1 + "; " + cookie2);
                return headers;
            }
        };
        // Uses a 50-second timeout with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);
    }

    /**
     * 切换编辑状态:显示或隐藏复选框和删除按钮
     *
     * @param flag
     */
    public void change(boolean flag) {
        // Only the cells currently attached to the grid are toggled; the delete button follows the
        // flag.
        if (flag) {
            for (int i = 0; i < gridView.getChildCount(); i++) {
                View chid_view = gridView.getChildAt(i);
                CheckBox checkBox = (CheckBox) chid_view.findViewById(R.id.followshopgriditem_checkbox);
                checkBox.setVisibility(View.VISIBLE);

            }
            delete_tv.setVisibility(View.VISIBLE);
        } else {
            for (int i = 0; i < gridView.getChildCount(); i++) {
                View chid_view = gridView.getChildAt(i);
                CheckBox checkBox = (CheckBox) chid_view.findViewById(R.id.followshopgriditem_checkbox);
                checkBox.setVisibility(View.INVISIBLE);
            }
            delete_tv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the queue's dispatch threads when the view goes away; onCreateView builds a new
        // queue next time.
        queue.stop();
        super.onDestroyView();
    }
}
