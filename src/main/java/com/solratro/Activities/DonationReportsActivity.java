/*
 * Lets the user look up donations either by event id or by member id. The radio group sets
 * searchPrefix, and a search adds the typed text to it to form a GET URL sent with the session
 * token. A tap first hides the keyboard, then the search runs 300 ms later. That delayed run
 * checks the network and the input before showing the spinner. A successful response is parsed
 * with Gson into a list for ReportsAdapter, and the same body is read again with org.json for the
 * total amount. Every failure path hides the spinner, and most also show a toast.
 */
package com.solratro.Activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.solratro.R;
import com.solratro.UI.DebugLog;
import com.solratro.listeners.ResponseCallback;
import com.solratro.models.DonationItem;
import com.solratro.models.DonationResponse;
import com.solratro.network.ApiUrls;
import com.solratro.network.NetworkRequest;
import com.solratro.network.NetworkUtils;
import com.solratro.utils.PrefsManager;
import com.solratro.utils.ToastHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DonationReportsActivity extends AppCompatActivity {
    private PrefsManager userSession;
    TextView searchButton;
    EditText searchEditText;
    ListView resultsListView;
    RadioButton eventRadioButton,memberRadioButton;
    RadioGroup donationTypeGroup;
    /**
     * Holds the URL prefix for the selected search type. onCreate sets it to the event prefix
     * before any search can run.
     */
    String searchPrefix="";
    TextView totalAmountText;
    /**
     * Keeps the list from the last successful search that returned at least one item.
     */
    ArrayList<DonationItem> donationList ;
    private RelativeLayout progressLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donation_reports);
        userSession = new PrefsManager(this);
        TextView closeScreenText = findViewById(R.id.textview_closescreen);
        searchButton =  findViewById(R.id.textview_memeberid);
        searchEditText = findViewById(R.id.edittext_surname);
        resultsListView = findViewById(R.id.listview_list);
        eventRadioButton = findViewById(R.id.radiobtn_event);
        memberRadioButton = findViewById(R.id.radiobtn_member);
        donationTypeGroup = findViewById(R.id.radiogroup_donationtype);
        totalAmountText = findViewById(R.id.textview_totalamount);
        progressLayout = findViewById(R.id.rl_progressbar);
// This text view is both the screen title and the close control.
closeScreenText.setText("Donation Reports");
        closeScreenText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Tapping the search button starts the search.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DonationReportsActivity.this.searchDonations();
            }
        });
        // The listener is attached only after the event button is checked, so that first check
        // fires no callback. The prefix therefore has to be set here directly.
        searchPrefix= ApiUrls.donationByEventIdUrl;
        eventRadioButton.setChecked(true);
        donationTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int selectedTypeId = group.getCheckedRadioButtonId();
                if (selectedTypeId == R.id.radiobtn_event) {
                    // The field is cleared on every type switch, so an id typed for one type is
                    // not sent with the other type's prefix.
                    searchEditText.getText().clear();
                    searchEditText.setHint("Event Id");
                    searchPrefix= ApiUrls.donationByEventIdUrl;

                } else if (selectedTypeId == R.id.radiobtn_member) {
                    searchEditText.setHint("Member Id");
                    searchEditText.getText().clear();
                    searchPrefix= ApiUrls.donationByMemberIdUrl;

                }
            }
        });
    }
    /**
     * Runs on the UI thread from the click listener, so the Handler posts back to the main looper.
     * The keyboard hides at once, but the network and input checks run only after the delay.
     */
    private void searchDonations(){
        hideKeyboard();
        final Handler handler=new Handler();
        final Runnable runnable=new Runnable() {
            @Override
            public void run() {
                if(NetworkUtils.isNetworkAvailable(DonationReportsActivity.this)){
                    DebugLog.logWarning("devlog", "devlog");
                    // Emptiness is judged on the trimmed text, yet the URL below adds the
                    // untrimmed text. An input of " 12" passes this check and is sent with its
                    // leading space.
                    if (TextUtils.isEmpty(searchEditText.getText().toString().trim())) {
                        ToastHelper.show(DonationReportsActivity.this, "Member Id or Event Id  should not be empty", -1,0,0);
                    } else {
                        // The spinner appears only after both checks pass, so offline or empty
                        // input never shows it.
                        progressLayout.setVisibility(View.VISIBLE);
                        String searchUrl = searchPrefix + searchEditText.getText().toString();
                        new NetworkRequest(userSession.getToken(), searchUrl, Request.Method.GET, new ResponseCallback() {
                            @Override
                            public void onSuccess(String response) {
                                DebugLog.logWarning("devlog", "response");
                                // The spinner is hidden before parsing, so every success path
                                // leaves it hidden.
                                progressLayout.setVisibility(View.GONE);
                                try {
                                    Gson gson = new Gson();
                                    DonationResponse donationResponse = gson.fromJson(response, DonationResponse.class);
                                    // For an empty body Gson returns null, so this read throws.
                                    // The outer catch then only logs and hides the spinner, and
                                    // the previous results stay on screen.
                                    if (!donationResponse.error) {
                                        donationList = donationResponse.donationAmounts;
                                        // A null list and an empty list both go to the "No data
                                        // found" branch.
                                        if (donationList != null && donationList.size() > 0) {
                                            resultsListView.setVisibility(View.VISIBLE);
                                            totalAmountText.setVisibility(View.VISIBLE);
                                            // Each successful search builds a new adapter, which
                                            // replaces the previous one.
                                            ReportsAdapter reportsAdapter=new ReportsAdapter(DonationReportsActivity.this,donationList);
                                            resultsListView.setAdapter(reportsAdapter);
                                            // The total is read from the same body with org.json,
                                            // in its own try, so trouble with the total never
                                            // undoes the list already shown. The earlier search's
                                            // total is cleared first.
                                            totalAmountText.setText("");
                                            try
                                            {
                                                JSONObject jsonObject=new JSONObject(response);
                                                // optJSONArray returns null when "total_amt" is
                                                // missing or is not an array. In that case length
                                                // throws, the inner catch takes over, and the total
                                                // view stays visible but empty.
                                                JSONArray jsonArray=jsonObject.optJSONArray("total_amt");
                                                if(jsonArray.length() > 0)
                                                {
                                                    // Only the first entry's "amt" is shown. For
                                                    // example, [{"amt":"500"}] displays "Total Amount:
                                                    // 500".
                                                    JSONObject amountObj=jsonArray.getJSONObject(0);
                                                    String amount=amountObj.getString("amt");
                                                    totalAmountText.setVisibility(View.VISIBLE);
                                                    totalAmountText.setText("Total Amount: " +amount);
                                                }
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }
                                        } else {
                                            // When the search finds nothing, the input is cleared
                                            // and both result views are hidden, so no stale list
                                            // or total remains.
                                            searchEditText.getText().clear();
                                            resultsListView.setVisibility(View.GONE);
                                            totalAmountText.setVisibility(View.GONE);
                                            ToastHelper.show(DonationReportsActivity.this, "No data found", -1,0,0);
                                        }
                                    } else {
                                        // This branch runs when the server's error flag is true.
                                        // It clears the screen the same way as the empty case but
                                        // shows a different message.
                                        searchEditText.getText().clear();
                                        resultsListView.setVisibility(View.GONE);
                                        totalAmountText.setVisibility(View.GONE);
                                        ToastHelper.show(DonationReportsActivity.this, "Something went wrong, please try again later", -1,0,0);
                                    }
                                } catch (Exception e) {
                                    // Unlike onError, a parse failure shows no toast. Hiding the
                                    // spinner here is repeated in case the exception came before
                                    // that earlier step.
                                    e.printStackTrace();
                                    progressLayout.setVisibility(View.GONE);
                                }
                            }
                            @Override
                            public void onError(String response) {
                                // The spinner is hidden, but any earlier results stay on screen.
                                progressLayout.setVisibility(View.GONE);
                                ToastHelper.show(DonationReportsActivity.this, "Something went wrong, please try again later", -1,0,0);
                                DebugLog.logWarning("devlog", "error");
                            }
                        });
                    }
                }
                else {
                    ToastHelper.show(DonationReportsActivity.this, " No internet Available..", -1,0,0);
                }
            }
        };
        // The 300 ms delay lets the keyboard finish hiding before the checks and the request run.
        handler.postDelayed(runnable,300);
    }
    /**
     * Does nothing when no view has focus; otherwise it hides the soft keyboard through the
     * focused view's window token.
     */
    public void hideKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }
}
