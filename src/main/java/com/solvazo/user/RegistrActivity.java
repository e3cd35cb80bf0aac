/*
 * Registration screen that sends an SMS code to an 11-character phone entry and then checks the
 * code the user types with the server. Tapping the get-code button sends a GET request and starts
 * a countdown on the button. Tapping confirm sends a second GET with the phone and code in the
 * path. Both requests go through the one Volley queue made in onCreate, and the click listeners
 * are only attached in init. When the check returns code "1", the phone and invite code are passed
 * on to PostPassWord.
 */
package com.solvazo.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.solvazo.pymt.R;
import com.solvazo.utils.CountDownButtonHelper;
import com.solvazo.utils.ExitAppliation;
import com.solvazo.utils.UrlTool;

import org.json.JSONObject;

@SuppressLint("ShowToast")
@SuppressWarnings("unchecked")
public class RegistrActivity extends Activity {
    EditText register_entry_phone;// 输入手机号
    EditText register_entry_code;// 输入邀请码
    EditText register_entry_validate;// 输入验证码
    Button register_obtain_vailtate;// 获取验证码
    /**
     * Set in getMobVerifiedCode and read back in its response callback, so the phone forwarded is
     * the one that was sent with the check.
     */
    private String phone;
    LinearLayout register_imagebut_confirm;// 确认
    TextView agreement;// 用户协议
    private RequestQueue queue;
    /**
     * Starts empty and is filled from the invite-code box only when the verification reply has
     * code "1".
     */
    private String PromoCode = "";
    ImageButton back_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        ExitAppliation.getInstance().addActivity(this);
        // Built on the application context, so the queue does not hold a reference to this
        // activity.
        queue = Volley.newRequestQueue(this.getApplicationContext()); // 创建请求队列
        init();
    }

    /** 实例化控件及监听器 */
    @SuppressLint("ShowToast")
    public void init() {
        register_entry_phone = (EditText) findViewById(R.id.register_entry_phone);
        register_entry_code = (EditText) findViewById(R.id.register_entry_code);
        register_entry_validate = (EditText) findViewById(R.id.register_entry_validate);
        register_obtain_vailtate = (Button) findViewById(R.id.register_obtain_vailtate);
        register_obtain_vailtate.setOnClickListener(vailtateListener);// 获取验证码
        back_btn = (ImageButton) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(backlistener);
        register_imagebut_confirm = (LinearLayout) findViewById(R.id.register_imagebut_confirm);
        register_imagebut_confirm.setOnClickListener(finshbtnListener);// 确认
    }
/**
 * 确认，提交短信验证码
 */
    View.OnClickListener finshbtnListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only emptiness is checked here; whether the code is right is left to the server.
            if (register_entry_validate.getText().toString().equals("")) {
                Toast.makeText(RegistrActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
            } else {
                getMobVerifiedCode();
            }
        }
    };

    /**
     * 返回
     */
    View.OnClickListener backlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * 获取验证码
     */

    View.OnClickListener vailtateListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Only the length is checked, so any 11 characters pass, while an entry of 10 or 12
            // characters shows the prompt instead.
            if (register_entry_phone.getText().toString().length() != 11) {
                Toast.makeText(RegistrActivity.this, "请输入手机号后获取验证码", Toast.LENGTH_SHORT).show();
            } else {
                // The request is asynchronous, so the gray background and countdown begin at once,
                // whatever the server later answers.
                getObtainVailtate();
                register_obtain_vailtate.setBackgroundResource(R.drawable.boder_gray);
                // The helper gets the button, the label text and the numbers 90 and 1; its finish
                // callback below puts back the blue background.
                CountDownButtonHelper helper = new CountDownButtonHelper(register_obtain_vailtate, "发送验证码", 90, 1);
                helper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
                    @Override
                    public void finish() {
                        register_obtain_vailtate.setBackgroundResource(R.drawable.boder_blue);
                    }
                });
                helper.start();
            }
        }

    };

    /** 注册获取验证码回调 */
    public void getObtainVailtate() {
        String phone = register_entry_phone.getText().toString();
        // The phone is appended straight after the endpoint with no separator or encoding, and no
        // request body is sent.
        JsonObjectRequest jr = new JsonObjectRequest(Request.Method.GET, UrlTool.REGISTER_ACQUIRE + phone, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jb) {
                        Log.i("qqqqqq", jb + "");
                        Toast.makeText(RegistrActivity.this, "请求成功", Toast.LENGTH_SHORT).show();
                        // optString yields an empty string for a missing key, so a reply without a
                        // code falls into the last branch.
                        String code = jb.optString("code");
                        Log.i("123", code.toString());
                        String Messag = jb.optString("message");
                        Log.i("123", Messag.toString());
                        String Entit = jb.optString("entity");
                        Log.i("123", Entit.toString());
                        // All three branches show the server message, so the user sees it for "1",
                        // "-10" or any other code, after the generic success toast.
                        if (code.equals("1")) {
                            Toast.makeText(RegistrActivity.this, Messag, Toast.LENGTH_SHORT).show();
                        } else if (code.equals("-10")) {
                            Toast.makeText(RegistrActivity.this, Messag, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(RegistrActivity.this, Messag, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Network and HTTP errors are only logged; no message reaches the user.
                        Log.v("this", volleyError.toString());
                    }
                });
        // 设置请求超时为50秒
        jr.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        // 把该请求放入请求队列中
        queue.add(jr);
    }

    /**
     * 短信验证回调
     */
    public void getMobVerifiedCode() {
        // Stored in the field rather than a local so the success callback can forward it.
        phone = register_entry_phone.getText().toString();
        String MobVerifiedCode = register_entry_validate.getText().toString();
        // The path ends in phone/code; for example, phone 12345678901 and code 4321 give
        // REGISTER_VERIFICATION followed by 12345678901/4321.
        JsonObjectRequest jr = new JsonObjectRequest(Request.Method.GET, UrlTool.REGISTER_VERIFICATION + phone + "/"
                + MobVerifiedCode, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jb) {
                Log.i("qqqqqq", "获取验证码" + jb);
                String code = jb.optString("code");
                String Messag = jb.optString("message");
                String Entit = jb.optString("entity");
                // "1" opens PostPassWord, "-202" shows the server message, and any other code is
                // only logged.
                if (code.equals("1")) {
                    Log.v("this", "Messag1" + Messag);
                    Toast.makeText(RegistrActivity.this, Messag, Toast.LENGTH_LONG).show();
                    // Read when the reply arrives, not when confirm was tapped, so edits made to
                    // the invite box while waiting are included.
                    PromoCode = register_entry_code.getText().toString();
                    Intent intent = new Intent();
                    intent.putExtra("phone", phone);
                    intent.putExtra("PromoCode", PromoCode);
                    intent.setClass(RegistrActivity.this, PostPassWord.class);
                    startActivity(intent);
                } else if (code.equals("-202")) {
                    Log.v("this", "Messag2" + Messag);
                    Toast.makeText(RegistrActivity.this, Messag, Toast.LENGTH_LONG).show();
                } else {
                    Log.v("this", "短信验证" + Messag);
                }
            }

        }, new Response.ErrorListener() {

            // Failures are dropped silently; the user gets no toast.
            @Override
            public void onErrorResponse(VolleyError arg0) {
            }
        });
        // 设置请求超时为50秒
        jr.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        // 把该请求放入请求队列中
        queue.add(jr);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The activity finishes on back, and the event still goes on to the default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            RegistrActivity.this.finish();// 返回
        }
        return super.onKeyDown(keyCode, event);
    }
}
