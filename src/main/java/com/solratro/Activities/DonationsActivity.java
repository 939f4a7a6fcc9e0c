/*
 * Shows donation data in a different form depending on the stored user type. For a user type equal
 * to "Admin", ignoring case, it loads events at once and shows their notCompletedEvents in a
 * RecyclerView through UpcomingEventsAdapter. For any other type it runs loadDonations after 100
 * ms, requesting the donation amounts for the session's user id and showing them in a ListView
 * through EventReportAdapter. Both requests carry the session token and share one spinner and one
 * error text view. The two paths handle failure differently: the events path closes the screen on
 * a request error.
 */
package com.solratro.Activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.solratro.R;
import com.solratro.UI.DebugLog;
import com.solratro.listeners.ResponseCallback;
import com.solratro.models.DonationItem;
import com.solratro.models.DonationResponse;
import com.solratro.models.Event;
import com.solratro.models.EventsResponse;
import com.solratro.network.ApiUrls;
import com.solratro.network.NetworkRequest;
import com.solratro.network.NetworkUtils;
import com.solratro.utils.PrefsManager;
import com.solratro.utils.ToastHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DonationsActivity extends AppCompatActivity {
    Context context;
    LinearLayout donationLayout;
    PrefsManager userSession;
    RecyclerView recyclerView;
    ArrayList<Event> donationEvents;
    UpcomingEventsAdapter donationsAdapter;
    RelativeLayout progressLayout;
    TextView donationTitleText,errorMessageText,comingSoonText;
    ArrayList<DonationItem> memberDonations;
    ListView donationListView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donations);
        TextView closeScreenText=findViewById(R.id.textview_closescreen);
        context=this;
        closeScreenText.setText("Donation");
        closeScreenText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        userSession = new PrefsManager(context);
        recyclerView = findViewById(R.id.recyclerview);
        progressLayout = findViewById(R.id.rl_progressbar);
        donationLayout = findViewById(R.id.layout_donation);
        donationTitleText = findViewById(R.id.textview_donation);
        errorMessageText = findViewById(R.id.textview_errormessage);
        comingSoonText = findViewById(R.id.textview_comingsoon);
        donationListView = findViewById(R.id.listview);
        LinearLayoutManager layoutManager= new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // equalsIgnoreCase means "admin" or "ADMIN" also take this path.
        if(userSession.getUserType().equalsIgnoreCase("Admin")){
            errorMessageText.setVisibility(View.GONE);
            donationListView.setVisibility(View.GONE);
            // On the admin path, the ListView and the donation layout stay hidden and only the
            // RecyclerView is shown.
            donationLayout.setVisibility(View.GONE);
            errorMessageText.setText("Coming soon");
            recyclerView.setVisibility(View.VISIBLE);
            // loadRecyclerDonations does no network check of its own, so this check is the only
            // one on the admin path.
            if(NetworkUtils.isNetworkAvailable(context)){
                DebugLog.logWarning("devlog","devlog");
                loadRecyclerDonations();
            }else{
                ToastHelper.show(context, " No internet Available..", -1,0,0);
            }
            // The error and coming-soon views stay hidden on the admin path; the text set on them
            // is not visible here.
            errorMessageText.setVisibility(View.GONE);
            comingSoonText.setVisibility(View.GONE);
            comingSoonText.setText("Coming soon");
        }else{
            if(NetworkUtils.isNetworkAvailable(context)){
                DebugLog.logWarning("devlog","devlog");
                // The list is made visible before any data arrives, and it stays empty until the
                // adapter is set.
                donationListView.setVisibility(View.VISIBLE);
                loadDonations();
            }else{
                ToastHelper.show(context, " No internet Available..",-1,0,0);

            }

            errorMessageText.setVisibility(View.GONE);
            errorMessageText.setText("Coming soon");
            // The RecyclerView is hidden for every non-admin user.
            recyclerView.setVisibility(View.GONE);
        }
    }
    /**
     * Posts the load 100 ms later on the main looper and checks the network a second time when it
     * runs.
     */
    private void loadDonations(){
        final Handler handler=new Handler();
        final Runnable runnable=new Runnable() {
            @Override
            public void run() {
                if(NetworkUtils.isNetworkAvailable(DonationsActivity.this)){
                    DebugLog.logWarning("devlog","devlog");
                    progressLayout.setVisibility(View.VISIBLE);
                    // The URL is the donationForAdminUrl prefix followed by the stored user id.
                    String searchUrl= ApiUrls.donationForAdminUrl + userSession.getUserId();
                    new NetworkRequest(userSession.getToken(), searchUrl, Request.Method.GET, new ResponseCallback() {
                        @Override
                        public void onSuccess(String response) {
                            DebugLog.logWarning("devlog", "response");
                            progressLayout.setVisibility(View.GONE);
                            try{
                                Gson gson=new Gson();
                                DonationResponse donationResponse  = gson.fromJson(response,DonationResponse.class);
                                // When the error flag is true, only a toast is shown, and the
                                // ListView stays visible with no adapter.
                                if(!donationResponse.error) {
                                    memberDonations = donationResponse.donationAmounts;
                                    // An adapter is set only for a non-empty list. A null or empty
                                    // list instead shows "No data found" both in the error view
                                    // and as a toast.
                                    if(memberDonations!=null && memberDonations.size()>0){
                                        EventReportAdapter adapter = new EventReportAdapter(DonationsActivity.this,memberDonations);
                                        donationListView.setAdapter(adapter);
                                    }else{
                                        donationListView.setVisibility(View.GONE);
                                        errorMessageText.setVisibility(View.VISIBLE);
                                        errorMessageText.setText("No data found");
                                        ToastHelper.show(DonationsActivity.this, "No data found", -1,0,0);
                                    }
                                }
                                else {
                                    ToastHelper.show(DonationsActivity.this, "Something went wrong, please try again later", -1,0,0);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                                progressLayout.setVisibility(View.GONE);
                                ToastHelper.show(DonationsActivity.this, "Something went wrong, please try again later", -1,0,0);
                            }
                        }
                        @Override
                        public void onError(String response) {
                            progressLayout.setVisibility(View.GONE);
                            ToastHelper.show(DonationsActivity.this, "Something went wrong, please try again later", -1,0,0);
                            DebugLog.logWarning("devlog", "error");
                        }
                    });
                }else{
                    ToastHelper.show(DonationsActivity.this, " No internet Available..",-1,0,0);
                }
            }
        };
        handler.postDelayed(runnable,100);
    }
    /**
     * Shows the spinner and sends the request at once, with no delay.
     */
    public void loadRecyclerDonations(){
        progressLayout.setVisibility(View.VISIBLE);
        String url = ApiUrls.eventsUrl;
        new NetworkRequest(userSession.getToken(), url, Request.Method.GET, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                DebugLog.logWarning("devlog","response");
                try{
                    // Hiding the spinner first means it is hidden on every success path, even when
                    // nothing is shown afterwards.
                    progressLayout.setVisibility(View.GONE);
                    JSONObject responseObj = new JSONObject(response);
                    // Events are shown only when "error" exists and is false. A missing key or a
                    // true value shows nothing and no toast, so the RecyclerView shown earlier
                    // stays empty.
                    if(responseObj.has("error") && !responseObj.getBoolean("error") ) {
                        Gson gson=new Gson();
                        // The body is parsed twice: org.json checks the flag, then Gson maps the
                        // full response.
                        EventsResponse eventsResponse  = gson.fromJson(response, EventsResponse.class);
                        recyclerView.setVisibility(View.VISIBLE);
                        donationEvents = eventsResponse.notCompletedEvents;
                        donationsAdapter = new UpcomingEventsAdapter(context,donationEvents);
                        recyclerView.setAdapter(donationsAdapter);

                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    progressLayout.setVisibility(View.GONE);
                    ToastHelper.show(context, "Something went wrong, please try again later", -1,0,0);
                }
            }

            @Override
            public void onError(String response) {
                progressLayout.setVisibility(View.GONE);
                ToastHelper.show(context, "Something went wrong, please try again later", -1,0,0);
                // A request error closes the screen, unlike the ListView path, which stays open
                // after its error toast.
                finish();
                DebugLog.logWarning("devlog", "error");
            }
        });
    }
}
