/*
 * Lets a signed-in user change the password. The form takes the old password and the new one
 * twice, checks them locally and posts them to the server as form fields. On a success status the
 * app logs the user out: it stops the socket service, opens the login screen, and clears cookies
 * and the saved password and portrait.
 */
package com.hl.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.hl.R;
import com.hl.service.SocketService;
import com.hl.util.KLCookies;
import com.hl.util.NetUtils;
import com.hl.util.PhoneUtil;
import com.hl.util.ProgressUtil;
import com.hl.util.StringUtil;
import com.hl.util.ToastUtil;
import com.hl.util.UserUtil;
import com.hl.util.WebApi;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePwdActivity extends BaseActivity implements OnClickListener {
    private Context mContext;
    private TextView title_name, back_button;
    private Button pwd_change_submit;
    private EditText edit_change_pwdold, edit_change_pwdnew, edit_change_pwdnewagain;
    private String tag = "ChangePwdActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_pwd);
        mContext = this;
        title_name = (TextView) findViewById(R.id.user_title_name);
        title_name.setText(R.string.user_pwd_revise);

        back_button = (TextView) findViewById(R.id.back_button);
        back_button.setText(R.string.myinfomation);

        edit_change_pwdold = (EditText) findViewById(R.id.edit_change_pwdold);
        edit_change_pwdnew = (EditText) findViewById(R.id.edit_change_pwdnew);
        edit_change_pwdnewagain = (EditText) findViewById(R.id.edit_change_pwdnewagain);
        pwd_change_submit = (Button) findViewById(R.id.pwd_change_submit);

        back_button.setOnClickListener(this);
        pwd_change_submit.setOnClickListener(this);
    }

    /**
     * One handler serves both the back text and the submit button, told apart by object identity.
     */
    @Override
    public void onClick(View v) {
        if (v == back_button) {
            finish();
        } else if (v == pwd_change_submit) {
            // Checks stop at the first failure, in this order: empty old password, empty new one,
            // empty confirmation, no network, then a mismatch.
            if (StringUtil.isEmpty(edit_change_pwdold.getText().toString())) {
                ToastUtil.show(mContext, R.string.edittext_pwdold_notnull);
            } else if (StringUtil.isEmpty(edit_change_pwdnew.getText().toString())) {
                ToastUtil.show(mContext, R.string.edittext_pwdnew_notnull);
            } else if (StringUtil.isEmpty(edit_change_pwdnewagain.getText().toString())) {
                ToastUtil.show(mContext, R.string.edittext_pwdnewonce_notnull);
            } else if (!NetUtils.isNetworkAvailable(mContext)) {
                ToastUtil.show(mContext, R.string.net_off);
            } else if (!StringUtil.isEqual(edit_change_pwdnew.getText().toString().trim(),
                    edit_change_pwdnewagain.getText().toString().trim())) {
                ToastUtil.show(mContext, R.string.edittext_pwd_error);
            } else {
                // The untrimmed text is sent, while the match check above compares trimmed text:
                // "abc " and "abc" pass the check, and "abc " is what goes to the server.
                webChangePwd(edit_change_pwdold.getText().toString(), edit_change_pwdnew.getText().toString());
            }
        }
    }

    /**
     * Builds the Data string once and captures it in the getParams override; Volley reads that
     * override to fill the POST form body, together with KLIsEn "0".
     */
    public void webChangePwd(final String pwdOld, final String pwdNew) {
        ProgressUtil.ProgressLoading(this, R.string.data_loading);
        LinkedHashMap<String, Object> mLinkedHashMap = new LinkedHashMap<String, Object>();
        mLinkedHashMap.put("Pwd", pwdOld);
        mLinkedHashMap.put("NewPwd", pwdNew);
        final String data = PhoneUtil.getWebParamString(mLinkedHashMap);

        StringRequest mRequest = new StringRequest(Request.Method.POST, "http://api.example:9999//api/Users/ChangePwd", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The loading indicator is closed first so it goes away whatever the body holds.
                ProgressUtil.ProgressDismiss(mContext);
                Log.i(tag, "response:" + response);
                if (!StringUtil.isEmpty(response)) {
                    try {
                        JSONObject mJsonObject = new JSONObject(response);
                        String message = mJsonObject.getString("Message");
                        int status = mJsonObject.getInt("Status");
                        // The server's Message is shown for every status; only status 1 triggers
                        // the logout steps below.
                        ToastUtil.show(mContext, message);
                        if (status == 1) {
                            stopService(new Intent(mContext, SocketService.class));
                            // finish() only schedules closing, so the following startActivity and
                            // clearing calls still run in this callback.
                            finish();
                            startActivity(new Intent(mContext, UserLoginActivity.class));
                            KLCookies.Clear(mContext);
                            UserUtil.clearUserPwd(mContext);
                            UserUtil.clearUserPortrait(mContext);
                        }
                    } catch (JSONException e) {
                        // A malformed body is only printed to the log; the user sees no message.
                        e.printStackTrace();
                    }

                } else {
                    ToastUtil.show(mContext, R.string.pwd_revising_failed);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressUtil.ProgressDismiss(mContext);
                // With no error message the generic pwd_revising_failed string is shown; otherwise
                // the error's own message is shown.
                if (StringUtil.isEmpty(error.getMessage())) {
                    ToastUtil.show(mContext, R.string.pwd_revising_failed);
                } else {
                    Log.i(tag, "error:" + error.getMessage());
                    ToastUtil.show(mContext, error.getMessage());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // LinkedHashMap keeps KLIsEn ahead of Data in the encoded body.
                Map<String, String> params = new LinkedHashMap<String, String>();
                params.put("KLIsEn", "0");
                params.put("Data", data);
                return params;
            }
        };
        WebApi.webSend(mRequest);
    }
}
