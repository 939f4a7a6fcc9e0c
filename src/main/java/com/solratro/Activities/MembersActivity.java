/*
 * Searches members by surname and lists the matches. A tap on the search button hides the keyboard
 * and then, after 300 ms, validates the input and the network. It then sends an authenticated GET
 * with the encoded surname and parses the JSON reply with Gson into MembersResponse. A non-empty
 * member list fills the ListView through MembersAdapter, together with the "from" value this
 * screen was started with. Empty, flagged or malformed replies hide the list and show a toast.
 */
package com.solratro.Activities;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.solratro.R;
import com.solratro.UI.DebugLog;
import com.solratro.listeners.ResponseCallback;
import com.solratro.models.MemberInfo;
import com.solratro.models.MembersResponse;
import com.solratro.network.ApiUrls;
import com.solratro.network.NetworkRequest;
import com.solratro.network.NetworkUtils;
import com.solratro.utils.PrefsManager;
import com.solratro.utils.ToastHelper;

import java.util.ArrayList;

public class MembersActivity extends AppCompatActivity {

    TextView searchButton, comingSoonText;

    EditText surnameInput;
    LinearLayout adminLayout;
    private PrefsManager sessionManager;
    /**
     * The launcher's "from" extra, "class" or "menu" in MainActivity. It is null if the extra was
     * absent, and is passed unchanged to each new adapter.
     */
    String source;
    private RelativeLayout progressLayout;
    ListView listView;
    private MembersAdapter memberAdapter;
    /**
     * Replaced on each successful search; the adapter is rebuilt rather than updated.
     */
    ArrayList<MemberInfo> members;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_members);

        sessionManager = new PrefsManager(this);

        TextView closeScreen = findViewById(R.id.textview_closescreen);
        searchButton = findViewById(R.id.textview_memeberid);
        surnameInput = findViewById(R.id.edittext_surname);
        listView = findViewById(R.id.listview_list);
        comingSoonText = findViewById(R.id.textview_comingsoon);
        adminLayout = findViewById(R.id.layout_admin);
        progressLayout = findViewById(R.id.rl_progressbar);

        closeScreen.setText("Members Search");

        closeScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The search is triggered by tapping the search button, not by a keyboard action.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchMembers();
            }
        });

        // The search panel is shown and the placeholder hidden for every caller; the layout's
        // default visibility is overridden here.
        adminLayout.setVisibility(View.VISIBLE);
        comingSoonText.setVisibility(View.GONE);


        source = getIntent().getStringExtra("from");

    }

    private void searchMembers() {

        hideKeyboard();
        // The checks and the input read run inside the delayed runnable, 300 ms after the keyboard
        // is hidden, so they see the field's content at that moment.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (NetworkUtils.isNetworkAvailable(MembersActivity.this)) {
                    DebugLog.logWarning("appdebug", "appdebug");
                    if (TextUtils.isEmpty(surnameInput.getText().toString().trim())) {
                        ToastHelper.show(MembersActivity.this, "SurName should not be empty", -1, 0, 0);
                    } else {
                        progressLayout.setVisibility(View.VISIBLE);
                        // The surname is trimmed and encoded as one path segment of the URL.
                        String url = ApiUrls.memberSearchUrl + Uri.encode(surnameInput.getText().toString().trim());
                        // The stored login token goes with the request; the surname travels in the
                        // URL, not a body.
                        new NetworkRequest(sessionManager.getToken(), url, Request.Method.GET, new ResponseCallback() {
                            @Override
                            public void onSuccess(String response) {
                                DebugLog.logWarning("appdebug", "response");
                                // Catching any exception means a malformed body or a null parse
                                // result hides the overlay and the list and reports the failure.
                                try {
                                    progressLayout.setVisibility(View.GONE);

                                    MembersResponse membersResponse = new Gson().fromJson(response, MembersResponse.class);

                                    // A reply with the error flag set clears the input and hides
                                    // any earlier results.
                                    if (!membersResponse.error){
                                        members = membersResponse.members;
                                        // Null and empty lists are treated alike: the list is
                                        // hidden, the input cleared and "No data found" shown.
                                        if (members != null && members.size()>0) {
                                            memberAdapter = new MembersAdapter(MembersActivity.this, members,source);
                                            listView.setAdapter(memberAdapter);
                                            listView.setVisibility(View.VISIBLE);
                                        } else {
                                            listView.setVisibility(View.GONE);
                                            surnameInput.getText().clear();
                                            ToastHelper.show(MembersActivity.this, "No data found", -1, 0, 0);
                                        }
                                    } else {
                                        listView.setVisibility(View.GONE);
                                        surnameInput.getText().clear();
                                        ToastHelper.show(MembersActivity.this, "Something went wrong, please try again later", -1, 0, 0);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    progressLayout.setVisibility(View.GONE);
                                    listView.setVisibility(View.GONE);
                                    ToastHelper.show(MembersActivity.this, "Something went wrong, please try again later", -1, 0, 0);
                                }


                            }

                            @Override
                            public void onError(String error) {
                                progressLayout.setVisibility(View.GONE);
                                ToastHelper.show(MembersActivity.this, "Something went wrong, please try again later", -1, 0, 0);
                                DebugLog.logWarning("appdebug", "error");
                            }
                        });
                    }
                } else {
                    ToastHelper.show(MembersActivity.this, " No internet Available..", -1, 0, 0);
                }
            }
        }, 300);

    }

    /**
     * Does nothing when no view has focus, since there is then no window token to hide the
     * keyboard from.
     */
    public void hideKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                    INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

}
