/*
 * Password-reset screen that takes a token and phone number from the starting intent. It checks
 * that the two password entries match and reach six characters, then posts the hashed password
 * together with the token and phone. On a reply code of "1" it opens LoginActivity, and the server
 * message is shown for any reply. The Volley queue made in onCreate is stopped in onDestroy.
 */
package com.solvazo.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.solvazo.utils.ExitAppliation;
import com.solvazo.utils.UrlTool;
import com.solvazo.utils.net.EncryptUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** 重置密码 */
public class RevisePassWord extends Activity {
    EditText password;// 设置密码
    EditText passwordtwo;// 确认密码
    ImageButton backButton;
    TextView textView;
    Button revise;
    /**
     * Token read from the "Token" extra and sent back as the Token field of the reset request.
     */
    String Entit;
    String phone;
    String newpassword;
    private RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_revisepassword);
        ExitAppliation.getInstance().addActivity(this);
        queue = Volley.newRequestQueue(this.getApplicationContext()); // 创建请求队列
        Intent intent = getIntent();
        // The keys "Token" and "Phone" must match what the calling screen puts in its intent.
        Entit = intent.getStringExtra("Token");// 获取Token
        Log.v("this", "短信验证成功传过来的Token");
        phone = intent.getStringExtra("Phone");// 获取手机号码
        Log.v("this", "短信验证成功传过来的telphone" + phone);
        password = (EditText) findViewById(R.id.password);
        passwordtwo = (EditText) findViewById(R.id.passwordtwo);
        revise = (Button) findViewById(R.id.revise);
        revise.setOnClickListener(confirm_reviseListener);
        backButton = (ImageButton) findViewById(R.id.back_btn);
        backButton.setOnClickListener(listener);
        textView = (TextView) findViewById(R.id.area_select_text);
        textView.setText("确认密码");
    }

    /** 取消 */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            RevisePassWord.this.finish();
        }
    };
    /** 确认设置密码 */
    View.OnClickListener confirm_reviseListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            // Checks run in order. Matching entries shorter than 6 give the too-short toast, for
            // example "abc12" twice. Any mismatch gives the mismatch toast whatever the length,
            // for example "abc123" and "abc124". Only matching entries of 6 or more characters,
            // for example "abc123" twice, reach postUpdate.
            if ((password.getText().toString()).equals(passwordtwo.getText().toString())
                    && password.getText().length() < 6) {
                Toast.makeText(RevisePassWord.this, "密碼太短", Toast.LENGTH_SHORT).show();
            } else if (!((password.getText().toString()).equals(passwordtwo.getText().toString()))) {
                Toast.makeText(RevisePassWord.this, "输入密码不匹配", Toast.LENGTH_SHORT).show();
            } else if (password.getText().length() >= 6
                    && (password.getText().toString()).equals(passwordtwo.getText().toString())) {
                postUpdate(UrlTool.MODIFY_RESTTING_PASSWORD);
            }
        }
    };

    @SuppressWarnings("unchecked")
    public void postUpdate(String url) {
        // The second field is hashed; when postUpdate is called from the click handler, it equals
        // the first.
        newpassword = EncryptUtils.md5Encode((passwordtwo.getText().toString()));
        Map<String, String> map = new HashMap<String, String>();
        map.put("Mobile", phone);
        map.put("Token", Entit);
        map.put("newpwd", newpassword);
        // The map becomes the JSON body with the keys Mobile, Token and newpwd.
        final JSONObject jsonparam = new JSONObject(map);
        JsonObjectRequest jr = new JsonObjectRequest(Request.Method.POST, url, jsonparam, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jb) {
                Log.v("q", "重置密码Post" + jb);
                String code = jb.optString("code");
                String Messag = jb.optString("message");
                // This local shadows the Entit field, so the stored token is not replaced by the
                // reply's entity.
                String Entit = jb.optString("entity");
                Log.v("this", code);
                Log.v("this", Messag);
                Log.v("this", Entit);
                if (code.equals("1")) {
                    Intent intent = new Intent();
                    intent.setClass(RevisePassWord.this, LoginActivity.class);
                    startActivity(intent);
                }
                // Shown for every reply, after LoginActivity is started when the code is "1".
                Toast.makeText(RevisePassWord.this, Messag, Toast.LENGTH_SHORT).show();
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
            }
        });
        // Initial timeout of 50000 ms, one retry and a backoff multiplier of 1.0, so up to two
        // attempts of 50 seconds each.
        jr.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        queue.add(jr);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            RevisePassWord.this.finish();// 返回
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers, so requests still queued are not processed
        // after the screen is gone.
        queue.stop();
        super.onDestroy();
    }
}
