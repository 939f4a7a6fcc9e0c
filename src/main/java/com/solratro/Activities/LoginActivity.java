/*
 * Signs a user in and opens the main screen. Taps are validated on the device, a network check
 * runs, and login() posts the entered id and password. The JSON reply is read: any "message" is
 * toasted, and an explicit "error": false stores the session data in PrefsManager. It then
 * replaces this screen with MainActivity. The progress overlay shown in login() is hidden on every
 * reply path.
 */
package com.solratro.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.solratro.R;
import com.solratro.UI.DebugLog;
import com.solratro.listeners.ResponseCallback;
import com.solratro.network.ApiUrls;
import com.solratro.network.NetworkRequest;
import com.solratro.network.NetworkUtils;
import com.solratro.utils.PrefsManager;
import com.solratro.utils.ToastHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    Context context;
    TextView newUserText, nextButton;
    EditText userIdInput, passwordInput;
    PrefsManager sessionManager;
    RelativeLayout progressLayout;
    /**
     * Starts empty and is set only after a successful login, from the reply's "member_id".
     */
    String memberId = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        sessionManager = new PrefsManager(this);
        context = this;
        newUserText = findViewById(R.id.textview_NewUser);
        userIdInput = findViewById(R.id.textview_userid);
        passwordInput = findViewById(R.id.textview_pswd);
        nextButton = findViewById(R.id.tv_next);
        progressLayout = findViewById(R.id.rl_progressbar);


        // Registration opens only when the device reports a network; otherwise a toast is shown
        // and nothing starts.
        newUserText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    DebugLog.logWarning("appdebug","appdebug");
                    Intent intent = new Intent(LoginActivity.this, RegistrationActivity.class);
                    startActivity(intent);
                }else {
                    ToastHelper.show(context, " No internet Available.." , -1, 0, 0);
                }
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure, so only one toast shows.
                // Trimming means a value of only spaces counts as empty.
                if (TextUtils.isEmpty(userIdInput.getText().toString().trim())){
                    ToastHelper.show(context, "User Id should not be a empty" , -1, 0, 0);
                } else if (TextUtils.isEmpty(passwordInput.getText().toString().trim())){
                    ToastHelper.show(context, "Password should not be a empty" , -1, 0, 0);
                } else {
                    // The network check runs only after both fields pass validation.
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        DebugLog.logWarning("appdebug","appdebug");
                        login();
                    }else {
                        ToastHelper.show(context, " No internet Available.." , -1, 0, 0);
                    }
                }
            }
        });
    }

    private void login() {
        progressLayout.setVisibility(View.VISIBLE);
        HashMap<String, String> map = new HashMap<>();
        // The fields are sent as typed, without trimming, as POST parameters named "Phone_Num" and
        // "Password".
        map.put("Phone_Num", userIdInput.getText().toString());
        map.put("Password", passwordInput.getText().toString());

        String url = ApiUrls.loginUrl;
        new NetworkRequest(url, Request.Method.POST, map, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                DebugLog.logWarning("appdebug", "response");
                try {
                    // The overlay is hidden before parsing, and again in the catch, so a malformed
                    // body cannot leave it on screen.
                    progressLayout.setVisibility(View.GONE);
                    JSONObject jsonObject = new JSONObject(response);

                    // The server message is toasted whether or not the login succeeded.
                    if (jsonObject.has("message")) {
                        ToastHelper.show(LoginActivity.this, jsonObject.getString("message"), -1, 0, 0);
                    }

                    if (jsonObject.has("error")) {
                        // Only an explicit false logs the user in. With "error": true or no
                        // "error" key, the user stays here and sees at most the message toast.
                        if (!jsonObject.getBoolean("error")) {
                            sessionManager.setLoginStatus(true);
                            if (jsonObject.has("token"))
                                sessionManager.setToken(jsonObject.getString("token"));
                            if (jsonObject.has("user_type")) {
                                // The type is stored upper-cased; MainActivity compares it with
                                // equalsIgnoreCase, so "admin" and "ADMIN" both match.
                                sessionManager.setUserType(jsonObject.getString("user_type").toUpperCase());
                            }
                            if (jsonObject.has("member_id")) {
                                sessionManager.setUserId(jsonObject.getString("member_id"));
                            }
                            if (jsonObject.has("Name")) {
                                sessionManager.setUserName(jsonObject.getString("Name"));
                            }
                            // optString yields "" when "member_id" is absent, so the extra below
                            // is never null.
                            memberId = jsonObject.optString("member_id");

                            // Finishing before starting MainActivity removes this screen from the
                            // back stack, so Back does not return to the login form.
                            finish();
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            intent.putExtra("BSPD_Member_ID", memberId);
                            startActivity(intent);

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String error) {
                // Any transport failure hides the overlay and shows a generic message; the error
                // text is not shown.
                progressLayout.setVisibility(View.GONE);
                ToastHelper.show(LoginActivity.this, "Something went wrong, please try again later", -1, 0, 0);
                DebugLog.logWarning("appdebug", "error");
            }
        });
    }
}
