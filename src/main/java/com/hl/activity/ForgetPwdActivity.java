/*
 * Runs a password reset by phone verification code on top of the registration layout, which
 * onCreate retitles. The get-code button posts the phone number to the reset endpoint and starts a
 * countdown that keeps the button disabled until it ends. Submit checks the four fields in order
 * and checks the network, then newPwdSetSubmit posts phone, code and new password. When the reply
 * has Status 1, the login screen opens and this screen closes. Each request packs its map through
 * PhoneUtil.getWebParamString into a Data parameter and goes out through WebApi.webSend. Its
 * Volley listeners report the server's Message in a toast.
 */
package com.hl.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.hl.R;
import com.hl.util.InputTools;
import com.hl.util.NetUtils;
import com.hl.util.PhoneUtil;
import com.hl.util.ProgressUtil;
import com.hl.util.StringUtil;
import com.hl.util.ToastUtil;
import com.hl.util.UserUtil;
import com.hl.util.WebApi;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener,View.OnFocusChangeListener{
     private Button user_submit, user_valicode_get;
     private TextView back_button,user_title_name;
    private EditText mEditTextPhone,mEditTextValiCode,mEditTextPwd,mEditTextPwdAgain;
    private LinearLayout mLinearLayoutPhone,mLinearLayoutCode,mLinearLayoutPwd,mLinearLayoutPwdOnce;
    private Context mContext;
    /**
     * Built while the activity is constructed, so it posts to that thread's looper; it drives only
     * the countdown runnable.
     */
    private Handler mHandler = new Handler();
    /**
     * Seconds left on the resend countdown; mRunnable decrements it and sets it back to 120 when
     * it reaches 0.
     */
    private int validate_time = 120;
    private String tag=ForgetPwdActivity.class.getSimpleName();
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the registration screen's layout; only the title text is replaced below.
        setContentView(R.layout.user_regist);
        mContext=this;
        user_submit = (Button) this.findViewById(R.id.user_regist_new);
        user_submit.setOnClickListener(this);
        user_title_name = (TextView) this.findViewById(R.id.user_title_name);
        user_title_name.setText(R.string.findpwd_title);
        back_button = (TextView) this.findViewById(R.id.back_button);
        back_button.setOnClickListener(this);
        user_valicode_get=(Button)findViewById(R.id.user_valicode_get);
        user_valicode_get.setOnClickListener(this);
        mEditTextPhone=(EditText)findViewById(R.id.edit_regist_phone);
        mEditTextValiCode=(EditText)findViewById(R.id.edit_regist_valicode);
        mEditTextPwd=(EditText)findViewById(R.id.edit_regist_inputpwd);
        mEditTextPwdAgain=(EditText)findViewById(R.id.edit_regist_inputpwd_again);
        // All four inputs share this activity's focus listener, which restyles the row holding the
        // field.
        mEditTextPhone.setOnFocusChangeListener(this);
        mEditTextValiCode.setOnFocusChangeListener(this);
        mEditTextPwd.setOnFocusChangeListener(this);
        mEditTextPwdAgain.setOnFocusChangeListener(this);
        mLinearLayoutPhone=(LinearLayout)findViewById(R.id.linearLayoutPhone);
        mLinearLayoutCode=(LinearLayout)findViewById(R.id.linearLayoutCode);
        mLinearLayoutPwd=(LinearLayout)findViewById(R.id.linearLayoutPwd);
        mLinearLayoutPwdOnce=(LinearLayout)findViewById(R.id.linearLayoutPwdOnce);
    }
    @Override
    public void onClick(View v) {
        // The checks run in order and stop at the first failure, which shows one toast and sends
        // nothing.
        if (v == user_submit) {
            try {
                if(StringUtil.isEmpty(mEditTextPhone.getText().toString())){
                    ToastUtil.show(ForgetPwdActivity.this,R.string.edittext_phone_empty);
                }else if(StringUtil.isEmpty(mEditTextValiCode.getText().toString())){
                    ToastUtil.show(ForgetPwdActivity.this,R.string.edittext_valicode_empty);
                }else if(StringUtil.isEmpty(mEditTextPwd.getText().toString())){
                    ToastUtil.show(ForgetPwdActivity.this,R.string.edittext_pwd_empty);
                }else if(StringUtil.isEmpty(mEditTextPwdAgain.getText().toString())){
                    ToastUtil.show(ForgetPwdActivity.this,R.string.edittext_pwd_again_empty);
                }else if(!StringUtil.isEqual(mEditTextPwd.getText().toString().trim(), mEditTextPwdAgain.getText().toString().trim())){
                    ToastUtil.show(ForgetPwdActivity.this,R.string.edittext_pwd_error);
                }else{
                    if(!NetUtils.isNetworkAvailable(ForgetPwdActivity.this)){
                        ToastUtil.show(ForgetPwdActivity.this,R.string.net_off);
                    }else{
                        // The argument order (password, phone, code) matches newPwdSetSubmit's
                        // parameters, not the order of the fields on screen.
                        newPwdSetSubmit(mEditTextPwd.getText().toString().trim(), mEditTextPhone.getText().toString().trim(), mEditTextValiCode.getText().toString().trim());
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if (v == back_button) {
            InputTools.HideKeyboard(v);
            finish();
        } else if (v == user_valicode_get) {
            if(StringUtil.isEmpty(mEditTextPhone.getText().toString())){
                ToastUtil.show(ForgetPwdActivity.this,R.string.edittext_phone_empty);
            }else{
                if(!NetUtils.isNetworkAvailable(ForgetPwdActivity.this)){
                    ToastUtil.show(ForgetPwdActivity.this,R.string.net_off);
                }else{
                    // The button is disabled and the countdown starts before the request is built,
                    // so it runs whether or not the send succeeds.
                    user_valicode_get.setEnabled(false);
                    mHandler.post(mRunnable);
                    try {
                           sendValicode(mEditTextPhone.getText().toString().trim());
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    /**
     * Each run decrements the counter and shows it, then posts itself again one second later.
     * Starting at 120, the first run shows 119 at once. The 120th run, about 119 seconds later,
     * brings the counter to 0, re-enables the button and restores its label.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            validate_time--;
            user_valicode_get.setText(validate_time+"秒后重发");
            if (validate_time == 0) {
                user_valicode_get.setEnabled(true);
                validate_time = 120;
                user_valicode_get.setText(R.string.nearby_user_valicode_get);
            } else {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending tick so the countdown stops once the activity is gone.
        mHandler.removeCallbacks(mRunnable);
    }
    //发送验证码
    public void sendValicode(String phone) throws UnsupportedEncodingException {
        // A LinkedHashMap keeps the keys in insertion order when getWebParamString serializes
        // them.
        LinkedHashMap<String, Object> mLinkedHashMap = new LinkedHashMap<String, Object>();
        mLinkedHashMap.put("Tel", phone);
        String data=PhoneUtil.getWebParamString(mLinkedHashMap);
        // Sends a GET with the serialized data URL-encoded as UTF-8 in the query, next to a fixed
        // KLIsEn=0.
        StringRequest stringRequest=new StringRequest(Request.Method.GET, "http://web.shop.example:9999//api/Users/ResetPwd?KLIsEn=0&Data="+URLEncoder.encode(data, "utf-8"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i( tag, "sendValicode:" + response);
                try {
                    // A non-empty reply's Message is shown whatever its status. An empty reply, or
                    // JSON without Message, falls back to the generic failure string.
                    if (!StringUtil.isEmpty(response)) {
                        JSONObject mJsonObject = new JSONObject(response);
                        String message = mJsonObject.getString("Message");
                        ToastUtil.show(mContext, message);
                    } else {
                        ToastUtil.show(mContext,R.string.sendvalicode_failed);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show(mContext,R.string.sendvalicode_failed);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(tag, "sendValicode_error:" + error);
                // Uses Volley's error text when there is one; otherwise it shows the resource
                // string.
                if(StringUtil.isEmpty(error.getMessage())){
                    ToastUtil.show(mContext,R.string.sendvalicode_failed);
                }else{
                    ToastUtil.show(mContext,error.getMessage());
                }
            }
        });
        WebApi.webSend(stringRequest);
    }
    //验证码验证
    public void valicodeValid(final String phone, final String valicode, final String newPwd) throws UnsupportedEncodingException {
        // Shows a progress dialog that both listeners dismiss. On Status 1 it chains into
        // newPwdSetSubmit with the same phone and code, which opens its own dialog.
        ProgressUtil.ProgressLoading(mContext,R.string.validate_checking);
        LinkedHashMap<String, Object> mLinkedHashMap = new LinkedHashMap<String, Object>();
        // This endpoint takes the phone as UserName and the code as ToKen, unlike the Tel key used
        // by the other two requests.
        mLinkedHashMap.put("UserName", phone);
        mLinkedHashMap.put("ToKen", valicode);
        String data = PhoneUtil.getWebParamString(mLinkedHashMap);
        StringRequest stringRequest=new StringRequest(Request.Method.GET, "http://web.shop.example:9999//api/Users/ValidResetPasswordToken?KLIsEn=0&Data="+URLEncoder.encode(data, "utf-8"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.i(tag,"valicodeValid:"+response);
                    // The dialog is dismissed before parsing, so a malformed reply cannot leave it
                    // open; the parse error is then only logged.
                    ProgressUtil.ProgressDismiss(mContext);
                    JSONObject mJsonObject=new JSONObject(response);
                    int status=mJsonObject.getInt("Status");
                    String message=mJsonObject.getString("Message");
                    if(status==1){
                        newPwdSetSubmit(newPwd, phone, valicode);
                    }else{
                        ToastUtil.show(mContext,message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(tag,"valicodeValid_error:"+error);
                ProgressUtil.ProgressDismiss(mContext);
                ToastUtil.show(mContext,error.getMessage());
            }
        });
        WebApi.webSend(stringRequest);
    }
    //edittext焦点监听
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Each field swaps its row's background: edittext_bg while it has focus, edittext_bg_alph
        // once focus leaves.
        if(v==mEditTextPhone){
            if(hasFocus){
                mLinearLayoutPhone.setBackgroundResource(R.drawable.edittext_bg);
            }else{
                mLinearLayoutPhone.setBackgroundResource(R.drawable.edittext_bg_alph);
            }
        }else if(v==mEditTextValiCode){
            if(hasFocus){
                mLinearLayoutCode.setBackgroundResource(R.drawable.edittext_bg);
            }else{
                mLinearLayoutCode.setBackgroundResource(R.drawable.edittext_bg_alph);
            }
        }else if(v==mEditTextPwd){
            if(hasFocus){
                mLinearLayoutPwd.setBackgroundResource(R.drawable.edittext_bg);
            }else{
                mLinearLayoutPwd.setBackgroundResource(R.drawable.edittext_bg_alph);
            }
        }else if(v==mEditTextPwdAgain){
            if(hasFocus){
                mLinearLayoutPwdOnce.setBackgroundResource(R.drawable.edittext_bg);
            }else{
                mLinearLayoutPwdOnce.setBackgroundResource(R.drawable.edittext_bg_alph);
            }
        }
    }
    //设置新密码
    public void newPwdSetSubmit(final String newPassword,final String tel,final String valicode) throws UnsupportedEncodingException {
        // Sends the same serialized form as the GET requests, but as a POST body built in
        // getParams rather than in the URL.
        ProgressUtil.ProgressLoading(mContext,R.string.pwd_revising);
        LinkedHashMap<String, Object> mLinkedHashMap = new LinkedHashMap<String, Object>();
        mLinkedHashMap.put("Tel", tel);
        mLinkedHashMap.put("ToKen", valicode);
        mLinkedHashMap.put("NewPwd", newPassword);
        // Final so the anonymous request subclass below can capture it for getParams.
        final String data=PhoneUtil.getWebParamString(mLinkedHashMap);
        StringRequest stringRequest=new StringRequest(Request.Method.POST, "http://web.shop.example:9999//api/Users/ResetPwdValid", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.i(tag,"newPwdSetSubmit:"+response);
                    ProgressUtil.ProgressDismiss(mContext);
                    JSONObject mJsonObject=new JSONObject(response);
                    int status=mJsonObject.getInt("Status");
                    String message=mJsonObject.getString("Message");
                    // Message is shown for every parseable reply; only Status 1 goes on to the
                    // login screen.
                    ToastUtil.show(mContext,message);
                    if(status==1){
                        startActivity(new Intent(mContext,UserLoginActivity.class));
                        finish();
                        // Called right after finish so the fade applies to this screen's exit.
                        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                        UserUtil.clearUserPwd(mContext);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show(mContext,R.string.pwd_revising_failed);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(tag,"newPwdSetSubmit_error:"+error);
                ProgressUtil.ProgressDismiss(mContext);
                ToastUtil.show(mContext,error.getMessage());
            }
        }){
            @Override
            protected Map<String,String> getParams() throws AuthFailureError {
                Map<String,String> params=new LinkedHashMap<>();
                params.put("KLIsEn","0");
                params.put("Data",data);
                return params;
            }
        };
        WebApi.webSend(stringRequest);
    }
}
